/*
 * Lists the connected lights of the room chosen in the selection service. It reuses the swipeable
 * lights screen with the edit button and the ignore check hidden, and passes DashboardActivity to
 * the base class.
 */
package de.solvaria.android.hue.viewmodel.dashboard;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.entities.impl.ConnectedLight;
import de.solvaria.android.hue.entities.impl.Room;
import de.solvaria.android.hue.viewmodel.lights.SwipeableLightsActivity;

import java.util.ArrayList;
import java.util.List;

public class LightsActivity extends SwipeableLightsActivity {

    public LightsActivity() {
        super(DashboardActivity.class);
    }

    @Override
    public void onResume() {
        // The title is set before super.onResume and is left unchanged when no room is selected.
        final Room room = getSelectionService().getSelectedRoom();
        if (room != null) {
            setTitle(room.getLabel());
        }
        super.onResume();
        setDrawerChecked(R.id.dashboardMenu);
    }

    @Override
    protected List<ConnectedLight> getLights() {
        final Room room = getSelectionService().getSelectedRoom();
        final List<ConnectedLight> lights;
        // With no selected room an empty list is returned rather than null.
        if (room != null) {
            lights = getRoomService().getConnectedLightsForRoom(getSelectionService().getSelectedRoom());
        } else {
            lights = new ArrayList<ConnectedLight>();
        }
        return lights;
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
