package com.renririo.pyramid.solitaire;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.table.Position;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules of Pyramid and TriPeaks, played through the engine's entry points as the game screen
 * uses them: startNewGame and finishAll start a round, handleMove(0) is a tap on a pile and
 * handleMove(1) puts the tapped card on another pile, handleKey(4) taps the selected pile, and the
 * history undoes. Seeds 933803 and 180823 are PreGameScreen's fixed first deals of the two games.
 */
@RunWith(RobolectricTestRunner.class)
public class PyramidGameTest {
    static final int STOCK = PyramidGame.STOCK;
    static final int WASTE = PyramidGame.WASTE;
    static final int DISCARD = PyramidGame.DISCARD;

    /** The applet calls that belong to the game screen (frames, slots, round end) do nothing here. */
    static class Host extends GameApplet {
        @Override public void scheduleFrame(int ms) { }
        @Override public void requestRedraw() { }
        @Override public void startAnimating() { }
        @Override public void updateRateTimer() { }
        @Override public void selectSlot(byte gameType, int slot) { }
        @Override public void deleteGameSave(int game) { }
        @Override public void onGameWon() { }
        @Override public void drawItemIcon(Card card, int x, int y, int delay) { }
    }

    @Before
    public void host() throws Exception {
        Robolectric.buildActivity(GS60_Android_Main.class).create();
        Host host = new Host();
        GS60_Android_Main.applet = host;
        host.eventQueue = new Vector();
        host.canvasVisible = new boolean[17];
        host.gameScores = new int[17];
        host.gameMoves = new int[17];
        host.tutorialDeclined = new boolean[17];
        host.tutorial = new HintPanel();
        host.stats = new GameOverlayScreen();
        host.analytics = new EventLogger();
        host.progress = new LeaderboardScreen();
        host.soundPlayer = new SoundPlayer();
        for (Field f : GameApplet.class.getFields()) {
            if (f.getType() == com.google.common.net.a_2.class) {
                f.set(host, new com.google.common.net.a_2());
            }
        }
        host.screenWidth = 800;
        host.screenHeight = 800;
    }

    /** A dealt round, as CommandRouter and the game screen start it; style is the play style. */
    static PyramidGame deal(int variant, int style, int seed) {
        GameApplet applet = GS60_Android_Main.applet;
        applet.currentGame = null;
        PyramidGame game = new PyramidGame(variant);
        applet.currentGame = applet.game = game;
        if (variant == 1) {
            game.cardFaces[0] = game.cardSuits[0] = (byte) style;
        }
        game.startNewGame(seed, true);
        game.finishAll();
        // The card size the game screen's layout gives the board.
        game.cardWidth = 100;
        game.cardHeight = 140;
        return game;
    }

    static Position at(PyramidGame game, int pile) {
        Position position = new Position();
        position.pile = pile;
        position.index = game.pileSize(pile) - 1;
        return position;
    }

    /** Taps the top card of pile and lets the cards land. */
    static int tap(PyramidGame game, int pile) {
        int result = game.handleMove(0, at(game, pile));
        game.finishAll();
        return result;
    }

    /** Taps the top card of from, puts it on to and lets the cards land. */
    static int put(PyramidGame game, int from, int to) {
        game.handleMove(0, at(game, from));
        int result = game.handleMove(1, at(game, to));
        game.finishAll();
        return result;
    }

    static int rank(PyramidGame game, int pile) {
        return game.topCard(pile).rank;
    }

    static byte[] board(PyramidGame game) {
        return new GameSnapshot(game.tableau).data;
    }

    /** Plays the first play found (a king, a pair, a card on the waste), else deals, to the end. */
    static void playOut(PyramidGame game) {
        while (!game.gameOver) {
            boolean played = false;
            for (int from = 0; from <= WASTE && !played; from++) {
                if (from == STOCK || !game.isFree(from, game.pileSize(from) - 1)) {
                    continue;
                }
                played = (tap(game, from) & 0x40) != 0;
                for (int to = 0; to <= WASTE && !played; to++) {
                    played = to != from && (put(game, from, to) & 0x40) != 0;
                }
            }
            if (!played) {
                assertEquals(64, tap(game, STOCK));
            }
        }
    }

    @Test
    public void pyramidPairsAddUpTo13AndKingsGoAlone() {
        PyramidGame game = deal(0, 0, 933803);
        // The bottom row is Qc 8h 2d Ah Ks 8c 4c, over 6d 8s 4h 5c Tc 2h.
        assertEquals(24, game.pileSize(STOCK));
        assertEquals(132, tap(game, 15));
        assertEquals(132, put(game, 15, 21));
        assertEquals(128, put(game, 22, 23));
        assertEquals(1, game.pileSize(22));
        assertEquals(13, rank(game, 21) + rank(game, 24));
        assertEquals(64, put(game, 21, 24));
        assertTrue(game.isPileEmpty(21) && game.isPileEmpty(24));
        assertEquals(13, rank(game, 25));
        assertEquals(64, tap(game, 25));
        assertEquals(3, game.cardCount());
        assertEquals(2, game.usefulTaps);
        // 5c is free once Ah and Ks are gone; 6d still lies under 8h.
        assertTrue(game.isFree(18, 0));
        assertFalse(game.isFree(15, 0));
    }

    @Test
    public void aTapPairsACardWithItsOnlyPartner() {
        PyramidGame game = deal(0, 0, 933803);
        game.selectColumn(21);
        game.handleKey(4);
        game.endMove(true);
        game.finishAll();
        assertTrue(game.isPileEmpty(21) && game.isPileEmpty(24));
        assertEquals(2, game.pileSize(DISCARD));
        assertEquals(1, game.usefulTaps);
        assertEquals(1, game.history.count);
    }

    @Test
    public void theStockGoesToTheWasteOnceAndTheWasteTopPlays() {
        PyramidGame game = deal(0, 0, 933803);
        assertEquals(64, tap(game, STOCK));
        assertEquals(23, game.pileSize(STOCK));
        assertTrue(game.topCard(WASTE).faceUp);
        assertEquals(1, game.deckFlips);
        tap(game, STOCK);
        assertEquals(13, rank(game, WASTE));
        assertEquals(64, tap(game, WASTE));
        tap(game, STOCK);
        assertEquals(5, rank(game, WASTE));
        assertEquals(64, put(game, WASTE, 22));
        assertEquals(1, game.pileSize(WASTE));
        while (!game.isPileEmpty(STOCK)) {
            tap(game, STOCK);
        }
        // There is no second pass: the empty stock takes no tap.
        assertEquals(132, tap(game, STOCK));
        assertEquals(24, game.deckFlips);
    }

    @Test
    public void roundsAreWonByClearingThePilesAndLostWhenStuck() {
        for (int variant = 0; variant < 2; variant++) {
            PyramidGame won = deal(variant, 0, variant == 0 ? 52 : 3);
            playOut(won);
            assertTrue(won.forwardFlag);
            for (int pile = 0; pile < 28; pile++) {
                assertTrue(won.isPileEmpty(pile));
            }
            PyramidGame lost = deal(variant, 0, variant == 0 ? 933803 : 1);
            playOut(lost);
            assertFalse(lost.forwardFlag);
            assertTrue(lost.isPileEmpty(STOCK) && !lost.canPlay());
        }
    }

    @Test
    public void triPeaksPlaysOneUpOrDownAndTurnsFreedCards() {
        PyramidGame game = deal(1, 0, 180823);
        // The waste shows As over the bottom row Jd 8c Kd 4h Qc 4d 9c 8d 5d 5c.
        assertEquals(1, rank(game, WASTE));
        assertEquals(23, game.pileSize(STOCK));
        assertFalse(game.cardAt(9, 0).faceUp);
        assertEquals(132, put(game, 9, WASTE));
        assertEquals(128, put(game, 20, WASTE));
        assertEquals(64, tap(game, STOCK));
        assertEquals(3, rank(game, WASTE));
        for (int pile : new int[] {21, 26, 23, 27}) {
            assertEquals(64, put(game, pile, WASTE));
        }
        assertEquals(4, game.cardCount());
        // Each card of the run earns 25 times the cards before it: 25 * (1 + 2 + 3).
        assertEquals(150, game.cascadeScore);
        assertTrue(game.cardAt(17, 0).faceUp);
        assertFalse(game.cardAt(12, 0).faceUp);
        // Undo (the HUD's) takes back what the run's last card earned, 25 * 3, and the next undo
        // what the card before it earned, 25 * 2.
        new BoardOffset().undoMove();
        assertEquals(75, game.cascadeScore);
        new BoardOffset().undoMove();
        assertEquals(25, game.cascadeScore);
        // Only play style 1 lets the king follow the ace.
        assertEquals(64, put(deal(1, 1, 180823), 20, WASTE));
    }

    @Test
    public void aSeedGivesTheSameDealEveryTime() {
        for (int variant = 0; variant < 2; variant++) {
            byte[] first = board(deal(variant, 0, 933803));
            assertArrayEquals(first, board(deal(variant, 0, 933803)));
            assertFalse(Arrays.equals(first, board(deal(variant, 0, 933804))));
        }
    }

    @Test
    public void undoPutsARemovedPairBack() {
        PyramidGame game = deal(0, 0, 933803);
        byte[] dealt = board(game);
        put(game, 21, 24);
        assertEquals(1, game.history.d(true));
        assertArrayEquals(dealt, board(game));
        assertEquals(0, game.pileSize(DISCARD));
        assertEquals(1, game.undoCount);
        assertEquals(0, game.history.d(true));
    }

    @Test
    public void aRoundInProgressIsSavedAndLoaded() {
        PyramidGame game = deal(1, 1, 180823);
        put(game, 20, WASTE);
        tap(game, STOCK);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        BufferedOutputStream out = new BufferedOutputStream(bytes);
        game.save(out, true);
        try {
            out.flush();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        PyramidGame loaded = deal(1, 0, 1);
        loaded.load(new BufferedInputStream(new ByteArrayInputStream(bytes.toByteArray())), false);
        assertArrayEquals(board(game), board(loaded));
        assertEquals(180823, loaded.dealSeed);
        assertEquals(1, loaded.cardFaces[0]);
        assertEquals(2, loaded.usefulTaps);
        assertEquals(1, loaded.deckFlips);
        assertEquals(1, loaded.history.d(true));
        assertEquals(1, loaded.history.d(true));
        assertArrayEquals(board(deal(1, 1, 180823)), board(loaded));
    }
}
