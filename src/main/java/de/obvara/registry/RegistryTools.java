/*
 * Closes a registry key quietly: a null key is ignored and a close error is swallowed, so callers
 * can use it in finally blocks.
 */
package de.obvara.registry;

import de.obvara.os.win.platformsdk.WinerrorException;
import de.obvara.os.win.platformsdk.winreg.Key;

/**
 * Registry helpers.
 */
public class RegistryTools {

	/**
	 * Close <code>key</code> if not null, ignoring the error of the close.
	 */
	public static void close(Key key) {
		if (key == null) {
			return;
		}
		try {
			key.close();
		} catch (WinerrorException e) {
			// nothing left to do with the key
		}
	}
}
