package com.belbetra;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Listener for the main shop menu, built from main-menu in config.yml. Each category opens the sub
 * menu named by its menu-file.
 */
public class MainMenuGUI implements Listener {
    private final XShop plugin;

    public MainMenuGUI(XShop plugin) {
        this.plugin = plugin;
    }

    /**
     * Builds and shows the main menu. Nothing opens when config.yml has no main-menu section. The
     * material must be an exact Material constant name, since valueOf throws otherwise.
     */
    public static void open(Player player) {
        XShop plugin = XShop.getInstance();
        ConfigurationSection mainMenu = plugin.getMenuLoader().getMainMenu();
        if (mainMenu == null) return;

        // ShopCloseListener and onClick know this screen by the same translated title.
        String title = ChatColor.translateAlternateColorCodes('&', mainMenu.getString("title"));
        Inventory inv = Bukkit.createInventory(null, mainMenu.getInt("size"), title);

        ConfigurationSection categories = mainMenu.getConfigurationSection("categories");
        if (categories != null) {
            for (String key : categories.getKeys(false)) {
                ConfigurationSection cat = categories.getConfigurationSection(key);
                ItemStack icon = new ItemStack(Material.valueOf(cat.getString("material")));
                ItemMeta meta = icon.getItemMeta();
                meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', cat.getString("name")));
                List<String> lore = new ArrayList<>();
                for (String line : cat.getStringList("lore")) {
                    lore.add(ChatColor.translateAlternateColorCodes('&', line));
                }
                meta.setLore(lore);
                icon.setItemMeta(meta);
                inv.setItem(cat.getInt("slot"), icon);
            }
        }

        player.openInventory(inv);
        plugin.getSoundManager().play(player, "gui-open");
    }

    /**
     * Every click in the main menu is cancelled. A click on a category's slot of the menu itself,
     * not of the player's inventory below it, opens that category at page 1.
     */
    @EventHandler
    public void onClick(InventoryClickEvent e) {
        if (!(e.getWhoClicked() instanceof Player)) return;

        ConfigurationSection mainMenu = plugin.getMenuLoader().getMainMenu();
        if (mainMenu == null) return;

        String title = ChatColor.translateAlternateColorCodes('&', mainMenu.getString("title"));
        if (!e.getView().getTitle().equals(title)) return;

        e.setCancelled(true);

        ConfigurationSection categories = mainMenu.getConfigurationSection("categories");
        if (categories == null) return;

        Player player = (Player) e.getWhoClicked();
        for (String key : categories.getKeys(false)) {
            ConfigurationSection cat = categories.getConfigurationSection(key);
            if (cat.getInt("slot") == e.getRawSlot()) {
                plugin.getSoundManager().play(player, "category-click");
                SubMenuGUI.open(player, cat.getString("menu-file"));
                return;
            }
        }
    }
}
