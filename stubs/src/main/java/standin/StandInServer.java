// Stand-in for a Minecraft server (none can be had here): loads one plug-in jar and runs, line by line,
// what players and the console type. Usage: java -jar bukkit-standin-1.0.jar <plug-in jar or classes folder>
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLoader;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer {
	static final String USAGE = "usage: [/]<command> [args] | <player> joins [world] | <player> quits | <player> grant <node>"
			+ " | <player> /<command> [args] | <player> dies | <player> hits <player>|mob | mob hits <player> | <player> falls"
			+ " | <player> breaks x y z | <player> places x y z <material> | <player> drops | <player> picks up"
			+ " | <player> moves x y z | <player> gamemode creative|survival | setblock x y z <material> | block x y z"
			+ " | look <player> | wait <ticks>";

	private final File folder;
	private final Server server;
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final Map<World, Entity> mobs = new HashMap<World, Entity>();
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			server.print("[console] " + message);
		}

		public boolean hasPermission(String node) {
			return true;
		}
	};
	private PluginDescriptionFile description;
	private JavaPlugin plugin;

	public StandInServer(File folder, PrintStream out) {
		this.folder = folder;
		this.server = new Server(out, "world", "world_nether");
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.err.println("usage: java -jar bukkit-standin-1.0.jar <plug-in jar or classes folder>");
			System.exit(2);
		}
		StandInServer standIn = new StandInServer(new File("."), System.out);
		standIn.load(new File(args[0]));
		standIn.run(new BufferedReader(new InputStreamReader(System.in, "UTF-8")));
	}

	public Server getServer() {
		return server;
	}

	/** Reads plugin.yml, loads the main class in a class loader of its own and enables it. */
	public JavaPlugin load(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, StandInServer.class.getClassLoader());
		URL yml = loader.findResource("plugin.yml");
		if (yml == null) {
			throw new IOException("no plugin.yml in " + jar);
		}
		description = new PluginDescriptionFile(yml.openStream());
		plugin = (JavaPlugin) loader.loadClass(description.getMain()).newInstance();
		plugin.init(server, description, new File(folder, "plugins/" + description.getName()), new PluginLoader());
		try {
			plugin.getPluginLoader().enablePlugin(plugin);
		} catch (RuntimeException e) {
			fault(e);
		}
		return plugin;
	}

	/** Runs every line, then disables the plug-in. */
	public void run(BufferedReader in) throws IOException {
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			type(line);
		}
		try {
			plugin.getPluginLoader().disablePlugin(plugin);
		} catch (RuntimeException e) {
			fault(e);
		}
	}

	public void type(String line) {
		String[] w = line.trim().split("\\s+");
		try {
			if (w[0].isEmpty() || !handle(w)) {
				server.print(USAGE);
			}
		} catch (IllegalArgumentException e) {
			server.print(USAGE);
		}
	}

	private boolean handle(String[] w) {
		if (w.length >= 2 && w[1].equals("joins") && w.length <= 3) {
			World world = server.getWorld(w.length == 3 ? w[2] : "world");
			if (world == null) {
				return false;
			}
			Player player = new Player(server, w[0], new Location(world, 0, 64, 0));
			players.put(w[0], player);
			printIfSet(call(new PlayerJoinEvent(player)).getJoinMessage());
			return true;
		}
		Player player = players.get(w[0]);
		if (player != null && w.length >= 2) {
			return playerLine(player, w);
		}
		if (w[0].equals("mob") && w.length == 3 && w[1].equals("hits") && players.containsKey(w[2])) {
			Player target = players.get(w[2]);
			damage(new EntityDamageByEntityEvent(mob(target.getWorld()), target));
		} else if (w[0].equals("setblock") && w.length == 5) {
			block(w, 1).setType(Material.valueOf(w[4].toUpperCase()));
		} else if (w[0].equals("block") && w.length == 4) {
			Block block = block(w, 1);
			server.print("block " + block.getX() + " " + block.getY() + " " + block.getZ() + " " + block.getType());
		} else if (w[0].equals("look") && w.length == 2) {
			Player p = players.get(w[1]);
			if (p == null) {
				return false;
			}
			Location l = p.getLocation();
			server.print(p.getName() + ": " + l.getWorld().getName() + ", " + l.getX() + " " + l.getY() + " " + l.getZ()
					+ ", yaw " + l.getYaw() + ", pitch " + l.getPitch() + ", " + p.getGameMode() + ", health "
					+ p.getHealth() + ", food " + p.getFoodLevel() + ", inventory " + p.getInventory());
		} else if (w[0].equals("wait") && w.length == 2) {
			server.getScheduler().advance(Long.parseLong(w[1]));
		} else if (w.length >= 2 && " quits grant dies hits falls breaks places drops picks moves gamemode ".contains(" " + w[1] + " ")) {
			return false;
		} else {
			command(console, w);
		}
		return true;
	}

	private boolean playerLine(Player p, String[] w) {
		String verb = w[1];
		if (verb.startsWith("/")) {
			if (call(new PlayerCommandPreprocessEvent(p)).isCancelled()) {
				server.print("command blocked");
			} else {
				command(p, Arrays.copyOfRange(w, 1, w.length));
			}
		} else if (verb.equals("quits") && w.length == 2) {
			players.remove(p.getName());
			printIfSet(call(new PlayerQuitEvent(p)).getQuitMessage());
		} else if (verb.equals("grant") && w.length == 3) {
			p.getPermissions().add(w[2]);
		} else if (verb.equals("dies") && w.length == 2) {
			printIfSet(call(new PlayerDeathEvent(p, p.getName() + " died")).getDeathMessage());
		} else if (verb.equals("hits") && w.length == 3 && (w[2].equals("mob") || players.containsKey(w[2]))) {
			damage(new EntityDamageByEntityEvent(p, w[2].equals("mob") ? mob(p.getWorld()) : players.get(w[2])));
		} else if (verb.equals("falls") && w.length == 2) {
			damage(new EntityDamageEvent(p));
		} else if (verb.equals("breaks") && w.length == 5) {
			Block block = block(w, 2, p.getWorld());
			if (allowed(new BlockBreakEvent(block, p))) {
				block.setType(Material.AIR);
			}
		} else if (verb.equals("places") && w.length == 6) {
			Material type = Material.valueOf(w[5].toUpperCase());
			Block block = block(w, 2, p.getWorld());
			if (allowed(new BlockPlaceEvent(p))) {
				block.setType(type);
			}
		} else if (verb.equals("drops") && w.length == 2) {
			allowed(new PlayerDropItemEvent(p));
		} else if (verb.equals("picks") && w.length == 3 && w[2].equals("up")) {
			allowed(new PlayerPickupItemEvent(p));
		} else if (verb.equals("moves") && w.length == 5) {
			Location to = new Location(p.getWorld(), Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]),
					p.getLocation().getYaw(), p.getLocation().getPitch());
			if (allowed(new PlayerMoveEvent(p))) {
				p.teleport(to);
			}
		} else if (verb.equals("gamemode") && w.length == 3) {
			p.setGameMode(GameMode.valueOf(w[2].toUpperCase()));
		} else {
			return false;
		}
		return true;
	}

	private Block block(String[] w, int from) {
		return block(w, from, server.getWorld("world"));
	}

	private Block block(String[] w, int from, World world) {
		return world.getBlockAt(Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]));
	}

	private Entity mob(World world) {
		if (!mobs.containsKey(world)) {
			mobs.put(world, new Entity(new Location(world, 0, 64, 0)));
		}
		return mobs.get(world);
	}

	private void damage(EntityDamageEvent event) {
		server.print(call(event).isCancelled() ? "damage cancelled" : "damage dealt");
	}

	private boolean allowed(Event event) {
		boolean allowed = !call(event).isCancelled();
		server.print(allowed ? "allowed" : "cancelled");
		return allowed;
	}

	private void printIfSet(String message) {
		if (message != null) {
			server.print(message);
		}
	}

	/** Runs a command that plugin.yml declares; others are unknown. */
	private void command(CommandSender sender, String[] w) {
		String label = w[0].startsWith("/") ? w[0].substring(1) : w[0];
		Map<String, Object> declared = description.getCommands().get(label.toLowerCase());
		if (declared == null) {
			server.print("Unknown command");
			return;
		}
		// Bukkit first tests the command's declared permission against the sender; no such check
		// is made here.
		try {
			if (!plugin.onCommand(sender, new Command(label.toLowerCase()), label, Arrays.copyOfRange(w, 1, w.length))) {
				// The usage goes to the server output as written, even when none is declared;
				// Bukkit sends it to the sender, and only if it is declared, with <command>
				// replaced by the label.
				server.print(String.valueOf(declared.get("usage")));
			}
		} catch (RuntimeException e) {
			fault(e);
		}
	}

	private <T extends Event> T call(T event) {
		try {
			// A handler that throws stops the handlers after it in this stub; Bukkit logs the
			// error and still runs the rest.
			server.getPluginManager().callEvent(event);
		} catch (Throwable e) {
			fault(e);
		}
		return event;
	}

	/** A plug-in's fault is printed, as a server logs it, and the server goes on. */
	private void fault(Throwable e) {
		server.print("error: " + e);
		e.printStackTrace();
	}
}
