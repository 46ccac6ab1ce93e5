/*
 * Manages rooms of lights: keeps a lazily loaded in-memory list of rooms backed by
 * DatabaseManager, saves each room together with its light links and scenes, and forwards
 * room-wide light commands to LightService for the lights linked to a room. Most commands go
 * through getConnectedLightsForRoom, which turns a room's stored RoomXLight rows into connected
 * lights. Room membership edits use a per-light activatedForRoomTmp flag:
 * markConnectedLightsActivtedInRoom sets it from the room's links, and updateAllLightStatesForRoom
 * turns the flags back into added or removed links and scene light states before saving. Some
 * operations hand their work to AsyncTask subclasses run on the thread pool.
 */
package de.solvaria.android.hue.services.room;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.entities.impl.Alarm;
import de.solvaria.android.hue.entities.impl.Animation;
import de.solvaria.android.hue.entities.impl.ConnectedLight;
import de.solvaria.android.hue.entities.impl.ConnectedLightState;
import de.solvaria.android.hue.entities.impl.Room;
import de.solvaria.android.hue.entities.impl.RoomXLight;
import de.solvaria.android.hue.entities.impl.Scene;
import de.solvaria.android.hue.repositories.DatabaseManager;
import de.solvaria.android.hue.services.alarm.AlarmService;
import de.solvaria.android.hue.services.animation.AnimationService;
import de.solvaria.android.hue.services.light.FadeSpeed;
import de.solvaria.android.hue.services.light.LightService;
import de.solvaria.android.hue.services.light.LightTypeOptionsService;
import de.solvaria.android.hue.services.room.async.AsyncRoomSaver;
import de.solvaria.android.hue.services.scene.SceneService;
import de.solvaria.android.hue.services.system.ToastService;
import de.solvaria.android.hue.viewmodel.BaseDrawerActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class RoomService {

	/**
	 * Threshold for validateCountOfLightsForRoom: up to 7 lights flagged for a room pass silently,
	 * while 8 or more trigger the slow-reaction warning toast.
	 */
	private static final int COUNT_OF_NON_CRITICAL_LIGHTS = 7;
	private final Context context;
	private final LightTypeOptionsService lightTypeOptionsService;
	private final LightService lightService;
	private final ToastService toastService;
	private final SceneService sceneService;
	private final DatabaseManager databaseManager;
	private final AnimationService animationService;
	private final AlarmService alarmService;

	/**
	 * Cache of all rooms; null means not yet loaded, so the next getRooms call reads the database.
	 * updateOrCreateRoom and deleteRoom edit this list in place to keep it in step with the
	 * database.
	 */
	private List<Room> rooms;
	/**
	 * True while a save started through the asynchronous path of updateAllLightStatesForRoom is
	 * pending; the synchronous path or setSavingRoom clears it.
	 */
	private boolean isSavingRoom = false;

	private static final String TAG = RoomService.class.toString();

	public RoomService(Context context, LightTypeOptionsService lightTypeOptionsService, LightService lightService, ToastService toastService,
			DatabaseManager databaseManager, SceneService sceneService, AnimationService animationService, AlarmService alarmService) {
		this.lightTypeOptionsService = lightTypeOptionsService;
		this.lightService = lightService;
		this.toastService = toastService;
		this.sceneService = sceneService;
		this.databaseManager = databaseManager;
		this.animationService = animationService;
		this.context = context;
		this.alarmService = alarmService;

		Log.d(TAG, "RoomService created");
	}

	/**
	 * Dropping the reference makes the next getRooms call reload from the database instead of
	 * returning the cached list.
	 */
	public void clearRoomCache() {
		rooms = null;
	}

	public List<RoomXLight> getRoomXLights() {
		return databaseManager.getRoomXLights();
	}

	public void alertRoom(Room room) {
		if (room == null) {
			Log.e(TAG, "failed to alertRoom, because room is null");
		} else {
			lightService.startAlertForLights(getConnectedLightsForRoom(room));
			Log.d(TAG, "Room " + room.getLabel() + " alerted");
		}
	}

	public void colorLoopRoom(Room room) {

		if (room == null) {
			Log.e(TAG, "failed to alertRoom, because room is null");
		} else {
			lightService.startColorLoopForLights(getConnectedLightsForRoom(room));
			Log.d(TAG, "Room " + room.getLabel() + " set to colorloop");
		}
	}

	/**
	 * With async false the work runs on the calling thread; with async true an
	 * AsyncSetPercentageUpdater repeats this call with async false on the thread pool, so the null
	 * check and clamping then happen in the background.
	 */
	public void setPercentageToRoom(Room room, int percentage, FadeSpeed fadeSpeed, boolean async, boolean reconnect) {

		if (async == false) {

			if (room == null) {
				Log.e(TAG, "failed to alertRoom, because room is null");
			} else {

				// The value is clamped to 0..255 before it is stored on the room and sent to the
				// lights, e.g. 300 becomes 255 and -5 becomes 0.
				if (percentage > 255) {
					percentage = 255;
				}

				if (percentage < 0) {
					percentage = 0;
				}

				room.setBrightnessPercentage(percentage);
				lightService.setLightsToBrightnessPercentage(getConnectedLightsForRoom(room), percentage, fadeSpeed, reconnect);
				Log.d(TAG, "Room " + room.getLabel() + " set to percentage " + percentage);
			}
		} else {
			new AsyncSetPercentageUpdater(this, percentage, fadeSpeed, reconnect).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, room);
		}
	}

	/**
	 * Derives the room's brightness from the current light states: the integer average brightness
	 * of only the lights that are on, or 0 if none are on. For example, lights on at 101 and 200
	 * plus one light off give (101 + 200) / 2 = 150.
	 */
	public void refreshRoom(Room room) {
		if (room == null) {
			Log.e(TAG, "Failed to refresh Room, because room is null");
		} else {
			int countLightsOn = 0;
			int sumPercentage = 0;

			List<ConnectedLight> connectedLights = getConnectedLightsForRoom(room);
			for (ConnectedLight connectedLight : connectedLights) {
				ConnectedLightState state = connectedLight.getState();
				if (state.isOn()) {
					sumPercentage = sumPercentage + connectedLight.getState().getBrightness();
					countLightsOn++;
				}
			}

			if (countLightsOn == 0) {
				room.setBrightnessPercentage(0);
			} else {
				room.setBrightnessPercentage(sumPercentage / countLightsOn);
			}

		}
	}

	/**
	 * Unlike setPercentageToRoom this always runs on the calling thread and clamps to 0..100, e.g.
	 * 150 becomes 100; randomize, noDbUpdate and reconnect go to LightService unchanged.
	 */
	public void setPercentageToRoomRandomizeColors(Room room, int percentage, FadeSpeed fadeSpeed, int randomize, boolean noDbUpdate,
			boolean reconnect) {

		if (room == null) {
			Log.e(TAG, "failed to alertRoom, because room is null");
		} else {

			if (percentage > 100) {
				percentage = 100;
			}

			if (percentage < 0) {
				percentage = 0;
			}

			room.setBrightnessPercentage(percentage);
			lightService.setLightsToBrightnessPercentageRandomizeColors(getConnectedLightsForRoom(room), percentage, fadeSpeed, randomize,
					noDbUpdate, reconnect);
			Log.d(TAG, "Room " + room.getLabel() + " set to percentage " + percentage);
		}
	}

	public void setLightsToMaxInRoom(Room room, FadeSpeed fadeSpeed) {

		if (room == null) {
			Log.e(TAG, "failed to alertRoom, because room is null");
		} else {
			lightService.setLightsToMax(getConnectedLightsForRoom(room), fadeSpeed);
			Log.d(TAG, "Room " + room.getLabel() + " set to max");
		}
	}

	/**
	 * Delegates with -1 as the custom transition time so both forms share the null check and the
	 * switched-off flag update.
	 */
	public void switchLightsOffInRoom(Room room, FadeSpeed fadeSpeed) {
		switchLightsOffInRoom(room, fadeSpeed, -1);
	}

	public void switchLightsOffInRoom(Room room, FadeSpeed fadeSpeed, int customTransitionTime) {

		if (room == null) {
			Log.e(TAG, "failed to alertRoom, because room is null");
		} else {
			lightService.switchLightsOff(getConnectedLightsForRoom(room), fadeSpeed, customTransitionTime);
			Log.d(TAG, "Room " + room.getLabel() + " switched off");
			// The flag is set after the command is sent and is what toggleLightsInRoom reads to
			// pick the next direction.
			room.setLightsSwitchedOff(true);
		}
	}

	public void switchLightsOnInRoom(Room room, FadeSpeed fadeSpeed) {

		if (room == null) {
			Log.e(TAG, "failed to alertRoom, because room is null");
		} else {
			lightService.switchLightsOn(getConnectedLightsForRoom(room), fadeSpeed);
			Log.d(TAG, "Room " + room.getLabel() + " switched on");
			room.setLightsSwitchedOff(false);
		}
	}

	/**
	 * Picks the direction from the room's lightsSwitchedOff flag, which switchLightsOnInRoom and
	 * switchLightsOffInRoom keep updated, and uses FadeSpeed.ROOM_SWITCH_OFF for both directions.
	 */
	public void toggleLightsInRoom(Room room) {
		if (room != null) {
			if (room.isLightsSwitchedOff()) {
				switchLightsOnInRoom(room, FadeSpeed.ROOM_SWITCH_OFF);
			} else {
				switchLightsOffInRoom(room, FadeSpeed.ROOM_SWITCH_OFF);
			}
		} else {
			Log.w(TAG, "toogleLightsInRoom called with null room");
		}
	}

	/**
	 * Linear search over the cached room list, loading it first if needed; returns null when no
	 * room has the given oid.
	 */
	public Room getRoomById(long oid) {
		for (Room room : getRooms()) {
			if (oid == room.getOid()) {
				return room;
			}
		}
		Log.w(TAG, "no room found by id: " + oid);
		return null;
	}

	/**
	 * Returns true as soon as one linked light supports hue colors; a null room or a room without
	 * such a light yields false.
	 */
	public boolean roomHasHues(Room room) {
		boolean containsHue = false;
		if (room != null) {
			List<ConnectedLight> connectedLightsForRoom = getConnectedLightsForRoom(room);

			for (ConnectedLight light : connectedLightsForRoom) {
				if (lightTypeOptionsService.checkLightCanUseHueColors(light)) {
					containsHue = true;
					break;
				}
			}
		} else {
			Log.e(TAG, "failed to roomHasHues, because room is null");
		}
		return containsHue;
	}

	/**
	 * Same scan as roomHasHues but tests checkLightCanUseColorAllColors; false for a null room or
	 * when no light matches.
	 */
	public boolean roomHasLivingColors(Room room) {
		boolean containsLivingColors = false;
		if (room != null) {
			List<ConnectedLight> connectedLightsForRoom = getConnectedLightsForRoom(room);

			for (ConnectedLight light : connectedLightsForRoom) {
				if (lightTypeOptionsService.checkLightCanUseColorAllColors(light)) {
					containsLivingColors = true;
					break;
				}
			}
		} else {
			Log.e(TAG, "failed to roomHasLivingColors, because room is null");
		}
		return containsLivingColors;
	}

	/**
	 * Links every light LightService currently reports to the room, adding each RoomXLight to the
	 * room's collection and saving it at once; each call appends one link per connected light
	 * whatever the room already holds.
	 */
	public void addAllConnectedLightsToRoom(Room room) {
		if (room == null) {
			Log.e(TAG, "failed to addAllConnectedLightsToRoom, because room is null");
		} else {
			List<ConnectedLight> connectedLights = lightService.getConnectedLights();
			if (connectedLights != null) {
				for (ConnectedLight connectedLight : connectedLights) {
					RoomXLight roomXLight = new RoomXLight(connectedLight.getId(), room);
					room.getRoomLights().add(roomXLight);
					updateOrCreateRoomXLight(roomXLight);
				}
			}
		}

	}

	/**
	 * Collects alarms that target the room, either through an animation or through a scene. A null
	 * room is logged but does not end the method early.
	 */
	public List<Alarm> getAlarmsForRoom(Room room) {
		if (room == null) {
			Log.e(TAG, "failed to get alarms for room. Room is null");
		}

		List<Alarm> alarmsForRoom = new ArrayList<Alarm>();

		List<Alarm> alarms = alarmService.getAlarms();
		for (Alarm alarm : alarms) {
			if (alarm.isAnimationSelect()) {
				Animation animation = alarm.getAnimation();
				if (animation != null) {
					// Animation alarms are matched on the animation reloaded by oid through
					// AnimationService, and the room is taken from that copy; scene alarms use the
					// scene's room directly.
					Animation completeAnimation = animationService.getAnimationById(animation.getOid());
					Room alarmRoom = completeAnimation.getRoom();
					if (alarmRoom.equals(room)) {
						alarmsForRoom.add(alarm);
					}
				}
			} else {
				Scene scene = alarm.getScene();
				if (scene != null) {
					Room alarmRoom = scene.getRoom();
					// Scenes without a room are skipped.
					if (alarmRoom != null) {
						if (alarmRoom.equals(room)) {
							alarmsForRoom.add(alarm);
						}
					}
				}
			}
		}
		return alarmsForRoom;
	}

	/**
	 * Reads the room's link rows from the database rather than from room.getRoomLights(), and
	 * resolves each connected light id through LightService; ids with no current connected light
	 * are dropped. Always returns a new list, which is empty for a null room or missing rows, so
	 * callers can iterate without null checks.
	 */
	public List<ConnectedLight> getConnectedLightsForRoom(Room room) {
		List<ConnectedLight> byRoom = new ArrayList<>();

		if (room == null) {
			Log.e(TAG, "failed to get connected lights for room, because room is null");
		} else {
			List<RoomXLight> lightsForRoom = databaseManager.getRoomXLightsForRoom(room);
			if (lightsForRoom != null) {
				for (RoomXLight roomXLight : lightsForRoom) {
					ConnectedLight connectedLight = lightService.getConnectedLightById(roomXLight.getConnectedLightID());
					if (connectedLight != null) {
						byRoom.add(connectedLight);
					}
				}
			} else {
				Log.e(TAG, "failed to getConnectedLightsForRoom, because room is null");
			}
		}
		return byRoom;
	}

	/**
	 * Counts the lights whose activatedForRoomTmp flag is set; for example, 8 flagged lights
	 * exceed the limit of 7 and show the warning, while 7 do not.
	 */
	public void validateCountOfLightsForRoom() {
		List<ConnectedLight> connectedLights = lightService.getConnectedLights();

		int countOfLights = 0;
		for (ConnectedLight connectedLight : connectedLights) {
			if (connectedLight.isActivatedForRoomTmp()) {
				countOfLights = countOfLights + 1;
			}
		}

		if (countOfLights > COUNT_OF_NON_CRITICAL_LIGHTS) {
			toastService.taostMessage(context.getResources().getString(R.string.text_slow_light_reaction_warning));
		}
	}

	/**
	 * Rebuilds the activatedForRoomTmp flags of the given lights from the room's own links: each
	 * flag is cleared first, then set if any RoomXLight of the room carries the light's id.
	 * validateCountOfLightsForRoom and updateAllLightStatesForRoom read these flags later.
	 */
	public void markConnectedLightsActivtedInRoom(List<ConnectedLight> connectedLights, Room room) {
		if (room == null) {
			Log.e(TAG, "failed to markConnectedLightsActivtedInRoom, because room is null");
		} else if (connectedLights == null) {
			Log.e(TAG, "failed to markConnectedLightsActivtedInRoom, because lights is null");
		} else {

			// Iterates a copy of the room's link collection, so the room's own collection is not
			// touched here.
			List<RoomXLight> roomXLights = new ArrayList<RoomXLight>(room.getRoomLights());
			for (ConnectedLight connectedLight : connectedLights) {
				// set not activted
				connectedLight.setActivatedForRoomTmp(false);
				// set activated for selected room lights
				if (room != null && roomXLights != null && !roomXLights.isEmpty()) {

					for (RoomXLight roomXLight : roomXLights) {
						if (roomXLight.getConnectedLightID() != null && roomXLight.getConnectedLightID().equals(connectedLight.getId())) {
							connectedLight.setActivatedForRoomTmp(true);
						}
					}
				}
			}
		}
	}

	/**
	 * Loads from the database only on first use or after clearRoomCache or setRooms(null); later
	 * calls return the same list object, which this class changes in place.
	 */
	public List<Room> getRooms() {
		if (rooms == null) {
			rooms = databaseManager.getRooms();
		}
		return rooms;
	}

	public void setRooms(List<Room> rooms) {
		this.rooms = rooms;
	}

	/**
	 * The room is saved first, then its links, scenes and widget scenes are pointed back at it and
	 * saved, and finally it is added to the cache if no equal room is already there.
	 */
	public void updateOrCreateRoom(Room room) {

		if (room == null) {
			Log.e(TAG, "failed to updateOrCreateRoom, because room is null");
		} else {
			// save room
			databaseManager.updateOrCreateRoom(room);

			// update depended objects
			Collection<RoomXLight> roomLights = room.getRoomLights();
			// Each dependent gets its room reference set before it is saved, so the stored
			// reference points at the room that was just saved.
			for (RoomXLight roomLight : roomLights) {
				roomLight.setRoom(room);
				updateOrCreateRoomXLight(roomLight);
			}

			Collection<Scene> scenes = room.getScenes();
			for (Scene scene : scenes) {
				scene.setRoom(room);
				sceneService.updateOrCreateScene(scene);
			}

			Collection<Scene> widgetScenes = room.getWidgetScenes();
			for (Scene widgetScene : widgetScenes) {
				widgetScene.setWidgetRoom(room);
				sceneService.updateOrCreateScene(widgetScene);
			}

			// contains uses equals, so a room that is already cached is not added twice; getRooms
			// loads the cache first if it was cleared.
			if (getRooms().contains(room) == false) {
				getRooms().add(room);
			}
		}
	}

	private void updateOrCreateRoomXLight(RoomXLight roomXLight) {
		if (roomXLight == null) {
			Log.e(TAG, "failed to updateOrCreateRoomXLight, because roomXLight is null");
		} else {
			databaseManager.updateOrCreateRoomXLight(roomXLight);
		}
	}

	/**
	 * Dependents go first: link rows are deleted from the database, scenes are deleted and taken
	 * out of the room's collection, and animations are taken out and deleted. Only then is the
	 * room deleted and dropped from the cache.
	 */
	public void deleteRoom(Room room) {
		if (room == null) {
			Log.e(TAG, "failed to deleteRoom, because  room is null");
		} else {
			// delete dependant objects
			Collection<RoomXLight> roomLights = room.getRoomLights();
			// The links stay in room.getRoomLights(); only their database rows are deleted.
			for (RoomXLight roomXLight : roomLights) {
				deleteRoomXLight(roomXLight);
			}

			Collection<Scene> scenes = room.getScenes();
			Iterator<Scene> iterator = scenes.iterator();
			while (iterator.hasNext()) {
				Scene scene = iterator.next();
				sceneService.deleteScene(scene);
				// Removing through the iterator empties the collection during iteration without a
				// ConcurrentModificationException.
				iterator.remove();
			}

			Collection<Animation> animations = room.getAnimations();
			for (Iterator<Animation> animationIter = animations.iterator(); animationIter.hasNext();) {
				Animation animation = animationIter.next();
				// Here the animation leaves the collection before AnimationService deletes it, the
				// reverse order of the scene loop.
				animationIter.remove();
				animationService.deleteAnimation(animation);
			}

			// delete room
			databaseManager.deleteRoom(room);

			getRooms().remove(room);
		}

	}

	// adds or removes the room entities for a light depending on whether it is activated for the room
	private void updateLightStateForRoom(ConnectedLight connectedLight, Room room) {
		if (room == null) {
			Log.e(TAG, "failed to updateLightStateForRoom, because  room is null");
		} else if (connectedLight == null) {
			Log.e(TAG, "failed to updateLightStateForRoom, because  light is null");
		} else {

			if (connectedLight.isActivatedForRoomTmp()) {

				// light selected for room
				RoomXLight roomLight = findRoomLightForConnectedLight(room, connectedLight);
				// A new link is only added to the room's collection here; it gets saved when
				// updateAllLightStatesForRoom later calls updateOrCreateRoom.
				if (roomLight == null) {
					// light is definitly added
					room.getRoomLights().add(new RoomXLight(connectedLight.getId(), room));
					// now we have to add it to each scene
					addLightForScenes(connectedLight, room);
				}

			} else {
				// light removed from room
				RoomXLight roomLight = findRoomLightForConnectedLight(room, connectedLight);
				// A removed link is deleted from the database right away, because the later
				// updateOrCreateRoom saves only the links still in the collection.
				if (roomLight != null) {
					// light is definitly removed
					room.getRoomLights().remove(roomLight);
					deleteRoomXLight(roomLight);
					// now we have to remove it from each scene
					removeLightFromScenes(connectedLight, room);
				}
			}
		}
	}

	/**
	 * Synchronous path: applies every connected light's activatedForRoomTmp flag to the room,
	 * saves the room with its links and scenes, clears isSavingRoom, hides the progress dialog and
	 * shows the saved message. Asynchronous path: sets isSavingRoom and starts an AsyncRoomSaver
	 * on the thread pool with the room, the enter class and the activity.
	 */
	public void updateAllLightStatesForRoom(Room room, boolean async, Class<?> enterClass, BaseDrawerActivity activity) {

		if (async == false) {
			if (room == null) {
				Log.e(TAG, "failed to updateAllLightStatesForRoom, because room is null");
			} else {
				List<ConnectedLight> connectedLights = lightService.getConnectedLights();
				for (ConnectedLight connectedLight : connectedLights) {
					updateLightStateForRoom(connectedLight, room);
				}
				updateOrCreateRoom(room);
				isSavingRoom = false;
				toastService.hideProgressDialog();
				toastService.taostMessage(context.getString(R.string.label_room_saved));
			}
		} else {
			// The flag is set before the task starts, so isSavingRoom() reports true at once.
			isSavingRoom = true;
			new AsyncRoomSaver(this, enterClass, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, room);
		}
	}

	// add the new modified light to all scenes
	private void addLightForScenes(ConnectedLight connectedLight, Room room) {
		// Each scene of the room gets a light state for the new light through SceneService; a room
		// whose scene collection is null only logs a warning.
		if (room == null) {
			Log.e(TAG, "failed to addLightForScenes, because room is null");
		} else if (connectedLight == null) {
			Log.e(TAG, "failed to addLightForScenes, because connectedLight is null");
		} else if (room.getScenes() != null) {
			Collection<Scene> scenes = room.getScenes();

			for (Scene scene : scenes) {
				// add light to scene
				sceneService.addLightStateForScene(connectedLight, scene);
			}
		} else {
			Log.w(TAG, "no scenes available for room");
		}
	}

	// remove the light from all scenes
	private void removeLightFromScenes(ConnectedLight connectedLight, Room room) {

		// Mirrors addLightForScenes: every scene of the room drops its state for the light, and a
		// null scene collection only logs a warning.
		if (room == null) {
			Log.e(TAG, "failed to removeLightFromScenes, because room is null");
		} else if (connectedLight == null) {
			Log.e(TAG, "failed to removeLightFromScenes, because connectedLight is null");
		} else if (room.getScenes() != null) {
			Collection<Scene> scenes = room.getScenes();

			for (Scene scene : scenes) {
				sceneService.removeLightStateFromScene(connectedLight, scene);
			}
		} else {
			Log.w(TAG, "no scenes available for room");
		}
	}

	private void deleteRoomXLight(RoomXLight roomXLight) {
		if (roomXLight == null) {
			Log.e(TAG, "failed to deleteRoomXLight, because roomXLight is null");
		} else {
			databaseManager.deleteRoomXLight(roomXLight);
		}
	}

	/**
	 * Matches by connected light id using equals; links with a null id are skipped, and null is
	 * returned when nothing matches or either argument is null.
	 */
	private RoomXLight findRoomLightForConnectedLight(Room room, ConnectedLight connectedLight) {
		if (room == null) {
			Log.e(TAG, "failed to findRoomLightForConnectedLight, because room is null");
		} else if (connectedLight != null) {
			Collection<RoomXLight> roomLights = room.getRoomLights();

			for (RoomXLight roomXLight : roomLights) {
				if (roomXLight.getConnectedLightID() != null && roomXLight.getConnectedLightID().equals(connectedLight.getId())) {
					return roomXLight;
				}
			}
		} else {
			Log.e(TAG, "failed to findRoomLightForConnectedLight, because light is null");
		}
		return null;
	}

	/**
	 * Saves the room through updateOrCreateRoom on the thread pool via AsyncRoomLightUpdater; the
	 * caller returns before the save finishes, and the null check happens here rather than in the
	 * task.
	 */
	public void updateRoomAllLightsAsync(Room room) {
		if (room == null) {
			Log.e(TAG, "failed to updateRoomAllLightsAsync, because room is null");
		} else {
			new AsyncRoomLightUpdater(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, room);
		}
	}

	public boolean isSavingRoom() {
		return isSavingRoom;
	}

	/**
	 * Lets other code change the saving flag, which within this class only
	 * updateAllLightStatesForRoom sets and clears.
	 */
	public void setSavingRoom(boolean isSavingRoom) {
		this.isSavingRoom = isSavingRoom;
	}
}
