package com.philips.lighting.hue.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Hue SDK bridge search (PHHueSDK.getSDKService(1)). Every search method finds the
 * SimulatedBridge; results go to PHSDKListener.onAccessPointsFound, a search with every method off
 * reports error 1157.
 */
public class PHBridgeSearchManager
{
	private final PHNotificationManager	mNotificationManager;

	PHBridgeSearchManager(PHNotificationManager inNotificationManager)
	{
		mNotificationManager = inNotificationManager;
	}

	public void search(boolean inUpnp, boolean inPortal)
	{
		search(inUpnp, inPortal, false);
	}

	public void search(boolean inUpnp, boolean inPortal, boolean inIpScan)
	{
		List<PHAccessPoint> accessPoints = new ArrayList<>();
		if (inUpnp || inPortal || inIpScan)
		{
			accessPoints.add(new PHAccessPoint(SimulatedBridge.IP_ADDRESS, null, SimulatedBridge.MAC_ADDRESS));
		}
		for (PHSDKListener listener : mNotificationManager.getSDKListeners())
		{
			if (accessPoints.isEmpty())
			{
				listener.onError(1157, "No bridge found");
			}
			else
			{
				listener.onAccessPointsFound(accessPoints);
			}
		}
	}
}
