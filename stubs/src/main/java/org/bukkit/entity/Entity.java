// Stand-in for org.bukkit.entity.Entity of the Bukkit 1.20.4 API: XShop calls none of its members.
package org.bukkit.entity;

public interface Entity {
}
