/*
 * Callback for a bridge that has stopped responding.
 */
package de.solvaria.android.hue.services.hueconnector.impl.hue;

public interface BridgeRespondListener
{
	public void onBridgeNotResponding();
}
