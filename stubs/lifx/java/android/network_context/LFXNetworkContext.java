/*
 * Each connect() call notifies listeners first, then hands the SimulatedBulb to the light
 * collection, which lists it only once.
 */
package lifx.java.android.network_context;

import java.util.ArrayList;
import java.util.List;

import lifx.java.android.client.SimulatedBulb;
import lifx.java.android.light.LFXLightCollection;

/**
 * Stand-in for the LIFX SDK local network context
 * (lifx.java.android.network_context.LFXNetworkContext). connect() connects at once, on the
 * caller's thread, and the light collection then finds the SimulatedBulb.
 */
public class LFXNetworkContext {

  public interface LFXNetworkContextListener {
    void networkContextDidConnect(LFXNetworkContext inNetworkContext);
  }

  private final List<LFXNetworkContextListener> mListeners = new ArrayList<>();
  private final LFXLightCollection mAllLightsCollection = new LFXLightCollection();
  private boolean mConnected;

  public void addNetworkContextListener(LFXNetworkContextListener inListener) {
    mListeners.add(inListener);
  }

  public void removeNetworkContextListener(LFXNetworkContextListener inListener) {
    mListeners.remove(inListener);
  }

  public boolean isConnected() {
    return mConnected;
  }

  public void connect() {
    mConnected = true;
    for (LFXNetworkContextListener listener : new ArrayList<>(mListeners)) {
      listener.networkContextDidConnect(this);
    }
    mAllLightsCollection.addLight(SimulatedBulb.getLight());
  }

  public LFXLightCollection getAllLightsCollection() {
    return mAllLightsCollection;
  }
}
