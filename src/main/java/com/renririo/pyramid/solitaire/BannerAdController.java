/*
 * Shows an AppLovin MAX adaptive banner and reports what happens to it. The constructor builds a
 * hidden MaxAdView for the zone read from the JSON node, sizes it to the adaptive banner height
 * and adds it to the parent of the main view. requestBanner draws a new request id into startTime
 * and starts a load. The listener callbacks then pass that id, with adId and adType, into each c_2
 * they build, so every record of one request shares it. onAdLoaded and onAdLoadFailed change the
 * inherited slot state with setState only while state is 1.
 */
package com.renririo.pyramid.solitaire;

import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.amazon.aps.ads.c_2;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.common.collect.gi;

import java.io.StringWriter;

public final class BannerAdController extends AdSlot implements MaxAdViewAdListener, MaxAdRevenueListener
{
    /**
     * Set to true by the first successful load and never cleared in this class.
     */
    public boolean adLoaded;

    public MaxAdView adView;

    /**
     * Counts loads completed while mode is non-zero. Zero marks the first such load, which
     * onAdLoaded tags init_app rather than auto_refresh.
     */
    public int autoRefreshCount;

    public int loadAttempts;
    // Auto refresh stays off while the banner is refreshed by hand.
    public boolean manualRefresh;
    
    public BannerAdController(final JsonNode node) {
        super(node);
        this.loadAttempts = 0;
        this.adLoaded = false;
        // The MAX ad unit id comes from the node's zone child, and the view stays bound to it for
        // its whole life.
        final String stringValue = node.findChild("zone").stringValue;
        this.retries |= 0x2;
        (this.adView = new MaxAdView(stringValue, GS60_Android_Main.gs60_android_main)).setListener(this);
        this.adView.setRevenueListener(this);
        // The adaptive banner height is in dp, so it is converted to pixels for the layout params.
        // The -1 width is MATCH_PARENT.
        final int height = MaxAdFormat.BANNER.getAdaptiveSize(GS60_Android_Main.gs60_android_main).getHeight();
        final int dpToPx = AppLovinSdkUtils.dpToPx(GS60_Android_Main.gs60_android_main, height);
        final AdConfig adManager = GS60_Android_Main.applet.adManager;
        boolean b;
        // With no ad config, or one whose zoneCount is zero, the banner is pinned to the parent's
        // top (rule 10); otherwise it is pinned to the bottom (rule 12).
        if ((adManager == null ? 0 : adManager.zoneCount) == 0) {
            b = true;
        }
        else {
            b = false;
        }
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, dpToPx);
        if (b) {
            layoutParams.addRule(10);
        }
        else {
            layoutParams.addRule(12);
        }
        this.adView.setLayoutParams(layoutParams);
        this.adView.setBackgroundColor(0);
        this.adView.setExtraParameter("adaptive_banner", "true");
        // Starts GONE (8), with a transparent background and auto refresh stopped. Nothing in this
        // class makes it visible.
        this.adView.setVisibility(8);
        this.adView.stopAutoRefresh();
        ((ViewGroup)GS60_Android_Main.gs60_android_main.gs60_android_view.getParent()).addView(this.adView);
        this.autoRefreshCount = 0;
    }
    
    @Override
    public final void onAdClicked(final MaxAd maxAd) {
        try {
            final c_2 event = new c_2("ad:clicked");
            event.i("ad_type", "banner");
            event.i("request_reason", this.adId);
            // startTime holds the request id drawn in requestBanner, which ties the click to its
            // request.
            event.h(this.startTime, "request_id");
            event.i("show_reason", this.adType);
            event.i("ads_params", AdJsonFormatter.toJson(maxAd));
            event.c();
            GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("Banner_Click", null, null);
        }
        catch (Exception ex) {
            final StringWriter sw = new StringWriter();
            gi.n(ex, gi.i(sw, ex, "--- Exception, file: GS60_AdMgr_BannerPrecache_Android_AppLovinMax.h, line: 347 error: "), " stack: ", sw, "GS60");
        }
    }
    
    @Override
    public final void onAdCollapsed(final MaxAd maxAd) {
        try {
            // A collapse reports false to onVisibilityChanged.
            this.onVisibilityChanged(false);
        }
        catch (Exception ex) {
            final StringWriter sw = new StringWriter();
            gi.n(ex, gi.i(sw, ex, "--- Exception, file: GS60_AdMgr_BannerPrecache_Android_AppLovinMax.h, line: 366 error: "), " stack: ", sw, "GS60");
        }
    }
    
    @Override
    public final void onAdDisplayFailed(final MaxAd maxAd, final MaxError maxError) {
        try {
            final c_2 event = new c_2("ad:show:failed");
            event.i("ad_type", "banner");
            event.h(maxError.getCode(), "error_code");
            event.i("request_reason", this.adId);
            event.h(this.startTime, "request_id");
            event.i("show_reason", this.adType);
            event.i("ads_params", AdJsonFormatter.toJson(maxAd));
            event.c();
        }
        catch (Exception ex) {
            final StringWriter sw = new StringWriter();
            gi.n(ex, gi.i(sw, ex, "--- Exception, file: GS60_AdMgr_BannerPrecache_Android_AppLovinMax.h, line: 336 error: "), " stack: ", sw, "GS60");
        }
    }
    
    @Override
    public final void onAdDisplayed(final MaxAd maxAd) {
    }
    
    @Override
    public final void onAdExpanded(final MaxAd maxAd) {
        try {
            // An expand is counted as a Banner_Click and also reports true to onVisibilityChanged.
            GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("Banner_Click", null, null);
            this.onVisibilityChanged(true);
        }
        catch (Exception ex) {
            final StringWriter sw = new StringWriter();
            gi.n(ex, gi.i(sw, ex, "--- Exception, file: GS60_AdMgr_BannerPrecache_Android_AppLovinMax.h, line: 357 error: "), " stack: ", sw, "GS60");
        }
    }
    
    @Override
    public final void onAdHidden(final MaxAd maxAd) {
    }
    
    @Override
    public final void onAdLoadFailed(final String s, final MaxError maxError) {
        try {
            final c_2 event = new c_2("ad:load:failed");
            event.i("ad_type", "banner");
            event.h(maxError.getCode(), "error_code");
            event.i("request_reason", this.adId);
            event.h(this.startTime, "request_id");
            event.c();
            // Only a slot waiting in state 1 is moved on. A failure in any other state changes
            // nothing beyond the report.
            if (this.state == 1) {
                this.setState(false, false);
            }
        }
        catch (Exception ex) {
            final StringWriter sw = new StringWriter();
            gi.n(ex, gi.i(sw, ex, "--- Exception, file: GS60_AdMgr_BannerPrecache_Android_AppLovinMax.h, line: 321 error: "), " stack: ", sw, "GS60");
        }
    }
    
    @Override
    public final void onAdLoaded(final MaxAd maxAd) {
        try {
            final c_2 event = new c_2("ad:load:completed");
            event.i("ad_type", "banner");
            event.i("request_reason", this.adId);
            event.h(this.startTime, "request_id");
            event.i("ads_params", AdJsonFormatter.toJson(maxAd));
            event.c();
            // Stores the slot's subId followed by the sub-provider extracted from the winning
            // network's name.
            this.savedState = this.subId + GS60_Android_Main.gs60_android_main.GS60_AdMgr_Generic_BannerOrInterstitial_ExtractSubProvider(true, 16, maxAd.getNetworkName());
            this.adLoaded = true;
            // Mode 0 keeps the banner on one-shot loads. Auto refresh is stopped again after each
            // load, and a waiting slot (state 1) is marked loaded through setState(true, false).
            if (this.mode == 0) {
                this.adView.stopAutoRefresh();
                if (this.state == 1) {
                    this.setState(true, false);
                }
            }
            else {
                // In any other mode the load counts as a show. Uptime in ms is truncated to int as
                // the show time. Counts 0, 1 and 2 give the tags init_app, auto_refresh and
                // auto_refresh.
                this.lastShowTime = (int)SystemClock.uptimeMillis();
                System.currentTimeMillis();
                if (this.autoRefreshCount == 0) {
                    this.adType = "init_app";
                }
                else {
                    this.adType = "auto_refresh";
                }
                ++this.autoRefreshCount;
                final c_2 event2 = new c_2("ad:show:started");
                event2.i("ad_type", "banner");
                event2.i("request_reason", this.adId);
                event2.h(this.startTime, "request_id");
                event2.i("show_reason", this.adType);
                event2.i("ads_params", AdJsonFormatter.toJson(maxAd));
                event2.c();
            }
        }
        catch (Exception ex) {
            final StringWriter sw = new StringWriter();
            gi.n(ex, gi.i(sw, ex, "--- Exception, file: GS60_AdMgr_BannerPrecache_Android_AppLovinMax.h, line: 310 error: "), " stack: ", sw, "GS60");
        }
    }
    
    @Override
    public final void onAdRevenuePaid(final MaxAd maxAd) {
        try {
            final String placement = maxAd.getPlacement();
            final String networkName = maxAd.getNetworkName();
            final String label = maxAd.getFormat().getLabel();
            final String adUnitId = maxAd.getAdUnitId();
            final double revenue = maxAd.getRevenue();
            // Revenue goes to the main analytics hook with AppLovin as the source, and also into
            // an ad:revenue c_2 that carries the request id.
            GS60_Android_Main.gs60_android_main.AnalyticsReportAdRevenue("AppLovin", placement, networkName, label, adUnitId, revenue);
            final c_2 event = new c_2("ad:revenue");
            event.i("ad_type", "banner");
            event.i("request_reason", this.adId);
            event.h(this.startTime, "request_id");
            event.i("show_reason", this.adType);
            event.i("ads_params", AdJsonFormatter.toJson(maxAd));
            event.c();
        }
        catch (Exception ex) {
            final StringWriter sw = new StringWriter();
            gi.n(ex, gi.i(sw, ex, "--- Exception, file: GS60_AdMgr_BannerPrecache_Android_AppLovinMax.h, line: 401 error: "), " stack: ", sw, "GS60");
        }
    }
    
    public final void requestBanner() {
        // Each request takes the next value of the ad manager's lifetime counter as its id, and
        // the later callbacks reuse it. This needs applet.adManager to be non-null, unlike the
        // constructor's null check.
        this.startTime = GS60_Android_Main.applet.adManager.lifetimeCount.incrementAndGet();
        final c_2 event = gi.e(GS60_Android_Main.applet.analytics, "ad:requested", "ad_type", "banner");
        event.i("request_reason", this.adId);
        event.h(this.startTime, "request_id");
        event.c();
        this.adView.loadAd();
    }
}
