/*
 * A checked exception carrying the message and the underlying cause of a failed extension read.
 */
package de.obvara.claptz;

/**
 * The extensions could not be read.
 */
public class InstrumentRegistryException extends Exception {

	/**
	 * @param message
	 *            What could not be read.
	 * @param cause
	 *            Why.
	 */
	public InstrumentRegistryException(String message, Throwable cause) {
		super(message, cause);
	}
}
