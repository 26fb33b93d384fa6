/*
 * Handles incoming Firebase Cloud Messaging data. Messages whose origin is "helpshift" go to
 * Helpshift. Any other message with both a title and a body is shown as a local notification that
 * opens GS60_Android_Main, with the whole payload attached as the "gs60_push" bundle extra. Token
 * refreshes are only passed to the superclass.
 */
package com.renririo.pyramid.solitaire;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.helpshift.Helpshift;

import java.util.Map;

public class GS60_Android_GcmListenerService extends FirebaseMessagingService {

	@Override
	public void onNewToken(@NonNull String s) {
		super.onNewToken(s);
	}

	@Override
	public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
		Map<String, String> data = remoteMessage.getData();
		String origin = data.get("origin");
		String title = data.get("title");
		String body = data.get("body");
		// origin is checked for null first, so messages without it fall through to the generic
		// path.
		if (origin != null && origin.equals("helpshift")) {
			Helpshift.handlePush(data);
		} else {
			if (body != null && title != null) {
				Intent intentOpen;
				PendingIntent contentIntent;

				Bundle payload = remoteMessage.toIntent().getExtras();

				Context context = getApplicationContext();

				intentOpen = new Intent(context, GS60_Android_Main.class)
						.setAction(Intent.ACTION_VIEW)
						.putExtra("gs60_push", payload);

				// FLAG_UPDATE_CURRENT with request code 0 replaces the extras of a pending intent
				// already issued, so only the newest payload is delivered. FLAG_IMMUTABLE is added
				// from API 23.
				contentIntent = PendingIntent.getActivity(context, 0, intentOpen, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

				// Uses the same channel id that the application class gives to Helpshift.
				NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "NotificationChannel_com.renririo.pyramid.solitaire")
						.setSmallIcon(R.drawable.ic_stat_onesignal_default)
						.setContentTitle(title)
						.setContentText(body)
						.setAutoCancel(true);

				builder.setContentIntent(contentIntent);

				Notification n = builder.build();
				// A fixed id means each new push replaces the notification currently shown instead
				// of stacking.
				int notificationID = 16987;
				try {
					NotificationManagerCompat.from(GS60_Android_Application.context).notify(notificationID, n);
				} catch (SecurityException e) {
					// Notification permission not granted
				}
			}
		}
	}
}
