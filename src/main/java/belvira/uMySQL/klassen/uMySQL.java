/*
 * Holds one command slot's settings as strings: MySQL connection details (host, port, database,
 * username, password) plus two command strings, cmd and consoleCMD. The constructor sets every
 * field once, and the getters only read them back.
 */
package belvira.uMySQL.klassen;

public class uMySQL {
	private String host, port, database, username, password, cmd, consoleCMD;
	
	public uMySQL(String host, String port, String database, String username, String password, String cmd, String consoleCMD) {
		this.host = host;
		this.port = port;
		this.database = database;
		this.username = username;
		this.password = password;
		this.cmd = cmd;
		this.consoleCMD = consoleCMD;
	}
	
	public String getHost() {
		return host;
	}
	
	public String getPort() {
		return port;
	}
	
	public String getDatabase() {
		return database;
	}
	
	public String getUsername() {
		return username;
	}
	
	public String getPassword() {
		return password;
	}
	
	public String getCMD() {
		return cmd;
	}
	
	public String getConsoleCMD() {
		return consoleCMD;
	}

}
