/*
 * Exercises the light service against the simulated bridge. One test varies states where one state
 * names a light the service has no record of, and the other looks up a light by an id without the
 * bridge's address part.
 */
package de.solvaria.android.hue.services.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.philips.lighting.hue.sdk.SimulatedBridge;

import de.solvaria.android.hue.Screens;
import de.solvaria.android.hue.TestSupport;
import de.solvaria.android.hue.entities.impl.ConnectedLight;
import de.solvaria.android.hue.entities.impl.ConnectedLightState;
import de.solvaria.android.hue.services.ServiceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The light service's lookups and the varied states that moods and music send through it.
 */
@RunWith(RobolectricTestRunner.class)
public class LightServiceTest {

	@Test
	public void varyingStatesPassesOverAStateOfALightNoLongerKnownAndSetsTheOthers() throws Exception {
		final ServiceFactory services = TestSupport.reset();
		Screens.install();
		final LightService lights = services.getLightService();
		final ConnectedLightState gone = new ConnectedLightState();
		// Light 9 on the simulated bridge's address is the state the test treats as no longer
		// known.
		gone.setLightId("9_" + SimulatedBridge.MAC_ADDRESS);
		final ConnectedLightState lamp = lights.getConnectedLightById("1_" + SimulatedBridge.MAC_ADDRESS).getState();
		lamp.setHue(20000);
		// The unknown state comes first in the list, so it must not keep the lamp's hue of 20000
		// from reaching bridge light 1.
		lights.randomizeLightStates(10, Arrays.asList(gone, lamp), 0, 0, 0, false, true, null);
		assertEquals(20000, SimulatedBridge.getLight("1").getLastKnownLightState().getHue().intValue());
	}

	@Test
	public void anOldIdWithoutBridgeIsNotFoundThoughAStoredLightHasNoState() {
		final ServiceFactory services = TestSupport.reset();
		// The light is stored under its full id, "1_" followed by the bridge address.
		services.getDatabaseManager().updateOrCreateConnectedLight(new ConnectedLight("1_" + SimulatedBridge.MAC_ADDRESS, "Hue Lamp 1"));
		// Looking it up by the bare "1" must give null rather than match the stored light by its
		// prefix.
		assertNull(services.getLightService().getConnectedLightById("1"));
	}
}
