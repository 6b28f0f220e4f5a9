package com.rentatix.claptz.application.model;

/**
 * A window of the application, holding the properties attached to it. The application hands its
 * windows in.
 */
public interface IApplicationWindow {

	/**
	 * @return The property attached under <code>name</code>, or null.
	 */
	Object getProperty(String name);

	/**
	 * Attach <code>value</code> under <code>name</code>.
	 */
	void setProperty(String name, Object value);
}
