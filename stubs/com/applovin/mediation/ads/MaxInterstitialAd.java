// Stand-in for AppLovin MAX's MaxInterstitialAd: loads and shows a blank ad (see FullscreenAd).
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd extends FullscreenAd {

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(MaxAdFormat.INTERSTITIAL, adUnitId);
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    /** An interstitial grants nothing. */
    @Override
    void onShown() {
    }
}
