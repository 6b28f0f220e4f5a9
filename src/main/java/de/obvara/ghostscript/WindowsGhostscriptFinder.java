/*
 * Finds an installed Ghostscript on Windows through the local machine registry: under SOFTWARE it
 * tries the GPL Ghostscript key and then AFPL Ghostscript, picks the greatest version subkey and
 * copies its GS_DLL and GS_LIB values into a GhostscriptSettings. Every failure inside a lookup
 * yields null, and each opened key is closed in a finally block.
 */
package de.obvara.ghostscript;

import de.obvara.os.win.platformsdk.winreg.Key;
import de.obvara.registry.RegistryTools;
import de.obvara.tools.yalf.api.ILogger;
import de.obvara.tools.yalf.api.Level;

public class WindowsGhostscriptFinder implements IGhostscriptFinder {

	private static final ILogger Log = PACKAGE.Log;

	public WindowsGhostscriptFinder() {
		super();
	}

	/*
	 * Determine the latest GPL or AFPL Ghostscript via registry if installed.
	 */
	protected GhostscriptSettings findGhostscript(Key SOFTWARE, String keyPrefix) {
		Log.log(Level.INFO, "ghostscript windows autodetection " + keyPrefix);
		Key GS = null;
		Key GS_latest = null;
		try {
			// 131097 = KEY_READ
			GS = SOFTWARE.openKey(keyPrefix, 131097);
			String verLatest = null;
			// Picks the greatest subkey name: a longer major part wins, so "10.01" wins over
			// "9.50"; else plain string comparison, so "9.50" wins over "9.27".
			for (String ver : GS.subKeyNames()) {
				if (verLatest == null) {
					verLatest = ver;
				} else {
					// The appended dot makes a name without dots count its whole length as the
					// major part: "10" against "9.50" gives 2 - 1 = 1, so "10" wins.
					int major = (ver + ".").indexOf('.') - (verLatest + ".").indexOf('.');
					if (major > 0 || major == 0 && verLatest.compareTo(ver) < 0) {
						verLatest = ver;
					}
				}
			}
			GS_latest = GS.openKey(verLatest, 131097);
			// A value of another type throws ClassCastException, which the catch turns into a null
			// result.
			String GS_DLL = (String) GS_latest.queryValue("GS_DLL");
			String GS_LIB = (String) GS_latest.queryValue("GS_LIB");
			GhostscriptSettings settings = new GhostscriptSettings();
			settings.setDll(GS_DLL);
			settings.setLib(GS_LIB);
			Log.log(Level.INFO, "ghostscript windows autodetection " + keyPrefix + " library at " + GS_DLL);
			Log.log(Level.INFO, "ghostscript windows autodetection " + keyPrefix + " includes at " + GS_LIB);
			return settings;
		} catch (Exception e) {
			Log.log(Level.WARN, "ghostscript windows " + keyPrefix + " autodetection failed");
			return null;
		} finally {
			RegistryTools.close(GS);
			RegistryTools.close(GS_latest);
		}
	}

	@Override
	public GhostscriptSettings findGhostscriptSettings() {
		Key SOFTWARE = null;
		try {
			// 131097 = KEY_READ
			SOFTWARE = Key.KEY_LOCAL_MACHINE.openKey("SOFTWARE", 131097);
			// try GPL
			GhostscriptSettings settings = findGhostscript(SOFTWARE, "GPL Ghostscript");
			// try AFPL
			if (settings == null) {
				// AFPL is consulted only when the GPL lookup returned null, whatever the versions.
				settings = findGhostscript(SOFTWARE, "AFPL Ghostscript");
			}
			return settings;
		} catch (Exception e) {
			return null;
		} finally {
			RegistryTools.close(SOFTWARE);
		}
	}
}
