package de.solvaria.android.hue.viewmodel.more.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

import de.solvaria.android.hue.services.ServiceFactory;
import de.solvaria.android.hue.services.light.FadeSpeed;

public class WifiReceiver extends BroadcastReceiver {

    private static final String TAG = WifiReceiver.class.toString();

    /**
     * Only the active network is checked. Any state other than Wi-Fi, including having no network,
     * counts as leaving Wi-Fi.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // first the context is used to get to know, whether a network connection
        // is even available.
        if (intent != null) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();

            ServiceFactory serviceFactory = ServiceFactory.getInstance(context);

            // Entering Wi-Fi turns shake detection on every time. Turning the lights on also
            // depends on the enter-Wi-Fi setting.
            if ((networkInfo != null) && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)) {
                // there has been a connection to a wifi network

                // we activate the shake sensor
                serviceFactory.getShakeService().register();

                Log.d(TAG, "Wifi Entered");


                // check, whether entering of the WIFI should switch on the lights
                if (serviceFactory.getSettingService().getEnterWifiSetting().isBooleanValue()) {
                    this.switchOnlights(serviceFactory);
                } else {
                    Log.d(TAG, "Entering WIFI is not activiated");
                }

            } else {
                // we remove the shake sensor
                serviceFactory.getShakeService().unregister();
                // After leaving Wi-Fi the bridge connection is dropped, so switchOnlights has to
                // reconnect on the next entry.
                serviceFactory.getLightConnector().disconnect();

            }
        }

    }

    /**
     * If the bridge is not connected, a reconnect starts without waiting for it to finish. The
     * room is switched on 3000 ms later, whether or not the reconnect worked.
     */
    private void switchOnlights(ServiceFactory serviceFactory) {
        // check, if there is a connection to the bridge
        // -> if not log the event, try to reconnect and re-execute the
        //  call 3 seconds later
        if (!serviceFactory.getLightConnector().hasConnected()) {
            Log.i(TAG,
                    "light connector not connected, connecting before activating scene.");
            serviceFactory.getLightConnector().connectAccessPoints(
                    serviceFactory.getAccessPointService().getAccessPoints());

            // This Handler uses the looper of the thread it is made on, which is the receiver's
            // main thread.
            Handler handler = new Handler();
            handler.postDelayed(
                    () -> serviceFactory.getRoomService().switchLightsOnInRoom(
                            serviceFactory.getSelectionService()
                                    .getSelectedRoom(),
                            FadeSpeed.ROOM_SWITCH_OFF), 3000);

        } else {
            // if everything is alright -> go ahead
            serviceFactory.getRoomService().switchLightsOnInRoom(
                    serviceFactory.getSelectionService()
                            .getSelectedRoom(),
                    FadeSpeed.ROOM_SWITCH_OFF);
        }
    }
}
