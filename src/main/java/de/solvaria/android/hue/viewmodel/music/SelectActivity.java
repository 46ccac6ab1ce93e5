/*
 * Reuses the scene and animation selection screen for music by passing MusicActivity.class and
 * false to the superclass. On resume it marks the music drawer entry.
 */
package de.solvaria.android.hue.viewmodel.music;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.viewmodel.scenes.selection.ScenesAnimationSelectActivity;

public class SelectActivity extends ScenesAnimationSelectActivity {

    public SelectActivity() {
        super(MusicActivity.class, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        setDrawerChecked(R.id.musicMenu);
    }
}
