package de.solvaria.android.hue.viewmodel.scenes;

import android.os.Bundle;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.entities.impl.ConnectedLight;
import de.solvaria.android.hue.entities.impl.Room;
import de.solvaria.android.hue.viewmodel.lights.SwipeableLightsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Light state editor for the selected scene; going up returns to the scene's light state list.
 */
public class SceneLightStateActivity extends SwipeableLightsActivity {
	
	public SceneLightStateActivity() {
		super(SceneLightStatesActivity.class);
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a selected scene, the default title stays.
		if(getSelectionService().getSelectedScene() != null) {
			setTitleToCollapseToolbar(getSelectionService().getSelectedScene().getLabel());
		}
	}
	
	@Override
	protected List<ConnectedLight> getLights() {
		final Room room = getSelectionService().getSelectedRoom();
		// With no selected room, the editor gets an empty list rather than null.
		return (room != null) ? getRoomService().getConnectedLightsForRoom(room) : new ArrayList<>();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		setDrawerChecked(R.id.scenesMenu);
	}
	
	@Override
	protected boolean isShowEditButton() {
		return false;
	}
	
	@Override
	protected boolean isShowIgnoreCheck() {
		// The ignore flag is copied into the scene when it is saved.
		return true;
	}
}
