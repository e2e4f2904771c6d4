/*
 * Keeps per-role lists of online staff names and prints them on the Staff command. Join events add
 * a player's name to every role list whose permission they hold, and quit events remove it again.
 * The command reads those shared lists, decorating each entry with a colored prefix from config.
 * Prefixes are fixed when the plugin object is built, while the header and footer lines are read
 * from config on every command.
 */
package com.dalvovia.adminonline;

import java.io.File;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Admin extends JavaPlugin implements Listener {
	
	
	/**
	 * Each prefix has its '&' color codes translated once, at construction, so config edits made
	 * later are not seen until the plugin is rebuilt.
	 */
	String OwnerPrefix = ChatColor.translateAlternateColorCodes('&', getConfig().getString("OwnerPrefix"));
	String AdminPrefix = ChatColor.translateAlternateColorCodes('&', getConfig().getString("AdminPrefix"));
	String ModPrefix = ChatColor.translateAlternateColorCodes('&', getConfig().getString("ModPrefix"));
	String HelperPrefix = ChatColor.translateAlternateColorCodes('&', getConfig().getString("HelperPrefix"));
	String PolicePrefix = ChatColor.translateAlternateColorCodes('&', getConfig().getString("PolicePrefix"));
	String DeveloperPrefix = ChatColor.translateAlternateColorCodes('&', getConfig().getString("DeveloperPrefix"));
	 

	FileConfiguration config;
	File cfile;
	
	

	/**
	 * Names are kept in join order; ArrayList allows duplicates, and a player with several role
	 * permissions is listed under each role.
	 */
	ArrayList<String> OwnerOnline = new ArrayList<String>();
	ArrayList<String> AdminOnline = new ArrayList<String>();
	ArrayList<String> ModOnline = new ArrayList<String>();
	ArrayList<String> HelperOnline = new ArrayList<String>();
	ArrayList<String> PoliceOnline = new ArrayList<String>();
	ArrayList<String> DeveloperOnline = new ArrayList<String>();
	
	
	
	private boolean helper;
	

	public void onEnable() {
		Server server = Bukkit.getServer();  

		ConsoleCommandSender console = server.getConsoleSender();
		console.sendMessage(ChatColor.GOLD + "[" + ChatColor.AQUA + "StaffOnline" + ChatColor.GOLD + "]" + ChatColor.GREEN + " Plugin Enabled");  
		
		this.getLogger().info("Has been enabled"); 
		// Registering this object as a listener is what makes onJoin and onQuit receive events.
		this.getServer().getPluginManager().registerEvents(this, this);
	
		
		
		// Get Config.
		// load config
		config = getConfig();
		// set defaults
		config.options().copyDefaults(true);
		// This writes the bundled config.yml into the data folder only when no file is there yet,
		// so existing settings are kept.
		saveDefaultConfig();
		cfile = new File(getDataFolder(), "config.yml");
	

		
		
	}

	public void onDisable() {
		Server server = Bukkit.getServer();  
		
		ConsoleCommandSender console = server.getConsoleSender();
		console.sendMessage(ChatColor.GOLD + "[" + ChatColor.AQUA + "StaffOnline" + ChatColor.GOLD + "]" + ChatColor.RED + " Plugin Disabled");  
				
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e){
		
		Player p = e.getPlayer();
		
		// The checks are independent rather than else-if, so holding both Owner and Admin
		// permission adds the name to both lists.
		if(p.hasPermission("Staffonline.Owner")) {OwnerOnline.add(e.getPlayer().getName()); }
		if(p.hasPermission("Staffonline.Admin")) {AdminOnline.add(e.getPlayer().getName()); }
		if(p.hasPermission("StaffOnline.Mod")) {ModOnline.add(e.getPlayer().getName()); }
		if(p.hasPermission("StaffOnline.Helper")) {HelperOnline.add(e.getPlayer().getName()); }
		if(p.hasPermission("StaffOnline.Police")) {PoliceOnline.add(e.getPlayer().getName());}
		if(p.hasPermission("StaffOnline.Developer")) {DeveloperOnline.add(e.getPlayer().getName());}
		
		
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e){
		
		Player p = e.getPlayer();
		
		// ArrayList.remove(Object) drops only the first equal name and does nothing when the name
		// is absent.
		if(p.hasPermission("Staffonline.Owner")) {OwnerOnline.remove(e.getPlayer().getName()); }
		if(p.hasPermission("Staffonline.Admin")) {AdminOnline.remove(e.getPlayer().getName()); }
		if(p.hasPermission("Staffonline.Mod")) {ModOnline.remove(e.getPlayer().getName()); }
		if(p.hasPermission("Staffonline.Helper")) {HelperOnline.remove(e.getPlayer().getName()); }
		if(p.hasPermission("StaffOnline.Police")) {PoliceOnline.remove(e.getPlayer().getName());}
		if(p.hasPermission("StaffOnline.Developer")) {DeveloperOnline.remove(e.getPlayer().getName());}
		
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		// The command name is matched case-insensitively, so "staff" and "STAFF" both list staff.
		if(cmd.getName().equalsIgnoreCase("Staff")){
			
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', " " +  getConfig().getString("Staff")));
			
			// Roles print in a fixed order: Owner, Admin, Mod, Helper, Police, Developer; with
			// AdminPrefix "&c[Admin]" and name "Alex" a line becomes "§c[Admin]§6- §rAlex", RESET
			// making the name default color.
			for (String a : OwnerOnline) {
				sender.sendMessage(OwnerPrefix + ChatColor.GOLD + "-" + " " + ChatColor.RESET + a);
			}
			
			for (String a : AdminOnline) {
				sender.sendMessage(AdminPrefix + ChatColor.GOLD + "-" + " " + ChatColor.RESET + a);
			}
			
			for (String m : ModOnline) {
				sender.sendMessage(ModPrefix + ChatColor.GOLD + "-" + " " + ChatColor.RESET + m);
					}
			for (String h : HelperOnline) {
				sender.sendMessage(HelperPrefix + ChatColor.GOLD + "-" + " " + ChatColor.RESET + h);
			}
			
			for (String h : PoliceOnline) {
				sender.sendMessage(PolicePrefix + ChatColor.GOLD + "-" + " " + ChatColor.RESET + h);
			}
			
			for (String d : DeveloperOnline) {
				sender.sendMessage(DeveloperPrefix + ChatColor.GOLD + "-" + " " + ChatColor.RESET + d);
			}
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', " " +  getConfig().getString("Lines")));
		return true;
			}
		// Returning true for every command keeps Bukkit from showing the command's usage text.
		return true;
	}
	
}
