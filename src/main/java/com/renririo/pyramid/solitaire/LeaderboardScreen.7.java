/*
 * Draws two leaderboard displays and sends queued Graph API lookups. drawTopPercent and
 * drawRankBanner load their textures on demand, size a tag from the given height, and draw it as a
 * quad whose coordinates are shifted left by 14 bits. Each then overlays a "Top N%" label.
 * submitPendingScores drains labelPool, a queue whose first pendingCount slots hold ids, up to 50
 * at a time into one asynchronous GraphRequestBatch. The responses are handed to the applet's
 * animationQueue. While animationQueue reports no connection nothing is sent and the queue is kept
 * for a later call.
 */
package com.renririo.pyramid.solitaire;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.google.common.collect.gi;

// Leaderboard screen: draws the top-percent tag, sends queued Graph API lookups in batches and draws a ranking banner.
public final class LeaderboardScreen
extends Screen {
    public int selectedEntry;
    public boolean showPrevious;
    public int entryCount;
    public Texture extraImage;
    public Texture leaderboardRangeImage;
    public Texture bgImage;
    public Texture congratsPercentTagImage;
    /**
     * Shared by drawTopPercent and drawRankBanner, so whichever method runs first creates and
     * loads it.
     */
    public Texture leaderboardPercentTagImage;
    public final int[][] percentTable;
    public final int[] intValues;
    public final long[][] longTable;
    public final int[][] rankTable;
    public final short[][] shortTable;
    public final int[] indexList;
    public final int[][][] entryGrid;
    public final int[][] altPercentTable;
    public final int[][] scoreTable;
    /**
     * Queue of ids; only slots 0 to pendingCount-1 are live, and submitPendingScores consumes from
     * the front.
     */
    public final String[] labelPool;
    public boolean visible;
    public boolean scrolling;
    public boolean loading;
    public int boardIndex;
    public int selectedTab;
    public boolean animating;
    /**
     * When set, the next submitted batch first resets animationQueue; submitPendingScores clears
     * it after that one batch.
     */
    public boolean finished2;
    public int pendingCount;
    public int scrollOffset;
    public int scrollLimit;
    public int frameCounter;

    /**
     * Draws the percent tag with its "Top N%" label; n6 indexes altPercentTable, and bl2 forces
     * that table over the current board's entry.
     */
    public final void drawTopPercent(int n2, int n3, int n4, int n5, int n6, boolean bl2) {
        StringBuffer stringBuffer = new StringBuffer(1024);
        // Runs while the texture is missing or not yet ready, so loadImage is retried on each call
        // until it succeeds.
        if (this.leaderboardPercentTagImage == null || !this.leaderboardPercentTagImage.ready) {
            if (this.leaderboardPercentTagImage == null) {
                this.leaderboardPercentTagImage = new Texture();
            }
            this.leaderboardPercentTagImage.loadImage("/m2_leaderboard_percent_tag.png");
        }
        int n7 = androidx.concurrent.futures.a_2.a(n5, 45, 90, n3);
        // Tag width scales with n5, e.g. n5 = 83 gives n8 = 230.
        int n8 = n5 * 230 / 83;
        int n9 = this.leaderboardPercentTagImage.width;
        int n10 = this.leaderboardPercentTagImage.height;
        // Height keeps the texture's aspect ratio; a 230x100 texture drawn at n8 = 230 gives n11 =
        // 100.
        int n11 = n10 * n8 / n9;
        int n12 = android.support.v4.media.q_2.d(n4, n8, 2, n2);
        int n13 = androidx.concurrent.futures.a_2.a(n5, 30, 83, n7);
        // The percent comes from altPercentTable[selectedTab][n6] when showPrevious or bl2 is set,
        // otherwise from percentTable[selectedTab][boardIndex].
        int n17 = this.showPrevious || bl2 ? this.altPercentTable[this.selectedTab][n6] : this.percentTable[this.selectedTab][this.boardIndex];
        // Tint is blended between two fixed values, weighted by n17 out of 100.
        int n18 = GS60_Android_Main.applet.blendColor(16538125, 11272455, n17, 100);
        // Corners are given as top-left, top-right, bottom-left, bottom-right, and the source
        // rectangle spans the whole texture, all in the same 14-bit shift.
        GS60_Android_Main.applet.canvas.drawQuad(this.leaderboardPercentTagImage, n12 << 14, n13 << 14, (n12 + n8) << 14, n13 << 14, n12 << 14, (n13 + n11) << 14, (n12 + n8) << 14, (n13 + n11) << 14, 0, 0, this.leaderboardPercentTagImage.width << 14, this.leaderboardPercentTagImage.height << 14, n18);
        stringBuffer.setLength(0);
        StringBuffer stringBuffer2 = stringBuffer.append("Top ").append(n17).append("%");
        // Text box starts 32% down the tag, is 54% of its height tall and 90% of its width wide;
        // with n11 = 100 that is n13 + 32 and 54 pixels.
        int n19 = n13 + n11 * 32 / 100;
        int n20 = n11 * 54 / 100;
        GS60_Android_Main.applet.textRenderer.setColor(0, 16777215);
        GS60_Android_Main.applet.drawText(androidx.concurrent.futures.a_2.a(n8, 5, 100, n12), n19, n8 * 90 / 100, n20, stringBuffer2.toString(), 1);
    }

    // Sends up to 50 queued ids as one batch of Graph API requests and shifts the rest of the queue down.
    public final void submitPendingScores() {
        // Returning here leaves labelPool and pendingCount untouched, so the ids go out on a later
        // call.
        if (!GS60_Android_Main.applet.animationQueue.isConnected()) {
            return;
        }
        if (this.pendingCount > 0) {
            int n2;
            // Example: with 120 queued, 50 are sent and 70 remain.
            int n3 = this.pendingCount > 50 ? 50 : this.pendingCount;
            StringBuffer stringBuffer = new StringBuffer(65535);
            for (n2 = 0; n2 < n3; ++n2) {
                if (n2 > 0) {
                    stringBuffer.append(",");
                }
                // Each sent slot is cleared so no stale id stays behind the live range.
                stringBuffer.append(this.labelPool[n2]);
                this.labelPool[n2] = null;
            }
            this.pendingCount -= n3;
            if (this.pendingCount > 0) {
                // Moves the remainder to the front; reading from index n2 + n3, always ahead of
                // n2, keeps overlapping copies correct (slots 50..119 become 0..69 in the
                // example).
                for (n2 = 0; n2 < this.pendingCount; ++n2) {
                    this.labelPool[n2] = this.labelPool[n2 + n3];
                    this.labelPool[n2 + n3] = null;
                }
            }
            this.animating = false;
            String string = stringBuffer.toString();
            BufferPool bufferPool = GS60_Android_Main.applet.animationQueue;
            if (this.finished2) {
                bufferPool.reset();
            }
            // The joined string is split again, so each id becomes its own request in the batch.
            String[] stringArray = string.split(",");
            n2 = stringArray.length;
            if (n2 > 0) {
                GraphRequestBatch graphRequestBatch = new GraphRequestBatch();
                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                for (int i2 = 0; i2 < n2; ++i2) {
                    // Empty graph path with an "ids" parameter; each response goes to a
                    // GraphResponseCallback holding the same bufferPool, with fields taken from
                    // bufferPool.requestFields.
                    GraphRequest graphRequest = GraphRequest.newGraphPathRequest(accessToken, "", new GraphResponseCallback(bufferPool));
                    Bundle bundle = new Bundle();
                    bundle.putString("fields", bufferPool.requestFields);
                    bundle.putString("ids", stringArray[i2]);
                    graphRequest.setParameters(bundle);
                    graphRequestBatch.add(graphRequest);
                }
                graphRequestBatch.addCallback(new GraphBatchCallback());
                // Returns at once; results reach the callbacks later, after pendingCount has
                // already been reduced.
                graphRequestBatch.executeAsync();
            }
            this.finished2 = false;
        }
    }

    /**
     * Draws the background image into the rectangle n2, n3, n4, n5, then, if n6 > 0, a percent tag
     * with its "TOP n6%" label; n7 is the text colour, n8 the quad tint, and n9 an animation input
     * or -1.
     */
    public final void drawRankBanner(int n2, int n3, int n4, int n5, int n6, int n7, int n8, int n9) {
        StringBuffer stringBuffer = new StringBuffer(1024);
        if (this.leaderboardRangeImage == null || !this.leaderboardRangeImage.ready) {
            if (this.leaderboardRangeImage == null) {
                this.leaderboardRangeImage = new Texture();
            }
            this.leaderboardRangeImage.loadImage("/m2_leaderboard_percentage_range_display.png");
        }
        if (this.bgImage == null || !this.bgImage.ready) {
            if (this.bgImage == null) {
                this.bgImage = new Texture();
            }
            this.bgImage.loadImage("/m2_congrats_lb_percentage_range_display.png");
        }
        int n10 = this.bgImage.width;
        int n11 = this.bgImage.height;
        // Passes a third of the texture's width and height as the last size arguments.
        GS60_Android_Main.applet.drawScaledImage(this.bgImage, n2, n3, n4, n5, n10, n11, n10 / 3, n11 / 3, 9);
        if (n6 > 0) {
            // Scale is 16384 (1 << 14, the same shift as the coordinates) when n9 is -1; otherwise
            // sineScaled is used, with 600 when connected and 700 when not.
            int n12 = n9 != -1 ? GS60_Android_Main.applet.animationQueue.isConnected() ? GameApplet.sineScaled(n9, 600, 1638) : GameApplet.sineScaled(n9, 700, 1638) : 16384;
            Texture pebbleTexture;
            // The game screen uses the congrats tag; any other screen reuses the leaderboard tag.
            if (GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.gameScreen) {
                if (this.congratsPercentTagImage == null || !this.congratsPercentTagImage.ready) {
                    if (this.congratsPercentTagImage == null) {
                        this.congratsPercentTagImage = new Texture();
                    }
                    this.congratsPercentTagImage.loadImage("/m2_congrats_lb_percent_tag.png");
                }
                pebbleTexture = this.congratsPercentTagImage;
            } else {
                if (this.leaderboardPercentTagImage == null || !this.leaderboardPercentTagImage.ready) {
                    if (this.leaderboardPercentTagImage == null) {
                        this.leaderboardPercentTagImage = new Texture();
                    }
                    this.leaderboardPercentTagImage.loadImage("/m2_leaderboard_percent_tag.png");
                }
                pebbleTexture = this.leaderboardPercentTagImage;
            }
            // n13 is the horizontal track for the tag, 320/360 of the width. The tag width n14 is
            // 152/90 of the height, so n5 = 90 gives 152.
            int n13 = n4 * 320 / 360;
            int n14 = n5 * 152 / 90;
            if (!GS60_Android_Main.applet.animationQueue.isConnected() && GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.gameScreen) {
                // Offline on the game screen the tag widens to 223/90 of the height, or 223 when
                // n5 = 90.
                n14 = n5 * 223 / 90;
            }
            int n15 = pebbleTexture.width;
            int n16 = pebbleTexture.height;
            int n17 = n16 * n14 / n15;
            int n18 = androidx.concurrent.futures.a_2.a(n4, 20, 360, n2);
            int n19 = gi.w(n13, n6, 100, n18 + n13);
            int n20 = androidx.concurrent.futures.a_2.a(n5, 62, 90, n3);
            // n21 is the left edge that centres the tag on n19.
            int n21 = n19 - n14 / 2;
            // Scales about the tag's top centre; it must stay paired with popTransform below, or
            // later drawing inherits the scale.
            GS60_Android_Main.applet.canvas.pushTransform(n12, n12, n21 + n14 / 2 << 14, n20 << 14, 0);
            GS60_Android_Main.applet.canvas.drawQuad(pebbleTexture, n21 << 14, n20 << 14, (n21 + n14) << 14, n20 << 14, n21 << 14, (n20 + n17) << 14, (n21 + n14) << 14, (n20 + n17) << 14, 0, 0, n15 << 14, n16 << 14, n8);
            GS60_Android_Main.applet.textRenderer.setColor(0, n7);
            stringBuffer.setLength(0);
            StringBuffer stringBuffer2 = stringBuffer.append("TOP ").append(n6).append("%");
            // On the game screen the label sits 38% down, is 50% of the tag height tall and has
            // 12% side margins; elsewhere it is 32%, 54% and 5%.
            int n22 = androidx.concurrent.futures.a_2.a(GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.gameScreen ? 38 : 32, n17, 100, n20);
            int n23 = n17 * (GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.gameScreen ? 50 : 54) / 100;
            int n24 = (GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.gameScreen ? n14 * 12 : n14 * 5) / 100;
            // Margins come off both sides. With n14 = 152 off the game screen, n24 = 7 and the
            // text width is 138.
            GS60_Android_Main.applet.drawText(n21 + n24, n22, n14 - n24 * 2, n23, stringBuffer2.toString(), 1);
            GS60_Android_Main.applet.canvas.popTransform();
        }
    }
}
