/*
 * Updates the light states of rooms on a background thread, then on the UI thread optionally opens
 * another activity from the given activity. Each room passed to execute goes to the room service
 * in turn, and the task always yields null.
 */
package de.solvaria.android.hue.services.room.async;

import android.os.AsyncTask;
import android.util.Log;

import de.solvaria.android.hue.entities.impl.Room;
import de.solvaria.android.hue.services.room.RoomService;
import de.solvaria.android.hue.viewmodel.BaseDrawerActivity;

public class AsyncRoomSaver extends AsyncTask<Room, Long, Long> {

    private static final String TAG = AsyncRoomSaver.class.toString();
    private final RoomService roomService;
    private final Class<?> mEnterClass;
    private final BaseDrawerActivity mActivity;

    public AsyncRoomSaver(RoomService roomService,
                          Class<?> enterClass,
                          BaseDrawerActivity activity) {
        this.roomService = roomService;
        this.mEnterClass = enterClass;
        this.mActivity = activity;
    }

    @Override
    protected Long doInBackground(Room... rooms) {
        // A null rooms array is only logged, and onPostExecute still runs and may navigate.
        if (rooms == null) {
            Log.e(TAG, "failed to async update room, because rooms is null");
        } else {
            for (Room room : rooms) {
                roomService.updateAllLightStatesForRoom(room, false, this.mEnterClass, this.mActivity);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Long aLong) {
        // A null enter class means the task saves without opening another activity.
        if (mEnterClass != null) {
            mActivity.enterActivity(mEnterClass);
        }
        super.onPostExecute(aLong);
    }
}
