// Stand-in for Amazon Publisher Services' AdRegistration: writes the app key and settings it is
// given to the log (tag "AdRegistration").
package com.amazon.device.ads;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public final class AdRegistration {
    private static final String TAG = "AdRegistration";
    private static final AdRegistration instance = new AdRegistration();

    private AdRegistration() {
    }

    /**
     * Only logs the key and ignores the context, while the real call starts the SDK with them.
     */
    public static AdRegistration getInstance(String appKey, Context context) {
        Log.i(TAG, "app key " + appKey);
        return instance;
    }

    public static void setAdNetworkInfo(DTBAdNetworkInfo adNetworkInfo) {
        Log.i(TAG, "ad network " + adNetworkInfo.getAdNetwork());
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
        Log.i(TAG, "MRAID versions " + Arrays.toString(versions));
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
        Log.i(TAG, "MRAID policy " + policy);
    }

    public static void enableLogging(boolean enable) {
        Log.i(TAG, "logging " + enable);
    }

    public static void enableTesting(boolean enable) {
        Log.i(TAG, "testing " + enable);
    }
}
