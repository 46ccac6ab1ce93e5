package android.support.v7.widget;

/**
 * Stands in for the Android support library: RecyclerView does not animate its rows, so this
 * holds nothing.
 */
public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
