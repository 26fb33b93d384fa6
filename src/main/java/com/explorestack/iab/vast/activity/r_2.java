package com.explorestack.iab.vast.activity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsResponseListener;
import com.renririo.pyramid.solitaire.PurchaseManager;

import java.util.HashMap;
import java.util.List;

/**
 * Answer to one batch of a product details query. The details go into the manager's cache for
 * the purchase flow and into the map the batches share; the last batch sent publishes that map
 * for the price getters and ends the query.
 */
public final class r_2 implements QueryProductDetailsResponseListener {
    public final PurchaseManager manager;
    public final HashMap details;
    public final boolean last;

    public r_2(PurchaseManager manager, HashMap details, boolean last) {
        this.manager = manager;
        this.details = details;
        this.last = last;
    }

    /** A failed batch adds nothing; its products keep no prices. */
    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
        if (billingResult.getResponseCode() == 0 && productDetailsList != null) {
            for (ProductDetails productDetails : productDetailsList) {
                details.put(productDetails.getProductId(), productDetails);
                manager.productDetailsCache.put(productDetails.getProductId(), productDetails);
            }
        }
        if (last) {
            manager.oneTimeProductDetails = details;
            manager.productQueryActive = false;
        }
    }
}
