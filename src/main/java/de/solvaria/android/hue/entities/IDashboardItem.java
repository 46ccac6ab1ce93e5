package de.solvaria.android.hue.entities;

/**
 * 
 * Items to display inside the dashboard list, such as groups and lights.
 *
 */
interface IDashboardItem {

	/**
	 * @return a representative label string
	 */
	String getLabel();

}
