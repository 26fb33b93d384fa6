package com.renririo.pyramid.solitaire;

import com.google.common.collect.gi;

public final class StickerManager extends Screen
{
    public TiledImage emptyBarImage;
    public TiledImage fillBarFill;
    public int stickerCount;
    public int scale;
    public int animStep;
    public boolean activeAnimationStarted; // animation of the active image has been started
    public int attachedStickerCount;
    public int selectedSticker;
    public int scrollOffset;
    public TiledImage cellStroke;
    public TiledImage stickerBackgroundImage; // tiled page background

    // storage slots for up to 1024 sticker cards
    public final short[] cachedUnlockedCounts = new short[1024];
    public final JsonNode[] cachedStickerNodeSlots = new JsonNode[1024];
    public final int[] cachedStickerImageDirtyFlags = new int[32]; // bit per card: its animation was started
    public final int[] cachedStickerDirtyCounts = new int[32];
    public final int[] cachedStickerLastDrawTimes = new int[32];
    public final int[] appliedStickerRevisions = new int[1024]; // previous progress values per card
    public final SpriteState[] cachedStickerImages = new SpriteState[1024];
    public final int[] foundValueCounts; // values shown on type-13 stickers, indexed by cachedUnlockedCounts[slot]

    public boolean canSkipAnimation;
    public boolean forceFullRedraw;
    public boolean isOpen;
    public SpriteState activeImage;
    public final Object stickerImageLock; // synchronizes sticker image cache access

    public final void drawBoard(final int x, final int y, final int size, final int tint) {
        GS60_Android_Main.applet.colorTint = tint;
        GS60_Android_Main.applet.drawQuad(x, y, size, size);
        final int imageWidth = this.stickerBackgroundImage.width;
        final int imageHeight = this.stickerBackgroundImage.height;
        // 51 of 255 is about 20% opacity, restored to 255 afterwards so later draws are opaque.
        GS60_Android_Main.applet.graphics.alpha = 51;
        // Tiles step by animStep*87/1147 pixels across (animStep 1147 gives 87), and rows keep the
        // image's aspect ratio. animStep must be at least 14 or the step is zero.
        for (int tileY = y; tileY < y + size; tileY += imageHeight * (this.animStep * 87 / 1147) / imageWidth) {
            for (int tileX = x; tileX < x + size; tileX += this.animStep * 87 / 1147) {
                // Coordinates are shifted into fixed point with 14 fractional bits.
                GS60_Android_Main.applet.graphics.drawTexturedQuad(this.stickerBackgroundImage, tileX << 14, tileY << 14, tileX + this.animStep * 87 / 1147 << 14, tileY << 14, tileX << 14, tileY + imageHeight * (this.animStep * 87 / 1147) / imageWidth << 14, tileX + this.animStep * 87 / 1147 << 14, tileY + imageHeight * (this.animStep * 87 / 1147) / imageWidth << 14, 0, 0, imageWidth << 14, imageHeight << 14, 0xffffff);
            }
        }
        GS60_Android_Main.applet.graphics.alpha = 255;
        GS60_Android_Main.applet.drawTiledImage(this.cellStroke, x, y, size, size, this.cellStroke.width, this.cellStroke.height, this.cellStroke.width / 3, this.cellStroke.height / 3, 0, 1, 16777215, this.scale);
    }

    public final void drawCard(int index, boolean suppressTag, boolean useActiveImage, int centerX, int centerY, int size, int layerStyle, int rangeStart, int rangeEnd, int drawMode, boolean skipAnimation) {
        StringBuffer text = new StringBuffer('\u0400');

        // The whole draw holds the lock, so the cached sprite is not replaced mid-draw.
        synchronized (this.stickerImageLock) {
            SpriteState sprite;
            if (useActiveImage) {
                sprite = this.activeImage;
            } else {
                sprite = this.cachedStickerImages[index];
            }

            this.cachedStickerNodeSlots[index].findChild("img");
            if (sprite != null) {
                int spriteWidth = GS60_Android_Main.applet.layout.getInt(sprite, "Width", 0);
                // A zero width returns before the division below.
                if (spriteWidth <= 0) {
                    return;
                }

                // Fixed-point scale with 14 fractional bits: size 128 over sprite width 256 gives
                // 8192, half size.
                int spriteScale = (size << 14) / spriteWidth;
                GS60_Android_Main.applet.drawSpriteLayer(centerX - size / 2, centerY - size / 2, size, size, centerX - size / 2, centerY - size / 2,
                        size, size, layerStyle, 50, 0, centerX - size / 2, size, rangeStart, rangeEnd - rangeStart);
                GS60_Android_Main.applet.graphics.transformAt(spriteScale, spriteScale, centerX << 14, centerY << 14, 0);
                // A card's animation is started at most once. Other cards use bit index%32 of word
                // index/32, so index 37 is bit 5 of word 1. skipAnimation draws without starting
                // or marking.
                if ((!useActiveImage || !this.activeAnimationStarted) && (useActiveImage || (this.cachedStickerImageDirtyFlags[index / 32] >> index % 32 & 1) == 0)
                        && !skipAnimation) {
                    if (useActiveImage) {
                        this.activeAnimationStarted = true;
                    } else {
                        this.cachedStickerImageDirtyFlags[index / 32] |= 1 << index % 32;
                    }

                    GS60_Android_Main.applet.layout.startAnimation(sprite, GS60_Android_Main.applet.currentTime);
                }

                // Mode 0 renders with mode 3.
                if (drawMode == 0) {
                    GS60_Android_Main.applet.layout.render(sprite, centerX, centerY, 3);
                } else {
                    GS60_Android_Main.applet.layout.render(sprite, centerX, centerY, drawMode);
                }

                GS60_Android_Main.applet.graphics.popMatrix();
                // The left edge sits 55% of size left of centre, not half.
                int left = centerX - size * 55 / 100;
                int top = centerY - size / 2;
                if (drawMode == 1 && !suppressTag) {
                    boolean largeLayout = GS60_Android_Main.applet.screenLayout == GS60_Android_Main.applet.largeScreenLayout;
                    // At size 290 the tag is 126 pixels on the large layout, 101 otherwise.
                    int tagSize = size * (largeLayout ? 126 : 101) / 290;
                    int tagX = left + tagSize * 57 / 100;
                    int tagY = top - tagSize * 10 / 100;
                    // Tag variants cycle through four by card index.
                    int tagVariant = index % 4;
                    this.drawNewTag(index, tagX, tagY, size, 0, 0, 0, tagVariant);
                }

                int type = (int)this.cachedStickerNodeSlots[index].findChild("type").longValue;
                // Only type-13 stickers show a counter value.
                if (type == 13) {
                    short valueIndex = this.cachedUnlockedCounts[index];
                    text.setLength(0);
                    StringBuffer valueText = text.append(this.foundValueCounts[valueIndex]);
                    GS60_Android_Main.applet.counterFont.setColor(16777215, 9652185);
                    if (this.cachedStickerNodeSlots[index].hasChild("text_pos")) {
                        JsonNode textPos = this.cachedStickerNodeSlots[index].findChild("text_pos");
                        int textX = (int)textPos.getChildAt(0L).longValue;
                        int textY = (int)textPos.getChildAt(1L).longValue;
                        int textWidth = (int)textPos.getChildAt(2L).longValue;
                        // text_pos holds x, y, width and height in 1/256ths of the card size: size
                        // 128 with x 64 gives 32 pixels.
                        int textHeight = size * (int)textPos.getChildAt(3L).longValue / 256;
                        textWidth = size * textWidth / 256;
                        textY = size * textY / 256;
                        textX = size * textX / 256;
                        GS60_Android_Main.applet.drawText(left + textX, top + textY, textWidth, textHeight, valueText.toString(), 0);
                    }
                }

                GS60_Android_Main.applet.graphics.popMatrix();
            } else {
                int spinnerSize = size >> 2;
                GS60_Android_Main.applet.drawRotatingSprite(GS60_Android_Main.applet.loadingSprite, centerX - spinnerSize / 2, centerY - spinnerSize / 2, spinnerSize, spinnerSize, 16777215);
            }

        }
    }

    public final void drawProgressBar(int x, int y, int width, int height, int stickerIndex, int trackColor, int fillColor,
            int clipTop, int clipBottom, int clipWidth, int animProgress, boolean specialMode) {
        StringBuffer progressText = new StringBuffer(1024);
        
        // ensure empty bar image is loaded
        if (emptyBarImage == null || !emptyBarImage.ready) {
            if (emptyBarImage == null) {
                emptyBarImage = new TiledImage();
            }
            emptyBarImage.loadImage("/m2_sticker_fillbar_small.png");
        }
        
        // ensure fill bar image is loaded
        if (fillBarFill == null || !fillBarFill.ready) {
            if (fillBarFill == null) {
                fillBarFill = new TiledImage();
            }
            fillBarFill.loadImage("/m2_sticker_fillbar_small_fill.png");
        }

        int requiredCount = getStickerRequiredCount(stickerIndex);
        int maxValue = getMaxValue(stickerIndex);
        int currentValue = getStickerCurrentValue(stickerIndex);

        // calculate fill width ratio
        int fillWidth;
        // Achieved stickers show a full bar unless in special mode.
        if (isStickerAchieved(stickerIndex) && !specialMode) {
            fillWidth = width;
        } else {
            // Values past the maximum fill the whole width.
            if (currentValue > maxValue) {
                fillWidth = width * maxValue / maxValue;
            } else {
                fillWidth = currentValue * width / maxValue;
            }
        }

        // apply minimum fill threshold (5%)
        if (fillWidth > 0) {
            int minThreshold = 5 * width / 100;
            if (fillWidth < minThreshold) {
                fillWidth = minThreshold;
            }
        }

        int[] progressValues = appliedStickerRevisions;

        // special mode without animation progress starts from the previous value
        if (specialMode) {
            if (animProgress == 0) {
                currentValue = progressValues[stickerIndex];
                fillWidth = 0;
            }
        }

        // apply animation progress (slide effect)
        if (fillWidth > 0 && animProgress != 0 && animProgress != -1) {
            int targetWidth = 990 * fillWidth / width;
            if (currentValue > 0 && animProgress < targetWidth) {
                fillWidth = fillWidth * animProgress / targetWidth;
                currentValue = gi.x(currentValue, progressValues[stickerIndex], animProgress, targetWidth,
                        progressValues[stickerIndex]);
            }
        }

        // draw empty bar background
        int emptyImgW = emptyBarImage.width;
        int emptyImgH = emptyBarImage.height;
        // Corners and edges are a third of the image in each direction.
        int sliceW = emptyImgW / 3;
        int sliceH = emptyImgH / 3;

        GS60_Android_Main.applet.drawImageScaled(emptyBarImage, x, y, width, height, emptyImgW, emptyImgH, sliceW, sliceH, 9, trackColor);

        // draw filled portion (left side)
        Graphics g = GS60_Android_Main.applet.graphics;
        // The fill image is drawn twice: its left part is clipped to the first half of fillWidth,
        // and a copy shifted to end at x + fillWidth supplies the right half, so the bar's right
        // cap stays visible at any fill.
        g.setScissor(x, clipBottom, fillWidth / 2, clipWidth, 1);

        int fillImgW = fillBarFill.width;
        int fillImgH = fillBarFill.height;
        int fillSliceW = fillImgW / 3;
        int fillSliceH = fillImgH / 3;

        GS60_Android_Main.applet.drawImageScaled(fillBarFill, x, y, width, height, fillImgW, fillImgH, fillSliceW, fillSliceH, 9, fillColor);

        // draw filled portion (right side)
        int rightClipWidth = fillWidth / 2;
        GS60_Android_Main.applet.graphics.setScissor(x + rightClipWidth, clipBottom, rightClipWidth, clipWidth, 1);

        GS60_Android_Main.applet.drawImageScaled(fillBarFill, x - width + fillWidth, y, width, height, fillImgW, fillImgH, fillSliceW, fillSliceH, 9, fillColor);

        // restore full screen clipping
        GS60_Android_Main.applet.graphics.setScissor(0, clipBottom, GS60_Android_Main.applet.screenHeight, clipWidth, 1);

        // build progress text
        progressText.setLength(0);
        // Special mode always shows "X/Y". Otherwise achieved stickers show "Complete!" when
        // requiredCount is 0, and "time" is plural only above 1.
        if (specialMode || !isStickerAchieved(stickerIndex)) {
            // show "X/Y" format
            progressText.append(currentValue);
            progressText.append("/");
            progressText.append(maxValue);
        } else {
            // show achievement text
            if (requiredCount == 0) {
                progressText.append("Complete!");
            } else {
                progressText.append("Earned ");
                progressText.append(requiredCount);
                progressText.append(" time");
                if (requiredCount > 1) {
                    progressText.append("s");
                }
            }
        }

        // draw progress text over the bar
        GS60_Android_Main.applet.counterFont.setColor(fillColor, clipTop);
        int textY = androidx.concurrent.futures.a_2.a(height, 11, 100, y);
        // The text is 83% of the bar height.
        int textHeight = 83 * height / 100;
        GS60_Android_Main.applet.drawText(x, textY, width, textHeight, progressText.toString(), 1);

        // clear scissor for next draw
        GS60_Android_Main.applet.graphics.clearScissor();
    }
}
