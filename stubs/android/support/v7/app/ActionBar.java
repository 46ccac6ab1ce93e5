package android.support.v7.app;

/**
 * Stands in for the Android support library: passes the calls on to the framework ActionBar of
 * the activity.
 */
public class ActionBar {

    private final android.app.ActionBar mActionBar;

    ActionBar(android.app.ActionBar inActionBar) {
        mActionBar = inActionBar;
    }

    public void setDisplayHomeAsUpEnabled(boolean inShowHomeAsUp) {
        mActionBar.setDisplayHomeAsUpEnabled(inShowHomeAsUp);
    }

    public void setHomeButtonEnabled(boolean inEnabled) {
        mActionBar.setHomeButtonEnabled(inEnabled);
    }

    public void setDisplayShowHomeEnabled(boolean inShowHome) {
        mActionBar.setDisplayShowHomeEnabled(inShowHome);
    }

    public void setElevation(float inElevation) {
        mActionBar.setElevation(inElevation);
    }

    public void setHomeAsUpIndicator(int inResId) {
        mActionBar.setHomeAsUpIndicator(inResId);
    }
}
