/*
 * Drives one AppLovin MAX interstitial ad unit and records each step of its life as named events
 * carrying ad_type, request_reason, request_id and, once shown, show_reason. The constructor
 * builds the MaxInterstitialAd from the "zone" value and registers this object for both ad and
 * revenue callbacks. onLoad either sends an Amazon video bid or calls requestAd, which stamps a
 * new request id and asks MAX to load. The SDK then answers through onAdLoaded or onAdLoadFailed,
 * and after onShow through onAdDisplayed or onAdDisplayFailed, then onAdHidden and
 * onAdRevenuePaid. requestReason, requestId, showReason and showStartedAt are shared by these
 * callbacks, so every event from one request carries the same ids.
 */
package com.renririo.pyramid.solitaire;

import com.amazon.aps.ads.c_2;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdSize;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.common.collect.gi;

import java.io.StringWriter;

public final class AppLovinInterstitialController extends AdController implements MaxAdListener, MaxAdRevenueListener {

    /**
     * Read by every event; null until a callback sets it to show_failed, dismissed or load_failed,
     * and it keeps that value until another callback changes it, so it tags the requests that
     * follow.
     */
    public String requestReason;
    /**
     * Id of the latest requestAd call, taken from a counter on adManager rather than one kept by
     * this controller.
     */
    public long requestId;
    /**
     * 0 before any load, 1 once the Amazon bid has been sent, -1 after onDestroy; onLoad branches
     * on it.
     */
    public int loadState;
    /**
     * Set by onShow and reused on every later display, click, hide and revenue event until the
     * next onShow.
     */
    public String showReason;
    public MaxInterstitialAd interstitialAd;

    /**
     * Wall-clock millis taken in onAdDisplayed; onAdHidden subtracts it to get whole seconds on
     * screen.
     */
    public long showStartedAt;

    public AppLovinInterstitialController(final JsonNode jsonNode) {
        super(jsonNode);
        loadState = 0;
        // The "zone" string is the MAX ad unit id, and the ad is bound to the main activity
        // object.
        interstitialAd = new MaxInterstitialAd(jsonNode.findChild("zone").stringValue, GS60_Android_Main.gs60_android_main);
        // Both listeners are set here; onDestroy clears both before destroying the ad.
        interstitialAd.setListener(this);
        interstitialAd.setRevenueListener(this);
        loadState = 0;
    }

    @Override
    public final void onPrepare() {
    }

    @Override
    public final void onDestroy() {
        try {
            // Set first so the state is -1 even if the teardown below throws.
            loadState = -1;
            // Listeners are detached before destroy, and the field is then nulled, so a repeated
            // onDestroy skips this block.
            if (interstitialAd != null) {
                interstitialAd.setListener(null);
                interstitialAd.setRevenueListener(null);
                interstitialAd.destroy();
                interstitialAd = null;
            }
        } catch (Exception e) {
            // Exceptions are caught here and handed to gi with a StringWriter, so none propagates
            // out; every callback below follows the same pattern.
            StringWriter writer = new StringWriter();
            gi.n(e, gi.i(writer, e, "--- Exception, file: GS60_AdMgr_InterstitialController_Android_AppLovinMax.h, line: 199 error: "), " stack: ", writer, "GS60");
        }
    }

    @Override
    public final void onLoad() {
        try {
            final int load_state = loadState;
            // State 0 sends the Amazon bid and returns; state 1 means that bid is already out, so
            // the call does nothing; any other value loads from MAX directly.
            if (load_state == 0) {
                // The first load goes through an Amazon video bid request
                loadState = 1;
                c_2 event = new c_2("ad:requested:network");
                event.i("network_name", "amazon");
                event.i("ad_type", "interstitial_video");
                event.c();

                DTBAdRequest adRequest = new DTBAdRequest();
                int width = 320;
                int height = 480;
                // Portrait gets a 320x480 video slot; landscape, including a square screen, swaps
                // it to 480x320.
                if (GS60_Android_Main.applet.screenWidth >= GS60_Android_Main.applet.screenHeight) {
                    width = 480;
                    height = 320;
                }
                adRequest.setSizes(new DTBAdSize.DTBVideo(width, height, "YOUR_APS_SLOT_UUID"));
                // The callback object receives this controller; this path does not call requestAd
                // itself.
                adRequest.loadAd(new AmazonAdCallback(this));
                return;

            } else if (load_state != 1) {
                requestAd();
            }
        } catch (Exception e) {
            StringWriter writer = new StringWriter();
            gi.n(e, gi.i(writer, e, "--- Exception, file: GS60_AdMgr_InterstitialController_Android_AppLovinMax.h, line: 149 error: "), " stack: ", writer, "GS60");
        }
    }

    @Override
    public final boolean onShow(String show_reason) {
        // When no ad is ready nothing is recorded or changed and the method returns false.
        if (interstitialAd.isReady()) {
            try {
                // Cleared before showing; onAdLoaded sets it true again on the next successful
                // load.
                GS60_Android_Main.applet.adManager.rewardedFlag = false;
                showReason = show_reason;
                c_2 event = new c_2("ad:show:requested");
                event.i("ad_type", "interstitial");
                event.i("request_reason", requestReason);
                event.h(requestId, "request_id");
                event.i("show_reason", showReason);
                event.c();
                // true only means showAd was called; whether the ad appeared arrives later through
                // onAdDisplayed or onAdDisplayFailed.
                interstitialAd.showAd(GS60_Android_Main.gs60_android_main);
                return true;
            } catch (Exception e) {
                StringWriter writer = new StringWriter();
                gi.n(e, gi.i(writer, e, "--- Exception, file: GS60_AdMgr_InterstitialController_Android_AppLovinMax.h, line: 182 error: "), " stack: ", writer, "GS60");
            }
        }
        return false;
    }

    @Override
    public final boolean onIsReady() {
        return interstitialAd.isReady();
    }

    public final void requestAd() {
        // incrementAndGet returns the new value, and the id is fixed before the event and the load
        // so all events of this request share it.
        requestId = GS60_Android_Main.applet.adManager.lifetimeCount.incrementAndGet();
        c_2 event = gi.e(GS60_Android_Main.applet.analytics, "ad:requested", "ad_type", "interstitial");
        event.i("request_reason", requestReason);
        event.h(requestId, "request_id");
        event.c();
        // The result comes back through onAdLoaded or onAdLoadFailed, not from this call.
        interstitialAd.loadAd();
    }

    @Override
    public final void onAdClicked(MaxAd maxAd) {
        try {
            c_2 event = new c_2("ad:clicked");
            event.i("ad_type", "interstitial");
            event.i("request_reason", requestReason);
            event.h(requestId, "request_id");
            event.i("show_reason", showReason);
            event.i("ads_params", AdJsonFormatter.toJson(maxAd));
            event.c();
            // Bit 32 of the inherited flags picks which click name is reported; this class never
            // sets flags itself.
            if ((flags & 32) != 0) {
                GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("Rewarded_Click", null, null);
            } else {
                GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("Interstitial_Click", null, null);
            }
        } catch (Exception e) {
            StringWriter writer = new StringWriter();
            gi.n(e, gi.i(writer, e, "--- Exception, file: GS60_AdMgr_InterstitialController_Android_AppLovinMax.h, line: 279 error: "), " stack: ", writer, "GS60");
        }
    }

    @Override
    public final void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        try {
            c_2 event = new c_2("ad:show:failed");
            event.i("ad_type", "interstitial");
            event.h(maxError.getCode(), "error_code");
            event.i("request_reason", requestReason);
            event.h(requestId, "request_id");
            event.i("show_reason", showReason);
            event.i("ads_params", AdJsonFormatter.toJson(maxAd));
            event.c();
            // Tags the next request, then passes false to setBusy, while onAdHidden passes true.
            requestReason = "show_failed";
            setBusy(false);
        } catch (Exception e) {
            StringWriter writer = new StringWriter();
            gi.n(e, gi.i(writer, e, "--- Exception, file: GS60_AdMgr_InterstitialController_Android_AppLovinMax.h, line: 250 error: "), " stack: ", writer, "GS60");
        }
    }

    @Override
    public final void onAdDisplayed(MaxAd maxAd) {
        try {
            // Saved before anything that can throw, so onAdHidden always has a start time from
            // this display.
            showStartedAt = System.currentTimeMillis();
            c_2 event = new c_2("ad:show:started");
            event.i("ad_type", "interstitial");
            event.i("request_reason", requestReason);
            event.h(requestId, "request_id");
            event.i("show_reason", showReason);
            event.i("ads_params", AdJsonFormatter.toJson(maxAd));
            event.c();
            // Counted only once the ad is actually on screen, not when onShow is called.
            GS60_Android_Main.applet.adManager.trackShowCount(this);
            reportImpression();
        } catch (Exception e) {
            StringWriter writer = new StringWriter();
            gi.n(e, gi.i(writer, e, "--- Exception, file: GS60_AdMgr_InterstitialController_Android_AppLovinMax.h, line: 268 error: "), " stack: ", writer, "GS60");
        }
    }

    @Override
    public final void onAdHidden(MaxAd maxAd) {
        try {
            c_2 event = new c_2("ad:show:completed");
            event.i("ad_type", "interstitial");
            event.i("request_reason", requestReason);
            event.h(requestId, "request_id");
            event.i("show_reason", showReason);
            event.i("ads_params", AdJsonFormatter.toJson(maxAd));
            // Integer division truncates: displayed at 10,000 ms and hidden at 12,700 ms gives 2.
            // The clock is read again for dismissed_time, so the two values can differ by one.
            event.h((System.currentTimeMillis() - showStartedAt) / 1000L, "show_time");
            event.c();
            c_2 dismissedEvent = new c_2("ad:dismissed");
            dismissedEvent.i("ad_type", "interstitial");
            dismissedEvent.i("request_reason", requestReason);
            dismissedEvent.h(requestId, "request_id");
            dismissedEvent.i("show_reason", showReason);
            dismissedEvent.i("ads_params", AdJsonFormatter.toJson(maxAd));
            dismissedEvent.h((System.currentTimeMillis() - showStartedAt) / 1000L, "dismissed_time");
            dismissedEvent.c();
            // The next request is tagged dismissed.
            requestReason = "dismissed";
            setBusy(true);
        } catch (Exception e) {
            StringWriter writer = new StringWriter();
            gi.n(e, gi.i(writer, e, "--- Exception, file: GS60_AdMgr_InterstitialController_Android_AppLovinMax.h, line: 294 error: "), " stack: ", writer, "GS60");
        }
    }

    @Override
    public final void onAdLoadFailed(String adUnitId, MaxError maxError) {
        try {
            c_2 event = new c_2("ad:load:failed");
            event.i("ad_type", "interstitial");
            event.h(maxError.getCode(), "error_code");
            event.i("request_reason", requestReason);
            event.h(requestId, "request_id");
            event.c();
            requestReason = "load_failed";
            // The first argument of updateRetryState is false here and true in onAdLoaded, so it
            // receives the load outcome.
            updateRetryState(false, false);
        } catch (Exception e) {
            StringWriter writer = new StringWriter();
            gi.n(e, gi.i(writer, e, "--- Exception, file: GS60_AdMgr_InterstitialController_Android_AppLovinMax.h, line: 237 error: "), " stack: ", writer, "GS60");
        }
    }

    @Override
    public final void onAdLoaded(MaxAd maxAd) {
        try {
            c_2 event = new c_2("ad:load:completed");
            event.i("ad_type", "interstitial");
            event.i("request_reason", requestReason);
            event.h(requestId, "request_id");
            event.i("ads_params", AdJsonFormatter.toJson(maxAd));
            event.c();
            int sub_id2 = subId / 100;
            // Passes the name of the network that actually filled this load, with fixed arguments
            // false and 16.
            GS60_Android_Main.gs60_android_main.GS60_AdMgr_Generic_BannerOrInterstitial_ExtractSubProvider(false, 16, maxAd.getNetworkName());
            // Set on each successful load and cleared by onShow.
            GS60_Android_Main.applet.adManager.rewardedFlag = true;
            updateRetryState(true, false);
        } catch (Exception e) {
            StringWriter writer = new StringWriter();
            gi.n(e, gi.i(writer, e, "--- Exception, file: GS60_AdMgr_InterstitialController_Android_AppLovinMax.h, line: 224 error: "), " stack: ", writer, "GS60");
        }
    }

    @Override
    public final void onAdRevenuePaid(MaxAd maxAd) {
        try {
            // Reported before the event; if this call throws, the event below is skipped because
            // both share one try block.
            GS60_Android_Main.gs60_android_main.AnalyticsReportAdRevenue("AppLovin", maxAd.getPlacement(), maxAd.getNetworkName(), maxAd.getFormat().getLabel(), maxAd.getAdUnitId(), maxAd.getRevenue());
            c_2 event = new c_2("ad:revenue");
            event.i("ad_type", "interstitial");
            event.i("request_reason", requestReason);
            event.h(requestId, "request_id");
            event.i("show_reason", showReason);
            event.i("ads_params", AdJsonFormatter.toJson(maxAd));
            event.c();
        } catch (Exception e) {
            StringWriter writer = new StringWriter();
            gi.n(e, gi.i(writer, e, "--- Exception, file: GS60_AdMgr_InterstitialController_Android_AppLovinMax.h, line: 311 error: "), " stack: ", writer, "GS60");
        }
    }
}
