// Stand-in for the Facebook SDK's AccessTokenTracker: while tracking (from construction on), it is
// told on the main thread of each change of the current access token.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AccessTokenTracker {
    private static final CopyOnWriteArrayList<AccessTokenTracker> tracking = new CopyOnWriteArrayList<>();

    public AccessTokenTracker() {
        startTracking();
    }

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    public void startTracking() {
        tracking.addIfAbsent(this);
    }

    public void stopTracking() {
        tracking.remove(this);
    }

    public boolean isTracking() {
        return tracking.contains(this);
    }

    static void currentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
        Handler main = new Handler(Looper.getMainLooper());
        for (AccessTokenTracker tracker : tracking) {
            main.post(() -> tracker.onCurrentAccessTokenChanged(oldAccessToken, currentAccessToken));
        }
    }
}
