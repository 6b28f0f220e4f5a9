/*
 * Detects Windows from a system property that can be overridden, so code can act as if on another
 * operating system while SWT still sees the real one.
 */
package de.obvara.tools.system;

/**
 * System helpers.
 */
public class SystemTools {

	/**
	 * The system property that, when set, stands in for <code>os.name</code>. SWT refuses to load
	 * when <code>os.name</code> itself is overridden.
	 */
	public static final String OS_NAME = "obvara.os.name";

	/**
	 * @return <code>true</code> if the operating system is Windows.
	 */
	public static boolean isWindows() {
		// The override is read first and os.name only supplies the default, so setting
		// obvara.os.name to "Linux" makes this false even on Windows. The match is a
		// case-sensitive prefix test on "Windows".
		return System.getProperty(OS_NAME, System.getProperty("os.name")).startsWith("Windows");
	}
}
