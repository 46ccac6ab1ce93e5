/*
 * Lets each pager page supply its own tab title from resources.
 */
package de.solvaria.android.hue.viewmodel.more.fragment;

import android.content.res.Resources;

public interface IPageFragment {
    String getTitle(Resources resources);
}
