package com.renririo.pyramid.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import host.GameHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A round played with no connection (the game server's stand-in stopped), to the post-game screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class OfflinePostGameTest {
    GameHost host;

    @After
    public void end() {
        GameHost.end();
        GameHost.drawing = true;
    }

    @Test
    public void aRoundWonOfflineShowsThePostGameBoardsUnavailablePanelWithRetry() throws Exception {
        GameHost.drawing = false;
        // Signed up with the server, which then stops: the round is played with no connection.
        host = GameHost.start();
        ServerSyncTest.framesUntil(host, () -> host.applet().userId > 0);
        server.GameServer.stop();
        host.frames(33);
        host.tapCommand(100003);
        host.tapCommand(100006);
        host.tapCommand(100009);
        host.frames(30);
        // TriPeaks (the deck after Pyramid): Play, the terms alert, Start, no to the tutorial.
        host.tapCommand(17110);
        host.frames(20);
        host.tapCommand(17101);
        host.frames(30);
        host.tapAlert();
        host.frames(15);
        host.press(17201, 30);
        assertTrue(host.framesUntil(GameOverlayScreen.class, 30));
        host.press(1051, 30);
        host.frames(10);
        host.solve();
        for (int i = 0; i < 600 && !host.applet().resultDialog.isOpen; i++) {
            host.frames(1);
        }
        host.frames(420);
        host.press(140003, 100);
        assertTrue(host.framesUntil(PostGameScreen.class, 100));
        host.frames(10);
        // The leaderboard board holds the post-game's "unavailable" panel (kind 2) with its Retry.
        assertTrue(((PostGameScreen) host.screen()).dialogAnchored);
        assertEquals(2, host.applet().dialogs.alertMode);
        assertTrue(host.offers(1150));
        // The connection back, Retry sends the sync with the round's score: its answer takes the
        // panel away and opens the boards behind it (Teams 70004).
        server.GameServer.start();
        host.press(1150, 30);
        ServerSyncTest.framesUntil(host, () -> !((PostGameScreen) host.screen()).dialogAnchored);
        host.frames(2);
        assertTrue(host.offers(70004));
    }
}
