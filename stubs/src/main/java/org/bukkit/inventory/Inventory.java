// Stand-in for the Bukkit API (no registry here serves it): a row of item slots.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

public class Inventory {
	private final ItemStack[] slots;

	public Inventory(int size) {
		slots = new ItemStack[size];
	}

	public void clear() {
		for (int i = 0; i < slots.length; i++) {
			slots[i] = null;
		}
	}

	/** Puts each stack in the first empty slot; like the real API, refuses items with a null element. */
	public void addItem(ItemStack... items) {
		for (ItemStack item : items) {
			if (item == null) {
				throw new IllegalArgumentException("Item cannot be null");
			}
		}
		for (ItemStack item : items) {
			for (int i = 0; i < slots.length; i++) {
				if (slots[i] == null) {
					slots[i] = item;
					break;
				}
			}
		}
	}

	/** A new array of the slots. */
	public ItemStack[] getContents() {
		return slots.clone();
	}

	@Override
	public String toString() {
		List<ItemStack> items = new ArrayList<ItemStack>();
		for (ItemStack item : slots) {
			if (item != null) {
				items.add(item);
			}
		}
		return items.toString();
	}
}
