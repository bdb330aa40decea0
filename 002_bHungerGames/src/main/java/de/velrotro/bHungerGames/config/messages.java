/*
 * Holds the plugin's chat prefixes and its default message texts, kept as two parallel static
 * lists filled once by the static initializer. Entry i of messagePath is a config key made from
 * the "messages." prefix and a short name, and entry i of message is that key's default English
 * text. The listener elsewhere reads texts back with config keys of the same "messages.X" form and
 * prepends Info to in-battle death messages.
 */
package de.velrotro.bHungerGames.config;

import de.velrotro.bHungerGames.bhungergames;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;

public class messages {
	
		bhungergames plugin;		
		/**
		 * Colour codes give a dark red bracketed tag around a green name and end on yellow, so
		 * text appended after it shows yellow.
		 */
		public String Info = ChatColor.DARK_RED + "[" + ChatColor.GREEN + "bHungerGames" +ChatColor.DARK_RED + "] " + ChatColor.YELLOW;
		/**
		 * Plain prefix with no colour codes.
		 */
		public String Log = "[bHungerGames] ";
		public static String messagesPath = "messages.";
		/**
		 * message and messagePath must stay index-aligned, and addMessage is the only place shown
		 * that fills them; adding a name twice appends a second pair.
		 */
		public static List<String> message = new ArrayList<String>();
		public static List<String>messagePath = new ArrayList<String>();
	
	public messages (bhungergames pl){
	}
	
	/**
	 * Appends the text and its prefixed key at the same index, e.g. addMessage("SpawnSet", "was
	 * set.") stores key "messages.SpawnSet".
	 */
	public static void addMessage(String path,  String messages){
		message.add(messages);
		messagePath.add(messagesPath + path);
	}
	
	static {
		// Runs once when the class is loaded, and the call order here fixes the list indices.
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
		addMessage("JoinMessage", "joined the game.");
		addMessage("LeaveMessage", "left the game.");	}
}
