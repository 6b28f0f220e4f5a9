package de.obvara.tools.infoset;

/**
 * An element of an XML document.
 */
public interface IElement {

	/**
	 * @return The element's name.
	 */
	String getName();

	/**
	 * @return The value of the attribute <code>name</code>, or <code>defaultValue</code> if the
	 *         element has no such attribute.
	 */
	String attributeValue(String name, String defaultValue);
}
