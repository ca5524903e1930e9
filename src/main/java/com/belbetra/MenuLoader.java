/*
 * Reads sub menu definitions from the menus folder into memory when constructed, and on request
 * copies them, together with the main menu categories from the plugin config, into the SQLite
 * tables. The map that loadMenus fills is what both migrateToDatabase and getMenu read, while the
 * main menu is always read live from the config. migrateToDatabase takes the DatabaseManager from
 * the plugin and empties its tables before writing, and a flag stops the same object from running
 * it twice.
 */
package com.belbetra;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public class MenuLoader {
    private final XShop plugin;
    /**
     * Keyed by file name without ".yml", so gear.yml is stored under "gear"; that key is also the
     * menu_file value written to the database.
     */
    private final Map<String, YamlConfiguration> menus = new HashMap<>();
    private boolean migrated = false;

    public MenuLoader(XShop plugin) {
        this.plugin = plugin;
        loadMenus();
    }

    private void loadMenus() {
        File menusFolder = new File(plugin.getDataFolder(), "menus");
        // The bundled defaults are copied only when the folder itself is missing; an existing
        // folder, even an empty one, gets none.
        if (!menusFolder.exists()) {
            menusFolder.mkdirs();
            plugin.saveResource("menus/gear.yml", false);
            plugin.saveResource("menus/blocks.yml", false);
            plugin.saveResource("menus/food.yml", false);
            plugin.saveResource("menus/endstone.yml", false);
            plugin.saveResource("menus/netherrack.yml", false);
            plugin.saveResource("menus/amethyst.yml", false);
        }

        // listFiles returns null when the folder cannot be read, which leaves the map empty.
        File[] files = menusFolder.listFiles((dir, name) -> name.endsWith(".yml"));
        if (files != null) {
            for (File file : files) {
                // replace strips every ".yml", not only the suffix: "a.yml.yml" becomes "a", and a
                // file whose key equals an earlier one's overwrites it in the map.
                String menuName = file.getName().replace(".yml", "");
                menus.put(menuName, YamlConfiguration.loadConfiguration(file));
            }
        }
    }

    public void migrateToDatabase() {
        // The flag lives only in this object. A new MenuLoader runs the migration again, and
        // since saves insert new rows, the tables are emptied first so each row is held once.
        if (migrated) return;
        
        DatabaseManager db = plugin.getDatabaseManager();
        db.clearTables();
        
        // Migrate main menu
        ConfigurationSection mainMenu = plugin.getConfig().getConfigurationSection("main-menu");
        if (mainMenu != null) {
            ConfigurationSection categories = mainMenu.getConfigurationSection("categories");
            if (categories != null) {
                for (String key : categories.getKeys(false)) {
                    ConfigurationSection cat = categories.getConfigurationSection(key);
                    // Lore lines are joined with "|", so ["Tools", "Armor"] is stored as
                    // "Tools|Armor" and a missing list as an empty string.
                    String lore = String.join("|", cat.getStringList("lore"));
                    db.saveMainMenuItem(cat.getInt("slot"), cat.getString("material"), cat.getString("name"), lore, cat.getString("menu-file"));
                }
            }
        }

        // Migrate sub menus
        for (Map.Entry<String, YamlConfiguration> entry : menus.entrySet()) {
            String menuFile = entry.getKey();
            YamlConfiguration config = entry.getValue();
            
            db.saveSubMenu(menuFile, config.getString("title"), config.getInt("size"));
            
            ConfigurationSection items = config.getConfigurationSection("items");
            if (items != null) {
                for (String key : items.getKeys(false)) {
                    ConfigurationSection item = items.getConfigurationSection(key);
                    String lore = String.join("|", item.getStringList("lore"));
                    // enchantments stays null, and is stored as NULL, when the key is absent;
                    // otherwise the list is joined with ";".
                    String enchantments = null;
                    if (item.contains("enchantments")) {
                        enchantments = String.join(";", item.getStringList("enchantments"));
                    }
                    String potionType = null;
                    int potionDuration = 0;
                    int potionAmplifier = 0;
                    // Without a potion_effect section the type stays null and both numbers 0; with
                    // one, a missing duration becomes 600 and a missing amplifier 0.
                    if (item.contains("potion_effect")) {
                        ConfigurationSection potionEffect = item.getConfigurationSection("potion_effect");
                        potionType = potionEffect.getString("type");
                        potionDuration = potionEffect.getInt("duration", 600);
                        potionAmplifier = potionEffect.getInt("amplifier", 0);
                    }
                    db.saveMenuItem(menuFile, item.getInt("slot"), item.getString("material"), item.getString("name"), lore, item.getDouble("price"), item.getBoolean("stackable", false), enchantments, potionType, potionDuration, potionAmplifier);
                }
            }
        }
        // Set only after every row is written, so a run cut short by an exception can be started
        // again.
        migrated = true;
        plugin.getLogger().info("Migrated menu data to database!");
    }

    public YamlConfiguration getMenu(String name) {
        // Accepts a name with or without ".yml": "gear.yml" and "gear" both return the same
        // config, or null when no such file was loaded.
        return menus.get(name.replace(".yml", ""));
    }

    public ConfigurationSection getMainMenu() {
        return plugin.getConfig().getConfigurationSection("main-menu");
    }
}
