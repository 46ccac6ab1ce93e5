/*
 * Persisted configuration of one home screen widget in the WIDGET table: the widget id, a room id
 * and four scene ids, all stored as plain numbers rather than foreign references.
 */
package de.solvaria.android.hue.entities.impl;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import de.solvaria.android.hue.entities.AbstractEntity;

/**
 * A home screen widget: its room and the ids of the scenes on its four buttons.
 */
@DatabaseTable(tableName = "WIDGET")
public class Widget extends AbstractEntity {

	/**
	 * The id Android assigns to the placed app widget instance.
	 */
	@DatabaseField(columnName = "APP_WIDGET_ID")
	private int appWidgetId;

	/**
	 * A plain long, not a foreign key, so reading a widget never loads the room and deleting the
	 * room does not change this value.
	 */
	@DatabaseField(columnName = "ROOM_ID")
	private long roomId;

	/**
	 * One column per button; a slot never set keeps the long default 0.
	 */
	@DatabaseField(columnName = "SCENE_ID_1")
	private long sceneId1;

	@DatabaseField(columnName = "SCENE_ID_2")
	private long sceneId2;

	@DatabaseField(columnName = "SCENE_ID_3")
	private long sceneId3;

	@DatabaseField(columnName = "SCENE_ID_4")
	private long sceneId4;

	public Widget() {
	}

	public int getAppWidgetId() {
		return appWidgetId;
	}

	public void setAppWidgetId(int appWidgetId) {
		this.appWidgetId = appWidgetId;
	}

	public long getRoomId() {
		return roomId;
	}

	public void setRoomId(long roomId) {
		this.roomId = roomId;
	}

	public long getSceneId1() {
		return sceneId1;
	}

	public void setSceneId1(long sceneId1) {
		this.sceneId1 = sceneId1;
	}

	public long getSceneId2() {
		return sceneId2;
	}

	public void setSceneId2(long sceneId2) {
		this.sceneId2 = sceneId2;
	}

	public long getSceneId3() {
		return sceneId3;
	}

	public void setSceneId3(long sceneId3) {
		this.sceneId3 = sceneId3;
	}

	public long getSceneId4() {
		return sceneId4;
	}

	public void setSceneId4(long sceneId4) {
		this.sceneId4 = sceneId4;
	}
}
