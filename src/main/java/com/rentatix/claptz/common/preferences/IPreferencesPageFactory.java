package com.rentatix.claptz.common.preferences;

import org.eclipse.swt.widgets.Composite;

/**
 * A page of the preferences dialog.
 */
public interface IPreferencesPageFactory {

	/**
	 * @return The title of the page.
	 */
	String getTitle();

	/**
	 * Create the page's controls in <code>parent</code>, showing the stored preferences.
	 */
	void createControl(Composite parent);

	/**
	 * Store the preferences as the page's controls show them.
	 */
	void performOk();
}
