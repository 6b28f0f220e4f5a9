/*
 * Maps each registered document type to its extension and MIME type arrays in one shared,
 * synchronized instance. register fills both maps, and the getters read them back.
 */
package de.obvara.document.model;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The document types of the application with their extensions and MIME types.
 */
public class DocumentOutlet {

	private static final DocumentOutlet Instance = new DocumentOutlet();

	/**
	 * @return The document types of this application.
	 */
	public static DocumentOutlet get() {
		return Instance;
	}

	/**
	 * Insertion order is kept, so getDocumentTypes lists types in registration order. Registering
	 * a type again replaces its arrays but keeps its first position.
	 */
	private final Map<IDocumentType, String[]> extensions = new LinkedHashMap<IDocumentType, String[]>();

	private final Map<IDocumentType, String[]> mimeTypes = new HashMap<IDocumentType, String[]>();

	/**
	 * Register <code>type</code> with its extensions (without a leading dot) and its MIME types.
	 */
	public synchronized void register(IDocumentType type, String[] typeExtensions, String[] typeMimeTypes) {
		extensions.put(type, typeExtensions);
		mimeTypes.put(type, typeMimeTypes);
	}

	/**
	 * @return The registered document types, in the order of registration.
	 */
	public synchronized IDocumentType[] getDocumentTypes() {
		return extensions.keySet().toArray(new IDocumentType[0]);
	}

	/**
	 * @return The extensions of <code>type</code>, without a leading dot.
	 */
	public synchronized String[] getExtensions(IDocumentType type) {
		// Returns the array itself, as it was given to register; an unregistered type gives null.
		return extensions.get(type);
	}

	/**
	 * @return The MIME types of <code>type</code>.
	 */
	public synchronized String[] getMimeTypes(IDocumentType type) {
		return mimeTypes.get(type);
	}
}
