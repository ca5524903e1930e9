// Stand-in for org.bukkit.plugin.RegisteredServiceProvider of the Bukkit 1.20.4 API.
package org.bukkit.plugin;

public class RegisteredServiceProvider<T> {
    private final T provider;

    /** Stand-in only: the real one also takes the service, priority and plug-in. */
    public RegisteredServiceProvider(T provider) {
        this.provider = provider;
    }

    public T getProvider() {
        return provider;
    }
}
