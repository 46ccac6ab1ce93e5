/*
 * Edits the state of a single light within an animation step. It uses the swipeable light editor
 * with AnimationStepLightStatesActivity as its parent, hides the edit button and the ignore check,
 * and titles the toolbar with the selected animation's label. Lights come from the selected room,
 * or an empty list is used when no room is selected, so the editor shows nothing instead of asking
 * the RoomService.
 */
package de.solvaria.android.hue.viewmodel.animations;

import android.os.Bundle;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.entities.impl.ConnectedLight;
import de.solvaria.android.hue.entities.impl.Room;
import de.solvaria.android.hue.viewmodel.lights.SwipeableLightsActivity;

import java.util.ArrayList;
import java.util.List;

public class AnimationStepLightStateActivity extends SwipeableLightsActivity {
	
	public AnimationStepLightStateActivity() {
		super(AnimationStepLightStatesActivity.class);
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getSelectionService().getSelectedAnimation() != null) {
			setTitleToCollapseToolbar(getSelectionService().getSelectedAnimation().getLabel());
		}
	}
	
	@Override
	protected List<ConnectedLight> getLights() {
		final Room room = getSelectionService().getSelectedRoom();
		return (room != null) ? getRoomService().getConnectedLightsForRoom(getSelectionService().getSelectedRoom()) : new ArrayList<>();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		setDrawerChecked(R.id.animationsMenu);
	}
	
	@Override
	protected boolean isShowEditButton() {
		return false;
	}
	@Override
	protected boolean isShowIgnoreCheck() {
		return false;
	}
}
