/* Stand-in for Bukkit's InvalidConfigurationException: the file is not a YAML mapping. */
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
}
