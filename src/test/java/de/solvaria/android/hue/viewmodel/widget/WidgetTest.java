/*
 * Robolectric tests that drive each widget kind from start to finish. A widget id from the
 * shadowed AppWidgetManager is handed to a configuration activity. The place and configure helpers
 * then click through the room list, the scene screen and the scene picker, and use receiveResult
 * to pass each activity's result back to its caller. The checks read the drawn views through
 * getViewFor, the stored Widget rows through the database manager, and the simulated bridge
 * lights. Every test starts with TestSupport.reset and Screens.install.
 */
package de.solvaria.android.hue.viewmodel.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.philips.lighting.hue.sdk.SimulatedBridge;
import com.philips.lighting.model.PHLight;
import com.philips.lighting.model.PHLightState;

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
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The home-screen widgets, placed on Robolectric's AppWidgetManager as the home screen would:
 * configured through the room and scene screens, then tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	/**
	 * Shadow of the application's AppWidgetManager, through which the tests create widgets and
	 * read back the views drawn for them.
	 */
	private static ShadowAppWidgetManager home() {
		return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
	}

	/** Adds a widget and configures it as {@link #configure} does; returns its id. */
	private static int place(Class<? extends AppWidgetProvider> inProvider, int inLayout, Class<? extends Activity> inConfig,
			String inRoom, String... inPicks) throws Exception {
		// The id comes from createWidget, so the widget already exists, and has been updated once,
		// when its configuration screen starts.
		return configure(home().createWidget(inProvider, inLayout), inConfig, inRoom, inPicks);
	}

	/**
	 * Configures the widget for the room as the user does, picking the scenes given for the first
	 * tiles (null backs out of the picker); returns its id.
	 */
	private static int configure(int inId, Class<? extends Activity> inConfig, String inRoom, String... inPicks) throws Exception {
		// The widget id goes in as EXTRA_APPWIDGET_ID, the extra the home screen gives a
		// configuration activity.
		final Activity config = Screens.start(new Intent(RuntimeEnvironment.getApplication(), inConfig)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, inId));
		// Clicking the row labelled with the room is expected to start the scene screen, which
		// Screens.follow then takes as the next activity.
		Screens.row(config, inRoom).performClick();
		final Activity scenes = Screens.follow(config);
		// Pick i clicks the i-th child of the scene list, so the picks fill the first tiles in
		// order; with no picks the scene screen is left as it opens.
		for (int i = 0; i < inPicks.length; i++) {
			((ViewGroup) scenes.findViewById(R.id.listView)).getChildAt(i).performClick();
			final Activity select = Screens.follow(scenes);
			if (inPicks[i] == null) {
				// Backing out closes the picker without a choice, so that tile should keep what it
				// had, as aRoomWithTwoScenesGetsItsOwnAndABackedOutPickKeepsTheTile checks.
				select.onBackPressed();
			} else {
				View row = Screens.find(select.getWindow().getDecorView(), inPicks[i]);
				// The text found sits inside a row; climbing parents up to the direct child of the
				// RecyclerView gives the row that takes the click.
				while (!(row.getParent() instanceof RecyclerView)) {
					row = (View) row.getParent();
				}
				row.performClick();
			}
			// receiveResult matches this intent against the activity that the scene screen started
			// for a result, so the picker's code and data reach the scene screen's
			// onActivityResult under its request code.
			shadowOf(scenes).receiveResult(new Intent(scenes, SelectActivity.class), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
			Screens.idle();
		}
		// If the scene screen has not finished by itself after the picks, its main button is
		// pressed before its result is read.
		if (!scenes.isFinishing()) {
			scenes.findViewById(R.id.mainButton).performClick();
		}
		// The scene screen's result goes back to the configuration screen in the same way; the
		// configuration screen must end with RESULT_OK, since Android drops a widget whose
		// configuration activity returns anything else.
		shadowOf(config).receiveResult(scenes.getIntent(), shadowOf(scenes).getResultCode(), shadowOf(scenes).getResultIntent());
		assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
		return inId;
	}

	/** The texts a widget shows: its headline and its scene buttons. */
	private static List<String> shown(int inId) {
		final List<String> shown = new ArrayList<>();
		// Always five entries: the headline, then tiles 1 to 4. An unused tile gives an empty
		// string, as in the Bedroom check that expects two blanks.
		for (int view : new int[] {R.id.headline, R.id.scene1, R.id.scene2, R.id.scene3, R.id.scene4}) {
			shown.add(((TextView) home().getViewFor(inId).findViewById(view)).getText().toString());
		}
		return shown;
	}

	/** Has the provider draw all its widgets again, as the home screen asks it to. */
	private static void update(Class<? extends AppWidgetProvider> inProvider) {
		final Context context = RuntimeEnvironment.getApplication();
		// setClass makes the broadcast explicit for this provider, and it carries every id the
		// manager holds for that provider, so all of its widgets are drawn again.
		context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(context, inProvider).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
				AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, inProvider))));
		Screens.idle();
	}

	/** Adds a room "Bedroom" without lights, with the scenes "Read" and "Relax". */
	private static void bedroom(ServiceFactory inServices) {
		final Room bedroom = new Room("Bedroom");
		inServices.getRoomService().updateOrCreateRoom(bedroom);
		for (String label : new String[] {"Read", "Relax"}) {
			final Scene scene = new Scene(label);
			scene.setRoom(bedroom);
			inServices.getSceneService().updateOrCreateScene(scene);
		}
	}

	/** Asserts that the bridge's three lights show the Living Room scene of the label. */
	private static void assertApplied(ServiceFactory inServices, String inScene) {
		Scene scene = null;
		// Scenes are looked up only in the first room, Living Room after reset; if two scenes
		// share the label, the last one wins.
		for (Scene each : inServices.getSceneService().getScenesForRoom(inServices.getRoomService().getRooms().get(0))) {
			scene = inScene.equals(each.getLabel()) ? each : scene;
		}
		int applied = 0;
		for (SceneLightState state : scene.getSceneLightStates()) {
			for (PHLight light : SimulatedBridge.getLights()) {
				// A scene light id is the bridge light's identifier, an underscore and the bridge
				// MAC address (light "1" gives "1_" followed by the MAC), so each stored state is
				// matched to one simulated light.
				if (state.getLightId().equals(light.getIdentifier() + "_" + SimulatedBridge.MAC_ADDRESS)) {
					// Only the hue is compared; the message names the scene and the light id so
					// that a failing light can be told apart.
					assertEquals(inScene + " " + state.getLightId(), state.getHue(), light.getLastKnownLightState().getHue());
					applied++;
				}
			}
		}
		// Exactly three matches are required, so the scene must hold a state for each of the
		// bridge's three lights.
		assertEquals(3, applied);
	}

	/** The bridge's lights: on, hue, saturation and brightness of each. */
	private static String lights() {
		// This snapshot is compared as a whole before and after the taps, so a change to any
		// light's on state, hue, saturation or brightness shows.
		String states = "";
		for (PHLight light : SimulatedBridge.getLights()) {
			final PHLightState state = light.getLastKnownLightState();
			states += light.getIdentifier() + ":" + state.isOn() + "/" + state.getHue() + "/" + state.getSaturation() + "/" + state.getBrightness() + " ";
		}
		return states;
	}

	/** Whether the broadcast that the provider's receiver took last is still held open. */
	private static boolean held(Class<? extends AppWidgetProvider> inProvider) {
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (inProvider.isInstance(wrapper.getBroadcastReceiver())) {
				// The future of the receiver's original PendingResult completes when the receiver
				// finishes the broadcast; a future not yet done means the broadcast is still held
				// open.
				return !shadowOf(shadowOf(wrapper.getBroadcastReceiver()).getOriginalPendingResult()).getFuture().isDone();
			}
		}
		// Only the first registered receiver of the provider class is checked; if the class has no
		// registered receiver, the test fails here.
		throw new AssertionError(inProvider + " not registered");
	}

	/** Taps a widget button and waits out the providers' delay for connecting first. */
	private static void tap(View inButton) {
		inButton.performClick();
		// Advancing the main looper three seconds runs every post due by then; work the providers
		// delay any longer would not have run when the caller asserts.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
	}

	@Test
	public void configuringAFourSceneWidgetForARoomWithTwoScenesStoresAndShowsIt() throws Exception {
		final ServiceFactory services = TestSupport.reset();
		Screens.install();
		final SceneService sceneService = services.getSceneService();
		final Room room = services.getRoomService().getRooms().get(0);
		final List<Scene> scenes = sceneService.getScenesForRoom(room);
		// Deleting all but the first two scenes of the first room leaves a four-tile widget with
		// only two scenes, and both labels must then appear among the five texts.
		for (Scene scene : scenes.subList(2, scenes.size())) {
			sceneService.deleteScene(scene);
		}

		// No picks are given, so the tiles keep the defaults the configuration sets for the room.
		final int id = place(WidgetProvider.class, R.layout.widget_layout, WidgetConfigActivity.class, "Living Room");

		final List<Widget> stored = services.getDatabaseManager().getWidgets();
		assertEquals(1, stored.size());
		assertEquals(id, stored.get(0).getAppWidgetId());
		// The cast selects assertEquals(long, long), so the room's oid and the stored room id are
		// compared by value.
		assertEquals((long) room.getOid(), stored.get(0).getRoomId());
		final List<String> shown = shown(id);
		assertEquals("Living Room", shown.get(0));
		assertTrue(shown.toString(), shown.contains(scenes.get(0).getLabel()) && shown.contains(scenes.get(1).getLabel()));
	}

	@Test
	public void tapAppliesTheSceneToTheRoomsLights() throws Exception {
		final ServiceFactory services = TestSupport.reset();
		Screens.install();
		final TextView button = home().getViewFor(place(WidgetProvider.class, R.layout.widget_layout, WidgetConfigActivity.class, "Living Room"))
				.findViewById(R.id.scene3);
		// The third tile is tapped, and its label then names the scene whose hues the lights must
		// show.
		tap(button);

		assertApplied(services, button.getText().toString());
	}

	@Test
	public void offWidgetTapSwitchesTheRoomOff() throws Exception {
		TestSupport.reset();
		Screens.install();
		final View widget = home().getViewFor(place(WidgetProviderOff.class, R.layout.widget_layout_off, WidgetConfigActivityOff.class, "Living Room"));
		// Light 1 is on before the tap, so finding it off afterwards shows a change rather than
		// the starting state.
		assertTrue(SimulatedBridge.getLight("1").getLastKnownLightState().isOn());

		tap(widget.findViewById(R.id.off));

		for (PHLight light : SimulatedBridge.getLights()) {
			assertFalse(light.getIdentifier(), light.getLastKnownLightState().isOn());
		}
	}

	@Test
	public void aSecondWidgetLeavesTheButtonsOfTheFirstAlone() throws Exception {
		final ServiceFactory services = TestSupport.reset();
		Screens.install();
		bedroom(services);
		// Robolectric's createWidget runs onUpdate, which Android does not for a widget with a
		// configuration screen; both are added first, so no update redraws the first in between.
		final int[] off = home().createWidgets(WidgetProviderOff.class, R.layout.widget_layout_off, 2);
		configure(off[0], WidgetConfigActivityOff.class, "Living Room");
		configure(off[1], WidgetConfigActivityOff.class, "Bedroom");
		// Only the Living Room widget is tapped. The Bedroom has no lights, so every bridge light
		// going off shows that this first widget still targets Living Room after the second widget
		// was configured.
		tap(home().getViewFor(off[0]).findViewById(R.id.off));
		for (PHLight light : SimulatedBridge.getLights()) {
			assertFalse(light.getIdentifier(), light.getLastKnownLightState().isOn());
		}

		final List<Class<? extends AppWidgetProvider>> providers = Arrays.asList(WidgetProvider.class, WidgetProvider2x2.class);
		final int[] layouts = {R.layout.widget_layout, R.layout.widget_layout2x2};
		final List<Class<? extends Activity>> configs = Arrays.asList(WidgetConfigActivity.class, WidgetConfigActivity2x2.class);
		// Each of the two scene widget kinds gets two widgets for the same room, with Grass and
		// Sky in tile 1. Tapping the first must apply Grass, which shows that configuring the
		// second left the first one's buttons alone.
		for (int i = 0; i < 2; i++) {
			final int[] ids = home().createWidgets(providers.get(i), layouts[i], 2);
			configure(ids[0], configs.get(i), "Living Room", "Grass");
			configure(ids[1], configs.get(i), "Living Room", "Sky");
			tap(home().getViewFor(ids[0]).findViewById(R.id.scene1));
			assertApplied(services, "Grass");
		}
	}

	@Test
	public void aRoomWithTwoScenesGetsItsOwnAndABackedOutPickKeepsTheTile() throws Exception {
		final ServiceFactory services = TestSupport.reset();
		Screens.install();
		bedroom(services);

		// Sky is picked for tile 1 and the pick for tile 2 is backed out of, so tile 2 must still
		// show a scene of its own, neither empty nor a copy of Sky.
		final List<String> living = shown(place(WidgetProvider.class, R.layout.widget_layout, WidgetConfigActivity.class, "Living Room", "Sky", null));
		assertEquals("Sky", living.get(1));
		assertFalse(living.toString(), living.get(2).isEmpty() || living.get(2).equals("Sky"));
		// The Bedroom's two scenes fill tiles 1 and 2 and leave tiles 3 and 4 empty.
		assertEquals(Arrays.asList("Bedroom", "Read", "Relax", "", ""),
				shown(place(WidgetProvider.class, R.layout.widget_layout, WidgetConfigActivity.class, "Bedroom")));
	}

	@Test
	public void tappingADeletedScenesButtonChangesNothing() throws Exception {
		final ServiceFactory services = TestSupport.reset();
		Screens.install();
		final View four = home().getViewFor(place(WidgetProvider.class, R.layout.widget_layout, WidgetConfigActivity.class, "Living Room"));
		final View tiles = home().getViewFor(place(WidgetProvider2x2.class, R.layout.widget_layout2x2, WidgetConfigActivity2x2.class, "Living Room"));
		update(WidgetProvider2x2.class);
		final String before = lights();
		// The first stored widget is the four-tile one placed first. Its tile 1 scene is deleted,
		// then tile 1 of both widgets is tapped, and the light snapshot must not change.
		services.getSceneService().deleteScene(services.getSceneService().getSceneById(services.getDatabaseManager().getWidgets().get(0).getSceneId1()));

		tap(four.findViewById(R.id.scene1));
		tap(tiles.findViewById(R.id.scene1));
		assertEquals(before, lights());
	}

	@Test
	public void aTapHoldsItsBroadcastUntilTheLightsAreSwitched() throws Exception {
		final ServiceFactory services = TestSupport.reset();
		Screens.install();
		final View off = home().getViewFor(place(WidgetProviderOff.class, R.layout.widget_layout_off, WidgetConfigActivityOff.class, "Living Room"));
		final View tiles = home().getViewFor(place(WidgetProvider2x2.class, R.layout.widget_layout2x2, WidgetConfigActivity2x2.class, "Living Room", "Sky"));
		update(WidgetProvider2x2.class);

		// Right after the click the broadcast is still held; only after three more seconds of
		// looper time is it released, with Sky applied. The off widget is then checked the same
		// way.
		tiles.findViewById(R.id.scene1).performClick();
		Screens.idle();
		assertTrue(held(WidgetProvider2x2.class));
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertFalse(held(WidgetProvider2x2.class));
		assertApplied(services, "Sky");

		off.findViewById(R.id.off).performClick();
		Screens.idle();
		assertTrue(held(WidgetProviderOff.class));
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertFalse(held(WidgetProviderOff.class));
		assertFalse(SimulatedBridge.getLight("1").getLastKnownLightState().isOn());
	}

	@Test
	public void sceneChoiceShowsAnUpArrowThatGoesBack() throws Exception {
		TestSupport.reset();
		Screens.install();
		final Activity config = Screens.start(new Intent(RuntimeEnvironment.getApplication(), WidgetConfigActivity.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, home().createWidget(WidgetProvider.class, R.layout.widget_layout)));
		((ViewGroup) config.findViewById(R.id.listView)).getChildAt(0).performClick();
		final Activity scenes = Screens.follow(config);
		assertNotNull(((Toolbar) scenes.findViewById(R.id.toolbar)).getNavigationIcon());

		// android.R.id.home is the menu item id that the toolbar's up arrow sends; the scene
		// screen must finish on it.
		shadowOf(scenes).clickMenuItem(android.R.id.home);
		assertTrue(scenes.isFinishing());
	}
}
