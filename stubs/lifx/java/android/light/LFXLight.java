package lifx.java.android.light;

import lifx.java.android.entities.LFXHSBKColor;
import lifx.java.android.entities.LFXTypes;

/**
 * Stand-in for the LIFX SDK light (lifx.java.android.light.LFXLight): device id, label, power and
 * colour of one bulb. Setters change the bulb at once.
 */
public class LFXLight {
  private final String mDeviceID;
  private String mLabel;
  private LFXTypes.LFXPowerState mPowerState;
  private LFXHSBKColor mColor;

  public LFXLight(String inDeviceID) {
    mDeviceID = inDeviceID;
  }

  public String getDeviceID() {
    return mDeviceID;
  }

  public String getLabel() {
    return mLabel;
  }

  public void setLabel(String inLabel) {
    mLabel = inLabel;
  }

  public LFXTypes.LFXPowerState getPowerState() {
    return mPowerState;
  }

  public void setPowerState(LFXTypes.LFXPowerState inPowerState) {
    mPowerState = inPowerState;
  }

  public LFXHSBKColor getColor() {
    return mColor;
  }

  /** The fade itself is not simulated: the bulb takes the colour at once. */
  public void setColorOverDuration(LFXHSBKColor inColor, long inDurationMillis) {
    mColor = inColor;
  }
}
