/*
 * Checks the staff plug-in's config handling and its staff list through the stub server. Each test
 * calls start itself, so it can write config.yml before the plug-in loads, and a second start
 * reloads the plug-in over the same folder. run returns and clears the printed text with colour
 * codes kept, so expected strings carry section signs unless a test strips them.
 */
package com.dalvovia.adminonline;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AdminTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();
  private final ByteArrayOutputStream out = new ByteArrayOutputStream();
  private Server server;

  private String start() throws Exception {
    server = new Server(folder.getRoot(), new PrintStream(out, true, UTF_8));
    server.load(getClass().getClassLoader());
    return run();
  }

  private String run(String... lines) {
    for (String line : lines) {
      server.run(line);
    }
    String printed = out.toString(UTF_8);
    out.reset();
    return printed;
  }

  private Path config() {
    return folder.getRoot().toPath().resolve("StaffOnline/config.yml");
  }

  @Test
  public void enablesWritesTheConfigOnceAndDisables() throws Exception {
    assertEquals("\u00a76[\u00a7bStaffOnline\u00a76]\u00a7a Plugin Enabled\n", start());
    // The written file must match the jar's config.yml exactly, so the default is copied as it is
    // rather than rewritten.
    assertEquals(new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), UTF_8),
        Files.readString(config()));
    Files.writeString(config(), "Staff: Crew\n");
    // With config.yml already present, this second start leaves the edited file unchanged.
    start();
    assertEquals("Staff: Crew\n", Files.readString(config()));
    server.stop();
    assertTrue(run().endsWith("]\u00a7c Plugin Disabled\n"));
  }

  @Test
  public void readsTheOwnersConfigThenTheJars() throws Exception {
    Files.createDirectories(config().getParent());
    // &5 becomes section sign 5 in the owner lines, Staff: Crew replaces the header title, and
    // keys this file lacks fall back on the jar's config.
    Files.writeString(config(), "OwnerPrefix: '&5Boss '\nStaff: Crew\n");
    start();
    assertEquals(" Crew\n\u00a75Boss \u00a76- \u00a7rAnn\n \u00a76-----------------\n",
        run("join Ann staffonline.owner", "staff"));
  }

  @Test
  public void joinAndQuitTrackEachMatchingGroupInAnyCase() throws Exception {
    start();
    // Bob's permission is written in mixed case and still matches, since the stub lowercases both
    // granted and queried permissions; Cy holds none and is listed nowhere.
    String on = run("join Ann staffonline.owner", "join Bob StaffOnline.Mod staffonline.helper", "join Cy", "as Cy staff");
    assertTrue(on.contains("[Owner] \u00a76- \u00a7rAnn\n") && on.contains("[Helper] \u00a76- \u00a7rBob\n"));
    assertTrue(on.contains("[Mod] \u00a76- \u00a7rBob\n") && !on.contains("Cy\n"));
    assertEquals("[Cy]  \u00a76Staff\n[Cy]  \u00a76-----------------\n", run("quit Ann", "quit Bob", "as Cy staff"));
  }

  @Test
  public void staffListsEachGroupInOrderBetweenHeaderAndFooter() throws Exception {
    start();
    run("join Dev staffonline.developer", "join Pol staffonline.police", "join Hel staffonline.helper",
        "join Mo staffonline.mod", "join Ad staffonline.admin", "join Ow staffonline.owner");
    // Groups print from Owner down to Developer in a fixed order, which here is the reverse of the
    // join order.
    assertEquals("[Ow]  Staff\n[Ow] [Owner] - Ow\n[Ow] [Admin] - Ad\n[Ow] [Mod] - Mo\n[Ow] [Helper] - Hel\n"
        + "[Ow] [Police] - Pol\n[Ow] [Developer] - Dev\n[Ow]  -----------------\n",
        run("as Ow staff").replaceAll("\u00a7.", ""));
  }
}
