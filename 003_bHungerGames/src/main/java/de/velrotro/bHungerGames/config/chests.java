/*
 * Records chest blocks found in a square area of a world into chests.yml and later refills those
 * chests from it. saveChests writes entries under the keys chests.chest0, chests.chest1 and so on,
 * with no gaps, because getNewId and loadChests stop counting at the first missing index. The file
 * also holds world.info.day, which resetConfig sets to 1 and loadChests reads to pick which stored
 * inventory each chest receives.
 */
package de.velrotro.bHungerGames.config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class chests {

	World w;
	private File chestfile;
	public FileConfiguration chestyml;
	private Plugin pl;

	public chests(World w, Plugin pl) {
		this.w = w;
		this.pl = pl;
		this.reloadConfig();
	}

	/**
	 * chestfile is null only on the first call, which comes from the constructor and also saves
	 * the file and writes day 1; later calls just re-read the file from disk.
	 */
	public void reloadConfig() {
		boolean mustSave = false;
		if (this.chestfile == null) {
			this.chestfile = new File(this.pl.getDataFolder(), "chests.yml");
			mustSave = true;
		}
		this.chestyml = YamlConfiguration.loadConfiguration(this.chestfile);
		if (mustSave) {
			this.saveConfig();
			resetConfig();

		}
	}

	private void saveConfig() {
		if (this.chestfile == null) {
			return;
		}
		try {
			this.chestyml.save(this.chestfile);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void resetConfig() {
		this.chestfile = new File(this.pl.getDataFolder(), "chests.yml");
		this.chestyml.set("world.info.day", 1);
		this.saveConfig();
	}

	public void saveChest(Block chest) {
		int id = getNewId();
		this.chestyml.set("chests.chest" + id + ".x", chest.getX());
		this.chestyml.set("chests.chest" + id + ".y", chest.getY());
		this.chestyml.set("chests.chest" + id + ".z", chest.getZ());
		this.saveConfig();
		saveInventory(((Chest) chest.getState()).getInventory(), id);
		this.saveConfig();
	}

	public void saveInventory(Inventory i, int id) {
		List<ItemStack> items = new ArrayList<ItemStack>(Arrays.asList(i.getContents()));
		items.removeAll(Collections.singleton(null));
		this.chestyml.set("chests.chest" + id + ".inventory", items);
	}

	/**
	 * Returns the first N with no chests.chestN.x, which is both the entry count and the next free
	 * index: with chest0 to chest2 stored it returns 3.
	 */
	private int getNewId() {
		int i = 0;
		while (true) {
			String str = this.chestyml.getString("chests.chest" + i + ".x");
			if (str == null) {
				break;
			}
			++i;
		}
		return i;
	}

	public void saveChests(Location loc, int radius) {
		this.resetConfig();
		// A new scan replaces the chests recorded by an earlier one.
		this.chestyml.set("chests", null);
		// Covers floor(x) - radius/2 up to but excluding floor(x) + radius/2, and the same on z,
		// at heights 0 to 255; radius 10 around x 3.7 gives x -2 to 7.
		for (int x = (int) Math.floor(loc.getX()) - radius / 2; x < (int) Math.floor(loc.getX())
				+ radius / 2; ++x) {
			for (int y = 0; y < 256; ++y) {
				for (int z = (int) Math.floor(loc.getZ()) - radius / 2; z < (int) Math.floor(loc.getZ())
						+ radius / 2; ++z) {
					Block b = this.w.getBlockAt(x, y, z);
					if (b.getType() != Material.CHEST)
						continue;
					this.saveChest(b);
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	public void loadChests() {
		List<Location> locs = new ArrayList<Location>();
		for (int i = 0; i < getNewId(); ++i) {
			locs.add(new Location(this.w, this.chestyml.getInt("chests.chest" + i + ".x"),
					this.chestyml.getInt("chests.chest" + i + ".y"),
					this.chestyml.getInt("chests.chest" + i + ".z")));
		}
		for (int i = 0; i < getNewId(); ++i) {
			// Chest i takes the inventory stored for chest day - 1 once i plus the day reaches the
			// entry count, and its own otherwise: with 5 chests on day 1, chest 4 gets chest0's
			// items.
			List<ItemStack> items = (List<ItemStack>) this.chestyml.get(
					"chests.chest" + (i + this.chestyml.getInt("world.info.day") >= getNewId()
							? this.chestyml.getInt("world.info.day") - 1 : i) + ".inventory");
			try {

				Chest chest = (Chest) this.w.getBlockAt(locs.get(i)).getState();
				chest.getInventory().clear();
				chest.getInventory().addItem(items.toArray(new ItemStack[0]));
			} catch (Exception ex) {
			}
		}
	}
}
