package com.belbetra;

import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

/**
 * Plays the sound configured under sounds.<key> in config.yml, with its volume and pitch. A key
 * with no section plays nothing, and a name that is no Sound constant is logged and skipped.
 */
public class SoundManager {
    private final XShop plugin;

    public SoundManager(XShop plugin) {
        this.plugin = plugin;
    }

    public void play(Player player, String key) {
        ConfigurationSection sound = plugin.getConfig().getConfigurationSection("sounds." + key);
        if (sound == null) return;

        try {
            player.playSound(player, Sound.valueOf(sound.getString("sound", "")),
                    (float) sound.getDouble("volume", 1.0), (float) sound.getDouble("pitch", 1.0));
        } catch (IllegalArgumentException e) {
            plugin.getLogger().warning("Unknown sound for " + key + ": " + sound.getString("sound"));
        }
    }
}
