package org.bukkit;

/** Stand-in for the Bukkit API: the running stand-in server. */
public final class Bukkit {
  static Server server;

  public static Server getServer() {
    return server;
  }

  public static void broadcastMessage(String message) {
    server.broadcastMessage(message);
  }
}
