package de.solvaria.android.hue.viewmodel.alarms;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.viewmodel.scenes.selection.ScenesAnimationSelectActivity;

/**
 * Scene or animation picker opened from the alarm screen, returning to AlarmActivity.
 */
public class SelectActivity extends ScenesAnimationSelectActivity {

    public SelectActivity() {
        // Passes true where the NFC picker passes false; AlarmActivity handles scene and animation
        // results.
        super(AlarmActivity.class, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        setDrawerChecked(R.id.alarmsMenu);
    }
}
