/*
 * Stand-in for Bukkit's ServicesManager. No plugin on the stand-in server provides a
 * service, so there is no registration to find.
 */
package org.bukkit.plugin;

public class ServicesManager {

	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		return null;
	}
}
