/*
 * Persisted setting row in SETTING. Each row holds both a boolean and an int, so one type serves
 * flags and numbers alike, and the key is set only through the constructor with no getter here.
 */
package de.solvaria.android.hue.entities.impl;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import de.solvaria.android.hue.entities.AbstractEntity;

/**
 * A stored app setting, found by its key; holds a boolean and an int value.
 */
@DatabaseTable(tableName = "SETTING")
public class Setting extends AbstractEntity {

	@DatabaseField(columnName = "KEY")
	private String key;

	@DatabaseField(columnName = "BOOLEAN_VALUE")
	private boolean booleanValue;

	@DatabaseField(columnName = "INT_VALUE")
	private int intValue;

	public Setting() {
	}

	/**
	 * Both values are always stored, so a flag-only setting still saves its int, e.g. 0.
	 */
	public Setting(String key, boolean booleanValue, int intValue) {
		this.key = key;
		this.booleanValue = booleanValue;
		this.intValue = intValue;
	}

	public boolean isBooleanValue() {
		return booleanValue;
	}

	public void setBooleanValue(boolean booleanValue) {
		this.booleanValue = booleanValue;
	}

	public int getIntValue() {
		return intValue;
	}

	public void setIntValue(int intValue) {
		this.intValue = intValue;
	}
}
