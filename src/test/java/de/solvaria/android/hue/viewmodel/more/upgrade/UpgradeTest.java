/*
 * Checks the premium lock of the drawer: before a purchase the locked menu entries show and lead
 * to the upgrade screen, and once the store reports a paid purchase the normal entries replace
 * them. The open helper turns a menu item into its drawer row and clicks it, and assertLocked
 * compares the visibility of all five locked items against the unlocked animations item.
 */
package de.solvaria.android.hue.viewmodel.more.upgrade;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.ViewGroup;

import billing.AppStore;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.Screens;
import de.solvaria.android.hue.TestSupport;
import de.solvaria.android.hue.services.ServiceFactory;
import de.solvaria.android.hue.viewmodel.animations.AnimationsActivity;
import de.solvaria.android.hue.viewmodel.dashboard.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

	/**
	 * The locked variants of the premium entries, expected visible only while premium is off.
	 */
	private static final int[] LOCKED = {R.id.animationsLockedMenu, R.id.alarmsLockedMenu, R.id.moodsLockedMenu, R.id.musicLockedMenu, R.id.nfcLockedMenu};

	/** Taps the drawer's row of the given menu item and starts the screen it leads to. */
	private static Activity open(final Activity inFrom, final int inItem) throws Exception {
		final NavigationView drawer = inFrom.findViewById(R.id.navigation);
		int row = 0;
		// The drawer's list holds rows only for visible items, so the row of inItem is the count
		// of visible items before it: with visible items 0 and 2 and a hidden item 1 ahead of it,
		// the row is 2.
		for (int i = 0; drawer.getMenu().getItem(i).getItemId() != inItem; i++) {
			row += drawer.getMenu().getItem(i).isVisible() ? 1 : 0;
		}
		((ViewGroup) drawer.getChildAt(0)).getChildAt(row).performClick();
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		return Screens.follow(inFrom);
	}

	private static void assertLocked(final Activity inScreen, final boolean inLocked) {
		final Menu menu = ((NavigationView) inScreen.findViewById(R.id.navigation)).getMenu();
		for (int locked : LOCKED) {
			assertTrue(menu.findItem(locked).isVisible() == inLocked);
		}
		// The unlocked animations entry must show exactly when the locked ones are hidden.
		assertTrue(menu.findItem(R.id.animationsMenu).isVisible() != inLocked);
	}

	@Test
	public void lockedEntriesLeadToTheUpgradeWhichUnlocksOnlyWhenTheStoreAnswersPaid() throws Exception {
		final ServiceFactory services = TestSupport.reset();
		final Activity home = Screens.install();
		assertLocked(home, true);
		final Activity upgrade = open(home, R.id.animationsLockedMenu);
		assertTrue(upgrade instanceof UpgradeActivity);
		upgrade.findViewById(R.id.upgradeButton).performClick();
		// Without a paid answer from the store the screen reports the purchase as not completed
		// and premium stays off.
		assertTrue(Screens.texts(upgrade).contains(upgrade.getString(R.string.text_purchase_not_completed)));
		assertFalse(services.getPremiumService().isPremiumEnabled());

		AppStore.setPaidForTests(true);
		upgrade.findViewById(R.id.upgradeButton).performClick();
		// A new dashboard builds its drawer after the purchase, so it reflects premium being on.
		final Activity dashboard = Screens.start(new Intent(upgrade, DashboardActivity.class));
		assertLocked(dashboard, false);
		assertTrue(open(dashboard, R.id.animationsMenu) instanceof AnimationsActivity);
	}
}
