/*
 * Declares a static save taking an inventory and a YAML configuration.
 */
package de.velrotro.bHungerGames.config;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.Inventory;

public class invsaver {

	public static void save(Inventory i, YamlConfiguration yaml) {
	}
}
