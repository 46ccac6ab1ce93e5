/*
 * Robolectric test of the sleep timer screen. Picking 1:15 and pressing the main button must
 * switch every simulated bridge light off with a transition of 45000, which is 75 minutes times
 * 600 tenths of a second per minute. A second screen started with the same intent after the first
 * is paused must show 1:15 again.
 */
package de.solvaria.android.hue.viewmodel.sleeptimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.widget.TimePicker;

import com.philips.lighting.hue.sdk.SimulatedBridge;
import com.philips.lighting.model.PHLight;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.Screens;
import de.solvaria.android.hue.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {

	@Test
	public void buttonFadesTheRoomOutOverThePickedTimeWhichIsKept() throws Exception {
		TestSupport.reset();
		final Intent intent = new Intent(Screens.install(), SleepTimerActivity.class);
		final Activity timer = Screens.start(intent);
		final TimePicker picker = timer.findViewById(R.id.timePicker);
		picker.setCurrentHour(1);
		picker.setCurrentMinute(15);
		timer.findViewById(R.id.mainButton).performClick();
		Screens.settle();
		for (PHLight light : SimulatedBridge.getLights()) {
			assertFalse(light.getLastKnownLightState().isOn());
			// tenths of a second: 75 minutes
			assertEquals(Integer.valueOf(45000), light.getLastKnownLightState().getTransitionTime());
		}

		// The pause comes before the restart, so the picked 1:15 must already be kept by the time
		// the first screen is paused.
		new Instrumentation().callActivityOnPause(timer);
		final TimePicker again = Screens.start(intent).findViewById(R.id.timePicker);
		assertEquals(1, again.getCurrentHour().intValue());
		assertEquals(15, again.getCurrentMinute().intValue());
	}
}
