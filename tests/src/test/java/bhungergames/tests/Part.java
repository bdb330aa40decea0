/*
 * Starts one plugin part, named 001 to 003, from ../<name>_bHungerGames/target/classes in a new
 * temporary folder under target, and captures everything the server prints in one byte buffer.
 * Tests type server or player lines through type; each helper notes the buffer size first and
 * returns only what was printed after it, while all returns everything since the start. Any
 * hand-made config.yml must be written before the server loads the plugin. has, lacks and is let
 * tests assert on output and branch per part.
 */
package bhungergames.tests;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

import standin.StandInServer;

import static org.junit.Assert.assertTrue;

/** One part started in the stand-in server in a fresh folder, with what it prints. */
class Part {
	/**
	 * Folder prefixes of the parts that every looping test runs against.
	 */
	static final String[] ALL = { "001", "002", "003" };
	/**
	 * Positions as look prints them, x y z; LOBBY is spawns.spawn, and SPAWN1 and SPAWN2 are where
	 * parts 002 and 003 put the first and second joiner.
	 */
	static final String LOBBY = "32.447212057277056 40.0 1.477693793484974";
	static final String SPAWN1 = "20.396061560550713 20.0 0.5824806770561675";
	static final String SPAWN2 = "17.475632934517137 20.0 10.425491857415748";

	final String name;
	final File dir;
	final JavaPlugin plugin;
	final StandInServer server;
	/**
	 * Shared by all helpers; a remembered size marks where a call's own output begins.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	Part(String name) throws Exception {
		this(name, null);
	}

	/** With config, config.yml is written by hand before the start. */
	Part(String name, String config) throws Exception {
		this.name = name;
		new File("target").mkdirs();
		// A fresh folder per Part keeps config.yml and chests.yml from carrying over between tests
		// and parts.
		dir = Files.createTempDirectory(Paths.get("target"), "run" + name).toFile();
		if (config != null) {
			File file = new File(dir, "plugins/bHungerGames/config.yml");
			file.getParentFile().mkdirs();
			try (FileOutputStream o = new FileOutputStream(file)) {
				o.write(config.getBytes(StandardCharsets.UTF_8));
			}
		}
		// Autoflush makes each print reach out before the next size read.
		server = new StandInServer(dir, new PrintStream(out, true, "UTF-8"));
		// The path is relative to the tests module, reaching the sibling part's compiled classes.
		plugin = server.load(new File("../" + name + "_bHungerGames/target/classes"));
	}

	/** Types the lines and returns what they printed. */
	String type(String... lines) {
		// Bytes before this offset belong to earlier calls and are cut off.
		int from = out.size();
		for (String line : lines) {
			server.type(line);
		}
		return printed(from);
	}

	/** Ends the input: the server disables the part. */
	String stop() throws Exception {
		int from = out.size();
		server.run(new BufferedReader(new StringReader("")));
		return printed(from);
	}

	String all() {
		return printed(0);
	}

	private String printed(int from) {
		byte[] bytes = out.toByteArray();
		// Decodes only from the offset on; from 0 returns the whole run.
		return new String(bytes, from, bytes.length - from, StandardCharsets.UTF_8);
	}

	/** Players who join the server, may join the round and type the round command. */
	String join(String... players) {
		StringBuilder printed = new StringBuilder();
		for (String p : players) {
			// The grant comes before the round command so each player holds bhungergames.join when
			// it runs; the outputs of all players are joined in order.
			printed.append(type(p + " joins", p + " grant bhungergames.join", p + " /bhungergames join"));
		}
		return printed.toString();
	}

	String look(String player) {
		return type("look " + player);
	}

	YamlConfiguration config() {
		return YamlConfiguration.loadConfiguration(new File(dir, "plugins/bHungerGames/config.yml"));
	}

	void has(String printed, String... texts) {
		for (String text : texts) {
			// Each text is checked on its own, so their order in the output is not asserted; a
			// failure shows the whole output.
			assertTrue(name + " should print \"" + text + "\" in:\n" + printed, printed.contains(text));
		}
	}

	void lacks(String printed, String text) {
		assertTrue(name + " should not print \"" + text + "\" in:\n" + printed, !printed.contains(text));
	}

	boolean is(String... parts) {
		for (String p : parts) {
			if (p.equals(name)) {
				return true;
			}
		}
		return false;
	}
}
