package de.solvaria.android.hue.services.scene;

import android.os.AsyncTask;
import android.util.Log;

import de.solvaria.android.hue.entities.ILightSet;
import de.solvaria.android.hue.entities.impl.Animation;
import de.solvaria.android.hue.entities.impl.ConnectedLight;
import de.solvaria.android.hue.entities.impl.ConnectedLightState;
import de.solvaria.android.hue.entities.impl.Room;
import de.solvaria.android.hue.entities.impl.Scene;
import de.solvaria.android.hue.entities.impl.SceneLightState;
import de.solvaria.android.hue.repositories.DatabaseManager;
import de.solvaria.android.hue.services.hueconnector.LightConnectorBridge;
import de.solvaria.android.hue.services.light.FadeSpeed;
import de.solvaria.android.hue.services.light.LightCalibrationService;
import de.solvaria.android.hue.services.light.LightService;
import de.solvaria.android.hue.services.scene.async.AsyncSceneSaver;
import de.solvaria.android.hue.services.system.CurrentProcessService;
import de.solvaria.android.hue.viewmodel.BaseDrawerActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Caches all scenes from the database; every write path sets the cache to null so the next read
 * reloads it.
 */
public class SceneService {
    private static final String TAG = SceneService.class.toString();

    //@DEPENDENCIES
    private final DatabaseManager databaseManager;
    private final CurrentProcessService currentProzessService;
    private final LightService lightService;
    private final LightCalibrationService lightCalibrationService;

    private List<Scene> allScenes = new ArrayList<>();

    public SceneService(DatabaseManager databaseManager,
                        LightService lightService,
                        LightConnectorBridge inLightConnectorBridge,
                        LightCalibrationService lightCalibrationService,
                        CurrentProcessService currentProzessService) {

        this.databaseManager = databaseManager;
        this.currentProzessService = currentProzessService;
        this.lightService = lightService;
        this.lightCalibrationService = lightCalibrationService;
    }

    public List<Scene> getScenesForRoom(final Room room) {
        List<Scene> scenes = new ArrayList<>();
        for (Scene scene : getAllScenes()) {
            // Scenes that belong to an animation are excluded, so only standalone scenes are
            // listed for the room.
            if (room.equals(scene.getRoom()) &&
                    scene.getAnimation() == null) {
                scenes.add(scene);
            }
        }
        return scenes;
    }

    public List<Scene> getWidgetScenesForRoom(final Room room) {
        List<Scene> scenes = new ArrayList<>();
        for (Scene scene : getAllScenes()) {
            if (room.equals(scene.getWidgetRoom()) &&
                    scene.getAnimation() == null) {
                scenes.add(scene);
            }
        }
        return scenes;
    }

    /**
     * This method will return all scenes, loading them from the database if the cache is empty.
     */
    private List<Scene> getAllScenes() {
        // Both null (after an invalidation) and an empty list trigger a reload, so with no stored
        // scenes every call queries the database again. The field is read once, as a saver on
        // another thread may set it to null meanwhile.
        List<Scene> scenes = allScenes;
        if (scenes == null || scenes.isEmpty()) {
            scenes = databaseManager.getAllScenes();
            allScenes = scenes;
        }
        return scenes;
    }

    /**
     * This method will get the lightset
     *
     * @return lightSet
     */
    public List<ILightSet> getLightSets() {
        // Returns a new list so callers cannot change the cache itself.
        return new ArrayList<ILightSet>(getAllScenes());
    }

    public void activateSceneAsAnimationStep(Scene scene, int duration) {
        if (scene == null) {
            Log.e(TAG, "failed to activateSceneAsAnimationStep, because scene is null");
        } else {
            activateLightSet(scene, duration);
        }
    }

    /**
     * this method will activate a scene
     *
     * @param scene
     * @param connectedLights
     */
    public void activateScene(Scene scene, List<ConnectedLight> connectedLights) {
        this.activateScene(scene, connectedLights, false);
    }

    private void activateScene(Scene scene, List<ConnectedLight> connectedLights, boolean importMode) {
        if (scene == null) {
            Log.e(TAG, "failed to activateScene, because scene is null");
        } else {
            // A standalone scene stops whatever process is running; animation steps and imports
            // keep it running.
            if (scene.getAnimation() == null && !importMode) {
                currentProzessService.cancelCurrentProcess();
            }
            // connectedLights must not be null here; only the scene is checked.
            for (ConnectedLight connectedLight : connectedLights) {
                setConnectedLightStateFromScene(connectedLight, scene, 0, FadeSpeed.ACTIVATE_SCENE, true);
            }
        }
    }

    /**
     * this method will activate a scene
     *
     * @param scene
     * @param duration
     */
    private void activateLightSet(Scene scene, int duration) {
        if (scene == null) {
            Log.e(TAG, "failed to activateLightSet, because scene is null");
        } else {
            // Animation steps must not cancel the animation that is driving them, so only
            // standalone scenes cancel the current process.
            if (scene.getAnimation() == null) {
                currentProzessService.cancelCurrentProcess();
            }
            for (ConnectedLight connectedLight : lightService.getConnectedLights()) {
                setConnectedLightStateFromScene(connectedLight, scene, duration, FadeSpeed.MANUAL, true);
            }
        }
    }

    /**
     * set a connectedLight to the state stored for it in the given scene.
     * this is a crossService method, which makes a call to the light service.
     *
     * @param connectedLight
     * @param scene
     * @param fadeDuration
     * @param fadeSpeed
     * @param forceRefresh
     */
    private void setConnectedLightStateFromScene(final ConnectedLight connectedLight,
                                                 final Scene scene,
                                                 final int fadeDuration,
                                                 final FadeSpeed fadeSpeed,
                                                 final boolean forceRefresh) {

        if (scene == null) {
            Log.e(TAG, "failed to setConnectedLightStateFromScene, because scene is null");
        } else if (connectedLight == null) {
            Log.e(TAG, "failed to setConnectedLightStateFromScene, because connectedLight is null");
        } else {
            // Every state whose light id matches is applied, so duplicate entries for one light
            // send several updates.
            for (SceneLightState sceneLightState : scene.getSceneLightStates()) {
                if (connectedLight.getId().equals(sceneLightState.getLightId())) {
                    lightService.setStateToConnectedLight(connectedLight, sceneLightState);
                    // Duration is scaled by 10 after the scene state is copied, so it overrides
                    // the stored fade; e.g. duration 4 gives a fade of 40.
                    connectedLight.getState().setFadeDuration(fadeDuration * 10);
                    lightService.setLightState(connectedLight, fadeSpeed, forceRefresh);
                }
            }
        }
    }

    /**
     * this method will add a light to a scene, copying an existing light state of the scene
     * or, if the scene has none, the current state of the light.
     *
     * @param connectedLight
     * @param scene
     */
    public void addLightStateForScene(final ConnectedLight connectedLight,
                                      final Scene scene) {
        if (scene == null) {
            Log.e(TAG, "failed to addLightStateForScene, because scene is null");
        } else if (connectedLight == null) {
            Log.e(TAG, "failed to addLightStateForScene, because connectedLight is null");
        } else {
            SceneLightState addedSceneLightState = new SceneLightState();
            List<SceneLightState> sceneLightStateList = scene.getSceneLightStateList();
            // A scene without states takes the light's own current state instead of copying one.
            if (sceneLightStateList == null || sceneLightStateList.isEmpty()) {
                addedSceneLightState = createAndGetSceneLightStateFromConnectedLights(scene, null, connectedLight);
            } else {
                int sceneIndex = 0;
                // copy from the third-to-last state when there are more than two
                if (sceneLightStateList.size() > 2) {
                    sceneIndex = sceneLightStateList.size() - 3;
                }
                SceneLightState originalState = sceneLightStateList.get(sceneIndex);
                addedSceneLightState.setScene(scene);
                addedSceneLightState.setAlertEffect(originalState.getAlertEffect());
                addedSceneLightState.setBrightness(originalState.getBrightness());
                addedSceneLightState.setColorLoop(originalState.getColorLoop());
                addedSceneLightState.setFadeDuration(originalState.getFadeDuration());
                addedSceneLightState.setHue(originalState.getHue());
                addedSceneLightState.setIgnore(originalState.isIgnore());
                addedSceneLightState.setLightId(connectedLight.getId());
                addedSceneLightState.setOn(originalState.isOn());
                addedSceneLightState.setRealColor(originalState.getRealColor());
                addedSceneLightState.setSaturation(originalState.getSaturation());
                addedSceneLightState.setTemperatureMode(originalState.getTemperatureMode());
                addedSceneLightState.setTemperature(originalState.getTemperature());
                // The new state is added to the in-memory scene before both are saved, so the
                // scene and database stay in step.
                scene.getSceneLightStates().add(addedSceneLightState);
            }
            // Clearing the cached colors forces them to be recomputed for the changed light list.
            scene.setCachedColors(new int[0]);
            updateOrCreateScene(scene);
            updateOrCreateSceneLightState(addedSceneLightState);
            // The cache is dropped after saving so later reads see the new light state.
            clearSceneCache();
        }
    }

    /**
     * this method will add lights to a scene with their current light states.
     *
     * @param connectedLights
     * @param scene
     */
    public void addLightStatesToScene(final List<ConnectedLight> connectedLights,
                                      final Scene scene) {
        if (scene == null) {
            Log.e(TAG, "failed to addLightStatesToScene, because scene is null");
        } else if (connectedLights == null) {
            Log.e(TAG, "failed to addLightStatesToScene, because lights is null");
        } else {
            for (ConnectedLight connectedLight : connectedLights) {
                // Passing null makes a new state for each light; these states are only added in
                // memory and are not saved here.
                createAndGetSceneLightStateFromConnectedLights(scene, null, connectedLight);
            }
        }
    }

    /**
     * this method will remove a lightstate from a scene.
     *
     * @param connectedLight
     * @param scene
     */
    public void removeLightStateFromScene(ConnectedLight connectedLight, Scene scene) {
        if (scene == null) {
            Log.e(TAG, "failed to removeLightStateFromScene, because scene is null");
        } else if (connectedLight == null) {
            Log.e(TAG, "failed to removeLightStateFromScene, because connectedLight is null");
        } else {
            List<SceneLightState> sceneLightStates = scene.getSceneLightStateList();
            if (sceneLightStates != null) {
                // deleteSceneLightState removes from the scene's state list; whether that is the
                // list iterated here depends on the scene's getters.
                for (SceneLightState sceneLightState : sceneLightStates) {
                    if (connectedLight.getId().equals(sceneLightState.getLightId())) {
                        deleteSceneLightState(sceneLightState);
                    }
                }
            }
        }
    }

    /**
     * this method will delete a given SceneLightState from the database.
     * after this it is removed from its scene and the scene is saved.
     *
     * @param sceneLightState
     */
    private void deleteSceneLightState(SceneLightState sceneLightState) {
        if (sceneLightState == null) {
            Log.e(TAG, "failed to deleteSceneLightState, because sceneLightState is null");
        } else {
            Scene scene = sceneLightState.getScene();
            // The row is deleted before the scene is updated so the saved scene no longer
            // references it.
            databaseManager.deleteSceneLightState(sceneLightState);
            if (scene != null) {
                scene.getSceneLightStates().remove(sceneLightState);
                scene.setCachedColors(new int[0]);
                updateOrCreateScene(scene);
            }
        }
    }

    /**
     * this method will update the lightState of a scene for a given light.
     * if there is no lightState matching the light, we create a new one.
     *
     * @param scene
     * @param connectedLight
     */
    private void updateSceneLightStateFromConnectedLightState(Scene scene, ConnectedLight connectedLight) {
        if (scene == null) {
            Log.e(TAG, "failed to updateSceneLightStateFromConnectedLightState, because scene is null");
        } else if (connectedLight == null) {
            Log.e(TAG, "failed to updateSceneLightStateFromConnectedLightState, because connectedLight is null");
        } else {
            // An existing state for the light is reused and overwritten; null makes a new one get
            // created and added.
            final SceneLightState sceneLightState = getSceneLightStateForSceneAndLightId(scene, connectedLight);
            // The scene is saved before the light state so the state can refer to a stored scene.
            updateOrCreateScene(scene);
            updateOrCreateSceneLightState(
                    createAndGetSceneLightStateFromConnectedLights(
                            scene,
                            sceneLightState,
                            connectedLight)
            );
        }
    }

    /**
     * this method will update the lightStates of a scene from the given lights.
     * if backgroundTask is true, it will update the lightStates of the scene in an asynctask.
     * else will try to update the scenes right away.
     *
     * @param scene
     * @param connectedLights
     * @param afterUpdate
     * @param backgroundTask
     * @param activity
     */
    public void updateSceneLightStates(final Scene scene, final List<ConnectedLight> connectedLights, final Class<?> afterUpdate, boolean backgroundTask, final BaseDrawerActivity activity) {
        // In the background path the null checks are skipped here; the saver receives the scene
        // and lights as given.
        if (!backgroundTask) {
            if (scene == null) {
                Log.e(TAG, "failed to updateSceneLightStates, because scene is null");
            } else if (connectedLights == null) {
                Log.e(TAG, "failed to updateSceneLightStates, because lights is null");
            } else {
                for (ConnectedLight connectedLight : connectedLights) {
                    updateSceneLightStateFromConnectedLightState(scene, connectedLight);
                }
            }
        } else {
            // The thread pool executor lets this save run in parallel with other async tasks
            // instead of queuing behind them.
            new AsyncSceneSaver(this, afterUpdate, activity, connectedLights)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, scene);
        }
    }

    /**
     * this method will get a LightState from scene for a given lightId
     *
     * @param scene
     * @param connectedLight
     */
    public SceneLightState getSceneLightStateForSceneAndLightId(Scene scene, ConnectedLight connectedLight) {
        if (scene == null) {
            Log.e(TAG, "failed to getSceneLightStateForSceneAndLightId, because scene is null");
            return null;
        }
        if (connectedLight == null) {
            Log.e(TAG, "failed to getSceneLightStateForSceneAndLightId, because connectedLight is null");
            return null;
        }
        // Returns the first match only, even if the scene holds several states for the light.
        for (SceneLightState sceneLightState : scene.getSceneLightStates()) {
            if (connectedLight.getId().equals(sceneLightState.getLightId())) {
                return sceneLightState;
            }
        }
        return null;
    }

    /**
     * this method will fill a SceneLightState from the current state of the given light,
     * creating and adding a new one to the scene if none is given, and return it.
     *
     * @param scene
     * @param sceneLightState
     * @param connectedLight
     */
    public SceneLightState createAndGetSceneLightStateFromConnectedLights(Scene scene,
                                                                          SceneLightState sceneLightState,
                                                                          ConnectedLight connectedLight) {
        if (scene == null) {
            Log.e(TAG, "failed to createAndGetSceneLightStateFromConnectedLights, because scene is null");
        } else if (connectedLight == null) {
            Log.e(TAG, "failed to createAndGetSceneLightStateFromConnectedLights, because connectedLight is null");
        } else {
            ConnectedLightState connectedLightState = connectedLight.getState();
            // A light without a state leaves the given scene state unchanged, which may be null.
            if (connectedLightState != null) {
                if (sceneLightState == null) {
                    sceneLightState = new SceneLightState();
                    sceneLightState.setScene(scene);
                    scene.getSceneLightStates().add(sceneLightState);
                }
                // Set again so a passed-in state is moved onto this scene too.
                sceneLightState.setScene(scene);
                sceneLightState.setIgnore(connectedLightState.isIgnore());
                sceneLightState.setBrightness(connectedLightState.getBrightness());
                sceneLightState.setLightId(connectedLight.getId());
                sceneLightState.setHue(connectedLightState.getHue());
                sceneLightState.setOn(connectedLightState.isOn());
                sceneLightState.setSaturation(connectedLightState.getSaturation());
                sceneLightState.setTemperatureMode(connectedLightState.getTemperatureMode());
                sceneLightState.setTemperature(connectedLightState.getTemperature());
                sceneLightState.setAlertEffect(connectedLightState.getAlertEffect());
                sceneLightState.setColorLoop(connectedLightState.getColorLoop());
                // Real colors are derived after all raw values are copied, since they depend on
                // them.
                lightCalibrationService.generateRealColors(sceneLightState, connectedLight);
            }
            return sceneLightState;
        }
        // Reached only when scene or light is null.
        return null;
    }

    /**
     * Get mapping between lights and scenes
     */
    public List<SceneLightState> getSceneLightStates() {
        return databaseManager.getSceneLightStates();
    }

    /**
     * This method will create or update a scene.
     *
     * @param scene
     */
    public void updateOrCreateScene(Scene scene) {
        if (scene == null) {
            Log.e(TAG, "failed to updateOrCreateScene, because scene is null");
        } else {
            databaseManager.updateOrCreateScene(scene);
            // Any write invalidates the cache so the next read reloads from the database.
            allScenes = null;
            Log.v(TAG, "Scene updated " + scene.getLabel());
        }
    }

    public void updateOrCreateSceneLightStates(Collection<SceneLightState> sceneLightStates) {
        for (SceneLightState sceneLight : sceneLightStates) {
            updateOrCreateSceneLightState(sceneLight);
        }
    }

    public void updateOrCreateSceneLightState(SceneLightState sceneLightState) {
        if (sceneLightState == null) {
            Log.e(TAG, "failed to updateOrCreateSceneLightState, because sceneLightState is null");
        } else {
            databaseManager.updateOrCreateSceneLightState(sceneLightState);
        }
    }

    /**
     * delete a given scene. it is removed from its animation, then all SceneLightStates of the
     * scene are deleted, and at last the scene itself is deleted from database.
     *
     * @param lightSet
     */
    public void deleteScene(Scene lightSet) {
        if (lightSet == null) {
            Log.e(TAG, "failed to deleteScene, because scene is null");
        } else {
            final Animation animation = lightSet.getAnimation();
            if (animation != null) {
                // The scene is unlinked from its animation first so the animation no longer lists
                // a deleted step.
                animation.getAnimationSteps().remove(lightSet);
            }
            // Light states are deleted before the scene so no state is left pointing to a missing
            // scene.
            deleteSceneLightStates(lightSet);
            databaseManager.deleteScene(lightSet);
            allScenes = null;
        }
    }

    /**
     * this method will delete all SceneLightStates of a given scene.
     *
     * @param scene
     */
    private void deleteSceneLightStates(Scene scene) {
        if (scene == null) {
            Log.e(TAG, "failed to deleteSceneLightStates, because scene is null");
        } else {
            for (SceneLightState sceneLightState : scene.getSceneLightStates()) {
                databaseManager.deleteSceneLightState(sceneLightState);
            }
        }
    }

    /**
     * This method will clear the cached Scenes.
     */
    public void clearSceneCache() {
        allScenes = null;
    }

    /**
     * This method will find a scene to a given oid
     *
     * @param oid the oid of the scene
     * @return the matching scene, or null
     */
    public Scene getSceneById(final Long oid) {
        for (Scene scene : getAllScenes()) {
            // Assumes every cached scene has a non-null oid; a null argument simply finds nothing.
            if (scene.getOid().equals(oid)) {
                return scene;
            }
        }
        return null;
    }
}
