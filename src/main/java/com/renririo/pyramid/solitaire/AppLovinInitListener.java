/*
 * Once the AppLovin SDK reports it has initialized, posts runnable h_2, built from this listener
 * and the number 20, to the main activity's UI thread.
 */
package com.renririo.pyramid.solitaire;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

public final class AppLovinInitListener implements AppLovinSdk.SdkInitializationListener {

    @Override
    public final void onSdkInitialized(AppLovinSdkConfiguration config) {
        GS60_Android_Main.gs60_android_main.runOnUiThread(new com.explorestack.iab.mraid.h_2(this, 20));
    }
}
