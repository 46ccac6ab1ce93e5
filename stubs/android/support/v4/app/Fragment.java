package android.support.v4.app;

/**
 * Stands in for the Android support library: the framework Fragment.
 */
public class Fragment extends android.app.Fragment {
}
