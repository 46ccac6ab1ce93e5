package com.philips.lighting.hue.sdk;

/**
 * Stand-in for the Hue SDK access point (com.philips.lighting.hue.sdk.PHAccessPoint): address,
 * MAC and whitelisted username of a bridge.
 */
public class PHAccessPoint
{
	private final String	mIpAddress;
	private final String	mMacAddress;
	private String			mUsername;

	public PHAccessPoint(String inIpAddress, String inUsername, String inMacAddress)
	{
		mIpAddress = inIpAddress;
		mUsername = inUsername;
		mMacAddress = inMacAddress;
	}

	public String getIpAddress()
	{
		return mIpAddress;
	}

	public String getMacAddress()
	{
		return mMacAddress;
	}

	public String getUsername()
	{
		return mUsername;
	}

	public void setUsername(String inUsername)
	{
		mUsername = inUsername;
	}
}
