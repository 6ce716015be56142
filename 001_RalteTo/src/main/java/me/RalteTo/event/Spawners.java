/*
 * Adjusts hostile mobs from the plugin's config. Damage handlers find the mob behind a hit, either
 * directly or through its arrow or fireball, and replace the damage with the configured value. If
 * that mob's Effects key is "true", they also give the player a potion effect. Health handlers set
 * each spawned mob's maximum and current health. Other spawn handlers roll 1 to 100 to swap some
 * spawns for blazes, pig zombies or cave spiders, hide spiders, or make skeletons wither
 * skeletons. The shared replacing flag keeps swapped-in spawns from being swapped again, and
 * config values are read anew on each event.
 */
package me.RalteTo.event;

import java.util.Random;

import me.RalteTo.Main;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Blaze;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Enderman;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Ghast;
import org.bukkit.entity.PigZombie;
import org.bukkit.entity.Player;
import org.bukkit.entity.PolarBear;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Spider;
import org.bukkit.entity.Wolf;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Spawners implements Listener {
	private Main plugin;
	/**
	 * True only while a swapping handler's own spawnEntity call runs. The nested
	 * CreatureSpawnEvent fired by that call sees it and skips every roll that checks it.
	 */
	private boolean replacing;

	public Spawners(Main pl) {
		this.plugin = pl;
	}

	// Zombie

	@EventHandler
	public void dmgfromZombie(EntityDamageByEntityEvent e) {
		// PigZombie is a subtype of Zombie in Bukkit, so it is excluded here. Pig zombies then use
		// only their own PigZombie keys rather than both sets.
		if (e.getDamager() instanceof Zombie && !(e.getDamager() instanceof PigZombie) && e.getEntity() instanceof Player) {
			Player p = (Player) e.getEntity();
			// The configured value replaces whatever damage the hit would have done. A missing key
			// reads as 0.
			e.setDamage(plugin.getConfig().getDouble("Zombie.Damage"));
			// Only the exact string "true" turns effects on. An absent key gives null and leaves
			// them off.
			if ("true".equals(plugin.getConfig().getString("Zombie.Effects"))) {
				// Strength is a 1-based level while the potion amplifier is 0-based, hence the
				// minus one: SlowStrength 2 gives amplifier 1, which is Slowness II. The duration
				// is in server ticks, 20 per second.
				p.addPotionEffect(
						new PotionEffect(PotionEffectType.SLOW, plugin.getConfig().getInt("Zombie.SlowDuration"), plugin.getConfig().getInt("Zombie.SlowStrength") - 1));
			}
		}
	}

	@EventHandler
	public void SpwnedZombie(CreatureSpawnEvent e) {
		if (e.getEntity() instanceof Zombie && !(e.getEntity() instanceof PigZombie)) {
			// Max health is set before health because Bukkit rejects a health above the current
			// maximum. For example, Health 40 on a mob whose max is 20 would fail if the two calls
			// were swapped.
			e.getEntity().setMaxHealth(plugin.getConfig().getDouble("Zombie.Health"));
			e.getEntity().setHealth(plugin.getConfig().getDouble("Zombie.Health"));
			e.getEntity().setCanPickupItems(true);
		}
	}

	// Spider

	@EventHandler
	public void dmgfromSpider(EntityDamageByEntityEvent e) {
		// Cave spiders are Spiders in Bukkit, so their hits also take the Spider values and leave
		// webs.
		if (e.getDamager() instanceof Spider && e.getEntity() instanceof Player) {
			Player p = (Player) e.getEntity();
			e.setDamage(plugin.getConfig().getDouble("Spider.Damage"));
			if ("true".equals(plugin.getConfig().getString("Spider.Effects"))) {
				p.addPotionEffect(
						new PotionEffect(PotionEffectType.POISON, plugin.getConfig().getInt("Spider.PoisonDuration"), plugin.getConfig().getInt("Spider.PoisonStrength") - 1));
			}
			// The web goes into the block at the player's feet if that block is air. Otherwise it
			// goes one block higher, replacing whatever block is there.
			if (p.getLocation().getBlock().getType().equals(Material.AIR)) {
				p.getLocation().getBlock().setType(Material.WEB);
			} else {
				Location loc = p.getLocation();
				// getLocation returns a fresh Location, so raising loc does not move the player.
				// For example, feet at y 64.3 in tall grass put the web in block 65.
				loc.setY(p.getLocation().getY() + 1);
				loc.getBlock().setType(Material.WEB);
			}
		}
	}

	@EventHandler
	public void SpwnedSpider(CreatureSpawnEvent e) {
		// This also matches cave spiders, including those SpwnCSpider spawns, so they get
		// Spider.Health too.
		if (e.getEntity() instanceof Spider) {
			e.getEntity().setMaxHealth(plugin.getConfig().getDouble("Spider.Health"));
			e.getEntity().setHealth(plugin.getConfig().getDouble("Spider.Health"));
		}
	}

	// Skeleton

	@EventHandler
	public void dmgfromSkeletons(EntityDamageByEntityEvent e) {

		// Skeleton hits arrive as arrows, so the arrow's shooter decides. Arrows from any other
		// shooter keep their normal damage.
		if (e.getDamager() instanceof Arrow && e.getEntity() instanceof Player) {
			Arrow a = (Arrow) e.getDamager();
			if (a.getShooter() instanceof Skeleton) {
				e.setDamage(plugin.getConfig().getDouble("Skeleton.Damage"));
				if ("true".equals(plugin.getConfig().getString("Skeleton.Effects"))) {
					((Player) e.getEntity()).addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, plugin.getConfig().getInt("Skeleton.BlindDuration"),
							plugin.getConfig().getInt("Skeleton.BlindStrength") - 1));

				}
			}
		}

	}

	@EventHandler
	public void SpwnedSkeleton(CreatureSpawnEvent e) {
		// Wither skeletons made by SpwnWitherSkeleton are still Skeletons, so they share these
		// Skeleton values.
		if (e.getEntity() instanceof Skeleton) {
			e.getEntity().setMaxHealth(plugin.getConfig().getDouble("Skeleton.Health"));
			e.getEntity().setHealth(plugin.getConfig().getDouble("Skeleton.Health"));
			e.getEntity().setCanPickupItems(true);
		}
	}

	// Enderman

	@EventHandler
	public void dmgfromEnderman(EntityDamageByEntityEvent e) {
		if (e.getDamager() instanceof Enderman && e.getEntity() instanceof Player) {
			Player p = (Player) e.getEntity();
			e.setDamage(plugin.getConfig().getDouble("Enderman.Damage"));
			if ("true".equals(plugin.getConfig().getString("Enderman.Effects"))) {
				p.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, plugin.getConfig().getInt("Enderman.NauseaDuration"), plugin.getConfig().getInt("Enderman.NauseaStrength") - 1));
			}
		}
	}

	@EventHandler
	public void SpwnedEnderman(CreatureSpawnEvent e) {
		if (e.getEntity() instanceof Enderman) {
			e.getEntity().setMaxHealth(plugin.getConfig().getDouble("Enderman.Health"));
			e.getEntity().setHealth(plugin.getConfig().getDouble("Enderman.Health"));
		}
	}

	// Wolf

	@EventHandler
	public void dmgbyWolf(EntityDamageByEntityEvent e) {
		// Unlike the other mobs, wolf damage is overwritten whatever the wolf bites, player or
		// not. Only the effect is limited to players.
		if (e.getDamager() instanceof Wolf) {
			e.setDamage(plugin.getConfig().getDouble("Wolf.Damage"));
			if ("true".equals(plugin.getConfig().getString("Wolf.Effects"))) {

				if (e.getEntity() instanceof Player) {
					Player p = (Player) e.getEntity();
					p.addPotionEffect(
							new PotionEffect(PotionEffectType.WEAKNESS, plugin.getConfig().getInt("Wolf.WeaknessDuration"), plugin.getConfig().getInt("Wolf.WeaknessStrength") - 1));
				}

			}
		}
	}

	@EventHandler
	public void SpwnedWolf(CreatureSpawnEvent e) {
		if (e.getEntity() instanceof Wolf) {
			e.getEntity().setMaxHealth(plugin.getConfig().getDouble("Wolf.Health"));
			e.getEntity().setHealth(plugin.getConfig().getDouble("Wolf.Health"));
		}
	}

	// Pig Zombie

	@EventHandler
	public void dmgfromPigZombie(EntityDamageByEntityEvent e) {
		if (e.getDamager() instanceof PigZombie && e.getEntity() instanceof Player) {
			Player p = (Player) e.getEntity();
			e.setDamage(plugin.getConfig().getDouble("PigZombie.Damage"));
			if ("true".equals(plugin.getConfig().getString("PigZombie.Effects"))) {
				p.addPotionEffect(new PotionEffect(PotionEffectType.HUNGER, plugin.getConfig().getInt("PigZombie.HungerDuration"), plugin.getConfig().getInt("PigZombie.HungerStrength") - 1));
			}
		}
	}

	@EventHandler
	public void SpwnedPigZombie(CreatureSpawnEvent e) {
		if (e.getEntity() instanceof PigZombie) {
			e.getEntity().setMaxHealth(plugin.getConfig().getDouble("PigZombie.Health"));
			e.getEntity().setHealth(plugin.getConfig().getDouble("PigZombie.Health"));
			// Spawned pig zombies are made angry at once instead of waiting to be provoked.
			e.getEntity().setCanPickupItems(true);
			((PigZombie) e.getEntity()).setAngry(true);
		}
	}

	// Polar Bear

	@EventHandler
	public void dmgfromPolarBear(EntityDamageByEntityEvent e) {
		if (e.getDamager() instanceof PolarBear && e.getEntity() instanceof Player) {
			Player p = (Player) e.getEntity();
			e.setDamage(plugin.getConfig().getDouble("PolarBear.Damage"));
			if ("true".equals(plugin.getConfig().getString("PolarBear.Effects"))) {
				p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_DIGGING, plugin.getConfig().getInt("PolarBear.FatigueDuration"), plugin.getConfig().getInt("PolarBear.FatigueStrength") - 1));
			}
		}
	}

	@EventHandler
	public void SpwnedPolarBear(CreatureSpawnEvent e) {
		if (e.getEntity() instanceof PolarBear) {
			e.getEntity().setMaxHealth(plugin.getConfig().getDouble("PolarBear.Health"));
			e.getEntity().setHealth(plugin.getConfig().getDouble("PolarBear.Health"));
		}
	}

	// Blaze

	@EventHandler
	public void dmgfromBlaze(EntityDamageByEntityEvent e) {

		// Blaze and ghast attacks both arrive as a Fireball, since the small fireball is a
		// Fireball subtype. The shooter therefore picks which config section applies.
		if (e.getDamager() instanceof Fireball && e.getEntity() instanceof Player) {
			Fireball a = (Fireball) e.getDamager();
			if (a.getShooter() instanceof Blaze) {
				e.setDamage(plugin.getConfig().getDouble("Blaze.Damage"));
				if ("true".equals(plugin.getConfig().getString("Blaze.Effects"))) {
					((Player) e.getEntity()).addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, plugin.getConfig().getInt("Blaze.NauseaDuration"), plugin.getConfig().getInt("Blaze.NauseaStrength") - 1));
				}
			}
		}

	}

	@EventHandler
	public void SpwnedBlaze(CreatureSpawnEvent e) {
		if (e.getEntity() instanceof Blaze) {

			e.getEntity().setMaxHealth(plugin.getConfig().getDouble("Blaze.Health"));
			e.getEntity().setHealth(plugin.getConfig().getDouble("Blaze.Health"));
		}
	}

	// Ghast

	@EventHandler
	public void dmgfromGhast(EntityDamageByEntityEvent e) {

		if (e.getDamager() instanceof Fireball && e.getEntity() instanceof Player) {
			Fireball a = (Fireball) e.getDamager();
			// Same fireball check as dmgfromBlaze; only ghast-shot fireballs reach this branch.
			if (a.getShooter() instanceof Ghast) {
				e.setDamage(plugin.getConfig().getDouble("Ghast.Damage"));
				if ("true".equals(plugin.getConfig().getString("Ghast.Effects"))) {
					((Player) e.getEntity()).addPotionEffect(new PotionEffect(PotionEffectType.SLOW_DIGGING, plugin.getConfig().getInt("Ghast.FatigueDuration"), plugin.getConfig().getInt("Ghast.FatigueStrength") - 1));
				}
			}
		}
	}

	@EventHandler
	public void SpwnedGhast(CreatureSpawnEvent e) {
		if (e.getEntity() instanceof Ghast) {
			e.getEntity().setMaxHealth(plugin.getConfig().getDouble("Ghast.Health"));
			e.getEntity().setHealth(plugin.getConfig().getDouble("Ghast.Health"));
		}
	}

	// Spawn Blaze Mobs

	@EventHandler
	public void SpwnBlaze(CreatureSpawnEvent e) {

		Random rn = new Random();
		// rand is uniform over 1 to 100, so a SpawnChance of 25 matches 25 of the 100 values, a
		// 25% chance. A chance of 0 never matches and 100 always does.
		int rand = rn.nextInt(100) + 1;

		// replacing is checked first so the blaze spawned below does not roll for replacement
		// while its own spawn event runs.
		if (!replacing && rand <= plugin.getConfig().getInt("Blaze.SpawnChance")) {
			// Blazes are in the list, so a natural blaze spawn can itself be replaced by a new
			// blaze.
			if (e.getEntity() instanceof Zombie || e.getEntity() instanceof Skeleton || e.getEntity() instanceof PigZombie || e.getEntity() instanceof Spider
					|| e.getEntity() instanceof Ghast || e.getEntity() instanceof Creeper || e.getEntity() instanceof Blaze || e.getEntity() instanceof Enderman) {
				// The original spawn is cancelled and a Blaze is spawned at the same spot; that
				// spawn raises its own CreatureSpawnEvent, so the Health handlers apply to it too, but
				// no replacement does.
				e.setCancelled(true);
				replacing = true;
				// spawnEntity fires a new CreatureSpawnEvent before it returns. That is why the
				// flag is set around this call and cleared right after.
				e.getEntity().getWorld().spawnEntity(e.getLocation(), EntityType.BLAZE);
				replacing = false;
			}
		}
	}

	// Spawn Pig Zombie Mobs

	@EventHandler
	public void SpwnPigZombie(CreatureSpawnEvent e) {

		Random rn = new Random();
		int rand = rn.nextInt(100) + 1;

		// Rolls separately from SpwnBlaze with its own PigZombie.SpawnChance, behind the same
		// replacing guard.
		if (!replacing && rand <= plugin.getConfig().getInt("PigZombie.SpawnChance")) {
			if (e.getEntity() instanceof Zombie || e.getEntity() instanceof Skeleton || e.getEntity() instanceof PigZombie || e.getEntity() instanceof Spider
					|| e.getEntity() instanceof Ghast || e.getEntity() instanceof Creeper || e.getEntity() instanceof Blaze || e.getEntity() instanceof Enderman) {
				e.setCancelled(true);
				replacing = true;
				e.getEntity().getWorld().spawnEntity(e.getLocation(), EntityType.PIG_ZOMBIE);
				replacing = false;
			}
		}
	}

	// Spawn Invisible Spider Mobs

	@EventHandler
	public void SpwnInvSpider(CreatureSpawnEvent e) {

		// This handler does not check replacing, so cave spiders spawned by SpwnCSpider can also
		// roll for invisibility.
		if (e.getEntity() instanceof Spider) {
			Random rn = new Random();
			int rand = rn.nextInt(100) + 1;

			if (rand <= plugin.getConfig().getInt("Spider.InvisibleSpiderChance")) {
				if (e.getEntity() instanceof Zombie || e.getEntity() instanceof Skeleton || e.getEntity() instanceof PigZombie || e.getEntity() instanceof Spider
						|| e.getEntity() instanceof Ghast || e.getEntity() instanceof Creeper || e.getEntity() instanceof Blaze || e.getEntity() instanceof Enderman) {
					// 3600 ticks is three minutes at 20 ticks per second, and amplifier 0 is
					// Invisibility I.
					e.getEntity().addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 3600, 0));
				}
			}
		}
	}

	// Spawn Cave Spider

	@EventHandler
	public void SpwnCSpider(CreatureSpawnEvent e) {

		if (e.getEntity() instanceof Spider) {

			Random rn = new Random();
			int rand = rn.nextInt(100) + 1;

			// Cave spiders are Spiders too, so without the replacing check the cave spider's own
			// spawn event would reach this roll again.
			if (!replacing && rand <= plugin.getConfig().getInt("Spider.CaveSpiderChance")) {
				if (e.getEntity() instanceof Zombie || e.getEntity() instanceof Skeleton || e.getEntity() instanceof PigZombie || e.getEntity() instanceof Spider
						|| e.getEntity() instanceof Ghast || e.getEntity() instanceof Creeper || e.getEntity() instanceof Blaze || e.getEntity() instanceof Enderman) {
					// The spider is replaced rather than modified, so the cave spider goes through
					// the spawn handlers as a new entity, but no replacement takes it.
					e.setCancelled(true);
					replacing = true;
					e.getEntity().getWorld().spawnEntity(e.getLocation(), EntityType.CAVE_SPIDER);
					replacing = false;
				}
			}
		}
	}

	// Skeleton spawn as Wither

	@EventHandler
	public void SpwnWitherSkeleton(CreatureSpawnEvent e) {

		// The skeleton is changed in place instead of being cancelled and respawned, so replacing
		// is not needed here.
		if (e.getEntity() instanceof Skeleton) {
			Skeleton S = (Skeleton) e.getEntity();

			Random rn = new Random();
			int rand = rn.nextInt(100) + 1;

			// The key contains spaces and is read exactly as written, so the config must use the
			// same spelling.
			if (rand <= plugin.getConfig().getInt("Skeleton.Wither Skeleton Spawn Chance")) {
				if (e.getEntity() instanceof Zombie || e.getEntity() instanceof Skeleton || e.getEntity() instanceof PigZombie || e.getEntity() instanceof Spider
						|| e.getEntity() instanceof Ghast || e.getEntity() instanceof Creeper || e.getEntity() instanceof Blaze || e.getEntity() instanceof Enderman) {
					// The mob stays a Skeleton, so its spawn health and arrow damage still come
					// from the Skeleton section.
					S.setSkeletonType(Skeleton.SkeletonType.WITHER);
				}
			}
		}
	}

}
