package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the Android support library: a vertical list that shows one row per item of its
 * adapter, each row made by onCreateViewHolder (with this view as the parent) and filled by
 * onBindViewHolder. notifyDataSetChanged binds the rows again, making or dropping rows as the item
 * count changed. Item decorations, layout managers and item animators are taken but not used.
 */
public class RecyclerView extends LinearLayout {

    public abstract static class ViewHolder {

        public final View itemView;

        public ViewHolder(View inItemView) {
            itemView = inItemView;
        }
    }

    /**
     * Told when the adapter's data has changed.
     */
    public abstract static class AdapterDataObserver {

        public void onChanged() {
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        private final List<AdapterDataObserver> mObservers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver observer : new ArrayList<>(mObservers)) {
                observer.onChanged();
            }
        }

        public void registerAdapterDataObserver(AdapterDataObserver inObserver) {
            mObservers.add(inObserver);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver inObserver) {
            mObservers.remove(inObserver);
        }
    }

    public abstract static class ItemDecoration {
    }

    public abstract static class LayoutManager {
    }

    public abstract static class ItemAnimator {
    }

    private Adapter mAdapter;

    private final List<ViewHolder> mHolders = new ArrayList<>();

    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Binds at once, inside notifyDataSetChanged, where the library only requests a layout
            // and binds during it.
            bindRows();
        }
    };

    public RecyclerView(Context inContext) {
        this(inContext, null);
    }

    public RecyclerView(Context inContext, AttributeSet inAttrs) {
        super(inContext, inAttrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(Adapter inAdapter) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }
        removeAllViews();
        mHolders.clear();
        mAdapter = inAdapter;
        if (mAdapter != null) {
            mAdapter.registerAdapterDataObserver(mObserver);
            bindRows();
        }
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void addItemDecoration(ItemDecoration inItemDecoration) {
    }

    public void setLayoutManager(LayoutManager inLayoutManager) {
    }

    public void setItemAnimator(ItemAnimator inItemAnimator) {
    }

    /**
     * The adapter position of a row of this list, or -1 for another view.
     */
    public int getChildLayoutPosition(View inChild) {
        return indexOfChild(inChild);
    }

    @SuppressWarnings("unchecked")
    private void bindRows() {
        int count = mAdapter.getItemCount();
        while (mHolders.size() > count) {
            mHolders.remove(mHolders.size() - 1);
            removeViewAt(mHolders.size());
        }
        while (mHolders.size() < count) {
            // Always view type 0: this Adapter has no getItemViewType, which the library asks for
            // each position.
            ViewHolder holder = mAdapter.onCreateViewHolder(this, 0);
            mHolders.add(holder);
            addView(holder.itemView);
        }
        for (int i = 0; i < count; i++) {
            mAdapter.onBindViewHolder(mHolders.get(i), i);
        }
    }
}
