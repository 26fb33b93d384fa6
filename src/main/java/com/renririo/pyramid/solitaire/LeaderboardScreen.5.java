/*
 * Draws one team row of the leaderboard per call to drawLeaderboardRow, loading each image lazily
 * on first use and laying out every element in units scaled to the screen size. The team id, score
 * and player count come from either the current or the previous-week arrays, picked by
 * showPrevious and indexed by selectedTab. The mode on GS60_Android_Main.applet.leaderboard
 * selects the layout: mode 1 shows a team list with a hovered row and a per-row button, mode 0
 * adds place ribbons and a score pill, and any other mode keeps the pill without ribbons. lastRank
 * and lastScore persist between calls, so rows drawn in ascending order with equal scores share
 * one rank. The player's own row is padded, tinted differently and, when the player has a team,
 * gets a contribution line.
 */
package com.renririo.pyramid.solitaire;
import com.google.common.collect.gi;

public final class LeaderboardScreen extends Screen {
    /**
     * Rank and score of the row drawn last, kept across calls so that ties can reuse the rank of
     * the row before them.
     */
    public int lastRank;
    public long lastScore;
    public int counter;
    public TiledImage pillFillImage;
    public TiledImage pillStrokeImage;
    public TiledImage rowStrokeImage;
    /**
     * Base layout unit that every size in the row is scaled from; each size is this value times a
     * per-element count, divided by a screen-dependent divisor.
     */
    public int layoutUnit2;
    public TiledImage rowFillImage;
    /**
     * When true, rows read the previous-week arrays (lastWeekContribIdx, playerScores, canvas,
     * playedCounts) instead of the current ones (cellGrid, bitBoards, ghostScores, playingCounts).
     */
    public boolean showPrevious;
    public TiledImage buttonStrokeImage;
    public TiledImage buttonFillImage;
    public TiledImage backImage;
    public TiledImage highlightA;
    public int scrollY;
    public TiledImage highlightB;
    public int scrollSpeed;
    public TiledImage flagStrokeImage;
    /**
     * Row index that is treated as highlighted in mode 1; that row gets different tints and no hit
     * area.
     */
    public int hoverIndex;
    public TiledImage ribbonFirst;
    public TiledImage ribbonSecond;
    public TiledImage ribbonThird;
    public TiledImage ribbonOther;
    public TiledImage spriteImage;
    public TiledImage buttonImage;
    public final int[] baseScores;
    public final long[][] bitBoards; // bitBoards [selectedTab][index]
    public final int[][] cellGrid; // cellGrid [selectedTab][index]
    public final int[][] ghostScores; // ghostScores [selectedTab][team]
    public final int[][] cardGrid;
    public final short[][][] altFlags;
    /**
     * Player counts indexed by team id minus one; team 0 never reads them.
     */
    public final int[] playingCounts;
    public final int[] playedCounts;
    public final int[] columnX;
    public final int[][] canvas; // canvas [selectedTab][team]
    public final long[][] playerScores; // playerScores [selectedTab][index]
    public final int[][] lastWeekContribIdx; // lastWeekContribIdx [selectedTab][index]
    public final int[][] cellRotations;
    /**
     * Indexed by the value loadTeamButton returns for a team id.
     */
    public final TiledImage[] flagImages;
    public boolean animating;
    public int selectedTab;
    public boolean compact;
    public boolean active2;
    public JsonNode stringTable;

    /**
     * Draws row rowIndex at (startX, startY), x2 wide and y2 tall; textBoxWidth sets the height of
     * the text and pill elements, and textBoxHeight limits the pill width. Rows must be drawn in
     * ascending rowIndex order within a frame, because the rank of a tied row is taken from the
     * call before it.
     */
    public final void drawLeaderboardRow(int rowIndex, int startX, int startY, int x2, int y2, int textBoxWidth, int textBoxHeight) {
        // One buffer is reused for every text in the row, so each use clears it with setLength(0)
        // first.
        StringBuffer buffer = new StringBuffer(1024);
        // Each image is created on first use and reloaded on every call until its loaded flag is
        // set, so a failed load is retried the next frame.
        if (this.rowStrokeImage == null || !this.rowStrokeImage.loaded) {
            if (this.rowStrokeImage == null) {
                this.rowStrokeImage = new TiledImage();
            }
            this.rowStrokeImage.loadImage("/m2_leaderboard_row_stroke_color.png");
        }
        if (this.rowFillImage == null || !this.rowFillImage.loaded) {
            if (this.rowFillImage == null) {
                this.rowFillImage = new TiledImage();
            }
            this.rowFillImage.loadImage("/m2_leaderboard_row_fill_color.png");
        }
        if (this.pillStrokeImage == null || !this.pillStrokeImage.loaded) {
            if (this.pillStrokeImage == null) {
                this.pillStrokeImage = new TiledImage();
            }
            this.pillStrokeImage.loadImage("/m2_leaderboard_rank_score_pill_stroke_color.png");
        }
        if (this.pillFillImage == null || !this.pillFillImage.loaded) {
            if (this.pillFillImage == null) {
                this.pillFillImage = new TiledImage();
            }
            this.pillFillImage.loadImage("/m2_leaderboard_rank_score_pill_fill_color.png");
        }
        GameApplet applet = GS60_Android_Main.applet;
        int mode = applet.leaderboard.mode;
        // Team id shown in this row: in mode 1 the list runs in team order starting at 1,
        // otherwise the sorted position is mapped to a team through the current or previous-week
        // index table.
        int actualRowIndex;
        if (mode == 1) {
            actualRowIndex = rowIndex + 1;
        } else if (this.showPrevious) {
            actualRowIndex = this.lastWeekContribIdx[this.selectedTab][rowIndex];
        } else {
            actualRowIndex = this.cellGrid[this.selectedTab][rowIndex];
        }
        // True for every row except the player's own team; this flag drives most of the tint
        // choices below.
        boolean inactive = applet.playerTeam != actualRowIndex;
        int padding;
        // Only the player's row outside mode 1 grows taller by this padding; rowHeight adds it to
        // y2, while later elements still centre on y2.
        if (!inactive && mode != 1) {
            int screenWidth = applet.screenWidth;
            int screenHeight = applet.screenHeight;
            int paddingUnits;
            if (screenWidth < screenHeight) {
                int scaledUnit = this.layoutUnit2 * 48;
                // Long side over short side in fixed point with 14 fractional bits; the threshold
                // test picks index*795 or index*765 as the divisor. For example, 1080x1920 gives
                // (1920<<14)/1080 = 29127, which is above 22937, so with index 2 the divisor is
                // 1530 and layoutUnit2 1000 gives 48000/765 = 62 units, then 62*2/2 = 62 pixels of
                // padding.
                int aspect = screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight;
                int scale = applet.index;
                // applet.index must be positive: with index 0 the halved divisor is zero and the
                // integer division throws ArithmeticException.
                paddingUnits = scaledUnit / ((aspect <= 22937 ? scale * 795 : scale * 765) / 2);
            } else {
                int scaledUnit = this.layoutUnit2 * 48;
                paddingUnits = MathUtil.scaleDivide(applet.index, 996, 2, scaledUnit);
            }
            padding = paddingUnits * applet.index / 2;
        } else {
            padding = 0;
        }
        // Ranks are 1-based; equal consecutive scores reuse the previous rank, so scores 500, 500,
        // 300 give ranks 1, 1, 3.
        int rank = rowIndex + 1;
        long score = this.showPrevious ? this.playerScores[this.selectedTab][rowIndex] : this.bitBoards[this.selectedTab][rowIndex];
        if (score == this.lastScore) {
            rank = this.lastRank;
        }
        this.lastRank = rank;
        this.lastScore = score;
        TiledImage rowStroke = this.rowStrokeImage;
        int strokeWidth = rowStroke.width;
        int strokeHeight = rowStroke.height;
        int rowHeight = y2 + padding;
        // The hovered row in mode 1, or the player's row in other modes, gets tint 37 and every
        // other row gets 12.
        applet.drawSpriteRotated(rowStroke, startX, startY, x2, rowHeight, strokeWidth, strokeHeight, strokeWidth / 3, strokeHeight / 3, 1, getRankFor((mode == 1 ? this.hoverIndex != rowIndex : inactive) ? 12 : 37));
        TiledImage rowFill = this.rowFillImage;
        int fillWidth = rowFill.width;
        int fillHeight = rowFill.height;
        GameApplet fillApplet = GS60_Android_Main.applet;
        // Fill tint follows the same choice as the stroke: hovered row 15, player's row 18, all
        // others 11.
        int fillColor;
        if (fillApplet.leaderboard.mode == 1) {
            if (this.hoverIndex == rowIndex) {
                fillColor = 15;
            } else {
                fillColor = 11;
            }
        } else if (!inactive) {
            fillColor = 18;
        } else {
            fillColor = 11;
        }
        fillApplet.drawSpriteRotated(rowFill, startX, startY, x2, rowHeight, fillWidth, fillHeight, fillWidth / 3, fillHeight / 3, 1, getRankFor(fillColor));
        GameApplet hitApplet = GS60_Android_Main.applet;
        // Only rows other than the hovered one register a row-wide hit area, and only in mode 1;
        // the id rowIndex+71000 matches the one the button registers below, and the result is
        // reused to shrink that button.
        boolean hovered = hitApplet.leaderboard.mode == 1 && this.hoverIndex != rowIndex ? hitApplet.graphics.registerHitArea(startX, startY, x2, y2, rowIndex + 71000, 792) : false;
        GameApplet contribApplet;
        int contentX;
        // The contribution line appears only on the player's own row, outside mode 1, and only
        // when playerTeam is nonzero, because the arrays below are read at playerTeam - 1.
        if (!inactive && (contribApplet = GS60_Android_Main.applet).leaderboard.mode != 1 && contribApplet.playerTeam != 0) {
            TiledImage highlight = this.rowFillImage;
            int highlightWidth = highlight.width;
            int highlightHeight = highlight.height;
            // Redraws the fill over the unpadded height y2 with tint 36 to mark the player's row.
            contribApplet.drawSpriteRotated(highlight, startX, startY, x2, y2, highlightWidth, highlightHeight, highlightWidth / 3, highlightHeight / 3, 1, getRankFor(36));
            GS60_Android_Main.applet.font.setColor(0, 16777215);
            buffer.setLength(0);
            // Contribution amount for the player's team, from the previous-week canvas or the
            // current ghostScores.
            appendAmount(buffer, this.showPrevious ? this.canvas[this.selectedTab][GS60_Android_Main.applet.playerTeam - 1] : this.ghostScores[this.selectedTab][GS60_Android_Main.applet.playerTeam - 1]);
            int labelHeight = textBoxWidth * 9 / 10;
            GameApplet labelApplet = GS60_Android_Main.applet;
            int screenWidth = labelApplet.screenWidth;
            int screenHeight = labelApplet.screenHeight;
            int labelUnits;
            int labelDivisor;
            if (screenWidth < screenHeight) {
                labelUnits = this.layoutUnit2 * 42;
                labelDivisor = (screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937 ? labelApplet.index * 795 : labelApplet.index * 765;
            } else {
                labelUnits = this.layoutUnit2 * 42;
                labelDivisor = labelApplet.index * 996;
            }
            int labelOffset = labelUnits / (labelDivisor / 2);
            int scale = labelApplet.index;
            int labelX = androidx.concurrent.futures.a_2.a(labelOffset, scale, 2, startX);
            int labelY = androidx.concurrent.futures.a_2.a(screenWidth < screenHeight
                    ? this.layoutUnit2 * 104
                    / (((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937 ? scale * 795 : scale * 765) / 2)
                    : MathUtil.scaleDivide(scale, 996, 2, this.layoutUnit2 * 104), scale, 2, startY);
            String amountText = buffer.toString();
            GameApplet measureApplet = GS60_Android_Main.applet;
            int measureWidth = measureApplet.screenWidth * measureApplet.index / 2;
            int pillHeight = textBoxWidth * 8 / 10;
            // The pill is as wide as the measured amount text plus labelHeight as padding.
            int pillWidth = labelApplet.measureScaledText(measureWidth, pillHeight, amountText) + labelHeight;
            int rowRight = startX + x2;
            GameApplet marginApplet = GS60_Android_Main.applet;
            int marginScreenWidth = marginApplet.screenWidth;
            int marginScreenHeight = marginApplet.screenHeight;
            int marginUnits;
            if (marginScreenWidth < marginScreenHeight) {
                int scaledUnit = this.layoutUnit2 * 13;
                int aspect = marginScreenHeight > marginScreenWidth ? (marginScreenHeight << 14) / marginScreenWidth : (marginScreenWidth << 14) / marginScreenHeight;
                int marginScale = marginApplet.index;
                marginUnits = scaledUnit / ((aspect <= 22937 ? marginScale * 795 : marginScale * 765) / 2);
            } else {
                int scaledUnit = this.layoutUnit2 * 13;
                marginUnits = MathUtil.scaleDivide(marginApplet.index, 996, 2, scaledUnit);
            }
            // The label fills the space from labelX to the pill, and the pill ends a 13-unit
            // margin short of the row's right edge; contentX then marks where the pill starts.
            int labelWidth = rowRight - marginUnits * marginApplet.index / 2 - pillWidth - labelX;
            marginApplet.drawText(labelX, labelY, labelWidth, labelHeight, "Your Contribution: ", 2);
            int pillY = android.support.v4.media.q_2.d(labelHeight, pillHeight, 2, labelY);
            contentX = labelX + labelWidth;
            TiledImage pillStroke = this.pillStrokeImage;
            int pillStrokeWidth = pillStroke.width;
            int pillStrokeHeight = pillStroke.height;
            // Stroke and then fill are drawn at the same rectangle; the fill goes second so that
            // it lies over the stroke.
            GS60_Android_Main.applet.drawSpriteRotated(pillStroke, contentX, pillY, pillWidth, pillHeight, pillStrokeWidth, pillStrokeHeight, pillStrokeWidth / 3, pillStrokeHeight / 2, 9, getRankFor(15));
            TiledImage pillFill = this.pillFillImage;
            int pillFillWidth = pillFill.width;
            int pillFillHeight = pillFill.height;
            GS60_Android_Main.applet.drawSpriteRotated(pillFill, contentX, pillY, pillWidth, pillHeight, pillFillWidth, pillFillHeight, pillFillWidth / 3, pillFillHeight / 2, 9, getRankFor(0));
            // The amount reuses the buffer text filled above, so nothing may clear the buffer
            // between the label and this draw.
            GS60_Android_Main.applet.font.setColor(0, getRankFor(19));
            GameApplet amountApplet = GS60_Android_Main.applet;
            String amountLabel = buffer.toString();
            amountApplet.drawText(contentX, android.support.v4.media.q_2.d(pillHeight, pillHeight, 2, pillY), pillWidth, pillHeight, amountLabel, 1);
        } else {
            contentX = 0;
        }
        // Place ribbons appear only in mode 0; the first three ranks have their own image and
        // every other rank shares one image with the number drawn on it.
        if (GS60_Android_Main.applet.leaderboard.mode == 0) {
            if (this.ribbonFirst == null || !this.ribbonFirst.loaded) {
                if (this.ribbonFirst == null) {
                    this.ribbonFirst = new TiledImage();
                }
                this.ribbonFirst.loadImage("/m2_leaderboard_team_place_ribbon_1.png");
            }
            if (this.ribbonSecond == null || !this.ribbonSecond.loaded) {
                if (this.ribbonSecond == null) {
                    this.ribbonSecond = new TiledImage();
                }
                this.ribbonSecond.loadImage("/m2_leaderboard_team_place_ribbon_2.png");
            }
            if (this.ribbonThird == null || !this.ribbonThird.loaded) {
                if (this.ribbonThird == null) {
                    this.ribbonThird = new TiledImage();
                }
                this.ribbonThird.loadImage("/m2_leaderboard_team_place_ribbon_3.png");
            }
            if (this.ribbonOther == null || !this.ribbonOther.loaded) {
                if (this.ribbonOther == null) {
                    this.ribbonOther = new TiledImage();
                }
                this.ribbonOther.loadImage("/m2_leaderboard_team_place_ribbon_n.png");
            }
            TiledImage ribbon;
            if (rank == 1) {
                ribbon = this.ribbonFirst;
            } else if (rank == 2) {
                ribbon = this.ribbonSecond;
            } else if (rank == 3) {
                ribbon = this.ribbonThird;
            } else {
                ribbon = this.ribbonOther;
            }
            int ribbonSrcWidth = ribbon.width;
            int ribbonSrcHeight = ribbon.height;
            // Ribbon width keeps the source aspect at row height y2; a 80x120 source in a 90-pixel
            // row gives 80*90/120 = 60.
            int ribbonWidth = ribbonSrcWidth * y2 / ribbonSrcHeight;
            Renderer graphics = GS60_Android_Main.applet.graphics;
            // quad corners are passed as fixed point values with 14 fractional bits
            int left = startX << 14;
            int top = startY << 14;
            // In mode 0 contentX moves to just right of the ribbon, overriding the pill position
            // set above; the flag is placed there.
            contentX = startX + ribbonWidth;
            int right = contentX << 14;
            int bottom = (startY + y2) << 14;
            graphics.drawQuad(ribbon, left, top, right, top, left, bottom, right, bottom, 0, 0, ribbonSrcWidth << 14, ribbonSrcHeight << 14, 16777215);
            // Ranks 1 to 3 have the number in their images, so text is only drawn from rank 4
            // upward, in a box 32% by 52% of the ribbon width.
            if (rank >= 4) {
                GS60_Android_Main.applet.font.setColor(0, 0);
                buffer.setLength(0);
                buffer.append(rank);
                int rankWidth = ribbonWidth * 32 / 100;
                int rankHeight = ribbonWidth * 52 / 100;
                int rankX = androidx.concurrent.futures.a_2.a(ribbonWidth, 36, 100, startX);
                int rankY = androidx.concurrent.futures.a_2.a(ribbonWidth, 49, 100, startY);
                GS60_Android_Main.applet.drawText(rankX, rankY, rankWidth, rankHeight, buffer.toString(), 1);
            }
        } else {
            int ribbonOffset = (y2 - textBoxWidth) / 2;
        }
        // loadTeamButton turns the team id into an index into flagImages; the same index is read
        // again when the flag is drawn.
        int teamFlag = loadTeamButton(actualRowIndex);
        TiledImage flagLocalOnly = this.flagImages[teamFlag];
        int flagSrcWidth = flagLocalOnly.width;
        int flagSrcHeight = flagLocalOnly.height;
        GameApplet flagApplet = GS60_Android_Main.applet;
        int flagScreenWidth = flagApplet.screenWidth;
        int flagScreenHeight = flagApplet.screenHeight;
        int flagUnits;
        if (flagScreenWidth < flagScreenHeight) {
            int scaledUnit = this.layoutUnit2 * 102;
            int aspect = flagScreenHeight > flagScreenWidth ? (flagScreenHeight << 14) / flagScreenWidth : (flagScreenWidth << 14) / flagScreenHeight;
            int flagScale = flagApplet.index;
            flagUnits = scaledUnit / ((aspect <= 22937 ? flagScale * 795 : flagScale * 765) / 2);
        } else {
            int scaledUnit = this.layoutUnit2 * 102;
            flagUnits = MathUtil.scaleDivide(flagApplet.index, 996, 2, scaledUnit);
        }
        int flagWidth = flagUnits * flagApplet.index / 2;
        // Flag height keeps the source aspect at the scaled 102-unit width, and flagMargin centres
        // it vertically within y2.
        int flagHeight = flagSrcHeight * flagWidth / flagSrcWidth;
        int flagMargin = (y2 - flagHeight) / 2;
        int flagY = startY + flagMargin;
        // Outside mode 0 there is no ribbon, so the flag is inset from the row's left edge by the
        // same margin as from its top.
        int flagX = flagApplet.leaderboard.mode != 0 ? startX + flagMargin : contentX;
        if (this.flagStrokeImage == null || !this.flagStrokeImage.loaded) {
            if (this.flagStrokeImage == null) {
                this.flagStrokeImage = new TiledImage();
            }
            this.flagStrokeImage.loadImage("/menu__flag_stroke_color.png");
        }
        TiledImage flagImage = this.flagImages[teamFlag];
        TiledImage flagStroke = this.flagStrokeImage;
        int flagColor = getInterpolatedRank(0, 7, true);
        // Position and size are passed with 14 fractional bits, matching drawQuad above.
        GameApplet.drawFlagShadow(flagImage, flagStroke, flagX << 14, flagY << 14, flagWidth << 14, flagHeight << 14, flagColor, 0, 0, -1);
        int nameHeight = textBoxWidth * 11 / 10;
        GameApplet nameApplet = GS60_Android_Main.applet;
        int nameScreenWidth = nameApplet.screenWidth;
        int nameScreenHeight = nameApplet.screenHeight;
        int unit = this.layoutUnit2;
        // This inline form halves index*996 in landscape, where the other elements call
        // MathUtil.scaleDivide with 996.
        int nameGapUnits = unit * 15 / ((nameScreenWidth < nameScreenHeight
                ? ((nameScreenHeight > nameScreenWidth ? (nameScreenHeight << 14) / nameScreenWidth : (nameScreenWidth << 14) / nameScreenHeight) <= 22937 ? nameApplet.index * 795 : nameApplet.index * 765)
                : nameApplet.index * 996) / 2);
        int nameScale = nameApplet.index;
        int nameX = MathUtil.scaleAdd(nameGapUnits, nameScale, 2, flagWidth, flagX);
        int topUnits;
        int topDivisor;
        if (nameScreenWidth < nameScreenHeight) {
            topUnits = unit * 11;
            topDivisor = (nameScreenHeight > nameScreenWidth ? (nameScreenHeight << 14) / nameScreenWidth : (nameScreenWidth << 14) / nameScreenHeight) <= 22937 ? nameScale * 795 : nameScale * 765;
        } else {
            topUnits = unit * 9;
            topDivisor = nameScale * 996;
        }
        // Name top offset is 11 units in portrait and 9 in landscape; integer division truncates
        // before the multiply by nameScale, so the offset moves in steps of nameScale/2.
        int nameY = topUnits / (topDivisor / 2) * nameScale / 2 + startY;
        // The name takes a fixed share of the row width, 257/606 in mode 0 and 277/606 otherwise;
        // a 606-pixel row in mode 0 gives 257.
        int nameWidth = (nameApplet.leaderboard.mode == 0 ? 257 : 277) * x2 / 606;
        int nameColor = getRankFor(inactive ? 23 : 35);
        nameApplet.font.setColor(0, nameColor);
        buffer.setLength(0);
        // Team names are looked up by team id, so the TeamNames list must have an item for every
        // id this row can show.
        buffer.append(this.stringTable.getChild("TeamNames").getItem(actualRowIndex).text);
        GS60_Android_Main.applet.drawText(nameX, nameY, nameWidth, nameHeight, buffer.toString(), 0);
        GameApplet countApplet = GS60_Android_Main.applet;
        int countMode = countApplet.leaderboard.mode;
        // The player count line is skipped in mode 1, so the countMode == 1 branch inside never
        // runs and nameWidth is always reset to the same share as above.
        if (countMode != 1) {
            int countHeight = textBoxWidth * 7 / 10;
            int countScreenWidth = countApplet.screenWidth;
            int countScreenHeight = countApplet.screenHeight;
            int countUnit = this.layoutUnit2;
            int countUnits = countUnit * 55 / ((countScreenWidth < countScreenHeight
                    ? ((countScreenHeight > countScreenWidth ? (countScreenHeight << 14) / countScreenWidth : (countScreenWidth << 14) / countScreenHeight) <= 22937 ? countApplet.index * 795 : countApplet.index * 765)
                    : countApplet.index * 996) / 2);
            int countScale = countApplet.index;
            int countY = androidx.concurrent.futures.a_2.a(countUnits, countScale, 2, startY);
            if (countMode == 1) {
                int wideUnits;
                int wideDivisor;
                if (countScreenWidth < countScreenHeight) {
                    wideUnits = countUnit * 350;
                    wideDivisor = (countScreenHeight > countScreenWidth ? (countScreenHeight << 14) / countScreenWidth : (countScreenWidth << 14) / countScreenHeight) <= 22937 ? countScale * 795 : countScale * 765;
                } else {
                    wideUnits = countUnit * 350;
                    wideDivisor = countScale * 996;
                }
                nameWidth = x2 - wideUnits / (wideDivisor / 2) * countScale / 2;
            } else {
                nameWidth = (countMode == 0 ? 257 : 277) * x2 / 606;
            }
            int countColor = getRankFor(inactive ? 23 : 35);
            countApplet.font.setColor(0, countColor);
            buffer.setLength(0);
            int playerCount;
            // Team id 0 has no entry in the count arrays, which is why it is treated as zero
            // players.
            if (actualRowIndex != 0) {
                if (this.showPrevious) {
                    playerCount = this.playedCounts[actualRowIndex - 1];
                } else {
                    playerCount = this.playingCounts[actualRowIndex - 1];
                }
            } else {
                playerCount = 0;
            }
            // A team showing zero players but holding a positive score in the [1] score table is
            // shown as 1 player, so a scoring team never reads "0 playing".
            if (playerCount == 0) {
                boolean previous = this.showPrevious;
                if (previous && this.playerScores[1][rowIndex] > 0L || !previous && this.bitBoards[1][rowIndex] > 0L) {
                    playerCount = 1;
                }
            }
            appendAmount(buffer, playerCount);
            buffer.append(this.showPrevious ? " played" : " playing");
            GS60_Android_Main.applet.drawText(nameX, countY, nameWidth, countHeight, buffer.toString(), 0);
        }
        GameApplet buttonApplet = GS60_Android_Main.applet;
        // Mode 1 draws a button at the right of every row, labelled by whether the row is the
        // player's team; other modes draw the score pill instead.
        if (buttonApplet.leaderboard.mode == 1) {
            if (this.buttonStrokeImage == null || !this.buttonStrokeImage.loaded) {
                if (this.buttonStrokeImage == null) {
                    this.buttonStrokeImage = new TiledImage();
                }
                this.buttonStrokeImage.loadImage("/m2_leaderboard_tintable_button_stroke_color.png");
            }
            if (this.buttonFillImage == null || !this.buttonFillImage.loaded) {
                if (this.buttonFillImage == null) {
                    this.buttonFillImage = new TiledImage();
                }
                this.buttonFillImage.loadImage("/m2_leaderboard_tintable_button_fill_color.png");
            }
            GameApplet layoutApplet = GS60_Android_Main.applet;
            int buttonScreenWidth = layoutApplet.screenWidth;
            int buttonScreenHeight = layoutApplet.screenHeight;
            int buttonUnit = this.layoutUnit2;
            int buttonUnits = buttonUnit * 200 / ((buttonScreenWidth < buttonScreenHeight
                    ? ((buttonScreenHeight > buttonScreenWidth ? (buttonScreenHeight << 14) / buttonScreenWidth : (buttonScreenWidth << 14) / buttonScreenHeight) <= 22937 ? layoutApplet.index * 795 : layoutApplet.index * 765)
                    : layoutApplet.index * 996) / 2);
            int buttonScale = layoutApplet.index;
            int buttonWidth = buttonUnits * buttonScale / 2;
            int heightUnits;
            int heightDivisor;
            if (buttonScreenWidth < buttonScreenHeight) {
                heightUnits = buttonUnit * 55;
                heightDivisor = (buttonScreenHeight > buttonScreenWidth ? (buttonScreenHeight << 14) / buttonScreenWidth : (buttonScreenWidth << 14) / buttonScreenHeight) <= 22937 ? buttonScale * 795 : buttonScale * 765;
            } else {
                heightUnits = buttonUnit * 52;
                heightDivisor = buttonScale * 996;
            }
            // Height uses 55 units in portrait and 52 in landscape, and the margin uses 10 or 6,
            // each scaled through MathUtil.scaleMultiply.
            int buttonHeight = MathUtil.scaleMultiply(heightDivisor, 2, heightUnits, buttonScale, 2);
            int marginUnits;
            int marginDivisor;
            if (buttonScreenWidth < buttonScreenHeight) {
                marginUnits = buttonUnit * 10;
                marginDivisor = (buttonScreenHeight > buttonScreenWidth ? (buttonScreenHeight << 14) / buttonScreenWidth : (buttonScreenWidth << 14) / buttonScreenHeight) <= 22937 ? buttonScale * 795 : buttonScale * 765;
            } else {
                marginUnits = buttonUnit * 6;
                marginDivisor = buttonScale * 996;
            }
            int buttonMargin = MathUtil.scaleMultiply(marginDivisor, 2, marginUnits, buttonScale, 2);
            int buttonX = android.support.v4.media.q_2.D(startX, x2, buttonMargin, buttonWidth);
            int buttonTop = android.support.v4.media.q_2.D(startY, y2, buttonMargin, buttonHeight);
            // The button is pushed down by 1/90 of the stroke image width.
            int buttonY = this.buttonStrokeImage.width / 90 + buttonTop;
            int pressScale;
            // A button is pressed when its own hit area or the row hit area registered above
            // returns true, and never on the hovered row.
            if (this.hoverIndex != rowIndex && (layoutApplet.graphics.registerHitArea(buttonX, buttonY, buttonWidth, buttonHeight, rowIndex + 71000, 792) ? true : hovered)) {
                // Scales share the 14-bit fixed point used for positions, where 16384 is 1.0, so a
                // pressed button shrinks to 15564/16384 of its size around its centre.
                pressScale = 15564;
            } else {
                pressScale = 16384;
            }
            // Every pushScale here is matched by the popTransform at the end of this branch;
            // without it the scale would carry into later draws.
            GS60_Android_Main.applet.graphics.pushScale(pressScale, pressScale, (buttonWidth / 2 + buttonX) << 14, (buttonHeight / 2 + buttonY) << 14, 0);
            TiledImage buttonStroke = this.buttonStrokeImage;
            int buttonStrokeWidth = buttonStroke.width;
            int buttonStrokeHeight = buttonStroke.height;
            GameApplet strokeApplet = GS60_Android_Main.applet;
            // The player's team gets tints 28 and 27 on the stroke and fill; other teams get 26
            // and 25. In mode 1 the row for team playerTeam is rowIndex playerTeam - 1.
            strokeApplet.drawSpriteRotated(buttonStroke, buttonX, buttonY, buttonWidth, buttonHeight, buttonStrokeWidth, buttonStrokeHeight, buttonStrokeWidth / 3, buttonStrokeHeight / 2, 9, getRankFor(strokeApplet.playerTeam - 1 == rowIndex ? 28 : 26));
            TiledImage buttonFill = this.buttonFillImage;
            int buttonFillWidth = buttonFill.width;
            int buttonFillHeight = buttonFill.height;
            GameApplet buttonFillApplet = GS60_Android_Main.applet;
            buttonFillApplet.drawSpriteRotated(buttonFill, buttonX, buttonY, buttonWidth, buttonHeight, buttonFillWidth, buttonFillHeight, buttonFillWidth / 3, buttonFillHeight / 2, 9, getRankFor(buttonFillApplet.playerTeam - 1 == rowIndex ? 27 : 25));
            GS60_Android_Main.applet.font.setColor(0, getRankFor(0));
            int buttonTextHeight = buttonHeight * 68 / 100;
            GameApplet buttonTextApplet = GS60_Android_Main.applet;
            String buttonLabel = buttonTextApplet.playerTeam - 1 == rowIndex ? "My Team" : "View Info";
            buttonTextApplet.drawText(buttonX, gi.x(buttonHeight, buttonTextHeight, 45, 100, buttonY), buttonWidth, buttonTextHeight, buttonLabel, 1);
            GS60_Android_Main.applet.graphics.popTransform();
        } else {
            buttonApplet.font.setColor(0, getRankFor(10));
            int rowRight = startX + x2;
            int pillWidth = gi.w(nameWidth, 11, 10, rowRight - nameX);
            int pillTextHeight = textBoxWidth * 8 / 10;
            int maxPillWidth = androidx.concurrent.futures.a_2.D(textBoxWidth, 3, 2, textBoxHeight);
            int pillY = android.support.v4.media.q_2.d(y2, textBoxWidth, 2, startY);
            // The pill width is capped at maxPillWidth, whatever room the name leaves.
            if (maxPillWidth <= pillWidth) {
                pillWidth = maxPillWidth;
            }
            GameApplet pillApplet = GS60_Android_Main.applet;
            int pillScreenWidth = pillApplet.screenWidth;
            int pillScreenHeight = pillApplet.screenHeight;
            int marginUnits;
            if (pillScreenWidth < pillScreenHeight) {
                int scaledUnit = this.layoutUnit2 * 10;
                int aspect = pillScreenHeight > pillScreenWidth ? (pillScreenHeight << 14) / pillScreenWidth : (pillScreenWidth << 14) / pillScreenHeight;
                int pillScale = pillApplet.index;
                marginUnits = scaledUnit / ((aspect <= 22937 ? pillScale * 795 : pillScale * 765) / 2);
            } else {
                int scaledUnit = this.layoutUnit2 * 10;
                marginUnits = MathUtil.scaleDivide(pillApplet.index, 996, 2, scaledUnit);
            }
            // The pill is right-aligned with a 10-unit margin from the row's right edge.
            int pillX = rowRight - marginUnits * pillApplet.index / 2 - pillWidth;
            TiledImage pillStroke = this.pillStrokeImage;
            int pillStrokeWidth = pillStroke.width;
            int pillStrokeHeight = pillStroke.height;
            // The pill stroke is tinted 16 on the player's row and 23 on others; the pill is
            // textBoxWidth tall and vertically centred in y2.
            pillApplet.drawSpriteRotated(pillStroke, pillX, pillY, pillWidth, textBoxWidth, pillStrokeWidth, pillStrokeHeight, pillStrokeWidth / 3, pillStrokeHeight / 2, 9, getRankFor(inactive ? 23 : 16));
            TiledImage pillFill = this.pillFillImage;
            int pillFillWidth = pillFill.width;
            int pillFillHeight = pillFill.height;
            GS60_Android_Main.applet.drawSpriteRotated(pillFill, pillX, pillY, pillWidth, textBoxWidth, pillFillWidth, pillFillHeight, pillFillWidth / 3, pillFillHeight / 2, 9, getRankFor(0));
            GS60_Android_Main.applet.font.setColor(0, getRankFor(10));
            buffer.setLength(0);
            appendAmount(buffer, score);
            GameApplet scoreApplet = GS60_Android_Main.applet;
            String scoreText = buffer.toString();
            // The score text is inset by a quarter of textBoxWidth on each side of the pill, so
            // its width is pillWidth minus half of textBoxWidth.
            scoreApplet.drawText(textBoxWidth / 4 + pillX, android.support.v4.media.q_2.d(textBoxWidth, pillTextHeight, 2, pillY), pillWidth - textBoxWidth / 2, pillTextHeight, scoreText, 1);
        }
    }
}
