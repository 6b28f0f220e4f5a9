/*
 * Holds the strings that describe the application for registration: the executable's file name,
 * the document ProgID, and the ActiveX control's ProgID and CLSID. It is a plain bean with nothing
 * checked or derived, so each value is null until its setter runs and is returned exactly as last
 * set.
 */
package com.rentatix.application.windows.register;

/**
 * What the application registers itself with: its executable, its ProgID and its ActiveX control.
 */
public class ApplicationRegistrationData {

	/**
	 * This value and activeXProgramID are set independently; nothing here keeps them consistent
	 * with each other.
	 */
	private String activeXCLSID;

	private String activeXProgramID;

	private String executableName;

	private String programID;

	/**
	 * @return The CLSID of the ActiveX control.
	 */
	public String getActiveXCLSID() {
		return activeXCLSID;
	}

	/**
	 * @return The ProgID of the ActiveX control.
	 */
	public String getActiveXProgramID() {
		return activeXProgramID;
	}

	/**
	 * @return The file name of the executable.
	 */
	public String getExecutableName() {
		return executableName;
	}

	/**
	 * @return The ProgID of the application's documents.
	 */
	public String getProgramID() {
		return programID;
	}

	/**
	 * @param activeXCLSID
	 *            The CLSID of the ActiveX control.
	 */
	public void setActiveXCLSID(String activeXCLSID) {
		this.activeXCLSID = activeXCLSID;
	}

	/**
	 * @param activeXProgramID
	 *            The ProgID of the ActiveX control.
	 */
	public void setActiveXProgramID(String activeXProgramID) {
		this.activeXProgramID = activeXProgramID;
	}

	/**
	 * @param executableName
	 *            The file name of the executable.
	 */
	public void setExecutableName(String executableName) {
		this.executableName = executableName;
	}

	/**
	 * @param programID
	 *            The ProgID of the application's documents.
	 */
	public void setProgramID(String programID) {
		this.programID = programID;
	}
}
