/*
 * Draws the in-game pause overlay and picks three other game slots to suggest in it.
 * chooseRandomSlots fills randomSlots from a seeded shuffle, from per-slot counts and marks in the
 * applet's settings, and from the weight table the constructor builds; in the suggestion layout
 * drawMenu draws those three entries as touchable icons. drawFrame runs once per frame: it scales
 * everything about the board centre during a 300 ms open or close ramp, then either lays out the
 * menu inline or calls drawBackground, drawMenu and drawButtonRow in that order, each reading
 * geometry the one before stored in fields. When a closing ramp ends it calls resumeGame, and
 * releaseImages frees the lazily loaded images.
 */
package com.renririo.pyramid.solitaire;

import android.os.SystemClock;

import com.google.common.collect.gi;

/**
 * Layout values persist in fields between calls: each draw method writes board geometry, column
 * positions and sizes that the next method in the sequence, or the next frame's transform, reads.
 */
public final class PauseMenuOverlay {
    /**
     * Height of the area above the icon row in drawFrame's inline two-column layout, as a share of
     * boardHeight; the menu buttons are centred vertically in it and the icon row starts at its
     * bottom.
     */
    public int topOffset;
    /**
     * Board rectangle in pixels, recomputed every frame by drawFrame or drawBackground; drawFrame
     * also takes the previous frame's values as the centre of its scale transform.
     */
    public int boardWidth;
    public int boardHeight;
    public int boardX;
    public int boardY;
    /**
     * Copy of applet.screenHeight made in drawFrame; boardX, and menuX in the inline one-column
     * layout, are centred against it.
     */
    public int screenWidth;
    /**
     * While true every button and icon registers touch code 0 instead of its own code; drawFrame
     * clears it at the start of each frame.
     */
    public boolean buttonsDisabled;
    /**
     * The level that was current before the last switchTurn; it selects the flagMask bit shown on
     * the third icon.
     */
    public int previousTurn;
    /**
     * Horizontal centres of the two columns, set either by drawFrame's inline layout or by
     * drawMenu.
     */
    public int firstMenuX;
    public int secondMenuX;
    /**
     * Height of one menu button; drawButtonRow derives the icon height from it when screenHeight
     * does not exceed screenWidth.
     */
    public int buttonHeight;
    /**
     * Icon row height, written by the layout code before the row is drawn; icon width follows from
     * the settings image's aspect ratio.
     */
    public int iconHeight;
    /**
     * In drawFrame, the distance from the bottom of the last menu button to the bottom of the
     * board; in drawMenu, a fixed share of boardHeight. The one-column icon rows are centred using
     * it.
     */
    public int bottomMargin;
    /**
     * The three suggested slot indices in 0..15, written by chooseRandomSlots and drawn by
     * drawMenu; until chooseRandomSlots runs, all three are 0.
     */
    public final int[] randomSlots = new int[3];
    /**
     * Weights for the third suggestion, indexed [currentLevel][candidate]. The table is symmetric
     * with zeros on the diagonal. Indices 0, 5, 8, 12 and 13 are pairwise 10, and so are 1, 7, 14,
     * then 3, 4, 9, and 6, 10, 11, 15. Every other pair, including any pair with 2, is 1, so the
     * weighted pick favours candidates in currentLevel's group ten to one.
     */
    public final byte[][] costMatrix = new byte[16][16];
    /**
     * Uptime in milliseconds when the current ramp began; 0 means no ramp has started.
     */
    public int startTime;
    /**
     * When true the ramp shrinks the overlay, and the first frame after it ends calls resumeGame
     * instead of drawing.
     */
    public boolean reversing;
    /**
     * True only on frames inside the 300 ms ramp.
     */
    public boolean animating;
    /**
     * Set when a ramp starts and cleared on the first full-size frame, so
     * abTestManager.onOverlayShown fires once per opening.
     */
    public boolean animationStarted;

    /**
     * Created and loaded on first use by the draw methods, and released together by releaseImages.
     */
    public TiledImage decorImage1;
    public TiledImage decorImage2;
    public TiledImage settingsButtonImage;
    public TiledImage shopButtonImage;
    public TiledImage wallpaperPattern;
    public TiledImage pregameFrame;
    public TiledImage pregameBorder;
    public TiledImage outerFrameFill;
    public TiledImage frameStrokeImage;
    // 14-bit fixed-point scale of the frame's nine-patch borders
    public int scale;

    /**
     * When true and no command is pending, drawFrame also shows the new-game dialog centred on the
     * board.
     */
    public boolean showExtra = false;

    /**
     * Fills all 256 cells of costMatrix explicitly. chooseRandomSlots reads only the row for
     * currentLevel, so an edit changes the weights seen from that one level; the mirrored cell has
     * to be edited as well to keep the table symmetric.
     */
    public PauseMenuOverlay() {
        costMatrix[0][0] = 0; costMatrix[0][1] = 1; costMatrix[0][2] = 1; costMatrix[0][3] = 1; costMatrix[0][4] = 1;
        costMatrix[0][5] = 10; costMatrix[0][6] = 1; costMatrix[0][7] = 1; costMatrix[0][8] = 10;
        costMatrix[0][9] = 1; costMatrix[0][10] = 1; costMatrix[0][11] = 1; costMatrix[0][12] = 10;
        costMatrix[0][13] = 10; costMatrix[0][14] = 1; costMatrix[0][15] = 1;

        costMatrix[1][0] = 1; costMatrix[1][1] = 0; costMatrix[1][2] = 1; costMatrix[1][3] = 1; costMatrix[1][4] = 1;
        costMatrix[1][5] = 1; costMatrix[1][6] = 1; costMatrix[1][7] = 10; costMatrix[1][8] = 1;
        costMatrix[1][9] = 1; costMatrix[1][10] = 1; costMatrix[1][11] = 1; costMatrix[1][12] = 1;
        costMatrix[1][13] = 1; costMatrix[1][14] = 10; costMatrix[1][15] = 1;

        costMatrix[2][0] = 1; costMatrix[2][1] = 1; costMatrix[2][2] = 0; costMatrix[2][3] = 1; costMatrix[2][4] = 1;
        costMatrix[2][5] = 1; costMatrix[2][6] = 1; costMatrix[2][7] = 1; costMatrix[2][8] = 1;
        costMatrix[2][9] = 1; costMatrix[2][10] = 1; costMatrix[2][11] = 1; costMatrix[2][12] = 1;
        costMatrix[2][13] = 1; costMatrix[2][14] = 1; costMatrix[2][15] = 1;

        costMatrix[3][0] = 1; costMatrix[3][1] = 1; costMatrix[3][2] = 1; costMatrix[3][3] = 0; costMatrix[3][4] = 10;
        costMatrix[3][5] = 1; costMatrix[3][6] = 1; costMatrix[3][7] = 1; costMatrix[3][8] = 1;
        costMatrix[3][9] = 10; costMatrix[3][10] = 1; costMatrix[3][11] = 1; costMatrix[3][12] = 1;
        costMatrix[3][13] = 1; costMatrix[3][14] = 1; costMatrix[3][15] = 1;

        costMatrix[4][0] = 1; costMatrix[4][1] = 1; costMatrix[4][2] = 1; costMatrix[4][3] = 10; costMatrix[4][4] = 0;
        costMatrix[4][5] = 1; costMatrix[4][6] = 1; costMatrix[4][7] = 1; costMatrix[4][8] = 1;
        costMatrix[4][9] = 10; costMatrix[4][10] = 1; costMatrix[4][11] = 1; costMatrix[4][12] = 1;
        costMatrix[4][13] = 1; costMatrix[4][14] = 1; costMatrix[4][15] = 1;

        costMatrix[5][0] = 10; costMatrix[5][1] = 1; costMatrix[5][2] = 1; costMatrix[5][3] = 1; costMatrix[5][4] = 1;
        costMatrix[5][5] = 0; costMatrix[5][6] = 1; costMatrix[5][7] = 1; costMatrix[5][8] = 10;
        costMatrix[5][9] = 1; costMatrix[5][10] = 1; costMatrix[5][11] = 1; costMatrix[5][12] = 10;
        costMatrix[5][13] = 10; costMatrix[5][14] = 1; costMatrix[5][15] = 1;

        costMatrix[6][0] = 1; costMatrix[6][1] = 1; costMatrix[6][2] = 1; costMatrix[6][3] = 1; costMatrix[6][4] = 1;
        costMatrix[6][5] = 1; costMatrix[6][6] = 0; costMatrix[6][7] = 1; costMatrix[6][8] = 1;
        costMatrix[6][9] = 1; costMatrix[6][10] = 10; costMatrix[6][11] = 10; costMatrix[6][12] = 1;
        costMatrix[6][13] = 1; costMatrix[6][14] = 1; costMatrix[6][15] = 10;

        costMatrix[7][0] = 1; costMatrix[7][1] = 10; costMatrix[7][2] = 1; costMatrix[7][3] = 1; costMatrix[7][4] = 1;
        costMatrix[7][5] = 1; costMatrix[7][6] = 1; costMatrix[7][7] = 0; costMatrix[7][8] = 1;
        costMatrix[7][9] = 1; costMatrix[7][10] = 1; costMatrix[7][11] = 1; costMatrix[7][12] = 1;
        costMatrix[7][13] = 1; costMatrix[7][14] = 10; costMatrix[7][15] = 1;

        costMatrix[8][0] = 10; costMatrix[8][1] = 1; costMatrix[8][2] = 1; costMatrix[8][3] = 1; costMatrix[8][4] = 1;
        costMatrix[8][5] = 10; costMatrix[8][6] = 1; costMatrix[8][7] = 1; costMatrix[8][8] = 0;
        costMatrix[8][9] = 1; costMatrix[8][10] = 1; costMatrix[8][11] = 1; costMatrix[8][12] = 10;
        costMatrix[8][13] = 10; costMatrix[8][14] = 1; costMatrix[8][15] = 1;

        costMatrix[9][0] = 1; costMatrix[9][1] = 1; costMatrix[9][2] = 1; costMatrix[9][3] = 10; costMatrix[9][4] = 10;
        costMatrix[9][5] = 1; costMatrix[9][6] = 1; costMatrix[9][7] = 1; costMatrix[9][8] = 1;
        costMatrix[9][9] = 0; costMatrix[9][10] = 1; costMatrix[9][11] = 1; costMatrix[9][12] = 1;
        costMatrix[9][13] = 1; costMatrix[9][14] = 1; costMatrix[9][15] = 1;

        costMatrix[10][0] = 1; costMatrix[10][1] = 1; costMatrix[10][2] = 1; costMatrix[10][3] = 1; costMatrix[10][4] = 1;
        costMatrix[10][5] = 1; costMatrix[10][6] = 10; costMatrix[10][7] = 1; costMatrix[10][8] = 1;
        costMatrix[10][9] = 1; costMatrix[10][10] = 0; costMatrix[10][11] = 10; costMatrix[10][12] = 1;
        costMatrix[10][13] = 1; costMatrix[10][14] = 1; costMatrix[10][15] = 10;

        costMatrix[11][0] = 1; costMatrix[11][1] = 1; costMatrix[11][2] = 1; costMatrix[11][3] = 1; costMatrix[11][4] = 1;
        costMatrix[11][5] = 1; costMatrix[11][6] = 10; costMatrix[11][7] = 1; costMatrix[11][8] = 1;
        costMatrix[11][9] = 1; costMatrix[11][10] = 10; costMatrix[11][11] = 0; costMatrix[11][12] = 1;
        costMatrix[11][13] = 1; costMatrix[11][14] = 1; costMatrix[11][15] = 10;

        costMatrix[12][0] = 10; costMatrix[12][1] = 1; costMatrix[12][2] = 1; costMatrix[12][3] = 1; costMatrix[12][4] = 1;
        costMatrix[12][5] = 10; costMatrix[12][6] = 1; costMatrix[12][7] = 1; costMatrix[12][8] = 10;
        costMatrix[12][9] = 1; costMatrix[12][10] = 1; costMatrix[12][11] = 1; costMatrix[12][12] = 0;
        costMatrix[12][13] = 10; costMatrix[12][14] = 1; costMatrix[12][15] = 1;

        costMatrix[13][0] = 10; costMatrix[13][1] = 1; costMatrix[13][2] = 1; costMatrix[13][3] = 1; costMatrix[13][4] = 1;
        costMatrix[13][5] = 10; costMatrix[13][6] = 1; costMatrix[13][7] = 1; costMatrix[13][8] = 10;
        costMatrix[13][9] = 1; costMatrix[13][10] = 1; costMatrix[13][11] = 1; costMatrix[13][12] = 10;
        costMatrix[13][13] = 0; costMatrix[13][14] = 1; costMatrix[13][15] = 1;

        costMatrix[14][0] = 1; costMatrix[14][1] = 10; costMatrix[14][2] = 1; costMatrix[14][3] = 1; costMatrix[14][4] = 1;
        costMatrix[14][5] = 1; costMatrix[14][6] = 1; costMatrix[14][7] = 10; costMatrix[14][8] = 1;
        costMatrix[14][9] = 1; costMatrix[14][10] = 1; costMatrix[14][11] = 1; costMatrix[14][12] = 1;
        costMatrix[14][13] = 1; costMatrix[14][14] = 0; costMatrix[14][15] = 1;

        costMatrix[15][0] = 1; costMatrix[15][1] = 1; costMatrix[15][2] = 1; costMatrix[15][3] = 1; costMatrix[15][4] = 1;
        costMatrix[15][5] = 1; costMatrix[15][6] = 10; costMatrix[15][7] = 1; costMatrix[15][8] = 1;
        costMatrix[15][9] = 1; costMatrix[15][10] = 10; costMatrix[15][11] = 10; costMatrix[15][12] = 1;
        costMatrix[15][13] = 1; costMatrix[15][14] = 1; costMatrix[15][15] = 0;
    }

    // Selects the 3 slots shown under "You may also enjoy:"
    public final void chooseRandomSlots() {
        // Uptime milliseconds, cast to int, fill the high 32 bits, and epoch seconds are added
        // into the low bits, so separate openings usually start from different states.
        long seed = (((long) ((int) SystemClock.uptimeMillis())) << 32) + (int) (System.currentTimeMillis() / 1000);
        // perm is a random order of the 16 slots; every later pass except the weighted walk scans
        // candidates in this order, starting at a random offset.
        int[] perm = new int[16];

        // Shuffle with xorshift64
        for (int i = 0; i < 16; i++) {
            perm[i] = i;
        }
        for (int i = 0; i < 16; i++) {
            long rnd = seed ^ (seed >> 12);
            rnd ^= rnd << 25;
            seed = rnd ^ (rnd >> 27);
            // The low 32 bits of the multiplied state are masked to non-negative and reduced mod
            // 16. Each position i is swapped with that index anywhere in the array, so perm stays
            // a permutation of 0..15.
            int j = ((int) (2685821657736338717L * seed)) & Integer.MAX_VALUE;
            j %= 16;
            int tmp = perm[j];
            perm[j] = perm[i];
            perm[i] = tmp;
        }

        // Bit n is set once slot n is chosen, so the three suggestions never repeat.
        int usedBitmask = 0;

        for (int slot = 0; slot < 3; slot++) {
            long rnd = seed ^ (seed >> 12);
            rnd ^= rnd << 25;
            seed = rnd ^ (rnd >> 27);
            int start = ((int) (2685821657736338717L * seed)) & Integer.MAX_VALUE;
            start %= 16;

            // If the random start offset equals currentLevel, it moves on by one, wrapping 15 to
            // 0.
            if (start == GS60_Android_Main.applet.currentLevel) {
                start++;
                start %= 16;
            }

            int bestBadge = -1;
            int bestScore = 0;
            int i;

            // Pass 1: pick the unused, unmarked slot with the highest count
            for (i = start; i < start + 16; i++) {
                int candidate = perm[i % 16];
                // bestScore starts at 0 and the test is <=, so only a candidate with a positive
                // count can win. Among equal counts, the first one met in the scan from start
                // keeps the place. Pass 1 also runs for slot 2.
                if ((usedBitmask >> candidate & 1) != 0
                        || candidate == GS60_Android_Main.applet.currentLevel
                        || GS60_Android_Main.applet.settings.markedSlots[candidate + 1]
                        || GS60_Android_Main.applet.settings.foundValueCounts[candidate + 1] <= bestScore) {
                    continue;
                }
                bestBadge = candidate;
                bestScore = GS60_Android_Main.applet.settings.foundValueCounts[candidate + 1];
            }

            // bestBadge stays -1 when every candidate is already used, is currentLevel, is marked,
            // or has a count of 0 or less; the slot then falls through to the next pass.
            if (bestBadge >= 0) {
                usedBitmask |= 1 << bestBadge;
                randomSlots[slot] = bestBadge;
                continue;
            }

            // Pass 2 (slots 0-1 only): accept a marked slot, or one with no count that was played within the cooldown
            if (slot < 2) {
                boolean found = false;
                for (i = start; i < start + 16; i++) {
                    int candidate = perm[i % 16];
                    if ((usedBitmask >> candidate & 1) != 0
                            || candidate == GS60_Android_Main.applet.currentLevel) {
                        continue;
                    }
                    // A candidate is skipped unless it is marked, or it has a zero count and a
                    // lastPlayedTimes entry that is neither -1 nor 0 and less than
                    // cooldownSeconds2 seconds old. Unlike pass 1, the first acceptable candidate
                    // in scan order wins, not the best one.
                    if (!GS60_Android_Main.applet.settings.markedSlots[candidate + 1]
                            && (GS60_Android_Main.applet.settings.foundValueCounts[candidate + 1] != 0
                            || GS60_Android_Main.applet.lastPlayedTimes[candidate] == -1
                            || GS60_Android_Main.applet.lastPlayedTimes[candidate] == 0
                            || (int) (System.currentTimeMillis() / 1000) - GS60_Android_Main.applet.lastPlayedTimes[candidate]
                            >= GS60_Android_Main.applet.cooldownSeconds2)) {
                        continue;
                    }
                    usedBitmask |= 1 << candidate;
                    randomSlots[slot] = candidate;
                    found = true;
                    break;
                }
                if (found) {
                    continue;
                }
            }

            // Pass 3 (slots 0-1 only): accept any unused slot
            if (slot < 2) {
                for (i = start; i < start + 16; i++) {
                    int candidate = perm[i % 16];
                    if ((usedBitmask >> candidate & 1) != 0
                            || candidate == GS60_Android_Main.applet.currentLevel) {
                        continue;
                    }
                    usedBitmask |= 1 << candidate;
                    randomSlots[slot] = candidate;
                    break;
                }
                // This continue skips the weighted pick whether or not the loop found a candidate;
                // if none was found, randomSlots[slot] keeps its previous value.
                continue;
            }

            // Pass 4 (slot 2 only): weighted random pick using cost matrix
            int totalWeight = 0;
            // Sums the weights of every unused candidate other than currentLevel, taken from
            // currentLevel's row. Example: currentLevel 0, with slots 0 and 1 holding 3 and 7. The
            // 13 remaining indices include 5, 8, 12 and 13 at 10 each and nine others at 1, so
            // totalWeight is 49.
            int targetWeight;
            for (targetWeight = 0; targetWeight < 16; targetWeight++) {
                int candidate = perm[targetWeight];
                if ((usedBitmask >> candidate & 1) != 0
                        || candidate == GS60_Android_Main.applet.currentLevel) {
                    continue;
                }
                totalWeight += costMatrix[GS60_Android_Main.applet.currentLevel][candidate];
            }

            long rnd2 = seed ^ (seed >> 12);
            rnd2 ^= rnd2 << 25;
            seed = rnd2 ^ (rnd2 >> 27);
            targetWeight = ((int) (2685821657736338717L * seed)) & Integer.MAX_VALUE;
            // The same xorshift step advances seed, and targetWeight ends up in 0..totalWeight-1.
            targetWeight %= totalWeight;

            int accum = 0;
            // Walks perm in array order, adding each eligible weight, and takes the first
            // candidate whose running total passes targetWeight. Each candidate is therefore
            // picked with probability weight over totalWeight. In the example above, each
            // weight-10 candidate covers 10 of the 49 values and each weight-1 candidate covers
            // one.
            for (int candidate = 0; candidate < 16; candidate++) {
                int c = perm[candidate];
                if ((usedBitmask >> c & 1) != 0
                        || c == GS60_Android_Main.applet.currentLevel) {
                    continue;
                }
                accum += costMatrix[GS60_Android_Main.applet.currentLevel][c];
                if (accum > targetWeight) {
                    usedBitmask |= 1 << c;
                    randomSlots[slot] = c;
                    break;
                }
            }
        }
    }

    /**
     * Draws one frame of the overlay. It dims the screen and advances the ramp, then pushes a
     * scale transform about the board centre and draws the menu in one of two layouts. Pending
     * dialogs, the spinner and notices are drawn inside the same transform before it is popped and
     * the saved alignment is restored.
     */
    public final void drawFrame() {
        GS60_Android_Main.applet.drawFaded(128);
        GS60_Android_Main.applet.cardGapX = 0;
        GS60_Android_Main.applet.dialogCode = 0;

        // elapsed is int arithmetic on the truncated uptime; a negative result restarts the ramp
        // from now.
        int now = (int) SystemClock.uptimeMillis();
        this.animating = false;
        // The first frame of a ramp stamps startTime and sets animationStarted, so the full-size
        // branch can fire its one-time notification.
        if (startTime == 0) {
            animationStarted = true;
            startTime = now;
        }
        int elapsed = now - startTime;

        int scaleFactor;
        if (elapsed < 0) {
            elapsed = 0;
            startTime = now;
        }
        // During the 300 ms ramp animSpeed is capped at 16 and animating is set. Subtracting from
        // 0x4000, the scale used once the ramp is over, plays the same curve backwards when
        // reversing.
        if (elapsed < 300) {
            if (16 < GS60_Android_Main.applet.animSpeed) {
                GS60_Android_Main.applet.animSpeed = 16;
            }
            scaleFactor = GameApplet.rampFraction(elapsed, 300, true);
            if (this.reversing) {
                scaleFactor = 0x4000 - scaleFactor;
            }
            this.animating = true;
        } else {
            // A finished closing ramp hands off to resumeGame and returns before any transform or
            // alignment change is made, so nothing needs undoing; only the dimming, cardGapX and
            // dialogCode writes above have taken effect.
            if (this.reversing) {
                resumeGame();
                return;
            }
            if (animationStarted) {
                animationStarted = false;
                GS60_Android_Main.applet.abTestManager.onOverlayShown();
            }
            scaleFactor = 0x4000;
        }

        // applyAlignment returns the previous alignment, and the last line restores it with true;
        // any new exit path after this point has to restore it too.
        int prevAlignment = GS60_Android_Main.applet.applyAlignment(15, false);
        // boardX is centred against this copy of applet.screenHeight, while boardY is centred
        // against applet.screenWidth.
        screenWidth = GS60_Android_Main.applet.screenHeight;
        buttonsDisabled = false;

        // Scales about the board centre in 14-bit fixed point. The centre uses the board fields as
        // the previous frame left them, because this frame's values are computed after this call,
        // and they are all 0 on the very first frame. The matching popMatrix comes just before the
        // alignment is restored.
        GS60_Android_Main.applet.graphics.transformAt(scaleFactor, scaleFactor, (boardX + boardWidth / 2) << 14, (boardY + boardHeight / 2) << 14, 0);

        // Card value 34 equal to 2 selects the suggestion layout. drawBackground sets board
        // geometry, scale and pregameFrame; drawMenu reads them and stores buttonHeight and
        // bottomMargin; drawButtonRow reads all of that, so the order is fixed. Any other value
        // gives the inline layout below.
        if (GS60_Android_Main.applet.getCardValue(34) == 2) {
            drawBackground();
            drawMenu();
            drawButtonRow();
        } else {
            GameApplet applet2 = GS60_Android_Main.applet;
            int screenH = applet2.screenHeight;
            int screenW = applet2.screenWidth;
            if (screenH > screenW) {
                // The board height is 540/640 of screenWidth and the width follows at 850:540,
                // capped at 850/960 of screenHeight. Example 1920 by 1080: height 911, width 1433,
                // cap 1700, so nothing changes; with screenHeight 1280 the cap of 1133 applies and
                // the height becomes 719.
                int width = boardWidth = (boardHeight = screenW * 540 / 640) * 850 / 540;
                int maxWidth = (screenH + 0) * 850 / 960;
                if (width > maxWidth) {
                    boardWidth = maxWidth;
                    boardHeight = maxWidth * 540 / 850;
                }
            } else {
                // This is the longer-to-shorter side ratio in 14-bit fixed point; 22937 is about
                // 1.4 times 16384. Up to that ratio the board is 490/768 of screenHeight wide, and
                // beyond it 691/768; the height follows at 643:490. Example 1080 by 1920: ratio
                // 29127, width 971, height 1274.
                if ((screenW > screenH ? (screenW << 14) / screenH : (screenH << 14) / screenW) <= 22937) {
                    boardWidth = screenH * 490 / 768;
                } else {
                    boardWidth = screenH * 691 / 768;
                }
                boardHeight = boardWidth * 643 / 490;
            }
            boardX = android.support.v4.media.q_2.d(screenWidth, boardWidth, 2, 0);
            // With the example above, boardY = (1920 - 1274) / 2 = 323.
            boardY = (screenW - boardHeight) / 2;

            // Background wallpaper, tiled to fill the frame and clipped to its body
            if (wallpaperPattern == null || !wallpaperPattern.ready) {
                if (wallpaperPattern == null) wallpaperPattern = new TiledImage();
                wallpaperPattern.loadImage("/m2_wallpaper_pattern_1.png");
            }
            if (pregameFrame == null || !pregameFrame.ready) {
                if (pregameFrame == null) pregameFrame = new TiledImage();
                pregameFrame.loadImage("/m2__pregame_frame.png");
            }
            if (pregameBorder == null || !pregameBorder.ready) {
                if (pregameBorder == null) pregameBorder = new TiledImage();
                pregameBorder.loadImage("/m2__pregame_border.png");
            }
            GameApplet applet3 = GS60_Android_Main.applet;
            // scale is screenWidth (when screenHeight is larger) or screenHeight, times 128 per
            // frame-image pixel, over 768, in 14 bits. Example: 1080 and a 120-pixel-wide frame
            // image give 1080*128/120 = 1152, then 18874368 after the shift, then 24576 (1.5)
            // after dividing by 768.
            int frameScale = scale = (applet3.screenHeight > applet3.screenWidth
                    ? applet3.screenWidth * 128 / pregameFrame.width << 14
                    : applet3.screenHeight * 128 / pregameFrame.width << 14) / 768;
            // insetX is 20/120 of the frame image height, scaled and shifted back to pixels; a
            // 120-pixel-high image at scale 24576 gives 30. The same expression, and a 28/120
            // variant, recur below as the frame's inner edge.
            int insetX = (int) ((long) (pregameFrame.height * 20 / 120 << 14) * frameScale >> 14) >> 14;
            // The scissor keeps the fill and the wallpaper inside the frame's inner edge; it is
            // cleared before the nine-patches so the frame itself is not clipped.
            GS60_Android_Main.applet.graphics.setScissor(boardX + insetX, boardY + insetX, boardWidth - insetX * 2, boardHeight - insetX * 2, 1);
            GS60_Android_Main.applet.colorTint = 0xffd8b5;
            GS60_Android_Main.applet.drawQuad(boardX, boardY, boardWidth, boardHeight);
            // tileW is the 14-bit factor that makes one copy of the pattern span (boardWidth - 1)
            // / 12 pixels.
            int tileW = (boardWidth - 1) / 12 << 14;    // 12 tile columns
            tileW /= wallpaperPattern.width;
            GS60_Android_Main.applet.graphics.transformAt(tileW, tileW, boardX << 14, boardY << 14, 0);
            // invMax is the reciprocal of tileW in 14 bits, so u1 and v1 are the board size in
            // pattern pixels. Example: boardWidth 1433 and a 64-pixel pattern give tileW 30464,
            // invMax 8811 and u1 770, about twelve pattern widths.
            int invMax = (int) ((long) 0x10000000 / tileW);
            long frameW = (boardWidth << 14);
            long frameH = (boardHeight << 14);
            int u1 = (int) (frameW * (long) invMax >> 14) >> 14;
            int v1 = (int) (frameH * (long) invMax >> 14) >> 14;
            // The quad from boardX to boardX + u1 is scaled by tileW about boardX, so it lands on
            // the whole board while its source rectangle runs from 0 to u1 by 0 to v1.
            GS60_Android_Main.applet.graphics.drawQuad(
                    wallpaperPattern,
                    boardX << 14, boardY << 14,
                    (boardX + u1) << 14, boardY << 14,
                    boardX << 14, (boardY + v1) << 14,
                    (boardX + u1) << 14, (boardY + v1) << 14,
                    0, 0,
                    u1 << 14, v1 << 14,
                    0xfce0cb); // wallpaper tint
            // Pops only the tile transform; the outer scale transform stays active.
            GS60_Android_Main.applet.graphics.popMatrix();
            GS60_Android_Main.applet.graphics.clearScissor();
            // The frame is tinted 0xfc9376 and the border is drawn over it untinted. Both use
            // scale, so their corners match the inset used for the scissor.
            GS60_Android_Main.applet.drawNinePatch(pregameFrame, boardX, boardY, boardWidth, boardHeight,
                    pregameFrame.width, pregameFrame.height, pregameFrame.width / 3, pregameFrame.height / 3, 0, 1, 0xfc9376, scale);
            GS60_Android_Main.applet.drawNinePatch(pregameBorder, boardX, boardY, boardWidth, boardHeight,
                    pregameBorder.width, pregameBorder.height, pregameBorder.width / 3, pregameBorder.height / 3, 0, 1, 0xffffff, scale);
            GS60_Android_Main.applet.graphics.registerHitArea(0, 0, GS60_Android_Main.applet.screenHeight, GS60_Android_Main.applet.screenWidth, 50001, 24);
            GS60_Android_Main.applet.graphics.registerHitArea(boardX, boardY, boardWidth, boardHeight, 0, 24);

            // Title, Resume button and menu buttons
            if (settingsButtonImage == null || !settingsButtonImage.ready) {
                if (settingsButtonImage == null) settingsButtonImage = new TiledImage();
                settingsButtonImage.loadImage("/m2_home_settings_button.png");
            }
            screenH = GS60_Android_Main.applet.screenHeight;
            screenW = GS60_Android_Main.applet.screenWidth;
            int rowAdjust;
            int titleHeight;
            int titleX;
            int titleY;
            int titleGap;
            int buttonGap;
            int resumeWidth;
            int resumeGap;
            int resumeHeight;
            int menuButtonWidth;
            // When screenHeight exceeds screenWidth the menu has two columns, sized in 540ths of
            // boardHeight: title and Resume on firstMenuX, and the three buttons stacked on
            // secondMenuX. Otherwise it is one centred column sized in 643ths.
            if (screenH > screenW) {
                int height = boardHeight;
                resumeHeight = height * 100 / 540;
                resumeWidth = resumeHeight * 300 / 100;
                int buttonH = height * 96 / 540;
                buttonHeight = buttonH;
                menuButtonWidth = buttonH * 260 / 96;
                int aspectRatio = screenW > screenH ? (screenW << 14) / screenH : (screenH << 14) / screenW;
                int threeButtonsHeight = buttonH * 3;
                buttonGap = threeButtonsHeight / 96;
                titleGap = buttonH * 74 / 96;
                titleHeight = buttonH * 75 / 96;
                int icons = buttonH * 163 / 96;
                iconHeight = icons;
                // topOffset takes 347/540 of the board height at ratios up to about 1.4 and
                // 357/540 beyond that.
                int menuHeight = topOffset = height * (aspectRatio <= 22937 ? 347 : 357) / 540;
                rowAdjust = icons * 24 / 172;
                int iconInset = icons * 31 / 172;
                int left = boardX;
                int width = boardWidth;
                int menuCenterX = firstMenuX = androidx.concurrent.futures.a_2.a(width, 266, 850, left);
                int inset = (int) ((long) (pregameFrame.height * 20 / 120 << 14) * scale >> 14) >> 14;
                // Places the button column so that its right edge sits 1.1 frame insets plus
                // iconInset in from the board's right edge.
                secondMenuX = left + width - inset * 11 / 10 - iconInset - menuButtonWidth / 2;
                titleX = menuCenterX - width / 2;
                int top = boardY;
                // Centres the three-button block (three heights, two gaps, adjusted by rowAdjust
                // and the inset) within topOffset, and then centres the title on the height of the
                // first button row.
                int titleTop = (menuHeight - threeButtonsHeight - buttonGap * 2 + rowAdjust + inset) / 2 + top;
                titleY = buttonH / 2 + titleTop - titleHeight / 2;
                resumeGap = 0;
            } else {
                int height = boardHeight;
                resumeHeight = height * 85 / 643;
                resumeWidth = resumeHeight * 231 / 85;
                int buttonH = height * 73 / 643;
                buttonHeight = buttonH;
                menuButtonWidth = buttonH * 210 / 73;
                buttonGap = buttonH * 8 / 73;
                resumeGap = buttonH * 29 / 73;
                titleGap = buttonH * 40 / 73;
                titleHeight = buttonH * 57 / 73;
                int aspectRatio = screenW > screenH ? (screenW << 14) / screenH : (screenH << 14) / screenW;
                iconHeight = buttonH * 230 / 134;
                titleX = boardX;
                int top = boardY;
                // freeSpace is the board height left after stacking the title, Resume, three
                // buttons and their gaps; titleY is derived from it and boardY, then raised by a
                // third of the title height.
                int freeSpace = height - buttonGap * 2 - titleGap - resumeGap - titleHeight - buttonH * 3 - resumeHeight;
                titleY = androidx.concurrent.futures.a_2.a(freeSpace, 35, 100, top) - titleHeight / 3;
                rowAdjust = 0;
            }
            GS60_Android_Main.applet.font.setColors(0x5e4a31, 0x5f4737);
            // Only card value 36 equal to 2 gives "Play Menu"; every other value, 1 included,
            // gives "Pause Menu".
            String title = GS60_Android_Main.applet.getCardValue(36) == 1 || GS60_Android_Main.applet.getCardValue(36) != 2
                    ? "Pause Menu" : "Play Menu";
            GS60_Android_Main.applet.drawTextBox(titleX, titleY, boardWidth, titleHeight, title, 1);
            GameApplet applet7 = GS60_Android_Main.applet;
            screenH = applet7.screenHeight;
            screenW = applet7.screenWidth;
            int resumeY;
            int resumeX;
            if (screenH > screenW) {
                // In two columns Resume is centred on firstMenuX; in one column it sits titleGap
                // below the title, centred in the board width.
                resumeY = gi.x(boardHeight, resumeHeight, 44, 100, boardY);
                resumeX = firstMenuX - resumeWidth / 2;
            } else {
                resumeY = titleHeight + titleGap + titleY;
                resumeX = android.support.v4.media.q_2.d(boardWidth, resumeWidth, 2, boardX);
            }
            // The dividers sit a sixth of Resume's height above and below it. They are as wide as
            // Resume in two columns and 10/9 as wide in one column, and the last argument differs
            // between the upper and the lower one.
            int lineGap = resumeHeight / 6;
            int resumeCenterX = resumeWidth / 2 + resumeX;
            applet7.drawDivider(resumeCenterX, resumeY - lineGap, screenH > screenW ? resumeWidth : resumeWidth * 10 / 9, 0xfc9376, true);
            GameApplet applet8 = GS60_Android_Main.applet;
            applet8.drawDivider(resumeCenterX, resumeY + resumeHeight + lineGap,
                    applet8.screenHeight > applet8.screenWidth ? resumeWidth : resumeWidth * 10 / 9, 0xfc9376, false);
            GS60_Android_Main.applet.font.setColors(0, 0x5e4737);
            // Resume uses touch code 50000, and dialogCode takes the same value once Resume is
            // drawn; dialogCode was reset to 0 at the start of the frame.
            GS60_Android_Main.applet.drawLargeButton("Resume", buttonsDisabled ? 0 : 50000, 100, resumeX, resumeY,
                    resumeWidth, resumeHeight, resumeWidth * 9 / 10, resumeHeight * 55 / 100, 0);
            GS60_Android_Main.applet.dialogCode = 50000;

            // Decorations on both sides of the Resume button
            if (decorImage1 == null || !decorImage1.ready) {
                if (decorImage1 == null) decorImage1 = new TiledImage();
                decorImage1.loadImage("/m2_decor_1.png");
            }
            if (decorImage2 == null || !decorImage2.ready) {
                if (decorImage2 == null) decorImage2 = new TiledImage();
                decorImage2.loadImage("/m2_decor_2.png");
            }
            TiledImage decor1 = decorImage1;
            int decor1W = decor1.width;
            int decor1H = decor1.height;
            GameApplet applet9 = GS60_Android_Main.applet;
            // Both decorations are 56/231 (two columns) or 66/231 (one column) of resumeWidth
            // wide, and each takes its height from its own image's aspect ratio.
            int decorWidth = (applet9.screenHeight > applet9.screenWidth ? resumeWidth * 56 : resumeWidth * 66) / 231;
            int decorHeight = decor1H * decorWidth / decor1W;
            // Centres the first decoration in the gap between the frame's inner left edge (boardX
            // plus the 28/120 inset) and Resume's left edge, as (left + right - decorWidth) / 2.
            int decorX = (boardX + resumeX - decorWidth
                    + ((int) ((long) (pregameFrame.height * 28 / 120 << 14) * scale >> 14) >> 14)) / 2;
            int decorY = android.support.v4.media.q_2.d(resumeHeight, decorHeight, 2, resumeY);
            applet9.graphics.drawQuad(decor1,
                    decorX << 14, decorY << 14,
                    (decorX + decorWidth) << 14, decorY << 14,
                    decorX << 14, (decorY + decorHeight) << 14,
                    (decorX + decorWidth) << 14, (decorY + decorHeight) << 14,
                    0, 0,
                    decor1W << 14, decor1H << 14,
                    0x462b19);
            TiledImage decor2 = decorImage2;
            int decor2W = decor2.width;
            int decor2H = decor2.height;
            int decor2Height = decor2H * decorWidth / decor2W;
            int decor2Y = android.support.v4.media.q_2.d(resumeHeight, decor2Height, 2, resumeY);
            GameApplet applet10 = GS60_Android_Main.applet;
            int decor2X;
            if (applet10.screenHeight > applet10.screenWidth) {
                int menuCenterX = firstMenuX;
                // In two columns the second decoration mirrors the first about firstMenuX,
                // Resume's centre: 2 * firstMenuX - decorX - decorWidth.
                decor2X = menuCenterX - decorX + menuCenterX - decorWidth;
            } else {
                // In one column it is centred in the gap between Resume's right edge and the
                // frame's inner right edge, by the same formula as decorX.
                decor2X = (boardX + boardWidth + resumeX + resumeWidth - decorWidth
                        - ((int) ((long) (pregameFrame.height * 28 / 120 << 14) * scale >> 14) >> 14)) / 2;
            }
            applet10.graphics.drawQuad(decor2,
                    decor2X << 14, decor2Y << 14,
                    (decor2X + decorWidth) << 14, decor2Y << 14,
                    decor2X << 14, (decor2Y + decor2Height) << 14,
                    (decor2X + decorWidth) << 14, (decor2Y + decor2Height) << 14,
                    0, 0,
                    decor2W << 14, decor2H << 14,
                    0x462b19);

            GameApplet applet11 = GS60_Android_Main.applet;
            int menuX;
            int menuY;
            if (applet11.screenHeight > applet11.screenWidth) {
                menuX = secondMenuX - menuButtonWidth / 2;
                // This is the same expression as titleTop, so the first button row lines up with
                // the title in the other column.
                menuY = (topOffset - buttonHeight * 3 - buttonGap * 2 + rowAdjust
                        + ((int) ((long) (pregameFrame.height * 20 / 120 << 14) * scale >> 14) >> 14)) / 2 + boardY;
            } else {
                menuX = android.support.v4.media.q_2.d(screenWidth, menuButtonWidth, 2, 0);
                menuY = resumeHeight + resumeGap + resumeY;
            }
            int labelH = buttonHeight * 58 / 100;
            int restartId = buttonsDisabled ? 0 : 50002;
            int labelW = menuButtonWidth * 85 / 100;
            applet11.drawButton("Restart", restartId, menuX, menuY, menuButtonWidth, buttonHeight, labelW, labelH);
            // Rows step by buttonHeight plus buttonGap, and Restart, New Game and Main Menu carry
            // codes 50002, 50003 and 50004.
            int newGameY = buttonHeight + buttonGap + menuY;
            GS60_Android_Main.applet.drawButton("New Game", buttonsDisabled ? 0 : 50003, menuX, newGameY, menuButtonWidth, buttonHeight, labelW, labelH);
            int mainMenuY = buttonHeight + buttonGap + newGameY;
            GS60_Android_Main.applet.drawButton("Main Menu", buttonsDisabled ? 0 : 50004, menuX, mainMenuY, menuButtonWidth, buttonHeight, labelW, labelH);
            // bottomMargin is the space below Main Menu down to the board's bottom edge; the
            // one-column icon row is placed from it.
            bottomMargin = boardY + boardHeight - mainMenuY - buttonHeight;

            // Icon button row along the bottom of the frame
            if (settingsButtonImage == null || !settingsButtonImage.ready) {
                if (settingsButtonImage == null) settingsButtonImage = new TiledImage();
                settingsButtonImage.loadImage("/m2_home_settings_button.png");
            }
            if (shopButtonImage == null || !shopButtonImage.ready) {
                if (shopButtonImage == null) shopButtonImage = new TiledImage();
                shopButtonImage.loadImage("/m2_home_shop_button.png");
            }
            // Four icons normally, and a fifth when card value 6 is positive and settings is
            // flagged with a non-null currentScreen. The same test is repeated where that icon is
            // drawn, and the two must agree or the spacing will not match what is drawn.
            int btnCount = 4;
            if (GS60_Android_Main.applet.getCardValue(6) > 0) {
                StickerManager wst = GS60_Android_Main.applet.settings;
                if (wst.flagged && wst.currentScreen != null) {
                    btnCount = 5;
                }
            }
            GameApplet applet12 = GS60_Android_Main.applet;
            int screenH2 = applet12.screenHeight;
            int screenW2 = applet12.screenWidth;
            int marginX;
            // marginX is the row's inset from the board edge: 1.1 frame insets in one column, and
            // derived from that and buttonHeight in two columns.
            if (screenH2 > screenW2) {
                int frameMargin = ((int) ((long) (pregameFrame.height * 20 / 120 << 14) * scale >> 14) >> 14) * 11 / 10;
                marginX = androidx.concurrent.futures.a_2.a(buttonHeight, 7, 98, frameMargin);
            } else {
                marginX = ((int) ((long) (pregameFrame.height * 20 / 120 << 14) * scale >> 14) >> 14) * 11 / 10;
            }
            int contentWidth = boardWidth - marginX * 2;
            int iconH = iconHeight;
            int iconW = settingsButtonImage.width * iconH / settingsButtonImage.height;
            // Icons sit at both ends of contentWidth, and the spare width is split into btnCount -
            // 1 equal gaps. Example: contentWidth 1000, iconW 150, four icons: spare 400, gap 133,
            // step 283, lefts at 0, 283, 566 and 849. Five icons give a gap of 62 and a step of
            // 212.
            int freeWidth = contentWidth - iconW * btnCount;
            btnCount--;
            int sStep = freeWidth / btnCount;
            int accX = boardX + marginX;
            // In two columns the row starts at boardY + topOffset. In one column it is centred
            // between the bottom of Main Menu and the frame's inner bottom edge (the 28/120
            // inset), then placed with a fraction of iconH.
            int accY = screenH2 > screenW2 ? boardY + topOffset
                    : androidx.concurrent.futures.a_2.a(iconH, 5, 86,
                    boardY + boardHeight - (bottomMargin + iconH
                            + ((int) ((long) (pregameFrame.height * 28 / 120 << 14) * scale >> 14) >> 14)) / 2);
            // Every icon takes the same three steps: register a touch area over its rectangle,
            // draw it, then popMatrix. The codes run 50010, 50011, 50008, then 50007 for the
            // optional icon and 50005 for settings.
            applet12.addTouchArea(accX, accY, iconW, iconH, accX, accY, iconW, iconH, buttonsDisabled ? 0 : 50010, 200, 0);
            GS60_Android_Main.applet.drawIconButton(9, accX, false, accY, iconW, iconH, 16384);
            GS60_Android_Main.applet.graphics.popMatrix();
            int step = sStep + iconW;
            int accX2 = accX + step;
            GS60_Android_Main.applet.addTouchArea(accX2, accY, iconW, iconH, accX2, accY, iconW, iconH, buttonsDisabled ? 0 : 50011, 200, 0);
            GS60_Android_Main.applet.drawIconButton(10, accX2, false, accY, iconW, iconH, 16384);
            GS60_Android_Main.applet.graphics.popMatrix();
            int accX3 = accX2 + step;
            GS60_Android_Main.applet.addTouchArea(accX3, accY, iconW, iconH, accX3, accY, iconW, iconH, buttonsDisabled ? 0 : 50008, 200, 0);
            // The third icon's flag is the bit of flagMask at position previousTurn.
            GS60_Android_Main.applet.drawIconButton(7, accX3,
                    (GS60_Android_Main.applet.flagMask >> previousTurn & 1) == 1,
                    accY, iconW, iconH, 16384);
            GS60_Android_Main.applet.graphics.popMatrix();
            // The optional icon advances accX3, so the settings icon always lands one step after
            // the last icon drawn.
            if (GS60_Android_Main.applet.getCardValue(6) > 0) {
                StickerManager wst = GS60_Android_Main.applet.settings;
                if (wst.flagged && wst.currentScreen != null) {
                    accX3 += step;
                    GS60_Android_Main.applet.addTouchArea(accX3, accY, iconW, iconH, accX3, accY, iconW, iconH, buttonsDisabled ? 0 : 50007, 200, 0);
                    GS60_Android_Main.applet.drawIconButton(2, accX3, GS60_Android_Main.applet.settings.dirty2, accY, iconW, iconH, 16384);
                    GS60_Android_Main.applet.graphics.popMatrix();
                }
            }
            int accX4 = accX3 + step;
            GS60_Android_Main.applet.addTouchArea(accX4, accY, iconW, iconH, accX4, accY, iconW, iconH, buttonsDisabled ? 0 : 50005, 200, 0);
            // The settings icon is drawn straight from its image with drawQuad instead of
            // drawIconButton, with its full source size mapped to iconW by iconH.
            GS60_Android_Main.applet.graphics.drawQuad(settingsButtonImage,
                    accX4 << 14, accY << 14,
                    (accX4 + iconW) << 14, accY << 14,
                    accX4 << 14, (accY + iconH) << 14,
                    (accX4 + iconW) << 14, (accY + iconH) << 14,
                    0, 0,
                    settingsButtonImage.width << 14, settingsButtonImage.height << 14,
                    0xffffff);
            GS60_Android_Main.applet.graphics.popMatrix();
        }

        // Dialogs and indicators drawn above the menu
        if (GS60_Android_Main.applet.pendingCommand >= 0) {
            GameApplet.showResumePrompt();
        } else if (this.showExtra) {
            GS60_Android_Main.applet.showNewGameDialog(boardX + boardWidth / 2, boardWidth);
        }

        DialogManager dialogManager = GS60_Android_Main.applet.appState2;
        if (dialogManager.frameCount != 0) {
            dialogManager.paint();
        }

        // While applet.dirty2 is set, a rotating sprite is drawn as a square an eighth of the
        // board height, centred on the board.
        if (GS60_Android_Main.applet.dirty2) {
            int size = boardHeight / 8;
            GameApplet.drawRotatingSprite(
                    GS60_Android_Main.applet.spinnerImage,
                    boardX + boardWidth / 2 - size / 2,
                    boardY + boardHeight / 2 - size / 2,
                    size, size, 0xffffff);
        }

        if (GS60_Android_Main.applet.leaderboardNoticePending) {
            GS60_Android_Main.applet.showLeaderboardUnavailable();
        }

        // Pops the scale transform pushed before the layout, then restores the alignment saved at
        // the start.
        GS60_Android_Main.applet.graphics.popMatrix();
        GS60_Android_Main.applet.applyAlignment(prevAlignment, true);
    }

    /**
     * Switches the applet to another level. It saves the current level in previousTurn, where the
     * third icon's flag reads it, then stores the new level, sets cardOptions.mode to 20 and makes
     * cardOptions the current screen. The reset call comes first, and the result of
     * getCardValue(34) is not used.
     */
    public final void switchTurn(short level) {
        GS60_Android_Main.applet.reset(4, 300, 0);
        previousTurn = GS60_Android_Main.applet.currentLevel;
        GS60_Android_Main.applet.currentLevel = level;
        GS60_Android_Main.applet.cardOptions.mode = 20;
        GS60_Android_Main.applet.getCardValue(34);
        GS60_Android_Main.applet.setScreen(GS60_Android_Main.applet.cardOptions);
    }

    // Finishes closing the overlay once the closing animation has run
    public static void resumeGame() {
        // Reads and writes only applet state; drawFrame calls it on the first frame past the 300
        // ms ramp while reversing, and then returns without drawing.
        GameApplet applet = GS60_Android_Main.applet;
        // Clearing the game screen's adShowing hides the overlay. Pile 2 is cleared only in the
        // layout with suggestions.
        applet.stats.adShowing = false;
        if (applet.getCardValue(34) == 2) {
            GS60_Android_Main.applet.clearPile(2);
        }
    }

    /**
     * Board and frame for the suggestion layout. It sizes and places the board with this layout's
     * proportions, stores scale from the frame image, draws the fill, clipped wallpaper, frame and
     * border, and registers the same two hit areas as the inline layout. drawMenu and
     * drawButtonRow read the geometry, scale and pregameFrame it leaves, so it runs first.
     */
    public final void drawBackground() {
        GameApplet applet = GS60_Android_Main.applet;
        int screenH = applet.screenHeight;
        int screenW = applet.screenWidth;
        if (screenH > screenW) {
            // The sizing matches the inline layout but with a 1226:778 board. Example 1920 by
            // 1080: height 911, width 1435, under the 1700 cap.
            int width = boardWidth = (boardHeight = screenW * 540 / 640) * 1226 / 778;
            int maxWidth = (screenH + 0) * 850 / 960;
            if (width > maxWidth) {
                boardWidth = maxWidth;
                boardHeight = maxWidth * 778 / 1226;
            }
        } else {
            if ((screenW > screenH ? (screenW << 14) / screenH : (screenH << 14) / screenW) <= 22937) {
                boardWidth = screenH * 490 / 768;
            } else {
                boardWidth = screenH * 691 / 768;
            }
            // The width uses the same 490/768 or 691/768 split on the 1.4 ratio threshold, but the
            // height follows at 705:530.
            boardHeight = boardWidth * 705 / 530;
        }
        boardX = android.support.v4.media.q_2.d(screenWidth, boardWidth, 2, 0);
        boardY = (screenW - boardHeight) / 2;
        if (wallpaperPattern == null || !wallpaperPattern.ready) {
            if (wallpaperPattern == null) wallpaperPattern = new TiledImage();
            wallpaperPattern.loadImage("/m2_wallpaper_pattern_1.png");
        }
        if (pregameFrame == null || !pregameFrame.ready) {
            if (pregameFrame == null) pregameFrame = new TiledImage();
            pregameFrame.loadImage("/m2__pregame_frame.png");
        }
        if (pregameBorder == null || !pregameBorder.ready) {
            if (pregameBorder == null) pregameBorder = new TiledImage();
            pregameBorder.loadImage("/m2__pregame_border.png");
        }
        GameApplet applet1 = GS60_Android_Main.applet;
        int frameScale = scale = (applet1.screenHeight > applet1.screenWidth
                ? applet1.screenWidth * 128 / pregameFrame.width << 14
                : applet1.screenHeight * 128 / pregameFrame.width << 14) / 768;
        int insetX = (int) ((long) (pregameFrame.height * 20 / 120 << 14) * frameScale >> 14) >> 14;
        applet1.graphics.setScissor(boardX + insetX, boardY + insetX, boardWidth - insetX * 2, boardHeight - insetX * 2, 1);
        GameApplet applet2 = GS60_Android_Main.applet;
        applet2.colorTint = 0xffd8b5;
        applet2.drawQuad(boardX, boardY, boardWidth, boardHeight);
        GameApplet applet3 = GS60_Android_Main.applet;
        // 12 tile columns in landscape, 10 otherwise
        int tileW = ((boardWidth - 1) / (applet3.screenHeight > applet3.screenWidth ? 12 : 10) << 14) / wallpaperPattern.width;
        applet3.graphics.transformAt(tileW, tileW, boardX << 14, boardY << 14, 0);
        long frameW = (boardWidth << 14);
        // The reciprocal of tileW in 14 bits, truncated through int; u1 and v1 then give the board
        // size in pattern pixels, as in drawFrame.
        long invMax = (int) (268435456L / tileW);
        int u1 = (int) (frameW * invMax >> 14) >> 14;
        int v1 = (int) ((boardHeight << 14) * invMax >> 14) >> 14;
        GS60_Android_Main.applet.graphics.drawQuad(
                wallpaperPattern,
                boardX << 14, boardY << 14,
                (boardX + u1) << 14, boardY << 14,
                boardX << 14, (boardY + v1) << 14,
                (boardX + u1) << 14, (boardY + v1) << 14,
                0, 0,
                u1 << 14, v1 << 14,
                0xfce0cb);
        GS60_Android_Main.applet.graphics.popMatrix();
        GS60_Android_Main.applet.graphics.clearScissor();
        GS60_Android_Main.applet.drawNinePatch(pregameFrame, boardX, boardY, boardWidth, boardHeight,
                pregameFrame.width, pregameFrame.height, pregameFrame.width / 3, pregameFrame.height / 3, 0, 1, 0xfc9376, scale);
        GS60_Android_Main.applet.drawNinePatch(pregameBorder, boardX, boardY, boardWidth, boardHeight,
                pregameBorder.width, pregameBorder.height, pregameBorder.width / 3, pregameBorder.height / 3, 0, 1, 0xffffff, scale);
        GameApplet applet4 = GS60_Android_Main.applet;
        applet4.graphics.registerHitArea(0, 0, applet4.screenHeight, applet4.screenWidth, 50001, 24);
        GS60_Android_Main.applet.graphics.registerHitArea(boardX, boardY, boardWidth, boardHeight, 0, 24);
    }

    /**
     * Draws the four or five icon buttons of the suggestion layout and stores iconHeight. It reads
     * board geometry, scale and pregameFrame from drawBackground. When screenHeight does not
     * exceed screenWidth it also reads buttonHeight and bottomMargin from drawMenu, so it has to
     * run after both.
     */
    public final void drawButtonRow() {
        if (settingsButtonImage == null || !settingsButtonImage.ready) {
            if (settingsButtonImage == null) settingsButtonImage = new TiledImage();
            settingsButtonImage.loadImage("/m2_home_settings_button.png");
        }
        if (shopButtonImage == null || !shopButtonImage.ready) {
            if (shopButtonImage == null) shopButtonImage = new TiledImage();
            shopButtonImage.loadImage("/m2_home_shop_button.png");
        }
        int btnCount = 4;
        if (GS60_Android_Main.applet.getCardValue(6) > 0) {
            StickerManager wst = GS60_Android_Main.applet.settings;
            if (wst.flagged && wst.currentScreen != null) {
                btnCount = 5;
            }
        }
        GameApplet applet = GS60_Android_Main.applet;
        int screenH = applet.screenHeight;
        int screenW = applet.screenWidth;
        int contentWidth;
        int marginX;
        // When screenHeight exceeds screenWidth, contentWidth is 837/1226 of the board minus the
        // frame inset and two margins, and iconHeight is 207/775 of boardHeight. Otherwise the row
        // spans the board between margins of 1.1 insets, and iconHeight is 240/134 of
        // buttonHeight.
        if (screenH > screenW) {
            int marginA = boardWidth * 30 / 1226;
            contentWidth = boardWidth * 837 / 1226 - ((int) ((long) (pregameFrame.height * 20 / 120 << 14) * scale >> 14) >> 14) - marginA * 2;
            marginX = androidx.concurrent.futures.a_2.a(boardWidth, 393, 1226, marginA);
            iconHeight = boardHeight * 207 / 775;
        } else {
            marginX = ((int) ((long) (pregameFrame.height * 20 / 120 << 14) * scale >> 14) >> 14) * 11 / 10;
            contentWidth = boardWidth - marginX * 2;
            int height = buttonHeight;
            int aspectRatio = screenW > screenH ? (screenW << 14) / screenH : (screenH << 14) / screenW;
            iconHeight = height * 240 / 134;
        }
        int iconH = iconHeight;
        int iconW = settingsButtonImage.width * iconH / settingsButtonImage.height;
        int freeWidth = contentWidth - iconW * btnCount;
        btnCount--;
        // The spare width is split into btnCount - 1 gaps, as in drawFrame's row; btnCount is 4 or
        // 5 at this point, so the divisor is 3 or 4.
        int sStep = freeWidth / btnCount;
        int accX = boardX + marginX;
        int rowTop;
        int rowOffset;
        if (screenH > screenW) {
            rowTop = boardY;
            rowOffset = boardHeight * 540 / 775;
        } else {
            // Otherwise the icon is centred between the bottom of the button block (bottomMargin
            // from drawMenu) and the frame's inner bottom edge, then moved down by 5/86 of its
            // height. In the first branch the row sits 540/775 of the board height below boardY.
            rowTop = boardY + boardHeight
                    - (bottomMargin + iconH
                    + ((int) ((long) (pregameFrame.height * 28 / 120 << 14) * scale >> 14) >> 14)) / 2;
            rowOffset = iconH * 5 / 86;
        }
        int accY = rowOffset + rowTop;
        // Each touch code becomes 0 while buttonsDisabled is true; the order of codes matches
        // drawFrame's row.
        applet.addTouchArea(accX, accY, iconW, iconH, accX, accY, iconW, iconH, buttonsDisabled ? 0 : 50010, 200, 0);
        GS60_Android_Main.applet.drawIconButton(9, accX, false, accY, iconW, iconH, 16384);
        GS60_Android_Main.applet.graphics.popMatrix();
        int step = sStep + iconW;
        int accX2 = accX + step;
        GS60_Android_Main.applet.addTouchArea(accX2, accY, iconW, iconH, accX2, accY, iconW, iconH, buttonsDisabled ? 0 : 50011, 200, 0);
        GS60_Android_Main.applet.drawIconButton(10, accX2, false, accY, iconW, iconH, 16384);
        GS60_Android_Main.applet.graphics.popMatrix();
        int accX3 = accX2 + step;
        GS60_Android_Main.applet.addTouchArea(accX3, accY, iconW, iconH, accX3, accY, iconW, iconH, buttonsDisabled ? 0 : 50008, 200, 0);
        GS60_Android_Main.applet.drawIconButton(7, accX3,
                (GS60_Android_Main.applet.flagMask >> previousTurn & 1) == 1,
                accY, iconW, iconH, 16384);
        GS60_Android_Main.applet.graphics.popMatrix();
        if (GS60_Android_Main.applet.getCardValue(6) > 0) {
            StickerManager wst = GS60_Android_Main.applet.settings;
            if (wst.flagged && wst.currentScreen != null) {
                accX3 += step;
                GS60_Android_Main.applet.addTouchArea(accX3, accY, iconW, iconH, accX3, accY, iconW, iconH, buttonsDisabled ? 0 : 50007, 200, 0);
                GS60_Android_Main.applet.drawIconButton(2, accX3, GS60_Android_Main.applet.settings.dirty2, accY, iconW, iconH, 16384);
                GS60_Android_Main.applet.graphics.popMatrix();
            }
        }
        int accX4 = accX3 + step;
        GS60_Android_Main.applet.addTouchArea(accX4, accY, iconW, iconH, accX4, accY, iconW, iconH, buttonsDisabled ? 0 : 50005, 200, 0);
        GS60_Android_Main.applet.graphics.drawQuad(settingsButtonImage,
                accX4 << 14, accY << 14,
                (accX4 + iconW) << 14, accY << 14,
                accX4 << 14, (accY + iconH) << 14,
                (accX4 + iconW) << 14, (accY + iconH) << 14,
                0, 0,
                settingsButtonImage.width << 14, settingsButtonImage.height << 14,
                0xffffff);
        GS60_Android_Main.applet.graphics.popMatrix();
    }

    /**
     * Draws the title, the four menu buttons, the "You may also enjoy:" heading with its dividers,
     * and the three suggested game icons. It needs drawBackground's geometry and scale and shows
     * whatever randomSlots holds, so chooseRandomSlots should have run first. It stores
     * buttonHeight and bottomMargin, which drawButtonRow reads.
     */
    public final void drawMenu() {
        if (settingsButtonImage == null || !settingsButtonImage.ready) {
            if (settingsButtonImage == null) settingsButtonImage = new TiledImage();
            settingsButtonImage.loadImage("/m2_home_settings_button.png");
        }
        GameApplet applet = GS60_Android_Main.applet;
        int screenH = applet.screenHeight;
        int screenW = applet.screenWidth;
        int buttonH;
        int buttonW;
        int gap;
        // When screenHeight exceeds screenWidth, the buttons form one column at firstMenuX and the
        // suggestions sit at secondMenuX. Otherwise the buttons form a two-by-two grid on
        // firstMenuX and secondMenuX, with the suggestions below.
        if (screenH > screenW) {
            buttonH = boardWidth * 92 / 1000;
            buttonW = buttonH * 265 / 92;
            buttonHeight = buttonH;
            int height = boardHeight;
            gap = height * 8 / 705;
            int left = boardX;
            firstMenuX = androidx.concurrent.futures.a_2.a(height, 240, 775, left);
            secondMenuX = androidx.concurrent.futures.a_2.a(height, 794, 775, left);
        } else {
            int width = boardWidth;
            buttonH = width * 143 / 1000;
            buttonW = buttonH * 413 / 143;
            buttonHeight = buttonH;
            gap = boardHeight * 4 / 705;
            int inset = (int) ((long) (pregameFrame.height * 20 / 120 << 14) * scale >> 14) >> 14;
            // The space left after two buttons and two insets per side is split into three equal
            // gaps, and the columns mirror about the board centre. Example: width 1000, inset 30,
            // buttonW 413: (1000 - 120 - 826) / 3 + 60 = 78, giving centre 284, so firstMenuX =
            // boardX + 284 and secondMenuX = boardX + 716.
            int columnLeft = (width - inset * 4 - buttonW * 2) / 3 + inset * 2;
            int columnCenter = buttonW / 2 + columnLeft;
            int left = boardX;
            firstMenuX = left + columnCenter;
            secondMenuX = left + width - columnCenter;
        }
        int labelH = buttonHeight * 58 / 100;
        // Only the column layout gets a backing panel. Its fill is drawn at alpha 96, and alpha is
        // set back to 255 for the stroke so that later draws are opaque.
        if (screenH > screenW) {
            if (frameStrokeImage == null || !frameStrokeImage.ready) {
                if (frameStrokeImage == null) frameStrokeImage = new TiledImage();
                frameStrokeImage.loadImage("/m2_leaderboard_outer_frame_stroke_color.png");
            }
            if (outerFrameFill == null || !outerFrameFill.ready) {
                if (outerFrameFill == null) outerFrameFill = new TiledImage();
                outerFrameFill.loadImage("/m2_leaderboard_outer_frame_fill_color.png");
            }
            GameApplet panelApplet = GS60_Android_Main.applet;
            panelApplet.graphics.alpha = 96;
            int height = boardHeight;
            int panelW = height * 350 / 775;
            int panelH = height * 644 / 775;
            int panelX = firstMenuX - panelW / 2;
            int panelY = androidx.concurrent.futures.a_2.a(height, 65, 775, boardY);
            panelApplet.drawNinePatch(outerFrameFill, panelX, panelY, panelW, panelH,
                    outerFrameFill.width, outerFrameFill.height, outerFrameFill.width / 3, outerFrameFill.height / 3, 0, 1, 0xffffff, scale);
            GameApplet strokeApplet = GS60_Android_Main.applet;
            strokeApplet.graphics.alpha = 255;
            strokeApplet.drawNinePatch(frameStrokeImage, panelX, panelY, panelW, panelH,
                    frameStrokeImage.width, frameStrokeImage.height, frameStrokeImage.width / 3, frameStrokeImage.height / 3, 0, 1, 0xffffff, scale);
        }
        GS60_Android_Main.applet.font.setColors(0, 0x5f4737);
        String title = GS60_Android_Main.applet.getCardValue(36) == 1 || GS60_Android_Main.applet.getCardValue(36) != 2
                ? "Pause Menu" : "Play Menu";
        GameApplet applet1 = GS60_Android_Main.applet;
        if (applet1.screenHeight > applet1.screenWidth) {
            int textX = firstMenuX - buttonW / 2;
            int textTop = boardY + ((int) ((long) (pregameFrame.height * 20 / 120 << 14) * scale >> 14) >> 14);
            applet1.drawTextBox(textX, androidx.concurrent.futures.a_2.a(boardHeight, 60, 775, textTop), buttonW,
                    buttonHeight * 50 / 76, title, 1);
            GS60_Android_Main.applet.font.setColors(0, 0x9b6446);
            GameApplet textApplet = GS60_Android_Main.applet;
            int height = boardHeight;
            textApplet.drawTextBox(gi.w(height, 400, 775, secondMenuX),
                    androidx.concurrent.futures.a_2.a(height, 60, 775,
                            boardY + ((int) ((long) (pregameFrame.height * 20 / 120 << 14) * scale >> 14) >> 14)),
                    height * 800 / 775, buttonHeight * 50 / 76,
                    "You may also enjoy:", 1);
        } else {
            int height = boardHeight;
            int textX = androidx.concurrent.futures.a_2.a(height, 10, 705, boardX);
            int textY = androidx.concurrent.futures.a_2.a(height, 25, 705,
                    boardY + ((int) ((long) (pregameFrame.height * 20 / 120 << 14) * scale >> 14) >> 14));
            int width = boardWidth;
            applet1.drawTextBox(textX, textY, gi.w(height, 20, 705, width), width * 104 / 1000, title, 1);
            GS60_Android_Main.applet.font.setColors(0, 0x9b6446);
            GameApplet textApplet = GS60_Android_Main.applet;
            textApplet.drawTextBox(boardX, androidx.concurrent.futures.a_2.a(boardHeight, 312, 705, boardY), boardWidth,
                    boardHeight * 41 / 705, "You may also enjoy:", 1);
        }
        GameApplet applet2 = GS60_Android_Main.applet;
        int buttonY;
        int buttonX;
        // In the column layout each later button moves down by gap + buttonHeight. In the grid,
        // Restart and Main Menu take the right column, and New Game and Main Menu the second row.
        if (applet2.screenHeight > applet2.screenWidth) {
            buttonY = androidx.concurrent.futures.a_2.a(boardHeight, 192, 775, boardY);
            buttonX = firstMenuX - buttonW / 2;
        } else {
            buttonX = firstMenuX - buttonW / 2;
            buttonY = androidx.concurrent.futures.a_2.a(boardHeight, 111, 705, boardY);
        }
        applet2.font.setColors(0, 0x5e4737);
        int labelW = buttonW * 85 / 100;
        GS60_Android_Main.applet.drawLargeButton("Resume", buttonsDisabled ? 0 : 50000, 100, buttonX, buttonY, buttonW, buttonH, labelW, labelH, 0);
        GameApplet applet3 = GS60_Android_Main.applet;
        applet3.dialogCode = 50000;
        if (applet3.screenHeight > applet3.screenWidth) {
            buttonY += gap + buttonHeight;
        } else {
            buttonX = secondMenuX - buttonW / 2;
        }
        applet3.drawButton("Restart", buttonsDisabled ? 0 : 50002, buttonX, buttonY, buttonW, buttonHeight, labelW, labelH);
        int halfW = buttonW / 2;
        int nextX = firstMenuX - halfW;
        int nextY = buttonY + (gap + buttonHeight);
        GS60_Android_Main.applet.drawButton("New Game", buttonsDisabled ? 0 : 50003, nextX, nextY, buttonW, buttonHeight, labelW, labelH);
        GameApplet applet4 = GS60_Android_Main.applet;
        if (applet4.screenHeight > applet4.screenWidth) {
            nextY = gap + buttonHeight + nextY;
        } else {
            nextX = secondMenuX - halfW;
        }
        applet4.drawButton("Main Menu", buttonsDisabled ? 0 : 50004, nextX, nextY, buttonW, buttonHeight, labelW, labelH);

        // Dividers around the "You may also enjoy:" section
        GameApplet applet5 = GS60_Android_Main.applet;
        int screenH1 = applet5.screenHeight;
        int screenW1 = applet5.screenWidth;
        // The first divider takes its x, y and width from either the column proportions (775ths)
        // or the grid proportions (705ths).
        int lineX = screenH1 > screenW1 ? secondMenuX : boardWidth / 2 + boardX;
        int height = boardHeight;
        applet5.drawDivider(lineX, boardY + (screenH1 > screenW1 ? height * 493 / 775 : height * 295 / 705),
                screenH1 > screenW1 ? height * 404 / 775 : height * 287 / 705, 0xfc9376, false);
        GameApplet applet6 = GS60_Android_Main.applet;
        int screenW2 = applet6.screenWidth;
        int screenH2 = applet6.screenHeight;
        // The second divider is drawn only when screenWidth exceeds screenHeight. Inside this test
        // screenH2 > screenW2 is false, so the board centre, 545/705 and 287/705 are the values
        // used.
        if (screenW2 > screenH2) {
            int lowerLineX = screenH2 > screenW2 ? secondMenuX : boardWidth / 2 + boardX;
            applet6.drawDivider(lowerLineX, (screenH2 > screenW2 ? buttonW : boardHeight * 545 / 705) + boardY,
                    screenH2 > screenW2 ? buttonW : boardHeight * 287 / 705, 0xfc9376, true);
        }

        // Icons of the suggested games
        GameApplet applet7 = GS60_Android_Main.applet;
        int screenH3 = applet7.screenHeight;
        int screenW3 = applet7.screenWidth;
        int height1 = boardHeight;
        // bottomMargin is 36/705 or 150/705 of boardHeight here; drawButtonRow reads it only in
        // the grid layout.
        bottomMargin = (screenH3 > screenW3 ? height1 * 36 : height1 * 150) / 705;
        int iconSize;
        if (screenH3 > screenW3) {
            iconSize = height1 * 233 / 775;
        } else {
            iconSize = height1 * 144 / 705;
        }
        int iconX;
        if (screenH3 > screenW3) {
            iconX = gi.w(height1, 354, 775, secondMenuX);
        } else {
            iconX = gi.w(height1, 225, 705, boardWidth / 2 + boardX);
        }
        int iconOffset;
        if (screenH3 > screenW3) {
            iconOffset = height1 * 203 / 775;
        } else {
            iconOffset = height1 * 369 / 705;
        }
        int iconY = iconOffset + boardY;
        // Each suggestion's touch code is its slot plus 50021, so slots 0..15 map to 50021..50036.
        // drawGameIcon gets slot + 1, the same offset chooseRandomSlots uses for markedSlots and
        // foundValueCounts.
        for (int slot = 0; slot < 3; slot++) {
            int game = randomSlots[slot];
            GS60_Android_Main.applet.addTouchArea(iconX, iconY, iconSize, iconSize, iconX, iconY, iconSize, iconSize, game + 50021, 100, 0);
            GS60_Android_Main.applet.drawGameIcon(game + 1, iconX, iconY, iconSize, iconSize, 0, 0, 0, 0, 2);
            GS60_Android_Main.applet.graphics.popMatrix();
            GameApplet applet8 = GS60_Android_Main.applet;
            // The step is 242/775 or 153/705 of boardHeight, against icon sizes of 233/775 or
            // 144/705, which leaves a gap of 9 units in either layout.
            iconX += applet8.screenHeight > applet8.screenWidth ? boardHeight * 242 / 775 : boardHeight * 153 / 705;
        }
    }

    /**
     * Releases the tiles of every image created so far; any image never created is still null and
     * is skipped.
     */
    public final void releaseImages() {
        if (decorImage1 != null) {
            decorImage1.releaseTiles();
        }
        if (decorImage2 != null) {
            decorImage2.releaseTiles();
        }
        if (settingsButtonImage != null) {
            settingsButtonImage.releaseTiles();
        }
        if (shopButtonImage != null) {
            shopButtonImage.releaseTiles();
        }
        if (wallpaperPattern != null) {
            wallpaperPattern.releaseTiles();
        }
        if (pregameFrame != null) {
            pregameFrame.releaseTiles();
        }
        if (pregameBorder != null) {
            pregameBorder.releaseTiles();
        }
        if (outerFrameFill != null) {
            outerFrameFill.releaseTiles();
        }
        if (frameStrokeImage != null) {
            frameStrokeImage.releaseTiles();
        }
    }

}
