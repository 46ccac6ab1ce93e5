package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the Google Analytics v3 EasyTracker. Nothing is tracked: activityStart and
 * activityStop do nothing.
 */
public class EasyTracker {

    private static EasyTracker sInstance;

    public static synchronized EasyTracker getInstance(final Context inContext) {
        if (sInstance == null) {
            sInstance = new EasyTracker();
        }
        return sInstance;
    }

    public void activityStart(final Activity inActivity) {
    }

    public void activityStop(final Activity inActivity) {
    }
}
