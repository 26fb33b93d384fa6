// Stand-in for Firebase Remote Config: serves the defaults read from the XML resource given to
// setDefaultsAsync (<defaultsMap><entry><key>..</key><value>..</value></entry>...</defaultsMap>),
// overlaid by the values that fetchAndActivate takes from serverValues, which only test code fills.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class FirebaseRemoteConfig {
    /** What the config server would send; a fetch activates these. For test code only. */
    public static final Map<String, String> serverValues = new HashMap<>();

    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> activated = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    /**
     * Unlike the library, getting this instance needs no initialised FirebaseApp; only
     * setDefaultsAsync reads it.
     */
    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    /** Every fetch is local, so no interval applies. */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> setDefaultsAsync(int resourceId) {
        defaults.clear();
        XmlResourceParser parser = FirebaseApp.getInstance().getApplicationContext().getResources().getXml(resourceId);
        try {
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals("key")) {
                    key = parser.nextText();
                } else if (event == XmlPullParser.START_TAG && parser.getName().equals("value")) {
                    value = parser.nextText();
                } else if (event == XmlPullParser.END_TAG && parser.getName().equals("entry")) {
                    defaults.put(key, value);
                    key = null;
                    value = null;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            Log.e("FirebaseRemoteConfig", "defaults not read", e);
            return Tasks.forException(e);
        } finally {
            parser.close();
        }
        return Tasks.forResult(null);
    }

    /** The result is true when the activated values changed. */
    public Task<Boolean> fetchAndActivate() {
        boolean changed;
        synchronized (this) {
            synchronized (serverValues) {
                // No network or fetch throttling applies. The result is true when serverValues
                // differ from the last activation, even if every value matches a default.
                changed = !activated.equals(serverValues);
                activated.clear();
                activated.putAll(serverValues);
            }
        }
        return Tasks.forResult(changed);
    }

    public synchronized Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        for (Map.Entry<String, String> entry : defaults.entrySet()) {
            all.put(entry.getKey(), new FirebaseRemoteConfigValue(entry.getValue()));
        }
        for (Map.Entry<String, String> entry : activated.entrySet()) {
            all.put(entry.getKey(), new FirebaseRemoteConfigValue(entry.getValue()));
        }
        return all;
    }
}
