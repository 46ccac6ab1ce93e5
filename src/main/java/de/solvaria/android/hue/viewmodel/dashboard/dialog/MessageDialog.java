/*
 * Dialog whose click handling runs the animation-creation listener. It is built from a title, a
 * description and two further descriptions, with all three BaseDialog flags set to false.
 */
package de.solvaria.android.hue.viewmodel.dashboard.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;

import de.solvaria.android.hue.viewmodel.BaseDialog;
import de.solvaria.android.hue.viewmodel.BaseDrawerActivity;
import de.solvaria.android.hue.viewmodel.animations.listener.CreateAnimationDialogListener;

@SuppressLint("ValidFragment")
public class MessageDialog extends BaseDialog {

    public MessageDialog(String title, String description, String frameDescription, String loopDescription) {
        super(title, description, frameDescription, loopDescription, false, false, false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The host activity must be a BaseDrawerActivity or this cast fails. The listener is set
        // before super builds the dialog.
        setClickListener(new CreateAnimationDialogListener(getAnimationService(), getSelectionService(), (BaseDrawerActivity) getActivity(), this, getRoomService()));
        return super.onCreateDialog(savedInstanceState);
    }
}
