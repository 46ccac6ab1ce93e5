package de.solvaria.android.hue.services.light;

import android.os.AsyncTask;
import android.util.Log;

import de.solvaria.android.hue.entities.IState;
import de.solvaria.android.hue.entities.impl.ConnectedLight;
import de.solvaria.android.hue.entities.impl.ConnectedLightState;
import de.solvaria.android.hue.repositories.DatabaseManager;
import de.solvaria.android.hue.services.hueconnector.LightConnector;
import de.solvaria.android.hue.services.light.async.AsyncLightSaver;
import de.solvaria.android.hue.services.light.async.AsyncStateSaver;
import de.solvaria.android.hue.services.system.CurrentProcessService;
import de.solvaria.android.hue.util.MathUtil;

import java.util.Iterator;
import java.util.List;

/**
 * This service is an communication abstraction for light handling and storing.
 */
public class LightService {


    private static final String TAG = LightService.class.toString();
    private List<ConnectedLight> cachedLights;

    private final LightCalibrationService lightCalibrationService;
    private final CurrentProcessService currentProzessService;
    private final DatabaseManager databaseManager;
    private final LightConnector hueConnector;

    public LightService(DatabaseManager databaseManager, LightConnector hueConnector, LightCalibrationService lightCalibrationService, CurrentProcessService currentProzessService) {
        this.hueConnector = hueConnector;
        this.databaseManager = databaseManager;
        this.lightCalibrationService = lightCalibrationService;
        this.currentProzessService = currentProzessService;
        Log.d(TAG, "LightService created");
    }

    public void renameLight(ConnectedLight connectedLight) {

        if (connectedLight == null) {
            Log.e(TAG, "failed to rename light, passed light is null");
            return;
        }

        if (hueConnector == null) {
            Log.e(TAG, "failed to rename light, HueConnector is null");
            return;
        }

        hueConnector.renameLight(connectedLight);
        updateOrCreateLight(connectedLight, true);

        Log.d(TAG, "light renamed to " + connectedLight.getName());

    }

    /**
     * Sets the lightstate of light
     * speed defines the overall time of the animation
     * existing animations are overriden
     * do usually only change hue, sat, bri values
     *
     * @param light   which light to use
     * @param speed   the speed of this change (only for hue)
     * @param overkill reconnect strategy
     */
    public void setLightState(ConnectedLight light, FadeSpeed speed, boolean overkill) {
        if (light == null) {
            Log.e(TAG, "failed to setLightState. light must not be null");
            return;
        }
        if (speed == null) {
            Log.e(TAG, "failed to set light state, speed is null");
            return;
        }
        setLightState(light, speed, true, overkill);
    }

    /**
     * Sets the lightstate of light
     * speed defines the overall time of the animation
     * existing animations are overriden
     * do usually only change hue, sat, bri values
     *
     * @param light    which light to use
     * @param speed    the speed of this change (only for hue)
     * @param noDBUpdate omits db updates, specially important for async methods
     * @param overkill  reconnect strategy
     */
    private void setLightState(ConnectedLight light, FadeSpeed speed, boolean noDBUpdate, boolean overkill) {

        setLightState(light, speed, -1, noDBUpdate, overkill);

    }

    /**
     * Sets the lightstate of light
     * speed defines the overall time of the animation
     * existing animations are overriden
     * do usually only change hue, sat, bri values
     *
     * @param light     which light to use
     * @param speed     the speed of this change (only for hue)
     * @param overrideSpeed forces the state speed to this value (if FadeSpeed is MANUAL)
     * @param noDBUpdate  omits db updates, specially important for async methods
     * @param overkill   reconnect strategy
     */
    private void setLightState(ConnectedLight light, FadeSpeed speed, int overrideSpeed, boolean noDBUpdate, boolean overkill) {

        if (light == null) {
            Log.e(TAG, "failed to set light state, light is null");
            return;
        }

        if (speed == null) {
            Log.e(TAG, "failed to set light state, speed is null");
            return;
        }


        ConnectedLightState state = light.getState();
        if (state == null) {
            Log.e(TAG, "failed to set light state, lightState is null");
            return;
        }

        // Any speed other than MANUAL overwrites the state's fade duration with the preset. MANUAL
        // keeps whatever duration the caller already put on the state, unless overrideSpeed is
        // zero or more.
        if (!FadeSpeed.MANUAL.equals(speed)) {
            state.setFadeDuration(speed.getSpeed());
        } else {

            // A negative overrideSpeed, such as the -1 passed by the four-argument overload, means
            // "keep the current duration". Zero is a real value and does get applied.
            if (overrideSpeed >= 0) {
                state.setFadeDuration(overrideSpeed);
            } else {
                Log.d(TAG, "setLightState uses manual fade duration" + state.getFadeDuration());
            }

        }

        // The state is sent to the bridge first and the real colors are computed afterwards. The
        // database write at the end of the method therefore stores the calibrated colors.
        hueConnector.setLightState(light, overkill);
        lightCalibrationService.generateRealColors(state, light);

        // This flag is named noDBUpdate, but the state is saved only when it is false. The public
        // overload passes true, so the save is skipped on that path. swtichLightOff passes false,
        // so that path saves.
        if (!noDBUpdate) {
            updateOrCreateState(state, true);
        }

    }

    /**
     * @param id db id of the light
     * @return ConnectedLight
     */
    public ConnectedLight getConnectedLightById(String id) {
        if (id != null) {
            for (ConnectedLight light : getConnectedLights()) {

                if (id.equals(light.getId())) {
                    return light;
                }

            }

            Log.w(TAG, "light with " + id + " not found");

            // An id with no "_" in it is taken as a sign of stored states with stale light ids. In
            // that case every cached light's state is relinked to its own id, then the method
            // still returns null.
            String[] split = id.split("_");

            if (split.length == 1) {

                Log.w(TAG, "wrong id length");

                cleanWrongIds();
            }

            return null;

        } else {
            Log.e(TAG, "Failed to get light by id, because id is null");
            return null;
        }
    }




    private void cleanWrongIds() {

        Log.d(TAG, "cleaning lights");

        List<ConnectedLight> lights = getConnectedLights();


        for (ConnectedLight light : lights) {

            // Each state is given the id of the light that owns it. Callers of
            // getConnectedLightById match states back to lights through this id. A light without
            // a state has nothing to relink.
            if (light.getState() == null) {
                continue;
            }
            light.getState().setLightId(light.getId());

            updateOrCreateState(light.getState(), true);


        }
    }

    /**
     * Gets the states from the connector for all lights registered
     */
    public void refreshLightStates() {
        List<ConnectedLight> lights = hueConnector.getLights();
        for (ConnectedLight light : lights) {
            for (ConnectedLight connectedLight : getConnectedLights()) {
                // This is a nested scan over both lists, so the cost is bridge lights times cached
                // lights. Ids are compared case-sensitively here, but alreadyExists compares them
                // ignoring case.
                if (light.getId().equals(connectedLight.getId())) {

                    setStateToConnectedLight(connectedLight, light.getState());
                    lightCalibrationService.generateRealColors(connectedLight.getState(), connectedLight);
                }
            }
        }
    }

    /**
     * searches for new lights using the connector
     */
    public void searchForNewLights() {

        boolean found = false;

        List<ConnectedLight> lights = hueConnector.getLights();

        for (ConnectedLight hueLight : lights) {

            if (!alreadyExists(hueLight)) {
                // The cache is loaded before the loop through alreadyExists, so cachedLights is
                // not null at this point. New lights are added to the in-memory cache and also
                // saved asynchronously.
                cachedLights.add(hueLight);
                updateOrCreateLight(hueLight, true);
                Log.d(TAG, "new light " + hueLight.getName() + " found");
                found = true;
            }

        }


        if (!found) {
            Log.d(TAG, "no new lights are found");
        }

    }

    /**
     * sets the brightness of the given list of lights
     */
    public void setLightsToBrightnessPercentage(List<ConnectedLight> lights, int brightness, FadeSpeed fadeSpeed, boolean overkill) {

        // Any running process is cancelled before the null checks. A call with a null list
        // therefore still stops the current process.
        currentProzessService.cancelCurrentProcess();

        if (lights == null) {
            Log.e(TAG, "failed to setLightsToBrightnessPercentage. lights must not be null");
            return;
        }

        if (fadeSpeed == null) {
            Log.e(TAG, "failed to setLightsToBrightnessPercentage, speed is null");
            return;
        }

        for (ConnectedLight light : lights) {
            setLightToBrightnessPercentage(light, brightness, fadeSpeed, overkill);
        }
    }

    /**
     * creates a copy of the given lightstate without reference to original state
     *
     * @param lightState light state
     * @return clone of state
     */
    private ConnectedLightState cloneState(ConnectedLightState lightState) {


        // Fade duration is not copied, so the clone starts with the default duration of
        // ConnectedLightState. The caller sets the speed afterwards.
        ConnectedLightState copiedState = new ConnectedLightState();


        copiedState.setAlertEffect(lightState.getAlertEffect());
        copiedState.setBrightness(lightState.getBrightness());
        copiedState.setColorLoop(lightState.getColorLoop());
        copiedState.setHue(lightState.getHue());
        copiedState.setIgnore(lightState.isIgnore());
        copiedState.setOn(lightState.isOn());
        copiedState.setRealColor(lightState.getRealColor());
        copiedState.setSaturation(lightState.getSaturation());
        copiedState.setLightId(lightState.getLightId());
        copiedState.setTemperature(lightState.getTemperature());
        copiedState.setTemperatureMode(lightState.isTemperatureMode());

        return copiedState;
    }

    /**
     * changes lightstates of the lights by randomizing color and brightnessstuff
     * does not change the given lightstates, uses copies of them
     *
     * @param randomBrightnessGamma "positive and negative gamma", for same value for all
     */
    public void randomizeLightStates(int speed, List<ConnectedLightState> lightStates, int randomHueGamma, int randomSaturationGamma, int randomBrightnessGamma, boolean overkill, boolean noDbCall, Integer brightnessPercentage) {

        Log.d(TAG, "randomize light states " + lightStates.size());

        // for each lightstate
        for (ConnectedLightState iState : lightStates) {

            // Each state is cloned so that the list passed in stays unchanged. The light ends up
            // holding the clone, not the caller's object.
            ConnectedLightState lightState = cloneState(iState);

            if (brightnessPercentage != null) {
                // The percentage is written straight into brightness with no scaling. This differs
                // from the 2.55 factor used in setLightToBrightnessPercentageRandomizeColors.
                lightState.setBrightness(brightnessPercentage);
            }

            int randHue = lightState.getHue() + MathUtil.myRandom(-randomHueGamma, randomHueGamma);


            // Hue wraps around below zero, so a result of -100 becomes 65435. Values above 65535
            // are not wrapped, and saturation and brightness are not clamped.
            if (randHue < 0) {
                randHue = 65535 + randHue;
            }

            lightState.setHue(randHue);

            int newSaturation = lightState.getSaturation() + MathUtil.myRandom(-randomSaturationGamma, randomSaturationGamma);
            lightState.setSaturation(newSaturation);

            int newBrightness = lightState.getBrightness() + MathUtil.myRandom(-randomBrightnessGamma, randomBrightnessGamma);
            lightState.setBrightness(newBrightness);


            // getConnectedLightById returns null for an unknown id; such a state is skipped.
            ConnectedLight connectedLight = getConnectedLightById(lightState.getLightId());
            if (connectedLight == null) {
                continue;
            }

            connectedLight.setState(lightState);

            if (connectedLight.getState() != null) {
                connectedLight.getState().setFadeDuration(speed);
            }

            // MANUAL with no override keeps the fade duration set just above from the speed
            // argument.
            setLightState(connectedLight, FadeSpeed.MANUAL, noDbCall, overkill);
        }
    }

    /**
     * sets the brightness of the given list of lights
     *
     * @param brightness in percent between 0 (0%) to 100 (100%)
     */
    public void setLightsToBrightnessPercentageRandomizeColors(List<ConnectedLight> lights, int brightness, FadeSpeed fadeSpeed, int maxHueDeviation, boolean noDbUpdate, boolean overkill) {

        if (lights == null) {
            Log.e(TAG, "failed to setLightsToBrightnessPercentageRandomizeColors. lights must not be null");
            return;
        }

        if (fadeSpeed == null) {
            Log.e(TAG, "failed to setLightsToBrightnessPercentage, speed is null");
            return;
        }

        for (ConnectedLight light : lights) {
            setLightToBrightnessPercentageRandomizeColors(light, brightness, fadeSpeed, maxHueDeviation, noDbUpdate, overkill);
        }
    }

    /**
     * Sets the lights in state continuous light color rainbow
     * existing effects are overriden
     *
     * @param lights list of lights which should start colorloop
     */
    public void startColorLoopForLights(List<ConnectedLight> lights) {

        if (lights == null) {
            Log.e(TAG, "failed to startColorLoopForLights. lights must not be null");
            return;
        }

        for (ConnectedLight light : lights) {
            startColorLoopForLight(light);
        }
    }

    public void switchLightsOff(List<ConnectedLight> lights, FadeSpeed fadeSpeed) {
        switchLightsOff(lights, fadeSpeed, 0);
    }

    /**
     * Sets the given lights in state off
     * existing effects are overriden
     *
     * @param lights       list of lights which should be switched off
     * @param startingSpeed defines the overall time of the animation
     * @param fadeSpeed    custom fade speed
     */
    public void switchLightsOff(List<ConnectedLight> lights, FadeSpeed startingSpeed, int fadeSpeed) {


        currentProzessService.cancelCurrentProcess();

        if (lights == null) {
            Log.e(TAG, "failed to switchLightsOff. lights must not be null");
            return;
        }

        if (startingSpeed == null) {
            Log.e(TAG, "failed to switchLightsOff, speed is null");
            return;
        }

        for (ConnectedLight light : lights) {
            swtichLightOff(light, startingSpeed, fadeSpeed);
        }
    }

    /**
     * Sets the given lights in state on
     * existing effects / alert will be stopped
     * the overall brightness will not be changed
     *
     * @param lights list of lights to start
     * @param speed  defines the overall time of the animation
     */
    public void switchLightsOn(List<ConnectedLight> lights, FadeSpeed speed) {

        if (lights == null) {
            Log.e(TAG, "failed to switchLightsOn. lights must not be null");
            return;
        }

        if (speed == null) {
            Log.e(TAG, "failed to switchLightsOn, speed is null");
            return;
        }

        for (ConnectedLight light : lights) {
            swtichLightOn(light, speed);
        }
    }

    /**
     * Sets the given lights in state max
     * existing effects / alert will be stopped
     * white color
     *
     * @param lights list of lights to start
     * @param speed  defines the overall time of the animation
     */
    public void setLightsToMax(List<ConnectedLight> lights, FadeSpeed speed) {

        if (lights == null) {
            Log.e(TAG, "failed to setLightsToMax. lights must not be null");
            return;
        }

        if (speed == null) {
            Log.e(TAG, "failed to setLightsToMax, speed is null");
            return;
        }

        for (ConnectedLight light : lights) {
            setLightToMax(light, speed);
        }
    }

    /**
     * Sets the lights in state alert (blinking)
     * existing effects (colorloop) are overriden
     *
     * @param lights which lights should start alert
     */
    public void startAlertForLights(List<ConnectedLight> lights) {

        if (lights == null) {
            Log.e(TAG, "failed to startAlertForLights. lights must not be null");
            return;
        }

        for (ConnectedLight light : lights) {
            startAlertForLight(light);
        }
    }

    /**
     * @return all stored connected light states
     */
    public List<ConnectedLightState> getConnectedLightStates() {
        return databaseManager.getConnectedLightStates();
    }

    private void setLightToBrightnessPercentage(ConnectedLight light, int brightness, FadeSpeed fadeSpeed, boolean overkill) {


        if (light == null) {
            Log.e(TAG, "failed to setLightToBrightnessPercentage. light must not be null");
            return;
        }

        if (fadeSpeed == null) {
            Log.e(TAG, "failed to setLightsToMax, speed is null");
            return;
        }


        ConnectedLightState state = light.getState();

        if (state != null) {

            state.setBrightness(brightness);

            stopEffects(state);

            setLightState(light, fadeSpeed, overkill);

            Log.d(TAG, "light " + light.getName() + " set to brightness " + brightness);
        } else {
            Log.e(TAG, "failed to set brightness for " + light.getName() + " because state is null");
        }
    }

    /**
     * changes brightness and hue for given light
     *
     * @param light        to do state change to
     * @param brightness   real light percentage value
     * @param fadeSpeed    speed
     * @param maxHueChange max hue deviation
     * @param noDBUpdate   omit database processing
     * @param overkill    reconnect strategy
     */
    private void setLightToBrightnessPercentageRandomizeColors(ConnectedLight light, int brightness, FadeSpeed fadeSpeed, int maxHueChange, boolean noDBUpdate, boolean overkill) {


        if (light == null) {
            Log.e(TAG, "failed to setLightToBrightnessPercentage. light must not be null");
            return;
        }

        if (fadeSpeed == null) {
            Log.e(TAG, "failed to setLightsToMax, speed is null");
            return;
        }


        ConnectedLightState state = light.getState();

        if (state != null) {

            // 0-100 to 0 to 255
            double scaledBrightness = brightness * 2.55;

            // max at 255
            if (scaledBrightness > 255) {
                scaledBrightness = 255;
            }


            if (scaledBrightness < 0) {
                scaledBrightness = 0;
            }

            int randomHue = MathUtil.myRandom(-maxHueChange, maxHueChange);
            int newHue = state.getHue() + randomHue;

            // Hue is clamped rather than wrapped, so 65500 + 100 stays at 65535.
            // randomizeLightStates wraps negative hue instead.
            if (newHue > 65535) {
                newHue = 65535;
            }

            if (newHue < 0) {
                newHue = 0;
            }

            state.setHue(newHue);
            state.setBrightness((int) scaledBrightness);


            setLightState(light, fadeSpeed, noDBUpdate, overkill);

            Log.d(TAG, "light " + light.getName() + " set to brightness " + scaledBrightness);
        } else {
            Log.e(TAG, "failed to set brightness for " + light.getName() + " because state is null");
        }
    }


    private void swtichLightOff(ConnectedLight light, FadeSpeed startingSpeed, int fadeSpeed) {

        // Each light cancels the current process again, on top of the cancel already done by
        // switchLightsOff.
        currentProzessService.cancelCurrentProcess();

        if (light == null) {
            Log.e(TAG, "failed to swtichLightOff. light must not be null");
            return;
        }

        if (startingSpeed == null) {
            Log.e(TAG, "failed to swtichLightOff, speed is null");
            return;
        }

        ConnectedLightState state = light.getState();

        if (state != null) {

            state.setOn(false);

            stopEffects(state);

            // Only this path passes the custom fade value, which takes effect only with MANUAL. It
            // also passes noDBUpdate false, so the state is saved, and overkill true.
            setLightState(light, startingSpeed, fadeSpeed, false, true);
            Log.i(TAG, "light " + light.getName() + " switched off");
        } else {
            Log.e(TAG, "failed to switch off " + light.getName() + " because state is null");
        }
    }

    private void swtichLightOn(ConnectedLight light, FadeSpeed speed) {

        currentProzessService.cancelCurrentProcess();

        if (light == null) {
            Log.e(TAG, "failed to swtichLightOn. light must not be null");
            return;
        }

        if (speed == null) {
            Log.e(TAG, "failed to swtichLightOn, speed is null");
            return;
        }

        ConnectedLightState state = light.getState();
        if (state != null) {
            state.setOn(true);

            stopEffects(state);

            setLightState(light, speed, true);

            Log.i(TAG, "light " + light.getName() + " switched on");
        } else {
            Log.e(TAG, "failed to switch on " + light.getName() + " because state is null");
        }
    }

    private void setLightToMax(ConnectedLight light, FadeSpeed speed) {

        if (light == null) {
            Log.e(TAG, "failed to setLightToMax. light must not be null");
            return;
        }

        currentProzessService.cancelCurrentProcess();


        if (speed == null) {
            Log.e(TAG, "failed to setLightToMax, speed is null");
            return;
        }

        ConnectedLightState state = light.getState();
        if (state != null) {
            state.setOn(true);
            // Full brightness with zero saturation is what gives the white "max" look.
            state.setBrightness(255);
            state.setSaturation(0);

            stopEffects(state);

            setLightState(light, speed, true);

            Log.i(TAG, "light " + light.getName() + " set to max");
        } else {
            Log.e(TAG, "failed set light to max " + light.getName() + " because state is null");
        }
    }

    private void startColorLoopForLight(ConnectedLight light) {

        if (light == null) {
            Log.e(TAG, "failed to startColorLoopForLight. light must not be null");
            return;
        }


        ConnectedLightState state = light.getState();
        if (state != null) {
            state.setOn(true);
            state.setColorLoop("colorloop");

            setLightState(light, FadeSpeed.EFFECT, true);
            Log.i(TAG, "light " + light.getName() + " colorloop started");
        } else {
            Log.e(TAG, "failed to start colorloop on " + light.getName() + " because state is null");
        }
    }

    private void startAlertForLight(ConnectedLight light) {

        if (light == null) {
            Log.e(TAG, "failed to startAlertForLight. light must not be null");
            return;
        }

        ConnectedLightState state = light.getState();

        if (state != null) {
            state.setOn(true);
            state.setAlertEffect("select");

            setLightState(light, FadeSpeed.EFFECT, false);

            Log.i(TAG, "light " + light.getName() + " alert started");
        } else {
            Log.e(TAG, "failed to start alert on " + light.getName() + " because state is null");
        }
    }

    public void setStateToConnectedLight(ConnectedLight connectedLight, IState iState) {
        if (connectedLight == null) {
            Log.e(TAG, "failed to setStateToConnectedLight. connectedLight must not be null");
            return;
        }

        if (iState == null) {
            Log.e(TAG, "failed to setStateToConnectedLight. state must not be null");
            return;
        }

        // Ignored states are left untouched, so the bridge values never overwrite the user's
        // stored state for that light.
        if (iState.isIgnore()) {

            Log.d(TAG, "light is ignored by user");

        } else {

            ConnectedLightState connectedLightState = connectedLight.getState();

            if (connectedLightState != null) {
                connectedLightState.setBrightness(iState.getBrightness());
                connectedLightState.setSaturation(iState.getSaturation());
                connectedLightState.setHue(iState.getHue());
                // The light id always comes from the light, never from iState.
                connectedLightState.setLightId(connectedLight.getId());
                connectedLightState.setOn(iState.isOn());
                connectedLightState.setColorLoop(iState.getColorLoop());
                connectedLightState.setAlertEffect(iState.getAlertEffect());
                connectedLightState.setTemperature(iState.getTemperature());
                connectedLightState.setTemperatureMode(iState.isTemperatureMode());
            }
        }

    }

    public void updateOrCreateLights(List<ConnectedLight> connectedLights, boolean advanced) {

        if (connectedLights == null) {
            Log.e(TAG, "failed to updateOrCreateLights. connectedLights must not be null");
            return;
        }
        // The list passed in becomes the cache itself, so later changes made through the service,
        // such as searchForNewLights, modify the caller's list.
        cachedLights = connectedLights;

        for (ConnectedLight light : connectedLights) {
            updateOrCreateLight(light, advanced);
            ConnectedLightState state = light.getState();
            if (state != null) {
                updateOrCreateState(state, advanced);
            }
        }
    }

    /**
     * @param light to update or store
     */
    public void updateOrCreateLight(ConnectedLight light, boolean async) {

        if (light == null) {
            Log.e(TAG, "failed to updateOrCreateLight. light must not be null");
        } else {

            if (!async) {
                databaseManager.updateOrCreateConnectedLight(light);

                Log.d(TAG, "Light updated / created " + light.getName());

            } else {

                AsyncLightSaver asyncLightSaver = new AsyncLightSaver(this);
                // AsyncLightSaver receives this service, and the save runs on the shared thread
                // pool. The order of concurrent saves is not guaranteed.
                asyncLightSaver.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, light);

            }
        }
    }

    /**
     * @param state to update or store
     */
    public void updateOrCreateState(ConnectedLightState state, boolean async) {

        if (state == null) {
            Log.e(TAG, "failed to updateOrCreateState. state must not be null");
            return;
        } else {

            if (!async) {
                databaseManager.updateOrCreateConnectedLightState(state);
                Log.v(TAG, "State updated / created " + state.toString());
            } else {
                AsyncStateSaver asyncStateSaver = new AsyncStateSaver(this);
                asyncStateSaver.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, state);
            }

        }
    }

    /**
     * @return all stored connectedLights
     */
    public List<ConnectedLight> getConnectedLights() {
        // The cache is loaded lazily on first use. After that it is never reloaded from the
        // database, only replaced by updateOrCreateLights.
        if (cachedLights == null) {
            cachedLights = databaseManager.getConnectedLights();
            Log.d(TAG, "lights are loaded lazy");
        }
        return cachedLights;
    }

    private void stopEffects(ConnectedLightState state) {
        state.setAlertEffect("none");
        state.setColorLoop("none");
    }

    private boolean alreadyExists(ConnectedLight light) {
        // The loop keeps going after a match; the result is the same either way. Ids are compared
        // ignoring case.
        boolean exist = false;

        for (ConnectedLight dbLight : getConnectedLights()) {
            if (dbLight.getId().equalsIgnoreCase(light.getId())) {
                exist = true;
            }
        }

        return exist;
    }


}
