/*
 * Holds one shared FragmentActivity reference that callers set and read, with no null checks.
 */
package de.solvaria.android.hue.services.system;

import android.support.v4.app.FragmentActivity;

public class ActivityService {

    private FragmentActivity fragmentActivity;

    public FragmentActivity getFragmentActivity() {
        return fragmentActivity;
    }

    public void setFragmentActivity(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
    }
}
