// Stand-in for the Datadog SDK: nothing is sent to Datadog; the setup and user it is given are
// written to the log (tag "Datadog").
package com.datadog.android;

import android.content.Context;
import android.util.Log;

import com.datadog.android.core.configuration.Configuration;
import com.datadog.android.privacy.TrackingConsent;

import java.util.Map;

public final class Datadog {
    private Datadog() {
    }

    public static void initialize(Context context, Configuration configuration, TrackingConsent trackingConsent) {
        Log.i("Datadog", "initialize " + configuration + ", consent " + trackingConsent);
    }

    /** name and email may be null. */
    public static void setUserInfo(String id, String name, String email, Map<String, Object> extraInfo) {
        Log.i("Datadog", "user " + id + " " + name + " " + email + " " + extraInfo);
    }
}
