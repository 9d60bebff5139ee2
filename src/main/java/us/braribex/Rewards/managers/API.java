/*
 * Keeps reward data in step across three places: the static maps and lists on Main, the rewards,
 * players and uuids configuration files, and the chest-style menus players see. Rewards are
 * defined through setAddInfo and saveRewardToConfig and read back by loadConfigToRewards, which
 * must run before loadUnclaimedRewards because that method drops any saved name not already in
 * Main.rewardNames. giveReward queues a reward name under a player's UUID in
 * Main.unclaimedRewards, writing players.yml at once only for offline players. reshuffleInv
 * renders that queue as an inventory, and executeReward runs a queued reward's commands from the
 * console with the player placeholders filled in.
 */
package us.braribex.Rewards.managers;

import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import us.braribex.Rewards.Main;

/**
 * Holds only static methods; all the state they read or write lives in static fields on Main, so
 * no instance is ever needed.
 */
public class API {

	public static void createReward(Player p){

	}

	//Set method to get and set the additional info
	//like name of the commands item lores and name
	public static void setAddInfo(Player p, String infoName, String info){

		/*
		 *  infoName should be like rewardName, 
		 * rewardCommands, itemLores, etc...
		 */

		if(infoName.equalsIgnoreCase("rewardName")){

			// Appends the name exactly as given, with no check for an existing entry, so the same
			// name sent twice sits in Main.rewardNames twice.
			Main.rewardNames.add(info);
			Main.log("Reward name set to: " + info);

		} else if(infoName.equalsIgnoreCase("rewardCommands")){

			// Commands and lores attach to the reward the player is currently building, found by
			// their UUID in Main.rewardCreationName; with no entry there nothing is stored and
			// only a log line is written.
			if(Main.rewardCreationName.get(p.getUniqueId()) != null){

				String name = Main.rewardCreationName.get(p.getUniqueId());

				// The stored list is copied into a fresh ArrayList, and the copy with the new
				// command appended replaces the map entry; for example, stored [a, b] plus info c
				// becomes [a, b, c], the order in which executeReward later runs them.
				if(Main.rewardCommands.get(name) != null){

					// Add command to commands already set for reward

					ArrayList<String> list = new ArrayList<String>();

					for(String s : Main.rewardCommands.get(name)){

						list.add(s);
						// Logs every command already stored, so adding a third command writes
						// three log lines, two here and one below.
						Main.log("Added command: " + s + " to commands for reward " + name);

					}

					list.add(info);
					Main.log("Added command: " + info + " to commands for reward " + name);
					Main.rewardCommands.put(name, list);

				} else {

					// No Other Commands added, this is first
					ArrayList<String> list = new ArrayList<String>();
					// First command for this reward, so a one-element list starts the entry.
					list.add(info);
					Main.log("Added command: " + info + " to commands for reward " + name);
					Main.rewardCommands.put(name, list);
				}
			} else {

				Main.log("I could not find the name of the reward that " + p.getName() + " was trying to create.");

			}

		} else if(infoName.equalsIgnoreCase("itemType")){

		} else if(infoName.equalsIgnoreCase("itemName")){


		} else if(infoName.equalsIgnoreCase("itemLores")){

			if(Main.rewardCreationName.get(p.getUniqueId()) != null){

				String name = Main.rewardCreationName.get(p.getUniqueId());

				// Same copy-and-append steps as for commands; lore lines keep the order they were
				// added in, which is the order setLore shows them on the item.
				if(Main.rewardItemLores.get(name) != null){

					ArrayList<String> list = new ArrayList<String>();

					for(String s : Main.rewardItemLores.get(name)){
						list.add(s);
					}

					list.add(info);
					Main.log("Added lore: " + info + " to list of lores for reward " + name);
					Main.rewardItemLores.put(name, list);

				} else {

					ArrayList<String> list = new ArrayList<String>();
					list.add(info);
					Main.log("Added lore: " + info + " to list of lores for reward " + name);
					Main.rewardItemLores.put(name, list);	

				}
			} else {

				Main.log("I could not find the name of the reward that " + p.getName() + " was trying to create.");

			}

		} else {

			// infoName is compared ignoring case, so REWARDNAME also matches the first branch;
			// only names matching none of the five branches reach this log, and the itemType and
			// itemName branches end without storing or logging anything.
			Main.log("There was an error using the setAddInfo method in API class.");

		}
	}

	/**
	 * Sends one chat line per field of a reward, read from the in-memory maps rather than the
	 * file, so it shows what loadConfigToRewards or setAddInfo put there. Missing map entries
	 * print as empty through Objects.requireNonNullElse instead of failing.
	 */
	public static void sendDetail(Player p, String rewardName){

		/*
		 *  Used to send detail about a reward 
		 * (Must have already been created)
		 */

		if(Main.rewardNames.contains(rewardName)){

			p.sendMessage(Strings.prefix + ChatColor.AQUA + "Reward name: " + ChatColor.GOLD + rewardName);

			p.sendMessage(Strings.prefix + ChatColor.AQUA + "Commands: ");

			for(String commands : Objects.requireNonNullElse(Main.rewardCommands.get(rewardName), new ArrayList<String>())){
				p.sendMessage(Strings.prefix + ChatColor.GOLD + " - " + commands );
			}

			p.sendMessage(Strings.prefix + ChatColor.AQUA + "Item Name: " + ChatColor.GOLD + ChatColor.translateAlternateColorCodes('&', Objects.requireNonNullElse(Main.rewardItemNames.get(rewardName), "")));

			p.sendMessage(Strings.prefix + ChatColor.AQUA + "Item Lores: ");

			for(String lores : Objects.requireNonNullElse(Main.rewardItemLores.get(rewardName), new ArrayList<String>())){
				p.sendMessage(Strings.prefix + ChatColor.GOLD + " - " + lores );
			}

			Material m = null;

			// The stored type is uppercased before Material.matchMaterial, so a stored
			// diamond_sword prints as DIAMOND_SWORD in gold, while a name matching no material, or
			// a missing entry shown as an empty string, prints in dark red with the error note.
			if(Material.matchMaterial(Objects.requireNonNullElse(Main.rewardItemType.get(rewardName), "").toUpperCase()) != null){
				p.sendMessage(Strings.prefix + ChatColor.AQUA + "Item Type: " + ChatColor.GOLD + Objects.requireNonNullElse(Main.rewardItemType.get(rewardName), "").toUpperCase());

			} else {

				p.sendMessage(Strings.prefix + ChatColor.AQUA + "Item Type: " + ChatColor.DARK_RED + Objects.requireNonNullElse(Main.rewardItemType.get(rewardName), "").toUpperCase() + " - Error: Incorrect Item Type." );

			}

		} else {

			// The name check uses exact, case-sensitive contains, so a reward saved as Gold is not
			// found when asked for as gold.
			p.sendMessage(Strings.prefix + ChatColor.RED + "The reward name: " + rewardName + " does not exist.");

			p.sendMessage(Strings.prefix + ChatColor.RED + "To see the reward list, do /reward list");

		}
	}

	/**
	 * Writes one reward under rewards.<rewardName> with the keys name, commands, itemName,
	 * itemLores and itemType, the same keys loadConfigToRewards reads back. An existing section of
	 * that name is left untouched, so this never overwrites a reward, and when Main.rewardsConfig
	 * is null nothing is written at all.
	 */
	public static void saveRewardToConfig(String rewardName, ArrayList<String> commands, String itemName, ArrayList<String> itemLore, String itemType){
		/*
		 * Saves Everything about a specific reward 
		 * to the rewards config
		 */

		if(Main.rewardsConfig != null){

			//Create section for rewards.

			if(Main.rewardsConfig.getConfig().getConfigurationSection("rewards") != null){
				if(Main.debug){ Main.log("Rewards configuration section found. Trying to create reward.");}
			} else {
				if(Main.debug){ Main.log("Rewards configuration section was not found. Creating section then creating reward.");}
				
				// Creates and saves the empty parent section on its own; the reward's values are
				// saved by a second saveConfig call further down.
				Main.rewardsConfig.getConfig().createSection("rewards");

				Main.rewardsConfig.saveConfig();
			}

			// The dot is the path separator in Bukkit configuration paths, so a reward name
			// containing a dot ends up as a nested section instead of a single key.
			if(Main.rewardsConfig.getConfig().getConfigurationSection("rewards." + rewardName) != null){

				if(Main.debug){Main.log("There is already a Reward named " + rewardName + " in the configuration file.");}

			} else {

				/*
				 * Configuration section with that rewardName 
				 * does not exist yet, so create it
				 * and set name commands, item name, item lore, item type
				 */

				//Create configurationSection for reward, if the reward section does not exist yet.

				Main.rewardsConfig.getConfig().createSection("rewards." + rewardName);
				if(Main.debug){ Main.log("Section created for " + rewardName + "..");}

				// Set name of the reward

				Main.rewardsConfig.getConfig().set("rewards." + rewardName + ".name", rewardName);
				if(Main.debug){ Main.log("Set name in rewards configuration for " + rewardName);}

				// Set commands

				Main.rewardsConfig.getConfig().set("rewards." + rewardName + ".commands", commands);
				if(Main.debug){ Main.log("Set commands in rewards configuration for " + rewardName);}

				// Set item name

				Main.rewardsConfig.getConfig().set("rewards." + rewardName + ".itemName", itemName);
				if(Main.debug){ Main.log("Set item name in rewards configuration for " + rewardName);}

				// Set item Lores

				Main.rewardsConfig.getConfig().set("rewards." + rewardName + ".itemLores", itemLore);
				if(Main.debug){ Main.log("Set item lores in rewards configuration for " + rewardName);}

				// Set item type

				Main.rewardsConfig.getConfig().set("rewards." + rewardName + ".itemType", itemType);
				if(Main.debug){ Main.log("Set item type in rewards configuration for " + rewardName);}

				// Save to config file

				Main.rewardsConfig.saveConfig();

				Main.log("Reward " + rewardName + " has been created.");

			}
		} else {

			// Only the log line is produced here; whatever the in-memory maps hold for this reward
			// is left as it was.
			Main.log("Tried saving Reward " + rewardName + ", but the rewards file could not be found.");

		}
	}

	/**
	 * Rebuilds the in-memory reward data from the rewards file: each key directly under rewards
	 * becomes one entry in Main.rewardNames plus entries in the four per-reward maps. Map entries
	 * are replaced by key, but Main.rewardNames is only appended to, so a second call without
	 * clearing it lists each name twice.
	 */
	public static void loadConfigToRewards(){

		/*
		 * Loads all the rewards in the configuration
		 * file into the rewards lists and maps.
		 */

		if(Main.rewardsConfig != null){

			// With no rewards section the maps and list stay as they were and only a log line is
			// written.
			if(Main.rewardsConfig.getConfig().getConfigurationSection("rewards") != null){

				// getKeys(false) returns only direct children, so a reward's own keys such as
				// commands are not counted; sections a and b give a total of 2.
				Main.log("Total rewards to load found: " + Main.rewardsConfig.getConfig().getConfigurationSection("rewards").getKeys(false).size() + ".");

				for(String rewardName : Main.rewardsConfig.getConfig().getConfigurationSection("rewards").getKeys(false)){

					if(Main.debug){ Main.log("Found reward: " + rewardName + ".. attempting to load information.");}

					// Load name into rewardNames

					Main.rewardNames.add(rewardName);
					if(Main.debug){Main.log("Name " + rewardName + " added to list of rewards.");}

					// Load commands into rewardCommands

					ArrayList<String> comms = new ArrayList<String>();

					// getStringList gives an empty list for a missing key, so a reward with no
					// commands still gets a non-null empty list; executeReward then runs nothing
					// and still reports the claim.
					for(String commands : Main.rewardsConfig.getConfig().getStringList("rewards." + rewardName + ".commands")){
						comms.add(commands);
					}

					Main.rewardCommands.put(rewardName, comms);

					if(Main.debug){Main.log("Reward commands for " + rewardName + " have been added.");}

					// Set reward Item Names

					Main.rewardItemNames.put(rewardName, Main.rewardsConfig.getConfig().getString("rewards." + rewardName + ".itemName"));

					// getString returns null for a missing itemName, and that null is stored as
					// is, the same as for a missing itemType below; sendDetail tolerates both, and
					// reshuffleInv skips a reward whose type is null.
					if(Main.debug){Main.log("Reward Item Name for " + rewardName + " has been set.");}

					// Set reward Item Lores

					ArrayList<String> lores = new ArrayList<String>();

					for(String commands : Main.rewardsConfig.getConfig().getStringList("rewards." + rewardName + ".itemLores")){
						lores.add(commands);
					}

					Main.rewardItemLores.put(rewardName, lores);

					if(Main.debug){Main.log("Reward Item Lores for " + rewardName + " have been added.");}

					// Set reward Item Type

					Main.rewardItemType.put(rewardName, Main.rewardsConfig.getConfig().getString("rewards." + rewardName + ".itemType"));

					if(Main.debug){Main.log("Reward Item Type for " + rewardName + " has been set.");}

					Main.log("Reward " + rewardName + " has been added. You can do /reward detail " + rewardName + " to see the information.");

				}

				Main.log("Completed loading rewards.");
				// Counts the whole list, so names present before this call are included in the
				// total.
				Main.log("Loaded: " + Main.rewardNames.size() + " rewards.");

			} else {

				Main.log("There are no rewards to load.");

			}
		} else {

			Main.log("Tried loading rewards but could not find the rewards file.");

		}
	}

	/**
	 * Adds rewardName to the target's unclaimed list, refusing a second copy while the first is
	 * still unclaimed. Online targets only get the in-memory map updated and a chat notice, while
	 * offline targets are resolved through uuids.yml, which checkUUID fills, and their whole list
	 * is written to players.<uuid> and saved at once.
	 */
	public static void giveReward(CommandSender sender, String playerName, String rewardName){

		/*
		 * This method is to give rewards to 
		 * a user if they are online or offline
		 */

		boolean playerOnline = false;

		// Names are compared ignoring case, so a sender typing builder1 still reaches an online
		// player named Builder1.
		for(Player p : Bukkit.getOnlinePlayers()){
			if(p.getName().equalsIgnoreCase(playerName)){
				// Stops at the first match; the online branch below scans the player list again to
				// get the Player object itself.
				playerOnline = true;
				break;
			}
		}

		if(!playerOnline){

			/*
			 * Player is offline, so the reward is stored
			 * by UUID and saved to the players file
			 */

			if(Main.rewardNames.contains(rewardName)){

				// uuids.yml is keyed by lowercased name, matching how checkUUID writes it; a name
				// with no entry there is reported to the sender as not found and logged.
				if(Main.uuidConfig.getConfig().get(playerName.toLowerCase()) != null){

					/*
					 * Using the uuids.yml file
					 * to fetch the UUID of the player (offline)
					 */

					// Fetches uuid of player into a *UUID Object*

					UUID playerUUID = UUID.fromString(Main.uuidConfig.getConfig().getString(playerName.toLowerCase()));

					// Fetches the already unclaimed rewards, and saves them in playersRewards

					ArrayList<String> playersRewards = new ArrayList<String>();

					// UUID.fromString above throws IllegalArgumentException if the stored value is
					// not a UUID string. The map's list is copied here, and when the reward is
					// new, the copy with it appended replaces the entry.
					if(Main.unclaimedRewards.get(playerUUID) != null){

						for(String rewards : Main.unclaimedRewards.get(playerUUID)){
							playersRewards.add(rewards);
						}

						// Duplicate guard: returns before anything is written, so both the map and
						// the file keep their earlier contents.
						if(playersRewards.contains(rewardName)){

							sender.sendMessage(Strings.prefix + ChatColor.RED + playerName + " already has that reward, but has not claimed it!");

							return;

						} else {

							// Add reward to their existing unclaimed rewards

							playersRewards.add(rewardName);

							Main.unclaimedRewards.put(playerUUID, playersRewards);

						}
					} else {

						// Player has no unclaimed rewards yet

						playersRewards.add(rewardName);

						Main.unclaimedRewards.put(playerUUID, playersRewards);	
					}


					/*
					 * Code above adds data to the
					 * unclaimed rewards map, but we must also add 
					 * that data to the players yml file
					 * so we can give them data when they come online
					 */

					// Saves the added data to the players.yml file (Configuration)

					ArrayList<String> rewardsList = new ArrayList<String>();

					// The list read back from the map is written whole to players.<uuid>,
					// replacing what the file held; a stored [vip] plus a new daily gives [vip,
					// daily] in both the map and the file.
					for(String reward : Main.unclaimedRewards.get(playerUUID)){
						rewardsList.add(reward);
					}

					Main.playersConfig.getConfig().set("players." + playerUUID, rewardsList);

					Main.playersConfig.saveConfig();

					sender.sendMessage(Strings.prefix + ChatColor.GREEN + "You gave " + playerName + " the " + rewardName + " reward!");
				} else {

					sender.sendMessage(Strings.prefix + ChatColor.RED + "Could not find that player, have they joined?");
					Main.log("I could not find the players uuid in the uuids.yml file. Player name: " + playerName);

				}
			} else {

				sender.sendMessage(Strings.prefix + ChatColor.RED + "Could not find that reward, do /reward list to see the rewards.");
				Main.log("Tried giving reward " + rewardName + " to " + playerName + " but the reward name does not exist.");

			}

		} else {

			if(Main.rewardNames.contains(rewardName)){

				// Scans again to get the Player object; if the target left between the two scans,
				// the loop ends with no entry made and no message sent to anyone.
				for(Player p : Bukkit.getOnlinePlayers()){

					/*
					 * Gives player reward but
					 * only adds to the map, not to the players file
					 * 
					 * Also checks if player is still online
					 */


					// Fetches the already unclaimed rewards, and saves them in playersRewards

					if(p.getName().equalsIgnoreCase(playerName)){

						ArrayList<String> playersRewards = new ArrayList<String>();

						if(Main.unclaimedRewards.get(p.getUniqueId()) != null){

							for(String rewards : Main.unclaimedRewards.get(p.getUniqueId())){
								playersRewards.add(rewards);
							}

							if(playersRewards.contains(rewardName)){

								sender.sendMessage(Strings.prefix + ChatColor.RED + playerName + " already has that reward, but has not claimed it!");

								return;

							} else {

								// Add reward to their existing unclaimed rewards

								playersRewards.add(rewardName);

								Main.unclaimedRewards.put(p.getUniqueId(), playersRewards);

							}
						} else {

							// Player has no unclaimed rewards yet

							playersRewards.add(rewardName);

							Main.unclaimedRewards.put(p.getUniqueId(), playersRewards);	
						}

						// The online branch stops here without touching players.yml; the reward
						// reaches the file only when saveUnclaimedRewards is called for this
						// player.
						p.sendMessage(Strings.prefix + ChatColor.GREEN + "You were given a reward! Do /rewards to claim it!");
						sender.sendMessage(Strings.prefix + ChatColor.GREEN + "You gave " + playerName + " the " + rewardName + " reward!");

						return;

					}
				}
			} else {

				sender.sendMessage(Strings.prefix + ChatColor.RED + "Could not find that reward, do /reward list to see the rewards.");
				Main.log("Tried giving reward " + rewardName + " to " + playerName + " but the reward name does not exist.");

			}
		}
	}

	/**
	 * Stores the player's lowercased name with their UUID string in uuids.yml, and only when that
	 * name has no entry yet, so an existing mapping is never changed here; a player named Builder1
	 * is stored under builder1. giveReward reads this mapping to reach offline players.
	 */
	public static void checkUUID(Player p){

		/*
		 *  Method checks if there is already 
		 * a field for player in uuids.yml config
		 * If not, create the field for the player
		 * Key = player name
		 * Value = unique id
		 */

		if(Main.uuidConfig.getConfig().get(p.getName().toLowerCase()) == null){

			/*
			 * UUID is not already saved to config
			 * so save it then
			 */

			String suuid = p.getUniqueId().toString();

			Main.uuidConfig.getConfig().set(p.getName().toLowerCase(), suuid);

			Main.uuidConfig.saveConfig();

			Main.log("[Rewards] " + p.getName() + " added to uuids.yml");

		}
	}

	/**
	 * Copies the player's in-memory list into players.<uuid> and saves. With no list for the
	 * player the file is left as it was, so an entry removed from the map is not cleared from the
	 * file by this method.
	 */
	public static void saveUnclaimedRewards(Player p){

		/*
		 * This method is to save what the 
		 * unclaimed rewards map contains
		 * into the players.yml file
		 */

		if((Main.unclaimedRewards != null) && (Main.unclaimedRewards.get(p.getUniqueId()) != null)){

			ArrayList<String> rewardsList = new ArrayList<String>();

			for(String reward : Main.unclaimedRewards.get(p.getUniqueId())){
				rewardsList.add(reward);
			}

			Main.playersConfig.getConfig().set("players." + p.getUniqueId().toString(), rewardsList);

			Main.playersConfig.saveConfig();

		}
	}

	/**
	 * Reads the players.<uuid> lists back into Main.unclaimedRewards, keeping only names present
	 * in Main.rewardNames, so loadConfigToRewards must run first or every saved reward is treated
	 * as deleted. Unknown names are also removed from the file, and a player left with no valid
	 * names has their key removed.
	 */
	public static void loadUnclaimedRewards(){

		/*
		 *  Loads the unclaimed rewards map
		 * from the players configuration file
		 */
		
		if((Main.playersConfig.getConfig() != null) && (Main.playersConfig.getConfig().getConfigurationSection("players") != null)){

			// Each key must be a UUID string, since UUID.fromString parses it further down and
			// throws IllegalArgumentException otherwise.
			for(String playerUUIDS : Main.playersConfig.getConfig().getConfigurationSection("players").getKeys(false)){

				if(Main.debug){Main.log("Loading " + playerUUIDS + "'s unclaimed rewards");}
				
				ArrayList<String> list = new ArrayList<String>();

				ArrayList<String> unclaimedRewards = new ArrayList<String>();
				
				for(String rewardNames : Main.playersConfig.getConfig().getStringList("players." + playerUUIDS)){

					if(Main.rewardNames.contains(rewardNames)){

						list.add(rewardNames);
						if(Main.debug){Main.log("Added: " + rewardNames);}
					
					} else {
					
						if(Main.debug){Main.log("Tried adding reward " + rewardNames + " but it was not found in the rewards list. It might have been deleted.");}
						if(Main.debug){Main.log("I will delete it from that players unclaimed rewards.");}
						
						// Rebuild from the saved list, which already lacks earlier deleted rewards
						unclaimedRewards = new ArrayList<String>();
						
						// Each removal re-reads the list from the configuration, which already
						// holds the result of any earlier removal for this player, so several
						// unknown names are all dropped; saved [a, x, b, y] with x and y unknown
						// is written as [a, b, y] and then [a, b].
						for(String rew : Main.playersConfig.getConfig().getStringList("players." + playerUUIDS)){
							unclaimedRewards.add(rew);
						}
						
						// remove(Object) drops only the first match, but the outer loop meets each
						// stored copy of an unknown name, so a name saved twice is removed on two
						// passes.
						unclaimedRewards.remove(rewardNames);
						
						Main.playersConfig.getConfig().set("players." + playerUUIDS, null);
						
						Main.playersConfig.saveConfig();
						
						Main.playersConfig.getConfig().set("players." + playerUUIDS, unclaimedRewards);
						
						Main.playersConfig.saveConfig();
						
						if(Main.debug){Main.log("Deleted reward " + rewardNames + " from players unclaimed rewards.");}
					
					}
				}
				
				// Players whose saved names were all unknown, or whose saved list was empty, get
				// no map entry and lose their key in the file.
				if(list.size() != 0){
					Main.unclaimedRewards.put(UUID.fromString(playerUUIDS), list);
				} else {
					if(Main.debug){Main.log("Player does not have any rewards to claim.");}
					Main.playersConfig.getConfig().set("players." + playerUUIDS, null);
					Main.playersConfig.saveConfig();
				} 
			}

		}
	}

	/**
	 * Runs every stored command for rewardName, but only when rewardName is in this player's
	 * unclaimed list. The three failure paths send the same chat message and differ only in the
	 * numbered log line, which tells which check failed.
	 */
	public static void executeReward(Player p, String rewardName){

		/*
		 *  Gives player reward 
		 * using the already defined commands
		 */
		
		if(Main.unclaimedRewards != null){
			if(Main.unclaimedRewards.get(p.getUniqueId()) != null){
				if(Main.unclaimedRewards.get(p.getUniqueId()).contains(rewardName)){
					
					if(Main.rewardCommands.get(rewardName) != null){
						
						// Commands run in list order, one dispatch each; a stored give %player%
						// diamond 1 for a player named Builder1 runs give Builder1 diamond 1.
						for(String command : Main.rewardCommands.get(rewardName)){
							command = convertParameters(command, p);
							// Dispatching through the console sender runs each command with
							// console permissions rather than the claiming player's.
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
						}
						
						p.sendMessage(Strings.prefix + ChatColor.GREEN + "You claimed the " + ChatColor.BLUE + rewardName + ChatColor.GREEN + " reward!");
					
					} else {
						
						// Reached only when no command list exists at all; an empty list loaded
						// from the file passes the check above and reports a claim with nothing
						// run.
						p.sendMessage(Strings.prefix + ChatColor.RED + "Tried giving you the " + ChatColor.BLUE + rewardName + ChatColor.GREEN + " reward, but could not find commands for it.");
						Main.log("Could not give the reward " + rewardName + " because there are no commands for it.");
						
					}
				} else {
					
					p.sendMessage(Strings.prefix + ChatColor.RED + "Could not find that unclaimed reward in your rewards! Please contact an administrator.");
					Main.log("1. Could not find the reward in the players unclaimed rewards.");
					
				}
			} else {
				
				p.sendMessage(Strings.prefix + ChatColor.RED + "Could not find that unclaimed reward in your rewards! Please contact an administrator.");
				Main.log("2. Could not find the reward in the players unclaimed rewards.");
				
			}
		} else {
			
			p.sendMessage(Strings.prefix + ChatColor.RED + "Could not find that unclaimed reward in your rewards! Please contact an administrator.");
			Main.log("3. Could not find the reward in the players unclaimed rewards.");
			
		}
	}

	// Replaces the player name placeholders in a reward command
	public static String convertParameters(String command, Player p){
		// replace swaps every occurrence, so a command that names the player twice gets both
		// filled; a command with neither placeholder is returned unchanged.
		if(command.contains("%player%") || command.contains("%playername%")){
			command = command.replace("%player%", p.getName());
			command = command.replace("%playername%", p.getName());
		}
		return command;
	}
	
	/**
	 * Builds one item for a reward from the in-memory maps: the stored type string goes through
	 * Material.matchMaterial, the lores are set as stored, and the display name has its & color
	 * codes translated, so &6Gold becomes Gold in gold. Returns null when Main.rewardNames is null
	 * or lacks the name; a listed reward is expected to have both type and name entries.
	 */
	public static ItemStack getRewardItem(String rewardName){
		
		if((Main.rewardNames != null) && (Main.rewardNames.contains(rewardName))){
			
			Material m = null;

			m = Material.matchMaterial(Main.rewardItemType.get(rewardName));

			ItemStack item = new ItemStack(m,1);

			ItemMeta itemMeta = item.getItemMeta();

			itemMeta.setLore(Main.rewardItemLores.get(rewardName));

			itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Main.rewardItemNames.get(rewardName)));

			item.setItemMeta(itemMeta);
			
			return item;
			
		}
		
		return null;
	}
	
	/**
	 * Rebuilds the player's rewards menu from Main.unclaimedRewards, stores the new Inventory in
	 * Main.playerRewardsInv under their UUID, and opens it. The menu size is the smallest multiple
	 * of nine that fits the list, capped at 54; each size branch below repeats the same fill, skip
	 * and open steps.
	 */
	public static void reshuffleInv(Player p){
		
		if(Main.unclaimedRewards.get(p.getUniqueId()) != null){
			
		    if(Main.unclaimedRewards.get(p.getUniqueId()).size() != 0){
		        // 7 rewards take this 9-slot branch, 10 take the 18-slot one, and 50 take the
		        // 54-slot code at the end.
		        if(Main.unclaimedRewards.get(p.getUniqueId()).size() <= 9){
		        	
		        	Inventory inv = Bukkit.createInventory(null, 9, ChatColor.GREEN + "Your Rewards!");
		        	
		        	Main.playerRewardsInv.put(p.getUniqueId(), inv);
		        	int invSlot = 0;
		            // invSlot advances only when an item is placed, so rewards that cannot be
		            // shown leave no gaps; three rewards where the second has an unknown type fill
		            // slots 0 and 1.
		            for(String rewardName : Main.unclaimedRewards.get(p.getUniqueId())){
		            	
		                Material m = null;
		                
		                // A reward with no stored type is skipped silently, except that when it is
		                // the player's only reward the method returns at once without opening or
		                // closing any menu.
		                if(Main.rewardItemType.get(rewardName) != null){
		                	
		                    m = Material.matchMaterial(Main.rewardItemType.get(rewardName));
		                    
		                    if(m != null){
		                    	
		                    	ItemStack item = new ItemStack(m,1);
			                    ItemMeta itemMeta = item.getItemMeta();
			                    itemMeta.setLore(Main.rewardItemLores.get(rewardName));
			                    itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Main.rewardItemNames.get(rewardName)));
			                    item.setItemMeta(itemMeta);
			                    
			                    // Writes through the map entry stored just above, which is the
			                    // same Inventory as inv.
			                    Main.playerRewardsInv.get(p.getUniqueId()).setItem(invSlot, item);
			                    invSlot++;
			                    
		                    } else {
		                    	
		                    	p.sendMessage(Strings.prefix + ChatColor.RED + "Could not load the reward " + rewardName + " because there was an error with the Item Type.");
		                    	p.sendMessage(Strings.prefix + ChatColor.RED + "Please contact an Administrator.");
		                    	
		                    }
		                    
		                } else {
		                	
		                	if(Main.unclaimedRewards.get(p.getUniqueId()).size() == 1) return;
		                	
		                }
		            }
		            
		            // Slot 0 is empty only when no reward produced an item, because items are
		            // packed from slot 0; in that case the menu is closed instead of opened.
		            if(Main.playerRewardsInv.get(p.getUniqueId()).getItem(0) != null){
		            	
		            	p.openInventory(Main.playerRewardsInv.get(p.getUniqueId()));
		            	
		            } else {
		            	
		            	p.closeInventory();
		            	p.sendMessage(Strings.prefix + ChatColor.RED + "Closed your rewards menu because the only reward left to claim is corrupted!");
		            	
		            }
		        } else if(Main.unclaimedRewards.get(p.getUniqueId()).size() <= 18){
		        	
		             // Same fill, skip and open steps as the 9-slot branch, with 18 slots for 10
		             // to 18 rewards.
		             Inventory inv = Bukkit.createInventory(null, 18, ChatColor.GREEN + "Your Rewards!");
		             
		             Main.playerRewardsInv.put(p.getUniqueId(), inv);
		             int invSlot = 0;
		             
		             for(String rewardName : Main.unclaimedRewards.get(p.getUniqueId())){
		            	 
		                 Material m = null;
		                 
		                 if(Main.rewardItemType.get(rewardName) != null){
		                	 
		                     m = Material.matchMaterial(Main.rewardItemType.get(rewardName));
		                     
		                     if(m != null){
		                    	 
		                    	 ItemStack item = new ItemStack(m,1);
		                    	 ItemMeta itemMeta = item.getItemMeta();
		                    	 itemMeta.setLore(Main.rewardItemLores.get(rewardName));
		                    	 itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Main.rewardItemNames.get(rewardName)));
		                    	 item.setItemMeta(itemMeta);
		                    	 Main.playerRewardsInv.get(p.getUniqueId()).setItem(invSlot, item);
		                    	 invSlot++;
		                    	 
		                     } else {
		                    	 
		                    	 p.sendMessage(Strings.prefix + ChatColor.RED + "Could not load the reward " + rewardName + " because there was an error with the Item Type.");
			                     p.sendMessage(Strings.prefix + ChatColor.RED + "Please contact an Administrator.");
			                     
		                     }
		                     
		                 } else {
		                	 
		                      if(Main.unclaimedRewards.get(p.getUniqueId()).size() == 1) return;
		                      
		                 }
		             }
		             
		             if(Main.playerRewardsInv.get(p.getUniqueId()).getItem(0) != null){
		            	 
		            	 p.openInventory(Main.playerRewardsInv.get(p.getUniqueId()));
		            	 
		             } else {
		            	 
		                 p.closeInventory();
		                 p.sendMessage(Strings.prefix + ChatColor.RED + "Closed your rewards menu because the only reward left to claim is corrupted!");
		                 
		             }
		         } else if(Main.unclaimedRewards.get(p.getUniqueId()).size() <= 27){
		        	 
		             // Same steps again, with 27 slots for 19 to 27 rewards.
		             Inventory inv = Bukkit.createInventory(null, 27, ChatColor.GREEN + "Your Rewards!");
		             
		             Main.playerRewardsInv.put(p.getUniqueId(), inv);
		             int invSlot = 0;
		             
		             for(String rewardName : Main.unclaimedRewards.get(p.getUniqueId())){
		            	 
		                 Material m = null;
		                 
		                 if(Main.rewardItemType.get(rewardName) != null){
		                	 
		                     m = Material.matchMaterial(Main.rewardItemType.get(rewardName));
		                     
		                     if(m != null){
		                    	 
		                    	 ItemStack item = new ItemStack(m,1);
		                    	 ItemMeta itemMeta = item.getItemMeta();
		                    	 itemMeta.setLore(Main.rewardItemLores.get(rewardName));
		                    	 itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Main.rewardItemNames.get(rewardName)));
		                    	 item.setItemMeta(itemMeta);
		                    	 Main.playerRewardsInv.get(p.getUniqueId()).setItem(invSlot, item);
		                    	 invSlot++;
		                    	 
		                     } else {
		                    	 
		                    	 p.sendMessage(Strings.prefix + ChatColor.RED + "Could not load the reward " + rewardName + " because there was an error with the Item Type.");
			                     p.sendMessage(Strings.prefix + ChatColor.RED + "Please contact an Administrator.");
			                     
		                     }
		                     
		                 } else {
		                	 
		                      if(Main.unclaimedRewards.get(p.getUniqueId()).size() == 1) return;
		                      
		                 }
		             }

		             if(Main.playerRewardsInv.get(p.getUniqueId()).getItem(0) != null){
		            	 
		            	  p.openInventory(Main.playerRewardsInv.get(p.getUniqueId()));
		            	  
		             } else {
		            	 
		            	 p.closeInventory();
		                 p.sendMessage(Strings.prefix + ChatColor.RED + "Closed your rewards menu because the only reward left to claim is corrupted!");
		                 
		             }
		         } else if(Main.unclaimedRewards.get(p.getUniqueId()).size() <= 36){
		        	 
		             // Same steps again, with 36 slots for 28 to 36 rewards.
		             Inventory inv = Bukkit.createInventory(null, 36, ChatColor.GREEN + "Your Rewards!");
		             
		             Main.playerRewardsInv.put(p.getUniqueId(), inv);
		             
		             int invSlot = 0;
		             
		             for(String rewardName : Main.unclaimedRewards.get(p.getUniqueId())){
		            	 
		                 Material m = null;
		                 
		                 if(Main.rewardItemType.get(rewardName) != null){
		                	 
		                     m = Material.matchMaterial(Main.rewardItemType.get(rewardName));
		                     
		                     if(m != null){
		                    	 
			                     ItemStack item = new ItemStack(m,1);
			                     ItemMeta itemMeta = item.getItemMeta();
			                     itemMeta.setLore(Main.rewardItemLores.get(rewardName));
			                     itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Main.rewardItemNames.get(rewardName)));
			                     item.setItemMeta(itemMeta);
			                     Main.playerRewardsInv.get(p.getUniqueId()).setItem(invSlot, item);
			                     invSlot++;
			                     
		                     } else {
		                    	 
		                    	 p.sendMessage(Strings.prefix + ChatColor.RED + "Could not load the reward " + rewardName + " because there was an error with the Item Type.");
			                     p.sendMessage(Strings.prefix + ChatColor.RED + "Please contact an Administrator.");
			                     
		                     }
		                     
		                 } else {
		                	 
		                      if(Main.unclaimedRewards.get(p.getUniqueId()).size() == 1) return;
		                      
		                 }
		             }
		             if(Main.playerRewardsInv.get(p.getUniqueId()).getItem(0) != null){
		            	 
		                 p.openInventory(Main.playerRewardsInv.get(p.getUniqueId()));
		                 
		             } else {
		            	 
		                 p.closeInventory();
		                 p.sendMessage(Strings.prefix + ChatColor.RED + "Closed your rewards menu because the only reward left to claim is corrupted!");
		                 
		             }
		         } else if(Main.unclaimedRewards.get(p.getUniqueId()).size() <= 45){
		        	 
		             // Same steps again, with 45 slots for 37 to 45 rewards.
		             Inventory inv = Bukkit.createInventory(null, 45, ChatColor.GREEN + "Your Rewards!");
		             
		             Main.playerRewardsInv.put(p.getUniqueId(), inv);
		             
		             int invSlot = 0;
		             
		             for(String rewardName : Main.unclaimedRewards.get(p.getUniqueId())){
		            	 
		                 Material m = null;
		                 
		                 if(Main.rewardItemType.get(rewardName) != null){
		                	 
		                     m = Material.matchMaterial(Main.rewardItemType.get(rewardName));
		                     
		                     if(m != null){
		                    	 
		                    	 ItemStack item = new ItemStack(m,1);
			                     ItemMeta itemMeta = item.getItemMeta();
			                     itemMeta.setLore(Main.rewardItemLores.get(rewardName));
			                     itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Main.rewardItemNames.get(rewardName)));
			                     item.setItemMeta(itemMeta);
			                     Main.playerRewardsInv.get(p.getUniqueId()).setItem(invSlot, item);
			                     invSlot++;
			                     
		                     } else {
		                    	 
		                    	 p.sendMessage(Strings.prefix + ChatColor.RED + "Could not load the reward " + rewardName + " because there was an error with the Item Type.");
			                     p.sendMessage(Strings.prefix + ChatColor.RED + "Please contact an Administrator.");
			                     
		                     }
		                     
		                 } else {
		                	 
		                      if(Main.unclaimedRewards.get(p.getUniqueId()).size() == 1) return;
		                      
		                 }
		             }
		             if(Main.playerRewardsInv.get(p.getUniqueId()).getItem(0) != null){
		            	 
		                 p.openInventory(Main.playerRewardsInv.get(p.getUniqueId()));
		                 
		             } else {
		            	 
		                 p.closeInventory();
		                 p.sendMessage(Strings.prefix + ChatColor.RED + "Closed your rewards menu because the only reward left to claim is corrupted!");
		                 
		             }
		         } else {
		        	 
		        	// This will fill the entire inventory to max. (54 rewards)  
		        	 if(Main.unclaimedRewards.get(p.getUniqueId()).size() > 54){
		        		 
		                 // Only lists longer than 54 come here; the check inside the loop stops
		                 // filling once slots 0 to 53 are used, so later rewards are left out of
		                 // the menu but stay in the unclaimed list.
		                 Main.log(p.getName() + " has too many rewards to claim, so will only show 54.");
		                 
		                 Inventory inv = Bukkit.createInventory(null, 54, ChatColor.GREEN + "Your Rewards!");
		                 
		                 Main.playerRewardsInv.put(p.getUniqueId(), inv);
		                 int invSlot = 0;
		                 
		                 for(String rewardName : Main.unclaimedRewards.get(p.getUniqueId())){
		                     Material m = null;
		                     
		                     if(Main.rewardItemType.get(rewardName) != null){
		                    	 
		                         m = Material.matchMaterial(Main.rewardItemType.get(rewardName));
		                         
		                         if(m != null){
		                        	 
		                        	 // The item is built before the slot check, so the first
		                        	 // reward that finds all 54 slots taken is built and then
		                        	 // dropped when the loop breaks.
		                        	 ItemStack item = new ItemStack(m,1);
		                             ItemMeta itemMeta = item.getItemMeta();
		                             itemMeta.setLore(Main.rewardItemLores.get(rewardName));
		                             itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Main.rewardItemNames.get(rewardName)));
		                             item.setItemMeta(itemMeta);
		                             
		                             // Slots run from 0 to 53
		                             if(invSlot >= 54){
		                                Main.log("More than 54 rewards.. only showing 54. Breaking loop.");
		                                break;
		                             }
		                             
		                             Main.playerRewardsInv.get(p.getUniqueId()).setItem(invSlot, item);
		                             invSlot++;
		                             
		                         } else {
		                        	 
		                             p.sendMessage(Strings.prefix + ChatColor.RED + "Could not load the reward " + rewardName + " because there was an error with the Item Type.");
		                             p.sendMessage(Strings.prefix + ChatColor.RED + "Please contact an Administrator.");
		                             
		                         }
		                     } else {
		                    	 
		                         if(Main.unclaimedRewards.get(p.getUniqueId()).size() == 1) return;
		                         
		                     }
		                 }

		                 if(Main.playerRewardsInv.get(p.getUniqueId()).getItem(0) != null){
		                	 
		                      p.openInventory(Main.playerRewardsInv.get(p.getUniqueId()));
		                      // Returns so the code for 46 to 54 rewards below does not build the
		                      // menu a second time.
		                      return;
		                      
		                 } else {
		                	 
		                     p.closeInventory();
		                     p.sendMessage(Strings.prefix + ChatColor.RED + "Closed your rewards menu because the only reward left to claim is corrupted!");
		                     return;
		                     
		                 }
		             }  
		        	 
		             // Reached for 46 to 54 rewards, which all fit into 54 slots without a slot
		             // check.
		             Inventory inv = Bukkit.createInventory(null, 54, ChatColor.GREEN + "Your Rewards!");
		             
		             Main.playerRewardsInv.put(p.getUniqueId(), inv);
		             
		             int invSlot = 0;
		             
		             for(String rewardName : Main.unclaimedRewards.get(p.getUniqueId())){
		            	 
		                 Material m = null;
		                 
		                 if(Main.rewardItemType.get(rewardName) != null){
		                	 
		                     m = Material.matchMaterial(Main.rewardItemType.get(rewardName));
		                     
		                     if(m != null){
		                    	 
		                    	 ItemStack item = new ItemStack(m,1);
			                     ItemMeta itemMeta = item.getItemMeta();
			                     itemMeta.setLore(Main.rewardItemLores.get(rewardName));
			                     itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Main.rewardItemNames.get(rewardName)));
			                     item.setItemMeta(itemMeta);
			                     Main.playerRewardsInv.get(p.getUniqueId()).setItem(invSlot, item);
			                     invSlot++;
			                     
		                     } else {
		                    	 
		                    	 p.sendMessage(Strings.prefix + ChatColor.RED + "Could not load the reward " + rewardName + " because there was an error with the Item Type.");
			                     p.sendMessage(Strings.prefix + ChatColor.RED + "Please contact an Administrator.");
			                     
		                     }
		                     
		                 } else {
		                	 
		                     if(Main.unclaimedRewards.get(p.getUniqueId()).size() == 1) return;
		                     
		                 }
		             }
		            
		             if(Main.playerRewardsInv.get(p.getUniqueId()).getItem(0) != null){
		            	 
		                 p.openInventory(Main.playerRewardsInv.get(p.getUniqueId()));
		                 
		             } else {
		            	 
		                 p.closeInventory();
		                 p.sendMessage(Strings.prefix + ChatColor.RED + "Closed your rewards menu because the only reward left to claim is corrupted!");
		                 
		             }
		            
		         }
		     } else {
		    	 
		         // An empty list lands here and a missing entry lands in the branch below; both
		         // close the menu and send the same message.
		         p.closeInventory();
		         p.sendMessage(Strings.prefix + ChatColor.RED + "You have claimed all your rewards!");
		         
		     }
		} else {
			
			p.closeInventory();
	        p.sendMessage(Strings.prefix + ChatColor.RED + "You have claimed all your rewards!");
	        
		}
	}
}
