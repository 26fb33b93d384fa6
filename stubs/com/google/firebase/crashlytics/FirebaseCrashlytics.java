// Stand-in for Firebase Crashlytics: writes custom keys, log lines and the user id to the log
// (tag "FirebaseCrashlytics") instead of attaching them to crash reports.
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void setCustomKey(String key, String value) {
        Log.i(TAG, "key " + key + "=" + value);
    }

    public void setCustomKey(String key, boolean value) {
        Log.i(TAG, "key " + key + "=" + value);
    }

    public void log(String message) {
        Log.i(TAG, message);
    }

    public void setUserId(String id) {
        Log.i(TAG, "user id " + id);
    }
}
