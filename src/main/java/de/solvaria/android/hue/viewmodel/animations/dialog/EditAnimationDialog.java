/*
 * Dialog that edits the animation selected when it is constructed, pre-filling its frame duration,
 * label and loop flag. A selected animation must exist at that point, or the constructor throws.
 * The listener receives this same Animation object and writes the edited values straight into it.
 */
package de.solvaria.android.hue.viewmodel.animations.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import de.solvaria.android.hue.entities.impl.Animation;
import de.solvaria.android.hue.viewmodel.BaseDialog;
import de.solvaria.android.hue.viewmodel.BaseDrawerActivity;
import de.solvaria.android.hue.viewmodel.animations.listener.EditAnimationDialogListener;

@SuppressLint("ValidFragment")
public class EditAnimationDialog extends BaseDialog
{
	/**
	 * This is captured once, so later selection changes do not redirect this dialog.
	 */
	private final Animation animation;

	public EditAnimationDialog(String title, String description, String numberFieldName, String stateSwitchName)
	{
		super(title, description, numberFieldName, stateSwitchName, true, true, true);
		this.animation = this.getSelectionService().getSelectedAnimation();
		this.setPreFilledNumberField(animation.getFrameDuration());
		this.setPreFilledTextField(animation.getLabel());
		this.setPreFilledSwitchChecked(animation.isLoop());
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// This passes the same object the fields were pre-filled from, not a copy.
		View.OnClickListener listener = new EditAnimationDialogListener(this.animation,
				(BaseDrawerActivity) this.getActivity(), this, this.getSelectionService());
		this.setClickListener(listener);
		return super.onCreateDialog(savedInstanceState);
	}
}
