/*
 * On any broadcast it fetches the app init service and discards it, so only side effects of that
 * lookup count.
 */
package de.solvaria.android.hue.viewmodel.more.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.solvaria.android.hue.services.ServiceFactory;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ServiceFactory.getInstance(context).getAppInitService();
    }
}
