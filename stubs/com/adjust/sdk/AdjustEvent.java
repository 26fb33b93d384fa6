// Stand-in for the Adjust SDK's AdjustEvent: an event token with optional revenue, deduplication
// id and callback parameters.
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AdjustEvent {
    private final String eventToken;
    private Double revenue;
    private String currency;
    private String deduplicationId;
    private final Map<String, String> callbackParameters = new LinkedHashMap<>();

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void setDeduplicationId(String deduplicationId) {
        this.deduplicationId = deduplicationId;
    }

    /**
     * Any key or value, even null, is stored here, while the real SDK rejects null or empty ones.
     */
    public void addCallbackParameter(String key, String value) {
        callbackParameters.put(key, value);
    }

    @Override
    public String toString() {
        return eventToken + (revenue == null ? "" : " revenue " + revenue + " " + currency)
                + (deduplicationId == null ? "" : " deduplication id " + deduplicationId)
                + (callbackParameters.isEmpty() ? "" : " " + callbackParameters);
    }
}
