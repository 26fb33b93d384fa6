/*
 * Receives scheduled notification alarms and posts the Notification carried in the intent. Posting
 * happens only when no applet exists yet or the applet has ads enabled. Any exception, including
 * one from a missing type extra, is caught and logged at debug level.
 */
package com.renririo.pyramid.solitaire;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

public class GS60_Android_BroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		try {
			String intent_type = intent.getStringExtra("GS60_Intent_Type");
			if (intent_type.equals("NotificationAlarm")) {
				if(GS60_Android_Main.applet == null || GS60_Android_Main.applet.adsEnabled) {

					Notification notification = intent.getParcelableExtra("GS60_Notification");
					// -999 marks a missing category, and such alarms are dropped. The category
					// doubles as the notification id, so a later alarm of the same category
					// replaces the earlier one.
					int notification_category = intent.getIntExtra("GS60_Notification_Category", -999);

					if(notification_category != -999) {
						try {
							// Posts through the application's static context rather than the
							// receiver's own context.
							NotificationManagerCompat.from(GS60_Android_Application.context).notify(notification_category, notification);
						} catch (SecurityException e) {
							// Notification permission not granted
						}
					}
				}
			}
		} catch(Exception e) {
			GS60_Android_Application.Logd("GS60", "(Notification?) Exception in BroadcastReceiver::onReceive(). " + e.getMessage());
		}
	}
}
