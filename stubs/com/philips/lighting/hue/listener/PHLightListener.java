package com.philips.lighting.hue.listener;

import com.philips.lighting.model.PHBridgeResource;
import com.philips.lighting.model.PHHueError;
import com.philips.lighting.model.PHLight;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Hue SDK light request callback (com.philips.lighting.hue.listener.PHLightListener).
 */
public interface PHLightListener
{
	void onReceivingLightDetails(PHLight light);

	void onReceivingLights(List<PHBridgeResource> lights);

	void onSearchComplete();

	void onSuccess();

	void onError(int code, String message);

	void onStateUpdate(Map<String, String> successAttributes, List<PHHueError> errorAttributes);
}
