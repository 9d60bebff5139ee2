/*
 * Stand-in for Bukkit's ItemStack: a type, an amount and its meta. Two stacks are
 * equal when all of these are.
 */
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

	private final Material type;
	private final int amount;
	private ItemMeta meta = new ItemMeta();

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	// A copy: changes count once it is set back
	public ItemMeta getItemMeta() {
		return meta.copy();
	}

	public void setItemMeta(ItemMeta itemMeta) {
		meta = itemMeta.copy();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemStack)) {
			return false;
		}
		ItemStack item = (ItemStack) other;
		return type == item.type && amount == item.amount
				&& Objects.equals(meta.getDisplayName(), item.meta.getDisplayName())
				&& Objects.equals(meta.getLore(), item.meta.getLore());
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, amount, meta.getDisplayName(), meta.getLore());
	}

	@Override
	public String toString() {
		return type + " \"" + ChatColor.stripColor(meta.getDisplayName()) + "\" " + (meta.getLore() == null ? "[]" : meta.getLore());
	}
}
