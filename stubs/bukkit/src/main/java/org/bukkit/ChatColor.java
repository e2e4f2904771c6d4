package org.bukkit;

/** Stand-in for the Bukkit API: chat colours, each printing as the section sign and its code. */
public enum ChatColor {
  DARK_AQUA('3'), DARK_RED('4'), GOLD('6'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), RESET('r');

  private final char code;

  ChatColor(char code) {
    this.code = code;
  }

  @Override
  public String toString() {
    return "\u00a7" + code;
  }

  public static String translateAlternateColorCodes(char altChar, String text) {
    return text.replaceAll(java.util.regex.Pattern.quote("" + altChar) + "(?=[0-9a-fk-orA-FK-OR])", "\u00a7");
  }
}
