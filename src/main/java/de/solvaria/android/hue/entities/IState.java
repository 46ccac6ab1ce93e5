/*
 * Declares a light's readable and writable state: hue, saturation, brightness, colour temperature
 * and its mode, two derived colours, colour-loop and alert effects, and an ignore flag. Light id
 * and temperature have getters only, while the two derived colours have setters only.
 */
package de.solvaria.android.hue.entities;

public interface IState {

	Integer getHue();

	void setHue(Integer hue);

	Integer getBrightness();

	void setBrightness(Integer brightness);

	Integer getSaturation();

	void setSaturation(Integer saturation);
	
	void setTemperatureMode(boolean temperatureMode);

	void setRealColorWithoutBrightness(Integer realColorWithoutBrightness);

	void setRealColorWithoutSaturation(Integer realColorWithoutSaturation);

	boolean isOn();

	void setOn(boolean isOn);

	String getLightId();

	int getRealColor();

	void setRealColor(Integer realColor);

	String getColorLoop();

	void setColorLoop(String colorLoop);

	String getAlertEffect();

	void setAlertEffect(String alertEffect);

	boolean isIgnore();

	void setIgnore(boolean ignore);
	
	boolean isTemperatureMode();
	
	Integer getTemperature();

	boolean getTemperatureMode();

}
