package com.renririo.pyramid.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import host.GameHost;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import server.GameServer;

/**
 * Through the program's start with the game server's stand-in: the sign-up, the
 * user-data sync with the progress counters both ways, the kill switch and maintenance, and the
 * game going on offline.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class ServerSyncTest extends ServerStandInTest {

    /** Starts the program and runs it to the home screen, past the first-run theme picker. */
    static GameHost startHome() {
        GameHost host = GameHost.start();
        for (int i = 0; i < 80 && !(host.screen() instanceof HomeScreen || host.screen() instanceof CardThemeScreen); i++) {
            host.frames(1);
        }
        if (host.framesUntil(CardThemeScreen.class, 5)) {
            host.frames(3);
            host.tapCommand(100003);
            host.tapCommand(100006);
            host.tapCommand(100009);
            assertTrue(host.framesUntil(HomeScreen.class, 40));
        }
        return host;
    }

    /**
     * Runs frames, letting the requests the game sent come back, until condition holds. It is read
     * under the game's lock, which an answer holds while it is handed over, so an answer is seen
     * whole or not at all.
     */
    static void framesUntil(GameHost host, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !holds(condition); i++) {
            host.frames(1);
            Thread.sleep(10);
        }
        assertTrue(holds(condition));
    }

    static boolean holds(BooleanSupplier condition) {
        synchronized (GS60_Android_Main.gs60_android_main.sync) {
            return condition.getAsBoolean();
        }
    }

    /** The texts of the alert on screen (message and buttons), empty while none is up. */
    static List<String> alert(GameHost host) {
        List<String> texts = new ArrayList<>();
        BannerLayout group = host.applet().animationQueue2.activeGroup;
        for (TimedEffect element = group == null ? null : group.firstChild; element != null; element = element.next) {
            if (element instanceof TimedItemRenderer) {
                texts.add(((TimedItemRenderer) element).key);
            } else if (element instanceof ContainerElement) {
                for (TimedEffect child = ((ContainerElement) element).firstChild; child != null; child = child.next) {
                    if (child instanceof TextElement) {
                        texts.add(((TextElement) child).text);
                    }
                }
            }
        }
        return texts;
    }

    /** Taps the button labelled label on the alert that is up; false when there is none. */
    static boolean tapAlert(GameHost host, String label) {
        BannerLayout group = host.applet().animationQueue2.activeGroup;
        for (TimedEffect element = group == null ? null : group.firstChild; element != null; element = element.next) {
            if (element instanceof ContainerElement) {
                for (TimedEffect child = ((ContainerElement) element).firstChild; child != null; child = child.next) {
                    if (child instanceof TextElement && label.equals(((TextElement) child).text)) {
                        host.tapCommand(((TextElement) child).lineHeight);
                        host.frames(20);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Restarts the program the way a device does after its process ended. */
    GameHost restart() {
        host.controller.pause().stop().destroy();
        return host = startHome();
    }

    @Test
    public void aFirstStartSignsUpAndLaterStartsSyncTheDataAndCountersBothWays() throws Exception {
        host = startHome();
        GameApplet applet = host.applet();
        framesUntil(host, () -> host.applet().userId > 0);
        GameServer.Account account = GameServer.account(applet.userId);
        assertNotNull(account);
        assertEquals(account.name, applet.appState.userName);
        GameServer.Request signUp = GameServer.received("/ldb/sync").get(0);
        assertEquals("0", signUp.params.get("uid"));
        assertEquals("1", signUp.params.get("merge"));

        // Coins earned here go up with the next sync; what another device added comes down.
        applet.achievements.add(0, 250);
        account.counters[2] = 40;
        account.store[100] = 4;
        int uid = applet.userId;
        GameApplet next = restart().applet();
        assertEquals(uid, next.userId);
        framesUntil(host, () -> next.achievements.get(2) == 40);
        assertEquals(250, account.counters[0]);
        assertEquals(250, next.achievements.get(0));
        assertEquals(4, next.bitFlags[100]);
        GameServer.Request sync = GameServer.received("/ldb/sync").get(1);
        assertEquals(String.valueOf(uid), sync.params.get("uid"));
        assertEquals("cq_userdata_sync", sync.params.get("cmd"));
        assertEquals("0", sync.params.get("merge"));
        assertTrue(sync.params.get("fm_data").startsWith("1,"));
    }

    /** The last request the stand-in got with command cmd. */
    static GameServer.Request lastWith(String cmd) {
        GameServer.Request last = null;
        for (GameServer.Request request : GameServer.received("/ldb/sync")) {
            if (cmd.equals(request.params.get("cmd"))) {
                last = request;
            }
        }
        return last;
    }

    @Test
    public void theLoginSwapTheOverrideAndTheLastWeekSyncTakeTheServersAnswers() throws Exception {
        // The Facebook account is linked on the server to another user, who owns store word 100
        LeaderboardServerTest.otherPlayerPosts(501, com.facebook.TestUsers.ACCOUNT_ID, 5, 100);
        GameServer.account(501).store[100] = 8;
        host = startHome();
        GameApplet applet = host.applet();
        framesUntil(host, () -> applet.userId > 0 && !applet.requestInFlight);
        applet.saveLabel = com.facebook.TestUsers.ACCOUNT_ID;

        // Mode 4, the login swap (menu action 16): the linked user's data comes to the device
        applet.appState.startSync(4);
        framesUntil(host, () -> lastWith("cq_login_mgr_swap") != null && !applet.requestInFlight);
        assertEquals("0", lastWith("cq_login_mgr_swap").params.get("db_row"));
        assertEquals(com.facebook.TestUsers.ACCOUNT_ID, lastWith("cq_login_mgr_swap").params.get("facebook_id"));
        framesUntil(host, () -> applet.bitFlags[100] == 8);

        // Mode 5, the override: the server's counters replace the device's, with what the
        // device had not sent yet dropped
        GameServer.account(applet.userId).counters[2] = 7;
        applet.appState.startSync(5);
        framesUntil(host, () -> lastWith("cq_sync_overide") != null && !applet.requestInFlight);
        assertEquals("true", lastWith("cq_sync_overide").params.get("overide_client_data"));
        // (and no sync of the home screen's is running, which would put mode 3 off)
        framesUntil(host, () -> applet.achievements.get(2) == 7 && !applet.appState.syncInProgress);

        // Mode 3, the sync with last week's data: the server's last week comes back
        applet.appState.startSync(3);
        framesUntil(host, () -> lastWith("cq_userdata_sync") != null && "1".equals(lastWith("cq_userdata_sync").params.get("lastweek_ver")));
        framesUntil(host, () -> !applet.appState.syncInProgress && applet.bonusCount > 0);
    }

    /**
     * A won round that earns a sticker (its score goes with the sticker sync) is followed
     * by a user-data sync while the game runs (dealCount, set as the round ends, raises its request
     * flag), not only at the next start.
     */
    @Test
    public void aWonRoundsProgressIsOnTheServerBeforeTheNextStart() throws Exception {
        host = PyramidRoundTest.winTheDealOfSeed52ToThePostGameScreen();
        GameApplet applet = host.applet();
        framesUntil(host, () -> !applet.appState.syncInProgress);
        List<GameServer.Request> sent = new ArrayList<>(GameServer.received);
        int scorePost = -1;
        for (int i = 0; i < sent.size() && scorePost < 0; i++) {
            scorePost = "1".equals(sent.get(i).params.get("postscore")) ? i : -1;
        }
        assertTrue(scorePost >= 0);
        GameServer.Request sync = lastWith("cq_userdata_sync");
        assertTrue(sent.lastIndexOf(sync) > scorePost);
        assertEquals(String.valueOf(applet.userId), sync.params.get("uid"));
        assertEquals(applet.achievements.get(0), GameServer.account(applet.userId).counters[0]);
    }

    @Test
    public void theKillSwitchShowsItsMessageWithAnUpdateLink() throws Exception {
        GameServer.gate(73663233, "This version is retired. Please update!", "https://store.example/pyramid");
        host = GameHost.start();
        framesUntil(host, () -> alert(host).contains("This version is retired. Please update!"));
        assertTrue(alert(host).contains("Update"));
        assertEquals("73663232", GameServer.received("/ldb/sync").get(0).params.get("app_version"));

        host.frames(30);
        host.tapCommand(-9999);
        host.frames(30);
        Intent opened = Shadows.shadowOf(host.activity).getNextStartedActivity();
        assertEquals("https://store.example/pyramid", opened.getDataString());
    }

    @Test
    public void maintenancePausesTheStoreWithTheServersMessage() throws Exception {
        GameServer.maintenance("Back in an hour!");
        host = startHome();
        framesUntil(host, () -> host.applet().appPaused);
        host.frames(5);
        host.tapCommand(17103);
        host.frames(3);
        assertTrue(alert(host).toString(), alert(host).contains("Back in an hour!"));
    }

    @Test
    public void aRefusedOrCutSignUpAnswerLeavesThePlayerSignedOutUntilTheNextStart() throws Exception {
        // Refused (done=0): nothing of it is taken, the home screen goes on
        GameServer.answerNext("/ldb/sync", "done=0~~~status=0~~~uid=4242~~~uname=Nobody~~~pwd=x~~~");
        host = startHome();
        framesUntil(host, () -> GameServer.received("/ldb/sync").size() == 1 && !host.applet().requestInFlight);
        host.frames(5);
        assertEquals(0, host.applet().userId);
        assertTrue(host.screen() instanceof HomeScreen);
        // Cut short before its status: a missing status is a failure
        GameServer.answerNext("/ldb/sync", "done=1~~~sta");
        restart();
        framesUntil(host, () -> GameServer.received("/ldb/sync").size() == 2 && !host.applet().requestInFlight);
        host.frames(5);
        assertEquals(0, host.applet().userId);
        assertEquals("0", GameServer.received("/ldb/sync").get(1).params.get("uid"));
        assertEquals(1, host.applet().appState.status);
        assertTrue(host.screen() instanceof HomeScreen);
    }

    /** Signs a player up with 2500 coins and ends the program, for the next start. */
    static int signedUpWithCoins() throws Exception {
        GameHost first = startHome();
        framesUntil(first, () -> first.applet().userId > 0 && !first.applet().requestInFlight);
        first.applet().achievements.add(0, 2500);
        first.frames(5);
        first.controller.pause().stop().destroy();
        return first.applet().userId;
    }

    /** Buys the 2000-coin table in the store from the home screen. */
    void buyTheCoinTable() {
        GameApplet applet = host.applet();
        host.tapCommand(17103);
        host.frames(20);
        tapAlert(host, "Agree");
        assertSame(applet.storeScreen, host.screen());
        host.frames(3);
        host.tapCommand(17602);
        host.frames(2);
        host.tapCommand(17625);
        host.frames(3);
        assertEquals(16, applet.themeTableId);
    }

    /** Whether the bought table's store flag reaches the server within some frames. */
    boolean tableSynced(int uid) throws InterruptedException {
        for (int i = 0; i < 200 && (GameServer.account(uid).store[93] & 1L << 16) == 0; i++) {
            host.frames(1);
            Thread.sleep(20);
        }
        return (GameServer.account(uid).store[93] & 1L << 16) != 0;
    }

    /** A start without a connection: once it is back, a table bought with coins is synced. */
    @Test
    public void afterAnOfflineStartATableBoughtOnceOnlineIsSynced() throws Exception {
        int uid = signedUpWithCoins();
        // The start finds no connection (none of the last start's is remembered)
        NetworkStatus.lastCheck = 0;
        host = GameHost.startOffline();
        assertTrue(host.framesUntil(HomeScreen.class, 80));
        host.frames(20);
        GameServer.start();
        NetworkStatus.lastCheck = 0;
        host.frames(20);
        buyTheCoinTable();
        assertTrue(tableSynced(uid));
    }

    /** A table bought while the home screen's sync is out (its answer slow) is synced after it. */
    @Test
    public void aTableBoughtWhileTheHomeSyncIsOutIsSyncedToo() throws Exception {
        int uid = signedUpWithCoins();
        host = startHome();
        GameApplet applet = host.applet();
        framesUntil(host, () -> !applet.appState.syncInProgress);
        host.frames(5);
        // The answer is handed over under the game's lock, which holding it keeps back
        synchronized (GS60_Android_Main.gs60_android_main.sync) {
            // A turn of the device makes the home screen sync again
            host.turn(1168, 720);
            host.frames(3);
            host.turn(720, 1168);
            for (int i = 0; i < 100 && !applet.appState.syncInProgress; i++) {
                host.frames(1);
            }
            assertTrue(applet.appState.syncInProgress);
            assertTrue(host.framesUntilOffered(17103, 60));
            buyTheCoinTable();
        }
        assertTrue(tableSynced(uid));
    }
}
