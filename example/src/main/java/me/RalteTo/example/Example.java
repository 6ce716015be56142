/*
 * Runs the plugin jars named on the command line inside a small in-process server and prints a
 * scripted session. It loads and enables each jar, joins one player and takes him through
 * levelling, mining with two pickaxes, mob hits, spawns, food changes and the two reload commands,
 * then disables every plugin. After each step, show prints only the messages that arrived since
 * the previous step, plus max health, effects and inventory. With no arguments no plugin is
 * loaded, and the steps run with nothing enabled.
 */
package me.RalteTo.example;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Does a server's part for the plugin jars named by the arguments, through the stand-in server in
 * stubs/: loads and enables them, plays a few steps in one world and prints what the plugins did.
 */
public class Example {
	/**
	 * Set by main before any step, then read by spawn and show.
	 */
	private static Server server;
	private static World world;
	private static Player player;
	/**
	 * How many of the player's messages are already printed, so show skips them next time.
	 */
	private static int messagesShown;

	public static void main(String[] args) throws Exception {
		// A fresh temporary directory holds the server folder and the plugins' data.
		server = new Server(Files.createTempDirectory("server").toFile());
		world = server.getWorld();
		List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
		for (String jar : args) {
			JavaPlugin plugin = server.getPluginManager().loadPlugin(new File(jar));
			server.getPluginManager().enablePlugin(plugin);
			plugins.add(plugin);
			System.out.println("enabled " + plugin.getDescription().get("name") + " from " + jar);
		}
		player = server.join("Steve", new Location(world, 0.5, 64, 0.5));
		show("Steve joins at level 0");
		server.changeLevel(player, 12);
		// One tick is needed because a level change only reaches max health after the scheduler
		// runs.
		server.tick(1);
		show("Steve reaches level 12, one tick later");

		for (Material pick : new Material[] { Material.WOOD_PICKAXE, Material.DIAMOND_PICKAXE }) {
			player.setItemInHand(new ItemStack(pick, 1));
			for (int y : new int[] { 60, 40, 10 }) {
				Block stone = world.getBlockAt(3, y, 3);
				// Reset to stone each time, because a successful break leaves air.
				stone.setType(Material.STONE);
				boolean broken = server.breakBlock(player, stone);
				show(pick + " on stone at y " + y + ": " + (broken ? "breaks, block now " + stone.getType() : "cancelled"));
			}
		}

		show("a zombie hits for 2: damage " + server.attack(spawn(EntityType.ZOMBIE, 4), player, 2));
		// Reads the block at the player's feet to show whether the spider left a web there.
		show("a spider hits for 2: damage " + server.attack(spawn(EntityType.SPIDER, 6), player, 2) + ", block at the feet "
				+ player.getLocation().getBlock().getType());
		Arrow arrow = new Arrow();
		arrow.setShooter(spawn(EntityType.SKELETON, 8));
		show("a skeleton's arrow hits for 2: damage " + server.attack(arrow, player, 2));
		show("Steve hits a zombie for 3: damage " + server.attack(player, spawn(EntityType.ZOMBIE, 10), 3));
		for (EntityType type : new EntityType[] { EntityType.SPIDER, EntityType.ENDERMAN, EntityType.PIG_ZOMBIE, EntityType.COW }) {
			spawn(type, 12);
		}
		StringBuilder mobs = new StringBuilder();
		for (Entity entity : world.getEntities()) {
			// Skips the player, so only mobs are listed.
			if (entity instanceof LivingEntity && entity != player) {
				mobs.append(' ').append(entity.getClass().getSimpleName()).append('(').append(((LivingEntity) entity).getHealth()).append(')');
			}
		}
		show("mobs in the world with their health:" + mobs);

		// Permissions are granted just before the steps that need them: eatregen for regeneration
		// on eating, the admin ones for the reload commands.
		player.addPermission("hellmode.eatregen");
		for (int food : new int[] { 7, 5, 0, 20 }) {
			server.changeFoodLevel(player, food);
			show("food level " + food);
		}
		player.addPermission("hellmode.admin");
		player.addPermission("mobcontrol.admin");
		server.dispatchCommand(player, "hmreload");
		server.dispatchCommand(player, "mcreload");
		show("Steve types hmreload and mcreload");
		for (JavaPlugin plugin : plugins) {
			server.getPluginManager().disablePlugin(plugin);
		}
	}

	private static LivingEntity spawn(EntityType type, int x) {
		// Each mob gets its own block along x, centred at x + 0.5 at the player's height.
		return (LivingEntity) world.spawnEntity(new Location(world, x + 0.5, 64, 0.5), type);
	}

	/** Prints the step, then the player's new messages, max health, potion effects and inventory. */
	private static void show(String step) {
		System.out.println("> " + step);
		List<String> messages = player.getMessages();
		// Prints only the messages after messagesShown; the player's list keeps them all.
		for (String message : messages.subList(messagesShown, messages.size())) {
			System.out.println("  message: " + message);
		}
		messagesShown = messages.size();
		System.out.println("  max health " + player.getMaxHealth() + ", effects " + player.getActivePotionEffects() + ", inventory "
				+ player.getInventory().getContents());
	}
}
