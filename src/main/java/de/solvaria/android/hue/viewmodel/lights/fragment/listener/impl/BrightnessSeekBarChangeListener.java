/*
 * Brightness slider listener: stores the raw bar progress as the state's brightness, and the base
 * class sends it to the light.
 */
package de.solvaria.android.hue.viewmodel.lights.fragment.listener.impl;

import android.widget.LinearLayout;

import de.solvaria.android.hue.entities.impl.ConnectedLight;
import de.solvaria.android.hue.entities.impl.ConnectedLightState;
import de.solvaria.android.hue.services.light.LightService;
import de.solvaria.android.hue.viewmodel.lights.fragment.LightFragment;
import de.solvaria.android.hue.viewmodel.lights.fragment.listener.BaseSeekBarChangeListener;

public class BrightnessSeekBarChangeListener extends BaseSeekBarChangeListener {

	public BrightnessSeekBarChangeListener(LinearLayout layout, LightFragment parent,
			LightService inLightService, ConnectedLight light, ConnectedLightState state) {
		super(layout, parent, inLightService, light, state);
	}

	/**
	 * A brightness change restyles no other bar, unlike the hue, saturation and temperature
	 * listeners.
	 */
	@Override
	protected void styleBars() {
		// nothing to be done
	}
	
	/**
	 * Progress is stored unscaled, so the bar's range must match what setBrightness accepts.
	 */
	protected void updateState(int progress) {
		state.setBrightness(progress);
	}

}
