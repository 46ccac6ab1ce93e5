/*
 * Binds the activity's ViewPager to a MorePagerAdapter and keeps the page choice in
 * SelectionService in step both ways. A refresh restores the stored page, and each page the user
 * selects is written back. The pager reference is set only by refreshMorePager, so callers must
 * refresh before calling getViewPager.
 */
package de.solvaria.android.hue.viewmodel.more.behavior;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.services.system.SelectionService;
import de.solvaria.android.hue.viewmodel.more.adapter.MorePagerAdapter;

public class MorePagerBehavior {

    private final SelectionService selectionService;
    private final FragmentActivity fragmentActivity;
    /**
     * Null until refreshMorePager has run, and replaced on each refresh.
     */
    private ViewPager pager;

    public MorePagerBehavior(FragmentActivity fragmentActivity,
                             SelectionService selectionService) {
        this.fragmentActivity = fragmentActivity;
        this.selectionService = selectionService;
    }

    public ViewPager getViewPager() {
        return this.pager;
    }

    public void refreshMorePager() {
        MorePagerAdapter pagerAdapter = new MorePagerAdapter(
                fragmentActivity.getSupportFragmentManager(),
                fragmentActivity.getResources());

        this.pager = (ViewPager) fragmentActivity.findViewById(R.id.pager);

        // Keeps up to 10 pages on each side of the current one alive, so the page fragments keep
        // their views while the user swipes between them.
        this.pager.setOffscreenPageLimit(10);
        this.pager.setAdapter(pagerAdapter);
        // Set after the adapter, since a pager with no adapter has no pages to select.
        this.pager.setCurrentItem(selectionService.getSelectedMorePage());

        this.pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Only the final selection is stored; the scroll callbacks below do nothing.
                selectionService.setSelectedMorePage(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }
}
