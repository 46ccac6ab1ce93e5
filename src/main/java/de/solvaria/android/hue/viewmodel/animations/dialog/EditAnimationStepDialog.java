/*
 * Dialog that edits the duration of the step selected at construction time. Its only field is a
 * number field, and the description argument is passed as that field's name. A selected scene must
 * exist, or the constructor throws.
 */
package de.solvaria.android.hue.viewmodel.animations.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import de.solvaria.android.hue.entities.impl.Scene;
import de.solvaria.android.hue.viewmodel.BaseDialog;
import de.solvaria.android.hue.viewmodel.animations.listener.EditAnimationSetpDialogListener;

@SuppressLint("ValidFragment")
public class EditAnimationStepDialog extends BaseDialog
{

	private final Scene scene;

	public EditAnimationStepDialog(String title, String description)
	{
		super(title, null, description, null, false, false, true);
		this.scene = this.getSelectionService().getSelectedScene();
		this.setPreFilledNumberField(this.scene.getDuration());
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// The listener writes straight into the captured scene.
		View.OnClickListener listener = new EditAnimationSetpDialogListener(this.scene, this);
		this.setClickListener(listener);
		return super.onCreateDialog(savedInstanceState);
	}
}
