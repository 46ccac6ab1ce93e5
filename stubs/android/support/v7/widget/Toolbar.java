package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stands in for the Android support library: the framework Toolbar.
 */
public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context inContext) {
        super(inContext);
    }

    public Toolbar(Context inContext, AttributeSet inAttrs) {
        super(inContext, inAttrs);
    }
}
