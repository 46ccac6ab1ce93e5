package android.support.v4.app;

import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stands in for the Android support library: one fragment per page, added to the pager (its
 * container, found by the pager's id) and removed again through the activity's FragmentManager.
 * Only the shown page's fragment has its options menu visible.
 */
public abstract class FragmentStatePagerAdapter extends PagerAdapter {

    private final FragmentManager mFragmentManager;

    private FragmentTransaction mCurTransaction;

    private Fragment mPrimaryItem;

    public FragmentStatePagerAdapter(FragmentManager inFragmentManager) {
        mFragmentManager = inFragmentManager;
    }

    public abstract Fragment getItem(int inPosition);

    @Override
    public Object instantiateItem(ViewGroup inContainer, int inPosition) {
        Fragment fragment = getItem(inPosition);
        fragment.setMenuVisibility(false);
        getTransaction().add(inContainer.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup inContainer, int inPosition, Object inObject) {
        if (inObject == mPrimaryItem) {
            mPrimaryItem = null;
        }
        // The fragment is removed without its state being saved, whereas the library's adapter
        // keeps the saved state of each removed page and gives it back when that page is made
        // again.
        getTransaction().remove((Fragment) inObject);
    }

    @Override
    public void setPrimaryItem(ViewGroup inContainer, int inPosition, Object inObject) {
        if (inObject != mPrimaryItem) {
            if (mPrimaryItem != null) {
                mPrimaryItem.setMenuVisibility(false);
            }
            mPrimaryItem = (Fragment) inObject;
            if (mPrimaryItem != null) {
                mPrimaryItem.setMenuVisibility(true);
            }
        }
    }

    @Override
    public void finishUpdate(ViewGroup inContainer) {
        if (mCurTransaction != null) {
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View inView, Object inObject) {
        return ((Fragment) inObject).getView() == inView;
    }

    private FragmentTransaction getTransaction() {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.mFragmentManager.beginTransaction();
        }
        return mCurTransaction;
    }
}
