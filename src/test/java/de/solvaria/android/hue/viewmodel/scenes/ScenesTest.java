/*
 * Exercises the scenes screens on a room "Studio" made by openScenes from the first two connected
 * lights and selected before ScenesActivity starts. One test creates a scene, toggles one light in
 * its editor, renames it, confirms the save and deletes it. Another stores a scene at colour
 * temperature 250 and checks that a third light added to the room takes that temperature. The last
 * adds the default scenes and checks that tapping "Sea" sends each stored hue to the simulated
 * bridge. Each check looks the scene up by label through the scene helper.
 */
package de.solvaria.android.hue.viewmodel.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.philips.lighting.hue.sdk.SimulatedBridge;
import com.philips.lighting.model.PHLightState;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.Screens;
import de.solvaria.android.hue.TestSupport;
import de.solvaria.android.hue.entities.impl.ConnectedLight;
import de.solvaria.android.hue.entities.impl.Room;
import de.solvaria.android.hue.entities.impl.RoomXLight;
import de.solvaria.android.hue.entities.impl.Scene;
import de.solvaria.android.hue.entities.impl.SceneLightState;
import de.solvaria.android.hue.services.ServiceFactory;
import de.solvaria.android.hue.services.scene.SceneService;
import de.solvaria.android.hue.viewmodel.rooms.RoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * The scenes screens, on a room "Studio" of the bridge's first two lights.
 */
@RunWith(RobolectricTestRunner.class)
public class ScenesTest {

	/**
	 * Both fields are set by openScenes, so each test must call it first.
	 */
	private ServiceFactory mServices;
	private Room mStudio;

	/** The first run as StartTest takes it, then the room "Studio" selected. */
	private Activity openScenes() throws Exception {
		mServices = TestSupport.reset();
		Screens.install();
		mStudio = new Room("Studio");
		for (int i = 0; i < 2; i++) {
			// Each RoomXLight links a connected light's id to the room.
			mStudio.getRoomLights().add(new RoomXLight(mServices.getLightService().getConnectedLights().get(i).getId(), mStudio));
		}
		mServices.getRoomService().updateOrCreateRoom(mStudio);
		mServices.getSelectionService().setSelectedRoom(mStudio);
		return Screens.start(new Intent(RuntimeEnvironment.getApplication(), ScenesActivity.class));
	}

	private Scene scene(final String inLabel) {
		// Searches only the Studio's scenes and returns null when no label matches.
		for (Scene scene : mServices.getSceneService().getScenesForRoom(mStudio)) {
			if (inLabel.equals(scene.getLabel())) {
				return scene;
			}
		}
		return null;
	}

	@Test
	public void createsChangesRenamesSavesAndDeletesAScene() throws Exception {
		final Activity scenes = openScenes();
		scenes.findViewById(R.id.mainButton).performClick();
		Screens.idle();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editText)).setText("Evening");
		dialog.findViewById(R.id.okButton).performClick();
		Screens.idle();

		final Activity states = Screens.follow(scenes);
		final ConnectedLight light = mServices.getRoomService().getConnectedLightsForRoom(mStudio).get(0);
		// Kept so the check below sees that the editor's switch inverted the stored state.
		final boolean wasOn = light.getState().isOn();
		Screens.row(states, light.getName()).performClick();
		final Activity editor = Screens.follow(states);
		editor.findViewById(R.id.light_on_off).performClick();
		// Up leads from the light's editor back to the scene's state list.
		Shadows.shadowOf(editor).clickMenuItem(android.R.id.home);
		final Activity saving = Screens.follow(editor);
		// On the state list the main button opens the rename dialog.
		saving.findViewById(R.id.mainButton).performClick();
		Screens.idle();
		final Dialog rename = ShadowDialog.getLatestDialog();
		((EditText) rename.findViewById(R.id.editText)).setText("Night");
		rename.findViewById(R.id.okButton).performClick();
		Screens.idle();

		// Leaving the changed scene asks whether to save it; the positive button confirms.
		saving.onBackPressed();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.settle();

		final Activity back = Screens.follow(saving);
		Screens.print("scenes", back);
		Screens.row(back, "Night");
		final Scene night = scene("Night");
		// The scene holds one state for each of the Studio's two lights.
		assertEquals(2, night.getSceneLightStates().size());
		SceneLightState changed = null;
		for (SceneLightState state : night.getSceneLightStates()) {
			// Keeps the state of the toggled light; any other state leaves the choice unchanged.
			changed = state.getLightId().equals(light.getId()) ? state : changed;
		}
		assertEquals(!wasOn, changed.isOn());

		Screens.row(back, "Night").performLongClick();
		Shadows.shadowOf(back).clickMenuItem(R.id.delete);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idle();
		assertFalse(Screens.print("deleted", back).contains("Night"));
		assertNull(scene("Night"));
	}

	@Test
	public void aLightAddedToTheRoomTakesTheColourTemperatureOfItsScene() throws Exception {
		openScenes();
		final SceneService scenes = mServices.getSceneService();
		final Scene warm = new Scene("Warm");
		warm.setRoom(mStudio);
		// Gives the scene a state for each of the Studio's lights, then sets all of them to
		// temperature mode at 250.
		scenes.addLightStatesToScene(mServices.getRoomService().getConnectedLightsForRoom(mStudio), warm);
		for (SceneLightState state : warm.getSceneLightStates()) {
			state.setTemperatureMode(true);
			state.setTemperature(250);
		}
		scenes.updateOrCreateScene(warm);
		// The light states are stored apart from the scene itself.
		scenes.updateOrCreateSceneLightStates(warm.getSceneLightStates());
		// After clearing the cache the Studio is selected again as reloaded from storage, so
		// RoomActivity works on the stored room and its scenes.
		mServices.getRoomService().clearRoomCache();
		for (Room room : mServices.getRoomService().getRooms()) {
			if (room.equals(mStudio)) {
				mServices.getSelectionService().setSelectedRoom(room);
			}
		}

		final Activity room = Screens.start(new Intent(RuntimeEnvironment.getApplication(), RoomActivity.class));
		final ConnectedLight third = mServices.getLightService().getConnectedLights().get(2);
		// Switching the third light into the room and saving should add it to the room's scenes.
		Screens.row(room, third.getName()).findViewById(R.id.switchCompat).performClick();
		room.findViewById(R.id.mainButton).performClick();
		Screens.settle();

		SceneLightState added = null;
		for (SceneLightState state : scene("Warm").getSceneLightStates()) {
			added = state.getLightId().equals(third.getId()) ? state : added;
		}
		assertTrue(added.isTemperatureMode());
		// The new light's state copies the scene's temperature mode and its value of 250.
		assertEquals(250, (int) added.getTemperature());
	}

	@Test
	public void addsTheDefaultScenesAndATapAppliesOne() throws Exception {
		final Activity scenes = openScenes();
		scenes.findViewById(R.id.addDefaultButton).performClick();
		Screens.settle();
		Screens.row(scenes, "Sea").performClick();
		Screens.settle();
		final Activity states = Screens.follow(scenes);
		// The first text on the state list is the applied scene's name.
		assertEquals("Sea", Screens.print("applied", states).get(0));
		for (SceneLightState state : scene("Sea").getSceneLightStates()) {
			// A stored light id begins with the bridge's light number before the underscore, which
			// is the id the simulated bridge looks up.
			final PHLightState onBridge = SimulatedBridge.getLight(state.getLightId().split("_")[0]).getLastKnownLightState();
			assertEquals(state.getHue(), onBridge.getHue());
		}
	}
}
