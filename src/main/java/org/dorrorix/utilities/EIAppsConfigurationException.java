package org.dorrorix.utilities;

/**
 *
 * The application configuration could not be read.
 *
 */
public class EIAppsConfigurationException extends Exception {

	private static final long serialVersionUID = 1L;

	public EIAppsConfigurationException(String message, Throwable cause) {
		super(message, cause);
	}
}
