/*
 * Click handler for the rename dialog: it reads the new name from the dialog's text field, sets it
 * on the light, passes the light to the light service's update-or-create and rename calls, renames
 * the activity's tab from the light's name and closes the dialog.
 */
package de.solvaria.android.hue.viewmodel.lights.listener;

import android.view.View;
import android.widget.EditText;

import de.solvaria.android.hue.entities.impl.ConnectedLight;
import de.solvaria.android.hue.services.light.LightService;
import de.solvaria.android.hue.services.system.SelectionService;
import de.solvaria.android.hue.viewmodel.BaseDialog;
import de.solvaria.android.hue.viewmodel.lights.SwipeableLightsActivity;

public class EditLightDialogListener implements View.OnClickListener {

	private final LightService lightService;
	private final ConnectedLight light;
	private final SwipeableLightsActivity activity;
	private final BaseDialog dialogFragment;

	public EditLightDialogListener(SelectionService inSelectionService, LightService inLightService, SwipeableLightsActivity inActivity, ConnectedLight light, BaseDialog dialogFragment) {
		this.light = light;
		this.lightService = inLightService;
		this.activity = inActivity;
		this.dialogFragment = dialogFragment;
	}


	@Override
	public void onClick(View view) {
		EditText editText = dialogFragment.getEditText();
		// Taken as typed, with no trimming or empty check, so a blank name is applied unchanged.
		String newLightName = editText.getText().toString();
		light.setName(newLightName);
		// Both service calls get the light after its name has changed.
		lightService.updateOrCreateLight(light, true);
		lightService.renameLight(light);
		// Reads the name back from the light rather than using the typed string.
		activity.renameTab(light.getName());
		// Dismissed last, so the dialog stays open if any earlier step throws.
		dialogFragment.dismiss();
	}

}
