/*
 * Shows the "more" screen as a tabbed pager. onCreate inflates the pager layout, has a lazily
 * created MorePagerBehavior fill the ViewPager and restore the last page, then links the tab
 * layout to that same pager. onResume marks this screen's drawer entry, and buyADrink passes a
 * click on to the upgrade service.
 */
package de.solvaria.android.hue.viewmodel.more;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.viewmodel.BaseDrawerActivity;
import de.solvaria.android.hue.viewmodel.more.behavior.MorePagerBehavior;

public class MorePagerActivity extends BaseDrawerActivity {
    private MorePagerBehavior morePagerBehavior;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pager);

        getMorePagerBehavior().refreshMorePager();

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        fixTabLayout(tabLayout, getMorePagerBehavior().getViewPager());
    }

    @Override
    public void onResume() {
        super.onResume();
        this.setDrawerChecked(R.id.moreMenu);
    }

    /**
     * Created on first use and then reused, so both calls in onCreate work on one behavior and one
     * pager.
     */
    private MorePagerBehavior getMorePagerBehavior() {
        if (this.morePagerBehavior == null) {
            this.morePagerBehavior = new MorePagerBehavior(this, getSelectionService());
        }
        return this.morePagerBehavior;
    }

    /**
     * The signature follows the android:onClick layout convention, which is why the View parameter
     * goes unused.
     */
    @SuppressWarnings("UnusedParameters")
    public void buyADrink(View view) {
        getUpgradeService().buyMeADrink(this);
    }
}
