/*
 * Checks the real display colour that the light calibration service derives from a light state,
 * for a colour model and for a model without colour. Each check builds a fresh state through
 * realColor and reads back the colour the service wrote into it.
 */
package de.solvaria.android.hue.services.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import de.solvaria.android.hue.TestSupport;
import de.solvaria.android.hue.entities.impl.ConnectedLight;
import de.solvaria.android.hue.entities.impl.ConnectedLightState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LightCalibrationServiceTest {

	/**
	 * Builds a light of the given model with a switched-on state of the given hue, saturation and
	 * brightness. It resets the services, lets their calibration service fill in the state's real
	 * colour and returns that colour as an Android colour int.
	 */
	private static int realColor(final String inModelId, final int inHue, final int inSaturation, final int inBrightness) {
		final ConnectedLight light = new ConnectedLight("1_001788AABBCC", "Lamp");
		light.setModelId(inModelId);
		final ConnectedLightState state = new ConnectedLightState();
		state.setOn(true);
		state.setHue(inHue);
		state.setSaturation(inSaturation);
		state.setBrightness(inBrightness);
		TestSupport.reset().getLightCalibrationService().generateRealColors(state, light);
		return state.getRealColor();
	}

	@Test
	public void aColourLightShowsRedAtFullSaturationAndDarkerWhenDimmed() {
		// Hue 0 at full saturation and brightness must come out with red stronger than green and
		// blue.
		final int red = realColor("LLC011", 0, 255, 255);
		assertTrue(Color.red(red) > Color.green(red) && Color.red(red) > Color.blue(red));
		// The same hue at brightness 60 instead of 255 must give a weaker red channel.
		final int dimmed = realColor("LLC011", 0, 255, 60);
		assertTrue(Color.red(dimmed) < Color.red(red));
	}

	@Test
	public void aLightWithoutColourShowsWhiteScaledByBrightness() {
		// For the model without colour, red and blue must be equal, and brightness 128 must scale
		// them strictly between 0 and 255.
		final int white = realColor("LWB004", 0, 255, 128);
		assertEquals(Color.red(white), Color.blue(white));
		assertTrue(Color.red(white) < 255 && Color.red(white) > 0);
	}
}
