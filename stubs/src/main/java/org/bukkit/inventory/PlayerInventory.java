// Stand-in for the Bukkit API (no registry here serves it): a player's slots and armour.
package org.bukkit.inventory;

import java.util.Arrays;

public class PlayerInventory extends Inventory {
	private final ItemStack[] armour = new ItemStack[4];

	public PlayerInventory() {
		super(36);
	}

	public void setHelmet(ItemStack item) {
		armour[0] = item;
	}

	public void setChestplate(ItemStack item) {
		armour[1] = item;
	}

	public void setLeggings(ItemStack item) {
		armour[2] = item;
	}

	public void setBoots(ItemStack item) {
		armour[3] = item;
	}

	@Override
	public String toString() {
		return super.toString() + " armour " + Arrays.toString(armour);
	}
}
