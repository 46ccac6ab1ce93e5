package de.solvaria.android.hue.viewmodel.rooms.adapter;

import de.solvaria.android.hue.entities.impl.ConnectedLight;
import de.solvaria.android.hue.services.room.RoomService;
import de.solvaria.android.hue.viewmodel.BaseDrawerActivity;
import de.solvaria.android.hue.viewmodel.BaseSwitchListAdapter;

import java.util.List;

/**
 * Lists every connected light with a switch that marks whether it belongs to the room being
 * edited; the marks are stored only when the room is saved.
 */
public class RoomLightArrayAdapter extends BaseSwitchListAdapter<ConnectedLight> {
	
	private final RoomService mRoomService;
	
	public RoomLightArrayAdapter(final List<ConnectedLight> myDataset,
			final RoomService roomService,
			final BaseDrawerActivity activity) {
		super(myDataset, activity, false);
		mRoomService = roomService;
	}
	
	/**
	 * Clicking a row does nothing; the room is chosen only through the switch.
	 */
	@Override
	protected void onItemClick(final int position, final ConnectedLight light) {
	}
	
	@Override
	protected String getLabel(final ConnectedLight listObject) {
		return listObject.getName();
	}
	
	@Override
	protected boolean isChecked(final ConnectedLight listObject) {
		// Shows the unsaved room mark, not stored membership, so switches reflect choices made
		// since the screen opened.
		return listObject.isActivatedForRoomTmp();
	}
	
	@Override
	protected void setChecked(final ConnectedLight light, final boolean checked) {
		// The mark is set before the count check, so that check already sees this switch's new
		// state.
		light.setActivatedForRoomTmp(checked);
		// Warns when more lights are chosen than react quickly.
		mRoomService.validateCountOfLightsForRoom();
	}
}
