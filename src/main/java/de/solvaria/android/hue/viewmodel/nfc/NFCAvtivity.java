package de.solvaria.android.hue.viewmodel.nfc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import de.solvaria.android.hue.entities.impl.NFCTag;
import de.solvaria.android.hue.services.ServiceFactory;
import de.solvaria.android.hue.services.nfc.NFCService;
import de.solvaria.android.hue.viewmodel.more.upgrade.UpgradeActivity;

/**
 * Started by the NFC intent of a held tag, which NFCService reads from this activity's intent. A
 * registered tag activates its scene; an unknown one is selected and registered in NFCTagsAvtivity.
 * It shows nothing and finishes at once.
 */
public class NFCAvtivity extends Activity {

    /**
     * Intent extra that tells NFCTagsAvtivity to open the edit dialog straight away.
     */
    public static final String NEW_TAG = "NEW_TAG";

    @Override
    protected void onCreate(Bundle inSavedInstanceState) {
        super.onCreate(inSavedInstanceState);
        final ServiceFactory serviceFactory = ServiceFactory.getInstance(this);
        final NFCService nfcService = serviceFactory.getNfcService();
        // The service reads the detected tag through this activity, so it is set before the reads
        // below.
        nfcService.setNfcActivity(this);

        final NFCTag tag = nfcService.getOrCreateTagByTagId(nfcService.getUidFromDetectedTag(this));
        // A tag without a scene counts as not yet registered.
        if (tag.getScene() != null) {
            // as AlarmReceiver: without a connection, connect first and activate after a delay
            if (serviceFactory.getLightConnector().hasConnected()) {
                nfcService.activateSceneByConnectedTag(this);
            } else {
                serviceFactory.getLightConnector().connectAccessPoints(serviceFactory.getAccessPointService().getAccessPoints());
                // Runs 5000 ms later, after this activity has finished, whether or not the
                // connection came up.
                new Handler().postDelayed(() -> nfcService.activateSceneByConnectedTag(this), 5000);
            }
        } else if (serviceFactory.getPremiumService().isPremiumEnabled()) {
            nfcService.setSelectedNFCTag(tag);
            Intent intent = new Intent(this, NFCTagsAvtivity.class);
            intent.putExtra(NEW_TAG, true);
            startActivity(intent);
        } else {
            // registering tags is a premium feature
            startActivity(new Intent(this, UpgradeActivity.class));
        }
        // Reached on every branch, so this activity never stays on screen.
        finish();
    }
}
