/*
 * Routes every /reward call first by argument count and then by the first word, matched
 * case-insensitively. With no arguments it prints plugin info. With one it handles help, perms,
 * list, create and cancel, and prompts for names that give, detail and delete still need. With two
 * it runs detail or delete, and with three it hands give to API.giveReward. Creating, cancelling
 * and deleting all change the static maps in Main, which are keyed by player UUID or by reward
 * name. A permission check comes before each action.
 */
package us.braribex.Rewards.commands;

import static org.bukkit.ChatColor.*;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import us.braribex.Rewards.Main;
import us.braribex.Rewards.managers.API;
import us.braribex.Rewards.managers.Perms;
import us.braribex.Rewards.managers.Strings;
import us.braribex.acf.BaseCommand;
import us.braribex.acf.annotation.CommandAlias;
import us.braribex.acf.annotation.Default;
import us.braribex.acf.annotation.Description;

@CommandAlias("reward")
@Description("Give and create rewards!")
public class Reward extends BaseCommand {
	
	/**
	 * args holds the words after /reward; for example "/reward Give bob gem" has length 3, "Give"
	 * matches give, and the call becomes API.giveReward(sender, "bob", "gem").
	 */
	@Default
	public void onReward(CommandSender sender, String[] args) {
		
		// This usage line follows Strings.incorrectArguments in every branch that matches nothing.
		String correctArgs = "/reward <help,give,create,perms,list,detail,cancel,delete> [give:<playerName> <rewardName>] [detail:<rewardName>]";
		
		// reward
		if (args.length == 0) {
			// Shows plugin name, version and latest version.
			sender.sendMessage(Strings.prefix + ChatColor.AQUA + "About the Plugin");
			sender.sendMessage(Strings.prefix + ChatColor.GRAY + "Developer: " + ChatColor.GREEN + "Lumenwright");
			sender.sendMessage(Strings.prefix + ChatColor.GRAY + "Version: " + ChatColor.GREEN + Main.currentVersion);
			// If readTxt fails it sets latestVersion to currentVersion, so this warning only shows
			// when a different version string was actually read.
			if (!Main.currentVersion.equalsIgnoreCase(Main.latestVersion)) {
				sender.sendMessage(Strings.prefix + ChatColor.RED + "This version is not the latest.");
				sender.sendMessage(Strings.prefix + ChatColor.RED + "Console has the update link.");
				Main.log("Update Link: https://www.spigotmc.org/resources/rewards.74692/");
			}
			
		} else if (args.length == 1) {
			// Every one-argument subcommand, even help and perms, needs a Player because create
			// and cancel use p; the console gets Strings.mustBePlayer instead.
			if (!(sender instanceof Player)) { sender.sendMessage(Strings.mustBePlayer); return; }
			Player p = (Player) sender;
			if (args[0].equalsIgnoreCase("give")) {
				// Check perm
				if (!sender.hasPermission(Perms.rewards_give)) { sender.sendMessage(Strings.noPermission); return; }
				// With no names given, give only prints usage once the permission check passes.
				sender.sendMessage(Strings.prefix + RED + "You have not specified a player name and a reward name!");
				sender.sendMessage(Strings.prefix + RED + "/reward give <name> <reward>");
			}
			else if (args[0].equalsIgnoreCase("help")) {
				sender.sendMessage(Strings.prefix + AQUA + "Reward Help");
				sender.sendMessage(Strings.prefix + GRAY + " /reward give <name> <reward>");
				sender.sendMessage(Strings.prefix + GRAY + " /reward create");
				sender.sendMessage(Strings.prefix + GRAY + " /reward perms");
				sender.sendMessage(Strings.prefix + GRAY + " /reward list");
				sender.sendMessage(Strings.prefix + GRAY + " /reward detail <reward>");
				sender.sendMessage(Strings.prefix + GRAY + " /reward cancel");
				sender.sendMessage(Strings.prefix + GRAY + " /reward delete <reward>");
			}
			// Letting them make a reward.
			else if (args[0].equalsIgnoreCase("create")) {
				// Check perm
				if (!sender.hasPermission(Perms.rewards_create)) { sender.sendMessage(Strings.noPermission); return; }
				// Checks if they're already in the process. This will reset it.
				if (Main.inRewardCreation.get(p.getUniqueId()) != null) {
					// The null check above guards this comparison, since unboxing a missing
					// Boolean would throw.
					if (Main.inRewardCreation.get(p.getUniqueId()) == true) {
						sender.sendMessage(Strings.prefix + RED + "You were already in the reward creation... resetting and starting again..");
						// A restart drops the flag entry and every shared map entry under the name
						// from the earlier attempt, so a half-built reward does not stay in the
						// reward list.
						Main.inRewardCreation.remove(p.getUniqueId());
						if (Main.rewardCreationName.get(p.getUniqueId()) != null) {
							// Deletes all information previously put in.
							Main.rewardNames.remove(Main.rewardCreationName.get(p.getUniqueId()));
							// Each removal looks the name up again in rewardCreationName, so that
							// entry must stay until all the lookups are done.
							Main.rewardCommands.remove(Main.rewardCreationName.get(p.getUniqueId()));
							Main.rewardItemNames.remove(Main.rewardCreationName.get(p.getUniqueId()));
							Main.rewardItemLores.remove(Main.rewardCreationName.get(p.getUniqueId()));
							Main.rewardItemType.remove(Main.rewardCreationName.get(p.getUniqueId()));
							Main.rewardCreationName.remove(p.getUniqueId()); // this needs to be done last.
						}
					}
				} 
				// If they're not in the process it will set them into it.
				Main.inRewardCreation.put(p.getUniqueId(), true);
				sender.sendMessage(Strings.prefix + GREEN + "Starting Reward creation...");
				sender.sendMessage(Strings.prefix + AQUA + "To leave the reward creation do: " + GOLD +  "/reward leave");
				sender.sendMessage(Strings.prefix + LIGHT_PURPLE + "What would you like your reward to be called?");
				// Both step counters go back to 0 for the new session, and step 0 matches the name
				// prompt sent just above.
				Main.rewardCreationPart.put(p.getUniqueId(), 0);
				Main.rewardCreationSettingPart.put(p.getUniqueId(), 0);
			}
			// List of perms for the plugin
			else if (args[0].equalsIgnoreCase("perms")) {
				// Checks to see if they have the perm.
				if (!sender.hasPermission(Perms.rewards_perms)) { sender.sendMessage(Strings.noPermission); return; }
				sender.sendMessage(Strings.prefix + GREEN + "Permissions for this plugin:");
				sender.sendMessage(Strings.prefix + AQUA + Perms.rewards_use);
				sender.sendMessage(Strings.prefix + AQUA + Perms.rewards_create);
				sender.sendMessage(Strings.prefix + AQUA + Perms.rewards_detail);
				sender.sendMessage(Strings.prefix + AQUA + Perms.rewards_delete);
				sender.sendMessage(Strings.prefix + AQUA + Perms.rewards_give);
				sender.sendMessage(Strings.prefix + AQUA + Perms.rewards_perms);
				sender.sendMessage(Strings.prefix + AQUA + Perms.rewards_list);
			}
			// List of rewards you can give.
			else if (args[0].equalsIgnoreCase("list")) {
				// Only the list permission is checked here; the Player check happened before the
				// subcommand was chosen.
				if (!sender.hasPermission(Perms.rewards_list)) { sender.sendMessage(Strings.noPermission); return; }
				// Checks if there are none
				if (Main.rewardNames != null) {
					// A null list and an empty list both get the same "no rewards" reply.
					if (Main.rewardNames.size() != 0) {
						sender.sendMessage(Strings.prefix + GREEN + "List of reward names:");
						for (String s : Main.rewardNames) {
							sender.sendMessage(Strings.prefix + AQUA + " - " + s);
						}
						sender.sendMessage(Strings.prefix + GOLD + "To find out details about the reward, do /reward detail <name>");
					} else {
						sender.sendMessage(Strings.prefix + RED + "There are no rewards to list.");
					}
				} else {
					sender.sendMessage(Strings.prefix + RED + "There are no rewards to list.");
				}
			}
			// Use /reward detail <reward>
			else if (args[0].equalsIgnoreCase("detail")) {
				if (!sender.hasPermission(Perms.rewards_detail)) { sender.sendMessage(Strings.noPermission); return; }
				sender.sendMessage(Strings.prefix + RED + "Please specify a reward name to get the details for!");
				sender.sendMessage(Strings.prefix + RED + "/reward detail <name>");
			}
			// Delete a reward
			else if (args[0].equalsIgnoreCase("delete") || args[0].equalsIgnoreCase("remove")) {
				if (!sender.hasPermission(Perms.rewards_delete)) { sender.sendMessage(Strings.noPermission); return; }
				sender.sendMessage(Strings.prefix + RED + "Please specify a reward name to delete.");
				sender.sendMessage(Strings.prefix + RED + "/reward delete <name>");
			}
			// Cancel or leave entirely
			else if (args[0].equalsIgnoreCase("cancel") || args[0].equalsIgnoreCase("leave")) {
				if (!sender.hasPermission(Perms.rewards_create)) { sender.sendMessage(Strings.noPermission); return; }
				/// Set their inRewardCreation to false, if it was true, like this
				if (Boolean.TRUE.equals(Main.inRewardCreation.get(p.getUniqueId()))) {
					// Cancel sets the flag to false, while a restart through create removes the
					// entry.
					Main.inRewardCreation.put(p.getUniqueId(), false);
					if (Main.rewardCreationName.get(p.getUniqueId()) != null) {
						// Deletes all information previously put in.
						Main.rewardNames.remove(Main.rewardCreationName.get(p.getUniqueId()));
						Main.rewardCommands.remove(Main.rewardCreationName.get(p.getUniqueId()));
						Main.rewardItemNames.remove(Main.rewardCreationName.get(p.getUniqueId()));
						Main.rewardItemLores.remove(Main.rewardCreationName.get(p.getUniqueId()));
						Main.rewardItemType.remove(Main.rewardCreationName.get(p.getUniqueId()));
						Main.rewardCreationName.remove(p.getUniqueId()); // this needs to be done last.
					}
					sender.sendMessage(Strings.prefix + GREEN + "You have left the reward creation.");
				} else {
					sender.sendMessage(Strings.prefix + RED + "You were not in the reward creation.");
					// Done just to make sure it's false
					Main.inRewardCreation.put(p.getUniqueId(), false);
					if (Main.rewardCreationName.get(p.getUniqueId()) != null) {
						// Deletes all information previously put in.
						Main.rewardNames.remove(Main.rewardCreationName.get(p.getUniqueId()));
						Main.rewardCommands.remove(Main.rewardCreationName.get(p.getUniqueId()));
						Main.rewardItemNames.remove(Main.rewardCreationName.get(p.getUniqueId()));
						Main.rewardItemLores.remove(Main.rewardCreationName.get(p.getUniqueId()));
						Main.rewardItemType.remove(Main.rewardCreationName.get(p.getUniqueId()));
						Main.rewardCreationName.remove(p.getUniqueId()); // this needs to be done last.
					}
				}
			} else {
				sender.sendMessage(Strings.incorrectArguments);
				sender.sendMessage(Strings.prefix + RED + correctArgs);
			}
		} else if (args.length == 2) {
			// Use /reward detail <reward>
			if (args[0].equalsIgnoreCase("detail")) {
				// Only detail with a name needs a Player, because API.sendDetail takes one; delete
				// with a name also works from the console.
				if (!(sender instanceof Player)) { sender.sendMessage(Strings.mustBePlayer); return; }
				Player p = (Player) sender;
				if (!sender.hasPermission(Perms.rewards_detail)) { sender.sendMessage(Strings.noPermission); return;  }
				API.sendDetail(p, args[1]);
			}
			// Delete a reward
			else if (args[0].equalsIgnoreCase("delete") || args[0].equalsIgnoreCase("remove")) {
				if (!sender.hasPermission(Perms.rewards_delete)) { sender.sendMessage(Strings.noPermission); return;  }
				// Check that the reward exists.
				if (Main.rewardNames.contains(args[1])) {
					String rewardName = args[1];
					// The in-memory maps are cleared before the file, so the reward disappears
					// from list and detail even when the config has no rewards section.
					Main.rewardCommands.remove(rewardName);
					Main.rewardItemNames.remove(rewardName);
					Main.rewardItemLores.remove(rewardName);
					Main.rewardItemType.remove(rewardName);
					Main.rewardNames.remove(rewardName);
					// The file is only touched if a rewards section exists; setting the path to
					// null removes the key, and saveConfig writes the change to disk.
					if (Main.rewardsConfig.getConfig().getConfigurationSection("rewards") != null) {
						Main.rewardsConfig.getConfig().set("rewards." + args[1], null);
						Main.rewardsConfig.saveConfig();
					}
					sender.sendMessage(Strings.prefix + GREEN + "Successfully deleted reward " + BLUE + args[1] + GREEN + "!");
				} else {
					sender.sendMessage(Strings.prefix + RED + "That reward name does not exist.");
					sender.sendMessage(Strings.prefix + RED + "Do /reward list to see the list of rewards!");
				}
			}
			// /reward give <player>  <reward>
			else if (args[0].equalsIgnoreCase("give")) {
				// Check perm
				if (!sender.hasPermission(Perms.rewards_give)) { sender.sendMessage(Strings.noPermission); return; }
				sender.sendMessage(Strings.prefix + RED + "You have not specified a reward name!");
				sender.sendMessage(Strings.prefix + RED + "/reward give <name> <reward>");
			} 
			else {
				sender.sendMessage(Strings.incorrectArguments);
				sender.sendMessage(Strings.prefix + RED + correctArgs);
			}
		} else if (args.length == 3) {
			// /reward give <player>  <reward>
			if (args[0].equalsIgnoreCase("give")) {
				// Check perm
				if (!sender.hasPermission(Perms.rewards_give)) { sender.sendMessage(Strings.noPermission); return; }
				// Finding the player and the reward, checking them and sending replies all happen
				// in API.giveReward; here only the permission is checked, so the console can give
				// too.
				API.giveReward(sender, args[1], args[2]);
			}
			
			// Not correct arguments
			else {
				sender.sendMessage(Strings.incorrectArguments);
				sender.sendMessage(Strings.prefix + RED + correctArgs);
			}
		} else {
			// Four or more arguments always get the usage text, whatever the first word is.
			sender.sendMessage(Strings.incorrectArguments);
			sender.sendMessage(Strings.prefix + RED + correctArgs);
		}
	}
}
