/*
 * Gives named access to persisted settings, each kept under a string key in the database. Every
 * getter passes its key, a boolean and an int to getOrCreateAndGetSettingByKey, so a getter
 * returns a Setting even when none was stored for that key before. Writes go the other way through
 * updateOrCreateSetting. The service keeps no state of its own and does no caching, so each call
 * reaches the DatabaseManager.
 */
package de.solvaria.android.hue.services.settings;

import android.util.Log;

import de.solvaria.android.hue.entities.impl.Setting;
import de.solvaria.android.hue.repositories.DatabaseManager;

public class SettingService {

    private static final String TAG = SettingService.class.toString();

    /**
     * The public key constants let other code name the same rows. The mood keys below are written
     * as literals and have no constants here.
     */
    public static final String MUSIC_LIMIT_TOP = "MUSIC_LIMIT_TOP";
    public static final String MUSIC_LIMIT_BOTTOM = "MUSIC_LIMIT_BOTTOM";
    public static final String MUSIC_COLOR_VARIETY = "MUSIC_COLOR_VARIETY";
    public static final String VIBRATION = "VIBRATION";
    public static final String ENTER_WIFI = "ENTER_WIFI";
    public static final String ROOM_ID = "ROOM_ID";
    public static final String ROOM_PAGE = "ROOM_PAGE";
    public static final String SHAKE = "SHAKE";
    public static final String SLEEP_TIMER_HOUR = "SLEEP_TIMER_HOUR";
    public static final String SLEEP_TIMER_MINUTE = "SLEEP_TIMER_MINUTE";
    public static final String ENGLISH = "ENGLISH";
    public static final String BRIDGE = "BRIDGE";
    public static final String PROXY = "PROXY";
    public static final String LOCK_SCREEN = "LOCK_SCREEN";
    public static final String LAST_SELECTED_DASHBOARD_PAGE = "LAST_SELECTED_DASHBOARD_PAGE";

    private final DatabaseManager databaseManager;

    public SettingService(DatabaseManager databaseManager){
        this.databaseManager = databaseManager;
    }

    /**
     * Vibration is the only getter here that passes true as its boolean argument; every other
     * getter passes false.
     */
    public Setting getVibrationSetting(){
        return databaseManager.getOrCreateAndGetSettingByKey(VIBRATION, true, 0);
    }

    /**
     * The int passed with each key differs by setting, for example 10 here, 10000 for music color
     * variety and 40 and 55 for the music bottom and top limits.
     */
    public Setting getEnterWifiSetting(){
        return databaseManager.getOrCreateAndGetSettingByKey(ENTER_WIFI, false, 10);
    }

    public Setting getMusicColorVarietySetting(){
        return databaseManager.getOrCreateAndGetSettingByKey(MUSIC_COLOR_VARIETY, false, 10000);
    }

    public Setting getMusicLimitBottom(){
        return databaseManager.getOrCreateAndGetSettingByKey(MUSIC_LIMIT_BOTTOM, false, 40);
    }

    public Setting getMusicLimitTop(){
        return databaseManager.getOrCreateAndGetSettingByKey(MUSIC_LIMIT_TOP, false, 55);
    }

    /**
     * The four mood settings use inline key strings, so changing one of these literals points the
     * getter at a different database row.
     */
    public Setting getMoodsColorVariety() { return databaseManager.getOrCreateAndGetSettingByKey("MOODS_COLOR_VARIETY", false, 10000); }

    public Setting getMoodsSaturationVariety() { return databaseManager.getOrCreateAndGetSettingByKey("MOODS_SATURATION_VARIETY", false, 40); }

    public Setting getMoodsBrightnessVariety() { return databaseManager.getOrCreateAndGetSettingByKey("MOODS_BRIGHTNESS_VARIETY", false, 0); }

    public Setting getMoodsTransitionTime() { return databaseManager.getOrCreateAndGetSettingByKey("MOODS_TRANSITION_TIME", false, 5); }

    /**
     * Hour and minute are separate rows, passed with 0 and 30 respectively.
     */
    public Setting getSleepTimerSettingHour() { return databaseManager.getOrCreateAndGetSettingByKey(SLEEP_TIMER_HOUR, false, 0); }

    public Setting getSleepTimerSettingMinute() { return databaseManager.getOrCreateAndGetSettingByKey(SLEEP_TIMER_MINUTE, false, 30); }

    public Setting getRoomPageSetting() { return databaseManager.getOrCreateAndGetSettingByKey(ROOM_PAGE, false, 0); }

    public Setting getRoomIDSetting() { return databaseManager.getOrCreateAndGetSettingByKey(ROOM_ID, false, 0); }

    /**
     * ShakeService.register reads this setting: its boolean turns shake detection on or off, and
     * its int value is handed to the shake listener.
     */
    public Setting getShakeSetting() { return databaseManager.getOrCreateAndGetSettingByKey(SHAKE, false, 20); }

    public Setting getEnglishLanguageSetting() { return databaseManager.getOrCreateAndGetSettingByKey(ENGLISH, false, 0); }

    public Setting getBridgeSelection() { return databaseManager.getOrCreateAndGetSettingByKey(BRIDGE, false, 0); }

    /**
     * Despite the getter name, this reads the row stored under the PROXY key.
     */
    public Setting getPremiumSetting() { return databaseManager.getOrCreateAndGetSettingByKey(PROXY, false, 0); }

    public Setting getLastSelectedDashboardPage() { return databaseManager.getOrCreateAndGetSettingByKey(LAST_SELECTED_DASHBOARD_PAGE, false, 0); }

    /**
     * A null setting is logged and ignored rather than passed to the database.
     */
    public void updateOrCreateSetting(Setting setting) {
        if(setting == null){
            Log.e(TAG, "failed to update or create setting, because setting is null");
        }
        else{
            databaseManager.updateOrCreateSetting(setting);
        }
    }

    public Setting getLockScreenAccessSetting() {
        return databaseManager.getOrCreateAndGetSettingByKey(LOCK_SCREEN, false, 0);
    }
}
