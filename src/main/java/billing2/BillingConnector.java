/*
 * Owns the single Play Billing client, connects it, and keeps it connected by retrying with a
 * doubling delay after a failed setup or a lost service. connect builds the client on an executor
 * and schedules the first attempt. Every attempt, first or retry, runs through retryRunnable on
 * the Scheduler. setupListener's result then either marks the connection ready and calls
 * onConnected, or schedules the next retry. Purchase updates from the client are forwarded
 * unchanged to the ConnectionListener, and getBillingClient can only be used once the connect task
 * has built the client.
 */
package billing2;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

import ads2.AppContext;
import util.Logger;
import ro.Scheduler;
import executor.ExecutorHolder;

public class BillingConnector {

    public interface ConnectionListener {
        void onConnected();
        void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases);
    }

    private BillingClient billingClient;

    private long retryDelay = 1_000;
    private final ConnectionListener listener;
    // 0 = disconnected, 1 = connecting, 2 = connected
    private int connectionState = 0;

    /**
     * Starts an attempt only from the disconnected state with a built client, so a retry posted
     * while an attempt is in flight or already connected does nothing.
     */
    private final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (connectionState != 0 || billingClient == null) {
                return;
            }
            connectionState = 1;
            billingClient.startConnection(setupListener);
        }
    };

    private final BillingClientStateListener setupListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
            int responseCode = billingResult.getResponseCode();
            String debugMessage = billingResult.getDebugMessage();
            if (Logger.debug) {
                Log.i("BillingManager", "onBillingSetupFinished: " + responseCode + " " + debugMessage);
            }
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                retryDelay = 1_000;
                connectionState = 2;
                listener.onConnected();
            } else {
                connectionState = 0;
                scheduleRetry();
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            connectionState = 0;
            scheduleRetry();
        }
    };

    private final PurchasesUpdatedListener purchasesListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
            listener.onPurchasesUpdated(billingResult, purchases);
        }
    };

    public BillingConnector(@NonNull ConnectionListener listener) {
        this.listener = listener;
    }

    private void startConnection() {
        billingClient = BillingClient.newBuilder(AppContext.get().getContext())
            .setListener(purchasesListener)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().enablePrepaidPlans().build())
            .build();

        // The first attempt also waits retryDelay, which is 1000 ms at this point, and goes
        // through retryRunnable rather than starting at once.
        Scheduler.get().postDelayed(retryRunnable, retryDelay);
    }

    private void scheduleRetry() {
        Scheduler.get().remove(retryRunnable);
        // Posts with the current delay before doubling it, so successive failures wait 1 s, 2 s, 4
        // s and so on; the tenth doubling gives 1,024,000 ms, which the cap cuts to 900,000.
        Scheduler.get().postDelayed(retryRunnable, retryDelay);
        // Exponential backoff, capped at 15 minutes
        retryDelay = Math.min(retryDelay * 2, 15 * 60_000);
    }

    @NonNull
    public BillingClient getBillingClient() {
        if (billingClient == null) {
            // Thrown until the connect task has run startConnection.
            throw new NullPointerException("getBillingClient");
        }
        return billingClient;
    }

    public void connect() {
        ExecutorHolder.get().execute(this::startConnection);
    }

    public boolean isReady() {
        return connectionState == 2;
    }

    /**
     * Acts only when disconnected after the client was built: it drops any waiting backoff retry,
     * tries at once, and resets the delay to 1000 ms for later failures.
     */
    public void reconnectIfNeeded() {
        if (connectionState == 0 && billingClient != null) {
            Scheduler.get().remove(retryRunnable);
            Scheduler.get().post(retryRunnable);
            retryDelay = 1000L;
        }
    }
}
