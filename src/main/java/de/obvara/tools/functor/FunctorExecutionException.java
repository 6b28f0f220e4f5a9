/*
 * The subtype of FunctorException used when the functor's own work threw, holding that exception
 * as its cause.
 */
package de.obvara.tools.functor;

/**
 * The work of a functor threw the cause.
 */
public class FunctorExecutionException extends FunctorException {

	/**
	 * @param cause
	 *            What the functor's work threw.
	 */
	public FunctorExecutionException(Throwable cause) {
		super(cause);
	}
}
