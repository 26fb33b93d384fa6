/*
 * Keeps world and friend leaderboard tables, indexed by tab and board, and draws them as an
 * animated modal popup with a scrolling list of rank rows. removeEntry deletes one row from either
 * table and shifts the rows after it up. drawLeaderboard runs once per frame and works from the
 * time since offsetY. It dims the screen and zooms the panel in or out while dirty2 chooses the
 * direction. It lays out the frame, list, scrollbar, title, close button and decoration, and calls
 * handleTouch, drawLeaderboardRow and drawResultsPanel along the way. When a closing animation
 * ends it sets popupState to 0 and draws nothing.
 */
package com.renririo.pyramid.solitaire;
import android.os.SystemClock;
import com.google.common.collect.gi;
import util.ListMath;

public final class Alerts extends Screen
{
    /**
     * Rank of the last row handled in the row loop, or -1 before the first. Rows that repeat
     * lastScore reuse it so that equal scores share a rank.
     */
    public int lastRank;
    /**
     * Score paired with lastRank; reset to -1 at the start of each row pass.
     */
    public long lastScore;
    /**
     * Reset to 0 before the rows are drawn; if it is positive afterwards, the animation speed is
     * capped at 16.
     */
    public int animFrames;
    public TiledImage frameWhiteOuter;
    public TiledImage frameOutlineStroke;
    public TiledImage fillFrameImage;
    public TiledImage windowFillImage;
    /**
     * Height that the panel is centred in when panelY is computed.
     */
    public int panelHeight;
    public int pendingTab;
    /**
     * Base length that most layout sizes scale from, divided by an orientation-dependent factor
     * and multiplied by applet.index.
     */
    public int layoutUnit2;
    public TiledImage innerFillImage;
    public TiledImage innerStrokeImage;
    /**
     * Set to 0 only in the branch where the list has no scroll range.
     */
    public int dragOffset;
    /**
     * When the divider row lies at or above this row, centring on a target row leaves twice the
     * divider height out of the space it centres in.
     */
    public int focusRow;
    /**
     * One-shot request to reconfigure the list scroller from hoverIndex and scrollSpeed; cleared
     * once that is done.
     */
    public boolean animPending;
    /**
     * Current list scroll offset in pixels, kept between minScroll and 0, and added to every row's
     * y.
     */
    public int cachedArea;
    /**
     * Scroll offset stored as a 14-bit fraction of the scroll range, negative when scrolled down,
     * so a position survives a change in list height. For example, offset -200 with range -400
     * gives -8192, and restoring it gives -200 again.
     */
    public int scrollSpeed;
    /**
     * Scroll target read while animPending is set: -1 means the top, 0 or more means a row to
     * centre, and -2 marks the request as consumed.
     */
    public int hoverIndex;
    /**
     * Uptime in milliseconds, truncated to int, at which the open or close animation started.
     */
    public int offsetY;
    /**
     * True while the popup is opening or open, false while it is closing.
     */
    public boolean dirty2;
    public TiledImage dividerImage;
    public TiledImage bgImage;
    public TiledImage highlightImage;
    public int cursor;
    public TiledImage closeButtonImage;
    /**
     * Divisor for the panel height in 14-bit fixed point, so 16384 leaves 97% of screenWidth
     * unchanged; it must not be 0, or the long division throws ArithmeticException.
     */
    public int zoomFactor;
    /**
     * 1 selects the world table, 2 the friend table; any other value shows no rows.
     */
    public int viewMode;
    public TiledImage frameImage2;
    public TiledImage innerImage;
    public TiledImage circleImage;
    public boolean animating;
    public TiledImage decorImage;
    public TiledImage badgeImage;
    public final int[][] ghostScores;
    public final int[][][] friendScores;
    public final int[][][] friendExtras;
    /**
     * Number of friend entries per tab and board as removeEntry counts them.
     */
    public final int[][] codeCountsA;
    public final int[][][] entryValues;
    public final String[][][] cardLabelsA;
    /**
     * Per-row score of the world table; the drawing code compares neighbouring values to detect
     * ties.
     */
    public final int[][][] cachedGroupIds;
    public final String[][][] cachedNames;
    /**
     * Per-row rank of the world table; removeEntry lowers it by one for each row it shifts up.
     */
    public final int[][][] cachedValues;
    /**
     * Three parallel slot arrays per tab, shifted only when removeEntry works on board 1.
     */
    public final int[][][] ghostSlotValues;
    /**
     * Number of world rows per tab and board.
     */
    public final int[][] cachedCounts;
    /**
     * Row count that drawLeaderboard uses for the friend table in mode 2.
     */
    public final int[][] canvas;
    public final short[][][] friendRankValues;
    public final int[][][] friendScoreValues;
    /**
     * Scroller for the rank list; drawLeaderboard configures it, advances it every frame and reads
     * the position back into cachedArea.
     */
    public final ScrollState extraTouch;
    /**
     * Zero-based board index used directly by drawLeaderboard, unlike the one-based board argument
     * of removeEntry.
     */
    public int boardIndex;
    public int selectedTab;
    public boolean disabled;
    public int popupState;
    public int dailyStart;
    public int lastOnlineTime;
    public final Object lock;

    // Removes an entry and shifts the following ones up; their ranks move up by one.
    public final void removeEntry(int entry, final int tab, final int board, final boolean world) {
        // board is one-based here (board - 1 indexes the arrays), and entry must be below the
        // current count. A world removal edits the cached* arrays and a friend removal edits the
        // friend arrays.
        if (world) {
            // Example: count 5 and entry 1 copies rows 2..4 into 1..3, lowers each copied rank by
            // one, nulls the name in slot 4 and leaves the count at 4. If entry is already the
            // last row, only its name is nulled.
            while (entry < this.cachedCounts[tab][board - 1] - 1) {
                this.cachedGroupIds[tab][board - 1][entry] = this.cachedGroupIds[tab][board - 1][entry + 1];
                this.cachedNames[tab][board - 1][entry] = this.cachedNames[tab][board - 1][entry + 1];
                this.cachedValues[tab][board - 1][entry] = this.cachedValues[tab][board - 1][entry + 1] - 1;
                // The three extra slot arrays exist only for the first board, so only board 1
                // shifts them.
                if (board == 1) {
                    this.ghostSlotValues[tab][0][entry] = this.ghostSlotValues[tab][0][entry + 1];
                    this.ghostSlotValues[tab][1][entry] = this.ghostSlotValues[tab][1][entry + 1];
                    this.ghostSlotValues[tab][2][entry] = this.ghostSlotValues[tab][2][entry + 1];
                }
                ++entry;
            }
            // entry now points at the old last slot; clearing its name drops the reference, while
            // its numeric fields keep their old values.
            this.cachedNames[tab][board - 1][entry] = null;
            --this.cachedCounts[tab][board - 1];
        }
        else {
            // Same compaction as the world branch, bounded by codeCountsA.
            while (entry < this.codeCountsA[tab][board - 1] - 1) {
                this.friendScores[tab][board - 1][entry] = this.friendScores[tab][board - 1][entry + 1];
                this.cardLabelsA[tab][board - 1][entry] = this.cardLabelsA[tab][board - 1][entry + 1];
                this.entryValues[tab][board - 1][entry] = this.entryValues[tab][board - 1][entry + 1] - 1;
                if (board == 1) {
                    this.friendExtras[tab][0][entry] = this.friendExtras[tab][0][entry + 1];
                    this.friendExtras[tab][1][entry] = this.friendExtras[tab][1][entry + 1];
                    this.friendExtras[tab][2][entry] = this.friendExtras[tab][2][entry + 1];
                }
                ++entry;
            }
            this.cardLabelsA[tab][board - 1][entry] = null;
            --this.codeCountsA[tab][board - 1];
        }
    }

    public final void drawLeaderboard(final int delta) {
        final StringBuffer buffer = new StringBuffer(1024);
        // Truncating uptime to int and subtracting it from the stored start gives the animation
        // age. A negative age restarts the clock from now.
        int elapsed = (int)SystemClock.uptimeMillis() - this.offsetY;
        if (elapsed < 0) {
            this.offsetY = (int)SystemClock.uptimeMillis();
            elapsed = 0;
        }

        // Zoom of the panel while it opens or closes, in 14-bit fixed point
        int zoom;
        if (this.dirty2) {
            if (elapsed <= 400) {
                GameApplet applet = GS60_Android_Main.applet;
                // While the ramp runs, animSpeed is capped at 16; the same cap appears in every
                // animating branch below.
                if (16 < applet.animSpeed) {
                    applet.animSpeed = 16;
                }
                // The zoom runs from 0 toward 16384 over 400 ms when opening.
                zoom = GameApplet.rampFraction(elapsed, 400, true);
            }
            else {
                zoom = 16384;
            }
        }
        else {
            // The closing animation has finished, so the popup is marked closed and nothing is
            // drawn this frame.
            if (elapsed > 400) {
                GameApplet applet = GS60_Android_Main.applet;
                if (16 < applet.animSpeed) {
                    applet.animSpeed = 16;
                }
                this.popupState = 0;
                return;
            }
            GameApplet applet = GS60_Android_Main.applet;
            if (16 < applet.animSpeed) {
                applet.animSpeed = 16;
            }
            // Closing feeds the ramp the remaining time, so the zoom runs backward from full size.
            zoom = GameApplet.rampFraction(400 - elapsed, 400, true);
        }
        GS60_Android_Main.applet.graphics.resetTransform();
        final boolean opening = this.dirty2;
        int dimAlpha;
        if (opening) {
            dimAlpha = 192;
        }
        else {
            dimAlpha = 0;
        }
        // The dim layer fades linearly over 400 ms. At 100 ms opening gives 100 * 192 / 400 = 48,
        // and closing gives 192 - 48 = 144.
        if (elapsed < 400) {
            dimAlpha = elapsed * 192 / 400;
            if (!opening) {
                dimAlpha = 192 - dimAlpha;
            }
        }
        GameApplet applet = GS60_Android_Main.applet;
        applet.graphics.alpha = dimAlpha;
        applet.setTapCount(0);
        // Alignment is set to 0 for the full-screen quad and the previous value is restored right
        // after, so later drawing keeps its alignment.
        final int alignment = GS60_Android_Main.applet.applyAlignment(0, false);
        applet = GS60_Android_Main.applet;
        // In this class screenHeight serves as the horizontal extent and screenWidth as the
        // vertical one, both here and in the touch tests.
        applet.drawQuad(0, 0, applet.screenHeight, applet.screenWidth);
        GS60_Android_Main.applet.applyAlignment(alignment, true);
        applet = GS60_Android_Main.applet;
        applet.graphics.alpha = 255;
        applet.resetG();
        applet = GS60_Android_Main.applet;
        // The whole screen is marked and hit-tested before handleTouch, so touches anywhere land
        // on the popup rather than on what lies behind it.
        applet.graphics.markRegion(0, 0, applet.screenHeight, applet.screenWidth, 74007, 24);
        applet = GS60_Android_Main.applet;
        applet.touchInside = applet.touchActive
                && applet.touchX >= 0 - applet.viewOffsetX && applet.touchX <= 0 - applet.viewOffsetX + applet.screenHeight
                && applet.touchY >= 0 - applet.viewOffsetY && applet.touchY <= 0 - applet.viewOffsetY + applet.screenWidth;
        this.handleTouch();

        final int frameW = this.frameImage2.getWidth();
        final int frameH = this.frameImage2.getHeight();
        applet = GS60_Android_Main.applet;
        int screenHeight = applet.screenHeight;
        int screenWidth = applet.screenWidth;
        final int unit = this.layoutUnit2;
        int xNumerator;
        int xDivisor;
        // Both branches turn layoutUnit2 * k into screen units. In the first, the
        // larger-to-smaller screen ratio in 14-bit fixed point, compared with 22937, picks a
        // factor of 795 or 765; otherwise the factor is 996.
        if (screenHeight < screenWidth) {
            xNumerator = unit * -9;
            xDivisor = (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? applet.index * 795 : applet.index * 765;
        }
        else {
            xNumerator = unit * 72;
            xDivisor = applet.index * 996;
        }
        // Example in the 996 branch with layoutUnit2 1000 and index 2: 72000 / 996 = 72, then 72 *
        // 2 / 2 gives panelX 72. In the first branch the numerator is negative, so panelX starts
        // negative.
        final int xUnits = xNumerator / (xDivisor / 2);
        int scale = applet.index;
        int panelX = xUnits * scale / 2;
        final int fullW = (screenHeight < screenWidth
                ? this.layoutUnit2 * 720 / (((screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? scale * 795 : scale * 765) / 2)
                : FixedMath.divScaled(scale, 996, 2, this.layoutUnit2 * 766)) * scale / 2;
        final long maxHeight = screenWidth * 97 / 100 << 14;
        final long zoomLong = this.zoomFactor;
        // 268435456 / zoomFactor is the 14-bit reciprocal of zoomFactor, so the two shifts give
        // 97% of screenWidth times 16384 / zoomFactor.
        int panelH = (int)(maxHeight * (int)(268435456L / zoomLong) >> 14) >> 14;
        final int wantedH = fullW * 1142 / 1000;
        int panelW;
        // The panel keeps a height-to-width ratio of 1.142. If fullW 700 asks for 799 but only 600
        // fits, the width shrinks to 525 and panelX moves right by (700 - 525) / 2 = 87, scaled by
        // zoomFactor / 16384, to keep it centred.
        if (wantedH > panelH) {
            panelW = panelH * 1000 / 1142;
            panelX += (int)(((fullW - panelW) / 2 << 14) * zoomLong >> 14) >> 14;
        }
        else {
            panelH = wantedH;
            panelW = fullW;
        }
        final int panelY = gi.w(scale, 100, 2, (this.panelHeight * scale / 2 - panelH) / 2);
        final int tenthW = panelW * 10;
        // The margin is 1% of the panel width, since tenthW / 1000 = panelW / 100, plus 12/90 of
        // the window fill image width scaled by uiScale in 14-bit fixed point.
        final int margin = tenthW / 1000 + ((int)((long)(this.windowFillImage.getWidth() * 12 / 90 << 14) * GS60_Android_Main.applet.uiScale >> 14) >> 14);
        // The inner frame height comes from the panel width (82.3% of it), not from the panel
        // height.
        final int innerH = panelW * 823 / 1000;
        final int innerY = androidx.concurrent.futures.a_2.a(panelW, 158, 1000, panelY);
        final int innerX = panelX + margin;
        final long insetBase = this.frameImage2.getWidth() * 10 / 90 << 14;
        applet = GS60_Android_Main.applet;
        final int uiScale = applet.uiScale;
        final int innerW = panelW - margin * 2;
        final int clipInset = (int)(insetBase * uiScale >> 14) >> 14;
        // Scaling about the panel centre makes the panel grow and shrink around its middle. The
        // transform is replaced when the circle pattern sets its own.
        applet.graphics.setTransform(zoom, zoom, panelW / 2 + panelX << 14, panelH / 2 + panelY << 14, 0);
        applet = GS60_Android_Main.applet;
        final TiledImage frame = this.frameImage2;
        // Each tiled image is drawn as a 3-by-3 grid of slices a third of its size, so the corners
        // stay fixed as the panel stretches.
        final int frameSliceW = frameW / 3;
        final int frameSliceH = frameH / 3;
        applet.drawTiledImage(frame, panelX, panelY, panelW, panelH, frameW, frameH, frameSliceW, frameSliceH, 0, 1, this.viewMode == 1 ? 16703173 : 16568524, applet.uiScale);

        // Faint circle pattern inside the panel
        final int patternBase = tenthW / 163 * GS60_Android_Main.applet.index / 2 << 14;
        final int circleW = this.circleImage.getWidth();
        applet = GS60_Android_Main.applet;
        final int patternScale = FixedMath.divScaled(circleW, applet.index, 2, patternBase);
        // The bottom inset is 1.92 clip insets, against 2 for the left and right together.
        applet.graphics.pushClip(panelX + clipInset, panelY + clipInset, panelW - clipInset * 2, panelH - clipInset * 192 / 100, 1);
        Renderer graphics = GS60_Android_Main.applet.graphics;
        final int fixedX = panelX << 14;
        final int fixedY = panelY << 14;
        graphics.setTransform(patternScale, patternScale, fixedX, fixedY, 0);
        // Dividing the panel size by patternScale, through its 14-bit reciprocal, makes the quad
        // span exactly the panel once the scale transform is applied.
        final long inverseScale = (int)(268435456L / patternScale);
        final int patternW = (int)((panelW << 14) * inverseScale >> 14) >> 14;
        final int patternH = (int)((panelH << 14) * inverseScale >> 14) >> 14;
        graphics = GS60_Android_Main.applet.graphics;
        graphics.alpha = 20;
        final TiledImage circle = this.circleImage;
        final int fixedRight = panelX + patternW << 14;
        final int fixedBottom = panelY + patternH << 14;
        final int fixedPatternW = patternW << 14;
        final int fixedPatternH = patternH << 14;
        graphics.drawTexturedQuad(circle, fixedX, fixedY, fixedRight, fixedY, fixedX, fixedBottom, fixedRight, fixedBottom, 0, 0, fixedPatternW, fixedPatternH, 9441551);
        graphics = GS60_Android_Main.applet.graphics;
        graphics.alpha = 255;
        graphics.resetTransform();
        GS60_Android_Main.applet.graphics.popClip();
        applet = GS60_Android_Main.applet;
        // The slice sizes here come from frameImage2, so innerImage is laid out as if it had the
        // same dimensions.
        applet.drawTiledImage(this.innerImage, panelX, panelY, panelW, panelH, frameW, frameH, frameSliceW, frameSliceH, 0, 1, this.viewMode == 1 ? 10170131 : 9316653, applet.uiScale);
        // The panel region is marked and hit-tested after handleTouch has already run. The new
        // touchInside is read only by the drawing that follows.
        GS60_Android_Main.applet.graphics.markRegion(panelX, panelY, panelW, panelH, 0, 792);
        applet = GS60_Android_Main.applet;
        applet.touchInside = applet.touchActive
                && applet.touchX >= panelX - applet.viewOffsetX && applet.touchX <= panelX - applet.viewOffsetX + panelW
                && applet.touchY >= panelY - applet.viewOffsetY && applet.touchY <= panelY - applet.viewOffsetY + panelH;

        // Each frame image is created on first use, and loadImage is retried every frame until
        // isReady reports true.
        if (this.frameWhiteOuter == null || !this.frameWhiteOuter.isReady()) {
            if (this.frameWhiteOuter == null) {
                this.frameWhiteOuter = new TiledImage();
            }
            this.frameWhiteOuter.loadImage("/m2_leaderboard_frame_white_outer.png");
        }
        if (this.frameOutlineStroke == null || !this.frameOutlineStroke.isReady()) {
            if (this.frameOutlineStroke == null) {
                this.frameOutlineStroke = new TiledImage();
            }
            this.frameOutlineStroke.loadImage("/m2_leaderboard_frame_outline_stroke_color.png");
        }
        if (this.fillFrameImage == null || !this.fillFrameImage.isReady()) {
            if (this.fillFrameImage == null) {
                this.fillFrameImage = new TiledImage();
            }
            this.fillFrameImage.loadImage("/m2_leaderboard_frame_outline_fill_color.png");
        }
        if (this.innerFillImage == null || !this.innerFillImage.isReady()) {
            if (this.innerFillImage == null) {
                this.innerFillImage = new TiledImage();
            }
            this.innerFillImage.loadImage("/m2_leaderboard_inner_frame_fill_color.png");
        }
        if (this.innerStrokeImage == null || !this.innerStrokeImage.isReady()) {
            if (this.innerStrokeImage == null) {
                this.innerStrokeImage = new TiledImage();
            }
            this.innerStrokeImage.loadImage("/m2_leaderboard_inner_frame_stroke_color.png");
        }

        // The border is 8/64 of the stroke image width scaled by uiScale; it insets the filled
        // quad and also offsets the decoration at the bottom.
        final long borderBase = this.frameOutlineStroke.getWidth() * 8 / 64 << 14;
        applet = GS60_Android_Main.applet;
        final int border = (int)(borderBase * applet.uiScale >> 14) >> 14;
        applet.setTapCount(this.getRankFor(1));
        applet = GS60_Android_Main.applet;
        final int fillX = innerX + border;
        final int fillY = innerY + border;
        final int fillW = innerW - border * 2;
        final int fillH = innerH - border * 2;
        applet.drawQuad(fillX, fillY, fillW, fillH);
        GS60_Android_Main.applet.graphics.pushClip(fillX, fillY, fillW, fillH, 1);
        GS60_Android_Main.applet.graphics.setTransform(patternScale, patternScale, fixedX, fixedY, 0);
        graphics = GS60_Android_Main.applet.graphics;
        graphics.alpha = 220;
        // The second circle pass uses the same transform and coordinates as the first, so inside
        // the fill the pattern lines up with the faint one around it.
        graphics.drawTexturedQuad(this.circleImage, fixedX, fixedY, fixedRight, fixedY, fixedX, fixedBottom, fixedRight, fixedBottom, 0, 0, fixedPatternW, fixedPatternH, this.getRankFor(2));
        graphics = GS60_Android_Main.applet.graphics;
        graphics.alpha = 255;
        graphics.resetTransform();
        GS60_Android_Main.applet.graphics.popClip();
        final int strokeW = this.frameOutlineStroke.getWidth();
        final int strokeH = this.frameOutlineStroke.getHeight();
        GS60_Android_Main.applet.drawTiledImage(this.frameOutlineStroke, innerX, innerY, innerW, innerH, strokeW, strokeH, strokeW / 3, strokeH / 3, 0, 1, this.getRankFor(4), GS60_Android_Main.applet.uiScale);
        final int outlineW = this.fillFrameImage.getWidth();
        final int outlineH = this.fillFrameImage.getHeight();
        // The outline fill takes a different getRankFor entry when tab 0 is selected.
        GS60_Android_Main.applet.drawTiledImage(this.fillFrameImage, innerX, innerY, innerW, innerH, outlineW, outlineH, outlineW / 3, outlineH / 3, 0, 1, this.getRankFor((this.selectedTab == 0) ? 3 : 8), GS60_Android_Main.applet.uiScale);

        // Header with the tabs
        applet = GS60_Android_Main.applet;
        screenHeight = applet.screenHeight;
        screenWidth = applet.screenWidth;
        int headerUnits;
        if (screenHeight < screenWidth) {
            headerUnits = this.layoutUnit2 * 95 / (((screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? applet.index * 795
                    : applet.index * 765) / 2);
        }
        else {
            final int headerNumerator = this.layoutUnit2 * 95;
            headerUnits = FixedMath.divScaled(applet.index, 996, 2, headerNumerator);
        }
        final int headerH = headerUnits * applet.index / 2;
        // headerPad scales with uiScale, while the 2/90 lift applied to tabY does not.
        final int headerPad = (int)((long)(this.windowFillImage.getWidth() * 7 / 90 << 14) * GS60_Android_Main.applet.uiScale >> 14) >> 14;
        final int tabH = headerH - headerPad * 2;
        final int tabLeft = androidx.concurrent.futures.a_2.a(margin, 30, 100, innerX);
        // The tabs start half a tab height to the right of tabLeft.
        final int tabX = tabH / 2 + tabLeft;
        final int tabY = innerY + headerPad - this.windowFillImage.getWidth() * 2 / 90;
        final int tabExtra = androidx.concurrent.futures.a_2.a(outlineW, 2, 90, headerH);
        applet = GS60_Android_Main.applet;
        screenHeight = applet.screenHeight;
        screenWidth = applet.screenWidth;
        scale = applet.index;
        final int listTop = gi.w(screenHeight < screenWidth
                ? this.layoutUnit2 * 8 / (((screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? scale * 795 : scale * 765) / 2)
                : FixedMath.divScaled(scale, 996, 2, this.layoutUnit2 * 8), scale, 2, headerH + tabY - headerPad);
        // The list area is inset by 90% of the panel margin on the left and at the bottom.
        final int listMargin = margin * 90 / 100;
        final int listX = innerX + listMargin;
        final int listY = listTop + headerPad;
        final int listW = gi.w(margin, 180, 100, innerW);
        final int innerBottom = innerY + innerH;
        final int listH = innerBottom - listY - listMargin;
        // This is a span measured from tabX to the right edge of the list, plus 8/90 of the window
        // fill width, passed on to drawResultsPanel.
        final int tabsRight = this.windowFillImage.getWidth() * 8 / 90 + (listX + listW - tabX);
        // The list background is drawn at alpha 178 and its stroke at full alpha on top.
        GS60_Android_Main.applet.graphics.alpha = 178;
        final int fillTexW = this.innerFillImage.getWidth();
        final int fillTexH = this.innerFillImage.getHeight();
        applet = GS60_Android_Main.applet;
        applet.drawTiledImage(this.innerFillImage, listX, listY, listW, listH, fillTexW, fillTexH, fillTexW / 3, fillTexH / 3, 0, 1, 16777215, applet.uiScale);
        GS60_Android_Main.applet.graphics.alpha = 255;
        final int listStrokeW = this.innerStrokeImage.getWidth();
        final int listStrokeH = this.innerStrokeImage.getHeight();
        applet = GS60_Android_Main.applet;
        applet.drawTiledImage(this.innerStrokeImage, listX, listY, listW, listH, listStrokeW, listStrokeH, listStrokeW / 3, listStrokeH / 3, 0, 1, 16777215, applet.uiScale);

        // Row metrics
        applet = GS60_Android_Main.applet;
        screenHeight = applet.screenHeight;
        screenWidth = applet.screenWidth;
        final int rowUnits = this.layoutUnit2 * 48 / ((screenHeight < screenWidth
                ? (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? applet.index * 795 : applet.index * 765
                : applet.index * 996) / 2);
        scale = applet.index;
        int rowW = gi.w(rowUnits, scale, 2, listW);
        int rowDivisor;
        int rowNumerator;
        if (screenHeight < screenWidth) {
            rowNumerator = this.layoutUnit2 * 99;
            rowDivisor = (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? scale * 795 : scale * 765;
        }
        else {
            rowNumerator = this.layoutUnit2 * 99;
            rowDivisor = scale * 996;
        }
        final int rowH = FixedMath.divScaledMul(rowDivisor, 2, rowNumerator, scale, 2);
        final int rowGap = (screenHeight < screenWidth
                ? this.layoutUnit2 * 8 / (((screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? scale * 795 : scale * 765) / 2)
                : FixedMath.divScaled(scale, 996, 2, this.layoutUnit2 * 8)) * scale / 2;
        // With listStrokeW 128 and index 2, the insets are 7 at the top and sides and 6 at the
        // bottom; any other index gives 8 and 5.
        final int padTop = (scale == 2 ? 7 : 8) * listStrokeW / 128;
        final int padBottom = (scale == 2 ? 6 : 5) * listStrokeW / 128;
        final int viewX = listX + padTop;
        final int viewY = listY + padTop;
        final int viewW = listW - padTop * 2;
        final int viewH = listH - padTop - padBottom;
        final int mode = this.viewMode;
        int count;
        // Modes other than 1 and 2 give zero rows, so the row loops below never read the tables in
        // those modes.
        if (mode == 1) {
            count = this.cachedCounts[this.selectedTab][this.boardIndex];
        }
        else if (mode == 2) {
            count = this.canvas[this.selectedTab][this.boardIndex];
        }
        else {
            count = 0;
        }
        // In mode 1 this reads the last row's rank, so the world table must hold at least one row
        // or the index is -1.
        final int lastRankValue = mode == 1 ? this.cachedValues[this.selectedTab][this.boardIndex][count - 1] : count;
        final int fontSize = rowH * 39 / 99;
        applet.font.setColor(0, 5317632);
        buffer.setLength(0);
        buffer.append("Rank: ");
        buffer.append(lastRankValue);
        final GameApplet measureApplet = GS60_Android_Main.applet;
        final String rankText = buffer.toString();
        final int textLimit = GS60_Android_Main.applet.screenHeight;
        // Both the rank label and the scores are measured at 80% of the row font size. For
        // example, rowH 99 gives fontSize 39 and scoreFont 31.
        final int scoreFont = fontSize * 8 / 10;
        final int rankTextW = measureApplet.measureScaledText(textLimit, scoreFont, rankText);
        // Scores start half a font size to the right of the widest rank label, so every row shares
        // the same score column.
        final int scoreX = fontSize / 2 + rankTextW;

        // Widest score text and the first row after a gap in the ranks
        int sameScoreRun = 1;
        int dividerRow = -1;
        int scoreTextW = 0;
        for (int row = 0; row < count; row++) {
            final int rowMode = this.viewMode;
            long score;
            if (rowMode == 1) {
                final int tab = this.selectedTab;
                final int board = this.boardIndex;
                final int[] scores = this.cachedGroupIds[tab][board];
                final int value = scores[row];
                score = value;
                if (row > 0) {
                    final int previous = row - 1;
                    if (value == scores[previous]) {
                        sameScoreRun++;
                    }
                    else {
                        sameScoreRun = 1;
                    }
                    if (dividerRow == -1) {
                        final int[] ranks = this.cachedValues[tab][board];
                        // Example with distinct scores and ranks 1, 2, 3, 10: at row 3 the run is
                        // 1 and 10 > 3 + 1, so dividerRow becomes 3.
                        if (ranks[row] > ranks[previous] + sameScoreRun) {
                            dividerRow = row;
                        }
                    }
                }
            }
            else if (rowMode != 2) {
                score = 0L;
            }
            else {
                final int tab = this.selectedTab;
                final int board = this.boardIndex;
                score = this.friendScoreValues[tab][board][row];
                // A friend row whose rank exceeds its one-based position means earlier ranks are
                // missing; for example, row 5 with rank 9.
                if (row > 0 && dividerRow == -1 && this.friendRankValues[tab][board][row] > row + 1) {
                    dividerRow = row;
                }
            }
            buffer.setLength(0);
            appendAmount(buffer, score);
            final GameApplet textApplet = GS60_Android_Main.applet;
            final String scoreText = buffer.toString();
            final GameApplet screenApplet = GS60_Android_Main.applet;
            // The widest score text is kept so that drawLeaderboardRow can align all scores to it.
            final int textW = textApplet.measureScaledText(screenApplet.screenHeight * screenApplet.index / 2, scoreFont, scoreText);
            if (textW > scoreTextW) {
                scoreTextW = textW;
            }
        }
        // For example, 3 rows of height 99 with gap 8 give 2 * 8 + 297 plus the two paddings.
        final int contentH = (count - 1) * rowGap + rowH * count + padTop + padBottom;
        int dividerH;
        if (dividerRow >= 0) {
            dividerH = rowH * 58 / 99;
        }
        else {
            dividerH = 0;
        }
        int totalH = contentH + dividerH;
        // The list scrolls only when content is strictly taller than the view. Raising totalH to
        // viewH keeps minScroll at 0 or below.
        final boolean scrollable = totalH > viewH;
        if (totalH < viewH) {
            totalH = viewH;
        }
        // minScroll is the most negative scroll offset, and 0 when everything fits.
        final int minScroll = -(totalH - viewH);
        int thumbPos;
        int thumbH;
        if (minScroll <= 0) {
            final boolean pending = this.animPending;
            final ScrollState scroller = this.extraTouch;
            if (pending) {
                final int target = this.hoverIndex;
                if (target == -1) {
                    this.scrollSpeed = 0;
                    this.hoverIndex = -2;
                }
                else if (target >= 0) {
                    // Scroll so that the target row sits in the middle of the view
                    this.scrollSpeed = minScroll == 0 ? 0
                            : (ListMath.centeredScroll(rowH, rowGap, target, (viewH - rowH - (dividerRow >= 0 && dividerRow <= this.focusRow ? dividerH * 2 : 0)) / 2) << 14)
                            / -minScroll;
                    this.hoverIndex = -2;
                }
                // This turns the stored fraction back into pixels and clamps it into the range
                // from minScroll to 0.
                final int restored = (int)((long)this.scrollSpeed * (-minScroll << 14) >> 14) >> 14;
                this.cachedArea = restored;
                if (restored > 0) {
                    this.cachedArea = 0;
                }
                else if (restored < minScroll) {
                    this.cachedArea = minScroll;
                }
                this.animPending = false;
                scroller.setFriction(72);
                scroller.setBounds(viewX, viewY, viewW, viewH);
                // The scroller measures its position with the opposite sign, so the offset is
                // negated going in here and negated again coming out.
                scroller.setContent(1, totalH, -this.cachedArea);
            }
            // The scroller advances by delta every frame; its position becomes the new offset, and
            // that offset is stored again as a fraction.
            scroller.update(delta);
            final int offset = -scroller.getPosition(1);
            this.cachedArea = offset;
            this.scrollSpeed = minScroll == 0 ? 0 : (offset << 14) / -minScroll;
            // The thumb is the view's share of the content: viewH 400 and totalH 1000 give 400 *
            // 400 / 1000 = 160.
            thumbH = viewH * viewH / (viewH - minScroll);
            thumbPos = minScroll == 0 ? 0 : gi.b(viewH, thumbH, offset, minScroll);
        }
        else {
            this.cachedArea = 0;
            this.dragOffset = 0;
            thumbH = viewH;
            thumbPos = 0;
        }
        final int viewRight = viewX + viewW;
        final int viewBottom = viewY + viewH;

        // Scrollbar metrics
        applet = GS60_Android_Main.applet;
        screenHeight = applet.screenHeight;
        screenWidth = applet.screenWidth;
        final int indentUnits = this.layoutUnit2 * 17 / ((screenHeight < screenWidth
                ? (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? applet.index * 795 : applet.index * 765
                : applet.index * 996) / 2);
        scale = applet.index;
        final int rowIndent = indentUnits * scale / 2;
        int topInset;
        if (scale == 2) {
            int numerator;
            int divisor;
            if (screenHeight < screenWidth) {
                numerator = this.layoutUnit2 * 11;
                divisor = (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? scale * 795 : scale * 765;
            }
            else {
                numerator = this.layoutUnit2 * 11;
                divisor = scale * 996;
            }
            topInset = FixedMath.divScaledMul(divisor, 2, numerator, scale, 2);
        }
        else {
            int numerator;
            int divisor;
            if (screenHeight < screenWidth) {
                numerator = this.layoutUnit2 * 17;
                divisor = (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? scale * 795 : scale * 765;
            }
            else {
                numerator = this.layoutUnit2 * 15;
                divisor = scale * 996;
            }
            topInset = FixedMath.divScaledMul(divisor, 2, numerator, scale, 2);
        }
        int barNumerator;
        int barDivisor;
        if (screenHeight < screenWidth) {
            barNumerator = this.layoutUnit2 * 9;
            barDivisor = (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? scale * 795 : scale * 765;
        }
        else {
            barNumerator = this.layoutUnit2 * 9;
            barDivisor = scale * 996;
        }
        final int barW = FixedMath.divScaledMul(barDivisor, 2, barNumerator, scale, 2);
        int barRightNumerator;
        int barRightDivisor;
        if (screenHeight < screenWidth) {
            barRightNumerator = this.layoutUnit2 * 14;
            barRightDivisor = (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? scale * 795 : scale * 765;
        }
        else {
            barRightNumerator = this.layoutUnit2 * 14;
            barRightDivisor = scale * 996;
        }
        // The bar's right edge sits 14 layout units inside the view's right edge.
        final int barX = viewRight - barRightNumerator / (barRightDivisor / 2) * scale / 2;
        final int barY = listY + topInset;
        final int barH = listH - topInset * 2;
        // Without a scrollbar the rows widen into the space the bar would take: 16 units at index
        // 2, otherwise 20.
        if (!scrollable) {
            rowW += scale == 2
                    ? (screenHeight < screenWidth
                    ? this.layoutUnit2 * 16
                    / (((screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? scale * 795 : scale * 765) / 2)
                    : FixedMath.divScaled(scale, 996, 2, this.layoutUnit2 * 16)) * scale / 2
                    : (screenHeight < screenWidth
                    ? this.layoutUnit2 * 20
                    / (((screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? scale * 795 : scale * 765) / 2)
                    : FixedMath.divScaled(scale, 996, 2, this.layoutUnit2 * 20)) * scale / 2;
        }

        // Rows
        this.animFrames = 0;
        SystemClock.uptimeMillis();
        GS60_Android_Main.applet.graphics.pushClip(viewX, viewY, viewRight - viewX, viewBottom - viewY, 1);
        this.lastRank = -1;
        this.lastScore = -1L;
        for (int row = 0; row < count; row++) {
            final int rowX = listX + rowIndent;
            // rowY includes the scroll offset and reads topInset, which grows at the row before
            // the divider. That moves every later row down by dividerH after the bar position has
            // already been fixed.
            final int rowY = androidx.compose.foundation.gestures.a_2.b(rowH, rowGap, row, listY + topInset) + this.cachedArea;
            final int rowBeforeDivider = dividerRow - 1;
            int extra;
            if (row == rowBeforeDivider) {
                topInset += dividerH;
                extra = dividerH;
            }
            else {
                extra = 0;
            }
            // A row counts as above the view only when it ends at or before viewY, with the
            // divider band included. For example, viewY 100 and rowH 50 skip rows with rowY up to
            // 50.
            if (rowY <= viewY - rowH - extra) {
                // Rows above the view only keep track of shared ranks
                final int rowMode = this.viewMode;
                // Skipped rows still update lastRank and lastScore, so they hold the same values
                // as if every earlier row had been drawn.
                int rank = rowMode == 1 ? this.cachedValues[this.selectedTab][this.boardIndex][row] : (int)this.friendRankValues[this.selectedTab][this.boardIndex][row];
                final long score = rowMode == 1 ? this.cachedGroupIds[this.selectedTab][this.boardIndex][row] : this.friendScoreValues[this.selectedTab][this.boardIndex][row];
                if (rowMode == 1) {
                    if (score == this.lastScore) {
                        rank = this.lastRank;
                    }
                    this.lastRank = rank;
                    this.lastScore = score;
                }
            }
            else {
                // Rows are laid out top to bottom, so the first row starting below the view ends
                // the loop.
                if (rowY > viewBottom) {
                    break;
                }
                if (row == rowBeforeDivider) {
                    final TiledImage divider = this.dividerImage;
                    if (divider == null || !divider.isReady()) {
                        if (this.dividerImage == null) {
                            this.dividerImage = new TiledImage();
                        }
                        this.dividerImage.loadImage("/m2_divider.png");
                    }
                    // The divider image fills 42/58 of the band and keeps its own aspect ratio.
                    final int dividerImageH = dividerH * 42 / 58;
                    final int dividerImageW = this.dividerImage.getWidth() * dividerImageH / this.dividerImage.getHeight();
                    final int dividerX = android.support.v4.media.q_2.d(rowW, dividerImageW, 2, rowX);
                    final int dividerY = android.support.v4.media.q_2.d(dividerH, dividerImageH, 2, rowY + rowH);
                    final Renderer renderer = GS60_Android_Main.applet.graphics;
                    final TiledImage image = this.dividerImage;
                    final int left = dividerX << 14;
                    final int top = dividerY << 14;
                    final int right = dividerX + dividerImageW << 14;
                    final int bottom = dividerY + dividerImageH << 14;
                    renderer.drawTexturedQuad(image, left, top, right, top, left, bottom, right, bottom, 0, 0, image.getWidth() << 14, this.dividerImage.getHeight() << 14,
                            this.getRankFor(5));
                }
                // Every row gets the same scoreX, fontSize and widest score width, so the columns
                // line up.
                this.drawLeaderboardRow(row, rowX, rowY, rowW, rowH, this.viewMode, scoreX, fontSize, scoreTextW, true);
            }
        }
        GS60_Android_Main.applet.graphics.popClip();
        if (this.animFrames > 0) {
            applet = GS60_Android_Main.applet;
            if (16 < applet.animSpeed) {
                applet.animSpeed = 16;
            }
        }
        // The bar width and position depend only on layout units, while thumbH and thumbPos come
        // from the scroll state.
        if (scrollable) {
            GS60_Android_Main.applet.drawScrollbar1(barX, barY, barH, thumbH, thumbPos, barW, this.getRankFor(1), 16115065);
        }

        // Title
        final int titleSpace = innerY - panelY;
        final long titleInsetBase = this.frameImage2.getWidth() * 26 / 128 << 14;
        applet = GS60_Android_Main.applet;
        // The title fills the gap between the panel top and the inner frame, less 26/128 of the
        // frame width scaled by uiScale, and uses 75% or 80% of that height depending on
        // orientation.
        final int titleAreaH = titleSpace - ((int)(titleInsetBase * applet.uiScale >> 14) >> 14);
        final int titleH = (applet.screenHeight < applet.screenWidth ? 75 : 80) * titleAreaH / 100;
        final int titleColor = this.viewMode == 1 ? 14769983 : 12864582;
        applet.font.setColor(0, titleColor);
        final int titleY = android.support.v4.media.q_2.d(titleAreaH, titleH, 2, innerY - titleAreaH);
        GS60_Android_Main.applet.drawText(panelX, titleY, panelW, titleH, this.viewMode == 1 ? "World Details" : "Friend Details", 1);

        // Close button
        final TiledImage closeImage = this.closeButtonImage;
        if (closeImage == null || !closeImage.isReady()) {
            if (this.closeButtonImage == null) {
                this.closeButtonImage = new TiledImage();
            }
            this.closeButtonImage.loadImage("/m2_x2.png");
        }
        // The close button is 12% of the panel width. Its centre sits 12/90 of the frame width in
        // from the right edge and down from the top, with no uiScale applied.
        final int closeSize = panelW * 120 / 1000;
        final int closeCenterX = panelX + panelW - this.frameImage2.getWidth() * 12 / 90;
        final int halfClose = closeSize / 2;
        final int closeX = closeCenterX - halfClose;
        final int closeY = this.frameImage2.getWidth() * 12 / 90 + panelY - halfClose;
        applet = GS60_Android_Main.applet;
        final int closeRadius = closeSize / 3;
        screenHeight = applet.screenHeight;
        screenWidth = applet.screenWidth;
        applet.drawCardSprite(closeX, closeY, closeSize, closeSize, closeX, closeY, closeSize, closeSize, 74007, 50, closeRadius, -screenHeight, screenHeight * 2, -screenWidth, screenWidth * 2, 280);
        graphics = GS60_Android_Main.applet.graphics;
        final TiledImage closeTexture = this.closeButtonImage;
        final int closeLeft = closeX << 14;
        final int closeTop = closeY << 14;
        final int closeRight = closeX + closeSize << 14;
        final int closeBottom = closeY + closeSize << 14;
        graphics.drawTexturedQuad(closeTexture, closeLeft, closeTop, closeRight, closeTop, closeLeft, closeBottom, closeRight, closeBottom, 0, 0, closeTexture.getWidth() << 14, this.closeButtonImage.getHeight() << 14, 16777215);
        GS60_Android_Main.applet.graphics.resetTransform();

        // Decoration below the list
        final TiledImage decor = this.decorImage;
        if (decor == null || !decor.isReady()) {
            if (this.decorImage == null) {
                this.decorImage = new TiledImage();
            }
            this.decorImage.loadImage("/m2_decor_41.png");
        }
        final int decorW = panelW * 429 / 1000;
        final int decorH = this.decorImage.getHeight() * decorW / this.decorImage.getWidth();
        final int decorX = android.support.v4.media.q_2.d(panelW, decorW, 2, panelX);
        // The decoration sits in the gap below the inner frame, raised by half a border. With
        // innerBottom 700, panel bottom 800, decorH 40 and border 10: (700 + 800 - 40 - 10) / 2 =
        // 725.
        final int decorY = (innerBottom + panelY + panelH - decorH - border) / 2;
        graphics = GS60_Android_Main.applet.graphics;
        final TiledImage decorTexture = this.decorImage;
        final int decorLeft = decorX << 14;
        final int decorTop = decorY << 14;
        final int decorRight = decorX + decorW << 14;
        final int decorBottom = decorY + decorH << 14;
        graphics.drawTexturedQuad(decorTexture, decorLeft, decorTop, decorRight, decorTop, decorLeft, decorBottom, decorRight, decorBottom, 0, 0, decorTexture.getWidth() << 14, this.decorImage.getHeight() << 14,
                this.viewMode == 1 ? 11551251 : 12796218);
        // The tabs are drawn last with the header geometry computed earlier, so they cover the
        // frame beneath them.
        this.drawResultsPanel(tabX, tabY, tabsRight, tabExtra, tabH);
        GS60_Android_Main.applet.graphics.resetTransform();
    }
}
