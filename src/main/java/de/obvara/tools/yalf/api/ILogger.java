/*
 * Declares a small logging interface and the factory that backs it with java.util.logging. get
 * returns a lambda over the JUL logger named after the class's package. Each call fills the {}
 * placeholders, maps the level and passes the text and cause on to that logger.
 */
package de.obvara.tools.yalf.api;

import java.util.logging.Logger;

/**
 * A logger.
 */
public interface ILogger {

	/**
	 * Log <code>message</code>. Each <code>{}</code> in it is filled from the next argument, and a
	 * Throwable argument is logged as the cause.
	 */
	void log(Level level, String message, Object... args);

	/**
	 * @return A logger named as the package of <code>clazz</code>, handed on to java.util.logging.
	 */
	static ILogger get(Class<?> clazz) {
		Logger logger = Logger.getLogger(clazz.getPackageName());
		// The lambda keeps no state of its own between calls; everything it needs is rebuilt per
		// call from message and args.
		return (level, message, args) -> {
			String pattern = String.valueOf(message);
			StringBuilder text = new StringBuilder();
			Throwable thrown = null;
			int start = 0;
			// Arguments are matched to placeholders from left to right. Arguments beyond the last
			// {} are dropped, and a {} with no argument left stays literal. For example, "a {} b
			// {}" with (1, ex) yields "a 1 b {}" with ex as the cause.
			for (Object arg : args) {
				int index = pattern.indexOf("{}", start);
				// A Throwable never uses up a placeholder, wherever it appears in args, and when
				// there are several only the last one is kept as the cause.
				if (arg instanceof Throwable) {
					thrown = (Throwable) arg;
				} else if (index >= 0) {
					text.append(pattern, start, index).append(arg);
					// Skipping the two characters of {} makes the next search start after the
					// placeholder just filled.
					start = index + 2;
				}
			}
			// Appends the rest of the pattern after the last filled placeholder. thrown stays null
			// when no argument was a Throwable.
			logger.log(level.julLevel, text.append(pattern.substring(start)).toString(), thrown);
		};
	}
}
