package com.philips.lighting.model;

import com.philips.lighting.hue.listener.PHLightListener;
import com.philips.lighting.hue.sdk.SimulatedBridge;

/**
 * Stand-in for the Hue SDK connected bridge (com.philips.lighting.model.PHBridge). Requests go to
 * the SimulatedBridge at once and the listener is called on the caller's thread.
 */
public class PHBridge
{
	private final PHBridgeResourcesCache	mResourceCache	= new PHBridgeResourcesCache();

	public PHBridgeResourcesCache getResourceCache()
	{
		return mResourceCache;
	}

	/**
	 * Applies the fields set in the state to the light's last known state on the bridge.
	 */
	public void updateLightState(PHLight inLight, PHLightState inLightState, PHLightListener inListener)
	{
		PHLight bridgeLight = SimulatedBridge.getLight(inLight.getIdentifier());
		if (bridgeLight == null)
		{
			error(inLight, inListener);
			return;
		}
		bridgeLight.getLastKnownLightState().apply(inLightState);
		if (inListener != null)
		{
			inListener.onSuccess();
		}
	}

	/**
	 * Sends the light's name to the bridge.
	 */
	public void updateLight(PHLight inLight, PHLightListener inListener)
	{
		PHLight bridgeLight = SimulatedBridge.getLight(inLight.getIdentifier());
		if (bridgeLight == null)
		{
			error(inLight, inListener);
			return;
		}
		bridgeLight.setName(inLight.getName());
		if (inListener != null)
		{
			inListener.onSuccess();
		}
	}

	private void error(PHLight inLight, PHLightListener inListener)
	{
		if (inListener != null)
		{
			inListener.onError(3, "resource, /lights/" + inLight.getIdentifier() + ", not available");
		}
	}
}
