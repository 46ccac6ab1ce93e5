/*
 * Persisted room in the ROOM table with a label, a brightness and an off flag. It also has
 * collections that ORMLite fills from child tables whose ROOM_ID points here: light links, scenes
 * and animations. Light links load together with the room, while scenes and animations are queried
 * only when iterated.
 */
package de.solvaria.android.hue.entities.impl;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import de.solvaria.android.hue.entities.AbstractEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A group of lights with its scenes and animations.
 */
@DatabaseTable(tableName = "ROOM")
public class Room extends AbstractEntity {

	@DatabaseField(columnName = "LABEL")
	private String label;

	// 0..255 in practice
	@DatabaseField(columnName = "BRIGHTNESS_PERCENTAGE")
	private int brightnessPercentage;

	/**
	 * Stored apart from brightness, so a room marked off still keeps its last brightness value.
	 */
	@DatabaseField(columnName = "LIGHTS_SWITCHED_OFF")
	private boolean lightsSwitchedOff;

	/**
	 * Each entry holds a light's id string rather than the light itself.
	 */
	@ForeignCollectionField(eager = true, foreignFieldName = "room")
	private Collection<RoomXLight> roomLights = new ArrayList<>();

	// lazy, so scenes added after the room was loaded are seen too
	@ForeignCollectionField(eager = false, foreignFieldName = "room")
	private Collection<Scene> scenes = new ArrayList<>();

	/**
	 * Lazy like scenes, so it reads the database on each iteration.
	 */
	@ForeignCollectionField(eager = false, foreignFieldName = "room")
	private Collection<Animation> animations = new ArrayList<>();

	// only kept in memory, see Scene.widgetRoom
	private Collection<Scene> widgetScenes = new ArrayList<>();

	public Room() {
	}

	public Room(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public int getBrightnessPercentage() {
		return brightnessPercentage;
	}

	public void setBrightnessPercentage(int brightnessPercentage) {
		this.brightnessPercentage = brightnessPercentage;
	}

	public boolean isLightsSwitchedOff() {
		return lightsSwitchedOff;
	}

	public void setLightsSwitchedOff(boolean lightsSwitchedOff) {
		this.lightsSwitchedOff = lightsSwitchedOff;
	}

	public Collection<RoomXLight> getRoomLights() {
		return roomLights;
	}

	public Collection<Scene> getScenes() {
		return scenes;
	}

	public Collection<Animation> getAnimations() {
		return animations;
	}

	public Collection<Scene> getWidgetScenes() {
		return widgetScenes;
	}

	/**
	 * Keeps the given list itself, not a copy, so later changes to that list show in the room.
	 */
	public void setWidgetScenes(List<Scene> widgetScenes) {
		this.widgetScenes = widgetScenes;
	}
}
