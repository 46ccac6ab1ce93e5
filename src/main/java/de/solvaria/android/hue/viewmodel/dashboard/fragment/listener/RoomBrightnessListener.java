/*
 * Sends seek bar positions as brightness percentages to whichever room is selected at that moment.
 * While the user drags, updates are throttled to at most one every 500 ms. When the finger lifts,
 * one final update is always sent with reconnect set to true.
 */
package de.solvaria.android.hue.viewmodel.dashboard.fragment.listener;

import android.widget.SeekBar;

import de.solvaria.android.hue.services.light.FadeSpeed;
import de.solvaria.android.hue.services.room.RoomService;
import de.solvaria.android.hue.services.system.SelectionService;

import java.util.Date;

/**
 * This listener handles brightness changes of a room.
 *
 */
public class RoomBrightnessListener implements SeekBar.OnSeekBarChangeListener  {

    private final RoomService roomService;

    private final SelectionService selectionService;

    /**
     * Time of the last throttled update in epoch milliseconds; it starts at 0, so the first drag
     * event always passes.
     */
    private long lastUpdateTime;

    public RoomBrightnessListener(final RoomService pRoomService,
                                  final SelectionService pSelectionService) {
        this.roomService = pRoomService;
        this.selectionService = pSelectionService;
    }

    @Override
    public void onStopTrackingTouch(final SeekBar pSeekBar) {
        // Not throttled, so the final position is applied even if the last drag events were
        // skipped.
        updatePercentage(pSeekBar.getProgress(), true);
    }

    @Override
    public void onStartTrackingTouch(final SeekBar pSeekBar) {

    }

    @Override
    public void onProgressChanged(final SeekBar pSeekBar, final int pProgress, final boolean pFromUser) {
        // Example: last update at 10,000, so a user change at 10,400 is skipped and one at 10,501
        // is sent. The second clause also fires, even for changes not made by the user, when the
        // stored time is more than 500 ms ahead of the clock, for example after the clock moved
        // back.
        if ((pFromUser && this.lastUpdateTime + 500 < new Date().getTime()) || this.lastUpdateTime - 500 > new Date().getTime()) {
            this.lastUpdateTime = new Date().getTime();
            updatePercentage(pProgress, false);
        }
    }

    private void updatePercentage(final int percentage, final boolean reconnect) {
        this.roomService.setPercentageToRoom(this.selectionService.getSelectedRoom(),
                percentage,
                FadeSpeed.ROOM_BRIGHTNESS_SEEK_BAR, true, reconnect);
    }
}
