package org.bukkit.plugin;

import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for the Bukkit API: hands the server's events to listeners. */
public interface PluginManager {
  void registerEvents(Listener listener, JavaPlugin plugin);
}
