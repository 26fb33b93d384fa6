package com.renririo.pyramid.solitaire;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import host.GameHost;
import host.Solver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The screens around the games in one run of the program: the game-select grid picks a game for
 * the pre-game panel, whose Start deals it; the tutorial offer's Yes opens the game's tutorial
 * (tutorial_v2.json) on its first page; the settings' Rules & Scoring shows a game's rules text.
 * The other ways in: the pre-game panel's Rules, the settings' Tutorial tab (a game picked from its
 * list starts its tutorial at once), the pause menu's Rules, Tutorial and suggested games, and the
 * pre-game panel's How to Play and Rules in landscape.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class VariantMenusTest {
    GameHost host;

    @After
    public void end() {
        GameHost.end();
        FirebaseRemoteConfig.serverValues.remove(GameApplet.PREFERENCE + 34);
    }

    /** A first start: the theme picker's picks, then home. */
    static GameHost startHome() {
        GameHost host = GameHost.start();
        assertTrue(host.framesUntil(CardThemeScreen.class, 60));
        host.frames(3);
        host.tapCommand(100003);
        host.tapCommand(100006);
        host.tapCommand(100009);
        assertTrue(host.framesUntil(HomeScreen.class, 200));
        return host;
    }

    /** A first start to home, its deck's Play and the terms' Agree: Pyramid's pre-game panel. */
    GameApplet openPreGame() {
        host = startHome();
        host.frames(60);
        host.tapCommand(17101);
        assertTrue(host.framesUntil(PreGameScreen.class, 30));
        host.frames(5);
        HomeJobsTest.tapAlertButton(host);
        return host.applet();
    }

    /** A first start to home, the game grid (command 7), the terms' Agree, tile's pre-game panel. */
    GameApplet openPreGameFromGrid(int tile) {
        host = startHome();
        host.frames(60);
        host.applet().gameLauncher.handleCommand(7);
        assertTrue("grid, got " + host.screen(), host.framesUntil(ConfirmDialog.class, 30));
        // The terms alert comes up when home is first left.
        host.frames(5);
        HomeJobsTest.tapAlertButton(host);
        host.press(52000 + tile, 30);
        assertTrue("pre-game, got " + host.screen(), host.framesUntil(PreGameScreen.class, 30));
        return host.applet();
    }

    /** openPreGame, then startAndPause. */
    GameApplet openPauseMenu() {
        GameApplet applet = openPreGame();
        startAndPause();
        return applet;
    }

    /** The pre-game panel's Start, no to the tutorial offer, and the HUD's pause menu. */
    void startAndPause() {
        assertTrue(host.framesUntilOffered(17201, 30));
        host.frames(2);
        host.tapCommand(17201);
        assertTrue(host.framesUntil(GameOverlayScreen.class, 60));
        host.press(1051, 60);
        host.press(51000, 30);
    }

    /** From a pre-game panel: its Home, Settings, then the Tutorial tab. */
    void openTutorialTab() {
        host.press(17200, 30);
        assertTrue(host.framesUntil(HomeScreen.class, 30));
        host.press(17107, 30);
        assertTrue(host.framesUntil(MainMenuScreen.class, 30));
        host.press(1032, 30);
    }

    /** Home, then Settings; the terms alert that comes up when home is first left is agreed to. */
    GameApplet openSettings() {
        openSettingsUnderTheTermsAlert();
        HomeJobsTest.tapAlertButton(host);
        return host.applet();
    }

    /** Home, then Settings, with the terms alert that comes up when home is first left still up. */
    void openSettingsUnderTheTermsAlert() {
        host = startHome();
        host.frames(60);
        host.press(17107, 30);
        assertTrue(host.framesUntil(MainMenuScreen.class, 30));
        host.frames(5);
    }

    @Test
    public void theGridPicksAGameItsTutorialOpensAndItsRulesShow() {
        // The rules of Pyramid from the settings (Rules & Scoring), and the text it shows.
        GameApplet applet = openSettings();
        host.press(18007, 30);
        host.frames(5);
        assertSame(applet.mainMenu, host.screen());
        assertEquals(6, applet.mainMenu.menuState);
        assertEquals(3, applet.mainMenu.rulesPage);
        assertTrue(applet.inputBuffer.getString(25).startsWith("Remove every card of the pyramid."));
        // The grid (command 7), its Chinese tile, the pre-game panel's Start.
        applet.gameLauncher.handleCommand(7);
        assertTrue("grid, got " + host.screen(), host.framesUntil(ConfirmDialog.class, 30));
        // The grid's level panel opens the profile popup over the grid, and Back closes it.
        host.press(17128, 30);
        host.frames(10);
        assertEquals(16, applet.appState2.frameCount);
        host.key("back");
        host.frames(20);
        assertEquals(0, applet.appState2.frameCount);
        // The grid scrolls, before any game was played: up to its last tile (Poker), back down.
        host.drag(360, 1000, 360, 400);
        assertTrue(host.framesUntilOffered(52015, 30));
        host.drag(360, 400, 360, 1100);
        host.press(52005, 30);
        assertTrue("pre-game, got " + host.screen(), host.framesUntil(PreGameScreen.class, 30));
        // The panel's onResume runs on entry: Chinese (type 5) is marked seen, its pop-in played.
        host.frames(2);
        assertEquals(1, applet.colorCount >> 5 & 1);
        // The panel's first frame lays it out before its Tutorial and Rules buttons are sized.
        assertTrue(host.framesUntilOffered(17201, 30));
        host.frames(2);
        host.tapCommand(17201);
        assertTrue(host.framesUntil(GameOverlayScreen.class, 60));
        SolitaireGameBase game = applet.currentGame;
        assertEquals(6, game.gameType);
        assertEquals(SolitaireGame.class, game.getClass());
        // Yes to the tutorial offer: the game's three pages, the first one shown.
        host.press(1050, 60);
        host.frames(5);
        assertTrue(game.tutorialMode);
        HintPanel tutorial = applet.tutorialController;
        assertEquals(3, tutorial.pageCount);
        assertEquals(0, tutorial.currentPageIdx);
        assertEquals("Chinese", tutorial.root.findChild("popups").getChildAt((int) tutorial.variantNode.findChild("page_list").getChildAt(0).longValue)
                .findChild("elements").getChildAt(0).findChild("text").stringValue);
        assertTrue(host.offers(140101));
        // Next pages forward over the tutorial's popup.
        host.tapCommand(140101);
        host.frames(5);
        assertEquals(1, tutorial.currentPageIdx);
        // The last page's close ends the tutorial: the round dealt at Start comes back to play.
        host.tapCommand(140101);
        host.frames(5);
        host.tapCommand(140101);
        host.frames(5);
        assertFalse(applet.currentGame.tutorialMode);
        assertEquals(6, applet.currentGame.gameType);
        // as dealt: 28 of Chinese's 104 cards out of the stock
        assertEquals(76, applet.currentGame.pileSize(applet.currentGame.skipPile));
        // The round loaded back is not judged again when the game screen is next entered.
        assertFalse(applet.stats.isUndoAvailable);
        assertTrue(host.framesUntilOffered(51000, 30));
        assertFalse(host.offers(140101));
    }

    @Test
    public void aWinnableDealWithNoneQueuedDealsARandomGameAndSaysSo() {
        GameApplet applet = openPreGameFromGrid(5);
        // A first game of Chinese (a fixed first deal), left by the pause menu's New Game.
        startAndPause();
        assertTrue(host.framesUntilOffered(50003, 30));
        host.idle(400);
        host.frames(2);
        host.tapCommand(50003);
        assertTrue(host.framesUntil(PreGameScreen.class, 30));
        // Winnable Deal on, then Start: the queue has no seed for Chinese.
        assertTrue(host.framesUntilOffered(17203, 30));
        host.frames(2);
        host.tapCommand(17203);
        host.frames(2);
        assertTrue(applet.animationsOff);
        host.tapCommand(17201);
        for (int i = 0; i < 30 && !applet.cardOptions.pendingDismiss; i++) {
            host.frames(1);
        }
        assertTrue(applet.cardOptions.pendingDismiss);
        assertTrue(host.framesUntil(GameOverlayScreen.class, 60));
        assertEquals(6, applet.currentGame.gameType);
        // The notice that winnable deals are unavailable is put up once the game screen runs.
        for (int i = 0; i < 60 && applet.cardOptions.pendingDismiss; i++) {
            host.frames(1);
        }
        assertFalse(applet.cardOptions.pendingDismiss);
        assertTrue(applet.animationQueue2.activeGroup != null || applet.animationQueue2.headGroup != null);
    }

    @Test
    public void thePlayStylePickedOnThePanelIsTheRoundsAndItsRecordKeepsTheRoundAfterARestart() {
        // Klondike's panel: its third style (Draw 1, 1 Pass), then Start.
        GameApplet applet = openPreGameFromGrid(0);
        assertTrue(host.framesUntilOffered(17206, 60));
        host.frames(2);
        host.tapCommand(17206);
        host.tapCommand(17201);
        assertTrue(host.framesUntil(GameOverlayScreen.class, 60));
        SolitaireGame game = (SolitaireGame) applet.currentGame;
        assertEquals(1, game.draw);
        assertEquals(1, game.passes);
        assertSame(applet.piles[2], applet.currentDayStats);
        host.frames(30);
        // After a restart, home's New Game over that saved round: the round left unfinished counts
        // as played in its style's record, not in the first style's.
        host.pause();
        host.controller.stop().destroy();
        host = GameHost.start();
        assertTrue(host.framesUntil(HomeScreen.class, 100));
        while (host.applet().currentLevel != 0) {
            host.press(17110, 30);
            host.frames(20);
        }
        host.press(17101, 60);
        assertTrue(host.framesUntil(PreGameScreen.class, 30));
        assertTrue(host.framesUntilOffered(17201, 60));
        host.frames(2);
        host.tapCommand(17201);
        assertEquals(1, host.applet().piles[2].scoreD);
        assertEquals(0, host.applet().piles[0].scoreD);
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp-port-mdpi")
    public void onATabletWithAFiveInchShortSideTheAlertsAndTheGridTakeTheTabletLayout() {
        openSettingsUnderTheTermsAlert();
        // The terms alert's frame and buttons take the tablet's unit, as its text: 45/1000 of the short side.
        GameApplet applet = host.applet();
        assertEquals(Math.min(applet.screenWidth, applet.screenHeight) * 45 / 1000, applet.animationQueue2.activeGroup.paddedSize);
        HomeJobsTest.tapAlertButton(host);
        applet.gameLauncher.handleCommand(7);
        assertTrue("grid, got " + host.screen(), host.framesUntil(ConfirmDialog.class, 30));
        host.frames(5);
        // 5 by 8 inches: the fixed 4x4 grid, not the scrolling list, so every tile is offered.
        for (int tile = 0; tile < 16; tile++) {
            assertTrue("tile " + tile, host.offers(52000 + tile));
        }
    }

    @Test
    public void thePreGameRulesAndTheSettingsTutorialTabStartTheirGames() {
        // The pre-game panel (Pyramid) shows its Tutorial and Rules buttons; Rules shows the
        // game's rules page, and Back returns to the panel.
        GameApplet applet = openPreGame();
        assertTrue(host.framesUntilOffered(17233, 30));
        assertTrue(host.offers(18006));
        host.tapCommand(17233);
        assertTrue(host.framesUntil(MainMenuScreen.class, 30));
        assertEquals(6, applet.mainMenu.menuState);
        assertEquals(3, applet.mainMenu.rulesPage);
        host.press(18000, 30);
        assertTrue(host.framesUntil(PreGameScreen.class, 30));
        // Home, Settings, the Tutorial tab: Chinese picked from the list, Start.
        openTutorialTab();
        assertTrue(host.framesUntilOffered(5006, 30));
        assertEquals(1, applet.mainMenu.menuState);
        assertEquals("Chinese", applet.mainMenu.menuTexts[5]);
        host.tapCommand(5006);
        assertEquals(5, applet.mainMenu.selectedGame);
        host.tapCommand(1035);
        assertTrue(host.framesUntil(GameOverlayScreen.class, 60));
        SolitaireGameBase game = applet.currentGame;
        assertEquals(6, game.gameType);
        // The tutorial runs at once, on its first page (no offer first).
        for (int i = 0; i < 60 && !game.tutorialMode; i++) {
            host.frames(1);
        }
        assertTrue(game.tutorialMode);
        assertEquals(0, applet.tutorialController.currentPageIdx);
        assertTrue(host.framesUntilOffered(140101, 30));
        assertFalse(host.offers(1050));
    }

    @Test
    public void theSettingsTutorialTabStartsOverARoundInProgressAndTheRoundComesBack() {
        // A Pyramid round with one play; the pause menu's Settings, the Tutorial tab: Pyramid, Start.
        host = HomeJobsTest.startHome(0);
        HomeJobsTest.startRound(host);
        GameApplet applet = host.applet();
        host.frames(80);
        host.play(Solver.anyTouch(applet));
        host.frames(30);
        byte[] before = new GameSnapshot(applet.currentGame.tableau).data;
        host.press(51000, 30);
        assertTrue(host.framesUntilOffered(50005, 30));
        host.idle(400);
        host.frames(2);
        host.tapCommand(50005);
        assertTrue(host.framesUntil(MainMenuScreen.class, 30));
        host.press(1032, 30);
        assertTrue(host.framesUntilOffered(5004, 30));
        host.tapCommand(5004);
        host.tapCommand(1035);
        assertTrue(host.framesUntil(GameOverlayScreen.class, 60));
        for (int i = 0; i < 60 && !applet.currentGame.tutorialMode; i++) {
            host.frames(1);
        }
        assertTrue(applet.currentGame.tutorialMode);
        // Its close brings the round in progress back as it was.
        for (int i = 0; i < 10 && applet.currentGame.tutorialMode; i++) {
            assertTrue(host.framesUntilOffered(140101, 60));
            host.tapCommand(140101);
            host.frames(20);
        }
        assertFalse(applet.currentGame.tutorialMode);
        host.frames(30);
        assertArrayEquals(before, new GameSnapshot(applet.currentGame.tableau).data);
    }

    @Test
    public void aTutorialFromTheSettingsTabWithNoRoundSavedReturnsToSettingsAndLeavesNoRound() {
        // Settings, the Tutorial tab: Spider, which has no round saved, Start, Next to the end.
        GameApplet applet = openSettings();
        host.press(1032, 30);
        assertTrue(host.framesUntilOffered(5002, 30));
        host.tapCommand(5002);
        host.tapCommand(1035);
        for (int i = 0; i < 60 && (applet.currentGame == null || !applet.currentGame.tutorialMode); i++) {
            host.frames(1);
        }
        for (int i = 0; i < 10 && applet.currentGame.tutorialMode; i++) {
            host.press(140101, 60);
            host.frames(20);
        }
        assertTrue("settings, got " + host.screen(), host.framesUntil(MainMenuScreen.class, 30));
        assertEquals(null, applet.pendingScreen);
        // Its board is over, so saving leaves no Spider round to resume.
        applet.saveGame();
        assertFalse(applet.hasSavedGame[1]);
    }

    @Test
    public void theGridOpenedByCommand7GoesBackOnBack() {
        GameApplet applet = openSettings();
        applet.gameLauncher.handleCommand(7);
        assertTrue("grid, got " + host.screen(), host.framesUntil(ConfirmDialog.class, 30));
        host.frames(30);
        host.key("back");
        assertTrue("settings, got " + host.screen(), host.framesUntil(MainMenuScreen.class, 30));
    }

    @Test
    public void aTutorialFromTheSettingsListPlaysItsOwnGamesStyleNotTheLastPanelsOne() {
        // Home's deck turned to Klondike, its panel's fourth style. Then home, Settings, the
        // Tutorial tab: TriPeaks, which has two styles.
        host = startHome();
        GameApplet applet = host.applet();
        while (applet.currentLevel != 0) {
            host.press(17110, 30);
            host.frames(20);
        }
        host.press(17101, 30);
        assertTrue(host.framesUntil(PreGameScreen.class, 30));
        host.frames(5);
        HomeJobsTest.tapAlertButton(host);
        assertTrue(host.framesUntilOffered(17207, 60));
        host.frames(2);
        host.tapCommand(17207);
        openTutorialTab();
        assertTrue(host.framesUntilOffered(5005, 30));
        host.tapCommand(5005);
        host.tapCommand(1035);
        assertTrue(host.framesUntil(GameOverlayScreen.class, 60));
        assertEquals(5, applet.currentGame.gameType);
        for (int i = 0; i < 60 && !applet.currentGame.tutorialMode; i++) {
            host.frames(1);
        }
        assertTrue(applet.currentGame.tutorialMode);
        assertEquals(applet.handCounters[4], applet.tutorial.variant);
    }

    @Test
    public void eachTutorialDealsTheCardsItsFirstPageNamesNoCardMoreOftenThanItsDecksHold() {
        // The Tutorial tab's Start sends 400 + the game type. A page's cards (tutorial_v2.json,
        // HintPanel's deal): rank then suit, two letters a card, the suit lower-case face down.
        host = startHome();
        GameApplet applet = host.applet();
        host.frames(60);
        StringBuilder faults = new StringBuilder();
        for (int type = 1; type <= 16; type++) {
            applet.gameLauncher.handleCommand(400 + type);
            for (int i = 0; i < 90 && (applet.currentGame == null || !applet.currentGame.tutorialMode); i++) {
                host.frames(1);
            }
            HintPanel tutorial = applet.tutorialController;
            String cards = tutorial.root.findChild("pages").getChildAt((int) tutorial.variantNode.findChild("page_list").getChildAt(0).longValue)
                    .findChild("startup").getChildAt(0).findChild("cards").stringValue;
            GameBoard board = applet.currentGame.tableau;
            int pile = 0;
            int index = 0;
            for (int i = 0; i < cards.length(); i += 2) {
                if (cards.charAt(i) == ';') {
                    pile++;
                    index = 0;
                    i--;
                    continue;
                }
                if (((Card) board.columns[pile].cards.elementAt(index++)).rank != "A23456789TJQK".indexOf(cards.charAt(i)) + 1) {
                    faults.append(" game ").append(type).append(" pile ").append(pile).append(' ').append(cards, i, i + 2);
                }
            }
            java.util.Map<Integer, Integer> counts = new java.util.HashMap<>();
            for (int p = 0; p < board.columnCount; p++) {
                for (Object card : board.columns[p].cards) {
                    if (counts.merge(((Card) card).rank * 10 + ((Card) card).suit, 1, Integer::sum) > board.deckCount) {
                        faults.append(" game ").append(type).append(" twice on pile ").append(p);
                    }
                }
            }
            for (int k = 0; k < 5 && applet.currentGame.tutorialMode; k++) {
                host.press(140101, 30);
                host.frames(5);
            }
        }
        assertEquals("", faults.toString());
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    public void inLandscapeThePreGamePanelOffersTutorialAndRules() {
        GameApplet applet = openPreGame();
        // Tutorial and Rules stand in the bottom corners, on the screen.
        assertTrue(host.framesUntilOffered(18006, 30));
        assertTrue(host.offers(17233));
        PreGameScreen panel = applet.cardOptions;
        assertTrue(panel.centerY + panel.rulesButtonHeight / 2 <= applet.screenWidth);
        // The player card's close button stands at its panel's right corner.
        host.tapCommand(17128);
        host.frames(10);
        DialogManager card = applet.appState2;
        int close = applet.cardGapX - 1;
        while (applet.cardDepths[close] != 17129) {
            close--;
        }
        assertTrue(applet.cachedX[close] > card.originX + card.panelWidth * 3 / 4);
        host.tapCommand(17129);
        host.press(18006, 30);
        assertTrue(host.framesUntil(GameOverlayScreen.class, 60));
        for (int i = 0; i < 60 && !applet.currentGame.tutorialMode; i++) {
            host.frames(1);
        }
        assertTrue(applet.currentGame.tutorialMode);
        assertEquals(4, applet.currentGame.gameType);
        assertEquals(0, applet.tutorialController.currentPageIdx);
    }

    @Test
    public void thePauseMenuSuggestsThreeOtherGamesAndStartsOne() {
        // The pause menu's layout with suggestions (preference 34 is 2, a remote config value).
        FirebaseRemoteConfig.serverValues.put(GameApplet.PREFERENCE + 34, "2");
        GameApplet applet = openPauseMenu();
        assertTrue(host.framesUntilOffered(50000, 30));
        host.idle(400);
        host.frames(2);
        // Three different games, none of them Pyramid (level 3), each with its tile.
        int[] games = applet.pauseMenu.randomSlots;
        assertTrue(games[0] != games[1] && games[1] != games[2] && games[0] != games[2]);
        for (int game : games) {
            assertTrue(game >= 0 && game < 16 && game != 3);
            assertTrue(host.offers(50021 + game));
        }
        // A tile opens that game's pre-game panel; its Back returns to the paused Pyramid round.
        int pick = games[0];
        host.tapCommand(50021 + pick);
        assertTrue(host.framesUntil(PreGameScreen.class, 30));
        assertEquals(pick, applet.cardOptions.gameType);
        host.press(17200, 30);
        assertTrue(host.framesUntil(GameOverlayScreen.class, 30));
        assertEquals(4, applet.currentGame.gameType);
        // The pause menu is still up: its first tile, Start: a round of the suggested game.
        assertTrue(applet.stats.adShowing);
        assertTrue(host.framesUntilOffered(50000, 30));
        host.idle(400);
        host.frames(2);
        pick = applet.pauseMenu.randomSlots[0];
        host.tapCommand(50021 + pick);
        assertTrue(host.framesUntil(PreGameScreen.class, 30));
        assertTrue(host.framesUntilOffered(17201, 30));
        host.frames(2);
        host.tapCommand(17201);
        assertTrue(host.framesUntil(GameOverlayScreen.class, 60));
        assertEquals(pick + 1, applet.currentGame.gameType);
        // No to its tutorial offer. With Pyramid the game of most stickers (the sync's counts),
        // its pause menu suggests the Pyramid round just left, saved: the prompt's Resume brings
        // it back through the pause menu's resume ad.
        host.press(1051, 30);
        applet.settings.foundValueCounts[4] = 1;
        host.press(51000, 30);
        assertTrue(host.framesUntilOffered(50024, 30));
        host.idle(400);
        host.frames(2);
        host.tapCommand(50024);
        assertTrue(host.framesUntilOffered(1094, 30));
        host.tapCommand(1094);
        host.frames(30);
        assertEquals(4, applet.currentGame.gameType);
        assertEquals("resume_pause", applet.adManager.currentPlacement);
    }

    @Test
    public void thePauseMenuShowsTheGamesRulesAndStartsItsTutorial() {
        // No to the tutorial offer, then the pause menu's Rules: Pyramid's page; Back to the game.
        GameApplet applet = openPauseMenu();
        // The menu takes taps once it has opened (300 ms).
        assertTrue(host.framesUntilOffered(50011, 30));
        host.idle(400);
        host.frames(2);
        host.tapCommand(50011);
        assertTrue(host.framesUntil(MainMenuScreen.class, 30));
        assertEquals(6, applet.mainMenu.menuState);
        assertEquals(3, applet.mainMenu.rulesPage);
        host.press(18000, 30);
        assertTrue(host.framesUntil(GameOverlayScreen.class, 30));
        // The pause menu's Tutorial: the game's tutorial on its first page.
        host.press(51000, 30);
        assertTrue(host.framesUntilOffered(50010, 30));
        host.idle(400);
        host.frames(2);
        host.tapCommand(50010);
        assertTrue(host.framesUntilOffered(140101, 30));
        assertTrue(applet.currentGame.tutorialMode);
        assertEquals(0, applet.tutorialController.currentPageIdx);
        // Its first page lays its cards out: the pyramid's top four rows, the stock and the waste.
        GameBoard board = applet.currentGame.tableau;
        assertEquals(1, board.columns[9].getCardCount());
        assertEquals(0, board.columns[10].getCardCount());
        assertEquals(2, board.columns[PyramidGame.STOCK].getCardCount());
        // Chinese's tutorial by its command, with no Chinese round saved: its close leaves the
        // tutorial's own deal to play.
        applet.gameLauncher.handleCommand(406);
        for (int i = 0; i < 60 && !applet.currentGame.tutorialMode; i++) {
            host.frames(1);
        }
        assertEquals(2, applet.currentGame.tableau.columns[9].getCardCount());
        for (int i = 0; i < 3; i++) {
            host.press(140101, 30);
            host.frames(5);
        }
        assertFalse(applet.currentGame.tutorialMode);
        assertEquals(6, applet.currentGame.gameType);
    }

    @Test
    public void aTutorialPageLeavesTheBoardAndItsNextButtonUndimmed() {
        // A tutorial page is an animationQueue2 group made with style flag 16: its screen stays
        // live (the taps go to it), so its Next button (140101), page dots and hand are not dimmed
        // as under an alert. The button's white ring is sought in its hit area.
        host = startHome();
        GameApplet applet = host.applet();
        host.frames(60);
        host.press(17107, 30);
        host.frames(5);
        HomeJobsTest.tapAlertButton(host);
        applet.gameLauncher.handleCommand(411);
        for (int i = 0; i < 90 && (applet.currentGame == null || !applet.currentGame.tutorialMode); i++) {
            host.frames(1);
        }
        host.frames(30);
        assertTrue(applet.animationQueue2.activeGroup != null && (applet.animationQueue2.activeGroup.styleFlags & 16) != 0);
        int i = host.hitArea(140101);
        int whitest = 0;
        for (int y = Math.max(0, applet.cachedY[i]); y < Math.min(host.gl.height, applet.cachedY[i] + applet.cardSuits[i]); y++) {
            for (int x = Math.max(0, applet.cachedX[i]); x < Math.min(host.gl.width, applet.cachedX[i] + applet.cardIndexes[i]); x++) {
                int c = host.gl.getPixel(x, y);
                whitest = Math.max(whitest, Math.min(c >> 16 & 255, Math.min(c >> 8 & 255, c & 255)));
            }
        }
        assertTrue("the Next button is dimmed: its whitest pixel is " + whitest, whitest > 200);
    }
}
