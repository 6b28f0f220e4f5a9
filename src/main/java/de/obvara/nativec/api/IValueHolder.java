package de.obvara.nativec.api;

/**
 * Holds a value that a native call answers with.
 */
public interface IValueHolder {

	/**
	 * @return The value held.
	 */
	Object get();

	/**
	 * @param value
	 *            The value to hold.
	 */
	void set(Object value);
}
