package com.renririo.pyramid.solitaire;

import android.os.SystemClock;

/**
 * In-game overlay screen. Its onTouchUp turns button and key codes into tutorial, pause-menu,
 * dialog and gameplay actions through the shared GS60_Android_Main.applet state.
 */
public final class GameOverlayScreen extends GameActivityMonitor {
    public UiElement headerElement;
    public int animationStep;
    public int cardHeight;
    public int moveCount;
    public int dragStartX;
    public boolean isDragging;
    public int accumulatedTicks;
    public boolean hintShown;
    public int frameCounter;
    public boolean fadeIn;
    public UiElement footerElement;
    public boolean flashing;
    public int selectedColumn;
    public boolean dragging;
    public boolean autoPlayed;
    public int layoutMode;
    public int layoutOffset;
    public boolean layoutReady;
    public int displayedScore;
    public int stateTimer;
    public boolean needsRedraw;
    public boolean inputEnabled;
    public boolean wasPaused;
    public UiElement deckElement;
    public UiElement wasteElement;
    public UiElement menuButton;
    public boolean adShowing;
    public UiElement undoButton;
    public boolean resultShown;
    public UiElement hintButton;
    public boolean bonusShown;
    public boolean ignoreInput;
    public UiElement storeButton;
    public int pauseStart;
    public UiElement helpButton;
    public int helpOpenTimeMs;
    public UiElement pauseButton;
    public UiElement scorePanel;
    public UiElement timePanel;
    public UiElement movesPanel;
    public UiElement bonusPanel;
    public final int[] slotValues = new int[5];
    public boolean answerPending = false;
    public boolean isInputEnabled = true;
    public String pendingMessage = null;
    public long lastUpdateTime = 0L;
    public int blockCount = 0;
    public boolean layoutPending = false;
    public boolean hintAvailable = false;

    /**
     * Handles one released key or button code. Nothing happens while applet.active2 is set or
     * blockCount is non-zero. In tutorial mode only the four page codes are acted on. Otherwise
     * the code goes to whichever layer is on top: adManager3 first, then resultDialog, then
     * gameplay or the pause menu, and appState2 last.
     */
    @Override
    public final void onTouchUp(int keyCode) {
        if (GS60_Android_Main.applet.active2) return;
        if (this.blockCount != 0) return;

        if (GS60_Android_Main.applet.currentGame.tutorialMode) {
            // Tutorial input mode — delegate to TutorialController
            TutorialController tc = GS60_Android_Main.applet.tutorialController;
            switch (keyCode) {
                case 140100: // Prev page
                    if (tc.currentPageIndex > 0) {
                        tc.enterPage(tc.currentPageIndex - 1);
                    }
                    break;

                case 140101: // Next page or finish
                    // The last page is pageCount - 1, so "next" there finishes the tutorial
                    // instead of paging on.
                    if (tc.currentPageIndex == tc.pageCount - 1) {
                        tc.inputLocked = false;
                        tc.releaseSprites();
                        tc.lastPage = null;
                        // Remove tutorial overlay
                        GS60_Android_Main.applet.animationQueue2.removeEntry(tc.popupId, 16);
                        // Read before finishTutorial runs, so the choice to call loadGame rests on
                        // the flag as it stood when the last page was confirmed.
                        boolean hadPending = GS60_Android_Main.applet.skipGameLoad;
                        GS60_Android_Main.applet.currentGame.finishTutorial();
                        GS60_Android_Main.applet.currentGame.tutorialMode = true;
                        if (!hadPending) {
                            GS60_Android_Main.applet.loadGame(tc.pendingCount);
                        }
                        GS60_Android_Main.applet.updateRateTimer();
                        // Clear any pending modal messages
                        while (GS60_Android_Main.applet.eventQueue.size() != 0) {
                            if (GS60_Android_Main.applet.eventQueue.size() != 0) {
                                GS60_Android_Main.applet.messageDismissed = true;
                                ((MessageBox) GS60_Android_Main.applet.eventQueue.firstElement()).getClass();
                                GS60_Android_Main.applet.eventQueue.removeElementAt(0);
                            }
                        }
                        tc.initialized = false;
                    } else {
                        tc.enterPage(tc.currentPageIndex + 1);
                    }
                    break;

                case 140102: // First page
                    if (tc.currentPageIndex > 0) {
                        tc.enterPage(0);
                    }
                    break;

                case 140103: // Last page
                    if (tc.currentPageIndex < tc.pageCount - 1) {
                        tc.enterPage(tc.pageCount - 1);
                    }
                    break;

                // Any other code does nothing in tutorial mode.
                default:
                    tc.getClass();
                    break;
            }
        } else {
            // Normal gameplay input
            if (keyCode == 2 && !this.adShowing
                && !GS60_Android_Main.applet.adManager3.isShowing()
                && !GS60_Android_Main.applet.resultDialog.isOpen()) {
                // The back key (2) stands for dialogCode only when neither the pause menu,
                // adManager3 nor the result dialog is up. In those layers 2 keeps its own meaning.
                keyCode = GS60_Android_Main.applet.dialogCode;
            }

            if (!this.ignoreInput && !GS60_Android_Main.applet.active2) {
                // One-shot latch: the first event that gets here clears inputEnabled, and every
                // later call returns until it is set true again.
                if (!this.inputEnabled) return;
                this.inputEnabled = false;

                // 51004, 140000 and 140001 never take the gameplay branch. With no ad or result
                // dialog open they fall through to appState2.handleCommand at the end.
                boolean isTouchAction = !(keyCode == 51004 || keyCode == 140000 || keyCode == 140001);
                boolean hasCommand = GS60_Android_Main.applet.appState2.frameCount != 0;

                // The order sets priority: an ad on screen takes the key before the result dialog,
                // and both come before gameplay.
                if (GS60_Android_Main.applet.adManager3.isShowing()) {
                    if (GS60_Android_Main.applet.adManager3.isShowing()) {
                        GS60_Android_Main.applet.adManager3.handleKey(keyCode);
                    }
                } else if (GS60_Android_Main.applet.resultDialog.isOpen()) {
                    if (keyCode == 140004) {
                        // Stores a timestamp backdated by 13500 ms, so anything measuring elapsed
                        // time from cardHeight sees 13.5 s already passed. With uptime 100000 it
                        // holds 86500. The game-over path below backdates by 11500 instead.
                        this.cardHeight = (int)SystemClock.uptimeMillis() - 13500;
                    } else if (keyCode == 140003 && GS60_Android_Main.applet.levelGain > 0) {
                        // Level-up interstitial
                        AdPoint adPoint = GS60_Android_Main.gs60_android_main.firebaseRemoteConfigGetAdPoint("level_up");
                        // A configured ad point picks showAdWithPoint, otherwise showAd is used.
                        // Either way, fadeOut being set or getCardValue(7) equal to 1 suppresses
                        // the ad and runs the other branch instead.
                        if (adPoint != null) {
                            if (!GS60_Android_Main.applet.fadeOut && GS60_Android_Main.applet.getCardValue(7) != 1) {
                                GS60_Android_Main.applet.adManager.showAdWithPoint("level_up",
                                    new com.google.android.exoplayer2.source.chunk.b(7),
                                    new com.google.android.exoplayer2.source.chunk.b(8),
                                    adPoint);
                            } else {
                                new com.google.android.exoplayer2.source.chunk.b(9).get_2();
                            }
                        } else {
                            if (!GS60_Android_Main.applet.fadeOut && GS60_Android_Main.applet.getCardValue(7) != 1) {
                                GS60_Android_Main.applet.adManager.showAd("level_up",
                                    new com.google.android.exoplayer2.source.chunk.b(10),
                                    new com.google.android.exoplayer2.source.chunk.b(11));
                            } else {
                                new com.google.android.exoplayer2.source.chunk.b(12).get_2();
                            }
                        }
                    } else if (keyCode == 140003) {
                        GS60_Android_Main.applet.stats.getClass();
                        showStartAnimation();
                    } else if (keyCode == 140002) {
                        GS60_Android_Main.applet.postGameScreen.getClass();
                        PostGameScreen.openRewardedAd();
                    } else if (keyCode == 140005) {
                        GS60_Android_Main.applet.appState2.openDialog(5);
                    } else {
                        // Any other code on the result dialog reaches appState2 only while its
                        // frameCount is non-zero.
                        GameCommandHandler cmdHandler = GS60_Android_Main.applet.appState2;
                        if (cmdHandler.frameCount != 0) {
                            cmdHandler.handleCommand(keyCode);
                        }
                    }
                } else if (isTouchAction && !hasCommand) {
                    int prevTurn = this.moveCount;
                    // moveCount is read as an uptime timestamp here. recentTouch is true only
                    // while dragging and within 600 ms of it. Both sides are truncated to int the
                    // same way, so the subtraction stays right when the cast wraps.
                    boolean recentTouch = this.isDragging && ((int)SystemClock.uptimeMillis() - prevTurn <= 600);

                    if (!GS60_Android_Main.applet.currentGame.tutorialMode && keyCode == 51000
                        && GS60_Android_Main.applet.currentGame.undoing) {
                        // Outside tutorial mode, the pause key while an undo is running finishes
                        // the undo instead of opening the menu.
                        GS60_Android_Main.applet.currentGame.finishAll();
                    } else if (GS60_Android_Main.applet.currentGame.forwardFlag && GS60_Android_Main.applet.currentGame.gameOver) {
                        // Once the game is over only the two result codes are acted on, and other
                        // codes are dropped here.
                        if (keyCode == 140004) {
                            this.cardHeight = (int)SystemClock.uptimeMillis() - 11500;
                        } else if (keyCode == 140003) {
                            GS60_Android_Main.applet.stats.getClass();
                            showStartAnimation();
                        }
                    } else if (this.adShowing) {
                        // Pause menu input
                        PauseMenuOverlay overlay = GS60_Android_Main.applet.pauseMenu;
                        overlay.getClass();

                        // Keys are ignored while the menu is still animating in or out.
                        if (!GS60_Android_Main.applet.active2 && !overlay.animating) {
                            if (keyCode == 2) {
                                keyCode = GS60_Android_Main.applet.dialogCode;
                            }

                            // Maps codes 50021..50036 to indexes 0..15, e.g. 50025 gives 4, so
                            // canvasVisible needs at least 16 entries.
                            if (keyCode >= 50021 && keyCode <= 50036) {
                                short turn = (short)(keyCode - 50021);
                                // A visible entry is staged as pendingCommand for confirmation
                                // with 1094. Otherwise the overlay switches straight to it.
                                if (GS60_Android_Main.applet.canvasVisible[turn]) {
                                    GS60_Android_Main.applet.pendingCommand = turn;
                                    GS60_Android_Main.applet.resetPending();
                                } else {
                                    overlay.switchTurn(turn);
                                }
                            } else if (keyCode == 1094) {
                                PauseMenuOverlay.resumeGame();
                                GS60_Android_Main.applet.adManager3.dismiss();
                                // pendingCommand is copied into currentLevel before it is cleared
                                // to -1, and only then is the game saved. Reversing the two would
                                // leave currentLevel at -1.
                                GS60_Android_Main.applet.currentLevel = GS60_Android_Main.applet.pendingCommand;
                                GS60_Android_Main.applet.pendingCommand = -1;
                                GS60_Android_Main.applet.saveGame(false);
                            } else if (keyCode == 1095) {
                                // Switches only if tryStart(5) succeeds.
                                if (GS60_Android_Main.applet.tryStart(5)) {
                                    overlay.switchTurn(GS60_Android_Main.applet.pendingCommand);
                                }
                            } else if (keyCode == 1093) {
                                GS60_Android_Main.applet.tryStart(5);
                            } else if (keyCode == 50004) { // Exit
                                PauseMenuOverlay.resumeGame();
                                GS60_Android_Main.applet.reset(5, 300, 1);
                                AdPoint adPoint = GS60_Android_Main.gs60_android_main.firebaseRemoteConfigGetAdPoint("game_exit");
                                // Without the ad, the exit goes straight to the lobby. With it, no
                                // setScreen happens here.
                                if (adPoint != null) {
                                    if (!GS60_Android_Main.applet.fadeOut
                                        && GS60_Android_Main.applet.getCardValue(7) != 1) {
                                        GS60_Android_Main.applet.adManager.showAdWithPoint("game_exit",
                                            new androidx.compose.ui.text.input.b(19),
                                            new androidx.compose.ui.text.input.b(22),
                                            adPoint);
                                    } else {
                                        GS60_Android_Main.applet.setScreen(GS60_Android_Main.applet.lobbyScreen);
                                    }
                                } else {
                                    if (!GS60_Android_Main.applet.fadeOut
                                        && GS60_Android_Main.applet.getCardValue(7) != 1) {
                                        GS60_Android_Main.applet.adManager.showAd("game_exit",
                                            new androidx.compose.ui.text.input.b(24),
                                            new androidx.compose.ui.text.input.b(25));
                                    } else {
                                        GS60_Android_Main.applet.setScreen(GS60_Android_Main.applet.lobbyScreen);
                                    }
                                }
                            } else {
                                com.google.common.net.a_2 soundTrack = GS60_Android_Main.applet.selectSound;
                                if (keyCode == 50000 || keyCode == 2 || keyCode == 50001) {
                                    // Resume
                                    if (!overlay.reversing) {
                                        GS60_Android_Main.applet.soundPlayer.play(soundTrack, 1);
                                        overlay.startTime = 0;
                                        overlay.reversing = true;
                                    }
                                    AdPoint adPoint = GS60_Android_Main.gs60_android_main.firebaseRemoteConfigGetAdPoint("game_resume");
                                    // Unlike exit, resume has no else branch: when the ad is
                                    // suppressed nothing further happens here.
                                    if (adPoint != null) {
                                        if (!GS60_Android_Main.applet.fadeOut
                                            && GS60_Android_Main.applet.getCardValue(7) != 1) {
                                            GS60_Android_Main.applet.adManager.showAdWithPoint("game_resume",
                                                new androidx.compose.ui.text.input.b(27),
                                                new androidx.compose.ui.text.input.b(28),
                                                adPoint);
                                        }
                                    } else {
                                        if (!GS60_Android_Main.applet.fadeOut
                                            && GS60_Android_Main.applet.getCardValue(7) != 1) {
                                            GS60_Android_Main.applet.adManager.showAd("game_resume",
                                                new com.google.android.exoplayer2.source.chunk.b(0),
                                                new androidx.compose.ui.text.input.b(20));
                                        }
                                    }
                                } else if (keyCode == 50002) {
                                    if (!overlay.reversing) {
                                        GS60_Android_Main.applet.soundPlayer.play(soundTrack, 1);
                                        // The game is marked over before onGameOver(4, true) runs
                                        // and before the switch to the pre-game screen.
                                        GS60_Android_Main.applet.currentGame.forwardFlag = false;
                                        GS60_Android_Main.applet.currentGame.gameOver = true;
                                        GS60_Android_Main.applet.onGameOver(4, true);
                                        GS60_Android_Main.applet.preGameScreen.resetRequested = true;
                                        GS60_Android_Main.applet.preGameRequested = true;
                                        GS60_Android_Main.applet.preGameFromPause = true;
                                        GS60_Android_Main.applet.reset(0, 100, 0);
                                        GS60_Android_Main.applet.setScreen(GS60_Android_Main.applet.preGameScreen);
                                    }
                                } else if (keyCode == 1100) {
                                    overlay.showExtra = false;
                                } else if (keyCode == 1101) {
                                    // showExtra is the panel that 50003 opens once helpCounts
                                    // reaches 5. 1100 just closes it, while 1101 ends the current
                                    // game and sets up the pre-game screen for currentLevel.
                                    overlay.showExtra = false;
                                    GS60_Android_Main.applet.currentGame.forwardFlag = false;
                                    GS60_Android_Main.applet.currentGame.gameOver = true;
                                    if (GS60_Android_Main.applet.currentGame.cardFaces != null) {
                                        byte firstCard = GS60_Android_Main.applet.currentGame.cardFaces[0];
                                    }
                                    PauseMenuOverlay.resumeGame();
                                    GS60_Android_Main.applet.preGameScreen.setup(true, false, GS60_Android_Main.applet.currentLevel);
                                    GS60_Android_Main.applet.stats.resetBoard();
                                    GS60_Android_Main.applet.saveState();
                                    GS60_Android_Main.applet.onGameOver(1, true);
                                } else if (keyCode == 50003) {
                                    GS60_Android_Main.applet.soundPlayer.play(soundTrack, 1);
                                    // helpCounts is indexed by gameType directly, while save slots
                                    // use gameType - 1.
                                    if (GS60_Android_Main.applet.settings.helpCounts[GS60_Android_Main.applet.currentGame.gameType] >= 5) {
                                        GS60_Android_Main.applet.resetPending();
                                        overlay.showExtra = true;
                                    } else {
                                        GS60_Android_Main.applet.adManager3.dismiss();
                                        GS60_Android_Main.applet.reset(4, 300, 0);
                                        GS60_Android_Main.applet.soundPlayer.play(GS60_Android_Main.applet.selectSound, 1);
                                        PreGameScreen preGame = GS60_Android_Main.applet.preGameScreen;
                                        // mode is set before setScreen so the screen opens with it
                                        // already in place.
                                        preGame.mode = 20;
                                        GS60_Android_Main.applet.setScreen(preGame);
                                    }
                                } else if (keyCode == 50005) {
                                    GS60_Android_Main.applet.reset(4, 300, 0);
                                    MainMenuScreen menu = GS60_Android_Main.applet.mainMenu;
                                    // activeScreen is captured before setScreen replaces it, so
                                    // the menu can return to this screen. The store below does the
                                    // same.
                                    menu.previousScreen = GS60_Android_Main.applet.activeScreen;
                                    menu.tab = 0;
                                    GS60_Android_Main.applet.setScreen(menu);
                                } else if (keyCode == 50006) { // Store
                                    GS60_Android_Main.applet.reset(4, 300, 0);
                                    CustomizationScreen store = GS60_Android_Main.applet.storeScreen;
                                    store.backScreen = GS60_Android_Main.applet.activeScreen;
                                    store.needsClear = true;
                                    GS60_Android_Main.applet.setScreen(store);
                                    GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("View_Content_Store", null, null);
                                } else if (keyCode == 50010) { // Tutorial
                                    if (!overlay.reversing) {
                                        GS60_Android_Main.applet.tutorialRequested = true;
                                        GS60_Android_Main.applet.currentGame.startTutorial();
                                        overlay.startTime = 0;
                                        overlay.reversing = true;
                                    }
                                } else if (keyCode == 50011) {
                                    GS60_Android_Main.applet.reset(4, 300, 0);
                                    MainMenuScreen menu = GS60_Android_Main.applet.mainMenu;
                                    menu.previousScreen = GS60_Android_Main.applet.activeScreen;
                                    GS60_Android_Main.applet.setScreen(menu);
                                    // Re-read after setScreen. The tab, selection and jump flag
                                    // are set on the menu after it is shown.
                                    menu = GS60_Android_Main.applet.mainMenu;
                                    menu.selectedGame = GS60_Android_Main.applet.currentGame.gameType - 1;
                                    menu.scrollOffset = 0;
                                    menu.tab = 6;
                                    menu.jumpToLevel = true;
                                } else if (keyCode == 50008) {
                                    GS60_Android_Main.applet.appState2.openDialog(5);
                                } else if (keyCode == 50009) {
                                    GS60_Android_Main.applet.alerts.show(3);
                                } else if (keyCode == 50007) {
                                    GS60_Android_Main.applet.prepareHelp();
                                    PauseMenuOverlay.resumeGame();
                                    GS60_Android_Main.applet.settings.exitReturn = true;
                                    GS60_Android_Main.applet.settings.open();
                                    GS60_Android_Main.applet.reset(4, 300, 0);
                                    GS60_Android_Main.applet.settings.fontSize = GS60_Android_Main.applet.currentGame.gameType;
                                }
                            }

                            // Every key that reaches the pause menu is also passed to appState2,
                            // including ones already handled above.
                            GS60_Android_Main.applet.appState2.handleCommand(keyCode);
                        }
                    } else if (keyCode == 51006) {
                        this.flashing = true;
                        if (!this.fadeIn) {
                            // The first press starts the fade at 200 ticks with dragStartX reset,
                            // and a press while already fading restarts the count at 0. Each press
                            // flips isInputEnabled.
                            this.accumulatedTicks = 200;
                            this.dragStartX = 0;
                        } else {
                            this.accumulatedTicks = 0;
                        }
                        this.fadeIn = true;
                        this.dragging = false;
                        this.autoPlayed = false;
                        this.isInputEnabled = !this.isInputEnabled;
                    } else if (keyCode == 51000 || (keyCode == 2 && !this.isDragging && !this.answerPending
                        && GS60_Android_Main.applet.appState2.frameCount == 0
                        && GS60_Android_Main.applet.eventQueue.size() == 0)) {
                        // Opens the pause menu on 51000. The back key does so only when nothing is
                        // dragged, no tutorial question is pending, appState2 has no frames and no
                        // message is queued.
                        if (GS60_Android_Main.applet.currentGame.tutorialMode) {
                            this.closeTutorial();
                        } else {
                            GS60_Android_Main.applet.getCardValue(34);
                            PauseMenuOverlay overlay = GS60_Android_Main.applet.pauseMenu;
                            // Resets the overlay animation state before adShowing routes keys to
                            // the menu.
                            overlay.reversing = false;
                            overlay.startTime = 0;
                            GS60_Android_Main.applet.currentGame.endDrag();
                            GS60_Android_Main.applet.saveGame2Helper();
                            GS60_Android_Main.applet.soundPlayer.play(GS60_Android_Main.applet.pauseSound, 50);
                            this.adShowing = true;
                            // Remembers the level at the time the menu opens.
                            GS60_Android_Main.applet.pauseMenu.previousTurn = GS60_Android_Main.applet.currentLevel;
                        }
                    } else if (keyCode == 51002) {
                        if (GS60_Android_Main.applet.appPaused) {
                            GS60_Android_Main.applet.showAlert(GS60_Android_Main.applet.appVersion);
                        } else if (this.pauseStart == 0) {
                            GS60_Android_Main.applet.currentGame.endDrag();
                            GS60_Android_Main.applet.reset(4, 300, 0);
                            GS60_Android_Main.applet.storeScreen.backScreen = GS60_Android_Main.applet.activeScreen;
                            GS60_Android_Main.applet.saveGame2Helper();
                            this.pauseStart = (int)SystemClock.uptimeMillis();
                            this.ignoreInput = true;
                        }
                    } else if (keyCode == 51003) {
                        if (this.helpOpenTimeMs == 0) {
                            GS60_Android_Main.applet.alerts.show(4);
                        }
                    } else if (keyCode == 1079 || (this.isDragging && keyCode == 2 && recentTouch)) {
                        if (this.isDragging) {
                            int savedSoundType = GS60_Android_Main.applet.campaignType;
                            GS60_Android_Main.applet.soundPlayer.stop();
                            // campaignType is switched to 2 before the in-game music starts.
                            GS60_Android_Main.applet.campaignType = 2;
                            GS60_Android_Main.applet.soundPlayer.playMusic("/ingame_music");
                        }
                        this.handleDeckClick();
                        this.isDragging = false;
                    } else if (keyCode == 1082 && !recentTouch) {
                        int dailyCount = GS60_Android_Main.applet.currentDayStats.count;
                        GS60_Android_Main.applet.updateStats();
                        this.hintShown = false;
                        // Save slots are indexed from gameType - 1.
                        GS60_Android_Main.applet.deleteGameSave(GS60_Android_Main.applet.currentGame.gameType - 1);
                        GameOverlayScreen screen = GS60_Android_Main.applet.stats;
                        LobbyScreen lobby = GS60_Android_Main.applet.lobbyScreen;
                        screen.getClass();
                        GS60_Android_Main.applet.reset(5, 300, 1);
                        GS60_Android_Main.applet.setScreen(lobby);
                    } else if (keyCode == 1081 && !recentTouch) {
                        int dailyCount = GS60_Android_Main.applet.currentDayStats.count;
                        GS60_Android_Main.applet.updateStats();
                        this.hintShown = false;
                        GS60_Android_Main.applet.deleteGameSave(GS60_Android_Main.applet.currentGame.gameType - 1);
                        GS60_Android_Main.applet.currentGame.forwardFlag = false;
                        GS60_Android_Main.applet.currentGame.gameOver = true;
                        GS60_Android_Main.applet.preGameRequested = true;
                        GS60_Android_Main.applet.reset(0, 100, 0);
                        GS60_Android_Main.applet.setScreen(GS60_Android_Main.applet.preGameScreen);
                    } else if (keyCode == 1050) {
                        // Tutorial yes
                        this.answerPending = false;
                        // Yes to the tutorial offer. hintAvailable is reported to abTestManager at
                        // most once, since it is cleared before logging.
                        GS60_Android_Main.applet.saveState();
                        if (this.hintAvailable) {
                            this.hintAvailable = false;
                            GS60_Android_Main.applet.abTestManager.logEvent();
                        }
                        GS60_Android_Main.applet.currentGame.checkedMove = true;
                        GS60_Android_Main.applet.tutorialDeclined[GS60_Android_Main.applet.currentGame.gameType] = false;
                        GS60_Android_Main.applet.currentGame.startTutorial();
                    } else if (keyCode == 1051 || (this.answerPending && keyCode == 2)) {
                        // Tutorial no
                        if (this.hintAvailable) {
                            this.hintAvailable = false;
                            GS60_Android_Main.applet.abTestManager.logEvent();
                        }
                        GS60_Android_Main.applet.tutorialDeclined[GS60_Android_Main.applet.currentGame.gameType] = true;
                        GS60_Android_Main.applet.currentGame.checkedMove = true;
                        this.answerPending = false;
                        while (GS60_Android_Main.applet.eventQueue.size() != 0) {
                            if (GS60_Android_Main.applet.eventQueue.size() != 0) {
                                GS60_Android_Main.applet.messageDismissed = true;
                                ((MessageBox) GS60_Android_Main.applet.eventQueue.firstElement()).getClass();
                                GS60_Android_Main.applet.eventQueue.removeElementAt(0);
                            }
                        }
                    } else if (keyCode == 1080 && !recentTouch) {
                        this.hintShown = false;
                        this.isDragging = false;
                        GS60_Android_Main.applet.soundPlayer.play(GS60_Android_Main.applet.selectSound, 1);
                        GS60_Android_Main.applet.currentGame.forwardFlag = false;
                        GS60_Android_Main.applet.currentGame.gameOver = true;
                        GS60_Android_Main.applet.onGameOver(4, false);
                        GS60_Android_Main.applet.preGameScreen.resetRequested = true;
                        GS60_Android_Main.applet.preGameRequested = true;
                        GS60_Android_Main.applet.reset(0, 100, 0);
                        GS60_Android_Main.applet.setScreen(GS60_Android_Main.applet.preGameScreen);
                    }

                    if (!GS60_Android_Main.applet.inputFrozen) {
                        if (keyCode >= 1072 && keyCode <= 1074) {
                            boolean val = GS60_Android_Main.applet.tutorialDeclined[(byte)GS60_Android_Main.applet.currentGame.gameType];
                        }
                    }
                } else {
                    // Reached when a command is active in appState2, or for codes 51004, 140000
                    // and 140001.
                    GS60_Android_Main.applet.appState2.handleCommand(keyCode);
                }
            }
        }
    }
}
