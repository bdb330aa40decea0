// Stand-in for the Bukkit API (no registry here serves it): enables and disables a loaded plug-in.
package org.bukkit.plugin;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginLoader {
	public void enablePlugin(Plugin plugin) {
		((JavaPlugin) plugin).onEnable();
	}

	public void disablePlugin(Plugin plugin) {
		((JavaPlugin) plugin).getServer().getPluginManager().unregisterEvents(plugin);
		((JavaPlugin) plugin).onDisable();
	}
}
