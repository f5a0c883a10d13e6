/*
 * Drives the plug-in end to end. console writes the config file, feeds lines to the stub
 * Server.main as standard input and returns all printed output, while sql queries a local MySQL
 * test database directly. The players table is recreated before each test, so any rows found come
 * only from that test's commands.
 */
package belvira.uMySQL.klassen;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.Files;
import java.sql.*;
import java.util.*;

import org.bukkit.Server;
import org.bukkit.command.*;
import org.junit.*;

public class MainTest {
	static final File CONFIG = ConfigFile.getFile();
	static final String INSERT = slot(1, 3306, "INSERT INTO players VALUES ('[Player]')", "give [Player] diamond 1");

	/**
	 * Builds one flow-style YAML line for slot i. sql and cmd are placed inside double quotes
	 * without escaping, so they must not contain a double quote.
	 */
	static String slot(int i, int port, String sql, String cmd) {
		return "uMySQL" + i + ": {host: localhost, port: " + port + ", database: umysql_test, username: umysql, password: umysql, MySQLCommand: \"" + sql + "\", ConsoleCMD: \"" + cmd + "\"}\n";
	}

	static String console(String config, String... lines) throws Exception {
		CONFIG.getParentFile().mkdirs();
		Files.writeString(CONFIG.toPath(), config);
		// The slot list is static, so it is emptied before the plug-in is enabled again.
		Main.cmdMySQLArray.clear();
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Server.main reads these lines until input ends and then disables the plug-in.
		System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes()));
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		Server.main(null);
		System.setOut(out);
		return buffer.toString("UTF-8");
	}

	static List<String> sql(String statement) throws SQLException {
		List<String> rows = new ArrayList<>();
		try (Connection db = DriverManager.getConnection("jdbc:mysql://localhost/umysql_test", "umysql", "umysql"); Statement st = db.createStatement()) {
			// execute is true only when the statement yields a result set; for CREATE or INSERT,
			// rs stays null and the list is empty.
			ResultSet rs = st.execute(statement) ? st.getResultSet() : null;
			while (rs != null && rs.next()) {
				rows.add(rs.getString(1));
			}
		}
		return rows;
	}

	@Before
	public void emptyTable() throws SQLException {
		sql("CREATE OR REPLACE TABLE players (name VARCHAR(36))");
	}

	@Test
	public void enableWritesTwentySlotsKeepingSetValues() throws Exception {
		// Only slot 1's port is set. Host must come back as the empty default, 3307 must survive,
		// and slot 20 gets 3306.
		console("uMySQL1:\n  port: 3307\n");
		assertEquals("", ConfigFile.loadConfiguration(CONFIG).getString("uMySQL1.host"));
		assertEquals(20, Main.cmdMySQLArray.size());
		assertEquals("3307", Main.cmdMySQLArray.get(0).getPort());
		assertEquals("3306", Main.cmdMySQLArray.get(19).getPort());
	}

	@Test
	public void configThatIsNotYamlIsRenamedAndWrittenAnew() throws Exception {
		console("[not yaml");
		File[] renamed = CONFIG.getParentFile().listFiles((dir, name) -> name.matches("config_\\d+\\.yml"));
		assertEquals("[not yaml", Files.readString(renamed[0].toPath()));
		assertTrue(renamed[0].delete());
		assertEquals("3306", Main.cmdMySQLArray.get(0).getPort());
	}

	@Test
	public void commandInsertsEachPlayerAndRunsConsoleCommand() throws Exception {
		// Command names match case-insensitively, so both spellings reach the plug-in.
		String out = console(INSERT, "uMySQL 1 Steve", "umysql 1 Alex");
		assertEquals(List.of("Steve", "Alex"), sql("SELECT * FROM players"));
		assertTrue(out.contains("[Server] give Steve diamond 1\n§3[uMySQL] §aMySQL Command was Successful!\n[Server] give Alex diamond 1\n"));
		assertTrue(out.startsWith("§3§luMySQL >>> Plugin Rewards is Enabled"));
		assertTrue(out.endsWith("Plugin Rewards is Diabled\n§3§luMySQL >>> Visit our Server: mc-server.example\n"));
	}

	@Test
	public void commandAnswersEachMistake() throws Exception {
		// The mistakes, in order: no arguments, slot 21, no player, bad SQL in slot 2, and port 1
		// in slot 3, where connecting is expected to fail.
		String out = console(INSERT + slot(2, 3306, "INSERT INTO players VALUE S", "") + slot(3, 1, "SELECT 1", ""),
				"uMySQL", "uMySQL 21", "uMySQL 1", "uMySQL 2 Steve", "uMySQL 3 Steve");
		for (String message : new String[] {"Use /uMySQL", "between 1 and 20!", "add Player information!", "Syntax in Config.yml is false!", "Connection Data in Config.yml is false!"}) {
			assertTrue(message, out.contains(message));
		}
		assertFalse(out.contains("[Server]") || out.contains("Successful"));
		// This sender lacks every permission, and its sendMessage fails on any message other than
		// the refusal.
		CommandSender player = new CommandSender() {
			public void sendMessage(String message) {
				assertEquals("§3[uMySQL]You have no Permission", message);
			}

			public boolean hasPermission(String permission) {
				return false;
			}
		};
		new Main().onCommand(player, new Command("uMySQL"), "uMySQL", new String[] {"1", "Steve"});
		assertEquals(List.of(), sql("SELECT * FROM players"));
	}
}
