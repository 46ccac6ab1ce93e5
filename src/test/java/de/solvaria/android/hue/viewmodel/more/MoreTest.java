/*
 * Checks the switches on the settings page of the more screen, starting a new activity for each
 * read so a shown state comes from what was stored.
 */
package de.solvaria.android.hue.viewmodel.more;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.Screens;
import de.solvaria.android.hue.TestSupport;
import de.solvaria.android.hue.viewmodel.more.upgrade.UpgradeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The settings page of the "more" screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	private static SwitchCompat open(final int inSwitch) throws ClassNotFoundException {
		// Each call starts a new MorePagerActivity, so the checked state seen comes from storage,
		// not from an earlier switch view.
		return Screens.start(new Intent(RuntimeEnvironment.getApplication(), MorePagerActivity.class)).findViewById(inSwitch);
	}

	@Test
	public void vibrationSwitchIsStoredAndShownAgain() throws Exception {
		TestSupport.reset();
		final SwitchCompat vibrate = open(R.id.vibrateSwitch);
		// Vibration starts on after a reset.
		assertTrue(vibrate.isChecked());
		vibrate.performClick();
		assertFalse(open(R.id.vibrateSwitch).isChecked());
		vibrate.performClick();
		assertTrue(open(R.id.vibrateSwitch).isChecked());
	}

	@Test
	public void lockedShakeSwitchOpensTheUpgradeAndStaysOff() throws Exception {
		TestSupport.reset();
		final SwitchCompat shake = open(R.id.shakeOnOff);
		// Without premium the click opens the upgrade screen instead of turning shake on; the
		// switch's context is the settings activity that started it.
		shake.performClick();
		assertTrue(Screens.follow((Activity) shake.getContext()) instanceof UpgradeActivity);
		assertFalse(open(R.id.shakeOnOff).isChecked());
	}
}
