/*
 * Drives the animation screens and services against the simulated bridge. It covers creating an
 * animation through the list, naming dialog and steps screens, saving and reading it back from the
 * database, playing it with AnimationPlayService, deleting it, adding the defaults, and list and
 * menu states. create builds "Blink" through the screens, while store saves a two-step "Blink"
 * straight through the service. row fetches a list row, and await polls bridge light 1. Play tests
 * watch the player's wake lock or the lamp's state, and move the player on by notifying it.
 */
package de.solvaria.android.hue.viewmodel.animations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.PowerManager;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.SwitchCompat;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.philips.lighting.hue.sdk.SimulatedBridge;
import com.philips.lighting.model.PHLightState;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.Screens;
import de.solvaria.android.hue.TestSupport;
import de.solvaria.android.hue.entities.impl.Animation;
import de.solvaria.android.hue.entities.impl.ConnectedLight;
import de.solvaria.android.hue.entities.impl.Room;
import de.solvaria.android.hue.entities.impl.Scene;
import de.solvaria.android.hue.repositories.DatabaseManager;
import de.solvaria.android.hue.services.ServiceFactory;
import de.solvaria.android.hue.services.animation.AnimationPlayService;
import de.solvaria.android.hue.services.animation.AnimationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.List;
import java.util.function.Predicate;

/**
 * Animations, started behind the premium lock: create and save, play, delete, add the defaults.
 */
@RunWith(RobolectricTestRunner.class)
public class AnimationsTest {

	private static Activity animations() throws Exception {
		return Screens.start(new Intent(getApplication(), AnimationsActivity.class));
	}

	/**
	 * Rows are taken as direct children of the list view, so index 0 is the first child on screen.
	 */
	private static ViewGroup row(final Activity inActivity, final int inRow) {
		return (ViewGroup) ((ViewGroup) inActivity.findViewById(R.id.listView)).getChildAt(inRow);
	}

	/** "Blink": the first lamp off, then at brightness 100; ten minutes a step. */
	private static void store(final ServiceFactory inServices) {
		// Each step gets states for every light of the selected room, though only the first
		// light's state is changed.
		final List<ConnectedLight> lights = inServices.getRoomService().getConnectedLightsForRoom(inServices.getSelectionService().getSelectedRoom());
		final AnimationService service = inServices.getAnimationService();
		final Animation animation = new Animation("Blink");
		animation.setRoom(inServices.getSelectionService().getSelectedRoom());
		// addAnimationStep returns the new step: step one turns the first light off, and step two
		// sets its brightness to 100.
		service.addAnimationStep(animation, lights).getSceneLightStateList().get(0).setOn(false);
		service.addAnimationStep(animation, lights).getSceneLightStateList().get(0).setBrightness(100);
		for (Scene step : animation.getAnimationSteps()) {
			// At 600 seconds a step, the player stays on each step until the test notifies it.
			step.setDuration(600);
		}
		service.updateOrCreateAnimation(animation, null, false, null, lights);
	}

	private static void await(final Predicate<PHLightState> inCondition) throws InterruptedException {
		final PHLightState lamp = SimulatedBridge.getLight("1").getLastKnownLightState();
		// Polls every 10 ms for up to 2000 rounds, about 20 seconds, then fails with the lamp's on
		// flag and brightness if the condition never held.
		for (int i = 0; i < 2000 && !inCondition.test(lamp); i++) {
			Thread.sleep(10);
		}
		assertTrue("lamp on=" + lamp.isOn() + " bri=" + lamp.getBrightness(), inCondition.test(lamp));
	}

	/** Names a new animation "Blink", run twice, on its steps screen, and adds the given number of steps. */
	private static Activity create(final int inSteps) throws Exception {
		final Activity list = animations();
		list.findViewById(R.id.mainButton).performClick();
		final Activity steps = Screens.follow(list);
		// The naming dialog is open as the steps screen starts.
		final Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editText)).setText("Blink");
		((EditText) dialog.findViewById(R.id.editNumber)).setText("2");
		// The name and the number 2 are confirmed before any step is added; the 2 is read back
		// later as the frame duration.
		dialog.findViewById(R.id.okButton).performClick();
		for (int i = 0; i < inSteps; i++) {
			// Each press of the steps screen's main button adds one step.
			steps.findViewById(R.id.mainButton).performClick();
		}
		return steps;
	}

	@Test
	public void lastStepOfAnUnsavedAnimationOffersBackAndAdd() throws Exception {
		TestSupport.reset();
		Screens.install();
		final Activity steps = create(3);
		// Row 2 is the third and last of the three steps.
		row(steps, 2).performClick();
		final Menu menu = new RoboMenu();
		// The options menu is built into a RoboMenu by hand so that each item's visibility can be
		// read.
		Screens.follow(steps).onCreateOptionsMenu(menu);

		assertTrue(menu.findItem(R.id.action_back_animation_step).isVisible());
		assertTrue(menu.findItem(R.id.action_add_animation_step).isVisible());
		// On the last step of an unsaved animation, back and add must be shown and next hidden.
		assertFalse(menu.findItem(R.id.action_next_animation_step).isVisible());
	}

	@Test
	public void aLoopingAnimationWithoutStepsEndsAtOnceWhenPlayed() throws Exception {
		final ServiceFactory services = TestSupport.reset();
		Screens.install();
		final Activity steps = create(0);
		// Looping is set on the selected animation before saving, so a looping animation with no
		// steps is stored.
		services.getSelectionService().getSelectedAnimation().setLoop(true);
		shadowOf(steps).clickMenuItem(R.id.save);
		Screens.settle();
		shadowOf(steps).clickMenuItem(R.id.action_play_animation);
		final ServiceController<AnimationPlayService> player = Robolectric.buildService(AnimationPlayService.class, shadowOf(getApplication()).getNextStartedService()).create();
		// The latest wake lock is read between create and startCommand. Its release within about 3
		// seconds, 300 polls of 10 ms, counts as the player having ended.
		final PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		player.startCommand(0, 1);
		for (int i = 0; i < 300 && lock.isHeld(); i++) {
			Thread.sleep(10);
		}
		// The held state is captured before destroy, so only the player's own ending counts, not
		// any release done by destroy.
		final boolean playing = lock.isHeld();
		player.destroy();
		assertFalse("the player still runs its empty loop", playing);
	}

	@Test
	public void createdAnimationIsSavedWithItsStepsInOrder() throws Exception {
		final ServiceFactory services = TestSupport.reset();
		Screens.install();
		final Activity steps = create(2);

		row(steps, 0).performClick();
		final Activity step1 = Screens.follow(steps);
		row(step1, 0).performClick();
		final Activity lamp = Screens.follow(step1);
		((SwitchCompat) lamp.findViewById(R.id.light_on_off)).performClick();
		lamp.onBackPressed();
		shadowOf(step1).clickMenuItem(R.id.action_next_animation_step);
		final Activity step2 = Screens.follow(step1);
		// On step 2 the main button opens the duration dialog, which is then set to 3.
		step2.findViewById(R.id.mainButton).performClick();
		Screens.idle();
		final Dialog duration = ShadowDialog.getLatestDialog();
		((EditText) duration.findViewById(R.id.editNumber)).setText("3");
		duration.findViewById(R.id.okButton).performClick();
		step2.onBackPressed();
		// Going back from step 2 and saving on the steps screen stores the animation.
		shadowOf(steps).clickMenuItem(R.id.save);
		Screens.settle();

		final List<Animation> saved = services.getDatabaseManager().getAnimations();
		assertEquals(1, saved.size());
		// Built from the label, the x2 from the naming dialog, then each step's label, duration in
		// seconds and first light's on flag.
		String read = saved.get(0).getLabel() + " x" + saved.get(0).getFrameDuration();
		for (Scene step : saved.get(0).getAnimationStepList()) {
			read += ", " + step.getLabel() + " " + step.getDuration() + "s " + step.getSceneLightStateList().get(0).isOn();
		}
		// Step 1 keeps a 1 s duration and its light off; step 2 has the 3 s entered and its light
		// on.
		assertEquals("Blink x2, Frame 1 1s false, Frame 2 3s true", read);
	}

	@Test
	public void playingSetsTheLightsToEachStepInTurn() throws Exception {
		TestSupport.reset();
		Screens.install();
		// Blink is stored directly, so row 0 of the list is that animation.
		store(ServiceFactory.getInstance(getApplication()));
		final Activity list = animations();
		row(list, 0).performClick();
		shadowOf(Screens.follow(list)).clickMenuItem(R.id.action_play_animation);
		final Intent started = shadowOf(getApplication()).getNextStartedService();
		// get() returns the service instance itself, so the test can notify it below.
		final AnimationPlayService player = Robolectric.buildService(AnimationPlayService.class, started).create().startCommand(0, 1).get();

		// Step one must turn the lamp off first.
		await(lamp -> !lamp.isOn());
		// the player waits on itself for a step's duration: move it on
		synchronized (player) {
			player.notifyAll();
		}
		// After the notify, step two must turn the lamp on at brightness 100.
		await(lamp -> lamp.isOn() && lamp.getBrightness() == 100);
		synchronized (player) {
			// A last notify wakes the player again after the second step.
			player.notifyAll();
		}
	}

	@Test
	public void deletedAnimationIsGoneWithItsSteps() throws Exception {
		final ServiceFactory services = TestSupport.reset();
		Screens.install();
		final DatabaseManager database = services.getDatabaseManager();
		// The count of scenes and step states is taken before storing, so deletion must also
		// remove the two steps.
		final int scenes = database.getAllScenesAndAnimationStates().size();
		store(services);
		final Activity list = animations();
		// A long click selects the row for the delete menu item.
		row(list, 0).performLongClick();
		shadowOf(list).clickMenuItem(R.id.delete);
		// Confirming with the dialog's positive button performs the deletion.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle();

		assertFalse(Screens.texts(list).contains("Blink"));
		assertTrue(database.getAnimations().isEmpty());
		// The scene and step-state count must be back to what it was before store.
		assertEquals(scenes, database.getAllScenesAndAnimationStates().size());
	}

	@Test
	public void addDefaultButtonGivesTheRoomTheDefaultAnimations() throws Exception {
		final ServiceFactory services = TestSupport.reset();
		Screens.install();
		final Activity list = animations();
		list.findViewById(R.id.addDefaultButton).performClick();
		Screens.settle();

		final List<String> shown = Screens.texts(list);
		final List<Animation> installed = services.getAnimationService().getAnimationsByRoom(services.getSelectionService().getSelectedRoom());
		// Three default animations must be installed for the selected room; each must be shown by
		// label in the list and have at least one step.
		assertEquals(3, installed.size());
		for (Animation animation : installed) {
			assertTrue(shown.toString(), shown.contains(animation.getLabel()));
			assertFalse(animation.getLabel(), animation.getAnimationStepList().isEmpty());
		}
	}

	@Test
	public void roomSelectorShowsOnResumeOnceASecondRoomIsAdded() throws Exception {
		final ServiceFactory services = TestSupport.reset();
		Screens.install();
		// setup runs the activity through to resumed; with the single room from reset, the room
		// selector starts invisible.
		final ActivityController<AnimationsActivity> list = Robolectric.buildActivity(AnimationsActivity.class).setup();
		assertEquals(View.INVISIBLE, list.get().findViewById(R.id.roomSelector).getVisibility());

		services.getRoomService().updateOrCreateRoom(new Room("Bedroom"));
		list.pause().resume();
		// A second room is stored and then a pause and resume must show the selector, so
		// visibility is rechecked on resume.
		assertEquals(View.VISIBLE, list.get().findViewById(R.id.roomSelector).getVisibility());
	}

	@Test
	public void rowDeselectedLastGetsItsNormalColoursBack() throws Exception {
		TestSupport.reset();
		Screens.install();
		store(ServiceFactory.getInstance(getApplication()));
		final Activity list = animations();
		final TextView label = row(list, 0).findViewById(R.id.textView);
		final int normal = label.getCurrentTextColor();
		row(list, 0).performLongClick();
		// A long click marks the row and a click on it unmarks it, after which there must be no
		// plain colour background and the label must have its starting text colour.
		row(list, 0).performClick();

		assertFalse(row(list, 0).getBackground() instanceof ColorDrawable);
		assertEquals(normal, label.getCurrentTextColor());
	}

	@Test
	public void emptyDurationKeepsTheRenameDialogOpenAndTheAnimationUnchanged() throws Exception {
		final ServiceFactory services = TestSupport.reset();
		Screens.install();
		final Activity list = animations();
		list.findViewById(R.id.mainButton).performClick();
		Screens.follow(list);
		final Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editText)).setText("Blink");
		((EditText) dialog.findViewById(R.id.editNumber)).setText("");
		// Confirming with an empty number field must be refused.
		dialog.findViewById(R.id.okButton).performClick();

		// The dialog must stay open, and the selected animation must get neither a label nor a
		// room.
		assertTrue(dialog.isShowing());
		final Animation animation = services.getSelectionService().getSelectedAnimation();
		assertNull(animation.getLabel());
		assertNull(animation.getRoom());
	}

	@Test
	public void stepsScreenWithoutASelectedAnimationResumesPausesAndGoesBack() throws Exception {
		TestSupport.reset();
		Screens.install();
		// With no animation selected, the steps screen must survive setup, a pause and resume, and
		// then finish on back.
		final ActivityController<AnimationStepsActivity> steps = Robolectric.buildActivity(AnimationStepsActivity.class).setup();
		steps.pause().resume();
		steps.get().onBackPressed();

		assertTrue(steps.get().isFinishing());
	}
}
