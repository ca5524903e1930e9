// Stand-in for org.bukkit.event.Event of the Bukkit 1.20.4 API. The stand-in server finds handlers
// by parameter type, so no HandlerList is needed.
package org.bukkit.event;

public abstract class Event {
}
