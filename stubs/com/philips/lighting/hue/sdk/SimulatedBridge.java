package com.philips.lighting.hue.sdk;

import com.philips.lighting.model.PHLight;
import com.philips.lighting.model.PHLightState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Not a Hue SDK class: the one simulated Hue bridge on this machine that the SDK stand-in talks
 * to, in memory and static per process. It holds the lights and the whitelist. Tests read and add
 * lights here and call reset() between tests.
 */
public final class SimulatedBridge
{
	public static final String					IP_ADDRESS	= "127.0.0.1";
	public static final String					MAC_ADDRESS	= "001788AABBCC";

	private static final List<PHLight>			sLights		= new ArrayList<>();
	/** username -> device name it was created for */
	private static final Map<String, String>	sWhitelist	= new HashMap<>();

	static
	{
		reset();
	}

	private SimulatedBridge()
	{
	}

	/**
	 * Back to three lights "1".."3" (CT_COLOR_LIGHT, COLOR_LIGHT, DIM_LIGHT), all on, and an empty
	 * whitelist.
	 */
	public static synchronized void reset()
	{
		sLights.clear();
		sWhitelist.clear();
		addLight("Hue Lamp 1", "LCT001", PHLight.PHLightType.CT_COLOR_LIGHT);
		addLight("LivingColors 1", "LLC001", PHLight.PHLightType.COLOR_LIGHT);
		addLight("Hue Lux 1", "LWB004", PHLight.PHLightType.DIM_LIGHT);
	}

	/**
	 * Adds a light that is on at full brightness with the next free id, and returns it.
	 */
	public static synchronized PHLight addLight(String inName, String inModelNumber, PHLight.PHLightType inLightType)
	{
		PHLightState state = new PHLightState();
		state.setOn(true);
		state.setBrightness(254);
		state.setHue(0);
		state.setSaturation(0);
		state.setCt(369);
		state.setTransitionTime(4);
		state.setColorMode(PHLight.PHLightType.DIM_LIGHT.equals(inLightType) ? null : PHLight.PHLightColorMode.COLORMODE_HUE_SATURATION);
		state.setEffectMode(PHLight.PHLightEffectMode.EFFECT_NONE);
		state.setAlertMode(PHLight.PHLightAlertMode.ALERT_NONE);
		PHLight light = new PHLight(String.valueOf(sLights.size() + 1), inName, inModelNumber, inLightType, state);
		sLights.add(light);
		return light;
	}

	/**
	 * The bridge's own lights (not copies); changes to them are what the bridge holds.
	 */
	public static synchronized List<PHLight> getLights()
	{
		return new ArrayList<>(sLights);
	}

	/** The light with this id, or null. */
	public static synchronized PHLight getLight(String inIdentifier)
	{
		for (PHLight light : sLights)
		{
			if (light.getIdentifier().equals(inIdentifier))
			{
				return light;
			}
		}
		return null;
	}

	/**
	 * Whitelists a new username for the device name, as pressing the link button does, and returns
	 * it.
	 */
	public static synchronized String createUser(String inDeviceName)
	{
		String username = UUID.randomUUID().toString().replace("-", "");
		sWhitelist.put(username, inDeviceName);
		return username;
	}

	public static synchronized boolean isWhitelisted(String inUsername)
	{
		return sWhitelist.containsKey(inUsername);
	}

	/** The device name the username was created for, or null if the bridge does not know it. */
	public static synchronized String getDeviceName(String inUsername)
	{
		return sWhitelist.get(inUsername);
	}
}
