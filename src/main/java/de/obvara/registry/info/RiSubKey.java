/*
 * Describes one subkey whose name is a template evaluated against the caller's Args, and which
 * carries the nested subkey and value lists inherited from RiKey. Registration runs the optional
 * register functor on the parent key first, then registers nested entries inside the subkey.
 * Unregistration runs in reverse order: nested entries first, then the unregister functor on the
 * parent key.
 */
package de.obvara.registry.info;

import de.obvara.os.win.platformsdk.WinerrorException;
import de.obvara.os.win.platformsdk.winreg.Key;
import de.obvara.os.win.platformsdk.winreg.NoSuchKeyException;
import de.obvara.registry.RegistryTools;
import de.obvara.tools.expression.EvaluationException;
import de.obvara.tools.expression.TemplateEvaluator;
import de.obvara.tools.functor.Args;
import de.obvara.tools.functor.FunctorException;
import de.obvara.tools.functor.IBaseFunctor;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Definition of the installation requirements for a sub key.
 * 
 * This class binds dynamically to the related xml element using JAXB. This way valid entries are limited by the xml schema.
 *
 */
@XmlAccessorType(XmlAccessType.NONE)
public class RiSubKey extends RiKey {

	@XmlAttribute
	private String name;

	/**
	 * Null means a missing subkey raises NoSuchKeyException. True means the subkey must be
	 * missing. False makes a missing subkey a mismatch rather than an exception.
	 */
	@XmlAttribute
	private Boolean absent;

	/**
	 * Performed on the parent key before the subkey is opened. Without it, registerInKey only
	 * descends into a subkey that already exists.
	 */
	@XmlElement
	@XmlJavaTypeAdapter(KeyFunctorAdapter.class)
	private IBaseFunctor<Void> register;

	@XmlElement
	@XmlJavaTypeAdapter(KeyFunctorAdapter.class)
	private IBaseFunctor<Void> unregister;

	public String evaluateName(Args args) throws EvaluationException {
		return (String) TemplateEvaluator.get().evaluate(name, args);
	}

	/**
	 * When the subkey is missing, the absent attribute decides the result. Without that attribute,
	 * the NoSuchKeyException propagates. An existing subkey never matches absent="true".
	 */
	public boolean matchesInKey(Key key, Args args) throws EvaluationException, WinerrorException {
		Key subKey;
		try {
			// 131097 = KEY_READ
			subKey = key.openKey(evaluateName(args), 131097);
			try {
				return !Boolean.TRUE.equals(absent) && super.matches(subKey, args);
			} finally {
				RegistryTools.close(subKey);
			}
		} catch (NoSuchKeyException e) {
			if (absent != null) {
				return absent;
			}
			throw e;
		}
	}

	public void unregisterInKey(Key key, Args args) throws EvaluationException, WinerrorException {
		Key subKey;
		try {
			// 131103 = KEY_READ | KEY_SET_VALUE | KEY_CREATE_SUB_KEY
			subKey = key.openKey(evaluateName(args), 131103);
			try {
				// Inherited RiKey.unregister clears nested subkeys and values before the functor
				// below acts on the parent. A missing subkey skips this step silently.
				unregister(subKey, args);
			} finally {
				RegistryTools.close(subKey);
			}
		} catch (NoSuchKeyException e) {
		}
		if (unregister != null) {
			try {
				unregister.perform(key, this, args);
			} catch (FunctorException e) {
				// Functors wrap failures in FunctorException, and the cause is rethrown unwrapped
				// so callers see the original exception. A null cause or a cause of any other
				// checked type ends in InternalError.
				Throwable cause = e.getCause();
				if (cause instanceof EvaluationException) {
					throw (EvaluationException) cause;
				}
				if (cause instanceof WinerrorException) {
					throw (WinerrorException) cause;
				}
				if (cause instanceof Error) {
					throw (Error) cause;
				}
				if (cause instanceof RuntimeException) {
					throw (RuntimeException) cause;
				}
				throw new InternalError();
			}
		}
	}

	public void registerInKey(Key key, Args args) throws EvaluationException, WinerrorException {
		if (register != null) {
			try {
				register.perform(key, this, args);
			} catch (FunctorException e) {
				Throwable cause = e.getCause();
				if (cause instanceof EvaluationException) {
					throw (EvaluationException) cause;
				}
				if (cause instanceof WinerrorException) {
					throw (WinerrorException) cause;
				}
				if (cause instanceof Error) {
					throw (Error) cause;
				}
				if (cause instanceof RuntimeException) {
					throw (RuntimeException) cause;
				}
				throw new InternalError();
			}
		}
		Key subKey;
		try {
			// 131103 = KEY_READ | KEY_SET_VALUE | KEY_CREATE_SUB_KEY
			subKey = key.openKey(evaluateName(args), 131103);
			try {
				register(subKey, args);
			} finally {
				RegistryTools.close(subKey);
			}
		} catch (NoSuchKeyException e) {
		}
	}

}
