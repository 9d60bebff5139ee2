package us.braribex.Rewards.listeners;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

import us.braribex.Rewards.Main;
import us.braribex.Rewards.managers.API;
import us.braribex.Rewards.managers.Strings;

public class PlayerListener implements Listener {
	/**
	 * The plugin instance is not kept. All state lives in static fields on Main.
	 */
	public PlayerListener(Main plugin) {}
	
	
	/*
	 * onJoin is responsible for checking if the player's UUID has been registered with the plugin,
	 * and if needed register it. It will also check for unclaimed rewards and alert the player.
	 */
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		// Define variables
		Player p = e.getPlayer();
		
		// Check for uuid
		API.checkUUID(e.getPlayer());
		
		// Tell player they have unclaimed rewards
		if(Main.unclaimedRewards.get(p.getUniqueId()) != null && Main.unclaimedRewards.get(p.getUniqueId()).size() != 0) {
			// Tell player to go claim their rewards
			p.sendMessage(Strings.prefix + ChatColor.GREEN + "You have a reward to claim! Do /rewards to claim it!");
		}
	}
	/*
	 * onQuit will save a users unclaimed rewards for later to the file.
	 */
	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		// Define variables 
		Player p = e.getPlayer();
		
		// Save unclaimed rewards to file for players
		API.saveUnclaimedRewards(p);
	}
	
	/*
	 * onChat will handle the /rewards create event.
	 */
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		// Define variables
		Player p = e.getPlayer();
		
		// Check if they're in the reward creation process
		if(Main.inRewardCreation.get(p.getUniqueId()) == null) {
			// They're not
		} else if(Main.inRewardCreation.get(p.getUniqueId()) == true) {
			// They are
			e.setCancelled(true);
			// Each player's wizard step is kept in rewardCreationPart (0 name, 1 commands, 2 item
			// name, 3 lores, 4 item type). rewardCreationSettingPart is 0 while waiting for a
			// value and 1 while waiting for a yes/no confirmation.
			if(Main.rewardCreationPart.get(p.getUniqueId()) == 0) {
				// They are on part 1 of the creation
				if(e.getMessage().equalsIgnoreCase("yes") && Main.rewardCreationSettingPart.get(p.getUniqueId()) != null) {
					// They have said yes
					if(Main.rewardCreationSettingPart.get(p.getUniqueId()) == 0) {
						// They have not given a name yet
						p.sendMessage(Strings.prefix + ChatColor.RED + "You cannot say yes yet. You must give a reward name.");
					} else {
						// They have given a name, all is well
						p.sendMessage(Strings.prefix + ChatColor.GREEN + "Reward name set successfully!");
						p.sendMessage(Strings.prefix + ChatColor.LIGHT_PURPLE + "What commands would you like to be sent when someone is given this reward? " + ChatColor.RED + "Do not use a /");
						// Moves to the command step, and setting part 0 makes the next message a
						// command.
						Main.rewardCreationPart.put(p.getUniqueId(), 1);
						Main.rewardCreationSettingPart.put(p.getUniqueId(), 0);
						// The name joins rewardNames as soon as it is accepted, before the reward
						// has an item type, so onInvClick must skip names with no item type.
						Main.rewardNames.add(Main.rewardCreationName.get(p.getUniqueId()));
						return;
					}
				} else if(e.getMessage().equalsIgnoreCase("no")) {
					// They have said no
					if(Main.rewardCreationSettingPart.get(p.getUniqueId()) == 0) {
						// They have not given a name yet
						p.sendMessage(Strings.prefix + ChatColor.RED + "You cannot say no yet. You must give a reward name.");
						return;
					} else {
						// They have given a name, disregard
						p.sendMessage(Strings.prefix + ChatColor.RED + "Cancelled using " + Main.rewardCreationName.get(p.getUniqueId()) + " as the reward name.");
						p.sendMessage(Strings.prefix + ChatColor.RED + "What would you like to name the reward?");
						Main.rewardCreationSettingPart.put(p.getUniqueId(), 0);
						return;
					}
				} else {
					// They have given a new reward name
					p.sendMessage(Strings.prefix + ChatColor.GREEN + "Success! Set reward name to: " + e.getMessage());
					p.sendMessage(Strings.prefix + ChatColor.LIGHT_PURPLE + "Do you accept this name?");
					// Any message that is not yes or no lands here, even during confirmation, so a
					// new message simply replaces the pending name.
					Main.rewardCreationName.put(p.getUniqueId(), e.getMessage());
					// Setting part 1 makes the next yes or no a confirmation of this name.
					Main.rewardCreationSettingPart.put(p.getUniqueId(), 1);
				}
			} else if(Main.rewardCreationPart.get(p.getUniqueId()) == 1) {
				// They are on part 2 of the creation
				if(e.getMessage().equalsIgnoreCase("no")) {
					// They said no
					if(Main.rewardCreationSettingPart.get(p.getUniqueId()) == 0) {
						// They are not in the confirmation part yet
						p.sendMessage(Strings.prefix + ChatColor.RED + "You cannot say no yet. You must give a command.");
						return;
					} else {
						// They're in the confirmation part, all is good
						p.sendMessage(Strings.prefix + ChatColor.GREEN + "Success!");
						p.sendMessage(Strings.prefix + ChatColor.LIGHT_PURPLE + "What would you like the item name to say? You may use colour codes (&)");
						// In the command step "no" means the list is finished and "yes" means add
						// more, which is the reverse of the name step.
						Main.rewardCreationPart.put(p.getUniqueId(), 2);
						Main.rewardCreationSettingPart.put(p.getUniqueId(), 0);
						return;
					}
				} else if(e.getMessage().equalsIgnoreCase("yes")) {
					// They said yes
					if(Main.rewardCreationSettingPart.get(p.getUniqueId()) == 0) {
						// They are not in the confirmation part yet
						p.sendMessage(Strings.prefix + ChatColor.RED + "You cannot say yes yet. You must give a command.");
						return;
					} else {
						// They're in the confirmation part, all good
						p.sendMessage(Strings.prefix + ChatColor.LIGHT_PURPLE + "What else would you like to add to your commands list?");
						// Going back to setting part 0 makes the next message another command.
						Main.rewardCreationSettingPart.put(p.getUniqueId(), 0);
						return;
					}
				} else {
					// They have added a command to the list
					String msg = e.getMessage();
					// Each non-yes/no message is appended under the "rewardCommands" key, so one
					// reward can hold several commands.
					API.setAddInfo(p, "rewardCommands", msg);
					p.sendMessage(Strings.prefix + ChatColor.GREEN + "Added command successfully.");
					p.sendMessage(Strings.prefix + ChatColor.LIGHT_PURPLE + "Would you like to add any more commands? Say yes if yes, and no if no.");
					Main.rewardCreationSettingPart.put(p.getUniqueId(), 1);
					return;
				}
			} else if(Main.rewardCreationPart.get(p.getUniqueId()) == 2) {
				// They are on part 3 of the creation
				if(e.getMessage().equalsIgnoreCase("yes")) {
					// They said yes
					if(Main.rewardCreationSettingPart.get(p.getUniqueId()) == 0) {
						// They are not in the confirmation part yet
						p.sendMessage(Strings.prefix + ChatColor.RED + "You cannot say yes yet. You must give an item name.");
						return;
					} else {
						// They're in the confirmation part, all is good
						p.sendMessage(Strings.prefix + ChatColor.GREEN + "Okay! Your Item name has been set to: " + ChatColor.translateAlternateColorCodes('&', Main.rewardItemNames.get(Main.rewardCreationName.get(p.getUniqueId()))));
						p.sendMessage(Strings.prefix + ChatColor.LIGHT_PURPLE + "What would you like your item lores to say?");
						Main.rewardCreationPart.put(p.getUniqueId(), 3);
						Main.rewardCreationSettingPart.put(p.getUniqueId(), 0);
						return;
					}
				} else if(e.getMessage().equalsIgnoreCase("no")) {
					// They said no
					if(Main.rewardCreationSettingPart.get(p.getUniqueId()) == 0) {
						// They are not in the confirmation part yet
						p.sendMessage(Strings.prefix + ChatColor.RED + "You cannot say no yet. You must give an item name.");
						return;
					} else {
						// They're in the confirmation part, all good
						p.sendMessage(Strings.prefix + ChatColor.RED + "What would you like the item name to be?");
						// Setting part stays 1. The player's next non-yes/no message falls through
						// to the else branch and overwrites the stored item name.
						return;
					}
				} else {
					// They are defining the item name
					Main.rewardItemNames.put(Main.rewardCreationName.get(p.getUniqueId()), e.getMessage());
					p.sendMessage(Strings.prefix + ChatColor.GREEN + "The item name has been set to: " + ChatColor.translateAlternateColorCodes('&', e.getMessage()));
					p.sendMessage(Strings.prefix + ChatColor.LIGHT_PURPLE + "Do you accept this item name?");
					Main.rewardCreationSettingPart.put(p.getUniqueId(), 1);
				} 
			} else if(Main.rewardCreationPart.get(p.getUniqueId()) == 3) {
				// They are on part 4 of the creation
				if(e.getMessage().equalsIgnoreCase("no")) {
					// They said no
					if(Main.rewardCreationSettingPart.get(p.getUniqueId()) == 0) {
						// They are not in the confirmation part yet
						p.sendMessage(Strings.prefix + ChatColor.RED + "You cannot say no yet. You must give a item lore.");
						return;
					} else {
						// They're in the confirmation part, all is good
						p.sendMessage(Strings.prefix + ChatColor.GREEN + "Successfully set the lores!");
						p.sendMessage(Strings.prefix + ChatColor.LIGHT_PURPLE + "What would you like your item to be? Please use the exact name.");
						Main.rewardCreationPart.put(p.getUniqueId(), 4);
						Main.rewardCreationSettingPart.put(p.getUniqueId(), 0);
						return;
					}
				} else if(e.getMessage().equalsIgnoreCase("yes")) {
					// They said yes
					if(Main.rewardCreationSettingPart.get(p.getUniqueId()) == 0) {
						// They are not in the confirmation part yet
						p.sendMessage(Strings.prefix + ChatColor.RED + "You cannot say yes yet. You must give a item lore.");
						return;
					} else {
						// They're in the confirmation part, all good
						p.sendMessage(Strings.prefix + ChatColor.LIGHT_PURPLE + "What else would you like to add to your lores on the item?");
						// Setting part stays 1, but lore input is taken by the else branch
						// whatever the setting part is, so the next message is still added as a
						// lore.
						return;
					}
				} else {
					// They've added a lore
					String msg = e.getMessage();
					API.setAddInfo(p, "itemLores", msg);
					p.sendMessage(Strings.prefix + ChatColor.GREEN + "Added lore successfully.");
					p.sendMessage(Strings.prefix + ChatColor.LIGHT_PURPLE + "Would you like to add any more lores? Say yes if yes, and no if no.");
					Main.rewardCreationSettingPart.put(p.getUniqueId(), 1);
					return;
				}
			} else if(Main.rewardCreationPart.get(p.getUniqueId()) == 4) {
				// They are on part 5 of the creation
				if(e.getMessage().equalsIgnoreCase("yes")) {
					// They said yes
					if(Main.rewardCreationSettingPart.get(p.getUniqueId()) == 0) {
						// They are not in the confirmation part yet
						p.sendMessage(Strings.prefix + ChatColor.RED + "You cannot say yes yet. You must give an item type.");
						return;
					} else {
						// They're in the confirmation part, all is good		
						p.sendMessage(Strings.prefix + ChatColor.GREEN + "Reward " + ChatColor.BLUE + Main.rewardCreationName.get(p.getUniqueId()) + ChatColor.GREEN + " has been created!");
						// Ending creation here leaves rewardCreationPart and
						// rewardCreationSettingPart at their last values.
						Main.inRewardCreation.put(p.getUniqueId(), false);
						String rewardName = Main.rewardCreationName.get(p.getUniqueId());
						Main.log("Attempting to save reward " + rewardName + " to config...");
						// Every part of the reward is read back from the per-reward maps by name,
						// so the name must still be set at this point.
						API.saveRewardToConfig(rewardName, Main.rewardCommands.get(rewardName), Main.rewardItemNames.get(rewardName), Main.rewardItemLores.get(rewardName), Main.rewardItemType.get(rewardName));
						// The creation name is cleared only after the save, because the save call
						// above reads it.
						Main.rewardCreationName.remove(p.getUniqueId());
					}
				} else if(e.getMessage().equalsIgnoreCase("no")) {
					// They said no
					if(Main.rewardCreationSettingPart.get(p.getUniqueId()) == 0) {
						// They are not in the confirmation part yet
						p.sendMessage(Strings.prefix + ChatColor.RED + "You cannot say no yet. You must give an item type.");
						return;
					} else {
						// They're in the confirmation part, all is good
						p.sendMessage(Strings.prefix + ChatColor.LIGHT_PURPLE + "What would you like the item type to be?");
						return;
					}
				} else {
					// They've added an item type
					Material m = null;
					// Upper-casing lets lower-case input such as "diamond" match a Material name.
					String material_name = e.getMessage().toUpperCase();
					try {
						m = Material.matchMaterial(material_name);
					} catch (Exception ex) {
						// Nothing
					}
					
					// A null lookup means no Material matches. The player stays in the input state
					// and can retry.
					if(Material.matchMaterial(material_name) == null) {
						p.sendMessage(Strings.prefix + ChatColor.RED + "You have not entered a valid item type. Please try again.");
						return;
					}
					p.sendMessage(Strings.prefix + ChatColor.GREEN + "That item type has been accepted!");
					p.sendMessage(Strings.prefix + ChatColor.LIGHT_PURPLE + "Do you agree to using that item?");
					// The player's original text is stored, not the upper-cased form, and
					// onInvClick resolves it again with matchMaterial.
					Main.rewardItemType.put(Main.rewardCreationName.get(p.getUniqueId()), e.getMessage());
					Main.rewardCreationSettingPart.put(p.getUniqueId(), 1);
				}
			}
		}
	}
	
	/*
	 * onInvClick will prevent a player from stealing a reward and execute code when they click on a reward item type.
	 */
	@EventHandler
	public void onInvClick(InventoryClickEvent e) {
		// Define variables
		if(e.getWhoClicked() instanceof Player) {
			Player p = (Player) e.getWhoClicked();
			// Any click in the rewards view is cancelled so items cannot be taken out. The title
			// must match exactly, including the green colour code.
			if(e.getView().getTitle().equals(ChatColor.GREEN + "Your Rewards!")) e.setCancelled(true);
			// Call for every reward
			for(String rewards : Main.rewardNames) {
				// Skip rewards that have no item type yet
				if(Main.rewardItemType.get(rewards) == null) {
					// Rewards that are still being created have a name but no item type yet.
					continue;
				}
				// Define reward matching variable
				Material m = null;
				// Get the item
				m = Material.matchMaterial(Main.rewardItemType.get(rewards));
				// See if item type exists
				if(m == null) {
					// This is logged on every click, once for each reward whose stored type no
					// longer matches a Material.
					Main.log("Could not check for item type clicking on reward " + rewards + " because it has an incorrect item type.");
				} else if(API.getRewardItem(rewards) == null) {
					// Nothing
				} else if(API.getRewardItem(rewards).equals(e.getCurrentItem())
						&& Main.unclaimedRewards.get(p.getUniqueId()) != null
						&& Main.unclaimedRewards.get(p.getUniqueId()).contains(rewards)) {
					// Execute reward
					API.executeReward(p, rewards);
					// The reward is removed from the unclaimed list only after it has run, so a
					// second click on the same item finds nothing to claim.
					Main.unclaimedRewards.get(p.getUniqueId()).remove(rewards);
					// The inventory is rebuilt so that the claimed item disappears from the view.
					API.reshuffleInv(p);
				}
			}
		}
	}
}
