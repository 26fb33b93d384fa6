package com.renririo.pyramid.solitaire;

import android.os.SystemClock;

import calc.IntMath;

public final class DialogManager {
    public int cursorIndex;
    public int highlightIndex;

    public int pageCount;
    public int panelWidth, panelHeight;


    public int animationTick;
    public int frameCount;

    public boolean closing;
    public int elapsedTime;
    public int alpha;


    public int containerWidth;
    public int originX;
    public int originY;

    public String title;


    public Texture closeImage;


    public Texture fillImage;
    public Texture slotLowerZ;

    public Texture patternImage;
    public Texture frameImage;
    public Texture borderImage;
    public Texture arrowImage;
    /**
     * The last argument goes to drawNinePatch unchanged. Both callers pass frameScale, so the box
     * corners scale with the frame and border.
     */
    public final void drawScoreBox(int x, int y, int w, int h, int alpha)
    {
        // fill image
        if (this.fillImage == null || !this.fillImage.ready) {
            if(this.fillImage == null)
                this.fillImage = new Texture();
            this.fillImage.loadImage("/m2_scorebox_fill_color.png");
        }

        // stroke image
        if (this.slotLowerZ == null || !this.slotLowerZ.ready) {
            if(this.slotLowerZ == null)
                this.slotLowerZ = new Texture();
            this.slotLowerZ.loadImage("/m2_scorebox_stroke_color.png");
        }


        GameApplet applet = GS60_Android_Main.applet;
        // The fill is drawn at graphics alpha 98 and the stroke at 255, so the outline stays
        // opaque over a translucent fill.
        applet.graphics.alpha = 98;
        applet.drawNinePatch(this.fillImage,
                x, y,
                w, h,
                this.fillImage.width, this.fillImage.height,
                this.fillImage.width / 3, this.fillImage.height / 3,
                0,
                1, 0x00FFFFFF, alpha);



        applet = GS60_Android_Main.applet;
        applet.graphics.alpha = 255;
        applet.drawNinePatch(this.slotLowerZ,
                x, y,
                w, h,
                this.slotLowerZ.width, this.slotLowerZ.height,
                this.slotLowerZ.width / 3, this.slotLowerZ.height / 3,
                0,
                1, 0x00FFFFFF, alpha
        );
    }

    /**
     * Draws the stats dialog for the pile at cursorIndex. It fades and scales in over 300 ms, and
     * fades and scales out while closing is set. Once the close animation finishes, it releases
     * its resources and draws nothing.
     */
    public final void drawScreen() {
        // determine the dialog size from the screen proportions
        GameApplet applet = GS60_Android_Main.applet;
        int screenHeight = applet.screenHeight;
        int screenWidth = applet.screenWidth;
        int drawW;

        if (screenHeight > screenWidth) {
            int ratio;
            if (screenWidth > screenHeight)
                ratio = (screenWidth << 14) / screenHeight;
            else
                ratio = (screenHeight << 14) / screenWidth;

            // ratio is the long screen side over the short side, in 14-bit fixed point. 22937 is
            // about 1.4: 1024x768 gives 21845 and takes the narrow factor, while 1920x1080 gives
            // 29127 and takes the wide one.
            if (ratio <= 22937)
                drawW = screenWidth * 778 / 1000;
            else
                drawW = screenWidth * 1025 / 1000;

            int drawH = screenHeight * 90 / 100;
            if (drawW > drawH)  drawW = drawH;
        }
        else {
            int ratio;
            if (screenWidth > screenHeight)
                ratio = (screenWidth << 14) / screenHeight;
            else
                ratio = (screenHeight << 14) / screenWidth;

            if (ratio <= 22937)
                drawW = screenHeight * 778 / 1000;
            else
                drawW = screenHeight * 955 / 1000;
        }



        this.panelWidth = drawW;

        int ratio2;
        if (screenWidth > screenHeight)
            ratio2 = (screenWidth << 14) / screenHeight;
        else
            ratio2 = (screenHeight << 14) / screenWidth;


        int panelHeightFactor;
        if (ratio2 <= 22937)
            panelHeightFactor = 9000;
        else
            panelHeightFactor = 8846;

        this.panelHeight = panelHeightFactor * this.panelWidth / 10000;

        this.originX = android.support.v4.media.q_2.d(this.containerWidth, this.panelWidth, 2, 0);
        this.originY = (screenWidth - this.panelHeight) / 2;

        if (this.patternImage == null || !this.patternImage.ready) {

            if(this.patternImage == null)
                this.patternImage = new Texture();

            this.patternImage.loadImage("/m2__settings_pattern.png");
        }


        if (this.frameImage == null || !this.frameImage.ready) {

            if(this.frameImage == null)
                this.frameImage = new Texture();

            this.frameImage.loadImage("/m2__pregame_frame.png");
        }


        if (this.borderImage == null || !this.borderImage.ready) {

            if(this.borderImage == null)
                this.borderImage = new Texture();

            this.borderImage.loadImage("/m2__pregame_border.png");
        }

        int currentTime = (int) SystemClock.uptimeMillis();
        boolean closing = this.closing;
        int alpha;

        if(closing)
        {
            alpha = 0;
        }
        else
        {
            alpha = 192;
        }

        // A zero elapsedTime means the animation has not started, so the first frame stamps the
        // start time.
        if (this.elapsedTime == 0) {
            this.elapsedTime = currentTime;
        }

        int elapsedTime = currentTime - this.elapsedTime;
        // A negative difference, for example after the int-truncated clock wraps, restarts the
        // animation instead of jumping past it.
        if (elapsedTime < 0) {
            this.elapsedTime = currentTime;
            elapsedTime = 0;
        }

        int scale;
        if (elapsedTime < 300) {
            applet = GS60_Android_Main.applet;
            if(16 < applet.animSpeed)
                applet.animSpeed = 16;

            // The closing case inverts the ramp, so the same 300 ms curve runs backwards. The dim
            // alpha follows it: scale 8192 (half) gives 96 of the settled 192.
            scale = GameApplet.rampFraction(elapsedTime,300, true);

            if(this.closing)
            {
                scale = 16384 - scale;
            }

            alpha = scale * 192 >> 14;
        }
        else {
            // After a finished close animation, nothing is drawn and frameCount is reset. So the
            // alpha of 0 set above is never drawn, and 192 is only the settled open level.
            if (closing) {
                releaseResources();
                this.frameCount = 0;
                return;
            }
            scale = 16384;
        }

        // dim the whole screen behind the dialog
        applet = GS60_Android_Main.applet;
        applet.graphics.alpha = alpha;
        applet.fillColor = 0;
        // swapBlendMode returns the previous mode, which must be restored after the fill, or every
        // later draw keeps mode 0.
        int blendMode = applet.swapBlendMode(0, false);
        applet = GS60_Android_Main.applet;
        applet.fillRect(0, 0, applet.screenHeight, applet.screenWidth);
        GS60_Android_Main.applet.swapBlendMode(blendMode, true);

        // scale the dialog around its centre
        GS60_Android_Main.applet.graphics.alpha = 255;
        // Shift binds looser than +, so the pivot is (panelWidth/2 + originX) << 14, the dialog
        // centre in 14-bit fixed point.
        GS60_Android_Main.applet.graphics.transformAt(scale, scale, this.panelWidth / 2 + this.originX << 14, this.panelHeight / 2 + this.originY << 14, 0);

        applet = GS60_Android_Main.applet;
        // frameScale is 1.0 (16384) when the short screen side is 768 and the frame image is 128
        // px wide. A short side of 1080 gives 1080 << 14 / 768 = 23040, about 1.41. The integer
        // division runs before the shift, so fractions of a pixel per 128 are lost.
        int frameScale = (applet.screenHeight > applet.screenWidth ? applet.screenWidth * 128 / this.frameImage.width << 14 : applet.screenHeight * 128 / this.frameImage.width << 14) / 768;
        long frameScaleLong = frameScale;
        // The long multiply keeps (px << 14) * frameScale from overflowing int, and the two shifts
        // bring the result back to whole pixels. A 120 px frame height with frameScale 23040 gives
        // 20 * 23040 / 16384 = 28.
        int inset = (int) ((this.frameImage.height * 20 / 120 << 14) * frameScaleLong >> 14) >> 14;
        // The scissor keeps the pattern inside the frame's inset, so tiles that start at originX
        // or overhang the right edge are clipped.
        applet.graphics.setScissor(this.originX + inset, this.originY + inset, this.panelWidth - inset * 2, this.panelHeight - inset * 2, 1);

        // render background pattern
        int patternWidth = this.patternImage.width;
        int patternHeight = this.patternImage.height;
        int tileBase;
        // The row step reads tileBase, which the inner loop always assigns before it can break, so
        // it holds panelWidth when the step runs.
        for (int tileY = this.originY + inset; tileY < this.originY + this.panelHeight - inset; tileY = androidx.concurrent.futures.a_2.a(tileBase, 175, 1130, tileY))
        {
            int tileX = this.originX;
            while (true)
            {
                tileBase = this.panelWidth;
                if (tileX >= this.originX + tileBase) {
                    break;
                }
                // A tile is 175/1130 of the panel width, so about 6.5 tiles span a row whatever
                // the screen size.
                int tileSize = tileBase * 175 / 1130;
                GS60_Android_Main.applet.graphics.drawQuad(
                        this.patternImage,
                        tileX << 14, tileY << 14,
                        tileSize + tileX << 14, tileY << 14,
                        tileX << 14, tileSize + tileY << 14,
                        tileSize + tileX << 14, tileSize + tileY << 14,
                        0, 0,
                        patternWidth << 14, patternHeight << 14,
                        16770510
                );
                tileX = androidx.concurrent.futures.a_2.a(this.panelWidth, 175, 1130, tileX);
            }
        }

        GS60_Android_Main.applet.graphics.clearScissor();
        // render frame
        GS60_Android_Main.applet.drawNinePatch(this.frameImage,
                this.originX,this.originY,
                this.panelWidth, this.panelHeight,
                this.frameImage.width, this.frameImage.height,
                this.frameImage.width / 3, this.frameImage.height / 3,
                0,
                1, 16694658, frameScale
        );
        applet = GS60_Android_Main.applet;
        // The close button below also uses 53006, so a tap on the close button and this
        // full-screen area report the same code. The panel area is registered with 0 right after.
        applet.graphics.registerHitArea(0, 0, applet.screenHeight, applet.screenWidth, 53006, 24);
        GS60_Android_Main.applet.graphics.registerHitArea(this.originX, this.originY, this.panelWidth, this.panelHeight, 0, 24);

        // render border
        GS60_Android_Main.applet.drawNinePatch(this.borderImage,
                this.originX,this.originY,
                this.panelWidth, this.panelHeight,
                this.borderImage.width, this.borderImage.height,
                this.borderImage.width / 3, this.borderImage.height / 3,
                0,
                1, 0x00FFFFFF, frameScale
        );


        // set close button

        if (this.closeImage == null || !this.closeImage.ready) {
            if(this.closeImage == null)
                this.closeImage = new Texture();
            this.closeImage.loadImage("/m2_close_x.png");
        }


        int closeBtnSize = this.panelWidth * 90 / 1130;
        int halfBtn = closeBtnSize / 2;

        // These positions put the button's centre on the frame's top-right inset corner.
        int closeBtnX = this.originX + this.panelWidth - halfBtn - inset;
        int closeBtnY = this.originY - halfBtn + inset;

        GS60_Android_Main.applet.drawFullRect(closeBtnX, closeBtnY, closeBtnSize, closeBtnSize, closeBtnX, closeBtnY, closeBtnSize, closeBtnSize, 53006, 50, 0);
        GS60_Android_Main.applet.dialogCode = 53006;
        GS60_Android_Main.applet.graphics.drawQuad(
                this.closeImage,
                closeBtnX << 14, closeBtnY << 14,
                closeBtnX  + closeBtnSize << 14, closeBtnY << 14,
                closeBtnX << 14, closeBtnY + closeBtnSize << 14,
                closeBtnX  + closeBtnSize << 14, closeBtnY + closeBtnSize << 14,
                0, 0,
                this.closeImage.width << 14, this.closeImage.height << 14,
                16777215
        );

        GS60_Android_Main.applet.graphics.popMatrix();

        // header area and score box
        int borderHeight = this.borderImage.height;
        int cornerHeight = borderHeight * 26 / 120;
        int headerHeight = this.panelHeight * 153 / 1061;
        int borderInset = (int) ((borderHeight * 17 / 210 << 14) * frameScaleLong >> 14) >> 14;
        int frameInset = (int) ((this.frameImage.height * 28 / 120 << 14) * frameScaleLong >> 14) >> 14;
        int sideInset = borderInset * 2 + frameInset;
        int headerY = this.originY + borderInset + frameInset;
        int boxWidth = this.panelWidth - sideInset * 2;
        int scoreBoxHeight = this.panelWidth * 117 / 1000;
        int boxX = android.support.v4.media.q_2.d(this.panelWidth, boxWidth, 2, this.originX);
        int scoreBoxY = headerY + headerHeight;
        drawScoreBox(boxX, scoreBoxY, boxWidth, scoreBoxHeight, frameScale);

        applet = GS60_Android_Main.applet;
        // This clears bit suitA - 1 of statsFlags, because - binds tighter than <<. If suitA is 0,
        // the shift count is -1, which Java masks to 31.
        applet.statsFlags &= ~(1 << applet.piles[this.cursorIndex].suitA - 1);

        // first arrow
        if (this.arrowImage == null || !this.arrowImage.ready) {
            if(this.arrowImage == null)
                this.arrowImage = new Texture();
            this.arrowImage.loadImage("/m2_stats_scren_arrow.png");
        }


        int arrowWidth = this.panelWidth * 524 / 10000;
        // Arrow height keeps the image aspect ratio at a width of 5.24% of the panel.
        int arrowHeight = this.arrowImage.height * arrowWidth / this.arrowImage.width;

        int phase = (int) SystemClock.uptimeMillis() * 700 / 100;
        // The arrows bob sideways with the clock. The offset is arrowWidth * 5 / 100 scaled by the
        // sine value over 16384.
        int xAxisTransformation = GameApplet.sineTable(phase) * arrowWidth * 5 / 100 >> 14;
        int arrowInset = (int) (this.fillImage.width * 2 / 128 * frameScaleLong >> 14);
        int textLeft = boxX + arrowInset;
        int arrowX = LayoutMath.offset(arrowWidth, 5, 100, textLeft, xAxisTransformation);
        int arrowY = android.support.v4.media.q_2.d(headerHeight, arrowHeight, 2, headerY);

        // The arrow hit codes 53007 and 53008 are registered only when there is more than one
        // page.
        if(this.pageCount > 1)
        {
            // the arrows are shown only when there is more than one stats page
            int arrowPadding = arrowWidth * 2 / 10;
            GS60_Android_Main.applet.drawFullRect(arrowX, arrowY, arrowWidth, arrowHeight, arrowX, arrowY, arrowWidth, arrowHeight, 53007, 50, arrowPadding);

            GS60_Android_Main.applet.graphics.drawQuad(
                    this.arrowImage,
                    arrowX << 14, arrowY << 14,
                    arrowX  + arrowWidth << 14, arrowY << 14,
                    arrowX << 14, arrowY  + arrowHeight << 14,
                    arrowX  + arrowWidth << 14, arrowY + arrowHeight << 14,
                    0, 0,
                    this.arrowImage.width << 14, this.arrowImage.height << 14,
                    16777215
            );

            GS60_Android_Main.applet.graphics.popMatrix();

            // second arrow, drawn mirrored
            int rightArrowX = boxX + boxWidth - arrowWidth * 6 / 100 - arrowInset - arrowWidth - xAxisTransformation;
            GS60_Android_Main.applet.drawFullRect(rightArrowX, arrowY, arrowWidth, arrowHeight, rightArrowX, arrowY, arrowWidth, arrowHeight, 53008, 50, arrowPadding);

            // Swapping the left and right x corners flips the same image horizontally.
            GS60_Android_Main.applet.graphics.drawQuad(
                    this.arrowImage,
                    rightArrowX + arrowWidth << 14, arrowY << 14,
                    rightArrowX << 14, arrowY << 14,
                    rightArrowX + arrowWidth << 14, arrowY  + arrowHeight << 14,
                    rightArrowX  << 14, arrowY + arrowHeight << 14,
                    0, 0,
                    this.arrowImage.width << 14, this.arrowImage.height << 14,
                    16777215
            );

            GS60_Android_Main.applet.graphics.popMatrix();
        }


        // title text

        int titleOffset = arrowWidth * 150 / 100;
        int titleX = textLeft + titleOffset;
        int titleWidth = IntMath.span(arrowInset, titleOffset, 2, boxWidth);
        int titleHeight = this.panelWidth * 90 / 1130;
        int titleY = android.support.v4.media.q_2.d(headerHeight, titleHeight, 2, headerY);

        StringBuffer renderBuffer = new StringBuffer(1024);
        GS60_Android_Main.applet.counterWa.setColors(16770510, 13132047);

        renderBuffer.setLength(0);

        applet = GS60_Android_Main.applet;
        applet.inputBuffer.appendString(renderBuffer, applet.piles[this.cursorIndex].undoCount);

        // A negative stockIndex means the title shows undoCount alone.
        if (GS60_Android_Main.applet.piles[this.cursorIndex].stockIndex >= 0)
        {
            renderBuffer.append(" - ");
            applet = GS60_Android_Main.applet;
            applet.inputBuffer.appendString(renderBuffer, applet.piles[this.cursorIndex].stockIndex);
        }

        GS60_Android_Main.applet.drawText(
                titleX,
                titleY,
                titleWidth,
                titleHeight,

                renderBuffer.toString(),

                1
        );


        // score text
        int scoreTextWidth = this.panelWidth * 453 / 1130;
        int scoreTextHeight = this.panelWidth * 79 / 1000;
        int scoreTextY = (scoreBoxHeight - scoreTextHeight) / 2 + scoreBoxY;

        renderBuffer.setLength(0);
        renderBuffer.append("High Score  ");
        // Values below 10000 get one extra space of padding after the label.
        if (GS60_Android_Main.applet.piles[this.cursorIndex].moveCount < 10000)
            renderBuffer.append(" ");

        GameApplet.appendGrouped(renderBuffer, GS60_Android_Main.applet.piles[this.cursorIndex].moveCount);

        GS60_Android_Main.applet.counterWa.setColors(16770510, 7686970);

        GS60_Android_Main.applet.drawText(
                boxX,
                scoreTextY,
                boxWidth,
                scoreTextHeight,

                renderBuffer.toString(),

                1
        );


        // stats box
        int rectHeight = this.panelWidth * 4975 / 10000;
        // This simplifies to originY + panelHeight - sideInset - rectHeight, so the stats box
        // bottom sits sideInset above the panel bottom, whatever the header size.
        int rectY = scoreBoxY + scoreBoxHeight + (this.panelHeight - sideInset - (headerY - this.originY) - headerHeight - scoreBoxHeight - rectHeight);
        int rectGap = this.panelWidth * 60 / 1000;

        this.drawScoreBox(boxX, rectY, boxWidth, rectHeight, frameScale);

        int rectGap_2 = rectGap * 35 / 100;
        // The top margin centres six rows of about rectGap height with five gaps of 35% of
        // rectGap. With panelWidth 1130: (562 - 5*23 - 6*67) / 2 = 22. Rows then step by 90, which
        // leaves 23 px below the last row.
        int rectRowNum = (rectHeight - rectGap_2 * 5 - rectGap * 6) / 2;
        int labelInset = this.panelWidth * 145 / 1130;
        int rectRowHeight = this.panelWidth * 67 / 1130;
        int rectX = this.originX + labelInset;
        rectY = rectY + rectRowNum;
        int rectWidth2 = this.panelWidth * 55 / 100;
        int valueWidth = this.panelWidth * 20 / 100;
        int rowStep = rectGap_2 + rectRowHeight;

        GS60_Android_Main.applet.drawText(rectX, rectY, rectWidth2 , rectRowHeight, "Best Time", 0);
        // Labels are left-aligned from labelInset, and values are right-aligned in a column ending
        // labelInset from the panel's right edge.
        rectX = this.originX + this.panelWidth - labelInset - valueWidth;
        renderBuffer.setLength(0);
        GameApplet.appendTime(GS60_Android_Main.applet.piles[this.cursorIndex].scoreE, renderBuffer);
        GS60_Android_Main.applet.drawText(rectX, rectY, valueWidth , rectRowHeight, renderBuffer.toString(), 2);


        rectX = this.originX + labelInset;
        rectY += rowStep;
        GS60_Android_Main.applet.drawText(rectX, rectY, rectWidth2 ,rectRowHeight, "Current Winning Streak", 0);
        rectX = this.originX + this.panelWidth - labelInset - valueWidth;
        renderBuffer.setLength(0);

        renderBuffer.append(GS60_Android_Main.applet.piles[this.cursorIndex].scoreB);
        GS60_Android_Main.applet.drawText(rectX, rectY, valueWidth, rectRowHeight, renderBuffer.toString(), 2);

        rectX = this.originX + labelInset;
        rectY += rowStep;
        GS60_Android_Main.applet.drawText(rectX, rectY, rectWidth2 , rectRowHeight, "Longest Winning Streak", 0);
        rectX = this.originX + this.panelWidth - labelInset - valueWidth;
        renderBuffer.setLength(0);
        renderBuffer.append(GS60_Android_Main.applet.piles[this.cursorIndex].scoreA);
        GS60_Android_Main.applet.drawText(rectX, rectY, valueWidth, rectRowHeight, renderBuffer.toString(), 2);

        rectX = this.originX + labelInset;
        rectY += rowStep;
        GS60_Android_Main.applet.drawText(rectX, rectY, rectWidth2 , rectRowHeight, "Games Played", 0);
        rectX = this.originX + this.panelWidth - labelInset - valueWidth;
        renderBuffer.setLength(0);
        renderBuffer.append(GS60_Android_Main.applet.piles[this.cursorIndex].scoreD);
        GS60_Android_Main.applet.drawText(rectX, rectY, valueWidth, rectRowHeight, renderBuffer.toString(), 2);

        rectX = this.originX + labelInset;
        rectY += rowStep;
        GS60_Android_Main.applet.drawText(rectX, rectY, rectWidth2 , rectRowHeight, "Wins", 0);
        rectX = this.originX + this.panelWidth - labelInset - valueWidth;
        renderBuffer.setLength(0);
        renderBuffer.append(GS60_Android_Main.applet.piles[this.cursorIndex].scoreC);
        GS60_Android_Main.applet.drawText(rectX, rectY, valueWidth, rectRowHeight, renderBuffer.toString(), 2);

        rectX = this.originX + labelInset;
        rectY += rowStep;
        GS60_Android_Main.applet.drawText(rectX, rectY, rectWidth2 , rectRowHeight, "Win Rate", 0);
        renderBuffer.setLength(0);

        int gamesPlayed = GS60_Android_Main.applet.piles[this.cursorIndex].scoreD;
        // With no games played, the rate shows 0 instead of dividing by zero. Otherwise it
        // truncates, so 2 wins in 3 games shows 66%.
        if (gamesPlayed == 0)
        {
            renderBuffer.append(0);
        }
        else
        {
            renderBuffer.append(GS60_Android_Main.applet.piles[this.cursorIndex].scoreC * 100 / gamesPlayed);
        }
        renderBuffer.append("%");
        rectX = android.support.v4.media.q_2.D(this.originX, this.panelWidth, labelInset, valueWidth);

        GS60_Android_Main.applet.drawText(rectX, rectY, valueWidth , rectRowHeight, renderBuffer.toString(), 2);
        GS60_Android_Main.applet.graphics.popMatrix();
    }

}
