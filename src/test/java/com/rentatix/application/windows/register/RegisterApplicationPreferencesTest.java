/*
 * Opens the registration preferences dialog twice and answers it from a runnable queued on the SWT
 * display. The runnable reads the check box, sets it and presses OK or Cancel. The test checks
 * that the page shows the stored check-on-startup flag and stores the box only when OK is pressed.
 */
package com.rentatix.application.windows.register;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.obvara.os.win.platformsdk.winreg.Key;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

class RegisterApplicationPreferencesTest {

	/**
	 * Depth-first search of the widget tree. With a null text it returns the first check box
	 * found; otherwise it returns the first button whose label equals text. It returns null when
	 * nothing matches.
	 */
	private static Button find(Composite parent, String text) {
		for (Control child : parent.getChildren()) {
			if (child instanceof Button && (text == null ? (child.getStyle() & SWT.CHECK) != 0
					: text.equals(((Button) child).getText()))) {
				return (Button) child;
			}
			Button found = child instanceof Composite ? find((Composite) child, text) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Once the dialog is open: note the check box's state, set it to <code>selection</code>, and
	 * press the button <code>buttonText</code>.
	 */
	private static boolean[] answerDialog(boolean selection, String buttonText) {
		// A one-element array, because the lambda cannot assign a local; the caller reads shown[0]
		// only after openPreferencesPage has returned.
		boolean[] shown = new boolean[1];
		// Queued before the dialog opens; it can only run once openPreferencesPage runs the event
		// loop, which is then while the dialog is open. It takes the first shell to be the dialog.
		Display.getDefault().asyncExec(() -> {
			Shell shell = Display.getDefault().getShells()[0];
			Button checkBox = find(shell, null);
			shown[0] = checkBox.getSelection();
			checkBox.setSelection(selection);
			find(shell, buttonText).notifyListeners(SWT.Selection, new Event());
		});
		return shown;
	}

	@Test
	void thePageStoresTheCheckBoxOnOkOnly() throws Exception {
		RegisterApplicationEnvironmentTest.clearRegistry();
		// The application is installed under HKCU, not HKLM, so isCheckOnStartup must also accept
		// a registration for the current user.
		RegisterApplicationEnvironmentTest.installApplication(Key.KEY_CURRENT_USER);
		RegisterApplicationEnvironment environment = new RegisterApplicationEnvironment();
		environment.setCheckOnStartup(true);

		// SWT.getMessage gives the button label in the current locale, so the buttons are found
		// whatever language SWT uses.
		boolean[] shown = answerDialog(false, SWT.getMessage("SWT_OK"));
		environment.openPreferencesPage();
		// The dialog showed the stored true, and pressing OK stored the false set on the box.
		assertTrue(shown[0]);
		assertFalse(environment.isCheckOnStartup());

		// Sets the box to true and cancels, so the stored false must survive.
		shown = answerDialog(true, SWT.getMessage("SWT_Cancel"));
		environment.openPreferencesPage();
		// The dialog opened with false, the value stored by OK the first time.
		assertFalse(shown[0]);
		assertFalse(environment.isCheckOnStartup());
	}
}
