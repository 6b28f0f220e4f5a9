package de.obvara.tools.exception;

/**
 * Thrown where the code was not expected to go.
 */
public class UnreachableCodeError extends Error {
}
