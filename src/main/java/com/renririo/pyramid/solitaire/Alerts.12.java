/*
 * Lays out and draws two optional panels on this alert screen, and resets animation timing when
 * the screen is entered. Both panel methods size everything from layoutUnit2 divided by an
 * orientation-dependent multiple of the applet's index. They paint a translucent fill and an
 * opaque stroke as nine-patches, then place text, a button and, in most cases, a touch area. Each
 * returns the vertical space its panel takes, so a caller can stack content below it. Passing draw
 * as false skips the painting and touch-area calls but returns the same height, so one call can
 * measure and a later one can draw. onEvent dismisses the screen on event 1 unless the home or
 * game screen is current.
 */
package com.renririo.pyramid.solitaire;
import android.os.SystemClock;
import com.google.common.collect.gi;

public final class Alerts extends Screen {
    public TiledImage windowFillImage;
    public TiledImage windowStrokeImage;
    public int rowOffset;
    public int animStartTime;
    public int layoutUnit2;
    public boolean showPrevious;
    public int highlightedRow;
    public int rowCount;
    public TiledImage backgroundImage;
    public TiledImage actionButton;
    public TiledImage iconImage;
    public int columnCount;
    public boolean delayedStart;
    /**
     * Indexed as cellCounts[selectedTab][boardIndex]. The count at that slot decides whether the
     * leaderboard panel appears and which text it shows.
     */
    public final int[][] cellCounts;
    public final long[][] scoreTimes;
    /**
     * Indexed like cellCounts. drawDailyPromo shows its Daily 3 message only while the entry for
     * board 0 of the selected tab is below 1.
     */
    public final int[][] playCounts;
    public final short[][] rankTable;
    public final int[][] scoreTable;
    public final int[][][] cellData;
    public final int[][] friendScores;
    public final int[][] bestScores;
    /**
     * When true, both panel methods return 0 and draw nothing.
     */
    public boolean loading;
    public boolean visible;
    public int boardIndex;
    public int scrollY;
    public int selectedTab;
    public int scrollX;
    public int startTime;
    public int animFrame;

    /**
     * Returns the height used by the leaderboard panel, or 0 when it is hidden. It is hidden when
     * showPrevious is set, when mode is not 2, or when both the count and boardIndex are 0. The
     * height is topOffset * 2 + contentH in both the drawing and the measuring pass.
     */
    public final int drawLeaderboardBlock(int x, int y, int w, int mode, boolean draw) {
        StringBuffer sb = new StringBuffer(1024);
        if (!showPrevious && mode == 2) {
            int tab = selectedTab;
            int[][] counts = cellCounts;
            int[] tabCounts = counts[tab];
            int board = boardIndex;
            int count = tabCounts[board];
            // Reduces to count > 0 || board != 0, so only the case of count <= 0 on board 0 hides
            // the panel.
            if (count <= 0 && board != 0 || count > 0) {
                GameApplet applet = GS60_Android_Main.applet;
                int screenW = applet.screenWidth;
                int screenH = applet.screenHeight;
                int unit = layoutUnit2;
                int topUnits;
                int topDivisor;
                // portrait layouts use 795 up to an aspect ratio of about 1.4 (22937 in 14-bit fixed point), 765 beyond
                if (screenW < screenH) {
                    topUnits = unit * 25;
                    // Example: 1080x1440 gives 1440 << 14 / 1080 = 21845, which is at most 22937,
                    // so index * 795 is used. 1080x1920 gives 29127, so index * 765 is used.
                    topDivisor = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? applet.index * 795 : applet.index * 765;
                } else {
                    topUnits = unit * 26;
                    topDivisor = applet.index * 996;
                }
                // All scaling divides by half the divisor, then multiplies by index and halves
                // again. Integer division truncates at each step, so a very small layoutUnit2 can
                // round a size down to 0.
                int topScaled = topUnits / (topDivisor / 2);
                int topInset = gi.w(windowStrokeImage.width, 12, 90, topScaled);
                int scale = applet.index;
                // The top inset is converted to pixels with the same index / 2 factor as every
                // other size here.
                int topOffset = topInset * scale / 2;
                TiledImage fill = windowFillImage;
                int bdrW = fill.width;
                int bdrH = fill.height;
                int unit2 = layoutUnit2;
                int padding = Interpolator.scaleBy(screenW < screenH
                        ? (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765 : scale * 996,
                        2, unit2 * 15, scale, 2);
                int fontSize = Interpolator.scaleBy(screenW < screenH
                        ? (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765 : scale * 996,
                        2, unit2 * 45, scale, 2);
                int gap = (screenW < screenH
                        ? unit2 * 14
                        / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765) / 2)
                        : Interpolator.divideByProduct(scale, 996, 2, unit2 * 14)) * scale / 2;
                int margin = Interpolator.scaleBy(screenW < screenH
                        ? (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765 : scale * 996,
                        2, unit2 * 18, scale, 2);
                // Trim is 16 percent of the font size, for example 45 * 16 / 100 = 7. It is
                // subtracted around the text to tighten the vertical spacing.
                int trim = fontSize * 16 / 100;
                applet.painter.setColor(0, getRankFor(5));
                GameApplet applet1 = GS60_Android_Main.applet;
                int screenW1 = applet1.screenWidth;
                int screenH1 = applet1.screenHeight;
                // In portrait the text and button are always stacked vertically. In landscape they
                // sit side by side unless the lead-button case below forces stacking.
                boolean stacked;
                if (screenW1 < screenH1) {
                    stacked = true;
                } else {
                    stacked = false;
                }
                int buttonUnits;
                int buttonDivisor;
                if (screenW1 < screenH1) {
                    buttonUnits = layoutUnit2 * 345;
                    buttonDivisor = (screenH1 > screenW1 ? (screenH1 << 14) / screenW1 : (screenW1 << 14) / screenH1) <= 22937 ? applet1.index * 795
                            : applet1.index * 765;
                } else {
                    buttonUnits = layoutUnit2 * 300;
                    buttonDivisor = applet1.index * 996;
                }
                int buttonScaled = buttonUnits / (buttonDivisor / 2);
                int scale1 = applet1.index;
                int buttonW = buttonScaled * scale1 / 2;
                int buttonHUnits;
                int buttonHDivisor;
                if (screenW1 < screenH1) {
                    buttonHUnits = layoutUnit2 * 104;
                    buttonHDivisor = (screenH1 > screenW1 ? (screenH1 << 14) / screenW1 : (screenW1 << 14) / screenH1) <= 22937 ? scale1 * 795 : scale1 * 765;
                } else {
                    buttonHUnits = layoutUnit2 * 100;
                    buttonHDivisor = scale1 * 996;
                }
                int buttonH = buttonHUnits / (buttonHDivisor / 2) * scale1 / 2;
                // The buffer is cleared before the panel text is chosen. If homeScreen.mode is not
                // 2, it stays empty and an empty string is measured and drawn.
                sb.setLength(0);
                GameApplet applet2 = GS60_Android_Main.applet;
                boolean leadButton;
                if (applet2.homeScreen.mode == 2) {
                    int[] tabCounts2 = counts[selectedTab];
                    int board2 = boardIndex;
                    // This reads the same slot as the outer check. So with count <= 0 here, board
                    // is nonzero and the lead branch is taken.
                    if (tabCounts2[board2] <= 0) {
                        if (board2 != 0) {
                            int screenW2 = applet2.screenWidth;
                            int screenH2 = applet2.screenHeight;
                            int leadW = layoutUnit2 * 300 / ((screenW2 < screenH2
                                    ? (screenH2 > screenW2 ? (screenH2 << 14) / screenW2 : (screenW2 << 14) / screenH2) <= 22937 ? applet2.index * 795
                                    : applet2.index * 765 : applet2.index * 996) / 2);
                            int scale2 = applet2.index;
                            // The lead case replaces the button size from above with 300 by 90
                            // units in both orientations. It also recomputes the gap from 16
                            // units.
                            buttonW = leadW * scale2 / 2;
                            buttonH = (screenW2 < screenH2
                                    ? layoutUnit2 * 90 / (((screenH2 > screenW2 ? (screenH2 << 14) / screenW2 : (screenW2 << 14) / screenH2) <= 22937
                                    ? scale2 * 795 : scale2 * 765) / 2) : Interpolator.divideByProduct(scale2, 996, 2, layoutUnit2 * 90)) * scale2 / 2;
                            sb.append("Take the Lead!");
                            GameApplet applet3 = GS60_Android_Main.applet;
                            int screenW3 = applet3.screenWidth;
                            int screenH3 = applet3.screenHeight;
                            int gapScaled;
                            if (screenW3 < screenH3) {
                                gapScaled = layoutUnit2 * 16 / (((screenH3 > screenW3 ? (screenH3 << 14) / screenW3 : (screenW3 << 14) / screenH3) <= 22937
                                        ? applet3.index * 795 : applet3.index * 765) / 2);
                            } else {
                                int gapUnits = layoutUnit2 * 16;
                                gapScaled = Interpolator.divideByProduct(applet3.index, 996, 2, gapUnits);
                            }
                            gap = gapScaled * applet3.index / 2;
                            leadButton = true;
                            // Forcing stacked also makes the landscape text width below use 480
                            // units instead of 320.
                            stacked = true;
                        } else {
                            leadButton = false;
                        }
                    } else {
                        sb.append("Solitaire is more fun with more friends!");
                        leadButton = false;
                    }
                } else {
                    leadButton = false;
                }
                int contentY = y + topOffset;
                GameApplet textApplet = GS60_Android_Main.applet;
                int screenW4 = textApplet.screenWidth;
                int screenH4 = textApplet.screenHeight;
                int textScaled;
                if (screenW4 < screenH4) {
                    textScaled = layoutUnit2 * 480 / (((screenH4 > screenW4 ? (screenH4 << 14) / screenW4 : (screenW4 << 14) / screenH4) <= 22937 ? textApplet.index * 795
                            : textApplet.index * 765) / 2);
                } else {
                    // Side-by-side landscape gets a narrower text column (320 units) to leave room
                    // for the button on the right.
                    int textUnits = layoutUnit2 * (!stacked ? 320 : 480);
                    textScaled = Interpolator.divideByProduct(textApplet.index, 996, 2, textUnits);
                }
                int textW = textScaled * textApplet.index / 2;
                String text = sb.toString();
                int screenHeight = GS60_Android_Main.applet.screenHeight;
                // Arithmetic shift of a negative value rounds toward minus infinity. For example,
                // a font size of 40 gives -40 >> 5 = -2.
                int lineSpacing = -fontSize >> 5;
                // Called with false and origin 0,0, with the return taken as the wrapped text
                // height. The layout needs this height before anything is drawn.
                int textH = textApplet.drawWrappedText(false, text, 0, 0, textW, screenHeight, lineSpacing, 0, 1, fontSize);
                TiledImage darkButton = actionButton;
                // Loaded lazily: the image is created on first need and loading is retried on each
                // call while it is not ready.
                if (darkButton == null || !darkButton.ready) {
                    if (darkButton == null) {
                        actionButton = new TiledImage();
                    }
                    actionButton.loadImage("/m2_action_dark_btn.png");
                }
                GameApplet spriteApplet = GS60_Android_Main.applet;
                // The shared button sprite lives on the applet, so whichever panel runs first
                // creates and loads it for both.
                TiledImage buttonSprite = spriteApplet.actionBtnSprite;
                if (buttonSprite == null || !buttonSprite.ready) {
                    if (buttonSprite == null) {
                        spriteApplet.actionBtnSprite = new TiledImage();
                    }
                    GS60_Android_Main.applet.actionBtnSprite.loadImage("/m2_action_btn.png");
                }
                // Stacked height is the text plus the button plus margins, with the double gap
                // pulling the button toward the text. It falls back to two margins when buttonH is
                // 0. Side by side uses the text plus two margins. Both subtract the trim twice.
                int contentH = (stacked ? textH + buttonH + (buttonH == 0 ? margin * 2 : margin * 3 - gap * 2) : margin * 2 + textH) - trim * 2;
                int padding2 = padding * 2;
                int boxH = contentH + padding2;
                // The box extends padding beyond the caller's rectangle on every side. Its top
                // starts at contentY, not y, so topOffset is left clear above it.
                int boxW = w + padding2;
                int boxX = x - padding;
                int boxY = contentY - padding;
                int result;
                if (!draw) {
                    result = topOffset * 2;
                } else {
                    GameApplet fillApplet = GS60_Android_Main.applet;
                    // The fill is drawn at alpha 178 to be translucent. Alpha is a shared graphics
                    // setting, so it is restored to 255 before the stroke, or everything drawn
                    // after would also be translucent.
                    fillApplet.graphics.alpha = 178;
                    fillApplet.drawNinePatch(fill, boxX, boxY, boxW, boxH, bdrW, bdrH, bdrW / 3, bdrH / 4, 1, getRankFor(0));
                    GameApplet strokeApplet = GS60_Android_Main.applet;
                    strokeApplet.graphics.alpha = 255;
                    TiledImage stroke = windowStrokeImage;
                    int strokeW = stroke.width;
                    int strokeH = stroke.height;
                    strokeApplet.drawNinePatch(stroke, boxX, boxY, boxW, boxH, strokeW, strokeH, strokeW / 3, strokeH / 4, 1, getRankFor(0));
                    int tx;
                    // Stacked layouts center the text horizontally in the box. Side-by-side
                    // layouts derive the text x from the stroke width and half the text width.
                    if (stacked) {
                        tx = boxW / 2 + boxX;
                    } else {
                        tx = androidx.concurrent.futures.a_2.a(strokeW, 8, 128, textW / 2 + x);
                    }
                    int ty;
                    if (stacked) {
                        ty = contentY + margin - trim;
                    } else {
                        ty = android.support.v4.media.q_2.d(boxH, textH, 2, boxY);
                    }
                    GS60_Android_Main.applet.drawWrappedText(true, sb.toString(), tx, ty, textW, GS60_Android_Main.applet.screenHeight,
                            lineSpacing, 0, 1, fontSize);
                    int buttonX;
                    int buttonY;
                    if (stacked) {
                        buttonX = tx - buttonW / 2;
                        // The stacked button sits one margin below the text. Trim and gap are
                        // subtracted, matching the stacked term in contentH.
                        buttonY = textH + margin - trim - gap + ty;
                    } else {
                        buttonX = androidx.concurrent.futures.a_2.a(strokeW, 4, 128, textW / 2 + tx);
                        buttonY = android.support.v4.media.q_2.d(boxH, buttonH, 2, boxY);
                    }
                    if (leadButton) {
                        // The whole box, not just the button, becomes the touch area, using action
                        // 70119 in the lead case.
                        GS60_Android_Main.applet.graphics.addHitArea(boxX, boxY, boxW, boxH, 70119, 792);
                        GameApplet touchApplet = GS60_Android_Main.applet;
                        // Hover is set only when the applet is dirty and the touch point lies
                        // inside the box shifted by the applet offset. The edges count as inside.
                        touchApplet.hovering = touchApplet.dirty && touchApplet.touchX >= boxX - touchApplet.offsetX && touchApplet.touchX <= boxX - touchApplet.offsetX + boxW && touchApplet.touchY >= boxY - touchApplet.offsetY && touchApplet.touchY <= boxY - touchApplet.offsetY + boxH;
                        touchApplet.painter.setColor(0, 5251842);
                        GS60_Android_Main.applet.drawButton("Play Now!", 70119, 50, buttonX, buttonY, buttonW, buttonH, buttonW * 7 / 10,
                                buttonH * 58 / 100, -buttonH * 1 / 100, true, true);
                    } else {
                        GameApplet areaApplet = GS60_Android_Main.applet;
                        GameGraphics graphics = areaApplet.graphics;
                        // The touch action depends on weekly-event support: 70012 when supported,
                        // 70011 otherwise. The same value is passed to the invite button.
                        graphics.addHitArea(boxX, boxY, boxW, boxH, AndroidUtils.supportsWeeklyEvent() ? 70012 : 70011, 792);
                        GameApplet touchApplet = GS60_Android_Main.applet;
                        touchApplet.hovering = touchApplet.dirty && touchApplet.touchX >= boxX - touchApplet.offsetX && touchApplet.touchX <= boxX - touchApplet.offsetX + boxW && touchApplet.touchY >= boxY - touchApplet.offsetY && touchApplet.touchY <= boxY - touchApplet.offsetY + boxH;
                        // The invite button is drawn at 90 percent of the computed button height.
                        // contentH still uses the full height.
                        int inviteH = buttonH * 9 / 10;
                        drawInviteButton(buttonX, buttonY, buttonW, inviteH, AndroidUtils.supportsWeeklyEvent() ? 70012 : 70011);
                    }
                    result = topOffset * 2;
                }
                return result + contentH;
            }
        }
        // Reached when showPrevious is set or mode is not 2, as well as in the hidden board-0
        // case.
        return 0;
    }

    @Override
    public final void onEnter() {
        // Start time and the animation base are both taken from uptimeMillis, truncated to int.
        startTime = (int) SystemClock.uptimeMillis();
        int start;
        if (delayedStart) {
            // Backdating the animation start by 4000 ms makes time-based animation treat those 4 s
            // as already elapsed. A delayed start backdates a further 600 ms with weekly-event
            // support, or 700 ms without.
            int base = (int) SystemClock.uptimeMillis() - 4000;
            start = base - (AndroidUtils.supportsWeeklyEvent() ? 600 : 700);
        } else {
            start = (int) SystemClock.uptimeMillis() - 4000;
        }
        animStartTime = start;
        // Cleared to -1 and frame 0, so each entry starts with no highlighted row and a fresh
        // animation counter.
        highlightedRow = -1;
        animFrame = 0;
    }

    /**
     * Returns the height of the daily-promo panel plus a stroke allowance, or 0 when no promo
     * applies. A Daily 3 message box shows for modes 1 and 2 on board 0 with no plays. A "Join the
     * Fun!" box with a Play Now button shows in mode 1 on a nonzero board whose cell count is 0 or
     * less.
     */
    public final int drawDailyPromo(int x, int y, int w, int mode, boolean draw) {
        StringBuffer sb = new StringBuffer(1024);
        if (!showPrevious) {
            TiledImage fill = windowFillImage;
            int bdrW = fill.width;
            int bdrH = fill.height;
            GameApplet applet = GS60_Android_Main.applet;
            int screenW = applet.screenWidth;
            int screenH = applet.screenHeight;
            int unit = layoutUnit2;
            int paddingScaled = unit * 15 / ((screenW < screenH
                    ? (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? applet.index * 795 : applet.index * 765
                    : applet.index * 996) / 2);
            int scale = applet.index;
            int padding = paddingScaled * scale / 2;
            int fontSize = Interpolator.scaleBy(screenW < screenH ? (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765
                    : scale * 996, 2, unit * 45, scale, 2);
            int topUnits;
            int topDivisor;
            if (screenW < screenH) {
                topUnits = unit * 25;
                topDivisor = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765;
            } else {
                topUnits = unit * 26;
                topDivisor = scale * 996;
            }
            // Unlike the leaderboard panel, the top offset here subtracts 12/90 of the stroke
            // width in layout units before converting to pixels.
            int topOffset = (topUnits / (topDivisor / 2) - windowStrokeImage.width * 12 / 90) * scale / 2;
            int contentY = y + topOffset;
            int padding2 = padding * 2;
            int boxW = w + padding2;
            int buttonScaled;
            if (screenW < screenH) {
                int buttonUnits = unit * 300;
                buttonScaled = buttonUnits / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765) / 2);
            } else {
                buttonScaled = Interpolator.divideByProduct(scale, 996, 2, unit * 300);
            }
            int buttonW = buttonScaled * scale / 2;
            int buttonHUnits = unit * 90;
            int buttonHDivisor;
            if (screenW < screenH) {
                buttonHDivisor = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765;
            } else {
                buttonHDivisor = scale * 996;
            }
            // The button height comes from 90 units here. The button width uses the same 300 units
            // as the leaderboard lead button.
            int buttonH = Interpolator.scaleBy(buttonHDivisor, 2, buttonHUnits, scale, 2);
            int boxX = x - padding;
            int boxY = contentY - padding;
            GameGraphics graphics = applet.graphics;
            int height;
            int strokeExtra;
            // Only board 0 with fewer than one recorded play, in mode 1 or 2, shows the
            // fixed-height message box. Every other case falls through to the join check.
            if ((mode == 2 || mode == 1) && boardIndex == 0 && playCounts[selectedTab][boardIndex] < 1) {
                int promoUnits;
                int promoDivisor;
                if (screenW < screenH) {
                    promoUnits = unit * 170;
                    promoDivisor = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765;
                } else {
                    promoUnits = unit * 170;
                    promoDivisor = scale * 996;
                }
                // The message box height is a fixed 170 units, independent of how tall the wrapped
                // text is. The text is centered vertically inside it.
                int promoH = Interpolator.scaleBy(promoDivisor, 2, promoUnits, scale, 2);
                int boxH = promoH + padding2;
                if (draw) {
                    graphics.alpha = 178;
                    int splitW = bdrW / 3;
                    int splitH = bdrH / 4;
                    applet.drawNinePatch(fill, boxX, boxY, boxW, boxH, bdrW, bdrH, splitW, splitH, 1, getRankFor(0));
                    GameApplet strokeApplet = GS60_Android_Main.applet;
                    strokeApplet.graphics.alpha = 255;
                    // The stroke is drawn with the fill image's width, height and splits rather
                    // than the stroke image's.
                    strokeApplet.drawNinePatch(windowStrokeImage, boxX, boxY, boxW, boxH, bdrW, bdrH, splitW, splitH, 1, getRankFor(0));
                    GS60_Android_Main.applet.painter.setColor(0, 6765338);
                    sb.setLength(0);
                    sb.append("Play Klondike, Pyramid, and TriPeaks to add to your Daily 3 score!");
                    GameApplet textApplet = GS60_Android_Main.applet;
                    int screenW2 = textApplet.screenWidth;
                    int screenH2 = textApplet.screenHeight;
                    int fontUnits;
                    int fontDivisor;
                    if (screenW2 < screenH2) {
                        fontUnits = layoutUnit2 * 45;
                        fontDivisor = (screenH2 > screenW2 ? (screenH2 << 14) / screenW2 : (screenW2 << 14) / screenH2) <= 22937 ? textApplet.index * 795
                                : textApplet.index * 765;
                    } else {
                        fontUnits = layoutUnit2 * 45;
                        fontDivisor = textApplet.index * 996;
                    }
                    int fontScaled = fontUnits / (fontDivisor / 2);
                    int scale2 = textApplet.index;
                    int textSize = fontScaled * scale2 / 2;
                    // The text column is 480 units wide in portrait and 620 in landscape. There is
                    // no button, so the wider landscape column is available.
                    int textW = (screenW2 < screenH2
                            ? layoutUnit2 * 480 / (((screenH2 > screenW2 ? (screenH2 << 14) / screenW2 : (screenW2 << 14) / screenH2) <= 22937 ? scale2 * 795
                            : scale2 * 765) / 2) : Interpolator.divideByProduct(scale2, 996, 2, layoutUnit2 * 620)) * scale2 / 2;
                    String text = sb.toString();
                    int screenHeight = GS60_Android_Main.applet.screenHeight;
                    int lineSpacing = -textSize >> 5;
                    int textH = textApplet.drawWrappedText(false, text, 0, 0, textW, screenHeight, lineSpacing, 0, 1, textSize);
                    GS60_Android_Main.applet.drawWrappedText(true, sb.toString(), boxX + boxW / 2,
                            android.support.v4.media.q_2.d(boxH, textH, 2, boxY), textW, GS60_Android_Main.applet.screenHeight, lineSpacing, 0,
                            1, textSize);
                }
                // The reported height is the same whether or not draw is set, so it can be
                // measured first.
                height = topOffset * 2 + promoH;
                // An extra 2/90 of the stroke width is added to either branch's height before
                // returning.
                strokeExtra = windowStrokeImage.width * 2 / 90;
            } else {
                // Mode 2 never shows the join box. Only mode 1 can reach it.
                if (mode != 1) {
                    return 0;
                }
                int[] tabCounts = cellCounts[selectedTab];
                int board = boardIndex;
                // Join applies only to a nonzero board whose count is 0 or less. This is the same
                // case that shows "Take the Lead!" in the leaderboard panel.
                if (tabCounts[board] > 0 || board <= 0) {
                    return 0;
                }
                int gapUnits = unit * 14;
                int gap = Interpolator.scaleBy(screenW < screenH
                        ? (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765 : scale * 996, 2,
                        gapUnits, scale, 2);
                int marginUnits;
                int marginDivisor;
                if (screenW < screenH) {
                    marginUnits = unit * 18;
                    marginDivisor = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765;
                } else {
                    marginUnits = unit * 18;
                    marginDivisor = scale * 996;
                }
                int margin = Interpolator.scaleBy(marginDivisor, 2, marginUnits, scale, 2);
                int trim = fontSize * 16 / 100;
                // Three margins plus the banner line and the button, minus twice the gap and twice
                // the trim, mirroring the stacked formula in drawLeaderboardBlock.
                int contentH = margin * 3 + (fontSize + buttonH) - gap * 2 - trim * 2;
                int boxH = contentH + padding2;
                if (draw) {
                    graphics.alpha = 178;
                    int splitW = bdrW / 3;
                    int splitH = bdrH / 4;
                    applet.drawNinePatch(fill, boxX, boxY, boxW, boxH, bdrW, bdrH, splitW, splitH, 1, getRankFor(0));
                    GameApplet strokeApplet = GS60_Android_Main.applet;
                    strokeApplet.graphics.alpha = 255;
                    strokeApplet.drawNinePatch(windowStrokeImage, boxX, boxY, boxW, boxH, bdrW, bdrH, splitW, splitH, 1, getRankFor(0));
                    GS60_Android_Main.applet.painter.setColor(0, 6765338);
                    // The whole box is the touch area for action 70118, the same action id the
                    // Play Now button is drawn with.
                    GS60_Android_Main.applet.graphics.addHitArea(boxX, boxY, boxW, boxH, 70118, 792);
                    GameApplet touchApplet = GS60_Android_Main.applet;
                    touchApplet.hovering = touchApplet.dirty && touchApplet.touchX >= boxX - touchApplet.offsetX && touchApplet.touchX <= boxX - touchApplet.offsetX + boxW && touchApplet.touchY >= boxY - touchApplet.offsetY && touchApplet.touchY <= boxY - touchApplet.offsetY + boxH;
                    TiledImage buttonSprite = touchApplet.actionBtnSprite;
                    if (buttonSprite == null || !buttonSprite.ready) {
                        if (buttonSprite == null) {
                            touchApplet.actionBtnSprite = new TiledImage();
                        }
                        GS60_Android_Main.applet.actionBtnSprite.loadImage("/m2_action_btn.png");
                    }
                    int bannerY = contentY + margin - trim;
                    // The banner line uses fontSize as its height. The button follows it one
                    // margin lower, less the trim and gap.
                    GS60_Android_Main.applet.drawBanner(boxX, bannerY, boxW, fontSize, "Join the Fun!", 1);
                    // Horizontal position is derived from the box width, the button width and
                    // boxX, with the button drawn at 85 percent label width.
                    int buttonX = android.support.v4.media.q_2.d(boxW, buttonW, 2, boxX);
                    GS60_Android_Main.applet.painter.setColor(0, 5251842);
                    GS60_Android_Main.applet.drawButton("Play Now!", 70118, 50, buttonX, bannerY + fontSize + margin - trim - gap, buttonW, buttonH,
                            buttonW * 85 / 100, buttonH * 58 / 100, -buttonH * 1 / 100, true, true);
                }
                height = topOffset * 2 + contentH;
                strokeExtra = windowStrokeImage.width * 2 / 90;
            }
            return strokeExtra + height;
        }
        return 0;
    }

    @Override
    public final void onEvent(int event) {
        // Only event 1 is handled. It always clears delayedStart, so a later onEnter uses the
        // plain 4000 ms backdate.
        if (event == 1) {
            delayedStart = false;
            GameApplet applet = GS60_Android_Main.applet;
            Screen current = applet.currentScreen;
            // The screen stays up while the home or game screen is current. Otherwise it is
            // dismissed first, and action 6 is handed to androidUtils after that.
            if (current != applet.homeScreen && current != applet.gameScreen) {
                dismiss();
                GS60_Android_Main.applet.androidUtils.handleAction(6);
            }
        }
    }
}
