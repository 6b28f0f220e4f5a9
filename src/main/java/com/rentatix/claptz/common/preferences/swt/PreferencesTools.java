/*
 * Builds and runs a modal SWT dialog with one tab per page factory and OK and Cancel buttons, and
 * blocks the caller in its own event loop until the shell is disposed. OK asks every factory to
 * store its page before closing. Cancel, like closing the window, only closes.
 */
package com.rentatix.claptz.common.preferences.swt;

import com.rentatix.claptz.common.preferences.IPreferencesPageFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

/**
 * The preferences dialog.
 */
public class PreferencesTools {

	/**
	 * Show the modal preferences dialog with a tab for each page, and return once it is closed. OK
	 * stores each page, Cancel stores nothing.
	 * 
	 * @param parent
	 *            The parent shell, or null for a dialog of its own.
	 * @param pageId
	 *            The class name of the page factory shown first; the first page if none matches.
	 * @param factories
	 *            The pages.
	 */
	public static void openPreferences(Shell parent, String pageId, IPreferencesPageFactory[] factories) {
		Display display = parent == null ? Display.getDefault() : parent.getDisplay();
		int style = SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL;
		Shell shell = parent == null ? new Shell(display, style) : new Shell(parent, style);
		// The layout has two equal columns: the tab folder spans both, and the OK and Cancel
		// buttons take one each below it.
		shell.setLayout(new GridLayout(2, true));
		TabFolder folder = new TabFolder(shell, SWT.NONE);
		folder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		for (IPreferencesPageFactory factory : factories) {
			TabItem item = new TabItem(folder, SWT.NONE);
			item.setText(factory.getTitle());
			Composite page = new Composite(folder, SWT.NONE);
			page.setLayout(new GridLayout());
			factory.createControl(page);
			item.setControl(page);
			// Pages are compared by class name. If several factories match, the last one's tab
			// ends up selected; with no match, the folder keeps its first tab.
			if (factory.getClass().getName().equals(pageId)) {
				folder.setSelection(item);
			}
		}
		Button ok = new Button(shell, SWT.PUSH);
		ok.setText(SWT.getMessage("SWT_OK"));
		ok.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false));
		ok.addListener(SWT.Selection, event -> {
			for (IPreferencesPageFactory factory : factories) {
				factory.performOk();
			}
			shell.close();
		});
		Button cancel = new Button(shell, SWT.PUSH);
		cancel.setText(SWT.getMessage("SWT_Cancel"));
		cancel.addListener(SWT.Selection, event -> shell.close());
		shell.setDefaultButton(ok);
		shell.pack();
		shell.open();
		// Events are run here, so the method returns only after the shell is closed and disposed,
		// sleeping whenever no event is waiting.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}
}
