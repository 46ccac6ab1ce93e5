/*
 * Toggles the lights of the selected room when the device is shaken, with a short vibration as
 * feedback. register reads the shake setting, drops any earlier listener, and subscribes a
 * ShakeEventListener to the accelerometer. Each detected shake has to pass a one-second cooldown
 * measured from lastShake, and lastShake only moves when a shake is accepted.
 */
package de.solvaria.android.hue.services.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import de.solvaria.android.hue.entities.impl.Setting;
import de.solvaria.android.hue.services.room.RoomService;
import de.solvaria.android.hue.services.settings.SettingService;
import de.solvaria.android.hue.services.system.SelectionService;
import de.solvaria.android.hue.services.system.VibrationService;

import java.util.Date;

public class ShakeService {
    /**
     * Starting at construction time means shakes in the first second after the service is created
     * are ignored.
     */
    private Date lastShake = new Date();
    private final SettingService settingService;
    private final SelectionService selectionService;
    private final RoomService roomService;
    private final Context context;
    private final VibrationService vibrationService;

    /**
     * These stay null until register runs with shake enabled, which unregister checks for.
     */
    private SensorManager mSensorManager;
    private ShakeEventListener mSensorListener;

    public ShakeService(VibrationService vibrationService, SettingService settingService, RoomService roomService, SelectionService selectionService, Context context){
        this.settingService = settingService;
        this.selectionService = selectionService;
        this.roomService = roomService;
        this.context = context;
        this.vibrationService = vibrationService;
    }

    public void unregister(){
        if(mSensorListener != null && mSensorManager != null){
            mSensorManager.unregisterListener(mSensorListener);
        }
    }

    public void register(){
        final Setting shakeSetting = settingService.getShakeSetting();
        // Unregistering first keeps repeated register calls from stacking listeners. It also means
        // that turning the setting off and calling register again stops detection.
        unregister();
        if(shakeSetting.isBooleanValue()) {
            mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            // The setting's int value configures the listener, and the default passed with the
            // SHAKE key is 20.
            mSensorListener = new ShakeEventListener(shakeSetting.getIntValue());
            mSensorListener.setOnShakeListener(() -> {
                if (isShakeAllowed()) {
                    vibrationService.vibrate(500);
                    roomService.toggleLightsInRoom(selectionService.getSelectedRoom());
                    setLastShake(new Date());
                }
            });
            // Registration only happens when the setting is enabled, and SENSOR_DELAY_UI asks for
            // a UI-rate stream of accelerometer events.
            mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        }
    }

    private boolean isShakeAllowed(){
        int TIME_BETWEEN_SHAKES = 1000;
        // Example: with the last accepted shake at 10000 ms, a shake at 10900 ms fails because
        // 11000 < 10900 is false. A shake at 11001 ms passes, since the comparison is strict.
        return lastShake.getTime() + TIME_BETWEEN_SHAKES < new Date().getTime();
    }

    public Date getLastShake() {
        return lastShake;
    }

    private void setLastShake(Date lastShake) {
        this.lastShake = lastShake;
    }

}
