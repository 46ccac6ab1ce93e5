package com.philips.lighting.model;

/**
 * Stand-in for the Hue SDK bridge configuration (PHBridgeResourcesCache.getBridgeConfiguration()):
 * the bridge's MAC and IP address.
 */
public class PHBridgeConfiguration
{
	private final String	mMacAddress;
	private final String	mIpAddress;

	PHBridgeConfiguration(String inMacAddress, String inIpAddress)
	{
		mMacAddress = inMacAddress;
		mIpAddress = inIpAddress;
	}

	public String getMacAddress()
	{
		return mMacAddress;
	}

	public String getIpAddress()
	{
		return mIpAddress;
	}
}
