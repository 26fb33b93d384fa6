/*
 * Holds display settings for one object. The constructor turns a bit mask into final boolean
 * switches and a direction, scales the requested size into 14-bit fixed point, and fills 104 gains
 * with 16384, which is 1.0 in that scale. setSize can change the current and base size afterwards,
 * but the flag-derived fields stay fixed.
 */
package com.renririo.pyramid.solitaire;

public final class AnimationState {
    /**
     * baseWidth and baseHeight keep the size last given to the constructor or setSize, in the same
     * fixed-point form as width and height.
     */
    public int baseWidth;
    public int baseHeight;
    public final boolean rotatable;
    public final boolean autoHide;
    public final boolean loops;
    public final boolean mirrored;
    public final boolean frozen;
    public final boolean pinned;
    public final boolean fixedPosition;
    public final boolean fadeEnabled;
    public final int flags;
    public int width;
    public int height;
    public int direction;
    public char fillChar;
    /**
     * Set to draw the pile's face-down cards face up.
     */
    public boolean showFaces;
    public final int[] gains;

    public AnimationState(int flags, int width, int height) {
        this.gains = new int[104];
        this.flags = flags;
        // Values below the threshold are thousandths and become 14-bit fixed point
        int scaled;
        // Example: width 500 gives (500 << 14) / 1000 = 8192, half of 16384; values at or above
        // the threshold are stored exactly as given.
        if (width < 732805818) {
            scaled = (width << 14) / 1000;
        } else {
            scaled = width;
        }

        this.width = scaled;
        this.baseWidth = scaled;
        if (height < 732805818) {
            scaled = (height << 14) / 1000;
        } else {
            scaled = height;
        }

        this.height = scaled;
        this.baseHeight = scaled;
        if (width < 732805818) {
            scaled = (width << 14) / 1000;
        } else {
            scaled = width;
        }

        this.width = scaled;
        if (height < 732805818) {
            scaled = (height << 14) / 1000;
        } else {
            scaled = height;
        }

        this.height = scaled;
        boolean enabled;
        if ((flags & 1) != 0) {
            enabled = true;
        } else {
            enabled = false;
        }

        this.loops = enabled;
        // autoHide and fixedPosition are on when their bits, 8 and 16, are clear, the reverse of
        // the other switches.
        if ((flags & 8) == 0) {
            enabled = true;
        } else {
            enabled = false;
        }

        this.autoHide = enabled;
        if ((flags & 16) == 0) {
            enabled = true;
        } else {
            enabled = false;
        }

        this.fixedPosition = enabled;
        if ((flags & 32) != 0) {
            enabled = true;
        } else {
            enabled = false;
        }

        this.mirrored = enabled;
        // Mask 192 covers bits 64 and 128, so either direction bit makes the state rotatable.
        if ((flags & 192) != 0) {
            enabled = true;
        } else {
            enabled = false;
        }

        this.rotatable = enabled;
        if ((flags & 256) != 0) {
            enabled = true;
        } else {
            enabled = false;
        }

        this.pinned = enabled;
        if ((flags & 512) != 0) {
            enabled = true;
        } else {
            enabled = false;
        }

        this.frozen = enabled;
        this.direction = 0;
        if ((flags & 128) != 0) {
            this.direction = -1;
        }

        // Bit 64 is tested after bit 128, so with both set (flags 192) direction ends as 1; with
        // neither set it stays 0.
        if ((flags & 64) != 0) {
            this.direction = 1;
        }

        this.fillChar = ' ';
        if ((flags & 1024) != 0) {
            enabled = true;
        } else {
            enabled = false;
        }

        this.fadeEnabled = enabled;

        for(int index = 0; index < 104; ++index) {
            this.gains[index] = 16384;
        }

    }

    /**
     * Recomputes both the current and the base size with the same threshold rule as the
     * constructor; the flag-derived fields are not touched.
     */
    public final void setSize(int width, int height) {
        int scaled;
        if (width < 732805818) {
            scaled = (width << 14) / 1000;
        } else {
            scaled = width;
        }

        this.width = scaled;
        this.baseWidth = scaled;
        if (height < 732805818) {
            scaled = (height << 14) / 1000;
        } else {
            scaled = height;
        }

        this.height = scaled;
        this.baseHeight = scaled;
    }

    /**
     * Same as setSize.
     */
    public final void setPosition(int x, int y) {
        setSize(x, y);
    }
}
