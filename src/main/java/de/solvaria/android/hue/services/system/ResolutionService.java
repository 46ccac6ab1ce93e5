/*
 * Sizes a grid from the system display. Usable width is the screen width minus 6dp. The column
 * count is that width in inches, rounded up. For example, 1062px at 420 xdpi gives 3 columns, each
 * 354px wide.
 */
package de.solvaria.android.hue.services.system;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class ResolutionService
{
	private int getWidth()
    {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, dm);
		return dm.widthPixels - pixels;

	}

	public int getGridColumnCount()
    {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		return (int) Math.ceil(getWidth() / dm.xdpi);
	}

	public int getGridItemWidth()
    {
		int innerWidth = getWidth();
		return innerWidth / getGridColumnCount();
	}
}
