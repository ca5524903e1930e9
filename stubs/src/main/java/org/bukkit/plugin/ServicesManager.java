// Stand-in for org.bukkit.plugin.ServicesManager of the Bukkit 1.20.4 API: only the member XShop
// calls.
package org.bukkit.plugin;

public interface ServicesManager {
    /** Null when no provider of the service is registered. */
    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
