// Stand-in for AppLovin MAX's MaxAd: what the SDK reports about a loaded ad.
package com.applovin.mediation;

import com.applovin.sdk.AppLovinSdkUtils;

public interface MaxAd {
    MaxAdFormat getFormat();

    AppLovinSdkUtils.Size getSize();

    String getAdUnitId();

    String getNetworkName();

    String getNetworkPlacement();

    double getRevenue();

    String getRevenuePrecision();

    /** May be null, as may the getters below. */
    String getCreativeId();

    String getAdReviewCreativeId();

    String getPlacement();

    String getDspName();

    String getDspId();
}
