/*
 * Builds or tops up config.yml in the plugin's data folder from the defaults registered by
 * settingsBoolean, settingsString, messages and spawns. Each of these keeps a value list and a
 * path list filled side by side, so entry i of one belongs to entry i of the other, and every loop
 * here depends on that pairing. A missing file is written in full with a header. An existing file
 * only gets the paths it lacks, so values already in it are not overwritten, and it is saved only
 * if something was added.
 */
package de.velrotro.bHungerGames.config;

import de.velrotro.bHungerGames.bhungergames;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;

public class configutil {
	bhungergames plugin;

	public configutil(bhungergames plugin) {
		this.plugin = plugin;
		this.loadConfig();
	}

	private void loadConfig() {
		File configFile = new File(this.plugin.getDataFolder(), "config.yml");
		// Loading a file that does not exist yields an empty configuration, so the exists check
		// below, not this result, decides which branch runs.
		YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile);
		if (!configFile.exists()) {
			System.out.println("[bHungerGames] Starting config creation...");
			config.options().header("bHungerGames - Configuration");
			// Reading these static lists runs each registry's static block first, so the defaults
			// are present before the loops start.
			for (int i = 0; i < settingsBoolean.settingsBoolean.size(); ++i) {
				Boolean settingB = settingsBoolean.settingsBoolean.get(i);
				String settingBPath = settingsBoolean.settingsBooleanPath.get(i);
				config.set(settingBPath, settingB);
			}
			for (int i = 0; i < settingsString.settingsString.size(); ++i) {
				String settingS = settingsString.settingsString.get(i);
				String settingSPath = settingsString.settingsStringPath.get(i);
				config.set(settingSPath, settingS);
			}
			for (int i = 0; i < messages.message.size(); ++i) {
				String msg = messages.message.get(i);
				String msgPath = messages.messagePath.get(i);
				config.set(msgPath, msg);
			}
			// Every spawn writes five keys, x, y, z, yaw and pitch, under spawns.<name>.
			for (int i = 0; i < spawns.xSpawn.size(); ++i) {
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
			try {
				config.save(configFile);
				System.out.println("[bHungerGames] Finished config creation!");
			} catch (IOException e) {
				System.out.println("[bHungerGames] Can't create configfile! See info below:");
				e.printStackTrace();
			}
		} else {
			// Becomes true once any default is added, so an unchanged file is not rewritten.
			boolean shouldUpdate = false;
			for (int i = 0; i < settingsBoolean.settingsBoolean.size(); ++i) {
				Boolean settingB = settingsBoolean.settingsBoolean.get(i);
				String settingBPath = settingsBoolean.settingsBooleanPath.get(i);
				// A path counts as present when it holds any value, even one of another type, so a
				// setting edited to a string is kept as it is.
				if (config.get(settingBPath) != null)
					continue;
				config.set(settingBPath, settingB);
				shouldUpdate = true;
			}
			for (int i = 0; i < settingsString.settingsString.size(); ++i) {
				String settingS = settingsString.settingsString.get(i);
				String settingSPath = settingsString.settingsStringPath.get(i);
				if (config.get(settingSPath) != null)
					continue;
				config.set(settingSPath, settingS);
				shouldUpdate = true;
			}
			for (int i = 0; i < messages.message.size(); ++i) {
				String msg = messages.message.get(i);
				String msgPath = messages.messagePath.get(i);
				if (config.get(msgPath) != null)
					continue;
				config.set(msgPath, msg);
				shouldUpdate = true;
			}
			for (int i = 0; i < spawns.xSpawn.size(); ++i) {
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
				// Each of the five spawn keys is checked on its own, so a spawn missing only its
				// pitch gets just that key filled in.
				if (config.get(xsp) == null) {
					config.set(xsp, xs);
					shouldUpdate = true;
				}
				if (config.get(ysp) == null) {
					config.set(ysp, ys);
					shouldUpdate = true;
				}
				if (config.get(zsp) == null) {
					config.set(zsp, zs);
					shouldUpdate = true;
				}
				if (config.get(yawp) == null) {
					config.set(yawp, yaw);
					shouldUpdate = true;
				}
				if (config.get(pitchp) != null)
					continue;
				config.set(pitchp, pitch);
				shouldUpdate = true;
			}
			if (shouldUpdate) {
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
