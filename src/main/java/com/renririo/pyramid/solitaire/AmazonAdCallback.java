/*
 * Receives the result of an Amazon interstitial bid for its AppLovinInterstitialController owner.
 * Either outcome is logged to analytics and recorded in the owner's loadState, 3 on failure and 2
 * on success. The error or response is attached to the owner's interstitial ad as a local extra
 * parameter. requestAd is then called with reason "init_app", so the ad load goes ahead whether or
 * not the bid succeeded. Once loadState is -1, both callbacks do nothing.
 */
package com.renririo.pyramid.solitaire;

import com.google.common.collect.gi;

// =============================
// Amazon DTBAdCallback for interstitial loading
// =============================
public final class AmazonAdCallback implements com.amazon.device.ads.DTBAdCallback {

	public final AppLovinInterstitialController owner;

	public AmazonAdCallback(AppLovinInterstitialController controller) {
		this.owner = controller;
	}

	@Override
	public final void onFailure(com.amazon.device.ads.AdError adError) {
		AppLovinInterstitialController controller = owner;
		if (controller.loadState != -1) { // -1 = shutdown
			com.amazon.device.ads.AdError.ErrorCode code = adError.getCode();
			adError.getMessage();
			// The reported error_code is the enum constant's position, so it depends on the
			// declaration order of ErrorCode.
			int ordinal = code.ordinal();
			com.amazon.aps.ads.c_2 bundle = gi.e(
					GS60_Android_Main.applet.analytics,
					"ad:load:failed:network", "network_name",
					"amazon");
			bundle.i("ad_type", "interstitial");
			bundle.h(ordinal, "error_code");
			bundle.c();
			controller.loadState = 3;
			controller.interstitialAd.setLocalExtraParameter(
					"amazon_ad_error", adError);
			controller.requestReason = "init_app";
			controller.requestAd();
		}
	}

	@Override
	public final void onSuccess(com.amazon.device.ads.DTBAdResponse dtbAdResponse) {
		AppLovinInterstitialController controller = owner;
		if (controller.loadState != -1) {
			com.amazon.aps.ads.c_2 bundle = gi.e(
					GS60_Android_Main.applet.analytics,
					"ad:load:completed:network", "network_name",
					"amazon");
			bundle.i("ad_type", "interstitial");
			bundle.i("ads_params",
					String.format("{}"));
			bundle.c();
			controller.loadState = 2;
			controller.interstitialAd.setLocalExtraParameter(
					"amazon_ad_response", dtbAdResponse);
			controller.requestReason = "init_app";
			controller.requestAd();
		}
	}
}
