/*
 * Base screen that pages through a list of lights, one fragment per light, with a tab strip.
 * Subclasses supply the lights and whether the edit button and ignore checkbox appear. Each
 * onResume rebuilds the pager adapter from a fresh getLights() call, reopens the page stored in
 * the selection service and links the tabs to the pager. Swiping writes both the page index and
 * the light at that index back to the selection service, so the stored page survives leaving and
 * re-entering the screen.
 */
package de.solvaria.android.hue.viewmodel.lights;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.entities.impl.ConnectedLight;
import de.solvaria.android.hue.viewmodel.BaseDrawerActivity;
import de.solvaria.android.hue.viewmodel.lights.adapter.SwipeableLightsPagerAdapter;

import java.util.List;

public abstract class SwipeableLightsActivity extends BaseDrawerActivity {

    private ViewPager mViewPager;

    private SwipeableLightsPagerAdapter swipeableLightsPagerAdapter;

    public SwipeableLightsActivity(final Class<?> pParentClass) {
        // mParentClass is inherited from the base activity, which uses it as the parent screen.
        this.mParentClass = pParentClass;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pager);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Built again on every resume, so lights added or removed while the screen was away are
        // picked up.
        this.swipeableLightsPagerAdapter = new SwipeableLightsPagerAdapter(getSupportFragmentManager(), getLights(), isShowEditButton(), isShowIgnoreCheck());
        mViewPager = (ViewPager) findViewById(R.id.pager);
        // Keeps up to 10 pages on each side of the current one alive, so swiping between nearby
        // lights does not rebuild their fragments.
        mViewPager.setOffscreenPageLimit(10);
        mViewPager.setAdapter(this.swipeableLightsPagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int pPosition, float pPositionOffset, int pPositionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pPage) {
                getSelectionService().setSelectedLightPage(pPage);
                // Calls getLights() again and uses the page index into it, which assumes the list
                // keeps the same order as the one the adapter was built from.
                getSelectionService().setSelectedLight(getLights().get(pPage));
            }

            @Override
            public void onPageScrollStateChanged(int pState) {

            }
        });

        long selectedPage = getSelectionService().getSelectedLightPage();
        mViewPager.getAdapter().notifyDataSetChanged();

        // Restores the page only if it still exists; for example, page 3 saved but only 2 lights
        // now leaves the pager on its default page.
        if (selectedPage < mViewPager.getAdapter().getCount()) {
            mViewPager.setCurrentItem((int)selectedPage);
        }

        refreshTabNavigator();


        setDrawerChecked(R.id.lightsMenu);
    }

    private void refreshTabNavigator() {
        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // Linking the tabs is put off until the tab layout has been laid out; the listener removes
        // itself after the first layout change, so the link is made only once.
        if (ViewCompat.isLaidOut(tabLayout)) {
            tabLayout.setupWithViewPager(mViewPager);
        } else {
            tabLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v,
                                           int left,
                                           int top,
                                           int right,
                                           int bottom,
                                           int oldLeft,
                                           int oldTop,
                                           int oldRight,
                                           int oldBottom) {
                    tabLayout.setupWithViewPager(mViewPager);
                    tabLayout.removeOnLayoutChangeListener(this);
                }
            });
        }
    }

    public void renameTab(final String pName) {
        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // Renames the tab that is currently selected, which matches the light page shown.
        tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).setText(pName);
    }

    protected abstract List<ConnectedLight> getLights();

    protected abstract boolean isShowEditButton();

    protected abstract boolean isShowIgnoreCheck();

    public SwipeableLightsPagerAdapter getSwipeableLightsPagerAdapter() {
        // Null until the first onResume has built the adapter.
        return this.swipeableLightsPagerAdapter;
    }
}
