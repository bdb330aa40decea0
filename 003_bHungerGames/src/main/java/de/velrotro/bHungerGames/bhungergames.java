/*
 * Runs a hunger-games style match as a Bukkit plugin: onEnable reads the world and torch settings
 * from config, and onCommand handles every /bhungergames subcommand. Players who join get a
 * numbered spawn slot in usedspawns and are listed in activeplayers, and they can mark themselves
 * ready in readyplayers. The match starts when start is run or when everyone is ready and there is
 * more than one player; either way active is set and the torch and start message are scheduled.
 * The active flag gates join, ready, start, finish and spectate, and a leave ends the match
 * through activechecker once one player remains. Locations come from config paths under spawns,
 * and loadMap refreshes worldW before each teleport.
 */
package de.velrotro.bHungerGames;

import de.velrotro.bHungerGames.config.chests;
import de.velrotro.bHungerGames.config.configutil;
import de.velrotro.bHungerGames.config.messages;
import de.velrotro.bHungerGames.events.events;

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

public class bhungergames extends JavaPlugin implements Listener{
	
	public messages message;
	public configutil configUtil;
	public chests chests;
	
	public boolean active;
	public String version;
	public String worldS;
	public World worldW;
	public int countp;
	public Logger log;
	public PluginDescriptionFile pluginyml;
	/**
	 * Players who joined, in join order; the first entry is the one named winner when only one
	 * remains.
	 */
	public Vector <Player> activeplayers = new Vector<Player>();
	/**
	 * Joined players who sent ready; a start by readiness needs its size to equal that of
	 * activeplayers and to exceed 1.
	 */
	public Vector <Player> readyplayers = new Vector<Player>();
	/**
	 * Spawn slot number (1 to 24) to the player holding it; slot n teleports to config path
	 * spawns.n.
	 */
	public HashMap <Integer, Player> usedspawns = new HashMap<Integer, Player>();
	/**
	 * Cached size of activeplayers, refreshed by onEnable, join, finish and activechecker; join
	 * admits a player only while it is at most 23.
	 */
	public int aliveplayers;
	public Random rnd = new Random();
	/**
	 * Torch coordinates, kept in fields so the delayed wire task reads the ones loaded by the last
	 * start or ready.
	 */
	double xTorch, yTorch, zTorch;
	/**
	 * Reply texts; the first four are read from config again at the top of each command.
	 */
	String NoPerms, ArgNotFound, ArgFail, NoPlayer, BattleStart;
	public Player player;
	
	public void onEnable() {
		// Join counter: it starts at 1, rises on join, falls on leave and is reset to 1 by finish.
		// The spawn a joiner is sent to is the lowest free slot in usedspawns.
		countp = 1;
		active = false;
		// Creates message, whose prefixes every reply uses, and configUtil, before any of the
		// config reads below.
		registerEvents();
		PluginDescriptionFile pluginyml = getDescription();
		version = pluginyml.getVersion();
		log = getLogger();
		log.info("bHungerGames Version " + pluginyml.getVersion() + " Enabled!");
		// The player lists belong to this instance and onEnable does not clear them, so after a
		// reload this picks up any players still joined.
		aliveplayers = activeplayers.size();
		reloadConfig();
		reloadConfig();
		// The torch coordinates and BattleStart are read here, after configutil has written
		// config.yml. Each start reads the torch coordinates again, so the delayed wire task
		// replaces the torch that start placed; BattleStart changes only on the next enable.
		xTorch = getConfig().getDouble("spawns..redstonetorch.x");
		yTorch = getConfig().getDouble("spawns..redstonetorch.y");
		zTorch = getConfig().getDouble("spawns..redstonetorch.z");
		BattleStart = getConfig().getString("messages.BattleStart");
		worldS = getConfig().getString("settings.world");
		// getWorld returns null for an unknown name; loadConfigMap below then falls back to the
		// world named world.
		worldW = getServer().getWorld(worldS);
		loadConfigMap();
		chests = new chests(worldW, this);

	}
	public void onDisable() {
		log.info("bHungerGames Disabled!");
	}
	/**
	 * Reads settings.world again on each call, so a changed config takes effect at the next
	 * teleport; an unknown name is replaced by world in config.yml and saved.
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
	 * Applies the same fallback as loadMap, but checks the worldW already set by onEnable instead
	 * of reading the config, and logs which world was found.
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
			log.info("World found: " + worldW.getName() );
		} else {
			log.info("World found: " + worldW.getName());
		}
	}
	public void saveChests(World w) {
		
	}
	public void registerEvents() {
		message = new messages(this);
		configUtil = new configutil(this);
		this.getServer().getPluginManager().registerEvents(new events(this), this);
	}

	/**
	 * Prefixes the text with message.Info for a player and with message.Log for the console or any
	 * other non-player sender.
	 */
	public void message(CommandSender sender, String Message) {
		if(sender instanceof Player) {
			sender.sendMessage(message.Info + Message);
		} else {
			sender.sendMessage(message.Log + Message);	
			
		}
	}
	/**
	 * Checks the player count after someone leaves. At exactly one player left in a running match,
	 * that player is announced as winner, sent to the lobby spawn, and both lists are cleared.
	 * With more than one, only the count is broadcast. With zero, or one before the start,
	 * nothing happens.
	 */
	public void activechecker() {
		aliveplayers = activeplayers.size();
		if(aliveplayers == 1 && active) {
			active = false;
			getServer().broadcastMessage(message.Info + getConfig().getString("messages.BattleEnd"));
			getServer().broadcastMessage(message.Info + activeplayers.get(0).getName() + " " + getConfig().getString("messages.BattleWin"));
			// The list holds one entry here, so the loop teleports only the winner and frees only
			// that winner's slot.
			for(int i=0; i<activeplayers.size(); i++) {
				Player player = activeplayers.get(i);
				tpSpawn(player);
				removePlayer(player);
			}
			activeplayers.clear();
			readyplayers.clear();
		} else if(aliveplayers > 1) {
			getServer().broadcastMessage(message.Info + aliveplayers + " " + getConfig().getString("messages.AlivePlayers"));
		}
	}
	/**
	 * Sends a player to the lobby spawn stored under spawns..spawn; keys that are missing read as
	 * 0.
	 */
	public void tpSpawn(Player spawnedplayer) {
		loadMap();
		double xSpawn = getConfig().getDouble("spawns..spawn.x");
		double ySpawn = getConfig().getDouble("spawns..spawn.y");
		double zSpawn = getConfig().getDouble("spawns..spawn.z");
		
		double yawCoords = getConfig().getDouble("spawns..spawn.yaw");
		double pitchCoords = getConfig().getDouble("spawns..spawn.pitch");
		// Yaw and pitch are floored to whole degrees before becoming floats, e.g. 90.7 gives 90.0
		// and -12.3 gives -13.0.
		float yawSpawn = (int)Math.floor(yawCoords);
		float pitchSpawn = (int)Math.floor(pitchCoords);
		spawnedplayer.teleport(new Location(worldW, xSpawn, ySpawn, zSpawn, yawSpawn, pitchSpawn));

	}
	/**
	 * Frees every slot from 1 to 24 held by this exact Player object, compared with ==; a player
	 * holding no slot leaves the map unchanged.
	 */
	public void removePlayer(Player player) {
		for(int i=1; i<25; i++) {
			if(usedspawns.get(i) == player) {
				usedspawns.remove(i);
			}
		}
	}
	/**
	 * Returns true for any bhungergames command, so Bukkit never shows its usage text, and false
	 * for any other command name. player stays null for a console sender, and branches test for
	 * that before using it.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		NoPerms = getConfig().getString("messages.NoPerms");
		ArgNotFound = getConfig().getString("messages.ArgNotFound");
		ArgFail = getConfig().getString("messages.ArgFail");
		NoPlayer = getConfig().getString("messages.NoPlayer");
		Player player;
		if (sender instanceof Player) {
				player = (Player) sender;
		} else {
			player = null;
		}
		if(cmd.getName().equalsIgnoreCase("bhungergames")) {
			if(args.length > 0) {
				if(args[0].equalsIgnoreCase("reload")) {
					if(sender.hasPermission("bhungergames.reload")){
						// Disabling and then enabling runs onDisable and onEnable on this same
						// instance: active goes back to false and countp to 1, while the player
						// lists and usedspawns keep their contents.
						this.getPluginLoader().disablePlugin(this);
						this.getPluginLoader().enablePlugin(this);
						reloadConfig();
						message(sender,"Reload complete");
					} else {
						message(sender, NoPerms);
					}
				} else if(args[0].equalsIgnoreCase("setspawn")) { //setspawn
					if(sender instanceof Player) {
							if(sender.hasPermission("bhungergames.setspawn")) {
								// Needs exactly one name after setspawn; with no name the prefixed
								// ArgFail is sent, and with more than one it is sent without the
								// prefix.
								if(args.length == 1) {
									message(sender, ArgFail);
								} else if(args.length == 2) {
				    				double xCoord = player.getLocation().getX();
				    				double yCoord = player.getLocation().getY();
				    				double zCoord = player.getLocation().getZ();
				    				double yawCoord = player.getLocation().getYaw();
				    				double pitchCoord = player.getLocation().getPitch();
				    				// args[1] becomes a config path segment. Numbered names such
				    				// as 1 or 2 are the ones join reads for the slot it claims.
				    				getConfig().set("spawns." + args[1] + ".x", xCoord);
				    				getConfig().set("spawns." + args[1] + ".y", yCoord);
				    				getConfig().set("spawns." + args[1] + ".z", zCoord);
				    				getConfig().set("spawns." + args[1] + ".yaw", yawCoord);
				    				getConfig().set("spawns." + args[1] + ".pitch", pitchCoord);
				    				saveConfig();
				    				message(sender,args[1] + " " + getConfig().getString("messages.SpawnSet"));
				    				
				    			} else {
				    				sender.sendMessage(ArgFail);
				    			}
							} else {
								message(sender, NoPerms);
							}
					} else {
						message(sender, NoPlayer);
				}
				} else if(args[0].equalsIgnoreCase("spawn")) { // spawn
					if(sender instanceof Player) {
						if(sender.hasPermission("bhungergames.spawn")) {
							if(args.length == 1) {
								message(sender, ArgFail);
							} else if(args.length == 2) {
				    				// Any spawn name is accepted; a name never set reads all its
				    				// coordinates as 0.
				    				String spawns = args[1];
				    				double xSpawn = getConfig().getDouble("spawns." + spawns + ".x");
				    				double ySpawn = getConfig().getDouble("spawns." + spawns + ".y");
				    				double zSpawn = getConfig().getDouble("spawns." + spawns + ".z");
				    				double yawCoords = getConfig().getDouble("spawns." + spawns + ".yaw");
				    				double pitchCoords = getConfig().getDouble("spawns." + spawns + ".pitch");
				    				float yawSpawn = (int)Math.floor(yawCoords);
				    				float pitchSpawn = (int)Math.floor(pitchCoords);
				    				
				    				loadMap();
				    				
				    				player.teleport(new Location(worldW, xSpawn, ySpawn, zSpawn, yawSpawn, pitchSpawn));
				       		    	message(sender,getConfig().getString("messages.Spawn") + " " + args[1]);
				    		} else {
				    				sender.sendMessage(ArgFail);
				    			}
							} else {
								message(sender, NoPerms);
							}
						} else {
							message(sender, NoPlayer);
						}
				} else if(args[0].equalsIgnoreCase("join")) { //join
					// player is null for the console, so instanceof is false and the console gets
					// no reply in this branch.
					if(player instanceof Player) {
						if(sender.hasPermission("bhungergames.join")) {
							if(!active) {
								if(!activeplayers.contains(player)) {
									// With 23 joined, aliveplayers is 23 and the 24th join passes;
									// join then sets it to 24, so a 25th player gets Max24Players.
									if(aliveplayers <= 23) {
										activeplayers.add(player);
										player.getInventory().clear();
										player.getInventory().setBoots(new ItemStack(Material.AIR, 0));
										player.getInventory().setChestplate(new ItemStack(Material.AIR, 0));
										player.getInventory().setHelmet(new ItemStack(Material.AIR, 0));
										player.getInventory().setLeggings(new ItemStack(Material.AIR, 0));
										if(getConfig().getBoolean("settings.OneSteakOnJoin")) {
											// Adds one item of numeric id 364 when the setting is
											// on.
											player.getInventory().addItem(new ItemStack(364,1));
										}
										player.setGameMode(GameMode.SURVIVAL);
										int spawnLoc = 0;
										boolean used;
										// Takes the lowest slot from 1 to 24 that has no owner in
										// usedspawns, so slots go in join order and a slot freed by
										// a leave or quit is handed out again. The slot is then
										// claimed for this player.
										do {
											spawnLoc++;
											used = false;
											if(usedspawns.get(spawnLoc) != null) {
												used = true;
											}
										} while (used);
										
										// For example, with slots 1 and 3 taken, the loop stops at
										// 2 and this line claims slot 2.
										usedspawns.put(spawnLoc, player);
										message(sender, getConfig().getString("messages.JoinedBattle"));

					    				// The teleport target is the slot claimed above.
					    				double xSpawn = getConfig().getDouble("spawns." + spawnLoc + ".x");
					    				double ySpawn = getConfig().getDouble("spawns." + spawnLoc + ".y");
					    				double zSpawn = getConfig().getDouble("spawns." + spawnLoc + ".z");
					    				double yawCoords = getConfig().getDouble("spawns." + spawnLoc + ".yaw");
					    				double pitchCoords = getConfig().getDouble("spawns." + spawnLoc + ".pitch");
					    				
					    				/*
					    				 * yaw und pitch in Float kovertieren
					    				 */
					    				float yawSpawn = (int)Math.floor(yawCoords);
					    				float pitchSpawn = (int)Math.floor(pitchCoords);
					    				
					    				countp++;
					    				
					    				loadMap();
					    				
					    				player.teleport(new Location(worldW, xSpawn, ySpawn, zSpawn, yawSpawn, pitchSpawn));
							    		
										// Each join refreshes the cap count and sets health and
										// food to 20 for every joined player, not only the new
										// one.
										aliveplayers = activeplayers.size();
										for(int i=0; i<activeplayers.size(); i++) {
											Player player1 = activeplayers.get(i);
											player1.setHealth(20);
											player1.setFoodLevel(20);
										}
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
				} else if(args[0].equalsIgnoreCase("leave")) { //leave
					if(player instanceof Player) {
						if(player.hasPermission("bhungergames.join")) {
							if(activeplayers.contains(player)) {
								activeplayers.remove(player);
								readyplayers.remove(player);
								removePlayer(player);
								// Runs after the leaver has been removed, so if one joined player
								// is left in a running match, that player wins; the leaver is sent
								// to the lobby afterwards.
								activechecker();
								// countp drops after the leave; removePlayer above has freed
								// this player's slot for the next joiner.
								countp--;
								tpSpawn(player);
								message(sender, getConfig().getString("messages.LeftBattle"));
							} else {
								message(sender, getConfig().getString("messages.NotInBattle"));
							}
						} else {
							message(sender, NoPerms);
						}
					}else {
						message(sender, NoPlayer);
					}
				} else if(args[0].equalsIgnoreCase("start")) { //Start
					if(sender.hasPermission("bhungergames.start")) {
						if(!active) {
							// A local count that shadows the field; 0 joined players and 1 joined
							// player both get Min2Players.
							int aliveplayers = activeplayers.size();
							if(aliveplayers != 1) {
								if(aliveplayers != 0) {
									// The torch coordinates are also written into the fields,
									// since the delayed wire task below reads the fields and not
									// these locals.
									double xSpawn = xTorch = getConfig().getDouble("spawns..redstonetorch.x");
				    				double ySpawn = yTorch = getConfig().getDouble("spawns..redstonetorch.y");
				    				double zSpawn = zTorch = getConfig().getDouble("spawns..redstonetorch.z");
									getServer().broadcastMessage(message.Info + getConfig().getString("messages.BattleStart3Sec"));
									// active is set now, before the delayed start message, so join
									// and ready are refused from this moment on.
									active = true;
									if(getConfig().getBoolean("settings.RedstoneTorchOnStart")) {
										Location loc = new Location(worldW, xSpawn, ySpawn, zSpawn);
										// The torch is placed at once. Twelve ticks later it is
										// replaced with redstone wire at the coordinates kept above.
										worldW.getBlockAt(loc).setType(Material.REDSTONE_TORCH_ON);
										getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
											@Override
											public void run () {
												Location loc = new Location(worldW, xTorch, yTorch, zTorch);
												worldW.getBlockAt(loc).setType(Material.REDSTONE_WIRE);
												}
												
											}, 12);
									}
									// The BattleStart text loaded by onEnable is broadcast 120
									// ticks after this call; the task does not check active.
									getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {				
										@Override
									public void run() {
											getServer().broadcastMessage(message.Info + BattleStart);
												
										}
										
									},120);
									} else {
										message(sender, getConfig().getString("messages.Min2Players"));
									}
							} else {
								message(sender, getConfig().getString("messages.Min2Players"));
							}
						} else {
							message(sender,  getConfig().getString("messages.JustBegun"));
						}
					} else {
						message(sender, NoPerms);	
					}
					
				} else if(args[0].equalsIgnoreCase("finish")) { //Finish
					// Ends the match by hand: every joined player goes to the lobby spawn, the
					// lists and the join cap's count are cleared and countp goes back to 1.
					if(sender.hasPermission("bhungergames.finish")) {
						if(active) {
							getServer().broadcastMessage(message.Info + getConfig().getString("messages.BattleEnd"));
							countp = 1;
							active = false;
							for(int i=0; i<activeplayers.size(); i++) {
								Player player1 = activeplayers.get(i);
								tpSpawn(player1);
								removePlayer(player1);
							}
							activeplayers.clear();
							readyplayers.clear();
							aliveplayers = activeplayers.size();
						} else {
							message(sender, getConfig().getString("messages.NotStarted"));
						}
					} else {
						message(sender, NoPerms);	
				}
				} else if (args[0].equalsIgnoreCase("ready") || args[0].equalsIgnoreCase("r")) { //Ready, r
					// Ready is accepted only from joined players, once each, and only before the
					// match is active.
					if(sender.hasPermission("bhungergames.join")) {
						if(sender instanceof Player) {
							if(activeplayers.contains(player)) {
								if(!readyplayers.contains(player)) {
									if(!active) {
										readyplayers.add(player);
										message(sender, getConfig().getString("messages.NowReady"));
										// Starting by readiness needs every joined player ready
										// and at least two of them; e.g. with 3 joined and 2 ready
										// it waits, and the third ready starts the match. The
										// steps below repeat those of start.
										if(readyplayers.size() == activeplayers.size() && readyplayers.size() > 1) {
											double xSpawn = xTorch = getConfig().getDouble("spawns..redstonetorch.x");
						    				double ySpawn = yTorch = getConfig().getDouble("spawns..redstonetorch.y");
						    				double zSpawn = zTorch = getConfig().getDouble("spawns..redstonetorch.z");
											getServer().broadcastMessage(message.Info + getConfig().getString("messages.BattleStart3Sec"));
											active = true;
											if(getConfig().getBoolean("settings.RedstoneTorchOnStart")) {
												Location loc = new Location(worldW, xSpawn, ySpawn, zSpawn);
												worldW.getBlockAt(loc).setType(Material.REDSTONE_TORCH_ON);
												getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
													@Override
													public void run () {
														Location loc = new Location(worldW, xTorch, yTorch, zTorch);
														worldW.getBlockAt(loc).setType(Material.REDSTONE_WIRE);
														}
														
													}, 12);
											}
											getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {				
												@Override
											public void run() {
													getServer().broadcastMessage(message.Info + BattleStart);
														
												}
												
											},120);
										}
									} else {
										message(sender,  getConfig().getString("messages.JustBegun"));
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
					
				} else if(args[0].equalsIgnoreCase("spectate") || args[0].equalsIgnoreCase("spec")) { //spectate, spec
					if(sender.hasPermission("bhungergames.join")) {
						if (sender instanceof Player) {
							// A joined player who asks to spectate gets no reply; any other player
							// is sent to the lobby spawn while a match runs.
							if(!activeplayers.contains(player)) {
									if(active) {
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
					// The first argument matches no subcommand.
					message(sender, ArgNotFound);
				}
			} else if (args.length == 0) {
				message(sender, "bHungerGames Version " + version);
			} else {
				message(sender, "bHungerGames Version " + version);
			}
			return true;
		} else {
			return false;
		}
	
	}
}
