package com.renririo.pyramid.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.facebook.TestUsers;
import com.facebook.login.LoginManager;

import host.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import server.GameServer;

/**
 * Account deletion and its cancelling, through the settings screen, with the game server's
 * stand-in running and stopped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class AccountServerTest extends ServerStandInTest {

    /** Opens the settings screen from home and agrees to the terms if they are asked. */
    void openSettings() {
        host.frames(20);
        host.tapCommand(17107);
        host.frames(30);
        ServerSyncTest.tapAlert(host, "Agree");
        assertTrue(host.screen() instanceof MainMenuScreen);
    }

    /** Opens Manage Logins (1063), whose window offers the account's deletion (18009). */
    void openManageLogins() {
        host.tapCommand(1063);
        host.frames(5);
    }

    @Test
    public void deletionIsRequestedThenCancelled() throws Exception {
        host = ServerSyncTest.startHome();
        ServerSyncTest.framesUntil(host, () -> host.applet().userId > 0);
        int uid = host.applet().userId;
        openSettings();
        MainMenuScreen settings = host.applet().mainMenu;
        openManageLogins();
        host.tapCommand(18009);
        host.frames(5);
        assertEquals(801, settings.dialogCode);
        // Its text, a paragraph of lines broken by hand and a question, ends above its divider
        int divider = settings.panelY + settings.contentY + settings.contentHeight * 39 / 48;
        int left = settings.panelX + settings.contentX;
        int background = host.gl.getPixel(left + 8, divider - 4);
        for (int y = divider - 8; y < divider; y++) {
            for (int x = left + 8; x < left + settings.contentWidth - 8; x++) {
                assertEquals(background, host.gl.getPixel(x, y));
            }
        }
        host.tapCommand(18202);
        host.frames(5);
        assertEquals(802, settings.dialogCode);
        host.tapCommand(18206);
        ServerSyncTest.framesUntil(host, () -> !settings.purchasing);
        assertEquals(803, settings.dialogCode);
        assertTrue(GameServer.account(uid).deletionRequested);
        GameServer.Request sent = GameServer.received("/account/purge").get(0);
        assertEquals("delete", sent.params.get("action"));
        assertEquals(String.valueOf(uid), sent.params.get("userId"));

        // Asked again, even after the program was ended and started again, the screen offers to
        // cancel the pending deletion (once a frame has drawn the answer's dialog and registered its OK)
        host.frames(2);
        host.tapCommand(18000);
        host.frames(5);
        assertEquals(0, settings.menuState);
        host.controller.pause().stop().destroy();
        host = ServerSyncTest.startHome();
        ServerSyncTest.framesUntil(host, () -> host.applet().userId > 0);
        openSettings();
        MainMenuScreen restarted = host.applet().mainMenu;
        openManageLogins();
        host.tapCommand(18009);
        host.frames(5);
        assertEquals(806, restarted.dialogCode);
        host.tapCommand(18207);
        ServerSyncTest.framesUntil(host, () -> !restarted.purchasing);
        assertEquals(807, restarted.dialogCode);
        assertFalse(GameServer.account(uid).deletionRequested);
    }

    /**
     * Login swap: signed in with a Facebook id the server holds for another player, the sync
     * brings the server's message, whose Okay swaps the login (mode 4); its answer opens the account
     * panel with that player's level and coins, whose support button writes a mail.
     */
    @Test
    public void aSignInWithAnotherPlayersFacebookIdSwapsToThatPlayersProgress() throws Exception {
        LeaderboardServerTest.otherPlayerPosts(501, TestUsers.ACCOUNT_ID, 5, 100);
        GameServer.account(501).counters[0] = 4321;
        GameServer.account(501).counters[6] = 100000;
        host = ServerSyncTest.startHome();
        GameApplet applet = host.applet();
        ServerSyncTest.framesUntil(host, () -> applet.userId > 0 && !applet.appState.syncInProgress);
        openSettings();
        openManageLogins();
        host.tapCommand(17124);
        host.frames(30);
        host.tapCommand(18000);
        ServerSyncTest.framesUntil(host, () -> ServerSyncTest.alert(host).contains(GameServer.FACEBOOK_HELD));
        assertTrue(ServerSyncTest.tapAlert(host, "Okay"));
        ServerSyncTest.framesUntil(host, () -> applet.dialogs.frameCount == 17);
        assertTrue(ServerSyncTest.alert(host).isEmpty());
        assertEquals(4321, applet.achievements.get(0));
        assertTrue(applet.coinCount2 > 0);
        assertEquals(1, applet.dialogs.messageVariant);
        // Its name line is the signed-in player's Facebook name
        assertEquals("Sam Tester", applet.dialogs.title);
        host.frames(30);
        host.tapCommand(140001);
        host.frames(10);
        Intent mail = Shadows.shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The Facebook sign-in does not outlast the test
        applet.animationQueue.shutdown();
        LoginManager.getInstance().logOut();
        AnimationQueue.cachedToken = null;
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    public void offlineTheScreenAsksForAConnection() throws Exception {
        host = ServerSyncTest.startHome();
        ServerSyncTest.framesUntil(host, () -> host.applet().userId > 0);
        openSettings();
        openManageLogins();
        // In landscape too the account's deletion (18009) stands on the screen.
        GameApplet applet = host.applet();
        int delete = host.hitArea(18009);
        assertTrue(applet.cachedY[delete] + applet.cardSuits[delete] <= host.gl.height);
        GameServer.stop();
        MainMenuScreen settings = host.applet().mainMenu;
        ServerSyncTest.framesUntil(host, () -> NetworkStatus.getStatus() == 0);
        host.tapCommand(18009);
        host.frames(5);
        assertEquals(805, settings.dialogCode);
    }
}
