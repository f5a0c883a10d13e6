/* Stand-in for a Bukkit server: main loads the plug-in that plugin.yml names and reads console commands from standard input. */
package org.bukkit;

import java.util.Map;
import java.util.Scanner;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final PluginManager pluginManager = new PluginManager();

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public static void main(String[] args) throws Exception {
		Map<String, Object> yml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		Bukkit.commands = ((Map<String, Object>) yml.get("commands")).keySet();
		Bukkit.plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
		Bukkit.plugin.onEnable();
		Scanner in = new Scanner(System.in);
		// The plug-in is disabled only after standard input ends.
		while (in.hasNextLine()) {
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), in.nextLine());
		}
		Bukkit.plugin.onDisable();
	}
}
