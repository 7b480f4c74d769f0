package de.pritavio.GameAPI;

/**
 * Gets the selected item of a Menu.
 */
public interface MenuListener {
	/**
	 * Menu.select() passes its selected item here, as GameAPITest checks.
	 */
	public void select(MenuItem mi);
}
