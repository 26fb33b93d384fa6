// Stand-in for the Datadog SDK's Logs feature: enabling it is written to the log.
package com.datadog.android.log;

import android.util.Log;

public final class Logs {
    private Logs() {
    }

    public static void enable(LogsConfiguration logsConfiguration) {
        Log.i("Datadog", "logs enabled");
    }
}
