package com.philips.lighting.hue.sdk;

import com.philips.lighting.model.PHBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Philips Hue SDK entry point (com.philips.lighting.hue.sdk.PHHueSDK). It talks to
 * the one SimulatedBridge on this machine. Callbacks come at once, on the caller's thread.
 */
public class PHHueSDK
{
	/** getSDKService argument for the bridge search manager. */
	public static final byte				SEARCH_BRIDGE				= 1;

	private final PHNotificationManager		mNotificationManager		= new PHNotificationManager();
	private final PHBridgeSearchManager		mSearchManager				= new PHBridgeSearchManager(mNotificationManager);
	private final List<PHAccessPoint>		mAccessPointsFound			= new ArrayList<>();
	private final List<PHAccessPoint>		mDisconnectedAccessPoints	= new ArrayList<>();
	private final List<PHBridge>			mBridges					= new ArrayList<>();
	private String							mDeviceName;

	/**
	 * Each call gives a new SDK object; what the bridge knows (lights, whitelist) lives in
	 * SimulatedBridge.
	 */
	public static PHHueSDK create()
	{
		return new PHHueSDK();
	}

	public void setDeviceName(String inDeviceName)
	{
		mDeviceName = inDeviceName;
	}

	public PHNotificationManager getNotificationManager()
	{
		return mNotificationManager;
	}

	public List<PHAccessPoint> getAccessPointsFound()
	{
		return mAccessPointsFound;
	}

	public List<PHAccessPoint> getDisconnectedAccessPoint()
	{
		return mDisconnectedAccessPoints;
	}

	public List<PHBridge> getAllBridges()
	{
		return mBridges;
	}

	public Object getSDKService(byte inService)
	{
		return inService == SEARCH_BRIDGE ? mSearchManager : null;
	}

	public boolean isAccessPointConnected(PHAccessPoint inAccessPoint)
	{
		for (PHBridge bridge : mBridges)
		{
			if (bridge.getResourceCache().getBridgeConfiguration().getIpAddress().equals(inAccessPoint.getIpAddress()))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * A username the bridge knows connects; none or an unknown one asks for push-link
	 * authentication. No bridge at the address gives error 46.
	 */
	public void connect(PHAccessPoint inAccessPoint)
	{
		if (!SimulatedBridge.IP_ADDRESS.equals(inAccessPoint.getIpAddress()))
		{
			bridgeNotResponding();
		}
		else if (inAccessPoint.getUsername() != null && SimulatedBridge.isWhitelisted(inAccessPoint.getUsername()))
		{
			bridgeConnected(inAccessPoint.getUsername());
		}
		else
		{
			for (PHSDKListener listener : mNotificationManager.getSDKListeners())
			{
				listener.onAuthenticationRequired(inAccessPoint);
			}
		}
	}

	/**
	 * The link button counts as pressed: the bridge whitelists a new username for the device name.
	 */
	public void startPushlinkAuthentication(PHAccessPoint inAccessPoint)
	{
		if (!SimulatedBridge.IP_ADDRESS.equals(inAccessPoint.getIpAddress()))
		{
			bridgeNotResponding();
		}
		else
		{
			bridgeConnected(SimulatedBridge.createUser(mDeviceName));
		}
	}

	private void bridgeConnected(String inUsername)
	{
		if (mBridges.isEmpty())
		{
			mBridges.add(new PHBridge());
		}
		for (PHSDKListener listener : mNotificationManager.getSDKListeners())
		{
			listener.onBridgeConnected(mBridges.get(0), inUsername);
		}
	}

	private void bridgeNotResponding()
	{
		for (PHSDKListener listener : mNotificationManager.getSDKListeners())
		{
			listener.onError(46, "Bridge not responding");
		}
	}
}
