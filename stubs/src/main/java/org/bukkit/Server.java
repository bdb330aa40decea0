// Stand-in for the Bukkit server (no registry here serves it): its worlds, plug-in manager, scheduler and output.
package org.bukkit;

import java.io.PrintStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final PrintStream out;
	private final Map<String, World> worlds = new LinkedHashMap<String, World>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();

	public Server(PrintStream out, String... worldNames) {
		this.out = out;
		for (String name : worldNames) {
			worlds.put(name, new World(this, name));
		}
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public void broadcastMessage(String message) {
		print("[broadcast] " + message);
	}

	/** Prints one line of what the server shows. */
	public void print(String line) {
		out.println(line);
		out.flush();
	}
}
