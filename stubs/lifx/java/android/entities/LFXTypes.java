package lifx.java.android.entities;

/**
 * Stand-in for the LIFX SDK type holder (lifx.java.android.entities.LFXTypes); only the power
 * state is used.
 */
public class LFXTypes {
  public enum LFXPowerState {
    ON, OFF
  }
}
