/*
 * Fits a chain of TimedEffect children into an area and stores the group's size, scale and
 * position. layout() measures the chain at trial widths. Content taller than the area leads to a
 * wider width and a shrink scale; otherwise, unless stretching is set, the width is narrowed while
 * everything still fits. The result is centered in the area and shifted by any offset, and the
 * applet's alignment is restored at the end.
 */
package com.renririo.pyramid.solitaire;

import util.Easing;

public final class BannerLayout {
    public boolean hasEndFlag;
    public int chosenSize;
    public final int group;
    public boolean hasOffset;
    /**
     * timeout is the value layout() hands to applyAlignment while it runs: 15 by default, 60 when
     * style bit 8 is set.
     */
    public int timeout;
    public int minWidth;
    public int scale;
    public int pixelScale;
    public int left;
    public int top;
    public final int slotId;
    public boolean isPortrait;
    /**
     * right and bottom hold the padded width and height of the group, while left and top hold its
     * padded corner.
     */
    public int right;
    public TimedEffect firstChild;
    public BannerLayout next;
    public int paddedSize;
    public int offsetX;
    public int baseHeight;
    public boolean dirty;
    public boolean hasStartFlag;
    public final int styleFlags;
    public int originX;
    public int bottom;
    public int slack;
    public int extra;
    public int originY;
    public int baseWidth;
    public int offsetY;
    // Set by the tutorial popups: the space kept above and below the group, and whether its text
    // elements register no touch area.
    public int spaceAbove;
    public int spaceBelow;
    public boolean skipGlow;

    public BannerLayout(int slotId, int styleFlags) {
        this.slotId = slotId;
        this.next = null;
        this.styleFlags = styleFlags;
        this.timeout = 15;
        if ((styleFlags & 8) != 0) {
            this.timeout = 60;
        }

        this.firstChild = null;
        this.minWidth = 160;
        this.group = 0;
        this.hasOffset = false;
        this.slack = 1000;
    }

    public final void layout() {
        // The returned value is restored by the last line of layout, so all measuring below runs
        // under this group's timeout.
        int savedAlignment = GS60_Android_Main.applet.applyAlignment(this.timeout, false);
        int screenWidth = GS60_Android_Main.applet.screenWidth;
        int screenHeight = GS60_Android_Main.applet.screenHeight;
        boolean wide;
        if (screenWidth > screenHeight) {
            wide = true;
        } else {
            wide = false;
        }

        int flags = this.styleFlags;
        // Style bits are read per orientation: 64 and 256 apply when the screen is wider than
        // tall, 128 and 512 otherwise.
        boolean stretch = wide ? (flags & 64) != 0 : (flags & 128) != 0;
        boolean fillHeight;
        if (wide ? (flags & 256) != 0 : (flags & 512) != 0) {
            fillHeight = true;
        } else {
            fillHeight = false;
        }

        this.isPortrait = wide;
        this.dirty = GS60_Android_Main.applet.adManager.enabled;
        int shortSide = screenWidth;
        if (screenHeight < screenWidth) {
            shortSide = screenHeight;
        }

        boolean compact = GS60_Android_Main.applet.dividerDirty;
        int itemSize = Easing.compute(compact ? 45 : 60, 3, shortSide, 1000);
        int margin = shortSide * 0 / 1000;
        // Example: a short side of 1080 without dividerDirty gives paddedSize 60 * 1080 / 1000 =
        // 64.
        this.paddedSize = (compact ? 45 : 60) * shortSide / 1000;
        this.pixelScale = itemSize * 16384 / (GS60_Android_Main.applet.animationQueue2.loadPopupImage(this.group).width / 3);
        this.scale = 16384;
        int halfItem = itemSize / 2;
        int padding = androidx.concurrent.futures.a_2.a(shortSide * (GS60_Android_Main.applet.dividerDirty ? 45 : 60) / 1000, this.slack, 1000, halfItem);
        boolean offset = this.hasOffset;
        // Without an offset the area is screenHeight wide and screenWidth tall; with one it is
        // baseWidth by baseHeight.
        int areaWidth = offset ? this.baseWidth : GS60_Android_Main.applet.screenHeight;
        int areaHeight = offset ? this.baseHeight : GS60_Android_Main.applet.screenWidth;
        int border = (padding + margin) * 2;
        int innerWidth = areaWidth - border;
        int innerHeight = areaHeight - border;
        // targetRatio is inner width over inner height, shifted by 14; for example, 800 by 400
        // gives 32768. innerHeight must be positive or this division throws.
        int targetRatio = (innerWidth << 14) / innerHeight;
        int totalHeight = 0;
        // Summing the apply results gives the content height for one width; the same loop is
        // repeated for every trial width below.
        for (TimedEffect effect = this.firstChild; effect != null; effect = effect.next) {
            totalHeight += effect.apply(this, false, 0, 0, innerWidth, this.paddedSize);
        }

        if (totalHeight > innerHeight && margin > 0) {
            int reducedBorder = (padding + 0) * 2;
            innerWidth = areaWidth - reducedBorder;
            innerHeight = areaHeight - reducedBorder;
            targetRatio = (innerWidth << 14) / innerHeight;
            totalHeight = 0;
            for (TimedEffect effect = this.firstChild; effect != null; effect = effect.next) {
                totalHeight += effect.apply(this, false, 0, 0, innerWidth, this.paddedSize);
            }
        }

        if (totalHeight > innerHeight) {
            // Content is too tall: widen until the aspect ratio fits, then refine by bisection and scale down
            int scaledWidth = innerWidth << 14;
            int ratio = scaledWidth / totalHeight;
            int width = innerWidth;
            // Doubling stops once width over content height reaches targetRatio, which gives an
            // upper bound for the bisection that follows.
            for (; ratio < targetRatio; ratio = (width << 14) / totalHeight) {
                width *= 2;
                totalHeight = 0;
                for (TimedEffect effect = this.firstChild; effect != null; effect = effect.next) {
                    totalHeight += effect.apply(this, false, 0, 0, width, this.paddedSize);
                }
            }

            int upperWidth = width;
            int lowerWidth = innerWidth;
            for (int step = 0; step < 12; step++) {
                width = (lowerWidth + upperWidth) / 2;
                totalHeight = 0;
                for (TimedEffect effect = this.firstChild; effect != null; effect = effect.next) {
                    totalHeight += effect.apply(this, false, 0, 0, width, this.paddedSize);
                }

                if ((width << 14) / totalHeight < targetRatio) {
                    lowerWidth = width;
                } else {
                    upperWidth = width;
                }
            }

            // While the width exceeds the content height, candidates halfway towards that height
            // are tried. A candidate that makes the content taller becomes the new bound and the
            // width stays; otherwise the width moves to the candidate.
            if (width > totalHeight) {
                int measuredHeight = totalHeight;
                int boundWidth = measuredHeight;
                int step = 0;
                while (step < 12) {
                    int candidateWidth = (width + boundWidth) / 2;
                    measuredHeight = 0;
                    for (TimedEffect effect = this.firstChild; effect != null; effect = effect.next) {
                        measuredHeight += effect.apply(this, false, 0, 0, candidateWidth, this.paddedSize);
                    }

                    int candidateRatio = (candidateWidth << 14) / measuredHeight;
                    if (measuredHeight > totalHeight) {
                        boundWidth = candidateWidth;
                        candidateWidth = width;
                    }

                    step++;
                    width = candidateWidth;
                }

                totalHeight = measuredHeight;
            }

            // Both scales compare the inner box to the laid-out content and add the padding back
            // at that scale, rounded by +8192 >> 14. The smaller scale wins so the group fits both
            // ways, and the unscaled width becomes innerWidth.
            int widthScale = scaledWidth / width;
            int heightScale = (innerHeight << 14) / totalHeight;
            int scaleX = widthScale * areaWidth / (innerWidth + (widthScale * 2 * padding + 8192 >> 14));
            int scaleY = heightScale * areaHeight / ((heightScale * 2 * padding + 8192 >> 14) + innerHeight);
            this.scale = scaleX >= scaleY ? scaleY : scaleX;
            innerWidth = width;
        } else if (!stretch) {
            // Shrink the width towards the widest element while the content still fits
            int upperWidth = 0;
            for (TimedEffect effect = this.firstChild; effect != null; effect = effect.next) {
                // The largest elapsed value among the children is the narrowest bound for the
                // search.
                int elapsed = effect.elapsed;
                if (upperWidth < elapsed) {
                    upperWidth = elapsed;
                }
            }

            if (totalHeight < innerWidth || !wide) {
                int lowerWidth = innerWidth;
                for (int step = 0; step < 15; step++) {
                    innerWidth = (upperWidth + lowerWidth) / 2;
                    totalHeight = 0;
                    for (TimedEffect effect = this.firstChild; effect != null; effect = effect.next) {
                        totalHeight += effect.apply(this, false, 0, 0, innerWidth, this.paddedSize);
                    }

                    // A trial width fails when the content is taller than innerHeight or taller
                    // than the width itself. A failure raises the narrow bound, and a fit lowers
                    // the wide one.
                    if (totalHeight > innerHeight || (wide ? totalHeight > innerWidth : innerWidth < totalHeight || totalHeight > innerHeight)) {
                        upperWidth = innerWidth;
                    } else {
                        lowerWidth = innerWidth;
                    }
                }
            }
        }

        this.chosenSize = innerWidth;
        int doublePadding = padding * 2;
        this.right = innerWidth + doublePadding;
        this.bottom = doublePadding + totalHeight;
        // The full innerHeight is used for centering only when fillHeight is set and no shrink
        // scale was applied.
        int contentHeight = !fillHeight || this.scale != 16384 ? totalHeight : innerHeight;
        // Example: an area 1000 wide with innerWidth 800 and padding 20 gives originX 100 and left
        // 80; offsets are added only after centering.
        int originX = (areaWidth - innerWidth) / 2;
        this.originX = originX;
        int originY = (areaHeight - contentHeight) / 2;
        this.originY = originY;
        int left = this.left = originX - padding;
        int top = this.top = originY - padding;
        if (this.hasOffset) {
            int offsetX = this.offsetX;
            this.originX = originX + offsetX;
            this.left = left + offsetX;
            int offsetY = this.offsetY;
            this.originY = originY + offsetY;
            this.top = top + offsetY;
        }

        GS60_Android_Main.applet.applyAlignment(savedAlignment, true);
    }
}
