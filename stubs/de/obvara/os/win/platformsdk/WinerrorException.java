// Stand-in for Windows: Windows is not on these machines (see README).
package de.obvara.os.win.platformsdk;

/**
 * A Windows call that failed.
 */
public class WinerrorException extends Exception {

	/**
	 * @param message
	 *            The error text.
	 */
	public WinerrorException(String message) {
		super(message);
	}
}
