package de.solvaria.android.hue.viewmodel.alarms;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.entities.impl.Alarm;
import de.solvaria.android.hue.viewmodel.BaseDrawerActivity;
import de.solvaria.android.hue.viewmodel.alarms.adapter.AlarmArrayAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Lists all alarms; a row's switch turns an alarm on and off, a tap or the main button opens
 * AlarmActivity, and selected alarms are deleted through the delete menu item.
 */
public class AlarmsActivity extends BaseDrawerActivity
{
    /**
     * The adapter keeps this instance, so it is refilled in place and never replaced.
     */
    private final List<Alarm> mAlarms = new ArrayList<>();
    private AlarmArrayAdapter mAdapter;

    public AlarmsActivity()
    {
        super(R.string.label_alarms, R.layout.alarms_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mAdapter = new AlarmArrayAdapter(mAlarms, getAlarmService(), getSelectionService(), this);
        initListAdapter(mAdapter);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reloaded on every resume, so edits left unsaved in AlarmActivity do not show here.
        mAlarms.clear();
        mAlarms.addAll(getAlarmService().getAlarms());
        mAdapter.notifyDataSetChanged();
        setDrawerChecked(R.id.alarmsMenu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.delete_edit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDeleteItem()
    {
        // Removing through the iterator keeps the loop valid; each removed alarm is also deleted
        // from the service.
        Iterator<Alarm> iterator = mAlarms.iterator();

        while (iterator.hasNext())
        {
            Alarm next = iterator.next();

            if (next.isSelected())
            {
                iterator.remove();
                getAlarmService().deleteAlarm(next);
            }
        }
        // One refresh after all removals.
        mAdapter.notifyDataSetChanged();
        hideSelectionMenu();
    }

    @Override
    protected void onClickMainButton(View v)
    {
        // a new alarm starts switched on, so saving it schedules it
        Alarm alarm = new Alarm();
        alarm.setActive(true);
        // AlarmActivity takes its alarm from the selection service in onCreate, so this must be
        // set before entering it.
        getSelectionService().setSelectedAlarm(alarm);
        enterActivity(AlarmActivity.class);
    }
}
