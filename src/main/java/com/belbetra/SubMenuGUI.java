/*
 * Builds a chest inventory for one page of a YAML shop menu and routes clicks in it. `open` reads
 * the menu's items, places those whose `page` matches, adds back and paging buttons, and records
 * the menu file and page per player name in two static maps. `onClick` and `onDrag` use that
 * record and a title prefix match to recognise the view and cancel item movement. `onClick` then
 * sends back-button clicks to the main menu, paging clicks to `open` with the page shifted by one,
 * and item clicks to `ConfirmMenuGUI`. `returnToMenu` reopens the recorded menu.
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
import org.bukkit.configuration.file.YamlConfiguration;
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

/**
 * One instance is registered as a listener, while `open` and `returnToMenu` are static and reach
 * the plugin through `XShop.getInstance()`, so both paths share the static maps below.
 */
public class SubMenuGUI implements Listener {
    private final XShop plugin;
    /**
     * Player name to menu file of the submenu last opened for that player. In this class the entry
     * is removed only by the back button, so it outlives a closed inventory.
     */
    private static final Map<String, String> playerMenus = new HashMap<>();
    /**
     * Player name to the page last opened, read by `onClick` both for paging and for choosing
     * which items a slot can match.
     */
    private static final Map<String, Integer> playerPages = new HashMap<>();

    public SubMenuGUI(XShop plugin) {
        this.plugin = plugin;
    }

    public static void open(Player player, String menuFile) {
        open(player, menuFile, 1);
    }

    /**
     * The page is stored and shown as given, with no clamping to the range found below.
     */
    public static void open(Player player, String menuFile, int page) {
        XShop plugin = XShop.getInstance();
        YamlConfiguration menu = plugin.getMenuLoader().getMenu(menuFile);

        // An unknown menu file returns before anything is recorded, so the player's previous
        // entries stay in place.
        if (menu == null) return;

        // Recorded before the inventory is built so that `onClick` and `returnToMenu` can later
        // resolve this view.
        playerMenus.put(player.getName(), menuFile);
        playerPages.put(player.getName(), page);

        // Calculate total pages needed based on highest page number in items
        int totalPages = 1;
        // The page count is the highest `page` value among all items, with a missing value counted
        // as 1. For items on pages 1, 1 and 3 it is 3, so page 2 gets the title suffix "(2/3)"
        // even though it holds no items.
        ConfigurationSection allItems = menu.getConfigurationSection("items");
        if (allItems != null) {
            for (String key : allItems.getKeys(false)) {
                ConfigurationSection item = allItems.getConfigurationSection(key);
                int itemPage = item.getInt("page", 1);
                if (itemPage > totalPages) {
                    totalPages = itemPage;
                }
            }
        }

        // `onClick` and `onDrag` recognise the view by this title's base text before the page
        // suffix.
        String title = ChatColor.translateAlternateColorCodes('&', menu.getString("title")) +
                      " (" + page + "/" + totalPages + ")";
        // Bukkit expects a chest size that is a multiple of 9.
        int size = menu.getInt("size");

        Inventory inv = Bukkit.createInventory(null, size, title);

        // Add items for current page only
        ConfigurationSection items = menu.getConfigurationSection("items");
        // Every item is visited, and those on other pages are skipped by the `page` check.
        for (String key : items.getKeys(false)) {
            ConfigurationSection item = items.getConfigurationSection(key);

            // Check if item is on current page
            int itemPage = item.getInt("page", 1);
            if (itemPage != page) continue;

            int slot = item.getInt("slot");

            // `valueOf` needs the exact enum constant name. Any other string throws and ends
            // `open` before the inventory is shown.
            Material material = Material.valueOf(item.getString("material"));
            String name = ChatColor.translateAlternateColorCodes('&', item.getString("name"));
            // The lore is assembled in this order: the configured lines, an optional enchantment
            // block, an optional effect block, a blank line, the price line and the click text.
            List<String> lore = new ArrayList<>();

            // Build enhanced lore with spacing and indicators
            for (String line : item.getStringList("lore")) {
                lore.add(ChatColor.translateAlternateColorCodes('&', line));
            }

            // Add enchantment indicator if item has enchantments
            if (item.contains("enchantments")) {
                // Each format string comes from the plugin config with a built-in default. Setting
                // it to an empty string drops that line, and for the headers it also drops the
                // blank spacer line.
                String enchHeader = plugin.getConfig().getString("lore-format.enchantments-header", "&d&lEnchantments:");
                if (enchHeader != null && !enchHeader.isEmpty()) {
                    lore.add(""); // Empty line for spacing
                    lore.add(ChatColor.translateAlternateColorCodes('&', enchHeader));
                }

                String enchLine = plugin.getConfig().getString("lore-format.enchantment-line", "&7  {enchantment} {level}");
                if (enchLine != null && !enchLine.isEmpty()) {
                    for (String enchStr : item.getStringList("enchantments")) {
                        // Entries have the form NAME:LEVEL. With the default line format,
                        // "SHARPNESS:3" becomes "&7  SHARPNESS 3". An entry that does not split
                        // into exactly two parts is left out here and is also left out when
                        // enchantments are applied below.
                        String[] parts = enchStr.split(":");
                        if (parts.length == 2) {
                            String formatted = enchLine.replace("{enchantment}", parts[0]).replace("{level}", parts[1]);
                            lore.add(ChatColor.translateAlternateColorCodes('&', formatted));
                        }
                    }
                }
            }

            // Add potion effect indicator if item has potion effects
            if (item.contains("potion_effect")) {
                String effectHeader = plugin.getConfig().getString("lore-format.potion-effect-header", "&5&lEffect:");
                if (effectHeader != null && !effectHeader.isEmpty()) {
                    lore.add(""); // Empty line for spacing
                    lore.add(ChatColor.translateAlternateColorCodes('&', effectHeader));
                }

                ConfigurationSection potionEffect = item.getConfigurationSection("potion_effect");
                String effectType = potionEffect.getString("type", "UNKNOWN");
                int duration = potionEffect.getInt("duration", 600);
                // Integer division drops the remainder, so 600 ticks shows as 30 and 30 ticks
                // shows as 1. The lore always uses the configured duration, not the tipped-arrow
                // value computed further down.
                int durationSeconds = duration / 20; // Convert ticks to seconds

                String effectLine = plugin.getConfig().getString("lore-format.potion-effect-line", "&7  {effect} ({duration}s)");
                if (effectLine != null && !effectLine.isEmpty()) {
                    String formatted = effectLine.replace("{effect}", effectType).replace("{duration}", String.valueOf(durationSeconds));
                    lore.add(ChatColor.translateAlternateColorCodes('&', formatted));
                }
            }

            // Add spacing before pricing info
            lore.add("");

            String priceLine = plugin.getConfig().getString("lore-format.price-line", "&6Price: &e${price}");
            if (priceLine != null && !priceLine.isEmpty()) {
                // The price goes through `String.valueOf(double)`, so a price of 5 shows as "$5.0"
                // with the default format, and a missing price shows as 0.0.
                lore.add(ChatColor.translateAlternateColorCodes('&',
                    priceLine.replace("{price}", String.valueOf(item.getDouble("price")))));
            }

            String clickText = plugin.getConfig().getString("lore-format.click-to-buy", "&7Click to purchase");
            if (clickText != null && !clickText.isEmpty()) {
                lore.add(ChatColor.translateAlternateColorCodes('&', clickText));
            }

            ItemStack itemStack = new ItemStack(material);
            ItemMeta meta = itemStack.getItemMeta();
            meta.setDisplayName(name);
            meta.setLore(lore);

            // Apply enchantments from config
            if (item.contains("enchantments")) {
                // Names are looked up with `getByName`, and an unknown name gives null and is
                // skipped. A non-numeric level throws `NumberFormatException`, which is swallowed
                // so the remaining entries still apply. Passing `true` to `addEnchant` lets levels
                // above the normal maximum stick.
                for (String enchStr : item.getStringList("enchantments")) {
                    String[] parts = enchStr.split(":");
                    if (parts.length == 2) {
                        try {
                            Enchantment ench = Enchantment.getByName(parts[0]);
                            int level = Integer.parseInt(parts[1]);
                            if (ench != null) {
                                meta.addEnchant(ench, level, true);
                            }
                        } catch (Exception ignored) {}
                    }
                }
            }

            // Apply potion effects from config
            if (item.contains("potion_effect") && meta instanceof PotionMeta) {
                try {
                    PotionMeta potionMeta = (PotionMeta) meta;
                    ConfigurationSection potionEffect = item.getConfigurationSection("potion_effect");
                    String effectType = potionEffect.getString("type");
                    int duration = potionEffect.getInt("duration", 600);
                    int amplifier = potionEffect.getInt("amplifier", 0);

                    // Scale duration by 8x for tipped arrows
                    if (material == Material.TIPPED_ARROW) {
                        // For example, 600 ticks becomes 4800 ticks on a tipped arrow.
                        duration *= 8;
                    }

                    // Try to get potion effect type by namespaced key first, then fall back to lookup by name
                    PotionEffectType type = null;
                    try {
                        // The name is lowercased into the minecraft namespace, so "SPEED" becomes
                        // minecraft:speed. A thrown exception or a null result falls back to the
                        // name lookup, so legacy names such as INCREASE_DAMAGE still resolve.
                        type = PotionEffectType.getByKey(NamespacedKey.minecraft(effectType.toLowerCase()));
                    } catch (Exception e) {
                        type = PotionEffectType.getByName(effectType);
                    }
                    if (type == null) type = PotionEffectType.getByName(effectType);

                    if (type != null) {
                        // Passing `true` overwrites any custom effect of the same type already on
                        // the meta.
                        potionMeta.addCustomEffect(new PotionEffect(type, duration, amplifier), true);
                        // Set color based on effect for visual variety
                        potionMeta.setColor(getPotionColor(effectType));

                        // Set base potion type to awkward
                        try {
                            // Any failure here is swallowed, so the custom effect and colour set
                            // above are kept.
                            potionMeta.setBasePotionData(new PotionData(PotionType.AWKWARD));
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {
                    // The item is still placed, carrying whatever meta changes were made before
                    // the failure.
                    plugin.getLogger().warning("Failed to apply potion effect: " + e.getMessage());
                }
            }

            // `getItemMeta` returns a copy, so the edited meta has to be written back onto the
            // stack.
            itemStack.setItemMeta(meta);
            // The buttons are placed after all items, so an item configured at slot 18, 19 or 26
            // is overwritten by a button on pages where that button appears.
            inv.setItem(slot, itemStack);
        }

        // Add back button to all GUIs
        ItemStack backButton = new ItemStack(Material.RED_DYE);
        ItemMeta backMeta = backButton.getItemMeta();
        backMeta.setDisplayName(ChatColor.RED + "Back");
        List<String> backLore = new ArrayList<>();
        backLore.add(ChatColor.GRAY + "Return to main shop");
        backMeta.setLore(backLore);
        backButton.setItemMeta(backMeta);
        // Slot 18 needs an inventory of at least 19 slots. The page buttons use slots 19 and 26,
        // which need 27.
        inv.setItem(18, backButton);

        // Add Next Page button if there are more pages
        if (page < totalPages) {
            // On page 2 of 3, both this arrow at slot 26 and the previous-page arrow at slot 19
            // are shown.
            ItemStack nextButton = new ItemStack(Material.ARROW);
            ItemMeta nextMeta = nextButton.getItemMeta();
            nextMeta.setDisplayName(ChatColor.GREEN + "Next Page");
            List<String> nextLore = new ArrayList<>();
            nextLore.add(ChatColor.GRAY + "Go to page " + (page + 1));
            nextMeta.setLore(nextLore);
            nextButton.setItemMeta(nextMeta);
            inv.setItem(26, nextButton);
        }

        // Add Previous Page button if not on first page
        if (page > 1) {
            ItemStack prevButton = new ItemStack(Material.ARROW);
            ItemMeta prevMeta = prevButton.getItemMeta();
            prevMeta.setDisplayName(ChatColor.YELLOW + "Previous Page");
            List<String> prevLore = new ArrayList<>();
            prevLore.add(ChatColor.GRAY + "Go to page " + (page - 1));
            prevMeta.setLore(prevLore);
            prevButton.setItemMeta(prevMeta);
            inv.setItem(19, prevButton);
        }

        // Opening a new inventory replaces whatever view the player had, which is how the paging
        // buttons swap pages in place.
        player.openInventory(inv);

        // Play GUI open sound
        plugin.getSoundManager().play(player, "gui-open");
    }

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        // Non-player clickers are ignored.
        if (!(e.getWhoClicked() instanceof Player)) return;

        Player player = (Player) e.getWhoClicked();
        String menuFile = playerMenus.get(player.getName());
        // Without a record this player never opened a submenu through `open`, so the click belongs
        // to some other view.
        if (menuFile == null) return;

        // Check if it's one of our submenu GUIs
        YamlConfiguration menu = plugin.getMenuLoader().getMenu(menuFile);
        if (menu == null) return;

        // The record only names the menu last opened, so the view title is checked as well to
        // confirm that this menu is the one showing.
        String baseTitle = ChatColor.translateAlternateColorCodes('&', menu.getString("title"));
        // Title might have pagination appended, so we check if it starts with base title
        if (!e.getView().getTitle().startsWith(baseTitle)) return;

        // Cancelled before any routing, so no click in this view can move items, including clicks
        // in the player's own inventory or on empty slots.
        e.setCancelled(true);

        if (e.getCurrentItem() == null || e.getCurrentItem().getType() == Material.AIR) return;

        // The raw slot, so a click in the player's own inventory matches no button or item.
        int slot = e.getRawSlot();

        // Check if it's the back button (all GUIs have it)
        if (slot == 18 && e.getCurrentItem().getType() == Material.RED_DYE &&
            e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.RED + "Back")) {
            // Play back button sound
            plugin.getSoundManager().play(player, "category-click");
            // The record is cleared before the main menu opens, so later clicks are no longer
            // treated as submenu clicks.
            playerMenus.remove(player.getName());
            playerPages.remove(player.getName());
            MainMenuGUI.open(player);
            return;
        }

        // Check if it's the Next Page button
        if (slot == 26 && e.getCurrentItem().getType() == Material.ARROW &&
            e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.GREEN + "Next Page")) {
            // Play page button sound
            plugin.getSoundManager().play(player, "category-click");
            // Falls back to page 1 if no page was recorded. `open` records the new page itself.
            int currentPage = playerPages.getOrDefault(player.getName(), 1);
            open(player, menuFile, currentPage + 1);
            return;
        }

        // Check if it's the Previous Page button
        if (slot == 19 && e.getCurrentItem().getType() == Material.ARROW &&
            e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.YELLOW + "Previous Page")) {
            // Play page button sound
            plugin.getSoundManager().play(player, "category-click");
            int currentPage = playerPages.getOrDefault(player.getName(), 1);
            open(player, menuFile, currentPage - 1);
            return;
        }

        // Handle item purchases - find item by slot
        ConfigurationSection items = menu.getConfigurationSection("items");
        // Item clicks are resolved against the config, not against the clicked stack.
        int currentPage = playerPages.getOrDefault(player.getName(), 1);

        // The first key in iteration order that has the current page and this raw slot wins.
        for (String key : items.getKeys(false)) {
            ConfigurationSection item = items.getConfigurationSection(key);
            int itemPage = item.getInt("page", 1);

            // Only check items on current page
            if (itemPage == currentPage && item.getInt("slot") == slot) {
                // Play item selection sound
                plugin.getSoundManager().play(player, "category-click");

                // Open confirmation menu
                ConfirmMenuGUI.open(player, item, menuFile, currentPage);
                // The item section, menu file and page are handed over to the confirmation menu.
                return;
            }
        }
    }

    @EventHandler
    public void onDrag(InventoryDragEvent e) {
        // Any drag while this menu's view is showing is cancelled as a whole, even one that
        // touches only the player's own slots.
        if (!(e.getWhoClicked() instanceof Player)) return;

        Player player = (Player) e.getWhoClicked();
        String menuFile = playerMenus.get(player.getName());
        if (menuFile == null) return;

        YamlConfiguration menu = plugin.getMenuLoader().getMenu(menuFile);
        if (menu == null) return;

        String baseTitle = ChatColor.translateAlternateColorCodes('&', menu.getString("title"));
        // Title might have pagination appended, so we check if it starts with base title
        if (e.getView().getTitle().startsWith(baseTitle)) {
            e.setCancelled(true);
        }
    }

    /**
     * Reopens the recorded menu through the one-argument `open`, so it always shows page 1 and
     * overwrites the recorded page. If no menu is recorded, for example after the back button,
     * nothing happens.
     */
    public static void returnToMenu(Player player) {
        String menuFile = playerMenus.get(player.getName());
        if (menuFile != null) {
            open(player, menuFile);
        }
    }

    /**
     * Get appropriate color for potion effect type for visual variety
     */
    private static Color getPotionColor(String effectType) {
        // A null name gets the same fallback colour as an unlisted name.
        if (effectType == null) return Color.fromRGB(128, 128, 255);

        // Matching is case-insensitive through `toUpperCase`. Names not listed here, including
        // older effect names, fall through to the default colour.
        switch (effectType.toUpperCase()) {
            case "SPEED":
                return Color.fromRGB(124, 175, 198);
            case "HASTE":
                return Color.fromRGB(255, 192, 26);
            case "STRENGTH":
                return Color.fromRGB(148, 21, 20);
            case "REGENERATION", "REGEN":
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
}
