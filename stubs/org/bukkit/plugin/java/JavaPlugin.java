/*
 * Stand-in for Bukkit's JavaPlugin: the stand-in server creates it from plugin.yml,
 * names it, enables it and disables it.
 */
package org.bukkit.plugin.java;

import org.bukkit.Bukkit;

import standin.StandInServer;

public abstract class JavaPlugin {

	private String name;

	public String getName() {
		return name;
	}

	// Called by the server with plugin.yml's name
	public void setName(String name) {
		this.name = name;
	}

	public StandInServer getServer() {
		return Bukkit.getServer();
	}

	public void onEnable() {
	}

	public void onDisable() {
	}
}
