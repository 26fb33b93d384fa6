package com.renririo.pyramid.solitaire;

import android.os.SystemClock;

import com.amazon.aps.ads.c_2;
import com.google.common.collect.gi;

// In-game screen hosting the active solitaire board.
public final class GameOverlayScreen extends Screen {
    public TiledImage extraImage, badgeImage, backgroundImage, frameImage, buttonImage, frameImage2;
    public int animStep, cardHeight, busyCount, moveIndex, startTime, dragOriginPos, dragTargetPos, dragStartX,
            moveCounter;
    public boolean isDragging, zoomPending, overlayShown, fadeIn, dragging, hintShown, isSelected, paused,
            touchActive, boardDirty, isUndoAvailable, inputBlocked, adShowing, ignoreInput, isTimerRunning;
    public boolean answerPending = false, hasTrail = false;

    public long adStartMs = 0L;
    public int blockCount = 0;
    public boolean skipAutoplay = false;
    public boolean hintAvailable = false;

    @Override
    public final void onMessage(int reason) {
        markActive();

        if (this.badgeImage == null) {
            this.badgeImage = new TiledImage();
        }
        this.badgeImage.loadImage("g_boost_quantity_badge.png");
        if (this.frameImage == null) {
            this.frameImage = new TiledImage();
        }
        this.frameImage.loadImage("m_frame_popups.png");
        if (this.backgroundImage == null) {
            this.backgroundImage = new TiledImage();
        }
        this.backgroundImage.loadImage("m_innerframe_notitle.png");
        if (this.buttonImage == null) {
            this.buttonImage = new TiledImage();
        }
        this.buttonImage.loadImage("m_action_btn.png");
        this.touchActive = false;
        GameApplet applet = GS60_Android_Main.applet;
        if (applet.animDirection != 0) {
            applet.animDirection = 0;
        }
        // Packs two values into one int, screenHeight in the high 16 bits and screenWidth in the
        // low 16 bits. For example, 1920 and 1080 give (1920 << 16) + 1080 = 125830200. This only
        // decodes cleanly while both values are non-negative and the low one stays below 65536.
        this.dragOriginPos = (applet.screenHeight << 16) + applet.screenWidth;
        // The same packing, but with baseX in the high half and baseY in the low half. That is the
        // opposite axis order from dragOriginPos.
        this.dragTargetPos = (applet.baseX << 16) + applet.baseY;
        SolitaireGameBase game = applet.currentGame;
        // Sets the action-timing baseline to the current seedValue. onKeyPressed subtracts it from
        // seedValue to get each action's elapsed time.
        game.pendingSlides = game.seedValue;
        this.adStartMs = 0L;
        blockCount = 0;
        applet.updateRateTimer();
        GS60_Android_Main.applet.getClass();
        if (reason == 1) {
            GameApplet applet2 = GS60_Android_Main.applet;
            // idleTicks only increases on reason 1 entries. Every 7th such entry (7, 14, 21 and so
            // on) sets skipAutoplay, and nothing here clears it.
            int n = ++applet2.idleTicks;
            this.moveCounter = 0;
            if (n % 7 == 0) {
                skipAutoplay = true;
            }
            // The timer runs only when the screen is wider than it is tall.
            this.isTimerRunning = applet2.screenHeight < applet2.screenWidth;
            resetInputState();
            this.paused = false;
            this.adShowing = false;
            this.hintAvailable = GS60_Android_Main.applet.abTestManager.isEnabled();
            this.overlayShown = false;
            this.answerPending = false;
            applet2 = GS60_Android_Main.applet;
            applet2.appState2.frameCount = 0;
            applet2.appState2.stateId = -1;
            if (applet2.campaignType != 2) {
                applet2.soundPlayer.stop();
                applet2 = GS60_Android_Main.applet;
                applet2.campaignType = 2;
                applet2.soundPlayer.play("/ingame_music");
            }
        }
        applet = GS60_Android_Main.applet;
        if (!applet.currentGame.gameOver) {
            this.zoomPending = false;
            this.isDragging = false;
        }
        applet.dragOffsetY = true;
        if (applet.flipArrowImage == null || !applet.flipArrowImage.ready) {
            if (applet.flipArrowImage == null) {
                applet.flipArrowImage = new TiledImage();
            }
            GS60_Android_Main.applet.flipArrowImage.loadImage("/g2_fliparrow.png");
        }
        applet = GS60_Android_Main.applet;
        if (applet.scoreBoxImage == null || !applet.scoreBoxImage.ready) {
            if (applet.scoreBoxImage == null) {
                applet.scoreBoxImage = new TiledImage();
            }
            GS60_Android_Main.applet.scoreBoxImage.loadImage("/g2_scorebox_player.png");
        }
        GS60_Android_Main.applet.getClass();
        this.refreshLayout();
        applet = GS60_Android_Main.applet;
        applet.currentGame.ready = true;
        // Bit 0 of recycleCount triggers discardSelected, but never in tutorial mode.
        if (!applet.currentGame.tutorialMode && (applet.recycleCount >> 0 & 1) != 0) {
            this.discardSelected();
        }
        GS60_Android_Main.applet.currentGame.getClass();
        int n = 0;
        // Clears exactly 250 sparkle slots, so the sparkles array must hold at least 250 entries.
        while (n < 250) {
            GS60_Android_Main.applet.currentGame.sparkles[n].remaining_time = 0;
            ++n;
        }
        this.startTime = (int) SystemClock.uptimeMillis();
        this.isSelected = false;
        // The undo flag is consumed on this entry. The cascade bonus is applied only for reason 1.
        // Without the flag, the screen starts with isSelected set.
        if (this.isUndoAvailable) {
            this.moveIndex = -1;
            this.isUndoAvailable = false;
            if (reason == 1) {
                SolitaireGameBase solitaireGameBase = GS60_Android_Main.applet.currentGame;
                solitaireGameBase.applyResult(solitaireGameBase.bonusForCascade());
            }
        } else {
            this.isSelected = true;
        }
    }

    @Override
    public final void onSceneEnter() {
        GS60_Android_Main.applet.updateRateTimer();
    }

    @Override
    public final void onKeyPressed(int key) {
        // Handles input, forwarding it to open overlays first, then to the board.
        int slot = 0;
        busyCount = 0;
        // The order of these gates is significant. Active ads, blocks, the pointer state and the
        // secondary overlay take input before the board. Each overlay marks adShowing, so that
        // overlay input never reaches the board.
        if (GS60_Android_Main.applet.adManager3.isShowing()) {
            GS60_Android_Main.applet.adManager3.handleInput(key);
            return;
        }
        if (blockCount != 0) {
            return;
        }
        GameApplet applet = GS60_Android_Main.applet;
        if (applet.appState2.frameCount != 0) {
            applet.appState2.handlePointerEvent(key);
            adShowing = true;
            return;
        }
        if (applet.secondaryOverlay.isActive()) {
            GS60_Android_Main.applet.secondaryOverlay.getClass();
            adShowing = true;
            return;
        }
        if (adShowing) {
            // After an overlay, a key 2 only clears adShowing and is swallowed. Other keys fall
            // through.
            if (key == 2) {
                adShowing = false;
                return;
            }
        }
        GS60_Android_Main.applet.currentGame.getClass();
        applet = GS60_Android_Main.applet;
        if (applet.appState2.frameCount != 0) {
            return;
        }
        if (applet.inputLocked) {
            return;
        }
        if (inputBlocked) {
            return;
        }
        // Board input is accepted only while paused2 is true.
        if (!applet.paused2) {
            return;
        }
        if (answerPending) {
            return;
        }
        if (isDragging) {
            return;
        }
        if (key == 0) {
            // Key 0 during undo, with no queued events and outside tutorial mode, finishes all
            // pending work. Input stops there unless the game then needs a refresh.
            if (applet.currentGame.undoing) {
                if (applet.eventQueue.size() == 0) {
                    applet = GS60_Android_Main.applet;
                    if (!applet.currentGame.tutorialMode) {
                        applet.currentGame.finishAll();
                        if (!GS60_Android_Main.applet.currentGame.needsRefresh) {
                            return;
                        }
                    }
                }
            }
        }
        applet = GS60_Android_Main.applet;
        if (applet.eventQueue.size() != 0) {
            // While events are queued, key 2 is passed to the first event as key 1. All other keys
            // are dropped.
            if (key == 2) {
                PendingEvent ev = (PendingEvent) GS60_Android_Main.applet.eventQueue.firstElement();
                ev.handleKey(1);
            }
            adShowing = true;
            return;
        }
        applet = GS60_Android_Main.applet;
        SolitaireGameBase gameSolitaire = applet.currentGame;
        if (gameSolitaire.gameOver) {
            return;
        }
        if (ignoreInput) {
            return;
        }
        if (applet.active2) {
            return;
        }
        // Key 0 starts a drag only when fadeIn is off and cardHeight exceeds 300.
        if (key == 0 && !this.fadeIn && this.cardHeight > 300) {
            this.dragging = true;
        }
        // Counters are snapshotted before handleTouch and compared afterwards to classify the
        // action. Tutorial-mode touches are neither handled nor reported here.
        if (!gameSolitaire.tutorialMode) {
            var solitaire = gameSolitaire;
            int scoreBefore = solitaire.baseScoreValue();
            int totalBefore = solitaire.totalScore() + scoreBefore;
            solitaire = GS60_Android_Main.applet.currentGame;
            int timeStart = solitaire.pendingSlides;
            int redealCount = solitaire.redealCount;
            int moveTally = solitaire.moveTally;
            int flipCount = solitaire.flipCount;
            int cascadeCount = solitaire.cascadeCount;
            int cardCountBefore = solitaire.cardCount();
            GS60_Android_Main.applet.currentGame.handleTouch(key);
            // Any change in card count, in either direction, is added to moveTally. This makes the
            // change register as a card move below.
            int cardDelta = GS60_Android_Main.applet.currentGame.cardCount() - cardCountBefore;
            if (cardDelta != 0) {
                GS60_Android_Main.applet.currentGame.moveTally += cardDelta;
            }
            solitaire = GS60_Android_Main.applet.currentGame;
            int stockSwaps = solitaire.stockSwaps;
            if (timeStart != 0) {
                // Elapsed seconds since the baseline. For example, seedValue 12500 with a start of
                // 5000 gives 7. The value stays 0 when the baseline is 0.
                slot = (solitaire.seedValue - timeStart) / 1000;
            }
            int scoreAfter = solitaire.baseScoreValue();
            int scoreDelta = solitaire.totalScore() + scoreAfter - totalBefore;
            GameApplet applet2 = GS60_Android_Main.applet;
            solitaire = applet2.currentGame;
            // Report the kind of move just made to analytics.
            if (solitaire.moveTally - moveTally != 0) {
                c_2 ev = gi.e(applet2.analytics, "game_action:completed", "action_type", "move_card");
                ev.h(stockSwaps + 1, "action_num");
                ev.h(slot, "action_time");
                ev.h(scoreDelta, "action_score");
                ev.c();
                GS60_Android_Main.applet.currentGame.stockSwaps++;
            } else if (solitaire.redealCount - redealCount != 0) {
                c_2 ev = gi.e(applet2.analytics, "game_action:completed", "action_type", "flip_card_deck");
                ev.h(stockSwaps + 1, "action_num");
                ev.h(slot, "action_time");
                ev.h(scoreDelta, "action_score");
                ev.c();
                GS60_Android_Main.applet.currentGame.stockSwaps++;
            } else if (solitaire.flipCount - flipCount != 0) {
                c_2 ev = gi.e(applet2.analytics, "game_action:completed", "action_type", "tap_card_useful");
                ev.h(stockSwaps + 1, "action_num");
                ev.h(slot, "action_time");
                ev.h(scoreDelta, "action_score");
                ev.c();
                GS60_Android_Main.applet.currentGame.stockSwaps++;
            } else if (solitaire.cascadeCount - cascadeCount != 0) {
                c_2 ev = gi.e(applet2.analytics, "game_action:completed", "action_type", "tap_card_useless");
                ev.h(stockSwaps + 1, "action_num");
                ev.h(slot, "action_time");
                ev.h(scoreDelta, "action_score");
                ev.c();
                GS60_Android_Main.applet.currentGame.stockSwaps++;
            }
        }
    }

    public final void discardSelected() {
        GameApplet applet = GS60_Android_Main.applet;
        if (applet.forceTutorial) {
            SolitaireGameBase game = applet.currentGame;
            game.ready = true;
            applet.tutorialFlags[game.gameType] = false;
            game.startTutorial();
        } else {
            int flagBits = applet.flagBits;
            byte gameType = applet.currentGame.gameType;
            // Each game type owns one bit of flagBits, so gameType must be in 0..31. The flag is
            // set only once, and later calls for the same type do nothing.
            if ((flagBits >> gameType & 1) == 0) {
                applet.flagBits = flagBits | 1 << gameType;
                this.boardDirty = false;
                this.answerPending = true;
                applet.tutorialFlags[gameType] = false;
            }
        }
    }

    public final void resetDragState() {
        // cardHeight is zeroed only when a fade was in progress.
        if (this.fadeIn) {
            this.fadeIn = false;
            this.cardHeight = 0;
        }
        this.hintShown = false;
        this.dragging = false;
    }

}
