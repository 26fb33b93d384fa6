/*
 * Receives the result of a bid request for a rewarded ad and logs an analytics event for it. It
 * then records the outcome on the shared controller, attaches the error or response to the
 * controller's rewarded ad, and calls requestLoad. Both callbacks end in requestLoad, so a load is
 * requested after success and after failure alike. A loadState of -1 makes both callbacks return
 * without doing anything.
 */
package com.renririo.pyramid.solitaire;

import com.amazon.aps.ads.c_2;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdResponse;
import com.google.common.collect.gi;

public final class RewardedAdCallback implements DTBAdCallback {
    public final RewardedAdController loader;

    public RewardedAdCallback(RewardedAdController controller) {
        super();
        this.loader = controller;
    }

    @Override
    public final void onFailure(AdError error) {
        RewardedAdController controller = this.loader;
        if(controller.loadState == -1) {
            return;
        }

        AdError.ErrorCode code = error.getCode();
        error.getMessage();
        // The error is logged as its enum ordinal, so the logged number depends on the position of
        // the constant within AdError.ErrorCode.
        int ordinal = code.ordinal();
        c_2 event = gi.e(GS60_Android_Main.applet.analytics, "ad:load:failed:network", "network_name", "amazon");
        event.i("ad_type", "rewarded");
        event.h(ordinal, "error_code");
        event.c();
        // loadState 3 here and 2 in onSuccess, along with the extra parameter and requestReason,
        // are all set before requestLoad is called.
        controller.loadState = 3;
        controller.rewardedAd.setLocalExtraParameter("amazon_ad_error", error);
        controller.requestReason = "init_app";
        controller.requestLoad();
    }

    @Override
    public final void onSuccess(DTBAdResponse response) {
        RewardedAdController controller = this.loader;
        if(controller.loadState == -1) {
            return;
        }

        c_2 event = gi.e(GS60_Android_Main.applet.analytics, "ad:load:completed:network", "network_name", "amazon");
        event.i("ad_type", "rewarded");
        // The format string has no specifiers, so this always logs the literal "{}".
        event.i("ads_params", String.format("{}"));
        event.c();
        controller.loadState = 2;
        controller.rewardedAd.setLocalExtraParameter("amazon_ad_response", response);
        controller.requestReason = "init_app";
        controller.requestLoad();
    }
}
