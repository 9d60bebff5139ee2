/*
 * Stand-in for Bukkit's static entry point: every call goes to the stand-in server
 * (standin.StandInServer), which plays the host's part.
 */
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

import standin.StandInServer;

public final class Bukkit {

	private static StandInServer server;

	public static StandInServer getServer() {
		return server;
	}

	public static void setServer(StandInServer running) {
		server = running;
	}

	public static Collection<Player> getOnlinePlayers() {
		return server.getOnlinePlayers();
	}

	public static void broadcastMessage(String message) {
		server.broadcastMessage(message);
	}

	// The owner is not kept: nothing here asks for it
	public static Inventory createInventory(Object owner, int size, String title) {
		return new Inventory(size, title);
	}

	public static boolean dispatchCommand(CommandSender sender, String commandLine) {
		return server.dispatchCommand(sender, commandLine);
	}

	public static CommandSender getConsoleSender() {
		return server.getConsoleSender();
	}
}
