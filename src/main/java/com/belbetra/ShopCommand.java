package com.belbetra;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /shop opens the main menu for the player who types it. The console has no inventory to show it
 * in, so it is told the command is for players.
 */
public class ShopCommand implements CommandExecutor {
    private final XShop plugin;

    public ShopCommand(XShop plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.getMessageManager().getMessage("players-only"));
            return true;
        }

        MainMenuGUI.open((Player) sender);
        return true;
    }
}
