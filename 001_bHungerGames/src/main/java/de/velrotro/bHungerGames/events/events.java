/*
 * Enforces the game's rules inside the world held in plugin.worldW, using the plugin's shared
 * state: the activeplayers and readyplayers collections, the usedspawns map and the active flag.
 * Every handler first compares worlds by reference and ignores events elsewhere. Deaths and quits
 * of active players remove them from all three collections and then call activechecker. Joins
 * teleport non-active players to a configured spawn. Damage, movement and commands are limited by
 * the active flag and set membership. Building, pickup and dropping are limited for creative
 * players outside the game.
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
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class events implements Listener {
	bhungergames plugin;

	public events(bhungergames plugin) {
        this.plugin = plugin;
	}
	
	 /**
	  * An active player's death uses the plugin.message.Info prefix and ends their part in the
	  * game. Any other death in this world gets a yellow message, and deaths in other worlds are
	  * left unchanged.
	  */
	 @EventHandler
	 public void onPlayerDeath(PlayerDeathEvent event) {
	  Player player = event.getEntity();
	  if(event.getEntity().getWorld() == plugin.worldW) {
		  if (plugin.activeplayers.contains(player)){
	     event.setDeathMessage(plugin.message.Info + player.getName() + " " + plugin.getConfig().getString("messages.PlayerDeath"));
	     plugin.activeplayers.remove(player);
	     plugin.readyplayers.remove(player);
	     // values().remove drops one map entry whose value is this player, freeing the spawn it
	     // held.
	     plugin.usedspawns.values().remove(player);
	     // After this the player is a creative non-active player, the exact case the place, pickup
	     // and drop handlers below cancel without the matching permission.
	     player.setGameMode(GameMode.CREATIVE);
	     // Lightning strikes 100 blocks above the death location.
	     plugin.worldW.strikeLightning(player.getLocation().add(0, 100, 0));
	     // Called after all removals, so activechecker sees the reduced set.
	     plugin.activechecker();
	  } else {
		  event.setDeathMessage(ChatColor.YELLOW + player.getName() + " " + plugin.getConfig().getString("messages.PlayerDeath"));
	  }
	  }
	 }
	 
	 @EventHandler
	 public void onPlayerLeave(PlayerQuitEvent event){
		 if (event.getPlayer().getWorld() == plugin.worldW) {
			 Player player = event.getPlayer();
			 // A quitting active player leaves the same three collections as on a death, and
			 // activechecker then sees the remaining count.
			 if (plugin.activeplayers.contains(player)){
				 plugin.activeplayers.remove(player);
	    		 plugin.readyplayers.remove(player);
	    		 plugin.usedspawns.values().remove(player);
	    		 plugin.activechecker();
			 }
		 }
	 }
	 @SuppressWarnings("deprecation")
	 @EventHandler
	 public void onPlayerJoin(PlayerJoinEvent event){
		 Player player = event.getPlayer();
		 if (event.getPlayer().getWorld() == plugin.worldW) {
			// Only players not already in the game are moved; active players rejoining the world
			// stay where they are.
			if (!plugin.activeplayers.contains(player)) {
	        double xSpawn = plugin.getConfig().getDouble("spawns..spawn.x");
	        double ySpawn = plugin.getConfig().getDouble("spawns..spawn.y");
	        double zSpawn = plugin.getConfig().getDouble("spawns..spawn.z");
	        double yawCoords = plugin.getConfig().getDouble("spawns..spawn.yaw");
	        double pitchCoords = plugin.getConfig().getDouble("spawns..spawn.pitch");

	        // Floor then int cast drops the fraction toward negative infinity: 90.7 becomes 90.0
	        // and -12.3 becomes -13.0.
	        float yawSpawn = (int) Math.floor(yawCoords);
	        float pitchSpawn = (int) Math.floor(pitchCoords);
	        // plugin.loadMap runs on each such join, before the teleport.
	        plugin.loadMap();
	           player.teleport(new Location(plugin.worldW, xSpawn, ySpawn, zSpawn, yawSpawn, pitchSpawn));
	     
	    }
		 }
	 }
	 
	 /**
	  * Only damage where both entities are in this world is checked. Each check can only set
	  * cancelled to true, so a later check never undoes an earlier one. Damage between two
	  * non-players is never touched.
	  */
	 @EventHandler
	 public void onPlayerDamage(EntityDamageByEntityEvent event){
		 if (event.getEntity().getWorld() == plugin.worldW && event.getDamager().getWorld() == plugin.worldW ) {
		 if (event.getDamager() instanceof Player && event.getEntity() instanceof Player) {
			 Player damaged = (Player) event.getEntity();
			 Player damager = (Player) event.getDamager();
		      if (!plugin.activeplayers.contains(damager)) {
			     event.setCancelled(true);
			  }
		      // Together with the check above, player-versus-player damage passes only when both
		      // players are active and plugin.active is true.
		      if (plugin.activeplayers.contains(damager) && !plugin.activeplayers.contains(damaged)) {
		    	 event.setCancelled(true);
		      }
		      if (!plugin.active) {
		    	 event.setCancelled(true);
		      }
		 }
		 // A player hitting a non-player must be active, and the game must be running.
		 if (event.getDamager() instanceof Player && !(event.getEntity() instanceof Player)) {
			 Player damager = (Player) event.getDamager();
		      if (!plugin.activeplayers.contains(damager)) {
			     event.setCancelled(true);
			  }
		      if (!plugin.active) {
		    	 event.setCancelled(true);
		      }
		 }
		 // A player hit by a non-player is protected unless that player is active and the game is
		 // running.
		 if (!(event.getDamager() instanceof Player) && event.getEntity() instanceof Player) {
			 Player damaged = (Player) event.getEntity();
		      if (!plugin.activeplayers.contains(damaged)) {
			     event.setCancelled(true);
			  }
		      if (!plugin.active) {
		    	 event.setCancelled(true);
		      }
		 }
		 }
	 }
	 
	 @EventHandler
	 public void onBlockBreak(BlockBreakEvent event){
		 // The whole handler only runs when settings.BlockBreak is true.
		 if (event.getPlayer().getWorld() == plugin.worldW && plugin.getConfig().getBoolean("settings.BlockBreak")) {
			 Player player = event.getPlayer();
			 if (player.getGameMode() == GameMode.CREATIVE && !plugin.activeplayers.contains(player) && !player.hasPermission("bhungergames.break")) {
				 event.setCancelled(true);
			 }
			 // Any player without bhungergames.break, active or not, may break only blocks whose
			 // type id is 18, 39, 40 or 106; every other break is cancelled.
			 if (plugin.getConfig().getBoolean("settings.BlockBreak") && !player.hasPermission("bhungergames.break") && event.getBlock().getTypeId() != 18 && event.getBlock().getTypeId() != 39 && event.getBlock().getTypeId() != 40 && event.getBlock().getTypeId() != 106) {
				 event.setCancelled(true);
			 }
		 }
	 }
	 
	 @EventHandler
	 public void onPickUp(PlayerPickupItemEvent event){
		 // Like place and drop below, pickup is blocked only for creative players outside
		 // activeplayers lacking the permission, and only when the setting is true.
		 if (event.getPlayer().getWorld() == plugin.worldW && plugin.getConfig().getBoolean("settings.PickUp")) {
			 Player player = event.getPlayer();
			 if (player.getGameMode() == GameMode.CREATIVE && !plugin.activeplayers.contains(player) && !player.hasPermission("bhungergames.pickup")) {
				 event.setCancelled(true);
			 }
		 }
	 }
	 
	 @EventHandler
	 public void onBlockPlace(BlockPlaceEvent event){
		 if (event.getPlayer().getWorld() == plugin.worldW && plugin.getConfig().getBoolean("settings.BlockPlace")) {
			 Player player = event.getPlayer();
			 if (player.getGameMode() == GameMode.CREATIVE && !plugin.activeplayers.contains(player) && !player.hasPermission("bhungergames.place")) {
				 event.setCancelled(true);
			 }
		 }
	 }
	 
	 @EventHandler
	 public void onItemDrop(PlayerDropItemEvent event){
		 if (event.getPlayer().getWorld() == plugin.worldW && plugin.getConfig().getBoolean("settings.ItemDrop")) {
			 Player player = event.getPlayer();
			 if (player.getGameMode() == GameMode.CREATIVE && !plugin.activeplayers.contains(player) && !player.hasPermission("bhungergames.dropitem")) {
				 event.setCancelled(true);
			 }
		 }
	 }
	 
	 @EventHandler
	 public void onPlayerMove(PlayerMoveEvent event) {
		 if (event.getPlayer().getWorld() == plugin.worldW) {
	     // Active players are frozen in place while plugin.active is false.
	     if (plugin.activeplayers.contains(event.getPlayer())){
	    	 if (!plugin.active) {
	        event.setCancelled(true);
	    	}
	     }
		 }
	 }
	 @EventHandler
	 public void onPlayerCommand(PlayerCommandPreprocessEvent event) {
		 if (event.getPlayer().getWorld() == plugin.worldW) {
		 // Commands are cancelled only for players in both activeplayers and readyplayers who lack
		 // bhungergames.commands.
		 if (!event.getPlayer().hasPermission("bhungergames.commands")){
		 if (plugin.activeplayers.contains(event.getPlayer())){
			 if (plugin.readyplayers.contains(event.getPlayer())){
			 event.setCancelled(true);
			 }
		    }
		 }
		 }
	 }
	 /**
	  * Every kind of damage to any player in this world is cancelled while plugin.active is false,
	  * whatever its source.
	  */
	 @EventHandler
	    public void onPlayerDmg1(EntityDamageEvent event){
	        if (event.getEntity() instanceof Player) {
	        	if (event.getEntity().getWorld() == plugin.worldW && !plugin.active) {
	                event.setCancelled(true);
	            }
	        }
	    }

}
