/*
 * On a background thread, runs InstallationService.installScenesForRoom with the false flag for
 * each room given to execute. Once all rooms are done, it calls notifyContentChange on the UI
 * thread. The task result is always null.
 */
package de.solvaria.android.hue.services.system.async;

import android.os.AsyncTask;

import de.solvaria.android.hue.entities.impl.Room;
import de.solvaria.android.hue.services.system.InstallationService;
import de.solvaria.android.hue.viewmodel.INotifyableActivity;

public class AsyncSceneInstaller extends AsyncTask<Room, Long, Long> {

	private final InstallationService installationService;
	private final INotifyableActivity activity;

	public AsyncSceneInstaller(final InstallationService installationService, final INotifyableActivity activity) {
		this.installationService = installationService;
		this.activity = activity;
	}

	@Override
	protected Long doInBackground(Room... params) {
		for (final Room room : params) {
			installationService.installScenesForRoom(room, false, activity);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Long result) {
		super.onPostExecute(result);
		// The activity may be null; installation still runs, but nobody is notified.
		if (activity != null)
			activity.notifyContentChange();
	}
}
