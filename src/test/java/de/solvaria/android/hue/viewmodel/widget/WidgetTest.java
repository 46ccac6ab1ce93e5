package de.solvaria.android.hue.viewmodel.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.philips.lighting.hue.sdk.SimulatedBridge;
import com.philips.lighting.model.PHLight;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.Screens;
import de.solvaria.android.hue.TestSupport;
import de.solvaria.android.hue.entities.impl.Room;
import de.solvaria.android.hue.entities.impl.Scene;
import de.solvaria.android.hue.entities.impl.SceneLightState;
import de.solvaria.android.hue.entities.impl.Widget;
import de.solvaria.android.hue.services.ServiceFactory;
import de.solvaria.android.hue.services.scene.SceneService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The home-screen widgets, placed on Robolectric's AppWidgetManager as the home screen would:
 * configured through the room and scene screens, then tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	private static ShadowAppWidgetManager home() {
		return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
	}

	/** Adds a widget and configures it for the first room as the user does; returns its id. */
	private static int place(Class<? extends AppWidgetProvider> inProvider, int inLayout, Class<? extends Activity> inConfig) throws Exception {
		final int id = home().createWidget(inProvider, inLayout);
		final Activity config = Screens.start(new Intent(RuntimeEnvironment.getApplication(), inConfig)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		((ViewGroup) config.findViewById(R.id.listView)).getChildAt(0).performClick();
		final Activity scenes = Screens.follow(config);
		if (!scenes.isFinishing()) {
			scenes.findViewById(R.id.mainButton).performClick();
		}
		shadowOf(config).receiveResult(scenes.getIntent(), shadowOf(scenes).getResultCode(), shadowOf(scenes).getResultIntent());
		assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
		return id;
	}

	/** Taps a widget button and waits out the providers' delay for connecting first. */
	private static void tap(View inButton) {
		inButton.performClick();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
	}

	@Test
	public void configuringAFourSceneWidgetForARoomWithTwoScenesStoresAndShowsIt() throws Exception {
		final ServiceFactory services = TestSupport.reset();
		Screens.install();
		final SceneService sceneService = services.getAllSceneservice();
		final Room room = services.getRoomService().getRooms().get(0);
		final List<Scene> scenes = sceneService.getScenesForRoom(room);
		for (Scene scene : scenes.subList(2, scenes.size())) {
			sceneService.deleteScene(scene);
		}

		final int id = place(WidgetProvider.class, R.layout.widget_layout, WidgetConfigActivity.class);

		final List<Widget> stored = services.getDatabaseManager().getWidgets();
		assertEquals(1, stored.size());
		assertEquals(id, stored.get(0).getAppWidgetId());
		assertEquals((long) room.getOid(), stored.get(0).getRoomId());
		final View widget = home().getViewFor(id);
		final List<String> shown = new ArrayList<>();
		for (int view : new int[] {R.id.headline, R.id.scene1, R.id.scene2, R.id.scene3, R.id.scene4}) {
			shown.add(((TextView) widget.findViewById(view)).getText().toString());
		}
		assertEquals("Living Room", shown.get(0));
		assertTrue(shown.toString(), shown.contains(scenes.get(0).getLabel()) && shown.contains(scenes.get(1).getLabel()));
	}

	@Test
	public void tapAppliesTheSceneToTheRoomsLights() throws Exception {
		final ServiceFactory services = TestSupport.reset();
		Screens.install();
		final TextView button = home().getViewFor(place(WidgetProvider.class, R.layout.widget_layout, WidgetConfigActivity.class))
				.findViewById(R.id.scene3);
		tap(button);

		Scene scene = null;
		for (Scene each : services.getAllSceneservice().getScenesForRoom(services.getRoomService().getRooms().get(0))) {
			scene = button.getText().toString().equals(each.getLabel()) ? each : scene;
		}
		int applied = 0;
		for (SceneLightState state : scene.getSceneLightStates()) {
			for (PHLight light : SimulatedBridge.getLights()) {
				if (state.getLightId().equals(light.getIdentifier() + "_" + SimulatedBridge.MAC_ADDRESS)) {
					assertEquals(state.getLightId(), state.getHue(), light.getLastKnownLightState().getHue());
					applied++;
				}
			}
		}
		assertEquals(3, applied);
	}

	@Test
	public void offWidgetTapSwitchesTheRoomOff() throws Exception {
		TestSupport.reset();
		Screens.install();
		final View widget = home().getViewFor(place(WidgetProviderOff.class, R.layout.widget_layout_off, WidgetConfigActivityOff.class));
		assertTrue(SimulatedBridge.getLight("1").getLastKnownLightState().isOn());

		tap(widget.findViewById(R.id.off));

		for (PHLight light : SimulatedBridge.getLights()) {
			assertFalse(light.getIdentifier(), light.getLastKnownLightState().isOn());
		}
	}
}
