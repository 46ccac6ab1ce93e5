/*
 * Feeds the dashboard pager one DashboardFragement per room, in the order the room service returns
 * them. The room list is read from the service on first use and then cached for the life of the
 * adapter, so later room changes appear only in a new adapter. Page count, fragments and tab
 * titles all come from that cached list.
 */
package de.solvaria.android.hue.viewmodel.dashboard.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import de.solvaria.android.hue.entities.impl.Room;
import de.solvaria.android.hue.services.room.RoomService;
import de.solvaria.android.hue.viewmodel.dashboard.fragment.DashboardFragement;

import java.util.List;

public class DashboardPagerAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = DashboardPagerAdapter.class.toString();

    /**
     * Null until the first read through getRooms, and never refreshed after that.
     */
    private List<Room> rooms;

    private final RoomService roomService;

    public DashboardPagerAdapter(final FragmentManager fragmentManager, final RoomService roomService) {
        super(fragmentManager);
        this.roomService = roomService;
    }

    /**
     * Return fragment with specific assigned position {@link DashboardFragement}.
     *
     * @param position number of the page
     * @return specific {@link DashboardFragement}
     */
    @Override
    public Fragment getItem(final int position) {
        final DashboardFragement dashboardFragement = new DashboardFragement();
        // position must lie between 0 and getCount() minus 1, because get throws for any other
        // index.
        dashboardFragement.setRoom(getRooms().get(position));
        // The fragment instance, together with the room set on it, is retained across
        // configuration changes.
        dashboardFragement.setRetainInstance(true);
        return dashboardFragement;
    }

    @Override
    public int getCount() {
        return getRooms().size();
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        final List<Room> rooms = getRooms();
        final String label;
        // A room without a label gets a null title.
        if (!rooms.isEmpty() && rooms.get(position).getLabel() != null) {
            label = rooms.get(position).getLabel();
        } else {
            Log.e(TAG, "not possible to set label to room in dashboard page viewer");
            label = null;
        }
        return label;
    }

    private List<Room> getRooms() {
        if (rooms == null) {
            rooms = roomService.getRooms();
            // Tells the pager the count may have changed, since the first read can happen inside
            // getCount.
            notifyDataSetChanged();
        }
        return rooms;
    }


}
