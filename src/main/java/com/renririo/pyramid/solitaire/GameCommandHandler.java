package com.renririo.pyramid.solitaire;

import android.os.SystemClock;
import com.google.common.collect.gi;

/**
 * Draws the modal overlays and holds their layout and timing state. frameCount picks which overlay
 * is drawn, and the closing results panel sets it back to 0. Sizes are recomputed every frame from
 * the current screen size.
 */
public final class GameCommandHandler {
    public TiledImage boardImage;
    public SpriteState birdAnim;
    public SpriteState birdAnimCopy;
    public TiledImage outsideStrokeImage;
    /**
     * In mode 9 each count adds 176/872 of the box width to the panel height.
     */
    public int countdown;
    public int cardIndex;
    public int panelWidth;
    public int lastCount;
    public int originX;
    public int originY;
    public int boxWidth;
    public int panelHeight;
    public int flyInAnimId;
    public int phase2Length;
    public int pendingStep;
    public int flyUpAnimId;
    public int elapsedTime;
    public int animationTick;
    public int bannerHeight;
    public int highlightIndex;
    /**
     * Plays the dim and zoom animations in reverse. When the results panel finishes, the panel is
     * torn down.
     */
    public boolean closing;
    public int alpha;
    /**
     * Uptime in ms when the results panel opened; 0 means it has not been drawn yet. The value is
     * truncated to int, so comparisons go through subtraction.
     */
    public int startTime;
    public int counter;
    public TiledImage flagStroke;
    /**
     * Uptime in ms when the dim fade started; 0 means it has not started.
     */
    public int pendingY;
    public int doneTime;
    public TiledImage resultsBgImage;
    public int pendingAction;
    public int lastInputTime;
    public TiledImage closeButton;
    public TiledImage borderImage;
    public TiledImage slotLowerZ;
    public final String[] imagePaths = new String[4];
    public final int[] slotValues = new int[4];
    public final int[] slotCounts = new int[4];
    /**
     * Overlay mode selector. Modes 5 and 6 skip the full-screen dim; 14 and 15 use the 250 ms
     * fade.
     */
    public int frameCount;
    public boolean animsLoaded;
    public boolean loginFlowStarted;
    public String title;
    public int leftPanelY;

    public final void drawOverlay() {
        GameState applet = GS60_Android_Main.applet;
        // While another overlay is active, this one is drawn only in mode 15, or in mode 14 when
        // the picker screen is active.
        if (applet.overlayActive && (applet.activeScreen != applet.pickerScreen || this.frameCount != 14)
                && this.frameCount != 15) {
            return;
        }
        Screen currentScreen = applet.currentScreen;
        CoinScreen coinScreen = applet.coinScreen;
        if (currentScreen == coinScreen && coinScreen.coinPopupOpen) {
            return;
        }
        int now = (int) SystemClock.uptimeMillis();
        // The fade clock starts on the first frame with no ad showing, so the fade is not used up
        // behind an ad.
        if (this.pendingY == 0 && !GS60_Android_Main.applet.adManager.isShowing()) {
            this.pendingY = now;
        }
        int fadeStart = this.pendingY;
        int elapsed;
        if (fadeStart == 0) {
            elapsed = 0;
        } else {
            elapsed = now - fadeStart;
        }
        // the uptime counter wrapped around: restart the fade
        if (elapsed < 0) {
            this.pendingY = now;
            elapsed = 0;
        }
        int openStart = this.startTime;
        // Same wrap guard as the fade: a start time ahead of now restarts the open animation.
        if (openStart != 0 && now - openStart < 0) {
            this.startTime = now;
        }
        boolean closing = this.closing;
        int dimAlpha;
        if (closing) {
            dimAlpha = 0;
        } else {
            dimAlpha = 192;
        }
        // dimAlpha ramps linearly to 192 over 500 ms, or 250 ms in modes 14 and 15. For example,
        // 125 ms into a mode 14 fade gives 125*192/250 = 96. Closing runs the ramp from 192 down.
        // After the fade, closing holds 0 and opening holds 192.
        int mode = this.frameCount;
        int quickFade = 250;
        if (elapsed < (mode != 14 && mode != 15 ? 500 : 250)) {
            dimAlpha = elapsed * 192 / (mode != 14 && mode != 15 ? 500 : quickFade);
            GameState state = GS60_Android_Main.applet;
            // animSpeed is capped at 16 for as long as a fade is running.
            if (16 < state.animSpeed) {
                state.animSpeed = 16;
            }
            if (closing) {
                dimAlpha = 192 - dimAlpha;
            }
        }
        if (mode != 6 && mode != 5) {
            GameState state = GS60_Android_Main.applet;
            state.graphics.alpha = dimAlpha;
            state.colorTint = 0;
            // The previous alignment is restored and alpha reset to 255 so that the panel drawn
            // next is opaque.
            int savedAlign = state.applyAlignment(0, false);
            GameState fillState = GS60_Android_Main.applet;
            fillState.drawQuad(0, 0, fillState.screenHeight, fillState.screenWidth);
            GS60_Android_Main.applet.applyAlignment(savedAlign, true);
            GS60_Android_Main.applet.graphics.alpha = 255;
        }
        GameState state = GS60_Android_Main.applet;
        state.cardGapX = 0;
        state.dialogCode = 0;
        // Every return after this point must restore savedAlign; the early return in the results
        // panel does this itself.
        int savedAlign = state.applyAlignment(15, false);
        GameState screen = GS60_Android_Main.applet;
        int scrH = screen.screenHeight;
        // In this code screenHeight is the horizontal extent: touch X is bounded by it and
        // full-screen rects use it as the width.
        panelWidth = scrH;
        int mode2 = this.frameCount;
        int portraitScale = 950;
        if (mode2 == 9) {
            int index = cardIndex;
            int row = index / 17;
            int column = index % 17;
            int scrW = screen.screenWidth;
            int maxHeight;
            if (scrH < scrW) {
                maxHeight = scrW * 6 / 10;
            } else {
                maxHeight = scrW * (countdown > 2 ? 76 : 70) / 100;
            }
            TiledImage frameTop = boardImage;
            if (frameTop == null || !frameTop.ready) {
                if (frameTop == null) {
                    boardImage = new TiledImage();
                }
                boardImage.loadImage("/m2_movingup_portrait_frame_top.png");
            }
            TiledImage stroke = outsideStrokeImage;
            if (stroke == null || !stroke.ready) {
                if (stroke == null) {
                    outsideStrokeImage = new TiledImage();
                }
                outsideStrokeImage.loadImage("/m2_movingup_outside_window_stroke_color.png");
            }
            GameState layoutState = GS60_Android_Main.applet;
            int curH = layoutState.screenHeight;
            int curW = layoutState.screenWidth;
            int topOffset;
            // 22937 is an aspect ratio of 1.4 in 14-bit fixed point
            if (curH > curW) {
                // Reference width is 872 at aspect 1.4 or less, else 900, per 1450 of scrH. For
                // example, scrH 1450 gives 872.
                this.boxWidth = ((curW > curH ? (curW << 14) / curH : (curH << 14) / curW) <= 22937 ? 872 : 900) * scrH
                        / 1450;
                topOffset = 0;
            } else {
                int width = this.boxWidth = ((curW > curH ? (curW << 14) / curH : (curH << 14) / curW) <= 22937 ? 805
                        : 1000) * scrH / 1339;
                TiledImage frame = boardImage;
                int frameHeight = frame.height * width / frame.width;
                topOffset = gi.w(outsideStrokeImage.width, 16, 60, frameHeight);
            }
            int width = this.boxWidth;
            // Height is 416/872 of the width plus 176/872 per countdown step. With width 872 and
            // countdown 3 that is 416 + 528 = 944.
            int baseHeight = width * 416 / 872;
            int fullHeight = countdown * width * 176 / 872 + baseHeight;
            panelHeight = fullHeight;
            // Too tall: the width shrinks by the same ratio so the panel keeps its proportions,
            // and the height becomes maxHeight.
            if (fullHeight > maxHeight) {
                this.boxWidth = width * maxHeight / fullHeight;
                panelHeight = maxHeight;
            }
            int fittedWidth = this.boxWidth;
            // The width is also capped so that width*1626/950 fits in scrH. The height scales by
            // the same ratio.
            if (fittedWidth * 1626 / 950 > scrH) {
                int reduced = this.boxWidth = scrH * 950 / 1626;
                panelHeight = panelHeight * reduced / fittedWidth;
            }
            int finalWidth = this.boxWidth;
            int gap = finalWidth * 12 / 872;
            highlightIndex = finalWidth * 400 / 872;
            int headerHeight = finalWidth * 129 / 872;
            alpha = headerHeight;
            this.originX = android.support.v4.media.q_2.d(panelWidth, finalWidth, 2, 0);
            int height = panelHeight;
            int centeredY = (curW - height + topOffset - headerHeight - gap) / 2;
            int top = this.originY = androidx.concurrent.futures.a_2.a(outsideStrokeImage.height, 6, 60, centeredY);
            if (curH > curW) {
                this.originY = headerHeight / 2 + top;
            }
            // animationTick holds the Y just below the panel plus the gap.
            this.animationTick = this.originY + height + gap;
            // Runs once. birdAnim is switched through each animation only to read its duration, so
            // it is left on "fly_up". The three fields hold durations as returned by getDuration.
            if (!animsLoaded) {
                layoutState.layout.loadSheet(10, "/passing_friends__bird.anm");
                birdAnim = GS60_Android_Main.applet.layout.createObject("passing_friends__bird");
                birdAnimCopy = GS60_Android_Main.applet.layout.createObject("passing_friends__bird");
                GS60_Android_Main.applet.layout.setAnimationByName(birdAnim, "fly_in");
                AnimationPlayer flyInPlayer = GS60_Android_Main.applet.layout;
                SpriteState flyInSprite = birdAnim;
                flyInAnimId = flyInPlayer.getDuration(flyInSprite, flyInSprite.currentAnimation);
                GS60_Android_Main.applet.layout.setAnimationByName(birdAnim, "reveal_rope");
                AnimationPlayer revealPlayer = GS60_Android_Main.applet.layout;
                SpriteState revealSprite = birdAnim;
                phase2Length = revealPlayer.getDuration(revealSprite, revealSprite.currentAnimation);
                GS60_Android_Main.applet.layout.setAnimationByName(birdAnim, "fly_up");
                AnimationPlayer flyUpPlayer = GS60_Android_Main.applet.layout;
                SpriteState flyUpSprite = birdAnim;
                flyUpAnimId = flyUpPlayer.getDuration(flyUpSprite, flyUpSprite.currentAnimation);
                animsLoaded = true;
            }
        } else if (mode2 == 6) {
            int innerAlign = screen.applyAlignment(15, false);
            GameState dialogState = GS60_Android_Main.applet;
            int curH = dialogState.screenHeight;
            int curW = dialogState.screenWidth;
            int maxWidth = (curH > curW
                    ? ((curW > curH ? (curW << 14) / curH : (curH << 14) / curW) <= 22937 ? 80 : 95) * curW
                    : ((curW > curH ? (curW << 14) / curH : (curH << 14) / curW) <= 22937 ? 75 : 95) * curH) / 100;
            int limit = dialogState.baseX;
            int dialogWidth = maxWidth > limit ? limit : maxWidth;
            int base = dialogState.baseY;
            int centerX = limit / 2 + base;
            // The size chain truncates at each division, so its order changes the result. For
            // example, a short side of 1536 gives 1430, then 464, then 192, then 192*18/43 = 80
            // with factor 18.
            int fontFactor = (curW > curH ? (curW << 14) / curH : (curH << 14) / curW) <= 22937 ? 18 : 23;
            dialogState.drawDialogSafely(centerX, dialogWidth,
                    (curW <= curH ? curW : curH) * 1430 / 1536 * 464 / 1430 * 192 / 464 * fontFactor / 43, 1084,
                    "Cannot undo any further!", 0, 0);
            GameState hitState = GS60_Android_Main.applet;
            // The hit area covers the whole screen and carries code 1083.
            hitState.graphics.registerHitArea(0, 0, hitState.screenHeight, hitState.screenWidth, 1083, 64);
            GameState touchState = GS60_Android_Main.applet;
            int touchX;
            int touchY;
            boolean inside;
            // Bounds are inclusive, and pointerInside is only true while a touch is marked dirty.
            if (touchState.dirty && (touchX = touchState.touchX) >= 0 && touchX <= touchState.screenHeight + 0
                    && (touchY = touchState.touchY) >= 0 && touchY <= touchState.screenWidth + 0) {
                inside = true;
            } else {
                inside = false;
            }
            touchState.pointerInside = inside;
            touchState.dialogCode = 1083;
            touchState.applyAlignment(innerAlign, true);
        }
        int mode3 = this.frameCount;
        // Modes 7 and 8 draw nothing past this point. Modes 12 and 13 share the results panel, and
        // 13 adds the leaderboard tip.
        if (mode3 != 7 && mode3 != 8) {
            if (mode3 == 9) {
                drawMovingUp();
            } else if (mode3 == 5) {
                drawRoundFrame();
            } else if (mode3 == 10) {
                drawScreen();
            } else if (mode3 == 16) {
                drawLoginWindow();
            } else if (mode3 == 11) {
                draw();
            } else if (mode3 != 12 && mode3 != 13) {
                if (mode3 == 14) {
                    drawTeamPicker();
                } else if (mode3 == 15) {
                    drawQuickDialog();
                } else if (mode3 == 17 || mode3 == 18) {
                    drawNoticeDialog();
                }
            } else {
                TiledImage background = this.resultsBgImage;
                if (background == null || !background.ready) {
                    if (background == null) {
                        this.resultsBgImage = new TiledImage();
                    }
                    this.resultsBgImage.loadImage("/m2_pick_your_team_results_bg.png");
                }
                int tick = (int) SystemClock.uptimeMillis();
                // The 300 ms zoom counts from the first frame drawn.
                if (this.startTime == 0) {
                    this.startTime = tick;
                }
                int openElapsed = tick - this.startTime;
                // zoom factor, 16384 is 1.0 in 14-bit fixed point
                int zoom;
                if (openElapsed < 300) {
                    GameState animState = GS60_Android_Main.applet;
                    if (16 < animState.animSpeed) {
                        animState.animSpeed = 16;
                    }
                    int progress = GameState.rampFraction(openElapsed, 300, true);
                    zoom = this.closing ? 16384 - progress : progress;
                } else {
                    // The closing zoom has ended. The panel is released and the mode cleared; this
                    // return happens before transformAt, so there is no matrix to pop.
                    if (this.closing) {
                        releaseResources();
                        this.frameCount = 0;
                        if (loginFlowStarted) {
                            // The flag is cleared before use so the alerts action fires only once.
                            // It is skipped when alerts is already the current screen.
                            loginFlowStarted = false;
                            GameState alertState = GS60_Android_Main.applet;
                            Screen current = alertState.currentScreen;
                            AlertsScreen alerts = alertState.alerts;
                            if (current != alerts) {
                                alerts.onKeyAction(2);
                            }
                        }
                        GS60_Android_Main.applet.applyAlignment(savedAlign, true);
                        return;
                    }
                    zoom = 16384;
                }
                GameState zoomState = GS60_Android_Main.applet;
                // The zoom is centred on the screen centre, given in 14-bit fixed point.
                zoomState.graphics.transformAt(zoom, zoom, panelWidth / 2 + 0 << 14, zoomState.screenWidth / 2 << 14, 0);
                TiledImage bg = this.resultsBgImage;
                int bgWidth = bg.width;
                int bgHeight = bg.height;
                GameState sizeState = GS60_Android_Main.applet;
                int curH = sizeState.screenHeight;
                int curW = sizeState.screenWidth;
                // The background is fitted keeping its aspect ratio. For example, curW 1000 at
                // aspect 1.4 or less gives height 800; a 1020x760 image then gets width
                // 800*1020/760 = 1073. Width is capped at 98% of curH.
                if (curH > curW) {
                    int fitWidth = this.boxWidth = (panelHeight = ((curW > curH ? (curW << 14) / curH
                            : (curH << 14) / curW) <= 22937 ? 800 : 850) * curW / 1000) * bgWidth / bgHeight;
                    int widthLimit = curH * 98 / 100;
                    if (fitWidth > widthLimit) {
                        this.boxWidth = widthLimit;
                        panelHeight = widthLimit * bgHeight / bgWidth;
                    }
                } else {
                    int fitHeight = panelHeight = (this.boxWidth = curH * ((curW > curH ? (curW << 14) / curH
                            : (curH << 14) / curW) <= 22937 ? 800 : portraitScale) / 1000) * bgHeight / bgWidth;
                    // In this branch the height is capped at 90% of curW, and the width follows
                    // from the aspect ratio.
                    int heightLimit = curW * 90 / 100;
                    if (fitHeight > heightLimit) {
                        panelHeight = heightLimit;
                        this.boxWidth = heightLimit * bgWidth / bgHeight;
                    }
                }
                int areaWidth = panelWidth;
                int width = this.boxWidth;
                int left = android.support.v4.media.q_2.d(areaWidth, width, 2, 0);
                this.originX = left;
                int height = panelHeight;
                int top = (curW - height) / 2;
                this.originY = top;
                GraphicsContext graphics = sizeState.graphics;
                int x0 = left << 14;
                int y0 = top << 14;
                int x1 = left + width << 14;
                int y1 = top + height << 14;
                graphics.drawTexturedQuad(bg, x0, y0, x1, y0, x0, y1, x1, y1, 0, 0, bgWidth << 14, bgHeight << 14,
                        16777215);
                GameState hitState = GS60_Android_Main.applet;
                hitState.graphics.registerHitArea(0, 0, hitState.screenHeight, hitState.screenWidth, 17120, 792);
                GS60_Android_Main.applet.graphics.registerHitArea(this.originX, this.originY, this.boxWidth, panelHeight,
                        0, 792);
                TiledImage closeImage = this.closeButton;
                if (closeImage == null || !closeImage.ready) {
                    if (closeImage == null) {
                        this.closeButton = new TiledImage();
                    }
                    this.closeButton.loadImage("/m2_close_x.png");
                }
                // The inset is scaled in 14-bit fixed point by uiScale. closeInset is long, so the
                // product with uiScale does not overflow int. The two shifts undo both fixed-point
                // factors.
                long closeInset = this.resultsBgImage.width * 6 / 102 << 14;
                GameState scaleState = GS60_Android_Main.applet;
                int inset = (int) (closeInset * scaleState.uiScale >> 14) >> 14;
                int boxW = this.boxWidth;
                int closeSize = (boxW - inset * 2) * 128 / 1020;
                int viewH = scaleState.screenHeight;
                int viewW = scaleState.screenWidth;
                int boxLeft = this.originX;
                int closeCenterX = (viewH > viewW ? boxW * 980 : boxW * 970) / 1000 + boxLeft;
                int halfClose = closeSize / 2;
                int closeX = closeCenterX - halfClose;
                // Keeps the close button from running past the right edge of the screen.
                if (closeX + closeSize > viewH) {
                    closeX = viewH - closeSize;
                }
                int boxTop;
                int closeOffset;
                if (viewH > viewW) {
                    boxTop = this.originY;
                    closeOffset = boxW * 10;
                } else {
                    boxTop = this.originY;
                    closeOffset = boxW * 20;
                }
                int closeY = closeOffset / 1000 + boxTop - halfClose;
                TiledImage closeSprite = this.closeButton;
                int closeW = closeSprite.width;
                int closeH = closeSprite.height;
                // The close button uses the same code, 17120, as the full-screen area.
                scaleState.drawFullRect(closeX, closeY, closeSize, closeSize, closeX, closeY, closeSize, closeSize, 17120,
                        150, 0);
                GraphicsContext closeGraphics = GS60_Android_Main.applet.graphics;
                TiledImage closeTexture = this.closeButton;
                int cx0 = closeX << 14;
                int cy0 = closeY << 14;
                int cx1 = closeX + closeSize << 14;
                int cy1 = closeY + closeSize << 14;
                closeGraphics.drawTexturedQuad(closeTexture, cx0, cy0, cx1, cy0, cx0, cy1, cx1, cy1, 0, 0, closeW << 14,
                        closeH << 14, 16777215);
                GS60_Android_Main.applet.graphics.popMatrix();
                int textBoxW = this.boxWidth;
                int textWidth = textBoxW * 780 / 1000;
                int textBlock = textBoxW * 240 / 1000;
                int textX = android.support.v4.media.q_2.d(textBoxW, textWidth, 2, this.originX);
                int textY = androidx.concurrent.futures.a_2.a(textBoxW, 107, 1000, this.originY);
                int lineHeight = textBlock / 3;
                GS60_Android_Main.applet.textStyle.setColor(0, 7294512);
                GS60_Android_Main.applet.drawText(textX, textY, textWidth, lineHeight, "You have successfully", 1);
                int secondLineY = textY + lineHeight;
                GS60_Android_Main.applet.drawText(textX, secondLineY, textWidth, lineHeight, "changed to", 1);
                StringBuffer buffer = new StringBuffer(1024).append("Team ")
                        .append(GS60_Android_Main.applet.alerts.stringTable.getSection("TeamNames")
                                .getEntry(GS60_Android_Main.applet.selectedTeam).text);
                GS60_Android_Main.applet.drawText(textX, secondLineY + lineHeight, textWidth, lineHeight,
                        buffer.toString(), 1);
                GameState teamState = GS60_Android_Main.applet;
                int flagIndex = teamState.alerts.loadTeamButton(teamState.selectedTeam);
                TiledImage flag = GS60_Android_Main.applet.alerts.flagImages[flagIndex];
                int flagW = flag.width;
                int flagH = flag.height;
                int flagBoxW = this.boxWidth;
                int flagWidth = flagBoxW * 240 / 1000;
                // The flag height follows the image's aspect ratio. drawWidth is then derived back
                // from that height, so rounding can make it differ slightly from flagWidth.
                int flagHeight = flagWidth * flagH / flagW;
                int flagX = android.support.v4.media.q_2.d(flagBoxW, flagWidth, 2, this.originX);
                int flagY = androidx.concurrent.futures.a_2.a(flagBoxW, 370, 1000, this.originY);
                int drawWidth = flagW * flagHeight / flagH;
                TiledImage stroke = this.flagStroke;
                if (stroke == null || !stroke.ready) {
                    if (stroke == null) {
                        this.flagStroke = new TiledImage();
                    }
                    this.flagStroke.loadImage("/menu__flag_stroke_color.png");
                }
                GameState.drawSpriteShadowed(GS60_Android_Main.applet.alerts.flagImages[flagIndex], this.flagStroke,
                        flagX << 14, flagY << 14, drawWidth << 14, flagHeight << 14, 16756800, 0, 0, -1);
                int hintBoxW = this.boxWidth;
                int hintHeight = hintBoxW * 150 / 1000;
                int hintWidth = hintBoxW * 780 / 1000;
                int hintX = android.support.v4.media.q_2.d(hintBoxW, hintWidth, 2, this.originX);
                GS60_Android_Main.applet.textStyle.setColor(0, 7294512);
                if (this.frameCount == 13) {
                    int tipBoxW = this.boxWidth;
                    int fontSize = tipBoxW * 60 / 1000;
                    int tipY = androidx.concurrent.futures.a_2.a(tipBoxW, 588, 1000, this.originY);
                    GameState tipState = GS60_Android_Main.applet;
                    int tipCenterX = hintX + hintWidth / 2;
                    // measure first, then draw vertically centered in the hint area
                    int tipHeight = tipState.drawScaledText(false,
                            "Click on any Team in the Leaderboards to see more details about them!", tipCenterX, tipY,
                            hintWidth, tipState.screenWidth, -tipState.fontMetrics.height >> 8, 0, 1, fontSize);
                    GameState drawState = GS60_Android_Main.applet;
                    drawState.drawScaledText(true,
                            "Click on any Team in the Leaderboards to see more details about them!", tipCenterX,
                            android.support.v4.media.q_2.d(hintHeight, tipHeight, 2, tipY), hintWidth,
                            drawState.screenWidth, -drawState.fontMetrics.height >> 8, 0, 1, fontSize);
                } else {
                    int hintTop = this.originY;
                    int tipY = androidx.concurrent.futures.a_2.a(this.boxWidth, 596, 1000, hintTop);
                    int halfHeight = hintHeight / 2;
                    GS60_Android_Main.applet.drawText(hintX, tipY, hintWidth, halfHeight, "You can select a different", 1);
                    GS60_Android_Main.applet.drawText(hintX, tipY + halfHeight, hintWidth, halfHeight,
                            "team in the Settings Menu", 1);
                }
                int buttonBoxW = this.boxWidth;
                int buttonWidth = buttonBoxW * 780 / 1000;
                int buttonHeight = buttonBoxW * 170 / 1000;
                int buttonX = android.support.v4.media.q_2.d(buttonBoxW, buttonWidth, 2, this.originX);
                int buttonY = androidx.concurrent.futures.a_2.a(buttonBoxW, 740, 1000, this.originY);
                GameState buttonState = GS60_Android_Main.applet;
                // Cast to long before the uiScale product, for the same overflow reason as the
                // close inset.
                int buttonInset = (int) ((long) (buttonState.actionBtnSprite.width * 6 / 60 << 14) * buttonState.uiScale
                        >> 14) >> 14;
                buttonState.textStyle.setColor(0, 5251842);
                GameState labelState = GS60_Android_Main.applet;
                int doubleInset = buttonInset * 2;
                labelState.drawTextShadow("View Leaderboard", 17121, 50, buttonX, buttonY, buttonWidth, buttonHeight,
                        gi.b(buttonWidth, doubleInset, 9, 10), gi.b(buttonHeight, doubleInset, 65, 100), 0);
                GS60_Android_Main.applet.graphics.popMatrix();
            }
        } else {
            GameState panelState = GS60_Android_Main.applet;
            int curH = panelState.screenHeight;
            int curW = panelState.screenWidth;
            if (curH > curW) {
                // The panel height comes from the short side: 535, or 680 above aspect 1.4, per
                // 1536. The width keeps a 1000:560 ratio. For example, 1536 at aspect 1.4 or less
                // gives height 535 and width 955.
                this.boxWidth = (panelHeight = ((curW > curH ? (curW << 14) / curH : (curH << 14) / curW) <= 22937 ? 535
                        : 680) * curW / 1536) * 1000 / 560;
            } else {
                this.boxWidth = (panelHeight = curH * ((curW > curH ? (curW << 14) / curH : (curH << 14) / curW) <= 22937
                        ? 535 : 680) / 1536) * 1000 / 560;
            }
            int areaWidth = panelWidth;
            int width = this.boxWidth;
            int left = this.originX = android.support.v4.media.q_2.d(areaWidth, width, 2, 0);
            int height = panelHeight;
            drawPanel(left, this.originY = (curW - height) / 2, width, height);
        }
        GS60_Android_Main.applet.applyAlignment(savedAlign, true);
    }

    public final void handlePointerEvent(int event) {
        // Only a type-2 event in mode 5 counts. The down point must lie on screen, with inclusive
        // bounds, and a swipe direction of 0 is ignored.
        if (frameCount == 5 && event == 2) {
            GameState applet = GS60_Android_Main.applet;
            int x = applet.downX;
            if (x >= 0 && x <= applet.screenHeight + 0) {
                int y = applet.downY;
                if (y >= 0 && y <= applet.screenWidth + 0) {
                    int direction = applet.swipeDirection;
                    if (direction == 1) {
                        handleCommand(53007);
                    } else if (direction == -1) {
                        handleCommand(53008);
                    }
                }
            }
        }
    }
}
