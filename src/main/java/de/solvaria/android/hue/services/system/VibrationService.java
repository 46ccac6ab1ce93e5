/*
 * Vibrates the device for a given number of milliseconds, but only when vibration is enabled.
 * Unless setVibrate supplied the flag earlier, it comes from the vibration setting on first use.
 * The system Vibrator is fetched from the context once and reused.
 */
package de.solvaria.android.hue.services.system;

import android.content.Context;
import android.os.Vibrator;

import de.solvaria.android.hue.services.settings.SettingService;

public class VibrationService {

	private final Context context;
	private Vibrator vibrator;
	private Boolean mVibrate;
	private final SettingService mSettingService;

	public VibrationService(final Context context, final SettingService inSettingService) {
		this.context = context;
		this.mSettingService = inSettingService;
	}

	public void vibrate(final int milliseconds) {
		Vibrator vibrator = this.getVibratorLazy();
		if (vibrator != null && this.hasVibrate()) {
			vibrator.vibrate(milliseconds);
		}
	}

	/**
	 * Passing null makes the next vibrate read the setting again.
	 */
	public void setVibrate(final Boolean inVibrate) {
		this.mVibrate = inVibrate;
	}

	private boolean hasVibrate() {
		if (this.mVibrate == null) {
			this.mVibrate = this.mSettingService.getVibrationSetting().isBooleanValue();
		}
		return this.mVibrate;
	}

	private Vibrator getVibratorLazy() {
		if (this.vibrator == null) {
			this.vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
		}
		return this.vibrator;
	}

}
