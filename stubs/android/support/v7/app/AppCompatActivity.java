package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

/**
 * Stands in for the Android support library: the toolbar becomes the framework action bar of the
 * activity (the theme must have no window action bar).
 */
public class AppCompatActivity extends FragmentActivity {

    public void setSupportActionBar(Toolbar inToolbar) {
        setActionBar(inToolbar);
    }

    /**
     * Null while the activity has no action bar.
     */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar actionBar = getActionBar();
        // A new wrapper on each call, where the library keeps one.
        return actionBar != null ? new ActionBar(actionBar) : null;
    }
}
