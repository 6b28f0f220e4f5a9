package de.obvara.claptz;

/**
 * Installs the extensions of an extension point.
 */
public interface IExtensionPointHandler {

	/**
	 * Install <code>extension</code>.
	 */
	void installInsert(IExtension extension);
}
