/*
 * Stand-in for Bukkit's Messenger: it keeps the channels that plugins register; the
 * stand-in server has no proxy to send them to.
 */
package org.bukkit.plugin.messaging;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.plugin.java.JavaPlugin;

public class Messenger {

	private final Set<String> outgoing = new HashSet<String>();

	public void registerOutgoingPluginChannel(JavaPlugin plugin, String channel) {
		outgoing.add(channel);
	}
}
