package com.belbetra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

import standin.StandinPlayer;

/** Each thing the plug-in does, driven as a player and the console drive it. */
class XShopTest extends ServerTest {
    @Test
    void enableWritesItsFilesAndMirrorsTheMenus() throws Exception {
        start();
        assertTrue(output().contains("XShop enabled!"));
        Path folder = dir.resolve("plugins/XShop");
        for (String menu : List.of("gear", "blocks", "food", "endstone", "netherrack", "amethyst")) {
            assertTrue(Files.isRegularFile(folder.resolve("menus/" + menu + ".yml")), menu);
        }
        assertTrue(Files.isRegularFile(folder.resolve("shop.db")));

        DatabaseManager db = plugin().getDatabaseManager();
        assertEquals(6, db.getMainMenuItems().size());
        assertEquals("&8Gear Shop", db.getSubMenu("gear").title);
        DatabaseManager.MenuItem sword = db.getMenuItems("gear").stream()
                .filter(item -> item.material.equals("DIAMOND_SWORD")).findFirst().orElseThrow();
        assertEquals("DAMAGE_ALL:5;DURABILITY:3", sword.enchantments);
        assertEquals(250.0, sword.price);
    }

    @Test
    void withoutVaultOrAnEconomyItDisablesItself() throws Exception {
        start(false, true);
        assertTrue(output().contains("Vault plugin not found!"));
        assertFalse(plugin().isEnabled());

        start(true, false);
        String log = output();
        assertTrue(log.contains("No economy provider found!"));
        assertTrue(log.contains("Disabled due to missing economy integration."));
        assertFalse(plugin().isEnabled());
    }

    @Test
    void shopOpensTheMainMenuForPlayersOnly() throws Exception {
        start();
        StandinPlayer steve = join("Steve", 100);
        server.console("as Steve shop");
        assertEquals("XShop", title(steve));
        assertEquals("Food", itemName(steve, 12));
        assertTrue(output().contains("[Steve] sound BLOCK_CHEST_OPEN"));

        server.console("shop");
        assertTrue(output().contains("Only players can use this command."));
    }

    @Test
    void aCategoryClickOpensItsSubMenu() throws Exception {
        start();
        StandinPlayer steve = join("Steve", 100);
        server.console("as Steve shop");
        assertTrue(steve.click(12).isCancelled());
        assertEquals("Food Shop (1/1)", title(steve));
        assertTrue(output().contains("[Steve] sound UI_BUTTON_CLICK"));
    }

    @Test
    void subMenuShowsLoreAndPagesThroughToPageThreeAndBack() throws Exception {
        start();
        StandinPlayer steve = join("Steve", 100);
        openCategory(steve, 10);
        assertEquals("Gear Shop (1/3)", title(steve));
        List<String> lore = steve.getOpenInventory().getTopInventory().getItem(10).getItemMeta().getLore();
        assertTrue(lore.containsAll(List.of("§7A sharp blade", "§7  DAMAGE_ALL 5", "§6Price: §e$250.0", "§7Click to purchase")), lore.toString());
        assertTrue(steve.drag(10).isCancelled());

        for (String expected : List.of("2/3", "3/3")) {
            assertTrue(steve.click(26).isCancelled());
            assertEquals("Gear Shop (" + expected + ")", title(steve));
        }
        assertTrue(steve.getOpenInventory().getTopInventory().getItem(10).getItemMeta().getLore().contains("§7  REGENERATION (45s)"));
        for (String expected : List.of("2/3", "1/3")) {
            steve.click(19);
            assertEquals("Gear Shop (" + expected + ")", title(steve));
        }

        steve.click(18);
        assertEquals("XShop", title(steve));
    }

    @Test
    void confirmScreensOfferCancelAndConfirmOrQuantitySteps() throws Exception {
        start();
        StandinPlayer steve = join("Steve", 100);
        openCategory(steve, 10);
        steve.click(10);
        assertEquals("BUYING DIAMOND SWORD", title(steve));
        assertEquals("Cancel", itemName(steve, 11));
        assertEquals("Confirm Purchase", itemName(steve, 15));

        openCategory(steve, 12);
        steve.click(14);
        assertEquals("BUYING HONEY BOTTLE", title(steve));
        assertEquals(List.of("+1", "+10", "+16", "Cancel", "Confirm Purchase"),
                List.of(itemName(steve, 14), itemName(steve, 15), itemName(steve, 16), itemName(steve, 21), itemName(steve, 23)));
    }

    @Test
    void confirmWithdrawsAndGivesTheItemWithItsEnchantmentsAndEffect() throws Exception {
        start();
        StandinPlayer steve = join("Steve", 1000);
        openCategory(steve, 10);
        steve.click(10);
        steve.click(15);
        String log = output();
        assertTrue(log.contains("[Steve] You bought 1x Diamond Sword for $250.00!"));
        assertTrue(log.contains("[Steve] sound ENTITY_PLAYER_LEVELUP"));
        assertEquals(750.0, plugin().getEconomy().getBalance(steve));
        ItemStack sword = steve.getInventory().getItem(0);
        assertEquals(Material.DIAMOND_SWORD, sword.getType());
        assertEquals(5, sword.getItemMeta().getEnchants().get(Enchantment.DAMAGE_ALL));

        openCategory(steve, 10);
        steve.click(26);
        steve.click(26);
        steve.click(10);
        steve.click(15);
        PotionMeta potion = (PotionMeta) steve.getInventory().getItem(1).getItemMeta();
        assertEquals(PotionEffectType.REGENERATION, potion.getCustomEffects().get(0).getType());
        assertEquals(2, plugin().getTransactionTracker().getDailyTotalTransactions());
        assertEquals(300.0, plugin().getTransactionTracker().getDailyTotalRevenue());

        Path gear = dir.resolve("plugins/XShop/menus/gear.yml");
        Files.writeString(gear, Files.readString(gear).replace("type: REGENERATION", "type: INCREASE_DAMAGE"));
        server.console("xshop reload");
        openCategory(steve, 10);
        steve.click(26);
        steve.click(26);
        potion = (PotionMeta) steve.getOpenInventory().getTopInventory().getItem(10).getItemMeta();
        assertEquals(PotionEffectType.INCREASE_DAMAGE, potion.getCustomEffects().get(0).getType());
        steve.click(10);
        steve.click(15);
        potion = (PotionMeta) steve.getInventory().getItem(2).getItemMeta();
        assertEquals(PotionEffectType.INCREASE_DAMAGE, potion.getCustomEffects().get(0).getType());
    }

    @Test
    void tooLittleMoneyOrNoRoomChargesNothingAndPostsTheFailure() throws Exception {
        start();
        StandinPlayer steve = join("Steve", 100);
        openCategory(steve, 10);
        steve.click(10);
        steve.click(15);
        assertTrue(output().contains("[Steve] You don't have enough money!"));
        assertTrue(post().contains("Insufficient funds"));

        server.console("give Steve STONE 2304");
        openCategory(steve, 12);
        steve.click(10);
        steve.click(23);
        String log = output();
        assertTrue(log.contains("[Steve] You don't have enough inventory space for 1 items!"));
        assertTrue(log.contains("[Steve] sound ENTITY_VILLAGER_NO"));
        assertTrue(post().contains("Insufficient inventory space"));
        assertEquals(100.0, plugin().getEconomy().getBalance(steve));
    }

    @Test
    void cancelReturnsToThePageTheItemCameFrom() throws Exception {
        start();
        StandinPlayer steve = join("Steve", 100);
        openCategory(steve, 10);
        steve.click(26);
        steve.click(12);
        assertEquals("BUYING ARROW OF SWIFTNESS", title(steve));
        steve.click(21);
        assertEquals("Gear Shop (2/3)", title(steve));
        assertTrue(output().contains("[Steve] sound BLOCK_CHEST_CLOSE"));
    }

    @Test
    void leavingTheShopPostsTheTransactionLogButSwitchingScreensDoesNot() throws Exception {
        start();
        StandinPlayer steve = join("Steve", 100);
        openCategory(steve, 12);
        steve.click(10);
        steve.click(23);
        steve.click(21);
        steve.click(18);
        tick(10);
        assertNull(posts.poll(300, TimeUnit.MILLISECONDS));

        server.console("close Steve");
        tick(4);
        assertNull(posts.poll(300, TimeUnit.MILLISECONDS));
        tick(1);
        String log = post();
        assertTrue(log.contains("Shop Transaction Log") && log.contains("Steve") && log.contains("1x Bread - $2.00"), log);

        StandinPlayer alex = join("Alex", 100);
        openCategory(alex, 12);
        alex.click(10);
        alex.click(23);
        server.console("quit Alex");
        tick(5);
        assertTrue(post().contains("Alex"));
    }

    @Test
    void theDailySummaryIsPostedAtItsTimeAndResets() throws Exception {
        if (LocalTime.now(ZoneOffset.UTC).getSecond() > 57) {
            Thread.sleep(3000);
        }
        String now = LocalTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("HH:mm"));
        start(true, true, "time: \"00:00\"", "time: \"" + now + "\"");
        StandinPlayer steve = join("Steve", 100);
        openCategory(steve, 12);
        steve.click(10);
        steve.click(23);
        tick(1);
        String summary = post();
        assertTrue(summary.contains("Daily Summary") && summary.contains("\"value\":\"$2.00\""), summary);
        assertEquals(0, plugin().getTransactionTracker().getDailyTotalTransactions());
    }

    @Test
    void reloadNeedsThePermissionAndReadsTheConfigAgain() throws Exception {
        start();
        StandinPlayer steve = join("Steve", 100);
        server.console("as Steve xshop reload");
        assertTrue(output().contains("[Steve] You don't have permission to do that."));
        server.console("as Steve xshop");
        assertTrue(output().contains("[Steve] Usage: /xshop reload"));

        Path config = dir.resolve("plugins/XShop/config.yml");
        Files.writeString(config, Files.readString(config).replace("&8&lXShop", "&8&lNew Shop"));
        server.console("op Steve");
        server.console("as Steve xshop reload");
        assertTrue(output().contains("[Steve] XShop reloaded!"));
        server.console("as Steve shop");
        assertEquals("New Shop", title(steve));
    }
}
