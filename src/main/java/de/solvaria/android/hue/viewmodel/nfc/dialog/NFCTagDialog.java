package de.solvaria.android.hue.viewmodel.nfc.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;

import de.solvaria.android.hue.entities.impl.NFCTag;
import de.solvaria.android.hue.viewmodel.BaseDialog;
import de.solvaria.android.hue.viewmodel.nfc.NFCTagsAvtivity;

/**
 * Asks for the label of the given tag; OK sets it and leads on to the scene picker. Nothing is
 * stored here.
 */
@SuppressLint("ValidFragment")
public class NFCTagDialog extends BaseDialog {

    /**
     * The dialog changes this object directly, so the new label holds even if the scene pick is
     * cancelled.
     */
    private final NFCTag tag;

    public NFCTagDialog(String title, String description, NFCTag inTag) {
        super(title, description, null, null, false, true, false);
        tag = inTag;
        // The field starts with the current label, so OK without typing keeps it.
        setPreFilledTextField(tag.getLabel());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setClickListener(v -> {
            tag.setLabel(getEditText().getText().toString());
            ((NFCTagsAvtivity) getActivity()).selectScene();
            dismiss();
        });
        return super.onCreateDialog(savedInstanceState);
    }
}
