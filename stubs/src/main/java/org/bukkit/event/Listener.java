// Stand-in for org.bukkit.event.Listener of the Bukkit 1.20.4 API.
package org.bukkit.event;

public interface Listener {
}
