/*
 * Plays a looping random "mood" on the lights of the selected room as a wakeful intent service.
 * onHandleIntent first gets the room, selection and light services from ServiceFactory and reads
 * the variety and speed extras. It then records each light's current state and keeps asking the
 * light service to randomize around those states, waiting between steps, until mIsDestroyed is
 * set. setInitialStatesByLights needs both service fields to be assigned, which onHandleIntent
 * does before calling it.
 */
package de.solvaria.android.hue.services.moods;

import android.content.Intent;
import android.util.Log;

import de.solvaria.android.hue.entities.impl.ConnectedLight;
import de.solvaria.android.hue.entities.impl.ConnectedLightState;
import de.solvaria.android.hue.services.ServiceFactory;
import de.solvaria.android.hue.services.WakefullIntentService;
import de.solvaria.android.hue.services.light.LightService;
import de.solvaria.android.hue.services.room.RoomService;
import de.solvaria.android.hue.services.system.SelectionService;

import java.util.ArrayList;
import java.util.List;

public class MoodsTask extends WakefullIntentService {
	private static final String TAG = MoodsTask.class.toString();
	private RoomService mRoomService;
	private SelectionService mSelectionSerivce;
	/**
	 * The base states that each randomize step varies from, filled by setInitialStatesByLights.
	 */
	private final List<ConnectedLightState> intialStates = new ArrayList<ConnectedLightState>();



	public MoodsTask() {
		super(TAG);

	}
	
	/**
	 * Appends to the list without clearing it, so a second call adds every light again. A light
	 * with no state still adds a null entry, with no light id set.
	 */
	public void setInitialStatesByLights() {
		List<ConnectedLight> lights = mRoomService
				.getConnectedLightsForRoom(mSelectionSerivce
						.getSelectedRoom());
		for (ConnectedLight connectedLight : lights) {
			ConnectedLightState state = connectedLight.getState();
			if (state != null) {
				state.setLightId(connectedLight.getId());
			}
			intialStates.add(state);
		}
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		
		
		
		ServiceFactory serviceFactory = ServiceFactory.getInstance(this);
		mRoomService = serviceFactory.getRoomService();
		mSelectionSerivce = serviceFactory.getSelectionService();
		LightService lightService = serviceFactory.getLightService();

		// The defaults apply when the starting intent carries no such extra, for example a hue
		// variety of 10000 and a brightness variety of 40.
		int cVariety = intent.getIntExtra("COLOR_VARIETY", 10000);
		int briVariety = intent.getIntExtra("BRI_VARIETY", 40);
		int satVariety = intent.getIntExtra("SAT_VARIETY", 0);
		int fadeSpeed = intent.getIntExtra("FADE_SPEED", 5);

		showProzessNotification("Mood is playing", "");
		
		setInitialStatesByLights();
		
		
		// The monitor is held because Object.wait throws IllegalMonitorStateException unless the
		// caller owns the lock.
		synchronized(this) {
			try
			{
				while(!mIsDestroyed)
				{

					
					Log.d(TAG, "FADESPEED: " + (fadeSpeed+2)*10 + " COLORVARIETY " + cVariety + " SATURATION " + satVariety + " brightnessVariety " + briVariety);
					// The transition time grows with the fade speed. The default 5 gives (5+2)*10
					// = 70, and 0 gives 20.
					lightService.randomizeLightStates((fadeSpeed+2)*10,  intialStates , cVariety, satVariety ,briVariety , false, true, null);
					// pause between two randomized mood steps, at least a second: wait(0) would
					// wait until notified, and stopping the service notifies nothing
					this.wait(Math.max(fadeSpeed, 1)*1000);
				}
				
				Log.d(TAG, "MOODS finished playing");
				
				


			} catch(Exception ex) {
				ex.printStackTrace();
			}	
		}
		super.onHandleIntent(intent);
	}

}
