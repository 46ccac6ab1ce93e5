/*
 * Saves light states off the UI thread. This task's background step passes each given state to the
 * light service's updateOrCreateState with false, and it reports no progress.
 */
package de.solvaria.android.hue.services.light.async;

import android.os.AsyncTask;
import android.util.Log;

import de.solvaria.android.hue.entities.impl.ConnectedLightState;
import de.solvaria.android.hue.services.light.LightService;

public class AsyncStateSaver extends AsyncTask<ConnectedLightState, Long, Long> {
	private static final String TAG = AsyncStateSaver.class.toString();
	private final LightService lightService;

	public AsyncStateSaver(LightService lightService) {
		this.lightService = lightService;
	}

	@Override
	protected Long doInBackground(ConnectedLightState... states) {
		if (states == null) {
			Log.e(TAG, "failed to async update state, because states is null");
		} else {
			for (ConnectedLightState state : states)
				lightService.updateOrCreateState(state, false);
		}

		// The result is always null, so onPostExecute gets no value to act on.
		return null;
	}

}
