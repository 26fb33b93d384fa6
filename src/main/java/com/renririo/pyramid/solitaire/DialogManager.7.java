package com.renririo.pyramid.solitaire;

import android.os.SystemClock;
import com.google.common.collect.gi;

/**
 * Theme store dialog, drawn with an opening/closing zoom animation.
 */
public final class DialogManager {

    public int panelWidth;
    public int originX;
    public int originY;
    public int panelWidth2;
    public int panelHeight;
    public int bannerHeight;
    public boolean closing;
    public int startTime2;

    public TiledImage portraitTopImage;

    public TiledImage portraitBottomImage;

    /** Background image used when the screen is not in portrait. */
    public TiledImage landscapeImage;

    /** Close button, loaded on first use. */
    public TiledImage closeButton;

    public final String[] labels = new String[4];
    public final int[] labelValues = new int[4];
    public int frameCount;
    public String title;

    /**
     * Renders the dialog.
     *
     * For the first 420 ms the dialog zooms in, or zooms out when closing.
     * When a closing animation has finished, releaseResources() is called and
     * nothing is drawn.
     */
    public final void render2() {

        final int sw = GS60_Android_Main.applet.screenWidth;
        final int sh = GS60_Android_Main.applet.screenHeight;
        final boolean portrait = sw > sh;

        // Long side over short side in 14-bit fixed point; 22937 is about 1.4.
        final int aspect = sw > sh ? (sw << 14) / sh : (sh << 14) / sw;
        // Per-mille panel size: 805 up to an aspect of about 1.4, 987 beyond it. Example:
        // 1920x1080 gives aspect 29127, so 987.
        final int dialogScalePx = aspect <= 22937 ? 805 : 987;
        if (portrait) {
            // Example: panelWidth 1000 gives panelWidth2 805 and panelHeight 805 * 1540 / 1000 =
            // 1239.
            this.panelWidth2 = panelWidth * dialogScalePx / 1000;
            this.panelHeight = panelWidth2 * 1540 / 1000;
        } else {
            // In this branch the panel is square and sized from screen width alone.
            this.panelWidth2 = panelHeight = dialogScalePx * sw / 1000;
        }
        this.originX = android.support.v4.media.q_2.d(panelWidth, this.panelWidth2, 2, 0);
        this.originY = (sw - panelHeight) / 2;

        int now = (int) SystemClock.uptimeMillis();
        // Zero marks an animation that has not started. This method sets startTime2 but never
        // clears it, so a new open or close animation needs it set back to 0 first.
        if (startTime2 == 0) {
            startTime2 = now;
        }
        int elapsed = now - startTime2;

        int dialogAnimDuration = 420; // duration of the open/close animation

        int scale;
        boolean animating = elapsed < dialogAnimDuration;
        if (animating) {

            // While animating, animSpeed is clamped to at most 16.
            if (16 < GS60_Android_Main.applet.animSpeed)
                GS60_Android_Main.applet.animSpeed = 16;

            int t = GameApplet.rampFraction(elapsed, dialogAnimDuration, true);

            // t is used as a 14-bit fraction where 16384 is full size. Closing mirrors it, so the
            // panel shrinks from full size toward zero.
            scale = closing ? 16384 - t : t;

        } else if (closing) { // closing animation finished
            // Returning here skips transformAt, so this path pushes no matrix and needs none of
            // the popMatrix calls at the end.
            releaseResources();
            frameCount = 0;
            return;
        } else { // dialog fully opened
            scale = 16384;
        }

        // Zoom the dialog by the animated scale (14-bit fixed point).
        GS60_Android_Main.applet.graphics.transformAt(
                scale, scale,
                (originX + panelWidth2 / 2) << 14,
                (GS60_Android_Main.applet.screenWidth / 2) << 14,
                0);

        if (GS60_Android_Main.applet.screenWidth > GS60_Android_Main.applet.screenHeight) { // portrait mode

            // PORTRAIT: top art + bottom art stacked.
            if (portraitTopImage == null || !portraitTopImage.ready) {
                if (portraitTopImage == null) portraitTopImage = new TiledImage();
                portraitTopImage.loadImage("/m2_new_theme_portrait_t.png");
            }
            if (portraitBottomImage == null || !portraitBottomImage.ready) {
                if (portraitBottomImage == null) portraitBottomImage = new TiledImage();
                portraitBottomImage.loadImage("/m2_new_theme_portrait_b.png");
            }

            // Both images are scaled to the panel width, keeping their aspect.
            final int imgW = portraitTopImage.width;
            final int imgH = portraitTopImage.height;
            final int dW = panelWidth2;
            // Image widths must be non-zero here, since integer division by zero would throw.
            // Example: dW 805 with a 1000x600 image gives aH 483.
            final int aH = dW * imgH / imgW;
            final int bottomW = portraitBottomImage.width;
            final int bottomH = portraitBottomImage.height;
            final int dIH = dW * bottomH / bottomW;

            // Top part of the portrait panel.
            GS60_Android_Main.applet.graphics.drawTexturedQuad(
                    portraitTopImage,
                    originX << 14,
                    originY << 14,
                    (originX + dW) << 14,
                    originY << 14,
                    originX << 14,
                    (originY + aH) << 14,
                    (originX + dW) << 14,
                    (originY + aH) << 14,
                    0, 0,
                    (imgW) << 14,
                    (imgH) << 14,
                    0xffffff);

            // Bottom part, directly below the top part.
            GS60_Android_Main.applet.graphics.drawTexturedQuad(
                    portraitBottomImage,
                    originX << 14,
                    (originY + aH) << 14,
                    (originX + dW) << 14,
                    (originY + aH) << 14,
                    originX << 14,
                    (originY + aH + dIH) << 14,
                    (originX + dW) << 14,
                    (originY + aH + dIH) << 14,
                    0, 0,
                    (bottomW) << 14,
                    (bottomH) << 14,
                    0xffffff);

        } else { // landscape mode

            // LANDSCAPE: one background image.
            if (landscapeImage == null || !landscapeImage.ready) {
                if (landscapeImage == null) landscapeImage = new TiledImage();
                landscapeImage.loadImage("/m2_new_theme_landscape.png");
            }

            final int imgW = landscapeImage.width;
            final int imgH = landscapeImage.height;
            final int dW = panelWidth2;
            final int dH = dW * imgH / imgW;

            // Background scaled uniformly over the panel width.
            GS60_Android_Main.applet.graphics.drawTexturedQuad(
                    landscapeImage,
                    originX << 14,
                    originY << 14,
                    (originX + dW) << 14,
                    originY << 14,
                    originX << 14,
                    (originY + dH) << 14,
                    (originX + dW) << 14,
                    (originY + dH) << 14,
                    0, 0,
                    (imgW) << 14,
                    (imgH) << 14,
                    0xffffff);

        }

        // Ad area inside the panel.
        int ax;
        int ay;
        int aw;
        int ah;
        int topInset;
        if (GS60_Android_Main.applet.screenWidth > GS60_Android_Main.applet.screenHeight) {
            ax = androidx.concurrent.futures.a_2.a(panelWidth2, 101, 1000, originX);
            ay = androidx.concurrent.futures.a_2.a(panelWidth2, 639, 1000, originY);
            aw = panelWidth2 * 809 / 1000;
            // Keeps the ad area at 809:636. Example: panelWidth2 805 gives aw 651, ah 511 and
            // topInset 183.
            ah = aw * 636 / 809;
            topInset = aw * 289 / 1024;
        } else {
            ax = androidx.concurrent.futures.a_2.a(panelWidth2, 199, 1000, originX);
            ay = androidx.concurrent.futures.a_2.a(panelWidth2, 219, 1000, originY);
            aw = panelWidth2 * 605 / 1000;
            ah = aw * 474 / 605;
            topInset = 0;
        }
        GS60_Android_Main.applet.adManager.placeAd(ax, ay, aw, ah, true, false);

        // Hit areas: the whole screen, then the panel below the top inset.
        GS60_Android_Main.applet.graphics.registerHitArea(0, 0,
                GS60_Android_Main.applet.screenHeight,
                GS60_Android_Main.applet.screenWidth,
                17122, 792);

        // In the other orientation topInset is 0, so this area covers the whole panel.
        GS60_Android_Main.applet.graphics.registerHitArea(originX, originY + topInset,
                panelWidth2, panelHeight - topInset,
                17123, 792);

        TiledImage xImg = closeButton;
        if (xImg == null || !xImg.ready) {
            if (xImg == null) closeButton = new TiledImage();
            closeButton.loadImage("/m2_x2.png");
        }
        // Sizes are read from the field, not xImg, because xImg is still null when the button was
        // created just above.
        final int xImgW = closeButton.width;
        final int xImgH = closeButton.height;
        int xBtnSize;
        int xH;
        int xX;
        int xCenterY;
        if (GS60_Android_Main.applet.screenWidth > GS60_Android_Main.applet.screenHeight) {
            xBtnSize = panelWidth2 * 134 / 1000;
            xH = xBtnSize * xImgH / xImgW;
            xX = androidx.concurrent.futures.a_2.a(panelWidth2, 1079, 1103, originX) - xBtnSize / 2;
            xCenterY = androidx.concurrent.futures.a_2.a(panelWidth2, 295, 1000, originY);
        } else {
            xBtnSize = panelWidth2 * 134 / 1000;
            xH = xBtnSize * xImgH / xImgW;
            xX = androidx.concurrent.futures.a_2.a(panelWidth2, 978, 1000, originX) - xBtnSize / 2;
            xCenterY = androidx.concurrent.futures.a_2.a(panelWidth2, 21, 1000, originY);
        }
        int xY = xCenterY - xH / 2;
        // Only a negative top is replaced, and the replacement is itself a small negative offset
        // that grows with image height. For example, an image 96 px high gives -5.
        if (xY < 0) xY = -xImgH * 5 / 96;

        // Pull the button back when it runs past the available width.
        if (xX + xBtnSize > 0 + panelWidth) {
            xX = gi.w(xBtnSize, 91, 96, 0 + panelWidth);
        }
        // Passes id 17122, the same id as the full-screen hit area.
        GS60_Android_Main.applet.drawFullRect(xX, xY, xBtnSize, xH, xX, xY, xBtnSize, xH, 17122, 70, 0);
        GS60_Android_Main.applet.graphics.drawTexturedQuad(closeButton, xX << 14, xY << 14,
                (xX + xBtnSize) << 14, xY << 14,
                xX << 14, (xY + xH) << 14,
                (xX + xBtnSize) << 14, (xY + xH) << 14,
                0, 0, xImgW << 14, xImgH << 14, 0xffffff);

        // Matches transformAt above, so the close button is the last item drawn under the zoom.
        GS60_Android_Main.applet.graphics.popMatrix();

        // Message line
        GS60_Android_Main.applet.textRenderer.setColor(0, 0x512405);

        int dSH;
        int dSH1;
        int dSTY;
        if (GS60_Android_Main.applet.screenWidth > GS60_Android_Main.applet.screenHeight) {
            dSH = panelWidth2 * 807 / 1000;
            dSH1 = dSH * 74 / 807;
            dSTY = panelWidth2 * 560 / 1000 + originY;
        } else {
            dSH = panelWidth2 * 792 / 1000;
            dSH1 = dSH * 72 / 792;
            dSTY = panelWidth2 * 700 / 1000 + originY;
        }
        GS60_Android_Main.applet.drawText(android.support.v4.media.q_2.d(this.panelWidth2, dSH, 2, originX), dSTY, dSH, dSH1,
                GS60_Android_Main.applet.message, 1);

        // Action button images
        if (GS60_Android_Main.applet.actionButtonFill == null || !GS60_Android_Main.applet.actionButtonFill.ready) {
            if (GS60_Android_Main.applet.actionButtonFill == null) GS60_Android_Main.applet.actionButtonFill = new TiledImage();
            GS60_Android_Main.applet.actionButtonFill.loadImage("/m2_action_btn_fill_lg.png");
        }
        if (GS60_Android_Main.applet.actionButtonStroke == null || !GS60_Android_Main.applet.actionButtonStroke.ready) {
            if (GS60_Android_Main.applet.actionButtonStroke == null) GS60_Android_Main.applet.actionButtonStroke = new TiledImage();
            GS60_Android_Main.applet.actionButtonStroke.loadImage("/m2_action_btn_stroke_lg.png");
        }
        GS60_Android_Main.applet.textRenderer.setColor(0, 0x502302);

        int dGSH;
        int dGSH1;
        int dGSY;
        if (GS60_Android_Main.applet.screenWidth > GS60_Android_Main.applet.screenHeight) {
            dGSH = panelWidth2 * 753 / 1000;
            dGSH1 = dGSH * 168 / 753;
            dGSY = panelWidth2 * 1293 / 1000 + originY;
        } else {
            dGSH = panelWidth2 * 785 / 1000;
            dGSH1 = dGSH * 158 / 785;
            dGSY = panelWidth2 * 789 / 1000 + originY;
        }
        int dGSX = android.support.v4.media.q_2.d(this.panelWidth2, dGSH, 2, originX);
        final int fillW = GS60_Android_Main.applet.actionButtonFill.width;
        final int fillH = GS60_Android_Main.applet.actionButtonFill.height;
        // Registers the action button's rectangle with id 17123, the same id as the panel hit
        // area.
        GS60_Android_Main.applet.drawFullRect(dGSX, dGSY, dGSH, dGSH1, dGSX, dGSY, dGSH, dGSH1, 17123, 70, 0);

        // Fill and stroke are both drawn as 3x3 slices using the fill image's size.
        int gstrtXfix14 = GS60_Android_Main.applet.drawImageScaled(GS60_Android_Main.applet.actionButtonFill,
                dGSX, dGSY, dGSH, dGSH1,
                fillW, fillH,
                fillW / 3, fillH / 3,
                1, 0xFFEE7C);
        GS60_Android_Main.applet.drawBorderImage(GS60_Android_Main.applet.actionButtonStroke,
                dGSX, dGSY, dGSH, dGSH1,
                fillW, fillH,
                fillW / 3, fillH / 3,
                1);

        String dWSLabel2 = "Explore the Theme Store!";
        // Label inset taken from the drawn slice scale (14-bit fixed point).
        int dWSW = ((int) ((long) (fillH * 8 / 111 << 14) * gstrtXfix14 >> 14) >> 14) * 2;
        int dW = gi.b(dGSH, dWSW, 9, 10);
        int dH = gi.b(dGSH1, dWSW, 58, 100);
        int dX = android.support.v4.media.q_2.d(this.panelWidth2, dW, 2, originX);
        int dY = androidx.concurrent.futures.a_2.a(-dGSH1, 1, 100, android.support.v4.media.q_2.d(dGSH1, dH, 2, dGSY));
        GS60_Android_Main.applet.drawText(dX, dY, dW, dH, dWSLabel2, 1);

        GS60_Android_Main.applet.graphics.popMatrix();

        GS60_Android_Main.applet.graphics.popMatrix();
    }

}
