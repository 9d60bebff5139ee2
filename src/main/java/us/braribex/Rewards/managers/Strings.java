/*
 * Chat texts shared by the plugin: a gray bracketed green prefix, plus red error messages built on
 * that prefix.
 */
package us.braribex.Rewards.managers;

import org.bukkit.ChatColor;

public class Strings {
	
	/**
	 * Ends with a space, so any text appended after it stays apart from the closing bracket.
	 */
	public static String prefix = ChatColor.GRAY + "[" + ChatColor.GREEN + "Rewards" + ChatColor.GRAY + "] ";
	// Sent on their own, so they carry the prefix
	public static String mustBePlayer = prefix + ChatColor.RED + "You must be a player to do that!";
	public static String noPermission = prefix + ChatColor.RED + "You do not have permission to do that!";
	public static String incorrectArguments = prefix + ChatColor.RED + "Incorrect arguments!";
}
