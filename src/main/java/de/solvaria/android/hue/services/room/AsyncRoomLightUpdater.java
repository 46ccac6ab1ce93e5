/*
 * Saves rooms off the UI thread: each room passed to the task is handed to
 * RoomService.updateOrCreateRoom in the background, and the task returns null with no progress.
 */
package de.solvaria.android.hue.services.room;

import android.os.AsyncTask;

import de.solvaria.android.hue.entities.impl.Room;

class AsyncRoomLightUpdater extends AsyncTask<Room, Long, Long> {

	private final RoomService roomService;

	public AsyncRoomLightUpdater(RoomService roomService) {
		super();
		this.roomService = roomService;
	}

	@Override
	protected Long doInBackground(Room... params) {
		for (Room room : params) {
			roomService.updateOrCreateRoom(room);
		}
		return null;
	}

}
