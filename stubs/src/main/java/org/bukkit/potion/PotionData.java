// Stand-in for org.bukkit.potion.PotionData of the Bukkit 1.20.4 API.
package org.bukkit.potion;

public final class PotionData {
    private final PotionType type;

    public PotionData(PotionType type) {
        this.type = type;
    }

    public PotionType getType() {
        return type;
    }
}
