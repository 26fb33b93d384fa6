/*
 * Draws one leaderboard row: a framed background, an avatar with a sticker frame, a rank pill, a
 * name label, and a score box. The score box shows either one total or, for expanded rows of the
 * first board, three per-game scores. Row data come from one of four parallel sets of arrays
 * indexed [selectedTab][boardIndex][index], chosen by canShowDetail and by whether level is 1.
 * lastRank and lastScore carry over between calls, so level-1 rows must be drawn top to bottom for
 * tied scores to share a rank. Every size derives from layoutUnit2, scaled by the applet's index
 * and a divisor that depends on screen orientation and aspect ratio.
 */
package com.renririo.pyramid.solitaire;
import com.google.common.collect.gi;

final public class LeaderboardScreen extends Screen {

  /**
   * Rank and score of the last level-1 row drawn; only level-1 rows read or update them.
   */
  public int lastRank;
  public long lastScore;
  /**
   * Counts the calls in which drawAvatar returned true; it is only ever incremented here.
   */
  public int animFrames;
  public TiledImage pillFillImage;
  public TiledImage pillStrokeImage;
  public TiledImage rowStrokeImage;
  /**
   * Base length for all layout values. Each size is layoutUnit2 times a factor, divided by half of
   * index times 795, 765 or 996, then multiplied by index and halved.
   */
  public int layoutUnit2;
  public TiledImage rowFillImage;
  public TiledImage scoreOpenImage;
  public TiledImage scoreCloseImage;
  public TiledImage detailFillImage;
  public TiledImage detailStrokeImage;
  public int verticalOffset;
  public TiledImage rankImageB;
  /**
   * Totals for level-1 rows when canShowDetail is false, read as [selectedTab][boardIndex][index].
   */
  public final int[][][] friendScores;
  /**
   * Per-game scores: the middle index selects the game slot 0 to 2, not the board, as do
   * altGameScores, cachedGameScores and friendGameScores.
   */
  public final int[][][] gameScoresA;
  public final int[][][] entryValues;
  public final String[][][] cardLabelsA;
  public final short[][][] cardCodesA;
  public final String[][][] altLabels;
  public final short[][][] altFlags;
  public final int[][][] altKeys;
  public final short[][][] altScores;
  public final int[][][] altGameScores;
  /**
   * Bitset of expanded rows on board 0: row i is bit i % 32 of word i / 32, so row 37 is bit 5 of
   * word 1.
   */
  public final int[] flagBits;
  public final int[][][] cachedGroupIds;
  public final String[][][] cachedNames;
  public final short[][][] cardCodesB;
  public final int[][][] cachedValues;
  public final int[][][] cachedGameScores;
  public final short[][][] friendRankValues;
  public final String[][][] cardLabelsD;
  public final short[][][] cardCodesD;
  public final int[][][] friendScoreValues;
  public final int[][][] friendGameScores;
  public final ScrollState normalRow;
  public final ScrollState extraTouch;
  /**
   * boardIndex and selectedTab are the first two indices into every row array except the per-game
   * ones, which use selectedTab and a game slot.
   */
  public int boardIndex;
  public int selectedTab;
  public boolean animating;
  public int cachedArea;

  /**
   * x, y, w and h bound the whole row. height is the pill and text line height, and width caps the
   * pill width. level 1 selects the first array set of each pair, level 0 hides the expand button,
   * and canShowDetail chooses between the cached/friend arrays and the A/alt arrays.
   */
  public final void drawLeaderboardRow(final int index,
                                       final int x,
                                       final int y,
                                       final int w,
                                       final int h,
                                       final int level,
                                       final int width,
                                       final int height,
                                       final int rowY,
                                       final boolean canShowDetail) {
    // One buffer serves every text drawn in the row; each use starts with setLength(0).
    final StringBuffer sb = new StringBuffer(1024);

    // Each image holder is created once and reloaded on every call while isReady is false; the
    // drawing below does not wait for readiness.
    if (rowStrokeImage == null || !rowStrokeImage.isReady()) {
      if (rowStrokeImage == null) {
        rowStrokeImage = new TiledImage();
      }
      rowStrokeImage.loadImage("/m2_leaderboard_row_stroke_color.png");
    }

    if (rowFillImage == null || !rowFillImage.isReady()) {
      if (rowFillImage == null) {
        rowFillImage = new TiledImage();
      }
      rowFillImage.loadImage("/m2_leaderboard_row_fill_color.png");
    }
    
    if (detailFillImage == null || !detailFillImage.isReady()) {
      if (detailFillImage == null) {
        detailFillImage = new TiledImage();
      }
      detailFillImage.loadImage("/m2_leaderboard_score_detail_fill_color.png");
    }
    
    if (detailStrokeImage == null || !detailStrokeImage.isReady()) {
      if (detailStrokeImage == null) {
        detailStrokeImage = new TiledImage();
      }
      detailStrokeImage.loadImage("/m2_leaderboard_score_detail_stroke_color.png");
    }

    long score;
    int rank;
    String playerName;
    short avatarId;

    // With canShowDetail, level 1 reads the cached* arrays and other levels read cardLabelsD and
    // the friend* arrays. Without it, level 1 reads cardLabelsA, entryValues and friendScores, and
    // other levels read the alt* arrays.
    if (canShowDetail) {
      if (level == 1) {
        playerName = cachedNames[selectedTab][boardIndex][index];
        rank = cachedValues[selectedTab][boardIndex][index];
        // In this set the rank comes from cachedValues and the score from cachedGroupIds.
        score = cachedGroupIds[selectedTab][boardIndex][index];
        avatarId = cardCodesB[selectedTab][boardIndex][index];

        // A repeated score keeps the rank shown for the previous row
        if (score == lastScore) {
          rank = lastRank;
        }
        // lastRank is stored after the override, so a run of equal scores all show the first row's
        // rank: scores 500, 500, 500 with ranks 4, 5, 6 display as 4, 4, 4.
        lastRank = rank;
        lastScore = score;
      } else {
        playerName = cardLabelsD[selectedTab][boardIndex][index];
        rank = friendRankValues[selectedTab][boardIndex][index];
        score = friendScoreValues[selectedTab][boardIndex][index];
        avatarId = cardCodesD[selectedTab][boardIndex][index];
      }
    } else {
      // The avatar code is picked from these two arrays by level after both branches below.
      final short[][][] configsA = cardCodesA;
      final short[][][] configsB = altFlags;

      if (level == 1) {
        playerName = cardLabelsA[selectedTab][boardIndex][index];
        rank = entryValues[selectedTab][boardIndex][index];
        score = friendScores[selectedTab][boardIndex][index];

        if (score == lastScore) {
          rank = lastRank;
        }
        lastRank = rank;
        lastScore = score;
      } else {
        playerName = altLabels[selectedTab][boardIndex][index];
        rank = altScores[selectedTab][boardIndex][index];
        score = altKeys[selectedTab][boardIndex][index];
      }
      avatarId = level == 1 ? configsA[selectedTab][boardIndex][index] : configsB[selectedTab][boardIndex][index];
    }

    // False when this row belongs to the local player
    String localName;
    final boolean isOtherPlayer;
    // The row counts as the local player's only when signed in, saveLabel is non-null and the
    // names match exactly through compareTo.
    if (AnimationQueue.isSignedIn() && (localName = GS60_Android_Main.applet.saveLabel) != null && playerName.compareTo(localName) == 0) {
      isOtherPlayer = false;
    } else {
      isOtherPlayer = true;
    }

    int strokeW = rowStrokeImage.getWidth();
    int strokeH = rowStrokeImage.getHeight();
    // The local player's row uses index 37 for the border and 36 for the fill, where other rows
    // use 12 and 11.
    final int rowBorderColor = getRankFor(isOtherPlayer ? 12 : 37);
    int detailHeight = height;
    GS60_Android_Main.applet.drawSpriteRotated(rowStrokeImage, x, y, w, h, strokeW, strokeH, strokeW / 3, strokeH / 3, 1, rowBorderColor);

    int fillW = rowFillImage.getWidth();
    int fillH = rowFillImage.getHeight();
    GS60_Android_Main.applet.drawSpriteRotated(rowFillImage, x, y, w, h, fillW, fillH, fillW / 3, fillH / 3, 1, getRankFor(isOtherPlayer ? 11 : 36));

    // Layout scale: 22937 is an aspect ratio of 1.4 in 14-bit fixed point
    GameState applet1 = GS60_Android_Main.applet;
    int screenWidth = applet1.screenWidth;
    int screenHeight = applet1.screenHeight;
    int unit = layoutUnit2;
    // Divisor choice: landscape uses index*996. Portrait compares height/width in 14-bit fixed
    // point against 22937 and uses 795 when at or below it, 765 above. For 720x1280,
    // (1280<<14)/720 = 29127, so 765 applies. With layoutUnit2 = 100000 and index = 2, the margin
    // is 1000000 / 765 = 1307, and avatarY is 1307*2/2 + y = y + 1307.
    int avatarMargin = unit * 10 / ((screenWidth < screenHeight
        ? ((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937 ? applet1.index * 795 : applet1.index * 765)
        : applet1.index * 996) / 2);
    int scale = applet1.index;
    int avatarX = androidx.concurrent.futures.a_2.a(avatarMargin, scale, 2, x);
    int avatarY = unit * 10 / ((screenWidth < screenHeight
        ? ((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937 ? scale * 795 : scale * 765)
        : scale * 996) / 2)
        * scale / 2 + y;
    int sizeNumerator;
    int sizeDenominator;
    if (screenWidth < screenHeight) {
      sizeNumerator = unit * 79;
      sizeDenominator = (screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937 ? scale * 795 : scale * 765;
    } else {
      sizeNumerator = unit * 79;
      sizeDenominator = scale * 996;
    }
    // The avatar is a square whose side derives from 79 layout units with the same orientation
    // divisor.
    int avatarSize = LayoutMath.scaledRatio(sizeDenominator, 2, sizeNumerator, scale, 2);

    int avatarStyle;
    // A row with no avatar code (-1) whose name equals saveLabel gets code 0 and style 0; every
    // other row uses style 2. Unlike the earlier check, this one does not test isSignedIn.
    if (avatarId == -1 && (localName = applet1.saveLabel) != null && playerName.compareTo(localName) == 0) {
      avatarId = 0;
      avatarStyle = 0;
    } else {
      avatarStyle = 2;
    }

    // A negative avatar code draws the empty placeholder instead of an avatar in both modes.
    if (canShowDetail) {
      if (avatarId >= 0) {
        final AnimationQueue iconQueue = GS60_Android_Main.applet.animationQueue;
        if (animFrames <= 1) {
          int touchState = extraTouch.state;
        }
        if (iconQueue.drawAvatar(avatarX, avatarY, false, avatarSize, avatarSize, avatarStyle, avatarId)) {
          ++animFrames;
        }
      } else {
        GS60_Android_Main.applet.animationQueue.drawEmptyAvatar(avatarX, avatarY, avatarSize, avatarSize);
      }
    } else if (avatarId >= 0) {
      final AnimationQueue iconQueue = GS60_Android_Main.applet.animationQueue;
      if (animFrames <= 1) {
        int touchState = normalRow.state;
      }
      if (iconQueue.drawAvatar(avatarX, avatarY, false, avatarSize, avatarSize, avatarStyle, avatarId)) {
        ++animFrames;
      }
    } else {
      GS60_Android_Main.applet.animationQueue.drawEmptyAvatar(avatarX, avatarY, avatarSize, avatarSize);
    }

    // The sticker frame is stretched over the avatar square. Because + binds tighter than <<, the
    // right edge is (avatarX + avatarSize) << 14 in 14-bit fixed point, and the source rectangle
    // is the whole image.
    if (this.rankImageB == null || !this.rankImageB.isReady()) {
      if (this.rankImageB == null) {
        this.rankImageB = new TiledImage();
      }
      this.rankImageB.loadImage("/m2_sticker_cell_stroke.png");
    }
    GlRenderer renderer = GS60_Android_Main.applet.graphics;
    TiledImage frameImage = this.rankImageB;
    int frameLeft = avatarX << 14;
    int frameTop = avatarY << 14;
    int frameRight = avatarX + avatarSize << 14;
    int frameBottom = avatarY + avatarSize << 14;
    renderer.drawTexturedQuad(frameImage, frameLeft, frameTop, frameRight, frameTop, frameLeft, frameBottom, frameRight, frameBottom, 0, 0, frameImage.getWidth() << 14, this.rankImageB.getHeight() << 14, getRankFor(37));

    if (this.pillFillImage == null || !this.pillFillImage.isReady()) {
      if (this.pillFillImage == null) {
        this.pillFillImage = new TiledImage();
      }
      this.pillFillImage.loadImage("/m2_leaderboard_rank_score_pill_fill_color.png");
    }

    if (this.pillStrokeImage == null || !this.pillStrokeImage.isReady()) {
      if (this.pillStrokeImage == null) {
        this.pillStrokeImage = new TiledImage();
      }
      this.pillStrokeImage.loadImage("/m2_leaderboard_rank_score_pill_stroke_color.png");
    }

    // Text is 80% of the line height. For height 50: fontHeight 40, textPad 10, textOffset
    // 10*52/100 = 5 after truncation.
    int fontHeight = height * 8 / 10;
    GameState applet2 = GS60_Android_Main.applet;
    int screenWidth2 = applet2.screenWidth;
    int screenHeight2 = applet2.screenHeight;
    int unit2 = layoutUnit2;
    int pillMarginNumerator = unit2 * 10;
    int pillMarginDenominator;
    if (screenWidth2 < screenHeight2) {
      pillMarginDenominator = (screenHeight2 > screenWidth2 ? (screenHeight2 << 14) / screenWidth2 : (screenWidth2 << 14) / screenHeight2) <= 22937 ? applet2.index * 795 : applet2.index * 765;
    } else {
      pillMarginDenominator = applet2.index * 996;
    }
    int pillMargin = pillMarginNumerator / (pillMarginDenominator / 2);
    int scale2 = applet2.index;
    // The pill starts to the right of the avatar, separated by a 10-unit margin.
    int pillX = LayoutMath.scaledSum(pillMargin, scale2, 2, avatarSize, avatarX);
    int rightNumerator;
    int rightDenominator;
    if (screenWidth2 < screenHeight2) {
      rightNumerator = unit2 * 30;
      rightDenominator = (screenHeight2 > screenWidth2 ? (screenHeight2 << 14) / screenWidth2 : (screenWidth2 << 14) / screenHeight2) <= 22937 ? scale2 * 795 : scale2 * 765;
    } else {
      rightNumerator = unit2 * 30;
      rightDenominator = scale2 * 996;
    }
    // contentW is the row width minus a 30-unit right margin and the avatar. The pill gets 35%
    // (capped at width), and the box at most 65% when expanded or 62% collapsed. For contentW 600
    // those are 210, 390 and 372.
    int contentW = w - rightNumerator / (rightDenominator / 2) * scale2 / 2 - avatarSize;
    int pillW = contentW * 35 / 100;
    if (width <= pillW) {
      pillW = width;
    }
    int collapsedBoxW = contentW * 62 / 100;
    int boxW = contentW * 65 / 100;

    int pillStrokeW = pillStrokeImage.getWidth();
    int pillStrokeH = pillStrokeImage.getHeight();
    // Stroke is drawn before fill with the same colour index, so the fill lies on top.
    GS60_Android_Main.applet.drawSpriteRotated(pillStrokeImage, pillX, avatarY, pillW, height, pillStrokeW, pillStrokeH, pillStrokeW / 3, pillStrokeH / 2, 9, getRankFor(isOtherPlayer ? 23 : 16));
    int pillFillW = pillFillImage.getWidth();
    int pillFillH = pillFillImage.getHeight();
    GS60_Android_Main.applet.drawSpriteRotated(pillFillImage, pillX, avatarY, pillW, height, pillFillW, pillFillH, pillFillW / 3, pillFillH / 2, 9, getRankFor(isOtherPlayer ? 23 : 16));

    GS60_Android_Main.applet.font.setColor(0, getRankFor(0));
    sb.setLength(0);
    sb.append("Rank: ");
    sb.append(rank);
    GameState applet3 = GS60_Android_Main.applet;
    String rankText = sb.toString();
    // Rank text is inset a quarter of the line height and gets the pill width less half the line
    // height.
    int rankX = height / 4 + pillX;
    int textPad = height - fontHeight;
    int textOffset = textPad * 52 / 100;
    applet3.drawText(rankX, avatarY + textOffset, pillW - height / 2, fontHeight, rankText, 0);
    GS60_Android_Main.applet.font.setColor(0, getRankFor(14));

    // Rows of the first board can be expanded to show per-game scores
    int board = boardIndex;
    boolean isExpanded;
    // Only board 0 rows can be expanded; on other boards isExpanded is always false.
    if (board == 0) {
      int word = index / 32;
      isExpanded = (flagBits[word] >> index % 32 & 1) == 1;
    } else {
      isExpanded = false;
    }
    // The expand button appears only on board 0 rows whose level is not 0.
    boolean hasDetail = level != 0 && board == 0;

    // gap, a third of the line height, pads the score text on both sides.
    int gap = height / 3;
    int doubleGap = gap * 2;
    int buttonSpace = rowY + doubleGap;
    GameState applet4 = GS60_Android_Main.applet;
    int screenWidth4 = applet4.screenWidth;
    int screenHeight4 = applet4.screenHeight;
    int topDenominator;
    int topNumerator;
    if (screenWidth4 < screenHeight4) {
      topNumerator = layoutUnit2 * 10;
      topDenominator = (screenHeight4 > screenWidth4 ? (screenHeight4 << 14) / screenWidth4 : (screenWidth4 << 14) / screenHeight4) <= 22937 ? applet4.index * 795 : applet4.index * 765;
    } else {
      topNumerator = layoutUnit2 * 10;
      topDenominator = applet4.index * 996;
    }
    int topMargin = topNumerator / (topDenominator / 2);
    int scale4 = applet4.index;
    // Default top of the score box is a 10-unit margin below y; an expanded row moves it to 5
    // units at the next assignment.
    int detailY = androidx.concurrent.futures.a_2.a(topMargin, scale4, 2, y);
    int scoreLabelW;
    int detailLabelW;
    int buttonInset;
    int buttonSize;
    if (hasDetail) {
      int buttonDenominator;
      int buttonNumerator;
      if (screenWidth4 < screenHeight4) {
        buttonNumerator = layoutUnit2 * 29;
        buttonDenominator = (screenHeight4 > screenWidth4 ? (screenHeight4 << 14) / screenWidth4 : (screenWidth4 << 14) / screenHeight4) <= 22937 ? scale4 * 795 : scale4 * 765;
      } else {
        buttonNumerator = layoutUnit2 * 29;
        buttonDenominator = scale4 * 996;
      }
      // The button is 29 units square. In a collapsed box it is centred vertically by (height -
      // buttonSize) / 2.
      buttonSize = LayoutMath.scaledRatio(buttonDenominator, 2, buttonNumerator, scale4, 2);
      buttonInset = (height - buttonSize) / 2;
      if (isExpanded) {
        int expandedHeight;
        if (screenWidth4 < screenHeight4) {
          expandedHeight = layoutUnit2 * 89 / (((screenHeight4 > screenWidth4 ? (screenHeight4 << 14) / screenWidth4 : (screenWidth4 << 14) / screenHeight4) <= 22937 ? scale4 * 795
              : scale4 * 765) / 2);
        } else {
          // Expanded boxes are 89 units tall instead of one line height, and the button inset
          // becomes a fixed 10 units.
          expandedHeight = LayoutMath.divideScaled(scale4, 996, 2, layoutUnit2 * 89);
        }
        detailHeight = expandedHeight * scale4 / 2;
        int offsetNumerator;
        int offsetDenominator;
        if (screenWidth4 < screenHeight4) {
          offsetNumerator = layoutUnit2 * 5;
          offsetDenominator = (screenHeight4 > screenWidth4 ? (screenHeight4 << 14) / screenWidth4 : (screenWidth4 << 14) / screenHeight4) <= 22937 ? scale4 * 795 : scale4 * 765;
        } else {
          offsetNumerator = layoutUnit2 * 5;
          offsetDenominator = scale4 * 996;
        }
        detailY = offsetNumerator / (offsetDenominator / 2) * scale4 / 2 + y;
        int insetNumerator = layoutUnit2 * 10;
        buttonInset = LayoutMath.scaledRatio(screenWidth4 < screenHeight4
            ? ((screenHeight4 > screenWidth4 ? (screenHeight4 << 14) / screenWidth4 : (screenWidth4 << 14) / screenHeight4) <= 22937 ? scale4 * 795 : scale4 * 765)
            : scale4 * 996, 2, insetNumerator, scale4, 2);
        // The label column is measured with "Klondike: " when expanded and "Score: " when
        // collapsed; text drawn later uses this width for every label.
        detailLabelW = applet4.getTextWidth(screenWidth4, fontHeight, "Klondike: ");
      } else {
        detailLabelW = applet4.getTextWidth(screenWidth4, fontHeight, "Score: ");
      }
      GameState measureApp = GS60_Android_Main.applet;
      measureApp.getTextWidth(measureApp.screenWidth, fontHeight, "Klondike: ");
      GameState scoreMeasureApp = GS60_Android_Main.applet;
      scoreLabelW = scoreMeasureApp.getTextWidth(scoreMeasureApp.screenWidth, fontHeight, "Score: ");
    } else {
      scoreLabelW = applet4.getTextWidth(screenWidth4, fontHeight, "Score: ");
      buttonInset = 0;
      detailLabelW = scoreLabelW;
      buttonSize = 0;
    }
    int neededBoxW = android.support.v4.media.q_2.C(detailLabelW, buttonInset, buttonSize, buttonSpace);
    int scoreTextW = android.support.v4.media.q_2.C(scoreLabelW, height, rowY, doubleGap);
    // boxW becomes the smaller of neededBoxW and the cap: 65% of contentW when expanded, 62% when
    // collapsed.
    if (isExpanded) {
      if (neededBoxW <= boxW) {
        boxW = neededBoxW;
      }
    } else {
      boxW = collapsedBoxW;
      if (neededBoxW <= boxW) {
        boxW = neededBoxW;
      }
    }

    int rowRight = x + w;
    GameState boxApp = GS60_Android_Main.applet;
    int screenWidth5 = boxApp.screenWidth;
    int screenHeight5 = boxApp.screenHeight;
    int boxMarginDenominator;
    int boxMarginNumerator;
    if (screenWidth5 < screenHeight5) {
      boxMarginNumerator = layoutUnit2 * 10;
      boxMarginDenominator = (screenHeight5 > screenWidth5 ? (screenHeight5 << 14) / screenWidth5 : (screenWidth5 << 14) / screenHeight5) <= 22937 ? boxApp.index * 795 : boxApp.index * 765;
    } else {
      boxMarginNumerator = layoutUnit2 * 10;
      boxMarginDenominator = boxApp.index * 996;
    }
    int boxMargin = boxMarginNumerator / (boxMarginDenominator / 2);
    int scale5 = boxApp.index;
    // The box is right-aligned to the row's right edge, less a 10-unit margin.
    int boxX = rowRight - boxMargin * scale5 / 2 - boxW;
    int rightMarginNumerator = layoutUnit2 * 10;
    int rightMargin = (screenWidth5 < screenHeight5
        ? rightMarginNumerator / (((screenHeight5 > screenWidth5 ? (screenHeight5 << 14) / screenWidth5 : (screenWidth5 << 14) / screenHeight5) <= 22937 ? scale5 * 795 : scale5 * 765) / 2)
        : LayoutMath.divideScaled(scale5, 996, 2, rightMarginNumerator)) * scale5 / 2;
    // The name label is 90% of the line height. Its top is titleOffset (87 units) below y, minus
    // that height.
    int titleH = height * 9 / 10;
    int titleColor = getRankFor(isOtherPlayer ? 23 : 35);
    boxApp.font.setColor(0, titleColor);
    GameState titleApp = GS60_Android_Main.applet;
    int screenWidth6 = titleApp.screenWidth;
    int screenHeight6 = titleApp.screenHeight;
    int titleOffset;
    if (screenWidth6 < screenHeight6) {
      titleOffset = layoutUnit2 * 87 / (((screenHeight6 > screenWidth6 ? (screenHeight6 << 14) / screenWidth6 : (screenWidth6 << 14) / screenHeight6) <= 22937 ? titleApp.index * 795
          : titleApp.index * 765) / 2);
    } else {
      int titleNumerator = layoutUnit2 * 87;
      titleOffset = LayoutMath.divideScaled(titleApp.index, 996, 2, titleNumerator);
    }
    int scale6 = titleApp.index;
    // The shown name comes from getAvatarLabel(avatarStyle, avatarId), not from playerName. Its
    // width comes from gi.w applied to the row's right edge and half of scoreTextW, minus pillX.
    titleApp.drawText(pillX, titleOffset * scale6 / 2 + y - titleH,
        gi.w(height, 15, 10,
            gi.w(screenWidth6 < screenHeight6
                ? layoutUnit2 * 10 / (((screenHeight6 > screenWidth6 ? (screenHeight6 << 14) / screenWidth6 : (screenWidth6 << 14) / screenHeight6) <= 22937 ? scale6 * 795 : scale6 * 765) / 2)
                : LayoutMath.divideScaled(scale6, 996, 2, layoutUnit2 * 10), scale6, 2, rowRight) - scoreTextW / 2) - pillX,
        titleH, titleApp.animationQueue.getAvatarLabel(avatarStyle, avatarId), 0);

    // An expanded box uses the detail images; a collapsed box reuses the pill images with the same
    // colour choice.
    if (isExpanded) {
      int detailStrokeW = detailStrokeImage.getWidth();
      int detailStrokeH = detailStrokeImage.getHeight();
      GS60_Android_Main.applet.drawSpriteRotated(detailStrokeImage, boxX, detailY, boxW, detailHeight, detailStrokeW, detailStrokeH, detailStrokeW / 3, detailStrokeH / 3, 1, getRankFor(isOtherPlayer ? 23 : 16));
      int detailFillW = detailFillImage.getWidth();
      int detailFillH = detailFillImage.getHeight();
      GS60_Android_Main.applet.drawSpriteRotated(detailFillImage, boxX, detailY, boxW, detailHeight, detailFillW, detailFillH, detailFillW / 3, detailFillH / 3, 1, getRankFor(0));
    } else {
      int boxStrokeW = pillStrokeImage.getWidth();
      int boxStrokeH = pillStrokeImage.getHeight();
      GS60_Android_Main.applet.drawSpriteRotated(pillStrokeImage, boxX, detailY, boxW, detailHeight, boxStrokeW, boxStrokeH, boxStrokeW / 3, boxStrokeH, 9, getRankFor(isOtherPlayer ? 23 : 16));
      int boxFillW = pillFillImage.getWidth();
      int boxFillH = pillFillImage.getHeight();
      GS60_Android_Main.applet.drawSpriteRotated(pillFillImage, boxX, detailY, boxW, detailHeight, boxFillW, boxFillH, boxFillW / 3, boxFillH, 9, getRankFor(0));
    }

    int halfButton = buttonSize / 2;
    int textLeft;
    if (hasDetail) {
      // The button sits inside the box, offset by 1/64 of the detail stroke image width plus the
      // inset.
      int buttonX = detailStrokeImage.getWidth() * 1 / 64 + buttonInset + boxX;
      int buttonY = buttonInset + detailY;
      if (this.scoreOpenImage == null || !this.scoreOpenImage.isReady()) {
        if (this.scoreOpenImage == null) {
          this.scoreOpenImage = new TiledImage();
        }
        this.scoreOpenImage.loadImage("/m2_leaderboard_score_detail_open.png");
      }
      if (this.scoreCloseImage == null || !this.scoreCloseImage.isReady()) {
        if (this.scoreCloseImage == null) {
          this.scoreCloseImage = new TiledImage();
        }
        this.scoreCloseImage.loadImage("/m2_leaderboard_score_detail_close.png");
      }
      GameState touchApp = GS60_Android_Main.applet;
      // The touch id is index + 70301, so the row can be recovered by subtracting 70301.
      touchApp.addTouchArea(buttonX, buttonY, buttonSize, buttonSize, buttonX, buttonY, buttonSize, buttonSize, index + 70301, 50, halfButton, 0, touchApp.screenWidth, 0, touchApp.screenHeight, 792);
      GlRenderer buttonRenderer = GS60_Android_Main.applet.graphics;
      // The open icon shows while collapsed and the close icon while expanded. Either is sampled
      // with scoreOpenImage's width and height.
      TiledImage buttonImage = !isExpanded ? scoreOpenImage : scoreCloseImage;
      int buttonLeft = buttonX << 14;
      int buttonTop = buttonY << 14;
      textLeft = buttonX + buttonSize;
      int buttonRight = textLeft << 14;
      int buttonBottom = buttonY + buttonSize << 14;
      buttonRenderer.drawTexturedQuad(buttonImage, buttonLeft, buttonTop, buttonRight, buttonTop, buttonLeft, buttonBottom, buttonRight, buttonBottom, 0, 0, scoreOpenImage.getWidth() << 14, scoreOpenImage.getHeight() << 14,
          getRankFor(isOtherPlayer ? 23 : 16));
      GS60_Android_Main.applet.graphics.flush();
    } else {
      textLeft = boxX;
    }

    // Text starts one gap right of the button, or of the box's left edge when there is no button.
    int textX = textLeft + gap;
    GS60_Android_Main.applet.font.setColor(0, getRankFor(10));
    GameState textApp = GS60_Android_Main.applet;
    int screenWidth7 = textApp.screenWidth;
    int screenHeight7 = textApp.screenHeight;
    int textMarginNumerator = layoutUnit2 * 10;
    int textMargin = screenWidth7 < screenHeight7
        ? textMarginNumerator / (((screenHeight7 > screenWidth7 ? (screenHeight7 << 14) / screenWidth7 : (screenWidth7 << 14) / screenHeight7) <= 22937 ? textApp.index * 795
        : textApp.index * 765) / 2) : LayoutMath.divideScaled(textApp.index, 996, 2, textMarginNumerator);
    int scale7 = textApp.index;
    // textW runs from textX to the row's right edge, less a 10-unit margin and one gap.
    int textW = rowRight - textMargin * scale7 / 2 - textX - gap;
    if (!isExpanded) {
      int textY = androidx.concurrent.futures.a_2.a(screenWidth7 < screenHeight7
          ? layoutUnit2 * 10
          / (((screenHeight7 > screenWidth7 ? (screenHeight7 << 14) / screenWidth7 : (screenWidth7 << 14) / screenHeight7) <= 22937 ? scale7 * 795 : scale7 * 765) / 2)
          : LayoutMath.divideScaled(scale7, 996, 2, layoutUnit2 * 10), scale7, 2, y);
      // Collapsed rows show one line: the "Score: " label offset by textPad / 2, then the total
      // offset by textOffset. The label is skipped when its width is 0.
      if (detailLabelW != 0) {
        textApp.drawText(textX, textPad / 2 + textY, detailLabelW, fontHeight, "Score: ", 2);
      }
      sb.setLength(0);
      appendScore(sb, score);
      GS60_Android_Main.applet.drawText(textX + detailLabelW, textY + textOffset, textW - detailLabelW, fontHeight, sb.toString(), 2);
    } else {
      int textY = androidx.concurrent.futures.a_2.a(screenWidth7 < screenHeight7
          ? layoutUnit2 * 12
          / (((screenHeight7 > screenWidth7 ? (screenHeight7 << 14) / screenWidth7 : (screenWidth7 << 14) / screenHeight7) <= 22937 ? scale7 * 795 : scale7 * 765) / 2)
          : LayoutMath.divideScaled(scale7, 996, 2, layoutUnit2 * 12), scale7, 2, y);
      textApp.drawText(textX, textY, detailLabelW, fontHeight, "Klondike: ", 2);
      sb.setLength(0);
      // Game slots: 0 Klondike, 1 Tripeaks, 2 Pyramid
      appendScore(sb, canShowDetail ? level == 1 ? cachedGameScores[selectedTab][0][index] : friendGameScores[selectedTab][0][index]
          : level == 1 ? gameScoresA[selectedTab][0][index] : altGameScores[selectedTab][0][index]);
      GameState valueApp = GS60_Android_Main.applet;
      String klondikeText = sb.toString();
      int valueX = textX + detailLabelW;
      int valueW = textW - detailLabelW;
      valueApp.drawText(valueX, textY, valueW, fontHeight, klondikeText, 2);
      // Lines are 80% of fontHeight apart, closer than the text height: with fontHeight 40,
      // Pyramid is at textY + 32 and Tripeaks at textY + 64.
      int lineStep = fontHeight * 8 / 10;
      int pyramidY = textY + lineStep;
      GS60_Android_Main.applet.drawText(textX, pyramidY, detailLabelW, fontHeight, "Pyramid: ", 2);
      int pyramidScore = canShowDetail ? level == 1 ? cachedGameScores[selectedTab][2][index] : friendGameScores[selectedTab][2][index]
          : level == 1 ? gameScoresA[selectedTab][2][index] : altGameScores[selectedTab][2][index];
      sb.setLength(0);
      appendScore(sb, pyramidScore);
      GS60_Android_Main.applet.drawText(valueX, pyramidY, valueW, fontHeight, sb.toString(), 2);
      int tripeaksY = pyramidY + lineStep;
      GS60_Android_Main.applet.drawText(textX, tripeaksY, detailLabelW, fontHeight, "Tripeaks: ", 2);
      int tripeaksScore = canShowDetail ? level == 1 ? cachedGameScores[selectedTab][1][index] : friendGameScores[selectedTab][1][index]
          : level == 1 ? gameScoresA[selectedTab][1][index] : altGameScores[selectedTab][1][index];
      sb.setLength(0);
      appendScore(sb, tripeaksScore);
      GS60_Android_Main.applet.drawText(valueX, tripeaksY, valueW, fontHeight, sb.toString(), 2);
    }

    // The badge appears only on the local player's collapsed level-1 row. It receives boardIndex
    // in detail mode and the row index otherwise.
    if (level == 1 && !isOtherPlayer && !isExpanded) {
      GS60_Android_Main.applet.font.setColor(0, getRankFor(0));
      drawPlayerBadge(boxX, detailY, boxW, detailHeight, canShowDetail ? boardIndex : index, canShowDetail);
    }
  }

}
