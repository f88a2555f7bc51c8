/*
 * Ordered, mutable list of ProductKeys plus a token, built by chaining addProduct calls.
 */
package app.billing;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class ProductSet {
    private final List<ProductKey> products = new ArrayList<>();
    private String token;

    private ProductSet() {

    }

    public static ProductSet create() {
        return new ProductSet();
    }


    /**
     * Appends without checking for duplicates, and returns this for chaining.
     */
    public ProductSet addProduct(@NonNull ProductKey product) {
        products.add(product);
        return this;
    }

    @NonNull
    public List<ProductKey> getProducts() {
        return products;
    }

    /**
     * Clears first, so the result matches the source instead of merging both.
     */
    public void copyFrom(ProductSet set){
        products.clear();
        products.addAll(set.products);
        this.token= set.token;
    }

    public String getToken() {
        return token;
    }
}
