// Stand-in for org.bukkit.configuration.file.FileConfiguration of the Bukkit 1.20.4 API.
package org.bukkit.configuration.file;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {
}
