/*
 * Draws a timed welcome popup for the leaderboard. It dims the screen, slides a window in from the
 * side and drops a banner onto it. Three sections (team, world, friends) then fade and scale in
 * one after another, and a "Let's Go!" button is drawn last. All timing is measured in
 * milliseconds since lastBackTime, so calling drawLeaderboardWelcome every frame moves the
 * sequence forward. Layout positions use units where 1000 equals layoutHeight pixels, and canvas
 * coordinates are shifted left 14 bits into fixed point.
 */
package com.renririo.pyramid.solitaire;
import android.os.SystemClock;
import com.google.common.collect.gi;

public final class LeaderboardScreen extends Screen {
    public TiledImage friendsIcon;
    public TiledImage bannerImage;
    public int selectedTab;
    public int scrollOffset;
    /**
     * Together with gameCount, gives the distance the window slides in from: centerX - gameCount
     * pixels, converted to layout units.
     */
    public int centerX;
    public int firstTally;
    public TiledImage rankImage;
    public int cursor2;
    public TiledImage scoreImage;
    public TiledImage panelImage;
    public TiledImage tabImage;
    public int animationFrame;
    public int friendsTimer;
    /**
     * Holds the last timer / 7500 value seen by drawLeaderboardWelcome. When that value changes,
     * both looping animations restart and firstTally is cleared.
     */
    public int cardCount;
    public TiledImage flagStrokeImage;
    public TiledImage trophyImage;
    public TiledImage arrowImage;
    public int animationTimer;
    /**
     * The number of pixels that 1000 layout units map to. It is also a divisor when yScale16 is
     * derived, so it must be nonzero before drawing.
     */
    public int layoutHeight;
    public int appletBaseScore;
    public int extraOffsetB;
    /**
     * The horizontal pixel offset of the layout. The popup is centred at gameCount + layoutHeight
     * / 2.
     */
    public int gameCount;
    public int layoutTop;
    public TiledImage windowImage;
    public TiledImage portraitImage;
    public boolean isDragging;
    public TiledImage worldTitleImage;
    public boolean firstStageReached;
    public TiledImage teamTitleImage;
    public boolean isReleased;
    public TiledImage buttonImage;
    public final long[][] bitBoards;
    public final short[][] shortTable;
    public final int[][] scoreTable;
    public final short[][][] layoutTable;
    public final int[][][] positionTable;
    public final int[] indexTable;
    public final int[][][] cellTable;
    public final int[][] gridTable;
    /**
     * Indexed by the value loadTeamButton returns for the current teamId.
     */
    public final TiledImage[] flagImages;
    public boolean initialized;
    public boolean isLoaded;
    public boolean isShown;
    public boolean isWaiting;
    public int badgeCount;
    public SpriteAnimation auxAnimC;
    public SpriteAnimation auxAnimD;
    public boolean welcomeShown;
    /**
     * Uptime in int-truncated milliseconds at which the popup timeline starts. A value of zero
     * means nothing is drawn.
     */
    public int lastBackTime;
    /**
     * Uptime at which auxAnimD last started. While it is zero, timer stays 0 and cardCount is held
     * at 0.
     */
    public int cycleStartTime;

    /** Draws the animated leaderboard welcome popup; coordinates are fixed point with 14 fraction bits. */
    public final void drawLeaderboardWelcome() {
        // Returning here happens before any matrix push, so the canvas matrix stack is never left
        // unbalanced.
        if (lastBackTime == 0) {
            return;
        }
        if (GS60_Android_Main.applet.animSpeed > 16) {
            GS60_Android_Main.applet.animSpeed = 16;
        }
        // The dimming pass draws a full-screen quad at alpha 192 with alignment set to 0. The old
        // alignment is then restored from oldAlign and alpha returns to 255 before the popup
        // itself is drawn.
        GS60_Android_Main.applet.canvas.alpha = 192;
        GameApplet gameApplet = GS60_Android_Main.applet;
        gameApplet.colorTint = 0;
        int oldAlign = gameApplet.applyAlignment(0, false);
        GameApplet gameApplet2 = GS60_Android_Main.applet;
        gameApplet2.drawQuad(0, 0, gameApplet2.screenHeight, gameApplet2.screenWidth);
        GS60_Android_Main.applet.applyAlignment(oldAlign, true);
        GS60_Android_Main.applet.canvas.alpha = 255;
        GS60_Android_Main.applet.cardGapX = 0;
        Graphics graphics = GS60_Android_Main.applet.canvas;
        // This full-screen hit area is registered before the window registers its own area further
        // down.
        graphics.registerHitArea(0, 0, GS60_Android_Main.applet.screenHeight, GS60_Android_Main.applet.screenWidth, 70120, 24);
        // Example: with layoutHeight 600, xScale16 = 9830 (0.6), so 1000 layout units become 600
        // px. yScale16 = 27306 (about 1/0.6) converts pixel distances back into layout units.
        int xScale16 = (this.layoutHeight << 14) / 1000;
        int yScale16 = 16384000 / this.layoutHeight;
        // If the truncated clock is behind lastBackTime, the start time is moved to now and the
        // sequence replays from zero instead of using a negative time.
        int elapsed = ((int) SystemClock.uptimeMillis()) - lastBackTime;
        if (elapsed < 0) {
            lastBackTime = (int) SystemClock.uptimeMillis();
            elapsed = 0;
        }
        // Example: a 300 px offset with layoutHeight 600 gives 300 * 27306 >> 14 = 499 layout
        // units.
        int offsetX = this.centerX - this.gameCount;
        long yScaleLong = yScale16;
        int slideX = (int) ((offsetX << 14) * yScaleLong >> 14) >> 14;
        // The ramp is used as a 14-bit fraction over the first 400 ms. The translation is slideX *
        // (1 - fraction), so it shrinks from slideX to 0 as the window slides into place.
        int slideProgress = GameApplet.rampFraction(elapsed, 400, true);
        if (elapsed <= 6100) {
            if (GS60_Android_Main.applet.animSpeed > 16) {
                GS60_Android_Main.applet.animSpeed = 16;
            }
        }
        // This push is undone by the last popMatrix of the method. Each transformAt below is
        // likewise paired with a later popMatrix, which keeps the stack balanced.
        GS60_Android_Main.applet.canvas.pushMatrix();
        GS60_Android_Main.applet.canvas.translate(slideX - ((int) ((long) (slideX << 14) * slideProgress >> 14) >> 14) << 14, 0);
        // Scales around the window's top centre, so everything drawn until the matching pop uses
        // layout units.
        GS60_Android_Main.applet.canvas.transformAt(xScale16, xScale16, (this.gameCount + (this.layoutHeight / 2)) << 14, this.layoutTop << 14, 0);
        // Each image field is created on first use and reloaded on every call until it reports
        // ready.
        if (this.windowImage == null || !this.windowImage.ready) {
            if (this.windowImage == null) {
                this.windowImage = new TiledImage();
            }
            this.windowImage.loadImage("/m2_leaderboard_welcome_window.png");
        }
        if (this.portraitImage == null || !this.portraitImage.ready) {
            if (this.portraitImage == null) {
                this.portraitImage = new TiledImage();
            }
            this.portraitImage.loadImage("/m2_leaderboard_welcome_window_portrait.png");
        }
        // The window image and every orientation-dependent offset below are chosen by whether
        // screenHeight is less than screenWidth.
        TiledImage img9 = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? this.portraitImage : this.windowImage;
        int imgW2 = img9.width;
        int imgH2 = img9.height;
        // The window is always 1000 units wide, which is the full layoutHeight, and keeps its
        // aspect ratio. For example, an 800x600 image gives a height of 750. The image width is a
        // divisor here.
        int drawH4 = (imgH2 * 1000) / imgW2;
        int drawX = (this.gameCount + (this.layoutHeight / 2)) - 500;
        int drawY = this.layoutTop;
        GS60_Android_Main.applet.canvas.drawImage(img9, drawX << 14, drawY << 14, (drawX + 1000) << 14, drawY << 14, drawX << 14, (drawY + drawH4) << 14, (drawX + 1000) << 14, (drawY + drawH4) << 14, 0, 0, imgW2 << 14, imgH2 << 14, 16777215);
        GS60_Android_Main.applet.canvas.registerHitArea(drawX, drawY, 1000, drawH4, 70120, 280);
        if (this.bannerImage == null || !this.bannerImage.ready) {
            if (this.bannerImage == null) {
                this.bannerImage = new TiledImage();
            }
            this.bannerImage.loadImage("/m2_leaderboard_welcome_banner.png");
        }
        TiledImage tiledImage = this.bannerImage;
        int imgW3 = tiledImage.width;
        int imgH3 = tiledImage.height;
        // The banner sits above the window and is slightly wider (1036 or 1033 units instead of
        // 1000), so it overhangs both sides.
        int drawY2 = drawY + (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? -192 : -212);
        int drawX2 = drawX + (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? -18 : -16);
        int bannerW = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 1036 : 1033;
        int drawH22 = (bannerW * imgH3) / imgW3;
        // The value from q_2.C is converted into layout units with yScaleLong, the same way as
        // slideX.
        int offscreenY22 = (int) ((android.support.v4.media.q_2.C(this.layoutTop, drawY2, drawH22, 0) << 14) * yScaleLong >> 14) >> 14;
        // The banner's ramp starts at 400 ms and lasts 350 ms. Its vertical offset goes from
        // -offscreenY22 to 0, and the surrounding push and pop keep this drop out of later
        // drawing.
        int ripple = GameApplet.rampFraction(elapsed - 400, 350, true);
        GS60_Android_Main.applet.canvas.pushMatrix();
        GS60_Android_Main.applet.canvas.translate(0, ((int) ((long) (offscreenY22 << 14) * ripple >> 14) >> 14) - offscreenY22 << 14);
        GS60_Android_Main.applet.canvas.drawImage(this.bannerImage, drawX2 << 14, drawY2 << 14, (drawX2 + bannerW) << 14, drawY2 << 14, drawX2 << 14, (drawY2 + drawH22) << 14, (drawX2 + bannerW) << 14, (drawY2 + drawH22) << 14, 0, 0, imgW3 << 14, imgH3 << 14, 16777215);
        GS60_Android_Main.applet.canvas.popMatrix();
        // x5 is the centre of the text column and x6 is the centre of the icon column. Both depend
        // on orientation.
        int x5 = drawX + (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 615 : 601);
        int x6 = drawX + (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 154 : 152);
        int elapsed2 = elapsed - 1200;
        // 4177920 is 255 << 14, so alpha equals the ramp fraction times 255. It climbs from 0 at
        // 1200 ms to 255 when the ramp reaches 16384.
        int alpha5 = (int) (GameApplet.rampFraction(elapsed2, 400, true) * 4177920L >> 14) >> 14;
        GS60_Android_Main.applet.canvas.alpha = alpha5;
        if (this.teamTitleImage == null || !this.teamTitleImage.ready) {
            if (this.teamTitleImage == null) {
                this.teamTitleImage = new TiledImage();
            }
            this.teamTitleImage.loadImage("/m2_leaderboard_welcome_team_title.png");
        }
        TiledImage img3 = this.teamTitleImage;
        int imgW5 = img3.width;
        int imgH5 = img3.height;
        int drawW8 = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 356 : 286;
        int drawH5 = (drawW8 * imgH5) / imgW5;
        int drawY3 = drawY + 60;
        int drawX4 = x5 - (drawW8 / 2);
        GS60_Android_Main.applet.canvas.drawImage(img3, drawX4 << 14, drawY3 << 14, (drawX4 + drawW8) << 14, drawY3 << 14, drawX4 << 14, (drawY3 + drawH5) << 14, (drawX4 + drawW8) << 14, (drawY3 + drawH5) << 14, 0, 0, imgW5 << 14, imgH5 << 14, 16777215);
        GS60_Android_Main.applet.font.setColor(0, 7607309);
        int drawY5 = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 255 : 185) + drawY;
        int drawW9 = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 600 : 650;
        int drawH6 = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 56 : 44;
        int h9 = 0;
        int ty2 = 0;
        // Measure first; if the text is too tall, retry once with tighter line spacing
        for (int attempt = 0; attempt < 2; attempt++) {
            h9 = GS60_Android_Main.applet.drawScaledText(false, "Every win adds to your Team total! No login required!", x5, drawY5, drawW9, GS60_Android_Main.applet.screenWidth, ty2, 0, 1, drawH6);
            // If the measured height is still 227 or more after the second attempt, the loop ends
            // anyway and that height is used for centring. The tighter spacing is -drawH6 / 10;
            // for example, 56 gives -5.
            if (h9 < 227) {
                break;
            }
            ty2 = (-drawH6) / 10;
        }
        // Subtracting half the measured height centres the text block vertically on drawY5.
        GS60_Android_Main.applet.drawScaledText(true, "Every win adds to your Team total! No login required!", x5, drawY5 - (h9 / 2), drawW9, GS60_Android_Main.applet.screenWidth, ty2, 0, 1, drawH6);
        int timer;
        if (cycleStartTime != 0) {
            timer = ((int) SystemClock.uptimeMillis()) - cycleStartTime;
        } else {
            timer = 0;
            this.cardCount = 0;
        }
        // Stage thresholds are 750 ms for isDragging, 2100 ms for firstStageReached and 2600 ms
        // for isReleased.
        this.isDragging = elapsed >= 750;
        boolean oldAlive = this.firstStageReached;
        boolean reached = elapsed >= 2100;
        this.firstStageReached = reached;
        // auxAnimC starts on the first frame that reaches 2100 ms, and again whenever the 7500 ms
        // bucket of timer changes.
        if ((!oldAlive && reached) || this.cardCount != timer / 7500) {
            GS60_Android_Main.applet.layout.startAnimation(this.auxAnimC, "start_play_1_time");
        }
        boolean oldActive = this.isReleased;
        boolean released = elapsed >= 2600;
        this.isReleased = released;
        // Starting auxAnimD also resets cycleStartTime, so timer counts from this start. From then
        // on, both animations replay every 7500 ms.
        if ((!oldActive && released) || this.cardCount != timer / 7500) {
            GS60_Android_Main.applet.layout.startAnimation(this.auxAnimD, "start_play_1_time");
            cycleStartTime = (int) SystemClock.uptimeMillis();
        }
        // Clearing firstTally restarts the flag's counter in step with the replayed animations.
        if (this.cardCount != timer / 7500) {
            this.firstTally = 0;
        }
        this.cardCount = timer / 7500;
        // firstTally counts up by frameDelta. A value of -1 is first reset to 0, while other
        // negative values stay as they are.
        if (this.isDragging) {
            int i5 = this.firstTally;
            if (i5 < 0) {
                if (i5 == -1) {
                    this.firstTally = 0;
                }
            } else {
                this.firstTally = i5 + GS60_Android_Main.applet.frameDelta;
            }
        }
        if (this.firstStageReached) {
            int i6 = this.cursor2;
            // A negative cursor2 or friendsTimer is set to 0 once its threshold is reached. Inside
            // these blocks that always holds, because the flags come from the same elapsed value.
            if (i6 < 0) {
                if (elapsed >= 2100) {
                    this.cursor2 = 0;
                }
            } else {
                this.cursor2 = i6 + GS60_Android_Main.applet.frameDelta;
            }
        }
        if (this.isReleased) {
            int i7 = this.friendsTimer;
            if (i7 < 0) {
                if (elapsed >= 2600) {
                    this.friendsTimer = 0;
                }
            } else {
                this.friendsTimer = i7 + GS60_Android_Main.applet.frameDelta;
            }
        }
        int flagIndex = loadTeamButton(GS60_Android_Main.applet.teamId);
        TiledImage tiledImage2 = this.flagImages[flagIndex];
        // The flag is 185 units wide and keeps its aspect ratio. flagX = x6 - 92 centres it on x6,
        // and 3031040 is 185 << 14, the same width in fixed point.
        int drawH7 = (185 * tiledImage2.height) / tiledImage2.width;
        int drawY6 = drawY + (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 135 : 75);
        int flagX = x6 - 92;
        // The flag uses the same ramp as the team title fade, so it grows from its centre while
        // the section fades in.
        int scaleY162 = GameApplet.rampFraction(elapsed2, 400, true);
        GS60_Android_Main.applet.canvas.transformAt(scaleY162, scaleY162, flagX + 92 << 14, drawH7 / 2 + drawY6 << 14, 0);
        if (this.flagStrokeImage == null || !this.flagStrokeImage.ready) {
            if (this.flagStrokeImage == null) {
                this.flagStrokeImage = new TiledImage();
            }
            this.flagStrokeImage.loadImage("/menu__flag_stroke_color.png");
        }
        GameApplet.drawSpriteShadowed(this.flagImages[flagIndex], this.flagStrokeImage, flagX << 14, drawY6 << 14, 3031040, drawH7 << 14, 15117585, 65, this.firstTally, 3500);
        GS60_Android_Main.applet.canvas.alpha = 255;
        // Alpha is restored and the flag's scale is popped before the world section starts.
        GS60_Android_Main.applet.canvas.popMatrix();
        int elapsed3 = elapsed - 1700;
        // The world section fades in from 1700 ms to 2100 ms.
        int alpha52 = (int) (GameApplet.rampFraction(elapsed3, 400, true) * 4177920L >> 14) >> 14;
        GS60_Android_Main.applet.canvas.alpha = alpha52;
        if (this.worldTitleImage == null || !this.worldTitleImage.ready) {
            if (this.worldTitleImage == null) {
                this.worldTitleImage = new TiledImage();
            }
            this.worldTitleImage.loadImage("/m2_leaderboard_welcome_world_title.png");
        }
        TiledImage img4 = this.worldTitleImage;
        int imgW6 = img4.width;
        int imgH6 = img4.height;
        int drawW10 = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 356 : 279;
        int drawH8 = (drawW10 * imgH6) / imgW6;
        int drawY4 = drawY + (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 400 : 264);
        int drawX5 = x5 - (drawW10 / 2);
        GS60_Android_Main.applet.canvas.drawImage(img4, drawX5 << 14, drawY4 << 14, (drawX5 + drawW10) << 14, drawY4 << 14, drawX5 << 14, (drawY4 + drawH8) << 14, (drawX5 + drawW10) << 14, (drawY4 + drawH8) << 14, 0, 0, imgW6 << 14, imgH6 << 14, 16777215);
        GS60_Android_Main.applet.font.setColor(0, 7607309);
        int i8 = drawY + (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 602 : 392);
        int drawW11 = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 660 : 650;
        int drawH9 = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 56 : 44;
        GameApplet gameApplet5 = GS60_Android_Main.applet;
        int h10 = gameApplet5.drawScaledText(false, "How do you stack up against the best players in the world? Find out now!", x5, i8, drawW11, gameApplet5.screenWidth, 0, 0, 1, drawH9);
        GS60_Android_Main.applet.drawScaledText(true, "How do you stack up against the best players in the world? Find out now!", x5, i8 - (h10 / 2), drawW11, GS60_Android_Main.applet.screenWidth, 0, 0, 1, drawH9);
        // w11 is the friends icon width: 141 units by default, changed to 172 when screenHeight is
        // less than screenWidth.
        int w11 = 141;
        int w12 = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 179 : 141;
        int y8 = drawY + (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 541 : 355);
        int dt3 = GameApplet.rampFraction(elapsed3, 400, true);
        // The footer badge scales in about a point centred horizontally on x6 + w12 / 2, on the
        // same ramp as the world fade.
        GS60_Android_Main.applet.canvas.transformAt(dt3, dt3, w12 / 2 + x6 << 14, drawH8 / 2 + y8 << 14, 0);
        drawFooterBadge(x6, y8, w12, true);
        GS60_Android_Main.applet.canvas.popMatrix();
        GS60_Android_Main.applet.canvas.alpha = 255;
        // elapsed is reduced in place here, so from this point on it counts from the friends
        // section start at 2200 ms.
        elapsed -= 2200;
        int alpha53 = (int) (GameApplet.rampFraction(elapsed, 400, true) * 4177920L >> 14) >> 14;
        GS60_Android_Main.applet.canvas.alpha = alpha53;
        if (this.buttonImage == null || !this.buttonImage.ready) {
            if (this.buttonImage == null) {
                this.buttonImage = new TiledImage();
            }
            this.buttonImage.loadImage("/m2_leaderboard_welcome_friends_title.png");
        }
        TiledImage img5 = this.buttonImage;
        int imgW7 = img5.width;
        int imgH7 = img5.height;
        int drawW12 = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 356 : 279;
        int drawH10 = (drawW12 * imgH7) / imgW7;
        int drawY7 = drawY + (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 745 : 473);
        int drawX6 = x5 - (drawW12 / 2);
        GS60_Android_Main.applet.canvas.drawImage(img5, drawX6 << 14, drawY7 << 14, (drawX6 + drawW12) << 14, drawY7 << 14, drawX6 << 14, (drawY7 + drawH10) << 14, (drawX6 + drawW12) << 14, (drawY7 + drawH10) << 14, 0, 0, imgW7 << 14, imgH7 << 14, 16777215);
        int drawY8 = drawY + (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 915 : 600);
        int drawW13 = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 660 : 620;
        int drawH11 = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 56 : 44;
        GameApplet gameApplet7 = GS60_Android_Main.applet;
        int h11 = gameApplet7.drawScaledText(false, "Compete with your friends to get the top score!", x5, drawY8, drawW13, gameApplet7.screenWidth, 0, 0, 1, drawH11);
        GS60_Android_Main.applet.drawScaledText(true, "Compete with your friends to get the top score!", x5, drawY8 - (h11 / 2), drawW13, GS60_Android_Main.applet.screenWidth, 0, 0, 1, drawH11);
        if (this.friendsIcon == null || !this.friendsIcon.ready) {
            if (this.friendsIcon == null) {
                this.friendsIcon = new TiledImage();
            }
            this.friendsIcon.loadImage("/m2_leaderboard_welcome_friends_icon.png");
        }
        if (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth) {
            w11 = 172;
        }
        // The icon height keeps the friends icon's aspect ratio at width w11.
        int drawH12 = (this.friendsIcon.height * w11) / this.friendsIcon.width;
        int drawY9 = drawY + (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 853 : 569);
        int dt5 = GameApplet.rampFraction(elapsed, 400, true);
        GS60_Android_Main.applet.canvas.transformAt(dt5, dt5, w11 / 2 + x6 << 14, drawH12 / 2 + drawY9 << 14, 0);
        drawHeaderBadge(x6, drawY9, w11, true);
        GS60_Android_Main.applet.canvas.popMatrix();
        // This popMatrix undoes the scale from the start of the method. Only the slide translation
        // remains, so the button below is sized in pixels.
        Graphics graphics3 = GS60_Android_Main.applet.canvas;
        graphics3.alpha = 255;
        graphics3.popMatrix();
        int y9 = this.layoutTop + this.appletBaseScore + this.extraOffsetB;
        GameApplet gameApplet8 = GS60_Android_Main.applet;
        int buttonY = gi.w(gameApplet8.buttonFont.height, 8, 60, y9);
        int layoutH = this.layoutHeight;
        // Button sizes are converted from layout units to pixels by layoutHeight / 1000. For
        // example, layoutHeight 600 gives 146 * 600 / 1000 = 87 and 437 * 600 / 1000 = 262.
        int buttonH = (gameApplet8.screenHeight < gameApplet8.screenWidth ? 146 : 105) * layoutH / 1000;
        int buttonW = (gameApplet8.screenHeight < gameApplet8.screenWidth ? 437 : 298) * layoutH / 1000;
        int buttonX = android.support.v4.media.q_2.d(layoutH, buttonW, 2, this.gameCount);
        gameApplet8.font.setColor(0, 5251842);
        GS60_Android_Main.applet.drawActionButton("Let's Go!", 70120, 50, buttonX, buttonY, buttonW, buttonH, gi.w(buttonH, 40, 100, buttonW), buttonH * 6 / 10, 0, true, true);
        // This undoes the first push, leaving the canvas matrix stack as it was on entry.
        GS60_Android_Main.applet.canvas.popMatrix();
    }
}
