package de.solvaria.android.hue.viewmodel.rooms;

import android.os.Bundle;
import android.view.View;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.entities.impl.ConnectedLight;
import de.solvaria.android.hue.entities.impl.Room;
import de.solvaria.android.hue.viewmodel.BaseDrawerActivity;
import de.solvaria.android.hue.viewmodel.rooms.adapter.RoomLightArrayAdapter;

import java.util.List;

/**
 * Shows every connected light with a switch for the selected room; the main button stores the
 * choice and returns to the room list.
 */
public class RoomActivity extends BaseDrawerActivity {
	
	public RoomActivity() {
		super(R.string.label_lights, R.layout.scene_light_states_list, RoomsActivity.class);
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Room room = getSelectionService().getSelectedRoom();
		// Every connected light is listed, not only the room's lights.
		final List<ConnectedLight> connectedLights = getLightService().getConnectedLights();
		// Switches start on for the lights that already belong to the room.
		getRoomService().markConnectedLightsActivtedInRoom(connectedLights, room);
		initListAdapter(new RoomLightArrayAdapter(connectedLights, getRoomService(), this));
		// The toolbar shows the room being edited.
		setTitleToCollapseToolbar(room.getLabel());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		setDrawerChecked(R.id.roomsMenu);
	}
	
	@Override
	protected void onClickMainButton(final View v) {
		// Adds and removes the room's lights in the background, then enters RoomsActivity.
		getRoomService().updateAllLightStatesForRoom(getSelectionService().getSelectedRoom(), true, RoomsActivity.class, this);
	}
}
