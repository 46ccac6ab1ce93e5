/*
 * Hue slider listener: stores progress as the state's hue, restyles the brightness and saturation
 * bars through the fragment after each change, and shows the raw hue number in a text view. The
 * base class handles throttled sending and the final send on release.
 */
package de.solvaria.android.hue.viewmodel.lights.fragment.listener.impl;

import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import de.solvaria.android.hue.entities.impl.ConnectedLight;
import de.solvaria.android.hue.entities.impl.ConnectedLightState;
import de.solvaria.android.hue.services.light.LightService;
import de.solvaria.android.hue.viewmodel.lights.fragment.LightFragment;
import de.solvaria.android.hue.viewmodel.lights.fragment.listener.BaseSeekBarChangeListener;

public class HueSeekBarChangeListener extends BaseSeekBarChangeListener {

	/**
	 * Bars restyled through the fragment after each hue change; this listener does not change
	 * their progress.
	 */
	private final SeekBar brightnessBar;
	private final SeekBar saturationBar;
	private final TextView colorText;
	

	public HueSeekBarChangeListener(SeekBar brightnessBar, SeekBar saturationBar, LinearLayout layout,
			LightFragment parent, LightService inLightService, ConnectedLight light, ConnectedLightState state, TextView colorText) {
		super(layout, parent, inLightService, light, state);
		this.brightnessBar = brightnessBar;
		this.colorText = colorText;
		this.saturationBar = saturationBar;
	}

	/**
	 * Runs on every progress change and again on release, restyling both bars each time.
	 */
	@Override
	protected void styleBars() {
		parent.styleBrightnessBar(brightnessBar);
		parent.styleSaturationBar(saturationBar);
	}

	/**
	 * Base handling runs first, so state, preview colours and bar styles are updated before the
	 * label changes; the label also updates for programmatic changes where fromUser is false.
	 */
	public void onProgressChanged(SeekBar seekBar,
								  int progress, boolean fromUser) {
		super.onProgressChanged(seekBar, progress, fromUser);
		
		colorText.setText(String.valueOf(progress));
	}
	
	/**
	 * Stored unscaled, so the hue bar's range must match what setHue accepts.
	 */
	protected void updateState(int progress) {
		state.setHue(progress);
	}
}
