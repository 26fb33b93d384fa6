package com.renririo.pyramid.solitaire;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.adjust.sdk.Adjust;

/**
 * Tells Adjust when an activity of the app comes to the front and when it leaves, which is how
 * Adjust counts sessions. The other lifecycle steps mean nothing to it and are ignored.
 */
public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityResumed(Activity activity) {
        Adjust.onResume();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Adjust.onPause();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Ignored: Adjust needs only resume and pause.
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Ignored: Adjust needs only resume and pause.
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Ignored: Adjust needs only resume and pause.
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Ignored: Adjust needs only resume and pause.
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Ignored: Adjust needs only resume and pause.
    }
}
