package de.obvara.ghostscript;

/**
 * Finds an installed Ghostscript.
 */
public interface IGhostscriptFinder {

	/**
	 * @return The settings of the Ghostscript found, or null if none is found.
	 */
	GhostscriptSettings findGhostscriptSettings();
}
