/*
 * Handles completion of a Firebase Remote Config fetch-and-activate task. It renders every current
 * key and value into a brace-wrapped summary, sets main's fetch status to 2 and passes the config
 * to main's update method. When the task failed, it then logs a warning with that summary.
 */
package com.renririo.pyramid.solitaire;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.util.Iterator;
import java.util.Map;

public final class RemoteConfigFetchListener implements OnCompleteListener<Boolean> {
    public final GS60_Android_Main main;
    public final FirebaseRemoteConfig remoteConfig;

    public RemoteConfigFetchListener(GS60_Android_Main main, FirebaseRemoteConfig remoteConfig) {
        this.main = main;
        this.remoteConfig = remoteConfig;
    }

    @Override
    public final void onComplete(Task<Boolean> task) {
        FirebaseRemoteConfig config = this.remoteConfig;
        Map values = config.getAll();
        StringBuffer buffer = new StringBuffer("{");
        Iterator keys = values.keySet().iterator();

        while(keys.hasNext()) {
            String key = (String)keys.next();
            FirebaseRemoteConfigValue value = (FirebaseRemoteConfigValue)values.get(key);
            buffer.append(android.support.v4.media.q_2.w(key, "=").append(value.asString()).append(", ").toString());
        }

        // Each entry keeps its trailing ", ", including the last one before the closing brace.
        StringBuffer summary = buffer.append("}");
        GS60_Android_Main main = this.main;
        // Status and values are updated before the success check, so a failed task still applies
        // whatever values getAll returned.
        main.mConfigFetchStatus = 2;
        main.firebaseRemoteConfigUpdateValues(config);
        if (!task.isSuccessful()) {
            String reason;
            if (task.getException() == null) {
                reason = "No Exception";
            } else {
                reason = task.getException().getLocalizedMessage();
            }

            GS60_Android_Application.Logw("GS60", "Remote config invalid fetch and activate params: [RC] " + summary + " exception: " + reason);
        } else {
            boolean activated = (Boolean)task.getResult();
        }

    }
}
