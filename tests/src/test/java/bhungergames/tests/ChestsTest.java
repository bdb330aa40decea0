package bhungergames.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Chest;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

/** Job 20: saveChests records the chests around a point with their contents, loadChests puts them back. */
public class ChestsTest {

	@Test
	public void savedChestsAreRefilled() throws Exception {
		for (String name : Part.ALL) {
			Part part = new Part(name);
			World world = part.server.getServer().getWorld("world");
			Material[] items = { Material.COOKED_BEEF, Material.STONE, Material.LEAVES };
			for (int i = 0; i < 3; i++) {
				part.type("setblock " + i + " 10 " + i + " chest");
				chest(world, i).addItem(new ItemStack(items[i], i + 1));
			}
			Object chests = part.plugin.getClass().getField("chests").get(part.plugin);
			// a second scan of the same area replaces the first one's records
			for (int scan = 0; scan < 2; scan++) {
				chests.getClass().getMethod("saveChests", Location.class, int.class).invoke(chests, new Location(world, 1.5, 64, 1.5), 8);
			}
			String yml = new String(Files.readAllBytes(new File(part.dir, "plugins/bHungerGames/chests.yml").toPath()), "UTF-8");
			assertTrue(name + yml, yml.contains("chest2:") && yml.contains("type: LEAVES") && !yml.contains("chest3:") && !yml.contains("null"));
			for (int i = 0; i < 3; i++) {
				chest(world, i).clear();
			}
			chests.getClass().getMethod("loadChests").invoke(chests);
			assertEquals(name, "[COOKED_BEEF x1]", chest(world, 0).toString());
			assertEquals(name, "[STONE x2]", chest(world, 1).toString());
			// the last chest takes inventory day - 1 by the rotation, and saveChests sets the day to 1
			assertEquals(name, "[COOKED_BEEF x1]", chest(world, 2).toString());
		}
	}

	private static Inventory chest(World world, int i) {
		return ((Chest) world.getBlockAt(i, 10, i).getState()).getInventory();
	}
}
