package org.bukkit.entity;

import org.bukkit.command.CommandSender;

/** Stand-in for the Bukkit API: a player on the server. */
public interface Player extends CommandSender {}
