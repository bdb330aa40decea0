/*
 * Applies game rules to player, block and damage events, but only inside the plugin's worldW
 * world; events in other worlds are left untouched. Most rules key off the plugin's shared
 * activeplayers set. Members are frozen until the active flag is set, can only fight one another,
 * and lose commands once they are also in readyplayers. A member who quits, or dies while active
 * is set, is removed from activeplayers and readyplayers and passed to removePlayer, and
 * activechecker then runs. Block break, pickup, place and drop handlers read boolean switches from
 * the plugin config.
 */
package de.velrotro.bHungerGames.events;

import de.velrotro.bHungerGames.bhungergames;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class events implements Listener {
	/**
	 * Plugin instance whose world, player sets, flags and config every handler reads; the
	 * constructor sets it once.
	 */
	bhungergames p;
	public events(bhungergames plugin) {
		super();
		this.p = plugin;
	}
	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent event){
		final Player player = event.getEntity();
		// Deaths outside worldW keep the server's default death message.
		if (event.getEntity().getWorld() == this.p.worldW){
		if(this.p.activeplayers.contains(player)){
			event.setDeathMessage(this.p.message.Info+player.getName()+" "+this.p.getConfig().getString("messages.PlayerDeath"));
			// Removal and lightning happen only while active is set; a member who dies before then
			// keeps their place, but activechecker still runs below.
			if(this.p.active != false){
			this.p.activeplayers.remove(player);
			this.p.readyplayers.remove(player);
			this.p.removePlayer(player);
			player.setGameMode(GameMode.CREATIVE);
			// Strikes 100 blocks above the body, e.g. a death at y=64 strikes at y=164.
			this.p.worldW.strikeLightning(player.getLocation().add(0, 100, 0));
			}
			this.p.activechecker();
			
		}
		else{
			// Non-members in worldW get the same config text in yellow, without the Info prefix.
			event.setDeathMessage(ChatColor.YELLOW+player.getName()+" "+this.p.getConfig().getString("messages.PlayerDeath"));
		}
		}
	}
	@EventHandler
	public void onPlayerLeave(PlayerQuitEvent event){
		if(event.getPlayer().getWorld() == this.p.worldW){
		Player player = event.getPlayer();
		if(this.p.activeplayers.contains(player)){
			this.p.activeplayers.remove(player);
			this.p.readyplayers.remove(player);
			this.p.removePlayer(player);
			// countp drops by one for each member who quits.
			this.p.countp--;
			this.p.activechecker();
		}
		}
	}
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event){
		Player player = event.getPlayer();
		if(event.getPlayer().getWorld() == this.p.worldW){
		// Only non-members are moved, and each such join calls loadMap before the teleport.
		if(!this.p.activeplayers.contains(player)){
				double xSpawn =this.p.getConfig().getDouble("spawns..spawn.x");
				double ySpawn =this.p.getConfig().getDouble("spawns..spawn.y");
				double zSpawn =this.p.getConfig().getDouble("spawns..spawn.z");
				double yawCoords = this.p.getConfig().getDouble("spawns..spawn.yaw");
				double pitchCoords = this.p.getConfig().getDouble("spawns..spawn.pitch");
			    // Floors, then truncates to int, then widens to float: a yaw of 90.7 becomes 90.0
			    // and -0.5 becomes -1.0.
			    float yawSpawn = (int) Math.floor(yawCoords);
			    float pitchSpawn = (int) Math.floor(pitchCoords);
			    this.p.loadMap();
			    player.teleport(new Location(this.p.worldW, xSpawn, ySpawn, zSpawn, yawSpawn, pitchSpawn));
			    }
		}
	}
	@EventHandler
	public void onPlayerDamage(EntityDamageByEntityEvent event){
		// A player hitting a player is cancelled unless both are members. A player hitting a
		// non-player is cancelled if the attacker is not a member. A non-player hitting a player
		// is cancelled if the victim is not a member. All other cases pass.
		if(event.getEntity().getWorld() == this.p.worldW && event.getDamager().getWorld() == this.p.worldW){
		if( event.getDamager() instanceof Player){
			if(event.getEntity() instanceof Player){
			Player damaged = (Player) event.getEntity();
			Player damager = (Player) event.getDamager();
		if(!this.p.activeplayers.contains(damager)){
		event.setCancelled(true);
		}
		if(this.p.activeplayers.contains(damager)){
			if(!this.p.activeplayers.contains(damaged)){
				event.setCancelled(true);
			}
		}
			}
		if(!(event.getEntity() instanceof Player)){
			Player damager = (Player) event.getDamager();
			if(!this.p.activeplayers.contains(damager)){
			event.setCancelled(true);
			}
		}
		}
		if(!(event.getDamager() instanceof Player)){
			if(event.getEntity() instanceof Player){
				Player damaged = (Player) event.getEntity();
				if(!this.p.activeplayers.contains(damaged)){
					event.setCancelled(true);
				}
				}
		}
		}
	}
	@EventHandler
	public void onBlockBreak(BlockBreakEvent event){
		if(event.getPlayer().getWorld() == this.p.worldW){
		// A false BlockBreak switch skips every restriction below, so the later re-check of this
		// switch is always true when it is reached.
		if(!this.p.getConfig().getBoolean("settings.BlockBreak")){
			return;
		}
		Player player = event.getPlayer();
		if(player.getGameMode() == GameMode.CREATIVE && !this.p.activeplayers.contains(player)){
			if(!player.hasPermission("bhungergames.break")){
			event.setCancelled(true);
			}
		}
		// only leaves (18), mushrooms (39, 40) and vines (106) may be broken without permission
		if(this.p.getConfig().getBoolean("settings.BlockBreak") && !player.hasPermission("bhungergames.break") && event.getBlock().getTypeId() != 18 && event.getBlock().getTypeId() != 39 && event.getBlock().getTypeId() != 40 && event.getBlock().getTypeId() != 106 ){
			event.setCancelled(true);
		}
		}
	}
	@EventHandler
	public void onPickUp(PlayerPickupItemEvent event){
		if(event.getPlayer().getWorld() == this.p.worldW){
		// As in the place and drop handlers, a false switch returns before any check; otherwise
		// only creative-mode non-members without the permission are stopped.
		if(!this.p.getConfig().getBoolean("settings.PickUp")){
			return;
		}
		Player player = event.getPlayer();
		if(player.getGameMode() == GameMode.CREATIVE && !this.p.activeplayers.contains(player)){
			if(!player.hasPermission("bhungergames.pickup")){
			event.setCancelled(true);
			}
		}
		}
	}
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent event){
		if(event.getPlayer().getWorld() == this.p.worldW){
		if(!this.p.getConfig().getBoolean("settings.BlockPlace")){
			return;
		}
		Player player = event.getPlayer();
		if(player.getGameMode() == GameMode.CREATIVE && !this.p.activeplayers.contains(player)){
			if(!player.hasPermission("bhungergames.place")){
				event.setCancelled(true);
			}
		}
		}
	}
	@EventHandler
	public void onItemDrop(PlayerDropItemEvent event){
		if(event.getPlayer().getWorld() == this.p.worldW){
		if(!this.p.getConfig().getBoolean("settings.ItemDrop")){
			return;
		}
		Player player = event.getPlayer();
		if(player.getGameMode() == GameMode.CREATIVE && !this.p.activeplayers.contains(player)){
			if(!player.hasPermission("bhungergames.dropitem")){
				event.setCancelled(true);
			}
		}
		}
	}
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent event){
		if(event.getPlayer().getWorld() == this.p.worldW){
		if(this.p.activeplayers.contains(event.getPlayer())){
			// Members stay in place until active is set, because cancelling the move keeps them at
			// their starting position.
			if(!this.p.active){
				event.setCancelled(true);
			}
		}
		}
	}
	@EventHandler
	public void onPlayerCommand(PlayerCommandPreprocessEvent event){
		if(event.getPlayer().getWorld() == this.p.worldW){
		if(!event.getPlayer().hasPermission("bhungergames.commands")){
			// Commands are blocked only for players in both sets, so a member who is not yet ready
			// can still use them.
			if(this.p.activeplayers.contains(event.getPlayer()) && this.p.readyplayers.contains(event.getPlayer())){
			event.setCancelled(true);
			}
		}
		}
	}
}
