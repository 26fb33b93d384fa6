// Stand-in for the Play Billing library's PurchasesUpdatedListener.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    /** purchases is null when the flow did not end in a purchase. */
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
