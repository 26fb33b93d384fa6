/*
 * Holds leaderboard data and screen geometry for one screen. The loader methods read keyed values
 * from a byte buffer of length n through GS60_Android_Main.applet (appendValue, findKeyValue,
 * readTaggedSection) and parse them into fixed per-entry arrays. computeLayout and
 * computePanelLayout work out pixel positions from the applet's screen and bar sizes, using
 * integer percentages and 14-bit fixed-point math. loadTeams should run before the loaders,
 * because the entryCount it sets limits most of their loops. computePanelLayout remembers the size
 * it last used, so a change raises layoutDirty, panelDirty and highlighted.
 */
package com.renririo.pyramid.solitaire;
import com.google.common.collect.gi;

public final class Alerts extends Screen
{
    /**
     * Set twice by computeLayout: first from the screen size, then reduced by a proportional trim.
     * The final value is the one used for leftOffset, panelHeight and zoom.
     */
    public int cellSize;
    public int leftOffset;
    public int scrollBase;
    /**
     * Design width that cellSize is mapped onto. It is 702 or 918 depending on which branch of
     * computeLayout runs, and it divides into both panelHeight and the zoom ratio.
     */
    public int layoutUnit;
    public int boxX;
    public int panelHeight;
    public int boxY;
    public int boxWidth;
    public int boxHeight;
    public int centerX;
    /**
     * boxHeight divided by 2048 or 1024, stored in 14-bit fixed point. 16384 stands for a scale of
     * 1.0.
     */
    public int boxScale;
    public boolean layoutDirty;
    /**
     * Number of ATT_StateStats keys, counted from the first, that loadAttendance found one after
     * another. Any key after the first missing one is not counted.
     */
    public int loadedWeeks;
    public boolean panelDirty;
    /**
     * The screenHeight used by the previous computePanelLayout call. It is compared on each call
     * to detect a size change.
     */
    public int lastScreenSize;
    public TiledImage backgroundImage;
    public TiledImage panelImage;
    public int gameCount;
    /**
     * Reused as scratch: computeLayout first stores 32768 / index and then overwrites it with the
     * final zoom.
     */
    public int zoomFactor;
    public int contribProgress;
    public int welcomeWidth;
    public int contribCursor;
    public int welcomeHeight;
    public int welcomeGap;
    public TiledImage tileImage;
    public int welcomeX;
    public boolean changed;
    public boolean highlighted;
    public int welcomeY;
    public TiledImage welcomeImage;
    public TiledImage welcomePortraitImage;
    public final int[] columnX;
    public final int[][] cellGrid;
    public final short[][] cellCodes;
    public final int[] playingCounts;
    /**
     * Indexed [entry][slot 0..4]. Holds the count that follows each contributor label in the
     * statecontrib_<n>_1 key for the current week.
     */
    public final int[][] contribCounts;
    public final String[][] bonusLabelsA;
    public final short[][] bonusCodesA;
    public final int[] contribScoreW1;
    public final int[][] lastWeekContribCounts;
    public final String[][] altTextCodes;
    public final short[][] altTextIds;
    public final int[][] stateCounts17;
    public final int[] statePlrCountsLast;
    public final long[][] stateScores;
    /**
     * Three rows of running totals from ATT_Top1, ATT_Top10 and ATT_Top25. Each row adds the row
     * before it, so row 2 holds the sum of all three.
     */
    public final int[][] finishCounts;
    public final long[] bestScores;
    public final int[] bestRanks;
    public final String[] bestDates;
    public final long[][] stateFirstIds;
    /**
     * Indexed [week 0..4][entry][stat 0..16]. Filled by loadAttendance from the ATT_StateStats1 to
     * ATT_StateStats5 keys.
     */
    public final int[][][] stateStats;
    public final int[][] statePlrCounts;
    public final String[] axisLabels;
    public final int[] lastWeekColumnCounts;
    public final int[][] lastWeekGrid;
    public final int[][] lastWeekContribIdx;
    public final int[][][] weeklyTable;
    public boolean initialized;
    public boolean locked;
    public boolean selected;
    public boolean waiting;
    public int killVersion;
    public String killMessage;
    public int rowOffset;
    public int selectedRow;
    public int scrollY;
    public int panelFlags;
    /**
     * Set by loadTeams to the TeamNames value minus one. It caps the per-entry loops in
     * loadAttendance and loadPanelState.
     */
    public int entryCount;
    public boolean touching;
    public boolean dragging;
    public int touchY;
    public JsonNode stringTable;
    /**
     * loadTeams holds this monitor while it replaces stringTable and entryCount.
     */
    public final Object lock;

    /**
     * Reads the lb_kill_* values only when lb_kill_ver is present. The message and the forced flag
     * also need lb_killed to be present. The blacklisted value is read on its own, whether or not
     * the kill keys exist.
     */
    public final void loadKillInfo(final int n, final byte[] array) {
        final StringBuffer stringBuffer = new StringBuffer(1024);
        if (GS60_Android_Main.applet.appendValue("lb_kill_ver", array, n, stringBuffer)) {
            final int killVersion = this.killVersion;
            // The stored killVersion is the fallback, so a value that fails to parse leaves the
            // version unchanged.
            this.killVersion = GameApplet.parseIntOr(killVersion, stringBuffer);
            this.changed = false;
            stringBuffer.setLength(0);
            if (GS60_Android_Main.applet.appendValue("lb_killed", array, n, stringBuffer)) {
                stringBuffer.setLength(0);
                GS60_Android_Main.applet.appendValue("lb_kill_msg", array, n, stringBuffer);
                this.killMessage = stringBuffer.toString();
                this.changed=false;
                stringBuffer.setLength(0);
                if (GS60_Android_Main.applet.appendValue("lb_forced_kill", array, n, stringBuffer)) {
                    this.changed = false;
                    // Only the exact value 1 sets changed. Any other number, or text that fails to
                    // parse, leaves it false.
                    if (GameApplet.parseIntOr(0, stringBuffer) == 1) {
                        this.changed = true;
                    }
                }
            }
        }
        // Clears the buffer because the kill lookups above may have left text in it.
        stringBuffer.setLength(0);
        if (GS60_Android_Main.applet.appendValue("blacklisted", array, n, stringBuffer)) {
            final GameApplet applet2 = GS60_Android_Main.applet;
            applet2.blacklisted = (byte)GameApplet.parseIntOr(0, stringBuffer);
        }
    }

    /**
     * Parses team.bin and replaces stringTable under the lock. If the asset is missing, nothing
     * changes. If parsing returns null, the old table is restored but entryCount stays 0.
     */
    public final void loadTeams() {
        synchronized (this.lock) {
            final JsonParser jsonParser = new JsonParser();
            final byte[] e = AssetStore.loadAsset("team.bin", false);
            if (e != null) {
                final JsonNode stringTable = this.stringTable;
                this.stringTable = jsonParser.parseBytes(0, GS60_Android_Main.applet.getThreadValue(), e);
                this.entryCount = 0;
                if (this.stringTable == null) {
                    this.stringTable = stringTable;
                }else {
                    // A TeamNames value of 52 gives entryCount 51. The stored count is treated as
                    // one more than the usable entries.
                    this.entryCount = (int)this.stringTable.findChild("TeamNames").longValue - 1;
                    // When buildNumber is above the new entry count, it is forced to 51 and
                    // curStateCapped is set.
                    if (GS60_Android_Main.applet.buildNumber > this.entryCount) {
                        GS60_Android_Main.applet.buildNumber = 51;
                        GS60_Android_Main.applet.curStateCapped = true;
                    }
                }
            }
        }
    }

    /**
     * Chooses one of three sizing branches from screenHeight (stored in centerX) and screenWidth.
     * It then pushes a matrix and applies a translate and a scale to applet.graphics. Nothing here
     * pops that matrix, so the transform is still active when the method returns.
     */
    public final void computeLayout() {
        final GameApplet applet = GS60_Android_Main.applet;
        final int centerX = applet.screenHeight;
        this.centerX = centerX;
        final int screenWidth = applet.screenWidth;

        if (centerX < screenWidth) {
            this.layoutUnit = 702;
            // The larger side over the smaller, in 14-bit fixed point. 22937 is about 1.4 times
            // 16384. Example: 1920 by 1080 gives 31457280 / 1080 = 29127, so the else branch runs.
            if (((screenWidth > centerX) ? (screenWidth << 14) / centerX : (centerX << 14) / screenWidth) <= 22937) {
                final int cellSize = centerX * 92 / 100;
                this.cellSize = cellSize;
                final int topBar = applet.topBarHeight;
                this.scrollBase = androidx.concurrent.futures.a_2.a(cellSize, 106, 795,
                        androidx.concurrent.futures.a_2.a(centerX, 4, 100,
                        androidx.concurrent.futures.a_2.a(applet.bottomBarHeight, 177, 190, topBar)));
                final int sideMargin = cellSize * 48 / 795;
                this.cellSize = cellSize - cellSize * 96 / 795;
            }
            else {
                // Example with screenHeight 1080: cellSize = 110160 / 100 = 1101. After the trim
                // below it becomes 1101 - 68262 / 765 = 1101 - 89 = 1012.
                final int cellSize = centerX * 102 / 100;
                this.cellSize = cellSize;
                final int topBar = applet.topBarHeight;
                this.scrollBase = androidx.concurrent.futures.a_2.a(cellSize, 90, 765,
                        androidx.concurrent.futures.a_2.a(applet.bottomBarHeight, 177, 190, topBar));
                final int sideMargin = cellSize * 31 / 765;
                this.cellSize = cellSize - cellSize * 62 / 765;
            }
        }
        else {
            // Uses width times 1626/1242, capped at screenHeight.
            int cellSize = screenWidth * 1626 / 1242;
            if (centerX <= cellSize) {
                cellSize = centerX;
            }
            this.cellSize = cellSize;
            final int sideMargin = cellSize * 39 / 996;
            this.layoutUnit = 918;
            final int topBar = applet.topBarHeight;
            this.scrollBase = androidx.concurrent.futures.a_2.a(cellSize, 89, 996,
                    androidx.concurrent.futures.a_2.a(applet.bottomBarHeight, 177, 190, topBar));
            final int trimmed = gi.w(cellSize, 78, 996, cellSize);
            this.cellSize = trimmed;
            // When there is enough room across the view, scrollBase is computed again from the
            // trimmed size using only the top bar. The bottom-bar term from the line above is
            // dropped.
            if (applet.viewWidth - centerX / 2 - trimmed / 2 >= applet.viewHeight * 7 / 100) {
                this.scrollBase = androidx.concurrent.futures.a_2.a(trimmed, 89, 996, topBar);
            }
        }
        final int cellSize = this.cellSize;
        this.leftOffset = android.support.v4.media.q_2.d(centerX, cellSize, 2, 0);
        // The space left below scrollBase, converted into layoutUnit design units through the
        // trimmed cellSize.
        this.panelHeight = (screenWidth - this.scrollBase) * this.layoutUnit / cellSize;
        applet.graphics.pushMatrix();
        final GameApplet current = GS60_Android_Main.applet;
        // zoom and offsets are 18.14 fixed-point values
        final int zoom = this.zoomFactor = (int)((long)(this.zoomFactor = 32768 / current.index) * ((this.cellSize << 14) / this.layoutUnit) >> 14);
        final int offsetX = (this.leftOffset + ((int)((long)0 * (16384 - zoom) >> 14) >> 14)) << 14;
        final int offsetY = this.scrollBase << 14;
        // The offsets are shifted left by 14 so they match the fixed-point form used by translate
        // and scale.
        current.graphics.translate(offsetX, offsetY);
        final int zoomFactor = this.zoomFactor;
        GS60_Android_Main.applet.graphics.scale(zoomFactor, zoomFactor);
    }

    /**
     * Does nothing unless ATT_Top1 is present. Otherwise it fills the attendance arrays for
     * entryCount entries from tagged sections, where each section index is the entry number.
     */
    public final void loadAttendance(final int n, final byte[] array) {
        final StringBuffer sb = new StringBuffer(1024);
        final StringBuffer sb2 = new StringBuffer(1024);
        final StringBuffer sb3 = new StringBuffer(1024);
        String s = null;

        sb.append("ATT_Top1");
        final String string = sb.toString();
        boolean b3 = GS60_Android_Main.applet.findKeyValue(n, string, array);
        if (!b3) {
            return;
        }
        // All 128 slots are cleared first, so an entry with no usable date stays null. bestDates
        // must therefore hold at least 128 slots.
        for (int i = 0; i < 128; ++i) {
            this.bestDates[i] = null;
        }
        for (int j = 0; j < 3; ++j) {
            if (j == 0) {
                s = "ATT_Top1";
            }
            else if (j == 1) {
                s = "ATT_Top10";
            }
            else if (j == 2) {
                s = "ATT_Top25";
            }
            for (int k = 0; k < this.entryCount; ++k) {
                sb3.setLength(0);
                GS60_Android_Main.applet.readTaggedSection(s, k, array, n, sb3);
                this.finishCounts[j][k] = GameApplet.parseIntOr(0, sb3);
                if (j > 0) {
                    // Example: Top1 3, Top10 5, Top25 7 become 3, 8 and 15, so each row counts
                    // finishes at or above that tier.
                    this.finishCounts[j][k] += this.finishCounts[j - 1][k];
                }
            }
        }
        long l = 0L;
        for (int k = 0; k < this.entryCount; ++k) {
            sb3.setLength(0);
            GS60_Android_Main.applet.readTaggedSection("ATT_BestScore", k, array, n, sb3);
            l = GameApplet.parseLongOr(sb3, 0L);
            this.bestScores[k] = l;
        }
        int n2 = 0;
        for (int k = 0; k < this.entryCount; ++k) {
            sb3.setLength(0);
            GS60_Android_Main.applet.readTaggedSection("ATT_BestRank", k, array, n, sb3);
            n2 = GameApplet.parseIntOr(0, sb3);
            this.bestRanks[k] = n2;
        }
        for (int k = 0; k < this.entryCount; ++k) {
            sb2.setLength(0);
            GS60_Android_Main.applet.readTaggedSection("ATT_BestDate", k, array, n, sb2);
            // A date of 0 or 1 characters is ignored and the slot keeps the null set above.
            if (sb2.length() > 1) {
                int int1;
                // Replaces every hyphen from the end backwards, so a-b-c becomes a/b/c.
                while ((int1 = sb2.lastIndexOf("-")) >= 0) {
                    sb2.replace(int1, int1 + 1, "/");
                }
                this.bestDates[k] = sb2.toString();
            }
        }
        // When ATT_WeekDate is missing, axisLabels keeps its earlier contents.
        final boolean b4 = GS60_Android_Main.applet.findKeyValue(n, "ATT_WeekDate", array);
        if (b4) {
            for (int j = 0; j < 5; ++j) {
                sb2.setLength(0);
                GS60_Android_Main.applet.readTaggedSection("ATT_WeekDate", j, array, n, sb2);
                this.axisLabels[j] = sb2.toString();
            }
        }
        this.loadedWeeks = 0;
        for (int j = 0; j < 5; ++j) {
            sb.setLength(0);
            sb.append("ATT_StateStats").append(j + 1);
            final String string2 = sb.toString();
            b3 = GS60_Android_Main.applet.findKeyValue(n, string2, array);
            if (!b3) {
                // Stops at the first missing week key, so the weeks after a gap are never read and
                // loadedWeeks stays at the number of weeks found in a row.
                break;
            }
            // each stat takes two fields; the first stat of a row also carries the row's long value
            int nextFieldStart = 0;
            // The field cursor runs across all entries: entry k starts at field 34*k. Example:
            // entry 1 stat 0 is at field 34, its long at 35, and stat 1 at 36. For stats 1 to 16
            // the second field of each pair is skipped.
            for (int k = 0; k < this.entryCount; ++k) {
                for (int l2 = 0; l2 < 17; ++l2) {
                    sb2.setLength(0);
                    GS60_Android_Main.applet.readTaggedSection(string2, nextFieldStart, array, n, sb2);
                    this.stateStats[j][k][l2] = GameApplet.parseIntOr(0, sb2);
                    ++nextFieldStart;
                    if (l2 == 0) {
                        sb2.setLength(0);
                        GS60_Android_Main.applet.readTaggedSection(string2, nextFieldStart, array, n, sb2);
                        this.stateFirstIds[j][k] = GameApplet.parseLongOr(sb2, 0L);
                    }
                    ++nextFieldStart;
                }
            }
            this.loadedWeeks = j + 1;
        }
        // Each player-count key is checked on its own, unlike the stats loop. A missing week
        // leaves its row of statePlrCounts untouched.
        for (int j = 0; j < 5; ++j) {
            sb.setLength(0);
            sb.append("ATT_StatePlrCount").append(j + 1);
            final String string3 = sb.toString();
            b3 = GS60_Android_Main.applet.findKeyValue(n, string3, array);
            if (b3) {
                for (int k = 0; k < this.entryCount; ++k) {
                    sb2.setLength(0);
                    GS60_Android_Main.applet.readTaggedSection(string3, k, array, n, sb2);
                    this.statePlrCounts[j][k] = GameApplet.parseIntOr(0, sb2);
                }
            }
        }
    }

    /**
     * Sizes the panel box and, while welcomeCount is below 2, the welcome window. It then centres
     * the box vertically, derives boxScale, and marks the layout dirty when screenHeight has
     * changed since the last call.
     */
    public final void computePanelLayout() {
        final GameApplet applet = GS60_Android_Main.applet;
        final int screenHeight = applet.screenHeight;
        this.centerX = screenHeight;
        final int screenWidth = applet.screenWidth;
        final int topBar = applet.topBarHeight;
        final int bottomBar = applet.bottomBarHeight;
        final int barsHeight = androidx.concurrent.futures.a_2.a(bottomBar, 177, 190, topBar);
        final int margin = applet.margin;
        // Height left after the bar total and one margin. It is the limit the box must fit within
        // in the first branch.
        final int freeHeight = screenWidth - (barsHeight + margin);
        final int scaleDivisor = 1024;
        boolean fitted;
        if (screenHeight < screenWidth) {
            this.boxX = margin;
            final int width = screenHeight - margin * 2;
            this.boxWidth = width;
            if (androidx.concurrent.futures.a_2.a(width, 1601, 1024, margin) > freeHeight) {
                // The fitted width is centred horizontally through boxX, and the height is again
                // twice the width.
                final int fittedWidth = gi.b(freeHeight, margin, 1024, 1601);
                this.boxWidth = fittedWidth;
                this.boxX = android.support.v4.media.q_2.d(screenHeight, fittedWidth, 2, 0);
                this.boxHeight = fittedWidth * 2;
            }
            else {
                this.boxHeight = width * 2;
            }
            if (applet.welcomeCount < 2) {
                final TiledImage portrait = this.welcomePortraitImage;
                // The image is created only when missing and loaded only when not yet loaded, so
                // repeat calls reuse it.
                if (portrait == null || !portrait.loaded) {
                    if (portrait == null) {
                        this.welcomePortraitImage = new TiledImage();
                    }
                    this.welcomePortraitImage.load("/m2_leaderboard_welcome_window_portrait.png");
                }
                final GameApplet current = GS60_Android_Main.applet;
                final int currentWidth = current.screenWidth;
                final int currentHeight = current.screenHeight;
                int windowWidth;
                if (((currentWidth > currentHeight) ? (currentWidth << 14) / currentHeight : (currentHeight << 14) / currentWidth) <= 22937) {
                    windowWidth = currentHeight * 1200 / 1537;
                }
                else {
                    windowWidth = currentHeight - current.margin * 2;
                }
                this.welcomeWidth = windowWidth;
                final TiledImage image = this.welcomePortraitImage;
                // Keeps the image's aspect ratio. Example: a 600x800 image drawn 900 wide is 1200
                // high.
                final int windowHeight = this.welcomeHeight = image.height * windowWidth / image.width;
                final int topInset = windowWidth * 192 / 1000;
                final int bottomInset = windowWidth * 146 / 1000;
                // Example with windowWidth 1000: topInset 192, bottomInset 146, gap 146 * 4 / 10 =
                // 58. welcomeY = (screenWidth - 58 - 146 - windowHeight + 192) / 2.
                this.welcomeY = (currentWidth - (this.welcomeGap = bottomInset * 4 / 10) - bottomInset - windowHeight + topInset) / 2;
                this.welcomeX = android.support.v4.media.q_2.d(this.centerX, windowWidth, 2, 0);
            }
            fitted = false;
        }
        else {
            // Box height is the screen width minus both bars, and the width is 1152/1024 of that
            // height.
            final int width = this.boxWidth = (this.boxHeight = screenWidth - (topBar + bottomBar)) * 1152 / 1024;
            final int maxWidth = screenHeight * 9 / 10;
            // Example: screenHeight 1000, screenWidth 1600, bars 200. That gives height 1400 and
            // width 1575, which is capped to 900, so the height becomes 900 * 1024 / 1152 = 800.
            if (width > maxWidth) {
                this.boxWidth = maxWidth;
                this.boxHeight = maxWidth * 1024 / 1152;
            }
            final int boxWidth = this.boxWidth;
            final int boxX = this.boxX = android.support.v4.media.q_2.d(screenHeight, boxWidth, 2, 0);
            // Header height is 12/56 of the header image, scaled by uiScale in 14-bit fixed point
            // and shifted back to pixels.
            final int header = (int)((long)(applet.headerImage.height * 12 / 56 << 14) * applet.uiScale >> 14) >> 14;
            final int space = applet.viewWidth - applet.viewHeight * 7 / 100 - boxX - header * 2;
            // When room is left, the box grows by the bottom bar height while keeping its aspect
            // ratio. If that would overshoot the room, it is clamped to exactly fill it. Either
            // way fitted is set, which changes how boxY is centred.
            if (space > boxWidth) {
                final int height = this.boxHeight;
                final int tallHeight = bottomBar + height;
                final int tallWidth = tallHeight * boxWidth / height;
                if (tallWidth > space) {
                    this.boxHeight = height * space / boxWidth;
                    this.boxWidth = space;
                }
                else {
                    this.boxWidth = tallWidth;
                    this.boxHeight = tallHeight;
                }
                fitted = true;
            }
            else {
                fitted = false;
            }
            if (applet.welcomeCount < 2) {
                // Welcome width is 96% of screenWidth, never more than screenHeight.
                if ((this.welcomeWidth = screenWidth * 96 / 100) > screenHeight) {
                    this.welcomeWidth = screenHeight;
                }
                final TiledImage landscape = this.welcomeImage;
                if (landscape == null || !landscape.loaded) {
                    if (landscape == null) {
                        this.welcomeImage = new TiledImage();
                    }
                    this.welcomeImage.load("/m2_leaderboard_welcome_window.png");
                }
                final TiledImage image = this.welcomeImage;
                final int imageHeight = image.height;
                final int windowWidth = this.welcomeWidth;
                final int windowHeight = imageHeight * windowWidth / image.width;
                this.welcomeHeight = windowHeight;
                final int topInset = windowWidth * 212 / 1000;
                final int bottomInset = windowWidth * 105 / 1000;
                // The space left below the window and its bottom inset is split into thirds, and
                // one third becomes the gap.
                final int gap = (freeHeight - windowHeight - bottomInset) / 3;
                this.welcomeGap = gap;
                this.welcomeY = (GS60_Android_Main.applet.screenWidth - gap - bottomInset - windowHeight + topInset) / 2;
                this.welcomeGap = gap + 0;
                this.welcomeX = android.support.v4.media.q_2.d(this.centerX, windowWidth, 2, 0);
            }
        }
        // A fitted box is centred over screenWidth plus the top bar and header. Otherwise it is
        // centred over the full height including both bars.
        if (fitted) {
            final GameApplet current = GS60_Android_Main.applet;
            this.boxY = (current.screenWidth + current.topBarHeight + ((int)((long)(current.headerImage.height * 12 / 56 << 14) * current.uiScale >> 14) >> 14)
                    - this.boxHeight) / 2;
        }
        else {
            final GameApplet current = GS60_Android_Main.applet;
            final int currentWidth = current.screenWidth;
            final int total = current.topBarHeight + currentWidth + current.bottomBarHeight;
            int height;
            if (current.screenHeight < currentWidth) {
                // In this branch the box is treated as 1251/1024 of its height when centring, so
                // it sits higher than a plain centre.
                final int scaled = this.boxHeight * 1251 / 1024;
                final boolean enabled = current.config.enabled;
                height = scaled + 0;
            }
            else {
                height = this.boxHeight;
            }
            this.boxY = (total - height) / 2;
        }
        final int shifted = this.boxHeight << 14;
        final GameApplet current = GS60_Android_Main.applet;
        // Example: a boxHeight of 1024 with screenHeight below screenWidth gives 16777216 / 2048 =
        // 8192, a scale of 0.5. boxHeight must stay below 131072 for the shift to fit in an int.
        this.boxScale = shifted / (current.screenHeight < current.screenWidth ? 2048 : scaleDivisor);
        final int lastScreenSize = this.lastScreenSize;
        final int size = this.centerX;
        // The flags are raised before lastScreenSize is updated. The first call, or any call after
        // screenHeight changes, marks the layout, panel and highlight as needing work.
        if (lastScreenSize != size) {
            this.layoutDirty = true;
            this.panelDirty = true;
            this.highlighted = true;
        }
        this.lastScreenSize = size;
    }

    /**
     * When b is false, fills the current-week arrays. When b is true, fills the last-week arrays.
     * Missing keys leave the earlier values in place, except statePlrCountsLast, which is zeroed
     * first.
     */
    public final void loadPanelState(final byte[] array, final int n, final boolean b) {
        final StringBuffer sb = new StringBuffer(1024);
        final StringBuffer sb2 = new StringBuffer(1024);
        final StringBuffer sb3 = new StringBuffer(1024);
        boolean appendValue = false;

        if (!b) {
            final int panelFlags = this.panelFlags;
            // -1 is the parse fallback, so a panel_flags value that fails to parse stores -1.
            int panelFlags2 = -1;
            sb3.setLength(0);
            appendValue = GS60_Android_Main.applet.appendValue("panel_flags", array, n, sb3);
            if (appendValue) {
                this.panelFlags = GameApplet.parseIntOr(panelFlags2, sb3);
            }
            // Any change in flags, including the first load, restarts contributor progress and the
            // cursor from zero and raises highlighted.
            if (panelFlags != this.panelFlags) {
                this.highlighted = true;
                this.contribProgress = 0;
                this.contribCursor = 0;
            }
            sb.setLength(0);
            sb.append("state_contributor_W1");
            final String string = sb.toString();
            appendValue = GS60_Android_Main.applet.findKeyValue(n, string, array);
            if (appendValue) {
                // Every third field is a score. Entry i's value goes into playingCounts at
                // cellGrid[1][i] minus one, so the grid holds 1-based ids. A grid value of 0 would
                // give index -1.
                for (int i = 0; i < this.columnX[1] && i < this.entryCount; ++i) {
                    final int n2 = this.cellGrid[1][i] - 1;
                    sb3.setLength(0);
                    GS60_Android_Main.applet.readTaggedSection(string, i * 3, array, n, sb3);
                    this.playingCounts[n2] = GameApplet.parseIntOr(0, sb3);
                }
            }
            for (int j = 0; j < this.entryCount; ++j) {
                sb.setLength(0);
                sb.append("statecontrib_").append(j + 1).append("_1");
                final String string2 = sb.toString();
                appendValue = GS60_Android_Main.applet.findKeyValue(n, string2, array);
                if (appendValue) {
                    for (int k = 0; k < 5; ++k) {
                        sb2.setLength(0);
                        GS60_Android_Main.applet.readTaggedSection(string2, k * 2, array, n, sb2);
                        this.bonusLabelsA[j][k] = sb2.toString();
                        // Only labels longer than one character that start with a digit are turned
                        // into an id. Other labels leave the earlier code unchanged.
                        if (this.bonusLabelsA[j][k] != null && this.bonusLabelsA[j][k].length() > 1 && this.bonusLabelsA[j][k].charAt(0) >= '0' && this.bonusLabelsA[j][k].charAt(0) <= '9') {
                            this.bonusCodesA[j][k] = (short)GS60_Android_Main.applet.animationQueue.findId(this.bonusLabelsA[j][k]);
                        }
                        sb3.setLength(0);
                        GS60_Android_Main.applet.readTaggedSection(string2, k * 2 + 1, array, n, sb3);
                        this.contribCounts[j][k] = GameApplet.parseIntOr(0, sb3);
                    }
                }
            }
            sb.setLength(0);
            sb.append("state_stats");
            final String string3 = sb.toString();
            appendValue = GS60_Android_Main.applet.findKeyValue(n, string3, array);
            if (appendValue) {
                int n3 = 0;
                // Each of the 17 stats takes an int field followed by a long field, so entry l
                // stat m starts at field 34*l + 2*m. Loops stop at 128 entries even if entryCount
                // is larger.
                for (int l = 0; l < this.entryCount && l < 128; ++l) {
                    for (int n4 = 0; n4 < 17; ++n4) {
                        sb3.setLength(0);
                        GS60_Android_Main.applet.readTaggedSection(string3, n3, array, n, sb3);
                        this.stateCounts17[l][n4] = GameApplet.parseIntOr(0, sb3);
                        ++n3;
                        sb3.setLength(0);
                        GS60_Android_Main.applet.readTaggedSection(string3, n3, array, n, sb3);
                        this.stateScores[l][n4] = GameApplet.parseLongOr(sb3, 0L);
                        ++n3;
                    }
                }
            }
            // Zeroed first so that, when state_plr_count is absent, every count reads as 0 and no
            // stale values remain.
            for (int i = 0; i < this.entryCount && i < 128; ++i) {
                this.statePlrCountsLast[i] = 0;
            }
            sb.setLength(0);
            sb.append("state_plr_count");
            final String string4 = sb.toString();
            appendValue = GS60_Android_Main.applet.findKeyValue(n, string4, array);
            if (appendValue) {
                for (int i = 0; i < this.entryCount && i < 128; ++i) {
                    sb3.setLength(0);
                    GS60_Android_Main.applet.readTaggedSection(string4, i, array, n, sb3);
                    this.statePlrCountsLast[i] = GameApplet.parseIntOr(0, sb3);
                }
            }
        }
        else {
            sb.setLength(0);
            sb.append("state_count_last_week");
            final String string5 = sb.toString();
            sb3.setLength(0);
            appendValue = GS60_Android_Main.applet.appendValue(string5, array, n, sb3);
            if (appendValue) {
                final int intOr = GameApplet.parseIntOr(0, sb3);
                final int[] array2 = new int[128];
                sb.setLength(0);
                sb.append("state_scores_last_week");
                final String string6 = sb.toString();
                for (int j = 0; j < intOr && j < 128; ++j) {
                    sb3.setLength(0);
                    GS60_Android_Main.applet.readTaggedSection(string6, j * 2, array, n, sb3);
                    array2[j] = GameApplet.parseIntOr(0, sb3);
                }
            }
            // Reads the same statecontrib_<n>_1 keys as the current-week branch, with labels at
            // even fields and counts at odd fields. The results go to the last-week arrays.
            for (int j = 0; j < this.entryCount; ++j) {
                sb.setLength(0);
                sb.append("statecontrib_").append(j + 1).append("_1");
                final String string7 = sb.toString();
                appendValue = GS60_Android_Main.applet.findKeyValue(n, string7, array);
                if (appendValue) {
                    for (int k = 0; k < 5; ++k) {
                        sb2.setLength(0);
                        GS60_Android_Main.applet.readTaggedSection(string7, k * 2, array, n, sb2);
                        this.altTextCodes[j][k] = sb2.toString();
                        if (this.altTextCodes[j][k] != null && this.altTextCodes[j][k].length() > 1 && this.altTextCodes[j][k].charAt(0) >= '0' && this.altTextCodes[j][k].charAt(0) <= '9') {
                            this.altTextIds[j][k] = (short)GS60_Android_Main.applet.animationQueue.findId(this.altTextCodes[j][k]);
                        }
                        sb3.setLength(0);
                        GS60_Android_Main.applet.readTaggedSection(string7, k * 2 + 1, array, n, sb3);
                        this.lastWeekContribCounts[j][k] = GameApplet.parseIntOr(0, sb3);
                    }
                }
            }
            sb.setLength(0);
            sb.append("state_contributor_W1");
            final String string8 = sb.toString();
            // Unlike the current-week branch, this read is not guarded by findKeyValue. The loop
            // is bounded by lastWeekColumnCounts[1], and the target index comes from
            // lastWeekContribIdx[1][j] minus one.
            for (int j = 0; j < this.lastWeekColumnCounts[1] && j < this.entryCount; ++j) {
                final int n5 = this.lastWeekContribIdx[1][j] - 1;
                sb3.setLength(0);
                GS60_Android_Main.applet.readTaggedSection(string8, j * 3, array, n, sb3);
                this.contribScoreW1[n5] = GameApplet.parseIntOr(0, sb3);
            }
        }
    }
}
