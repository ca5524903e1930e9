// Stand-in for org.bukkit.inventory.PlayerInventory of the Bukkit 1.20.4 API.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
}
