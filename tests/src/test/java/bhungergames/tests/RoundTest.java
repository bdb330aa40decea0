/*
 * Plays rounds through the join, leave, start, finish, ready and spectate sub-commands and through
 * deaths and quits, checking the broadcasts, inventories, positions and torch block each step
 * leaves. Part 001 draws arena spawns at random, so its spawns are checked through config.yml,
 * while 002 and 003 hand out SPAWN1 then SPAWN2 in order. Time moves only through typed wait
 * lines, so tick counts after start are exact: wire at 12 ticks, battle begun at 120. Two tests
 * run only parts 001 and 003.
 */
package bhungergames.tests;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Jobs 6 to 13: join, leave, start, finish, ready, spectate, death and quit in a round. */
public class RoundTest {

	@Test
	public void joinEmptiesTheInventoryGivesSteakAndSendsToAnArenaSpawn() throws Exception {
		for (String name : Part.ALL) {
			Part part = new Part(name);
			// alice is in creative before she joins, so the SURVIVAL check shows the join resets
			// her game mode.
			part.type("alice joins", "alice gamemode creative");
			part.has(part.join("alice", "bob"), "[alice]", "You joined the battle!", "[bob]");
			String alice = part.look("alice"), bob = part.look("bob");
			part.has(alice, "SURVIVAL, health 20.0, food 20, inventory [COOKED_BEEF x1] armour [AIR x0, AIR x0, AIR x0, AIR x0]");
			if (part.is("001")) {
				// a free spawn of 1..24 drawn at random
				String a = alice.split(", ")[1], b = bob.split(", ")[1];
				// spawnAt gives 0 when no spawn matches, and spawns.0.x is absent, so getDouble
				// yields 0 and this fails.
				assertTrue(alice, part.config().getDouble("spawns." + spawnAt(part, a) + ".x") != 0);
				assertNotEquals(spawnAt(part, a), spawnAt(part, b));
			} else {
				part.has(alice, Part.SPAWN1);
				part.has(bob, Part.SPAWN2);
			}
			part.has(part.type("alice /bhungergames join"), "You are already in the battle!");
			// a spawn freed by a leave goes to the next joiner, never one still held
			part.type("alice /bhungergames leave");
			String dave = part.join("dave") + part.look("dave");
			// dave must not land where bob still stands; in 002 and 003 he takes alice's freed
			// SPAWN1.
			part.lacks(dave, bob.split(", ")[1]);
			if (!part.is("001")) {
				part.has(dave, "dave: world, " + Part.SPAWN1);
			}
			part.type("bhungergames start");
			// Once the round has started, a join is refused with this message.
			part.has(part.join("carol"), "[carol]", "The battle has just begun!");
		}
	}

	/**
	 * Matches a position by its x alone, printed as Double.toString like look prints it; returns 0
	 * when none of spawns 1 to 24 matches, and reloads config.yml on each try.
	 */
	private static int spawnAt(Part part, String position) {
		for (int i = 1; i <= 24; i++) {
			if (position.startsWith(part.config().getDouble("spawns." + i + ".x") + " ")) {
				return i;
			}
		}
		return 0;
	}

	@Test
	public void joinStopsAt24Players() throws Exception {
		for (String name : Part.ALL) {
			Part part = new Part(name);
			for (int i = 1; i <= 24; i++) {
				part.has(part.join("p" + i), "You joined the battle!");
			}
			// The 25th join is refused.
			part.has(part.join("p25"), "[p25]", "A Maximum 24 players can battle!");
			part.type("bhungergames start", "bhungergames finish");
			// After start and finish the 24 players no longer fill the round, so p25's join goes
			// through.
			part.has(part.type("p25 /bhungergames join"), "[p25]", "You joined the battle!");
		}
	}

	@Test
	public void leaveSendsToTheLobbyAndTellsTheRestOrTheWinner() throws Exception {
		for (String name : Part.ALL) {
			Part part = new Part(name);
			part.join("alice", "bob");
			// before the start the one left is no winner and stays in
			part.lacks(part.type("bob /bhungergames leave"), "has won");
			part.has(part.type("alice /bhungergames join"), "You are already in the battle!");
			part.join("bob", "carol");
			part.type("bhungergames start");
			// With three in a started round, carol leaving leaves two alive and sends her to the
			// lobby.
			part.has(part.type("carol /bhungergames leave", "look carol"), "2 players are still alive!", "You left the battle!",
					"carol: world, " + Part.LOBBY);
			part.has(part.type("carol /bhungergames leave"), "You aren't in the battle!");
			// bob leaving leaves alice alone, so she is broadcast as winner and sent to the lobby.
			part.has(part.type("bob /bhungergames leave", "look alice"), "[broadcast]", "alice has won the battle!",
					"alice: world, " + Part.LOBBY);
		}
	}

	@Test
	public void startWarnsThenTurnsTheTorchToWireAndAnnouncesTheBattle() throws Exception {
		for (String name : Part.ALL) {
			Part part = new Part(name);
			part.join("alice");
			// A start with only one joined player is refused.
			part.has(part.type("bhungergames start"), "There must be at least 2 players in the battle to begin!");
			part.join("bob");
			// Right after start the block under the default spawns.redstonetorch, x 29.3 so block
			// 29, is still a torch.
			part.has(part.type("bhungergames start", "block 29 32 -5"), "[broadcast]", "The battle begins in 3 seconds!",
					"block 29 32 -5 REDSTONE_TORCH_ON");
			part.has(part.type("wait 11", "block 29 32 -5"), "REDSTONE_TORCH_ON");
			// 11 ticks keep the torch and the 12th turns it to wire, the default delay.
			part.has(part.type("wait 1", "block 29 32 -5"), "REDSTONE_WIRE");
			part.lacks(part.type("wait 107"), "The battle has begun!");
			// 107 more ticks bring the count to 119 with no begun message; tick 120 broadcasts it
			// with the coloured prefix.
			part.has(part.type("wait 1"), "[broadcast] \u00a74[\u00a7abHungerGames\u00a74] \u00a7eThe battle has begun!");
			// A second start during a round is refused.
			part.has(part.type("bhungergames start"), "The battle has just begun!");
			// a torch spawn set after the enable: the wire replaces the torch placed there
			part.type("bhungergames finish", "carol joins", "carol grant bhungergames.setspawn", "carol moves 5 70 5",
					"carol /bhungergames setspawn redstonetorch");
			part.join("alice", "bob");
			part.type("bhungergames start", "wait 12");
			part.has(part.type("block 5 70 5"), "block 5 70 5 REDSTONE_WIRE");
		}
	}

	@Test
	public void part001TakesTheTorchDelayFromTheSettings() throws Exception {
		Part part = new Part("001", "settings:\n  RedstoneTorchTicks: 30\n");
		part.join("alice", "bob");
		// With 30 ticks from settings, 29 keep the torch and the 30th turns it to wire.
		part.has(part.type("bhungergames start", "wait 29", "block 29 32 -5"), "REDSTONE_TORCH_ON");
		part.has(part.type("wait 1", "block 29 32 -5"), "REDSTONE_WIRE");
	}

	@Test
	public void finishSendsEveryoneToTheLobby() throws Exception {
		for (String name : Part.ALL) {
			Part part = new Part(name);
			part.join("alice", "bob");
			// Finish before a round has started is refused.
			part.has(part.type("bhungergames finish"), "The battle hasn't started yet!");
			part.has(part.type("bhungergames start", "bhungergames finish", "look alice", "look bob"), "The fight has ended!",
					"alice: world, " + Part.LOBBY, "bob: world, " + Part.LOBBY);
			part.has(part.join("carol"), "You joined the battle!");
		}
	}

	@Test
	public void readyStartsOnceEveryJoinedPlayerIsReady() throws Exception {
		for (String name : Part.ALL) {
			Part part = new Part(name);
			part.join("alice", "bob");
			String one = part.type("alice /bhungergames ready");
			part.has(one, "You are now ready!");
			// With one of two players ready, no countdown starts.
			part.lacks(one, "begins in 3 seconds");
			// r is accepted as ready; alice needs the commands grant because ready players'
			// commands are blocked (see RulesTest).
			part.has(part.type("alice grant bhungergames.commands", "alice /bhungergames r"), "You are already ready!");
			// bob's ready makes all joined players ready, which starts the countdown; 120 ticks
			// later the battle has begun and the torch is wire.
			part.has(part.type("bob /bhungergames r", "wait 120", "block 29 32 -5"), "The battle begins in 3 seconds!",
					"The battle has begun!", "REDSTONE_WIRE");
		}
	}

	@Test
	public void spectateSendsAnOutsiderToTheLobbyWhileARoundRuns() throws Exception {
		for (String name : new String[] { "001", "003" }) {
			Part part = new Part(name);
			part.join("alice", "bob");
			part.type("carol joins", "carol grant bhungergames.join", "carol moves 3 3 3");
			// spec is accepted as spectate, and it is refused before a start.
			part.has(part.type("carol /bhungergames spec"), "The battle hasn't started yet!");
			// carol is not in the round, so spectating moves her from 3 3 3 to the lobby.
			part.has(part.type("bhungergames start", "carol /bhungergames spectate", "look carol"), "carol: world, " + Part.LOBBY);
		}
	}

	@Test
	public void deathTakesAPlayerOutAndTheLastOneWins() throws Exception {
		for (String name : Part.ALL) {
			Part part = new Part(name);
			part.join("alice", "bob", "carol");
			// a death before the start does not start the round
			part.type("erin joins", "erin grant bhungergames.join", "erin /bhungergames join", "erin dies");
			part.has(part.join("frank"), "[frank]", "You joined the battle!");
			// erin and frank leave, so the round starts with alice, bob and carol.
			part.type("erin /bhungergames leave", "frank /bhungergames leave");
			part.type("bhungergames start", "wait 120");
			// carol's death is broadcast with the prefix, strikes lightning, leaves two alive and
			// puts her in creative.
			part.has(part.type("carol dies", "look carol"), "\u00a74[\u00a7abHungerGames\u00a74] \u00a7ecarol died!", "lightning at ",
					"2 players are still alive!", "CREATIVE");
			part.has(part.type("bob dies", "look alice"), "alice has won the battle!", "alice: world, " + Part.LOBBY);
			if (!part.is("001")) {
				// After the win the spawns are free again, so bob's new join gets SPAWN1 in 002
				// and 003.
				part.has(part.join("bob") + part.look("bob"), "bob: world, " + Part.SPAWN1);
			}
			String plain = part.type("dave joins", "dave dies");
			part.has(plain, "\u00a7edave died!");
			// dave is in no round, so his death message carries no plugin prefix.
			part.lacks(plain, "bHungerGames");
		}
	}

	@Test
	public void quittingTakesAPlayerOutOfTheRound() throws Exception {
		for (String name : Part.ALL) {
			Part part = new Part(name);
			part.join("alice", "bob", "carol");
			String quit = part.type("carol quits");
			if (part.is("002")) {
				// Only part 002 broadcasts a leave message on quit.
				part.has(quit, "\u00a7ecarol left the game.");
			}
			// carol's quit before start already took her out, so bob's quit after start leaves
			// only alice.
			part.has(part.type("bhungergames start", "bob quits", "look alice"), "alice has won the battle!", "alice: world, " + Part.LOBBY);
		}
	}

	/**
	 * The 20-second timeout turns a join that never returns into a failure.
	 */
	@Test(timeout = 20000)
	public void spawnSlotsOfPlayersWhoQuitOrLeaveAreFreed() throws Exception {
		for (String name : Part.ALL) {
			Part part = new Part(name);
			for (int i = 1; i <= 23; i++) {
				part.join("p" + i);
			}
			part.type("p23 quits");
			// 23 joined, p23 quits to leave 22, then p24 makes 23 and p25 makes the full 24, which
			// only works if p23's slot was freed.
			part.has(part.join("p24", "p25"), "[p25] \u00a74[\u00a7abHungerGames\u00a74] \u00a7eYou joined the battle!");
			part.type("p25 /bhungergames leave");
			// p25 leaving drops the count to 23, so p26 takes the freed slot as the 24th.
			part.has(part.join("p26"), "[p26] \u00a74[\u00a7abHungerGames\u00a74] \u00a7eYou joined the battle!");
		}
	}

	@Test(timeout = 20000)
	public void part003TakesRoundAfterRound() throws Exception {
		Part part = new Part("003");
		// 15 rounds of two joins is 30 joins, more than the 24 slots, so each win must free its
		// players' spawns.
		for (int round = 1; round <= 15; round++) {
			part.has(part.join("alice", "bob"), "[bob] \u00a74[\u00a7abHungerGames\u00a74] \u00a7eYou joined the battle!");
			part.has(part.type("bhungergames start", "bob dies"), "alice has won the battle!");
		}
	}
}
