// Stand-in for org.bukkit.entity.Player of the Bukkit 1.20.4 API: only the members XShop calls.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, OfflinePlayer, CommandSender {
    @Override
    String getName();

    void playSound(Entity entity, Sound sound, float volume, float pitch);
}
