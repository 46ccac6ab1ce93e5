package android.support.v4.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stands in for the Android support library: the pages a ViewPager shows. The pager makes and
 * drops pages through instantiateItem and destroyItem, marks the shown page with setPrimaryItem
 * and ends each round with finishUpdate; notifyDataSetChanged makes it look at the pages again.
 */
public abstract class PagerAdapter {

    private final DataSetObservable mObservable = new DataSetObservable();

    public abstract int getCount();

    public abstract Object instantiateItem(ViewGroup inContainer, int inPosition);

    public abstract void destroyItem(ViewGroup inContainer, int inPosition, Object inObject);

    /**
     * Tells whether the view is the one shown for the page object.
     */
    public abstract boolean isViewFromObject(View inView, Object inObject);

    public void setPrimaryItem(ViewGroup inContainer, int inPosition, Object inObject) {
    }

    public void finishUpdate(ViewGroup inContainer) {
    }

    public CharSequence getPageTitle(int inPosition) {
        return null;
    }

    public void notifyDataSetChanged() {
        mObservable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver inObserver) {
        mObservable.registerObserver(inObserver);
    }

    public void unregisterDataSetObserver(DataSetObserver inObserver) {
        mObservable.unregisterObserver(inObserver);
    }
}
