/*
 * Dialog for a new animation: the number field starts at 1 and the switch starts off. The listener
 * is built in onCreateDialog, after the fragment is attached, because it needs the hosting
 * activity. The host must be a BaseDrawerActivity, or the cast throws ClassCastException.
 */
package de.solvaria.android.hue.viewmodel.animations.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import de.solvaria.android.hue.viewmodel.BaseDialog;
import de.solvaria.android.hue.viewmodel.BaseDrawerActivity;
import de.solvaria.android.hue.viewmodel.animations.listener.CreateAnimationDialogListener;

@SuppressLint("ValidFragment")
public class CreateAnimationDialog extends BaseDialog
{

	public CreateAnimationDialog(String title, String description, String numberFieldName, String stateSwitchName)
	{
		super(title, description, numberFieldName, stateSwitchName, true, true, true);
		this.setPreFilledNumberField(1);
		this.setPreFilledSwitchChecked(false);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		View.OnClickListener listener = new CreateAnimationDialogListener(this.getAnimationService(),
				this.getSelectionService(), (BaseDrawerActivity) this.getActivity(), this, this.getRoomService());
		// The listener has to be set before the base class builds the dialog.
		this.setClickListener(listener);
		return super.onCreateDialog(savedInstanceState);
	}

}
