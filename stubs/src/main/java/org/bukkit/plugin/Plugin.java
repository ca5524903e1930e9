// Stand-in for org.bukkit.plugin.Plugin of the Bukkit 1.20.4 API: only the members the stand-in
// server calls.
package org.bukkit.plugin;

public interface Plugin {
    String getName();

    boolean isEnabled();
}
