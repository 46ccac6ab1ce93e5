/*
 * Owns the app's SQLite database through OrmLite. onCreate builds a table for each of the twelve
 * entity classes, and onUpgrade brings an older schema forward by queuing ALTER and UPDATE
 * statements and creating tables added in later versions. updateLightIds rewrites stored light ids
 * across four tables by appending a suffix. The DAO getters share one pattern: the first
 * successful getDao result is kept in a field and returned on later calls, giving the rest of the
 * app access to each table.
 */
package de.solvaria.android.hue.repositories;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import de.solvaria.android.hue.entities.impl.AccessPoint;
import de.solvaria.android.hue.entities.impl.Alarm;
import de.solvaria.android.hue.entities.impl.Animation;
import de.solvaria.android.hue.entities.impl.ConnectedLight;
import de.solvaria.android.hue.entities.impl.ConnectedLightState;
import de.solvaria.android.hue.entities.impl.NFCTag;
import de.solvaria.android.hue.entities.impl.Room;
import de.solvaria.android.hue.entities.impl.RoomXLight;
import de.solvaria.android.hue.entities.impl.Scene;
import de.solvaria.android.hue.entities.impl.SceneLightState;
import de.solvaria.android.hue.entities.impl.Setting;
import de.solvaria.android.hue.entities.impl.Widget;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "hue157.sqlite";
    /**
     * Schema version handed to the open helper; onUpgrade has cases only up to 18, so raising this
     * to 20 needs a case 19 added at the end of the switch so the fall-through chain reaches it.
     */
    private static final int DATABASE_VERSION = 19;

    /**
     * DAO cache fields start null and are filled by their getters on the first successful lookup;
     * a failed lookup leaves the field null, so the next call tries again.
     */
    private Dao<Animation, Integer> animationDao = null;
    private Dao<ConnectedLight, Integer> connectedLightDao = null;
    private Dao<ConnectedLightState, Integer> connectedLightStateDao = null;
    private Dao<Scene, Integer> sceneDao = null;
    private Dao<SceneLightState, Integer> sceneLightStateDao = null;
    private Dao<NFCTag, Integer> nfcTagDao = null;
    private Dao<Setting, Integer> settingDao = null;
    private Dao<Room, Integer> roomDao = null;
    private Dao<Alarm, Integer> alarmDao = null;
    private Dao<RoomXLight, Integer> roomXLightDao = null;
    private Dao<Widget, Integer> widgetDao = null;
    private Dao<AccessPoint, Integer> accessPointDao = null;

    public DatabaseHelper(Context context) {
        // A null cursor factory means SQLite's default cursors are used; the framework calls
        // onCreate or onUpgrade when the database is opened, comparing the stored version with
        // DATABASE_VERSION.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // All tables share one try block: if one createTable throws, the tables listed after it
        // are skipped and the error is only logged, leaving a partial schema.
        try {
            TableUtils.createTable(connectionSource, Animation.class);
            TableUtils.createTable(connectionSource, ConnectedLight.class);
            TableUtils.createTable(connectionSource, ConnectedLightState.class);
            TableUtils.createTable(connectionSource, Scene.class);
            TableUtils.createTable(connectionSource, SceneLightState.class);
            TableUtils.createTable(connectionSource, NFCTag.class);
            TableUtils.createTable(connectionSource, Setting.class);
            TableUtils.createTable(connectionSource, Room.class);
            TableUtils.createTable(connectionSource, RoomXLight.class);
            TableUtils.createTable(connectionSource, Alarm.class);
            TableUtils.createTable(connectionSource, Widget.class);
            TableUtils.createTable(connectionSource, AccessPoint.class);
        } catch (Exception e) {
            Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
            e.printStackTrace();
        }
    }

    /**
     * Returns null when getDao fails, so callers must cope with a null DAO; every getter in this
     * class behaves the same way.
     */
    public Dao<AccessPoint, Integer> getAccessPointDao(){
        if (accessPointDao == null){
            try {
                accessPointDao = getDao(AccessPoint.class);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return accessPointDao;
    }

    public Dao<Alarm, Integer> getAlarmDao(){
        if (alarmDao == null){
            try {
                alarmDao = getDao(Alarm.class);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return alarmDao;
    }

    public Dao<Widget, Integer> getWidgetDao(){
        if (widgetDao == null){
            try {
                widgetDao = getDao(Widget.class);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return widgetDao;
    }

    public Dao<Animation, Integer> getAnimationDao() {
        if (animationDao == null) {
            try {
                animationDao = getDao(Animation.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return animationDao;
    }

    public Dao<ConnectedLight, Integer> getConnectedLightDao() {
        if (connectedLightDao == null) {
            try {
                connectedLightDao = getDao(ConnectedLight.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return connectedLightDao;
    }

    public Dao<ConnectedLightState, Integer> getConnectedLightStateDao() {
        if (connectedLightStateDao == null) {
            try {
                connectedLightStateDao = getDao(ConnectedLightState.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return connectedLightStateDao;
    }

    public Dao<Scene, Integer> getSceneDao() {
        if (sceneDao == null) {
            try {
                sceneDao = getDao(Scene.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sceneDao;
    }

    public Dao<SceneLightState, Integer> getSceneLightStateDao() {
        if (sceneLightStateDao == null) {
            try {
                sceneLightStateDao = getDao(SceneLightState.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sceneLightStateDao;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Statements are gathered first and executed after the switch, whereas the createTable
        // calls in cases 3, 12 and 13 run at once during the walk, before any queued statement.
        List<String> allSql = new ArrayList<String>();
        // cases fall through so every migration after the old version is applied
        switch (oldVersion) {
            // Example: oldVersion 16 enters at case 16 and falls through 17 and 18, queuing 2 + 1
            // + 4 = 7 statements; an oldVersion of 19 or more matches no case and changes nothing.
            // newVersion is never read, so the target is always the end of the switch.
            case 1:
                allSql.add("alter table BridgeConnection add column `BRIDGE_ID` VARCHAR");
            case 2:
                allSql.add("alter table Animation add column `ROOM_ID` NUMBER");
            case 3:
                try {
                    // A failure here is printed and ignored, and the fall-through carries on into
                    // case 4.
                    TableUtils.createTable(connectionSource, Alarm.class);
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
            case 4:
                allSql.add("alter table CONNECTED_LIGHT_STATE add column `COLOR_LOOP` VARCHAR");
                allSql.add("alter table CONNECTED_LIGHT_STATE add column `ALERT_EFFECT` VARCHAR");
                allSql.add("alter table SCENE_LIGHT_STATE add column `COLOR_LOOP` VARCHAR");
                allSql.add("alter table SCENE_LIGHT_STATE add column `ALERT_EFFECT` VARCHAR");
                // Backfills existing scene rows so the two new columns hold 'none' instead of
                // NULL; rows in CONNECTED_LIGHT_STATE keep NULL in them.
                allSql.add("UPDATE SCENE_LIGHT_STATE SET COLOR_LOOP='none', ALERT_EFFECT='none'");
            case 5:
                allSql.add("alter table ANIMATION add column `ANIMATION_LOOP` BOOLEAN");
            case 6:
                allSql.add("alter table ROOM add column `BRIGHTNESS_PERCENTAGE` NUMBER");
                // Gives existing rooms a defined value for the new column; case 7 does the same
                // for FRAME_DURATION with 1.
                allSql.add("UPDATE ROOM SET BRIGHTNESS_PERCENTAGE=100");
            case 7:
                allSql.add("alter table ANIMATION add column `FRAME_DURATION` NUMBER");
                allSql.add("UPDATE ANIMATION SET FRAME_DURATION=1");
                allSql.add("alter table ALARM add column `ANIMATION_SELECT` BOOLEAN");
            case 8:
                allSql.add("alter table ROOM add column `LIGHTS_SWITCHED_OFF` BOOLEAN");
            case 9:
                allSql.add("alter table CONNECTED_LIGHT_STATE add column `IGNORE` BOOLEAN");
                allSql.add("alter table SCENE_LIGHT_STATE add column `IGNORE` BOOLEAN");
            case 10:
                allSql.add("alter table CONNECTED_LIGHT_STATE add column `IGNORE` BOOLEAN");
                allSql.add("alter table SCENE_LIGHT_STATE add column `IGNORE` BOOLEAN");
            case 11:
                allSql.add("alter table CONNECTED_LIGHT_STATE add column `IGNORE` BOOLEAN");
                allSql.add("alter table SCENE_LIGHT_STATE add column `IGNORE` BOOLEAN");
            case 12:
                try {
                    TableUtils.createTable(connectionSource, Widget.class);
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
            case 13:
                try {
                    TableUtils.createTable(connectionSource, AccessPoint.class);
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
            case 14:
                allSql.add("alter table CONNECTED_LIGHT add column `DELETED` BOOLEAN");
            case 15:
                allSql.add("alter table ANIMATION add column `COLOR` VARCHAR");
            case 16:
                allSql.add("alter table SCENE add column `CACHED_COLORS` VARCHAR");
                allSql.add("alter table ANIMATION add column `CACHED_COLORS` VARCHAR");
            case 17:
                allSql.add("alter table ROOM add column `SHORTCUT_EXPANDED` BOOLEAN");
            case 18:
                allSql.add("alter table CONNECTED_LIGHT_STATE add column `TEMPERATURE_MODE` BOOLEAN");
                allSql.add("alter table SCENE_LIGHT_STATE add column `TEMPERATURE_MODE` BOOLEAN");
                allSql.add("alter table CONNECTED_LIGHT_STATE add column `TEMPERATURE` NUMBER");
                allSql.add("alter table SCENE_LIGHT_STATE add column `TEMPERATURE` NUMBER");
        }
        // Each statement runs in its own try, in queue order, so a failing one is logged and the
        // remaining statements still run.
        for (String sql : allSql) {
            try {
                db.execSQL(sql);
            } catch (Exception e) {
                Log.e(DatabaseHelper.class.getName(), "exception during onUpgrade", e);
            }
        }
    }

    /**
     * Appends "_" plus macAddress to light ids in four tables, so room links and both state tables
     * keep pointing at the renamed CONNECTED_LIGHT ids. Example: with macAddress "X", an id "3"
     * becomes "3_X". Nothing checks for an existing suffix, so a second call appends it again.
     */
    public void updateLightIds(String macAddress) {
        List<String> allSql = new ArrayList<String>();
        allSql.add("UPDATE ROOM_LIGHT SET CONNECTED_LIGHT_ID=CONNECTED_LIGHT_ID || ?");
        allSql.add("UPDATE SCENE_LIGHT_STATE SET LIGHT_ID=LIGHT_ID || ?");
        allSql.add("UPDATE CONNECTED_LIGHT_STATE SET LIGHT_ID=LIGHT_ID || ?");
        allSql.add("UPDATE CONNECTED_LIGHT SET ID=ID || ?");

        for (String sql : allSql) {
            try {
                // The suffix is bound as a parameter instead of being spliced into the SQL text;
                // each UPDATE runs on its own and a failure is only logged, so a failed step
                // leaves some tables suffixed and others not.
                getReadableDatabase().execSQL(sql, new Object[]{"_" + macAddress});
            } catch (Exception e) {
                Log.e(DatabaseHelper.class.getName(), "exception during onUpgrade", e);
            }
        }
    }

    public Dao<NFCTag, Integer> getNFCTagDao() {
        if (nfcTagDao == null) {
            try {
                // Same lazy caching: later calls return the instance OrmLite built from the entity
                // class's mapping.
                nfcTagDao = getDao(NFCTag.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return nfcTagDao;
    }

    public Dao<Setting, Integer> getSettingDao() {
        if (settingDao == null) {
            try {
                settingDao = getDao(Setting.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return settingDao;
    }

    public Dao<Room, Integer> getRoomDao() {
        if (roomDao == null) {
            try {
                roomDao = getDao(Room.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return roomDao;
    }

    public Dao<RoomXLight, Integer> getRoomXLightDao() {
        if (roomXLightDao == null) {
            try {
                roomXLightDao = getDao(RoomXLight.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return roomXLightDao;
    }

}
