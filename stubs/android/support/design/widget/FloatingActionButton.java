package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Stands in for the Android support design library: a plain framework ImageButton.
 */
public class FloatingActionButton extends ImageButton {

    public FloatingActionButton(Context inContext) {
        super(inContext);
    }

    public FloatingActionButton(Context inContext, AttributeSet inAttrs) {
        super(inContext, inAttrs);
    }
}
