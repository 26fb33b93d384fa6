package com.renririo.pyramid.solitaire;

import android.support.v4.media.q_2;

/**
 * Popup element that draws an image centred in the available width, keeping
 * its aspect ratio and shrinking it when it would not fit.
 */
public final class ImageLayoutNode extends TimedEffect {
    public final int imageId;

    public ImageLayoutNode(int imageId, int style) {
        super(style);
        this.timer = 2;
        this.imageId = imageId;
    }

    @Override
    public final int apply(BannerLayout ctx, boolean draw, int x, int y, int maxWidth, int maxHeight) {
        TiledImage img = GS60_Android_Main.applet.animationQueue2.loadPopupImage(imageId);
        int win = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth
                ? GS60_Android_Main.applet.screenHeight : GS60_Android_Main.applet.screenWidth;
        int scalePct = GS60_Android_Main.applet.dividerDirty ? 45 : 60;
        // Height is 4.5% or 6% of the shorter screen side, then scaled per mille by duration. For
        // example, side 1000 at 60 gives 60, and duration 1000 keeps 60.
        int h = (win * scalePct / 1000) * duration / 1000;
        int w = h * img.width / img.height;
        // Shrinks to fit maxWidth. Width is recomputed from the new height so the aspect ratio
        // holds after rounding.
        if (w > maxWidth) {
            h = h * maxWidth / w;
            w = h * img.width / img.height;
        }
        if (draw) {
            Graphics g = GS60_Android_Main.applet.graphics;
            int dx = q_2.d(maxWidth, w, 2, x);
            int dy = y;
            // Renderer coordinates are fixed point with 14 fractional bits.
            int dx1 = dx << 14, dy1 = dy << 14;
            int dx2 = (dx + w) << 14, dy2 = (dy + h) << 14;
            g.drawQuad(img, dx1, dy1, dx2, dy1, dx1, dy2, dx2, dy2,
                    0, 0, img.width << 14, img.height << 14, 0xFFFFFF);
        }
        // Reports the drawn width through elapsed, while the height is returned.
        this.elapsed = w;
        return h;
    }
}
