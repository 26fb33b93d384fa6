// Stand-in for the AppLovin SDK: initialisation succeeds at once (reported on the main thread);
// the mediation provider and user id it is given are written to the log (tag "AppLovinSdk").
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class AppLovinSdk {
    private static final String TAG = "AppLovinSdk";
    private static final AppLovinSdk instance = new AppLovinSdk();

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private AppLovinSdk() {
    }

    public static AppLovinSdk getInstance(Context context) {
        return instance;
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration()));
    }

    public void setMediationProvider(String mediationProvider) {
        Log.i(TAG, "mediation provider " + mediationProvider);
    }

    public void setUserIdentifier(String userIdentifier) {
        Log.i(TAG, "user identifier " + userIdentifier);
    }
}
