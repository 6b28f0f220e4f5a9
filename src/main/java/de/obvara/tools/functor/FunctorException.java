/*
 * A checked exception for a failed functor, wrapping only the cause.
 */
package de.obvara.tools.functor;

/**
 * A functor failed. The cause tells why.
 */
public class FunctorException extends Exception {

	/**
	 * @param cause
	 *            Why the functor failed.
	 */
	public FunctorException(Throwable cause) {
		super(cause);
	}
}
