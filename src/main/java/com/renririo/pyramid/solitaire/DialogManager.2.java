package com.renririo.pyramid.solitaire;

import android.os.SystemClock;
import com.google.common.collect.gi;

/**
 * Draws the animated "You've passed N friends" dialog, one frame per drawRoundFrame call. All
 * state lives in these public fields and advances by elapsed time, not by frame count.
 */
public final class DialogManager {
    /**
     * Scores of the listed entries, index 0 being the player's row. Rows read indices 1 through
     * entryCount - 1, so entryCount must stay at most 4.
     */
    public final int[]   labelX             = new int[4];
    public Animation     birdAnim          ;
    public Animation     birdAnimCopy      ;
    public TiledImage    boardImage        ;
    public TiledImage    titleRibbonImage  ;
    public TiledImage    wallpaperImage    ;
    public TiledImage    outsideFillImage  ;
    public TiledImage    outsideStrokeImage;
    public TiledImage    insideFillImage   ;
    public TiledImage    insideStrokeImage ;
    public String        title             ;
    public int           entryCount        ;
    public long          lastScore         ;
    public int           lastDrawnIndex    ;
    public int           hitCount          ;
    public int           rankBase          ;
    public int           frameCount        ;
    public int           highlightRank     ;
    public int           rankOffset        ;
    public boolean       awaitingReply     ;
    public int           cardIndex         ;
    public int           startTime         ;
    public int           lastFrameTime     ;
    public int           frameDelta        ;
    public int           totalElapsed      ;
    public int           animTimeAccum     ;
    public int           originX           ;
    public int           panelWidth        ;
    public int           pendingAction     ;
    public int           originY           ;
    public int           panelHeight       ;
    public int           highlightIndex    ;
    public int           alpha             ;
    public int           animationTick     ;
    public int           phase             ;
    public int           phaseElapsed      ;
    public int           flyInAnimId       ;
    public int           flyUpAnimId       ;
    public int           phase2Length      ;
    public int           leftPanelY        ;
    public int           cardScale         ;
    public int           lastInputTime     ;
    public int           counter           ;
    public int           totalFriends      ;
    public int           doneTime          ;

    // Positions and scales use fixed-point values with 14 fractional bits.
    public final void drawRoundFrame() {
        // Truncated to int; only differences between such values are used.
        int now = (int) SystemClock.uptimeMillis();
        // A zero startTime marks the first frame, so the timers start from this call.
        if (this.startTime == 0) {
            this.startTime = now;
            this.lastFrameTime = now;
            this.phaseElapsed = 0;
            this.totalElapsed = 0;
            this.animTimeAccum = 0;
        }
        this.frameDelta = now - this.lastFrameTime;
        // Clamped so a backwards step never rewinds the animations.
        if (this.frameDelta < 0) {
            this.frameDelta = 0;
        }
        this.totalElapsed += this.frameDelta;
        this.animTimeAccum += this.frameDelta;
        this.lastFrameTime = now;

        int scale;
        // The first 400 ms zoom the dialog in, or out when awaitingReply is set.
        if (this.animTimeAccum < 400) {
            GameApplet rampApplet = GS60_Android_Main.applet;
            if (16 < rampApplet.animSpeed) {
                rampApplet.animSpeed = 16;
            }
            boolean forward = !this.awaitingReply;
            scale = GameApplet.rampFraction(this.animTimeAccum, 400, forward);
        } else {
            if (!this.awaitingReply) {
                scale = 16384;
            } else {
                // The zoom-out has finished. Reset and hide before any transform is pushed, so no
                // popMatrix is owed.
                this.cardIndex = -1;
                this.frameCount = 0;
                hide();
                return;
            }
        }

        int cx = (this.panelWidth / 2 + this.originX) << 14;
        int cy = (this.panelHeight / 2 + this.originY) << 14;
        // Every transformAt below is paired with a later popMatrix; this outer one is popped at
        // the very end.
        GS60_Android_Main.applet.graphics.transformAt(scale, scale, cx, cy, 0);
        StringBuffer sb = new StringBuffer(1024);

        TiledImage img;
        // Each decoration image is created on first use, and its load is retried every frame until
        // it reports ready.
        if (this.insideFillImage == null || !this.insideFillImage.ready) {
            img = this.insideFillImage;
            if (img == null) {
                img = new TiledImage();
                this.insideFillImage = img;
            }
            img.loadImage("/m2_movingup_inside_window_fill_color.png");
        }
        if (this.insideStrokeImage == null || !this.insideStrokeImage.ready) {
            img = this.insideStrokeImage;
            if (img == null) {
                img = new TiledImage();
                this.insideStrokeImage = img;
            }
            img.loadImage("/m2_movingup_inside_window_stroke_color.png");
        }
        if (this.outsideFillImage == null || !this.outsideFillImage.ready) {
            img = this.outsideFillImage;
            if (img == null) {
                img = new TiledImage();
                this.outsideFillImage = img;
            }
            img.loadImage("/m2_movingup_outside_window_fill_color.png");
        }
        if (this.outsideStrokeImage == null || !this.outsideStrokeImage.ready) {
            img = this.outsideStrokeImage;
            if (img == null) {
                img = new TiledImage();
                this.outsideStrokeImage = img;
            }
            img.loadImage("/m2_movingup_outside_window_stroke_color.png");
        }
        if (this.wallpaperImage == null || !this.wallpaperImage.ready) {
            img = this.wallpaperImage;
            if (img == null) {
                img = new TiledImage();
                this.wallpaperImage = img;
            }
            img.loadImage("/m2_wallpaper_pattern_1.png");
        }

        int scaledWidth = this.panelWidth << 14;
        // Maps the board image width onto the panel, so the layout below works in board-image
        // pixels; boardImage width must be non-zero. Example: panelWidth 436 and board width 872
        // give 8192 (0.5), and fitW comes back to about 872.
        scale = scaledWidth / this.boardImage.width;
        this.cardScale = scale;
        long scale64 = scale;

        int fitW = (int) (((long) scaledWidth << 14) / scale64) >> 14;
        int fitH = (int) (((long) (this.panelHeight << 14) << 14) / scale64) >> 14;
        int fitX = android.support.v4.media.q_2.d(this.panelWidth, fitW, 2, this.originX);
        int fitY = android.support.v4.media.q_2.d(this.panelHeight, fitH, 2, this.originY);

        GS60_Android_Main.applet.graphics.transformAt(scale, scale,
                fitW / 2 + fitX << 14, fitH / 2 + fitY << 14, 0);

        TiledImage img2 = this.outsideFillImage;
        int tw = img2.width;
        int th = img2.height;
        GS60_Android_Main.applet.drawSpriteRotated(img2, fitX, fitY, fitW, fitH,
                tw, th, tw / 3, th / 3, 1, 1729914);

        img2 = this.outsideStrokeImage;
        int borderW = img2.width;
        int borderH = img2.height;
        int rendered = GS60_Android_Main.applet.drawSpriteRotated(img2, fitX, fitY, fitW, fitH,
                borderW, borderH, borderW / 3, borderH / 3, 1, 10011342);
        int style = (int) ((long) rendered * this.cardScale >> 14);

        int offset = (int) (((long) (borderW * 2 / 60 << 14) * style) >> 14) >> 14;
        int midX = fitX + offset;
        int midY = fitY + offset;
        int midW = fitW - offset * 2;
        int midH = fitH - offset * 2;
        img2 = this.insideFillImage;
        tw = img2.width;
        th = img2.height;
        GS60_Android_Main.applet.drawSpriteRotated(img2, fitX, fitY, fitW, fitH,
                tw, th, tw / 3, th / 3, 1, 14809599);

        // The scissor inset is 22/96 of the inside fill image width, 22 px for a 96 px image.
        int innerInset = tw * 22 / 96;
        Graphics g2 = GS60_Android_Main.applet.graphics;
        int clipX = fitX + innerInset;
        int clipY = fitY + innerInset;
        int clipW = fitW - innerInset * 2;
        int clipH = fitH - innerInset * 2;
        g2.setScissor(clipX, clipY, clipW, clipH, 1);

        GameApplet wallpaperApplet = GS60_Android_Main.applet;
        // wallpaperImage width must be non-zero.
        int wallpaperScale = (wallpaperApplet.animationTick * fitW / 18 << 14) / this.wallpaperImage.width;
        int dx = fitX << 14;
        int dy = fitY << 14;
        wallpaperApplet.graphics.transformAt(wallpaperScale, wallpaperScale, dx, dy, 0);
        // Inverse of the wallpaper scale: 2^28 / scale.
        long inverseScale = (int) (268435456L / wallpaperScale);
        // The panel size in unscaled wallpaper pixels, used as the source rectangle of the
        // wallpaper quad.
        int uvW = (int) ((fitW << 14) * inverseScale >> 14) >> 14;
        int uvH = (int) ((fitH << 14) * inverseScale >> 14) >> 14;
        Graphics g3 = GS60_Android_Main.applet.graphics;
        TiledImage img3 = this.wallpaperImage;
        int dx2 = fitX + uvW << 14;
        int dy2 = fitY + uvH << 14;
        g3.drawImageQuad(img3, dx, dy, dx2, dy, dx, dy2, dx2, dy2,
                0, 0, uvW << 14, uvH << 14, 14216948);
        GS60_Android_Main.applet.graphics.popMatrix();
        GS60_Android_Main.applet.graphics.clearScissor();

        img2 = this.insideStrokeImage;
        borderW = img2.width;
        borderH = img2.height;
        GS60_Android_Main.applet.drawSpriteRotated(img2, fitX, fitY, fitW, fitH,
                borderW, borderH, borderW / 3, borderH / 3, 1, 0xFFFFFF);

        GameApplet screenApplet = GS60_Android_Main.applet;
        // In landscape the board picture sits above the panel, overlapping it by landscapeOffset,
        // and the middle rectangle is stretched upward to include it.
        if (screenApplet.screenHeight < screenApplet.screenWidth) {
            TiledImage board = this.boardImage;
            int boardW = board.width;
            int boardH = board.height;
            int scaledH = boardH * fitW / boardW;
            int landscapeOffset = this.outsideStrokeImage.width * 16 / 60;

            Graphics g4 = screenApplet.graphics;
            int dx3 = fitX << 14;
            int dy3 = fitY - scaledH + landscapeOffset << 14;
            int dx4 = fitX + fitW << 14;
            int dy4 = fitY + landscapeOffset << 14;
            g4.drawImageQuad(board, dx3, dy3, dx4, dy3, dx3, dy4, dx4, dy4,
                    0, 0, boardW << 14, boardH << 14, 0xFFFFFF);

            int extra = scaledH - landscapeOffset + offset;
            midY -= extra;
            midH += extra;
        }

        int savedAlign = GS60_Android_Main.applet.applyAlignment(0, false);
        GameApplet screen = GS60_Android_Main.applet;
        // Uses the same id, 17506, as the Hooray button below; the alignment is saved and restored
        // around it.
        screen.graphics.registerHitArea(0, 0, screen.screenHeight, screen.screenWidth, 17506, 24);
        GS60_Android_Main.applet.applyAlignment(savedAlign, true);

        int g5x = midX + offset;
        int g5y = midY + offset;
        int g5w = midW - offset * 2;
        int g5h = midH - offset * 2;
        GS60_Android_Main.applet.graphics.registerHitArea(g5x, g5y, g5w, g5h, 0, 0x118);

        if (this.titleRibbonImage == null || !this.titleRibbonImage.ready) {
            img2 = this.titleRibbonImage;
            if (img2 == null) {
                img2 = new TiledImage();
                this.titleRibbonImage = img2;
            }
            img2.loadImage("/m2_movingup_title_ribbon.png");
        }

        TiledImage spr = this.titleRibbonImage;
        tw = spr.width;
        // The ribbon image holds four equal frames stacked vertically.
        int slotH = spr.height / 4;
        // Layout constants are in units of an 872-wide reference panel.
        int bh = fitW * 283 / 872;
        int bw = bh * tw / slotH;
        int bx = android.support.v4.media.q_2.d(fitW, bw, 2, fitX);
        int by = androidx.concurrent.futures.a_2.a(fitW, 33, 872, fitY);
        // Ribbon frame is 2 more when cardIndex / 17 is 0 and 1 more when cardIndex % 17 is
        // non-zero. Example: cardIndex 20 gives frame 1, cardIndex 0 gives frame 2.
        int col = this.cardIndex / 17;
        int row = this.cardIndex % 17;
        int ribbonFrame = 0;
        if (col == 0) {
            ribbonFrame = 2;
        }
        if (row != 0) {
            ribbonFrame++;
        }

        Graphics g6 = GS60_Android_Main.applet.graphics;
        int bx1 = bx << 14;
        int by1 = by << 14;
        int bx2 = bx + bw << 14;
        int by2 = by + bh << 14;
        g6.drawImageQuad(spr, bx1, by1, bx2, by1, bx1, by2, bx2, by2,
                0, ribbonFrame * slotH << 14, tw << 14, slotH << 14, 0xFFFFFF);

        int titleH = fitW * 83 / 872;
        int textY = androidx.concurrent.futures.a_2.a(fitW, 197, 872, fitY);
        int textX = androidx.concurrent.futures.a_2.a(fitW, 63, 872, fitX);
        int sz = fitW * 749 / 872;
        GS60_Android_Main.applet.font.setColor(0, 4875359);

        int dScore = this.totalFriends - this.rankOffset;
        GS60_Android_Main.applet.drawTextBox(textX, textY, sz, titleH, "You've passed", 1);
        sb.setLength(0);
        sb.append(dScore);
        // Singular only for exactly one.
        if (dScore == 1) {
            sb.append("  friend!");
        } else {
            sb.append("  friends!");
        }
        int textY2 = androidx.concurrent.futures.a_2.a(titleH, 9, 10, textY);
        GS60_Android_Main.applet.drawTextBox(textX, textY2, sz, titleH, sb.toString(), 1);
        // Ends the board-pixel transform pushed before the frames were drawn.
        GS60_Android_Main.applet.graphics.popMatrix();

        int buttonX = android.support.v4.media.q_2.d(this.panelWidth, this.highlightIndex, 2, this.originX);
        int buttonY = this.animationTick;
        GS60_Android_Main.applet.font.setColor(0, 5251842);
        GameApplet buttonApplet = GS60_Android_Main.applet;
        int btnW = this.highlightIndex;
        int btnH = this.alpha;
        int btnWidth = btnW * 75 / 100;
        int btnHeight = btnH * 67 / 100;
        int offsetY = -btnH * 2 / 100;
        buttonApplet.drawActionButton("Hooray", 17506, 50, buttonX, buttonY,
                btnW, btnH, btnWidth, btnHeight, offsetY, true, true);

        // Phase end times in ms of totalElapsed: phase 0 ends at 400, then 1 lasts flyInAnimId, 2
        // lasts phase2Length, 3 lasts flyUpAnimId and 4 lasts 500; phase 5 holds.
        int currentPhase = this.phase;
        int phaseStart;
        int phaseThreshold;
        if (currentPhase == 0) {
            phaseThreshold = 400;
            phaseStart = 0;
        } else if (currentPhase == 1) {
            phaseThreshold = this.flyInAnimId;
            phaseStart = 0;
        } else if (currentPhase == 2) {
            phaseStart = this.flyInAnimId;
            phaseThreshold = this.phase2Length + phaseStart;
        } else if (currentPhase == 3) {
            phaseStart = this.flyInAnimId + this.phase2Length;
            phaseThreshold = this.flyUpAnimId + phaseStart;
        } else if (currentPhase == 4) {
            phaseStart = this.flyInAnimId + this.phase2Length + this.flyUpAnimId;
            phaseThreshold = phaseStart + 500;
        } else {
            phaseThreshold = 0;
            phaseStart = 0;
        }

        if (currentPhase < 5) {
            int elapsed = this.totalElapsed;
            // At most one phase advances per frame, and the time past the threshold carries into
            // phaseElapsed.
            if (elapsed >= phaseThreshold) {
                this.phase = currentPhase + 1;
                this.phaseElapsed = elapsed - phaseThreshold;
                if (this.phase == 1) {
                    // Entering phase 1 starts both birds and restarts totalElapsed at phaseStart,
                    // which is 0 here, so later thresholds leave out the 400 ms zoom.
                    GS60_Android_Main.applet.layout.playAnimation(this.birdAnim, "fly_in");
                    GS60_Android_Main.applet.layout.playAnimation(this.birdAnimCopy, "fly_in");
                    this.frameDelta = 0;
                    this.phaseElapsed = 0;
                    this.totalElapsed = phaseStart;
                }
            } else {
                this.phaseElapsed = elapsed - phaseStart;
            }
        }

        // Set once. Example: flyInAnimId 1000, phase2Length 500 and flyUpAnimId 900 give 300 +
        // 1000 + 400 + 500 = 2200 ms of totalElapsed.
        if (this.doneTime == 0
                && this.totalElapsed >= this.flyUpAnimId / 3
                + (this.flyInAnimId + 400 + this.phase2Length)) {
            this.doneTime = (int) SystemClock.uptimeMillis();
        }

        StringBuffer sb2 = new StringBuffer(1024);
        int iconFrame = this.cardIndex / 17;
        int iconRow = this.cardIndex % 17;
        int nEntries = this.entryCount;
        int rowSpan = this.panelWidth * 176;
        int listH = rowSpan * nEntries / 872;
        int listY = androidx.concurrent.futures.a_2.a(this.panelWidth, 363, 872, this.originY);
        int listX = androidx.concurrent.futures.a_2.a(this.panelWidth, 63, 872, this.originX);
        int listW = this.panelWidth * 750 / 872;
        int itemH = this.panelWidth * 157 / 872;
        int itemH2 = rowSpan / 872;
        int birdTargetX = this.panelWidth * 401 / 872;
        int birdDropY = this.panelHeight * 456 / 872;
        GameApplet app = GS60_Android_Main.applet;
        app.alerts.rowWidth = listW;
        app.graphics.setScissor(listX, listY, listW, listH, 1);
        int iconH = itemH * 39 / 99;
        GS60_Android_Main.applet.font.setColor(0, 5317632);
        sb2.setLength(0);
        sb2.append("Rank: ");
        sb2.append(this.rankBase + nEntries - 1);
        GameApplet rankApplet = GS60_Android_Main.applet;
        String rankStr = sb2.toString();
        int screenH = GS60_Android_Main.applet.screenHeight;
        int textSize = iconH * 8 / 10;
        int textWidth = rankApplet.measureScaledText(screenH, textSize, rankStr);
        int scoreX = iconH / 2 + textWidth;

        // Reset every frame; the ranking pass below rebuilds them.
        this.lastDrawnIndex = -1;
        this.lastScore = -1L;
        this.hitCount = 0;

        int lastIdx = nEntries - 1;
        int baseY = itemH2 * lastIdx + listY;
        GameApplet layoutApplet = GS60_Android_Main.applet;
        int screenW = layoutApplet.screenWidth;
        // The top target sits one and a half row steps above the list in landscape, half a step
        // otherwise.
        int topY = listY - (layoutApplet.screenHeight < screenW ? itemH2 * 3 / 2 : itemH2 / 2);
        int shownRank = this.highlightRank;
        int birdStartX = 0 - birdTargetX / 2;
        int birdStartY = screenW / 2 - birdDropY;
        int birdMinX = androidx.concurrent.futures.a_2.a(this.panelWidth, 63, 872, this.originX);
        // The bird never stops left of the list's left edge.
        if (birdMinX >= birdTargetX) {
            birdTargetX = birdMinX;
        }

        if (this.phase == 0) {
            this.lastInputTime = birdStartX;
            this.leftPanelY = birdStartY;
            this.counter = birdStartY;
            // The mirrored bird's X reflects the first about the panel centre. With originX 0 and
            // panelWidth 800, X 100 maps to 700.
            this.pendingAction = this.originX * 2 + this.panelWidth - birdStartX;
        } else if (this.phase == 1) {
            int t = this.phaseElapsed;
            int duration = this.flyInAnimId;
            int progress = (int) ((t << 14) / duration * 4096L >> 14);
            this.lastInputTime = gi.x(birdTargetX, birdStartX, t, duration, birdStartX);
            this.counter = this.leftPanelY = baseY - ((int) ((long) (baseY - birdStartY << 14)
                    * GameApplet.sineTable(progress + 4096) >> 14) >> 14);
            this.pendingAction = this.originX * 2 + this.panelWidth - this.lastInputTime;
        } else if (this.phase == 2) {
            this.lastInputTime = birdTargetX;
            this.leftPanelY = baseY;
            this.counter = baseY;
            this.pendingAction = this.originX * 2 + this.panelWidth - birdTargetX;
        } else if (this.phase == 3) {
            int t = this.phaseElapsed;
            int duration = this.flyUpAnimId;
            GameApplet.sineTable(4915);
            int scale2;
            // scale2 runs from 0 to 16384; dividing by sineTable(4915) makes it reach exactly
            // 16384 when t equals duration.
            if (t <= 0) {
                scale2 = 0;
            } else if (t >= duration) {
                scale2 = 16384;
            } else {
                int triIn = t * 4915 / duration;
                long sine = (long) GameApplet.sineTable(triIn) << 14;
                scale2 = (int) (sine / GameApplet.sineTable(4915));
            }
            baseY += (int) ((long) (topY - baseY << 14) * scale2 >> 14) >> 14;
            this.lastInputTime = birdTargetX;
            this.leftPanelY = baseY;
            this.counter = baseY;
            this.pendingAction = this.originX * 2 + this.panelWidth - birdTargetX;
        } else if (this.phase == 4) {
            // The player's row eases into listY over the 500 ms of phase 4.
            baseY = listY - ((int) ((long) (listY - topY << 14) * GameApplet.sineTable(
                    (int) ((this.phaseElapsed << 14) / 500 * 4096L >> 14) + 4096) >> 14) >> 14);
            // From phase 4 on, the player's own rank is shown as rankBase.
            shownRank = this.rankBase;
            this.lastInputTime = birdTargetX;
            this.leftPanelY = topY;
            this.counter = topY;
            this.pendingAction = this.originX * 2 + this.panelWidth - birdTargetX;
        } else if (this.phase == 5) {
            shownRank = this.rankBase;
            this.lastInputTime = birdTargetX;
            this.leftPanelY = topY;
            this.counter = topY;
            this.pendingAction = this.originX * 2 + this.panelWidth - birdTargetX;
            baseY = listY;
        }

        GameApplet speedApplet = GS60_Android_Main.applet;
        // animSpeed is capped at 16, as during the zoom.
        if (16 < speedApplet.animSpeed) {
            speedApplet.animSpeed = 16;
        }
        // Row slide time counts from doneTime and stays 0 until doneTime is set.
        int deltaTime = this.doneTime == 0 ? 0 : now - this.doneTime;
        speedApplet.font.setColor(0, 0);

        int[] scratch = new int[nEntries];
        int[] scores = this.labelX;
        long topScore = scores[0];
        int topRank = this.rankOffset + 1;
        this.lastScore = topScore;
        this.lastDrawnIndex = topRank;

        int passedCount = 0;
        int maxScoreW = 0;
        int drawY = listY;

        // Pass 0 measures the widest score text and assigns ranks; pass 1 draws, so every row
        // lines up on the same score width.
        for (int pass = 0; pass < 2; pass++) {
            for (int i = this.rankOffset + 1; i < this.rankOffset + nEntries; i++) {
                int idx = i - this.rankOffset;
                long entryScore = scores[idx];
                if (pass == 0) {
                    sb2.setLength(0);
                    sb2.append("Score: ");
                    GS60_Android_Main.applet.alerts.appendAmount(sb2, entryScore);
                    GameApplet measureApplet = GS60_Android_Main.applet;
                    String scoreStr = sb2.toString();
                    int scoreW = measureApplet.measureScaledText(
                            GS60_Android_Main.applet.screenHeight, textSize, scoreStr);
                    if (scoreW > maxScoreW) {
                        maxScoreW = scoreW;
                    }
                    // Equal scores share the previous rank and the next differing score skips
                    // ahead. Example: topRank 5 and scores 500, 400, 400, 300 give ranks 6, 6, 8.
                    scratch[idx] = topRank + idx;
                    if (entryScore == this.lastScore) {
                        scratch[idx] = this.lastDrawnIndex;
                    }
                    this.lastDrawnIndex = scratch[idx];
                    this.lastScore = entryScore;
                } else if (drawY + itemH < listY) {
                    drawY += itemH2;
                } else {
                    // Stops at the first row that starts below the list bottom.
                    if (drawY >= listY + listH) {
                        break;
                    }

                    int offset2;
                    if (deltaTime > 0) {
                        // Each row slides down one step over 200 ms, starting 50 ms later for each
                        // step of lastIdx - i.
                        int staggerDelay = (lastIdx - i) * 50;
                        if (deltaTime > staggerDelay) {
                            int localT = deltaTime - staggerDelay;
                            if (localT >= 200) {
                                offset2 = itemH2;
                            } else {
                                int dT = (localT << 14) / 200;
                                offset2 = itemH2 - ((int) ((long) (itemH2 << 14)
                                        * GameApplet.sineTable((int) (dT * 4096L >> 14) + 4096) >> 14) >> 14);
                            }
                        } else {
                            offset2 = 0;
                        }
                    } else {
                        offset2 = 0;
                    }
                    int drawY2 = drawY + offset2;
                    // Rows at or below the player's row keep their rank and count as passed; rows
                    // above show one less unless tied with the player's score.
                    boolean isSlot = baseY <= drawY2;
                    int barX = androidx.concurrent.futures.a_2.a(listW, 2, 100, listX);
                    drawRow(idx, barX, drawY2, listW * 96 / 100, itemH, scoreX, iconH, maxScoreW,
                            entryScore, scratch[idx] - (isSlot || topScore == entryScore ? 0 : 1));
                    if (isSlot) {
                        passedCount++;
                    }
                    drawY += itemH2;
                }
            }
        }

        GS60_Android_Main.applet.graphics.clearScissor();
        // Example: nEntries 4, passedCount 3 and a base rank of 5 give 5.
        int selfRank = nEntries - passedCount - 1 + (shownRank == -1 ? topRank : shownRank);
        int selfX = androidx.concurrent.futures.a_2.a(listW, 2, 100, listX);
        // Drawn after the scissor is cleared, so the player's row is not clipped to the list area.
        drawRow(0, selfX, baseY, listW * 96 / 100, itemH, scoreX, iconH, maxScoreW, topScore, selfRank);

        int animDelta = this.frameDelta;
        if (this.phase != 0) {
            int imgW = GS60_Android_Main.applet.layout.getIntProperty(this.birdAnim, "Width", 0);
            // Birds are drawn 512/872 of the panel width; the "Width" property must be non-zero.
            int scale3 = (this.panelWidth * 512 / 872 << 14) / imgW;
            GS60_Android_Main.applet.graphics.transformAt(scale3, scale3,
                    this.lastInputTime << 14, this.leftPanelY << 14, 0);
            GS60_Android_Main.applet.layout.update(this.birdAnim, animDelta);
            GS60_Android_Main.applet.layout.draw(this.birdAnim, this.lastInputTime, this.leftPanelY, 3);
            GS60_Android_Main.applet.graphics.popMatrix();

            // Mirrored copy on the other side.
            GS60_Android_Main.applet.graphics.transformAt(-scale3, scale3,
                    this.pendingAction << 14, this.counter << 14, 0);
            GS60_Android_Main.applet.layout.update(this.birdAnimCopy, animDelta);
            GS60_Android_Main.applet.layout.draw(this.birdAnimCopy, this.pendingAction, this.counter, 3);
            GS60_Android_Main.applet.graphics.popMatrix();
        }

        // Matches the transformAt at the top.
        GS60_Android_Main.applet.graphics.popMatrix();
    }

}
