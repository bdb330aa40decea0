/*
 * Holds the default chat texts in static lists filled by a static block, keyed under
 * messages.<name>, which configutil writes into config.yml. It also provides two instance prefixes
 * for output.
 */
package de.velrotro.bHungerGames.config;

import de.velrotro.bHungerGames.bhungergames;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;

public class messages {

	bhungergames plugin;

	public messages(bhungergames plugin) {
	}

	public static String messagesPath = "messages.";
	public static List<String> message = new ArrayList<String>();
	public static List<String> messagePath = new ArrayList<String>();
	/**
	 * Chat prefix: the plugin name in green inside dark red brackets, followed by yellow so the
	 * text after it appears in yellow.
	 */
	public String Info = ChatColor.DARK_RED + "[" + ChatColor.GREEN + "bHungerGames" + ChatColor.DARK_RED + "] "
			+ ChatColor.YELLOW;
	/**
	 * Plain-text counterpart of Info, without colour codes.
	 */
	public String Log = "[bHungerGames] ";

	static {
		addMessage("SpawnSet", "was set.");
		addMessage("Spawn", "Teleporting you to");
		addMessage("NoPerms", "You don't have permissions!");
		addMessage("ArgNotFound", "Argument not found!");
		addMessage("ArgFail", "Too many / little arguments!");
		addMessage("NoPlayer", "You can't use this in the console!");
		addMessage("BattleStart", "The battle has begun!");
		addMessage("BattleStart3Sec", "The battle begins in 3 seconds!");
		addMessage("BattleEnd", "The fight has ended!");
		addMessage("PlayerDeath", "died!");
		addMessage("AlivePlayers", "players are still alive!");
		addMessage("BattleWin", "has won the battle!");
		addMessage("Max24Players", "A Maximum 24 players can battle!");
		addMessage("AlreadyInBattle", "You are already in the battle!");
		addMessage("JustBegun", "The battle has just begun!");
		addMessage("JoinedBattle", "You joined the battle!");
		addMessage("LeftBattle", "You left the battle!");
		addMessage("Min2Players", "There must be at least 2 players in the battle to begin!");
		addMessage("NotStarted", "The battle hasn't started yet!");
		addMessage("NowReady", "You are now ready!");
		addMessage("AlreadyReady", "You are already ready!");
		addMessage("NotInBattle", "You aren't in the battle!");
		addMessage("TookToLong", "took to long to reconnect.");
	}

	/**
	 * Appends the text and its full path at the same index of the two lists; a repeated name adds
	 * a second pair with the same path.
	 */
	public static void addMessage(String p, String m) {
		message.add(m);
		messagePath.add(messagesPath + p);
	}

}
