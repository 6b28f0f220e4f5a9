/*
 * A shared evaluator that finds ${...} placeholders with a regex and resolves each one as an
 * argument name followed by a chain of getter calls.
 */
package de.obvara.tools.expression;

import de.obvara.tools.functor.Args;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Evaluates templates against {@link Args}. A placeholder <code>${arg.property}</code> reads the
 * argument <code>arg</code>, then its bean property <code>property</code>; properties may chain.
 */
public class TemplateEvaluator {

	private static final TemplateEvaluator Instance = new TemplateEvaluator();

	private static final Pattern Placeholder = Pattern.compile("\\$\\{([^}]*)\\}");

	/**
	 * @return The evaluator.
	 */
	public static TemplateEvaluator get() {
		return Instance;
	}

	/**
	 * Evaluate <code>template</code>. A template that is a single placeholder gives the object
	 * itself, any other gives the text with each placeholder replaced.
	 * 
	 * @return The result, or null for a null template.
	 * @throws EvaluationException
	 *             for an unknown argument or property.
	 */
	public Object evaluate(String template, Args args) throws EvaluationException {
		if (template == null) {
			return null;
		}
		Matcher matcher = Placeholder.matcher(template);
		// A whole-template match returns the resolved object unconverted, which may be null or not
		// text. Otherwise the loop below replaces each placeholder: for a doc whose getName gives
		// a, the template x_${doc.name} becomes x_a.
		if (matcher.matches()) {
			return resolve(matcher.group(1), args);
		}
		// matches moved the matcher, so it is reset before find scans again from the start.
		matcher.reset();
		StringBuilder result = new StringBuilder();
		while (matcher.find()) {
			String value = String.valueOf(resolve(matcher.group(1), args));
			// String.valueOf turns null into the text null, and quoteReplacement keeps $ and
			// backslash in values literal.
			matcher.appendReplacement(result, Matcher.quoteReplacement(value));
		}
		return matcher.appendTail(result).toString();
	}

	private Object resolve(String path, Args args) throws EvaluationException {
		String[] names = path.split("\\.");
		if (!args.containsKey(names[0])) {
			throw new EvaluationException("unknown argument '" + names[0] + "' in ${" + path + "}");
		}
		Object value = args.get(names[0]);
		for (int i = 1; i < names.length; i++) {
			// A segment name becomes a getter, so name gives getName. getMethod finds public
			// methods only, and any reflective failure, a throwing getter included, is reported as
			// an unknown property.
			String getter = "get" + Character.toUpperCase(names[i].charAt(0)) + names[i].substring(1);
			try {
				value = value.getClass().getMethod(getter).invoke(value);
			} catch (ReflectiveOperationException e) {
				throw new EvaluationException("unknown property '" + names[i] + "' in ${" + path + "}");
			}
		}
		return value;
	}
}
