package de.obvara.registry.info;

import de.obvara.os.win.platformsdk.WinerrorException;
import de.obvara.os.win.platformsdk.winreg.Key;
import de.obvara.tools.expression.EvaluationException;
import de.obvara.tools.functor.Args;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;

/**
 * This class stores "installation information" for a registry {@link Key}. The
 * main purpose is to collect all required information for a package
 * installation to successfully perform such an installation in a selfheal way:
 * Each setup not only knows how to "install" the desired values but it knows
 * all the requirements to be installed and to be able to check back.
 *
 * This class binds dynamically to the related xml element using JAXB. This way
 * valid entries are limited by the xml schema.
 */
@XmlRootElement(name = "key")
@XmlAccessorType(XmlAccessType.NONE)
public class RiKey {

	@XmlElements(@XmlElement(name = "subKey"))
	private List<RiSubKey> subKeys;

	@XmlElements(@XmlElement(name = "value"))
	private List<RiValue> values;

	/**
	 * Check if this RiKey is installed in the given key.
	 *
	 * @param key
	 *            The key to check in
	 * @param args
	 *            an args parameter for generic functor like behavior
	 * @return {@code true} if this package requirement is installed and
	 *         {@code false} otherwise.
	 * @throws WinerrorException
	 * @throws EvaluationException
	 */
	public boolean matches(Key key, Args args) throws EvaluationException, WinerrorException {
		// A null list means the element had no such children. A definition with neither list
		// matches any key.
		if (subKeys != null) {
			for (RiSubKey riSubKey : subKeys) {
				// The first failing requirement ends the check. Subkeys are checked before values.
				if (!riSubKey.matchesInKey(key, args)) {
					return false;
				}
			}
		}
		if (values != null) {
			for (RiValue value : values) {
				if (!value.matchesInKey(key, args)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Applies subkeys first, then values, all relative to the given key. An exception stops the
	 * run partway and keeps the changes already made.
	 */
	public void register(Key key, Args args) throws EvaluationException, WinerrorException {
		if (subKeys != null) {
			for (RiSubKey riSubKey : subKeys) {
				riSubKey.registerInKey(key, args);
			}
		}
		if (values != null) {
			for (RiValue value : values) {
				value.registerInKey(key, args);
			}
		}
	}

	/**
	 * Uses the same order as register. Each sub key removes its own content before its own
	 * unregister functor runs.
	 */
	public void unregister(Key key, Args args) throws EvaluationException, WinerrorException {
		if (subKeys != null) {
			for (RiSubKey riSubKey : subKeys) {
				riSubKey.unregisterInKey(key, args);
			}
		}
		if (values != null) {
			for (RiValue value : values) {
				value.unregisterInKey(key, args);
			}
		}
	}

}
