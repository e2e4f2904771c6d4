package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for the Bukkit API: a YAML file's keys, falling back on a default YAML's keys. */
public class FileConfiguration {
  private final Map<?, ?> values;
  private final Map<?, ?> defaults;

  public FileConfiguration(File file, URL defaults) {
    try {
      this.values = read(file.isFile() ? file.toURI().toURL() : null);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    this.defaults = read(defaults);
  }

  public static Map<?, ?> read(URL url) {
    try (InputStream in = url == null ? null : url.openStream()) {
      Map<?, ?> map = in == null ? null : new Yaml().load(in);
      return map == null ? Map.of() : map;
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public String getString(String path) {
    Object value = values.containsKey(path) ? values.get(path) : defaults.get(path);
    return value == null ? null : value.toString();
  }

  public FileConfiguration options() {
    return this;
  }

  /** Defaults are copied into the file only when it is saved; reading falls back on them anyway. */
  public FileConfiguration copyDefaults(boolean copy) {
    return this;
  }
}
