package de.solvaria.android.hue.entities.impl;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import de.solvaria.android.hue.entities.AbstractEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A sequence of scenes (steps) played one after another.
 */
@DatabaseTable(tableName = "ANIMATION")
public class Animation extends AbstractEntity {

	@DatabaseField(columnName = "LABEL")
	private String label;

	/**
	 * Without auto-refresh, only the room's id is filled in when the animation is read.
	 */
	@DatabaseField(columnName = "ROOM_ID", foreign = true)
	private Room room;

	@DatabaseField(columnName = "ANIMATION_LOOP")
	private boolean loop;

	/**
	 * Defaults to 1 for a new animation; as an Integer it can also hold null, unlike
	 * Scene.duration.
	 */
	@DatabaseField(columnName = "FRAME_DURATION")
	private Integer frameDuration = 1;

	// comma separated colours, see Scene
	@DatabaseField(columnName = "CACHED_COLORS")
	private String cachedColors;

	// ordered, because steps are played and navigated by position; level 2 loads the steps' states
	@ForeignCollectionField(eager = true, maxEagerLevel = 2, foreignFieldName = "animation", orderColumnName = "OID")
	private Collection<Scene> animationSteps = new ArrayList<>();

	// unsaved edits on the steps screen, not persisted
	private boolean madeChanges;

	public Animation() {
	}

	public Animation(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Room getRoom() {
		return room;
	}

	public void setRoom(Room room) {
		this.room = room;
	}

	public boolean isLoop() {
		return loop;
	}

	public void setLoop(boolean loop) {
		this.loop = loop;
	}

	public Integer getFrameDuration() {
		return frameDuration;
	}

	public void setFrameDuration(Integer frameDuration) {
		this.frameDuration = frameDuration;
	}

	/**
	 * Null when no colours are cached, and an empty array for "".
	 */
	public int[] getCachedColors() {
		return Scene.toColorArray(cachedColors);
	}

	public void setCachedColors(int[] cachedColors) {
		this.cachedColors = Scene.toColorString(cachedColors);
	}

	/**
	 * The live collection, in step order; getAnimationStepList gives a copy.
	 */
	public Collection<Scene> getAnimationSteps() {
		return animationSteps;
	}

	/**
	 * @return a copy; changes to the animation's steps do not show in it
	 */
	public List<Scene> getAnimationStepList() {
		return new ArrayList<>(animationSteps);
	}

	public boolean isMadeChanges() {
		return madeChanges;
	}

	public void setMadeChanges(boolean madeChanges) {
		this.madeChanges = madeChanges;
	}
}
