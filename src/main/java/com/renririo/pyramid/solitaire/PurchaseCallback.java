/*
 * Billing listener bound to one purchase, whose slot, product id and token are fixed at
 * construction. The consume and acknowledge callbacks behave the same: an OK result goes to
 * PurchaseManager.handlePurchaseResult with the stored values, and any other response code goes
 * with 3, the product id and an empty token.
 */
package com.renririo.pyramid.solitaire;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

public final class PurchaseCallback implements ConsumeResponseListener, AcknowledgePurchaseResponseListener
{
    public final String v_token;
    public final int v_slot_idx;
    public final String v_product_id;

    public final PurchaseManager v_purchase_man;

    public PurchaseCallback(PurchaseManager v_purchase_man, int v_slot_idx, String v_product_id, String v_token)
    {
        this.v_purchase_man = v_purchase_man;
        this.v_slot_idx = v_slot_idx;
        this.v_product_id = v_product_id;
        this.v_token = v_token;
    }

    @Override
    public void onConsumeResponse(BillingResult result, String purchaseToken)
    {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK)
        {
            // The purchaseToken argument is ignored, and the token given at construction is passed
            // on.
            this.v_purchase_man.handlePurchaseResult(this.v_slot_idx, this.v_product_id, this.v_token);
        }
        else
        {
            this.v_purchase_man.handlePurchaseResult(3, this.v_product_id, "");
        }
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult result)
    {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK)
        {
            this.v_purchase_man.handlePurchaseResult(this.v_slot_idx, this.v_product_id, this.v_token);
        }
        else
        {
            this.v_purchase_man.handlePurchaseResult(3, this.v_product_id, "");
        }
    }
}
