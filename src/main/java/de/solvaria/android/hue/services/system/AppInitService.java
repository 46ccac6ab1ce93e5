/*
 * Runs the app's startup steps once, from the constructor. It connects the stored access points,
 * lifts StrictMode thread checks, registers shake detection, activates all alarms and applies the
 * language setting. The order matters to callers because creating an AppInitService already starts
 * all of these.
 */
package de.solvaria.android.hue.services.system;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;

import de.solvaria.android.hue.services.alarm.AlarmService;
import de.solvaria.android.hue.services.hueconnector.LightConnector;
import de.solvaria.android.hue.services.settings.SettingService;
import de.solvaria.android.hue.services.shake.ShakeService;

import java.util.Locale;

public class AppInitService {
    private static final String TAG = AppInitService.class.toString();
    private final SettingService settingService;
    private final Context context;
    private final AlarmService alarmService;
    private final ShakeService shakeService;
    private final LightConnector lightConnector;
    private final AccessPointService accessPointService;

    public AppInitService(SettingService settingService, Context context, ShakeService shakeService, AlarmService alarmService, LightConnector lightConnector, AccessPointService accessPointService) {
        this.settingService = settingService;
        this.context = context;
        this.alarmService = alarmService;
        this.shakeService = shakeService;
        this.lightConnector = lightConnector;
        this.accessPointService = accessPointService;
        init();
    }

    /**
     * Public so the language can be reapplied after the English setting changes. The device
     * default locale is used unless that setting is true.
     */
    public void initLanguage() {
        try {
            Locale locale = Locale.getDefault();

            if (settingService.getEnglishLanguageSetting().isBooleanValue()) {
                locale = Locale.ENGLISH;
            }

            Resources res = context.getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();

            // Assigning the locale and calling updateConfiguration changes the resources of this
            // context, so strings resolved afterwards follow the chosen language.
            conf.locale = locale;
            res.updateConfiguration(conf, dm);
        } catch (Exception e) {
        }
    }

    private void init() {
        Log.v(TAG, "Init App");
        // The access points come from AccessPointService, which loads them from the database when
        // its cache is empty.
        lightConnector.connectAccessPoints(accessPointService.getAccessPoints());

        // permitAll disables StrictMode detections for the calling thread from this point on. The
        // connection call above runs before this policy is set.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        shakeService.register();
        alarmService.activateAllAlarms();
        initLanguage();
    }
}
