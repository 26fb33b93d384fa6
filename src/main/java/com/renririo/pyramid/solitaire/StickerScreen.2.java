package com.renririo.pyramid.solitaire;

import android.os.SystemClock;

/**
 * Modal sticker list panel with three collapsible sections: New Stickers (bucket 0), Earned Again
 * (bucket 1) and Progress Made (bucket 2). Sizes are integer per-mille of height or of the list
 * width. Values shifted by 14 are fixed point, where 16384 means 1.0.
 */
public final class StickerScreen extends Screen {
    public Texture closeButton;
    public Texture frameStrokeImage;
    public Texture backButton;
    public Texture headerBannerImage;
    public Texture achievementsHeaderImage;
    public Texture overlayL1;
    public Texture overlayM1;
    public Texture overlayN1;
    public Texture confirmButton;
    public Texture cancelButton;
    public int bonusScore;
    public int lastRowY;
    public boolean isPaused;
    public boolean isWon;
    public int cachedTotal;
    public int flipCount;
    public int lastScroll;
    public int boardHeight;
    public int animationStartTime;
    public Texture wallpaperPattern;
    public final short[] stickerIds = new short[1024];
    public final DataNode[] achievements = new DataNode[1024];
    public final short[] bucketOneIds = new short[64];
    public final short[] bucketZeroIds = new short[64];
    public final short[] bucketTwoIds = new short[64];
    public final boolean[] pileEmpty = new boolean[3];
    public final int[] bucketSizes = new int[3];
    public final Scroller foundationStack;
    public boolean canUndo;
    public boolean dragging;
    public boolean highlighted;
    public int animationStep;

    /**
     * Called every frame. frameTime feeds the scroller, height sets most sizes, and scale (fixed
     * point) scales the frame insets. Opening and closing each animate over 400 ms, timed from
     * animationStartTime.
     */
    public final void drawPanel(int frameTime, int height, int scale) {
        StringBuffer sb = new StringBuffer(1024);
        GameApplet app = GS60_Android_Main.applet;
        int screenWidth = app.screenWidth;
        int screenHeight = app.screenHeight;
        int panelBarHeight;
        int panelBarWidth;
        if (screenWidth < screenHeight) {
            // aspect ratio in 14-bit fixed point
            int aspect = screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight;
            // 22937 / 16384 is about 1.40. Portrait screens taller than 1.4:1 get a panel 96% of
            // height wide instead of 113%.
            panelBarWidth = (aspect <= 22937 ? 113 : 96) * height / 100;
            panelBarHeight = height * 1872 / 1000;
            int maxHeight = screenHeight * 95 / 100;
            // Clamping the height to 95% of the screen shrinks the width by the same ratio, so the
            // panel keeps its shape. Example: height 500 gives 936; on a 900 screen the max is
            // 855, so the width becomes 855/936 of itself.
            if (panelBarHeight > maxHeight) {
                panelBarWidth = panelBarWidth * maxHeight / panelBarHeight;
                panelBarHeight = maxHeight;
            }
        } else {
            panelBarWidth = height * 1032 / 1000;
            int availableHeight = screenHeight;
            if (!app.config.fullscreen) {
                app.getClass();
            }
            panelBarHeight = availableHeight * 90 / 100;
        }
        int panelBarStartX = (app.screenWidth - panelBarWidth) / 2;
        int availableHeight = app.screenHeight;
        if (!app.config.fullscreen) {
            app.getClass();
        }
        int panelBarStartY = (availableHeight - panelBarHeight) / 2;
        if (this.frameStrokeImage == null || !this.frameStrokeImage.ready) {
            if (this.frameStrokeImage == null) {
                this.frameStrokeImage = new Texture();
            }
            this.frameStrokeImage.load("/m2_leaderboard_frame_outline_stroke_color.png");
        }
        if (this.backButton == null || !this.backButton.ready) {
            if (this.backButton == null) {
                this.backButton = new Texture();
            }
            this.backButton.load("/m2_leaderboard_frame_outline_fill_color.png");
        }
        if (this.wallpaperPattern == null || !this.wallpaperPattern.ready) {
            if (this.wallpaperPattern == null) {
                this.wallpaperPattern = new Texture();
            }
            this.wallpaperPattern.load("/m2_wallpaper_pattern_1.png");
        }
        if (this.headerBannerImage == null || !this.headerBannerImage.ready) {
            if (this.headerBannerImage == null) {
                this.headerBannerImage = new Texture();
            }
            this.headerBannerImage.load("/m2_post_game_header_banner.png");
        }
        if (this.achievementsHeaderImage == null || !this.achievementsHeaderImage.ready) {
            if (this.achievementsHeaderImage == null) {
                this.achievementsHeaderImage = new Texture();
            }
            this.achievementsHeaderImage.load("/m2_post_game_achievements_header.png");
        }
        app.cardGapX = 0;
        // Zeroed here and set to 17504 only at the very end, so the closing frame that returns
        // early leaves it 0.
        app.dialogCode = 0;
        int elapsed = (int) SystemClock.uptimeMillis() - this.animationStartTime;
        // A negative elapsed time restarts the animation from now instead of running with a
        // negative ramp.
        if (elapsed < 0) {
            this.animationStartTime = (int) SystemClock.uptimeMillis();
            elapsed = 0;
        }
        boolean closing = this.dragging;
        int dimAlpha = closing ? 0 : 192;
        // The dim fades to 192 over 400 ms, or from 192 when closing. Example: 200 ms gives 96.
        if (elapsed < 400) {
            dimAlpha = elapsed * 192 / 400;
            if (closing) {
                dimAlpha = 192 - dimAlpha;
            }
        }
        app.graphics.alpha = dimAlpha;
        app.colorTint = 0;
        int previousAlignment = app.applyAlignment(0, false);
        app.drawQuad(0, 0, app.screenWidth, app.screenHeight);
        app.applyAlignment(previousAlignment, true);
        app.graphics.alpha = 255;
        int zoom;
        if (this.dragging) {
            // Once the closing ramp is done, this returns before any transform is pushed, so no
            // pop is owed.
            if (elapsed >= 400) {
                this.dragging = false;
                this.highlighted = false;
                return;
            }
            if (16 < app.animSpeed) {
                app.animSpeed = 16;
            }
            zoom = GameApplet.rampFraction(elapsed, 400, false);
        } else if (elapsed < 400) {
            if (16 < app.animSpeed) {
                app.animSpeed = 16;
            }
            zoom = GameApplet.rampFraction(elapsed, 400, true);
        } else {
            // 16384 is full size once the opening ramp has finished.
            zoom = 16384;
        }
        // Scales the whole panel about its center. Everything drawn below sits inside this
        // transform.
        app.graphics.transformAt(zoom, zoom, panelBarWidth / 2 + panelBarStartX << 14, panelBarHeight / 2 + panelBarStartY << 14, 0);
        // Taps on the dimmed backdrop use 17504, the same id as the close button, so tapping
        // outside acts like close.
        app.graphics.registerHitArea(0, 0, app.screenWidth, app.screenHeight, 17504, 24);
        app.graphics.registerHitArea(panelBarStartX, panelBarStartY, panelBarWidth, panelBarHeight, 0, 792);
        // The inset is 12/128 of the stroke texture width, times scale. Example: a 128 px texture
        // at scale 16384 gives 12 px.
        int borderInset = this.frameStrokeImage.width * 12 / 128 * scale >> 14;
        int doubleInset = borderInset * 2;
        app.graphics.setScissor(panelBarStartX + borderInset, panelBarStartY + borderInset, panelBarWidth - doubleInset, panelBarHeight - doubleInset, 1);
        app.colorTint = 15518130;
        app.drawQuad(panelBarStartX, panelBarStartY, panelBarWidth, panelBarHeight);

        Renderer graphics = app.graphics;
        graphics.alpha = 255;
        // Sets the tile size to panelWidth*10/65 (portrait) or panelWidth/9, divided by the
        // texture width. Example: panel 650 and texture 100 give scale 16384.
        int patternScale = ((app.screenWidth < app.screenHeight ? panelBarWidth * 10 / 65 : panelBarWidth / 9) << 14) / this.wallpaperPattern.width;
        int panelLeft14 = panelBarStartX << 14;
        int panelTop14 = panelBarStartY << 14;
        graphics.transformAt(patternScale, patternScale, panelLeft14, panelTop14, 0);
        // 2^28 / scale is the inverse scale in fixed point. The panel size in pattern-space pixels
        // is then panel * inverse. Example: scale 8192 and panel 400 give 800.
        long inverseScale = (int) (268435456L / patternScale);
        int patternWidth = (int) ((panelBarWidth << 14) * inverseScale >> 14) >> 14;
        int patternHeight = (int) ((panelBarHeight << 14) * inverseScale >> 14) >> 14;
        int patternRight14 = panelBarStartX + patternWidth << 14;
        int patternBottom14 = panelBarStartY + patternHeight << 14;
        app.graphics.drawTexturedQuad(this.wallpaperPattern, panelLeft14, panelTop14, patternRight14, panelTop14, panelLeft14, patternBottom14, patternRight14, patternBottom14, 0, 0, patternWidth << 14, patternHeight << 14, 15057323);
        // Pops the pattern transform pushed just above, before the frame is drawn at panel scale.
        app.graphics.popTransform();
        app.graphics.alpha = 255;
        app.graphics.clearScissor();
        Texture stroke = this.frameStrokeImage;
        int strokeWidth = stroke.width;
        int strokeHeight = stroke.height;
        app.drawNinePatch(stroke, panelBarStartX, panelBarStartY, panelBarWidth, panelBarHeight, strokeWidth, strokeHeight, strokeWidth / 3, strokeHeight / 3, 0, 1, 13913155, scale);
        Texture fill = this.backButton;
        int fillWidth = fill.width;
        int fillHeight = fill.height;
        app.drawNinePatch(fill, panelBarStartX, panelBarStartY, panelBarWidth, panelBarHeight, fillWidth, fillHeight, fillWidth / 3, fillHeight / 3, 0, 1, 12204336, scale);
        if (this.overlayL1 == null || !this.overlayL1.ready) {
            if (this.overlayL1 == null) {
                this.overlayL1 = new Texture();
            }
            this.overlayL1.load("/m2_sticker_list_item_1.png");
        }
        if (this.overlayM1 == null || !this.overlayM1.ready) {
            if (this.overlayM1 == null) {
                this.overlayM1 = new Texture();
            }
            this.overlayM1.load("/m2_sticker_list_item_2.png");
        }
        if (this.overlayN1 == null || !this.overlayN1.ready) {
            if (this.overlayN1 == null) {
                this.overlayN1 = new Texture();
            }
            this.overlayN1.load("/m2_sticker_list_header.png");
        }
        int listInset = this.frameStrokeImage.width * 22 / 128 * scale >> 14;
        int listWidth;
        if (app.screenWidth < app.screenHeight) {
            listWidth = panelBarWidth * 1011 / 1130;
        } else {
            listWidth = panelBarWidth * 918 / 1032;
        }
        // Item height keeps the item image's aspect at list width. Rows advance by itemStep, which
        // is 26% of the width, so a taller item overlaps the next row.
        int itemHeight = this.overlayL1.height * listWidth / this.overlayL1.width;
        int itemStep = listWidth * 260 / 1000;
        int headerHeight = listWidth * 95 / 1000;
        int headerOverlap = listWidth * 9 / 1000;
        int listOffsetX = (panelBarWidth - listWidth) / 2;
        int listOffsetY = height * 87 / 1000;
        int listX = panelBarStartX + listOffsetX;
        int listY = panelBarStartY + listOffsetY;
        int listBottom = panelBarHeight + panelBarStartY - listInset;
        int stickerSize = itemHeight * 228 / 328;
        int listTop = listInset + panelBarStartY;
        int listHeight = listBottom - listTop;
        // A section with pileEmpty set is collapsed and shows zero rows. Its header shows the
        // expand icon.
        int[] visibleCounts = new int[3];
        for (int i = 0; i <= 2; i++) {
            visibleCounts[i] = this.pileEmpty[i] ? 0 : this.bucketSizes[i];
        }
        app.graphics.setScissor(listX, listTop, listWidth, listHeight, 1);
        // The last section with any stickers, whether expanded or not. It is -1 when all three are
        // empty.
        int lastBucket = 2;
        while (lastBucket >= 0 && this.bucketSizes[lastBucket] <= 0) {
            lastBucket--;
        }
        Texture achievementsHeader = this.achievementsHeaderImage;
        int achievementsTexHeight = achievementsHeader.height;
        // Keeps the header texture aspect. The section labels reuse this value, at 118%.
        int achievementsHeaderHeight = (app.screenWidth < app.screenHeight ? 390 : 449) * height / 1000 * achievementsTexHeight / achievementsHeader.width;
        // pass 0 measures the list, pass 1 draws it
        for (int pass = 0; pass < 2; pass++) {
            int rowTop;
            if (pass == 0) {
                rowTop = 0;
            } else {
                // cachedTotal is the scroll offset that pass 0 of the previous frame stored from
                // the scroller.
                rowTop = listY + this.cachedTotal;
            }
            int previousBucket = -1;
            for (int bucket = 0; bucket < 3; bucket++) {
                // An empty section gets no header at all and no spacing.
                if (this.bucketSizes[bucket] == 0) {
                    continue;
                }
                if (previousBucket != -1) {
                    // Each section after the first is pulled up so it overlaps the one before.
                    rowTop -= headerOverlap;
                }
                // Only the draw pass stops early. The measure pass must walk every section to get
                // the full height.
                if (pass == 1 && rowTop > listBottom) {
                    break;
                }
                int rowY = rowTop + headerHeight;
                // The header is drawn only if its bottom edge is below the list top.
                if (rowY > listTop && pass == 1) {
                    Texture header = this.overlayN1;
                    int left14 = listX << 14;
                    int top14 = rowTop << 14;
                    int right14 = listX + listWidth << 14;
                    int bottom14 = rowY << 14;
                    app.graphics.drawTexturedQuad(header, left14, top14, right14, top14, left14, bottom14, right14, bottom14, 0, 0, header.getWidth() << 14, this.overlayN1.getHeight() << 14,
                            bucket == 0 ? 4170375 : bucket == 1 ? 3310449 : 488822);
                    app.graphics.registerHitArea(listX, rowTop, listWidth, headerHeight, 0, 792);
                    sb.setLength(0);
                    if (bucket == 1) {
                        sb.append("Earned Again (");
                        sb.append(this.bucketSizes[1]);
                        sb.append(")");
                    } else if (bucket == 2) {
                        sb.append("Progress Made (");
                        sb.append(this.bucketSizes[2]);
                        sb.append(")");
                    } else {
                        sb.append("New Stickers (");
                        sb.append(this.bucketSizes[0]);
                        sb.append(")");
                    }
                    app.font.setStyle(0, 16777215);
                    int labelHeight = achievementsHeaderHeight * 118 / 100;
                    String label = sb.toString();
                    app.drawTextInBox(androidx.concurrent.futures.a_2.a(listWidth, 5, 100, listX),
                            android.support.v4.media.q_2.d(headerHeight, labelHeight, 2, rowTop), listWidth * 90 / 100, labelHeight, label, 1);
                    Texture toggleIcon;
                    if (this.pileEmpty[bucket]) {
                        if (this.confirmButton == null || !this.confirmButton.isLoaded()) {
                            if (this.confirmButton == null) {
                                this.confirmButton = new Texture();
                            }
                            this.confirmButton.load("/m__list_expand.png");
                        }
                        toggleIcon = this.confirmButton;
                    } else {
                        if (this.cancelButton == null || !this.cancelButton.isLoaded()) {
                            if (this.cancelButton == null) {
                                this.cancelButton = new Texture();
                            }
                            this.cancelButton.load("/m__list_collapse.png");
                        }
                        toggleIcon = this.cancelButton;
                    }
                    int iconSize = headerHeight * 7 / 10;
                    int iconMargin = (headerHeight - iconSize) / 2;
                    int iconX = iconMargin * 3 + listX;
                    int iconY = iconMargin + rowTop;
                    // Toggle ids are 55010 + bucket, so 55010 to 55012.
                    app.registerClippedButton(iconX, iconY, iconSize, iconSize, iconX, iconY, iconSize, iconSize, bucket + 55010, 50, iconMargin, 0, app.screenWidth, listTop, listHeight,
                            280);
                    int iconLeft14 = iconX << 14;
                    int iconTop14 = iconY << 14;
                    int iconRight14 = iconX + iconSize << 14;
                    int iconBottom14 = iconY + iconSize << 14;
                    app.graphics.drawTexturedQuad(toggleIcon, iconLeft14, iconTop14, iconRight14, iconTop14, iconLeft14, iconBottom14, iconRight14, iconBottom14, 0, 0, toggleIcon.getWidth() << 14, toggleIcon.getHeight() << 14,
                            16777215);
                    app.graphics.popTransform();
                }
                if (visibleCounts[bucket] != 0) {
                    int index = 0;
                    while (index < visibleCounts[bucket]) {
                        int itemBottom = rowY + itemHeight;
                        // Rows wholly above the list still advance rowY. That keeps positions and
                        // the measured height unchanged by scrolling.
                        if (itemBottom < listTop) {
                            rowY += itemStep;
                            index++;
                            continue;
                        }
                        if (pass == 1 && rowY > listBottom) {
                            break;
                        }
                        // The id arrays hold 64 entries, so a bucket size must not exceed 64.
                        short stickerId;
                        if (bucket == 0) {
                            stickerId = this.bucketZeroIds[index];
                        } else if (bucket == 2) {
                            stickerId = this.bucketTwoIds[index];
                        } else {
                            stickerId = this.bucketOneIds[index];
                        }
                        if (pass == 1) {
                            // Item backgrounds alternate by row parity within a section.
                            Texture itemImage = index % 2 == 0 ? this.overlayL1 : this.overlayM1;
                            int left14 = listX << 14;
                            int top14 = rowY << 14;
                            int right14 = listX + listWidth << 14;
                            int bottom14 = itemBottom << 14;
                            app.graphics.drawTexturedQuad(itemImage, left14, top14, right14, top14, left14, bottom14, right14, bottom14, 0, 0, itemImage.getWidth() << 14,
                                    itemImage.getHeight() << 14, 16777215);
                            int hitHeight;
                            // Only the very last row gets its full height as hit area. Other rows
                            // use itemStep, so hit areas don't overlap.
                            if (bucket == lastBucket && index == visibleCounts[bucket] - 1) {
                                hitHeight = itemHeight;
                            } else {
                                hitHeight = itemStep;
                            }
                            // The sticker id must index achievements (below 1024). Hit ids are
                            // then 55201 plus the id.
                            int hitId = stickerId + 55201;
                            app.graphics.registerHitArea(listX, rowY, listWidth, hitHeight, hitId, 792);
                            int stickerX = androidx.concurrent.futures.a_2.a(listWidth, 169, 1000, listX);
                            int stickerY = androidx.concurrent.futures.a_2.a(listWidth, 136, 1000, rowY);
                            loadStickerImage(bucket == 2, stickerId, false);
                            int clipBottom = listTop + listHeight;
                            drawCard(stickerId, true, false, stickerX, stickerY, stickerSize, hitId, listTop, clipBottom, 1, false);
                            // Only New and Earned Again rows get the second card layer and the
                            // tag. The tag variant is stickerId % 4.
                            if (bucket != 2) {
                                drawCard(stickerId, true, false, stickerX, stickerY, stickerSize, 0, listTop, clipBottom, 2, false);
                                int tagSize = stickerSize * 126 / 290;
                                int halfSticker = stickerSize / 2;
                                drawNewTag(stickerId, androidx.concurrent.futures.a_2.a(tagSize, 7, 100, stickerX + halfSticker),
                                        androidx.concurrent.futures.a_2.a(tagSize, 10, 100, stickerY - halfSticker), stickerSize, 0, 0, 0,
                                        stickerId % 4);
                            }
                            if (bucket == 2) {
                                // Progress rows redraw the row image at alpha 115 over the sticker
                                // to dim it. Alpha is restored to 255 after.
                                Renderer dimmed = app.graphics;
                                dimmed.alpha = 115;
                                dimmed.drawTexturedQuad(itemImage, left14, top14, right14, top14, left14, bottom14, right14, bottom14, 0, 0, itemImage.getWidth() << 14,
                                        itemImage.getHeight() << 14, 16777215);
                                app.graphics.alpha = 255;
                            }
                            int textWidth = listWidth * 596 / 1028;
                            int fontSize = listWidth * 48 / 1028;
                            int maxTextHeight = listWidth * 130 / 1028;
                            int textX = androidx.concurrent.futures.a_2.a(listWidth, 652, 1000, listX);
                            int textY = androidx.concurrent.futures.a_2.a(listWidth, 107, 1000, rowY);
                            app.font.setStyle(0, 5269395);
                            sb.setLength(0);
                            sb.append(this.achievements[stickerId].getChild("desc").getStringValue());
                            // shrink the font until the description fits
                            int textHeight;
                            // Each try cuts the font by 20% until the wrapped height fits.
                            // Example: 48, 38, 30.
                            while (true) {
                                textHeight = app.drawWrappedText(false, sb.toString(), textX, textY, textWidth, app.screenHeight, 0, app.getFontHeight() >> 1, 1, fontSize);
                                if (textHeight <= maxTextHeight) {
                                    break;
                                }
                                fontSize = fontSize * 8 / 10;
                            }
                            // Draws the text centered vertically on textY, using the height
                            // measured above.
                            app.drawWrappedText(true, sb.toString(), textX, textY - textHeight / 2, textWidth, app.screenHeight, 0, app.getFontHeight() >> 1, 1, fontSize);
                            int barWidth = listWidth * 466 / 1028;
                            int barHeight = listWidth * 44 / 1028;
                            drawProgressBar(textX - barWidth / 2,
                                    androidx.concurrent.futures.a_2.a(listWidth, 189, 1000, rowY) - barHeight / 2, barWidth,
                                    barHeight, stickerId, bucket != 2 ? 16773765 : 9206124, bucket != 2 ? 16114808 : 9551242,
                                    bucket != 2 ? 0 : 16777215, listTop, listHeight, -1, bucket == 2);
                            // Re-applied before the next row so every row stays clipped to the
                            // list.
                            app.graphics.setScissor(listX, listTop, listWidth, listHeight, 1);
                        }
                        rowY += itemStep;
                        index++;
                    }
                    previousBucket = bucket;
                    // The next section's header starts one itemStep after the last row.
                    rowTop = rowY;
                    continue;
                }
                if (pass == 1) {
                    // collapsed section: a peek of one item under the header
                    int clipTop;
                    // The peek is clipped below the header, but never above the list top.
                    if (rowY > listTop) {
                        clipTop = rowY;
                    } else {
                        clipTop = listTop;
                    }
                    app.graphics.setScissor(listX, clipTop, listWidth, listTop + listHeight - clipTop, 1);
                    // Only itemHeight*68/330 of the peek shows below the header. Example:
                    // itemHeight 330 shows 68 px.
                    int peekY = rowY - itemHeight * 262 / 330;
                    Texture peekImage = this.overlayL1;
                    int left14 = listX << 14;
                    int top14 = peekY << 14;
                    int right14 = listX + listWidth << 14;
                    int bottom14 = peekY + itemHeight << 14;
                    app.graphics.drawTexturedQuad(peekImage, left14, top14, right14, top14, left14, bottom14, right14, bottom14, 0, 0, peekImage.getWidth() << 14, this.overlayL1.getHeight() << 14,
                            16777215);
                    app.graphics.setScissor(listX, listTop, listWidth, listHeight, 1);
                }
                rowTop = androidx.concurrent.futures.a_2.a(headerHeight, 5, 100, rowY);
            }
            if (pass == 0) {
                // The last row counts at its full height, not its step. Example: rowTop 1000, item
                // 300 and step 260 give 1040.
                int contentHeight = rowTop + itemHeight - itemStep;
                if (this.lastRowY != contentHeight) {
                    // A change in content height (a section toggled or rows changed) forces the
                    // scroller to be reset below.
                    this.isWon = true;
                }
                // isPaused holds last frame's portrait flag, so a mismatch means the screen
                // rotated.
                boolean orientationChanged = this.isPaused != (app.screenWidth < app.screenHeight);
                this.lastRowY = contentHeight;
                // Negative when the content is taller than the list, and its magnitude is the
                // scroll range.
                int overflow = -(contentHeight - listHeight);
                if (overflow < 0) {
                    Scroller scroller = this.foundationStack;
                    if (this.isWon || orientationChanged) {
                        if (orientationChanged) {
                            // keep the relative scroll position after a rotation
                            this.cachedTotal = (int) ((long) this.lastScroll * (-overflow << 14) >> 14) >> 14;
                        } else {
                            // No rotation, so the scroller restarts at the previous offset.
                            this.cachedTotal = this.flipCount;
                        }
                        this.isWon = false;
                        scroller.setDeceleration(72);
                        scroller.setViewport(listX, listTop, listWidth, listHeight);
                        scroller.setContent(1, contentHeight, -this.cachedTotal);
                    }
                    scroller.update(frameTime);
                    int offset = -scroller.getOffset(1);
                    this.cachedTotal = offset;
                    // Stores the offset as a fixed-point fraction of the range for use after a
                    // rotation.
                    this.lastScroll = (offset << 14) / -overflow;
                    this.flipCount = offset;
                } else {
                    // Content fits, so the scroll state is reset to the top.
                    this.cachedTotal = 0;
                    this.flipCount = 0;
                    this.lastScroll = 0;
                }
            }
        }
        app.graphics.clearScissor();
        int bannerTexWidth = this.headerBannerImage.getWidth();
        int bannerTexHeight = this.headerBannerImage.getHeight();
        boolean portrait = app.screenWidth < app.screenHeight;
        int bannerWidth = (portrait ? 565 : 547) * height / 1000;
        int bannerHeight = (portrait ? 117 : 135) * height / 1000;
        int bannerX = android.support.v4.media.q_2.d(panelBarWidth, bannerWidth, 2, panelBarStartX);
        // The banner is centered on the panel's top edge, pushed down by 8/128 of the stroke
        // width.
        int bannerCenterY = panelBarStartY + (this.frameStrokeImage.getWidth() * 8 / 128 * scale >> 14);
        int halfBannerHeight = bannerHeight / 2;
        int bannerY = bannerCenterY - halfBannerHeight;
        // Nine-patch scale is banner height over texture height, in fixed point.
        app.drawNinePatch(this.headerBannerImage, bannerX, bannerY, bannerWidth, bannerHeight, bannerTexWidth, bannerTexHeight, bannerTexWidth / 3, bannerTexHeight / 3, 0, 1, 16777215, (bannerHeight << 14) / bannerTexHeight);
        int headerCenterY = bannerY + halfBannerHeight;
        int headerTexWidth = this.achievementsHeaderImage.getWidth();
        int headerTexHeight = this.achievementsHeaderImage.getHeight();
        int headerWidth = (app.screenWidth >= app.screenHeight ? 449 : 390) * height / 1000;
        int headerX = android.support.v4.media.q_2.d(panelBarWidth, headerWidth, 2, panelBarStartX);
        int headerY = headerCenterY - achievementsHeaderHeight / 2;
        int headerLeft14 = headerX << 14;
        int headerTop14 = headerY << 14;
        int headerRight14 = headerX + headerWidth << 14;
        int headerBottom14 = headerY + achievementsHeaderHeight << 14;
        app.graphics.drawTexturedQuad(this.achievementsHeaderImage, headerLeft14, headerTop14, headerRight14, headerTop14, headerLeft14, headerBottom14, headerRight14, headerBottom14, 0, 0, headerTexWidth << 14, headerTexHeight << 14, 16777215);
        if (this.closeButton == null || !this.closeButton.isLoaded()) {
            if (this.closeButton == null) {
                this.closeButton = new Texture();
            }
            this.closeButton.load("/m2_x2.png");
        }
        int closeSize = (app.screenWidth < app.screenHeight ? 130 : 140) * height / 1000;
        int closeInsetX = this.frameStrokeImage.getWidth() * 15 / 128 * scale >> 14;
        int closeInsetY = this.frameStrokeImage.getWidth() * 12 / 128 * scale >> 14;
        int halfClose = closeSize / 2;
        // The close button is centered near the top-right corner, inset by 15/128 and 12/128 of
        // the stroke width.
        int closeX = panelBarStartX + panelBarWidth - closeInsetX - halfClose;
        int closeY = panelBarStartY + closeInsetY - halfClose;
        app.registerButton(closeX, closeY, closeSize, closeSize, closeX, closeY, closeSize, closeSize, 17504, 50, 0);
        Texture close = this.closeButton;
        int closeLeft14 = closeX << 14;
        int closeTop14 = closeY << 14;
        int closeRight14 = closeX + closeSize << 14;
        int closeBottom14 = closeY + closeSize << 14;
        app.graphics.drawTexturedQuad(close, closeLeft14, closeTop14, closeRight14, closeTop14, closeLeft14, closeBottom14, closeRight14, closeBottom14, 0, 0, close.getWidth() << 14, this.closeButton.getHeight() << 14, 16777215);
        app.graphics.popTransform();
        // Set only on frames that draw the whole panel.
        app.dialogCode = 17504;
        app.graphics.popTransform();
        // Stores the orientation for next frame's rotation check.
        this.isPaused = app.screenWidth < app.screenHeight;
    }
}
