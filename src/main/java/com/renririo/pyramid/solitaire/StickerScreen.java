package com.renririo.pyramid.solitaire;

import android.os.SystemClock;

import com.google.common.collect.gi;

/**
 * Shows one sticker's details in a dialog that zooms in and out over 400 ms. It also draws the
 * small animated tags. achievements is indexed by sticker index and read for its name, desc and
 * type children.
 */
public final class StickerScreen extends Screen {
    public int selection;
    public TiledImage fillBarLarge;
    public TiledImage fillBarLargeFill;
    public TiledImage closeButton;
    public int page;
    public TiledImage noNetIconImage;
    public int scale;
    public int dialogAreaWidth;
    public TiledImage progressTag;
    public TiledImage noButton;
    public boolean needsRefresh;
    public TiledImage fillImage;
    public TiledImage overlayQ;
    public TiledImage foundationButton;
    public int stepCount;
    public TiledImage outsideStroke;
    public int stateTime;
    public TiledImage wallpaperPattern;
    public TiledImage wallpaperPattern2;
    public final short[] itemIds = new short[1024];
    public final ConfigNode[] achievements = new ConfigNode[1024];
    public final int[] progressCounts = new int[32];
    public final int[] earnedCounts = new int[32];
    public boolean shown;
    public boolean loaded;
    public int itemTotal;
    public boolean closing2;

    // show achievement summary
    public final void drawResultScreen(int index) {
        // One buffer is reused for every label; setLength(0) empties it before each.
        StringBuffer sb = new StringBuffer(1024);
        GameState applet = GS60_Android_Main.applet;
        applet.cardGapX = 0;
        applet.dialogCode = 0;
        boolean notEarned = !isEarned(index);
        GameState applet1 = GS60_Android_Main.applet;
        Screen currentScreen = applet1.currentScreen2;
        GameScreen gameScreen = applet1.gameScreen;
        // On the game screen the flag comes from gameScreen.stickerSelected. Elsewhere it is
        // whether this sticker is not yet earned.
        loadStickerImage(currentScreen == gameScreen ? gameScreen.stickerSelected : notEarned, index, true);
        int elapsed = (int) SystemClock.uptimeMillis() - this.stepCount;
        // the clock went backwards: restart the animation
        if (elapsed < 0) {
            this.stepCount = (int) SystemClock.uptimeMillis();
            elapsed = 0;
        }
        boolean closing = this.closing2;
        int dimAlpha;
        if (closing) {
            dimAlpha = 0;
        } else {
            dimAlpha = 192;
        }
        // Over the first 400 ms the dim layer fades from 0 to 192, or from 192 to 0 when closing.
        // E.g. 200 ms gives 96 either way.
        if (elapsed < 400) {
            dimAlpha = elapsed * 192 / 400;
            if (closing) {
                dimAlpha = 192 - dimAlpha;
            }
        }
        GameState applet2 = GS60_Android_Main.applet;
        applet2.renderer.alpha = dimAlpha;
        applet2.fillColor = 0;
        int savedBlendMode = applet2.setBlendMode(0, false);
        GameState applet3 = GS60_Android_Main.applet;
        applet3.fillRect(0, 0, applet3.screenWidth, applet3.screenHeight);
        GS60_Android_Main.applet.setBlendMode(savedBlendMode, true);
        GameState applet4 = GS60_Android_Main.applet;
        applet4.renderer.alpha = 255;
        int screenW = applet4.screenWidth;
        int areaW = 0 + screenW + 0;
        int screenH = applet4.screenHeight;
        int areaH = 0 + screenH + 0;
        int maxDialogW;
        // landscape: the width follows the screen height and aspect ratio
        if (screenW > screenH) {
            // In landscape the width is a share of the screen height. An aspect up to 22937/16384
            // (about 1.4) uses 565/640, a wider one uses 615/640. E.g. 1920x1080 has aspect 29127,
            // giving 1080*615/640 = 1037.
            maxDialogW = areaH * ((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? 565 : 615) / 640;
        } else {
            if (screenH > screenW) {
                int aspect = (screenH << 14) / screenW;
            } else {
                int aspect = (screenW << 14) / screenH;
            }
            // In portrait the width is 585/640 of the screen width, e.g. 1080 gives 987, with no
            // side reserve.
            maxDialogW = areaW * 585 / 640;
        }
        int sideReserve;
        if (screenH > screenW) {
            sideReserve = 0;
        } else {
            int aspect = screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH;
            int reserveBase = screenW * 300;
            // In landscape a side strip is kept free. E.g. 1920 wide at aspect above 1.4 reserves
            // 1920*300/1136 = 507, leaving 1413, so the 1037 limit wins.
            sideReserve = aspect <= 22937 ? reserveBase / 1024 : reserveBase / 1136;
        }
        int dialogW = areaW - sideReserve;
        if (maxDialogW <= dialogW) {
            dialogW = maxDialogW;
        }
        // The dialog keeps a fixed ratio, e.g. width 1037 gives height 612.
        int dialogH = dialogW * 5906 / 10000;
        int dialogX = android.support.v4.media.q_2.d(dialogAreaWidth, dialogW, 2, 0);
        int dialogY = (screenH - dialogH) / 2;
        boolean closingNow = this.closing2;
        int animating;
        // Once the closing zoom has run its 400 ms, the flag is cleared and the screen is released
        // before the dialog is drawn. Only the dim layer appears on that frame.
        if (closingNow) {
            if (elapsed >= 400) {
                this.closing2 = false;
                release();
                return;
            }
            animating = 1;
        } else if (elapsed >= 400) {
            animating = 0;
        } else {
            animating = 1;
        }
        int zoom;
        if (animating != 0) {
            // animSpeed is held at 16 or less while the zoom runs. It is capped again at the end
            // of every call.
            if (16 < applet4.animSpeed) {
                applet4.animSpeed = 16;
            }
            // zoom is 14-bit fixed point; 16384 is full size, as in the settled case.
            zoom = GameState.rampFraction(elapsed, 400, !closingNow);
        } else {
            zoom = 16384;
        }
        GlRenderer renderer = GS60_Android_Main.applet.renderer;
        int centerX = dialogW / 2 + dialogX;
        // Coordinates passed to the renderer are 14-bit fixed point, so x << 14 is x pixels and
        // 16384 is 1.0. Everything drawn after this is zoomed about the dialog centre.
        renderer.transformAt(zoom, zoom, centerX << 14, dialogH / 2 + dialogY << 14, 0);
        TiledImage insideFill = this.fillImage;
        // Each image object is created once. Its load is asked for again on every frame until it
        // reports ready.
        if (insideFill == null || !insideFill.ready) {
            if (insideFill == null) {
                this.fillImage = new TiledImage();
            }
            this.fillImage.loadImage("/m2_window_inside_fill_color.png");
        }
        TiledImage insideStroke = overlayQ;
        if (insideStroke == null || !insideStroke.ready) {
            if (insideStroke == null) {
                overlayQ = new TiledImage();
            }
            overlayQ.loadImage("/m2_window_inside_stroke_color.png");
        }
        TiledImage outsideFill = this.foundationButton;
        if (outsideFill == null || !outsideFill.ready) {
            if (outsideFill == null) {
                this.foundationButton = new TiledImage();
            }
            this.foundationButton.loadImage("/m2_window_outside_fill_color.png");
        }
        TiledImage outsideBorder = outsideStroke;
        if (outsideBorder == null || !outsideBorder.ready) {
            if (outsideBorder == null) {
                outsideStroke = new TiledImage();
            }
            outsideStroke.loadImage("/m2_window_outside_stroke_color.png");
        }
        TiledImage pattern = this.wallpaperPattern;
        if (pattern == null || !pattern.ready) {
            if (pattern == null) {
                this.wallpaperPattern = new TiledImage();
            }
            this.wallpaperPattern.loadImage("/m2_wallpaper_pattern_1.png");
        }
        TiledImage source = this.foundationButton;
        int sourceW = source.width;
        int sourceH = source.height;
        // The nine-patch corners are a third of the source image on each side.
        GS60_Android_Main.applet.drawNinePatchScaled(source, dialogX, dialogY, dialogW, dialogH, sourceW, sourceH, sourceW / 3, sourceH / 3, 0, 1, 14020331, scale);
        TiledImage source2 = outsideStroke;
        int source2W = source2.width;
        int source2H = source2.height;
        GS60_Android_Main.applet.drawNinePatchScaled(source2, dialogX, dialogY, dialogW, dialogH, source2W, source2H, source2W / 3, source2H / 3, 0, 1, 16577767, scale);
        GameState applet5 = GS60_Android_Main.applet;
        // Taps anywhere outside the dialog report 55001, the same code as the close button. The
        // dialog's own rectangle is registered afterwards with code 0.
        applet5.renderer.registerHitArea(0, 0, applet5.screenWidth, applet5.screenHeight, 55001, 24);
        GS60_Android_Main.applet.renderer.registerHitArea(dialogX, dialogY, dialogW, dialogH, 0, 24);
        // The border is a ninth of a tenth of the stroke image width, multiplied by scale (16384 =
        // 1.0). The final shifts drop the fraction, so the inset is whole pixels before zoom.
        long border = (int) ((long) (outsideStroke.width * 10 / 90 << 14) * scale >> 14) >> 14 << 14;
        long zoomScale = zoom;
        int inset = (int) (border * zoomScale >> 14) >> 14;
        int scaledH = (int) ((dialogH << 14) * zoomScale >> 14) >> 14;
        int scaledW = (int) ((dialogW << 14) * zoomScale >> 14) >> 14;
        GlRenderer renderer1 = GS60_Android_Main.applet.renderer;
        // The clip box is zoomed by hand about the dialog centre to match the transform pushed
        // above, then shrunk by the border inset on every side.
        int clipX = dialogX + inset - (scaledW - dialogW) / 2;
        int insetY = dialogY + inset;
        int clipY = insetY - (scaledH - dialogH) / 2;
        int insetTwice = inset * 2;
        renderer1.setScissor(clipX, clipY, scaledW - insetTwice, scaledH - insetTwice, 0);
        TiledImage source3 = this.wallpaperPattern;
        int patternW = source3.width;
        int patternH = source3.height;
        GS60_Android_Main.applet.renderer.alpha = 10;
        for (int tileY = dialogY; tileY < dialogY + dialogH; tileY = androidx.concurrent.futures.a_2.a(dialogW, 90, 1186, tileY)) {
            int tileX = dialogX;
            while (tileX < dialogX + dialogW) {
                GlRenderer tileRenderer = GS60_Android_Main.applet.renderer;
                TiledImage imgRef = this.wallpaperPattern;
                int left = tileX << 14;
                int top = tileY << 14;
                // Pattern tiles are squares of dialogW*90/1186, e.g. 1037 gives 78 px. The last
                // row and column overrun and are cut by the scissor.
                int tileSize = dialogW * 90 / 1186;
                tileX += tileSize;
                int right = tileX << 14;
                int bottom = tileSize + tileY << 14;
                tileRenderer.drawQuad(imgRef, left, top, right, top, left, bottom, right, bottom, 0, 0, patternW << 14, patternH << 14, 4011833);
            }
        }
        GlRenderer renderer2 = GS60_Android_Main.applet.renderer;
        renderer2.alpha = 255;
        renderer2.clearScissor();
        int titleH = dialogH * 90 / 702;
        GS60_Android_Main.applet.counterWa.setColors(0, 4875359);
        sb.setLength(0);
        ConfigNode[] nodes = achievements;
        sb.append(nodes[index].findChild("name").stringValue);
        int titleMargin = dialogW * 65 / 1186;
        GameState applet6 = GS60_Android_Main.applet;
        String title = sb.toString();
        applet6.drawTextInBox(dialogX + titleMargin, androidx.concurrent.futures.a_2.a(dialogH, 40, 702, dialogY), dialogW - titleMargin * 2, titleH, title, 1);
        TiledImage close = closeButton;
        if (close == null || !close.ready) {
            if (close == null) {
                closeButton = new TiledImage();
            }
            closeButton.loadImage("/m2_x2.png");
        }
        int icoS = dialogW * 90 / 985;
        int icoHalf = icoS / 2;
        int closeX = dialogX + dialogW - inset - icoHalf;
        int closeY = insetY - icoHalf;
        GS60_Android_Main.applet.registerButton(closeX, closeY, icoS, icoS, closeX, closeY, icoS, icoS, 55001, 50, 0);
        GameState applet7 = GS60_Android_Main.applet;
        applet7.dialogCode = 55001;
        GlRenderer renderer3 = applet7.renderer;
        TiledImage source4 = closeButton;
        int closeLeft = closeX << 14;
        int closeTop = closeY << 14;
        int closeRight = closeX + icoS << 14;
        int closeBottom = closeY + icoS << 14;
        renderer3.drawQuad(source4, closeLeft, closeTop, closeRight, closeTop, closeLeft, closeBottom, closeRight, closeBottom, 0, 0, source4.width << 14, source4.height << 14, 16777215);
        GS60_Android_Main.applet.renderer.popMatrix();
        int panelW = dialogW * 1157 / 1186;
        int panelH = dialogH * 449 / 702;
        int stickerSize = panelH * 2300 / 3414;
        int panelX = android.support.v4.media.q_2.d(dialogW, panelW, 2, dialogX);
        int panelY = androidx.concurrent.futures.a_2.a(dialogH, 127, 702, dialogY);
        int stickerX = androidx.concurrent.futures.a_2.a(stickerSize, 27, 260, panelX);
        int stickerHalf = stickerSize / 2;
        int stickerCenterX = stickerX + stickerHalf;
        int stickerCenterY = (panelH - stickerSize) / 2 + panelY + stickerHalf;
        int passes;
        if (isEarned(index)) {
            passes = 1;
        } else {
            passes = 2;
        }
        // a sticker not yet earned is drawn under a half-transparent panel
        for (int pass = 0; pass < passes; pass++) {
            // The unearned sticker is drawn before the second panel pass, so the panel at alpha
            // 115 lies over it.
            if (pass == 1) {
                isEarned(index);
                drawCard(index, false, true, stickerCenterX, stickerCenterY, stickerSize, 0, 0, GS60_Android_Main.applet.screenHeight, 1, false);
                GS60_Android_Main.applet.renderer.alpha = 115;
            }
            TiledImage panelFill = this.fillImage;
            int panelFillW = panelFill.width;
            int panelFillH = panelFill.height;
            GS60_Android_Main.applet.drawNinePatchScaled(panelFill, panelX, panelY, panelW, panelH, panelFillW, panelFillH, panelFillW / 3, panelFillH / 3, 0, 1, 10929348, scale);
            GS60_Android_Main.applet.renderer.alpha = 255;
        }
        TiledImage pattern2 = this.wallpaperPattern2;
        if (pattern2 == null || !pattern2.ready) {
            if (pattern2 == null) {
                this.wallpaperPattern2 = new TiledImage();
            }
            this.wallpaperPattern2.loadImage("/m2_wallpaper_pattern_2.png");
        }
        int panelScaledH = (int) ((panelH << 14) * zoomScale >> 14) >> 14;
        int panelScaledW = (int) ((panelW << 14) * zoomScale >> 14) >> 14;
        GS60_Android_Main.applet.renderer.setScissor(panelX - (panelScaledW - panelW) / 2, panelY - (panelScaledH - panelH) / 2, panelScaledW, panelScaledH, 0);
        TiledImage wallpxPatSRC = this.wallpaperPattern2;
        int pattern2W = wallpxPatSRC.width;
        int pattern2H = wallpxPatSRC.height;
        GS60_Android_Main.applet.renderer.alpha = 33;
        int tile2W = panelW * 87 / 1157;
        // The tile height keeps the pattern's own aspect ratio at the chosen tile width.
        int tile2H = pattern2H * tile2W / pattern2W;
        for (int tileY = panelY; tileY < panelY + panelH; tileY += tile2H) {
            int tileX = panelX;
            while (tileX < panelX + panelW) {
                GlRenderer tileRenderer = GS60_Android_Main.applet.renderer;
                TiledImage imgRef = this.wallpaperPattern2;
                int left = tileX << 14;
                int top = tileY << 14;
                tileX += tile2W;
                int right = tileX << 14;
                int bottom = tileY + tile2H << 14;
                tileRenderer.drawQuad(imgRef, left, top, right, top, left, bottom, right, bottom, 0, 0, pattern2W << 14, pattern2H << 14, 16777215);
            }
        }
        GlRenderer renderer4 = GS60_Android_Main.applet.renderer;
        renderer4.alpha = 255;
        renderer4.clearScissor();
        TiledImage iconImage = overlayQ;
        int iconImageW = iconImage.width;
        int iconImageH = iconImage.height;
        GS60_Android_Main.applet.drawNinePatchScaled(iconImage, panelX, panelY, panelW, panelH, iconImageW, iconImageH, iconImageW / 3, iconImageH / 3, 0, 1, 16577767, scale);
        int infoW = dialogW * 6800 / 10000;
        int infoH = dialogH * 3414 / 5906;
        int infoX = androidx.concurrent.futures.a_2.a(dialogW, 172, 617, panelX);
        int infoY = androidx.concurrent.futures.a_2.a(dialogH, 23, 702, panelY);
        TiledImage infoFill = this.fillImage;
        int infoFillW = infoFill.width;
        int infoFillH = infoFill.height;
        GS60_Android_Main.applet.drawNinePatchScaled(infoFill, infoX, infoY, infoW, infoH, infoFillW, infoFillH, infoFillW / 3, infoFillH / 3, 0, 1, 16777215, scale);
        TiledImage infoStroke = overlayQ;
        int infoStrokeW = infoStroke.width;
        int infoStrokeH = infoStroke.height;
        GS60_Android_Main.applet.drawNinePatchScaled(infoStroke, infoX, infoY, infoW, infoH, infoStrokeW, infoStrokeH, infoStrokeW / 3, infoStrokeH / 3, 0, 1, 14151917, scale);
        int textW = infoW * 800 / 861;
        int lineH = dialogH * 60 / 702;
        int textCenterX = infoW / 2 + infoX;
        int textY = androidx.concurrent.futures.a_2.a(dialogH, 157, 702, infoY);
        // Type 13 stickers have no progress bar, so their description sits 45/702 of the dialog
        // height lower.
        if ((int) nodes[index].findChild("type").longValue == 13) {
            textY = androidx.concurrent.futures.a_2.a(dialogH, 45, 702, textY);
        }
        GS60_Android_Main.applet.counterWa.setColors(16777215, 550245);
        sb.setLength(0);
        sb.append(nodes[index].findChild("desc").stringValue);
        GameState applet8 = GS60_Android_Main.applet;
        String desc = sb.toString();
        GameState applet9 = GS60_Android_Main.applet;
        // measure the description first, then draw it centred vertically
        int textHeight = applet8.drawWrappedText(false, desc, textCenterX, textY, textW, applet9.screenHeight, 0, applet9.textFont.height >> 1, 1, lineH);
        GameState applet10 = GS60_Android_Main.applet;
        String descAgain = sb.toString();
        // textY marks the vertical centre of the description, so the drawing starts half the
        // measured height above it.
        int centeredY = textY - textHeight / 2;
        GameState applet11 = GS60_Android_Main.applet;
        applet10.drawWrappedText(true, descAgain, textCenterX, centeredY, textW, applet11.screenHeight, 0, applet11.textFont.height >> 1, 1, lineH);
        if ((int) nodes[index].findChild("type").longValue != 13) {
            TiledImage barImage = fillBarLarge;
            if (barImage == null || !barImage.ready) {
                if (barImage == null) {
                    fillBarLarge = new TiledImage();
                }
                fillBarLarge.loadImage("/m2_sticker_fillbar_large.png");
            }
            TiledImage barFillImage = fillBarLargeFill;
            if (barFillImage == null || !barFillImage.ready) {
                if (barFillImage == null) {
                    fillBarLargeFill = new TiledImage();
                }
                fillBarLargeFill.loadImage("/m2_sticker_fillbar_large_fill.png");
            }
            int barW = dialogW * 601 / 1186;
            int barH = dialogH * 80 / 702;
            GameState barApplet = GS60_Android_Main.applet;
            int syncNeeded;
            // One pending bit per sticker, 32 to an int. E.g. index 37 reads bit 5 of word 1.
            if ((barApplet.settings.pendingSyncBits[index / 32] >> index % 32 & 1) == 1) {
                syncNeeded = 1;
            } else {
                syncNeeded = 0;
            }
            int barX = android.support.v4.media.q_2.d(infoW, barW, 2, infoX);
            int barY = androidx.concurrent.futures.a_2.a(infoH, 285, 407, infoY);
            TiledImage bar = fillBarLarge;
            int barImgW = bar.width;
            int barImgH = bar.height;
            barApplet.drawNinePatch(bar, barX, barY, barW, barH, barImgW, barImgH, barImgW / 3, barImgH / 3, 9,
                    syncNeeded != 0 ? 16777215 : isEarned(index) ? 16359458 : 7116174);
            int progress = getTypeValue(index);
            // A negative progress value is shown the same way as a pending sync: a full grey bar
            // with the sync label.
            if (progress < 0) {
                syncNeeded = 1;
            }
            int goal = getStickerCount(index);
            int fillW;
            if (syncNeeded != 0 || isEarned(index)) {
                fillW = barW;
            } else {
                // Progress is capped at the goal, so the fill never passes the bar. goal must not
                // be 0 here, or the division throws. E.g. 3 of 10 on a 600 px bar fills 180.
                fillW = (progress > goal ? goal : progress) * barW / goal;
            }
            // a fill too small to see is widened to 5% of the bar
            if (fillW > 0) {
                int minFill = barW * 5 / 100;
                if (fillW < minFill) {
                    fillW = minFill;
                }
            }
            TiledImage barFill = fillBarLargeFill;
            int fillImgW = barFill.width;
            int fillImgH = barFill.height;
            int barColor;
            if (syncNeeded != 0) {
                barColor = 13882323;
            } else if (isEarned(index)) {
                barColor = 16114808;
            } else {
                barColor = 7860159;
            }
            int halfFill = fillW / 2;
            GameState applet13 = GS60_Android_Main.applet;
            GlRenderer renderer5 = applet13.renderer;
            int centerToBar = centerX - barX;
            // The fill is drawn as two clipped copies of the whole bar, so both rounded ends keep
            // their shape at any fill width. This clip shows the left copy from barX up to barX +
            // halfFill. The +1 closes the seam between the two clips. E.g. barW 600 and fillW 180
            // give halfFill 90.
            renderer5.setScissor(centerX - ((int) ((centerToBar << 14) * zoomScale >> 14) >> 14), 0, ((int) ((halfFill << 14) * zoomScale >> 14) >> 14) + 1,
                    applet13.screenHeight, 0);
            GameState applet14 = GS60_Android_Main.applet;
            TiledImage barFill1 = fillBarLargeFill;
            int cornerW = fillImgW / 3;
            int cornerH = fillImgH / 3;
            applet14.drawNinePatch(barFill1, barX, barY, barW, barH, fillImgW, fillImgH, cornerW, cornerH, 9, barColor);
            GameState applet15 = GS60_Android_Main.applet;
            // The scissor is not zoomed by the transform, so each clip edge is zoomed by hand
            // about centerX.
            applet15.renderer.setScissor(centerX - ((int) ((centerToBar - halfFill << 14) * zoomScale >> 14) >> 14), 0, applet15.screenWidth, applet15.screenHeight, 0);
            // This copy is shifted left so that its right end lands at barX + fillW. With barW 600
            // and fillW 180 it spans barX-420 to barX+180 and shows only from barX+90 onward.
            GS60_Android_Main.applet.drawNinePatch(fillBarLargeFill, barX - barW + fillW, barY, barW, barH, fillImgW, fillImgH, cornerW, cornerH, 9, barColor);
            GS60_Android_Main.applet.renderer.clearScissor();
            GS60_Android_Main.applet.counterBa.setColors(barColor, 0);
            int labelH = barH * 75 / 100;
            sb.setLength(0);
            int labelX;
            if (syncNeeded != 0) {
                sb.setLength(0);
                sb.append("SYNC NEEDED");
                TiledImage noNet = noNetIconImage;
                if (noNet == null || !noNet.ready) {
                    if (noNet == null) {
                        noNetIconImage = new TiledImage();
                    }
                    noNetIconImage.loadImage("/m2_sticker_small_nonet_icon.png");
                }
                TiledImage iconPngRes20px = noNetIconImage;
                int iconImgW = iconPngRes20px.width;
                int iconImgH = iconPngRes20px.height;
                int iconH = barH * 6 / 10;
                int iconW = iconImgW * iconH / iconImgH;
                int iconY = android.support.v4.media.q_2.d(barH, iconH, 2, barY);
                // freeW is the bar width left over after the label text and the icon, used to
                // centre both together.
                int freeW = barW - GS60_Android_Main.applet.measureText(barW - barH, labelH, sb.toString()) - iconW;
                int halfLabel = labelH / 2;
                int iconX = android.support.v4.media.q_2.d(freeW, halfLabel, 2, barX);
                GlRenderer renderer6 = GS60_Android_Main.applet.renderer;
                TiledImage icon = noNetIconImage;
                int iconLeft = iconX << 14;
                int iconTop = iconY << 14;
                int iconRight = iconX + iconW << 14;
                int iconBottom = iconY + iconH << 14;
                renderer6.drawQuad(icon, iconLeft, iconTop, iconRight, iconTop, iconLeft, iconBottom, iconRight, iconBottom, 0, 0, iconImgW << 14, iconImgH << 14, 16777215);
                labelX = iconW + halfLabel + iconX;
            } else {
                if (isEarned(index)) {
                    int repeats = getRepeatCount(index);
                    if (repeats == 0) {
                        sb.append("COMPLETE!");
                    } else {
                        sb.append("EARNED ");
                        sb.append(repeats);
                        sb.append(" TIME");
                        // Gives "EARNED 1 TIME" and "EARNED 3 TIMES". A count of 0 shows
                        // "COMPLETE!" instead.
                        if (repeats > 1) {
                            sb.append("S");
                        }
                    }
                } else {
                    sb.append(progress);
                    sb.append("/");
                    sb.append(goal);
                }
                labelX = barH / 2 + barX;
            }
            GameState applet16 = GS60_Android_Main.applet;
            String label = sb.toString();
            // The last argument is 1 for every label except the sync label, which gets 0.
            applet16.drawTextInBox(labelX, gi.x(barH, labelH, 55, 100, barY), barW - barH, labelH, label, syncNeeded ^ 1);
        }
        // The button is centred between the bottom of the info box and the bottom of the dialog,
        // lifted by part of the border inset.
        int buttonCenterY = (infoY + infoH + dialogY + dialogH) / 2;
        int buttonW = dialogW * 539 / 1180;
        int buttonH = dialogH * 131 / 702;
        int buttonY = buttonCenterY - (inset * 65 / 100 + buttonH) / 2;
        GS60_Android_Main.applet.counterWa.setColors(0, 5251842);
        int buttonX = (dialogW - buttonW) / 2 + dialogX;
        GameState buttonApplet = GS60_Android_Main.applet;
        // The button label depends on whether the dialog was opened over the game screen.
        if (buttonApplet.currentScreen2 == buttonApplet.gameScreen) {
            buttonApplet.drawButton("View Collection", 55004, 50, buttonW / 2 + buttonX, buttonY, 0, buttonH, 0, 0, 0);
        } else {
            buttonApplet.drawButton("Let's Go!", 55004, 50, buttonW / 2 + buttonX, buttonY, 0, buttonH, 0, 0, -buttonH * 2 / 100);
        }
        // Earned stickers are drawn last, over the panel and the text. They take two calls that
        // differ only in one argument, 1 then 2.
        if (isEarned(index)) {
            isEarned(index);
            drawCard(index, false, true, stickerCenterX, stickerCenterY, stickerSize, 0, 0, GS60_Android_Main.applet.screenHeight, 1, false);
            isEarned(index);
            drawCard(index, false, true, stickerCenterX, stickerCenterY, stickerSize, 0, 0, GS60_Android_Main.applet.screenHeight, 2, false);
        }
        GS60_Android_Main.applet.renderer.popMatrix();
        GameState lastApplet = GS60_Android_Main.applet;
        if (16 < lastApplet.animSpeed) {
            lastApplet.animSpeed = 16;
        }
    }

    public final void drawPlusOneTag(int x, int y, int h, int startTime) {
        TiledImage tag = this.noButton;
        if (tag == null || !tag.ready) {
            if (tag == null) {
                this.noButton = new TiledImage();
            }
            this.noButton.loadImage("/m2_+1_tag.png");
        }
        TiledImage loaded = this.noButton;
        // Width follows the image aspect at the requested height h.
        int w = loaded.width * h / loaded.height;
        int t = (int) SystemClock.uptimeMillis() - startTime;
        // The tag fades in over 500 ms and then stays opaque, e.g. 250 ms gives alpha 127. Alpha
        // is reset to 255 afterwards so later drawing is unaffected.
        int alpha = t < 500 ? t * 255 / 500 : 255;
        GlRenderer g = GS60_Android_Main.applet.renderer;
        g.alpha = alpha;
        TiledImage imgRef = this.noButton;
        int left = x << 14;
        int top = y << 14;
        int right = x + w << 14;
        int bottom = y + h << 14;
        g.drawQuad(imgRef, left, top, right, top, left, bottom, right, bottom, 0, 0, imgRef.width << 14, imgRef.height << 14, 16777215);
        GS60_Android_Main.applet.renderer.alpha = 255;
    }

    public final void drawProgressTag(int x, int y, int h, int startTime) {
        TiledImage tag = this.progressTag;
        if (tag == null || !tag.ready) {
            if (tag == null) {
                this.progressTag = new TiledImage();
            }
            this.progressTag.loadImage("/m2_progress_tag.png");
        }
        TiledImage loaded = this.progressTag;
        int w = loaded.width * h / loaded.height;
        int t = (int) SystemClock.uptimeMillis() - startTime;
        // the tag is revealed from left to right
        int visibleW = t < 500 ? t * w / 500 : w;
        GS60_Android_Main.applet.renderer.setScissor(x, y, visibleW, h, 1);
        GlRenderer g = GS60_Android_Main.applet.renderer;
        TiledImage imgRef = this.progressTag;
        int left = x << 14;
        int top = y << 14;
        int right = x + w << 14;
        int bottom = y + h << 14;
        g.drawQuad(imgRef, left, top, right, top, left, bottom, right, bottom, 0, 0, imgRef.width << 14, imgRef.height << 14, 16777215);
        GS60_Android_Main.applet.renderer.clearScissor();
    }
}
