/*
 * Callback interface with one argumentless method, usable as a lambda.
 */
package de.solvaria.android.hue.services.hueconnector;

public interface AccessPointsFoundListener {

    void onAccessPointsFound();

}
