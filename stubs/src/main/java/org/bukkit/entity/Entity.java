// Stand-in for the Bukkit API (no registry here serves it): an entity standing somewhere in a world.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
	private Location location;

	public Entity(Location location) {
		this.location = location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	/** A copy, as in the real API: changing it moves nothing. */
	public Location getLocation() {
		return new Location(location.getWorld(), location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
	}

	public boolean teleport(Location location) {
		this.location = location;
		return true;
	}
}
