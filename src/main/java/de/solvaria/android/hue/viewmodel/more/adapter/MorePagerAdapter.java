package de.solvaria.android.hue.viewmodel.more.adapter;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import de.solvaria.android.hue.viewmodel.more.fragment.IPageFragment;
import de.solvaria.android.hue.viewmodel.more.impress.ImpressumFragment;
import de.solvaria.android.hue.viewmodel.more.settings.SettingsFragment;

/**
 * This is an adapter for a TabLayout delivering the pages of the "more" screen, {@link SettingsFragment} and {@link ImpressumFragment}.
 */
public class MorePagerAdapter extends FragmentStatePagerAdapter {
  /**
   * Represents the resources for the screen.
   */
  private final Resources mResources;
  /**
   * Creates an instance of {@link MorePagerAdapter}.
   * @param inFragmentManager the fragment manager of the hosting activity.
   * @param inResources represents the resources for the screen.
   */
  public MorePagerAdapter(FragmentManager inFragmentManager, Resources inResources) {
    super(inFragmentManager);
    mResources = inResources;
  }

  @Override
  public int getCount() {
    // Must match getItem: position 0 is the settings page, and every other position gives the
    // impressum.
    return 2;
  }

  @Override
  public Fragment getItem(int inPosition) {
    Fragment targetFragment;
    switch (inPosition) {
      case 0:
        targetFragment = new SettingsFragment();
        break;
      default:
        targetFragment = new ImpressumFragment();
    }
    // Retained fragments keep their instance when the activity is recreated after a configuration
    // change.
    targetFragment.setRetainInstance(true);
    return targetFragment;
  }

  @Override
  public CharSequence getPageTitle(int inPosition) {
    // Builds a new fragment only to read its title; each page fragment must implement
    // IPageFragment, or the cast throws ClassCastException.
    return ((IPageFragment)getItem(inPosition)).getTitle(mResources);
  }
}
