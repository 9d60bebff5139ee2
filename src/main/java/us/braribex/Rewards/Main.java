package us.braribex.Rewards;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

import us.braribex.Rewards.commands.Reward;
import us.braribex.Rewards.commands.Rewards;
import us.braribex.Rewards.listeners.PlayerListener;
import us.braribex.Rewards.managers.API;
import us.braribex.Rewards.managers.Config;
import us.braribex.Rewards.managers.Strings;
import us.braribex.acf.PaperCommandManager;

/**
 * Plugin entry point. Commands and API share the static fields here: reward definitions,
 * per-player creation state and unclaimed rewards.
 */
public class Main extends JavaPlugin {
	
	// Main instances/plugin
	public static Main instance;
	public static Main getInstance() {
		return instance;
	}
	public static Main plugin;
	// System log method with prefix
	public static void log(String s) {
		// plugin is only set at the start of onEnable, so calling log before that throws a
		// NullPointerException.
		System.out.println("[" + plugin.getName() + "] " + s);
	}
	
	
	// Variables
	public static Economy econ = null;
	public static Chat chat = null;
	/**
	 * Set to false at the start of onEnable and true as its last step. The delayed check reads it,
	 * so any exception in between leaves it false.
	 */
	public static boolean pluginEnabled = false; // solely used to check if the plugin enabled properly.
	
	// Lists of all players and their UUID's to check if they are new
	public static HashMap<UUID, Boolean> firstJoin = new HashMap<UUID, Boolean>();
	
	// Configuration files
	public static Config defaultConfig;
	public static Config rewardsConfig;
	public static Config playersConfig;
	public static Config uuidConfig;
	
	// Reward creation state per player
	public static HashMap<UUID, Boolean> inRewardCreation = new HashMap<UUID, Boolean>(); // Checks if a player is making a new reward or not
	public static HashMap<UUID, String> rewardCreationName = new HashMap<UUID, String>(); // When a player makes a reward, save it here as it gets written, deleted, etc
	public static HashMap<UUID, Integer> rewardCreationPart = new HashMap<UUID, Integer>(); // When a player makes a part, saves the place they are at so that the chats actually write in this order.
	public static HashMap<UUID, Integer> rewardCreationSettingPart = new HashMap<UUID, Integer>(); // When a player makes a part, saves the place they are at so that the chats actually write in this order.
	
	// Reward details, shared between methods
	public static ArrayList<String> rewardNames = new ArrayList<String>();
	public static HashMap<String, ArrayList<String>> rewardCommands = new HashMap<String, ArrayList<String>>();
	public static HashMap<String, String> rewardItemNames = new HashMap<String, String>();
	public static HashMap<String, ArrayList<String>> rewardItemLores = new HashMap<String, ArrayList<String>>();
	public static HashMap<String, String> rewardItemType = new HashMap<String, String>();
	
	// Players (UUID) and their rewards that they have not claimed
	public static HashMap<UUID, Boolean> hasRewardUnclaimed = new HashMap<UUID, Boolean>(); // EASY way to check if they have unclaimed rewards
	public static HashMap<UUID, ArrayList<String>> unclaimedRewards = new HashMap<UUID, ArrayList<String>>();
	public static HashMap<UUID, Inventory> playerRewardsInv = new HashMap<UUID, Inventory>();
	
	// To display more messages
	public static boolean debug = false;
	
	// Version check
	private static String currentVersionLink = "http://repo.rewards-dev.example/mc-plugins/rewards-plugin/rewards-version.txt";
	public static String latestVersion;
	public static String currentVersion = "1.0.1";
	
	
	
	@Override
	public void onEnable() {
		// This is how it checks whether the plugin properly enabled or not (console error).
		plugin = this;
		// Reset on every enable so a reload that fails partway cannot keep the true value from a
		// previous run.
		pluginEnabled = false;
		
		PluginManager pm = getServer().getPluginManager();
		
		// Checks the dependencies.
		if (!checkDependencies()) {
			// disable the plugin :)
			log("Disabling plugin.");
			pm.disablePlugin(this);
			// Return at once so no listeners, commands or configs get registered for a disabled
			// plugin.
			return;
		}
		log("Dependencies found.");
		// Delayed startup check
		new BukkitRunnable() {
			@Override
			public void run() {
				// When the reload / plugin startup occurs, if they notice this before they leave the server, panic.
				if (!pluginEnabled) {
					// Runs 100 ticks after enable. It only broadcasts if onEnable threw before
					// setting pluginEnabled.
					Bukkit.broadcastMessage(ChatColor.RED + "PLUGIN MIGHT NOT HAVE STARTED PROPERLY. CONTACT AN OWNER.");
				} else {
					log("Plugin was loaded, according to the delayed check.");
				}
			}
		}.runTaskLater(this, 100); // 20 ticks = 1 sec so 100 ticks = 5 seconds.
		
		// Register listeners
		pm.registerEvents(new PlayerListener(this), this);
		
		// Commands
		PaperCommandManager manager = new PaperCommandManager(plugin);
		manager.registerCommand(new Reward());
		manager.registerCommand(new Rewards());
		
		// Set configuration files
		defaultConfig = new Config("plugins/" + getName(), "/config.yml", this);
		rewardsConfig = new Config("plugins/" + getName(), "/rewards.yml", this);
		playersConfig = new Config("plugins/" + getName(), "/players.yml", this);
		uuidConfig = new Config("plugins/" + getName(), "/uuids.yml", this);
		// Read in the version file at the link above to check for new version details
		readTxt();
		// readTxt never leaves latestVersion null, because it falls back to currentVersion. When
		// the fetch fails, no update is reported.
		if (!latestVersion.equalsIgnoreCase(currentVersion)) {
			log("There is an update available.");
			log("New Version: " + latestVersion + ".");
			log("Your Version: " + currentVersion + ".");
			log("To Update, download it on the spigot page.");
			log("https://www.spigotmc.org/resources/rewards.74692/");
		}
		
		
		// Must run after the Config objects above are created, since it reads defaultConfig.
		doDebugging(); // Update the debug setting
		
		
		// The notification loop below reads unclaimedRewards, so these loads must come first.
		API.loadConfigToRewards();
		API.loadUnclaimedRewards();
		// Tell online players that have unclaimed rewards about them.
		if (Bukkit.getOnlinePlayers().size() != 0) {
			// After a reload, players are already online and get no join event, so they are told
			// here. Players with no entry return null and are skipped.
			for (Player p : Bukkit.getOnlinePlayers()) {
				if (unclaimedRewards.get(p.getUniqueId()) != null) {
					if (unclaimedRewards.get(p.getUniqueId()).size() != 0) {
						p.sendMessage(Strings.prefix + ChatColor.GREEN + "You have a reward to claim! Do /rewards to claim it!");
					}
				}
			}
		}
		
		// DO LAST : tells plugin that it enabled properly.
		pluginEnabled = true;
		
	}
	
	
	
	@Override
	public void onDisable() {
		// Save unclaimed items to file if server reloads / stops
		if (Bukkit.getOnlinePlayers().size() != 0) {
			for (Player p : Bukkit.getOnlinePlayers()) {
				// Only online players are saved here.
				API.saveUnclaimedRewards(p);
			}
		}
	}
	
	
	
	/**
	 * Checks the vault database for chat.
	 * @return boolean whether it sets up or not.
	 */
	private boolean setupChat() {
        RegisteredServiceProvider<Chat> rsp = getServer().getServicesManager().getRegistration(Chat.class);
        if(rsp == null) {
        	log("Could not setup chat.");
        	return false;
        } else {
            chat = rsp.getProvider();
            getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
            return chat != null;
        }
    }
	
	private static boolean checkDependencies() {
		return true;
	}
	
	/**
	 * Reads the config and sets debugging to given config details.
	 */
	private static void doDebugging() {
		// Each missing or non-boolean level saves the file and then writes
		// options.debugging=false. A null config only saves and leaves debug unchanged.
		if (defaultConfig.getConfig() != null) {
			if (defaultConfig.getConfig().getConfigurationSection("options") != null) {
				if (defaultConfig.getConfig().get("options.debugging") != null) {
					if (defaultConfig.getConfig().isBoolean("options.debugging")) {
						if (defaultConfig.getConfig().getBoolean("options.debugging") == true) {
							debug = true;
							log("Debugging is true in config, so will enable debugging / more messages");
							log("Debugging can still be turned off manually but will not change in the config file.");
						} else {
							debug = false;
							log("Debugging is false in config, so will not debug / send more messages.");
							log("Debugging can still be turned on manually but will not change in the config file.");
						}
					} else {
						defaultConfig.saveConfig();
						log("options.debugging is not a true/false parameter. Setting defaults.");
						setConfigDefaults();
					}
				} else {
					defaultConfig.saveConfig();
					log("Could not find options.debugging in file. Setting defaults.");
					setConfigDefaults();
				}
			} else {
				defaultConfig.saveConfig();
				log("Could not find options in file. Setting defaults.");
				setConfigDefaults();
			}
		} else {
			defaultConfig.saveConfig();
			log("Config is null. Could not set debugging.");
		}
	}
	
	// Sets default config values.
	private static void setConfigDefaults() {
		// Overwrites any non-boolean value that was there.
		defaultConfig.getConfig().set("options.debugging", false);
		debug = false;
		defaultConfig.saveConfig();
	}
	
	/**
	 * Reads the latest version from the version link.
	 */
	public static void readTxt() {
		// SocketTimeoutException and MalformedURLException are subclasses of IOException, so they
		// must be caught before it.
		try {
	        URL news = new URL(currentVersionLink);
	        try (BufferedReader in = new BufferedReader(
	        new InputStreamReader(news.openStream()))) {

	        	String inputLine;

	        	// The last line of the file wins. For example, lines "1.0.1" then "1.0.2" give
	        	// latestVersion "1.0.2".
	        	while ((inputLine = in.readLine()) != null){
	        		latestVersion = inputLine;
	        		Main.log("Found latest version: " + latestVersion);
	        	}
	        }
	        // Return only when at least one line was read. An empty file falls through to the
	        // fallback.
	        if (latestVersion != null) return;
		}catch(MalformedURLException ex){
			// An exception thrown after a line was read also reaches the fallback and replaces
			// that value.
			Main.log("Eror reading version text/connecting to server. MalformedURLException.");
		}catch(SocketTimeoutException ex) {
			Main.log("Error reading version text/connecting to server. SocketTimeoutException.");
		}catch(IOException ex){
			Main.log("Error with reading version text. IOException.");
		}catch(Exception ex) {
			Main.log("There was an unknown error reading the version-text. Exception.");
		}
		Main.log("Could not set version..");
		Main.log("Check Spigot page to see if there is a new version.");
		// Fallback equal to currentVersion, so callers comparing the two see no update.
		latestVersion = currentVersion;
	}
	
}
