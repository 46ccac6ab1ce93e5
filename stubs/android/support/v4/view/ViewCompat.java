package android.support.v4.view;

import android.view.View;

/**
 * Stands in for the Android support library: asks the framework View directly.
 */
public class ViewCompat {

    public static boolean isLaidOut(View inView) {
        return inView.isLaidOut();
    }
}
