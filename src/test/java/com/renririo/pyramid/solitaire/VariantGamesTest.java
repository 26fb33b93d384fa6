package com.renririo.pyramid.solitaire;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import host.GameHost;
import host.Solver;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The fourteen games besides Pyramid and TriPeaks, each dealt from its seeded command (3xx, the
 * deal PreGameScreen starts with its fixed first seed) in one run of the program: the round
 * shows on the game screen, a tap on a card that has a place moves it there, and a tap on one
 * that has none leaves the board as it was.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class VariantGamesTest {
    /**
     * Per game: game type, seed, the pile a legal tap touches, the pile whose top card it moves
     * and the pile that card lands on (-1: any of several), then the pile where a tap before it is refused
     * (in FreeCell, where every card fits a free cell, the empty foundation 0; -1 - pile: in Kings
     * in the Corner and Poker, which place the stock's card on the empty space tapped, a tap after
     * it on that space, now taken). Boards of these seeds:
     * Klondike J of spades on pile 4, queen of diamonds on 9, 3 of spades on 6; Spider an ace on 3,
     * a 2 on 6, a 10 on 9; FreeCell 10 of clubs on 8, jack of diamonds on 12;
     * Chinese an ace on 8, 6 of spades on 10; Kings in the Corner and Poker deal from their stock;
     * Scorpion 4 and 5 of hearts on 5 and 6, queen of diamonds on 9; Yukon 2 of spades on 6, 3 of
     * diamonds on 4, 7 of spades on 10; Golf 10 of clubs on 0 over a jack on the waste, 4 of
     * spades on 2; Canfield no card may move, the stock deals; Vanishing Cross 7 of hearts on 6 and
     * 8 of spades on 4, 3 of clubs on 5; Russian 6 and 7 of clubs on 8 and 9, 4 of hearts on 10;
     * Harp 9 of clubs on 15, 10 of hearts on 12, 5 of diamonds on 9; Spiderette 2 of clubs on 3,
     * 3 of diamonds on 2, 9 of hearts on 6.
     */
    static final int[][] GAMES = {
        {1, 195045, 4, 4, 9, 6},
        {2, 638049, 3, 3, 6, 9},
        {3, 4929, 8, 8, -1, 0},
        {6, 800845, 8, 8, -1, 10},
        {7, 656048, 0, 16, 0, -1},
        {8, 641120, 5, 5, 6, 9},
        {9, 324126, 6, 6, 4, 10},
        {10, 796800, 0, 0, 8, 2},
        {11, 934654, 9, 9, 10, 6},
        {12, 18007, 6, 6, 4, 5},
        {13, 768559, 8, 8, 9, 10},
        {14, 273032, 15, 15, 12, 9},
        {15, 176138, 3, 3, 2, 6},
        {16, 401311, 0, 25, 0, -1},
    };

    GameHost host;

    @After
    public void end() {
        GameHost.end();
        GameHost.drawing = true;
    }

    SolitaireGameBase game() {
        return host.applet().currentGame;
    }

    int x(int pile) {
        SolitaireGameBase game = game();
        return game.cardX(pile, Math.max(game.pileSize(pile) - 1, 0)) + host.applet().stats.marginX + game.cardWidth / 2;
    }

    int y(int pile) {
        SolitaireGameBase game = game();
        return game.cardY(pile, Math.max(game.pileSize(pile) - 1, 0)) + host.applet().stats.marginY + game.cardHeight / 2;
    }

    void tap(int pile) {
        host.tap(x(pile), y(pile));
        // The card flies to its place before the move is made.
        for (int i = 0; i < 80 && (game().moveActive || game().undoing); i++) {
            host.frames(1);
        }
        host.frames(2);
    }

    /** The cards of every pile, as the undo history keeps them (the selection left out). */
    byte[] board() {
        byte[] data = new GameSnapshot(game().tableau).data;
        return java.util.Arrays.copyOf(data, data.length - 2);
    }

    /**
     * Game type (command 300 + type) dealt from seed, past the terms notice that comes with the
     * first round and the tutorial offer that comes with each new game, once the board takes taps.
     */
    /** A scoring line's message box takes the next tap away from the grid: taps close it. */
    void closeMessages() {
        for (int i = 0; i < 5 && host.applet().eventQueue.size() != 0; i++) {
            host.tap(x(12), y(12));
            host.frames(30);
        }
    }

    SolitaireGameBase start(int type, int seed) {
        host.applet().gameLauncher.seed = seed;
        host.applet().gameLauncher.handleCommand(300 + type);
        return enter(type);
    }

    /** The game screen of a round of type, once the board takes taps (see start). */
    SolitaireGameBase enter(int type) {
        assertTrue("game type " + type, host.framesUntil(GameOverlayScreen.class, 60));
        host.frames(45);
        if (host.offers(-9999)) {
            host.tapCommand(-9999);
            // The notice closes before the tutorial offer under it takes taps.
            host.idle(300);
        }
        host.frames(5);
        if (host.offers(1051)) {
            host.tapCommand(1051);
        }
        // The board takes taps once no screen transition runs.
        for (int i = 0; i < 60 && !host.applet().paused2; i++) {
            host.frames(1);
        }
        return game();
    }

    @Test
    public void everyGameDealsItsSeedTakesALegalMoveAndRefusesAnIllegalOne() {
        host = VariantMenusTest.startHome();
        for (int[] g : GAMES) {
            String name = "game type " + g[0];
            SolitaireGameBase game = start(g[0], g[1]);
            assertEquals(name, g[0], game.gameType);
            assertEquals(name, g[1], game.dealSeed);
            assertFalse(name, game.gameOver);
            // The special conditions of the last round are cleared at the deal.
            assertEquals(name, 0, host.applet().bonusMask);
            int from = g[3];
            int to = g[4];
            int size = game.pileSize(from);
            Card card = game.topCard(from);
            int rank = card.rank;
            int suit = card.suit;
            if (g[5] >= 0) {
                byte[] before = board();
                tap(g[5]);
                assertArrayEquals(name + " refused tap", before, board());
            }
            tap(g[2]);
            assertTrue(name + " legal tap", game.pileSize(from) < size);
            if (g[0] == 3) {
                // A card put on a free cell (4..7) marks that cell for the round's sticker check.
                assertTrue(name + " free cell marked", host.applet().bonusMask != 0);
            }
            if (to >= 0 && game.pileSize(from) == size - 1) {
                assertEquals(name, rank, game.topCard(to).rank);
                assertEquals(name, suit, game.topCard(to).suit);
            }
            if (g[5] < 0) {
                byte[] before = board();
                tap(-1 - g[5]);
                assertArrayEquals(name + " refused tap", before, board());
            }
        }
    }

    /** A tap on Klondike's J of spades whose finger moves a pixel before it lifts still puts the J on the queen. */
    @Test
    public void aTapThatMovesAPixelPlaysTheCard() {
        GameHost.drawing = false;
        host = VariantMenusTest.startHome();
        SolitaireGameBase game = start(1, 195045);
        host.tap(x(4), y(4), 1, 0);
        host.frames(60);
        assertEquals(0, game.pileSize(4));
    }

    /** In landscape: a Yukon deal's long piles squeeze their fans so that each top card, the one played, is on the screen. */
    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    public void inLandscapeYukonsLongPilesKeepTheirTopCardsOnTheScreen() {
        GameHost.drawing = false;
        host = VariantMenusTest.startHome();
        SolitaireGameBase game = start(9, 324126);
        host.frames(30);
        for (int pile = 0; pile < game.tableau.columnCount; pile++) {
            int n = game.pileSize(pile);
            if (n > 0) {
                int bottom = game.cardY(pile, n - 1) + host.applet().stats.marginY + game.cardHeight;
                assertTrue("pile " + pile + " ends at " + bottom, bottom <= host.gl.height);
            }
        }
    }

    /** A legal move of game g (a row of GAMES; Pyramid and TriPeaks play what host.Solver finds). */
    void play(int[] g) {
        if (g.length == 2) {
            host.play(Solver.anyTouch(host.applet()));
        } else {
            tap(g[2]);
        }
    }

    /**
     * Every game, Pyramid (4) and TriPeaks (5) too: the HUD's Undo (51001) takes a round's last
     * move back; the round, saved as it goes and on going to the background, comes back after a
     * new start from the Resume of its game on home's deck (17100) with its cards, counters and
     * score, and its undo history and moves go on.
     */
    @Test
    public void everyGamesRoundIsUndoneAndResumedAfterARestart() {
        GameHost.drawing = false;
        host = VariantMenusTest.startHome();
        int[][] games = java.util.Arrays.copyOf(new int[][] {{4, 933803}, {5, 180823}}, GAMES.length + 2);
        System.arraycopy(GAMES, 0, games, 2, GAMES.length);
        for (int[] g : games) {
            String name = "game type " + g[0];
            SolitaireGameBase game = start(g[0], g[1]);
            byte[] dealt = board();
            play(g);
            byte[] played = board();
            host.press(51001, 30);
            host.frames(30);
            assertArrayEquals(name + " undo", dealt, board());
            play(g);
            // The score counts once its floaters have landed.
            host.frames(150);
            host.pause();
            byte[] cards = new GameSnapshot(game.tableau).data;
            int[] counters = {game.computeScore(), game.usefulTaps, game.undoCount, game.history.count};
            host.controller.stop().destroy();
            host = GameHost.start();
            assertTrue(name, host.framesUntil(HomeScreen.class, 100));
            while (host.applet().currentLevel != g[0] - 1) {
                host.press(17110, 30);
                host.frames(20);
            }
            host.press(17100, 60);
            game = enter(g[0]);
            // Kings in the Corner's phase hint, shown once its game's tutorial was offered
            closeMessages();
            assertArrayEquals(name + " resumed", cards, new GameSnapshot(game.tableau).data);
            assertArrayEquals(name, counters, new int[] {game.computeScore(), game.usefulTaps, game.undoCount, game.history.count});
            host.press(51001, 30);
            host.frames(30);
            assertArrayEquals(name + " undo after resume", dealt, board());
            play(g);
            assertArrayEquals(name + " move after resume", played, board());
        }
    }

    @Test
    public void pokerScoresARowThatHoldsAPair() {
        host = VariantMenusTest.startHome();
        PyramidSolitaireGame game = (PyramidSolitaireGame) start(16, 401311);
        // The stock's cards (pile 25) go to the top row's first four spaces, then to the lower
        // rows until one pairs a rank of the top row, which completes it: the row scores its hand.
        java.util.Set<Integer> ranks = new java.util.HashSet<>();
        int lower = 5;
        for (int placed = 0; placed < 20 && game.pileSize(4) == 0; placed++) {
            int rank = game.topCard(25).rank;
            int space;
            if (placed < 4) {
                space = placed;
                ranks.add(rank);
            } else {
                space = ranks.contains(rank) ? 4 : lower++;
            }
            tap(space);
            host.frames(30);
        }
        assertTrue(game.pileSize(4) == 1 && game.cardCount() > 0);
        host.frames(60);
        assertTrue(host.screen() instanceof GameOverlayScreen);
    }

    @Test
    public void aPokerCardThatScoresItsRowAndItsColumnIsAMoveUndoTakesBack() {
        host = VariantMenusTest.startHome();
        PyramidSolitaireGame game = (PyramidSolitaireGame) start(16, 401311);
        // The stock (pile 25, dealt from its top) read ahead: the ninth card or a later one whose
        // rank came twice before it goes to space 4, last of the top row and of the last column,
        // which hold those two and are full by then: it pairs its row and its column.
        int n = game.pileSize(25), last = -1;
        int[] seen = new int[14];
        for (int i = 0; last < 0; i++) {
            if (seen[game.cardAt(25, n - 1 - i).rank]++ >= 2 && i >= 8) {
                last = i;
            }
        }
        int rank = game.cardAt(25, n - 1 - last).rank, pairs = 0;
        java.util.List<Integer> free = new java.util.ArrayList<>(java.util.Arrays.asList(1, 2, 3, 14, 19, 24, 5, 6, 7, 8));
        for (int i = 0; i < last; i++) {
            tap(game.topCard(25).rank == rank && pairs < 2 ? pairs++ * 9 : free.remove(0));
            closeMessages();
        }
        int hands = game.cardCount();
        tap(4);
        assertTrue(game.hasRowMatch && game.hasColumnMatch);
        closeMessages();
        host.press(51001, 30);
        host.frames(30);
        assertEquals(0, game.pileSize(4));
        assertEquals(1, game.pileSize(24));
        // The points of the two hands go with it (cardCount is the scored hands' tally).
        assertEquals(hands, game.cardCount());
    }

    @Test
    public void aPokerRoundWonWithARoyalFlushWhoseLastCardScoresEndsAndMarksItsSpecialCondition() {
        host = VariantMenusTest.startHome();
        // Past the tutorial offer (No), the round scores its hands. Seed 12's stock holds the ace,
        // 10, jack, queen and king of suit 1.
        PyramidSolitaireGame game = (PyramidSolitaireGame) start(16, 12);
        // Those five go to the top row (ace first), every other card to the lower rows; the last
        // card (the stock's bottom) fills the last space, in the row that a card of its rank went
        // to (its first space): the last card scores a line, and its message box ends the round.
        int lastRank = game.cardAt(25, 0).rank;
        boolean paired = false;
        for (int placed = 0; placed < 50 && game.pileSize(25) > 0; placed++) {
            Card card = game.topCard(25);
            int space = 5;
            while (game.pileSize(space) > 0 || space == 20 && game.pileSize(25) > 2) {
                space++;
            }
            if (card.rank == lastRank && game.pileSize(25) > 1 && game.pileSize(20) == 0) {
                space = 20;
                paired = true;
            }
            boolean royal = card.suit == 1 && (card.rank == 1 || card.rank >= 10);
            tap(royal ? (card.rank == 1 ? 0 : card.rank - 9) : space);
            host.frames(30);
            closeMessages();
        }
        assertTrue(paired);
        assertEquals(1, game.royalFlushCount);
        host.frames(60);
        // The round is won, and its sticker check sees Poker's special condition (the royal flush).
        assertTrue(game.gameOver && game.forwardFlag);
        assertEquals(1, game.bonusL & 1);
    }

    /** The screen's bright pixels in its top 400 rows. */
    boolean[][] bright() {
        boolean[][] bright = new boolean[400][720];
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 720; x++) {
                int pixel = host.gl.getPixel(x, y);
                bright[y][x] = (pixel >> 16 & 255) > 225 && (pixel >> 8 & 255) > 225 && (pixel & 255) > 225;
            }
        }
        return bright;
    }

    /** Spider's hardest style brings its "+1000 Difficulty Bonus" banner, centred on the screen. */
    @Test
    public void theDifficultyBonusBannerIsCentred() {
        host = VariantMenusTest.startHome();
        host.frames(20);
        // The play style the pre-game panel keeps, the hardest, for each game
        Arrays.fill(host.applet().handCounters, 2);
        host.applet().gameLauncher.seed = 195045;
        host.applet().gameLauncher.handleCommand(302);
        host.frames(60);
        host.tapAlert();
        host.frames(30);
        host.tapCommand(1051);
        SolitaireGameBase game = game();
        for (int i = 0; i < 400 && game.elapsedTime < 1000; i++) {
            host.idle(20);
            host.frames(1);
        }
        boolean[][] shown = bright();
        for (int i = 0; i < 400 && game.elapsedTime < 5500; i++) {
            host.idle(20);
            host.frames(1);
        }
        boolean[][] gone = bright();
        // The banner's text: what shows at 1 s of play and is gone at 5.5 s
        int left = 720, right = -1;
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 720; x++) {
                if (shown[y][x] && !gone[y][x]) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                }
            }
        }
        assertEquals(1000, game.bonusScore);
        assertTrue(left > 20 && right < 700);
        assertEquals(720, left + right, 10);
    }

    @Test
    public void theTapAfterAHeldRefusedDealIsPlayed() {
        GameHost.drawing = false;
        host = VariantMenusTest.startHome();
        SolitaireGameBase game = start(15, 176138);
        // The 3 of diamonds onto the 4 of pile 7: pile 2 is empty.
        tap(2);
        assertEquals(0, game.pileSize(2));
        // The stock held for 150 ms: the deal is refused, and its message box closed by the release.
        host.touch(android.view.MotionEvent.ACTION_DOWN, x(1), y(1));
        host.frames(1);
        host.idle(150);
        host.frames(1);
        host.touch(android.view.MotionEvent.ACTION_UP, x(1), y(1));
        host.frames(30);
        assertEquals(0, host.applet().eventQueue.size());
        assertEquals(24, game.pileSize(1));
        // The next tap plays: the 2 of clubs goes to the empty pile.
        tap(3);
        assertEquals(1, game.pileSize(2));
    }
}
