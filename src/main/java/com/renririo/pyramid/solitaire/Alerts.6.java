/*
 * Draws a leaderboard selection screen in one pass. It loads panel images on first use, then draws
 * the backdrop panels and registers their touch areas under a fixed-point transform. It then lays
 * out two or three tabs: Teams and World always, and Friends only when animationQueue.isCompact()
 * is true. Each tab gets a rank ribbon, a percentage bar or an empty-score message. Rank labels go
 * through two loops: the first measures every label and may move the shared left edge rankTextX,
 * and the second draws them all at that edge. The countdown field picks which element pulses or
 * counts down, using animationTime minus cellHeight as its clock, and every layout number comes in
 * two sets chosen by whether applet.screenHeight is less than applet.screenWidth.
 */
package com.renririo.pyramid.solitaire;
import com.google.common.collect.gi;

/**
 * Holds the state drawLeaderboard works from. drawLeaderboard reads the rank, count and animation
 * fields and writes only firstTally, scaleFactor and the TiledImage fields it creates on first
 * use.
 */
public final class Alerts extends Screen {

    /**
     * When true, the World bar is drawn with -1 while countdown is below 3, counts down from 99 to
     * minZValue during countdown 3 and 4, and shows minZValue after that; when false it shows
     * minZValue at once.
     */
    public boolean hasUndo;
    /**
     * Fixed-point scale, with 16384 standing for 1.0, applied to the whole panel group; it is read
     * at the start of drawLeaderboard and written back at its end.
     */
    public int scaleFactor;
    public boolean visible;
    /**
     * Feeds the Teams flag drawing, which only ever receives a positive value or 0.
     */
    public int firstTally;
    /**
     * Animation phase: 1-2 pulse the Teams ribbon, 3-4 run the World percentage count-down, and
     * 5-6 pulse the Friends ribbon. 7/11, 8/12 and 9/13 pulse the See More button of tab 0, 1 and
     * 2, 8/12 also pulse the Log In button, and 10/14 pulse See Previous Scores.
     */
    public int countdown;
    /**
     * Its dimensions set the right edge of the World rank text in the second label loop.
     */
    public TiledImage leaderboardRangeImage;
    /**
     * Rank value for the World tab; a negative value shows the empty-score message there instead.
     */
    public int gameType;
    public boolean active2;
    public int originX;
    public int originY;
    public int selectionIndex;
    /**
     * Final percentage of the World bar and the lower end of its count-down.
     */
    public int minZValue;
    /**
     * Count shown on the Teams tab; values above 1 take the plural "teams".
     */
    public int secondSlotCount;
    public int dailyTimerStart;
    public int cellHeight;
    /**
     * Count shown in parentheses on the World tab.
     */
    public int totalPlayers;
    /**
     * Rank for the Friends tab, also split into a cardGrid row (friendsRank / 17) and column
     * (friendsRank % 17) to pick the ribbon value.
     */
    public int friendsRank;
    public boolean highlighted2;
    public int ribbonSlot;
    public int friendRankSlot;
    public boolean isVisible;
    public boolean enabled;
    /**
     * Only chooses between the two empty-score headlines.
     */
    public boolean postedThisWeek;
    /**
     * Count shown in parentheses on the Friends tab.
     */
    public int friendRankCount;
    /**
     * Forces World and Friends into the empty-score branch; Teams always has rank 0, so it is
     * never affected.
     */
    public boolean hideRanks;
    /**
     * Minus cellHeight, gives the elapsed time that drives every pulse and the count-down.
     */
    public int animationTime;
    public TiledImage selectPortraitTop;
    public TiledImage portraitBotLoggedOut;
    public TiledImage portraitBotLoggedIn;
    public TiledImage landscapeLoggedOut;
    public TiledImage landscapeLoggedIn;
    public TiledImage highlightA;
    public TiledImage actionButton;
    public TiledImage cardFaceA;
    public TiledImage bulletImage;
    public TiledImage flagStrokeImage;
    public TiledImage bgImage;
    public TiledImage overlayImage;
    public final int[] rowOffsets;
    /**
     * Only rowSizes[1] is read here, as the Teams ribbon value.
     */
    public final int[] rowSizes;
    public final short[][] cardLayout;
    public final int[][] rowLayout;
    /**
     * Ribbon values for the Friends tab, addressed seventeen entries per row.
     */
    public final int[][] cardGrid;
    public final int[] columnOffsets;
    public final int[] columnSizes;
    public final int[][] slotGrid;
    /**
     * Indexed by the result of loadTeamButton; each image's aspect ratio sets the drawn flag
     * height.
     */
    public final TiledImage[] flagImages;
    public Screen parentScreen;

    /**
     * Renders the whole screen and registers its hit areas on every call. The backdrop and hit
     * areas come first under one pushed matrix, then the per-tab content, then the rank labels.
     * The Log In and See Previous Scores buttons come last, each wrapped in transformAt and
     * popMatrix.
     */
    public final void drawLeaderboard() {
        // One buffer serves every label; each use starts with setLength(0), so earlier text never
        // leaks into the next label.
        StringBuffer buffer = new StringBuffer(1024);

        // Every image field follows this pattern: the TiledImage is created when null, and
        // loadImage is called again on each draw until isReady() reports true.
        if(leaderboardRangeImage == null || !leaderboardRangeImage.isReady()) {
            if(leaderboardRangeImage == null) leaderboardRangeImage = new TiledImage();
            leaderboardRangeImage.loadImage("/m2_leaderboard_percentage_range_display.png");
        }

        if(bgImage == null || !bgImage.isReady()) {
            if(bgImage == null) bgImage = new TiledImage();
            bgImage.loadImage("/m2_congrats_lb_percentage_range_display.png");
        }

        // Copied here so the value can be written back to scaleFactor at the end of the method.
        int scale = scaleFactor;

        // Panel drawing and hit-area registration below run under this pushed matrix, which is
        // popped right after the info button.
        GS60_Android_Main.applet.graphics.pushMatrix();

        // Coordinates are 14-bit fixed point: a pixel value shifted left by 14, so originY << 14
        // places the panel origin.
        GS60_Android_Main.applet.graphics.translate((originX + ((int) ((long) 0 * (16384 - scale) >> 14) >> 14)) << 14, originY << 14);
        GS60_Android_Main.applet.graphics.scale(scale, scale);

        // Wider-than-tall screens stack two panel images vertically; otherwise a single wide panel
        // is drawn.
        if(GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth) {
            if(selectPortraitTop == null || !selectPortraitTop.isReady()) {
                if(selectPortraitTop == null) selectPortraitTop = new TiledImage();
                selectPortraitTop.loadImage("/m2_leaderboard_select_portrait_top.png");
            }

            TiledImage bottomPanel;

            // The bottom image and the hit areas below differ by animationQueue.isCompact(), which
            // also decides whether a third tab is drawn later.
            if(GS60_Android_Main.applet.animationQueue.isCompact()) {
                if(portraitBotLoggedIn == null || !portraitBotLoggedIn.isReady()) {
                    if(portraitBotLoggedIn == null) portraitBotLoggedIn = new TiledImage();
                    portraitBotLoggedIn.loadImage("/m2_leaderboard_select_portrait_bot_logged_in.png");
                }

                bottomPanel = portraitBotLoggedIn;
            } else {
                if(portraitBotLoggedOut == null || !portraitBotLoggedOut.isReady()) {
                    if(portraitBotLoggedOut == null) portraitBotLoggedOut = new TiledImage();
                    portraitBotLoggedOut.loadImage("/m2_leaderboard_select_portrait_bot_not_logged_in.png");
                }

                bottomPanel = portraitBotLoggedOut;
            }

            // The eight corner values are top-left, top-right, bottom-left and bottom-right.
            // 16777216 is 1024 << 14, so the top panel covers 1024 by 1024 units from the origin.
            GS60_Android_Main.applet.graphics.drawSprite(selectPortraitTop, 0, 0,
                16777216, 0, 0, 16777216, 16777216, 16777216, 0, 0,
                selectPortraitTop.getWidth() << 14, selectPortraitTop.getHeight() << 14, 16777215);

            GS60_Android_Main.applet.graphics.registerHitArea(80, 594, 868, 396, 70004, 280);

            // Placed directly under the top panel: its corners run from y 1024 to 2048, since
            // 33554432 is 2048 << 14.
            GS60_Android_Main.applet.graphics.drawSprite(bottomPanel, 0, 16777216, 16777216, 16777216, 0, 33554432,
                16777216, 33554432, 0, 0, bottomPanel.getWidth() << 14, bottomPanel.getHeight() << 14, 16777215);

            // The listed height is doubled. 198 * 1024 / 512 gives 396, the same height as the
            // other areas in this layout, and 409 gives 818.
            int listHeight = (GS60_Android_Main.applet.animationQueue.isCompact() ? 198 : 409) * 1024 / 512;
            // The middle area gets id 70005 in compact mode and 70011 otherwise; 70011 is also the
            // id later registered for the Log In button.
            GS60_Android_Main.applet.graphics.registerHitArea(80, 1018, 868, listHeight, GS60_Android_Main.applet.animationQueue.isCompact() ? 70005 : 70011, 280);

            if(GS60_Android_Main.applet.animationQueue.isCompact()) {
                GS60_Android_Main.applet.graphics.registerHitArea(80, 1438, 868, 396, 70006, 280);
            } else {
                // Without compact mode there is no third tab, so this smaller area takes id 90003
                // instead of 70006.
                GS60_Android_Main.applet.graphics.registerHitArea(148, 1206, 724, 208, 90003, 280);
            }

        } else {
            TiledImage panel;

            if(GS60_Android_Main.applet.animationQueue.isCompact()) {
                if(landscapeLoggedIn == null || !landscapeLoggedIn.isReady()) {
                    if(landscapeLoggedIn == null) landscapeLoggedIn = new TiledImage();
                    landscapeLoggedIn.loadImage("/m2_leaderboard_select_landscape_logged_in.png");
                }

                panel = landscapeLoggedIn;
            } else {
                if(landscapeLoggedOut == null || !landscapeLoggedOut.isReady()) {
                    if(landscapeLoggedOut == null) landscapeLoggedOut = new TiledImage();
                    landscapeLoggedOut.loadImage("/m2_leaderboard_select_landscape_not_logged_in.png");
                }

                panel = landscapeLoggedOut;
            }

            // A single panel 1152 units wide and 1024 tall, since 18874368 is 1152 << 14.
            GS60_Android_Main.applet.graphics.drawSprite(panel, 0, 0,
                18874368, 0, 0, 16777216, 18874368, 16777216, 0, 0,
                panel.getWidth() << 14, panel.getHeight() << 14, 16777215);

            GS60_Android_Main.applet.graphics.registerHitArea(33, 118, 1080, 246, 70004, 280);

            // Same doubling as in the stacked layout: 123 gives 246 and 253 gives 506.
            int listHeight = (GS60_Android_Main.applet.animationQueue.isCompact() ? 123 : 253) * 1024 / 512;
            GS60_Android_Main.applet.graphics.registerHitArea(33, 374, 1080, listHeight, GS60_Android_Main.applet.animationQueue.isCompact() ? 70005 : 70011, 280);

            if(GS60_Android_Main.applet.animationQueue.isCompact()) {
                GS60_Android_Main.applet.graphics.registerHitArea(33, 636, 1080, 246, 70006, 280);
            } else {
                GS60_Android_Main.applet.graphics.registerHitArea(432, 406, 643, 208, 90003, 280);
            }
        }

        int titleColor = evaluate(0, 30);
        int titleShadow = evaluate(0, 31);
        int titleHeight = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 109 : 95;
        int titleX = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 65 : 177;
        int titleY = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 456 : 11;
        int titleWidth = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 813 : 749;

        // counterText.setPosition is called before each drawText in this method with the colour
        // pair for that text.
        GS60_Android_Main.applet.counterText.setPosition(titleColor, titleShadow);
        GS60_Android_Main.applet.drawText(titleX, titleY, titleWidth, titleHeight, "Select Leaderboard", 1);

        if(highlightA == null || !highlightA.isReady()) {
            if(highlightA == null) highlightA = new TiledImage();
            highlightA.loadImage("/m2_info_btn.png");
        }

        int infoX = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 893 : 941;
        int infoY = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 469 : 13;
        int infoSize = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 85 : 80;

        // Registers the info button's touch area, id 70018, over the same box the info image is
        // drawn into next.
        GS60_Android_Main.applet.drawCardSprite(
            infoX, infoY, infoSize, infoSize,
            infoX, infoY, infoSize, infoSize,
            70018, 50,
            0, 0, GS60_Android_Main.applet.screenHeight * 2, 0, GS60_Android_Main.applet.screenWidth * 2, 280);

        GS60_Android_Main.applet.graphics.drawSprite(highlightA, infoX << 14, infoY << 14,
            (infoX + infoSize) << 14, infoY << 14, infoX << 14, (infoY + infoSize) << 14,
            (infoX + infoSize) << 14, (infoY + infoSize) << 14, 0, 0,
            highlightA.getWidth() << 14, highlightA.getHeight() << 14, 16777215);

        GS60_Android_Main.applet.graphics.popMatrix();

        // Teams and World always appear; the Friends tab appears only in compact mode.
        int tabCount = GS60_Android_Main.applet.animationQueue.isCompact() ? 3 : 2;

        // Left edge of the rank text; moved left when a rank label does not fit
        int rankTextX = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 180 : 441;

        // First pass: draws each tab's icon, header, count line, See More button and either its
        // rank graphic or its empty message. It also measures the rank labels to settle rankTextX,
        // but the labels themselves are drawn in the second loop.
        for(int tab = 0; tab < tabCount; tab++) {
            // Tabs sit a fixed step apart: on wide screens tab 2 starts 844 units below tab 0,
            // otherwise 516.
            int tabOffset = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 422 : 258) * tab;

            if(tab == 0) {
                // The tally only changes when bonusRule is at least 2: -1 becomes 0, other
                // negatives stay, and a non-negative tally grows by applet.selectionIndex on every
                // draw.
                if(GS60_Android_Main.applet.bonusRule >= 2) {
                    if(firstTally < 0) {
                        if(firstTally == -1) firstTally = 0;
                    } else {
                        firstTally += GS60_Android_Main.applet.selectionIndex;
                    }
                }
                // loadTeamButton turns applet.buildNumber into an index into flagImages.
                int flagIndex = loadTeamButton(GS60_Android_Main.applet.buildNumber);
                int flagX = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 92 : 35;
                int flagY = tabOffset + (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 610 : 120);
                int flagWidth = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 175 : 115;
                // Keeps the flag image's aspect ratio: a 200 by 160 image drawn 175 wide gets 160
                // * 175 / 200 = 140.
                int flagHeight = flagImages[flagIndex].getHeight() * flagWidth / flagImages[flagIndex].getWidth();
                if(flagStrokeImage == null || !flagStrokeImage.isReady()) {
                    if(flagStrokeImage == null) flagStrokeImage = new TiledImage();
                    flagStrokeImage.loadImage("/menu__flag_stroke_color.png");
                }

                // Only a positive tally is passed on; zero or a negative value is sent as 0.
                GS60_Android_Main.applet.drawSpriteShadowed(flagImages[flagIndex], flagStrokeImage, flagX << 14, flagY << 14, flagWidth << 14, flagHeight << 14, 15117585, 65, firstTally > 0 ? firstTally : 0, 3500);
            } else if(tab == 1) {
                // Without compact mode the World tab draws both badges; in compact mode
                // drawHeaderBadge moves to tab 2 instead.
                if(!GS60_Android_Main.applet.animationQueue.isCompact()) {
                    drawFooterBadge(GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 168 : 84, tabOffset + (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 686 : 173), GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 176 : 120, GS60_Android_Main.applet.bonusRule >= 2);
                    drawHeaderBadge(GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 860 : 79, tabOffset + (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 684 : 320), GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 148 : 110, GS60_Android_Main.applet.bonusRule >= 2);
                } else {
                    drawFooterBadge(GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 164 : 86, tabOffset + (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 687 : 167), GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 179 : 120, GS60_Android_Main.applet.bonusRule >= 2);
                }
            } else if(tab == 2) {
                drawHeaderBadge(GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 166 : 79, tabOffset + (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 687 : 168), GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 161 : 110, GS60_Android_Main.applet.bonusRule >= 2);
            }

            int headerColor = evaluate(tab, 8);
            int headerShadow = evaluate(0, 0);
            int headerHeight = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 70 : 66;
            // Header x is 274 on wide screens; otherwise it is 170 for Teams and 160 for the other
            // tabs.
            int headerX = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 274 : ((tab > 0 && GS60_Android_Main.applet.screenHeight >= GS60_Android_Main.applet.screenWidth) ? 160 : 170);
            int headerY = tabOffset + (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 630 : 135);
            int headerWidth;
            // The non-compact World header gets the 480 box on wide screens, where its text is
            // "World and Friends".
            if(tab == 0 || GS60_Android_Main.applet.animationQueue.isCompact()) {
                headerWidth = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 333 : 269;
            } else {
                headerWidth = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 480 : 269;
            }

            GS60_Android_Main.applet.counterText.setPosition(headerColor, headerShadow);

            GS60_Android_Main.applet.drawText(headerX, headerY, headerWidth, headerHeight,
                tab == 0 ? "Teams" : (tab == 1 ? (GS60_Android_Main.applet.animationQueue.isCompact() ? "World" : (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? "World and Friends" : "World")) : "Friends"), GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 1 : 0);

            if(!GS60_Android_Main.applet.animationQueue.isCompact() && tab == 1) {
                // Tall screens split the combined header, with "World" above and "Friends" 154
                // units lower.
                if(GS60_Android_Main.applet.screenHeight >= GS60_Android_Main.applet.screenWidth) {
                    headerY += 154;

                    GS60_Android_Main.applet.drawText(headerX, headerY, headerWidth, headerHeight, "Friends", GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 1 : 0);
                }
            }

            int countOffset = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 702 : (GS60_Android_Main.applet.animationQueue.isCompact() ? 216 : (tab == 0 ? 218 : 224));
            int countY = tabOffset + countOffset;

            // On tall screens the count line gets its own box at x 80 with width 317, replacing
            // the header box.
            if(GS60_Android_Main.applet.screenHeight >= GS60_Android_Main.applet.screenWidth) {
                headerX = 80;
                headerWidth = 317;
            }

            int countHeight = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 34 : 40);
            buffer.setLength(0);
            buffer.append("(");

            appendAmount(buffer, tab == 0 ? secondSlotCount : (tab == 1 ? totalPlayers : friendRankCount));

            // Only Teams changes wording with the count: 1 gives " team playing)" and 2 gives "
            // teams playing)".
            buffer.append(tab == 0 ? (secondSlotCount > 1 ? " teams playing)" : " team playing)") : " playing)");

            GS60_Android_Main.applet.counterText.setPosition(headerColor, headerShadow);
            GS60_Android_Main.applet.drawText(headerX, countY, headerWidth, countHeight, buffer.toString(), 1);

            int moreX = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 617 : 116;
            int moreY = tabOffset + (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 633 : 255);
            int moreWidth = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 285 : 237;
            int moreHeight = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 113 : 97;

            // See More always appears on the Teams tab, and in compact mode on every tab.
            if(tab == 0 || GS60_Android_Main.applet.animationQueue.isCompact()) {
                GS60_Android_Main.applet.counterText.setPosition(0, 5251842);
                int moreScale = 16384;
                // Pulse the button of the tab whose animation is running
                if((countdown == 7 || countdown == 11) && tab == 0 ||
                    ((countdown == 8 || countdown == 12) && tab == 1) ||
                    ((countdown == 9 || countdown == 13) && tab == 2)) {
                    // sineScaled gets the elapsed time, a duration of 600 in compact mode or 700
                    // otherwise, and 1638, about a tenth of the 16384 unit scale.
                    moreScale = GS60_Android_Main.applet.sineScaled(animationTime - cellHeight, GS60_Android_Main.applet.animationQueue.isCompact() ? 600 : 700, 1638);
                }

                // transformAt scales around the button centre, so the pulse grows the button in
                // place; it is paired with the popMatrix that follows the button.
                GS60_Android_Main.applet.graphics.transformAt(moreScale, moreScale, (moreWidth / 2 + moreX) << 14, (moreHeight / 2 + moreY) << 14, 0);
                // The id tab + 70004 gives 70004, 70005 and 70006, the same ids registered for the
                // three compact panel areas above.
                GS60_Android_Main.applet.drawActionButton("See More", tab + 70004, 50, moreX, moreY, moreWidth, moreHeight, moreWidth * 75 / 100, moreHeight * 6 / 10, 0, true, true);
                GS60_Android_Main.applet.graphics.popMatrix();
            }

            // Teams always has rank 0, and hideRanks forces -1 on the other tabs; any negative
            // rank takes the empty-message branch.
            int rank = (tab == 0) ? 0 : (hideRanks ? -1 : (tab == 1 ? gameType : friendsRank));

            if(rank >= 0) {
                int rankRight;

                // Only the World tab gets a percentage bar; Teams and Friends get a ribbon.
                if(tab != 0 && tab != 2) {
                    int percent = minZValue;
                    int elapsed;
                    if(hasUndo) {
                        // Before phase 3 the bar is drawn with both percent and elapsed set to -1.
                        if(countdown < 3) {
                            percent = -1;
                            elapsed = -1;
                        } else if(countdown <= 4) {
                            // While the count-down runs, animSpeed is capped at 16.
                            if(16 < GS60_Android_Main.applet.animSpeed) GS60_Android_Main.applet.animSpeed = 16;
                            // Phase 3 covers the first duration and phase 4 adds one duration, so
                            // elapsed runs on across both phases. With duration 700, phase 4 at
                            // 200 past cellHeight gives 900.
                            elapsed = animationTime - cellHeight + (countdown == 3 ? 0 : (GS60_Android_Main.applet.animationQueue.isCompact() ? 600 : 700));

                            // Clamped to two durations so the formula below ends exactly at
                            // minZValue. With duration 700 and minZValue 20, elapsed 0 gives 99,
                            // 700 gives 700 * 79 / 1400 + 20 = 59, and 1400 gives 20.
                            if(elapsed > (GS60_Android_Main.applet.animationQueue.isCompact() ? 600 : 700) * 2) {
                                elapsed = (GS60_Android_Main.applet.animationQueue.isCompact() ? 600 : 700) * 2;
                            }

                            // Counts the percentage down from 99 to the real value
                            percent = ((GS60_Android_Main.applet.animationQueue.isCompact() ? 600 : 700) * 2 - elapsed) * (99 - minZValue) / ((GS60_Android_Main.applet.animationQueue.isCompact() ? 600 : 700) * 2) + minZValue;
                        } else {
                            elapsed = 0;
                        }
                    } else {
                        elapsed = 0;
                    }

                    int barX;
                    int barY;
                    int barWidth;
                    int barHeight;
                    if(GS60_Android_Main.applet.animationQueue.isCompact()) {
                        barX = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 607 : 794;
                        barY = tabOffset + (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 817 : 203);
                        barWidth = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 290 : 264;
                        barHeight = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 100 : 90;
                        // In compact mode the rank text must end before the bar, with barHeight /
                        // 32 as the gap.
                        rankRight = barX - barHeight / 32;
                    } else {
                        barX = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 286 : 496;
                        barY = tabOffset + (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 855 : 220);
                        barWidth = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 448 : 516;
                        barHeight = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 95 : 93;
                        // This value is never read: the width check below skips the non-compact
                        // World tab.
                        rankRight = 0;
                    }

                    // The bar colour is blended between two fixed colours by percent out of 100,
                    // so it shifts as the count-down runs.
                    drawRankBar(barX, barY, barWidth, barHeight, percent, GS60_Android_Main.applet.blendColor(16538125, 11272455, percent, 100), getRankFor(0), elapsed);
                } else {
                    // Teams always reads rowSizes[1], while Friends splits friendsRank into a
                    // cardGrid row and column; for example, friendsRank 40 reads cardGrid[2][6].
                    int row = tab == 0 ? 1 : (friendsRank / 17);
                    int ribbonValue;

                    if(tab == 0) {
                        ribbonValue = rowSizes[row];
                    } else {
                        ribbonValue = cardGrid[row][friendsRank % 17];
                    }

                    rankRight = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 614 : 797;
                    int ribbonY = tabOffset + (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 735 : 130);
                    int ribbonWidth = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 310 : 286;
                    int ribbonScale = 16384;
                    // Teams pulses during phases 1-2 and Friends during 5-6.
                    if((countdown == 1 || countdown == 2) && tab == 0 ||
                        ((countdown == 5 || countdown == 6) && tab == 2)) {
                        if(16 < GS60_Android_Main.applet.animSpeed) {
                            GS60_Android_Main.applet.animSpeed = 16;
                        }
                        int time = animationTime - cellHeight;

                        // Once a full duration has passed, time is reset to 0 instead of running
                        // past the duration.
                        if(time >= (GS60_Android_Main.applet.animationQueue.isCompact() ? 600 : 700)) {
                            time = 0;
                        }

                        ribbonScale = GS60_Android_Main.applet.sineScaled(time, GS60_Android_Main.applet.animationQueue.isCompact() ? 600 : 700, 1638);
                    }

                    // The ribbon's x is rankRight, so the rank text space ends where the ribbon
                    // begins.
                    drawRankRibbon(rankRight, ribbonY, ribbonWidth, ribbonValue, row, ribbonScale);
                }

                // Measures the label the second loop will draw. If it overflows the space between
                // rankTextX and rankRight, rankTextX moves left and stays moved for every later
                // tab and for the whole second loop.
                if(GS60_Android_Main.applet.animationQueue.isCompact() || tab != 1) {
                    int available = rankRight - rankTextX;
                    if(tab == 0) {
                        // Teams gets 20 or 30 extra units of room.
                        available += GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 20 : 30;
                    }
                    int rankHeight = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 90 : 75;

                    buffer.setLength(0);
                    appendLabel(buffer, tab, rank, true);

                    if(GS60_Android_Main.applet.measureScaledText(GS60_Android_Main.applet.screenHeight, rankHeight, buffer.toString()) > available) {
                        // Moves from 180 to 140, or from 441 to 420. Any later overflow sets the
                        // same value, so the edge only ever takes one of two positions.
                        rankTextX = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 140 : 420;
                    }
                }
            } else {
                // Empty-score state: a headline, a "PLAY now" line below it, and a bullet image
                // placed from that line's drawText result.
                int emptyColor = evaluate(tab, 3);
                int emptyShadow = evaluate(tab, 5);
                GS60_Android_Main.applet.counterText.setPosition(emptyColor, emptyShadow);
                int emptyX = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 130 : 490;
                int emptyY = tabOffset + (GS60_Android_Main.applet.animationQueue.isCompact() ? (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 802 : 175) : (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 818 : 186));
                int emptyWidth = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 763 : 540;
                int emptyHeight = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 57 : 54;
                GS60_Android_Main.applet.drawText(emptyX, emptyY, emptyWidth, emptyHeight, postedThisWeek == false ? "No scores posted" : "No scores posted this week", 1);
                int lineY = androidx.concurrent.futures.a_2.a(emptyHeight, 5, 4, emptyY);
                int lineX = androidx.concurrent.futures.a_2.a(emptyHeight, 25, 53, emptyX);

                int textEnd = android.support.v4.media.q_2.d(emptyWidth,
                    GS60_Android_Main.applet.drawText(lineX, lineY, emptyWidth, emptyHeight,
                    tab == 1 ? "PLAY now to join the fun!" : "PLAY now to take the lead!", 1), 2, lineX);

                // The bullet is 49/53 of the line height: 57 gives 52 and 54 gives 49 after
                // integer division.
                int bulletSize = emptyHeight * 49 / 53;
                int bulletX = gi.w(bulletSize, 13, 10, textEnd);
                int bulletY = bulletSize / 10 + lineY;

                if(bulletImage == null || !bulletImage.isReady()) {
                    if(bulletImage == null) bulletImage = new TiledImage();
                    bulletImage.loadImage("/m2_leaderboard_text_bullet.png");
                }
                // Keeps the bullet image's aspect ratio.
                int bulletHeight = bulletImage.getHeight() * bulletSize / bulletImage.getWidth();

                // The bullet is tinted with evaluate(tab, 34).
                GS60_Android_Main.applet.graphics.drawSprite(bulletImage, bulletX << 14, bulletY << 14, (bulletX + bulletSize) << 14, bulletY << 14, bulletX << 14, (bulletY + bulletHeight) << 14, (bulletX + bulletSize) << 14, (bulletY + bulletHeight) << 14, 0, 0, bulletImage.getWidth() << 14, bulletImage.getHeight() << 14, evaluate(tab, 34));
            }
        }

        // Second pass: recomputes each tab's rank exactly as the first pass did and draws the
        // labels at the now-final rankTextX.
        for(int tab = 0; tab < tabCount; tab++) {
            int rank;
            if(tab == 0) {
                rank = 0;
            } else if(hideRanks) {
                rank = -1;
            } else if(tab == 1) {
                rank = gameType;
            } else {
                rank = friendsRank;
            }

            if(rank >= 0) {
                int tabOffset = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 422 : 258) * tab;
                int rankShadow = evaluate(tab, 5);
                GS60_Android_Main.applet.counterText.setPosition(0, rankShadow);
                int rankY = tabOffset + (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 822 : 208);
                int rankRight;
                if(tab != 0 && tab != 2) {
                    int rangeWidth = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 370 : 359;
                    // rangeHeight is the range image's height scaled to rangeWidth, and one
                    // thirty-second of it is taken off the fixed right edge.
                    int rangeImageWidth = this.leaderboardRangeImage.getWidth();
                    int rangeHeight = this.leaderboardRangeImage.getHeight() * rangeWidth / rangeImageWidth;
                    rankRight = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 600 : 787) - rangeHeight / 32;
                } else {
                    // Teams and Friends use a fixed right edge of 617 or 774 here.
                    rankRight = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 617 : 774;
                }
                int available = rankRight - rankTextX;

                if(tab == 0) {
                    available += GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 20 : 30;
                }

                int rankHeight = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 90 : 75;
                // The non-compact World tab shows a "Your ... Rank:" caption instead of a fitted
                // value.
                if(!GS60_Android_Main.applet.animationQueue.isCompact() && tab == 1) {
                    int labelHeight = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 60 : 65;
                    int labelWidth = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 660 : 617;
                    int labelX = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 182 : 446;
                    int labelY = tabOffset + (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 800 : 160);
                    buffer.setLength(0);

                    buffer.append("Your ");
                    appendLabel(buffer, tab, rank, false);
                    buffer.append(" Rank:");
                    GS60_Android_Main.applet.drawText(labelX, labelY, labelWidth, labelHeight, buffer.toString(), 1);
                } else {
                    buffer.setLength(0);
                    appendLabel(buffer, tab, rank, true);

                    // A label wider than the available space is drawn by drawText into that box. A
                    // label that fits goes through drawScaledText, first to measure and then to
                    // draw.
                    if(GS60_Android_Main.applet.measureScaledText(GS60_Android_Main.applet.screenHeight, rankHeight, buffer.toString()) > available) {
                        GS60_Android_Main.applet.drawText(rankTextX, rankY, available, rankHeight, buffer.toString(), 0);
                    } else {
                        scale = (rankHeight << 14) / GS60_Android_Main.applet.getScreenHeight();
                        int fittedWidth = GS60_Android_Main.applet.getScreenHeight() * available / rankHeight;

                        // Measure first, then draw vertically centred
                        int centeredY = rankY - (GS60_Android_Main.applet.drawScaledText(false, buffer.toString(), 0, 0, available, GS60_Android_Main.applet.screenWidth, -GS60_Android_Main.applet.getScreenHeight() >> 4, 0, 0, rankHeight) - rankHeight) / 2;

                        // Uses the same arguments as the measuring call but passes true and draws
                        // at rankTextX. A measured 100 with rankHeight 90 gives a y 5 units above
                        // rankY.
                        GS60_Android_Main.applet.drawScaledText(true, buffer.toString(), rankTextX, centeredY, available, GS60_Android_Main.applet.screenWidth, -GS60_Android_Main.applet.getScreenHeight() >> 4, 0, 0, rankHeight);
                    }
                }
            }
        }

        // The Log In button is drawn only outside compact mode.
        if(!GS60_Android_Main.applet.animationQueue.isCompact()) {
            if(cardFaceA == null || !cardFaceA.isReady()) {
                if(cardFaceA == null) cardFaceA = new TiledImage();
                cardFaceA.loadImage("/m2_home_facebook_button2.png");
            }

            if(actionButton == null || !actionButton.isReady()) {
                if(actionButton == null) actionButton = new TiledImage();
                actionButton.loadImage("/m2_action_dark_btn.png");
            }

            int buttonX = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 280 : 55;
            int buttonY = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 1660 : 749;
            int buttonWidth = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 475 : 349;
            int buttonHeight = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 149 : 115;
            // Registered as 70011, the same id the middle panel area uses in this mode.
            GS60_Android_Main.applet.graphics.registerHitArea(buttonX, buttonY, buttonWidth, buttonHeight, 70011, 792);

            // flagTouched is true only while applet.dirty is set and the touch point lies inside
            // the button box, bounds inclusive. The box is shifted by offsetX and offsetY before
            // the test.
            GS60_Android_Main.applet.flagTouched = GS60_Android_Main.applet.dirty && GS60_Android_Main.applet.touchX >= buttonX - GS60_Android_Main.applet.offsetX && GS60_Android_Main.applet.touchX <= buttonX - GS60_Android_Main.applet.offsetX + buttonWidth && GS60_Android_Main.applet.touchY >= buttonY - GS60_Android_Main.applet.offsetY && GS60_Android_Main.applet.touchY <= buttonY - GS60_Android_Main.applet.offsetY + buttonHeight;

            int buttonScale = 16384;

            if(GS60_Android_Main.applet.highlightIndex == 70011) {
                // 15564 is about 0.95 in the 16384 unit, so the button shrinks slightly while
                // highlightIndex is 70011.
                buttonScale = 15564;
            }

            if(countdown == 8 || countdown == 12) {
                // Fixed-point product of the press scale and the pulse, shifted right by 14 to
                // stay in the 16384 unit.
                buttonScale = (int) (((long) buttonScale * GS60_Android_Main.applet.sineScaled(animationTime - cellHeight, GS60_Android_Main.applet.animationQueue.isCompact() ? 600 : 700, 1638)) >> 14);
            }

            GS60_Android_Main.applet.graphics.transformAt(buttonScale, buttonScale, (buttonWidth / 2 + buttonX) << 14, (buttonHeight / 2 + buttonY) << 14, 0);

            int buttonImageHeight = actionButton.getHeight();
            int frameScale;

            // Small button images are scaled up to the button height, at most twice
            if(buttonImageHeight <= 60 && buttonHeight > buttonImageHeight) {
                // A 50-high image on a 115-high button gives 115 * 16384 / 50 = 37683, which the
                // cap below cuts to 32768, twice the unit.
                frameScale = (buttonHeight << 14) / buttonImageHeight;
            } else {
                frameScale = 16384;
            }

            if(frameScale > 32768) frameScale = 32768;
            GS60_Android_Main.applet.drawSpriteScaled(actionButton, buttonX, buttonY, buttonWidth, buttonHeight, actionButton.getWidth(), actionButton.getHeight(), actionButton.getWidth() / 3, actionButton.getHeight() / 2, 0, 1, 16777215, frameScale);

            int iconSourceWidth = this.cardFaceA.getWidth();
            long iconInset = actionButton.getWidth() * 29 / 60 << 14;
            long frameScaleLong = frameScale;
            // The icon is the button height minus 29/60 of the image width scaled by frameScale. A
            // 60-wide image at 16384 on a 115-high button gives 115 - 29 = 86.
            int iconSize = buttonHeight - ((int) (iconInset * frameScaleLong >> 14) >> 14);
            // The icon x is offset by 10/60 of the image width, scaled the same way.
            int iconX = buttonX + ((int) ((actionButton.getWidth() * 10 / 60 << 14) * frameScaleLong >> 14) >> 14);
            int iconY = android.support.v4.media.q_2.d(buttonHeight, iconSize, 2, buttonY);
            int iconMargin = buttonHeight * 20 / 100;

            int iconLeft = iconX << 14;
            int iconTop = iconY << 14;
            int iconExtent = iconSize << 14;
            int iconRight = iconLeft + iconExtent;
            int iconBottom = iconTop + iconExtent;
            int iconSource = iconSourceWidth << 14;
            // The icon is drawn square, with the source box's width and height both taken from
            // cardFaceA's width.
            GS60_Android_Main.applet.graphics.drawSprite(cardFaceA, iconLeft, iconTop, iconRight,
                    iconTop, iconLeft, iconBottom, iconRight, iconBottom,
                    0, 0, iconSource, iconSource, 16777215);
            GS60_Android_Main.applet.counterText.setPosition(0, 16777215);

            int padding = (int) ((buttonHeight * 15 / 100 << 14) * frameScaleLong >> 14) >> 14;
            int textMargin = buttonHeight * 25 / 100;
            // The text gets what remains after the icon, after 18/60 of the image width scaled by
            // frameScale, and after padding on both sides.
            int textWidth = buttonWidth - iconSize - ((int) ((actionButton.getWidth() * 18 / 60 << 14) * frameScaleLong >> 14) >> 14) - padding * 2;
            // The text starts one padding right of the icon and is inset by a quarter of the
            // button height at top and bottom.
            GS60_Android_Main.applet.drawText(iconX + iconSize + padding, buttonY + textMargin, textWidth, buttonHeight - textMargin * 2, "Log In!", 1);
            GS60_Android_Main.applet.graphics.popMatrix();
        }

        // Shown only when bonusRule is at least 2, the same rule that lets firstTally change.
        if(GS60_Android_Main.applet.bonusRule >= 2) {
            int previousX;
            int previousY;
            int previousWidth;
            int previousHeight;
            if(GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth) {
                previousX = 156;
                previousY = 1879;
                previousWidth = 712;
                previousHeight = 139;
            } else {
                previousX = 252;
                previousY = 894;
                previousWidth = 642;
                previousHeight = 110;
            }

            int previousScale = 16384;
            // Pulses during phases 10 and 14, with the same sineScaled settings as the other
            // buttons.
            if(countdown == 10 || countdown == 14) {
                int time = animationTime - cellHeight;
                previousScale = GS60_Android_Main.applet.sineScaled(time, GS60_Android_Main.applet.animationQueue.isCompact() ? 600 : 700, 1638);
            }

            GS60_Android_Main.applet.counterText.setPosition(0, 5251842);
            GS60_Android_Main.applet.graphics.transformAt(previousScale, previousScale, (previousWidth / 2 + previousX) << 14, (previousHeight / 2 + previousY) << 14, 0);

            // Id 70014, with a label box 90% of the button width and 70% of its height.
            GS60_Android_Main.applet.drawActionButton("See Previous Scores", 70014, 50, previousX, previousY, previousWidth, previousHeight, previousWidth * 90 / 100, previousHeight * 7 / 10, 0, true, true);
            GS60_Android_Main.applet.graphics.popMatrix();
        }

        // scale still holds the value read at the start unless a fitted rank label in the second
        // loop reassigned it.
        scaleFactor = scale;
        GS60_Android_Main.applet.graphics.popMatrix();
    }

}
