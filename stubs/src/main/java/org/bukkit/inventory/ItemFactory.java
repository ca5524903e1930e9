// Stand-in for org.bukkit.inventory.ItemFactory of the Bukkit 1.20.4 API.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public interface ItemFactory {
    /** Null for AIR. */
    ItemMeta getItemMeta(Material material);
}
