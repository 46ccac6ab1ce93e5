package de.solvaria.android.hue.viewmodel.nfc;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.viewmodel.scenes.selection.ScenesAnimationSelectActivity;

/**
 * Scene picker opened from the NFC tags screen, returning to NFCTagsAvtivity.
 */
public class SelectActivity extends ScenesAnimationSelectActivity {

    public SelectActivity() {
        // Passes false where the alarm picker passes true; only a scene is read from its result.
        super(NFCTagsAvtivity.class, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setDrawerChecked(R.id.nfcMenu);
    }
}
