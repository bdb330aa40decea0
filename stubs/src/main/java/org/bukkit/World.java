// Stand-in for the Bukkit API (no registry here serves it): a world of blocks kept in memory.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
	private final Server server;
	private final String name;
	private final Map<String, Block> blocks = new HashMap<String, Block>();

	public World(Server server, String name) {
		this.server = server;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** The block the location lies in: each coordinate is floored. */
	public Block getBlockAt(Location loc) {
		return getBlockAt((int) Math.floor(loc.getX()), (int) Math.floor(loc.getY()), (int) Math.floor(loc.getZ()));
	}

	public Block getBlockAt(int x, int y, int z) {
		String key = x + " " + y + " " + z;
		Block block = blocks.get(key);
		if (block == null) {
			block = new Block(x, y, z);
			blocks.put(key, block);
		}
		return block;
	}

	public void strikeLightning(Location loc) {
		server.print("lightning at " + loc.getX() + " " + loc.getY() + " " + loc.getZ());
	}
}
