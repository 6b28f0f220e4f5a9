/*
 * Fixed English texts for an internal error's title and body; each constant returns its text from
 * getString.
 */
package de.obvara.tools.message;

/**
 * Messages that every part uses.
 */
public enum CommonMessages {
	/** The title of an internal error. */
	InternalErrorTitle("Internal Error"),
	/** The text of an internal error. */
	InternalError("An internal error occurred.");

	private final String text;

	private CommonMessages(String text) {
		this.text = text;
	}

	/**
	 * @return The message.
	 */
	public String getString() {
		return text;
	}
}
