// Stand-in for the usage-statistics client, whose service can't be had here: it sends nothing.
package de.velrotro.bHungerGames;

import java.io.IOException;

import org.bukkit.plugin.Plugin;

public class Metrics {
	public Metrics(Plugin plugin) throws IOException {
	}

	public boolean start() {
		return true;
	}
}
