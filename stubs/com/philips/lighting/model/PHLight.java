package com.philips.lighting.model;

/**
 * Stand-in for the Hue SDK light (com.philips.lighting.model.PHLight): id, name, model, type and
 * last known state of one light on a bridge.
 */
public class PHLight extends PHBridgeResource
{
	public enum PHLightType
	{
		/**
		 * The SDK's light types also include ON_OFF_LIGHT, which this stub lacks.
		 */
		CT_COLOR_LIGHT, COLOR_LIGHT, DIM_LIGHT
	}

	public enum PHLightColorMode
	{
		/**
		 * This stub lacks the SDK's xy colour mode.
		 */
		COLORMODE_CT, COLORMODE_HUE_SATURATION
	}

	public enum PHLightEffectMode
	{
		EFFECT_NONE, EFFECT_COLORLOOP
	}

	public enum PHLightAlertMode
	{
		ALERT_NONE, ALERT_SELECT
	}

	private final String		mIdentifier;
	private String				mName;
	private final String		mModelNumber;
	private final PHLightType	mLightType;
	private final PHLightState	mLastKnownLightState;

	public PHLight(String inIdentifier, String inName, String inModelNumber, PHLightType inLightType, PHLightState inLastKnownLightState)
	{
		mIdentifier = inIdentifier;
		mName = inName;
		mModelNumber = inModelNumber;
		mLightType = inLightType;
		mLastKnownLightState = inLastKnownLightState;
	}

	PHLight copy()
	{
		PHLightState state = new PHLightState();
		state.apply(mLastKnownLightState);
		return new PHLight(mIdentifier, mName, mModelNumber, mLightType, state);
	}

	public String getIdentifier()
	{
		return mIdentifier;
	}

	public String getName()
	{
		return mName;
	}

	public void setName(String inName)
	{
		mName = inName;
	}

	public String getModelNumber()
	{
		return mModelNumber;
	}

	public PHLightType getLightType()
	{
		return mLightType;
	}

	public PHLightState getLastKnownLightState()
	{
		return mLastKnownLightState;
	}
}
