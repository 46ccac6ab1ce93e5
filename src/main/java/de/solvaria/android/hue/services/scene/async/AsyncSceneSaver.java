/*
 * Writes light states for scenes off the UI thread and then, if a target activity class was given,
 * opens that activity. AsyncTask runs doInBackground on a worker thread and then onPostExecute on
 * the main thread, so navigation only starts after every scene passed to execute has been handled.
 */
package de.solvaria.android.hue.services.scene.async;

import android.os.AsyncTask;
import android.util.Log;

import de.solvaria.android.hue.entities.impl.ConnectedLight;
import de.solvaria.android.hue.entities.impl.Scene;
import de.solvaria.android.hue.services.scene.SceneService;
import de.solvaria.android.hue.viewmodel.BaseDrawerActivity;

import java.util.List;

public class AsyncSceneSaver extends AsyncTask<Scene, Long, Long> {
    private static final String TAG = AsyncSceneSaver.class.toString();
    private final SceneService sceneService;
    private final Class<?> mEnterClass;
    private final BaseDrawerActivity mActivity;
    private final List<ConnectedLight> mLights;

    public AsyncSceneSaver(SceneService sceneService, Class<?> enterClass, BaseDrawerActivity activity, List<ConnectedLight> lights) {
        this.sceneService = sceneService;
        this.mEnterClass = enterClass;
        this.mActivity = activity;
        this.mLights = lights;
    }

    @Override
    protected Long doInBackground(Scene... scenes) {
        if(scenes == null){
            Log.e(TAG, "failed to async update room, because rooms is null");
        }else{
            // Each scene gets the same light list and target class that were captured at
            // construction.
            for(Scene scene : scenes) {
                sceneService.updateSceneLightStates(scene, mLights, mEnterClass, false, mActivity);
            }
        }
        // Nothing reads the result value, so null is returned whether or not scenes were given.
        return null;
    }

    @Override
    protected void onPostExecute(Long aLong) {
        // A null enter class means the caller stays on the current screen after saving.
        if (mEnterClass != null)
            mActivity.enterActivity(mEnterClass);
        super.onPostExecute(aLong);
    }
}
