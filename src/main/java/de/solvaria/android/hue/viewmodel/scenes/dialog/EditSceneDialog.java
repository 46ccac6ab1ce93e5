package de.solvaria.android.hue.viewmodel.scenes.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;

import de.solvaria.android.hue.viewmodel.BaseDialog;
import de.solvaria.android.hue.viewmodel.BaseDrawerActivity;
import de.solvaria.android.hue.viewmodel.scenes.listener.EditSceneDialogListener;

/**
 * This class is able to create a Dialog box responsible for renaming the selected scene.
 *
 */
@SuppressLint("ValidFragment")
public class EditSceneDialog extends BaseDialog {
  /**
   * Creates an instance of {@link EditSceneDialog}.
   */
  @SuppressLint("ValidFragment")
  public EditSceneDialog(String title, String description) {
    super(title, description,null, null, false, true, false);
    // Reads the selected scene at construction, so a scene must already be selected before this
    // dialog is created, or this call fails before the dialog shows.
    setPreFilledTextField(getSelectionService().getSelectedScene().getLabel());
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // The cast requires the host activity to be a BaseDrawerActivity, because the listener updates
    // that activity's toolbar title.
    setClickListener(new EditSceneDialogListener(getSelectionService(),
                                                 (BaseDrawerActivity) getActivity(), this));
    return super.onCreateDialog(savedInstanceState);
  }
}
