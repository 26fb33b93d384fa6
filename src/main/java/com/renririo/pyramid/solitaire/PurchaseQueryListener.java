/*
 * Receives Google Play Billing callbacks for one PurchaseManager: end of client setup and the
 * answer to a purchases query. When setup finishes, a product details query the manager has queued
 * is started. Each purchase from a successful query goes to processPurchase with the same first
 * argument.
 */
package com.renririo.pyramid.solitaire;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

public final class PurchaseQueryListener implements BillingClientStateListener, PurchasesResponseListener {
    public final PurchaseManager manager;

    public PurchaseQueryListener(PurchaseManager billingManager) {
        super();
        this.manager = billingManager;
    }

    @Override
    public final void onBillingSetupFinished(BillingResult billingResult) {
        // Only this flag decides whether the queued product query runs; the result code of the
        // setup is not inspected.
        if (this.manager.productQueryQueued) {
            this.manager.queryProductDetails();
        }
    }

    @Override
    public final void onBillingServiceDisconnected() {
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List purchases) {
        // Response code 0 is the billing OK code; any other code, or a null list, leaves every
        // purchase unprocessed.
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            for (Purchase purchase : (List<Purchase>) purchases) {
                this.manager.processPurchase(2, purchase);
            }
        }
    }
}
