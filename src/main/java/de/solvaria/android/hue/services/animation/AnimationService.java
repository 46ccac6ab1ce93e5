/*
 * Manages stored animations and their steps, which are Scene objects. It saves and deletes them
 * through DatabaseManager and SceneService, and keeps an in-memory list of all animations that
 * every write and delete resets to null. Playback starts by handing an intent to
 * CurrentProcessService. Saving with steps runs inline or through AsyncAnimationSaver, which calls
 * back into the inline path on a pool thread. The step helpers find the current step by its index
 * in a copy of the animation's step collection.
 */
package de.solvaria.android.hue.services.animation;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import de.solvaria.android.hue.entities.impl.Animation;
import de.solvaria.android.hue.entities.impl.ConnectedLight;
import de.solvaria.android.hue.entities.impl.Room;
import de.solvaria.android.hue.entities.impl.Scene;
import de.solvaria.android.hue.entities.impl.SceneLightState;
import de.solvaria.android.hue.repositories.DatabaseManager;
import de.solvaria.android.hue.services.WakefullIntentService;
import de.solvaria.android.hue.services.animation.async.AsyncAnimationSaver;
import de.solvaria.android.hue.services.scene.SceneService;
import de.solvaria.android.hue.services.system.CurrentProcessService;
import de.solvaria.android.hue.viewmodel.BaseDrawerActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AnimationService {

    private static final String TAG = AnimationService.class.toString();
    private final SceneService mSceneService;
    private final Context mContext;
    private final CurrentProcessService mCurrentProcessService;
    private final DatabaseManager mDatabaseManager;
    /**
     * Null or empty means the next getAnimations call reloads from the database.
     */
    private List<Animation> mCachedAnimations = new ArrayList<>();

    public AnimationService(final SceneService inSceneService, final DatabaseManager inDatabaseManager,
                            final CurrentProcessService inCurrentProcessService, final Context inContext) {
        mSceneService = inSceneService;
        mCurrentProcessService = inCurrentProcessService;
        mDatabaseManager = inDatabaseManager;
        mContext = inContext;
    }

    /**
     * Persists only the animation record; its steps and their light states are not saved here.
     */
    public void updateOrCreateAnimation(final Animation inAnimation) {
        if (inAnimation != null) {
            mDatabaseManager.updateOrCreateAnimation(inAnimation);
            mCachedAnimations = null;
        } else {
            Log.e(TAG, "Failed to update or create animation, because animation is null");
        }
    }

    /**
     * For each light, the scene's existing light state for that light is looked up and passed with
     * the light to the scene service; the returned state is discarded.
     */
    public void assignLightStatesToAnimationLightState(final Scene inAnimation, final List<ConnectedLight> inLights) {
        for (final ConnectedLight light : inLights) {
            final SceneLightState lightStateBySceneAndLightId =
                    mSceneService.getSceneLightStateForSceneAndLightId(inAnimation, light);
            mSceneService.createAndGetSceneLightStateFromConnectedLights(inAnimation, lightStateBySceneAndLightId,
                                                                         light);
        }
    }

    /**
     * With inAsync set, everything goes to AsyncAnimationSaver, which calls this method again with
     * inAsync false and afterwards uses inEnterAfter and inActivity. The inline path ignores
     * inEnterAfter, inActivity and inLights.
     */
    public void updateOrCreateAnimation(final Animation inAnimation, final Class<?> inEnterAfter, final boolean inAsync,
                                        final BaseDrawerActivity inActivity, final List<ConnectedLight> inLights) {
        if (!inAsync) {
            if (inAnimation != null) {
                mDatabaseManager.updateOrCreateAnimation(inAnimation);
                // Iterates over a copy, so changes to the step collection while scenes are saved
                // do not affect this loop.
                List<Scene> animationSteps = new ArrayList<>(inAnimation.getAnimationSteps());
                for (final Scene animationStep : animationSteps) {
                    // Each step gets its link to the animation before its scene and light states
                    // are saved.
                    animationStep.setAnimation(inAnimation);
                    mSceneService.updateOrCreateScene(animationStep);
                    mSceneService.updateOrCreateSceneLightStates(animationStep.getSceneLightStates());
                }
                mCachedAnimations = null;
            } else {
                Log.e(TAG, "Failed to update or create animation, because animation is null");
            }
        } else {
            new AsyncAnimationSaver(this, inEnterAfter, inActivity, inLights).executeOnExecutor(AsyncTask
                                                                                                        .THREAD_POOL_EXECUTOR,
                                                                                                inAnimation);
        }
    }

    public void playAnimation(final Animation inAnimation) {
        // Runs before the null check, so a null animation still cancels the running process.
        mCurrentProcessService.cancelCurrentProcess();

        if (inAnimation != null) {
            WakefullIntentService.acquireStaticLock(mContext);
            final Intent animationPlayIntent = new Intent(mContext, AnimationPlayService.class);
            // AnimationPlayService reads this id back, with 0 as its default when the extra is
            // missing.
            animationPlayIntent.putExtra(AnimationPlayService.ANIMATION_ID, inAnimation.getOid());
            mCurrentProcessService.startCurrentProcess(animationPlayIntent);
        } else {
            Log.e(TAG, "Failed to play animation, because animation is null");
        }
    }

    public Animation getAnimationById(final Long inAnimationId) {
        return mDatabaseManager.getAnimationById(inAnimationId);
    }

    /**
     * Filters the cached list by equals on the room; animations without a room never match.
     */
    public List<Animation> getAnimationsByRoom(final Room inRoom) {
        final List<Animation> animations = new ArrayList<>();

        for (final Animation animation : getAnimations()) {
            if (animation.getRoom() != null && animation.getRoom().equals(inRoom)) {
                animations.add(animation);
            }
        }

        return animations;
    }

    /**
     * Reloads when the cache is null or empty. An empty database is therefore queried on every
     * call. The field is read once, as a saver on another thread may set it to null meanwhile.
     */
    private List<Animation> getAnimations() {
        List<Animation> animations = mCachedAnimations;
        if (animations == null || animations.isEmpty()) {
            animations = mDatabaseManager.getAnimations();
            mCachedAnimations = animations;
        }
        return animations;
    }

    /**
     * The next lookup by room then reloads from the database.
     */
    public void clearAnimationCache() {
        mCachedAnimations = null;
    }

    /**
     * Returns the step after the current one in iteration order, or null when there are no steps.
     * Example: with steps A, B, C and current A, index 0 returns B. A current step not in the list
     * gives -1 and returns A.
     */
    public Scene jumpToNextStep(Animation inAnimation, Scene inCurrentAnimationStep) {
        final List<Scene> animationSteps = new ArrayList<>(inAnimation.getAnimationSteps());
        return !animationSteps.isEmpty() ? animationSteps.get(positionOfCurrentStep(inAnimation,
                                                                                    inCurrentAnimationStep) + 1)
                                         : null;
    }

    /**
     * Works like jumpToNextStep but uses the index minus one; with steps A, B, C and current C,
     * index 2 returns B.
     */
    public Scene jumpToLastStep(Animation inAnimation, Scene inCurrentAnimationStep) {
        final List<Scene> animationSteps = new ArrayList<>(inAnimation.getAnimationSteps());
        return !animationSteps.isEmpty() ? animationSteps.get(positionOfCurrentStep(inAnimation,
                                                                                    inCurrentAnimationStep) - 1)
                                         : null;
    }

    /**
     * A step that is not found gives -1, so the result is false for it.
     */
    public boolean isFirstStep(Animation inAnimation, Scene inCurrentAnimationStep) {
        return positionOfCurrentStep(inAnimation, inCurrentAnimationStep) == 0;
    }

    /**
     * Returns -1 for a null animation, no steps, a null step or a step not in the list; matching
     * uses equals.
     */
    private int positionOfCurrentStep(Animation inAnimation, Scene inCurrentAnimationStep) {
        int currentStepIndex = -1;
        if (inAnimation != null) {
            final List<Scene> animationSteps = new ArrayList<>(inAnimation.getAnimationSteps());
            if (!animationSteps.isEmpty() && inCurrentAnimationStep != null) {
                currentStepIndex = animationSteps.indexOf(inCurrentAnimationStep);
            }
        }

        return currentStepIndex;
    }

    private int sizeOfCurrentSteps(Animation inAnimation) {
        int size = 0;
        if (inAnimation != null) {
            final List<Scene> animationSteps = new ArrayList<>(inAnimation.getAnimationSteps());
            size = animationSteps.size();
        }

        return size;
    }

    /**
     * Compares the step count with the index plus one: with three steps and current C at index 2,
     * 3 equals 3. With no steps, -1 plus one equals the size 0, so the result is true.
     */
    public boolean isLastStep(Animation inAnimation, Scene inCurrentAnimationStep) {
        return sizeOfCurrentSteps(inAnimation) == positionOfCurrentStep(inAnimation, inCurrentAnimationStep) + 1;
    }

    /**
     * Builds a new step from the lights and appends it to the in-memory collection only; nothing
     * is persisted until the animation is saved. The label counts from the current size, so an
     * animation with two steps gets Frame 3.
     */
    public Scene addAnimationStep(final Animation inSelectedAnimation, final List<ConnectedLight> inConnectedLights) {
        final Scene animationStep = new Scene();

        mSceneService.addLightStatesToScene(inConnectedLights, animationStep);

        animationStep.setAnimation(inSelectedAnimation);
        final Collection<Scene> animationSteps = inSelectedAnimation.getAnimationSteps();
        animationStep.setLabel("Frame " + String.valueOf(animationSteps.size() + 1));
        animationSteps.add(animationStep);

        return animationStep;
    }

    public void deleteAnimation(final Animation inAnimation) {
        if (inAnimation != null) {
            // Step scenes are deleted through the scene service before the animation record
            // itself.
            for (final Scene scene : inAnimation.getAnimationStepList()) {
                mSceneService.deleteScene(scene);
            }
            mDatabaseManager.deleteAnimation(inAnimation);
            mCachedAnimations = null;
        } else {
            Log.e(TAG, "Failed to delete animation, because animation is null");
        }
    }
}
