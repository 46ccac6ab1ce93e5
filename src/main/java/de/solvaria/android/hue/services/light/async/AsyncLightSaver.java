/*
 * Saves lights off the UI thread. This task's background step passes each given light to the light
 * service's updateOrCreateLight with false, and it reports no progress.
 */
package de.solvaria.android.hue.services.light.async;

import android.os.AsyncTask;
import android.util.Log;

import de.solvaria.android.hue.entities.impl.ConnectedLight;
import de.solvaria.android.hue.services.light.LightService;

public class AsyncLightSaver extends AsyncTask<ConnectedLight, Long, Long> {
	private static final String TAG = AsyncLightSaver.class.toString();
	private final LightService lightService;

	public AsyncLightSaver(LightService lightService) {
		this.lightService = lightService;
	}

	@Override
	protected Long doInBackground(ConnectedLight... lights) {
		if (lights == null) {
			Log.e(TAG, "failed to async update light, because lights is null");
		} else {
			for (ConnectedLight light : lights)
				lightService.updateOrCreateLight(light, false);
		}

		// The result is always null, so onPostExecute gets no value to act on.
		return null;
	}

}
