/*
 * Persisted description of one light system, mapped by ORMLite to the ACCESS_POINT table. Type and
 * label are fixed by the constructor and have no setters, while IP address, MAC address and user
 * name are filled in later through setters. The checked field carries no annotation and is never
 * stored.
 */
package de.solvaria.android.hue.entities.impl;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import de.solvaria.android.hue.entities.AbstractEntity;
import de.solvaria.android.hue.services.hueconnector.AccessPointType;

/**
 * A light system the app connects to: a Hue bridge or the LIFX cloud.
 */
@DatabaseTable(tableName = "ACCESS_POINT")
public class AccessPoint extends AbstractEntity {

	/**
	 * An enum column; ORMLite by default stores the constant's name, so renaming an
	 * AccessPointType constant affects rows already saved.
	 */
	@DatabaseField(columnName = "TYPE")
	private AccessPointType type;

	@DatabaseField(columnName = "LABEL")
	private String label;

	@DatabaseField(columnName = "IP_ADDRESS")
	private String ipAddress;

	@DatabaseField(columnName = "MAC_ADDRESS")
	private String macAddress;

	@DatabaseField(columnName = "USER_NAME")
	private String userName;

	// switch state in the setup list, not persisted
	private boolean checked;

	/**
	 * ORMLite builds objects through this no-argument constructor when it reads rows.
	 */
	public AccessPoint() {
	}

	public AccessPoint(AccessPointType type, String label) {
		this.type = type;
		this.label = label;
	}

	public AccessPointType getType() {
		return type;
	}

	public String getLabel() {
		return label;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
