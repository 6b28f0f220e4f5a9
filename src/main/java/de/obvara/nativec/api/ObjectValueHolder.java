/*
 * A mutable holder that returns the last value set, or the constructor's value until then, null
 * included.
 */
package de.obvara.nativec.api;

/**
 * Holds any object.
 */
public class ObjectValueHolder implements IValueHolder {

	private Object value;

	/**
	 * @param initial
	 *            The value held until another is set.
	 */
	public ObjectValueHolder(Object initial) {
		value = initial;
	}

	public Object get() {
		return value;
	}

	public void set(Object value) {
		this.value = value;
	}
}
