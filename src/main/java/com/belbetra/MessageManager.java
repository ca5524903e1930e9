package com.belbetra;

import org.bukkit.ChatColor;

/**
 * Reads player messages from messages.<key> in config.yml. Placeholders come in name and value
 * pairs: getMessage("purchase-success", "item", "Bread") puts Bread in place of {item}. A missing
 * key gives the key itself, so the gap shows in game.
 */
public class MessageManager {
    private final XShop plugin;

    public MessageManager(XShop plugin) {
        this.plugin = plugin;
    }

    public String getMessage(String key, String... placeholders) {
        String message = plugin.getConfig().getString("messages." + key, key);
        for (int i = 0; i + 1 < placeholders.length; i += 2) {
            message = message.replace("{" + placeholders[i] + "}", placeholders[i + 1]);
        }
        return ChatColor.translateAlternateColorCodes('&', message);
    }
}
