/*
 * Mirrors the shop's menu layout into a SQLite file, shop.db in the plugin data folder, over one
 * connection that the constructor opens. Three tables hold main menu buttons, sub menu headers and
 * sub menu items, linked only by the menu_file text and not by foreign keys. Writers add one row
 * per call, and readers turn rows back into the nested data classes. Every method catches
 * SQLException, prints the trace and carries on, so a failure reaches callers as an empty list, a
 * null or nothing at all rather than as an exception.
 */
package com.belbetra;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class DatabaseManager {
    private final XShop plugin;
    /**
     * Shared by every method below; set once by connect and released by close.
     */
    private Connection connection;

    public DatabaseManager(XShop plugin) {
        this.plugin = plugin;
        // connect must run before createTables, because table creation uses the connection that
        // connect opens.
        connect();
        createTables();
    }

    private void connect() {
        try {
            // The path is the data folder's string form followed by "/shop.db"; the SQLite driver
            // creates the file on first connect when it does not exist yet.
            String url = "jdbc:sqlite:" + plugin.getDataFolder() + "/shop.db";
            connection = DriverManager.getConnection(url);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void createTables() {
        // IF NOT EXISTS lets this run at every startup without touching rows already stored. lore
        // holds all lines in one string, which the migration builds by joining them with "|".
        String mainMenuTable = "CREATE TABLE IF NOT EXISTS main_menu (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "slot INTEGER NOT NULL," +
                "material TEXT NOT NULL," +
                "name TEXT NOT NULL," +
                "lore TEXT," +
                "menu_file TEXT NOT NULL" +
                ")";

        String subMenuTable = "CREATE TABLE IF NOT EXISTS sub_menu (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "menu_file TEXT NOT NULL," +
                "title TEXT NOT NULL," +
                "size INTEGER NOT NULL" +
                ")";

        // stackable holds 1 or 0. enchantments and potion_type may be NULL, but saveMenuItem
        // always writes a number into potion_duration and potion_amplifier, which is 0 for items
        // without an effect.
        String itemsTable = "CREATE TABLE IF NOT EXISTS menu_items (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "menu_file TEXT NOT NULL," +
                "slot INTEGER NOT NULL," +
                "material TEXT NOT NULL," +
                "name TEXT NOT NULL," +
                "lore TEXT," +
                "price REAL NOT NULL," +
                "stackable INTEGER NOT NULL," +
                "enchantments TEXT," +
                "potion_type TEXT," +
                "potion_duration INTEGER," +
                "potion_amplifier INTEGER" +
                ")";

        // One statement runs the three creates in order; if one fails, the later ones are skipped
        // and the failure is only printed.
        try (Statement stmt = connection.createStatement()) {
            stmt.execute(mainMenuTable);
            stmt.execute(subMenuTable);
            stmt.execute(itemsTable);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // Empty the mirror, so that migrating again does not add a second copy of every row
    public void clearTables() {
        // Removes every row but keeps the tables. AUTOINCREMENT ids are not reused after a delete,
        // so rows written afterwards get higher ids than the removed ones.
        try (Statement stmt = connection.createStatement()) {
            stmt.executeUpdate("DELETE FROM main_menu");
            stmt.executeUpdate("DELETE FROM sub_menu");
            stmt.executeUpdate("DELETE FROM menu_items");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // Save main menu item
    public void saveMainMenuItem(int slot, String material, String name, String lore, String menuFile) {
        // The only key is the generated id and no column is declared unique, so REPLACE never
        // finds a conflict and each call inserts a fresh row: saving slot 4 twice leaves two slot
        // 4 rows.
        String sql = "INSERT OR REPLACE INTO main_menu (slot, material, name, lore, menu_file) VALUES (?, ?, ?, ?, ?)";
        try (PreparedStatement pstmt = connection.prepareStatement(sql)) {
            pstmt.setInt(1, slot);
            pstmt.setString(2, material);
            pstmt.setString(3, name);
            pstmt.setString(4, lore);
            pstmt.setString(5, menuFile);
            pstmt.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // Save sub menu
    public void saveSubMenu(String menuFile, String title, int size) {
        // As with main menu rows, two saves for "gear" give two rows, and getSubMenu reads only
        // the first match.
        String sql = "INSERT OR REPLACE INTO sub_menu (menu_file, title, size) VALUES (?, ?, ?)";
        try (PreparedStatement pstmt = connection.prepareStatement(sql)) {
            pstmt.setString(1, menuFile);
            pstmt.setString(2, title);
            pstmt.setInt(3, size);
            pstmt.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // Save menu item
    public void saveMenuItem(String menuFile, int slot, String material, String name, String lore, double price, 
                           boolean stackable, String enchantments, String potionType, int potionDuration, int potionAmplifier) {
        String sql = "INSERT OR REPLACE INTO menu_items (menu_file, slot, material, name, lore, price, stackable, " +
                    "enchantments, potion_type, potion_duration, potion_amplifier) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        // The eleven placeholders are filled in the column order of the statement; stackable is
        // written as 1 for true and 0 for false.
        try (PreparedStatement pstmt = connection.prepareStatement(sql)) {
            pstmt.setString(1, menuFile);
            pstmt.setInt(2, slot);
            pstmt.setString(3, material);
            pstmt.setString(4, name);
            pstmt.setString(5, lore);
            pstmt.setDouble(6, price);
            pstmt.setInt(7, stackable ? 1 : 0);
            pstmt.setString(8, enchantments);
            pstmt.setString(9, potionType);
            pstmt.setInt(10, potionDuration);
            pstmt.setInt(11, potionAmplifier);
            pstmt.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // Load main menu items
    public List<MainMenuItem> getMainMenuItems() {
        List<MainMenuItem> items = new ArrayList<>();
        // Rows come back sorted by slot, so the list follows slot position, with rows that share a
        // slot in whatever order SQLite returns them.
        String sql = "SELECT * FROM main_menu ORDER BY slot";
        try (Statement stmt = connection.createStatement();
             ResultSet rs = stmt.executeQuery(sql)) {
            while (rs.next()) {
                items.add(new MainMenuItem(
                        rs.getInt("slot"),
                        rs.getString("material"),
                        rs.getString("name"),
                        rs.getString("lore"),
                        rs.getString("menu_file")
                ));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return items;
    }

    // Load sub menu
    public SubMenuData getSubMenu(String menuFile) {
        // Returns the first matching row as title and size, or null both when no row matches and
        // when the query fails, so callers must handle null.
        String sql = "SELECT * FROM sub_menu WHERE menu_file = ?";
        try (PreparedStatement pstmt = connection.prepareStatement(sql)) {
            pstmt.setString(1, menuFile);
            // This ResultSet is not in the try header, but JDBC closes it together with its
            // PreparedStatement when the block ends.
            ResultSet rs = pstmt.executeQuery();
            if (rs.next()) {
                return new SubMenuData(rs.getString("title"), rs.getInt("size"));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    // Load menu items
    public List<MenuItem> getMenuItems(String menuFile) {
        List<MenuItem> items = new ArrayList<>();
        // Only rows for the given menu file, sorted by slot; an unknown menu file gives an empty
        // list, the same result as a failed query.
        String sql = "SELECT * FROM menu_items WHERE menu_file = ? ORDER BY slot";
        try (PreparedStatement pstmt = connection.prepareStatement(sql)) {
            pstmt.setString(1, menuFile);
            ResultSet rs = pstmt.executeQuery();
            while (rs.next()) {
                // stackable is true only for a stored 1, and a NULL potion number would read as 0
                // through getInt.
                items.add(new MenuItem(
                        rs.getInt("slot"),
                        rs.getString("material"),
                        rs.getString("name"),
                        rs.getString("lore"),
                        rs.getDouble("price"),
                        rs.getInt("stackable") == 1,
                        rs.getString("enchantments"),
                        rs.getString("potion_type"),
                        rs.getInt("potion_duration"),
                        rs.getInt("potion_amplifier")
                ));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return items;
    }

    public void close() {
        try {
            // Checks both null and an already closed connection, so close can be called twice, or
            // after a failed connect, without error.
            if (connection != null && !connection.isClosed()) {
                connection.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // Data classes
    public static class MainMenuItem {
        /**
         * Holds one main_menu row without its id; menuFile is the same key as the menu_file column
         * of sub_menu and menu_items.
         */
        public int slot;
        public String material;
        public String name;
        public String lore;
        public String menuFile;

        public MainMenuItem(int slot, String material, String name, String lore, String menuFile) {
            this.slot = slot;
            this.material = material;
            this.name = name;
            this.lore = lore;
            this.menuFile = menuFile;
        }
    }

    public static class SubMenuData {
        /**
         * Title and size from one sub_menu row.
         */
        public String title;
        public int size;

        public SubMenuData(String title, int size) {
            this.title = title;
            this.size = size;
        }
    }

    public static class MenuItem {
        /**
         * Holds one menu_items row without its id or menu_file; lore and enchantments stay in the
         * joined form they were stored in.
         */
        public int slot;
        public String material;
        public String name;
        public String lore;
        public double price;
        public boolean stackable;
        public String enchantments;
        public String potionType;
        public int potionDuration;
        public int potionAmplifier;

        public MenuItem(int slot, String material, String name, String lore, double price, boolean stackable,
                       String enchantments, String potionType, int potionDuration, int potionAmplifier) {
            this.slot = slot;
            this.material = material;
            this.name = name;
            this.lore = lore;
            this.price = price;
            this.stackable = stackable;
            this.enchantments = enchantments;
            this.potionType = potionType;
            this.potionDuration = potionDuration;
            this.potionAmplifier = potionAmplifier;
        }
    }
}
