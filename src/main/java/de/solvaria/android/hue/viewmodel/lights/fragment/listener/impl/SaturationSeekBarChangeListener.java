/*
 * Saturation slider listener: stores progress as the state's saturation, restyles the brightness
 * bar through the fragment after each change, and relies on the base class for throttled sending
 * and the final send on release.
 */
package de.solvaria.android.hue.viewmodel.lights.fragment.listener.impl;

import android.widget.LinearLayout;
import android.widget.SeekBar;

import de.solvaria.android.hue.entities.impl.ConnectedLight;
import de.solvaria.android.hue.entities.impl.ConnectedLightState;
import de.solvaria.android.hue.services.light.LightService;
import de.solvaria.android.hue.viewmodel.lights.fragment.LightFragment;
import de.solvaria.android.hue.viewmodel.lights.fragment.listener.BaseSeekBarChangeListener;

public class SaturationSeekBarChangeListener extends BaseSeekBarChangeListener {

	private final SeekBar brightnessBar;

	public SaturationSeekBarChangeListener(SeekBar brightnessBar, LinearLayout layout,
			LightFragment parent, LightService inLightService, ConnectedLight light, ConnectedLightState state) {
		super(layout, parent, inLightService, light, state);
		this.brightnessBar = brightnessBar;

	}

	/**
	 * Only the brightness bar is restyled; the hue and temperature bars are left as they are.
	 */
	@Override
	protected void styleBars() {
		parent.styleBrightnessBar(brightnessBar);
	}
	/**
	 * Stored unscaled, so the saturation bar's range must match what setSaturation accepts.
	 */
	protected void updateState(int progress) {
		state.setSaturation(progress);
	}

}
