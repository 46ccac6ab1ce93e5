/*
 * Package-private helpers that restyle a dialog's built-in title area and convert between dp and
 * pixels using the display density from the given Resources.
 */
package de.solvaria.android.hue.util;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class DialogUtils {

    private static final String TAG = DialogUtils.class.toString();

    /**
     * Could be used to style the dialog.
     */
    public static void removeBlueElementsFromDialog(Context context, Dialog dialog) {
        // A null context or dialog only logs an error; nothing is thrown and the dialog is left as
        // it is.
        if (context != null && dialog != null) {
            // hide the title divider and restyle the title
            View titleDivider = dialog.findViewById(context.getResources().getIdentifier("android:id/titleDivider", null, null));
            // The divider and title are looked up by their full framework resource names. The
            // title is restyled only when the divider view exists, so dialogs without one stay
            // unchanged.
            if (titleDivider != null) {
                dialog.findViewById(context.getResources().getIdentifier("android:id/titleDivider", null, null)).setBackgroundColor(Color.TRANSPARENT);
                TextView title = (TextView) dialog.findViewById(context.getResources().getIdentifier("android:id/title", null, null));
                title.setTextColor(Color.BLACK);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                // The 8 dp margin is scaled by density and truncated; for example, density 2.0
                // gives 16 px on every side.
                int margin = convertDpToPixels(context.getResources(), 8);
                params.setMargins(margin, margin, margin, margin);
                title.setLayoutParams(params);
            }
        } else {
            Log.e(TAG, "Failed to remove elements from dialog, because context or dialog is null");
        }
    }

    /**
     * Returns -1 when resources is null. Otherwise it divides by density and truncates toward
     * zero, so 25 px at density 2.0 gives 12.
     */
    public static int convertPixelsToDp(Resources resources, float px) {
        if (resources == null) {
            return -1;
        } else {
            DisplayMetrics metrics = resources.getDisplayMetrics();
            return (int) (px / metrics.density);
        }
    }

    /**
     * Inverse of convertPixelsToDp, with the same -1 result for null resources. Truncation means
     * 1.4 dp at density 1.5 gives 2 px.
     */
    private static int convertDpToPixels(Resources resources, float dp){
        if (resources == null) {
            return -1;
        } else {
            DisplayMetrics metrics = resources.getDisplayMetrics();
            return (int) (dp * metrics.density);
        }
    }
}
