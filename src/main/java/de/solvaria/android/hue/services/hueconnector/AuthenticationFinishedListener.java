/*
 * Single-method listener without arguments or result, usable as a lambda.
 */
package de.solvaria.android.hue.services.hueconnector;

public interface AuthenticationFinishedListener {

  void onAuthenticationFinished();

}
