package com.rentatix.application.browser;

/**
 * The browser of an application window.
 */
public interface IBrowser {

	/**
	 * @return The name of the current location.
	 */
	String getLocationName();

	/**
	 * @return The URL of the current location.
	 */
	String getLocationURL();

	/**
	 * Go back in the history.
	 */
	void navigateBack();

	/**
	 * Go forward in the history.
	 */
	void navigateForward();

	/**
	 * Go to the home page.
	 */
	void navigateHome();

	/**
	 * Go to <code>url</code>.
	 */
	void navigateTo(String url);

	/**
	 * End the browser.
	 */
	void quit();

	/**
	 * Load the current location again.
	 */
	void refresh();
}
