/*
 * Bukkit plugin that, on enable, writes and reads the slot config into the shared cmdMySQLArray
 * and then serves the /uMySQL command. The command picks a slot by its number, connects to that
 * slot's database over JDBC and runs its stored SQL. It then dispatches the slot's console
 * command. An optional second argument replaces the [Player] and [UUID] placeholders in both:
 * bound as a parameter in the SQL, inserted as plain text in the console command.
 */
package belvira.uMySQL.klassen;

import com.mysql.jdbc.exceptions.jdbc4.MySQLSyntaxErrorException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	public static String prefix = "§3[uMySQL]";
	public static String pexAdmin = "uMySQL.admin";
	public static String noPermission = "You have no Permission";
	
	/**
	 * Filled by ConfigFile.readData; index i holds config slot i+1.
	 */
	public static ArrayList<uMySQL> cmdMySQLArray = new ArrayList<>();
	
	@Override
	public void onEnable() {
		ConfigFile configFile = new ConfigFile();
		configFile.setStart();
		configFile.readData();
		new Metrics(this);
		Bukkit.getConsoleSender().sendMessage("§3§luMySQL >>> Plugin Rewards is Enabled");
		Bukkit.getConsoleSender().sendMessage("§3§luMySQL >>> Visit our Server: mc-server.example");
		registerEvents();
	}
	
	@Override
	public void onDisable() {
		Bukkit.getConsoleSender().sendMessage("§3§luMySQL >>> Plugin Rewards is Diabled");
        Bukkit.getConsoleSender().sendMessage("§3§luMySQL >>> Visit our Server: mc-server.example");
	}
	
	public void registerEvents() {
		PluginManager pm = this.getServer().getPluginManager(); 
		pm.registerEvents(this, this);
	}
	
	
	public boolean onCommand(CommandSender sender, Command cmd, String cmdlabel, String[] args) {
		
		if(cmd.getName().toLowerCase().equals("umysql")) {
			
			String usageMessage = prefix + "§eUse /uMySQL"+" *NUMBER* "+"*PLAYERNAME*/"+"*UUID*";
			// Console senders skip the permission check; everyone else needs the admin permission.
			if(!sender.hasPermission(pexAdmin) && !(sender instanceof ConsoleCommandSender)) {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+noPermission));
			}else {
				if(args.length > 0) {
					boolean intfalsch = false;
					int matches = 0;
					for(int i = 0; i < 20; i++) {
						// Only the exact strings "1" to "20" match, so "01" or " 5" select no
						// slot.
						if(args[0].equals(Integer.toString(1 + i))) {
							intfalsch = false;
							matches = matches + 1;
							try {
								String cmdMySQLExcute = cmdMySQLArray.get(i).getCMD();
								String cmdConsole = cmdMySQLArray.get(i).getConsoleCMD();
								int parameterCount = 0;
								// With a name argument, every placeholder becomes a ? marker.
								// Without one, any placeholder left in the SQL or console command
								// aborts before connecting.
								if(args.length > 1) {
									parameterCount = countPlaceholders(cmdMySQLExcute);
									cmdMySQLExcute = toParameterMarkers(cmdMySQLExcute);
								}else {
									if(cmdMySQLExcute.contains("[Player]") || cmdMySQLExcute.contains("[UUID]") || cmdConsole.contains("[Player]") || cmdConsole.contains("[UUID]")) {
										sender.sendMessage(prefix+" §cYou have add Player information! >> Please Check the Configuration!");
										return false;
									}
								}
								Connection sql = DriverManager.getConnection("jdbc:mysql://"+cmdMySQLArray.get(i).getHost()+":"+cmdMySQLArray.get(i).getPort()+"/"+cmdMySQLArray.get(i).getDatabase(), cmdMySQLArray.get(i).getUsername(), cmdMySQLArray.get(i).getPassword());
								PreparedStatement ps=sql.prepareStatement(cmdMySQLExcute);
								// Each marker gets the same value. Example: "UPDATE t SET
								// a='[Player]' WHERE b='[UUID]'" with args[1] "Steve" becomes two
								// markers, both bound to "Steve".
								for(int p = 1; p <= parameterCount; p++) {
									ps.setString(p, args[1]);
								}
								ps.execute();
								sql.close();
								/*Console Command to Server*/
								if(args.length > 1) {
									cmdConsole = cmdConsole.replace("[Player]", args[1]);
									cmdConsole = cmdConsole.replace("[UUID]", args[1]);
								}
								Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmdConsole);
								if(sql.isClosed()) {
									sender.sendMessage(prefix+" §aMySQL Command was Successful!");
								}
							}catch(MySQLSyntaxErrorException ex) {
								sender.sendMessage(prefix+" §cMySQL Syntax in Config.yml is false!");
								sender.sendMessage(prefix+" §cPlease Check the Configuration!");
								ex.printStackTrace();
							} catch (SQLException ex) {
								sender.sendMessage(prefix+" §cMySQL Connection Data in Config.yml is false!");
								sender.sendMessage(prefix+" §cPlease Check the Configuration! >> MySQL-Port wrong?");
								ex.printStackTrace();
							}	
						}else {
							intfalsch = true;
						}
					}
					// The error appears only when none of the twenty numbers matched.
					if(intfalsch == true && matches == 0) {
						sender.sendMessage(prefix+" §cPlease use a Number between 1 and 20!");
					}
					matches = 0;
				}else {
					sender.sendMessage(usageMessage);
				}
			}
		}
		return false;
		
	}
	
	private static final String[] PLACEHOLDERS = {"[Player]", "[UUID]"};
	
	/**
	 * Counts non-overlapping occurrences of each token. The search resumes after each hit, so
	 * "[Player][Player]" counts 2. The total equals the number of ? markers that
	 * toParameterMarkers produces.
	 */
	private static int countPlaceholders(String sqlText) {
		int count = 0;
		for(String token : PLACEHOLDERS) {
			int idx = sqlText.indexOf(token);
			while(idx >= 0) {
				count++;
				idx = sqlText.indexOf(token, idx + token.length());
			}
		}
		return count;
	}
	
	private static String toParameterMarkers(String sqlText) {
		for(String token : PLACEHOLDERS) {
			// Quoted forms are replaced first, so the surrounding quotes go away with the token;
			// otherwise '?' would stay a string literal rather than a parameter marker.
			sqlText = sqlText.replace("'" + token + "'", "?");
			sqlText = sqlText.replace("\"" + token + "\"", "?");
			sqlText = sqlText.replace(token, "?");
		}
		return sqlText;
	}

}
