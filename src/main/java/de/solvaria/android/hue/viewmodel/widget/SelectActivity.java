/*
 * Reuses the scene and animation selection screen, set up through its constructor with
 * WidgetsActivity as the target class and false as its flag.
 */
package de.solvaria.android.hue.viewmodel.widget;

import de.solvaria.android.hue.viewmodel.scenes.selection.ScenesAnimationSelectActivity;

public class SelectActivity extends ScenesAnimationSelectActivity {

    public SelectActivity() {
        super(WidgetsActivity.class, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
