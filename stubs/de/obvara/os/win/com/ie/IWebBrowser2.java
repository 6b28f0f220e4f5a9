// Stand-in for Windows: Internet Explorer's IWebBrowser2, without rendering and without network,
// since Windows is not on these machines (see README).
package de.obvara.os.win.com.ie;

import de.obvara.nativec.api.IValueHolder;
import de.obvara.os.win.platformsdk.WinerrorException;

import java.util.ArrayList;
import java.util.List;

/**
 * A browser that keeps the locations navigated to and moves through them as a browser does.
 */
public class IWebBrowser2 {

	private static final String HOME = "about:blank";

	/**
	 * @param clsctx
	 *            The COM class context; not used by the stand-in.
	 * @return A new browser.
	 */
	public static IWebBrowser2 createInstance(int clsctx) throws WinerrorException {
		return new IWebBrowser2();
	}

	private final List<String> history = new ArrayList<String>();

	private int current = -1;

	/**
	 * Go to <code>url</code>; the later locations in the history are dropped.
	 */
	public void navigate(String url, Object flags, Object targetFrameName, Object postData, Object headers) {
		// flags, targetFrameName, postData and headers are ignored here, unlike Internet Explorer,
		// which sends postData as a POST body.
		history.subList(current + 1, history.size()).clear();
		history.add(url);
		current++;
	}

	/**
	 * Go back one location, if there is one.
	 */
	public void goBack() {
		if (current > 0) {
			current--;
		}
	}

	/**
	 * Go forward one location, if there is one.
	 */
	public void goForward() {
		if (current < history.size() - 1) {
			current++;
		}
	}

	/**
	 * Go to the home page.
	 */
	public void goHome() {
		// Always about:blank here, whereas Internet Explorer goes to its configured home page.
		navigate(HOME, null, null, null, null);
	}

	/**
	 * Load the current location again; nothing to do without rendering.
	 */
	public void refresh() {
	}

	/**
	 * End the browser, forgetting its history.
	 */
	public void quit() {
		history.clear();
		current = -1;
	}

	/**
	 * Set <code>holder</code> to the last path segment of the current location, if there is one.
	 */
	public void getLocationName(IValueHolder holder) {
		if (current >= 0) {
			String url = history.get(current);
			holder.set(url.substring(url.lastIndexOf('/') + 1));
		}
	}

	/**
	 * Set <code>holder</code> to the URL of the current location, if there is one.
	 */
	public void getLocationURL(IValueHolder holder) {
		if (current >= 0) {
			holder.set(history.get(current));
		}
	}
}
