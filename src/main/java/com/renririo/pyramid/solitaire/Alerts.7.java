/*
 * Draws a translucent window with a stroke border and three tab buttons inside it, sized from
 * layoutUnit2, applet.index and the screen's orientation and aspect ratio. Textures are created on
 * first use and kept in fields, with loading retried on later calls. The tab whose index equals
 * viewMode is drawn with its selected image, an advancing timer and a highlight ring. The other
 * tabs get a touch area id and a dimmed second pass. Layout values are plain pixels until drawing,
 * where they are shifted left by 14 bits into the fixed-point coordinates that drawQuad takes.
 */
package com.renririo.pyramid.solitaire;
import com.google.common.collect.gi;

public final class Alerts extends RainbowPrimaryColorView
{
    public Texture mPillFill;
    public Texture dmPillStroke;
    public Texture dmPillFill;
    public int countdown;
    public Texture rankPillStroke;
    public int menuOverlayHeight;
    public int layoutUnit2;
    /**
     * Advanced by frameCount on each call while tab 0 is selected, and passed to drawFlag as its
     * animation time; a negative value is reset to 0 instead of advanced.
     */
    public int firstTally;
    public int headerTimer;
    public int footerTimer;
    public Texture mPillStroke;
    public Texture highlightA;
    public int cellHeight;
    public Texture starTintB;
    public Texture highlightB;
    public Texture backImage;
    public int changedState;
    public Texture cardFaceB;
    public Texture friendsButtonSelected;
    public Texture flagStrokeImage;
    /**
     * Divides 2^28 when the landscape banner offset is computed, so it must be non-zero whenever a
     * landscape banner is visible.
     */
    public int zoomFactor;
    /**
     * Index of the selected tab, 0 to 2; any other value leaves all three tabs unselected.
     */
    public int viewMode;
    public final int[] baseScores;
    public final short[][][] altFlags;
    public final int[] indexTable;
    public final int[] columnX;
    public final int[][] canvas;
    /**
     * Indexed by the result of loadTeamButton, so that result must be a valid index into this
     * array.
     */
    public final Texture[] flagImages;
    public boolean highlighted1;
    public int panelHeight;
    public int cachedArea;
    public boolean highlighted2;

    /**
     * Expected once per frame: it updates the tab timers as a side effect, so calling it twice in
     * a frame advances them twice.
     */
    public final void drawMenuButtons(int frameCount)
    {
        // The create-then-load pattern repeats for every texture: a null field gets a new Texture,
        // and loadImage runs again on every call until ready becomes true.
        if (this.mPillFill == null || !this.mPillFill.ready)
        {
            if (this.mPillFill == null)
            {
                this.mPillFill = new Texture();
            }
            this.mPillFill.loadImage("/m2_window_inside_fill_color.png");
        }
        if (this.dmPillStroke == null || !this.dmPillStroke.ready)
        {
            if (this.dmPillStroke == null)
            {
                this.dmPillStroke = new Texture();
            }
            this.dmPillStroke.loadImage("/m2_window_inside_stroke_color.png");
        }
        // Width and height of the fill texture also set the nine-slice corner size below, a third
        // of each.
        Texture fill = this.mPillFill;
        int kw = fill.width;
        int kh = fill.height;
        GameApplet applet = GS60_Android_Main.applet;
        int sw = applet.screenWidth;
        int sh = applet.screenHeight;

        // window position and size, portrait values depend on the aspect ratio
        int numerator;
        int denominator;
        if (sw < sh)
        {
            numerator = this.layoutUnit2 * 11;
            // Portrait layouts pick the per-unit divisor from the long-to-short side ratio in
            // 14-bit fixed point. For example, 720x1280 gives 1280*16384/720 = 29127, above 22937,
            // so 765 is used; landscape always uses 996.
            denominator = (sh > sw ? (sh << 14) / sw : (sw << 14) / sh) <= 22937 ? applet.index * 795 : applet.index * 765;
        }
        else
        {
            numerator = this.layoutUnit2 * 13;
            denominator = applet.index * 996;
        }
        int scale = applet.index;
        // The division truncates before the multiply by scale, so kx moves in whole steps of
        // scale/2 rather than growing smoothly with layoutUnit2.
        int kx = numerator / (denominator / 2) * scale / 2;

        if (sw < sh)
        {
            numerator = this.layoutUnit2 * 84;
            denominator = (sh > sw ? (sh << 14) / sw : (sw << 14) / sh) <= 22937 ? scale * 795 : scale * 765;
        }
        else
        {
            numerator = this.layoutUnit2 * 82;
            denominator = scale * 996;
        }
        int ky = LayoutMath.scaled(denominator, 2, numerator, scale, 2);

        if (sw < sh)
        {
            numerator = this.layoutUnit2 * 680;
            denominator = (sh > sw ? (sh << 14) / sw : (sw << 14) / sh) <= 22937 ? scale * 795 : scale * 765;
        }
        else
        {
            numerator = this.layoutUnit2 * 193;
            denominator = scale * 996;
        }
        int kWidth = LayoutMath.scaled(denominator, 2, numerator, scale, 2);

        int kHeight;
        if (sw < sh)
        {
            int heightUnits = this.layoutUnit2 * 241;
            // In portrait the window height depends only on layoutUnit2 and the aspect divisor;
            // the inner ternary re-tests sw < sh, which is already known to be true here.
            kHeight = LayoutMath.scaled(sw < sh ? (sh > sw ? (sh << 14) / sw : (sw << 14) / sh) <= 22937 ? scale * 795 : scale * 765
                    : scale * 996, 2, heightUnits, scale, 2);
        }
        else
        {
            // In landscape the height is derived from the fill width and the overlay space left
            // below ky, so it follows menuOverlayHeight rather than a fixed number of units.
            kHeight = LayoutMath.scaledOffset(kw, 26, 128, this.menuOverlayHeight * scale / 2 - ky, 0);
        }

        // window background, drawn as a nine-slice
        applet.graphics.alpha = 178;
        AdManager ads;
        int bannerOffset;
        if (sw >= sh && (ads = applet.adManager).bannerVisible)
        {
            // Only in landscape with a visible banner. Tracing the shifts: (height*2 << 14) times
            // (2^28 / zoomFactor), shifted right twice by 14, equals height*2*16384/zoomFactor.
            // The long cast keeps the product from overflowing int before the shifts.
            bannerOffset = (int) ((long) (ads.getBannerHeight() * 2 << 14) * (int) (268435456L / this.zoomFactor) >> 14) >> 14;
        }
        else
        {
            bannerOffset = 0;
        }
        // The fill is drawn at alpha 178 and the stroke at 255 over the same rectangle, so both
        // calls must use the same kx, ky, kWidth and height values to line up.
        applet.drawSpriteRotated(fill, kx, ky, kWidth, kHeight + bannerOffset, kw, kh, kw / 3, kh / 3, 1, getRankFor(0));

        GameApplet applet1 = GS60_Android_Main.applet;
        applet1.graphics.alpha = 255;
        Texture stroke = this.dmPillStroke;
        int strokeW = stroke.width;
        int strokeH = stroke.height;
        AdManager ads1;
        int bannerOffset1;
        if (applet1.screenWidth >= applet1.screenHeight && (ads1 = applet1.adManager).bannerVisible)
        {
            bannerOffset1 = (int) ((long) (ads1.getBannerHeight() * 2 << 14) * (int) (268435456L / this.zoomFactor) >> 14) >> 14;
        }
        else
        {
            bannerOffset1 = 0;
        }
        applet1.drawSpriteRotated(stroke, kx, ky, kWidth, kHeight + bannerOffset1, strokeW, strokeH, strokeW / 3, strokeH / 3, 1, getRankFor(0));

        if (this.dmPillFill == null || !this.dmPillFill.ready)
        {
            if (this.dmPillFill == null)
            {
                this.dmPillFill = new Texture();
            }
            this.dmPillFill.loadImage("/m2_leaderboard_rank_score_pill_fill_color.png");
        }
        if (this.rankPillStroke == null || !this.rankPillStroke.ready)
        {
            if (this.rankPillStroke == null)
            {
                this.rankPillStroke = new Texture();
            }
            this.rankPillStroke.loadImage("/m2_leaderboard_rank_score_pill_stroke_color.png");
        }
        if (this.mPillStroke == null || !this.mPillStroke.ready)
        {
            if (this.mPillStroke == null)
            {
                this.mPillStroke = new Texture();
            }
            this.mPillStroke.loadImage("/m2_game_btn_team_2.png");
        }
        if (this.highlightA == null || !this.highlightA.ready)
        {
            if (this.highlightA == null)
            {
                this.highlightA = new Texture();
            }
            this.highlightA.loadImage("/m2_game_btn_team.png");
        }
        if (this.highlightB == null || !this.highlightB.ready)
        {
            if (this.highlightB == null)
            {
                this.highlightB = new Texture();
            }
            this.highlightB.loadImage("/m2_game_btn_worldwide.png");
        }
        if (this.backImage == null || !this.backImage.ready)
        {
            if (this.backImage == null)
            {
                this.backImage = new Texture();
            }
            this.backImage.loadImage("/m2_game_btn_worldwide_2.png");
        }
        if (this.cardFaceB == null || !this.cardFaceB.ready)
        {
            if (this.cardFaceB == null)
            {
                this.cardFaceB = new Texture();
            }
            this.cardFaceB.loadImage("/m2_game_btn_friends_2.png");
        }
        if (this.friendsButtonSelected == null || !this.friendsButtonSelected.ready)
        {
            if (this.friendsButtonSelected == null)
            {
                this.friendsButtonSelected = new Texture();
            }
            this.friendsButtonSelected.loadImage("/m2_game_btn_friends.png");
        }
        // The highlight ring texture lives on the shared applet rather than on this view, so any
        // other code holding that applet sees the same instance.
        GameApplet applet2 = GS60_Android_Main.applet;
        if (applet2.highlightRing == null || !applet2.highlightRing.ready)
        {
            if (applet2.highlightRing == null)
            {
                applet2.highlightRing = new Texture();
            }
            GS60_Android_Main.applet.highlightRing.loadImage("/m2_game_btn_highlight_ring.png");
        }

        // inner area of the window, inside the stroke
        int border = strokeW * 16 / 128;
        // The inner area is inset by one eighth of the stroke texture width on each side; a
        // 128-pixel stroke texture gives a 16-pixel border.
        int innerX = kx + border;
        int innerY = ky + border;
        int innerW = kWidth - border * 2;
        GameApplet applet3 = GS60_Android_Main.applet;
        int sw3 = applet3.screenWidth;
        int sh3 = applet3.screenHeight;
        int unit = this.layoutUnit2;
        int marginNum;
        int marginDen;
        if (sw3 < sh3)
        {
            marginNum = unit * 15;
            marginDen = (sh3 > sw3 ? (sh3 << 14) / sw3 : (sw3 << 14) / sh3) <= 22937 ? applet3.index * 795 : applet3.index * 765;
        }
        else
        {
            // Landscape uses no horizontal margin, so offsetX is 0 there.
            marginNum = unit * 0;
            marginDen = applet3.index * 996;
        }
        int marginUnits = marginNum / (marginDen / 2);
        int scale3 = applet3.index;
        int offsetX = marginUnits * scale3 / 2;

        int offsetYNum;
        int offsetYDen;
        if (sw3 < sh3)
        {
            offsetYNum = this.layoutUnit2 * 23;
            offsetYDen = (sh3 > sw3 ? (sh3 << 14) / sw3 : (sw3 << 14) / sh3) <= 22937 ? scale3 * 795 : scale3 * 765;
        }
        else
        {
            offsetYNum = this.layoutUnit2 * 11;
            offsetYDen = scale3 * 996;
        }
        int offsetY = LayoutMath.scaled(offsetYDen, 2, offsetYNum, scale3, 2);

        int btnWNum;
        int btnWDen;
        if (sw3 < sh3)
        {
            btnWNum = this.layoutUnit2 * 192;
            btnWDen = (sh3 > sw3 ? (sh3 << 14) / sw3 : (sw3 << 14) / sh3) <= 22937 ? scale3 * 795 : scale3 * 765;
        }
        else
        {
            btnWNum = this.layoutUnit2 * 142;
            btnWDen = scale3 * 996;
        }
        int btnW = LayoutMath.scaled(btnWDen, 2, btnWNum, scale3, 2);

        int btnHNum;
        int btnHDen;
        if (sw3 < sh3)
        {
            btnHNum = this.layoutUnit2 * 190;
            btnHDen = (sh3 > sw3 ? (sh3 << 14) / sw3 : (sw3 << 14) / sh3) <= 22937 ? scale3 * 795 : scale3 * 765;
        }
        else
        {
            btnHNum = this.layoutUnit2 * 140;
            btnHDen = scale3 * 996;
        }
        int btnH = LayoutMath.scaled(btnHDen, 2, btnHNum, scale3, 2);

        // Vertical room for the buttons: the overlay height below ky, less twice offsetY, combined
        // with the stroke width in gi.w.
        int availHeight = gi.w(strokeW, 10, 128, this.menuOverlayHeight * scale3 / 2 - ky + 0 - offsetY * 2);
        // in landscape, shrink the buttons so that three of them fit vertically
        if (sw3 >= sh3 && availHeight < btnH * 3)
        {
            btnH = availHeight / 3;
            btnW = btnH * 142 / 140;
        }
        int hspace;
        if (sw3 < sh3)
        {
            // Gap between the three buttons across the inner width. Example: innerW 700, offsetX
            // 10, btnW 200 gives (700 - 20 - 600) / 2 = 40; it goes negative if the buttons do not
            // fit.
            hspace = (innerW - offsetX * 2 - btnW * 3) / 2;
        }
        else if ((sh3 > sw3 ? (sh3 << 14) / sw3 : (sw3 << 14) / sh3) > 22937)
        {
            // In wide landscape screens the spare vertical space is split into two gaps between
            // the three stacked buttons.
            hspace = (availHeight - btnH * 3) / 2;
        }
        else
        {
            // The multiplier 0 always makes this gap 0, so the buttons sit flush in this case.
            hspace = this.layoutUnit2 * 0 / (scale3 * 996 / 2) * scale3 / 2;
        }

        // tab buttons: team, worldwide, friends
        int slot = 0;
        // btn selects the tab and slot counts the same values; slot feeds the position along the
        // row or column.
        for (int btn = 0; btn < 3; btn++)
        {
            GameApplet applet4 = GS60_Android_Main.applet;
            int sw4 = applet4.screenWidth;
            int sh4 = applet4.screenHeight;
            int dy;
            if (sw4 < sh4)
            {
                // In portrait the x position varies with slot and y is the same for every tab,
                // giving a row; in landscape it is the reverse, giving a column.
                dy = androidx.compose.foundation.gestures.a_2.b(btnW, hspace, slot, innerX + offsetX);
            }
            else
            {
                dy = android.support.v4.media.q_2.d(innerW, btnW, 2, innerX);
            }
            int cx;
            if (sw4 < sh4)
            {
                int topNum = this.layoutUnit2 * 7;
                int topDen;
                if (sw4 < sh4)
                {
                    topDen = (sh4 > sw4 ? (sh4 << 14) / sw4 : (sw4 << 14) / sh4) <= 22937 ? applet4.index * 795
                            : applet4.index * 765;
                }
                else
                {
                    topDen = applet4.index * 996;
                }
                cx = androidx.concurrent.futures.a_2.a(topNum / (topDen / 2), applet4.index, 2, innerY);
            }
            else
            {
                cx = androidx.compose.foundation.gestures.a_2.b(btnH, hspace, slot, innerY + offsetY);
            }

            boolean v;
            if (btn == this.viewMode)
            {
                v = true;
            }
            else
            {
                v = false;
            }
            // The selected tab registers id 0 with alpha 0, and the others register btn + 70019
            // with alpha 50, so only unselected tabs get a distinct id to act on.
            int z = v ? 0 : btn + 70019;
            int alpha = v ? 0 : 50;
            int scale4 = applet4.index;
            applet4.addTouchArea(dy, cx, btnW, btnH, dy, cx, btnW, btnH, z, alpha, 0, 0, sw4 * scale4 / 2, 0, sh4 * scale4 / 2, 792);

            Texture btnImg2;
            // The default case cannot occur, since btn only runs from 0 to 2.
            switch (btn)
            {
                case 0:
                    if (v)
                    {
                        btnImg2 = this.highlightA;
                    }
                    else
                    {
                        btnImg2 = this.mPillStroke;
                    }
                    break;
                case 1:
                    if (v)
                    {
                        btnImg2 = this.highlightB;
                    }
                    else
                    {
                        btnImg2 = this.backImage;
                    }
                    break;
                case 2:
                    if (v)
                    {
                        btnImg2 = this.friendsButtonSelected;
                    }
                    else
                    {
                        btnImg2 = this.cardFaceB;
                    }
                    break;
                default:
                    btnImg2 = null;
                    break;
            }

            int w = btnImg2.width;
            int h = btnImg2.height;
            Renderer graphics = GS60_Android_Main.applet.graphics;
            // Corners are shifted into 14-bit fixed point; the source rectangle covers the whole
            // texture and 0xFFFFFF is passed as the colour.
            int x0 = dy << 14;
            int y0 = cx << 14;
            int right = dy + btnW;
            int x1 = right << 14;
            int bottom = cx + btnH;
            int y2 = bottom << 14;
            graphics.drawQuad(btnImg2, x0, y0, x1, y0, x0, y2, x1, y2, 0, 0, w << 14, h << 14, 0xFFFFFF);

            // The result selects the flag drawn on tab 0 and is computed on every pass of the
            // loop, although only tab 0 uses it.
            int team = loadTeamButton(GS60_Android_Main.applet.buildNumber);
            if (btn == 0)
            {
                if (v)
                {
                    int tally = this.firstTally;
                    if (tally < 0)
                    {
                        this.firstTally = 0;
                    }
                    else
                    {
                        this.firstTally = tally + frameCount;
                    }
                }
                // Flag placement within the button as fractions of its size: 36/178 and 110/178 of
                // the width, 64/175 and 74/175 of the height.
                int flagX = androidx.concurrent.futures.a_2.a(btnW, 36, 178, dy);
                int flagY = androidx.concurrent.futures.a_2.a(btnH, 64, 175, cx);
                int flagW = btnW * 110 / 178;
                int flagH = btnH * 74 / 175;
                if (this.flagStrokeImage == null || !this.flagStrokeImage.ready)
                {
                    if (this.flagStrokeImage == null)
                    {
                        this.flagStrokeImage = new Texture();
                    }
                    this.flagStrokeImage.loadImage("menu__flag_stroke_color.png");
                }
                // The last argument is -1 for the selected tab and 0 otherwise.
                GameApplet.drawFlag(this.flagImages[team], this.flagStrokeImage, flagX << 14, flagY << 14, flagW << 14, flagH << 14,
                        flagAnimationStep(0, 7, true), 65, this.firstTally, v ? -1 : 0);
            }
            else if (btn == 1)
            {
                if (v)
                {
                    int timer = this.headerTimer;
                    if (timer < 0)
                    {
                        this.headerTimer = 0;
                    }
                    else
                    {
                        // Tabs 1 and 2 advance their timers by applet.selectionIndex rather than
                        // by frameCount, with the same reset of negative values to 0.
                        this.headerTimer = timer + GS60_Android_Main.applet.selectionIndex;
                    }
                }
                bigDrawAndUpdatePlayButton(btnW / 2 + dy, androidx.concurrent.futures.a_2.a(btnH, 103, 175, cx), btnW * 110 / 178, v);
            }
            else
            {
                if (v)
                {
                    int timer = this.footerTimer;
                    if (timer < 0)
                    {
                        this.footerTimer = 0;
                    }
                    else
                    {
                        this.footerTimer = timer + GS60_Android_Main.applet.selectionIndex;
                    }
                }
                drawFriendsIcon(btnW / 2 + dy, androidx.concurrent.futures.a_2.a(btnH, 104, 175, cx), btnW * 100 / 178, v);
            }

            if (v)
            {
                // ring around the selected tab
                int offsetRingY = btnW * 25 / 368;
                // The ring extends past the button by 9/368 of its width on the left and right and
                // by 25/368 of its width at the top; the bottom edge also goes through gi.w with
                // an 8/175 factor of the height.
                int offsetRingX = btnW * 9 / 368;
                GameApplet applet5 = GS60_Android_Main.applet;
                Renderer ringGraphics = applet5.graphics;
                Texture ring = applet5.highlightRing;
                int rx0 = dy - offsetRingX << 14;
                int ry0 = cx - offsetRingY << 14;
                int rx1 = right + offsetRingX << 14;
                int ry2 = gi.w(btnH, 8, 175, bottom + offsetRingY) << 14;
                ringGraphics.drawQuad(ring, rx0, ry0, rx1, ry0, rx0, ry2, rx1, ry2, 0, 0, ring.width << 14, ring.height << 14, 0xFFFFFF);
            }
            else
            {
                // dim the unselected tab
                Renderer dimGraphics = GS60_Android_Main.applet.graphics;
                // A second pass of the same image at alpha 102 over the first full-alpha pass;
                // alpha is restored to 255 afterwards so later drawing is not dimmed.
                dimGraphics.alpha = 102;
                dimGraphics.drawQuad(btnImg2, x0, y0, x1, y0, x0, y2, x1, y2, 0, 0, btnImg2.width << 14, btnImg2.height << 14, 0xFFFFFF);
                GS60_Android_Main.applet.graphics.alpha = 255;
            }
            // Flushed once per tab so each tab's draws are issued before the next tab changes
            // alpha.
            GS60_Android_Main.applet.graphics.flush();
            slot++;
        }
    }
}
