// Stand-in for Windows: the Default Programs dialog, printing instead of showing, since Windows is
// not on these machines (see README).
package de.obvara.os.win.com.shobjidl;

import de.obvara.os.win.platformsdk.WinerrorException;
import de.obvara.os.win.platformsdk.winreg.Key;
import de.obvara.os.win.platformsdk.winreg.NoSuchKeyException;

/**
 * Shows the associations that a registered application offers.
 */
public class IApplicationAssociationRegistrationUI {

	/**
	 * @param clsctx
	 *            The COM class context; not used by the stand-in.
	 * @return A new dialog.
	 */
	public static IApplicationAssociationRegistrationUI createInstance(int clsctx) throws WinerrorException {
		return new IApplicationAssociationRegistrationUI();
	}

	/**
	 * Print the file and MIME associations listed under the capabilities key that the value
	 * <code>appName</code> under <code>Software\RegisteredApplications</code> names.
	 * 
	 * @throws WinerrorException
	 *             if neither HKLM nor HKCU holds such a value.
	 */
	public void launchAdvancedAssociationUI(String appName) throws WinerrorException {
		for (Key root : new Key[] { Key.KEY_LOCAL_MACHINE, Key.KEY_CURRENT_USER }) {
			Object capabilities;
			try {
				capabilities = root.openKey("Software\\RegisteredApplications", 131097).queryValue(appName);
			} catch (WinerrorException e) {
				continue;
			}
			Key key = root.openKey((String) capabilities, 131097);
			System.out.println("Default Programs of " + appName + ":");
			print(key, "FileAssociations");
			print(key, "MIMEAssociations");
			return;
		}
		throw new WinerrorException("application " + appName + " is not registered");
	}

	private static void print(Key capabilities, String name) throws WinerrorException {
		Key key;
		try {
			key = capabilities.openKey(name, 131097);
		} catch (NoSuchKeyException e) {
			return;
		}
		for (String valueName : key.valueNames()) {
			System.out.println("  " + valueName + " -> " + key.queryValue(valueName));
		}
	}

	/**
	 * Release the dialog. The stand-in holds nothing to release.
	 */
	public void release() {
	}
}
