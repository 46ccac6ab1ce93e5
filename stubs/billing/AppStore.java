package billing;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the app store's billing service, which is not part of this build. It answers
 * unpaid: the user owns nothing and no purchase completes. Only a test's own call to
 * setPaidForTests(true) makes it answer paid: purchases then complete and the bought products are
 * reported as owned until setPaidForTests(false).
 */
public class AppStore {

    private static boolean sPaid = false;
    private static final Set<String> sOwnedProducts = new HashSet<>();

    /**
     * For tests only.
     */
    public static synchronized void setPaidForTests(boolean inPaid) {
        sPaid = inPaid;
        if (!inPaid) {
            sOwnedProducts.clear();
        }
    }

    /**
     * The products this user owns.
     */
    public static synchronized Set<String> getOwnedProducts(Context inContext) {
        return new HashSet<>(sOwnedProducts);
    }

    /**
     * Asks the store for a purchase; true if it completed.
     */
    public static synchronized boolean purchase(Activity inActivity, String inProductId) {
        if (sPaid) {
            sOwnedProducts.add(inProductId);
        }
        return sPaid;
    }
}
