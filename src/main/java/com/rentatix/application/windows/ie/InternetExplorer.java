/*
 * Adapts the web browser interface of a window's document control to the IBrowser abstraction. The
 * static create looks up that control for a window and, when the window has no browser yet and the
 * control supplies an interface, wraps it and registers the wrapper with Browser.set; otherwise it
 * does nothing. Each instance method forwards to the wrapped interface, and the two location
 * queries read their string results back through value holders used as out parameters.
 */
package com.rentatix.application.windows.ie;

import com.rentatix.activedoc.StageDocumentControl;
import com.rentatix.application.browser.Browser;
import com.rentatix.application.browser.IBrowser;
import com.rentatix.claptz.application.model.IApplicationWindow;

import de.obvara.nativec.api.IValueHolder;
import de.obvara.nativec.api.ObjectValueHolder;
import de.obvara.os.win.com.ie.IWebBrowser2;

public class InternetExplorer implements IBrowser {
	/**
	 * Get the browser interface associated with window.
	 * 
	 * @param window
	 *            The application window holding the property.
	 * @return The associated browser interface or null
	 */
	static protected IWebBrowser2 getBrowserInterface(IApplicationWindow window) {
		// Yields null when the window has no document control, so callers must handle a null
		// interface.
		StageDocumentControl control = StageDocumentControl
				.getControl(window);
		if (control == null) {
			return null;
		}
		return control.getWebBrowser();
	}

	static public void create(IApplicationWindow window) {
		// Returning here leaves the existing browser in place, so repeated calls keep the first
		// wrapper installed.
		if (Browser.get(window) != null) {
			// there is already a browser installed...
			return;
		}
		IWebBrowser2 ie = getBrowserInterface(window);
		if (ie == null) {
			return;
		}
		Browser.set(new InternetExplorer(ie), window);
	}

	private IWebBrowser2 browserInterface;

	public InternetExplorer(IWebBrowser2 browserInterface) {
		super();
		this.browserInterface = browserInterface;
	}

	public IWebBrowser2 getBrowserInterface() {
		return browserInterface;
	}

	public String getLocationName() {
		// The holder starts out holding null and the native call writes the name into it, so the
		// value is read after the call.
		IValueHolder nameHolder = new ObjectValueHolder(null);
		getBrowserInterface().getLocationName(nameHolder);
		return (String) nameHolder.get();
	}

	public String getLocationURL() {
		IValueHolder urlHolder = new ObjectValueHolder(null);
		getBrowserInterface().getLocationURL(urlHolder);
		return (String) urlHolder.get();
	}

	public void navigateBack() {
		getBrowserInterface().goBack();
	}

	public void navigateForward() {
		getBrowserInterface().goForward();
	}

	public void navigateHome() {
		getBrowserInterface().goHome();
	}

	public void navigateTo(String url) {
		// The four nulls leave the optional Navigate arguments unset: flags, target frame, post
		// data and headers.
		getBrowserInterface().navigate(url, null, null, null, null);
	}

	/**
	 * Navigate to <code>url</code> with POST data
	 * 
	 * @param url
	 * @param data
	 */
	public void postData(String url, byte[] data) {
		// Data goes in the fourth Navigate slot, the PostData argument, so the request carries it
		// as a POST body.
		getBrowserInterface().navigate(url, null, null, data, null);
	}

	public void quit() {
		getBrowserInterface().quit();
	}

	public void refresh() {
		getBrowserInterface().refresh();
	}

}
