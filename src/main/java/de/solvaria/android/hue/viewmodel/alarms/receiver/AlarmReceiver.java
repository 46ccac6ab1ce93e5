/*
 * Handles the broadcast sent when an alarm goes off. It reads the alarm id from the intent extras
 * and looks the alarm up. It stops with a log entry if the alarm is missing, not active, or not
 * set for the current weekday. Otherwise it applies the alarm's scene or plays its animation. If
 * the light connector is not yet connected, it starts connecting to all known access points and
 * runs the activation 5000 ms later, keeping the broadcast open with goAsync until then. Services
 * come from ServiceFactory on first use and are cached in fields of this receiver instance.
 */
package de.solvaria.android.hue.viewmodel.alarms.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import de.solvaria.android.hue.entities.impl.Alarm;
import de.solvaria.android.hue.entities.impl.Animation;
import de.solvaria.android.hue.entities.impl.Scene;
import de.solvaria.android.hue.services.ServiceFactory;
import de.solvaria.android.hue.services.alarm.AlarmService;
import de.solvaria.android.hue.services.animation.AnimationService;
import de.solvaria.android.hue.services.room.RoomService;
import de.solvaria.android.hue.services.scene.SceneService;

import java.util.Calendar;
import java.util.Date;

/**
 * Alarm wecker receiver
 *
 */
public class AlarmReceiver extends BroadcastReceiver {
	
	private final static String TAG = AlarmReceiver.class.toString();
	
	/**
	 * Cached services, each filled by its getter on first use and then reused for the rest of this
	 * receiver instance's life.
	 */
	private ServiceFactory serviceFactory;
	private AlarmService alarmService;
	private SceneService sceneService;
	private AnimationService animationService;
	private RoomService roomService;
	
	@Override
	public void onReceive(final Context context, final Intent intent) {
		final String ALARM_ID_KEY = "alarm_id";
		final Alarm alarm = getAlarmService(context).getAlarmById((Integer)intent.getExtras().get(ALARM_ID_KEY));
		// The checks run in order and the first failure ends the handling: missing alarm, then
		// inactive alarm, then wrong weekday. Only an alarm that passes all three reaches the
		// lights.
		if(alarm == null) {
			Log.e(TAG, "Failed to activate alarm, because alarm is null");
		} else if(!alarm.isActive()) {
			Log.w(TAG, "Failed to activate alarm, because alarm is not active");
		} else if(!checkAlarmIsValid(alarm)) {
			Log.w(TAG, "Failed to activate alarm, because alarm is not valid for the week day");
		} else {
			// When already connected, the lights are set right away within onReceive and no async
			// handling is needed.
			if(getServiceFactory(context).getLightConnector().hasConnected()) {
				activateLightSet(context, alarm);
			} else {
				Log.i(TAG, "light connector not connected, connecting before activating scene.");
				// Connects to every access point the AccessPointService returns, then leaves the
				// activation to the delayed task below.
				getServiceFactory(context).getLightConnector().connectAccessPoints(getServiceFactory(context).getAccessPointService().getAccessPoints());
				// The Handler is bound to the looper of the thread running onReceive. The broadcast
				// stays pending until the delayed activation has run, so the process is kept for it.
				final Handler handler = new Handler();
				final PendingResult pendingResult = goAsync();
			    final Runnable r = () -> {
					activateLightSet(context, alarm);
					// finish ends the pending broadcast started by goAsync, so it must come after
					// the activation.
					pendingResult.finish();
			    };
			    // The 5000 ms wait is fixed. No connection check is made before activateLightSet
			    // runs.
			    handler.postDelayed(r, 5000);
			}
		}
	}
	
	/**
	 * Uses the same choice rule as the alarm list label. A scene is applied only when animation
	 * mode is off, and it goes to the connected lights of the scene's own room. An animation is
	 * played only when animation mode is on. Any other case is logged.
	 */
	private void activateLightSet(final Context context, final Alarm alarm) {
		final Scene scene = alarm.getScene();
		if(scene != null && !alarm.isAnimationSelect()) {
			getSceneService(context).activateScene(scene, getRoomService(context).getConnectedLightsForRoom(scene.getRoom()));			
		} else {
			final Animation animation = alarm.getAnimation();
			if(animation != null && alarm.isAnimationSelect()) {
				getAnimationService(context).playAnimation(animation);
			} else {
				Log.e(TAG, "Failed to activate light set, because alarm is not linked to a scene or animation");
			}
		}
	}
	
	/**
	 * Uses the device's current date and default time zone. For example, on a Wednesday,
	 * Calendar.DAY_OF_WEEK yields Calendar.WEDNESDAY, and the result is alarm.isWednesday(). The
	 * default branch, which leaves the result false, is not reached by the seven weekday values.
	 */
	private boolean checkAlarmIsValid(final Alarm alarm) {
		final Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		final int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
		boolean valid = false;
		switch(dayOfWeek) {
		case Calendar.MONDAY:
			valid = alarm.isMonday();
			break;
		case Calendar.WEDNESDAY:
			valid = alarm.isWednesday();
			break;
		case Calendar.THURSDAY:
			valid = alarm.isThursday();
			break;
		case Calendar.SATURDAY:
			valid = alarm.isSaturday();
			break;
		case Calendar.TUESDAY:
			valid = alarm.isTuesday();
			break;
		case Calendar.SUNDAY:
			valid = alarm.isSunday();
			break;
		case Calendar.FRIDAY:
			valid = alarm.isFriday();
			break;
		default:
		}
		return valid;
	}
	
	
	/**
	 * Each getter resolves its service through getServiceFactory once and caches it. The Context
	 * is needed only on that first call.
	 */
	private AlarmService getAlarmService(final Context context) {
		if(alarmService == null) {
			alarmService = getServiceFactory(context).getAlarmService();
		}
		return alarmService;
	}
	private SceneService getSceneService(final Context context) {
		if(sceneService == null) {
			sceneService = getServiceFactory(context).getSceneService();
		}
		return sceneService;
	}

	private AnimationService getAnimationService(final Context context) {
		if(animationService == null) {
			animationService = getServiceFactory(context).getAnimationService();
		}
		return animationService;
	}

	private RoomService getRoomService(final Context context) {
		if(roomService == null) {
			roomService = getServiceFactory(context).getRoomService();
		}
		return roomService;
	}
	
	private ServiceFactory getServiceFactory(final Context context) {
		if(serviceFactory == null) {
			serviceFactory = ServiceFactory.getInstance(context);
		}
		return serviceFactory;
	}
}
