package de.solvaria.android.hue.services.music;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.PowerManager;
import android.view.MotionEvent;

import com.philips.lighting.hue.sdk.SimulatedBridge;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.Screens;
import de.solvaria.android.hue.TestSupport;
import de.solvaria.android.hue.entities.impl.Setting;
import de.solvaria.android.hue.services.ServiceFactory;
import de.solvaria.android.hue.viewmodel.music.MusicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

/**
 * The music job: the music screen starts MusicListener with its sensitivities, and the listener
 * sets the room's brightness from the loudness the microphone hears.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicListenerTest {

	/** The 16-bit sample of each read, low byte first as the microphone gives it; a read waits until the test hands it one. */
	private final SynchronousQueue<Short> mSamples = new SynchronousQueue<>();

	@Test
	public void aLoudBufferGivesAHigherBrightnessThanAQuietOneWithinTheSensitivitiesSent() throws Exception {
		final ServiceFactory services = TestSupport.reset();
		Screens.install();
		// sensitivities below the listener's former fixed 40..55, where both buffers gave 0
		store(services, services.getSettingService().getMusicLimitBottom(), 0);
		store(services, services.getSettingService().getMusicLimitTop(), 30);
		final Activity music = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MusicActivity.class));
		music.findViewById(R.id.mainButton).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		final Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();

		// Each read takes one sample from the queue and fills the whole buffer with it, so the
		// test sets the loudness of every read.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(final byte[] inData, final int inOffset, final int inSize, final boolean inBlocking) {
				try {
					final short sample = mSamples.take();
					// The i + 1 bound leaves an odd last byte of the buffer unwritten, never one
					// past its end.
					for (int i = inOffset; i + 1 < inOffset + inSize; i += 2) {
						inData[i] = (byte) sample;
						inData[i + 1] = (byte) (sample >> 8);
					}
				} catch (InterruptedException e) {
					// An interrupted read returns no bytes instead of blocking the listener's
					// thread.
					return 0;
				}
				return inSize;
			}
		});
		final ServiceController<MusicListener> listener = Robolectric.buildService(MusicListener.class, intent).create().startCommand(0, 1);
		// Taken right after start, so this is the listener's wake lock.
		final PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		// 27 * 256 = 6912 has a high byte of 27, and 5 * 256 = 1280 a high byte of 5, with low
		// bytes of 0.
		final int loud = brightnessAfter((short) (27 * 256));
		final int quiet = brightnessAfter((short) (5 * 256));
		// samples of 100 are soft, though their low bytes are as high as a byte goes near
		final int soft = brightnessAfter((short) 100);
		// silence is 0, varied by up to 40 around it: the bridge is sent no brightness below 0
		for (int i = 0; i < 5; i++) {
			assertTrue(brightnessAfter((short) 0) >= 0);
		}
		listener.destroy();
		// A read still waiting on the queue after destroy is handed one more sample, for up to 1
		// s, so it can return.
		mSamples.offer((short) 0, 1, TimeUnit.SECONDS);
		// Waits up to 3 s for the listener to release its wake lock.
		for (int i = 0; i < 300 && lock.isHeld(); i++) {
			Thread.sleep(10);
		}
		// Later tests must not read from this source.
		ShadowAudioRecord.clearSource();

		// in 256ths of full scale: 27 in 0..30 is 229, 5 is 42 and 100 / 256 is 3, each varied by up to 40 around it
		assertTrue(loud + " " + quiet + " " + soft, loud > 127 && quiet < 127 && soft < 127);
		assertFalse("the stopped listener still holds its wake lock", lock.isHeld());
	}

	/** The lowest brightness of the bridge's lights once the listener has handled a read of this loudness. */
	private int brightnessAfter(final short inSample) throws InterruptedException {
		// the second is taken by the next read, so the light update of the read before is done
		assertTrue(mSamples.offer(inSample, 10, TimeUnit.SECONDS) && mSamples.offer(inSample, 10, TimeUnit.SECONDS));
		// Takes the lowest of lights 1 to 3, so one light varied upwards cannot make a read look
		// loud.
		int lowest = Integer.MAX_VALUE;
		for (String id : new String[] {"1", "2", "3"}) {
			lowest = Math.min(lowest, SimulatedBridge.getLight(id).getLastKnownLightState().getBrightness());
		}
		return lowest;
	}

	private static void store(final ServiceFactory inServices, final Setting inSetting, final int inValue) {
		inSetting.setIntValue(inValue);
		inServices.getSettingService().updateOrCreateSetting(inSetting);
	}
}
