// Part of the AppLovin MAX stand-in: the blank ad that every load delivers. It earns nothing.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.sdk.AppLovinSdkUtils;

final class BlankAd implements MaxAd {
    private final MaxAdFormat format;
    private final String adUnitId;
    private final AppLovinSdkUtils.Size size;

    BlankAd(MaxAdFormat format, String adUnitId, AppLovinSdkUtils.Size size) {
        this.format = format;
        this.adUnitId = adUnitId;
        this.size = size;
    }

    @Override
    public MaxAdFormat getFormat() {
        return format;
    }

    @Override
    public AppLovinSdkUtils.Size getSize() {
        return size;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public String getNetworkName() {
        return "AppLovin";
    }

    @Override
    public String getNetworkPlacement() {
        return adUnitId;
    }

    @Override
    public double getRevenue() {
        return 0.0;
    }

    @Override
    public String getRevenuePrecision() {
        return "exact";
    }

    /** A blank ad has no creative, placement or DSP, so these are all null. */
    @Override
    public String getCreativeId() {
        return null;
    }

    @Override
    public String getAdReviewCreativeId() {
        return null;
    }

    @Override
    public String getPlacement() {
        return null;
    }

    @Override
    public String getDspName() {
        return null;
    }

    @Override
    public String getDspId() {
        return null;
    }
}
