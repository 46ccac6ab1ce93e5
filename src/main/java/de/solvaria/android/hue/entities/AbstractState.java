/*
 * Holds one light's state: colour, hue, saturation, brightness, colour temperature, on/off,
 * effects and an ignore flag, keyed by its light id. It is the shared base for state entities.
 * ORMLite stores the annotated fields as columns. realColorWithoutBrightness,
 * realColorWithoutSaturation and fadeDuration stay in memory only. Jackson skips unknown JSON
 * properties when reading it. Some getters replace a null field with a default and store it, so a
 * read can change the object. Equality comes from the inherited OID.
 */
package de.solvaria.android.hue.entities;

import com.j256.ormlite.field.DatabaseField;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Parent for all state-holding entities (temporary and persistent).
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AbstractState extends AbstractEntity implements IState {

	@DatabaseField(columnName = "REAL_COLOR")
	private Integer realColor = 0;
	
	/**
	 * Not a column, so an instance loaded from the database has null here until it is set; the
	 * getter then reports 0.
	 */
	private Integer realColorWithoutBrightness;
	
	private Integer realColorWithoutSaturation;

	/**
	 * Not persisted, so every new instance starts at 4; the setter may store null, and the getter
	 * returns that unchanged.
	 */
	private Integer fadeDuration = 4;

	@DatabaseField(columnName = "HUE")
	private Integer hue = 0;

	@DatabaseField(columnName = "SATURATION")
	private Integer saturation = 255;

	@DatabaseField(columnName = "BRIGHTNESS")
	private Integer brightness = 255;
	
	@DatabaseField(columnName = "TEMPERATURE")
	private Integer temperature = 500;

	@DatabaseField(columnName = "ON_STATE")
	private boolean on = true;
	
	@DatabaseField(columnName = "IGNORE")
	private boolean ignore = false;
	
	@DatabaseField(columnName = "TEMPERATURE_MODE")
	private boolean temperatureMode = false;

	/**
	 * Stored exactly as given, but its getter reports an empty string as "none"; null still comes
	 * back as null.
	 */
	@DatabaseField(columnName = "COLOR_LOOP")
	private String colorLoop = "none";

	@DatabaseField(columnName = "ALERT_EFFECT")
	private String alertEffect = "none";

	@DatabaseField(columnName = "LIGHT_ID")
	private String lightId;

	@Override
	public Integer getHue() {
		return hue;
	}

	@Override
	public void setHue(Integer hue) {
		this.hue = hue;
	}

	@Override
	public Integer getSaturation() {
		// A null saturation becomes 255 and is written back, so every later read also sees 255.
		if (saturation == null) {
			saturation = 255;
		}
		return saturation;
	}

	@Override
	public void setSaturation(Integer saturation) {
		this.saturation = saturation;
	}
	
	/**
	 * Returns a primitive int, so a null field is turned into 0 and stored first to avoid unboxing
	 * null.
	 */
	public int getRealColorWithoutBrightness() {
		if (realColorWithoutBrightness == null) {
			realColorWithoutBrightness = 0;
		}
		return realColorWithoutBrightness;
	}

	@Override
	public void setRealColorWithoutBrightness(Integer realColorWithoutBrightness) {
		if (this.realColorWithoutBrightness == null) {
			this.realColorWithoutBrightness = 0;
		}
		this.realColorWithoutBrightness = realColorWithoutBrightness;
	}

	public int getRealColorWithoutSaturation() {
		if (realColorWithoutSaturation == null) {
			realColorWithoutSaturation = 0;
		}
		return realColorWithoutSaturation;
	}

	@Override
	public void setRealColorWithoutSaturation(Integer realColorWithoutSaturation) {
		this.realColorWithoutSaturation = realColorWithoutSaturation;
	}

	@Override
	public Integer getBrightness() {
		if (brightness == null) {
			brightness = 255;
		}
		return brightness;
	}

	@Override
	public void setBrightness(Integer brightness) {
		this.brightness = brightness;
	}

	@Override
	public boolean isOn() {
		return on;
	}

	@Override
	public void setOn(boolean on) {
		this.on = on;
	}

	@Override
	public String getLightId() {
		return lightId;
	}

	public void setLightId(String lightId) {
		this.lightId = lightId;
	}
	
	/**
	 * Unboxes realColor to int; unlike saturation or brightness, no default is applied here.
	 */
	@Override
	public int getRealColor() {
		return realColor;
	}

	@Override
	public void setRealColor(Integer realColor) {
		this.realColor = realColor;
	}

	@Override
	public String getColorLoop() {
		// Only the empty string maps to "none"; any other value, including null, is returned as it
		// is.
		return "".equals(colorLoop) ? "none" : colorLoop;
	}

	@Override
	public void setColorLoop(String colorLoop) {
		this.colorLoop = colorLoop;
	}
	
	@Override
	public String getAlertEffect() {
		return "".equals(alertEffect) ? "none" : alertEffect;
	}

	@Override
	public void setAlertEffect(String alertEffect) {
		this.alertEffect = alertEffect;
	}

	public Integer getFadeDuration() {
		return fadeDuration;
	}

	public void setFadeDuration(Integer transitiontime) {
		this.fadeDuration = transitiontime;
	}
	
	@Override
	public String toString() {
		// Leaves out temperature, temperatureMode, ignore and both derived colours.
		return "AbstractState [realColor=" + realColor + ", fadeDuration=" + fadeDuration + ", hue=" + hue + ", saturation="
				+ saturation + ", brightness=" + brightness + ", on=" + on + ", colorLoop=" + colorLoop
				+ ", alertEffect=" + alertEffect + ", lightId=" + lightId + "]";
	}
	
	@Override
	public boolean isIgnore() {
		return ignore;
	}

	@Override
	public void setIgnore(boolean ignore) {
		this.ignore = ignore;
	}

	@Override
	public boolean isTemperatureMode() {
		return temperatureMode;
	}
	
	@Override
	public Integer getTemperature() {
		// A null temperature becomes 500 and is stored before returning.
		if (temperature == null) {
			temperature = 500;
		}
		return temperature;
	}

	public void setTemperature(Integer temperature) {
		this.temperature = temperature;
	}
	
	/**
	 * Reads the same field as isTemperatureMode, since IState declares both names.
	 */
	@Override
	public boolean getTemperatureMode() {
		return temperatureMode;
	}

	@Override
	public void setTemperatureMode(boolean temperatureMode) {
		this.temperatureMode = temperatureMode;
	}
}
