/*
 * Each test first resets the process-wide services and simulators through TestSupport, then starts
 * screens with Screens and checks what the database manager, room service and light connector hold
 * afterwards. The first-run tests switch on rows of the setup list and press connect. The
 * later-start tests store a bridge and a room beforehand, so the launcher goes straight to the
 * dashboard. One test counts authentication events on its own event bus to check that each connect
 * reports them.
 */
package de.solvaria.android.hue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.SwitchCompat;
import android.view.ViewGroup;

import com.philips.lighting.hue.sdk.SimulatedBridge;

import de.greenrobot.event.EventBus;
import de.solvaria.android.hue.entities.impl.AccessPoint;
import de.solvaria.android.hue.entities.impl.Room;
import de.solvaria.android.hue.services.ServiceFactory;
import de.solvaria.android.hue.services.hueconnector.AccessPointType;
import de.solvaria.android.hue.services.hueconnector.LightConnectorBridge;
import de.solvaria.android.hue.viewmodel.dashboard.DashboardActivity;
import de.solvaria.android.hue.viewmodel.setup.SetupLightSystemsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start: the launcher's activity, the first run through the setup of the light systems to the
 * dashboard, and a later start. Also the README's start command, which prints every screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstRunSetsUpTheLightSystemsAndShowsTheDashboard() throws Exception {
		final ServiceFactory services = TestSupport.reset();
		// With an empty store the dashboard asks for the setup screen, which follow then starts.
		final Activity dashboard = Screens.launch();
		Screens.print("launcher", dashboard);
		assertTrue(dashboard instanceof DashboardActivity);

		final Activity setup = Screens.follow(dashboard);
		assertTrue(setup instanceof SetupLightSystemsActivity);
		final List<String> found = Screens.print("light systems found", setup);
		// The title counts as one text, so this needs at least two more texts from the screen.
		assertTrue(found.toString(), found.size() > 2);
		setup.findViewById(R.id.refreshButton).performClick();
		// Runs the main-thread work due within the next ten seconds, so the delayed end of the
		// second search runs before its dialog is checked.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertFalse("a second search ends", ShadowDialog.getLatestDialog().isShowing());

		final ViewGroup list = setup.findViewById(R.id.listView);
		// Switches on every row, so each found light system is set up.
		for (int i = 0; i < list.getChildCount(); i++) {
			((SwitchCompat) list.getChildAt(i).findViewById(R.id.switchCompat)).performClick();
		}
		Screens.print("light systems chosen", setup);
		setup.findViewById(R.id.connectButton).performClick();
		Screens.idle();

		final Activity home = Screens.follow(setup);
		final List<String> shown = Screens.print("dashboard after setup", home);
		assertTrue(home instanceof DashboardActivity);
		assertTrue(shown.toString(), shown.contains("Living Room"));
		// The bridge's three lights plus the bulb make four lights from two access points, and the
		// bulb's "Living Room" is the only room.
		assertEquals(4, services.getDatabaseManager().getConnectedLights().size());
		assertEquals(2, services.getDatabaseManager().getAccessPoints().size());
		assertEquals(1, services.getRoomService().getRooms().size());
	}

	@Test
	public void choosingOnlyTheLifxBulbSetsItUpOnceThoughTheBridgeWasFoundToo() throws Exception {
		final ServiceFactory services = TestSupport.reset();
		final Activity setup = Screens.follow(Screens.launch());
		final ViewGroup list = setup.findViewById(R.id.listView);
		((SwitchCompat) list.getChildAt(1).findViewById(R.id.switchCompat)).performClick();
		setup.findViewById(R.id.connectButton).performClick();
		Screens.idle();
		assertTrue(Screens.follow(setup) instanceof DashboardActivity);
		// One stored access point shows that the other found system was not set up.
		assertEquals(1, services.getDatabaseManager().getAccessPoints().size());

		// the receivers and widgets connect again later in the same process
		services.getLightConnector().connectAccessPoints(services.getAccessPointService().getAccessPoints());
		Screens.settle();
		// After the background reconnect has finished there is still one room, so connecting again
		// does not add the bulb's room a second time.
		assertEquals(1, services.getRoomService().getRooms().size());
	}

	/**
	 * Stores a bridge at the given address with the simulator's MAC and a user name created on the
	 * simulator, plus one room, so a launch takes the later-start path.
	 */
	private static ServiceFactory storeBridgeAndRoom(final String inIpAddress) {
		final ServiceFactory services = TestSupport.reset();
		final AccessPoint bridge = new AccessPoint(AccessPointType.HUE, "Philips Hue");
		bridge.setIpAddress(inIpAddress);
		bridge.setMacAddress(SimulatedBridge.MAC_ADDRESS);
		bridge.setUserName(SimulatedBridge.createUser("stored"));
		services.getDatabaseManager().updateOrCreateAccessPoint(bridge);
		services.getRoomService().updateOrCreateRoom(new Room("Living Room"));
		return services;
	}

	@Test
	public void laterStartConnectsTheStoredBridgeAndShowsTheDashboardDirectly() throws Exception {
		final ServiceFactory services = storeBridgeAndRoom(SimulatedBridge.IP_ADDRESS);
		final Activity dashboard = Screens.launch();
		final List<String> shown = Screens.print("later start", dashboard);
		// Null means the dashboard started no other activity, so setup was skipped.
		assertNull(Screens.follow(dashboard));
		assertTrue(shown.toString(), shown.contains("Living Room"));
		// The connector holds the bridge's three lights, so the stored bridge was connected.
		assertEquals(3, services.getLightConnector().getLights().size());
	}

	/** Counts the connector's reports that all light systems are authenticated, as setup awaits them. */
	public static class Authenticated {
		/**
		 * Read directly by the test; EventBus calls onEvent on the posting thread, so the count is
		 * current as soon as the connect returns.
		 */
		int mCount;

		public void onEvent(final LightConnectorBridge.AllAccessPointsAuthenticatedEvent inEvent) {
			mCount++;
		}
	}

	@Test
	public void laterStartAndEachLaterConnectReportTheStoredBridgeAuthenticated() throws Exception {
		final ServiceFactory services = storeBridgeAndRoom(SimulatedBridge.IP_ADDRESS);
		final Authenticated authenticated = new Authenticated();
		final EventBus bus = new EventBus();
		bus.register(authenticated);
		// A bus of its own, so only this connector's events reach the counter.
		services.getLightConnector().setEventBus(bus);
		Screens.launch();
		// One report from the launch itself.
		assertEquals(1, authenticated.mCount);
		// the receivers and widgets connect again while the bridge is still connected
		services.getLightConnector().connectAccessPoints(services.getAccessPointService().getAccessPoints());
		// The count rises to two, so a connect that finds the bridge already connected reports
		// again.
		assertEquals(2, authenticated.mCount);
	}

	@Test
	public void laterStartLinksABridgeThatForgotTheAppAndTheStoredBridgeTakesTheNewUsername() throws Exception {
		final ServiceFactory services = storeBridgeAndRoom(SimulatedBridge.IP_ADDRESS);
		// Reset after the bridge was stored, so the user name created in storeBridgeAndRoom
		// belongs to the simulator's earlier state.
		SimulatedBridge.reset();
		Screens.launch();
		assertEquals(3, services.getLightConnector().getLights().size());
		// The stored user name must now be one the simulator accepts, so the new link replaced the
		// old name.
		assertTrue(SimulatedBridge.isWhitelisted(services.getAccessPointService().getAccessPoints().get(0).getUserName()));
	}

	@Test
	public void laterStartFindsABridgeThatMovedToAnotherAddress() throws Exception {
		// Stored at an address other than the simulator's, so the launch has to find the bridge
		// again.
		final ServiceFactory services = storeBridgeAndRoom("127.0.0.2");
		Screens.launch();
		// The stored address was updated to the one where the bridge answered.
		assertEquals(SimulatedBridge.IP_ADDRESS, services.getDatabaseManager().getAccessPoints().get(0).getIpAddress());
		assertEquals(3, services.getLightConnector().getLights().size());
	}
}
