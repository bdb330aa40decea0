/*
 * Creates or completes the plugin's config.yml from the defaults held in the settingsBoolean,
 * settingsInteger, settingsString, messages and spawns classes. Construction alone does the work:
 * the constructor stores the plugin and calls loadConfig. A missing file gets every default
 * written. An existing file gets only the paths it lacks, and is saved only when at least one was
 * added.
 */
package de.velrotro.bHungerGames.config;

import de.velrotro.bHungerGames.bhungergames;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;

public class configutil {
	bhungergames plugin;

	   /**
	    * Loading runs inside the constructor, so the file is created or completed as soon as this
	    * object exists; plugin must be assigned first because loadConfig reads its data folder.
	    */
	   public configutil(bhungergames plugin) {
	        this.plugin = plugin;
	        loadConfig();
	}
	   
	   private void loadConfig() {
		   // The file sits in the plugin's data folder. It is loaded before the existence check,
		   // so for a missing file the creation branch starts from an empty configuration.
		   File configFile = new File(plugin.getDataFolder(), "config.yml");
		   YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile);
		   if (!configFile.exists()) {
		   System.out.println("[bHungerGames] Starting config creation...");
	       config.options().header("bHungerGames - Configuration");
	       // Each defaults class keeps parallel lists: the value at index i belongs to the path at
	       // index i, e.g. settingsInteger pairs 12 with "settings.RedstoneTorchTicks". The value
	       // list sets the loop bound, so a shorter path list would throw
	       // IndexOutOfBoundsException.
	       for (int i = 0; i < settingsBoolean.settingsBoolean.size(); i++)
	       {
	     	     Boolean settingB = settingsBoolean.settingsBoolean.get(i);
	     	     String settingBPath = settingsBoolean.settingsBooleanPath.get(i);
	   	     config.set(settingBPath, settingB);  
	       }
	       for (int i = 0; i < settingsInteger.settingsInt.size(); i++)
	       {
	     	     Integer settingI = settingsInteger.settingsInt.get(i);
	     	     String settingIPath = settingsInteger.settingsIntPath.get(i);
	   	     config.set(settingIPath, settingI);  
	       }
	       for (int i = 0; i < settingsString.settingsString.size(); i++)
	       {
	     	     String settingS = settingsString.settingsString.get(i);
	     	     String settingSPath = settingsString.settingsStringPath.get(i);
	   	     config.set(settingSPath, settingS);  
	       }
	       for (int i = 0; i < messages.message.size(); i++)
	       {
	     	     String msg = messages.message.get(i);
	     	     String msgPath = messages.messagePath.get(i);
	   	     config.set(msgPath, msg);  
	       }
	       // A spawn has five values and five paths, all read at the same index i, so the ten
	       // spawn lists must stay the same length.
	       for (int i = 0; i < spawns.xSpawn.size(); i++)
	       {
	     	     double xs = spawns.xSpawn.get(i);
	     	     double ys = spawns.ySpawn.get(i);
	     	     double zs = spawns.zSpawn.get(i);
	     	     double yaw = spawns.yawSpawn.get(i);
	     	     double pitch = spawns.pitchSpawn.get(i);
	     	     String xsp = spawns.xSpawnPath.get(i);
	     	     String ysp = spawns.ySpawnPath.get(i);
	     	     String zsp = spawns.zSpawnPath.get(i);
	     	     String yawp = spawns.yawSpawnPath.get(i);
	     	     String pitchp = spawns.pitchSpawnPath.get(i);
	   	     config.set(xsp, xs);
	   	     config.set(ysp, ys);
	   	     config.set(zsp, zs);
	   	     config.set(yawp, yaw);
	   	     config.set(pitchp, pitch);
	       }
	       // A failed save is only printed with its stack trace; nothing is rethrown and
	       // construction still completes.
	       try {
	           config.save(configFile);
	           System.out.println("[bHungerGames] Finished config creation!");
	       } catch (IOException e) {
	           System.out.println("[bHungerGames] Can't create configfile! See info below:");
	           e.printStackTrace();
	       }
	   } else {
		   // Records whether any default was added, so an existing file is rewritten only when
		   // something was missing.
		   boolean edited = false;
		   for (int i = 0; i < settingsBoolean.settingsBoolean.size(); i++)
	       {
	     	     Boolean settingB = settingsBoolean.settingsBoolean.get(i);
	     	     String settingBPath = settingsBoolean.settingsBooleanPath.get(i);
	     	    // get returns null only for an absent path, so a value already in the file is kept
	     	    // even when its type differs from the default.
	     	    if (config.get(settingBPath) == null){
		    	     config.set(settingBPath, settingB);
		    	     edited = true;
	     	    }
	       }
		   for (int i = 0; i < settingsInteger.settingsInt.size(); i++)
	       {
	     	     Integer settingI = settingsInteger.settingsInt.get(i);
	     	     String settingIPath = settingsInteger.settingsIntPath.get(i);
	     	    if (config.get(settingIPath) == null){
		    	     config.set(settingIPath, settingI);
		    	     edited = true;
	     	    }
	       }
	       for (int i = 0; i < settingsString.settingsString.size(); i++)
	       {
	     	     String settingS = settingsString.settingsString.get(i);
	     	     String settingSPath = settingsString.settingsStringPath.get(i);
	     	    if (config.get(settingSPath) == null){
		    	     config.set(settingSPath, settingS);
		    	     edited = true;
	     	    }
	       }
	       for (int i = 0; i < messages.message.size(); i++)
	       {
	     	     String msg = messages.message.get(i);
	     	     String msgPath = messages.messagePath.get(i);
	     	    if (config.get(msgPath) == null){
	     	    	 config.set(msgPath, msg);
		    	     edited = true;
		    	}
	       }
	       for (int i = 0; i < spawns.xSpawn.size(); i++)
	       {
	     	     double xs = spawns.xSpawn.get(i);
	     	     double ys = spawns.ySpawn.get(i);
	     	     double zs = spawns.zSpawn.get(i);
	     	     double yaw = spawns.yawSpawn.get(i);
	     	     double pitch = spawns.pitchSpawn.get(i);
	     	     String xsp = spawns.xSpawnPath.get(i);
	     	     String ysp = spawns.ySpawnPath.get(i);
	     	     String zsp = spawns.zSpawnPath.get(i);
	     	     String yawp = spawns.yawSpawnPath.get(i);
	     	     String pitchp = spawns.pitchSpawnPath.get(i);
	     	     
	     	    // Each of the five coordinates is checked on its own, so a spawn whose file entry
	     	    // has only x and y gets just z, yaw and pitch added.
	     	    if (config.get(xsp) == null){
	     	    	config.set(xsp, xs);
		    	     edited = true;
	     	    }
	     	    if (config.get(ysp) == null){
		    	     config.set(ysp, ys);
		    	     edited = true;
		    	}	
	     	    if (config.get(zsp) == null){
			    	 config.set(zsp, zs);
		    	     edited = true;
		    }
	     	    if (config.get(yawp) == null){
			    	 config.set(yawp, yaw);
		    	     edited = true;
		    }
	     	    if (config.get(pitchp) == null){
			    	 config.set(pitchp, pitch);
		    	     edited = true;
		    }
	       }
	       // With every path already present, edited stays false and the file on disk is left
	       // untouched.
	       if (edited == true) {
	    	   try {
		           config.save(configFile);
		           System.out.println("[bHungerGames] Finished config editing!");
		       } catch (IOException e) {
		           System.out.println("[bHungerGames] Can't create configfile! See info below:");
		           e.printStackTrace();
		       }
		   }
	   }
}
}
