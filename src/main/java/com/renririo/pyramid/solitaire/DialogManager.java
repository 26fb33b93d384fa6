/*
 * Holds the state of the game's popups and draws whichever one frameCount names. open(type) stores
 * the type and zeroes the shared timers; drawOverlay runs once per frame to fade the backdrop, lay
 * out the panel and call the matching draw method; handleCommand turns the command codes that the
 * draw methods register on hit areas and buttons into actions. Many closes take two steps. A
 * command sets closing and zeroes a timer, the draw method plays its zoom backwards, and when the
 * zoom ends it calls releaseResources and sets frameCount to 0. Images load lazily into TiledImage
 * fields, and layout fields such as originX, originY, panelWidth and panelHeight are recomputed
 * every frame and shared between methods. Sizes are mostly fractions of the screen or panel, and
 * scales and positions shifted by 14 are fixed point with 16384 as 1.0.
 */
package com.renririo.pyramid.solitaire;

import android.os.SystemClock;

import util.Easing;
import com.facebook.login.LoginManager;
import com.google.common.collect.gi;

/**
 * One instance carries every dialog type. frameCount holds one type at a time, so calling open for
 * another type replaces the current dialog without its close animation; the player card does this
 * when it opens the login window or the stats page.
 */
public final class DialogManager {

    public DialogElement elementA;
    public DialogElement lastElementA;
    public DialogElement elementB;
    public DialogElement lastElementB;
    public DialogElement elementC;
    public DialogElement lastElementC;
    public DialogElement elementD;
    public int extraValueD;
    public DialogElement elementE;
    public DialogElement elementF;
    public DialogElement elementG;
    public DialogElement elementH;
    public DialogPart partH;
    public DialogElement elementI;
    public DialogPart partI;
    public DialogElement elementJ;
    public DialogElement elementK;
    public int extraValueK;
    public DialogElement elementL;
    public int extraValueL;
    public DialogElement elementM;
    public int extraValueM;
    public DialogElement elementN;
    /**
     * Number of rows the moving-up dialog (type 9) shows, 0 to 4, set by open from the
     * leaderboard. drawOverlay adds 176/872 of the box width to the panel height per row, and
     * drawRoundFrame lays out and draws that many rows.
     */
    public int rowCount;
    public DialogElement elementO;
    /**
     * Leaderboard index of the last friend row for the moving-up dialog. open(9) stops copying
     * rows there, and drawRoundFrame writes lastRow - firstRow as the number of friends passed.
     */
    public int lastRow;
    public DialogElement elementP;
    public int extraValueP;
    public DialogElement elementQ;
    /**
     * Leaderboard index of row 0, the player's own row. open(9) copies rows starting here, and
     * drawRoundFrame numbers ranks from firstRow + 1.
     */
    public int firstRow;
    public DialogElement elementR;
    public int extraValueR;
    public DialogElement elementS;
    /**
     * Packs a leaderboard group and slot as group * 17 + slot for the moving-up dialog. open
     * splits it to pick the rank arrays, and drawRoundFrame splits it to pick the ribbon frame.
     * drawRoundFrame sets it to -1 once the dialog has shrunk away.
     */
    public int entryIndex;
    public DialogElement elementT;
    public int extraValueT;
    public DialogElement elementU;
    public int extraValueU;
    public DialogElement elementV;
    public long extraTimeV;
    public DialogElement elementW;
    public int extraValueW;
    public DialogElement elementX;
    public DialogElement elementY;
    public DialogElement elementZ;
    public int valueA;
    public DialogElement extraElementA;
    public int valueB;
    public DialogElement extraElementB;
    public int valueC;
    public DialogElement extraElementC;
    public int valueD;
    public DialogElement extraElementD;
    public int valueE;
    public DialogElement extraElementE;
    public int moreValueE;
    public DialogElement extraElementF;
    public int moreValueF;
    /**
     * Reset to 0 by open; types 17 and 18 then set it to 1.
     */
    public int stage;
    public DialogElement extraElementG;
    public int moreValueG;
    public int valueH;
    public DialogElement extraElementH;
    /**
     * Set together with cursorIndex by open(5), to the position of the applet's selected entry
     * among the first 23.
     */
    public int selectedIndex;
    public int valueI;
    public DialogElement extraElementI;
    /**
     * Reset to 0 each time the stats page (type 5) opens.
     */
    public int scrollIndex;
    public int valueJ;
    public DialogElement extraElementJ;
    public boolean done;
    public int valueK;
    public DialogElement extraElementK;
    public int valueL;
    public DialogElement extraElementL;
    public int tickCount;
    public int valueM;
    public DialogElement extraElementM;
    public int moreValueM;
    public int valueN;
    public DialogElement extraElementN;
    public int moreValueN;
    public int valueO;
    public DialogElement extraElementO;
    public DialogElement extraElementP;
    public DialogElement extraElementQ;
    public DialogElement extraElementR;
    public DialogElement extraElementS;
    public int finishedCount;
    public DialogElement extraElementT;
    public DialogElement baseElementU;
    public DialogElement extraElementU;
    public DialogElement baseElementV;
    public DialogElement extraElementV;
    public DialogElement baseElementW;
    public DialogElement extraElementW;
    public DialogElement baseElementX;
    public DialogElement extraElementX;
    public DialogElement baseElementY;
    public DialogElement extraElementY;
    public DialogElement baseElementZ;
    public DialogElement extraElementZ;
    /**
     * The moving-up dialog's rows (rowCount of them, at most 4), row 0 the player's: names, icon
     * codes and scores.
     */
    public final String[] rowNames = new String[4];
    /**
     * Icon codes of the moving-up rows. drawRow passes them to drawIcon and getIconLabel; a -1 on
     * a row carrying the saved player name is drawn as code 0 instead.
     */
    public final int[] rowCodes = new int[4];
    /**
     * Scores of the moving-up rows. drawRoundFrame treats rowValues[0] as the player's score, and
     * rows with equal scores share a rank.
     */
    public final int[] rowValues = new int[4];
    public boolean flagJ;
    public boolean flagE;
    public boolean flagF;
    public boolean flagG;
    public String message;
    public int valueQ;
    public long timestamp;
    public int valueS;
    /**
     * Handed over by the leaderboard with entryIndex, firstRow and lastRow for the moving-up
     * dialog (type 9): the player's previous rank among the friends (or -1) and the new one.
     */
    public int hasMini;
    public int adjustedRank2;
    /** Where the login dialog (type 10) was opened from, set by the screen that opens it. */
    public int returnState;

    /**
     * Starts with no dialog open (frameCount 0). drawRow calls compareTo on rowNames entries, so
     * the names cleared here must be filled by open(9) before the moving-up dialog draws.
     */
    public DialogManager() {
        int i = 0;
        frameCount = 0;
        flagJ = false;
        flagE = false;
        flagF = false;
        flagG = false;
        message = null;
        valueQ = 0;
        timestamp = 0L;
        valueS = 0;
        for (; i < 4; i++) {
            rowNames[i] = null;
        }
    }

    /**
     * Stores type in frameCount and clears the timers, flags and close state, so the next
     * drawOverlay call starts the dialog's opening animation from its first frame. Some types
     * prepare data: 5 finds the stats page, 9 copies leaderboard rows, and 17 and 18 read the
     * account title. entryIndex, firstRow and lastRow must be set before open(9) reads them.
     * returnState must be set after this call, because open clears it.
     */
    public final void open(int type) {
        this.frameCount = type;
        // The opener sets where the dialog leads back to after this call (Settings: 8).
        this.returnState = 0;
        stage = 0;
        // A 0 in startTime, startTime2, elapsedTime or pendingY means not started. The draw
        // methods store the current uptime into them on their first frame, so the zoom and the
        // backdrop fade are timed from the first frame drawn rather than from this call.
        startTime = startTime2 = elapsedTime = pendingY = 0;
        tickCount = 0;
        done = false;
        // A dialog closed before left closing set; the new one opens.
        closing = false;
        // Type 5 is the stats page. It calls setSlot with the next slot index and the current
        // slot's value, finds the selected entry, and counts the pages that drawScreen's arrows
        // step through.
        if (type == 5) {
            GameApplet applet = GS60_Android_Main.applet;
            int[] values = applet.slotValues;
            short slot = applet.slotIndex;
            applet.setSlot(slot + 1, values[slot]);
            // find the position of the selected entry, falling back to the first one
            int index = 0;
            // Linear search, by reference, for the applet's selectedEntry among entries 0 to 22;
            // if none matches, index ends at 0. Example: the selected entry at entries[7] leaves
            // index 7, which becomes the page shown first.
            while (true) {
                if (index >= 23) {
                    index = 0;
                    break;
                }
                GameApplet current = GS60_Android_Main.applet;
                if (current.entries[index] == current.selectedEntry) {
                    break;
                }
                index++;
            }
            // cursorIndex is the index into applet.piles that drawScreen shows and that the arrow
            // commands 53007 and 53008 move.
            selectedIndex = cursorIndex = index;
            pageCount = 0;
            // The pages are the records of game type 4 (suitA), the ones the arrows (53007/53008)
            // step through; each of the first 23 entries must be non-null.
            for (int n = 0; n < 23; n++) {
                if (GS60_Android_Main.applet.entries[n].suitA == 4) {
                    pageCount++;
                }
            }
            this.scrollIndex = 0;
            return;
        }
        if (type != 7 && type != 8) {
            // The moving-up dialog restarts its sequence. Phase 0 and an empty animTimeAccum make
            // drawRoundFrame zoom in for 400 ms before the birds fly; doneTime 0 holds back the
            // row slide; awaitingReply false runs the zoom forwards.
            if (type == 9) {
                startTime = 0;
                phase = 0;
                doneTime = 0;
                animTimeAccum = 0;
                awaitingReply = false;
                // entryIndex is split into the group and the slot that index the leaderboard's
                // three-level arrays. Example: entryIndex 20 gives group 1, slot 3.
                int group = entryIndex / 17;
                int slot = entryIndex % 17;
                int row = firstRow;
                // show at most four rows, and none past the last row
                rowCount = GS60_Android_Main.applet.progress.altRowRanks[group][slot] - row;
                if (rowCount > 4) {
                    rowCount = 4;
                }
                // Example: an altRowRanks value of 10, firstRow 3 and lastRow 5 give 10 - 3 = 7
                // rows. That is cut to 4, then to 5 + 1 - 3 = 3, which are rows 3, 4 and 5. A zero
                // or negative count copies nothing.
                int available = lastRow + 1 - row;
                if (rowCount > available) {
                    rowCount = available;
                }
                // Leaderboard row r lands in slot r - firstRow, so slot 0 is the row at firstRow,
                // the player's. drawRoundFrame draws that slot last and on its own.
                while (row < rowCount + firstRow) {
                    int pos = row - firstRow;
                    LeaderboardScreen progress = GS60_Android_Main.applet.progress;
                    rowValues[pos] = progress.altKeys2[group][slot][row];
                    rowNames[pos] = progress.altLabels2[group][slot][row];
                    rowCodes[pos] = progress.altFlags[group][slot][row];
                    row++;
                }
                return;
            }
            if (type != 16 && type != 10 && type != 14 && type != 15) {
                // Type 11 clears startTime and done like the branch below; its draw method,
                // drawPlayerCard, times itself from startTime2.
                if (type == 11) {
                    startTime = 0;
                    done = false;
                } else if (type != 12 && type != 13 && (type == 17 || type == 18)) {
                    if (type == 17) {
                        stage = 1;
                    } else {
                        stage = 1;
                    }
                    // title is set only when the connector is supported and loginState is 1;
                    // otherwise it keeps whatever it held before, since open never clears it.
                    if (AnimationQueue.isSupported()) {
                        AnimationQueue connector = GS60_Android_Main.applet.socialConnector;
                        if (connector.loginState == 1) {
                            title = connector.getMessage(0, 0);
                        }
                    }
                }
            } else {
                // Types 10, 14, 15 and 16 need no data. Their draw methods time the zoom from
                // startTime2, which is already cleared above.
                startTime = 0;
                done = false;
            }
        } else {
            // Types 7 and 8 (the unavailable panel) stamp the open time here. drawLeaderboard
            // reads startTime directly for the spinner and the no-network pulse, and it never
            // stamps it on a first frame.
            startTime = (int) SystemClock.uptimeMillis();
        }
    }

    /**
     * The two bird animations of the moving-up dialog. drawOverlay creates them when it loads
     * animation sheet 10, drawRoundFrame draws the second one mirrored, and releaseResources drops
     * both.
     */
    public Animation     birdAnim          ;
    public Animation     birdAnimCopy      ;
    /**
     * Frame-top image of the moving-up dialog, loaded by drawOverlay. drawRoundFrame divides the
     * panel width by its width to get the board scale, so it must be loaded before that method
     * runs.
     */
    public TiledImage    boardImage        ;
    public TiledImage    titleRibbonImage  ;
    public TiledImage    wallpaperImage    ;
    /**
     * Wallpaper pattern tiled at half opacity behind the unavailable panel's content.
     */
    public TiledImage leaderboardWallpaper;
    public TiledImage    outsideFillImage  ;
    public TiledImage    outsideStrokeImage;
    public TiledImage    insideFillImage   ;
    public TiledImage    insideStrokeImage ;
    /**
     * Account display name, set by open for types 17 and 18 and by captureState. drawResults and
     * drawPlayerCard draw it only while it is non-null and the account reports logged in.
     */
    public String        title             ;
    /**
     * Score and rank of the previous row during drawRoundFrame's first pass, so a row that equals
     * the one before it repeats that rank. Both are reset every frame.
     */
    public long          lastScore         ;
    public int           lastDrawnIndex    ;
    /**
     * Number of rows whose icon draw returned true in the current frame; drawRoundFrame resets it
     * and drawRow increments it.
     */
    public int           hitCount          ;
    /**
     * Set together with closing by command 17506. drawRoundFrame then runs its 400 ms zoom
     * backwards, and when the zoom ends it clears entryIndex and frameCount. open(9) clears it
     * again.
     */
    public boolean       awaitingReply     ;
    /**
     * Uptime of the previous drawRoundFrame call. frameDelta is the time since then, never
     * negative, and it advances both timers and the bird animations.
     */
    public int           lastFrameTime     ;
    public int           frameDelta        ;
    /**
     * Milliseconds into the bird sequence, compared against the phase windows. Entering phase 1
     * rewinds it to 0, so the fly-in is timed from its own start.
     */
    public int           totalElapsed      ;
    /**
     * Milliseconds into the zoom ramp, which lasts 400 ms. Command 17506 resets it to 0 so the
     * shrink runs its full length.
     */
    public int           animTimeAccum     ;
    /**
     * Top-left corner of the current dialog's panel in screen pixels. The layout code recomputes
     * it every frame, and the draw methods place everything inside the panel relative to it.
     */
    public int           originX           ;
    /**
     * Width of the area the dialogs centre in. drawOverlay sets it to screenHeight every frame;
     * drawScreen, drawTeamPicker and drawPlayerCard then overwrite it with their own panel width
     * for the rest of that frame.
     */
    public int           panelWidth        ;
    /**
     * X of the mirrored bird in drawRoundFrame: the first bird's X reflected about the panel
     * centre.
     */
    public int           pendingAction     ;
    public int           originY           ;
    /**
     * Height of the current panel in pixels, recomputed by each dialog's layout code.
     */
    public int           panelHeight       ;
    /**
     * Width of the moving-up dialog's Hooray button, 400/872 of boxWidth, set by drawOverlay.
     */
    public int           highlightIndex    ;
    /**
     * Height of the Hooray button, 129/872 of boxWidth, set by drawOverlay.
     */
    public int           alpha             ;
    /**
     * Y of the Hooray button, just under the panel plus a gap, set by drawOverlay.
     */
    public int           animationTick     ;
    /**
     * Step of the bird sequence, 0 to 5: zoom, fly_in, reveal_rope, fly_up, a 500 ms settle, and
     * done. drawRoundFrame advances it at most one step per frame.
     */
    public int           phase             ;
    public int           phaseElapsed      ;
    /**
     * Lengths of the fly_in, reveal_rope and fly_up animations (flyInAnimId, phase2Length,
     * flyUpAnimId) as getDuration returns them. drawOverlay reads them once; drawRoundFrame
     * compares them with totalElapsed.
     */
    public int           flyInAnimId       ;
    public int           flyUpAnimId       ;
    public int           phase2Length      ;
    /**
     * leftPanelY is the first bird's Y and counter is the mirrored bird's Y; lastInputTime is the
     * first bird's X.
     */
    public int           leftPanelY        ;
    /**
     * Board scale of the moving-up window: panel width over board image width, 14-bit fixed point.
     * drawRoundFrame also uses it to turn the stroke draw's return value into the scale for the
     * inner offset.
     */
    public int           cardScale         ;
    public int           lastInputTime     ;
    public int           counter           ;
    /**
     * Uptime at which the rows begin to slide. It is stamped once, 400 ms plus a third of the
     * fly-up after the fly-up begins, and stays 0 until then.
     */
    public int           doneTime          ;

    // Positions and scales use fixed-point values with 14 fractional bits.
    public final void drawRoundFrame() {
        // One frame of the moving-up dialog (type 9): a 400 ms zoom, the window drawn in
        // board-image units, a ribbon with the number of friends passed, the Hooray button, then
        // the bird sequence that carries the player's row up past the friends. It depends on
        // drawOverlay having set boxWidth, panelHeight, originX, originY, the button fields and
        // the bird durations first.
        int now = (int) SystemClock.uptimeMillis();
        // A startTime of 0, as open leaves it, marks the first frame; every timer starts from now.
        if (this.startTime == 0) {
            this.startTime = now;
            this.lastFrameTime = now;
            this.phaseElapsed = 0;
            this.totalElapsed = 0;
            this.animTimeAccum = 0;
        }
        // A negative delta, caused by the uptime cast wrapping, counts as no time passing, so
        // neither timer runs backwards.
        this.frameDelta = now - this.lastFrameTime;
        if (this.frameDelta < 0) {
            this.frameDelta = 0;
        }
        this.totalElapsed += this.frameDelta;
        this.animTimeAccum += this.frameDelta;
        this.lastFrameTime = now;

        int scale;
        // During the first 400 ms the scale ramps up from 0, or down when awaitingReply is set,
        // through rampFraction's direction flag. Meanwhile the applet's animSpeed is held at 16 at
        // most.
        if (this.animTimeAccum < 400) {
            GameApplet rampApplet = GS60_Android_Main.applet;
            if (16 < rampApplet.animSpeed) {
                rampApplet.animSpeed = 16;
            }
            boolean forward = !this.awaitingReply;
            scale = GameApplet.rampFraction(this.animTimeAccum, 400, forward);
        } else {
            // After the ramp the window stays at full size, unless the ramp was the shrink. In
            // that case the dialog ends here, before any transform is pushed, so the matrix stack
            // stays balanced.
            if (!this.awaitingReply) {
                scale = 16384;
            } else {
                this.entryIndex = -1;
                this.frameCount = 0;
                releaseResources();
                return;
            }
        }

        // Centre of the panel in fixed point; the zoom grows out of it. This transform stays
        // pushed until the last popMatrix of the method.
        int cx = (this.boxWidth / 2 + this.originX) << 14;
        int cy = (this.panelHeight / 2 + this.originY) << 14;
        GS60_Android_Main.applet.graphics.transformAt(scale, scale, cx, cy, 0);
        StringBuffer sb = new StringBuffer(1024);

        TiledImage img;
        // Each image is created on first use, and loadImage is repeated every frame until the
        // image's ready flag is set. releaseResources frees the tiles when the dialog ends.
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

        int scaledWidth = this.boxWidth << 14;
        // Maps the board image width onto the panel, so the layout below works in board-image
        // pixels; boardImage width must be non-zero. Example: boxWidth 436 and board width 872
        // give 8192 (0.5), and fitW comes back to about 872.
        scale = scaledWidth / this.boardImage.width;
        this.cardScale = scale;
        long scale64 = scale;

        // fitW and fitH are the panel size in board-image units: pixels shifted left by 14 twice
        // and then divided by scale. The second transform scales them back to pixels about the
        // same centre, so everything up to its popMatrix is laid out in board units.
        int fitW = (int) (((long) scaledWidth << 14) / scale64) >> 14;
        int fitH = (int) (((long) (this.panelHeight << 14) << 14) / scale64) >> 14;
        int fitX = android.support.v4.media.q_2.d(this.boxWidth, fitW, 2, this.originX);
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
        // The stroke draw returns a value that, multiplied by cardScale, gives style. offset is
        // 2/60 of the stroke image width scaled by style. Example: a stroke width of 60 and style
        // 16384 give an offset of 2.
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

        // Inner inset is 22/96 of the inside-fill image width; the wallpaper is clipped to the
        // rectangle inside it.
        int innerInset = tw * 22 / 96;
        Graphics g2 = GS60_Android_Main.applet.graphics;
        int clipX = fitX + innerInset;
        int clipY = fitY + innerInset;
        int clipW = fitW - innerInset * 2;
        int clipH = fitH - innerInset * 2;
        g2.setScissor(clipX, clipY, clipW, clipH, 1);

        GameApplet wallpaperApplet = GS60_Android_Main.applet;
        // Wallpaper scale comes from the applet's animationTick and fitW/18, over the pattern
        // width. uvW and uvH are the fitted size divided by that scale, so once scaled the quad
        // covers the fitted rectangle while its texture coordinates span uvW by uvH pattern
        // pixels.
        int wallpaperScale = (wallpaperApplet.animationTick * fitW / 18 << 14) / this.wallpaperImage.width;
        int dx = fitX << 14;
        int dy = fitY << 14;
        wallpaperApplet.graphics.transformAt(wallpaperScale, wallpaperScale, dx, dy, 0);
        // Inverse of the wallpaper scale: 2^28 / scale.
        long inverseScale = (int) (268435456L / wallpaperScale);
        int uvW = (int) ((fitW << 14) * inverseScale >> 14) >> 14;
        int uvH = (int) ((fitH << 14) * inverseScale >> 14) >> 14;
        Graphics g3 = GS60_Android_Main.applet.graphics;
        TiledImage img3 = this.wallpaperImage;
        int dx2 = fitX + uvW << 14;
        int dy2 = fitY + uvH << 14;
        g3.drawQuad(img3, dx, dy, dx2, dy, dx, dy2, dx2, dy2,
                0, 0, uvW << 14, uvH << 14, 14216948);
        // Closes the wallpaper transform and clip before the inside stroke is drawn on top.
        GS60_Android_Main.applet.graphics.popMatrix();
        GS60_Android_Main.applet.graphics.clearScissor();

        img2 = this.insideStrokeImage;
        borderW = img2.width;
        borderH = img2.height;
        GS60_Android_Main.applet.drawSpriteRotated(img2, fitX, fitY, fitW, fitH,
                borderW, borderH, borderW / 3, borderH / 3, 1, 0xFFFFFF);

        GameApplet screenApplet = GS60_Android_Main.applet;
        // When screenHeight is less than screenWidth, the board image is drawn as a header above
        // the window, overlapping it by 16/60 of the stroke image width. Example: a board 872 by
        // 300 with fitW 872 gives scaledH 300.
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
            g4.drawQuad(board, dx3, dy3, dx4, dy3, dx3, dy4, dx4, dy4,
                    0, 0, boardW << 14, boardH << 14, 0xFFFFFF);

            // midY and midH grow by the header's extra height, so the inner hit area registered
            // below covers the header too.
            int extra = scaledH - landscapeOffset + offset;
            midY -= extra;
            midH += extra;
        }

        // The whole surface is registered under alignment 0 with command 17506, the same command
        // as the Hooray button, so a tap anywhere outside the window closes the dialog. The
        // previous alignment is restored right after.
        int savedAlign = GS60_Android_Main.applet.applyAlignment(0, false);
        GameApplet screen = GS60_Android_Main.applet;
        screen.graphics.registerHitArea(0, 0, screen.screenHeight, screen.screenWidth, 17506, 24);
        GS60_Android_Main.applet.applyAlignment(savedAlign, true);

        int g5x = midX + offset;
        int g5y = midY + offset;
        int g5w = midW - offset * 2;
        int g5h = midH - offset * 2;
        // The window interior sends command 0, which handleCommand takes no action on.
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
        // The ribbon image holds four frames stacked vertically, and slotH is one frame's height.
        // The ribbon is 283/872 of fitW high, with its width kept in proportion.
        int slotH = spr.height / 4;
        int bh = fitW * 283 / 872;
        int bw = bh * tw / slotH;
        int bx = android.support.v4.media.q_2.d(fitW, bw, 2, fitX);
        int by = androidx.concurrent.futures.a_2.a(fitW, 33, 872, fitY);
        // Ribbon frame is 2 more when entryIndex / 17 is 0 and 1 more when entryIndex % 17 is
        // non-zero. Example: entryIndex 20 gives frame 1, entryIndex 0 gives frame 2.
        int col = this.entryIndex / 17;
        int row = this.entryIndex % 17;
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
        // The source rectangle starts ribbonFrame frames down the image, so only that frame is
        // drawn.
        g6.drawQuad(spr, bx1, by1, bx2, by1, bx1, by2, bx2, by2,
                0, ribbonFrame * slotH << 14, tw << 14, slotH << 14, 0xFFFFFF);

        int titleH = fitW * 83 / 872;
        int textY = androidx.concurrent.futures.a_2.a(fitW, 197, 872, fitY);
        int textX = androidx.concurrent.futures.a_2.a(fitW, 63, 872, fitX);
        int sz = fitW * 749 / 872;
        GS60_Android_Main.applet.font.setColor(0, 4875359);

        // Number of friends passed, written under 'You've passed'; a count of 1 takes the
        // singular. Example: firstRow 2 and lastRow 5 give '3  friends!'.
        int dScore = this.lastRow - this.firstRow;
        GS60_Android_Main.applet.drawTextBox(textX, textY, sz, titleH, "You've passed", 1);
        sb.setLength(0);
        sb.append(dScore);
        if (dScore == 1) {
            sb.append("  friend!");
        } else {
            sb.append("  friends!");
        }
        int textY2 = androidx.concurrent.futures.a_2.a(titleH, 9, 10, textY);
        GS60_Android_Main.applet.drawTextBox(textX, textY2, sz, titleH, sb.toString(), 1);
        // Closes the board-unit transform, so the Hooray button below is laid out in pixels under
        // the zoom only.
        GS60_Android_Main.applet.graphics.popMatrix();

        // Button geometry comes from drawOverlay: highlightIndex is the width, alpha the height
        // and this.animationTick the Y. The label area is 75% by 67% of the button, raised by 2%
        // of its height.
        int buttonX = android.support.v4.media.q_2.d(this.boxWidth, this.highlightIndex, 2, this.originX);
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

        // Phase windows on the totalElapsed timeline. Phase 0 ends at 400; after the rewind, phase
        // 1 runs from 0 to flyIn, phase 2 to flyIn + phase2, phase 3 to that plus flyUp, and phase
        // 4 lasts 500 ms more. Example: durations 1000, 600 and 900 put phase 3 at 1600 to 2500
        // and phase 4 at 2500 to 3000.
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

        // At most one phase advances per frame, and the overshoot carries into phaseElapsed.
        // Entering phase 1 starts fly_in on both birds, zeroes this frame's animation step, and
        // rewinds totalElapsed to 0 so the fly-in window begins there.
        if (currentPhase < 5) {
            int elapsed = this.totalElapsed;
            if (elapsed >= phaseThreshold) {
                this.phase = currentPhase + 1;
                this.phaseElapsed = elapsed - phaseThreshold;
                if (this.phase == 1) {
                    GS60_Android_Main.applet.layout.setAnimationByName(this.birdAnim, "fly_in");
                    GS60_Android_Main.applet.layout.setAnimationByName(this.birdAnimCopy, "fly_in");
                    this.frameDelta = 0;
                    this.phaseElapsed = 0;
                    this.totalElapsed = phaseStart;
                }
            } else {
                this.phaseElapsed = elapsed - phaseStart;
            }
        }

        // Stamped once. The fly-up begins at flyIn + phase2 on the timeline, so this fires 400 ms
        // plus a third of the fly-up after that point. From then on deltaTime drives the row
        // slide.
        if (this.doneTime == 0
                && this.totalElapsed >= this.flyUpAnimId / 3
                + (this.flyInAnimId + 400 + this.phase2Length)) {
            this.doneTime = (int) SystemClock.uptimeMillis();
        }

        StringBuffer sb2 = new StringBuffer(1024);
        int iconFrame = this.entryIndex / 17;
        int iconRow = this.entryIndex % 17;
        int nEntries = this.rowCount;
        // List geometry in pixels, from boxWidth: rows step 176/872 (itemH2), each row is 157/872
        // tall (itemH), the list top is 363/872 down, and listH covers all rows. Example: boxWidth
        // 872 and three rows give a step of 176, a row height of 157 and listH 528.
        int rowSpan = this.boxWidth * 176;
        int listH = rowSpan * nEntries / 872;
        int listY = androidx.concurrent.futures.a_2.a(this.boxWidth, 363, 872, this.originY);
        int listX = androidx.concurrent.futures.a_2.a(this.boxWidth, 63, 872, this.originX);
        int listW = this.boxWidth * 750 / 872;
        int itemH = this.boxWidth * 157 / 872;
        int itemH2 = rowSpan / 872;
        int birdTargetX = this.boxWidth * 401 / 872;
        int birdDropY = this.panelHeight * 456 / 872;
        GameApplet app = GS60_Android_Main.applet;
        app.alerts.rowWidth = listW;
        app.graphics.setScissor(listX, listY, listW, listH, 1);
        // Pill height is 39/99 of a row and text is 80% of that. scoreX, the rank pill width, is
        // the measured width of 'Rank: ' followed by adjustedRank2 + nEntries - 1, plus half a
        // pill height; every row uses this same width.
        int iconH = itemH * 39 / 99;
        GS60_Android_Main.applet.font.setColor(0, 5317632);
        sb2.setLength(0);
        sb2.append("Rank: ");
        sb2.append(this.adjustedRank2 + nEntries - 1);
        GameApplet rankApplet = GS60_Android_Main.applet;
        String rankStr = sb2.toString();
        int screenH = GS60_Android_Main.applet.screenHeight;
        int textSize = iconH * 8 / 10;
        int textWidth = rankApplet.measureScaledText(screenH, textSize, rankStr);
        int scoreX = iconH / 2 + textWidth;

        this.lastDrawnIndex = -1;
        this.lastScore = -1L;
        this.hitCount = 0;

        int lastIdx = nEntries - 1;
        // baseY starts at the last row's Y, because the player's row begins at the bottom and is
        // carried up. topY is half a row above the list, or a row and a half when screenHeight is
        // less than screenWidth.
        int baseY = itemH2 * lastIdx + listY;
        GameApplet layoutApplet = GS60_Android_Main.applet;
        int screenW = layoutApplet.screenWidth;
        int topY = listY - (layoutApplet.screenHeight < screenW ? itemH2 * 3 / 2 : itemH2 / 2);
        // Rank shown on the player's row: hasMini, the previous rank, until phase 4 switches it to
        // adjustedRank2.
        int shownRank = this.hasMini;
        // The bird starts left of the panel by half its target X and above its drop height. Its
        // target X is at least the list's left edge.
        int birdStartX = 0 - birdTargetX / 2;
        int birdStartY = screenW / 2 - birdDropY;
        int birdMinX = androidx.concurrent.futures.a_2.a(this.boxWidth, 63, 872, this.originX);
        if (birdMinX >= birdTargetX) {
            birdTargetX = birdMinX;
        }

        if (this.phase == 0) {
            this.lastInputTime = birdStartX;
            this.leftPanelY = birdStartY;
            this.counter = birdStartY;
            // The mirrored bird's X reflects the first about the panel centre. With originX 0 and
            // boxWidth 800, X 100 maps to 700.
            this.pendingAction = this.originX * 2 + this.boxWidth - birdStartX;
        } else if (this.phase == 1) {
            // Phase 1: X moves from birdStartX to birdTargetX. progress runs 0 to 4096 over the
            // fly-in, and the vertical distance from birdStartY to baseY is weighted by
            // sineTable(progress + 4096). The mirrored bird follows through pendingAction.
            int t = this.phaseElapsed;
            int duration = this.flyInAnimId;
            int progress = (int) ((t << 14) / duration * 4096L >> 14);
            this.lastInputTime = gi.x(birdTargetX, birdStartX, t, duration, birdStartX);
            this.counter = this.leftPanelY = baseY - ((int) ((long) (baseY - birdStartY << 14)
                    * GameApplet.sineTable(progress + 4096) >> 14) >> 14);
            this.pendingAction = this.originX * 2 + this.boxWidth - this.lastInputTime;
        } else if (this.phase == 2) {
            this.lastInputTime = birdTargetX;
            this.leftPanelY = baseY;
            this.counter = baseY;
            this.pendingAction = this.originX * 2 + this.boxWidth - birdTargetX;
        } else if (this.phase == 3) {
            // Phase 3: baseY, the player's row, rises towards topY with the birds as scale2 goes
            // from 0 to 16384.
            int t = this.phaseElapsed;
            int duration = this.flyUpAnimId;
            GameApplet.sineTable(4915);
            int scale2;
            if (t <= 0) {
                scale2 = 0;
            } else if (t >= duration) {
                scale2 = 16384;
            } else {
                // Dividing by sineTable(4915) makes scale2 exactly 16384 when t reaches the
                // duration, so the row stops on topY.
                int triIn = t * 4915 / duration;
                long sine = (long) GameApplet.sineTable(triIn) << 14;
                scale2 = (int) (sine / GameApplet.sineTable(4915));
            }
            baseY += (int) ((long) (topY - baseY << 14) * scale2 >> 14) >> 14;
            this.lastInputTime = birdTargetX;
            this.leftPanelY = baseY;
            this.counter = baseY;
            this.pendingAction = this.originX * 2 + this.boxWidth - birdTargetX;
        } else if (this.phase == 4) {
            baseY = listY - ((int) ((long) (listY - topY << 14) * GameApplet.sineTable(
                    (int) ((this.phaseElapsed << 14) / 500 * 4096L >> 14) + 4096) >> 14) >> 14);
            // From phase 4 on, the player's own rank is shown as adjustedRank2.
            shownRank = this.adjustedRank2;
            this.lastInputTime = birdTargetX;
            this.leftPanelY = topY;
            this.counter = topY;
            this.pendingAction = this.originX * 2 + this.boxWidth - birdTargetX;
        } else if (this.phase == 5) {
            shownRank = this.adjustedRank2;
            this.lastInputTime = birdTargetX;
            this.leftPanelY = topY;
            this.counter = topY;
            this.pendingAction = this.originX * 2 + this.boxWidth - birdTargetX;
            baseY = listY;
        }

        GameApplet speedApplet = GS60_Android_Main.applet;
        if (16 < speedApplet.animSpeed) {
            speedApplet.animSpeed = 16;
        }
        // Time since the slide began; 0 until doneTime is stamped, which keeps the rows still.
        int deltaTime = this.doneTime == 0 ? 0 : now - this.doneTime;
        speedApplet.font.setColor(0, 0);

        // scratch[i] is the display rank of row i. Row 0 is the player's: its score and its rank
        // (firstRow + 1, counting from 1) seed the tie tracking.
        int[] scratch = new int[nEntries];
        int[] scores = this.rowValues;
        long topScore = scores[0];
        int topRank = this.firstRow + 1;
        this.lastScore = topScore;
        this.lastDrawnIndex = topRank;

        int passedCount = 0;
        int maxScoreW = 0;
        int drawY = listY;

        // Two passes over rows 1 to nEntries - 1. Pass 0 measures every score label to find the
        // widest and assigns ranks; pass 1 draws. Example with ties: topRank 4 and scores 900,
        // 900, 800 give row 1 rank 4, like the player, and row 2 rank 6.
        for (int pass = 0; pass < 2; pass++) {
            for (int i = this.firstRow + 1; i < this.firstRow + nEntries; i++) {
                int idx = i - this.firstRow;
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
                    scratch[idx] = topRank + idx;
                    if (entryScore == this.lastScore) {
                        scratch[idx] = this.lastDrawnIndex;
                    }
                    this.lastDrawnIndex = scratch[idx];
                    this.lastScore = entryScore;
                } else if (drawY + itemH < listY) {
                    drawY += itemH2;
                } else {
                    if (drawY >= listY + listH) {
                        break;
                    }

                    int offset2;
                    if (deltaTime > 0) {
                        // Each row slides down one step over 200 ms, starting 50 ms later for each
                        // step of lastIdx - idx.
                        int staggerDelay = (lastIdx - idx) * 50;
                        if (deltaTime > staggerDelay) {
                            int localT = deltaTime - staggerDelay;
                            // Example: with lastIdx 3, row 3 slides as soon as doneTime is set,
                            // row 2 slides from 50 to 250 ms after it, and row 1 from 100 to 300
                            // ms.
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
                    // A row at or below the player's current Y has been passed: it keeps its rank
                    // and is counted. A row still above the player shows one rank less, unless its
                    // score ties the player's.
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
        // Player's rank is nEntries - passedCount - 1 added to shownRank, or to topRank while
        // shownRank is -1. Example: four rows, topRank 5 and shownRank -1 give 8 with none passed
        // and 5 once all three are passed.
        int selfRank = nEntries - passedCount - 1 + (shownRank == -1 ? topRank : shownRank);
        int selfX = androidx.concurrent.futures.a_2.a(listW, 2, 100, listX);
        // The player's row is drawn last at baseY, after the list clip is cleared, so it shows
        // over the other rows even outside the list.
        drawRow(0, selfX, baseY, listW * 96 / 100, itemH, scoreX, iconH, maxScoreW, topScore, selfRank);

        int animDelta = this.frameDelta;
        if (this.phase != 0) {
            // Each bird is 512/872 of boxWidth wide: scale3 is that width over the animation's own
            // Width coordinate. Example: boxWidth 872 and Width 256 give 32768, twice the natural
            // size.
            int imgW = GS60_Android_Main.applet.layout.getCoord(this.birdAnim, "Width", 0);
            int scale3 = (this.boxWidth * 512 / 872 << 14) / imgW;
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

        // Closes the zoom transform pushed at the top of the method.
        GS60_Android_Main.applet.graphics.popMatrix();
    }

    // Draws the leaderboard rows and the animated theme store popup.
	public int	containerWidth, panelX, panelY, panelW, panelH, startTime2;


	/**
	 * Images for render's popup halves, for drawRow's row stroke, fill and sticker frame (slotO,
	 * fillColorImage, slotQ), and for the rank and score pills, which drawPlayerCard reuses.
	 */
	public TiledImage	portraitTopImage, portraitBottomImage, landscapeLeftImage, landscapeRightImage,
			fillColorImage, slotO, slotQ, rankPillFillImage, rankPillStrokeImage;

	/**
	 * Draws one leaderboard row: its frame, player icon, rank pill and score pill. index must be
	 * 0..3 to fit rowNames and rowCodes, and rowNames[index] must not be null because compareTo
	 * is called on it.
	 */
	public final void drawRow( int index, int x, int y, int w, int h, int pillWidth, int pillHeight, int scoreWidthBase, final long score, final int rank )
	{
		final StringBuffer sb = new StringBuffer( 1024 );
		// Row stroke and row fill load lazily like the other images; both are drawn over the same
		// rectangle, stroke first.
		if ( slotO == null || !slotO.ready )
		{
			if ( slotO == null )
			{
				slotO = new TiledImage();
			}
			slotO.loadImage( "/m2_leaderboard_row_stroke_color.png" );
		}

		if (fillColorImage == null || !fillColorImage.ready)
		{
			if ( fillColorImage == null )
			{
				fillColorImage = new TiledImage();
			}
			fillColorImage.loadImage( "/m2_leaderboard_row_fill_color.png" );
		}
		// 0 when the row belongs to the signed-in player
		int otherPlayer;
		int c = rowCodes[index];
		final String name = rowNames[index];
		// A row is the player's only while signed in and when its name equals saveLabel exactly.
		// The player's row passes different indexes to getInterpolatedRank for its stroke, fill
		// and pills.
		if ( GS60_Android_Main.applet.animationQueue.isSignedIn() && null != GS60_Android_Main.applet.saveLabel && name.compareTo( GS60_Android_Main.applet.saveLabel ) == 0 )
			otherPlayer = 0;
		else
			otherPlayer = 1;

		GS60_Android_Main.applet.drawSpriteRotated( slotO, x, y, w, h, slotO.width, slotO.height, slotO.width / 3, slotO.height / 3, 1, GS60_Android_Main.applet.alerts.getInterpolatedRank(2, otherPlayer != 0 ? 12 : 37, true) );
		GS60_Android_Main.applet.drawSpriteRotated( fillColorImage, x, y, w, h, fillColorImage.width, fillColorImage.height, fillColorImage.width / 3, fillColorImage.height / 3, 1, GS60_Android_Main.applet.alerts.getInterpolatedRank(2, otherPlayer != 0 ? 11 : 36, true) );

		// The icon square is h minus 20/750 of the width, inset 10/750 from the corner. Example: w
		// 750 and h 157 give an inset of 10 and a 137-pixel icon.
		final int inset = w * 10 / 750, kx = x + inset, ph = y + inset, doubleInset = w * 20 / 750, kw = h - doubleInset, kh = kw;
		int d = 2;
		// Whether signed in or not, an icon code of -1 on a row named like saveLabel is drawn as
		// code 0 with d 0 instead of d 2.
		if ( -1 == c && null != GS60_Android_Main.applet.saveLabel && name.compareTo( GS60_Android_Main.applet.saveLabel ) == 0 )
		{
			d = 0;
			c = 0;
		}
		// hitCount counts the rows whose icon draw returned true.
		if ( GS60_Android_Main.applet.animationQueue.drawIcon( kx, ph, false, kw, kh, d, c ) ) ++hitCount;
		if ( slotQ == null || !slotQ.ready )
		{
			if ( slotQ == null )
			{
				slotQ = new TiledImage();
			}
			slotQ.loadImage( "/m2_sticker_cell_stroke.png" );
		}
		// The sticker cell stroke frames the icon square.
		GS60_Android_Main.applet.graphics.drawQuad( slotQ, kx << 14, ph << 14, ( kx + kw ) << 14, ph << 14, kx << 14, ( ph + kh ) << 14, ( kx + kw ) << 14, ( ph + kh ) << 14, 0, 0, slotQ.width << 14, slotQ.height << 14, GS60_Android_Main.applet.alerts.getInterpolatedRank(2, 37, true) );

		if ( rankPillFillImage == null || !rankPillFillImage.ready )
		{
			if ( rankPillFillImage == null )
			{
				rankPillFillImage = new TiledImage();
			}
			rankPillFillImage.loadImage( "/m2_leaderboard_rank_score_pill_fill_color.png" );
		}
		if ( rankPillStrokeImage == null || !rankPillStrokeImage.ready )
		{
			if ( rankPillStrokeImage == null )
			{
				rankPillStrokeImage = new TiledImage();
			}
			rankPillStrokeImage.loadImage( "/m2_leaderboard_rank_score_pill_stroke_color.png" );
		}
		final int oh=pillHeight*8/10;
		// The rank pill starts right after the icon plus the inset; its text is 80% of the pill
		// height.
		final int rankX = kw + inset + kx;
		final int pillY = androidx.concurrent.futures.a_2.a( w, 15, 750, y );
		GS60_Android_Main.applet.drawSpriteRotated( rankPillStrokeImage, rankX, pillY, pillWidth, pillHeight, rankPillStrokeImage.width, rankPillStrokeImage.height, rankPillStrokeImage.width / 3, rankPillStrokeImage.height / 2, 9, GS60_Android_Main.applet.alerts.getInterpolatedRank(2,  otherPlayer != 0 ? 23 : 16, true) );
		GS60_Android_Main.applet.drawSpriteRotated( rankPillFillImage, rankX, pillY, pillWidth, pillHeight, rankPillFillImage.width, rankPillFillImage.height, rankPillFillImage.width / 3, rankPillFillImage.height / 2, 9, GS60_Android_Main.applet.alerts.getInterpolatedRank(2,  otherPlayer != 0 ? 23 : 16, true) );
		GS60_Android_Main.applet.counterWa.setColor( 0, GS60_Android_Main.applet.alerts.getInterpolatedRank(2, 0, true) );
		sb.setLength( 0 );
		sb.append( "Rank: " );
		sb.append( rank );
		// Rank text is inset a quarter of the pill height and made half a pill height narrower
		// than the pill.
		final int textInset = pillHeight / 4, gap = pillHeight - oh, halfHeight = pillHeight / 2;
		GS60_Android_Main.applet.drawText( rankX + textInset, androidx.concurrent.futures.a_2.a( gap, 52, 100, pillY ), pillWidth - halfHeight, oh, sb.toString(), 0 );

		final int h2=pillHeight*9/10,y2=android.support.v4.media.q_2.D( y, h, inset, h2 );
		final int z = w - h - doubleInset;
		GS60_Android_Main.applet.counterWa.setColor( 0, GS60_Android_Main.applet.alerts.getInterpolatedRank(2, otherPlayer != 0 ? 23 : 35, true) );
		// The name line comes from getIconLabel with the icon's own d and c, not from rowNames.
		GS60_Android_Main.applet.drawText( rankX, y2, z, h2, GS60_Android_Main.applet.animationQueue.getIconLabel( d, c ), 0 );

		GS60_Android_Main.applet.counterWa.setColor( 0, GS60_Android_Main.applet.alerts.getBaseColor(10) );
		// Every row has the same score pill width, because scoreWidthBase is the widest score
		// measured in drawRoundFrame's first pass; Math.min caps it at maxScoreWidth.
		final int maxScoreWidth = gi.w( w, 120, 750, w - pillWidth - kw );
		final int ux = Math.min( androidx.concurrent.futures.a_2.D( pillHeight, 3, 2, scoreWidthBase ), maxScoreWidth );
		final int uox = android.support.v4.media.q_2.D( x, w, inset, ux );
		GS60_Android_Main.applet.drawSpriteRotated( rankPillStrokeImage, uox, pillY, ux, pillHeight, rankPillStrokeImage.width, rankPillStrokeImage.height, rankPillStrokeImage.width / 3, rankPillStrokeImage.height / 2, 9, GS60_Android_Main.applet.alerts.getInterpolatedRank(2,  otherPlayer != 0 ? 23 : 16, true) );
		// The score pill's fill uses getBaseColor(0) on every row, while its stroke follows the
		// player-or-other choice like the rank pill.
		GS60_Android_Main.applet.drawSpriteRotated( rankPillFillImage, uox, pillY, ux, pillHeight, rankPillFillImage.width, rankPillFillImage.height, rankPillFillImage.width / 3, rankPillFillImage.height / 2, 9, GS60_Android_Main.applet.alerts.getBaseColor(0) );
		sb.setLength( 0 );
		sb.append( "Score: " );
		GS60_Android_Main.applet.alerts.appendNumber( sb, score );
		GS60_Android_Main.applet.drawText( uox + textInset, gap / 2 + pillY, ux - halfHeight, oh, sb.toString(), 1 );
	}

	public final void render()
	{
		// Draws the theme store popup (type 15): a 420 ms zoom, a two-part panel sized to the
		// screen and kept clear of the banner ad, and a close button. A pulsing store button is
		// drawn outside the zoom. The whole surface and the close button send 51004, which starts
		// the close; the panel and the store button send 51005, which opens the store screen.
		final int i = (int)SystemClock.uptimeMillis(), t = 420;
		if ( startTime2 == 0 ) startTime2 = i;
		int u = i - startTime2;
		// A negative elapsed time, caused by the uptime cast wrapping, restarts the zoom.
		if ( u < 0 )
		{
			startTime2 = i;
			u = 0;
		}
		// popup scale in 14-bit fixed point
		final int z;
		if ( u < t )
		{
			if ( 16 < GS60_Android_Main.applet.animSpeed )
				GS60_Android_Main.applet.animSpeed = 16;
			final int frac = GameApplet.rampFraction(u, t, true);
			z = closing?16384 - frac:frac;
		}
		else
		{
			// When the close ends, the popup frees its images, clears frameCount and the store
			// button's adShown flag, and draws nothing.
			if ( closing )
			{
				releaseResources();
				frameCount = 0;
				GS60_Android_Main.applet.storeButton.adShown = false;
				return;
			}
			z = 16384;
		}

		// Alignment 15 is in force for the panel; the saved value is restored before the store
		// button is drawn.
		final int alignment = GS60_Android_Main.applet.applyAlignment( 15, false );

		// OFFSET is 66/768 of the shorter screen side. The panel keeps at least OFFSET * 6/5 from
		// the top and the bottom. Example: a shorter side of 768 gives 66 and a margin of 79.
		final int OFFSET = ( GS60_Android_Main.applet.screenHeight > GS60_Android_Main.applet.screenWidth ) ? ( GS60_Android_Main.applet.screenWidth * 66 / 768 ) : ( GS60_Android_Main.applet.screenHeight * 66 / 768 );
		if ( GS60_Android_Main.applet.screenWidth > GS60_Android_Main.applet.screenHeight )
		{
			if ( ( portraitTopImage == null || !portraitTopImage.ready ) )
			{
				if ( portraitTopImage == null )
				{
					portraitTopImage = new TiledImage();
				}
				portraitTopImage.loadImage( "/m_explore_theme_store_portrait_t.png" );
			}
			if ( ( portraitBottomImage == null || !portraitBottomImage.ready ) )
			{
				if ( portraitBottomImage == null )
				{
					portraitBottomImage = new TiledImage();
				}
				portraitBottomImage.loadImage( "/m_explore_theme_store_portrait_b.png" );
			}
			final int aspect = ( GS60_Android_Main.applet.screenWidth > GS60_Android_Main.applet.screenHeight ) ? ( GS60_Android_Main.applet.screenWidth << 14 ) / GS60_Android_Main.applet.screenHeight : ( GS60_Android_Main.applet.screenHeight << 14 ) / GS60_Android_Main.applet.screenWidth;
			// Width is 75% of screenHeight, or 91% when the aspect is above 1.4. Height is twice
			// the top image's height at that width, because two halves stack. Example:
			// screenHeight 1000 and a top image 750 by 500 give width 750 and height 1000.
			panelW = GS60_Android_Main.applet.screenHeight * ( aspect <= 22937 ? 750 : 910 ) / 1000;
			panelH = panelW * portraitTopImage.height / portraitTopImage.width * 2;
			panelY = ( GS60_Android_Main.applet.screenWidth - panelH ) / 2;
			// If the panel comes too close to the edges, the height shrinks by the shortfall at
			// both ends, the width follows the halves' proportion, and the panel is centred again.
			if ( panelY < ( OFFSET / 5 + OFFSET ) )
			{
				final int aa = ( ( OFFSET / 5 + OFFSET ) - panelY );
				panelH = panelH - aa * 2;
				panelW = panelH * portraitTopImage.width / portraitTopImage.height / 2;
				panelY = ( GS60_Android_Main.applet.screenWidth - panelH ) / 2;
			}
			// Then the bottom is kept above the banner ad, and the width is reshaped to match the
			// new height.
			if ( ( panelY + panelH ) > ( GS60_Android_Main.applet.screenWidth - GS60_Android_Main.applet.adManager.getBannerHeight() ) )
			{
				panelH = ( GS60_Android_Main.applet.screenWidth - GS60_Android_Main.applet.adManager.getBannerHeight() - panelY );
				panelW = panelH * portraitTopImage.width / portraitTopImage.height / 2;
			}
		}
		else
		{
			if ( ( landscapeLeftImage == null || !landscapeLeftImage.ready ) )
			{
				if ( landscapeLeftImage == null )
				{
					landscapeLeftImage = new TiledImage();
				}
				landscapeLeftImage.loadImage( "/m_explore_theme_store_landscape_l.png" );
			}
			if ( ( landscapeRightImage == null || !landscapeRightImage.ready ) )
			{
				if ( landscapeRightImage == null )
				{
					landscapeRightImage = new TiledImage();
				}
				landscapeRightImage.loadImage( "/m_explore_theme_store_landscape_r.png" );
			}
			final int aspect = ( GS60_Android_Main.applet.screenWidth > GS60_Android_Main.applet.screenHeight ) ? ( GS60_Android_Main.applet.screenWidth << 14 ) / GS60_Android_Main.applet.screenHeight : ( GS60_Android_Main.applet.screenHeight << 14 ) / GS60_Android_Main.applet.screenWidth;
			// Side-by-side halves: the height is 68% of screenWidth, or 85% above aspect 1.4, and
			// the width is twice one half's width at that height. The width is capped at 98% of
			// screenHeight, with the height following.
			panelH = ( aspect <= 22937 ? 680 : 850 ) * GS60_Android_Main.applet.screenWidth / 1000;
			panelW = ( panelH * landscapeLeftImage.width / landscapeLeftImage.height * 2 );
			if ( panelW > GS60_Android_Main.applet.screenHeight * 98 / 100 )
			{
				panelW = GS60_Android_Main.applet.screenHeight * 98 / 100;
				panelH = ( panelW / 2 * landscapeLeftImage.height / landscapeLeftImage.width );
			}
			panelY = ( GS60_Android_Main.applet.screenWidth - panelH ) / 2;
			if ( panelY < ( OFFSET / 5 + OFFSET ) )
			{
				final int aa = ( ( OFFSET / 5 + OFFSET ) - panelY );
				panelH = panelH - aa * 2;
				panelY = ( GS60_Android_Main.applet.screenWidth - panelH ) / 2;
			}
			if ( ( panelY + panelH ) > ( GS60_Android_Main.applet.screenWidth - GS60_Android_Main.applet.adManager.getBannerHeight() ) )
			{
				panelH = ( GS60_Android_Main.applet.screenWidth - GS60_Android_Main.applet.adManager.getBannerHeight() - panelY );
			}
			// The width is recomputed from the final height, so it matches any shrink made above.
			panelW = ( panelH * landscapeLeftImage.width / landscapeLeftImage.height * 2 );
		}
		panelX = android.support.v4.media.q_2.d( containerWidth, panelW, 2, 0 );
		// The whole surface sends 51004 (close); the panel, registered after it, sends 51005 (open
		// the store).
		GS60_Android_Main.applet.graphics.registerHitArea( 0, 0, GS60_Android_Main.applet.screenHeight, GS60_Android_Main.applet.screenWidth, 51004, 24 );
		GS60_Android_Main.applet.graphics.registerHitArea( panelX, panelY, panelW, panelH, 51005, 24 );
		// The zoom is centred on the panel horizontally and on the middle of screenWidth
		// vertically.
		GS60_Android_Main.applet.graphics.transformAt( z, z, ( panelX + panelW / 2 ) << 14, ( GS60_Android_Main.applet.screenWidth / 2 ) << 14, 0 );

		if ( GS60_Android_Main.applet.screenWidth > GS60_Android_Main.applet.screenHeight )
		{
			// portrait
			final int topH = panelW * portraitTopImage.height / portraitTopImage.width;
			GS60_Android_Main.applet.graphics.drawQuad( portraitTopImage, panelX << 14, panelY << 14, ( panelX + panelW ) << 14, panelY << 14, panelX << 14, ( panelY + topH ) << 14, ( panelX + panelW ) << 14, ( panelY + topH ) << 14, 0, 0, portraitTopImage.width << 14, portraitTopImage.height << 14, 0xFFFFFF );
			final int bottomH = panelW * portraitBottomImage.height / portraitBottomImage.width;
			GS60_Android_Main.applet.graphics.drawQuad( portraitBottomImage, panelX << 14, ( panelY + topH ) << 14, ( panelX + panelW ) << 14, ( panelY + topH ) << 14, panelX << 14, ( panelY + topH + bottomH ) << 14, ( panelX + panelW ) << 14, ( panelY + topH + bottomH ) << 14, 0, 0, portraitBottomImage.width << 14, portraitBottomImage.height << 14, 0xFFFFFF );
		}
		else
		{
			// landscape
			final int leftW = panelH * landscapeLeftImage.width / landscapeLeftImage.height;
			GS60_Android_Main.applet.graphics.drawQuad( landscapeLeftImage, panelX << 14, panelY << 14, ( panelX + leftW ) << 14, panelY << 14, panelX << 14, ( panelY + panelH ) << 14, ( panelX + leftW ) << 14, ( panelY + panelH ) << 14, 0, 0, landscapeLeftImage.width << 14, landscapeLeftImage.height << 14, 0xFFFFFF );
			final int rightW = panelH * landscapeRightImage.width / landscapeRightImage.height;
			GS60_Android_Main.applet.graphics.drawQuad( landscapeRightImage, ( panelX + leftW ) << 14, panelY << 14, ( panelX + leftW + rightW ) << 14, panelY << 14, ( panelX + leftW ) << 14, ( panelY + panelH ) << 14, ( panelX + leftW + rightW ) << 14, ( panelY + panelH ) << 14, 0, 0, landscapeRightImage.width << 14, landscapeRightImage.height << 14, 0xFFFFFF );
		}
		if ( closeButton == null || !closeButton.ready )
		{
			if ( closeButton == null )
			{
				closeButton = new TiledImage();
			}
			closeButton.loadImage( "/m2_x2.png" );
		}
		int cbw, cbh, cbx, cby;
		if ( GS60_Android_Main.applet.screenWidth > GS60_Android_Main.applet.screenHeight )
		{
			// portrait
			cbw = panelW * 16 / 100;
			cbh = cbw * closeButton.height / closeButton.width;
			cbx = androidx.concurrent.futures.a_2.a( panelW, 901, 1023, panelX );
			cby = panelY - panelW * 9 / 100;
		}
		else
		{
			// landscape
			cbw = panelH * 15 / 100;
			cbh = cbw * closeButton.height / closeButton.width;
			cbx = androidx.concurrent.futures.a_2.a( panelW, 1329, 1586, panelX );
			cby = panelY - panelH * 7 / 100;
		}
		// The close button sends 51004, the same command as a tap on the surface.
		GS60_Android_Main.applet.drawFullRect( cbx, cby, cbw, cbh, cbx, cby, cbw, cbh, 51004, 70, 0 );
		GS60_Android_Main.applet.graphics.drawQuad( closeButton, cbx << 14, cby << 14, ( cbx + cbw ) << 14, cby << 14, cbx << 14, ( cby + cbh ) << 14, ( cbx + cbw ) << 14, ( cby + cbh ) << 14, 0, 0, closeButton.width << 14, closeButton.height << 14, 0xFFFFFF );
		GS60_Android_Main.applet.graphics.popMatrix();
		GS60_Android_Main.applet.graphics.popMatrix();

		GS60_Android_Main.applet.applyAlignment( alignment, true );
		// Store button placement. When screenWidth exceeds screenHeight and the aspect is above
		// 1.4, the button sits past a header-sized gap with a margin of 10/768 of screenHeight.
		// Otherwise its margin is a fifth of storeButton.margin, the value used as the button's
		// width.
		final int buttonAspect = ( GS60_Android_Main.applet.screenWidth > GS60_Android_Main.applet.screenHeight ) ? ( GS60_Android_Main.applet.screenWidth << 14 ) / GS60_Android_Main.applet.screenHeight : ( GS60_Android_Main.applet.screenHeight << 14 ) / GS60_Android_Main.applet.screenWidth;
		final boolean tallPortrait = buttonAspect > 22937 && GS60_Android_Main.applet.screenWidth > GS60_Android_Main.applet.screenHeight;
		final int buttonMargin = tallPortrait ? GS60_Android_Main.applet.screenHeight * 10 / 768 : GS60_Android_Main.applet.storeButton.margin / 5;
		final int headerHeight = ( GS60_Android_Main.applet.screenHeight > GS60_Android_Main.applet.screenWidth ) ? gi.d( GS60_Android_Main.applet.adManager, GS60_Android_Main.applet.screenWidth, 66, 768 ) : ( buttonAspect <= 22937 ? GS60_Android_Main.applet.screenHeight * 66 : GS60_Android_Main.applet.screenHeight * 84 ) / 768;
		final int prevX;
		final int buttonOffsetY;
		if ( tallPortrait )
		{
			prevX = 0 + buttonMargin + headerHeight + buttonMargin;
			buttonOffsetY = androidx.concurrent.futures.a_2.a( headerHeight, 5, 72, buttonMargin );
		}
		else
		{
			prevX = androidx.concurrent.futures.a_2.a( headerHeight, 3, 2, 0 + buttonMargin );
			buttonOffsetY = buttonMargin;
		}
		// prevY reduces to buttonOffsetY: the two halves of foundationCount, which is used as the
		// button height, cancel exactly in integer arithmetic.
		final int prevY = GS60_Android_Main.applet.storeButton.foundationCount / 2 + buttonOffsetY - GS60_Android_Main.applet.storeButton.foundationCount / 2;
		// the button pulses for 2.4 s out of every 4.4 s while the popup is open
		final int s2;
		final int i2;
		if ( closing || ( i2 = u % 4400 ) > 2400 ) s2 = 16384;
		else
		{
			// Three 800 ms pulses fit into the first 2.4 s of each 4.4 s cycle; 1638 is a tenth of
			// 16384. While closing, the button stays at full size.
			final int i3 = i2 % 800, k2 = 800, r2 = 1638;
			s2 = GameApplet.sineScaled(i3, k2, r2);
		}
		// The pulse scales the button about its own centre. drawFullRect registers it with 51005,
		// the same command as the panel.
		GS60_Android_Main.applet.graphics.transformAt( s2, s2, ( GS60_Android_Main.applet.storeButton.margin / 2 + prevX ) << 14, ( GS60_Android_Main.applet.storeButton.foundationCount / 2 + prevY ) << 14, 0 );

		GS60_Android_Main.applet.drawFullRect( prevX, prevY, GS60_Android_Main.applet.storeButton.margin, GS60_Android_Main.applet.storeButton.foundationCount, prevX, prevY, GS60_Android_Main.applet.storeButton.margin, GS60_Android_Main.applet.storeButton.foundationCount, 51005, 50, 0 );

		GS60_Android_Main.applet.storeButton.drawButton( prevX, prevY, 6 );

		GS60_Android_Main.applet.graphics.popMatrix();
		GS60_Android_Main.applet.graphics.popMatrix();
	}

    /*
     * Draws dialogs and screens of the game. This section draws the leaderboard
     * panel shown when leaderboard data cannot be displayed: its background,
     * frame, border, loading icon, Retry and Cancel buttons, status text and
     * no-network icon.
     */
    public TiledImage leaderboardFillImage;
    public TiledImage leaderboardStrokeImage;
    public TiledImage loadingImage;
    public TiledImage noNetIcon;
    /**
     * Panel width used by drawResults and render2, recomputed by each of them every frame.
     */
    public int panelWidth2;
    public TiledImage frameImage;
    public TiledImage borderImage;
    /**
     * Player's weekly team contribution, read by captureState and shown by drawPlayerCard.
     */
    public int lastCount;
    /**
     * Leaderboard kind of the unavailable panel (types 7 and 8), set by the screen that opens it.
     * It picks which loading flags spin the icon, and kind 1 adds the Cancel button.
     */
    public int alertMode;

    /**
     * Draws the leaderboard panel inside the given rectangle. {@code alertMode}
     * selects the leaderboard kind, which decides whether the loading icon spins
     * and whether a Cancel button is shown; {@code frameCount} picks the status text.
     */
    public final void drawLeaderboard(int x, int y, int w, int h) {
        TiledImage wallpaper = this.leaderboardWallpaper;
        if (wallpaper == null || !wallpaper.ready) {
            if (wallpaper == null) {
                this.leaderboardWallpaper = new TiledImage();
            }
            this.leaderboardWallpaper.loadImage("/m2_wallpaper_pattern_3.png");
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
        // frameWidth scales that inset by the applet's scaleFactor, then shifts it back to pixels.
        // Example: a border width of 120 gives 23, and a scaleFactor of 8192 (0.5) brings it to
        // 11.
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
        int scale = (fw * 10 / 79 << 14) / this.leaderboardWallpaper.width;
        int pxFixed = px << 14;
        int pyFixed = py << 14;
        GS60_Android_Main.applet.graphics.transformAt(scale, scale, pxFixed, pyFixed, 0);
        long inverseScale = (int) (268435456L / scale);
        int bgW = (int) ((fw << 14) * inverseScale >> 14) >> 14;
        int bgH = (int) ((fh << 14) * inverseScale >> 14) >> 14;
        GS60_Android_Main.applet.graphics.alpha = 127;
        TiledImage pattern = this.leaderboardWallpaper;
        int bgRight = px + bgW << 14;
        int bgBottom = py + bgH << 14;
        GS60_Android_Main.applet.graphics.drawQuad(pattern, pxFixed, pyFixed, bgRight, pyFixed, pxFixed, bgBottom,
                bgRight, bgBottom, 0, 0, bgW << 14, bgH << 14, 16777215);
        GS60_Android_Main.applet.graphics.alpha = 255;
        // Each transformAt here is paired with popMatrix. Alpha goes back to 255 first, so
        // later draws are opaque.
        GS60_Android_Main.applet.graphics.popMatrix();
        // Decorative frame, then the border over it.
        TiledImage frm = this.frameImage;
        int fsw = frm.width;
        int fsh = frm.height;
        GameApplet frameApplet = GS60_Android_Main.applet;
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
        // The content fill is half transparent so the wallpaper shows through it; the stroke is
        // drawn opaque.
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
        if (iconApplet.graphics.registerHitArea(iconX - rhit, iconY - rhit, hitWidth, hitWidth, 1150, 792)) {
            // 15564 is 95% of 16384.
            iconScale = 15564;
        } else {
            iconScale = 16384;
        }
        // Time since startTime in milliseconds. It drives the spin here and the no-network pulse
        // below.
        int elapsed = (int) SystemClock.uptimeMillis() - this.startTime;
        int iconRot = 0;
        // Each leaderboard kind spins on its own flags. Any other alertMode value leaves the
        // icon still.
        if (this.alertMode == 1 && (GS60_Android_Main.applet.alerts.isLoaded || GS60_Android_Main.applet.alerts.dirtyFlag)) {
            // One turn of 16384 every 2 s. Example: elapsed 500 gives (500 << 14) / 2000 = 4096,
            // which the following * 16384 >> 14 leaves unchanged.
            iconRot = (int) ((elapsed % 2000 << 14) / 2000 * 16384L >> 14);
        }
        if (this.alertMode == 3 && (GS60_Android_Main.applet.alerts.fullRequested || GS60_Android_Main.applet.alerts.dirty)) {
            iconRot = (int) ((elapsed % 2000 << 14) / 2000 * 16384L >> 14);
        }
        if (this.alertMode == 2 && GS60_Android_Main.applet.gameScreen.retryRequested) {
            iconRot = (int) ((elapsed % 2000 << 14) / 2000 * 16384L >> 14);
        }
        if (this.alertMode == 4 && (GS60_Android_Main.applet.alerts.intermediateRequested || GS60_Android_Main.applet.alerts.finished)) {
            iconRot = (int) ((elapsed % 2000 << 14) / 2000 * 16384L >> 14);
        }
        int halfIcon = refreshSize / 2;
        // Scale and rotation are applied about the icon's centre, and popMatrix undoes them before
        // the Retry text.
        GS60_Android_Main.applet.graphics.transformAt(iconScale, iconScale, iconX + halfIcon << 14, halfIcon + iconY << 14, iconRot);
        TiledImage spinner = this.loadingImage;
        int iconLeft = iconX << 14;
        int iconTop = iconY << 14;
        int iconRight = iconX + refreshSize << 14;
        int iconBottom = iconY + refreshSize << 14;
        GS60_Android_Main.applet.graphics.drawQuad(spinner, iconLeft, iconTop, iconRight, iconTop, iconLeft, iconBottom,
                iconRight, iconBottom, 0, 0, spinner.width << 14, spinner.height << 14, 16777215);
        GS60_Android_Main.applet.graphics.popMatrix();
        // Retry button left of the loading icon.
        GS60_Android_Main.applet.textPaint.setColor(0, 5315082);
        // Retry sits left of the icon, 173/830 of the content width wide. It sends 1150, the same
        // command as the icon, so both act the same.
        int retryW = sw * 173 / 830;
        int retryX = iconX - retryW;
        int retryY = androidx.concurrent.futures.a_2.a(refreshSize, 17, 100, iconY);
        int retryH = sw * 50 / 830;
        int retryScale;
        if (GS60_Android_Main.applet.graphics.registerHitArea(retryX - rhit, retryY - rhit, retryW + hitPad, retryH + hitPad, 1150, 792)) {
            retryScale = 15564;
        } else {
            retryScale = 16384;
        }
        GS60_Android_Main.applet.graphics.transformAt(retryScale, retryScale, retryW / 2 + retryX << 14, retryH / 2 + retryY << 14, 0);
        GS60_Android_Main.applet.drawText(retryX, retryY, retryW, retryH, "Retry", 2);
        GS60_Android_Main.applet.graphics.popMatrix();
        // Cancel button, centered at the bottom of the content block (leaderboard kind 1 only);
        // the text below must stay above it.
        int bottom = sy + sh;
        // Cancel is 330 by 110 per 830 of the content width. bottom moves up by the button height
        // plus a margin derived from the border, so the status text's limit sits above the button.
        // Cancel sends 1151, which clears highlighted2 and ends the panel at once.
        if (this.alertMode == 1) {
            int btnW = sw * 330 / 830;
            int btnH = sw * 110 / 830;
            int btnX = android.support.v4.media.q_2.d(w, btnW, 2, x);
            long capMargin = (long) (this.borderImage.width * 3 / 120 << 14) << 14;
            GameApplet buttonApplet = GS60_Android_Main.applet;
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
        // Fitting loop: the text is measured without drawing. If its bottom does not clear bottom
        // minus 5/120 of the border, the size drops to 95% and the loop tries again, for example
        // 64, 60, 57. The loop ends only by drawing and returning.
        while (true) {
            GameApplet measureApplet = GS60_Android_Main.applet;
            // Maintenance text when NetworkStatus reports a non-zero status while the app is
            // paused. Otherwise type 8 reads 'Data is not available!' and type 7 asks for a
            // network connection.
            String message = NetworkStatus.status() != 0 && GS60_Android_Main.applet.appPaused
                    ? "Leaderboards are unavailable due to server maintenance"
                    : frameCount == 8 ? "Data is not available!" : "Network connection is required to view leaderboards";
            GameApplet fontApplet = GS60_Android_Main.applet;
            int textHeight = measureApplet.drawScaledText(false, message, tx, ty, twidth, fontApplet.screenWidth,
                    -fontApplet.fontMetrics.height >> 8, 0, 1, tidx);
            long bottomGap = this.borderImage.width * 5 / 120 << 14;
            GameApplet gapApplet = GS60_Android_Main.applet;
            if (ty + textHeight < bottom - ((int) (bottomGap * gapApplet.scaleFactor >> 14) >> 14)) {
                String message2 = NetworkStatus.status() != 0 && GS60_Android_Main.applet.appPaused
                        ? "Leaderboards are unavailable due to server maintenance"
                        : frameCount == 8 ? "Data is not available!" : "Network connection is required to view leaderboards";
                // Once the text fits, it is drawn vertically centred in the content block, not at
                // ty.
                int textY2 = android.support.v4.media.q_2.d(sh, textHeight, 2, sy);
                GameApplet textApplet = GS60_Android_Main.applet;
                gapApplet.drawScaledText(true, message2, tx, textY2, twidth, textApplet.screenWidth,
                        -textApplet.fontMetrics.height >> 8, 0, 1, tidx);
                // Pulsing no-network icon in the top left corner, drawn mirrored and tinted.
                int ngx = androidx.concurrent.futures.a_2.a(sw, 20, 830, sx);
                int ngy = androidx.concurrent.futures.a_2.a(sw, 85, 830, sy);
                int ngwidth = sw * 110 / 830;
                int nghw = sw * 80 / 830;
                int gPhase = elapsed % 1500;
                GameApplet screenApplet = GS60_Android_Main.applet;
                // On the game screen the pulse is timed from when that screen was shown, not from
                // startTime.
                if (screenApplet.currentScreen2 == screenApplet.gameScreen) {
                    gPhase = ((int) SystemClock.uptimeMillis() - GS60_Android_Main.applet.gameScreen.startTime) % 1500;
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
                // Left and right X are swapped in the quad, which draws the icon mirrored.
                GS60_Android_Main.applet.graphics.drawQuad(icon, ngRight, ngTop, ngLeft, ngTop, ngRight, ngBottom,
                        ngLeft, ngBottom, 0, 0, icon.width << 14, icon.height << 14, 5577226);
                GS60_Android_Main.applet.graphics.alpha = 255;
                return;
            }
            tidx = tidx * 95 / 100;
        }
    }

    /*
     * Draws the sign-in confirmation dialog: window chrome, wallpaper fill,
     * account info, level/score/sticker summary, the action button and the
     * support button.
     */
    public TiledImage insideFillImage2;
    public TiledImage insideStrokeImage2;
    public TiledImage outsideFillImage2;
    public TiledImage outsideStrokeImage2;
    public int extraValue;
    public int messageVariant;
    public TiledImage slotLowerX0;
    public int extraState;

    public final void drawResults() {
        StringBuffer buffer = new StringBuffer(32767);
        // While the overlay is showing and this popup has not started its timer, nothing is drawn.
        // Once its timer runs, the popup keeps drawing over the overlay.
        if (GS60_Android_Main.applet.overlay.isShowing() && startTime2 == 0) {
            return;
        }
        TiledImage outsideFill = outsideFillImage2;
        if (outsideFill == null || !outsideFill.ready) {
            if (outsideFill == null) {
                outsideFillImage2 = new TiledImage();
            }
            outsideFillImage2.loadImage("/m2_window_outside_fill_color.png");
        }
        TiledImage outsideStroke = outsideStrokeImage2;
        if (outsideStroke == null || !outsideStroke.ready) {
            if (outsideStroke == null) {
                outsideStrokeImage2 = new TiledImage();
            }
            outsideStrokeImage2.loadImage("/m2_window_outside_stroke_color.png");
        }
        TiledImage insideFill = insideFillImage2;
        if (insideFill == null || !insideFill.ready) {
            if (insideFill == null) {
                insideFillImage2 = new TiledImage();
            }
            insideFillImage2.loadImage("/m2_window_inside_fill_color.png");
        }
        TiledImage insideStroke = insideStrokeImage2;
        if (insideStroke == null || !insideStroke.ready) {
            if (insideStroke == null) {
                insideStrokeImage2 = new TiledImage();
            }
            insideStrokeImage2.loadImage("/m2_window_inside_stroke_color.png");
        }
        TiledImage wallpaper = wallpaperImage;
        if (wallpaper == null || !wallpaper.ready) {
            if (wallpaper == null) {
                wallpaperImage = new TiledImage();
            }
            wallpaperImage.loadImage("/m2_wallpaper_pattern_4.png");
        }
        int now = (int) SystemClock.uptimeMillis();
        // First frame: startTime2 takes the uptime; a negative elapsed time, caused by the cast
        // wrapping, restarts the timer.
        if (startTime2 == 0) {
            startTime2 = now;
        }
        int elapsed = now - startTime2;
        if (elapsed < 0) {
            startTime2 = now;
            elapsed = 0;
        }
        // Scale of the popup in 1.14 fixed point: grows in while opening, shrinks while closing
        int scale;
        if (elapsed < 300) {
            GameApplet applet = GS60_Android_Main.applet;
            if (16 < applet.animSpeed) {
                applet.animSpeed = 16;
            }
            int ramp = GameApplet.rampFraction(elapsed, 300, true);
            scale = closing ? 16384 - ramp : ramp;
        } else {
            if (closing) {
                releaseResources();
                frameCount = 0;
                return;
            }
            scale = 16384;
        }
        GameApplet applet = GS60_Android_Main.applet;
        // Zoom about the middle of the area (panelWidth, which drawOverlay sets to screenHeight)
        // and about the middle of screenWidth.
        applet.graphics.transformAt(scale, scale, panelWidth / 2 + 0 << 14, applet.screenWidth / 2 << 14, 0);
        GameApplet main = GS60_Android_Main.applet;
        int screenHeight = main.screenHeight;
        int screenWidth = main.screenWidth;
        int baseScale = 690;
        // panelWidth2 is 69% of the shorter extent. When the aspect passes 1.4 it becomes 88.6% of
        // screenWidth or 95% of screenHeight. The height is 1.057 times the width. Example:
        // screenWidth 1000 below screenHeight 1200 gives 690 wide and 729 high.
        if (screenHeight > screenWidth) {
            panelHeight = (this.panelWidth2 = ((screenWidth > screenHeight ? (screenWidth << 14) / screenHeight
                    : (screenHeight << 14) / screenWidth) > 22937 ? 886 : baseScale) * screenWidth / 1000) * 1057
                    / 1000;
        } else {
            panelHeight = (this.panelWidth2 = screenHeight * ((screenWidth > screenHeight
                    ? (screenWidth << 14) / screenHeight
                    : (screenHeight << 14) / screenWidth) > 22937 ? 950 : baseScale) / 1000) * 1057 / 1000;
        }
        int width = this.panelWidth2;
        int left = android.support.v4.media.q_2.d(panelWidth, width, 2, 0);
        this.originX = left;
        int height = panelHeight;
        int top = (screenWidth - height) / 2;
        this.originY = top;
        TiledImage strokeImage = outsideStrokeImage2;
        int strokeWidth = strokeImage.width;
        int strokeHeight = strokeImage.height;
        // Border slices are scaled so the stroke image spans 18.6% of the panel width. Example:
        // width 690 and stroke width 128 give 16384.
        int borderScale = (width * 186 / 1000 << 14) / strokeWidth;
        main.drawNinePatch(outsideFillImage2, left, top, width, height, strokeWidth, strokeHeight, strokeWidth / 3,
                strokeHeight / 3, 0, 1, 15308583, borderScale);
        TiledImage outerStroke = outsideStrokeImage2;
        int outerStrokeWidth = outerStroke.width;
        int outerStrokeHeight = outerStroke.height;
        GS60_Android_Main.applet.drawNinePatch(outerStroke, left, top, width, height, outerStrokeWidth,
                outerStrokeHeight, outerStrokeWidth / 3, outerStrokeHeight / 3, 0, 1, 16102497, borderScale);
        GameApplet screen = GS60_Android_Main.applet;
        // The whole surface sends 140000, which handleCommand answers by starting the close; the
        // panel sends 0, which it ignores.
        screen.graphics.registerHitArea(0, 0, screen.screenHeight, screen.screenWidth, 140000, 792);
        GS60_Android_Main.applet.graphics.registerHitArea(this.originX, this.originY, this.panelWidth2, panelHeight,
                0, 792);
        TiledImage innerFill = insideFillImage2;
        int innerFillWidth = innerFill.width;
        int innerFillHeight = innerFill.height;
        int currentWidth = this.panelWidth2;
        // The inner window is 52/1000 of the width smaller than the panel, inset 26/1000 on each
        // side.
        int margin = width * 52 / 1000;
        int innerWidth = currentWidth - margin;
        int innerHeight = panelHeight - margin;
        int currentLeft = this.originX;
        int inset = width * 26 / 1000;
        int innerLeft = currentLeft + inset;
        int innerTop = inset + this.originY;
        GS60_Android_Main.applet.drawNinePatch(innerFill, innerLeft, innerTop, innerWidth, innerHeight,
                innerFillWidth, innerFillHeight, innerFillWidth / 3, innerFillHeight / 3, 0, 1, 15776883,
                borderScale);
        // padding is 9/90 of the fill image height at borderScale; it keeps the wallpaper inside
        // the inner stroke.
        int padding = (int) ((long) (insideFillImage2.height * 9 / 90 << 14) * borderScale >> 14) >> 14;
        Graphics graphics = GS60_Android_Main.applet.graphics;
        int doublePadding = padding * 2;
        graphics.setScissor(innerLeft + padding, innerTop + padding, innerWidth - doublePadding,
                innerHeight - doublePadding, 0);
        GS60_Android_Main.applet.graphics.alpha = 32;
        TiledImage pattern = wallpaperImage;
        int patternWidth = pattern.width;
        int patternHeight = pattern.height;
        // Tiles are a twelfth of the panel width square; the last row and column run past the clip
        // and are cut by it.
        int tileSize = width / 12;
        // Tile the wallpaper pattern over the inner area
        for (int tileY = innerTop; tileY < innerTop + innerHeight; tileY += tileSize) {
            int tileX = innerLeft;
            while (tileX < innerLeft + innerWidth) {
                Graphics tileGraphics = GS60_Android_Main.applet.graphics;
                TiledImage tile = wallpaperImage;
                int x0 = tileX << 14;
                int y0 = tileY << 14;
                tileX += tileSize;
                int x1 = tileX << 14;
                int y1 = tileY + tileSize << 14;
                tileGraphics.drawQuad(tile, x0, y0, x1, y0, x0, y1, x1, y1, 0, 0, patternWidth << 14,
                        patternHeight << 14, 16777215);
            }
        }
        Graphics overlayGraphics = GS60_Android_Main.applet.graphics;
        overlayGraphics.alpha = 255;
        overlayGraphics.clearScissor();
        TiledImage innerStroke = insideStrokeImage2;
        int innerStrokeWidth = innerStroke.width;
        int innerStrokeHeight = innerStroke.height;
        GS60_Android_Main.applet.drawNinePatch(innerStroke, innerLeft, innerTop, innerWidth, innerHeight,
                innerStrokeWidth, innerStrokeHeight, innerStrokeWidth / 3, innerStrokeHeight / 3, 0, 1, 16377289,
                borderScale);
        GS60_Android_Main.applet.textRenderer.setColor(0, 4663841);
        // Type 17 shows the account picture in its frame, with the name beside it; type 18 shows
        // two lines of text instead.
        if (frameCount == 17) {
            int leftEdge = this.originX;
            int pictureOffset = width * 88 / 1000;
            int pictureX = leftEdge + pictureOffset;
            int pictureY = androidx.concurrent.futures.a_2.a(width, 75, 1000, this.originY);
            int pictureSize = width * 179 / 1000;
            GameApplet pictureApplet = GS60_Android_Main.applet;
            // frameScale is screenHeight * 80 over the layout image width, per 768. The frame is
            // drawn around the picture, inset by 2/32 of its image width at that scale.
            int frameScale = (pictureApplet.screenHeight * 80 / pictureApplet.layoutImage.width << 14) / 768;
            int frameInset = (int) ((long) (pictureApplet.avatarFrame.width * 2 / 32 << 14) * frameScale >> 14)
                    >> 14;
            pictureApplet.animationQueue.drawPicture(pictureX, pictureY, false, pictureSize, pictureSize, 0, 0);
            GameApplet frameApplet = GS60_Android_Main.applet;
            TiledImage frame = frameApplet.avatarFrame;
            int frameSize = frameInset * 2 + pictureSize;
            int frameWidth = frame.width;
            int frameHeight = frame.height;
            frameApplet.drawNinePatch(frame, pictureX - frameInset, pictureY - frameInset, frameSize, frameSize,
                    frameWidth, frameHeight, frameWidth / 3, frameHeight / 3, 0, 1, 9591309, frameScale);
            GS60_Android_Main.applet.textRenderer.setColor(0, 4663841);
            int textBase = this.originX;
            int textX = androidx.concurrent.futures.a_2.a(width, 300, 1000, textBase);
            int textLimit = androidx.concurrent.futures.a_2.a(width, 618, 1000, textBase);
            GS60_Android_Main.applet.drawText(textX, pictureY, textLimit, pictureOffset, "You logged in as", 0);
            if (AnimationQueue.isLoggedIn() && title != null) {
                int nameHeight = width * 84 / 1000;
                // captureState may replace title from the animation queue just before the name is
                // drawn.
                captureState();
                GS60_Android_Main.applet.drawText(textX, pictureY + pictureOffset, textLimit, nameHeight, title, 0);
            }
        } else {
            int lineWidth = width * 842 / 1000;
            int lineHeight = width * 85 / 1000;
            int leftEdge = this.originX;
            int lineX = android.support.v4.media.q_2.d(this.panelWidth2, lineWidth, 2, leftEdge);
            int lineY = androidx.concurrent.futures.a_2.a(width, 77, 1000, this.originY);
            GS60_Android_Main.applet.drawText(lineX, lineY, lineWidth, lineHeight, "You have successfully", 1);
            GS60_Android_Main.applet.drawText(lineX, lineY + lineHeight, lineWidth, lineHeight,
                    "signed in with Apple.", 1);
        }
        TiledImage summaryFill = insideFillImage2;
        int summaryFillWidth = summaryFill.width;
        int summaryFillHeight = summaryFill.height;
        int currentPanelWidth = this.panelWidth2;
        // Summary box: 87.7% by 52.5% of the panel width, filled at alpha 140 and stroked opaque.
        // The three lines inside step by 103% of a line height.
        int boxWidth = currentPanelWidth * 877 / 1000;
        int boxHeight = currentPanelWidth * 525 / 1000;
        int boxX = android.support.v4.media.q_2.d(currentPanelWidth, boxWidth, 2, this.originX);
        int boxY = androidx.concurrent.futures.a_2.a(width, 260, 1000, this.originY);
        GameApplet boxApplet = GS60_Android_Main.applet;
        boxApplet.graphics.alpha = 140;
        boxApplet.drawNinePatch(summaryFill, boxX, boxY, boxWidth, boxHeight, summaryFillWidth, summaryFillHeight,
                summaryFillWidth / 3, summaryFillHeight / 3, 0, 1, 16777215, borderScale);
        GameApplet strokeApplet = GS60_Android_Main.applet;
        strokeApplet.graphics.alpha = 255;
        TiledImage summaryStroke = insideStrokeImage2;
        int summaryStrokeWidth = summaryStroke.width;
        int summaryStrokeHeight = summaryStroke.height;
        strokeApplet.drawNinePatch(summaryStroke, boxX, boxY, boxWidth, boxHeight, summaryStrokeWidth,
                summaryStrokeHeight, summaryStrokeWidth / 3, summaryStrokeHeight / 3, 0, 1, 16777215, borderScale);
        int summaryWidth = width * 800 / 1000;
        int summaryLeft = this.originX;
        int summaryX = android.support.v4.media.q_2.d(this.panelWidth2, summaryWidth, 2, summaryLeft);
        int summaryLineHeight = width * 88 / 1000;
        int summaryTop = this.originY;
        int levelY = width * 303 / 1000 + summaryTop;
        buffer.setLength(0);
        buffer.append("Level ");
        // coinCount2 counts levels from 0, so 0 reads 'Level 1'.
        buffer.append(GS60_Android_Main.applet.coinCount2 + 1);
        GS60_Android_Main.applet.drawText(summaryX, levelY, summaryWidth, summaryLineHeight, buffer.toString(), 1);
        int lineSpacing = summaryLineHeight * 103 / 100;
        int scoreY = levelY + lineSpacing;
        int score = (int) GS60_Android_Main.applet.achievements.getCount(0);
        buffer.setLength(0);
        GameApplet.appendGrouped(buffer, score);
        GS60_Android_Main.applet.inputBuffer.appendText(buffer, 38);
        GS60_Android_Main.applet.drawText(summaryX, scoreY, summaryWidth, summaryLineHeight, buffer.toString(), 1);
        int stickersY = scoreY + lineSpacing;
        int stickerCount = 0;
        // Stickers are summed over the 17 counters; a total of 0 or 1 takes the singular.
        for (int index = 0; index < 17; index++) {
            stickerCount += GS60_Android_Main.applet.settings.stickerCounts[index];
        }
        buffer.setLength(0);
        buffer.append(stickerCount);
        if (stickerCount > 1) {
            buffer.append(" Stickers earned");
        } else {
            buffer.append(" Sticker earned");
        }
        GS60_Android_Main.applet.drawText(summaryX, stickersY, summaryWidth, summaryLineHeight, buffer.toString(),
                1);
        int actionWidth = width * 445 / 1000;
        int actionHeight = width * 161 / 1000;
        int actionLeft = this.originX;
        int actionX = android.support.v4.media.q_2.d(this.panelWidth2, actionWidth, 2, actionLeft);
        int actionY = androidx.concurrent.futures.a_2.a(width, 6, 1000, stickersY + lineSpacing);
        // 'Let's Go!' sends 140000, the same close as a tap on the surface.
        GS60_Android_Main.applet.drawActionButton("Let's Go!", 140000, 50, actionX, actionY, actionWidth,
                actionHeight, actionWidth * 75 / 100, actionHeight * 50 / 100, -actionHeight * 2 / 100, true, true);
        int noteIndent;
        // messageVariant 1 uses the email note at the base width. Any other value widens the note
        // box by 25/1065 of the width on each side and shifts it left by the same amount.
        if (messageVariant == 1) {
            noteIndent = 0;
        } else {
            noteIndent = width * 25 / 1065;
        }
        int noteLeft = this.originX;
        int noteX = width * 120 / 1065 + noteLeft - noteIndent;
        int noteY = androidx.concurrent.futures.a_2.a(width, 67, 1000, actionY + actionHeight);
        int noteWidth = noteIndent * 2 + width * 610 / 1000;
        int noteTextSize = width * 60 / 1000;
        GS60_Android_Main.applet.textRenderer.setColor(0, 4663841);
        GameApplet noteApplet = GS60_Android_Main.applet;
        noteApplet.drawScaledText(true,
                messageVariant == 1 ? "If this is not what you wanted to do, please email customer support."
                : "NOTE: your progress will not be synced to your Apple ID, please contact support.", noteX, noteY,
                noteWidth, noteApplet.screenWidth, -noteTextSize * 3 / 100, 0, 0, noteTextSize);
        TiledImage supportButton = this.slotLowerX0;
        if (supportButton == null || !supportButton.ready) {
            if (supportButton == null) {
                this.slotLowerX0 = new TiledImage();
            }
            this.slotLowerX0.loadImage("/m2_home_support_button.png");
        }
        TiledImage loadedButton = this.slotLowerX0;
        int buttonImageWidth = loadedButton.width;
        int buttonImageHeight = loadedButton.height;
        int supportX = androidx.concurrent.futures.a_2.a(width, 750, 1065, this.originX);
        int supportY = androidx.concurrent.futures.a_2.a(width, 813, 1065, this.originY);
        int supportWidth = width * 257 / 1065;
        int supportHeight = buttonImageHeight * supportWidth / buttonImageWidth;
        // The support button sends 140001, which runs handleSelection with pendingStep.
        GS60_Android_Main.applet.drawFullRect(supportX, supportY, supportWidth, supportHeight, supportX, supportY,
                supportWidth, supportHeight, 140001, 50, 0);
        Graphics buttonGraphics = GS60_Android_Main.applet.graphics;
        TiledImage buttonImage = this.slotLowerX0;
        int buttonLeft = supportX << 14;
        int buttonTop = supportY << 14;
        int buttonRight = supportX + supportWidth << 14;
        int buttonBottom = supportY + supportHeight << 14;
        buttonGraphics.drawQuad(buttonImage, buttonLeft, buttonTop, buttonRight, buttonTop, buttonLeft,
                buttonBottom, buttonRight, buttonBottom, 0, 0, buttonImageWidth << 14, buttonImageHeight << 14,
                16777215);
        GS60_Android_Main.applet.graphics.popMatrix();
        GS60_Android_Main.applet.graphics.popMatrix();
    }

    /**
     * When true, the ramp runs in reverse; once it ends, resources are released and state is set
     * to 0.
     * Plays the dim and zoom animations in reverse. When the results panel finishes, the panel is
     * torn down.
     */
    public boolean closing;
    public TiledImage windowInsideStroke;
    public TiledImage windowInsideFill;
    public TiledImage wallpaperPattern;
    public TiledImage windowOutsideFill;
    public TiledImage windowOutsideStroke;
    public TiledImage loginBenefitsTitle;
    public TiledImage manageLoginsTitle;
    public TiledImage facebookSuccessText;
    public TiledImage coinsIcon;
    public TiledImage scoresIcon;
    public TiledImage securityIcon;
    public TiledImage successBar;
    public TiledImage facebookButton;
    /**
     * Width of the area that the login window, drawScreen's panel and drawPlayerCard centre in;
     * drawOverlay sets it to screenHeight every frame.
     */
    public int areaWidth;
    /**
     * Login window rectangle in pixels, recomputed every frame by drawLoginWindow.
     */
    public int windowX;
    public int windowY;
    public int windowWidth;
    public int windowHeight;

    /**
     * Draws one frame of the login dialog and drives its open and close animation. The layout
     * follows the screen size, and images load lazily. The bottom shows the success bar and Log
     * Out, or the Facebook button, depending on AnimationQueue.isLoggedIn().
     */
    public final void drawLoginWindow() {
        // Timed like the other popups: 0 in startTime2 marks the first frame, and the close
        // commands zero it again to replay the zoom in reverse.
        int now = (int)SystemClock.uptimeMillis();
        if (this.startTime2 == 0) {
            this.startTime2 = now;
        }
        final int elapsed = now - this.startTime2;
        // open/close animation scale in 14-bit fixed point (16384 = 1.0)
        int scale;
        if (elapsed < 300) {
            if (16 < GS60_Android_Main.applet.animSpeed) {
                GS60_Android_Main.applet.animSpeed = 16;
            }
            final int progress = GameApplet.rampUp(elapsed, 300);
            scale = this.closing ? 16384 - progress : progress;
        }
        else {
            if (this.closing) {
                this.releaseResources();
                this.frameCount = 0;
                return;
            }
            scale = 16384;
        }
        final int screenHeight = GS60_Android_Main.applet.screenHeight;
        final int screenWidth = GS60_Android_Main.applet.screenWidth;
        int baseSize;
        // When screenHeight exceeds screenWidth the height comes first: 70.5% of screenWidth, or
        // 96% above aspect 1.4, with the width 1.102 times it. The width is capped at 95% of
        // screenHeight and the height scaled to match. Example: screenWidth 1000 at aspect 1.3
        // gives 705 high and 776 wide. baseSize is the height.
        if (screenHeight > screenWidth) {
            int aspect;
            if (screenWidth > screenHeight) {
                aspect = (screenWidth << 14) / screenHeight;
            }
            else {
                aspect = (screenHeight << 14) / screenWidth;
            }
            final int fitHeight = screenWidth * (aspect <= 22937 ? 705 : 960) / 1000;
            this.windowHeight = fitHeight;
            final int fitWidth = fitHeight * 1102 / 1000;
            this.windowWidth = fitWidth;
            final int maxWidth = screenHeight * 95 / 100;
            if (fitWidth > maxWidth) {
                this.windowHeight = fitHeight * maxWidth / fitWidth;
                this.windowWidth = maxWidth;
            }
            baseSize = this.windowHeight;
        }
        else {
            int aspect;
            if (screenWidth > screenHeight) {
                aspect = (screenWidth << 14) / screenHeight;
            }
            else {
                aspect = (screenHeight << 14) / screenWidth;
            }
            this.windowWidth = screenHeight * (aspect <= 22937 ? 680 : 900) / 1000;
            if (AnimationQueue.isLoggedIn()) {
                this.windowHeight = this.windowWidth * 699 / 577;
            }
            else {
                this.windowHeight = this.windowWidth * 655 / 577;
            }
            final int maxHeight = GS60_Android_Main.applet.screenWidth * 90 / 100;
            final int fitHeight = this.windowHeight;
            if (fitHeight > maxHeight) {
                this.windowWidth = this.windowWidth * maxHeight / fitHeight;
                this.windowHeight = maxHeight;
            }
            baseSize = this.windowWidth;
        }
        this.windowX = android.support.v4.media.q_2.d(this.areaWidth, this.windowWidth, 2, 0);
        final int areaHeight = GS60_Android_Main.applet.screenWidth;
        this.windowY = (areaHeight - this.windowHeight) / 2;
        // The whole area sends 17115; handleCommand starts the close for it and does nothing else.
        GS60_Android_Main.applet.graphics.registerHitArea(0, 0, GS60_Android_Main.applet.screenHeight, areaHeight, 17115, 792);
        // Back closes the window, as a tap outside it does.
        GS60_Android_Main.applet.dialogCode = 17115;
        if (this.windowInsideFill == null || !this.windowInsideFill.isReady()) {
            if (this.windowInsideFill == null) {
                this.windowInsideFill = new TiledImage();
            }
            this.windowInsideFill.loadImage("/m2_window_inside_fill_color.png");
        }
        if (this.windowInsideStroke == null || !this.windowInsideStroke.isReady()) {
            if (this.windowInsideStroke == null) {
                this.windowInsideStroke = new TiledImage();
            }
            this.windowInsideStroke.loadImage("/m2_window_inside_stroke_color.png");
        }
        if (this.wallpaperPattern == null || !this.wallpaperPattern.isReady()) {
            if (this.wallpaperPattern == null) {
                this.wallpaperPattern = new TiledImage();
            }
            this.wallpaperPattern.loadImage("/m2_wallpaper_pattern_4.png");
        }
        if (this.windowOutsideFill == null || !this.windowOutsideFill.isReady()) {
            if (this.windowOutsideFill == null) {
                this.windowOutsideFill = new TiledImage();
            }
            this.windowOutsideFill.loadImage("/m2_window_outside_fill_color.png");
        }
        if (this.windowOutsideStroke == null || !this.windowOutsideStroke.isReady()) {
            if (this.windowOutsideStroke == null) {
                this.windowOutsideStroke = new TiledImage();
            }
            this.windowOutsideStroke.loadImage("/m2_window_outside_stroke_color.png");
        }
        GS60_Android_Main.applet.graphics.transformAt(scale, scale, this.areaWidth / 2 << 14, GS60_Android_Main.applet.screenWidth / 2 << 14, 0);
        final int outerFillWidth = this.windowOutsideFill.getWidth();
        final int outerFillHeight = this.windowOutsideFill.getHeight();
        final int outerWidth = this.windowWidth;
        final int currentHeight = this.windowHeight;
        // portrait here means screenHeight is below screenWidth; it selects slightly different
        // per-mille offsets throughout.
        boolean portrait = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth;
        final int outerHeight = gi.w(portrait ? 35 : 34, baseSize, 1000, currentHeight);
        final int outerX = this.windowX;
        final int outerY = androidx.concurrent.futures.a_2.a(portrait ? 35 : 34, baseSize, 1000, this.windowY);
        // Slices are scaled so the outer fill image spans 19.6% of baseSize.
        final int sliceScale = (baseSize * 196 / 1000 << 14) / outerFillWidth;
        GS60_Android_Main.applet.drawNineSlice(this.windowOutsideFill, outerX, outerY, outerWidth, outerHeight, outerFillWidth, outerFillHeight, outerFillWidth / 3, outerFillHeight / 3, 0, 1, 15308583, sliceScale);
        final int outerStrokeWidth = this.windowOutsideStroke.getWidth();
        final int outerStrokeHeight = this.windowOutsideStroke.getHeight();
        GS60_Android_Main.applet.drawNineSlice(this.windowOutsideStroke, outerX, outerY, outerWidth, outerHeight, outerStrokeWidth, outerStrokeHeight, outerStrokeWidth / 3, outerStrokeHeight / 3, 0, 1, 16102497, sliceScale);
        final int innerFillWidth = this.windowInsideFill.getWidth();
        final int innerFillHeight = this.windowInsideFill.getHeight();
        final int currentWidth = this.windowWidth;
        portrait = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth;
        final int innerWidth = gi.w(portrait ? 52 : 50, baseSize, 1000, currentWidth);
        final int innerHeight = gi.w(portrait ? 87 : 84, baseSize, 1000, this.windowHeight);
        final int innerX = androidx.concurrent.futures.a_2.a(portrait ? 26 : 25, baseSize, 1000, this.windowX);
        final int innerY = androidx.concurrent.futures.a_2.a(portrait ? 61 : 59, baseSize, 1000, this.windowY);
        GS60_Android_Main.applet.drawNineSlice(this.windowInsideFill, innerX, innerY, innerWidth, innerHeight, innerFillWidth, innerFillHeight, innerFillWidth / 3, innerFillHeight / 3, 0, 1, 15776883, sliceScale);
        // The wallpaper is clipped 9/90 of the inner fill height in from the inner window, and
        // tiled at alpha 32 with 11 or 12 tiles across.
        final long borderBase = this.windowInsideFill.getHeight() * 9 / 90 << 14;
        final long sliceScaleLong = sliceScale;
        final int border = (int)(borderBase * sliceScaleLong >> 14) >> 14;
        GS60_Android_Main.applet.graphics.setScissor(innerX + border, innerY + border, innerWidth - border * 2, innerHeight - border * 2, 0);
        GS60_Android_Main.applet.graphics.alpha = 32;
        final int patternWidth = this.wallpaperPattern.getWidth();
        final int patternHeight = this.wallpaperPattern.getHeight();
        final int tileSize = innerWidth / (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 11 : 12);
        for (int y = innerY; y < innerY + innerHeight; y += tileSize) {
            for (int x = innerX; x < innerX + innerWidth; x += tileSize) {
                GS60_Android_Main.applet.graphics.drawQuad(this.wallpaperPattern, x << 14, y << 14, x + tileSize << 14, y << 14, x << 14, y + tileSize << 14, x + tileSize << 14, y + tileSize << 14, 0, 0, patternWidth << 14, patternHeight << 14, 16777215);
            }
        }
        GS60_Android_Main.applet.graphics.alpha = 255;
        GS60_Android_Main.applet.graphics.clearScissor();
        final int innerStrokeWidth = this.windowInsideStroke.getWidth();
        final int innerStrokeHeight = this.windowInsideStroke.getHeight();
        GS60_Android_Main.applet.drawNineSlice(this.windowInsideStroke, innerX, innerY, innerWidth, innerHeight, innerStrokeWidth, innerStrokeHeight, innerStrokeWidth / 3, innerStrokeHeight / 3, 0, 1, 16377289, sliceScale);
        TiledImage title;
        if (AnimationQueue.isLoggedIn()) {
            if (this.manageLoginsTitle == null || !this.manageLoginsTitle.isReady()) {
                if (this.manageLoginsTitle == null) {
                    this.manageLoginsTitle = new TiledImage();
                }
                this.manageLoginsTitle.loadImage("/m__login_title_managelogins.png");
            }
            title = this.manageLoginsTitle;
        }
        else {
            if (this.loginBenefitsTitle == null || !this.loginBenefitsTitle.isReady()) {
                if (this.loginBenefitsTitle == null) {
                    this.loginBenefitsTitle = new TiledImage();
                }
                this.loginBenefitsTitle.loadImage("/m__login_title_loginbenefits.png");
            }
            title = this.loginBenefitsTitle;
        }
        final int titleImageWidth = title.getWidth();
        final int titleImageHeight = title.getHeight();
        // Title image: 777 or 750 per mille of baseSize wide, centred on the window and placed at
        // its top, with its height from the image aspect.
        final int titleWidth = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 777 : 750) * baseSize / 1000;
        final int titleHeight = titleWidth * titleImageHeight / titleImageWidth;
        final int windowLeft = this.windowX;
        final int titleX = android.support.v4.media.q_2.d(this.windowWidth, titleWidth, 2, windowLeft);
        final int titleY = this.windowY;
        GS60_Android_Main.applet.graphics.drawQuad(title, titleX << 14, titleY << 14, titleX + titleWidth << 14, titleY << 14, titleX << 14, titleY + titleHeight << 14, titleX + titleWidth << 14, titleY + titleHeight << 14, 0, 0, titleImageWidth << 14, titleImageHeight << 14, 16777215);
        if (this.closeButton == null || !this.closeButton.isReady()) {
            if (this.closeButton == null) {
                this.closeButton = new TiledImage();
            }
            this.closeButton.loadImage("/m2_close_x.png");
        }
        // The close button is 13.5% of baseSize, centred on the inner border's right edge, and
        // pulled back so it ends within screenHeight, the area's horizontal extent. It sends
        // 17115, the same command as the area.
        final int closeSize = baseSize * 135 / 1000;
        int closeX = this.windowX + this.windowWidth - ((int)((this.windowInsideFill.getHeight() * 9 / 90 << 14) * sliceScaleLong >> 14) >> 14) - closeSize / 2;
        final int rightEdge = GS60_Android_Main.applet.screenHeight;
        // keep the close button on screen
        if (closeX + closeSize > rightEdge) {
            closeX = rightEdge - closeSize;
        }
        final int closeY = this.windowY;
        final int closeImageWidth = this.closeButton.getWidth();
        final int closeImageHeight = this.closeButton.getHeight();
        GS60_Android_Main.applet.addHitArea(closeX, closeY, closeSize, closeSize, closeX, closeY, closeSize, closeSize, 17115, 150, 0);
        GS60_Android_Main.applet.graphics.drawQuad(this.closeButton, closeX << 14, closeY << 14, closeX + closeSize << 14, closeY << 14, closeX << 14, closeY + closeSize << 14, closeX + closeSize << 14, closeY + closeSize << 14, 0, 0, closeImageWidth << 14, closeImageHeight << 14, 16777215);
        GS60_Android_Main.applet.graphics.flush();
        final int panelFillWidth = this.windowInsideFill.getWidth();
        final int panelFillHeight = this.windowInsideFill.getHeight();
        int panelWidth;
        int panelHeight;
        // Benefits box size: when screenHeight exceeds screenWidth its width is just over
        // baseSize. Otherwise the height follows the width at 544/517 and is adjusted again when
        // logged in.
        if (GS60_Android_Main.applet.screenHeight > GS60_Android_Main.applet.screenWidth) {
            panelWidth = baseSize * 1001 / 1000;
            panelHeight = gi.w(baseSize, 185, 1000, this.windowHeight);
        }
        else {
            panelWidth = gi.w(GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 104 : 100, baseSize, 1000, this.windowWidth);
            panelHeight = panelWidth * 544 / 517;
            if (AnimationQueue.isLoggedIn()) {
                panelHeight = androidx.concurrent.futures.a_2.a(this.windowWidth, 46, 577, panelHeight);
            }
        }
        final int panelLeft = this.windowX;
        portrait = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth;
        final int panelX = androidx.concurrent.futures.a_2.a(baseSize, portrait ? 52 : 50, 1000, panelLeft);
        final int panelY = androidx.concurrent.futures.a_2.a(portrait ? 139 : 135, baseSize, 1000, this.windowY);
        GS60_Android_Main.applet.graphics.alpha = 140;
        GS60_Android_Main.applet.drawNineSlice(this.windowInsideFill, panelX, panelY, panelWidth, panelHeight, panelFillWidth, panelFillHeight, panelFillWidth / 3, panelFillHeight / 3, 0, 1, 16777215, sliceScale);
        GS60_Android_Main.applet.graphics.alpha = 255;
        final int panelStrokeWidth = this.windowInsideStroke.getWidth();
        final int panelStrokeHeight = this.windowInsideStroke.getHeight();
        GS60_Android_Main.applet.drawNineSlice(this.windowInsideStroke, panelX, panelY, panelWidth, panelHeight, panelStrokeWidth, panelStrokeHeight, panelStrokeWidth / 3, panelStrokeHeight / 3, 0, 1, 16777215, sliceScale);
        // Three benefit rows follow: security, scores and coins, each an icon and a text. Each
        // text is first measured without drawing, then drawn centred on its Y by subtracting half
        // its height.
        if (this.securityIcon == null || !this.securityIcon.isReady()) {
            if (this.securityIcon == null) {
                this.securityIcon = new TiledImage();
            }
            this.securityIcon.loadImage("/m__login_icon_security.png");
        }
        final int securityImageWidth = this.securityIcon.getWidth();
        final int securityImageHeight = this.securityIcon.getHeight();
        portrait = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth;
        int securityWidth;
        if (portrait) {
            securityWidth = baseSize * 174 / 1000;
        }
        else {
            securityWidth = baseSize * 99 / 599;
        }
        final int securityHeight = securityWidth * securityImageHeight / securityImageWidth;
        final int securityX = this.windowX + (portrait ? baseSize * 14 / 577 : baseSize * 15 / 599);
        final int securityY = this.windowY + (portrait ? baseSize * 125 / 577 : baseSize * 110 / 599);
        GS60_Android_Main.applet.graphics.drawQuad(this.securityIcon, securityX << 14, securityY << 14, securityX + securityWidth << 14, securityY << 14, securityX << 14, securityY + securityHeight << 14, securityX + securityWidth << 14, securityY + securityHeight << 14, 0, 0, securityImageWidth << 14, securityImageHeight << 14, 16777215);
        GS60_Android_Main.applet.counterWa.setColor(0, 0);
        portrait = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth;
        int securityTextWidth;
        if (portrait) {
            securityTextWidth = baseSize * 676 / 1000;
        }
        else {
            securityTextWidth = baseSize * 430 / 599;
        }
        if (portrait) {
            int textHeight = securityTextWidth * 117 / 391;
        }
        else {
            int textHeight = baseSize * 77 / 599;
        }
        // Font size for all three texts is 72 or 58 per mille of baseSize.
        final int fontSize = (portrait ? baseSize * 72 : baseSize * 58) / 1000;
        final int securityTextX = this.windowX + (portrait ? baseSize * 218 / 1000 : baseSize * 123 / 599);
        final int securityTextTop = this.windowY;
        final int securityTextY = (portrait ? baseSize * 175 / 577 : baseSize * 169 / 599) + securityTextTop;
        final int securityTextHeight = GS60_Android_Main.applet.drawScaledText(false, "Keep your coins, cards, stickers, and rank on any device you use!", 0, 0, securityTextWidth, GS60_Android_Main.applet.screenWidth, -GS60_Android_Main.applet.getScreenHeight() >> 8, 0, 0, fontSize);
        GS60_Android_Main.applet.drawScaledText(true, "Keep your coins, cards, stickers, and rank on any device you use!", securityTextX, securityTextY - securityTextHeight / 2, securityTextWidth, GS60_Android_Main.applet.screenWidth, -GS60_Android_Main.applet.getScreenHeight() >> 8, 0, 0, fontSize);
        if (this.scoresIcon == null || !this.scoresIcon.isReady()) {
            if (this.scoresIcon == null) {
                this.scoresIcon = new TiledImage();
            }
            this.scoresIcon.loadImage("/m__login_icon_scores.png");
        }
        final int scoresImageWidth = this.scoresIcon.getWidth();
        final int scoresImageHeight = this.scoresIcon.getHeight();
        portrait = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth;
        int scoresWidth;
        if (portrait) {
            scoresWidth = baseSize * 174 / 1000;
        }
        else {
            scoresWidth = baseSize * 99 / 599;
        }
        final int scoresHeight = scoresWidth * scoresImageHeight / scoresImageWidth;
        final int scoresX = this.windowX + (portrait ? baseSize * 14 / 577 : baseSize * 15 / 599);
        final int scoresY = this.windowY + (portrait ? baseSize * 261 / 577 : baseSize * 228 / 599);
        GS60_Android_Main.applet.graphics.drawQuad(this.scoresIcon, scoresX << 14, scoresY << 14, scoresX + scoresWidth << 14, scoresY << 14, scoresX << 14, scoresY + scoresHeight << 14, scoresX + scoresWidth << 14, scoresY + scoresHeight << 14, 0, 0, scoresImageWidth << 14, scoresImageHeight << 14, 16777215);
        GS60_Android_Main.applet.counterWa.setColor(0, 0);
        portrait = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth;
        int scoresTextWidth;
        if (portrait) {
            scoresTextWidth = baseSize * 676 / 1000;
        }
        else {
            scoresTextWidth = baseSize * 430 / 599;
        }
        if (portrait) {
            int textHeight = scoresTextWidth * 117 / 391;
        }
        else {
            int textHeight = baseSize * 77 / 599;
        }
        final int scoresTextX = this.windowX + (portrait ? baseSize * 218 / 1000 : baseSize * 123 / 599);
        final int scoresTextY = this.windowY + (portrait ? baseSize * 311 / 577 : baseSize * 278 / 599);
        final int scoresTextHeight = GS60_Android_Main.applet.drawScaledText(false, "Play on the World and Friend Leaderboards!", 0, 0, scoresTextWidth, GS60_Android_Main.applet.screenWidth, -GS60_Android_Main.applet.getScreenHeight() >> 8, 0, 0, fontSize);
        GS60_Android_Main.applet.drawScaledText(true, "Play on the World and Friend Leaderboards!", scoresTextX, scoresTextY - scoresTextHeight / 2, scoresTextWidth, GS60_Android_Main.applet.screenWidth, -GS60_Android_Main.applet.getScreenHeight() >> 8, 0, 0, fontSize);
        if (this.coinsIcon == null || !this.coinsIcon.isReady()) {
            if (this.coinsIcon == null) {
                this.coinsIcon = new TiledImage();
            }
            this.coinsIcon.loadImage("/m__login_icon_coins.png");
        }
        final int coinsImageWidth = this.coinsIcon.getWidth();
        final int coinsImageHeight = this.coinsIcon.getHeight();
        portrait = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth;
        int coinsWidth;
        if (portrait) {
            coinsWidth = baseSize * 174 / 1000;
        }
        else {
            coinsWidth = baseSize * 99 / 599;
        }
        final int coinsHeight = coinsWidth * coinsImageHeight / coinsImageWidth;
        final int coinsX = this.windowX + (portrait ? baseSize * 14 / 577 : baseSize * 15 / 599);
        final int coinsY = this.windowY + (portrait ? baseSize * 397 / 577 : baseSize * 343 / 599);
        GS60_Android_Main.applet.graphics.drawQuad(this.coinsIcon, coinsX << 14, coinsY << 14, coinsX + coinsWidth << 14, coinsY << 14, coinsX << 14, coinsY + coinsHeight << 14, coinsX + coinsWidth << 14, coinsY + coinsHeight << 14, 0, 0, coinsImageWidth << 14, coinsImageHeight << 14, 16777215);
        GS60_Android_Main.applet.counterWa.setColor(0, 0);
        portrait = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth;
        int coinsTextWidth;
        if (portrait) {
            coinsTextWidth = baseSize * 676 / 1000;
        }
        else {
            coinsTextWidth = baseSize * 477 / 599;
        }
        if (portrait) {
            int textHeight = coinsTextWidth * 117 / 391;
        }
        else {
            int textHeight = baseSize * 77 / 599;
        }
        final int coinsTextX = this.windowX + (portrait ? baseSize * 218 / 1000 : baseSize * 123 / 599);
        final int coinsTextY = this.windowY + (portrait ? baseSize * 444 / 577 : baseSize * 393 / 599);
        final int coinsTextHeight = GS60_Android_Main.applet.drawScaledText(false, "Earn more COINS everyday when you and your friends play!", 0, 0, coinsTextWidth, GS60_Android_Main.applet.screenWidth, -GS60_Android_Main.applet.getScreenHeight() >> 8, 0, 0, fontSize);
        GS60_Android_Main.applet.drawScaledText(true, "Earn more COINS everyday when you and your friends play!", coinsTextX, coinsTextY - coinsTextHeight / 2, coinsTextWidth, GS60_Android_Main.applet.screenWidth, -GS60_Android_Main.applet.getScreenHeight() >> 8, 0, 0, fontSize);
        // Logged in: the success bar with its text image, and a Log Out button sending 17126,
        // which reports the click, clears the session caches and logs out. Otherwise the login
        // button image sends 17124, which calls startFacebookLogin with pendingSlot.
        if (AnimationQueue.isLoggedIn()) {
            if (this.facebookSuccessText == null || !this.facebookSuccessText.isReady()) {
                if (this.facebookSuccessText == null) {
                    this.facebookSuccessText = new TiledImage();
                }
                this.facebookSuccessText.loadImage("/m__login_successtext_facebook.png");
            }
            if (this.successBar == null || !this.successBar.isReady()) {
                if (this.successBar == null) {
                    this.successBar = new TiledImage();
                }
                this.successBar.loadImage("/m__login_successbar.png");
            }
            final int barInset = (int)((this.windowInsideFill.getHeight() * 7 / 90 << 14) * sliceScaleLong >> 14) >> 14;
            final int barImageWidth = this.successBar.getWidth();
            final int barImageHeight = this.successBar.getHeight();
            portrait = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth;
            final int barHeight = portrait ? baseSize * 55 / 577 : baseSize * 50 / 599;
            final int barWidth = panelWidth - barInset * 2;
            final int barX = panelX + barInset;
            final int barY = this.windowY + (portrait ? baseSize * 527 / 577 : baseSize * 447 / 599);
            // The bar's slices scale with the bar height over its image height; the text image is
            // centred in the box at the bar's height.
            GS60_Android_Main.applet.drawNineSlice(this.successBar, barX, barY, barWidth, barHeight, barImageWidth, barImageHeight, barImageWidth / 3, barImageHeight / 3, 0, 1, 16777215, (barHeight << 14) / barImageHeight);
            final int successImageWidth = this.facebookSuccessText.getWidth();
            final int successImageHeight = this.facebookSuccessText.getHeight();
            final int successWidth = barHeight * successImageWidth / successImageHeight;
            final int successX = android.support.v4.media.q_2.d(panelWidth, successWidth, 2, panelX);
            GS60_Android_Main.applet.graphics.drawQuad(this.facebookSuccessText, successX << 14, barY << 14, successX + successWidth << 14, barY << 14, successX << 14, barY + barHeight << 14, successX + successWidth << 14, barY + barHeight << 14, 0, 0, successImageWidth << 14, successImageHeight << 14, 16777215);
            portrait = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth;
            final int logoutY = barHeight + (portrait ? baseSize * 11 / 1000 : 0) + barY;
            final int logoutWidth = (portrait ? baseSize * 306 : baseSize * 295) / 1000;
            final int logoutHeight = (portrait ? baseSize * 94 : baseSize * 90) / 1000;
            GS60_Android_Main.applet.drawButton("Log Out", 17126, 50, android.support.v4.media.q_2.d(panelWidth, logoutWidth, 2, panelX), logoutY, logoutWidth, logoutHeight, logoutWidth * 8 / 10, logoutHeight * 6 / 10, 0);
        }
        else {
            if (this.facebookButton == null || !this.facebookButton.isReady()) {
                if (this.facebookButton == null) {
                    this.facebookButton = new TiledImage();
                }
                this.facebookButton.loadImage("/m__login_bakedbutton_facebook.png");
            }
            final int buttonImageWidth = this.facebookButton.getWidth();
            final int buttonImageHeight = this.facebookButton.getHeight();
            portrait = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth;
            final int buttonHeight = portrait ? baseSize * 69 / 577 : baseSize * 71 / 599;
            final int buttonWidth = buttonHeight * buttonImageWidth / buttonImageHeight;
            final int buttonX = android.support.v4.media.q_2.d(panelWidth, buttonWidth, 2, panelX);
            final int buttonY = this.windowY + (portrait ? baseSize * 527 / 577 : baseSize * 463 / 599);
            GS60_Android_Main.applet.addHitArea(buttonX, buttonY, buttonWidth, buttonHeight, buttonX, buttonY, buttonWidth, buttonHeight, 17124, 70, 0);
            GS60_Android_Main.applet.graphics.drawQuad(this.facebookButton, buttonX << 14, buttonY << 14, buttonX + buttonWidth << 14, buttonY << 14, buttonX << 14, buttonY + buttonHeight << 14, buttonX + buttonWidth << 14, buttonY + buttonHeight << 14, 0, 0, buttonImageWidth << 14, buttonImageHeight << 14, 16777215);
            GS60_Android_Main.applet.graphics.flush();
        }
        // Opened from Settings (returnState 8, its Delete Account page), the window offers the
        // account's deletion under the window (18009, which the settings screen handles).
        if (this.returnState == 8) {
            int deleteWidth = this.windowWidth * 6 / 10;
            int deleteHeight = baseSize * 90 / 1000;
            // In landscape the window takes nearly the screen's height: the button rises over its
            // foot, so that it stays on the screen.
            int deleteY = Math.min(this.windowY + this.windowHeight + deleteHeight / 2,
                    GS60_Android_Main.applet.screenWidth - deleteHeight * 9 / 8);
            GS60_Android_Main.applet.font.setColors(0, 16777215);
            GS60_Android_Main.applet.drawActionButton("Delete Account", 18009, 50, this.windowX + (this.windowWidth - deleteWidth) / 2,
                    deleteY, deleteWidth, deleteHeight, 0, 0, 0);
        }
        GS60_Android_Main.applet.graphics.flush();
    }

    /*
     * Theme store dialog, drawn with an opening/closing zoom animation.
     */
    /** Background image used when the screen is not in portrait. */
    public TiledImage landscapeImage;

    /** Close button, loaded on first use. */
    public TiledImage closeButton;

    public final String[] labels = new String[4];
    public final int[] labelValues = new int[4];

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
        // Dialog factor: 805 per mille, or 987 when the aspect is above 1.4.
        final int dialogScalePx = aspect <= 22937 ? 805 : 987;
        // When screenWidth exceeds screenHeight, the panel is that factor of the area width
        // (panelWidth) and 1.54 times as tall. Otherwise it is a square sized from screenWidth.
        if (portrait) {
            this.panelWidth2 = panelWidth * dialogScalePx / 1000;
            this.panelHeight = panelWidth2 * 1540 / 1000;
        } else {
            this.panelWidth2 = panelHeight = dialogScalePx * sw / 1000;
        }
        this.originX = android.support.v4.media.q_2.d(panelWidth, this.panelWidth2, 2, 0);
        this.originY = (sw - panelHeight) / 2;

        int now = (int) SystemClock.uptimeMillis();
        if (startTime2 == 0) {
            startTime2 = now;
        }
        int elapsed = now - startTime2;

        int dialogAnimDuration = 420; // duration of the open/close animation

        int scale;
        boolean animating = elapsed < dialogAnimDuration;
        if (animating) {

            if (16 < GS60_Android_Main.applet.animSpeed)
                GS60_Android_Main.applet.animSpeed = 16;

            int t = GameApplet.rampFraction(elapsed, dialogAnimDuration, true);

            scale = closing ? 16384 - t : t;

        } else if (closing) { // closing animation finished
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
            final int aH = dW * imgH / imgW;
            final int bottomW = portraitBottomImage.width;
            final int bottomH = portraitBottomImage.height;
            final int dIH = dW * bottomH / bottomW;

            // Top part of the portrait panel.
            GS60_Android_Main.applet.graphics.drawQuad(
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
            GS60_Android_Main.applet.graphics.drawQuad(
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
            GS60_Android_Main.applet.graphics.drawQuad(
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
        // The ad sits 10.1% in and 63.9% down, measured in panel widths, and is 80.9% of the panel
        // width wide with a 636:809 aspect. topInset, 289/1024 of the ad width, is left out of the
        // panel's hit area. The other layout uses its own offsets and no inset.
        if (GS60_Android_Main.applet.screenWidth > GS60_Android_Main.applet.screenHeight) {
            ax = androidx.concurrent.futures.a_2.a(panelWidth2, 101, 1000, originX);
            ay = androidx.concurrent.futures.a_2.a(panelWidth2, 639, 1000, originY);
            aw = panelWidth2 * 809 / 1000;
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

        // The whole surface sends 17122 (close); the panel below topInset sends 17123, which opens
        // the content store.
        GS60_Android_Main.applet.graphics.registerHitArea(originX, originY + topInset,
                panelWidth2, panelHeight - topInset,
                17123, 792);

        TiledImage xImg = closeButton;
        if (xImg == null || !xImg.ready) {
            if (xImg == null) closeButton = new TiledImage();
            closeButton.loadImage("/m2_x2.png");
        }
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
        // A button that would start above the screen top is placed at -5/96 of its image height
        // instead.
        if (xY < 0) xY = -xImgH * 5 / 96;

        // Pull the button back when it runs past the available width.
        if (xX + xBtnSize > 0 + panelWidth) {
            xX = gi.w(xBtnSize, 91, 96, 0 + panelWidth);
        }
        GS60_Android_Main.applet.drawFullRect(xX, xY, xBtnSize, xH, xX, xY, xBtnSize, xH, 17122, 70, 0);
        GS60_Android_Main.applet.graphics.drawQuad(closeButton, xX << 14, xY << 14,
                (xX + xBtnSize) << 14, xY << 14,
                xX << 14, (xY + xH) << 14,
                (xX + xBtnSize) << 14, (xY + xH) << 14,
                0, 0, xImgW << 14, xImgH << 14, 0xffffff);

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
        // The message line shows applet.message, centred in 80.7% or 79.2% of the panel width.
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
        // The large action button is a hit area sending 17123, the same command as the panel.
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

    public int cursorIndex;

    public int pageCount;
    public int elapsedTime;


    public TiledImage closeImage;


    public TiledImage fillImage;
    public TiledImage slotLowerZ;

    public TiledImage patternImage;
    public TiledImage arrowImage;
    /**
     * Draws a score box: the fill at alpha 98, then the stroke, opaque, over the same rectangle.
     * The parameter named alpha goes where other drawNinePatch calls pass a scale; drawScreen
     * passes frameScale.
     */
    public final void drawScoreBox(int x, int y, int w, int h, int alpha)
    {
        // fill image
        if (this.fillImage == null || !this.fillImage.ready) {
            if(this.fillImage == null)
                this.fillImage = new TiledImage();
            this.fillImage.loadImage("/m2_scorebox_fill_color.png");
        }

        // stroke image
        if (this.slotLowerZ == null || !this.slotLowerZ.ready) {
            if(this.slotLowerZ == null)
                this.slotLowerZ = new TiledImage();
            this.slotLowerZ.loadImage("/m2_scorebox_stroke_color.png");
        }


        GameApplet applet = GS60_Android_Main.applet;
        applet.graphics.alpha = 98;
        applet.drawNinePatch(this.fillImage,
                x, y,
                w, h,
                this.fillImage.width, this.fillImage.height,
                this.fillImage.width / 3, this.fillImage.height / 3,
                0,
                1, 0x00FFFFFF, alpha);



        applet = GS60_Android_Main.applet;
        applet.graphics.alpha = 255;
        applet.drawNinePatch(this.slotLowerZ,
                x, y,
                w, h,
                this.slotLowerZ.width, this.slotLowerZ.height,
                this.slotLowerZ.width / 3, this.slotLowerZ.height / 3,
                0,
                1, 0x00FFFFFF, alpha
        );
    }

    /**
     * One frame of the stats page (type 5). It draws its own backdrop dim and a 300 ms zoom timed
     * by elapsedTime. The panel holds a tiled pattern, a frame and border, and a close button.
     * Inside are a header with swaying arrows and the page title, the high score box, and six stat
     * rows for piles[cursorIndex].
     */
    public final void drawScreen() {
        // determine the dialog size from the screen proportions
        GameApplet applet = GS60_Android_Main.applet;
        int screenHeight = applet.screenHeight;
        int screenWidth = applet.screenWidth;
        int drawW;

        // When screenHeight exceeds screenWidth, the width is 77.8% or 102.5% of screenWidth,
        // capped at 90% of screenHeight; otherwise it is 77.8% or 95.5% of screenHeight. Example:
        // screenWidth 1000 and screenHeight 1200 give 778.
        if (screenHeight > screenWidth) {
            int ratio;
            if (screenWidth > screenHeight)
                ratio = (screenWidth << 14) / screenHeight;
            else
                ratio = (screenHeight << 14) / screenWidth;

            if (ratio <= 22937)
                drawW = screenWidth * 778 / 1000;
            else
                drawW = screenWidth * 1025 / 1000;

            int drawH = screenHeight * 90 / 100;
            if (drawW > drawH)  drawW = drawH;
        }
        else {
            int ratio;
            if (screenWidth > screenHeight)
                ratio = (screenWidth << 14) / screenHeight;
            else
                ratio = (screenHeight << 14) / screenWidth;

            if (ratio <= 22937)
                drawW = screenHeight * 778 / 1000;
            else
                drawW = screenHeight * 955 / 1000;
        }



        this.panelWidth = drawW;

        int ratio2;
        if (screenWidth > screenHeight)
            ratio2 = (screenWidth << 14) / screenHeight;
        else
            ratio2 = (screenHeight << 14) / screenWidth;


        int panelHeightFactor;
        if (ratio2 <= 22937)
            panelHeightFactor = 9000;
        else
            panelHeightFactor = 8846;

        // Height is 90% of the width, or 88.46% above aspect 1.4. Example: a width of 778 gives
        // 700.
        this.panelHeight = panelHeightFactor * this.panelWidth / 10000;

        this.originX = android.support.v4.media.q_2.d(this.areaWidth, this.panelWidth, 2, 0);
        this.originY = (screenWidth - this.panelHeight) / 2;

        if (this.patternImage == null || !this.patternImage.ready) {

            if(this.patternImage == null)
                this.patternImage = new TiledImage();

            this.patternImage.loadImage("/m2__settings_pattern.png");
        }


        if (this.frameImage == null || !this.frameImage.ready) {

            if(this.frameImage == null)
                this.frameImage = new TiledImage();

            this.frameImage.loadImage("/m2__pregame_frame.png");
        }


        if (this.borderImage == null || !this.borderImage.ready) {

            if(this.borderImage == null)
                this.borderImage = new TiledImage();

            this.borderImage.loadImage("/m2__pregame_border.png");
        }

        int currentTime = (int) SystemClock.uptimeMillis();
        // The backdrop alpha follows the zoom: 192 at full size and scale * 192 >> 14 during the
        // ramp. So scale 8192 gives 96, and the dim fades out along with a close.
        boolean closing = this.closing;
        int alpha;

        if(closing)
        {
            alpha = 0;
        }
        else
        {
            alpha = 192;
        }

        // elapsedTime, not startTime2, times this dialog; handleCommand zeroes it when closing so
        // the shrink replays from full size.
        if (this.elapsedTime == 0) {
            this.elapsedTime = currentTime;
        }

        int elapsedTime = currentTime - this.elapsedTime;
        if (elapsedTime < 0) {
            this.elapsedTime = currentTime;
            elapsedTime = 0;
        }

        int scale;
        if (elapsedTime < 300) {
            applet = GS60_Android_Main.applet;
            if(16 < applet.animSpeed)
                applet.animSpeed = 16;

            scale = GameApplet.rampFraction(elapsedTime,300, true);

            if(this.closing)
            {
                scale = 16384 - scale;
            }

            alpha = scale * 192 >> 14;
        }
        else {
            if (closing) {
                releaseResources();
                this.frameCount = 0;
                return;
            }
            scale = 16384;
        }

        // dim the whole screen behind the dialog
        applet = GS60_Android_Main.applet;
        applet.graphics.alpha = alpha;
        applet.colorTint = 0;
        // Blend mode 0 is set for the full-screen fill and restored right after it.
        int blendMode = applet.swapBlendMode(0, false);
        applet = GS60_Android_Main.applet;
        applet.fillRect(0, 0, applet.screenHeight, applet.screenWidth);
        GS60_Android_Main.applet.swapBlendMode(blendMode, true);

        // scale the dialog around its centre
        GS60_Android_Main.applet.graphics.alpha = 255;
        // Zoom about the panel's centre; the final popMatrix of the method closes it.
        GS60_Android_Main.applet.graphics.transformAt(scale, scale, this.panelWidth / 2 + this.originX << 14, this.panelHeight / 2 + this.originY << 14, 0);

        applet = GS60_Android_Main.applet;
        // frameScale maps the frame image to 128/768 of the shorter screen extent. Example: a
        // shorter side of 768 and a frame 128 wide give 16384. inset is 20/120 of the frame height
        // at that scale.
        int frameScale = (applet.screenHeight > applet.screenWidth ? applet.screenWidth * 128 / this.frameImage.width << 14 : applet.screenHeight * 128 / this.frameImage.width << 14) / 768;
        long frameScaleLong = frameScale;
        int inset = (int) ((this.frameImage.height * 20 / 120 << 14) * frameScaleLong >> 14) >> 14;
        applet.graphics.setScissor(this.originX + inset, this.originY + inset, this.panelWidth - inset * 2, this.panelHeight - inset * 2, 1);

        // render background pattern
        int patternWidth = this.patternImage.width;
        int patternHeight = this.patternImage.height;
        int tileBase;
        // Pattern tiles are square, 175/1130 of the panel width, and clipped to the inside of the
        // frame.
        for (int tileY = this.originY + inset; tileY < this.originY + this.panelHeight - inset; tileY = androidx.concurrent.futures.a_2.a(tileBase, 175, 1130, tileY))
        {
            int tileX = this.originX;
            while (true)
            {
                tileBase = this.panelWidth;
                if (tileX >= this.originX + tileBase) {
                    break;
                }
                int tileSize = tileBase * 175 / 1130;
                GS60_Android_Main.applet.graphics.drawQuad(
                        this.patternImage,
                        tileX << 14, tileY << 14,
                        tileSize + tileX << 14, tileY << 14,
                        tileX << 14, tileSize + tileY << 14,
                        tileSize + tileX << 14, tileSize + tileY << 14,
                        0, 0,
                        patternWidth << 14, patternHeight << 14,
                        16770510
                );
                tileX = androidx.concurrent.futures.a_2.a(this.panelWidth, 175, 1130, tileX);
            }
        }

        // The clip is removed before the frame is drawn, so the frame's edges draw in full.
        GS60_Android_Main.applet.graphics.clearScissor();
        // render frame
        GS60_Android_Main.applet.drawNinePatch(this.frameImage,
                this.originX,this.originY,
                this.panelWidth, this.panelHeight,
                this.frameImage.width, this.frameImage.height,
                this.frameImage.width / 3, this.frameImage.height / 3,
                0,
                1, 16694658, frameScale
        );
        applet = GS60_Android_Main.applet;
        // The whole surface sends 53006; together with the close button and dialogCode, this
        // closes the page with a reverse zoom.
        applet.graphics.registerHitArea(0, 0, applet.screenHeight, applet.screenWidth, 53006, 24);
        GS60_Android_Main.applet.graphics.registerHitArea(this.originX, this.originY, this.panelWidth, this.panelHeight, 0, 24);

        // render border
        GS60_Android_Main.applet.drawNinePatch(this.borderImage,
                this.originX,this.originY,
                this.panelWidth, this.panelHeight,
                this.borderImage.width, this.borderImage.height,
                this.borderImage.width / 3, this.borderImage.height / 3,
                0,
                1, 0x00FFFFFF, frameScale
        );


        // set close button

        if (this.closeImage == null || !this.closeImage.ready) {
            if(this.closeImage == null)
                this.closeImage = new TiledImage();
            this.closeImage.loadImage("/m2_close_x.png");
        }


        int closeBtnSize = this.panelWidth * 90 / 1130;
        int halfBtn = closeBtnSize / 2;

        // The close button is 90/1130 of the width, centred on the inset top-right corner.
        int closeBtnX = this.originX + this.panelWidth - halfBtn - inset;
        int closeBtnY = this.originY - halfBtn + inset;

        GS60_Android_Main.applet.drawFullRect(closeBtnX, closeBtnY, closeBtnSize, closeBtnSize, closeBtnX, closeBtnY, closeBtnSize, closeBtnSize, 53006, 50, 0);
        // handleCommand swaps Back (command 2) for dialogCode, so Back acts as this close button.
        // drawOverlay clears dialogCode before each frame.
        GS60_Android_Main.applet.dialogCode = 53006;
        GS60_Android_Main.applet.graphics.drawQuad(
                this.closeImage,
                closeBtnX << 14, closeBtnY << 14,
                closeBtnX  + closeBtnSize << 14, closeBtnY << 14,
                closeBtnX << 14, closeBtnY + closeBtnSize << 14,
                closeBtnX  + closeBtnSize << 14, closeBtnY + closeBtnSize << 14,
                0, 0,
                this.closeImage.width << 14, this.closeImage.height << 14,
                16777215
        );

        GS60_Android_Main.applet.graphics.popMatrix();

        // header area and score box
        int borderHeight = this.borderImage.height;
        int cornerHeight = borderHeight * 26 / 120;
        // The header is 153/1061 of the panel height, below the border and frame insets; the score
        // box starts under it and is 11.7% of the width tall.
        int headerHeight = this.panelHeight * 153 / 1061;
        int borderInset = (int) ((borderHeight * 17 / 210 << 14) * frameScaleLong >> 14) >> 14;
        int frameInset = (int) ((this.frameImage.height * 28 / 120 << 14) * frameScaleLong >> 14) >> 14;
        int sideInset = borderInset * 2 + frameInset;
        int headerY = this.originY + borderInset + frameInset;
        int boxWidth = this.panelWidth - sideInset * 2;
        int scoreBoxHeight = this.panelWidth * 117 / 1000;
        int boxX = android.support.v4.media.q_2.d(this.panelWidth, boxWidth, 2, this.originX);
        int scoreBoxY = headerY + headerHeight;
        // The header score box; the same routine draws the stats box further down.
        drawScoreBox(boxX, scoreBoxY, boxWidth, scoreBoxHeight, frameScale);

        applet = GS60_Android_Main.applet;
        // Clears the statsFlags bit numbered suitA - 1 for the pile on show. Example: suitA 4
        // clears bit 3.
        applet.statsFlags &= ~(1 << applet.piles[this.cursorIndex].suitA - 1);

        // first arrow
        if (this.arrowImage == null || !this.arrowImage.ready) {
            if(this.arrowImage == null)
                this.arrowImage = new TiledImage();
            this.arrowImage.loadImage("/m2_stats_scren_arrow.png");
        }


        int arrowWidth = this.panelWidth * 524 / 10000;
        int arrowHeight = this.arrowImage.height * arrowWidth / this.arrowImage.width;

        // The arrows sway sideways by sineTable of uptime * 7, at 5% of the arrow width. Example:
        // a table value of 16384 and an arrow width of 60 give 3 pixels.
        int phase = (int) SystemClock.uptimeMillis() * 700 / 100;
        int xAxisTransformation = GameApplet.sineTable(phase) * arrowWidth * 5 / 100 >> 14;
        int arrowInset = (int) (this.fillImage.width * 2 / 128 * frameScaleLong >> 14);
        int textLeft = boxX + arrowInset;
        int arrowX = LayoutMath.offset(arrowWidth, 5, 100, textLeft, xAxisTransformation);
        int arrowY = android.support.v4.media.q_2.d(headerHeight, arrowHeight, 2, headerY);

        if(this.pageCount > 1)
        {
            // the arrows are shown only when there is more than one stats page
            int arrowPadding = arrowWidth * 2 / 10;
            GS60_Android_Main.applet.drawFullRect(arrowX, arrowY, arrowWidth, arrowHeight, arrowX, arrowY, arrowWidth, arrowHeight, 53007, 50, arrowPadding);

            GS60_Android_Main.applet.graphics.drawQuad(
                    this.arrowImage,
                    arrowX << 14, arrowY << 14,
                    arrowX  + arrowWidth << 14, arrowY << 14,
                    arrowX << 14, arrowY  + arrowHeight << 14,
                    arrowX  + arrowWidth << 14, arrowY + arrowHeight << 14,
                    0, 0,
                    this.arrowImage.width << 14, this.arrowImage.height << 14,
                    16777215
            );

            GS60_Android_Main.applet.graphics.popMatrix();

            // second arrow, drawn mirrored
            int rightArrowX = boxX + boxWidth - arrowWidth * 6 / 100 - arrowInset - arrowWidth - xAxisTransformation;
            GS60_Android_Main.applet.drawFullRect(rightArrowX, arrowY, arrowWidth, arrowHeight, rightArrowX, arrowY, arrowWidth, arrowHeight, 53008, 50, arrowPadding);

            // Swapped left and right X values draw the arrow mirrored.
            GS60_Android_Main.applet.graphics.drawQuad(
                    this.arrowImage,
                    rightArrowX + arrowWidth << 14, arrowY << 14,
                    rightArrowX << 14, arrowY << 14,
                    rightArrowX + arrowWidth << 14, arrowY  + arrowHeight << 14,
                    rightArrowX  << 14, arrowY + arrowHeight << 14,
                    0, 0,
                    this.arrowImage.width << 14, this.arrowImage.height << 14,
                    16777215
            );

            GS60_Android_Main.applet.graphics.popMatrix();
        }


        // title text

        int titleOffset = arrowWidth * 150 / 100;
        int titleX = textLeft + titleOffset;
        int titleWidth = Easing.span(arrowInset, titleOffset, 2, boxWidth);
        int titleHeight = this.panelWidth * 90 / 1130;
        int titleY = android.support.v4.media.q_2.d(headerHeight, titleHeight, 2, headerY);

        StringBuffer renderBuffer = new StringBuffer(1024);
        GS60_Android_Main.applet.counterWa.setColors(16770510, 13132047);

        renderBuffer.setLength(0);

        applet = GS60_Android_Main.applet;
        // Title: the pile's undoCount through appendString, followed by ' - ' and stockIndex when
        // stockIndex is 0 or more.
        applet.inputBuffer.appendString(renderBuffer, applet.piles[this.cursorIndex].undoCount);

        if (GS60_Android_Main.applet.piles[this.cursorIndex].stockIndex >= 0)
        {
            renderBuffer.append(" - ");
            applet = GS60_Android_Main.applet;
            applet.inputBuffer.appendString(renderBuffer, applet.piles[this.cursorIndex].stockIndex);
        }

        GS60_Android_Main.applet.drawText(
                titleX,
                titleY,
                titleWidth,
                titleHeight,

                renderBuffer.toString(),

                1
        );


        // score text
        int scoreTextWidth = this.panelWidth * 453 / 1130;
        int scoreTextHeight = this.panelWidth * 79 / 1000;
        int scoreTextY = (scoreBoxHeight - scoreTextHeight) / 2 + scoreBoxY;

        renderBuffer.setLength(0);
        renderBuffer.append("High Score  ");
        // One more space is added for values under 10000.
        if (GS60_Android_Main.applet.piles[this.cursorIndex].moveCount < 10000)
            renderBuffer.append(" ");

        GameApplet.appendGrouped(renderBuffer, GS60_Android_Main.applet.piles[this.cursorIndex].moveCount);

        GS60_Android_Main.applet.counterWa.setColors(16770510, 7686970);

        GS60_Android_Main.applet.drawText(
                boxX,
                scoreTextY,
                boxWidth,
                scoreTextHeight,

                renderBuffer.toString(),

                1
        );


        // stats box
        int rectHeight = this.panelWidth * 4975 / 10000;
        // This reduces to originY + panelHeight - sideInset - rectHeight, so the stats box bottom
        // sits sideInset above the panel bottom.
        int rectY = scoreBoxY + scoreBoxHeight + (this.panelHeight - sideInset - (headerY - this.originY) - headerHeight - scoreBoxHeight - rectHeight);
        int rectGap = this.panelWidth * 60 / 1000;

        this.drawScoreBox(boxX, rectY, boxWidth, rectHeight, frameScale);

        int rectGap_2 = rectGap * 35 / 100;
        // rectRowNum centres six rows of rectGap height with five gaps of 35% of rectGap. Example:
        // panelWidth 1000 gives rectHeight 497, rectGap 60, a small gap of 21, content 465 and an
        // offset of 16.
        int rectRowNum = (rectHeight - rectGap_2 * 5 - rectGap * 6) / 2;
        int labelInset = this.panelWidth * 145 / 1130;
        int rectRowHeight = this.panelWidth * 67 / 1130;
        int rectX = this.originX + labelInset;
        rectY = rectY + rectRowNum;
        int rectWidth2 = this.panelWidth * 55 / 100;
        int valueWidth = this.panelWidth * 20 / 100;
        int rowStep = rectGap_2 + rectRowHeight;

        GS60_Android_Main.applet.drawText(rectX, rectY, rectWidth2 , rectRowHeight, "Best Time", 0);
        rectX = this.originX + this.panelWidth - labelInset - valueWidth;
        renderBuffer.setLength(0);
        GameApplet.appendTime(GS60_Android_Main.applet.piles[this.cursorIndex].scoreE, renderBuffer);
        GS60_Android_Main.applet.drawText(rectX, rectY, valueWidth , rectRowHeight, renderBuffer.toString(), 2);


        rectX = this.originX + labelInset;
        rectY += rowStep;
        GS60_Android_Main.applet.drawText(rectX, rectY, rectWidth2 ,rectRowHeight, "Current Winning Streak", 0);
        rectX = this.originX + this.panelWidth - labelInset - valueWidth;
        renderBuffer.setLength(0);

        renderBuffer.append(GS60_Android_Main.applet.piles[this.cursorIndex].scoreB);
        GS60_Android_Main.applet.drawText(rectX, rectY, valueWidth, rectRowHeight, renderBuffer.toString(), 2);

        rectX = this.originX + labelInset;
        rectY += rowStep;
        GS60_Android_Main.applet.drawText(rectX, rectY, rectWidth2 , rectRowHeight, "Longest Winning Streak", 0);
        rectX = this.originX + this.panelWidth - labelInset - valueWidth;
        renderBuffer.setLength(0);
        renderBuffer.append(GS60_Android_Main.applet.piles[this.cursorIndex].scoreA);
        GS60_Android_Main.applet.drawText(rectX, rectY, valueWidth, rectRowHeight, renderBuffer.toString(), 2);

        rectX = this.originX + labelInset;
        rectY += rowStep;
        GS60_Android_Main.applet.drawText(rectX, rectY, rectWidth2 , rectRowHeight, "Games Played", 0);
        rectX = this.originX + this.panelWidth - labelInset - valueWidth;
        renderBuffer.setLength(0);
        renderBuffer.append(GS60_Android_Main.applet.piles[this.cursorIndex].scoreD);
        GS60_Android_Main.applet.drawText(rectX, rectY, valueWidth, rectRowHeight, renderBuffer.toString(), 2);

        rectX = this.originX + labelInset;
        rectY += rowStep;
        GS60_Android_Main.applet.drawText(rectX, rectY, rectWidth2 , rectRowHeight, "Wins", 0);
        rectX = this.originX + this.panelWidth - labelInset - valueWidth;
        renderBuffer.setLength(0);
        renderBuffer.append(GS60_Android_Main.applet.piles[this.cursorIndex].scoreC);
        GS60_Android_Main.applet.drawText(rectX, rectY, valueWidth, rectRowHeight, renderBuffer.toString(), 2);

        rectX = this.originX + labelInset;
        rectY += rowStep;
        GS60_Android_Main.applet.drawText(rectX, rectY, rectWidth2 , rectRowHeight, "Win Rate", 0);
        renderBuffer.setLength(0);

        int gamesPlayed = GS60_Android_Main.applet.piles[this.cursorIndex].scoreD;
        // Win rate is a whole percent, 0 when no games have been played. Example: 7 wins in 9
        // games shows 77%.
        if (gamesPlayed == 0)
        {
            renderBuffer.append(0);
        }
        else
        {
            renderBuffer.append(GS60_Android_Main.applet.piles[this.cursorIndex].scoreC * 100 / gamesPlayed);
        }
        renderBuffer.append("%");
        rectX = android.support.v4.media.q_2.D(this.originX, this.panelWidth, labelInset, valueWidth);

        GS60_Android_Main.applet.drawText(rectX, rectY, valueWidth , rectRowHeight, renderBuffer.toString(), 2);
        GS60_Android_Main.applet.graphics.popMatrix();
    }

    /**
     * Width of the area the team picker centres in, and the zoom's horizontal centre.
     */
    public int viewWidth;
    public TiledImage landscapeBg;
    public TiledImage portraitBottomBg;
    public TiledImage portraitTopBg;
    public TiledImage buttonFill;
    public TiledImage buttonStroke;
    public int selection;
    public TiledImage flagStroke;
    public final int[] itemValues = new int[4];
    public final int[] itemOffsets = new int[4];
    /**
     * Set by command 17119; once the picker has shrunk away, the team leaderboard opens.
     */
    public boolean openLeaderboardOnClose;
    /**
     * Set by command 17117; once the picker has shrunk away, message 12 is posted.
     */
    public boolean notifyOnClose;

    /** Draws the "pick your team" dialog with its open/close scale animation and three choice buttons. */
    public final void drawTeamPicker() {
        // Read before anything changes the team; the leaderboard opened on close uses this value.
        int currentTeam = GS60_Android_Main.applet.currentTeamId;
        // The cast wraps after about 24 days of uptime, but now - startTime2 is still correct
        // in int arithmetic as long as the real gap stays below 2^31 ms.
        int now = (int) SystemClock.uptimeMillis();
        if (startTime2 == 0) {
            startTime2 = now;
        }
        int elapsed = now - startTime2;
        int scale;
        if (elapsed < 300) {
            GameApplet applet = GS60_Android_Main.applet;
            if (16 < applet.frameInterval) {
                applet.frameInterval = 16;
            }
            int progress = GameApplet.ease(elapsed, 300, true);
            scale = closing ? 16384 - progress : progress;
        } else {
            // The close finishes only after 300 ms from startTime2. If closing is set without
            // resetting startTime2 to 0, elapsed is already past 300 and the dialog vanishes on
            // the next paint with no shrink.
            if (closing) {
                releaseResources();
                frameCount = 0;
                // Each flag is cleared before its action runs, so the action happens once per
                // close.
                if (notifyOnClose) {
                    notifyOnClose = false;
                    GS60_Android_Main.applet.messageQueue.post(12);
                }
                // Opens the team leaderboard for currentTeam. The session's team fields take
                // currentTeam - 1 and the leaderboard loads with currentTeam, the current screen
                // becomes its owner, and an analytics event is sent.
                if (openLeaderboardOnClose) {
                    openLeaderboardOnClose = false;
                    GameApplet applet = GS60_Android_Main.applet;
                    applet.leaderboardScreen.mode = 1;
                    LeaderboardScreen session = applet.session;
                    int team = currentTeam - 1;
                    session.leaderboardTeam = team;
                    session.selectedTeam = team;
                    session.leaderboardCount = session.loadLeaderboard(team + 1, session.leaderboardType, session.friendsOnly);
                    GameApplet applet1 = GS60_Android_Main.applet;
                    LeaderboardScreen session1 = applet1.session;
                    session1.leaderboardDirty = true;
                    session1.friendsOnly = false;
                    applet1.startTransition(4, 300, 0);
                    GameApplet applet2 = GS60_Android_Main.applet;
                    LeaderboardScreen leaderboard = applet2.leaderboardScreen;
                    leaderboard.owner = applet2.currentScreen2;
                    applet2.setScreen(leaderboard);
                    GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("View_Team_Leaderboards", null, null);
                }
                return;
            }
            scale = 16384;
        }
        GameApplet applet = GS60_Android_Main.applet;
        // Zoom about viewWidth / 2 and screenHeight / 2 through the renderer.
        applet.renderer.transformAt(scale, scale, viewWidth / 2 + 0 << 14, applet.screenHeight / 2 << 14, 0);
        GameApplet applet1 = GS60_Android_Main.applet;
        // When screenWidth exceeds screenHeight there is one background image: 80% or 95% of
        // screenHeight tall, its width from the image aspect, capped at 98% of screenWidth with
        // the height following.
        if (applet1.screenWidth > applet1.screenHeight) {
            TiledImage bg = this.landscapeBg;
            // Each image is created once and then reloaded on every paint until its ready flag is
            // set.
            if (bg == null || !bg.ready) {
                if (bg == null) {
                    this.landscapeBg = new TiledImage();
                }
                this.landscapeBg.loadImage("/m2_pick_your_team_bg_landscape.png");
            }
            TiledImage background = this.landscapeBg;
            int imageWidth = background.width;
            int imageHeight = background.height;
            GameApplet applet2 = GS60_Android_Main.applet;
            int screenHeight = applet2.screenHeight;
            int screenWidth = applet2.screenWidth;
            // 22937 is an aspect ratio of 1.4 in 14-bit fixed point
            int width = this.panelWidth = (panelHeight = ((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937 ? 800 : 950) * screenHeight / 1000)
                    * imageWidth / imageHeight;
            int maxWidth = screenWidth * 98 / 100;
            if (width > maxWidth) {
                this.panelWidth = maxWidth;
                panelHeight = maxWidth * imageHeight / imageWidth;
            }
            int viewW = viewWidth;
            int panelW = this.panelWidth;
            int x = android.support.v4.media.q_2.d(viewW, panelW, 2, 0);
            this.panelX = x;
            int panelH = panelHeight;
            int y = (screenHeight - panelH) / 2;
            this.panelY = y;
            Graphics renderer = applet2.renderer;
            int left = x << 14;
            int top = y << 14;
            int right = x + panelW << 14;
            int bottom = y + panelH << 14;
            renderer.drawQuad(background, left, top, right, top, left, bottom, right, bottom, 0, 0, imageWidth << 14, imageHeight << 14, 16777215);
        } else {
            // Otherwise two halves are stacked, each 80% or 95% of screenWidth wide and as tall as
            // the aspect gives, capped at 45% of screenHeight. panelY centres both halves
            // together.
            TiledImage bottomBg = this.portraitBottomBg;
            if (bottomBg == null || !bottomBg.ready) {
                if (bottomBg == null) {
                    this.portraitBottomBg = new TiledImage();
                }
                this.portraitBottomBg.loadImage("/m2_pick_your_team_bg_portrait_b.png");
            }
            TiledImage topBg = this.portraitTopBg;
            if (topBg == null || !topBg.ready) {
                if (topBg == null) {
                    this.portraitTopBg = new TiledImage();
                }
                this.portraitTopBg.loadImage("/m2_pick_your_team_bg_portrait_t.png");
            }
            int imageWidth = this.portraitBottomBg.width;
            TiledImage topImage = this.portraitTopBg;
            int imageHeight = topImage.height;
            GameApplet applet2 = GS60_Android_Main.applet;
            int screenWidth = applet2.screenWidth;
            int screenHeight = applet2.screenHeight;
            // 22937 is an aspect ratio of 1.4 in 14-bit fixed point
            int height = panelHeight = (this.panelWidth = screenWidth * ((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937 ? 800 : 950) / 1000)
                    * imageHeight / imageWidth;
            int maxHeight = screenHeight * 45 / 100;
            if (height > maxHeight) {
                panelHeight = maxHeight;
                this.panelWidth = maxHeight * imageWidth / imageHeight;
            }
            int viewW = viewWidth;
            int panelW = this.panelWidth;
            int x = android.support.v4.media.q_2.d(viewW, panelW, 2, 0);
            this.panelX = x;
            int panelH = panelHeight;
            int y = (screenHeight - panelH * 2) / 2;
            this.panelY = y;
            Graphics renderer = applet2.renderer;
            int left = x << 14;
            int top = y << 14;
            int right = x + panelW << 14;
            int bottom = y + panelH << 14;
            int sourceWidth = imageWidth << 14;
            int sourceHeight = imageHeight << 14;
            renderer.drawQuad(topImage, left, top, right, top, left, bottom, right, bottom, 0, 0, sourceWidth, sourceHeight, 16777215);
            Graphics renderer1 = GS60_Android_Main.applet.renderer;
            TiledImage bottomImage = this.portraitBottomBg;
            int lowerX = this.panelX;
            int lowerLeft = lowerX << 14;
            int upperY = this.panelY;
            int halfHeight = panelHeight;
            int lowerTop = upperY + halfHeight << 14;
            int lowerRight = lowerX + this.panelWidth << 14;
            int lowerBottom = halfHeight * 2 + upperY << 14;
            renderer1.drawQuad(bottomImage, lowerLeft, lowerTop, lowerRight, lowerTop, lowerLeft, lowerBottom, lowerRight, lowerBottom, 0, 0, sourceWidth, sourceHeight, 16777215);
        }
        GameApplet applet2 = GS60_Android_Main.applet;
        int suggestedScreenW = applet2.screenWidth;
        int suggestedScreenH = applet2.screenHeight;
        int suggestedPanelW = this.panelWidth;
        // Suggested block: size and position differ by orientation, and three lines share
        // suggestedAreaHeight.
        int suggestedWidth = (suggestedScreenW > suggestedScreenH ? suggestedPanelW * 457 : suggestedPanelW * 773) / 1000;
        int suggestedAreaHeight = (suggestedScreenW > suggestedScreenH ? suggestedPanelW * 118 : suggestedPanelW * 204) / 1000;
        int suggestedX = this.panelX + (suggestedScreenW > suggestedScreenH ? suggestedPanelW * 486 / 1000 : (suggestedPanelW - suggestedWidth) / 2);
        int suggestedBaseY;
        int suggestedOffset;
        if (suggestedScreenW > suggestedScreenH) {
            suggestedBaseY = this.panelY;
            suggestedOffset = suggestedPanelW * 54;
        } else {
            suggestedBaseY = this.panelY;
            suggestedOffset = suggestedPanelW * 424;
        }
        int suggestedY = suggestedOffset / 1000 + suggestedBaseY;
        int suggestedLineHeight = suggestedAreaHeight / 3;
        applet2.font.setColor(0, 7162669);
        GS60_Android_Main.applet.drawText(suggestedX, suggestedY, suggestedWidth, suggestedLineHeight, "Suggested:", 1);
        int suggestedSecondLineY = suggestedY + suggestedLineHeight;
        GS60_Android_Main.applet.drawText(suggestedX, suggestedSecondLineY, suggestedWidth, suggestedLineHeight, "'I would like to switch to", 1);
        StringBuffer buffer = new StringBuffer(1024);
        buffer.append("Team ");
        JsonNode teamNames = GS60_Android_Main.applet.session.stringTable.getChild("TeamNames");
        // The suggested team is row 0 of the TeamNames table.
        long suggestedTeamRow = 0;
        buffer.append(teamNames.getChildAt(suggestedTeamRow).stringValue);
        buffer.append("'");
        GS60_Android_Main.applet.drawText(suggestedX, suggestedSecondLineY + suggestedLineHeight, suggestedWidth, suggestedLineHeight, buffer.toString(), 1);

        GameApplet applet3 = GS60_Android_Main.applet;
        int switchScreenW = applet3.screenWidth;
        int switchScreenH = applet3.screenHeight;
        int switchPanelW = this.panelWidth;
        int switchWidth = (switchScreenW > switchScreenH ? switchPanelW * 476 : switchPanelW * 773) / 1000;
        int switchHeight = (switchScreenW > switchScreenH ? switchPanelW * 107 : switchPanelW * 167) / 1000;
        int switchX = this.panelX + (switchScreenW > switchScreenH ? switchPanelW * 477 / 1000 : (switchPanelW - switchWidth) / 2);
        int switchBaseY;
        int switchOffset;
        if (switchScreenW > switchScreenH) {
            switchBaseY = this.panelY;
            switchOffset = switchPanelW * 163;
        } else {
            switchBaseY = this.panelY;
            switchOffset = switchPanelW * 618;
        }
        int switchY = switchOffset / 1000 + switchBaseY;
        TiledImage fill = buttonFill;
        if (fill == null || !fill.ready) {
            if (fill == null) {
                buttonFill = new TiledImage();
            }
            buttonFill.loadImage("/m2_action_btn_fill.png");
        }
        TiledImage stroke = buttonStroke;
        if (stroke == null || !stroke.ready) {
            if (stroke == null) {
                buttonStroke = new TiledImage();
            }
            buttonStroke.loadImage("/m2_action_btn_stroke.png");
        }
        // The switch button sends 17117. handleCommand sets buildNumber, the team, to 0, marks the
        // leaderboards for refresh, and closes with notifyOnClose.
        GS60_Android_Main.applet.addButton(switchX, switchY, switchWidth, switchHeight, switchX, switchY, switchWidth, switchHeight, 17117, 70, 0);
        TiledImage switchFill = buttonFill;
        int switchFillW = switchFill.width;
        int switchFillH = switchFill.height;
        GameApplet applet4 = GS60_Android_Main.applet;
        applet4.drawNinePatch(switchFill, switchX, switchY, switchWidth, switchHeight, switchFillW, switchFillH, switchFillW / 3, switchFillH / 3, 0, 1, 16756270, applet4.uiScale);
        TiledImage switchStroke = buttonStroke;
        int switchStrokeW = switchStroke.width;
        int switchStrokeH = switchStroke.height;
        GameApplet applet5 = GS60_Android_Main.applet;
        applet5.drawNinePatch(switchStroke, switchX, switchY, switchWidth, switchHeight, switchStrokeW, switchStrokeH, switchStrokeW / 3, switchStrokeH / 3, 0, 1, 16777215, applet5.uiScale);
        int switchFlag = GS60_Android_Main.applet.session.flagIndex(0);
        // The button border is 8/60 of the stroke width vertically and 4/60 horizontally, at
        // uiScale. The flag is inset 10% of the inner height and keeps its aspect, and the label
        // fills the rest.
        long switchBorderFixed = switchStrokeW * 8 / 60 << 14;
        GameApplet applet6 = GS60_Android_Main.applet;
        long switchScale = applet6.uiScale;
        int switchBorderY = (int) (switchBorderFixed * switchScale >> 14) >> 14;
        int switchBorderX = (int) ((switchStrokeW * 4 / 60 << 14) * switchScale >> 14) >> 14;
        int switchInnerH = switchHeight - switchBorderY * 2;
        int switchPadding = switchInnerH * 10 / 100;
        int switchFlagH = switchInnerH - switchPadding * 2;
        int switchFlagX = switchBorderX + switchPadding + switchX;
        int switchFlagY = switchBorderY + switchPadding + switchY;
        TiledImage switchFlagImage = applet6.session.flagImages[switchFlag];
        int switchFlagW = switchFlagImage.width * switchFlagH / switchFlagImage.height;
        TiledImage flagBorder = this.flagStroke;
        if (flagBorder == null || !flagBorder.ready) {
            if (flagBorder == null) {
                this.flagStroke = new TiledImage();
            }
            this.flagStroke.loadImage("/menu__flag_stroke_color.png");
        }
        GameApplet.drawFlag(GS60_Android_Main.applet.session.flagImages[switchFlag], this.flagStroke, switchFlagX << 14, switchFlagY << 14, switchFlagW << 14, switchFlagH << 14, 12825942, 0, 0,
                -1);
        GS60_Android_Main.applet.font.setColor(0, 16777215);
        buffer.setLength(0);
        buffer.append("Team ");
        JsonNode teamNames1 = GS60_Android_Main.applet.session.stringTable.getChild("TeamNames");
        buffer.append(teamNames1.getChildAt(suggestedTeamRow).stringValue);
        int switchTextH = switchFlagH * 8 / 10;
        GameApplet applet7 = GS60_Android_Main.applet;
        String switchText = buffer.toString();
        applet7.drawText(switchPadding + switchFlagW + switchFlagX, android.support.v4.media.q_2.d(switchFlagH, switchTextH, 2, switchFlagY), switchWidth - switchBorderX * 2 - switchFlagW - switchPadding * 3,
                switchTextH, switchText, 1);
        GS60_Android_Main.applet.renderer.popMatrix();

        GameApplet applet8 = GS60_Android_Main.applet;
        int currentScreenW = applet8.screenWidth;
        int currentScreenH = applet8.screenHeight;
        int currentPanelW = this.panelWidth;
        int currentWidth = (currentScreenW > currentScreenH ? currentPanelW * 457 : currentPanelW * 773) / 1000;
        int currentAreaHeight = (currentScreenW > currentScreenH ? currentPanelW * 118 : currentPanelW * 204) / 1000;
        int currentX = this.panelX + (currentScreenW > currentScreenH ? currentPanelW * 486 / 1000 : (currentPanelW - currentWidth) / 2);
        int currentBaseY;
        int currentOffset;
        if (currentScreenW > currentScreenH) {
            currentBaseY = this.panelY;
            currentOffset = currentPanelW * 302;
        } else {
            currentBaseY = this.panelY;
            currentOffset = currentPanelW * 845;
        }
        int currentY = currentOffset / 1000 + currentBaseY;
        int currentLineHeight = currentAreaHeight / 3;
        applet8.font.setColor(0, 7162669);
        GS60_Android_Main.applet.drawText(currentX, currentY, currentWidth, currentLineHeight, "Current:", 1);
        int currentSecondLineY = currentY + currentLineHeight;
        GS60_Android_Main.applet.drawText(currentX, currentSecondLineY, currentWidth, currentLineHeight, "'I would like to remain on", 1);
        buffer.setLength(0);
        buffer.append("Team World!'");
        GS60_Android_Main.applet.drawText(currentX, currentSecondLineY + currentLineHeight, currentWidth, currentLineHeight, buffer.toString(), 1);

        GameApplet applet9 = GS60_Android_Main.applet;
        int stayScreenW = applet9.screenWidth;
        int stayScreenH = applet9.screenHeight;
        int stayPanelW = this.panelWidth;
        int stayWidth = (stayScreenW > stayScreenH ? stayPanelW * 476 : stayPanelW * 773) / 1000;
        int stayHeight = (stayScreenW > stayScreenH ? stayPanelW * 107 : stayPanelW * 167) / 1000;
        int stayPanelX = this.panelX;
        int stayX = (stayScreenW > stayScreenH ? stayPanelW * 477 / 1000 : (stayPanelW - stayWidth) / 2) + stayPanelX;
        int stayBaseY;
        int stayOffset;
        if (stayScreenW > stayScreenH) {
            stayBaseY = this.panelY;
            stayOffset = stayPanelW * 411;
        } else {
            stayBaseY = this.panelY;
            stayOffset = stayPanelW * 1041;
        }
        int stayY = stayOffset / 1000 + stayBaseY;
        TiledImage fill1 = buttonFill;
        if (fill1 == null || !fill1.ready) {
            if (fill1 == null) {
                buttonFill = new TiledImage();
            }
            buttonFill.loadImage("/m2_action_btn_fill.png");
        }
        TiledImage stroke1 = buttonStroke;
        if (stroke1 == null || !stroke1.ready) {
            if (stroke1 == null) {
                buttonStroke = new TiledImage();
            }
            buttonStroke.loadImage("/m2_action_btn_stroke.png");
        }
        // The stay button sends 17118, which only closes the picker.
        GS60_Android_Main.applet.addButton(stayX, stayY, stayWidth, stayHeight, stayX, stayY, stayWidth, stayHeight, 17118, 70, 0);
        TiledImage stayFill = buttonFill;
        int stayFillW = stayFill.width;
        int stayFillH = stayFill.height;
        GameApplet applet10 = GS60_Android_Main.applet;
        applet10.drawNinePatch(stayFill, stayX, stayY, stayWidth, stayHeight, stayFillW, stayFillH, stayFillW / 3, stayFillH / 3, 0, 1, 15828544, applet10.uiScale);
        TiledImage stayStroke = buttonStroke;
        int stayStrokeW = stayStroke.width;
        int stayStrokeH = stayStroke.height;
        GameApplet applet11 = GS60_Android_Main.applet;
        applet11.drawNinePatch(stayStroke, stayX, stayY, stayWidth, stayHeight, stayStrokeW, stayStrokeH, stayStrokeW / 3, stayStrokeH / 3, 0, 1, 16777215, applet11.uiScale);
        // The stay button shows the current team's flag; the switch and change buttons show flag
        // 0.
        int stayFlag = GS60_Android_Main.applet.session.flagIndex(currentTeam);
        long stayBorderFixed = stayStrokeW * 8 / 60 << 14;
        GameApplet applet12 = GS60_Android_Main.applet;
        long stayScale = applet12.uiScale;
        int stayBorderY = (int) (stayBorderFixed * stayScale >> 14) >> 14;
        int stayBorderX = (int) ((stayStrokeW * 4 / 60 << 14) * stayScale >> 14) >> 14;
        int stayInnerH = stayHeight - stayBorderY * 2;
        int stayPadding = stayInnerH * 10 / 100;
        int stayFlagH = stayInnerH - stayPadding * 2;
        int stayFlagX = stayBorderX + stayPadding + stayX;
        int stayFlagY = stayBorderY + stayPadding + stayY;
        TiledImage stayFlagImage = applet12.session.flagImages[stayFlag];
        int stayFlagW = stayFlagImage.width * stayFlagH / stayFlagImage.height;
        TiledImage flagBorder1 = this.flagStroke;
        if (flagBorder1 == null || !flagBorder1.ready) {
            if (flagBorder1 == null) {
                this.flagStroke = new TiledImage();
            }
            this.flagStroke.loadImage("/menu__flag_stroke_color.png");
        }
        GameApplet.drawFlag(GS60_Android_Main.applet.session.flagImages[stayFlag], this.flagStroke, stayFlagX << 14, stayFlagY << 14, stayFlagW << 14, stayFlagH << 14, 16758056, 0, 0,
                -1);
        GS60_Android_Main.applet.font.setColor(0, 16777215);
        buffer.setLength(0);
        buffer.append("Team World");
        int stayTextH = stayFlagH * 8 / 10;
        GameApplet applet13 = GS60_Android_Main.applet;
        String stayText = buffer.toString();
        applet13.drawText(stayPadding + stayFlagW + stayFlagX, android.support.v4.media.q_2.d(stayFlagH, stayTextH, 2, stayFlagY), stayWidth - stayBorderX * 2 - stayFlagW - stayPadding * 3,
                stayTextH, stayText, 1);
        GS60_Android_Main.applet.renderer.popMatrix();

        GameApplet applet14 = GS60_Android_Main.applet;
        int newScreenW = applet14.screenWidth;
        int newScreenH = applet14.screenHeight;
        int newPanelW = this.panelWidth;
        int newWidth = (newScreenW > newScreenH ? newPanelW * 457 : newPanelW * 773) / 1000;
        int newHeight = (newScreenW > newScreenH ? newPanelW * 39 : newPanelW * 69) / 1000;
        int newPanelX = this.panelX;
        int newX = (newScreenW > newScreenH ? newPanelW * 486 / 1000 : (newPanelW - newWidth) / 2) + newPanelX;
        int newBaseY;
        int newOffset;
        if (newScreenW > newScreenH) {
            newBaseY = this.panelY;
            newOffset = newPanelW * 548;
        } else {
            newBaseY = this.panelY;
            newOffset = newPanelW * 1267;
        }
        int newY = newOffset / 1000 + newBaseY;
        applet14.font.setColor(0, 7162669);
        GS60_Android_Main.applet.drawText(newX, newY, newWidth, newHeight, "Pick a new Team entirely!", 1);

        GameApplet applet15 = GS60_Android_Main.applet;
        int changeScreenW = applet15.screenWidth;
        int changeScreenH = applet15.screenHeight;
        int changePanelW = this.panelWidth;
        int changeWidth = (changeScreenW > changeScreenH ? changePanelW * 476 : changePanelW * 773) / 1000;
        int changeHeight = (changeScreenW > changeScreenH ? changePanelW * 107 : changePanelW * 167) / 1000;
        int changePanelX = this.panelX;
        int changeX = (changeScreenW > changeScreenH ? changePanelW * 477 / 1000 : (changePanelW - changeWidth) / 2) + changePanelX;
        int changeBaseY;
        int changeOffset;
        if (changeScreenW > changeScreenH) {
            changeBaseY = this.panelY;
            changeOffset = changePanelW * 580;
        } else {
            changeBaseY = this.panelY;
            changeOffset = changePanelW * 1330;
        }
        int changeY = changeOffset / 1000 + changeBaseY;
        TiledImage fill2 = buttonFill;
        if (fill2 == null || !fill2.ready) {
            if (fill2 == null) {
                buttonFill = new TiledImage();
            }
            buttonFill.loadImage("/m2_action_btn_fill.png");
        }
        TiledImage stroke2 = buttonStroke;
        if (stroke2 == null || !stroke2.ready) {
            if (stroke2 == null) {
                buttonStroke = new TiledImage();
            }
            buttonStroke.loadImage("/m2_action_btn_stroke.png");
        }
        // The change button sends 17119: close, then open the team leaderboard.
        GS60_Android_Main.applet.addButton(changeX, changeY, changeWidth, changeHeight, changeX, changeY, changeWidth, changeHeight, 17119, 70, 0);
        TiledImage changeFill = buttonFill;
        int changeFillW = changeFill.width;
        int changeFillH = changeFill.height;
        GameApplet applet16 = GS60_Android_Main.applet;
        applet16.drawNinePatch(changeFill, changeX, changeY, changeWidth, changeHeight, changeFillW, changeFillH, changeFillW / 3, changeFillH / 3, 0, 1, 13589827, applet16.uiScale);
        TiledImage changeStroke = buttonStroke;
        int changeStrokeW = changeStroke.width;
        int changeStrokeH = changeStroke.height;
        GameApplet applet17 = GS60_Android_Main.applet;
        applet17.drawNinePatch(changeStroke, changeX, changeY, changeWidth, changeHeight, changeStrokeW, changeStrokeH, changeStrokeW / 3, changeStrokeH / 3, 0, 1, 16777215, applet17.uiScale);
        int changeFlag = GS60_Android_Main.applet.session.flagIndex(0);
        long changeBorderFixed = changeStrokeW * 8 / 60 << 14;
        GameApplet applet18 = GS60_Android_Main.applet;
        long changeScale = applet18.uiScale;
        int changeBorderY = (int) (changeBorderFixed * changeScale >> 14) >> 14;
        int changeBorderX = (int) ((changeStrokeW * 4 / 60 << 14) * changeScale >> 14) >> 14;
        int changeInnerH = changeHeight - changeBorderY * 2;
        int changePadding = changeInnerH * 10 / 100;
        int changeFlagH = changeInnerH - changePadding * 2;
        int changeFlagX = changeBorderX + changePadding + changeX;
        int changeFlagY = changeBorderY + changePadding + changeY;
        TiledImage changeFlagImage = applet18.session.flagImages[changeFlag];
        int changeFlagW = changeFlagImage.width * changeFlagH / changeFlagImage.height;
        TiledImage flagBorder2 = this.flagStroke;
        if (flagBorder2 == null || !flagBorder2.ready) {
            if (flagBorder2 == null) {
                this.flagStroke = new TiledImage();
            }
            this.flagStroke.loadImage("/menu__flag_stroke_color.png");
        }
        GameApplet.drawFlag(GS60_Android_Main.applet.session.flagImages[changeFlag], this.flagStroke, changeFlagX << 14, changeFlagY << 14, changeFlagW << 14, changeFlagH << 14, 16097601, 0, 0,
                -1);
        GS60_Android_Main.applet.font.setColor(0, 16777215);
        buffer.setLength(0);
        StringBuffer changeBuffer = buffer.append("Change Team");
        int changeTextH = changeFlagH * 8 / 10;
        GameApplet applet19 = GS60_Android_Main.applet;
        String changeText = changeBuffer.toString();
        applet19.drawText(changePadding + changeFlagW + changeFlagX, android.support.v4.media.q_2.d(changeFlagH, changeTextH, 2, changeFlagY), changeWidth - changeBorderX * 2 - changeFlagW - changePadding * 3,
                changeTextH, changeText, 1);
        GS60_Android_Main.applet.renderer.popMatrix();
        GS60_Android_Main.applet.renderer.popMatrix();
    }

    /**
     * Passed to handleSelection by command 140001.
     */
    public int pendingStep;
    public boolean exitRequested;
    /**
     * Passed to startFacebookLogin by command 17124.
     */
    public int pendingSlot;
    /**
     * Set by 17121. When the team result panel closes, it gives the leaderboard key action 2
     * unless the leaderboard is already the current screen.
     */
    public boolean loginFlowStarted;

    /**
     * Maps a command code from a tapped hit area or button to its action. Back arrives as 2 and is
     * replaced by dialogCode, which the last drawn dialog sets; when it is 0 nothing matches. The
     * player card (type 16) has its own table, and the remaining codes apply to whichever dialog
     * is open.
     */
    public final void handleCommand(int cmd) {
        if (cmd == 2) {
            cmd = GS60_Android_Main.applet.dialogCode;
        }

        if (frameCount == 16) {
            if (cmd == 17130) {
                // Without a network an alert is shown. Otherwise the login window replaces the
                // card at once, without the card's close animation.
                if (NetworkStatus.getStatus() == 0) {
                    GS60_Android_Main.applet.adManager2.showNoNetworkAlert();
                } else {
                    open(10);
                }
            } else if (cmd == 17131) {
                if (NetworkStatus.getStatus() == 0) {
                    GS60_Android_Main.applet.adManager2.showNoNetworkAlert();
                } else {
                    GS60_Android_Main.applet.animationQueue.connect();
                }
            } else if (cmd == 17132) {
                GameApplet applet = GS60_Android_Main.applet;
                // While paused, the version alert shows and the card stays open.
                if (applet.appPaused) {
                    applet.showAlert(applet.appVersion);
                    return;
                }

                // Closes the card at once and plays the select sound before handing key action 1
                // to the leaderboard.
                frameCount = 0;
                applet.soundPlayer.play(applet.selectSound, 1);
                GS60_Android_Main.applet.alerts.onKeyAction(1);
            } else if (cmd == 17133) {
                open(5);
            } else if (cmd == 17134) {
                frameCount = 0;
                GameApplet applet = GS60_Android_Main.applet;
                applet.soundPlayer.play(applet.selectSound, 1);
                // Support: closes the card and moves the menu to state 4. From another screen,
                // that state is saved, the current screen is kept as the menu's previousScreen,
                // and the menu is shown with Back pending.
                GS60_Android_Main.applet.reset(4, 300, 0);
                GameApplet ap2 = GS60_Android_Main.applet;
                if (ap2.currentScreen2 == ap2.menuNavigation) {
                    ap2.menuNavigation.menuState = 4;
                } else {
                    ap2.menuNavigation.savedState = 4;
                    // The screen the popup is over, taken before setScreen replaces it, is the
                    // one Back from the support page returns to.
                    GameApplet applet2 = GS60_Android_Main.applet;
                    applet2.menuNavigation.previousScreen = applet2.currentScreen2;
                    ap2.setScreen(ap2.menuNavigation);
                    applet2.menuNavigation.backPending = true;
                }
            } else if (cmd == 17129) {
                // Zeroing pendingY and startTime2 restarts the backdrop fade and the zoom, so the
                // close plays its full 300 ms from full size.
                if (!closing) {
                    pendingY = 0;
                    startTime2 = 0;
                    closing = true;
                }
            } else if (cmd != 17136) {
                if (cmd == 17135) {
                    if (NetworkStatus.getStatus() == 0) {
                        GS60_Android_Main.applet.adManager2.showNoNetworkAlert();
                    } else {
                        GameApplet applet = GS60_Android_Main.applet;
                        // Once a download has started, a message box is queued only when the queue
                        // is empty. Otherwise the coin dialog opens, returning to the current
                        // screen.
                        if (applet.downloadStarted) {
                            if (applet.eventQueue.size() == 0) {
                                GS60_Android_Main.applet.eventQueue.addElement(new MessageBox());
                                GameApplet applet1 = GS60_Android_Main.applet;
                                applet1.eventPending = true;
                                int w = applet1.screenWidth;
                                int h = (w + applet1.layoutCounter.height * 2 << 14) / (w * 2);
                                applet1.activeAnimCount = 8192;
                                applet1.scaleR = h;
                                applet1.cacheSizeS = 8192;
                                applet1.cacheSizeT = h;
                                applet1.scaleActive = true;
                            }
                        } else {
                            DialogScreen3 dialog = applet.achievementDialog;
                            dialog.returnScreen = applet.currentScreen2;
                            dialog.notEnoughCoins = false;
                            applet.setScreen(dialog);
                        }
                    }
                }
            }
        } else if (cmd == 17128) {
            // From any other dialog, 17128 asks appState2 to open type 16.
            GS60_Android_Main.applet.appState2.open(16);
        } else if (cmd != 53004 && cmd != 17133) {
            if (cmd != 53006 && cmd != 1151 && cmd != 2) {
                if (cmd == 17506) {
                    // Closes the moving-up dialog: awaitingReply makes drawRoundFrame reverse, and
                    // animTimeAccum 0 gives the shrink its full 400 ms. Taps during the shrink are
                    // ignored.
                    if (!closing && !awaitingReply) {
                        pendingY = 0;
                        closing = true;
                        awaitingReply = true;
                        animTimeAccum = 0;
                    }
                } else if (cmd == 17123) {
                    GS60_Android_Main.applet.adManager2.openContentStore(true);
                } else if (cmd != 17115 && cmd != 17122 && cmd != 17124 && cmd != 17125 && cmd != 17126 && cmd != 17127) {
                    // Previous page. Three suitA/suitC pairs move the cursor by fixed steps (+1,
                    // -2, -2); any other pile steps back one with wrap-around, so 0 goes to 22.
                    // The walk then continues back to a pile whose suitA is 4, and it ends only
                    // when such a pile is reached.
                    if (cmd == 53007) {
                        if (GS60_Android_Main.applet.piles[cursorIndex].suitA == 1 && GS60_Android_Main.applet.piles[cursorIndex].suitC == 2) {
                            ++cursorIndex;
                        } else if (GS60_Android_Main.applet.piles[cursorIndex].suitA == 1 && GS60_Android_Main.applet.piles[cursorIndex].suitC == 3) {
                            cursorIndex -= 2;
                        } else if (GS60_Android_Main.applet.piles[cursorIndex].suitA == 2 && GS60_Android_Main.applet.piles[cursorIndex].suitC == 0) {
                            cursorIndex -= 2;
                        } else {
                            cursorIndex = (cursorIndex + 23 - 1) % 23;
                        }

                        // step backwards until a pile of type 4 is reached
                        while (true) {
                            if (GS60_Android_Main.applet.piles[cursorIndex].suitA == 4) {
                                return;
                            }

                            cursorIndex = (cursorIndex + 23 - 1) % 23;
                        }
                    } else if (cmd == 53008) {
                        if (GS60_Android_Main.applet.piles[cursorIndex].suitA == 1 && GS60_Android_Main.applet.piles[cursorIndex].suitC == 2) {
                            cursorIndex += 2;
                        } else if (GS60_Android_Main.applet.piles[cursorIndex].suitA == 1 && GS60_Android_Main.applet.piles[cursorIndex].suitC == 3) {
                            --cursorIndex;
                        } else if (GS60_Android_Main.applet.piles[cursorIndex].suitA == 1 && GS60_Android_Main.applet.piles[cursorIndex].suitC == 1) {
                            cursorIndex += 2;
                        } else {
                            cursorIndex = (cursorIndex + 1) % 23;
                        }

                        // step forwards until a pile of type 4 is reached
                        while (true) {
                            if (GS60_Android_Main.applet.piles[cursorIndex].suitA == 4) {
                                return;
                            }

                            cursorIndex = (cursorIndex + 1) % 23;
                        }
                    } else if (cmd == 1150) {
                        // Retry for leaderboard kind 1: dirty3 is set and lastHighLevelFetch, in
                        // seconds, is set to 180 s before now.
                        if (alertMode == 1) {
                            LeaderboardScreen alerts = GS60_Android_Main.applet.alerts;
                            alerts.dirty3 = true;
                            alerts.lastHighLevelFetch = (int) (System.currentTimeMillis() / 1000L) - 180;
                        }
                    } else if (cmd == 17117) {
                        // Switch team. This is guarded by closing, so a tap during the shrink does
                        // nothing.
                        if (!closing) {
                            GameApplet applet = GS60_Android_Main.applet;
                            applet.buildNumber = 0;
                            GameApplet applet3 = GS60_Android_Main.applet;
                            applet3.curStateCapped = true;
                            applet3.alerts.setLevel(applet3.buildNumber);
                            GS60_Android_Main.applet.alerts.resortEntry(false);
                            GameApplet applet4 = GS60_Android_Main.applet;
                            applet4.linkCount = 0;
                            LeaderboardScreen alerts = applet4.alerts;
                            alerts.dirty3 = true;
                            alerts.lastHighLevelFetch = (int) (System.currentTimeMillis() / 1000L) - 180;
                            pendingY = 0;
                            startTime2 = 0;
                            closing = true;
                            notifyOnClose = true;
                        }
                    } else if (cmd == 17118) {
                        if (!closing) {
                            pendingY = 0;
                            startTime2 = 0;
                            closing = true;
                        }
                    } else if (cmd == 17119) {
                        if (!closing) {
                            pendingY = 0;
                            startTime2 = 0;
                            closing = true;
                            openLeaderboardOnClose = true;
                        }
                    } else if (cmd != 17120 && cmd != 17121 && cmd != 51004) {
                        // This close does not check closing, so a repeated tap restarts the shrink
                        // from full size.
                        if (cmd == 140000) {
                            startTime2 = 0;
                            closing = true;
                        } else if (cmd == 140001) {
                            GameApplet.handleSelection(pendingStep);
                        } else if (cmd != 1083 && cmd != 1084) {
                            if (cmd == 51005) {
                                GameApplet applet = GS60_Android_Main.applet;
                                // The version alert shows while paused, and the store opens
                                // anyway.
                                if (applet.appPaused) {
                                    applet.showAlert(applet.appVersion);
                                }

                                GS60_Android_Main.applet.reset(4, 300, 0);
                                GameApplet applet5 = GS60_Android_Main.applet;
                                applet5.animator2.backScreen = applet5.currentScreen2;
                                applet5.animator2.dirtyTabBits = 15;
                                applet5.setScreen(applet5.animator2);
                                GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("View_Content_Store", null, null);
                            }
                        } else {
                            GS60_Android_Main.applet.openScreen(3);
                        }
                    } else if (!closing) {
                        pendingY = 0;
                        startTime2 = 0;
                        closing = true;
                        if (cmd == 17121) {
                            // "View Leaderboard": the leaderboards open when the dialog has closed
                            loginFlowStarted = true;
                        }
                    }
                } else if (!closing) {
                    pendingY = 0;
                    startTime2 = 0;
                    closing = true;
                    if (cmd != 17115) {
                        if (cmd == 17124) {
                            GS60_Android_Main.applet.startFacebookLogin(pendingSlot);
                        } else if (cmd == 17126) {
                            // Facebook logout: report the click, reset the cached session state and log out
                            AnimationQueue pool = GS60_Android_Main.applet.animationQueue;
                            com.amazon.aps.ads.c_2 event = gi.e(GS60_Android_Main.applet.analytics, "button:clicked", "feature",
                                    "social");
                            event.i("popup_type", "");
                            event.i("action", "fb_log_out");
                            event.c();
                            GameApplet applet = GS60_Android_Main.applet;
                            AnimationQueue pool2 = applet.animationQueue;
                            int[] primary = AnimationQueue.primaryIds;
                            primary[2] = 10006;
                            primary[0] = 10006;
                            int[] secondary = AnimationQueue.secondaryIds;
                            secondary[2] = 10006;
                            secondary[0] = 10006;
                            pool.dirty = true;
                            // This sets bits 31, 30, 29 and 3 of scrollX2, leaving the other
                            // bits as they were.
                            applet.scrollX2 |= 0xe0000008;
                            AnimationQueue.cachedProfile = null;
                            AnimationQueue.cachedToken = null;
                            AnimationQueue.cachedIndex = -1;
                            pool2.clear();
                            GS60_Android_Main.applet.collectedCoins = 0;
                            pool.resetSession();
                            pool.clearCache();

                            // The slot is released and its reference cleared under the same lock.
                            // Other code holding AnimationQueue.lock therefore never sees a released
                            // slot still set as active.
                            synchronized (AnimationQueue.lock) {
                                TextureSlot slot = pool.activeSlot;
                                if (slot != null) {
                                    slot.release();
                                }

                                pool.activeSlot = null;
                            }

                            // The SDK logout runs after the local session, caches and slot have
                            // been cleared.
                            LoginManager.getInstance().logOut();
                        }
                    }
                }
            } else {
                // 53006, 1151 and an unmapped 2: the stats page (type 5) shrinks, restarting its
                // fade and timer unless it is already closing; other types are torn down at once.
                // closing is set in both cases and stays set until open clears it.
                if (cmd == 1151) {
                    GS60_Android_Main.applet.alerts.highlighted2 = false;
                }

                if (frameCount == 5) {
                    if (!closing) {
                        pendingY = 0;
                        elapsedTime = 0;
                    }
                } else {
                    releaseResources();
                    frameCount = 0;
                }

                closing = true;
            }
        } else {
            // 53004 and 17133 open the stats page.
            open(5);
        }
    }

    /**
     * Frees the tiles of every image field that exists, whichever dialog used it; the TiledImage
     * objects stay in their fields. The bird animations and sheet 10 are dropped only if
     * drawOverlay loaded them.
     */
    public final void releaseResources() {
        if (closeButton != null) {
            closeButton.releaseTiles();
        }
        if (frameImage != null) {
            frameImage.releaseTiles();
        }
        if (borderImage != null) {
            borderImage.releaseTiles();
        }
        if (closeImage != null) {
            closeImage.releaseTiles();
        }
        if (patternImage != null) {
            patternImage.releaseTiles();
        }
        if (arrowImage != null) {
            arrowImage.releaseTiles();
        }
        if (slotLowerZ != null) {
            slotLowerZ.releaseTiles();
        }
        if (fillImage != null) {
            fillImage.releaseTiles();
        }
        if (supportButton != null) {
            supportButton.releaseTiles();
        }
        if (leaderboardFillImage != null) {
            leaderboardFillImage.releaseTiles();
        }
        if (leaderboardStrokeImage != null) {
            leaderboardStrokeImage.releaseTiles();
        }
        if (loadingImage != null) {
            loadingImage.releaseTiles();
        }
        if (noNetIcon != null) {
            noNetIcon.releaseTiles();
        }
        if (boardImage != null) {
            boardImage.releaseTiles();
        }
        if (titleRibbonImage != null) {
            titleRibbonImage.releaseTiles();
        }
        if (outsideFillImage != null) {
            outsideFillImage.releaseTiles();
        }
        if (outsideStrokeImage != null) {
            outsideStrokeImage.releaseTiles();
        }
        if (rankPillFillImage != null) {
            rankPillFillImage.releaseTiles();
        }
        if (slotO != null) {
            slotO.releaseTiles();
        }
        if (fillColorImage != null) {
            fillColorImage.releaseTiles();
        }
        if (slotQ != null) {
            slotQ.releaseTiles();
        }
        if (rankPillStrokeImage != null) {
            rankPillStrokeImage.releaseTiles();
        }
        if (insideFillImage2 != null) {
            insideFillImage2.releaseTiles();
        }
        if (insideStrokeImage2 != null) {
            insideStrokeImage2.releaseTiles();
        }
        if (wallpaperImage != null) {
            wallpaperImage.releaseTiles();
        }
        if (leaderboardWallpaper != null) {
            leaderboardWallpaper.releaseTiles();
        }
        if (outsideFillImage2 != null) {
            outsideFillImage2.releaseTiles();
        }
        if (outsideStrokeImage2 != null) {
            outsideStrokeImage2.releaseTiles();
        }
        if (loginBenefitsTitle != null) {
            loginBenefitsTitle.releaseTiles();
        }
        if (manageLoginsTitle != null) {
            manageLoginsTitle.releaseTiles();
        }
        if (windowInsideFill != null) {
            windowInsideFill.releaseTiles();
        }
        if (windowInsideStroke != null) {
            windowInsideStroke.releaseTiles();
        }
        if (wallpaperPattern != null) {
            wallpaperPattern.releaseTiles();
        }
        if (windowOutsideFill != null) {
            windowOutsideFill.releaseTiles();
        }
        if (windowOutsideStroke != null) {
            windowOutsideStroke.releaseTiles();
        }
        if (facebookSuccessText != null) {
            facebookSuccessText.releaseTiles();
        }
        if (coinsIcon != null) {
            coinsIcon.releaseTiles();
        }
        if (scoresIcon != null) {
            scoresIcon.releaseTiles();
        }
        if (securityIcon != null) {
            securityIcon.releaseTiles();
        }
        if (successBar != null) {
            successBar.releaseTiles();
        }
        if (facebookButton != null) {
            facebookButton.releaseTiles();
        }
        if (landscapeBg != null) {
            landscapeBg.releaseTiles();
        }
        if (portraitBottomBg != null) {
            portraitBottomBg.releaseTiles();
        }
        if (portraitTopBg != null) {
            portraitTopBg.releaseTiles();
        }
        if (buttonFill != null) {
            buttonFill.releaseTiles();
        }
        if (buttonStroke != null) {
            buttonStroke.releaseTiles();
        }
        if (flagStroke != null) {
            flagStroke.releaseTiles();
        }
        if (resultsBgImage != null) {
            resultsBgImage.releaseTiles();
        }
        if (portraitTopImage != null) {
            portraitTopImage.releaseTiles();
        }
        if (portraitBottomImage != null) {
            portraitBottomImage.releaseTiles();
        }
        if (landscapeImage != null) {
            landscapeImage.releaseTiles();
        }
        if (portraitTopImage2 != null) {
            portraitTopImage2.releaseTiles();
        }
        if (portraitBottomImage2 != null) {
            portraitBottomImage2.releaseTiles();
        }
        if (landscapeLeftImage != null) {
            landscapeLeftImage.releaseTiles();
        }
        if (landscapeRightImage != null) {
            landscapeRightImage.releaseTiles();
        }
        if (insideStrokeImage != null) {
            insideStrokeImage.releaseTiles();
        }
        if (insideFillImage != null) {
            insideFillImage.releaseTiles();
        }
        if (bankrollBar != null) {
            bankrollBar.releaseTiles();
        }
        if (facebookButton2 != null) {
            facebookButton2.releaseTiles();
        }
        if (manageLoginsIcon != null) {
            manageLoginsIcon.releaseTiles();
        }
        if (slotLowerX0 != null) {
            slotLowerX0.releaseTiles();
        }
        if (statsButton != null) {
            statsButton.releaseTiles();
        }
        if (ribbon1 != null) {
            ribbon1.releaseTiles();
        }
        if (ribbon2 != null) {
            ribbon2.releaseTiles();
        }
        if (ribbon3 != null) {
            ribbon3.releaseTiles();
        }
        if (ribbonN != null) {
            ribbonN.releaseTiles();
        }
        // Animation group 10 is only unloaded when it was loaded
        if (animationsLoaded) {
            AnimationPlayer laye = GS60_Android_Main.applet.layout;
            laye.releaseEffects(birdAnim);
            GS60_Android_Main.applet.layout.releaseEffects(birdAnimCopy);
            // Clearing the objects and the flag lets drawOverlay create them again the next time
            // type 9 draws.
            birdAnim = null;
            birdAnimCopy = null;
            GS60_Android_Main.applet.layout.unloadGroup(10);
            animationsLoaded = false;
        }
    }

    /**
     * Refreshes what the player card shows. title comes from the animation queue when it is ready
     * and in state 1. With a team (buildNumber above 0) and the leaderboard loaded, it reads
     * lastValue, the place drawn as a ribbon; lastKey, the team score; and lastCount, the
     * contribution at index buildNumber - 1.
     */
    public final void captureState() {
        boolean flag = AnimationQueue.isReady();
        if (flag) {
            AnimationQueue qu = GS60_Android_Main.applet.animationQueue;
            flag = qu.state == 1;
            if (flag) {
                title = qu.getEntry(0, 0);
            }
        }
        if (GS60_Android_Main.applet.buildNumber > 0) {
            LeaderboardScreen thealerts = GS60_Android_Main.applet.alerts;
            if (thealerts.loaded) {
                lastValue = thealerts.rowSizes[1];
                lastKey = thealerts.bitBoards[1][thealerts.sortIndexA[1]];
                lastCount = thealerts.ghostScores[1][GS60_Android_Main.applet.buildNumber - 1];
            }
        }
    }
    public TiledImage resultsBgImage;
    public TiledImage portraitTopImage2;
    public TiledImage portraitBottomImage2;
    public TiledImage bankrollBar;
    public TiledImage facebookButton2;
    public TiledImage ribbon1;
    public TiledImage ribbon2;
    public TiledImage ribbon3;
    public TiledImage ribbonN;
    public int lastValue;
    public long lastKey;
    public boolean animationsLoaded;

    /**
     * Panel width of the moving-up dialog, the team result panel and the unavailable panel, set by
     * drawOverlay; drawRoundFrame lays out from it.
     */
    public int boxWidth;
    /**
     * Open time for types 7 and 8, set by open, and drawRoundFrame's first-frame marker, which
     * stays 0 until stamped.
     */
    public int startTime;
    /**
     * Start of the backdrop fade. It stays 0 until a frame draws with no ad showing, and the close
     * commands zero it again so the backdrop fades back out.
     */
    public int pendingY;
    public final int[] slotValues = new int[4];
    public final int[] slotCounts = new int[4];
    /**
     * Type of the open dialog, 0 for none. drawOverlay and handleCommand branch on it, and a
     * finished close sets it back to 0.
     */
    public int frameCount;
    public boolean animsLoaded;

    /**
     * Per-frame entry for the dialogs. It skips drawing when another overlay or the coin popup
     * covers them, fades the backdrop in or out, lays out the panel for types 9 and 6, then
     * dispatches on frameCount to the draw method. Alignment 15 is in force throughout and is
     * restored at the end.
     */
    public final void drawOverlay() {
        GameApplet applet = GS60_Android_Main.applet;
        // The dialogs are centred across the surface's horizontal extent.
        this.areaWidth = applet.screenHeight;
        // Under an active overlay, only type 15, or type 14 on the picker screen, still draws.
        if (applet.overlayActive && (applet.activeScreen != applet.pickerScreen || this.frameCount != 14)
                && this.frameCount != 15) {
            return;
        }
        Screen currentScreen = applet.currentScreen2;
        DialogScreen3 coinScreen = applet.coinScreen;
        if (currentScreen == coinScreen && coinScreen.coinPopupOpen) {
            return;
        }
        int now = (int) SystemClock.uptimeMillis();
        // The fade waits while an ad shows: pendingY is stamped only when no ad is showing, and
        // elapsed stays 0 until then.
        if (this.pendingY == 0 && !GS60_Android_Main.applet.adManager.isShowing()) {
            this.pendingY = now;
        }
        int fadeStart = this.pendingY;
        int elapsed;
        if (fadeStart == 0) {
            elapsed = 0;
        } else {
            elapsed = now - fadeStart;
        }
        // the uptime counter wrapped around: restart the fade
        if (elapsed < 0) {
            this.pendingY = now;
            elapsed = 0;
        }
        int openStart = this.startTime;
        if (openStart != 0 && now - openStart < 0) {
            this.startTime = now;
        }
        boolean closing = this.closing;
        int dimAlpha;
        if (closing) {
            dimAlpha = 0;
        } else {
            dimAlpha = 192;
        }
        int mode = this.frameCount;
        int quickFade = 250;
        // The backdrop reaches alpha 192 over 500 ms, or over 250 ms for types 14 and 15, and
        // fades back out when closing. Example: 125 ms into a 500 ms fade gives 48.
        if (elapsed < (mode != 14 && mode != 15 ? 500 : 250)) {
            dimAlpha = elapsed * 192 / (mode != 14 && mode != 15 ? 500 : quickFade);
            GameApplet state = GS60_Android_Main.applet;
            if (16 < state.animSpeed) {
                state.animSpeed = 16;
            }
            if (closing) {
                dimAlpha = 192 - dimAlpha;
            }
        }
        // Types 5 and 6 get no backdrop here; drawScreen draws its own.
        if (mode != 6 && mode != 5) {
            GameApplet state = GS60_Android_Main.applet;
            state.graphics.alpha = dimAlpha;
            state.colorTint = 0;
            int savedAlign = state.applyAlignment(0, false);
            GameApplet fillState = GS60_Android_Main.applet;
            fillState.drawQuad(0, 0, fillState.screenHeight, fillState.screenWidth);
            GS60_Android_Main.applet.applyAlignment(savedAlign, true);
            GS60_Android_Main.applet.graphics.alpha = 255;
        }
        GameApplet state = GS60_Android_Main.applet;
        // dialogCode is cleared every frame, so Back maps only to a code that the dialog drawn
        // this frame sets.
        state.cardGapX = 0;
        state.dialogCode = 0;
        int savedAlign = state.applyAlignment(15, false);
        GameApplet screen = GS60_Android_Main.applet;
        int scrH = screen.screenHeight;
        // Dialogs centre across screenHeight, the horizontal extent.
        panelWidth = scrH;
        int mode2 = this.frameCount;
        int portraitScale = 950;
        // The type 9 layout runs every frame before drawRoundFrame, which reads boxWidth,
        // panelHeight, originX, originY and the button fields set here.
        if (mode2 == 9) {
            int index = entryIndex;
            int row = index / 17;
            int column = index % 17;
            int scrW = screen.screenWidth;
            int maxHeight;
            // Maximum panel height: 60% of screenWidth when screenHeight is smaller; otherwise 76%
            // with more than two rows, or 70%.
            if (scrH < scrW) {
                maxHeight = scrW * 6 / 10;
            } else {
                maxHeight = scrW * (rowCount > 2 ? 76 : 70) / 100;
            }
            // The board image must load here, because drawRoundFrame divides by its width.
            TiledImage frameTop = boardImage;
            if (frameTop == null || !frameTop.ready) {
                if (frameTop == null) {
                    boardImage = new TiledImage();
                }
                boardImage.loadImage("/m2_movingup_portrait_frame_top.png");
            }
            TiledImage stroke = outsideStrokeImage;
            if (stroke == null || !stroke.ready) {
                if (stroke == null) {
                    outsideStrokeImage = new TiledImage();
                }
                outsideStrokeImage.loadImage("/m2_movingup_outside_window_stroke_color.png");
            }
            GameApplet layoutState = GS60_Android_Main.applet;
            int curH = layoutState.screenHeight;
            int curW = layoutState.screenWidth;
            int topOffset;
            // 22937 is an aspect ratio of 1.4 in 14-bit fixed point
            if (curH > curW) {
                this.boxWidth = ((curW > curH ? (curW << 14) / curH : (curH << 14) / curW) <= 22937 ? 872 : 900) * scrH
                        / 1450;
                topOffset = 0;
            } else {
                int width = this.boxWidth = ((curW > curH ? (curW << 14) / curH : (curH << 14) / curW) <= 22937 ? 805
                        : 1000) * scrH / 1339;
                TiledImage frame = boardImage;
                int frameHeight = frame.height * width / frame.width;
                topOffset = gi.w(outsideStrokeImage.width, 16, 60, frameHeight);
            }
            int width = this.boxWidth;
            // Height is 416/872 of the width plus 176/872 per row. With width 872 and
            // three rows that is 416 + 528 = 944.
            int baseHeight = width * 416 / 872;
            int fullHeight = rowCount * width * 176 / 872 + baseHeight;
            panelHeight = fullHeight;
            // Too tall: width and height shrink together until the height is maxHeight.
            if (fullHeight > maxHeight) {
                this.boxWidth = width * maxHeight / fullHeight;
                panelHeight = maxHeight;
            }
            int fittedWidth = this.boxWidth;
            // The width is also capped at scrH * 950 / 1626, with the height following; scrH 1626
            // allows at most 950.
            if (fittedWidth * 1626 / 950 > scrH) {
                int reduced = this.boxWidth = scrH * 950 / 1626;
                panelHeight = panelHeight * reduced / fittedWidth;
            }
            int finalWidth = this.boxWidth;
            // The gap and the Hooray width and height are 12, 400 and 129 per 872 of the final
            // width.
            int gap = finalWidth * 12 / 872;
            highlightIndex = finalWidth * 400 / 872;
            int headerHeight = finalWidth * 129 / 872;
            alpha = headerHeight;
            this.originX = android.support.v4.media.q_2.d(panelWidth, finalWidth, 2, 0);
            int height = panelHeight;
            int centeredY = (curW - height + topOffset - headerHeight - gap) / 2;
            int top = this.originY = androidx.concurrent.futures.a_2.a(outsideStrokeImage.height, 6, 60, centeredY);
            if (curH > curW) {
                this.originY = headerHeight / 2 + top;
            }
            this.animationTick = this.originY + height + gap;
            // Runs once. birdAnim is switched through each animation only to read its duration, so
            // it is left on "fly_up". The three fields hold durations as returned by getDuration.
            // Once the dialog has closed (releaseResources unloads the sheet), it runs again.
            if (!animationsLoaded) {
                layoutState.layout.loadSheet(10, "/passing_friends__bird.anm");
                birdAnim = GS60_Android_Main.applet.layout.createObject("passing_friends__bird");
                birdAnimCopy = GS60_Android_Main.applet.layout.createObject("passing_friends__bird");
                GS60_Android_Main.applet.layout.setAnimationByName(birdAnim, "fly_in");
                AnimationPlayer flyInPlayer = GS60_Android_Main.applet.layout;
                Animation flyInSprite = birdAnim;
                flyInAnimId = flyInPlayer.getDuration(flyInSprite, flyInSprite.left);
                GS60_Android_Main.applet.layout.setAnimationByName(birdAnim, "reveal_rope");
                AnimationPlayer revealPlayer = GS60_Android_Main.applet.layout;
                Animation revealSprite = birdAnim;
                phase2Length = revealPlayer.getDuration(revealSprite, revealSprite.left);
                GS60_Android_Main.applet.layout.setAnimationByName(birdAnim, "fly_up");
                AnimationPlayer flyUpPlayer = GS60_Android_Main.applet.layout;
                Animation flyUpSprite = birdAnim;
                flyUpAnimId = flyUpPlayer.getDuration(flyUpSprite, flyUpSprite.left);
                animationsLoaded = true;
            }
        } else if (mode2 == 6) {
            int innerAlign = screen.applyAlignment(15, false);
            GameApplet dialogState = GS60_Android_Main.applet;
            int curH = dialogState.screenHeight;
            int curW = dialogState.screenWidth;
            int maxWidth = (curH > curW
                    ? ((curW > curH ? (curW << 14) / curH : (curH << 14) / curW) <= 22937 ? 80 : 95) * curW
                    : ((curW > curH ? (curW << 14) / curH : (curH << 14) / curW) <= 22937 ? 75 : 95) * curH) / 100;
            int limit = dialogState.baseX;
            int dialogWidth = maxWidth > limit ? limit : maxWidth;
            int base = dialogState.baseY;
            int centerX = limit / 2 + base;
            int fontFactor = (curW > curH ? (curW << 14) / curH : (curH << 14) / curW) <= 22937 ? 18 : 23;
            dialogState.drawDialogSafely(centerX, dialogWidth,
                    (curW <= curH ? curW : curH) * 1430 / 1536 * 464 / 1430 * 192 / 464 * fontFactor / 43, 1084,
                    "Cannot undo any further!", 0, 0);
            GameApplet hitState = GS60_Android_Main.applet;
            hitState.graphics.registerHitArea(0, 0, hitState.screenHeight, hitState.screenWidth, 1083, 64);
            GameApplet touchState = GS60_Android_Main.applet;
            int touchX;
            int touchY;
            boolean inside;
            if (touchState.dirty && (touchX = touchState.touchX) >= 0 && touchX <= touchState.screenHeight + 0
                    && (touchY = touchState.touchY) >= 0 && touchY <= touchState.screenWidth + 0) {
                inside = true;
            } else {
                inside = false;
            }
            touchState.pointerInside = inside;
            touchState.dialogCode = 1083;
            touchState.applyAlignment(innerAlign, true);
        }
        int mode3 = this.frameCount;
        if (mode3 != 7 && mode3 != 8) {
            if (mode3 == 9) {
                drawRoundFrame();
            } else if (mode3 == 5) {
                drawScreen();
            } else if (mode3 == 10) {
                drawLoginWindow();
            } else if (mode3 == 16) {
                drawPlayerCard();
            } else if (mode3 == 11) {
                drawPlayerCard();
            } else if (mode3 != 12 && mode3 != 13) {
                if (mode3 == 14) {
                    drawTeamPicker();
                } else if (mode3 == 15) {
                    render();
                } else if (mode3 == 17 || mode3 == 18) {
                    drawResults();
                }
            } else {
                TiledImage background = this.resultsBgImage;
                if (background == null || !background.ready) {
                    if (background == null) {
                        this.resultsBgImage = new TiledImage();
                    }
                    this.resultsBgImage.loadImage("/m2_pick_your_team_results_bg.png");
                }
                int tick = (int) SystemClock.uptimeMillis();
                if (this.startTime2 == 0) {
                    this.startTime2 = tick;
                }
                int openElapsed = tick - this.startTime2;
                // zoom factor, 16384 is 1.0 in 14-bit fixed point
                int zoom;
                if (openElapsed < 300) {
                    GameApplet animState = GS60_Android_Main.applet;
                    if (16 < animState.animSpeed) {
                        animState.animSpeed = 16;
                    }
                    int progress = GameApplet.rampFraction(openElapsed, 300, true);
                    zoom = this.closing ? 16384 - progress : progress;
                } else {
                    if (this.closing) {
                        releaseResources();
                        this.frameCount = 0;
                        if (loginFlowStarted) {
                            loginFlowStarted = false;
                            GameApplet alertState = GS60_Android_Main.applet;
                            Screen current = alertState.currentScreen2;
                            LeaderboardScreen alerts = alertState.alerts;
                            if (current != alerts) {
                                alerts.onKeyAction(2);
                            }
                        }
                        GS60_Android_Main.applet.applyAlignment(savedAlign, true);
                        return;
                    }
                    zoom = 16384;
                }
                GameApplet zoomState = GS60_Android_Main.applet;
                zoomState.graphics.transformAt(zoom, zoom, panelWidth / 2 + 0 << 14, zoomState.screenWidth / 2 << 14, 0);
                TiledImage bg = this.resultsBgImage;
                int bgWidth = bg.width;
                int bgHeight = bg.height;
                GameApplet sizeState = GS60_Android_Main.applet;
                int curH = sizeState.screenHeight;
                int curW = sizeState.screenWidth;
                if (curH > curW) {
                    int fitWidth = this.boxWidth = (panelHeight = ((curW > curH ? (curW << 14) / curH
                            : (curH << 14) / curW) <= 22937 ? 800 : 850) * curW / 1000) * bgWidth / bgHeight;
                    int widthLimit = curH * 98 / 100;
                    if (fitWidth > widthLimit) {
                        this.boxWidth = widthLimit;
                        panelHeight = widthLimit * bgHeight / bgWidth;
                    }
                } else {
                    int fitHeight = panelHeight = (this.boxWidth = curH * ((curW > curH ? (curW << 14) / curH
                            : (curH << 14) / curW) <= 22937 ? 800 : portraitScale) / 1000) * bgHeight / bgWidth;
                    int heightLimit = curW * 90 / 100;
                    if (fitHeight > heightLimit) {
                        panelHeight = heightLimit;
                        this.boxWidth = heightLimit * bgWidth / bgHeight;
                    }
                }
                int areaWidth = panelWidth;
                int width = this.boxWidth;
                int left = android.support.v4.media.q_2.d(areaWidth, width, 2, 0);
                this.originX = left;
                int height = panelHeight;
                int top = (curW - height) / 2;
                this.originY = top;
                Graphics graphics = sizeState.graphics;
                int x0 = left << 14;
                int y0 = top << 14;
                int x1 = left + width << 14;
                int y1 = top + height << 14;
                graphics.drawQuad(bg, x0, y0, x1, y0, x0, y1, x1, y1, 0, 0, bgWidth << 14, bgHeight << 14,
                        16777215);
                GameApplet hitState = GS60_Android_Main.applet;
                hitState.graphics.registerHitArea(0, 0, hitState.screenHeight, hitState.screenWidth, 17120, 792);
                GS60_Android_Main.applet.graphics.registerHitArea(this.originX, this.originY, this.boxWidth, panelHeight,
                        0, 792);
                TiledImage closeImage = this.closeButton;
                if (closeImage == null || !closeImage.ready) {
                    if (closeImage == null) {
                        this.closeButton = new TiledImage();
                    }
                    this.closeButton.loadImage("/m2_close_x.png");
                }
                long closeInset = this.resultsBgImage.width * 6 / 102 << 14;
                GameApplet scaleState = GS60_Android_Main.applet;
                int inset = (int) (closeInset * scaleState.uiScale >> 14) >> 14;
                int boxW = this.boxWidth;
                int closeSize = (boxW - inset * 2) * 128 / 1020;
                int viewH = scaleState.screenHeight;
                int viewW = scaleState.screenWidth;
                int boxLeft = this.originX;
                int closeCenterX = (viewH > viewW ? boxW * 980 : boxW * 970) / 1000 + boxLeft;
                int halfClose = closeSize / 2;
                int closeX = closeCenterX - halfClose;
                if (closeX + closeSize > viewH) {
                    closeX = viewH - closeSize;
                }
                int boxTop;
                int closeOffset;
                if (viewH > viewW) {
                    boxTop = this.originY;
                    closeOffset = boxW * 10;
                } else {
                    boxTop = this.originY;
                    closeOffset = boxW * 20;
                }
                int closeY = closeOffset / 1000 + boxTop - halfClose;
                TiledImage closeSprite = this.closeButton;
                int closeW = closeSprite.width;
                int closeH = closeSprite.height;
                scaleState.drawFullRect(closeX, closeY, closeSize, closeSize, closeX, closeY, closeSize, closeSize, 17120,
                        150, 0);
                Graphics closeGraphics = GS60_Android_Main.applet.graphics;
                TiledImage closeTexture = this.closeButton;
                int cx0 = closeX << 14;
                int cy0 = closeY << 14;
                int cx1 = closeX + closeSize << 14;
                int cy1 = closeY + closeSize << 14;
                closeGraphics.drawQuad(closeTexture, cx0, cy0, cx1, cy0, cx0, cy1, cx1, cy1, 0, 0, closeW << 14,
                        closeH << 14, 16777215);
                GS60_Android_Main.applet.graphics.popMatrix();
                int textBoxW = this.boxWidth;
                int textWidth = textBoxW * 780 / 1000;
                int textBlock = textBoxW * 240 / 1000;
                int textX = android.support.v4.media.q_2.d(textBoxW, textWidth, 2, this.originX);
                int textY = androidx.concurrent.futures.a_2.a(textBoxW, 107, 1000, this.originY);
                int lineHeight = textBlock / 3;
                GS60_Android_Main.applet.textStyle.setColor(0, 7294512);
                GS60_Android_Main.applet.drawText(textX, textY, textWidth, lineHeight, "You have successfully", 1);
                int secondLineY = textY + lineHeight;
                GS60_Android_Main.applet.drawText(textX, secondLineY, textWidth, lineHeight, "changed to", 1);
                StringBuffer buffer = new StringBuffer(1024).append("Team ")
                        .append(GS60_Android_Main.applet.alerts.stringTable.getChild("TeamNames")
                                .getChildAt(GS60_Android_Main.applet.buildNumber).stringValue);
                GS60_Android_Main.applet.drawText(textX, secondLineY + lineHeight, textWidth, lineHeight,
                        buffer.toString(), 1);
                GameApplet teamState = GS60_Android_Main.applet;
                int flagIndex = teamState.alerts.loadTeamButton(teamState.buildNumber);
                TiledImage flag = GS60_Android_Main.applet.alerts.flagImages[flagIndex];
                int flagW = flag.width;
                int flagH = flag.height;
                int flagBoxW = this.boxWidth;
                int flagWidth = flagBoxW * 240 / 1000;
                int flagHeight = flagWidth * flagH / flagW;
                int flagX = android.support.v4.media.q_2.d(flagBoxW, flagWidth, 2, this.originX);
                int flagY = androidx.concurrent.futures.a_2.a(flagBoxW, 370, 1000, this.originY);
                int drawWidth = flagW * flagHeight / flagH;
                TiledImage stroke = this.flagStroke;
                if (stroke == null || !stroke.ready) {
                    if (stroke == null) {
                        this.flagStroke = new TiledImage();
                    }
                    this.flagStroke.loadImage("/menu__flag_stroke_color.png");
                }
                GameApplet.drawSpriteShadowed(GS60_Android_Main.applet.alerts.flagImages[flagIndex], this.flagStroke,
                        flagX << 14, flagY << 14, drawWidth << 14, flagHeight << 14, 16756800, 0, 0, -1);
                int hintBoxW = this.boxWidth;
                int hintHeight = hintBoxW * 150 / 1000;
                int hintWidth = hintBoxW * 780 / 1000;
                int hintX = android.support.v4.media.q_2.d(hintBoxW, hintWidth, 2, this.originX);
                GS60_Android_Main.applet.textStyle.setColor(0, 7294512);
                if (this.frameCount == 13) {
                    int tipBoxW = this.boxWidth;
                    int fontSize = tipBoxW * 60 / 1000;
                    int tipY = androidx.concurrent.futures.a_2.a(tipBoxW, 588, 1000, this.originY);
                    GameApplet tipState = GS60_Android_Main.applet;
                    int tipCenterX = hintX + hintWidth / 2;
                    // measure first, then draw vertically centered in the hint area
                    int tipHeight = tipState.drawScaledText(false,
                            "Click on any Team in the Leaderboards to see more details about them!", tipCenterX, tipY,
                            hintWidth, tipState.screenWidth, -tipState.fontMetrics.height >> 8, 0, 1, fontSize);
                    GameApplet drawState = GS60_Android_Main.applet;
                    drawState.drawScaledText(true,
                            "Click on any Team in the Leaderboards to see more details about them!", tipCenterX,
                            android.support.v4.media.q_2.d(hintHeight, tipHeight, 2, tipY), hintWidth,
                            drawState.screenWidth, -drawState.fontMetrics.height >> 8, 0, 1, fontSize);
                } else {
                    int hintTop = this.originY;
                    int tipY = androidx.concurrent.futures.a_2.a(this.boxWidth, 596, 1000, hintTop);
                    int halfHeight = hintHeight / 2;
                    GS60_Android_Main.applet.drawText(hintX, tipY, hintWidth, halfHeight, "You can select a different", 1);
                    GS60_Android_Main.applet.drawText(hintX, tipY + halfHeight, hintWidth, halfHeight,
                            "team in the Settings Menu", 1);
                }
                int buttonBoxW = this.boxWidth;
                int buttonWidth = buttonBoxW * 780 / 1000;
                int buttonHeight = buttonBoxW * 170 / 1000;
                int buttonX = android.support.v4.media.q_2.d(buttonBoxW, buttonWidth, 2, this.originX);
                int buttonY = androidx.concurrent.futures.a_2.a(buttonBoxW, 740, 1000, this.originY);
                GameApplet buttonState = GS60_Android_Main.applet;
                int buttonInset = (int) ((long) (buttonState.actionBtnSprite.width * 6 / 60 << 14) * buttonState.uiScale
                        >> 14) >> 14;
                buttonState.textStyle.setColor(0, 5251842);
                GameApplet labelState = GS60_Android_Main.applet;
                int doubleInset = buttonInset * 2;
                labelState.drawTextShadow("View Leaderboard", 17121, 50, buttonX, buttonY, buttonWidth, buttonHeight,
                        gi.b(buttonWidth, doubleInset, 9, 10), gi.b(buttonHeight, doubleInset, 65, 100), 0);
                GS60_Android_Main.applet.graphics.popMatrix();
            }
        } else {
            GameApplet panelState = GS60_Android_Main.applet;
            int curH = panelState.screenHeight;
            int curW = panelState.screenWidth;
            if (curH > curW) {
                this.boxWidth = (panelHeight = ((curW > curH ? (curW << 14) / curH : (curH << 14) / curW) <= 22937 ? 535
                        : 680) * curW / 1536) * 1000 / 560;
            } else {
                this.boxWidth = (panelHeight = curH * ((curW > curH ? (curW << 14) / curH : (curH << 14) / curW) <= 22937
                        ? 535 : 680) / 1536) * 1000 / 560;
            }
            int areaWidth = panelWidth;
            int width = this.boxWidth;
            int left = this.originX = android.support.v4.media.q_2.d(areaWidth, width, 2, 0);
            int height = panelHeight;
            drawLeaderboard(left, this.originY = (curW - height) / 2, width, height);
        }
        GS60_Android_Main.applet.applyAlignment(savedAlign, true);
    }

    /** Other names callers use for drawOverlay. */
    public final void render3() {
        drawOverlay();
    }

    public final void draw() {
        drawOverlay();
    }

    public final void paint() {
        drawOverlay();
    }

    /** Opens the dialog of the given type, the same as open. */
    public final void showAlert(int type) {
        open(type);
    }

    public final void handlePointerEvent(int event) {
        if (frameCount == 5 && event == 2) {
            GameApplet applet = GS60_Android_Main.applet;
            int x = applet.downX;
            if (x >= 0 && x <= applet.screenHeight + 0) {
                int y = applet.downY;
                if (y >= 0 && y <= applet.screenWidth + 0) {
                    int direction = applet.swipeDirection;
                    if (direction == 1) {
                        handleCommand(53007);
                    } else if (direction == -1) {
                        handleCommand(53008);
                    }
                }
            }
        }
    }

    /*
     * Player card popup: level progress, coins, account buttons and the player's team standing.
     * Positions and scales are in 14-bit fixed point where shifted by 14.
     */
    public int index;
    public TiledImage manageLoginsIcon;
    public TiledImage supportButton;
    public TiledImage statsButton;

    public final void drawPlayerCard() {
        StringBuffer textBuffer = new StringBuffer(32767);
        StringBuffer placeBuffer = new StringBuffer(1024);
        captureState();
        int now = (int) SystemClock.uptimeMillis();
        if (startTime2 == 0) {
            startTime2 = now;
        }
        int elapsed = now - startTime2;
        // Scale the popup in (or out while closing) over the first 300 ms.
        int fadeScale;
        if (elapsed < 300) {
            GameApplet applet = GS60_Android_Main.applet;
            if (16 < applet.frameDelay) {
                applet.frameDelay = 16;
            }
            int fadeProgress = GameApplet.fixedDivide(elapsed, 300);
            fadeScale = closing ? 16384 - fadeProgress : fadeProgress;
        } else {
            if (closing) {
                releaseResources();
                this.frameCount = 0;
                return;
            }
            fadeScale = 16384;
        }
        GameApplet applet = GS60_Android_Main.applet;
        int teamId = applet.buildNumber;
        boolean hasTeam = teamId > 0;
        int screenWidth = applet.screenHeight;
        int screenHeight = applet.screenWidth;
        boolean landscape = screenWidth > screenHeight && hasTeam;
        int baseSize;
        if (landscape) {
            int scaledWidth = this.panelWidth = (panelHeight = ((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937 ? 700 : 900) * screenHeight / 1000)
                    * 1489 / 1057;
            int maxWidth = screenWidth * 90 / 100;
            if (scaledWidth > maxWidth) {
                this.panelWidth = maxWidth;
                panelHeight = maxWidth * 1057 / 1489;
            }
            baseSize = panelHeight;
        } else {
            baseSize = (screenWidth > screenHeight ? screenHeight : screenWidth) * ((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937 ? 680 : 900) / 1000;
            this.panelWidth = baseSize;
            int scaledHeight = panelHeight = baseSize * 1309 / 981;
            if (teamId <= 0) {
                panelHeight = gi.w(baseSize, 521, 1000, scaledHeight);
            }
            int maxHeight = screenHeight * 90 / 100;
            if (panelHeight > maxHeight) {
                panelHeight = maxHeight;
                this.panelWidth = baseSize * 981 / 1309;
            }
        }
        this.originX = android.support.v4.media.q_2.d(areaWidth, this.panelWidth, 2, 0);
        this.originY = (screenHeight - panelHeight) / 2;
        applet.renderer.registerHitArea(0, 0, screenWidth, screenHeight, 17129, 792);
        GS60_Android_Main.applet.renderer.registerHitArea(this.originX, this.originY, this.panelWidth, panelHeight, 0, 792);
        // Back closes the popup, as its close button does.
        applet.dialogCode = 17129;
        TiledImage insideFill = insideFillImage2;
        if (insideFill == null || !insideFill.isReady()) {
            if (insideFillImage2 == null) {
                insideFillImage2 = new TiledImage();
            }
            insideFillImage2.loadImage("/m2_window_inside_fill_color.png");
        }
        TiledImage insideStroke = insideStrokeImage2;
        if (insideStroke == null || !insideStroke.isReady()) {
            if (insideStrokeImage2 == null) {
                insideStrokeImage2 = new TiledImage();
            }
            insideStrokeImage2.loadImage("/m2_window_inside_stroke_color.png");
        }
        TiledImage wallpaper = wallpaperImage;
        if (wallpaper == null || !wallpaper.isReady()) {
            if (wallpaperImage == null) {
                wallpaperImage = new TiledImage();
            }
            wallpaperImage.loadImage("/m2_wallpaper_pattern_4.png");
        }
        TiledImage outsideFill = outsideFillImage2;
        if (outsideFill == null || !outsideFill.isReady()) {
            if (outsideFillImage2 == null) {
                outsideFillImage2 = new TiledImage();
            }
            outsideFillImage2.loadImage("/m2_window_outside_fill_color.png");
        }
        TiledImage outsideStroke = outsideStrokeImage2;
        if (outsideStroke == null || !outsideStroke.isReady()) {
            if (outsideStrokeImage2 == null) {
                outsideStrokeImage2 = new TiledImage();
            }
            outsideStrokeImage2.loadImage("/m2_window_outside_stroke_color.png");
        }
        GameApplet centerApplet = GS60_Android_Main.applet;
        // Every element below is drawn under this fade scale, taken about the centre of the area.
        // The last popMatrix closes it.
        centerApplet.renderer.transformAt(fadeScale, fadeScale, areaWidth / 2 + 0 << 14, centerApplet.screenWidth / 2 << 14, 0);
        int outsideFillWidth = outsideFillImage2.getWidth();
        int outsideFillHeight = outsideFillImage2.getHeight();
        int frameWidth = this.panelWidth;
        int frameHeight = panelHeight;
        int frameX = this.originX;
        int frameY = this.originY;
        int patchScale = (baseSize * 196 / 1000 << 14) / outsideFillWidth;
        GS60_Android_Main.applet.drawNinePatch(outsideFillImage2, frameX, frameY, frameWidth, frameHeight, outsideFillWidth, outsideFillHeight, outsideFillWidth / 3, outsideFillHeight / 3, 0, 1, 15308583, patchScale);
        int outsideStrokeWidth = outsideStrokeImage2.getWidth();
        int outsideStrokeHeight = outsideStrokeImage2.getHeight();
        GS60_Android_Main.applet.drawNinePatch(outsideStrokeImage2, frameX, frameY, frameWidth, frameHeight, outsideStrokeWidth, outsideStrokeHeight, outsideStrokeWidth / 3, outsideStrokeHeight / 3, 0, 1, 16102497, patchScale);
        int insideFillWidth = insideFillImage2.getWidth();
        int insideFillHeight = insideFillImage2.getHeight();
        int innerPanelWidth = this.panelWidth;
        int edgeSize = baseSize * 52 / 1000;
        int innerWidth = innerPanelWidth - edgeSize;
        int innerHeight = panelHeight - edgeSize;
        int panelLeft = this.originX;
        int margin = baseSize * 26 / 1000;
        int innerX = panelLeft + margin;
        int innerY = margin + this.originY;
        GS60_Android_Main.applet.drawNinePatch(insideFillImage2, innerX, innerY, innerWidth, innerHeight, insideFillWidth, insideFillHeight, insideFillWidth / 3, insideFillHeight / 3, 0, 1, 15776883, patchScale);
        long insetFixed = insideFillImage2.getHeight() * 9 / 90 << 14;
        long patchScaleLong = patchScale;
        int inset = (int) (insetFixed * patchScaleLong >> 14) >> 14;
        Graphics clipRenderer = GS60_Android_Main.applet.renderer;
        int doubleInset = inset * 2;
        // The clip keeps the wallpaper tiles inside the inner border. Tiles in the last row and
        // column overrun the panel and are cut here. clearScissor must follow the loop.
        clipRenderer.setScissor(innerX + inset, innerY + inset, innerWidth - doubleInset, innerHeight - doubleInset, 0);
        GS60_Android_Main.applet.renderer.alpha = 32;
        int wallpaperWidth = wallpaperImage.getWidth();
        int wallpaperHeight = wallpaperImage.getHeight();
        int tileSize = baseSize / 12;
        // Tile the wallpaper pattern over the inner panel.
        for (int tileY = innerY; tileY < innerY + innerHeight; tileY += tileSize) {
            int tileX = innerX;
            while (tileX < innerX + innerWidth) {
                Graphics tileRenderer = GS60_Android_Main.applet.renderer;
                TiledImage tileImage = wallpaperImage;
                int tileLeft = tileX << 14;
                int tileTop = tileY << 14;
                tileX += tileSize;
                int tileRight = tileX << 14;
                int tileBottom = tileY + tileSize << 14;
                tileRenderer.drawQuad(tileImage, tileLeft, tileTop, tileRight, tileTop, tileLeft, tileBottom, tileRight, tileBottom, 0, 0, wallpaperWidth << 14, wallpaperHeight << 14, 16777215);
            }
        }
        Graphics wallpaperRenderer = GS60_Android_Main.applet.renderer;
        wallpaperRenderer.alpha = 255;
        wallpaperRenderer.clearScissor();
        int insideStrokeWidth = insideStrokeImage2.getWidth();
        int insideStrokeHeight = insideStrokeImage2.getHeight();
        GS60_Android_Main.applet.drawNinePatch(insideStrokeImage2, innerX, innerY, innerWidth, innerHeight, insideStrokeWidth, insideStrokeHeight, insideStrokeWidth / 3, insideStrokeHeight / 3, 0, 1, 16377289, patchScale);
        int headerFillWidth = insideFillImage2.getWidth();
        int headerFillHeight = insideFillImage2.getHeight();
        int headerPanelWidth = this.panelWidth;
        int doubleHeaderMargin = baseSize * 104 / 1000;
        int headerWidth = headerPanelWidth - doubleHeaderMargin;
        int headerHeight;
        if (landscape) {
            headerHeight = baseSize * 407 / 1000;
        } else {
            headerHeight = baseSize * 361 / 1000;
        }
        int headerX = this.originX + edgeSize;
        int headerY = this.originY + edgeSize;
        GameApplet headerApplet = GS60_Android_Main.applet;
        headerApplet.renderer.alpha = 140;
        headerApplet.drawNinePatch(insideFillImage2, headerX, headerY, headerWidth, headerHeight, headerFillWidth, headerFillHeight, headerFillWidth / 3, headerFillHeight / 3, 0, 1, 16777215, patchScale);
        GS60_Android_Main.applet.renderer.registerHitArea(headerX, headerY, headerWidth, headerHeight, 17136, 792);
        GS60_Android_Main.applet.renderer.alpha = 255;
        int headerStrokeWidth = insideStrokeImage2.getWidth();
        int headerStrokeHeight = insideStrokeImage2.getHeight();
        GS60_Android_Main.applet.drawNinePatch(insideStrokeImage2, headerX, headerY, headerWidth, headerHeight, headerStrokeWidth, headerStrokeHeight, headerStrokeWidth / 3, headerStrokeHeight / 3, 0, 1, 16777215, patchScale);
        int avatarX = androidx.concurrent.futures.a_2.a(landscape ? 103 : 99, baseSize, 1000, this.originX);
        int avatarY = androidx.concurrent.futures.a_2.a(!landscape ? 99 : 103, baseSize, 1000, this.originY);
        int avatarSize = (landscape ? 309 : 265) * baseSize / 1000;
        GameApplet avatarApplet = GS60_Android_Main.applet;
        int avatarScreenWidth = avatarApplet.screenWidth;
        int avatarScreenHeight = avatarApplet.screenHeight;
        int avatarScale;
        if (avatarScreenWidth > avatarScreenHeight) {
            avatarScale = (avatarScreenHeight * 80 / avatarApplet.actionButtonImage.getWidth() << 14) / 768;
        } else {
            avatarScale = (avatarScreenWidth * 80 / avatarApplet.actionButtonImage.getWidth() << 14) / 768;
        }
        int avatarInset = (int) ((long) (GS60_Android_Main.applet.avatarFrameImage.getWidth() * 2 / 32 << 14) * avatarScale >> 14) >> 14;
        AnimationQueue social = GS60_Android_Main.applet.socialAccount;
        int pictureWidth;
        int pictureHeight = pictureWidth = avatarSize - avatarInset * 2;
        social.drawAvatar(avatarX + avatarInset, avatarY + avatarInset, false, pictureWidth, pictureHeight, 0, 0);
        GameApplet frameApplet = GS60_Android_Main.applet;
        TiledImage avatarFrame = frameApplet.avatarFrameImage;
        frameApplet.drawNinePatch(avatarFrame, avatarX, avatarY, avatarSize, avatarSize, avatarFrame.getWidth(), GS60_Android_Main.applet.avatarFrameImage.getHeight(),
                GS60_Android_Main.applet.avatarFrameImage.getWidth() / 3, GS60_Android_Main.applet.avatarFrameImage.getHeight() / 3, 0, 1, 4471879, avatarScale);
        int leftX = this.originX;
        int centerX = androidx.concurrent.futures.a_2.a(landscape ? 178 : 146, baseSize, 1000, this.panelWidth / 2 + leftX);
        if (AnimationQueue.isLoggedIn() && title != null) {
            int nameWidth = (landscape ? 500 : 538) * baseSize / 1000;
            int nameHeight = (landscape ? 70 : 75) * baseSize / 1000;
            int nameX = centerX - nameWidth / 2;
            int nameY = androidx.concurrent.futures.a_2.a(landscape ? 97 : 93, baseSize, 1000, this.originY);
            GS60_Android_Main.applet.textStyle.setColors(0, 4471353);
            GS60_Android_Main.applet.drawText(nameX, nameY, nameWidth, nameHeight, title, 1);
        }
        int titleOffset = AnimationQueue.isLoggedIn() && title != null ? 0 : (landscape ? 55 : 60) * baseSize / 1000;
        int barWidth = (landscape ? 689 : 496) * baseSize / 1000;
        int barHeight = (landscape ? 61 : 54) * baseSize / 1000;
        int barX = centerX - barWidth / 2;
        int barTop = this.originY;
        int barY = (landscape ? 232 : 226) * baseSize / 1000 + barTop - titleOffset;
        int barInset = (int) ((GS60_Android_Main.applet.progressBarImage.getHeight() * 12 / 56 << 14) * patchScaleLong >> 14) >> 14;
        int levelTextBottom = barY + barInset;
        int doubleBarInset = barInset * 2;
        int barFrameWidth = barWidth + doubleBarInset;
        int barFrameX = barX - barInset;
        int barImageHeight = GS60_Android_Main.applet.progressBarImage.getHeight();
        int barScale = (barHeight + doubleBarInset << 14) / barImageHeight;
        int barDrawWidth = (int) (((long) (barFrameWidth << 14) << 14) / barScale) >> 14;
        int barDrawY = android.support.v4.media.q_2.d(barHeight, barImageHeight, 2, barY);
        GS60_Android_Main.applet.renderer.transformAt(barScale, barScale, barFrameWidth / 2 + barFrameX << 14, barHeight / 2 + barY << 14, 0);
        int barDrawX = barFrameX - (barDrawWidth - barFrameWidth) / 2;
        GameApplet barApplet = GS60_Android_Main.applet;
        TiledImage barImage = barApplet.progressBarImage;
        barApplet.drawBarFrame(barImage, barDrawX, barDrawY, barDrawWidth, barImageHeight, barImage.getWidth(), barImageHeight, GS60_Android_Main.applet.progressBarImage.getWidth() / 3,
                GS60_Android_Main.applet.progressBarImage.getHeight() / 3, 17, 16777215);
        int barPadding = (int) ((GS60_Android_Main.applet.progressBarImage.getWidth() * 10 / 96 << 14) * patchScaleLong >> 14) >> 14;
        // Progress within the current level, measured from the previous level's threshold.
        int levelProgress = (int) GS60_Android_Main.applet.playerStats.getStat(6);
        GameApplet levelApplet = GS60_Android_Main.applet;
        int level = levelApplet.coinCount2;
        if (level != 0) {
            levelProgress -= levelApplet.levelThresholds[level - 1];
        }
        int[] thresholds = levelApplet.levelThresholds;
        int levelRange;
        if (level == 0) {
            levelRange = thresholds[level];
        } else {
            levelRange = thresholds[level] - thresholds[level - 1];
        }
        int fillWidth;
        if (level < levelApplet.levelCount2 - 1) {
            fillWidth = barDrawWidth * levelProgress / levelRange;
        } else {
            fillWidth = barDrawWidth;
        }
        if (fillWidth >= barDrawWidth) {
            fillWidth = barDrawWidth;
        }
        int clipWidth = fillWidth < levelApplet.progressBarImage.getWidth() ? fillWidth / 2 * 2 : fillWidth;
        int halfClipWidth = clipWidth / 2;
        GS60_Android_Main.applet.drawProgressFill(barDrawX, barDrawY, clipWidth, barImageHeight, 0, 0, 0);
        GS60_Android_Main.applet.renderer.popMatrix();
        GS60_Android_Main.applet.textStyle.setColors(13954795, 16777215);
        textBuffer.setLength(0);
        int textHeight = baseSize * 51 / 1000;
        GameApplet percentApplet = GS60_Android_Main.applet;
        int percent;
        if (percentApplet.coinCount2 == percentApplet.levelCount2 - 1) {
            percent = 100;
        } else {
            percent = levelProgress * 100 / levelRange;
        }
        textBuffer.append(percent > 100 ? 100 : percent);
        textBuffer.append("%");
        GameApplet percentTextApplet = GS60_Android_Main.applet;
        String percentText = textBuffer.toString();
        percentTextApplet.drawText(barDrawX, android.support.v4.media.q_2.d(barImageHeight, textHeight, 2, barDrawY), barDrawWidth, textHeight, percentText, 1);
        int levelTextWidth = (landscape ? 363 : 391) * baseSize / 1000;
        int levelTextHeight = (landscape ? 54 : 58) * baseSize / 1000;
        int levelTextX = centerX - levelTextWidth / 2;
        int levelTextY = levelTextBottom - levelTextHeight * 116 / 100;
        textBuffer.setLength(0);
        textBuffer.append("Level ");
        // The level (coinCount2) is zero-based, so level 0 shows "Level 1".
        GameApplet.appendNumber(textBuffer, GS60_Android_Main.applet.coinCount2 + 1);
        GS60_Android_Main.applet.textStyle.setColors(0, 4471879);
        GS60_Android_Main.applet.drawText(levelTextX, levelTextY, levelTextWidth, levelTextHeight, textBuffer.toString(), 1);
        int coinsOffset;
        if (AnimationQueue.isLoggedIn() && title != null) {
            coinsOffset = 0;
        } else {
            coinsOffset = (landscape ? 40 : 45) * baseSize / 1000;
        }
        TiledImage bankroll = bankrollBar;
        if (bankroll == null || !bankroll.isReady()) {
            if (bankrollBar == null) {
                bankrollBar = new TiledImage();
            }
            bankrollBar.loadImage("/m__playercard_bankroll_bar.png");
        }
        int bankrollImageWidth = bankrollBar.getWidth();
        int bankrollImageHeight = bankrollBar.getHeight();
        int bankrollWidth = (landscape ? 464 : 315) * baseSize / 1000;
        int bankrollHeight = (landscape ? 113 : 91) * baseSize / 1000;
        int bankrollX = gi.w(bankrollImageHeight, 8, 455, barFrameX + barPadding);
        int bankrollY = this.originY + (landscape ? baseSize * 299 / 1000 : baseSize * 257 / 887) - coinsOffset;
        int bankrollScale = (bankrollHeight << 14) / bankrollImageHeight;
        GS60_Android_Main.applet.drawNinePatch(bankrollBar, bankrollX, bankrollY, bankrollWidth, bankrollHeight, bankrollImageWidth, bankrollImageHeight, bankrollImageWidth / 3, bankrollImageHeight / 3, 0, 1, 16777215, bankrollScale);
        int coins = (int) GS60_Android_Main.applet.playerStats.getStat(0);
        int coinsTextHeight = (landscape ? 289 : 311) * baseSize / 1000;
        int coinsX = bankrollWidth * 33 / 455 + bankrollX;
        int coinsWidth = bankrollWidth * 295 / 455;
        int coinsY = this.originY + (landscape ? baseSize * 333 / 1000 : baseSize * 276 / 887) - coinsOffset;
        textBuffer.setLength(0);
        GameApplet.appendNumber(textBuffer, coins);
        GS60_Android_Main.applet.textStyle.setColors(0, 16777215);
        GS60_Android_Main.applet.drawText(coinsX, coinsY, coinsWidth, textHeight, textBuffer.toString(), 1);
        TiledImage actionButton = GS60_Android_Main.applet.actionButtonImage;
        if (actionButton == null || !actionButton.isReady()) {
            GameApplet imageApplet = GS60_Android_Main.applet;
            if (imageApplet.actionButtonImage == null) {
                imageApplet.actionButtonImage = new TiledImage();
            }
            GS60_Android_Main.applet.actionButtonImage.loadImage("/m2_action_btn.png");
        }
        int actionButtonWidth = GS60_Android_Main.applet.actionButtonImage.getWidth();
        int coinsCenterY = textHeight / 2 + coinsY;
        int buyWidth = (landscape ? 247 : 200) * baseSize / 1000;
        int buyHeight = (landscape ? 130 : 104) * baseSize / 1000;
        int buyX = androidx.concurrent.futures.a_2.a(actionButtonWidth, 9, 120, android.support.v4.media.q_2.D(barFrameX, barFrameWidth, barPadding, buyWidth));
        int buyY = coinsCenterY - buyHeight / 2;
        GS60_Android_Main.applet.textStyle.setColors(0, 5251842);
        GS60_Android_Main.applet.drawActionButton("Buy Coins", 17135, 50, buyX, buyY, buyWidth, buyHeight, buyWidth * 8 / 10, buyHeight * 45 / 100, 0);
        int loginWidth;
        if (landscape) {
            loginWidth = baseSize * 452 / 1000;
        } else {
            loginWidth = baseSize * 387 / 887;
        }
        int loginHeight;
        if (landscape) {
            loginHeight = baseSize * 124 / 1000;
        } else {
            GameApplet ratioApplet = GS60_Android_Main.applet;
            int ratioHeight = ratioApplet.screenHeight;
            int ratioWidth = ratioApplet.screenWidth;
            loginHeight = ((ratioHeight > ratioWidth ? (ratioHeight << 14) / ratioWidth : (ratioWidth << 14) / ratioHeight) <= 22937 ? 113 : 123) * baseSize / 887;
        }
        int loginShift;
        if (landscape) {
            if (!AnimationQueue.isLoggedIn()) {
                GameApplet ratioApplet = GS60_Android_Main.applet;
                int ratioHeight = ratioApplet.screenHeight;
                int ratioWidth = ratioApplet.screenWidth;
                loginShift = ((ratioHeight > ratioWidth ? (ratioHeight << 14) / ratioWidth : (ratioWidth << 14) / ratioHeight) <= 22937 ? 44 : 50) * baseSize / 887;
            } else {
                loginShift = 0;
            }
        } else {
            loginShift = 0;
        }
        int loginTop = this.originY;
        int loginOffsetY;
        if (landscape) {
            loginOffsetY = baseSize * 479 / 1000;
        } else {
            GameApplet ratioApplet = GS60_Android_Main.applet;
            int ratioHeight = ratioApplet.screenHeight;
            int ratioWidth = ratioApplet.screenWidth;
            loginOffsetY = ((ratioHeight > ratioWidth ? (ratioHeight << 14) / ratioWidth : (ratioWidth << 14) / ratioHeight) <= 22937 ? 361 : 356) * baseSize / 887;
        }
        int loginY = loginTop + loginOffsetY + loginShift + (hasTeam ? 0 : baseSize * 15 / 1000);
        int loginLeft;
        int loginOffsetX;
        if (AnimationQueue.isLoggedIn()) {
            loginLeft = this.originX;
            loginOffsetX = landscape ? baseSize * 881 / 1000 : baseSize * 56 / 887;
        } else {
            loginLeft = this.originX;
            loginOffsetX = landscape ? baseSize * 881 / 1000 : (this.panelWidth - loginWidth) / 2;
        }
        int loginX = loginOffsetX + loginLeft;
        GS60_Android_Main.applet.addTouchButton(loginX, loginY, loginWidth, loginHeight, loginX, loginY, loginWidth, loginHeight, 17130, 50, 0);
        TiledImage loginIcon = this.manageLoginsIcon;
        if (loginIcon == null || !loginIcon.isReady()) {
            if (this.manageLoginsIcon == null) {
                this.manageLoginsIcon = new TiledImage();
            }
            this.manageLoginsIcon.loadImage("/m2_home_generic_unlock_button.png");
        }
        GS60_Android_Main.applet.drawButtonFrame(null, 0, loginX, loginY, loginWidth, loginHeight, loginWidth, loginHeight);
        int loginTextureSize = this.manageLoginsIcon.getWidth();
        long iconMarginFixed = GS60_Android_Main.applet.buttonImage.getWidth() * 20 / 120 << 14;
        GameApplet loginApplet = GS60_Android_Main.applet;
        int iconMargin = (int) (iconMarginFixed * loginApplet.uiScale >> 14) >> 14;
        int doubleIconMargin = iconMargin * 2;
        int iconSize = gi.b(loginHeight, doubleIconMargin, 6, 10);
        int iconInset = (loginHeight - iconSize) / 2;
        Graphics loginRenderer = loginApplet.renderer;
        TiledImage loginIconImage = this.manageLoginsIcon;
        int iconX = loginX + iconInset;
        int iconLeft = iconX << 14;
        int iconY = loginY + iconInset;
        int iconTop = iconY << 14;
        int iconSizeFixed = iconSize << 14;
        int iconRight = iconLeft + iconSizeFixed;
        int iconBottom = iconTop + iconSizeFixed;
        int loginTextureFixed = loginTextureSize << 14;
        loginRenderer.drawQuad(loginIconImage, iconLeft, iconTop, iconRight, iconTop, iconLeft, iconBottom, iconRight, iconBottom, 0, 0, loginTextureFixed, loginTextureFixed, 16777215);
        GS60_Android_Main.applet.textStyle.setColors(0, 16777215);
        int loginTextX = iconMargin / 2 + (iconX + iconSize);
        int loginTextWidth = loginWidth - iconSize - iconInset - doubleIconMargin - GS60_Android_Main.applet.buttonImage.getWidth() / 10;
        GS60_Android_Main.applet.drawText(loginTextX, iconY, loginTextWidth, iconSize, "Manage Logins", 1);
        GS60_Android_Main.applet.renderer.popMatrix();
        if (AnimationQueue.isLoggedIn()) {
            if (landscape) {
                loginY += loginHeight;
            } else {
                loginX = this.originX + this.panelWidth - baseSize * 56 / 887 - loginWidth;
            }
            GS60_Android_Main.applet.addTouchButton(loginX, loginY, loginWidth, loginHeight, loginX, loginY, loginWidth, loginHeight, 17131, 50, 0);
            TiledImage inviteIcon = this.facebookButton2;
            if (inviteIcon == null || !inviteIcon.isReady()) {
                if (this.facebookButton2 == null) {
                    this.facebookButton2 = new TiledImage();
                }
                this.facebookButton2.loadImage("/m2_home_facebook_button2.png");
            }
            GS60_Android_Main.applet.drawButtonFrame(null, 0, loginX, loginY, loginWidth, loginHeight, loginWidth, loginHeight);
            int inviteTextureWidth = this.facebookButton2.getWidth();
            long inviteMarginFixed = GS60_Android_Main.applet.buttonImage.getWidth() * 20 / 120 << 14;
            GameApplet inviteApplet = GS60_Android_Main.applet;
            int inviteMargin = (int) (inviteMarginFixed * inviteApplet.uiScale >> 14) >> 14;
            int doubleInviteMargin = inviteMargin * 2;
            int inviteIconSize = gi.b(loginHeight, doubleInviteMargin, 6, 10);
            int inviteInset = (loginHeight - inviteIconSize) / 2;
            Graphics inviteRenderer = inviteApplet.renderer;
            TiledImage inviteIconImage = this.facebookButton2;
            int inviteIconX = loginX + inviteInset;
            int inviteLeft = inviteIconX << 14;
            int inviteIconY = loginY + inviteInset;
            int inviteTop = inviteIconY << 14;
            int inviteSizeFixed = inviteIconSize << 14;
            int inviteRight = inviteLeft + inviteSizeFixed;
            int inviteBottom = inviteTop + inviteSizeFixed;
            int inviteTextureFixed = inviteTextureWidth << 14;
            inviteRenderer.drawQuad(inviteIconImage, inviteLeft, inviteTop, inviteRight, inviteTop, inviteLeft, inviteBottom, inviteRight, inviteBottom, 0, 0, inviteTextureFixed, inviteTextureFixed, 16777215);
            GS60_Android_Main.applet.textStyle.setColors(0, 16777215);
            int inviteTextWidth = loginWidth - inviteIconSize - inviteInset - doubleInviteMargin - GS60_Android_Main.applet.buttonImage.getWidth() / 10;
            GS60_Android_Main.applet.drawText(inviteIconX + inviteIconSize + inviteMargin, inviteIconY, inviteTextWidth, inviteIconSize, "Invite Friends", 1);
            GS60_Android_Main.applet.renderer.popMatrix();
        }
        int smallButtonWidth = (landscape ? baseSize * 182 : baseSize * 229) / 1000;
        int smallButtonHeight = (landscape ? baseSize * 218 : baseSize * 275) / 1000;
        int statsX = this.originX + (landscape ? baseSize * 921 / 1000 : baseSize * 178 / 887);
        int statsTop = this.originY;
        int smallButtonY = (landscape ? baseSize * 747 : baseSize * 1056) / 1000 + statsTop - loginShift - (hasTeam ? 0 : baseSize * 521 / 1000);
        TiledImage stats = this.statsButton;
        if (stats == null || !stats.isReady()) {
            if (this.statsButton == null) {
                this.statsButton = new TiledImage();
            }
            this.statsButton.loadImage("/m2_postgame_stats_button.png");
        }
        int statsImageWidth = this.statsButton.getWidth();
        int statsImageHeight = this.statsButton.getHeight();
        GS60_Android_Main.applet.addTouchButton(statsX, smallButtonY, smallButtonWidth, smallButtonHeight, statsX, smallButtonY, smallButtonWidth, smallButtonHeight, 17133, 50, 0);
        Graphics statsRenderer = GS60_Android_Main.applet.renderer;
        TiledImage statsImage = this.statsButton;
        int statsLeft = statsX << 14;
        int buttonTop = smallButtonY << 14;
        int statsRight = statsX + smallButtonWidth << 14;
        int buttonBottom = smallButtonY + smallButtonHeight << 14;
        statsRenderer.drawQuad(statsImage, statsLeft, buttonTop, statsRight, buttonTop, statsLeft, buttonBottom, statsRight, buttonBottom, 0, 0, statsImageWidth << 14, statsImageHeight << 14, 16777215);
        GS60_Android_Main.applet.renderer.popMatrix();
        int supportX = this.originX + (landscape ? baseSize * 1109 / 1000 : baseSize * 509 / 887);
        TiledImage support = this.supportButton;
        if (support == null || !support.isReady()) {
            if (this.supportButton == null) {
                this.supportButton = new TiledImage();
            }
            this.supportButton.loadImage("/m2_home_support_button.png");
        }
        int supportImageWidth = this.supportButton.getWidth();
        int supportImageHeight = this.supportButton.getHeight();
        GS60_Android_Main.applet.addTouchButton(supportX, smallButtonY, smallButtonWidth, smallButtonHeight, supportX, smallButtonY, smallButtonWidth, smallButtonHeight, 17134, 50, 0);
        Graphics supportRenderer = GS60_Android_Main.applet.renderer;
        TiledImage supportImage = this.supportButton;
        int supportLeft = supportX << 14;
        int supportRight = supportX + smallButtonWidth << 14;
        supportRenderer.drawQuad(supportImage, supportLeft, buttonTop, supportRight, buttonTop, supportLeft, buttonBottom, supportRight, buttonBottom, 0, 0, supportImageWidth << 14, supportImageHeight << 14, 16777215);
        GS60_Android_Main.applet.renderer.popMatrix();
        if (hasTeam) {
            int teamFillWidth = insideFillImage2.getWidth();
            int teamFillHeight = insideFillImage2.getHeight();
            int teamTop;
            int teamOffsetY;
            int teamWidth;
            int teamHeight;
            if (landscape) {
                teamHeight = baseSize * 504 / 1000;
                teamWidth = baseSize * 813 / 1000;
                teamTop = this.originY;
                teamOffsetY = baseSize * 441 / 1000;
            } else {
                int currentPanelWidth = this.panelWidth;
                int currentScreenWidth = GS60_Android_Main.applet.screenWidth;
                teamWidth = currentPanelWidth - doubleHeaderMargin;
                teamHeight = baseSize * 548 / 1000;
                teamTop = this.originY;
                teamOffsetY = baseSize * 527 / 1000;
            }
            int teamY = teamOffsetY + teamTop;
            int teamX = this.originX + edgeSize;
            GameApplet teamApplet = GS60_Android_Main.applet;
            teamApplet.renderer.alpha = 140;
            teamApplet.drawNinePatch(insideFillImage2, teamX, teamY, teamWidth, teamHeight, teamFillWidth, teamFillHeight, teamFillWidth / 3, teamFillHeight / 3, 0, 1, 16777215, bankrollScale);
            GS60_Android_Main.applet.renderer.alpha = 255;
            int teamStrokeWidth = insideStrokeImage2.getWidth();
            int teamStrokeHeight = insideStrokeImage2.getHeight();
            GS60_Android_Main.applet.drawNinePatch(insideStrokeImage2, teamX, teamY, teamWidth, teamHeight, teamStrokeWidth, teamStrokeHeight, teamStrokeWidth / 3, teamStrokeHeight / 3, 0, 1, 16777215, bankrollScale);
            GS60_Android_Main.applet.renderer.registerHitArea(teamX, teamY, teamWidth, teamHeight, 17132, 792);
            int ribbonWidth = (landscape ? baseSize * 103 : baseSize * 115) / 1000;
            int ribbonHeight = (landscape ? baseSize * 150 : baseSize * 167) / 1000;
            int ribbonPanelX = this.originX;
            int ribbonX = (landscape ? baseSize * 85 : baseSize * 87) / 1000 + ribbonPanelX;
            int ribbonPanelY = this.originY;
            int ribbonY = (landscape ? baseSize * 469 : baseSize * 560) / 1000 + ribbonPanelY;
            int place = this.lastValue;
            TiledImage ribbon;
            if (place == 1) {
                TiledImage ribbonOne = this.ribbon1;
                if (ribbonOne == null || !ribbonOne.isReady()) {
                    if (this.ribbon1 == null) {
                        this.ribbon1 = new TiledImage();
                    }
                    this.ribbon1.loadImage("/m2_leaderboard_team_place_ribbon_1.png");
                }
                ribbon = this.ribbon1;
            } else if (place == 2) {
                TiledImage cached = ribbon2;
                if (cached == null || !cached.isReady()) {
                    if (ribbon2 == null) {
                        ribbon2 = new TiledImage();
                    }
                    ribbon2.loadImage("/m2_leaderboard_team_place_ribbon_2.png");
                }
                ribbon = ribbon2;
            } else if (place == 3) {
                TiledImage cached = ribbon3;
                if (cached == null || !cached.isReady()) {
                    if (ribbon3 == null) {
                        ribbon3 = new TiledImage();
                    }
                    ribbon3.loadImage("/m2_leaderboard_team_place_ribbon_3.png");
                }
                ribbon = ribbon3;
            } else {
                TiledImage cached = ribbonN;
                if (cached == null || !cached.isReady()) {
                    if (ribbonN == null) {
                        ribbonN = new TiledImage();
                    }
                    ribbonN.loadImage("/m2_leaderboard_team_place_ribbon_n.png");
                }
                ribbon = ribbonN;
            }
            if (place > 0) {
                Graphics ribbonRenderer = GS60_Android_Main.applet.renderer;
                int ribbonLeft = ribbonX << 14;
                int ribbonTop = ribbonY << 14;
                int ribbonRight = ribbonX + ribbonWidth << 14;
                int ribbonBottom = ribbonHeight + ribbonY << 14;
                ribbonRenderer.drawQuad(ribbon, ribbonLeft, ribbonTop, ribbonRight, ribbonTop, ribbonLeft, ribbonBottom, ribbonRight, ribbonBottom, 0, 0, ribbon.getWidth() << 14, ribbon.getHeight() << 14, 16777215);
                // Places from 4 on use the generic ribbon with the number written on it.
                if (place >= 4) {
                    GS60_Android_Main.applet.textStyle.setColors(0, 0);
                    placeBuffer.setLength(0);
                    StringBuffer placeText = placeBuffer.append(place);
                    GameApplet placeApplet = GS60_Android_Main.applet;
                    String placeString = placeText.toString();
                    placeApplet.drawText(androidx.concurrent.futures.a_2.a(ribbonWidth, 36, 100, ribbonX),
                            androidx.concurrent.futures.a_2.a(ribbonWidth, 49, 100, ribbonY), ribbonWidth * 32 / 100, ribbonWidth * 52 / 100,
                            placeString, 1);
                }
            }
            StringBuffer teamBuffer = new StringBuffer(1024);
            int flagWidth = (landscape ? baseSize * 170 : baseSize * 193) / 1000;
            int flagHeight = (landscape ? baseSize * 115 : baseSize * 131) / 1000;
            int flagPanelX = this.originX;
            int flagX = (landscape ? baseSize * 205 : baseSize * 214) / 1000 + flagPanelX;
            int flagPanelY = this.originY;
            int flagY = (landscape ? baseSize * 492 : baseSize * 582) / 1000 + flagPanelY;
            GameApplet flagApplet = GS60_Android_Main.applet;
            int teamIndex = flagApplet.resources.indexOfTeam(flagApplet.buildNumber);
            TiledImage flagStrokeCached = this.flagStroke;
            if (flagStrokeCached == null || !flagStrokeCached.isReady()) {
                if (this.flagStroke == null) {
                    this.flagStroke = new TiledImage();
                }
                this.flagStroke.loadImage("/menu__flag_stroke_color.png");
            }
            GameApplet.drawFlag(GS60_Android_Main.applet.resources.flagImages[teamIndex], this.flagStroke, flagX << 14, flagY << 14, flagWidth << 14, flagHeight << 14, 0, 0,
                    0, -1);
            int teamNameWidth = (landscape ? baseSize * 441 : baseSize * 494) / 1000;
            int teamNameHeight = (landscape ? baseSize * 70 : baseSize * 75) / 1000;
            int teamNamePanelX = this.originX;
            int teamNameX = (landscape ? baseSize * 387 : baseSize * 419) / 1000 + teamNamePanelX;
            int teamNamePanelY = this.originY;
            int teamNameY = (landscape ? baseSize * 479 : baseSize * 569) / 1000 + teamNamePanelY;
            teamBuffer.append(GS60_Android_Main.applet.resources.stringTable.getChild("TeamNames").getChildAt(GS60_Android_Main.applet.buildNumber).stringValue);
            GS60_Android_Main.applet.textStyle.setColors(0, 4471353);
            GS60_Android_Main.applet.drawText(teamNameX, teamNameY, teamNameWidth, teamNameHeight, teamBuffer.toString(), 1);
            int pillWidth = (landscape ? baseSize * 340 : baseSize * 387) / 1000;
            if (!landscape) {
                edgeSize = baseSize * 58 / 1000;
            }
            int pillPanelX = this.originX;
            int pillX = (landscape ? baseSize * 437 : baseSize * 474) / 1000 + pillPanelX;
            int pillPanelY = this.originY;
            int pillY = (landscape ? baseSize * 555 : baseSize * 655) / 1000 + pillPanelY;
            TiledImage pillFill = rankPillFillImage;
            if (pillFill == null || !pillFill.isReady()) {
                if (rankPillFillImage == null) {
                    rankPillFillImage = new TiledImage();
                }
                rankPillFillImage.loadImage("/m2_leaderboard_rank_score_pill_fill_color.png");
            }
            TiledImage pillStroke = rankPillStrokeImage;
            if (pillStroke == null || !pillStroke.isReady()) {
                if (rankPillStrokeImage == null) {
                    rankPillStrokeImage = new TiledImage();
                }
                rankPillStrokeImage.loadImage("/m2_leaderboard_rank_score_pill_stroke_color.png");
            }
            int pillStrokeWidth = rankPillStrokeImage.getWidth();
            int pillStrokeHeight = rankPillStrokeImage.getHeight();
            GameApplet pillStrokeApplet = GS60_Android_Main.applet;
            pillStrokeApplet.drawPill(rankPillStrokeImage, pillX, pillY, pillWidth, edgeSize, pillStrokeWidth, pillStrokeHeight, pillStrokeWidth / 3, pillStrokeHeight / 2, 9, pillStrokeApplet.resources.getColor(16));
            int pillFillWidth = rankPillFillImage.getWidth();
            int pillFillHeight = rankPillFillImage.getHeight();
            GameApplet pillFillApplet = GS60_Android_Main.applet;
            pillFillApplet.drawPill(rankPillFillImage, pillX, pillY, pillWidth, edgeSize, pillFillWidth, pillFillHeight, pillFillWidth / 3, pillFillHeight / 2, 9, pillFillApplet.resources.getColor(0));
            teamBuffer.setLength(0);
            long score = this.lastKey;
            LeaderboardScreen.appendScore(teamBuffer, score);
            GS60_Android_Main.applet.textStyle.setColors(0, 4471353);
            GameApplet scoreApplet = GS60_Android_Main.applet;
            String scoreText = teamBuffer.toString();
            scoreApplet.drawText(edgeSize / 4 + pillX, androidx.concurrent.futures.a_2.a(edgeSize, 110, 1000, pillY), pillWidth - edgeSize / 2,
                    edgeSize * 90 / 100, scoreText, 1);
            int contributionLabelWidth = (landscape ? baseSize * 738 : baseSize * 685) / 1000;
            int contributionLabelHeight = (landscape ? baseSize * 67 : baseSize * 62) / 1000;
            int contributionLabelX = android.support.v4.media.q_2.d(teamWidth, contributionLabelWidth, 2, teamX);
            int contributionLabelPanelY = this.originY;
            int contributionLabelY = (landscape ? baseSize * 636 : baseSize * 750) / 1000 + contributionLabelPanelY;
            GS60_Android_Main.applet.drawText(contributionLabelX, contributionLabelY, contributionLabelWidth, contributionLabelHeight, "Your Weekly Contribution:", 1);
            int contributionWidth = (landscape ? baseSize * 308 : baseSize * 333) / 1000;
            int contributionHeight = (landscape ? baseSize * 69 : baseSize * 64) / 1000;
            int contributionX = android.support.v4.media.q_2.d(teamWidth, contributionWidth, 2, teamX);
            int contributionPanelY = this.originY;
            int contributionY = (landscape ? baseSize * 724 : baseSize * 844) / 1000 + contributionPanelY;
            int contributionStrokeWidth = rankPillStrokeImage.getWidth();
            int contributionStrokeHeight = rankPillStrokeImage.getHeight();
            GameApplet contributionStrokeApplet = GS60_Android_Main.applet;
            contributionStrokeApplet.drawPill(rankPillStrokeImage, contributionX, contributionY, contributionWidth, contributionHeight, contributionStrokeWidth, contributionStrokeHeight, contributionStrokeWidth / 3, contributionStrokeHeight / 2, 9, contributionStrokeApplet.resources.getColor(16));
            int contributionFillWidth = rankPillFillImage.getWidth();
            int contributionFillHeight = rankPillFillImage.getHeight();
            GameApplet contributionFillApplet = GS60_Android_Main.applet;
            contributionFillApplet.drawPill(rankPillFillImage, contributionX, contributionY, contributionWidth, contributionHeight, contributionFillWidth, contributionFillHeight, contributionFillWidth / 3, contributionFillHeight / 2, 9, contributionFillApplet.resources.getColor(0));
            teamBuffer.setLength(0);
            long contribution = this.lastCount;
            LeaderboardScreen.appendScore(teamBuffer, contribution);
            GS60_Android_Main.applet.textStyle.setColors(0, 4471353);
            GameApplet contributionTextApplet = GS60_Android_Main.applet;
            String contributionText = teamBuffer.toString();
            contributionTextApplet.drawText(contributionHeight / 4 + contributionX, androidx.concurrent.futures.a_2.a(contributionHeight, 110, 1000, contributionY), contributionWidth - contributionHeight / 2,
                    contributionHeight * 90 / 100, contributionText, 1);
            int seeMoreWidth = (landscape ? baseSize * 293 : baseSize * 289) / 1000;
            int seeMoreHeight = baseSize * 109 / 1000;
            int seeMoreX = android.support.v4.media.q_2.d(teamWidth, seeMoreWidth, 2, teamX);
            int seeMorePanelY = this.originY;
            int seeMoreY = (landscape ? baseSize * 798 : baseSize * 929) / 1000 + seeMorePanelY;
            GS60_Android_Main.applet.drawTextButton("See More", 17132, 50, seeMoreX, seeMoreY, seeMoreWidth, seeMoreHeight, 0, 0, 0, true, 16115065);
        }
        TiledImage close = this.closeButton;
        if (close == null || !close.isReady()) {
            if (this.closeButton == null) {
                this.closeButton = new TiledImage();
            }
            this.closeButton.loadImage("/m2_close_x.png");
        }
        int closeSize = baseSize * 135 / 1000;
        int panelRight = this.originX + this.panelWidth;
        long closeInsetFixed = insideFillImage2.getHeight() * 9 / 90 << 14;
        long closeScale = bankrollScale;
        int halfCloseSize = closeSize / 2;
        int closeX = panelRight - ((int) (closeInsetFixed * closeScale >> 14) >> 14) - halfCloseSize;
        // Keep the close button on screen.
        int closeScreenWidth = screenWidth;
        if (closeX + closeSize > closeScreenWidth) {
            closeX = closeScreenWidth - closeSize;
        }
        int closeY = this.originY + ((int) ((insideFillImage2.getHeight() * 9 / 90 << 14) * closeScale >> 14) >> 14) - halfCloseSize;
        int closeImageWidth = this.closeButton.getWidth();
        int closeImageHeight = this.closeButton.getHeight();
        GS60_Android_Main.applet.addTouchButton(closeX, closeY, closeSize, closeSize, closeX, closeY, closeSize, closeSize, 17129, 150, 0);
        Graphics closeRenderer = GS60_Android_Main.applet.renderer;
        TiledImage closeImage = this.closeButton;
        int closeLeft = closeX << 14;
        int closeTop = closeY << 14;
        int closeRight = closeX + closeSize << 14;
        int closeBottom = closeY + closeSize << 14;
        closeRenderer.drawQuad(closeImage, closeLeft, closeTop, closeRight, closeTop, closeLeft, closeBottom, closeRight, closeBottom, 0, 0, closeImageWidth << 14, closeImageHeight << 14, 16777215);
        GS60_Android_Main.applet.renderer.popMatrix();
        GS60_Android_Main.applet.renderer.popMatrix();
    }
}
