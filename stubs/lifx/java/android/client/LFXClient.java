package lifx.java.android.client;

import android.content.Context;

import lifx.java.android.network_context.LFXNetworkContext;

/**
 * Stand-in for the LIFX SDK client (lifx.java.android.client.LFXClient): one shared client whose
 * local network context reaches the SimulatedBulb.
 */
public class LFXClient {
  private static LFXClient sSharedInstance;

  private final LFXNetworkContext mLocalNetworkContext = new LFXNetworkContext();

  /**
   * This stub ignores the context the SDK client uses.
   */
  public static synchronized LFXClient getSharedInstance(Context inContext) {
    if (sSharedInstance == null) {
      sSharedInstance = new LFXClient();
    }
    return sSharedInstance;
  }

  /** Drops the shared client, so the next one starts unconnected and without listeners. */
  static synchronized void resetSharedInstance() {
    sSharedInstance = null;
  }

  public LFXNetworkContext getLocalNetworkContext() {
    return mLocalNetworkContext;
  }
}
