/*
 * Plays a stored animation on a worker thread. The intent carries an animation id, and the
 * animation is loaded through the AnimationService from the ServiceFactory. Each step's scene is
 * activated through the SceneService, then the thread waits on this service's own monitor. Steps
 * run in order and repeat while the animation loops, and playback stops between steps once
 * mIsDestroyed is set.
 */
package de.solvaria.android.hue.services.animation;

import android.content.Intent;
import android.util.Log;

import de.solvaria.android.hue.entities.impl.Animation;
import de.solvaria.android.hue.entities.impl.Scene;
import de.solvaria.android.hue.services.ServiceFactory;
import de.solvaria.android.hue.services.WakefullIntentService;
import de.solvaria.android.hue.services.scene.SceneService;

public class AnimationPlayService extends WakefullIntentService {

    public static final String ANIMATION_ID = "ANIMATION_ID";

    private static final String TAG = AnimationPlayService.class.getSimpleName();

    /**
     * Set at the start of each onHandleIntent, and handleAnimationStep relies on it, so playback
     * must not start before it is assigned.
     */
    private SceneService mSceneService;

    public AnimationPlayService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        final ServiceFactory serviceFactory = ServiceFactory.getInstance(this);
        mSceneService = serviceFactory.getSceneService();
        final AnimationService animationService = serviceFactory.getAnimationService();
        // A missing extra reads as 0, and only a non-null lookup result is played.
        final Long animationId = intent.getLongExtra(ANIMATION_ID, 0L);
        final Animation animation = animationService.getAnimationById(animationId);
        if (animation != null) {
            // Object.wait in handleAnimationStep needs this service's monitor, so playback runs
            // inside this block.
            synchronized (this) {
                showProzessNotification("Animation is playing", animation.getLabel());
                playAnimation(animation);
            }
        }

        super.onHandleIntent(intent);
    }

    private void playAnimation(final Animation inAnimation) {
        if (inAnimation != null) {
            loopSetting:
            do {
                for (final Scene animationStep : inAnimation.getAnimationSteps()) {
                    // Checked before every step; the labelled break leaves both the step loop and
                    // the repeat loop.
                    if (mIsDestroyed) {
                        break loopSetting;
                    } else {
                        handleAnimationStep(inAnimation, animationStep);
                    }
                }
            }
            // Without steps a pass never waits, so such an animation is not looped.
            while (inAnimation.isLoop() && !mIsDestroyed && !inAnimation.getAnimationSteps().isEmpty());
        } else {
            Log.e(TAG, "failed to play animation, because animation is null");
        }
    }

    private void handleAnimationStep(final Animation inAnimation, final Scene inAnimationStep) {
        final int animationFrameDuration;
        if (inAnimation.getFrameDuration() == null) {
            animationFrameDuration = 1;
        } else {
            animationFrameDuration = inAnimation.getFrameDuration();
        }
        final int animationStepDuration = inAnimationStep.getDuration();
        mSceneService.activateSceneAsAnimationStep(inAnimationStep, animationStepDuration * animationFrameDuration);
        // The product is used as milliseconds after multiplying by 1000, plus one so that a zero
        // duration waits 1 ms instead of wait(0), which waits until notified. Example: duration 3
        // and frame duration 2 pass 6 to the scene service and wait 6001 ms.
        long waitMillis = (animationStepDuration * animationFrameDuration) * 1000 + 1;
        try {
            this.wait(waitMillis);
        } catch (final InterruptedException e) {
            e.printStackTrace();
        }
    }

}
