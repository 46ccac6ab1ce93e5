/*
 * Rename dialog for the light currently held by the selection service, pre-filled with that
 * light's name. When the dialog is created it attaches an EditLightDialogListener that gets the
 * services, the hosting activity, the light and this dialog.
 */
package de.solvaria.android.hue.viewmodel.lights.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;

import de.solvaria.android.hue.entities.impl.ConnectedLight;
import de.solvaria.android.hue.viewmodel.BaseDialog;
import de.solvaria.android.hue.viewmodel.lights.SwipeableLightsActivity;
import de.solvaria.android.hue.viewmodel.lights.listener.EditLightDialogListener;

@SuppressLint("ValidFragment")
public class EditLightDialog extends BaseDialog {

    private final ConnectedLight light;

    @SuppressLint("ValidFragment")
    public EditLightDialog(String title, String description) {
        super(title, description, null, null, false, true, false);
        // The light is read once, at construction, so a light must already be selected; a null
        // selection makes the getName call below throw.
        light = getSelectionService().getSelectedLight();
        setPreFilledTextField(light.getName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast requires the dialog to be shown from a SwipeableLightsActivity, otherwise a
        // ClassCastException is thrown here.
        setClickListener(new EditLightDialogListener(getSelectionService(), getLightService(), (SwipeableLightsActivity) getActivity(), light, this));
        updateTitle(title);
        return super.onCreateDialog(savedInstanceState);
    }
}
