/*
 * A plain bean for a Ghostscript DLL path and library path. Each is null until set and is returned
 * as last set, with no checks on either value.
 */
package de.obvara.ghostscript;

/**
 * Where a Ghostscript installation keeps its DLL and its library files.
 */
public class GhostscriptSettings {

	private String dll;

	private String lib;

	/**
	 * @return The path of the Ghostscript DLL.
	 */
	public String getDll() {
		return dll;
	}

	/**
	 * @return The Ghostscript library path.
	 */
	public String getLib() {
		return lib;
	}

	/**
	 * @param dll
	 *            The path of the Ghostscript DLL.
	 */
	public void setDll(String dll) {
		this.dll = dll;
	}

	/**
	 * @param lib
	 *            The Ghostscript library path.
	 */
	public void setLib(String lib) {
		this.lib = lib;
	}
}
