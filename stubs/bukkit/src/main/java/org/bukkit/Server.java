package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for a Minecraft server and the Bukkit Server API: loads plug-ins through their
 * plugin.yml, then takes console lines: "join NAME [op] [PERMISSION ...]", "quit NAME",
 * "as NAME COMMAND [ARGS ...]", or a command typed at the console.
 */
public class Server implements PluginManager {
  public final File plugins;
  private final PrintStream out;
  private final Console console = new Console();
  private final Map<String, Player> players = new LinkedHashMap<>();
  private final Map<String, Command> commands = new HashMap<>();
  private final Map<String, JavaPlugin> owners = new HashMap<>();
  private final List<JavaPlugin> enabled = new ArrayList<>();
  private final List<Listener> listeners = new ArrayList<>();

  public Server(File plugins, PrintStream out) {
    this.plugins = plugins;
    this.out = out;
    Bukkit.server = this;
  }

  public static void main(String[] args) throws Exception {
    Server server = new Server(new File("plugins"), new PrintStream(System.out, true, StandardCharsets.UTF_8));
    File[] jars = server.plugins.listFiles((folder, name) -> name.endsWith(".jar"));
    for (File jar : jars == null ? new File[0] : jars) {
      server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
    }
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
      server.run(line);
    }
    server.stop();
  }

  public void load(ClassLoader loader) throws ReflectiveOperationException {
    Map<?, ?> description = FileConfiguration.read(loader.getResource("plugin.yml"));
    Class<?> main = Class.forName((String) description.get("main"), true, loader);
    JavaPlugin plugin = (JavaPlugin) main.getDeclaredConstructor().newInstance();
    Map<?, ?> declared = (Map<?, ?>) description.get("commands");
    for (Object name : declared == null ? Set.of() : declared.keySet()) {
      commands.put(name.toString().toLowerCase(), new Command(name.toString()));
      owners.put(name.toString().toLowerCase(), plugin);
    }
    enabled.add(plugin);
    plugin.onEnable();
  }

  public void run(String line) {
    String[] words = line.trim().split("\\s+");
    if (words.length > 1 && words[0].equals("join")) {
      int at = words.length > 2 && words[2].equals("op") ? 3 : 2;
      Player player = new Joined(words[1], at == 3,
          Arrays.stream(words, at, words.length).map(String::toLowerCase).collect(Collectors.toSet()));
      players.put(words[1], player);
      fire(new PlayerJoinEvent(player));
    } else if (words.length > 1 && words[0].equals("quit") && players.containsKey(words[1])) {
      fire(new PlayerQuitEvent(players.remove(words[1])));
    } else if (words.length > 2 && words[0].equals("as") && players.containsKey(words[1])) {
      dispatch(players.get(words[1]), Arrays.copyOfRange(words, 2, words.length));
    } else if (!line.isBlank()) {
      dispatch(console, words);
    }
  }

  private void dispatch(CommandSender sender, String[] words) {
    String label = words[0].toLowerCase();
    if (!owners.containsKey(label)) {
      sender.sendMessage("Unknown command");
      return;
    }
    try {
      // The boolean that onCommand returns is ignored here, whereas Bukkit shows the command's
      // usage text when a plug-in returns false.
      owners.get(label).onCommand(sender, commands.get(label), label, Arrays.copyOfRange(words, 1, words.length));
    } catch (RuntimeException e) {
      sender.sendMessage("An internal error occurred");
      out.println("/" + label + " failed: " + e);
    }
  }

  private void fire(Object event) {
    for (Listener listener : listeners) {
      // Only public methods are scanned, and handlers run in listener order, whereas Bukkit also
      // finds non-public handlers and orders them by priority.
      for (Method method : listener.getClass().getMethods()) {
        if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
          try {
            method.invoke(listener, event);
          } catch (ReflectiveOperationException e) {
            out.println(method.getName() + " failed: " + e.getCause());
          }
        }
      }
    }
  }

  public void stop() {
    enabled.forEach(JavaPlugin::onDisable);
  }

  void broadcastMessage(String message) {
    players.values().forEach(player -> player.sendMessage(message));
    console.sendMessage(message);
  }

  public ConsoleCommandSender getConsoleSender() {
    return console;
  }

  public PluginManager getPluginManager() {
    return this;
  }

  @Override
  public void registerEvents(Listener listener, JavaPlugin plugin) {
    // The plug-in argument is ignored, whereas Bukkit ties each listener to its plug-in and
    // unregisters it when that plug-in is disabled.
    listeners.add(listener);
  }

  private class Sender implements CommandSender {
    final String name;
    final boolean op;
    final Set<String> granted;

    Sender(String name, boolean op, Set<String> granted) {
      this.name = name;
      this.op = op;
      this.granted = granted;
    }

    public void sendMessage(String message) {
      // Every recipient prints to the one output stream, with a player's lines prefixed by its
      // bracketed name, whereas Bukkit sends each player's messages to that player's client.
      out.println(this instanceof Player ? "[" + name + "] " + message : message);
    }

    public String getName() {
      return name;
    }

    public boolean isOp() {
      return op;
    }

    public boolean hasPermission(String permission) {
      return op || granted.contains(permission.toLowerCase());
    }
  }

  private class Console extends Sender implements ConsoleCommandSender {
    Console() {
      super("CONSOLE", true, Set.of());
    }
  }

  private class Joined extends Sender implements Player {
    Joined(String name, boolean op, Set<String> granted) {
      super(name, op, granted);
    }
  }
}
