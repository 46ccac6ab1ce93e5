/*
 * Handles the confirm click of the create dialog. It builds an Animation labelled with the text
 * field, sets its frame duration from the number field and its loop flag from the switch, and
 * assigns the selected room. It then selects the animation and hands it to the animation service,
 * together with the steps screen class, the activity and the room's connected lights. The duration
 * is parsed before anything else, so invalid input returns before the selection changes or
 * anything is stored. The dialog is dismissed only after the service call.
 */
package de.solvaria.android.hue.viewmodel.animations.listener;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;

import de.solvaria.android.hue.entities.impl.Animation;
import de.solvaria.android.hue.services.animation.AnimationService;
import de.solvaria.android.hue.services.room.RoomService;
import de.solvaria.android.hue.services.system.SelectionService;
import de.solvaria.android.hue.viewmodel.BaseDialog;
import de.solvaria.android.hue.viewmodel.BaseDrawerActivity;
import de.solvaria.android.hue.viewmodel.animations.AnimationStepsActivity;

public class CreateAnimationDialogListener implements View.OnClickListener
{
	// Services
	private final SelectionService mSelectionService;
	private final AnimationService mAnimationService;
	private final RoomService mRoomService;

	// UI references
	private final BaseDialog mDialogFragment;
	private final BaseDrawerActivity mActivty;

	public CreateAnimationDialogListener(AnimationService inAnimationService, SelectionService inSelectionService,
			BaseDrawerActivity inActivty, BaseDialog inDialogFragment, RoomService inRoomService)
	{
		super();
		this.mSelectionService = inSelectionService;
		this.mDialogFragment = inDialogFragment;
		this.mRoomService = inRoomService;
		this.mActivty = inActivty;
		this.mAnimationService = inAnimationService;
	}

	@Override
	public void onClick(View view)
	{
		// The label is taken as typed; an empty text gives an empty label.
		Animation animation = new Animation(this.mDialogFragment.getEditText().getText().toString());

		EditText editNumber = mDialogFragment.getEditNumber();
		SwitchCompat stateSwitch = mDialogFragment.getStateSwitch();

		try
		{
			// Integer.parseInt accepts any int, including 0 or "-3", but rejects surrounding
			// spaces such as " 5".
			animation.setFrameDuration(Integer.parseInt(editNumber.getText().toString()));
		} catch (NumberFormatException e)
		{
			// An empty or unparseable duration leaves the dialog open and creates nothing.
			return;
		}
		animation.setLoop(stateSwitch.isChecked());
		animation.setRoom(mSelectionService.getSelectedRoom());

		// The new animation becomes the selection before the service is given it, along with the
		// steps screen class.
		mSelectionService.setSelectedAnimation(animation);

		mAnimationService.updateOrCreateAnimation(animation, AnimationStepsActivity.class, true, mActivty,
				mRoomService.getConnectedLightsForRoom(mSelectionService.getSelectedRoom()));

		this.mDialogFragment.dismiss();
	}
}
