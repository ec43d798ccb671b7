package com.galveza.android.log;

/**
 * Log levels, lowest first. QYApplication stores one of the names in the system property
 * "log_level"; com.galveza.android.util.Log writes messages of that level and above to the file
 * named by "log_file".
 */
public enum LogLevel {
	VERBOSE, DEBUG, INFO, WARN, ERROR;

	/**
	 * The level stored in the "log_level" system property, or null when it is unset or unknown.
	 */
	public static LogLevel fromProperty() {
		String name = System.getProperty("log_level");
		if (name == null) {
			return null;
		}
		try {
			return valueOf(name);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
