// Stand-in for Windows: Windows is not on these machines (see README).
package de.obvara.os.win.platformsdk.winreg;

import de.obvara.os.win.platformsdk.WinerrorException;

/**
 * A registry key that does not exist.
 */
public class NoSuchKeyException extends WinerrorException {

	/**
	 * @param name
	 *            The name of the missing key.
	 */
	public NoSuchKeyException(String name) {
		super("registry key " + name + " not found");
	}
}
