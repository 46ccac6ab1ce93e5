package lifx.java.android.client;

import lifx.java.android.entities.LFXHSBKColor;
import lifx.java.android.entities.LFXTypes;
import lifx.java.android.light.LFXLight;

/**
 * Not a LIFX SDK class: the one simulated LIFX bulb on the local network that the SDK stand-in
 * connects to, in memory and static per process. Tests read the bulb here and call reset() between
 * tests.
 */
public final class SimulatedBulb {
  public static final String DEVICE_ID = "d073d5000001";
  public static final String LABEL = "LIFX Bulb";

  private static final LFXLight sLight = new LFXLight(DEVICE_ID);

  static {
    restoreBulb();
  }

  private SimulatedBulb() {
  }

  /** The bulb itself; the light collection lists this object once connected. */
  public static LFXLight getLight() {
    return sLight;
  }

  /**
   * Back to label LABEL, on, white at full brightness (3500 K); also drops the shared LFXClient, so
   * the next one has to connect again.
   */
  public static synchronized void reset() {
    restoreBulb();
    LFXClient.resetSharedInstance();
  }

  private static void restoreBulb() {
    sLight.setLabel(LABEL);
    sLight.setPowerState(LFXTypes.LFXPowerState.ON);
    sLight.setColorOverDuration(LFXHSBKColor.getColor(0, 0, 1, 3500), 0);
  }
}
