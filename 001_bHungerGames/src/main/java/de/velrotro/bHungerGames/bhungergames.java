/*
 * Runs a single hunger-games round on one configured world. Players join and are sent to a random
 * numbered spawn, then the round starts when an operator uses start or when every joined player is
 * ready. It ends when one player remains or on finish, and everyone is sent back to the lobby
 * spawn. The round state lives in public fields (the active flag, the joined, ready and spawn
 * collections), and the same instance is handed to the listener and chest helpers. onEnable must
 * run before any command, because it creates the message prefixes, config helpers and world
 * reference that onCommand relies on.
 */
package de.velrotro.bHungerGames;

import de.velrotro.bHungerGames.config.chests;
import de.velrotro.bHungerGames.config.configutil;
import de.velrotro.bHungerGames.config.messages;
import de.velrotro.bHungerGames.events.events;

import java.io.IOException;
import java.util.HashMap;
import java.util.Random;
import java.util.Vector;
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

	/**
	 * Supplies the Info prefix for players and the Log prefix for other senders, used by
	 * message(). It is created in registerEvents.
	 */
	public messages message;
	public configutil configUtil;
	public chests chests;
	/**
	 * True from a start until finish or until one player is left. While it is true, join and ready
	 * are refused and spectate is allowed.
	 */
	public boolean active;
	public String version;
	
	/**
	 * worldS is the name from settings.world, and worldW is the world resolved from it. worldW can
	 * be null if no loaded world has that name and "world" is not loaded either.
	 */
	public String worldS;
	public World worldW;
	
	public Logger log;
	
	public PluginDescriptionFile pluginyml;

	/**
	 * Joined players in join order. When exactly one is left, activechecker names element 0 as the
	 * winner.
	 */
	public Vector<Player> activeplayers = new Vector<Player>();
	/**
	 * A subset of activeplayers. The round starts itself once both lists have the same size and it
	 * is above 1.
	 */
	public Vector<Player> readyplayers = new Vector<Player>();
	/**
	 * Maps a spawn number from 1 to 24 to the player standing there. join draws a new number until
	 * it finds one that is not a key here.
	 */
	public HashMap<Integer, Player> usedspawns = new HashMap<Integer, Player>();
	
	/**
	 * Cached count of joined players that the join cap checks. It is refreshed by join,
	 * activechecker and finish.
	 */
	public int aliveplayers;
	
	public Random rnd = new Random();
	public int spawnLoc;
	
	/**
	 * The delayed wire task reads these fields when it fires, not when it is scheduled. A later
	 * start that changes them also changes which block that task replaces.
	 */
	double xTorch;
	double yTorch;
	double zTorch;
	/**
	 * These fields are re-read from the config at the top of every onCommand call.
	 */
	String NoPerms;
	String ArgNotFound;
	String ArgFail;
	String NoPlayer;
	String BattleStart;
	
	public Player player;

	@Override
	public void onEnable() {
		// An IOException from the metrics setup is swallowed, so enabling goes on without metrics.
		try {
			Metrics metrics = new Metrics(this);
			metrics.start();
		} catch (IOException e) {
		}
		// A reload goes through onDisable and onEnable on the same instance, so the round flag is
		// reset here. The player collections are fields and are not cleared here.
		active = false;
		
		// Must come before any message() call, since it creates the messages object that supplies
		// the prefixes.
		registerEvents();

		PluginDescriptionFile pluginyml = this.getDescription();
		// Kept for the reply to a bare /bhungergames.
		this.version = pluginyml.getVersion();
		log = this.getLogger();
		log.info("bHungerGames Version " + pluginyml.getVersion() + " Enabled!");
		
		aliveplayers = activeplayers.size();
		reloadConfig();
		reloadConfig();
		// Read after reloadConfig, once configutil has written config.yml. Each start reads the
		// torch position again into these fields, which its wire task then uses.
		xTorch = getConfig().getDouble("spawns..redstonetorch.x");
		yTorch = getConfig().getDouble("spawns..redstonetorch.y");
		zTorch = getConfig().getDouble("spawns..redstonetorch.z");
		BattleStart = getConfig().getString("messages.BattleStart");
		worldS = getConfig().getString("settings.world");
		// getWorld returns null when the name is unknown, and loadConfigMap handles that case
		// next.
		worldW = getServer().getWorld(worldS);
		// Runs before chests is built, so the chests helper receives the world after any fallback.
		loadConfigMap();
		chests = new chests(worldW, this);
	}

	@Override
	public void onDisable() {
		log.info("bHungerGames Disabled!");
	}

	/**
	 * Resolves the world from the config again on every call, so a changed settings.world takes
	 * effect at the next teleport. If the name is unknown, it writes "world" into the config,
	 * saves it and resolves that instead.
	 */
	public void loadMap() {
		worldS = getConfig().getString("settings.world");
		worldW = getServer().getWorld(worldS);
		if(worldW == null) {
			log.info("The selected world doesn't exist!");
			log.info("Changed the world to default: world");
			getConfig().set("settings.world", "world");
			saveConfig();
			log.info("Finished config editing!");
			worldS = getConfig().getString("settings.world");
			worldW = getServer().getWorld(worldS);
		}
	}

	/**
	 * Same fallback as loadMap, but it starts from the worldW already resolved in onEnable and
	 * logs the name of the world in use.
	 */
	public void loadConfigMap() {
		if(worldW == null) {
			log.info("The selected world doesn't exist!");
			log.info("Changed the world to default: world");
			getConfig().set("settings.world", "world");
			saveConfig();
			log.info("Finished config editing!");
			worldS = getConfig().getString("settings.world");
			worldW = getServer().getWorld(worldS);
			log.info("World found: " + worldW.getName());
		} else {
			log.info("World found: " + worldW.getName());
		}
	}

	public void registerEvents() {
		message = new messages(this);
		configUtil = new configutil(this);
		
		getServer().getPluginManager().registerEvents(new events(this), this);
	}
	
	/**
	 * Players get the Info prefix, and the console and other senders get the Log prefix.
	 */
	public void message(CommandSender sender, String Message) {
		if(sender instanceof Player) {
			sender.sendMessage(message.Info + Message);
		} else {
			sender.sendMessage(message.Log + Message);
		}
	}
	
	/**
	 * Ends a running round only when exactly one player remains. With zero remaining, or one
	 * before the start, nothing happens, and with more it announces the count.
	 */
	public void activechecker() {
		// Recounted from the list, so it reflects a removal that happened just before this call.
		aliveplayers = activeplayers.size();
		if(aliveplayers == 1 && active) {
			active = false;
			getServer().broadcastMessage(message.Info + getConfig().getString("messages.BattleEnd"));
			// With the size checked to be 1, element 0 is the only remaining player.
			getServer().broadcastMessage(message.Info + activeplayers.get(0).getName() + " " + getConfig().getString("messages.BattleWin"));
			for(int i = 0; i < activeplayers.size(); i++) {
				Player p = activeplayers.get(i);
				tpSpawn(p);
			}
			activeplayers.clear();
			readyplayers.clear();
			// Emptying the map frees all 24 spawn numbers for the next round.
			usedspawns.clear();
			return;
		}
		// A count of 0 falls through both branches without any broadcast.
		if(aliveplayers > 1) {
			getServer().broadcastMessage(message.Info + aliveplayers + " " + getConfig().getString("messages.AlivePlayers"));
		}
	}
	
	/**
	 * Calls loadMap first so the Location uses the current world, then reads the lobby entry
	 * "spawns..spawn". A missing key reads as 0.0.
	 */
	public void tpSpawn(Player p) {
		loadMap();
		double x = getConfig().getDouble("spawns..spawn.x");
		double y = getConfig().getDouble("spawns..spawn.y");
		double z = getConfig().getDouble("spawns..spawn.z");
		double yaw2 = getConfig().getDouble("spawns..spawn.yaw");
		double pitch2 = getConfig().getDouble("spawns..spawn.pitch");
		// Yaw and pitch are floored to whole degrees and widened back to float. For example, 93.7
		// becomes 93.0 and -12.3 becomes -13.0.
		float yaw = (int) Math.floor(yaw2);
		float pitch = (int) Math.floor(pitch2);
		p.teleport(new Location(worldW, x, y, z, yaw,pitch));
	}
	
	/**
	 * Handles only the bhungergames command and picks the subcommand from args[0], ignoring case.
	 * It returns true for every subcommand, including refusals, and false only for other command
	 * names, which lets Bukkit show the usage.
	 */
	@SuppressWarnings("deprecation")
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		NoPerms = getConfig().getString("messages.NoPerms");
		ArgNotFound = getConfig().getString("messages.ArgNotFound");
		ArgFail = getConfig().getString("messages.ArgFail");
		NoPlayer = getConfig().getString("messages.NoPlayer");
		// The local player is null for the console. Subcommands that need a player check for this
		// before using it.
		Player player;
		if(sender instanceof Player) {
			player = (Player) sender;
		} else {
			player = null;
		}
		if(cmd.getName().equalsIgnoreCase("bhungergames")) {
			if(args.length > 0) {
				if(args[0].equalsIgnoreCase("reload")) {
					if(sender.hasPermission("bhungergames.reload")) {
						// Disabling and enabling runs onDisable and onEnable on this instance, and
						// then the config is read again.
						getPluginLoader().disablePlugin(this);
						getPluginLoader().enablePlugin(this);
						this.reloadConfig();
						message(sender, "Reload complete");
					} else message(sender, NoPerms);
				} else 
				if(args[0].equalsIgnoreCase("setspawn")) {
					if(sender instanceof Player) {
						if(sender.hasPermission("bhungergames.setspawn")) {
							// Exactly one name is needed. For example, "setspawn 5" writes
							// spawns.5.x through spawns.5.pitch, and join reads the names 1 to 24.
							if(args.length == 1) {
								message(sender, ArgFail);
							} else
							if(args.length == 2) {
								double x = player.getLocation().getX();
								double y = player.getLocation().getY();
								double z = player.getLocation().getZ();
								double yaw = player.getLocation().getYaw();
								double pitch = player.getLocation().getPitch();
								getConfig().set("spawns." + args[1] + ".x", x);
								getConfig().set("spawns." + args[1] + ".y", y);
								getConfig().set("spawns." + args[1] + ".z", z);
								getConfig().set("spawns." + args[1] + ".yaw", yaw);
								getConfig().set("spawns." + args[1] + ".pitch", pitch);
								saveConfig();
								message(sender, args[1] + " " + getConfig().getString("messages.SpawnSet"));
							} else {
								//Msg to much arguments
								sender.sendMessage(ArgFail);
							}
						} else {
							message(sender, NoPerms);
						}
					} else {
						message(sender, NoPlayer);
					}
				} else
				if(args[0].equalsIgnoreCase("spawn")) {
					if(sender instanceof Player) {
						if(sender.hasPermission("bhungergames.spawn")) {
							if(args.length == 1) {
								message(sender, ArgFail);
							} else 
							if(args.length == 2) {
								// Any name can be given. Keys that do not exist read as 0.0, which
								// teleports the player to 0,0,0 of the world.
								String spawns = args[1];
								double x = getConfig().getDouble("spawns." + spawns + ".x");
								double y = getConfig().getDouble("spawns." + spawns + ".y");
								double z = getConfig().getDouble("spawns." + spawns + ".z");
								double yaw2 = getConfig().getDouble("spawns." + spawns + ".yaw");
								double pitch2 = getConfig().getDouble("spawns." + spawns + ".pitch");
								float yaw = (int) Math.floor(yaw2);
								float pitch = (int) Math.floor(pitch2);
								loadMap();
								player.teleport(new Location(worldW, x, y, z, yaw,pitch));
								message(sender, getConfig().getString("messages.Spawn") + " " + args[1]);
							} else {
								sender.sendMessage(ArgFail);
							}
						} else {
							message(sender, NoPerms);
						}
					} else {
						message(sender, NoPlayer);
					}
				} else
				if(args[0].equalsIgnoreCase("join")) {
					// A null player from the console fails instanceof, so the console gets no
					// reply here.
					if(player instanceof Player) {
						if(sender.hasPermission("bhungergames.join")) {
							if(active == false) {
								if(activeplayers.contains(player) == false) {
									// The check uses the cached count, so joins are accepted while
									// 23 or fewer are counted. The 24th player gets in and the
									// 25th is refused.
									if(aliveplayers <= 23) {
										activeplayers.add(player);
										player.getInventory().clear();
										// Overwrites all four armour slots after the inventory
										// clear, so nothing is carried into the round.
										player.getInventory().setBoots(new ItemStack(0, 0));
										player.getInventory().setChestplate(new ItemStack(0, 0));
										player.getInventory().setHelmet(new ItemStack(0, 0));
										player.getInventory().setLeggings(new ItemStack(0, 0));
										if(getConfig().getBoolean("settings.OneSteakOnJoin")) {
											player.getInventory().addItem(new ItemStack(364, 1));
										}
										player.setGameMode(GameMode.SURVIVAL);
										
										// nextInt(24) gives 0 to 23, so adding 1 gives a spawn
										// number from 1 to 24. The loop draws again while the
										// number is taken, and the join cap keeps at least one
										// number free.
										int spawnLoc = rnd.nextInt(24) + 1;
										while(usedspawns.containsKey(spawnLoc)) {
											spawnLoc = rnd.nextInt(24) + 1;
											Boolean used = false;
											if(usedspawns.containsKey(spawnLoc)) {
												used = true;
											}
											if(used == false) {
												usedspawns.put(spawnLoc, player);
												break;
											}
										}
										// Covers the case where the first draw was already free.
										// When the loop has already stored this key, it stores the
										// same pair again.
										usedspawns.put(spawnLoc, player);
										
										message(sender, getConfig().getString("messages.JoinedBattle"));
										double x = getConfig().getDouble("spawns." + spawnLoc + ".x");
										double y = getConfig().getDouble("spawns." + spawnLoc + ".y");
										double z = getConfig().getDouble("spawns." + spawnLoc + ".z");
										double yaw2 = getConfig().getDouble("spawns." + spawnLoc + ".yaw");
										double pitch2 = getConfig().getDouble("spawns." + spawnLoc + ".pitch");
										float yaw = (int) Math.floor(yaw2);
										float pitch = (int) Math.floor(pitch2);
										loadMap();
										player.teleport(new Location(worldW, x, y, z, yaw,pitch));
										// Refreshed here so the next join's cap check counts this
										// player.
										aliveplayers = activeplayers.size();
										// Every joined player gets health and food restored to 20,
										// not only the newcomer.
										for(int i = 0; i < activeplayers.size(); i++) {
											Player p = activeplayers.get(i);
											p.setHealth(20);
											p.setFoodLevel(20);
										}
										return true;
									} else {
										message(sender, getConfig().getString("messages.Max24Players"));
									}
								} else {
									message(sender, getConfig().getString("messages.AlreadyInBattle"));
								}
							} else {
								message(sender, getConfig().getString("messages.JustBegun"));
							}
						} else {
							message(sender, NoPerms);
						}
					}
				} else 
				if(args[0].equalsIgnoreCase("leave")) {
					if(player instanceof Player) {
						// Leaving uses the join permission, not a separate leave permission.
						if(player.hasPermission("bhungergames.join")) {
							if(activeplayers.contains(player)) {
								activeplayers.remove(player);
								readyplayers.remove(player);
								
								// Runs after removal so it sees the remaining count. With one
								// player left it ends the round only once it has started.
								activechecker();
								// Removes the one mapping whose value is this player, which frees
								// that spawn number for later joins.
								usedspawns.values().remove(player);
								
								tpSpawn(player);
								message(sender, getConfig().getString("messages.LeftBattle"));
							} else {
								message(sender, getConfig().getString("messages.NotInBattle"));
							}
						} else {
							message(sender, NoPerms);
						}
					} else {
						message(sender, NoPlayer);
					}
				} else
				if(args[0].equalsIgnoreCase("start")) {
					if(sender.hasPermission("bhungergames.start")) {
						if(active == false) {
							// A local that shadows the field, so the field aliveplayers is not
							// updated by start.
							int aliveplayers = activeplayers.size();
							// Needs at least two joined players. Whether they are ready does not
							// matter here.
							if(aliveplayers == 1 || aliveplayers == 0) {
								message(sender, getConfig().getString("messages.Min2Players"));
							} else {
								// The chained assignment stores the torch position both in locals
								// for the immediate placement and in the fields that the delayed
								// task reads.
								double x2 = xTorch = getConfig().getDouble("spawns..redstonetorch.x");
								double y2 = yTorch = getConfig().getDouble("spawns..redstonetorch.y");
								double z2 = zTorch = getConfig().getDouble("spawns..redstonetorch.z");
								getServer().broadcastMessage(message.Info + getConfig().getString("messages.BattleStart3Sec"));
								active = true;
								// The torch is placed only when settings.RedstoneTorchOnStart is
								// true, and it turns into wire after settings.RedstoneTorchTicks
								// ticks.
								if(getConfig().getBoolean("settings.RedstoneTorchOnStart")) {
									Location loc = new Location(worldW, x2, y2, z2);
									worldW.getBlockAt(loc).setType(Material.REDSTONE_TORCH_ON);
									// The torch position is read from the config now and kept in
									// xTorch/yTorch/zTorch, so the block replaced after
									// RedstoneTorchTicks ticks is the torch placed here.
									getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
										@Override
										public void run() {
											Location loc = new Location(worldW, xTorch, yTorch, zTorch);
											worldW.getBlockAt(loc).setType(Material.REDSTONE_WIRE);
										}
									}
									, getConfig().getInt("settings.RedstoneTorchTicks")); 
								}
								// The BattleStart broadcast fires 2 * 60 = 120 ticks later, which
								// is six seconds at the usual 20 ticks per second.
								getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
									@Override
									public void run() {
										// BattleStart is read only in onEnable, so an edited
										// message needs a reload before it shows here.
										getServer().broadcastMessage(message.Info + BattleStart);
									}
								}
								, 2 * 60L); 
							}
						} else {
							message(sender, getConfig().getString("messages.JustBegun"));
						}
					} else {
						message(sender, NoPerms);
					}
				} else
				if(args[0].equalsIgnoreCase("finish")) {
					if(sender.hasPermission("bhungergames.finish")) {
						if(active == true) {
							getServer().broadcastMessage(message.Info + getConfig().getString("messages.BattleEnd"));
							active = false;
							// Everyone still joined is sent back, then all three collections are
							// emptied and the join cap's count reset so the next round starts clear.
							for(int i = 0; i < activeplayers.size(); i++) {
								Player p = activeplayers.get(i);
								tpSpawn(p);
							}
							activeplayers.clear();
							readyplayers.clear();
							usedspawns.clear();
							// The list is already empty, so this resets the cached count to 0 for
							// the join cap.
							aliveplayers = activeplayers.size();
							return true;
						} else {
							message(sender, getConfig().getString("messages.NotStarted"));
						}
					} else {
						message(sender, NoPerms);
					}
				} else
				if(args[0].equalsIgnoreCase("ready") || args[0].equalsIgnoreCase("r")) {
					if(sender.hasPermission("bhungergames.join")) {
						if(sender instanceof Player) {
							if(activeplayers.contains(player)) {
								if(!(readyplayers.contains(player))) {
									if(active == false) {
										readyplayers.add(player);
										message(sender, getConfig().getString("messages.NowReady"));
										// For example, with 3 joined players the third ready makes
										// 3 == 3 and above 1, so the round starts. A lone player
										// who is ready never starts one.
										if(readyplayers.size() == activeplayers.size() && readyplayers.size() > 1) {
											// Runs the same start sequence as the start
											// subcommand, including the torch, the wire task and
											// the delayed broadcast.
											double x2 = xTorch = getConfig().getDouble("spawns..redstonetorch.x");
											double y2 = yTorch = getConfig().getDouble("spawns..redstonetorch.y");
											double z2 = zTorch = getConfig().getDouble("spawns..redstonetorch.z");
											getServer().broadcastMessage(message.Info + getConfig().getString("messages.BattleStart3Sec"));
											active = true;
											if(getConfig().getBoolean("settings.RedstoneTorchOnStart")) {
												Location loc = new Location(worldW, x2, y2, z2);
												worldW.getBlockAt(loc).setType(Material.REDSTONE_TORCH_ON);
												getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
													@Override
													public void run() {
														Location loc = new Location(worldW, xTorch, yTorch, zTorch);
														worldW.getBlockAt(loc).setType(Material.REDSTONE_WIRE);
													}
												}
												, getConfig().getInt("settings.RedstoneTorchTicks")); 
											}
											getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
												@Override
												public void run() {
													getServer().broadcastMessage(message.Info + BattleStart);
												}
											}
											, 2 * 60L); 
										}
									} else {
										message(sender, getConfig().getString("messages.JustBegun"));
									}
								} else {
									message(sender, getConfig().getString("messages.AlreadyReady"));
								}
							} else {
								message(sender, getConfig().getString("messages.NotInBattle"));
							}
						} else {
							message(sender, getConfig().getString("messages.NoPlayer"));
						}
					} else {
						message(sender, getConfig().getString("messages.NoPerms"));
					}
				} else
				if(args[0].equalsIgnoreCase("spectate") || args[0].equalsIgnoreCase("spec")) {
					if(sender.hasPermission("bhungergames.join")) {
						if(sender instanceof Player) {
							// Only players outside the round are sent to the lobby spawn, and
							// joined players get no reply.
							if(activeplayers.contains(player) == false) {
								if(active == true) {
									loadMap();
									tpSpawn(player);
								} else {
									message(sender, getConfig().getString("messages.NotStarted"));
								}
							}
						} else {
							message(sender, getConfig().getString("messages.NoPlayer"));
						}
					} else {
						message(sender, getConfig().getString("messages.NoPerms"));
					}
				} else {
					// Any first argument not matched above gets the ArgNotFound message.
					message(sender, ArgNotFound);
				}
			} else
			if(args.length == 0) {
				message(sender, "bHungerGames Version " + version);
			} else {
				message(sender, "bHungerGames Version " + version);
			}
			return true;
		}
		return false;
	}
	
	public void saveChests(World w) {
	}

}
