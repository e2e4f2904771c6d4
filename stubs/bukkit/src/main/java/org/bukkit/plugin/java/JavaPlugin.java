package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

/** Stand-in for the Bukkit API: a plug-in, set up from the plugin.yml beside its class. */
public class JavaPlugin {
  /**
   * The plug-in's name is read from plugin.yml during construction, whereas Bukkit's JavaPlugin
   * throws unless its own plugin class loader loaded it.
   */
  private final String name = (String) FileConfiguration.read(getClass().getResource("/plugin.yml")).get("name");
  private final File dataFolder = new File(Bukkit.getServer().plugins, name);
  private FileConfiguration config;

  public void onEnable() {}

  public void onDisable() {}

  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
    return false;
  }

  public Server getServer() {
    return Bukkit.getServer();
  }

  public Logger getLogger() {
    return Logger.getLogger(name);
  }

  public File getDataFolder() {
    return dataFolder;
  }

  public FileConfiguration getConfig() {
    if (config == null) {
      config = new FileConfiguration(new File(dataFolder, "config.yml"), getClass().getResource("/config.yml"));
    }
    return config;
  }

  public void saveDefaultConfig() {
    File file = new File(dataFolder, "config.yml");
    if (file.exists()) {
      return;
    }
    dataFolder.mkdirs();
    try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
      Files.copy(in, file.toPath());
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
