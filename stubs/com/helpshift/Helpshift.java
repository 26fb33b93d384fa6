// Stand-in for the Helpshift support SDK: no support service is reached. What it is given (the
// install, each conversation and each FAQ help centre the player opens, each push) is written to
// the log (tag "Helpshift").
package com.helpshift;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import java.util.Map;

public final class Helpshift {
    private static final String TAG = "Helpshift";

    private Helpshift() {
    }

    public static void install(Application application, String platformId, String domain, Map<String, Object> config)
            throws UnsupportedOSVersionException, HelpshiftInstallException {
        if (platformId == null || platformId.isEmpty() || domain == null || domain.isEmpty()) {
            throw new HelpshiftInstallException("platform id and domain are required");
        }
        Log.i(TAG, "install " + platformId + " " + domain + " " + config);
    }

    public static void showConversation(Activity activity, Map<String, Object> config) {
        Log.i(TAG, "conversation " + config);
    }

    public static void showFAQs(Activity activity, Map<String, Object> config) {
        Log.i(TAG, "faqs " + config);
    }

    public static void handlePush(Map<String, String> data) {
        Log.i(TAG, "push " + data);
    }
}
