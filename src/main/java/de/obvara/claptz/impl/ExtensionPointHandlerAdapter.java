/*
 * Splits an extension into its direct child elements and passes each, with its extension, to
 * basicInstallInsert, which subclasses override for the element names they handle. Elements no
 * subclass handles fall to the default, which logs a warning naming the extension point and the
 * element.
 */
package de.obvara.claptz.impl;

import de.obvara.claptz.IExtension;
import de.obvara.claptz.IExtensionPointHandler;
import de.obvara.tools.infoset.IElement;
import de.obvara.tools.yalf.api.ILogger;
import de.obvara.tools.yalf.api.Level;

/**
 * Installs an extension element by element. Subclasses handle the elements they know.
 */
public class ExtensionPointHandlerAdapter implements IExtensionPointHandler {

	/**
	 * Calls {@link #basicInstallInsert(IExtension, IElement)} for each element of
	 * <code>extension</code>.
	 */
	public void installInsert(IExtension extension) {
		for (IElement element : extension.getElements()) {
			// The value basicInstallInsert returns is dropped here; only overriding code can use
			// it.
			basicInstallInsert(extension, element);
		}
	}

	/**
	 * Install one element. By default the element is unknown, which is logged.
	 * 
	 * @return What the element installed, or null.
	 */
	protected Object basicInstallInsert(IExtension extension, IElement element) {
		log(PACKAGE.Log, Level.WARN, extension, element, "unknown element", null);
		return null;
	}

	/**
	 * Log <code>message</code> about <code>element</code> of <code>extension</code>.
	 */
	protected void log(ILogger logger, Level level, IExtension extension, IElement element,
			String message, Throwable throwable) {
		// The point is null when the extension has no point attribute.
		logger.log(level, "extension point '{}', element '{}': {}", extension.attributeValue("point", null),
				element.getName(), message, throwable);
	}
}
