// Stand-in for org.bukkit.NamespacedKey of the Bukkit 1.20.4 API: only the members XShop calls.
package org.bukkit;

public final class NamespacedKey {
    public static final String MINECRAFT = "minecraft";

    private final String namespace;
    private final String key;

    private NamespacedKey(String namespace, String key) {
        this.namespace = namespace;
        this.key = key;
    }

    public static NamespacedKey minecraft(String key) {
        return new NamespacedKey(MINECRAFT, key);
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}
