package com.renririo.pyramid.solitaire;

import android.os.SystemClock;
import com.google.common.collect.gi;

/**
 * Player card popup: level progress, coins, account buttons and the player's team standing.
 * Positions and scales are in 14-bit fixed point where shifted by 14.
 */
public final class PlayerProfilePopup {
    public Picture ribbon2;
    public Picture ribbon3;
    public Picture ribbonN;
    public Picture rankPillFillImage;
    public Picture rankPillStrokeImage;
    public Picture insideFillImage2;
    public Picture insideStrokeImage2;
    public Picture wallpaperImage;
    public Picture outsideFillImage2;
    public Picture outsideStrokeImage2;
    public int areaWidth;
    public int originX;
    public int originY;
    public int panelWidth;
    public int panelHeight;
    public int index;
    public boolean closing;
    public int startTime2;
    public Picture flagStroke;
    public Picture closeButton;
    public Picture bankrollBar;
    public Picture facebookButton2;
    public Picture manageLoginsIcon;
    public Picture supportButton;
    public Picture statsButton;
    public Picture ribbon1;
    public int frameCount;
    public String title;
    public int teamPlace;
    public long teamScore;
    public int weeklyContribution;

    /**
     * Draws one frame of the player card. It animates the scale-in and scale-out, lays out every
     * element from baseSize, and registers the touch areas and buttons for the frame. Once a
     * closing animation has finished it releases the resources and draws nothing.
     */
    public final void draw() {
        StringBuffer textBuffer = new StringBuffer(32767);
        StringBuffer placeBuffer = new StringBuffer(1024);
        captureState();
        int now = (int) SystemClock.uptimeMillis();
        // A startTime2 of 0 means the animation has not started, so the first frame stamps it.
        // Whatever sets closing must also clear startTime2, or elapsed is already past 300 ms and
        // the popup is released without playing the reverse animation.
        if (startTime2 == 0) {
            startTime2 = now;
        }
        int elapsed = now - startTime2;
        // Scale the popup in (or out while closing) over the first 300 ms.
        int fadeScale;
        if (elapsed < 300) {
            GameApplet applet = GS60_Android_Main.applet;
            // While the 300 ms animation runs, the applet's frame delay is lowered to at most 16
            // ms. It is never raised here.
            if (16 < applet.frameDelay) {
                applet.frameDelay = 16;
            }
            int fadeProgress = GameApplet.fixedDivide(elapsed, 300);
            // In 14-bit fixed point 16384 is full size. Closing runs the same progress backwards,
            // from full size down to nothing.
            fadeScale = closing ? 16384 - fadeProgress : fadeProgress;
        } else {
            // A finished close returns before any drawing, touch area or transform push, so
            // nothing is left to pop.
            if (closing) {
                releaseResources();
                this.frameCount = 0;
                return;
            }
            fadeScale = 16384;
        }
        GameApplet applet = GS60_Android_Main.applet;
        int teamId = applet.teamId;
        boolean hasTeam = teamId > 0;
        int screenWidth = applet.screenWidth;
        int screenHeight = applet.screenHeight;
        // The wide layout needs both a wider-than-tall screen and a team. A landscape screen
        // without a team uses the tall layout.
        boolean landscape = screenWidth > screenHeight && hasTeam;
        int baseSize;
        if (landscape) {
            // The panel height is 70% or 90% of the screen height. Which one depends on the
            // long-to-short side ratio in 14-bit fixed point (22937 / 16384 ≈ 1.4). The width
            // keeps the 1489:1057 shape. On 1920x1080 the ratio is 29127, so panelHeight is 972,
            // width is 972 * 1489 / 1057 = 1369, and baseSize is 972.
            int scaledWidth = this.panelWidth = (panelHeight = ((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937 ? 700 : 900) * screenHeight / 1000)
                    * 1489 / 1057;
            int maxWidth = screenWidth * 90 / 100;
            // When the panel is wider than 90% of the screen, the width is capped and the height
            // is recomputed from it, so the 1489:1057 shape holds.
            if (scaledWidth > maxWidth) {
                this.panelWidth = maxWidth;
                panelHeight = maxWidth * 1057 / 1489;
            }
            baseSize = panelHeight;
        } else {
            // The tall layout sizes from the short screen side, using 68% or 90% by the same ratio
            // test. On 1080x1920 baseSize is 972, the width is 972 and the height is 972 * 1309 /
            // 981 = 1297.
            baseSize = (screenWidth > screenHeight ? screenHeight : screenWidth) * ((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937 ? 680 : 900) / 1000;
            this.panelWidth = baseSize;
            int scaledHeight = panelHeight = baseSize * 1309 / 981;
            if (teamId <= 0) {
                panelHeight = gi.w(baseSize, 521, 1000, scaledHeight);
            }
            int maxHeight = screenHeight * 90 / 100;
            // Only the panel rectangle shrinks here. baseSize is kept, so every offset below still
            // scales from it.
            if (panelHeight > maxHeight) {
                panelHeight = maxHeight;
                this.panelWidth = baseSize * 981 / 1309;
            }
        }
        this.originX = android.support.v4.media.q_2.d(areaWidth, this.panelWidth, 2, 0);
        this.originY = (screenHeight - panelHeight) / 2;
        // This full-screen area uses 17129, the same id as the close button. The panel rectangle
        // is added after it with id 0.
        applet.renderer.addTouchArea(0, 0, screenWidth, screenHeight, 17129, 792);
        GS60_Android_Main.applet.renderer.addTouchArea(this.originX, this.originY, this.panelWidth, panelHeight, 0, 792);
        Picture insideFill = insideFillImage2;
        if (insideFill == null || !insideFill.isLoaded()) {
            if (insideFillImage2 == null) {
                insideFillImage2 = new Picture();
            }
            insideFillImage2.load("/m2_window_inside_fill_color.png");
        }
        Picture insideStroke = insideStrokeImage2;
        if (insideStroke == null || !insideStroke.isLoaded()) {
            if (insideStrokeImage2 == null) {
                insideStrokeImage2 = new Picture();
            }
            insideStrokeImage2.load("/m2_window_inside_stroke_color.png");
        }
        Picture wallpaper = wallpaperImage;
        if (wallpaper == null || !wallpaper.isLoaded()) {
            if (wallpaperImage == null) {
                wallpaperImage = new Picture();
            }
            wallpaperImage.load("/m2_wallpaper_pattern_4.png");
        }
        Picture outsideFill = outsideFillImage2;
        if (outsideFill == null || !outsideFill.isLoaded()) {
            if (outsideFillImage2 == null) {
                outsideFillImage2 = new Picture();
            }
            outsideFillImage2.load("/m2_window_outside_fill_color.png");
        }
        Picture outsideStroke = outsideStrokeImage2;
        if (outsideStroke == null || !outsideStroke.isLoaded()) {
            if (outsideStrokeImage2 == null) {
                outsideStrokeImage2 = new Picture();
            }
            outsideStrokeImage2.load("/m2_window_outside_stroke_color.png");
        }
        GameApplet centerApplet = GS60_Android_Main.applet;
        // Every element below is drawn under this fade scale, taken about the centre of the area.
        // The last popTransform closes it.
        centerApplet.renderer.pushTransform(fadeScale, fadeScale, areaWidth / 2 + 0 << 14, centerApplet.screenHeight / 2 << 14, 0);
        int outsideFillWidth = outsideFillImage2.getWidth();
        int outsideFillHeight = outsideFillImage2.getHeight();
        int frameWidth = this.panelWidth;
        int frameHeight = panelHeight;
        int frameX = this.originX;
        int frameY = this.originY;
        // This maps 196/1000 of baseSize onto the outside fill width. With baseSize 1000 and an
        // image 98 wide, the result is (196 << 14) / 98 = 32768, or 2.0. The same scale is used
        // for every panel nine-patch.
        int patchScale = (baseSize * 196 / 1000 << 14) / outsideFillWidth;
        GS60_Android_Main.applet.drawNinePatch(outsideFillImage2, frameX, frameY, frameWidth, frameHeight, outsideFillWidth, outsideFillHeight, outsideFillWidth / 3, outsideFillHeight / 3, 0, 1, 15308583, patchScale);
        int outsideStrokeWidth = outsideStrokeImage2.getWidth();
        int outsideStrokeHeight = outsideStrokeImage2.getHeight();
        GS60_Android_Main.applet.drawNinePatch(outsideStrokeImage2, frameX, frameY, frameWidth, frameHeight, outsideStrokeWidth, outsideStrokeHeight, outsideStrokeWidth / 3, outsideStrokeHeight / 3, 0, 1, 16102497, patchScale);
        int insideFillWidth = insideFillImage2.getWidth();
        int insideFillHeight = insideFillImage2.getHeight();
        int innerPanelWidth = this.panelWidth;
        int edgeSize = baseSize * 52 / 1000;
        int innerWidth = innerPanelWidth - edgeSize;
        int innerHeight = panelHeight - edgeSize;
        int panelLeft = this.originX;
        int margin = baseSize * 26 / 1000;
        int innerX = panelLeft + margin;
        int innerY = margin + this.originY;
        GS60_Android_Main.applet.drawNinePatch(insideFillImage2, innerX, innerY, innerWidth, innerHeight, insideFillWidth, insideFillHeight, insideFillWidth / 3, insideFillHeight / 3, 0, 1, 15776883, patchScale);
        // The border inset is a tenth of the inside fill height, scaled by patchScale and brought
        // back to whole pixels. A 90-pixel image at scale 2.0 gives 9 → 18 pixels.
        long insetFixed = insideFillImage2.getHeight() * 9 / 90 << 14;
        long patchScaleLong = patchScale;
        int inset = (int) (insetFixed * patchScaleLong >> 14) >> 14;
        Renderer clipRenderer = GS60_Android_Main.applet.renderer;
        int doubleInset = inset * 2;
        // The clip keeps the wallpaper tiles inside the inner border. Tiles in the last row and
        // column overrun the panel and are cut here. popClip must follow the loop.
        clipRenderer.pushClip(innerX + inset, innerY + inset, innerWidth - doubleInset, innerHeight - doubleInset, 0);
        // Alpha stays set on the renderer until it is reset, so it goes back to 255 right after
        // the tiles.
        GS60_Android_Main.applet.renderer.alpha = 32;
        int wallpaperWidth = wallpaperImage.getWidth();
        int wallpaperHeight = wallpaperImage.getHeight();
        int tileSize = baseSize / 12;
        // Tile the wallpaper pattern over the inner panel.
        for (int tileY = innerY; tileY < innerY + innerHeight; tileY += tileSize) {
            int tileX = innerX;
            while (tileX < innerX + innerWidth) {
                Renderer tileRenderer = GS60_Android_Main.applet.renderer;
                Picture tileImage = wallpaperImage;
                int tileLeft = tileX << 14;
                int tileTop = tileY << 14;
                tileX += tileSize;
                int tileRight = tileX << 14;
                int tileBottom = tileY + tileSize << 14;
                tileRenderer.drawImageQuad(tileImage, tileLeft, tileTop, tileRight, tileTop, tileLeft, tileBottom, tileRight, tileBottom, 0, 0, wallpaperWidth << 14, wallpaperHeight << 14, 16777215);
            }
        }
        Renderer wallpaperRenderer = GS60_Android_Main.applet.renderer;
        wallpaperRenderer.alpha = 255;
        wallpaperRenderer.popClip();
        int insideStrokeWidth = insideStrokeImage2.getWidth();
        int insideStrokeHeight = insideStrokeImage2.getHeight();
        GS60_Android_Main.applet.drawNinePatch(insideStrokeImage2, innerX, innerY, innerWidth, innerHeight, insideStrokeWidth, insideStrokeHeight, insideStrokeWidth / 3, insideStrokeHeight / 3, 0, 1, 16377289, patchScale);
        int headerFillWidth = insideFillImage2.getWidth();
        int headerFillHeight = insideFillImage2.getHeight();
        int headerPanelWidth = this.panelWidth;
        int doubleHeaderMargin = baseSize * 104 / 1000;
        int headerWidth = headerPanelWidth - doubleHeaderMargin;
        int headerHeight;
        if (landscape) {
            headerHeight = baseSize * 407 / 1000;
        } else {
            headerHeight = baseSize * 361 / 1000;
        }
        int headerX = this.originX + edgeSize;
        int headerY = this.originY + edgeSize;
        GameApplet headerApplet = GS60_Android_Main.applet;
        // The header backing is drawn at alpha 140. Alpha is set back to 255 before the header
        // stroke, so the stroke draws opaque.
        headerApplet.renderer.alpha = 140;
        headerApplet.drawNinePatch(insideFillImage2, headerX, headerY, headerWidth, headerHeight, headerFillWidth, headerFillHeight, headerFillWidth / 3, headerFillHeight / 3, 0, 1, 16777215, patchScale);
        GS60_Android_Main.applet.renderer.addTouchArea(headerX, headerY, headerWidth, headerHeight, 17136, 792);
        GS60_Android_Main.applet.renderer.alpha = 255;
        int headerStrokeWidth = insideStrokeImage2.getWidth();
        int headerStrokeHeight = insideStrokeImage2.getHeight();
        GS60_Android_Main.applet.drawNinePatch(insideStrokeImage2, headerX, headerY, headerWidth, headerHeight, headerStrokeWidth, headerStrokeHeight, headerStrokeWidth / 3, headerStrokeHeight / 3, 0, 1, 16777215, patchScale);
        int avatarX = androidx.concurrent.futures.a_2.a(landscape ? 103 : 99, baseSize, 1000, this.originX);
        int avatarY = androidx.concurrent.futures.a_2.a(!landscape ? 99 : 103, baseSize, 1000, this.originY);
        int avatarSize = (landscape ? 309 : 265) * baseSize / 1000;
        GameApplet avatarApplet = GS60_Android_Main.applet;
        int avatarScreenWidth = avatarApplet.screenWidth;
        int avatarScreenHeight = avatarApplet.screenHeight;
        int avatarScale;
        if (avatarScreenWidth > avatarScreenHeight) {
            // The avatar scale comes from the short screen side, 80 / 768 of it per action-button
            // width. A short side of 1080 with a button 120 wide gives 720, and (720 << 14) / 768
            // = 15360, about 0.94.
            avatarScale = (avatarScreenHeight * 80 / avatarApplet.actionButtonImage.getWidth() << 14) / 768;
        } else {
            avatarScale = (avatarScreenWidth * 80 / avatarApplet.actionButtonImage.getWidth() << 14) / 768;
        }
        // The avatar inset is a sixteenth of the frame image width at avatarScale. The picture is
        // shrunk by that on each side.
        int avatarInset = (int) ((long) (GS60_Android_Main.applet.avatarFrameImage.getWidth() * 2 / 32 << 14) * avatarScale >> 14) >> 14;
        SocialAccount social = GS60_Android_Main.applet.socialAccount;
        int pictureWidth;
        int pictureHeight = pictureWidth = avatarSize - avatarInset * 2;
        // The picture is drawn first, so the frame drawn after it at full avatarSize covers the
        // picture's edges.
        social.drawAvatar(avatarX + avatarInset, avatarY + avatarInset, false, pictureWidth, pictureHeight, 0, 0);
        GameApplet frameApplet = GS60_Android_Main.applet;
        Picture avatarFrame = frameApplet.avatarFrameImage;
        frameApplet.drawNinePatch(avatarFrame, avatarX, avatarY, avatarSize, avatarSize, avatarFrame.getWidth(), GS60_Android_Main.applet.avatarFrameImage.getHeight(),
                GS60_Android_Main.applet.avatarFrameImage.getWidth() / 3, GS60_Android_Main.applet.avatarFrameImage.getHeight() / 3, 0, 1, 4471879, avatarScale);
        int leftX = this.originX;
        int centerX = androidx.concurrent.futures.a_2.a(landscape ? 178 : 146, baseSize, 1000, this.panelWidth / 2 + leftX);
        // The name is shown only when logged in with a non-null title. Otherwise titleOffset and
        // coinsOffset move the bar and the coins up to fill the gap.
        if (SocialAccount.isLoggedIn() && title != null) {
            int nameWidth = (landscape ? 500 : 538) * baseSize / 1000;
            int nameHeight = (landscape ? 70 : 75) * baseSize / 1000;
            int nameX = centerX - nameWidth / 2;
            int nameY = androidx.concurrent.futures.a_2.a(landscape ? 97 : 93, baseSize, 1000, this.originY);
            GS60_Android_Main.applet.textStyle.setColors(0, 4471353);
            GS60_Android_Main.applet.drawText(nameX, nameY, nameWidth, nameHeight, title, 1);
        }
        // With no name shown, the bar moves up 55/1000 (landscape) or 60/1000 of baseSize. At
        // baseSize 972 in the tall layout that is 58 pixels.
        int titleOffset = SocialAccount.isLoggedIn() && title != null ? 0 : (landscape ? 55 : 60) * baseSize / 1000;
        int barWidth = (landscape ? 689 : 496) * baseSize / 1000;
        int barHeight = (landscape ? 61 : 54) * baseSize / 1000;
        int barX = centerX - barWidth / 2;
        int barTop = this.originY;
        int barY = (landscape ? 232 : 226) * baseSize / 1000 + barTop - titleOffset;
        // The bar inset is 12/56 of the progress bar image height at patchScale. A 56-pixel image
        // at 2.0 gives 24 pixels on each side.
        int barInset = (int) ((GS60_Android_Main.applet.progressBarImage.getHeight() * 12 / 56 << 14) * patchScaleLong >> 14) >> 14;
        int levelTextBottom = barY + barInset;
        int doubleBarInset = barInset * 2;
        int barFrameWidth = barWidth + doubleBarInset;
        int barFrameX = barX - barInset;
        int barImageHeight = GS60_Android_Main.applet.progressBarImage.getHeight();
        int barScale = (barHeight + doubleBarInset << 14) / barImageHeight;
        // The bar is drawn in image units under a scale transform centred on the bar. Its drawn
        // width is therefore the frame width divided by barScale. A 400-pixel frame at barScale
        // 2.0 gives 200, and barDrawX moves right by 100 to keep the same centre.
        int barDrawWidth = (int) (((long) (barFrameWidth << 14) << 14) / barScale) >> 14;
        int barDrawY = android.support.v4.media.q_2.d(barHeight, barImageHeight, 2, barY);
        // This transform covers the frame, the fill and the percent text's bounds. It is popped
        // right after the fill.
        GS60_Android_Main.applet.renderer.pushTransform(barScale, barScale, barFrameWidth / 2 + barFrameX << 14, barHeight / 2 + barY << 14, 0);
        int barDrawX = barFrameX - (barDrawWidth - barFrameWidth) / 2;
        GameApplet barApplet = GS60_Android_Main.applet;
        Picture barImage = barApplet.progressBarImage;
        barApplet.drawBarFrame(barImage, barDrawX, barDrawY, barDrawWidth, barImageHeight, barImage.getWidth(), barImageHeight, GS60_Android_Main.applet.progressBarImage.getWidth() / 3,
                GS60_Android_Main.applet.progressBarImage.getHeight() / 3, 17, 16777215);
        int barPadding = (int) ((GS60_Android_Main.applet.progressBarImage.getWidth() * 10 / 96 << 14) * patchScaleLong >> 14) >> 14;
        // Progress within the current level, measured from the previous level's threshold.
        int levelProgress = (int) GS60_Android_Main.applet.playerStats.getStat(6);
        GameApplet levelApplet = GS60_Android_Main.applet;
        int level = levelApplet.playerLevel;
        if (level != 0) {
            levelProgress -= levelApplet.levelThresholds[level - 1];
        }
        // thresholds[level] is read even at the last level, so levelThresholds needs an entry for
        // every level up to levelCount - 1.
        int[] thresholds = levelApplet.levelThresholds;
        int levelRange;
        if (level == 0) {
            levelRange = thresholds[level];
        } else {
            levelRange = thresholds[level] - thresholds[level - 1];
        }
        int fillWidth;
        // At the last level the bar is always full, whatever the stat holds.
        if (level < levelApplet.levelCount - 1) {
            fillWidth = barDrawWidth * levelProgress / levelRange;
        } else {
            fillWidth = barDrawWidth;
        }
        // Only an overfull bar is clamped to the drawn width.
        if (fillWidth >= barDrawWidth) {
            fillWidth = barDrawWidth;
        }
        // A fill narrower than the bar image is rounded down to an even width, so 37 becomes 36.
        // Wider fills are left as they are.
        int clipWidth = fillWidth < levelApplet.progressBarImage.getWidth() ? fillWidth / 2 * 2 : fillWidth;
        int halfClipWidth = clipWidth / 2;
        GS60_Android_Main.applet.drawProgressFill(barDrawX, barDrawY, clipWidth, barImageHeight, 0, 0, 0);
        // This pops the bar's scale transform. The fade transform stays in place.
        GS60_Android_Main.applet.renderer.popTransform();
        GS60_Android_Main.applet.textStyle.setColors(13954795, 16777215);
        textBuffer.setLength(0);
        int textHeight = baseSize * 51 / 1000;
        GameApplet percentApplet = GS60_Android_Main.applet;
        int percent;
        // The last level always shows 100%. Other levels use the same progress and range as the
        // fill, and the displayed value is capped at 100.
        if (percentApplet.playerLevel == percentApplet.levelCount - 1) {
            percent = 100;
        } else {
            percent = levelProgress * 100 / levelRange;
        }
        textBuffer.append(percent > 100 ? 100 : percent);
        textBuffer.append("%");
        GameApplet percentTextApplet = GS60_Android_Main.applet;
        String percentText = textBuffer.toString();
        percentTextApplet.drawText(barDrawX, android.support.v4.media.q_2.d(barImageHeight, textHeight, 2, barDrawY), barDrawWidth, textHeight, percentText, 1);
        int levelTextWidth = (landscape ? 363 : 391) * baseSize / 1000;
        int levelTextHeight = (landscape ? 54 : 58) * baseSize / 1000;
        int levelTextX = centerX - levelTextWidth / 2;
        // The level label sits above the bar. Its bottom edge is at 116% of the label height above
        // the bar's top inset.
        int levelTextY = levelTextBottom - levelTextHeight * 116 / 100;
        textBuffer.setLength(0);
        textBuffer.append("Level ");
        // playerLevel is zero-based, so level 0 shows "Level 1".
        GameApplet.appendNumber(textBuffer, GS60_Android_Main.applet.playerLevel + 1);
        GS60_Android_Main.applet.textStyle.setColors(0, 4471879);
        GS60_Android_Main.applet.drawText(levelTextX, levelTextY, levelTextWidth, levelTextHeight, textBuffer.toString(), 1);
        int coinsOffset;
        if (SocialAccount.isLoggedIn() && title != null) {
            coinsOffset = 0;
        } else {
            coinsOffset = (landscape ? 40 : 45) * baseSize / 1000;
        }
        Picture bankroll = bankrollBar;
        if (bankroll == null || !bankroll.isLoaded()) {
            if (bankrollBar == null) {
                bankrollBar = new Picture();
            }
            bankrollBar.load("/m__playercard_bankroll_bar.png");
        }
        int bankrollImageWidth = bankrollBar.getWidth();
        int bankrollImageHeight = bankrollBar.getHeight();
        int bankrollWidth = (landscape ? 464 : 315) * baseSize / 1000;
        int bankrollHeight = (landscape ? 113 : 91) * baseSize / 1000;
        int bankrollX = gi.w(bankrollImageHeight, 8, 455, barFrameX + barPadding);
        // Tall-layout offsets here are fractions of 887, not 1000. At baseSize 972, 972 * 257 /
        // 887 = 281 pixels below the panel top.
        int bankrollY = this.originY + (landscape ? baseSize * 299 / 1000 : baseSize * 257 / 887) - coinsOffset;
        // This is the bankroll bar's height over its image height. A height of 110 on a 55-pixel
        // image gives 32768, or 2.0. The team panel and the close button inset reuse this scale.
        int bankrollScale = (bankrollHeight << 14) / bankrollImageHeight;
        GS60_Android_Main.applet.drawNinePatch(bankrollBar, bankrollX, bankrollY, bankrollWidth, bankrollHeight, bankrollImageWidth, bankrollImageHeight, bankrollImageWidth / 3, bankrollImageHeight / 3, 0, 1, 16777215, bankrollScale);
        int coins = (int) GS60_Android_Main.applet.playerStats.getStat(0);
        int coinsTextHeight = (landscape ? 289 : 311) * baseSize / 1000;
        int coinsX = bankrollWidth * 33 / 455 + bankrollX;
        int coinsWidth = bankrollWidth * 295 / 455;
        int coinsY = this.originY + (landscape ? baseSize * 333 / 1000 : baseSize * 276 / 887) - coinsOffset;
        textBuffer.setLength(0);
        GameApplet.appendNumber(textBuffer, coins);
        GS60_Android_Main.applet.textStyle.setColors(0, 16777215);
        GS60_Android_Main.applet.drawText(coinsX, coinsY, coinsWidth, textHeight, textBuffer.toString(), 1);
        Picture actionButton = GS60_Android_Main.applet.actionButtonImage;
        if (actionButton == null || !actionButton.isLoaded()) {
            GameApplet imageApplet = GS60_Android_Main.applet;
            if (imageApplet.actionButtonImage == null) {
                imageApplet.actionButtonImage = new Picture();
            }
            GS60_Android_Main.applet.actionButtonImage.load("/m2_action_btn.png");
        }
        int actionButtonWidth = GS60_Android_Main.applet.actionButtonImage.getWidth();
        int coinsCenterY = textHeight / 2 + coinsY;
        int buyWidth = (landscape ? 247 : 200) * baseSize / 1000;
        int buyHeight = (landscape ? 130 : 104) * baseSize / 1000;
        int buyX = androidx.concurrent.futures.a_2.a(actionButtonWidth, 9, 120, android.support.v4.media.q_2.D(barFrameX, barFrameWidth, barPadding, buyWidth));
        int buyY = coinsCenterY - buyHeight / 2;
        GS60_Android_Main.applet.textStyle.setColors(0, 5251842);
        GS60_Android_Main.applet.drawActionButton("Buy Coins", 17135, 50, buyX, buyY, buyWidth, buyHeight, buyWidth * 8 / 10, buyHeight * 45 / 100, 0);
        int loginWidth;
        if (landscape) {
            loginWidth = baseSize * 452 / 1000;
        } else {
            loginWidth = baseSize * 387 / 887;
        }
        int loginHeight;
        if (landscape) {
            loginHeight = baseSize * 124 / 1000;
        } else {
            GameApplet ratioApplet = GS60_Android_Main.applet;
            int ratioHeight = ratioApplet.screenHeight;
            int ratioWidth = ratioApplet.screenWidth;
            // The login button height depends on the same aspect test: 113 or 123 / 887 of
            // baseSize.
            loginHeight = ((ratioHeight > ratioWidth ? (ratioHeight << 14) / ratioWidth : (ratioWidth << 14) / ratioHeight) <= 22937 ? 113 : 123) * baseSize / 887;
        }
        int loginShift;
        // In the wide layout when logged out, the login button moves down by loginShift. The stats
        // and support row moves up by the same amount.
        if (landscape) {
            if (!SocialAccount.isLoggedIn()) {
                GameApplet ratioApplet = GS60_Android_Main.applet;
                int ratioHeight = ratioApplet.screenHeight;
                int ratioWidth = ratioApplet.screenWidth;
                loginShift = ((ratioHeight > ratioWidth ? (ratioHeight << 14) / ratioWidth : (ratioWidth << 14) / ratioHeight) <= 22937 ? 44 : 50) * baseSize / 887;
            } else {
                loginShift = 0;
            }
        } else {
            loginShift = 0;
        }
        int loginTop = this.originY;
        int loginOffsetY;
        if (landscape) {
            loginOffsetY = baseSize * 479 / 1000;
        } else {
            GameApplet ratioApplet = GS60_Android_Main.applet;
            int ratioHeight = ratioApplet.screenHeight;
            int ratioWidth = ratioApplet.screenWidth;
            loginOffsetY = ((ratioHeight > ratioWidth ? (ratioHeight << 14) / ratioWidth : (ratioWidth << 14) / ratioHeight) <= 22937 ? 361 : 356) * baseSize / 887;
        }
        int loginY = loginTop + loginOffsetY + loginShift + (hasTeam ? 0 : baseSize * 15 / 1000);
        int loginLeft;
        int loginOffsetX;
        // Logged in, the tall layout places login at the left margin, leaving room for the invite
        // button. Logged out, login is centred in the panel.
        if (SocialAccount.isLoggedIn()) {
            loginLeft = this.originX;
            loginOffsetX = landscape ? baseSize * 881 / 1000 : baseSize * 56 / 887;
        } else {
            loginLeft = this.originX;
            loginOffsetX = landscape ? baseSize * 881 / 1000 : (this.panelWidth - loginWidth) / 2;
        }
        int loginX = loginOffsetX + loginLeft;
        GS60_Android_Main.applet.addTouchButton(loginX, loginY, loginWidth, loginHeight, loginX, loginY, loginWidth, loginHeight, 17130, 50, 0);
        Picture loginIcon = this.manageLoginsIcon;
        if (loginIcon == null || !loginIcon.isLoaded()) {
            if (this.manageLoginsIcon == null) {
                this.manageLoginsIcon = new Picture();
            }
            this.manageLoginsIcon.load("/m2_home_generic_unlock_button.png");
        }
        GS60_Android_Main.applet.drawButtonFrame(null, 0, loginX, loginY, loginWidth, loginHeight, loginWidth, loginHeight);
        int loginTextureSize = this.manageLoginsIcon.getWidth();
        // The icon margin is a sixth of the button image width, scaled by uiScale and returned to
        // whole pixels.
        long iconMarginFixed = GS60_Android_Main.applet.buttonImage.getWidth() * 20 / 120 << 14;
        GameApplet loginApplet = GS60_Android_Main.applet;
        int iconMargin = (int) (iconMarginFixed * loginApplet.uiScale >> 14) >> 14;
        int doubleIconMargin = iconMargin * 2;
        int iconSize = gi.b(loginHeight, doubleIconMargin, 6, 10);
        int iconInset = (loginHeight - iconSize) / 2;
        Renderer loginRenderer = loginApplet.renderer;
        Picture loginIconImage = this.manageLoginsIcon;
        int iconX = loginX + iconInset;
        int iconLeft = iconX << 14;
        int iconY = loginY + iconInset;
        int iconTop = iconY << 14;
        int iconSizeFixed = iconSize << 14;
        int iconRight = iconLeft + iconSizeFixed;
        int iconBottom = iconTop + iconSizeFixed;
        int loginTextureFixed = loginTextureSize << 14;
        loginRenderer.drawImageQuad(loginIconImage, iconLeft, iconTop, iconRight, iconTop, iconLeft, iconBottom, iconRight, iconBottom, 0, 0, loginTextureFixed, loginTextureFixed, 16777215);
        GS60_Android_Main.applet.textStyle.setColors(0, 16777215);
        int loginTextX = iconMargin / 2 + (iconX + iconSize);
        int loginTextWidth = loginWidth - iconSize - iconInset - doubleIconMargin - GS60_Android_Main.applet.buttonImage.getWidth() / 10;
        GS60_Android_Main.applet.drawText(loginTextX, iconY, loginTextWidth, iconSize, "Manage Logins", 1);
        GS60_Android_Main.applet.renderer.popTransform();
        // The invite button exists only when logged in. The wide layout stacks it under login. The
        // tall layout mirrors login to the right edge with the same 56/887 margin.
        if (SocialAccount.isLoggedIn()) {
            if (landscape) {
                loginY += loginHeight;
            } else {
                loginX = this.originX + this.panelWidth - baseSize * 56 / 887 - loginWidth;
            }
            GS60_Android_Main.applet.addTouchButton(loginX, loginY, loginWidth, loginHeight, loginX, loginY, loginWidth, loginHeight, 17131, 50, 0);
            Picture inviteIcon = this.facebookButton2;
            if (inviteIcon == null || !inviteIcon.isLoaded()) {
                if (this.facebookButton2 == null) {
                    this.facebookButton2 = new Picture();
                }
                this.facebookButton2.load("/m2_home_facebook_button2.png");
            }
            GS60_Android_Main.applet.drawButtonFrame(null, 0, loginX, loginY, loginWidth, loginHeight, loginWidth, loginHeight);
            int inviteTextureWidth = this.facebookButton2.getWidth();
            long inviteMarginFixed = GS60_Android_Main.applet.buttonImage.getWidth() * 20 / 120 << 14;
            GameApplet inviteApplet = GS60_Android_Main.applet;
            int inviteMargin = (int) (inviteMarginFixed * inviteApplet.uiScale >> 14) >> 14;
            int doubleInviteMargin = inviteMargin * 2;
            int inviteIconSize = gi.b(loginHeight, doubleInviteMargin, 6, 10);
            int inviteInset = (loginHeight - inviteIconSize) / 2;
            Renderer inviteRenderer = inviteApplet.renderer;
            Picture inviteIconImage = this.facebookButton2;
            int inviteIconX = loginX + inviteInset;
            int inviteLeft = inviteIconX << 14;
            int inviteIconY = loginY + inviteInset;
            int inviteTop = inviteIconY << 14;
            int inviteSizeFixed = inviteIconSize << 14;
            int inviteRight = inviteLeft + inviteSizeFixed;
            int inviteBottom = inviteTop + inviteSizeFixed;
            int inviteTextureFixed = inviteTextureWidth << 14;
            inviteRenderer.drawImageQuad(inviteIconImage, inviteLeft, inviteTop, inviteRight, inviteTop, inviteLeft, inviteBottom, inviteRight, inviteBottom, 0, 0, inviteTextureFixed, inviteTextureFixed, 16777215);
            GS60_Android_Main.applet.textStyle.setColors(0, 16777215);
            int inviteTextWidth = loginWidth - inviteIconSize - inviteInset - doubleInviteMargin - GS60_Android_Main.applet.buttonImage.getWidth() / 10;
            GS60_Android_Main.applet.drawText(inviteIconX + inviteIconSize + inviteMargin, inviteIconY, inviteTextWidth, inviteIconSize, "Invite Friends", 1);
            GS60_Android_Main.applet.renderer.popTransform();
        }
        int smallButtonWidth = (landscape ? baseSize * 182 : baseSize * 229) / 1000;
        int smallButtonHeight = (landscape ? baseSize * 218 : baseSize * 275) / 1000;
        int statsX = this.originX + (landscape ? baseSize * 921 / 1000 : baseSize * 178 / 887);
        int statsTop = this.originY;
        // Without a team the row moves up by 521/1000 of baseSize. That is the same fraction
        // passed for the no-team panel height.
        int smallButtonY = (landscape ? baseSize * 747 : baseSize * 1056) / 1000 + statsTop - loginShift - (hasTeam ? 0 : baseSize * 521 / 1000);
        Picture stats = this.statsButton;
        if (stats == null || !stats.isLoaded()) {
            if (this.statsButton == null) {
                this.statsButton = new Picture();
            }
            this.statsButton.load("/m2_postgame_stats_button.png");
        }
        int statsImageWidth = this.statsButton.getWidth();
        int statsImageHeight = this.statsButton.getHeight();
        GS60_Android_Main.applet.addTouchButton(statsX, smallButtonY, smallButtonWidth, smallButtonHeight, statsX, smallButtonY, smallButtonWidth, smallButtonHeight, 17133, 50, 0);
        Renderer statsRenderer = GS60_Android_Main.applet.renderer;
        Picture statsImage = this.statsButton;
        int statsLeft = statsX << 14;
        // Stats and support share this top and bottom, so they always sit on one row.
        int buttonTop = smallButtonY << 14;
        int statsRight = statsX + smallButtonWidth << 14;
        int buttonBottom = smallButtonY + smallButtonHeight << 14;
        statsRenderer.drawImageQuad(statsImage, statsLeft, buttonTop, statsRight, buttonTop, statsLeft, buttonBottom, statsRight, buttonBottom, 0, 0, statsImageWidth << 14, statsImageHeight << 14, 16777215);
        GS60_Android_Main.applet.renderer.popTransform();
        int supportX = this.originX + (landscape ? baseSize * 1109 / 1000 : baseSize * 509 / 887);
        Picture support = this.supportButton;
        if (support == null || !support.isLoaded()) {
            if (this.supportButton == null) {
                this.supportButton = new Picture();
            }
            this.supportButton.load("/m2_home_support_button.png");
        }
        int supportImageWidth = this.supportButton.getWidth();
        int supportImageHeight = this.supportButton.getHeight();
        GS60_Android_Main.applet.addTouchButton(supportX, smallButtonY, smallButtonWidth, smallButtonHeight, supportX, smallButtonY, smallButtonWidth, smallButtonHeight, 17134, 50, 0);
        Renderer supportRenderer = GS60_Android_Main.applet.renderer;
        Picture supportImage = this.supportButton;
        int supportLeft = supportX << 14;
        int supportRight = supportX + smallButtonWidth << 14;
        supportRenderer.drawImageQuad(supportImage, supportLeft, buttonTop, supportRight, buttonTop, supportLeft, buttonBottom, supportRight, buttonBottom, 0, 0, supportImageWidth << 14, supportImageHeight << 14, 16777215);
        GS60_Android_Main.applet.renderer.popTransform();
        if (hasTeam) {
            int teamFillWidth = insideFillImage2.getWidth();
            int teamFillHeight = insideFillImage2.getHeight();
            int teamTop;
            int teamOffsetY;
            int teamWidth;
            int teamHeight;
            if (landscape) {
                teamHeight = baseSize * 504 / 1000;
                teamWidth = baseSize * 813 / 1000;
                teamTop = this.originY;
                teamOffsetY = baseSize * 441 / 1000;
            } else {
                int currentPanelWidth = this.panelWidth;
                int currentScreenWidth = GS60_Android_Main.applet.screenWidth;
                teamWidth = currentPanelWidth - doubleHeaderMargin;
                teamHeight = baseSize * 548 / 1000;
                teamTop = this.originY;
                teamOffsetY = baseSize * 527 / 1000;
            }
            int teamY = teamOffsetY + teamTop;
            int teamX = this.originX + edgeSize;
            GameApplet teamApplet = GS60_Android_Main.applet;
            teamApplet.renderer.alpha = 140;
            // The team backing uses bankrollScale, not patchScale, for its nine-patch.
            teamApplet.drawNinePatch(insideFillImage2, teamX, teamY, teamWidth, teamHeight, teamFillWidth, teamFillHeight, teamFillWidth / 3, teamFillHeight / 3, 0, 1, 16777215, bankrollScale);
            GS60_Android_Main.applet.renderer.alpha = 255;
            int teamStrokeWidth = insideStrokeImage2.getWidth();
            int teamStrokeHeight = insideStrokeImage2.getHeight();
            GS60_Android_Main.applet.drawNinePatch(insideStrokeImage2, teamX, teamY, teamWidth, teamHeight, teamStrokeWidth, teamStrokeHeight, teamStrokeWidth / 3, teamStrokeHeight / 3, 0, 1, 16777215, bankrollScale);
            GS60_Android_Main.applet.renderer.addTouchArea(teamX, teamY, teamWidth, teamHeight, 17132, 792);
            int ribbonWidth = (landscape ? baseSize * 103 : baseSize * 115) / 1000;
            int ribbonHeight = (landscape ? baseSize * 150 : baseSize * 167) / 1000;
            int ribbonPanelX = this.originX;
            int ribbonX = (landscape ? baseSize * 85 : baseSize * 87) / 1000 + ribbonPanelX;
            int ribbonPanelY = this.originY;
            int ribbonY = (landscape ? baseSize * 469 : baseSize * 560) / 1000 + ribbonPanelY;
            // Places 1 to 3 have their own ribbons. Every other place, including 0 and below,
            // loads the generic ribbon.
            int place = this.teamPlace;
            Picture ribbon;
            if (place == 1) {
                Picture ribbonOne = this.ribbon1;
                if (ribbonOne == null || !ribbonOne.isLoaded()) {
                    if (this.ribbon1 == null) {
                        this.ribbon1 = new Picture();
                    }
                    this.ribbon1.load("/m2_leaderboard_team_place_ribbon_1.png");
                }
                ribbon = this.ribbon1;
            } else if (place == 2) {
                Picture cached = ribbon2;
                if (cached == null || !cached.isLoaded()) {
                    if (ribbon2 == null) {
                        ribbon2 = new Picture();
                    }
                    ribbon2.load("/m2_leaderboard_team_place_ribbon_2.png");
                }
                ribbon = ribbon2;
            } else if (place == 3) {
                Picture cached = ribbon3;
                if (cached == null || !cached.isLoaded()) {
                    if (ribbon3 == null) {
                        ribbon3 = new Picture();
                    }
                    ribbon3.load("/m2_leaderboard_team_place_ribbon_3.png");
                }
                ribbon = ribbon3;
            } else {
                Picture cached = ribbonN;
                if (cached == null || !cached.isLoaded()) {
                    if (ribbonN == null) {
                        ribbonN = new Picture();
                    }
                    ribbonN.load("/m2_leaderboard_team_place_ribbon_n.png");
                }
                ribbon = ribbonN;
            }
            // A place of 0 or less draws no ribbon or number, even though the generic ribbon was
            // loaded.
            if (place > 0) {
                Renderer ribbonRenderer = GS60_Android_Main.applet.renderer;
                int ribbonLeft = ribbonX << 14;
                int ribbonTop = ribbonY << 14;
                int ribbonRight = ribbonX + ribbonWidth << 14;
                int ribbonBottom = ribbonHeight + ribbonY << 14;
                ribbonRenderer.drawImageQuad(ribbon, ribbonLeft, ribbonTop, ribbonRight, ribbonTop, ribbonLeft, ribbonBottom, ribbonRight, ribbonBottom, 0, 0, ribbon.getWidth() << 14, ribbon.getHeight() << 14, 16777215);
                // Places from 4 on use the generic ribbon with the number written on it.
                if (place >= 4) {
                    GS60_Android_Main.applet.textStyle.setColors(0, 0);
                    placeBuffer.setLength(0);
                    StringBuffer placeText = placeBuffer.append(place);
                    GameApplet placeApplet = GS60_Android_Main.applet;
                    String placeString = placeText.toString();
                    placeApplet.drawText(androidx.concurrent.futures.a_2.a(ribbonWidth, 36, 100, ribbonX),
                            androidx.concurrent.futures.a_2.a(ribbonWidth, 49, 100, ribbonY), ribbonWidth * 32 / 100, ribbonWidth * 52 / 100,
                            placeString, 1);
                }
            }
            StringBuffer teamBuffer = new StringBuffer(1024);
            int flagWidth = (landscape ? baseSize * 170 : baseSize * 193) / 1000;
            int flagHeight = (landscape ? baseSize * 115 : baseSize * 131) / 1000;
            int flagPanelX = this.originX;
            int flagX = (landscape ? baseSize * 205 : baseSize * 214) / 1000 + flagPanelX;
            int flagPanelY = this.originY;
            int flagY = (landscape ? baseSize * 492 : baseSize * 582) / 1000 + flagPanelY;
            GameApplet flagApplet = GS60_Android_Main.applet;
            // The flag array is indexed by what indexOfTeam returns for teamId.
            int teamIndex = flagApplet.resources.indexOfTeam(flagApplet.teamId);
            Picture flagStrokeCached = this.flagStroke;
            if (flagStrokeCached == null || !flagStrokeCached.isLoaded()) {
                if (this.flagStroke == null) {
                    this.flagStroke = new Picture();
                }
                this.flagStroke.load("/menu__flag_stroke_color.png");
            }
            GameApplet.drawFlag(GS60_Android_Main.applet.resources.teamFlags[teamIndex], this.flagStroke, flagX << 14, flagY << 14, flagWidth << 14, flagHeight << 14, 0, 0,
                    0, -1);
            int teamNameWidth = (landscape ? baseSize * 441 : baseSize * 494) / 1000;
            int teamNameHeight = (landscape ? baseSize * 70 : baseSize * 75) / 1000;
            int teamNamePanelX = this.originX;
            int teamNameX = (landscape ? baseSize * 387 : baseSize * 419) / 1000 + teamNamePanelX;
            int teamNamePanelY = this.originY;
            int teamNameY = (landscape ? baseSize * 479 : baseSize * 569) / 1000 + teamNamePanelY;
            // The name list is indexed by teamId itself, not by the flag index.
            teamBuffer.append(GS60_Android_Main.applet.resources.strings.getList("TeamNames").getItem(GS60_Android_Main.applet.teamId).getText());
            GS60_Android_Main.applet.textStyle.setColors(0, 4471353);
            GS60_Android_Main.applet.drawText(teamNameX, teamNameY, teamNameWidth, teamNameHeight, teamBuffer.toString(), 1);
            int pillWidth = (landscape ? baseSize * 340 : baseSize * 387) / 1000;
            // From here edgeSize is the score pill height. In the tall layout it becomes 58/1000
            // of baseSize. teamX and the header already used the earlier value.
            if (!landscape) {
                edgeSize = baseSize * 58 / 1000;
            }
            int pillPanelX = this.originX;
            int pillX = (landscape ? baseSize * 437 : baseSize * 474) / 1000 + pillPanelX;
            int pillPanelY = this.originY;
            int pillY = (landscape ? baseSize * 555 : baseSize * 655) / 1000 + pillPanelY;
            Picture pillFill = rankPillFillImage;
            if (pillFill == null || !pillFill.isLoaded()) {
                if (rankPillFillImage == null) {
                    rankPillFillImage = new Picture();
                }
                rankPillFillImage.load("/m2_leaderboard_rank_score_pill_fill_color.png");
            }
            Picture pillStroke = rankPillStrokeImage;
            if (pillStroke == null || !pillStroke.isLoaded()) {
                if (rankPillStrokeImage == null) {
                    rankPillStrokeImage = new Picture();
                }
                rankPillStrokeImage.load("/m2_leaderboard_rank_score_pill_stroke_color.png");
            }
            int pillStrokeWidth = rankPillStrokeImage.getWidth();
            int pillStrokeHeight = rankPillStrokeImage.getHeight();
            GameApplet pillStrokeApplet = GS60_Android_Main.applet;
            pillStrokeApplet.drawPill(rankPillStrokeImage, pillX, pillY, pillWidth, edgeSize, pillStrokeWidth, pillStrokeHeight, pillStrokeWidth / 3, pillStrokeHeight / 2, 9, pillStrokeApplet.resources.getColor(16));
            int pillFillWidth = rankPillFillImage.getWidth();
            int pillFillHeight = rankPillFillImage.getHeight();
            GameApplet pillFillApplet = GS60_Android_Main.applet;
            pillFillApplet.drawPill(rankPillFillImage, pillX, pillY, pillWidth, edgeSize, pillFillWidth, pillFillHeight, pillFillWidth / 3, pillFillHeight / 2, 9, pillFillApplet.resources.getColor(0));
            teamBuffer.setLength(0);
            long score = this.teamScore;
            GameResources.appendScore(teamBuffer, score);
            GS60_Android_Main.applet.textStyle.setColors(0, 4471353);
            GameApplet scoreApplet = GS60_Android_Main.applet;
            String scoreText = teamBuffer.toString();
            // The score text is inset a quarter of the pill height from the left and is half a
            // height narrower. Its height is 90% of the pill and its top sits 110/1000 of a height
            // down.
            scoreApplet.drawText(edgeSize / 4 + pillX, androidx.concurrent.futures.a_2.a(edgeSize, 110, 1000, pillY), pillWidth - edgeSize / 2,
                    edgeSize * 90 / 100, scoreText, 1);
            int contributionLabelWidth = (landscape ? baseSize * 738 : baseSize * 685) / 1000;
            int contributionLabelHeight = (landscape ? baseSize * 67 : baseSize * 62) / 1000;
            int contributionLabelX = android.support.v4.media.q_2.d(teamWidth, contributionLabelWidth, 2, teamX);
            int contributionLabelPanelY = this.originY;
            int contributionLabelY = (landscape ? baseSize * 636 : baseSize * 750) / 1000 + contributionLabelPanelY;
            GS60_Android_Main.applet.drawText(contributionLabelX, contributionLabelY, contributionLabelWidth, contributionLabelHeight, "Your Weekly Contribution:", 1);
            int contributionWidth = (landscape ? baseSize * 308 : baseSize * 333) / 1000;
            int contributionHeight = (landscape ? baseSize * 69 : baseSize * 64) / 1000;
            int contributionX = android.support.v4.media.q_2.d(teamWidth, contributionWidth, 2, teamX);
            int contributionPanelY = this.originY;
            int contributionY = (landscape ? baseSize * 724 : baseSize * 844) / 1000 + contributionPanelY;
            int contributionStrokeWidth = rankPillStrokeImage.getWidth();
            int contributionStrokeHeight = rankPillStrokeImage.getHeight();
            GameApplet contributionStrokeApplet = GS60_Android_Main.applet;
            contributionStrokeApplet.drawPill(rankPillStrokeImage, contributionX, contributionY, contributionWidth, contributionHeight, contributionStrokeWidth, contributionStrokeHeight, contributionStrokeWidth / 3, contributionStrokeHeight / 2, 9, contributionStrokeApplet.resources.getColor(16));
            int contributionFillWidth = rankPillFillImage.getWidth();
            int contributionFillHeight = rankPillFillImage.getHeight();
            GameApplet contributionFillApplet = GS60_Android_Main.applet;
            contributionFillApplet.drawPill(rankPillFillImage, contributionX, contributionY, contributionWidth, contributionHeight, contributionFillWidth, contributionFillHeight, contributionFillWidth / 3, contributionFillHeight / 2, 9, contributionFillApplet.resources.getColor(0));
            teamBuffer.setLength(0);
            long contribution = this.weeklyContribution;
            GameResources.appendScore(teamBuffer, contribution);
            GS60_Android_Main.applet.textStyle.setColors(0, 4471353);
            GameApplet contributionTextApplet = GS60_Android_Main.applet;
            String contributionText = teamBuffer.toString();
            contributionTextApplet.drawText(contributionHeight / 4 + contributionX, androidx.concurrent.futures.a_2.a(contributionHeight, 110, 1000, contributionY), contributionWidth - contributionHeight / 2,
                    contributionHeight * 90 / 100, contributionText, 1);
            int seeMoreWidth = (landscape ? baseSize * 293 : baseSize * 289) / 1000;
            int seeMoreHeight = baseSize * 109 / 1000;
            int seeMoreX = android.support.v4.media.q_2.d(teamWidth, seeMoreWidth, 2, teamX);
            int seeMorePanelY = this.originY;
            int seeMoreY = (landscape ? baseSize * 798 : baseSize * 929) / 1000 + seeMorePanelY;
            GS60_Android_Main.applet.drawTextButton("See More", 17132, 50, seeMoreX, seeMoreY, seeMoreWidth, seeMoreHeight, 0, 0, 0, true, 16115065);
        }
        Picture close = this.closeButton;
        if (close == null || !close.isLoaded()) {
            if (this.closeButton == null) {
                this.closeButton = new Picture();
            }
            this.closeButton.load("/m2_close_x.png");
        }
        // The close button is centred on the panel corner, moved in by a tenth of the inside fill
        // height at bankrollScale.
        int closeSize = baseSize * 135 / 1000;
        int panelRight = this.originX + this.panelWidth;
        long closeInsetFixed = insideFillImage2.getHeight() * 9 / 90 << 14;
        long closeScale = bankrollScale;
        int halfCloseSize = closeSize / 2;
        int closeX = panelRight - ((int) (closeInsetFixed * closeScale >> 14) >> 14) - halfCloseSize;
        // Keep the close button on screen.
        int closeScreenWidth = GS60_Android_Main.applet.screenWidth;
        if (closeX + closeSize > closeScreenWidth) {
            closeX = closeScreenWidth - closeSize;
        }
        int closeY = this.originY + ((int) ((insideFillImage2.getHeight() * 9 / 90 << 14) * closeScale >> 14) >> 14) - halfCloseSize;
        int closeImageWidth = this.closeButton.getWidth();
        int closeImageHeight = this.closeButton.getHeight();
        GS60_Android_Main.applet.addTouchButton(closeX, closeY, closeSize, closeSize, closeX, closeY, closeSize, closeSize, 17129, 150, 0);
        Renderer closeRenderer = GS60_Android_Main.applet.renderer;
        Picture closeImage = this.closeButton;
        int closeLeft = closeX << 14;
        int closeTop = closeY << 14;
        int closeRight = closeX + closeSize << 14;
        int closeBottom = closeY + closeSize << 14;
        closeRenderer.drawImageQuad(closeImage, closeLeft, closeTop, closeRight, closeTop, closeLeft, closeBottom, closeRight, closeBottom, 0, 0, closeImageWidth << 14, closeImageHeight << 14, 16777215);
        GS60_Android_Main.applet.renderer.popTransform();
        // The final pop matches the fade transform pushed before the panel was drawn.
        GS60_Android_Main.applet.renderer.popTransform();
    }
}
