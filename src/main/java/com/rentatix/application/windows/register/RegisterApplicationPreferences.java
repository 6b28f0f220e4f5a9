/*
 * Shows a single check box for the check-on-startup setting of RegisterApplicationEnvironment; the
 * box is filled from that setting when the page is built and written back on OK.
 */
package com.rentatix.application.windows.register;

import com.rentatix.claptz.common.preferences.IPreferencesPageFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * The preferences page of the registration: whether to check it on startup.
 */
public class RegisterApplicationPreferences implements IPreferencesPageFactory {

	private Button checkOnStartup;

	public String getTitle() {
		return PACKAGE.Messages.getString("RegisterApplicationPreferences.Title");
	}

	public void createControl(Composite parent) {
		checkOnStartup = new Button(parent, SWT.CHECK);
		checkOnStartup.setText(PACKAGE.Messages.getString("RegisterApplicationPreferences.CheckOnStartup"));
		checkOnStartup.setSelection(RegisterApplicationEnvironment.get().isCheckOnStartup());
	}

	public void performOk() {
		// Reads the box made in createControl, so performOk is valid only after createControl has
		// run, which the preferences dialog ensures.
		RegisterApplicationEnvironment.get().setCheckOnStartup(checkOnStartup.getSelection());
	}
}
