package de.solvaria.android.hue.viewmodel.rooms.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import de.solvaria.android.hue.entities.impl.Room;
import de.solvaria.android.hue.services.room.RoomService;
import de.solvaria.android.hue.services.system.SelectionService;
import de.solvaria.android.hue.viewmodel.BaseDialog;
import de.solvaria.android.hue.viewmodel.rooms.RoomActivity;

/**
 * This is a concrete implementation of {@link View.OnClickListener} used to create a new {@link Room}.
 */
public class CreateRoomDialogListener implements View.OnClickListener {
  private final RoomService roomService;
  private final SelectionService selectionService;
  private final Context context;
  private final BaseDialog dialogFragment;

  /**
   * Creates an instance of {@link CreateRoomDialogListener}.
   */
  public CreateRoomDialogListener(RoomService roomService, SelectionService selectionService,
                                  Context context, BaseDialog dialogFragment) {
    this.roomService = roomService;
    this.selectionService = selectionService;
    this.context = context;
    this.dialogFragment = dialogFragment;
  }

  @Override
  public void onClick(View v) {
    // The label is taken exactly as typed. Nothing here rejects an empty field, so an empty one
    // still creates a room.
    Room newRoom = new Room(dialogFragment.getEditText().getText().toString());
    // The room is stored before it is selected and the next screen starts, so that screen works on
    // a saved room.
    roomService.updateOrCreateRoom(newRoom);
    // The new room is passed to the next screen, where its lights are chosen, only through the
    // selection service.
    selectionService.setSelectedRoom(newRoom);
    // The context is the hosting activity, so the start needs no new-task flag.
    context.startActivity(new Intent(context, RoomActivity.class));
    dialogFragment.dismiss();
  }
}
