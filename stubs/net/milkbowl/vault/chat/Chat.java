/*
 * Stand-in for Vault's Chat service: the plugin only holds a reference to it.
 */
package net.milkbowl.vault.chat;

public interface Chat {
}
