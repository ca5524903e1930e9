// Stand-in for the inventories of a Bukkit server (CraftInventory on a real one): the screens that
// createInventory makes and each player's own: 36 storage slots, then armour (36-39) and off-hand (40).
package standin;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandinInventory implements PlayerInventory {
    final String title;
    private final ItemStack[] items;
    /** The slots that addItem fills: all of a screen's, a player's first 36. */
    private final int storage;

    StandinInventory(int size, String title) {
        this(size, size, title);
    }

    StandinInventory(int size, int storage, String title) {
        this.items = new ItemStack[size];
        this.storage = storage;
        this.title = title;
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return items[index];
    }

    /** Keeps a copy; air empties the slot. */
    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item == null || item.getType() == Material.AIR ? null : item.clone();
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... toAdd) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < toAdd.length; i++) {
            ItemStack item = toAdd[i];
            int left = item.getAmount();
            // The first pass tops up similar stacks, the second fills empty slots.
            for (int pass = 0; pass < 2; pass++) {
                for (int slot = 0; slot < storage && left > 0; slot++) {
                    ItemStack here = items[slot];
                    if (pass == 0 ? !item.isSimilar(here) : here != null) {
                        continue;
                    }
                    if (here == null) {
                        here = item.clone();
                        here.setAmount(0);
                        items[slot] = here;
                    }
                    int moved = Math.max(0, Math.min(left, item.getType().getMaxStackSize() - here.getAmount()));
                    here.setAmount(here.getAmount() + moved);
                    left -= moved;
                }
            }
            if (left > 0) {
                ItemStack rest = item.clone();
                rest.setAmount(left);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }

    @Override
    public ItemStack[] getContents() {
        return items.clone();
    }

    @Override
    public ItemStack[] getStorageContents() {
        return Arrays.copyOf(items, storage);
    }
}
