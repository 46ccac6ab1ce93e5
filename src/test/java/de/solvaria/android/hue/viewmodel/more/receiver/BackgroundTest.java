/*
 * Exercises the app's background listeners and receivers against the simulated bridge, where light
 * "1" serves through isOn as the selected room's marker. Each test resets the app through
 * TestSupport, stores a setting or an alarm through the services, then feeds Robolectric a sensor
 * event or a broadcast and checks the light or the alarm manager. The store helper writes a
 * Setting back through the setting service, which is how the background code learns of the option.
 */
package de.solvaria.android.hue.viewmodel.more.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.philips.lighting.hue.sdk.SimulatedBridge;

import de.solvaria.android.hue.Screens;
import de.solvaria.android.hue.TestSupport;
import de.solvaria.android.hue.entities.impl.Alarm;
import de.solvaria.android.hue.entities.impl.Setting;
import de.solvaria.android.hue.services.ServiceFactory;
import de.solvaria.android.hue.services.light.FadeSpeed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;

import java.util.concurrent.TimeUnit;

/**
 * The jobs in the background: a shake toggles the room, entering Wi-Fi switches it on, and the
 * boot schedules the active alarms again.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

	private final Application mApp = RuntimeEnvironment.getApplication();

	@Test
	public void aShakePastTheThresholdTogglesTheRoomAndAnotherWithinTheSecondDoesNot() throws Exception {
		final ServiceFactory services = TestSupport.reset();
		// Stored before the accelerometer exists and before the app starts, so detection begins at
		// install.
		store(services, services.getSettingService().getShakeSetting(), true);
		final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		final SensorManager sensors = (SensorManager) mApp.getSystemService(Context.SENSOR_SERVICE);
		Shadows.shadowOf(sensors).addSensor(accelerometer);
		// Reset again once the sensor is registered, so the install that follows starts with the
		// accelerometer present; the test relies on the stored shake setting still being on.
		TestSupport.reset();
		Screens.install();
		assertTrue(isOn());
		// shakes within the second after the detection began are ignored too
		Thread.sleep(1000);

		// the default sensitivity 20 needs a force of 20 beyond gravity
		shake(sensors, accelerometer, 15);
		// A force of 15 stays under the threshold of 20, so the room is not toggled.
		assertTrue(isOn());
		shake(sensors, accelerometer, 25);
		// A force of 25 passes it and switches the room off.
		assertFalse(isOn());
		Thread.sleep(100);
		shake(sensors, accelerometer, 25);
		// The second shake only 100 ms later falls within the same second and leaves the room off.
		assertFalse(isOn());
	}

	@Test
	public void enteringWifiWithTheSettingOnSwitchesTheRoomsLightsOn() throws Exception {
		final ServiceFactory services = TestSupport.reset();
		Screens.install();
		// The setting is stored after the install, then the room is switched off so that only the
		// Wi-Fi event can switch it back on.
		store(services, services.getSettingService().getEnterWifiSetting(), true);
		services.getRoomService().switchLightsOffInRoom(services.getSelectionService().getSelectedRoom(), FadeSpeed.ROOM_SWITCH_OFF);
		assertFalse(isOn());

		// Makes the active network a connected Wi-Fi network before the connectivity broadcast is
		// sent.
		Shadows.shadowOf((ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo
				.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		mApp.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Three seconds of main looper time for the receiver's posted work to switch the room on.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertTrue(isOn());
	}

	@Test
	public void theBootWithAnActiveAlarmStoredSchedulesItAgain() {
		final ServiceFactory services = TestSupport.reset();
		// An active alarm with only the hour set, stored through the service.
		final Alarm alarm = new Alarm();
		alarm.setActive(true);
		alarm.setHour(7);
		services.getAlarmService().updateOrCreateAlarm(alarm);
		final ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE));
		// Storing the alarm alone schedules nothing with the alarm manager; only the boot does.
		assertNull(alarms.peekNextScheduledAlarm());

		// Robolectric delivers the boot whether the receiver is enabled or not: each active alarm
		// enables it for the next boot
		mApp.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Screens.idle();
		// After the boot the receiver stays enabled for the next one.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				mApp.getPackageManager().getComponentEnabledSetting(new ComponentName(mApp, BootReceiver.class)));
		final ShadowAlarmManager.ScheduledAlarm scheduled = alarms.peekNextScheduledAlarm();
		// The alarm is rescheduled to repeat once a day.
		assertEquals(AlarmManager.INTERVAL_DAY, scheduled.getIntervalMs());
		// The PendingIntent carries the alarm's oid as "alarm_id"; the default -1 would fail the
		// comparison.
		assertEquals(alarm.getOid().intValue(), Shadows.shadowOf(scheduled.operation).getSavedIntent().getIntExtra("alarm_id", -1));
	}

	private static void shake(final SensorManager inSensors, final Sensor inSensor, final float inForce) {
		// Sends one accelerometer reading with the whole force on the z axis on top of
		// GRAVITY_EARTH, so a force of 25 gives z of about 34.81 and x and y of zero.
		Shadows.shadowOf(inSensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(inSensor).setValues(new float[] {0, 0, SensorManager.GRAVITY_EARTH + inForce}).build());
	}

	private static boolean isOn() {
		// Only light "1" is read, as the marker for the room's on state.
		return SimulatedBridge.getLight("1").getLastKnownLightState().isOn();
	}

	private static void store(final ServiceFactory inServices, final Setting inSetting, final boolean inOn) {
		inSetting.setBooleanValue(inOn);
		inServices.getSettingService().updateOrCreateSetting(inSetting);
	}
}
