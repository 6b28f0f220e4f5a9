/*
 * Tests TemplateEvaluator, which fills ${...} placeholders from Args and follows dotted bean
 * properties of the argument values. A template that is only one placeholder yields the argument
 * object itself, while mixed text yields a string. An unknown argument or property throws
 * EvaluationException.
 */
package de.obvara.tools.expression;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.obvara.tools.functor.Args;

import java.io.File;

import org.junit.jupiter.api.Test;

class TemplateEvaluatorTest {

	private final TemplateEvaluator evaluator = TemplateEvaluator.get();

	private final Args args = Args.create();

	/**
	 * JUnit builds a new instance per test, so each test gets its own args holding count 3 and a
	 * File.
	 */
	TemplateEvaluatorTest() {
		args.put("count", 3);
		args.put("file", new File("docs/manual.pdf"));
	}

	@Test
	void evaluatesPlaceholdersFromArgsAndTheirProperties() throws Exception {
		assertNull(evaluator.evaluate(null, args));
		assertEquals("plain", evaluator.evaluate("plain", args));
		// A lone placeholder returns the argument object itself, the Integer 3, not its text.
		assertSame(args.get("count"), evaluator.evaluate("${count}", args));
		// file.name calls File.getName, giving "manual.pdf", and file.parentFile.name gives "docs"
		// from "docs/manual.pdf". The results are joined with the literal text.
		assertEquals("manual.pdf in docs, 3", evaluator.evaluate("${file.name} in ${file.parentFile.name}, ${count}", args));
	}

	@Test
	void anUnknownArgumentOrPropertyIsAnEvaluationException() {
		assertThrows(EvaluationException.class, () -> evaluator.evaluate("${missing}", args));
		// java.io.File has no getSize (its size comes from length()), so the property "size" is
		// unknown and must throw.
		assertThrows(EvaluationException.class, () -> evaluator.evaluate("x ${file.size}", args));
	}
}
