/*
 * Edits one alarm held by the selection service, which this screen shares with the alarm list and
 * its scene picker. onCreate binds the widgets and wires the picker button. onResume copies the
 * alarm into the widgets, and readInput copies the widgets back into the alarm from onPause and
 * the main button. The picker's answer arrives in onActivityResult, which Android calls before
 * onResume, so the new scene or animation label is already on the button when the screen returns.
 * Only the main button stores the alarm and schedules it, then goes to the alarm list.
 */
package de.solvaria.android.hue.viewmodel.alarms;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TimePicker;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.entities.impl.Alarm;
import de.solvaria.android.hue.viewmodel.BaseDrawerActivity;

/**
 * Edits the selected alarm: time, weekdays, on/off and the scene or animation it starts. The main
 * button stores the alarm and then schedules it.
 */
public class AlarmActivity extends BaseDrawerActivity {

    /**
     * Taken from the selection service in onCreate; readInput and the picker result both write
     * into this object, and only onClickMainButton stores it.
     */
    private Alarm       mAlarm;
    private TimePicker  mTimePicker;
    private CheckBox    mMonday;
    private CheckBox    mTuesday;
    private CheckBox    mWednesday;
    private CheckBox    mThursday;
    private CheckBox    mFriday;
    private CheckBox    mSaturday;
    private CheckBox    mSunday;
    private SwitchCompat mActive;
    private Button      mSelectSceneButton;

    public AlarmActivity() {
        super( R.string.label_alarms, R.layout.alarm, AlarmsActivity.class );
    }

    @Override
    protected void onCreate( Bundle inSavedInstanceState ) {
        super.onCreate( inSavedInstanceState );
        mAlarm = getSelectionService().getSelectedAlarm();

        mTimePicker = (TimePicker) findViewById( R.id.timePicker );
        // In 24-hour view the picker shows hours 0 to 23, the same range the alarm's hour is set
        // from and read back into.
        mTimePicker.setIs24HourView( true );
        mMonday = (CheckBox) findViewById( R.id.monday );
        mTuesday = (CheckBox) findViewById( R.id.tuesday );
        mWednesday = (CheckBox) findViewById( R.id.wednesday );
        mThursday = (CheckBox) findViewById( R.id.thursday );
        mFriday = (CheckBox) findViewById( R.id.friday );
        mSaturday = (CheckBox) findViewById( R.id.saturday );
        mSunday = (CheckBox) findViewById( R.id.sunday );
        mActive = (SwitchCompat) findViewById( R.id.alarmActive );
        mSelectSceneButton = (Button) findViewById( R.id.selectSceneButton );
        // Request code 1 is the only code onActivityResult acts on.
        mSelectSceneButton.setOnClickListener(
                v -> startActivityForResult( new Intent( this, SelectActivity.class ), 1 ) );
    }

    @Override
    public void onResume() {
        super.onResume();
        // The widgets show the alarm, including edits kept there by onPause and the picker result.
        mTimePicker.setCurrentHour( mAlarm.getHour() );
        mTimePicker.setCurrentMinute( mAlarm.getMinute() );
        mMonday.setChecked( mAlarm.isMonday() );
        mTuesday.setChecked( mAlarm.isTuesday() );
        mWednesday.setChecked( mAlarm.isWednesday() );
        mThursday.setChecked( mAlarm.isThursday() );
        mFriday.setChecked( mAlarm.isFriday() );
        mSaturday.setChecked( mAlarm.isSaturday() );
        mSunday.setChecked( mAlarm.isSunday() );
        mActive.setChecked( mAlarm.isActive() );

        String label = getString( R.string.label_select_scene );
        // The flag decides which of the two references names the button; if the chosen one is
        // null, the default text stays even when the other is set. For example, with the animation
        // flag on and no animation, a stored scene is not shown.
        if ( mAlarm.isAnimationSelect() && mAlarm.getAnimation() != null ) {
            label = mAlarm.getAnimation().getLabel();
        } else if ( !mAlarm.isAnimationSelect() && mAlarm.getScene() != null ) {
            label = mAlarm.getScene().getLabel();
        }
        mSelectSceneButton.setText( label );

        setDrawerChecked( R.id.alarmsMenu );
    }

    @Override
    protected void onPause() {
        // Keeps the edits in the selected alarm while the picker is shown; nothing is stored here.
        readInput();
        super.onPause();
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        // A cancelled picker or a missing intent leaves the alarm unchanged.
        if ( requestCode == 1 && resultCode == RESULT_OK && data != null ) {
            // A missing extra counts as a scene. The choice is read from the selection service,
            // where the picker left it; only the flag and one reference change, and the other
            // reference stays as it was.
            if ( data.getBooleanExtra( "IS_SCENE", true ) ) {
                mAlarm.setScene( getSelectionService().getSelectedScene() );
                mAlarm.setAnimationSelect( false );
            } else {
                mAlarm.setAnimation( getSelectionService().getSelectedAnimation() );
                mAlarm.setAnimationSelect( true );
            }
        }
    }

    @Override
    protected void onClickMainButton( View v ) {
        // Picks up widget changes made since the last onPause, which the alarm would otherwise
        // lack when it is stored.
        readInput();
        // stored first: activateAlarm needs the alarm's id
        getAlarmService().updateOrCreateAlarm( mAlarm );
        getAlarmService().activateAlarm( mAlarm );
        enterActivity( AlarmsActivity.class );
    }

    /**
     * Copies every widget into the alarm: the time, the seven weekdays and the on/off switch; the
     * scene or animation is set only by onActivityResult.
     */
    private void readInput() {
        mAlarm.setHour( mTimePicker.getCurrentHour() );
        mAlarm.setMinute( mTimePicker.getCurrentMinute() );
        mAlarm.setMonday( mMonday.isChecked() );
        mAlarm.setTuesday( mTuesday.isChecked() );
        mAlarm.setWednesday( mWednesday.isChecked() );
        mAlarm.setThursday( mThursday.isChecked() );
        mAlarm.setFriday( mFriday.isChecked() );
        mAlarm.setSaturday( mSaturday.isChecked() );
        mAlarm.setSunday( mSunday.isChecked() );
        mAlarm.setActive( mActive.isChecked() );
    }
}
