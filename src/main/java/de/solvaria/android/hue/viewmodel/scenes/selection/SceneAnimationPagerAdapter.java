package de.solvaria.android.hue.viewmodel.scenes.selection;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import de.solvaria.android.hue.viewmodel.more.fragment.IPageFragment;

/**
 * This is an adapter for a TabLayout delivering visible fragments in this case {@link ScenesFragment} and {@link AnimationsFragment}.
 */
class SceneAnimationPagerAdapter extends FragmentStatePagerAdapter {
  /**
   * Determines whether or not select animations.
   */
  private final boolean mShowAnimations;
  /**
   * Represents the resources for the screen.
   */
  private final Resources mResources;
  /**
   * Creates an instance of {@link SceneAnimationPagerAdapter}.
   * @param inFragmentManager the logical {@link android.support.v4.app.FragmentActivity} steps.
   * @param inResources represents the resources for the screen.
   * @param inShowAnimations determines whether or not the tab including the animations should be shown.
   */
  public SceneAnimationPagerAdapter(FragmentManager inFragmentManager, Resources inResources, boolean inShowAnimations) {
    super(inFragmentManager);
    mShowAnimations = inShowAnimations;
    mResources = inResources;
  }

  @Override
  public int getCount() {
    // Page 0 is always scenes; the animations tab only exists when animations are enabled.
    return mShowAnimations ? 2 : 1;
  }

  @Override
  public Fragment getItem(int inPosition) {
    Fragment targetFragment;
    switch (inPosition) {
      case 0:
        targetFragment = new ScenesFragment();
        break;
      // Every position other than 0 yields the animations page, which getCount only allows when
      // animations are shown.
      default:
        targetFragment = new AnimationsFragment();
    }
    // Retained so the fragment instance survives configuration changes of the host activity.
    targetFragment.setRetainInstance(true);
    return targetFragment;
  }

  @Override
  public CharSequence getPageTitle(int inPosition) {
    // Builds a new fragment just to read its title; the title does not depend on fragment state.
    return ((IPageFragment)getItem(inPosition)).getTitle(mResources);
  }
}
