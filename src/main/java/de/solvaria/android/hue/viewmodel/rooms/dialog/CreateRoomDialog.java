package de.solvaria.android.hue.viewmodel.rooms.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;

import de.solvaria.android.hue.viewmodel.BaseDialog;
import de.solvaria.android.hue.viewmodel.rooms.listener.CreateRoomDialogListener;

/**
 * This class is able to create a Dialog box responsible for creating Rooms.
 */
@SuppressLint("ValidFragment")
public class CreateRoomDialog extends BaseDialog {
    /**
     * Creates an instance of {@link CreateRoomDialog}.
     */
    @SuppressLint("ValidFragment")
    public CreateRoomDialog(String title, String description) {
        // Only the text field is shown; the listener reads it as the new room's label.
        super(title, description, null, null, false, true, false);
    }

    /**
     * The listener is set on every creation, so a recreated dialog gets one bound to the current
     * activity.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built here because the listener needs the hosting activity.
        setClickListener(new CreateRoomDialogListener(getRoomService(), getSelectionService(), getActivity(), this));
        // Called after setClickListener, so the listener is in place when the base builds the
        // dialog.
        return super.onCreateDialog(savedInstanceState);
    }
}
