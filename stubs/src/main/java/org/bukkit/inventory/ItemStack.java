// Stand-in for the Bukkit API (no registry here serves it): only what the plug-in calls.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
	private final Material type;
	private final int amount;

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public ItemStack(int typeId, int amount) {
		this(Material.getMaterial(typeId), amount);
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	@Override
	public String toString() {
		return type + " x" + amount;
	}
}
