package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Toolbar;

/**
 * Stands in for the Android support design library: a FrameLayout that shows its title on the
 * toolbar it holds.
 */
public class CollapsingToolbarLayout extends FrameLayout {

    public CollapsingToolbarLayout(Context inContext) {
        super(inContext);
    }

    public CollapsingToolbarLayout(Context inContext, AttributeSet inAttrs) {
        super(inContext, inAttrs);
    }

    public void setTitle(CharSequence inTitle) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Toolbar) {
                ((Toolbar) getChildAt(i)).setTitle(inTitle);
            }
        }
    }
}
