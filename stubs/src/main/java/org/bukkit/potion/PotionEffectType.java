// Stand-in for org.bukkit.potion.PotionEffectType of the Bukkit 1.20.4 API: the effects that
// XShop's menus name, found by key or by name.
package org.bukkit.potion;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.NamespacedKey;

public final class PotionEffectType {
    private static final Map<String, PotionEffectType> BY_KEY = new HashMap<>();
    private static final Map<String, PotionEffectType> BY_NAME = new HashMap<>();

    public static final PotionEffectType SPEED = new PotionEffectType("speed", "SPEED");
    public static final PotionEffectType REGENERATION = new PotionEffectType("regeneration", "REGENERATION");
    /** Its name is the legacy one, which differs from its key. */
    public static final PotionEffectType INCREASE_DAMAGE = new PotionEffectType("strength", "INCREASE_DAMAGE");

    private final String name;

    private PotionEffectType(String key, String name) {
        this.name = name;
        BY_KEY.put(NamespacedKey.minecraft(key).toString(), this);
        BY_NAME.put(name, this);
    }

    public String getName() {
        return name;
    }

    /** Null when no effect has the key. */
    public static PotionEffectType getByKey(NamespacedKey key) {
        return key == null ? null : BY_KEY.get(key.toString());
    }

    public static PotionEffectType getByName(String name) {
        return BY_NAME.get(name.toUpperCase(Locale.ROOT));
    }
}
