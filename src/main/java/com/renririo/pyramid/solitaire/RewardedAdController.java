/*
 * Drives one MAX rewarded ad unit as an AdController and reports each step to analytics. The first
 * onLoad sends a DTB video bid request handled by RewardedAdCallback; later onLoad calls load
 * through MAX with requestLoad. The MAX listener callbacks log events tagged with requestReason,
 * requestId and showReason, then feed the base class: a load success or failure sets retryState, a
 * display runs reportImpression, a close or display failure calls setBusy, and a reward is granted
 * at once or left pending. Each callback catches its own exceptions, so none propagate.
 */
package com.renririo.pyramid.solitaire;

import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdSize;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.google.common.collect.gi;

import java.io.StringWriter;

public final class RewardedAdController extends AdController implements MaxRewardedAdListener,
        MaxAdRevenueListener {
    /**
     * Null after onDestroy; onShow and onIsReady use it without a check, so they need a live
     * controller.
     */
    public MaxRewardedAd rewardedAd;
    /**
     * 0 before the first load, 1 once the DTB request is sent, -1 after onDestroy.
     */
    public int loadState;
    /**
     * Wall-clock ms when the ad appeared; the hidden events report whole seconds since then.
     */
    public long showStartTime;
    public String showReason;
    /**
     * Why the next or current load was requested: init_app at first, then dismissed, show_failed
     * or load_failed after the matching callback.
     */
    public String requestReason;
    /**
     * Taken from the manager's shared lifetimeCount on each requestLoad, so ids keep increasing
     * across controllers.
     */
    public long requestId;

    public RewardedAdController(JsonNode config) {
        super(config);
        // The zone string from the config names the MAX ad unit, and this object listens for both
        // ad and revenue events.
        this.rewardedAd = MaxRewardedAd.getInstance(config.findChild("zone").stringValue, GS60_Android_Main.gs60_android_main);
        this.rewardedAd.setListener(this);
        this.rewardedAd.setRevenueListener(this);
        // Rewarded sources get priority 1, where the base constructor leaves 0.
        this.priority = 1;
        this.loadState = 0;
        this.requestReason = "init_app";
    }

    @Override
    public final void onPrepare() {

    }

    /**
     * Sets state -1 first, then detaches both listeners before destroying the ad so no later
     * callback reaches this controller.
     */
    @Override
    public final void onDestroy() {
        try {
            this.loadState = -1;
            if (this.rewardedAd != null) {
                this.rewardedAd.setListener(null);
                this.rewardedAd.setRevenueListener(null);
                this.rewardedAd.destroy();
                this.rewardedAd = null;
            }
        }
        catch (Exception error) {
            StringWriter stringWriter = new StringWriter();
            gi.n(error, gi.i(stringWriter, error,
                    "--- Exception, file: GS60_AdMgr_InterstitialController_Android_AppLovinMax_Rewarded.h, line: 195 error: "),
                    " stack: ", stringWriter, "GS60");
        }
    }

    /**
     * State 0 logs a network request and sends the DTB video request, moving to state 1. State 1
     * does nothing, so repeated calls while it stays 1 send nothing more; any other state loads
     * straight through MAX.
     */
    @Override
    public final void onLoad() {
        try {
            if (this.loadState == 0) {
                this.loadState = 1;
                GS60_Android_Main.applet.analytics.getClass();
                com.amazon.aps.ads.c_2 adParams = new com.amazon.aps.ads.c_2(
                        "ad:requested:network"
                );
                adParams.i(
                        "network_name",
                        "amazon"
                );
                adParams.i(
                        "ad_type",
                        "rewarded"
                );
                adParams.c();
                DTBAdRequest adLoader = new DTBAdRequest();
                // Width at least equal to height counts as landscape and gets 480x320; portrait
                // gets 320x480.
                GameApplet applet = GS60_Android_Main.applet;
                // Landscape screens get a landscape video slot
                adLoader.setSizes(new DTBAdSize.DTBVideo(applet.screenWidth >= applet.screenHeight ? 480 : 320, applet.screenWidth >= applet.screenHeight ? 320 : 480, "YOUR_APS_SLOT_UUID"));
                adLoader.loadAd(new RewardedAdCallback(this));
            }
            else if (this.loadState != 1) {
                this.requestLoad();
            }
        }
        catch (Exception error) {
            StringWriter stringWriter = new StringWriter();
            gi.n(error, gi.i(stringWriter, error,
                    "--- Exception, file: GS60_AdMgr_InterstitialController_Android_AppLovinMax_Rewarded.h, line: 145 error: "),
                    " stack: ", stringWriter, "GS60");
        }
    }

    /**
     * Returns false without logging when no ad is ready. Otherwise it keeps the reason for later
     * events, logs the show request and shows the ad on the main activity; an exception returns
     * false.
     */
    @Override
    public final boolean onShow(String reason) {
        if (this.rewardedAd.isReady()) {
            try {
                GameApplet applet = GS60_Android_Main.applet;
                // bannerFlag goes false when a show starts and true again in onAdLoaded.
                applet.adManager.bannerFlag = false;
                this.showReason = reason;
                applet.analytics.getClass();
                com.amazon.aps.ads.c_2 adParams = new com.amazon.aps.ads.c_2(
                        "ad:show:requested"
                );
                adParams.i(
                        "ad_type",
                        "rewarded"
                );
                adParams.i(
                        "request_reason",
                        this.requestReason
                );
                adParams.h(
                        this.requestId,
                        "request_id"
                );
                adParams.i(
                        "show_reason",
                        this.showReason
                );
                adParams.c();
                this.rewardedAd.showAd(GS60_Android_Main.gs60_android_main);
                return true;
            }
            catch (Exception error) {
                StringWriter stringWriter = new StringWriter();
                gi.n(error, gi.i(stringWriter, error,
                        "--- Exception, file: GS60_AdMgr_InterstitialController_Android_AppLovinMax_Rewarded.h, line: 178 error: "),
                        " stack: ", stringWriter, "GS60");
            }
        }
        return false;
    }

    @Override
    public final boolean onIsReady() {
        return this.rewardedAd.isReady();
    }

    /**
     * Each MAX load gets a fresh request id, logged with the reason before the load starts, so
     * every later event for that ad carries the same id. It has no catch of its own; onLoad's
     * catch covers the call made there.
     */
    public final void requestLoad() {
        GameApplet applet = GS60_Android_Main.applet;
        this.requestId = applet.adManager.lifetimeCount.incrementAndGet();
        com.amazon.aps.ads.c_2 adParams = gi.e(
                applet.analytics,
                "ad:requested",
                "ad_type",
                "rewarded"
        );
        adParams.i(
                "request_reason",
                this.requestReason
        );
        adParams.h(
                this.requestId,
                "request_id"
        );
        adParams.c();
        this.rewardedAd.loadAd();
    }

    @Override
    public final void onAdClicked(MaxAd maxAd) {
        try {
            GS60_Android_Main.applet.analytics.getClass();
            com.amazon.aps.ads.c_2 adParams = new com.amazon.aps.ads.c_2(
                    "ad:clicked"
            );
            adParams.i(
                    "ad_type",
                    "rewarded"
            );
            adParams.i(
                    "request_reason",
                    this.requestReason
            );
            adParams.h(
                    this.requestId,
                    "request_id"
            );
            adParams.i(
                    "show_reason",
                    this.showReason
            );
            adParams.i(
                    "ads_params",
                    AdJsonFormatter.toJson(maxAd)
            );
            adParams.c();
            GS60_Android_Main.applet.adManager.getClass();
            // The click event name follows flag 0x20, as in reportImpression.
            if ((this.flags & 0x20) != 0) {
                GS60_Android_Main.gs60_android_main.AnalyticsReportEvent(
                        "Rewarded_Click",
                        null,
                        null
                );
            }
            else {
                GS60_Android_Main.gs60_android_main.AnalyticsReportEvent(
                        "Interstitial_Click",
                        null,
                        null
                );
            }
        }
        catch (Exception error) {
            StringWriter stringWriter = new StringWriter();
            gi.n(error, gi.i(stringWriter, error,
                    "--- Exception, file: GS60_AdMgr_InterstitialController_Android_AppLovinMax_Rewarded.h, line: 275 error: "),
                    " stack: ", stringWriter, "GS60");
        }
    }

    /**
     * On a display failure the reason becomes show_failed for the next request, and setBusy(false)
     * tells the manager the ad was never shown.
     */
    @Override
    public final void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        try {
            GS60_Android_Main.applet.analytics.getClass();
            com.amazon.aps.ads.c_2 adParams = new com.amazon.aps.ads.c_2(
                    "ad:show:failed"
            );
            adParams.i(
                    "ad_type",
                    "rewarded"
            );
            adParams.h(
                    maxError.getCode(),
                    "error_code"
            );
            adParams.i(
                    "request_reason",
                    this.requestReason
            );
            adParams.h(
                    this.requestId,
                    "request_id"
            );
            adParams.i(
                    "show_reason",
                    this.showReason
            );
            adParams.i(
                    "ads_params",
                    AdJsonFormatter.toJson(maxAd)
            );
            adParams.c();
            this.requestReason = "show_failed";
            this.setBusy(false);
        }
        catch (Exception error) {
            StringWriter stringWriter = new StringWriter();
            gi.n(error, gi.i(stringWriter, error,
                    "--- Exception, file: GS60_AdMgr_InterstitialController_Android_AppLovinMax_Rewarded.h, line: 246 error: "),
                    " stack: ", stringWriter, "GS60");
        }
    }

    /**
     * Runs on display: stamps the start time, then counts the show with the manager before
     * reportImpression marks the current ad closing.
     */
    @Override
    public final void onAdDisplayed(MaxAd maxAd) {
        try {
            this.showStartTime = System.currentTimeMillis();
            GS60_Android_Main.applet.analytics.getClass();
            com.amazon.aps.ads.c_2 adParams = new com.amazon.aps.ads.c_2(
                    "ad:show:started"
            );
            adParams.i(
                    "ad_type",
                    "rewarded"
            );
            adParams.i(
                    "request_reason",
                    this.requestReason
            );
            adParams.h(
                    this.requestId,
                    "request_id"
            );
            adParams.i(
                    "show_reason",
                    this.showReason
            );
            adParams.i(
                    "ads_params",
                    AdJsonFormatter.toJson(maxAd)
            );
            adParams.c();
            GS60_Android_Main.applet.adManager.trackShowCount(this);
            this.reportImpression();
        }
        catch (Exception error) {
            StringWriter stringWriter = new StringWriter();
            gi.n(error, gi.i(stringWriter, error,
                    "--- Exception, file: GS60_AdMgr_InterstitialController_Android_AppLovinMax_Rewarded.h, line: 264 error: "),
                    " stack: ", stringWriter, "GS60");
        }
    }

    /**
     * Logs completion and dismissal with the seconds shown, by integer division (30500 ms gives
     * 30). Then it sets the reason to dismissed and calls setBusy(true), which lets a reward
     * arriving later grant immediately.
     */
    @Override
    public final void onAdHidden(MaxAd maxAd) {
        try {
            GS60_Android_Main.applet.analytics.getClass();
            com.amazon.aps.ads.c_2 adParams = new com.amazon.aps.ads.c_2(
                    "ad:show:completed"
            );
            adParams.i(
                    "ad_type",
                    "rewarded"
            );
            adParams.i(
                    "request_reason",
                    this.requestReason
            );
            adParams.h(
                    this.requestId,
                    "request_id"
            );
            adParams.i(
                    "show_reason",
                    this.showReason
            );
            adParams.i(
                    "ads_params",
                    AdJsonFormatter.toJson(maxAd)
            );
            adParams.h(
                    (System.currentTimeMillis() - this.showStartTime) / 1000L,
                    "show_time"
            );
            adParams.c();
            GS60_Android_Main.applet.analytics.getClass();
            adParams = new com.amazon.aps.ads.c_2(
                    "ad:dismissed"
            );
            adParams.i(
                    "ad_type",
                    "rewarded"
            );
            adParams.i(
                    "request_reason",
                    this.requestReason
            );
            adParams.h(
                    this.requestId,
                    "request_id"
            );
            adParams.i(
                    "show_reason",
                    this.showReason
            );
            adParams.i(
                    "ads_params",
                    AdJsonFormatter.toJson(maxAd)
            );
            adParams.h(
                    (System.currentTimeMillis() - this.showStartTime) / 1000L,
                    "dismissed_time"
            );
            adParams.c();
            this.requestReason = "dismissed";
            this.setBusy(true);
        }
        catch (Exception error) {
            StringWriter stringWriter = new StringWriter();
            gi.n(error, gi.i(stringWriter, error,
                    "--- Exception, file: GS60_AdMgr_InterstitialController_Android_AppLovinMax_Rewarded.h, line: 290 error: "),
                    " stack: ", stringWriter, "GS60");
        }
    }

    /**
     * A failed load sets the next reason to load_failed and sets retryState to 0.
     */
    @Override
    public final void onAdLoadFailed(String adUnitId, MaxError maxError) {
        try {
            GS60_Android_Main.applet.analytics.getClass();
            com.amazon.aps.ads.c_2 adParams = new com.amazon.aps.ads.c_2(
                    "ad:load:failed"
            );
            adParams.i(
                    "ad_type",
                    "rewarded"
            );
            adParams.h(
                    maxError.getCode(),
                    "error_code"
            );
            adParams.i(
                    "request_reason",
                    this.requestReason
            );
            adParams.h(
                    this.requestId,
                    "request_id"
            );
            adParams.c();
            this.requestReason = "load_failed";
            this.updateRetryState(
                    false,
                    false
            );
        }
        catch (Exception error) {
            StringWriter stringWriter = new StringWriter();
            gi.n(error, gi.i(stringWriter, error,
                    "--- Exception, file: GS60_AdMgr_InterstitialController_Android_AppLovinMax_Rewarded.h, line: 233 error: "),
                    " stack: ", stringWriter, "GS60");
        }
    }

    /**
     * A completed load is logged, the serving network name goes to ExtractSubProvider, the
     * manager's bannerFlag is set and retryState becomes 2.
     */
    @Override
    public final void onAdLoaded(MaxAd maxAd) {
        try {
            GS60_Android_Main.applet.analytics.getClass();
            com.amazon.aps.ads.c_2 adParams = new com.amazon.aps.ads.c_2(
                    "ad:load:completed"
            );
            adParams.i(
                    "ad_type",
                    "rewarded"
            );
            adParams.i(
                    "request_reason",
                    this.requestReason
            );
            adParams.h(
                    this.requestId,
                    "request_id"
            );
            adParams.i(
                    "ads_params",
                    AdJsonFormatter.toJson(maxAd)
            );
            adParams.c();
            int subProvider = this.subId / 100;
            GS60_Android_Main.gs60_android_main.GS60_AdMgr_Generic_BannerOrInterstitial_ExtractSubProvider(
                    false,
                    17,
                    maxAd.getNetworkName()
            );
            GS60_Android_Main.applet.adManager.bannerFlag = true;
            this.updateRetryState(
                    true,
                    false
            );
        }
        catch (Exception error) {
            StringWriter stringWriter = new StringWriter();
            gi.n(error, gi.i(stringWriter, error,
                    "--- Exception, file: GS60_AdMgr_InterstitialController_Android_AppLovinMax_Rewarded.h, line: 220 error: "),
                    " stack: ", stringWriter, "GS60");
        }
    }

    /**
     * Reports the revenue under the AppLovin source with placement, network, format label and unit
     * id, then logs an ad:revenue event.
     */
    @Override
    public final void onAdRevenuePaid(MaxAd ad) {
        try {
            String placement = ad.getPlacement();
            String networkName = ad.getNetworkName();
            String adFormat = ad.getFormat().getLabel();
            String adUnitId = ad.getAdUnitId();
            double revenue = ad.getRevenue();
            GS60_Android_Main.gs60_android_main.AnalyticsReportAdRevenue(
                    "AppLovin",
                    placement,
                    networkName,
                    adFormat,
                    adUnitId,
                    revenue
            );
            GS60_Android_Main.applet.analytics.getClass();
            com.amazon.aps.ads.c_2 adParams = new com.amazon.aps.ads.c_2(
                    "ad:revenue"
            );
            adParams.i(
                    "ad_type",
                    "rewarded"
            );
            adParams.i(
                    "request_reason",
                    this.requestReason
            );
            adParams.h(
                    this.requestId,
                    "request_id"
            );
            adParams.i(
                    "show_reason",
                    this.showReason
            );
            adParams.i(
                    "ads_params",
                    AdJsonFormatter.toJson(ad)
            );
            adParams.c();
        }
        catch (Exception error) {
            StringWriter stringWriter = new StringWriter();
            gi.n(error, gi.i(stringWriter, error,
                    "--- Exception, file: GS60_AdMgr_InterstitialController_Android_AppLovinMax_Rewarded.h, line: 327 error: "),
                    " stack: ", stringWriter, "GS60");
        }
    }

    /**
     * Flag 0x20 adds a Reward_Earned event. With lastResult 0 (after setBusy, or with no
     * successful tryShow) the reward is granted now. With lastResult 1 (a successful tryShow not
     * yet closed) only rewardPending is set, for a later grantPendingReward call; tryShow's reset
     * stops it lasting into the next show.
     */
    @Override
    public final void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
        try {
            GS60_Android_Main.applet.adManager.getClass();
            if ((this.flags & 0x20) != 0) {
                GS60_Android_Main.gs60_android_main.AnalyticsReportEvent(
                        "Reward_Earned",
                        null,
                        null
                );
            }
            if (this.lastResult == 0) {
                this.rewardPending = true;
                this.grantPendingReward();
            }
            else {
                this.rewardPending = true;
            }
        }
        catch (Exception error) {
            StringWriter stringWriter = new StringWriter();
            gi.n(error, gi.i(stringWriter, error,
                    "--- Exception, file: GS60_AdMgr_InterstitialController_Android_AppLovinMax_Rewarded.h, line: 310 error: "),
                    " stack: ", stringWriter, "GS60");
        }
    }
}
