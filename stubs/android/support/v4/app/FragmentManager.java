package android.support.v4.app;

/**
 * Stands in for the Android support library: holds the framework FragmentManager of the activity
 * for the pager adapters.
 */
public class FragmentManager {

    final android.app.FragmentManager mFragmentManager;

    FragmentManager(android.app.FragmentManager inFragmentManager) {
        mFragmentManager = inFragmentManager;
    }
}
