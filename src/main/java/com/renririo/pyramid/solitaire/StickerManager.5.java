package com.renririo.pyramid.solitaire;

import android.os.SystemClock;

import com.google.common.collect.gi;

public final class StickerManager extends GameActivityMonitor {
    public int awardDelay;
    public int scale;
    public int lastScreenHeight;
    public int lastScrollOffset;
    public int panelWidth;
    public int baseX;
    public int availableHeight;
    public int animStep;
    public int areaHeight;
    public int lastFrameWidth;
    public boolean dirty;
    public boolean hasChanges;
    public boolean closing;
    public int boardHeight;
    public int innerHeight;
    public int bottomInset;
    public boolean isWon;
    public int boardWidth;
    public int nextResetTime;
    public int actionId;
    public int animPos;
    public int colorIndex;
    public TiledImage innerStroke;
    public TiledImage colButton;
    public TiledImage hintSprite;
    public TiledImage backgroundSprite;
    public final short[] stickerSlots = new short[1024];
    public final JsonNode[] stickerData = new JsonNode[1024];
    public final int[] visibleMask = new int[32];
    public final int[] committedMask = new int[32];
    public final int[] newTagMask = new int[32];
    public final int[] categoryTotals = new int[17];
    public final int[] categoryEarned = new int[17];
    public final int[] lastCategoryTotals = new int[17];
    public final Animation[] newTagAnims;
    public int cachedTotal;
    public int focusIndex;
    public int cardCount;
    public boolean hasNewTags;
    public boolean isPreview;
    public int newTagSparkleMask;
    public final Object lock;

    // Sizes are computed in 14-bit fixed point (16384 == 1.0).
    public final void layout() {
        this.panelWidth = GS60_Android_Main.applet.screenHeight;
        if (innerStroke == null || !innerStroke.ready) {
            if (innerStroke == null) innerStroke = new TiledImage();
            innerStroke.loadImage("/m2_window_inside_stroke_color.png");
        }
        if (this.colButton == null || !this.colButton.ready) {
            if (this.colButton == null) this.colButton = new TiledImage();
            this.colButton.loadImage("/m2_scrollbar_bg.png");
        }
        int screenH = GS60_Android_Main.applet.screenHeight;
        int screenW = GS60_Android_Main.applet.screenWidth;
        // Integer division by the stroke width happens before the shift, so the scale steps in
        // whole units; e.g. short side 768 and width 90 give 768 << 14 / 768 = 16384.
        int scaled = (screenH > screenW ? screenW * 90 : screenH * 90) / innerStroke.width << 14;
        this.scale = scaled / 768;
        // The scale is capped at 1.0 and never enlarges the artwork.
        if (this.scale > 16384) {
            this.scale = 16384;
        }

        int aspect = screenW > screenH ? (screenW << 14) / screenH : (screenH << 14) / screenW;
        // 22937 / 16384 is about 1.4, so this separates wider aspect ratios from narrower ones;
        // e.g. a short side of 720 gives 189 here or 214 below.
        if (aspect <= 22937) {
            this.innerHeight = (screenW > screenH ? screenH : screenW) * 2637 / 10000;
        } else {
            this.innerHeight = (screenW > screenH ? screenH : screenW) * 334 / 1122;
        }
        aspect = screenW > screenH ? (screenW << 14) / screenH : (screenH << 14) / screenW;
        if (aspect <= 22937) {
            if (screenH > screenW) {
                this.animStep = gi.b(screenH, screenW > screenH ? 0 : (screenW > screenH ? (screenW << 14) / screenH : (screenH << 14) / screenW) <= 22937 ? screenH * 300 / 1024 : screenH * 300 / 1136, 1250, 1250);
            } else {
                this.animStep = screenH * 1361 / 1536;
            }
        } else if (screenH > screenW) {
            this.animStep = screenH * 660 / 960;
        } else {
            this.animStep = screenH;
        }

        this.areaHeight = screenW - GS60_Android_Main.applet.headerHeight - GS60_Android_Main.applet.edgeMargin * 2;
        this.availableHeight = screenW - this.areaHeight;
        if (screenH > screenW) {
            if (this.hintSprite == null || !this.hintSprite.ready) {
                if (this.hintSprite == null) {
                    this.hintSprite = new TiledImage();
                }
                this.hintSprite.loadImage("/m2_window_sticker_inner_frame.png");
            }
            int frameWidth = (int) ((long) (this.hintSprite.width * 31 / 90 << 14) * (long) this.scale >> 14) >> 14;
            int frameHeight = (int) ((long) (this.hintSprite.height * 10 / 90 << 14) * (long) this.scale >> 14) >> 14;
            int step;
            int slotWidth = ((step = this.animStep) * 1098 / 1147 - frameWidth) / 3;
            this.bottomInset = androidx.concurrent.futures.a_2.a(step, 120, 1122, this.availableHeight);
            int spaceLeft = GS60_Android_Main.applet.screenWidth - this.bottomInset - this.innerHeight - frameHeight;
            // Shrinks animStep so three slots plus the frame fit in the space left, by inverting
            // the slotWidth formula.
            if (slotWidth > spaceLeft) {
                this.animStep = (spaceLeft * 3 + frameWidth) * 1147 / 1098;
            }
        }

        this.baseX = android.support.v4.media.q_2.d(this.panelWidth, this.animStep, 2, 0);
        // The area height is recomputed only when enough width remains to the right of the panel.
        if (GS60_Android_Main.applet.viewWidth - this.baseX - this.animStep >= GS60_Android_Main.applet.viewHeight * 7 / 100) {
            this.areaHeight = GS60_Android_Main.applet.screenWidth - GS60_Android_Main.applet.edgeMargin;
        }

        this.availableHeight = GS60_Android_Main.applet.screenWidth - this.areaHeight;
        if (this.backgroundSprite == null || !this.backgroundSprite.ready) {
            if (this.backgroundSprite == null) {
                this.backgroundSprite = new TiledImage();
            }
            this.backgroundSprite.loadImage("/m2_window_sticker_inner_frame_bottom_thin.png");
        }
        int bottomFrame = (int) ((long) (this.backgroundSprite.height * 20 / 18 << 14) * (long) this.scale >> 14) >> 14;

        this.areaHeight = bottomFrame + 0 + this.areaHeight;
        int step = this.animStep;
        int margin = (step - step * 1122 / 1147) / 2;
        this.bottomInset = androidx.concurrent.futures.a_2.a(step, 120, 1122, this.availableHeight);
        // Any change in screen width or frame width marks everything dirty and redraws the XP
        // panel; lastScrollOffset is always 0 here.
        if (this.lastScreenHeight != GS60_Android_Main.applet.screenWidth || this.lastScrollOffset != 0 || this.lastFrameWidth != step) {
            this.dirty = true;
            this.isWon = true;
            this.closing = true;
            GS60_Android_Main.applet.drawXpPanel(false, false);
        }

        this.lastScreenHeight = GS60_Android_Main.applet.screenWidth;
        this.lastScrollOffset = 0;
        this.lastFrameWidth = this.animStep;
    }

    public final void clearInputState() {
        // Resets all 32 input state entries.
        for (int slot = 0; slot < 32; slot++) {
            GS60_Android_Main.applet.settings.inputStates[slot] = 0;
        }

        this.hasChanges = false;
    }

    public final void updateCardMasks() {
        int[] visible = this.visibleMask;

        int slot;
        for (slot = 0; slot < 32; slot++) {
            // Every bit starts visible and is cleared below only for occupied slots that fail a
            // check, so slots with a negative entry keep their bit set.
            visible[slot] = -1;
        }

        for (slot = 0; slot < 17; slot++) {
            categoryTotals[slot] = 0;
            categoryEarned[slot] = 0;
        }

        int[] committed = this.committedMask;

        for (slot = 0; slot < 1024; slot++) {
            int value = stickerSlots[slot];
            if (value < 0) {
                continue;
            }

            // E.g. slot 70 maps to word 2, bit 6.
            int word = slot / 32;
            int bit = slot % 32;
            boolean shown;
            // Type 13 is never shown.
            if ((int) stickerData[slot].findChild("type").numberValue == 13) {
                shown = false;
            } else if (!isEarned(slot) && stickerData[slot].hasChild("hide")) {
                // Hidden until the referenced sticker has been earned.
                value = (int) stickerData[slot].findChild("hide").numberValue;
                shown = value < 0 || isEarned(value);
            } else {
                shown = true;
            }

            // An unselectable sticker stays hidden even if the hide rule would show it.
            if (!isSelectable(slot)) {
                shown = false;
            }

            value = (int) stickerData[slot].findChild("img").numberValue;
            // A sticker whose image animation fails to load is treated as hidden; only category 4
            // is counted here.
            if (shown && loadStickerAnimation(value)) {
                ++categoryTotals[4];
                if (isEarned(slot)) {
                    ++categoryEarned[4];
                }
            } else {
                visible[word] &= ~(1 << bit);
            }
        }

        for (slot = 0; slot < 17; slot++) {
            lastCategoryTotals[slot] = categoryTotals[slot];
        }

        // Committed is copied from visible only after the whole pass, so it never holds a partial
        // mask.
        for (slot = 0; slot < 32; slot++) {
            committed[slot] = visible[slot];
        }

    }


    public final void drawNewTag(int index, int posX, int posY, int scale, int id, int targetX, int targetY, int slot) {
        int mask = this.newTagMask[index / 32];
        // E.g. index 37 reads word 1, bit 5.
        boolean isNew = (mask >> index % 32 & 1) != 0;
        if (!isNew) {
            return;
        }

        if (GS60_Android_Main.applet.homeMenu.bannerImage == null || !GS60_Android_Main.applet.homeMenu.bannerImage.ready) {
            if (GS60_Android_Main.applet.homeMenu.bannerImage == null) {
                GS60_Android_Main.applet.homeMenu.bannerImage = new TiledImage();
            }
            GS60_Android_Main.applet.homeMenu.bannerImage.loadImage("/m2_home_new_tag.png");
        }

        int tagWidth = (GS60_Android_Main.applet.currentScreen == GS60_Android_Main.applet.largeTagScreen ? 126 : 101) * scale / 290;
        int tagHeight = GS60_Android_Main.applet.homeMenu.bannerImage.height * tagWidth / GS60_Android_Main.applet.homeMenu.bannerImage.width;
        // Loads the tag animation file once per manager.
        if (!this.isPreview) {
            this.isPreview = true;
            GS60_Android_Main.applet.animations.loadAnimation(21, "/new_tag.anm");
        }

        if (this.newTagAnims[slot] == null) {
            this.newTagAnims[slot] = GS60_Android_Main.applet.animations.create("new_tag");
            GS60_Android_Main.applet.animations.setSequence(this.newTagAnims[slot], "with_sparkle");
            // The sparkle mask mirrors the sequence each slot currently plays, so setSequence runs
            // only on a change; slot must stay below 32.
            this.newTagSparkleMask |= 1 << slot;
        }

        int tagScale = 16384;
        int rotation = 0;
        // id is an uptime start time in milliseconds; 0 draws the tag still at its position.
        if (id != 0) {
            int dx = targetX - posX;
            int dy = targetY - posY;
            int elapsed = (int) SystemClock.uptimeMillis() - id;
            // Timeline: 0-660 ms pop-in, 660-1010 ms hold at 2x at the target, 1010-1310 ms shrink
            // and move, then rest at the original position.
            if (elapsed < 660) {
                // Pop-in with a small swing.
                tagScale = Main.sineRatio(elapsed, 660) * 2000 / 1000;
                rotation = (int) (Main.sineScaled(elapsed, 660, 4915) * 6144L >> 14) - 6144;
            } else if (elapsed < 1010) {
                tagScale = 32768;
            } else if (elapsed >= 1310) {
                dx = 0;
                dy = 0;
            } else {
                // Shrink while moving towards the target.
                int phase = elapsed - 660 - 350;
                // Scale runs from 2000 to 1000 per mille: phase 0 gives 32768 (2x), phase 300
                // gives 16384 (1x).
                tagScale = (2000 - phase * 1000 / 300) * 16384 / 1000;
                int angle = phase * 8192 / 300;
                int wave = Main.sineTable(angle + 4096);
                // With wave at 16384 the offset equals the full distance; at 0 it is half.
                dx = dx / 2 + (dx / 2 * wave >> 14);
                dy = dy / 2 + (dy / 2 * wave >> 14);
            }

            posX += dx;
            posY = dy + posY;
            if (!this.isPreview) {
                this.isPreview = true;
                GS60_Android_Main.applet.animations.loadAnimation(21, "/new_tag.anm");
            }

            if (elapsed < 1010) {
                int sparkle = this.newTagSparkleMask;
                int bit = 1 << slot;
                if ((sparkle & bit) != 0) {
                    GS60_Android_Main.applet.animations.setSequence(this.newTagAnims[slot], "no_sparkle");
                    this.newTagSparkleMask &= ~bit;
                }
            } else {
                int sparkle = this.newTagSparkleMask;
                int bit = 1 << slot;
                if ((sparkle & bit) == 0) {
                    GS60_Android_Main.applet.animations.setSequence(this.newTagAnims[slot], "with_sparkle");
                    this.newTagSparkleMask |= bit;
                }
            }
        }

        // Each transformAt here is matched by one popMatrix below; dropping either leaves the
        // matrix stack unbalanced.
        GS60_Android_Main.applet.graphics.transformAt(tagScale, tagScale, posX << 14, posY << 14, rotation);
        int fitScale = tagWidth << 14;
        int animWidth = GS60_Android_Main.applet.animations.getIntProperty(this.newTagAnims[slot], "Width", 0);
        fitScale /= animWidth;
        // The second transform fits the animation's own width to tagWidth.
        GS60_Android_Main.applet.graphics.transformAt(fitScale, fitScale, posX << 14, posY << 14, 0);
        Main current = GS60_Android_Main.applet;
        current.animations.update(this.newTagAnims[slot], current.selectionIndex);
        GS60_Android_Main.applet.animations.draw(this.newTagAnims[slot], posX, posY, 3);
        GS60_Android_Main.applet.graphics.popMatrix();
        GS60_Android_Main.applet.graphics.popMatrix();
    }
}
