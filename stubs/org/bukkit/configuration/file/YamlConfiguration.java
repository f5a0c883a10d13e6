/* Stand-in for Bukkit's YamlConfiguration: reads a YAML file with SnakeYAML. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {
	public void load(File file) throws IOException, InvalidConfigurationException {
		try (Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {
			Object loaded = new Yaml().load(reader);
			if (loaded instanceof Map) {
				data = (Map<String, Object>) loaded;
			} else if (loaded != null) {
				throw new InvalidConfigurationException();
			}
		} catch (YAMLException e) {
			// The SnakeYAML error is dropped here, while Bukkit keeps it as the exception's cause.
			throw new InvalidConfigurationException();
		}
	}
}
