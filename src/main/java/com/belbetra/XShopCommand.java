package com.belbetra;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * /xshop reload reloads the plugin for senders with the xshop.admin permission. No sub-command or
 * an unknown one gives the usage.
 */
public class XShopCommand implements CommandExecutor {
    private final XShop plugin;

    public XShopCommand(XShop plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0 || !args[0].equalsIgnoreCase("reload")) {
            sender.sendMessage(plugin.getMessageManager().getMessage("usage"));
            return true;
        }

        if (!sender.hasPermission("xshop.admin")) {
            sender.sendMessage(plugin.getMessageManager().getMessage("no-permission"));
            return true;
        }

        plugin.reloadPlugin();
        sender.sendMessage(plugin.getMessageManager().getMessage("reload-success"));
        return true;
    }
}
