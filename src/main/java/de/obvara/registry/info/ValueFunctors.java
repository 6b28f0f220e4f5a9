package de.obvara.registry.info;

import de.obvara.os.win.platformsdk.WinerrorException;
import de.obvara.os.win.platformsdk.winreg.Key;
import de.obvara.os.win.platformsdk.winreg.NoSuchValueException;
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
 * This class manages a set of functor instances for value modifications in a {@link Key} while package registry
 * information is installed or removed.
 * 
 * This class binds dynamically to the related xml element using JAXB. This way valid entries are limited by the xml
 * schema.
 */
@XmlAccessorType(XmlAccessType.NONE)
public class ValueFunctors {

	/**
	 * The three names accepted in the "functor" attribute of a value element.
	 */
	private static final String NAME_SET = "set";

	private static final String NAME_DELETE = "delete";

	private static final String NAME_DELETE_ALWAYS = "deleteAlways";

	/**
	 * Generic functor abstraction for value modifications in a {@link Key}.
	 */
	private abstract static class ValueFunctor implements IBaseFunctor<Void> {

		/**
		 * Perform the real functor business not bothering about the generic param passing.
		 * 
		 * @param key
		 * @param riValue
		 * @param args
		 * @throws FunctorException
		 */
		protected abstract void basicPerform(Key key, RiValue riValue, Args args) throws FunctorException;

		/**
		 * The generic {@link IBaseFunctor} implementation
		 * 
		 * @throws FunctorException
		 * 
		 */
		@Override
		public Void perform(Object... params) throws FunctorException {
			// Callers must pass the key, the RiValue and the Args, in this order. Any other shape
			// fails with a cast or index exception.
			basicPerform((Key) params[0], (RiValue) params[1], (Args) params[2]);
			return null;
		}
	}

	/**
	 * Registry of {@link IBaseFunctor} instances.
	 */
	private static Map<String, ValueFunctor> Functors = new HashMap<String, ValueFunctor>(3);
	static {
		// delete a value again if it matches the expected
		Functors.put(NAME_DELETE, new ValueFunctor() {
			@Override
			protected void basicPerform(Key key, RiValue riValue, Args args) throws FunctorException {
				try {
					String name = riValue.evaluateName(args);
					Object readValue = key.queryValue(name);
					// Deletes only when the current value equals the expected one, so a value
					// changed since install survives the uninstall.
					if (readValue != null) {
						Object expectedValue = riValue.evaluateExpected(args);
						// equals also compares types: an evaluated string never equals an integer
						// that was read.
						if (readValue.equals(expectedValue)) {
							key.deleteValue(name);
						}
					}
				} catch (EvaluationException e) {
					throw new FunctorExecutionException(e);
				} catch (NoSuchValueException e) {
				} catch (WinerrorException e) {
					throw new FunctorExecutionException(e);
				}
			}
		});
		// always remove a value
		Functors.put(NAME_DELETE_ALWAYS, new ValueFunctor() {
			@Override
			protected void basicPerform(Key key, RiValue riValue, Args args) throws FunctorException {
				try {
					String name = riValue.evaluateName(args);
					// A missing value lands in the empty NoSuchValueException handler, so deleting
					// twice is not an error.
					key.deleteValue(name);
				} catch (EvaluationException e) {
					throw new FunctorExecutionException(e);
				} catch (NoSuchValueException e) {
				} catch (WinerrorException e) {
					throw new FunctorExecutionException(e);
				}
			}
		});
		// always set a value
		Functors.put(NAME_SET, new ValueFunctor() {
			@Override
			protected void basicPerform(Key key, RiValue riValue, Args args) throws FunctorException {
				try {
					String name = riValue.evaluateName(args);
					Object newValue = riValue.evaluateExpected(args);
					// Overwrites any existing value with whatever object the expected template
					// yields. A null expected value is passed through as it is.
					key.setValue(name, newValue);
				} catch (EvaluationException e) {
					throw new FunctorExecutionException(e);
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
