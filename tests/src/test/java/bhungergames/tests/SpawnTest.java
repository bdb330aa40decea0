/*
 * Checks the setspawn and spawn sub-commands and where players land on joining the server.
 * setspawn stores the player's position under spawns.<name> in config.yml, and spawn teleports
 * there; console use, a missing name and a missing grant are refused. Joining the server puts the
 * player on the lobby spawn with yaw 90 and pitch 2.
 */
package bhungergames.tests;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Jobs 4, 5 and 14: setspawn, spawn, and the lobby spawn on joining the server. */
public class SpawnTest {

	@Test
	public void setspawnStoresThePositionAndSpawnTeleportsThere() throws Exception {
		for (String name : Part.ALL) {
			Part part = new Part(name);
			part.type("alice joins", "alice grant bhungergames.setspawn", "alice grant bhungergames.spawn", "alice moves 5 70 -3");
			part.has(part.type("alice /bhungergames setspawn arena"), "[alice]", "arena was set.");
			// config.yml is reread here, so the position must be saved as soon as setspawn runs.
			assertEquals(name, 5.0, part.config().get("spawns.arena.x"));
			assertEquals(name, -3.0, part.config().get("spawns.arena.z"));
			part.type("alice moves 1 64 1");
			part.has(part.type("alice /bhungergames spawn arena", "look alice"), "Teleporting you to arena", "alice: world, 5.0 70.0 -3.0");
			// The console has no position to store, so setspawn is refused there.
			part.has(part.type("bhungergames setspawn arena"), "[console] [bHungerGames] You can't use this in the console!");
			// Without a spawn name the argument count is wrong.
			part.has(part.type("alice /bhungergames setspawn"), "Too many / little arguments!");
			part.has(part.type("bob joins", "bob /bhungergames setspawn arena"), "[bob]", "You don't have permissions!");
		}
	}

	@Test
	public void joiningTheServerSendsToTheLobbySpawn() throws Exception {
		for (String name : Part.ALL) {
			Part part = new Part(name);
			String printed = part.type("alice joins", "look alice");
			part.has(printed, "alice: world, " + Part.LOBBY + ", yaw 90.0, pitch 2.0");
			// Only part 002 broadcasts a join message.
			if (part.is("002")) {
				part.has(printed, "\u00a7ealice joined the game.");
			} else {
				part.lacks(printed, "joined the game");
			}
		}
	}
}
