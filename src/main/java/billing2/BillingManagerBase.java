/*
 * Turns Play Billing purchase results into product states in the ProductStore and finishes each
 * purchase by consuming or acknowledging it. processPurchasesResponse checks a query result and
 * marks requested products missing from it as state 1. It then hands the purchases to
 * processPurchases, which validates and records them and consumes or acknowledges them through the
 * shared BillingConnector. pendingPurchases holds purchases whose consume or acknowledge call is
 * still running. purchaseQueryCount, incremented by the subclass for each purchase query, is
 * decremented through reportQueryError whenever processing ends with that set empty, and nonzero
 * error codes also make the store mark unresolved products as failed.
 */
package billing2;

import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;

import app.billing.BillingManager;
import app.billing.ProductSet;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import util.Logger;

public abstract class BillingManagerBase implements BillingCallbacks {

    /**
     * Purchases with a consume or acknowledge call in flight; a second call for an equal purchase
     * is refused until the first one answers.
     */
    private final Set<Purchase> pendingPurchases = new HashSet<>();

    /**
     * Counts of product detail and purchase queries in flight; the subclass increments them per
     * request and refuses a new round while they are above zero.
     */
    protected final AtomicInteger productQueryCount = new AtomicInteger(0);
    protected final AtomicInteger purchaseQueryCount = new AtomicInteger(0);
    protected final ProductStore productStore;

    public BillingManagerBase(ProductStore productStore) {
        this.productStore = productStore;
    }

    private void acknowledgePurchase(@NonNull Purchase purchase) {
        if (Logger.debug) Log.i("BillingManager", "acknowledgePurchase start");

        if (pendingPurchases.contains(purchase)) {
            if (Logger.debug) Log.i("BillingManager", "acknowledgePurchase interrupt because of task exists");
            return;
        }

        BillingConnector billingConnector = BillingManager.getInstance().getBillingClient();
        // Without a ready connection the purchase is left unacknowledged and is not added to the
        // pending set, so a later processPurchases run can try again.
        if (!billingConnector.isReady()) {
            if (Logger.debug) Log.e("BillingManager", "acknowledgePurchase error: client not init");
            return;
        }

        pendingPurchases.add(purchase);

        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.getPurchaseToken())
            .build();

        billingConnector.getBillingClient().acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                if (Logger.debug) Log.i("BillingManager", "acknowledgePurchase result: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Acknowledged purchases are recorded as state 4, the same code
                    // getPurchaseState gives a purchased item that is acknowledged.
                    productStore.setPurchaseStateForAll(purchase, 4);
                }
                // Removed whether or not the call succeeded; when it was the last one in flight,
                // the purchase query is counted as finished.
                pendingPurchases.remove(purchase);
                if (pendingPurchases.isEmpty()) {
                    reportQueryError(0);
                }
            }
        });
    }

    private void consumePurchase(@NonNull Purchase purchase) {
        if (pendingPurchases.contains(purchase)) return;

        BillingConnector billingConnector = BillingManager.getInstance().getBillingClient();
        if (!billingConnector.isReady()) return;

        pendingPurchases.add(purchase);

        ConsumeParams params = ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.getPurchaseToken())
            .build();

        billingConnector.getBillingClient().consumeAsync(params, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (Logger.debug) Log.d("BillingManager", "Consumption successful. Delivering entitlement.");
                    // processPurchases has already set state 3 for these products, so unless
                    // something changed them since, this call leaves them unchanged and sends no
                    // update.
                    productStore.setPurchaseStateForAll(purchase, 3);

                } else if (Logger.debug) {
                    Log.e("BillingManager", "Error while consuming: " + billingResult.getDebugMessage());
                }

                pendingPurchases.remove(purchase);
                if (pendingPurchases.isEmpty()) {
                    reportQueryError(0);
                }
                if (Logger.debug) Log.d("BillingManager", "End consumption flow.");
            }
        });
    }

    /**
     * Maps the purchase state to the store codes: 1 unspecified, 2 pending, 3 purchased, 4
     * purchased and acknowledged, 0 for any other value.
     */
    private int getPurchaseState(@NonNull Purchase purchase) {
        switch (purchase.getPurchaseState()) {
            case Purchase.PurchaseState.UNSPECIFIED_STATE:
                return 1;
            case Purchase.PurchaseState.PURCHASED:
                return purchase.isAcknowledged() ? 4 : 3;
            case Purchase.PurchaseState.PENDING:
                return 2;
            default:
                if (Logger.debug) Log.e("BillingManager", "Purchase in unknown state: " + purchase.getPurchaseState());
                return 0;
        }
    }

    /**
     * Checks the signature only when the product set has a token, passing the original JSON, the
     * token and the signature to PurchaseVerifier; with a null token every purchase is accepted.
     */
    private boolean isPurchaseValid(@NonNull Purchase purchase) {
        ProductSet productSet = BillingManager.getInstance().getProductSet();
        if (productSet.getToken() != null) {
            return PurchaseVerifier.verifySignature(
                purchase.getOriginalJson(),
                productSet.getToken(),
                purchase.getSignature()
            );
        }
        return true;
    }

    @Override
    public void processPurchases(List<Purchase> purchases) {
        if (Logger.debug) Log.i("BillingManager", "processPurchaseList start");

        // A purchase naming any product not registered in the store is skipped entirely, with no
        // state change and no consume or acknowledge.
        for (Purchase purchase : purchases) {
            if (!productStore.containsAllProducts(purchase.getProducts())) {
                continue;
            }
            int pState = getPurchaseState(purchase);
            // Only state 3 (purchased, not yet acknowledged) is verified; a failing purchase has
            // all its products set to state 1 and is neither consumed nor acknowledged.
            if (pState == 3 && !isPurchaseValid(purchase)) { // Invalid purchase.
                if (Logger.debug) Log.e("BillingManager", "processPurchaseList error : " + purchase.getProducts());
                productStore.setPurchaseStateForAll(purchase, 1);
                continue;
            }

            // Every product in the purchase gets the mapped state and the purchase token, which
            // setPurchaseState stores on the product.
            for (String productId : purchase.getProducts()) {
                productStore.setPurchaseState(productId, pState, purchase.getPurchaseToken());
            }

            // Example of the loop: with products [c1, c2] both consumable, hasConsumable stays
            // true and the purchase is consumed; with [c1, n1], the non-consumable after a
            // consumable resets it to false and the purchase is acknowledged instead.
            if (pState == 3) {
                boolean hasConsumable = false;
                for (String productId : purchase.getProducts()) {
                    if (productStore.isConsumable(productId)) {
                        hasConsumable = true;
                    } else if (hasConsumable) {
                        if (Logger.debug) {
                            Log.e("BillingManager", "Purchase cannot contain a mixture of consumable" +
                                " and non-consumable items: " + purchase.getProducts());
                        }
                        // A mixed purchase is not consumed
                        hasConsumable = false;
                        break;
                    }
                }
                if (hasConsumable) {
                    consumePurchase(purchase);
                } else if (!purchase.isAcknowledged()) {
                    acknowledgePurchase(purchase);
                }
            }
        }

        // With nothing left in flight the query ends here; otherwise the last consume or
        // acknowledge callback ends it.
        if (pendingPurchases.isEmpty()) {
            reportQueryError(0);
        }
    }

    /**
     * Ends one purchase query by decrementing purchaseQueryCount without letting it go below zero.
     * For any nonzero code it also tells the store, which moves products still at -1 to 0 and
     * notifies their listeners. Codes: 0 success, 1 no products, 2 unsupported, 3 null or empty
     * result, 4 developer error, 5 any other failure.
     */
    protected void reportQueryError(int error) {
        if (purchaseQueryCount.get() > 0) {
            purchaseQueryCount.decrementAndGet();
        }
        if (error != 0) {
            productStore.notifyPurchaseFailed();
        }
        if (Logger.debug) {
            switch (error) {
                case 1:
                    Log.e("BillingManager", "Product ids is empty for Purchase");
                    break;
                case 2:
                    Log.e("BillingManager", "Client does not support Purchase");
                    break;
                case 3:
                    Log.e("BillingManager", "Found null or empty Purchase");
                    break;
                case 5:
                    Log.e("BillingManager", "Other error to request Purchase");
                    break;
                default:
                    Log.e("BillingManager", "Succeed to get Purchase");
                    break;
            }
        }
    }

    protected void processPurchasesResponse(
        @NonNull BillingResult billingResult,
        @NonNull List<String> productIds,
        @NonNull List<Purchase> purchases
    ) {

        // Union of product ids across all returned purchases; a requested id missing from it is
        // treated as not owned.
        Set<String> actualProductIds = new HashSet<>();
        for (Purchase purchase : purchases) {
            actualProductIds.addAll(purchase.getProducts());
        }

        if (Logger.debug) {
            Log.i("BillingManager", "processPurchasesResponse productIds:" + actualProductIds + " " +
                "result:" + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
        }

        // A failed query only ends the query, with code 4 for DEVELOPER_ERROR or 5 otherwise, and
        // leaves recorded product states as they were.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.DEVELOPER_ERROR) {
                reportQueryError(4);
            } else {
                reportQueryError(5);
            }
        } else {
            // Example: requested [a, b] with purchases covering only a sets b to state 1 with no
            // token, then a is processed normally.
            for (String requestedProductId : productIds) {
                if (!actualProductIds.contains(requestedProductId)) {
                    productStore.setPurchaseState(requestedProductId, 1, null);
                }
            }
            processPurchases(purchases);
        }
    }
}
