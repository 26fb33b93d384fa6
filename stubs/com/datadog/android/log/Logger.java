// Stand-in for the Datadog SDK's Logger: each message goes to the Android log (tag "Datadog"),
// with the logger's service and attributes, instead of to Datadog.
package com.datadog.android.log;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Logger {
    private static final String TAG = "Datadog";

    private final String name;
    private final String service;
    private final Map<String, Object> attributes = new LinkedHashMap<>();

    private Logger(String name, String service) {
        this.name = name;
        this.service = service;
    }

    public void addAttribute(String key, Object value) {
        attributes.put(key, value);
    }

    public void e(String message) {
        Log.e(TAG, prefix() + message);
    }

    public void w(String message) {
        Log.w(TAG, prefix() + message);
    }

    private String prefix() {
        return "[" + service + "/" + name + " " + attributes + "] ";
    }

    public static final class Builder {
        private String name;
        private String service;

        /** No network information is collected here. */
        public Builder setNetworkInfoEnabled(boolean enabled) {
            return this;
        }

        /** The Android log is where this logger writes in place of Datadog, so it stays on. */
        public Builder setLogcatLogsEnabled(boolean enabled) {
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setService(String service) {
            this.service = service;
            return this;
        }

        public Logger build() {
            return new Logger(name, service);
        }
    }
}
