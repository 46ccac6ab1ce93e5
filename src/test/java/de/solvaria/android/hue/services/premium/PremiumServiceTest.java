/*
 * Checks that premium status follows the store's paid flag only when premium is restored. Setting
 * the flag alone changes nothing. A restore while paid enables premium, and a restore after the
 * flag is cleared disables it again.
 */
package de.solvaria.android.hue.services.premium;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import billing.AppStore;
import de.solvaria.android.hue.TestSupport;
import de.solvaria.android.hue.services.ServiceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PremiumServiceTest {

	@Test
	public void premiumFollowsOnlyTheStoresAnswer() {
		final ServiceFactory services = TestSupport.reset();
		services.getUpgradeService().restorePremium();
		assertFalse(services.getPremiumService().isPremiumEnabled());

		AppStore.setPaidForTests(true);
		assertFalse(services.getPremiumService().isPremiumEnabled());
		// With the store flag set, buying with a null argument must report success, though premium
		// only shows after the restore below.
		assertTrue(services.getUpgradeService().buyPremium(null));
		services.getUpgradeService().restorePremium();
		assertTrue(services.getPremiumService().isPremiumEnabled());

		AppStore.setPaidForTests(false);
		services.getUpgradeService().restorePremium();
		assertFalse(services.getPremiumService().isPremiumEnabled());
	}
}
