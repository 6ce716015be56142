/*
 * A Bukkit plugin that reshapes hostile mobs using values from its config. When one of five mob
 * kinds hits a player, the plugin overwrites the damage and can add a potion effect. When a
 * creature spawns, the plugin sets its max and current health. Other spawn handlers roll a 1–100
 * percentage to swap the spawn for a blaze or pigman, make spiders invisible or turn skeletons
 * into wither skeletons. Every handler reads the config when its event fires, so /mcreload takes
 * effect at once.
 */
package me.RalteTo;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Chicken;
import org.bukkit.entity.Cow;
import org.bukkit.entity.Enderman;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Pig;
import org.bukkit.entity.PigZombie;
import org.bukkit.entity.Player;
import org.bukkit.entity.Sheep;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Spider;
import org.bukkit.entity.Villager;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Main  extends JavaPlugin implements Listener{
	/**
	 * Set only while a replacement mob is being spawned. spawnEntity fires a CreatureSpawnEvent
	 * again inside the call, and this flag lets both replacement handlers pass that nested spawn
	 * through instead of replacing it again.
	 */
	boolean replacing = false;
	@Override
	public void onEnable() {
		Bukkit.getServer().getLogger().info(ChatColor.AQUA+"MobControl Enabled");
		// Registers this class's @EventHandler methods; without this call none of the handlers
		// below run.
		getServer().getPluginManager().registerEvents(this, this);
		// saveDefaultConfig writes the bundled config.yml only if no file exists yet; reloadConfig
		// then reads the file on disk.
		saveDefaultConfig();
		reloadConfig();
	}
	@Override
	public void onDisable() {
		Bukkit.getServer().getLogger().info(ChatColor.AQUA+"MobControl Disabled");
	}
	
	@EventHandler
	public void dmgfromZombie(EntityDamageByEntityEvent e) {
		// PigZombie is a subtype of Zombie, so pigmen are left out here and in SpwnedZombie; the
		// PigZombie handlers take them.
		if((e.getDamager() instanceof Zombie) && (!(e.getDamager() instanceof PigZombie)) && (e.getEntity() instanceof Player)){
			Player p = (Player) e.getEntity();
			// Sets the hit's damage to the configured number, whatever the zombie holds; a missing
			// key reads as 0.
			e.setDamage(getConfig().getDouble("Zombie Damage"));
			// Putting the literal first keeps a missing key from throwing; an absent value means
			// no effect.
			if("true".equals(getConfig().getString("Zombie Effects"))) {
				// The duration is in ticks. The amplifier is zero-based, so a Strength of 2
				// becomes amplifier 1, which is Slowness II.
				p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, getConfig().getInt("Zombie Slow Duration"), getConfig().getInt("Zombie Slow Strength") - 1));
			}
		}
	}
	@EventHandler
	public void SpwnedZombie(CreatureSpawnEvent e) {
		if((e.getEntity() instanceof Zombie) && (!(e.getEntity() instanceof PigZombie))) {
			// Max health is set first because setHealth rejects a value above the current maximum,
			// such as 40 health on a zombie whose max is 20.
			e.getEntity().setMaxHealth(getConfig().getDouble("Zombie Health"));
			e.getEntity().setHealth(getConfig().getDouble("Zombie Health"));
			e.getEntity().setCanPickupItems(true);
		}
	}

	@EventHandler
	public void dmgfromSpider(EntityDamageByEntityEvent e) {
		// CaveSpider extends Spider, so cave spiders also fall under the spider damage, health and
		// invisibility rules.
		if((e.getDamager() instanceof Spider) && (e.getEntity() instanceof Player)){
			Player p = (Player) e.getEntity();
			e.setDamage(getConfig().getDouble("Spider Damage"));
			if("true".equals(getConfig().getString("Spider Effects"))) {
				p.addPotionEffect(new PotionEffect(PotionEffectType.POISON, getConfig().getInt("Spider Poison Duration"), getConfig().getInt("Spider Poison Strength") - 1));
			}
		}
	}
	@EventHandler
	public void SpwnedSpider(CreatureSpawnEvent e) {
		// No spawn reason is checked, so spawner, egg and natural spawns are all adjusted.
		if(e.getEntity() instanceof Spider) {
			e.getEntity().setMaxHealth(getConfig().getDouble("Spider Health"));
			e.getEntity().setHealth(getConfig().getDouble("Spider Health"));
		}
	}
	@EventHandler
	public void dmgfromSkeletons(EntityDamageByEntityEvent e) {
		// Skeleton hits arrive with an Arrow as the damager, so the code checks the arrow's
		// shooter. Arrows from players or dispensers pass through untouched.
		if((e.getDamager() instanceof Arrow) && (e.getEntity() instanceof Player)){
			Arrow a = (Arrow) e.getDamager();
			if(a.getShooter() instanceof Skeleton) {
				e.setDamage(getConfig().getDouble("Skeleton Damage"));
				if("true".equals(getConfig().getString("Skeleton Effects"))) {
					((Player) e.getEntity()).addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, getConfig().getInt("Skeleton Blind Duration"), getConfig().getInt("Skeleton Blind Strength") - 1));
				}
			}
		}
	}
	@EventHandler
	public void SpwnedSkeleton(CreatureSpawnEvent e) {
		if(e.getEntity() instanceof Skeleton) {
			e.getEntity().setMaxHealth(getConfig().getDouble("Skeleton Health"));
			e.getEntity().setHealth(getConfig().getDouble("Skeleton Health"));
			e.getEntity().setCanPickupItems(true);
		}
	}
	@EventHandler
	public void dmgfromEnderman(EntityDamageByEntityEvent e) {
		if((e.getDamager() instanceof Enderman) && (e.getEntity() instanceof Player)){
			Player p = (Player) e.getEntity();
			e.setDamage(getConfig().getDouble("Enderman Damage"));
			if("true".equals(getConfig().getString("Enderman Effects"))) {
				p.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, getConfig().getInt("Enderman Nausea Duration"), getConfig().getInt("Enderman Nausea Strength") - 1));
			}
		}
	}
	@EventHandler
	public void SpwnedEnderman(CreatureSpawnEvent e) {
		if(e.getEntity() instanceof Enderman) {
			e.getEntity().setMaxHealth(getConfig().getDouble("Enderman Health"));
			e.getEntity().setHealth(getConfig().getDouble("Enderman Health"));
		}
	}
	@EventHandler
	public void dmgfromPigZombie(EntityDamageByEntityEvent e) {
		if((e.getDamager() instanceof PigZombie) && (e.getEntity() instanceof Player)){
			Player p = (Player) e.getEntity();
			e.setDamage(getConfig().getDouble("PigZombie Damage"));
			if("true".equals(getConfig().getString("PigZombie Effects"))) {
				p.addPotionEffect(new PotionEffect(PotionEffectType.HUNGER, getConfig().getInt("PigZombie Hunger Duration"), getConfig().getInt("PigZombie Hunger Strength") - 1));
			}
			
		}
	}
	@EventHandler
	public void SpwnedPigZombie(CreatureSpawnEvent e) {
		if(e.getEntity() instanceof PigZombie) {
			e.getEntity().setMaxHealth(getConfig().getDouble("PigZombie Health"));
			e.getEntity().setHealth(getConfig().getDouble("PigZombie Health"));
			e.getEntity().setCanPickupItems(true);
		}
	}
	
	@EventHandler
	public void SpwnBlaze(CreatureSpawnEvent e){
		Random rn = new Random();
		// rand is uniform in 1..100, so a chance of 25 passes for 25 of the 100 values; 0 never
		// passes, and 100 or more always does.
		int rand = rn.nextInt(100)+1;
		
		// Testing the flag first lets the blaze spawned below go straight through this handler and
		// through SpwnPigZombie.
		if(!replacing && rand <= getConfig().getInt("Blaze Spawn Chance")) {
			
			// Villagers and the listed farm animals keep their spawn. Every other creature is
			// cancelled and replaced at the same spot; no replacement takes the new mob's spawn.
			if((!(e.getEntity() instanceof Villager)) && (!(e.getEntity() instanceof Pig)) && (!(e.getEntity() instanceof Cow)) && (!(e.getEntity() instanceof Chicken)) && (!(e.getEntity() instanceof Sheep))) {
				e.setCancelled(true);
				replacing = true;
				// The replacement's own spawn event still reaches the health handlers, so a pigman
				// spawned by SpwnPigZombie gets the PigZombie Health value.
				e.getEntity().getWorld().spawnEntity(e.getLocation(),EntityType.BLAZE);
				replacing = false;
			}
			
		}
		
	}
	@EventHandler
	public void SpwnPigZombie(CreatureSpawnEvent e){
		Random rn = new Random();
		int rand = rn.nextInt(100)+1;
		
		// This is the same roll as in SpwnBlaze but against its own chance. Each handler draws its
		// own number.
		if(!replacing && rand <= getConfig().getInt("PigZombie Spawn Chance")) {
			
			if((!(e.getEntity() instanceof Villager)) && (!(e.getEntity() instanceof Pig)) && (!(e.getEntity() instanceof Cow)) && (!(e.getEntity() instanceof Chicken)) && (!(e.getEntity() instanceof Sheep))) {
				e.setCancelled(true);
				replacing = true;
				e.getEntity().getWorld().spawnEntity(e.getLocation(),EntityType.PIG_ZOMBIE);
				replacing = false;
			}
			
		}
		
	}
	@EventHandler
	public void SpwnInvSpider(CreatureSpawnEvent e){
		if(e.getEntity() instanceof Spider) {
			Random rn = new Random();
			int rand = rn.nextInt(100)+1;
			
			if(rand <= getConfig().getInt("Invisible Spider Spawn Chance")) {
				
				if((!(e.getEntity() instanceof Villager)) && (!(e.getEntity() instanceof Pig)) && (!(e.getEntity() instanceof Cow)) && (!(e.getEntity() instanceof Chicken)) && (!(e.getEntity() instanceof Sheep))) {
					
					// 3600 ticks is three minutes at the normal 20 ticks per second; amplifier 0
					// is level I.
					e.getEntity().addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY,3600,0));
				}
				
			}
		}
	}
	@EventHandler
	public void SpwnWitherSkeleton(CreatureSpawnEvent e){
		if(e.getEntity() instanceof Skeleton) {
			Skeleton S = (Skeleton) e.getEntity();
			Random rn = new Random();
			int rand = rn.nextInt(100)+1;
			
			if(rand <= getConfig().getInt("Wither Skeleton Spawn Chance")) {
				
				if((!(e.getEntity() instanceof Villager)) && (!(e.getEntity() instanceof Pig)) && (!(e.getEntity() instanceof Cow)) && (!(e.getEntity() instanceof Chicken)) && (!(e.getEntity() instanceof Sheep))) {
					// Only the skeleton type changes, and the entity stays a Skeleton. So the
					// Skeleton health and arrow damage settings also apply to wither skeletons.
					S.setSkeletonType(Skeleton.SkeletonType.WITHER);
				}
				
			}
		}
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Returning false, for any other command or a sender without mobcontrol.admin, makes
		// Bukkit show the command's usage text.
		if (cmd.getName().equalsIgnoreCase("mcreload")) {
			if (sender.hasPermission("mobcontrol.admin")) {
				reloadConfig();
				// The Prefix may carry & colour codes, which translateAlternateColorCodes turns
				// into section-sign codes before sending.
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
				getConfig().getString("Prefix") + "Config reloaded!"));
				return true;
			}
		}
		return false;
	}
}
