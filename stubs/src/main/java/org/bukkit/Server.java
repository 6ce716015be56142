/* Stand-in for the Bukkit server API. */
package org.bukkit;

import java.io.File;
import java.util.Arrays;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLevelChangeEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * A plain server working in one folder with one world. Its plugins live in plugins/<name>/. The
 * methods after getWorld are the game's side: each raises the event a server would and applies
 * what the plugins left of it.
 */
public class Server {
	private final File folder;
	private final Logger logger = Logger.getLogger("Server");
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final World world = new World();

	public Server(File folder) {
		this.folder = folder;
		Bukkit.server = this;
	}

	public Logger getLogger() {
		return logger;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public File getWorldContainer() {
		return folder;
	}

	public World getWorld() {
		return world;
	}

	/** Hands a typed command line to the plugin whose plugin.yml declares its first word. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" +");
		for (JavaPlugin plugin : pluginManager.getPlugins()) {
			Map<?, ?> commands = (Map<?, ?>) plugin.getDescription().get("commands");
			for (Object name : commands == null ? Arrays.asList() : commands.keySet()) {
				if (words[0].equalsIgnoreCase(name.toString())) {
					plugin.onCommand(sender, new Command(name.toString()), words[0], Arrays.copyOfRange(words, 1, words.length));
					return true;
				}
			}
		}
		return false;
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			scheduler.tick();
		}
	}

	public Player join(String name, Location location) {
		Player player = new Player(name);
		player.teleport(location);
		world.entities.add(player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	/** Returns whether the block broke; a broken block turns to air. */
	public boolean breakBlock(Player player, Block block) {
		boolean broken = !pluginManager.callEvent(new BlockBreakEvent(block, player)).isCancelled();
		if (broken) {
			block.setType(Material.AIR);
		}
		return broken;
	}

	/** Returns the damage that the hit deals after the plugins. */
	public double attack(Entity damager, Entity victim, double damage) {
		return pluginManager.callEvent(new EntityDamageByEntityEvent(damager, victim, damage)).getDamage();
	}

	public void changeFoodLevel(Player player, int foodLevel) {
		FoodLevelChangeEvent event = pluginManager.callEvent(new FoodLevelChangeEvent(player, foodLevel));
		if (!event.isCancelled()) {
			player.setFoodLevel(event.getFoodLevel());
		}
	}

	public void changeLevel(Player player, int level) {
		player.setLevel(level);
		pluginManager.callEvent(new PlayerLevelChangeEvent(player));
	}
}
