package com.renririo.pyramid.solitaire;

import android.os.SystemClock;

import com.google.common.collect.gi;

/**
 * The in-game screen's per-frame driver. It handles play timing, layout refresh, the out-of-moves
 * dialog, the inactivity ad break, game-over scoring, win handling, notices and autosave.
 */
public final class GameOverlayScreen extends Screen {
    public TiledImage actionButtonImage1;
    public TiledImage actionButtonImage2;
    public TiledImage buttonImage;
    public int cardWidth;
    public int cardHeight;
    public int moveCount;
    public int dragStartX;
    public boolean isDragging;
    public int accumulatedTicks;
    public boolean hintShown;
    public int busyCount;
    public boolean gameOver;
    public boolean fadeIn;
    public boolean isAnimating;
    public boolean dragging;
    public int scaleFactor;
    public boolean autoPlayed;
    public int dialogWidth;
    public int dialogHeight;
    public int layoutBottom;
    public boolean winAnimationActive;
    public int boardSlot;
    public boolean isSelected;
    public int startTime;
    public int marginX;
    public int marginY;
    public int anchorX;
    public int anchorY;
    /**
     * poppedFlags and dragTargetPos hold the packed screen and view sizes from the last frame.
     */
    public int poppedFlags;
    public int dragTargetPos;
    public int dragOriginPos;
    public int dragAccum;
    public boolean paused;
    public int moveCounter;
    public TiledImage frameImage;
    public TiledImage backgroundImage;
    public TiledImage extraImage;
    public boolean adShowing;
    public TiledImage frameImage2;
    public TiledImage bgSprite;
    public boolean adHandled;
    public TiledImage bottomSprite;
    public boolean ignoreInput;
    public TiledImage backSprite;
    public int pauseStart;
    public int helpOpenTimeMs;
    public boolean isTimerRunning;
    public TiledImage decor31Image;
    public TiledImage decor33Image;
    public TiledImage cupSprite;
    public TiledImage fillColorImage;
    public TiledImage backgroundImage2;
    public final int[] cardCounts = new int[5];
    public boolean answerPending = false;
    public long adStartMs = 0L;
    /**
     * 0 means no break, 1 means the break label is showing, and 2 means an ad was requested.
     */
    public int blockCount = 0;
    public boolean bonusRound = false;
    public boolean hintAvailable = false;

    @Override
    public final void onFrame() {
        int now = (int) SystemClock.uptimeMillis();

        // 0 means no first-frame time has been recorded yet.
        if (this.moveCounter == 0) {
            this.moveCounter = now;
        }

        boolean fadeOut = GS60_Android_Main.applet.fadeOut;
        int frameCount = GS60_Android_Main.applet.frameCount;
        int cap7 = GS60_Android_Main.applet.getCardValue(7);
        int cap51 = GS60_Android_Main.applet.getCardValue(51);
        // bonusRound is cleared only after more than 10 s since the first frame, and only when all
        // the applet conditions listed here hold.
        if (now - this.moveCounter > 10000 && bonusRound && !fadeOut && frameCount >= 71827456 && cap7 != 1 && cap51 == 1) {
            bonusRound = false;
        }

        if (GS60_Android_Main.applet.currentGame.tutorialMode) {
            GS60_Android_Main.applet.tutorialController.start();
        }

        // pauseStart and helpOpenTimeMs are 0 when idle. Otherwise they hold the request time and
        // fire once, 500 ms later. They are cleared first so the switch happens only once.
        if (this.pauseStart != 0 && (int) SystemClock.uptimeMillis() - this.pauseStart >= 500) {
            this.pauseStart = 0;
            GS60_Android_Main.applet.setScreen(GS60_Android_Main.applet.animator2);
            GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("View_Content_Store", null, null);
        }

        if (this.helpOpenTimeMs != 0 && (int) SystemClock.uptimeMillis() - this.helpOpenTimeMs >= 500) {
            this.helpOpenTimeMs = 0;
            GS60_Android_Main.applet.alerts.show();
        }

        // Cleared every frame and set again only by the out-of-moves dialog.
        GS60_Android_Main.applet.dialogCode = 0;
        GS60_Android_Main.applet.updateLayout();

        if (GS60_Android_Main.applet.animStep != GS60_Android_Main.applet.baseY
                || GS60_Android_Main.applet.prevTop != GS60_Android_Main.applet.lastScore2
                || GS60_Android_Main.applet.prevWidth != GS60_Android_Main.applet.baseX
                || GS60_Android_Main.applet.pendingCount3 != GS60_Android_Main.applet.viewHeight) {
            refreshLayout();
        }

        // isTimerRunning still holds last frame's orientation here. The board is finished off only
        // when orientation flips while it is busy and no events are queued, and never in tutorial
        // mode.
        boolean wasPortrait = isTimerRunning;
        if (wasPortrait != GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth
                && !GS60_Android_Main.applet.currentGame.isIdle() && GS60_Android_Main.applet.eventQueue.size() == 0) {
            SolitaireGameBase game = GS60_Android_Main.applet.currentGame;
            if (!game.tutorialMode) {
                game.finishAll();
            }
        }

        int dirX = GS60_Android_Main.applet.screenHeight;
        int dirY = GS60_Android_Main.applet.screenWidth;
        // Throughout this method screenHeight is used as the horizontal extent and screenWidth as
        // the vertical one. This is true when screenHeight < screenWidth.
        isTimerRunning = dirX < dirY;

        this.cardWidth = dirX;

        // Re-layout the board whenever the screen or the view rectangle changes size
        int currentScreenKey = (dirX << 16) + dirY;
        int currentGameKey = (GS60_Android_Main.applet.baseX << 16) + GS60_Android_Main.applet.baseY;
        if (this.poppedFlags != currentScreenKey || this.dragTargetPos != currentGameKey) {
            this.poppedFlags = currentScreenKey;
            this.dragTargetPos = currentGameKey;
            // A size change only triggers handleTouch(2) while dirty is set; the stored keys are
            // updated either way.
            if (GS60_Android_Main.applet.dirty) {
                GS60_Android_Main.applet.currentGame.handleTouch(2);
            }
        }

        if (GS60_Android_Main.applet.getCardValue(6) > 0) {
            GS60_Android_Main.applet.settings.refresh();
        }

        // Once the unix time in seconds reaches dealCount, bit 31 of scrollX2 is set. Its other
        // bits are kept. This needs a user id, a non-zero dealCount, a network state and a running
        // app.
        if (GS60_Android_Main.applet.userId != 0 && GS60_Android_Main.applet.dealCount != 0
                && NetworkStatus.state() != 0 && !GS60_Android_Main.applet.appPaused
                && GS60_Android_Main.applet.dealCount - (int) (System.currentTimeMillis() / 1000L) <= 0) {
            GS60_Android_Main.applet.scrollX2 |= Integer.MIN_VALUE;
        }

        if (GS60_Android_Main.applet.appStateDirty) {
            GS60_Android_Main.applet.appState.post(2);
        }

        GameApplet.sineTable(((((int) SystemClock.uptimeMillis()) - this.moveCounter) << 5) + 4096);
        // The anchor offsets follow the view origin every frame.
        this.marginX = GS60_Android_Main.applet.baseY + this.anchorX;
        this.marginY = GS60_Android_Main.applet.lastScore2 + this.anchorY;

        // The first frame sees startTime 0 and gets a huge delta, so any delta below 0 or above
        // 250 ms becomes 250. This also covers a long suspend or the int cast of uptimeMillis
        // wrapping between frames.
        int elapsed = now - this.startTime;
        this.startTime = now;
        if (elapsed < 0 || elapsed > 250) {
            elapsed = 250;
        }

        boolean gameIdle = GS60_Android_Main.applet.currentGame.isIdle() || GS60_Android_Main.applet.currentGame.needsRefresh;
        // Play time stands still (delta 0) while anything blocks play: queued events, a busy
        // board, tutorial, a pending answer, bit 0 of recycleCount still clear, ads, overlays, a
        // non-zero appState2, the hint, game over, a pending delayed screen, ignoreInput, or the
        // inactivity break (blockCount != 0).
        if (GS60_Android_Main.applet.eventQueue.size() != 0 || !gameIdle || GS60_Android_Main.applet.currentGame.tutorialMode
                || this.answerPending || (GS60_Android_Main.applet.recycleCount >> 0 & 1) == 0 || GS60_Android_Main.applet.isReady() || GS60_Android_Main.applet.adManager.isBusy() || GS60_Android_Main.applet.adManager3.isActive()
                || GS60_Android_Main.applet.overlayActive || this.adShowing || GS60_Android_Main.applet.appState2.state != 0 || this.hintShown) {
            elapsed = 0;
        } else if (GS60_Android_Main.applet.currentGame.gameOver || this.pauseStart != 0 || this.helpOpenTimeMs != 0 || this.ignoreInput || this.blockCount != 0) {
            elapsed = 0;
        }

        SolitaireGameBase timedGame = GS60_Android_Main.applet.currentGame;
        // totalTime, seedValue and busyCount all advance by the same gated delta. seedValue is
        // also the clock for the inactivity ad below, so idle time is measured only in unblocked
        // play time.
        timedGame.totalTime += elapsed;
        timedGame.seedValue += elapsed;
        this.busyCount += elapsed;

        if (this.fadeIn) {
            if (this.autoPlayed) {
                resetDragState();
            } else {
                this.dragging = false;
            }
        }

        if (!this.fadeIn && this.dragging && !GS60_Android_Main.applet.dirty) {
            this.fadeIn = true;
            this.dragStartX = 0;
            this.dragging = false;
            this.autoPlayed = false;
        }

        int dragPct = computeBlendFactor();
        GS60_Android_Main.applet.fitBoardToView(0);
        if (this.isAnimating != GS60_Android_Main.applet.currentGame.tutorialMode) {
            GS60_Android_Main.applet.updateRateTimer();
        }
        this.isAnimating = GS60_Android_Main.applet.currentGame.tutorialMode;

        if (!GS60_Android_Main.applet.fadeOut && GS60_Android_Main.applet.adManager.hasBanner()) {
            GS60_Android_Main.applet.drawShadow();
        }

        if (!GS60_Android_Main.applet.currentGame.tutorialMode) {
            drawBoard(dragPct);
        }

        GS60_Android_Main.applet.currentGame.updateAnimations();
        updateTimeBonus();
        showBonusMessage();

        if (GS60_Android_Main.applet.eventQueue.size() == 0 && !GS60_Android_Main.applet.currentGame.hasSlideQueue()) {
            GS60_Android_Main.applet.currentGame.getClass();
        }

        // The head event is processed only when no slide is queued and the board is idle or needs
        // no refresh. It is not removed here.
        boolean hasEvents = GS60_Android_Main.applet.eventQueue.size() != 0;
        boolean busy = !GS60_Android_Main.applet.currentGame.hasSlideQueue() && (GS60_Android_Main.applet.currentGame.isIdle() || !GS60_Android_Main.applet.currentGame.needsRefresh);
        if (hasEvents && busy && !GS60_Android_Main.applet.currentGame.tutorialMode) {
            ((PendingEvent) GS60_Android_Main.applet.eventQueue.firstElement()).process();
        }

        // While isDragging is set, every queued event is dropped unprocessed and queueFlushed is
        // raised.
        if (this.isDragging) {
            boolean queueHasItems = GS60_Android_Main.applet.eventQueue.size() != 0;
            if (queueHasItems) {
                while (true) {
                    if (!(GS60_Android_Main.applet.eventQueue.size() != 0)) {
                        break;
                    }
                    if (GS60_Android_Main.applet.eventQueue.size() != 0) {
                        GS60_Android_Main.applet.queueFlushed = true;
                        ((PendingEvent) GS60_Android_Main.applet.eventQueue.firstElement()).getClass();
                        GS60_Android_Main.applet.eventQueue.removeElementAt(0);
                    }
                }
            }

            int screenH = GS60_Android_Main.applet.screenHeight;
            int screenW = GS60_Android_Main.applet.screenWidth;
            // This is the long side over the short side in 14-bit fixed point, where 16384 = 1.0.
            // 22937/16384 is about 1.4. For example, 1920x1080 gives 29127, which takes the tall
            // branch.
            int d2p2scaleW = screenW > screenH
                    ? (screenW << 14) / screenH
                    : (screenH << 14) / screenW;
            int isWideLayout;
            if (d2p2scaleW <= 22937) {
                if (screenH < screenW) {
                    // Example: extents 1200 and 1600 (ratio 1.33) give width 1200*1138/1537 = 888
                    // and height 888*712/1000 = 632.
                    this.dialogWidth = (screenH * 1138) / 1537;
                    this.dialogHeight = (this.dialogWidth * 712) / 1000;
                } else {
                    this.dialogWidth = (screenW * 1338) / 1537;
                    this.dialogHeight = (this.dialogWidth * 712) / 1000;
                }
                isWideLayout = 0;
            } else if (screenH < screenW) {
                this.dialogWidth = (GS60_Android_Main.applet.baseX * 558) / 640;
                this.dialogHeight = (this.dialogWidth * 1602) / 1000;
                isWideLayout = 1;
            } else {
                this.dialogHeight = (screenW * 520) / 640;
                this.dialogWidth = (this.dialogHeight * 1000) / 712;
                isWideLayout = 0;
            }

            // The box is clamped to 90% of each extent, width first, then height. Each step scales
            // the other side to keep the aspect ratio.
            int dialogMaxW = (screenH * 90) / 100;
            int dialogMaxH = (screenW * 90) / 100;
            int currentWidth = this.dialogWidth;
            if (currentWidth > dialogMaxW) {
                this.dialogHeight = (this.dialogHeight * dialogMaxW) / currentWidth;
                this.dialogWidth = dialogMaxW;
            }

            int currentHeight = this.dialogHeight;
            if (currentHeight > dialogMaxH) {
                this.dialogWidth = (this.dialogWidth * dialogMaxH) / currentHeight;
                this.dialogHeight = dialogMaxH;
            }

            // Images are created once and reloaded whenever they are not ready, so a released
            // image comes back on the next frame.
            if (this.frameImage2 == null || !this.frameImage2.isReady()) {
                if (this.frameImage2 == null) {
                    this.frameImage2 = new TiledImage();
                }
                this.frameImage2.loadImage("/m2__pregame_frame.png");
            }

            int screenScaleW = GS60_Android_Main.applet.screenHeight;
            int screenMinW = GS60_Android_Main.applet.screenWidth;
            // scaleFactor is the shorter extent scaled into 14-bit fixed point against the frame
            // image width. The division by the width happens before the shift and truncates.
            // Example: extent 1080 and width 640 give 216 << 14 / 768 = 4608, about 0.28.
            this.scaleFactor = (screenScaleW > screenMinW
                    ? (screenMinW * 128) / this.frameImage2.getWidth() << 14
                    : (screenScaleW * 128) / this.frameImage2.getWidth() << 14) / 768;
            int modalFrameInset = (this.frameImage2.getWidth() * 11) / 120;

            // The dialog code is reset to 0 at the top of every frame and is 1079 only on frames
            // that draw this dialog. The buttons use ids 1079 to 1082: Undo, Restart, New Game,
            // Main Menu.
            GS60_Android_Main.applet.dialogCode = 1079;
            GS60_Android_Main.applet.commitLayer();
            // moveCount == 0 means the dialog has no open time yet. The first drawn frame stamps
            // it.
            if (this.moveCount == 0) {
                this.moveCount = now;
            }

            int settledCount = now - this.moveCount;
            int dragCountL;
            // The pop-in scale stays 0 for 500 ms, ramps over the next 600 ms, and is 16384 (full
            // size) from 1100 ms on. animSpeed is capped at 16 during the ramp.
            if (settledCount <= 1100) {
                if (16 < GS60_Android_Main.applet.animSpeed) {
                    GS60_Android_Main.applet.animSpeed = 16;
                }
                if (settledCount > 500) {
                    dragCountL = GameApplet.rampFraction(settledCount - 500, 600, true);
                } else {
                    dragCountL = 0;
                }
            } else {
                dragCountL = 16384;
            }

            int panelWidth = this.dialogWidth;
            int panelHeight = this.dialogHeight;
            int centerX = GS60_Android_Main.applet.baseX / 2 + GS60_Android_Main.applet.baseY;
            int viewH = GS60_Android_Main.applet.screenWidth;
            int panelTop = (viewH - panelHeight) / 2;
            int panelLeft = centerX - panelWidth / 2;
            // The pop-in scale is applied about the panel centre. Coordinates are shifted into
            // 14-bit fixed point.
            GS60_Android_Main.applet.graphics.setTransform(dragCountL, dragCountL, centerX << 14, viewH / 2 << 14, 0);
            GS60_Android_Main.applet.drawPanel(panelLeft, panelTop, panelWidth, panelHeight);
            GS60_Android_Main.applet.textStyle.setColors(13954795, 2505047);

            // isWideLayout 1 stacks the two boxes vertically on the left column. isWideLayout 0
            // puts them side by side at the same Y.
            int titleAreaSize = isWideLayout != 0 ? (panelWidth * 60) / 558 : (panelWidth * 110) / 1338;
            int titleWidth = (isWideLayout != 0 ? panelWidth * 900 : panelWidth * 1211) / 1338;
            int titleAreaY = panelTop + (isWideLayout != 0 ? (panelWidth * 55) / 558 : (panelWidth * 131) / 1338);
            GS60_Android_Main.applet.drawTitle(true, "You're Out of Moves", centerX, titleAreaY, titleWidth, 99999, -GS60_Android_Main.applet.getFontHeight() * 10 / 100, 0, 1, titleAreaSize);

            if (this.fillColorImage == null || !this.fillColorImage.isReady()) {
                if (this.fillColorImage == null) {
                    this.fillColorImage = new TiledImage();
                }
                this.fillColorImage.loadImage("/m2_window_inside_fill_color.png");
            }

            if (this.backgroundImage2 == null || !this.backgroundImage2.isReady()) {
                if (this.backgroundImage2 == null) {
                    this.backgroundImage2 = new TiledImage();
                }
                this.backgroundImage2.loadImage("/m2_window_inside_stroke_color.png");
            }

            if (this.actionButtonImage1 == null || !this.actionButtonImage1.isReady()) {
                if (this.actionButtonImage1 == null) {
                    this.actionButtonImage1 = new TiledImage();
                }
                this.actionButtonImage1.loadImage("/m2_action_btn_out_of_moves1.png");
            }

            if (this.actionButtonImage2 == null || !this.actionButtonImage2.isReady()) {
                if (this.actionButtonImage2 == null) {
                    this.actionButtonImage2 = new TiledImage();
                }
                this.actionButtonImage2.loadImage("/m2_action_btn_out_of_moves2.png");
            }

            int divWidth = (isWideLayout != 0 ? panelWidth * 866 : panelWidth * 450) / 1000;
            int divHeight = (isWideLayout != 0 ? panelWidth * 565 : panelWidth * 379) / 1000;
            int leftBoxX = (isWideLayout != 0 ? panelWidth * 70 : panelWidth * 55) / 1000 + panelLeft;
            int leftBoxY = (isWideLayout != 0 ? panelWidth * 340 : panelWidth * 247) / 1000 + panelTop;
            int strokeW = this.backgroundImage2.getWidth();
            int strokeH = this.backgroundImage2.getHeight();
            // The nine-patch corners are one third of each source image side.
            GS60_Android_Main.applet.drawNinePatch(this.backgroundImage2, leftBoxX, leftBoxY, divWidth, divHeight, strokeW, strokeH, strokeW / 3, strokeH / 3, 0, 1, 16777215, this.scaleFactor);
            int fillW = this.fillColorImage.getWidth();
            int fillH = this.fillColorImage.getHeight();
            // graphics.alpha is shared state. The fill is drawn at 105 over the stroke and must be
            // put back to 255, or later draws would stay translucent.
            GS60_Android_Main.applet.graphics.alpha = 105;
            GS60_Android_Main.applet.drawNinePatch(this.fillColorImage, leftBoxX, leftBoxY, divWidth, divHeight, fillW, fillH, fillW / 3, fillH / 3, 0, 1, 16777215, this.scaleFactor);
            GS60_Android_Main.applet.graphics.alpha = 255;

            int rightBoxX = (isWideLayout != 0 ? panelWidth * 66 : panelWidth * 498) / 1000 + panelLeft;
            int rightBoxY = (isWideLayout != 0 ? panelWidth * 933 : panelWidth * 247) / 1000 + panelTop;
            strokeW = this.backgroundImage2.getWidth();
            strokeH = this.backgroundImage2.getHeight();
            GS60_Android_Main.applet.drawNinePatch(this.backgroundImage2, rightBoxX, rightBoxY, divWidth, divHeight, strokeW, strokeH, strokeW / 3, strokeH / 3, 0, 1, 16777215, this.scaleFactor);
            fillW = this.fillColorImage.getWidth();
            fillH = this.fillColorImage.getHeight();
            GS60_Android_Main.applet.graphics.alpha = 105;
            GS60_Android_Main.applet.drawNinePatch(this.fillColorImage, rightBoxX, rightBoxY, divWidth, divHeight, fillW, fillH, fillW / 3, fillH / 3, 0, 1, 16777215, this.scaleFactor);
            GS60_Android_Main.applet.graphics.alpha = 255;

            int buttonW = (isWideLayout != 0 ? divWidth * 445 : divWidth * 455) / 490;
            int buttonH;
            if (isWideLayout != 0) {
                buttonH = buttonW * 99 / 445;
            } else {
                buttonH = buttonW * 126 / 455;
            }
            GS60_Android_Main.applet.textStyle.setColors(2505047, 16777215);
            int buttonInset = (divWidth - buttonW) / 2;
            int leftButtonX = leftBoxX + buttonInset;
            int undoY;
            if (isWideLayout != 0) {
                undoY = androidx.concurrent.futures.a_2.a(divWidth, 92, 481, leftBoxY);
            } else {
                undoY = androidx.concurrent.futures.a_2.a(panelWidth, 354, 1000, panelTop);
            }
            int button1W = this.actionButtonImage1.getWidth();
            int button1H = this.actionButtonImage1.getHeight();
            int labelPad = androidx.concurrent.futures.a_2.a(buttonH, 10, 100,
                    (int) ((long) (button1H * 10 / 60 << 14) * this.scaleFactor >> 14) >> 14);
            GS60_Android_Main.applet.addButton(leftButtonX, undoY, buttonW, buttonH, leftButtonX, undoY, buttonW, buttonH, 1079, 50, 0, 0, GS60_Android_Main.applet.screenHeight, 0, GS60_Android_Main.applet.screenWidth, 792);
            int button1Corner = button1W / 3;
            int button1CornerH = button1H / 3;
            GS60_Android_Main.applet.drawNinePatch(this.actionButtonImage1, leftButtonX, undoY, buttonW, buttonH, button1W, button1H, button1Corner, button1CornerH, 0, 1, 16777215, this.scaleFactor);
            int leftLabelX = leftButtonX + labelPad;
            int labelPadTwice = labelPad * 2;
            int labelW = buttonW - labelPadTwice;
            int labelH = buttonH - labelPadTwice;
            GS60_Android_Main.applet.drawLabel(leftLabelX, undoY + labelPad, labelW, labelH, "Undo Last Move", 1);
            GS60_Android_Main.applet.graphics.resetTransform();

            int restartY;
            if (isWideLayout != 0) {
                restartY = androidx.concurrent.futures.a_2.a(divWidth, 191, 481, leftBoxY);
            } else {
                restartY = androidx.concurrent.futures.a_2.a(panelWidth, 479, 1000, panelTop);
            }
            GS60_Android_Main.applet.addButton(leftButtonX, restartY, buttonW, buttonH, leftButtonX, restartY, buttonW, buttonH, 1080, 50, 0, 0, GS60_Android_Main.applet.screenHeight, 0, GS60_Android_Main.applet.screenWidth, 792);
            GS60_Android_Main.applet.drawNinePatch(this.actionButtonImage1, leftButtonX, restartY, buttonW, buttonH, button1W, button1H, button1Corner, button1CornerH, 0, 1, 16777215, this.scaleFactor);
            GS60_Android_Main.applet.drawLabel(leftLabelX, restartY + labelPad, labelW, labelH, "Restart Game", 1);
            GS60_Android_Main.applet.graphics.resetTransform();

            // In the wide layout the right-hand buttons reuse the left box X and differ only in Y.
            int rightButtonX = (isWideLayout != 0 ? leftBoxX : rightBoxX) + buttonInset;
            int newGameY;
            if (isWideLayout != 0) {
                newGameY = androidx.concurrent.futures.a_2.a(divWidth, 92, 481, rightBoxY);
            } else {
                newGameY = androidx.concurrent.futures.a_2.a(panelWidth, 354, 1000, panelTop);
            }
            int button2W = this.actionButtonImage2.getWidth();
            int button2H = this.actionButtonImage2.getHeight();
            GS60_Android_Main.applet.addButton(rightButtonX, newGameY, buttonW, buttonH, rightButtonX, newGameY, buttonW, buttonH, 1081, 50, 0, 0, GS60_Android_Main.applet.screenHeight, 0, GS60_Android_Main.applet.screenWidth, 792);
            int button2Corner = button2W / 3;
            int button2CornerH = button2H / 3;
            GS60_Android_Main.applet.drawNinePatch(this.actionButtonImage2, rightButtonX, newGameY, buttonW, buttonH, button2W, button2H, button2Corner, button2CornerH, 0, 1, 16777215, this.scaleFactor);
            int rightLabelX = rightButtonX + labelPad;
            GS60_Android_Main.applet.drawLabel(rightLabelX, newGameY + labelPad, labelW, labelH, "New Game", 1);
            GS60_Android_Main.applet.graphics.resetTransform();

            int mainMenuY;
            if (isWideLayout != 0) {
                mainMenuY = androidx.concurrent.futures.a_2.a(divWidth, 191, 481, rightBoxY);
            } else {
                mainMenuY = androidx.concurrent.futures.a_2.a(panelWidth, 479, 1000, panelTop);
            }
            GS60_Android_Main.applet.addButton(rightButtonX, mainMenuY, buttonW, buttonH, rightButtonX, mainMenuY, buttonW, buttonH, 1082, 50, 0, 0, GS60_Android_Main.applet.screenHeight, 0, GS60_Android_Main.applet.screenWidth, 792);
            GS60_Android_Main.applet.drawNinePatch(this.actionButtonImage2, rightButtonX, mainMenuY, buttonW, buttonH, button2W, button2H, button2Corner, button2CornerH, 0, 1, 16777215, this.scaleFactor);
            GS60_Android_Main.applet.drawLabel(rightLabelX, mainMenuY + labelPad, labelW, labelH, "Main Menu", 1);
            GS60_Android_Main.applet.graphics.resetTransform();

            GS60_Android_Main.applet.textStyle.setColors(13954795, 6848138);

            int headerW;
            if (isWideLayout != 0) {
                headerW = panelWidth * 357 / 558;
            } else {
                headerW = panelWidth * 545 / 1338;
            }
            int headerH;
            if (isWideLayout != 0) {
                headerH = panelWidth * 59 / 558;
            } else {
                headerH = panelWidth * 81 / 1338;
            }
            int headerInset = (divWidth - headerW) / 2;
            int keepHeaderX = leftBoxX + headerInset;
            int keepHeaderY;
            if (isWideLayout != 0) {
                keepHeaderY = androidx.concurrent.futures.a_2.a(divWidth, 26, 481, leftBoxY);
            } else {
                keepHeaderY = androidx.concurrent.futures.a_2.a(panelWidth, 387, 1338, panelTop);
            }
            GS60_Android_Main.applet.drawLabel(keepHeaderX, keepHeaderY, headerW, headerH, "Keep This Game:", 1);
            int endHeaderX = (isWideLayout != 0 ? leftBoxX : rightBoxX) + headerInset;
            int endHeaderY = isWideLayout != 0 ? androidx.concurrent.futures.a_2.a(divWidth, 26, 481, rightBoxY)
                    : androidx.concurrent.futures.a_2.a(panelWidth, 387, 1338, panelTop);
            GS60_Android_Main.applet.drawLabel(endHeaderX, endHeaderY, headerW, headerH, "End This Game:", 1);

            if (this.decor31Image == null || !this.decor31Image.isReady()) {
                if (this.decor31Image == null) {
                    this.decor31Image = new TiledImage();
                }
                this.decor31Image.loadImage("/m2_decor_31.png");
            }
            if (this.decor33Image == null || !this.decor33Image.isReady()) {
                if (this.decor33Image == null) {
                    this.decor33Image = new TiledImage();
                }
                this.decor33Image.loadImage("/m2_decor_33.png");
            }
            if (this.cupSprite == null || !this.cupSprite.isReady()) {
                if (this.cupSprite == null) {
                    this.cupSprite = new TiledImage();
                }
                this.cupSprite.loadImage("/m2_decor_34.png");
            }

            int decor33PosH = (isWideLayout != 0 ? panelWidth * 185 : panelWidth * 114) / 1000;
            int decor33PosV = (isWideLayout != 0 ? panelWidth * 143 : panelWidth * 87) / 1000;
            int decor33PosX = (isWideLayout != 0 ? panelWidth * 36 : panelWidth * 100) / 1000 + panelLeft;
            int decor33PosY = leftBoxY - decor33PosV + ((int) ((long) (this.backgroundImage2.getHeight() * 10 / 90 << 14) * this.scaleFactor >> 14) >> 14);
            Renderer gfx1 = GS60_Android_Main.applet.graphics;
            TiledImage decor33 = this.decor33Image;
            int decor33Left = decor33PosX << 14;
            int decor33Top = decor33PosY << 14;
            int decor33Right = decor33PosX + decor33PosH << 14;
            int decor33Bottom = decor33PosY + decor33PosV << 14;
            gfx1.drawQuad(decor33, decor33Left, decor33Top, decor33Right, decor33Top, decor33Left, decor33Bottom, decor33Right, decor33Bottom, 0, 0, decor33.getWidth() << 14, this.decor33Image.getHeight() << 14, 2505047);

            int decorPosH = (isWideLayout != 0 ? panelWidth * 133 : panelWidth * 81) / 1000;
            int decorPosV = (isWideLayout != 0 ? panelWidth * 142 : panelWidth * 87) / 1000;
            int decorPosX = (isWideLayout != 0 ? panelWidth * 734 : panelWidth * 814) / 1000 + panelLeft;
            int decorPosY = leftBoxY - decorPosV;
            Renderer gfx2 = GS60_Android_Main.applet.graphics;
            TiledImage decor31 = this.decor31Image;
            int decor31Left = decorPosX << 14;
            int decor31Top = decorPosY << 14;
            int decor31Right = decorPosX + decorPosH << 14;
            int decor31Bottom = decorPosY + decorPosV << 14;
            gfx2.drawQuad(decor31, decor31Left, decor31Top, decor31Right, decor31Top, decor31Left,
                    decor31Bottom, decor31Right, decor31Bottom, 0, 0,
                    decor31.getWidth() << 14, this.decor31Image.getHeight() << 14, 2505047);

            int decor34PosH = (isWideLayout != 0 ? panelWidth * 148 : panelWidth * 85) / 1000;
            int decor34PosV = (isWideLayout != 0 ? panelWidth * 72 : panelWidth * 57) / 1000;
            int decor34PosX = (isWideLayout != 0 ? panelWidth * 700 : panelWidth * 800) / 1000 + panelLeft;
            int decor34PosY = (isWideLayout != 0 ? panelWidth * 1495 : panelWidth * 623) / 1000 + panelTop;
            Renderer gfx3 = GS60_Android_Main.applet.graphics;
            TiledImage cup = this.cupSprite;
            int cupLeft = decor34PosX << 14;
            int cupTop = decor34PosY << 14;
            int cupRight = decor34PosX + decor34PosH << 14;
            int cupBottom = decor34PosY + decor34PosV << 14;
            gfx3.drawQuad(cup, cupLeft, cupTop, cupRight, cupTop, cupLeft, cupBottom, cupRight, cupBottom,
                    0, 0, cup.getWidth() << 14, this.cupSprite.getHeight() << 14, 16777215);
            GS60_Android_Main.applet.graphics.resetTransform();
        }

        SolitaireGameBase gameState = GS60_Android_Main.applet.currentGame;
        int timeSinceStart = gameState.seedValue;
        int elapsedInStage = gameState.pendingSlides;
        AdPoint adD = GS60_Android_Main.gs60_android_main.firebaseRemoteConfigGetAdPoint("inactive_in_game");
        boolean adDEnabled = adD == null ? false : adD.enabled;
        AdPoint adDelayPoint = GS60_Android_Main.gs60_android_main.firebaseRemoteConfigGetAdPoint("inactive_in_game");
        int adDSeconds = adDelayPoint == null ? 30 : adDelayPoint.seconds;
        // The inactivity window is seedValue minus pendingSlides. Setting pendingSlides to
        // seedValue starts it over. The default is 30 s when remote config has no entry.
        // blockCount 2 means an ad was already requested, which stops this block from starting
        // again.
        if (adDEnabled && timeSinceStart - elapsedInStage > adDSeconds * 1000 && blockCount != 2) {
            // An ad point value of 0 disables the break. The window is restarted and the remote
            // point reset, so the check is not re-run every frame.
            if (AdConfig.getAdPointValue("inactive_in_game") == 0) {
                gameState = GS60_Android_Main.applet.currentGame;
                gameState.pendingSlides = gameState.seedValue;
                AdPoint resetPoint = GS60_Android_Main.gs60_android_main.firebaseRemoteConfigGetAdPoint("inactive_in_game");
                if (resetPoint != null) {
                    resetPoint.reset();
                }
            } else {
                boolean hasRemoveAd = !GS60_Android_Main.applet.fadeOut
                        && GS60_Android_Main.applet.getCardValue(7) != 1
                        && GS60_Android_Main.applet.adManager.isAdReady();
                // No ad can be shown, either because fadeOut is set, card value 7 is 1, or no ad
                // is ready. The window is restarted without showing the break.
                if (!hasRemoveAd) {
                    gameState = GS60_Android_Main.applet.currentGame;
                    gameState.pendingSlides = gameState.seedValue;
                } else {
                    // blockCount 1 marks the "Commercial Break" lead-in. It also zeroes the frame
                    // delta above, so the play clock stops while it shows.
                    blockCount = 1;
                    if (adStartMs == 0L) {
                        adStartMs = System.currentTimeMillis();
                    }
                    long elapsedAdMs = System.currentTimeMillis() - adStartMs;
                    // The overlay alpha ramps with time since the break began, capped at 500 ms.
                    // At 250 ms it is 250*192/500 = 96, and it holds at 192 from 500 ms on.
                    int alphaL = elapsedAdMs < 500L ? (int) elapsedAdMs : 500;
                    GS60_Android_Main.applet.fillOverlay(alphaL * 192 / 500);
                    int boxWidth = GS60_Android_Main.applet.screenHeight;
                    int boxHeight = GS60_Android_Main.applet.screenWidth;
                    int contentWidth;
                    int contentHeight;
                    if (boxWidth < boxHeight) {
                        contentWidth = boxWidth / 2;
                        contentHeight = boxHeight * 2 / 3;
                    } else {
                        contentWidth = boxHeight / 2;
                        contentHeight = boxWidth / 2;
                        // In landscape the label width is taken from the shorter side.
                        boxWidth = boxHeight;
                    }
                    GS60_Android_Main.applet.textStyle.setColors(0, 11051179);
                    int textH2L = GS60_Android_Main.applet.getFontHeight();
                    GS60_Android_Main.applet.drawLabel(contentWidth / 2, contentHeight / 2, boxWidth / 2, textH2L, "Commercial Break", 1);
                    GS60_Android_Main.applet.commitLayer();
                    // After 2 s the ad is requested once. fadeOut or card value 7 == 1 at this
                    // point ends the break through resetTimer instead.
                    if (elapsedAdMs > 2000L) {
                        blockCount = 2;
                        AdPoint adD2 = GS60_Android_Main.gs60_android_main.firebaseRemoteConfigGetAdPoint("inactive_in_game");
                        if (adD2 != null) {
                            if (!GS60_Android_Main.applet.fadeOut && GS60_Android_Main.applet.getCardValue(7) != 1) {
                                GS60_Android_Main.applet.adManager.showAdWithPoint("inactive_in_game", new ActionRunner(this, 0), new ActionRunner(this, 1), adD2);
                            } else {
                                resetTimer();
                            }
                        } else {
                            if (!GS60_Android_Main.applet.fadeOut && GS60_Android_Main.applet.getCardValue(7) != 1) {
                                GS60_Android_Main.applet.adManager.showAd("inactive_in_game", new ActionRunner(this, 3), new ActionRunner(this, 4));
                            } else {
                                resetTimer();
                            }
                        }
                    }
                }
            }
        }

        gameState = GS60_Android_Main.applet.currentGame;
        boolean gameOverJustFiredOnBoard = gameState.gameOver;
        if (gameOverJustFiredOnBoard) {
            GS60_Android_Main.applet.gameScreen.forwardFlag = gameState.forwardFlag;
        }
        // These fields are filled while the board's game is over, forwardFlag is set and adHandled
        // is clear. The submit time is stamped 180 s in the past.
        if (gameOverJustFiredOnBoard && gameState.forwardFlag && !adHandled) {
            GS60_Android_Main.applet.filterParamA = gameState.gameType;
            byte[] cardFaces = gameState.cardFaces;
            // The byte is sign-extended. An absent card face array gives 0.
            GS60_Android_Main.applet.filterParamB = cardFaces == null ? 0 : (int) cardFaces[0];
            GS60_Android_Main.applet.gameSeed = gameState.dealSeed;
            int sv1 = gameState.baseScoreValue();
            GS60_Android_Main.applet.score2 = GS60_Android_Main.applet.currentGame.totalScore() + sv1;
            GS60_Android_Main.applet.currentGame.baseScoreValue();
            GS60_Android_Main.applet.currentGame.computeScore(16384, 16384, 16384, 0, 16384, 16384, 16384, 16384);
            SolitaireGameBase scoredGame = GS60_Android_Main.applet.currentGame;
            GS60_Android_Main.applet.syncData = scoredGame.flipCount;
            GS60_Android_Main.applet.bestTime3 = scoredGame.seedValue;
            GS60_Android_Main.applet.loadState = 0;
            GS60_Android_Main.applet.lastScoreSubmitTime = (int) (System.currentTimeMillis() / 1000L) - 180;
            GS60_Android_Main.applet.scoreReady = true;
            GS60_Android_Main.applet.nonceString = GS60_Android_Main.gs60_android_main.GenerateNonceString();
            GS60_Android_Main.applet.gameScreen.pendingSubmit = false;
        }

        // gameOver here is this screen's flag and is cleared so the win runs once. The music is
        // switched only if campaignType is not already 3.
        if (gameOver && !GS60_Android_Main.applet.isReady()) {
            cardHeight = -1;
            gameOver = false;
            if (GS60_Android_Main.applet.campaignType != 3) {
                GS60_Android_Main.applet.soundPlayer.stop();
                GS60_Android_Main.applet.campaignType = 3;
                GS60_Android_Main.applet.soundPlayer.play("/win_music");
            }
            onGameWon();
            winAnimationActive = true;
            GS60_Android_Main.applet.updateRateTimer();
        }

        // layoutBottom counts down by the per-frame step once the score floaters are gone. popups
        // start when it reaches 0 or below.
        if (winAnimationActive && GS60_Android_Main.applet.currentGame.scoreFloaters == null) {
            layoutBottom -= GS60_Android_Main.applet.selectionIndex;
            if (layoutBottom <= 0) {
                winAnimationActive = false;
                GS60_Android_Main.applet.popups.start();
            }
        }

        if (GS60_Android_Main.applet.eventQueue.size() == 0 && !GS60_Android_Main.applet.currentGame.tutorialMode) {
            int recycleFlags = GS60_Android_Main.applet.recycleCount;
            // Bit 0 of recycleCount gates a one-time release, save and discard on the first frame
            // with an empty queue outside tutorial. Until the bit is set, the play clock stays at
            // 0.
            if ((recycleFlags >> 0 & 1) == 0) {
                GS60_Android_Main.applet.recycleCount = recycleFlags | 1;
                TiledImage tc = GS60_Android_Main.applet.cardBackImage;
                if (tc != null) {
                    tc.release();
                }
                GS60_Android_Main.applet.saveGame();
                discardSelected();
            }
        }

        if (this.paused && !this.answerPending && !GS60_Android_Main.applet.screenLocked) {
            GS60_Android_Main.applet.tryStart(4);
        }

        if (this.answerPending && GS60_Android_Main.applet.pauseReady && !this.paused) {
            GS60_Android_Main.applet.resetPending();
            this.paused = true;
        }

        if (this.paused) {
            showNotice();
        } else {
            GS60_Android_Main.applet.currentGame.getClass();
        }

        boolean showHint = this.hintAvailable;
        if (showHint) {
            int screenH = GS60_Android_Main.applet.screenHeight;
            int screenW = GS60_Android_Main.applet.screenWidth;
            int fullPct = 95;
            int noticeWidth;
            int noticeContentHeight;
            int noticeX;
            int noticeY;
            // Example for extents 1080 and 1920, not compact: width 98% gives 1058, height
            // 1058*15912/10000 = 1683, which is under the 95% cap of 1824. Content height is 1556
            // and X is (1080-1058)/2 = 11.
            if (screenH < screenW) {
                boolean compact = GS60_Android_Main.applet.dividerDirty;
                noticeWidth = (compact ? 72 : 98) * screenH / 100;
                int noticeHeight = noticeWidth * 15912 / 10000;
                int maxHeight = (compact ? 80 : fullPct) * screenW / 100;
                // When the cap bites, the width shrinks by the same ratio as the height.
                if (noticeHeight > maxHeight) {
                    noticeWidth = noticeWidth * maxHeight / noticeHeight;
                    noticeHeight = maxHeight;
                }
                noticeContentHeight = noticeWidth * 14712 / 10000;
                noticeX = (screenH - noticeWidth) / 2;
                noticeY = androidx.concurrent.futures.a_2.a(noticeWidth, 120, 1000, (screenW - noticeHeight) / 2);
                if (showHint) {
                    noticeY = gi.w(noticeWidth, 50, 1000, noticeY);
                    if (noticeY < 0) {
                        noticeY = 0;
                    }
                }
            } else {
                boolean compact = GS60_Android_Main.applet.dividerDirty;
                noticeContentHeight = (compact ? 81 : 84) * screenW / 100;
                int noticeHeight = noticeContentHeight * 1094 / 1000;
                int fittedWidth = noticeContentHeight * 1354 / 1000;
                noticeWidth = (compact ? 80 : fullPct) * screenH / 100;
                // The width fitted from the height wins unless it exceeds the extent limit. In
                // that case the height shrinks to fit.
                if (fittedWidth > noticeWidth) {
                    noticeContentHeight = noticeContentHeight * noticeWidth / fittedWidth;
                    noticeHeight = noticeContentHeight * 1094 / 1000;
                } else {
                    noticeWidth = fittedWidth;
                }
                noticeX = (screenH - noticeWidth) / 2;
                noticeY = androidx.concurrent.futures.a_2.a(noticeWidth, 94, 1000, (screenW - noticeHeight) / 2);
                if (showHint) {
                    noticeY = gi.w(noticeWidth, 67, 1000, noticeY);
                    if (noticeY < 0) {
                        noticeY = 0;
                    }
                }
            }
            int textWidth;
            int textSize;
            int textY;
            if (screenH < screenW) {
                boolean compact = GS60_Android_Main.applet.dividerDirty;
                textWidth = (compact ? 120 : 100) * noticeWidth / 100;
                textY = gi.w(noticeWidth, 22, 1000, noticeY + noticeContentHeight);
                textSize = (compact ? 57 : 68) * noticeWidth / 1000;
            } else {
                int wideTextWidth = noticeWidth * 1375 / 1000;
                textWidth = screenH * 95 / 100;
                if (wideTextWidth <= textWidth) {
                    textWidth = wideTextWidth;
                }
                textY = gi.w(noticeWidth, 10, 1000, noticeY + noticeContentHeight);
                textSize = noticeWidth * 53 / 1000;
            }
            // The text width never exceeds the horizontal extent.
            GS60_Android_Main.applet.drawTermsNotice(android.support.v4.media.q_2.d(noticeWidth, textWidth, 2, noticeX), textY, textWidth > screenH ? screenH : textWidth, screenW - textY, textSize);
        }

        if (this.adShowing) {
            GS60_Android_Main.applet.chrono.update();
        }
        GS60_Android_Main.applet.alerts.tick();
        if (GS60_Android_Main.applet.popups.isPending()) {
            GS60_Android_Main.applet.popups.showNext();
        }

        int appStateValue = GS60_Android_Main.applet.appState2.state;
        // State 5 is skipped here and drawn only above the summary. State 15 is drawn even while
        // an ad is showing.
        if (appStateValue != 0 && appStateValue != 5 && (!this.adShowing || appStateValue == 15)) {
            GS60_Android_Main.applet.appState2.render();
        }

        // In tutorial mode the board is painted after the dialogs and notices, so it ends up on
        // top. Outside tutorial it is drawn before them.
        if (GS60_Android_Main.applet.currentGame.tutorialMode) {
            drawBoard(dragPct);
        }

        if (GS60_Android_Main.applet.currentGame.forwardFlag && GS60_Android_Main.applet.currentGame.gameOver) {
            // applyAlignment returns the previous setting, which is restored after the summary.
            int prevDialogId = GS60_Android_Main.applet.applyAlignment(GS60_Android_Main.applet.adManager.hasBanner() ? 15 : 0, false);
            drawSummary();
            if (GS60_Android_Main.applet.appState2.state == 5) {
                GS60_Android_Main.applet.appState2.render();
            }
            GS60_Android_Main.applet.applyAlignment(prevDialogId, true);
        }

        GS60_Android_Main.applet.adManager3.update();
        if (GS60_Android_Main.applet.cardOptions.pendingNotice && !GS60_Android_Main.applet.currentGame.undoing && !GS60_Android_Main.applet.overlayActive && GS60_Android_Main.applet.adManager.currentAd == null) {
            // The flag is cleared before the alert so the notice shows once. It waits until no
            // undo, no overlay and no current ad are active. The server text is used when the
            // network state is non-zero and the app is paused.
            GS60_Android_Main.applet.cardOptions.pendingNotice = false;
            GS60_Android_Main gs60_android_main = GS60_Android_Main.gs60_android_main;
            if (gs60_android_main != null) {
                gs60_android_main.createAlert(0, "",
                        NetworkStatus.state() != 0 && GS60_Android_Main.applet.appPaused
                                ? "Winnable deals are unavailable due to server maintenance."
                                : "Only random games are available without an internet connection. Please connect to the internet to play guaranteed deals.",
                        "Okay", 8, 0, 0, null, 0, 0, 0, null, 0, 0, 0);
            }
        }

        int frameDelta = GS60_Android_Main.applet.selectionIndex;
        this.dragStartX += frameDelta;
        this.accumulatedTicks += frameDelta;
        if (!GS60_Android_Main.applet.currentGame.undoing && GS60_Android_Main.applet.currentGame.isIdle()) {
            SolitaireGameBase game = GS60_Android_Main.applet.currentGame;
            if (!game.tutorialMode && !this.answerPending && game.animState == 0 && (!game.moveActive || !game.moveAnimating)) {
                // boardSlot is the history count at the last save. isSelected forces a full save.
                // Otherwise a changed history count triggers an autosave. Both happen only when
                // the board is idle, not undoing, not in tutorial, with no pending answer,
                // animState 0, and no move that is both active and animating.
                if (this.isSelected) {
                    GS60_Android_Main.applet.saveGame();
                    this.boardSlot = GS60_Android_Main.applet.currentGame.history.count;
                    this.isSelected = false;
                } else if (this.boardSlot != game.history.count) {
                    GS60_Android_Main.applet.autoSave();
                    this.boardSlot = GS60_Android_Main.applet.currentGame.history.count;
                }
            }
        }

        GS60_Android_Main.applet.updateBannerLayout();
    }
}
