/*
 * A String-keyed HashMap of named arguments, created empty by create.
 */
package de.obvara.tools.functor;

import java.util.HashMap;

/**
 * Named arguments for functors and templates.
 */
public class Args extends HashMap<String, Object> {

	/**
	 * @return New empty arguments.
	 */
	public static Args create() {
		return new Args();
	}
}
