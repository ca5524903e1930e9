/*
 * Keeps in-memory shopping sessions per player name together with running daily totals.
 * `addPurchase` is the single entry point for both: it creates the session if needed, merges the
 * purchase into that session by item name, and adds to the daily counters. `resetDailyStats`
 * clears only the counters, while `endSession` and `clearAllSessions` remove sessions without
 * touching them. `PlayerSession` keeps one `Purchase` per item name in first-bought order and
 * derives its totals and duration from those entries.
 */
package com.belbetra;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TransactionTracker {
    private final XShop plugin;
    /**
     * Player name to the open session, so each player has at most one session.
     */
    private final Map<String, PlayerSession> activeSessions;

    // Daily statistics (reset after each summary)
    private int dailyTotalTransactions = 0;
    /**
     * The sum of price times quantity over every `addPurchase` call since the last reset.
     */
    private double dailyTotalRevenue = 0.0;
    /**
     * A set, so a player who buys many times is counted once, and its size is the unique-player
     * count.
     */
    private final Set<String> dailyUniquePlayers;

    public TransactionTracker(XShop plugin) {
        this.plugin = plugin;
        this.activeSessions = new HashMap<>();
        this.dailyUniquePlayers = new HashSet<>();
    }

    /**
     * Get the plugin instance
     */
    public XShop getPlugin() {
        return plugin;
    }

    /**
     * Start tracking a player's shopping session
     */
    public void startSession(String playerName) {
        // An existing session is kept, so repeated calls do not reset its start time or its
        // purchases.
        if (!activeSessions.containsKey(playerName)) {
            activeSessions.put(playerName, new PlayerSession(playerName));
        }
    }

    /**
     * Add a purchase to the player's active session
     */
    public void addPurchase(String playerName, String itemName, int quantity, double price) {
        // Because a missing session is created here, calling `startSession` first is optional.
        PlayerSession session = activeSessions.get(playerName);
        if (session == null) {
            // Auto-start session if not already started
            session = new PlayerSession(playerName);
            activeSessions.put(playerName, session);
        }

        session.addPurchase(new Purchase(itemName, quantity, price));

        // Update daily statistics
        dailyTotalTransactions++;
        dailyTotalRevenue += (price * quantity);
        dailyUniquePlayers.add(playerName);
    }

    /**
     * Get daily total transactions
     */
    public int getDailyTotalTransactions() {
        return dailyTotalTransactions;
    }

    /**
     * Get daily total revenue
     */
    public double getDailyTotalRevenue() {
        return dailyTotalRevenue;
    }

    /**
     * Get daily unique players count
     */
    public int getDailyUniquePlayersCount() {
        return dailyUniquePlayers.size();
    }

    /**
     * Reset daily statistics
     */
    public void resetDailyStats() {
        // Active sessions and their purchases are left untouched.
        dailyTotalTransactions = 0;
        dailyTotalRevenue = 0.0;
        dailyUniquePlayers.clear();
    }

    /**
     * End a player's session and return it
     */
    public PlayerSession endSession(String playerName) {
        // Returns null when no session exists. `PlayerSession.endSession` is not called here, so
        // the end time stays unset until the caller sets it.
        return activeSessions.remove(playerName);
    }

    /**
     * Get a player's active session (without removing it)
     */
    public PlayerSession getSession(String playerName) {
        return activeSessions.get(playerName);
    }

    /**
     * Check if a player has an active session
     */
    public boolean hasActiveSession(String playerName) {
        return activeSessions.containsKey(playerName);
    }

    /**
     * Clear all active sessions
     */
    public void clearAllSessions() {
        activeSessions.clear();
    }

    /**
     * Represents a single transaction
     */
    public static class Purchase {
        private final String itemName;
        /**
         * Not final, because merging a later purchase of the same item adds to it.
         */
        private int quantity;
        private final double price;
        private final LocalDateTime timestamp;

        public Purchase(String itemName, int quantity, double price) {
            this.itemName = itemName;
            this.quantity = quantity;
            this.price = price;
            // After merging this stays the time of the first purchase of the item.
            this.timestamp = LocalDateTime.now();
        }

        public void addQuantity(int amount) {
            this.quantity += amount;
        }

        public String getItemName() { return itemName; }
        public int getQuantity() { return quantity; }
        public double getPrice() { return price; }
        /**
         * The stored price is applied to the whole merged quantity. After merging 2 at 5.0 with 3
         * at 6.0 this returns 25.0.
         */
        public double getTotalCost() { return price * quantity; }
        public LocalDateTime getTimestamp() { return timestamp; }
    }

    /**
     * Represents a player's shopping session
     */
    public static class PlayerSession {
        private final String playerName;
        private final Map<String, Purchase> purchases;
        private final LocalDateTime startTime;
        private LocalDateTime endTime;

        public PlayerSession(String playerName) {
            this.playerName = playerName;
            this.purchases = new LinkedHashMap<>(); // Maintain insertion order
            this.startTime = LocalDateTime.now();
        }

        /**
         * Add a purchase, combine with existing if same item
         */
        public void addPurchase(Purchase purchase) {
            // Matching is on the exact item name. When an entry already exists, the incoming
            // purchase's price and timestamp are dropped and only its quantity is kept.
            if (purchases.containsKey(purchase.getItemName())) {
                Purchase existing = purchases.get(purchase.getItemName());
                existing.addQuantity(purchase.getQuantity());
            } else {
                purchases.put(purchase.getItemName(), purchase);
            }
        }

        public void endSession() {
            this.endTime = LocalDateTime.now();
        }

        public String getPlayerName() { return playerName; }
        /**
         * The returned list is new, but it holds the same `Purchase` objects the session keeps.
         */
        public List<Purchase> getPurchases() { return new ArrayList<>(purchases.values()); }

        /**
         * The total number of units across all items, where `getPurchaseCount` gives the number of
         * distinct items.
         */
        public int getTotalItems() {
            return purchases.values().stream()
                    .mapToInt(Purchase::getQuantity)
                    .sum();
        }

        public double getTotalSpent() {
            return purchases.values().stream()
                    .mapToDouble(Purchase::getTotalCost)
                    .sum();
        }

        public LocalDateTime getStartTime() { return startTime; }
        /**
         * Until `endSession` runs this returns the current time, so the duration keeps growing.
         */
        public LocalDateTime getEndTime() { return endTime != null ? endTime : LocalDateTime.now(); }

        public long getSessionDurationSeconds() {
            return Duration.between(startTime, getEndTime()).getSeconds();
        }

        /**
         * For example, 125 seconds gives "2 min 5 sec", and 45 seconds gives "45 sec".
         */
        public String getFormattedDuration() {
            long seconds = getSessionDurationSeconds();
            long minutes = seconds / 60;
            long remainingSeconds = seconds % 60;

            if (minutes > 0) {
                return String.format("%d min %d sec", minutes, remainingSeconds);
            } else {
                return String.format("%d sec", seconds);
            }
        }

        public boolean isEmpty() {
            return purchases.isEmpty();
        }

        public int getPurchaseCount() {
            return purchases.size();
        }
    }
}
