package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the Android support library: shows the current page of its adapter and keeps the
 * pages within the offscreen limit of it alive but hidden. The page views are added to this view,
 * so it needs an id. setCurrentItem changes the page and tells the listeners.
 */
public class ViewPager extends FrameLayout {

    public interface OnPageChangeListener {

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private PagerAdapter mAdapter;

    private int mCurItem;

    private int mOffscreenPageLimit = 1;

    /**
     * The live page objects by position.
     */
    private final SparseArray<Object> mPages = new SparseArray<>();

    private boolean mPopulating;

    private OnPageChangeListener mOnPageChangeListener;

    private final List<OnPageChangeListener> mOnPageChangeListeners = new ArrayList<>();

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // The adapter may report a change while it is asked for its pages.
            if (!mPopulating) {
                populate();
            }
        }
    };

    public ViewPager(Context inContext) {
        super(inContext);
    }

    public ViewPager(Context inContext, AttributeSet inAttrs) {
        super(inContext, inAttrs);
    }

    public void setAdapter(PagerAdapter inAdapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
            for (int i = 0; i < mPages.size(); i++) {
                mAdapter.destroyItem(this, mPages.keyAt(i), mPages.valueAt(i));
            }
            mAdapter.finishUpdate(this);
            mPages.clear();
        }
        mAdapter = inAdapter;
        mCurItem = 0;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
            populate();
        }
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public void setOffscreenPageLimit(int inLimit) {
        mOffscreenPageLimit = Math.max(1, inLimit);
        if (mAdapter != null) {
            populate();
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener inListener) {
        mOnPageChangeListener = inListener;
    }

    public void addOnPageChangeListener(OnPageChangeListener inListener) {
        mOnPageChangeListeners.add(inListener);
    }

    public void removeOnPageChangeListener(OnPageChangeListener inListener) {
        mOnPageChangeListeners.remove(inListener);
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    /**
     * Does nothing without an adapter or when the page is already shown; a position past the last
     * page shows the last one.
     */
    public void setCurrentItem(int inItem) {
        if (mAdapter == null) {
            return;
        }
        int item = Math.max(0, Math.min(inItem, mAdapter.getCount() - 1));
        if (item == mCurItem) {
            return;
        }
        mCurItem = item;
        populate();
        // Only onPageSelected is ever called; unlike the library, no scroll callbacks come, as
        // there is no swiping or smooth scroll.
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(item);
        }
        for (OnPageChangeListener listener : new ArrayList<>(mOnPageChangeListeners)) {
            listener.onPageSelected(item);
        }
    }

    @Override
    public void onViewAdded(View inChild) {
        super.onViewAdded(inChild);
        // Page views arrive when their fragment has made them, which may be after populate.
        if (mAdapter != null) {
            showCurrentPage();
        }
    }

    private void populate() {
        mPopulating = true;
        try {
            int count = mAdapter.getCount();
            if (mCurItem >= count) {
                mCurItem = Math.max(0, count - 1);
            }
            int first = Math.max(0, mCurItem - mOffscreenPageLimit);
            int last = Math.min(count - 1, mCurItem + mOffscreenPageLimit);
            for (int i = mPages.size() - 1; i >= 0; i--) {
                int position = mPages.keyAt(i);
                if (position < first || position > last) {
                    mAdapter.destroyItem(this, position, mPages.valueAt(i));
                    mPages.removeAt(i);
                }
            }
            for (int position = first; position <= last; position++) {
                // A page already made is kept by position; the library asks getItemPosition and
                // makes again a page reported as POSITION_NONE.
                if (mPages.get(position) == null) {
                    mPages.put(position, mAdapter.instantiateItem(this, position));
                }
            }
            mAdapter.setPrimaryItem(this, mCurItem, mPages.get(mCurItem));
            mAdapter.finishUpdate(this);
        } finally {
            mPopulating = false;
        }
        showCurrentPage();
    }

    /**
     * Pages other than the current one are GONE rather than laid out side by side.
     */
    private void showCurrentPage() {
        Object current = mPages.get(mCurItem);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(current != null && mAdapter.isViewFromObject(child, current) ? VISIBLE : GONE);
        }
    }
}
