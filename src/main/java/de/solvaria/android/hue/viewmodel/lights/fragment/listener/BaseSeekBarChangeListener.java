/*
 * Seek-bar listener base that writes each slider value into a shared ConnectedLightState and sends
 * it to the light through LightService. Subclasses supply updateState, which picks the state
 * field, and styleBars, which restyles dependent bars. On every progress change and on release the
 * order is: update state, have the fragment recalibrate the layout's preview colours, maybe send,
 * then restyle. Sends during a drag are throttled, while releasing the bar always sends.
 */
package de.solvaria.android.hue.viewmodel.lights.fragment.listener;

import android.util.Log;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import de.solvaria.android.hue.entities.impl.ConnectedLight;
import de.solvaria.android.hue.entities.impl.ConnectedLightState;
import de.solvaria.android.hue.services.light.FadeSpeed;
import de.solvaria.android.hue.services.light.LightService;
import de.solvaria.android.hue.viewmodel.lights.fragment.LightFragment;

import java.util.Date;

public abstract class BaseSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

	private static final String TAG = BaseSeekBarChangeListener.class
			.toString();
	private final LightService lightService;
	private final ConnectedLight light;
	private final LinearLayout layout;
	protected final LightFragment parent;
	protected final ConnectedLightState state;
	/**
	 * Time of the last send made during a drag, in epoch milliseconds; because it starts at
	 * construction time, drag events in the first 100 ms send nothing.
	 */
	private Long lastUpdateTime = new Date().getTime();

	protected BaseSeekBarChangeListener(LinearLayout layout, LightFragment parent,
			LightService inLightService, ConnectedLight light, ConnectedLightState state) {
		this.parent = parent;
		this.layout = layout;
		this.lightService = inLightService;
		this.light = light;
		this.state = state;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		Log.v(TAG, "stopped: " + seekBar.getProgress());
		updateState(seekBar.getProgress());
		parent.recalibrateRealColors(layout);
		updateLight();
		styleBars();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onProgressChanged(SeekBar seekBar,
								  int progress, boolean fromUser) {
		Log.v(TAG, "changed: " + progress + " " + seekBar.getProgress());
		updateState(progress);
		parent.recalibrateRealColors(layout);
		// Sends only when the clock is more than 100 ms past the last send, or more than 100 ms
		// behind it (clock set back). Example: last send at 1000, an event at 1050 is skipped, an
		// event at 1101 sends and moves the mark to 1101.
		if (lastUpdateTime + 100 < new Date().getTime() || lastUpdateTime - 100 > new Date().getTime()) {
			lastUpdateTime = new Date().getTime();
			updateLight();
		}
		styleBars();
	}
	
	/**
	 * The single path to the light for both throttled drag sends and release sends, always with
	 * the ACTIVATE_LIGHT_SELECTOR fade speed.
	 */
	private void updateLight() {
		lightService.setLightState(light, FadeSpeed.ACTIVATE_LIGHT_SELECTOR, true);
	}

	/**
	 * Called last in both handlers, after the state already holds the new value.
	 */
	protected abstract void styleBars();
	
	/**
	 * Called first in both handlers, so recalibration and the send see the new value.
	 */
	protected abstract void updateState(int progress);
}
