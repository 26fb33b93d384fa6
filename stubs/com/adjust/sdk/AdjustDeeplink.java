// Stand-in for the Adjust SDK's AdjustDeeplink: the link the app was opened with.
package com.adjust.sdk;

import android.net.Uri;

public final class AdjustDeeplink {
    private final Uri deeplink;

    public AdjustDeeplink(Uri deeplink) {
        this.deeplink = deeplink;
    }

    @Override
    public String toString() {
        return String.valueOf(deeplink);
    }
}
