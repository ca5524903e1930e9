package com.belbetra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.StandinPlayer;

/** The rules behind the quantity steps, the room check, the sessions and the menu mirror. */
class XShopRulesTest extends ServerTest {
    private String quantity(StandinPlayer player) {
        return ChatColor.stripColor(player.getOpenInventory().getTopInventory().getItem(13).getItemMeta().getLore().get(1));
    }

    @Test
    void quantityStepsAreClampedToOneAndTheMaxStack() throws Exception {
        start();
        StandinPlayer steve = join("Steve", 1000);
        openCategory(steve, 12);
        steve.click(10);
        steve.click(16);
        assertEquals("Quantity: 64", quantity(steve));
        assertNull(steve.getOpenInventory().getTopInventory().getItem(14));
        steve.click(10);
        assertEquals("Quantity: 1", quantity(steve));
        assertNull(steve.getOpenInventory().getTopInventory().getItem(12));

        openCategory(steve, 12);
        steve.click(14);
        steve.click(16);
        steve.click(11);
        steve.click(12);
        assertEquals("Quantity: 5", quantity(steve));
        steve.click(23);
        assertTrue(output().contains("You bought 5x Honey Bottle for $20.00!"));
    }

    @Test
    void roomLeftInMatchingStacksCountsAsSpace() throws Exception {
        start();
        StandinPlayer steve = join("Steve", 1000);
        server.console("give Steve STONE 2240");
        openCategory(steve, 12);
        steve.click(10);
        steve.click(23);
        assertTrue(output().contains("You bought 1x Bread"));
        steve.click(16);
        steve.click(12);
        steve.click(23);
        assertTrue(output().contains("You bought 63x Bread"));
        assertEquals(64, steve.getInventory().getItem(35).getAmount());
        steve.click(23);
        assertTrue(output().contains("You don't have enough inventory space for 63 items!"));

        // Neither an unnamed stack nor one in the off-hand takes the bought items.
        ItemStack bought = steve.getInventory().getItem(35);
        bought.setAmount(1);
        steve.getInventory().setItem(40, bought);
        steve.getInventory().setItem(35, new ItemStack(Material.BREAD, 1));
        steve.click(23);
        assertTrue(output().contains("You don't have enough inventory space for 63 items!"));
    }

    @Test
    void sessionsMergeByItemAndDailyTotalsCountEachPurchase() {
        TransactionTracker tracker = new TransactionTracker(null);
        tracker.addPurchase("Steve", "Bread", 2, 5.0);
        tracker.addPurchase("Steve", "Bread", 3, 6.0);
        tracker.addPurchase("Alex", "Stone", 4, 2.5);

        TransactionTracker.PlayerSession session = tracker.endSession("Steve");
        assertEquals(1, session.getPurchaseCount());
        assertEquals(5, session.getTotalItems());
        assertEquals(25.0, session.getTotalSpent());
        assertNull(tracker.getSession("Steve"));

        assertEquals(3, tracker.getDailyTotalTransactions());
        assertEquals(38.0, tracker.getDailyTotalRevenue());
        assertEquals(2, tracker.getDailyUniquePlayersCount());
        tracker.resetDailyStats();
        assertEquals(0, tracker.getDailyTotalTransactions());
        assertEquals(0.0, tracker.getDailyTotalRevenue());
    }

    @Test
    void theMirrorHoldsEachRowOnceAfterRestartsAndReloads() throws Exception {
        start();
        server.console("xshop reload");
        start();
        DatabaseManager db = plugin().getDatabaseManager();
        assertEquals(6, db.getMainMenuItems().size());
        assertEquals(6, db.getMenuItems("gear").size());
    }
}
