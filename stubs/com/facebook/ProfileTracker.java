// Stand-in for the Facebook SDK's ProfileTracker: while tracking (from construction on), it is told
// on the main thread of each change of the current profile.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ProfileTracker {
    private static final CopyOnWriteArrayList<ProfileTracker> tracking = new CopyOnWriteArrayList<>();

    public ProfileTracker() {
        startTracking();
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void startTracking() {
        tracking.addIfAbsent(this);
    }

    public void stopTracking() {
        tracking.remove(this);
    }

    public boolean isTracking() {
        return tracking.contains(this);
    }

    static void currentProfileChanged(Profile oldProfile, Profile currentProfile) {
        Handler main = new Handler(Looper.getMainLooper());
        for (ProfileTracker tracker : tracking) {
            main.post(() -> tracker.onCurrentProfileChanged(oldProfile, currentProfile));
        }
    }
}
