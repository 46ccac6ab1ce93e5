/*
 * Scene picker opened from the moods screen: it reuses the scene selection activity with
 * MoodsActivity as target and checks the moods drawer entry on each resume.
 */
package de.solvaria.android.hue.viewmodel.moods;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.viewmodel.scenes.selection.ScenesAnimationSelectActivity;

public class SelectActivity extends ScenesAnimationSelectActivity {

    public SelectActivity() {
        super(MoodsActivity.class, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setDrawerChecked(R.id.moodsMenu);
    }

}
