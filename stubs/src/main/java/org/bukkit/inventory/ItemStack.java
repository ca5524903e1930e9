// Stand-in for org.bukkit.inventory.ItemStack of the Bukkit 1.20.4 API: a material, an amount and
// a copy of its meta.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
    private final Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    /** A copy: changes show only once it is set back. */
    public ItemMeta getItemMeta() {
        return meta != null ? meta.clone() : Bukkit.getItemFactory().getItemMeta(type);
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? null : itemMeta.clone();
        return true;
    }

    /** Same material and meta, whatever the amount. */
    public boolean isSimilar(ItemStack stack) {
        return stack != null && stack.type == type && Objects.equals(stack.meta, meta);
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.setItemMeta(meta);
        return copy;
    }
}
