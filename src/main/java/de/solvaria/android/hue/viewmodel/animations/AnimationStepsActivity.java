/*
 * Shows the steps of the selected animation, where each step is a Scene in the list returned by
 * getAnimationStepList. Adding, deleting and editing steps set or rely on the animation's
 * madeChanges flag. While that flag is set, back and home open the changes dialog instead of
 * leaving. That dialog's callbacks either save the animation or clear the animation cache, and
 * both then go to AnimationsActivity. Nothing is built when no animation is selected.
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
import de.solvaria.android.hue.viewmodel.animations.adapter.AnimationStepArrayAdapter;
import de.solvaria.android.hue.viewmodel.animations.dialog.EditAnimationDialog;

import java.util.Iterator;
import java.util.List;

public class AnimationStepsActivity extends BaseDrawerActivity {
	
	private AnimationStepArrayAdapter mAdapter;
	/**
	 * The list obtained from the selected animation and passed to the adapter. Steps are added and
	 * removed through it.
	 */
	private List<Scene> mSteps;
	
	public AnimationStepsActivity() {
		super(R.string.label_animations, R.layout.animation_steps, AnimationsActivity.class);
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Animation animation = getSelectionService().getSelectedAnimation();
		if(animation != null) {
			initList();
			setTitleToCollapseToolbar(animation.getLabel());
			final String label = animation.getLabel();
			// A missing or empty label is taken to mean a new animation, so the rename dialog
			// opens at once.
			if(label == null || label.isEmpty()) {
				showEditDialog();
			}
		}
	}
	
	private void initList() {
		if(getSelectionService().getSelectedAnimation() != null) {
			mSteps = getSelectionService().getSelectedAnimation().getAnimationStepList();
		    mAdapter = new AnimationStepArrayAdapter(mSteps, this, getTileServiceScene(), getSelectionService(), getSceneService(), getRoomService());
		    initListAdapter(mAdapter);
		}
	}
	
	@Override
	protected void onPause() {
		// Clears every step's selection mark when leaving, so marks made for deletion do not carry
		// over to the next visit.
		if(mSteps != null) {
			for(final Scene scene : mSteps) {
				scene.setSelected(false);
			}
		}
		super.onPause();
	}
	
	@Override
    protected void onDeleteItem() {
		// Removal goes through the iterator so the list can change while it is walked. For
		// example, steps A, B and C with only B selected become A and C, and B is also deleted
		// through the SceneService. initList then builds a fresh adapter.
		final Iterator<Scene> iterator = mSteps.iterator();
		while(iterator.hasNext()) {
			final Scene step = iterator.next();
			if(step.isSelected()) {
				iterator.remove();
				getSceneService().deleteScene(step);
			}
		}
		initList();
	}
	
	private void showEditDialog() {
		if(!isFinishing()) {
			new EditAnimationDialog(getString(R.string.animations_rename_animation), getResources().getString(R.string.text_enter_name_for_new_animation), getString(R.string.label_frame_duration), getString(R.string.label_loop)).show(getFragmentManager(), null);
			// The change flag is set as soon as the dialog opens, so leaving afterwards asks about
			// unsaved changes even if the dialog is cancelled.
			getSelectionService().getSelectedAnimation().setMadeChanges(true);
		}
	}
	
	@Override
	public boolean onBack() {
		// Returning false keeps the screen open while the changes dialog decides.
		boolean canLeave = true;
		if(getSelectionService().getSelectedAnimation() != null && getSelectionService().getSelectedAnimation().isMadeChanges()) {
			showChangesDialog();
			canLeave = false;
		}
		return canLeave;
	}
	
	@Override
	protected void onDiscardChanges() {
		// Dropping the cached animation state discards the edits before returning to the animation
		// list.
		getAnimationService().clearAnimationCache();
		enterActivity(AnimationsActivity.class);
	}
	
	@Override
	protected void onSaveChanges() {
		save(AnimationsActivity.class);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Retries building the list if it was not built in onCreate, which still builds nothing
		// while no animation is selected; a list already built is redrawn.
		if(mAdapter == null) {
			initList();
		} else {
			mAdapter.notifyDataSetChanged();
		}
		setDrawerChecked(R.id.animationsMenu);
	}
	
	@Override
	protected void onAddDefaultClicked() {
		addStep();
	}
	
	@Override
	protected void onClickMainButton(final View v) {
		addStep();
	}
	
	private void addStep() {
		final List<ConnectedLight> lightsForRoom = getRoomService().getConnectedLightsForRoom(getSelectionService().getSelectedRoom());
		// Expects mSteps and mAdapter to exist, which holds only if an animation was selected when
		// the list was built. The step created by the AnimationService is added to mSteps.
		mSteps.add(getAnimationService().addAnimationStep(getSelectionService().getSelectedAnimation(), lightsForRoom));
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem menuItem) {
		final AnimationService animationService = getAnimationService();
		switch(menuItem.getItemId()) {
		case android.R.id.home:
			if(getSelectionService().getSelectedAnimation() != null && getSelectionService().getSelectedAnimation().isMadeChanges()) {
				showChangesDialog();
			} else {
				enterActivity(mParentClass);
			}
			// Home returns true here and skips the base class handling that the other cases fall
			// through to.
			return true;
		case R.id.action_play_animation:
			animationService.playAnimation(getSelectionService().getSelectedAnimation());
			break;
		case R.id.action_stop_animation:
			getCurrentProzessService().cancelCurrentProcess();
			break;
		case R.id.action_edit_animation:
			showEditDialog();
			break;
		case R.id.save:
			// The menu save passes null as the activity to enter afterwards, whereas onSaveChanges
			// passes AnimationsActivity.
			save(null);
			break;
		default:
		}
		return super.onOptionsItemSelected(menuItem);
	}
	
	/**
	 * The order is: clear the change flag, empty the cached colors, persist the animation with the
	 * room's connected lights, clear the animation cache, then show the toast. A selected
	 * animation is required, since every step reads it without a null check.
	 */
	private void save(final Class<?> enterAfter) {
		resetToNoChangesMade();
		getSelectionService().getSelectedAnimation().setCachedColors(new int[]{});
		getAnimationService().updateOrCreateAnimation(getSelectionService().getSelectedAnimation(), enterAfter, true, this, getRoomService().getConnectedLightsForRoom(getSelectionService().getSelectedRoom()));
		getAnimationService().clearAnimationCache();
		getToastService().taostMessage(getResources().getString(R.string.label_animation_saved));
	}
	
	private void resetToNoChangesMade() {
		getSelectionService().getSelectedAnimation().setMadeChanges(false);
	}
	
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.animation_steps, menu);
		return super.onCreateOptionsMenu(menu);
	}
}
