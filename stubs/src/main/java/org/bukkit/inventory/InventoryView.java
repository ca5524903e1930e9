// Stand-in for org.bukkit.inventory.InventoryView of the Bukkit 1.20.4 API: a top inventory over
// the player's own; raw slots count through the top one first.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public abstract class InventoryView {
    public abstract Inventory getTopInventory();

    public abstract Inventory getBottomInventory();

    public abstract HumanEntity getPlayer();

    public abstract String getTitle();

    public final Inventory getInventory(int rawSlot) {
        return rawSlot < getTopInventory().getSize() ? getTopInventory() : getBottomInventory();
    }

    /** Below the top inventory come the player's storage slots 9 to 35, then the hotbar, 0 to 8. */
    public final int convertSlot(int rawSlot) {
        int slot = rawSlot - getTopInventory().getSize();
        if (slot < 0) {
            return rawSlot;
        }
        return slot < 27 ? slot + 9 : slot - 27;
    }
}
