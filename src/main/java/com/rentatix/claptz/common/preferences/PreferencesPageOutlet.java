/*
 * Creates preference page factories from class names by reflection, through one shared instance.
 */
package com.rentatix.claptz.common.preferences;

/**
 * Finds the pages of the preferences dialog.
 */
public class PreferencesPageOutlet {

	private static final PreferencesPageOutlet Instance = new PreferencesPageOutlet();

	/**
	 * @return The outlet.
	 */
	public static PreferencesPageOutlet get() {
		return Instance;
	}

	/**
	 * @param id
	 *            The name of the page factory's class.
	 * @return A new page factory, or null if <code>id</code> names none.
	 */
	public IPreferencesPageFactory lookupPreferencesPageFactory(String id) {
		try {
			// The class needs a public no-argument constructor. Any reflective failure, including
			// a throwing constructor, gives null, while a class that is not a page factory fails
			// the cast instead.
			return (IPreferencesPageFactory) Class.forName(id).getConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}
}
