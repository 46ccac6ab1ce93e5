/*
 * Keeps the selected room in step with the dashboard pager: each page selection looks up a room by
 * its index and passes it to the selection service, and the scroll callbacks do nothing.
 */
package de.solvaria.android.hue.viewmodel.dashboard.listener;

import android.support.v4.view.ViewPager;

import de.solvaria.android.hue.services.room.RoomService;
import de.solvaria.android.hue.services.system.SelectionService;

/**
 * Selects the room of the dashboard page the user swiped to; the pages follow the order of
 * RoomService.getRooms().
 */
public class OnDashboardPageChangeListener implements ViewPager.OnPageChangeListener {

    private final SelectionService selectionService;

    private final RoomService roomService;

    public OnDashboardPageChangeListener(final SelectionService pSelectionService,
                                         final RoomService pRoomService) {
        this.selectionService = pSelectionService;
        this.roomService = pRoomService;
    }

    @Override
    public void onPageSelected(int position) {
        // The room list is fetched again on each page change, so position 2 selects the third room
        // in its current order.
        this.selectionService.setSelectedRoom(this.roomService.getRooms().get(position));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
