/* Stand-in for Bukkit's static server access: the console and the commands run on it. */
package org.bukkit;

import java.util.Arrays;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public final class Bukkit {
	private static final ConsoleCommandSender console = new ConsoleCommandSender();
	static JavaPlugin plugin;
	static Set<String> commands;

	public static ConsoleCommandSender getConsoleSender() {
		return console;
	}

	/**
	 * A line that names no plug-in command is only printed here with a [Server] prefix, while a
	 * real server runs it.
	 */
	public static boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		for (String name : commands) {
			if (name.equalsIgnoreCase(words[0])) {
				return plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length));
			}
		}
		System.out.println("[Server] " + line);
		return true;
	}
}
