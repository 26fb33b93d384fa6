// Stand-in for AppLovin MAX's MaxAdView: a real (empty) view in which each load reports a blank
// banner as loaded, then its (zero) revenue, on the main thread. Auto refresh is only noted in
// the log: the banner reloads when it is asked to.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.sdk.AppLovinSdkUtils;

import java.util.HashMap;
import java.util.Map;

public class MaxAdView extends RelativeLayout {
    private final MaxAd ad;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private final Map<String, String> extraParameters = new HashMap<>();
    private final Map<String, Object> localExtraParameters = new HashMap<>();

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        // The size stays 320 by 50 dp for every load, where MAX reports the size of the ad it
        // served.
        ad = new BlankAd(MaxAdFormat.BANNER, adUnitId, new AppLovinSdkUtils.Size(320, 50));
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /**
     * Stored but never read, so no extra parameter changes a load here as it can in MAX.
     */
    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    public void loadAd() {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
        });
        main.post(() -> {
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        });
    }

    public void startAutoRefresh() {
        Log.d("AppLovinSdk", "banner " + ad.getAdUnitId() + ": auto refresh on");
    }

    public void stopAutoRefresh() {
        Log.d("AppLovinSdk", "banner " + ad.getAdUnitId() + ": auto refresh off");
    }

    public void destroy() {
        listener = null;
        revenueListener = null;
        extraParameters.clear();
        localExtraParameters.clear();
    }
}
