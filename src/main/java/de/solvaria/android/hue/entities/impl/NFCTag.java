/*
 * Persisted mapping in NFC_TAG from a tag id to a label and a scene; the tag id comes only from
 * the constructor and cannot change afterwards.
 */
package de.solvaria.android.hue.entities.impl;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import de.solvaria.android.hue.entities.AbstractEntity;

/**
 * An NFC tag, by its uid, that starts a scene when touched.
 */
@DatabaseTable(tableName = "NFC_TAG")
public class NFCTag extends AbstractEntity {

	@DatabaseField(columnName = "TAG_ID")
	private String tagId;

	@DatabaseField(columnName = "LABEL")
	private String label;

	/**
	 * Stored as the scene's id; auto refresh loads the whole scene whenever the tag is read.
	 */
	@DatabaseField(columnName = "SCENE_ID", foreign = true, foreignAutoRefresh = true)
	private Scene scene;

	public NFCTag() {
	}

	public NFCTag(String tagId) {
		this.tagId = tagId;
	}

	public String getTagId() {
		return tagId;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Scene getScene() {
		return scene;
	}

	public void setScene(Scene scene) {
		this.scene = scene;
	}
}
