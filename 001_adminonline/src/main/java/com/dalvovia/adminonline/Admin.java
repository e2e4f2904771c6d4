/*
 * Tracks which players have declared themselves online administrators or moderators, and lets
 * anyone list them. onCommand toggles a player's name in the admins or mods list through the on
 * and off helpers, which also message the sender and broadcast to the server. The listing commands
 * print those lists with their sizes. The onQuit listener, registered in onEnable, drops a leaving
 * player's name from both lists. The lists live only in memory and start empty whenever the plugin
 * is constructed.
 */
package com.dalvovia.adminonline;

import java.util.ArrayList;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Admin extends JavaPlugin implements Listener {
  public static final Logger log = Logger.getLogger("Minecraft");
  /**
   * One value for the whole plugin, set by whichever player toggled last; onCommand picks on or
   * off from list membership, not from this flag.
   */
  public boolean admin = false; 
  /**
   * Names are added only when contains() returned false, so each name appears at most once.
   * A name is removed when its player quits.
   */
  ArrayList<String> admins = new ArrayList();
  private boolean mod = false;
  /**
   * Keeps the same rule as admins: a name is added only after contains() was false, and removed on
   * toggle-off or quit.
   */
  ArrayList<String> mods = new ArrayList();
 

  public Admin() {}
    
  public void onEnable() {
    Server server = Bukkit.getServer();
    ConsoleCommandSender console = server.getConsoleSender();
    console.sendMessage(ChatColor.GOLD + "[" + ChatColor.AQUA + "AdminOnline" + ChatColor.GOLD + "]" + ChatColor.GREEN + " Plugin Enabled");
    // Registering this instance is what makes onQuit run; without it, names of departed players
    // would stay listed.
    getServer().getPluginManager().registerEvents(this, this);
  }
  
  public void onDisable() {
    Server server = Bukkit.getServer();
    ConsoleCommandSender console = server.getConsoleSender();
    console.sendMessage(ChatColor.GOLD + "[" + ChatColor.AQUA + "AdminOnline" + ChatColor.GOLD + "]" + ChatColor.RED + " Plugin Disabled");
  }
  
  @EventHandler
  public void onQuit(PlayerQuitEvent e) {
    // List.remove(Object) removes the first equal name and does nothing if it is absent, so a
    // player in neither list quits without effect.
    admins.remove(e.getPlayer().getName());
    mods.remove(e.getPlayer().getName());
  }
  
  /**
   * Called only when the sender's name is not yet in admins, so this add cannot create a
   * duplicate.
   */
  private void adminOn(CommandSender sender) {
    admin = true;
    sender.sendMessage(ChatColor.GOLD + "Now you are an Online Administrator");
    Bukkit.broadcastMessage(" ");
    Bukkit.broadcastMessage(ChatColor.GREEN + "The Administrator" + ChatColor.DARK_AQUA + sender.getName() + ChatColor.GREEN + " is online");
    admins.add(sender.getName());
  }
  
  /**
   * Called only when the name is listed; removing it means the next /admin from this player calls
   * adminOn again.
   */
  private void AdminOff(CommandSender sender) {
    admin = false;
    sender.sendMessage(ChatColor.GOLD + "Now you are not an Online Administrator");    
    Bukkit.broadcastMessage(" ");
    Bukkit.broadcastMessage(ChatColor.RED + "The Administrator" + ChatColor.DARK_AQUA + sender.getName() + ChatColor.RED + " was eliminated" );
    admins.remove(sender.getName());
  }
  
  private void modOn(CommandSender sender) {
    mod = true;
    sender.sendMessage(ChatColor.GOLD + "Now you are an Online Moderator");
    Bukkit.broadcastMessage(" ");
    Bukkit.broadcastMessage(ChatColor.GREEN + "The Moderator" + ChatColor.DARK_AQUA + sender.getName() + ChatColor.GREEN + " is online");
    mods.add(sender.getName());
  }
  
  private void ModOff(CommandSender sender) {
    mod = false;
    sender.sendMessage(ChatColor.GOLD + "Now you are not an Online Moderator");
    Bukkit.broadcastMessage(" ");
    Bukkit.broadcastMessage(ChatColor.RED + "The Moderator" + ChatColor.DARK_AQUA + sender.getName() + ChatColor.RED + " was eliminated");
    mods.remove(sender.getName());
  }
  
  
  /**
   * Toggles are matched on the label as typed and need the command's permission. The
   * permission checks below match cmd.getName() case-insensitively.
   */
  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
    if ((label.equals("admin")) && sender.hasPermission("adminonline.admin")) {
      if ((sender instanceof Player)) { 
        // toggle per player, based on whether this sender is already listed
        if (!admins.contains(sender.getName())) {
          adminOn(sender);
        } else {
          AdminOff(sender);
        }
      }
      else {
        // Reached by a permitted sender that is not a Player, such as the console.
        sender.sendMessage(ChatColor.DARK_RED + "You are not an Administrator");
      }
    }
    
   
    // Runs independently of the admin block, so one player can be listed as both admin and
    // moderator.
    if ((label.equals("mod")) && sender.hasPermission("adminonline.mod")) {
      if ((sender instanceof Player)) {
        if (!mods.contains(sender.getName())) {
          modOn(sender);
        }
        else {
          ModOff(sender);
        }
      } else {
        sender.sendMessage(ChatColor.DARK_RED + "You are not an Moderator");
      }
    }
    
    // These listing labels need no permission. ArrayList's toString prints the names in brackets,
    // so two admins A and B show as "[A, B]" followed by "[2]".
    if (label.equals("admins")) {
    sender.sendMessage(ChatColor.DARK_AQUA + "Online Admins: " + ChatColor.RED + admins + ChatColor.BLUE + "[" + admins.size() + "]");
    }
    if (label.equals("mods")){
      sender.sendMessage(ChatColor.DARK_AQUA + "Online Mods: " + ChatColor.AQUA + mods + ChatColor.BLUE + "[" + mods.size() + "]");
    }
    if (label.equals("staff")) {
      sender.sendMessage(ChatColor.DARK_AQUA + "Online Admins: " + ChatColor.RED + admins + ChatColor.BLUE + "[" + admins.size() + "]");
      sender.sendMessage(ChatColor.DARK_AQUA + "Online Mods: " + ChatColor.AQUA + mods + ChatColor.BLUE + "[" + mods.size() + "]");
    }
    
    
    // Runs after the toggle blocks; a sender without the permission skipped them, so only this
    // denial message is sent.
    if ((cmd.getName().equalsIgnoreCase("admin")) && (!sender.hasPermission("adminonline.admin"))) {
      sender.sendMessage(ChatColor.RED + "You are cannot use this command");
      return true;
    }
    
   if ((cmd.getName().equalsIgnoreCase("mod")) && (!sender.hasPermission("adminonline.mod"))) {
      sender.sendMessage(ChatColor.RED + "You are cannot use this command");
      return true;
    }
    
    // Every path returns true, so Bukkit never falls back to printing the command's usage text.
    return true;
  }
}
