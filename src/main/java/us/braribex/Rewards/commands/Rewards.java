package us.braribex.Rewards.commands;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import us.braribex.Rewards.Main;
import us.braribex.Rewards.managers.Perms;
import us.braribex.Rewards.managers.Strings;
import us.braribex.acf.BaseCommand;
import us.braribex.acf.annotation.CommandAlias;
import us.braribex.acf.annotation.Default;
import us.braribex.acf.annotation.Description;

/**
 * Command for /rewards. Each run builds a new chest-style inventory from the player's unclaimed
 * reward names. It opens the inventory only if at least one reward could be turned into an item.
 */
@CommandAlias("rewards")
@Description("Open a GUI if the player has a reward available for collection!")
public class Rewards extends BaseCommand {
	
	/**
	 * Inventory size follows the reward count in steps of 9, since Bukkit chest inventories hold
	 * whole rows of 9. So 1-9 rewards give 9 slots, 10-18 give 18, and so on up to 54. The count
	 * includes rewards that later fail to load, so 12 rewards with 4 bad types still open an
	 * 18-slot inventory holding 8 items.
	 */
	@Default
	public void onRewards(CommandSender sender, String[] args) {
		// Makes sure sender is a player
		if (sender instanceof Player) {
			// Console and other non-player senders get Strings.mustBePlayer and nothing else runs.
			Player p = (Player) sender;
			// Checks permission
			if (p.hasPermission(Perms.rewards_use)) {
				// Checks the player has rewards
				if (Main.unclaimedRewards.get(p.getUniqueId()) != null) {
					// Checks there isn't 0 rewards
					if (Main.unclaimedRewards.get(p.getUniqueId()).size() != 0) {
						// Determines the size of the inventory
						if (Main.unclaimedRewards.get(p.getUniqueId()).size() <= 9) { // 9 long
							// Initiates empty inventory
							Inventory createdInv = Bukkit.createInventory(null, 9, ChatColor.GREEN + "Your Rewards!");
							// The inventory is stored against the player's UUID before it is
							// filled, replacing any one from an earlier run. Later steps read it
							// back through this map rather than the local variable.
							Main.playerRewardsInv.put(p.getUniqueId(), createdInv);
							// Goes through the list of the players unclaimed rewards
							int invSlot = 0;
							// Rewards are placed in list order, and a name listed twice gets two
							// slots.
							for(String rewardName : Main.unclaimedRewards.get(p.getUniqueId())) {
								Material rewardItemType = null;
								// Checks the item type is configured
								if (Main.rewardItemType.get(rewardName) != null) {
									// matchMaterial gives null when the configured text names no
									// material. That case sends the same error as a type that is
									// not configured at all.
									rewardItemType = Material.matchMaterial(Main.rewardItemType.get(rewardName));
									// Checks config values are valid
									if (rewardItemType != null) {
										ItemStack item = new ItemStack(rewardItemType, 1);
										ItemMeta itemMeta = item.getItemMeta();
										itemMeta.setLore(Main.rewardItemLores.get(rewardName));
										// Only the display name has '&' colour codes translated;
										// lore lines are set exactly as stored. The name lookup
										// happens only after the type check passes, so a reward
										// needs both a type and a name to be shown.
										itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Main.rewardItemNames.get(rewardName)));
										item.setItemMeta(itemMeta);
										
										// Adds item to inventory
										Main.playerRewardsInv.get(p.getUniqueId()).setItem(invSlot, item);
										// The slot advances only when an item is placed, so loaded
										// items stay packed from slot 0 with no gaps. That is why
										// checking slot 0 alone tells whether anything loaded.
										invSlot = invSlot + 1;
									// Else config values not valid
									} else {
										p.sendMessage(Strings.prefix + ChatColor.RED + "Could not load the reward " + rewardName + " because there was an error with the Item Type.");
										p.sendMessage(Strings.prefix + ChatColor.RED + "Please contact an Administrator.");
									}
								// Else the item type is not found
								} else {
									p.sendMessage(Strings.prefix + ChatColor.RED + "Could not load the reward " + rewardName + " because there was an error with the Item Type.");
									p.sendMessage(Strings.prefix + ChatColor.RED + "Please contact an Administrator.");
									// If only one reward, leave method
									if (Main.unclaimedRewards.get(p.getUniqueId()).size() == 1) {
										// With a single reward whose type is not configured, this
										// returns before the slot-0 check. The player then sees
										// only the two error lines above and not the "corrupted"
										// message, and the empty inventory stays stored in
										// playerRewardsInv. A single reward whose type matches no
										// material takes the other path and does reach the slot-0
										// message.
										return;
									}
								}
							}
							// If there is an item in slot 0, open the inventory
							if (Main.playerRewardsInv.get(p.getUniqueId()).getItem(0) != null) {
								// Slot 0 holds an item whenever at least one reward loaded,
								// because of the packing described above.
								p.openInventory(Main.playerRewardsInv.get(p.getUniqueId()));
							// Else notify the user
							} else {
								// This is reached whenever every reward failed to load, not only
								// when there was one reward. For example, 3 rewards all with bad
								// types end here.
								p.sendMessage(Strings.prefix + ChatColor.RED + "Could not open the rewards inventory because the only reward you have is corrupted!");
							}
						// Will run if the size is bigger than 9 and at most 18 (18 long)
						} else if (Main.unclaimedRewards.get(p.getUniqueId()).size() <= 18) {
							// Initiates empty inventory
							Inventory createdInv = Bukkit.createInventory(null, 18, ChatColor.GREEN + "Your Rewards!");
							Main.playerRewardsInv.put(p.getUniqueId(), createdInv);
							int invSlot = 0;
							// Goes through the list of the players unclaimed rewards
							for(String rewardName : Main.unclaimedRewards.get(p.getUniqueId())) {
								Material rewardItemType = null;
								// Checks the item type is configured
								if (Main.rewardItemType.get(rewardName) != null) {
									rewardItemType = Material.matchMaterial(Main.rewardItemType.get(rewardName));
									// Checks config values are valid
									if (rewardItemType != null) {
										ItemStack item = new ItemStack(rewardItemType, 1);
										ItemMeta itemMeta = item.getItemMeta();
										itemMeta.setLore(Main.rewardItemLores.get(rewardName));
										itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Main.rewardItemNames.get(rewardName)));
										item.setItemMeta(itemMeta);
										
										// Adds item to inventory
										Main.playerRewardsInv.get(p.getUniqueId()).setItem(invSlot, item);
										invSlot = invSlot + 1;
									// Else config values not valid
									} else {
										p.sendMessage(Strings.prefix + ChatColor.RED + "Could not load the reward " + rewardName + " because there was an error with the Item Type.");
										p.sendMessage(Strings.prefix + ChatColor.RED + "Please contact an Administrator.");
									}
								// Else the item type is not found
								} else {
									p.sendMessage(Strings.prefix + ChatColor.RED + "Could not load the reward " + rewardName + " because there was an error with the Item Type.");
									p.sendMessage(Strings.prefix + ChatColor.RED + "Please contact an Administrator.");
									// If only one reward, leave method
									if (Main.unclaimedRewards.get(p.getUniqueId()).size() == 1) {
										return;
									}
								}
							}
							// If there is an item in slot 0, open the inventory
							if (Main.playerRewardsInv.get(p.getUniqueId()).getItem(0) != null) {
								p.openInventory(Main.playerRewardsInv.get(p.getUniqueId()));
							// Else notify the user
							} else {
								p.sendMessage(Strings.prefix + ChatColor.RED + "Could not open the rewards inventory because the only reward you have is corrupted!");
							}
						// Will run if the size is bigger than 18 and at most 27 (27 long)
						} else if (Main.unclaimedRewards.get(p.getUniqueId()).size() <= 27) {
							// Initiates empty inventory
							Inventory createdInv = Bukkit.createInventory(null, 27, ChatColor.GREEN + "Your Rewards!");
							Main.playerRewardsInv.put(p.getUniqueId(), createdInv);
							int invSlot = 0;
							// Goes through the list of the players unclaimed rewards
							for(String rewardName : Main.unclaimedRewards.get(p.getUniqueId())) {
								Material rewardItemType = null;
								// Checks the item type is configured
								if (Main.rewardItemType.get(rewardName) != null) {
									rewardItemType = Material.matchMaterial(Main.rewardItemType.get(rewardName));
									// Checks config values are valid
									if (rewardItemType != null) {
										ItemStack item = new ItemStack(rewardItemType, 1);
										ItemMeta itemMeta = item.getItemMeta();
										itemMeta.setLore(Main.rewardItemLores.get(rewardName));
										itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Main.rewardItemNames.get(rewardName)));
										item.setItemMeta(itemMeta);
										
										// Adds item to inventory
										Main.playerRewardsInv.get(p.getUniqueId()).setItem(invSlot, item);
										invSlot = invSlot + 1;
									// Else config values not valid
									} else {
										p.sendMessage(Strings.prefix + ChatColor.RED + "Could not load the reward " + rewardName + " because there was an error with the Item Type.");
										p.sendMessage(Strings.prefix + ChatColor.RED + "Please contact an Administrator.");
									}
								// Else the item type is not found
								} else {
									p.sendMessage(Strings.prefix + ChatColor.RED + "Could not load the reward " + rewardName + " because there was an error with the Item Type.");
									p.sendMessage(Strings.prefix + ChatColor.RED + "Please contact an Administrator.");
									// If only one reward, leave method
									if (Main.unclaimedRewards.get(p.getUniqueId()).size() == 1) {
										return;
									}
								}
							}
							// If there is an item in slot 0, open the inventory
							if (Main.playerRewardsInv.get(p.getUniqueId()).getItem(0) != null) {
								p.openInventory(Main.playerRewardsInv.get(p.getUniqueId()));
							// Else notify the user
							} else {
								p.sendMessage(Strings.prefix + ChatColor.RED + "Could not open the rewards inventory because the only reward you have is corrupted!");
							}
						// Will run if the size is bigger than 27 and at most 36 (36 long)
						} else if (Main.unclaimedRewards.get(p.getUniqueId()).size() <= 36) {
							// Initiates empty inventory
							Inventory createdInv = Bukkit.createInventory(null, 36, ChatColor.GREEN + "Your Rewards!");
							Main.playerRewardsInv.put(p.getUniqueId(), createdInv);
							int invSlot = 0;
							// Goes through the list of the players unclaimed rewards
							for(String rewardName : Main.unclaimedRewards.get(p.getUniqueId())) {
								Material rewardItemType = null;
								// Checks the item type is configured
								if (Main.rewardItemType.get(rewardName) != null) {
									rewardItemType = Material.matchMaterial(Main.rewardItemType.get(rewardName));
									// Checks config values are valid
									if (rewardItemType != null) {
										ItemStack item = new ItemStack(rewardItemType, 1);
										ItemMeta itemMeta = item.getItemMeta();
										itemMeta.setLore(Main.rewardItemLores.get(rewardName));
										itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Main.rewardItemNames.get(rewardName)));
										item.setItemMeta(itemMeta);
										
										// Adds item to inventory
										Main.playerRewardsInv.get(p.getUniqueId()).setItem(invSlot, item);
										invSlot = invSlot + 1;
									// Else config values not valid
									} else {
										p.sendMessage(Strings.prefix + ChatColor.RED + "Could not load the reward " + rewardName + " because there was an error with the Item Type.");
										p.sendMessage(Strings.prefix + ChatColor.RED + "Please contact an Administrator.");
									}
								// Else the item type is not found
								} else {
									p.sendMessage(Strings.prefix + ChatColor.RED + "Could not load the reward " + rewardName + " because there was an error with the Item Type.");
									p.sendMessage(Strings.prefix + ChatColor.RED + "Please contact an Administrator.");
									// If only one reward, leave method
									if (Main.unclaimedRewards.get(p.getUniqueId()).size() == 1) {
										return;
									}
								}
							}
							// If there is an item in slot 0, open the inventory
							if (Main.playerRewardsInv.get(p.getUniqueId()).getItem(0) != null) {
								p.openInventory(Main.playerRewardsInv.get(p.getUniqueId()));
							// Else notify the user
							} else {
								p.sendMessage(Strings.prefix + ChatColor.RED + "Could not open the rewards inventory because the only reward you have is corrupted!");
							}
						// Will run if the size is bigger than 36 and at most 45 (45 long)
						} else if (Main.unclaimedRewards.get(p.getUniqueId()).size() <= 45) {
							// Initiates empty inventory
							Inventory createdInv = Bukkit.createInventory(null, 45, ChatColor.GREEN + "Your Rewards!");
							Main.playerRewardsInv.put(p.getUniqueId(), createdInv);
							int invSlot = 0;
							// Goes through the list of the players unclaimed rewards
							for(String rewardName : Main.unclaimedRewards.get(p.getUniqueId())) {
								Material rewardItemType = null;
								// Checks the item type is configured
								if (Main.rewardItemType.get(rewardName) != null) {
									rewardItemType = Material.matchMaterial(Main.rewardItemType.get(rewardName));
									// Checks config values are valid
									if (rewardItemType != null) {
										ItemStack item = new ItemStack(rewardItemType, 1);
										ItemMeta itemMeta = item.getItemMeta();
										itemMeta.setLore(Main.rewardItemLores.get(rewardName));
										itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Main.rewardItemNames.get(rewardName)));
										item.setItemMeta(itemMeta);
										
										// Adds item to inventory
										Main.playerRewardsInv.get(p.getUniqueId()).setItem(invSlot, item);
										invSlot = invSlot + 1;
									// Else config values not valid
									} else {
										p.sendMessage(Strings.prefix + ChatColor.RED + "Could not load the reward " + rewardName + " because there was an error with the Item Type.");
										p.sendMessage(Strings.prefix + ChatColor.RED + "Please contact an Administrator.");
									}
								// Else the item type is not found
								} else {
									p.sendMessage(Strings.prefix + ChatColor.RED + "Could not load the reward " + rewardName + " because there was an error with the Item Type.");
									p.sendMessage(Strings.prefix + ChatColor.RED + "Please contact an Administrator.");
									// If only one reward, leave method
									if (Main.unclaimedRewards.get(p.getUniqueId()).size() == 1) {
										return;
									}
								}
							}
							// If there is an item in slot 0, open the inventory
							if (Main.playerRewardsInv.get(p.getUniqueId()).getItem(0) != null) {
								p.openInventory(Main.playerRewardsInv.get(p.getUniqueId()));
							// Else notify the user
							} else {
								p.sendMessage(Strings.prefix + ChatColor.RED + "Could not open the rewards inventory because the only reward you have is corrupted!");
							}
						// If there are more than 54 rewards, only show 54 and log it
						} else if (Main.unclaimedRewards.get(p.getUniqueId()).size() > 54) {
							// This branch runs only for more than 54 rewards. It is tested before
							// the final else, so that else covers 46 to 54 rewards.
							Main.log(p.getName() + " has too many rewards to claim, so will only show 54.");
							// Initiates empty inventory
							Inventory createdInv = Bukkit.createInventory(null, 54, ChatColor.GREEN + "Your Rewards!");
							Main.playerRewardsInv.put(p.getUniqueId(), createdInv);
							int invSlot = 0;
							// Goes through the list of the players unclaimed rewards
							for(String rewardName : Main.unclaimedRewards.get(p.getUniqueId())) {
								Material rewardItemType = null;
								if (Main.rewardItemType.get(rewardName) != null) {
									rewardItemType = Material.matchMaterial(Main.rewardItemType.get(rewardName));
									if (rewardItemType != null) {
										ItemStack item = new ItemStack(rewardItemType, 1);
										ItemMeta itemMeta = item.getItemMeta();
										itemMeta.setLore(Main.rewardItemLores.get(rewardName));
										itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Main.rewardItemNames.get(rewardName)));
										item.setItemMeta(itemMeta);
										
										// Adds item to inventory
										Main.playerRewardsInv.get(p.getUniqueId()).setItem(invSlot, item);
										// Stop the loop after 54 items have been added to the inv.
										if (invSlot >= 53) {
											// invSlot 53 is the last slot of a 54-slot inventory,
											// so breaking here stops after exactly 54 items.
											// Without it, the next setItem would target slot 54,
											// which is outside the inventory. Rewards after that
											// point are neither shown nor checked. With 60 rewards
											// of which 3 fail early, 54 load and the last 3 are
											// never reached. If fewer than 54 load, the loop ends
											// normally and this line is never logged.
											Main.log("More than 54 rewards.. only showing 54. Breaking loop.");
											break;
										} else {
											// Failed rewards do not reach this increment, so they
											// do not count toward the 54.
											invSlot = invSlot + 1;
										}
									} else {
										p.sendMessage(Strings.prefix + ChatColor.RED + "Could not load the reward " + rewardName + " because there was an error with the Item Type.");
										p.sendMessage(Strings.prefix + ChatColor.RED + "Please contact an Administrator.");
									}
								} else {
									p.sendMessage(Strings.prefix + ChatColor.RED + "Could not load the reward " + rewardName + " because there was an error with the Item Type.");
									p.sendMessage(Strings.prefix + ChatColor.RED + "Please contact an Administrator.");
									// If only one reward, leave method
									if (Main.unclaimedRewards.get(p.getUniqueId()).size() == 1) {
										// This is the same single-reward early return as in the
										// 9-slot branch; it cannot trigger here because this
										// branch only runs with more than 54 rewards.
										return;
									}
								}
							}
							// If there is an item in slot 0, open the inventory
							if (Main.playerRewardsInv.get(p.getUniqueId()).getItem(0) != null) {
								p.openInventory(Main.playerRewardsInv.get(p.getUniqueId()));
							// Else notify the user
							} else {
								p.sendMessage(Strings.prefix + ChatColor.RED + "Could not open the rewards inventory because the only reward you have is corrupted!");
							}
						// What to do if size is bigger than 45 and less than or equal to 54
						} else {
							// Initiates empty inventory
							Inventory createdInv = Bukkit.createInventory(null, 54, ChatColor.GREEN + "Your Rewards!");
							// This fills the same way as the smaller branches, at the full 54
							// slots. At most 54 rewards reach this branch, so invSlot stays within
							// 0-53 without needing a break.
							Main.playerRewardsInv.put(p.getUniqueId(), createdInv);
							int invSlot = 0;
							// Goes through the list of the players unclaimed rewards
							for(String rewardName : Main.unclaimedRewards.get(p.getUniqueId())) {
								Material m = null;
								if (Main.rewardItemType.get(rewardName) != null) {
									m = Material.matchMaterial(Main.rewardItemType.get(rewardName));
									if (m != null) {
										ItemStack item = new ItemStack(m, 1);
										ItemMeta itemMeta = item.getItemMeta();
										itemMeta.setLore(Main.rewardItemLores.get(rewardName));
										itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Main.rewardItemNames.get(rewardName)));
										item.setItemMeta(itemMeta);
										
										
										Main.playerRewardsInv.get(p.getUniqueId()).setItem(invSlot, item);
										invSlot = invSlot + 1;
									} else {
										p.sendMessage(Strings.prefix + ChatColor.RED + "Could not load the reward " + rewardName + " because there was an error with the Item Type.");
										p.sendMessage(Strings.prefix + ChatColor.RED + "Please contact an Administrator.");
									}
								} else {
									p.sendMessage(Strings.prefix + ChatColor.RED + "Could not load the reward " + rewardName + " because there was an error with the Item Type.");
									p.sendMessage(Strings.prefix + ChatColor.RED + "Please contact an Administrator.");
									// If only one reward, leave method
									if (Main.unclaimedRewards.get(p.getUniqueId()).size() == 1) {
										return;
									}
								}
							}
							// If there is an item in slot 0, open the inventory
							if (Main.playerRewardsInv.get(p.getUniqueId()).getItem(0) != null) {
								p.openInventory(Main.playerRewardsInv.get(p.getUniqueId()));
							// Else notify the user
							} else {
								p.sendMessage(Strings.prefix + ChatColor.RED + "Could not open the rewards inventory because the only reward you have is corrupted!");
							}
						}
					} else {
						p.sendMessage(Strings.prefix + ChatColor.RED + "You do not have any rewards to claim!");
					}
				// Otherwise notify the user they do not have rewards to claim
				} else {
					p.sendMessage(Strings.prefix + ChatColor.RED + "You do not have any rewards to claim!");
				}
			// Notify the user they do not have permission
			} else {
				p.sendMessage(Strings.noPermission);
			}
			// Notify the user they must be a player
		} else {
			sender.sendMessage(Strings.mustBePlayer);
		}
	}

}
