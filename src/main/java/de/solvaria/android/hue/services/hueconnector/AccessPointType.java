/*
 * Kinds of light system an access point can belong to.
 */
package de.solvaria.android.hue.services.hueconnector;

public enum AccessPointType {
    HUE, LIFX
}
