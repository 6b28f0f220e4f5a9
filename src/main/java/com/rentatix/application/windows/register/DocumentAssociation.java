/*
 * Gives each registry association a name, either an extension or a MIME type, and leaves writing
 * and removing the entries to subclasses through register and unregister, both of which work below
 * the given root key.
 */
package com.rentatix.application.windows.register;

import de.obvara.document.model.IDocumentType;
import de.obvara.os.win.platformsdk.WinerrorException;
import de.obvara.os.win.platformsdk.winreg.Key;

/**
 * A named association of one document type with this application in the registry.
 */
public abstract class DocumentAssociation {

	/**
	 * Starts null because the constructor ignores its document type, so setName must run before
	 * the name is of any use.
	 */
	private String name;

	/**
	 * @param documentType
	 *            The document type associated; the registry entries need only the name.
	 */
	protected DocumentAssociation(IDocumentType documentType) {
	}

	/**
	 * @return The name registered, an extension or a MIME type.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            The name registered, an extension or a MIME type.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Write this association below <code>root</code>.
	 */
	public abstract void register(Key root) throws WinerrorException;

	/**
	 * Remove this association from below <code>root</code>.
	 */
	public abstract void unregister(Key root) throws WinerrorException;
}
