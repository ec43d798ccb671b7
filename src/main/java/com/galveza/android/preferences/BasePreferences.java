package com.galveza.android.preferences;

/**
 * Base of the static preference facades (UserPreferences, SysPreferences, ServiceURL): holds
 * the store they read and write.
 */
public class BasePreferences {

	private final Preferences preferences;

	public BasePreferences(Preferences preferences) {
		this.preferences = preferences;
	}

	public Preferences getPreferences() {
		return preferences;
	}
}
