/*
 * Runs queued intents on IntentService's worker thread while partial wake locks keep the CPU
 * awake, and lets subclasses show and clear a progress notification. A caller acquires the static
 * lock with acquireStaticLock before starting the service. onStart then takes the per-instance
 * lock before releasing the static one, so the CPU is never left without a lock in between.
 * onHandleIntent releases the per-instance lock once the intent has been handled.
 */
package de.solvaria.android.hue.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.services.system.pendingintent.NotificationDismissListener;

/**
 * Ein IntentService, der einen WakeLock hält und nebenher eine Notification anzeigen kann
 *
 */
public class WakefullIntentService extends IntentService {

    public static final String LOCK_NAME_LOCAL = "de.solvaria.android.hue.local";
    public static final String LOCK_NAME_STATIC = "de.solvaria.android.hue.static";
    private static final int NOTIFICATION_ID = 2608;
    /**
     * Shared by all instances and created once in getLock. It is reference counted, so each
     * acquireStaticLock needs exactly one matching release in onStart.
     */
    private static PowerManager.WakeLock lockStatic = null;
    /**
     * Erkenntnis, ob der Service gelöscht worden ist
     */
    protected boolean mIsDestroyed = false;
    private PowerManager.WakeLock lockLocal = null;

    public WakefullIntentService(String inName) {
        super(inName);
    }

    public static void acquireStaticLock(Context context) {
        getLock(context).acquire();
    }

    private synchronized static PowerManager.WakeLock getLock(Context context) {
        if (lockStatic == null) {
            PowerManager mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

            lockStatic = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LOCK_NAME_STATIC);
            lockStatic.setReferenceCounted(true);
        }

        return lockStatic;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        PowerManager mgr = (PowerManager) getSystemService(Context.POWER_SERVICE);

        lockLocal = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LOCK_NAME_LOCAL);
        lockLocal.setReferenceCounted(true);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        lockLocal.acquire();
        super.onStart(intent, startId);
        // Precondition: acquireStaticLock was called for this start, because releasing a counted
        // wake lock that is not held throws.
        getLock(this).release();
    }

    @Override
    protected void onHandleIntent(Intent inIntent) {
        // Each onStart adds one count to lockLocal and this removes one. A subclass that overrides
        // this method must call super, otherwise the lock stays held.
        lockLocal.release();
    }

    private void hideProzessNotification() {
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotifyMgr.cancel(NOTIFICATION_ID);
    }

    protected void showProzessNotification(final String inTitle, final String inBody) {
        // Build notification
        Intent intentListener = new Intent(this, NotificationDismissListener.class);
        // NOTIFICATION_ID is also the request code here. Because notify and cancel use the same
        // id, a new notification replaces the one already shown.
        PendingIntent deleteIntent = PendingIntent.getBroadcast(this, NOTIFICATION_ID, intentListener, 0);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.menu_lamps)
                .setContentTitle(inTitle)
                .setContentText(inBody);

        mBuilder.setDeleteIntent(deleteIntent);

        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Builds the notification and issues it.
        mNotifyMgr.notify(NOTIFICATION_ID, mBuilder.build());
    }

    @Override
    public void onDestroy() {
        this.hideProzessNotification();
        // Lets subclass code that is still running check whether the service has been torn down.
        this.mIsDestroyed = true;

        super.onDestroy();
    }
}
