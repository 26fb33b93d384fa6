// Part of the AppLovin MAX stand-in: what the interstitial and the rewarded ad share. A load
// reports a blank ad as loaded; showing it reports it displayed, its (zero) revenue, the reward
// for a rewarded ad, then hidden. Every callback runs on the main thread, as MAX delivers them,
// and goes to the listener set at that moment.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.sdk.AppLovinSdkUtils;

import java.util.HashMap;
import java.util.Map;

abstract class FullscreenAd {
    final MaxAd ad;
    MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private final Map<String, Object> localExtraParameters = new HashMap<>();
    private boolean ready;

    FullscreenAd(MaxAdFormat format, String adUnitId) {
        ad = new BlankAd(format, adUnitId, new AppLovinSdkUtils.Size(0, 0));
    }

    /** Called between the revenue and the hidden report of a shown ad. */
    abstract void onShown();

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    public void loadAd() {
        post(() -> {
            ready = true;
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(Activity activity) {
        if (!ready) {
            Log.w("AppLovinSdk", "ad " + ad.getAdUnitId() + " shown before it loaded");
            return;
        }
        ready = false;
        post(() -> {
            if (listener != null) {
                listener.onAdDisplayed(ad);
            }
        });
        post(() -> {
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        });
        post(this::onShown);
        // The player closes the ad a moment later: the game's frames run on under it until then.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (listener != null) {
                listener.onAdHidden(ad);
            }
        }, 100);
    }

    public void destroy() {
        listener = null;
        revenueListener = null;
        ready = false;
        localExtraParameters.clear();
    }
}
