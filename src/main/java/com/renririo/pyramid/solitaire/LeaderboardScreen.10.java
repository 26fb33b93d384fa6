/*
 * Draws a team-details view for the leaderboard: an outer window with the team's name, and an
 * inner window holding an overall rank line, a divider, a fact about the team, the team's flag,
 * and either a "My Team" box or a "Join Team" button. Every position and size is recomputed on
 * each call from layoutUnit2, the applet's index and the screen's orientation and aspect ratio,
 * picking one of three bases: landscape near 4:3, wider landscape, or portrait. Images are created
 * lazily into fields and reused on later calls. Texts come from the JSON stringTable, keyed by
 * myTeamIndex + 1.
 */
package com.renririo.pyramid.solitaire;
import com.google.common.collect.gi;

/**
 * Public fields carry the layout inputs and cached images; drawTeamDetails reads them and fills
 * the image fields on demand.
 */
public final class LeaderboardScreen extends Screen
{
    public boolean active;
    /**
     * 0 selects the team's main fact; a value n above 0 selects item n - 1 of the team's
     * additional facts.
     */
    public int extraFactIndex;
    public TiledImage windowFillImage;
    public TiledImage windowStrokeImage;
    /**
     * In portrait, panelHeight * index / 2 minus the outer panel's top is the room passed to
     * LayoutMath.adjustedHeight for the outer panel's height.
     */
    public int panelHeight;
    /**
     * Multiplies every layout constant before it is divided by the orientation base, so all
     * positions and sizes scale together with it.
     */
    public int layoutUnit2;
    public boolean active2;
    public TiledImage flagStrokeImage;
    public int groupSelection;
    /**
     * Zero-based; drawTeamDetails adds one to form the key into TeamNames, TeamFacts and
     * TeamAdditionalFacts, and to compare with the applet's buildNumber.
     */
    public int myTeamIndex;
    public TiledImage badgeImage;
    /**
     * Printed after "#" as the All Games rank number.
     */
    public int scrollOffset;
    /**
     * Divisor of the portrait ad-height extension, read as 14-bit fixed point; it must be nonzero
     * whenever that term is evaluated.
     */
    public int zoomFactor;
    public TiledImage backgroundImage;
    public final short[][][] altFlags;
    /**
     * Indexed by the value loadTeamButton returns for the team.
     */
    public final TiledImage[] flagImages;
    public boolean highlighted2;
    public boolean postedThisWeek;
    public JsonNode stringTable;

    public final void drawTeamDetails()
    {
        // One buffer serves every string drawn here; each use starts with setLength(0).
        StringBuffer sb = new StringBuffer(1024);
        // Lazy creation: the object is made once, and loadImage is called again on every draw
        // while isReady is false.
        if (windowFillImage == null || !windowFillImage.isReady())
        {
            if (windowFillImage == null)
                windowFillImage = new TiledImage();
            windowFillImage.loadImage("/m2_window_inside_fill_color.png");
        }
        if (windowStrokeImage == null || !windowStrokeImage.isReady())
        {
            if (windowStrokeImage == null)
                windowStrokeImage = new TiledImage();
            windowStrokeImage.loadImage("/m2_window_inside_stroke_color.png");
        }
        // The fill image's size, and a third of each dimension, are passed to drawSpriteRotated
        // for every window drawn with it.
        int balloonW = windowFillImage.getWidth();
        int balloonH = windowFillImage.getHeight();
        // The screen ratio is compared in 14-bit fixed point; 22937 is about 1.4.
        GameApplet a = GS60_Android_Main.applet;
        int screenHeight = a.screenHeight;
        int screenWidth = a.screenWidth;
        int numerator;
        int denominator;
        // Landscape uses base index * 795 when long side << 14 divided by short side is at most
        // 22937, else index * 765; portrait always uses index * 996. E.g. 1024x768 gives 21845, so
        // 795; 1920x1080 gives 29127, so 765.
        if (screenHeight < screenWidth)
        {
            numerator = layoutUnit2 * 11;
            denominator = (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? a.index * 795 : a.index * 765;
        }
        else
        {
            numerator = layoutUnit2 * 12;
            denominator = a.index * 996;
        }
        int idx = a.index;
        // The quotient is truncated before the multiply by index; e.g. layoutUnit2 1000, index 2,
        // base 1590: 11000 / 795 = 13, then 13 * 2 / 2 = 13.
        int panelX = numerator / (denominator / 2) * idx / 2;
        int panelY = LayoutMath.scaleToUnits(screenHeight < screenWidth ? (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? idx * 795 : idx * 765
                : idx * 996, 2, layoutUnit2 * 21, idx, 2);
        int widthUnits;
        int widthBase;
        if (screenHeight < screenWidth)
        {
            widthUnits = layoutUnit2 * 680;
            widthBase = (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? idx * 795 : idx * 765;
        }
        else
        {
            widthUnits = layoutUnit2 * 344;
            widthBase = idx * 996;
        }
        int panelW = LayoutMath.scaleToUnits(widthBase, 2, widthUnits, idx, 2);
        // Landscape height is 385 units; portrait height comes from LayoutMath.adjustedHeight
        // using the fill image width and the room left below panelY.
        int panelH = screenHeight < screenWidth
                ? LayoutMath.scaleToUnits((screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? idx * 795 : idx * 765, 2, layoutUnit2 * 385,
                idx, 2) : LayoutMath.adjustedHeight(balloonW, 9, 128, panelHeight * idx / 2 - panelY, 0);
        // The hit area uses panelH without the ad extension that is added to the drawn height
        // below.
        a.graphics.registerHitArea(panelX, panelY, panelW, panelH, 70122, 280);
        a = GS60_Android_Main.applet;
        // The fill is drawn at alpha 178 of 255, and alpha is set back to 255 before the opaque
        // stroke is drawn over the same rectangle.
        a.graphics.alpha = 178;
        // In portrait with a visible ad, the drawn height grows by 2 * adHeight * 16384 /
        // zoomFactor, since 268435456 is 1 << 28 and the two >> 14 shifts cancel it; e.g. ad
        // height 50 and zoomFactor 16384 add 100.
        int balloonDrawY = panelH + (a.screenHeight > a.screenWidth && a.adManager.isVisible()
                ? (int) ((long) (GS60_Android_Main.applet.adManager.getHeight() * 2 << 14) * (int) (268435456L / zoomFactor) >> 14) >> 14 : 0);
        a.drawSpriteRotated(windowFillImage, panelX, panelY, panelW, balloonDrawY, balloonW, balloonH, balloonW / 3, balloonH / 3, 1, getRankFor(0));
        GS60_Android_Main.applet.graphics.alpha = 255;
        balloonW = windowStrokeImage.getWidth();
        balloonH = windowStrokeImage.getHeight();
        a = GS60_Android_Main.applet;
        // The stroke reuses the outer rectangle and recomputes the same ad extension.
        a.drawSpriteRotated(windowStrokeImage, panelX, panelY, panelW,
                panelH + (a.screenHeight > a.screenWidth && a.adManager.isVisible()
                ? (int) ((long) (GS60_Android_Main.applet.adManager.getHeight() * 2 << 14) * (int) (268435456L / zoomFactor) >> 14) >> 14 : 0),
                balloonW, balloonH, balloonW / 3, balloonH / 3, 1, getRankFor(0));

        // One-based key; myTeamIndex 0 reads item 1 of each team table.
        int team = myTeamIndex + 1;
        a = GS60_Android_Main.applet;
        screenHeight = a.screenHeight;
        screenWidth = a.screenWidth;
        if (screenHeight < screenWidth)
        {
            numerator = layoutUnit2 * 63;
            denominator = (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? a.index * 795 : a.index * 765;
        }
        else
        {
            numerator = layoutUnit2 * 54;
            denominator = a.index * 996;
        }
        idx = a.index;
        // Name box height: 63 units in landscape, 54 in portrait.
        int nameH = numerator / (denominator / 2) * idx / 2;
        if (screenHeight < screenWidth)
        {
            widthUnits = layoutUnit2 * 602;
            widthBase = (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? idx * 795 : idx * 765;
        }
        else
        {
            widthUnits = layoutUnit2 * 293;
            widthBase = idx * 996;
        }
        int nameW = LayoutMath.scaleToUnits(widthBase, 2, widthUnits, idx, 2);
        // The name box is 602 (landscape) or 293 (portrait) units wide; its x is derived from
        // panelX and panelW, and its y from panelY with an offset of 20 or 21 units.
        int nameX = android.support.v4.media.q_2.d(panelW, nameW, 2, panelX);
        int nameY = androidx.concurrent.futures.a_2.a(screenHeight < screenWidth
                ? layoutUnit2 * 20 / (((screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? idx * 795 : idx * 765) / 2)
                : LayoutMath.unitsOf(idx, 996, 2, layoutUnit2 * 21), idx, 2, panelY);
        a.textStyle.setColor(0, getRankFor(21));
        sb.setLength(0);
        JsonNode teamNames = stringTable.getChild("TeamNames");
        long teamKey = team;
        sb.append(teamNames.getItem(teamKey).getText());
        GS60_Android_Main.applet.drawText(nameX, nameY, nameW, nameH, sb.toString(), 1);

        balloonW = windowFillImage.getWidth();
        balloonH = windowFillImage.getHeight();
        a = GS60_Android_Main.applet;
        screenHeight = a.screenHeight;
        screenWidth = a.screenWidth;
        if (screenHeight < screenWidth)
        {
            numerator = layoutUnit2 * 36;
            denominator = (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? a.index * 795 : a.index * 765;
        }
        else
        {
            numerator = layoutUnit2 * 21;
            denominator = a.index * 996;
        }
        idx = a.index;
        // The inner window's x comes from layout units alone, not from panelX.
        int innerX = numerator / (denominator / 2) * idx / 2;
        if (screenHeight < screenWidth)
        {
            widthUnits = layoutUnit2 * 93;
            widthBase = (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? idx * 795 : idx * 765;
        }
        else
        {
            widthUnits = layoutUnit2 * 274;
            widthBase = idx * 996;
        }
        // The value held in innerY is the inner window's top: 93 units in landscape, 274 in
        // portrait.
        int innerY = LayoutMath.scaleToUnits(widthBase, 2, widthUnits, idx, 2);
        if (screenHeight < screenWidth)
        {
            widthUnits = layoutUnit2 * 425;
            widthBase = (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? idx * 795 : idx * 765;
        }
        else
        {
            widthUnits = layoutUnit2 * 321;
            widthBase = idx * 996;
        }
        int innerW = LayoutMath.scaleToUnits(widthBase, 2, widthUnits, idx, 2);
        int innerH;
        if (screenHeight < screenWidth)
        {
            innerH = LayoutMath.scaleToUnits((screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? idx * 795 : idx * 765, 2, layoutUnit2 * 287,
                    idx, 2);
        }
        else
        {
            // In portrait the inner window reaches the outer panel's bottom less half the width
            // gap; e.g. panelY 100, panelH 800, innerY 300, panelW 600, innerW 560 gives 100 + 800
            // - 300 - 20 = 580.
            innerH = panelY + panelH - innerY - (panelW - innerW) / 2;
        }
        // Horizontal center of the inner window, used for the rank, divider and fact text, and in
        // portrait for the flag too.
        int centerX = innerW / 2 + innerX;
        int flagCenterX;
        if (screenHeight < screenWidth)
        {
            // In landscape the flag column is derived from the fill image width and the midpoint
            // between the outer panel's right edge and the inner window's right edge.
            flagCenterX = gi.w(balloonW, 8, 90, (panelX + panelW + innerX + innerW) / 2);
        }
        else
        {
            flagCenterX = centerX;
        }
        a.graphics.alpha = 178;
        // Same fill-then-stroke pattern as the outer panel, with the same portrait ad extension.
        a.drawSpriteRotated(windowFillImage, innerX, innerY, innerW,
                innerH + (screenHeight > screenWidth && a.adManager.isVisible()
                ? (int) ((long) (GS60_Android_Main.applet.adManager.getHeight() * 2 << 14) * (int) (268435456L / zoomFactor) >> 14) >> 14 : 0),
                balloonW, balloonH, balloonW / 3, balloonH / 3, 1, getRankFor(0));
        GS60_Android_Main.applet.graphics.alpha = 255;
        balloonW = windowStrokeImage.getWidth();
        balloonH = windowStrokeImage.getHeight();
        a = GS60_Android_Main.applet;
        a.drawSpriteRotated(windowStrokeImage, innerX, innerY, innerW,
                innerH + (a.screenHeight > a.screenWidth && a.adManager.isVisible()
                ? (int) ((long) (GS60_Android_Main.applet.adManager.getHeight() * 2 << 14) * (int) (268435456L / zoomFactor) >> 14) >> 14 : 0),
                balloonW, balloonH, balloonW / 3, balloonH / 3, 1, getRankFor(0));

        a = GS60_Android_Main.applet;
        screenHeight = a.screenHeight;
        screenWidth = a.screenWidth;
        if (screenHeight < screenWidth)
        {
            numerator = layoutUnit2 * 40;
            denominator = (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? a.index * 795 : a.index * 765;
        }
        else
        {
            numerator = layoutUnit2 * 30;
            denominator = a.index * 996;
        }
        idx = a.index;
        int rankH = numerator / (denominator / 2) * idx / 2;
        if (screenHeight < screenWidth)
        {
            widthUnits = layoutUnit2 * 378;
            widthBase = (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? idx * 795 : idx * 765;
        }
        else
        {
            widthUnits = layoutUnit2 * 213;
            widthBase = idx * 996;
        }
        int rankW = LayoutMath.scaleToUnits(widthBase, 2, widthUnits, idx, 2);
        // The rank box is centered on the inner window.
        int rankX = centerX - rankW / 2;
        int rankY = androidx.concurrent.futures.a_2.a(screenHeight < screenWidth
                ? layoutUnit2 * 23 / (((screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? idx * 795 : idx * 765) / 2)
                : LayoutMath.unitsOf(idx, 996, 2, layoutUnit2 * 23), idx, 2, innerY);
        a.textStyle.setColor(0, getRankFor(21));
        sb.setLength(0);
        // Landscape fits "All Games Rank: #n" on one line; portrait splits it, moving the number
        // one rankH lower, so the divider sits below the second line.
        if (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth)
        {
            sb.append("All Games Rank: #");
            sb.append(scrollOffset);
            GS60_Android_Main.applet.drawText(rankX, rankY, rankW, rankH, sb.toString(), 1);
        }
        else
        {
            sb.append("All Games Rank:");
            GS60_Android_Main.applet.drawText(rankX, rankY, rankW, rankH, sb.toString(), 1);
            rankY += rankH;
            sb.setLength(0);
            sb.append("#");
            sb.append(scrollOffset);
            GS60_Android_Main.applet.drawText(rankX, rankY, rankW, rankH, sb.toString(), 1);
        }
        if (badgeImage == null || !badgeImage.isReady())
        {
            if (badgeImage == null)
                badgeImage = new TiledImage();
            badgeImage.loadImage("/m2_leaderboard_jointeam_divider.png");
        }
        a = GS60_Android_Main.applet;
        screenHeight = a.screenHeight;
        screenWidth = a.screenWidth;
        // Sets the gap under the rank text: landscape scales rankH by 12/10 (40 → 48), near-4:3
        // portrait by 14/10 (40 → 56), and other portrait screens keep it.
        if (screenHeight < screenWidth)
        {
            rankH = rankH * 12 / 10;
        }
        else if ((screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937)
        {
            rankH = rankH * 14 / 10;
        }
        int dividerY = rankY + rankH;
        int dividerUnits;
        if (screenHeight < screenWidth)
        {
            dividerUnits = layoutUnit2 * 280 / (((screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? a.index * 795 : a.index * 765) / 2);
        }
        else
        {
            dividerUnits = LayoutMath.unitsOf(a.index, 996, 2, layoutUnit2 * 240);
        }
        int dividerW = dividerUnits * a.index / 2;
        // Keeps the divider image's aspect; e.g. a 400x10 image at width 200 gives height 5.
        int dividerH = badgeImage.getHeight() * dividerW / badgeImage.getWidth();
        int dividerX = centerX - dividerW / 2;
        GraphicsContext graphics = GS60_Android_Main.applet.graphics;
        TiledImage divider = badgeImage;
        // Corners are shifted into 14-bit fixed point for drawImageQuad, passed as top-left,
        // top-right, bottom-left and bottom-right, with the whole image as the source.
        int dividerLeft = dividerX << 14;
        int dividerTop = dividerY << 14;
        int dividerRight = dividerX + dividerW << 14;
        int dividerBottom = dividerH + dividerY << 14;
        graphics.drawImageQuad(divider, dividerLeft, dividerTop, dividerRight, dividerTop, dividerLeft, dividerBottom, dividerRight, dividerBottom,
                0, 0, divider.getWidth() << 14, badgeImage.getHeight() << 14, getRankFor(34));

        GS60_Android_Main.applet.textStyle.setColor(0, getRankFor(21));
        sb.setLength(0);
        // Main fact for index 0, otherwise the one-based additional fact; e.g. extraFactIndex 2
        // reads item 1 of the team's additional facts.
        if (extraFactIndex == 0)
        {
            sb.append(stringTable.getChild("TeamFacts").getItem(teamKey).getText());
        } else
        {
            sb.append(stringTable.getChild("TeamAdditionalFacts").getItem(teamKey).getItem(extraFactIndex - 1).getText());
        }
        a = GS60_Android_Main.applet;
        screenHeight = a.screenHeight;
        screenWidth = a.screenWidth;
        if (screenHeight < screenWidth)
        {
            numerator = layoutUnit2 * 342;
            denominator = (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? a.index * 795 : a.index * 765;
        }
        else
        {
            numerator = layoutUnit2 * 245;
            denominator = a.index * 996;
        }
        idx = a.index;
        // Starting width of the fact text box: 342 units in landscape, 245 in portrait.
        int textW = numerator / (denominator / 2) * idx / 2;
        int fontUnits;
        int fontBase;
        if (screenHeight < screenWidth)
        {
            fontUnits = layoutUnit2 * 33;
            fontBase = (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? idx * 795 : idx * 765;
        }
        else
        {
            // The portrait font is 28 units on near-4:3 screens, 24 on others.
            fontUnits = ((screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? 28 : 24) * layoutUnit2;
            fontBase = idx * 996;
        }
        int fontSize = LayoutMath.scaleToUnits(fontBase, 2, fontUnits, idx, 2);
        int textX = centerX - textW / 2;
        // The text starts below dividerY, offset 10 units in landscape and 18 or 8 in portrait.
        int textY = androidx.concurrent.futures.a_2.a(screenHeight < screenWidth
                ? layoutUnit2 * 10 / (((screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? idx * 795 : idx * 765) / 2)
                : LayoutMath.unitsOf(idx, 996, 2, ((screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? 18 : 8) * layoutUnit2),
                idx, 2, dividerY);
        // Measure the fact text until it fits the inner panel: first widen the box, then shrink the font.
        int n = 0;
        while (true)
        {
            // The wrap width is the box width plus one space scaled from screen height to the
            // current fontSize.
            int wrapW = GS60_Android_Main.applet.measureText(" ") * fontSize / GS60_Android_Main.applet.getScreenHeight() + textW;
            GameApplet measurer = GS60_Android_Main.applet;
            String text = sb.toString();
            GameApplet metrics = GS60_Android_Main.applet;
            // The first call, with false, is used only for its returned height; the text is drawn
            // by the second call once that height fits.
            int textH = measurer.drawScaledText(false, text, textX, textY, wrapW, metrics.screenWidth, -metrics.getScreenHeight() >> 4, 0, 0, fontSize);
            // The fit test leaves a margin of a ninth of the fill image's height above the inner
            // window's bottom; e.g. a 90-pixel image needs 10 pixels free.
            if (innerY + innerH >= windowFillImage.getHeight() * 10 / 90 + (textH + textY))
            {
                GameApplet drawer = GS60_Android_Main.applet;
                String shown = sb.toString();
                GameApplet drawMetrics = GS60_Android_Main.applet;
                // Draws with exactly the parameters that passed the fit test.
                drawer.drawScaledText(true, shown, textX, textY, wrapW, drawMetrics.screenWidth, -drawMetrics.getScreenHeight() >> 4, 0, 0, fontSize);

                a = GS60_Android_Main.applet;
                screenHeight = a.screenHeight;
                screenWidth = a.screenWidth;
                if (screenHeight < screenWidth)
                {
                    numerator = layoutUnit2 * 137;
                    denominator = (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? a.index * 795
                            : a.index * 765;
                }
                else
                {
                    numerator = layoutUnit2 * 98;
                    denominator = a.index * 996;
                }
                idx = a.index;
                // The flag's top comes from layout units alone, not from any panel position.
                int flagY = numerator / (denominator / 2) * idx / 2;
                int flagH = (screenHeight < screenWidth
                        ? layoutUnit2 * 124
                        / (((screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? idx * 795 : idx * 765) / 2)
                        : LayoutMath.unitsOf(idx, 996, 2, layoutUnit2 * 124)) * idx / 2;
                // The returned index selects the flag image; the flag is drawn with a fixed color
                // argument, and its stroke with evaluate(0, 9).
                int flagIndex = loadTeamButton(team);
                TiledImage[] flags = flagImages;
                // Keeps the flag image's aspect at the computed height.
                int flagW = flags[flagIndex].getWidth() * flagH / flags[flagIndex].getHeight();
                int flagX = flagCenterX - flagW / 2;
                GraphicsContext flagGraphics = GS60_Android_Main.applet.graphics;
                TiledImage flag = flags[flagIndex];
                int flagLeft = flagX << 14;
                int flagTop = flagY << 14;
                int flagRight = flagX + flagW << 14;
                int flagBottom = flagY + flagH << 14;
                flagGraphics.drawImageQuad(flag, flagLeft, flagTop, flagRight, flagTop, flagLeft, flagBottom, flagRight, flagBottom,
                        0, 0, flag.getWidth() << 14, flags[flagIndex].getHeight() << 14, 16777215);
                // The stroke image loads lazily like the others and is drawn over the flag's exact
                // quad.
                if (flagStrokeImage == null || !flagStrokeImage.isReady())
                {
                    if (flagStrokeImage == null)
                        flagStrokeImage = new TiledImage();

                    flagStrokeImage.loadImage("/menu__flag_stroke_color.png");
                }
                GraphicsContext strokeGraphics = GS60_Android_Main.applet.graphics;
                TiledImage stroke = flagStrokeImage;
                strokeGraphics.drawImageQuad(stroke, flagLeft, flagTop, flagRight, flagTop, flagLeft, flagBottom, flagRight, flagBottom,
                        0, 0, stroke.getWidth() << 14, flagStrokeImage.getHeight() << 14, evaluate(0, 9));

                a = GS60_Android_Main.applet;
                screenHeight = a.screenHeight;
                screenWidth = a.screenWidth;
                if (screenHeight < screenWidth)
                {
                    numerator = layoutUnit2 * 196;
                    denominator = (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? a.index * 795
                            : a.index * 765;
                }
                else
                {
                    numerator = layoutUnit2 * 299;
                    denominator = a.index * 996;
                }
                idx = a.index;
                // Button size: 196 by 81 units in landscape, 299 by 66 in portrait, centered on
                // the flag column.
                int buttonW = numerator / (denominator / 2) * idx / 2;
                if (screenHeight < screenWidth)
                {
                    widthUnits = layoutUnit2 * 81;
                    widthBase = (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? idx * 795 : idx * 765;
                }
                else
                {
                    widthUnits = layoutUnit2 * 66;
                    widthBase = idx * 996;
                }
                int buttonH = LayoutMath.scaleToUnits(widthBase, 2, widthUnits, idx, 2);
                int buttonX = flagCenterX - buttonW / 2;
                // Like the flag, the button's top is not offset from a panel position.
                int buttonY = (screenHeight < screenWidth
                        ? layoutUnit2 * 261
                        / (((screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? idx * 795 : idx * 765) / 2)
                        : LayoutMath.unitsOf(idx, 996, 2, layoutUnit2 * 220)) * idx / 2;
                // A match between the applet's buildNumber and the one-based team key shows a "My
                // Team" box in place of the join button.
                if (a.buildNumber == team)
                {
                    // The box is inset to the middle 80% of the button height; e.g. buttonH 60
                    // gives a top 6 lower and a height of 48.
                    int boxY = buttonH / 10 + buttonY;
                    int boxH = buttonH * 8 / 10;
                    a.graphics.alpha = 178;
                    balloonW = windowFillImage.getWidth();
                    balloonH = windowFillImage.getHeight();
                    GS60_Android_Main.applet.drawSpriteRotated(windowFillImage, buttonX, boxY, buttonW, boxH, balloonW, balloonH, balloonW / 3, balloonH / 3, 1, getRankFor(0));
                    GS60_Android_Main.applet.graphics.alpha = 255;
                    balloonW = windowStrokeImage.getWidth();
                    balloonH = windowStrokeImage.getHeight();
                    GS60_Android_Main.applet.drawSpriteRotated(windowStrokeImage, buttonX, boxY, buttonW, boxH, balloonW, balloonH, balloonW / 3, balloonH / 3, 1, getRankFor(0));
                    GameApplet labelApplet = GS60_Android_Main.applet;
                    // The label takes 56% of the box height in landscape and 66% in portrait, and
                    // 82% of the button width.
                    int labelH = (labelApplet.screenHeight < labelApplet.screenWidth ? 56 : 66) * boxH / 100;
                    labelApplet.drawText(androidx.concurrent.futures.a_2.a(buttonW, 10, 100, buttonX),
                            android.support.v4.media.q_2.d(boxH, labelH, 2, boxY), buttonW * 82 / 100, labelH, "My Team", 1);
                } else
                {
                    // Sets the text color before the join button is drawn with its fixed
                    // arguments.
                    a.textStyle.setColor(0, 5251842);
                    GS60_Android_Main.applet.drawActionButton("Join Team", 70017, 50, buttonX, buttonY, buttonW, buttonH, buttonW * 85 / 100,
                            buttonH * 56 / 100, 0, true, true);
                }
                // The only exit from the fitting loop.
                return;
            }
            // The first miss widens the box once; every later miss shrinks the font.
            if (n == 0)
            {
                // Widens by one font size while moving left by half of it, so the box stays
                // centered; e.g. fontSize 30 moves textX 15 left and adds 30 to textW.
                textX -= fontSize / 2;
                textW += fontSize;
            } else
            {
                // Cuts the font 5% with truncation, e.g. 40 → 38 → 36; there is no iteration
                // limit, so only the height check ends the loop.
                fontSize = fontSize * 95 / 100;
            }
            n++;
        }
    }
}
