/*
 * Drives the lights of the selected room from the loudness picked up by the microphone.
 * onHandleIntent gets the services and records each light's current state. It then reads mono
 * 16-bit PCM at 44100 Hz in chunks and reduces each chunk to an RMS volume. That volume is mapped
 * between the SEN_BOTTOM and SEN_TOP extras onto a brightness of 0..255, which goes to
 * randomizeLightStates at the music fade speed. This repeats until mIsDestroyed is set.
 */
package de.solvaria.android.hue.services.music;

import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import de.solvaria.android.hue.entities.impl.ConnectedLight;
import de.solvaria.android.hue.entities.impl.ConnectedLightState;
import de.solvaria.android.hue.services.ServiceFactory;
import de.solvaria.android.hue.services.WakefullIntentService;
import de.solvaria.android.hue.services.light.FadeSpeed;
import de.solvaria.android.hue.services.light.LightService;
import de.solvaria.android.hue.services.room.RoomService;
import de.solvaria.android.hue.services.system.SelectionService;

import java.util.ArrayList;
import java.util.List;

public class MusicListener extends WakefullIntentService {
	private static final int RECORDING_RATE = 44100;
	private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
	private static final int FORMAT = AudioFormat.ENCODING_PCM_16BIT;
	private static final String TAG = MusicListener.class.getSimpleName();
	/**
	 * Used as the size of each read. The recorder itself is given ten times this size.
	 */
	private static final int BUFFER_SIZE = AudioRecord.getMinBufferSize(
			RECORDING_RATE, CHANNEL, FORMAT);
	
	private RoomService mRoomService;
	private SelectionService mSelectionService;
	private final List<ConnectedLightState> intialStates = new ArrayList<ConnectedLightState>();

	
	/**
	 * Appends without clearing. A light with no state still adds a null entry, with no light id
	 * set.
	 */
	public void setInitialStatesByLights() {
		List<ConnectedLight> lights = mRoomService
				.getConnectedLightsForRoom(mSelectionService
						.getSelectedRoom());
		for (ConnectedLight connectedLight : lights) {
			ConnectedLightState state = connectedLight.getState();
			if (state != null) {
				state.setLightId(connectedLight.getId());
			}
			intialStates.add(state);
		}
	}

	public MusicListener() {
		super(TAG);
	}
	
	/**
	 * Running quietest and loudest chunk volumes, updated after every read.
	 */
	private double minVolumne = 100;
	private double maxVolume = 0;

	@Override
	protected void onHandleIntent(Intent intent) {

		showProzessNotification("Music is playing", "");
		int colorVariety = intent.getIntExtra("COLOR_VARIETY", 10000);
		
		ServiceFactory serviceFactory = ServiceFactory.getInstance(this);
		mRoomService = serviceFactory.getRoomService();
		mSelectionService = serviceFactory.getSelectionService();
		LightService lightService = serviceFactory.getLightService();

		setInitialStatesByLights();
		
		
		AudioRecord audioRecord = null;
		try {
			Log.d(TAG, "Creating the buffer of size " + BUFFER_SIZE);
			byte[] buffer = new byte[BUFFER_SIZE];

			Log.d(TAG, "Creating the AudioRecord");
			audioRecord = new AudioRecord(
					MediaRecorder.AudioSource.MIC, RECORDING_RATE, CHANNEL,
					FORMAT, BUFFER_SIZE * 10);

			Log.d(TAG, "AudioRecord recording...");
			audioRecord.startRecording();
			while (!mIsDestroyed) {
				double sum = 0;
				// read returns the number of bytes read, or a negative error code. In that case
				// the sample loop does not run and the readSize check below skips the update.
				int readSize = audioRecord.read(buffer, 0, buffer.length);
				// The i + 1 bound keeps only complete two-byte samples, so an odd trailing byte is
				// ignored.
				for (int i = 0; i + 1 < readSize; i += 2) {
					// Each 16-bit sample, low byte first, is counted in 256ths of full scale, so
					// each term is at most 128*128 = 16384.
					double sample = (short) ((buffer[i + 1] << 8) | (buffer[i] & 0xff)) / 256.0;
					sum += sample * sample;
				}
				if (readSize > 0) {
					// Dividing by the sample count readSize/2.0 gives the mean square. Its root is
					// the RMS volume on the same 0..128 scale.
					double amplitude = sum / (readSize / 2.0);
					double volume = Math.sqrt(amplitude);
					
					minVolumne = Math.min(volume, minVolumne);
					maxVolume = Math.max(volume, maxVolume);
					
					// The extras are read again for every chunk. With the defaults, volumes from
					// 40 to 55 cover the whole brightness range.
					int max = intent.getIntExtra("SEN_TOP", 55);
					int min = intent.getIntExtra("SEN_BOTTOM", 40);
					
					
					
					// map the volume between min and max onto a brightness of 0..255
					int mainOffset =  Math.min(min, max);
					int range = Math.abs(max - min);
					double newVal = volume - mainOffset;
					
					if(newVal < 0)
						newVal = 0;
					else if (newVal > range)
						newVal = range;
                    // Volume is clamped to SEN_BOTTOM..SEN_TOP, then scaled: 47.5 in 40..55 gives 127.
                    int brightness = (int) (newVal / range * 255);
					
					System.out.println(volume);
					Log.i(TAG, "bri " + brightness);
					// mIsDestroyed is checked again because the service may have been destroyed
					// while read was blocking. The saturation variety is fixed at 0, the
					// brightness variety at 40, and brightness is passed as the last argument.
					if(!mIsDestroyed) lightService.randomizeLightStates(FadeSpeed.MUSIC.getSpeed(), intialStates, colorVariety, 0, 40, false , true, brightness);
					
				}
			}
			// Reached only when the loop ends normally.
			audioRecord.stop();
			Log.d(TAG, "AudioRecord finished recording");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Released after an exception too, which also stops a recording still running, so
			// the microphone is not kept.
			if (audioRecord != null) {
				audioRecord.release();
			}
		}
		super.onHandleIntent(intent);
	}
}
