/*
 * Handles a tap that installs the default scenes for one room. The click shows a progress dialog,
 * asks the installation service to install scenes for the stored room and passes the dashboard
 * fragment along as the object to notify. It then hides the empty-state view of the given root
 * view.
 */
package de.solvaria.android.hue.viewmodel.dashboard.fragment.listener;

import android.util.Log;
import android.view.View;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.entities.impl.Room;
import de.solvaria.android.hue.services.system.InstallationService;
import de.solvaria.android.hue.services.system.ToastService;
import de.solvaria.android.hue.viewmodel.INotifyableActivity;
import de.solvaria.android.hue.viewmodel.dashboard.fragment.DashboardFragement;

public class OnAddDefaultScenes implements View.OnClickListener {

    private static final String TAG = OnAddDefaultScenes.class.toString();

    private final Room room;

    private final ToastService toastService;

    /**
     * Typed as the notify interface, while the constructor takes a DashboardFragement, so that
     * fragment type has to implement INotifyableActivity for the assignment to compile.
     */
    private final INotifyableActivity dashboardFragement;

    private final InstallationService installationService;

    private final View rootView;

    public OnAddDefaultScenes(final InstallationService pInstallationService,
                              final ToastService pToastService,
                              final Room pSelectedRoom,
                              final DashboardFragement pDashboardFragment,
                              final View pRootView) {
        this.room = pSelectedRoom;
        this.toastService = pToastService;
        this.dashboardFragement = pDashboardFragment;
        this.installationService = pInstallationService;
        this.rootView = pRootView;
    }

    @Override
    public void onClick(View v) {
        this.toastService.showToastAsProgressDialog(v.getResources().getString(R.string.label_add_default_scenes),
                v.getResources().getString(R.string.text_add_default_scenes), true);

        // A null room only logs an error; the dialog opened above is not closed in this method.
        if (this.room != null) {
            this.installationService.installScenesForRoom(this.room, true, this.dashboardFragement);
        } else {
            Log.e(TAG, "not possible to install scenes for room, because room is null");
        }

        // Runs whether or not a room was set, so the empty view is hidden even when nothing was
        // installed.
        this.rootView.findViewById(R.id.emptyView).setVisibility(View.GONE);
    }
}
