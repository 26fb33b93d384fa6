/*
 * Draws a text key as a timed effect, sizing it from the shorter screen side scaled by duration.
 * With kind bit 8 set, it measures the text into elapsed and draws it with drawText. Otherwise it
 * draws through drawScaledText with elapsed set to 0. It returns the size in the first case and
 * drawScaledText's result in the second.
 */
package com.renririo.pyramid.solitaire;

public final class TimedItemRenderer extends TimedEffect {
    public final String key;
    public final BitmapFont sprite;
    public final int slot;
    public final int alignMode;

    public TimedItemRenderer(String key, BitmapFont sprite, int slot, int alignMode, int duration) {
        super(duration);
        // timer is set to 1 after the TimedEffect constructor runs.
        this.timer = 1;
        this.key = key;
        this.sprite = sprite;
        this.slot = slot;
        this.alignMode = alignMode;
    }

    @Override
    public final int apply(BannerLayout frame, boolean draw, int x, int y, int width, int height) {
        GameApplet applet = GS60_Android_Main.applet;
        int screenHeight = applet.screenHeight;
        int screenWidth = applet.screenWidth;
        // Text size scales with the shorter screen side
        int size = (screenHeight >= screenWidth ? screenWidth : screenHeight) * (applet.dividerDirty ? 45 : 60) / 1000 * this.duration / 1000;
        this.sprite.findNearestPalette(0, this.slot);
        int align = this.alignMode;
        // alignMode 1 anchors at the center x+width/2, 2 at the right edge x+width, and any other
        // value at x.
        int textX = align != 1 ? align != 2 ? x : x + width : width / 2 + x;
        if((this.kind & 8) != 0) {
            this.elapsed = GS60_Android_Main.applet.measureScaledText(width, size, this.key);
            if(draw) {
                GS60_Android_Main.applet.drawText(x, y, width, size, this.key, this.alignMode);
            }

            return size;
        }

        this.elapsed = 0;
        GameApplet current = GS60_Android_Main.applet;
        return current.drawScaledText(draw, this.key, textX, y, width, 9999, 0, current.fontMetrics.height / 2, align, size);
    }
}
