/*
 * Stand-in for the Minecraft server that hosts the plugin (Paper/Bukkit), the host's
 * part and no more: it loads the plugin named by plugin.yml on the class path, enables
 * it, lets one type what players and the console do, and disables it on stop.
 *
 *   join NAME / quit NAME   a player connects / leaves
 *   op NAME                 that online player gets every permission
 *   perm NAME NODE          that online player gets the one permission NODE
 *   chat NAME TEXT          the player types TEXT (a command when it starts with /)
 *   click NAME SLOT         the player clicks that slot of the open inventory, or else of
 *                           their own (empty) inventory; a cancelled click is printed
 *   stop                    disables the plugin and ends
 *   anything else           a console command
 */
package standin;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {

	// What runs a registered command
	public interface Command {
		void run(CommandSender sender, String[] args) throws Exception;
	}

	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final Messenger messenger = new Messenger();
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private final Map<String, Player> players = new HashMap<String, Player>(); // everyone who has joined
	private final List<Player> online = new ArrayList<Player>();
	private final CommandSender console = new CommandSender() {
		@Override
		public String getName() {
			return "CONSOLE";
		}

		@Override
		public void sendMessage(String message) {
			System.out.println(ChatColor.stripColor(message));
		}

		@Override
		public boolean hasPermission(String permission) {
			return true;
		}
	};
	private JavaPlugin plugin;

	public StandInServer() {
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer();
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null && server.handle(line)) {
		}
		server.stop();
	}

	// Creates and enables the plugin that plugin.yml names
	public void start() throws Exception {
		Map<?, ?> description;
		try (InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		System.out.println("Enabling " + description.get("name") + " v" + description.get("version"));
		plugin = Class.forName(String.valueOf(description.get("main"))).asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
		plugin.setName(String.valueOf(description.get("name")));
		pluginManager.enablePlugin(plugin);
	}

	public void stop() {
		System.out.println("Disabling " + plugin.getName());
		pluginManager.disablePlugin(plugin);
	}

	/**
	 * Runs one console line; false for stop. An exception is printed and the server goes on.
	 */
	public boolean handle(String line) {
		String[] words = line.trim().split(" ", 3);
		try {
			switch (words[0]) {
			case "":
				break;
			case "stop":
				return false;
			case "join":
				Player joining = players.computeIfAbsent(words[1].toLowerCase(Locale.ROOT), name -> new Player(words[1]));
				if (!online.contains(joining)) {
					online.add(joining);
					System.out.println(joining.getName() + " joined the game");
					pluginManager.callEvent(new PlayerJoinEvent(joining));
				}
				break;
			case "quit":
				Player leaving = onlinePlayer(words[1]);
				pluginManager.callEvent(new PlayerQuitEvent(leaving));
				leaving.closeInventory();
				online.remove(leaving);
				System.out.println(leaving.getName() + " left the game");
				break;
			case "op":
				onlinePlayer(words[1]).setOp(true);
				System.out.println("Made " + words[1] + " a server operator");
				break;
			case "perm":
				onlinePlayer(words[1]).addPermission(words[2]);
				System.out.println("Gave " + words[1] + " " + words[2]);
				break;
			case "chat":
				chat(onlinePlayer(words[1]), words[2]);
				break;
			case "click":
				Player clicking = onlinePlayer(words[1]);
				Inventory inventory = clicking.getOpenInventory();
				InventoryClickEvent click = inventory == null
						? new InventoryClickEvent(clicking, new InventoryView("Crafting"), null)
						: new InventoryClickEvent(clicking, new InventoryView(inventory.getTitle()), inventory.getItem(Integer.parseInt(words[2])));
				pluginManager.callEvent(click);
				if (click.isCancelled()) {
					System.out.println("[" + clicking.getName() + "'s click is cancelled]");
				}
				break;
			default:
				dispatchCommand(console, line.trim());
			}
		} catch (Exception ex) {
			Throwable cause = ex;
			while (cause.getCause() != null) {
				cause = cause.getCause();
			}
			System.out.println("Error in \"" + line + "\":");
			cause.printStackTrace(System.out);
		}
		return true;
	}

	private Player onlinePlayer(String name) {
		for (Player player : online) {
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
		}
		throw new IllegalArgumentException(name + " is not online");
	}

	private void chat(Player player, String text) throws Exception {
		if (text.startsWith("/")) {
			dispatchCommand(player, text.substring(1));
			return;
		}
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
		// Fired on the calling thread, while Bukkit fires AsyncPlayerChatEvent off the main server
		// thread.
		pluginManager.callEvent(event);
		if (!event.isCancelled()) {
			broadcastMessage("<" + player.getName() + "> " + text);
		}
	}

	public void registerCommand(String name, Command command) {
		commands.put(name.toLowerCase(Locale.ROOT), command);
	}

	// The first word names the command, the others are its arguments
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" +");
		Command command = commands.get(words[0].toLowerCase(Locale.ROOT));
		if (command == null) {
			sender.sendMessage("Unknown command: " + commandLine);
			return false;
		}
		try {
			command.run(sender, Arrays.copyOfRange(words, 1, words.length));
		} catch (Exception ex) {
			// Bukkit wraps an executor's exception in a CommandException, not an
			// IllegalStateException.
			throw new IllegalStateException(ex);
		}
		return true;
	}

	public Collection<Player> getOnlinePlayers() {
		// A copy, unlike Bukkit's getOnlinePlayers, which is a read-only view.
		return new ArrayList<Player>(online);
	}

	public void broadcastMessage(String message) {
		for (Player player : online) {
			player.sendMessage(message);
		}
		console.sendMessage(message);
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public Messenger getMessenger() {
		return messenger;
	}
}
