package de.solvaria.android.hue.services.system;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

/**
 * The ToastService is used to display messages to the user. It uses the
 * ActivityService and shows the messages on the ui thread.
 */
public class ToastService {

	private static final String TAG = ToastService.class.toString();
	private final ActivityService activityService;
	private ProgressDialog progressDialog;

	public ToastService(ActivityService inActivityService) {
		activityService = inActivityService;
	}

	public void taostMessage(String msg) {
		taostMessage(msg, Toast.LENGTH_SHORT);
	}

	/**
	 * Show a toast. Will run on ui thread, does nothing if there is no
	 * activity.
	 * 
	 * @param msg
	 *            will be shown as message
	 * @param duration
	 *            duration of the toast
	 */
	public void taostMessage(final String msg, final int duration) {
		final FragmentActivity fragmentActivity = activityService.getFragmentActivity();
		if (fragmentActivity == null)
			return;
		// Toasts must be created on the ui thread, so this method can be called from background
		// threads.
		fragmentActivity.runOnUiThread(() -> {
			Toast.makeText(fragmentActivity, msg, duration).show();
		});
	}

	/**
	 * Safe to call when no dialog was ever shown; the dialog reference is kept after cancel. Runs
	 * on the ui thread, so from a background thread it comes after a show posted there before.
	 */
	public void hideProgressDialog() {
		Log.w(TAG, "Dialog hidden");
		final FragmentActivity fragmentActivity = activityService.getFragmentActivity();
		if (fragmentActivity != null)
			fragmentActivity.runOnUiThread(() -> {
				if (this.progressDialog != null)
					this.progressDialog.cancel();
			});
	}

	/**
	 * Replaces any open progress dialog with a new one that can not be dismissed by touching
	 * outside. The progress flag is not used.
	 */
	public ProgressDialog showToastAsProgressDialog(final String title, final String msg, boolean progress) {
		final FragmentActivity fragmentActivity = activityService.getFragmentActivity();
		if (fragmentActivity != null) {

			try {
				// The dialog is created asynchronously, so the returned value is usually the
				// previous dialog or null, not the one built here.
				fragmentActivity.runOnUiThread(() -> {
					try {
						if (progressDialog != null)
							progressDialog.cancel();
						progressDialog = new ProgressDialog(fragmentActivity);
						progressDialog.setTitle(title);
						progressDialog.setMessage(msg);
						progressDialog.setCanceledOnTouchOutside(false);
						progressDialog.show();
					} catch (Exception e) {
						Log.e(TAG, "not possible to show progress dialog, exception showing the dialog", e);
					}
				});
			} catch (Exception e) {
				Log.e(TAG, "not possible to show progress dialog, failed to run on ui thread", e);
			}
		} else {
			Log.w(TAG, "not possible to show progress dialog, because acitvity is null");
		}

		return progressDialog;
	}

}
