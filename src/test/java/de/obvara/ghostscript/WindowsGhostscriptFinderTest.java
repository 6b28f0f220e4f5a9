/*
 * Tests how WindowsGhostscriptFinder picks the Ghostscript DLL and lib paths from product and
 * version keys under HKLM\SOFTWARE. A handler on the package's JUL logger collects records so the
 * warning for a failed detection can be checked. setUp creates SOFTWARE and tearDown removes only
 * the two product keys, because the registry content persists between tests.
 */
package de.obvara.ghostscript;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.obvara.os.win.platformsdk.winreg.Key;
import de.obvara.os.win.platformsdk.winreg.NoSuchKeyException;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WindowsGhostscriptFinderTest {

	private final List<LogRecord> records = new ArrayList<LogRecord>();

	private final Handler handler = new Handler() {
		public void publish(LogRecord record) {
			records.add(record);
		}

		public void flush() {
		}

		public void close() {
		}
	};

	/**
	 * The same name as the finder's package, which is where a logger made by ILogger.get for a
	 * class in that package logs.
	 */
	private final Logger logger = Logger.getLogger("de.obvara.ghostscript");

	@BeforeEach
	void setUp() throws Exception {
		logger.addHandler(handler);
		// The product keys are created below this by install, and the test without Ghostscript
		// runs with SOFTWARE present but empty of products.
		Key.KEY_LOCAL_MACHINE.createKey("SOFTWARE", 0);
	}

	@AfterEach
	void tearDown() throws Exception {
		logger.removeHandler(handler);
		// A missing product key is expected, because each test installs only some of the products.
		for (String product : new String[] { "GPL Ghostscript", "AFPL Ghostscript" }) {
			try {
				Key.KEY_LOCAL_MACHINE.deleteKey("SOFTWARE\\" + product);
			} catch (NoSuchKeyException e) {
			}
		}
	}

	/**
	 * Writes GS_DLL and GS_LIB under SOFTWARE\product\version with the version in each path, so an
	 * assertion on the path shows which version was chosen. For example, version 9.50 gives
	 * C:\gs9.50\gsdll64.dll.
	 */
	private static void install(String product, String version) throws Exception {
		Key key = Key.KEY_LOCAL_MACHINE.createKey("SOFTWARE\\" + product + "\\" + version, 0);
		key.setValue("GS_DLL", "C:\\gs" + version + "\\gsdll64.dll");
		key.setValue("GS_LIB", "C:\\gs" + version + "\\lib");
	}

	@Test
	void findsTheGreatestGplVersion() throws Exception {
		install("GPL Ghostscript", "9.27");
		// The versions are installed out of order, and 9.50 must win over both 9.27 and 9.05.
		install("GPL Ghostscript", "9.50");
		install("GPL Ghostscript", "9.05");
		// The AFPL version is ignored whenever a GPL version is present.
		install("AFPL Ghostscript", "8.54");
		GhostscriptSettings settings = new WindowsGhostscriptFinder().findGhostscriptSettings();
		assertEquals("C:\\gs9.50\\gsdll64.dll", settings.getDll());
		assertEquals("C:\\gs9.50\\lib", settings.getLib());
	}

	@Test
	void fallsBackToAfplWithoutGpl() throws Exception {
		install("AFPL Ghostscript", "8.54");
		assertEquals("C:\\gs8.54\\lib", new WindowsGhostscriptFinder().findGhostscriptSettings().getLib());
	}

	@Test
	void withoutGhostscriptLogsTheFailedDetection() {
		// With no product installed, the result is null and a WARNING names AFPL Ghostscript, the
		// product whose failed lookup is reported.
		assertNull(new WindowsGhostscriptFinder().findGhostscriptSettings());
		assertTrue(records.stream().anyMatch(record -> record.getLevel() == Level.WARNING
				&& record.getMessage().equals("ghostscript windows AFPL Ghostscript autodetection failed")));
	}
}
