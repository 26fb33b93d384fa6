/*
 * Draws one frame of a scrollable leaderboard panel and drives its slide-in and slide-out
 * animation. boardType selects the data: 0 uses the per-player score arrays, 1 the team arrays and
 * 2 the group arrays, and altView switches every type to the alt* arrays. Each call loads its
 * textures lazily, works out the panel, row and column sizes from the screen shape, then measures
 * the header, footer and column text. It then syncs the Scroller and draws the rows in two passes
 * inside a clip. animState and animStart, set by other code, steer the animation. The frame ends
 * by calling close() or by resetting animState to 0.
 */
package com.renririo.pyramid.solitaire;

import android.os.SystemClock;
import com.google.common.collect.gi;
import util.Easing;

/**
 * Holds the per-frame layout state together with the loaded board data. Most data arrays are
 * indexed first by periodIndex, and the team and group arrays then by subIndex and row.
 */
public final class LeaderboardScreen extends GameActivityMonitor {
    /**
     * lastRank and lastRankScore carry the previous row's rank and score from one row to the next,
     * so that equal scores share one rank. They are reset to -1 at the start of every draw.
     */
    public int lastRank;
    public long lastRankScore;
    public int loadingCount;
    public int selection;
    public Texture fillImage;
    public Texture strokeImage;
    public int viewTop;
    public int viewHeight;
    public int pageIndex;
    public int animStart;
    public Texture rowStrokeImage;
    public int viewWidth;
    /**
     * -1 slides the list out and then calls close(). 1 slides it in and then drops back to 0. 0
     * means idle, and only then does the Scroller receive frame time.
     */
    public int animState;
    public Texture rowFillImage;
    public boolean altView;
    public int dragStart;
    /**
     * When set, the next draw pushes the viewport, content height and position into the scroller
     * and then clears the flag.
     */
    public boolean scrollDirty;
    public int scrollOffset;
    public int elapsed;
    /**
     * Scroll position as a 14-bit fraction of the scroll range. It runs from 0 at the top to
     * -16384 at the bottom, so it survives a change in content height.
     */
    public int scrollFraction;
    /**
     * -1 asks for a jump to the top and a value of 0 or more asks for that row to be centred. Both
     * are turned into -2 once handled, and -2 leaves the scroll position alone.
     */
    public int scrollTargetRow;
    public int headerHeight;
    public Texture actionButtonImage;
    public int footerHeight;
    public Texture iconImage;
    public Texture badgeImage;
    public int rowSpacing;
    public Texture dividerImage;
    /**
     * Divisor used to convert screen pixels into panel units. (1<<28)/zoom and <<28 … /zoom >>14
     * both divide by zoom/16384, so 16384 leaves values unchanged and 32768 halves them.
     */
    public int zoom;
    public int boardType;
    public Texture backgroundImage;
    public boolean showGroupPanel;
    public boolean groupPanelDone;
    public boolean teamPanelDone;
    /**
     * Per-player scores for board type 0, indexed [periodIndex][row]. playerIds and altPlayerIds
     * share this row order and are used to find the player's own row.
     */
    public final long[][] scores;
    public final int[][] playerIds;
    public final int[][] countryIds;
    public final short[][] levels;
    /**
     * Team scores indexed [periodIndex][subIndex][row], read alongside teamRanks and counted by
     * teamRowCounts.
     */
    public final int[][][] teamScores;
    public final int[][] teamIds;
    public final int[][] teamRowCounts;
    public final int[][][] teamRanks;
    public final int[][] groupRowCounts;
    public final int[][][] groupScores;
    public final short[][][] groupRanks;
    public final int[][][] memberIds;
    public final int[] periodCounts;
    /**
     * In the alt view for types 1 and 2, altRowOrder[period][row] maps a display row to an entry
     * index, which is then used to read altEntryScores, altTeamValues and altGroupValues.
     */
    public final long[][] altScores;
    public final int[][] altPlayerIds;
    public final int[][] altEntryScores;
    public final int[] altRowCounts;
    public final int[][] altRowOrder;
    public final int[][] altTeamValues;
    public final int[][] altGroupValues;
    public final Scroller scroller;
    public boolean visible;
    public boolean scoresLoaded;
    public boolean closing;
    public boolean groupsLoaded;
    public boolean teamsLoaded;
    public boolean showTeamPanel;
    public int subIndex;
    public int periodIndex;
    public boolean refreshing;
    public boolean paused;
    public int itemHeight;
    public Dialog dialog;
    public int selectableRows;
    public boolean dirty;
    public int scoreCount;
    public boolean hidden;

    /**
     * Lays out and draws the leaderboard panel, its rows, header, footer and scroll bar.
     * Sizes use 14-bit fixed point; the aspect ratio picks the portrait scale factor.
     */
    public final void drawLeaderboard(int delta) {
        // One buffer is reused for every text that gets measured; each use starts with
        // setLength(0).
        StringBuffer buffer = new StringBuffer(1024);
        int type = this.boardType;
        // The elapsed counter only advances for board type 0. A negative value is clamped to 0
        // first, so the next frame resumes counting from zero.
        if (type == 0) {
            int time = elapsed;
            if (time < 0) {
                elapsed = 0;
            } else {
                elapsed = time + GS60_Android_Main.applet.frameTime;
            }
        }
        GameApplet applet = GS60_Android_Main.applet;
        int screenW = applet.screenWidth;
        int screenH = applet.screenHeight;
        int rowWidthNum;
        int rowWidthDen;
        // In portrait the divisor depends on how elongated the screen is: the long side is divided
        // by the short side and shifted left 14 bits. For 1080x1920 this gives (1920<<14)/1080 =
        // 29127, which is above 22937, so scale*765 is used. For 1536x2048 it gives 21845, so
        // scale*795 is used. Landscape always uses scale*996.
        if (screenW < screenH) {
            rowWidthNum = viewWidth * 606;
            rowWidthDen = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                    ? applet.scale * 795 : applet.scale * 765;
        } else {
            rowWidthNum = (type == 0 && applet.settings.layoutMode == 1 ? 506 : 823) * viewWidth;
            rowWidthDen = applet.scale * 996;
        }
        // The division happens before the multiply by scale, so the result is truncated to whole
        // units. For viewWidth 1080 and scale 2 in 1080x1920 portrait: 654480 / 765 = 855, and
        // 855*2/2 = 855 pixels.
        int rowWidthUnits = rowWidthNum / (rowWidthDen / 2);
        int scale = applet.scale;
        int rowWidth = rowWidthUnits * scale / 2;
        int unit = viewWidth;
        int rowHeight = Layout.scale(screenW < screenH
                ? (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795
                : scale * 765
                : scale * 996, 2, unit * 99, scale, 2);
        // The alt view widens the rows for type 0 (the 653 width factor in landscape) and makes
        // the rows taller for types 1 and 2 (118 instead of 99 units).
        if (altView) {
            if (type == 0) {
                int altWidthNum;
                int altWidthDen;
                if (screenW < screenH) {
                    altWidthNum = unit * 606;
                    altWidthDen = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                            ? scale * 795 : scale * 765;
                } else {
                    altWidthNum = unit * 653;
                    altWidthDen = scale * 996;
                }
                rowWidth = Layout.scale(altWidthDen, 2, altWidthNum, scale, 2);
            } else {
                rowHeight = Layout.scale(screenW < screenH
                        ? (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                        ? scale * 795 : scale * 765
                        : scale * 996, 2, unit * 118, scale, 2);
            }
        }
        int gapNum;
        int gapDen;
        if (screenW < screenH) {
            gapNum = unit * 5;
            gapDen = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                    ? scale * 795 : scale * 765;
        } else {
            gapNum = unit * 4;
            gapDen = scale * 996;
        }
        // Vertical gap between consecutive rows. It also follows the header and footer when these
        // are non-empty, and it insets the scroll bar.
        int rowGap = Layout.scale(gapDen, 2, gapNum, scale, 2);
        Texture currentFill = fillImage;
        // Each texture is created on first use and reloaded on every frame until isLoaded()
        // reports true. The getWidth/getHeight calls below therefore read whatever the texture
        // reports while loading.
        if (currentFill == null || !currentFill.isLoaded()) {
            if (fillImage == null) {
                fillImage = new Texture();
            }
            fillImage.load("/m2_window_inside_fill_color.png");
        }
        Texture currentStroke = strokeImage;
        if (currentStroke == null || !currentStroke.isLoaded()) {
            if (strokeImage == null) {
                strokeImage = new Texture();
            }
            strokeImage.load("/m2_window_inside_stroke_color.png");
        }
        Texture currentRowStroke = rowStrokeImage;
        if (currentRowStroke == null || !currentRowStroke.isLoaded()) {
            if (rowStrokeImage == null) {
                rowStrokeImage = new Texture();
            }
            rowStrokeImage.load("/m2_leaderboard_row_stroke_color.png");
        }
        Texture currentRowFill = rowFillImage;
        if (currentRowFill == null || !currentRowFill.isLoaded()) {
            if (rowFillImage == null) {
                rowFillImage = new Texture();
            }
            rowFillImage.load("/m2_leaderboard_row_fill_color.png");
        }
        // This is the fill texture width before any adjustment, and it feeds the panel height and
        // tab height formulas below.
        int fillWidth = fillImage.getWidth();
        GameApplet panelApplet = GS60_Android_Main.applet;
        int panelScreenW = panelApplet.screenWidth;
        int panelScreenH = panelApplet.screenHeight;
        int panelUnit = viewWidth;
        int leftNum;
        int leftDen;
        if (panelScreenW < panelScreenH) {
            leftNum = panelUnit * 11;
            leftDen = (panelScreenH > panelScreenW ? (panelScreenH << 14) / panelScreenW
                    : (panelScreenW << 14) / panelScreenH) <= 22937 ? panelApplet.scale * 795 : panelApplet.scale * 765;
        } else {
            leftNum = panelUnit * 182;
            leftDen = panelApplet.scale * 996;
        }
        int leftUnits = leftNum / (leftDen / 2);
        int panelScale = panelApplet.scale;
        int panelX = leftUnits * panelScale / 2;
        int topNum;
        int topDen;
        if (panelScreenW < panelScreenH) {
            topNum = viewWidth * 302;
            topDen = (panelScreenH > panelScreenW ? (panelScreenH << 14) / panelScreenW
                    : (panelScreenW << 14) / panelScreenH) <= 22937 ? panelScale * 795 : panelScale * 765;
        } else {
            topNum = viewWidth * 84;
            topDen = panelScale * 996;
        }
        int panelY = Layout.scale(topDen, 2, topNum, panelScale, 2);
        int widthNum;
        int widthDen;
        if (panelScreenW < panelScreenH) {
            widthNum = viewWidth * 680;
            widthDen = (panelScreenH > panelScreenW ? (panelScreenH << 14) / panelScreenW
                    : (panelScreenW << 14) / panelScreenH) <= 22937 ? panelScale * 795 : panelScale * 765;
        } else {
            widthNum = viewWidth * 726;
            widthDen = panelScale * 996;
        }
        int panelWidth = Layout.scale(widthDen, 2, widthNum, panelScale, 2);
        // Outside the alt view the panel position and width depend on the board type and on
        // settings.layoutMode. Type 0 with layoutMode 1 gets its own narrower placement, in
        // landscape starting 333 units in and 574 units wide.
        if (!altView) {
            int xNum;
            int xDen;
            if (panelScreenW < panelScreenH) {
                xNum = viewWidth * 11;
                xDen = (panelScreenH > panelScreenW ? (panelScreenH << 14) / panelScreenW
                        : (panelScreenW << 14) / panelScreenH) <= 22937 ? panelScale * 795 : panelScale * 765;
            } else {
                xNum = (this.boardType == 0 && panelApplet.settings.layoutMode == 1 ? 333 : 12) * viewWidth;
                xDen = panelScale * 996;
            }
            panelX = Layout.scale(xDen, 2, xNum, panelScale, 2);
            int wNum;
            int wDen;
            if (panelScreenW < panelScreenH) {
                wNum = viewWidth * 680;
                wDen = (panelScreenH > panelScreenW ? (panelScreenH << 14) / panelScreenW
                        : (panelScreenW << 14) / panelScreenH) <= 22937 ? panelScale * 795 : panelScale * 765;
            } else {
                wNum = (this.boardType == 0 && panelApplet.settings.layoutMode == 1 ? 574 : 896) * viewWidth;
                wDen = panelScale * 996;
            }
            panelWidth = Layout.scale(wDen, 2, wNum, panelScale, 2);
            int currentType = this.boardType;
            int tabNum;
            int tabDen;
            if (panelScreenW < panelScreenH) {
                tabNum = (currentType == 0 && panelApplet.settings.layoutMode == 1 ? 389 : currentType == 0 ? 55 : 302)
                        * viewWidth;
                tabDen = (panelScreenH > panelScreenW ? (panelScreenH << 14) / panelScreenW
                        : (panelScreenW << 14) / panelScreenH) <= 22937 ? panelScale * 795 : panelScale * 765;
            } else {
                tabNum = (currentType == 0 && panelApplet.settings.layoutMode == 1 ? 21 : currentType == 0 ? 55 : 83)
                        * viewWidth;
                tabDen = panelScale * 996;
            }
            int topOffset = tabNum / (tabDen / 2) * panelScale / 2;
            // The layoutMode 1 layout for type 0 places the panel lower in portrait and subtracts
            // 9/128 of the fill texture width. In landscape it sits 21 units from the top.
            if (currentType == 0 && panelApplet.settings.layoutMode == 1) {
                if (panelScreenW < panelScreenH) {
                    int yNum = viewWidth * 392;
                    panelY = Layout.scale((panelScreenH > panelScreenW ? (panelScreenH << 14) / panelScreenW
                            : (panelScreenW << 14) / panelScreenH) <= 22937 ? panelScale * 795 : panelScale * 765,
                            2, yNum, panelScale, 2) - fillImage.getWidth() * 9 / 128;
                } else {
                    panelY = viewWidth * 21 / (panelScale * 996 / 2) * panelScale / 2;
                }
            } else {
                int yNum;
                int yDen;
                if (panelScreenW < panelScreenH) {
                    yNum = (currentType == 0 ? 56 : 83) * viewWidth;
                    yDen = (panelScreenH > panelScreenW ? (panelScreenH << 14) / panelScreenW
                            : (panelScreenW << 14) / panelScreenH) <= 22937 ? panelScale * 795 : panelScale * 765;
                } else {
                    yNum = (currentType == 0 ? 55 : 83) * viewWidth;
                    yDen = panelScale * 996;
                }
                panelY = Layout.scale(yDen, 2, yNum, panelScale, 2);
            }
        }
        int heightUnits = viewHeight;
        GameApplet layoutApplet = GS60_Android_Main.applet;
        int layoutScale = layoutApplet.scale;
        // The panel height is derived from the view height in pixels (viewHeight*scale/2) minus
        // the row gap and panelY, together with the fill texture width.
        int panelHeight = Layout.adjust(fillWidth, 26, 128, heightUnits * layoutScale / 2 - rowGap - panelY, 0);
        int tabShift;
        int tabHeight;
        int tabWidth;
        int tabY;
        int tabX;
        // Every path through this labelled block either breaks out after setting all five tab
        // values or falls through to zero them. This keeps them definitely assigned for the
        // drawTabs call below.
        tabLayout: {
            if (!altView) {
                int tabType = this.boardType;
                // Only the team and group boards outside the alt view have tabs. The tab strip
                // takes space from the top of the panel.
                if (tabType == 1 || tabType == 2) {
                    int tabScreenW = layoutApplet.screenWidth;
                    int tabScreenH = layoutApplet.screenHeight;
                    int tabBarHeight = (tabScreenW < tabScreenH
                            ? viewWidth * 95 / (((tabScreenH > tabScreenW ? (tabScreenH << 14) / tabScreenW
                            : (tabScreenW << 14) / tabScreenH) <= 22937 ? layoutScale * 795
                            : layoutScale * 765) / 2) : Layout.ratio(layoutScale, 996, 2, viewWidth * 95)) * layoutScale / 2;
                    int tabMargin = fillImage.getWidth() * 7 / 90;
                    tabShift = tabBarHeight - tabMargin * 2;
                    int halfShift = tabShift / 2;
                    tabX = panelX + halfShift;
                    tabY = panelY - fillImage.getWidth() / 90;
                    tabWidth = panelWidth - halfShift;
                    tabHeight = androidx.concurrent.futures.a_2.a(fillWidth, 2, 90, tabBarHeight);
                    int tabSpace = tabBarHeight - tabMargin;
                    GameApplet tabApplet = GS60_Android_Main.applet;
                    int tabAppletW = tabApplet.screenWidth;
                    int tabAppletH = tabApplet.screenHeight;
                    int padNum;
                    int padDen;
                    if (tabAppletW < tabAppletH) {
                        padNum = viewWidth * 8;
                        padDen = (tabAppletH > tabAppletW ? (tabAppletH << 14) / tabAppletW
                                : (tabAppletW << 14) / tabAppletH) <= 22937 ? tabApplet.scale * 795
                                : tabApplet.scale * 765;
                    } else {
                        padNum = viewWidth * 8;
                        padDen = tabApplet.scale * 996;
                    }
                    int padUnits = padNum / (padDen / 2);
                    int tabScale = tabApplet.scale;
                    // panelHeight shrinks by exactly the amount panelY moves down below. The top
                    // of the panel moves under the tabs while its bottom edge stays where it was.
                    panelHeight -= tabSpace - padUnits * tabScale / 2;
                    int pad2Num;
                    int pad2Den;
                    if (tabAppletW < tabAppletH) {
                        pad2Num = viewWidth * 8;
                        pad2Den = (tabAppletH > tabAppletW ? (tabAppletH << 14) / tabAppletW
                                : (tabAppletW << 14) / tabAppletH) <= 22937 ? tabScale * 795 : tabScale * 765;
                    } else {
                        pad2Num = viewWidth * 8;
                        pad2Den = tabScale * 996;
                    }
                    panelY += tabSpace - pad2Num / (pad2Den / 2) * tabScale / 2;
                    break tabLayout;
                }
            }
            // Boards without tabs get a zero-sized tab area. drawTabs is only called for types 1
            // and 2 outside the alt view, so these zeros are not drawn.
            tabX = 0;
            tabWidth = 0;
            tabY = 0;
            tabShift = 0;
            tabHeight = 0;
        }
        int frameW = fillImage.getWidth();
        int frameH = fillImage.getHeight();
        GameApplet drawApplet = GS60_Android_Main.applet;
        // The translucent window fill is drawn at alpha 178, and alpha is set back to 255 straight
        // after so that the stroke and rows are opaque.
        drawApplet.canvas.alpha = 178;
        Texture fill = fillImage;
        int bannerShift;
        // When a banner is shown, the frame is lengthened by twice the banner height converted by
        // zoom. Banner height 100 at zoom 16384 gives 200, and at zoom 32768 gives 100. The stroke
        // frame and the clip use the same shift so that all three stay aligned.
        if (drawApplet.banner.isShown()) {
            bannerShift = (int) ((long) (GS60_Android_Main.applet.banner.getHeight() * 2 << 14)
                    * (int) (268435456L / zoom) >> 14) >> 14;
        } else {
            bannerShift = 0;
        }
        drawApplet.drawFrame(fill, panelX, panelY, panelWidth, panelHeight + bannerShift, frameW, frameH, frameW / 3,
                frameH / 3, 1, color(0));
        GS60_Android_Main.applet.canvas.alpha = 255;
        int strokeW = strokeImage.getWidth();
        int strokeH = strokeImage.getHeight();
        GameApplet strokeApplet = GS60_Android_Main.applet;
        Texture stroke = strokeImage;
        int strokeShift;
        if (strokeApplet.banner.isShown()) {
            strokeShift = (int) ((long) (GS60_Android_Main.applet.banner.getHeight() * 2 << 14)
                    * (int) (268435456L / zoom) >> 14) >> 14;
        } else {
            strokeShift = 0;
        }
        strokeApplet.drawFrame(stroke, panelX, panelY, panelWidth, panelHeight + strokeShift, strokeW, strokeH,
                strokeW / 3, strokeH / 3, 1, color(0));
        // The border is one eighth of the stroke texture width. The inner area is inset by it on
        // every side, and the inner height loses one extra border at the bottom.
        int border = strokeW * 16 / 128;
        int innerX = panelX + border;
        int innerY = panelY + border;
        int doubleBorder = border * 2;
        int innerWidth = panelWidth - doubleBorder;
        GameApplet innerApplet = GS60_Android_Main.applet;
        int innerHeight = panelHeight - doubleBorder - border + 0;
        int listType = this.boardType;
        // Each board reads its row count only once its data is marked loaded, otherwise 0, so
        // unloaded arrays are never indexed. The type 0 alt view also shows no rows for period 0.
        int rowCount;
        if (listType == 1) {
            if (altView) {
                rowCount = altRowCounts[periodIndex];
            } else if (teamsLoaded) {
                rowCount = teamRowCounts[periodIndex][subIndex];
            } else {
                rowCount = 0;
            }
        } else if (listType == 2) {
            if (altView) {
                rowCount = altRowCounts[periodIndex];
            } else if (this.groupsLoaded) {
                rowCount = groupRowCounts[periodIndex][subIndex];
            } else {
                rowCount = 0;
            }
        } else if (altView) {
            if (periodIndex != 0) {
                rowCount = scoreCount;
            } else {
                rowCount = 0;
            }
        } else if (this.scoresLoaded) {
            rowCount = scoreCount;
        } else {
            rowCount = 0;
        }
        // This value is only used to size the widest "Rank: N" label, not to draw it. The alt view
        // uses 51. The team board uses the rank of its last row (1 when empty). The others use the
        // row count, since rank grows with the row.
        int rank = altView ? 51
                : listType == 1 ? rowCount == 0 ? 1 : teamRanks[periodIndex][subIndex][rowCount - 1] : rowCount;
        // Row text is 39/99 of the row height, and the measured font below is 8/10 of that. A
        // 99-pixel row gives a textSize of 39 and a fontSize of 31.
        int textSize = rowHeight * 39 / 99;
        innerApplet.textRenderer.setStyle(0, 5317632);
        buffer.setLength(0);
        buffer.append("Rank: ");
        buffer.append(rank);
        GameApplet measureApplet = GS60_Android_Main.applet;
        String rankText = buffer.toString();
        int measureWidth = GS60_Android_Main.applet.screenWidth;
        int fontSize = textSize * 8 / 10;
        int rankTextWidth = measureApplet.textWidth(measureWidth, fontSize, rankText);
        int halfText = textSize / 2;
        int tieCount = 1;
        // The rank column is the rank label width plus half a text height of padding. Team values
        // in the alt view can widen it further in the loop below.
        int rankColumnWidth = rankTextWidth + halfText;
        int scoreColumnWidth = 0;
        // -1 means no gap in the ranks has been found. Otherwise it is the first row whose rank
        // jumps past the previous one, and a divider is drawn above that row.
        int dividerRow = -1;
        // Measures the widest rank and score texts and finds the first row after a rank gap.
        for (int row = 0; row < rowCount; row++) {
            long score;
            // For type 0 the alt scores are read by row. For the other types the row first goes
            // through altRowOrder to reach the entry index.
            if (altView) {
                int rowType = this.boardType;
                if (rowType == 0) {
                    score = altScores[periodIndex][row];
                } else {
                    int period = periodIndex;
                    score = altEntryScores[period][altRowOrder[period][row]];
                }
                // In the team alt view the team value text also competes for the rank column
                // width, using the same padding as the rank label.
                if (rowType == 1) {
                    buffer.setLength(0);
                    int period = periodIndex;
                    formatScore(buffer, altTeamValues[period][altRowOrder[period][row]]);
                    GameApplet valueApplet = GS60_Android_Main.applet;
                    String valueText = buffer.toString();
                    int valueWidth = valueApplet.textWidth(GS60_Android_Main.applet.screenWidth, fontSize, valueText)
                            + halfText;
                    if (rankColumnWidth < valueWidth) {
                        rankColumnWidth = valueWidth;
                    }
                }
            } else {
                int rowType = this.boardType;
                if (rowType == 1) {
                    int period = periodIndex;
                    int[][] periodScores = teamScores[period];
                    int sub = subIndex;
                    int[] entries = periodScores[sub];
                    int entry = entries[row];
                    score = entry;
                    // tieCount counts consecutive equal team scores. A gap is only recorded when
                    // the rank jumps by more than the tie run explains.
                    if (row > 0) {
                        int previous = row - 1;
                        if (entry == entries[previous]) {
                            tieCount++;
                        } else {
                            tieCount = 1;
                        }
                        if (dividerRow == -1) {
                            int[] ranks = teamRanks[period][sub];
                            // With teamRanks {1, 2, 7} and distinct scores, row 2 has rank 7 > 2 +
                            // 1, so dividerRow becomes 2. Only the first such row is kept.
                            if (ranks[row] > ranks[previous] + tieCount) {
                                dividerRow = row;
                            }
                        }
                    }
                } else if (rowType == 2) {
                    // For groups a gap is any row whose rank exceeds its position plus one. With a
                    // rank of 10 at row 3, dividerRow becomes 3.
                    if (row > 0 && dividerRow == -1 && groupRanks[periodIndex][subIndex][row] > row + 1) {
                        dividerRow = row;
                    }
                    score = groupScores[periodIndex][subIndex][row];
                } else {
                    score = scores[periodIndex][row];
                }
            }
            // Every row's score is formatted and measured so that one score column width fits the
            // widest value on the board.
            buffer.setLength(0);
            formatScore(buffer, score);
            GameApplet scoreApplet = GS60_Android_Main.applet;
            String scoreText = buffer.toString();
            GameApplet sizeApplet = GS60_Android_Main.applet;
            int scoreTextWidth = scoreApplet.textWidth(sizeApplet.screenWidth * sizeApplet.scale / 2, fontSize,
                    scoreText);
            if (scoreTextWidth > scoreColumnWidth) {
                scoreColumnWidth = scoreTextWidth;
            }
        }
        // n rows take n heights and n-1 gaps. Ten rows of 50 with a gap of 5 give 545.
        int lastRow = rowCount - 1;
        int listHeight = rowGap * lastRow + rowHeight * rowCount;
        int contentType = this.boardType;
        int highlightPad;
        int highlightExtra;
        // Space for the player's own expanded row is reserved only on type 0, outside layoutMode 1
        // or in the alt view. In the alt view only the pad is reserved.
        if (contentType == 0) {
            GameApplet highlightApplet = GS60_Android_Main.applet;
            if (highlightApplet.settings.layoutMode != 1 || altView) {
                int hlScreenW = highlightApplet.screenWidth;
                int hlScreenH = highlightApplet.screenHeight;
                int hlUnits;
                if (hlScreenW < hlScreenH) {
                    hlUnits = viewWidth * 48 / (((hlScreenH > hlScreenW ? (hlScreenH << 14) / hlScreenW
                            : (hlScreenW << 14) / hlScreenH) <= 22937 ? highlightApplet.scale * 795
                            : highlightApplet.scale * 765) / 2);
                } else {
                    int hlNum = viewWidth * 48;
                    hlUnits = Layout.ratio(highlightApplet.scale, 996, 2, hlNum);
                }
                highlightPad = hlUnits * highlightApplet.scale / 2;
                if (!altView) {
                    if (hlScreenW < hlScreenH) {
                        // The expanded row's extra height is 2.4 row heights minus the pad in
                        // portrait, and 268/178 of a row in landscape. A 50-pixel row gives 120
                        // minus the pad, or 75.
                        highlightExtra = rowHeight * 240 / 100 - highlightPad;
                    } else {
                        highlightExtra = rowHeight * 268 / 178;
                    }
                } else {
                    highlightExtra = 0;
                }
                listHeight += highlightPad + highlightExtra;
            } else {
                highlightExtra = 0;
                highlightPad = 0;
            }
        } else {
            highlightExtra = 0;
            highlightPad = 0;
        }
        // The header, sub-header and footer calls with a false draw flag return their heights
        // without drawing. The same methods are called again with true at the positions chosen in
        // the loop.
        int headerTotal = drawHeader(0, 0, rowWidth, contentType, false)
                + drawSubHeader(false, 0, 0, rowWidth, rowCount, this.boardType);
        // A row gap follows the header and precedes the footer only when that part has height, so
        // an absent part adds nothing.
        int header = headerTotal > 0 ? headerTotal + rowGap : headerTotal;
        int footerRaw = drawFooter(0, 0, rowWidth, this.boardType, false);
        int footer = footerRaw != 0 ? footerRaw + rowGap : footerRaw;
        int dividerHeight;
        // A rank gap adds a 58/99-of-a-row strip, and the divider image is centred inside it.
        if (dividerRow >= 0) {
            dividerHeight = rowHeight * 58 / 99;
        } else {
            dividerHeight = 0;
        }
        int contentHeight = android.support.v4.media.q_2.C(header, footer, dividerHeight, listHeight);
        // When present, the header and the footer each add 2/90 of the stroke texture width,
        // matching the offset used when the footer is drawn after the last row.
        if (header > 0) {
            contentHeight += strokeImage.getWidth() * 2 / 90;
        }
        if (footer > 0) {
            contentHeight = strokeImage.getWidth() * 2 / 90 + contentHeight;
        }
        // The scrollable flag is set before the content is padded up to the view height. Content
        // that fits exactly therefore gets no scroll bar.
        int scrollable;
        if (contentHeight > innerHeight) {
            scrollable = 1;
        } else {
            scrollable = 0;
        }
        // After this clamp contentHeight is never below innerHeight, so minOffset is never
        // positive.
        if (contentHeight < innerHeight) {
            contentHeight = innerHeight;
        }
        // minOffset is the furthest the content can move up, the negative of how far it exceeds
        // the view. 1000 pixels of content in a 400-pixel view give -600.
        int minOffset = -(contentHeight - innerHeight);
        int thumbPos;
        int thumbHeight;
        if (minOffset <= 0) {
            boolean reset = scrollDirty;
            Scroller listScroller = scroller;
            // On a reset request the stored fraction is turned back into a pixel offset for the
            // new content height and handed to the scroller. Without this, a scroller set up for
            // an old height would keep its stale position.
            if (reset) {
                int target = scrollTargetRow;
                // -1 is a one-shot request for the top, and it is changed to -2 so that later
                // resets keep the current fraction.
                if (target == -1) {
                    scrollFraction = 0;
                    scrollTargetRow = -2;
                } else if (target >= 0) {
                    // Centre the requested row in the view.
                    scrollFraction = minOffset == 0 ? 0
                            : ((innerHeight - rowHeight - highlightPad
                            - (dividerRow >= 0 && dividerRow <= target ? dividerHeight * 2 : 0)) / 2
                            - (rowHeight + rowGap) * target - header << 14) / -minOffset;
                    // The request is consumed here, so the centring happens only once even if
                    // scrollDirty is set again.
                    scrollTargetRow = -2;
                }
                // The fraction is converted back to pixels: fraction * range / 16384, then clamped
                // to [minOffset, 0]. With a range of 600, -8192 gives -300. For the centring
                // example (view 400, row 50, gap 5, header 60, row 10) the offset is about -435,
                // which puts row 10's top at 175.
                int offset = (int) ((long) scrollFraction * (-minOffset << 14) >> 14) >> 14;
                scrollOffset = offset;
                if (offset > 0) {
                    scrollOffset = 0;
                } else if (offset < minOffset) {
                    scrollOffset = minOffset;
                }
                scrollDirty = false;
                // The scroller moves along axis 1 only, and its position is the positive distance
                // scrolled, which is why scrollOffset is negated going in and coming out.
                listScroller.setStep(72);
                listScroller.setViewport(innerX, innerY, innerWidth, innerHeight);
                listScroller.setContent(1, contentHeight, -scrollOffset);
            }
            // While a slide animation runs the scroller receives zero time, so the list does not
            // drift during the animation.
            listScroller.update(animState == 0 ? delta : 0);
            int position = -listScroller.getPosition(1);
            scrollOffset = position;
            // The fraction is recomputed from the scroller's position on every frame, so the next
            // reset restores the same relative place. A position of -300 in a 600 range gives
            // -8192.
            scrollFraction = minOffset == 0 ? 0 : (position << 14) / -minOffset;
            // The thumb length is the view height times the visible share of the content. A 400
            // view over 1000 of content gives 400*400/1000 = 160.
            thumbHeight = innerHeight * innerHeight / (innerHeight - minOffset);
            thumbPos = minOffset == 0 ? 0 : gi.b(innerHeight, thumbHeight, position, minOffset);
        } else {
            scrollOffset = 0;
            scrollFraction = 0;
            thumbHeight = innerHeight;
            thumbPos = 0;
        }
        int innerRight = innerWidth + innerX;
        GameApplet bottomApplet = GS60_Android_Main.applet;
        int bottomScreenH = bottomApplet.screenHeight;
        int bottomEdge = bottomApplet.banner.getHeight() + bottomScreenH;
        GameApplet listApplet = GS60_Android_Main.applet;
        // listBottom is the screen bottom plus the banner height, minus viewTop, converted into
        // panel units by zoom. With 2000 - 200 at zoom 16384 it is 1800. Rows are clipped there,
        // and slide animations start and end there.
        int listBottom = (int) (((long) (bottomEdge + 0 - viewTop << 14) << 14) / zoom) >> 14;
        int listScreenW = listApplet.screenWidth;
        int listScreenH = listApplet.screenHeight;
        int listUnit = viewWidth;
        int marginNum = listUnit * 30;
        int marginDen;
        if (listScreenW < listScreenH) {
            marginDen = (listScreenH > listScreenW ? (listScreenH << 14) / listScreenW
                    : (listScreenW << 14) / listScreenH) <= 22937 ? listApplet.scale * 795 : listApplet.scale * 765;
        } else {
            marginDen = listApplet.scale * 996;
        }
        int marginUnits = marginNum / (marginDen / 2);
        int listScale = listApplet.scale;
        // The margin is 30 units, and it sets both the left inset of the rows and the list's top
        // below panelY.
        int margin = marginUnits * listScale / 2;
        int barWidthNum = listUnit * 11;
        int barWidth = Layout.scale(listScreenW < listScreenH
                ? (listScreenH > listScreenW ? (listScreenH << 14) / listScreenW
                : (listScreenW << 14) / listScreenH) <= 22937 ? listScale * 795 : listScale * 765
                : listScale * 996, 2, barWidthNum, listScale, 2);
        // The scroll bar is placed 15 units left of the inner right edge, is 11 units wide, and
        // starts one row gap below the list top.
        int barX = innerRight - listUnit * 15 / ((listScreenW < listScreenH
                ? (listScreenH > listScreenW ? (listScreenH << 14) / listScreenW
                : (listScreenW << 14) / listScreenH) <= 22937 ? listScale * 795 : listScale * 765
                : listScale * 996) / 2) * listScale / 2;
        int listTop = panelY + margin;
        int barY = listTop + rowGap;
        // Resetting to -1 means the first row never matches lastRankScore, so it always takes its
        // own rank.
        lastRank = -1;
        lastRankScore = -1L;
        // Without a scroll bar the rows are widened to the panel width minus 60 units, replacing
        // the earlier width.
        if (scrollable == 0) {
            int narrowNum;
            int narrowDen;
            if (listScreenW < listScreenH) {
                narrowNum = listUnit * 60;
                narrowDen = (listScreenH > listScreenW ? (listScreenH << 14) / listScreenW
                        : (listScreenW << 14) / listScreenH) <= 22937 ? listScale * 795 : listScale * 765;
            } else {
                narrowNum = listUnit * 60;
                narrowDen = listScale * 996;
            }
            rowWidth = panelWidth - narrowNum / (narrowDen / 2) * listScale / 2;
        }
        // Tabs are drawn before the list, outside the clip that is set later.
        if (!altView) {
            int headerType = this.boardType;
            if (headerType == 1 || headerType == 2) {
                drawTabs(tabX, tabY, tabWidth, tabHeight, tabShift);
            }
        }
        if (!altView) {
            int panelType = this.boardType;
            // When the team or group info panel is pending, it is drawn in place of the list and
            // the method returns early. Clip, rows and scroll bar are skipped for this frame. An
            // animation request then completes at once, with no slide.
            if (panelType == 1 && showTeamPanel && !teamPanelDone
                    || panelType == 2 && showGroupPanel && !groupPanelDone) {
                int promoX = panelX + margin;
                int promoHeight = rowWidth * 535 / 1035;
                TeamPanel promo = GS60_Android_Main.applet.teamPanel;
                promo.type = panelType == 1 ? 3 : 4;
                promo.draw(promoX, listTop, rowWidth, promoHeight);
                int state = animState;
                if (state == -1) {
                    close();
                } else if (state == 1) {
                    animState = 0;
                }
                return;
            }
        }
        // While animating, frameDelay is lowered to at most 16 so that frames keep coming; a
        // smaller delay already set is kept.
        if (animState != 0) {
            GameApplet delayApplet = GS60_Android_Main.applet;
            if (16 < delayApplet.frameDelay) {
                delayApplet.frameDelay = 16;
            }
        }
        int corner = strokeW * 10 / 128;
        // loadingCount starts at zero on every frame and is checked after the rows are drawn to
        // decide whether to keep frames coming.
        loadingCount = 0;
        // The uptime is truncated to int, and only differences from animStart are used to time the
        // animations.
        int now = (int) SystemClock.uptimeMillis();
        GameApplet clipApplet = GS60_Android_Main.applet;
        Renderer canvas = clipApplet.canvas;
        int clipWidth = innerRight - innerX;
        int clipHeight = listBottom - innerY;
        int clipShift;
        if (clipApplet.banner.isShown()) {
            clipShift = (int) ((long) (GS60_Android_Main.applet.banner.getHeight() * 2 << 14)
                    * (int) (268435456L / zoom) >> 14) >> 14;
        } else {
            clipShift = 0;
        }
        // Rows, header and footer are clipped to the inner width and from the inner top down to
        // listBottom, extended by the banner shift.
        canvas.clipRect(innerX, innerY, clipWidth, clipHeight + clipShift, 1);
        // After pass 0, hiddenCount holds how many rows fall inside the view, and firstHiddenRow
        // and lastHiddenRow hold the first and last of them. Pass 1 uses these to stagger and
        // finish the animation.
        int firstHiddenRow = -1;
        int lastHiddenRow = -1;
        int firstShownY = -1;
        int hiddenCount = 0;
        // Pass 0 counts rows below the view; pass 1 draws and animates.
        for (int pass = 0; pass < 2; pass++) {
            int finished;
            // The header is drawn only in pass 1, at the list top moved by the scroll offset, and
            // it takes part in the slide animation.
            if (pass == 1 && header > 0) {
                int headerY = scrollOffset + listTop;
                int state = animState;
                if (state == -1) {
                    // When sliding out, the header's delay is (hiddenCount+1)*40 ms, longer than
                    // any row's, so it leaves after the rows. Its arrival at listBottom marks the
                    // end, unless there are no rows, in which case close() is called here.
                    headerY = animate(now - animStart - (hiddenCount + 1) * 40, headerY, listBottom);
                    if (headerY >= listBottom) {
                        if (rowCount != 0) {
                            finished = 1;
                        } else {
                            close();
                            finished = 0;
                        }
                    } else {
                        finished = 0;
                    }
                } else {
                    if (state == 1) {
                        // When sliding in, the header travels from listBottom up to its resting y
                        // and is held there once it arrives. With no rows to wait for, its arrival
                        // ends the animation.
                        int animatedY = animate(now - animStart, listBottom, headerY);
                        if (animatedY <= headerY) {
                            if (rowCount == 0) {
                                animState = 0;
                            }
                        } else {
                            headerY = animatedY;
                        }
                    }
                    finished = 0;
                }
                int headerX = panelX + margin;
                drawHeader(headerX, headerY, rowWidth, this.boardType, true);
                drawSubHeader(true, headerX, headerY, rowWidth, rowCount, this.boardType);
            } else {
                finished = 0;
            }
            int extraOffset = 0;
            // rowOffset is the distance from panelY to the current row's top before scrolling. It
            // grows past the highlighted row and the divider so that later rows move down.
            int rowOffset = margin + header;
            int shownCount = 0;
            for (int index = 0; index < rowCount; index++) {
                int rowX = panelX + margin;
                int rowY = androidx.compose.foundation.gestures.a_2.b(rowHeight, rowGap, index, panelY + rowOffset)
                        + scrollOffset;
                int rowType = this.boardType;
                int extra;
                int highlighted;
                if (rowType == 0) {
                    GameApplet rowApplet = GS60_Android_Main.applet;
                    int layoutMode = rowApplet.settings.layoutMode;
                    if (layoutMode != 1) {
                        if (altView) {
                            int idAt = altPlayerIds[periodIndex][index];
                        } else {
                            int idAt = playerIds[periodIndex][index];
                        }
                    }
                    // The own row is the row whose player id equals the applet's playerId, in the
                    // id array for the current view. In layoutMode 1 the normal view never expands
                    // a row, and the alt view reserves only the pad and draws no box.
                    boolean alt = altView;
                    if ((!alt || rowApplet.playerId != altPlayerIds[periodIndex][index])
                            && (alt || rowApplet.playerId != playerIds[periodIndex][index] || layoutMode == 1)) {
                        highlighted = 0;
                        extra = 0;
                    } else {
                        // The player's own row gets extra space.
                        if (!alt) {
                            extra = highlightPad + highlightExtra;
                        } else {
                            extra = highlightPad;
                        }
                        rowOffset += extra;
                        highlighted = !alt && layoutMode != 1 ? 1 : 0;
                    }
                } else if (index == dividerRow - 1) {
                    extra = dividerHeight + 0;
                    rowOffset += dividerHeight;
                    highlighted = 0;
                } else {
                    highlighted = 0;
                    extra = 0;
                }
                // extraOffset adds up all extra space so far and pushes the slide-in start point
                // down past it.
                extraOffset += extra;
                // A row counts as above the view when its bottom, including any extra space, lies
                // above the inner top. Such rows are not drawn but still update the shared rank.
                if (rowY < innerY - rowHeight - extra) {
                    // Row above the view: only track the shared rank.
                    boolean alt = altView;
                    if (alt && rowType != 0) {
                        int period = periodIndex;
                        int order = altRowOrder[period][index];
                        if (rowType == 1) {
                            int value = altTeamValues[period][order];
                        } else {
                            int value = altGroupValues[period][order];
                        }
                        int value = altEntryScores[period][order];
                    } else {
                        int entryRank;
                        long score;
                        if (rowType == 0) {
                            entryRank = index + 1;
                            if (alt) {
                                score = altScores[periodIndex][index];
                            } else {
                                score = scores[periodIndex][index];
                            }
                        } else {
                            entryRank = rowType == 1 ? teamRanks[periodIndex][subIndex][index]
                                    : (int) groupRanks[periodIndex][subIndex][index];
                            score = rowType == 1 ? teamScores[periodIndex][subIndex][index]
                                    : groupScores[periodIndex][subIndex][index];
                        }
                        // A score equal to the previous row's reuses its rank. Type 0 scores 900,
                        // 900, 800 at rows 0 to 2 become ranks 1, 1, 3.
                        if (score == lastRankScore) {
                            entryRank = lastRank;
                        }
                        lastRank = entryRank;
                        lastRankScore = score;
                    }
                    // The footer follows the last row even when that row has scrolled above the
                    // view, so the footer can still appear below it.
                    if (index == lastRow && rowY < listBottom) {
                        drawFooter(rowX, strokeImage.getWidth() * 2 / 90 + (rowY + rowHeight + rowGap), rowWidth,
                                this.boardType, true);
                    }
                } else {
                    // Rows are laid out top to bottom, so the first row below listBottom ends this
                    // pass.
                    if (rowY > listBottom) {
                        break;
                    }
                    if (pass == 1) {
                        int state = animState;
                        // When sliding out, earlier rows get longer delays than later ones, so the
                        // lower rows start leaving first. Without a header the first visible row,
                        // which leaves last, ends the animation when it reaches listBottom.
                        if (state == -1) {
                            shownCount++;
                            rowY = animate(now - animStart - (hiddenCount - shownCount) * 40, rowY, listBottom);
                            if (header == 0 && rowY >= listBottom && index == firstHiddenRow) {
                                finished = 1;
                            }
                        } else if (state == 1) {
                            // When sliding in, each row starts below listBottom, stacked by its
                            // order plus the extra space and header. It rises to its resting y
                            // with a delay from Easing.staggered, and the header counts as one
                            // step ahead of the rows when present.
                            int animatedY = animate(
                                    Easing.staggered(shownCount, header == 0 ? 0 : 1, 40, now - animStart),
                                    shownCount * rowHeight + listBottom + extraOffset + header, rowY);
                            if (animatedY <= rowY) {
                                // The last visible row reaching its resting place ends the
                                // slide-in.
                                if (index == lastHiddenRow) {
                                    finished = 1;
                                }
                            } else {
                                rowY = animatedY;
                            }
                        }
                        if (firstShownY == -1) {
                            firstShownY = rowY;
                        }
                        shownCount++;
                        // The player's own row gets a framed box covering the row, the pad and the
                        // extra height. The box holds a message and a play button.
                        if (highlighted != 0) {
                            GameApplet hlApplet = GS60_Android_Main.applet;
                            int hlScreenW = hlApplet.screenWidth;
                            int hlScreenH = hlApplet.screenHeight;
                            int padUnits;
                            if (hlScreenW < hlScreenH) {
                                padUnits = viewWidth * 16 / (((hlScreenH > hlScreenW ? (hlScreenH << 14) / hlScreenW
                                        : (hlScreenW << 14) / hlScreenH) <= 22937
                                        ? hlApplet.scale * 795 : hlApplet.scale * 765) / 2);
                            } else {
                                int padNum = viewWidth * 16;
                                padUnits = Layout.ratio(hlApplet.scale, 996, 2, padNum);
                            }
                            int pad = padUnits * hlApplet.scale / 2;
                            int boxX = rowX - pad;
                            int doublePad = pad * 2;
                            int boxWidth = rowWidth + doublePad;
                            int boxHeight = androidx.concurrent.futures.a_2.a(pad, 9, 10,
                                    highlightExtra + rowHeight + highlightPad);
                            int boxStrokeW = strokeImage.getWidth();
                            int boxStrokeH = strokeImage.getHeight();
                            // The stroke frame is drawn first and the fill over it at alpha 200.
                            // Alpha is restored to 255 before the text.
                            GS60_Android_Main.applet.drawFrame(strokeImage, boxX, rowY, boxWidth, boxHeight, boxStrokeW,
                                    boxStrokeH, boxStrokeW / 3, boxStrokeH / 4, 1, color(37));
                            int boxFillW = fillImage.getWidth();
                            int boxFillH = fillImage.getHeight();
                            GameApplet boxApplet = GS60_Android_Main.applet;
                            boxApplet.canvas.alpha = 200;
                            boxApplet.drawFrame(fillImage, boxX, rowY, boxWidth, boxHeight, boxFillW, boxFillH,
                                    boxFillW / 3, boxFillH / 4, 1, 16776696);
                            GS60_Android_Main.applet.canvas.alpha = 255;
                            // The message and the button are placed in the area below the row
                            // itself, starting at contentY and spanning contentSpan.
                            int contentY = rowY + rowHeight + highlightPad - pad;
                            int contentSpan = highlightExtra + doublePad - rowGap * 2;
                            Texture action = this.actionButtonImage;
                            // Same lazy load as the panel textures; the button inset below reads
                            // the height of whatever is loaded so far.
                            if (action == null || !action.isLoaded()) {
                                if (this.actionButtonImage == null) {
                                    this.actionButtonImage = new Texture();
                                }
                                this.actionButtonImage.load("/m2_action_btn.png");
                            }
                            int buttonInset = this.actionButtonImage.getHeight() * 6 / 90;
                            GameApplet buttonApplet = GS60_Android_Main.applet;
                            int buttonScreenW = buttonApplet.screenWidth;
                            int buttonScreenH = buttonApplet.screenHeight;
                            int buttonUnits;
                            if (buttonScreenW < buttonScreenH) {
                                buttonUnits = viewWidth * 90 / (((buttonScreenH > buttonScreenW
                                        ? (buttonScreenH << 14) / buttonScreenW
                                        : (buttonScreenW << 14) / buttonScreenH) <= 22937
                                        ? buttonApplet.scale * 795 : buttonApplet.scale * 765) / 2);
                            } else {
                                int buttonNum = viewWidth * 100;
                                buttonUnits = Layout.ratio(buttonApplet.scale, 996, 2, buttonNum);
                            }
                            int buttonScale = buttonApplet.scale;
                            int buttonHeight = buttonUnits * buttonScale / 2;
                            int buttonWidthDen;
                            int buttonWidthNum;
                            if (buttonScreenW < buttonScreenH) {
                                buttonWidthNum = viewWidth * 303;
                                buttonWidthDen = (buttonScreenH > buttonScreenW ? (buttonScreenH << 14) / buttonScreenW
                                        : (buttonScreenW << 14) / buttonScreenH) <= 22937 ? buttonScale * 795
                                        : buttonScale * 765;
                            } else {
                                buttonWidthNum = viewWidth * 333;
                                buttonWidthDen = buttonScale * 996;
                            }
                            int buttonWidth = Layout.scale(buttonWidthDen, 2, buttonWidthNum, buttonScale, 2);
                            int messageFont = (buttonScreenW < buttonScreenH
                                    ? viewWidth * 48 / (((buttonScreenH > buttonScreenW
                                    ? (buttonScreenH << 14) / buttonScreenW
                                    : (buttonScreenW << 14) / buttonScreenH) <= 22937
                                    ? buttonScale * 795 : buttonScale * 765) / 2)
                                    : Layout.ratio(buttonScale, 996, 2, viewWidth * 48)) * buttonScale / 2;
                            buttonApplet.textRenderer.setStyle(0, color(5));
                            GameApplet textApplet = GS60_Android_Main.applet;
                            int textScreenW = textApplet.screenWidth;
                            int textScreenH = textApplet.screenHeight;
                            int textNum;
                            int textDen;
                            if (textScreenW < textScreenH) {
                                textNum = viewWidth * 480;
                                textDen = (textScreenH > textScreenW ? (textScreenH << 14) / textScreenW
                                        : (textScreenW << 14) / textScreenH) <= 22937 ? textApplet.scale * 795
                                        : textApplet.scale * 765;
                            } else {
                                textNum = viewWidth * 400;
                                textDen = textApplet.scale * 996;
                            }
                            int messageWidth = textNum / (textDen / 2) * textApplet.scale / 2;
                            int textCenterX = rowWidth / 2 + rowX;
                            int lineSpacing = -messageFont >> 5;
                            // The first drawText call, with false at y 0, supplies the message
                            // height used to place the real call below.
                            int textHeight = textApplet.drawText(false, "Play now to increase your Team's score!",
                                    textCenterX, 0, messageWidth, textScreenH, lineSpacing, 0, 1, messageFont);
                            GameApplet placeApplet = GS60_Android_Main.applet;
                            int placeScreenW = placeApplet.screenWidth;
                            int placeScreenH = placeApplet.screenHeight;
                            int textX;
                            // In portrait the message is centred in the box above the button. In
                            // landscape the text and the button sit side by side with three equal
                            // gaps.
                            if (placeScreenW < placeScreenH) {
                                textX = boxWidth / 2 + boxX;
                            } else {
                                int textLeft = messageWidth / 2 + (pad + boxX);
                                // With box 900, pad 10, button 300 and message 400:
                                // (900-20-300-400)/3 = 60. The text centre is boxX + 10 + 200 +
                                // 60.
                                textX = (boxWidth - doublePad - buttonWidth - messageWidth) / 3 + textLeft;
                            }
                            int textY;
                            if (placeScreenW < placeScreenH) {
                                textY = androidx.concurrent.futures.a_2.a(highlightExtra, 145, 420, contentY)
                                        - textHeight / 2;
                            } else {
                                textY = android.support.v4.media.q_2.d(contentSpan, textHeight, 2, contentY);
                            }
                            placeApplet.drawText(true, "Play now to increase your Team's score!", textX, textY,
                                    messageWidth, placeScreenH, lineSpacing, 0, 1, messageFont);
                            GameApplet playApplet = GS60_Android_Main.applet;
                            int playScreenW = playApplet.screenWidth;
                            int playScreenH = playApplet.screenHeight;
                            int buttonOffset;
                            if (playScreenW < playScreenH) {
                                buttonOffset = (boxWidth - buttonWidth) / 2;
                            } else {
                                // boxX is reused after the box is drawn. In landscape it becomes
                                // the right edge of the text, so the button sits one gap further
                                // right.
                                boxX = textX + messageWidth / 2;
                                buttonOffset = (boxWidth - doublePad - buttonWidth - messageWidth) / 3;
                            }
                            int buttonX = buttonOffset + boxX;
                            int buttonY;
                            if (playScreenW < playScreenH) {
                                // In portrait the button top sits 260/420 of the extra height
                                // below contentY, raised by 6/90 of the button texture height.
                                buttonY = highlightExtra * 260 / 420 + contentY - buttonInset;
                            } else {
                                buttonY = android.support.v4.media.q_2.d(contentSpan, buttonHeight, 2, contentY);
                            }
                            playApplet.textRenderer.setStyle(0, color(0));
                            // The play button's inner size is 9/10 of its width and 6/10 of its
                            // height.
                            GS60_Android_Main.applet.drawPlayButton(buttonX, buttonY, buttonWidth, buttonHeight,
                                    buttonWidth * 9 / 10, buttonHeight * 6 / 10);
                        }
                        // The divider image is scaled to 42/58 of the strip height with its aspect
                        // kept, then centred in the row width and in the strip below this row.
                        if (index == dividerRow - 1) {
                            Texture divider = this.dividerImage;
                            if (divider == null || !divider.isLoaded()) {
                                if (this.dividerImage == null) {
                                    this.dividerImage = new Texture();
                                }
                                this.dividerImage.load("/m2_divider.png");
                            }
                            int dividerH = dividerHeight * 42 / 58;
                            int dividerW = this.dividerImage.getWidth() * dividerH / this.dividerImage.getHeight();
                            int dividerX = android.support.v4.media.q_2.d(rowWidth, dividerW, 2, rowX);
                            int dividerY = android.support.v4.media.q_2.d(dividerHeight, dividerH, 2, rowY + rowHeight);
                            Renderer dividerCanvas = GS60_Android_Main.applet.canvas;
                            Texture dividerTexture = this.dividerImage;
                            // Corners are given to drawImageQuad in 14-bit fixed point, in the
                            // order top-left, top-right, bottom-left, bottom-right, with the whole
                            // texture as the source.
                            int left = dividerX << 14;
                            int top = dividerY << 14;
                            int right = dividerX + dividerW << 14;
                            int bottom = dividerY + dividerH << 14;
                            dividerCanvas.drawImageQuad(dividerTexture, left, top, right, top, left, bottom, right,
                                    bottom, 0, 0, dividerTexture.getWidth() << 14,
                                    this.dividerImage.getHeight() << 14, color(5));
                        }
                        boolean alt = altView;
                        // Team and group rows in the alt view are touchable, each with an id
                        // offset by its row index so that every row can be told apart.
                        if (alt && this.boardType != 0) {
                            GS60_Android_Main.applet.canvas.addTouchArea(rowX, rowY, rowWidth, rowHeight,
                                    72000 + index, 792);
                            GameApplet touchApplet = GS60_Android_Main.applet;
                            boolean hit;
                            // The pointer counts as on the row when it lies inside the row's
                            // bounds after shifting by the applet origin, edges included.
                            if (touchApplet.pointerDown) {
                                int px = touchApplet.pointerX;
                                int zoneX = rowX - touchApplet.originX;
                                if (px >= zoneX && px <= zoneX + rowWidth) {
                                    int py = touchApplet.pointerY;
                                    int zoneY = rowY - touchApplet.originY;
                                    if (py >= zoneY && py <= zoneY + rowHeight) {
                                        hit = true;
                                    } else {
                                        hit = false;
                                    }
                                } else {
                                    hit = false;
                                }
                            } else {
                                hit = false;
                            }
                            touchApplet.pressed = hit;
                            drawAltRow(index, rowX, rowY, rowWidth, rowHeight, rankColumnWidth, textSize,
                                    scoreColumnWidth);
                        } else {
                            int drawType = this.boardType;
                            if (drawType == 0) {
                                if (!alt) {
                                    GameApplet touchApplet = GS60_Android_Main.applet;
                                    // Type 0 rows are touchable only outside the alt view, in
                                    // layoutMode 0, and when selectableRows is non-zero.
                                    if (touchApplet.settings.layoutMode == 0 && selectableRows != 0) {
                                        touchApplet.canvas.addTouchArea(rowX, rowY, rowWidth, rowHeight,
                                                index + 73000, 792);
                                        GameApplet hitApplet = GS60_Android_Main.applet;
                                        boolean hit;
                                        if (hitApplet.pointerDown) {
                                            int px = hitApplet.pointerX;
                                            int zoneX = rowX - hitApplet.originX;
                                            if (px >= zoneX && px <= zoneX + rowWidth) {
                                                int py = hitApplet.pointerY;
                                                int zoneY = rowY - hitApplet.originY;
                                                if (py >= zoneY && py <= zoneY + rowHeight) {
                                                    hit = true;
                                                } else {
                                                    hit = false;
                                                }
                                            } else {
                                                hit = false;
                                            }
                                        } else {
                                            hit = false;
                                        }
                                        hitApplet.pressed = hit;
                                    }
                                }
                                drawScoreRow(index, rowX, rowY, rowWidth, rowHeight, textSize, scoreColumnWidth);
                            } else {
                                // Team and group rows outside the alt view are touchable only on
                                // sub-tab 0.
                                if ((drawType == 1 || drawType == 2) && subIndex == 0) {
                                    GS60_Android_Main.applet.canvas.addTouchArea(rowX, rowY, rowWidth, rowHeight,
                                            index + 70301, 792);
                                    GameApplet touchApplet = GS60_Android_Main.applet;
                                    boolean hit;
                                    if (touchApplet.pointerDown) {
                                        int px = touchApplet.pointerX;
                                        int zoneX = rowX - touchApplet.originX;
                                        if (px >= zoneX && px <= zoneX + rowWidth) {
                                            int py = touchApplet.pointerY;
                                            int zoneY = rowY - touchApplet.originY;
                                            if (py >= zoneY && py <= zoneY + rowHeight) {
                                                hit = true;
                                            } else {
                                                hit = false;
                                            }
                                        } else {
                                            hit = false;
                                        }
                                    } else {
                                        hit = false;
                                    }
                                    touchApplet.pressed = hit;
                                }
                                drawGroupRow(index, rowX, rowY, rowWidth, rowHeight, this.boardType, rankColumnWidth,
                                        textSize, scoreColumnWidth, false);
                            }
                        }
                        // The footer is drawn 2/90 of the stroke width below the last drawn row,
                        // matching the space reserved in contentHeight.
                        if (index == lastRow && rowY < listBottom) {
                            drawFooter(rowX, strokeImage.getWidth() * 2 / 90 + (rowY + rowHeight + rowGap), rowWidth,
                                    this.boardType, true);
                        }
                        // Once the animation is marked finished it is settled after this row is
                        // drawn, and the remaining rows are skipped for this frame.
                        if (finished != 0) {
                            int endState = animState;
                            if (endState == -1) {
                                close();
                            } else if (endState == 1) {
                                animState = 0;
                            }
                            break;
                        }
                    } else {
                        // In pass 0 every row inside the view is counted here, and the first and
                        // last are recorded for pass 1.
                        hiddenCount++;
                        firstHiddenRow = firstHiddenRow == -1 ? index : firstHiddenRow;
                        lastHiddenRow = index;
                    }
                }
            }
            // With no rows, the footer alone takes part in the slide. Reaching listBottom closes
            // the screen, and reaching its place ends the slide-in.
            if (pass == 1 && footer > 0 && rowCount == 0) {
                int footerY = panelY + rowOffset + scrollOffset;
                int state = animState;
                int drawY;
                if (state == -1) {
                    footerY = animate(now - animStart, footerY, listBottom);
                    if (footerY >= listBottom) {
                        close();
                    }
                    drawY = footerY;
                } else if (state == 1) {
                    drawY = animate(now - animStart, listBottom, footerY);
                    if (drawY <= footerY) {
                        animState = 0;
                        drawY = footerY;
                    }
                } else {
                    drawY = footerY;
                }
                drawFooter(panelX + margin, drawY, rowWidth, this.boardType, true);
            }
        }
        // With neither a header nor rows nothing moves, so a pending animation completes in this
        // frame.
        if (header == 0 && rowCount == 0) {
            int endState = animState;
            if (endState == -1) {
                close();
            } else if (endState == 1) {
                animState = 0;
            }
        }
        // The clip is cleared before the scroll bar is drawn, because the bar sits at the inner
        // right edge and must not be cut off.
        GS60_Android_Main.applet.canvas.resetClip();
        // A non-zero count after the rows keeps frames coming at a delay of at most 16.
        if (loadingCount > 0) {
            GameApplet delayApplet = GS60_Android_Main.applet;
            if (16 < delayApplet.frameDelay) {
                delayApplet.frameDelay = 16;
            }
        }
        // The bar spans the inner height minus one row gap, with the thumb size and position
        // computed during the scroll sync.
        if (scrollable != 0) {
            GS60_Android_Main.applet.drawScrollBar(barX, barY, innerHeight - rowGap, thumbHeight, thumbPos, barWidth,
                    color(1), 16115065);
        }
    }
}
