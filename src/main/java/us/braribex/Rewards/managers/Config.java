package us.braribex.Rewards.managers;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

import us.braribex.Rewards.Main;

public class Config {
	
	private File file;
	private FileConfiguration config;
	
	/**
	 * Loads the YAML file at folder + fileName, creating it (and its folders) when missing.
	 */
	public Config(String folder, String fileName, JavaPlugin plugin) {
		file = new File(folder + fileName);
		try {
			file.getParentFile().mkdirs();
			if (file.createNewFile()) {
				Main.log("Created " + file.getPath() + ".");
			}
		} catch (IOException ex) {
			Main.log("Could not create " + file.getPath() + ".");
		}
		config = YamlConfiguration.loadConfiguration(file);
	}
	
	public FileConfiguration getConfig() {
		return config;
	}
	
	// Writes the configuration back to its file
	public void saveConfig() {
		try {
			config.save(file);
		} catch (IOException ex) {
			Main.log("Could not save " + file.getPath() + ".");
		}
	}
}
