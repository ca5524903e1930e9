// Stands in for a Bukkit server (CraftBukkit's part on a real one), with a Vault plug-in and an
// in-memory economy. It loads the plug-in that plugin.yml on the class path names, with its data
// folder in plugins/<name>/, ticks 20 times a second and reads console lines from standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandinServer implements Server, PluginManager, ServicesManager, BukkitScheduler, ItemFactory {
    private final File pluginsFolder;
    private final PrintStream out;
    private final Bank bank;
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final Map<Listener, Plugin> listeners = new LinkedHashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    private final Map<String, StandinPlayer> players = new LinkedHashMap<>();
    private final ExecutorService async = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "async");
        thread.setDaemon(true);
        return thread;
    });
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print(ChatColor.stripColor(message));
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String name) {
            // The console is granted every permission here, even one whose plug-in default is
            // false; on Bukkit the console is an operator, so such a permission is denied to it.
            return true;
        }
    };
    private long currentTick;
    private volatile boolean running = true;

    /**
     * Starts a server whose plug-ins live in pluginsFolder, printing to out, and enables the plug-in
     * of plugin.yml. Without vault there is neither Vault nor an economy; without economy, Vault has
     * no provider.
     */
    public StandinServer(File pluginsFolder, PrintStream out, boolean vault, boolean economy) {
        this.pluginsFolder = pluginsFolder;
        this.out = out;
        this.bank = vault && economy ? new Bank() : null;
        Bukkit.setServer(this);
        Logger root = Logger.getLogger("");
        Arrays.stream(root.getHandlers()).forEach(root::removeHandler);
        root.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                String name = record.getLoggerName() == null || record.getLoggerName().isEmpty() ? "" : "[" + record.getLoggerName() + "] ";
                print("[" + record.getLevel() + "] " + name + record.getMessage());
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace(out);
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        if (vault) {
            enable(new JavaPlugin() { }, YamlConfiguration.loadConfiguration(new StringReader("name: Vault")));
        }
        try (Reader reader = new InputStreamReader(getClass().getClassLoader().getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8)) {
            YamlConfiguration description = YamlConfiguration.loadConfiguration(reader);
            enable((JavaPlugin) Class.forName(description.getString("main")).getDeclaredConstructor().newInstance(), description);
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load the plug-in of plugin.yml", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        List<String> flags = Arrays.asList(args);
        StandinServer server = new StandinServer(new File("plugins"), System.out,
                !flags.contains("--no-vault"), !flags.contains("--no-economy"));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (IOException ignored) {
                // The end of input stops the server all the same.
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (server.running) {
            long next = System.nanoTime() + 50_000_000L;
            for (String line = lines.poll(); line != null && server.running; line = lines.poll()) {
                server.console(line);
            }
            server.tick();
            TimeUnit.NANOSECONDS.sleep(next - System.nanoTime());
        }
    }

    private void enable(JavaPlugin plugin, ConfigurationSection description) {
        plugin.init(this, new File(pluginsFolder, description.getString("name")), description);
        plugins.put(plugin.getName(), plugin);
        ConfigurationSection permissions = description.getConfigurationSection("permissions");
        if (permissions != null) {
            for (String permission : permissions.getKeys(false)) {
                permissionDefaults.put(permission, permissions.getConfigurationSection(permission).getString("default", "op"));
            }
        }
        try {
            plugin.setEnabled(true);
        } catch (RuntimeException e) {
            Logger.getLogger("").log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), e);
            disablePlugin(plugin);
        }
    }

    void print(String line) {
        out.println(line);
    }

    String permissionDefault(String permission) {
        return permissionDefaults.getOrDefault(permission, "op");
    }

    public StandinPlayer getPlayer(String name) {
        return players.get(name);
    }

    /** Runs one console line: a verb of the README, or else a console command such as "xshop reload". */
    public void console(String line) {
        print("> " + line);
        String[] words = line.trim().split("\\s+", 3);
        StandinPlayer player = words.length > 1 ? players.get(words[1]) : null;
        try {
            switch (words[0]) {
                case "" -> { }
                case "join" -> {
                    players.put(words[1], new StandinPlayer(this, words[1]));
                    if (bank != null) {
                        bank.balances.put(words[1], words.length > 2 ? Double.parseDouble(words[2]) : 0);
                    }
                }
                case "op" -> player.setOp(true);
                case "as" -> dispatchCommand(player, words[2]);
                case "click" -> player.click(Integer.parseInt(words[2]));
                case "drag" -> player.drag(Integer.parseInt(words[2]));
                case "close" -> player.closeInventory();
                case "look" -> look(player.getOpenInventory().getTitle(), player.getOpenInventory().getTopInventory());
                case "inv" -> look(player.getName() + (bank != null ? " balance " + bank.getBalance(player) : ""), player.getInventory());
                case "give" -> {
                    String[] item = words[2].split("\\s+");
                    player.getInventory().addItem(new ItemStack(Material.valueOf(item[0]), Integer.parseInt(item[1])));
                }
                case "quit" -> {
                    player.quit();
                    players.remove(words[1]);
                }
                case "wait" -> {
                    for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                        tick();
                    }
                }
                case "stop" -> stop();
                default -> dispatchCommand(console, line);
            }
        } catch (RuntimeException e) {
            print("Cannot run '" + line + "': " + (player == null && words.length > 1 ? "no player " + words[1] : e));
        }
    }

    private void look(String title, Inventory inventory) {
        print(ChatColor.stripColor(title));
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                print("  " + slot + ": " + item.getType() + " x" + item.getAmount()
                        + (item.hasItemMeta() ? " " + ChatColor.stripColor(item.getItemMeta().toString()) : ""));
            }
        }
    }

    /** Runs a command of an enabled plug-in, with or without its leading slash. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().replaceFirst("^/", "").split("\\s+");
        for (JavaPlugin plugin : plugins.values()) {
            PluginCommand command = plugin.getCommand(words[0]);
            if (command != null && plugin.isEnabled()) {
                try {
                    return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
                } catch (RuntimeException e) {
                    Logger.getLogger("").log(Level.SEVERE, "Unhandled exception executing '" + commandLine + "' in " + plugin.getName(), e);
                    return false;
                }
            }
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    /** Runs the synchronous tasks that are due in this tick. */
    public void tick() {
        currentTick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.nextRun <= currentTick && tasks.contains(task)) {
                if (task.period > 0) {
                    task.nextRun += task.period;
                } else {
                    tasks.remove(task);
                }
                task.run();
            }
        }
    }

    /** Disables every plug-in and waits for asynchronous tasks, such as webhook posts, to end. */
    public void stop() {
        running = false;
        new ArrayList<>(plugins.values()).forEach(this::disablePlugin);
        async.shutdown();
        try {
            async.awaitTermination(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public ServicesManager getServicesManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public ItemFactory getItemFactory() {
        return this;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // The owner argument is dropped and any size is accepted; Bukkit keeps the owner as the
        // inventory's holder and rejects a size that is not a multiple of 9 between 9 and 54.
        return new StandinInventory(size, title);
    }

    @Override
    public ItemMeta getItemMeta(Material material) {
        if (material == Material.AIR) {
            return null;
        }
        // Splash and lingering potions get a plain meta here, with no PotionMeta; Bukkit's item
        // factory gives them potion meta, as it does for POTION and TIPPED_ARROW.
        return material == Material.POTION || material == Material.TIPPED_ARROW ? new StandinMeta.Potion() : new StandinMeta();
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    /** Runs onDisable, then drops the plug-in's listeners and tasks. */
    @Override
    public void disablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            print("[INFO] Disabling " + plugin.getName());
            ((JavaPlugin) plugin).setEnabled(false);
            listeners.values().removeIf(plugin::equals);
            tasks.removeIf(task -> task.plugin == plugin);
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.put(listener, plugin);
    }

    /** Hands the event to every @EventHandler method whose parameter takes it, in the order of registration. */
    @Override
    public void callEvent(Event event) {
        // EventPriority and ignoreCancelled are not looked at, and getMethods finds only public
        // handlers; Bukkit sorts handlers by priority, skips cancelled events for ignoreCancelled
        // handlers and also calls non-public handler methods.
        for (Map.Entry<Listener, Plugin> entry : new ArrayList<>(listeners.entrySet())) {
            for (Method method : entry.getKey().getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(entry.getKey(), event);
                    } catch (InvocationTargetException | IllegalAccessException e) {
                        Logger.getLogger("").log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName()
                                + " to " + entry.getValue().getName(), e.getCause() != null ? e.getCause() : e);
                    }
                }
            }
        }
    }

    @Override
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return service == Economy.class && bank != null ? new RegisteredServiceProvider<>(service.cast(bank)) : null;
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return runTaskTimer(plugin, task, delay, 0);
    }

    /** A delay below 1 runs in the next tick; a period below 1 runs once. */
    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        // A period of 0 runs the task once here, which runTaskLater relies on; Bukkit's scheduler
        // turns a period of 0 into 1, so there the task repeats every tick.
        Task scheduled = new Task(plugin, task, currentTick + Math.max(1, delay), period);
        tasks.add(scheduled);
        return scheduled;
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        Task scheduled = new Task(plugin, task, 0, 0);
        async.execute(scheduled::run);
        return scheduled;
    }

    private final class Task implements BukkitTask {
        private final Plugin plugin;
        private final Runnable runnable;
        private final long period;
        private long nextRun;

        Task(Plugin plugin, Runnable runnable, long nextRun, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }

        @Override
        public void cancel() {
            tasks.remove(this);
        }

        void run() {
            try {
                runnable.run();
            } catch (RuntimeException e) {
                Logger.getLogger("").log(Level.SEVERE, "Task of " + plugin.getName() + " failed", e);
            }
        }
    }

    /** Stands in for an economy plug-in behind Vault: balances by player name, in memory. */
    private static final class Bank implements Economy {
        private final Map<String, Double> balances = new ConcurrentHashMap<>();

        @Override
        public double getBalance(OfflinePlayer player) {
            return balances.getOrDefault(player.getName(), 0.0);
        }

        @Override
        public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
            double balance = getBalance(player);
            if (balance < amount) {
                return new EconomyResponse(0, balance, EconomyResponse.ResponseType.FAILURE, "Insufficient funds");
            }
            balances.put(player.getName(), balance - amount);
            return new EconomyResponse(amount, balance - amount, EconomyResponse.ResponseType.SUCCESS, null);
        }

        @Override
        public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
            double balance = balances.merge(player.getName(), amount, Double::sum);
            return new EconomyResponse(amount, balance, EconomyResponse.ResponseType.SUCCESS, null);
        }
    }
}
