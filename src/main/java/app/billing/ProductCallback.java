/*
 * Receives a product's result code together with its current ProductInfo.
 */
package app.billing;

import androidx.annotation.NonNull;

public interface ProductCallback {
    void onProductResult(int result, @NonNull ProductInfo productInfo);
}
