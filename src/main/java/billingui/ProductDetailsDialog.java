/*
 * Shows a one-button alert with the billing error text from BillingResources. OK has no listener,
 * so it only closes the dialog.
 */
package billingui;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import app.billing.BillingResources;

/**
 * Shown instead of the purchase flow when a product's details have not loaded from the store.
 */
public class ProductDetailsDialog {

    public static void show(Activity activity, String productId) {
        new AlertDialog.Builder(activity)
            .setMessage(BillingResources.billingErrorRes)
            .setPositiveButton(android.R.string.ok, null)
            .show();
    }
}
