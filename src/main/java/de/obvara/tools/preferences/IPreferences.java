package de.obvara.tools.preferences;

/**
 * A node of preferences that last.
 */
public interface IPreferences {

	/**
	 * @return The child node <code>name</code>.
	 */
	IPreferences node(String name);

	/**
	 * @return The value stored under <code>key</code>, or <code>defaultValue</code>.
	 */
	boolean getBoolean(String key, boolean defaultValue);

	/**
	 * Store <code>value</code> under <code>key</code>.
	 */
	void put(String key, boolean value);
}
