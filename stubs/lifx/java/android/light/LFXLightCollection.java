package lifx.java.android.light;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the LIFX SDK light collection (LFXNetworkContext.getAllLightsCollection()): the
 * lights found on the network so far.
 */
public class LFXLightCollection {

  public interface LFXLightCollectionListener {
    void lightCollectionDidAddLight(LFXLightCollection inLightCollection, LFXLight inLight);
  }

  private final ArrayList<LFXLight> mLights = new ArrayList<>();
  private final List<LFXLightCollectionListener> mListeners = new ArrayList<>();

  public void addLightCollectionListener(LFXLightCollectionListener inListener) {
    mListeners.add(inListener);
  }

  public ArrayList<LFXLight> getLights() {
    return new ArrayList<>(mLights);
  }

  /** Called by the network context when it finds a light; a light already listed is ignored. */
  public void addLight(LFXLight inLight) {
    if (!mLights.contains(inLight)) {
      mLights.add(inLight);
      for (LFXLightCollectionListener listener : new ArrayList<>(mListeners)) {
        listener.lightCollectionDidAddLight(this, inLight);
      }
    }
  }
}
