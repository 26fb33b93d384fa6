// Stand-in for the Play Billing library's ProductDetails: every one-time product costs USD 0.99.
package com.android.billingclient.api;

public final class ProductDetails {
    private final String productId;
    private final OneTimePurchaseOfferDetails offer = new OneTimePurchaseOfferDetails();

    ProductDetails(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * Never null here, even for a subscription, for which the library returns null.
     */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return offer;
    }

    public static final class OneTimePurchaseOfferDetails {
        private OneTimePurchaseOfferDetails() {
        }

        public String getFormattedPrice() {
            return "$0.99";
        }

        public long getPriceAmountMicros() {
            return 990000L;
        }

        public String getPriceCurrencyCode() {
            return "USD";
        }
    }
}
