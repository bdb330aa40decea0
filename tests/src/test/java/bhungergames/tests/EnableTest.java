/*
 * Checks, for each part in Part.ALL, what enabling writes to config.yml and chests.yml, how a
 * hand-written config.yml is merged with the defaults, and how the bhungergames command answers
 * bare, unknown and reload sub-commands. Each test builds a fresh Part, types console or player
 * lines and matches the printed text. Parts 001 and 002 have extra config keys, checked only for
 * them through part.is.
 */
package bhungergames.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;

/** Jobs 1 to 3: enable and disable, the bare and unknown sub-commands, reload; and the config rules. */
public class EnableTest {

	@Test
	public void enableWritesEveryDefaultAndDisableLogs() throws Exception {
		for (String name : Part.ALL) {
			Part part = new Part(name);
			YamlConfiguration config = part.config();
			assertEquals(name, true, config.get("settings.OneSteakOnJoin"));
			assertEquals(name, true, config.get("settings.PickUp"));
			assertEquals(name, "world", config.get("settings.world"));
			assertEquals(name, "The battle has begun!", config.get("messages.BattleStart"));
			// Exact doubles are compared, so any rounding when the defaults are written fails
			// here; spawns.spawn.x is also the first number of Part.LOBBY, where joiners land.
			assertEquals(name, 29.300000011920908, config.get("spawns.redstonetorch.x"));
			assertEquals(name, 32.447212057277056, config.get("spawns.spawn.x"));
			for (int i = 1; i <= 24; i++) {
				// A pitch stored as a whole number would load as an Integer, so this requires each
				// of the 24 arena spawns to be written as a double.
				assertTrue(name + " spawn " + i, config.get("spawns." + i + ".pitch") instanceof Double);
				// no two arena spawns put players on the same spot
				for (int j = 1; j < i; j++) {
					double dx = config.getDouble("spawns." + i + ".x") - config.getDouble("spawns." + j + ".x");
					double dz = config.getDouble("spawns." + i + ".z") - config.getDouble("spawns." + j + ".z");
					// Distance is measured in the horizontal plane only, so two spawns at
					// different heights but within 2 blocks of each other still fail.
					assertTrue(name + " spawns " + j + " and " + i, Math.hypot(dx, dz) > 2);
				}
			}
			if (part.is("001")) {
				// The default of 12 ticks matches the wait 11 then wait 1 split in RoundTest,
				// where the torch turns to wire.
				assertEquals(12, config.get("settings.RedstoneTorchTicks"));
			} else {
				assertNull(name, config.get("settings.RedstoneTorchTicks"));
			}
			if (part.is("002")) {
				assertEquals("joined the game.", config.get("messages.JoinMessage"));
			}
			// chests.yml must exist straight after enable, before any saveChests call.
			assertTrue(name, new File(part.dir, "plugins/bHungerGames/chests.yml").isFile());
			// all() reads from offset 0 because the enable line is printed while the Part
			// constructor loads the plugin, before any typed line.
			part.has(part.all(), "bHungerGames Version 1.0 Enabled!");
			part.has(part.stop(), "bHungerGames Disabled!");
		}
	}

	@Test
	public void handEditedConfigKeepsItsValuesAndGainsMissingKeys() throws Exception {
		// Only three keys are given by hand; every other key must come from the defaults without
		// overwriting these three.
		String edited = "settings:\n  OneSteakOnJoin: false\nmessages:\n  BattleStart: Fight!\nspawns:\n  spawn:\n    x: 5.0\n";
		for (String name : Part.ALL) {
			Part part = new Part(name, edited);
			YamlConfiguration config = part.config();
			assertEquals(name, false, config.get("settings.OneSteakOnJoin"));
			assertEquals(name, "Fight!", config.get("messages.BattleStart"));
			assertEquals(name, 5.0, config.get("spawns.spawn.x"));
			// spawns.spawn.y was absent from the edited file, so the default 40.0 is filled in
			// beside the edited x of 5.0.
			assertEquals(name, 40.0, config.get("spawns.spawn.y"));
			assertEquals(name, true, config.get("settings.BlockBreak"));
			assertEquals(name, "Argument not found!", config.get("messages.ArgNotFound"));
			part.join("alice", "bob");
			// carol joins the server but not the round, so she lands on the merged lobby spawn:
			// the edited x of 5.0 with the default y and z.
			part.has(part.type("carol joins", "look carol", "look alice"), "carol: world, 5.0 40.0 1.477693793484974", "inventory [] ");
			// 120 ticks after start is when the begun message is broadcast (see RoundTest), here
			// with the edited text.
			part.has(part.type("bhungergames start", "wait 120"), "Fight!");
		}
	}

	@Test
	public void bareCommandShowsVersionAndUnknownSubCommandAnswersArgNotFound() throws Exception {
		for (String name : Part.ALL) {
			Part part = new Part(name);
			part.has(part.type("bhungergames"), "[console] [bHungerGames] bHungerGames Version 1.0");
			// A player gets the same answer to an unknown sub-command as the console does.
			part.has(part.type("alice joins", "alice /bhungergames nothing"), "[alice]", "Argument not found!");
			part.has(part.type("bhungergames nothing"), "Argument not found!");
			// otherplugin is not a registered command, so the server itself answers.
			part.has(part.type("otherplugin"), "Unknown command");
		}
	}

	@Test
	public void reloadDisablesAndEnablesAgainOnlyWithPermission() throws Exception {
		for (String name : Part.ALL) {
			Part part = new Part(name);
			// Reload from the console prints the disable line, then the enable line, then its own
			// completion line.
			part.has(part.type("bhungergames reload"), "bHungerGames Disabled!", "bHungerGames Version 1.0 Enabled!",
					"[console] [bHungerGames] Reload complete");
			// alice has no grants, so reload is refused for her.
			part.has(part.type("alice joins", "alice /bhungergames reload"), "[alice]", "You don't have permissions!");
		}
	}
}
