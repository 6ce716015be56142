/* Stand-in for the Bukkit server API. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
	private Map<String, Object> description;
	private URLClassLoader classLoader;
	private File dataFolder;
	private FileConfiguration config;

	final void init(Map<String, Object> description, URLClassLoader classLoader, File dataFolder) {
		this.description = description;
		this.classLoader = classLoader;
		this.dataFolder = dataFolder;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	/** The contents of plugin.yml. */
	public Map<String, Object> getDescription() {
		return description;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	/** Loads the configuration through reloadConfig on first use. */
	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	/** Reads config.yml from the data folder, with the bundled config.yml as its defaults. */
	public void reloadConfig() {
		config = FileConfiguration.load(new File(dataFolder, "config.yml"), classLoader.findResource("config.yml"));
	}

	/** Writes the bundled config.yml to the data folder only when none is there. */
	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			try (InputStream in = classLoader.findResource("config.yml").openStream()) {
				Files.copy(in, file.toPath());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}
}
