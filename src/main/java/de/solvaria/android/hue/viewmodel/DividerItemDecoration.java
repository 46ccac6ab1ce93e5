package de.solvaria.android.hue.viewmodel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * The divider between the rows of a list (orientation LinearLayout.VERTICAL is a vertical list). The list
 * view of this build draws its rows plainly and asks decorations for nothing, so it holds no drawing of its own.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Neither argument is kept, and no method is overridden, so rows get no offsets and nothing is
     * drawn.
     */
    public DividerItemDecoration(final Context context, final int orientation) {
    }
}
