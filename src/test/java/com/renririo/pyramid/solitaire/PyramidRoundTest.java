package com.renririo.pyramid.solitaire;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import host.GameHost;
import host.Solver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Pyramid and TriPeaks rounds played from the home screen, the launcher's way: the home deck's
 * Play, the pre-game panel's Start, plays by touch (host.Solver finds them), the pause menu, the
 * out-of-moves dialog, the win, the round summary and the post-game screen. A first session deals
 * each game's fixed first deal (PreGameScreen): 933803 for Pyramid, 180823 for TriPeaks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class PyramidRoundTest {
    GameHost host;

    /** No rating prompt (remote config promo_id -1) covers the post-game screen these tests tap. */
    @Before
    public void noRatingPrompt() {
        FirebaseRemoteConfig.serverValues.put("promo_id", "-1");
    }

    @After
    public void end() {
        GameHost.end();
        GameHost.drawing = true;
    }

    /**
     * A first start (the theme picker, then home), Play on the home deck (TriPeaks is the deck
     * after Pyramid), the terms alert that leaving home brings on a first start, and Start; no to
     * the tutorial offer. The frames draw nothing: no screenshot is taken.
     */
    PyramidGame startRound(boolean triPeaks) {
        openPreGamePanel(triPeaks);
        return start();
    }

    /** startRound's way to the pre-game panel, before its Start. */
    void openPreGamePanel(boolean triPeaks) {
        GameHost.drawing = false;
        host = GameHost.start();
        host.frames(33);
        host.tapCommand(100003);
        host.tapCommand(100006);
        host.tapCommand(100009);
        host.frames(30);
        assertTrue(host.screen() instanceof HomeScreen);
        if (triPeaks) {
            host.tapCommand(17110);
            host.frames(20);
        }
        host.tapCommand(17101);
        host.frames(30);
        assertTrue(host.screen() instanceof PreGameScreen);
        host.tapCommand(-9999);
        host.frames(15);
    }

    /** Start on the pre-game panel, and no to the tutorial offer of a game type's first round. */
    PyramidGame start() {
        host.press(17201, 30);
        assertTrue(host.framesUntil(GameOverlayScreen.class, 30));
        if (!host.applet().tutorialDeclined[host.applet().currentGame.gameType]) {
            host.press(1051, 30);
        }
        host.frames(10);
        return (PyramidGame) host.applet().currentGame;
    }

    /** Any play while one is left, until the out-of-moves dialog shows. */
    void playUntilStuck(GameOverlayScreen screen) {
        for (float[] t; !screen.isDragging && (t = Solver.anyTouch(host.applet())) != null; ) {
            host.play(t);
        }
        host.frames(10);
        assertTrue(screen.isDragging);
    }

    /** Frames until a new deal replaces old, then its game screen. */
    PyramidGame nextDeal(PyramidGame old) {
        for (int i = 0; i < 100 && host.applet().currentGame == old; i++) {
            host.frames(1);
        }
        assertTrue(host.framesUntil(GameOverlayScreen.class, 60));
        host.frames(20);
        return (PyramidGame) host.applet().currentGame;
    }

    /** A round from the program's start on Pyramid's deal of seed 52, won (it can be cleared). */
    PyramidGame winTheDealOfSeed52() {
        PyramidGame dealt = startRound(false);
        host.applet().gameLauncher.seed = 52;
        host.applet().gameLauncher.handleCommand(304);
        PyramidGame game = nextDeal(dealt);
        host.solve();
        return game;
    }

    /** The post-game screen after the won deal of seed 52, with 25 more Pyramid stickers served. */
    static GameHost winTheDealOfSeed52ToThePostGameScreen() throws Exception {
        StickerServerTest.serveTwentyFiveMorePyramidStickers();
        PyramidRoundTest round = new PyramidRoundTest();
        try {
            round.winTheDealOfSeed52();
            round.continueToThePostGameScreen();
        } finally {
            GameHost.drawing = true;
        }
        return round.host;
    }

    /** The summary's Continue after a won round: the post-game screen. */
    PostGameScreen continueToThePostGameScreen() {
        for (int i = 0; i < 600 && !host.applet().resultDialog.isOpen; i++) {
            host.frames(1);
        }
        assertTrue(host.applet().resultDialog.isOpen);
        // Its buttons take taps once the counters have run.
        host.frames(420);
        host.press(140003, 100);
        // The post-game screen's animations (the level-up, the stickers' reveal) start with one
        // frame's time.
        assertTrue("delta " + host.applet().frameDelta, host.applet().frameDelta < 100);
        assertTrue(host.framesUntil(PostGameScreen.class, 100));
        return (PostGameScreen) host.screen();
    }

    @Test
    public void aTriPeaksRoundFromHomeToThePostGameScreen() throws Exception {
        PyramidGame game = startRound(true);
        assertEquals(1, game.variant);
        assertEquals(180823, game.dealSeed);
        assertEquals(23, game.pileSize(PyramidGame.STOCK));
        // The round's game mode (TriPeaks, 5) names the post-game screen's "Score Ranks".
        assertEquals(5, host.applet().gameMode);
        // The HUD's menu button opens the pause menu; its Resume closes it.
        host.press(51000, 30);
        // Its buttons take taps once it has scaled in.
        host.frames(40);
        host.press(50000, 30);
        host.frames(30);
        assertFalse(host.applet().stats.adShowing);
        // The HUD's undo before any play shows "Cannot undo any further!"; a tap closes it.
        host.press(51001, 30);
        host.frames(10);
        assertEquals(6, host.applet().appState2.frameCount);
        // The notice is 75% of the screen's width: its OK button is over a quarter of it.
        GameApplet applet = host.applet();
        int ok = 0;
        for (int i = 0; i < applet.cardGapX; i++) {
            if (applet.cardDepths[i] == 1084) {
                ok = applet.cardIndexes[i];
            }
        }
        assertTrue("OK " + ok, ok > applet.screenHeight / 4);
        host.press(1084, 30);
        host.frames(10);
        assertEquals(0, host.applet().appState2.frameCount);
        // Three plays, then the pause menu's Main Menu: home, where the deck offers Resume, which
        // brings the round back as it was left.
        for (int i = 0; i < 3; i++) {
            host.play(Solver.touches(host.applet()).get(0));
        }
        // The first play after the notice counts too.
        assertEquals(3, game.history.count);
        byte[] board = new GameSnapshot(game.tableau).data;
        // The HUD's undo takes a fourth play back.
        int plays = game.history.count;
        host.play(Solver.anyTouch(host.applet()));
        assertEquals(plays + 1, game.history.count);
        host.press(51001, 30);
        host.frames(30);
        assertEquals(plays, game.history.count);
        byte[] undone = new GameSnapshot(game.tableau).data;
        // The cards as before the play (the last two bytes are the selection).
        assertArrayEquals(Arrays.copyOf(board, board.length - 2), Arrays.copyOf(undone, board.length - 2));
        board = undone;
        // A tap on the HUD's score box switches it between the score and the time.
        boolean scoreShown = host.applet().stats.isInputEnabled;
        host.press(51006, 10);
        assertEquals(!scoreShown, host.applet().stats.isInputEnabled);
        // The HUD's leaderboard button saves the round and opens the leaderboards (their
        // welcome first); Back, once it has shown, returns to the round.
        host.press(51003, 30);
        assertTrue(host.framesUntil(LeaderboardScreen.class, 60));
        host.frames(60);
        host.key("back");
        assertTrue(host.framesUntil(GameOverlayScreen.class, 100));
        host.frames(20);
        assertArrayEquals(board, new GameSnapshot(game.tableau).data);
        // Back on the board opens the pause menu, as its Menu button does.
        host.key("back");
        host.frames(40);
        host.press(50004, 30);
        assertTrue(host.framesUntil(HomeScreen.class, 200));
        host.press(17100, 60);
        assertTrue(host.framesUntil(GameOverlayScreen.class, 60));
        host.frames(20);
        game = (PyramidGame) host.applet().currentGame;
        assertEquals(180823, game.dealSeed);
        assertArrayEquals(board, new GameSnapshot(game.tableau).data);
        // Home again, then the game grid's TriPeaks, which has a round in progress: the resume
        // prompt. A tap beside it cancels, as Back does; its Resume brings the round back.
        host.press(51000, 30);
        host.frames(40);
        host.press(50004, 30);
        assertTrue(host.framesUntil(HomeScreen.class, 200));
        host.applet().gameLauncher.handleCommand(7);
        host.press(52004, 60);
        assertTrue(host.offers(1094) && host.offers(1095));
        host.tap(10, 10);
        host.frames(30);
        assertEquals(-1, host.applet().pendingCommand);
        host.press(52004, 60);
        host.key("back");
        host.frames(30);
        assertEquals(-1, host.applet().pendingCommand);
        assertTrue(host.screen() instanceof ConfirmDialog);
        host.press(52004, 60);
        assertEquals(4, host.applet().pendingCommand);
        host.press(1094, 30);
        assertTrue(host.framesUntil(GameOverlayScreen.class, 60));
        host.frames(20);
        assertEquals(-1, host.applet().pendingCommand);
        game = (PyramidGame) host.applet().currentGame;
        assertArrayEquals(board, new GameSnapshot(game.tableau).data);
        host.solve();
        assertTrue(game.forwardFlag);
        for (int pile = 0; pile < 28; pile++) {
            assertTrue(game.isPileEmpty(pile));
        }
        assertEquals(1, host.applet().currentDayStats.scoreC);
        // The celebration's "You Win!", 45% as tall as its sign (frame 4 of youwin.anm) at
        // 95% of the screen's width, fits across the screen.
        host.frames(10);
        int title = host.applet().youWinScreen.baseSize * 45 / 100;
        assertTrue(host.applet().measureScaledText(0, title, "You Win!") < host.applet().screenHeight);
        PostGameScreen post = continueToThePostGameScreen();
        // The record's high score is the round's score, its winning play's points counted.
        assertEquals(host.applet().score2, host.applet().currentDayStats.moveCount);
        // The won round's Win Streak shows (1), and the Stickers panel once the round's sticker
        // sync has come back; then no sync goes until something changes.
        assertTrue(post.streakActive);
        assertEquals("1", post.statValues[3]);
        StickerManager stickers = host.applet().settings;
        ServerSyncTest.framesUntil(host, () -> stickers.mode == 0 && !stickers.active);
        // The sync's streaks: a day's play of TriPeaks (game type 5)
        assertEquals(1, stickers.foundValueCounts[5]);
        int syncs = server.GameServer.received("/sticker/sync").size();
        host.frames(30);
        assertTrue(post.showStickers);
        assertEquals(syncs, server.GameServer.received("/sticker/sync").size());
        // The sync carried the round's score; its answer opens the leaderboard panel's Teams box
        // (70004) and World header (90000), which stay shut until then.
        assertTrue(host.offers(70004) && host.offers(90000));
        // The summary threw confetti over its counter and the round's personal bests.
        assertTrue(host.applet().stats.confettiMask != 0);
        // The way there shows the game_finish__win interstitial.
        assertEquals("game_finish__win", host.applet().adManager.currentPlacement);
        // The Stickers panel's dark text lies on the panel's light inside, within the frame's red.
        GameHost.drawing = true;
        host.frames(2);
        int inside = host.gl.getPixel(post.achievementsX + post.achievementsWidth * 8 / 100, post.achievementsY + post.achievementsHeight * 40 / 107);
        assertTrue(Integer.toHexString(inside), (inside >> 16 & 255) > 0xC0 && (inside >> 8 & 255) > 0xA0);
        GameHost.drawing = false;
        // Score shows the round's score over the screen; the overlay's close takes it away.
        host.press(17502, 60);
        assertTrue(post.scoreOverlayOpen);
        host.frames(60);
        host.press(140003, 60);
        assertTrue(post.scoreOverlayClosing);
        host.frames(30);
        // View Collection (the round earned no sticker) opens the sticker book at TriPeaks's page,
        // its game type (5); Back returns.
        host.press(55003, 60);
        assertTrue(host.framesUntil(StickerManager.class, 60));
        assertEquals(5, stickers.fontSize);
        host.frames(60);
        host.key("back");
        assertTrue(host.framesUntil(PostGameScreen.class, 100));
        host.frames(30);
        // New Game: the pre-game panel for the next deal.
        host.press(17500, 60);
        assertTrue(host.framesUntil(PreGameScreen.class, 30));
        assertEquals(25, host.applet().preGameScreen.mode);
    }

    @Test
    public void aRoundAfterTheTutorialOfferIsAnsweredNoScoresTheCardsItRemoves() {
        PyramidGame game = startRound(false);
        int before = game.computeScore();
        for (int i = 0; i < 30 && game.cardCount() == 0; i++) {
            host.play(Solver.anyTouch(host.applet()));
        }
        // The removed cards' points rise from them to the score before they count, landing
        // beside the score box, left of the score, and not on its digits.
        assertTrue(game.scoreFloaters.target_x < host.applet().screenHeight / 2 - host.applet().stats.cardSpacingY);
        host.frames(200);
        assertTrue(game.cardCount() > 0);
        assertTrue(game.computeScore() + " after " + before, game.computeScore() > before);
    }

    @Test
    public void aPyramidFirstDealRunsOutOfMovesThenANewDealIsWon() {
        PyramidGame game = startRound(false);
        assertEquals(0, game.variant);
        assertEquals(933803, game.dealSeed);
        assertEquals(24, game.pileSize(PyramidGame.STOCK));
        // Any play while one is left: the deal cannot be cleared, and the out-of-moves dialog shows.
        GameOverlayScreen screen = host.applet().stats;
        playUntilStuck(screen);
        assertFalse(game.forwardFlag);
        // Its Undo (the dialog takes taps once it has popped in) takes the last play back, and
        // the same play leaves the deal stuck again. The board darkens behind the dialog until then.
        assertTrue(game.overlayShown);
        host.frames(100);
        assertEquals(0, game.overlayFade);
        // The dialog is drawn again as it was after a lost GL context.
        GameHost.drawing = true;
        BackgroundJobsTest.assertDrawnAgainAfterALostContext(host);
        // The darkened table reaches the screen's bottom left, below the dialog.
        assertTrue((host.gl.getPixel(4, host.gl.height - 4) >> 8 & 255) < 40);
        GameHost.drawing = false;
        int plays = game.history.count;
        host.press(1079, 30);
        host.frames(30);
        assertFalse(screen.isDragging || game.overlayShown);
        assertEquals(plays - 1, game.history.count);
        playUntilStuck(screen);
        // Its New Game: the pre-game panel starts another deal at once.
        host.frames(100);
        host.press(1081, 30);
        game = nextDeal(game);
        assertEquals(24, game.pileSize(PyramidGame.STOCK));
        // After a play, the pause menu's Restart: the restart_deal ad, then the pre-game panel
        // deals again at once: a whole pyramid and stock.
        host.play(Solver.anyTouch(host.applet()));
        host.press(51000, 30);
        host.frames(40);
        host.press(50002, 30);
        game = nextDeal(game);
        assertEquals(24, game.pileSize(PyramidGame.STOCK));
        for (int pile = 0; pile < 28; pile++) {
            assertFalse(game.isPileEmpty(pile));
        }
        // The pause menu's New Game: the pre-game panel, whose Start deals from the clock.
        host.press(51000, 30);
        host.frames(40);
        host.press(50003, 30);
        assertTrue(host.framesUntil(PreGameScreen.class, 30));
        assertEquals(20, host.applet().preGameScreen.mode);
        PyramidGame dealt = start();
        assertTrue(dealt != game);
        // Most deals cannot be cleared in one pass of the stock, and the clock's deal depends on
        // how many frames the answers took; the router deals seed 52, which can (PyramidGameTest).
        host.applet().gameLauncher.seed = 52;
        host.applet().gameLauncher.handleCommand(304);
        game = nextDeal(dealt);
        assertEquals(52, game.dealSeed);
        host.solve();
        assertTrue(game.forwardFlag);
        for (int pile = 0; pile < 28; pile++) {
            assertTrue(game.isPileEmpty(pile));
        }
        GameApplet applet = host.applet();
        assertEquals(1, applet.currentDayStats.scoreC);
        // The win meets the rule of "Pyramid Winner" (sticker 1), which the album counts.
        assertTrue(applet.settings.isEarned(1));
        for (int i = 0; i < 600 && !applet.resultDialog.isOpen; i++) {
            host.frames(1);
        }
        // X2 Reward: the rewarded_PG_double ad pays the round's coins a second time; the button goes.
        long coins = applet.achievements.getValue(0);
        host.press(140002, 30);
        host.frames(10);
        assertEquals("rewarded_PG_double", applet.adManager.currentPlacement);
        assertEquals(coins + applet.stats.animStep, applet.achievements.getValue(0));
        assertEquals(2, applet.stats.rewardMultiplier);
        // The summary's All-Time Stats opens the stats dialog at Pyramid's record, dimming the
        // summary with black (not with the summary's own fill colour)
        host.press(140005, 30);
        host.frames(20);
        assertTrue(applet.appState2.frameCount != 0);
        assertEquals(0, applet.colorTint);
        assertEquals(applet.currentDayStats, applet.piles[applet.appState2.cursorIndex]);
        // Its High Score is the summary's score, the last cards' points included
        assertEquals(applet.currentGame.baseScoreValue(), applet.currentDayStats.moveCount);
        // Its close, then Continue: the post-game screen's Stickers panel picks the round's sticker.
        host.press(53006, 30);
        host.frames(30);
        PostGameScreen post = continueToThePostGameScreen();
        host.frames(60);
        assertTrue(post.showStickers);
        assertTrue(applet.settings.pickCount > 0);
        // The round's sticker shows its sheet, downloaded from the CDN at start.
        assertNotNull(applet.settings.cachedImages[1]);
        // The stickers reveal once the screen has come up (onResume); More stickers opens the
        // collection across the screen: its backdrop and close (17504) lie within its width, and
        // its rows' stickers (55201 and up) right of the panel's left edge (the second area).
        host.frames(60);
        assertTrue(post.revealFinishTime != 0);
        // The newly earned sticker wears the NEW tag (its animation made on first draw).
        assertNotNull(applet.settings.newTagAnims[0]);
        // More stickers stands below the top bar's Home, not over it.
        int home = host.hitArea(17501);
        assertTrue(applet.cachedY[host.hitArea(17508)] >= applet.cachedY[home] + applet.cardSuits[home]);
        host.press(17508, 60);
        host.frames(30);
        assertTrue(host.offers(17504));
        for (int i = 0; i < applet.cardGapX; i++) {
            assertTrue(applet.cardDepths[i] != 17504 || applet.cachedX[i] + applet.cardIndexes[i] <= applet.screenHeight);
            assertTrue(applet.cardDepths[i] < 55201 || applet.cachedX[i] >= applet.cachedX[1]);
        }
        // Its close takes it away, and the post-game buttons come back
        host.press(17504, 30);
        host.frames(30);
        assertFalse(applet.settings.highlighted);
        assertTrue(host.offers(17501) && !host.offers(17504));
        // Home, then its Stickers (17106): the album shows the sticker with its NEW tag again
        host.press(17501, 30);
        host.frames(60);
        host.press(17106, 30);
        host.frames(10);
        assertSame(applet.settings, host.screen());
        assertNotNull(applet.settings.newTagAnims[0]);
    }

    @Test
    public void aLostRoundLeftForHomeIsNotSavedAgainNorCountedTwice() {
        startRound(false);
        playUntilStuck(host.applet().stats);
        host.frames(100);
        int plays = host.applet().currentGame.history.count;
        // The program ends on the out-of-moves dialog: Resume after its restart brings the round
        // back with its last play, and the dialog with it.
        host.controller.pause().stop().destroy();
        host = GameHost.start();
        host.frames(40);
        host.press(17100, 60);
        assertTrue(host.framesUntil(GameOverlayScreen.class, 60));
        host.frames(120);
        assertEquals(plays, host.applet().currentGame.history.count);
        assertTrue(host.applet().stats.isDragging);
        // The dialog's Main Menu counts the loss and deletes the round's save; the home deck's
        // arrows save the game shown, which is over.
        host.press(1082, 30);
        host.frames(60);
        host.press(17110, 30);
        host.frames(30);
        host.press(17111, 30);
        host.frames(30);
        assertFalse(host.applet().hasSavedGame[3]);
        host.press(17101, 30);
        host.frames(30);
        start();
        assertEquals(1, host.applet().currentDayStats.scoreD);
    }

    @Test
    public void thePauseMenusRestartOfAClockDealKeepsItNotAWinnableDeal() {
        startRound(false);
        // The pause menu's New Game, then Start: a deal from the clock, not a winnable deal.
        host.press(51000, 30);
        host.frames(40);
        host.press(50003, 30);
        assertTrue(host.framesUntil(PreGameScreen.class, 30));
        PyramidGame game = start();
        assertFalse(game.autoMove);
        // The pause menu's Restart deals the same cards again (a seeded command), and the replay
        // keeps the deal's flag: a "no_winnable" sticker can still be earned on it.
        host.press(51000, 30);
        host.frames(40);
        host.press(50002, 30);
        PyramidGame replay = nextDeal(game);
        assertTrue(replay != game);
        assertEquals(game.dealSeed, replay.dealSeed);
        assertFalse(replay.autoMove);
    }

    /** A deal reported won is handed out by the server as a winnable deal of its game and style. */
    @Test
    public void aWonDealIsTheNextWinnableDealAndNoNoticeShows() throws Exception {
        winTheDealOfSeed52();
        continueToThePostGameScreen();
        ServerSyncTest.framesUntil(host, () -> !server.GameServer.winnableReports().isEmpty());
        host.press(17500, 60);
        assertTrue(host.framesUntil(PreGameScreen.class, 30));
        // The panel asks for Pyramid's winnable deals as it opens; Winnable Deal on, then Start
        ServerSyncTest.framesUntil(host, () -> !host.applet().winnableAsked[4 * 4]);
        assertTrue(host.framesUntilOffered(17203, 30));
        host.tapCommand(17203);
        assertTrue(host.applet().animationsOff);
        PyramidGame game = start();
        assertEquals(52, game.dealSeed);
        assertTrue(game.autoMove);
        host.frames(60);
        assertTrue(ServerSyncTest.alert(host).isEmpty());
    }

    @Test
    public void aPyramidWinPastThreeMinutesIsNotSpeedy() {
        PyramidGame dealt = startRound(false);
        host.applet().gameLauncher.seed = 52;
        host.applet().gameLauncher.handleCommand(304);
        PyramidGame game = nextDeal(dealt);
        // The clock passes 3 minutes before the last play (3:00 and 600 ms).
        while (!game.gameOver) {
            java.util.List<float[]> touches = Solver.touches(host.applet());
            if (touches.size() == 1) {
                game.seedValue = 180_600;
            }
            host.play(touches.get(0));
        }
        // "Pyramid Winner" (sticker 1) is earned, "Speedy" (2: under 3 minutes) is not.
        assertTrue(host.applet().settings.isEarned(1));
        assertFalse(host.applet().settings.isEarned(2));
    }

    @Test
    public void aTableAppliedFromTheHudsStoreIsTheWonRoundsTableForTheStickers() {
        startRound(true);
        // The HUD's store, its Tables tab, Apply on the second table, Back to the round
        host.press(51002, 30);
        assertTrue(host.framesUntil(CustomizationScreen.class, 60));
        host.frames(5);
        host.tapCommand(17602);
        host.frames(3);
        host.tapCommand(17611);
        host.frames(3);
        host.tapCommand(17600);
        assertTrue(host.framesUntil(GameOverlayScreen.class, 60));
        host.frames(20);
        host.solve();
        // The tables the sticker rules count (bgIds) take the one the round was won on.
        StickerManager stickers = host.applet().settings;
        assertTrue(Arrays.stream(stickers.bgIds, 0, stickers.bgCount).anyMatch(id -> id == 2));
    }

    /** The point at (fx, fy) of pile's card, in fractions of the card's width and height. */
    float[] on(PyramidGame game, int pile, float fx, float fy) {
        GameApplet applet = host.applet();
        return new float[] {applet.stats.marginX + game.pileX(pile, 0) + game.cardWidth * fx,
                applet.stats.marginY + game.pileY(pile, 0) + game.cardHeight * fy};
    }

    @Test
    public void aFreedCardTakesATapWhereTheRemovedCardsLay() {
        PyramidGame game = startRound(false);
        // The first deal (933803): the 2 (pile 21) with the jack (24) by a drag, the king (25) by
        // a tap; that frees the 5 (18), which pairs with an 8.
        float[] from = on(game, 21, 0.5f, 0.25f), to = on(game, 24, 0.5f, 0.25f);
        host.play(new float[] {from[0], from[1], to[0], to[1]});
        host.play(on(game, 25, 0.5f, 0.25f));
        assertTrue(game.isPileEmpty(25) && game.isFree(18, 0));
        // A tap low on the 5, where the removed cards lay, plays it.
        host.play(on(game, 18, 0.3f, 0.85f));
        assertTrue(game.isPileEmpty(18));
    }

    @Test
    public void aRoundResumedAfterARestartOfTheProgramRestartsInItsPlayStyle() {
        openPreGamePanel(true);
        // TriPeaks' second play style (King and Ace)
        host.press(17205, 30);
        PyramidGame dealt = start();
        assertEquals(1, dealt.cardFaces[0]);
        // A Restart before the program ends, which the round's end reads (the stickers' max_restart)
        host.press(51000, 30);
        host.frames(40);
        host.press(50002, 30);
        nextDeal(dealt);
        host.controller.pause().stop().destroy();
        host = GameHost.start();
        host.frames(40);
        host.press(17110, 30);
        host.press(17100, 60);
        assertTrue(host.framesUntil(GameOverlayScreen.class, 60));
        host.frames(20);
        // The tutorial offer's No is kept across the restart
        assertFalse(host.framesUntilOffered(1051, 30));
        PyramidGame game = (PyramidGame) host.applet().currentGame;
        assertEquals(1, game.cardFaces[0]);
        assertEquals(1, host.applet().lastDeal);
        // The pause menu's Restart deals the round again in its style.
        host.press(51000, 30);
        host.frames(40);
        host.press(50002, 30);
        assertEquals(1, nextDeal(game).cardFaces[0]);
    }

    @Test
    public void aSecondWinInASessionPaysItsXpAndCoinsToo() {
        startRound(true);
        host.solve();
        continueToThePostGameScreen();
        GameApplet applet = host.applet();
        long xp = applet.achievements.getValue(6);
        long coins = applet.achievements.getValue(0);
        host.press(17500, 60);
        assertTrue(host.framesUntil(PreGameScreen.class, 30));
        PyramidGame dealt = start();
        // The first deal again, which can be cleared (the clock's deal may not be)
        applet.gameLauncher.seed = 180823;
        applet.gameLauncher.handleCommand(305);
        nextDeal(dealt);
        host.solve();
        continueToThePostGameScreen();
        assertTrue(applet.achievements.getValue(6) > xp);
        assertTrue(applet.achievements.getValue(0) > coins);
    }

    @Test
    public void aTutorialFromThePanelOfAFirstSessionEndsAndCountsNoWin() {
        // A first start, TriPeaks's panel, its How to Play; the tutorial's pages to their end
        openPreGamePanel(true);
        host.press(18006, 30);
        assertTrue(host.framesUntil(GameOverlayScreen.class, 60));
        GameApplet applet = host.applet();
        for (int i = 0; i < 60 && !applet.currentGame.tutorialMode; i++) {
            host.frames(1);
        }
        for (int i = 0; i < 10 && applet.currentGame.tutorialMode; i++) {
            host.framesUntilOffered(140101, 30);
            host.tapCommand(140101);
            host.frames(20);
        }
        // Back on the panel, its Start: the cards' points rise as floaters again, as in rounds with
        // no tutorial
        assertTrue(host.framesUntil(PreGameScreen.class, 30));
        start();
        host.frames(60);
        for (int i = 0; i < 6 && applet.currentGame.scoreFloaters == null; i++) {
            host.play(Solver.anyTouch(applet));
            host.frames(3);
        }
        assertNotNull(applet.currentGame.scoreFloaters);
        // The pause menu's Main Menu, and the home deck's Resume: the round, not won, counts no win.
        host.frames(60);
        host.press(51000, 30);
        host.frames(40);
        host.press(50004, 30);
        assertTrue(host.framesUntil(HomeScreen.class, 200));
        host.press(17100, 30);
        host.frames(60);
        assertEquals(0, applet.currentDayStats.scoreC);
        assertEquals(0, applet.currentDayStats.scoreD);
    }

    @Test
    public void aRestartedRoundEndsTheWinningStreakTheStatsShow() {
        startRound(true);
        host.solve();
        continueToThePostGameScreen();
        // New Game, Start, then the pause menu's Restart: the round left unfinished counts as
        // played, and the streak of the won round before it ends.
        host.press(17500, 60);
        assertTrue(host.framesUntil(PreGameScreen.class, 30));
        PyramidGame game = start();
        host.press(51000, 30);
        host.frames(40);
        host.press(50002, 30);
        nextDeal(game);
        // The pause menu's Statistics: the record's Games Played, Wins and Current Winning Streak.
        host.press(51000, 30);
        host.frames(40);
        host.press(50008, 30);
        host.frames(20);
        GameApplet applet = host.applet();
        BoardState record = applet.piles[applet.appState2.cursorIndex];
        assertEquals(applet.currentDayStats, record);
        assertEquals(2, record.scoreD);
        assertEquals(1, record.scoreC);
        assertEquals(0, record.scoreB);
    }

    /** The pause menu's Stickers (50007) opens the book; Back returns to the round as it was. */
    @Test
    public void thePauseMenusStickersOpenTheBookAndBackReturnsToTheRound() {
        PyramidGame game = startRound(false);
        GameApplet applet = host.applet();
        host.play(Solver.anyTouch(applet));
        byte[] board = new GameSnapshot(game.tableau).data;
        host.press(51000, 30);
        host.frames(40);
        host.press(50007, 30);
        assertTrue(host.framesUntil(StickerManager.class, 60));
        host.frames(30);
        host.key("back");
        assertTrue(host.framesUntil(GameOverlayScreen.class, 60));
        assertArrayEquals(board, new GameSnapshot(((PyramidGame) applet.currentGame).tableau).data);
    }

    /**
     * On the post-game screen's sticker list (17508) a tap on a sticker's picture opens
     * that sticker's details; their View Collection (55004) shows the book with no details up.
     */
    @Test
    public void thePostGameStickerListOpensTheTappedStickerAndTheCollection() {
        winTheDealOfSeed52();
        GameApplet applet = host.applet();
        continueToThePostGameScreen();
        host.frames(120);
        host.press(17508, 60);
        host.frames(30);
        int row = 0;
        while (applet.cardDepths[row] < 55201) {
            row++;
        }
        // The row's picture (StickerManager.drawCard's place in the row)
        int width = applet.cardIndexes[row];
        host.tap(applet.cachedX[row] + width * 169 / 1000, applet.cachedY[row] + width * 136 / 1000);
        host.frames(30);
        assertEquals(applet.cardDepths[row] - 55201, applet.settings.activeSticker);
        host.press(55004, 30);
        assertTrue(host.framesUntil(StickerManager.class, 60));
        host.frames(30);
        assertEquals(-1, applet.settings.activeSticker);
        assertFalse(host.offers(55001));
    }

    /**
     * After a round: a new day on the post-game screen (a day skipped, so the streak starts
     * again) opens the bonus over it; its rewarded ad doubles the bonus, and Collect returns to the
     * post-game screen.
     */
    @Test
    public void aNewDayOnThePostGameScreenOpensTheDailyBonusOverIt() {
        winTheDealOfSeed52();
        continueToThePostGameScreen();
        GameApplet applet = host.applet();
        applet.bonusDay -= 2;
        assertTrue(host.framesUntil(DailyBonus.class, 30));
        assertEquals(25, applet.dailyBonus.entryMode);
        assertEquals(0, applet.dailyBonus.streak);
        host.press(DailyBonus.CARD_COMMAND, 30);
        // The round's finish ad closes first.
        host.idle(500);
        host.press(DailyBonus.BOOST_COMMAND, 30);
        host.frames(10);
        assertEquals(1, applet.boardWidth2);
        assertFalse(host.offers(DailyBonus.BOOST_COMMAND));
        host.press(DailyBonus.COLLECT_COMMAND, 30);
        assertTrue(host.framesUntil(PostGameScreen.class, 30));
    }

    /**
     * A won round's post-game screen asks for a rating (remote config promo_id, promo_limit and
     * promo_config); Rate Now opens the store page, and the answer and the prompt's view are kept
     * over a restart.
     */
    @Test
    public void aWonRoundAsksForARatingWhoseRateNowOpensTheStorePage() throws Exception {
        FirebaseRemoteConfig.serverValues.remove("promo_id");
        winTheDealOfSeed52();
        continueToThePostGameScreen();
        ServerSyncTest.framesUntil(host, () -> !ServerSyncTest.alert(host).isEmpty());
        assertEquals(Arrays.asList("Enjoying the game? Please take a moment to rate it.", "Rate Now", "No Thanks",
            "Remind me later"), ServerSyncTest.alert(host));
        assertTrue(ServerSyncTest.tapAlert(host, "Rate Now"));
        assertEquals("market://details?id=com.example.cardgame", shadowOf(host.activity).getNextStartedActivity().getDataString());
        assertEquals(2, host.applet().dealCount2);
        host.controller.pause().stop().destroy();
        host = GameHost.start();
        host.frames(5);
        assertEquals(1, host.applet().promoViews);
        assertEquals(2, host.applet().dealCount2);
    }

    /** After No Thanks the prompt is not shown again: the next win's post-game screen has none. */
    @Test
    public void aRatingPromptAnsweredNoIsNotShownAfterTheNextWin() throws Exception {
        FirebaseRemoteConfig.serverValues.remove("promo_id");
        startRound(true);
        host.solve();
        continueToThePostGameScreen();
        ServerSyncTest.framesUntil(host, () -> !ServerSyncTest.alert(host).isEmpty());
        assertTrue(ServerSyncTest.tapAlert(host, "No Thanks"));
        assertEquals(1, host.applet().dealCount2);
        host.press(17500, 60);
        assertTrue(host.framesUntil(PreGameScreen.class, 30));
        PyramidGame dealt = start();
        host.applet().gameLauncher.seed = 180823;
        host.applet().gameLauncher.handleCommand(305);
        nextDeal(dealt);
        host.solve();
        continueToThePostGameScreen();
        host.frames(100);
        assertTrue(ServerSyncTest.alert(host).isEmpty());
        assertEquals(1, host.applet().promoViews);
    }
}
