/*
 * Holds the permission node strings the plugin checks, one public static field per action, each
 * under the rewards node.
 */
package us.braribex.Rewards.managers;

public class Perms {
	
	public static String rewards_use = "rewards.use";
	public static String rewards_create = "rewards.create";
	public static String rewards_detail = "rewards.detail";
	public static String rewards_delete = "rewards.delete";
	public static String rewards_give = "rewards.give";
	public static String rewards_perms = "rewards.perms";
	public static String rewards_list = "rewards.list";
}
