/* Stand-in for Bukkit's server console: prints what it is sent and has every permission. */
package org.bukkit.command;

/**
 * A class here; Bukkit's is an interface.
 */
public class ConsoleCommandSender implements CommandSender {
	public void sendMessage(String message) {
		System.out.println(message);
	}

	public boolean hasPermission(String permission) {
		return true;
	}
}
