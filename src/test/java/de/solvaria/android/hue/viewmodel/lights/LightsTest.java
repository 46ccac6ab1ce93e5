/*
 * Drives the lights screens through Robolectric on a freshly reset app with the simulated Hue
 * bridge and LIFX bulb. Each test reaches the list through lightsList, which also keeps the
 * ServiceFactory in mServices, then opens a light by its row label and acts on the visible pager
 * page. Bars are moved with real touch events from drag. The checks compare the widget with both
 * the simulated device's last known state and the app's own ConnectedLight, so a change must
 * travel from the view through the light service to the device.
 */
package de.solvaria.android.hue.viewmodel.lights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.philips.lighting.hue.sdk.SimulatedBridge;
import com.philips.lighting.model.PHLight;
import com.philips.lighting.model.PHLightState;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.Screens;
import de.solvaria.android.hue.TestSupport;
import de.solvaria.android.hue.entities.impl.ConnectedLight;
import de.solvaria.android.hue.services.ServiceFactory;

import lifx.java.android.client.SimulatedBulb;
import lifx.java.android.entities.LFXTypes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The lights screens after the first run: the list from the drawer, a light's page with its bars,
 * switch, rename and copy/paste menu, and the search for new lights.
 */
@RunWith(RobolectricTestRunner.class)
public class LightsTest {

	/**
	 * Set by lightsList, so it is null in a test until that helper has run; tests reading it must
	 * start with lightsList.
	 */
	private ServiceFactory mServices;

	/** The first run as StartTest does it, then the drawer's "Lights" entry. */
	private Activity lightsList() throws Exception {
		mServices = TestSupport.reset();
		final Activity home = Screens.install();
		Screens.find(home.findViewById(R.id.navigation), "Lights").performClick();
		// Advances the main looper by 300 ms so the work posted by the drawer click has run before
		// the started activity is taken.
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		// The list screen is the activity the drawer click started from the home screen.
		return Screens.follow(home);
	}

	/** Taps the list row of the light and returns its page. */
	private static Activity open(final Activity inList, final String inName) throws Exception {
		final ViewGroup rows = inList.findViewById(R.id.listView);
		for (int i = 0; i < rows.getChildCount(); i++) {
			// Screens.find yields null for a row without that text, so only a row holding the name
			// is clicked.
			if (Screens.find(rows.getChildAt(i), inName) != null) {
				rows.getChildAt(i).performClick();
			}
		}
		// The light's page is the activity the row click started from the list.
		return Screens.follow(inList);
	}

	/**
	 * The current light's page is taken as the first VISIBLE pager child; null comes back when
	 * none is, and a caller's findViewById on it would then throw a NullPointerException.
	 */
	private static View page(final Activity inActivity) {
		final ViewGroup pager = inActivity.findViewById(R.id.pager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getVisibility() == View.VISIBLE) {
				return pager.getChildAt(i);
			}
		}
		return null;
	}

	private static void drag(final SeekBar inBar, final float inFraction) {
		final long now = SystemClock.uptimeMillis();
		// Maps the fraction onto the track between the paddings: with 16 px padding on each side
		// and a width of 532, 0.5 gives x = 16 + 0.5 * 500 = 266.
		final float x = inBar.getPaddingLeft() + inFraction * (inBar.getWidth() - inBar.getPaddingLeft() - inBar.getPaddingRight());
		final float y = inBar.getHeight() / 2f;
		// A down and an up at the same point, 50 ms apart, act as a tap that sets the bar straight
		// to that position.
		inBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		inBar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void hueAndBrightnessBarsSetTheLight() throws Exception {
		final View page = page(open(lightsList(), "Hue Lamp 1"));
		final SeekBar hue = page.findViewById(R.id.hue_bar);
		final SeekBar brightness = page.findViewById(R.id.brightness_bar);
		drag(hue, 0.5f);
		drag(brightness, 0.25f);
		// Read right after the drags without idling the looper, so the test expects the bar's
		// change to reach the simulated bridge at once.
		final PHLightState bridge = SimulatedBridge.getLight("1").getLastKnownLightState();
		// The app identifies a bridge light as the bridge's light id, an underscore and the
		// bridge's MAC address.
		final ConnectedLight light = mServices.getLightService().getConnectedLightById("1_" + SimulatedBridge.MAC_ADDRESS);
		// Proves the drags really moved the bars: half of the hue range lies above 30000 and a
		// quarter of the brightness range below 100, so the equalities below are checked on set
		// values.
		assertTrue(hue.getProgress() > 30000 && brightness.getProgress() < 100);
		// The casts unbox the state's Integer getters so both sides compare as ints.
		assertEquals(hue.getProgress(), (int) bridge.getHue());
		assertEquals(brightness.getProgress(), (int) bridge.getBrightness());
		assertEquals(hue.getProgress(), (int) light.getState().getHue());
		assertEquals(brightness.getProgress(), (int) light.getState().getBrightness());
	}

	@Test
	public void switchingOffSwitchesTheLifxBulbOff() throws Exception {
		// One click on the page's switch is expected to turn the bulb from on to off.
		page(open(lightsList(), SimulatedBulb.LABEL)).findViewById(R.id.light_on_off).performClick();
		assertEquals(LFXTypes.LFXPowerState.OFF, SimulatedBulb.getLight().getPowerState());
		// The app's own record of the bulb must follow the device, not only the bulb itself.
		assertFalse(mServices.getLightService().getConnectedLightById(SimulatedBulb.DEVICE_ID).getState().isOn());
	}

	@Test
	public void renameReachesTheBridgeAndTheList() throws Exception {
		final Activity light = open(lightsList(), "LivingColors 1");
		// The page's main button opens the rename dialog; Screens.idle lets it show before
		// getLatestDialog reads it.
		page(light).findViewById(R.id.mainButton).performClick();
		Screens.idle();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.editText)).setText("Sofa");
		dialog.findViewById(R.id.okButton).performClick();
		// Lets the rename's round trip to the bridge finish before the bridge and screens are
		// checked.
		Screens.settle();
		assertEquals("Sofa", SimulatedBridge.getLight("2").getName());
		assertTrue(Screens.texts(light).contains("Sofa"));
		// Up navigation leads back to the list, which must show the new name as well as the
		// light's page.
		Shadows.shadowOf(light).clickMenuItem(android.R.id.home);
		assertTrue(Screens.texts(Screens.follow(light)).contains("Sofa"));
	}

	@Test
	public void pastedStateGivesTheOtherLightTheCopiedColour() throws Exception {
		final Activity light = open(lightsList(), "Hue Lamp 1");
		drag((SeekBar) page(light).findViewById(R.id.hue_bar), 0.5f);
		drag((SeekBar) page(light).findViewById(R.id.saturation_bar), 0.5f);
		// Copies the state Hue Lamp 1 has after both drags.
		Shadows.shadowOf(light).clickMenuItem(R.id.action_copy);
		// Switches the pager to LivingColors 1 through its tab rather than going back to the list.
		Screens.find(light.findViewById(R.id.tabLayout), "LivingColors 1").performClick();
		Screens.idle();
		// at a user's pace: a bar sends to the light at most every 100 ms
		Thread.sleep(150);
		Shadows.shadowOf(light).clickMenuItem(R.id.action_paste);
		final PHLightState first = SimulatedBridge.getLight("1").getLastKnownLightState();
		final PHLightState second = SimulatedBridge.getLight("2").getLastKnownLightState();
		// Guards that the drags took effect, so the equalities compare a set colour and not two
		// untouched defaults.
		assertTrue(first.getHue() > 30000 && first.getSaturation() > 100);
		assertEquals(first.getHue(), second.getHue());
		assertEquals(first.getSaturation(), second.getSaturation());
	}

	@Test
	public void searchFindsALightAddedToTheBridge() throws Exception {
		final Activity list = lightsList();
		// Added only after the list is shown, so just the search can bring it in.
		SimulatedBridge.addLight("Hue Go 1", "LLC020", PHLight.PHLightType.COLOR_LIGHT);
		list.findViewById(R.id.mainButton).performClick();
		Screens.settle();
		assertTrue(Screens.texts(list).contains("Hue Go 1"));
		// Five stored lights means the new light was saved to the database and not only shown.
		assertEquals(5, mServices.getDatabaseManager().getConnectedLights().size());
	}
}
