package com.renririo.pyramid.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import host.GameHost;
import host.Solver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A Pyramid round played from the home screen, the launcher's way: the home deck's Play, the
 * pre-game panel's Start, plays by touch (host.Solver finds them), the win, the round summary and
 * its All-Time Stats.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class PyramidRoundTest {
    GameHost host;

    @After
    public void end() {
        GameHost.end();
    }

    /**
     * A first start (the theme picker, then home), Play on the home deck, the terms alert that
     * leaving home brings on a first start, and Start, at the frames of scripts/pyramid.txt (or
     * tripeaks.txt, which steps the home deck to TriPeaks first): the
     * deal comes from the clock, which the frames set.
     */
    PyramidGame startRound(boolean triPeaks) {
        host = GameHost.start();
        host.frames(33);
        host.tapCommand(100003);
        host.tapCommand(100006);
        host.tapCommand(100009);
        host.frames(30);
        assertTrue(host.screen() instanceof HomeScreen);
        if (triPeaks) {
            // The home deck's next game.
            host.tapCommand(17110);
            host.frames(20);
        }
        host.tapCommand(17101);
        host.frames(30);
        assertTrue(host.screen() instanceof PreGameScreen);
        host.tapCommand(-9999);
        host.frames(15);
        host.tapCommand(17201);
        host.frames(20);
        assertTrue(host.screen() instanceof GameOverlayScreen);
        // No to the tutorial offer.
        host.tapCommand(1051);
        host.frames(10);
        return (PyramidGame) host.applet().currentGame;
    }

    /** Runs frames until a hit area for command shows (at most limit of them), then taps it. */
    void press(int command, int limit) {
        for (int i = 0; i < limit; i++) {
            GameApplet applet = host.applet();
            for (int j = 0; j < applet.cardGapX; j++) {
                if (applet.cardDepths[j] == command) {
                    host.tapCommand(command);
                    return;
                }
            }
            host.frames(1);
        }
        throw new AssertionError("no hit area for command " + command + " on " + host.screen());
    }

    void touch(float[] t) {
        if (t.length == 2) {
            host.tap(t[0], t[1]);
        } else {
            host.drag(t[0], t[1], t[2], t[3]);
        }
        host.frames(20);
    }

    /** Plays the round out, looking for the way on again after each play. */
    void playToTheEnd(PyramidGame game) {
        while (!game.gameOver) {
            List<float[]> touches = Solver.touches(host.applet());
            assertNotNull("the deal can be won", touches);
            touch(touches.get(0));
        }
    }

    @Test
    public void aPyramidRoundFromHomeToTheSummary() {
        PyramidGame game = startRound(false);
        assertEquals(0, game.variant);
        assertEquals(24, game.pileSize(PyramidGame.STOCK));
        // A first play by touch (a king tapped, a pair dragged together, or the stock).
        List<float[]> touches = Solver.touches(host.applet());
        assertNotNull("the deal can be won", touches);
        touch(touches.get(0));
        assertTrue(game.cardCount() > 0 || game.pileSize(PyramidGame.STOCK) == 23);
        // Cleared: the win, then the round summary with its Continue.
        playToTheEnd(game);
        assertTrue(game.forwardFlag);
        for (int pile = 0; pile < 28; pile++) {
            assertTrue(game.isPileEmpty(pile));
        }
        GameApplet applet = host.applet();
        assertEquals(1, applet.currentDayStats.scoreC);
        host.frames(420);
        assertTrue(applet.resultDialog.isOpen);
        // The summary's All-Time Stats opens the stats dialog at Pyramid's record.
        host.tapCommand(140005);
        host.frames(20);
        assertTrue(applet.appState2.frameCount != 0);
        assertEquals(applet.currentDayStats, applet.piles[applet.appState2.cursorIndex]);
    }

    @Test
    public void aTriPeaksRoundFromHomeToTheSummary() {
        PyramidGame game = startRound(true);
        assertEquals(1, game.variant);
        assertEquals(23, game.pileSize(PyramidGame.STOCK));
        playToTheEnd(game);
        assertTrue(game.forwardFlag);
        for (int pile = 0; pile < 28; pile++) {
            assertTrue(game.isPileEmpty(pile));
        }
        assertEquals(1, host.applet().currentDayStats.scoreC);
        host.frames(420);
        assertTrue(host.applet().resultDialog.isOpen);
    }
}
