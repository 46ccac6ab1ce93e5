/*
 * Puts one connector per light system behind a single interface. The constructor decides from the
 * stored access points which connectors exist; reads are merged across them, and light state
 * changes are routed by light type. Connectors report on a private EventBus, where the bridge
 * subscribes, counts per-system events and then posts aggregate events to the UI bus. A search
 * also posts its aggregate event after a ten second timeout if not all systems have reported.
 */
package de.solvaria.android.hue.services.hueconnector;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import de.greenrobot.event.EventBus;
import de.solvaria.android.hue.entities.impl.AccessPoint;
import de.solvaria.android.hue.entities.impl.ConnectedLight;
import de.solvaria.android.hue.services.hueconnector.impl.hue.HueConnector;
import de.solvaria.android.hue.services.hueconnector.impl.lifx.LIFXConnector;
import de.solvaria.android.hue.services.light.LightCalibrationService;
import de.solvaria.android.hue.services.light.LightTypeOptionsService;
import de.solvaria.android.hue.services.system.AccessPointService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LightConnectorBridge implements LightConnector {

    private static final String TAG = LightConnectorBridge.class.toString();

    /**
     * Filled once in the constructor, Hue first, so merged lists put Hue entries before LIFX ones.
     */
    private final List<LightConnector> lightConnectors = new ArrayList<>();
    private final LightTypeOptionsService optionsService;
    /**
     * Each connector field is null when no connector of that type was created; setLightState
     * checks both.
     */
    private LightConnector hueConnector = null;
    private LightConnector lifxConnector = null;
    private Boolean hasConnected = false;
    // Passing Events from one to another EventBus
    private EventBus mEventBusUI;
    private EventBus mEventBusConnector = new EventBus();
    // Used to determine if all searches for light systems finished
    private int mSearchForLightSystemsNecessary = 0;
    // Used to determine if all authentications for light systems finished
    private int mAuthenicationForLightSystemsNecessary = 0;
    /**
     * Limits AllAccessPointsFoundEvent to one post per search, whether the last connector event or
     * the timeout comes first.
     */
    private boolean searchFinished = false;

    public LightConnectorBridge(final Context inContext, final LightCalibrationService inLightCalibrationService,
                                final LightTypeOptionsService inLightTypeOptionsService,
                                final AccessPointService inAccessPointService) {
        optionsService = inLightTypeOptionsService;
        // The connector list is still empty here, so this call only sets a fresh UI bus.
        setEventBus(new EventBus());
        List<AccessPoint> accessPoints = inAccessPointService.getAccessPoints();
        boolean hasHue = false;
        boolean hasLIFX = false;
        for (AccessPoint accessPoint : accessPoints) {
            // Comparing from the constant means a null type matches neither system.
            if (AccessPointType.HUE.equals(accessPoint.getType())) {
                hasHue = true;
            }
            if (AccessPointType.LIFX.equals(accessPoint.getType())) {
                hasLIFX = true;
            }
        }
        // An empty store creates both connectors; otherwise only the types present get one.
        // Example: stored access points that are all LIFX leave hueConnector null.
        if (accessPoints.isEmpty() || hasHue) {
            hueConnector = new HueConnector(inLightCalibrationService, inAccessPointService);
            lightConnectors.add(hueConnector);
        }
        if (accessPoints.isEmpty() || hasLIFX) {
            lifxConnector = new LIFXConnector(inContext);
            lightConnectors.add(lifxConnector);
        }
    }

    @Override
    public boolean hasConnected() {
        // A null Boolean reads as false and is stored back.
        if (hasConnected == null) {
            hasConnected = false;
        }
        return hasConnected;
    }

    @Override
    public void renameLight(final ConnectedLight inLight) {
        Log.v(TAG, "Rename the passed light");
        for (LightConnector lightConnector : lightConnectors) {
            lightConnector.renameLight(inLight);
        }
    }

    @Override
    public void setLightState(final ConnectedLight inLight, final boolean inReconnect) {
        Log.v(TAG, "Sets the light state to the light");
        // LIFX lights go to the LIFX connector when it exists. All other lights, and LIFX lights
        // without that connector, go to the Hue connector, and with neither connector present
        // nothing happens.
        if (lifxConnector != null && LightTypeOptionsService.LightType.LIFX
                .equals(optionsService.getLightType(inLight))) {
            lifxConnector.setLightState(inLight, inReconnect);
        } else if (hueConnector != null) {
            hueConnector.setLightState(inLight, inReconnect);
        }
    }

    @Override
    public List<ConnectedLight> getLights() {
        Log.v(TAG, "get the list of all lights");
        // Concatenated in connector order, without removing duplicates.
        List<ConnectedLight> lights = new ArrayList<>();
        for (LightConnector lightConnector : lightConnectors) {
            lights.addAll(lightConnector.getLights());
        }
        return lights;
    }

    @Override
    public List<AccessPoint> getAccessPoints() {
        Log.v(TAG, "gets all access points");
        List<AccessPoint> accessPoints = new ArrayList<>();
        for (LightConnector lightConnector : lightConnectors) {
            accessPoints.addAll(lightConnector.getAccessPoints());
        }
        return accessPoints;
    }

    @Override
    public void searchAccessPoints() {
        Log.v(TAG, "Searches for access points");

        // One pending report per connector; with two connectors the second
        // AccessPointFoundForLightSystemEvent brings this to 0 and posts the aggregate event.
        mSearchForLightSystemsNecessary = lightConnectors.size();
        searchFinished = false;

        // The check keeps the bridge from being registered twice on the same bus.
        if (!mEventBusConnector.isRegistered(this)) {
            mEventBusConnector.register(this);
        }

        for (LightConnector lightConnector : lightConnectors) {
            lightConnector.searchAccessPoints();
        }

        // new Handler() binds to the calling thread's Looper, so this method must be called on a
        // thread that has one.
        Handler handler = new Handler();
        int SEARCH_ACCESS_POINT_TIME_OUT = 10000;
        handler.postDelayed(() -> {
            if (!searchFinished) {
                mEventBusUI.post(new AllAccessPointsFoundEvent());
                searchFinished = true;
            }
        }, SEARCH_ACCESS_POINT_TIME_OUT);
    }

    /**
     * Connectors always get the internal bus; the passed bus only receives the aggregate events
     * this bridge posts.
     */
    @Override
    public void setEventBus(final EventBus inEventBus) {
        mEventBusUI = inEventBus;
        for (LightConnector lightConnector : lightConnectors) {
            lightConnector.setEventBus(mEventBusConnector);
        }
    }

    /**
     * EventBus calls the onEvent methods of registered subscribers by parameter type. Reports
     * after the count reaches 0 drive it negative and post nothing.
     */
    public void onEvent(final AccessPointFoundForLightSystemEvent inEvent) {
        --mSearchForLightSystemsNecessary;
        if (mSearchForLightSystemsNecessary == 0 && !searchFinished) {
            searchFinished = true;
            mEventBusUI.post(new AllAccessPointsFoundEvent());
        }
    }

    /**
     * Counts down from the number of distinct access point types set in connectAccessPoints and
     * posts the aggregate event when it reaches exactly 0.
     */
    public void onEvent(final AccessPointAuthenticatedForLightSystem inEvent) {
        --mAuthenicationForLightSystemsNecessary;
        if (mAuthenicationForLightSystemsNecessary == 0) {
            mEventBusUI.post(new AllAccessPointsAuthenticatedEvent());
        }
    }

    /**
     * Forwarded at once for every report, without counting.
     */
    public void onEvent(final AccessPointNeedAuthorizationForLightSystemEvent inEvent) {
        mEventBusUI.post(new AllAccessPointsNeedAuthorizationEvent());
    }

    @Override
    public void connectAccessPoints(final List<AccessPoint> inAccessPoints) {
        Log.v(TAG, "connect access points");

        // Counts types, not access points: two HUE and one LIFX access point give 2.
        mAuthenicationForLightSystemsNecessary = getUniqueAccessPointSize(inAccessPoints);
        if (!mEventBusConnector.isRegistered(this)) {
            mEventBusConnector.register(this);
        }
        for (LightConnector lightConnector : lightConnectors) {
            lightConnector.setEventBus(mEventBusConnector);
        }

        for (LightConnector lightConnector : lightConnectors) {
            Log.d(TAG, "connecting accesspoint...");
            // Every connector receives the full list, whatever the type of each access point.
            lightConnector.connectAccessPoints(inAccessPoints);
        }
    }

    private int getUniqueAccessPointSize(final List<AccessPoint> inAccessPoints) {
        // Used as a set keyed by the type's string form; the Boolean values are never read.
        final HashMap<String, Boolean> lookupMap = new HashMap<>();
        int size = 0;
        for (final AccessPoint accessPoint : inAccessPoints) {
            if (!lookupMap.containsKey(accessPoint.getType().toString())) {
                ++size;
                lookupMap.put(accessPoint.getType().toString(), true);
            }
        }

        return size;
    }

    @Override
    public int accessPointsNeedsAuthorization() {
        int needAuthorization = 0;
        for (LightConnector lightConnector : lightConnectors) {
            // Sum of the counts reported by each connector.
            needAuthorization += lightConnector.accessPointsNeedsAuthorization();
        }
        return needAuthorization;
    }

    @Override
    public void disconnect() {
        for (LightConnector lightConnector : lightConnectors) {
            lightConnector.disconnect();
        }
    }

    /**
     * Event markers without fields: the bridge subscribes to the per-system ones on the internal
     * bus and posts the All ones to the UI bus.
     */
    public static class AccessPointAuthenticatedForLightSystem {
    }

    public static class AllAccessPointsAuthenticatedEvent {
    }

    public static class AccessPointNeedAuthorizationForLightSystemEvent {
    }

    public static class AllAccessPointsNeedAuthorizationEvent {
    }

    public static class AccessPointFoundForLightSystemEvent {
    }

    public static class AllAccessPointsFoundEvent {
    }

    public HueConnector getHueConnector() {
        // Null when the constructor created no Hue connector.
        return (HueConnector) hueConnector;
    }
}
