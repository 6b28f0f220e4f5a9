// Stand-in for Windows: Windows is not on these machines (see README).
package de.obvara.os.win.platformsdk.winreg;

import de.obvara.os.win.platformsdk.WinerrorException;

/**
 * A registry value that does not exist.
 */
public class NoSuchValueException extends WinerrorException {

	/**
	 * @param name
	 *            The name of the missing value.
	 */
	public NoSuchValueException(String name) {
		super("registry value " + name + " not found");
	}
}
