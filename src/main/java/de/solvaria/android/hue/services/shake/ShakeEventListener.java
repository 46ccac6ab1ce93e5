package de.solvaria.android.hue.services.shake;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reports a shake when the accelerometer's force beyond gravity passes a threshold. The setting
 * (0..50, default 20) is a sensitivity: the higher it is, the lower the threshold, from 30 m/s² at
 * 0 through 20 at 20 down to 5 at 50.
 */
public class ShakeEventListener implements SensorEventListener {

    private final float threshold;
    private OnShakeListener onShakeListener;

    public ShakeEventListener(int sensitivity) {
        // E.g. sensitivity 20 gives (60 - 20) / 2 = 20 m/s²; the sensitivity itself is not
        // range-checked.
        this.threshold = (60 - sensitivity) / 2f;
    }

    public void setOnShakeListener(OnShakeListener onShakeListener) {
        this.onShakeListener = onShakeListener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Length of the acceleration vector minus gravity, so a phone at rest gives about 0.
        float force = (float) Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        // Fires on every reading above the threshold, so one shake can be reported several times.
        if (force > threshold && onShakeListener != null) {
            onShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {
        void onShake();
    }
}
