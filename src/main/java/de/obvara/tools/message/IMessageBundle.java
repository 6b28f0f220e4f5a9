/*
 * Builds message bundles as lambdas over java.util.ResourceBundle.
 */
package de.obvara.tools.message;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Localized messages.
 */
public interface IMessageBundle {

	/**
	 * @return The message <code>key</code>, with <code>{0}</code>, <code>{1}</code>, ... filled from
	 *         <code>args</code> if any are given.
	 */
	String getString(String key, Object... args);

	/**
	 * @return The messages of the resource bundle <code>baseName</code>.
	 */
	static IMessageBundle get(String baseName) {
		return (key, args) -> {
			String message = ResourceBundle.getBundle(baseName).getString(key);
			// The bundle is looked up on every call. MessageFormat runs only when args are given,
			// so a message without args keeps its quotes and braces as written.
			return args.length == 0 ? message : MessageFormat.format(message, args);
		};
	}
}
