package android.support.v4.app;

import android.app.Activity;

/**
 * Stands in for the Android support library: a framework Activity whose fragments are framework
 * fragments. The framework Activity hands the options menu and its item clicks to the added
 * fragments that called setHasOptionsMenu and whose menu is visible.
 */
public class FragmentActivity extends Activity {

    private FragmentManager mSupportFragmentManager;

    public FragmentManager getSupportFragmentManager() {
        if (mSupportFragmentManager == null) {
            mSupportFragmentManager = new FragmentManager(getFragmentManager());
        }
        return mSupportFragmentManager;
    }
}
