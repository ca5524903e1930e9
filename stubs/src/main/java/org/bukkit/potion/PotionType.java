// Stand-in for org.bukkit.potion.PotionType of the Bukkit 1.20.4 API: the base type XShop sets.
package org.bukkit.potion;

public enum PotionType {
    AWKWARD
}
