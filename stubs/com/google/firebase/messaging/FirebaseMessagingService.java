// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: the Service that is handed
// pushed messages and new tokens. Nothing pushes here; a test may call onMessageReceived itself.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Called for each pushed message; the base does nothing. */
    public void onMessageReceived(RemoteMessage message) {
    }

    /** Called when the token changes; the base does nothing. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
