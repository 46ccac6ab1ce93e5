/*
 * Writes a room, a scene with two light states, a light with its state and a room-light link
 * through the database manager on a freshly reset service factory, then reads each of them back
 * through the manager's queries.
 */
package de.solvaria.android.hue.repositories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.solvaria.android.hue.TestSupport;
import de.solvaria.android.hue.entities.impl.ConnectedLight;
import de.solvaria.android.hue.entities.impl.ConnectedLightState;
import de.solvaria.android.hue.entities.impl.Room;
import de.solvaria.android.hue.entities.impl.RoomXLight;
import de.solvaria.android.hue.entities.impl.Scene;
import de.solvaria.android.hue.entities.impl.SceneLightState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

	@Test
	public void storesAndReadsBackARoomWithItsSceneStatesLightsAndLinks() {
		final DatabaseManager db = TestSupport.reset().getDatabaseManager();
		final Room room = new Room("Kitchen");
		// Stored first, so the scene and the link written below refer to a room that already
		// exists.
		db.updateOrCreateRoom(room);

		final Scene scene = new Scene("Evening");
		scene.setRoom(room);
		for (int hue : new int[]{1000, 46000}) {
			final SceneLightState state = new SceneLightState();
			state.setLightId("1_001788AABBCC");
			state.setHue(hue);
			state.setScene(scene);
			db.updateOrCreateSceneLightState(state);
		}
		// The states were stored before the scene, yet the scene read back carries both of them.
		db.updateOrCreateScene(scene);

		final ConnectedLight light = new ConnectedLight("1_001788AABBCC", "Desk");
		final ConnectedLightState lightState = new ConnectedLightState();
		lightState.setBrightness(77);
		light.setState(lightState);
		db.updateOrCreateConnectedLight(light);
		db.updateOrCreateRoomXLight(new RoomXLight(light.getId(), room));

		final List<Scene> scenes = db.getAllScenesForRoom(room);
		assertEquals(1, scenes.size());
		assertEquals("Evening", scenes.get(0).getLabel());
		final List<SceneLightState> states = scenes.get(0).getSceneLightStateList();
		assertEquals(2, states.size());
		// The two hues add up to 1000 + 46000 = 47000, which checks both without relying on the
		// order they come back in.
		assertTrue(states.get(0).getHue() + states.get(1).getHue() == 47000);
		// a state changed since it was read is still the stored one, in a hash set too
		states.get(0).setHue(2000);
		// Holds only if a state's equals and hashCode ignore its hue, whichever of the two states
		// came back first.
		assertTrue(new HashSet<>(db.getSceneLightStates()).contains(states.get(0)));

		final List<RoomXLight> links = db.getRoomXLightsForRoom(room);
		assertEquals(1, links.size());
		assertEquals("1_001788AABBCC", links.get(0).getConnectedLightID());

		final List<ConnectedLight> lights = db.getConnectedLights();
		assertEquals(1, lights.size());
		assertEquals("Desk", lights.get(0).getName());
		// Brightness comes back as an Integer, hence the boxed 77; it shows that the light's state
		// was stored together with the light.
		assertEquals(Integer.valueOf(77), lights.get(0).getState().getBrightness());
	}
}
