/*
 * Stand-in for Bukkit's Player. Its UUID comes from its name, as on an offline-mode
 * server; an op has every permission, others those they were given. What it receives
 * is printed.
 */
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player implements CommandSender {

	private final String name;
	private final UUID uuid;
	private boolean op;
	private final Set<String> permissions = new HashSet<String>();
	private Inventory openInventory;

	public Player(String name) {
		this.name = name;
		this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return uuid;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public void addPermission(String permission) {
		permissions.add(permission);
	}

	@Override
	public boolean hasPermission(String permission) {
		return op || permissions.contains(permission);
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[to " + name + "] " + ChatColor.stripColor(message));
	}

	/**
	 * Bukkit's getOpenInventory returns an InventoryView. This stub returns the Inventory itself,
	 * or null when none is open.
	 */
	public Inventory getOpenInventory() {
		return openInventory;
	}

	public void openInventory(Inventory inventory) {
		openInventory = inventory;
		System.out.println("[" + name + " opens " + ChatColor.stripColor(inventory.getTitle()) + ", " + inventory.getSize() + " slots]");
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			ItemStack item = inventory.getItem(slot);
			if (item != null) {
				System.out.println(slot + ": " + item);
			}
		}
	}

	public void closeInventory() {
		if (openInventory != null) {
			openInventory = null;
			System.out.println("[" + name + " closes the inventory]");
		}
	}
}
