package de.solvaria.android.hue.entities.impl;

import com.j256.ormlite.table.DatabaseTable;

import de.solvaria.android.hue.entities.AbstractState;

import java.io.Serializable;

/**
 * The current state of a connected light; all columns come from AbstractState.
 */
@DatabaseTable(tableName = "CONNECTED_LIGHT_STATE")
public class ConnectedLightState extends AbstractState implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * ORMLite builds states through this constructor when it reads rows.
	 */
	public ConnectedLightState() {
	}
}
