/*
 * Stand-in for Bukkit's InventoryClickEvent: a player clicks a slot of the screen
 * that is open.
 */
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {

	private final Player whoClicked;
	private final InventoryView view;
	private final ItemStack currentItem;
	private boolean cancelled;

	public InventoryClickEvent(Player whoClicked, InventoryView view, ItemStack currentItem) {
		this.whoClicked = whoClicked;
		this.view = view;
		this.currentItem = currentItem;
	}

	/**
	 * Bukkit's version returns a HumanEntity. This stub returns a Player.
	 */
	public Player getWhoClicked() {
		return whoClicked;
	}

	public InventoryView getView() {
		return view;
	}

	public ItemStack getCurrentItem() {
		return currentItem;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
