package de.solvaria.android.hue.viewmodel.sleeptimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.ViewGroup;
import android.widget.TimePicker;

import com.philips.lighting.hue.sdk.SimulatedBridge;
import com.philips.lighting.model.PHLight;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.Screens;
import de.solvaria.android.hue.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {

	/** The first run through the setup, as StartTest does; returns the dashboard with "Living Room". */
	private static Activity installed() throws Exception {
		final Activity first = Screens.start(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
		final Activity setup = Screens.follow(first);
		final ViewGroup list = setup.findViewById(R.id.listView);
		for (int i = 0; i < list.getChildCount(); i++) {
			((SwitchCompat) list.getChildAt(i).findViewById(R.id.switchCompat)).performClick();
		}
		setup.findViewById(R.id.connectButton).performClick();
		Screens.idle();
		return Screens.follow(setup);
	}

	@Test
	public void buttonFadesTheRoomOutOverThePickedTimeWhichIsKept() throws Exception {
		TestSupport.reset();
		final Intent intent = new Intent(installed(), SleepTimerActivity.class);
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

		new Instrumentation().callActivityOnPause(timer);
		final TimePicker again = Screens.start(intent).findViewById(R.id.timePicker);
		assertEquals(1, again.getCurrentHour().intValue());
		assertEquals(15, again.getCurrentMinute().intValue());
	}
}
