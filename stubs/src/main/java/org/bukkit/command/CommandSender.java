// Stand-in for org.bukkit.command.CommandSender of the Bukkit 1.20.4 API: only the members XShop
// calls (hasPermission comes from Permissible in the real API).
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    String getName();

    boolean hasPermission(String name);
}
