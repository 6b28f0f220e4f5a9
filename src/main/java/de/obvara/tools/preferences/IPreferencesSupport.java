package de.obvara.tools.preferences;

/**
 * Something that keeps preferences.
 */
public interface IPreferencesSupport {

	/**
	 * @return The preferences kept.
	 */
	IPreferences getPreferences();
}
