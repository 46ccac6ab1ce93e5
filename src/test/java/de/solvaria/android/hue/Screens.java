package de.solvaria.android.hue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Drives the app as Android would under Robolectric: starts the activities that the app asks for
 * and reads what a screen shows (its title and the texts of its visible views).
 */
public final class Screens {

	private Screens() {
	}

	/** Starts the app from its launcher, as Android does. */
	public static Activity launch() throws ClassNotFoundException {
		final Context context = RuntimeEnvironment.getApplication();
		// The package manager supplies the launch intent, so the test starts whatever activity the
		// manifest marks as the launcher.
		return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}

	/**
	 * The first run from the launcher with every light system found switched on and linked: the
	 * bridge's three lights and the bulb in "Living Room". Returns the dashboard it ends on.
	 */
	public static Activity install() throws ClassNotFoundException {
		// The launcher's activity asks for the setup screen on a first run; follow starts it.
		final Activity setup = follow(launch());
		final ViewGroup list = setup.findViewById(R.id.listView);
		for (int i = 0; i < list.getChildCount(); i++) {
			// One click per laid-out row turns on every light system found.
			list.getChildAt(i).findViewById(R.id.switchCompat).performClick();
		}
		setup.findViewById(R.id.connectButton).performClick();
		// Runs the work the connect click queued before follow looks for the next started
		// activity.
		idle();
		return follow(setup);
	}

	/** Starts the activity of the intent, through create, start and resume. */
	public static Activity start(final Intent inIntent) throws ClassNotFoundException {
		@SuppressWarnings("unchecked")
		final Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(inIntent.getComponent().getClassName());
		// setup() runs create, start, resume and makes the activity visible, so its views are laid
		// out for find and row.
		final Activity activity = Robolectric.buildActivity(type, inIntent).setup().get();
		idle();
		return activity;
	}

	/** Starts the activity that the given one asked for last, or returns null when none. */
	public static Activity follow(final Activity inFrom) throws ClassNotFoundException {
		Intent next = null;
		// Drains every queued start and keeps only the last. Earlier starts are dropped and are
		// not seen by a later follow.
		for (Intent intent; (intent = Shadows.shadowOf(inFrom).getNextStartedActivity()) != null; ) {
			next = intent;
		}
		return next == null ? null : start(next);
	}

	/** Runs what the main thread has queued, delayed work included. */
	public static void idle() {
		ShadowLooper.idleMainLooper();
	}

	/** Waits until the app's background tasks are done, running what they hand to the main thread. */
	public static void settle() throws InterruptedException {
		final ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// At least three rounds even when the pool looks idle, to catch tasks posted by the
		// main-thread work just run. At most 1000 rounds of 5 ms, about five seconds, so a task
		// that never ends cannot hang the test.
		for (int i = 0; i < 1000 && (i < 3 || busy(pool)); i++) {
			idle();
			Thread.sleep(5);
		}
		idle();
	}

	/** Whether the pool runs a task, has one queued, or has a thread that is starting to run one. */
	private static boolean busy(final ThreadPoolExecutor inPool) {
		// The active count is approximate. The thread scan below also catches a task taken from
		// the queue but not yet counted.
		boolean busy = inPool.getActiveCount() > 0 || !inPool.getQueue().isEmpty();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// AsyncTask names its pool threads "AsyncTask #" plus a number. An idle pool thread
			// waits, so RUNNABLE means it is working.
			busy |= thread.getName().startsWith("AsyncTask #") && thread.getState() == Thread.State.RUNNABLE;
		}
		return busy;
	}

	/** The view under the given one that shows the text, or null. */
	public static View find(final View inView, final String inText) {
		// contentEquals compares characters, so styled text matches too. The search is
		// depth-first, and the first match in child order wins.
		if (inView instanceof TextView && inText.contentEquals(((TextView) inView).getText())) {
			return inView;
		}
		for (int i = 0; inView instanceof ViewGroup && i < ((ViewGroup) inView).getChildCount(); i++) {
			final View found = find(((ViewGroup) inView).getChildAt(i), inText);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The row of the screen's list whose label is the text. */
	public static View row(final Activity inActivity, final String inText) {
		final ViewGroup list = inActivity.findViewById(R.id.listView);
		for (int i = 0; i < list.getChildCount(); i++) {
			// Only the list's current children are searched, that is, rows laid out on screen.
			// Each row must have a TextView with id textView.
			if (((TextView) list.getChildAt(i).findViewById(R.id.textView)).getText().toString().equals(inText)) {
				return list.getChildAt(i);
			}
		}
		// The message lists what the screen did show.
		throw new AssertionError(inText + " not in " + texts(inActivity));
	}

	/** The texts the screen shows, the title first. */
	public static List<String> texts(final Activity inActivity) {
		final List<String> texts = new ArrayList<>();
		texts.add(String.valueOf(inActivity.getTitle()));
		collect(inActivity.getWindow().getDecorView(), texts);
		return texts;
	}

	/**
	 * Returns what it printed, so a step can be printed and asserted on the same snapshot.
	 */
	public static List<String> print(final String inStep, final Activity inActivity) {
		final List<String> texts = texts(inActivity);
		System.out.println("== " + inStep + ": " + inActivity.getClass().getSimpleName() + " ==");
		for (String text : texts) {
			System.out.println("   " + text);
		}
		return texts;
	}

	private static void collect(final View inView, final List<String> inTexts) {
		// Hidden and gone views are skipped together with everything under them.
		if (inView.getVisibility() != View.VISIBLE) {
			return;
		}
		if (inView instanceof TextView && ((TextView) inView).getText().length() > 0) {
			// Switches and check boxes get their state appended, e.g. "Hall [off]".
			final String state = inView instanceof CompoundButton ? (((CompoundButton) inView).isChecked() ? " [on]" : " [off]") : "";
			inTexts.add(((TextView) inView).getText() + state);
		}
		if (inView instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) inView).getChildCount(); i++) {
				collect(((ViewGroup) inView).getChildAt(i), inTexts);
			}
		}
	}
}
