package com.renririo.pyramid.solitaire;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import host.GameHost;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/** The game in the background: its reminder, push messages and deep links. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class BackgroundJobsTest {
    GameHost host;

    @After
    public void end() {
        GameHost.end();
    }

    static RemoteMessage push(String... entries) {
        Bundle data = new Bundle();
        for (int i = 0; i < entries.length; i += 2) {
            data.putString(entries[i], entries[i + 1]);
        }
        return new RemoteMessage(data);
    }

    @Test
    public void goingToTheBackgroundSchedulesOneReminderThatTheReceiverPosts() {
        host = HomeJobsTest.startHome(0);
        host.pause();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) host.activity.getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        Intent broadcast = shadowOf(scheduled.get(0).operation).getSavedIntent();
        assertEquals("NotificationAlarm", broadcast.getStringExtra("GS60_Intent_Type"));

        new GS60_Android_BroadcastReceiver().onReceive(host.activity, broadcast);
        NotificationManager notifications = (NotificationManager) host.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        // Back in the game, the reminder is taken from the shade.
        host.resume();
        host.frames(10);
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void withNotificationsOffNoReminderIsScheduled() {
        host = SettingsJobsTest.startSettings();
        host.tapCommand(1062);
        host.pause();
        AlarmManager alarms = (AlarmManager) host.activity.getSystemService(Context.ALARM_SERVICE);
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        // Turned on again, the next trip to the background sets a reminder that the receiver posts.
        host.resume();
        host.frames(10);
        host.tapCommand(1062);
        host.pause();
        new GS60_Android_BroadcastReceiver().onReceive(host.activity, shadowOf(shadowOf(alarms).getScheduledAlarms().get(0).operation).getSavedIntent());
        assertEquals(1, shadowOf((NotificationManager) host.activity.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        // The reminder set while they were on is taken back when they are turned off.
        host.resume();
        host.frames(10);
        host.tapCommand(1062);
        host.pause();
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void aPushWithTitleAndBodyIsShownAndAHelpshiftOneGoesToHelpshift() {
        host = GameHost.start();
        GS60_Android_GcmListenerService service = Robolectric.setupService(GS60_Android_GcmListenerService.class);
        service.onMessageReceived(push("title", "Pyramid", "body", "A new daily deal"));
        NotificationManager notifications = (NotificationManager) host.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        service.onMessageReceived(push("origin", "helpshift", "title", "t", "body", "b"));
        assertEquals(1, shadowOf(notifications).size());
        assertTrue(SettingsJobsTest.logged("Helpshift", "push"));
    }

    @Test
    public void aDeepLinkReachingTheActivityGoesToAdjust() {
        host = GameHost.start();
        host.controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("pyramid://open?adj_t=abc")));
        assertTrue(SettingsJobsTest.logged("Adjust", "pyramid://open?adj_t=abc"));
    }

    @Test
    public void afterALostGlContextTheHomeScreenIsDrawnAgain() {
        host = HomeJobsTest.startHome(0);
        host.newSurface();
        host.frames(5);
        assertSame(host.applet().adManager2, host.screen());
        assertTrue("home buttons drawn again", StartToHomeTest.shows(host.gl, StartToHomeTest.HOME_BUTTON_BLUE));
    }

    /** After a lost GL context the screen up draws again as it drew before. */
    static void assertDrawnAgainAfterALostContext(GameHost host) {
        assertDrawnAgainAfterALostContext(host, host.gl.height);
    }

    /** The same for the surface's top rows only. */
    static void assertDrawnAgainAfterALostContext(GameHost host, int rows) {
        // The idle overlay (Screen.checkInactiveAd) goes by the wall clock: the player has just
        // been active, however long the test took to come here.
        host.screen().markActive();
        host.idle(300);
        host.frames(5);
        int[] before = drawn(host, rows);
        host.newSurface();
        host.frames(10);
        host.idle(300);
        host.frames(5);
        assertArrayEquals(before, drawn(host, rows));
    }

    static int[] drawn(GameHost host, int rows) {
        int[] pixels = new int[host.gl.width * rows];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = host.gl.getPixel(i % host.gl.width, i / host.gl.width);
        }
        return pixels;
    }

    /**
     * The same over the pre-game panel (above its Start button, which pulses) and the pause menu,
     * with its How to Play, Rules and Stats icons.
     */
    @Test
    public void afterALostGlContextThePreGamePanelAndThePauseMenuAreDrawnAgain() {
        host = HomeJobsTest.startHome(0);
        host.tapCommand(17101);
        host.frames(30);
        host.tapCommand(-9999);
        host.frames(15);
        assertDrawnAgainAfterALostContext(host, 900);
        host.press(17201, 20);
        host.frames(20);
        host.press(1051, 30);
        host.frames(10);
        host.key("back");
        host.frames(30);
        assertTrue(host.offers(50004));
        assertDrawnAgainAfterALostContext(host);
    }

    /** The pause menu's Stickers icon is drawn again where it takes taps. */
    @Test
    public void afterALostGlContextThePauseMenuStillShowsItsStickersButton() {
        host = HomeJobsTest.startHome(0);
        HomeJobsTest.startRound(host);
        host.frames(10);
        host.press(51000, 30);
        host.frames(40);
        GameApplet applet = host.applet();
        int i = host.hitArea(50007);
        int x = applet.cachedX[i] + applet.cardIndexes[i] / 2;
        int y = applet.cachedY[i] + applet.cardSuits[i] / 2;
        int drawn = host.gl.getPixel(x, y);
        host.newSurface();
        host.frames(10);
        assertEquals(Integer.toHexString(drawn), Integer.toHexString(host.gl.getPixel(x, y)));
    }

    /** The same over a tutorial (the pre-game panel's How to Play): its forward button is drawn again. */
    @Test
    public void afterALostGlContextATutorialDrawsItsButtonAgain() {
        host = HomeJobsTest.startHome(0);
        host.tapCommand(17101);
        host.frames(30);
        host.tapCommand(-9999);
        host.frames(15);
        host.press(18006, 30);
        host.framesUntilOffered(140101, 60);
        host.frames(30);
        GameApplet applet = host.applet();
        int button = host.hitArea(140101);
        int x = applet.cachedX[button] + applet.cardIndexes[button] / 2;
        int y = applet.cachedY[button] + applet.cardSuits[button] / 2;
        int drawn = host.gl.getPixel(x, y);
        host.newSurface();
        host.frames(5);
        assertEquals(drawn, host.gl.getPixel(x, y));
    }
}
