package com.renririo.pyramid.solitaire;

import android.os.SystemClock;

import com.google.common.collect.gi;

/**
 * Popup shown after a round: statistics rows with record badges, a reward panel with bonus lines,
 * a total counter and action buttons. All timing is in uptime milliseconds relative to cardHeight.
 */
public final class GameOverlayScreen extends Screen {
    public TiledImage extraImage;
    /**
     * Start time of the summary, in uptime milliseconds truncated to int. -1 hides the summary,
     * and 0 means its first frame is still to come.
     */
    public int cardHeight;
    public int dailyBonus;
    public int friendBonus;
    /**
     * Total reward the counter counts up to. The Win line shows it minus dailyBonus and
     * friendBonus.
     */
    public int animStep;
    /**
     * 1 while the reward hasn't been multiplied. That is the only value that shows the X2 Reward
     * button.
     */
    public int rewardMultiplier;
    /**
     * 0 means no multiplier start has been recorded.
     */
    public int multiplierStartTime;
    public TiledImage frameImage2;
    public TiledImage backSprite;
    public TiledImage bgSprite;
    public TiledImage cardSprite;
    public TiledImage bottomSprite;
    public TiledImage leftSprite;
    public TiledImage bronzeSprite;
    public TiledImage overlayImage;
    public boolean closing = false;
    public String lastMessage = null;

    /**
     * Draws one frame of the summary. It must run every frame, because fades, counters and badges
     * are recomputed from elapsed time rather than stored.
     */
    public final void drawSummary() {
        StringBuffer labelText = new StringBuffer(32767);
        StringBuffer valueText = new StringBuffer(1024);
        int now = (int) SystemClock.uptimeMillis();
        int startTime = cardHeight;
        // -1 keeps the summary hidden, and nothing is drawn or logged.
        if (startTime == -1) {
            return;
        }
        if (startTime == 0) {
            // First frame of the summary: report the finished round
            SolitaireGameBase game = GS60_Android_Main.applet.currentGame;
            boolean won = game.forwardFlag;
            int score = game.baseScoreValue();
            GameApplet applet = GS60_Android_Main.applet;
            SolitaireGameBase currentGame = applet.currentGame;
            // seedValue is divided by 1000 here and for the Time row, so the event and the row
            // report the same whole value.
            int roundTime = currentGame.seedValue / 1000;
            int roundActions = currentGame.stockSwaps;
            int breakActions = currentGame.hintCount;
            int breakTriggers = currentGame.lastMoveIndex / 2;
            com.amazon.aps.ads.c_2 event = com.google.android.exoplayer2.video.spherical.a_2.a("round:completed");
            event.i("round_result", won ? "win" : "loss");
            event.h(score, "round_score");
            event.h(roundTime, "round_time");
            event.h(roundActions, "round_actions");
            event.h(breakActions, "round_break_actions");
            event.h(breakTriggers, "round_break_triggers");
            // This path always reports 0 for is_autocompleted.
            event.h(0, "is_autocompleted");
            event.c();
            // From here on cardHeight is the origin of every animation below. Since it is no
            // longer 0, the event is not sent again.
            cardHeight = now;
        }

        TiledImage frame = this.frameImage2;
        // Each image is created on first use and reloaded on every frame until isLoaded reports
        // true. The same pattern applies to the other sprites below.
        if (frame == null || !frame.isLoaded()) {
            if (this.frameImage2 == null) {
                this.frameImage2 = new TiledImage();
            }
            this.frameImage2.load("/m2__pregame_frame.png");
        }
        TiledImage border = this.backSprite;
        if (border == null || !border.isLoaded()) {
            if (this.backSprite == null) {
                this.backSprite = new TiledImage();
            }
            this.backSprite.load("/m2__pregame_border.png");
        }
        TiledImage summary = this.bgSprite;
        if (summary == null || !summary.isLoaded()) {
            if (this.bgSprite == null) {
                this.bgSprite = new TiledImage();
            }
            this.bgSprite.load("/m2_window_game_summary.png");
        }
        TiledImage rowStroke = this.leftSprite;
        if (rowStroke == null || !rowStroke.isLoaded()) {
            if (this.leftSprite == null) {
                this.leftSprite = new TiledImage();
            }
            this.leftSprite.load("/m2_leaderboard_row_stroke_color.png");
        }
        TiledImage rowFill = this.bronzeSprite;
        if (rowFill == null || !rowFill.isLoaded()) {
            if (this.bronzeSprite == null) {
                this.bronzeSprite = new TiledImage();
            }
            this.bronzeSprite.load("/m2_leaderboard_row_fill_color.png");
        }

        // Layout values are 18.14 fixed point
        GameApplet scaleApplet = GS60_Android_Main.applet;
        int scaleHeight = scaleApplet.screenHeight;
        int scaleWidth = scaleApplet.screenWidth;
        // This is a scale with 14 fractional bits that fits the frame texture to the smaller
        // screen side against a 768 reference. Example: smaller side 1080 and texture width 240
        // give 1080 * 128 / 240 = 576, 576 << 14 = 9437184, and / 768 = 12288, which is 0.75. The
        // value before the shift must stay below 131072 or the int shift overflows.
        int scale = (scaleHeight > scaleWidth ? scaleWidth * 128 / this.frameImage2.getWidth() << 14
                : scaleHeight * 128 / this.frameImage2.getWidth() << 14) / 768;
        long edgePad = this.frameImage2.getWidth() * 15 / 120 << 14;
        long scaleFactor = scale;
        // The product is taken in long because a 14-bit-shifted length times a 14-bit scale
        // carries 28 fractional bits, and the two shifts bring it back to whole pixels. Example:
        // texture width 240 gives 30 << 14, times 12288, then >> 28, which is 22 px.
        int padd2 = (int) (edgePad * scaleFactor >> 14) >> 14;
        int padd3 = (int) ((this.frameImage2.getWidth() * 43 / 120 << 14) * scaleFactor >> 14) >> 14;
        int frameTextureWidth = this.frameImage2.getWidth();
        GameApplet layoutApplet = GS60_Android_Main.applet;
        int screenHeight = layoutApplet.screenHeight;
        int screenWidth = layoutApplet.screenWidth;
        int padd4 = (int) ((frameTextureWidth * 15 / 120 << 14) * scaleFactor >> 14) >> 14;
        int titleSpace;
        int padd1;
        int popupHeight;
        int popupWidth;
        int panelSize;
        if (screenHeight < screenWidth) {
            // Width is a share of screenHeight: 75% when dividerDirty is set, 93% otherwise. If
            // the derived height would exceed 85% of screenWidth, the width is scaled by the same
            // ratio so the shape is kept.
            popupWidth = (layoutApplet.dividerDirty ? 75 : 93) * screenHeight / 100;
            titleSpace = popupWidth * 155 / 1000;
            popupHeight = androidx.compose.foundation.gestures.a_2.D(padd2, 2,
                    (popupWidth - padd3 * 2) * 1373 / 1009 + padd3, titleSpace);
            int maxHeight = screenWidth * 85 / 100;
            if (popupHeight > maxHeight) {
                popupWidth = popupWidth * maxHeight / popupHeight;
                popupHeight = maxHeight;
            }
            padd1 = 0;
            panelSize = popupWidth;
        } else {
            // Height starts at 77% of screenWidth, and the width follows from the 1805:725 content
            // ratio. If that width is more than 97% of screenHeight, the height shrinks
            // proportionally instead.
            popupHeight = screenWidth * 77 / 100;
            int doublePadd3 = padd3 * 2;
            int fittedWidth = (popupHeight - doublePadd3 - padd2 * 2) * 1805 / 725 + doublePadd3;
            popupWidth = screenHeight * 97 / 100;
            if (fittedWidth > popupWidth) {
                popupHeight = popupHeight * popupWidth / fittedWidth;
            } else {
                popupWidth = fittedWidth;
            }
            padd1 = popupHeight * 66 / 1000;
            panelSize = popupHeight;
            titleSpace = 0;
        }
        // screenHeight is the horizontal extent here and screenWidth the vertical one. The shade
        // and touch bounds below follow the same convention.
        int dialogX = (screenHeight - popupWidth) / 2;
        // This centres popupHeight plus padd1 vertically, shifted down by half of titleSpace.
        int dialogY = (screenWidth - popupHeight - padd1 + titleSpace) / 2;
        int contentBase;
        if (screenHeight < screenWidth) {
            contentBase = popupHeight - padd3 - padd2 * 2;
        } else {
            contentBase = popupHeight - padd3 * 2;
            // titleSpace is reused here. In this layout it now holds the frame padding subtracted
            // from contentHeight, not room above the dialog.
            titleSpace = padd2 * 2;
        }
        int contentHeight = contentBase - titleSpace;
        // The body height is derived from contentHeight only when screenHeight < screenWidth and
        // rewardMultiplier isn't 1. Otherwise it is the whole popupHeight.
        int bodyHeight = screenHeight < screenWidth && rewardMultiplier != 1
                ? gi.w(contentHeight, 162, 1373, popupHeight) : popupHeight;
        // A start time ahead of the clock restarts the timeline at 0, so negative elapsed values
        // never reach the animations.
        int elapsed = now - cardHeight;
        if (elapsed < 0) {
            cardHeight = now;
            elapsed = 0;
        }
        Screen currentScreen = layoutApplet.currentScreen2;
        PostGameScreen postGameScreen = layoutApplet.gameScreen;
        int counterZoom = 16384;
        int popupZoom;
        // While the post-game screen is current, the popup follows its 250 ms slide. The slide is
        // reversed when the score panel is closing, and the popup stays at 0 once a close has
        // finished. Otherwise it eases in over 500 ms from the start time. 16384 is 1.0 in the
        // 14-bit fixed point used by transformAt.
        if (currentScreen == postGameScreen) {
            int slideElapsed = now - postGameScreen.slideStartTime;
            if (slideElapsed <= 250) {
                popupZoom = GameApplet.linearProgress(slideElapsed, 250);
                if (GS60_Android_Main.applet.gameScreen.scorePanelClosing) {
                    popupZoom = 16384 - popupZoom;
                }
            } else if (postGameScreen.scorePanelClosing) {
                popupZoom = 0;
            } else {
                popupZoom = 16384;
            }
        } else if (elapsed <= 500) {
            popupZoom = GameApplet.easeProgress(elapsed, 500, true);
        } else {
            popupZoom = 16384;
        }
        GraphicsContext graphics = GS60_Android_Main.applet.graphics;
        int centerX = popupWidth / 2 + dialogX;
        // This zooms everything drawn below around the popup centre. The matching restoreTransform
        // is the one after the title icon.
        graphics.transformAt(popupZoom, popupZoom, centerX << 14, bodyHeight / 2 + dialogY << 14, 0);

        int summaryTexWidth = this.bgSprite.getWidth();
        int summaryTexHeight = this.bgSprite.getHeight();
        int borderInset = (int) ((this.backSprite.getHeight() * 62 / 240 << 14) * scaleFactor >> 14) >> 14;
        int borderInset2 = borderInset * 2;
        int backgroundInset = borderInset2 / 10;
        GameApplet summaryApplet = GS60_Android_Main.applet;
        TiledImage summaryImage = this.bgSprite;
        int backgroundInset2 = backgroundInset * 2;
        int totalHeight = bodyHeight + padd1;
        // The background is inset by a tenth of the doubled border inset, so its edges stay under
        // the border drawn after it.
        summaryApplet.drawScaledPanel(summaryImage, dialogX + backgroundInset, dialogY + backgroundInset,
                popupWidth - backgroundInset2, totalHeight - backgroundInset2, summaryTexWidth, summaryTexHeight,
                summaryTexWidth / 3, summaryTexHeight / 3, 0, 1, 16694658, scale);
        GS60_Android_Main.applet.setColor(16770510);
        GS60_Android_Main.applet.fillRect(dialogX + borderInset, dialogY + borderInset, popupWidth - borderInset2,
                totalHeight - borderInset2);
        int borderTexWidth = this.backSprite.getWidth();
        int borderTexHeight = this.backSprite.getHeight();
        GS60_Android_Main.applet.drawScaledPanel(this.backSprite, dialogX, dialogY, popupWidth, totalHeight,
                borderTexWidth, borderTexHeight, borderTexWidth / 3, borderTexHeight / 3, 0, 1, 16777215, scale);
        GameApplet shadeApplet = GS60_Android_Main.applet;
        shadeApplet.graphics.shade(0, 0, shadeApplet.screenHeight, shadeApplet.screenWidth, 140003, 24);
        GS60_Android_Main.applet.graphics.shade(dialogX, dialogY, popupWidth, bodyHeight, 0, 280);

        TiledImage outerStroke = this.cardSprite;
        if (outerStroke == null || !outerStroke.isLoaded()) {
            if (this.cardSprite == null) {
                this.cardSprite = new TiledImage();
            }
            this.cardSprite.load("/m2_leaderboard_outer_frame_stroke_color.png");
        }
        TiledImage outerFill = this.bottomSprite;
        if (outerFill == null || !outerFill.isLoaded()) {
            if (this.bottomSprite == null) {
                this.bottomSprite = new TiledImage();
            }
            this.bottomSprite.load("/m2_leaderboard_outer_frame_fill_color.png");
        }

        int frameX = dialogX + padd3;
        int frameY = dialogY + padd1 + padd3;
        int frameWidth = popupWidth - padd3 * 2;
        GameApplet frameApplet = GS60_Android_Main.applet;
        int frameHeight = frameApplet.screenHeight < frameApplet.screenWidth
                ? contentHeight * 598 / 1373 : contentHeight * 301 / 725;
        // The fill is drawn at alpha 96 and the stroke at full alpha over it. Alpha is shared
        // graphics state, so it must be set back to 255 before anything else is drawn.
        frameApplet.graphics.alpha = 96;
        int fillTexWidth = this.bottomSprite.getWidth();
        int fillTexHeight = this.bottomSprite.getHeight();
        GS60_Android_Main.applet.drawScaledPanel(this.bottomSprite, frameX, frameY, frameWidth, frameHeight,
                fillTexWidth, fillTexHeight, fillTexWidth / 3, fillTexHeight / 3, 0, 1, 16777215, scale);
        GS60_Android_Main.applet.graphics.alpha = 255;
        int strokeTexWidth = this.cardSprite.getWidth();
        int strokeTexHeight = this.cardSprite.getHeight();
        GS60_Android_Main.applet.drawScaledPanel(this.cardSprite, frameX, frameY, frameWidth, frameHeight,
                strokeTexWidth, strokeTexHeight, strokeTexWidth / 3, strokeTexHeight / 3, 0, 1, 16777215, scale);

        int rowPad2 = padd4 * 2;
        int rowWidth = frameWidth - rowPad2;
        GameApplet rowApplet = GS60_Android_Main.applet;
        int rowScreenHeight = rowApplet.screenHeight;
        int rowScreenWidth = rowApplet.screenWidth;
        int rowsHeight = frameHeight - rowPad2;
        int rowHeight = rowScreenHeight < rowScreenWidth ? rowsHeight * 111 / 540 : rowsHeight;
        // Three striped rows plus two gaps fill the rows area, so each gap is (rowsHeight - 3 *
        // rowHeight) / 2. With rowsHeight 540 that gives rowHeight 111 and gaps of 103.
        int rowGap = rowScreenHeight < rowScreenWidth ? (frameHeight - rowPad2 - rowHeight * 3) / 2 : rowHeight;
        int titleHeight = rowScreenHeight < rowScreenWidth ? rowHeight * 88 / 111 : rowHeight * 80 / 269;
        int valueHeight = rowScreenHeight < rowScreenWidth ? rowHeight * 83 / 111 : rowHeight * 112 / 269;
        int itemWidth;
        if (rowScreenHeight < rowScreenWidth) {
            itemWidth = rowWidth;
        } else {
            itemWidth = rowWidth * 365 / 1770;
        }
        // Two items and three equal gaps span frameWidth. Example: frameWidth 1800 with itemWidth
        // 365 gives gaps of (1800 - 730) / 3 = 356.
        int itemGap = rowScreenHeight < rowScreenWidth ? rowWidth : (frameWidth - itemWidth * 2) / 3;
        int maxLabelRight = 0;
        int maxValueLeft = 0;
        int badgeCount = 0;
        int cellHeight = 0;
        // First pass measures the texts, second pass draws the rows
        for (int pass = 0; pass < 2; pass++) {
            GameApplet passApplet = GS60_Android_Main.applet;
            int cellX;
            if (passApplet.screenHeight < passApplet.screenWidth) {
                cellX = frameX + padd4;
            } else {
                cellX = frameX;
            }
            int cellY = frameY + padd4;
            boolean drawing = pass == 1;
            int cellWidth = 0;
            for (int stat = 0; stat < 5; stat++) {
                if (drawing) {
                    GameApplet stripeApplet = GS60_Android_Main.applet;
                    // When screenHeight < screenWidth the five stats stack vertically. Even stats
                    // (0, 2, 4) get a striped row of rowHeight, and 1 and 3 sit in the rowGap
                    // bands between them. Otherwise stats 1 and 3 are the two striped items side
                    // by side, and 0, 2 and 4 take the itemGap spaces.
                    if (stripeApplet.screenHeight < stripeApplet.screenWidth ? stat % 2 == 0 : stat % 2 == 1) {
                        int stripeStrokeWidth = this.leftSprite.getWidth();
                        int stripeStrokeHeight = this.leftSprite.getHeight();
                        GS60_Android_Main.applet.drawPanel(this.leftSprite, cellX, cellY, itemWidth, rowHeight,
                                stripeStrokeWidth, stripeStrokeHeight, stripeStrokeWidth / 3, stripeStrokeHeight / 3,
                                1, 16777215);
                        int stripeFillWidth = this.bronzeSprite.getWidth();
                        int stripeFillHeight = this.bronzeSprite.getHeight();
                        GS60_Android_Main.applet.drawPanel(this.bronzeSprite, cellX, cellY, itemWidth, rowHeight,
                                stripeFillWidth, stripeFillHeight, stripeFillWidth / 3, stripeFillHeight / 3, 1,
                                16777215);
                        cellWidth = itemWidth;
                        cellHeight = rowHeight;
                    } else {
                        cellHeight = rowGap;
                        cellWidth = itemGap;
                    }
                }
                valueText.setLength(0);
                labelText.setLength(0);
                if (stat == 0) {
                    labelText.append("Score");
                    int score = GS60_Android_Main.applet.currentGame.baseScoreValue();
                    GameApplet.appendNumber(valueText, score);
                } else if (stat == 1) {
                    labelText.append("Time");
                    GameApplet.appendTime(GS60_Android_Main.applet.currentGame.seedValue / 1000, valueText);
                } else if (stat == 2) {
                    labelText.append("Moves");
                    valueText.append(GS60_Android_Main.applet.currentGame.flipCount);
                } else if (stat == 3) {
                    labelText.append("Undos");
                    valueText.append(GS60_Android_Main.applet.currentGame.lastDeckCount);
                } else if (stat == 4) {
                    labelText.append("Win Streak");
                    valueText.append(GS60_Android_Main.applet.streakStats.currentStreak);
                }
                GS60_Android_Main.applet.labelFont.setColor(0, 7686970);
                GameApplet labelApplet = GS60_Android_Main.applet;
                int labelY;
                int labelX;
                int labelWidth;
                if (labelApplet.screenHeight < labelApplet.screenWidth) {
                    labelX = androidx.concurrent.futures.a_2.a(rowWidth, 35, 954, cellX);
                    labelWidth = rowWidth * 435 / 954;
                    labelY = android.support.v4.media.q_2.d(cellHeight, titleHeight, 2, cellY);
                } else {
                    labelX = androidx.concurrent.futures.a_2.a(cellWidth, 3, 100, cellX);
                    labelWidth = cellWidth * 94 / 100;
                    labelY = androidx.concurrent.futures.a_2.a(cellHeight, 26, 269, cellY);
                }
                if (drawing) {
                    String label = labelText.toString();
                    GameApplet alignApplet = GS60_Android_Main.applet;
                    labelApplet.drawText(labelX, labelY, labelWidth, titleHeight, label,
                            alignApplet.screenHeight < alignApplet.screenWidth ? 0 : 1);
                } else {
                    int labelRight = labelApplet.textWidth(labelWidth, titleHeight, labelText.toString()) + labelX;
                    if (maxLabelRight < labelRight) {
                        maxLabelRight = labelRight;
                    }
                }
                GS60_Android_Main.applet.labelFont.setColor(0, 15487060);
                GameApplet valueApplet = GS60_Android_Main.applet;
                int valueOffsetY;
                if (valueApplet.screenHeight < valueApplet.screenWidth) {
                    labelWidth = rowWidth * 270 / 954;
                    // In this layout the value reuses labelX and labelWidth as a right-aligned
                    // column. In the other layout it shares the label's column, below the label.
                    labelX = cellX + rowWidth - rowWidth * 32 / 954 - labelWidth;
                    valueOffsetY = (cellHeight - valueHeight) / 2;
                } else {
                    valueOffsetY = cellHeight * 106 / 269;
                }
                int valueY = valueOffsetY + cellY;
                if (drawing) {
                    String value = valueText.toString();
                    GameApplet alignApplet = GS60_Android_Main.applet;
                    valueApplet.drawText(labelX, valueY, labelWidth, valueHeight, value,
                            alignApplet.screenHeight < alignApplet.screenWidth ? 2 : 1);
                    GameApplet badgeApplet = GS60_Android_Main.applet;
                    int badgeSize;
                    int badgeX;
                    int badgeY;
                    if (badgeApplet.screenHeight < badgeApplet.screenWidth) {
                        badgeSize = rowWidth * 367 / 954;
                        // The badge is centred between the furthest label end and the
                        // furthest-right value start found in the measuring pass.
                        badgeX = (maxLabelRight + maxValueLeft - badgeSize) / 2;
                        badgeY = cellHeight / 2 + cellY;
                    } else {
                        badgeX = labelWidth / 2 + labelX;
                        badgeY = androidx.concurrent.futures.a_2.a(cellHeight, 223, 269, cellY);
                        badgeSize = itemWidth;
                    }
                    badgeApplet.graphics.alpha = 255;
                    // Record badges pop in one after another
                    int revealTime = badgeCount * 800 + 500;
                    int badgeAlpha;
                    int badgeZoom;
                    if (elapsed >= revealTime) {
                        if (elapsed < revealTime + 400) {
                            badgeZoom = GameApplet.overshootProgress(elapsed - revealTime, 400, 2457);
                            badgeAlpha = 255;
                        } else {
                            badgeAlpha = 255;
                            badgeZoom = 16384;
                        }
                    } else {
                        badgeAlpha = 0;
                        badgeZoom = 16384;
                    }
                    if (badgeAlpha > 0) {
                        // The zoom transform is pushed even when this stat has no rank. It is
                        // always popped below, so pushes and pops stay paired.
                        GS60_Android_Main.applet.graphics.transformAt(badgeZoom, badgeZoom, badgeX << 14,
                                badgeY << 14, 0);
                        int rank = -1;
                        if (stat == 0) {
                            GameApplet rankApplet = GS60_Android_Main.applet;
                            int scoreRank = rankApplet.scoreRank;
                            if (scoreRank >= 0) {
                                badgeCount++;
                                rankApplet.gameScreen.drawRankBadge(scoreRank, badgeX, badgeY, badgeSize);
                                rank = GS60_Android_Main.applet.scoreRank;
                            }
                        } else if (stat == 1) {
                            GameApplet rankApplet = GS60_Android_Main.applet;
                            int timeRank = rankApplet.timeRank;
                            if (timeRank >= 0) {
                                badgeCount++;
                                rankApplet.gameScreen.drawRankBadge(timeRank, badgeX, badgeY, badgeSize);
                                rank = GS60_Android_Main.applet.timeRank;
                            }
                        } else if (stat == 2) {
                            GameApplet rankApplet = GS60_Android_Main.applet;
                            int movesRank = rankApplet.movesRank;
                            if (movesRank >= 0) {
                                badgeCount++;
                                rankApplet.gameScreen.drawRankBadge(movesRank, badgeX, badgeY, badgeSize);
                                rank = GS60_Android_Main.applet.movesRank;
                            }
                        } else if (stat == 3) {
                            GameApplet rankApplet = GS60_Android_Main.applet;
                            int undosRank = rankApplet.undosRank;
                            if (undosRank >= 0) {
                                badgeCount++;
                                rankApplet.gameScreen.drawRankBadge(undosRank, badgeX, badgeY, badgeSize);
                                rank = GS60_Android_Main.applet.undosRank;
                            }
                        }
                        GameApplet confettiApplet = GS60_Android_Main.applet;
                        // Confetti is only triggered while the summary screen itself is current.
                        // It is requested again on every frame the badge is visible.
                        if (confettiApplet.currentScreen2 == confettiApplet.summaryScreen && rank >= 0) {
                            loadConfetti(stat, rank, badgeX, badgeY);
                        }
                        GS60_Android_Main.applet.graphics.restoreTransform();
                    }
                    GameApplet stepApplet = GS60_Android_Main.applet;
                    if (stepApplet.screenHeight < stepApplet.screenWidth) {
                        // Cells advance downward when screenHeight < screenWidth and rightward
                        // otherwise.
                        cellY += cellHeight;
                    } else {
                        cellX += cellWidth;
                    }
                } else {
                    int valueLeft = labelX + labelWidth
                            - valueApplet.textWidth(labelWidth, titleHeight, valueText.toString());
                    if (maxValueLeft < valueLeft) {
                        maxValueLeft = valueLeft;
                    }
                }
            }
        }

        boolean introDone = elapsed >= 2000;
        // For the first 2000 ms a full-screen shade with 140004 is drawn and touchInside is
        // updated. The touch bounds are inclusive and check x against screenHeight and y against
        // screenWidth.
        if (!introDone) {
            GameApplet inputApplet = GS60_Android_Main.applet;
            inputApplet.graphics.shade(0, 0, inputApplet.screenHeight, inputApplet.screenWidth, 140004, 64);
            GameApplet touchApplet = GS60_Android_Main.applet;
            int touchX;
            int touchY;
            boolean inside;
            if (touchApplet.dirty && (touchX = touchApplet.touchX) >= 0 && touchX <= touchApplet.screenHeight
                    && (touchY = touchApplet.touchY) >= 0 && touchY <= touchApplet.screenWidth) {
                inside = true;
            } else {
                inside = false;
            }
            touchApplet.touchInside = inside;
        }

        TiledImage actionStroke = GS60_Android_Main.applet.actionStrokeSprite;
        if (actionStroke == null || !actionStroke.isLoaded()) {
            GameApplet loadApplet = GS60_Android_Main.applet;
            if (loadApplet.actionStrokeSprite == null) {
                loadApplet.actionStrokeSprite = new TiledImage();
            }
            GS60_Android_Main.applet.actionStrokeSprite.load("/m2_action_btn_stroke.png");
        }
        TiledImage actionFill = GS60_Android_Main.applet.actionFillSprite;
        if (actionFill == null || !actionFill.isLoaded()) {
            GameApplet loadApplet = GS60_Android_Main.applet;
            if (loadApplet.actionFillSprite == null) {
                loadApplet.actionFillSprite = new TiledImage();
            }
            GS60_Android_Main.applet.actionFillSprite.load("/m2_action_btn_fill.png");
        }
        int buttonPad = GS60_Android_Main.applet.actionStrokeSprite.getHeight() * 11 / 120;
        GameApplet statsApplet = GS60_Android_Main.applet;
        int statsScreenHeight = statsApplet.screenHeight;
        int statsScreenWidth = statsApplet.screenWidth;
        if (statsScreenHeight < statsScreenWidth) {
            int statsGap = contentHeight * 39 / 1373;
        }
        int bonusY;
        if (statsScreenHeight < statsScreenWidth) {
            int titleGap = popupWidth * 155 / 1000;
            // padd2 is overwritten in this layout. From here on, buttonsY and statsButtonWidth use
            // this contentHeight-based gap instead of the frame-derived padding.
            padd2 = contentHeight * 39 / 1373;
            int titleButtonWidth = panelSize * 489 / 1000;
            int titleButtonHeight = panelSize * 153 / 1000;
            int titleButtonX = android.support.v4.media.q_2.d(popupWidth, titleButtonWidth, 2, dialogX);
            int titleBase = frameY + frameHeight;
            int titleButtonY = androidx.concurrent.futures.a_2.a(panelSize, 77, 1000, titleBase)
                    - titleButtonHeight / 2;
            statsApplet.labelFont.setColor(0, 3354155);
            GS60_Android_Main.applet.drawLabelButton("All-Time Stats", 140005, 50, titleButtonX, titleButtonY,
                    titleButtonWidth, titleButtonHeight, (titleButtonWidth - buttonPad * 2) * 94 / 100,
                    titleButtonHeight * 58 / 100, -titleButtonHeight * 2 / 100, true, 13560808);
            bonusY = titleBase + titleGap;
        } else {
            bonusY = frameY + frameHeight + padd2;
        }

        GameApplet bonusApplet = GS60_Android_Main.applet;
        int bonusHeight;
        if (bonusApplet.screenHeight < bonusApplet.screenWidth) {
            bonusHeight = contentHeight * 365 / 1373;
        } else {
            bonusHeight = contentHeight * 267 / 725;
        }
        bonusApplet.graphics.alpha = 96;
        int bonusFillTexWidth = this.bottomSprite.getWidth();
        int bonusFillTexHeight = this.bottomSprite.getHeight();
        GameApplet bonusFillApplet = GS60_Android_Main.applet;
        TiledImage bonusFill = this.bottomSprite;
        int bonusBorderWidth = bonusFillTexWidth / 3;
        // Here the border slices are a quarter of the texture height, not a third as for the other
        // panels.
        int bonusBorderHeight = bonusFillTexHeight / 4;
        int bonusX = frameX;
        bonusFillApplet.drawScaledPanel(bonusFill, bonusX, bonusY, frameWidth, bonusHeight, bonusFillTexWidth,
                bonusFillTexHeight, bonusBorderWidth, bonusBorderHeight, 0, 1, 16777215, scale);
        GS60_Android_Main.applet.graphics.alpha = 255;
        int bonusStrokeTexWidth = this.cardSprite.getWidth();
        int bonusStrokeTexHeight = this.cardSprite.getHeight();
        GS60_Android_Main.applet.drawScaledPanel(this.cardSprite, bonusX, bonusY, frameWidth, bonusHeight,
                bonusStrokeTexWidth, bonusStrokeTexHeight, bonusStrokeTexWidth / 3, bonusStrokeTexHeight / 4, 0, 1,
                16777215, scale);
        int frameTexWidth = this.frameImage2.getWidth();
        GameApplet bonusRowApplet = GS60_Android_Main.applet;
        int bonusScreenHeight = bonusRowApplet.screenHeight;
        int bonusScreenWidth = bonusRowApplet.screenWidth;
        int bonusPad = (int) ((frameTexWidth * (bonusScreenHeight < bonusScreenWidth ? 15 : 10) / 120 << 14)
                * scaleFactor >> 14) >> 14;
        int bonusRowX = bonusX + bonusPad;
        int bonusRowY = bonusY + bonusPad;
        int bonusRowHeight;
        if (bonusScreenHeight < bonusScreenWidth) {
            bonusRowHeight = frameWidth * 183 / 1008;
        } else {
            bonusRowHeight = bonusHeight - bonusPad * 2;
        }
        int bonusRowWidth;
        if (bonusScreenHeight < bonusScreenWidth) {
            bonusRowWidth = rowWidth;
        } else {
            bonusRowWidth = frameWidth * 1247 / 1807;
        }
        int bonusRowStrokeWidth = this.leftSprite.getWidth();
        int bonusRowStrokeHeight = this.leftSprite.getHeight();
        GS60_Android_Main.applet.drawPanel(this.leftSprite, bonusRowX, bonusRowY, bonusRowWidth, bonusRowHeight,
                bonusRowStrokeWidth, bonusRowStrokeHeight, bonusRowStrokeWidth / 3, bonusRowStrokeHeight / 3, 1,
                16777215);
        int bonusRowFillWidth = this.bronzeSprite.getWidth();
        int bonusRowFillHeight = this.bronzeSprite.getHeight();
        GS60_Android_Main.applet.drawPanel(this.bronzeSprite, bonusRowX, bonusRowY, bonusRowWidth, bonusRowHeight,
                bonusRowFillWidth, bonusRowFillHeight, bonusRowFillWidth / 3, bonusRowFillHeight / 3, 1, 16777215);

        // Either one bonus line at a time (cycling after the intro) or the three-column table
        GameApplet cycleApplet = GS60_Android_Main.applet;
        boolean rotateBonuses = cycleApplet.dailyBonusDisabled;
        // Mode 0 draws the three-column table and modes 1 to 3 draw a single caption line. Without
        // rotation the Win line is shown from the first frame on. With rotation the table is shown
        // until the cycle starts.
        int bonusMode = rotateBonuses ? 0 : 1;
        int bonusAlpha;
        if (elapsed >= 2000) {
            if (!rotateBonuses) {
                bonusAlpha = 255;
                bonusMode = 1;
            } else {
                int fadeOut;
                if (elapsed >= 4000) {
                    int cycleTime = elapsed - 2000 - 2000;
                    // From 4000 ms the bonus line cycles in 3000 ms slots through modes 1, 2, 3
                    // and then 0 (the table), starting at 1. Example: elapsed 10500 gives
                    // cycleTime 6500, and 6500 / 3000 = 2, so mode 3 (friend bonus) with phase
                    // 500.
                    bonusMode = (cycleTime / 3000 + 1) % 4;
                    int phase = cycleTime % 3000;
                    // Each slot fades in over its first 300 ms, so phase 150 gives alpha 127.
                    if (phase < 300) {
                        bonusAlpha = phase * 255 / 300;
                    } else if (phase < 2700) {
                        bonusAlpha = 255;
                    } else {
                        // The last 300 ms of each slot fade out. Example: phase 2850 becomes -150,
                        // fadeOut = 150 * 255 / 300 = 127, so alpha is 128. At phase 2999 alpha is
                        // 1.
                        phase -= 3000;
                        fadeOut = (phase + 300) * 255 / 300;
                        bonusAlpha = 255 - fadeOut;
                    }
                } else if (elapsed < 3700) {
                    bonusAlpha = 255;
                } else {
                    fadeOut = (elapsed - 3700) * 255 / 300;
                    bonusAlpha = 255 - fadeOut;
                }
            }
        } else {
            bonusAlpha = 255;
        }
        cycleApplet.graphics.alpha = bonusAlpha;
        if (bonusMode != 0) {
            cycleApplet.labelFont.setColor(0, 7686970);
            int captionX = bonusRowWidth * 35 / 954 + bonusRowX;
            int captionWidth = bonusRowWidth * 560 / 954;
            GameApplet captionApplet = GS60_Android_Main.applet;
            int captionScreenHeight = captionApplet.screenHeight;
            int captionScreenWidth = captionApplet.screenWidth;
            int captionOffset;
            if (captionScreenHeight < captionScreenWidth) {
                captionOffset = 14;
            } else {
                captionOffset = 25;
            }
            int captionY = androidx.concurrent.futures.a_2.a(bonusRowHeight, captionOffset, 183, bonusRowY);
            int captionHeight = captionScreenHeight < captionScreenWidth ? titleHeight : bonusHeight * 92 / 273;
            valueText.setLength(0);
            if (bonusMode == 1) {
                valueText.append("Win");
            } else if (bonusMode == 2) {
                valueText.append("Daily Bonus");
            } else if (bonusMode == 3) {
                valueText.append("Friend Bonus");
            }
            GS60_Android_Main.applet.drawText(captionX, captionY, captionWidth, captionHeight, valueText.toString(),
                    0);
            GS60_Android_Main.applet.labelFont.setColor(0, 12870731);
            GameApplet detailApplet = GS60_Android_Main.applet;
            int detailScreenHeight = detailApplet.screenHeight;
            int detailScreenWidth = detailApplet.screenWidth;
            int detailY = androidx.concurrent.futures.a_2.a(detailScreenHeight < detailScreenWidth ? 100 : 95,
                    bonusRowHeight, 183, bonusRowY);
            int detailHeight = detailScreenHeight < detailScreenWidth ? rowHeight * 60 / 111 : bonusHeight * 86 / 273;
            valueText.setLength(0);
            int bonusAmount;
            if (bonusMode == 1) {
                valueText.append(this.lastMessage);
                // The win share is the part of the total that isn't daily or friend bonus. With
                // animStep 500, dailyBonus 100 and friendBonus 50 it shows 350.
                bonusAmount = this.animStep - dailyBonus - friendBonus;
            } else if (bonusMode == 2) {
                valueText.append("+");
                GameApplet dailyApplet = GS60_Android_Main.applet;
                int dailyPercent = dailyApplet.dailyReturnPct;
                // The percentage is (boardWidth2 + 1) times dailyReturnPct, so boardWidth2 of 2
                // and dailyReturnPct of 5 give "+15% per Win".
                valueText.append((dailyApplet.boardWidth2 + 1) * dailyPercent);
                valueText.append("% per Win");
                bonusAmount = dailyBonus;
            } else if (bonusMode == 3) {
                valueText.append(GS60_Android_Main.applet.friendCount);
                valueText.append(" Friend");
                // The plural suffix is added only for more than one friend.
                if (GS60_Android_Main.applet.friendCount > 1) {
                    valueText.append("s ");
                }
                bonusAmount = friendBonus;
                valueText.append(" x ");
                GameApplet.appendNumber(valueText, GS60_Android_Main.applet.friendBonusCoins);
                valueText.append(" ");
                GS60_Android_Main.applet.inputBuffer.appendSymbol(valueText, 38);
            } else {
                bonusAmount = 0;
            }
            GS60_Android_Main.applet.drawText(captionX, detailY, captionWidth, detailHeight, valueText.toString(), 0);
            GS60_Android_Main.applet.labelFont.setColor(0, 15487060);
            int amountWidth = bonusRowWidth * 300 / 954;
            int amountX = bonusRowX + bonusRowWidth - bonusRowWidth * 32 / 954 - amountWidth;
            GameApplet amountApplet = GS60_Android_Main.applet;
            int amountHeight = amountApplet.screenHeight < amountApplet.screenWidth
                    ? valueHeight * 60 / 50 : valueHeight * 84 / 67;
            int amountY = (bonusRowHeight - amountHeight) / 2 + bonusRowY;
            valueText.setLength(0);
            GameApplet.appendNumber(valueText, bonusAmount);
            GS60_Android_Main.applet.inputBuffer.appendSymbol(valueText, 38);
            GS60_Android_Main.applet.drawText(amountX, amountY, amountWidth, amountHeight, valueText.toString(), 2);
        } else {
            int tableScreenHeight = cycleApplet.screenHeight;
            int tableScreenWidth = cycleApplet.screenWidth;
            int columnCaptionHeight;
            if (tableScreenHeight < tableScreenWidth) {
                columnCaptionHeight = rowHeight * 88 / 111;
            } else {
                columnCaptionHeight = rowHeight * 80 / 269;
            }
            int columnAmountHeight;
            if (tableScreenHeight < tableScreenWidth) {
                columnAmountHeight = rowHeight * 97 / 111;
            } else {
                columnAmountHeight = rowHeight * 112 / 269;
            }
            cycleApplet.labelFont.setColor(0, 7686970);
            int columnWidth = bonusRowWidth * 280 / 954;
            int columnOffset = bonusRowWidth * 145 / 980;
            int halfColumn = columnWidth / 2;
            int winX = bonusRowX + columnOffset - halfColumn;
            GameApplet winApplet = GS60_Android_Main.applet;
            winApplet.drawText(winX, androidx.concurrent.futures.a_2.a(
                    winApplet.screenHeight < winApplet.screenWidth ? 14 : 25, bonusRowHeight, 183, bonusRowY),
                    columnWidth, columnCaptionHeight, "Win", 1);
            GameApplet winAmountApplet = GS60_Android_Main.applet;
            int winAmountY = androidx.concurrent.futures.a_2.a(
                    winAmountApplet.screenHeight < winAmountApplet.screenWidth ? 90 : 86, bonusRowHeight, 183,
                    bonusRowY);
            winAmountApplet.labelFont.setColor(0, 15487060);
            valueText.setLength(0);
            GameApplet.appendNumber(valueText, GS60_Android_Main.applet.winCoins);
            GS60_Android_Main.applet.inputBuffer.appendSymbol(valueText, 38);
            GS60_Android_Main.applet.drawText(winX, winAmountY, columnWidth, columnAmountHeight, valueText.toString(),
                    1);
            GS60_Android_Main.applet.labelFont.setColor(0, 7686970);
            int bonusColumnX = (bonusRowWidth - columnWidth) / 2 + bonusRowX;
            GameApplet bonusCaptionApplet = GS60_Android_Main.applet;
            bonusCaptionApplet.drawText(bonusColumnX, androidx.concurrent.futures.a_2.a(
                    bonusCaptionApplet.screenHeight < bonusCaptionApplet.screenWidth ? 14 : 25, bonusRowHeight, 183,
                    bonusRowY), columnWidth, columnCaptionHeight, "Bonus", 1);
            GameApplet bonusAmountApplet = GS60_Android_Main.applet;
            int bonusAmountY = (bonusAmountApplet.screenHeight < bonusAmountApplet.screenWidth ? 90 : 86)
                    * bonusRowHeight / 183 + bonusRowY;
            valueText.setLength(0);
            valueText.append("+");
            long dailyBonusValue = dailyBonus;
            GameApplet.appendNumber(valueText, dailyBonusValue);
            GS60_Android_Main.applet.inputBuffer.appendSymbol(valueText, 38);
            GS60_Android_Main.applet.labelFont.setColor(0, 15487060);
            GS60_Android_Main.applet.drawText(bonusColumnX, bonusAmountY, columnWidth, columnAmountHeight,
                    valueText.toString(), 1);
            int friendX = android.support.v4.media.q_2.D(bonusRowWidth, bonusRowX, columnOffset, halfColumn);
            GameApplet friendApplet = GS60_Android_Main.applet;
            int friendCaptionY = androidx.concurrent.futures.a_2.a(
                    friendApplet.screenHeight < friendApplet.screenWidth ? 14 : 25, bonusRowHeight, 183, bonusRowY);
            friendApplet.labelFont.setColor(0, 7686970);
            GS60_Android_Main.applet.drawText(friendX, friendCaptionY, columnWidth, columnCaptionHeight, "Friend",
                    1);
            GameApplet friendAmountApplet = GS60_Android_Main.applet;
            int friendAmountY = bonusRowHeight
                    * (friendAmountApplet.screenHeight < friendAmountApplet.screenWidth ? 90 : 86) / 183 + bonusRowY;
            valueText.setLength(0);
            valueText.append("+");
            long friendBonusValue = friendBonus;
            GameApplet.appendNumber(valueText, friendBonusValue);
            GS60_Android_Main.applet.inputBuffer.appendSymbol(valueText, 38);
            GS60_Android_Main.applet.labelFont.setColor(0, 15487060);
            GS60_Android_Main.applet.drawText(friendX, friendAmountY, columnWidth, columnAmountHeight,
                    valueText.toString(), 1);
        }

        // Total reward counter, counting up and popping in
        GameApplet counterApplet = GS60_Android_Main.applet;
        counterApplet.graphics.alpha = 255;
        int counterValue = this.animStep;
        if (elapsed >= 500) {
            counterApplet.counterFont.setColor(0, 16777215);
            GameApplet counterLayoutApplet = GS60_Android_Main.applet;
            int counterX = bonusRowX;
            int counterWidth = rowWidth;
            int counterHeight;
            int counterY;
            if (counterLayoutApplet.screenHeight >= counterLayoutApplet.screenWidth) {
                counterHeight = bonusHeight * 192 / 362;
                counterY = android.support.v4.media.q_2.d(bonusHeight, counterHeight, 2, bonusY);
                counterX = androidx.concurrent.futures.a_2.a(frameWidth, 1285, 1807, bonusX);
                counterWidth = frameWidth * 501 / 1807;
            } else {
                counterHeight = bonusHeight * 128 / 362;
                counterY = androidx.concurrent.futures.a_2.a(bonusHeight, 290, 362, bonusY) - counterHeight / 2;
            }
            int multiplierStart = this.multiplierStartTime;
            int baseValue;
            if (multiplierStart != 0) {
                baseValue = this.animStep;
                // A non-zero multiplierStartTime means the multiplier was applied. The counter
                // then shows animStep plus (rewardMultiplier - 1) * animStep, with the extra part
                // counting up over 1500 ms. Example: animStep 120, multiplier 2, 750 ms in gives
                // 120 + 120 * 750 / 1500 = 180.
                counterValue = (rewardMultiplier - 1) * baseValue;
                int sinceMultiplier = now - multiplierStart;
                if (sinceMultiplier <= 1500) {
                    counterValue = counterValue * sinceMultiplier / 1500;
                }
                if (sinceMultiplier < 1900) {
                    // The counter zoom is driven for the first 1900 ms after the multiplier and
                    // then stays at its default of 16384.
                    counterZoom = GameApplet.overshootProgress(sinceMultiplier, 400, 2457);
                }
            } else if (elapsed <= 2000) {
                // The counter runs from 0 to animStep between 500 and 2000 ms, so elapsed 1250
                // with animStep 300 shows 150. The product (elapsed - 500) * animStep is an int
                // and must stay below 2^31.
                counterValue = (elapsed - 500) * counterValue / 1500;
                baseValue = 0;
                counterZoom = 16384;
            } else {
                if (counterLayoutApplet.currentScreen2 == counterLayoutApplet.summaryScreen) {
                    // Counter confetti is requested on every frame after 2000 ms while the summary
                    // screen is current.
                    loadConfetti(4, 4, counterWidth / 2 + counterX, counterHeight / 2 + counterY);
                }
                if (elapsed < 2400) {
                    counterZoom = GameApplet.overshootProgress(elapsed - 2400, 400, 2457);
                    baseValue = 0;
                } else {
                    baseValue = 0;
                    counterZoom = 16384;
                }
            }
            int total = baseValue + counterValue;
            valueText.setLength(0);
            GameApplet.appendNumber(valueText, total);
            GS60_Android_Main.applet.inputBuffer.appendSymbol(valueText, 38);
            GS60_Android_Main.applet.graphics.transformAt(counterZoom, counterZoom,
                    counterWidth / 2 + counterX << 14, counterHeight / 2 + counterY << 14, 0);
            GameApplet textApplet = GS60_Android_Main.applet;
            String counterText = valueText.toString();
            GameApplet alignApplet = GS60_Android_Main.applet;
            textApplet.drawText(counterX, counterY, counterWidth, counterHeight, counterText,
                    alignApplet.screenHeight < alignApplet.screenWidth ? 1 : 2);
            GS60_Android_Main.applet.graphics.restoreTransform();
        }

        int buttonsWidth = popupWidth * 686 / 1353;
        int buttonsY = bonusY + bonusHeight + padd2;
        GameApplet buttonApplet = GS60_Android_Main.applet;
        int buttonScreenHeight = buttonApplet.screenHeight;
        int buttonScreenWidth = buttonApplet.screenWidth;
        int buttonsRowHeight;
        if (buttonScreenHeight < buttonScreenWidth) {
            buttonsRowHeight = contentHeight * 162 / 1373;
        } else {
            buttonsRowHeight = contentHeight * 159 / 725;
        }
        int buttonsSpan;
        if (buttonScreenHeight < buttonScreenWidth) {
            buttonsSpan = panelSize * 400 / 1000;
        } else {
            buttonsSpan = popupWidth * 536 / 1353;
        }
        int statsButtonWidth = (buttonPad * 3 + (frameWidth - buttonsSpan - padd2 * 2)) / 2;
        int buttonTexWidth = buttonApplet.actionFillSprite.getWidth();
        int buttonTexHeight = GS60_Android_Main.applet.actionFillSprite.getHeight();
        GameApplet sizeApplet = GS60_Android_Main.applet;
        int sizeScreenHeight = sizeApplet.screenHeight;
        int sizeScreenWidth = sizeApplet.screenWidth;
        int continueWidth;
        if (sizeScreenHeight < sizeScreenWidth) {
            continueWidth = panelSize * 389 / 1000;
        } else {
            continueWidth = statsButtonWidth;
        }
        int continueHeight = (sizeScreenHeight < sizeScreenWidth ? 153 : 163) * panelSize / 1000;
        int rewardWidth;
        if (sizeScreenHeight < sizeScreenWidth) {
            rewardWidth = panelSize * 389 / 1000;
        } else {
            rewardWidth = statsButtonWidth;
        }
        int rewardHeight = (sizeScreenHeight < sizeScreenWidth ? 153 : 163) * panelSize / 1000;
        int statsButtonHeight = panelSize * 163 / 1000;
        int buttonPad2 = buttonPad * 2;
        // This is half the width of the three buttons plus two buttonPad2 gaps. In the other
        // layout Continue, Stats and Reward are placed left to right starting at centerX -
        // buttonsHalf.
        int buttonsHalf = (buttonPad2 * 2 + (continueWidth + rewardWidth + statsButtonWidth)) / 2;
        int rewardCenterY;
        int rewardHalf;
        int rewardX;
        if (sizeScreenHeight < sizeScreenWidth) {
            rewardX = androidx.concurrent.futures.a_2.a(panelSize, 0, 1000, centerX);
            rewardCenterY = androidx.concurrent.futures.a_2.a(panelSize, 1200, 1000, dialogY);
            rewardHalf = rewardHeight / 2;
        } else {
            rewardCenterY = buttonsRowHeight / 2 + buttonsY;
            rewardHalf = continueHeight / 2;
            rewardX = centerX - buttonsHalf + continueWidth + buttonPad2 + statsButtonWidth + buttonPad2;
        }
        int rewardY = rewardCenterY - rewardHalf;
        // The double-reward button only appears while rewardMultiplier is 1. When no rewarded ad
        // is ready, its area is added with 0 instead of 140002 and it is drawn in the other fill
        // colour.
        if (rewardMultiplier == 1) {
            // Rewarded video button that doubles the win
            boolean adReady = sizeApplet.adManager.isReady("rewarded_PG_double");
            GS60_Android_Main.applet.addButtonArea(rewardX, rewardY, rewardWidth, rewardHeight, rewardX, rewardY,
                    rewardWidth, rewardHeight, adReady ? 140002 : 0, 50, 0);
            GameApplet rewardApplet = GS60_Android_Main.applet;
            TiledImage rewardFill = rewardApplet.actionFillSprite;
            int rewardBorderWidth = buttonTexWidth / 3;
            int rewardBorderHeight = buttonTexHeight / 3;
            rewardApplet.drawPanel(rewardFill, rewardX, rewardY, rewardWidth, rewardHeight, buttonTexWidth,
                    buttonTexHeight, rewardBorderWidth, rewardBorderHeight, 1, adReady ? 5479499 : 9212811);
            GameApplet strokeApplet = GS60_Android_Main.applet;
            strokeApplet.drawPanel(strokeApplet.actionStrokeSprite, rewardX, rewardY, rewardWidth, rewardHeight,
                    buttonTexWidth, buttonTexHeight, rewardBorderWidth, rewardBorderHeight, 1, 16777215);
            TiledImage videoIcon = extraImage;
            if (videoIcon == null || !videoIcon.isLoaded()) {
                if (extraImage == null) {
                    extraImage = new TiledImage();
                }
                extraImage.load("/m2_home_video_button.png");
            }
            int iconTexWidth = extraImage.getWidth();
            int iconTexHeight = extraImage.getHeight();
            int iconArea = rewardHeight - buttonPad2;
            int iconHeight = iconArea * 83 / 145;
            // The width keeps the texture's aspect ratio at the chosen height.
            int iconWidth = iconHeight * iconTexWidth / iconTexHeight;
            int iconY = android.support.v4.media.q_2.d(rewardHeight, iconHeight, 2, rewardY);
            int halfPad = buttonPad / 2;
            int iconX = androidx.concurrent.futures.a_2.a(iconArea, 21, 145, rewardX + halfPad);
            GraphicsContext iconGraphics = GS60_Android_Main.applet.graphics;
            TiledImage iconImage = extraImage;
            // drawQuad takes corners and texture coordinates in 14-bit fixed point.
            int left = iconX << 14;
            int top = iconY << 14;
            int iconRight = iconX + iconWidth;
            int right = iconRight << 14;
            int bottom = iconY + iconHeight << 14;
            iconGraphics.drawQuad(iconImage, left, top, right, top, left, bottom, right, bottom, 0, 0,
                    iconTexWidth << 14, iconTexHeight << 14, 16777215);
            GS60_Android_Main.applet.labelFont.setColor(0, 16777215);
            int captionX = iconArea * 8 / 145 + iconRight;
            int captionY = androidx.concurrent.futures.a_2.a(rewardHeight, 21, 100, rewardY + buttonPad);
            int captionWidth = rewardX + rewardWidth - halfPad - iconArea * 18 / 145 - captionX;
            int captionHeight = rewardHeight * 50 / 100;
            GS60_Android_Main.applet.drawText(captionX, captionY, captionWidth, captionHeight, "X2 Reward", 1);
            GS60_Android_Main.applet.graphics.restoreTransform();
            GS60_Android_Main.applet.graphics.alpha = 255;
        }
        GameApplet statsButtonApplet = GS60_Android_Main.applet;
        if (statsButtonApplet.screenHeight >= statsButtonApplet.screenWidth) {
            int statsButtonY = buttonsRowHeight / 2 + buttonsY - statsButtonHeight / 2;
            statsButtonApplet.labelFont.setColor(0, 3354155);
            GS60_Android_Main.applet.drawLabelButton("All-Time Stats", 140005, 50,
                    centerX - buttonsHalf + continueWidth + buttonPad2, statsButtonY, statsButtonWidth,
                    statsButtonHeight, gi.b(statsButtonWidth, buttonPad2, 94, 100), statsButtonHeight * 58 / 100,
                    -statsButtonHeight * 2 / 100, true, 13560808);
        }
        int continueY;
        int continueX;
        if (rewardMultiplier == 1) {
            GameApplet continueApplet = GS60_Android_Main.applet;
            int continueScreenHeight = continueApplet.screenHeight;
            int continueScreenWidth = continueApplet.screenWidth;
            if (continueScreenHeight < continueScreenWidth) {
                continueX = gi.w(panelSize, 200, 1000,
                        android.support.v4.media.q_2.d(popupWidth, continueWidth, 2, dialogX));
            } else {
                continueX = centerX - buttonsHalf;
            }
            if (continueScreenHeight < continueScreenWidth) {
                continueY = androidx.concurrent.futures.a_2.a(panelSize, 1200, 1000, dialogY) - rewardHeight / 2;
            } else {
                continueY = buttonsRowHeight / 2 + buttonsY - continueHeight / 2;
            }
        } else {
            GameApplet continueApplet = GS60_Android_Main.applet;
            int continueScreenHeight = continueApplet.screenHeight;
            int continueScreenWidth = continueApplet.screenWidth;
            continueX = continueScreenHeight < continueScreenWidth ? centerX - continueWidth / 2 : centerX - buttonsHalf;
            continueY = continueScreenHeight < continueScreenWidth
                    ? gi.w(contentHeight, 81, 1373,
                            androidx.concurrent.futures.a_2.a(panelSize, 1200, 1000, dialogY) - rewardHeight / 2)
                    : buttonsRowHeight / 2 + buttonsY - continueHeight / 2;
        }
        GS60_Android_Main.applet.labelFont.setColor(0, 5251842);
        // Continue shares 140004 with the intro shade until 2000 ms. After that it uses 140003,
        // the value of the full-screen background shade.
        GS60_Android_Main.applet.drawLabelButton("Continue", introDone ? 140003 : 140004, 50, continueX, continueY,
                continueWidth, continueHeight, continueWidth * 90 / 100, continueHeight * 58 / 100,
                -continueHeight * 2 / 100, true, 16115065);
        GameApplet iconApplet = GS60_Android_Main.applet;
        int iconScreenHeight = iconApplet.screenHeight;
        int iconScreenWidth = iconApplet.screenWidth;
        int titleIconSize = (iconScreenHeight < iconScreenWidth ? 1080 : 1380) * panelSize / 1000;
        int titleIconX = gi.w(iconScreenHeight < iconScreenWidth ? 42 : 457, panelSize, 1000, centerX);
        int titleIconY = gi.w(iconScreenHeight < iconScreenWidth ? 162 : 112, panelSize, 1000, dialogY);
        // The flag passed here turns true only from 700 ms on.
        iconApplet.drawIcon(iconApplet.titleIcon, titleIconX, titleIconY, true, elapsed >= 700, titleIconSize, 3);
        GS60_Android_Main.applet.graphics.restoreTransform();
        GameApplet navApplet = GS60_Android_Main.applet;
        // The navigator is limited to item 11 only while the summary screen is current.
        if (navApplet.currentScreen2 == navApplet.summaryScreen) {
            navApplet.navigator.setRange(11, 11, navApplet.selectionMode);
            GS60_Android_Main.applet.navigator.select(11, 11, 0, 0);
        }
    }
}
