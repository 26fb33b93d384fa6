/*
 * Draws two score panels from fixed data arrays: an all-time best panel and a team panel with
 * flag, ranks, player count, score and a fun fact. Before drawing, loadCodes turns string keys
 * into short ids through the applet's string-id table, or hands off to submitPendingScores while
 * pendingCount is above zero. Each panel draws a scaled animation, then asks LayoutMath where each
 * named element of that animation sits at the chosen width, and draws text or images into those
 * boxes. Both panels read their per-team data through firstTally, so it must be set before either
 * draw call.
 */
package com.renririo.pyramid.solitaire;

public final class Alerts extends Screen {
    /**
     * Element names looked up inside the animations; LayoutMath turns each into a screen box, four
     * values per box.
     */
    private static final String TEXTBOX_TOP_SCORE = "Top_Score_Textbox";
    private static final String IMAGE_TEAM_FLAG = "Team_State_Flag_Image";
    private static final String TEXTBOX_TEAM_RANK = "Team_Current_Rank_Textboxes";
    private static final String TEXTBOX_TEAM_SCORE = "Team_Current_Score_Textbox";
    private static final String TEXTBOX_FUN_FACTS = "Fun_Facts_Text_Box";
    private static final String TEXTBOX_NAME_DETAILS = "Details_Name_Textboxes";
    private static final String TEXTBOX_VALUE_DETAILS = "Details_Value_Textboxes";
    private static final String IMAGE_ALL_TIME_BEST_INFO = "AllTime_Best_Info_Button_Image";
    private static final String IMAGE_TEAM_RANK_INFO = "Team_Rank_Info_Button_Image";

    /**
     * Keys into stringTable used to pick the fun-fact text in drawTeamPanel.
     */
    private static final String TEXT_FACTS_TEAM_ADDITIONAL = "TeamAdditionalFacts";
    private static final String TEXT_FACTS_TEAM = "TeamFacts";

    public int extraFactIndex;
    public int adjustedRank;
    public int columnIndex;
    public boolean showPrevious;
    public int hoverIndex;
    public int entryCount;
    public int offsetY;
    public TiledImage frameImage;
    public int flagCount;
    public TiledImage backgroundImage;
    public int pendingRankSlotIndex;
    public TiledImage flagStrokeImage;
    public Animation animStart;
    public Animation allTimeBestAnim;
    public TiledImage buttonImage;
    public TiledImage infoIconImage;
    /**
     * Two slots each; drawTeamPanel reads slot 0 when showPrevious is true and slot 1 otherwise.
     */
    public final int[] ranks = new int[2];
    public final long[] scores = new long[2];
    public final short[][] codeIds;
    /**
     * Each count gives how many leading entries of the matching key row loadCodes resolves;
     * entries past the count are left untouched.
     */
    public final int[][] firstCounts;
    public final String[][][] firstKeys;
    public final short[][][] firstIds;
    public final int[][] thirdCounts;
    public final String[][][] thirdKeys;
    public final short[][][] thirdIds;
    public final int[] playingCounts;
    public final String[][] labelKeys;
    public final short[][] labelIds;
    public final int[] contribScoreW1;
    public final String[][] facts;
    public final short[][] factIds;
    public final long[] bestScores;
    public final int[] bestRanks;
    public final String[] bestDates;
    public final long[][] playerScores;
    public final int[][][] rankTable;
    public final String[][][] secondKeys;
    public final short[][][] secondIds;
    public final int[][] secondCounts;
    public final int[][] fourthCounts;
    public final String[][][] fourthKeys;
    public final short[][][] fourthIds;
    public final TiledImage[] flagImages;
    public boolean isLoaded;
    public boolean animating;
    public boolean active2;
    /**
     * Above zero, loadCodes calls submitPendingScores instead of resolving any ids.
     */
    public int pendingCount;
    public int factRowCount;
    /**
     * A 1-based index into the per-team arrays (read at firstTally - 1), but used unshifted as the
     * item index into stringTable.
     */
    public int firstTally;
    public JsonNode stringTable;

    /**
     * Resolves every key group in a fixed order: first and second keys, then label and fact rows,
     * then third and fourth keys, and only after all of them sets active2. The cast to short keeps
     * only the low 16 bits of each id, so any id above 32767 is stored as a negative number.
     */
    public final void loadCodes() {
        if (pendingCount > 0) {
            submitPendingScores();
        } else {
            int n, v;
            int i;
            // Two groups of 17 rows each; a row's count of 0 resolves nothing for that row.
            for (n = 0; n < 2; ++n) {
                for (v = 0; v < 17; ++v) {
                    for (i = 0; i < firstCounts[n][v]; ++i)
                        firstIds[n][v][i] = (short) GS60_Android_Main.applet.stringIds.idOf(firstKeys[n][v][i]);
                    for (i = 0; i < secondCounts[n][v]; ++i)
                        secondIds[n][v][i] = (short) GS60_Android_Main.applet.stringIds.idOf(secondKeys[n][v][i]);
                }

            }
            // Only entries that start with a digit are resolved to ids
            for (i = 0; i < factRowCount; ++i) {
                for (int k = 0; k < 5; ++k) {
                    // A key is resolved only when it is non-null, has at least two characters and
                    // starts with a digit: "12abc" gets an id, while "5", "Team" and null keep
                    // whatever id was already in the slot.
                    if (labelKeys[i][k] != null && labelKeys[i][k].length() > 1 && labelKeys[i][k].charAt(0) >= '0' && labelKeys[i][k].charAt(0) <= '9') {
                        labelIds[i][k] = (short) GS60_Android_Main.applet.stringIds.idOf(labelKeys[i][k]);
                    }
                    if (facts[i][k] != null && facts[i][k].length() > 1 && facts[i][k].charAt(0) >= '0' && facts[i][k].charAt(0) <= '9') {
                        factIds[i][k] = (short) GS60_Android_Main.applet.stringIds.idOf(facts[i][k]);
                    }
                }

            }
            // Same two-by-seventeen walk as the first group, over the third and fourth key sets.
            for (n = 0; n < 2; ++n) {
                for (v = 0; v < 17; ++v) {
                    for (i = 0; i < thirdCounts[n][v]; ++i)
                        thirdIds[n][v][i] = (short) GS60_Android_Main.applet.stringIds.idOf(thirdKeys[n][v][i]);
                    for (i = 0; i < fourthCounts[n][v]; ++i)
                        fourthIds[n][v][i] = (short) GS60_Android_Main.applet.stringIds.idOf(fourthKeys[n][v][i]);
                }

            }
            // Set only on the path that resolved ids, never when pending scores were submitted
            // instead.
            active2 = true;
        }
    }

    /**
     * Draws the all-time best score panel.
     */
    public final void drawTopScore(int topY, int centerX, int width) {
        StringBuffer sb = new StringBuffer(1024);
        // The animation's own width is the divisor below, so an animation reporting 0 would raise
        // an ArithmeticException.
        final int scoreMenuWidth = GS60_Android_Main.applet.animPlayer.getInt(allTimeBestAnim, "Width", 0);
        // Scale in 14-bit fixed point: with width 300 and an animation width of 600, (300 << 14) /
        // 600 = 8192, which is 0.5.
        int scaleFactor = (width << 14) / scoreMenuWidth;
        int animScaleY = scaleFactor;
        // The same factor is used on both axes, so the animation keeps its proportions; the pivot
        // is also in 14-bit fixed point.
        GS60_Android_Main.applet.renderer.pushTransform(scaleFactor, animScaleY, (topY + width / 2) << 14, centerX << 14, 0);
        GS60_Android_Main.applet.animPlayer.draw(allTimeBestAnim, topY + width / 2, centerX, 3);
        GS60_Android_Main.applet.renderer.popTransform();

        // Each box is read as position indices 0 and 1 and size indices 2 and 3, all scaled by
        // width over the animation width so the text follows the scaled artwork.
        int textX = LayoutMath.position(GS60_Android_Main.applet.animPlayer, allTimeBestAnim, TEXTBOX_TOP_SCORE, 0, width, scoreMenuWidth, topY + width / 2);
        int textY = LayoutMath.position(GS60_Android_Main.applet.animPlayer, allTimeBestAnim, TEXTBOX_TOP_SCORE, 1, width, scoreMenuWidth, centerX);
        int textW = LayoutMath.size(GS60_Android_Main.applet.animPlayer, allTimeBestAnim, TEXTBOX_TOP_SCORE, 2, width, scoreMenuWidth);
        int textH = LayoutMath.size(GS60_Android_Main.applet.animPlayer, allTimeBestAnim, TEXTBOX_TOP_SCORE, 3, width, scoreMenuWidth);
        sb.setLength(0);
        // Reads index firstTally - 1, so firstTally of 0 throws ArrayIndexOutOfBoundsException
        // here.
        appendAmount(sb, bestScores[firstTally - 1]);
        GS60_Android_Main.applet.font.setColor(0, 0xFFFFFF);
        GS60_Android_Main.applet.drawText(textX, textY, textW, textH, sb.toString(), 1);
        // The rank and date lines are drawn only when a best score exists; a score of 0 leaves
        // just the score text and the info button.
        if (bestScores[firstTally - 1] > 0L) {
            textX = LayoutMath.position(GS60_Android_Main.applet.animPlayer, allTimeBestAnim, TEXTBOX_NAME_DETAILS, 0, width, scoreMenuWidth, topY + width / 2);
            textY = LayoutMath.position(GS60_Android_Main.applet.animPlayer, allTimeBestAnim, TEXTBOX_NAME_DETAILS, 1, width, scoreMenuWidth, centerX);
            textW = LayoutMath.size(GS60_Android_Main.applet.animPlayer, allTimeBestAnim, TEXTBOX_NAME_DETAILS, 2, width, scoreMenuWidth);
            textH = LayoutMath.size(GS60_Android_Main.applet.animPlayer, allTimeBestAnim, TEXTBOX_NAME_DETAILS, 3, width, scoreMenuWidth);
            GS60_Android_Main.applet.font.setColor(0, 0x62291B);
            GS60_Android_Main.applet.drawText(textX, textY, textW, textH, "this score ranked:", 1);
            sb.setLength(0);
            sb.append(bestRanks[firstTally - 1]);
            // English ordinal suffix by last digit, with 11, 12 and 13 excluded: 21 gives "21st",
            // 22 gives "22nd", 13 gives "13th".
            if (bestRanks[firstTally - 1] % 10 == 1 && bestRanks[firstTally - 1] != 11) {
                sb.append("st");
            } else if (bestRanks[firstTally - 1] % 10 == 2 && bestRanks[firstTally - 1] != 12) {
                sb.append("nd");
            } else if (bestRanks[firstTally - 1] % 10 == 3 && bestRanks[firstTally - 1] != 13) {
                sb.append("rd");
            } else {
                sb.append("th");
            }
            sb.append(" place");
            textX = LayoutMath.position(GS60_Android_Main.applet.animPlayer, allTimeBestAnim, TEXTBOX_VALUE_DETAILS, 0, width, scoreMenuWidth, topY + width / 2);
            textY = LayoutMath.position(GS60_Android_Main.applet.animPlayer, allTimeBestAnim, TEXTBOX_VALUE_DETAILS, 1, width, scoreMenuWidth, centerX);
            textW = LayoutMath.size(GS60_Android_Main.applet.animPlayer, allTimeBestAnim, TEXTBOX_VALUE_DETAILS, 2, width, scoreMenuWidth);
            textH = LayoutMath.size(GS60_Android_Main.applet.animPlayer, allTimeBestAnim, TEXTBOX_VALUE_DETAILS, 3, width, scoreMenuWidth);
            GS60_Android_Main.applet.drawText(textX, textY, textW, textH, sb.toString(), 1);
            // The second label and value boxes of each details element use indices 4 to 7 instead
            // of 0 to 3.
            textX = LayoutMath.position(GS60_Android_Main.applet.animPlayer, allTimeBestAnim, TEXTBOX_NAME_DETAILS, 4, width, scoreMenuWidth, topY + width / 2);
            textY = LayoutMath.position(GS60_Android_Main.applet.animPlayer, allTimeBestAnim, TEXTBOX_NAME_DETAILS, 5, width, scoreMenuWidth, centerX);
            textW = LayoutMath.size(GS60_Android_Main.applet.animPlayer, allTimeBestAnim, TEXTBOX_NAME_DETAILS, 6, width, scoreMenuWidth);
            textH = LayoutMath.size(GS60_Android_Main.applet.animPlayer, allTimeBestAnim, TEXTBOX_NAME_DETAILS, 7, width, scoreMenuWidth);
            GS60_Android_Main.applet.drawText(textX, textY, textW, textH, "on:", 1);
            textX = LayoutMath.position(GS60_Android_Main.applet.animPlayer, allTimeBestAnim, TEXTBOX_VALUE_DETAILS, 4, width, scoreMenuWidth, topY + width / 2);
            textY = LayoutMath.position(GS60_Android_Main.applet.animPlayer, allTimeBestAnim, TEXTBOX_VALUE_DETAILS, 5, width, scoreMenuWidth, centerX);
            textW = LayoutMath.size(GS60_Android_Main.applet.animPlayer, allTimeBestAnim, TEXTBOX_VALUE_DETAILS, 6, width, scoreMenuWidth);
            textH = LayoutMath.size(GS60_Android_Main.applet.animPlayer, allTimeBestAnim, TEXTBOX_VALUE_DETAILS, 7, width, scoreMenuWidth);
            GS60_Android_Main.applet.drawText(textX, textY, textW, textH, bestDates[firstTally - 1], 1);
        }
        // The info button box is placed with the same scaling as the text boxes.
        textX = LayoutMath.position(GS60_Android_Main.applet.animPlayer, allTimeBestAnim, IMAGE_ALL_TIME_BEST_INFO, 0, width, scoreMenuWidth, topY + width / 2);
        textY = LayoutMath.position(GS60_Android_Main.applet.animPlayer, allTimeBestAnim, IMAGE_ALL_TIME_BEST_INFO, 1, width, scoreMenuWidth, centerX);
        textW = LayoutMath.size(GS60_Android_Main.applet.animPlayer, allTimeBestAnim, IMAGE_ALL_TIME_BEST_INFO, 2, width, scoreMenuWidth);
        textH = LayoutMath.size(GS60_Android_Main.applet.animPlayer, allTimeBestAnim, IMAGE_ALL_TIME_BEST_INFO, 3, width, scoreMenuWidth);
        // Registers the icon's rectangle before it is drawn, passing the same box twice along with
        // fixed codes and the doubled screen size.
        GS60_Android_Main.applet.registerButton(textX, textY, textW, textH, textX, textY, textW, textH, 74006, 50, 0, 0, GS60_Android_Main.applet.screenWidth * 2, 0, GS60_Android_Main.applet.screenHeight * 2, 792);
        // Loaded lazily on first use; while the image is not ready, loadImage is called again on
        // every draw.
        if (infoIconImage == null || !infoIconImage.ready) {
            if (infoIconImage == null)
                infoIconImage = new TiledImage();
            infoIconImage.loadImage("/info_icon_button.png");
        }
        // The four corners and the source rectangle are in 14-bit fixed point, and the source
        // covers the whole image, so the icon is stretched to fill the button box.
        GS60_Android_Main.applet.renderer.drawQuad(infoIconImage, textX << 14, textY << 14, (textX + textW) << 14, textY << 14, textX << 14, (textY + textH) << 14, (textX + textW) << 14, (textY + textH) << 14, 0, 0, infoIconImage.width << 14, infoIconImage.height << 14, 0xFFFFFF);
        GS60_Android_Main.applet.renderer.popTransform();
    }

    /**
     * Draws the team panel: flag, ranks, score, fun fact and info button.
     */
    public final void drawTeamPanel(int topY, int width, int centerX, int headerH) {
        StringBuffer sb = new StringBuffer(1024);
        int animScaleY;
        int i = GS60_Android_Main.applet.animPlayer.getInt(animStart, "Width", 0);
        // Picks the slot of ranks and scores to show: 0 for the previous figures, 1 for the
        // current ones.
        int shortRankIndex = !showPrevious ? 1 : 0;
        // The offset and height are fixed fractions of headerH; with headerH 431 they come to 221
        // and 210.
        GS60_Android_Main.applet.renderer.drawImage(topY, width + headerH * 221 / 431, centerX, headerH * 210 / 431, 70121, 792);
        // Scale in 14-bit fixed point from centerX over the animation's own width, used alike on
        // both axes.
        animScaleY = (centerX << 14) / i;
        GS60_Android_Main.applet.renderer.pushTransform(animScaleY, animScaleY, (topY + centerX / 2) << 14, width << 14, 0);
        GS60_Android_Main.applet.animPlayer.draw(animStart, topY + centerX / 2, width, 3);
        GS60_Android_Main.applet.renderer.popTransform();
        // The returned value indexes flagImages, so it must lie within that array.
        int defaultFlagIndex = loadTeamButton(firstTally);
        int textX = LayoutMath.position(GS60_Android_Main.applet.animPlayer, animStart, IMAGE_TEAM_FLAG, 0, centerX, i, topY + centerX / 2);
        int textY = LayoutMath.position(GS60_Android_Main.applet.animPlayer, animStart, IMAGE_TEAM_FLAG, 1, centerX, i, width);
        int textW = LayoutMath.size(GS60_Android_Main.applet.animPlayer, animStart, IMAGE_TEAM_FLAG, 2, centerX, i);
        int textH = LayoutMath.size(GS60_Android_Main.applet.animPlayer, animStart, IMAGE_TEAM_FLAG, 3, centerX, i);
        // The stroke image is loaded lazily, the same way as the info icon, and is passed with the
        // flag image to drawFlag.
        if (flagStrokeImage == null || !flagStrokeImage.ready) {
            if (flagStrokeImage == null)
                flagStrokeImage = new TiledImage();
            flagStrokeImage.loadImage("/menu__flag_stroke_color.png");
        }
        TiledImage flagImage = flagImages[defaultFlagIndex];
        AppletBase.drawFlag(flagImage, flagStrokeImage, textX << 14, textY << 14, textW << 14, textH << 14, 0xFFAF0C, 0, 0, -1);
        // The rank element holds three boxes in groups of four indices: 0 to 3 for rank, 4 to 7
        // for adjusted rank, 8 to 11 for the player count.
        textX = LayoutMath.position(GS60_Android_Main.applet.animPlayer, animStart, TEXTBOX_TEAM_RANK, 0, centerX, i, topY + centerX / 2);
        textY = LayoutMath.position(GS60_Android_Main.applet.animPlayer, animStart, TEXTBOX_TEAM_RANK, 1, centerX, i, width);
        textW = LayoutMath.size(GS60_Android_Main.applet.animPlayer, animStart, TEXTBOX_TEAM_RANK, 2, centerX, i);
        textH = LayoutMath.size(GS60_Android_Main.applet.animPlayer, animStart, TEXTBOX_TEAM_RANK, 3, centerX, i);
        GS60_Android_Main.applet.font.setColor(0, 0xAB4B05);
        sb.setLength(0);
        sb.append("Rank: ");
        // The plain rank comes from the chosen slot, while the adjusted rank below always reads
        // the single adjustedRank field.
        sb.append(ranks[shortRankIndex]);
        GS60_Android_Main.applet.drawText(textX, textY, textW, textH, sb.toString(), 0);
        textX = LayoutMath.position(GS60_Android_Main.applet.animPlayer, animStart, TEXTBOX_TEAM_RANK, 4, centerX, i, topY + centerX / 2);
        textY = LayoutMath.position(GS60_Android_Main.applet.animPlayer, animStart, TEXTBOX_TEAM_RANK, 5, centerX, i, width);
        textW = LayoutMath.size(GS60_Android_Main.applet.animPlayer, animStart, TEXTBOX_TEAM_RANK, 6, centerX, i);
        textH = LayoutMath.size(GS60_Android_Main.applet.animPlayer, animStart, TEXTBOX_TEAM_RANK, 7, centerX, i);
        GS60_Android_Main.applet.font.setColor(0, 0xAB4B05);
        sb.setLength(0);
        sb.append("Adjusted Rank: ");
        appendAmount(sb, adjustedRank);
        GS60_Android_Main.applet.drawText(textX, textY, textW, textH, sb.toString(), 0);
        textX = LayoutMath.position(GS60_Android_Main.applet.animPlayer, animStart, TEXTBOX_TEAM_RANK, 8, centerX, i, topY + centerX / 2);
        textY = LayoutMath.position(GS60_Android_Main.applet.animPlayer, animStart, TEXTBOX_TEAM_RANK, 9, centerX, i, width);
        textW = LayoutMath.size(GS60_Android_Main.applet.animPlayer, animStart, TEXTBOX_TEAM_RANK, 10, centerX, i);
        textH = LayoutMath.size(GS60_Android_Main.applet.animPlayer, animStart, TEXTBOX_TEAM_RANK, 11, centerX, i);
        GS60_Android_Main.applet.font.setColor(0, 0xAB4B05);
        sb.setLength(0);
        // A team with a score but no recorded players still shows one
        appendAmount(sb, (showPrevious ? contribScoreW1[firstTally - 1] : playingCounts[firstTally - 1]) == 0 && scores[shortRankIndex] > 0L ? 1 : (showPrevious ? contribScoreW1[firstTally - 1] : playingCounts[firstTally - 1]));
        // The count and its word follow showPrevious: contribScoreW1 with " played", or
        // playingCounts with " playing"; a count of 0 with a score of 500 prints "1 playing".
        sb.append(showPrevious ? " played" : " playing");
        GS60_Android_Main.applet.drawText(textX, textY, textW, textH, sb.toString(), 0);
        textX = LayoutMath.position(GS60_Android_Main.applet.animPlayer, animStart, TEXTBOX_TEAM_SCORE, 0, centerX, i, topY + centerX / 2);
        textY = LayoutMath.position(GS60_Android_Main.applet.animPlayer, animStart, TEXTBOX_TEAM_SCORE, 1, centerX, i, width);
        textW = LayoutMath.size(GS60_Android_Main.applet.animPlayer, animStart, TEXTBOX_TEAM_SCORE, 2, centerX, i);
        textH = LayoutMath.size(GS60_Android_Main.applet.animPlayer, animStart, TEXTBOX_TEAM_SCORE, 3, centerX, i);
        GS60_Android_Main.applet.font.setColor(0, 0xAB4B05);
        sb.setLength(0);
        appendAmount(sb, scores[shortRankIndex]);
        // The score is drawn with mode 1, unlike the three rank lines above, which use 0.
        GS60_Android_Main.applet.drawText(textX, textY, textW, textH, sb.toString(), 1);
        textX = LayoutMath.position(GS60_Android_Main.applet.animPlayer, animStart, TEXTBOX_FUN_FACTS, 0, centerX, i, topY + centerX / 2);
        textY = LayoutMath.position(GS60_Android_Main.applet.animPlayer, animStart, TEXTBOX_FUN_FACTS, 1, centerX, i, width);
        textW = LayoutMath.size(GS60_Android_Main.applet.animPlayer, animStart, TEXTBOX_FUN_FACTS, 2, centerX, i);
        textH = LayoutMath.size(GS60_Android_Main.applet.animPlayer, animStart, TEXTBOX_FUN_FACTS, 3, centerX, i);
        // Starting line height as a fixed share of the box height: a box 155 high starts at 34.
        int p_h = textH * 34 / 155;
        GS60_Android_Main.applet.font.setColor(0, 0x280A00);
        sb.setLength(0);
        // extraFactIndex 0 picks the team's main fact; a value n above 0 picks additional fact n -
        // 1 of the same team.
        if (extraFactIndex == 0) {
            sb.append(stringTable.child(TEXT_FACTS_TEAM).item(firstTally).value);
        } else {
            sb.append(stringTable.child(TEXT_FACTS_TEAM_ADDITIONAL).item(firstTally).item(extraFactIndex - 1).value);
        }
        String p_str = sb.toString();
        // Starting value is an eighth of the screen height; the loop below only ever halves it.
        int p_w = GS60_Android_Main.applet.screen.height >> 3;
        int p_s = 0;
        int fitHeight;
        // Shrink the text until it fits the box height
        while ((fitHeight = GS60_Android_Main.applet.drawWrappedText(false, p_str, 0, 0, textW, GS60_Android_Main.applet.screenHeight, p_w, 0, 0, p_h)) >= textH) {
            // Every pass halves this value; from the third pass on the line height also drops by a
            // tenth, so 34 becomes 30.
            p_w /= 2;
            if (p_s >= 2) p_h = p_h * 9 / 10;
            p_s++;
        }
        // The measured height from the last pass centres the text vertically: a box 155 high with
        // text 95 high starts 30 below the box top.
        GS60_Android_Main.applet.drawWrappedText(true, p_str, textX, textY + ((textH - fitHeight) / 2), textW, GS60_Android_Main.applet.screenHeight, p_w, 0, 0, p_h);
        textX = LayoutMath.position(GS60_Android_Main.applet.animPlayer, animStart, IMAGE_TEAM_RANK_INFO, 0, centerX, i, topY + centerX / 2);
        textY = LayoutMath.position(GS60_Android_Main.applet.animPlayer, animStart, IMAGE_TEAM_RANK_INFO, 1, centerX, i, width);
        textW = LayoutMath.size(GS60_Android_Main.applet.animPlayer, animStart, IMAGE_TEAM_RANK_INFO, 2, centerX, i);
        textH = LayoutMath.size(GS60_Android_Main.applet.animPlayer, animStart, IMAGE_TEAM_RANK_INFO, 3, centerX, i);
        // Same lazy load of the shared info icon as in drawTopScore; both panels draw the same
        // TiledImage.
        if (infoIconImage == null || !infoIconImage.ready) {
            if (infoIconImage == null)
                infoIconImage = new TiledImage();
            infoIconImage.loadImage("/info_icon_button.png");
        }
        // Registered with its own code, different from the all-time best button, so the two info
        // buttons can be told apart.
        GS60_Android_Main.applet.registerButton(textX, textY, textW, textH, textX, textY, textW, textH, 74001, 50, 0, 0, GS60_Android_Main.applet.screenWidth * 2, 0, GS60_Android_Main.applet.screenHeight * 2, 792);
        GS60_Android_Main.applet.renderer.drawQuad(infoIconImage, textX << 14, textY << 14, (textX + textW) << 14, textY << 14, textX << 14, (textY + textH) << 14, (textX + textW) << 14, (textY + textH) << 14, 0, 0, infoIconImage.width << 14, infoIconImage.height << 14, 0xFFFFFF);
        GS60_Android_Main.applet.renderer.popTransform();
    }
}
