package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stands in for the Android support library: a FrameLayout whose children with a horizontal
 * layout_gravity are drawers, hidden until opened over the content.
 */
public class DrawerLayout extends FrameLayout {

    public DrawerLayout(Context inContext) {
        super(inContext);
    }

    public DrawerLayout(Context inContext, AttributeSet inAttrs) {
        super(inContext, inAttrs);
    }

    @Override
    public void onViewAdded(View inChild) {
        super.onViewAdded(inChild);
        if (getSide(((LayoutParams) inChild.getLayoutParams()).gravity) != 0) {
            inChild.setVisibility(GONE);
        }
    }

    public void openDrawer(int inGravity) {
        // Shows the drawer at once with no slide; with no drawer on that side this throws
        // NullPointerException, where the library throws IllegalArgumentException.
        findDrawer(inGravity).setVisibility(VISIBLE);
    }

    public void closeDrawer(int inGravity) {
        findDrawer(inGravity).setVisibility(GONE);
    }

    private View findDrawer(int inGravity) {
        int side = getSide(inGravity);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (side != 0 && getSide(((LayoutParams) child.getLayoutParams()).gravity) == side) {
                return child;
            }
        }
        return null;
    }

    private int getSide(int inGravity) {
        // FrameLayout's unset gravity is -1: such a child is the content, not a drawer.
        return inGravity == -1 ? 0 : Gravity.getAbsoluteGravity(inGravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }
}
