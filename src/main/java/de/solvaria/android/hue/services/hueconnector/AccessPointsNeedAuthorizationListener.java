/*
 * Single no-argument callback; as a functional interface it fits a lambda.
 */
package de.solvaria.android.hue.services.hueconnector;

public interface AccessPointsNeedAuthorizationListener {

    void onAuthorizationChecked();

}
