/*
 * Wraps a loaded Properties object with typed readers; the nested manager loads it lazily from a
 * file and hands the same instance to every caller.
 */
package org.dorrorix.utilities;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 *
 * The application configuration: a loaded properties file.
 *
 */
public class EIAppsConfiguration {

	private final Properties properties;

	private EIAppsConfiguration(Properties properties) {
		this.properties = properties;
	}

	public String getConfigurationProperty(String key) {
		return properties.getProperty(key);
	}

	public boolean containsPropertyKey(String key) {
		return properties.containsKey(key);
	}

	public int getConfigurationPropertyAsInt(String key) {
		// A missing key makes trim throw NullPointerException and text such as 12a throws
		// NumberFormatException; surrounding spaces, as in " 25 ", are accepted.
		return Integer.parseInt(getConfigurationProperty(key).trim());
	}

	public Boolean getConfigurationPropertyAsBoolean(String key) {
		String value = getConfigurationProperty(key);
		// Null when the key is missing; otherwise only true, in any letter case, gives true, so
		// yes or 1 read as false.
		return value == null ? null : Boolean.valueOf(value.trim());
	}

	/**
	 * Loads once eiapps.properties in the working directory, or the file named by eiapps.config.
	 */
	public static class EIAppsConfigurationManager {

		private static final EIAppsConfigurationManager INSTANCE = new EIAppsConfigurationManager();

		private EIAppsConfiguration configuration;

		public static EIAppsConfigurationManager getInstance() {
			return INSTANCE;
		}

		/**
		 * Synchronized so that concurrent first calls load the file only once; after a failed read
		 * the field stays null, so the next call tries again.
		 */
		public synchronized EIAppsConfiguration getConfiguration() throws EIAppsConfigurationException {

			if (configuration == null) {
				String fileName = System.getProperty("eiapps.config", "eiapps.properties");
				Properties properties = new Properties();
				try (InputStream in = new FileInputStream(fileName)) {
					properties.load(in);
				} catch (IOException e) {
					throw new EIAppsConfigurationException("Could not read configuration file " + fileName, e);
				}
				configuration = new EIAppsConfiguration(properties);
			}

			return configuration;
		}
	}
}
