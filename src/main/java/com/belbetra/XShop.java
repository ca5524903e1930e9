/*
 * Plugin entry point that wires the shop together. On enable it stores a static instance, writes
 * the default config and requires a Vault economy provider; without one it disables itself before
 * creating any manager. It then builds the managers, migrates menus to the database, registers the
 * commands and listeners, and starts a timer that sends the daily summary once the configured
 * local time is reached. The getters expose the managers to the rest of the code, and
 * `reloadPlugin` replaces some of them in place.
 */
package com.belbetra;

import java.time.ZoneId;
import java.time.ZonedDateTime;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class XShop extends JavaPlugin {
    /**
     * Set at the start of `onEnable` and read by static code such as `SubMenuGUI.open`. It is null
     * before the plugin is enabled.
     */
    private static XShop instance;
    private Economy economy;
    private MenuLoader menuLoader;
    private SoundManager soundManager;
    private DatabaseManager databaseManager;
    private MessageManager messageManager;
    private TransactionTracker transactionTracker;
    private WebhookManager webhookManager;

    @Override
    public void onEnable() {
        // Assigned first so that anything constructed later can already reach the plugin through
        // `getInstance`.
        instance = this;
        // Writes the bundled config.yml only if no file exists yet, so existing settings are kept.
        saveDefaultConfig();

        // Setup economy
        if (!setupEconomy()) {
            getLogger().severe("Disabled due to missing economy integration.");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        // Initialize managers
        databaseManager = new DatabaseManager(this);
        soundManager = new SoundManager(this);
        messageManager = new MessageManager(this);
        // The menu loader has to exist before the migration call below.
        menuLoader = new MenuLoader(this);
        transactionTracker = new TransactionTracker(this);
        webhookManager = new WebhookManager(this);

        // Migrate database on startup
        menuLoader.migrateToDatabase();

        // Register commands
        getCommand("shop").setExecutor(new ShopCommand(this));
        getCommand("xshop").setExecutor(new XShopCommand(this));

        // Register listeners
        getServer().getPluginManager().registerEvents(new MainMenuGUI(this), this);
        getServer().getPluginManager().registerEvents(new SubMenuGUI(this), this);
        getServer().getPluginManager().registerEvents(new ConfirmMenuGUI(this), this);
        getServer().getPluginManager().registerEvents(new ShopCloseListener(this), this);

        // Start daily summary scheduler
        startDailySummaryTask();

        getLogger().info("XShop enabled!");
    }

    @Override
    public void onDisable() {
        // Close database connection
        if (databaseManager != null) {
            databaseManager.close();
        }
    }

    /**
     * Succeeds only if Vault is installed, an `Economy` registration exists and its provider is
     * non-null. Each failure logs its own reason.
     */
    private boolean setupEconomy() {
        // Check if Vault is installed
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            getLogger().severe("Vault plugin not found! Please install Vault.");
            return false;
        }

        // Get economy service
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            getLogger().severe("No economy provider found! Have you installed an economy plugin (e.g., EssentialsX, CMI)?");
            return false;
        }

        economy = rsp.getProvider();
        if (economy == null) {
            getLogger().severe("Vault economy provider is null! Check your economy plugin configuration.");
            return false;
        }

        return true;
    }

    public static XShop getInstance() {
        return instance;
    }

    public Economy getEconomy() {
        return economy;
    }

    public MenuLoader getMenuLoader() {
        return menuLoader;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public DatabaseManager getDatabaseManager() {
        return databaseManager;
    }

    public MessageManager getMessageManager() {
        return messageManager;
    }

    public TransactionTracker getTransactionTracker() {
        return transactionTracker;
    }

    public WebhookManager getWebhookManager() {
        return webhookManager;
    }

    /**
     * The sound, message and menu managers are replaced with new instances. The database manager
     * and transaction tracker are kept, so sessions and daily totals survive a reload. Listeners
     * call `getMenuLoader` on every event, so they pick up the new loader.
     */
    public void reloadPlugin() {
        reloadConfig();
        soundManager = new SoundManager(this);
        messageManager = new MessageManager(this);
        menuLoader = new MenuLoader(this);
        webhookManager.reload();
        menuLoader.migrateToDatabase();
        getLogger().info("XShop reloaded!");
    }

    /**
     * Start the daily summary task that runs every minute to check if it's time to send the summary
     */
    private void startDailySummaryTask() {
        // Run every minute (1200 ticks = 60 seconds)
        Bukkit.getScheduler().runTaskTimer(this, () -> {
            // The timezone and target time are read from the config on every run, so a reload
            // takes effect without restarting the timer. An invalid zone id makes `ZoneId.of`
            // throw.
            ZonedDateTime now = ZonedDateTime.now(
                    ZoneId.of(getConfig().getString("webhook.daily-summary.timezone", "UTC"))
            );
            String targetTime = getConfig().getString("webhook.daily-summary.time", "00:00");
            // The time is zero-padded to HH:mm and compared as text, so a configured "9:00" never
            // matches "09:00".
            String currentTime = String.format("%02d:%02d", now.getHour(), now.getMinute());

            // Because the check runs once a minute, each matching minute normally fires the
            // summary once.
            if (currentTime.equals(targetTime)) {
                webhookManager.sendDailySummary(
                        transactionTracker.getDailyTotalTransactions(),
                        transactionTracker.getDailyTotalRevenue(),
                        transactionTracker.getDailyUniquePlayersCount()
                );
                // The counters are reset right after sending, so the next summary covers only
                // purchases made after this point.
                transactionTracker.resetDailyStats();
            }
        }, 0L, 1200L); // Every 60 seconds
    }
}
