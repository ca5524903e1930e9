package com.belbetra;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.ChatColor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import standin.StandinPlayer;
import standin.StandinServer;
import standin.WebhookReceiver;

/**
 * Starts XShop in the stand-in server as the README does, with its data folder in a temporary
 * folder and its webhook pointed at a local receiver.
 */
abstract class ServerTest {
    @TempDir
    Path dir;
    final ByteArrayOutputStream output = new ByteArrayOutputStream();
    final BlockingQueue<String> posts = new LinkedBlockingQueue<>();
    HttpServer receiver;
    StandinServer server;

    /** Each pair of replacements changes the text of the shipped config.yml before the start. */
    void start(boolean vault, boolean economy, String... replacements) throws IOException {
        stop();
        receiver = WebhookReceiver.start(0, posts::add);
        String config = new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), UTF_8)
                .replace("enabled: false", "enabled: true")
                .replace("url: \"\"", "url: \"http://" + receiver.getAddress().getHostString() + ":"
                        + receiver.getAddress().getPort() + "/\"");
        for (int i = 0; i < replacements.length; i += 2) {
            config = config.replace(replacements[i], replacements[i + 1]);
        }
        Files.createDirectories(dir.resolve("plugins/XShop"));
        Files.writeString(dir.resolve("plugins/XShop/config.yml"), config);
        server = new StandinServer(dir.resolve("plugins").toFile(), new PrintStream(output, true, UTF_8), vault, economy);
    }

    void start() throws IOException {
        start(true, true);
    }

    @AfterEach
    void stop() {
        if (server != null) {
            server.stop();
        }
        if (receiver != null) {
            receiver.stop(0);
        }
    }

    XShop plugin() {
        return (XShop) server.getPlugin("XShop");
    }

    StandinPlayer join(String name, double balance) {
        server.console("join " + name + " " + balance);
        return server.getPlayer(name);
    }

    /** Opens the main menu with /shop, then clicks the category in that slot. */
    void openCategory(StandinPlayer player, int slot) {
        server.console("as " + player.getName() + " shop");
        player.click(slot);
    }

    /** What the server printed since the last call. */
    String output() {
        String text = output.toString(UTF_8);
        output.reset();
        return text;
    }

    String title(StandinPlayer player) {
        return ChatColor.stripColor(player.getOpenInventory().getTitle());
    }

    String itemName(StandinPlayer player, int slot) {
        return ChatColor.stripColor(player.getOpenInventory().getTopInventory().getItem(slot).getItemMeta().getDisplayName());
    }

    String post() throws InterruptedException {
        return posts.poll(5, TimeUnit.SECONDS);
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }
}
