/*
 * Closes an input stream when the caller has no use for a failed close: a null stream is skipped
 * and an IOException from close is dropped.
 */
package de.obvara.tools.stream;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers.
 */
public class StreamTools {

	/**
	 * Close <code>stream</code> if not null, ignoring the error of the close.
	 */
	public static void close(InputStream stream) {
		if (stream == null) {
			return;
		}
		// Only IOException is caught, so a RuntimeException thrown by close still reaches the
		// caller.
		try {
			stream.close();
		} catch (IOException e) {
			// nothing left to do with the stream
		}
	}
}
