/*
 * Restricts log entries to three levels, each carrying the java.util.logging level that ILogger
 * hands on. WARN maps to WARNING.
 */
package de.obvara.tools.yalf.api;

/**
 * The level of a log entry.
 */
public enum Level {
	/** A failure. */
	SEVERE(java.util.logging.Level.SEVERE),
	/** A problem the code goes on from. */
	WARN(java.util.logging.Level.WARNING),
	/** Information. */
	INFO(java.util.logging.Level.INFO);

	/**
	 * Package-private so that ILogger, in the same package, can read it when it passes entries to
	 * java.util.logging.
	 */
	final java.util.logging.Level julLevel;

	private Level(java.util.logging.Level julLevel) {
		this.julLevel = julLevel;
	}
}
