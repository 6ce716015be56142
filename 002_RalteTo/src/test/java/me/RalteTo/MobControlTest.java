/*
 * Drives a mob plugin through the same small in-process server, with a flat config where each key
 * names the mob and the setting. Each test builds a new Server over a temporary folder, loads the
 * plugin from target/classes, writes config.yml when given before enabling, and joins one player.
 * Attacks and spawns then raise events, and the tests check returned damage, potion effects,
 * health and which mob is left in the world. start must run first, since every helper uses the
 * server, plugin and player it sets.
 */
package me.RalteTo;

import static org.bukkit.entity.EntityType.*;
import static org.bukkit.potion.PotionEffectType.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Blaze;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.PigZombie;
import org.bukkit.entity.Player;
import org.bukkit.entity.Skeleton;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MobControlTest {
	/** The i-th mob deals i damage, its effect lasts 100 + i ticks at strength 2, its health is 10 + i; no roll hits. */
	private static final String MOBS = "Zombie Damage: 1\nZombie Effects: true\nZombie Slow Duration: 101\nZombie Slow Strength: 2\nZombie Health: 11\n"
			+ "Spider Damage: 2\nSpider Effects: true\nSpider Poison Duration: 102\nSpider Poison Strength: 2\nSpider Health: 12\n"
			+ "Skeleton Damage: 3\nSkeleton Effects: true\nSkeleton Blind Duration: 103\nSkeleton Blind Strength: 2\nSkeleton Health: 13\n"
			+ "Enderman Damage: 4\nEnderman Effects: true\nEnderman Nausea Duration: 104\nEnderman Nausea Strength: 2\nEnderman Health: 14\n"
			+ "PigZombie Damage: 5\nPigZombie Effects: true\nPigZombie Hunger Duration: 105\nPigZombie Hunger Strength: 2\nPigZombie Health: 15\n"
			+ "Blaze Spawn Chance: 0\nPigZombie Spawn Chance: 0\nInvisible Spider Spawn Chance: 0\nWither Skeleton Spawn Chance: 0\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Server server;
	private JavaPlugin plugin;
	private Player player;

	/** Loads the plugin from its class folder, writes config (when given) into its data folder and enables it. */
	private void start(String config) throws Exception {
		// Each start replaces the server, and with it the world and plugin manager; a second start
		// in one test begins afresh but uses the same data folder.
		server = new Server(folder.getRoot());
		plugin = server.getPluginManager().loadPlugin(new File("target/classes"));
		if (config != null) {
			// Written after loading, when the data folder is known, and before enabling, so the
			// plugin reads this file on enable.
			writeConfig(config);
		}
		server.getPluginManager().enablePlugin(plugin);
		// Joined after enable so the join event reaches the plugin.
		player = server.join("Steve", new Location(server.getWorld(), 0.5, 64, 0.5));
	}

	private void writeConfig(String config) throws Exception {
		plugin.getDataFolder().mkdirs();
		Files.write(configFile().toPath(), config.getBytes("UTF-8"));
	}

	private File configFile() {
		return new File(plugin.getDataFolder(), "config.yml");
	}

	private LivingEntity spawn(EntityType type) {
		return (LivingEntity) server.getWorld().spawnEntity(new Location(server.getWorld(), 5.5, 64, 7.5), type);
	}

	private Arrow arrow(LivingEntity shooter) {
		// Built directly, not spawned, so the arrow never enters the world list.
		Arrow arrow = new Arrow();
		arrow.setShooter(shooter);
		return arrow;
	}

	private Entity last() {
		List<Entity> entities = server.getWorld().getEntities();
		// getEntities copies the world list in insertion order: the player first, then each kept
		// spawn.
		return entities.get(entities.size() - 1);
	}

	private void assertHit(Entity damager, double damage, PotionEffectType type) {
		// MOBS ties both damage and duration to the mob's index, so damage 3 expects 103 ticks;
		// strength 2 is expected as amplifier 1.
		assertEquals(damage, server.attack(damager, player, 0.5), 0);
		PotionEffect effect = player.getPotionEffect(type);
		assertEquals(100 + (int) damage, effect.getDuration());
		assertEquals(1, effect.getAmplifier());
	}

	/** Spawns a mob, then checks that a mob of the replacing class stands in its place. */
	private void assertReplaced(EntityType type, Class<?> replacement) {
		LivingEntity spawned = spawn(type);
		assertFalse(server.getWorld().getEntities().contains(spawned));
		assertTrue(replacement.isInstance(last()));
		// Compared as text, as the Location shown has no equals of its own.
		assertEquals(spawned.getLocation().toString(), last().getLocation().toString());
	}

	@Test
	public void enableWritesTheBundledConfigOnlyWhenNoneIsThereAndReadsIt() throws Exception {
		start(null);
		assertArrayEquals(Files.readAllBytes(new File("target/classes/config.yml").toPath()), Files.readAllBytes(configFile().toPath()));
		server.getPluginManager().disablePlugin(plugin);
		// After disabling, a zombie hit keeps its base 0.5.
		assertEquals(0.5, server.attack(spawn(ZOMBIE), player, 0.5), 0);
		// A second start writes MOBS into the same data folder before enabling; the file must stay
		// as written and the zombie damage of 1 must apply.
		start(MOBS);
		assertEquals(MOBS, new String(Files.readAllBytes(configFile().toPath()), "UTF-8"));
		assertEquals(1, server.attack(spawn(ZOMBIE), player, 0.5), 0);
	}

	@Test
	public void reloadCommandNeedsAdminAndAppliesTheNewValues() throws Exception {
		start(MOBS);
		Player guest = server.join("Alex", new Location(server.getWorld(), 1, 64, 1));
		writeConfig(MOBS.replace("Spider Damage: 2", "Spider Damage: 9"));
		// The guest lacks mobcontrol.admin, so there is no reply and the spider still deals the
		// old 2.
		server.dispatchCommand(guest, "mcreload");
		assertEquals(Collections.emptyList(), guest.getMessages());
		assertEquals(2, server.attack(spawn(SPIDER), player, 0.5), 0);
		player.addPermission("mobcontrol.admin");
		// With the permission the reload reads the rewritten file, and the spider now deals 9.
		server.dispatchCommand(player, "mcreload");
		assertEquals(Arrays.asList("\u00A78[\u00A7bMobControl\u00A78] \u00A77Config reloaded!"), player.getMessages());
		assertEquals(9, server.attack(spawn(SPIDER), player, 0.5), 0);
	}

	@Test
	public void mobHitsOnAPlayerDealTheirDamageAndEffect() throws Exception {
		start(MOBS);
		// The fifth mob, so 5 damage and 105 ticks of hunger. Going first shows pig zombies get no
		// zombie slowness.
		assertHit(spawn(PIG_ZOMBIE), 5, HUNGER);
		assertNull("no zombie slowness from a pig zombie", player.getPotionEffect(SLOW));
		assertHit(spawn(ZOMBIE), 1, SLOW);
		assertHit(spawn(SPIDER), 2, POISON);
		assertHit(arrow(spawn(SKELETON)), 3, BLINDNESS);
		assertHit(spawn(ENDERMAN), 4, CONFUSION);
	}

	@Test
	public void withoutEffectsOnlyTheDamageChangesAndOnlySkeletonArrowsCount() throws Exception {
		start(MOBS.replace("Effects: true", "Effects: false"));
		// A player's arrow keeps its 0.5; only a skeleton's arrow takes the Skeleton damage of 3.
		assertEquals(0.5, server.attack(arrow(player), player, 0.5), 0);
		assertEquals(4, server.attack(spawn(ENDERMAN), player, 0.5), 0);
		assertEquals(3, server.attack(arrow(spawn(SKELETON)), player, 0.5), 0);
		// With Effects false the damage still changes, but no effect is added.
		assertEquals(Collections.emptyList(), player.getActivePotionEffects());
	}

	@Test
	public void spawnedMobsGetTheirHealthAndChanceZeroChangesNothing() throws Exception {
		start(MOBS);
		// Index i expects health 11 + i, as in MOBS.
		EntityType[] types = { ZOMBIE, SPIDER, SKELETON, ENDERMAN, PIG_ZOMBIE };
		for (int i = 0; i < types.length; i++) {
			LivingEntity mob = spawn(types[i]);
			assertEquals(types[i] + " health", 11 + i, mob.getHealth(), 0);
			assertEquals(11 + i, mob.getMaxHealth(), 0);
			// Zombies, skeletons and pig zombies are expected to pick up items; spiders and
			// endermen are not.
			assertEquals(types[i] != SPIDER && types[i] != ENDERMAN, mob.getCanPickupItems());
			assertSame(last(), mob);
		}
		// Index 0 is the player, so 2 is the spider and 3 the skeleton; chance 0 leaves both
		// unchanged.
		assertNull(((LivingEntity) server.getWorld().getEntities().get(2)).getPotionEffect(INVISIBILITY));
		assertEquals(Skeleton.SkeletonType.NORMAL, ((Skeleton) server.getWorld().getEntities().get(3)).getSkeletonType());
	}

	@Test
	public void replacementsTakeTheSpawnsPlaceButNeverForVillagersAndFarmAnimals() throws Exception {
		start(MOBS.replace("Blaze Spawn Chance: 0", "Blaze Spawn Chance: 100"));
		// Even at a Blaze chance of 100, villagers and farm animals are kept as spawned.
		for (EntityType type : new EntityType[] { VILLAGER, PIG, COW, CHICKEN, SHEEP }) {
			assertSame(type + " kept", spawn(type), last());
		}
		// A creeper has no entry in MOBS and is still replaced.
		assertReplaced(CREEPER, Blaze.class);
		// The new config puts Blaze back at 0 and PigZombie at 100.
		writeConfig(MOBS.replace("PigZombie Spawn Chance: 0", "PigZombie Spawn Chance: 100"));
		player.addPermission("mobcontrol.admin");
		server.dispatchCommand(player, "mcreload");
		assertReplaced(SPIDER, PigZombie.class);
	}

	@Test
	public void spidersAndSkeletonsChangeByTheirChances() throws Exception {
		// The shorter keys match as substrings: "Spider Spawn Chance: 0" hits the Invisible Spider
		// line, and "Skeleton Spawn Chance: 0" hits the Wither Skeleton line.
		start(MOBS.replace("Spider Spawn Chance: 0", "Spider Spawn Chance: 100").replace("Skeleton Spawn Chance: 0", "Skeleton Spawn Chance: 100"));
		PotionEffect invisibility = spawn(SPIDER).getPotionEffect(INVISIBILITY);
		// Invisibility for 3600 ticks at amplifier 0.
		assertEquals(3600, invisibility.getDuration());
		assertEquals(0, invisibility.getAmplifier());
		assertEquals(Skeleton.SkeletonType.WITHER, ((Skeleton) spawn(SKELETON)).getSkeletonType());
	}
}
