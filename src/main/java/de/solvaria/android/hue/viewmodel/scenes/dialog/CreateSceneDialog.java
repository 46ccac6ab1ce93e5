package de.solvaria.android.hue.viewmodel.scenes.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;

import de.solvaria.android.hue.viewmodel.BaseDialog;
import de.solvaria.android.hue.viewmodel.scenes.listener.CreateSceneDialogListener;

/**
 * This class is able to create a Dialog box responsible for creating Scenes.
 */
@SuppressLint("ValidFragment")
public class CreateSceneDialog extends BaseDialog {
    /**
     * Creates an instance of {@link CreateSceneDialog}.
     */
    @SuppressLint("ValidFragment")
    public CreateSceneDialog(String title, String description) {
        // The booleans configure the base dialog's layout, and the edit field they enable is the
        // text the listener reads as the new scene's label.
        super(title, description, null, null, false, true, false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The listener is built here rather than in the constructor because it needs the hosting
        // activity, which is only available once the dialog is attached.
        setClickListener(new CreateSceneDialogListener(getRoomService(), getSelectionService(), getSceneService(), getActivity(), this));
        return super.onCreateDialog(savedInstanceState);
    }
}
