package de.obvara.registry.info;

import de.obvara.os.win.platformsdk.WinerrorException;
import de.obvara.os.win.platformsdk.winreg.Key;
import de.obvara.os.win.platformsdk.winreg.NoSuchKeyException;
import de.obvara.tools.expression.EvaluationException;
import de.obvara.tools.functor.Args;
import de.obvara.tools.functor.FunctorException;
import de.obvara.tools.functor.FunctorExecutionException;
import de.obvara.tools.functor.IBaseFunctor;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;

import java.util.HashMap;
import java.util.Map;

/**
 * This class manages a set of functor instances for {@link Key} modifications
 * while package registry information is installed or removed.
 * 
 * This class binds dynamically to the related xml element using JAXB. This way
 * valid entries are limited by the xml schema.
 */
@XmlAccessorType(XmlAccessType.NONE)
public class KeyFunctors {

	/**
	 * The two names accepted in the "functor" attribute of a sub key element.
	 */
	private static final String NAME_DELETE = "delete";

	private static final String NAME_CREATE = "create";

	/**
	 * Generic functor abstraction for {@link Key} modifications.
	 */
	private abstract static class KeyFunctor implements IBaseFunctor<Void> {

		/**
		 * Perform the real functor business not bothering about the generic
		 * param passing.
		 * 
		 * @param key
		 * @param riSubKey
		 * @param args
		 * @throws FunctorException
		 */
		protected abstract void basicPerform(Key key, RiSubKey riSubKey, Args args) throws FunctorException;

		/**
		 * The generic {@link IBaseFunctor} implementation
		 */
		public Void perform(Object... params) throws FunctorException {
			// Callers must pass the parent key, the RiSubKey and the Args, in this order. Any
			// other shape fails with a cast or index exception.
			basicPerform((Key) params[0], (RiSubKey) params[1], (Args) params[2]);
			return null;
		}
	}

	/**
	 * Registry of {@link IBaseFunctor} instances.
	 */
	private static Map<String, KeyFunctor> Functors = new HashMap<String, KeyFunctor>(2);
	static {
		// create key if not present
		Functors.put(NAME_CREATE, new KeyFunctor() {
			@Override
			protected void basicPerform(Key key, RiSubKey riSubKey, Args args) throws FunctorException {
				try {
					String name = riSubKey.evaluateName(args);
					// Registry names are matched ignoring case, so a subkey already present under
					// any spelling is left as it is.
					for (String subKeyName : key.subKeyNames()) {
						if (subKeyName.equalsIgnoreCase(name)) {
							return;
						}
					}
					Key nKey = key.createKey(name, 0);
					// The key only has to exist, so its handle is closed at once.
					nKey.close();
				} catch (EvaluationException e) {
					throw new FunctorExecutionException(e);
				} catch (WinerrorException e) {
					throw new FunctorExecutionException(e);
				}

			}
		});
		// delete key if it has no values and no subkeys anymore
		Functors.put(NAME_DELETE, new KeyFunctor() {
			@Override
			protected void basicPerform(Key key, RiSubKey riSubKey, Args args) throws FunctorException {
				try {
					String name = riSubKey.evaluateName(args);
					Key subkey = null;
					// A missing subkey ends in the empty NoSuchKeyException handler, so a key that
					// is already gone counts as deleted.
					try {
						// 131097 = KEY_READ
						subkey = key.openKey(name, 131097);
						// One subkey or one value is enough to keep the key. These loops only test
						// whether it is empty.
						for (String keyName : subkey.subKeyNames()) {
							return;
						}
						for (String valueName : subkey.valueNames()) {
							return;
						}
					} finally {
						if (subkey != null) {
							subkey.close();
						}
					}
					// Runs only after the read handle has been closed in the finally block above.
					key.deleteKey(name);
				} catch (EvaluationException e) {
					throw new FunctorExecutionException(e);
				} catch (NoSuchKeyException e) {
				} catch (WinerrorException e) {
					throw new FunctorExecutionException(e);
				}
			}
		});
	}

	@XmlAttribute(name = "functor")
	private String functorName;

	/**
	 * @return The {@link IBaseFunctor} instance if found or {@code null}.
	 */
	public IBaseFunctor<Void> getFunctor() {
		// Returns null for an unknown or missing functor name.
		return Functors.get(functorName);
	}
}
