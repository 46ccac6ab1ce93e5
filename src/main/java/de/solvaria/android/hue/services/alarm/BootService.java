/*
 * Turns the BootReceiver component on or off through the PackageManager, so boot events reach the
 * app only while it is enabled. AlarmService enables it when it schedules an alarm and disables it
 * when no alarm exists.
 */
package de.solvaria.android.hue.services.alarm;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import de.solvaria.android.hue.viewmodel.more.receiver.BootReceiver;

/**
 * Aktiviert bzw. deaktiviert den BootReceiver, der beim Booten des Geräts gestartet wird
 */
public class BootService {

    private final Context context;

    public BootService(Context inContext) {
        this.context = inContext;
    }

    public void activateBootLoader() {
        this.changeStateOfBootloader(PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }

    public void deactivateBootLoader() {
        this.changeStateOfBootloader(PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
    }

    private void changeStateOfBootloader(int inBootloadState) {
        // DONT_KILL_APP keeps the app's process running while the component state changes.
        this.context.getPackageManager().setComponentEnabledSetting(
                new ComponentName(this.context, BootReceiver.class),
                inBootloadState, PackageManager.DONT_KILL_APP);
    }
}
