// Stand-in for AppLovin MAX's MaxAdFormat: the banner, interstitial and rewarded formats. The
// adaptive banner spans the screen width and is 50 dp high (90 dp from 728 dp wide).
package com.applovin.mediation;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.applovin.sdk.AppLovinSdkUtils;

public final class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER");
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTER");
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED");

    private final String label;

    private MaxAdFormat(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public AppLovinSdkUtils.Size getAdaptiveSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int width = Math.round(metrics.widthPixels / metrics.density);
        return new AppLovinSdkUtils.Size(width, width >= 728 ? 90 : 50);
    }
}
