/*
 * List screen for the lights connected to the bridge. On creation it refreshes the light states,
 * reads the connected lights and binds them to an adapter whose entries open
 * ConnectedLightActivity. Both the add-default action and the main button run the same
 * search-and-refresh, showing a progress dialog while it runs.
 */
package de.solvaria.android.hue.viewmodel.lights;

import android.os.Bundle;
import android.view.View;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.entities.impl.ConnectedLight;
import de.solvaria.android.hue.viewmodel.BaseDrawerActivity;
import de.solvaria.android.hue.viewmodel.lights.adapter.LightStateArrayAdapter;

import java.util.List;

public class ConnectedLightsActivity extends BaseDrawerActivity {

    private LightStateArrayAdapter mAdapter;

    public ConnectedLightsActivity() {
        super(R.string.label_lights, R.layout.lights_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // States are refreshed before the list is read, so the adapter starts with current values.
        getLightService().refreshLightStates();

        List<ConnectedLight> connectedDevices = getLightService().getConnectedLights();

        mAdapter = new LightStateArrayAdapter(connectedDevices, getSelectionService(), this, ConnectedLightActivity.class);

        initListAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        setDrawerChecked(R.id.lightsMenu);
    }

    @Override
    protected void onAddDefaultClicked() {
        refreshLights();
    }

    @Override
    protected void onClickMainButton(View v) {
        refreshLights();
    }

    private void refreshLights() {
        // The dialog is shown and hidden within this one call, so it stays up only while the calls
        // below run.
        getToastService().showToastAsProgressDialog(getResources().getString(R.string.label_searching_for_new_lights),
                getResources().getString(R.string.text_please_wait_while_searching_lights), true);

        // New lights are searched for first, so the state refresh that follows also covers lights
        // just found.
        getLightService().searchForNewLights();
        getLightService().refreshLightStates();
        mAdapter.notifyDataSetChanged();

        getToastService().hideProgressDialog();
    }
}
