/*
 * Checks that InternetExplorer.create attaches one browser to a window that has a
 * StageDocumentControl, and none to a window without one. It then drives that browser through
 * navigation, history, home, refresh and a post, checking the URL and the name after each step.
 */
package com.rentatix.application.windows.ie;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.rentatix.activedoc.StageDocumentControl;
import com.rentatix.application.browser.Browser;
import com.rentatix.application.browser.IBrowser;
import com.rentatix.claptz.application.model.IApplicationWindow;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class InternetExplorerTest {

	/**
	 * Each call returns a window with its own empty property map, so the two tests share no window
	 * state.
	 */
	private static IApplicationWindow newWindow() {
		Map<String, Object> properties = new HashMap<String, Object>();
		return new IApplicationWindow() {
			public Object getProperty(String name) {
				return properties.get(name);
			}

			public void setProperty(String name, Object value) {
				properties.put(name, value);
			}
		};
	}

	private static void assertLocation(IBrowser browser, String url, String name) {
		assertEquals(url, browser.getLocationURL());
		assertEquals(name, browser.getLocationName());
	}

	@Test
	void browsesThroughTheWindowsControl() throws Exception {
		IApplicationWindow window = newWindow();
		// The control is created only for its effect on the window.
		// aWindowWithoutControlGetsNoBrowser shows that without it, create leaves Browser.get
		// returning null.
		new StageDocumentControl(window);
		InternetExplorer.create(window);
		IBrowser browser = Browser.get(window);
		// A second create on the same window must keep the existing browser instead of replacing
		// it, which the following assertSame checks.
		InternetExplorer.create(window);
		assertSame(browser, Browser.get(window));

		browser.navigateTo("http://docs.example/guide/first.html");
		browser.navigateTo("http://docs.example/guide/second.html");
		// The location name is the last path segment of the URL, here "second.html" from
		// .../guide/second.html.
		assertLocation(browser, "http://docs.example/guide/second.html", "second.html");
		browser.navigateBack();
		assertLocation(browser, "http://docs.example/guide/first.html", "first.html");
		browser.navigateForward();
		assertLocation(browser, "http://docs.example/guide/second.html", "second.html");
		// navigateHome moves to about:blank, and refresh then must leave the location unchanged.
		browser.navigateHome();
		browser.refresh();
		// about:blank contains no slash, so its name is the whole URL. postData is reached through
		// the cast because IBrowser lacks it, and the posted URL then becomes the current
		// location, named "search".
		assertLocation(browser, "about:blank", "about:blank");
		((InternetExplorer) browser).postData("http://docs.example/search", "q=manual".getBytes());
		assertLocation(browser, "http://docs.example/search", "search");
	}

	@Test
	void aWindowWithoutControlGetsNoBrowser() {
		IApplicationWindow window = newWindow();
		InternetExplorer.create(window);
		// Without a StageDocumentControl, create must leave the window without any browser rather
		// than fail.
		assertNull(Browser.get(window));
	}
}
