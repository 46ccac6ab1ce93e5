package com.philips.lighting.model;

/**
 * Stand-in for the Hue SDK light state (com.philips.lighting.model.PHLightState). A field left
 * null is not sent and leaves the light's value as it is.
 */
public class PHLightState
{
	/**
	 * This stub keeps only these fields, unlike the SDK state, which also holds the x and y colour
	 * values.
	 */
	private Boolean								mOn;
	private Integer								mBrightness;
	private Integer								mHue;
	private Integer								mSaturation;
	private Integer								mCt;
	private Integer								mTransitionTime;
	private PHLight.PHLightColorMode			mColorMode;
	private PHLight.PHLightEffectMode			mEffectMode;
	private PHLight.PHLightAlertMode			mAlertMode;

	/**
	 * Copies every field that is set in the given state.
	 */
	void apply(PHLightState inState)
	{
		if (inState.mOn != null)
			mOn = inState.mOn;
		if (inState.mBrightness != null)
			mBrightness = inState.mBrightness;
		if (inState.mHue != null)
			mHue = inState.mHue;
		if (inState.mSaturation != null)
			mSaturation = inState.mSaturation;
		if (inState.mCt != null)
			mCt = inState.mCt;
		if (inState.mTransitionTime != null)
			mTransitionTime = inState.mTransitionTime;
		if (inState.mColorMode != null)
			mColorMode = inState.mColorMode;
		if (inState.mEffectMode != null)
			mEffectMode = inState.mEffectMode;
		if (inState.mAlertMode != null)
			mAlertMode = inState.mAlertMode;
	}

	public Boolean isOn()
	{
		return mOn;
	}

	public void setOn(Boolean inOn)
	{
		mOn = inOn;
	}

	public Integer getBrightness()
	{
		return mBrightness;
	}

	public void setBrightness(Integer inBrightness)
	{
		mBrightness = inBrightness;
	}

	public Integer getHue()
	{
		return mHue;
	}

	public void setHue(Integer inHue)
	{
		mHue = inHue;
	}

	public Integer getSaturation()
	{
		return mSaturation;
	}

	public void setSaturation(Integer inSaturation)
	{
		mSaturation = inSaturation;
	}

	public Integer getCt()
	{
		return mCt;
	}

	public void setCt(Integer inCt)
	{
		mCt = inCt;
	}

	public Integer getTransitionTime()
	{
		return mTransitionTime;
	}

	public void setTransitionTime(Integer inTransitionTime)
	{
		mTransitionTime = inTransitionTime;
	}

	public PHLight.PHLightColorMode getColorMode()
	{
		return mColorMode;
	}

	public void setColorMode(PHLight.PHLightColorMode inColorMode)
	{
		mColorMode = inColorMode;
	}

	public PHLight.PHLightEffectMode getEffectMode()
	{
		return mEffectMode;
	}

	public void setEffectMode(PHLight.PHLightEffectMode inEffectMode)
	{
		mEffectMode = inEffectMode;
	}

	public PHLight.PHLightAlertMode getAlertMode()
	{
		return mAlertMode;
	}

	public void setAlertMode(PHLight.PHLightAlertMode inAlertMode)
	{
		mAlertMode = inAlertMode;
	}
}
