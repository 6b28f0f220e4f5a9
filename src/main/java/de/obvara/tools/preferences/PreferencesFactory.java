/*
 * Wraps java.util.prefs user preferences in IPreferences, rooted at the node for this class's
 * package. getMain returns a new wrapper on each call, and node wraps child nodes the same way.
 */
package de.obvara.tools.preferences;

import java.util.prefs.Preferences;

/**
 * Preferences handed on to java.util.prefs, for the user.
 */
public class PreferencesFactory {

	private static final PreferencesFactory Instance = new PreferencesFactory();

	/**
	 * @return The factory.
	 */
	public static PreferencesFactory get() {
		return Instance;
	}

	/**
	 * @return The main node of the application's preferences.
	 */
	public IPreferences getMain() {
		return new JavaPreferences(Preferences.userNodeForPackage(PreferencesFactory.class));
	}

	private static class JavaPreferences implements IPreferences {

		private final Preferences preferences;

		JavaPreferences(Preferences preferences) {
			this.preferences = preferences;
		}

		public IPreferences node(String name) {
			// java.util.prefs creates the child node if it does not exist yet.
			return new JavaPreferences(preferences.node(name));
		}

		public boolean getBoolean(String key, boolean defaultValue) {
			return preferences.getBoolean(key, defaultValue);
		}

		public void put(String key, boolean value) {
			preferences.putBoolean(key, value);
		}
	}
}
