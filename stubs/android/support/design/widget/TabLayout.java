/*
 * Unlike the library, this stub draws no indicator line; the selected tab differs from the others
 * only by being fully opaque.
 */
package android.support.design.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the Android support design library: a row of tabs, one per page of a ViewPager.
 * A tap on a tab shows its page, and the selected tab follows the pager's page.
 */
public class TabLayout extends HorizontalScrollView {

    public static final class Tab {

        private final TextView mView;

        Tab(TextView inView) {
            mView = inView;
        }

        public Tab setText(CharSequence inText) {
            mView.setText(inText);
            return this;
        }
    }

    private final LinearLayout mTabStrip;

    private final List<Tab> mTabs = new ArrayList<>();

    private int mSelectedPosition = -1;

    private ViewPager mViewPager;

    private final ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public TabLayout(Context inContext) {
        this(inContext, null);
    }

    public TabLayout(Context inContext, AttributeSet inAttrs) {
        super(inContext, inAttrs);
        setFillViewport(true);
        mTabStrip = new LinearLayout(inContext);
        addView(mTabStrip);
    }

    /**
     * Makes the tabs from the page titles of the pager's adapter, replacing the tabs of an earlier
     * call.
     */
    public void setupWithViewPager(ViewPager inViewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mViewPager = inViewPager;
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        mTabStrip.removeAllViews();
        mTabs.clear();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        PagerAdapter adapter = mViewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setPadding(padding, padding, padding, padding);
            view.setText(adapter.getPageTitle(i));
            view.setOnClickListener(v -> mViewPager.setCurrentItem(position));
            mTabStrip.addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
            mTabs.add(new Tab(view));
        }
        selectTab(mViewPager.getCurrentItem());
    }

    /**
     * An index out of range throws here, whereas the library's TabLayout returns null.
     */
    public Tab getTabAt(int inIndex) {
        return mTabs.get(inIndex);
    }

    public int getSelectedTabPosition() {
        return mSelectedPosition;
    }

    private void selectTab(int inPosition) {
        mSelectedPosition = inPosition;
        for (int i = 0; i < mTabs.size(); i++) {
            mTabs.get(i).mView.setSelected(i == inPosition);
            mTabs.get(i).mView.setAlpha(i == inPosition ? 1f : 0.6f);
        }
    }
}
