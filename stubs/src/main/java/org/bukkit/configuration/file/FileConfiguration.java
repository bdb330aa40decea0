// Stand-in for the Bukkit API (no registry here serves it): a tree of values read and written by dotted paths.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class FileConfiguration {
	public static class Options {
		String header;

		public Options header(String header) {
			this.header = header;
			return this;
		}
	}

	protected Map<String, Object> root = new LinkedHashMap<String, Object>();
	protected final Options options = new Options();

	public Options options() {
		return options;
	}

	public abstract void save(File file) throws IOException;

	/** '.' separates sections; an empty segment names the same section. */
	private static String[] keys(String path) {
		return path.replaceAll("\\.+", ".").replaceAll("^\\.|\\.$", "").split("\\.");
	}

	@SuppressWarnings("unchecked")
	public Object get(String path) {
		// A missing path gives null here, and the typed getters below give 0 or false, because
		// this stub keeps no defaults; Bukkit first falls back to the configuration's defaults.
		Object value = root;
		for (String key : keys(path)) {
			if (!(value instanceof Map)) {
				return null;
			}
			value = ((Map<String, Object>) value).get(key);
		}
		return value;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = keys(path);
		Map<String, Object> section = root;
		for (int i = 0; i < keys.length - 1; i++) {
			Object child = section.get(keys[i]);
			if (!(child instanceof Map)) {
				child = new LinkedHashMap<String, Object>();
				section.put(keys[i], child);
			}
			section = (Map<String, Object>) child;
		}
		if (value == null) {
			section.remove(keys[keys.length - 1]);
		} else {
			section.put(keys[keys.length - 1], value);
		}
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public boolean getBoolean(String path) {
		Object value = get(path);
		return value instanceof Boolean && (Boolean) value;
	}
}
