/* Stand-in for the Bukkit server API. */
package org.bukkit.configuration;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Values read from YAML. A path has '.' between its levels, and a key matches by its text, so
 * "Level To HP.5" finds the integer key 5. A value missing here is taken from the defaults.
 */
public class ConfigurationSection {
	private final Map<Object, Object> values;
	private final ConfigurationSection defaults;

	public ConfigurationSection(Map<Object, Object> values, ConfigurationSection defaults) {
		this.values = values;
		this.defaults = defaults;
	}

	public Object get(String path) {
		Object value = values;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? find((Map<?, ?>) value, key) : null;
		}
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	private static Object find(Map<?, ?> map, String key) {
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			if (String.valueOf(entry.getKey()).equals(key)) {
				return entry.getValue();
			}
		}
		return null;
	}

	/** The text of any value, or null when missing. */
	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	/** The number's value, or 0 when missing or not a number. */
	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? new ConfigurationSection((Map<Object, Object>) value, null) : null;
	}

	/** The section's own keys as text; only the top level is kept, so deep is not used. */
	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<String>();
		for (Object key : values.keySet()) {
			keys.add(String.valueOf(key));
		}
		return keys;
	}

	/** Puts the default values in for the keys that this section lacks, at every level. */
	protected void takeDefaults() {
		if (defaults != null) {
			merge(values, defaults.values);
		}
	}

	@SuppressWarnings("unchecked")
	private static void merge(Map<Object, Object> into, Map<Object, Object> from) {
		for (Map.Entry<Object, Object> entry : from.entrySet()) {
			Object own = find(into, String.valueOf(entry.getKey()));
			if (own == null) {
				into.put(entry.getKey(), entry.getValue());
			} else if (own instanceof Map && entry.getValue() instanceof Map) {
				merge((Map<Object, Object>) own, (Map<Object, Object>) entry.getValue());
			}
		}
	}
}
