// Stand-in for org.bukkit.inventory.InventoryHolder of the Bukkit 1.20.4 API: XShop passes null.
package org.bukkit.inventory;

public interface InventoryHolder {
}
