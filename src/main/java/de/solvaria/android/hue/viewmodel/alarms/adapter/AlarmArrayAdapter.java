/*
 * Builds the list rows for alarms, each with an on/off switch, by extending the shared switch-list
 * base class. A row's label comes from getText: the linked scene or animation label, then the
 * alarm time, then the short names of the chosen weekdays. Tapping a row stores that alarm in the
 * SelectionService and opens AlarmActivity. Flipping the switch updates the alarm's active flag,
 * then saves and activates the alarm through the AlarmService.
 */
package de.solvaria.android.hue.viewmodel.alarms.adapter;

import android.content.res.Resources;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.entities.impl.Alarm;
import de.solvaria.android.hue.entities.impl.Animation;
import de.solvaria.android.hue.entities.impl.Scene;
import de.solvaria.android.hue.services.alarm.AlarmService;
import de.solvaria.android.hue.services.system.SelectionService;
import de.solvaria.android.hue.util.MathUtil;
import de.solvaria.android.hue.viewmodel.BaseDrawerActivity;
import de.solvaria.android.hue.viewmodel.BaseSwitchListAdapter;
import de.solvaria.android.hue.viewmodel.alarms.AlarmActivity;

import java.util.List;

public class AlarmArrayAdapter extends BaseSwitchListAdapter<Alarm> {
	
	private final BaseDrawerActivity mActivity;
	private final SelectionService mSelectionService;
	private final AlarmService mAlarmService;
	
	public AlarmArrayAdapter(final List<Alarm> myDataset,
			final AlarmService alarmService,
			final SelectionService selectionService,
			final BaseDrawerActivity activity) {
		super(myDataset, activity, true);
		mActivity = activity;
		mSelectionService = selectionService;
		mAlarmService = alarmService;
	}


	@Override
	protected void onItemClick(final int position, final Alarm alarm) {
		// The alarm is stored in the selection before the screen change, since the alarm is not
		// passed in any other way.
		mSelectionService.setSelectedAlarm(alarm);
		mActivity.enterActivity(AlarmActivity.class);
	}
	
	@Override
	protected String getLabel(final Alarm listObject) {
		return getText(listObject);
	}
	
	@Override
	protected boolean isChecked(final Alarm listObject) {
		return listObject.isActive();
	}


	@Override
	protected void setChecked(final Alarm inAlarm,
			final boolean checked) {
		// The flag is set on the object before it is saved, so the stored alarm and the one given
		// to activateAlarm already carry the new switch state.
		inAlarm.setActive(checked);
		mAlarmService.updateOrCreateAlarm(inAlarm);
		mAlarmService.activateAlarm(inAlarm);
	}
	
	/**
	 * For example, a scene labelled "Morning" at hour 7 and minute 5, with Monday and Friday set,
	 * gives "Morning ", then the formatted hour, ":", the formatted minute, then " " plus the
	 * short Monday name and " " plus the short Friday name.
	 */
	private String getText(final Alarm alarm) {
		String label = "";
		final Scene scene = alarm.getScene();
		final Animation animation = alarm.getAnimation();
		// Which label is used depends on isAnimationSelect, not just on which link is set. A scene
		// is ignored in animation mode, and a missing animation in animation mode adds no label,
		// so the text starts directly with the time.
		if(scene != null && !alarm.isAnimationSelect()) {
			label += scene.getLabel() + " ";
		} else if(animation != null && alarm.isAnimationSelect()) {
			label += animation.getLabel() + " ";
		}
		label += MathUtil.intToString(alarm.getHour(), 2) + ":"+MathUtil.intToString(alarm.getMinute(), 2);
		label += generateDayOfWeeks(alarm);
		return label;
	}
	
	/**
	 * Days are added in order from Monday to Sunday, each with a leading space. With no day set
	 * this returns an empty string and the label ends at the minute.
	 */
	private String generateDayOfWeeks(final Alarm alarm) {
		String label = "";
		final Resources resources = mActivity.getResources();
		label += alarm.isMonday() ? " "+resources.getString(R.string.label_week_day_monday_short) : "";
		label += alarm.isTuesday() ? " "+resources.getString(R.string.label_week_day_tuesday_short) : "";
		label += alarm.isWednesday() ? " "+resources.getString(R.string.label_week_day_wednesday_short) : "";
		label += alarm.isThursday() ? " "+resources.getString(R.string.label_week_day_thursday_short) : "";
		label += alarm.isFriday() ? " "+resources.getString(R.string.label_week_day_friday_short) : "";
		label += alarm.isSaturday() ? " "+resources.getString(R.string.label_week_day_saturday_short) : "";
		label += alarm.isSunday() ? " "+resources.getString(R.string.label_week_day_sunday_short) : "";
		return label;
	}
}
