/*
 * Builds and reads a YAML config holding twenty numbered database slots, each with connection
 * data, an SQL statement and a console command. On startup, setStart loads the file, fills in any
 * missing defaults and saves it, then readData turns each slot into a uMySQL entry in Main's
 * shared list. If loading fails, the old file is renamed aside and an empty configuration is used,
 * so setStart writes a fresh default file.
 */
package belvira.uMySQL.klassen;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.commons.lang.Validate;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigFile {
	
	/**
	 * Because copyDefaults is on, save writes the default keys next to any values already present,
	 * so existing settings are kept and only missing keys are added.
	 */
	public void setStart() {
		FileConfiguration cfg = getFileConfiguration();
        cfg.options().copyDefaults(true);
        for(int i = 1; i <= 20; i++) {
        	cfg.addDefault("uMySQL"+i+".host", "");
        	cfg.addDefault("uMySQL"+i+".port", "3306");
        	cfg.addDefault("uMySQL"+i+".database", "");
        	cfg.addDefault("uMySQL"+i+".username", "");
        	cfg.addDefault("uMySQL"+i+".password", "");
        	cfg.addDefault("uMySQL"+i+".MySQLCommand", "");
        	cfg.addDefault("uMySQL"+i+".ConsoleCMD", "");
        }
        try {
			cfg.save(getFile());
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * Appends slots 1 to 20 in order, so slot N lands at list index N-1 only when the list starts
	 * empty; Main relies on that offset.
	 */
	public void readData() {
		FileConfiguration cfg = getFileConfiguration();
		for(int i = 1; i <= 20; i++) {
			Main.cmdMySQLArray.add(new uMySQL(cfg.getString("uMySQL"+i+".host") , cfg.getString("uMySQL"+i+".port") , cfg.getString("uMySQL"+i+".database"), cfg.getString("uMySQL"+i+".username") , cfg.getString("uMySQL"+i+".password"), cfg.getString("uMySQL"+i+".MySQLCommand"), cfg.getString("uMySQL"+i+".ConsoleCMD")));
		}
	}
	
	public static File getFile(){
		return new File("plugins/uMySQL", "config.yml");
	}
	
	public static FileConfiguration getFileConfiguration(){
		return loadConfiguration(getFile());
	}
	
	/**
	 * The backup name carries the current Unix time in seconds, for example config_1700000000.yml.
	 */
	public static void backupConfig() {
		getFile().renameTo(new File("plugins/uMySQL", "config_"+(System.currentTimeMillis() / 1000)+".yml"));
	}
	
	public static YamlConfiguration loadConfiguration(File file) {
	        Validate.notNull(file, "File cannot be null");
	        YamlConfiguration config = new YamlConfiguration();

	        // Any load failure moves the broken or missing file aside and still returns the empty
	        // config, so callers never see an exception here.
	        try {
	            config.load(file);
	        } catch (FileNotFoundException ex) {
	        	backupConfig();
	        } catch (IOException ex) {
	        	backupConfig();
	        } catch (InvalidConfigurationException ex) {
	        	backupConfig();
	        }
	        return config;
	    }

}
