/*
 * Passes the extensions of one point to a handler in declaration order; a failed read throws
 * before any handler is called.
 */
package de.obvara.claptz;

/**
 * Extension helpers.
 */
public class InstrumentTools {

	/**
	 * Hand each extension of the point <code>extensionPointId</code> to <code>handler</code>.
	 */
	public static void installExtensions(InstrumentRegistry registry, String extensionPointId,
			IExtensionPointHandler handler) throws InstrumentRegistryException {
		for (IExtension extension : registry.getExtensions(extensionPointId)) {
			handler.installInsert(extension);
		}
	}
}
