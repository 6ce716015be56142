/*
 * Drives a plugin end to end through a small in-process server. Each test builds a fresh Server
 * over a temporary folder, loads the plugin from target/classes, writes its config.yml when one is
 * given before enabling it, and joins one player. The game steps the server offers raise events:
 * attacks, spawns, block breaks, food and level changes, and commands. The tests then assert on
 * the value that comes back, or on what is left in the world and on the player's messages,
 * effects, inventory and max health. Every helper uses the server, plugin and player fields, so
 * start must run first in each test.
 */
package me.RalteTo;

import static org.bukkit.entity.EntityType.*;
import static org.bukkit.potion.PotionEffectType.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Blaze;
import org.bukkit.entity.CaveSpider;
import org.bukkit.entity.Endermite;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.PigZombie;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Silverfish;
import org.bukkit.entity.Skeleton;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HellModeTest {
	/**
	 * Expected in front of the reload, pickaxe and hunger messages; the maggot, silverfish and ore
	 * messages arrive without it.
	 */
	private static final String PREFIX = "\u00A78[\u00A7cHell Mode\u00A78] \u00A77";
	/** The i-th mob deals i damage, its effect lasts 100 + i ticks at strength 2, its health is 10 + i; no roll hits. */
	private static final String MOBS = "Zombie: {Damage: 1, Effects: true, SlowDuration: 101, SlowStrength: 2, Health: 11, MaggotChance: 0}\n"
			+ "Spider: {Damage: 2, Effects: true, PoisonDuration: 102, PoisonStrength: 2, Health: 12, InvisibleSpiderChance: 0, CaveSpiderChance: 0}\n"
			+ "Skeleton: {Damage: 3, Effects: true, BlindDuration: 103, BlindStrength: 2, Health: 13, SilverfishChance: 0, Wither Skeleton Spawn Chance: 0}\n"
			+ "Enderman: {Damage: 4, Effects: true, NauseaDuration: 104, NauseaStrength: 2, Health: 14}\n"
			+ "Wolf: {Damage: 5, Effects: true, WeaknessDuration: 105, WeaknessStrength: 2, Health: 15}\n"
			+ "PigZombie: {Damage: 6, Effects: true, HungerDuration: 106, HungerStrength: 2, Health: 16, SpawnChance: 0}\n"
			+ "PolarBear: {Damage: 7, Effects: true, FatigueDuration: 107, FatigueStrength: 2, Health: 17}\n"
			+ "Blaze: {Damage: 8, Effects: true, NauseaDuration: 108, NauseaStrength: 2, Health: 18, SpawnChance: 0}\n"
			+ "Ghast: {Damage: 9, Effects: true, FatigueDuration: 109, FatigueStrength: 2, Health: 19}\n"
			+ "Mining System: {Enabled: false}\n";

	/**
	 * A new folder per test keeps one test's plugin data folder and config.yml from reaching the
	 * next.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Set anew by start, so each test gets its own world, entity list and plugin manager.
	 */
	private Server server;
	private JavaPlugin plugin;
	private Player player;

	/** Loads the plugin from its class folder, writes config (when given) into its data folder and enables it. */
	private void start(String config) throws Exception {
		// The constructor also makes this the server that Bukkit.getServer returns, which
		// World.spawnEntity uses to raise spawn events.
		server = new Server(folder.getRoot());
		plugin = server.getPluginManager().loadPlugin(new File("target/classes"));
		// The config goes in after loading, when the data folder is known, and before enabling, so
		// the plugin finds it on enable rather than writing its bundled one.
		if (config != null) {
			writeConfig(config);
		}
		server.getPluginManager().enablePlugin(plugin);
		// Joining after enable lets the join event reach the plugin; the player stands in block
		// 0,64,0, which the spider web test relies on.
		player = server.join("Steve", new Location(server.getWorld(), 0.5, 64, 0.5));
	}

	private void writeConfig(String config) throws Exception {
		// mkdirs covers a plugin that has not made its folder yet; Files.write replaces any
		// earlier file whole.
		plugin.getDataFolder().mkdirs();
		Files.write(configFile().toPath(), config.getBytes("UTF-8"));
	}

	private File configFile() {
		return new File(plugin.getDataFolder(), "config.yml");
	}

	private void reload(String config) throws Exception {
		writeConfig(config);
		// The permission must come before the command; a player without it gets no reply and no
		// change.
		player.addPermission("hellmode.admin");
		server.dispatchCommand(player, "hmreload");
	}

	private LivingEntity spawn(EntityType type) {
		// A cancelled spawn still returns the entity but leaves it out of the world, which
		// assertReplaced relies on.
		return (LivingEntity) server.getWorld().spawnEntity(new Location(server.getWorld(), 5.5, 64, 7.5), type);
	}

	private Entity last() {
		// getEntities returns a copy in insertion order: the join puts the player first, and each
		// kept spawn is appended, so the last element is the newest.
		List<Entity> entities = server.getWorld().getEntities();
		return entities.get(entities.size() - 1);
	}

	private Projectile shot(Projectile projectile, LivingEntity shooter) {
		// Arrows and fireballs are built directly, not spawned, so they never enter the world list
		// and last() ignores them.
		projectile.setShooter(shooter);
		return projectile;
	}

	private boolean breakAt(Material type, int y) {
		// Always column 3,3; World keeps one Block per position, so a repeated height reuses the
		// same block, reset here because a break leaves air.
		Block block = server.getWorld().getBlockAt(3, y, 3);
		block.setType(type);
		// True when no listener cancelled the BlockBreakEvent.
		return server.breakBlock(player, block);
	}

	private double maxHealthAt(int level) {
		// The level change alone leaves max health as it was; one scheduler tick is needed before
		// the new value shows.
		server.changeLevel(player, level);
		server.tick(1);
		return player.getMaxHealth();
	}

	private void assertEffect(LivingEntity entity, PotionEffectType type, int duration, int amplifier) {
		PotionEffect effect = entity.getPotionEffect(type);
		// The message names the effect type, so a failure shows which of several stacked effects
		// was off.
		assertEquals(type + " duration", duration, effect.getDuration());
		assertEquals(type + " amplifier", amplifier, effect.getAmplifier());
	}

	private void assertHit(Entity damager, double damage, PotionEffectType type) {
		// Zero delta, so the damage must match exactly. MOBS ties damage and duration to the mob's
		// index: damage 6 expects 106 ticks. Config strength 2 is expected to come out as
		// amplifier 1.
		assertEquals(damage, server.attack(damager, player, 0.5), 0);
		assertEffect(player, type, 100 + (int) damage, 1);
	}

	/** Spawns a mob, then checks that a mob of the replacing class stands in its place. */
	private void assertReplaced(EntityType type, Class<?> replacement) {
		LivingEntity spawned = spawn(type);
		// The original mob is absent, meaning its spawn was cancelled.
		assertFalse(server.getWorld().getEntities().contains(spawned));
		assertTrue(replacement.isInstance(last()));
		// Locations are compared as text, as the Location shown has no equals of its own.
		assertEquals(spawned.getLocation().toString(), last().getLocation().toString());
	}

	@Test
	public void enableWritesTheBundledConfigAndDisableStopsTheListeners() throws Exception {
		// No config is written, so enabling must copy the bundled config.yml byte for byte.
		start(null);
		assertArrayEquals(Files.readAllBytes(new File("target/classes/config.yml").toPath()), Files.readAllBytes(configFile().toPath()));
		assertEquals(14, maxHealthAt(10), 0);
		server.getPluginManager().disablePlugin(plugin);
		// After disabling, a change to level 30 leaves max health at 14, so the level listener no
		// longer runs.
		assertEquals(14, maxHealthAt(30), 0);
	}

	@Test
	public void enableKeepsAConfigThatIsThere() throws Exception {
		start("Level To HP:\n  0: 8\n");
		// The existing file is read back exactly as written; enabling leaves it alone.
		assertEquals("Level To HP:\n  0: 8\n", new String(Files.readAllBytes(configFile().toPath()), "UTF-8"));
		// The only row starts at level 0, so 8 applies right after joining, without a tick.
		assertEquals(8, player.getMaxHealth(), 0);
		// With a single row at level 0, every higher level maps to it: level 30 also gives 8.
		assertEquals(8, maxHealthAt(30), 0);
	}

	@Test
	public void reloadCommandNeedsAdminAndAppliesTheNewTable() throws Exception {
		start("Level To HP: {0: 8, 2: 9}\n");
		Player guest = server.join("Alex", new Location(server.getWorld(), 1, 64, 1));
		writeConfig("Level To HP:\n  0: 18\n");
		// The guest lacks hellmode.admin, so the rewritten file is not read: level 1 still takes
		// row 0 of the old table and gives 8.
		server.dispatchCommand(guest, "hmreload");
		assertEquals(Collections.emptyList(), guest.getMessages());
		assertEquals(8, maxHealthAt(1), 0);
		reload("Level To HP:\n  0: 18\n");
		// This is the only message Steve has received so far; messages accumulate per player.
		assertEquals(Arrays.asList(PREFIX + "Config reloaded!"), player.getMessages());
		// The old table would give 9 at level 2; the new one has only row 0, so 18 shows the table
		// was replaced whole.
		assertEquals(18, maxHealthAt(2), 0);
	}

	@Test
	public void maxHealthComesFromTheHighestLevelNotAboveThePlayers() throws Exception {
		start("Level To HP:\n  5: 20\n  10: 30\n");
		// Level 0 is below the lowest row, 5, and 10 is expected there.
		assertEquals(10, player.getMaxHealth(), 0);
		server.changeLevel(player, 7);
		assertEquals("not before the next tick", 10, player.getMaxHealth(), 0);
		server.tick(1);
		assertEquals(20, player.getMaxHealth(), 0);
		// Level 12 picks row 10 (30); level 3, below every row, falls back to 10.
		assertEquals(30, maxHealthAt(12), 0);
		assertEquals(10, maxHealthAt(3), 0);
	}

	@Test
	public void pickaxesBreakStoneOnlyDownToTheirReach() throws Exception {
		start(MOBS);
		Material[] picks = { Material.WOOD_PICKAXE, Material.GOLD_PICKAXE, Material.STONE_PICKAXE, Material.IRON_PICKAXE, Material.DIAMOND_PICKAXE };
		// reach[i] is the lowest y where picks[i] may break stone: the stone pickaxe breaks at y
		// 35 but not at 34, the diamond one at 0 but not at -1.
		int[] reach = { 50, 45, 35, 15, 0 };
		for (int i = 0; i < picks.length; i++) {
			player.setItemInHand(new ItemStack(picks[i], 1));
			assertFalse(picks[i] + " below reach", breakAt(Material.STONE, reach[i] - 1));
			assertTrue(picks[i] + " at reach", breakAt(Material.STONE, reach[i]));
		}
		// Each of the five below-reach attempts gives one refusal message; breaks at reach add
		// none.
		assertEquals(Collections.nCopies(5, PREFIX + "\u00A77You need a better Pickaxe to break at this level!"), player.getMessages());
		// Dirt breaks at y 1 with the diamond pickaxe still in hand, and a wood axe breaks stone
		// at y 1, so the depth rule is expected to touch only pickaxes on stone.
		assertTrue(breakAt(Material.DIRT, 1));
		player.setItemInHand(new ItemStack(Material.WOOD_AXE, 1));
		assertTrue(breakAt(Material.STONE, 1));
	}

	@Test
	public void stoneGivesTheFirstOreWhoseDepthAndRollHit() throws Exception {
		// Ores are listed Iron, Coal, Gold, Emerald, and every chance is at least 100, so only
		// depth decides.
		start("Mining System:\n  Enabled: true\n  Iron: {Y: 10, Drop Chance: 100}\n  Coal: {Y: 20, Drop Chance: 100}\n"
				+ "  Gold: {Y: 30, Drop Chance: 100}\n  Emerald: {Y: 40, Drop Chance: 200}\n");
		// Each height gets the first listed ore whose Y is at or above it. y 41 gets none, 40
		// Emerald, 30 Gold, 20 Coal (Iron's Y 10 is too low) and 10 Iron.
		for (int y : new int[] { 41, 40, 30, 20, 10 }) {
			breakAt(Material.STONE, y);
		}
		// Dirt at y 5 and a refused wood-pickaxe break at y 5 both add nothing to the inventory.
		breakAt(Material.DIRT, 5);
		player.setItemInHand(new ItemStack(Material.WOOD_PICKAXE, 1));
		assertFalse("no ore from stone that does not break", breakAt(Material.STONE, 5));
		List<Material> got = new ArrayList<Material>();
		for (ItemStack item : player.getInventory().getContents()) {
			got.add(item.getType());
		}
		assertEquals(Arrays.asList(Material.EMERALD_ORE, Material.GOLD_ORE, Material.COAL, Material.IRON_ORE), got);
		// Four ore messages plus the refusal for the wood pickaxe; index 3 is the fourth ore, the
		// Iron from y 10.
		assertEquals(5, player.getMessages().size());
		assertEquals("\u00A77An \u00A7fIron Ore\u00A77 just dropped from that stone!", player.getMessages().get(3));
	}

	@Test
	public void switchedOffSystemsLetStoneBreakWithoutOre() throws Exception {
		// Turning Mining Depth System off lets a wood pickaxe break at y 1; turning Mining System
		// off means even Iron at Drop Chance 100 gives nothing.
		start("Mining Depth System: {Enabled: false}\nMining System: {Enabled: false, Iron: {Drop Chance: 100}}\n");
		player.setItemInHand(new ItemStack(Material.WOOD_PICKAXE, 1));
		assertTrue(breakAt(Material.STONE, 1));
		assertEquals(Collections.emptyList(), player.getInventory().getContents());
		assertEquals(Collections.emptyList(), player.getMessages());
	}

	@Test
	public void hungerWarnsPoisonsWithersAndEatingRegenerates() throws Exception {
		start("starveLevel: 6\nstarvationPower: 1\nfoodRegenDuration: 100\nfoodRegenLevel: 2\n");
		// Food 7, one above starveLevel, brings only the low-hunger warning.
		server.changeFoodLevel(player, 7);
		assertEquals(Arrays.asList(PREFIX + "Your hunger meter is low!"), player.getMessages());
		// At exactly starveLevel the starving message comes, but no poison.
		server.changeFoodLevel(player, 6);
		assertEquals(PREFIX + "You are starving! Eat something!", player.getMessages().get(1));
		assertNull("taken off again at starveLevel", player.getPotionEffect(POISON));
		// Below starveLevel, poison is expected for 100000 ticks at amplifier 1; wither stays off
		// until food reaches 0.
		server.changeFoodLevel(player, 5);
		assertEffect(player, POISON, 100000, 1);
		assertNull(player.getPotionEffect(WITHER));
		server.changeFoodLevel(player, 0);
		// Food 0 adds wither for 200 ticks at amplifier 5.
		assertEffect(player, WITHER, 200, 5);
		// Rising to 8, above starveLevel, clears every effect; there is no regeneration yet
		// because the player lacks hellmode.eatregen.
		server.changeFoodLevel(player, 8);
		assertEquals(Collections.emptyList(), player.getActivePotionEffects());
		player.addPermission("hellmode.eatregen");
		server.changeFoodLevel(player, 9);
		// With the permission, a rise gives regeneration for foodRegenDuration ticks at amplifier
		// foodRegenLevel, so 2 stays 2, unlike mob strengths, where 2 becomes amplifier 1.
		assertEffect(player, REGENERATION, 100, 2);
	}

	@Test
	public void hitZombiesReleaseMaggotsAndHitSkeletonsSilverfish() throws Exception {
		// Only these two chances rise to 100; every other roll in MOBS stays at 0.
		start(MOBS.replace("MaggotChance: 0", "MaggotChance: 100").replace("SilverfishChance: 0", "SilverfishChance: 100"));
		server.attack(player, spawn(ZOMBIE), 1);
		assertTrue(last() instanceof Endermite);
		// The maggot is an Endermite placed at the attacker, not at the zombie.
		assertEquals(player.getLocation().toString(), last().getLocation().toString());
		LivingEntity skeleton = spawn(SKELETON);
		// A player's arrow on the skeleton releases nothing. The count of 5 (player, zombie,
		// endermite, skeleton, silverfish) leaves room only for the silverfish from the melee hit.
		server.attack(shot(new Arrow(), player), skeleton, 1);
		server.attack(player, skeleton, 1);
		assertEquals(5, server.getWorld().getEntities().size());
		assertTrue(last() instanceof Silverfish);
		assertEquals(skeleton.getLocation().toString(), last().getLocation().toString());
		assertEquals(Arrays.asList("\u00A7cA Maggot came out of the Zombie when I hit it, and threw it at me!",
				"\u00A7cA Silverfish emerged from the bones when I hit it!"), player.getMessages());
	}

	@Test
	public void mobHitsOnAPlayerDealTheirDamageAndEffect() throws Exception {
		start(MOBS);
		// The pig zombie goes first, while the player has no effects, so the missing SLOW shows
		// the zombie rule does not fire for pig zombies.
		assertHit(spawn(PIG_ZOMBIE), 6, HUNGER);
		assertNull("no zombie slowness from a pig zombie", player.getPotionEffect(SLOW));
		assertHit(spawn(ZOMBIE), 1, SLOW);
		assertHit(spawn(SPIDER), 2, POISON);
		assertHit(shot(new Arrow(), spawn(SKELETON)), 3, BLINDNESS);
		assertHit(spawn(ENDERMAN), 4, CONFUSION);
		assertHit(spawn(WOLF), 5, WEAKNESS);
		assertHit(spawn(POLAR_BEAR), 7, SLOW_DIGGING);
		// Enderman and Blaze both give CONFUSION, and the later hit is expected to set 108 ticks
		// over the earlier 104; Polar bear and Ghast do the same with SLOW_DIGGING, 109 over 107.
		assertHit(shot(new Fireball(), spawn(BLAZE)), 8, CONFUSION);
		assertHit(shot(new Fireball(), spawn(GHAST)), 9, SLOW_DIGGING);
	}

	@Test
	public void onlySkeletonArrowsCountAndWolvesBiteAnyone() throws Exception {
		start(MOBS.replace("Effects: true", "Effects: false"));
		// An arrow shot by a player keeps the base 0.5, as does a fireball from a skeleton: only a
		// skeleton's arrow takes its damage.
		assertEquals(0.5, server.attack(shot(new Arrow(), player), player, 0.5), 0);
		assertEquals(0.5, server.attack(shot(new Fireball(), spawn(SKELETON)), player, 0.5), 0);
		// A wolf deals its 5 to a zombie as well, not only to players.
		assertEquals(5, server.attack(spawn(WOLF), spawn(ZOMBIE), 0.5), 0);
		assertEquals(1, server.attack(spawn(ZOMBIE), player, 0.5), 0);
		// With Effects false only the damage is applied.
		assertEquals(Collections.emptyList(), player.getActivePotionEffects());
	}

	@Test
	public void spiderHitsLeaveAWebAtTheFeetOrAboveThem() throws Exception {
		start(MOBS);
		server.attack(spawn(SPIDER), player, 1);
		// The player stands in block 0,64,0, so the first web fills the feet.
		assertEquals(Material.WEB, server.getWorld().getBlockAt(0, 64, 0).getType());
		server.attack(spawn(SPIDER), player, 1);
		// With the feet already holding web, the second web goes one block up.
		assertEquals(Material.WEB, server.getWorld().getBlockAt(0, 65, 0).getType());
	}

	@Test
	public void spawnedMobsGetTheirHealthAndChanceZeroChangesNothing() throws Exception {
		start(MOBS);
		// The order matches MOBS, so index i expects health 11 + i: ZOMBIE 11 through GHAST 19.
		EntityType[] types = { ZOMBIE, SPIDER, SKELETON, ENDERMAN, WOLF, PIG_ZOMBIE, POLAR_BEAR, BLAZE, GHAST };
		for (int i = 0; i < types.length; i++) {
			LivingEntity mob = spawn(types[i]);
			assertSame(last(), mob);
			// No replacement happened: the class matches a freshly created mob of the type.
			assertEquals(types[i].create().getClass(), mob.getClass());
			// Only zombies, skeletons and pig zombies are expected to pick up items.
			assertEquals(types[i] == ZOMBIE || types[i] == SKELETON || types[i] == PIG_ZOMBIE, mob.getCanPickupItems());
			assertEquals(types[i] + " health", 11 + i, mob.getHealth(), 0);
			assertEquals(11 + i, mob.getMaxHealth(), 0);
		}
		// World index 0 is the player, so 2 is the spider, 3 the skeleton and 6 the pig zombie.
		// Chance 0 leaves the spider visible and the skeleton normal, while the pig zombie is
		// expected to be angry.
		assertNull(((LivingEntity) server.getWorld().getEntities().get(2)).getPotionEffect(INVISIBILITY));
		assertEquals(Skeleton.SkeletonType.NORMAL, ((Skeleton) server.getWorld().getEntities().get(3)).getSkeletonType());
		assertTrue(((PigZombie) server.getWorld().getEntities().get(6)).isAngry());
	}

	@Test
	public void blazeAndPigZombieReplacementsTakeTheSpawnsPlace() throws Exception {
		// The suffix 18 singles out the Blaze line, whose health is 18; the PigZombie line has 16.
		start(MOBS.replace("18, SpawnChance: 0", "18, SpawnChance: 100"));
		assertReplaced(ZOMBIE, Blaze.class);
		// The blaze that replaced the zombie takes the Blaze health of 18.
		assertEquals(18, ((LivingEntity) last()).getMaxHealth(), 0);
		// The reload's config puts Blaze back at 0 and PigZombie at 100, so now a skeleton becomes
		// a pig zombie.
		reload(MOBS.replace("16, SpawnChance: 0", "16, SpawnChance: 100"));
		assertReplaced(SKELETON, PigZombie.class);
	}

	@Test
	public void spidersAndSkeletonsChangeByTheirChances() throws Exception {
		// "Spawn Chance: 0" with a space only matches the Wither Skeleton line; the Blaze and
		// PigZombie keys are spelled SpawnChance.
		start(MOBS.replace("InvisibleSpiderChance: 0", "InvisibleSpiderChance: 100").replace("Spawn Chance: 0", "Spawn Chance: 100"));
		// Invisibility for 3600 ticks at amplifier 0.
		assertEffect(spawn(SPIDER), INVISIBILITY, 3600, 0);
		Skeleton skeleton = (Skeleton) spawn(SKELETON);
		assertEquals(Skeleton.SkeletonType.WITHER, skeleton.getSkeletonType());
		// A wither skeleton keeps the Skeleton health of 13.
		assertEquals(13, skeleton.getHealth(), 0);
		reload(MOBS.replace("CaveSpiderChance: 0", "CaveSpiderChance: 100"));
		// After the reload the invisibility and wither chances are 0 again, and only the cave
		// spider chance is 100.
		assertReplaced(SPIDER, CaveSpider.class);
	}
}
