/*
 * Routes register and unregister of a file extension association, with the root key, to the
 * extension methods of the shared RegisterApplicationEnvironment instance, which does the registry
 * work. This class adds nothing beyond choosing those methods.
 */
package com.rentatix.application.windows.register;

import de.obvara.document.model.IDocumentType;
import de.obvara.os.win.platformsdk.WinerrorException;
import de.obvara.os.win.platformsdk.winreg.Key;

/**
 * The association of a file extension, such as <code>.pdf</code>, with this application.
 */
public class DocumentExtensionAssociation extends DocumentAssociation {

	/**
	 * @param documentType
	 *            The document type of the extension.
	 */
	public DocumentExtensionAssociation(IDocumentType documentType) {
		super(documentType);
	}

	@Override
	public void register(Key root) throws WinerrorException {
		RegisterApplicationEnvironment.get().registerExtension(this, root);
	}

	@Override
	public void unregister(Key root) throws WinerrorException {
		RegisterApplicationEnvironment.get().unregisterExtension(this, root);
	}
}
