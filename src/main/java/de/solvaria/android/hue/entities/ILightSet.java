package de.solvaria.android.hue.entities;

import java.util.List;

/**
 * 
 * A set of lights (or a light) and their states.
 *
 */
public interface ILightSet {

	/**
	 * @return set label
	 */
	CharSequence getLabel();
	
	/**
	 * @return a list of states to apply to the lights if this set is selected
	 */
	List<IState> getSwitchedOnLights();
}
