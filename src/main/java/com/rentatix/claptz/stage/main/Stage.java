/*
 * A shared single instance of the running application, whose name is always the fixed string
 * Stage.
 */
package com.rentatix.claptz.stage.main;

/**
 * The running application.
 */
public class Stage {

	private static final Stage Instance = new Stage();

	/**
	 * @return The running application.
	 */
	public static Stage get() {
		return Instance;
	}

	/**
	 * @return The name the application is registered under.
	 */
	public String getName() {
		return "Stage";
	}
}
