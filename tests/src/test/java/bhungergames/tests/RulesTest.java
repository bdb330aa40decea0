/*
 * Checks the event rules by typing player actions and matching the printed allowed, cancelled,
 * damage dealt or damage cancelled replies: damage only among round players during a round, block
 * break and place and item drop and pickup under settings and permissions, frozen movement before
 * the round is active, blocked commands for ready players, and the arena world setting. Each test
 * builds fresh Parts, some with a hand-written config.yml, and branches on part.is where parts
 * differ.
 */
package bhungergames.tests;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Jobs 15 to 19: damage, block and item rules, the move freeze, the command block and the arena world. */
public class RulesTest {

	@Test
	public void damageGoesOnlyBetweenRoundPlayers() throws Exception {
		for (String name : Part.ALL) {
			Part part = new Part(name);
			part.join("alice", "bob");
			part.type("carol joins");
			// 001 stops all damage to players while no round runs
			String idle = part.is("001") ? "damage cancelled" : "damage dealt";
			part.has(part.type("alice hits bob"), idle);
			part.has(part.type("carol falls"), idle);
			part.type("bhungergames start");
			part.has(part.type("alice hits bob"), "damage dealt");
			part.has(part.type("carol falls"), "damage dealt");
			// carol is on the server but not in the round, so damage between her and a round
			// player is cancelled in both directions.
			part.has(part.type("carol hits alice"), "damage cancelled");
			part.has(part.type("alice hits carol"), "damage cancelled");
			if (!part.is("002")) {
				// Mob damage is checked for parts 001 and 003 only.
				part.has(part.type("alice hits mob"), "damage dealt");
				part.has(part.type("carol hits mob"), "damage cancelled");
				part.has(part.type("mob hits alice"), "damage dealt");
				part.has(part.type("mob hits carol"), "damage cancelled");
			}
		}
	}

	@Test
	public void blocksAndItemsFollowTheSettingsAndPermissions() throws Exception {
		for (String name : Part.ALL) {
			Part part = new Part(name);
			part.join("alice");
			part.type("carol joins", "setblock 1 1 1 stone");
			// carol has no break grant, so the stone stays.
			part.has(part.type("carol breaks 1 1 1", "block 1 1 1"), "cancelled", "block 1 1 1 STONE");
			for (String free : new String[] { "leaves", "brown_mushroom", "red_mushroom", "vine" }) {
				// These four blocks can be broken without the grant and each turns to air.
				part.has(part.type("setblock 2 1 1 " + free, "carol breaks 2 1 1", "block 2 1 1"), "allowed", "block 2 1 1 AIR");
			}
			part.has(part.type("carol grant bhungergames.break", "carol breaks 1 1 1", "block 1 1 1"), "allowed", "AIR");
			// Without grants, carol in her default mode may place, drop and pick up.
			part.has(part.type("carol places 3 1 1 stone", "carol drops", "carol picks up"), "allowed\nallowed\nallowed");
			// In creative, a player outside the round has all three actions cancelled, and the
			// placed stone never appears.
			part.has(part.type("carol gamemode creative", "carol places 4 1 1 stone", "block 4 1 1", "carol drops", "carol picks up"),
					"cancelled\nblock 4 1 1 AIR\ncancelled\ncancelled");
			// alice is in the round, so creative does not limit her.
			part.has(part.type("alice gamemode creative", "alice places 5 1 1 stone", "alice drops", "alice picks up"),
					"allowed\nallowed\nallowed");
			// The three grants lift the creative limit for carol.
			part.has(part.type("carol grant bhungergames.place", "carol grant bhungergames.dropitem", "carol grant bhungergames.pickup",
					"carol places 4 1 1 stone", "carol drops", "carol picks up"), "allowed\nallowed\nallowed");

			// With all four settings false, every action is allowed even for a creative player
			// without grants: these settings turn the rules off rather than forbid the actions.
			part = new Part(name, "settings:\n  BlockBreak: false\n  BlockPlace: false\n  ItemDrop: false\n  PickUp: false\n");
			part.type("carol joins", "carol gamemode creative", "setblock 1 1 1 stone");
			part.has(part.type("carol breaks 1 1 1", "carol places 4 1 1 stone", "carol drops", "carol picks up"),
					"allowed\nallowed\nallowed\nallowed");
		}
	}

	@Test
	public void joinedPlayersCannotMoveUntilTheRoundIsActive() throws Exception {
		for (String name : new String[] { "001", "003" }) {
			Part part = new Part(name);
			part.join("alice", "bob");
			part.has(part.type("alice moves 1 2 3"), "cancelled");
			// The cancelled move leaves alice where she was.
			part.lacks(part.look("alice"), "1.0 2.0 3.0");
			// carol is not in the round, so she moves freely.
			part.has(part.type("carol joins", "carol moves 1 2 3"), "allowed");
			// Right after start, with no wait, alice may move.
			part.has(part.type("bhungergames start", "alice moves 1 2 3", "look alice"), "allowed", "alice: world, 1.0 2.0 3.0");
		}
	}

	@Test
	public void readyRoundPlayersCannotRunCommandsWithoutPermission() throws Exception {
		for (String name : new String[] { "001", "003" }) {
			Part part = new Part(name);
			part.join("alice", "bob", "carol");
			part.type("alice /bhungergames ready");
			// alice is ready, so her command is blocked; bob is not ready and his runs.
			part.has(part.type("alice /bhungergames"), "command blocked");
			part.has(part.type("bob /bhungergames"), "[bob]", "bHungerGames Version 1.0");
			part.has(part.type("alice grant bhungergames.commands", "alice /bhungergames"), "[alice]", "bHungerGames Version 1.0");
		}
	}

	@Test
	public void theArenaWorldFallsBackToWorldAndOtherWorldsAreLeftAlone() throws Exception {
		for (String name : new String[] { "001", "003" }) {
			Part part = new Part(name, "settings:\n  world: nowhere\n");
			// An unknown world name falls back to world, and the fallback is written back to
			// config.yml.
			part.has(part.all(), "Changed the world to default: world");
			assertEquals(name, "world", part.config().get("settings.world"));
			part.has(part.type("alice joins", "look alice"), "alice: world, " + Part.LOBBY);

			part = new Part(name, "settings:\n  world: world_nether\n");
			// With world_nether as arena, a joiner in the default world is left at 0 64 0 and may
			// break blocks.
			part.has(part.type("alice joins", "look alice"), "alice: world, 0.0 64.0 0.0");
			part.has(part.type("setblock 1 1 1 stone", "alice breaks 1 1 1"), "allowed");
			// bob, joining in world_nether, is sent to the lobby coordinates there and his break
			// is cancelled.
			part.has(part.type("bob joins world_nether", "look bob", "bob breaks 1 1 1"), "bob: world_nether, " + Part.LOBBY, "cancelled");
		}
	}
}
