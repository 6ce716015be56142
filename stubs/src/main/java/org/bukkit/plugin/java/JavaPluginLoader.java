/* Stand-in for the Bukkit server API. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;

import org.bukkit.Bukkit;
import org.yaml.snakeyaml.Yaml;

public final class JavaPluginLoader {
	private JavaPluginLoader() {
	}

	/**
	 * Reads plugin.yml from the jar or class folder and creates its main class. The class loader
	 * looks in the plugin's own file first, and takes only the server API from the server, so two
	 * plugins may hold classes of the same name.
	 */
	public static JavaPlugin load(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, JavaPlugin.class.getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				synchronized (getClassLoadingLock(name)) {
					Class<?> found = findLoadedClass(name);
					if (found == null && !name.startsWith("org.bukkit.")) {
						try {
							found = findClass(name);
						} catch (ClassNotFoundException e) {
							found = null;
						}
					}
					return found != null ? found : super.loadClass(name, resolve);
				}
			}
		};
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
		plugin.init(description, loader, new File(Bukkit.getServer().getWorldContainer(), "plugins/" + description.get("name")));
		return plugin;
	}
}
