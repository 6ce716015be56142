/* Stand-in for the Bukkit server API. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {
	public FileConfiguration(Map<Object, Object> values, ConfigurationSection defaults) {
		super(values, defaults);
	}

	/** Reads the file, when there is one, with the YAML at defaults (may be null) as its defaults. */
	public static FileConfiguration load(File file, URL defaults) {
		try {
			ConfigurationSection defaultSection = defaults == null ? null : new ConfigurationSection(read(defaults), null);
			return new FileConfiguration(file.exists() ? read(file.toURI().toURL()) : new LinkedHashMap<Object, Object>(), defaultSection);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static Map<Object, Object> read(URL url) throws IOException {
		try (InputStream in = url.openStream()) {
			Map<Object, Object> values = new Yaml().load(in);
			return values == null ? new LinkedHashMap<Object, Object>() : values;
		}
	}

	public Options options() {
		return new Options();
	}

	public class Options {
		/** With true, the configuration takes the default values for the keys that it lacks. */
		public Options copyDefaults(boolean value) {
			if (value) {
				takeDefaults();
			}
			return this;
		}
	}
}
