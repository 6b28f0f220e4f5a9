// Stand-in for Windows: an in-memory registry, shared by the process, since Windows is not on
// these machines (see README).
package de.obvara.os.win.platformsdk.winreg;

import de.obvara.os.win.platformsdk.WinerrorException;

import java.util.Map;
import java.util.TreeMap;

/**
 * A registry key. Names match ignoring case, and a key name may be a path of several keys separated
 * by a backslash. The access masks are accepted and not checked.
 */
public class Key {

	/** HKEY_CURRENT_USER */
	public static final Key KEY_CURRENT_USER = new Key();

	/** HKEY_LOCAL_MACHINE */
	public static final Key KEY_LOCAL_MACHINE = new Key();

	private final Map<String, Key> subKeys = new TreeMap<String, Key>(String.CASE_INSENSITIVE_ORDER);

	private final Map<String, Object> values = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);

	private Key lookup(String name, boolean create) throws NoSuchKeyException {
		Key key = this;
		// An empty name yields one empty part, so openKey throws and createKey adds a sub key
		// named by the empty string. On Windows, an empty sub key name opens the key itself.
		for (String part : name.split("\\\\")) {
			Key subKey = key.subKeys.get(part);
			if (subKey == null) {
				if (!create) {
					throw new NoSuchKeyException(name);
				}
				subKey = new Key();
				key.subKeys.put(part, subKey);
			}
			key = subKey;
		}
		return key;
	}

	/**
	 * Open an existing sub key.
	 */
	public Key openKey(String name, int access) throws WinerrorException {
		return lookup(name, false);
	}

	/**
	 * Open a sub key, creating each missing key along its path.
	 */
	public Key createKey(String name, int access) throws WinerrorException {
		return lookup(name, true);
	}

	/**
	 * @return The names of the direct sub keys.
	 */
	public String[] subKeyNames() throws WinerrorException {
		return subKeys.keySet().toArray(new String[0]);
	}

	/**
	 * @return The names of the values of this key.
	 */
	public String[] valueNames() throws WinerrorException {
		return values.keySet().toArray(new String[0]);
	}

	/**
	 * @return The object the value was set with.
	 */
	public Object queryValue(String name) throws WinerrorException {
		if (!values.containsKey(name)) {
			throw new NoSuchValueException(name);
		}
		return values.get(name);
	}

	/**
	 * Set a value, replacing the one of the same name.
	 */
	public void setValue(String name, Object value) throws WinerrorException {
		values.put(name, value);
	}

	/**
	 * Delete a sub key together with its content.
	 */
	public void deleteKey(String name) throws WinerrorException {
		int index = name.lastIndexOf('\\');
		Key parent = index < 0 ? this : lookup(name.substring(0, index), false);
		if (parent.subKeys.remove(name.substring(index + 1)) == null) {
			throw new NoSuchKeyException(name);
		}
	}

	/**
	 * Delete a value.
	 */
	public void deleteValue(String name) throws WinerrorException {
		if (!values.containsKey(name)) {
			throw new NoSuchValueException(name);
		}
		values.remove(name);
	}

	/**
	 * Release this handle. The stand-in holds nothing to release.
	 */
	public void close() throws WinerrorException {
	}
}
