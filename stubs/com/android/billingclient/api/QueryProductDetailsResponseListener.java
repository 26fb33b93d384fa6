// Stand-in for the Play Billing library's listener of product details queries, under the name the
// game gives it.
package com.android.billingclient.api;

import java.util.List;

public interface QueryProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
