/*
 * Drives the alarm screens end to end on the simulated bridge. saveAlarm creates an alarm with the
 * scene "Sea" through the list, edit and scene-select screens and returns what the alarm manager
 * scheduled. fire delivers that alarm's broadcast and returns the AlarmReceiver. lights renders
 * the bridge's three lights as text for comparison with SEA. One test schedules for the next hour
 * today and expects the scene applied; the other schedules for the next weekday and expects the
 * lights unchanged.
 */
package de.solvaria.android.hue.viewmodel.alarms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TimePicker;

import com.philips.lighting.hue.sdk.SimulatedBridge;
import com.philips.lighting.model.PHLightState;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.Screens;
import de.solvaria.android.hue.TestSupport;
import de.solvaria.android.hue.entities.impl.Alarm;
import de.solvaria.android.hue.services.ServiceFactory;
import de.solvaria.android.hue.viewmodel.alarms.receiver.AlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastPendingResult;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {

	/** The check boxes by Calendar.DAY_OF_WEEK. */
	private static final int[] DAYS = {0, R.id.sunday, R.id.monday, R.id.tuesday, R.id.wednesday, R.id.thursday, R.id.friday, R.id.saturday};

	/** The states of the scene "Sea" on the bridge's lights (brightness 255 is the bridge's 254). */
	private static final String SEA = "1:true/39000/254/254 2:true/41860/254/254 3:true/0/0/210 ";

	/** Creates an alarm through the screens at hour:30 on the given weekday with the scene "Sea". */
	private static ShadowAlarmManager.ScheduledAlarm saveAlarm(final int inHour, final int inDay) throws Exception {
		final Activity alarms = Screens.start(new Intent(RuntimeEnvironment.getApplication(), AlarmsActivity.class));
		alarms.findViewById(R.id.mainButton).performClick();
		final Activity alarm = Screens.follow(alarms);
		alarm.findViewById(R.id.selectSceneButton).performClick();
		final Activity select = Screens.follow(alarm);
		View row = Screens.find(select.getWindow().getDecorView(), "Sea");
		// The label "Sea" sits somewhere inside a list row, so the loop climbs from the matched
		// view to the RecyclerView's direct child, whose click selects the scene.
		while (!(row.getParent() instanceof RecyclerView)) {
			row = (View) row.getParent();
		}
		row.performClick();
		// The select screen's result code and intent are handed to the alarm screen as its
		// activity result, as they would be on return from the select screen.
		shadowOf(alarm).receiveResult(new Intent(alarm, SelectActivity.class), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		((TimePicker) alarm.findViewById(R.id.timePicker)).setCurrentHour(inHour);
		((TimePicker) alarm.findViewById(R.id.timePicker)).setCurrentMinute(30);
		((CheckBox) alarm.findViewById(DAYS[inDay])).setChecked(true);
		// Saving is what schedules the alarm; the next scheduled alarm on the alarm manager's
		// shadow is returned.
		alarm.findViewById(R.id.mainButton).performClick();
		final AlarmManager manager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		return shadowOf(manager).getNextScheduledAlarm();
	}

	/** Sends the alarm's broadcast as Android does and waits out its delay; returns the receiver. */
	private static BroadcastReceiver fire(final ShadowAlarmManager.ScheduledAlarm inAlarm) throws Exception {
		final Intent broadcast = shadowOf(inAlarm.operation).getSavedIntent();
		assertEquals(AlarmReceiver.class.getName(), broadcast.getComponent().getClassName());
		// The saved intent must target AlarmReceiver before it is broadcast.
		RuntimeEnvironment.getApplication().sendBroadcast(broadcast);
		// Running the main looper five seconds ahead lets any delayed work of the receiver finish
		// before the lights are read.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		Screens.settle();
		// The first registered receiver that is an AlarmReceiver is returned; if there is none,
		// the test fails.
		for (ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (registered.getBroadcastReceiver() instanceof AlarmReceiver) {
				return registered.getBroadcastReceiver();
			}
		}
		throw new AssertionError("no alarm receiver");
	}

	private static String lights() {
		String states = "";
		for (String id : new String[] {"1", "2", "3"}) {
			final PHLightState state = SimulatedBridge.getLight(id).getLastKnownLightState();
			// Each of lights 1 to 3 is written as id:on/hue/saturation/brightness and a space, the
			// same layout as SEA including its trailing space.
			states += id + ":" + state.isOn() + "/" + state.getHue() + "/" + state.getSaturation() + "/" + state.getBrightness() + " ";
		}
		return states;
	}

	@Test
	public void alarmForTodayIsScheduledAtItsTimeAndFiringAppliesItsScene() throws Exception {
		final ServiceFactory services = TestSupport.reset();
		Screens.install();
		final Calendar now = Calendar.getInstance();
		// The next hour, wrapped to 0..23; for example, at 14:50 the alarm is set for 15:30 on
		// today's weekday.
		final int hour = (now.get(Calendar.HOUR_OF_DAY) + 1) % 24;
		final ShadowAlarmManager.ScheduledAlarm scheduled = saveAlarm(hour, now.get(Calendar.DAY_OF_WEEK));

		final List<Alarm> stored = services.getAlarmService().getAlarms();
		// Exactly one alarm must be stored, and it must carry the chosen scene.
		assertEquals(1, stored.size());
		assertEquals("Sea", stored.get(0).getScene().getLabel());
		final Calendar at = Calendar.getInstance();
		at.setTimeInMillis(scheduled.getTriggerAtMs());
		assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, at.get(Calendar.MINUTE));
		// at the start of the minute, whatever second the alarm was saved in
		assertEquals(0, at.get(Calendar.SECOND));
		// The trigger must be exactly on the half hour, with no leftover seconds or milliseconds.
		assertEquals(0, at.get(Calendar.MILLISECOND));
		// After now and under a day away means the occurrence later today, not one a week later.
		assertTrue(at.after(now) && scheduled.getTriggerAtMs() - now.getTimeInMillis() < AlarmManager.INTERVAL_DAY);

		final BroadcastReceiver receiver = fire(scheduled);
		// Firing must put all three lights exactly into the Sea states.
		assertEquals(SEA, lights());
		// not yet connected, the receiver held the broadcast, and so the process, until it was applied
		assertTrue(shadowOf(receiver).wentAsync());
		// A done future on the original pending result shows that the receiver finished the
		// broadcast it had held.
		assertTrue(((ShadowBroadcastPendingResult) Shadow.extract(shadowOf(receiver).getOriginalPendingResult())).getFuture().isDone());
	}

	@Test
	public void alarmNotSetForTodayChangesNothing() throws Exception {
		TestSupport.reset();
		Screens.install();
		final Calendar now = Calendar.getInstance();
		// Day % 7 + 1 is the following weekday in Calendar's 1..7 numbering. For example, Saturday
		// 7 gives Sunday 1, so the alarm is not for today even at the current hour.
		final ShadowAlarmManager.ScheduledAlarm scheduled = saveAlarm(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.DAY_OF_WEEK) % 7 + 1);
		final String before = lights();
		fire(scheduled);
		// Firing an alarm not set for today must leave the light text as it was before.
		assertEquals(before, lights());
	}
}
