/*
 * Drives the plug-in through the stub server's console lines and checks what it prints. Before
 * each test, a fresh server in a temporary folder loads the plug-in from the test class path and
 * joins operators Ann and Bob and the plain player Dan. run feeds lines in order and returns only
 * what those lines printed, with colour codes stripped.
 */
package com.dalvovia.adminonline;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.bukkit.Server;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AdminTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();
  private final ByteArrayOutputStream out = new ByteArrayOutputStream();
  private Server server;
  private String enabled;

  @Before
  public void start() throws Exception {
    server = new Server(folder.getRoot(), new PrintStream(out, true, UTF_8));
    server.load(getClass().getClassLoader());
    enabled = run("join Ann op", "join Bob op", "join Dan");
  }

  /** Runs console lines; returns what they printed, without colour codes. */
  private String run(String... lines) {
    for (String line : lines) {
      server.run(line);
    }
    // Removes each section sign together with the character after it, so colour codes such as §6
    // vanish and assertions compare plain text.
    String printed = out.toString(UTF_8).replaceAll("\u00a7.", "");
    out.reset();
    return printed;
  }

  @Test
  public void enablesAndDisables() {
    assertEquals("[AdminOnline] Plugin Enabled\n", enabled);
    server.stop();
    assertEquals("[AdminOnline] Plugin Disabled\n", run());
  }

  @Test
  public void adminTogglesEachOpPlayer() {
    // Ann's reply comes first, then a blank-looking line to each player in join order and to the
    // console, then the broadcast in that same order, with the console's copy unprefixed.
    assertEquals("[Ann] Now you are an Online Administrator\n[Ann]  \n[Bob]  \n[Dan]  \n \n"
        + "[Ann] The AdministratorAnn is online\n[Bob] The AdministratorAnn is online\n"
        + "[Dan] The AdministratorAnn is online\nThe AdministratorAnn is online\n", run("as Ann admin"));
    // The stub lowercases the label, so ADMIN reaches the admin command.
    run("as Bob ADMIN");
    String off = run("as Ann admin");
    assertTrue(off.startsWith("[Ann] Now you are not an Online Administrator\n"));
    assertTrue(off.endsWith("\nThe AdministratorAnn was eliminated\n"));
    assertEquals("Online Admins: [Bob][1]\n", run("admins"));
  }

  @Test
  public void modTogglesEachOpPlayer() {
    assertTrue(run("as Ann mod").contains("[Dan] The ModeratorAnn is online\n"));
    run("as Bob mod");
    assertTrue(run("as Ann mod").endsWith("\nThe ModeratorAnn was eliminated\n"));
    assertEquals("Online Mods: [Bob][1]\n", run("mods"));
  }

  @Test
  public void refusesTheConsoleAndPlayersWithoutThePermission() {
    // The stub's console is an operator, yet both commands refuse it.
    assertEquals("You are not an Administrator\nYou are not an Moderator\n", run("admin", "mod"));
    assertEquals("[Dan] You are cannot use this command\n[Dan] You are cannot use this command\n",
        run("as Dan admin", "as Dan mod"));
    // Cy is not an operator but holds both permissions, which is enough for each command.
    run("join Cy adminonline.admin adminonline.mod", "as Cy admin", "as Cy mod");
    assertEquals("Online Admins: [Cy][1]\nOnline Mods: [Cy][1]\n", run("staff"));
  }

  @Test
  public void adminsListsAdminsWithTheirCount() {
    run("as Ann admin", "as Bob admin");
    assertEquals("[Dan] Online Admins: [Ann, Bob][2]\n", run("as Dan admins"));
  }

  @Test
  public void modsListsModsWithTheirCount() {
    run("as Bob mod");
    assertEquals("[Dan] Online Mods: [Bob][1]\n", run("as Dan mods"));
  }

  @Test
  public void staffListsAdminsThenMods() {
    run("as Ann admin", "as Bob mod");
    assertEquals("Online Admins: [Ann][1]\nOnline Mods: [Bob][1]\n", run("staff"));
    // Quitting drops a player from both lists, leaving empty brackets and a count of 0.
    assertEquals("Online Admins: [][0]\nOnline Mods: [][0]\n", run("quit Ann", "quit Bob", "staff"));
  }
}
