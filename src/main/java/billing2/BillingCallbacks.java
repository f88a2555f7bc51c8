/*
 * Operations a billing manager provides: loading product details, loading owned purchases,
 * processing a purchase list and starting a purchase.
 */
package billing2;

import android.app.Activity;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface BillingCallbacks {
    void queryProductDetails();
    void queryPurchases();
    void processPurchases(List<Purchase> purchases);
    void launchPurchaseFlow(Activity activity, String oldProductId, String productId, int prorationMode);
}
