package com.philips.lighting.hue.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Hue SDK notification manager (PHHueSDK.getNotificationManager()): holds the
 * PHSDKListeners the SDK calls back.
 */
public class PHNotificationManager
{
	private final List<PHSDKListener>	mListeners	= new ArrayList<>();

	public void registerSDKListener(PHSDKListener inListener)
	{
		mListeners.add(inListener);
	}

	/** A copy, so a listener may register another while being called. */
	List<PHSDKListener> getSDKListeners()
	{
		return new ArrayList<>(mListeners);
	}
}
