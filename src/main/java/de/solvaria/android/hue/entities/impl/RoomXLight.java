/*
 * Join row in ROOM_LIGHT pairing one room with one light; ORMLite stores only the room's id in
 * ROOM_ID.
 */
package de.solvaria.android.hue.entities.impl;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import de.solvaria.android.hue.entities.AbstractEntity;

/**
 * Links a light, by its id string, to a room.
 */
@DatabaseTable(tableName = "ROOM_LIGHT")
public class RoomXLight extends AbstractEntity {

	/**
	 * A plain string column, not a foreign key: it matches ConnectedLight's id value, e.g.
	 * "3_001788AABBCC".
	 */
	@DatabaseField(columnName = "CONNECTED_LIGHT_ID")
	private String connectedLightID;

	@DatabaseField(columnName = "ROOM_ID", foreign = true)
	private Room room;

	public RoomXLight() {
	}

	public RoomXLight(String connectedLightID, Room room) {
		this.connectedLightID = connectedLightID;
		this.room = room;
	}

	public String getConnectedLightID() {
		return connectedLightID;
	}

	public void setRoom(Room room) {
		this.room = room;
	}
}
