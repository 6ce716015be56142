/*
 * Two handlers on the same damage event give a configurable percent chance to spawn a small
 * hostile mob when a player hits a zombie or a skeleton. Each handler rolls 1 to 100 on its own
 * against its own config key.
 */
package me.RalteTo.event;

import java.util.Random;

import me.RalteTo.Main;

import org.bukkit.ChatColor;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class DamageHandlers implements Listener{
		Main plugin;
	    public DamageHandlers(Main instance) {
	    plugin = instance;
}
	    
    @EventHandler
		public void dmgtoZ(EntityDamageByEntityEvent e){
			// Only direct hits count, because for an arrow or other projectile the damager is the
			// projectile, not the Player.
			if((e.getDamager() instanceof Player) && (e.getEntity() instanceof Zombie)){
				Random rn = new Random();
				int rand = rn.nextInt(100) + 1;
					if(rand <= plugin.getConfig().getInt("Zombie.MaggotChance")){
				    	// The endermite appears at the attacking player's location, while the
				    	// skeleton handler spawns its mob at the mob that was hit.
				    	e.getEntity().getWorld().spawnEntity(e.getDamager().getLocation(), EntityType.ENDERMITE);
				    	e.getDamager().sendMessage(ChatColor.RED + "A Maggot came out of the Zombie when I hit it, and threw it at me!");
					}
	        }
	    }
    
    @EventHandler
	public void dmgtoS(EntityDamageByEntityEvent e){
		if((e.getDamager() instanceof Player) && (e.getEntity() instanceof Skeleton)){
			Random rn = new Random();
			int rand = rn.nextInt(100) + 1;
				if(rand <= plugin.getConfig().getInt("Skeleton.SilverfishChance")){
			    	e.getEntity().getWorld().spawnEntity(e.getEntity().getLocation(), EntityType.SILVERFISH);
			    	e.getDamager().sendMessage(ChatColor.RED + "A Silverfish emerged from the bones when I hit it!");
				}
	        }
	    }
	
}
