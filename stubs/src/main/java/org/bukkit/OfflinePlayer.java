// Stand-in for org.bukkit.OfflinePlayer of the Bukkit 1.20.4 API: only the members XShop calls.
package org.bukkit;

public interface OfflinePlayer {
    String getName();

    boolean isOnline();
}
