package com.renririo.pyramid.solitaire;

import android.os.SystemClock;

public final class StickerManager extends GameActivityMonitor {
    public int pendingCommand;
    public int bgCount;
    public boolean autoRefill;
    public int cbCount;
    public int cfCount;
    public TiledImage timerImage;
    public int cardCount;
    public int scale;
    public int baseX;
    public int availableHeight;
    public int animStep;
    public int drawX;
    public GameActivityMonitor activeLayer;
    public boolean didManualDeal;
    public boolean closing;
    public int offsety;
    public int scrolly;
    public boolean dirty2;
    public int cachedWidth;
    public boolean whatsNewDismissed;
    public int nextResetTime;
    public int pageIndex;
    public int scrollPosition;
    public int frameDelta;
    public int lastFrameTime;
    public TiledImage fillImage;
    public TiledImage overlayQ;
    public TiledImage foundationButton;
    public int touchTime;
    public TiledImage outsideStroke;
    public int elapsedTime;
    public TiledImage wallpaperPattern;
    public TiledImage titleImage;
    public int awardDailyDate;
    public final int[] awarded = new int[32];
    public final int[] stickerProgress = new int[32];
    public final int[] stickerGoals = new int[32];
    public final int[] awardDaily = new int[32];
    public final int[] activeBits = new int[32];
    public final boolean[] cleared = new boolean[17];
    public final boolean[] flagA0 = new boolean[17];
    public final int[] clearBits = new int[32];
    public final int[] bgIds = new int[10];
    public final int[] cbIds = new int[10];
    public final int[] cfIds = new int[10];
    public final int[][] winTimes;
    public final int[] winTimeCounts;
    public final TouchPanel overlayHandler;
    public final TouchPanel drawer;
    public final TouchPanel foundationStack;
    public int counter;
    public boolean requestPending;
    public boolean requestFailed;
    public boolean touchStarted;
    public int retryCount;
    public int fontSize;
    public int requestId;
    public boolean showBadge;
    public byte transitionType;
    public int activeSticker;
    public boolean hasNewTags;
    public boolean exitReturn;
    public final Object lock;
    public GameActivityMonitor overlayScreen;

    @Override
    public final void onTouchUp(int touch) {
        // Code 2 stands for whatever dialogCode the last frame registered. onFrame sets it to
        // 55000 after the back button, or to 55009 while the info popup is up, so code 2 resolves
        // to back or to the info tap.
        if (touch == 2) {
            touch = GS60_Android_Main.applet.dialogCode;
        }
        // While adManager3 is showing with no overlay screen, it takes every touch, but only when
        // this is the current screen. Otherwise the touch falls through to the normal handling.
        if (GS60_Android_Main.applet.adManager3.isShowing() && overlayScreen == null) {
            GameState applet = GS60_Android_Main.applet;
            if (applet.currentScreen2 == this) {
                if (applet.adManager3.isShowing()) {
                    GS60_Android_Main.applet.adManager3.handleButton(touch);
                }
                return;
            }
        }
        if (touch == 55000) {
            GameState applet = GS60_Android_Main.applet;
            applet.soundPlayer.play(applet.backSound, 1);
            GS60_Android_Main.applet.reset(5, 300, 1);
            // With an overlay screen open, back returns to that overlay and clears it instead of
            // leaving this screen. exitReturn is passed to closeLevel but kept on this path.
            GameActivityMonitor overlay = overlayScreen;
            if (overlay != null) {
                StatsScreen stats = GS60_Android_Main.applet.stats;
                if (overlay == stats) {
                    stats.closeLevel(exitReturn);
                }
                GameActivityMonitor screen = overlayScreen;
                GameState applet1 = GS60_Android_Main.applet;
                if (screen != applet1.currentScreen2) {
                    applet1.setScreen(screen);
                }
                overlayScreen = null;
            } else {
                GameActivityMonitor layer = activeLayer;
                StatsScreen stats = GS60_Android_Main.applet.stats;
                if (layer == stats) {
                    stats.closeLevel(exitReturn);
                    // exitReturn is consumed here so the next back from stats does not repeat the
                    // return.
                    exitReturn = false;
                }
                GameActivityMonitor layer1 = activeLayer;
                GameState applet1 = GS60_Android_Main.applet;
                PostGameScreen gameScreen = applet1.gameScreen;
                if (layer1 == gameScreen) {
                    autoRefill = true;
                    // returnToMenuPending is consumed once. Pointing activeLayer at adManager2
                    // makes the next frame label the back button "Home".
                    if (gameScreen.returnToMenuPending) {
                        gameScreen.returnToMenuPending = false;
                        activeLayer = applet1.adManager2;
                    }
                }
                // The exit popup is used only when adManager3 has nothing pending. Otherwise back
                // simply returns to activeLayer.
                if (applet1.adManager3.pendingCount == 0) {
                    // Leaving the top-level screen shows the exit popup, with an ad point when one is configured
                    AdPoint adPoint = GS60_Android_Main.gs60_android_main.firebaseRemoteConfigGetAdPoint("popup_exit");
                    PyramidRefreshTask task;
                    if (adPoint != null) {
                        GameState applet2 = GS60_Android_Main.applet;
                        // The ad is tried only when not fading out and getCardValue(7) is not 1.
                        // Otherwise the matching task runs at once, so the exit flow always
                        // continues.
                        if (!applet2.fadeOut && applet2.getCardValue(7) != 1) {
                            GS60_Android_Main.applet.adManager.tryShowPointAd("popup_exit",
                                    new PyramidRefreshTask(this, 0),
                                    new PyramidRefreshTask(this, 1),
                                    adPoint);
                        } else {
                            task = new PyramidRefreshTask(this, 2);
                            task.invoke();
                        }
                    } else {
                        GameState applet2 = GS60_Android_Main.applet;
                        if (!applet2.fadeOut && applet2.getCardValue(7) != 1) {
                            GS60_Android_Main.applet.adManager.showIncentive("popup_exit",
                                    new PyramidRefreshTask(this, 3),
                                    new PyramidRefreshTask(this, 4));
                        } else {
                            task = new PyramidRefreshTask(this, 5);
                            task.invoke();
                        }
                    }
                } else {
                    applet1.setScreen(activeLayer);
                }
            }
            // -1 closes the sticker detail. onFrame draws the detail and onKeyPressed blocks the
            // panels only while this is 0 or more.
            this.activeSticker = -1;
        } else if (touch >= 55201 && touch <= 60000) {
            this.touchTime = (int) SystemClock.uptimeMillis();
            // Codes 55201 to 60000 map to sticker index 0 to 4799, but activeBits holds only 32
            // words (1024 bits), so only codes below 56225 fit.
            this.activeSticker = touch - 55201;
            GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("View_Sticker_Detail", null, null);
            int sticker = this.activeSticker;
            // The sticker has been viewed, so its "new" bit is cleared
            activeBits[sticker / 32] &= ~(1 << sticker % 32);
        } else if (touch != 55001 && touch != 55004 && touch != 55005) {
            if (touch != 55006 && touch != 55007) {
                if (touch != 17128 && touch != 53005) {
                    GameState applet = GS60_Android_Main.applet;
                    // The commands below are handled here only while no app-state dialog is open
                    // (mode 0). Otherwise they, along with 17128 and 53005, go to handleCommand.
                    if (applet.appState2.mode == 0) {
                        if (touch == 55008) {
                            int level = fontSize;
                            // fontSize 0 opens help; any other value is a level number plus one.
                            // For example, fontSize 3 selects level 2.
                            if (level == 0) {
                                applet.adManager3.dismiss();
                                GS60_Android_Main.applet.reset(4, 300, 0);
                                GameState applet1 = GS60_Android_Main.applet;
                                applet1.soundPlayer.play(applet1.selectSound, 1);
                                GameState applet2 = GS60_Android_Main.applet;
                                HelpScreen helpScreen = applet2.helpScreen;
                                // backTarget is set before switching so help returns to this
                                // screen.
                                helpScreen.backTarget = applet2.currentScreen2;
                                applet2.setScreen(helpScreen);
                                return;
                            }
                            short currentLevel = (short) (level - 1);
                            applet.currentLevel = currentLevel;
                            applet.helpScreen.counter = level - 1;
                            // A level with a visible canvas gets the resume prompt through
                            // pendingCommand instead of opening a new game.
                            if (applet.canvasVisible[currentLevel]) {
                                applet.pendingCommand = currentLevel;
                                applet.resetPending();
                                return;
                            }
                            HelpScreen.openScreen(8);
                            return;
                        }
                        if (touch == 1094) {
                            if (applet.tryStart(5)) {
                                HelpScreen.goHome();
                            }
                            return;
                        }
                        if (touch == 1095) {
                            if (applet.tryStart(5)) {
                                HelpScreen.openScreen(8);
                            }
                            return;
                        }
                        if (touch == 1093) {
                            applet.tryStart(5);
                            return;
                        }
                        if (touch == 55009) {
                            // The first tap on the timer shows the info popup. Later taps call
                            // tryStart(6).
                            if (!hasNewTags) {
                                applet.resetPending();
                                hasNewTags = true;
                                return;
                            }
                            applet.tryStart(6);
                        }
                        return;
                    }
                }
                GS60_Android_Main.applet.appState2.handleCommand(touch);
            } else {
                // Both codes dismiss the what's-new popup and save. 55007 from the game screen
                // also opens settings with the current level preselected.
                whatsNewDismissed = true;
                GS60_Android_Main.applet.saveGame();
                GameState applet = GS60_Android_Main.applet;
                if (applet.currentScreen2 == applet.gameScreen && touch == 55007) {
                    applet.reset(4, 300, 0);
                    GameState applet1 = GS60_Android_Main.applet;
                    activeLayer = applet1.gameScreen;
                    // fontSize now holds a level index, so it must stay below 17 for cleared in
                    // onMessage.
                    fontSize = applet1.currentGame.levelIndex;
                    prepareStickerView();
                    GameState applet2 = GS60_Android_Main.applet;
                    applet2.gameScreen.returnToGame = true;
                    applet2.setScreen(applet2.settings);
                }
                if (touch == 55006) {
                    GS60_Android_Main.applet.alerts.openedAt = (int) SystemClock.uptimeMillis();
                }
            }
        } else if (!touchStarted) {
            touchStarted = true;
            this.touchTime = (int) SystemClock.uptimeMillis();
        }
    }

    @Override
    public final void onFrame() {
        GS60_Android_Main.applet.dialogCode = 0;
        // The int cast wraps after about 24.8 days of uptime. The clamp below absorbs the one
        // negative delta that causes.
        int now = (int) SystemClock.uptimeMillis();
        int delta = now - lastFrameTime;
        frameDelta = delta;
        lastFrameTime = now;
        // The first frame, a wrap or a long pause yields a delta outside 0 to 200 ms. Capping it
        // at 200 keeps per-frame steps from jumping.
        if (delta < 0 || delta > 200) {
            frameDelta = 200;
        }
        updateTick();
        cachedWidth = 0;
        GS60_Android_Main.applet.beginLayout();
        int alignment = GS60_Android_Main.applet.applyAlignment(15, false);
        GS60_Android_Main.applet.setupOrientation(true, false);
        layout();
        GameState applet = GS60_Android_Main.applet;
        // The label reads "Home" only on the top-level layer with nothing pending in adManager3.
        applet.setBackButton(55000, activeLayer == applet.adManager2 && applet.adManager3.pendingCount == 0 ? "Home" : "Back");
        GS60_Android_Main.applet.dialogCode = 55000;
        StringBuffer buffer = new StringBuffer(1024);
        // Each image is created once and reloaded every frame until it reports ready.
        if (this.fillImage == null || !this.fillImage.ready) {
            if (this.fillImage == null) {
                this.fillImage = new TiledImage();
            }

            this.fillImage.loadImage("/m2_window_inside_fill_color.png");
        }

        if (this.overlayQ == null || !this.overlayQ.ready) {
            if (this.overlayQ == null) {
                this.overlayQ = new TiledImage();
            }

            this.overlayQ.loadImage("/m2_window_inside_stroke_color.png");
        }

        if (this.foundationButton == null || !this.foundationButton.ready) {
            if (this.foundationButton == null) {
                this.foundationButton = new TiledImage();
            }

            this.foundationButton.loadImage("/m2_window_outside_fill_color.png");
        }

        if (this.outsideStroke == null || !this.outsideStroke.ready) {
            if (this.outsideStroke == null) {
                this.outsideStroke = new TiledImage();
            }

            this.outsideStroke.loadImage("/m2_window_outside_stroke_color.png");
        }

        if (this.wallpaperPattern == null || !this.wallpaperPattern.ready) {
            if (this.wallpaperPattern == null) {
                this.wallpaperPattern = new TiledImage();
            }

            this.wallpaperPattern.loadImage("/m2_wallpaper_pattern_1.png");
        }

        if (this.timerImage == null || !this.timerImage.ready) {
            if (this.timerImage == null) {
                this.timerImage = new TiledImage();
            }

            this.timerImage.loadImage("/m2_sticker_timer_window.png");
        }

        // Outer window fill, extended by the banner and title heights
        TiledImage outsideFill = this.foundationButton;
        int fillWidth = outsideFill.width;
        int fillHeight = outsideFill.height;
        GameState applet1 = GS60_Android_Main.applet;
        int x = baseX;
        int y = availableHeight;
        int width = animStep;
        int height = drawX;
        AdPlacementManager ads = applet1.adManager;
        int bannerHeight = ads.bannerVisible ? ads.getVisibleBannerHeight() : 0;
        // 14-bit fixed point: the scale of 16384 means 1.0. For example, a title height of 180
        // gives 100 << 14, and at scale 16384 the extra height is 100 px.
        long titleHeight = titleImage.height * 10 / 18 << 14;
        int windowScale = scale;
        applet1.drawScaledImage(outsideFill, x, y, width, bannerHeight + ((int) (titleHeight * windowScale >> 14) >> 14) + height,
                fillWidth, fillHeight, fillWidth / 3, fillHeight / 3, 0, 1, 14019046, windowScale);

        // Outer window stroke
        TiledImage stroke = outsideStroke;
        int strokeWidth = stroke.width;
        int strokeHeight = stroke.height;
        GameState applet2 = GS60_Android_Main.applet;
        int x1 = baseX;
        int y1 = availableHeight;
        int width1 = animStep;
        int height1 = drawX;
        AdPlacementManager ads1 = applet2.adManager;
        int bannerHeight1 = ads1.bannerVisible ? ads1.getVisibleBannerHeight() : 0;
        long titleHeight1 = titleImage.height * 10 / 18 << 14;
        int windowScale1 = scale;
        applet2.drawScaledImage(stroke, x1, y1, width1, bannerHeight1 + ((int) (titleHeight1 * windowScale1 >> 14) >> 14) + height1,
                strokeWidth, strokeHeight, strokeWidth / 3, strokeHeight / 3, 0, 1, 16577767, windowScale1);

        // Inner area, inset by the stroke
        int inset = (int) ((long) (outsideStroke.width * 10 / 90 << 14) * scale >> 14) >> 14;
        GameState applet3 = GS60_Android_Main.applet;
        GlRenderer graphics = applet3.graphics;
        int innerX = baseX + inset;
        int innerY = availableHeight + inset;
        int outerWidth = animStep;
        int insetTwice = inset * 2;
        int innerHeight = drawX - insetTwice;
        AdPlacementManager ads2 = applet3.adManager;
        graphics.fillRect(innerX, innerY, outerWidth - insetTwice,
                innerHeight + ((ads2.bannerVisible ? ads2.getVisibleBannerHeight() : 0) + ((int) ((long) (titleImage.height * 10 / 18 << 14) * scale >> 14) >> 14)), 0);

        // Faint wallpaper tiles over the whole window
        TiledImage pattern = this.wallpaperPattern;
        int patternWidth = pattern.width;
        int patternHeight = pattern.height;
        int tileY = availableHeight;
        // Alpha 26 of 255 draws the tiles at about 10% opacity.
        GS60_Android_Main.applet.graphics.alpha = 26;
        int rowWidth;
        for (; tileY < availableHeight + drawX; tileY = androidx.concurrent.futures.a_2.a(rowWidth, 90, 1147, tileY)) {
            int tileX = baseX;
            while (true) {
                int left = baseX;
                rowWidth = animStep;
                if (tileX >= left + rowWidth) {
                    break;
                }
                GlRenderer tileGraphics = GS60_Android_Main.applet.graphics;
                TiledImage tile = this.wallpaperPattern;
                int tileLeft = tileX << 14;
                int tileTop = tileY << 14;
                // The tile edge is 90/1147 of the window width. For example, a width of 1147 gives
                // 90 px tiles.
                int tileSize = rowWidth * 90 / 1147;
                int tileRight = tileSize + tileX << 14;
                int tileBottom = tileSize + tileY << 14;
                tileGraphics.drawQuad(tile, tileLeft, tileTop, tileRight, tileTop, tileLeft, tileBottom, tileRight, tileBottom, 0, 0,
                        patternWidth << 14, patternHeight << 14, 7116174);
                tileX = androidx.concurrent.futures.a_2.a(animStep, 90, 1147, tileX);
            }
        }
        GlRenderer graphics1 = GS60_Android_Main.applet.graphics;
        // Alpha must return to 255 before flushing, or every later draw stays faint.
        graphics1.alpha = 255;
        graphics1.flush();

        // Header: PLAY button, title and daily timer
        int margin = (int) ((long) (overlayQ.height * 17 / 90 << 14) * scale >> 14) >> 14;
        int headerWidth = animStep;
        int scaledWidth = headerWidth * 120;
        // The header height is 120/1122 of the width less the margin. The button width is 120/626
        // of the width, and its height is 140/254 of that. For example, a width of 626 gives a 120
        // by 66 button.
        int headerHeight = scaledWidth / 1122 - margin;
        int buttonWidth = scaledWidth / 626;
        int buttonHeight = buttonWidth * 140 / 254;
        int buttonX = androidx.concurrent.futures.a_2.a(headerWidth, 3, 1147, baseX + margin);
        int buttonY = android.support.v4.media.q_2.d(headerHeight, buttonHeight, 2, availableHeight + margin);
        GS60_Android_Main.applet.textStyle.setColors(0, 5251842);
        GS60_Android_Main.applet.drawButton("PLAY", 55008, 50, buttonX, buttonY, buttonWidth, buttonHeight, buttonWidth * 9 / 10,
                buttonHeight * 6 / 10, buttonHeight * 2 / 100);
        int titleTextHeight = animStep * 90 / 1147;
        int titleY = android.support.v4.media.q_2.d(headerHeight, titleTextHeight, 2, availableHeight + margin);
        GS60_Android_Main.applet.textStyle.setColors(0, 4875359);
        GS60_Android_Main.applet.drawText(baseX, titleY, animStep, titleTextHeight, "Sticker Collection", 1);
        int timerAreaWidth = animStep;
        int timerWidth = timerAreaWidth * 120 / 626;
        TiledImage timer = timerImage;
        // The timer keeps the image's aspect ratio, so timerImage.width must be nonzero here.
        int timerHeight = timer.height * timerWidth / timer.width;
        int timerX = baseX + timerAreaWidth - timerAreaWidth * 3 / 1147 - margin - timerWidth;
        int timerY = android.support.v4.media.q_2.d(headerHeight, timerHeight, 2, availableHeight + margin);
        GS60_Android_Main.applet.addButtonArea(timerX, timerY, timerWidth, timerHeight, timerX, timerY, timerWidth, timerHeight, 55009, 50, 0);
        GlRenderer graphics2 = GS60_Android_Main.applet.graphics;
        TiledImage timerFrame = timerImage;
        int timerLeft = timerX << 14;
        int timerTop = timerY << 14;
        int timerRight = timerX + timerWidth << 14;
        int timerBottom = timerY + timerHeight << 14;
        graphics2.drawQuad(timerFrame, timerLeft, timerTop, timerRight, timerTop, timerLeft, timerBottom, timerRight, timerBottom, 0, 0,
                timerFrame.width << 14, timerFrame.height << 14, 16777215);
        int timerTextY = androidx.concurrent.futures.a_2.a(timerHeight, 23, 47, timerY);
        int timerTextHeight = timerHeight * 24 / 47;

        // Seconds left until the daily reset: midnight if no reset time is known
        int resetTime = this.nextResetTime;
        int remaining;
        // A nextResetTime of 0 means no server reset time is known, so the countdown runs to local
        // midnight. Otherwise it is epoch seconds.
        if (resetTime == 0) {
            remaining = 86400 - GS60_Android_Main.get_current_local_time_since_midnight_in_seconds() % 86400;
        } else {
            remaining = resetTime - (int) (System.currentTimeMillis() / 1000L);
        }
        // Once the reset time has passed, the timer shows 00:00:00 instead of a negative value.
        if (remaining < 0) {
            remaining = 0;
        }
        // For example, 3725 s gives 1 h, 2 min and 5 s, shown as 01:02:05. Hours are not capped,
        // so values of 100 or more show three digits.
        int hours = remaining / 3600;
        int minutes = remaining / 60 - hours * 60;
        int seconds = remaining - hours * 3600 - minutes * 60;
        GS60_Android_Main.applet.textStyle.setColors(13953510, 4735026);
        buffer.setLength(0);
        if (hours < 10) {
            buffer.append(0);
        }
        buffer.append(hours);
        buffer.append(":");
        if (minutes < 10) {
            buffer.append(0);
        }
        buffer.append(minutes);
        buffer.append(":");
        if (seconds < 10) {
            buffer.append(0);
        }
        StringBuffer timeText = buffer.append(seconds);
        GameState applet4 = GS60_Android_Main.applet;
        // The outline applies only to the timer text and is switched off right after.
        applet4.outlineText = true;
        applet4.drawText(timerX, timerTextY, timerWidth, timerTextHeight, timeText.toString(), 1);
        GameState applet5 = GS60_Android_Main.applet;
        applet5.outlineText = false;
        applet5.graphics.commit();
        drawStickerGrid();
        if (GS60_Android_Main.applet.adManager.hasPendingOverlay()) {
            GS60_Android_Main.applet.drawAdOverlay();
        }
        if (this.activeSticker >= 0 && !GS60_Android_Main.applet.adManager3.isShowing()) {
            drawStickerDetail(this.activeSticker);
        }
        AppStateController appState = GS60_Android_Main.applet.appState2;
        if (appState.mode != 0) {
            appState.render3();
        }

        boolean touched;
        if (this.hasNewTags) {
            GameState applet6 = GS60_Android_Main.applet;
            applet6.cardGapX = 0;
            applet6.dialogCode = 0;
            applet6.updateLayout();
            GameState applet7 = GS60_Android_Main.applet;
            int baseY = applet7.baseY;
            applet7.drawDialogSafely(applet7.baseX / 2 + baseY, 0, 0, 55009,
                    "Info: Time remaining to complete daily sticker goals. This resets every day at midnight PT.", 0, 0);
            GameState applet8 = GS60_Android_Main.applet;
            // The hit area covers the whole screen, so any tap while the info popup is up reports
            // 55009.
            applet8.graphics.registerHitArea(0, 0, applet8.screenHeight, applet8.screenWidth, 55009, 64);
            GameState applet9 = GS60_Android_Main.applet;
            if (applet9.dirty && applet9.touchX >= 0 && applet9.touchX <= 0 + applet9.screenHeight && applet9.touchY >= 0 && applet9.touchY <= 0 + applet9.screenWidth) {
                touched = true;
            } else {
                touched = false;
            }

            applet9.flago3 = touched;
            applet9.dialogCode = 55009;
        } else if (GS60_Android_Main.applet.pendingCommand >= 0) {
            GameState.showResumePrompt();
        }

        GameState applet6 = GS60_Android_Main.applet;
        // layerLimit is capped at 16 before the alignment is restored.
        if (16 < applet6.layerLimit) {
            applet6.layerLimit = 16;
        }
        applet6.applyAlignment(alignment, true);
        // adManager3 is drawn only without an overlay screen, matching the input checks in
        // onTouchUp and onKeyPressed.
        if (this.overlayScreen == null) {
            GS60_Android_Main.applet.adManager3.render();
        }

        GS60_Android_Main.applet.updateBannerLayout();
        // Input state is cleared before the frame finishes so this frame's touches are not handled
        // again.
        this.clearInputState();
        this.finishFrame();
    }

    @Override
    public final void onMessage(int switchVal) {
        this.prepareScreen();
        if (switchVal == 1) {
            this.autoRefill = false;
            this.pendingCommand = 12;
            // cleared has 17 entries, so fontSize must be 0 to 16 here.
            this.cleared[this.fontSize] = false;

            for (int i = 0; i < 17; ++i) {
                this.flagA0[i] = false;
            }

            for (int i = 0; i < 32; ++i) {
                this.clearBits[i] = 0;
            }

            this.dirty2 = false;
            this.recalculateAvailable();
            this.didManualDeal = true;
            this.scrolly = 0;
            this.offsety = 0;
            this.closing = true;
            this.clearInputState();
            AppStateController appState = GS60_Android_Main.applet.appState2;
            // Mode 16 survives a reset. Any other mode returns to 0.
            if (appState.mode != 16) {
                appState.mode = 0;
            }
        }

        GameState var2 = GS60_Android_Main.applet;
        // Music restarts only when switching into campaign type 1, so re-entering this screen does
        // not restart the menu track.
        if (var2.campaignType != 1) {
            var2.soundPlayer.stop();
            var2 = GS60_Android_Main.applet;
            var2.campaignType = 1;
            var2.soundPlayer.startMusic("/menu_music");
        }

    }

    @Override
    public final void onKeyPressed(int key) {
        if (GS60_Android_Main.applet.adManager3.isShowing() && this.overlayScreen == null) {
            GS60_Android_Main.applet.adManager3.handleKey(key);
            return;
        }
        GameState applet = GS60_Android_Main.applet;
        // Panels get key input only with no app-state dialog, no info popup and no sticker detail
        // open. On settings, the what's-new popup must also be dismissed or its image absent.
        if (applet.appState2.mode == 0 && !this.hasNewTags && this.activeSticker < 0
                && (applet.currentScreen2 != applet.settings || this.whatsNewDismissed || !TiledImage.imageExists("/m2_whats_new_stickers_popup_land_l.png"))) {
            GameState applet1 = GS60_Android_Main.applet;
            if (applet1.currentScreen2 == applet1.settings) {
                // A pending resume prompt blocks the settings panels.
                if (applet1.pendingCommand >= 0) {
                    return;
                }

                this.overlayHandler.onTouch(key);
                this.drawer.onTouch(key);
            }

            GameState applet2 = GS60_Android_Main.applet;
            if (applet2.currentScreen2 == applet2.gameScreen || applet2.adManager3.isShowing() && GS60_Android_Main.applet.adManager3.acceptsInput) {
                this.foundationStack.onTouch(key);
            }
            return;
        }
        AppStateController appState = GS60_Android_Main.applet.appState2;
        if (appState.mode != 0) {
            appState.handlePointerEvent(key);
        }
    }

    // Appends the sticker state as query parameters for the server request
    public final void appendQuery(StringBuffer sb, boolean isPostGame) {
        int now = (int) (System.currentTimeMillis() / 1000L);
        // counter is read separately from now and can be one second later if a second boundary
        // falls between the reads.
        this.counter = (int) (System.currentTimeMillis() / 1000L);
        sb.append("&client_now=");
        sb.append(now);
        sb.append("&awarded=");
        // All 32 words are always sent, zeros included, as a comma list such as "0,5,0,...".
        for (int i = 0; i < 32; ++i) {
            if (i > 0) {
                sb.append(",");
            }

            sb.append(this.awarded[i]);
        }

        sb.append("&award_daily=");
        for (int i = 0; i < 32; ++i) {
            if (i > 0) {
                sb.append(",");
            }

            sb.append(this.awardDaily[i]);
        }

        sb.append("&award_daily_date=");
        sb.append(this.awardDailyDate);
        sb.append("&json_ver=");
        sb.append(this.cardCount);
        sb.append("&sticker_ver=");
        sb.append(4);
        sb.append("&app_version=");
        sb.append(73663232);
        // Each id list is sent only when non-empty. The counts must not exceed 10, the array size.
        if (this.bgCount > 0) {
            sb.append("&bg=");

            for (int i = 0; i < this.bgCount; ++i) {
                if (i > 0) {
                    sb.append(",");
                }

                sb.append(this.bgIds[i]);
            }
        }

        if (this.cbCount > 0) {
            sb.append("&cb=");

            for (int i = 0; i < this.cbCount; ++i) {
                if (i > 0) {
                    sb.append(",");
                }

                sb.append(this.cbIds[i]);
            }
        }

        if (this.cfCount > 0) {
            sb.append("&cf=");

            for (int i = 0; i < this.cfCount; ++i) {
                if (i > 0) {
                    sb.append(",");
                }

                sb.append(this.cfIds[i]);
            }
        }

        sb.append("&win_times=");

        // There are 17 groups separated by ";" with the times in each group separated by ",". For
        // example, counts {2,0,1} give "a,b;;c", so an empty group still keeps its slot.
        for (int i = 0; i < 17; ++i) {
            if (i > 0) {
                sb.append(";");
            }

            for (int j = 0; j < this.winTimeCounts[i]; ++j) {
                if (j > 0) {
                    sb.append(",");
                }

                sb.append(this.winTimes[i][j]);
            }
        }

        // The parameter is sent only for post-game requests and is omitted otherwise.
        if (isPostGame) {
            sb.append("&from_postgame=1");
        }

    }
}
