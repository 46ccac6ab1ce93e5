/*
 * Reads, saves and deletes alarms through the DatabaseManager and schedules active ones with the
 * system AlarmManager as daily repeating broadcasts to AlarmReceiver. Scheduling an alarm enables
 * the boot receiver through BootService, and activateAllAlarms disables it when no alarm is
 * stored.
 */
package de.solvaria.android.hue.services.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import de.solvaria.android.hue.entities.impl.Alarm;
import de.solvaria.android.hue.repositories.DatabaseManager;
import de.solvaria.android.hue.viewmodel.alarms.receiver.AlarmReceiver;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AlarmService {

    private static final String TAG = AlarmService.class.getSimpleName();
    private final Context mContext;
    private final BootService mBootService;
    private final DatabaseManager mDatabaseManager;

    public AlarmService(Context inContext,  BootService
            inBootService, DatabaseManager inDatabaseManager) {
        this.mContext = inContext;
        this.mBootService = inBootService;
        this.mDatabaseManager = inDatabaseManager;
    }

    public void activateAllAlarms() {
        List<Alarm> alarms = getAlarms();
        // The boot receiver is disabled only when the list is empty. A list that holds only
        // inactive alarms schedules nothing and leaves the receiver as it was.
        if (!alarms.isEmpty()) {
            for(Alarm alarm : alarms) {
                activateAlarm(alarm);
            }
        } else {
            mBootService.deactivateBootLoader();
            Log.d(TAG, "Bootloader deactivated because no alarm exists");
        }
    }

    public void activateAlarm(Alarm inAlarm) {
        if (inAlarm == null) {
            Log.w(TAG, "Alarm or mContext is null");
        } else if (inAlarm.isActive()) {
            Intent intentAlarm = new Intent(mContext, AlarmReceiver.class);
            // The oid is narrowed to int, both for the extra and for the PendingIntent request
            // code. Two oids that agree in their low 32 bits therefore map to the same
            // PendingIntent.
            intentAlarm.putExtra("alarm_id", (int)inAlarm.getOid().longValue());
            AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            // The first trigger is the next occurrence of hour:minute from getCalendar, then one
            // every INTERVAL_DAY. FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with this
            // request code, so activating an alarm again reschedules it instead of adding a second
            // one.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, getCalendar(inAlarm).getTimeInMillis(), AlarmManager.INTERVAL_DAY,
                      PendingIntent.getBroadcast(mContext, (int) inAlarm.getOid().longValue(), intentAlarm, PendingIntent.FLAG_CANCEL_CURRENT));
            mBootService.activateBootLoader();
            Log.i(TAG, "Alarm " + inAlarm.getOid() + " activated");
        } else {
            Log.d(TAG, "Alarm not activated, because it is disabled by user");
        }

    }

    /**
     * The alarm starts at the beginning of its minute. For example, at 07:30:45 a 07:30 alarm is
     * already in the past and moves to tomorrow at 07:30:00.
     */
    private Calendar getCalendar(Alarm inAlarm) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, inAlarm.getHour());
        calendar.set(Calendar.MINUTE, inAlarm.getMinute());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // if time is gone, then schedule for next day
        if (calendar.getTimeInMillis() < new Date().getTime()) {
            calendar.add(Calendar.DATE, 1);
        }

        return calendar;
    }

    public Alarm getAlarmById(final int inId) {
        return this.mDatabaseManager.getAlarmById(inId);
    }

    public List<Alarm> getAlarms() {
        return this.mDatabaseManager.getAlarms();
    }

    public void updateOrCreateAlarm(final Alarm inAlarm) {
        if (inAlarm == null) {
            Log.w(TAG, "failed to updateOrCreateAlarm, because alarm is null");
            return;
        }
        // Whether the alarm is created or updated is decided by the DatabaseManager; this method
        // only filters out null.
        this.mDatabaseManager.updateOrCreateAlarm(inAlarm);
    }

    public void updateOrCreateAlarmAsync(final Alarm inAlarm) {
        if (inAlarm == null) {
            Log.w(TAG, "failed to updateOrCreateAlarmAsync, because alarm is null");
            return;
        }

        // Returns at once. The save runs on the shared thread pool instead of AsyncTask's default
        // serial executor, so several saves may run at the same time.
        new AsyncAlarmSaver(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, inAlarm);
    }

    public void deleteAlarm(final Alarm inAlarm) {
        if (inAlarm == null) {
            Log.w(TAG, "failed to deleteAlarm, because alarm is null");
            return;
        }
        this.mDatabaseManager.deleteAlarm(inAlarm);
    }
}
