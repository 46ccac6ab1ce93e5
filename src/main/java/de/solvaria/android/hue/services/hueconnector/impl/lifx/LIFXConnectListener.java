package de.solvaria.android.hue.services.hueconnector.impl.lifx;

import android.util.Log;

import de.greenrobot.event.EventBus;
import de.solvaria.android.hue.services.hueconnector.LightConnectorBridge;

import java.util.LinkedHashSet;
import java.util.Set;

import lifx.java.android.light.LFXLight;
import lifx.java.android.light.LFXLightCollection;
import lifx.java.android.network_context.LFXNetworkContext;

/**
 * Listens to the LIFX network context and its light collection, and tells the buses added here
 * when LIFX lights are found, so a search that includes LIFX can end.
 */
public class LIFXConnectListener implements LFXNetworkContext.LFXNetworkContextListener,
    LFXLightCollection.LFXLightCollectionListener {
  private static final String TAG = LIFXConnectListener.class.toString();
  // A set, because LIFXConnector hands over the same bus again on every setEventBus.
  private final Set<EventBus> mEventBuses = new LinkedHashSet<EventBus>();

  public LIFXConnectListener() {
  }

  /**
   * Buses get events in the order they were first added; adding the same bus again changes
   * nothing.
   */
  public void addAccessPointsFoundListener(EventBus inEventBus) {
    mEventBuses.add(inEventBus);
  }

  /**
   * Connecting alone posts nothing; a search ends only once a light is reported.
   */
  @Override
  public void networkContextDidConnect(LFXNetworkContext inNetworkContext) {
    Log.v(TAG, "LIFX network connected");
  }

  @Override
  public void lightCollectionDidAddLight(LFXLightCollection inLightCollection, LFXLight inLight) {
    Log.i(TAG, "LIFX light " + inLight.getDeviceID() + " found");
    // Only the first light found is reported, because the bridge counts one event per connector
    // and search.
    if (inLightCollection.getLights().size() == 1) {
      // The size is read after the light joins, so it is 1 for the first light, or again once the
      // collection has emptied and a light comes back.
      for (EventBus eventBus : mEventBuses) {
        eventBus.post(new LightConnectorBridge.AccessPointFoundForLightSystemEvent());
      }
    }
  }
}
