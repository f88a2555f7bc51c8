/*
 * Holds the catalog and purchase state for one product, identified by a ProductKey, with prices
 * kept per base plan id in a map of PriceInfo entries. Every price-related getter looks up the
 * entry under the key's own plan id, so only that plan's prices are visible. Other entries can be
 * stored but are not read here. State is a plain int that setState logs and replaces, and
 * isEnabled derives from it.
 */
package app.billing;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.ProductDetails;

import java.util.HashMap;
import java.util.Map;

import util.Logger;

public class ProductInfo {
    private final ProductKey productKey;
    /**
     * Keyed by base plan id, and putPriceInfo overwrites any earlier entry for the same id.
     */
    private final Map<String, PriceInfo> priceInfos;
    private int state;
    private String productName;
    private ProductDetails productDetails;

    private String title;
    /**
     * Separate from the currency code inside each PriceInfo, and neither setter updates the other.
     */
    private String currencyCode;

    public ProductInfo(ProductKey productKey,int productState) {
        this.productKey=productKey;
        this.state = productState;
        this.priceInfos=new HashMap<>();

    }

    @Nullable
    public String getBasePlanId() {
        // For an in-app key the plan id is the fixed in-app placeholder, so prices must be stored
        // under that same id to be found here.
        PriceInfo priceInfo=priceInfos.get(productKey.getPlanId());
        return priceInfo==null?null:priceInfo.getBasePlanId();
    }

    @Nullable
    public String getFreeTrialPeriod() {
        PriceInfo priceInfo=priceInfos.get(productKey.getPlanId());
        return priceInfo==null?null:priceInfo.getFreeTrialPeriod();
    }

    @NonNull
    public String getProductId() {
        return productKey.getProductId();
    }

    public long getPriceMicros() {
        PriceInfo priceInfo=priceInfos.get(productKey.getPlanId());
        // Returns 0 rather than throwing when no entry exists for the key's plan, so callers can't
        // tell a missing price from a zero one.
        return priceInfo==null?0L:priceInfo.getPriceMicros();
    }

    @Nullable
    public String getOfferToken() {
        PriceInfo priceInfo=priceInfos.get(productKey.getPlanId());
        return priceInfo==null?null:priceInfo.getOfferToken();
    }

    @Nullable
    public String getFormattedPrice() {
        PriceInfo priceInfo=priceInfos.get(productKey.getPlanId());
        return priceInfo==null?null:priceInfo.getFormattedPrice();
    }

    @Nullable
    public ProductDetails getProductDetails() {
        return productDetails;
    }

    public int getState() {
        return state;
    }

    @Nullable
    public String getCurrencyCode() {
        return currencyCode;
    }

    @NonNull
    public String getProductType() {
        return productKey.getType();
    }

    // Only the purchased states count as enabled: 3 purchased, 4 purchased and acknowledged
    public boolean isEnabled() {
        return state == 3 || state == 4;
    }

    /**
     * Example: for ProductKey.subscription(id, "monthly", offer), only an entry put under
     * "monthly" is returned by the getters. One put under "yearly" stays stored but unread.
     */
    public void putPriceInfo(String basePlanId, @NonNull PriceInfo priceInfo){
        priceInfos.put(basePlanId,priceInfo);
    }

    /**
     * Mutable holder for one base plan's pricing and offer, whose fields stay null or 0 until set.
     */
    public static class PriceInfo{
        private String basePlanId;
        private String freeTrialPeriod;
        private long priceMicros;
        private String offerToken;
        private String currencyCode;
        private String formattedPrice;
        private int recurrenceCount;

        public String getBasePlanId() {
            return basePlanId;
        }

        public String getFreeTrialPeriod() {
            return freeTrialPeriod;
        }

        public long getPriceMicros() {
            return priceMicros;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public void setCurrencyCode(String currencyCode) {
            this.currencyCode = currencyCode;
        }

        public void setBasePlanId(String basePlanId) {
            this.basePlanId = basePlanId;
        }

        public void setFreeTrialPeriod(String freeTrialPeriod) {
            this.freeTrialPeriod = freeTrialPeriod;
        }

        public void setPriceMicros(long priceMicros) {
            this.priceMicros = priceMicros;
        }

        public void setOfferToken(String offerToken) {
            this.offerToken = offerToken;
        }

        public void setFormattedPrice(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public void setRecurrenceCount(int recurrenceCount) {
            this.recurrenceCount = recurrenceCount;
        }
    }



    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDetails(ProductDetails productDetails) {
        this.productDetails = productDetails;
    }

    /**
     * The value is not checked, so any int is stored, and isEnabled is true only for 3 or 4.
     */
    public void setState(int state) {
        if (Logger.debug) {
            Log.i("BillingManager", "setProductState " + ":"+ getProductId() + " : " + state);
        }
        this.state = state;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Uses the looked-up formatted price and trial period, so it prints null for both when no
        // entry matches the plan id.
        return "ProductInfo{" +
               "mId='" + getProductId() + '\'' +
               ", mType='" + getProductType() + '\'' +
               ", mTitle='" + title + '\'' +
               ", mPriceFormatted='" + getFormattedPrice() + '\'' +
               ", mFreeTrialPeriod='" + getFreeTrialPeriod() + '\'' +
               ", mProductState=" + state +
               '}';
    }
}
