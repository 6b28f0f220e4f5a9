package de.obvara.tools.functor;

/**
 * A function object.
 * 
 * @param <T>
 *            The type of the result.
 */
public interface IBaseFunctor<T> {

	/**
	 * Perform the function with the given parameters.
	 */
	T perform(Object... params) throws FunctorException;
}
