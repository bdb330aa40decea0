/*
 * Registers string defaults under settings.<name> in two index-aligned lists; the only entry is
 * settings.world, which defaults to world.
 */
package de.velrotro.bHungerGames.config;

import java.util.ArrayList;
import java.util.List;

public class settingsString{

	public static String settingsPath = "settings.";
	public static List<String> settingsString = new ArrayList<String>();
	public static List<String> settingsStringPath = new ArrayList<String>();

	static {
		addString("world", "world");
	}

	public static void addString(String p, String c) {
		settingsString.add(c);
		settingsStringPath.add(settingsPath + p);
	}

}
