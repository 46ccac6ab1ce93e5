/*
 * Starts installing the default scenes for one room when its view is clicked. It first shows a
 * progress toast whose title and text come from string resources. It then passes the room and the
 * notifiable activity to the installation service, with true as the second argument.
 */
package de.solvaria.android.hue.viewmodel.scenes.listener;

import android.util.Log;
import android.view.View;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.entities.impl.Room;
import de.solvaria.android.hue.services.system.InstallationService;
import de.solvaria.android.hue.services.system.ToastService;
import de.solvaria.android.hue.viewmodel.INotifyableActivity;

/**
 * This is a concrete implementation of {@link View.OnClickListener} used to install the default scenes
 * for a room.
 */
class OnAddDefaultScenes implements View.OnClickListener {
  /**
   * Class.toString() yields "class " followed by the fully qualified name, and that string is the
   * log tag.
   */
  private static final String TAG = OnAddDefaultScenes.class.toString();
  private final Room room;
  private final ToastService toastService;
  private final INotifyableActivity notifyableActivity;
  private final InstallationService installationService;

  /**
   * Creates an instance of {@link OnAddDefaultScenes}.
   */
  OnAddDefaultScenes(InstallationService installationService, ToastService toastService, Room room, INotifyableActivity notifyableActivity) {
    this.room = room;
    this.toastService = toastService;
    this.notifyableActivity = notifyableActivity;
    this.installationService = installationService;
  }

  @Override
  public void onClick(View v) {
    // The toast is shown before the room check, so it appears even when no installation follows.
    toastService.showToastAsProgressDialog(v.getResources().getString(R.string.label_add_default_scenes),v.getResources().getString(R.string.text_add_default_scenes),true);
    // A null room is only logged, so no installation starts and nothing is thrown.
    if (room != null) {
      installationService.installScenesForRoom(room, true, notifyableActivity);
    } else {
      Log.e(TAG,"not possible to install scenes for room, because room is null");
    }
  }
}
