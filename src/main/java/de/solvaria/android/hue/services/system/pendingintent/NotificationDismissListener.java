/*
 * Broadcast receiver that ignores the received intent's action and extras, fetches the
 * CurrentProcessService from ServiceFactory and cancels the process currently running.
 */
package de.solvaria.android.hue.services.system.pendingintent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.solvaria.android.hue.services.ServiceFactory;

public class NotificationDismissListener extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any broadcast routed here cancels the current process, whichever kind it is.
        ServiceFactory.getInstance(context).getCurrentProzessService().cancelCurrentProcess();
    }
}
