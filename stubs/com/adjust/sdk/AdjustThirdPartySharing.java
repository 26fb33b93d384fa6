// Stand-in for the Adjust SDK's AdjustThirdPartySharing: whether sharing is on (null: unchanged)
// and the granular options per partner.
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;

public final class AdjustThirdPartySharing {
    private final Boolean isEnabled;
    private final List<String> granularOptions = new ArrayList<>();

    public AdjustThirdPartySharing(Boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public void addGranularOption(String partnerName, String key, String value) {
        granularOptions.add(partnerName + "." + key + "=" + value);
    }

    @Override
    public String toString() {
        return "enabled " + isEnabled + " " + granularOptions;
    }
}
