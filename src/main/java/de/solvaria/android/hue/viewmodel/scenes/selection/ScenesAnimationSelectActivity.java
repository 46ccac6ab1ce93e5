package de.solvaria.android.hue.viewmodel.scenes.selection;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.viewmodel.BaseDrawerActivity;

/**
 * This is an implementation of {@link BaseDrawerActivity} and therefore represents one {@link Activity},
 * for selecting {@link Scene}s and {@link Animation}s.
 */
public abstract class ScenesAnimationSelectActivity extends BaseDrawerActivity {
  /**
   * Determines whether or not to select animations.
   */
  private final boolean mShowAnimations;

  /**
   * Creates an instance of {@link ScenesAnimationSelectActivity}.
   */
  public ScenesAnimationSelectActivity(Class<?> parent, boolean inShowAnimations) {
    super(null, R.layout.pager, parent);
    mShowAnimations = inShowAnimations;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    final SceneAnimationPagerAdapter adapter = new SceneAnimationPagerAdapter(getSupportFragmentManager(), getResources(), mShowAnimations);
    final ViewPager pager = (ViewPager) findViewById(R.id.pager);
    // A limit of 2 covers both possible pages, so neither page's list is rebuilt when switching
    // tabs.
    pager.setOffscreenPageLimit(2);
    pager.setAdapter(adapter);
    final TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
    // The tab layout is bound after the adapter is set, so the tabs can take their titles from it.
    fixTabLayout(tabLayout, pager);
  }
}
