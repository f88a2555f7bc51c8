/*
 * Single shared coordinator between the app and Google Play Billing: it connects through
 * BillingConnector, keeps the configured ProductSet, and drives a BillingCallbacks flow that
 * exists only after the first onConnected. restoreProductSet copies the products, starts the
 * connection and registers them with ProductStore. Each ready event then re-queries product
 * details and purchases. Purchase launches and updates go through that flow, so they are dropped
 * until a connection has been made. Purchase state and product info are read back from
 * ProductStore.
 */
package app.billing;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import billing2.BillingCallbacks;
import billing2.BillingConnector;
import billing2.BillingManagerImpl;
import billing2.ProductStore;

import java.util.List;

import util.Logger;
import util.ValueProvider;

/**
 * Handles all the interactions with Play Store (via Billing library) and maintains connection to it
 * through the billing connector
 */
public class BillingManager implements BillingConnector.ConnectionListener, ProductStore.ReadyCallback {

    /**
     * Volatile so the double-checked lock in getInstance never hands another thread a partly built
     * object.
     */
    private volatile static BillingManager instance;

    private BillingCallbacks purchaseFlow;
    private final ValueProvider<ProductCallback> listeners=new ValueProvider<>();
    private final ProductStore productDetailsManager=  new ProductStore(listeners,this);
    private final BillingConnector billingClient= new BillingConnector(this);
    private final ProductSet productSet =  ProductSet.create();
    private boolean initialized;

    private BillingManager() {

    }

    public static BillingManager getInstance() {
        if(instance==null){
            synchronized (BillingManager.class){
                if(instance==null){
                    instance= new BillingManager();
                }
            }
        }
        return instance;
    }

    // Queries the product details again if loading them timed out while the client is ready
    @Override
    public void onDetailsTimeout() {
        if (Logger.debug) {
            Log.i("BillingManager", "onDetailsTimeout");
        }
        if (purchaseFlow != null&&billingClient.isReady()) {
            purchaseFlow.queryProductDetails();
        }
    }

    // Listener for fully initialized billing client
    @Override
    public void onConnected() {
        // Created lazily and reused on later connections, so reconnects keep the same flow and the
        // same store.
        if (purchaseFlow == null) {
            purchaseFlow = new BillingManagerImpl(productDetailsManager);
        }
        if (Logger.debug) {
            Log.i("BillingManager", "onBillingClientReady: " + purchaseFlow.getClass().getSimpleName());
        }
        // Details are requested before purchases on every ready event, including repeats from
        // reconnectIfReady.
        purchaseFlow.queryProductDetails();
        purchaseFlow.queryPurchases();
    }


    // Called to notify that new purchases are available
    // Forwards them to the purchase flow
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        if (Logger.debug) {
            Log.i("BillingManager", "onBillingPurchasesUpdated billingResult:" + billingResult + " list:" + list);
        }
        // A null list is ignored, and the result code is only logged, never acted on.
        if (list != null && purchaseFlow != null) {
            purchaseFlow.processPurchases(list);
        }
    }



    public void launchPurchase(Activity activity, String productId) {
        launchPurchaseWithPlan(activity, null, productId);
    }

    public void launchPurchaseWithPlan(Activity activity, String planId, String productId) {
        // launchPurchase arrives here with a null plan id, and the plan index defaults to 1.
        launchPurchaseFlow(activity, planId, productId, 1);
    }

    public void launchPurchaseFlow(Activity activity, String planId, String productId, int planIdx) {
        // Already-purchased products never start a flow.
        if (isPurchased(productId)) return;
        if (purchaseFlow != null) {
            purchaseFlow.launchPurchaseFlow(activity, planId, productId, planIdx);
        }
    }

    @NonNull
    public BillingConnector getBillingClient() {
        return billingClient;
    }

  

    @NonNull
    public ProductSet getProductSet() {
        return productSet;
    }

    @NonNull
    public ProductInfo getProductInfo(String productId) {
        return productDetailsManager.getProduct(productId);
    }

    /**
     * Only the first call counts, and later calls return at once even with a different set.
     * Example: restoring {A} and then {A, B} leaves only A registered.
     */
    public void restoreProductSet(@NonNull ProductSet productSet) {
        if (initialized)return;
        initialized = true;
        this.productSet.copyFrom(productSet);
        billingClient.connect();
        boolean productAdded = productDetailsManager.addProducts(this.productSet.getProducts());
        // If addProducts reports true and the client is already ready, onConnected runs directly,
        // so details and purchases are queried now instead of waiting for another connection.
        if (productAdded &&  billingClient.isReady()) {
            onConnected();
        }


    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isPurchased(String productId) {
    	return productDetailsManager.hasPurchaseFlag(productId);
    }

   

    public boolean hasPendingPurchases() {
        return productDetailsManager.hasAnyPurchase();
    }

    @NonNull
    public ValueProvider<ProductCallback> getListeners() {
        return listeners;
    }


    // Re-queries product details and purchases if the client is already in ready state
    public void reconnectIfReady() {
        if (billingClient.isReady()){
            onConnected();
        }
    }
}
