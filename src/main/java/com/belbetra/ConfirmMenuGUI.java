/*
 * Shows a 27-slot confirmation menu for buying one configured shop item, lets the player pick a
 * quantity when the item is stackable, and on confirm charges the economy and delivers the item.
 * open reads the item's config section into a PurchaseData kept in a static map under the player's
 * name, then builds either the fixed cancel/preview/confirm layout or the quantity layout. onClick
 * looks that entry up again and acts only while the open view's title starts with the "BUYING "
 * prefix that open writes. From there it changes the quantity and redraws, returns to SubMenuGUI
 * on cancel, or runs processPurchase on confirm. The previews and the delivered item get their
 * enchantments from NAME:LEVEL strings and an optional custom potion effect, built the same way in
 * each place.
 */
package com.belbetra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.potion.PotionType;

public class ConfirmMenuGUI implements Listener {
    private final XShop plugin;
    /**
     * Pending purchase per player, keyed by name, so each player has at most one. Opening another
     * item replaces the entry, and the cancel button removes it. The entry is mutable: the
     * quantity buttons change it in place, and every redraw reads it.
     */
    private static final Map<String, PurchaseData> purchases = new HashMap<>();

    public ConfirmMenuGUI(XShop plugin) {
        this.plugin = plugin;
    }

    /**
     * Callable without an instance. The listener that handles clicks on this menu reads the same
     * static map, so open must store the entry before the inventory is shown.
     */
    public static void open(Player player, ConfigurationSection item, String menuFile, int currentPage) {
        XShop plugin = XShop.getInstance();
        // An unknown or missing material name makes Enum.valueOf throw here, before anything is
        // stored or opened.
        Material material = Material.valueOf(item.getString("material"));
        String name = ChatColor.translateAlternateColorCodes('&', item.getString("name"));
        double price = item.getDouble("price");
        boolean stackable = item.getBoolean("stackable", false);
        List<String> enchantments = item.getStringList("enchantments");
        // max_stack is the configured cap on quantity and chooses the step sizes. It is
        // independent of the material's real stack size, which only the space check uses.
        int maxStack = item.getInt("max_stack", 64);
        ConfigurationSection potionEffect = item.getConfigurationSection("potion_effect");

        // The purchase always starts at quantity 1 (set in the constructor).
        PurchaseData data = new PurchaseData(material, name, price, stackable, menuFile, enchantments, potionEffect, maxStack, currentPage);
        purchases.put(player.getName(), data);

        // onClick and onDrag recognise the menu only by this "BUYING " prefix, so a change here
        // must be matched there.
        String title = "BUYING " + ChatColor.stripColor(name).toUpperCase();
        // 27 slots are three rows of nine. Slot 13 is the centre, where both layouts put the
        // preview.
        Inventory inv = Bukkit.createInventory(null, 27, title);
        if (stackable) {
            setupStackableGUI(inv, data);
        } else {
            setupNonStackableGUI(inv, material, name, price, data);
        }

        player.openInventory(inv);
        plugin.getSoundManager().play(player, "gui-open");
    }

    /**
     * Fixed layout for single purchases: cancel in 11, preview in 13, confirm in 15. These slot
     * numbers are the ones onClick tests when stackable is false.
     */
    private static void setupNonStackableGUI(Inventory inv, Material material, String name, double price, PurchaseData data) {
        ItemStack preview = new ItemStack(material);
        ItemMeta meta = preview.getItemMeta();
        meta.setDisplayName(name);
        List<String> lore = new ArrayList<>();
        lore.add("");
        lore.add(ChatColor.GOLD + "Price: $" + price);
        meta.setLore(lore);
        if (data.enchantments != null && !data.enchantments.isEmpty()) {
            // Entries must have the form NAME:LEVEL. Anything else, an unknown enchantment name or
            // a non-numeric level, is skipped silently. Passing true to addEnchant lets levels
            // exceed the vanilla maximum.
            for (String enchStr : data.enchantments) {
                String[] parts = enchStr.split(":");
                if (parts.length == 2) {
                    try {
                        Enchantment ench = Enchantment.getByName(parts[0]);
                        int level = Integer.parseInt(parts[1]);
                        if (ench != null) meta.addEnchant(ench, level, true);
                    } catch (Exception e) {}
                }
            }
        }
        // Only materials whose meta is PotionMeta take the effect, so a potion_effect section on
        // other items is ignored.
        if (data.potionEffect != null && meta instanceof PotionMeta) {
            PotionMeta potionMeta = (PotionMeta) meta;
            try {
                String effectType = data.potionEffect.getString("type");
                // Bukkit measures PotionEffect duration in ticks, so the default of 600 is 30
                // seconds at 20 ticks per second.
                int duration = data.potionEffect.getInt("duration", 600);
                int amplifier = data.potionEffect.getInt("amplifier", 0);
                PotionEffectType type = null;
                // A key lookup that throws or finds nothing falls back to the name lookup, so legacy
                // names such as INCREASE_DAMAGE still resolve.
                try {
                    type = PotionEffectType.getByKey(NamespacedKey.minecraft(effectType.toLowerCase()));
                } catch (Exception e) {
                    type = PotionEffectType.getByName(effectType);
                }
                if (type == null) type = PotionEffectType.getByName(effectType);
                if (type != null) {
                    // Passing true replaces any existing custom effect of the same type. The
                    // colour comes from the configured name, not from the resolved type.
                    potionMeta.addCustomEffect(new PotionEffect(type, duration, amplifier), true);
                    potionMeta.setColor(getPotionColor(effectType));
                }
            } catch (Exception e) {}
        }
        preview.setItemMeta(meta);
        inv.setItem(13, preview);
        ItemStack cancel = new ItemStack(Material.RED_DYE);
        ItemMeta cancelMeta = cancel.getItemMeta();
        cancelMeta.setDisplayName(ChatColor.RED + "Cancel");
        cancel.setItemMeta(cancelMeta);
        inv.setItem(11, cancel);
        ItemStack confirm = new ItemStack(Material.GREEN_DYE);
        ItemMeta confirmMeta = confirm.getItemMeta();
        confirmMeta.setDisplayName(ChatColor.GREEN + "Confirm Purchase");
        confirm.setItemMeta(confirmMeta);
        inv.setItem(15, confirm);
    }

    /**
     * Quantity layout: minus buttons in 10 to 12, preview in 13, plus buttons in 14 to 16, cancel
     * in 21, confirm in 23. It is called again after every quantity change. Each button slot is
     * overwritten with AIR when its step cannot apply, so stale buttons from the previous draw
     * disappear.
     */
    private static void setupStackableGUI(Inventory inv, PurchaseData data) {
        int maxStack = data.maxStack;
        int step1 = 1;
        // A cap of 16 gives steps of 1, 10 and 16. Any other cap gives 1, 16 and 64.
        int step2 = (maxStack == 16) ? 10 : 16;
        int step3 = (maxStack == 16) ? 16 : 64;
        // The largest minus button needs the quantity to be at least the step. For example, with
        // cap 64 it appears at 64 and not at 63.
        if (data.quantity >= step3 && maxStack >= step3) {
            inv.setItem(10, createDye(Material.RED_DYE, ChatColor.RED + "-" + step3));
        } else {
            inv.setItem(10, new ItemStack(Material.AIR));
        }
        if (data.quantity >= step2) {
            inv.setItem(11, createDye(Material.RED_DYE, ChatColor.RED + "-" + step2));
        } else {
            inv.setItem(11, new ItemStack(Material.AIR));
        }
        // Strictly greater than 1, because quantity never goes below 1.
        if (data.quantity > step1) {
            inv.setItem(12, createDye(Material.RED_DYE, ChatColor.RED + "-" + step1));
        } else {
            inv.setItem(12, new ItemStack(Material.AIR));
        }
        updatePreview(inv, data);
        if (data.quantity < maxStack) {
            inv.setItem(14, createDye(Material.GREEN_DYE, ChatColor.GREEN + "+" + step1));
        } else {
            inv.setItem(14, new ItemStack(Material.AIR));
        }
        // A plus button is shown only if the full step fits under the cap. For example, with cap
        // 64 at quantity 50, 50 + 16 = 66, so +16 is hidden.
        if (data.quantity + step2 <= maxStack) {
            inv.setItem(15, createDye(Material.GREEN_DYE, ChatColor.GREEN + "+" + step2));
        } else {
            inv.setItem(15, new ItemStack(Material.AIR));
        }
        // The extra case lets the largest step show at quantity 1. With cap 64, 1 + 64 = 65
        // exceeds the cap, yet +64 still shows and onClick clamps the result to 64.
        if (data.quantity + step3 <= maxStack || (data.quantity == 1 && maxStack >= step3)) {
            inv.setItem(16, createDye(Material.GREEN_DYE, ChatColor.GREEN + "+" + step3));
        } else {
            inv.setItem(16, new ItemStack(Material.AIR));
        }
        ItemStack cancel = new ItemStack(Material.RED_DYE);
        ItemMeta cancelMeta = cancel.getItemMeta();
        cancelMeta.setDisplayName(ChatColor.RED + "Cancel");
        cancel.setItemMeta(cancelMeta);
        inv.setItem(21, cancel);
        ItemStack confirm = new ItemStack(Material.GREEN_DYE);
        ItemMeta confirmMeta = confirm.getItemMeta();
        confirmMeta.setDisplayName(ChatColor.GREEN + "Confirm Purchase");
        confirm.setItemMeta(confirmMeta);
        inv.setItem(23, confirm);
    }

    private static ItemStack createDye(Material material, String name, int currentQty, double price) {
        ItemStack dye = new ItemStack(material);
        ItemMeta meta = dye.getItemMeta();
        meta.setDisplayName(name);
        dye.setItemMeta(meta);
        return dye;
    }

    private static ItemStack createDye(Material material, String name) {
        ItemStack dye = new ItemStack(material);
        ItemMeta meta = dye.getItemMeta();
        meta.setDisplayName(name);
        dye.setItemMeta(meta);
        return dye;
    }

    /**
     * The preview stack amount is limited to 64, while the lore shows the real quantity and the
     * total. This matters when max_stack is above 64.
     */
    private static void updatePreview(Inventory inv, PurchaseData data) {
        ItemStack preview = new ItemStack(data.material, Math.min(data.quantity, 64));
        ItemMeta meta = preview.getItemMeta();
        meta.setDisplayName(data.name);
        List<String> lore = new ArrayList<>();
        lore.add("");
        lore.add(ChatColor.YELLOW + "Quantity: " + data.quantity);
        // The total is the unit price times the quantity. For example, 2.5 × 16 gives 40.0,
        // printed as a plain double without formatting.
        lore.add(ChatColor.GOLD + "Total: $" + (data.price * data.quantity));
        meta.setLore(lore);
        if (data.enchantments != null && !data.enchantments.isEmpty()) {
            for (String enchStr : data.enchantments) {
                String[] parts = enchStr.split(":");
                if (parts.length == 2) {
                    try {
                        Enchantment ench = Enchantment.getByName(parts[0]);
                        int level = Integer.parseInt(parts[1]);
                        if (ench != null) meta.addEnchant(ench, level, true);
                    } catch (Exception e) {}
                }
            }
        }
        if (data.potionEffect != null && meta instanceof PotionMeta) {
            PotionMeta potionMeta = (PotionMeta) meta;
            try {
                String effectType = data.potionEffect.getString("type");
                int duration = data.potionEffect.getInt("duration", 600);
                int amplifier = data.potionEffect.getInt("amplifier", 0);
                // Tipped arrows get eight times the configured duration. With the default, that is
                // 600 × 8 = 4800 ticks.
                if (data.material == Material.TIPPED_ARROW) duration = duration * 8;
                PotionEffectType type = null;
                try {
                    type = PotionEffectType.getByKey(NamespacedKey.minecraft(effectType.toLowerCase()));
                } catch (Exception e) {
                    type = PotionEffectType.getByName(effectType);
                }
                if (type == null) type = PotionEffectType.getByName(effectType);
                if (type != null) {
                    potionMeta.addCustomEffect(new PotionEffect(type, duration, amplifier), true);
                    potionMeta.setColor(getPotionColor(effectType));
                    try {
                        // Any failure to set the base potion data is ignored, so the custom effect
                        // and colour already applied remain.
                        potionMeta.setBasePotionData(new PotionData(PotionType.AWKWARD));
                    } catch (Exception e) {}
                }
            } catch (Exception e) {}
        }
        preview.setItemMeta(meta);
        inv.setItem(13, preview);
    }

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        // The map lookup comes before the title check, so a player with a leftover entry who
        // clicks in some other inventory is left alone.
        if (!(e.getWhoClicked() instanceof Player)) return;
        Player player = (Player) e.getWhoClicked();
        PurchaseData data = purchases.get(player.getName());
        if (data == null) return;
        String title = e.getView().getTitle();
        if (!title.startsWith("BUYING ")) return;
        // Cancelled before the slot is examined. Once the menu is recognised, no click can move
        // items, even clicks on empty slots or in the player's own inventory.
        e.setCancelled(true);
        if (e.getCurrentItem() == null || e.getCurrentItem().getType() == Material.AIR) return;
        // The raw slot, so a click in the player's own inventory matches no button.
        int slot = e.getRawSlot();
        Material clicked = e.getCurrentItem().getType();
        // Cancel and confirm sit in different slots in the two layouts. A stackable click on 11 or
        // 15 therefore falls through to the quantity buttons below.
        if ((slot == 11 && !data.stackable) || (slot == 21 && data.stackable)) {
            // Both the dye type and the display name must match, so an AIR placeholder or another
            // item in that slot does nothing.
            if (clicked == Material.RED_DYE && e.getCurrentItem().getItemMeta().getDisplayName().contains("Cancel")) {
                plugin.getSoundManager().play(player, "cancel-purchase");
                purchases.remove(player.getName());
                SubMenuGUI.open(player, data.menuFile, data.currentPage);
                return;
            }
        }
        if ((slot == 15 && !data.stackable) || (slot == 23 && data.stackable)) {
            if (clicked == Material.GREEN_DYE && e.getCurrentItem().getItemMeta().getDisplayName().contains("Confirm")) {
                // The entry is not removed on confirm, so the menu stays usable for another
                // purchase.
                processPurchase(player, data);
                return;
            }
        }
        if (data.stackable) {
            boolean changed = false;
            int maxStack = data.maxStack;
            int step1 = 1;
            // These step sizes must match the ones in setupStackableGUI, or clicks would apply a
            // different amount than the button label shows.
            int step2 = (maxStack == 16) ? 10 : 16;
            int step3 = (maxStack == 16) ? 16 : 64;
            if (slot == 10 && clicked == Material.RED_DYE) {
                // Minus steps clamp at 1. For example, quantity 10 with a step of 16 gives max(1,
                // -6) = 1.
                data.quantity = Math.max(1, data.quantity - step3);
                changed = true;
            } else if (slot == 11 && clicked == Material.RED_DYE) {
                data.quantity = Math.max(1, data.quantity - step2);
                changed = true;
            } else if (slot == 12 && clicked == Material.RED_DYE) {
                data.quantity = Math.max(1, data.quantity - step1);
                changed = true;
            } else if (slot == 14 && clicked == Material.GREEN_DYE) {
                data.quantity = Math.min(maxStack, data.quantity + step1);
                changed = true;
            } else if (slot == 15 && clicked == Material.GREEN_DYE) {
                data.quantity = Math.min(maxStack, data.quantity + step2);
                changed = true;
            } else if (slot == 16 && clicked == Material.GREEN_DYE) {
                // Plus steps clamp at the cap. For example, quantity 1 plus 64 with cap 64 gives
                // 64.
                data.quantity = Math.min(maxStack, data.quantity + step3);
                changed = true;
            }
            if (changed) {
                plugin.getSoundManager().play(player, "quantity-change");
                // Redraws the same inventory so the preview, the totals and the button visibility
                // follow the new quantity.
                setupStackableGUI(e.getInventory(), data);
            }
        }
    }

    private void processPurchase(Player player, PurchaseData data) {
        // For example, price 2.5 at quantity 16 gives 40.0. The same figure is checked, withdrawn
        // and reported.
        double totalCost = data.price * data.quantity;
        // On each failure the player hears the error sound, gets a message and a failure log is
        // sent with the reason. Nothing is charged or given.
        if (plugin.getEconomy().getBalance(player) < totalCost) {
            plugin.getSoundManager().play(player, "error");
            player.sendMessage(plugin.getMessageManager().getMessage("not-enough-money"));
            plugin.getWebhookManager().sendFailedPurchaseLog(player, data.name, data.quantity, totalCost, "Insufficient funds");
            return;
        }
        // Uses the coloured display name, because matching stacks in the inventory carry the same
        // name set below.
        if (!hasInventorySpace(player, data.material, data.name, data.quantity)) {
            plugin.getSoundManager().play(player, "error");
            player.sendMessage(plugin.getMessageManager().getMessage("not-enough-space", "quantity", String.valueOf(data.quantity)));
            plugin.getWebhookManager().sendFailedPurchaseLog(player, data.name, data.quantity, totalCost, "Insufficient inventory space");
            return;
        }
        ItemStack item = new ItemStack(data.material, data.quantity);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(data.name);
        if (data.enchantments != null && !data.enchantments.isEmpty()) {
            for (String enchStr : data.enchantments) {
                String[] parts = enchStr.split(":");
                if (parts.length == 2) {
                    try {
                        Enchantment ench = Enchantment.getByName(parts[0]);
                        int level = Integer.parseInt(parts[1]);
                        if (ench != null) meta.addEnchant(ench, level, true);
                    } catch (Exception e) {}
                }
            }
        }
        if (data.potionEffect != null && meta instanceof PotionMeta) {
            PotionMeta potionMeta = (PotionMeta) meta;
            try {
                String effectType = data.potionEffect.getString("type");
                int duration = data.potionEffect.getInt("duration", 600);
                int amplifier = data.potionEffect.getInt("amplifier", 0);
                if (data.material == Material.TIPPED_ARROW) duration = duration * 8;
                PotionEffectType type = null;
                try {
                    type = PotionEffectType.getByKey(NamespacedKey.minecraft(effectType.toLowerCase()));
                } catch (Exception e) {
                    type = PotionEffectType.getByName(effectType);
                }
                if (type == null) type = PotionEffectType.getByName(effectType);
                if (type != null) {
                    potionMeta.addCustomEffect(new PotionEffect(type, duration, amplifier), true);
                    potionMeta.setColor(getPotionColor(effectType));
                    try {
                        potionMeta.setBasePotionData(new PotionData(PotionType.AWKWARD));
                    } catch (Exception e) {}
                }
            } catch (Exception e) {
                // Unlike the previews, a potion failure here is logged instead of silently
                // ignored.
                plugin.getLogger().warning("Failed to apply potion effect: " + e.getMessage());
            }
        }
        item.setItemMeta(meta);
        // Money is withdrawn before the item is added, and what addItem cannot place is paid back.
        plugin.getEconomy().withdrawPlayer(player, totalCost);
        // addItem returns the stacks it could not place. Each one is refunded at the unit price.
        // For example, price 2 with 5 items left over gives back 10.
        for (ItemStack left : player.getInventory().addItem(item).values()) {
            plugin.getEconomy().depositPlayer(player, data.price * left.getAmount());
        }
        plugin.getSoundManager().play(player, "confirm-purchase");
        player.sendMessage(plugin.getMessageManager().getMessage("purchase-success",
                "quantity", String.valueOf(data.quantity),
                "item", ChatColor.stripColor(data.name),
                "cost", String.format("%.2f", totalCost)));
        // Records the unit price and quantity, not the total.
        plugin.getTransactionTracker().addPurchase(player.getName(), data.name, data.quantity, data.price);
        if (data.stackable) {
            // Redraws the open top inventory with the unchanged quantity, so the player can buy
            // the same amount again.
            setupStackableGUI(player.getOpenInventory().getTopInventory(), data);
        }
    }

    /**
     * Counts free room in storage stacks of the same material and display name, the ones addItem
     * merges into, then checks empty storage slots for the rest. Example: buying 100 with max 64
     * and one matching stack of 40 leaves 76, which needs ceil(76/64) = 2 empty slots. This uses
     * the material's own stack size, not the configured max_stack.
     */
    private boolean hasInventorySpace(Player player, Material material, String displayName, int quantity) {
        int remainingQuantity = quantity;
        int maxStackSize = material.getMaxStackSize();
        for (ItemStack invItem : player.getInventory().getStorageContents()) {
            if (invItem == null || invItem.getType() != material) continue;
            // Stacks of the right material without this exact display name are not counted as
            // room, even though they share the material.
            if (invItem.hasItemMeta() && invItem.getItemMeta().hasDisplayName() &&
                    invItem.getItemMeta().getDisplayName().equals(displayName)) {
                int spaceInStack = maxStackSize - invItem.getAmount();
                if (spaceInStack > 0) {
                    remainingQuantity -= spaceInStack;
                    if (remainingQuantity <= 0) return true;
                }
            }
        }
        int emptySlots = 0;
        for (ItemStack invItem : player.getInventory().getStorageContents()) {
            // Null and AIR slots both count as empty storage slots.
            if (invItem == null || invItem.getType() == Material.AIR) emptySlots++;
        }
        // Reached only with remainingQuantity above 0. For example, 76 left with a stack size of
        // 64 gives ceil(1.1875) = 2.
        int slotsNeeded = (int) Math.ceil((double) remainingQuantity / maxStackSize);
        return emptySlots >= slotsNeeded;
    }

    @EventHandler
    public void onDrag(InventoryDragEvent e) {
        if (!(e.getWhoClicked() instanceof Player)) return;
        Player player = (Player) e.getWhoClicked();
        if (!e.getView().getTitle().startsWith("BUYING ")) return;
        // Drags are blocked only while the player has a pending entry, matching onClick's
        // requirement of both the title and the map entry.
        if (purchases.containsKey(player.getName())) e.setCancelled(true);
    }

    private static Color getPotionColor(String effectType) {
        // A missing type and any name not listed below get the same default colour.
        if (effectType == null) return Color.fromRGB(128, 128, 255);
        // Matched on the configured name in upper case, so lower-case config values work. Legacy
        // names such as INCREASE_DAMAGE fall to the default.
        switch (effectType.toUpperCase()) {
            case "SPEED":
                return Color.fromRGB(124, 175, 198);
            case "HASTE":
                return Color.fromRGB(255, 192, 26);
            case "STRENGTH":
                return Color.fromRGB(148, 21, 20);
            case "REGENERATION":
            case "REGEN":
                return Color.fromRGB(255, 131, 255);
            case "RESISTANCE":
                return Color.fromRGB(153, 69, 58);
            case "FIRE_RESISTANCE":
                return Color.fromRGB(228, 154, 58);
            case "WATER_BREATHING":
                return Color.fromRGB(46, 82, 153);
            case "INVISIBILITY":
                return Color.fromRGB(127, 131, 146);
            case "BLINDNESS":
                return Color.fromRGB(31, 31, 35);
            case "NIGHT_VISION":
                return Color.fromRGB(31, 31, 161);
            case "HUNGER":
                return Color.fromRGB(88, 118, 83);
            case "WEAKNESS":
                return Color.fromRGB(72, 77, 72);
            case "POISON":
                return Color.fromRGB(78, 147, 49);
            case "WITHER":
                return Color.fromRGB(53, 42, 39);
            case "HEALTH_BOOST":
                return Color.fromRGB(248, 125, 35);
            case "ABSORPTION":
                return Color.fromRGB(37, 82, 165);
            case "SATURATION":
                return Color.fromRGB(248, 36, 35);
            case "GLOWING":
                return Color.fromRGB(148, 160, 97);
            case "LEVITATION":
                return Color.fromRGB(206, 255, 255);
            case "LUCK":
                return Color.fromRGB(51, 153, 0);
            case "SLOW_FALLING":
                return Color.fromRGB(206, 207, 217);
            case "CONDUIT_POWER":
                return Color.fromRGB(29, 194, 209);
            case "DOLPHINS_GRACE":
                return Color.fromRGB(136, 160, 190);
            case "BAD_OMEN":
                return Color.fromRGB(11, 39, 7);
            case "HERO_OF_THE_VILLAGE":
                return Color.fromRGB(68, 255, 68);
            default:
                return Color.fromRGB(128, 128, 255);
        }
    }

    /**
     * Mutable state for one open confirmation menu. Only quantity changes after construction,
     * through the buttons in onClick.
     */
    private static class PurchaseData {
        Material material;
        String name;
        double price;
        boolean stackable;
        int quantity;
        String menuFile;
        List<String> enchantments;
        ConfigurationSection potionEffect;
        int maxStack;
        /**
         * Page of the sub-menu to reopen when the player cancels.
         */
        int currentPage;

        PurchaseData(Material material, String name, double price, boolean stackable, String menuFile, List<String> enchantments, ConfigurationSection potionEffect, int maxStack, int currentPage) {
            this.material = material;
            this.name = name;
            this.price = price;
            this.stackable = stackable;
            this.quantity = 1;
            this.menuFile = menuFile;
            // A null list becomes empty, although the enchantment loops check for null as well.
            this.enchantments = (enchantments != null) ? enchantments : new ArrayList<>();
            this.potionEffect = potionEffect;
            this.maxStack = maxStack;
            this.currentPage = currentPage;
        }
    }
}
