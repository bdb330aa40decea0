// Stand-in for the Bukkit API (no registry here serves it): only what the plug-in calls.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;

public class Block {
	private final int x, y, z;
	private Material type = Material.AIR;
	private Inventory inventory;

	public Block(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
		inventory = type == Material.CHEST ? new Inventory(27) : null;
	}

	public int getTypeId() {
		return type.getId();
	}

	/** A chest's state is a Chest holding this block's own live inventory. */
	public BlockState getState() {
		return inventory != null ? new Chest(inventory) : new BlockState();
	}
}
