package com.google.android.gms.common;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The notification channel the game posts to (API 26 and later). Its id is the one the push
 * notifications and Helpshift use.
 */
public final class a_2 {

    public static NotificationChannel c() {
        return new NotificationChannel("NotificationChannel_com.renririo.pyramid.solitaire", "Notifications",
                NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void q(NotificationChannel channel) {
        channel.setDescription("Reminders and news from the game");
    }
}
