package de.velrotro.bHungerGames.config;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds integer defaults. addInteger adds a value and its path together, for example
 * "settings.RedstoneTorchTicks" = 12.
 */
public class settingsInteger {
	 public static String settingsPath = "settings.";

	 public static List<Integer> settingsInt = new ArrayList<>();
	 public static List<String> settingsIntPath = new ArrayList<>();

	    public static void addInteger(String name, Integer value) {
	        settingsInt.add(value);
	        settingsIntPath.add(settingsPath + name);
	    }
		   
	    static {
	    	addInteger("RedstoneTorchTicks", 12);
		}
}
