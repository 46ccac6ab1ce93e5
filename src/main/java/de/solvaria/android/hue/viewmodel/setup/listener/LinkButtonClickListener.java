/*
 * Handles the link button: it shows a progress dialog, hands the activity's event bus to the light
 * connector, then asks the connector to connect every access point whose switch is on and stores
 * each one. The outcome comes back as bus events handled by the setup activity.
 */
package de.solvaria.android.hue.viewmodel.setup.listener;

import android.view.View;

import de.greenrobot.event.EventBus;
import de.solvaria.android.hue.entities.impl.AccessPoint;
import de.solvaria.android.hue.services.hueconnector.LightConnector;
import de.solvaria.android.hue.services.system.AccessPointService;
import de.solvaria.android.hue.services.system.ToastService;
import de.solvaria.android.hue.viewmodel.setup.SetupLightSystemsActivity;
import de.solvaria.android.hue.viewmodel.setup.adapter.AccessPointListAdapter;

import java.util.List;

@SuppressWarnings("unused")
public class LinkButtonClickListener implements View.OnClickListener {

    private final ToastService          toastService;
    private       EventBus              mEventBus;
    private final AccessPointService    accessPointService;
    private final LightConnector        lightConnector;
    private final AccessPointListAdapter adapter;

    public LinkButtonClickListener( ToastService toastService,
                                    AccessPointService accessPointService,
                                    LightConnector lightConnector,
                                    SetupLightSystemsActivity activity,
                                    AccessPointListAdapter adapter, EventBus inEventBus ) {
        this.toastService = toastService;
        this.mEventBus = inEventBus;
        this.accessPointService = accessPointService;
        this.lightConnector = lightConnector;
        this.adapter = adapter;
    }

    @Override
    public void onClick( View v ) {
        toastService.showToastAsProgressDialog( "Try to connect to light systems",
                "Please wait, while huerray! tries to connect to the light system", true );
        // Set before connecting, so the connector's authorization and authenticated events go to
        // the bus the activity listens on.
        lightConnector.setEventBus( mEventBus );
        connectSelectedAccessPoints();
    }

    private void connectSelectedAccessPoints() {
        // Checked items come from the adapter's switches; with none checked, the connector
        // receives an empty list and nothing is saved.
        final List<AccessPoint> selectedAccessPoints = adapter.getCheckedItems();
        lightConnector.connectAccessPoints( selectedAccessPoints );
        // Saved here without user names; the activity's authenticated handler later adds each HUE
        // access point's user name and saves it again.
        for ( final AccessPoint accessPoint : selectedAccessPoints ) {
            accessPointService.saveAccessPointToDB( accessPoint );
        }
    }

}
