/*
 * Applies a rename typed into the scene dialog. It writes the text as the label of the currently
 * selected scene, shows it as the collapsing toolbar title, and then dismisses the dialog.
 */
package de.solvaria.android.hue.viewmodel.scenes.listener;

import android.view.View;
import android.widget.EditText;

import de.solvaria.android.hue.services.system.SelectionService;
import de.solvaria.android.hue.viewmodel.BaseDialog;
import de.solvaria.android.hue.viewmodel.BaseDrawerActivity;

/**
 * This is a concrete implementation of {@link View.OnClickListener} used to rename the selected scene.
 */
public class EditSceneDialogListener implements View.OnClickListener {
  private final SelectionService selectionService;
  private final BaseDrawerActivity activty;
  private final BaseDialog dialogFragment;

  /**
   * Creates an instance of {@link EditSceneDialogListener}.
   */
  public EditSceneDialogListener(SelectionService selectionService, BaseDrawerActivity activty, BaseDialog dialogFragmen) {
    this.selectionService = selectionService;
    this.activty = activty;
    this.dialogFragment = dialogFragmen;
  }

  @Override
  public void onClick(View v) {
    EditText editText = dialogFragment.getEditText();
    String newSceneName = editText.getText().toString();
    // The scene object held by the selection service is changed in place, so every holder of that
    // reference sees the new label.
    selectionService.getSelectedScene().setLabel(newSceneName);
    activty.setTitleToCollapseToolbar(newSceneName);
    // Dismissal is skipped while the host activity is finishing.
    if (!activty.isFinishing()) {
      dialogFragment.dismiss();
    }
  }
}
