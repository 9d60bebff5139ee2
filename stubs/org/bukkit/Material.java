/*
 * Stand-in for Bukkit's Material: a set of common item types.
 */
package org.bukkit;

import java.util.Locale;

public enum Material {
	APPLE, BOOK, BREAD, CHEST, COAL, COOKED_BEEF, DIAMOND, DIAMOND_SWORD, DIRT, EMERALD,
	ENCHANTED_BOOK, EXPERIENCE_BOTTLE, GOLD_INGOT, GOLDEN_APPLE, IRON_INGOT, IRON_SWORD,
	NAME_TAG, NETHER_STAR, OAK_LOG, PAPER, STONE, TOTEM_OF_UNDYING;

	// Ignores case and takes spaces as underscores; null for an unknown name
	public static Material matchMaterial(String name) {
		try {
			return valueOf(name.trim().toUpperCase(Locale.ROOT).replace(' ', '_'));
		} catch (IllegalArgumentException ex) {
			return null;
		}
	}
}
