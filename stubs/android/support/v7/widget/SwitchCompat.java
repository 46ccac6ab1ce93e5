package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * Stands in for the Android support library: the framework Switch.
 */
public class SwitchCompat extends Switch {

    public SwitchCompat(Context inContext) {
        super(inContext);
    }

    public SwitchCompat(Context inContext, AttributeSet inAttrs) {
        super(inContext, inAttrs);
    }
}
