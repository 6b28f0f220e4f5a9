/*
 * Routes register and unregister of a MIME type association, with the root key, to the MIME
 * methods of the shared RegisterApplicationEnvironment instance, which does the registry work.
 * This class adds nothing beyond choosing those methods.
 */
package com.rentatix.application.windows.register;

import de.obvara.document.model.IDocumentType;
import de.obvara.os.win.platformsdk.WinerrorException;
import de.obvara.os.win.platformsdk.winreg.Key;

/**
 * The association of a MIME type with this application.
 */
public class DocumentMimeAssociation extends DocumentAssociation {

	/**
	 * @param documentType
	 *            The document type of the MIME type.
	 */
	public DocumentMimeAssociation(IDocumentType documentType) {
		super(documentType);
	}

	@Override
	public void register(Key root) throws WinerrorException {
		RegisterApplicationEnvironment.get().registerMime(this, root);
	}

	@Override
	public void unregister(Key root) throws WinerrorException {
		RegisterApplicationEnvironment.get().unregisterMime(this, root);
	}
}
