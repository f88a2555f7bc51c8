/*
 * Queries Play Billing for the details and the owned purchases of every registered product, and
 * starts purchase flows. Each query splits the store's product keys into subscription ids and
 * one-time ids and sends one async request per non-empty type. Requests are counted in
 * productQueryCount or purchaseQueryCount, so a new round is refused while any answer is
 * outstanding. Detail answers are reduced to an error code and, on success, written to the
 * ProductStore; purchase answers go to processPurchasesResponse in the base class, and all
 * requests use the client held by the app's BillingManager connector.
 */
package billing2;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import app.billing.BillingManager;
import app.billing.BillingResources;
import app.billing.ProductInfo;
import app.billing.ProductKey;

import billingui.ProductDetailsDialog;

import java.util.ArrayList;
import java.util.List;

import com.prisario.mediasdk.common.utils.CollectionUtils;
import util.Logger;
import toast.ToastUtils;

public class BillingManagerImpl extends BillingManagerBase {



    public BillingManagerImpl(ProductStore productStore) {
        super(productStore);
    }

    /**
     * Builds one entry of a details query; every entry in a request shares the type passed to
     * queryProductDetailsForType.
     */
    private static QueryProductDetailsParams.Product buildProductQuery(String productType, String productId) {
        return QueryProductDetailsParams.Product.newBuilder()
            .setProductId(productId)
            .setProductType(productType)
            .build();
    }

    /**
     * The raw lists from the purchases callback are passed straight on; productIds is the list of
     * requested ids for one product type.
     */
    private void onPurchasesQueried(List productIds, BillingResult billingResult, List purchases) {
        processPurchasesResponse(billingResult, productIds, purchases);
    }

    /**
     * Ends one details request: it logs the code in debug builds and decrements productQueryCount
     * without going below zero. Details are stored only when both a type and a list are given, so
     * failures and the empty-store case leave existing details untouched.
     */
    private void onProductDetailsResult(
        @Nullable String productType,
        int error,
        @Nullable List<ProductDetails> productDetails
    ) {
        if (Logger.debug) {
            switch (error) {
                default:
                    Log.e("BillingManager", "Succeed to get ProductDetails");
                    break;

                case 1:
                    Log.e("BillingManager", "Product ids is empty for ProductDetails");
                    break;

                case 2:
                    Log.e("BillingManager", "Client does not support ProductDetails");
                    break;

                case 3:
                    Log.e("BillingManager", "Found null or empty ProductDetails");
                    break;

                case 5:
                    Log.e("BillingManager", "Other error to request ProductDetails");
                    break;
            }
        }

        if (productQueryCount.get() > 0) {
            productQueryCount.decrementAndGet();
        }

        if (productType != null && productDetails != null) {
            productStore.updateProductDetails(productType, productDetails);
        }
    }

    private void queryProductDetailsForType(@NonNull String productType, @NonNull List<String> ids) {
        if (Logger.debug) Log.i("BillingManager", "queryProductDetailsAsync type : " + productType + " start");

        // Incremented before the request, so queryProductDetails refuses a new round until
        // onProductDetailsResult runs for this one.
        productQueryCount.incrementAndGet();

        List<QueryProductDetailsParams.Product> productList = CollectionUtils.map(
            ids,
            id -> buildProductQuery(productType, id)
        );

        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build();

        // getBillingClient throws if the connector has not yet built its client.
        BillingConnector billingConnector = BillingManager.getInstance().getBillingClient();
        billingConnector.getBillingClient().queryProductDetailsAsync(
            params,
            new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(
                    @NonNull BillingResult billingResult,
                    @NonNull List<ProductDetails> productDetailsList
                ) {
                    int responseCode = billingResult.getResponseCode();
                    if (Logger.debug) {
                        Log.d("BillingManager", "onProductDetailsResponse: " + responseCode + " " + billingResult.getDebugMessage());
                    }
                    // An OK answer with an empty list counts as code 3 and stores nothing;
                    // DEVELOPER_ERROR maps to 4 and any other failure to 5.
                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                        if (!productDetailsList.isEmpty()) {
                            onProductDetailsResult(productType, 0, productDetailsList);
                        } else {
                            onProductDetailsResult(productType, 3, null);
                        }
                    } else if (responseCode == BillingClient.BillingResponseCode.DEVELOPER_ERROR) {
                        onProductDetailsResult(productType, 4, null);
                    } else {
                        onProductDetailsResult(productType, 5, null);
                    }
                }
            }
        );
    }

    private void queryPurchasesForType(@NonNull String productType, @NonNull List<String> productIds) {
        if (Logger.debug) Log.i("BillingManager", "queryPurchasesAsync type:" + productType);

        BillingConnector billingConnector = BillingManager.getInstance().getBillingClient();

        // Decremented through reportQueryError once processPurchases finishes with no consume or
        // acknowledge in flight, or once a failed answer is reported.
        purchaseQueryCount.incrementAndGet();
        QueryPurchasesParams purchaseQuery = QueryPurchasesParams.newBuilder()
            .setProductType(productType)
            .build();

        // The query covers every purchase of the type; productIds is captured for the callback so
        // the base class can mark requested ids absent from the answer as not owned.
        billingConnector.getBillingClient().queryPurchasesAsync(
            purchaseQuery,
            (billingResult, purchases) -> onPurchasesQueried(productIds, billingResult, purchases)
        );
    }

    @Override
    public void queryProductDetails() {
        if (Logger.debug) Log.i("BillingManager", "queryProductDetailsAsync start");

        // Any request still counted means a round is in progress. Example: with both types queried
        // the count is 2, and a new call is refused until both answers arrive.
        if (productQueryCount.get() > 0) {
            if (Logger.debug) Log.e("BillingManager", "queryProductDetailsAsync interrupt because of task exists");
            return;
        }

        if (!productStore.hasProducts()) {
            if (Logger.debug) Log.e("BillingManager", "queryProductDetailsAsync error : empty ids");
            // Nothing is requested or stored; the counter is only decremented if it is above zero.
            onProductDetailsResult(null, 1, null);
            return;
        }

        List<String> subsProductIds = new ArrayList<>();
        List<String> inAppProductIds = new ArrayList<>();

        // Keys of any other type go into neither list and are never queried.
        for (ProductKey product : productStore.getProducts()) {
            if (product.getType().equals(BillingClient.ProductType.SUBS)) {
                subsProductIds.add(product.getProductId());
            } else if (product.getType().equals(BillingClient.ProductType.INAPP)) {
                inAppProductIds.add(product.getProductId());
            }
        }

        if (!subsProductIds.isEmpty()) {
            queryProductDetailsForType(BillingClient.ProductType.SUBS, subsProductIds);
        }

        if (!inAppProductIds.isEmpty()) {
            queryProductDetailsForType(BillingClient.ProductType.INAPP, inAppProductIds);
        }
    }

    @Override
    public void queryPurchases() {
        if (purchaseQueryCount.get() > 0) return;

        // Unlike the details query, an empty store here reports code 1, which also makes the store
        // move products at -1 to 0 and notify listeners.
        if (!productStore.hasProducts()) {
            reportQueryError(1);
            return;
        }

        List<String> subsProductIds = new ArrayList<>();
        List<String> inAppProductIds = new ArrayList<>();

        for (ProductKey product : productStore.getProducts()) {
            if (product.getType().equals(BillingClient.ProductType.SUBS)) {
                subsProductIds.add(product.getProductId());
            } else if (product.getType().equals(BillingClient.ProductType.INAPP)) {
                inAppProductIds.add(product.getProductId());
            }
        }

        if (!subsProductIds.isEmpty()) {
            queryPurchasesForType(BillingClient.ProductType.SUBS, subsProductIds);
        }

        if (!inAppProductIds.isEmpty()) {
            queryPurchasesForType(BillingClient.ProductType.INAPP, inAppProductIds);
        }
    }

    @Override
    public void launchPurchaseFlow(
        Activity activity,
        String oldProductId,
        String productId,
        int prorationMode
    ) {
        BillingConnector billingConnector = BillingManager.getInstance().getBillingClient();
        // When not connected the flow is not started: a disconnected connector retries at once,
        // and the caller has to launch again later.
        if (!billingConnector.isReady()) {
            billingConnector.reconnectIfNeeded();
            return;
        }

        // getProduct creates a one-time placeholder for an unknown id; the placeholder has no
        // details, so it leads to the dialog below.
        ProductInfo product = productStore.getProduct(productId);
        ProductDetails productDetails = product.getProductDetails();
        if (productDetails == null) {
            ProductDetailsDialog.show(activity, productId);
            return;
        }

        try {
            BillingFlowParams.ProductDetailsParams.Builder productBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails);

            // A missing base plan id is allowed only for non-subscription products, which launch
            // with no offer token; otherwise the base plan id is sent as the offer token.
            if (product.getBasePlanId() == null) {
                if (BillingClient.ProductType.SUBS.equals(product.getProductType())) {
                    // A subscription cannot be bought without an offer
                    ToastUtils.showToast(activity, BillingResources.billingErrorRes);
                    return;
                }
            } else {
                productBuilder.setOfferToken(product.getBasePlanId());
            }

            BillingFlowParams.Builder flowParamsBuilder =
                BillingFlowParams.newBuilder().setProductDetailsParamsList(CollectionUtils.copyOf(productBuilder.build()));

            // setPurchaseState stores a purchase token through setCurrencyCode, so this reads the
            // last recorded token of the old product. When one exists, the flow becomes a
            // subscription change with prorationMode as the replacement mode.
            String oldPurchaseToken = oldProductId != null
                ? productStore.getProduct(oldProductId).getCurrencyCode()
                : null;

            if (Logger.debug) Log.e("BillingManager", "doPurchase oldPurchaseToken:" + oldPurchaseToken);

            if (oldPurchaseToken != null) {
                flowParamsBuilder.setSubscriptionUpdateParams(
                    BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                        .setOldPurchaseToken(oldPurchaseToken)
                        .setSubscriptionReplacementMode(prorationMode)
                        .build()
                );
            }
            billingConnector.getBillingClient().launchBillingFlow(activity, flowParamsBuilder.build());
        } catch (Exception e) {
            ToastUtils.showToast(activity, BillingResources.billingErrorRes);
        }
    }
}
