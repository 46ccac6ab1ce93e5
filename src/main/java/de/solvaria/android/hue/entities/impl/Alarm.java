/*
 * Persisted alarm row in the ALARM table: a scene reference, an animation reference, a selector
 * between them, a time of day, an active flag and one flag per week day. Every setter stores its
 * value as given; nothing here checks the time range, requires any day to be set, or clears the
 * unused reference.
 */
package de.solvaria.android.hue.entities.impl;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import de.solvaria.android.hue.entities.AbstractEntity;

/**
 * A weekly alarm that starts a scene or, with animationSelect set, an animation at hour:minute on
 * the chosen week days.
 */
@DatabaseTable(tableName = "ALARM")
public class Alarm extends AbstractEntity {

	/**
	 * Only the scene's id is stored; auto refresh makes reading an alarm also query the scene, so
	 * getScene returns a filled object rather than one holding only its id.
	 */
	@DatabaseField(columnName = "SCENE_ID", foreign = true, foreignAutoRefresh = true)
	private Scene scene;

	/**
	 * Loaded the same way as scene; both may be set at once, and animationSelect decides which one
	 * the alarm plays.
	 */
	@DatabaseField(columnName = "ANIMATION_ID", foreign = true, foreignAutoRefresh = true)
	private Animation animation;

	@DatabaseField(columnName = "ANIMATION_SELECT")
	private boolean animationSelect;

	/**
	 * Hour and minute are plain ints with no range check, so any value a caller sets is saved.
	 */
	@DatabaseField(columnName = "HOUR")
	private int hour;

	@DatabaseField(columnName = "MINUTE")
	private int minute;

	/**
	 * Kept apart from the day flags, so switching an alarm off leaves its chosen days intact.
	 */
	@DatabaseField(columnName = "ACTIVE")
	private boolean active;

	/**
	 * Seven separate day columns rather than one mask; an alarm with all seven false is accepted.
	 */
	@DatabaseField(columnName = "MONDAY")
	private boolean monday;

	@DatabaseField(columnName = "TUESDAY")
	private boolean tuesday;

	@DatabaseField(columnName = "WEDNESDAY")
	private boolean wednesday;

	@DatabaseField(columnName = "THURSDAY")
	private boolean thursday;

	@DatabaseField(columnName = "FRIDAY")
	private boolean friday;

	@DatabaseField(columnName = "SATURDAY")
	private boolean saturday;

	@DatabaseField(columnName = "SUNDAY")
	private boolean sunday;

	public Alarm() {
	}

	public Scene getScene() {
		return scene;
	}

	public void setScene(Scene scene) {
		this.scene = scene;
	}

	public Animation getAnimation() {
		return animation;
	}

	public void setAnimation(Animation animation) {
		this.animation = animation;
	}

	public boolean isAnimationSelect() {
		return animationSelect;
	}

	public void setAnimationSelect(boolean animationSelect) {
		this.animationSelect = animationSelect;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isMonday() {
		return monday;
	}

	public void setMonday(boolean monday) {
		this.monday = monday;
	}

	public boolean isTuesday() {
		return tuesday;
	}

	public void setTuesday(boolean tuesday) {
		this.tuesday = tuesday;
	}

	public boolean isWednesday() {
		return wednesday;
	}

	public void setWednesday(boolean wednesday) {
		this.wednesday = wednesday;
	}

	public boolean isThursday() {
		return thursday;
	}

	public void setThursday(boolean thursday) {
		this.thursday = thursday;
	}

	public boolean isFriday() {
		return friday;
	}

	public void setFriday(boolean friday) {
		this.friday = friday;
	}

	public boolean isSaturday() {
		return saturday;
	}

	public void setSaturday(boolean saturday) {
		this.saturday = saturday;
	}

	public boolean isSunday() {
		return sunday;
	}

	public void setSunday(boolean sunday) {
		this.sunday = sunday;
	}
}
