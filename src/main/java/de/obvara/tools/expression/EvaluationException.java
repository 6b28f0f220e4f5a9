/*
 * A checked exception, with a message only, for a template placeholder that names an unknown
 * argument or property.
 */
package de.obvara.tools.expression;

/**
 * A template could not be evaluated.
 */
public class EvaluationException extends Exception {

	/**
	 * @param message
	 *            What could not be evaluated.
	 */
	public EvaluationException(String message) {
		super(message);
	}
}
