/*
 * Keeps one IBrowser per application window as a window property keyed by this class's name; set
 * stores it, and get casts it back or yields null if none was set.
 */
package com.rentatix.application.browser;

import com.rentatix.claptz.application.model.IApplicationWindow;

/**
 * The browser attached to an application window.
 */
public class Browser {

	private static final String PROPERTY = Browser.class.getName();

	/**
	 * @return The browser attached to <code>window</code>, or null.
	 */
	public static IBrowser get(IApplicationWindow window) {
		return (IBrowser) window.getProperty(PROPERTY);
	}

	/**
	 * Attach <code>browser</code> to <code>window</code>.
	 */
	public static void set(IBrowser browser, IApplicationWindow window) {
		window.setProperty(PROPERTY, browser);
	}
}
