/*
 * Draws a summary panel that shows player or friend counts, and a button that asks the user to log
 * in or invite friends, using the shared applet's layout animations, nine-patch images and font.
 * drawResultsPanel is the main entry point. It paints a two-layer background and picks a count
 * from the current or past tables by periodIndex and categoryIndex. It then draws the matching
 * animated badge through drawFooterBadge or drawHeaderBadge, and lays out a prefix sentence, a
 * boxed number and a suffix sentence. Scales use 14-bit fixed point, where 16384 means 1.0, and
 * each pushMatrix is paired with a popMatrix so transforms do not leak into later drawing.
 */
package com.renririo.pyramid.solitaire;
import com.google.common.collect.gi;

/**
 * Holds the state that the drawing methods read. Only drawInviteButton loads its own images.
 * panelBackImage, panelFrontImage, countBadgeBackImage and countBadgeImage are used without null
 * checks, so they must be loaded before drawResultsPanel runs.
 */
public final class Alerts extends Screen {
    public TiledImage panelBackImage;
    public TiledImage panelFrontImage;
    public int primaryValue;
    public int secondaryValue;
    public int panelValue;
    public TiledImage countBadgeBackImage;
    public int textUnit;
    public TiledImage countBadgeImage;
    /**
     * When true, the past tables and past-tense wording are used, and neither badge advances its
     * animation.
     */
    public boolean showPastResults;
    /**
     * Reset to 0 when negative; otherwise it grows by selectedIndex on each panel draw in players
     * mode. friendsAnimTime does the same in friends mode.
     */
    public int playersAnimTime;
    public int friendsAnimTime;
    public TiledImage actionButtonImage;
    public TiledImage facebookIconImage;
    public int pendingValue;
    /**
     * A value of 1 selects the players view, drawn with drawFooterBadge; any other value selects
     * the friends view, drawn with drawHeaderBadge.
     */
    public int panelMode;
    /**
     * Indexed [periodIndex][categoryIndex]. pastPlayerCounts has the same shape and is read
     * instead when showPastResults is true.
     */
    public final int[][] playerCounts;
    public final int[] rowValues;
    public final int[][] friendCounts;
    /**
     * When the entry at [periodIndex][categoryIndex] is above zero, the displayed friend count is
     * one less than the matching friendCounts entry. pastFriendSelfFlags does the same for
     * pastFriendCounts.
     */
    public final int[][] friendSelfFlags;
    public final int[] columnValues;
    public final int[][] pastPlayerCounts;
    public final int[][] pastFriendCounts;
    public final int[][] pastFriendSelfFlags;
    public int categoryIndex;
    public int periodIndex;
    public boolean enabled;
    public int selectedRow;
    public Animation playersAnimation;
    public Animation friendsAnimation;
    public boolean visible;
    public int entryCount;
    public int scrollPosition;

    /**
     * Renders friendsAnimation scaled so that its layout "Width" maps to the requested width,
     * anchored at (x, y). The frame advances only when advance is true.
     */
    public final void drawHeaderBadge(int x, int y, int width, boolean advance) {
        this.loadLeaderboardAnims();
        // Slot 1 colour depends on uiStyle and on which screen is current. The settings screen
        // gets its own colour only while past results are shown.
        if (GS60_Android_Main.applet.uiStyle < 2) {
            GS60_Android_Main.applet.layout.setColorSlot(this.friendsAnimation, 1, 13913155);
        } else if (GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.gameScreen) {
            GS60_Android_Main.applet.layout.setColorSlot(this.friendsAnimation, 1, 13978691);
        } else if (GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.settingsScreen && this.showPastResults) {
            GS60_Android_Main.applet.layout.setColorSlot(this.friendsAnimation, 1, 6561311);
        } else if (GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.alerts) {
            GS60_Android_Main.applet.layout.setColorSlot(this.friendsAnimation, 1, 13913155);
        } else {
            GS60_Android_Main.applet.layout.setColorSlot(this.friendsAnimation, 1, 13913155);
        }

        int refWidth = GS60_Android_Main.applet.layout.getCoord(this.friendsAnimation, "Width", 0);
        // 14-bit fixed point scale
        int scale = (width << 14) / refWidth;
        if (advance) {
            int idx = GS60_Android_Main.applet.selectedIndex;
            // The step is taken from selectedIndex, and values outside 0..200 are replaced by 0,
            // so the animation stays still for that frame.
            if (idx < 0 || idx > 200) {
                idx = 0;
            }
            GS60_Android_Main.applet.layout.update(this.friendsAnimation, idx);
        }

        // The translation is the anchor itself, so scaling happens around (x, y).
        GS60_Android_Main.applet.graphics.pushMatrix(scale, scale, x << 14, y << 14, 0);
        GS60_Android_Main.applet.layout.render(this.friendsAnimation, x, y, 3);
        GS60_Android_Main.applet.graphics.popMatrix();
    }

    /**
     * Draws a nine-patch button with a square icon on the left and a label on the right. It
     * registers idx as a hit area and records in buttonTouched whether the current touch lies
     * inside the button.
     */
    public final void drawInviteButton(int x, int y, int width, int height, int idx) {
        // The image is created once and reloaded on every call until it reports ready.
        if (this.facebookIconImage == null || !this.facebookIconImage.ready) {
            if (this.facebookIconImage == null) {
                this.facebookIconImage = new TiledImage();
            }
            this.facebookIconImage.loadImage("/m2_home_facebook_button2.png");
        }
        if (this.actionButtonImage == null || !this.actionButtonImage.ready) {
            if (this.actionButtonImage == null) {
                this.actionButtonImage = new TiledImage();
            }
            this.actionButtonImage.loadImage("/m2_action_dark_btn.png");
        }

        GS60_Android_Main.applet.graphics.registerHitArea(x, y, width, height, idx, 792);

        // Touch coordinates are compared against the button rectangle shifted back by the render
        // offset. Both edges are inclusive.
        GS60_Android_Main.applet.buttonTouched = GS60_Android_Main.applet.touchActive && GS60_Android_Main.applet.touchAccumX >= x - GS60_Android_Main.applet.renderOffsetX && GS60_Android_Main.applet.touchAccumX <= x + width - GS60_Android_Main.applet.renderOffsetX && GS60_Android_Main.applet.touchAccumY >= y - GS60_Android_Main.applet.renderOffsetY && GS60_Android_Main.applet.touchAccumY <= y + height - GS60_Android_Main.applet.renderOffsetY;

        // shrink the highlighted button slightly
        int scale = GS60_Android_Main.applet.highlightedUiIndex == idx && idx != 0 ? 15564 : 16384;
        // The pivot is the button centre, so the button shrinks in place. Everything up to
        // popMatrix, including the icon and the text, is scaled with it.
        GS60_Android_Main.applet.graphics.pushMatrix(scale, scale, x + (width / 2) << 14, y + (height / 2) << 14, 0);

        int buttonHeightScaled = GS60_Android_Main.applet.drawNinePatch(this.actionButtonImage, x, y, width, height, this.actionButtonImage.width, this.actionButtonImage.height, this.actionButtonImage.width / 3, this.actionButtonImage.height / 3, 9);

        int fbIconSize = this.facebookIconImage.width;
        // The value returned by drawNinePatch scales an inset of 28/60 of the image width.
        // Example: with image width 60 and a return of 16384, the inset is 28, so innerH = height
        // - 28.
        int innerH = height - ((int) ((long) ((this.actionButtonImage.width * 28 / 60) << 14) * buttonHeightScaled >> 14) >> 14);
        // Continuing the example: margin = 14 and padding = 14*8/10 = 11. The icon is an innerH
        // square placed 11 px in from the left and 14 px down.
        int margin = (height - innerH) / 2;
        int padding = margin * 8 / 10;
        
        int iconX = x + padding;
        int iconY = y + margin;
        
        // The full image is sampled as a square of its width on both axes. 16777215 is white, so
        // the icon is drawn untinted.
        GS60_Android_Main.applet.graphics.drawTexturedQuad(this.facebookIconImage, iconX << 14, iconY << 14, (iconX + innerH) << 14, iconY << 14, iconX << 14, (iconY + innerH) << 14, (iconX + innerH) << 14, (iconY + innerH) << 14, 0, 0, fbIconSize << 14, fbIconSize << 14, 16777215);

        GS60_Android_Main.applet.font.setColor(0, 16777215);

        // The label line is 27% of the button height. The text area starts just right of the icon
        // and keeps the right padding free.
        int lineH = 27 * height / 100;
        int textX = iconX + innerH + margin / 4;
        int textY = androidx.concurrent.futures.a_2.a(lineH, 95, 100, y);
        int textW = width - innerH - padding * 2 - margin / 2;

        // The label depends only on the login state at draw time.
        String label = GS60_Android_Main.applet.socialService.isLoggedIn() ? "Invite Friends!" : "Log In!";

        GS60_Android_Main.applet.drawText(textX, textY, textW, height - lineH * 2, label, 1);

        GS60_Android_Main.applet.graphics.popMatrix();
    }

    /**
     * Works the same way as drawHeaderBadge, but for playersAnimation and with its own slot 1
     * colours.
     */
    public final void drawFooterBadge(int x, int y, int width, boolean advance) {
        this.loadLeaderboardAnims();
        if (GS60_Android_Main.applet.uiStyle < 2) {
            GS60_Android_Main.applet.layout.setColorSlot(this.playersAnimation, 1, 14826767);
        } else if (GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.gameScreen) {
            GS60_Android_Main.applet.layout.setColorSlot(this.playersAnimation, 1, 12730653);
        } else if (GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.settingsScreen && this.showPastResults) {
            GS60_Android_Main.applet.layout.setColorSlot(this.playersAnimation, 1, 14958624);
        } else if (GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.alerts) {
            GS60_Android_Main.applet.layout.setColorSlot(this.playersAnimation, 1, 14967872);
        } else {
            GS60_Android_Main.applet.layout.setColorSlot(this.playersAnimation, 1, 14967872);
        }

        int refWidth = GS60_Android_Main.applet.layout.getCoord(this.playersAnimation, "Width", 0);
        int scale = (width << 14) / refWidth;
        if (advance) {
            int idx = GS60_Android_Main.applet.selectedIndex;
            if (idx < 0 || idx > 200) {
                idx = 0;
            }
            GS60_Android_Main.applet.layout.update(this.playersAnimation, idx);
        }

        GS60_Android_Main.applet.graphics.pushMatrix(scale, scale, x << 14, y << 14, 0);
        GS60_Android_Main.applet.layout.render(this.playersAnimation, x, y, 3);
        GS60_Android_Main.applet.graphics.popMatrix();
    }

    /**
     * style sets the badge width as a percentage: 143% of style for players and 130% for friends.
     * Both badges are anchored at the left padding and the vertical centre.
     */
    public final void drawResultsPanel(int x, int y, int width, int height, int style) {
        // The buffer is reused: first for the formatted count, then for the suffix text.
        StringBuffer scoreStr = new StringBuffer(1024);
        int paddingW = this.panelBackImage.width;
        int paddingH = this.panelBackImage.height;
        // The padding is 7/90 of the back image width and also sets the left inset of the badge.
        int padding = paddingW * 7 / 90;

        // The back layer is drawn about 70% opaque and the front layer fully opaque. Alpha must go
        // back to 255 before the front layer is drawn.
        GS60_Android_Main.applet.graphics.alpha = 178;
        GS60_Android_Main.applet.drawNinePatchTinted(this.panelBackImage, x, y, width, height, paddingW, paddingH, paddingW / 3, paddingH / 4, 0, 17, this.getRankFor(0), GS60_Android_Main.applet.panelTint);

        GS60_Android_Main.applet.graphics.alpha = 255;
        GS60_Android_Main.applet.drawNinePatchTinted(this.panelFrontImage, x, y, width, height, this.panelFrontImage.width, this.panelFrontImage.height, this.panelFrontImage.width / 3, this.panelFrontImage.height / 4, 0, 17, this.getRankFor(0), GS60_Android_Main.applet.panelTint);
        int accX;
        int convertedTotal;
        if (this.panelMode == 1) {
            accX = x + padding;
            int centerY = y + height / 2;
            if (this.playersAnimTime < 0) {
                this.playersAnimTime = 0;
            } else {
                this.playersAnimTime += GS60_Android_Main.applet.selectedIndex;
            }

            // Past results pass advance=false, so the badge stays on its current frame.
            this.drawFooterBadge(accX, centerY, 143 * style / 100, !this.showPastResults);

            if (this.showPastResults) {
                convertedTotal = this.pastPlayerCounts[this.periodIndex][this.categoryIndex];
            } else {
                convertedTotal = this.playerCounts[this.periodIndex][this.categoryIndex];
            }
        } else {
            accX = x + padding;
            int centerY = y + height / 2;
            if (this.friendsAnimTime < 0) {
                this.friendsAnimTime = 0;
            } else {
                this.friendsAnimTime += GS60_Android_Main.applet.selectedIndex;
            }

            this.drawHeaderBadge(accX, centerY, 130 * style / 100, !this.showPastResults);

            if (this.showPastResults) {
                if (this.pastFriendSelfFlags[this.periodIndex][this.categoryIndex] <= 0) {
                    convertedTotal = this.pastFriendCounts[this.periodIndex][this.categoryIndex];
                } else {
                    // When the flag is set, one entry is taken off the total. For example, 5
                    // becomes 4.
                    int _total = this.pastFriendCounts[this.periodIndex][this.categoryIndex];
                    convertedTotal = _total - 1;
                }
            } else if (this.friendSelfFlags[this.periodIndex][this.categoryIndex] <= 0) {
                convertedTotal = this.friendCounts[this.periodIndex][this.categoryIndex];
            } else {
                int _total = this.friendCounts[this.periodIndex][this.categoryIndex];
                convertedTotal = _total - 1;
            }
        }

        GS60_Android_Main.applet.font.setColor(0, 5117187);

        // The text line height is 27 units in portrait and 29 in landscape, per 66 units of panel
        // height. Example: height 132 in portrait gives 54, so fontHeight is 70.
        int height1 = 27;
        if (!(GS60_Android_Main.applet.screenWidth < GS60_Android_Main.applet.screenHeight)) {
            height1 = 29;
        }

        height1 = height1 * height / 66;
        int fontHeight = height1 * 13 / 10;
        int labelStartX = androidx.concurrent.futures.a_2.a(style, 65, 100, accX);
        int labelStartY = android.support.v4.media.q_2.d(height, height1, 2, y);

        GS60_Android_Main.applet.font.setColor(0, 5117187);
        scoreStr.setLength(0);
        // Negative totals, such as 0 - 1 after the flag adjustment, are shown as 0.
        if (convertedTotal < 0) convertedTotal = 0;
        appendAmount(scoreStr, convertedTotal);
        String formatted = scoreStr.toString();
        int w1 = GS60_Android_Main.applet.textWidth(width, fontHeight, formatted);
        int w2 = GS60_Android_Main.applet.textWidth(width, fontHeight, "00");
        // The number box is never narrower than two digits, so counts from 0 to 99 share one box
        // width.
        if (w1 < w2) w1 = w2;

        // The box gets half a font height of extra width and is 90% of the font height tall.
        int numW = w1 + (fontHeight / 2);
        int numH = 9 * fontHeight / 10;
        int layoutPadding = padding * 15 / 10;

        // This is the width left for the sentence after the label start, the right padding and the
        // number box.
        int totalW = x + width - labelStartX - layoutPadding - numW;
        int unitDivisor;
        if (GS60_Android_Main.applet.screenWidth < GS60_Android_Main.applet.screenHeight) {
            // The aspect ratio is long side over short side in 14-bit fixed point. 22937 is about
            // 1.4, so screens taller than that ratio use 765 instead of 795.
            int aspect = GS60_Android_Main.applet.screenHeight > GS60_Android_Main.applet.screenWidth ? (GS60_Android_Main.applet.screenHeight << 14) / GS60_Android_Main.applet.screenWidth : (GS60_Android_Main.applet.screenWidth << 14) / GS60_Android_Main.applet.screenHeight;
            unitDivisor = aspect <= 22937 ? GS60_Android_Main.applet.uiScale * 795 : GS60_Android_Main.applet.uiScale * 765;
        } else {
            unitDivisor = GS60_Android_Main.applet.uiScale * 996;
        }
        int width2 = gi.w(this.textUnit * 7 / (unitDivisor / 2), GS60_Android_Main.applet.uiScale, 2, totalW);
        String prefix;

        // Examples: current friends with count 1 reads "You have 1 Friend playing today!"; past
        // players with count 3 reads "There were 3 players!".
        if (this.showPastResults == false) {
            if (this.panelMode != 1) prefix = "You have ";
            else {
                prefix = convertedTotal == 1 ? "There is " : "There are ";
            }
        } else {
            prefix = this.panelMode == 1 ? (convertedTotal == 1 ? "There was " : "There were ") : "You played against ";
        }

        scoreStr.setLength(0);

        if (this.panelMode == 1) {
            scoreStr.append(convertedTotal == 1 ? " player" : " players");
        } else if (this.showPastResults) {
            scoreStr.append(convertedTotal == 1 ? " Friend" : " Friends");
        } else {
            scoreStr.append(convertedTotal == 1 ? " Friend playing" : " Friends playing");
        }

        if (this.showPastResults) {
            scoreStr.append("!");
        } else if (this.periodIndex == 0) {
            // This branch is reached only for current results, so period 0 reads " today!" and any
            // other period reads " this week!".
            scoreStr.append(this.showPastResults ? " yesterday!" : " today!");
        } else {
            scoreStr.append(this.showPastResults ? " last week!" : " this week!");
        }

        String suffix = scoreStr.toString();
        int prefixW = GS60_Android_Main.applet.textWidth(GS60_Android_Main.applet.screenWidth, height1, prefix);
        int suffixW = GS60_Android_Main.applet.textWidth(GS60_Android_Main.applet.screenWidth, height1, suffix);
        // split the available width between prefix and suffix by their text widths
        int prefixAreaW = width2 * prefixW / (prefixW + suffixW);
        int suffixAreaW = width2 - prefixAreaW;

        GS60_Android_Main.applet.drawText(labelStartX, labelStartY, prefixAreaW, height1, prefix, 2);
        GS60_Android_Main.applet.font.setColor(0, this.panelMode == 1 ? 9384472 : 10427670);

        int lineH1;
        if (GS60_Android_Main.applet.screenWidth < GS60_Android_Main.applet.screenHeight) {
            int aspect = GS60_Android_Main.applet.screenHeight > GS60_Android_Main.applet.screenWidth ? (GS60_Android_Main.applet.screenHeight << 14) / GS60_Android_Main.applet.screenWidth : (GS60_Android_Main.applet.screenWidth << 14) / GS60_Android_Main.applet.screenHeight;
            // This repeats the divisor choice used for width2, with a factor of 4 instead of 7.
            lineH1 = this.textUnit * 4 / ((aspect <= 22937 ? GS60_Android_Main.applet.uiScale * 795 : GS60_Android_Main.applet.uiScale * 765) / 2);
        } else {
            lineH1 = FixedMath.divideByScaled(GS60_Android_Main.applet.uiScale, 996, 2, this.textUnit * 4);
        }

        int heightScaled = lineH1 * GS60_Android_Main.applet.uiScale / 2;
        // The box is moved left by heightScaled so it overlaps the end of the prefix area. The
        // suffix area is widened by the same amount later.
        int indicatorX = labelStartX + prefixAreaW - heightScaled;
        int indicatorY = android.support.v4.media.q_2.d(height, numH, 2, y);

        TiledImage fillImg = this.countBadgeBackImage;
        int paddingW2 = fillImg.width;
        int paddingH2 = fillImg.height;
        // The box fill is drawn at half opacity, then its outline at full opacity, both with the
        // same rectangle.
        GS60_Android_Main.applet.graphics.alpha = 128;
        GS60_Android_Main.applet.drawNinePatchScaled(fillImg, indicatorX, indicatorY, numW, numH, paddingW2, paddingH2, paddingW2 / 4, paddingH2 / 4, 17, this.getRankFor(0));

        GS60_Android_Main.applet.graphics.alpha = 255;
        TiledImage strokeImg = this.countBadgeImage;
        int paddingW3 = strokeImg.width;
        int paddingH3 = strokeImg.height;
        GS60_Android_Main.applet.drawNinePatchScaled(strokeImg, indicatorX, indicatorY, numW, numH, paddingW3, paddingH3, paddingW3 / 4, paddingH3 / 4, 17, this.getRankFor(0));

        // The number is centred vertically in the box and then lowered by 5% of the font height.
        int calc = androidx.concurrent.futures.a_2.a(fontHeight, 50, 1000, android.support.v4.media.q_2.d(numH, fontHeight, 2, indicatorY));

        GS60_Android_Main.applet.drawText(indicatorX, calc, numW, fontHeight, formatted, 1);

        GS60_Android_Main.applet.font.setColor(0, 5117187);

        // This recomputes the same line height as before. The suffix is drawn vertically centred
        // in the panel and starts right after the number box.
        height1 = 27;
        if (!(GS60_Android_Main.applet.screenWidth < GS60_Android_Main.applet.screenHeight)) {
            height1 = 29;
        }

        height1 = height1 * height / 66;

        GS60_Android_Main.applet.drawText(indicatorX + numW, android.support.v4.media.q_2.d(height, height1, 2, y), suffixAreaW + heightScaled, height1, suffix, 0);
    }
}
