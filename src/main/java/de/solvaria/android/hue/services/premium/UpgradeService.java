package de.solvaria.android.hue.services.premium;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import billing.AppStore;

/**
 * Purchases through the app store. Premium is stored only from the store's answer: restorePremium
 * stores whether the user owns the premium product, buyPremium stores it once the store completes
 * the purchase. The drink is a donation and unlocks nothing.
 */
public class UpgradeService {

    private static final String TAG = UpgradeService.class.toString();

    /**
     * Product ids as the store knows them; a different id would no longer match purchases already
     * made.
     */
    public static final String PREMIUM_PRODUCT = "premium";
    public static final String DRINK_PRODUCT = "drink";

    private final Context context;
    private final PremiumService premiumService;

    public UpgradeService(Context context, PremiumService premiumService) {
        this.context = context;
        this.premiumService = premiumService;
    }

    public void restorePremium() {
        // Stores false as well when the product is not owned, so premium is turned off once the
        // store no longer lists it.
        premiumService.setPremiumEnabled(AppStore.getOwnedProducts(context).contains(PREMIUM_PRODUCT));
    }

    /**
     * @return true if the store completed the purchase; premium is then enabled.
     */
    public boolean buyPremium(Activity activity) {
        boolean purchased = AppStore.purchase(activity, PREMIUM_PRODUCT);
        // Only a completed purchase changes the stored state; a failed one leaves it as it was.
        if (purchased) {
            premiumService.setPremiumEnabled(true);
        } else {
            Log.w(TAG, "premium purchase not completed");
        }
        return purchased;
    }

    public void buyMeADrink(Activity activity) {
        if (!AppStore.purchase(activity, DRINK_PRODUCT)) {
            Log.w(TAG, "drink purchase not completed");
        }
    }
}
