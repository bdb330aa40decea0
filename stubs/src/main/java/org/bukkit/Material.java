// Stand-in for the Bukkit API (no registry here serves it): the materials the plug-in names, with their old numeric ids.
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), LEAVES(18), BROWN_MUSHROOM(39), RED_MUSHROOM(40), CHEST(54), REDSTONE_WIRE(55),
	REDSTONE_TORCH_ON(76), VINE(106), COOKED_BEEF(364);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public static Material getMaterial(int id) {
		for (Material m : values()) {
			if (m.id == id) {
				return m;
			}
		}
		return null;
	}
}
