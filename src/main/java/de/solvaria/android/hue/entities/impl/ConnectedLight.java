package de.solvaria.android.hue.entities.impl;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import de.solvaria.android.hue.entities.AbstractEntity;

import java.io.Serializable;

/**
 * A light known to the app. The id is the light's id on its bridge or cloud, e.g. "3_001788AABBCC"
 * for Hue (bridge light id and bridge MAC), and is what rooms and states refer to.
 */
@DatabaseTable(tableName = "CONNECTED_LIGHT")
public class ConnectedLight extends AbstractEntity implements Serializable {

	/**
	 * The state field is serialised with the light, which is why ConnectedLightState is
	 * Serializable as well.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * RoomXLight stores this string id, not the entity's own key, so changing it loses the light's
	 * room links.
	 */
	@DatabaseField(columnName = "ID")
	private String id;

	@DatabaseField(columnName = "NAME")
	private String name;

	@DatabaseField(columnName = "MODEL_ID")
	private String modelId;

	@DatabaseField(columnName = "TYPE")
	private String type;

	// auto-create: the light is often saved before (or without) its state
	@DatabaseField(columnName = "STATE_ID", foreign = true, foreignAutoRefresh = true, foreignAutoCreate = true)
	private ConnectedLightState state;

	// temporary flag for editing a room, not persisted
	private boolean activatedForRoomTmp;

	public ConnectedLight() {
	}

	public ConnectedLight(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getModelId() {
		return modelId;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public ConnectedLightState getState() {
		return state;
	}

	public void setState(ConnectedLightState state) {
		this.state = state;
	}

	/**
	 * This flag is not a table column, but it is not transient, so Java serialisation still
	 * carries it.
	 */
	public boolean isActivatedForRoomTmp() {
		return activatedForRoomTmp;
	}

	public void setActivatedForRoomTmp(boolean activatedForRoomTmp) {
		this.activatedForRoomTmp = activatedForRoomTmp;
	}
}
