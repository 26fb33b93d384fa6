package com.renririo.pyramid.solitaire;

import android.os.SystemClock;

/*
 * Draws dialogs and screens of the game. This section draws the leaderboard
 * panel shown when leaderboard data cannot be displayed: its background,
 * frame, border, loading icon, Retry and Cancel buttons, status text and
 * no-network icon.
 */
public final class DialogManager {
    public TiledImage leaderboardFillImage;
    public TiledImage leaderboardStrokeImage;
    public TiledImage loadingImage;
    public TiledImage noNetIcon;
    public int panelWidth2;
    public int panelHeight;
    public int bannerHeight;
    public int startTime2;
    public TiledImage wallpaperImage;
    public TiledImage frameImage;
    public TiledImage borderImage;
    public int frameCount;
    public int lastCount;

    /**
     * Draws the leaderboard panel inside the given rectangle. {@code panelHeight}
     * selects the leaderboard kind, which decides whether the loading icon spins
     * and whether a Cancel button is shown; {@code frameCount} picks the status text.
     */
    public final void drawLeaderboard(int x, int y, int w, int h) {
        TiledImage wallpaper = this.wallpaperImage;
        if (wallpaper == null || !wallpaper.ready) {
            if (wallpaper == null) {
                this.wallpaperImage = new TiledImage();
            }
            this.wallpaperImage.loadImage("/m2_wallpaper_pattern_3.png");
        }
        TiledImage border = this.borderImage;
        if (border == null || !border.ready) {
            if (border == null) {
                this.borderImage = new TiledImage();
            }
            this.borderImage.loadImage("/m2__pregame_border.png");
        }
        TiledImage frame = this.frameImage;
        if (frame == null || !frame.ready) {
            if (frame == null) {
                this.frameImage = new TiledImage();
            }
            this.frameImage.loadImage("/m2__pregame_frame.png");
        }
        TiledImage fill = this.leaderboardFillImage;
        if (fill == null || !fill.ready) {
            if (fill == null) {
                this.leaderboardFillImage = new TiledImage();
            }
            this.leaderboardFillImage.loadImage("/m2_leaderboard_inner_frame_fill_color.png");
        }
        TiledImage stroke = this.leaderboardStrokeImage;
        if (stroke == null || !stroke.ready) {
            if (stroke == null) {
                this.leaderboardStrokeImage = new TiledImage();
            }
            this.leaderboardStrokeImage.loadImage("/m2_leaderboard_inner_frame_stroke_color.png");
        }
        TiledImage noNet = this.noNetIcon;
        if (noNet == null || !noNet.ready) {
            if (noNet == null) {
                this.noNetIcon = new TiledImage();
            }
            this.noNetIcon.loadImage("/m2_large_nonet_icon.png");
        }
        TiledImage loading = this.loadingImage;
        if (loading == null || !loading.ready) {
            if (loading == null) {
                this.loadingImage = new TiledImage();
            }
            this.loadingImage.loadImage("/m2_posgame_loading.png");
        }
        // Background inset: 23/120 of the border sprite width, in 18.14 fixed point.
        long frameWidthFixed = this.borderImage.width * 23 / 120 << 14;
        GameApplet applet = GS60_Android_Main.applet;
        int frameWidth = (int) (frameWidthFixed * applet.scaleFactor >> 14) >> 14;
        int px = x + frameWidth;
        int py = y + frameWidth;
        int frameInsets = frameWidth * 2;
        int fw = w - frameInsets;
        int fh = h - frameInsets;
        // Solid background fill.
        applet.colorTint = 16767920;
        applet.drawQuad(px, py, fw, fh);
        // Wallpaper pattern tiled over the background at half opacity.
        int scale = (fw * 10 / 79 << 14) / this.wallpaperImage.width;
        int pxFixed = px << 14;
        int pyFixed = py << 14;
        GS60_Android_Main.applet.graphics.transformAt(scale, scale, pxFixed, pyFixed, 0);
        // 268435456 is 1 <<28, so this is 1 / scale in the same 18.14 format.
        long inverseScale = (int) (268435456L / scale);
        // Size of the quad before the transform, chosen so that after scaling it covers exactly fw
        // by fh.
        int bgW = (int) ((fw << 14) * inverseScale >> 14) >> 14;
        int bgH = (int) ((fh << 14) * inverseScale >> 14) >> 14;
        GS60_Android_Main.applet.graphics.alpha = 127;
        TiledImage pattern = this.wallpaperImage;
        // The addition binds tighter than the shift, so this is (px + bgW) << 14.
        int bgRight = px + bgW << 14;
        int bgBottom = py + bgH << 14;
        GS60_Android_Main.applet.graphics.drawTexturedQuad(pattern, pxFixed, pyFixed, bgRight, pyFixed, pxFixed, bgBottom,
                bgRight, bgBottom, 0, 0, bgW << 14, bgH << 14, 16777215);
        GS60_Android_Main.applet.graphics.alpha = 255;
        // Each transformAt here is paired with popTransform. Alpha goes back to 255 first, so
        // later draws are opaque.
        GS60_Android_Main.applet.graphics.popTransform();
        // Decorative frame, then the border over it.
        TiledImage frm = this.frameImage;
        int fsw = frm.width;
        int fsh = frm.height;
        GameApplet frameApplet = GS60_Android_Main.applet;
        // Nine-patch corners are one third of the sprite on each axis.
        frameApplet.drawNinePatch(frm, x, y, w, h, fsw, fsh, fsw / 3, fsh / 3, 0, 1, 16105610, frameApplet.scaleFactor);
        TiledImage brd = this.borderImage;
        int bsw = brd.width;
        int bsh = brd.height;
        GameApplet borderApplet = GS60_Android_Main.applet;
        borderApplet.drawNinePatch(brd, x, y, w, h, bsw, bsh, bsw / 3, bsh / 3, 0, 1, 16777215, borderApplet.scaleFactor);
        // Inner content block: half-opacity fill, then its stroke.
        long contentInsetFixed = this.borderImage.width * 42 / 120 << 14;
        GameApplet contentApplet = GS60_Android_Main.applet;
        int contentScale = contentApplet.scaleFactor;
        int cpx = (int) (contentInsetFixed * contentScale >> 14) >> 14;
        int sx = x + cpx;
        int sy = y + cpx;
        int contentInsets = cpx * 2;
        int sw = w - contentInsets;
        int sh = h - contentInsets;
        contentApplet.graphics.alpha = 127;
        TiledImage fillImage = this.leaderboardFillImage;
        int fillW = fillImage.width;
        int fillH = fillImage.height;
        contentApplet.drawNinePatch(fillImage, sx, sy, sw, sh, fillW, fillH, fillW / 3, fillH / 3, 0, 1, 16777215,
                contentScale);
        GameApplet strokeApplet = GS60_Android_Main.applet;
        strokeApplet.graphics.alpha = 255;
        TiledImage strokeImage = this.leaderboardStrokeImage;
        int strokeW = strokeImage.width;
        int strokeH = strokeImage.height;
        strokeApplet.drawNinePatch(strokeImage, sx, sy, sw, sh, strokeW, strokeH, strokeW / 3, strokeH / 3, 0, 1, 16777215,
                strokeApplet.scaleFactor);
        // Loading icon in the top right corner; shrinks while touched and spins
        // while the selected leaderboard is being requested.
        int refreshSize = sw * 60 / 830;
        long marginFixed = this.borderImage.width * 5 / 120 << 14;
        GameApplet iconApplet = GS60_Android_Main.applet;
        int cpx2 = (int) (marginFixed * iconApplet.scaleFactor >> 14) >> 14;
        int iconX = sx + sw - refreshSize - cpx2;
        int iconY = cpx2 + sy;
        int rhit = refreshSize / 4;
        int hitPad = rhit * 2;
        int hitWidth = refreshSize + hitPad;
        int iconScale;
        if (iconApplet.graphics.isTouched(iconX - rhit, iconY - rhit, hitWidth, hitWidth, 1150, 792)) {
            // 15564 / 16384 is 0.95, so a touched control is drawn at 95% size.
            iconScale = 15564;
        } else {
            iconScale = 16384;
        }
        // Time since startTime2 in milliseconds. It drives the spin here and the no-network pulse
        // below.
        int elapsed = (int) SystemClock.uptimeMillis() - this.startTime2;
        int iconRot = 0;
        // Each leaderboard kind spins on its own flags. Any other panelHeight value leaves the
        // icon still.
        if (this.panelHeight == 1 && (GS60_Android_Main.applet.alerts.isLoaded || GS60_Android_Main.applet.alerts.dirtyFlag)) {
            // One turn every 2000 ms. Example: elapsed 500 gives 4096 of the 16384 range.
            iconRot = (int) ((elapsed % 2000 << 14) / 2000 * 16384L >> 14);
        }
        if (this.panelHeight == 3 && (GS60_Android_Main.applet.alerts.isRefreshing || GS60_Android_Main.applet.alerts.dirty)) {
            iconRot = (int) ((elapsed % 2000 << 14) / 2000 * 16384L >> 14);
        }
        if (this.panelHeight == 2 && GS60_Android_Main.applet.gameScreen.postedThisWeek) {
            iconRot = (int) ((elapsed % 2000 << 14) / 2000 * 16384L >> 14);
        }
        if (this.panelHeight == 4 && (GS60_Android_Main.applet.alerts.intermediateRequested || GS60_Android_Main.applet.alerts.finished)) {
            iconRot = (int) ((elapsed % 2000 << 14) / 2000 * 16384L >> 14);
        }
        int halfIcon = refreshSize / 2;
        // The pivot is the icon center, so shrinking and rotation keep the icon in place.
        GS60_Android_Main.applet.graphics.transformAt(iconScale, iconScale, iconX + halfIcon << 14, halfIcon + iconY << 14, iconRot);
        TiledImage spinner = this.loadingImage;
        int iconLeft = iconX << 14;
        int iconTop = iconY << 14;
        int iconRight = iconX + refreshSize << 14;
        int iconBottom = iconY + refreshSize << 14;
        GS60_Android_Main.applet.graphics.drawTexturedQuad(spinner, iconLeft, iconTop, iconRight, iconTop, iconLeft, iconBottom,
                iconRight, iconBottom, 0, 0, spinner.width << 14, spinner.height << 14, 16777215);
        GS60_Android_Main.applet.graphics.popTransform();
        // Retry button left of the loading icon.
        GS60_Android_Main.applet.textPaint.setColor(0, 5315082);
        int retryW = sw * 173 / 830;
        int retryX = iconX - retryW;
        int retryY = androidx.concurrent.futures.a_2.a(refreshSize, 17, 100, iconY);
        int retryH = sw * 50 / 830;
        int retryScale;
        if (GS60_Android_Main.applet.graphics.isTouched(retryX - rhit, retryY - rhit, retryW + hitPad, retryH + hitPad, 1150, 792)) {
            retryScale = 15564;
        } else {
            retryScale = 16384;
        }
        GS60_Android_Main.applet.graphics.transformAt(retryScale, retryScale, retryW / 2 + retryX << 14, retryH / 2 + retryY << 14, 0);
        GS60_Android_Main.applet.drawText(retryX, retryY, retryW, retryH, "Retry", 2);
        GS60_Android_Main.applet.graphics.popTransform();
        // Cancel button, centered at the bottom of the content block (leaderboard kind 1 only);
        // the text below must stay above it.
        int bottom = sy + sh;
        if (this.panelHeight == 1) {
            int btnW = sw * 330 / 830;
            int btnH = sw * 110 / 830;
            int btnX = android.support.v4.media.q_2.d(w, btnW, 2, x);
            long capMargin = (long) (this.borderImage.width * 3 / 120 << 14) << 14;
            GameApplet buttonApplet = GS60_Android_Main.applet;
            // Raises the text limit above the Cancel button and a margin. Without it the status
            // text could overlap the button.
            bottom = bottom - btnH - ((int) (capMargin / buttonApplet.scaleFactor) >> 14);
            buttonApplet.textPaint.setColor(0, 5251842);
            GS60_Android_Main.applet.drawActionButton("Cancel", 1151, 50, btnX, bottom, btnW, btnH, btnW * 75 / 100,
                    btnH * 6 / 10, 0, true, true);
        }
        // Status text: shrink the text size until it fits above the bottom margin.
        int tx = sw / 2 + sx;
        int ty = androidx.concurrent.futures.a_2.a(sw, 78, 830, sy);
        int twidth = sw * 546 / 830;
        int tidx = sw * 64 / 830;
        // This loop exits only through the return below. Each failed fit cuts the text size by 5%,
        // e.g. 64 → 60 → 57.
        while (true) {
            GameApplet measureApplet = GS60_Android_Main.applet;
            // The message is chosen again on every pass. Maintenance text needs a nonzero network
            // status while appPaused is set; frameCount 8 gives the no-data text.
            String message = NetworkStatus.status() != 0 && GS60_Android_Main.applet.appPaused
                    ? "Leaderboards are unavailable due to server maintenance"
                    : frameCount == 8 ? "Data is not available!" : "Network connection is required to view leaderboards";
            GameApplet fontApplet = GS60_Android_Main.applet;
            // With false this only measures. The returned height is checked against the bottom
            // limit before anything is drawn.
            int textHeight = measureApplet.drawScaledText(false, message, tx, ty, twidth, fontApplet.screenWidth,
                    -fontApplet.fontMetrics.lineHeight >> 8, 0, 1, tidx);
            long bottomGap = this.borderImage.width * 5 / 120 << 14;
            GameApplet gapApplet = GS60_Android_Main.applet;
            // Text must end above the bottom limit minus a gap of 5/120 of the border width,
            // scaled like the other insets.
            if (ty + textHeight < bottom - ((int) (bottomGap * gapApplet.scaleFactor >> 14) >> 14)) {
                String message2 = NetworkStatus.status() != 0 && GS60_Android_Main.applet.appPaused
                        ? "Leaderboards are unavailable due to server maintenance"
                        : frameCount == 8 ? "Data is not available!" : "Network connection is required to view leaderboards";
                // Once the size fits, the text is drawn again with true at a new y, not at ty.
                int textY2 = android.support.v4.media.q_2.d(sh, textHeight, 2, sy);
                GameApplet textApplet = GS60_Android_Main.applet;
                gapApplet.drawScaledText(true, message2, tx, textY2, twidth, textApplet.screenWidth,
                        -textApplet.fontMetrics.lineHeight >> 8, 0, 1, tidx);
                // Pulsing no-network icon in the top left corner, drawn mirrored and tinted.
                int ngx = androidx.concurrent.futures.a_2.a(sw, 20, 830, sx);
                int ngy = androidx.concurrent.futures.a_2.a(sw, 85, 830, sy);
                int ngwidth = sw * 110 / 830;
                int nghw = sw * 80 / 830;
                int gPhase = elapsed % 1500;
                GameApplet screenApplet = GS60_Android_Main.applet;
                // On the game screen the pulse is timed from when that screen was shown, not from
                // startTime2.
                if (screenApplet.currentScreen == screenApplet.gameScreen) {
                    gPhase = ((int) SystemClock.uptimeMillis() - GS60_Android_Main.applet.gameScreen.shownAt) % 1500;
                }
                // Alpha rises from 92 to 255 and falls back over 1.5 seconds.
                int ngAlpha = gPhase < 750 ? androidx.concurrent.futures.a_2.a(gPhase, 163, 750, 92)
                        : 255 - (gPhase - 750) * 163 / 750;
                GS60_Android_Main.applet.graphics.alpha = ngAlpha;
                TiledImage icon = this.noNetIcon;
                int ngRight = ngwidth + ngx << 14;
                int ngTop = ngy << 14;
                int ngLeft = ngx << 14;
                int ngBottom = ngy + nghw << 14;
                // The right x is passed as the first corner and the left x as the second, which
                // mirrors the icon horizontally.
                GS60_Android_Main.applet.graphics.drawTexturedQuad(icon, ngRight, ngTop, ngLeft, ngTop, ngRight, ngBottom,
                        ngLeft, ngBottom, 0, 0, icon.width << 14, icon.height << 14, 5577226);
                GS60_Android_Main.applet.graphics.alpha = 255;
                // Alpha is restored before leaving, so the next draws are opaque.
                return;
            }
            tidx = tidx * 95 / 100;
        }
    }
}
