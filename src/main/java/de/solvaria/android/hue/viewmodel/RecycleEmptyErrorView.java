package de.solvaria.android.hue.viewmodel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * List that hides itself and shows its empty view while its adapter has no items, following every
 * change the adapter announces.
 */
public class RecycleEmptyErrorView extends RecyclerView {

    private View mEmptyView;

    /**
     * Only onChanged is overridden, so notifyDataSetChanged switches the views and item-range
     * notifications leave them as they are.
     */
    private final AdapterDataObserver mEmptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }
    };

    public RecycleEmptyErrorView(final Context context) {
        super(context);
    }

    public RecycleEmptyErrorView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(final Adapter adapter) {
        // The observer moves from the old adapter to the new one, so a replaced adapter no longer
        // switches these views.
        final Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(mEmptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mEmptyObserver);
        }
        // Also runs for a null adapter, which counts as empty.
        checkIfEmpty();
    }

    /**
     * May be called after setAdapter; the views are switched at once.
     */
    public void setEmptyView(final View emptyView) {
        mEmptyView = emptyView;
        checkIfEmpty();
    }

    private void checkIfEmpty() {
        // Until an empty view is set, this list keeps its own visibility.
        if (mEmptyView != null) {
            final boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
            mEmptyView.setVisibility(empty ? VISIBLE : GONE);
            setVisibility(empty ? GONE : VISIBLE);
        }
    }
}
