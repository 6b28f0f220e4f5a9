/*
 * Creates an in-process web browser object and attaches the control holding it to an application
 * window under this class's name. Code that holds only the window can then reach the browser
 * through getControl and getWebBrowser.
 */
package com.rentatix.activedoc;

import com.rentatix.claptz.application.model.IApplicationWindow;

import de.obvara.os.win.com.ie.IWebBrowser2;
import de.obvara.os.win.platformsdk.WinerrorException;

/**
 * The control hosting the web browser of an application window.
 */
public class StageDocumentControl {

	private static final String PROPERTY = StageDocumentControl.class.getName();

	/**
	 * @return The control of <code>window</code>, or null if it has none.
	 */
	public static StageDocumentControl getControl(IApplicationWindow window) {
		return (StageDocumentControl) window.getProperty(PROPERTY);
	}

	private final IWebBrowser2 webBrowser;

	/**
	 * Create the control with its browser and attach it to <code>window</code>.
	 */
	public StageDocumentControl(IApplicationWindow window) throws WinerrorException {
		// CLSCTX_INPROC_SERVER
		webBrowser = IWebBrowser2.createInstance(1);
		// The control is attached only after the browser exists, so a failing createInstance
		// leaves the window without a control.
		window.setProperty(PROPERTY, this);
	}

	/**
	 * @return The browser hosted by this control.
	 */
	public IWebBrowser2 getWebBrowser() {
		return webBrowser;
	}
}
