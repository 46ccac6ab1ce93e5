/*
 * Swipeable detail screen for the connected lights, showing the edit button and hiding the ignore
 * checkbox.
 */
package de.solvaria.android.hue.viewmodel.lights;

import android.view.MenuItem;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.entities.impl.ConnectedLight;

import java.util.List;

public class ConnectedLightActivity extends SwipeableLightsActivity {

    public ConnectedLightActivity() {
        // ConnectedLightsActivity is passed on as the parent screen, the one the home button
        // returns to.
        super(ConnectedLightsActivity.class);
    }

    @Override
    public void onResume() {
        super.onResume();

        setTitle(getResources().getString(R.string.label_lights));
        // Clears any selected scene, since this screen shows lights, not scenes.
        getSelectionService().setSelectedScene(null);
        setDrawerChecked(R.id.lightsMenu);
    }

    public boolean onOptionsItemSelected(MenuItem inMenuItem) {
        switch (inMenuItem.getItemId()) {
            case android.R.id.home:
                // After opening the list screen, control still falls through to the superclass
                // handler below.
                enterActivity(ConnectedLightsActivity.class);
                break;
        }
        return super.onOptionsItemSelected(inMenuItem);
    }

    @Override
    protected List<ConnectedLight> getLights() {
        return getLightService().getConnectedLights();
    }

    @Override
    protected boolean isShowEditButton() {
        return true;
    }

    @Override
    protected boolean isShowIgnoreCheck() {
        return false;
    }
}
