/*
 * Stand-in for Bukkit's InventoryView: the screen a player has open, known by its title.
 */
package org.bukkit.inventory;

public class InventoryView {

	private final String title;

	public InventoryView(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
