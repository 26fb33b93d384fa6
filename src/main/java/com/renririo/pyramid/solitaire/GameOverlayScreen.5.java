package com.renririo.pyramid.solitaire;

import com.google.common.collect.gi;

/**
 * Overlay screen that lays out the score rows and starts the best-score confetti.
 */
public final class GameOverlayScreen extends GameActivityMonitor
{
    /** Height used to scale the layout icon. */
    public int boxHeight;

    /** Margin around the score rows. */
    public int margin;

    /** Top of the score panel. */
    public int panelTop;

    /** Width of the score panel. */
    public int panelWidth;

    /** Width of the bottom button. */
    public int buttonWidth;

    /** Movement step of the fade. */
    public int moveInc;

    /** Elapsed time of the fade. */
    public int fadeIn;

    /** Whether the fade has been finished. */
    public boolean fadeDone;

    /** Spacing between the score rows. */
    public int lineSpacing;

    public boolean enabled;

    /** Bit mask of the confetti effects that have been started. */
    public int confettiMask;

    public TiledImage panelImage;
    public TiledImage headerImage;
    public TiledImage footerImage;
    public TiledImage iconImage;
    public TiledImage badgeImage;

    /** Node of the layout file for this screen. */
    public LayoutNode layoutRef;

    public TiledImage ribbonImage;
    public TiledImage buttonImage;
    public TiledImage glowImage;

    /** Ids of the confetti effects. */
    public final int[] confetti = new int[5];

    public boolean initialized = false;


    /**
     * Lays out the score rows and the button of the overlay.
     */
    public final void paint(int frame)
    {
        // Cancel out of the function if the layout file cannot be loaded
        if (!loadLayout())
        {
            // When the layout cannot be loaded, no rows, touch zones or footer are produced for
            // this frame.
            return;
        }
        // Stop the fade once enough time has passed
        if (fadeIn > 10000 && !fadeDone)
        {
            fadeDone = true;
            moveInc = 0;
        }
        GameApplet applet = GS60_Android_Main.applet;
        int width = applet.screenWidth;
        int height = applet.screenHeight;
        // The test (w << 14) / h against 22937 is an aspect ratio in fixed point with 14 fraction
        // bits, so 22937 is about 1.4 × 16384. Together with width > height it selects wide
        // landscape screens. Example: 1920x1080 gives 29127 and takes 1080 * 10 / 768 = 14, while
        // 1024x768 gives 21845 and falls back to stats.margin / 5. Both screen sides must be
        // non-zero because each is used as a divisor.
        int gap = (width > height ? (width << 14) / height : (height << 14) / width) > 22937 && width > height ? height * 10 / 768
                : applet.stats.margin / 5;
        int halfGap = ((width > height ? (width << 14) / height : (height << 14) / width) > 22937 && width > height
                ? (width > height ? (width << 14) / height : (height << 14) / width) > 22937 && width > height ? height * 10 / 768
                : applet.stats.margin / 5 : applet.stats.margin / 2) / 2;
        int layoutHeight = applet.layout.getInt(layoutRef, "Height", 0);
        // The layout must give a non-zero Height, since it is the divisor here and getInt is
        // passed a default of 0. Icon defaults to 1.
        int iconSize = GS60_Android_Main.applet.layout.getInt(layoutRef, "Icon", 1) * boxHeight / layoutHeight;

        // Load the player score box image if needed
        GameApplet imageOwner = GS60_Android_Main.applet;
        TiledImage scoreBox = imageOwner.playerScoreBox;
        // The score box image is created only once, and then reloaded on every paint until it
        // reports ready.
        if (scoreBox == null || !scoreBox.ready)
        {
            if (scoreBox == null)
            {
                imageOwner.playerScoreBox = new TiledImage();
            }
            GS60_Android_Main.applet.playerScoreBox.loadImage("/g2_scorebox_player.png");
        }

        // Work out the spacing between the rows
        GameApplet rowApplet = GS60_Android_Main.applet;
        int rowWidth = rowApplet.screenWidth;
        int rowHeight = rowApplet.screenHeight;
        int rowGap;
        // On wide landscape the row gap is built from the scaled row height and sideGap. On any
        // other screen it is stats.margin / 5.
        if ((rowWidth > rowHeight ? (rowWidth << 14) / rowHeight : (rowHeight << 14) / rowWidth) > 22937 && rowWidth > rowHeight)
        {
            int sideGap = (rowWidth > rowHeight ? (rowWidth << 14) / rowHeight : (rowHeight << 14) / rowWidth) > 22937 && rowWidth > rowHeight ? rowHeight * 10 / 768
                    : rowApplet.stats.margin / 5;
            rowGap = androidx.concurrent.futures.a_2.a(rowHeight > rowWidth ? gi.d(rowApplet.adManager, rowWidth, 66, 768)
                    : ((rowWidth > rowHeight ? (rowWidth << 14) / rowHeight : (rowHeight << 14) / rowWidth) <= 22937 ? rowHeight * 66 : rowHeight * 84) / 768, 5, 72,
                    sideGap);
        }
        else if ((rowWidth > rowHeight ? (rowWidth << 14) / rowHeight : (rowHeight << 14) / rowWidth) > 22937 && rowWidth > rowHeight)
        {
            rowGap = rowHeight * 10 / 768;
        }
        else
        {
            rowGap = rowApplet.stats.margin / 5;
        }
        // lineSpacing keeps this frame's row gap so drawFooter below can use it.
        lineSpacing = rowGap;
        int left = gap + 0;
        GameApplet stateApplet = GS60_Android_Main.applet;
        // Nothing is laid out while the menu is visible, and that includes the button's touch
        // zone.
        if (!stateApplet.menu.visible)
        {
            if (stateApplet.onlineScores)
            {
                // The size check must come first because firstElement on an empty queue throws.
                // While the first queued popup has kind 1, the daily, weekly and monthly rows are
                // skipped. The all-time row below is still drawn whenever online scores are on.
                if (stateApplet.popupQueue.size() == 0 || ((Popup) GS60_Android_Main.applet.popupQueue.firstElement()).kind != 1)
                {
                    // Daily row
                    GameApplet dailyApplet = GS60_Android_Main.applet;
                    int dailyHeight = dailyApplet.screenHeight;
                    int dailyWidth = dailyApplet.screenWidth;
                    int dailyScaled;
                    // Row height is scaled against a 768-unit design. Portrait uses the width plus
                    // the ad manager's extra height, wide landscape uses 84/768 of the height, and
                    // any other shape uses 66/768. Example: a 1080-high wide screen gives 1080 *
                    // 84 / 768 = 118, and a 768-high 4:3 screen gives 66.
                    if (dailyHeight > dailyWidth)
                    {
                        dailyHeight = dailyApplet.adManager.getExtraHeight() + dailyWidth;
                        dailyScaled = dailyHeight * 66;
                    }
                    else if ((dailyWidth > dailyHeight ? (dailyWidth << 14) / dailyHeight : (dailyHeight << 14) / dailyWidth) > 22937)
                    {
                        dailyScaled = dailyHeight * 84;
                    }
                    else
                    {
                        dailyScaled = dailyHeight * 66;
                    }
                    int dailyFromX = android.support.v4.media.q_2.d(dailyScaled / 768, margin, 2, left);
                    GameApplet dailyTarget = GS60_Android_Main.applet;
                    GameOverlayScreen dailyStats = dailyTarget.stats;
                    int dailyFromWidth = dailyStats.margin;
                    int dailyFromY = dailyStats.panelTop + rowGap - iconSize;
                    int dailyTargetHeight = dailyTarget.screenHeight;
                    int dailyTargetWidth = dailyTarget.screenWidth;
                    int dailyToX = android.support.v4.media.q_2.d(dailyTargetHeight > dailyTargetWidth ? gi.d(dailyTarget.adManager, dailyTargetWidth, 66, 768)
                            : ((dailyTargetWidth > dailyTargetHeight ? (dailyTargetWidth << 14) / dailyTargetHeight : (dailyTargetHeight << 14) / dailyTargetWidth) <= 22937 ? dailyTargetHeight * 66 : dailyTargetHeight * 84) / 768,
                            margin, 2, left);
                    GameOverlayScreen dailyEnd = GS60_Android_Main.applet.stats;
                    // Each row registers its own touch zone id: 51000 for daily, 51002 for weekly,
                    // 51003 for monthly, 51001 for all-time and 51006 for the button.
                    dailyApplet.addTouchZone(dailyFromX, 0, dailyFromWidth, dailyFromY, dailyToX, 0, dailyEnd.margin, dailyEnd.panelTop + rowGap - iconSize, 51000, 50, 0);
                    // Only the daily zone becomes the selected zone. When the daily row is
                    // skipped, this method leaves the selection unchanged.
                    GS60_Android_Main.applet.selectedTouchZone = 51000;
                    drawRow(left, rowGap, 1);
                    GS60_Android_Main.applet.renderer.flush();

                    // Weekly row
                    GameApplet weeklyApplet = GS60_Android_Main.applet;
                    int weeklyWidth = weeklyApplet.screenWidth;
                    int weeklyHeight = weeklyApplet.screenHeight;
                    int weeklyX;
                    // On wide landscape the weekly row starts one gap, one row height and a second
                    // gap from the left edge, so it sits beside the daily row. Example on
                    // 1920x1080: 14 + 118 + 14 = 146.
                    if ((weeklyWidth > weeklyHeight ? (weeklyWidth << 14) / weeklyHeight : (weeklyHeight << 14) / weeklyWidth) > 22937 && weeklyWidth > weeklyHeight)
                    {
                        int weeklyStart = ((weeklyWidth > weeklyHeight ? (weeklyWidth << 14) / weeklyHeight : (weeklyHeight << 14) / weeklyWidth) > 22937 && weeklyWidth > weeklyHeight
                                ? weeklyHeight * 10 / 768 : weeklyApplet.stats.margin / 5) + 0 + (weeklyHeight > weeklyWidth ? gi.d(weeklyApplet.adManager, weeklyWidth, 66, 768)
                                : ((weeklyWidth > weeklyHeight ? (weeklyWidth << 14) / weeklyHeight : (weeklyHeight << 14) / weeklyWidth) <= 22937 ? weeklyHeight * 66 : weeklyHeight * 84)
                                / 768);
                        GameApplet spacingApplet = GS60_Android_Main.applet;
                        int spacingWidth = spacingApplet.screenWidth;
                        int spacingHeight = spacingApplet.screenHeight;
                        weeklyX = weeklyStart + ((spacingWidth > spacingHeight ? (spacingWidth << 14) / spacingHeight : (spacingHeight << 14) / spacingWidth) > 22937 && spacingWidth > spacingHeight
                                ? spacingHeight * 10 / 768 : spacingApplet.stats.margin / 5);
                    }
                    else
                    {
                        int weeklyStart = ((weeklyWidth > weeklyHeight ? (weeklyWidth << 14) / weeklyHeight : (weeklyHeight << 14) / weeklyWidth) > 22937 && weeklyWidth > weeklyHeight
                                ? weeklyHeight * 10 / 768 : weeklyApplet.stats.margin / 5) + 0;
                        weeklyX = androidx.concurrent.futures.a_2.a(weeklyHeight > weeklyWidth ? gi.d(weeklyApplet.adManager, weeklyWidth, 66, 768)
                                : ((weeklyWidth > weeklyHeight ? (weeklyWidth << 14) / weeklyHeight : (weeklyHeight << 14) / weeklyWidth) <= 22937 ? weeklyHeight * 66 : weeklyHeight * 84)
                                / 768, 3, 2, weeklyStart);
                    }
                    GameApplet weeklyZoneApplet = GS60_Android_Main.applet;
                    int weeklyZoneHeight = weeklyZoneApplet.screenHeight;
                    int weeklyZoneWidth = weeklyZoneApplet.screenWidth;
                    int weeklyScaled;
                    if (weeklyZoneHeight > weeklyZoneWidth)
                    {
                        weeklyZoneHeight = weeklyZoneApplet.adManager.getExtraHeight() + weeklyZoneWidth;
                        weeklyScaled = weeklyZoneHeight * 66;
                    }
                    else if ((weeklyZoneWidth > weeklyZoneHeight ? (weeklyZoneWidth << 14) / weeklyZoneHeight : (weeklyZoneHeight << 14) / weeklyZoneWidth) > 22937)
                    {
                        weeklyScaled = weeklyZoneHeight * 84;
                    }
                    else
                    {
                        weeklyScaled = weeklyZoneHeight * 66;
                    }
                    int weeklyFromX = android.support.v4.media.q_2.d(weeklyScaled / 768, margin, 2, weeklyX);
                    GameApplet weeklyTarget = GS60_Android_Main.applet;
                    GameOverlayScreen weeklyStats = weeklyTarget.stats;
                    int weeklyFromWidth = weeklyStats.margin;
                    int weeklyFromY = weeklyStats.panelTop + rowGap - iconSize;
                    int weeklyTargetHeight = weeklyTarget.screenHeight;
                    int weeklyTargetWidth = weeklyTarget.screenWidth;
                    int weeklyToX = android.support.v4.media.q_2.d(weeklyTargetHeight > weeklyTargetWidth ? gi.d(weeklyTarget.adManager, weeklyTargetWidth, 66, 768)
                            : ((weeklyTargetWidth > weeklyTargetHeight ? (weeklyTargetWidth << 14) / weeklyTargetHeight : (weeklyTargetHeight << 14) / weeklyTargetWidth) <= 22937 ? weeklyTargetHeight * 66 : weeklyTargetHeight * 84) / 768,
                            margin, 2, weeklyX);
                    GameOverlayScreen weeklyEnd = GS60_Android_Main.applet.stats;
                    weeklyZoneApplet.addTouchZone(weeklyFromX, 0, weeklyFromWidth, weeklyFromY, weeklyToX, 0, weeklyEnd.margin, weeklyEnd.panelTop + rowGap - iconSize, 51002, 50, 0);
                    drawRow(weeklyX, rowGap, 6);
                    GS60_Android_Main.applet.renderer.flush();

                    // Monthly row
                    GameApplet monthlyApplet = GS60_Android_Main.applet;
                    int monthlyWidth = monthlyApplet.screenWidth;
                    int monthlyHeight = monthlyApplet.screenHeight;
                    int monthlyX;
                    if ((monthlyWidth > monthlyHeight ? (monthlyWidth << 14) / monthlyHeight : (monthlyHeight << 14) / monthlyWidth) > 22937 && monthlyWidth > monthlyHeight)
                    {
                        // On wide landscape the monthly row is positioned from panelWidth, like
                        // the all-time row, rather than from the left edge.
                        int monthlyStart = panelWidth + 0;
                        monthlyX = util.MathUtil.layoutOffset((monthlyWidth > monthlyHeight ? (monthlyWidth << 14) / monthlyHeight : (monthlyHeight << 14) / monthlyWidth) > 22937 && monthlyWidth > monthlyHeight
                                ? monthlyHeight * 10 / 768 : monthlyApplet.stats.margin / 5,
                                monthlyHeight > monthlyWidth ? gi.d(monthlyApplet.adManager, monthlyWidth, 66, 768)
                                : ((monthlyWidth > monthlyHeight ? (monthlyWidth << 14) / monthlyHeight : (monthlyHeight << 14) / monthlyWidth) <= 22937 ? monthlyHeight * 66 : monthlyHeight * 84)
                                / 768, 2, monthlyStart);
                    }
                    else
                    {
                        int monthlyStart = panelWidth + 0 - ((monthlyWidth > monthlyHeight ? (monthlyWidth << 14) / monthlyHeight : (monthlyHeight << 14) / monthlyWidth) > 22937 && monthlyWidth > monthlyHeight
                                ? monthlyHeight * 10 / 768 : monthlyApplet.stats.margin / 5);
                        monthlyX = gi.w(monthlyHeight > monthlyWidth ? gi.d(monthlyApplet.adManager, monthlyWidth, 66, 768)
                                : ((monthlyWidth > monthlyHeight ? (monthlyWidth << 14) / monthlyHeight : (monthlyHeight << 14) / monthlyWidth) <= 22937 ? monthlyHeight * 66 : monthlyHeight * 84)
                                / 768, 5, 2, monthlyStart);
                    }
                    GameApplet monthlyZoneApplet = GS60_Android_Main.applet;
                    int monthlyZoneHeight = monthlyZoneApplet.screenHeight;
                    int monthlyZoneWidth = monthlyZoneApplet.screenWidth;
                    int monthlyScaled;
                    if (monthlyZoneHeight > monthlyZoneWidth)
                    {
                        monthlyZoneHeight = monthlyZoneApplet.adManager.getExtraHeight() + monthlyZoneWidth;
                        monthlyScaled = monthlyZoneHeight * 66;
                    }
                    else if ((monthlyZoneWidth > monthlyZoneHeight ? (monthlyZoneWidth << 14) / monthlyZoneHeight : (monthlyZoneHeight << 14) / monthlyZoneWidth) > 22937)
                    {
                        monthlyScaled = monthlyZoneHeight * 84;
                    }
                    else
                    {
                        monthlyScaled = monthlyZoneHeight * 66;
                    }
                    int monthlyFromX = android.support.v4.media.q_2.d(monthlyScaled / 768, margin, 2, monthlyX);
                    GameApplet monthlyTarget = GS60_Android_Main.applet;
                    GameOverlayScreen monthlyStats = monthlyTarget.stats;
                    int monthlyFromWidth = monthlyStats.margin;
                    int monthlyFromY = monthlyStats.panelTop + rowGap - iconSize;
                    int monthlyTargetHeight = monthlyTarget.screenHeight;
                    int monthlyTargetWidth = monthlyTarget.screenWidth;
                    int monthlyToX = android.support.v4.media.q_2.d(monthlyTargetHeight > monthlyTargetWidth ? gi.d(monthlyTarget.adManager, monthlyTargetWidth, 66, 768)
                            : ((monthlyTargetWidth > monthlyTargetHeight ? (monthlyTargetWidth << 14) / monthlyTargetHeight : (monthlyTargetHeight << 14) / monthlyTargetWidth) <= 22937 ? monthlyTargetHeight * 66 : monthlyTargetHeight * 84)
                            / 768, margin, 2, monthlyX);
                    GameOverlayScreen monthlyEnd = GS60_Android_Main.applet.stats;
                    monthlyZoneApplet.addTouchZone(monthlyFromX, 0, monthlyFromWidth, monthlyFromY, monthlyToX, 0, monthlyEnd.margin, monthlyEnd.panelTop + rowGap - iconSize, 51003, 50, 0);
                    drawRow(monthlyX, rowGap, 7);
                    GS60_Android_Main.applet.renderer.flush();
                }
                // All time row
                int allTimeStart = panelWidth + 0;
                GameApplet allTimeApplet = GS60_Android_Main.applet;
                int allTimeWidth = allTimeApplet.screenWidth;
                int allTimeHeight = allTimeApplet.screenHeight;
                // The all-time row starts one gap and one row height before panelWidth, so it ends
                // one gap short of the panel's right edge. Example: with panelWidth 1000 on
                // 1920x1080 it starts at 1000 - 14 - 118 = 868.
                int allTimeX = allTimeStart - ((allTimeWidth > allTimeHeight ? (allTimeWidth << 14) / allTimeHeight : (allTimeHeight << 14) / allTimeWidth) > 22937 && allTimeWidth > allTimeHeight ? allTimeHeight * 10 / 768
                        : allTimeApplet.stats.margin / 5) - (allTimeHeight > allTimeWidth ? gi.d(allTimeApplet.adManager, allTimeWidth, 66, 768)
                        : ((allTimeWidth > allTimeHeight ? (allTimeWidth << 14) / allTimeHeight : (allTimeHeight << 14) / allTimeWidth) <= 22937 ? allTimeHeight * 66 : allTimeHeight * 84) / 768);
                GameApplet allTimeZoneApplet = GS60_Android_Main.applet;
                int allTimeZoneHeight = allTimeZoneApplet.screenHeight;
                int allTimeZoneWidth = allTimeZoneApplet.screenWidth;
                int allTimeScaled;
                if (allTimeZoneHeight > allTimeZoneWidth)
                {
                    allTimeZoneHeight = allTimeZoneApplet.adManager.getExtraHeight() + allTimeZoneWidth;
                    allTimeScaled = allTimeZoneHeight * 66;
                }
                else if ((allTimeZoneWidth > allTimeZoneHeight ? (allTimeZoneWidth << 14) / allTimeZoneHeight : (allTimeZoneHeight << 14) / allTimeZoneWidth) > 22937)
                {
                    allTimeScaled = allTimeZoneHeight * 84;
                }
                else
                {
                    allTimeScaled = allTimeZoneHeight * 66;
                }
                int allTimeFromX = android.support.v4.media.q_2.d(allTimeScaled / 768, margin, 2, allTimeX);
                GameApplet allTimeTarget = GS60_Android_Main.applet;
                GameOverlayScreen allTimeStats = allTimeTarget.stats;
                int allTimeFromWidth = allTimeStats.margin;
                int allTimeFromY = allTimeStats.panelTop + rowGap - iconSize;
                int allTimeTargetHeight = allTimeTarget.screenHeight;
                int allTimeTargetWidth = allTimeTarget.screenWidth;
                int allTimeToX = android.support.v4.media.q_2.d(allTimeTargetHeight > allTimeTargetWidth ? gi.d(allTimeTarget.adManager, allTimeTargetWidth, 66, 768)
                        : ((allTimeTargetWidth > allTimeTargetHeight ? (allTimeTargetWidth << 14) / allTimeTargetHeight : (allTimeTargetHeight << 14) / allTimeTargetWidth) <= 22937 ? allTimeTargetHeight * 66 : allTimeTargetHeight * 84) / 768,
                        margin, 2, allTimeX);
                GameOverlayScreen allTimeEnd = GS60_Android_Main.applet.stats;
                allTimeZoneApplet.addTouchZone(allTimeFromX, 0, allTimeFromWidth, allTimeFromY, allTimeToX, 0, allTimeEnd.margin, allTimeEnd.panelTop + rowGap - iconSize, 51001, 50, 0);
                drawRow(allTimeX, rowGap, 4);
                GS60_Android_Main.applet.renderer.flush();
            }
            // Centred button below the rows
            GameApplet buttonApplet = GS60_Android_Main.applet;
            int center = panelWidth / 2 + 0;
            GameOverlayScreen buttonStats = buttonApplet.stats;
            int zoneWidth = buttonStats.buttonWidth;
            // This centres the button on the panel. Example: panelWidth 1000 and buttonWidth 300
            // give zoneX = 500 - 150 = 350.
            int zoneX = center - zoneWidth / 2;
            int zoneY = buttonStats.panelTop + rowGap - iconSize;
            // The start and end rectangles passed here are identical, so the button zone does not
            // slide.
            buttonApplet.addAnimatedTouchZone(zoneX, 0, zoneWidth, zoneY, zoneX, 0, zoneWidth, zoneY, 51006, 50, 0, 0, 0, 0, 0, 280);
            drawFooter(frame, lineSpacing);
            GS60_Android_Main.applet.renderer.flush();
        }
    }

    /**
     * Starts the confetti effect of the given type at the given position, once per slot.
     */
    public final void loadConfetti(int index, int type, int x, int y)
    {
        StringBuffer buffer = new StringBuffer(1024);
        // Only start the effect if this slot has not been started yet
        if ((confettiMask >> index & 1) == 0)
        {
            buffer.setLength(0);
            // Type 0 is daily, 1 is weekly, 2 is monthly and 3 is all-time. Any other value falls
            // back to the coins effect.
            if (type == 0)
            {
                buffer.append("pe_type__daily_best_confetti__uber.json");
            }
            else if (type == 3)
            {
                buffer.append("pe_type__alltime_best_confetti__uber.json");
            }
            else if (type == 1)
            {
                buffer.append("pe_type__weekly_best_confetti__uber.json");
            }
            else if (type == 2)
            {
                buffer.append("pe_type__monthly_best_confetti__uber.json");
            }
            else
            {
                buffer.append("pe_type__coins_confetti__uber.json");
            }
            String name = buffer.toString();
            int effectId = GS60_Android_Main.applet.particles.create(11, name);
            // The effect id is kept per slot so the running effect can be found again by index.
            confetti[index] = effectId;
            ParticleEffect effect = GS60_Android_Main.applet.particles.get(effectId);
            effect.setup(0, 0, 1);
            effect.setPosition(x, y);
            // The bit is set only after the effect has been created and placed. If create or get
            // throws, the slot stays unset and a later call can try again.
            confettiMask = 1 << index | confettiMask;
        }
    }
}
