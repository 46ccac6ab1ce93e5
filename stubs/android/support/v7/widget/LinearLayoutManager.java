package android.support.v7.widget;

import android.content.Context;

/**
 * Stands in for the Android support library: RecyclerView always lays its rows out in a vertical
 * list, so this holds nothing.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context inContext) {
    }
}
