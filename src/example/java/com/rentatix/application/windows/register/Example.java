/*
 * Runs the registration and browsing pieces end to end. It declares one document type, registers
 * it for the current user and prints the check before and after. It builds a window whose
 * properties live in a local map, attaches a document control and a browser to it, and navigates.
 * Only with the argument preferences does it write a registered-applications entry and open the
 * preferences page.
 */
package com.rentatix.application.windows.register;

import com.rentatix.activedoc.StageDocumentControl;
import com.rentatix.application.browser.Browser;
import com.rentatix.application.browser.IBrowser;
import com.rentatix.application.windows.ie.InternetExplorer;
import com.rentatix.claptz.application.model.IApplicationWindow;
import com.rentatix.claptz.stage.main.Stage;

import de.obvara.document.model.DocumentOutlet;
import de.obvara.os.win.platformsdk.winreg.Key;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays the application that uses this library: its data (declared in META-INF/extensions.xml), its
 * document type and its window. It lives in the package of RegisterApplicationEnvironment, whose
 * registration check and preferences page are for the application's own code.
 */
public class Example {

	/**
	 * Register the document type for the current user and print whether the registration is
	 * complete; browse in a window; with the argument <code>preferences</code>, open the
	 * registration preferences page.
	 */
	public static void main(String[] args) throws Exception {
		// The lambda is the IDocumentType, answering true from isIntegrate; the extension is given
		// without its leading dot, as DocumentOutlet expects.
		DocumentOutlet.get().register(() -> true, new String[] { "vdoc" }, new String[] { "application/x-viewer" });
		RegisterApplicationEnvironment environment = new RegisterApplicationEnvironment();
		System.out.println("registered before: " + environment.isRegistered(Key.KEY_CURRENT_USER));
		environment.register(Key.KEY_CURRENT_USER);
		System.out.println("registered after: " + environment.isRegistered(Key.KEY_CURRENT_USER));

		Map<String, Object> properties = new HashMap<String, Object>();
		IApplicationWindow window = new IApplicationWindow() {
			public Object getProperty(String name) {
				return properties.get(name);
			}

			public void setProperty(String name, Object value) {
				properties.put(name, value);
			}
		};
		// The result is not kept, because the constructor attaches the control to the window,
		// where getControl finds it again.
		new StageDocumentControl(window);
		InternetExplorer.create(window);
		// Browser.get answers null unless an IBrowser has already been attached to the window
		// under Browser's property name.
		IBrowser browser = Browser.get(window);
		browser.navigateTo("https://docs.example/viewer/manual.html");
		System.out.println("browsing: " + browser.getLocationURL() + " (" + browser.getLocationName() + ")");

		// The length check comes first, so that a run without arguments skips the block.
		if (args.length > 0 && args[0].equals("preferences")) {
			// what the application's installer writes: the preference only holds for a registered
			// application
			Key.KEY_CURRENT_USER.createKey("Software\\RegisteredApplications", 0).setValue(Stage.get().getName(),
					"Software\\Viewer\\Capabilities");
			environment.openPreferencesPage();
			System.out.println("check on startup: " + environment.isCheckOnStartup());
		}
	}
}
