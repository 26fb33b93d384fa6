// Stand-in for SafeDK's DexBridge (added by the AppLovin build plugin): notes the application's
// start in the log (tag "SafeDK").
package com.safedk.android.internal;

import android.content.Context;
import android.util.Log;

public final class DexBridge {
    private DexBridge() {
    }

    public static void appClassOnCreateBefore(Context context) {
        Log.d("SafeDK", "application starting: " + context.getPackageName());
    }
}
