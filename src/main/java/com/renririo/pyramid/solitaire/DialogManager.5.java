package com.renririo.pyramid.solitaire;

import android.os.SystemClock;

/**
 * Draws the sign-in confirmation dialog: window chrome, wallpaper fill,
 * account info, level/score/sticker summary, the action button and the
 * support button.
 */
public final class DialogManager {
    public TiledImage insideFillImage2;
    public TiledImage insideStrokeImage2;
    public TiledImage wallpaperImage;
    public TiledImage outsideFillImage2;
    public TiledImage outsideStrokeImage2;
    public int panelWidth;
    public int extraValue;
    public int originX;
    public int originY;
    public int panelWidth2;
    public int panelHeight;
    public int messageVariant;
    public boolean closing;
    public int startTime2;
    public TiledImage slotLowerX0;
    public int frameCount;
    public String title;
    public int extraState;

    /**
     * Runs once per frame. It loads any image that is not ready yet, animates the popup's scale
     * over 300 ms, and draws everything in 1.14 fixed-point coordinates (x << 14). The state
     * carried between frames is startTime2, closing and frameCount.
     */
    public final void drawResults() {
        StringBuffer buffer = new StringBuffer(32767);
        // While the overlay is showing, the dialog is only skipped before its animation has
        // started (startTime2 == 0). Once the animation has started, it keeps drawing under the
        // overlay.
        if (GS60_Android_Main.applet.overlay.isShowing() && startTime2 == 0) {
            return;
        }
        TiledImage outsideFill = outsideFillImage2;
        // Images are created on first use, and loadImage is called again on every frame until
        // ready is true.
        if (outsideFill == null || !outsideFill.ready) {
            if (outsideFill == null) {
                outsideFillImage2 = new TiledImage();
            }
            outsideFillImage2.loadImage("/m2_window_outside_fill_color.png");
        }
        TiledImage outsideStroke = outsideStrokeImage2;
        if (outsideStroke == null || !outsideStroke.ready) {
            if (outsideStroke == null) {
                outsideStrokeImage2 = new TiledImage();
            }
            outsideStrokeImage2.loadImage("/m2_window_outside_stroke_color.png");
        }
        TiledImage insideFill = insideFillImage2;
        if (insideFill == null || !insideFill.ready) {
            if (insideFill == null) {
                insideFillImage2 = new TiledImage();
            }
            insideFillImage2.loadImage("/m2_window_inside_fill_color.png");
        }
        TiledImage insideStroke = insideStrokeImage2;
        if (insideStroke == null || !insideStroke.ready) {
            if (insideStroke == null) {
                insideStrokeImage2 = new TiledImage();
            }
            insideStrokeImage2.loadImage("/m2_window_inside_stroke_color.png");
        }
        TiledImage wallpaper = wallpaperImage;
        if (wallpaper == null || !wallpaper.ready) {
            if (wallpaper == null) {
                wallpaperImage = new TiledImage();
            }
            wallpaperImage.loadImage("/m2_wallpaper_pattern_4.png");
        }
        // The uptime is truncated to int. A negative elapsed time restarts the animation instead
        // of feeding a negative value into the ramp.
        int now = (int) SystemClock.uptimeMillis();
        if (startTime2 == 0) {
            startTime2 = now;
        }
        int elapsed = now - startTime2;
        if (elapsed < 0) {
            startTime2 = now;
            elapsed = 0;
        }
        // Scale of the popup in 1.14 fixed point: grows in while opening, shrinks while closing
        int scale;
        // Scale 16384 means 1.0. Opening ramps from 0 to 16384 and closing ramps from 16384 to 0,
        // both over 300 ms.
        if (elapsed < 300) {
            GameApplet applet = GS60_Android_Main.applet;
            // animSpeed is capped at 16 only while the 300 ms ramp runs.
            if (16 < applet.animSpeed) {
                applet.animSpeed = 16;
            }
            int ramp = GameApplet.rampFraction(elapsed, 300, true);
            scale = closing ? 16384 - ramp : ramp;
        } else {
            // After the closing ramp ends, resources are released and frameCount is reset. The
            // method returns before anything is transformed or drawn.
            if (closing) {
                releaseResources();
                frameCount = 0;
                return;
            }
            scale = 16384;
        }
        GameApplet applet = GS60_Android_Main.applet;
        applet.graphics.transformAt(scale, scale, panelWidth / 2 + 0 << 14, applet.screenWidth / 2 << 14, 0);
        GameApplet main = GS60_Android_Main.applet;
        int screenHeight = main.screenHeight;
        int screenWidth = main.screenWidth;
        int baseScale = 690;
        // Panel size is per mille of the short screen side. It is 886 (portrait) or 950
        // (landscape) when long/short exceeds 22937/16384 ≈ 1.4, else 690. The height is always
        // 105.7% of the width. Example: 1080x1920 gives a ratio of 29127, so the width is
        // 1080*886/1000 = 956 and the height is 956*1057/1000 = 1010.
        if (screenHeight > screenWidth) {
            panelHeight = (this.panelWidth2 = ((screenWidth > screenHeight ? (screenWidth << 14) / screenHeight
                    : (screenHeight << 14) / screenWidth) > 22937 ? 886 : baseScale) * screenWidth / 1000) * 1057
                    / 1000;
        } else {
            panelHeight = (this.panelWidth2 = screenHeight * ((screenWidth > screenHeight
                    ? (screenWidth << 14) / screenHeight
                    : (screenHeight << 14) / screenWidth) > 22937 ? 950 : baseScale) / 1000) * 1057 / 1000;
        }
        int width = this.panelWidth2;
        int left = android.support.v4.media.q_2.d(panelWidth, width, 2, 0);
        this.originX = left;
        int height = panelHeight;
        // The panel is centred vertically against screenWidth, not screenHeight.
        int top = (screenWidth - height) / 2;
        this.originY = top;
        TiledImage strokeImage = outsideStrokeImage2;
        int strokeWidth = strokeImage.width;
        int strokeHeight = strokeImage.height;
        // Scales the stroke images so their full width equals 18.6% of the panel width. For
        // example, a 956 px panel gives 177 px, so a 354 px image gets 8192 (0.5). All
        // nine-patches in the dialog share this scale, so their borders stay consistent.
        int borderScale = (width * 186 / 1000 << 14) / strokeWidth;
        main.drawNinePatch(outsideFillImage2, left, top, width, height, strokeWidth, strokeHeight, strokeWidth / 3,
                strokeHeight / 3, 0, 1, 15308583, borderScale);
        TiledImage outerStroke = outsideStrokeImage2;
        int outerStrokeWidth = outerStroke.width;
        int outerStrokeHeight = outerStroke.height;
        GS60_Android_Main.applet.drawNinePatch(outerStroke, left, top, width, height, outerStrokeWidth,
                outerStrokeHeight, outerStrokeWidth / 3, outerStrokeHeight / 3, 0, 1, 16102497, borderScale);
        GameApplet screen = GS60_Android_Main.applet;
        screen.graphics.registerHitArea(0, 0, screen.screenHeight, screen.screenWidth, 140000, 792);
        GS60_Android_Main.applet.graphics.registerHitArea(this.originX, this.originY, this.panelWidth2, panelHeight,
                0, 792);
        TiledImage innerFill = insideFillImage2;
        int innerFillWidth = innerFill.width;
        int innerFillHeight = innerFill.height;
        int currentWidth = this.panelWidth2;
        // The total margin is 5.2% of the width, taken as 2.6% on each side, so the inner
        // rectangle stays centred.
        int margin = width * 52 / 1000;
        int innerWidth = currentWidth - margin;
        int innerHeight = panelHeight - margin;
        int currentLeft = this.originX;
        int inset = width * 26 / 1000;
        int innerLeft = currentLeft + inset;
        int innerTop = inset + this.originY;
        GS60_Android_Main.applet.drawNinePatch(innerFill, innerLeft, innerTop, innerWidth, innerHeight,
                innerFillWidth, innerFillHeight, innerFillWidth / 3, innerFillHeight / 3, 0, 1, 15776883,
                borderScale);
        // Padding is 9/90 of the inner fill image's height, scaled by borderScale. The multiply is
        // done in long to avoid int overflow before shifting back. Example: height 90 with
        // borderScale 8192 gives 4 px.
        int padding = (int) ((long) (insideFillImage2.height * 9 / 90 << 14) * borderScale >> 14) >> 14;
        Graphics graphics = GS60_Android_Main.applet.graphics;
        int doublePadding = padding * 2;
        // The scissor keeps the wallpaper inside the inner stroke. The last row and column of
        // tiles overshoot and are clipped here.
        graphics.setScissor(innerLeft + padding, innerTop + padding, innerWidth - doublePadding,
                innerHeight - doublePadding, 0);
        // The wallpaper is drawn at alpha 32. Alpha is restored to 255 before the inner stroke and
        // the text.
        GS60_Android_Main.applet.graphics.alpha = 32;
        TiledImage pattern = wallpaperImage;
        int patternWidth = pattern.width;
        int patternHeight = pattern.height;
        // tileSize must be at least 1, so the panel width must be at least 12, or the tiling loops
        // never advance.
        int tileSize = width / 12;
        // Tile the wallpaper pattern over the inner area
        for (int tileY = innerTop; tileY < innerTop + innerHeight; tileY += tileSize) {
            int tileX = innerLeft;
            while (tileX < innerLeft + innerWidth) {
                Graphics tileGraphics = GS60_Android_Main.applet.graphics;
                TiledImage tile = wallpaperImage;
                int x0 = tileX << 14;
                int y0 = tileY << 14;
                tileX += tileSize;
                int x1 = tileX << 14;
                int y1 = tileY + tileSize << 14;
                // Corners are passed in the order top-left, top-right, bottom-left, bottom-right.
                // The source is the whole pattern image.
                tileGraphics.bindTexture(tile, x0, y0, x1, y0, x0, y1, x1, y1, 0, 0, patternWidth << 14,
                        patternHeight << 14, 16777215);
            }
        }
        Graphics overlayGraphics = GS60_Android_Main.applet.graphics;
        overlayGraphics.alpha = 255;
        overlayGraphics.clearScissor();
        TiledImage innerStroke = insideStrokeImage2;
        int innerStrokeWidth = innerStroke.width;
        int innerStrokeHeight = innerStroke.height;
        GS60_Android_Main.applet.drawNinePatch(innerStroke, innerLeft, innerTop, innerWidth, innerHeight,
                innerStrokeWidth, innerStrokeHeight, innerStrokeWidth / 3, innerStrokeHeight / 3, 0, 1, 16377289,
                borderScale);
        GS60_Android_Main.applet.textRenderer.setColor(0, 4663841);
        // frameCount 17 selects the account layout: picture, frame, "You logged in as" and the
        // name. Any other value shows the sign-in text instead.
        if (frameCount == 17) {
            int leftEdge = this.originX;
            int pictureOffset = width * 88 / 1000;
            int pictureX = leftEdge + pictureOffset;
            int pictureY = androidx.concurrent.futures.a_2.a(width, 75, 1000, this.originY);
            int pictureSize = width * 179 / 1000;
            GameApplet pictureApplet = GS60_Android_Main.applet;
            // Frame scale is relative to a 768 reference. The frame extends 2/32 of its own image
            // width, scaled, beyond the picture on every side.
            int frameScale = (pictureApplet.screenHeight * 80 / pictureApplet.layoutImage.width << 14) / 768;
            int frameInset = (int) ((long) (pictureApplet.avatarFrame.width * 2 / 32 << 14) * frameScale >> 14)
                    >> 14;
            pictureApplet.animationQueue.drawPicture(pictureX, pictureY, false, pictureSize, pictureSize, 0, 0);
            GameApplet frameApplet = GS60_Android_Main.applet;
            TiledImage frame = frameApplet.avatarFrame;
            int frameSize = frameInset * 2 + pictureSize;
            int frameWidth = frame.width;
            int frameHeight = frame.height;
            frameApplet.drawNinePatch(frame, pictureX - frameInset, pictureY - frameInset, frameSize, frameSize,
                    frameWidth, frameHeight, frameWidth / 3, frameHeight / 3, 0, 1, 9591309, frameScale);
            GS60_Android_Main.applet.textRenderer.setColor(0, 4663841);
            int textBase = this.originX;
            int textX = androidx.concurrent.futures.a_2.a(width, 300, 1000, textBase);
            int textLimit = androidx.concurrent.futures.a_2.a(width, 618, 1000, textBase);
            GS60_Android_Main.applet.drawText(textX, pictureY, textLimit, pictureOffset, "You logged in as", 0);
            // The name line is drawn only when logged in and title is non-null.
            if (AnimationQueue.isLoggedIn() && title != null) {
                int nameHeight = width * 84 / 1000;
                captureState();
                GS60_Android_Main.applet.drawText(textX, pictureY + pictureOffset, textLimit, nameHeight, title, 0);
            }
        } else {
            int lineWidth = width * 842 / 1000;
            int lineHeight = width * 85 / 1000;
            int leftEdge = this.originX;
            int lineX = android.support.v4.media.q_2.d(this.panelWidth2, lineWidth, 2, leftEdge);
            int lineY = androidx.concurrent.futures.a_2.a(width, 77, 1000, this.originY);
            GS60_Android_Main.applet.drawText(lineX, lineY, lineWidth, lineHeight, "You have successfully", 1);
            GS60_Android_Main.applet.drawText(lineX, lineY + lineHeight, lineWidth, lineHeight,
                    "signed in with Apple.", 1);
        }
        TiledImage summaryFill = insideFillImage2;
        int summaryFillWidth = summaryFill.width;
        int summaryFillHeight = summaryFill.height;
        int currentPanelWidth = this.panelWidth2;
        int boxWidth = currentPanelWidth * 877 / 1000;
        int boxHeight = currentPanelWidth * 525 / 1000;
        int boxX = android.support.v4.media.q_2.d(currentPanelWidth, boxWidth, 2, this.originX);
        int boxY = androidx.concurrent.futures.a_2.a(width, 260, 1000, this.originY);
        GameApplet boxApplet = GS60_Android_Main.applet;
        boxApplet.graphics.alpha = 140;
        boxApplet.drawNinePatch(summaryFill, boxX, boxY, boxWidth, boxHeight, summaryFillWidth, summaryFillHeight,
                summaryFillWidth / 3, summaryFillHeight / 3, 0, 1, 16777215, borderScale);
        GameApplet strokeApplet = GS60_Android_Main.applet;
        strokeApplet.graphics.alpha = 255;
        TiledImage summaryStroke = insideStrokeImage2;
        int summaryStrokeWidth = summaryStroke.width;
        int summaryStrokeHeight = summaryStroke.height;
        strokeApplet.drawNinePatch(summaryStroke, boxX, boxY, boxWidth, boxHeight, summaryStrokeWidth,
                summaryStrokeHeight, summaryStrokeWidth / 3, summaryStrokeHeight / 3, 0, 1, 16777215, borderScale);
        int summaryWidth = width * 800 / 1000;
        int summaryLeft = this.originX;
        int summaryX = android.support.v4.media.q_2.d(this.panelWidth2, summaryWidth, 2, summaryLeft);
        int summaryLineHeight = width * 88 / 1000;
        int summaryTop = this.originY;
        int levelY = width * 303 / 1000 + summaryTop;
        buffer.setLength(0);
        buffer.append("Level ");
        // The level shown is coinCount2 + 1.
        buffer.append(GS60_Android_Main.applet.coinCount2 + 1);
        GS60_Android_Main.applet.drawText(summaryX, levelY, summaryWidth, summaryLineHeight, buffer.toString(), 1);
        // Each summary line sits 103% of the line height below the previous one.
        int lineSpacing = summaryLineHeight * 103 / 100;
        int scoreY = levelY + lineSpacing;
        int score = (int) GS60_Android_Main.applet.achievements.getCount(0);
        buffer.setLength(0);
        GameApplet.appendGrouped(buffer, score);
        GS60_Android_Main.applet.inputBuffer.appendIcon(buffer, 38);
        GS60_Android_Main.applet.drawText(summaryX, scoreY, summaryWidth, summaryLineHeight, buffer.toString(), 1);
        int stickersY = scoreY + lineSpacing;
        int stickerCount = 0;
        // All 17 entries are summed, so stickerCounts must hold at least 17.
        for (int index = 0; index < 17; index++) {
            stickerCount += GS60_Android_Main.applet.settings.stickerCounts[index];
        }
        buffer.setLength(0);
        buffer.append(stickerCount);
        // The plural is used only above 1, so both 0 and 1 read "Sticker earned".
        if (stickerCount > 1) {
            buffer.append(" Stickers earned");
        } else {
            buffer.append(" Sticker earned");
        }
        GS60_Android_Main.applet.drawText(summaryX, stickersY, summaryWidth, summaryLineHeight, buffer.toString(),
                1);
        int actionWidth = width * 445 / 1000;
        int actionHeight = width * 161 / 1000;
        int actionLeft = this.originX;
        int actionX = android.support.v4.media.q_2.d(this.panelWidth2, actionWidth, 2, actionLeft);
        int actionY = androidx.concurrent.futures.a_2.a(width, 6, 1000, stickersY + lineSpacing);
        GS60_Android_Main.applet.drawActionButton("Let's Go!", 140000, 50, actionX, actionY, actionWidth,
                actionHeight, actionWidth * 75 / 100, actionHeight * 50 / 100, -actionHeight * 2 / 100, true, true);
        int noteIndent;
        // Variant 1 uses the base note box. Other variants widen it by the indent on both sides
        // and shift it left by the same amount, so its centre does not move. Example: width 1065
        // gives an indent of 25.
        if (messageVariant == 1) {
            noteIndent = 0;
        } else {
            noteIndent = width * 25 / 1065;
        }
        int noteLeft = this.originX;
        // Note and support-button geometry use 1065ths of the width, while the rest of the dialog
        // uses 1000ths.
        int noteX = width * 120 / 1065 + noteLeft - noteIndent;
        int noteY = androidx.concurrent.futures.a_2.a(width, 67, 1000, actionY + actionHeight);
        int noteWidth = noteIndent * 2 + width * 610 / 1000;
        int noteTextSize = width * 60 / 1000;
        GS60_Android_Main.applet.textRenderer.setColor(0, 4663841);
        GameApplet noteApplet = GS60_Android_Main.applet;
        noteApplet.drawScaledText(true,
                messageVariant == 1 ? "If this is not what you wanted to do, please email customer support."
                : "NOTE: your progress will not be synced to your Apple ID, please contact support.", noteX, noteY,
                noteWidth, noteApplet.screenWidth, -noteTextSize * 3 / 100, 0, 0, noteTextSize);
        TiledImage supportButton = this.slotLowerX0;
        if (supportButton == null || !supportButton.ready) {
            if (supportButton == null) {
                this.slotLowerX0 = new TiledImage();
            }
            this.slotLowerX0.loadImage("/m2_home_support_button.png");
        }
        TiledImage loadedButton = this.slotLowerX0;
        int buttonImageWidth = loadedButton.width;
        int buttonImageHeight = loadedButton.height;
        int supportX = androidx.concurrent.futures.a_2.a(width, 750, 1065, this.originX);
        int supportY = androidx.concurrent.futures.a_2.a(width, 813, 1065, this.originY);
        int supportWidth = width * 257 / 1065;
        // The height follows the image's aspect ratio at the chosen width.
        int supportHeight = buttonImageHeight * supportWidth / buttonImageWidth;
        GS60_Android_Main.applet.drawFullRect(supportX, supportY, supportWidth, supportHeight, supportX, supportY,
                supportWidth, supportHeight, 140001, 50, 0);
        Graphics buttonGraphics = GS60_Android_Main.applet.graphics;
        TiledImage buttonImage = this.slotLowerX0;
        int buttonLeft = supportX << 14;
        int buttonTop = supportY << 14;
        int buttonRight = supportX + supportWidth << 14;
        int buttonBottom = supportY + supportHeight << 14;
        buttonGraphics.bindTexture(buttonImage, buttonLeft, buttonTop, buttonRight, buttonTop, buttonLeft,
                buttonBottom, buttonRight, buttonBottom, 0, 0, buttonImageWidth << 14, buttonImageHeight << 14,
                16777215);
        // No return exists between the transform and these pops. Adding one would skip them.
        GS60_Android_Main.applet.graphics.popMatrix();
        GS60_Android_Main.applet.graphics.popMatrix();
    }
}
