// Stand-in for org.bukkit.command.CommandExecutor of the Bukkit 1.20.4 API.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
