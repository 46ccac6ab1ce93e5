/*
 * Applies one brightness percentage, fade speed and reconnect setting, fixed at construction, to
 * each room passed to the task by calling RoomService on a background thread.
 */
package de.solvaria.android.hue.services.room;

import android.os.AsyncTask;

import de.solvaria.android.hue.entities.impl.Room;
import de.solvaria.android.hue.services.light.FadeSpeed;

class AsyncSetPercentageUpdater extends AsyncTask<Room, Long, Long> {

	private final RoomService roomService;
	private final int percentage;
	private final FadeSpeed fadeSpeed;
	private final boolean reconnect;

	public AsyncSetPercentageUpdater(RoomService roomService, int percentage, FadeSpeed fadeSpeed, boolean reconnect) {
		super();
		this.roomService = roomService;
		this.percentage = percentage;
		this.fadeSpeed = fadeSpeed;
		this.reconnect = reconnect;
	}

	@Override
	protected Long doInBackground(Room... params) {
		for (Room room : params) {
			// async is passed as false so the call does the work here instead of starting yet
			// another task.
			roomService.setPercentageToRoom(room, percentage, fadeSpeed, false, reconnect);
		}
		return null;
	}

}
