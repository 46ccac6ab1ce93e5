/*
 * Lists the connected lights of the selected room for one animation step. The step is held in the
 * SelectionService as the selected scene. Every exit (back, home, previous, next) first runs
 * storeCurrentState, which writes the lights' current states into that step. The options menu
 * shows previous, next or add depending on where the step sits in the animation. Moving between
 * steps changes the selected scene, applies it to the room's lights, and re-enters this screen so
 * it is built for the new step.
 */
package de.solvaria.android.hue.viewmodel.animations;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.entities.impl.Animation;
import de.solvaria.android.hue.entities.impl.ConnectedLight;
import de.solvaria.android.hue.entities.impl.Scene;
import de.solvaria.android.hue.services.animation.AnimationService;
import de.solvaria.android.hue.viewmodel.BaseDrawerActivity;
import de.solvaria.android.hue.viewmodel.animations.dialog.EditAnimationStepDialog;
import de.solvaria.android.hue.viewmodel.lights.adapter.LightStateArrayAdapter;

import java.util.List;

public class AnimationStepLightStatesActivity extends BaseDrawerActivity {
	
	private LightStateArrayAdapter mAdapter;
	
	public AnimationStepLightStatesActivity() {
		super(R.string.label_lights, R.layout.scene_light_states_list, AnimationStepsActivity.class);
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final List<ConnectedLight> connectedDevices = getRoomService().getConnectedLightsForRoom(getSelectionService().getSelectedRoom());
	    mAdapter = new LightStateArrayAdapter(connectedDevices, getSelectionService(), this, AnimationStepLightStateActivity.class);
	    initListAdapter(mAdapter);
	    // getLabel is called without a null check, so a step must be selected as the scene before
	    // this screen is started.
	    setTitleToCollapseToolbar(getSelectionService().getSelectedScene().getLabel());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Redraws the light rows each time the screen returns to view, so states changed on
		// another screen are shown.
		mAdapter.notifyDataSetChanged();
		setDrawerChecked(R.id.animationsMenu);
	}
	
	@Override
	public void onBackPressed() {
		// The step is written before super.onBackPressed leaves the screen, while the selected
		// scene still points at it.
		storeCurrentState();
		super.onBackPressed();
	}
	
	private void storeCurrentState() {
		getAnimationService().assignLightStatesToAnimationLightState(getSelectionService().getSelectedScene(), getRoomService().getConnectedLightsForRoom(getSelectionService().getSelectedRoom()));
		// After the states are written, the step's cached colors are replaced with an empty array.
		getSelectionService().getSelectedScene().setCachedColors(new int[]{});
	}
	
	@Override
	protected void onClickMainButton(final View v) {
		if(!isFinishing()) {
			new EditAnimationStepDialog(getString(R.string.label_edit), getString(R.string.text_set_sleep_time_for_animation_step_before_next_step_will_be_triggered)).show(getFragmentManager(), null);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.animation_step_light_states, menu);
		final MenuItem nextButton = menu.findItem(R.id.action_next_animation_step);
		final MenuItem backButton = menu.findItem(R.id.action_back_animation_step);
		final MenuItem addButton = menu.findItem(R.id.action_add_animation_step);
		final AnimationService animationService = getAnimationService();
		final Scene scene = getSelectionService().getSelectedScene();
		final Animation animation = getSelectionService().getSelectedAnimation();
		// If the step is last, next is hidden and add is shown. Otherwise add is hidden and next
		// keeps its inflated visibility. Back is hidden only on the first step. For a single-step
		// animation, both checks hold, so add is the only one of the three left visible.
		if(animationService.isLastStep(animation, scene)) {
			nextButton.setVisible(false);
			addButton.setVisible(true);
		} else {
			addButton.setVisible(false);
		}
		if(animationService.isFirstStep(animation, scene)) {
			backButton.setVisible(false);
		}
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem menuItem) {
		final AnimationService animationService = getAnimationService();
		final Scene scene = getSelectionService().getSelectedScene();
		final Animation animation = getSelectionService().getSelectedAnimation();
		switch(menuItem.getItemId()) {
		case android.R.id.home:
			// Home only stores the step; the navigation itself is left to the super call at the
			// end.
			storeCurrentState();
			break;
		case R.id.action_back_animation_step:
			// The current step must be stored before the selection moves, because
			// storeCurrentState writes into whichever scene is selected.
			storeCurrentState();
			final Scene lastScene = animationService.jumpToLastStep(animation, scene);
			getSelectionService().setSelectedScene(lastScene);
			getSceneService().activateScene(lastScene, getRoomService().getConnectedLightsForRoom(getSelectionService().getSelectedRoom()));
			// Re-entering this activity rebuilds the list, title and menu for the newly selected
			// step.
			enterActivity(AnimationStepLightStatesActivity.class);
			break;
		case R.id.action_next_animation_step:
			storeCurrentState();
			final Scene nextScene = animationService.jumpToNextStep(animation, scene);
			getSelectionService().setSelectedScene(nextScene);
			getSceneService().activateScene(nextScene, getRoomService().getConnectedLightsForRoom(getSelectionService().getSelectedRoom()));
			enterActivity(AnimationStepLightStatesActivity.class);
			break;
		case R.id.action_add_animation_step:
			if(!isFinishing()) {
				final List<ConnectedLight> lightsForRoom = getRoomService().getConnectedLightsForRoom(getSelectionService().getSelectedRoom());
				// The new step is built from the room's connected lights and becomes the selected
				// scene before the screen is re-entered.
				final Scene currentScene = getAnimationService().addAnimationStep(getSelectionService().getSelectedAnimation(), lightsForRoom);
				getSelectionService().setSelectedScene(currentScene);
				enterActivity(AnimationStepLightStatesActivity.class);
			}
			break;
		}
		// Every case, including home, also passes through the base class handling.
		return super.onOptionsItemSelected(menuItem);
	}
}
