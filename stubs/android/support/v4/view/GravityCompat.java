package android.support.v4.view;

import android.view.Gravity;

/**
 * Stands in for the Android support library: the layout-direction aware gravity of the framework.
 */
public class GravityCompat {

    public static final int START = Gravity.START;
}
