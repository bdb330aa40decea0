/*
 * Runs a Bukkit Hunger Games style round from a single /bhungergames command and keeps the round's
 * state in shared fields. A join clears the player's inventory and armour, puts them in survival,
 * and teleports them to a numbered arena spawn read from config.yml. A round starts by the start
 * command, or by itself once every joined player is ready. It ends when finish is run or when a
 * leave leaves one player. At the end all remaining players go back to the lobby spawn and the
 * player lists and spawn map are emptied.
 */
package de.velrotro.bHungerGames;

import de.velrotro.bHungerGames.config.chests;
import de.velrotro.bHungerGames.config.configutil;
import de.velrotro.bHungerGames.config.messages;
import de.velrotro.bHungerGames.events.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Logger;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class bhungergames extends JavaPlugin implements Listener {
	public messages message;
	public configutil configUtil;
	public chests chests;
	/**
	 * True from the moment a start countdown begins until finish or a last-player-standing end;
	 * while true, join and ready are refused with JustBegun and start reports JustBegun.
	 */
	public boolean active;
	public String version;
	/**
	 * Scratch counter for spawn numbering; join recomputes it from usedspawns each time, so its
	 * value between joins matters only until the next join.
	 */
	public int countp;
	public Logger log;
	public PluginDescriptionFile pluginyml;
	/**
	 * Players in the current round, in join order; leave removes a player, and when one entry is
	 * left it is the winner announced by activechecker.
	 */
	public ArrayList<Player> activeplayers = new ArrayList<Player>();
	/**
	 * Joined players who ran ready; once its size equals activeplayers' size and exceeds one, the
	 * round starts.
	 */
	public ArrayList<Player> readyplayers = new ArrayList<Player>();
	/**
	 * The spawn number each joined player holds; join hands out the lowest number not in here.
	 */
	public HashMap<Integer, Player> usedspawns = new HashMap<Integer, Player>();
	/**
	 * Set from activeplayers.size() by onEnable, join, activechecker and finish, and read by join
	 * for the 24-player cap.
	 */
	public int aliveplayers;
	/**
	 * Read in onEnable and again by each start, so the delayed wire placement replaces the torch
	 * that start placed.
	 */
	double xTorch, yTorch, zTorch;
	/**
	 * All but BattleStart are reread from config at the top of every command; BattleStart is read
	 * only in onEnable, so a changed text needs a reload.
	 */
	String NoPerms, ArgNotFound, ArgFail, NoPlayer, BattleStart;
	public Player player;

	public void onEnable() {
		this.countp = 1;
		this.active = false;
		registerEvents();
		final PluginDescriptionFile pluginyml = getDescription();
		this.version = pluginyml.getVersion();
		this.log = getLogger();
		this.log.info("bHungerGames Version " + pluginyml.getVersion() + " Enabled!");
		// On a reload through disable and enable this same instance keeps its lists, so the count
		// can be non-zero here.
		this.aliveplayers = activeplayers.size();
		reloadConfig();
		// Read once configutil has written config.yml.
		this.xTorch = this.getConfig().getDouble("spawns..redstonetorch.x");
		this.yTorch = this.getConfig().getDouble("spawns..redstonetorch.y");
		this.zTorch = this.getConfig().getDouble("spawns..redstonetorch.z");
		this.BattleStart = this.getConfig().getString("messages.BattleStart");
	}

	public void onDisable() {
		this.log.info("bHungerGames Disabled!");
	}

	public void registerEvents() {
		// The chest helper is bound to the world named "world", and the listener gets this plugin
		// so it can reach the shared lists.
		chests = new chests(getServer().getWorld("world"), this);
		this.message = new messages(this);
		this.configUtil = new configutil(this);
		getServer().getPluginManager().registerEvents(new events(this), this);
	}

	/**
	 * Players get the Info prefix and the console gets the Log prefix, both taken from the
	 * messages helper.
	 */
	public void message(CommandSender sender, String Message) {
		if (sender instanceof Player) {
			sender.sendMessage(message.Info + Message);
		} else {
			sender.sendMessage(message.Log + Message);
		}
	}

	/**
	 * Called after someone leaves; with exactly one player left a running round ends and that
	 * player is announced, with several left the count is broadcast, and with zero, or one before
	 * the start, nothing happens.
	 */
	public void activechecker() {
		aliveplayers = activeplayers.size();
		if (aliveplayers == 1 && this.active) {
			this.active = false;
			getServer().broadcastMessage(message.Info + this.getConfig().getString("messages.BattleEnd"));
			getServer().broadcastMessage(
					message.Info + activeplayers.get(0).getName() + " "
							+ this.getConfig().getString("messages.BattleWin"));
			// With one player left this loop sends only the winner back to the lobby spawn, before
			// the lists are cleared.
			for (int i = 0; i < activeplayers.size(); i++) {
				final Player player = activeplayers.get(i);
				tpSpawn(player);
			}
			activeplayers.clear();
			readyplayers.clear();
			usedspawns.clear();
		} else if (aliveplayers > 1) {
			getServer().broadcastMessage(
					message.Info + aliveplayers + " "
							+ this.getConfig().getString("messages.AlivePlayers"));
		}
	}

	/**
	 * Lobby spawn lookup; used for the winner, for leavers and for everyone on finish.
	 */
	public void tpSpawn(Player spawnedplayer) {
		final double xSpawn = this.getConfig().getDouble("spawns..spawn.x");
		final double ySpawn = this.getConfig().getDouble("spawns..spawn.y");
		final double zSpawn = this.getConfig().getDouble("spawns..spawn.z");
		final double yawCoords = this.getConfig().getDouble("spawns..spawn.yaw");
		final double pitchCoords = this.getConfig().getDouble("spawns..spawn.pitch");
		// Yaw and pitch are floored to whole degrees, e.g. a stored yaw of -12.7 becomes -13.0 and
		// a pitch of 45.9 becomes 45.0.
		final float yawSpawn = (int) Math.floor(yawCoords);
		final float pitchSpawn = (int) Math.floor(pitchCoords);
		spawnedplayer.teleport(new Location(spawnedplayer.getWorld(), xSpawn, ySpawn, zSpawn, yawSpawn, pitchSpawn));
	}

	public boolean onCommand(final CommandSender sender, Command cmd, String label, String[] args) {
		final Player player;
		this.NoPerms = this.getConfig().getString("messages.NoPerms");
		this.ArgNotFound = this.getConfig().getString("messages.ArgNotFound");
		this.ArgFail = this.getConfig().getString("messages.ArgFail");
		this.NoPlayer = this.getConfig().getString("messages.NoPlayer");
		if (sender instanceof Player) {
			player = (Player) sender;
		} else {
			player = null;
		}
		if (cmd.getName().equalsIgnoreCase("bhungergames")) {
			if (args.length > 0) {
				if (args[0].equalsIgnoreCase("reload")) {
					if (sender.hasPermission("bhungergames.reload")) {
						// Disabling and enabling runs onDisable and onEnable again, which sets
						// active to false and countp to 1 and registers a new events listener.
						getPluginLoader().disablePlugin(this);
						getPluginLoader().enablePlugin(this);
						reloadConfig();
						message(sender, "Reload complete");
					} else {
						message(sender, NoPerms);
					}
				} else if (args[0].equalsIgnoreCase("setspawn")) {
					if (sender instanceof Player) {
						if (sender.hasPermission("bhungergames.setspawn")) {
							if (args.length == 1) {
								message(sender, ArgFail);
							} else if (args.length == 2) {
								// Stores the sender's current position and facing under
								// spawns.<name>, so numbered names such as "1" feed join, and
								// saveConfig writes them to disk at once.
								double xCoord = player.getLocation().getX();
								double yCoord = player.getLocation().getY();
								double zCoord = player.getLocation().getZ();
								double yawCoord = player.getLocation().getYaw();
								double pitchCoord = player.getLocation().getPitch();
								this.getConfig().set("spawns." + args[1] + ".x", xCoord);
								this.getConfig().set("spawns." + args[1] + ".y", yCoord);
								this.getConfig().set("spawns." + args[1] + ".z", zCoord);
								this.getConfig().set("spawns." + args[1] + ".yaw", yawCoord);
								this.getConfig().set("spawns." + args[1] + ".pitch", pitchCoord);
								this.saveConfig();
								message(sender, args[1] + " " + this.getConfig().getString("messages.SpawnSet"));
							} else {
								// More than one name argument gets the bare ArgFail text without
								// the Info or Log prefix.
								sender.sendMessage(ArgFail);
							}
						} else {
							message(sender, NoPerms);
						}
					} else {
						message(sender, NoPlayer);
					}
				} else if (args[0].equalsIgnoreCase("spawn")) {
					if (sender instanceof Player) {
						if (sender.hasPermission("bhungergames.spawn")) {
							if (args.length == 1) {
								message(sender, ArgFail);
							} else if (args.length == 2) {
								// The name goes straight into the config path; a name that was
								// never set reads as 0.0 for every coordinate.
								String spawns = args[1];
								final double xSpawn = this.getConfig().getDouble("spawns." + spawns + ".x");
								final double ySpawn = this.getConfig().getDouble("spawns." + spawns + ".y");
								final double zSpawn = this.getConfig().getDouble("spawns." + spawns + ".z");
								final double yawCoords = this.getConfig().getDouble("spawns." + spawns + ".yaw");
								final double pitchCoords = this.getConfig().getDouble("spawns." + spawns + ".pitch");
								final float yawSpawn = (int) Math.floor(yawCoords);
								final float pitchSpawn = (int) Math.floor(pitchCoords);
								player.teleport(new Location(player.getWorld(), xSpawn, ySpawn, zSpawn, yawSpawn,
										pitchSpawn));
								message(sender, this.getConfig().getString("messages.Spawn") + " " + args[1]);
							} else {
								sender.sendMessage(ArgFail);
							}
						} else {
							message(sender, NoPerms);
						}
					} else {
						message(sender, NoPlayer);
					}
				} else if (args[0].equalsIgnoreCase("join")) {
					// A console sender fails this check and gets no reply for join.
					if (player instanceof Player) {
						if (sender.hasPermission("bhungergames.join")) {
							if (!active) {
								if (!activeplayers.contains(player)) {
									// The check passes while the stored count is 23 or lower, so
									// the 24th join is the last one accepted.
									if (aliveplayers <= 23) {
										activeplayers.add(player);
										// Clearing the inventory and setting each armour slot to
										// air gives every joiner the same empty start before the
										// optional steak.
										player.getInventory().clear();
										player.getInventory().setBoots(new ItemStack(Material.AIR, 0));
										player.getInventory().setChestplate(new ItemStack(Material.AIR, 0));
										player.getInventory().setHelmet(new ItemStack(Material.AIR, 0));
										player.getInventory().setLeggings(new ItemStack(Material.AIR, 0));
										if (this.getConfig().getBoolean("settings.OneSteakOnJoin"))
											player.getInventory().addItem(new ItemStack(Material.COOKED_BEEF, 1));
										player.setGameMode(GameMode.SURVIVAL);
										message(sender,
												this.getConfig().getString("messages.JoinedBattle"));
										// Join order picks the arena spawn, so numbered spawns "1"
										// to "24" must be set with setspawn beforehand. countp is the
										// lowest number no joined player holds, so a number freed by
										// a leave or quit goes to the next joiner.
										countp = 1;
										while (usedspawns.containsKey(countp)) {
											countp = countp + 1;
										}
										usedspawns.put(countp, player);
										final double xSpawn = this.getConfig().getDouble(
												"spawns." + countp + ".x");
										final double ySpawn = this.getConfig().getDouble(
												"spawns." + countp + ".y");
										final double zSpawn = this.getConfig().getDouble(
												"spawns." + countp + ".z");
										final double yawCoords = this.getConfig().getDouble(
												"spawns." + countp + ".yaw");
										final double pitchCoords = this.getConfig().getDouble(
												"spawns." + countp + ".pitch");
										final float yawSpawn = (int) Math.floor(yawCoords);
										final float pitchSpawn = (int) Math.floor(pitchCoords);
										// Incremented after the coordinates are read; the next
										// join looks for the lowest free number again.
										countp = countp + 1;
										player.teleport(new Location(player.getWorld(), xSpawn, ySpawn, zSpawn,
												yawSpawn, pitchSpawn));
										aliveplayers = activeplayers.size();
										// Every join refills health and food for all joined
										// players, not only the newcomer.
										for (int i = 0; i < activeplayers.size(); i++) {
											final Player player1 = activeplayers.get(i);
											player1.setHealth(20);
											player1.setFoodLevel(20);
										}
									} else {
										message(sender,
												this.getConfig().getString("messages.Max24Players"));
									}
								} else {
									message(sender,
											this.getConfig().getString("messages.AlreadyInBattle"));
								}
							} else {
								message(sender, this.getConfig().getString("messages.JustBegun"));
							}
						} else {
							message(sender, NoPerms);
						}
					}
				} else if (args[0].equalsIgnoreCase("leave")) {
					if (player instanceof Player) {
						if (player.hasPermission("bhungergames.join")) {
							if (activeplayers.contains(player)) {
								// The player is removed from all three collections before
								// activechecker, so its count already leaves them out.
								activeplayers.remove(player);
								readyplayers.remove(player);
								usedspawns.values().remove(player);
								activechecker();
								// Join recalculates countp from usedspawns anyway, so this
								// decrement only changes the value seen until then.
								countp = countp - 1;
								tpSpawn(player);
								message(sender, this.getConfig().getString("messages.LeftBattle"));
							} else {
								message(sender, this.getConfig().getString("messages.NotInBattle"));
							}
						} else {
							message(sender, NoPerms);
						}
					} else {
						message(sender, NoPlayer);
					}
				} else if (args[0].equalsIgnoreCase("start")) {
					if (sender.hasPermission("bhungergames.start")) {
						if (!active) {
							// This local count shadows the field, so starting does not update
							// aliveplayers.
							int aliveplayers = activeplayers.size();
							// At least two joined players are needed; zero or one gives
							// Min2Players.
							if (aliveplayers != 1 && aliveplayers != 0) {
								// The chained assignment also stores the torch position in the
								// fields, which the delayed wire task reads 12 ticks later.
								final double xSpawn = xTorch = this.getConfig().getDouble(
										"spawns..redstonetorch.x");
								final double ySpawn = yTorch = this.getConfig().getDouble(
										"spawns..redstonetorch.y");
								final double zSpawn = zTorch = this.getConfig().getDouble(
										"spawns..redstonetorch.z");
								getServer().broadcastMessage(
										message.Info + this.getConfig().getString("messages.BattleStart3Sec"));
								// Set before the countdown, so joins and readies during the
								// following 120 ticks are already refused.
								this.active = true;
								if (this.getConfig().getBoolean("settings.RedstoneTorchOnStart")) {
									// the sender may be the console, so the torch world is looked up directly
									Location loc = new Location(getServer().getWorld("world"), xSpawn, ySpawn, zSpawn);
									getServer().getWorld("world").getBlockAt(loc)
											.setType(Material.REDSTONE_TORCH_ON);
									// After 12 ticks, about 0.6 seconds at 20 ticks per second,
									// the torch is swapped for redstone wire at the position
									// read above.
									getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
										public void run() {
											Location loc = new Location(getServer().getWorld("world"), xTorch, yTorch,
													zTorch);
											getServer().getWorld("world").getBlockAt(loc).setType(Material.REDSTONE_WIRE);
										};
									}, 12L);
								}
								// 120 ticks is about six seconds at 20 ticks per second after the
								// BattleStart3Sec broadcast.
								getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
									public void run() {
										getServer().broadcastMessage(message.Info + BattleStart);
									}
								}, 120L);
							} else {
								message(sender, this.getConfig().getString("messages.Min2Players"));
							}
						} else {
							message(sender, this.getConfig().getString("messages.JustBegun"));
						}
					} else {
						message(sender, NoPerms);
					}
				} else if (args[0].equalsIgnoreCase("finish")) {
					if (sender.hasPermission("bhungergames.finish")) {
						if (active) {
							getServer().broadcastMessage(
									message.Info + this.getConfig().getString("messages.BattleEnd"));
							// Everyone still in the round goes to the lobby spawn, then all
							// collections are emptied so the next round starts numbering at spawn
							// 1.
							countp = 1;
							active = false;
							for (int i = 0; i < activeplayers.size(); i++) {
								final Player player1 = activeplayers.get(i);
								tpSpawn(player1);
							}
							activeplayers.clear();
							readyplayers.clear();
							usedspawns.clear();
							aliveplayers = activeplayers.size();
						} else {
							message(sender, this.getConfig().getString("messages.NotStarted"));
						}
					} else {
						message(sender, NoPerms);
					}
				} else if (args[0].equalsIgnoreCase("ready") || args[0].equalsIgnoreCase("r")) {
					if (sender.hasPermission("bhungergames.join")) {
						if (sender instanceof Player) {
							if (activeplayers.contains(player)) {
								if (!readyplayers.contains(player)) {
									if (!active) {
										readyplayers.add(player);
										message(sender, this.getConfig().getString("messages.NowReady"));
										// With three joined players the third ready makes both
										// sizes 3, so the round starts; a single joined player who
										// readies does not start it.
										if (readyplayers.size() == activeplayers.size() && readyplayers.size() > 1) {
											final double xSpawn = xTorch = this.getConfig().getDouble(
													"spawns..redstonetorch.x");
											final double ySpawn = yTorch = this.getConfig().getDouble(
													"spawns..redstonetorch.y");
											final double zSpawn = zTorch = this.getConfig().getDouble(
													"spawns..redstonetorch.z");
											getServer().broadcastMessage(
													message.Info
															+ this.getConfig().getString("messages.BattleStart3Sec"));
											active = true;
											if (this.getConfig().getBoolean(
													"settings.RedstoneTorchOnStart")) {
												// Here the location uses the ready player's world
												// while the block is taken from "world", unlike
												// start, which uses "world" for both.
												Location loc = new Location(player.getWorld(), xSpawn, ySpawn,
														zSpawn);
												getServer().getWorld("world").getBlockAt(loc)
														.setType(Material.REDSTONE_TORCH_ON);
												getServer().getScheduler().scheduleSyncDelayedTask(this,
														new Runnable() {
															public void run() {
																Location loc = new Location(player.getWorld(),
																		xTorch, yTorch, zTorch);
																getServer().getWorld("world").getBlockAt(loc)
																		.setType(Material.REDSTONE_WIRE);
															};
														}, 12L);
											}
											getServer().getScheduler().scheduleSyncDelayedTask(this,
													new Runnable() {
														public void run() {
															getServer().broadcastMessage(message.Info
																	+ BattleStart);
														}
													}, 120L);
										}
									} else {
										message(sender, this.getConfig().getString("messages.JustBegun"));
									}
								} else {
									message(sender,
											this.getConfig().getString("messages.AlreadyReady"));
								}
							} else {
								message(sender, this.getConfig().getString("messages.NotInBattle"));
							}
						} else {
							message(sender, this.getConfig().getString("messages.NoPlayer"));
						}
					} else {
						message(sender, this.getConfig().getString("messages.NoPerms"));
					}
				} else {
					// Any first argument not matched above gets ArgNotFound.
					message(sender, ArgNotFound);
				}
			} else {
				if (args.length == 0) {
					// With no arguments only the version read in onEnable is reported.
					message(sender, "bHungerGames Version " + version);
				} else {
					message(sender, "bHungerGames Version " + version);
				}

			}
			// True tells Bukkit the command was handled, so no usage text is shown.
			return true;
		}
		// Returned for any other command name routed to this plugin, which lets Bukkit show that
		// command's usage.
		return false;
	}

	public void saveChests(World w) {
	}
}
