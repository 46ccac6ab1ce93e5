package de.solvaria.android.hue.entities.impl;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import de.solvaria.android.hue.entities.AbstractEntity;
import de.solvaria.android.hue.entities.ILightSet;
import de.solvaria.android.hue.entities.IState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A named set of light states for a room. With an animation set, the scene is one step (frame) of
 * that animation.
 */
@DatabaseTable(tableName = "SCENE")
public class Scene extends AbstractEntity implements ILightSet {

	@DatabaseField(columnName = "LABEL")
	private String label;

	/**
	 * Only the room's id is filled in when a scene is read; there is no auto-refresh.
	 */
	@DatabaseField(columnName = "ROOM_ID", foreign = true)
	private Room room;

	// only kept in memory: no upgrade step adds a column for it, and nothing reads it back
	private Room widgetRoom;

	/**
	 * Null for a plain room scene; when set, the scene is a step of that animation, ordered by its
	 * OID.
	 */
	@DatabaseField(columnName = "ANIMATION_ID", foreign = true)
	private Animation animation;

	// comma separated colours, "" for none
	@DatabaseField(columnName = "CACHED_COLORS")
	private String cachedColors;

	/**
	 * Defaults to 1 for a new scene; unlike Animation.frameDuration it cannot be null.
	 */
	@DatabaseField(columnName = "DURATION")
	private int duration = 1;

	// ordered, because callers pick states by index
	@ForeignCollectionField(eager = true, foreignFieldName = "scene", orderColumnName = "OID")
	private Collection<SceneLightState> sceneLightStates = new ArrayList<>();

	public Scene() {
	}

	public Scene(String label) {
		this.label = label;
	}

	@Override
	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @return a new list of the states that are switched on, in the order of the scene's states
	 */
	@Override
	public List<IState> getSwitchedOnLights() {
		List<IState> states = new ArrayList<>();
		for (SceneLightState state : sceneLightStates) {
			if (state.isOn()) {
				states.add(state);
			}
		}
		return states;
	}

	/**
	 * The live collection, ordered by OID; getSceneLightStateList gives a copy.
	 */
	public Collection<SceneLightState> getSceneLightStates() {
		return sceneLightStates;
	}

	/**
	 * @return a copy; changes to the scene's states do not show in it
	 */
	public List<SceneLightState> getSceneLightStateList() {
		return new ArrayList<>(sceneLightStates);
	}

	public Room getRoom() {
		return room;
	}

	public void setRoom(Room room) {
		this.room = room;
	}

	public Room getWidgetRoom() {
		return widgetRoom;
	}

	public void setWidgetRoom(Room widgetRoom) {
		this.widgetRoom = widgetRoom;
	}

	public Animation getAnimation() {
		return animation;
	}

	public void setAnimation(Animation animation) {
		this.animation = animation;
	}

	public int[] getCachedColors() {
		return toColorArray(cachedColors);
	}

	public void setCachedColors(int[] cachedColors) {
		this.cachedColors = toColorString(cachedColors);
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * Joins colours with commas, e.g. {1, -2} gives "1,-2"; null stays null.
	 */
	static String toColorString(int[] colors) {
		if (colors == null) {
			return null;
		}
		// An empty array gives "", which toColorArray reads back as an empty array, not null.
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < colors.length; i++) {
			if (i > 0) {
				result.append(',');
			}
			result.append(colors[i]);
		}
		return result.toString();
	}

	/**
	 * Reverse of toColorString; "" gives an empty array, null stays null.
	 */
	static int[] toColorArray(String colors) {
		if (colors == null) {
			return null;
		}
		// Needed because "".split(",") gives one empty part, which parseInt would reject.
		if (colors.isEmpty()) {
			return new int[0];
		}
		String[] parts = colors.split(",");
		int[] result = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			// A part that is not a whole number throws NumberFormatException; nothing here catches
			// it.
			result[i] = Integer.parseInt(parts[i]);
		}
		return result;
	}
}
