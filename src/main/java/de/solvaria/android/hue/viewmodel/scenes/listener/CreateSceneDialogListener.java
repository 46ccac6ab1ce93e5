/*
 * Handles the confirm click of the scene-creation dialog. It builds a new scene named from the
 * dialog's text field and fills it with light states for the connected lights of the selected
 * room. It then makes that scene the selected one, opens the light-state screen and closes the
 * dialog. The selection service is the shared state that carries the new scene from this dialog to
 * the next screen.
 */
package de.solvaria.android.hue.viewmodel.scenes.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import de.solvaria.android.hue.entities.impl.ConnectedLight;
import de.solvaria.android.hue.entities.impl.Scene;
import de.solvaria.android.hue.services.room.RoomService;
import de.solvaria.android.hue.services.scene.SceneService;
import de.solvaria.android.hue.services.system.SelectionService;
import de.solvaria.android.hue.viewmodel.BaseDialog;
import de.solvaria.android.hue.viewmodel.scenes.SceneLightStatesActivity;

import java.util.List;

/**
 * This is a concrete implementation of {@link View.OnClickListener} used to create a new {@link Scene}.
 */
public class CreateSceneDialogListener implements View.OnClickListener {
  private final RoomService roomService;
  private final SelectionService selectionService;
  private final SceneService sceneService;
  private final Context context;
  private final BaseDialog dialogFragment;

  /**
   * Creates an instance of {@link CreateSceneDialogListener}.
   */
  public CreateSceneDialogListener(RoomService roomService, SelectionService selectionService,
                                   SceneService sceneService, Context context, BaseDialog dialogFragment) {
    this.roomService = roomService;
    this.selectionService = selectionService;
    this.sceneService = sceneService;
    this.context = context;
    this.dialogFragment = dialogFragment;
  }

  @Override
  public void onClick(View v) {
    // The label is taken verbatim from the dialog's text field as it reads at click time.
    Scene newScene = new Scene(dialogFragment.getEditText().getText().toString());
    // The room is read from the selection service, so a room must already be selected before this
    // dialog is confirmed.
    List<ConnectedLight> ligthForRoom = roomService.getConnectedLightsForRoom(selectionService.getSelectedRoom());
    sceneService.addLightStatesToScene(ligthForRoom,newScene);
    newScene.setRoom(selectionService.getSelectedRoom());
    // Selecting the scene before starting the activity leaves it in the shared selection service
    // for the screen being opened.
    selectionService.setSelectedScene(newScene);
    context.startActivity(new Intent(context, SceneLightStatesActivity.class));
    dialogFragment.dismiss();
  }
}
