package com.philips.lighting.model;

import com.philips.lighting.hue.sdk.SimulatedBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Hue SDK bridge cache (PHBridge.getResourceCache()). It is always up to date:
 * every read copies what the SimulatedBridge holds now, so changes to a returned light reach the
 * bridge only through PHBridge.updateLight / updateLightState.
 */
public class PHBridgeResourcesCache
{
	private final PHBridgeConfiguration	mBridgeConfiguration	= new PHBridgeConfiguration(SimulatedBridge.MAC_ADDRESS, SimulatedBridge.IP_ADDRESS);

	public PHBridgeConfiguration getBridgeConfiguration()
	{
		return mBridgeConfiguration;
	}

	public List<PHLight> getAllLights()
	{
		List<PHLight> lights = new ArrayList<>();
		for (PHLight light : SimulatedBridge.getLights())
		{
			lights.add(light.copy());
		}
		return lights;
	}
}
