/*
 * Saves alarms off the main thread for AlarmService.updateOrCreateAlarmAsync, passing each alarm
 * in turn to the service's blocking save.
 */
package de.solvaria.android.hue.services.alarm;

import android.os.AsyncTask;

import de.solvaria.android.hue.entities.impl.Alarm;

/**
 * Speichert die Alarme asynchron
 *
 */
class AsyncAlarmSaver extends AsyncTask<Alarm, Long, Long> {
    private final AlarmService alarmService;

    public AsyncAlarmSaver(AlarmService inAlarmService) {
        this.alarmService = inAlarmService;
    }


    @Override
    protected Long doInBackground(Alarm... params) {
        for(Alarm alarm : params) {
            this.alarmService.updateOrCreateAlarm(alarm);
        }

        // Returns null because neither a result nor progress is reported.
        return null;
    }
}
