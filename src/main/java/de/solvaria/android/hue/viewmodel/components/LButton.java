package de.solvaria.android.hue.viewmodel.components;

import android.content.Context;
import android.widget.Button;

/**
 * Button used for the scene and animation tiles on the dashboard; TileService styles it and sets
 * its background.
 */
public class LButton extends Button {

    /**
     * There is no constructor taking an AttributeSet, so this button cannot be inflated from XML.
     */
    public LButton(final Context context) {
        super(context);
    }
}
