/*
 * Stand-in for Bukkit's Messenger: the stand-in server has no proxy behind it, so a
 * registered channel carries nothing.
 */
package org.bukkit.plugin.messaging;

import org.bukkit.plugin.java.JavaPlugin;

public class Messenger {

	public void registerOutgoingPluginChannel(JavaPlugin plugin, String channel) {
	}
}
