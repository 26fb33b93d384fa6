// Stand-in for the Facebook SDK's AppEventsLogger: writes app events to the log (tag
// "AppEventsLogger") instead of sending them.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    private AppEventsLogger() {
    }

    public static void activateApp(Application application) {
        Log.i(TAG, "activateApp " + application.getPackageName());
    }

    /**
     * The context is ignored here, unlike the SDK, whose logger is tied to that context's app.
     */
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.i(TAG, eventName);
    }

    public void logEvent(String eventName, double valueToSum) {
        Log.i(TAG, eventName + " " + valueToSum);
    }

    public void logPushNotificationOpen(Bundle payload, String action) {
        Log.i(TAG, "push notification opened " + action + " " + payload);
    }
}
