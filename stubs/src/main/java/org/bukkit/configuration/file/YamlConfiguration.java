// Stand-in for the Bukkit API (no registry here serves it): a configuration kept as YAML, written and read by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	private static final String ITEM = "org.bukkit.inventory.ItemStack";

	/** A missing file gives an empty configuration. */
	@SuppressWarnings("unchecked")
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.exists()) {
			try (Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
				Object data = new Yaml().load(in);
				if (data instanceof Map) {
					config.root = (Map<String, Object>) fromYaml(data);
				}
			} catch (IOException e) {
				System.err.println("Cannot load " + file + ": " + e);
			}
		}
		return config;
	}

	@Override
	public void save(File file) throws IOException {
		File parent = file.getAbsoluteFile().getParentFile();
		if (!parent.isDirectory() && !parent.mkdirs()) {
			throw new IOException("Cannot create " + parent);
		}
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = new OutputStreamWriter(new java.io.FileOutputStream(file), "UTF-8")) {
			if (this.options.header != null) {
				for (String line : this.options.header.split("\n")) {
					out.write("# " + line + "\n");
				}
			}
			new Yaml(options).dump(toYaml(root), out);
		}
	}

	/** Item stacks are written as maps named by "==", as the real API does. */
	private static Object toYaml(Object value) {
		if (value instanceof Map) {
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				map.put(String.valueOf(e.getKey()), toYaml(e.getValue()));
			}
			return map;
		}
		if (value instanceof Object[]) {
			value = Arrays.asList((Object[]) value);
		}
		if (value instanceof List) {
			List<Object> list = new ArrayList<Object>();
			for (Object o : (List<?>) value) {
				list.add(toYaml(o));
			}
			return list;
		}
		// Only type and amount are written, and always both; Bukkit's item serialization also
		// keeps damage and item meta, and it leaves out an amount of 1.
		if (value instanceof ItemStack) {
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("==", ITEM);
			map.put("type", ((ItemStack) value).getType().name());
			map.put("amount", ((ItemStack) value).getAmount());
			return map;
		}
		return value;
	}

	private static Object fromYaml(Object value) {
		if (value instanceof Map) {
			Map<?, ?> in = (Map<?, ?>) value;
			if (ITEM.equals(in.get("=="))) {
				return new ItemStack(Material.valueOf(String.valueOf(in.get("type"))), ((Number) in.get("amount")).intValue());
			}
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			for (Map.Entry<?, ?> e : in.entrySet()) {
				map.put(String.valueOf(e.getKey()), fromYaml(e.getValue()));
			}
			return map;
		}
		if (value instanceof List) {
			List<Object> list = new ArrayList<Object>();
			for (Object o : (List<?>) value) {
				list.add(fromYaml(o));
			}
			return list;
		}
		return value;
	}
}
