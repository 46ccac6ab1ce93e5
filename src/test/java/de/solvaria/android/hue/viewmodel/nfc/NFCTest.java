/*
 * Follows one unregistered NFC tag through the screens. The first scan, without premium, leads to
 * the upgrade screen; after a paid purchase the second scan opens the tags screen with its name
 * dialog and then the select screen, whose chosen scene is handed back by hand; the third scan
 * applies that scene on the simulated bridge. held builds the scan intent each time, and lights
 * prints the states of bridge lights 1 to 3 as one string for the final comparison.
 */
package de.solvaria.android.hue.viewmodel.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import billing.AppStore;
import com.philips.lighting.hue.sdk.SimulatedBridge;
import com.philips.lighting.model.PHLightState;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.Screens;
import de.solvaria.android.hue.TestSupport;
import de.solvaria.android.hue.viewmodel.more.upgrade.UpgradeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NFCTest {

	/** The intent of a tag with the id 4,17,34 held to the phone. */
	private static Intent held() throws Exception {
		// Tag.createMockTag is not part of the public SDK, so it is reached by reflection, with
		// the id bytes, no technologies, no extras and a service handle of 0.
		final Tag tag = (Tag) Tag.class.getMethod("createMockTag", byte[].class, int[].class, Bundle[].class, long.class)
				.invoke(null, new byte[] {4, 17, 34}, new int[0], new Bundle[0], 0L);
		// Addressed to NFCAvtivity by class name so Screens.start runs that activity.
		return new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).setClassName(RuntimeEnvironment.getApplication(), NFCAvtivity.class.getName())
				.putExtra(NfcAdapter.EXTRA_TAG, tag);
	}

	/** The bridge's lights; the scene "Sea" gives them hue 39000, 41860 and white at 210. */
	private static String lights() {
		String states = "";
		for (String id : new String[] {"1", "2", "3"}) {
			final PHLightState state = SimulatedBridge.getLight(id).getLastKnownLightState();
			// Each light gives "id:on/hue/saturation/brightness" and a space, so one string
			// comparison shows every difference at once.
			states += id + ":" + state.isOn() + "/" + state.getHue() + "/" + state.getSaturation() + "/" + state.getBrightness() + " ";
		}
		return states;
	}

	@Test
	public void unknownTagIsRegisteredThroughTheScreensAndThenAppliesItsScene() throws Exception {
		TestSupport.reset();
		Screens.install();
		// Without premium, the scan's activity passes on to the upgrade screen.
		final Activity upgrade = Screens.follow(Screens.start(held()));
		assertTrue(upgrade instanceof UpgradeActivity);
		AppStore.setPaidForTests(true);
		upgrade.findViewById(R.id.upgradeButton).performClick();

		// With premium on, the unknown tag leads to the tags screen, which asks for a name.
		final Activity tags = Screens.follow(Screens.start(held()));
		final Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editText)).setText("Bedside");
		dialog.findViewById(R.id.okButton).performClick();
		final Activity select = Screens.follow(tags);
		View row = Screens.find(select.getWindow().getDecorView(), "Sea");
		// Climbs from the scene's text view to the RecyclerView's direct child, the row that takes
		// the click.
		while (!(row.getParent() instanceof RecyclerView)) {
			row = (View) row.getParent();
		}
		row.performClick();
		// Hands the select screen's result code and data to the tags screen, as onActivityResult
		// would receive them, since the result is not delivered on its own here.
		shadowOf(tags).receiveResult(new Intent(tags, SelectActivity.class), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		Screens.idle();
		assertTrue(Screens.texts(tags).contains("Bedside"));

		Screens.start(held());
		// Five seconds of looper time let the scan's posted work reach the bridge before settling.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		Screens.settle();
		assertEquals("1:true/39000/254/254 2:true/41860/254/254 3:true/0/0/210 ", lights());
	}
}
