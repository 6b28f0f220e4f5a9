package de.obvara.document.model;

/**
 * A type of document the application handles. The application hands its document types in.
 */
public interface IDocumentType {

	/**
	 * @return <code>true</code> if the application registers itself in the system for this type.
	 */
	boolean isIntegrate();
}
