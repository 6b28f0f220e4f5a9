/*
 * Tests a string for emptiness without a separate null check. A null and a zero-length string both
 * count as empty, but a string of blanks does not.
 */
package de.obvara.tools.string;

/**
 * String helpers.
 */
public class StringTools {

	/**
	 * @return <code>true</code> if <code>value</code> is null or has no characters.
	 */
	public static boolean isEmpty(String value) {
		return value == null || value.isEmpty();
	}
}
