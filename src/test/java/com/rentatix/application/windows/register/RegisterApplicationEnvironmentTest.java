/*
 * Tests how RegisterApplicationEnvironment writes, detects and removes file and MIME associations
 * in the Windows registry, and how it reports failures. The static block registers three document
 * types: the two whose supplier returns true are expected in the registry, while txt is not. Key's
 * root keys are static and keep their contents for the whole JVM, so each test starts by deleting
 * Software under both roots. outputOf captures what the environment prints, and a JUL handler
 * captures what it logs.
 */
package com.rentatix.application.windows.register;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rentatix.claptz.stage.main.Stage;

import de.obvara.document.model.DocumentOutlet;
import de.obvara.os.win.platformsdk.WinerrorException;
import de.obvara.os.win.platformsdk.winreg.Key;
import de.obvara.os.win.platformsdk.winreg.NoSuchKeyException;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RegisterApplicationEnvironmentTest {

	/**
	 * Package-private because RegisterApplicationPreferencesTest reaches it through
	 * installApplication. It is also the path that RegisteredApplications names.
	 */
	static final String CAPABILITIES = "Software\\Viewer\\Capabilities";

	private static final String FILE_EXTS = "Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\FileExts";

	/**
	 * The ActiveX CLSID that getApplicationData is expected to return and that register writes for
	 * each MIME type.
	 */
	private static final String CLSID = "{0E5F2A4C-6B3D-4C6E-9F1A-2B7C8D9E0F11}";

	private static final Key HKLM = Key.KEY_LOCAL_MACHINE;

	static {
		// The supplier decides whether a type is integrated: vdoc, vpic and vpx (true) must reach
		// the registry, and txt (false) must not, as
		// registerWritesEveryIntegratedExtensionAndMimeType checks.
		DocumentOutlet.get().register(() -> true, new String[] { "vdoc" }, new String[] { "application/x-viewer" });
		DocumentOutlet.get().register(() -> true, new String[] { "vpic", "vpx" }, new String[] { "image/x-viewer" });
		DocumentOutlet.get().register(() -> false, new String[] { "txt" }, new String[] { "text/plain" });
	}

	private RegisterApplicationEnvironment environment;

	/**
	 * Empty the registry stand-in of what the tests write.
	 */
	static void clearRegistry() throws WinerrorException {
		// Every path the tests write starts with Software, and key names ignore case, so this also
		// removes SOFTWARE keys left by other tests. A missing key is expected when nothing was
		// written yet.
		for (Key root : new Key[] { Key.KEY_CURRENT_USER, HKLM }) {
			try {
				root.deleteKey("Software");
			} catch (NoSuchKeyException e) {
			}
		}
	}

	/**
	 * Do what the application's installer does: name the application under RegisteredApplications.
	 */
	static void installApplication(Key root) throws WinerrorException {
		root.createKey(CAPABILITIES, 0);
		// The value is named after the stage and holds the capabilities path.
		// IApplicationAssociationRegistrationUI looks up exactly this pair to find what to list.
		root.createKey("Software\\RegisteredApplications", 0).setValue(Stage.get().getName(), CAPABILITIES);
	}

	@BeforeEach
	void setUp() throws Exception {
		// Clearing must come first because the registry content outlives each test; otherwise
		// isRegistered would already be true at the start of
		// isRegisteredUntilAnotherProgramTakesAnExtension.
		clearRegistry();
		environment = new RegisterApplicationEnvironment();
	}

	/**
	 * Redirects System.out and System.err while action runs and returns their text as {out, err}.
	 * The finally block restores both streams even when action throws, so later tests print
	 * normally.
	 */
	private static String[] outputOf(Runnable action) {
		PrintStream out = System.out;
		PrintStream err = System.err;
		ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
		ByteArrayOutputStream errBytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(outBytes, true));
		System.setErr(new PrintStream(errBytes, true));
		try {
			action.run();
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		return new String[] { outBytes.toString(), errBytes.toString() };
	}

	@Test
	void registerWritesEveryIntegratedExtensionAndMimeType() throws Exception {
		// register gets HKLM, yet the checks below also expect Progid entries under HKCU's
		// FileExts, so that part is written to the current user whatever root is passed.
		environment.register(HKLM);
		Key classes = HKLM.openKey("Software\\Classes", 0);
		for (String extension : new String[] { ".vdoc", ".vpic", ".vpx" }) {
			assertEquals("Viewer.Document", classes.openKey(extension, 0).queryValue(""));
			// Opening the key is the whole check: openKey throws NoSuchKeyException when the
			// OpenWithList entry is missing.
			classes.openKey(extension + "\\OpenWithList\\viewer.exe", 0);
			assertEquals("Viewer.Document", Key.KEY_CURRENT_USER.openKey(FILE_EXTS + "\\" + extension, 0).queryValue("Progid"));
		}
		Key contentTypes = classes.openKey("MIME\\Database\\Content Type", 0);
		// Key keeps sub keys sorted ignoring case, so the expected order is fixed. text/plain must
		// be absent because its type is not integrated.
		assertArrayEquals(new String[] { "application/x-viewer", "image/x-viewer" }, contentTypes.subKeyNames());
		assertEquals(CLSID, contentTypes.openKey("image/x-viewer", 0).queryValue("CLSID"));
		// No key at all is created for the non-integrated txt extension.
		assertThrows(NoSuchKeyException.class, () -> classes.openKey(".txt", 0));
	}

	@Test
	void isRegisteredUntilAnotherProgramTakesAnExtension() throws Exception {
		assertFalse(environment.isRegistered(HKLM));
		environment.register(HKLM);
		assertTrue(environment.isRegistered(HKLM));
		// Changing the default value of a single extension is enough to make the whole
		// registration count as not registered.
		HKLM.openKey("Software\\Classes\\.vpx", 0).setValue("", "Other.Document");
		assertFalse(environment.isRegistered(HKLM));
	}

	@Test
	void unregisterRemovesOurEntriesAndKeepsChangedOnes() throws Exception {
		environment.register(HKLM);
		HKLM.openKey("Software\\Classes\\.vpx", 0).setValue("", "Other.Document");
		environment.unregister(HKLM);
		Key classes = HKLM.openKey("Software\\Classes", 0);
		// .vdoc and .vpic are gone, while .vpx is kept because its default value no longer names
		// Viewer.Document. The emptied MIME chain itself remains.
		assertArrayEquals(new String[] { ".vpx", "MIME" }, classes.subKeyNames());
		// The kept .vpx key loses the OpenWithList sub key written by register, but keeps the
		// other program's default value.
		assertArrayEquals(new String[0], classes.openKey(".vpx", 0).subKeyNames());
		assertEquals("Other.Document", classes.openKey(".vpx", 0).queryValue(""));
		assertArrayEquals(new String[0], classes.openKey("MIME\\Database\\Content Type", 0).subKeyNames());
		// Unregistering from HKLM also empties the HKCU FileExts entries that register wrote.
		assertArrayEquals(new String[0], Key.KEY_CURRENT_USER.openKey(FILE_EXTS, 0).subKeyNames());
	}

	@Test
	void registerCapabilitiesWritesMimeAssociationsOnlyWithAnActiveXProgID() throws Exception {
		// registerCapabilities takes only a path, and the checks read it back below HKLM.
		HKLM.createKey(CAPABILITIES, 0);
		environment.registerCapabilities(CAPABILITIES);
		Key capabilities = HKLM.openKey(CAPABILITIES, 0);
		assertEquals("Viewer.Document", capabilities.openKey("FileAssociations", 0).queryValue(".vpx"));
		assertEquals("Viewer.Control", capabilities.openKey("MIMEAssociations", 0).queryValue("image/x-viewer"));

		HKLM.deleteKey(CAPABILITIES + "\\MIMEAssociations");
		// getApplicationData must return the data the environment itself uses, since clearing the
		// ActiveX ProgID here changes what the next registerCapabilities writes. Deleting
		// MIMEAssociations first makes its absence below prove that the second call did not write
		// it.
		environment.getApplicationData().setActiveXProgramID("");
		environment.registerCapabilities(CAPABILITIES);
		assertThrows(NoSuchKeyException.class, () -> capabilities.openKey("MIMEAssociations", 0));
	}

	@Test
	void checkOnStartupHoldsOnlyForARegisteredApplication() throws Exception {
		environment.setCheckOnStartup(true);
		// The flag set above is stored but reads false while the application is not registered.
		assertFalse(environment.isApplicationRegistered());
		assertFalse(environment.isCheckOnStartup());
		installApplication(HKLM);
		assertTrue(environment.isApplicationRegistered());
		// After installApplication the stored true becomes visible without setting it again.
		assertTrue(environment.isCheckOnStartup());
		environment.setCheckOnStartup(false);
		// A new environment reads false, so the setting outlives the instance it was made on.
		assertFalse(new RegisterApplicationEnvironment().isCheckOnStartup());
	}

	@Test
	void openDefaultProgramsLaunchesOnlyForARegisteredApplication() throws Exception {
		String[] output = outputOf(environment::openDefaultPrograms);
		// Without an installed application, the failure is reported on standard error as "Internal
		// Error: ..." and nothing is printed on standard output.
		assertTrue(output[1].startsWith("Internal Error: "), output[1]);
		assertEquals("", output[0]);

		installApplication(HKLM);
		environment.registerCapabilities(CAPABILITIES);
		output = outputOf(environment::openDefaultPrograms);
		// Entries are printed as "name -> value", one per value under FileAssociations and
		// MIMEAssociations.
		assertTrue(output[0].contains(".vdoc -> Viewer.Document"), output[0]);
		assertTrue(output[0].contains("application/x-viewer -> Viewer.Control"), output[0]);
	}

	@Test
	void aRegistryErrorIsReported() {
		// An association whose register always fails, used to see how updateRegistry reports a
		// WinerrorException.
		DocumentAssociation failing = new DocumentAssociation(() -> true) {
			public void register(Key root) throws WinerrorException {
				throw new WinerrorException("access denied");
			}

			public void unregister(Key root) {
			}
		};
		String[] output = outputOf(() -> environment.updateRegistry(Map.of(failing, true), HKLM));
		// The report goes to standard error as a fixed prefix followed by the exception's message.
		// trim removes the line end.
		assertEquals("Registration: The registry could not be updated: access denied", output[1].trim());
	}

	@Test
	void anExtensionElementWithoutValueIsLoggedAndSkipped() {
		List<LogRecord> records = new ArrayList<LogRecord>();
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				records.add(record);
			}

			public void flush() {
			}

			public void close() {
			}
		};
		// The handler listens on the JUL logger named after PACKAGE's package and is removed in
		// finally, so it collects records from getApplicationData only.
		Logger logger = Logger.getLogger(PACKAGE.class.getPackageName());
		logger.addHandler(handler);
		ApplicationRegistrationData data;
		try {
			data = environment.getApplicationData();
		} finally {
			logger.removeHandler(handler);
		}
		assertEquals("viewer.exe", data.getExecutableName());
		assertEquals("Viewer.Document", data.getProgramID());
		assertEquals(CLSID, data.getActiveXCLSID());
		assertEquals("Viewer.Control", data.getActiveXProgramID());
		// Exactly one record is expected: an AXPROGID element without a value is skipped, yet the
		// ActiveX ProgID above is still Viewer.Control.
		assertEquals(1, records.size());
		assertEquals("extension point 'com.rentatix.application.windows.applicationdata', element 'AXPROGID': "
				+ "missing attribute 'value'", records.get(0).getMessage());
	}
}
