/*
 * Identifies a product by Billing type and id, plus a plan id and an offer id used for price
 * lookup. Only the two factories build keys. In-app keys use a fixed placeholder for both plan and
 * offer id, while subscription keys take them as given.
 */
package app.billing;

import androidx.annotation.NonNull;

public class ProductKey {

    private final String type;
    private final String productId;
    private String planId;
    private final String offerId;
    private boolean acknowledged=false;

    private ProductKey(@NonNull String type,@NonNull String productId, @NonNull String basePlanId, @NonNull String offerId){
        this.type=type;
        this.productId=productId;
        this.planId= basePlanId;
        this.offerId = offerId;
    }

    @NonNull
    public static ProductKey inApp(@NonNull String productId){
        return new ProductKey("inapp", productId, "unique_plan_id_inapp", "unique_plan_id_inapp");
    }

    @NonNull
    public static ProductKey subscription(@NonNull String productId,@NonNull String basePlanId, @NonNull String offerId){
        return new ProductKey("subs", productId, basePlanId, offerId);
    }

    @NonNull
    public String getPlanId() {
        return planId;
    }

    @NonNull
    public String getProductId() {
        return productId;
    }


    @NonNull
    public String getType() {
        return type;
    }


    /**
     * Equality and hashCode use only type and productId. Keys for different plans or offers of one
     * subscription therefore compare equal, for example as HashMap keys.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ProductKey key = (ProductKey) o;
        return type.equals(key.type) && productId.equals(key.productId);
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

   
    @Override
    public int hashCode() {
        int result = type.hashCode();
        result = 31 * result + productId.hashCode();
        return result;
    }
}
