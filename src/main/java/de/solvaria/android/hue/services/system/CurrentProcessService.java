/*
 * Tracks at most one started Android service by its Intent so that it can be stopped later.
 * Starting a new one stops the tracked one first, and cancelling stops and forgets it.
 */
package de.solvaria.android.hue.services.system;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CurrentProcessService {
    private static final String TAG = CurrentProcessService.class.toString();
    private Intent currentForgroundProcess;
    private final Context context;

    public CurrentProcessService(Context context) {
        this.context = context;
    }

    /**
     * Cancel the current running process
     */
    public boolean cancelCurrentProcess() {
        // The return value tells callers whether a process was tracked, for example true after one
        // start, then false on a second cancel.
        boolean processWasRunning = false;
        if (currentForgroundProcess != null) {
            context.stopService(currentForgroundProcess);
            currentForgroundProcess = null;
            Log.d(TAG, "Current process canceled");
            processWasRunning = true;
        }
        else {
            Log.d(TAG, "No process running");
        }
        return processWasRunning;
    }

    /**
     * Start the current foreground process service
     * @param intent the process-intent to start
     */
    public void startCurrentProcess(Intent intent) {
        Log.d(TAG, "Process started");
        // Cancelling first means starting B while A runs stops A, so only B's intent is kept
        // afterwards.
        cancelCurrentProcess();
        currentForgroundProcess = intent;
        context.startService(intent);
    }

    /**
     * Returns null when nothing has been started or the last process was cancelled.
     */
    public Intent getCurrentForgroundProcess() {
        return currentForgroundProcess;
    }
}
