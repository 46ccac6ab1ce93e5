/*
 * Keeps the four values exactly as passed to getColor, unchanged and unclamped, in an immutable
 * object.
 */
package lifx.java.android.entities;

/**
 * Stand-in for the LIFX SDK colour (lifx.java.android.entities.LFXHSBKColor): hue in degrees
 * 0..360, saturation and brightness 0..1, kelvin.
 */
public class LFXHSBKColor {
  private final float mHue;
  private final float mSaturation;
  private final float mBrightness;
  private final int mKelvin;

  private LFXHSBKColor(float inHue, float inSaturation, float inBrightness, int inKelvin) {
    mHue = inHue;
    mSaturation = inSaturation;
    mBrightness = inBrightness;
    mKelvin = inKelvin;
  }

  public static LFXHSBKColor getColor(float inHue, float inSaturation, float inBrightness, int inKelvin) {
    return new LFXHSBKColor(inHue, inSaturation, inBrightness, inKelvin);
  }

  public float getHue() {
    return mHue;
  }

  public float getSaturation() {
    return mSaturation;
  }

  public float getBrightness() {
    return mBrightness;
  }

  public int getKelvin() {
    return mKelvin;
  }
}
