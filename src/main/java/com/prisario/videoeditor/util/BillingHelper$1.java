package com.prisario.videoeditor.util;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.billing.BillingManager;
import app.billing.ProductCallback;

/**
 * Ties billingListener's registration with BillingManager to a lifecycle, so the listener is only
 * registered between ON_CREATE and ON_DESTROY.
 */
class BillingHelper$1 implements LifecycleEventObserver {
    ProductCallback billingListener;

    @Override // androidx.lifecycle.LifecycleEventObserver
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_CREATE) {
            BillingManager.getInstance().getListeners().add(billingListener);
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            // Removing on ON_DESTROY stops BillingManager's listener list from keeping a destroyed
            // owner's callback.
            BillingManager.getInstance().getListeners().remove(billingListener);
        }
    }
}
