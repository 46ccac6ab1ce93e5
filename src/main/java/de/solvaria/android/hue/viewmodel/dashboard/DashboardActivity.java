/*
 * Hosts the dashboard: a tabbed pager with one page per room, rebuilt on every resume from the
 * room service and kept in step with the selection service. On creation it restores premium state,
 * sends the user to setup when no access point is stored, and can show over the lock screen. With
 * a null or empty room list it hides the pager and shows an empty view. Back opens the home screen
 * instead of closing the activity.
 */
package de.solvaria.android.hue.viewmodel.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.entities.impl.Room;
import de.solvaria.android.hue.viewmodel.BaseDrawerActivity;
import de.solvaria.android.hue.viewmodel.dashboard.adapter.DashboardPagerAdapter;
import de.solvaria.android.hue.viewmodel.dashboard.listener.OnDashboardPageChangeListener;
import de.solvaria.android.hue.viewmodel.rooms.RoomsActivity;
import de.solvaria.android.hue.viewmodel.setup.SetupLightSystemsActivity;

import java.util.List;

public class DashboardActivity extends BaseDrawerActivity {

    private static final String TAG = DashboardActivity.class.toString();

    private boolean lightsLoaded = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getUpgradeService().restorePremium();
        setContentView(R.layout.dashboard_pager);
        forwardToSetupActivityIfNecessary();
        showInLockScreenIfEnabled();
    }

    @Override
    public void onResume() {
        // The pager is rebuilt before super.onResume so that it picks up any room or selection
        // change made while the activity was paused.
        generateDashboardRoomPager();
        super.onResume();
        setDrawerChecked(R.id.dashboardMenu);
    }

    private void showInLockScreenIfEnabled() {
        // The window flag is only ever added here and is never cleared, so turning the setting off
        // affects only a newly created activity.
        if (getSettingService().getLockScreenAccessSetting().isBooleanValue()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
    }

    private void forwardToSetupActivityIfNecessary() {
        if (!getAccessPointService().isAnyAccessPointStored()) {
            Log.v(TAG, "No access points stored yet, forward to setup activity");
            enterActivity(SetupLightSystemsActivity.class);
        } else {
            Log.v(TAG, "no forwarding to setup activity necessary");
        }
    }

    @Override
    protected void onAddDefaultClicked() {
        enterActivity(RoomsActivity.class);
    }

    private void generateDashboardRoomPager() {

        List<Room> rooms = getRoomService().getRooms();
        final ViewPager roomPager = (ViewPager) findViewById(R.id.pager);
        // A null or empty list goes to the else branch, which shows the empty view in place of the
        // pager.
        if (rooms != null && !rooms.isEmpty()) {
            // A new adapter is made on each resume, so its lazily cached room list is read fresh
            // from the service.
            DashboardPagerAdapter adapter = new DashboardPagerAdapter(getSupportFragmentManager(), getRoomService());
            roomPager.setAdapter(adapter);
            // Keeps every room page created. With 4 rooms, up to 4 pages on each side of the
            // current one stay alive.
            roomPager.setOffscreenPageLimit(rooms.size());
            int selectedPage = 0;
            if (getSelectionService().getSelectedRoom() != null) {
                // indexOf searches a fresh list from the service and relies on Room equality. It
                // gives -1 when the selected room is no longer in that list.
                selectedPage = getRoomService().getRooms().indexOf(getSelectionService().getSelectedRoom());
            }

            if (getSelectionService().getSelectedRoom() == null) {
                Log.v(TAG, "selected room not set ");

                // With no selection, selectedPage is still 0 and the list is non-empty here, so
                // this picks the first room. The selection therefore holds a room before the page
                // listener is attached.
                if (selectedPage < roomPager.getAdapter().getCount()) {
                    getSelectionService().setSelectedRoom(rooms.get(selectedPage));
                    Log.v(TAG, "selected room set by the room page id " + selectedPage);

                } else if(rooms.isEmpty()){
                    Log.w(TAG, "no room found");
                    return;
                } else {
                    getSelectionService().setSelectedRoom(rooms.get(0));
                    Log.v(TAG, "selected room not found set to first one");
                }

            }

            // The listener is attached only after the initial selection has been settled above.
            roomPager.setOnPageChangeListener(new OnDashboardPageChangeListener(getSelectionService(), getRoomService()));
            roomPager.getAdapter().notifyDataSetChanged();
            // Guards against a stale index past the end. For example, index 3 is rejected when
            // only 3 rooms remain, because the valid pages are 0 to 2.
            if (selectedPage < roomPager.getAdapter().getCount() && roomPager.getAdapter().getCount() > 0) {
                try {
                    roomPager.setCurrentItem(selectedPage);
                    Log.v(TAG, "room page set to " + selectedPage);
                } catch (Exception e) {
                    Log.w(TAG, "Failed to set room pager");
                }
            } else {
                Log.w(TAG, "selected page " + selectedPage + " no availabe in RoomPage");
            }

            final TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);

            // Tabs are bound right away only if the tab layout has already been laid out.
            // Otherwise binding waits for the first layout change, and the listener removes itself
            // so the binding runs only once.
            if (ViewCompat.isLaidOut(tabLayout)) {
                tabLayout.setupWithViewPager(roomPager);
            } else {
                tabLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(final View v, final int left,
                                               final int top, final int right,
                                               final int bottom, final int oldLeft,
                                               final int oldTop, final int oldRight,
                                               final int oldBottom) {
                        tabLayout.setupWithViewPager(roomPager);
                        tabLayout.removeOnLayoutChangeListener(this);
                    }
                });
            }


        } else {
            roomPager.setVisibility(View.GONE);
            findViewById(R.id.emptyView).setVisibility(View.VISIBLE);
            Log.e(TAG, "Failed to generate dash board room pager, because rooms is null");

        }
    }

    @Override
    public void onBackPressed() {
        // The home screen is launched in place of finishing, so the dashboard stays in its task
        // behind the launcher.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
