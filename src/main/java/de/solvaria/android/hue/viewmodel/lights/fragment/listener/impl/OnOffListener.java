/*
 * Checkbox listener that switches a light on or off. It sets the on flag in the shared state,
 * hands the new value and the brightness, saturation, hue and temperature bars plus the
 * colour-loop checkbox to the fragment's visibility toggle, recalibrates the layout's preview
 * colours and then sends the state through LightService. Unlike the seek-bar listeners, each
 * toggle is sent at once with no throttling.
 */
package de.solvaria.android.hue.viewmodel.lights.fragment.listener.impl;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import de.solvaria.android.hue.entities.impl.ConnectedLight;
import de.solvaria.android.hue.entities.impl.ConnectedLightState;
import de.solvaria.android.hue.services.light.FadeSpeed;
import de.solvaria.android.hue.services.light.LightService;
import de.solvaria.android.hue.viewmodel.lights.fragment.LightFragment;

public class OnOffListener implements CompoundButton.OnCheckedChangeListener {

	private final ConnectedLight light;
	private final LightService lightService;
	private final ConnectedLightState state;
	private final LinearLayout layout;
	private final LightFragment parent;
	private final SeekBar brightnessBar;
	private final SeekBar saturationBar;
	private final SeekBar hueBar;
	private final SeekBar temperatureBar;
	private final CheckBox colorLoopCheck;

	/**
	 * Argument order is checkbox, then hue, saturation, brightness and temperature bars; all four
	 * bars share one type, so swapped arguments still compile.
	 */
	public OnOffListener(CheckBox colorLoopCheck, SeekBar hueBar, SeekBar saturationBar, SeekBar brightnessBar,
                         SeekBar temperatureBar, LinearLayout layout, LightFragment parent, LightService inLightService, ConnectedLight light, ConnectedLightState state) {
		this.light = light;
		this.colorLoopCheck = colorLoopCheck;
		this.layout = layout;
		this.state = state;
		this.lightService = inLightService;
		this.parent = parent;
		this.hueBar = hueBar;
		this.saturationBar = saturationBar;
		this.temperatureBar = temperatureBar;
		this.brightnessBar = brightnessBar;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Set first, so the fragment calls and the send that follow all run after the flag
		// changed.
		state.setOn(isChecked);
		parent.toggleSeekBarVisibility(isChecked, brightnessBar, saturationBar, hueBar, temperatureBar, colorLoopCheck);
		parent.recalibrateRealColors(layout);

		// Same fade speed selector and flag as the seek-bar listeners use.
		lightService.setLightState(light, FadeSpeed.ACTIVATE_LIGHT_SELECTOR, true);
		
	}

}
