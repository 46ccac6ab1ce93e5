package de.solvaria.android.hue.viewmodel.animations.listener;

import android.view.View;
import android.widget.EditText;

import de.solvaria.android.hue.entities.impl.Scene;
import de.solvaria.android.hue.viewmodel.BaseDialog;

/**
 * Sets a new duration on one step and closes the dialog; the step is stored with its animation,
 * in the order of its steps.
 */
public class EditAnimationSetpDialogListener implements View.OnClickListener
{
    private final Scene scene;
    private final BaseDialog dialogFragment;

    public EditAnimationSetpDialogListener(Scene scene, BaseDialog dialogFragment)
    {
        super();
        this.scene = scene;
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(View view)
    {
        EditText editNumber = dialogFragment.getEditNumber();

        try
        {
            scene.setDuration(Integer.parseInt(editNumber.getText().toString()));
        } catch (Exception e)
        {
            // Any parse failure, including empty input, sets a duration of 0 instead of leaving
            // the old value.
            scene.setDuration(0);
        }

        this.dialogFragment.dismiss();
    }
}
