/*
 * A shared reporter that prints errors and messages to standard error as title: message lines,
 * appending the throwable's toString for errors.
 */
package de.obvara.tools.reporter;

/**
 * Reports errors and messages to the user, here on standard error.
 */
public class Reporter {

	private static final Reporter Instance = new Reporter();

	/**
	 * @return The reporter.
	 */
	public static Reporter get() {
		return Instance;
	}

	/**
	 * Report an error with its cause.
	 * 
	 * @param style
	 *            How to show the report; standard error has one way only.
	 */
	public void reportError(String title, String message, Throwable throwable, int style) {
		// style is ignored, and only the throwable's toString is printed, not its stack trace.
		System.err.println(title + ": " + message + ": " + throwable);
	}

	/**
	 * Report a message.
	 * 
	 * @param style
	 *            How to show the report; standard error has one way only.
	 */
	public void reportMessage(String title, String message, int style) {
		System.err.println(title + ": " + message);
	}
}
