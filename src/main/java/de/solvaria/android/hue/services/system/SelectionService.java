/*
 * Holds in memory what the user interface currently has selected: lights, scenes, rooms,
 * animations, alarms, an NFC tag and several page indexes, plus one copied light state. Most
 * fields are plain getters and setters. Only the room page and the selected room are backed by
 * SettingService: they are read lazily on the first get and written back on set. copyLightState
 * and pasteLightState share the copiedLightState buffer, so a paste does nothing until a copy has
 * run while a light was selected.
 */
package de.solvaria.android.hue.services.system;

import de.solvaria.android.hue.entities.IState;
import de.solvaria.android.hue.entities.impl.Alarm;
import de.solvaria.android.hue.entities.impl.Animation;
import de.solvaria.android.hue.entities.impl.ConnectedLight;
import de.solvaria.android.hue.entities.impl.NFCTag;
import de.solvaria.android.hue.entities.impl.Room;
import de.solvaria.android.hue.entities.impl.Scene;
import de.solvaria.android.hue.entities.impl.SceneLightState;
import de.solvaria.android.hue.entities.impl.Setting;
import de.solvaria.android.hue.services.room.RoomService;
import de.solvaria.android.hue.services.settings.SettingService;

/**
 * The SelectionService keeps state about the currently active parts of the ui
 * like selected light, selected nfc tag, selected scene etc
 */
public class SelectionService {

	/**
	 * The nfc tag which is currently selected
	 */
	private NFCTag nfcTag;

	/**
	 * state of the current selected light page
	 */
	private long selectedLightPage = 0;

	/**
	 * state of the current selected room page, loaded lazily from the settings
	 */
	private Integer selectedRoomPage = null;

	/**
	 * state of the current selected Page in the more tab
	 */
	private int selectedMorePage = 0;

	/**
	 * state of the current selected AnimationFrame page
	 */
	private int selectedAnimationFramePage = 0;

	/**
	 * The currently selected Scene
	 */
	private Scene selectedScene;

	/**
	 * The currently selected Room
	 */
	private Room selectedRoom;

	/**
	 * The currently selected Animation
	 */
	private Animation selectedAnimation;

	/**
	 * The currently selected light
	 */
	private ConnectedLight selectedLight;

	/**
	 * The currently selected SceneLightState
	 */
	private SceneLightState selectedSceneLightState;

	/**
	 * The currently selected Alarm
	 */
	private Alarm selectedAlarm;

	/**
	 * The light state which is currently copied
	 */
	private IState copiedLightState;

	/**
	 * Room page setting; it is fetched again from SettingService on every setSelectedRoomPage and
	 * on the first getSelectedRoomPage.
	 */
	private Setting roomPageSetting;

	/**
	 * Room ID setting; it is assigned only inside getSelectedRoom when no room is cached, so a
	 * setSelectedRoom before any get keeps the choice in memory without persisting it.
	 */
	private Setting roomIDSetting;

	private final SettingService settingService;

	private final RoomService roomService;

	public SelectionService(SettingService settingService, RoomService roomService) {
		this.settingService = settingService;
		this.roomService = roomService;
	}

	public NFCTag getNfcTag() {
		return this.nfcTag;
	}

	public void setNfcTag(NFCTag nfcTag) {
		this.nfcTag = nfcTag;
	}

	/**
	 * Copies the brightness, saturation, hue, colour loop and on flag into a new SceneLightState,
	 * so the buffer is an object separate from the source. It is skipped entirely when no light is
	 * selected, and any earlier copy is then kept.
	 */
	public void copyLightState(IState sourceState) {
		if (this.selectedLight != null) {
			this.copiedLightState = new SceneLightState();
			this.copiedLightState.setBrightness(sourceState.getBrightness());
			this.copiedLightState.setSaturation(sourceState.getSaturation());
			this.copiedLightState.setHue(sourceState.getHue());
			this.copiedLightState.setColorLoop(sourceState.getColorLoop());
			this.copiedLightState.setOn(sourceState.isOn());
		}
	}

	/**
	 * Writes the five buffered values onto the target. Without a prior copy this does nothing. The
	 * buffer is kept afterwards, so one copy can be pasted many times.
	 */
	public void pasteLightState(IState myTarget) {
		if (this.copiedLightState != null) {
			myTarget.setBrightness(this.copiedLightState.getBrightness());
			myTarget.setSaturation(this.copiedLightState.getSaturation());
			myTarget.setHue(this.copiedLightState.getHue());
			myTarget.setColorLoop(this.copiedLightState.getColorLoop());
			myTarget.setOn(this.copiedLightState.isOn());
		}
	}

	public long getSelectedLightPage() {
		return selectedLightPage;
	}

	public void setSelectedLightPage(long selectedLightPage) {
		this.selectedLightPage = selectedLightPage;
	}

	/**
	 * A null field means the page is not loaded yet. The first call reads the room page setting
	 * and caches it, and later calls return the cached value without touching settings.
	 */
	public int getSelectedRoomPage() {
		if (selectedRoomPage == null) {
			roomPageSetting = settingService.getRoomPageSetting();
			selectedRoomPage = roomPageSetting.getIntValue();
		}
		return selectedRoomPage;
	}

	/**
	 * Updates the cache and persists the value at once through updateOrCreateSetting, so each page
	 * change causes a settings write.
	 */
	public void setSelectedRoomPage(int selectedRoomPage) {
		this.selectedRoomPage = selectedRoomPage;
		roomPageSetting = settingService.getRoomPageSetting();
		roomPageSetting.setIntValue(selectedRoomPage);
		settingService.updateOrCreateSetting(roomPageSetting);
	}

	public int getSelectedMorePage() {
		return selectedMorePage;
	}

	public void setSelectedMorePage(int selectedMorePage) {
		this.selectedMorePage = selectedMorePage;
	}

	public Scene getSelectedScene() {
		return selectedScene;
	}

	public void setSelectedScene(Scene selectedScene) {
		this.selectedScene = selectedScene;
	}

	/**
	 * Lazily resolves the room from the ID stored in the room ID setting. If getRoomById yields
	 * null the field stays null, and the next call looks the room up again.
	 */
	public Room getSelectedRoom() {
		if (selectedRoom == null) {
			roomIDSetting = settingService.getRoomIDSetting();
			int oid = roomIDSetting.getIntValue();
			selectedRoom = roomService.getRoomById(oid);
		}
		return selectedRoom;
	}

	/**
	 * The field is always updated. Persisting is skipped for a null room, for a room without an
	 * oid, or while roomIDSetting has not yet been loaded by getSelectedRoom.
	 */
	public void setSelectedRoom(Room selectedRoom) {
		this.selectedRoom = selectedRoom;
		if (this.selectedRoom == null || roomIDSetting == null || this.selectedRoom.getOid() == null)
			return;

		// The long oid is cast to int to fit the integer setting; for example, oid 7 is stored as
		// 7.
		roomIDSetting.setIntValue((int) this.selectedRoom.getOid().longValue());
		settingService.updateOrCreateSetting(roomIDSetting);
	}

	public Animation getSelectedAnimation() {
		return selectedAnimation;
	}

	public void setSelectedAnimation(Animation selectedAnimation) {
		this.selectedAnimation = selectedAnimation;
	}

	public int getSelectedAnimationFramePage() {
		return selectedAnimationFramePage;
	}

	public void setSelectedAnimationFramePage(int selectedAnimationFramePage) {
		this.selectedAnimationFramePage = selectedAnimationFramePage;
	}

	public ConnectedLight getSelectedLight() {
		return selectedLight;
	}

	public void setSelectedLight(ConnectedLight selectedLight) {
		this.selectedLight = selectedLight;
	}

	public SceneLightState getSelectedSceneLightState() {
		return selectedSceneLightState;
	}

	public void setSelectedSceneLightState(SceneLightState selectedSceneLightState) {
		this.selectedSceneLightState = selectedSceneLightState;
	}

	public Alarm getSelectedAlarm() {
		return selectedAlarm;
	}

	public void setSelectedAlarm(Alarm selectedAlarm) {
		this.selectedAlarm = selectedAlarm;
	}

	public IState getCopiedLightState() {
		return copiedLightState;
	}
}
