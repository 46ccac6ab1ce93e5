/*
 * Saves animations off the UI thread, passing each one through AnimationService's inline save
 * path. Once all are saved, the given activity, if any, is asked to enter the stored class on the
 * main thread. The result type is unused and always null.
 */
package de.solvaria.android.hue.services.animation.async;

import android.os.AsyncTask;
import android.util.Log;

import de.solvaria.android.hue.entities.impl.Animation;
import de.solvaria.android.hue.entities.impl.ConnectedLight;
import de.solvaria.android.hue.services.animation.AnimationService;
import de.solvaria.android.hue.viewmodel.BaseDrawerActivity;

import java.util.List;

public class AsyncAnimationSaver extends AsyncTask<Animation, Long, Long> {

    private static final String TAG = AsyncAnimationSaver.class.toString();

    private final AnimationService mAnimationService;
    private final Class<?> mEnterClass;
    private final BaseDrawerActivity mActivity;
    private final List<ConnectedLight> mLights;


    public AsyncAnimationSaver(final AnimationService inAnimationService,
                               final Class<?> inEnterClass, final BaseDrawerActivity inActivity,
                               final List<ConnectedLight> inLights) {
        this.mAnimationService = inAnimationService;
        this.mEnterClass = inEnterClass;
        this.mLights = inLights;
        mActivity = inActivity;
    }

    @Override
    protected Long doInBackground(final Animation... inAnimations) {
        if (inAnimations != null) {
            // Saved one after another on the executor thread; a null element reaches the service,
            // which logs it.
            for (final Animation animation : inAnimations) {
                mAnimationService.updateOrCreateAnimation(animation, mEnterClass, false, mActivity, mLights);
            }
        } else {
            Log.e(TAG, "failed to async update animation, because anmations is null");
        }
        return null;
    }

    @Override
    protected void onPostExecute(final Long inResult) {
        // Runs only after doInBackground returns, so navigation follows the saves; it is skipped
        // when the class or the activity is null.
        if (mEnterClass != null && mActivity != null) {
            mActivity.enterActivity(mEnterClass);
        }
        super.onPostExecute(inResult);
    }
}
