/*
 * Wraps a DatabaseHelper that hands out one ORMLite DAO per entity type. The wrapper exposes reads
 * (all rows, filtered rows, or one row by id) and writes (create-or-update, delete, truncate).
 * Most methods catch the checked exception, print the stack trace and fall back to an empty list,
 * null or a no-op, so callers do not handle SQLException. Each write runs inside callBatchTasks on
 * the DAO it uses. The two truncate methods read every row and then delete them one by one within
 * a single batch.
 */
package de.solvaria.android.hue.repositories;

import android.content.Context;

import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseManager {
    /**
     * Every DAO used in this class comes from this one helper. getHelper also returns it, so
     * callers can query past these wrappers.
     */
    private final DatabaseHelper helper;

    public DatabaseManager(Context context) {
        helper = new DatabaseHelper(context);
        // Opens the database as soon as the manager is built. The returned handle is discarded;
        // only the side effect of opening is wanted.
        helper.getWritableDatabase();
    }

    public List<Animation> getAnimations() {
        List<Animation> animations;
        try {
            // On SQLException an empty list is returned, so a caller cannot tell an empty table
            // from a failed query.
            animations = helper.getAnimationDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            animations = new ArrayList<>();
        }
        return animations;
    }

    public java.util.List<Scene> getAllScenes() {
        List<Scene> scenes;
        try {
            // Only rows whose ANIMATION_ID is null are returned. getAllScenesAndAnimationStates is
            // the variant that also includes the rows that have one.
            scenes = helper.getSceneDao().queryBuilder().where().isNull("ANIMATION_ID").query();
        } catch (SQLException e) {
            e.printStackTrace();
            scenes = new ArrayList<>();
        }
        return scenes;
    }

    public java.util.List<Alarm> getAlarms() {
        List<Alarm> alarms;
        try {
            alarms = helper.getAlarmDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            alarms = new ArrayList<>();
        }
        return alarms;
    }

    public List<Scene> getAllScenesAndAnimationStates() {
        List<Scene> scenes;
        try {
            // No filter is applied, so rows with and without an ANIMATION_ID both come back.
            scenes = helper.getSceneDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            scenes = new ArrayList<>();
        }
        return scenes;
    }

    public void deleteAnimation(final Animation animation) {
        try {
            // callBatchTasks runs the Callable as one batch on the DAO. The Callable has to return
            // a value, hence the null. The catch is Exception rather than SQLException because
            // callBatchTasks declares Exception.
            helper.getAnimationDao().callBatchTasks(() -> {
                helper.getAnimationDao().delete(animation);
                return null;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteScene(final Scene scene) {
        try {
            helper.getSceneDao().callBatchTasks(() -> {
                helper.getSceneDao().delete(scene);
                return null;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void deleteNFCTag(final NFCTag tag) {
        try {
            helper.getNFCTagDao().callBatchTasks(() -> {
                helper.getNFCTagDao().delete(tag);
                return null;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteSceneLightState(final SceneLightState sceneLightState) {
        try {
            helper.getSceneLightStateDao().callBatchTasks(() -> {
                helper.getSceneLightStateDao().delete(sceneLightState);
                return null;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateOrCreateAnimation(final Animation animation) {
        try {
            helper.getAnimationDao().callBatchTasks(() -> {
                // createOrUpdate inserts the row when its id is not yet in the table and updates
                // the existing row otherwise.
                helper.getAnimationDao().createOrUpdate(animation);

                return null;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateOrCreateSetting(final Setting setting) {
        try {
            helper.getSettingDao().callBatchTasks(() -> {
                helper.getSettingDao().createOrUpdate(setting);
                return null;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateOrCreateScene(final Scene scene) {
        try {
            helper.getSceneDao().callBatchTasks(() -> {
                helper.getSceneDao().createOrUpdate(scene);
                return null;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateOrCreateNFCTag(final NFCTag tag) {
        try {
            helper.getNFCTagDao().callBatchTasks(() -> {
                helper.getNFCTagDao().createOrUpdate(tag);
                return null;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateOrCreateSceneLightState(final SceneLightState sceneLightState) {
        try {
            helper.getSceneLightStateDao().callBatchTasks(() -> {
                helper.getSceneLightStateDao().createOrUpdate(sceneLightState);
                return null;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Setting getOrCreateAndGetSettingByKey(String key) {
        // A setting that is not stored defaults to false with an initial value of 0.
        return getOrCreateAndGetSettingByKey(key, false, 0);
    }

    public List<Scene> getAllScenesForRoom(Room room) {
        List<Scene> scenes;

        try {
            QueryBuilder<Scene, Integer> qb = helper.getSceneDao().queryBuilder();
            Where<Scene, Integer> where = qb.where();
            where.eq("ROOM_ID", room);
            where.and().isNull("ANIMATION_ID");
            PreparedQuery<Scene> preparedQuery = qb.prepare();

            // The query is prepared once by the builder and then run through the DAO. An empty
            // list is returned on SQLException, as in the other getters.
            scenes = helper.getSceneDao().query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
            scenes = new ArrayList<>();
        }

        return scenes;
    }

    /**
     * The lookup is an exact match on the KEY column. If several rows share a key, the first one
     * the DAO returns wins.
     */
    public Setting getOrCreateAndGetSettingByKey(String key, boolean value, int initialIfCreated) {
        try {
            Map<String, Object> arguments = new HashMap<>();
            arguments.put("KEY", key);
            List<Setting> settings = helper.getSettingDao().queryForFieldValues(arguments);
            if (settings != null && !settings.isEmpty()) {
                return settings.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // This line is reached when no row matches and also after a SQLException. The new Setting
        // is not saved here; pass it to updateOrCreateSetting to keep it. Example: a missing key
        // with value false and initialIfCreated 0 yields new Setting(key, false, 0).
        return new Setting(key, value, initialIfCreated);
    }

    public List<Room> getRooms() {
        List<Room> rooms;

        try {
            rooms = helper.getRoomDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            rooms = new ArrayList<>();
        }

        return rooms;
    }

    public Animation getAnimationById(Long oid) {
        Animation animation = null;

        try {
            // The Long id is turned into an Integer with intValue, because this DAO is queried by
            // Integer id. A null oid throws NullPointerException, which the SQLException catch
            // does not handle. The method returns null when no row matches or the query fails.
            animation = helper.getAnimationDao().queryForId(Integer.valueOf(oid.intValue()));
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return animation;
    }

    public Scene getSceneById(Long oid) {
        Scene scene = null;

        try {
            // Uses the same Long-to-Integer conversion and the same null results as
            // getAnimationById.
            scene = helper.getSceneDao().queryForId(Integer.valueOf(oid.intValue()));
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return scene;
    }

    public List<Widget> getWidgets() {
        // Starts as an empty list so that a failed query leaves it empty. The other getters get
        // the same result by assigning inside the catch.
        List<Widget> widgets = new ArrayList<>();

        try {
            widgets = helper.getWidgetDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return widgets;
    }

    public void updateOrCreateWidget(final Widget widget) {
        try {
            helper.getWidgetDao().callBatchTasks(() -> {
                helper.getWidgetDao().createOrUpdate(widget);
                return null;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<RoomXLight> getRoomXLights() {
        List<RoomXLight> roomXLights;

        try {
            roomXLights = helper.getRoomXLightDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            roomXLights = new ArrayList<>();
        }

        return roomXLights;
    }

    public List<RoomXLight> getRoomXLightsForRoom(Room room) {
        List<RoomXLight> roomXLights;

        try {
            Map<String, Object> arguments = new HashMap<>();
            // Here the id is passed rather than the Room object, unlike getAllScenesForRoom. A
            // null room throws NullPointerException, which this catch does not handle.
            arguments.put("ROOM_ID", room.getOid());
            // queryForFieldValues matches rows whose ROOM_ID equals this room's id. Several rows
            // can come back, one per link.
            roomXLights = helper.getRoomXLightDao().queryForFieldValues(arguments);
        } catch (SQLException e) {
            e.printStackTrace();
            roomXLights = new ArrayList<>();
        }

        return roomXLights;
    }

    public Alarm getAlarmById(int oid) {
        Alarm alarm = null;
        try {
            // The int id is autoboxed for the DAO. The result is null for a missing row or a
            // failed query.
            alarm = helper.getAlarmDao().queryForId(oid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return alarm;
    }

    public void updateOrCreateRoom(final Room room) {
        try {
            helper.getRoomDao().callBatchTasks(() -> {
                // Only the Room row is written. Its RoomXLight links are saved separately through
                // updateOrCreateRoomXLight.
                helper.getRoomDao().createOrUpdate(room);
                return null;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateOrCreateAlarm(final Alarm alarm) {
        try {
            helper.getAlarmDao().callBatchTasks(() -> {
                helper.getAlarmDao().createOrUpdate(alarm);
                return null;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteRoom(final Room room) {
        try {
            helper.getRoomDao().callBatchTasks(() -> {
                // Deletes only the Room row. RoomXLight rows pointing at it are not touched here
                // and can be removed with deleteRoomXLight.
                helper.getRoomDao().delete(room);
                return null;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateOrCreateRoomXLight(final RoomXLight roomXLight) {
        try {
            helper.getRoomXLightDao().callBatchTasks(() -> {
                helper.getRoomXLightDao().createOrUpdate(roomXLight);
                return null;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteRoomXLight(final RoomXLight roomXLight) {
        try {
            helper.getRoomXLightDao().callBatchTasks(() -> {
                helper.getRoomXLightDao().delete(roomXLight);
                return null;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteAlarm(final Alarm alarm) {
        try {
            helper.getAlarmDao().callBatchTasks(() -> {
                helper.getAlarmDao().delete(alarm);
                return null;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live helper rather than a wrapper, so work done through it skips the
     * catch-and-log handling used in this class.
     */
    public DatabaseHelper getHelper() {
        return helper;
    }

    public void updateLightIds(String macAddress) {
        // Delegates straight to the helper with no try/catch, so any exception it throws reaches
        // the caller.
        helper.updateLightIds(macAddress);
    }

    public List<AccessPoint> getAccessPoints() {
        List<AccessPoint> accessPoints;

        try {
            accessPoints = helper.getAccessPointDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            accessPoints = new ArrayList<>();
        }

        return accessPoints;
    }

    public List<ConnectedLight> getConnectedLights() {
        List<ConnectedLight> connectedLights;

        try {
            // Catches Exception rather than only SQLException, unlike most getters. Any failure
            // here yields an empty list.
            connectedLights = helper.getConnectedLightDao().queryForAll();
        } catch (Exception e) {
            e.printStackTrace();
            connectedLights = new ArrayList<>();
        }

        return connectedLights;
    }

    public List<SceneLightState> getSceneLightStates() {
        List<SceneLightState> sceneLightStates;

        try {
            sceneLightStates = helper.getSceneLightStateDao().queryForAll();
        } catch (Exception e) {
            e.printStackTrace();
            sceneLightStates = new ArrayList<>();
        }

        return sceneLightStates;
    }

    public void truncateAccessPoints() {
        try {
            helper.getAccessPointDao().callBatchTasks(() -> {
                // Reads through getAccessPoints from inside the batch, so a failed read gives an
                // empty list and nothing is deleted.
                List<AccessPoint> accessPoints = getAccessPoints();

                for (AccessPoint current : accessPoints) {
                    // Deletes one row at a time instead of issuing a single bulk statement. Each
                    // delete still runs inside the surrounding batch.
                    helper.getAccessPointDao().delete(current);
                }

                return null;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateOrCreateAccessPoint(final AccessPoint accessPoint) {
        try {
            helper.getAccessPointDao().callBatchTasks(() -> {
                helper.getAccessPointDao().createOrUpdate(accessPoint);

                return null;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateOrCreateConnectedLight(final ConnectedLight connectedLight) {
        try {
            helper.getConnectedLightDao().callBatchTasks(() -> {
                helper.getConnectedLightDao().createOrUpdate(connectedLight);
                return null;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateOrCreateConnectedLightState(final ConnectedLightState connectedLightState) {
        try {
            helper.getConnectedLightStateDao().callBatchTasks(() -> {
                helper.getConnectedLightStateDao().createOrUpdate(connectedLightState);
                return null;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void truncateConnectedLights() {
        try {
            helper.getConnectedLightDao().callBatchTasks(() -> {
                List<ConnectedLight> connectedLights = getConnectedLights();

                for (ConnectedLight current : connectedLights) {
                    // Each light's state row is deleted before the light itself, so
                    // ConnectedLightState rows do not outlive their light. A null state is skipped
                    // and only the light row goes.
                    ConnectedLightState state = current.getState();
                    if (state != null) {
                        // This delete runs through the state DAO while the batch was opened on the
                        // light DAO.
                        helper.getConnectedLightStateDao().delete(state);
                    }
                    helper.getConnectedLightDao().delete(current);
                }

                return null;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<ConnectedLightState> getConnectedLightStates() {
        List<ConnectedLightState> connectedLightStates;

        try {
            connectedLightStates = helper.getConnectedLightStateDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            connectedLightStates = new ArrayList<>();
        }

        return connectedLightStates;
    }

    public void deleteConnectedLight(final ConnectedLight connectedLight) {
        try {
            helper.getConnectedLightDao().callBatchTasks(() -> {
                // Removes only the light row. Any ConnectedLightState it references stays, unlike
                // in truncateConnectedLights, so call deleteConnectedLightState as well to clear
                // it.
                helper.getConnectedLightDao().delete(connectedLight);

                return null;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteConnectedLightState(final ConnectedLightState connectedLightState) {
        try {
            helper.getConnectedLightStateDao().callBatchTasks(() -> {
                helper.getConnectedLightStateDao().delete(connectedLightState);

                return null;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<NFCTag> getNFCTags() {
        List<NFCTag> tags;

        try {
            // An empty list is returned on SQLException, the same fallback as the other list
            // getters.
            tags = helper.getNFCTagDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            tags = new ArrayList<>();
        }

        return tags;
    }
}
