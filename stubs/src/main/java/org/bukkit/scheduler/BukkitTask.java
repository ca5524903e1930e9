// Stand-in for org.bukkit.scheduler.BukkitTask of the Bukkit 1.20.4 API.
package org.bukkit.scheduler;

public interface BukkitTask {
    void cancel();
}
