/*
 * Receives the result of an Amazon banner bid and, unless loadAttempts is -1, then asks the
 * controller for a banner. A failure stores the AdError with loadAttempts 3, and a success stores
 * the DTBAdResponse with loadAttempts 2. Either object goes on the ad view as a local extra
 * parameter, and both paths set adId to "init_app" before calling requestBanner.
 */
package com.renririo.pyramid.solitaire;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdResponse;
import com.google.common.collect.gi;

public final class BannerAdCallback implements DTBAdCallback {
    public final BannerAdController owner;

    public BannerAdCallback(BannerAdController owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(AdError error) {
        BannerAdController owner = this.owner;
        if (owner.loadAttempts != -1) {
            AdError.ErrorCode code = error.getCode();
            error.getMessage();
            // The error code is sent to analytics as its enum ordinal.
            int ordinal = code.ordinal();
            com.amazon.aps.ads.c_2 event = gi.e(GS60_Android_Main.applet.analytics, "ad:load:failed:network", "network_name", "amazon");
            event.i("ad_type", "banner");
            event.h(ordinal, "error_code");
            event.c();
            owner.loadAttempts = 3;
            owner.adView.setLocalExtraParameter("amazon_ad_error", error);
            owner.adId = "init_app";
            owner.requestBanner();
        }
    }

    @Override
    public final void onSuccess(DTBAdResponse response) {
        BannerAdController owner = this.owner;
        if (owner.loadAttempts != -1) {
            com.amazon.aps.ads.c_2 event = gi.e(GS60_Android_Main.applet.analytics, "ad:load:completed:network", "network_name", "amazon");
            event.i("ad_type", "banner");
            event.i("ads_params", String.format("{}"));
            event.c();
            owner.loadAttempts = 2;
            owner.adView.setLocalExtraParameter("amazon_ad_response", response);
            owner.adId = "init_app";
            owner.requestBanner();
        }
    }
}
