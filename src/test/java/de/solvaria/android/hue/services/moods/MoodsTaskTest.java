package de.solvaria.android.hue.services.moods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.philips.lighting.hue.sdk.SimulatedBridge;
import com.philips.lighting.model.PHLightState;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.Screens;
import de.solvaria.android.hue.TestSupport;
import de.solvaria.android.hue.entities.impl.Setting;
import de.solvaria.android.hue.services.ServiceFactory;
import de.solvaria.android.hue.services.settings.SettingService;
import de.solvaria.android.hue.viewmodel.moods.MoodsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

/**
 * The moods job: the moods screen picks a base scene and starts MoodsTask, which varies the room's
 * lights around that scene's states within the varieties set on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MoodsTaskTest {

	private ServiceFactory mServices;
	private ServiceController<MoodsTask> mTask;

	/**
	 * Every test sets mTask through startMoodOnScene, and destroying it here stops the task's
	 * stepping after each test.
	 */
	@After
	public void stop() {
		mTask.destroy();
	}

	@Test
	public void withoutColourVarietyTheLightsKeepTheScenesColours() throws Exception {
		// Colour variety 0 at fade speed 1: both hues must equal the scene's exactly.
		final int[] scene = startMoodOnScene(0, 1);
		assertEquals(scene[0], hue("1"));
		assertEquals(scene[1], hue("2"));
	}

	@Test
	public void withAColourVarietyTheHuesChangeWithinIt() throws Exception {
		final int[] scene = startMoodOnScene(3000, 1);
		// The differences may have either sign; at least one light must change, and neither by
		// more than the variety of 3000.
		final int one = hue("1") - scene[0], two = hue("2") - scene[1];
		assertTrue(one + " " + two, one != 0 || two != 0);
		assertTrue(one + " " + two, Math.abs(one) <= 3000 && Math.abs(two) <= 3000);
	}

	@Test
	public void atTheLowestFadeSpeedTheMoodKeepsSteppingAndOnceStoppedLetsTheDeviceSleep() throws Exception {
		startMoodOnScene(0, 0);
		final PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		// Clearing light 1's fade lets awaitStep see it written again, which shows the mood still
		// steps at speed 0, with a fade of (0 + 2) * 10 = 20.
		state("1").setTransitionTime(0);
		awaitStep(0);
		mTask.destroy();
		// Waits up to 3 s for the stopped task to release its wake lock.
		for (int i = 0; i < 300 && lock.isHeld(); i++) {
			Thread.sleep(10);
		}
		assertFalse(lock.isHeld());
	}

	/**
	 * Installs the app, sets the colour variety and fade speed (and no saturation or brightness
	 * variety) on the moods screen's settings, picks a base scene there and presses start; runs
	 * the task the screen started until its first step and returns the hues the scene gave lights
	 * 1 and 2.
	 */
	private int[] startMoodOnScene(final int inColorVariety, final int inFadeSpeed) throws Exception {
		mServices = TestSupport.reset();
		Screens.install();
		final SettingService settings = mServices.getSettingService();
		store(settings.getMoodsColorVariety(), inColorVariety);
		store(settings.getMoodsSaturationVariety(), 0);
		store(settings.getMoodsBrightnessVariety(), 0);
		store(settings.getMoodsTransitionTime(), inFadeSpeed);
		final Activity moods = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MoodsActivity.class));
		moods.findViewById(R.id.selectSceneButton).performClick();
		final Intent pick = Shadows.shadowOf(moods).getNextStartedActivity();
		final Activity select = Screens.start(pick);
		((ViewGroup) select.findViewById(R.id.listView)).getChildAt(1).performClick();
		// The pick screen's result is handed back to the moods screen by hand.
		Shadows.shadowOf(moods).receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(select).getResultIntent());
		final int[] scene = {hue("1"), hue("2")};
		// Both hues are above 3000, so a change of up to 3000 downwards still leaves them above 0.
		assertTrue(scene[0] + " " + scene[1], scene[0] > 3000 && scene[1] > 3000);

		// Start reacts to the button being pressed down, so a touch is sent instead of a click.
		moods.findViewById(R.id.mainButton).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		final Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// The screen only asks for the service, so the test builds and starts it from the same
		// intent.
		mTask = Robolectric.buildService(MoodsTask.class, intent).create().startCommand(0, 1);
		awaitStep(inFadeSpeed);
		return scene;
	}

	/** Waits for a step of the mood, which sends its fade of (fade speed + 2) * 10. */
	private static void awaitStep(final int inFadeSpeed) throws InterruptedException {
		// Polls up to 5 s; fade speed 1, for example, gives a fade of 30.
		for (int i = 0; i < 500 && state("1").getTransitionTime() != (inFadeSpeed + 2) * 10; i++) {
			Thread.sleep(10);
		}
		assertEquals((inFadeSpeed + 2) * 10, (int) state("1").getTransitionTime());
	}

	private void store(final Setting inSetting, final int inValue) {
		inSetting.setIntValue(inValue);
		mServices.getSettingService().updateOrCreateSetting(inSetting);
	}

	private static PHLightState state(final String inId) {
		return SimulatedBridge.getLight(inId).getLastKnownLightState();
	}

	private static int hue(final String inId) {
		return state(inId).getHue();
	}
}
