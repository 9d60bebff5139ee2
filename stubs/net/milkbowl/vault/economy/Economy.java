/*
 * Stand-in for Vault's Economy service: the plugin only holds a reference to it.
 */
package net.milkbowl.vault.economy;

public interface Economy {
}
