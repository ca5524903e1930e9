// Stand-in for org.bukkit.command.Command of the Bukkit 1.20.4 API: only the members XShop and the
// stand-in call.
package org.bukkit.command;

public abstract class Command {
    private final String name;

    protected Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);
}
