/*
 * Supplies one LightFragment page per connected light for a swipeable pager, with page titles
 * taken from the light names. Each page gets the same two flags (add button, ignore checkbox),
 * which are fixed when the adapter is created.
 */
package de.solvaria.android.hue.viewmodel.lights.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import de.solvaria.android.hue.entities.impl.ConnectedLight;
import de.solvaria.android.hue.viewmodel.lights.fragment.LightFragment;

import java.util.List;

public class SwipeableLightsPagerAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = SwipeableLightsPagerAdapter.class.getSimpleName();

    private final List<ConnectedLight> lights;
    private final boolean showAddButton;
    private final boolean showIgnore;

    public SwipeableLightsPagerAdapter(FragmentManager fm, List<ConnectedLight> lights, boolean showAddButton, boolean showIgnoreLights) {
        super(fm);
        this.lights = lights;
        this.showAddButton = showAddButton;
        this.showIgnore = showIgnoreLights;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built per position, and the light is handed over through
        // setConnectedLight before the pager creates the fragment's view.
        LightFragment fragment = new LightFragment(showAddButton, showIgnore);
        fragment.setConnectedLight(this.lights.get(position));
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    public int getCount() {
        // A null list still reports one page; an empty list reports zero.
        return lights != null ? lights.size() : 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A title is returned only for a non-empty list whose light at this position has a name.
        // In every other case an error is logged and null is returned.
        if (lights != null && !lights.isEmpty() && lights.get(position).getName() != null)
            return lights.get(position).getName();
        else {
            Log.e(TAG, "Failed to get light title, beacuse light is null");
        }
        return null;
    }
}
