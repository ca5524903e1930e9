// Stand-in for org.bukkit.command.PluginCommand of the Bukkit 1.20.4 API: a command that
// plugin.yml declares, run by the executor that the plug-in sets.
package org.bukkit.command;

public final class PluginCommand extends Command {
    private CommandExecutor executor;

    /** Stand-in only: JavaPlugin builds one for each command in plugin.yml. */
    public PluginCommand(String name) {
        super(name);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        return executor != null && executor.onCommand(sender, this, commandLabel, args);
    }
}
