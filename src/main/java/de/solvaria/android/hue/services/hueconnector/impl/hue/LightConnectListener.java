/*
 * Receives results of SDK light updates and ignores all of them except errors. If it was built
 * with a bridge, light and state, an error resends the same state with a new listener whose count
 * is one higher. Starting from zero, listeners with counts 0 to 4 each resend once, and the one
 * with count 5 stops, so at most five resends follow.
 */
package de.solvaria.android.hue.services.hueconnector.impl.hue;

import android.util.Log;

import com.philips.lighting.hue.listener.PHLightListener;
import com.philips.lighting.model.PHBridge;
import com.philips.lighting.model.PHBridgeResource;
import com.philips.lighting.model.PHHueError;
import com.philips.lighting.model.PHLight;
import com.philips.lighting.model.PHLightState;

import java.util.List;
import java.util.Map;

public class LightConnectListener implements PHLightListener
{
	private static final String	TAG		= LightConnectListener.class.toString();
	private int				tries	= 0;
	private PHLight phLight;
	private PHLightState lightState;
	private PHBridge bridge;
	
	/**
	 * All fields stay null, so onError never retries.
	 */
	public LightConnectListener()
	{
	}
	
	public LightConnectListener(PHBridge bridge, PHLight phLight, PHLightState lightState, int tries)
	{
		this.phLight = phLight;
		this.lightState = lightState;
		this.tries = tries;
		this.bridge = bridge;
	}

	@Override
	public void onReceivingLightDetails(PHLight light)
	{
		
	}

	@Override
	public void onReceivingLights(List<PHBridgeResource> lights)
	{
		
	}

	@Override
	public void onSearchComplete()
	{
		
	}

	@Override
	public void onSuccess()
	{
		
	}

	@Override
	public void onError(int number, String message)
	{
		if(phLight != null && lightState != null && bridge != null && tries < 5)
		{
			Log.d(TAG, "try (" + tries + ") light " + phLight.getName() +  " again");
			bridge.updateLightState(phLight, lightState, new LightConnectListener(bridge, phLight, lightState, ++tries));
		}
	}

	@Override
	public void onStateUpdate(Map<String, String> successAttributes, List<PHHueError> errorAttributes)
	{
		
	}
}
