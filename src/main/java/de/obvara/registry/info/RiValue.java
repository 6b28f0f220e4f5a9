package de.obvara.registry.info;

import de.obvara.os.win.platformsdk.WinerrorException;
import de.obvara.os.win.platformsdk.winreg.Key;
import de.obvara.os.win.platformsdk.winreg.NoSuchValueException;
import de.obvara.tools.exception.UnreachableCodeError;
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
 * Definition of the installation requirements for a single value. Optional
 * attributes are used to define alternative ways to check or define the value.
 * 
 * This class binds dynamically to the related xml element using JAXB. This way
 * valid entries are limited by the xml schema.
 */
@XmlAccessorType(XmlAccessType.NONE)
public class RiValue {

	@XmlAttribute
	private String name;

	@XmlAttribute
	private String expected;

	@XmlAttribute
	private Boolean absent;

	@XmlElement
	@XmlJavaTypeAdapter(ValueFunctorAdapter.class)
	private IBaseFunctor<Void> register;

	@XmlElement
	@XmlJavaTypeAdapter(ValueFunctorAdapter.class)
	private IBaseFunctor<Void> unregister;

	public Object evaluateExpected(Args args) throws EvaluationException {
		return TemplateEvaluator.get().evaluate(expected, args);
	}

	public String evaluateName(Args args) throws EvaluationException {
		return (String) TemplateEvaluator.get().evaluate(name, args);
	}

	/**
	 * Rules: an existing value never matches absent="true". Without an expected value, existence
	 * is enough. A null read value is a mismatch.
	 * Otherwise equals decides, so types must match too: a string "1" does not equal an integer 1
	 * read back.
	 */
	public boolean matchesInKey(Key key, Args args) throws EvaluationException, WinerrorException {
		try {
			Object readValue = key.queryValue(evaluateName(args));
			if (Boolean.TRUE.equals(absent)) {
				return false;
			}
			if (expected == null) {
				return true;
			}
			if (readValue == null) {
				return false;
			}
			// The expected template is evaluated only here, after the value was found.
			return readValue.equals(evaluateExpected(args));
		} catch (NoSuchValueException e) {
			// For a missing value the absent attribute decides. Without it, the
			// NoSuchValueException propagates.
			if (absent != null) {
				return absent;
			}
			throw e;
		}
	}

	/**
	 * Values have no default action. Without a register functor nothing is written.
	 */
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
				// Reached only for a checked cause other than the two declared exceptions.
				throw new UnreachableCodeError();
			}
		}
	}

	public void unregisterInKey(Key key, Args args) throws EvaluationException, WinerrorException {
		if (unregister != null) {
			try {
				unregister.perform(key, this, args);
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
				throw new UnreachableCodeError();
			}
		}
	}

}
