package de.obvara.ghostscript;

import de.obvara.tools.yalf.api.ILogger;

/**
 * The logger of this package.
 */
public class PACKAGE {

	/** logger */
	public static final ILogger Log = ILogger.get(PACKAGE.class);
}
