// Stand-in for org.bukkit.inventory.meta.PotionMeta of the Bukkit 1.20.4 API: only the members
// XShop and the stand-in call.
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.Color;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionEffect;

public interface PotionMeta extends ItemMeta {
    boolean addCustomEffect(PotionEffect effect, boolean overwrite);

    List<PotionEffect> getCustomEffects();

    void setColor(Color color);

    void setBasePotionData(PotionData data);

    @Override
    PotionMeta clone();
}
