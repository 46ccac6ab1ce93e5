package de.solvaria.android.hue.entities.impl;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import de.solvaria.android.hue.entities.AbstractState;

/**
 * The state one light takes in a scene.
 */
@DatabaseTable(tableName = "SCENE_LIGHT_STATE")
public class SceneLightState extends AbstractState {

	// auto-create: default scenes save their states before the scene itself
	@DatabaseField(columnName = "SCENE_ID", foreign = true, foreignAutoCreate = true)
	private Scene scene;

	public SceneLightState() {
	}

	public Scene getScene() {
		return scene;
	}

	/**
	 * Set the scene before saving the state; with auto-create, an unsaved scene is inserted along
	 * with it.
	 */
	public void setScene(Scene scene) {
		this.scene = scene;
	}
}
