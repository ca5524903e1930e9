/*
 * Sends a player's collected transactions through the webhook once they have left the shop menus.
 * On each close of an inventory whose title looks like a shop, it waits 5 ticks and then ends the
 * tracker session, unless the player has opened another shop-titled view by then, in which case
 * the session keeps growing until a later close.
 */
package com.belbetra;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;

public class ShopCloseListener implements Listener {
    private final XShop plugin;

    public ShopCloseListener(XShop plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        // Closes by human entities that are not players are ignored.
        if (!(event.getPlayer() instanceof Player)) return;
        
        Player player = (Player) event.getPlayer();
        String title = event.getView().getTitle();
        
        // Only process if it's a shop inventory
        if (!isShopInventory(title)) return;
        
        // Get transaction context
        TransactionTracker.PlayerSession session = plugin.getTransactionTracker().getSession(player.getName());
        // Nothing is scheduled when the session is missing or empty, so no empty log is sent.
        if (session == null || session.isEmpty()) return;
        
        // Send the log shortly after closing, unless another shop menu was opened meanwhile
        plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            // A player who logged out during the delay has no open view to check, so the log goes
            // out at once.
            if (!player.isOnline()) {
                sendAndClear(player, session);
                return;
            }
            
            // Check if player reopened a shop menu
            String currentTitle = player.getOpenInventory().getTitle();
            // Moving from the main menu to a category keeps the session open, because the new
            // view's title still counts as a shop.
            if (!isShopInventory(currentTitle)) {
                sendAndClear(player, session);
            }
            
        }, 5L); // 0.25s
    }

    private boolean isShopInventory(String title) {
        if (title == null) return false;
        
        // Main menu title is matched exactly
        if (plugin.getMenuLoader().getMainMenu() != null) {
            // Colour codes written with & in the config are translated first, since the view title
            // carries the translated codes.
            String mainTitle = ChatColor.translateAlternateColorCodes('&', plugin.getMenuLoader().getMainMenu().getString("title"));
            if (title.equals(mainTitle)) return true;
        }
        
        // Fallback: keyword check on the title
        return title.toUpperCase().contains("SHOP") || title.toUpperCase().contains("BUYING") || title.toUpperCase().contains("CATEGORY");
    }

    private void sendAndClear(Player player, TransactionTracker.PlayerSession session) {
        // The log uses the session that endSession returns, not the one captured at close, and
        // nothing is sent when that session is null or empty.
        TransactionTracker.PlayerSession finalSession = plugin.getTransactionTracker().endSession(player.getName());
        if (finalSession != null && !finalSession.isEmpty()) {
            plugin.getWebhookManager().sendTransactionLog(player, finalSession);
        }
    }
}
