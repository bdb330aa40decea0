/*
 * A Bukkit listener that keeps the battle state held on the plugin consistent and restricts what
 * non-participants may do. When a participant dies or quits, it drops them from activeplayers,
 * readyplayers and usedspawns and then calls plugin.activechecker(). Join, quit and death messages
 * are rebuilt from config texts, and joining players who are not participants are teleported to a
 * spawn read from config. The remaining handlers cancel PvP, block breaking and placing, item
 * pickup and item drops according to settings flags, creative mode, participation and permissions.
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
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class events implements Listener {
	
	/**
	 * All handlers read config and the shared player collections through this reference.
	 */
	bhungergames plugin;
	
	public events(bhungergames plugin){
		this.plugin = plugin;
		
	}

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        final Player player = event.getEntity();
        // Only participants get the Info-prefixed death message; everyone else gets plain yellow
        // text.
        if (plugin.activeplayers.contains(player)) {
                event.setDeathMessage(plugin.message.Info + player.getName() + " " + plugin.getConfig().getString("messages.PlayerDeath"));
                // Removal happens only while plugin.active is true, but activechecker is called
                // for every participant death either way.
                if(plugin.active != false) {
                        plugin.activeplayers.remove(player);
                        plugin.readyplayers.remove(player);
                        // Removes one map entry whose value is this player, which frees that spawn
                        // key for reuse.
                        plugin.usedspawns.values().remove(player);
                        // From here on the dead player counts as a creative non-participant, so
                        // the restrictions in the handlers below apply to them.
                        player.setGameMode(GameMode.CREATIVE);
                        // The strike lands 100 blocks above where the player died.
                        player.getWorld().strikeLightning(player.getLocation().add(0, 100, 0));
                }
        plugin.activechecker();
        } else {
                event.setDeathMessage(ChatColor.YELLOW + player.getName() + " " + plugin.getConfig().getString("messages.PlayerDeath"));
        }
}
    @EventHandler
    public void onPlayerLeave(PlayerQuitEvent event){
    	Player player = event.getPlayer();
    	// Unlike a death, a quitting participant also lowers plugin.countp before activechecker
    	// runs.
    	if (plugin.activeplayers.contains(player)) {
            plugin.activeplayers.remove(player);
            plugin.readyplayers.remove(player);
            plugin.usedspawns.values().remove(player);
            plugin.countp--;
            plugin.activechecker();
    }
		// The quit message is set for every player, participant or not.
		event.setQuitMessage(ChatColor.YELLOW+ player.getName() + " " + plugin.getConfig().getString("messages.LeaveMessage"));
}
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event){
    	
    	Player player = event.getPlayer();
		event.setJoinMessage(ChatColor.YELLOW+ player.getName() + " " + plugin.getConfig().getString("messages.JoinMessage"));
		// Only players outside activeplayers are teleported to the configured spawn.
		if(!plugin.activeplayers.contains(player)){
			 // Config getDouble yields 0.0 for a missing key, so an unset spawn sends the player
			 // to 0, 0, 0.
			 double x = plugin.getConfig().getDouble("spawns..spawn.x");
		     double y = plugin.getConfig().getDouble("spawns..spawn.y");
		     double z = plugin.getConfig().getDouble("spawns..spawn.z");
		     double yaw = plugin.getConfig().getDouble("spawns..spawn.yaw");
		     double pitch = plugin.getConfig().getDouble("spawns..spawn.pitch");
		     // Yaw and pitch are floored and then narrowed through int, e.g. 91.7 becomes 91.0f
		     // and -0.5 becomes -1.0f.
		     yaw = Math.floor(yaw);
		     float real_yaw = (int)yaw;
		     pitch = Math.floor(pitch);
		     float real_pitch = (int)pitch;
		     
		     // The player's current world is used, since no world is read from config.
		     Location spawnLocation = new Location(player.getWorld(), x, y, z, real_yaw, real_pitch);
		     player.teleport(spawnLocation);
		}
    }

@EventHandler
        
  public void onPlayerDamage(EntityDamageByEntityEvent event){
// Only player-on-player hits are handled here; all other damage passes untouched.
if (!(event.getEntity() instanceof Player) || !(event.getDamager() instanceof Player))
return;
Player damaged = (Player)event.getEntity();
Player damager = (Player)event.getDamager();
// Together with the next check, only damage from one participant to another survives.
if(!plugin.activeplayers.contains(damager))
event.setCancelled(true);
if (plugin.activeplayers.contains(damager) && !plugin.activeplayers.contains(damaged)) {
    event.setCancelled(true);
}
}
        
        
      

@EventHandler
public void onBlockBreak(BlockBreakEvent event){
   // When settings.BlockBreak is false, both checks below are skipped.
   if (plugin.getConfig().getBoolean("settings.BlockBreak")) {
		Player player = event.getPlayer();
		if(player.getGameMode() == GameMode.CREATIVE && !plugin.activeplayers.contains(player) && !player.hasPermission("bhungergames.break")){
   event.setCancelled(true);
}
 // leaves, mushrooms and vines may still be broken without permission
 if(plugin.getConfig().getBoolean("settings.BlockBreak") && !player.hasPermission("bhungergames.break") && event.getBlock().getTypeId() != 18 && event.getBlock().getTypeId() != 39 && event.getBlock().getTypeId() != 40 && event.getBlock().getTypeId() != 106){
// Cancels for any player without bhungergames.break, participant or not, unless the block is an
// exempt id. Nothing here un-cancels, so the cancel above still applies to a creative
// non-participant on exempt blocks.
event.setCancelled(true);
}
   }
}

@EventHandler
public void onPickUp(PlayerPickupItemEvent event){
   
   // Pickup is blocked only for creative non-participants lacking bhungergames.pickup, and only
   // when this setting is on.
   if (plugin.getConfig().getBoolean("settings.PickUp")) {

	   Player player = event.getPlayer();
	   if(player.getGameMode() == GameMode.CREATIVE && !plugin.activeplayers.contains(player) && !player.hasPermission("bhungergames.pickup")){
   event.setCancelled(true);
}   
}
}
@EventHandler
public void onBlockPlace(BlockPlaceEvent event){
	   if (plugin.getConfig().getBoolean("settings.BlockPlace")) {

		   Player player = event.getPlayer();
		   // The same creative, non-participant and permission rule gates placing, here with
		   // bhungergames.place.
		   if(player.getGameMode() == GameMode.CREATIVE && !plugin.activeplayers.contains(player) && !player.hasPermission("bhungergames.place")){
	   event.setCancelled(true);}
	  }
	   }

@EventHandler
public void onItemDrop(PlayerDropItemEvent event){
   
   if (plugin.getConfig().getBoolean("settings.ItemDrop")) {
	   Player player = event.getPlayer();
	   // Drops follow the same rule, with bhungergames.dropitem.
	   if(player.getGameMode() == GameMode.CREATIVE && !plugin.activeplayers.contains(player) && !player.hasPermission("bhungergames.dropitem")){
	   event.setCancelled(true);
}
   }
}}
