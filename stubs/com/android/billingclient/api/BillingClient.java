// Stand-in for the Play Billing library's BillingClient: connects at once, answers product queries
// with a price for every product asked for, and ends every purchase flow as cancelled by the user,
// so nothing is paid and no purchase is owned. Only test code may set nextPurchasePays, which makes
// the next flow end as paid; that purchase is then owned until it is consumed. Results arrive on
// the main thread, as the library delivers them.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    /** For test code only: the next purchase flow ends as paid instead of cancelled. */
    public static boolean nextPurchasePays;

    /**
     * For test code only: signs the signed data of the purchases that test code lets pay, as the
     * store's key would; while it is null, no key signs them and their signature is empty.
     */
    public static java.util.function.Function<String, String> signer;

    /** Purchases paid through nextPurchasePays and not consumed yet. */
    private static final List<Purchase> owned = new ArrayList<>();

    private final Context context;
    private final PurchasesUpdatedListener listener;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        /** Pending purchases never occur here, so there is nothing to enable. */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        post(() -> stateListener.onBillingSetupFinished(ok()));
    }

    /** No service is bound, so there is nothing to release. */
    public void endConnection() {
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, QueryProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            details.add(new ProductDetails(product.productId));
        }
        post(() -> responseListener.onProductDetailsResponse(ok(), details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (nextPurchasePays) {
            nextPurchasePays = false;
            Purchase purchase = new Purchase(params.productDetailsParamsList.get(0).productDetails.getProductId(), context.getPackageName());
            synchronized (owned) {
                owned.add(purchase);
            }
            post(() -> listener.onPurchasesUpdated(ok(), Collections.singletonList(purchase)));
        } else {
            post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
        }
        return ok();
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        synchronized (owned) {
            for (Purchase purchase : owned) {
                if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                    purchase.acknowledged = true;
                }
            }
        }
        post(() -> responseListener.onAcknowledgePurchaseResponse(ok()));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        synchronized (owned) {
            owned.removeIf(purchase -> purchase.getPurchaseToken().equals(params.purchaseToken));
        }
        post(() -> responseListener.onConsumeResponse(ok(), params.purchaseToken));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> purchases;
        synchronized (owned) {
            purchases = new ArrayList<>(owned);
        }
        post(() -> responseListener.onQueryPurchasesResponse(ok(), purchases));
    }
}
