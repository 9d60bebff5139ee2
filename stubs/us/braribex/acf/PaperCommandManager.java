/*
 * Stand-in for ACF's PaperCommandManager, as the plugin shades it: registers a
 * command's @CommandAlias name with the server, so that running it calls the @Default
 * method with the sender and all the arguments.
 */
package us.braribex.acf;

import java.lang.reflect.Method;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

import us.braribex.acf.annotation.CommandAlias;
import us.braribex.acf.annotation.Default;

public class PaperCommandManager {

	private final JavaPlugin plugin;

	public PaperCommandManager(JavaPlugin plugin) {
		this.plugin = plugin;
	}

	public void registerCommand(BaseCommand command) {
		String name = command.getClass().getAnnotation(CommandAlias.class).value();
		for (Method method : command.getClass().getMethods()) {
			if (method.isAnnotationPresent(Default.class)) {
				plugin.getServer().registerCommand(name, (CommandSender sender, String[] args) -> method.invoke(command, sender, args));
			}
		}
	}
}
