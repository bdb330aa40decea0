/*
 * Registers boolean defaults under settings.<name> in two index-aligned static lists that
 * configutil copies into config.yml; every entry registered here defaults to true.
 */
package de.velrotro.bHungerGames.config;

import java.util.ArrayList;
import java.util.List;

public class settingsBoolean{

	public static String settingsPath = "settings.";
	public static List<Boolean> settingsBoolean = new ArrayList<Boolean>();
	public static List<String> settingsBooleanPath = new ArrayList<String>();

	static {
		addBoolean("OneSteakOnJoin", true);
		addBoolean("RedstoneTorchOnStart", true);
		addBoolean("BlockBreak", true);
		addBoolean("BlockPlace", true);
		addBoolean("ItemDrop", true);
		addBoolean("PickUp", true);
	}

	public static void addBoolean(String p, Boolean c) {
		settingsBoolean.add(c);
		settingsBooleanPath.add(settingsPath + p);
	}

}
