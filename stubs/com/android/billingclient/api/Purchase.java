// Stand-in for the Play Billing library's Purchase: a paid one-time product, made only when test
// code lets a purchase flow pay. No key signs it (its signature is empty) unless test code sets
// BillingClient.signer.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public final class Purchase {

    /**
     * Only PURCHASED is defined here; the library also defines PENDING and UNSPECIFIED_STATE.
     */
    public interface PurchaseState {
        int PURCHASED = 1;
    }

    private static int orderCount;

    private final String productId;
    private final String orderId;
    private final String purchaseToken = UUID.randomUUID().toString();
    private final String originalJson;
    boolean acknowledged;

    Purchase(String productId, String packageName) {
        this.productId = productId;
        synchronized (Purchase.class) {
            orderId = String.format("GPA.0000-0000-0000-%05d", ++orderCount);
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("orderId", orderId);
        json.put("packageName", packageName);
        json.put("productId", productId);
        json.put("purchaseTime", System.currentTimeMillis());
        json.put("purchaseState", 0);
        json.put("purchaseToken", purchaseToken);
        json.put("quantity", 1);
        json.put("acknowledged", false);
        originalJson = new JSONObject(json).toString();
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Read from this field, which the JSON never follows (it keeps acknowledged false); the
     * library reads the JSON.
     */
    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return BillingClient.signer == null ? "" : BillingClient.signer.apply(originalJson);
    }
}
