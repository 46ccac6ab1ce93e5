/*
 * Lets the user pick a fade-out duration in hours and minutes, then switches off the lights of the
 * selected room over that time. The picker is loaded from two stored settings in onResume and
 * written back to them in onPause, so the last chosen duration shows again on return.
 */
package de.solvaria.android.hue.viewmodel.sleeptimer;

import android.os.Bundle;
import android.widget.TimePicker;
import android.widget.Toast;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.entities.impl.Setting;
import de.solvaria.android.hue.services.light.FadeSpeed;
import de.solvaria.android.hue.viewmodel.BaseDrawerActivity;

public class SleepTimerActivity extends BaseDrawerActivity {

    private TimePicker mTimepicker;
    private Setting    mHourSetting;
    private Setting    mMinuteSetting;

    @Override
    public void onCreate( Bundle inSavedInstanceState ) {
        super.onCreate( inSavedInstanceState );
        setContentView( R.layout.sleep_timer );
        initRoomSelector();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Settings are read on each resume, so onPause, which follows every resume, finds the
        // picker and both settings set.
        mHourSetting = getSettingService().getSleepTimerSettingHour();
        mMinuteSetting = getSettingService().getSleepTimerSettingMinute();

        mTimepicker = (TimePicker) findViewById( R.id.timePicker );
        mTimepicker.setIs24HourView( true );
        mTimepicker.setCurrentHour( mHourSetting.getIntValue() );
        mTimepicker.setCurrentMinute( mMinuteSetting.getIntValue() );

        // The duration is read from the picker at click time: 1 h 30 min gives 1*60*600 + 30*600 =
        // 36000 + 18000 = 54000 tenths, that is 5400 seconds.
        findViewById( R.id.mainButton ).setOnClickListener(
                v -> {
                    getToastService().taostMessage(
                            getApplicationContext().getString( R.string.label_fade_out_over ) + " " +
                                    mTimepicker.getCurrentHour() + "h " + mTimepicker.getCurrentMinute() +
                                    "min",
                            Toast.LENGTH_LONG );
                    // fade duration in tenths of a second
                    getRoomService().switchLightsOffInRoom(
                            getSelectionService().getSelectedRoom(),
                            FadeSpeed.MANUAL,
                            mTimepicker.getCurrentHour() * 60 * 600 +
                                    mTimepicker.getCurrentMinute() * 600 );
                } );

        setDrawerChecked( R.id.timerMenu );
    }

    @Override
    protected void onPause() {
        // Stores the current picker values even if the button was never pressed.
        mHourSetting.setIntValue( mTimepicker.getCurrentHour() );
        mMinuteSetting.setIntValue( mTimepicker.getCurrentMinute() );

        getSettingService().updateOrCreateSetting( mHourSetting );
        getSettingService().updateOrCreateSetting( mMinuteSetting );

        super.onPause();
    }
}
