/*
 * Loads the daily and weekly leaderboards from key/value save data, draws one leaderboard row, and
 * reloads team data when a newer version arrives. loadSc fills the score and id arrays for one
 * board (0 or 1). When it loads board 1, it also clears the 128-slot tables and adds the summed
 * bonus from the applet's pending link entries to the entry whose id equals the applet's
 * buildNumber, on both boards. drawRow reads the tables for selectedTab through friendRankTable
 * and loads its images on first use. loadTeam holds lock while it compares and stores the team
 * version.
 */
package com.renririo.pyramid.solitaire;
import com.google.common.collect.gi;

public final class LeaderboardScreen extends Screen
{
    /**
     * Used by loadTeam as the last team version accepted; a payload is only taken when its version
     * is larger.
     */
    public int hintCount;
    public TiledImage pillFillImage;
    public TiledImage pillStrokeImage;
    public TiledImage rowStrokeImage;
    /**
     * Base length for every offset in drawRow; it is divided by a screen-shape-dependent multiple
     * of the applet's scaleUnit.
     */
    public int layoutUnit;
    public TiledImage rowFillImage;
    public int cachedArea;
    public TiledImage badgeImage;
    public int fixedCount;
    public TiledImage backgroundImage;
    public final int ranks[] = new int[2];
    public final long scores[] = new long[2];
    // number of stored scores per board
    public final int columnX[];
    /**
     * Score per board and slot; loadSc keeps it aligned with cellGrid, so slot i of both arrays
     * describes the same entry.
     */
    public final long rowPoints[][];
    /**
     * Entry id per board and slot, from 1 to entryCount; after loadSc each board lists stored
     * entries first, then the unused ids in ascending order.
     */
    public final int cellGrid[][];
    public final int rowSizes[];
    public final short bonusCodesB[][];
    public final int cellOffsets[][];
    /**
     * Along with the three 128 by 5 tables below, this is reset only when loadSc loads board 1.
     */
    public final int playingCounts[];
    public final int contribCounts[][];
    public final String bonusLabelsA[][];
    public final short bonusCodesA[][];
    public final int baseScores[];
    public final int scoreTable[][];
    public final int baseHints[];
    public final int friendRankTable[][];
    public final int cachedScores[][];
    public final int friendTopType[][];
    public boolean loaded;
    /**
     * Selects which board's tables drawRow reads, 0 or 1.
     */
    public int selectedTab;
    public boolean dirty;
    public int currentPage;
    public boolean compact;
    public int columnIndex;
    public boolean animating;
    /**
     * Upper bound for ids and slot count in loadSc; the id arrays must hold at least this many
     * slots.
     */
    public int entryCount;
    public boolean finished;
    public boolean highlighted;
    public int maxPage;
    // team data
    public final Object lock;

    /**
     * Board index iTeam selects the key letter and the row of each per-board array; dataLen and
     * aData are passed unchanged to the applet's key lookups.
     */
    public final void loadSc(int iTeam, int dataLen, byte aData[])
    {
        // sb builds key names and u receives each value read, so both are cleared before every
        // reuse.
        StringBuffer sb = new StringBuffer(1024);
        StringBuffer u = new StringBuffer(1024);
        // 'D' for the daily board, 'W' for the weekly one
        int teamChar = iTeam == 0 ? 68 : 87;
        // Flags are indexed by id minus one and record which ids were read from the data.
        boolean seen[] = new boolean[entryCount];
        for(int cycleIdx=0; cycleIdx<entryCount; cycleIdx++)
        {
            // Cleared first so slots given ids later by the filler loop end with a zero score.
            rowPoints[iTeam][cycleIdx] = 0L;
            seen[cycleIdx] = false;
        }

        if(iTeam == 1)
        {
            columnX[iTeam] = 0;

            for(int slotIdx=0; slotIdx<128; slotIdx++)
            {
                playingCounts[slotIdx] = 0;

                for(int hint2Idx=0; hint2Idx<5; hint2Idx++)
                {
                    contribCounts[slotIdx][hint2Idx] = 0;
                    bonusLabelsA[slotIdx][hint2Idx] = null;
                    // Labels are set to null and codes to -1 so that every slot starts out empty.
                    bonusCodesA[slotIdx][hint2Idx] = -1;
                }
            }
        }
        // The size is always entryCount, whatever count the data stores.
        rowSizes[iTeam] = entryCount;

        sb.setLength(0);
        sb.append("state_count_");
        sb.append((char) teamChar);
        // Appends the digit 1, giving keys such as state_count_D1.
        sb.append(1);
        // Reset before the lookup so a missing key leaves the stored count at 0.
        columnX[iTeam] = 0;

        String keyName = sb.toString();
        boolean hasData = GS60_Android_Main.applet.findKeyValue(dataLen, keyName, aData);
        int count;

        if(hasData)
        {
            u.setLength(0);
            GS60_Android_Main.applet.appendValue(keyName, aData, dataLen, u);
            // 0 is passed as the fallback for the stored entry count.
            columnX[iTeam] = GS60_Android_Main.applet.parseIntOr(0, u);
            sb.setLength(0);

            keyName = sb.append("state_score_").append((char) teamChar).append(1).toString();
            count = 0;

            for(int entryIdx=0; entryIdx<columnX[iTeam]; entryIdx++)
            {
                u.setLength(0);
                // Each entry takes two tagged sections, id at 2i and score at 2i+1; entry 3 reads
                // sections 6 and 7.
                int hint2Idx = entryIdx * 2;
                GS60_Android_Main.applet.readTaggedSection(keyName, hint2Idx, aData, dataLen, u);
                int dataCycle = GS60_Android_Main.applet.parseIntOr(0, u);

                // Ids outside 1..entryCount are skipped without advancing count, so accepted
                // entries pack to the front.
                if(dataCycle >= 1 && dataCycle <= entryCount)
                {
                    cellGrid[iTeam][count] = dataCycle;
                    u.setLength(0);
                    GS60_Android_Main.applet.readTaggedSection(keyName, hint2Idx + 1, aData, dataLen, u);
                    rowPoints[iTeam][count] = GS60_Android_Main.applet.parseLongOr(u, 0L);

                    seen[cellGrid[iTeam][count] - 1] = true;
                    count++;

                    // Stops once every slot is filled, even if columnX reports more stored
                    // entries.
                    if(count >= entryCount)
                    {
                        break;
                    }
                }
            }
        }
        else
        {
            // With no stored count, the filler loop below assigns every slot.
            count = 0;
        }

        if(iTeam == 1)
        {
            loadPanelState(aData, dataLen, false);
        }

        // fill the remaining slots with the ids not seen yet
        int nextId = 0;

        // Example with entryCount 4 and stored ids 3 and 1: slots 0 and 1 hold 3 and 1, then
        // nextId skips seen id 1 to give 2, skips id 3 to give 4.
        for(; count < entryCount; count++)
        {
            while(nextId < entryCount && seen[nextId])
            {
                nextId++;
            }

            // If no unseen id remains, the slot keeps the value it already held.
            if(nextId < entryCount)
            {
                cellGrid[iTeam][count] = ++nextId;
            }
        }

        if(iTeam == 1)
        {
            u.setLength(0);
            GS60_Android_Main.applet.appendValue("time_W", aData, dataLen, u);
            // Threshold for dropping pending link entries, with 0 passed as the fallback.
            int scanOffset = GS60_Android_Main.applet.parseIntOr(0, u);

            int expired;
            // Counts the leading entries whose linkA is not after the threshold and stops at the
            // first later one. Writing the test as a difference keeps the order correct across int
            // wraparound while the values are within 2^31 of each other.
            for(expired=0; expired<GS60_Android_Main.applet.linkCount && GS60_Android_Main.applet.linkA[expired] - scanOffset <= 0; expired++)
            {
            }

            int bonus = 0;

            // Sums linkB over the entries kept and shifts them to the front. Example: linkA
            // {5,9,12} with threshold 9 gives expired 2, linkB[2] becomes the bonus and moves to
            // index 0, and linkCount becomes 1.
            for(int idx=expired; idx<GS60_Android_Main.applet.linkCount; idx++)
            {
                bonus += GS60_Android_Main.applet.linkB[idx];
                GS60_Android_Main.applet.linkA[idx - expired] = GS60_Android_Main.applet.linkA[idx];
                GS60_Android_Main.applet.linkB[idx - expired] = GS60_Android_Main.applet.linkB[idx];
            }

            GS60_Android_Main.applet.linkCount -= expired;

            if(bonus > 0)
            {
                // The bonus goes to both boards, even though it is only gathered during a board 1
                // load.
                for(int board=0; board<2; board++)
                {
                    int idx;
                    // Finds the slot whose id equals buildNumber; idx ends at the first match.
                    for(idx=0; idx<entryCount && cellGrid[board][idx] != GS60_Android_Main.applet.buildNumber; idx++)
                    {
                    }

                    long highScore = rowPoints[board][idx];
                    // A zero score that receives a bonus counts as a newly stored entry, so the
                    // board's stored count grows by one.
                    if(highScore == 0 && bonus > 0)
                    {
                        columnX[board]++;
                    }

                    rowPoints[board][idx] = highScore + bonus;
                    // move the entry up while it outscores the one above
                    while(idx > 0 && rowPoints[board][idx] > rowPoints[board][idx - 1])
                    {
                        // Score and id are swapped together to keep the two arrays paired; tFace
                        // is reused as the temporary for the int id.
                        long tFace = rowPoints[board][idx - 1];
                        rowPoints[board][idx - 1] = rowPoints[board][idx];
                        rowPoints[board][idx] = tFace;
                        tFace = cellGrid[board][idx - 1];
                        cellGrid[board][idx - 1] = cellGrid[board][idx];
                        cellGrid[board][idx] = (int) tFace;
                        idx--;
                    }
                }
            }
        }
    }

    /**
     * index is a row position; it is mapped through friendRankTable to an entry id that drives
     * every lookup. aw and ah size the pills, and colTrW is the width reserved for the score
     * value.
     */
    public final void drawRow(int index, int x, int y, int w, int h, int aw, int ah, int colTrW)
    {
        StringBuffer sb = new StringBuffer(1024);
        // An image is created once and asked to load again on any call where it is not yet ready.
        if(rowStrokeImage == null || !rowStrokeImage.ready)
        {
            if(rowStrokeImage == null)
            {
                rowStrokeImage = new TiledImage();
            }

            rowStrokeImage.loadImage("/" + "m2_leaderboard_row_stroke_color.png");
        }

        if(rowFillImage == null || !rowFillImage.ready)
        {
            if(rowFillImage == null)
            {
                rowFillImage = new TiledImage();
            }

            rowFillImage.loadImage("/" + "m2_leaderboard_row_fill_color.png");
        }

        int mode = GS60_Android_Main.applet.leaderboardOptions.mode;
        // From here index is the entry id, not the row position.
        index = friendRankTable[selectedTab][index];
        // The stroke is drawn first and the fill over it, each tinted by getInterpolatedRank for
        // currentPage with its own slot, 12 for the stroke and 11 for the fill.
        GS60_Android_Main.applet.drawSpriteRotated(
            rowStrokeImage,
            x,
            y,
            w,
            h,
            rowStrokeImage.width,
            rowStrokeImage.height,
            rowStrokeImage.width / 3,
            rowStrokeImage.height / 3,
            1,
            getInterpolatedRank(currentPage, 12, false)
        );
        GS60_Android_Main.applet.drawSpriteRotated(
            rowFillImage,
            x,
            y,
            w,
            h,
            rowFillImage.width,
            rowFillImage.height,
            rowFillImage.width / 3,
            rowFillImage.height / 3,
            1,
            getInterpolatedRank(currentPage, 11, false)
        );

        int rank;
        // Mode 1 reads the rank from cachedScores and any other mode reads it from friendTopType.
        if(mode == 1)
        {
            rank = cachedScores[selectedTab][index];
        }
        else
        {
            rank = friendTopType[selectedTab][index];
        }

        long gold = scoreTable[selectedTab][index];
        int ih = (h * 118) / 118;
        // The icon is 192/190 as wide as it is tall; an ih of 95 gives an iw of 96.
        int iw = (ih * 192) / 190;
        int inset = (h - ih) / 2;
        int ix = x + inset;
        int iy = y + inset;
        GS60_Android_Main.applet.drawGameButton(
            index,
            ix,
            iy,
            iw,
            ih,
            0xffffffff
        );

        // Entry 0 gets an overlay. Mode 0 draws selection icon 18 at 60% of the icon width and
        // "All Games". Other modes draw a divider, icon 17 at 45% width and the board name.
        if(index == 0)
        {
            GS60_Android_Main.applet.counterWa.setColor(0, 16510943);
            // The label band is 18% of the icon height.
            int bh = (ih * 18) / 100;
            int by = androidx.concurrent.futures.a_2.a(ih, 10, 100, iy);

            if(mode == 0)
            {
                int ibd = (iw * 6) / 10;
                GS60_Android_Main.applet.drawGameSelection(18, android.support.v4.media.q_2.d(iw, ibd, 2, ix), (ih * 28) / 100 + iy, ibd, ibd);
                GS60_Android_Main.applet.drawText(ix, by, iw, bh, "All Games", 1);
            }
            else
            {
                int wi = (iw * 157) / 191;
                int li = androidx.concurrent.futures.a_2.a(iw, 17, 191, ix);
                int ui = androidx.concurrent.futures.a_2.a(bh, 20, 18, by);
                int ibd = (iw * 45) / 100;
                GameApplet lineApplet = GS60_Android_Main.applet;
                lineApplet.lineColor = 16510943;
                lineApplet.drawDivider(li, ui, wi, 2);
                GS60_Android_Main.applet.drawGameSelection(17, android.support.v4.media.q_2.d(iw, ibd, 2, ix), (ih - ibd) / 2 + iy, ibd, ibd);
                GS60_Android_Main.applet.drawText(ix, by, iw, bh, selectedTab == 0 ? "Daily 3" : "Weekly 3", 1);
            }
        }

        // 22937 is an aspect ratio of about 1.4 in 14-bit fixed point
        GameApplet applet = GS60_Android_Main.applet;
        int sw = applet.screenWidth;
        int sh = applet.screenHeight;
        int unit = layoutUnit;
        // Example in landscape with layoutUnit 996 and scaleUnit 2: the divisor is 996*2/2 = 996,
        // so pillOffset is 9960/996 = 10.
        int pillOffset = unit * 10 / ((sw < sh
                ? (sh > sw ? (sh << 14) / sw : (sw << 14) / sh) <= 22937 ? applet.scaleUnit * 795 : applet.scaleUnit * 765
                : applet.scaleUnit * 996) / 2);
        int scale = applet.scaleUnit;
        int pillX = LayoutMath.scaledOffset(pillOffset, scale, 2, iw, ix);
        int pillNum;
        int pillDen;
        if(sw < sh)
        {
            pillNum = unit * 8;
            pillDen = (sh > sw ? (sh << 14) / sw : (sw << 14) / sh) <= 22937 ? scale * 795 : scale * 765;
        }
        else
        {
            pillNum = unit * 8;
            pillDen = scale * 996;
        }
        // The division runs before the multiply, so the offset is truncated first; with the same
        // values the divisor is 1992/2 = 996, 7968/996 = 8, and then 8*2/2 puts pillY at y+8.
        int pillY = pillNum / (pillDen / 2) * scale / 2 + y;

        TiledImage tii = pillFillImage;

        if(tii == null || !tii.ready)
        {
            if(tii == null)
            {
                pillFillImage = new TiledImage();
            }

            tii = pillFillImage;
            tii.loadImage("/" + "m2_leaderboard_rank_score_pill_fill_color.png" );
        }

        // The stroke pill image is loaded here as well, because the score pill below reuses both
        // pill images.
        tii = pillStrokeImage;
        if(tii == null || !tii.ready)
        {
            if(tii == null)
            {
                pillStrokeImage = new TiledImage();
            }

            tii = pillStrokeImage;
            tii.loadImage("/" + "m2_leaderboard_rank_score_pill_stroke_color.png" );
        }

        // Text is 80% of the pill height and textInset centres it; an ah of 40 gives textH 32 and
        // inset 4.
        int textH = (ah * 8) / 10;
        GS60_Android_Main.applet.drawSpriteRotated(
            pillStrokeImage,
            pillX,
            pillY,
            aw,
            ah,
            pillStrokeImage.width,
            pillStrokeImage.height,
            pillStrokeImage.width / 3,
            pillStrokeImage.height / 2,
            9,
            getInterpolatedRank(currentPage, 23, false)
        );
        GS60_Android_Main.applet.drawSpriteRotated(
            pillFillImage,
            pillX,
            pillY,
            aw,
            ah,
            pillFillImage.width,
            pillFillImage.height,
            pillFillImage.width / 3,
            pillFillImage.height / 2,
            9,
            getInterpolatedRank(currentPage, 23, false)
        );
        GS60_Android_Main.applet.counterWa.setColor(0, getRankFor(0));

        sb.setLength(0);

        sb.append("Rank: ");
        sb.append(rank);
        GameApplet rankApplet = GS60_Android_Main.applet;
        String str = sb.toString();
        // The rank text starts a quarter of the pill height in and is half the pill height
        // narrower than the pill.
        int rankX = ah / 4 + pillX;
        int textInset = (ah - textH) / 2;
        rankApplet.drawText(
            rankX,
            pillY + textInset,
            aw - ah / 2,
            textH,
            str,
            0
        );

        // The title is 110% of the pill height. Subtracting titleH in titleY puts it directly
        // above the offset point.
        int titleH = (ah * 11) / 10;
        GameApplet titleApplet = GS60_Android_Main.applet;
        int titleSw = titleApplet.screenWidth;
        int titleSh = titleApplet.screenHeight;
        int titleOffset;
        if(titleSw < titleSh)
        {
            int titleNum = layoutUnit * 112;
            int ratio = titleSh > titleSw ? (titleSh << 14) / titleSw : (titleSw << 14) / titleSh;
            int titleScale = titleApplet.scaleUnit;
            titleOffset = titleNum / ((ratio <= 22937 ? titleScale * 795 : titleScale * 765) / 2);
        }
        else
        {
            int titleNum = layoutUnit * 112;
            titleOffset = LayoutMath.divideByScaled(titleApplet.scaleUnit, 996, 2, titleNum);
        }
        int titleY = titleOffset * titleApplet.scaleUnit / 2 + y - titleH;
        // The title takes 237/606 of the row width.
        int titleW = (w * 237) / 606;
        int titleColor = getInterpolatedRank(currentPage, 23, false);
        titleApplet.counterWa.setColor(0, titleColor);
        sb.setLength(0);
        if(index == 0)
        {
            sb.append("Daily 3");
        }
        else
        {
            // Other entries write the text selected by index+1001 from inputBuffer.
            GS60_Android_Main.applet.inputBuffer.appendString(sb, index + 1002 - 1);
        }
        GS60_Android_Main.applet.drawText(
            pillX,
            titleY,
            titleW,
            titleH,
            sb.toString(),
            0
        );

        GS60_Android_Main.applet.counterWa.setColor(0, getInterpolatedRank(currentPage, 14, false));
        int right = x + w;
        int scoreW = gi.w(titleW, 99, 100, right - x);
        int padding = ah / 3;
        // The smallest width that fits: padding on both sides plus the reserved value width.
        int minScoreW = padding * 2 + colTrW;

        GameApplet scoreApplet = GS60_Android_Main.applet;
        int scoreSw = scoreApplet.screenWidth;
        int scoreSh = scoreApplet.screenHeight;
        int scoreOffset;
        if(scoreSw < scoreSh)
        {
            scoreOffset = layoutUnit * 10 / (((scoreSh > scoreSw ? (scoreSh << 14) / scoreSw : (scoreSw << 14) / scoreSh) <= 22937 ? scoreApplet.scaleUnit * 795
                    : scoreApplet.scaleUnit * 765) / 2);
        }
        else
        {
            int scoreNum = layoutUnit * 10;
            scoreOffset = LayoutMath.divideByScaled(scoreApplet.scaleUnit, 996, 2, scoreNum);
        }
        int scoreY = androidx.concurrent.futures.a_2.a(scoreOffset, scoreApplet.scaleUnit, 2, y);
        int labelW = scoreApplet.measureScaledText(scoreSw, textH, "Score: ");
        int fitW = minScoreW + labelW;

        // The pill only ever shrinks to the fitted width and is never widened past scoreW.
        if(fitW <= scoreW)
        {
            scoreW = fitW;
        }

        GameApplet boxApplet = GS60_Android_Main.applet;
        int boxSw = boxApplet.screenWidth;
        int boxSh = boxApplet.screenHeight;
        int boxOffset;
        if(boxSw < boxSh)
        {
            int boxNum = layoutUnit * 10;
            int ratio = boxSh > boxSw ? (boxSh << 14) / boxSw : (boxSw << 14) / boxSh;
            int boxScale = boxApplet.scaleUnit;
            boxOffset = boxNum / ((ratio <= 22937 ? boxScale * 795 : boxScale * 765) / 2);
        }
        else
        {
            int boxNum = layoutUnit * 10;
            boxOffset = LayoutMath.divideByScaled(boxApplet.scaleUnit, 996, 2, boxNum);
        }
        // The score pill is right-aligned, with its right edge boxOffset*scaleUnit/2 in from the
        // row's right edge.
        int scoreX = right - boxOffset * boxApplet.scaleUnit / 2 - scoreW;
        boxApplet.drawSpriteRotated(
            pillStrokeImage,
            scoreX,
            scoreY,
            scoreW,
            ah,
            pillStrokeImage.width,
            pillStrokeImage.height,
            pillStrokeImage.width / 3,
            pillStrokeImage.height / 2,
            9,
            getInterpolatedRank(currentPage, 23, false)
        );
        // The fill uses getRankFor(0) instead of the page-interpolated tint used for the stroke.
        GS60_Android_Main.applet.drawSpriteRotated(
            pillFillImage,
            scoreX,
            scoreY,
            scoreW,
            ah,
            pillFillImage.width,
            pillFillImage.height,
            pillFillImage.width / 3,
            pillFillImage.height / 2,
            9,
            getRankFor(0)
        );

        int textX = scoreX + padding;
        GameApplet textApplet = GS60_Android_Main.applet;
        int textSw = textApplet.screenWidth;
        int textSh = textApplet.screenHeight;
        int textOffset = layoutUnit * 10 / ((textSw < textSh
                ? (textSh > textSw ? (textSh << 14) / textSw : (textSw << 14) / textSh) <= 22937 ? textApplet.scaleUnit * 795 : textApplet.scaleUnit * 765
                : textApplet.scaleUnit * 996) / 2);
        int textScale = textApplet.scaleUnit;
        // The text width runs from textX to the pill's inner right edge, leaving padding on that
        // side as well.
        int textW = right - textOffset * textScale / 2 - textX - padding;
        int textY = androidx.concurrent.futures.a_2.a(textSw < textSh
                ? layoutUnit * 10 / (((textSh > textSw ? (textSh << 14) / textSw : (textSw << 14) / textSh) <= 22937 ? textScale * 795 : textScale * 765) / 2)
                : LayoutMath.divideByScaled(textScale, 996, 2, layoutUnit * 10), textScale, 2, y);

        // The label is skipped when its measured width is 0; the value then starts at textX.
        if(labelW != 0)
        {
            textApplet.drawText(textX, textY + textInset, labelW, textH, "Score: ", 2);
        }

        sb.setLength(0);
        appendAmount(sb, gold);
        GS60_Android_Main.applet.drawText(
            textX + labelW,
            textY + textInset,
            textW - labelW,
            textH,
            sb.toString(),
            2
        );

        // Only mode 1 overlays the top-percent marker on the score pill.
        if(mode == 1)
        {
            drawTopPercent(scoreX, scoreY, scoreW, ah, index, false);
        }
    }

    /**
     * Reads TeamVer, with -1 passed as the fallback, and only acts when it exceeds hintCount. It
     * then saves the payload to team.bin and calls loadTeams. Holding lock makes concurrent calls
     * run one at a time, so two payloads cannot both pass the version check.
     */
    public final void loadTeam(int offset, byte[] data)
    {
        synchronized(lock)
        {
            StringBuffer sb = new StringBuffer(1024);
            GS60_Android_Main.applet.appendValue("TeamVer", data, offset, sb);
            int ver = GS60_Android_Main.applet.parseIntOr(-1, sb) ;
            if(ver > hintCount)
            {
                // hintCount advances only when the write succeeds, so a failed write lets the same
                // version be tried again on a later call. loadTeams runs either way.
                if(GS60_Android_Main.applet.writeSaveFile("TeamJSON", data, offset, "team.bin"))
                {
                    hintCount = ver;
                }
                loadTeams();
            }
        }
    }
}
