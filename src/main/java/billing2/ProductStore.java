/*
 * Keeps the registered product keys and one ProductInfo per product id, holding each product's
 * details, prices and purchase state. Changes are reported to a ProductCallback supplied through
 * clientProvider. Detail answers arrive through updateProductDetails and purchase results through
 * setPurchaseState, and both notify only when something changed. A per-product purchased flag is
 * saved in preferences, so a product with the flag set starts at state 3 rather than -1, and reads
 * through getProduct ask the purchase manager to reload details once the last detail update is
 * more than four hours old.
 */
package billing2;

import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import app.billing.ProductCallback;
import app.billing.ProductInfo;
import app.billing.ProductInfo.PriceInfo;
import app.billing.ProductKey;

import preference.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.prisario.mediasdk.common.utils.CollectionUtils;
import util.Logger;
import ro.Scheduler;
import util.ValueProvider;

public class ProductStore {

    public interface ReadyCallback {
        void onDetailsTimeout();
    }

    /**
     * Cache of ProductInfo by product id; entries are created on first lookup or by addProducts,
     * including for ids with no registered key.
     */
    private final Map<String, ProductInfo> productMap = new HashMap<>();
    private final ValueProvider<ProductCallback> clientProvider;
    private final ReadyCallback purchaseManager;
    /**
     * Registered keys in the order they were added, with no two equal; the lookups below take the
     * first key whose id matches.
     */
    private final List<ProductKey> products;
    private final PreferenceStore preferences;

    /**
     * Time of the last detail update on the elapsed-realtime clock, so changes to the wall clock
     * do not affect the four-hour check; it starts at construction.
     */
    private long lastRefreshTime;

    public ProductStore(ValueProvider<ProductCallback> clientProvider, ReadyCallback purchaseManager) {
        this.clientProvider = clientProvider;
        this.purchaseManager = purchaseManager;
        products = new ArrayList<>();
        preferences = new PreferenceStore("billing_preference");
        lastRefreshTime = SystemClock.elapsedRealtime();
    }

    private void refreshIfStale() {
        // Example: a detail update at 10,000 ms keeps this silent until 14,410,000 ms; after that,
        // each getProduct call posts another timeout until updateProductDetails resets the time.
        if (SystemClock.elapsedRealtime() - lastRefreshTime <= 4 * DateUtils.HOUR_IN_MILLIS) return;

        Scheduler.get().post(purchaseManager::onDetailsTimeout);
    }

    @NonNull
    private PriceInfo buildPricingPlan(List<ProductDetails.SubscriptionOfferDetails> offerDetails) {
        // For one base plan, picks the cheapest priced phase across all of the plan's offers and
        // copies that phase and its offer into the result. Example: offers with phases [0 for P1W,
        // 4,990,000] and [2,990,000] give price 2,990,000 from the second offer, with P1W still
        // recorded as the free trial.
        PriceInfo priceInfo = new PriceInfo();
        long minimumPrice = Long.MAX_VALUE;

        for (ProductDetails.SubscriptionOfferDetails offerDetail : offerDetails) {
            List<ProductDetails.PricingPhase> pricingPhases = offerDetail.getPricingPhases().getPricingPhaseList();

            for (ProductDetails.PricingPhase pricingPhase : pricingPhases) {
                // Zero-price phases never take part in the minimum, so a plan whose phases are all
                // free keeps every field but the free trial period at its default.
                if (pricingPhase.getPriceAmountMicros() == 0) {
                    // With several free phases, the last one seen sets the trial period, whichever
                    // offer wins on price.
                    priceInfo.setFreeTrialPeriod(pricingPhase.getBillingPeriod());
                } else if (pricingPhase.getPriceAmountMicros() < minimumPrice) {
                    minimumPrice = pricingPhase.getPriceAmountMicros();
                    // As the readers use them: basePlanId carries the offer token that the purchase
                    // flow sends, offerToken the currency code the paywall prints before a price,
                    // and currencyCode (read by nothing) the billing period.
                    priceInfo.setPriceMicros(minimumPrice);
                    priceInfo.setOfferToken(pricingPhase.getPriceCurrencyCode());
                    priceInfo.setFormattedPrice(pricingPhase.getFormattedPrice());
                    priceInfo.setCurrencyCode(pricingPhase.getBillingPeriod());
                    priceInfo.setRecurrenceCount(pricingPhase.getBillingCycleCount());
                    priceInfo.setBasePlanId(offerDetail.getOfferToken());
                }
            }
        }

        return priceInfo;
    }

    private static boolean matchesProductId(String productId, ProductKey key) {
        return key.getProductId().equals(productId);
    }

    private static void notifyPurchasedState(ProductInfo productInfo, ProductCallback client) {
        // Codes sent to the callback: 2 for purchase state changes, here and in
        // notifyPurchaseUpdated, and 1 for detail changes.
        client.onProductResult(2, productInfo);
    }

    private static void notifyDetailsChanged(ProductInfo productInfo, ProductCallback client) {
        client.onProductResult(1, productInfo);
    }

    private static void notifyPurchaseUpdated(ProductInfo productInfo, ProductCallback client) {
        client.onProductResult(2, productInfo);
    }

    private void savePurchaseFlag(String productId, boolean isPurchased) {
        // Saved under the product id plus "_purchased"; hasPurchaseFlag reads the same key, with
        // false as the default.
        preferences.putBoolean(productId + "_purchased", isPurchased);
    }

    @NonNull
    public ProductInfo getProduct(@NonNull String productId) {
        ProductInfo product = productMap.get(productId);
        // A product not yet cached is created here and kept. Its key is the first registered key
        // with this id, or a one-time key for an unknown id, and its state is 3 when the saved
        // flag is set, else -1.
        if (product == null) {
            ProductKey match = CollectionUtils.find(
                products,
                productKey -> matchesProductId(productId, productKey)
            );
            if (match == null) {
                match = ProductKey.inApp(productId);
            }
            product = new ProductInfo(match,
                hasPurchaseFlag(productId) ? 3 : -1);
            productMap.put(productId, product);
        }
        // Runs on every lookup, cache hits included.
        refreshIfStale();
        return product;
    }

    @NonNull
    public List<ProductKey> getProducts() {
        return products;
    }

    /**
     * Returns the isAcknowledged flag of the first registered key with this id, and false for an
     * unregistered id.
     */
    public boolean isConsumable(String productId) {
        for (ProductKey product : products) {
            if (product.getProductId().equals(productId)) {
                return product.isAcknowledged();
            }
        }
        return false;
    }

    public boolean containsProduct(String productId) {
        for (ProductKey product : products) {
            if (product.getProductId().equals(productId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An empty list passes, since no id fails the check.
     */
    public boolean containsAllProducts(List<String> productIds) {
        for (String productId : productIds) {
            if (!containsProduct(productId)) {
                return false;
            }
        }
        return true;
    }

    public boolean hasPurchaseFlag(String productId) {
        return preferences.getBoolean(productId + "_purchased", false);
    }

    /**
     * True when any registered product has its saved flag set or a cached ProductInfo that reports
     * enabled; a product never looked up counts only through its flag.
     */
    public boolean hasAnyPurchase() {
        // Use all products available
        for (ProductKey product : products) {
            if (hasPurchaseFlag(product.getProductId())) {
                return true;
            }
            ProductInfo productInfo = productMap.get(product.getProductId());
            if (productInfo != null && productInfo.isEnabled()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasProducts() {
        return !products.isEmpty();
    }

    public void logState(String place) {
        if (Logger.debug) {
            Log.e("BillingManager", place + ":" + productMap.values());
        }
    }

    protected void notifyPurchaseFailed() {
        logState("onPurchaseFailed");
        // Moves each registered product still at its initial -1 to 0 and notifies with code 2;
        // products already resolved keep their state.
        for (ProductKey productKey : products) {
            ProductInfo product = getProduct(productKey.getProductId());
            if (product.getState() == -1) {
                product.setState(0);
                clientProvider.provide(client -> notifyPurchasedState(product, client));
            }
        }
    }

    public void updateProductDetails(@NonNull String productType, @NonNull List<ProductDetails> productDetailsList) {
        // Reset before the loop, so even an answer whose details are all unchanged postpones the
        // next staleness timeout.
        lastRefreshTime = SystemClock.elapsedRealtime();
        for (ProductDetails productDetails : productDetailsList) {
            ProductInfo product = getProduct(productDetails.getProductId());
            // Details equal to the stored ones are skipped without a notification. New details
            // overwrite title, name and details and add price entries, and a callback with code 1
            // follows.
            if (!productDetails.equals(product.getProductDetails())) {
                product.setTitle(productDetails.getTitle());
                product.setProductName(productDetails.getName());
                product.setProductDetails(productDetails);
                if (BillingClient.ProductType.SUBS.equals(productType)) {
                    List<ProductDetails.SubscriptionOfferDetails> offerDetails = productDetails.getSubscriptionOfferDetails();

                    if (offerDetails != null) {
                        // LinkedHashMap keeps offers grouped by base plan id in the order they arrive.
                        Map<String, List<ProductDetails.SubscriptionOfferDetails>> priceInfoMap = new LinkedHashMap<>();
                        // Example: offers with base plans [m, m, y] form group m with two offers
                        // and group y with one, and each group's PriceInfo is passed to
                        // putPriceInfo with its base plan id.
                        for (ProductDetails.SubscriptionOfferDetails offerDetail : offerDetails) {
                            List<ProductDetails.SubscriptionOfferDetails> list = priceInfoMap.get(offerDetail.getBasePlanId());
                            if (list == null) {
                                list = new ArrayList<>();
                                priceInfoMap.put(offerDetail.getBasePlanId(), list);
                            }
                            list.add(offerDetail);
                        }

                        for (Map.Entry<String, List<ProductDetails.SubscriptionOfferDetails>> planList : priceInfoMap.entrySet()) {
                            product.putPriceInfo(planList.getKey(), buildPricingPlan(planList.getValue()));
                        }
                    }
                } else if (BillingClient.ProductType.INAPP.equals(productType)) {
                    // A one-time product carries a single price under the fixed key
                    // unique_plan_id_inapp, with the currency code in offerToken as for
                    // subscription plans.
                    ProductDetails.OneTimePurchaseOfferDetails productDetailsOnce = productDetails.getOneTimePurchaseOfferDetails();
                    if (productDetailsOnce != null) {
                        PriceInfo priceInfo = new PriceInfo();
                        priceInfo.setPriceMicros(productDetailsOnce.getPriceAmountMicros());
                        priceInfo.setOfferToken(productDetailsOnce.getPriceCurrencyCode());
                        priceInfo.setFormattedPrice(productDetailsOnce.getFormattedPrice());
                        product.putPriceInfo("unique_plan_id_inapp", priceInfo);
                    }
                }
                logState("setProductDetails");
                clientProvider.provide(client -> notifyDetailsChanged(product, client));
            }
        }
    }

    public boolean addProducts(@NonNull List<ProductKey> newProducts) {
        int sizeExpected = products.size();
        for (ProductKey productKey : newProducts) {
            // Keys already present, by equals, are skipped; each new key gets a fresh ProductInfo
            // that replaces any cached one for its id, starting at 3 or -1 from the saved flag.
            // Returns true when at least one key was added; example: two registered keys plus [an
            // existing one, a new one] gives three keys and true.
            if (!products.contains(productKey)) {
                products.add(productKey);
                productMap.put(
                    productKey.getProductId(),
                    new ProductInfo(productKey,
                        hasPurchaseFlag(productKey.getProductId()) ? 3 : -1)
                );
            }
        }
        return sizeExpected != products.size();
    }

    public void setPurchaseStateForAll(@NonNull Purchase purchase, int pState) {
        for (String productId : purchase.getProducts()) {
            setPurchaseState(productId, pState, purchase.getPurchaseToken());
        }
    }

    public void setPurchaseState(@NonNull String productId, int pState, String currency) {
        ProductInfo product = getProduct(productId);
        // An unchanged state is a no-op, so the stored token is not updated and no callback is
        // sent.
        if (product.getState() != pState) {
            product.setState(pState);
            // The third argument is stored through setCurrencyCode; callers pass the purchase
            // token or null, and launchPurchaseFlow reads it back as the old purchase token.
            product.setCurrencyCode(currency);
            boolean isPurchased = product.isEnabled();
            // The saved flag follows isEnabled after each state change and is only written when it
            // differs.
            if (hasPurchaseFlag(productId) != isPurchased) {
                savePurchaseFlag(productId, isPurchased);
            }
            logState("setPurchaseState");
            clientProvider.provide(client -> notifyPurchaseUpdated(product, client));
        }
    }
}
