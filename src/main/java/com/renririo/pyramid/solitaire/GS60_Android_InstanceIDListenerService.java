/*
 * Receives instance-ID token refresh callbacks and ignores them.
 */
package com.renririo.pyramid.solitaire;

import com.google.android.gms.iid.InstanceIDListenerService;

public class GS60_Android_InstanceIDListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        // Do nothing
    }
}
