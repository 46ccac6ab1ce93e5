/*
 * Button handler that turns every light in the selected room up to maximum. It gives a short
 * vibration, sends the request to the room service with the room-set-to-max fade speed and then
 * has the dashboard fragment refresh its room display.
 */
package de.solvaria.android.hue.viewmodel.dashboard.fragment.listener;

import android.view.View;

import de.solvaria.android.hue.services.light.FadeSpeed;
import de.solvaria.android.hue.services.room.RoomService;
import de.solvaria.android.hue.services.system.SelectionService;
import de.solvaria.android.hue.services.system.VibrationService;
import de.solvaria.android.hue.viewmodel.dashboard.fragment.DashboardFragement;

public class SetRoomLightMaxListener implements View.OnClickListener {

    private final VibrationService vibrationService;

    private final DashboardFragement dashboardFragment;

    private final RoomService roomService;

    private final SelectionService selectionService;

    public SetRoomLightMaxListener(final DashboardFragement pDashboardFragment,
                                    final VibrationService pVibrationService,
                                    final RoomService pRoomService,
                                    final SelectionService pSelectionService) {
        this.vibrationService = pVibrationService;
        this.roomService = pRoomService;
        this.selectionService = pSelectionService;
        this.dashboardFragment = pDashboardFragment;
    }

    @Override
    public void onClick(View v) {
        this.vibrationService.vibrate(50);
        // The room is read from the selection service on each click rather than stored in the
        // constructor, so the button follows later room changes.
        this.roomService.setLightsToMaxInRoom(this.selectionService.getSelectedRoom(), FadeSpeed.ROOM_SET_TO_MAX);
        // The refresh comes after the request so the fragment redraws once the max command has
        // been issued.
        this.dashboardFragment.refreshRoom();
    }
}
