/*
 * Stand-in for Bukkit's BukkitRunnable: a task run once, ticks x 50 ms later, on a
 * daemon thread.
 */
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

	public void runTaskLater(JavaPlugin plugin, long delayTicks) {
		Thread thread = new Thread(() -> {
			try {
				Thread.sleep(delayTicks * 50);
			} catch (InterruptedException ex) {
				return;
			}
			run();
		});
		thread.setDaemon(true);
		thread.start();
	}
}
