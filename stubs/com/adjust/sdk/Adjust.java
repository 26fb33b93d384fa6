// Stand-in for the Adjust SDK: writes what it is given (configuration, events, ad revenue, consent
// sharing, deep links, callback parameters, push token, session resume and pause) to the log (tag
// "Adjust") instead of sending it. The device id it reports is made once per run.
package com.adjust.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public final class Adjust {
    private static final String TAG = "Adjust";
    private static final String adid = UUID.randomUUID().toString().replace("-", "");

    private Adjust() {
    }

    public static void initSdk(AdjustConfig config) {
        Log.i(TAG, "initSdk " + config);
    }

    public static void trackEvent(AdjustEvent event) {
        Log.i(TAG, "trackEvent " + event);
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        Log.i(TAG, "trackAdRevenue " + adRevenue);
    }

    public static void trackThirdPartySharing(AdjustThirdPartySharing thirdPartySharing) {
        Log.i(TAG, "trackThirdPartySharing " + thirdPartySharing);
    }

    public static void processDeeplink(AdjustDeeplink deeplink, Context context) {
        Log.i(TAG, "processDeeplink " + deeplink);
    }

    public static void addGlobalCallbackParameter(String key, String value) {
        Log.i(TAG, "global callback parameter " + key + "=" + value);
    }

    public static void setPushToken(String token, Context context) {
        Log.i(TAG, "push token " + token);
    }

    public static void getAdid(OnAdidReadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdidRead(adid));
    }

    public static void onResume() {
        Log.i(TAG, "resume");
    }

    public static void onPause() {
        Log.i(TAG, "pause");
    }
}
