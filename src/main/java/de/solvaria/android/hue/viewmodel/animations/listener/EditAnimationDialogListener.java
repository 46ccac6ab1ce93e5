/*
 * Applies the edit dialog's values to the animation object it was given. The frame duration is
 * parsed first; only if that succeeds are the room, label, duration and loop flag set on the
 * shared object. It then updates the toolbar title and closes the dialog. No service call here
 * stores the change; it exists only in that shared object.
 */
package de.solvaria.android.hue.viewmodel.animations.listener;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;

import de.solvaria.android.hue.entities.impl.Animation;
import de.solvaria.android.hue.services.system.SelectionService;
import de.solvaria.android.hue.viewmodel.BaseDialog;
import de.solvaria.android.hue.viewmodel.BaseDrawerActivity;

public class EditAnimationDialogListener implements View.OnClickListener
{
	private final Animation mAnimation;
	private final BaseDrawerActivity mActivity;
	private final SelectionService mSelectionService;
	private final BaseDialog mDialogFragment;

	public EditAnimationDialogListener(Animation inAnimation, BaseDrawerActivity inActivity,
			BaseDialog inDialogFragment, SelectionService inSelectionService)
	{
		super();
		this.mAnimation = inAnimation;
		this.mActivity = inActivity;
		this.mSelectionService = inSelectionService;
		this.mDialogFragment = inDialogFragment;
	}

	@Override
	public void onClick(View view)
	{
		EditText editText = mDialogFragment.getEditText();
		EditText editNumber = mDialogFragment.getEditNumber();
		SwitchCompat stateSwitch = mDialogFragment.getStateSwitch();

		String newAnimationName = editText.getText().toString();
		// The final local is assigned inside try; the return in catch keeps it definitely assigned
		// for the lines below.
		final int frameDuration;
		try
		{
			frameDuration = Integer.parseInt(editNumber.getText().toString());
		} catch (NumberFormatException e)
		{
			// An empty or unparseable duration leaves the dialog open and the animation unchanged.
			return;
		}

		// The room is overwritten with whichever room is selected now, not the one the animation
		// had.
		this.mAnimation.setRoom(mSelectionService.getSelectedRoom());
		this.mAnimation.setLabel(newAnimationName);
		this.mAnimation.setFrameDuration(frameDuration);
		this.mAnimation.setLoop(stateSwitch.isChecked());

		// The collapsing toolbar shows the new name at once.
		this.mActivity.setTitleToCollapseToolbar(newAnimationName);

		// The dialog is dismissed only while the activity is still live, since a finishing
		// activity takes its dialogs down with it.
		if (!this.mActivity.isFinishing())
		{
			this.mDialogFragment.dismiss();
		}
	}
}
