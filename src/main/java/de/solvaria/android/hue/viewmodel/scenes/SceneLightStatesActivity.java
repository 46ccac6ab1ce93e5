package de.solvaria.android.hue.viewmodel.scenes;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.entities.impl.ConnectedLight;
import de.solvaria.android.hue.entities.impl.Scene;
import de.solvaria.android.hue.viewmodel.BaseDrawerActivity;
import de.solvaria.android.hue.viewmodel.lights.adapter.LightStateArrayAdapter;
import de.solvaria.android.hue.viewmodel.scenes.dialog.EditSceneDialog;

import java.util.List;

/**
 * Lists the lights of the selected room for the selected scene. Leaving asks whether to store the
 * lights' current states into the scene.
 */
public class SceneLightStatesActivity extends BaseDrawerActivity {
	
	private LightStateArrayAdapter mAdapter;
	
	public SceneLightStatesActivity() {
		super(R.string.label_lights, R.layout.scene_light_states_list, ScenesActivity.class);
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike the editor, this screen checks nothing for null. A selected room and scene must
		// be set before it starts; a null scene throws at the title below.
		final List<ConnectedLight> connectedDevices = getRoomService().getConnectedLightsForRoom(getSelectionService().getSelectedRoom());
		mAdapter = new LightStateArrayAdapter(connectedDevices, getSelectionService(), this, SceneLightStateActivity.class);
		initListAdapter(mAdapter);
		setTitleToCollapseToolbar(getSelectionService().getSelectedScene().getLabel());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Redraws the colour dots after a light was changed in the editor.
		mAdapter.notifyDataSetChanged();
		setDrawerChecked(R.id.scenesMenu);
	}
	
	@Override
	public boolean onBack() {
		// Back never leaves directly. The way out is chosen by the dialog, through onSaveChanges
		// or onDiscardChanges.
		showChangesDialog();
		return false;
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem menuItem) {
		// The toolbar's up arrow asks the same question as back. Returning true stops any further
		// handling of the item.
		if(menuItem.getItemId() == android.R.id.home) {
			showChangesDialog();
			return true;
		}
		return super.onOptionsItemSelected(menuItem);
	}
	
	@Override
	protected void onDiscardChanges() {
		// Drops the cached scenes, so a rename that was not saved is forgotten.
		getSceneService().clearSceneCache();
		// Discarding always returns to the scene list.
		enterActivity(ScenesActivity.class);
	}
	
	@Override
	protected void onSaveChanges() {
		// The selected scene is the one SceneArrayAdapter set on click.
		final Scene scene = getSelectionService().getSelectedScene();
		// Emptied so the tile colours are rebuilt from the new states.
		scene.setCachedColors(new int[]{});
		// Saves the scene and the lights' current states in the background, then enters
		// ScenesActivity.
		getSceneService().updateSceneLightStates(scene, getRoomService().getConnectedLightsForRoom(getSelectionService().getSelectedRoom()), ScenesActivity.class, true, this);
	}
	
	@Override
	protected void onClickMainButton(final View v) {
		// No rename dialog is shown while the activity is finishing.
		if(!isFinishing()) {
			new EditSceneDialog(getString(R.string.label_rename_scene), getString(R.string.text_enter_new_name_for_scene)).show(getFragmentManager(), null);
		}
	}
}
