/*
 * Checks the dashboard's controls against the simulated bridge. A scene tile applies its scene to
 * the room's bridge lights. Paging to a second room makes the brightness bar, off button and
 * default-scene button act on that room's light only. bridge reads a bridge light's last known
 * state by its id.
 */
package de.solvaria.android.hue.viewmodel.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.philips.lighting.hue.sdk.SimulatedBridge;
import com.philips.lighting.model.PHLightState;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.Screens;
import de.solvaria.android.hue.TestSupport;
import de.solvaria.android.hue.entities.impl.Room;
import de.solvaria.android.hue.entities.impl.RoomXLight;
import de.solvaria.android.hue.entities.impl.Scene;
import de.solvaria.android.hue.entities.impl.SceneLightState;
import de.solvaria.android.hue.services.ServiceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The dashboard's controls of a room, on the lights of the simulated bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

	private static PHLightState bridge(final String inId) {
		return SimulatedBridge.getLight(inId).getLastKnownLightState();
	}

	@Test
	public void sceneTileSetsTheRoomsLightsToTheScene() throws Exception {
		final ServiceFactory services = TestSupport.reset();
		final Activity home = Screens.install();
		final Scene scene = services.getSceneService().getScenesForRoom(services.getSelectionService().getSelectedRoom()).get(0);
		final ViewGroup grid = home.findViewById(R.id.DashBoardLayout);
		// The first tile of the grid must show the label of the selected room's first scene.
		assertEquals(scene.getLabel(), ((TextView) grid.getChildAt(0)).getText().toString());

		grid.getChildAt(0).performClick();
		Screens.settle();
		int checked = 0;
		for (SceneLightState state : scene.getSceneLightStates()) {
			// Only states whose light id ends with "_" plus the bridge address are on the
			// simulated bridge; the part before "_" is the bridge's light id.
			if (state.getLightId().endsWith("_" + SimulatedBridge.MAC_ADDRESS)) {
				final PHLightState light = bridge(state.getLightId().split("_")[0]);
				assertEquals(state.getHue(), light.getHue());
				// Scene brightness is capped at 254 for the comparison, so a stored 255 must read
				// as 254 on the bridge.
				assertEquals(Math.min(254, state.getBrightness()), light.getBrightness().intValue());
				assertEquals(state.isOn(), light.isOn());
				checked++;
			}
		}
		// All three bridge lights must be in the scene, and light 1's hue must be non-zero.
		assertEquals(3, checked);
		assertTrue(bridge("1").getHue() != 0);
	}

	@Test
	public void pageChangeSelectsTheRoomWhoseControlsActOnItsLightsOnly() throws Exception {
		final ServiceFactory services = TestSupport.reset();
		Screens.install();
		final Room bedroom = new Room("Bedroom");
		// The bedroom holds only bridge light 3, so its controls must leave lights 1 and 2 alone.
		bedroom.getRoomLights().add(new RoomXLight("3_" + SimulatedBridge.MAC_ADDRESS, bedroom));
		services.getRoomService().updateOrCreateRoom(bedroom);
		final Activity home = Screens.start(new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class));

		final ViewPager pager = home.findViewById(R.id.pager);
		pager.setCurrentItem(1);
		// Page 1 is the second room, and turning to it must select that room.
		assertEquals(bedroom, services.getSelectionService().getSelectedRoom());
		View page = null;
		// The pager can hold several pages as children; the last visible one is taken as the page
		// on screen.
		for (int i = 0; i < pager.getChildCount(); i++) {
			page = pager.getChildAt(i).getVisibility() == View.VISIBLE ? pager.getChildAt(i) : page;
		}

		final SeekBar bar = page.findViewById(R.id.allLightBrightness);
		bar.setProgress(100);
		// The listener's stop-tracking callback is called by hand after setProgress, as at the end
		// of a drag.
		Shadows.shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		Screens.settle();
		assertEquals(100, bridge("3").getBrightness().intValue());
		// Bar value 100 must reach light 3 as 100, while light 1 stays at 254.
		assertEquals(254, bridge("1").getBrightness().intValue());

		page.findViewById(R.id.off).performClick();
		Screens.settle();
		assertFalse(bridge("3").isOn());
		// Off must switch off light 3 only.
		assertTrue(bridge("1").isOn());

		final ViewGroup grid = page.findViewById(R.id.DashBoardLayout);
		// The new room starts with no scene tiles.
		assertEquals(0, grid.getChildCount());
		page.findViewById(R.id.addDefaultScenesButton).performClick();
		Screens.settle();
		assertEquals(View.GONE, page.findViewById(R.id.emptyView).getVisibility());
		assertEquals("Grass", ((TextView) grid.getChildAt(0)).getText().toString());
		// Adding the defaults must hide the empty view, show "Grass" first and make one tile per
		// scene of the bedroom.
		assertEquals(services.getSceneService().getScenesForRoom(bedroom).size(), grid.getChildCount());
	}
}
