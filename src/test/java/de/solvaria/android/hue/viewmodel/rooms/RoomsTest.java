/*
 * Walks the rooms screens: it names a new room, switches on the first two light rows and saves,
 * then checks the room's lights in the room service and deletes it through the context menu. After
 * the delete it checks the list, the room service, the database and the selected room, and reopens
 * the remaining room to see its switches.
 */
package de.solvaria.android.hue.viewmodel.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.Screens;
import de.solvaria.android.hue.TestSupport;
import de.solvaria.android.hue.entities.impl.ConnectedLight;
import de.solvaria.android.hue.entities.impl.Room;
import de.solvaria.android.hue.services.ServiceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The rooms screens: create a room, choose its lights, delete it.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomsTest {

	@Test
	public void createsARoomWithTwoLightsAndDeletesIt() throws Exception {
		final ServiceFactory services = TestSupport.reset();
		Screens.install();
		final Activity rooms = Screens.start(new Intent(RuntimeEnvironment.getApplication(), RoomsActivity.class));
		// The rooms screen's main button opens the dialog for the new room's name.
		rooms.findViewById(R.id.mainButton).performClick();
		Screens.idle();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editText)).setText("Kitchen");
		dialog.findViewById(R.id.okButton).performClick();
		Screens.idle();

		// Saving the name opens the new room's light list.
		final Activity room = Screens.follow(rooms);
		final ViewGroup lights = room.findViewById(R.id.listView);
		final List<String> chosen = new ArrayList<>();
		for (int i = 0; i < 2; i++) {
			((SwitchCompat) lights.getChildAt(i).findViewById(R.id.switchCompat)).performClick();
			// Labels are recorded in row order, to be compared in order with the stored lights
			// below.
			chosen.add(((TextView) lights.getChildAt(i).findViewById(R.id.textView)).getText().toString());
		}
		room.findViewById(R.id.mainButton).performClick();
		Screens.settle();

		final Activity back = Screens.follow(room);
		final List<String> shown = Screens.print("rooms", back);
		assertTrue(shown.toString(), shown.contains("Kitchen"));
		// Found by label among the stored rooms; if none matches, kitchen stays null and the
		// lookup below has no room to query.
		Room kitchen = null;
		for (Room each : services.getRoomService().getRooms()) {
			if (each.getLabel().equals("Kitchen")) {
				kitchen = each;
			}
		}
		final List<String> names = new ArrayList<>();
		for (ConnectedLight light : services.getRoomService().getConnectedLightsForRoom(kitchen)) {
			names.add(light.getName());
		}
		// The room's lights must match the chosen rows by name and in the same order.
		assertEquals(chosen, names);

		// A long press opens the row's context menu, where delete asks for confirmation.
		Screens.row(back, "Kitchen").performLongClick();
		Shadows.shadowOf(back).clickMenuItem(R.id.delete);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idle();
		assertFalse(Screens.print("deleted", back).contains("Kitchen"));
		assertFalse(services.getRoomService().getRooms().contains(kitchen));
		assertFalse(services.getDatabaseManager().getRooms().contains(kitchen));
		// With the Kitchen gone, the selection falls back to Living Room.
		assertEquals("Living Room", services.getSelectionService().getSelectedRoom().getLabel());

		// Another room's lights show switched on, whatever the last room left on the switches.
		Screens.row(back, "Living Room").performClick();
		final ViewGroup reopened = Screens.follow(back).findViewById(R.id.listView);
		// The first four rows are read, one for each light shown for Living Room.
		for (int i = 0; i < 4; i++) {
			assertTrue(((SwitchCompat) reopened.getChildAt(i).findViewById(R.id.switchCompat)).isChecked());
		}
	}
}
