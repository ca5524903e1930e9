// Stand-in for org.bukkit.Sound of the Bukkit 1.20.4 API: the sounds that XShop's config.yml names.
package org.bukkit;

public enum Sound {
    BLOCK_CHEST_CLOSE, BLOCK_CHEST_OPEN, BLOCK_NOTE_BLOCK_HAT, ENTITY_PLAYER_LEVELUP, ENTITY_VILLAGER_NO,
    UI_BUTTON_CLICK
}
