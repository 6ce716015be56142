/*
 * Reacts when a player's food level changes. Near or below a configured starve level it warns the
 * player and applies a long poison, at zero it adds wither, and when eating raises food it can
 * grant regeneration. The thresholds, the poison amplifier and the regeneration duration and level
 * all come from config.
 */
package me.RalteTo.event;

import me.RalteTo.Main;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class HungerSystem implements Listener{
	Main plugin;
    public HungerSystem(Main instance) {
    plugin = instance;
    }
    
	@EventHandler
	public void hungerChange(FoodLevelChangeEvent e){
		if(e.getEntity() instanceof Player){
			int fl = e.getFoodLevel();
			 // With starveLevel 6, a new level of 7 only warns, 5 warns and poisons, 0 also adds
			 // wither, and 8 clears poison and wither.
			 if(fl == plugin.getConfig().getInt("starveLevel") + 1){
				 e.getEntity().sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Prefix") + "Your hunger meter is low!"));
			 }
			 if(fl <= plugin.getConfig().getInt("starveLevel")){
				 e.getEntity().addPotionEffect(new PotionEffect(PotionEffectType.POISON, 100000, plugin.getConfig().getInt("starvationPower")));
				 e.getEntity().sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Prefix") + "You are starving! Eat something!"));
			 }
			 if(fl <= 0){
				 e.getEntity().addPotionEffect(new PotionEffect(PotionEffectType.WITHER, 200, 5));
			 }
			 if(fl >= plugin.getConfig().getInt("starveLevel")){
				 e.getEntity().removePotionEffect(PotionEffectType.POISON);
				 e.getEntity().removePotionEffect(PotionEffectType.WITHER);
			 }
			 Player p = (Player) e.getEntity();
			 // The change has not been applied yet, so the player still reports the old level. The
			 // new level is capped at 20, so going from 20 to 22 grants nothing, while 15 to 23
			 // counts as a rise and can give regeneration.
			 int foodOld = p.getFoodLevel();
			 int foodNew = e.getFoodLevel() <= 20 ? e.getFoodLevel() : 20;
			 
			 if(foodOld < foodNew){
			 if(e.getEntity().hasPermission("hellmode.eatregen")){
			 e.getEntity().addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, plugin.getConfig().getInt("foodRegenDuration"), plugin.getConfig().getInt("foodRegenLevel")));
			 }
			 }
		}
	}
}
