/*
 * Holds the layout, images and data of a leaderboard screen, and offers static helpers that build
 * request parameters and format numbers and durations as text. The constructor allocates
 * fixed-size tables: two boards of up to 17 slots and 128 entries, five pages of rows, three
 * categories and a 2048-entry text table. Beside the live tables sits a second set of pending
 * tables of matching shape. The constructor clears those tables, fills the palette, then sets the
 * scroll, selection and timing fields, so the order of those steps decides their final values. The
 * static helpers write only into a caller's StringBuffer and read fields of the shared applet.
 */
package com.renririo.pyramid.solitaire;

import com.google.common.collect.gi;
import android.os.SystemClock;
import android.os.Bundle;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import util.Easing;
import androidx.concurrent.futures.a_2;

public final class LeaderboardScreen extends Screen {
    public boolean autoScroll;
    public int headerX;
    public int headerY;
  /**
   * Holds /m2_decor_28.png, the right-hand partner drawn next to decor27Image in the
   * previous-scores header and in the non-0/1/2 view modes.
   */
    public TiledImage backgroundImage;
    public TiledImage frameTopImage;
    public long lastSyncTime;
    public TiledImage frameBottomImage;
    public TiledImage frameLeftImage;
    public int headerWidth;
    public TiledImage frameRightImage;
    public int headerHeight;
    public TiledImage frameCornerImage;
    public int titleX;
    public TiledImage headerImage;
    public int titleY;
    public TiledImage titleImage;
    public int tabX;
    public TiledImage tabImage;
    public int tabY;
    public int tabWidth;
    public TiledImage tabSelectedImage;
    public int tabHeight;
    public int tabSpacing;
    public int listX;
    public TiledImage rowImage;
    public boolean bonusShown;
    public int listY;
    public TiledImage rowSelectedImage;
    public int listWidth;
    public int listHeight;
    public TiledImage ownRowImage;
    public int rowHeight;
    public TiledImage rankBadgeImage;
    public int rowSpacing;
    public TiledImage goldMedalImage;
    public int rankColumnX;
    public int nameColumnX;
    public TiledImage silverMedalImage;
    public int scoreColumnX;
    public int iconColumnX;
    public int iconSize;
    public int footerX;
    public TiledImage bronzeMedalImage;
    public int footerY;
    public int footerWidth;
    public int footerHeight;
    public int buttonWidth;
    public TiledImage avatarImage;
    public int buttonHeight;
    public int backButtonX;
    public int backButtonY;
    public TiledImage avatarFrameImage;
    public int refreshButtonX;
    public int refreshButtonY;
    public int shareButtonX;
    public TiledImage flagImage;
    public int shareButtonY;
    public TiledImage scoreIconImage;
    public boolean shareShown;
    public int scrollbarX;
    public int scrollbarY;
    public TiledImage coinIconImage;
    public int scrollbarHeight;
    public int scrollbarThumbHeight;
    public boolean updateRequired;
    public TiledImage starIconImage;
    public boolean unlockShown;
    public int scrollbarThumbY;
    public int visibleRows;
    public TiledImage trophyIconImage;
    public int firstVisibleRow;
    public int lastVisibleRow;
    public int totalRows;
    public TiledImage backButtonImage;
    public TiledImage backButtonPressedImage;
    public int ownRowIndex;
    public int ownRank;
    public TiledImage refreshButtonImage;
    public TiledImage refreshButtonPressedImage;
    public int ownScore;
    public int dragStartY;
    public TiledImage shareButtonImage;
    public TiledImage shareButtonPressedImage;
    public int dragLastY;
    public TiledImage closeButtonImage;
    public TiledImage closeButtonPressedImage;
    public boolean zoomEnabled;
    public boolean animating;
    public TiledImage okButtonImage;
    public TiledImage okButtonPressedImage;
    public int dragVelocity;
    public TiledImage arrowUpImage;
    public TiledImage arrowDownImage;
    public int touchX;
    public int touchY;
    public TiledImage arrowLeftImage;
    public TiledImage arrowRightImage;
    public int pressedButton;
    public int pressedRow;
    public TiledImage scrollbarImage;
    public TiledImage scrollbarThumbImage;
    public int pressTimer;
    public TiledImage progressBarImage;
    public TiledImage progressFillImage;
    public boolean eventActive;
    public int animationFrame;
    public TiledImage popupImage;
    public TiledImage popupFrameImage;
    public TiledImage messageImage;
    public TiledImage messageFrameImage;
    public int animationTimer;
    public TiledImage lockImage;
    public TiledImage unlockImage;
    public int fadeAlpha;
    public TiledImage rewardImage;
    public TiledImage rewardGlowImage;
    public int fadeStep;
    public Packet profilePacket;
    public TiledImage teamIconImage;
    public TiledImage teamFrameImage;
    /**
     * With popupY, popupWidth and popupHeight, the on-screen rectangle of the list viewport after
     * the zoom scale is applied. It is rewritten every drawn frame.
     */
    public int popupX;
    public Packet boardPacket;
    public TiledImage teamBannerImage;
    public int popupY;
    public Packet teamPacket;
    public TiledImage eventIconImage;
    public TiledImage eventBannerImage;
    public int popupWidth;
    public Packet rewardPacket;
    public TiledImage timerIconImage;
    public TiledImage timerFrameImage;
    public int popupHeight;
    public Packet statusPacket;
    public TiledImage loadingImage;
    public TiledImage loadingSpinnerImage;
    public int popupTimer;
    public TiledImage errorImage;
    public TiledImage warningImage;
    public int popupType;
    public int messageX;
    public TiledImage checkImage;
    public int messageY;
    public boolean popupOpen;
    public int messageWidth;
    public TiledImage crossImage;
    public int messageHeight;
    public TiledImage bonusImage;
    public int messageTimer;
    public TiledImage bonusFrameImage;
    public int rewardAmount;
    public boolean soundPlayed;
    public boolean touchActive;
    public boolean touchMoved;
    public TiledImage footerImage;
    public int rewardType;
    public int rewardTimer;
    public TiledImage footerLeftImage;
    public int teamScore;
    public TiledImage footerRightImage;
    public TiledImage dividerImage;
    public int teamRank;
    public TiledImage highlightImage;
    public TiledImage shadowImage;
    public int teamSize;
    public boolean closing;
    public boolean closeRequested;
    public TiledImage glowImage;
    public TiledImage sparkleImage;
    public boolean opening;
    public boolean openRequested;
    public TiledImage tutorialImage;
    public TiledImage tutorialArrowImage;
    public boolean tutorialShown;
    public TiledImage logoImage;
    public TiledImage fontImage;
    /**
     * Fixed pairs indexed by board 0 or 1, matching the first dimension of the per-board tables
     * the constructor builds.
     */
    public final int[] boardOffsets = new int[2];
    public final ScrollState mainTracker = new ScrollState();
    public final byte[] versionBytes = new byte[3];
    public final int[] categoryCounts = new int[3];
    public final int[] boardRanks = new int[2];
    public final long[] boardScores = new long[2];
    /**
     * Entry scores per period. The constructor makes it the same table as bitBoards, as it makes
     * entryRanks cellGrid and entryIds ghostScores.
     */
    public final long[][] entryScores;
    public final int[][] entryRanks;
    public final int[][] entryIds;
    /**
     * Unlike the nullable packet fields above, responsePacket is final and is built once in the
     * constructor.
     */
    public final Packet responsePacket;
    public final ScrollState rowTracker;
    public final ScrollState pageTracker;
    public final ScrollState slotTracker;
  /**
   * One-shot request consumed by appendFriendList, which appends the friend_sync parameter once
   * and then clears it; set at the start, so a run's first friend list asks for the sync.
   */
    public boolean friendSync;
    /** Whether the leaderboard overlay is shown over the screen below (no HUD, no popups). */
    public boolean visible;
    /**
     * When true, the fade and zoom run in reverse. When the 300 ms reverse zoom finishes,
     * drawTeamStats sets columnIndex to 0.
     */
    public boolean active;
    public boolean paused;
    /**
     * When true, both panel methods return 0 and draw nothing.
     */
    public boolean loading;
    public boolean loaded;
    public boolean requested;
    public boolean received;
    public boolean failed;
    public boolean cancelled;
    public boolean expanded;
    public boolean scrolling;
    public boolean dragging;
    public boolean showHeader;
    public boolean showFooter;
    public int retryLimit;
    public int retryCount;
    public int selectedPage;
    /**
     * Holds the minPercent of the last updateBestSlots run, or 0 once the chosen slot has changed.
     */
    public int selectedRow;
    public int messageCode;
    public String messageText;
    public boolean messageShown;
    /**
     * Printed after "#" as the All Games rank number.
     */
    public int scrollOffset;
    /**
     * The rest of the tables are addressed either by period and column (17 columns, matching the
     * loops below) or by period and entry (entryCount entries).
     */
    public int scrollTarget;
    /**
     * Scroll offset stored as a 14-bit fraction of the scroll range, negative when scrolled down,
     * so a position survives a change in list height. For example, offset -200 with range -400
     * gives -8192, and restoring it gives -200 again.
     */
    public int scrollSpeed;
    public boolean scrollLocked;
    public int touchStartY;
    public boolean firstFrame;
    public int frameCount;
    public boolean refreshPending;
    public int refreshTimer;
    public int highlightedRow;
    public int highlightTimer;
    public Packet currentPacket;
    public Packet queuedPacket;
    public boolean requestInProgress;
    public int selectedBoard;
    public int selectedSlot;
    public Screen previousScreen;
    public boolean returning;
    public int lastBoardUpdate;
    public int lastSlotUpdate;
    public int lastTeamUpdate;
    public int lastRewardUpdate;
    public boolean syncPending;
    public int syncStep;
    public int syncError;
  /**
   * Fill count of labelPool; it only grows in the shown code and never exceeds 511.
   */
    /**
     * Above zero, loadCodes calls submitPendingScores instead of resolving any ids.
     */
    public int pendingCount;
    public int pendingIndex;
    public boolean boardsLoaded;
    public boolean slotsLoaded;
    public boolean rowsLoaded;
    public int loadProgress;
    public Session activeSession;
    /**
     * loadTeams holds this monitor while it replaces stringTable and entryCount.
     */
    /**
     * Both parse methods synchronize on this object, so one response is applied completely before
     * the next begins.
     */
    /**
     * Every parse method holds this monitor for its whole body, so a response is never applied
     * while another is half-parsed.
     */
    // team data
    public final Object lock;
    public int sentRequests;
    public int receivedResponses;

    public LeaderboardScreen() {
        maxScores = new int[2][17];
        percentileTable = new int[2][17][23];
        cellCounts = new int[2][17];
        percentTable = new int[2][17];
        columnX = new int[2];
        bitBoards = new long[2][128];
        cellGrid = new int[2][128];
        ghostScores = new int[2][128];
        rowSizes = new int[2];
        sortIndexA = new int[2];
        packedStates = new long[2];
        bestScores2 = new int[2][17];
        shortTable = new short[2][17];
        friendScores = new int[2][17][15];
        friendExtras = new int[2][3][15];
        cellOffsets = new int[3][15];
        codeCountsA = new int[2][17];
        entryValues = new int[2][17][15];
        cardLabelsA = new String[2][17][15];
        cardCodesA = new short[2][17][15];
        altLabelCounts = new int[2][17];
        altRowRanks = new int[2][17];
        rivalScores = new int[2][17];
        cardGrid = new int[2][17];
        rankIndices = new int[2][17];
        // Only the outer two levels of these list tables are allocated; each innermost list stays
        // null until assigned, so readers must handle a null list.
        altLabels = new String[2][17][];
        altFlags = new short[2][17][];
        altKeys = new int[2][17][];
        altScores = new short[2][17][];
        altGameScores = new int[2][3][];
        playingCounts = new int[128];
        contribCounts = new int[128][5];
        bonusLabelsA = new String[128][5];
        bonusCodesA = new short[128][5];
        contribScoreW1 = new int[128];
        lastWeekContribCounts = new int[128][5];
        altTextCodes = new String[128][5];
        altTextIds = new short[128][5];
        stateCounts17 = new int[128][17];
        statePlrCountsLast = new int[128];
        stateScores = new long[128][17];
        finishCounts = new int[3][128];
        bestScores = new long[128];
        bestRanks = new int[128];
        bestDates = new String[128];
        stateFirstIds = new long[5][128];
        stateStats = new int[5][128][17];
        statePlrCounts = new int[5][128];
        axisLabels = new String[5];
        lastWeekColumnCounts = new int[5];
        tabCounts = new int[5];
        flagBits = new int[2];
        hasData = new boolean[2];
        baseScores = new int[2];
        indexTable = new int[2];
        cellRotations = new int[2][128];
        playerScores = new long[2][128];
        kbIndexes = new int[2];
        rowHeights = new int[2];
        sortLastKeyB = new long[2];
        lastWeekContribIdx = new int[2][128];
        cardGrid3d = new int[2][17][23];
        rowPoints = new int[2][17];
        userGhostValues = new int[2][3];
        fillPercents = new int[2];
        scoredWorlds = new int[2][17];
        altPercentTable = new int[2][17];
        cachedScores = new int[2][17];
        cachedGroupIds = new int[2][17][15];
        cachedNames = new String[2][17][15];
        cardCodesB = new short[2][17][15];
        cachedValues = new int[2][17][15];
        ghostSlotValues = new int[2][3][15];
        levelTable = new short[2][17];
        cachedCounts = new int[2][17];
        pastRemainingCounts = new int[2][17];
        canvas = new int[2][17];
        friendTotals = new int[2][17];
        cardTypes = new int[2][17];
        cardFlags = new int[2][17];
        friendRankValues = new short[2][17][];
        cardLabelsD = new String[2][17][];
        cardCodesD = new short[2][17][];
        friendScoreValues = new int[2][17][];
        friendGhostScores = new int[2][3][];
        labelPool = new String[2048];
        paletteTable = new int[3][44];
        responsePacket = new Packet();
        flagImages = new TiledImage[128];
        rowTracker = new ScrollState();
        pageTracker = new ScrollState();
        slotTracker = new ScrollState();
        animationRankRibbon = new Animation();
        playCounts = bestScores2;
        // The names below are the same tables as the ones they are set to: each part of the screen
        // reads the shared data under its own name.
        entryScores = bitBoards;
        entryRanks = cellGrid;
        entryIds = ghostScores;
        // the player's own score for each team this week, the post-game team panel's figure
        teamScores = ghostScores;
        // each board's "Top N%" for the day and the week, beside the post-game ranks bar
        rankThresholds = percentTable;
        rowPoints2 = bitBoards;
        scores2 = bitBoards;
        longTable = bitBoards;
        playerIds = cellGrid;
        altScores3 = playerScores;
        playerScores2 = playerScores;
        altPlayerIds = lastWeekContribIdx;
        kbIndexes2 = lastWeekContribIdx;
        intValues = columnX;
        rowOffsets = columnX;
        bestClearingCode = maxScores;
        playerCounts = maxScores;
        pastPlayerCounts = pastRemainingCounts;
        bestScores3 = bestScores2;
        cellCodes = shortTable;
        entryIcons = shortTable;
        bonusCodesB = shortTable;
        cardLayout = shortTable;
        codeIds = shortTable;
        levels = shortTable;
        cachedIndices = levelTable;
        cachedIndices2 = levelTable;
        altCodes = levelTable;
        cardCodesA2 = friendScores;
        teamScores2 = friendScores;
        gameScoresA = friendExtras;
        teamIds = cellOffsets;
        scoreCounts = codeCountsA;
        firstCounts = codeCountsA;
        teamRowCounts = codeCountsA;
        teamRanks = entryValues;
        entryNames = cardLabelsA;
        firstKeys = cardLabelsA;
        firstIds = cardCodesA;
        rankHistory = cardCodesA;
        thirdCounts = altRowRanks;
        groupRowCounts = altRowRanks;
        friendRankValues2 = rivalScores;
        friendCounts = rivalScores;
        friendSelfFlags = cardGrid;
        altLabels2 = altLabels;
        thirdKeys = altLabels;
        thirdIds = altFlags;
        altKeys2 = altKeys;
        groupScores = altKeys;
        altScores2 = altScores;
        groupRanks = altScores;
        altTotals2 = altGameScores;
        playedCounts = contribScoreW1;
        labelKeys = bonusLabelsA;
        labelIds = bonusCodesA;
        previousWeekScores = lastWeekContribCounts;
        facts = altTextCodes;
        factIds = altTextIds;
        prevPositions = lastWeekColumnCounts;
        positions = tabCounts;
        previousOffsets = baseScores;
        lastWeekGrid = cellRotations;
        altTotals = cardGrid3d;
        scoreTable = rowPoints;
        altEntryScores = rowPoints;
        baseHints = fillPercents;
        altRowCounts = fillPercents;
        friendRankTable = scoredWorlds;
        altRowOrder = scoredWorlds;
        altTeamValues = cachedScores;
        cachedGameScores = ghostSlotValues;
        secondKeys = cachedNames;
        secondIds = cardCodesB;
        secondCounts = cachedCounts;
        extraGrid = canvas;
        fourthCounts = canvas;
        pastFriendCounts = friendTotals;
        friendTopType = cardTypes;
        pastFriendSelfFlags = cardTypes;
        altGroupValues = cardTypes;
        fourthKeys = cardLabelsD;
        fourthIds = cardCodesD;
        friendGameScores = friendGhostScores;
        imageSlots = flagImages;
        extraNav = rowTracker;
        normalNav = pageTracker;
        mainPos = slotTracker;
        normalRow = pageTracker;
        extraTouch = slotTracker;
        // No part of the screen reads or writes these names, so they hold no table.
        weeklyTable = null;
        rowValues = null;
        columnValues = null;
        rowLayout = null;
        columnOffsets = null;
        columnSizes = null;
        slotGrid = null;
        offsetTable = null;
        numberBuffer = null;
        rankTable = null;
        rankings = null;
        updateTimes = null;
        teamTotals = null;
        scoreTimes = null;
        cellData = null;
        codeCountsB = null;
        columnData = null;
        indexList = null;
        entryGrid = null;
        layoutTable = null;
        positionTable = null;
        cellTable = null;
        gridTable = null;
        countryIds = null;
        memberIds = null;
        periodCounts = null;
        levelHistory = null;
        bitBoards2 = null;
        cellValues = null;
        // Display flags start shown and active with header and footer on, nothing loading or
        // failed, and a retry budget of four.
        friendSync = true;
        active = true;
        paused = false;
        loading = false;
        loaded = false;
        requested = false;
        received = false;
        failed = false;
        cancelled = false;
        expanded = false;
        scrolling = false;
        dragging = false;
        showHeader = true;
        showFooter = true;
        retryLimit = 4;
        retryCount = 0;
        selectedPage = 0;
        selectedRow = 0;
        messageCode = 0;
        messageText = null;
        messageShown = false;
        // Puts every slot of both boards into state 0 with zero flags and progress and null lists,
        // and sets each category list to null, all before the palette is filled.
        for (int board = 0; board < 2; board++) {
            for (int slot = 0; slot < 17; slot++) {
                for (int column = 0; column < 15; column++) {
                    cardLabelsA[board][slot][column] = null;
                }
                codeCountsA[board][slot] = 0;
                altLabelCounts[board][slot] = 0;
                rowPoints[board][slot] = 0;
                altKeys[board][slot] = null;
                altFlags[board][slot] = null;
                altLabels[board][slot] = null;
                altScores[board][slot] = null;
                altRowRanks[board][slot] = 0;
                friendScoreValues[board][slot] = null;
                cardCodesD[board][slot] = null;
                cardLabelsD[board][slot] = null;
                friendRankValues[board][slot] = null;
                extraGrid[board][slot] = 0;
            }
            for (int category = 0; category < 3; category++) {
                altGameScores[board][category] = null;
                friendGhostScores[board][category] = null;
            }
            fillPercents[board] = 0;
            indexTable[board] = 0;
        }
        // Fills the colour palette once the tables are cleared, before the scroll, selection and
        // timing fields below are set.
        initPalette();
        scrollOffset = 0;
        scrollTarget = 0;
        scrollSpeed = 0;
        scrollLocked = false;
        touchStartY = 0;
        firstFrame = true;
        frameCount = 0;
        refreshPending = false;
        refreshTimer = 0;
        // -1 marks no highlighted row; selectedBoard and selectedSlot below also use -1 for no
        // selection, because 0 is a valid index.
        highlightedRow = -1;
        highlightTimer = 0;
        currentPacket = null;
        queuedPacket = null;
        requestInProgress = false;
        selectedBoard = -1;
        selectedSlot = -1;
        previousScreen = null;
        returning = false;
        // Seconds since the epoch, set three minutes back so the first update is due at once
        int now = (int) (System.currentTimeMillis() / 1000L) - 180;
        // All four stamps get the same back-dated value, so a later elapsed-time test reads 180
        // seconds already gone; for example, a clock of 1000 seconds gives 820 for all four.
        lastBoardUpdate = now;
        lastSlotUpdate = now;
        lastTeamUpdate = now;
        lastRewardUpdate = now;
        // Resets a counter held by the shared applet, so constructing another screen also zeroes
        // it for any other code reading it.
        GS60_Android_Main.applet.requestCount = 0;
        syncPending = false;
        syncStep = 0;
        syncError = 0;
        pendingCount = 0;
        pendingIndex = 0;
        boardsLoaded = false;
        slotsLoaded = false;
        rowsLoaded = false;
        loadProgress = 0;
        activeSession = null;
        // This second pass sets slot image ids and selections to -1, so an unset slot can be told
        // apart from image id 0 or selection 0.
        for (int board = 0; board < 2; board++) {
            for (int slot = 0; slot < 17; slot++) {
                cachedCounts[board][slot] = 0;
                for (int column = 0; column < 15; column++) {
                    cachedNames[board][slot][column] = null;
                }
                shortTable[board][slot] = -1;
                rankIndices[board][slot] = -1;
            }
        }
        // Clears the field texts, alternate texts and name of each of the 128 rows.
        for (int row = 0; row < 128; row++) {
            for (int field = 0; field < 5; field++) {
                bonusLabelsA[row][field] = null;
                altTextCodes[row][field] = null;
            }
            bestDates[row] = null;
        }
        for (int index = 0; index < 2048; index++) {
            labelPool[index] = null;
        }
        for (int page = 0; page < 5; page++) {
            axisLabels[page] = null;
        }
        // Created last in the constructor; the field is final, so the same object serves this
        // screen for its whole life.
        lock = new Object();
        sentRequests = 0;
        receivedResponses = 0;
        // The high-level data is fetched from the start, for the team list the game has (a
        // downloaded team.bin, else the one it ships with).
        dirty3 = true;
        loadTeams();
    }

    /**
     * Builds a query fragment whose parts each start with '&', so the caller must already have
     * begun the query string. It writes the applet's blacklisted value, then a constant lb_pw
     * parameter.
     */
    public static void appendBlacklistParams(StringBuffer buffer) {
        buffer.append("&blacklisted=");
        buffer.append(GS60_Android_Main.applet.blacklisted);
        buffer.append("&lb_pw=LEADERBOARD_PASSWORD");
    }

    /**
     * Always writes the team value. The team_update=1 flag is added only while teamUpdated is set,
     * and this method leaves that flag unchanged.
     */
    public static void appendTeamParams(StringBuffer buffer) {
        buffer.append("&team=");
        buffer.append(GS60_Android_Main.applet.buildNumber);
        if (GS60_Android_Main.applet.curStateCapped) {
            buffer.append("&team_update=1");
        }
    }

    // Values of ten billion and more are written in billions with up to three decimals and a "B"
    public static void appendShortNumber(StringBuffer buffer, long value) {
        // At the threshold, 9,999,999,999 still goes out in full digits, while 10,000,000,000
        // becomes "10B".
        if (value >= 10000000000L) {
            int billions = (int) (value / 1000000000L);
            GameApplet.appendNumber(buffer, billions);
            // The remainder is under one billion, so it fits an int. Division truncates, so
            // 10,999,999,999 gives 999, not a rounded value.
            int millions = (int) (value % 1000000000L) / 1000000;
            // Zero millions drops the decimal part: 10,000,500,000 prints "10B".
            if (millions != 0) {
                buffer.append(".");
                // Pads to three digits so the fraction reads as thousandths of a billion:
                // 10,050,000,000 gives millions 50 and prints "10.050B", and 12,345,678,901 prints
                // "12.345B".
                if (millions < 100) {
                    buffer.append("0");
                }
                if (millions < 10) {
                    buffer.append("0");
                }
                buffer.append(millions);
            }
            buffer.append("B");
        } else {
            GameApplet.appendNumber(buffer, value);
        }
    }

    // Writes a duration either as "h:mm:ss" (clock format) or as "Xd Yh", "Xh Ym" or "Xm Ys"
    public static void appendDuration(int seconds, StringBuffer buffer, boolean clockFormat) {
        // Negative input is clamped, so -5 prints "0m 0s", or "00:00" in clock format.
        if (seconds < 0) {
            seconds = 0;
        }
        int hours = seconds / 3600;
        // The day form is used only outside clock format: 90061 seconds gives hours 25 and prints
        // "1d 1h", dropping minutes and seconds. Clock format never folds hours into days, so
        // 90061 prints "25:01:01".
        if (hours >= 24 && !clockFormat) {
            int days = hours / 24;
            int restHours = hours % 24;
            buffer.append(days);
            buffer.append("d ");
            buffer.append(restHours);
            buffer.append("h");
        } else {
            // The hour part appears only when nonzero. Outside clock format it writes hours and
            // minutes and, since hours is not 0, skips the block below, so 3725 prints "1h 2m".
            if (hours > 0) {
                if (clockFormat) {
                    buffer.append(hours);
                    buffer.append(":");
                } else {
                    buffer.append(hours);
                    buffer.append("h ");
                    buffer.append(seconds % 3600 / 60);
                    buffer.append("m");
                }
            }
            // Minutes and seconds are always written in clock format, but in the other format only
            // under an hour: 125 prints "2m 5s", or "02:05" in clock format with no hour field.
            if (clockFormat || hours == 0) {
                int minutes = seconds % 3600 / 60;
                if (clockFormat) {
                    // Zero padding applies only in clock format; buffer.append(0) writes the digit
                    // 0, giving two-digit minutes and seconds.
                    if (minutes < 10) {
                        buffer.append(0);
                    }
                    buffer.append(minutes);
                    buffer.append(":");
                } else {
                    buffer.append(minutes);
                    buffer.append("m ");
                }
                int restSeconds = seconds % 60;
                if (clockFormat) {
                    if (restSeconds < 10) {
                        buffer.append(0);
                    }
                    buffer.append(restSeconds);
                } else {
                    buffer.append(restSeconds);
                    buffer.append("s");
                }
            }
        }
    }

    /**
     * Forwards to getInterpolatedRank with both arguments in the same order and true as the third
     * argument.
     */
    public final int resolveDefault(int first, int second) {
        return getInterpolatedRank(first, second, true);
    }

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
    /**
     * Base length for every offset in drawRow; it is divided by a screen-shape-dependent multiple
     * of the applet's index.
     */
    /**
     * Base panel width in half units; drawLeaderboard turns it into pixels as layoutUnit *
     * applet.index / 2.
     */
    public int layoutUnit;
    public int boxX;
    /**
     * Base panel height in the same half units as layoutUnit.
     */
    /**
     * Height that the panel is centred in when panelY is computed.
     */
    /**
     * In portrait, panelHeight * index / 2 minus the outer panel's top is the room passed to
     * LayoutMath.adjustedHeight for the outer panel's height.
     */
    public int panelHeight;
    public int boxY;
    public int boxWidth;
    public int boxHeight;
    /**
     * Together with gameCount, gives the distance the window slides in from: centerX - gameCount
     * pixels, converted to layout units.
     */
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
	/**
	 * How many of the newest weeks are drawn: nodes need node >= 5 - loadedWeeks, and segments
	 * need both ends loaded, so a value of 1 draws one node and no line, and 5 or more draws
	 * everything.
	 */
    public int loadedWeeks;
    public boolean panelDirty;
    /**
     * The screenHeight used by the previous computePanelLayout call. It is compared on each call
     * to detect a size change.
     */
    public int lastScreenSize;
    public TiledImage panelImage;
    /**
     * The horizontal pixel offset of the layout. The popup is centred at gameCount + layoutHeight
     * / 2.
     */
    public int gameCount;
    /**
     * Reused as scratch: computeLayout first stores 32768 / index and then overwrites it with the
     * final zoom.
     */
    /**
     * Zoom in 14-bit fixed point. Every banner-offset expression divides 2^28 by it, so it must
     * not be zero or the division throws ArithmeticException.
     */
    /**
     * Divides 2^28 when the landscape banner offset is computed, so it must be non-zero whenever a
     * landscape banner is visible.
     */
    /**
     * Divisor for the panel height in 14-bit fixed point, so 16384 leaves 97% of screenWidth
     * unchanged; it must not be 0, or the long division throws ArithmeticException.
     */
    /**
     * Divisor of the portrait ad-height extension, read as 14-bit fixed point; it must be nonzero
     * whenever that term is evaluated.
     */
    public int zoomFactor;
    /**
     * Current scroll offset of the section list in pixels. It is forced to 0 when every section
     * fits.
     */
    public int contribProgress;
    /**
     * The same scroll offset as a 14-bit fraction of the scrollable range. It restores the
     * position after the viewport or content height changes.
     */
    public int contribCursor;
    public int welcomeHeight;
    public int welcomeGap;
    public TiledImage tileImage;
    /**
     * When set, the next draw of the board's list pushes the viewport, content height and position
     * into the scroller (centring the row pendingTab asks for) and then clears the flag.
     */
    public boolean changed;
    /**
     * When set, the next frame re-initialises the scroller and clears the flag. It is also cleared
     * whenever the list fits without scrolling.
     */
    public boolean highlighted;
    public TiledImage welcomeImage;
    public TiledImage welcomePortraitImage;
    // number of stored scores per board
    public final int[] columnX;
    /**
     * Entry id per board and slot, from 1 to entryCount; after loadSc each board lists stored
     * entries first, then the unused ids in ascending order.
     */
    public final int[][] cellGrid;
    public final short[][] cellCodes;
    /**
     * Along with the three 128 by 5 tables below, this is reset only when loadSc loads board 1.
     */
    /**
     * Player counts indexed by team id minus one; team 0 never reads them.
     */
    public final int[] playingCounts;
    /**
     * Indexed [entry][slot 0..4]. Holds the count that follows each contributor label in the
     * statecontrib_<n>_1 key for the current week.
     */
   /**
    * This week's contribution per team and row, indexed [columnIndex - 1][row] for rows 0 to 4.
    */
    public final int[][] contribCounts;
    public final String[][] bonusLabelsA;
   /**
    * Avatar and name id for this week's players; a negative value draws the default avatar and the
    * "Solitaire Player" name.
    */
    public final short[][] bonusCodesA;
    public final int[] contribScoreW1;
    public final int[][] lastWeekContribCounts;
    public final String[][] altTextCodes;
   /**
    * Last week's player ids, with the same negative-means-default rule as bonusCodesA.
    */
    public final short[][] altTextIds;
    public final int[][] stateCounts17;
    public final int[] statePlrCountsLast;
    public final long[][] stateScores;
    /**
     * Three rows of running totals from ATT_Top1, ATT_Top10 and ATT_Top25. Each row adds the row
     * before it, so row 2 holds the sum of all three.
     */
	/**
	 * Indexed [place][week], with place 0..2 and week taken as columnIndex - 1.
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
	/**
	 * Indexed like positions; a null entry skips that node's axis label.
	 */
    public final String[] axisLabels;
    public final int[] lastWeekColumnCounts;
    public final int[][] lastWeekGrid;
    /**
     * Indexed [period][position], holding 1-based entry ids in server order. Positions the server
     * did not list are filled in ascending order.
     */
    public final int[][] lastWeekContribIdx;
    public final int[][][] weeklyTable;
    public boolean initialized;
    public boolean locked;
    public boolean selected;
    public boolean waiting;
    public int killVersion;
    public String killMessage;
    public int rowOffset;
    public int scrollY;
    /**
     * Bit mask of sections to show: 1 rank, 2 members, 4 favorite games, 8 adjusted rank, 0x10
     * all-time best. They are stacked top to bottom in that order.
     */
    public int panelFlags;
    /**
     * Set by loadTeams to the TeamNames value minus one. It caps the per-entry loops in
     * loadAttendance and loadPanelState.
     */
    /**
     * Upper bound for ids and slot count in loadSc; the id arrays must hold at least this many
     * slots.
     */
    /**
     * Must be positive before a high-level request is sent.
     */
    public int entryCount;
    public boolean touching;
    public JsonNode stringTable;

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
            final byte[] e = ResourceLoader.loadBytes("team.bin", false);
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
     * Sizes the panel box and, while the welcome is due (bonusRule below 2), its window. It then
     * centres the box vertically, derives boxScale, and marks the layout dirty when screenHeight
     * has changed since the last call.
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
            if (applet.bonusRule < 2) {
                final TiledImage portrait = this.welcomePortraitImage;
                // The image is created only when missing and loaded only when not yet loaded, so
                // repeat calls reuse it.
                if (portrait == null || !portrait.ready) {
                    if (portrait == null) {
                        this.welcomePortraitImage = new TiledImage();
                    }
                    this.welcomePortraitImage.loadImage("/m2_leaderboard_welcome_window_portrait.png");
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
                this.layoutHeight = windowWidth;
                final TiledImage image = this.welcomePortraitImage;
                // Keeps the image's aspect ratio. Example: a 600x800 image drawn 900 wide is 1200
                // high.
                final int windowHeight = this.welcomeHeight = image.height * windowWidth / image.width;
                final int topInset = windowWidth * 192 / 1000;
                final int bottomInset = windowWidth * 146 / 1000;
                // Example with windowWidth 1000: topInset 192, bottomInset 146, gap 146 * 4 / 10 =
                // 58. layoutTop = (screenWidth - 58 - 146 - windowHeight + 192) / 2.
                this.layoutTop = (currentWidth - (this.welcomeGap = bottomInset * 4 / 10) - bottomInset - windowHeight + topInset) / 2;
                this.gameCount = android.support.v4.media.q_2.d(this.centerX, windowWidth, 2, 0);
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
            if (applet.bonusRule < 2) {
                // Welcome width is 96% of screenWidth, never more than screenHeight.
                if ((this.layoutHeight = screenWidth * 96 / 100) > screenHeight) {
                    this.layoutHeight = screenHeight;
                }
                final TiledImage landscape = this.welcomeImage;
                if (landscape == null || !landscape.ready) {
                    if (landscape == null) {
                        this.welcomeImage = new TiledImage();
                    }
                    this.welcomeImage.loadImage("/m2_leaderboard_welcome_window.png");
                }
                final TiledImage image = this.welcomeImage;
                final int imageHeight = image.height;
                final int windowWidth = this.layoutHeight;
                final int windowHeight = imageHeight * windowWidth / image.width;
                this.welcomeHeight = windowHeight;
                final int topInset = windowWidth * 212 / 1000;
                final int bottomInset = windowWidth * 105 / 1000;
                // The space left below the window and its bottom inset is split into thirds, and
                // one third becomes the gap.
                final int gap = (freeHeight - windowHeight - bottomInset) / 3;
                this.welcomeGap = gap;
                this.layoutTop = (GS60_Android_Main.applet.screenWidth - gap - bottomInset - windowHeight + topInset) / 2;
                this.welcomeGap = gap + 0;
                this.gameCount = android.support.v4.media.q_2.d(this.centerX, windowWidth, 2, 0);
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
            // is bounded by indexTable[1], and the target index comes from
            // lastWeekContribIdx[1][j] minus one.
            for (int j = 0; j < this.indexTable[1] && j < this.entryCount; ++j) {
                final int n5 = this.lastWeekContribIdx[1][j] - 1;
                sb3.setLength(0);
                GS60_Android_Main.applet.readTaggedSection(string8, j * 3, array, n, sb3);
                this.contribScoreW1[n5] = GameApplet.parseIntOr(0, sb3);
            }
        }
    }

    public long lastUpdateTime;
    public int selectedIndex;
    public int dailyRank;
    public int weeklyRank;
    public int animStartTime;
    public int cellWidth;
    public int listTop;
    public int listBottom;
    /**
     * Selects the layout with tabs, menu buttons and the blacklist overlay, and blocks the
     * team-details header.
     */
  /**
   * When true it overrides viewMode: the decor 27/28 pair is placed relative to frameImage, the
   * title reads "Your Previous Scores" and no countdown is drawn.
   */
    /**
     * When true, rows read the previous-week arrays (lastWeekContribIdx, playerScores, canvas,
     * playedCounts) instead of the current ones (cellGrid, bitBoards, ghostScores, playingCounts).
     */
    /**
     * drawTeamBoard only shows a message while this is set; disabledTabReset clears it on every
     * tab switch.
     */
    public boolean showPrevious;
    public int pageCount;
    public int tabIndex;
    /**
     * Count shown in parentheses on the World tab.
     */
    public int totalPlayers;
    public int friendCount;
    public TiledImage bgImage;
    public TiledImage badgeImage;
    public int selectedTeam;
    public GL2DMesh bgQuad;
    public GL2DMesh bgQuad2;
    public TiledImage ribbonThird;
    /**
     * When true, the World bar is drawn with -1 while countdown is below 3, counts down from 99 to
     * minZValue during countdown 3 and 4, and shows minZValue after that; when false it shows
     * minZValue at once.
     */
    public boolean hasUndo;
    public int highlightRow;
    public boolean disabled;
    public boolean active3;
    /**
     * Holds the last time_D or time_W value seen for each period, not a score. applyServerTime
     * compares against it before overwriting it.
     */
    public final int[] previousScores = new int[2];
  /**
   * Receives key input first in onKeyPressed when animationFrame is 0, aboutScreen.direction is 0
   * and columnIndex is positive; a nonzero state afterwards consumes the key.
   */
    public final ScrollState helper = new ScrollState();
   /**
    * Game ids for the three favorite-game slots; a negative id leaves that slot empty, and
    * drawFavoriteGames skips it.
    */
    public final byte[] bytesBuffer = new byte[3];
  /**
   * Ranks recorded by findSortIndex for the id equal to columnIndex: index 0 comes from the
   * playerScores2 table and index 1 from the bitBoards table.
   */
    /**
     * Two slots each; drawTeamPanel reads slot 0 when showPrevious is true and slot 1 otherwise.
     */
    public final int[] ranks = new int[2];
  /**
   * Scores paired with ranks, with the same index meaning: 0 for playerScores2 and 1 for
   * bitBoards.
   */
    public final long[] scores = new long[2];
    /**
     * Indexed [period][level - 1][bucket], with 17 levels of 23 buckets filled by loadPercentiles.
     */
    /**
     * Per mode and row, 23 scores sampled from the sorted cardCodesA2 list, filled only when the
     * row had fewer than 10 entries before a load.
     */
	/**
	 * Holds up to 23 thresholds per board, which computeRank scans in order.
	 */
    public final int[][][] percentileTable;
    public final short[][] entryIcons;
    public final int[][] altRowRanks;
    public final int[][] rivalScores;
    /**
     * Ribbon values for the Friends tab, addressed seventeen entries per row.
     */
    public final int[][] cardGrid;
    /**
     * Index of the player in the secondary friend list for each mode and row, or -1 when the
     * player is not listed.
     */
    public final int[][] rankIndices;
    public final int[] columnData;
    public final int[] baseScores;
    public final int[] indexTable;
    public final int[][] cellRotations;
    public final long[][] playerScores;
    public final int[] kbIndexes;
    public final int[][][] cardGrid3d;
	/**
	 * Read by begin with pageFilter -1: the first of tabs 0 and 1 whose value is above zero
	 * becomes the selected tab.
	 */
    public final int[] fillPercents;
    public final int[][] paletteTable;
    public boolean dirtyFriends;
    public boolean frameSkip;
    public int cursor2;
    public int drawPhase;
    public int modeSeed;
    public boolean compact;
    public int cursor;
    public int levelSeed;
    public boolean hasRankChange;
    public GL2DMesh bgQuad3;
    public boolean mainLoaded;
  /**
   * Screen that was showing when showAlerts first switched away from it; it is only set while
   * null, so later calls keep the first one recorded.
   */
    /**
     * Screen that the back action returns to; null is treated as the home screen (adManager2), and
     * it is cleared after each back.
     */
    public Screen owner;
    /**
     * True while the last high-level request is under 5 s old when online, or under 185 s old when
     * offline; cleared as soon as a request goes out. finished and dirty follow the same rule for
     * the intermediate and full requests.
     */
    public boolean dirtyFlag;
  /**
   * Low 32 bits of SystemClock.uptimeMillis() captured by applyLayoutSelection (the start of the
   * list's slide); the cast wraps, so only differences between such snapshots are meaningful.
   */
    public int offsetX;
    public int cursorY;
    public boolean highlighted2;
    public boolean finished;
	/**
	 * Guards the release of animC, animD and groups 12 and 13; it is cleared on release, so a
	 * second call skips that block.
	 */
    public boolean auxLoaded;
    /**
     * Reset to 0 before the rows are drawn; if it is positive afterwards, the animation speed is
     * capped at 16.
     */
  /**
   * Counts the calls in which drawAvatar returned true; it is only ever incremented here.
   */
    public int animFrames;
    public int rank;

    /**
     * Applies a full response. It reads the gate values, then the link history and rank candidates
     * for both periods, then the friend total, team, stickers and the daily and weekly user ranks,
     * and finally the repost flag.
     */
    public final void loadServerResponse(int offset, byte[] data) {
        // Both buffers are reused for every key, so each read clears them first; otherwise
        // appendValue would append to the previous value.
        StringBuffer buffer = new StringBuffer(1024);
        StringBuffer result = new StringBuffer(1024);
        // loadTeamData runs before the lock is taken; everything up to the repost check runs under
        // it.
        this.loadTeamData(offset, data);
        synchronized (this.lock) {
            // This runs before the gate below, which reads killVersion and disabled from the
            // applet's leaderboard instance rather than from this.
            this.loadKillInfo(offset, data);
            GS60_Android_Main.applet.appendValue("blocked", data, offset, result);
            // A missing "blocked" value parses as 0, so the response is applied unless the value
            // or byteD8 is positive.
            if (GS60_Android_Main.applet.parseIntOr(0, result) <= 0 && GS60_Android_Main.applet.byteD8 <= 0) {
                LeaderboardScreen leaderboard = GS60_Android_Main.applet.leaderboard;
                if (leaderboard.killVersion <= 73663232 && !leaderboard.disabled) {
                    result.setLength(0);
                    GS60_Android_Main.applet.appendValue("score_post_time", data, offset, result);
                    int postTime = GS60_Android_Main.applet.parseIntOr(0, result);
                    if (postTime != 0) {
                        // linkA and linkB form a history that holds at most 8 entries. At a count
                        // of 8 every pair shifts one place left, dropping index 0, and the count
                        // falls to 7. The new pair is then written at index 7, so the count
                        // returns to 8.
                        if (GS60_Android_Main.applet.linkCount >= 8) {
                            for (int link = 1; link < GS60_Android_Main.applet.linkCount; ++link) {
                                GS60_Android_Main.applet.linkA[link - 1] = GS60_Android_Main.applet.linkA[link];
                                GS60_Android_Main.applet.linkB[link - 1] = GS60_Android_Main.applet.linkB[link];
                            }
                            --GS60_Android_Main.applet.linkCount;
                        }
                        GS60_Android_Main.applet.linkA[GS60_Android_Main.applet.linkCount] = postTime;
                        GS60_Android_Main.applet.linkB[GS60_Android_Main.applet.linkCount] = GS60_Android_Main.applet.score2;
                        ++GS60_Android_Main.applet.linkCount;
                    }
                    buffer.setLength(0);
                    // cursor holds the counter stored by applyServerTime. A different value here,
                    // or any value when cursor is still 0 and the server sends a nonzero one,
                    // marks dirtyFriends.
                    if (GS60_Android_Main.applet.appendValue("daily_score_counter", data, offset, buffer)
                            && GS60_Android_Main.applet.parseIntOr(0, buffer) != this.cursor) {
                        this.dirtyFriends = true;
                    }
                    // Cleared once for both periods, so a change detected in either period leaves
                    // it true.
                    this.hasRankChange = false;
                    for (int period = 0; period < 2; ++period) {
                        // mode is 1-based, so column mode - 1 is used below. Modes 2, 5 and 6 also
                        // read the combo3 keys and test column 0 first.
                        int mode = GS60_Android_Main.applet.filterParamA + 1;
                        boolean comboMode = mode == 2 || mode == 5 || mode == 6;
                        int friendIndex = -1;
                        int friendRank = -1;
                        int comboIndex = -1;
                        int comboRank = -1;
                        if (GS60_Android_Main.applet.animationQueue.isSocialEnabled()) {
                            buffer.setLength(0);
                            if (GS60_Android_Main.applet.appendValue(period == 0 ? "prev_friendlb_index_0" : "prev_friendlb_index_1", data, offset, buffer)) {
                                friendIndex = GS60_Android_Main.applet.parseIntOr(-1, buffer);
                            }

                            buffer.setLength(0);
                            if (GS60_Android_Main.applet.appendValue(period == 0 ? "prev_friendlb_rank_0" : "prev_friendlb_rank_1", data, offset, buffer)) {
                                friendRank = GS60_Android_Main.applet.parseIntOr(-1, buffer);
                            }

                            // A rank of 0 is treated the same as an absent rank (-1).
                            if (friendRank == 0) {
                                friendRank = -1;
                            }

                            if (comboMode) {
                                buffer.setLength(0);
                                if (GS60_Android_Main.applet.appendValue(period == 0 ? "prev_friend_combo3_index_0" : "prev_friend_combo3_index_1", data, offset, buffer)) {
                                    comboIndex = GS60_Android_Main.applet.parseIntOr(-1, buffer);
                                }

                                buffer.setLength(0);
                                if (GS60_Android_Main.applet.appendValue(period == 0 ? "prev_friend_combo3_rank_0" : "prev_friend_combo3_rank_1", data, offset, buffer)) {
                                    comboRank = GS60_Android_Main.applet.parseIntOr(-1, buffer);
                                }

                                if (comboRank == 0) {
                                    comboRank = -1;
                                }
                            }
                        }

                        // These loaders fill cardGrid, rivalScores, rankIndices and altRowRanks
                        // for this period before any of them is read below.
                        this.loadSc(period, offset, data);
                        this.loadPercentiles(period, offset, data);
                        this.loadScores(data, period, mode, offset, false);
                        this.parseUserScores(period, data, offset, false);
                        boolean isFriend = false;
                        int slot = mode;
                        if (GS60_Android_Main.applet.animationQueue.isSocialEnabled()) {
                            this.loadNeighborCounts(period, mode, offset, data);
                            this.loadFriendData(data, period, mode, offset, false);
                            if (comboMode) {
                                this.loadFriendData(data, period, 1, offset, false);
                            }

                            if (!this.hasRankChange) {
                                // For each of the 17 columns, one rival is discounted when the
                                // player's own value is positive. For example, own 3 with rivals 1
                                // gives 0 and no change, while rivals 2 gives 1 and sets
                                // hasRankChange.
                                for (int column = 0; column < 17; ++column) {
                                    int own = this.cardGrid[period][column];
                                    int rivals = this.rivalScores[period][column];
                                    if (own > 0) {
                                        --rivals;
                                    }
                                    if (rivals > 0) {
                                        this.hasRankChange = true;
                                        break;
                                    }
                                }
                            }
                        }

                        if (GS60_Android_Main.applet.animationQueue.isSocialEnabled() && GS60_Android_Main.applet.appState2.frameCount != 9) {
                            if (comboMode) {
                                boolean comboFound = false;
                                // The combo candidate uses column 0. It needs a nonnegative rank
                                // index, an own value below the combo rank (or no combo rank), and
                                // altRowRanks more than one above the index. For example, index 4
                                // with altRowRanks 6 passes because 6 > 5.
                                if (this.rankIndices[period][0] >= 0 && (this.cardGrid[period][0] < comboRank || comboRank <= 0) && this.altRowRanks[period][0] > this.rankIndices[period][0] + 1) {
                                    comboFound = true;
                                }

                                if (comboFound) {
                                    isFriend = true;
                                    slot = 1;
                                    // When the combo column wins, slot 1 and the combo index and
                                    // rank replace the friend values used below.
                                    friendIndex = comboIndex;
                                    friendRank = comboRank;
                                }
                            }

                            // When no combo was found, the same three tests are applied to the
                            // current mode's own column.
                            if (!isFriend) {
                                int rankIndex = this.rankIndices[period][mode - 1];
                                if (rankIndex >= 0 && (this.cardGrid[period][mode - 1] < friendRank || friendRank <= 0) && this.altRowRanks[period][mode - 1] > rankIndex + 1) {
                                    isFriend = true;
                                }
                            }
                        }

                        // entryIndex == -1 is the "not yet set" marker, so only the first qualifying
                        // period writes these fields. The value packs period and column together:
                        // period 1 with slot 3 gives 17 + 3 - 1 = 19.
                        if (GS60_Android_Main.applet.appState2.entryIndex == -1 && isFriend) {
                            GS60_Android_Main.applet.appState2.entryIndex = period * 17 + slot - 1;
                            // When the server sent no friend index, the column's altRowRanks value
                            // minus one is used instead.
                            GS60_Android_Main.applet.appState2.lastRow = friendIndex >= 0 ? friendIndex : this.altRowRanks[period][slot - 1] - 1;
                            GS60_Android_Main.applet.appState2.hasMini = friendRank >= 1 ? friendRank : -1;
                            GS60_Android_Main.applet.appState2.firstRow = this.rankIndices[period][slot - 1];
                            GS60_Android_Main.applet.appState2.adjustedRank2 = this.cardGrid[period][slot - 1];
                        }
                    }

                    buffer.setLength(0);
                    GS60_Android_Main.applet.appendValue("total_friend", data, offset, buffer);
                    int totalFriends = GS60_Android_Main.applet.parseIntOr(0, buffer);
                    // A missing total_friend is passed on as 0.
                    GS60_Android_Main.applet.setCollectedCoins(totalFriends);
                    this.loadAttendance(offset, data);
                    buffer.setLength(0);
                    if (GS60_Android_Main.applet.appendValue("team", data, offset, buffer)) {
                        int team = GS60_Android_Main.applet.parseIntOr(0, buffer);
                        // A missing or zero team leaves the current level untouched.
                        if (team != 0) {
                            this.setLevel(team);
                        }
                    }

                    buffer.setLength(0);
                    // Only the presence of the key matters; its value is never parsed.
                    if (GS60_Android_Main.applet.appendValue("team_updated", data, offset, buffer)) {
                        GS60_Android_Main.applet.curStateCapped = false;
                    }

                    this.active3 = false;
                    // The false arguments select the variants for the current period;
                    // applyServerTime calls the same helpers with true.
                    this.resortEntry(false);
                    this.updateBestSlots();
                    this.loadStrings(false);
                    this.submitPendingScores();
                    result.setLength(0);
                    GS60_Android_Main.applet.appendValue("sticker_count_pg", data, offset, result);
                    int stickerCount = GS60_Android_Main.applet.parseIntOr(0, result);

                    // For each nonzero sticker id: ids with a repeat count above 1 get a progress
                    // entry, and the others are appended to bucket 0 while it has fewer than 64
                    // ids. Every nonzero id is also queued while the queue has fewer than 64
                    // entries, then marked unlocked.
                    for (int stickerSlot = 0; stickerSlot < stickerCount; ++stickerSlot) {
                        result.setLength(0);
                        GS60_Android_Main.applet.readTaggedSection("sticker_earned_pg", stickerSlot, data, offset, result);
                        int sticker = GS60_Android_Main.applet.parseIntOr(0, result);
                        if (sticker != 0) {
                            if (GS60_Android_Main.applet.settings.getRepeatCount(sticker) > 1) {
                                GS60_Android_Main.applet.settings.addProgressEntry(1, sticker);
                            } else if (GS60_Android_Main.applet.settings.bucketSizes[0] < 64) {
                                GS60_Android_Main.applet.settings.sortScratchBuffer1[GS60_Android_Main.applet.settings.bucketSizes[0]++] = (short) sticker;
                            }

                            if (GS60_Android_Main.applet.settings.pendingCount < 64) {
                                GS60_Android_Main.applet.settings.candidateIndices[GS60_Android_Main.applet.settings.pendingCount++] = (short) sticker;
                            }
                            GS60_Android_Main.applet.settings.markUnlocked(sticker);
                        }
                    }

                    buffer.setLength(0);
                    result.setLength(0);
                    // The key carries the raw filterParamA, not mode: with filterParamA 2 it is
                    // "user_rank_D2". A missing rank reads as 0.
                    buffer.append("user_rank_D");
                    buffer.append(GS60_Android_Main.applet.filterParamA);
                    GS60_Android_Main.applet.appendValue(buffer.toString(), data, offset, result);
                    this.dailyRank = GS60_Android_Main.applet.parseIntOr(0, result);
                    buffer.setLength(0);
                    result.setLength(0);
                    buffer.append("user_rank_W");
                    buffer.append(GS60_Android_Main.applet.filterParamA);
                    GS60_Android_Main.applet.appendValue(buffer.toString(), data, offset, result);
                    this.weeklyRank = GS60_Android_Main.applet.parseIntOr(0, result);
                }
                // Set whenever the response is not blocked, even when the version gate above
                // skipped all parsing.
                this.changed = true;
            } else {
                result.setLength(0);
                GS60_Android_Main.applet.appendValue("blocked_bitmask", data, offset, result);
                GS60_Android_Main.applet.parseIntOr(0, result);
            }
        }

        buffer.setLength(0);
        // Checked outside the lock and regardless of the blocked branch, so any response carrying
        // lb_repost marks a repost as pending.
        if (GS60_Android_Main.applet.appendValue("lb_repost", data, offset, buffer)) {
            GS60_Android_Main.applet.leaderboardSync.repostPending = true;
        }

    }

    /**
     * Returns paletteTable[page][column]. For the first 200 ms after animStartTime, and only when
     * animate is true, it instead passes the current and previousState entries, the elapsed time
     * and 200 to blendColor; at 50 ms that call gets 50 and 200. An animStartTime of 0 turns the
     * blend off.
     */
    public final int getInterpolatedRank(int page, int column, boolean animate) {
        if (animate && this.animStartTime != 0) {
            // Both values come from uptimeMillis truncated to int, so the difference stays correct
            // across the wrap as long as animStartTime was truncated the same way.
            int elapsed = (int) SystemClock.uptimeMillis() - this.animStartTime;
            if (elapsed < 200) {
                return GS60_Android_Main.applet.blendColor(this.paletteTable[page][column], this.paletteTable[this.previousState][column], elapsed, 200);
            }
        }

        return this.paletteTable[page][column];
    }

    /**
     * Rebuilds the per-period order tables, then loads scores, friend data and sticker rewards. It
     * also detects a new period by comparing the period times, and handles the one-shot compact
     * request.
     */
    public final void applyServerTime(int offset, byte[] data) {
        synchronized (this.lock) {
            StringBuffer buffer = new StringBuffer(1024);
            StringBuffer result = new StringBuffer(1024);
            // Stored as wall-clock seconds before the gate, so it is updated even when the rest of
            // the response is skipped.
            this.previousStart = (int) (System.currentTimeMillis() / 1000L);
            this.loadKillInfo(offset, data);
            LeaderboardScreen leaderboard = GS60_Android_Main.applet.leaderboard;
            if (leaderboard.killVersion <= 73663232 && !leaderboard.disabled) {
                buffer.setLength(0);
                buffer.append("server_time");
                result.setLength(0);
                GS60_Android_Main.applet.appendValue(buffer.toString(), data, offset, result);
                int serverTime = GS60_Android_Main.applet.parseIntOr(0, result);
                result.setLength(0);
                GS60_Android_Main.applet.appendValue("daily_score_counter", data, offset, result);
                // Saved so that loadServerResponse can tell when the daily counter has moved.
                this.cursor = GS60_Android_Main.applet.parseIntOr(0, result);
                CongratsPanel adManager = GS60_Android_Main.applet.adManager3;
                // Computed once before the loop, so both periods that award stickers in this call
                // assign the same round id.
                int nextRound = adManager.roundId + 1;
                adManager.hasRankData = GS60_Android_Main.applet.animationQueue.isSocialEnabled();

                for (int period = 0; period < 2; ++period) {
                    // 68 = 'D', 87 = 'W'
                    short tag;
                    if (period == 0) {
                        tag = 68;
                    } else {
                        tag = 87;
                    }

                    // taken[i] records that 1-based entry i + 1 was listed by the server, so the
                    // fill-in loop below can skip it.
                    boolean[] taken = new boolean[this.entryCount];

                    int entry;
                    // The defaults give an identity order 1..entryCount with zero scores, which
                    // stands when the server sends no state_count.
                    for (entry = 0; entry < this.entryCount; ++entry) {
                        this.cellRotations[period][entry] = 0;
                        this.playerScores[period][entry] = 0L;
                        this.lastWeekContribIdx[period][entry] = entry + 1;
                        taken[entry] = false;
                    }

                    // The 128 by 5 contribution tables are cleared only on the period 1 pass, just
                    // before loadPanelState refills them.
                    if (period == 1) {
                        for (entry = 0; entry < 128; ++entry) {
                            this.contribScoreW1[entry] = 0;

                            for (int contrib = 0; contrib < 5; ++contrib) {
                                this.lastWeekContribCounts[entry][contrib] = 0;
                                this.altTextCodes[entry][contrib] = null;
                                this.altTextIds[entry][contrib] = -1;
                            }
                        }
                    }

                    // Defaults to entryCount. It becomes the 1-based position of the buildNumber
                    // entry when the server lists that entry.
                    this.kbIndexes[period] = this.entryCount;
                    buffer.setLength(0);
                    buffer.append("state_count_");
                    buffer.append((char) tag);
                    buffer.append(1);
                    result.setLength(0);
                    GS60_Android_Main.applet.appendValue(buffer.toString(), data, offset, result);
                    // The key is "state_count_D1" or "state_count_W1". A positive count sets bit 0
                    // or bit 1 of drawPhase.
                    this.indexTable[period] = GS60_Android_Main.applet.parseIntOr(0, result);
                    if (this.indexTable[period] > 0) {
                        this.drawPhase |= 1 << period;
                        buffer.setLength(0);
                        buffer.append("state_score_");
                        buffer.append((char) tag);
                        buffer.append(1);
                        int filled = 0;

                        for (int slot = 0; slot < this.indexTable[period]; ++slot) {
                            result.setLength(0);
                            // Sections come in pairs: section slot * 2 is the 1-based entry id and
                            // section slot * 2 + 1 is its score. An out-of-range id is skipped
                            // without reading its score, and filled advances only for accepted
                            // ids.
                            GS60_Android_Main.applet.readTaggedSection(buffer.toString(), slot * 2, data, offset, result);
                            int stateEntry = GS60_Android_Main.applet.parseIntOr(0, result);
                            if (stateEntry >= 1 && stateEntry <= this.entryCount) {
                                this.lastWeekContribIdx[period][filled] = stateEntry;
                                result.setLength(0);
                                GS60_Android_Main.applet.readTaggedSection(buffer.toString(), slot * 2 + 1, data, offset, result);
                                this.playerScores[period][filled] = GS60_Android_Main.applet.parseLongOr(result, 0L);
                                if (this.lastWeekContribIdx[period][filled] == GS60_Android_Main.applet.buildNumber) {
                                    this.kbIndexes[period] = filled + 1;
                                }
                                taken[this.lastWeekContribIdx[period][filled] - 1] = true;
                                ++filled;
                                // Stops once every position is used, even if the server listed
                                // more ids.
                                if (filled >= this.entryCount) {
                                    break;
                                }
                            }
                        }

                        // fill the remaining slots with the entries the server did not list
                        int next = 0;
                        // Example with entryCount 4 and listed ids 3 and 1: filled starts at 2
                        // with taken[0] and taken[2] set. The loop writes 2 at position 2 and 4 at
                        // position 3, giving the order 3, 1, 2, 4.
                        for (; filled < this.entryCount; ++filled) {
                            while (next < this.entryCount && taken[next]) {
                                ++next;
                            }
                            if (next < this.entryCount) {
                                ++next;
                                this.lastWeekContribIdx[period][filled] = next;
                            }
                        }
                    }

                    if (period == 1) {
                        this.loadPanelState(data, offset, true);
                    }

                    buffer.setLength(0);
                    buffer.append("time_");
                    buffer.append((char) tag);
                    result.setLength(0);
                    GS60_Android_Main.applet.appendValue(buffer.toString(), data, offset, result);
                    int periodTime = GS60_Android_Main.applet.parseIntOr(0, result);
                    if (periodTime != 0) {
                        // A nonzero period time also marks the period in drawPhase, even without
                        // state counts.
                        this.drawPhase |= 1 << period;
                    }

                    // A missing time reads as 0, so the base equals the server time. Server time
                    // 1000 with period time 400 gives 600.
                    this.baseScores[period] = serverTime - periodTime;
                    this.loadScores(data, period, -1, offset, true);
                    this.parseUserScores(period, data, offset, true);
                    if (GS60_Android_Main.applet.animationQueue.isSocialEnabled()) {
                        // Each of the 17 columns is refreshed before loadFriendData runs for the
                        // period.
                        for (int column = 0; column < 17; ++column) {
                            this.updateCached(column, period);
                        }

                        this.loadFriendData(data, period, -1, offset, true);
                        // A new period is detected when fill is positive and the nonzero period
                        // time differs from the one stored last call. In that case the undo and
                        // match flags are raised and the period's sticker rewards are read.
                        if (this.fillPercents[period] > 0 && periodTime != 0 && periodTime != this.previousScores[period]) {
                            this.hasUndo = true;
                            GS60_Android_Main.applet.adManager3.matchFlag = true;
                            GS60_Android_Main.applet.adManager3.periodIndex = period;
                            buffer.setLength(0);
                            buffer.append("sticker_count_");
                            buffer.append((char) tag);
                            result.setLength(0);
                            GS60_Android_Main.applet.appendValue(buffer.toString(), data, offset, result);
                            int stickerCount = GS60_Android_Main.applet.parseIntOr(0, result);
                            buffer.setLength(0);
                            buffer.append("sticker_earned_");
                            buffer.append((char) tag);
                            if (stickerCount > 0) {
                                CongratsPanel stickerManager = GS60_Android_Main.applet.adManager3;
                                // The round id is set before the rewards are recorded. Recording
                                // happens under the manager's own lock, and only ids that settings
                                // reports as selectable are recorded.
                                stickerManager.roundId = nextRound;

                                synchronized (stickerManager.lock) {
                                    for (int stickerSlot = 0; stickerSlot < stickerCount; ++stickerSlot) {
                                        result.setLength(0);
                                        GS60_Android_Main.applet.readTaggedSection(buffer.toString(), stickerSlot, data, offset, result);
                                        int sticker = GS60_Android_Main.applet.parseIntOr(0, result);
                                        if (GS60_Android_Main.applet.settings.isSelectable(sticker)) {
                                            GS60_Android_Main.applet.adManager3.recordSticker(sticker, true);
                                        }
                                    }
                                }
                            }
                        }
                    } else if (this.fillPercents[period] > 0 && periodTime != 0 && periodTime != this.previousScores[period]) {
                        // Without social features the same new-period test raises the flags but
                        // reads no stickers.
                        GS60_Android_Main.applet.adManager3.matchFlag = true;
                        GS60_Android_Main.applet.adManager3.periodIndex = period;
                        this.hasUndo = true;
                    }

                    // The comparisons above run before this update, so they see the time stored by
                    // the previous call.
                    if (this.previousScores[period] != periodTime) {
                        GS60_Android_Main.applet.lastLevel = 0;
                    }

                    this.previousScores[period] = periodTime;
                }

                this.resortEntry(true);
                this.loadStrings(true);
                this.submitPendingScores();
                // compact is a one-shot request cleared here. drawPhase is only ever ORed in this
                // method, so bits set by earlier calls also count toward calling begin(-1, 0).
                if (this.compact) {
                    this.compact = false;
                    if (this.drawPhase != 0) {
                        this.begin(-1, 0);
                    } else {
                        GS60_Android_Main main = GS60_Android_Main.gs60_android_main;
                        if (main != null) {
                            main.createAlert(0, "", "No previous scores available!", "Okay", 0, 0, 0, null, 0, 0, 0, null, 0, 0, 0);
                        }
                    }
                }
            }

            // Set whenever showPrevious is on, whether or not the gate allowed parsing.
            if (this.showPrevious) {
                this.changed = true;
            }

        }
    }

    /**
     * Returns the 0-based position of buildNumber in cellGrid (when lastWeek is false) or in
     * lastWeekContribIdx (when it is true), or -1 if it is absent. The && tests bind before the
     * ||, so each table is searched only for its own flag value.
     */
    public final int findStateIndex(int period, boolean lastWeek) {
        for (int entry = 0; entry < this.entryCount; ++entry) {
            if (GS60_Android_Main.applet.buildNumber == this.cellGrid[period][entry] && !lastWeek || GS60_Android_Main.applet.buildNumber == this.lastWeekContribIdx[period][entry] && lastWeek) {
                return entry;
            }
        }

        return -1;
    }

    /**
     * Fills percentileTable for one period: for each of 17 levels, a key such as "percentile_W5"
     * yields 23 bucket values.
     */
    public final void loadPercentiles(int period, int offset, byte[] data) {
        StringBuffer prefix = new StringBuffer(1024);
        StringBuffer key = new StringBuffer(1024);
        StringBuffer result = new StringBuffer(1024);
        short tag = 68;
        if (period != 0) {
            tag = 87;
        }

        // Only the period 1 pass reads total_player. A missing value parses to -1 and keeps the
        // earlier total.
        if (period == 1) {
            GS60_Android_Main.applet.appendValue("total_player", data, offset, result);
            int total = GS60_Android_Main.applet.parseIntOr(-1, result);
            if (total != -1) {
                this.totalPlayers = total;
            }
        }

        prefix.append("percentile_");
        prefix.append((char) tag);

        for (int level = 1; level <= 17; ++level) {
            key.setLength(0);
            key.append(prefix.toString());
            key.append(level);
            String name = key.toString();
            // A level the response does not contain is zeroed, so values from an earlier response
            // do not carry over.
            if (GS60_Android_Main.applet.findKeyValue(offset, name, data)) {
                for (int bucket = 0; bucket < 23; ++bucket) {
                    result.setLength(0);
                    GS60_Android_Main.applet.readTaggedSection(name, bucket, data, offset, result);
                    this.percentileTable[period][level - 1][bucket] = GS60_Android_Main.applet.parseIntOr(0, result);
                }
            } else {
                for (int bucket = 0; bucket < 23; ++bucket) {
                    this.percentileTable[period][level - 1][bucket] = 0;
                }
            }
        }

    }

    /**
     * Returns 1 plus the count stored at index in TeamAdditionalFacts, or 1 when the node is
     * missing or its own longValue is not above index. A stored count of 2 gives 3.
     */
    public final int getAdditionalFacts(int index) {
        int additional = 1;
        if (this.stringTable.hasChild("TeamAdditionalFacts")) {
            if ((int) this.stringTable.findChild("TeamAdditionalFacts").longValue > index) {
                JsonNode facts = this.stringTable.findChild("TeamAdditionalFacts");
                JsonNode fact = facts.getChildAt(index);
                int count = (int) fact.longValue;
                additional += count;
            }
        }

        return additional;
    }

    /**
     * Encoded as side * 17 + slot, so 0..16 is side 0 and 17..33 is side 1; loadFriendRanks uses
     * it to index friendRankValues2 directly.
     */
    public int bestRankSlot;
    /**
     * Same side * 17 + slot encoding, chosen by updateBestSlots; parseSlotResponse decodes it back
     * into a side and a 1-based slot.
     */
    /**
     * Sent as game_type with the intermediate request only when it is zero or positive.
     */
    /**
     * Rank value for the World tab; a negative value shows the empty-score message there instead.
     */
    public int gameType;
    /**
     * Rank for the Friends tab, also split into a cardGrid row (friendsRank / 17) and column
     * (friendsRank % 17) to pick the ribbon value.
     */
    public int friendsRank;
    /**
     * Final percentage of the World bar and the lower end of its count-down.
     */
    public int minZValue;
    /**
     * Count shown on the Teams tab; values above 1 take the plural "teams".
     */
    public int secondSlotCount;
    /**
     * Count shown in parentheses on the Friends tab.
     */
    public int friendRankCount;
    /**
     * Forces World and Friends into the empty-score branch; Teams always has rank 0, so it is
     * never affected.
     */
    public boolean hideRanks;
    public int dailyEnd;
  /**
   * Seconds value the countdown is measured from: the pill shows animFrame minus the whole seconds
   * elapsed since dailyStart.
   */
    public int dailyStart;
	/**
	 * Value of the field is only ever reset to 0 here, in begin.
	 */
    public int blacklistLevel;
    /**
     * Packs slot-plus-one in the low 16 bits and the side in the high 16 bits; lastSelectionC and
     * lastSelectionD use the same low/high layout.
     */
    public int lastSelectionB;
    public int lastSelectionC;
    public int lastSelectionD;
    public boolean active2;
    public boolean hasSelection;
    public boolean firstStageReached;
    public boolean isDragging;
    public boolean isReleased;
   /**
    * Score printed under each favorite-game slot, indexed like bytesBuffer.
    */
    public final int[] gameScores = new int[3];
    /**
     * Indexed as cellCounts[selectedTab][boardIndex]. The count at that slot decides whether the
     * leaderboard panel appears and which text it shows.
     */
    public final int[][] cellCounts;
    public final int[][] percentTable;
    public final long[][] bitBoards;
    /**
     * Only rowSizes[1] is read here, as the Teams ribbon value.
     */
    public final int[] rowSizes;
    public final long[] packedStates;
	/**
	 * Position of the player's own entry in the ranked lists, or -1 when the name was not found.
	 * updateBest writes it.
	 */
    public final short[][] shortTable;
    /**
     * Staging area for the three ghost values per entry read from the payload, copied into
     * friendExtras when an entry is inserted.
     */
    public final int[][] cellOffsets;
    public final int[][] friendRankValues2;
    public boolean animating2;
    public boolean intermediateEnabled;
    /**
     * Pending flag for the high-level request; while it is set, no further high-level request is
     * sent and the spinner is shown.
     */
    public boolean isLoaded;
    public boolean flagJ;
    public boolean intermediateRequested;
    public boolean hasUpdate;
    public boolean hasPrevPage;
  /**
   * Multiplier that scaleDelay applies to its mid-range offset: onMessage(1) sets it to 0, so
   * scaleDelay returns normal throughout the range, and applyLayoutSelection sets it to 1. It is
   * also the list's slide: -1 slides the list out and then calls close(), 1 slides it in and then
   * drops back to 0, and 0 means idle, when only the Scroller receives frame time.
   */
    public int pendingRankSlotIndex;
    /**
     * Direction to restore on aboutScreen when backing out to it; -1 means nothing is saved.
     */
    public int savedTab = -1;
  /**
   * Starting value of the tournament countdown. The pill receives animFrame minus the seconds
   * elapsed since dailyStart.
   */
    public int animFrame;
    public Animation auxAnimD;
    public int lastRefreshTime;
    public int changedState;
    /**
     * Time of the last online sync in whole seconds since the epoch; 0 means no sync is recorded
     * and disables the staleness check.
     */
    public int lastOnlineTime;
    public int adjustedRank;

    /**
     * For side i, with key suffix D for side 0 and W otherwise, reads 17 card/rank pairs into
     * cardGrid and friendRankValues2, tracking the best rank across both sides. When the session
     * is inactive, nothing is read and the old values stay as they were.
     */
    public final void loadFriendRanks(int i, int offset, byte[] data) {
        StringBuffer buffer = new StringBuffer(1024);
        StringBuffer buffer2 = new StringBuffer(1024);
        char suffix = i == 0 ? 'D' : 'W';
        if(GS60_Android_Main.applet.session.isActive()) {
            // The total count is read only while handling side 1, so a caller that loads both
            // sides sets it once.
            if(i == 1) {
                buffer2.setLength(0);
                GS60_Android_Main.applet.getValue("total_friend", data, offset, buffer2);
                friendRankCount = GS60_Android_Main.applet.parse0Int(0, buffer2);
            }

            buffer.setLength(0);
            String key = buffer.append("friend_rank_").append(suffix).toString();
            for(int i2 = 0; i2 < 17; ++i2) {
                // Both cells are cleared first, so a slot whose key is absent reads as 0 rather
                // than keeping a stale value.
                this.friendRankValues2[i][i2] = 0;
                this.cardGrid[i][i2] = 0;
                if(GS60_Android_Main.applet.setKV(offset, key, data)) {
                    // Each slot stores two consecutive values: card first, then rank.
                    buffer2.setLength(0);
                    GS60_Android_Main.applet.initKV(key, i2 * 2, data, offset, buffer2);
                    int[] cardRow = this.cardGrid[i];
                    cardRow[i2] = GS60_Android_Main.applet.parse0Int(0, buffer2);
                    buffer2.setLength(0);
                    GS60_Android_Main.applet.initKV(key, i2 * 2 + 1, data, offset, buffer2);
                    int[] rankRow = this.friendRankValues2[i];
                    rankRow[i2] = GS60_Android_Main.applet.parse0Int(0, buffer2);
                }

                // Slots are encoded as side * 17 + index.
                if(this.friendRankValues2[i][i2] > this.friendRankValues2[bestRankSlot / 17][bestRankSlot % 17]) {
                    bestRankSlot = i * 17 + i2;
                }

                // A rank above 1 always counts as a change; rank exactly 1 counts only when the
                // card value for that slot is 0.
                if(this.friendRankValues2[i][i2] > 1 || this.friendRankValues2[i][i2] == 1 && this.cardGrid[i][i2] == 0) {
                    hasRankChange = true;
                }
            }
        }

    }

    /**
     * Chooses, for slot 4 of each side, the side that qualifies, stores it in gameType and
     * friendsRank, and sets hasUndo when the result differs from the packed selection kept from
     * the previous call.
     */
    public final void updateBestSlots() {
        this.gameType = -1;
        this.minZValue = 100;
        this.friendsRank = -1;
        int minRowSize = 9999;
        int minPercent = 100;
        int minCard = 9999;
        for(int side = 0; side < 2; ++side) {
            // The check against the sentinel means the first side that qualifies wins and side 1
            // is looked at only if side 0 did not qualify; the same holds for the other two checks
            // in this loop.
            if(minRowSize == 9999 && this.rowSizes[side] != -1 && this.rowSizes[side] < minRowSize && this.packedStates[side] > 0L) {
                minRowSize = this.rowSizes[side];
            }

            if(minPercent == 100 && this.cellCounts[side][4] > 0 && this.percentTable[side][4] < minPercent) {
                this.gameType = side * 17 + 4;
                minPercent = this.percentTable[side][4];
                this.minZValue = minPercent;
            }

            if(minCard == 9999 && this.cardGrid[side][4] > 0 && this.cardGrid[side][4] < minCard) {
                this.friendsRank = side * 17 + 4;
                minCard = this.cardGrid[side][4];
            }
        }

        this.hideRanks = false;
        // With no qualifying side, slot 4 of side 0 is used, and hideRanks tells the screen these
        // values are placeholders.
        if(this.gameType == -1) {
            this.gameType = 4;
            this.hideRanks = true;
        }

        if(this.friendsRank == -1) {
            this.friendsRank = 4;
            this.hideRanks = true;
        }

        // The previous selection is packed as high 16 bits / low 16 bits.
        int prevSelB = this.lastSelectionB;
        int idx = this.gameType;
        int slot1 = idx + 1;
        int rowOf = this.gameType / 17;
        // For example, gameType 21 gives rowOf 1 and slot1 22, so the stored value must be 22 | 1
        // << 16 = 65558; anything else resets selectedRow to 0.
        if((prevSelB & '\uffff') != slot1 || (prevSelB >> 16 & '\uffff') != rowOf) {
            this.selectedRow = 0;
        }

        int prevSelC = this.lastSelectionC;
        int prevSelD = this.lastSelectionD;
        // Any difference in percent, card, friend slot, build number or row size since the last
        // call sets hasUndo; a reset selectedRow forces this unless minPercent is itself 0.
        if(this.selectedRow != minPercent || (prevSelD >> 16 & '\uffff') != minCard || (prevSelD & '\uffff') != this.friendsRank + 1 || GS60_Android_Main.applet.buildNumber != (prevSelC & '\uffff') || (prevSelC >> 16 & '\uffff') != minRowSize) {
            this.hasUndo = true;
        }

        // The current values are saved in the same packed layout, so the next call can compare
        // against them.
        this.selectedRow = minPercent;
        this.lastSelectionB = slot1 | rowOf << 16;
        this.lastSelectionC = GS60_Android_Main.applet.buildNumber | minRowSize << 16;
        this.lastSelectionD = this.friendsRank + 1 | minCard << 16;
    }

    /**
     * Applies a full leaderboard response: both sides are loaded, the best slots are recomputed,
     * strings are reloaded, pending scores are submitted, and the team and timer values are
     * updated.
     */
    public final void parseLeaderboardResponse(int offset, byte[] data) {
        StringBuffer buffer = new StringBuffer(1024);
        synchronized(lock) {
            this.flagJ = false;
            // This must run before the gate below, which reads killVersion and disabled.
            this.loadKillInfo(offset, data);
            if(GS60_Android_Main.applet.alerts.killVersion <= 73663232 && !GS60_Android_Main.applet.alerts.disabled && GS60_Android_Main.applet.session.isActive()) {
                this.loadTeamData(offset, data);

                int team;
                for(int i = 0; i < 2; ++i) {
                    this.loadScores(data, i, -1, offset, false);
                    this.loadPercentiles(i, offset, data);
                    this.parseUserScores(i, data, offset, false);
                    this.loadNeighborCounts(i, -1, offset, data);
                }

                // Runs only after both sides are loaded, so it compares the new rows of both sides
                // rather than one new and one old.
                this.updateBestSlots();
                this.loadStrings(false);
                this.submitPendingScores();
                buffer.setLength(0);
                if(GS60_Android_Main.applet.getValue("team", data, offset, buffer)) {
                    team = GS60_Android_Main.applet.parse0Int(0, buffer);
                    // A team value of 0 or one equal to buildNumber is ignored; otherwise both
                    // entry lists are resorted under the new level.
                    if(team != 0 && GS60_Android_Main.applet.buildNumber != team) {
                        this.setLevel(team);
                        this.resortEntry(false);
                        this.resortEntry(true);
                    }
                }

                buffer.setLength(0);
                if(GS60_Android_Main.applet.getValue("team_updated", data, offset, buffer)) {
                    GS60_Android_Main.applet.curStateCapped = false;
                }

                buffer.setLength(0);
                if(GS60_Android_Main.applet.getValue("sec_since_last_day", data, offset, buffer)) {
                    this.dailyEnd = GS60_Android_Main.applet.parse0Int(0, buffer);
                }

                buffer.setLength(0);
                if(GS60_Android_Main.applet.getValue("sec_since_last_week", data, offset, buffer)) {
                    this.animFrame = GS60_Android_Main.applet.parse0Int(0, buffer);
                    // Records the epoch second when the weekly value arrived, next to the value
                    // itself in animFrame.
                    this.dailyStart = (int)(System.currentTimeMillis() / 1000L);
                }
            }

            // changed is set even when the gate failed, so the screen still redraws unless it is
            // showing the previous period.
            if(!this.showPrevious) {
                this.changed = true;
            }

        }
    }

    /**
     * Returns the 1-based rank of jIndex on one side, or 0 when it is not among the first
     * entryCount entries. Ties share a rank (standard competition ranking), e.g. scores 90, 90, 70
     * give ranks 1, 1, 3. The method assumes the entries are already in score order.
     */
    public final int findRankIndex(int jIndex, int side, boolean isWeek) {
        int result = 0;
        long lastScore = -1L;
        for(int index = 0; index < entryCount; ++index) {
            long currentScore;
            if(isWeek) {
                // The weekly view reads playerScores and matches on lastWeekContribIdx; the daily
                // view reads bitBoards and matches on cellGrid.
                currentScore = playerScores[side][index];
            } else {
                currentScore = bitBoards[side][index];
            }

            // Equal scores share the same rank.
            if (currentScore != lastScore) {
                // lastScore starts at -1, so the first entry always gets rank 1 unless its score
                // is also -1.
                result = index + 1;
            }

            if (jIndex == cellGrid[side][index] && !isWeek || jIndex == lastWeekContribIdx[side][index] && isWeek)
            {
                return result;
            }

            lastScore = currentScore;
        }
        return 0;
    }

    /**
     * Applies a friends response. Counters are reset, both sides' tables and friend ranks are
     * reloaded, timers are refreshed, and the method may switch to the alerts screen or go back.
     */
    public final void parseFriendsResponse(int i, byte[] imageBytes) {
        StringBuffer buf = new StringBuffer(1024);
        synchronized(lock) {
            this.isLoaded = false;
            this.loadKillInfo(i, imageBytes);
            if(GS60_Android_Main.applet.alerts.killVersion <= 73663232 && !GS60_Android_Main.applet.alerts.disabled) {
                this.loadTeamData(i, imageBytes);
                // These are reset before the loop, because loadFriendRanks compares against the
                // current best slot and only ever sets hasRankChange to true.
                this.bestRankSlot = 0;
                this.totalPlayers = 0;
                this.secondSlotCount = 0;
                this.friendRankCount = 0;
                this.hasRankChange = false;

                int i3;
                for(i3 = 0; i3 < 2; ++i3) {
                    this.loadPercentiles(i3, i, imageBytes);
                    this.loadSc(i3, i, imageBytes);
                    this.parseUserScores(i3, imageBytes, i, false);
                    this.loadFriendRanks(i3, i, imageBytes);
                }

                this.loadAttendance(i, imageBytes);
                buf.setLength(0);
                if(GS60_Android_Main.applet.getValue("team", imageBytes, i, buf)) {
                    i3 = GS60_Android_Main.applet.parse0Int(0, buf);
                    if(i3 != 0 && GS60_Android_Main.applet.buildNumber != i3) {
                        this.setLevel(i3);
                    }
                }

                buf.setLength(0);
                if(GS60_Android_Main.applet.getValue("team_updated", imageBytes, i, buf)) {
                    GS60_Android_Main.applet.curStateCapped = false;
                }

                this.resortEntry(false);
                // Read after resortEntry(false), so it takes the column value produced by the
                // resort.
                this.secondSlotCount = this.columnX[1];
                this.lastOnlineTime = (int)(System.currentTimeMillis() / 1000L);
                this.updateBestSlots();
                buf.setLength(0);
                if(GS60_Android_Main.applet.getValue("sec_to_next_day", imageBytes, i, buf)) {
                    this.dailyEnd = GS60_Android_Main.applet.parse0Int(0, buf);
                }

                buf.setLength(0);
                if(GS60_Android_Main.applet.getValue("sec_to_next_week", imageBytes, i, buf)) {
                    this.animFrame = GS60_Android_Main.applet.parse0Int(0, buf);
                    this.dailyStart = (int)(System.currentTimeMillis() / 1000L);
                }

                buf.setLength(0);
                // A counter that differs from cursor marks the friends data as dirty; a missing
                // key leaves dirtyFriends as it was.
                if(GS60_Android_Main.applet.getValue("daily_score_counter", imageBytes, i, buf) && GS60_Android_Main.applet.parse0Int(0, buf) != this.cursor) {
                    this.dirtyFriends = true;
                }

                this.loaded = true;
                // The answer carries the team standings too
                this.teamsLoaded = true;
                // Frame counts 7 and 8 are consumed here (set back to 0); the screen switch
                // happens only when alertMode is 1 and the current screen is none of alerts,
                // settings or about.
                if(GS60_Android_Main.applet.appState2.frameCount == 7 || GS60_Android_Main.applet.appState2.frameCount == 8) {
                    GS60_Android_Main.applet.appState2.frameCount = 0;
                    if(GS60_Android_Main.applet.appState2.alertMode == 1) {
                        if(GS60_Android_Main.applet.currentScreen2 != GS60_Android_Main.applet.alerts && GS60_Android_Main.applet.currentScreen2 != GS60_Android_Main.applet.settingsScreen && GS60_Android_Main.applet.currentScreen2 != GS60_Android_Main.applet.aboutScreen) {
                            // An existing owner is kept, so repeated switches still return to the
                            // first screen that was left.
                            if(this.owner == null) {
                                this.owner = GS60_Android_Main.applet.currentScreen2;
                            }

                            GS60_Android_Main.applet.reset(4, 300, 0);
                            GS60_Android_Main.applet.setScreen(GS60_Android_Main.applet.alerts);
                        }
                    }
                }

                this.active3 = true;
                this.hasUpdate = true;
                this.intermediateEnabled = true;
                // These timestamps are set 180 seconds in the past, so any check that compares
                // elapsed time against them sees that much time as already gone.
                this.lastRefreshTime = (int)(System.currentTimeMillis() / 1000L) - 180;
                if(GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.gameScreen) {
                    GS60_Android_Main.applet.dealCount = (int)(System.currentTimeMillis() / 1000L) - 180;
                }

                this.animating2 = true;
                this.changedState = (int)(System.currentTimeMillis() / 1000L) - 180;
                // A pending highlight is consumed once and shows this screen.
                if(this.highlighted2) {
                    this.highlighted2 = false;
                    this.showAlerts();
                }
            }

        }

    }

    /**
     * Looks up the rank on the current page through the interpolating variant, passing true for
     * the third argument.
     */
    public final int getRankFor(int jIndex) {
        return this.getInterpolatedRank(this.currentState, jIndex, true);
    }

    /**
     * Applies a response for the selected slot. It decodes gameType, reloads scores and neighbours
     * only for that side, refreshes user and friend data for both sides, and recomputes
     * percentages.
     */
    public final void parseSlotResponse(int i, byte[] imageBytes) {
        synchronized(lock) {
            this.intermediateRequested = false;
            this.loadKillInfo(i, imageBytes);
            if(GS60_Android_Main.applet.alerts.killVersion <= 73663232 && !GS60_Android_Main.applet.alerts.disabled && GS60_Android_Main.applet.session.isActive()) {
                this.loadTeamData(i, imageBytes);
                // For example, gameType 21 gives row 1, slot0 5 (1-based, passed to the loaders)
                // and slot1 4 (0-based, used for updateBest).
                int slot0 = this.gameType % 17 + 1;
                int slot1 = slot0 - 1;
                int row = this.gameType / 17;
                this.loadScores(imageBytes, row, slot0, i, false);

                for(int side = 0; side < 2; ++side) {
                    this.parseUserScores(side, imageBytes, i, false);
                    if(side == row) {
                        this.loadNeighborCounts(side, slot0, i, imageBytes);
                    }

                    if(GS60_Android_Main.applet.session.isActive()) {
                        this.loadFriendData(imageBytes, side, -1, i, false);
                    }

                    if(side == row) {
                        this.updateBest(slot1, side);
                    }

                    // Only cells with a positive count are re-estimated; cells with zero count
                    // keep their previous percentage.
                    for(int i3 = 0; i3 < 17; ++i3) {
                        if(this.cellCounts[side][i3] > 0) {
                            this.percentTable[side][i3] = this.estimateSuccess(side, i3);
                        }
                    }
                }

                this.loadStrings(false);
                this.submitPendingScores();
                // Cleared only when the gate passed; a rejected response leaves active3 unchanged.
                this.active3 = false;
            }

        }
    }

   public TiledImage frameWhiteOuter;
   public TiledImage fillColorSprite;
   public int ghostCount;
   public TiledImage strokeColorSprite;
   public int previousStart;
    /**
     * Overwritten by every drawLeaderboard call with the panel width in pixels, margins included;
     * the header-height formulas read it back.
     */
  /**
   * Base layout length that every decoration, title and timer size in drawDecorations is scaled
   * from.
   */
    /**
     * Base length that most layout sizes scale from, divided by an orientation-dependent factor
     * and multiplied by applet.index.
     */
  /**
   * Base length for all layout values. Each size is layoutUnit2 times a factor, divided by half of
   * index times 795, 765 or 996, then multiplied by index and halved.
   */
    /**
     * Base layout unit that every size in the row is scaled from; each size is this value times a
     * per-element count, divided by a screen-dependent divisor.
     */
    /**
     * Multiplies every layout constant before it is divided by the orientation base, so all
     * positions and sizes scale together with it.
     */
   public int layoutUnit2;
   /**
    * Per tab and world, filled from the game_player sections by loadScores when bUsers is false;
    * pastRemainingCounts gets the same sections when bUsers is true and later serves as the total
    * in the percent calculation.
    */
	/**
	 * Only raised, never lowered, here: updateBest lifts it to the value of the board's last
	 * entry.
	 */
   public final int maxScores[][];
   /**
    * Only row 1 is read here, at ghostScores[1][columnIndex - 1], as the floor that row 0 of
    * contribCounts is raised to.
    */
   public final int ghostScores[][];
  /**
   * Totals for level-1 rows when canShowDetail is false, read as [selectedTab][boardIndex][index].
   */
   public final int friendScores[][][];
    /**
     * Per mode, three parallel arrays of extra values for each entry of the first level only,
     * moved in step with cardCodesA2 during inserts.
     */
   public final int friendExtras[][][];
    /**
     * Number of used slots in each row of cardCodesA2, entryValues and cardLabelsA.
     */
    /**
     * Number of friend entries per tab and board as removeEntry counts them.
     */
   public final int codeCountsA[][];
    /**
     * Rank shown for each entry, kept parallel to cardCodesA2.
     */
   public final int entryValues[][][];
    /**
     * Entry names, kept parallel to cardCodesA2; only names starting with a digit are matched
     * against incoming entries.
     */
   public final String cardLabelsA[][][];
   public final boolean hasData[];
   public final int previousOffsets[];
   public final int altTotals[][][];
   public final int rowPoints[][];
   public final int userGhostValues[][];
   public final int scoredWorlds[][];
   public final int altPercentTable[][];
	/**
	 * Cached counterparts of bestScores3 and shortTable, filled the same way by updateCached from
	 * the cached list arrays.
	 */
   public final int cachedScores[][];
    /**
     * Per-row score of the world table; the drawing code compares neighbouring values to detect
     * ties.
     */
   public final int cachedGroupIds[][][];
   public final String cachedNames[][][];
    /**
     * Per-row rank of the world table; removeEntry lowers it by one for each row it shifts up.
     */
   public final int cachedValues[][][];
   /**
    * Indexed [tab][slot 0..2][entry], the transpose of the triple order in the ghost sections;
    * only world 1 fills it, and parseUserScores shifts it together with the world-0 ranking list
    * when inserting the user.
    */
    /**
     * Three parallel slot arrays per tab, shifted only when removeEntry works on board 1.
     */
   public final int ghostSlotValues[][][];
    /**
     * Number of world rows per tab and board.
     */
   public final int cachedCounts[][];
   public final int pastRemainingCounts[][];
   public final int extraGrid[][];
    /**
     * Selects which board's tables drawRow reads, 0 or 1.
     */
    /**
     * The inactive tab is drawn as 1 - selectedTab, which pairs values 0 and 1.
     */
    /**
     * Indexes hasData, shortTable and rankIndices; tab 0 picks the daily wording, other tabs the
     * weekly wording.
     */
   public int selectedTab;
   public boolean flagged;

/**
 * Reads one tab's leaderboard blob in one of two modes: bUsers true fills the cached arrays and
 * pastRemainingCounts, false fills cardLabelsA, entryValues, friendScores, codeCountsA,
 * friendExtras and maxScores. nSize is passed along with bData to every lookup.
 */
public final void loadScores(byte bData[], int nTab, int nWorld, int nSize, boolean bUsers) {
	char pn;
	// The tab picks the suffix character appended to every key; tab 0 gets one character and any
	// other tab the other.
	if (nTab == 0) {
		pn = 103 - 35;
	} else {
		pn = 119 - 32;
	}
	java.lang.StringBuffer sbIdentifier = new java.lang.StringBuffer(1024);
	java.lang.StringBuffer sbValue = new java.lang.StringBuffer(1024);
	java.lang.StringBuffer sbNumber = new java.lang.StringBuffer(1024);
	sbIdentifier.setLength(0);
	sbIdentifier.append("game_player_");
	sbIdentifier.append((char)pn);
	java.lang.String sKey2b = sbIdentifier.toString();
	if (com.renririo.pyramid.solitaire.GS60_Android_Main.applet.findKeyValue(nSize,sKey2b, bData)) {
		// Sections 0..16 of the player key hold one number per world, with 0 as the parseIntOr
		// fallback.
		for (int i=0; i<17; i++) {
			sbNumber.setLength(0);
			com.renririo.pyramid.solitaire.GS60_Android_Main.applet.readTaggedSection(sKey2b,i, bData,nSize, sbNumber);
			if (bUsers) {
				pastRemainingCounts[nTab][i] = com.renririo.pyramid.solitaire.GS60_Android_Main.applet.parseIntOr(0, sbNumber);
			} else {
				maxScores[nTab][i] = com.renririo.pyramid.solitaire.GS60_Android_Main.applet.parseIntOr(0, sbNumber);
			}
		}
	}
	int iUB;
	// An nWorld of -1 means all worlds 1..17; any other value loads only that world, e.g. nWorld 5
	// runs s from 5 to 5.
	if (nWorld == -1) {
		iUB = 1;
	} else {
		iUB = nWorld;
	}
	if (nWorld == -1) {
		nWorld = 17;
	}
	for (int s = iUB; s <= nWorld; s++) {
		// prepare to retrieve count of scores for current group
		sbIdentifier.setLength(0);
		sbIdentifier.append("world_count_");
		sbIdentifier.append((char)pn);
		sbIdentifier.append(s);
		// reset old value
		if (bUsers) {
			cachedCounts[nTab][s - 1] = 0;
		} else {
			codeCountsA[nTab][s - 1] = 0;
		}
		java.lang.String sKeyCB = sbIdentifier.toString();
		if ( com.renririo.pyramid.solitaire.GS60_Android_Main.applet.findKeyValue(nSize,sKeyCB,bData) ) {
			// get count of score values from current score-group
			sbNumber.setLength(0);
			com.renririo.pyramid.solitaire.GS60_Android_Main.applet.appendValue(sKeyCB,bData,nSize,sbNumber);
			// The count is stored as read, but at most 10 entries are read below, so a count of 12
			// leaves entries 10 and 11 untouched.
			int c;
			if (bUsers) {
				cachedCounts[nTab][s -1] = com.renririo.pyramid.solitaire.GS60_Android_Main.applet.parseIntOr(0, sbNumber);
				c = cachedCounts[nTab][s -1];
			} else {
				codeCountsA[nTab][s -1] = com.renririo.pyramid.solitaire.GS60_Android_Main.applet.parseIntOr(0, sbNumber);
				c = codeCountsA[nTab][s -1];
			}

			// prepare to retrieve score-values
			sbIdentifier.setLength(0);
			sbIdentifier.append("world_score_");
			sbIdentifier.append((char)pn);
			sbIdentifier.append(s);
			java.lang.String sKeyCS = sbIdentifier.toString();
			// Each entry is a pair of sections, index 2j for the name and 2j+1 for the number, so
			// entry 2 uses sections 4 and 5. The stored rank is always the 1-based position j+1.
			for (int j=0; j<c && j<10; j++) {
				sbValue.setLength(0);
				com.renririo.pyramid.solitaire.GS60_Android_Main.applet.readTaggedSection(sKeyCS,j*2, bData,nSize, sbValue);
				if (bUsers) {
					// assign name of current user-score
					cachedNames[nTab][s - 1][j] = sbValue.toString();
					// assign score-value (ranking)
					cachedValues[nTab][s - 1][j] = j + 1;
					// retrieve and assign group value of score
					sbNumber.setLength(0);
					com.renririo.pyramid.solitaire.GS60_Android_Main.applet.readTaggedSection(sKeyCS,j*2 + 1, bData,nSize, sbNumber);
					cachedGroupIds[nTab][s - 1][j] = com.renririo.pyramid.solitaire.GS60_Android_Main.applet.parseIntOr(0, sbNumber);
				} else {
					// assign name of current user-score
					cardLabelsA[nTab][s - 1][j] = sbValue.toString();
					// assign score-value
					entryValues[nTab][s - 1][j] = j + 1;
					// retrieve and assign group value of score
					sbNumber.setLength(0);
					com.renririo.pyramid.solitaire.GS60_Android_Main.applet.readTaggedSection(sKeyCS,j*2 + 1, bData,nSize, sbNumber);
					friendScores[nTab][s - 1][j] = com.renririo.pyramid.solitaire.GS60_Android_Main.applet.parseIntOr(0, sbNumber);
				}
			}
		}
		// Ghost data exists only for world 1, so a single-world call for any other world never
		// touches the ghost arrays.
		if (s == 1) {
			// prepare to retrieve the ghost-scores of the current group
			sbIdentifier.setLength(0);
			sbIdentifier.append("world_ghost_");
			sbIdentifier.append((char)pn);
			sbIdentifier.append(s);
			java.lang.String sKeyGB = sbIdentifier.toString();
			if (com.renririo.pyramid.solitaire.GS60_Android_Main.applet.findKeyValue(nSize,sKeyGB,bData)) {
				if (bUsers) {
					// Ghost sections hold three numbers per entry at j*3+i, stored as
					// [slot][entry]; entry 1, slot 2 comes from section 5.
					for (int j=0; j<cachedCounts[nTab][s -1] && j<10; j++) {
						for (int i=0; i<3; i++) {
							sbNumber.setLength(0);
							com.renririo.pyramid.solitaire.GS60_Android_Main.applet.readTaggedSection(sKeyGB,j*3 + i, bData,nSize, sbNumber);
							ghostSlotValues[nTab][i][j] = com.renririo.pyramid.solitaire.GS60_Android_Main.applet.parseIntOr(0, sbNumber);
						}
					}
				} else {
					for (int j=0; j<codeCountsA[nTab][s -1] && j<10; j++) {
						for (int i=0; i<3; i++) {
							sbNumber.setLength(0);
							com.renririo.pyramid.solitaire.GS60_Android_Main.applet.readTaggedSection(sKeyGB,j*3 + i, bData,nSize, sbNumber);
							friendExtras[nTab][i][j] = com.renririo.pyramid.solitaire.GS60_Android_Main.applet.parseIntOr(0, sbNumber);
						}
					}
				}
			}
		}
	}
	// Only the non-user load raises hasUpdate and clears active2; a user load leaves both as they
	// were.
	if (!bUsers) {
		hasUpdate = true;
		active2 = false;
	}
}

/**
 * Draws one tab as frame, stroke and fill layers plus its label, and a timer pill for the selected
 * tab. frameWhiteOuter must already be set because its size is read at once; the other two sprites
 * are created on first use and reloaded while not ready.
 */
public final void drawTab(int nTab) {
	if ((fillColorSprite == null) || (!fillColorSprite.ready)) {
		if (fillColorSprite == null) {
			fillColorSprite = new TiledImage();
		}
		fillColorSprite.loadImage("/m2_leaderboard_tab_fill_color.png");
	}
	if ((strokeColorSprite == null) || (!strokeColorSprite.ready)) {
		if (strokeColorSprite == null) {
			strokeColorSprite = new TiledImage();
		}
		strokeColorSprite.loadImage("/m2_leaderboard_tab_stroke_color.png");
	}
	int frameW = frameWhiteOuter.width;
	int frameH = frameWhiteOuter.height;
	int screenW = com.renririo.pyramid.solitaire.GS60_Android_Main.applet.screenWidth;
	int screenH = com.renririo.pyramid.solitaire.GS60_Android_Main.applet.screenHeight;
	int scale = com.renririo.pyramid.solitaire.GS60_Android_Main.applet.index;
	boolean portrait = screenW < screenH;
	// portrait layouts divide by a base that depends on the aspect ratio (in 1/16384 units)
	int portraitDiv = 0;
	// In portrait screenH exceeds screenW, so aspect is height over width times 16384; for
	// 720x1280 it is 20971520/720 = 29127, above 22937, so portraitDiv becomes scale*765/2.
	if (portrait) {
		int aspect = screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH;
		portraitDiv = (aspect <= 22937 ? scale * 795 : scale * 765) / 2;
	}
	int cx;
	// Tab 0 is placed at 36 units in portrait and 129 in landscape, tab 1 at 369 and 463;
	// landscape values go through LayoutMath.divide with the base scale*996/2.
	if (nTab == 0) {
		cx = portrait ? layoutUnit2 * 36 / portraitDiv
				: LayoutMath.divide(scale, 996, 2, layoutUnit2 * 129);
	} else {
		cx = portrait ? layoutUnit2 * 369 / portraitDiv
				: LayoutMath.divide(scale, 996, 2, layoutUnit2 * 463);
	}
	int cxScaled = cx * scale / 2;
	int yAnimOffset;
	// The selected tab sits at y 0 and the other is lowered by 12 layout units.
	if (selectedTab == nTab) {
		yAnimOffset = 0;
	} else {
		int y = portrait ? layoutUnit2 * 12 / portraitDiv
				: LayoutMath.divide(scale, 996, 2, layoutUnit2 * 12);
		yAnimOffset = y * scale / 2;
	}
	int wBtn = portrait ? layoutUnit2 * 309 / portraitDiv
			: layoutUnit2 * 322 / (scale * 996 / 2);
	int wBtnScaled = wBtn * scale / 2;
	int tabHeight = androidx.concurrent.futures.a_2.a(frameW, 12, 128, headerHeight);
	int pad = scale * 8 / 2;
	int wPill = portrait ? layoutUnit2 * 140 / portraitDiv
			: LayoutMath.divide(scale, 996, 2, layoutUnit2 * 133);
	int wPillScaled = wPill * scale / 2;

	// unselected tabs are clickable and shift down while pressed
	int pressOffset;
	// Only the unselected tab registers a touch area, with id 70015 plus the tab index; while that
	// id is pressed the tab drops by 5% of tabHeight, e.g. 5 pixels for a 110-pixel tab.
	if (selectedTab != nTab) {
		int buttonId = 70015 + nTab;
		com.renririo.pyramid.solitaire.GS60_Android_Main.applet.graphics.registerHitArea(cxScaled, yAnimOffset, wBtnScaled, tabHeight, buttonId, 280);
		if (com.renririo.pyramid.solitaire.GS60_Android_Main.applet.pressedId == buttonId) {
			pressOffset = tabHeight * 5 / 100;
		} else {
			pressOffset = 0;
		}
	} else {
		pressOffset = 0;
	}
	int top = pressOffset + yAnimOffset;
	// The frame is clipped short of its full height by 9/128 of the frame sprite width, which cuts
	// off its bottom edge.
	com.renririo.pyramid.solitaire.GS60_Android_Main.applet.graphics.setScissor(cxScaled, top, wBtnScaled, tabHeight - frameWhiteOuter.width * 9 / 128, 1);
	com.renririo.pyramid.solitaire.GS60_Android_Main.applet.drawSpriteRotated(frameWhiteOuter, cxScaled, top, wBtnScaled, tabHeight, frameW, frameH, frameW / 4, frameH / 4, 1,
			com.renririo.pyramid.solitaire.GS60_Android_Main.applet.theme.color(0));
	com.renririo.pyramid.solitaire.GS60_Android_Main.applet.graphics.clearScissor();

	int innerX = cxScaled + pad;
	int innerW = wBtnScaled - pad * 2;
	int innerY = top + pad;
	// Stroke and fill share the inner rectangle, inset by pad on every side, but are clipped at
	// different depths past headerHeight (10/128 and 14/128 of the frame width), so the fill
	// reaches lower than the stroke.
	com.renririo.pyramid.solitaire.GS60_Android_Main.applet.graphics.setScissor(innerX, innerY, innerW, frameWhiteOuter.width * 10 / 128 + (headerHeight - innerY), 1);
	int strokeW = strokeColorSprite.width;
	int strokeH = strokeColorSprite.height;
	com.renririo.pyramid.solitaire.GS60_Android_Main.applet.drawSpriteRotated(strokeColorSprite, innerX, innerY, innerW, tabHeight, strokeW, strokeH, strokeW / 4, strokeH / 4, 1, themeColor(4));
	com.renririo.pyramid.solitaire.GS60_Android_Main.applet.graphics.clearScissor();
	com.renririo.pyramid.solitaire.GS60_Android_Main.applet.graphics.setScissor(innerX, innerY, innerW, frameWhiteOuter.width * 14 / 128 + (headerHeight - innerY), 1);
	int fillW = fillColorSprite.width;
	int fillH = fillColorSprite.height;
	// Tab 0 uses theme color 3 for the fill and 5 for the text; the other tab uses 8 and 0.
	com.renririo.pyramid.solitaire.GS60_Android_Main.applet.drawSpriteRotated(fillColorSprite, innerX, innerY, innerW, tabHeight, fillW, fillH, fillW / 4, fillH / 4, 1, themeColor(nTab == 0 ? 3 : 8));
	com.renririo.pyramid.solitaire.GS60_Android_Main.applet.graphics.clearScissor();
	com.renririo.pyramid.solitaire.GS60_Android_Main.applet.textFont.setColor(0, themeColor(nTab == 0 ? 5 : 0));

	// Text size and offsets are fractions of a 110-unit tab, so at tabHeight 110 the label is 64
	// pixels tall.
	int textH = tabHeight * 64 / 110;
	int textY = androidx.concurrent.futures.a_2.a(tabHeight, 2, 110, innerY);
	int textPad = fillW * 10 / 90;
	if (showPrevious) {
		com.renririo.pyramid.solitaire.GS60_Android_Main.applet.drawText(innerX + textPad,
				textY, innerW - textPad * 2, textH,
				nTab == 0 ? "Previous Day" : "Previous Week", 1);
		// In the previous-period view the pill shows seconds since previousStart plus this tab's
		// stored offset. It is drawn only while this tab's bit in drawPhase is set, and its last
		// argument is false instead of true.
		if (selectedTab == nTab && (drawPhase >> nTab & 1) != 0) {
			int offset = previousOffsets[nTab];
			drawTimerPill((int) (System.currentTimeMillis() / 1000L) - previousStart + offset, innerW / 2 + innerX,
					androidx.concurrent.futures.a_2.a(tabHeight, 4, 110, textY + textH), wPillScaled, tabHeight * 31 / 110, false);
		}
	} else {
		com.renririo.pyramid.solitaire.GS60_Android_Main.applet.drawText(innerX + textPad,
				textY, innerW - textPad * 2, textH,
				nTab == 0 ? "Daily" : "Weekly", 1);
		if (selectedTab == nTab) {
			// remaining seconds of the current period
			int now = (int) (System.currentTimeMillis() / 1000L);
			// Tab 0 takes the period length from dailyEnd and tab 1 from animFrame, minus the time
			// since dailyStart; with dailyEnd 86400 and one hour elapsed the pill gets 82800.
			drawTimerPill((nTab == 0 ? dailyEnd : animFrame) - (now - dailyStart), innerW / 2 + innerX,
					androidx.concurrent.futures.a_2.a(tabHeight, 4, 110, textY + textH), wPillScaled, tabHeight * 31 / 110, true);
		}
	}
}

/**
 * Parses the user's own per-world results for one tab. With bScandata false it fills cellCounts,
 * percentTable and hasData and adds ghost values into ghostScores. With bScandata true it rebuilds
 * scoredWorlds, merges the user into the cached rankings and computes altPercentTable, adding
 * ghost values into cellRotations instead.
 */
public final void parseUserScores(int nTab, byte data[], int nSize,
								 boolean bScandata) {
	java.lang.StringBuffer sbIdentifier = new java.lang.StringBuffer(1024);
	java.lang.StringBuffer sbValue = new java.lang.StringBuffer(1024);
	int letter;
	if (nTab == 0) {
		letter = 103 - 35;
	} else {
		letter = 119 - 32;
	}
	int j;
	// x and y alias cellRotations and ghostScores, so writes through them change those fields.
	int[][] x = cellRotations;
	int[][] y = ghostScores;
	if (!bScandata) {
		sbIdentifier.setLength(0);
		sbIdentifier.append("user_scores_");
		sbIdentifier.append((char)letter);
		java.lang.String sKeyBase = sbIdentifier.toString();
		hasData[nTab] = false;
		boolean bScoresFound = false;
		// A missing or unparsable section gives -1, which does not set hasData for that world;
		// percentTable is computed right after each world's cellCounts value is stored.
		for (j=0; j<17; j++) {
			sbValue.setLength(0);
			bScoresFound |= com.renririo.pyramid.solitaire.GS60_Android_Main.applet.readTaggedSection(sKeyBase,j, data,nSize, sbValue);
			cellCounts[nTab][j] = com.renririo.pyramid.solitaire.GS60_Android_Main.applet.parseIntOr(-1, sbValue);
			percentTable[nTab][j] = estimateSuccess(nTab,j);
			if ( cellCounts[nTab][j] >= 0 ) {
				hasData[nTab] = true;
			}
		}
		// ghostScores is cleared only when at least one section was found; otherwise the ghost
		// sums at the end of this method add onto whatever it already held.
		if (bScoresFound) {
			for (int i=0; i<entryCount; i++) {
				y[nTab][i] = 0;
			}
		}
	} else {
		// reset score
		fillPercents[nTab] = 0;
		sbIdentifier.setLength(0);
		sbIdentifier.append("user_scores_");
		sbIdentifier.append((char)letter);
		java.lang.String sKeyBase = sbIdentifier.toString();
		for (j=0; j<17; j++) {
			sbValue.setLength(0);
			com.renririo.pyramid.solitaire.GS60_Android_Main.applet.readTaggedSection(sKeyBase,j, data,nSize, sbValue);
			rowPoints[nTab][j] = com.renririo.pyramid.solitaire.GS60_Android_Main.applet.parseIntOr(-1, sbValue);
			// cachedScores holds the user's server rank per world, staying 0 unless a world_rank
			// section supplies one.
			cachedScores[nTab][j] = 0;
		}
		sbIdentifier.setLength(0);
		sbIdentifier.append("world_rank_");
		sbIdentifier.append((char)letter);
		java.lang.String sKeyRank = sbIdentifier.toString();
		if ( com.renririo.pyramid.solitaire.GS60_Android_Main.applet.findKeyValue(nSize,sKeyRank,data) ) {
			for (j=0; j<17; j++) {
				sbValue.setLength(0);
				com.renririo.pyramid.solitaire.GS60_Android_Main.applet.readTaggedSection(sKeyRank,j, data,nSize, sbValue);
				cachedScores[nTab][j] = com.renririo.pyramid.solitaire.GS60_Android_Main.applet.parseIntOr(0, sbValue);
			}
		}
		// Only worlds with a positive score take part; fillPercents counts them and scoredWorlds
		// lists their 0-based indexes, so scores in worlds 0 and 4 give a count of 2 and the list
		// [0, 4].
		for (j=0; j<17; j++) {
			if (rowPoints[nTab][j] <= 0) {
				continue;
			}
			scoredWorlds[nTab][fillPercents[nTab]++] = j;
			if (com.renririo.pyramid.solitaire.GS60_Android_Main.applet.rankService.hasRankings()) {
				for (int i = 0; i < cachedCounts[nTab][j]; i++) {
					cachedValues[nTab][j][i] = i + 1;
					// The user's earlier entry is one whose name is longer than one character,
					// starts with a digit and equals saveLabel. It is removed before the user is
					// reinserted below, and the scan stops at the first match.
					if (cachedNames[nTab][j][i] != null) {
						if (cachedNames[nTab][j][i].length() > 1 &&
								(cachedNames[nTab][j][i].charAt(0) >= '0' &&
										cachedNames[nTab][j][i].charAt(0) <= '9')) {
							if (com.renririo.pyramid.solitaire.GS60_Android_Main.applet.saveLabel != null &&
									com.renririo.pyramid.solitaire.GS60_Android_Main.applet.saveLabel.compareTo(cachedNames[nTab][j][i]) == 0) {
								removeEntry(i, nTab, j + 1, true);
								break;
							}
						}
					}
				}
			}
			// ghost scores
			if (j == 0) {
				sbIdentifier.setLength(0);
				sbIdentifier.append("user_ghost_");
				sbIdentifier.append((char)letter);
				sbIdentifier.append(j + 1);
				java.lang.String sKey = sbIdentifier.toString();
				for (int i=0; i<3; i++) {
					sbValue.setLength(0);
					com.renririo.pyramid.solitaire.GS60_Android_Main.applet.readTaggedSection(sKey,i, data,nSize, sbValue);
					userGhostValues[nTab][i] = com.renririo.pyramid.solitaire.GS60_Android_Main.applet.parseIntOr(0, sbValue);
				}
			}

			// insert the user's own entry
			if (com.renririo.pyramid.solitaire.GS60_Android_Main.applet.rankService.hasRankings()) {
				// find position of new score
				int newPos;
				// The list is ordered by descending score in cachedGroupIds, so newPos is the
				// first entry not above the user's. With [500, 300, 200] and a score of 300 it is
				// 1, which places the user ahead of a tie.
				for (newPos=0; (newPos<cachedCounts[nTab][j]) && (rowPoints[nTab][j] < cachedGroupIds[nTab][j][newPos]); newPos++) {
					;
				}
				// Entries from newPos on move down one slot and their rank grows by 1. Slot
				// cachedCounts is written, so the arrays need room for one more than the current
				// count. World 0 also moves its ghost triples.
				for (int g=cachedCounts[nTab][j]; g > newPos; g--) {
					cachedNames[nTab][j][g] = cachedNames[nTab][j][g -1];
					cachedGroupIds[nTab][j][g] = cachedGroupIds[nTab][j][g -1];
					cachedValues[nTab][j][g] = cachedValues[nTab][j][g -1] + 1;
					if (j == 0) {
						ghostSlotValues[nTab][0][g] = ghostSlotValues[nTab][0][g -1];
						ghostSlotValues[nTab][1][g] = ghostSlotValues[nTab][1][g -1];
						ghostSlotValues[nTab][2][g] = ghostSlotValues[nTab][2][g -1];
					}
				}
				cachedNames[nTab][j][newPos] = com.renririo.pyramid.solitaire.GS60_Android_Main.applet.saveLabel;
				cachedGroupIds[nTab][j][newPos] = rowPoints[nTab][j];
				// Inside the list the user's rank is the position. When appended at the end it
				// keeps the server rank from world_rank, which may be 0.
				if (newPos < cachedCounts[nTab][j]) {
					cachedScores[nTab][j] = newPos + 1;
				}
				cachedValues[nTab][j][newPos] = cachedScores[nTab][j];
				if (j == 0) {
					ghostSlotValues[nTab][0][newPos] = userGhostValues[nTab][0];
					ghostSlotValues[nTab][1][newPos] = userGhostValues[nTab][1];
					ghostSlotValues[nTab][2][newPos] = userGhostValues[nTab][2];
				}
				cachedCounts[nTab][j]++;
				int percent;
				if (com.renririo.pyramid.solitaire.GS60_Android_Main.applet.rankService.hasRankings()) {
					int total = pastRemainingCounts[nTab][j];
					// The total is pastRemainingCounts for this world, raised to the last listed
					// rank when the list holds 1 to 15 entries.
					if ((cachedCounts[nTab][j] > 0) && (cachedCounts[nTab][j] <= 15)) {
						int lastRank = cachedValues[nTab][j][cachedCounts[nTab][j] - 1];
						if (total < lastRank) {
							total = lastRank;
						}
					}
					// A total of 1 or a first place gives 1, and a total of 0 or less, or a value
					// above 95, gives 95. Otherwise values above 5 round up to a multiple of 5:
					// total 200 and rank 37 give 100 - 163*100/200 = 19, then 18, then 20.
					if (total != 1) {
						percent = 95;
						if (total > 0) {
							if (cachedScores[nTab][j] != 1) {
								int rank = 100 - (total - cachedScores[nTab][j]) * 100 / total;
								if (rank <= 95) {
									// round up to a multiple of 5
									if (rank > 5) {
										rank--;
										rank = (rank / 5 + 1) * 5;
									}
									percent = rank;
								}
							} else {
								percent = 1;
							}
						}
					} else {
						percent = 1;
					}
				} else {
					// Here rank becomes the index of the first of 23 altTotals thresholds the
					// score reaches, capped at 22. Indexes below 5 become 1..5, and the rest go
					// through androidx.compose.foundation.gestures.a_2.b.
					int rank = 0;
					while (true) {
						if (rank >= 23) {
							rank = 22;
							break;
						}
						if (rowPoints[nTab][j] >= altTotals[nTab][j][rank]) {
							break;
						}
						rank++;
					}
					if (rank < 5) {
						rank++;
					} else {
						rank = androidx.compose.foundation.gestures.a_2.b(rank, -5, 5, 10);
					}
					percent = rank;
				}
				altPercentTable[nTab][j] = percent;
			}
		}
		// reset score-ranking
		for (int i=0; i<entryCount; i++) {
			x[nTab][i] = 0;
		}
	}
	// Tab 0 scans worlds 1..17 and resets ghostCount outside scan mode; the other tab starts at
	// world 2, so only tab 0 reaches the world-1 branch.
	if (nTab == 0) {
		if (!bScandata) {
			ghostCount = 0;
		}
		j = 1;
	} else {
		j = 2;
	}
	for (; j <= 17; j++) {
		sbIdentifier.setLength(0);
		sbIdentifier.append("user_ghost_count_");
		sbIdentifier.append((char)letter);
		sbIdentifier.append(j);
		java.lang.String sKeyGCb = sbIdentifier.toString();
		if ( com.renririo.pyramid.solitaire.GS60_Android_Main.applet.findKeyValue(nSize,sKeyGCb,data) ) {
			sbValue.setLength(0);
			com.renririo.pyramid.solitaire.GS60_Android_Main.applet.appendValue(sKeyGCb,data,nSize,sbValue);
			int c = com.renririo.pyramid.solitaire.GS60_Android_Main.applet.parseIntOr(0, sbValue);
			sbIdentifier.setLength(0);
			sbIdentifier.append("user_ghost_");
			sbIdentifier.append((char)letter);
			sbIdentifier.append(j);
			java.lang.String sKeyMCb = sbIdentifier.toString();
			// World-1 sections are single values and, outside scan mode, each positive one adds 1
			// to ghostCount. Other worlds hold pairs of a 1-based position and a value at ic*2 and
			// ic*2+1, and positions outside 1..entryCount are skipped. Position 3 with value 40
			// adds 40 to slot 2.
			for (int ic=0; ic<c; ic++) {
				if (j == 1) {
					if (!bScandata) {
						sbValue.setLength(0);
						if ( com.renririo.pyramid.solitaire.GS60_Android_Main.applet.readTaggedSection(sKeyMCb,ic, data,nSize, sbValue) ) {
							if (com.renririo.pyramid.solitaire.GS60_Android_Main.applet.parseIntOr(0, sbValue) > 0) {
								ghostCount++;
							}
						}
					}
				} else {
					sbValue.setLength(0);
					com.renririo.pyramid.solitaire.GS60_Android_Main.applet.readTaggedSection(sKeyMCb,ic*2, data,nSize, sbValue);
					int p = com.renririo.pyramid.solitaire.GS60_Android_Main.applet.parseIntOr(0, sbValue);
					if (p > 0 && p <= entryCount) {
						sbValue.setLength(0);
						com.renririo.pyramid.solitaire.GS60_Android_Main.applet.readTaggedSection(sKeyMCb,ic*2 + 1, data,nSize, sbValue);
						int v = com.renririo.pyramid.solitaire.GS60_Android_Main.applet.parseIntOr(0, sbValue);
						if (bScandata) {
							x[nTab][p -1] += v;
						} else {
							y[nTab][p -1] += v;
						}
					}
				}
			}
		}
	}
}

    public boolean friendsOnly;
    /**
     * Used by loadTeam as the last team version accepted; a payload is only taken when its version
     * is larger.
     */
    public int hintCount;
    public TiledImage overlayImage;
    public TiledImage iconImage;
    public int lastItemIdx;
    public boolean hasMore;
    public final int[][] bestScores2;
    /**
     * Per mode and row, scores kept in descending order; only the first codeCountsA[mode][row]
     * slots are in use.
     */
    public final int[][][] cardCodesA2;
    public final String[][][] altLabels2;
    public final short[][][] cardCodesB;
    public final int[][][] altKeys2;
    public final short[][][] altScores2;
    public final int[][][] altTotals2;
    public final int[][][] codeCountsB;
    public final short[][] cachedIndices2;
    /**
     * Number of entries loaded into the primary friend arrays for each mode and row, capped by
     * boundedCount.
     */
    /**
     * Row count that drawLeaderboard2 uses for the friend table in mode 2.
     */
    public final int[][] canvas;
    /**
     * Total friend count for each mode and row; it falls back to the loaded entry count when the
     * payload gives none or zero.
     */
    public final int[][] friendTotals;
    /**
     * Rank of the player in the primary friend list, copied from friendRankValues.
     */
    public final int[][] cardTypes;
    /**
     * Index of the player in the primary friend list; it stays 0 when the player is absent.
     */
    public final int[][] cardFlags;
    public final short[][][] friendRankValues;
    public final String[][][] cardLabelsD;
    public final short[][][] cardCodesD;
    public final int[][][] friendScoreValues;
    /**
     * Per mode, three arrays of ghost values for primary friends on the first level, sized to that
     * level's friend count.
     */
    public final int[][][] friendGhostScores;
    /**
     * Flag images indexed by team number and created on first use by loadTeamButton.
     */
    /**
     * Indexed by the result of loadTeamButton; each image's aspect ratio sets the drawn flag
     * height.
     */
    /**
     * Indexed by the result of loadTeamButton, so that result must be a valid index into this
     * array.
     */
    /**
     * Indexed by the value loadTeamButton returns for a team id.
     */
    /**
     * Indexed by the value loadTeamButton returns for the current teamId.
     */
    /**
     * Indexed by the value loadTeamButton returns for the team.
     */
    public final TiledImage[] flagImages;
    public boolean dirty3;
	/**
	 * Guards the release of the five animations and group 14 in releaseResources; it is cleared
	 * first, so the block runs once per load.
	 */
    public boolean canScroll;
    public boolean loadFailed;
    public Animation animation;
    /**
     * Epoch seconds of the last high-level request. Each of these four timestamps is compared
     * against a 180-second minimum gap.
     */
    public int lastHighLevelFetch;
    public int prevTopIdx;

    /**
     * Merges neighbour leaderboard entries for one level, or for all 17 levels when level is -1,
     * into the sorted cardCodesA2, cardLabelsA and entryValues rows. Each row is then re-ranked,
     * re-sampled and re-scored as needed. Incoming entries are matched against existing ones by
     * name, and new ones are inserted in score order while shifting the later entries down.
     */
    public final void loadNeighborCounts(int mode, int level, int offset, byte[] data) {
        StringBuffer keyBuffer = new StringBuffer(1024);
        StringBuffer nameBuffer = new StringBuffer(1024);
        StringBuffer valueBuffer = new StringBuffer(1024);
        int modeChar;
        // The mode picks the letter placed between the key prefix and the level number, so the two
        // modes read separate keys from the same payload.
        if (mode == 0) {
            modeChar = 68;
        } else {
            modeChar = 87;
        }
        // -1 loads every level from 1 to 17
        int current = level == -1 ? 1 : level;
        if (level == -1) {
            level = 17;
        }
        for (; current <= level; current++) {
            keyBuffer.setLength(0);
            keyBuffer.append("neighbor_count_");
            keyBuffer.append((char) modeChar);
            keyBuffer.append(current);
            String countKey = keyBuffer.toString();
            int row = current - 1;
            boolean renumber;
            // This is decided from the size before merging: a row that starts with fewer than 10
            // entries gets ranks 1..n and fresh percentile samples after the merge, even if it
            // grows past 10.
            if (this.codeCountsA[mode][row] < 10) {
                renumber = true;
            } else {
                renumber = false;
            }
            valueBuffer.setLength(0);
            // When the count key is absent the row is left untouched, but updateBest, the
            // percentile sampling and estimateSuccess still run for it below.
            if (GS60_Android_Main.applet.appendValue(countKey, data, offset, valueBuffer)) {
                int count = boundedCount(valueBuffer, data);
                if (current == 1) {
                    keyBuffer.setLength(0);
                    keyBuffer.append("neighbor_ghost_");
                    keyBuffer.append((char) modeChar);
                    keyBuffer.append(current);
                    String ghostKey = keyBuffer.toString();
                    // Ghost sections are laid out three per entry, so entry 2, part 1 reads
                    // section 7.
                    for (int entry = 0; entry < count; entry++) {
                        for (int part = 0; part < 3; part++) {
                            valueBuffer.setLength(0);
                            GS60_Android_Main.applet.readTaggedSection(ghostKey, entry * 3 + part, data, offset, valueBuffer);
                            // Entries beyond the staging array length are read but dropped, which
                            // keeps a large count from writing out of bounds.
                            if (entry < this.cellOffsets[part].length) {
                                this.cellOffsets[part][entry] = GameApplet.parseIntOr(0, valueBuffer);
                            }
                        }
                    }
                }
                keyBuffer.setLength(0);
                keyBuffer.append("neighbor_ldb_");
                keyBuffer.append((char) modeChar);
                keyBuffer.append(current);
                String ldbKey = keyBuffer.toString();
                valueBuffer.setLength(0);
                GS60_Android_Main.applet.readTaggedSection(ldbKey, 0, data, offset, valueBuffer);
                // Section 0 holds the rank of the first incoming entry; later entries are ranked
                // baseRank plus their position.
                int baseRank = GameApplet.parseIntOr(0, valueBuffer);
                for (int entry = 0; entry < count; entry++) {
                    nameBuffer.setLength(0);
                    // Each entry uses two sections after the base rank: name at 2*entry+1 and
                    // score at 2*entry+2, so entry 0 reads sections 1 and 2.
                    GS60_Android_Main.applet.readTaggedSection(ldbKey, entry * 2 + 1, data, offset, nameBuffer);
                    String name = nameBuffer.toString();
                    valueBuffer.setLength(0);
                    GS60_Android_Main.applet.readTaggedSection(ldbKey, entry * 2 + 2, data, offset, valueBuffer);
                    int score = GameApplet.parseIntOr(0, valueBuffer);
                    // An entry already known with the same score is skipped; with another score it is replaced
                    boolean insert = true;
                    for (int k = 0; k < this.codeCountsA[mode][row]; k++) {
                        String label = this.cardLabelsA[mode][row][k];
                        // An existing slot counts as the same entry only if its label is longer
                        // than one character, starts with a digit and equals the incoming name,
                        // and a save label exists; only the first such slot is considered.
                        if (label == null || label.length() <= 1 || label.charAt(0) < '0' || label.charAt(0) > '9'
                                || GS60_Android_Main.applet.saveLabel == null || name.compareTo(label) != 0) {
                            continue;
                        }
                        if (this.cardCodesA2[mode][row][k] == score) {
                            insert = false;
                        } else {
                            // A known name with a changed score has its old slot removed first, so
                            // the new score is inserted once at its correct position.
                            removeEntry(k, mode, current, false);
                        }
                        break;
                    }
                    // The rows are fixed-length arrays, so an entry that does not fit is dropped
                    // rather than inserted.
                    if (insert && hasRoom(mode, row, current == 1)) {
                        int rank = baseRank + entry;
                        int ghost0 = entry < this.cellOffsets[0].length ? this.cellOffsets[0][entry] : 0;
                        int ghost1 = entry < this.cellOffsets[1].length ? this.cellOffsets[1][entry] : 0;
                        int ghost2 = entry < this.cellOffsets[2].length ? this.cellOffsets[2][entry] : 0;
                        int size = this.codeCountsA[mode][row];
                        int pos = 0;
                        boolean atEnd = true;
                        // The list is descending, and the search stops at the first smaller score,
                        // so ties go after the existing equal scores. With scores 900 and 500, an
                        // incoming 700 lands at index 1.
                        for (; pos < size; pos++) {
                            if (score > this.cardCodesA2[mode][row][pos]) {
                                atEnd = false;
                                break;
                            }
                        }
                        // Every entry pushed down by the insert gains one rank, so the entry
                        // displaced from index 1 with rank 2 moves to index 2 with rank 3.
                        for (int j = size; j > pos; j--) {
                            this.cardCodesA2[mode][row][j] = this.cardCodesA2[mode][row][j - 1];
                            this.entryValues[mode][row][j] = this.entryValues[mode][row][j - 1] + 1;
                            this.cardLabelsA[mode][row][j] = this.cardLabelsA[mode][row][j - 1];
                            if (current == 1) {
                                this.friendExtras[mode][0][j] = this.friendExtras[mode][0][j - 1];
                                this.friendExtras[mode][1][j] = this.friendExtras[mode][1][j - 1];
                                this.friendExtras[mode][2][j] = this.friendExtras[mode][2][j - 1];
                            }
                        }
                        this.cardLabelsA[mode][row][pos] = name;
                        this.cardCodesA2[mode][row][pos] = score;
                        this.codeCountsA[mode][row]++;
                        // An entry placed inside the list takes rank pos+1; one appended at the
                        // end keeps the rank from the payload, so baseRank 40 and entry 3 give
                        // rank 43.
                        this.entryValues[mode][row][pos] = atEnd ? rank : pos + 1;
                        if (current == 1) {
                            this.friendExtras[mode][0][pos] = ghost0;
                            this.friendExtras[mode][1][pos] = ghost1;
                            this.friendExtras[mode][2][pos] = ghost2;
                        }
                    }
                }
                // Renumbering replaces every payload rank with its position, 1 through the row
                // size.
                if (renumber) {
                    for (int k = 0; k < this.codeCountsA[mode][row]; k++) {
                        this.entryValues[mode][row][k] = k + 1;
                    }
                }
            }
            // This runs for every level in range, including rows whose count key was missing.
            updateBest(row, mode);
            if (renumber) {
                // Sample the score thresholds across the list
                int size = this.codeCountsA[mode][row];
                int k = 0;
                for (; k < 23 && k < size; k++) {
                    // The first five samples use index k*size/100, so with 50 entries k=3 picks
                    // index 1; later samples scale the helper's result by size the same way.
                    int index = (k < 5 ? k : androidx.compose.foundation.gestures.a_2.b(k, -4, 5, 4)) * size / 100;
                    this.percentileTable[mode][row][k] = this.cardCodesA2[mode][row][index];
                }
                // When the row has fewer than 23 entries, the remaining samples repeat the lowest
                // score; an empty row leaves them unchanged.
                for (; k < 23; k++) {
                    int last = this.codeCountsA[mode][row];
                    if (last > 0) {
                        this.percentileTable[mode][row][k] = this.cardCodesA2[mode][row][last - 1];
                    }
                }
            }
            // The success estimate is recomputed only when the row has a best score of at least 1.
            if (this.bestScores2[mode][row] >= 1) {
                this.percentTable[mode][row] = estimateSuccess(mode, row);
            }
        }
    }

    /**
     * Handles a key action on the leaderboard screen. It first marks stale data for a reload and
     * asks for a refresh. When online with loaded data it applies the action and usually leaves
     * the screen; otherwise it flags the screen and may show a connection alert.
     */
    public final void onKeyAction(int action) {
        GameApplet app = GS60_Android_Main.applet;
        LeaderboardScreen alerts = app.alerts;
        // The kill-version threshold and the disabled flag gate the whole handler; failing either
        // shows the unavailable message instead.
        if (alerts.killVersion <= 73663232 && !alerts.disabled) {
            int now = (int) (System.currentTimeMillis() / 1000L);
            int lastOnline = this.lastOnlineTime;
            int elapsed = now - lastOnline;
            // Data older than five minutes forces a full reload
            if (lastOnline != 0 && (elapsed > 300 || elapsed < 0)) {
                this.dirty3 = true;
                // The high-level fetch time is set 300 seconds in the past, which makes it count
                // as due straight away.
                this.lastHighLevelFetch = (int) (System.currentTimeMillis() / 1000L) - 300;
                this.lastOnlineTime = 0;
                this.loaded = false;
                this.active3 = true;
                this.hasUpdate = true;
            }
            this.intermediateEnabled = true;
            // The refresh time is set 180 seconds in the past before requestRefresh runs, so that
            // much time already appears to have passed.
            this.lastRefreshTime = (int) (System.currentTimeMillis() / 1000L) - 180;
            requestRefresh();
            if (this.isLoaded) {
                this.canScroll = true;
            }
            // Actions are applied only with a nonzero network status and loaded data; everything
            // else falls to the alert branch.
            if (NetworkStatus.getStatus() != 0 && this.loaded) {
                // Action 4 saves the game, blocks stats input and records when help opened, then
                // stays on this screen instead of calling showAlerts.
                if (action == 4) {
                    this.friendsOnly = false;
                    ButtonGroup.reset();
                    GS60_Android_Main.applet.saveGame2();
                    GameOverlayScreen boardOffset = GS60_Android_Main.applet.stats;
                    boardOffset.ignoreInput = true;
                    this.friendsOnly = false;
                    // Uptime milliseconds are cast to int, so the stored value wraps after about
                    // 24 days of uptime.
                    boardOffset.helpOpenTimeMs = (int) SystemClock.uptimeMillis();
                    updateBestSlots();
                } else {
                    if (action == 2) {
                        GameApplet current = GS60_Android_Main.applet;
                        Screen screen = current.currentScreen2;
                        MenuInputHandler aboutScreen = current.aboutScreen;
                        // The about screen's direction is saved only when that screen is the
                        // current one.
                        if (screen == aboutScreen) {
                            this.savedTab = aboutScreen.direction;
                        }
                    } else if (action == 3) {
                        this.friendsOnly = true;
                    }
                    // Actions 2, 3 and any other code all update the best slots and leave the
                    // screen; only action 3 switches to the friends-only view.
                    updateBestSlots();
                    showAlerts();
                }
            } else {
                // Reaching this branch always sets the flag, but an alert appears only when
                // nothing has loaded yet.
                this.highlighted2 = true;
                if (!this.isLoaded) {
                    // A zero network status picks one alert and any other status picks another;
                    // both set the alert mode to 1.
                    if (NetworkStatus.getStatus() == 0) {
                        GS60_Android_Main.applet.appState2.showAlert(7);
                        GS60_Android_Main.applet.appState2.alertMode = 1;
                    } else {
                        GS60_Android_Main.applet.appState2.showAlert(8);
                        GS60_Android_Main.applet.appState2.alertMode = 1;
                    }
                }
            }
        } else {
            app.showLeaderboardUnavailable();
        }
    }

    /**
     * Loads friend scores for one level, or for all 17 when level is -1, into either the primary
     * or the secondary set of arrays. For each level it reads the counts, reallocates the arrays
     * to the loaded size, fills names, scores and ranks, and on the first level also the ghost
     * values. Finally it moves the player ahead of tied entries and records the player's rank and
     * index.
     */
    public final void loadFriendData(byte[] data, int mode, int level, int offset, boolean primary) {
        StringBuffer valueBuffer = new StringBuffer(1024);
        StringBuffer keyBuffer = new StringBuffer(1024);
        StringBuffer nameBuffer = new StringBuffer(1024);
        int modeChar;
        if (mode == 0) {
            modeChar = 68;
        } else {
            modeChar = 87;
        }
        // -1 loads every level from 1 to 17
        int current = level == -1 ? 1 : level;
        if (level == -1) {
            level = 17;
        }
        for (; current <= level; current++) {
            int row = current - 1;
            keyBuffer.setLength(0);
            keyBuffer.append("real_friend_count_");
            keyBuffer.append((char) modeChar);
            keyBuffer.append(current);
            // The counts are cleared before reading, so a level missing from the payload ends with
            // zero counts.
            if (primary) {
                this.canvas[mode][row] = 0;
                this.friendTotals[mode][row] = 0;
            } else {
                this.altRowRanks[mode][row] = 0;
                this.rivalScores[mode][row] = 0;
            }
            valueBuffer.setLength(0);
            // This value is only the displayed total; the number of entries actually read comes
            // from the friend_count key below.
            if (GS60_Android_Main.applet.appendValue(keyBuffer.toString(), data, offset, valueBuffer)) {
                if (primary) {
                    this.friendTotals[mode][row] = GameApplet.parseIntOr(0, valueBuffer);
                } else {
                    this.rivalScores[mode][row] = GameApplet.parseIntOr(0, valueBuffer);
                }
            }
            keyBuffer.setLength(0);
            keyBuffer.append("friend_count_");
            keyBuffer.append((char) modeChar);
            keyBuffer.append(current);
            valueBuffer.setLength(0);
            // Without this key the arrays from an earlier load stay in place, but the count has
            // already been reset to 0, so the loops below read none of them.
            if (GS60_Android_Main.applet.appendValue(keyBuffer.toString(), data, offset, valueBuffer)) {
                if (primary) {
                    this.canvas[mode][row] = boundedCount(valueBuffer, data);
                    this.cardCodesD[mode][row] = null;
                    this.friendScoreValues[mode][row] = null;
                    this.friendRankValues[mode][row] = null;
                    this.cardLabelsD[mode][row] = new String[this.canvas[mode][row]];
                    for (int k = 0; k < this.canvas[mode][row]; k++) {
                        this.cardLabelsD[mode][row][k] = null;
                    }
                    this.cardCodesD[mode][row] = new short[this.canvas[mode][row]];
                    this.friendScoreValues[mode][row] = new int[this.canvas[mode][row]];
                    this.friendRankValues[mode][row] = new short[this.canvas[mode][row]];
                    // Ghost arrays exist only for the first level and are sized to that level's
                    // friend count.
                    if (current == 1) {
                        this.friendGhostScores[mode][0] = null;
                        this.friendGhostScores[mode][1] = null;
                        this.friendGhostScores[mode][2] = null;
                        this.friendGhostScores[mode][0] = new int[this.canvas[mode][row]];
                        this.friendGhostScores[mode][1] = new int[this.canvas[mode][row]];
                        this.friendGhostScores[mode][2] = new int[this.canvas[mode][row]];
                    }
                } else {
                    this.altRowRanks[mode][row] = boundedCount(valueBuffer, data);
                    this.altFlags[mode][row] = null;
                    this.altKeys2[mode][row] = null;
                    this.altScores2[mode][row] = null;
                    this.altLabels2[mode][row] = new String[this.altRowRanks[mode][row]];
                    for (int k = 0; k < this.altRowRanks[mode][row]; k++) {
                        this.altLabels2[mode][row][k] = null;
                    }
                    this.altFlags[mode][row] = new short[this.altRowRanks[mode][row]];
                    this.altKeys2[mode][row] = new int[this.altRowRanks[mode][row]];
                    this.altScores2[mode][row] = new short[this.altRowRanks[mode][row]];
                    if (current == 1) {
                        this.altTotals2[mode][0] = null;
                        this.altTotals2[mode][1] = null;
                        this.altTotals2[mode][2] = null;
                        this.altTotals2[mode][0] = new int[this.altRowRanks[mode][row]];
                        this.altTotals2[mode][1] = new int[this.altRowRanks[mode][row]];
                        this.altTotals2[mode][2] = new int[this.altRowRanks[mode][row]];
                    }
                }
                keyBuffer.setLength(0);
                keyBuffer.append("friend_score_");
                keyBuffer.append((char) modeChar);
                keyBuffer.append(current);
                String scoreKey = keyBuffer.toString();
                // Each friend takes three sections: name at k*3, score at k*3+1 and rank at k*3+2,
                // so friend 1 reads sections 3, 4 and 5.
                if (primary) {
                    for (int k = 0; k < this.canvas[mode][row]; k++) {
                        nameBuffer.setLength(0);
                        GS60_Android_Main.applet.readTaggedSection(scoreKey, k * 3, data, offset, nameBuffer);
                        this.cardLabelsD[mode][row][k] = nameBuffer.toString();
                        valueBuffer.setLength(0);
                        GS60_Android_Main.applet.readTaggedSection(scoreKey, k * 3 + 1, data, offset, valueBuffer);
                        this.friendScoreValues[mode][row][k] = GameApplet.parseIntOr(0, valueBuffer);
                        valueBuffer.setLength(0);
                        GS60_Android_Main.applet.readTaggedSection(scoreKey, k * 3 + 2, data, offset, valueBuffer);
                        // Ranks are narrowed to short, so values outside the short range wrap.
                        this.friendRankValues[mode][row][k] = (short) GameApplet.parseIntOr(0, valueBuffer);
                    }
                    // When no total is given, or the total is zero, the number of loaded entries
                    // is used instead.
                    if (this.friendTotals[mode][row] == 0) {
                        this.friendTotals[mode][row] = this.canvas[mode][row];
                    }
                } else {
                    for (int k = 0; k < this.altRowRanks[mode][row]; k++) {
                        nameBuffer.setLength(0);
                        GS60_Android_Main.applet.readTaggedSection(scoreKey, k * 3, data, offset, nameBuffer);
                        this.altLabels2[mode][row][k] = nameBuffer.toString();
                        valueBuffer.setLength(0);
                        GS60_Android_Main.applet.readTaggedSection(scoreKey, k * 3 + 1, data, offset, valueBuffer);
                        this.altKeys2[mode][row][k] = GameApplet.parseIntOr(0, valueBuffer);
                        valueBuffer.setLength(0);
                        GS60_Android_Main.applet.readTaggedSection(scoreKey, k * 3 + 2, data, offset, valueBuffer);
                        this.altScores2[mode][row][k] = (short) GameApplet.parseIntOr(0, valueBuffer);
                    }
                    if (this.rivalScores[mode][row] == 0) {
                        this.rivalScores[mode][row] = this.altRowRanks[mode][row];
                    }
                }
                // Ghost sections also come three per friend, with part p of friend k at section
                // k*3+p.
                if (current == 1) {
                    keyBuffer.setLength(0);
                    keyBuffer.append("friend_ghost_");
                    keyBuffer.append((char) modeChar);
                    keyBuffer.append(current);
                    if (primary) {
                        for (int k = 0; k < this.canvas[mode][row]; k++) {
                            for (int part = 0; part < 3; part++) {
                                valueBuffer.setLength(0);
                                GS60_Android_Main.applet.readTaggedSection(keyBuffer.toString(), k * 3 + part, data, offset, valueBuffer);
                                this.friendGhostScores[mode][part][k] = GameApplet.parseIntOr(0, valueBuffer);
                            }
                        }
                    } else {
                        for (int k = 0; k < this.altRowRanks[mode][row]; k++) {
                            for (int part = 0; part < 3; part++) {
                                valueBuffer.setLength(0);
                                GS60_Android_Main.applet.readTaggedSection(keyBuffer.toString(), k * 3 + part, data, offset, valueBuffer);
                                this.altTotals2[mode][part][k] = GameApplet.parseIntOr(0, valueBuffer);
                            }
                        }
                    }
                }
                // Only a secondary load sets active2, and only when friend_count was present.
                if (!primary) {
                    this.active2 = true;
                }
            }
            // The player is found by comparing each label with the save label; the first match
            // wins.
            if (primary) {
                this.cardTypes[mode][row] = 0;
                this.cardFlags[mode][row] = 0;
                for (int k = 0; k < this.canvas[mode][row]; k++) {
                    if (GS60_Android_Main.applet.saveLabel.compareTo(this.cardLabelsD[mode][row][k]) == 0) {
                        this.cardFlags[mode][row] = k;
                        break;
                    }
                }
                // Move the player ahead of entries with the same score
                for (int k = this.cardFlags[mode][row]; k > 0; k--) {
                    int[] scores = this.friendScoreValues[mode][row];
                    int prev = k - 1;
                    if (scores[prev] != scores[k]) {
                        break;
                    }
                    String[] labels = this.cardLabelsD[mode][row];
                    String label = labels[k];
                    labels[k] = labels[prev];
                    this.cardLabelsD[mode][row][prev] = label;
                    short[] ranks = this.friendRankValues[mode][row];
                    short rank = ranks[k];
                    ranks[k] = ranks[prev];
                    ranks[prev] = rank;
                    // Ghost values exist only for the first level, so they are swapped only for
                    // row 0.
                    if (row == 0) {
                        int[][] ghosts = this.friendGhostScores[mode];
                        int[] ghost0 = ghosts[0];
                        int value0 = ghost0[k];
                        ghost0[k] = ghost0[prev];
                        ghost0[prev] = value0;
                        int[] ghost1 = ghosts[1];
                        int value1 = ghost1[k];
                        ghost1[k] = ghost1[prev];
                        ghost1[prev] = value1;
                        int[] ghost2 = ghosts[2];
                        int value2 = ghost2[k];
                        ghost2[k] = ghost2[prev];
                        ghost2[prev] = value2;
                    }
                }
                // The search is repeated after the moves, so the stored index and rank reflect the
                // player's final position.
                for (int k = 0; k < this.canvas[mode][row]; k++) {
                    if (GS60_Android_Main.applet.saveLabel.compareTo(this.cardLabelsD[mode][row][k]) == 0) {
                        this.cardTypes[mode][row] = this.friendRankValues[mode][row][k];
                        this.cardFlags[mode][row] = k;
                        break;
                    }
                }
            } else {
                this.cardGrid[mode][row] = 0;
                // Unlike the primary branch, an absent player leaves -1 here, which also keeps the
                // tie loop below from running.
                this.rankIndices[mode][row] = -1;
                for (int k = 0; k < this.altRowRanks[mode][row]; k++) {
                    if (GS60_Android_Main.applet.saveLabel.compareTo(this.altLabels2[mode][row][k]) == 0) {
                        this.rankIndices[mode][row] = k;
                        break;
                    }
                }
                // Move the player ahead of entries with the same score
                for (int k = this.rankIndices[mode][row]; k > 0; k--) {
                    int[] scores = this.altKeys2[mode][row];
                    int prev = k - 1;
                    if (scores[prev] != scores[k]) {
                        break;
                    }
                    String[] labels = this.altLabels2[mode][row];
                    String label = labels[k];
                    labels[k] = labels[prev];
                    this.altLabels2[mode][row][prev] = label;
                    short[] ranks = this.altScores2[mode][row];
                    short rank = ranks[k];
                    ranks[k] = ranks[prev];
                    ranks[prev] = rank;
                    if (row == 0) {
                        int[][] ghosts = this.altTotals2[mode];
                        int[] ghost0 = ghosts[0];
                        int value0 = ghost0[k];
                        ghost0[k] = ghost0[prev];
                        ghost0[prev] = value0;
                        int[] ghost1 = ghosts[1];
                        int value1 = ghost1[k];
                        ghost1[k] = ghost1[prev];
                        ghost1[prev] = value1;
                        int[] ghost2 = ghosts[2];
                        int value2 = ghost2[k];
                        ghost2[k] = ghost2[prev];
                        ghost2[prev] = value2;
                    }
                }
                for (int k = 0; k < this.altRowRanks[mode][row]; k++) {
                    if (GS60_Android_Main.applet.saveLabel.compareTo(this.altLabels2[mode][row][k]) == 0) {
                        this.cardGrid[mode][row] = this.altScores2[mode][row][k];
                        this.rankIndices[mode][row] = k;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Parses a count and clamps it to the range 0 to data.length. For example, "-5" gives 0, and
     * "1000" with a 200-byte payload gives 200. This keeps the arrays sized from the count no
     * larger than the payload, and an unparseable value gives 0.
     */
    private static int boundedCount(StringBuffer value, byte[] data) {
        int count = GameApplet.parseIntOr(0, value);
        if (count < 0) {
            return 0;
        }
        return Math.min(count, data.length);
    }

    /**
     * Checks that one more entry fits: the insert writes at index size, so size must be below the
     * length of each parallel array. For the first level the three friendExtras arrays are checked
     * as well.
     */
    private boolean hasRoom(int mode, int row, boolean withExtras) {
        int size = this.codeCountsA[mode][row];
        if (size >= this.cardCodesA2[mode][row].length || size >= this.entryValues[mode][row].length
                || size >= this.cardLabelsA[mode][row].length) {
            return false;
        }
        return !withExtras || (size < this.friendExtras[mode][0].length && size < this.friendExtras[mode][1].length
                && size < this.friendExtras[mode][2].length);
    }

    /**
     * Builds the flag image name for a team, creates its TiledImage on first use and starts
     * loading it unless it is already ready. It returns the team number actually used.
     */
    public final int loadTeamButton(int team) {
        StringBuffer stringBuffer = new StringBuffer(1024);
        // Team numbers above 126 fall back to team 0, so team 200 loads the team 0 image and 0 is
        // returned.
        if (team > 126) {
            team = 0;
        }
        stringBuffer.setLength(0);
        String fileName = stringBuffer.append("menu__team_").append(team).append(".png").toString();
        TiledImage[] tiledImageArr = this.flagImages;
        TiledImage tiledImage = tiledImageArr[team];
        // An image that exists but is not ready is loaded again on every call until it reports
        // ready.
        if (tiledImage == null || !tiledImage.ready) {
            if (tiledImage == null) {
                tiledImageArr[team] = new TiledImage();
            }
            tiledImageArr[team].loadImage(fileName);
        }
        return team;
    }

    public TiledImage pillFillImage;
    public TiledImage pillStrokeImage;
    public TiledImage rowStrokeImage;
    public TiledImage rowFillImage;
    /**
     * Current list scroll offset in pixels, kept between minScroll and 0, and added to every row's
     * y.
     */
    public int cachedArea;
    public int fixedCount;
    /**
     * Score per board and slot; loadSc keeps it aligned with cellGrid, so slot i of both arrays
     * describes the same entry.
     */
    public final long rowPoints2[][];
    public final short bonusCodesB[][];
    public final int scoreTable[][];
    public final int baseHints[];
    public final int friendRankTable[][];
    public final int friendTopType[][];
    public boolean dirty;
   /**
    * In drawWeeklyPlayers this is used 1-based, as columnIndex - 1, so it must be at least 1
    * there; in drawFavoriteGames it indexes the "TeamNames" group directly.
    */
	/**
	 * One-based week whose finish counts feed the bars, so it must be at least 1.
	 */
    /**
     * Team entry shown, indexing the TeamNames string table. A value of 0 or less stops the popup
     * from drawing.
     */
    public int columnIndex;
    public int maxPage;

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
            rowPoints2[iTeam][cycleIdx] = 0L;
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
                    rowPoints2[iTeam][count] = GS60_Android_Main.applet.parseLongOr(u, 0L);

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

                    long highScore = rowPoints2[board][idx];
                    // A zero score that receives a bonus counts as a newly stored entry, so the
                    // board's stored count grows by one.
                    if(highScore == 0 && bonus > 0)
                    {
                        columnX[board]++;
                    }

                    rowPoints2[board][idx] = highScore + bonus;
                    // move the entry up while it outscores the one above
                    while(idx > 0 && rowPoints2[board][idx] > rowPoints2[board][idx - 1])
                    {
                        // Score and id are swapped together to keep the two arrays paired; tFace
                        // is reused as the temporary for the int id.
                        long tFace = rowPoints2[board][idx - 1];
                        rowPoints2[board][idx - 1] = rowPoints2[board][idx];
                        rowPoints2[board][idx] = tFace;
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

        // The board kind the screen shows: 1 world, 2 friends
        int mode = GS60_Android_Main.applet.settingsScreen.layout;
        // From here index is the entry id, not the row position.
        index = friendRankTable[selectedTab][index];
        // The stroke is drawn first and the fill over it, each tinted by getInterpolatedRank for
        // currentState with its own slot, 12 for the stroke and 11 for the fill.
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
            getInterpolatedRank(currentState, 12, false)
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
            getInterpolatedRank(currentState, 11, false)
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
                lineApplet.colorTint = 16510943;
                lineApplet.drawDivider(li, ui, wi, 2);
                GS60_Android_Main.applet.drawGameSelection(17, android.support.v4.media.q_2.d(iw, ibd, 2, ix), (ih - ibd) / 2 + iy, ibd, ibd);
                GS60_Android_Main.applet.drawText(ix, by, iw, bh, selectedTab == 0 ? "Daily 3" : "Weekly 3", 1);
            }
        }

        // 22937 is an aspect ratio of about 1.4 in 14-bit fixed point
        GameApplet applet = GS60_Android_Main.applet;
        int sw = applet.screenHeight;
        int sh = applet.screenWidth;
        int unit = layoutUnit2;
        // Example in landscape with layoutUnit2 996 and index 2: the divisor is 996*2/2 = 996,
        // so pillOffset is 9960/996 = 10.
        int pillOffset = unit * 10 / ((sw < sh
                ? (sh > sw ? (sh << 14) / sw : (sw << 14) / sh) <= 22937 ? applet.index * 795 : applet.index * 765
                : applet.index * 996) / 2);
        int scale = applet.index;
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
            getInterpolatedRank(currentState, 23, false)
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
            getInterpolatedRank(currentState, 23, false)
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
        int titleSw = titleApplet.screenHeight;
        int titleSh = titleApplet.screenWidth;
        int titleOffset;
        if(titleSw < titleSh)
        {
            int titleNum = layoutUnit2 * 112;
            int ratio = titleSh > titleSw ? (titleSh << 14) / titleSw : (titleSw << 14) / titleSh;
            int titleScale = titleApplet.index;
            titleOffset = titleNum / ((ratio <= 22937 ? titleScale * 795 : titleScale * 765) / 2);
        }
        else
        {
            int titleNum = layoutUnit2 * 112;
            titleOffset = LayoutMath.divideByScaled(titleApplet.index, 996, 2, titleNum);
        }
        int titleY = titleOffset * titleApplet.index / 2 + y - titleH;
        // The title takes 237/606 of the row width.
        int titleW = (w * 237) / 606;
        int titleColor = getInterpolatedRank(currentState, 23, false);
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

        GS60_Android_Main.applet.counterWa.setColor(0, getInterpolatedRank(currentState, 14, false));
        int right = x + w;
        int scoreW = gi.w(titleW, 99, 100, right - x);
        int padding = ah / 3;
        // The smallest width that fits: padding on both sides plus the reserved value width.
        int minScoreW = padding * 2 + colTrW;

        GameApplet scoreApplet = GS60_Android_Main.applet;
        int scoreSw = scoreApplet.screenHeight;
        int scoreSh = scoreApplet.screenWidth;
        int scoreOffset;
        if(scoreSw < scoreSh)
        {
            scoreOffset = layoutUnit2 * 10 / (((scoreSh > scoreSw ? (scoreSh << 14) / scoreSw : (scoreSw << 14) / scoreSh) <= 22937 ? scoreApplet.index * 795
                    : scoreApplet.index * 765) / 2);
        }
        else
        {
            int scoreNum = layoutUnit2 * 10;
            scoreOffset = LayoutMath.divideByScaled(scoreApplet.index, 996, 2, scoreNum);
        }
        int scoreY = androidx.concurrent.futures.a_2.a(scoreOffset, scoreApplet.index, 2, y);
        int labelW = scoreApplet.measureScaledText(scoreSw, textH, "Score: ");
        int fitW = minScoreW + labelW;

        // The pill only ever shrinks to the fitted width and is never widened past scoreW.
        if(fitW <= scoreW)
        {
            scoreW = fitW;
        }

        GameApplet boxApplet = GS60_Android_Main.applet;
        int boxSw = boxApplet.screenHeight;
        int boxSh = boxApplet.screenWidth;
        int boxOffset;
        if(boxSw < boxSh)
        {
            int boxNum = layoutUnit2 * 10;
            int ratio = boxSh > boxSw ? (boxSh << 14) / boxSw : (boxSw << 14) / boxSh;
            int boxScale = boxApplet.index;
            boxOffset = boxNum / ((ratio <= 22937 ? boxScale * 795 : boxScale * 765) / 2);
        }
        else
        {
            int boxNum = layoutUnit2 * 10;
            boxOffset = LayoutMath.divideByScaled(boxApplet.index, 996, 2, boxNum);
        }
        // The score pill is right-aligned, with its right edge boxOffset*index/2 in from the
        // row's right edge.
        int scoreX = right - boxOffset * boxApplet.index / 2 - scoreW;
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
            getInterpolatedRank(currentState, 23, false)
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
        int textSw = textApplet.screenHeight;
        int textSh = textApplet.screenWidth;
        int textOffset = layoutUnit2 * 10 / ((textSw < textSh
                ? (textSh > textSw ? (textSh << 14) / textSw : (textSw << 14) / textSh) <= 22937 ? textApplet.index * 795 : textApplet.index * 765
                : textApplet.index * 996) / 2);
        int textScale = textApplet.index;
        // The text width runs from textX to the pill's inner right edge, leaving padding on that
        // side as well.
        int textW = right - textOffset * textScale / 2 - textX - padding;
        int textY = androidx.concurrent.futures.a_2.a(textSw < textSh
                ? layoutUnit2 * 10 / (((textSh > textSw ? (textSh << 14) / textSw : (textSw << 14) / textSh) <= 22937 ? textScale * 795 : textScale * 765) / 2)
                : LayoutMath.divideByScaled(textScale, 996, 2, layoutUnit2 * 10), textScale, 2, y);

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

  /**
   * 0 selects the team tournament header, 1 world and 2 friend. Any other value draws the decor
   * 27/28 pair and gets the "Friend Scores" title.
   */
    /**
     * Index of the selected tab, 0 to 2; any other value leaves all three tabs unselected.
     */
    /**
     * 1 selects the world table, 2 the friend table; any other value shows no rows.
     */
	public int viewMode;
	public Animation teamTotalsGraphAnim;
	public Animation scoreByGameAnim;
	public int dragStartX;
    /**
     * Set to 0 only in the branch where the list has no scroll range.
     */
	public int dragOffset;
	/**
	 * -1 asks the board's list for a jump to the top and a value of 0 or more asks for that row to
	 * be centred. Both are turned into -2 once handled, and -2 leaves the scroll position alone.
	 */
	public int pendingTab;
	public Animation topContributorsAnim;
	public Animation worldwideGlobeAnim;
	public Animation friendsBirdAnim;
	public Animation allTimeBestAnim;
    /**
     * With cursorY, the viewport height and content height seen on the last scrolling frame. A
     * scroller reset compares them to decide whether the pixel offset is still valid.
     */
	public int cursorX;
	public Animation animStart;
	public int areaWidth;
	public int originX;
    /**
     * Holds the last timer / 7500 value seen by drawLeaderboardWelcome. When that value changes,
     * both looping animations restart and firstTally is cleared.
     */
	public int cardCount;
	/**
	 * Score of the player's own entry, written by updateBest. It is 0 when the player's name is
	 * not on that board.
	 */
	public final int[][] bestScores3;
	public final int[][] scoreCounts;
	public final String[][][] entryNames;
    /**
     * Zero-based board index used directly by drawLeaderboard2, unlike the one-based board argument
     * of removeEntry.
     */
  /**
   * boardIndex and selectedTab are the first two indices into every row array except the per-game
   * ones, which use selectedTab and a game slot.
   */
    /**
     * Board index kept in the range 0 to 16 by modulo-17 stepping in onTouchUp.
     */
	public int boardIndex;
	public final short[][] cachedIndices;
	
	/**
	 * Resets the player's best to index -1 and score 0 first, so a name that has dropped off the
	 * board leaves no stale value behind.
	 */
	public final void updateBest(int selected, int menuIndex) {
		short prevBest = shortTable[menuIndex][selected];
		int bestIndex = 0;
		shortTable[menuIndex][selected] = -1;
		bestScores3[menuIndex][selected] = 0;
		if (scoreCounts[menuIndex][selected] > 0) {
			// Value of the last entry in the list, which then raises maxScores when it is larger.
			int entryIndex = entryValues[menuIndex][selected][scoreCounts[menuIndex][selected] - 1];
			if (maxScores[menuIndex][selected] < entryIndex)
				maxScores[menuIndex][selected] = entryIndex;
		}
		int currentScore = 0;
		int prevGroup = -1;
		while (bestIndex < scoreCounts[menuIndex][selected]) {
			int groupMin = entryValues[menuIndex][selected][bestIndex];
			int r = friendScores[menuIndex][selected][bestIndex];
			// entries of the same group share the score of the group's first entry
			if (r != prevGroup)
				currentScore = groupMin;
			// The scan stops at the first entry whose name equals saveLabel, so only the
			// highest-placed duplicate counts. For example, with values [900,800,800] and groups
			// [1,2,2], a match at index 2 records 800.
			if (GS60_Android_Main.applet.saveLabel.compareTo(
					entryNames[menuIndex][selected][bestIndex])
					== 0) {
				bestScores3[menuIndex][selected] = currentScore;
				shortTable[menuIndex][selected] = (short) bestIndex;
				break;
			}
			prevGroup = r;
			bestIndex++;
		}
		// Only in view mode 1 on the board being shown, and only when the index moved, is
		// pendingTab refreshed. An index of 0 or -1 both give -1.
		if ((viewMode == 1)
				&& selectedTab == menuIndex && boardIndex == selected
				&& prevBest != shortTable[menuIndex][selected]) {
		short bestTmp = shortTable[selectedTab][boardIndex];
		pendingTab = bestTmp > 0 ? bestTmp : -1;
		changed = true;
		}
	}
	
	/**
	 * Counts how many thresholds the rank is below, up to 22, then maps the count. Counts 0 to 4
	 * give 1 to 5, and 5 to 22 give 10, 15 and so on up to 95; for example, a count of 7 gives
	 * 10+2*5=20.
	 */
	public final int computeRank(int menuIndex, int selected, int rank) {
		int percentile = 0;
		while (percentile < 23
				&& rank < percentileTable[menuIndex][selected][percentile])
			percentile++;
		if (percentile >= 23) {
			percentile = 22;
		}
		if (percentile < 5) {
			percentile++;
		} else
			percentile = 10 + (percentile - 5) * 5;
		return percentile;
	}
	/**
	 * Same scan as updateBest, but over the cached arrays. It does not touch maxScores or
	 * pendingTab.
	 */
	public final void updateCached(int selected, int menuIndex) {
		cachedScores[menuIndex][selected] = 0;
		cachedIndices[menuIndex][selected] = -1;
		int currentScore = 0;
		int prevGroup = -1;
		int i = 0;
		while (i < cachedCounts[menuIndex][selected]) {
			int likes = cachedValues[menuIndex][selected][i];
			int creatorId = cachedGroupIds[menuIndex][selected][i];
			if (creatorId != prevGroup)
				currentScore = likes;
			if (GS60_Android_Main.applet.saveLabel.compareTo(
					cachedNames[menuIndex][selected][i]) == 0) {
				cachedScores[menuIndex][selected] = currentScore;
				cachedIndices[menuIndex][selected] = (short) i;
				break;
			}
			prevGroup = creatorId;
			i++;
		}
	}
	/**
	 * Does nothing when the settings screen is already current. Otherwise it picks the return
	 * screen, layout and tab before switching.
	 */
	public final void begin(int pageFilter, int pageVariant) {
		changed = true;
		showPrevious = true;
		dragStartX = 0;
		dragOffset = 0;
		blacklistLevel = 0;
		if (GS60_Android_Main.applet.currentScreen2 != GS60_Android_Main.applet.settingsScreen) {
		GS60_Android_Main.applet.aboutScreen.selectedIndex = 0;
		if (GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.stats
				&& GS60_Android_Main.applet.currentGame != null
				&& GS60_Android_Main.applet.currentGame.gameOver) {
			// After a finished game seen from stats, going back leads to the game screen rather
			// than to stats.
			GS60_Android_Main.applet.settingsScreen.returnScreen = GS60_Android_Main.applet.gameScreen;
		} else {
			GS60_Android_Main.applet.settingsScreen.returnScreen = GS60_Android_Main.applet.currentScreen2;
		}

		// With pageFilter -1, layout 1 is chosen only when the animation queue is enabled and a
		// tab has fillPercents above zero. Otherwise it falls through to tab 1 with layout 0.
		if (pageFilter == -1) {

			GS60_Android_Main.applet.settingsScreen.layout = -1;
			if (GS60_Android_Main.applet.animationQueue.isEnabled()) {
			for (int i0 = 0; i0 < 2; i0++) {
				if (fillPercents[i0] > 0) {
					selectedTab = i0;
					GS60_Android_Main.applet.settingsScreen.layout = 1;
					break;
				}
			}
			}
		} else {
			GS60_Android_Main.applet.settingsScreen.layout = pageFilter;
			selectedTab = pageVariant;
		}

		if (GS60_Android_Main.applet.settingsScreen.layout == -1) {
			selectedTab = 1;
			GS60_Android_Main.applet.settingsScreen.layout = 0;
		}

		// setPage runs before pendingTab is worked out, and layout 0 then asks findStateIndex for
		// the selected tab.
		setPage(GS60_Android_Main.applet.settingsScreen.layout, true);
		changed = true;
		if (GS60_Android_Main.applet.settingsScreen.layout == 0) {
			pendingTab = findStateIndex(selectedTab, true);
		} else
			pendingTab = -1;

		GS60_Android_Main.applet.reset(4, 300, 0);
		GS60_Android_Main.applet.setScreen(GS60_Android_Main.applet.settingsScreen);
		GS60_Android_Main.applet.animationQueue.isEnabled(); int aniLayout = GS60_Android_Main.applet.settingsScreen.layout;
		}
	}
	/**
	 * Type 0 appends a team name from the TeamNames child at buildNumber, and only when
	 * buildNumber is from 1 to entryCount. Any other case appends a single space.
	 */
	public final void appendLabel(StringBuffer out, int type, int varIdx, boolean useTextB) {
		if (type == 0) {
			if (stringTable != null) {
				if (GS60_Android_Main.applet.buildNumber > 0
						&& GS60_Android_Main.applet.buildNumber <= entryCount) {
					JsonNode nameNode = stringTable.findChild("TeamNames");
					nameNode = nameNode.getChildAt(GS60_Android_Main.applet.buildNumber);
					out.append(nameNode.stringValue);
				} else
					out.append(" ");
			} else {
				out.append(" ");
			}
		} else if (varIdx == 0) {
			out.append("Daily 3");
		} else
			if (varIdx == 17) {
				out.append("Weekly 3");
			} else {
			// Other indices wrap every 17 onto text ids from base 6, or from 1002 with useTextB.
			// For example, varIdx 5 gives 10 or 1006, and varIdx 18 gives 6 or 1002.
			GS60_Android_Main.applet.inputBuffer.appendText(out, (useTextB ? 1002
							: 6)
							+ ((varIdx - 1) % 17));
		}
	}
	/**
	 * Guarded by auxLoaded, so the two files load into layout slots 12 and 13 only once.
	 */
	public final void loadLeaderboardAnims() {
		if (!auxLoaded) {

			GS60_Android_Main.applet.layout.load(12,
					"/leaderboard__worldwide_globe.anm");
			GS60_Android_Main.applet.layout.load(13,
					"/leaderboard__friends_bird.anm");

			// The globe is the world side's animation under all four names, the bird the friends side's.
			auxAnimC = playersAnimation = worldwideGlobeAnim = animC = GS60_Android_Main.applet.layout
					.get("leaderboard__worldwide_globe");
			auxAnimD = friendsAnimation = friendsBirdAnim = animD = GS60_Android_Main.applet.layout
					.get("leaderboard__friends_bird");

			auxLoaded = true;
		}
	}
	/**
	 * Spinner size is the shorter screen side times 128/1536; for example, 1080 gives 90. The
	 * spinner is offset by half of that so it sits centred, and it is drawn only while loading or
	 * waiting.
	 */
	public final void drawIndicator() {
		if (GS60_Android_Main.applet.currentScreen2 == this) {
			if (isLoaded||waiting)
				GS60_Android_Main.applet.drawRotatingSprite(GS60_Android_Main.applet.spinnerImage,areaWidth/2+originX-(GS60_Android_Main.applet.screenWidth>GS60_Android_Main.applet.screenHeight?GS60_Android_Main.applet.screenHeight:GS60_Android_Main.applet.screenWidth)*128/1536/2,GS60_Android_Main.applet.screenWidth/2-(GS60_Android_Main.applet.screenWidth>GS60_Android_Main.applet.screenHeight?GS60_Android_Main.applet.screenHeight:GS60_Android_Main.applet.screenWidth)*128/1536/2,(GS60_Android_Main.applet.screenWidth>GS60_Android_Main.applet.screenHeight?GS60_Android_Main.applet.screenHeight:GS60_Android_Main.applet.screenWidth)*128/1536,(GS60_Android_Main.applet.screenWidth>GS60_Android_Main.applet.screenHeight?GS60_Android_Main.applet.screenHeight:GS60_Android_Main.applet.screenWidth)*128/1536,16777215);
		} else if (canScroll) {
			if (isLoaded) {
				// elapsed and pos are computed here but the draw call below does not take them.
				int elapsed = (int) (SystemClock.uptimeMillis() + 0) % 2000;
				int pos = (int) (elapsed << 14) / 2000;
				GS60_Android_Main.applet.drawRotatingSprite(GS60_Android_Main.applet.spinnerImage,GS60_Android_Main.applet.baseY+(GS60_Android_Main.applet.baseX-(GS60_Android_Main.applet.screenWidth>GS60_Android_Main.applet.screenHeight?GS60_Android_Main.applet.screenHeight:GS60_Android_Main.applet.screenWidth)*128/1536)/2,(GS60_Android_Main.applet.screenWidth-(GS60_Android_Main.applet.screenWidth>GS60_Android_Main.applet.screenHeight?GS60_Android_Main.applet.screenHeight:GS60_Android_Main.applet.screenWidth)*128/1536)/2,(GS60_Android_Main.applet.screenWidth>GS60_Android_Main.applet.screenHeight?GS60_Android_Main.applet.screenHeight:GS60_Android_Main.applet.screenWidth)*128/1536,(GS60_Android_Main.applet.screenWidth>GS60_Android_Main.applet.screenHeight?GS60_Android_Main.applet.screenHeight:GS60_Android_Main.applet.screenWidth)*128/1536,16777215);
			}
		}
	}
	public final void loadTeamDetailAnims() {
		if (!mainLoaded) {

			// The base file loads first, then a tablet or phone overlay into the same slot 14. For
			// example, 2048x1536 gives 21845, which picks the tablet file, while 1920x1080 gives
			// 29127, which picks the phone file.
			GS60_Android_Main.applet.layout.load(14, "/team_details.anm");
			// aspect ratio in 14-bit fixed point; up to about 1.4 counts as a tablet
			if ((GS60_Android_Main.applet.screenWidth > GS60_Android_Main.applet.screenHeight ? GS60_Android_Main.applet.screenWidth*16384/GS60_Android_Main.applet.screenHeight : GS60_Android_Main.applet.screenHeight*16384/GS60_Android_Main.applet.screenWidth) <= 22937)
				GS60_Android_Main.applet.layout.load(14,
						"/team_details_tablet.anm");
			else
				GS60_Android_Main.applet.layout.load(14,
						"/team_details_phone.anm");

			allTimeBestAnim = animN0 = GS60_Android_Main.applet.layout
					.get("team_details__all_time_best");
			scoreByGameAnim = favoriteGamesLayout = animL0 = GS60_Android_Main.applet.layout
					.get("team_details__score_by_game");
			animStart = GS60_Android_Main.applet.layout
					.get("team_details__team_score_and_fact");
			teamTotalsGraphAnim = animM0 = GS60_Android_Main.applet.layout
					.get("team_details__team_totals_graph");
			topContributorsAnim = auxAnimB = animB = GS60_Android_Main.applet.layout
					.get("team_details__top_contributors");

			// Each of the five team-detail animations starts its display sequence once, straight
			// after loading, and mainLoaded stops it repeating.
			GS60_Android_Main.applet.layout.play(allTimeBestAnim, "display");
			GS60_Android_Main.applet.layout.play(scoreByGameAnim, "display");
			GS60_Android_Main.applet.layout.play(animStart, "display");
			GS60_Android_Main.applet.layout.play(teamTotalsGraphAnim, "display");
			GS60_Android_Main.applet.layout.play(topContributorsAnim, "display");

			mainLoaded = true;
		}
	}

  public int authState;
  public int cursorRow;
  public int flagCount;
  public int contribScore;
  public int initialButtonState;
  public int lastDragIndex;
  public int lastDragType;
  public int cursor3;
  public Animation auxAnimE;
  public boolean firstGameEver;
  public int cellHeight;
  public boolean quickPlayEnabled;
  /**
   * Per mode and slot value used as the denominator in estimateSuccess; that method can raise it
   * permanently when the trailing run of entryValues is larger.
   */
  public final int[][] bestClearingCode;
  public final int[] sortIndexA;
  public final short[][][] cardCodesA;
  public final int[][] altLabelCounts;
  public final String[][][] altLabels;
  public final short[][][] altFlags;
  public final long[][] playerScores2;
  public final int[] rowHeights;
  public final long[] sortLastKeyB;
  public final int[][] kbIndexes2;
  public final short[][] altCodes;
  /**
   * Labels whose lookupCode result was negative, held without duplicates in slots
   * 0..pendingCount-1; resolveLabelCodes stops adding at 511 entries.
   */
    /**
     * Queue of ids; only slots 0 to pendingCount-1 are live, and submitPendingScores consumes from
     * the front.
     */
  public final String[] labelPool;
  public final ScrollState extraNav;
  public final ScrollState normalNav;
  public final ScrollState mainPos;
    /**
     * True while the popup is opening or open, false while it is closing.
     */
  public boolean dirty2;
  public boolean flagA;
  public boolean flagM;
  public int partyChatLength;
  public int scrollTimer;
  public Animation auxAnimC;
  public int layoutY;
  /**
   * Wall-clock time in whole seconds, offset by -420 + 240, i.e. 180 seconds in the past.
   */
  public int lastSeconds;

  /**
   * Commits the row under the cursor as the settings screen's layout and copies the pending
   * selections (levelSeed, modeSeed, flagCount) into selectedTab, boardIndex and pendingTab. The
   * animations are restarted only when the layout actually changed.
   */
  public final void applyLayoutSelection()
  {
    PyramidPlayScreen screen = GS60_Android_Main.applet.settingsScreen;
    // Must be compared before the next line overwrites layout; otherwise the change would never be
    // detected and the animations below would never restart.
    boolean bl = screen.layout != (this.cursorRow) ? true : false;
    screen.layout = this.cursorRow;
    this.setPage(this.cursorRow, false);
    this.selectedTab = this.levelSeed;
    boardIndex = modeSeed;
    pendingTab = flagCount;
    changed = true;
    // Turns on the offset term in scaleDelay; the timestamp on the next line records when the
    // selection happened.
    pendingRankSlotIndex = 1;
    this.offsetX = (int)SystemClock.uptimeMillis();
    if (bl) {
      int anim;

      // Re-reads the value just written, so anim equals cursorRow: layout 1 plays the C animation
      // and clears headerTimer, layout 2 plays the D animation and clears footerTimer, and any
      // other layout idles both.
      if ((anim = GS60_Android_Main.applet.settingsScreen.layout) == 1) {
        GS60_Android_Main.applet.layout.setAnimation(auxAnimC, "start_play_forever");
        GS60_Android_Main.applet.layout.setAnimation(auxAnimD, "idle");
        GS60_Android_Main.applet.alerts.headerTimer = -1;
      }
      else if (anim == 2) {
        GS60_Android_Main.applet.layout.setAnimation(auxAnimD, "start_play_forever");
        GS60_Android_Main.applet.layout.setAnimation(auxAnimC, "idle");
        GS60_Android_Main.applet.alerts.footerTimer = -1;
      }
      else {
        GS60_Android_Main.applet.layout.setAnimation(auxAnimD, "idle");
        GS60_Android_Main.applet.layout.setAnimation(auxAnimC, "idle");
      }
    }
  }

  /**
   * Records the current time, remembers which screen to return to, and switches the applet to its
   * alerts screen unless that screen is already showing.
   */
  public final void showAlerts()
  {
    GS60_Android_Main.applet.reset(4, 300, 0);
    // Example: if the clock reads 1,000,000 seconds, lastSeconds becomes 1,000,000 - 420 + 240 =
    // 999,820.
    this.lastSeconds = ((int)(System.currentTimeMillis() / 1000L)) - 420 + 240;
    final GameApplet applet = GS60_Android_Main.applet;
    Screen screen = applet.currentScreen2;
    LeaderboardScreen alerts = applet.alerts;
    if (screen != alerts)
    {
      if (screen != applet.settingsScreen) {
        // The settings screen is never recorded as owner, and the about screen is recorded only
        // while its direction is nonzero.
        if (((screen != applet.aboutScreen) || (applet.aboutScreen.direction != 0)) && (screen != alerts) && (this.owner == null)) {
          this.owner = screen;
        }
      }
      applet.setScreen(alerts);
    }
  }

  // Resolves the numeric label strings to codes; labels that cannot be resolved are collected in labelPool.
  public final void resolveLabelCodes(final boolean bl)
  {
    // Nothing is resolved while AnimationQueue is disabled, so every code array keeps its previous
    // contents. For each of the 2 x 17 slots, bl selects which set of label tables is processed.
    if (AnimationQueue.isEnabled()) {
      for (int i = 0; i < 2; ++i) {
        for (int j = 0; j < 17; ++j) {
          if (bl) {
            for (int k = 0; k < this.cachedCounts[i][j]; ++k) {
              // A label qualifies only if it is non-null, has at least two characters and starts
              // with a digit. Anything else, including "7" or "x12", gets code -1 without a
              // lookup.
              if (this.cachedNames[i][j][k] != null && this.cachedNames[i][j][k].length() > 1 && this.cachedNames[i][j][k].charAt(0) >= '0' && this.cachedNames[i][j][k].charAt(0) <= '9') {
                this.cardCodesB[i][j][k] = (short) GS60_Android_Main.applet.animationQueue.lookupCode(this.cachedNames[i][j][k]);
                // A negative code means the queue could not resolve the label. The linear search
                // below keeps labelPool free of duplicates, and the append is skipped once the
                // pool holds 511 entries, so further unresolved labels are silently dropped.
                if (this.cardCodesB[i][j][k] < 0) {
                  int found;

                  for (found = 0; found < this.pendingCount; ++found) {
                    try {
                      if (this.labelPool[found] != null && this.cachedNames[i][j][k] != null && this.labelPool[found].compareTo(this.cachedNames[i][j][k]) == 0)
                        break;
                    }
                    catch (Exception e) {}
                  }

                  if (found >= this.pendingCount && this.pendingCount < 511) {
                    found = this.pendingCount;
                    this.pendingCount++;
                    this.labelPool[found] = this.cachedNames[i][j][k];
                  }
                }
              } else {
                this.cardCodesB[i][j][k] = -1;
              }
            }
            // Same qualify, lookup and pool steps as above, applied to the cardLabelsD entries,
            // with canvas giving the per-slot count.
            for (int k = 0; k < this.canvas[i][j]; ++k) {
              if ((this.cardLabelsD[i][j][k] != null) && (this.cardLabelsD[i][j][k].length() > 1) && ((this.cardLabelsD[i][j][k].charAt(0)) >= '0') && ((this.cardLabelsD[i][j][k].charAt(0)) <= '9')) {
                this.cardCodesD[i][j][k] = (short) GS60_Android_Main.applet.animationQueue.lookupCode(this.cardLabelsD[i][j][k]);
                if (this.cardCodesD[i][j][k] < 0) {
                  int count = this.pendingCount;
                  int found = 0;

                  for(found = 0; found < count; ++found) {
                    try {
                      if(this.labelPool[found] != null && this.cardLabelsD[i][j][k] != null) {
                        if(this.labelPool[found].compareTo(this.cardLabelsD[i][j][k]) == 0)
                          break;
                      }
                    }
                    catch(Exception e){}
                  }

                  if(found >= this.pendingCount && this.pendingCount < 511) {
                    found = this.pendingCount;
                    this.pendingCount++;
                    this.labelPool[found] = this.cardLabelsD[i][j][k];
                  }
                }
              } else {
                this.cardCodesD[i][j][k] = -1;
              }
            }

            // This row loop sits inside the i/j loops, so it runs once per slot, 34 times in all.
            // The pool search stops the repeats from adding the same label twice.
            for(int row = 0; row < this.entryCount; ++row) {
              for(int col = 0; col < 5; ++col) {
                if(this.altTextCodes[row][col] != null && this.altTextCodes[row][col].length() > 1 && this.altTextCodes[row][col].charAt(0) >= 48 && this.altTextCodes[row][col].charAt(0) <= 57) {
                  this.altTextIds[row][col] = (short)GS60_Android_Main.applet.animationQueue.lookupCode(this.altTextCodes[row][col]);
                  // Unlike the other blocks, this one searches and appends to the pool without
                  // first checking whether the lookup returned a negative code, so resolved labels
                  // are pooled too.
                  int count = this.pendingCount;
                  int found = 0;


                  for(found = 0; found < count; ++found) {
                    try {
                      if(this.labelPool[found] != null && this.altTextCodes[row][col] != null && this.labelPool[found].compareTo(this.altTextCodes[row][col]) == 0)
                        break;
                    }
                    catch(Exception e){}
                  }

                  if(found >= this.pendingCount && this.pendingCount < 511) {
                    found = this.pendingCount;
                    this.pendingCount++;
                    this.labelPool[found] = this.altTextCodes[row][col];
                  }
                } else {
                  this.altTextIds[row][col] = -1;
                }
              }
            }
          } else {
            // The bl == false path handles the cardLabelsA, altLabels and bonusLabelsA tables with
            // the same qualify, lookup and pool steps.
            final int[][] counts = this.codeCountsA;
            for (int k = 0; k < counts[i][j]; ++k) {
              if(this.cardLabelsA[i][j][k] != null && this.cardLabelsA[i][j][k].length() > 1 && this.cardLabelsA[i][j][k].charAt(0) >= 48 && this.cardLabelsA[i][j][k].charAt(0) <= 57) {
                this.cardCodesA[i][j][k] = (short)GS60_Android_Main.applet.animationQueue.lookupCode(this.cardLabelsA[i][j][k]);
                if(this.cardCodesA[i][j][k] < 0) {
                  int count = this.pendingCount;
                  int found = 0;


                  for(found = 0; found < count; ++found) {
                    try {
                      if(this.labelPool[found] != null && this.cardLabelsA[i][j][k] != null) {
                        if(this.labelPool[found].compareTo(this.cardLabelsA[i][j][k]) == 0)
                          break;
                      }
                    }
                    catch(Exception e){}
                  }

                  if(found >= this.pendingCount && this.pendingCount < 511) {
                    found = this.pendingCount;
                    this.pendingCount++;
                    this.labelPool[found] = this.cardLabelsA[i][j][k];
                  }
                }
              } else {
                this.cardCodesA[i][j][k] = -1;
              }
            }

            for(int k = 0; k < this.altRowRanks[i][j]; ++k) {
              if(this.altLabels[i][j][k] != null && this.altLabels[i][j][k].length() > 1 && this.altLabels[i][j][k].charAt(0) >= 48 && this.altLabels[i][j][k].charAt(0) <= 57) {
                this.altFlags[i][j][k] = (short)GS60_Android_Main.applet.animationQueue.lookupCode(this.altLabels[i][j][k]);
                if(this.altFlags[i][j][k] < 0) {
                  int count = this.pendingCount;
                  int found = 0;

                  for(found = 0; found < count; ++found) {
                    try {
                      if(this.labelPool[found] != null && this.altLabels[i][j][k] != null)
                        if(this.labelPool[found].compareTo(this.altLabels[i][j][k]) == 0)
                          break;
                    }
                    catch(Exception e) {}
                  }

                  if(found >= this.pendingCount && this.pendingCount < 511) {
                    found = this.pendingCount;
                    this.pendingCount++;
                    this.labelPool[found] = this.altLabels[i][j][k];
                  }
                }
              } else {
                this.altFlags[i][j][k] = -1;
              }
            }

            // Like the row loop in the other branch, this runs once per slot; the duplicate check
            // keeps the pool from growing on repeats.
            for(int row = 0; row < this.entryCount; ++row) {
              for(int col = 0; col < 5; ++col) {
                if(this.bonusLabelsA[row][col] != null && this.bonusLabelsA[row][col].length() > 1 && this.bonusLabelsA[row][col].charAt(0) >= 48 && this.bonusLabelsA[row][col].charAt(0) <= 57) {
                  this.bonusCodesA[row][col] = (short)GS60_Android_Main.applet.animationQueue.lookupCode(this.bonusLabelsA[row][col]);
                  if(this.bonusCodesA[row][col] < 0) {
                    int count = this.pendingCount;
                    int found = 0;

                    for(found = 0; found < count; ++found) {
                      try {
                        if(this.labelPool[found] != null && this.bonusLabelsA[row][col] != null)
                          if(this.labelPool[found].compareTo(this.bonusLabelsA[row][col]) == 0)
                            break;
                      }
                      catch(Exception e) {}
                    }

                    if(found >= this.pendingCount && this.pendingCount < 511) {
                      found = this.pendingCount;
                      this.pendingCount++;
                      this.labelPool[found] = this.bonusLabelsA[row][col];
                    }
                  }
                } else {
                  this.bonusCodesA[row][col] = -1;
                }
              }
            }
          }
        }
      }
    }
  }

  @Override
  public final void onMessage(int message) {
    markActive();
    if(message == 1) {
      this.lastDragType = -1;
      this.lastDragIndex = -1;
      this.quickPlayEnabled = false;
      this.isDragging = false;
      this.isReleased = false;
      this.loadLeaderboardAnims();
      GS60_Android_Main.applet.layout.setAnimation(this.auxAnimC, "idle");
      GS60_Android_Main.applet.layout.setAnimation(this.auxAnimD, "idle");
      this.initialButtonState = 0;
      this.pendingRankSlotIndex = 0;
      this.scrollTimer = !this.firstGameEver ? 6 : -1;
      this.authState = 0;
      GS60_Android_Main.applet.screenChanged = true;
      this.contribScore = -2;
      // The screen is entered: the welcome's timeline starts now
      this.lastBackTime = (int) SystemClock.uptimeMillis();
    }

    // campaignType is set before play, so later messages see 1 and leave the menu music running
    // instead of restarting it.
    if(GS60_Android_Main.applet.campaignType != 1) {
      GS60_Android_Main.applet.soundPlayer.stop();
      GS60_Android_Main.applet.campaignType = 1;
      GS60_Android_Main.applet.soundPlayer.play("/menu_music");
    }
  }

  /**
   * Adds the comma-separated friend list to a request only while the queue's state is 1. An empty
   * list still appends the bare "&friend_list=" key. Example: friends a and b produce
   * "&friend_list=a,b".
   */
  public final void appendFriendList(final StringBuffer stringBuffer) {
    if (GS60_Android_Main.applet.animationQueue.getState() == 1) {
      stringBuffer.append("&friend_list=");
      for (int i = 0; ; i++) {
        final AnimationQueue queue = GS60_Android_Main.applet.animationQueue;
        int friendsCount;
        // friendCount is read under AnimationQueue.LOCK and re-read on every pass, so the loop
        // bound follows changes to the count. The getFriend call itself runs outside the lock.
        synchronized (AnimationQueue.LOCK) {
          friendsCount = queue.friendCount;
        }
        if (i >= friendsCount) {
          break;
        }
        if (i > 0) {
          stringBuffer.append(",");
        }
        stringBuffer.append(GS60_Android_Main.applet.animationQueue.getFriend(i));
      }
      if ((friendSync)) {
        friendSync = false;
        stringBuffer.append("&friend_sync=1");
      }
    }
  }

  @Override
  public final void onKeyPressed(final int keyCode) {
    if (GS60_Android_Main.applet.popup.isShowing()) {
      GS60_Android_Main.applet.popup.handleKey(keyCode);
      return;
    }
    if (GS60_Android_Main.applet.appState2.frameCount != 0) {
      GS60_Android_Main.applet.appState2.handlePointerEvent(keyCode);
      return;
    }
    if (this.animationFrame == 0 && (GS60_Android_Main.applet.aboutScreen.direction == 0) && 0 < this.columnIndex) {
      this.helper.onTouch(keyCode);
      if (this.helper.state != 0) {
        return;
      }
    }
    // This test is the complement of the helper condition above. A key that reached the helper and
    // left its state at 0 is therefore dropped, not passed on.
    if (this.animationFrame != 0 || (GS60_Android_Main.applet.aboutScreen.direction != 0) || 0 >= this.columnIndex) {
      // While partyChatLength is nonzero, only mainPos receives the key. Otherwise both extraNav
      // and normalNav receive it.
      if (this.partyChatLength != 0) {
        this.mainPos.onTouch(keyCode);
        return;
      }
      this.extraNav.onTouch(keyCode);
      this.normalNav.onTouch(keyCode);
    }
  }

  /**
   * At or below 0 the result is normal, and at 300 or more it is landscape. In between, landscape
   * is not used: the result is normal minus pendingRankSlotIndex times the gap between screenWidth
   * and a sine-table value scaled by screenWidth and shifted right 14 bits.
   */
  public final int scaleDelay(int accum, int normal, int landscape) {
    if (accum <= 0) {
      return normal;
    }
    if (accum >= 300) {
      return landscape;
    }
    // Maps accum from 1..299 onto table indices from 4096 upward. Example: accum 150 gives (150 <<
    // 12) / 300 = 2048, plus 4096, which is 6144.
    int fraction = (accum << 12) / 300 + 4096;
    int sine = GameApplet.sineTable(fraction) * GS60_Android_Main.applet.screenWidth >> 14;
    return (normal - pendingRankSlotIndex * (GS60_Android_Main.applet.screenWidth - sine));
  }

  /**
   * Appends hintCount as the team_ver request parameter.
   */
  public final void appendTeamVersion(final StringBuffer stringBuffer) {
    stringBuffer.append("&team_ver=");
    stringBuffer.append(hintCount);
  }

  /**
   * Scans the first entryCount rows of table 1 for id n and stops at the first match; if n is
   * absent, nothing is written. b selects the playerScores2/kbIndexes2 pair and otherwise the
   * bitBoards/cellGrid pair. matchPos is a shared rank: it only advances to i+1 when a score
   * differs from the previous row. Example: scores 900, 900, 800 give ranks 1, 1, 3.
   */
  public final void findSortIndex(final int n, final boolean b) {
    // Starting at -1 gives the first row rank 1, unless that row's score is itself -1, in which
    // case matchPos stays 0.
    long last = -1;
    int matchPos = 0;
    for (int i = 0; i < this.entryCount; ++i) {
      long value;
      if (b) {
        value = this.playerScores2[1][i];
        if (last != value) {
          matchPos = i + 1;
        }
        if (this.kbIndexes2[1][i] == n) {
          // When n is the player's own buildNumber, its rank, score and row are cached.
          // moveOwnEntryUp relies on the cached row.
          if (n == GS60_Android_Main.applet.buildNumber) {
            this.kbIndexes[1] = matchPos;
            this.sortLastKeyB[1] = value;
            this.rowHeights[1] = i;
          }
          // When n equals columnIndex, its score and rank go into slot 0 for playerScores2 or slot
          // 1 for bitBoards.
          if (n == this.columnIndex) {
            this.scores[0] = this.playerScores2[1][i];
            this.ranks[0] = matchPos;
          }
          return;
        }
      } else {
        value = this.bitBoards[1][i];
        if (last != value) {
          matchPos = i + 1;
        }
        if (this.cellGrid[1][i] == n) {
          if (n == GS60_Android_Main.applet.buildNumber) {
            this.rowSizes[1] = matchPos;
            this.packedStates[1] = value;
            this.sortIndexA[1] = i;
          }
          if (n == this.columnIndex) {
            this.scores[1] = this.bitBoards[1][i];
            this.ranks[1] = matchPos;
          }
          return;
        }
      }
      last = value;
    }
  }

  // Moves the player's own entry ahead of the entries that share its score.
  public final void moveOwnEntryUp(final boolean b) {
    // Must run first so that rowHeights[1] or sortIndexA[1] points at the player's row. If the id
    // is not found, the row left by an earlier call is used instead.
    this.findSortIndex(GS60_Android_Main.applet.buildNumber, b);
    if (b) {
      int i;
      // Only the ids are swapped, because the scores in a tie run are identical. The rank cached
      // by findSortIndex stays correct, since every entry in the run shares the rank of its first
      // row. Example: scores 500, 500, 500 with the player at row 2 end with the player at row 0.
      for (i = this.rowHeights[1]; i > 0 && this.playerScores2[1][i - 1] == this.playerScores2[1][i]; --i) {
        final int n3 = this.kbIndexes2[1][i];
        this.kbIndexes2[1][i] = this.kbIndexes2[1][i - 1];
        this.kbIndexes2[1][i - 1] = n3;
      }
      rowHeights[1] = i;
    } else {
      int i;
      for (i = this.sortIndexA[1]; i > 0 && this.bitBoards[1][i - 1] == this.bitBoards[1][i]; --i) {
        final int n5 = this.cellGrid[1][i];
        this.cellGrid[1][i] = this.cellGrid[1][i - 1];
        this.cellGrid[1][i - 1] = n5;
      }
      sortIndexA[1] = i;
    }
  }

  /**
   * Fills three rows of paletteTable with fixed constants. Rows 0 and 2 set indices 0 through 43,
   * while row 1 stops at 38, so its indices 39 to 43 keep whatever they held before. The table
   * must therefore have at least three rows of 44 entries.
   */
  public final void initPalette() {
    this.paletteTable[0][0] = 16777215;
    this.paletteTable[0][1] = 7293470;
    this.paletteTable[0][2] = 5912077;
    this.paletteTable[0][3] = 16505708;
    this.paletteTable[0][4] = 11561486;
    this.paletteTable[0][5] = 10836224;
    this.paletteTable[0][6] = 16708282;
    this.paletteTable[0][7] = 12614454;
    this.paletteTable[0][8] = 14716959;
    this.paletteTable[0][9] = 15840608;
    this.paletteTable[0][10] = 10248744;
    this.paletteTable[0][11] = 15854520;
    this.paletteTable[0][12] = 15710770;
    this.paletteTable[0][13] = 16037915;
    this.paletteTable[0][14] = 6437128;
    this.paletteTable[0][15] = 16505708;
    this.paletteTable[0][16] = 9785345;
    this.paletteTable[0][17] = 14262801;
    this.paletteTable[0][18] = 15449411;
    this.paletteTable[0][19] = 9777665;
    this.paletteTable[0][20] = 15122269;
    this.paletteTable[0][21] = 9649152;
    this.paletteTable[0][22] = 7676694;
    this.paletteTable[0][23] = 12614454;
    this.paletteTable[0][24] = 12614454;
    this.paletteTable[0][25] = 16691524;
    this.paletteTable[0][26] = 13795857;
    this.paletteTable[0][27] = 16747326;
    this.paletteTable[0][28] = 12415001;
    this.paletteTable[0][29] = 13953510;
    this.paletteTable[0][30] = 9353118;
    this.paletteTable[0][31] = 4875359;
    this.paletteTable[0][32] = 10270129;
    this.paletteTable[0][33] = 16577767;
    this.paletteTable[0][34] = 15382580;
    this.paletteTable[0][35] = 9785345;
    this.paletteTable[0][36] = 16505708;
    this.paletteTable[0][37] = 12614454;
    this.paletteTable[0][38] = 4530437;
    this.paletteTable[0][39] = 12281641;
    this.paletteTable[0][40] = 4593933;
    this.paletteTable[0][41] = 5911080;
    this.paletteTable[0][42] = 11698432;
    this.paletteTable[0][43] = 0;
    this.paletteTable[1][0] = 16777215;
    this.paletteTable[1][1] = 6370593;
    this.paletteTable[1][2] = 4268050;
    this.paletteTable[1][3] = 16626064;
    this.paletteTable[1][4] = 11481359;
    this.paletteTable[1][5] = 10957610;
    this.paletteTable[1][6] = 16765371;
    this.paletteTable[1][7] = 13714462;
    this.paletteTable[1][8] = 14837054;
    this.paletteTable[1][9] = 15638149;
    this.paletteTable[1][10] = 11882805;
    this.paletteTable[1][11] = 16770246;
    this.paletteTable[1][12] = 16752517;
    this.paletteTable[1][13] = 16758937;
    this.paletteTable[1][14] = 6437128;
    this.paletteTable[1][15] = 0;
    this.paletteTable[1][16] = 15418391;
    this.paletteTable[1][17] = 16747346;
    this.paletteTable[1][18] = 0;
    this.paletteTable[1][19] = 0;
    this.paletteTable[1][20] = 16759688;
    this.paletteTable[1][21] = 9441551;
    this.paletteTable[1][22] = 4797747;
    this.paletteTable[1][23] = 15365976;
    this.paletteTable[1][24] = 10953728;
    this.paletteTable[1][25] = 0;
    this.paletteTable[1][26] = 0;
    this.paletteTable[1][27] = 0;
    this.paletteTable[1][28] = 0;
    this.paletteTable[1][29] = 13953510;
    this.paletteTable[1][30] = 9353118;
    this.paletteTable[1][31] = 4875359;
    this.paletteTable[1][32] = 10270129;
    this.paletteTable[1][33] = 16577767;
    this.paletteTable[1][34] = 16339212;
    this.paletteTable[1][35] = 8785670;
    this.paletteTable[1][36] = 16758937;
    this.paletteTable[1][37] = 16673615;
    this.paletteTable[1][38] = 4530437;
    this.paletteTable[2][0] = 16777215;
    this.paletteTable[2][1] = 5837583;
    this.paletteTable[2][2] = 3538944;
    this.paletteTable[2][3] = 16358549;
    this.paletteTable[2][4] = 12796218;
    this.paletteTable[2][5] = 7677988;
    this.paletteTable[2][6] = 16765639;
    this.paletteTable[2][7] = 11287349;
    this.paletteTable[2][8] = 14635594;
    this.paletteTable[2][9] = 15566207;
    this.paletteTable[2][10] = 9775909;
    this.paletteTable[2][11] = 16773099;
    this.paletteTable[2][12] = 14773093;
    this.paletteTable[2][13] = 16226451;
    this.paletteTable[2][14] = 6433288;
    this.paletteTable[2][15] = 0;
    this.paletteTable[2][16] = 11541267;
    this.paletteTable[2][17] = 12796218;
    this.paletteTable[2][18] = 0;
    this.paletteTable[2][19] = 0;
    this.paletteTable[2][20] = 15823724;
    this.paletteTable[2][21] = 9177094;
    this.paletteTable[2][22] = 7676694;
    this.paletteTable[2][23] = 12936030;
    this.paletteTable[2][24] = 9775909;
    this.paletteTable[2][25] = 0;
    this.paletteTable[2][26] = 0;
    this.paletteTable[2][27] = 0;
    this.paletteTable[2][28] = 0;
    this.paletteTable[2][29] = 13953510;
    this.paletteTable[2][30] = 9353118;
    this.paletteTable[2][31] = 4875359;
    this.paletteTable[2][32] = 10270129;
    this.paletteTable[2][33] = 16577767;
    this.paletteTable[2][34] = 15472650;
    this.paletteTable[2][35] = 7995392;
    this.paletteTable[2][36] = 16695988;
    this.paletteTable[2][37] = 12796218;
    this.paletteTable[2][38] = 0;
    this.paletteTable[2][39] = 0;
    this.paletteTable[2][40] = 0;
    this.paletteTable[2][41] = 0;
    this.paletteTable[2][42] = 0;
    this.paletteTable[2][43] = 2625794;
  }

  // Returns a percentage rounded up to a multiple of 5 and capped at 95, or falls back to computeRank.
  public final int estimateSuccess(int mode, int codeIdx) {
    // The precomputed rank from computeRank is used whenever the queue is disabled, either stored
    // value is not positive, or the slot has no entries.
    int dominantCode = this.bestClearingCode[mode][codeIdx];
    if (AnimationQueue.isEnabled()) {
      if ((dominantCode > 0) && (this.bestScores2[mode][codeIdx] > 0)) {
        int total = this.codeCountsA[mode][codeIdx];
        if (total > 0) {
          int i = total - 1;
          // j starts at the last entry's value, not at 1, and grows by one for each directly
          // preceding entry that is positive and equal to it. Example: entries 3, 5, 5, 5 give 5 +
          // 2 = 7.
          int j = this.entryValues[mode][codeIdx][i];
          for (int k = i - 1; k >= 0; k--) {
            int value = this.entryValues[mode][codeIdx][k];
            if (value <= 0 || value != this.entryValues[mode][codeIdx][i]) {
              break;
            }
            ++j;
          }
          // The larger value is written back, so later calls start from it.
          if (dominantCode < j) {
            this.bestClearingCode[mode][codeIdx] = j;
            dominantCode = j;
          }
          if (dominantCode == 1) {
            return 1;
          }
          if (dominantCode > 0) {
            int success = this.bestScores2[mode][codeIdx];
            if (success == 1) {
              return 1;
            }
            // Example: dominantCode 7 and bestScores2 3 give 100 - (4 * 100 / 7) = 100 - 57 = 43,
            // which rounds up to 45. Results of 5 or less are returned unrounded. Results above
            // 95, including any case where bestScores2 exceeds dominantCode, fall through to
            // return 95.
            success = 100 - ((dominantCode - success) * 100 / dominantCode);
            if (success <= 95) {
              if (success > 5) {
                int nearest5 = (success - 1) / 5;
                success = (nearest5 + 1) * 5;
              }
              return success;
            }
          }
          return 95;
        }
      }
    }
    return computeRank(mode, codeIdx, this.cellCounts[mode][codeIdx]);
  }

    public int selectedEntry;
    public TiledImage extraImage;
    /**
     * Its dimensions set the right edge of the World rank text in the second label loop.
     */
    public TiledImage leaderboardRangeImage;
    public TiledImage congratsPercentTagImage;
    /**
     * Shared by drawTopPercent and drawRankBanner, so whichever method runs first creates and
     * loads it.
     */
    public TiledImage leaderboardPercentTagImage;
    public final int[] intValues;
    public final long[][] longTable;
    public final int[] indexList;
    public final int[][][] entryGrid;
    /**
     * When set, the next submitted batch first resets animationQueue; submitPendingScores clears
     * it after that one batch.
     */
    public boolean finished2;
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
                this.leaderboardPercentTagImage = new TiledImage();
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
            AnimationQueue bufferPool = GS60_Android_Main.applet.animationQueue;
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
                    // UiThreadGraphCallback holding the same bufferPool, with fields taken from
                    // bufferPool.requestFields.
                    GraphRequest graphRequest = GraphRequest.newGraphPathRequest(accessToken, "", new UiThreadGraphCallback(bufferPool));
                    Bundle bundle = new Bundle();
                    bundle.putString("fields", bufferPool.requestFields);
                    bundle.putString("ids", stringArray[i2]);
                    graphRequest.setParameters(bundle);
                    graphRequestBatch.add(graphRequest);
                }
                graphRequestBatch.addCallback(new NoOpBatchCallback());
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
                this.leaderboardRangeImage = new TiledImage();
            }
            this.leaderboardRangeImage.loadImage("/m2_leaderboard_percentage_range_display.png");
        }
        if (this.bgImage == null || !this.bgImage.ready) {
            if (this.bgImage == null) {
                this.bgImage = new TiledImage();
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
            TiledImage pebbleTexture;
            // The game screen uses the congrats tag; any other screen reuses the leaderboard tag.
            if (GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.gameScreen) {
                if (this.congratsPercentTagImage == null || !this.congratsPercentTagImage.ready) {
                    if (this.congratsPercentTagImage == null) {
                        this.congratsPercentTagImage = new TiledImage();
                    }
                    this.congratsPercentTagImage.loadImage("/m2_congrats_lb_percent_tag.png");
                }
                pebbleTexture = this.congratsPercentTagImage;
            } else {
                if (this.leaderboardPercentTagImage == null || !this.leaderboardPercentTagImage.ready) {
                    if (this.leaderboardPercentTagImage == null) {
                        this.leaderboardPercentTagImage = new TiledImage();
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
            GS60_Android_Main.applet.canvas.transformAt(n12, n12, n21 + n14 / 2 << 14, n20 << 14, 0);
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
            GS60_Android_Main.applet.canvas.popMatrix();
        }
    }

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

    /**
     * 0 selects the team's main fact; a value n above 0 selects item n - 1 of the team's
     * additional facts.
     */
    public int extraFactIndex;
    /**
     * Scroll target read while animPending is set: -1 means the top, 0 or more means a row to
     * centre, and -2 marks the request as consumed.
     */
    public int hoverIndex;
    /**
     * Uptime in milliseconds, truncated to int, at which the open or close animation started.
     */
    public int offsetY;
  /**
   * Its width places the corner images in the previous-scores header, so it must be non-null
   * whenever showPrevious is true.
   */
    public TiledImage frameImage;
    public TiledImage flagStrokeImage;
    public TiledImage buttonImage;
    public TiledImage infoIconImage;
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
    public final String[][] labelKeys;
    public final short[][] labelIds;
    public final String[][] facts;
    public final short[][] factIds;
    public final int[][][] rankTable;
    public final String[][][] secondKeys;
    public final short[][][] secondIds;
    public final int[][] secondCounts;
    public final int[][] fourthCounts;
    public final String[][][] fourthKeys;
    public final short[][][] fourthIds;
    /**
     * Feeds the Teams flag drawing, which only ever receives a positive value or 0.
     */
    /**
     * Advanced by frameCount on each call while tab 0 is selected, and passed to drawFlag as its
     * animation time; a negative value is reset to 0 instead of advanced.
     */
    public int firstTally;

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
            for (i = 0; i < entryCount; ++i) {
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
     * A Graph answer to the players submitPendingScores looked up has come (or failed): the next
     * batch goes out, or, with none left, the rows' ids are resolved against the profiles now
     * loaded (loadCodes).
     */
    public final void refreshFriends() {
        loadCodes();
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
        GS60_Android_Main.applet.renderer.transformAt(scaleFactor, animScaleY, (topY + width / 2) << 14, centerX << 14, 0);
        GS60_Android_Main.applet.animPlayer.draw(allTimeBestAnim, topY + width / 2, centerX, 3);
        GS60_Android_Main.applet.renderer.popMatrix();

        // Each box is read as position indices 0 and 1 and size indices 2 and 3, all scaled by
        // width over the animation width so the text follows the scaled artwork.
        int textX = LayoutMath.position(GS60_Android_Main.applet.animPlayer, allTimeBestAnim, TEXTBOX_TOP_SCORE, 0, width, scoreMenuWidth, topY + width / 2);
        int textY = LayoutMath.position(GS60_Android_Main.applet.animPlayer, allTimeBestAnim, TEXTBOX_TOP_SCORE, 1, width, scoreMenuWidth, centerX);
        int textW = LayoutMath.size(GS60_Android_Main.applet.animPlayer, allTimeBestAnim, TEXTBOX_TOP_SCORE, 2, width, scoreMenuWidth);
        int textH = LayoutMath.size(GS60_Android_Main.applet.animPlayer, allTimeBestAnim, TEXTBOX_TOP_SCORE, 3, width, scoreMenuWidth);
        sb.setLength(0);
        // Reads index columnIndex - 1, so columnIndex of 0 throws ArrayIndexOutOfBoundsException
        // here.
        appendAmount(sb, bestScores[columnIndex - 1]);
        GS60_Android_Main.applet.font.setColor(0, 0xFFFFFF);
        GS60_Android_Main.applet.drawText(textX, textY, textW, textH, sb.toString(), 1);
        // The rank and date lines are drawn only when a best score exists; a score of 0 leaves
        // just the score text and the info button.
        if (bestScores[columnIndex - 1] > 0L) {
            textX = LayoutMath.position(GS60_Android_Main.applet.animPlayer, allTimeBestAnim, TEXTBOX_NAME_DETAILS, 0, width, scoreMenuWidth, topY + width / 2);
            textY = LayoutMath.position(GS60_Android_Main.applet.animPlayer, allTimeBestAnim, TEXTBOX_NAME_DETAILS, 1, width, scoreMenuWidth, centerX);
            textW = LayoutMath.size(GS60_Android_Main.applet.animPlayer, allTimeBestAnim, TEXTBOX_NAME_DETAILS, 2, width, scoreMenuWidth);
            textH = LayoutMath.size(GS60_Android_Main.applet.animPlayer, allTimeBestAnim, TEXTBOX_NAME_DETAILS, 3, width, scoreMenuWidth);
            GS60_Android_Main.applet.font.setColor(0, 0x62291B);
            GS60_Android_Main.applet.drawText(textX, textY, textW, textH, "this score ranked:", 1);
            sb.setLength(0);
            sb.append(bestRanks[columnIndex - 1]);
            // English ordinal suffix by last digit, with 11, 12 and 13 excluded: 21 gives "21st",
            // 22 gives "22nd", 13 gives "13th".
            if (bestRanks[columnIndex - 1] % 10 == 1 && bestRanks[columnIndex - 1] != 11) {
                sb.append("st");
            } else if (bestRanks[columnIndex - 1] % 10 == 2 && bestRanks[columnIndex - 1] != 12) {
                sb.append("nd");
            } else if (bestRanks[columnIndex - 1] % 10 == 3 && bestRanks[columnIndex - 1] != 13) {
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
            GS60_Android_Main.applet.drawText(textX, textY, textW, textH, bestDates[columnIndex - 1], 1);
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
        GS60_Android_Main.applet.renderer.popMatrix();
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
        GS60_Android_Main.applet.renderer.registerHitArea(topY, width + headerH * 221 / 431, centerX, headerH * 210 / 431, 70121, 792);
        // Scale in 14-bit fixed point from centerX over the animation's own width, used alike on
        // both axes.
        animScaleY = (centerX << 14) / i;
        GS60_Android_Main.applet.renderer.transformAt(animScaleY, animScaleY, (topY + centerX / 2) << 14, width << 14, 0);
        GS60_Android_Main.applet.animPlayer.draw(animStart, topY + centerX / 2, width, 3);
        GS60_Android_Main.applet.renderer.popMatrix();
        // The returned value indexes flagImages, so it must lie within that array.
        int defaultFlagIndex = loadTeamButton(columnIndex);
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
        GameApplet.drawFlag(flagImage, flagStrokeImage, textX << 14, textY << 14, textW << 14, textH << 14, 0xFFAF0C, 0, 0, -1);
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
        appendAmount(sb, (showPrevious ? contribScoreW1[columnIndex - 1] : playingCounts[columnIndex - 1]) == 0 && scores[shortRankIndex] > 0L ? 1 : (showPrevious ? contribScoreW1[columnIndex - 1] : playingCounts[columnIndex - 1]));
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
            sb.append(stringTable.getChild(TEXT_FACTS_TEAM).getChildAt(columnIndex).stringValue);
        } else {
            sb.append(stringTable.getChild(TEXT_FACTS_TEAM_ADDITIONAL).getChildAt(columnIndex).getChildAt(extraFactIndex - 1).stringValue);
        }
        String p_str = sb.toString();
        // Starting value is an eighth of the screen height; the loop below only ever halves it.
        int p_w = GS60_Android_Main.applet.screenHeight >> 3;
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
        GS60_Android_Main.applet.renderer.popMatrix();
    }

    public TiledImage frameOutlineStroke;
    public TiledImage fillFrameImage;
    public Animation animMiddle;
    public Animation animLoop;
    public TiledImage frameImage2;
    public Animation auxAnimation;
    public TiledImage innerImage;
    public TiledImage circleImage;
    public boolean fullRequested;
    public boolean previousRequested;
    public boolean offlineNotice;
    public int lastTouchTime;
    public int dailyTimerStart;
    public int toast;

    /**
     * Gates each request on a pending flag, elapsed time, login, network type and buffer-pool
     * mode. A request is sent only when all of them allow it, and after sending it records the
     * flag and the time.
     */
    public final void requestLeaderboardData() {
        // The return leaves the whole method, so while dataChanged is set no request of any kind
        // is made, including the intermediate and full requests further down.
        if (GS60_Android_Main.applet.dataChanged) {
            return;
        } else {
            if (this.dirty3) {
                // Epoch seconds truncated to int, the same unit as the stored timestamps.
                int now = (int)(System.currentTimeMillis() / 1000L);
                int elapsed = now - this.lastHighLevelFetch;
                // Example: online with elapsed 3 gives true; offline with elapsed 100 also gives
                // true because the window widens to 185.
                this.dirtyFlag = elapsed <= (NetworkStatus.getType() != 0 ? 5 : 185);
                // A negative elapsed value, meaning the clock moved back, also allows a request so
                // the throttle cannot stall. The request additionally needs a logged-in user
                // (userId > 0) and a network connection.
                if ((elapsed >= 180 || elapsed < 0) && GS60_Android_Main.applet.userId > 0 && NetworkStatus.getType() != 0) {
                    // Passes when the buffer pool is off, or when the animation queue is in mode
                    // 1. It also needs no high-level request pending and at least one entry.
                    if ((!AnimationQueue.isEnabled() || GS60_Android_Main.applet.animationQueue.getMode() == 1) && !this.isLoaded && this.entryCount > 0) {
                        // requestState is reset before each send.
                        GS60_Android_Main.applet.appState.requestState = 0;
                        StringBuffer buffer = new StringBuffer(32767);
                        buffer.setLength(0);
                        buffer.append("&cmd=cq_get_ldb_high_level");
                        appendBlacklistParams(buffer);
                        appendTeamVersion(buffer);
                        appendTeamParams(buffer);
                        appendFriendList(buffer);
                        StringBuffer request = buffer.append("&breakout_id=").append(4);
                        // The second argument differs for each command: 23 here, 26 for previous
                        // data, 25 for intermediate and 24 for full.
                        GS60_Android_Main.applet.appState.sendRequest(3, 23, request.toString());
                        this.isLoaded = true;
                        this.lastHighLevelFetch = now;
                        this.dirtyFlag = false;
                    }
                }
            }

            // The previous-data check reads killVersion and disabled from the shared alerts
            // screen, not from this instance. It compares killVersion against a fixed limit.
            if (this.hasUpdate) {
                LeaderboardScreen leaderboard = GS60_Android_Main.applet.alerts;
                if (leaderboard.killVersion <= 73663232 && !leaderboard.disabled && NetworkStatus.getType() != 0) {
                    GameApplet applet = GS60_Android_Main.applet;
                    if (applet.userId > 0) {
                        if ((!AnimationQueue.isEnabled() || GS60_Android_Main.applet.animationQueue.getMode() == 1) && !this.previousRequested) {
                            int now = (int)(System.currentTimeMillis() / 1000L);
                            // Needs 180 s since dailyTimerStart. The request sends only the
                            // blacklist parameters, with no team or friend data.
                            if (now - this.dailyTimerStart >= 180) {
                                GS60_Android_Main.applet.appState.requestState = 0;
                                StringBuffer buffer = new StringBuffer(32767);
                                buffer.setLength(0);
                                buffer.append("&cmd=cq_get_ldb_previous_data");
                                appendBlacklistParams(buffer);
                                GS60_Android_Main.applet.appState.sendRequest(3, 26, buffer.toString());
                                this.previousRequested = true;
                                this.dailyTimerStart = now;
                            }
                        }
                    }
                }
            }

        }
        // Runs whether or not the high-level and previous blocks sent anything; only a dataChanged
        // return skips it.
        if (this.intermediateEnabled && this.loaded) {
            GameApplet applet = GS60_Android_Main.applet;
            // && binds tighter than ||. The alerts screen or the game screen qualifies on its own,
            // while the settings screen qualifies only with layout 2 and showPrevious false.
            if (applet.currentScreen2 == applet.alerts || applet.currentScreen2 == applet.gameScreen || applet.currentScreen2 == applet.settingsScreen && applet.settingsScreen.layout == 2 && !this.showPrevious) {
                if (applet.alerts.killVersion <= 73663232 && !applet.alerts.disabled) {
                    int now = (int)(System.currentTimeMillis() / 1000L);
                    int elapsed = now - this.lastRefreshTime;
                    // Same 5 s or 185 s window as dirtyFlag, measured from lastRefreshTime.
                    this.finished = elapsed <= (NetworkStatus.getType() != 0 ? 5 : 185);
                    if (NetworkStatus.getType() != 0 && (elapsed >= 180 || elapsed < 0) && !this.intermediateRequested) {
                        // Unlike the high-level request, this one needs the buffer pool to be
                        // enabled and the queue to be in mode 1.
                        if (AnimationQueue.isEnabled() && GS60_Android_Main.applet.animationQueue.getMode() == 1) {
                            GS60_Android_Main.applet.appState.requestState = 0;
                            StringBuffer buffer = new StringBuffer(32767);
                            buffer.setLength(0);
                            buffer.append("&cmd=cq_get_ldb_intermediate");
                            appendBlacklistParams(buffer);
                            if (this.gameType >= 0) {
                                buffer.append("&game_type=");
                                buffer.append(this.gameType);
                            }

                            appendTeamVersion(buffer);
                            appendTeamParams(buffer);
                            GS60_Android_Main.applet.appState.sendRequest(3, 25, buffer.toString());
                            this.intermediateRequested = true;
                            this.lastRefreshTime = now;
                            this.finished = false;
                        }
                    }
                }
            }
        }

        // Runs only on the settings screen; requestFullLeaderboard applies its own throttle, so
        // calling it every time is harmless.
        if (this.animating2 && this.loaded) {
            GameApplet applet = GS60_Android_Main.applet;
            if (applet.currentScreen2 == applet.settingsScreen) {
                this.requestFullLeaderboard();
            }
        }

    }

    /**
     * Draws in layers: outer frame, scissored faint wallpaper, decorations, outer stroke, inactive
     * tab, inner background and pattern, three inner frame layers, active tab, content, extras and
     * spinner. The order sets what overlaps what.
     */
    public final void drawLeaderboard(int viewMode, int layer) {
        this.viewMode = viewMode;
        // Lazy load: the image is created when null and loadImage is called again on every draw
        // until ready becomes true. The same pattern repeats for each frame image.
        if (this.frameImage2 == null || !this.frameImage2.ready) {
            if (this.frameImage2 == null) {
                this.frameImage2 = new TiledImage();
            }

            this.frameImage2.loadImage("/m2_window_outside_fill_color.png");
        }

        if (this.innerImage == null || !this.innerImage.ready) {
            if (this.innerImage == null) {
                this.innerImage = new TiledImage();
            }

            this.innerImage.loadImage("/m2_window_outside_stroke_color.png");
        }

        if (this.circleImage == null || !this.circleImage.ready) {
            if (this.circleImage == null) {
                this.circleImage = new TiledImage();
            }

            this.circleImage.loadImage("/m2_wallpaper_pattern_1.png");
        }

        TiledImage frame = this.frameImage2;
        int frameWidth = frame.width;
        int frameHeight = frame.height;
        // Border is 18/180, a tenth, of the fill image width; a 90-pixel-wide image gives 9.
        int border = frameWidth * 18 / 180;
        GameApplet applet = GS60_Android_Main.applet;
        int screenHeight = applet.screenHeight;
        int screenWidth = applet.screenWidth;
        // Margins depend on the orientation and the aspect ratio (fixed point with 14 fraction bits, 22937 is about 1.4)
        int marginX = screenHeight < screenWidth
                ? (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? -48 : -31
                : -39;
        // applet.index is a scale counted in halves, so base sizes become pixels by multiplying by
        // index and halving; index 2 leaves them unchanged.
        int scale = applet.index;
        // Example: on a 1920x1080 screen the ratio is about 1.78, which is above the threshold, so
        // marginX is -31; with index 2, left is -31 and top is -90.
        int left = marginX * scale / 2;
        int top = (screenHeight < screenWidth
                ? (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? -106 : -90
                : -89) * scale / 2;
        // left is negative, so subtracting it twice widens the panel past both sides. Example:
        // layoutUnit 400, index 2 and left -31 give 462.
        int panelWidth = this.layoutUnit * scale / 2 - left * 2;
        this.layoutUnit2 = panelWidth;
        int panelHeightPx = this.panelHeight * scale / 2 - top * 2 + border;
        AdConfig adManager = applet.adManager;
        // The banner offset equals banner height * 2 / zoom. The shifted height is multiplied by
        // the 14-bit reciprocal 2^28 / zoomFactor, then shifted down twice. Example: banner 50
        // with zoomFactor 16384 (1.0) gives 100. The same expression recurs below each time a
        // height must reach past the banner.
        int panelBottom = panelHeightPx + (adManager.bannerVisible ? (int) ((long) (adManager.getVisibleBannerHeight() * 2 << 14) * (int) (268435456L / this.zoomFactor) >> 14) >> 14 : 0);
        // A third of the source size is passed for both axes. The last argument of each drawing
        // call comes from getRankFor with an index specific to that element.
        applet.drawSpriteRotated(frame, left, top, panelWidth, panelBottom, frameWidth, frameHeight, frameWidth / 3, frameHeight / 3, 1, this.getRankFor(29));

        GameApplet scissorApplet = GS60_Android_Main.applet;
        Graphics graphics = scissorApplet.graphics;
        int doubleBorder = border * 2;
        AdConfig scissorAdManager = scissorApplet.adManager;
        int bannerOffset;
        if (scissorAdManager.bannerVisible) {
            bannerOffset = (int) ((long) (scissorAdManager.getVisibleBannerHeight() * 2 << 14) * (int) (268435456L / this.zoomFactor) >> 14) >> 14;
        } else {
            bannerOffset = 0;
        }

        // The scissor is inset by the border on all sides so the wallpaper and decorations stay
        // inside the frame. It is cleared before the stroke is drawn over the edges.
        graphics.setScissor(left + border, top + border, panelWidth - doubleBorder, panelHeightPx + bannerOffset - doubleBorder, 1);

        // Tiled wallpaper pattern behind the panel
        GameApplet patternApplet = GS60_Android_Main.applet;
        Graphics patternGraphics = patternApplet.graphics;
        // Alpha 26 makes the pattern faint; it is reset to 255 after the pattern is drawn.
        patternGraphics.alpha = 26;
        // Landscape fits about 8.5 tiles across (width * 10 / 85) and portrait fits 15.
        int tileSize = patternApplet.screenHeight < patternApplet.screenWidth ? panelWidth * 10 / 85 : panelWidth / 15;
        int patternScaleBase = patternApplet.index;
        int patternScale = LayoutMath.scaledQuotient(this.circleImage.width, patternScaleBase, 2, tileSize * patternScaleBase / 2 << 14);
        int originX = left << 14;
        int originY = top << 14;
        // transformAt pushes a scale about the panel corner, and the popMatrix after the quad must
        // pair with it.
        patternGraphics.transformAt(patternScale, patternScale, originX, originY, 0);
        // 2^28 / patternScale is the reciprocal in 14-bit fixed point, used to convert the panel
        // size into the unscaled pattern space.
        long inverseScale = (int) (268435456L / patternScale);
        // Dividing by the scale makes the quad, once the scale is applied, cover exactly the panel
        // width. The texture coordinates use the same unscaled size, so the image repeats instead
        // of stretching.
        int patternWidth = (int) ((panelWidth << 14) * inverseScale >> 14) >> 14;
        AdConfig patternAdManager = GS60_Android_Main.applet.adManager;
        int patternHeight = (int) ((panelHeightPx + (patternAdManager.bannerVisible ? (int) ((long) (patternAdManager.getVisibleBannerHeight() * 2 << 14) * (int) (268435456L / this.zoomFactor) >> 14) >> 14 : 0)
                << 14) * inverseScale >> 14) >> 14;
        int patternRight = left + patternWidth << 14;
        int patternBottom = top + patternHeight << 14;
        GS60_Android_Main.applet.graphics.drawQuad(this.circleImage, originX, originY, patternRight, originY, originX, patternBottom, patternRight, patternBottom, 0, 0, patternWidth << 14, patternHeight << 14, this.getRankFor(30));
        GS60_Android_Main.applet.graphics.popMatrix();
        GameApplet decorationApplet = GS60_Android_Main.applet;
        decorationApplet.graphics.alpha = 255;
        AdConfig decorationAdManager = decorationApplet.adManager;
        if (decorationAdManager.bannerVisible) {
            decorationAdManager.getVisibleBannerHeight();
            long inverseZoom = 268435456L / this.zoomFactor;
        }

        // Decorations are drawn while the outer scissor is still active, so they are clipped to
        // the inner area. The previous-scores header places its corner images by the window frame.
        this.frameImage = frame;
        this.drawDecorations(left, top, panelWidth);
        GS60_Android_Main.applet.graphics.clearScissor();

        // The stroke is drawn after the scissor is cleared, so it lies on top of the frame border.
        TiledImage stroke = this.innerImage;
        int strokeWidth = stroke.width;
        int strokeHeight = stroke.height;
        GameApplet strokeApplet = GS60_Android_Main.applet;
        AdConfig strokeAdManager = strokeApplet.adManager;
        strokeApplet.drawSpriteRotated(stroke, left, top, panelWidth,
                panelHeightPx + (strokeAdManager.bannerVisible ? (int) ((long) (strokeAdManager.getVisibleBannerHeight() * 2 << 14) * (int) (268435456L / this.zoomFactor) >> 14) >> 14 : 0), strokeWidth, strokeHeight,
                strokeWidth / 3, strokeHeight / 3, 1, this.getRankFor(33));
        if (this.frameWhiteOuter == null || !this.frameWhiteOuter.ready) {
            if (this.frameWhiteOuter == null) {
                this.frameWhiteOuter = new TiledImage();
            }

            this.frameWhiteOuter.loadImage("/m2_leaderboard_frame_white_outer.png");
        }

        if (this.frameOutlineStroke == null || !this.frameOutlineStroke.ready) {
            if (this.frameOutlineStroke == null) {
                this.frameOutlineStroke = new TiledImage();
            }

            this.frameOutlineStroke.loadImage("/m2_leaderboard_frame_outline_stroke_color.png");
        }

        if (this.fillFrameImage == null || !this.fillFrameImage.ready) {
            if (this.fillFrameImage == null) {
                this.fillFrameImage = new TiledImage();
            }

            this.fillFrameImage.loadImage("/m2_leaderboard_frame_outline_fill_color.png");
        }

        int innerFrameWidth = this.frameImage2.width;
        // The inner border is 9/128 of the outer fill image width.
        int innerBorder = innerFrameWidth * 9 / 128;
        int currentViewMode = this.viewMode;
        GameApplet headerApplet;
        int headerTop;
        // The assignment runs only when viewMode is 0, because of short-circuiting. Three header
        // heights are possible: 10 units for this about-screen case, 45 for the tab view without
        // previous data, and 72 in landscape or 70 in portrait otherwise.
        if (currentViewMode == 0 && (headerApplet = GS60_Android_Main.applet).aboutScreen.direction == 1) {
            int height = headerApplet.screenHeight;
            int width = headerApplet.screenWidth;
            int headerUnits;
            if (height < width) {
                // Example: layoutUnit2 462, 45 units, index 2 and a ratio at or below the
                // threshold give 462 * 45 / 795 = 26 after truncation, so headerTop is 26.
                headerUnits = this.layoutUnit2 * 10 / (((width > height ? (width << 14) / height : (height << 14) / width) <= 22937 ? headerApplet.index * 795
                        : headerApplet.index * 765) / 2);
            } else {
                int scaled = this.layoutUnit2 * 10;
                headerUnits = LayoutMath.scaledQuotient(headerApplet.index, 996, 2, scaled);
            }
            headerTop = headerUnits * headerApplet.index / 2;
        } else if (currentViewMode == 0 && !this.showPrevious) {
            GameApplet tabApplet = GS60_Android_Main.applet;
            int height = tabApplet.screenHeight;
            int width = tabApplet.screenWidth;
            int headerUnits;
            if (height < width) {
                headerUnits = this.layoutUnit2 * 45 / (((width > height ? (width << 14) / height : (height << 14) / width) <= 22937 ? tabApplet.index * 795
                        : tabApplet.index * 765) / 2);
            } else {
                int scaled = this.layoutUnit2 * 45;
                headerUnits = LayoutMath.scaledQuotient(tabApplet.index, 996, 2, scaled);
            }
            headerTop = headerUnits * tabApplet.index / 2;
        } else {
            GameApplet tabApplet = GS60_Android_Main.applet;
            int height = tabApplet.screenHeight;
            int width = tabApplet.screenWidth;
            int headerUnits;
            if (height < width) {
                headerUnits = this.layoutUnit2 * 72 / (((width > height ? (width << 14) / height : (height << 14) / width) <= 22937 ? tabApplet.index * 795
                        : tabApplet.index * 765) / 2);
            } else {
                int scaled = this.layoutUnit2 * 70;
                headerUnits = LayoutMath.scaledQuotient(tabApplet.index, 996, 2, scaled);
            }
            headerTop = headerUnits * tabApplet.index / 2;
        }

        this.headerHeight = headerTop;
        int innerScale = GS60_Android_Main.applet.index;
        int innerWidth = this.layoutUnit * innerScale / 2;
        // The inner area starts from the panel height below the header, which
        // LayoutMath.scaledProduct combines with the frame width and 18/128.
        int innerHeight = LayoutMath.scaledProduct(innerFrameWidth, 18, 128, this.panelHeight * innerScale / 2 - headerTop, 0);
        // The inactive tab is drawn before the inner frame so the frame covers its lower edge; the
        // active tab is drawn after the frame so it stays on top.
        if (currentViewMode != 0 || this.showPrevious) {
            this.drawTab(1 - this.selectedTab);
        }

        GameApplet innerApplet = GS60_Android_Main.applet;
        Graphics innerGraphics = innerApplet.graphics;
        int doubleInnerBorder = innerBorder * 2;
        AdConfig innerAdManager = innerApplet.adManager;
        int innerBannerOffset;
        if (innerAdManager.bannerVisible) {
            innerBannerOffset = (int) ((long) (innerAdManager.getVisibleBannerHeight() * 2 << 14) * (int) (268435456L / this.zoomFactor) >> 14) >> 14;
        } else {
            innerBannerOffset = 0;
        }

        // The inner scissor starts at x 0 because the inner frame sits on the left edge, unlike
        // the outer frame, which starts at left.
        innerGraphics.setScissor(innerBorder, headerTop + innerBorder, innerWidth - doubleInnerBorder, innerHeight - doubleInnerBorder + innerBannerOffset, 1);
        // Sets the fill for the background quad drawn next, underneath the inner pattern.
        GS60_Android_Main.applet.colorTint = this.getRankFor(1);
        GameApplet quadApplet = GS60_Android_Main.applet;
        AdConfig quadAdManager = quadApplet.adManager;
        quadApplet.drawQuad(0, headerTop, innerWidth,
                (quadAdManager.bannerVisible ? (int) ((long) (quadAdManager.getVisibleBannerHeight() * 2 << 14) * (int) (268435456L / this.zoomFactor) >> 14) >> 14 : 0) + innerHeight);

        // Tiled wallpaper pattern inside the leaderboard frame
        GameApplet innerPatternApplet = GS60_Android_Main.applet;
        Graphics innerPattern = innerPatternApplet.graphics;
        innerPattern.alpha = 255;
        // Inner tiles are larger than the outer ones: landscape fits about 6.5 across (width * 10
        // / 65) and portrait fits 9.
        int innerTileSize = innerPatternApplet.screenHeight < innerPatternApplet.screenWidth ? innerWidth * 10 / 65 : innerWidth / 9;
        int innerPatternScaleBase = innerPatternApplet.index;
        int innerPatternScale = LayoutMath.scaledQuotient(this.circleImage.width, innerPatternScaleBase, 2, innerTileSize * innerPatternScaleBase / 2 << 14);
        int innerOriginY = headerTop << 14;
        // The pattern is scaled about the header's bottom-left corner, and the popMatrix after the
        // quad undoes it.
        innerPattern.transformAt(innerPatternScale, innerPatternScale, 0, innerOriginY, 0);
        long innerInverseScale = (int) (268435456L / innerPatternScale);
        int innerPatternWidth = (int) ((innerWidth << 14) * innerInverseScale >> 14) >> 14;
        AdConfig scaledAdManager = GS60_Android_Main.applet.adManager;
        int scaledPatternHeight = (int) (((scaledAdManager.bannerVisible ? (int) ((long) (scaledAdManager.getVisibleBannerHeight() * 2 << 14) * (int) (268435456L / this.zoomFactor) >> 14) >> 14 : 0) + innerHeight
                << 14) * innerInverseScale >> 14) >> 14;
        AdConfig extraAdManager = GS60_Android_Main.applet.adManager;
        int innerPatternHeight = scaledPatternHeight + (extraAdManager.bannerVisible ? (int) ((long) (extraAdManager.getVisibleBannerHeight() * 2 << 14) * (int) (268435456L / this.zoomFactor) >> 14) >> 14 : 0);
        int innerRight = innerPatternWidth << 14;
        int innerBottom = headerTop + innerPatternHeight << 14;
        GS60_Android_Main.applet.graphics.drawQuad(this.circleImage, 0, innerOriginY, innerRight, innerOriginY, 0, innerBottom, innerRight, innerBottom, 0, 0, innerPatternWidth << 14, innerPatternHeight << 14, this.getRankFor(2));
        GS60_Android_Main.applet.graphics.popMatrix();
        Graphics restoredGraphics = GS60_Android_Main.applet.graphics;
        restoredGraphics.alpha = 255;
        // Alpha and scissor are restored before the three inner frame layers, so those layers draw
        // unclipped and fully opaque.
        restoredGraphics.clearScissor();

        TiledImage whiteOuter = this.frameWhiteOuter;
        int whiteWidth = whiteOuter.width;
        int whiteHeight = whiteOuter.height;
        GameApplet whiteApplet = GS60_Android_Main.applet;
        AdConfig whiteAdManager = whiteApplet.adManager;
        int whiteBannerOffset;
        if (whiteAdManager.bannerVisible) {
            whiteBannerOffset = (int) ((long) (whiteAdManager.getVisibleBannerHeight() * 2 << 14) * (int) (268435456L / this.zoomFactor) >> 14) >> 14;
        } else {
            whiteBannerOffset = 0;
        }

        whiteApplet.drawSpriteRotated(whiteOuter, 0, headerTop, innerWidth, innerHeight + whiteBannerOffset, whiteWidth, whiteHeight, whiteWidth / 3, whiteHeight / 3, 1, this.getRankFor(0));
        TiledImage outlineStroke = this.frameOutlineStroke;
        int outlineWidth = outlineStroke.width;
        int outlineHeight = outlineStroke.height;
        GameApplet outlineApplet = GS60_Android_Main.applet;
        AdConfig outlineAdManager = outlineApplet.adManager;
        outlineApplet.drawSpriteRotated(outlineStroke, 0, headerTop, innerWidth,
                innerHeight + (outlineAdManager.bannerVisible ? (int) ((long) (outlineAdManager.getVisibleBannerHeight() * 2 << 14) * (int) (268435456L / this.zoomFactor) >> 14) >> 14 : 0), outlineWidth, outlineHeight,
                outlineWidth / 3, outlineHeight / 3, 1, this.getRankFor(4));
        TiledImage outlineFill = this.fillFrameImage;
        int fillWidth = outlineFill.width;
        int fillHeight = outlineFill.height;
        GameApplet fillApplet = GS60_Android_Main.applet;
        AdConfig fillAdManager = fillApplet.adManager;
        // The fill layer's color index depends on the tab: 3 when selectedTab is 0, 8 otherwise.
        fillApplet.drawSpriteRotated(outlineFill, 0, headerTop, innerWidth,
                innerHeight + (fillAdManager.bannerVisible ? (int) ((long) (fillAdManager.getVisibleBannerHeight() * 2 << 14) * (int) (268435456L / this.zoomFactor) >> 14) >> 14 : 0), fillWidth, fillHeight,
                fillWidth / 3, fillHeight / 3, 1, this.getRankFor(this.selectedTab == 0 ? 3 : 8));
        if (this.viewMode != 0 || this.showPrevious) {
            this.drawTab(this.selectedTab);
        }

        // The content is drawn after all frame layers so it lies on top of them.
        this.drawLeaderboard(layer);
        // With showPrevious set, menu buttons are drawn, plus the blacklist overlay whenever
        // blacklistLevel is nonzero. Team details appear only in the about-screen header layout
        // chosen above.
        if (this.showPrevious) {
            this.drawMenuButtons(layer);
            if (this.blacklistLevel != 0) {
                this.drawBlacklistOverlay(layer);
            }
        } else if (this.viewMode == 0 && GS60_Android_Main.applet.aboutScreen.direction == 1) {
            this.drawTeamDetails();
        }

        // Loading indicator while a leaderboard request is pending
        if (this.fullRequested || this.isLoaded || this.intermediateRequested) {
            GameApplet spinnerApplet = GS60_Android_Main.applet;
            TiledImage spinner = spinnerApplet.loadingSpinner;
            int spinnerCenterX = panelWidth / 2 + left;
            int width = spinnerApplet.screenWidth;
            int height = spinnerApplet.screenHeight;
            // The spinner side is the shorter screen side * 128 / 1536, a twelfth; 1080 gives 90.
            // Half of that is subtracted so the spinner is centered in the panel.
            GameApplet.drawRotatingSprite(spinner, spinnerCenterX - (width > height ? height : width) * 128 / 1536 / 2,
                    panelHeightPx / 2 + top - (width > height ? height : width) * 128 / 1536 / 2, (width > height ? height : width) * 128 / 1536,
                    (width > height ? height : width) * 128 / 1536, 16777215);
        }

    }

    /**
     * Throttled by changedState: it needs 180 s, or a negative elapsed time, and no full request
     * pending. It then sends only when the buffer pool is enabled and a network is present.
     */
    public final void requestFullLeaderboard() {
        LeaderboardScreen leaderboard = GS60_Android_Main.applet.alerts;
        if (leaderboard.killVersion <= 73663232 && !leaderboard.disabled) {
            int now = (int)(System.currentTimeMillis() / 1000L);
            int elapsed = now - this.changedState;
            // Same 5 s or 185 s window as the other requests; it is cleared once a request goes
            // out.
            this.dirty = elapsed <= (NetworkStatus.getType() != 0 ? 5 : 185);
            if ((elapsed >= 180 || elapsed < 0) && !this.fullRequested) {
                if (AnimationQueue.isEnabled()) {
                    if (NetworkStatus.getType() != 0) {
                        GS60_Android_Main.applet.appState.requestState = 0;
                        StringBuffer buffer = new StringBuffer(32767);
                        buffer.setLength(0);
                        buffer.append("&cmd=cq_get_ldb_full");
                        appendBlacklistParams(buffer);
                        appendTeamVersion(buffer);
                        appendTeamParams(buffer);
                        GS60_Android_Main.applet.appState.sendRequest(3, 24, buffer.toString());
                        this.fullRequested = true;
                        this.changedState = now;
                        this.dirty = false;
                    } else {
                        // With no network, the selection is dropped and the offline notice is
                        // raised. changedState is not updated here, so this branch runs again on
                        // every call while offline.
                        this.hasSelection = false;
                        this.offlineNotice = true;
                    }
                }

            }
        }
    }

    /**
     * Fixed-point scale, with 16384 standing for 1.0, applied to the whole panel group; it is read
     * at the start of drawLeaderboard and written back at its end.
     */
    public int scaleFactor;
    /**
     * Animation phase: 1-2 pulse the Teams ribbon, 3-4 run the World percentage count-down, and
     * 5-6 pulse the Friends ribbon. 7/11, 8/12 and 9/13 pulse the See More button of tab 0, 1 and
     * 2, 8/12 also pulse the Log In button, and 10/14 pulse See Previous Scores.
     */
    /**
     * Footer step from -1 to 14, advanced by onFrame once per interval; logged-out users skip
     * steps 5, 9 and 13.
     */
    public int countdown;
    public int originY;
    public int selectionIndex;
    public int ribbonSlot;
    public int friendRankSlot;
    public boolean isVisible;
    /**
     * Only chooses between the two empty-score headlines.
     */
    public boolean postedThisWeek;
    public TiledImage selectPortraitTop;
    public TiledImage portraitBotLoggedOut;
    public TiledImage portraitBotLoggedIn;
    public TiledImage landscapeLoggedOut;
    public TiledImage landscapeLoggedIn;
    public TiledImage highlightA;
    public TiledImage actionButton;
    public TiledImage cardFaceA;
    public TiledImage bulletImage;
    public final int[] rowOffsets;
    public final short[][] cardLayout;
    public final int[][] rowLayout;
    public final int[] columnOffsets;
    public final int[] columnSizes;
    public final int[][] slotGrid;
    public Screen parentScreen;

    /**
     * Renders the whole screen and registers its hit areas on every call. The backdrop and hit
     * areas come first under one pushed matrix, then the per-tab content, then the rank labels.
     * The Log In and See Previous Scores buttons come last, each wrapped in transformAt and
     * popMatrix.
     */
    public final void drawLeaderboard() {
        // One buffer serves every label; each use starts with setLength(0), so earlier text never
        // leaks into the next label.
        StringBuffer buffer = new StringBuffer(1024);

        // Every image field follows this pattern: the TiledImage is created when null, and
        // loadImage is called again on each draw until isReady() reports true.
        if(leaderboardRangeImage == null || !leaderboardRangeImage.isReady()) {
            if(leaderboardRangeImage == null) leaderboardRangeImage = new TiledImage();
            leaderboardRangeImage.loadImage("/m2_leaderboard_percentage_range_display.png");
        }

        if(bgImage == null || !bgImage.isReady()) {
            if(bgImage == null) bgImage = new TiledImage();
            bgImage.loadImage("/m2_congrats_lb_percentage_range_display.png");
        }

        // The box computePanelLayout sized: its scale, copied here so the value can be written
        // back to scaleFactor at the end of the method.
        int scale = boxScale;

        // Panel drawing and hit-area registration below run under this pushed matrix, which is
        // popped right after the info button.
        GS60_Android_Main.applet.graphics.pushMatrix();

        // Coordinates are 14-bit fixed point: a pixel value shifted left by 14, so originY << 14
        // places the panel origin.
        GS60_Android_Main.applet.graphics.translate((boxX + ((int) ((long) 0 * (16384 - scale) >> 14) >> 14)) << 14, boxY << 14);
        GS60_Android_Main.applet.graphics.scale(scale, scale);

        // Wider-than-tall screens stack two panel images vertically; otherwise a single wide panel
        // is drawn.
        if(GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth) {
            if(selectPortraitTop == null || !selectPortraitTop.isReady()) {
                if(selectPortraitTop == null) selectPortraitTop = new TiledImage();
                selectPortraitTop.loadImage("/m2_leaderboard_select_portrait_top.png");
            }

            TiledImage bottomPanel;

            // The bottom image and the hit areas below differ by animationQueue.isCompact(), which
            // also decides whether a third tab is drawn later.
            if(GS60_Android_Main.applet.animationQueue.isCompact()) {
                if(portraitBotLoggedIn == null || !portraitBotLoggedIn.isReady()) {
                    if(portraitBotLoggedIn == null) portraitBotLoggedIn = new TiledImage();
                    portraitBotLoggedIn.loadImage("/m2_leaderboard_select_portrait_bot_logged_in.png");
                }

                bottomPanel = portraitBotLoggedIn;
            } else {
                if(portraitBotLoggedOut == null || !portraitBotLoggedOut.isReady()) {
                    if(portraitBotLoggedOut == null) portraitBotLoggedOut = new TiledImage();
                    portraitBotLoggedOut.loadImage("/m2_leaderboard_select_portrait_bot_not_logged_in.png");
                }

                bottomPanel = portraitBotLoggedOut;
            }

            // The eight corner values are top-left, top-right, bottom-left and bottom-right.
            // 16777216 is 1024 << 14, so the top panel covers 1024 by 1024 units from the origin.
            GS60_Android_Main.applet.graphics.drawQuad(selectPortraitTop, 0, 0,
                16777216, 0, 0, 16777216, 16777216, 16777216, 0, 0,
                selectPortraitTop.getWidth() << 14, selectPortraitTop.getHeight() << 14, 16777215);

            GS60_Android_Main.applet.graphics.registerHitArea(80, 594, 868, 396, 70004, 280);

            // Placed directly under the top panel: its corners run from y 1024 to 2048, since
            // 33554432 is 2048 << 14.
            GS60_Android_Main.applet.graphics.drawQuad(bottomPanel, 0, 16777216, 16777216, 16777216, 0, 33554432,
                16777216, 33554432, 0, 0, bottomPanel.getWidth() << 14, bottomPanel.getHeight() << 14, 16777215);

            // The listed height is doubled. 198 * 1024 / 512 gives 396, the same height as the
            // other areas in this layout, and 409 gives 818.
            int listHeight = (GS60_Android_Main.applet.animationQueue.isCompact() ? 198 : 409) * 1024 / 512;
            // The middle area gets id 70005 in compact mode and 70011 otherwise; 70011 is also the
            // id later registered for the Log In button.
            GS60_Android_Main.applet.graphics.registerHitArea(80, 1018, 868, listHeight, GS60_Android_Main.applet.animationQueue.isCompact() ? 70005 : 70011, 280);

            if(GS60_Android_Main.applet.animationQueue.isCompact()) {
                GS60_Android_Main.applet.graphics.registerHitArea(80, 1438, 868, 396, 70006, 280);
            } else {
                // Without compact mode there is no third tab, so this smaller area takes id 90003
                // instead of 70006.
                GS60_Android_Main.applet.graphics.registerHitArea(148, 1206, 724, 208, 90003, 280);
            }

        } else {
            TiledImage panel;

            if(GS60_Android_Main.applet.animationQueue.isCompact()) {
                if(landscapeLoggedIn == null || !landscapeLoggedIn.isReady()) {
                    if(landscapeLoggedIn == null) landscapeLoggedIn = new TiledImage();
                    landscapeLoggedIn.loadImage("/m2_leaderboard_select_landscape_logged_in.png");
                }

                panel = landscapeLoggedIn;
            } else {
                if(landscapeLoggedOut == null || !landscapeLoggedOut.isReady()) {
                    if(landscapeLoggedOut == null) landscapeLoggedOut = new TiledImage();
                    landscapeLoggedOut.loadImage("/m2_leaderboard_select_landscape_not_logged_in.png");
                }

                panel = landscapeLoggedOut;
            }

            // A single panel 1152 units wide and 1024 tall, since 18874368 is 1152 << 14.
            GS60_Android_Main.applet.graphics.drawQuad(panel, 0, 0,
                18874368, 0, 0, 16777216, 18874368, 16777216, 0, 0,
                panel.getWidth() << 14, panel.getHeight() << 14, 16777215);

            GS60_Android_Main.applet.graphics.registerHitArea(33, 118, 1080, 246, 70004, 280);

            // Same doubling as in the stacked layout: 123 gives 246 and 253 gives 506.
            int listHeight = (GS60_Android_Main.applet.animationQueue.isCompact() ? 123 : 253) * 1024 / 512;
            GS60_Android_Main.applet.graphics.registerHitArea(33, 374, 1080, listHeight, GS60_Android_Main.applet.animationQueue.isCompact() ? 70005 : 70011, 280);

            if(GS60_Android_Main.applet.animationQueue.isCompact()) {
                GS60_Android_Main.applet.graphics.registerHitArea(33, 636, 1080, 246, 70006, 280);
            } else {
                GS60_Android_Main.applet.graphics.registerHitArea(432, 406, 643, 208, 90003, 280);
            }
        }

        int titleColor = evaluate(0, 30);
        int titleShadow = evaluate(0, 31);
        int titleHeight = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 109 : 95;
        int titleX = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 65 : 177;
        int titleY = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 456 : 11;
        int titleWidth = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 813 : 749;

        // counterText.setPosition is called before each drawText in this method with the colour
        // pair for that text.
        GS60_Android_Main.applet.counterText.setPosition(titleColor, titleShadow);
        GS60_Android_Main.applet.drawText(titleX, titleY, titleWidth, titleHeight, "Select Leaderboard", 1);

        if(highlightA == null || !highlightA.isReady()) {
            if(highlightA == null) highlightA = new TiledImage();
            highlightA.loadImage("/m2_info_btn.png");
        }

        int infoX = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 893 : 941;
        int infoY = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 469 : 13;
        int infoSize = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 85 : 80;

        // Registers the info button's touch area, id 70018, over the same box the info image is
        // drawn into next.
        GS60_Android_Main.applet.drawCardSprite(
            infoX, infoY, infoSize, infoSize,
            infoX, infoY, infoSize, infoSize,
            70018, 50,
            0, 0, GS60_Android_Main.applet.screenHeight * 2, 0, GS60_Android_Main.applet.screenWidth * 2, 280);

        GS60_Android_Main.applet.graphics.drawQuad(highlightA, infoX << 14, infoY << 14,
            (infoX + infoSize) << 14, infoY << 14, infoX << 14, (infoY + infoSize) << 14,
            (infoX + infoSize) << 14, (infoY + infoSize) << 14, 0, 0,
            highlightA.getWidth() << 14, highlightA.getHeight() << 14, 16777215);

        GS60_Android_Main.applet.graphics.popMatrix();

        // Teams and World always appear; the Friends tab appears only in compact mode.
        int tabCount = GS60_Android_Main.applet.animationQueue.isCompact() ? 3 : 2;

        // Left edge of the rank text; moved left when a rank label does not fit
        int rankTextX = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 180 : 441;

        // First pass: draws each tab's icon, header, count line, See More button and either its
        // rank graphic or its empty message. It also measures the rank labels to settle rankTextX,
        // but the labels themselves are drawn in the second loop.
        for(int tab = 0; tab < tabCount; tab++) {
            // Tabs sit a fixed step apart: on wide screens tab 2 starts 844 units below tab 0,
            // otherwise 516.
            int tabOffset = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 422 : 258) * tab;

            if(tab == 0) {
                // The tally only changes when bonusRule is at least 2: -1 becomes 0, other
                // negatives stay, and a non-negative tally grows by applet.selectionIndex on every
                // draw.
                if(GS60_Android_Main.applet.bonusRule >= 2) {
                    if(firstTally < 0) {
                        if(firstTally == -1) firstTally = 0;
                    } else {
                        firstTally += GS60_Android_Main.applet.selectionIndex;
                    }
                }
                // loadTeamButton turns applet.buildNumber into an index into flagImages.
                int flagIndex = loadTeamButton(GS60_Android_Main.applet.buildNumber);
                int flagX = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 92 : 35;
                int flagY = tabOffset + (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 610 : 120);
                int flagWidth = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 175 : 115;
                // Keeps the flag image's aspect ratio: a 200 by 160 image drawn 175 wide gets 160
                // * 175 / 200 = 140.
                int flagHeight = flagImages[flagIndex].getHeight() * flagWidth / flagImages[flagIndex].getWidth();
                if(flagStrokeImage == null || !flagStrokeImage.isReady()) {
                    if(flagStrokeImage == null) flagStrokeImage = new TiledImage();
                    flagStrokeImage.loadImage("/menu__flag_stroke_color.png");
                }

                // Only a positive tally is passed on; zero or a negative value is sent as 0.
                GS60_Android_Main.applet.drawSpriteShadowed(flagImages[flagIndex], flagStrokeImage, flagX << 14, flagY << 14, flagWidth << 14, flagHeight << 14, 15117585, 65, firstTally > 0 ? firstTally : 0, 3500);
            } else if(tab == 1) {
                // Without compact mode the World tab draws both badges; in compact mode
                // drawHeaderBadge moves to tab 2 instead.
                if(!GS60_Android_Main.applet.animationQueue.isCompact()) {
                    drawFooterBadge(GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 168 : 84, tabOffset + (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 686 : 173), GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 176 : 120, GS60_Android_Main.applet.bonusRule >= 2);
                    drawHeaderBadge(GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 860 : 79, tabOffset + (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 684 : 320), GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 148 : 110, GS60_Android_Main.applet.bonusRule >= 2);
                } else {
                    drawFooterBadge(GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 164 : 86, tabOffset + (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 687 : 167), GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 179 : 120, GS60_Android_Main.applet.bonusRule >= 2);
                }
            } else if(tab == 2) {
                drawHeaderBadge(GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 166 : 79, tabOffset + (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 687 : 168), GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 161 : 110, GS60_Android_Main.applet.bonusRule >= 2);
            }

            int headerColor = evaluate(tab, 8);
            int headerShadow = evaluate(0, 0);
            int headerHeight = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 70 : 66;
            // Header x is 274 on wide screens; otherwise it is 170 for Teams and 160 for the other
            // tabs.
            int headerX = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 274 : ((tab > 0 && GS60_Android_Main.applet.screenHeight >= GS60_Android_Main.applet.screenWidth) ? 160 : 170);
            int headerY = tabOffset + (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 630 : 135);
            int headerWidth;
            // The non-compact World header gets the 480 box on wide screens, where its text is
            // "World and Friends".
            if(tab == 0 || GS60_Android_Main.applet.animationQueue.isCompact()) {
                headerWidth = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 333 : 269;
            } else {
                headerWidth = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 480 : 269;
            }

            GS60_Android_Main.applet.counterText.setPosition(headerColor, headerShadow);

            GS60_Android_Main.applet.drawText(headerX, headerY, headerWidth, headerHeight,
                tab == 0 ? "Teams" : (tab == 1 ? (GS60_Android_Main.applet.animationQueue.isCompact() ? "World" : (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? "World and Friends" : "World")) : "Friends"), GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 1 : 0);

            if(!GS60_Android_Main.applet.animationQueue.isCompact() && tab == 1) {
                // Tall screens split the combined header, with "World" above and "Friends" 154
                // units lower.
                if(GS60_Android_Main.applet.screenHeight >= GS60_Android_Main.applet.screenWidth) {
                    headerY += 154;

                    GS60_Android_Main.applet.drawText(headerX, headerY, headerWidth, headerHeight, "Friends", GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 1 : 0);
                }
            }

            int countOffset = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 702 : (GS60_Android_Main.applet.animationQueue.isCompact() ? 216 : (tab == 0 ? 218 : 224));
            int countY = tabOffset + countOffset;

            // On tall screens the count line gets its own box at x 80 with width 317, replacing
            // the header box.
            if(GS60_Android_Main.applet.screenHeight >= GS60_Android_Main.applet.screenWidth) {
                headerX = 80;
                headerWidth = 317;
            }

            int countHeight = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 34 : 40);
            buffer.setLength(0);
            buffer.append("(");

            appendAmount(buffer, tab == 0 ? secondSlotCount : (tab == 1 ? totalPlayers : friendRankCount));

            // Only Teams changes wording with the count: 1 gives " team playing)" and 2 gives "
            // teams playing)".
            buffer.append(tab == 0 ? (secondSlotCount > 1 ? " teams playing)" : " team playing)") : " playing)");

            GS60_Android_Main.applet.counterText.setPosition(headerColor, headerShadow);
            GS60_Android_Main.applet.drawText(headerX, countY, headerWidth, countHeight, buffer.toString(), 1);

            int moreX = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 617 : 116;
            int moreY = tabOffset + (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 633 : 255);
            int moreWidth = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 285 : 237;
            int moreHeight = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 113 : 97;

            // See More always appears on the Teams tab, and in compact mode on every tab.
            if(tab == 0 || GS60_Android_Main.applet.animationQueue.isCompact()) {
                GS60_Android_Main.applet.counterText.setPosition(0, 5251842);
                int moreScale = 16384;
                // Pulse the button of the tab whose animation is running
                if((countdown == 7 || countdown == 11) && tab == 0 ||
                    ((countdown == 8 || countdown == 12) && tab == 1) ||
                    ((countdown == 9 || countdown == 13) && tab == 2)) {
                    // sineScaled gets the elapsed time, a duration of 600 in compact mode or 700
                    // otherwise, and 1638, about a tenth of the 16384 unit scale.
                    moreScale = GS60_Android_Main.applet.sineScaled(lastTouchTime - footerSwitchTime, GS60_Android_Main.applet.animationQueue.isCompact() ? 600 : 700, 1638);
                }

                // transformAt scales around the button centre, so the pulse grows the button in
                // place; it is paired with the popMatrix that follows the button.
                GS60_Android_Main.applet.graphics.transformAt(moreScale, moreScale, (moreWidth / 2 + moreX) << 14, (moreHeight / 2 + moreY) << 14, 0);
                // Drawn with no id: the compact panel areas above (70004, 70005, 70006), registered
                // through the transform, take its taps.
                GS60_Android_Main.applet.drawActionButton("See More", 0, 50, moreX, moreY, moreWidth, moreHeight, moreWidth * 75 / 100, moreHeight * 6 / 10, 0, true, true);
                GS60_Android_Main.applet.graphics.popMatrix();
            }

            // Teams always has rank 0, and hideRanks forces -1 on the other tabs; any negative
            // rank takes the empty-message branch.
            int rank = (tab == 0) ? 0 : (hideRanks ? -1 : (tab == 1 ? gameType : friendsRank));

            if(rank >= 0) {
                int rankRight;

                // Only the World tab gets a percentage bar; Teams and Friends get a ribbon.
                if(tab != 0 && tab != 2) {
                    int percent = minZValue;
                    int elapsed;
                    if(hasUndo) {
                        // Before phase 3 the bar is drawn with both percent and elapsed set to -1.
                        if(countdown < 3) {
                            percent = -1;
                            elapsed = -1;
                        } else if(countdown <= 4) {
                            // While the count-down runs, animSpeed is capped at 16.
                            if(16 < GS60_Android_Main.applet.animSpeed) GS60_Android_Main.applet.animSpeed = 16;
                            // Phase 3 covers the first duration and phase 4 adds one duration, so
                            // elapsed runs on across both phases. With duration 700, phase 4 at
                            // 200 past footerSwitchTime gives 900.
                            elapsed = lastTouchTime - footerSwitchTime + (countdown == 3 ? 0 : (GS60_Android_Main.applet.animationQueue.isCompact() ? 600 : 700));

                            // Clamped to two durations so the formula below ends exactly at
                            // minZValue. With duration 700 and minZValue 20, elapsed 0 gives 99,
                            // 700 gives 700 * 79 / 1400 + 20 = 59, and 1400 gives 20.
                            if(elapsed > (GS60_Android_Main.applet.animationQueue.isCompact() ? 600 : 700) * 2) {
                                elapsed = (GS60_Android_Main.applet.animationQueue.isCompact() ? 600 : 700) * 2;
                            }

                            // Counts the percentage down from 99 to the real value
                            percent = ((GS60_Android_Main.applet.animationQueue.isCompact() ? 600 : 700) * 2 - elapsed) * (99 - minZValue) / ((GS60_Android_Main.applet.animationQueue.isCompact() ? 600 : 700) * 2) + minZValue;
                        } else {
                            elapsed = 0;
                        }
                    } else {
                        elapsed = 0;
                    }

                    int barX;
                    int barY;
                    int barWidth;
                    int barHeight;
                    if(GS60_Android_Main.applet.animationQueue.isCompact()) {
                        barX = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 607 : 794;
                        barY = tabOffset + (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 817 : 203);
                        barWidth = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 290 : 264;
                        barHeight = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 100 : 90;
                        // In compact mode the rank text must end before the bar, with barHeight /
                        // 32 as the gap.
                        rankRight = barX - barHeight / 32;
                    } else {
                        barX = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 286 : 496;
                        barY = tabOffset + (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 855 : 220);
                        barWidth = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 448 : 516;
                        barHeight = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 95 : 93;
                        // This value is never read: the width check below skips the non-compact
                        // World tab.
                        rankRight = 0;
                    }

                    // The bar colour is blended between two fixed colours by percent out of 100,
                    // so it shifts as the count-down runs.
                    drawRankBanner(barX, barY, barWidth, barHeight, percent, GS60_Android_Main.applet.blendColor(16538125, 11272455, percent, 100), getRankFor(0), elapsed);
                } else {
                    // Teams always reads rowSizes[1], while Friends splits friendsRank into a
                    // cardGrid row and column; for example, friendsRank 40 reads cardGrid[2][6].
                    int row = tab == 0 ? 1 : (friendsRank / 17);
                    int ribbonValue;

                    if(tab == 0) {
                        ribbonValue = rowSizes[row];
                    } else {
                        ribbonValue = cardGrid[row][friendsRank % 17];
                    }

                    rankRight = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 614 : 797;
                    int ribbonY = tabOffset + (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 735 : 130);
                    int ribbonWidth = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 310 : 286;
                    int ribbonScale = 16384;
                    // Teams pulses during phases 1-2 and Friends during 5-6.
                    if((countdown == 1 || countdown == 2) && tab == 0 ||
                        ((countdown == 5 || countdown == 6) && tab == 2)) {
                        if(16 < GS60_Android_Main.applet.animSpeed) {
                            GS60_Android_Main.applet.animSpeed = 16;
                        }
                        int time = lastTouchTime - footerSwitchTime;

                        // Once a full duration has passed, time is reset to 0 instead of running
                        // past the duration.
                        if(time >= (GS60_Android_Main.applet.animationQueue.isCompact() ? 600 : 700)) {
                            time = 0;
                        }

                        ribbonScale = GS60_Android_Main.applet.sineScaled(time, GS60_Android_Main.applet.animationQueue.isCompact() ? 600 : 700, 1638);
                    }

                    // The ribbon's x is rankRight, so the rank text space ends where the ribbon
                    // begins.
                    drawRankRibbon(rankRight, ribbonY, ribbonWidth, ribbonValue, row, ribbonScale);
                }

                // Measures the label the second loop will draw. If it overflows the space between
                // rankTextX and rankRight, rankTextX moves left and stays moved for every later
                // tab and for the whole second loop.
                if(GS60_Android_Main.applet.animationQueue.isCompact() || tab != 1) {
                    int available = rankRight - rankTextX;
                    if(tab == 0) {
                        // Teams gets 20 or 30 extra units of room.
                        available += GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 20 : 30;
                    }
                    int rankHeight = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 90 : 75;

                    buffer.setLength(0);
                    appendLabel(buffer, tab, rank, true);

                    if(GS60_Android_Main.applet.measureScaledText(GS60_Android_Main.applet.screenHeight, rankHeight, buffer.toString()) > available) {
                        // Moves from 180 to 140, or from 441 to 420. Any later overflow sets the
                        // same value, so the edge only ever takes one of two positions.
                        rankTextX = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 140 : 420;
                    }
                }
            } else {
                // Empty-score state: a headline, a "PLAY now" line below it, and a bullet image
                // placed from that line's drawText result.
                int emptyColor = evaluate(tab, 3);
                int emptyShadow = evaluate(tab, 5);
                GS60_Android_Main.applet.counterText.setPosition(emptyColor, emptyShadow);
                int emptyX = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 130 : 490;
                int emptyY = tabOffset + (GS60_Android_Main.applet.animationQueue.isCompact() ? (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 802 : 175) : (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 818 : 186));
                int emptyWidth = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 763 : 540;
                int emptyHeight = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 57 : 54;
                GS60_Android_Main.applet.drawText(emptyX, emptyY, emptyWidth, emptyHeight, postedThisWeek == false ? "No scores posted" : "No scores posted this week", 1);
                int lineY = androidx.concurrent.futures.a_2.a(emptyHeight, 5, 4, emptyY);
                int lineX = androidx.concurrent.futures.a_2.a(emptyHeight, 25, 53, emptyX);

                int textEnd = android.support.v4.media.q_2.d(emptyWidth,
                    GS60_Android_Main.applet.drawText(lineX, lineY, emptyWidth, emptyHeight,
                    tab == 1 ? "PLAY now to join the fun!" : "PLAY now to take the lead!", 1), 2, lineX);

                // The bullet is 49/53 of the line height: 57 gives 52 and 54 gives 49 after
                // integer division.
                int bulletSize = emptyHeight * 49 / 53;
                int bulletX = gi.w(bulletSize, 13, 10, textEnd);
                int bulletY = bulletSize / 10 + lineY;

                if(bulletImage == null || !bulletImage.isReady()) {
                    if(bulletImage == null) bulletImage = new TiledImage();
                    bulletImage.loadImage("/m2_leaderboard_text_bullet.png");
                }
                // Keeps the bullet image's aspect ratio.
                int bulletHeight = bulletImage.getHeight() * bulletSize / bulletImage.getWidth();

                // The bullet is tinted with evaluate(tab, 34).
                GS60_Android_Main.applet.graphics.drawQuad(bulletImage, bulletX << 14, bulletY << 14, (bulletX + bulletSize) << 14, bulletY << 14, bulletX << 14, (bulletY + bulletHeight) << 14, (bulletX + bulletSize) << 14, (bulletY + bulletHeight) << 14, 0, 0, bulletImage.getWidth() << 14, bulletImage.getHeight() << 14, evaluate(tab, 34));
            }
        }

        // Second pass: recomputes each tab's rank exactly as the first pass did and draws the
        // labels at the now-final rankTextX.
        for(int tab = 0; tab < tabCount; tab++) {
            int rank;
            if(tab == 0) {
                rank = 0;
            } else if(hideRanks) {
                rank = -1;
            } else if(tab == 1) {
                rank = gameType;
            } else {
                rank = friendsRank;
            }

            if(rank >= 0) {
                int tabOffset = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 422 : 258) * tab;
                int rankShadow = evaluate(tab, 5);
                GS60_Android_Main.applet.counterText.setPosition(0, rankShadow);
                int rankY = tabOffset + (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 822 : 208);
                int rankRight;
                if(tab != 0 && tab != 2) {
                    int rangeWidth = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 370 : 359;
                    // rangeHeight is the range image's height scaled to rangeWidth, and one
                    // thirty-second of it is taken off the fixed right edge.
                    int rangeImageWidth = this.leaderboardRangeImage.getWidth();
                    int rangeHeight = this.leaderboardRangeImage.getHeight() * rangeWidth / rangeImageWidth;
                    rankRight = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 600 : 787) - rangeHeight / 32;
                } else {
                    // Teams and Friends use a fixed right edge of 617 or 774 here.
                    rankRight = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 617 : 774;
                }
                int available = rankRight - rankTextX;

                if(tab == 0) {
                    available += GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 20 : 30;
                }

                int rankHeight = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 90 : 75;
                // The non-compact World tab shows a "Your ... Rank:" caption instead of a fitted
                // value.
                if(!GS60_Android_Main.applet.animationQueue.isCompact() && tab == 1) {
                    int labelHeight = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 60 : 65;
                    int labelWidth = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 660 : 617;
                    int labelX = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 182 : 446;
                    int labelY = tabOffset + (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 800 : 160);
                    buffer.setLength(0);

                    buffer.append("Your ");
                    appendLabel(buffer, tab, rank, false);
                    buffer.append(" Rank:");
                    GS60_Android_Main.applet.drawText(labelX, labelY, labelWidth, labelHeight, buffer.toString(), 1);
                } else {
                    buffer.setLength(0);
                    appendLabel(buffer, tab, rank, true);

                    // A label wider than the available space is drawn by drawText into that box. A
                    // label that fits goes through drawScaledText, first to measure and then to
                    // draw.
                    if(GS60_Android_Main.applet.measureScaledText(GS60_Android_Main.applet.screenHeight, rankHeight, buffer.toString()) > available) {
                        GS60_Android_Main.applet.drawText(rankTextX, rankY, available, rankHeight, buffer.toString(), 0);
                    } else {
                        scale = (rankHeight << 14) / GS60_Android_Main.applet.getScreenHeight();
                        int fittedWidth = GS60_Android_Main.applet.getScreenHeight() * available / rankHeight;

                        // Measure first, then draw vertically centred
                        int centeredY = rankY - (GS60_Android_Main.applet.drawScaledText(false, buffer.toString(), 0, 0, available, GS60_Android_Main.applet.screenWidth, -GS60_Android_Main.applet.getScreenHeight() >> 4, 0, 0, rankHeight) - rankHeight) / 2;

                        // Uses the same arguments as the measuring call but passes true and draws
                        // at rankTextX. A measured 100 with rankHeight 90 gives a y 5 units above
                        // rankY.
                        GS60_Android_Main.applet.drawScaledText(true, buffer.toString(), rankTextX, centeredY, available, GS60_Android_Main.applet.screenWidth, -GS60_Android_Main.applet.getScreenHeight() >> 4, 0, 0, rankHeight);
                    }
                }
            }
        }

        // The Log In button is drawn only outside compact mode.
        if(!GS60_Android_Main.applet.animationQueue.isCompact()) {
            if(cardFaceA == null || !cardFaceA.isReady()) {
                if(cardFaceA == null) cardFaceA = new TiledImage();
                cardFaceA.loadImage("/m2_home_facebook_button2.png");
            }

            if(actionButton == null || !actionButton.isReady()) {
                if(actionButton == null) actionButton = new TiledImage();
                actionButton.loadImage("/m2_action_dark_btn.png");
            }

            int buttonX = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 280 : 55;
            int buttonY = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 1660 : 749;
            int buttonWidth = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 475 : 349;
            int buttonHeight = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 149 : 115;
            // Registered as 70011, the same id the middle panel area uses in this mode.
            GS60_Android_Main.applet.graphics.registerHitArea(buttonX, buttonY, buttonWidth, buttonHeight, 70011, 792);

            // flagTouched is true only while applet.dirty is set and the touch point lies inside
            // the button box, bounds inclusive. The box is shifted by offsetX and offsetY before
            // the test.
            GS60_Android_Main.applet.flagTouched = GS60_Android_Main.applet.dirty && GS60_Android_Main.applet.touchX >= buttonX - GS60_Android_Main.applet.offsetX && GS60_Android_Main.applet.touchX <= buttonX - GS60_Android_Main.applet.offsetX + buttonWidth && GS60_Android_Main.applet.touchY >= buttonY - GS60_Android_Main.applet.offsetY && GS60_Android_Main.applet.touchY <= buttonY - GS60_Android_Main.applet.offsetY + buttonHeight;

            int buttonScale = 16384;

            if(GS60_Android_Main.applet.highlightIndex == 70011) {
                // 15564 is about 0.95 in the 16384 unit, so the button shrinks slightly while
                // highlightIndex is 70011.
                buttonScale = 15564;
            }

            if(countdown == 8 || countdown == 12) {
                // Fixed-point product of the press scale and the pulse, shifted right by 14 to
                // stay in the 16384 unit.
                buttonScale = (int) (((long) buttonScale * GS60_Android_Main.applet.sineScaled(lastTouchTime - footerSwitchTime, GS60_Android_Main.applet.animationQueue.isCompact() ? 600 : 700, 1638)) >> 14);
            }

            GS60_Android_Main.applet.graphics.transformAt(buttonScale, buttonScale, (buttonWidth / 2 + buttonX) << 14, (buttonHeight / 2 + buttonY) << 14, 0);

            int buttonImageHeight = actionButton.getHeight();
            int frameScale;

            // Small button images are scaled up to the button height, at most twice
            if(buttonImageHeight <= 60 && buttonHeight > buttonImageHeight) {
                // A 50-high image on a 115-high button gives 115 * 16384 / 50 = 37683, which the
                // cap below cuts to 32768, twice the unit.
                frameScale = (buttonHeight << 14) / buttonImageHeight;
            } else {
                frameScale = 16384;
            }

            if(frameScale > 32768) frameScale = 32768;
            GS60_Android_Main.applet.drawSpriteScaled(actionButton, buttonX, buttonY, buttonWidth, buttonHeight, actionButton.getWidth(), actionButton.getHeight(), actionButton.getWidth() / 3, actionButton.getHeight() / 2, 0, 1, 16777215, frameScale);

            int iconSourceWidth = this.cardFaceA.getWidth();
            long iconInset = actionButton.getWidth() * 29 / 60 << 14;
            long frameScaleLong = frameScale;
            // The icon is the button height minus 29/60 of the image width scaled by frameScale. A
            // 60-wide image at 16384 on a 115-high button gives 115 - 29 = 86.
            int iconSize = buttonHeight - ((int) (iconInset * frameScaleLong >> 14) >> 14);
            // The icon x is offset by 10/60 of the image width, scaled the same way.
            int iconX = buttonX + ((int) ((actionButton.getWidth() * 10 / 60 << 14) * frameScaleLong >> 14) >> 14);
            int iconY = android.support.v4.media.q_2.d(buttonHeight, iconSize, 2, buttonY);
            int iconMargin = buttonHeight * 20 / 100;

            int iconLeft = iconX << 14;
            int iconTop = iconY << 14;
            int iconExtent = iconSize << 14;
            int iconRight = iconLeft + iconExtent;
            int iconBottom = iconTop + iconExtent;
            int iconSource = iconSourceWidth << 14;
            // The icon is drawn square, with the source box's width and height both taken from
            // cardFaceA's width.
            GS60_Android_Main.applet.graphics.drawQuad(cardFaceA, iconLeft, iconTop, iconRight,
                    iconTop, iconLeft, iconBottom, iconRight, iconBottom,
                    0, 0, iconSource, iconSource, 16777215);
            GS60_Android_Main.applet.counterText.setPosition(0, 16777215);

            int padding = (int) ((buttonHeight * 15 / 100 << 14) * frameScaleLong >> 14) >> 14;
            int textMargin = buttonHeight * 25 / 100;
            // The text gets what remains after the icon, after 18/60 of the image width scaled by
            // frameScale, and after padding on both sides.
            int textWidth = buttonWidth - iconSize - ((int) ((actionButton.getWidth() * 18 / 60 << 14) * frameScaleLong >> 14) >> 14) - padding * 2;
            // The text starts one padding right of the icon and is inset by a quarter of the
            // button height at top and bottom.
            GS60_Android_Main.applet.drawText(iconX + iconSize + padding, buttonY + textMargin, textWidth, buttonHeight - textMargin * 2, "Log In!", 1);
            GS60_Android_Main.applet.graphics.popMatrix();
        }

        // Shown only when bonusRule is at least 2, the same rule that lets firstTally change.
        if(GS60_Android_Main.applet.bonusRule >= 2) {
            int previousX;
            int previousY;
            int previousWidth;
            int previousHeight;
            if(GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth) {
                previousX = 156;
                previousY = 1879;
                previousWidth = 712;
                previousHeight = 139;
            } else {
                previousX = 252;
                previousY = 894;
                previousWidth = 642;
                previousHeight = 110;
            }

            int previousScale = 16384;
            // Pulses during phases 10 and 14, with the same sineScaled settings as the other
            // buttons.
            if(countdown == 10 || countdown == 14) {
                int time = lastTouchTime - footerSwitchTime;
                previousScale = GS60_Android_Main.applet.sineScaled(time, GS60_Android_Main.applet.animationQueue.isCompact() ? 600 : 700, 1638);
            }

            GS60_Android_Main.applet.counterText.setPosition(0, 5251842);
            GS60_Android_Main.applet.graphics.transformAt(previousScale, previousScale, (previousWidth / 2 + previousX) << 14, (previousHeight / 2 + previousY) << 14, 0);

            // Id 70014, with a label box 90% of the button width and 70% of its height.
            GS60_Android_Main.applet.drawActionButton("See Previous Scores", 0, 50, previousX, previousY, previousWidth, previousHeight, previousWidth * 90 / 100, previousHeight * 7 / 10, 0, true, true);
            // Its area goes through the panel's transform (flag 256), as the Log In button's does.
            GS60_Android_Main.applet.graphics.registerHitArea(previousX, previousY, previousWidth, previousHeight, 70014, 280);
            GS60_Android_Main.applet.graphics.popMatrix();
        }

        // scale still holds the value read at the start unless a fitted rank label in the second
        // loop reassigned it.
        scaleFactor = scale;
        GS60_Android_Main.applet.graphics.popMatrix();
    }

  public TiledImage rankImage;
  public TiledImage leftCornerImage;
  public int pageIndex;
  public TiledImage decor25Image;
  public TiledImage decor26Image;
  public TiledImage decor27Image;
  public TiledImage decor29Image;
  public TiledImage decor30Image;
  public TiledImage decor31Image;
  public TiledImage decor32Image;
  public final int[][] layoutTable;
  public boolean pressed;

  /**
   * Draws the corner decorations of the header for the current view mode, then the header title
   * and, in the team tournament view, the countdown timer. Corner positions are passed to the
   * renderer in 14-bit fixed point.
   */
  public final void drawDecorations(int x, int y, int width) {
    // The previous-scores header is checked first, so viewMode has no effect on the decorations
    // while showPrevious is set.
    if (showPrevious) {
      // Lazy-load pattern used for every decoration: create the TiledImage if the field is null,
      // then call load whenever it is not yet loaded. A failed or pending load is simply retried
      // on the next draw.
      TiledImage decor27 = this.decor27Image;
      if (decor27 == null || !decor27.isReady()) {
        if (this.decor27Image == null) {
          this.decor27Image = new TiledImage();
        }
        this.decor27Image.loadImage("/m2_decor_27.png");
      }
      TiledImage decor28 = this.backgroundImage;
      if (decor28 == null || !decor28.isReady()) {
        if (this.backgroundImage == null) {
          this.backgroundImage = new TiledImage();
        }
        this.backgroundImage.loadImage("/m2_decor_28.png");
      }
      // Offsets scale with the frame image width: for a frame 800 wide the left image sits 16 px
      // right of x and 44 px above y.
      int leftX = frameImage.getWidth() * 20 / 1000 + x;
      int leftY = y - frameImage.getWidth() * 55 / 1000;
      int imageWidth = this.decor27Image.getWidth();
      int imageHeight = this.decor27Image.getHeight();
      GameApplet applet = GS60_Android_Main.applet;
      int screenHeight = applet.screenHeight;
      int screenWidth = applet.screenWidth;
      int units;
      // Landscape and portrait use different size constants. Only the landscape branch looks at
      // the aspect ratio.
      if (screenHeight < screenWidth) {
        int numerator = layoutUnit2 * 70;
        // Ratio of long side to short side in 14-bit fixed point, so it is at least 16384.
        // 1920x1080 gives 31457280 / 1080 = 29127, above 22937 (about 1.4), so 765 is used.
        // 1280x1024 gives 20480 and so 795.
        int aspect = screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth;
        int scale = applet.index;
        // Integer division truncates before the result is multiplied back by the index. With
        // layoutUnit2 = 8000, index 2 and a 1920x1080 screen: 560000 / 765 = 732 units.
        units = numerator / ((aspect <= 22937 ? scale * 795 : scale * 765) / 2);
      } else {
        int numerator = layoutUnit2 * 90;
        // Portrait sizes pass the index, 996, 2 and the numerator to Interpolator.scale, and the
        // result is used the same way as the landscape units.
        units = LayoutMath.scale(applet.index, 996, 2, numerator);
      }
      // Units go back to pixels by multiplying by index / 2. In the example above, 732 * 2 / 2 =
      // 732 px wide.
      int drawWidth = units * applet.index / 2;
      // Height keeps the image's own aspect ratio. imageWidth must be nonzero here or the division
      // throws.
      int drawHeight = imageHeight * drawWidth / imageWidth;
      Graphics renderer = applet.graphics;
      TiledImage image = this.decor27Image;
      // Coordinates are shifted into 14-bit fixed point. In expressions such as leftX + drawWidth
      // << 14 the addition happens before the shift, because + binds tighter than <<.
      int left = leftX << 14;
      int top = leftY << 14;
      int right = leftX + drawWidth << 14;
      int bottom = leftY + drawHeight << 14;
      // Corners are passed as top-left, top-right, bottom-left, bottom-right, followed by the full
      // source rectangle of the image in fixed point. The last argument is getRankFor(32) for
      // every decoration quad.
      renderer.drawQuad(image, left, top, right, top, left, bottom, right, bottom, 0, 0, imageWidth << 14, imageHeight << 14, getRankFor(32));
      int imageWidth1 = this.backgroundImage.getWidth();
      int imageHeight1 = this.backgroundImage.getHeight();
      GameApplet applet1 = GS60_Android_Main.applet;
      int screenHeight1 = applet1.screenHeight;
      int screenWidth1 = applet1.screenWidth;
      int units1;
      if (screenHeight1 < screenWidth1) {
        int numerator = layoutUnit2 * 70;
        int aspect = screenWidth1 > screenHeight1 ? (screenWidth1 << 14) / screenHeight1 : (screenHeight1 << 14) / screenWidth1;
        int scale = applet1.index;
        units1 = numerator / ((aspect <= 22937 ? scale * 795 : scale * 765) / 2);
      } else {
        int numerator = layoutUnit2 * 90;
        units1 = LayoutMath.scale(applet1.index, 996, 2, numerator);
      }
      int drawWidth1 = units1 * applet1.index / 2;
      int drawHeight1 = imageHeight1 * drawWidth1 / imageWidth1;
      // Right-aligned: the image's right edge ends 5% of the frame width inside x + width, and it
      // is raised 105/1000 of that width. For a frame 800 wide that is 40 px in and 84 px up.
      int rightX = x + width - drawWidth1 - frameImage.getWidth() * 50 / 1000;
      int rightY = y - frameImage.getWidth() * 105 / 1000;
      Graphics renderer1 = GS60_Android_Main.applet.graphics;
      TiledImage image1 = this.backgroundImage;
      int left1 = rightX << 14;
      int top1 = rightY << 14;
      int right1 = rightX + drawWidth1 << 14;
      int bottom1 = rightY + drawHeight1 << 14;
      renderer1.drawQuad(image1, left1, top1, right1, top1, left1, bottom1, right1, bottom1, 0, 0, imageWidth1 << 14, imageHeight1 << 14, getRankFor(32));
    } else {
      // With showPrevious off, viewMode picks the decoration set: 0 team, 1 and 2 share the 25/26
      // set, anything else uses 27/28.
      int mode = this.viewMode;
      if (mode == 0) {
        GameApplet applet = GS60_Android_Main.applet;
        // In the team view decorations are drawn only in portrait. A landscape screen falls
        // through to the title with no corner images.
        if (applet.screenHeight >= applet.screenWidth) {
          TiledImage decor29 = this.decor29Image;
          if (decor29 == null || !decor29.isReady()) {
            if (this.decor29Image == null) {
              this.decor29Image = new TiledImage();
            }
            this.decor29Image.loadImage("/m2_decor_29.png");
          }
          TiledImage decor30 = this.decor30Image;
          if (decor30 == null || !decor30.isReady()) {
            if (this.decor30Image == null) {
              this.decor30Image = new TiledImage();
            }
            this.decor30Image.loadImage("/m2_decor_30.png");
          }
          TiledImage decor31 = this.decor31Image;
          if (decor31 == null || !decor31.isReady()) {
            if (this.decor31Image == null) {
              this.decor31Image = new TiledImage();
            }
            this.decor31Image.loadImage("/m2_decor_31.png");
          }
          TiledImage decor32 = this.decor32Image;
          if (decor32 == null || !decor32.isReady()) {
            if (this.decor32Image == null) {
              this.decor32Image = new TiledImage();
            }
            this.decor32Image.loadImage("/m2_decor_32.png");
          }
          GameApplet applet1 = GS60_Android_Main.applet;
          int screenHeight1 = applet1.screenHeight;
          int screenWidth1 = applet1.screenWidth;
          int offsetUnits;
          // Offset of 10 layout units, converted with the same orientation rule as the sizes.
          if (screenHeight1 < screenWidth1) {
            int numerator = layoutUnit2 * 10;
            int aspect = screenWidth1 > screenHeight1 ? (screenWidth1 << 14) / screenHeight1 : (screenHeight1 << 14) / screenWidth1;
            int scale = applet1.index;
            offsetUnits = numerator / ((aspect <= 22937 ? scale * 795 : scale * 765) / 2);
          } else {
            int numerator = layoutUnit2 * 10;
            offsetUnits = LayoutMath.scale(applet1.index, 996, 2, numerator);
          }
          // The left edge of decor 29 comes from gi.w, given the offset units, the index, 2 and x.
          int leftX = gi.w(offsetUnits, applet1.index, 2, x);
          int imageWidth = this.decor29Image.getWidth();
          int imageHeight = this.decor29Image.getHeight();
          GameApplet applet2 = GS60_Android_Main.applet;
          int screenHeight2 = applet2.screenHeight;
          int screenWidth2 = applet2.screenWidth;
          int units;
          // Decor 29 is 110 units wide in landscape and 131 in portrait.
          if (screenHeight2 < screenWidth2) {
            int numerator = layoutUnit2 * 110;
            int aspect = screenWidth2 > screenHeight2 ? (screenWidth2 << 14) / screenHeight2 : (screenHeight2 << 14) / screenWidth2;
            int scale = applet2.index;
            units = numerator / ((aspect <= 22937 ? scale * 795 : scale * 765) / 2);
          } else {
            int numerator = layoutUnit2 * 131;
            units = LayoutMath.scale(applet2.index, 996, 2, numerator);
          }
          int drawWidth = units * applet2.index / 2;
          int drawHeight = imageHeight * drawWidth / imageWidth;
          Graphics renderer = applet2.graphics;
          TiledImage image = this.decor29Image;
          int left = leftX << 14;
          int top = y << 14;
          int right = leftX + drawWidth << 14;
          int bottom = y + drawHeight << 14;
          renderer.drawQuad(image, left, top, right, top, left, bottom, right, bottom, 0, 0, imageWidth << 14, imageHeight << 14, getRankFor(32));
          GameApplet applet3 = GS60_Android_Main.applet;
          int screenHeight3 = applet3.screenHeight;
          int screenWidth3 = applet3.screenWidth;
          int unit = layoutUnit2;
          int offsetNumerator;
          int offsetDenominator;
          // Decor 30's horizontal offset keeps numerator and denominator separate: 656 units over
          // the landscape divisor, or 875 units over index * 996 in portrait. Both are then
          // divided the same way on the next line.
          if (screenHeight3 < screenWidth3) {
            offsetNumerator = unit * 656;
            offsetDenominator = (screenWidth3 > screenHeight3 ? (screenWidth3 << 14) / screenHeight3 : (screenHeight3 << 14) / screenWidth3) <= 22937 ? applet3.index * 795
                : applet3.index * 765;
          } else {
            offsetNumerator = unit * 875;
            offsetDenominator = applet3.index * 996;
          }
          // Same truncating unit conversion as elsewhere: the denominator is halved before
          // dividing.
          int offsetUnits3 = offsetNumerator / (offsetDenominator / 2);
          int scale3 = applet3.index;
          int decorX = androidx.concurrent.futures.a_2.a(offsetUnits3, scale3, 2, x);
          // Decor 30 sits 3 layout units below y. The horizontal and vertical offsets both go
          // through the same a_2.a helper with the index and 2.
          int decorY = androidx.concurrent.futures.a_2.a(screenHeight3 < screenWidth3
              ? layoutUnit2 * 3 / (((screenWidth3 > screenHeight3 ? (screenWidth3 << 14) / screenHeight3 : (screenHeight3 << 14) / screenWidth3) <= 22937 ? scale3 * 795
              : scale3 * 765) / 2) : LayoutMath.scale(scale3, 996, 2, layoutUnit2 * 3), scale3, 2, y);
          int imageWidth2 = this.decor30Image.getWidth();
          int imageHeight2 = this.decor30Image.getHeight();
          GameApplet applet4 = GS60_Android_Main.applet;
          int screenHeight4 = applet4.screenHeight;
          int screenWidth4 = applet4.screenWidth;
          int units4;
          if (screenHeight4 < screenWidth4) {
            int numerator = layoutUnit2 * 110;
            int aspect = screenWidth4 > screenHeight4 ? (screenWidth4 << 14) / screenHeight4 : (screenHeight4 << 14) / screenWidth4;
            int scale = applet4.index;
            units4 = numerator / ((aspect <= 22937 ? scale * 795 : scale * 765) / 2);
          } else {
            // Decor 30 is 110 units wide in landscape and 130 in portrait, one less than decor 29
            // in portrait.
            int numerator = layoutUnit2 * 130;
            units4 = LayoutMath.scale(applet4.index, 996, 2, numerator);
          }
          int drawWidth2 = units4 * applet4.index / 2;
          int drawHeight2 = imageHeight2 * drawWidth2 / imageWidth2;
          Graphics renderer2 = applet4.graphics;
          TiledImage image2 = this.decor30Image;
          int left2 = decorX << 14;
          int top2 = decorY << 14;
          int right2 = decorX + drawWidth2 << 14;
          int bottom2 = decorY + drawHeight2 << 14;
          // Decor 30 uses its own corner computed above rather than the x/y of decor 29.
          renderer2.drawQuad(image2, left2, top2, right2, top2, left2, bottom2, right2, bottom2, 0, 0, imageWidth2 << 14, imageHeight2 << 14, getRankFor(32));
        }
      } else if (mode != 1 && mode != 2) {
        TiledImage decor27 = this.decor27Image;
        if (decor27 == null || !decor27.isReady()) {
          if (this.decor27Image == null) {
            this.decor27Image = new TiledImage();
          }
          this.decor27Image.loadImage("/m2_decor_27.png");
        }
        TiledImage decor28 = this.backgroundImage;
        if (decor28 == null || !decor28.isReady()) {
          if (this.backgroundImage == null) {
            this.backgroundImage = new TiledImage();
          }
          this.backgroundImage.loadImage("/m2_decor_28.png");
        }
        int imageWidth = this.decor27Image.getWidth();
        int imageHeight = this.decor27Image.getHeight();
        GameApplet applet = GS60_Android_Main.applet;
        int screenHeight = applet.screenHeight;
        int screenWidth = applet.screenWidth;
        int units;
        if (screenHeight < screenWidth) {
          // Unlike the previous-scores layout, this left image is 74 units in both orientations
          // and sits exactly at (x, y).
          int numerator = layoutUnit2 * 74;
          int aspect = screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth;
          int scale = applet.index;
          units = numerator / ((aspect <= 22937 ? scale * 795 : scale * 765) / 2);
        } else {
          int numerator = layoutUnit2 * 74;
          units = LayoutMath.scale(applet.index, 996, 2, numerator);
        }
        int drawWidth = units * applet.index / 2;
        int drawHeight = imageHeight * drawWidth / imageWidth;
        Graphics renderer = applet.graphics;
        TiledImage image = this.decor27Image;
        int left = x << 14;
        // This top value is reused by every quad in this branch, so all its images share the same
        // top edge y.
        int top = y << 14;
        int right = x + drawWidth << 14;
        int bottom = drawHeight + y << 14;
        renderer.drawQuad(image, left, top, right, top, left, bottom, right, bottom, 0, 0, imageWidth << 14, imageHeight << 14, getRankFor(32));
        int imageWidth1 = this.backgroundImage.getWidth();
        int imageHeight1 = this.backgroundImage.getHeight();
        GameApplet applet1 = GS60_Android_Main.applet;
        int screenHeight1 = applet1.screenHeight;
        int screenWidth1 = applet1.screenWidth;
        int units1;
        if (screenHeight1 < screenWidth1) {
          int numerator = layoutUnit2 * 63;
          int aspect = screenWidth1 > screenHeight1 ? (screenWidth1 << 14) / screenHeight1 : (screenHeight1 << 14) / screenWidth1;
          int scale = applet1.index;
          units1 = numerator / ((aspect <= 22937 ? scale * 795 : scale * 765) / 2);
        } else {
          int numerator = layoutUnit2 * 63;
          units1 = LayoutMath.scale(applet1.index, 996, 2, numerator);
        }
        int drawWidth1 = units1 * applet1.index / 2;
        int drawHeight1 = imageHeight1 * drawWidth1 / imageWidth1;
        // Right-hand images are placed by subtracting their width from x + width, so they touch
        // the right edge.
        int rightEdge = x + width;
        int rightX = rightEdge - drawWidth1;
        Graphics renderer1 = applet1.graphics;
        TiledImage image1 = this.backgroundImage;
        int left1 = rightX << 14;
        int right1 = rightX + drawWidth1 << 14;
        int bottom1 = drawHeight1 + y << 14;
        renderer1.drawQuad(image1, left1, top, right1, top, left1, bottom1, right1, bottom1, 0, 0, imageWidth1 << 14, imageHeight1 << 14, getRankFor(32));
        GameApplet applet2 = GS60_Android_Main.applet;
        // Portrait adds a second, inset pair of images. Landscape shows only the outer pair.
        if (applet2.screenHeight >= applet2.screenWidth) {
          TiledImage decor31 = this.decor31Image;
          if (decor31 == null || !decor31.isReady()) {
            if (this.decor31Image == null) {
              this.decor31Image = new TiledImage();
            }
            this.decor31Image.loadImage("/m2_decor_31.png");
          }
          TiledImage decor32 = this.decor32Image;
          if (decor32 == null || !decor32.isReady()) {
            if (this.decor32Image == null) {
              this.decor32Image = new TiledImage();
            }
            this.decor32Image.loadImage("/m2_decor_32.png");
          }
          // Inset of 120 units from the left. With layoutUnit2 = 8000 and index 2: 960000 / 996 =
          // 963, then 963 * 2 / 2 = 963 px right of x.
          int offsetNumerator = layoutUnit2 * 120;
          int scale2 = GS60_Android_Main.applet.index;
          // The conversion is written inline with the portrait divisor 996. This is consistent
          // because the branch only runs when height >= width.
          int leftX2 = offsetNumerator / (scale2 * 996 / 2) * scale2 / 2 + x;
          // The inner left image is decor 27 again, at the same 74-unit size as the outer one.
          int imageWidth2 = this.decor27Image.getWidth();
          int imageHeight2 = this.decor27Image.getHeight();
          GameApplet applet3 = GS60_Android_Main.applet;
          int screenHeight3 = applet3.screenHeight;
          int screenWidth3 = applet3.screenWidth;
          int units3;
          if (screenHeight3 < screenWidth3) {
            int numerator = layoutUnit2 * 74;
            int aspect = screenWidth3 > screenHeight3 ? (screenWidth3 << 14) / screenHeight3 : (screenHeight3 << 14) / screenWidth3;
            int scale = applet3.index;
            units3 = numerator / ((aspect <= 22937 ? scale * 795 : scale * 765) / 2);
          } else {
            int numerator = layoutUnit2 * 74;
            units3 = LayoutMath.scale(applet3.index, 996, 2, numerator);
          }
          int drawWidth2 = units3 * applet3.index / 2;
          int drawHeight2 = imageHeight2 * drawWidth2 / imageWidth2;
          Graphics renderer2 = applet3.graphics;
          TiledImage image2 = this.decor27Image;
          int left2 = leftX2 << 14;
          int right2 = leftX2 + drawWidth2 << 14;
          int bottom2 = y + drawHeight2 << 14;
          renderer2.drawQuad(image2, left2, top, right2, top, left2, bottom2, right2, bottom2, 0, 0, imageWidth2 << 14, imageHeight2 << 14, getRankFor(32));
          // The inner right image ends 176 units left of the right edge, with its left edge at
          // rightX2.
          int offsetNumerator2 = layoutUnit2 * 176;
          int scale3 = GS60_Android_Main.applet.index;
          int rightX2 = rightEdge - offsetNumerator2 / (scale3 * 996 / 2) * scale3 / 2;
          int imageWidth3 = this.backgroundImage.getWidth();
          int imageHeight3 = this.backgroundImage.getHeight();
          GameApplet applet4 = GS60_Android_Main.applet;
          int screenHeight4 = applet4.screenHeight;
          int screenWidth4 = applet4.screenWidth;
          int units4;
          if (screenHeight4 < screenWidth4) {
            int numerator = layoutUnit2 * 63;
            int aspect = screenWidth4 > screenHeight4 ? (screenWidth4 << 14) / screenHeight4 : (screenHeight4 << 14) / screenWidth4;
            int scale = applet4.index;
            units4 = numerator / ((aspect <= 22937 ? scale * 795 : scale * 765) / 2);
          } else {
            int numerator = layoutUnit2 * 63;
            units4 = LayoutMath.scale(applet4.index, 996, 2, numerator);
          }
          int drawWidth3 = units4 * applet4.index / 2;
          int drawHeight3 = imageHeight3 * drawWidth3 / imageWidth3;
          Graphics renderer3 = applet4.graphics;
          TiledImage image3 = this.backgroundImage;
          int left3 = rightX2 << 14;
          int right3 = rightX2 + drawWidth3 << 14;
          int bottom3 = drawHeight3 + y << 14;
          // Decor 28 is drawn again here, 63 units wide like the outer right image.
          renderer3.drawQuad(image3, left3, top, right3, top, left3, bottom3, right3, bottom3, 0, 0, imageWidth3 << 14, imageHeight3 << 14, getRankFor(32));
        }
      } else {
        // Modes 1 and 2 share one header: decor 25 at the top-left corner and decor 26 at the
        // top-right.
        TiledImage decor25 = this.decor25Image;
        if (decor25 == null || !decor25.isReady()) {
          if (this.decor25Image == null) {
            this.decor25Image = new TiledImage();
          }
          this.decor25Image.loadImage("/m2_decor_25.png");
        }
        TiledImage decor26 = this.decor26Image;
        if (decor26 == null || !decor26.isReady()) {
          if (this.decor26Image == null) {
            this.decor26Image = new TiledImage();
          }
          this.decor26Image.loadImage("/m2_decor_26.png");
        }
        int imageWidth = this.decor25Image.getWidth();
        int imageHeight = this.decor25Image.getHeight();
        GameApplet applet = GS60_Android_Main.applet;
        int screenHeight = applet.screenHeight;
        int screenWidth = applet.screenWidth;
        int units;
        if (screenHeight < screenWidth) {
          // Decor 25 is 90 units wide in both orientations.
          int numerator = layoutUnit2 * 90;
          int aspect = screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth;
          int scale = applet.index;
          units = numerator / ((aspect <= 22937 ? scale * 795 : scale * 765) / 2);
        } else {
          int numerator = layoutUnit2 * 90;
          units = LayoutMath.scale(applet.index, 996, 2, numerator);
        }
        int drawWidth = units * applet.index / 2;
        int drawHeight = imageHeight * drawWidth / imageWidth;
        Graphics renderer = applet.graphics;
        TiledImage image = this.decor25Image;
        int left = x << 14;
        int top = y << 14;
        int right = drawWidth + x << 14;
        int bottom = drawHeight + y << 14;
        renderer.drawQuad(image, left, top, right, top, left, bottom, right, bottom, 0, 0, imageWidth << 14, imageHeight << 14, getRankFor(32));
        int imageWidth1 = this.decor26Image.getWidth();
        int imageHeight1 = this.decor26Image.getHeight();
        GameApplet applet1 = GS60_Android_Main.applet;
        int screenHeight1 = applet1.screenHeight;
        int screenWidth1 = applet1.screenWidth;
        int units1;
        if (screenHeight1 < screenWidth1) {
          // Decor 26 is 100 units wide and right-aligned to x + width.
          int numerator = layoutUnit2 * 100;
          int aspect = screenWidth1 > screenHeight1 ? (screenWidth1 << 14) / screenHeight1 : (screenHeight1 << 14) / screenWidth1;
          int scale = applet1.index;
          units1 = numerator / ((aspect <= 22937 ? scale * 795 : scale * 765) / 2);
        } else {
          int numerator = layoutUnit2 * 100;
          units1 = LayoutMath.scale(applet1.index, 996, 2, numerator);
        }
        int drawWidth1 = units1 * applet1.index / 2;
        int drawHeight1 = imageHeight1 * drawWidth1 / imageWidth1;
        int rightEdge = x + width;
        int rightX = rightEdge - drawWidth1;
        Graphics renderer1 = applet1.graphics;
        TiledImage image1 = this.decor26Image;
        int left1 = rightX << 14;
        int right1 = rightX + drawWidth1 << 14;
        int bottom1 = drawHeight1 + y << 14;
        renderer1.drawQuad(image1, left1, top, right1, top, left1, bottom1, right1, bottom1, 0, 0, imageWidth1 << 14, imageHeight1 << 14, getRankFor(32));
        GameApplet applet2 = GS60_Android_Main.applet;
        // Portrait again adds an inner pair, here decor 31 and decor 32.
        if (applet2.screenHeight >= applet2.screenWidth) {
          TiledImage decor31 = this.decor31Image;
          if (decor31 == null || !decor31.isReady()) {
            if (this.decor31Image == null) {
              this.decor31Image = new TiledImage();
            }
            this.decor31Image.loadImage("/m2_decor_31.png");
          }
          TiledImage decor32 = this.decor32Image;
          if (decor32 == null || !decor32.isReady()) {
            if (this.decor32Image == null) {
              this.decor32Image = new TiledImage();
            }
            this.decor32Image.loadImage("/m2_decor_32.png");
          }
          // Decor 31 starts 165 units right of x, using the same inline portrait conversion as the
          // inset above.
          int offsetNumerator = layoutUnit2 * 165;
          int scale2 = GS60_Android_Main.applet.index;
          int leftX2 = offsetNumerator / (scale2 * 996 / 2) * scale2 / 2 + x;
          int imageWidth2 = this.decor31Image.getWidth();
          int imageHeight2 = this.decor31Image.getHeight();
          GameApplet applet3 = GS60_Android_Main.applet;
          int screenHeight3 = applet3.screenHeight;
          int screenWidth3 = applet3.screenWidth;
          int units3;
          if (screenHeight3 < screenWidth3) {
            // Decor 31 is 68 units wide.
            int numerator = layoutUnit2 * 68;
            int aspect = screenWidth3 > screenHeight3 ? (screenWidth3 << 14) / screenHeight3 : (screenHeight3 << 14) / screenWidth3;
            int scale = applet3.index;
            units3 = numerator / ((aspect <= 22937 ? scale * 795 : scale * 765) / 2);
          } else {
            int numerator = layoutUnit2 * 68;
            units3 = LayoutMath.scale(applet3.index, 996, 2, numerator);
          }
          int drawWidth2 = units3 * applet3.index / 2;
          int drawHeight2 = imageHeight2 * drawWidth2 / imageWidth2;
          Graphics renderer2 = applet3.graphics;
          TiledImage image2 = this.decor31Image;
          int left2 = leftX2 << 14;
          int right2 = leftX2 + drawWidth2 << 14;
          int bottom2 = y + drawHeight2 << 14;
          renderer2.drawQuad(image2, left2, top, right2, top, left2, bottom2, right2, bottom2, 0, 0, imageWidth2 << 14, imageHeight2 << 14, getRankFor(32));
          // Decor 32's left edge is 219 units left of the right edge.
          int offsetNumerator2 = layoutUnit2 * 219;
          int scale3 = GS60_Android_Main.applet.index;
          int rightX2 = rightEdge - offsetNumerator2 / (scale3 * 996 / 2) * scale3 / 2;
          int imageWidth3 = this.decor32Image.getWidth();
          int imageHeight3 = this.decor32Image.getHeight();
          GameApplet applet4 = GS60_Android_Main.applet;
          int screenHeight4 = applet4.screenHeight;
          int screenWidth4 = applet4.screenWidth;
          int units4;
          if (screenHeight4 < screenWidth4) {
            // Decor 32 is 43 units wide, so it spans from 219 to 176 units before the right edge.
            int numerator = layoutUnit2 * 43;
            int aspect = screenWidth4 > screenHeight4 ? (screenWidth4 << 14) / screenHeight4 : (screenHeight4 << 14) / screenWidth4;
            int scale = applet4.index;
            units4 = numerator / ((aspect <= 22937 ? scale * 795 : scale * 765) / 2);
          } else {
            int numerator = layoutUnit2 * 43;
            units4 = LayoutMath.scale(applet4.index, 996, 2, numerator);
          }
          int drawWidth3 = units4 * applet4.index / 2;
          int drawHeight3 = imageHeight3 * drawWidth3 / imageWidth3;
          Graphics renderer3 = applet4.graphics;
          TiledImage image3 = this.decor32Image;
          int left3 = rightX2 << 14;
          int right3 = rightX2 + drawWidth3 << 14;
          int bottom3 = drawHeight3 + y << 14;
          renderer3.drawQuad(image3, left3, top, right3, top, left3, bottom3, right3, bottom3, 0, 0, imageWidth3 << 14, imageHeight3 << 14, getRankFor(32));
        }
      }
    }

    // --- header title ---
    GameApplet applet = GS60_Android_Main.applet;
    // The title and countdown run for every mode, after whichever decorations were drawn.
    int screenHeight = applet.screenHeight;
    int screenWidth = applet.screenWidth;
    int unit = layoutUnit2;
    int titleNumerator;
    int titleDenominator;
    // Title height is 28 units in landscape and 17 in portrait, each with its own denominator.
    if (screenHeight < screenWidth) {
      titleNumerator = unit * 28;
      titleDenominator = (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? applet.index * 795 : applet.index * 765;
    } else {
      titleNumerator = unit * 17;
      titleDenominator = applet.index * 996;
    }
    // Same truncating conversion: halve the denominator, divide, then multiply by index / 2 on the
    // next lines.
    int titleUnits = titleNumerator / (titleDenominator / 2);
    int scale = applet.index;
    int titleHeight = titleUnits * scale / 2;
    int mode = this.viewMode;
    int titleOffset;
    // Only the live team view gets a fixed 78-unit value from Interpolator.layoutOffset. Every
    // other header uses -y - titleHeight.
    if (mode == 0 && !showPrevious) {
      titleOffset = LayoutMath.layoutOffset(screenHeight < screenWidth ? (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? scale * 795 : scale * 765
          : scale * 996, 2, unit * 78, scale, 2);
    } else {
      titleOffset = -y - titleHeight;
    }
    int marginNumerator;
    int marginDenominator;
    // Side margin is 40 units in landscape and 129 in portrait. The text area is width minus a
    // margin on each side.
    if (screenHeight < screenWidth) {
      marginNumerator = unit * 40;
      marginDenominator = (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? scale * 795 : scale * 765;
    } else {
      marginNumerator = unit * 129;
      marginDenominator = scale * 996;
    }
    int margin = LayoutMath.layoutOffset(marginDenominator, 2, marginNumerator, scale, 2);
    int titleX = x + margin;
    int titleY;
    // A landscape team view with direction 1 (the "Change Team" title) positions the title with a
    // separate helper that combines a constant of -126, -110 or -109 by orientation and aspect
    // ratio with titleOffset and y.
    if (screenHeight < screenWidth && !showPrevious && mode == 0 && applet.aboutScreen.direction == 1) {
      titleY = android.support.v4.media.q_2.d(-((screenHeight < screenWidth
          ? (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? -126 : -110 : -109) * scale / 2), titleOffset, 2,
          y);
    } else {
      // All other headers derive titleY from titleHeight, 20, 1000 and y + titleHeight through
      // a_2.a.
      titleY = androidx.concurrent.futures.a_2.a(titleHeight, 20, 1000, y + titleHeight);
    }
    // The colour from getRankFor(31) is set on counterWa before the text is drawn.
    int rank = getRankFor(31);
    applet.counterWa.setColor(0, rank);
    GameApplet applet1 = GS60_Android_Main.applet;
    String label;
    // Label choice: previous scores first, then mode 0 splits on direction, mode 1 is world, and
    // any remaining mode reads "Friend Scores".
    if (showPrevious) {
      label = "Your Previous Scores";
    } else {
      int currentMode = this.viewMode;
      label = currentMode == 0 ? currentMode == 0 && applet1.aboutScreen.direction == 1 ? "Change Team" : "Weekly Team Tournament"
          : currentMode == 1 ? "World Scores" : "Friend Scores";
    }
    // The text gets titleX, titleY, the width left after both margins and titleOffset, so it
    // depends on every value computed above.
    applet1.drawText(titleX, titleY, width - margin * 2, titleOffset, label, 1);

    // --- tournament countdown ---
    if (!showPrevious) {
      // The countdown never appears over the previous-scores header.
      int currentMode = this.viewMode;
      // The condition reduces to viewMode == 0 and direction != 1, so the timer is hidden exactly
      // when the title reads "Change Team".
      if (currentMode == 0 && (currentMode != 0 || GS60_Android_Main.applet.aboutScreen.direction != 1)) {
        GameApplet applet2 = GS60_Android_Main.applet;
        int screenHeight2 = applet2.screenHeight;
        int screenWidth2 = applet2.screenWidth;
        int unit2 = layoutUnit2;
        // Timer pill height comes from 28 units, using the same divisor rule as the title in
        // landscape and 996 in portrait.
        int timerUnits = unit2 * 28 / ((screenHeight2 < screenWidth2
            ? (screenWidth2 > screenHeight2 ? (screenWidth2 << 14) / screenHeight2 : (screenHeight2 << 14) / screenWidth2) <= 22937 ? applet2.index * 795
            : applet2.index * 765 : applet2.index * 996) / 2);
        int scale2 = applet2.index;
        int timerHeight = timerUnits * scale2 / 2;
        // Pill width is 170 units through Interpolator.layoutOffset.
        int timerWidth = LayoutMath.layoutOffset(screenHeight2 < screenWidth2
            ? (screenWidth2 > screenHeight2 ? (screenWidth2 << 14) / screenHeight2 : (screenHeight2 << 14) / screenWidth2) <= 22937 ? scale2 * 795 : scale2 * 765
            : scale2 * 996, 2, unit2 * 170, scale2, 2);
        int rowNumerator;
        int rowDenominator;
        if (screenHeight2 < screenWidth2) {
          // The vertical offset below the title is 18 or 10 units in landscape and 17 or 16 units
          // in portrait, chosen by whether the aspect ratio is at most 22937 (about 1.4).
          rowNumerator = ((screenWidth2 > screenHeight2 ? (screenWidth2 << 14) / screenHeight2 : (screenHeight2 << 14) / screenWidth2) <= 22937 ? 18 : 10) * unit2;
          rowDenominator = (screenWidth2 > screenHeight2 ? (screenWidth2 << 14) / screenHeight2 : (screenHeight2 << 14) / screenWidth2) <= 22937 ? scale2 * 795 : scale2 * 765;
        } else {
          rowNumerator = ((screenWidth2 > screenHeight2 ? (screenWidth2 << 14) / screenHeight2 : (screenHeight2 << 14) / screenWidth2) <= 22937 ? 17 : 16) * unit2;
          rowDenominator = scale2 * 996;
        }
        // The pill is centred vertically on titleY + titleOffset plus the row offset: half its
        // height is subtracted from that point.
        int timerY = rowNumerator / (rowDenominator / 2) * scale2 / 2 + titleOffset - timerHeight / 2 + titleY;
        // Remaining seconds are animFrame minus whole seconds since dailyStart. With animFrame
        // 86400 and dailyStart one hour ago, the value is 82800. The horizontal middle of the
        // header, x + width / 2, is passed as the x coordinate.
        drawTimerPill(animFrame - ((int) (System.currentTimeMillis() / 1000L) - dailyStart), width / 2 + x, timerY, timerWidth, timerHeight, true);
      }
    }
  }

    public TiledImage mPillFill;
    public TiledImage dmPillStroke;
    public TiledImage dmPillFill;
    public TiledImage rankPillStroke;
    public int headerTimer;
    public int footerTimer;
    public TiledImage mPillStroke;
    public TiledImage starTintB;
    public TiledImage highlightB;
    public TiledImage backImage;
    public TiledImage cardFaceB;
    public TiledImage friendsButtonSelected;
    public TiledImage teamButtonSelected;
    public boolean highlighted1;

    /**
     * Expected once per frame: it updates the tab timers as a side effect, so calling it twice in
     * a frame advances them twice.
     */
    public final void drawMenuButtons(int frameCount)
    {
        // The create-then-load pattern repeats for every texture: a null field gets a new Texture,
        // and loadImage runs again on every call until ready becomes true.
        if (this.mPillFill == null || !this.mPillFill.ready)
        {
            if (this.mPillFill == null)
            {
                this.mPillFill = new TiledImage();
            }
            this.mPillFill.loadImage("/m2_window_inside_fill_color.png");
        }
        if (this.dmPillStroke == null || !this.dmPillStroke.ready)
        {
            if (this.dmPillStroke == null)
            {
                this.dmPillStroke = new TiledImage();
            }
            this.dmPillStroke.loadImage("/m2_window_inside_stroke_color.png");
        }
        // Width and height of the fill texture also set the nine-slice corner size below, a third
        // of each.
        TiledImage fill = this.mPillFill;
        int kw = fill.width;
        int kh = fill.height;
        GameApplet applet = GS60_Android_Main.applet;
        int sw = applet.screenHeight;
        int sh = applet.screenWidth;

        // window position and size, portrait values depend on the aspect ratio
        int numerator;
        int denominator;
        if (sw < sh)
        {
            numerator = this.layoutUnit2 * 11;
            // Portrait layouts pick the per-unit divisor from the long-to-short side ratio in
            // 14-bit fixed point. For example, 720x1280 gives 1280*16384/720 = 29127, above 22937,
            // so 765 is used; landscape always uses 996.
            denominator = (sh > sw ? (sh << 14) / sw : (sw << 14) / sh) <= 22937 ? applet.index * 795 : applet.index * 765;
        }
        else
        {
            numerator = this.layoutUnit2 * 13;
            denominator = applet.index * 996;
        }
        int scale = applet.index;
        // The division truncates before the multiply by scale, so kx moves in whole steps of
        // scale/2 rather than growing smoothly with layoutUnit2.
        int kx = numerator / (denominator / 2) * scale / 2;

        if (sw < sh)
        {
            numerator = this.layoutUnit2 * 84;
            denominator = (sh > sw ? (sh << 14) / sw : (sw << 14) / sh) <= 22937 ? scale * 795 : scale * 765;
        }
        else
        {
            numerator = this.layoutUnit2 * 82;
            denominator = scale * 996;
        }
        int ky = LayoutMath.scaled(denominator, 2, numerator, scale, 2);

        if (sw < sh)
        {
            numerator = this.layoutUnit2 * 680;
            denominator = (sh > sw ? (sh << 14) / sw : (sw << 14) / sh) <= 22937 ? scale * 795 : scale * 765;
        }
        else
        {
            numerator = this.layoutUnit2 * 193;
            denominator = scale * 996;
        }
        int kWidth = LayoutMath.scaled(denominator, 2, numerator, scale, 2);

        int kHeight;
        if (sw < sh)
        {
            int heightUnits = this.layoutUnit2 * 241;
            // In portrait the window height depends only on layoutUnit2 and the aspect divisor;
            // the inner ternary re-tests sw < sh, which is already known to be true here.
            kHeight = LayoutMath.scaled(sw < sh ? (sh > sw ? (sh << 14) / sw : (sw << 14) / sh) <= 22937 ? scale * 795 : scale * 765
                    : scale * 996, 2, heightUnits, scale, 2);
        }
        else
        {
            // In landscape the height is derived from the fill width and the overlay space left
            // below ky, so it follows panelHeight rather than a fixed number of units.
            kHeight = LayoutMath.adjust(kw, 26, 128, this.panelHeight * scale / 2 - ky, 0);
        }

        // window background, drawn as a nine-slice
        applet.graphics.alpha = 178;
        AdConfig ads;
        int bannerOffset;
        if (sw >= sh && (ads = applet.adManager).bannerVisible)
        {
            // Only in landscape with a visible banner. Tracing the shifts: (height*2 << 14) times
            // (2^28 / zoomFactor), shifted right twice by 14, equals height*2*16384/zoomFactor.
            // The long cast keeps the product from overflowing int before the shifts.
            bannerOffset = (int) ((long) (ads.getBannerHeight() * 2 << 14) * (int) (268435456L / this.zoomFactor) >> 14) >> 14;
        }
        else
        {
            bannerOffset = 0;
        }
        // The fill is drawn at alpha 178 and the stroke at 255 over the same rectangle, so both
        // calls must use the same kx, ky, kWidth and height values to line up.
        applet.drawSpriteRotated(fill, kx, ky, kWidth, kHeight + bannerOffset, kw, kh, kw / 3, kh / 3, 1, getRankFor(0));

        GameApplet applet1 = GS60_Android_Main.applet;
        applet1.graphics.alpha = 255;
        TiledImage stroke = this.dmPillStroke;
        int strokeW = stroke.width;
        int strokeH = stroke.height;
        AdConfig ads1;
        int bannerOffset1;
        if (applet1.screenHeight >= applet1.screenWidth && (ads1 = applet1.adManager).bannerVisible)
        {
            bannerOffset1 = (int) ((long) (ads1.getBannerHeight() * 2 << 14) * (int) (268435456L / this.zoomFactor) >> 14) >> 14;
        }
        else
        {
            bannerOffset1 = 0;
        }
        applet1.drawSpriteRotated(stroke, kx, ky, kWidth, kHeight + bannerOffset1, strokeW, strokeH, strokeW / 3, strokeH / 3, 1, getRankFor(0));

        if (this.dmPillFill == null || !this.dmPillFill.ready)
        {
            if (this.dmPillFill == null)
            {
                this.dmPillFill = new TiledImage();
            }
            this.dmPillFill.loadImage("/m2_leaderboard_rank_score_pill_fill_color.png");
        }
        if (this.rankPillStroke == null || !this.rankPillStroke.ready)
        {
            if (this.rankPillStroke == null)
            {
                this.rankPillStroke = new TiledImage();
            }
            this.rankPillStroke.loadImage("/m2_leaderboard_rank_score_pill_stroke_color.png");
        }
        if (this.mPillStroke == null || !this.mPillStroke.ready)
        {
            if (this.mPillStroke == null)
            {
                this.mPillStroke = new TiledImage();
            }
            this.mPillStroke.loadImage("/m2_game_btn_team_2.png");
        }
        if (this.teamButtonSelected == null || !this.teamButtonSelected.ready)
        {
            if (this.teamButtonSelected == null)
            {
                this.teamButtonSelected = new TiledImage();
            }
            this.teamButtonSelected.loadImage("/m2_game_btn_team.png");
        }
        if (this.highlightB == null || !this.highlightB.ready)
        {
            if (this.highlightB == null)
            {
                this.highlightB = new TiledImage();
            }
            this.highlightB.loadImage("/m2_game_btn_worldwide.png");
        }
        if (this.backImage == null || !this.backImage.ready)
        {
            if (this.backImage == null)
            {
                this.backImage = new TiledImage();
            }
            this.backImage.loadImage("/m2_game_btn_worldwide_2.png");
        }
        if (this.cardFaceB == null || !this.cardFaceB.ready)
        {
            if (this.cardFaceB == null)
            {
                this.cardFaceB = new TiledImage();
            }
            this.cardFaceB.loadImage("/m2_game_btn_friends_2.png");
        }
        if (this.friendsButtonSelected == null || !this.friendsButtonSelected.ready)
        {
            if (this.friendsButtonSelected == null)
            {
                this.friendsButtonSelected = new TiledImage();
            }
            this.friendsButtonSelected.loadImage("/m2_game_btn_friends.png");
        }
        // The highlight ring texture lives on the shared applet rather than on this view, so any
        // other code holding that applet sees the same instance.
        GameApplet applet2 = GS60_Android_Main.applet;
        if (applet2.highlightRing == null || !applet2.highlightRing.ready)
        {
            if (applet2.highlightRing == null)
            {
                applet2.highlightRing = new TiledImage();
            }
            GS60_Android_Main.applet.highlightRing.loadImage("/m2_game_btn_highlight_ring.png");
        }

        // inner area of the window, inside the stroke
        int border = strokeW * 16 / 128;
        // The inner area is inset by one eighth of the stroke texture width on each side; a
        // 128-pixel stroke texture gives a 16-pixel border.
        int innerX = kx + border;
        int innerY = ky + border;
        int innerW = kWidth - border * 2;
        GameApplet applet3 = GS60_Android_Main.applet;
        int sw3 = applet3.screenHeight;
        int sh3 = applet3.screenWidth;
        int unit = this.layoutUnit2;
        int marginNum;
        int marginDen;
        if (sw3 < sh3)
        {
            marginNum = unit * 15;
            marginDen = (sh3 > sw3 ? (sh3 << 14) / sw3 : (sw3 << 14) / sh3) <= 22937 ? applet3.index * 795 : applet3.index * 765;
        }
        else
        {
            // Landscape uses no horizontal margin, so offsetX is 0 there.
            marginNum = unit * 0;
            marginDen = applet3.index * 996;
        }
        int marginUnits = marginNum / (marginDen / 2);
        int scale3 = applet3.index;
        int offsetX = marginUnits * scale3 / 2;

        int offsetYNum;
        int offsetYDen;
        if (sw3 < sh3)
        {
            offsetYNum = this.layoutUnit2 * 23;
            offsetYDen = (sh3 > sw3 ? (sh3 << 14) / sw3 : (sw3 << 14) / sh3) <= 22937 ? scale3 * 795 : scale3 * 765;
        }
        else
        {
            offsetYNum = this.layoutUnit2 * 11;
            offsetYDen = scale3 * 996;
        }
        int offsetY = LayoutMath.scaled(offsetYDen, 2, offsetYNum, scale3, 2);

        int btnWNum;
        int btnWDen;
        if (sw3 < sh3)
        {
            btnWNum = this.layoutUnit2 * 192;
            btnWDen = (sh3 > sw3 ? (sh3 << 14) / sw3 : (sw3 << 14) / sh3) <= 22937 ? scale3 * 795 : scale3 * 765;
        }
        else
        {
            btnWNum = this.layoutUnit2 * 142;
            btnWDen = scale3 * 996;
        }
        int btnW = LayoutMath.scaled(btnWDen, 2, btnWNum, scale3, 2);

        int btnHNum;
        int btnHDen;
        if (sw3 < sh3)
        {
            btnHNum = this.layoutUnit2 * 190;
            btnHDen = (sh3 > sw3 ? (sh3 << 14) / sw3 : (sw3 << 14) / sh3) <= 22937 ? scale3 * 795 : scale3 * 765;
        }
        else
        {
            btnHNum = this.layoutUnit2 * 140;
            btnHDen = scale3 * 996;
        }
        int btnH = LayoutMath.scaled(btnHDen, 2, btnHNum, scale3, 2);

        // Vertical room for the buttons: the overlay height below ky, less twice offsetY, combined
        // with the stroke width in gi.w.
        int availHeight = gi.w(strokeW, 10, 128, this.panelHeight * scale3 / 2 - ky + 0 - offsetY * 2);
        // in landscape, shrink the buttons so that three of them fit vertically
        if (sw3 >= sh3 && availHeight < btnH * 3)
        {
            btnH = availHeight / 3;
            btnW = btnH * 142 / 140;
        }
        int hspace;
        if (sw3 < sh3)
        {
            // Gap between the three buttons across the inner width. Example: innerW 700, offsetX
            // 10, btnW 200 gives (700 - 20 - 600) / 2 = 40; it goes negative if the buttons do not
            // fit.
            hspace = (innerW - offsetX * 2 - btnW * 3) / 2;
        }
        else if ((sh3 > sw3 ? (sh3 << 14) / sw3 : (sw3 << 14) / sh3) > 22937)
        {
            // In wide landscape screens the spare vertical space is split into two gaps between
            // the three stacked buttons.
            hspace = (availHeight - btnH * 3) / 2;
        }
        else
        {
            // The multiplier 0 always makes this gap 0, so the buttons sit flush in this case.
            hspace = this.layoutUnit2 * 0 / (scale3 * 996 / 2) * scale3 / 2;
        }

        // tab buttons: team, worldwide, friends
        int slot = 0;
        // btn selects the tab and slot counts the same values; slot feeds the position along the
        // row or column.
        for (int btn = 0; btn < 3; btn++)
        {
            GameApplet applet4 = GS60_Android_Main.applet;
            int sw4 = applet4.screenHeight;
            int sh4 = applet4.screenWidth;
            int dy;
            if (sw4 < sh4)
            {
                // In portrait the x position varies with slot and y is the same for every tab,
                // giving a row; in landscape it is the reverse, giving a column.
                dy = androidx.compose.foundation.gestures.a_2.b(btnW, hspace, slot, innerX + offsetX);
            }
            else
            {
                dy = android.support.v4.media.q_2.d(innerW, btnW, 2, innerX);
            }
            int cx;
            if (sw4 < sh4)
            {
                int topNum = this.layoutUnit2 * 7;
                int topDen;
                if (sw4 < sh4)
                {
                    topDen = (sh4 > sw4 ? (sh4 << 14) / sw4 : (sw4 << 14) / sh4) <= 22937 ? applet4.index * 795
                            : applet4.index * 765;
                }
                else
                {
                    topDen = applet4.index * 996;
                }
                cx = androidx.concurrent.futures.a_2.a(topNum / (topDen / 2), applet4.index, 2, innerY);
            }
            else
            {
                cx = androidx.compose.foundation.gestures.a_2.b(btnH, hspace, slot, innerY + offsetY);
            }

            boolean v;
            if (btn == this.viewMode)
            {
                v = true;
            }
            else
            {
                v = false;
            }
            // The selected tab registers id 0 with alpha 0, and the others register btn + 70019
            // with alpha 50, so only unselected tabs get a distinct id to act on.
            int z = v ? 0 : btn + 70019;
            int alpha = v ? 0 : 50;
            int scale4 = applet4.index;
            applet4.addTouchArea(dy, cx, btnW, btnH, dy, cx, btnW, btnH, z, alpha, 0, 0, sw4 * scale4 / 2, 0, sh4 * scale4 / 2, 792);

            TiledImage btnImg2;
            // The default case cannot occur, since btn only runs from 0 to 2.
            switch (btn)
            {
                case 0:
                    if (v)
                    {
                        btnImg2 = this.teamButtonSelected;
                    }
                    else
                    {
                        btnImg2 = this.mPillStroke;
                    }
                    break;
                case 1:
                    if (v)
                    {
                        btnImg2 = this.highlightB;
                    }
                    else
                    {
                        btnImg2 = this.backImage;
                    }
                    break;
                case 2:
                    if (v)
                    {
                        btnImg2 = this.friendsButtonSelected;
                    }
                    else
                    {
                        btnImg2 = this.cardFaceB;
                    }
                    break;
                default:
                    btnImg2 = null;
                    break;
            }

            int w = btnImg2.width;
            int h = btnImg2.height;
            Graphics graphics = GS60_Android_Main.applet.graphics;
            // Corners are shifted into 14-bit fixed point; the source rectangle covers the whole
            // texture and 0xFFFFFF is passed as the colour.
            int x0 = dy << 14;
            int y0 = cx << 14;
            int right = dy + btnW;
            int x1 = right << 14;
            int bottom = cx + btnH;
            int y2 = bottom << 14;
            graphics.drawQuad(btnImg2, x0, y0, x1, y0, x0, y2, x1, y2, 0, 0, w << 14, h << 14, 0xFFFFFF);

            // The result selects the flag drawn on tab 0 and is computed on every pass of the
            // loop, although only tab 0 uses it.
            int team = loadTeamButton(GS60_Android_Main.applet.buildNumber);
            if (btn == 0)
            {
                if (v)
                {
                    int tally = this.firstTally;
                    if (tally < 0)
                    {
                        this.firstTally = 0;
                    }
                    else
                    {
                        this.firstTally = tally + frameCount;
                    }
                }
                // Flag placement within the button as fractions of its size: 36/178 and 110/178 of
                // the width, 64/175 and 74/175 of the height.
                int flagX = androidx.concurrent.futures.a_2.a(btnW, 36, 178, dy);
                int flagY = androidx.concurrent.futures.a_2.a(btnH, 64, 175, cx);
                int flagW = btnW * 110 / 178;
                int flagH = btnH * 74 / 175;
                if (this.flagStrokeImage == null || !this.flagStrokeImage.ready)
                {
                    if (this.flagStrokeImage == null)
                    {
                        this.flagStrokeImage = new TiledImage();
                    }
                    this.flagStrokeImage.loadImage("menu__flag_stroke_color.png");
                }
                // The last argument is -1 for the selected tab and 0 otherwise.
                GameApplet.drawFlag(this.flagImages[team], this.flagStrokeImage, flagX << 14, flagY << 14, flagW << 14, flagH << 14,
                        getInterpolatedRank(0, 7, true), 65, this.firstTally, v ? -1 : 0);
            }
            else if (btn == 1)
            {
                if (v)
                {
                    int timer = this.headerTimer;
                    if (timer < 0)
                    {
                        this.headerTimer = 0;
                    }
                    else
                    {
                        // Tabs 1 and 2 advance their timers by applet.selectionIndex rather than
                        // by frameCount, with the same reset of negative values to 0.
                        this.headerTimer = timer + GS60_Android_Main.applet.selectionIndex;
                    }
                }
                drawFooterBadge(btnW / 2 + dy, androidx.concurrent.futures.a_2.a(btnH, 103, 175, cx), btnW * 110 / 178, v);
            }
            else
            {
                if (v)
                {
                    int timer = this.footerTimer;
                    if (timer < 0)
                    {
                        this.footerTimer = 0;
                    }
                    else
                    {
                        this.footerTimer = timer + GS60_Android_Main.applet.selectionIndex;
                    }
                }
                drawHeaderBadge(btnW / 2 + dy, androidx.concurrent.futures.a_2.a(btnH, 104, 175, cx), btnW * 100 / 178, v);
            }

            if (v)
            {
                // ring around the selected tab
                int offsetRingY = btnW * 25 / 368;
                // The ring extends past the button by 9/368 of its width on the left and right and
                // by 25/368 of its width at the top; the bottom edge also goes through gi.w with
                // an 8/175 factor of the height.
                int offsetRingX = btnW * 9 / 368;
                GameApplet applet5 = GS60_Android_Main.applet;
                Graphics ringGraphics = applet5.graphics;
                TiledImage ring = applet5.highlightRing;
                int rx0 = dy - offsetRingX << 14;
                int ry0 = cx - offsetRingY << 14;
                int rx1 = right + offsetRingX << 14;
                int ry2 = gi.w(btnH, 8, 175, bottom + offsetRingY) << 14;
                ringGraphics.drawQuad(ring, rx0, ry0, rx1, ry0, rx0, ry2, rx1, ry2, 0, 0, ring.width << 14, ring.height << 14, 0xFFFFFF);
            }
            else
            {
                // dim the unselected tab
                Graphics dimGraphics = GS60_Android_Main.applet.graphics;
                // A second pass of the same image at alpha 102 over the first full-alpha pass;
                // alpha is restored to 255 afterwards so later drawing is not dimmed.
                dimGraphics.alpha = 102;
                dimGraphics.drawQuad(btnImg2, x0, y0, x1, y0, x0, y2, x1, y2, 0, 0, btnImg2.width << 14, btnImg2.height << 14, 0xFFFFFF);
                GS60_Android_Main.applet.graphics.alpha = 255;
            }
            // Flushed once per tab so each tab's draws are issued before the next tab changes
            // alpha.
            GS60_Android_Main.applet.graphics.flush();
            slot++;
        }
    }

    /**
     * Rank of the last row handled in the row loop, or -1 before the first. Rows that repeat
     * lastScore reuse it so that equal scores share a rank.
     */
    /**
     * lastRank and lastScore carry the previous row's rank and score from one row to the next,
     * so that equal scores share one rank. They are reset to -1 at the start of every draw.
     */
  /**
   * Rank and score of the last level-1 row drawn; only level-1 rows read or update them.
   */
    /**
     * Rank and score of the row drawn last, kept across calls so that ties can reuse the rank of
     * the row before them.
     */
    public int lastRank;
    /**
     * Score paired with lastRank; reset to -1 at the start of each row pass.
     */
    public long lastScore;
    /**
     * Painted as the translucent fill of message boxes; its width also sets the text inset inside
     * those boxes.
     */
    public TiledImage windowFillImage;
    public TiledImage innerFillImage;
    public TiledImage innerStrokeImage;
    /**
     * When the divider row lies at or above this row, centring on a target row leaves twice the
     * divider height out of the space it centres in.
     */
    public int focusRow;
    /**
     * One-shot request to reconfigure the list scroller from hoverIndex and scrollSpeed; cleared
     * once that is done.
     */
    public boolean animPending;
    public TiledImage decorImage;
    /**
     * Scroller for the rank list; drawLeaderboard2 configures it, advances it every frame and reads
     * the position back into cachedArea.
     */
    public final ScrollState extraTouch;
    public int popupState;

    // Removes an entry and shifts the following ones up; their ranks move up by one.
    public final void removeEntry(int entry, final int tab, final int board, final boolean world) {
        // board is one-based here (board - 1 indexes the arrays), and entry must be below the
        // current count. A world removal edits the cached* arrays and a friend removal edits the
        // friend arrays.
        if (world) {
            // Example: count 5 and entry 1 copies rows 2..4 into 1..3, lowers each copied rank by
            // one, nulls the name in slot 4 and leaves the count at 4. If entry is already the
            // last row, only its name is nulled.
            while (entry < this.cachedCounts[tab][board - 1] - 1) {
                this.cachedGroupIds[tab][board - 1][entry] = this.cachedGroupIds[tab][board - 1][entry + 1];
                this.cachedNames[tab][board - 1][entry] = this.cachedNames[tab][board - 1][entry + 1];
                this.cachedValues[tab][board - 1][entry] = this.cachedValues[tab][board - 1][entry + 1] - 1;
                // The three extra slot arrays exist only for the first board, so only board 1
                // shifts them.
                if (board == 1) {
                    this.ghostSlotValues[tab][0][entry] = this.ghostSlotValues[tab][0][entry + 1];
                    this.ghostSlotValues[tab][1][entry] = this.ghostSlotValues[tab][1][entry + 1];
                    this.ghostSlotValues[tab][2][entry] = this.ghostSlotValues[tab][2][entry + 1];
                }
                ++entry;
            }
            // entry now points at the old last slot; clearing its name drops the reference, while
            // its numeric fields keep their old values.
            this.cachedNames[tab][board - 1][entry] = null;
            --this.cachedCounts[tab][board - 1];
        }
        else {
            // Same compaction as the world branch, bounded by codeCountsA.
            while (entry < this.codeCountsA[tab][board - 1] - 1) {
                this.friendScores[tab][board - 1][entry] = this.friendScores[tab][board - 1][entry + 1];
                this.cardLabelsA[tab][board - 1][entry] = this.cardLabelsA[tab][board - 1][entry + 1];
                this.entryValues[tab][board - 1][entry] = this.entryValues[tab][board - 1][entry + 1] - 1;
                if (board == 1) {
                    this.friendExtras[tab][0][entry] = this.friendExtras[tab][0][entry + 1];
                    this.friendExtras[tab][1][entry] = this.friendExtras[tab][1][entry + 1];
                    this.friendExtras[tab][2][entry] = this.friendExtras[tab][2][entry + 1];
                }
                ++entry;
            }
            this.cardLabelsA[tab][board - 1][entry] = null;
            --this.codeCountsA[tab][board - 1];
        }
    }

    public final void drawLeaderboard2(final int delta) {
        final StringBuffer buffer = new StringBuffer(1024);
        // Truncating uptime to int and subtracting it from the stored start gives the animation
        // age. A negative age restarts the clock from now.
        int elapsed = (int)SystemClock.uptimeMillis() - this.offsetY;
        if (elapsed < 0) {
            this.offsetY = (int)SystemClock.uptimeMillis();
            elapsed = 0;
        }

        // Zoom of the panel while it opens or closes, in 14-bit fixed point
        int zoom;
        if (this.dirty2) {
            if (elapsed <= 400) {
                GameApplet applet = GS60_Android_Main.applet;
                // While the ramp runs, animSpeed is capped at 16; the same cap appears in every
                // animating branch below.
                if (16 < applet.animSpeed) {
                    applet.animSpeed = 16;
                }
                // The zoom runs from 0 toward 16384 over 400 ms when opening.
                zoom = GameApplet.rampFraction(elapsed, 400, true);
            }
            else {
                zoom = 16384;
            }
        }
        else {
            // The closing animation has finished, so the popup is marked closed and nothing is
            // drawn this frame.
            if (elapsed > 400) {
                GameApplet applet = GS60_Android_Main.applet;
                if (16 < applet.animSpeed) {
                    applet.animSpeed = 16;
                }
                this.popupState = 0;
                return;
            }
            GameApplet applet = GS60_Android_Main.applet;
            if (16 < applet.animSpeed) {
                applet.animSpeed = 16;
            }
            // Closing feeds the ramp the remaining time, so the zoom runs backward from full size.
            zoom = GameApplet.rampFraction(400 - elapsed, 400, true);
        }
        GS60_Android_Main.applet.graphics.popMatrix();
        final boolean opening = this.dirty2;
        int dimAlpha;
        if (opening) {
            dimAlpha = 192;
        }
        else {
            dimAlpha = 0;
        }
        // The dim layer fades linearly over 400 ms. At 100 ms opening gives 100 * 192 / 400 = 48,
        // and closing gives 192 - 48 = 144.
        if (elapsed < 400) {
            dimAlpha = elapsed * 192 / 400;
            if (!opening) {
                dimAlpha = 192 - dimAlpha;
            }
        }
        GameApplet applet = GS60_Android_Main.applet;
        applet.graphics.alpha = dimAlpha;
        applet.setTapCount(0);
        // Alignment is set to 0 for the full-screen quad and the previous value is restored right
        // after, so later drawing keeps its alignment.
        final int alignment = GS60_Android_Main.applet.applyAlignment(0, false);
        applet = GS60_Android_Main.applet;
        // In this class screenHeight serves as the horizontal extent and screenWidth as the
        // vertical one, both here and in the touch tests.
        applet.drawQuad(0, 0, applet.screenHeight, applet.screenWidth);
        GS60_Android_Main.applet.applyAlignment(alignment, true);
        applet = GS60_Android_Main.applet;
        applet.graphics.alpha = 255;
        applet.resetG();
        applet = GS60_Android_Main.applet;
        // The whole screen is marked and hit-tested before handleTouch, so touches anywhere land
        // on the popup rather than on what lies behind it.
        applet.graphics.registerHitArea(0, 0, applet.screenHeight, applet.screenWidth, 74007, 24);
        applet = GS60_Android_Main.applet;
        applet.touchInside = applet.touchActive
                && applet.touchX >= 0 - applet.viewOffsetX && applet.touchX <= 0 - applet.viewOffsetX + applet.screenHeight
                && applet.touchY >= 0 - applet.viewOffsetY && applet.touchY <= 0 - applet.viewOffsetY + applet.screenWidth;
        this.handleTouch();

        final int frameW = this.frameImage2.getWidth();
        final int frameH = this.frameImage2.getHeight();
        applet = GS60_Android_Main.applet;
        int screenHeight = applet.screenHeight;
        int screenWidth = applet.screenWidth;
        final int unit = this.layoutUnit2;
        int xNumerator;
        int xDivisor;
        // Both branches turn layoutUnit2 * k into screen units. In the first, the
        // larger-to-smaller screen ratio in 14-bit fixed point, compared with 22937, picks a
        // factor of 795 or 765; otherwise the factor is 996.
        if (screenHeight < screenWidth) {
            xNumerator = unit * -9;
            xDivisor = (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? applet.index * 795 : applet.index * 765;
        }
        else {
            xNumerator = unit * 72;
            xDivisor = applet.index * 996;
        }
        // Example in the 996 branch with layoutUnit2 1000 and index 2: 72000 / 996 = 72, then 72 *
        // 2 / 2 gives panelX 72. In the first branch the numerator is negative, so panelX starts
        // negative.
        final int xUnits = xNumerator / (xDivisor / 2);
        int scale = applet.index;
        int panelX = xUnits * scale / 2;
        final int fullW = (screenHeight < screenWidth
                ? this.layoutUnit2 * 720 / (((screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? scale * 795 : scale * 765) / 2)
                : LayoutMath.divScaled(scale, 996, 2, this.layoutUnit2 * 766)) * scale / 2;
        final long maxHeight = screenWidth * 97 / 100 << 14;
        final long zoomLong = this.zoomFactor;
        // 268435456 / zoomFactor is the 14-bit reciprocal of zoomFactor, so the two shifts give
        // 97% of screenWidth times 16384 / zoomFactor.
        int panelH = (int)(maxHeight * (int)(268435456L / zoomLong) >> 14) >> 14;
        final int wantedH = fullW * 1142 / 1000;
        int panelW;
        // The panel keeps a height-to-width ratio of 1.142. If fullW 700 asks for 799 but only 600
        // fits, the width shrinks to 525 and panelX moves right by (700 - 525) / 2 = 87, scaled by
        // zoomFactor / 16384, to keep it centred.
        if (wantedH > panelH) {
            panelW = panelH * 1000 / 1142;
            panelX += (int)(((fullW - panelW) / 2 << 14) * zoomLong >> 14) >> 14;
        }
        else {
            panelH = wantedH;
            panelW = fullW;
        }
        final int panelY = gi.w(scale, 100, 2, (this.panelHeight * scale / 2 - panelH) / 2);
        final int tenthW = panelW * 10;
        // The margin is 1% of the panel width, since tenthW / 1000 = panelW / 100, plus 12/90 of
        // the window fill image width scaled by uiScale in 14-bit fixed point.
        final int margin = tenthW / 1000 + ((int)((long)(this.windowFillImage.getWidth() * 12 / 90 << 14) * GS60_Android_Main.applet.uiScale >> 14) >> 14);
        // The inner frame height comes from the panel width (82.3% of it), not from the panel
        // height.
        final int innerH = panelW * 823 / 1000;
        final int innerY = androidx.concurrent.futures.a_2.a(panelW, 158, 1000, panelY);
        final int innerX = panelX + margin;
        final long insetBase = this.frameImage2.getWidth() * 10 / 90 << 14;
        applet = GS60_Android_Main.applet;
        final int uiScale = applet.uiScale;
        final int innerW = panelW - margin * 2;
        final int clipInset = (int)(insetBase * uiScale >> 14) >> 14;
        // Scaling about the panel centre makes the panel grow and shrink around its middle. The
        // transform is replaced when the circle pattern sets its own.
        applet.graphics.transformAt(zoom, zoom, panelW / 2 + panelX << 14, panelH / 2 + panelY << 14, 0);
        applet = GS60_Android_Main.applet;
        final TiledImage frame = this.frameImage2;
        // Each tiled image is drawn as a 3-by-3 grid of slices a third of its size, so the corners
        // stay fixed as the panel stretches.
        final int frameSliceW = frameW / 3;
        final int frameSliceH = frameH / 3;
        applet.drawTiledImage(frame, panelX, panelY, panelW, panelH, frameW, frameH, frameSliceW, frameSliceH, 0, 1, this.viewMode == 1 ? 16703173 : 16568524, applet.uiScale);

        // Faint circle pattern inside the panel
        final int patternBase = tenthW / 163 * GS60_Android_Main.applet.index / 2 << 14;
        final int circleW = this.circleImage.getWidth();
        applet = GS60_Android_Main.applet;
        final int patternScale = LayoutMath.divScaled(circleW, applet.index, 2, patternBase);
        // The bottom inset is 1.92 clip insets, against 2 for the left and right together.
        applet.graphics.setScissor(panelX + clipInset, panelY + clipInset, panelW - clipInset * 2, panelH - clipInset * 192 / 100, 1);
        Graphics graphics = GS60_Android_Main.applet.graphics;
        final int fixedX = panelX << 14;
        final int fixedY = panelY << 14;
        graphics.transformAt(patternScale, patternScale, fixedX, fixedY, 0);
        // Dividing the panel size by patternScale, through its 14-bit reciprocal, makes the quad
        // span exactly the panel once the scale transform is applied.
        final long inverseScale = (int)(268435456L / patternScale);
        final int patternW = (int)((panelW << 14) * inverseScale >> 14) >> 14;
        final int patternH = (int)((panelH << 14) * inverseScale >> 14) >> 14;
        graphics = GS60_Android_Main.applet.graphics;
        graphics.alpha = 20;
        final TiledImage circle = this.circleImage;
        final int fixedRight = panelX + patternW << 14;
        final int fixedBottom = panelY + patternH << 14;
        final int fixedPatternW = patternW << 14;
        final int fixedPatternH = patternH << 14;
        graphics.drawQuad(circle, fixedX, fixedY, fixedRight, fixedY, fixedX, fixedBottom, fixedRight, fixedBottom, 0, 0, fixedPatternW, fixedPatternH, 9441551);
        graphics = GS60_Android_Main.applet.graphics;
        graphics.alpha = 255;
        graphics.popMatrix();
        GS60_Android_Main.applet.graphics.clearScissor();
        applet = GS60_Android_Main.applet;
        // The slice sizes here come from frameImage2, so innerImage is laid out as if it had the
        // same dimensions.
        applet.drawTiledImage(this.innerImage, panelX, panelY, panelW, panelH, frameW, frameH, frameSliceW, frameSliceH, 0, 1, this.viewMode == 1 ? 10170131 : 9316653, applet.uiScale);
        // The panel region is marked and hit-tested after handleTouch has already run. The new
        // touchInside is read only by the drawing that follows.
        GS60_Android_Main.applet.graphics.registerHitArea(panelX, panelY, panelW, panelH, 0, 792);
        applet = GS60_Android_Main.applet;
        applet.touchInside = applet.touchActive
                && applet.touchX >= panelX - applet.viewOffsetX && applet.touchX <= panelX - applet.viewOffsetX + panelW
                && applet.touchY >= panelY - applet.viewOffsetY && applet.touchY <= panelY - applet.viewOffsetY + panelH;

        // Each frame image is created on first use, and loadImage is retried every frame until
        // isReady reports true.
        if (this.frameWhiteOuter == null || !this.frameWhiteOuter.isReady()) {
            if (this.frameWhiteOuter == null) {
                this.frameWhiteOuter = new TiledImage();
            }
            this.frameWhiteOuter.loadImage("/m2_leaderboard_frame_white_outer.png");
        }
        if (this.frameOutlineStroke == null || !this.frameOutlineStroke.isReady()) {
            if (this.frameOutlineStroke == null) {
                this.frameOutlineStroke = new TiledImage();
            }
            this.frameOutlineStroke.loadImage("/m2_leaderboard_frame_outline_stroke_color.png");
        }
        if (this.fillFrameImage == null || !this.fillFrameImage.isReady()) {
            if (this.fillFrameImage == null) {
                this.fillFrameImage = new TiledImage();
            }
            this.fillFrameImage.loadImage("/m2_leaderboard_frame_outline_fill_color.png");
        }
        if (this.innerFillImage == null || !this.innerFillImage.isReady()) {
            if (this.innerFillImage == null) {
                this.innerFillImage = new TiledImage();
            }
            this.innerFillImage.loadImage("/m2_leaderboard_inner_frame_fill_color.png");
        }
        if (this.innerStrokeImage == null || !this.innerStrokeImage.isReady()) {
            if (this.innerStrokeImage == null) {
                this.innerStrokeImage = new TiledImage();
            }
            this.innerStrokeImage.loadImage("/m2_leaderboard_inner_frame_stroke_color.png");
        }

        // The border is 8/64 of the stroke image width scaled by uiScale; it insets the filled
        // quad and also offsets the decoration at the bottom.
        final long borderBase = this.frameOutlineStroke.getWidth() * 8 / 64 << 14;
        applet = GS60_Android_Main.applet;
        final int border = (int)(borderBase * applet.uiScale >> 14) >> 14;
        applet.setTapCount(this.getRankFor(1));
        applet = GS60_Android_Main.applet;
        final int fillX = innerX + border;
        final int fillY = innerY + border;
        final int fillW = innerW - border * 2;
        final int fillH = innerH - border * 2;
        applet.drawQuad(fillX, fillY, fillW, fillH);
        GS60_Android_Main.applet.graphics.setScissor(fillX, fillY, fillW, fillH, 1);
        GS60_Android_Main.applet.graphics.transformAt(patternScale, patternScale, fixedX, fixedY, 0);
        graphics = GS60_Android_Main.applet.graphics;
        graphics.alpha = 220;
        // The second circle pass uses the same transform and coordinates as the first, so inside
        // the fill the pattern lines up with the faint one around it.
        graphics.drawQuad(this.circleImage, fixedX, fixedY, fixedRight, fixedY, fixedX, fixedBottom, fixedRight, fixedBottom, 0, 0, fixedPatternW, fixedPatternH, this.getRankFor(2));
        graphics = GS60_Android_Main.applet.graphics;
        graphics.alpha = 255;
        graphics.popMatrix();
        GS60_Android_Main.applet.graphics.clearScissor();
        final int strokeW = this.frameOutlineStroke.getWidth();
        final int strokeH = this.frameOutlineStroke.getHeight();
        GS60_Android_Main.applet.drawTiledImage(this.frameOutlineStroke, innerX, innerY, innerW, innerH, strokeW, strokeH, strokeW / 3, strokeH / 3, 0, 1, this.getRankFor(4), GS60_Android_Main.applet.uiScale);
        final int outlineW = this.fillFrameImage.getWidth();
        final int outlineH = this.fillFrameImage.getHeight();
        // The outline fill takes a different getRankFor entry when tab 0 is selected.
        GS60_Android_Main.applet.drawTiledImage(this.fillFrameImage, innerX, innerY, innerW, innerH, outlineW, outlineH, outlineW / 3, outlineH / 3, 0, 1, this.getRankFor((this.selectedTab == 0) ? 3 : 8), GS60_Android_Main.applet.uiScale);

        // Header with the tabs
        applet = GS60_Android_Main.applet;
        screenHeight = applet.screenHeight;
        screenWidth = applet.screenWidth;
        int headerUnits;
        if (screenHeight < screenWidth) {
            headerUnits = this.layoutUnit2 * 95 / (((screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? applet.index * 795
                    : applet.index * 765) / 2);
        }
        else {
            final int headerNumerator = this.layoutUnit2 * 95;
            headerUnits = LayoutMath.divScaled(applet.index, 996, 2, headerNumerator);
        }
        final int headerH = headerUnits * applet.index / 2;
        // headerPad scales with uiScale, while the 2/90 lift applied to tabY does not.
        final int headerPad = (int)((long)(this.windowFillImage.getWidth() * 7 / 90 << 14) * GS60_Android_Main.applet.uiScale >> 14) >> 14;
        final int tabH = headerH - headerPad * 2;
        final int tabLeft = androidx.concurrent.futures.a_2.a(margin, 30, 100, innerX);
        // The tabs start half a tab height to the right of tabLeft.
        final int tabX = tabH / 2 + tabLeft;
        final int tabY = innerY + headerPad - this.windowFillImage.getWidth() * 2 / 90;
        final int tabExtra = androidx.concurrent.futures.a_2.a(outlineW, 2, 90, headerH);
        applet = GS60_Android_Main.applet;
        screenHeight = applet.screenHeight;
        screenWidth = applet.screenWidth;
        scale = applet.index;
        final int listTop = gi.w(screenHeight < screenWidth
                ? this.layoutUnit2 * 8 / (((screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? scale * 795 : scale * 765) / 2)
                : LayoutMath.divScaled(scale, 996, 2, this.layoutUnit2 * 8), scale, 2, headerH + tabY - headerPad);
        // The list area is inset by 90% of the panel margin on the left and at the bottom.
        final int listMargin = margin * 90 / 100;
        final int listX = innerX + listMargin;
        final int listY = listTop + headerPad;
        final int listW = gi.w(margin, 180, 100, innerW);
        final int innerBottom = innerY + innerH;
        final int listH = innerBottom - listY - listMargin;
        // This is a span measured from tabX to the right edge of the list, plus 8/90 of the window
        // fill width, passed on to drawResultsPanel.
        final int tabsRight = this.windowFillImage.getWidth() * 8 / 90 + (listX + listW - tabX);
        // The list background is drawn at alpha 178 and its stroke at full alpha on top.
        GS60_Android_Main.applet.graphics.alpha = 178;
        final int fillTexW = this.innerFillImage.getWidth();
        final int fillTexH = this.innerFillImage.getHeight();
        applet = GS60_Android_Main.applet;
        applet.drawTiledImage(this.innerFillImage, listX, listY, listW, listH, fillTexW, fillTexH, fillTexW / 3, fillTexH / 3, 0, 1, 16777215, applet.uiScale);
        GS60_Android_Main.applet.graphics.alpha = 255;
        final int listStrokeW = this.innerStrokeImage.getWidth();
        final int listStrokeH = this.innerStrokeImage.getHeight();
        applet = GS60_Android_Main.applet;
        applet.drawTiledImage(this.innerStrokeImage, listX, listY, listW, listH, listStrokeW, listStrokeH, listStrokeW / 3, listStrokeH / 3, 0, 1, 16777215, applet.uiScale);

        // Row metrics
        applet = GS60_Android_Main.applet;
        screenHeight = applet.screenHeight;
        screenWidth = applet.screenWidth;
        final int rowUnits = this.layoutUnit2 * 48 / ((screenHeight < screenWidth
                ? (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? applet.index * 795 : applet.index * 765
                : applet.index * 996) / 2);
        scale = applet.index;
        int rowW = gi.w(rowUnits, scale, 2, listW);
        int rowDivisor;
        int rowNumerator;
        if (screenHeight < screenWidth) {
            rowNumerator = this.layoutUnit2 * 99;
            rowDivisor = (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? scale * 795 : scale * 765;
        }
        else {
            rowNumerator = this.layoutUnit2 * 99;
            rowDivisor = scale * 996;
        }
        final int rowH = LayoutMath.divScaledMul(rowDivisor, 2, rowNumerator, scale, 2);
        final int rowGap = (screenHeight < screenWidth
                ? this.layoutUnit2 * 8 / (((screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? scale * 795 : scale * 765) / 2)
                : LayoutMath.divScaled(scale, 996, 2, this.layoutUnit2 * 8)) * scale / 2;
        // With listStrokeW 128 and index 2, the insets are 7 at the top and sides and 6 at the
        // bottom; any other index gives 8 and 5.
        final int padTop = (scale == 2 ? 7 : 8) * listStrokeW / 128;
        final int padBottom = (scale == 2 ? 6 : 5) * listStrokeW / 128;
        final int viewX = listX + padTop;
        final int viewY = listY + padTop;
        final int viewW = listW - padTop * 2;
        final int viewH = listH - padTop - padBottom;
        final int mode = this.viewMode;
        int count;
        // Modes other than 1 and 2 give zero rows, so the row loops below never read the tables in
        // those modes.
        if (mode == 1) {
            count = this.cachedCounts[this.selectedTab][this.boardIndex];
        }
        else if (mode == 2) {
            count = this.canvas[this.selectedTab][this.boardIndex];
        }
        else {
            count = 0;
        }
        // In mode 1 this reads the last row's rank, so the world table must hold at least one row
        // or the index is -1.
        final int lastRankValue = mode == 1 ? this.cachedValues[this.selectedTab][this.boardIndex][count - 1] : count;
        final int fontSize = rowH * 39 / 99;
        applet.font.setColor(0, 5317632);
        buffer.setLength(0);
        buffer.append("Rank: ");
        buffer.append(lastRankValue);
        final GameApplet measureApplet = GS60_Android_Main.applet;
        final String rankText = buffer.toString();
        final int textLimit = GS60_Android_Main.applet.screenHeight;
        // Both the rank label and the scores are measured at 80% of the row font size. For
        // example, rowH 99 gives fontSize 39 and scoreFont 31.
        final int scoreFont = fontSize * 8 / 10;
        final int rankTextW = measureApplet.measureScaledText(textLimit, scoreFont, rankText);
        // Scores start half a font size to the right of the widest rank label, so every row shares
        // the same score column.
        final int scoreX = fontSize / 2 + rankTextW;

        // Widest score text and the first row after a gap in the ranks
        int sameScoreRun = 1;
        int dividerRow = -1;
        int scoreTextW = 0;
        for (int row = 0; row < count; row++) {
            final int rowMode = this.viewMode;
            long score;
            if (rowMode == 1) {
                final int tab = this.selectedTab;
                final int board = this.boardIndex;
                final int[] scores = this.cachedGroupIds[tab][board];
                final int value = scores[row];
                score = value;
                if (row > 0) {
                    final int previous = row - 1;
                    if (value == scores[previous]) {
                        sameScoreRun++;
                    }
                    else {
                        sameScoreRun = 1;
                    }
                    if (dividerRow == -1) {
                        final int[] ranks = this.cachedValues[tab][board];
                        // Example with distinct scores and ranks 1, 2, 3, 10: at row 3 the run is
                        // 1 and 10 > 3 + 1, so dividerRow becomes 3.
                        if (ranks[row] > ranks[previous] + sameScoreRun) {
                            dividerRow = row;
                        }
                    }
                }
            }
            else if (rowMode != 2) {
                score = 0L;
            }
            else {
                final int tab = this.selectedTab;
                final int board = this.boardIndex;
                score = this.friendScoreValues[tab][board][row];
                // A friend row whose rank exceeds its one-based position means earlier ranks are
                // missing; for example, row 5 with rank 9.
                if (row > 0 && dividerRow == -1 && this.friendRankValues[tab][board][row] > row + 1) {
                    dividerRow = row;
                }
            }
            buffer.setLength(0);
            appendAmount(buffer, score);
            final GameApplet textApplet = GS60_Android_Main.applet;
            final String scoreText = buffer.toString();
            final GameApplet screenApplet = GS60_Android_Main.applet;
            // The widest score text is kept so that drawLeaderboardRow can align all scores to it.
            final int textW = textApplet.measureScaledText(screenApplet.screenHeight * screenApplet.index / 2, scoreFont, scoreText);
            if (textW > scoreTextW) {
                scoreTextW = textW;
            }
        }
        // For example, 3 rows of height 99 with gap 8 give 2 * 8 + 297 plus the two paddings.
        final int contentH = (count - 1) * rowGap + rowH * count + padTop + padBottom;
        int dividerH;
        if (dividerRow >= 0) {
            dividerH = rowH * 58 / 99;
        }
        else {
            dividerH = 0;
        }
        int totalH = contentH + dividerH;
        // The list scrolls only when content is strictly taller than the view. Raising totalH to
        // viewH keeps minScroll at 0 or below.
        final boolean scrollable = totalH > viewH;
        if (totalH < viewH) {
            totalH = viewH;
        }
        // minScroll is the most negative scroll offset, and 0 when everything fits.
        final int minScroll = -(totalH - viewH);
        int thumbPos;
        int thumbH;
        if (minScroll <= 0) {
            final boolean pending = this.animPending;
            final ScrollState scroller = this.extraTouch;
            if (pending) {
                final int target = this.hoverIndex;
                if (target == -1) {
                    this.scrollSpeed = 0;
                    this.hoverIndex = -2;
                }
                else if (target >= 0) {
                    // Scroll so that the target row sits in the middle of the view
                    this.scrollSpeed = minScroll == 0 ? 0
                            : (Easing.centeredScroll(rowH, rowGap, target, (viewH - rowH - (dividerRow >= 0 && dividerRow <= this.focusRow ? dividerH * 2 : 0)) / 2) << 14)
                            / -minScroll;
                    this.hoverIndex = -2;
                }
                // This turns the stored fraction back into pixels and clamps it into the range
                // from minScroll to 0.
                final int restored = (int)((long)this.scrollSpeed * (-minScroll << 14) >> 14) >> 14;
                this.cachedArea = restored;
                if (restored > 0) {
                    this.cachedArea = 0;
                }
                else if (restored < minScroll) {
                    this.cachedArea = minScroll;
                }
                this.animPending = false;
                scroller.start(72);
                scroller.setBounds(viewX, viewY, viewW, viewH);
                // The scroller measures its position with the opposite sign, so the offset is
                // negated going in here and negated again coming out.
                scroller.initAxis(1, totalH, -this.cachedArea);
            }
            // The scroller advances by delta every frame; its position becomes the new offset, and
            // that offset is stored again as a fraction.
            scroller.update(delta);
            final int offset = -scroller.getPosition(1);
            this.cachedArea = offset;
            this.scrollSpeed = minScroll == 0 ? 0 : (offset << 14) / -minScroll;
            // The thumb is the view's share of the content: viewH 400 and totalH 1000 give 400 *
            // 400 / 1000 = 160.
            thumbH = viewH * viewH / (viewH - minScroll);
            thumbPos = minScroll == 0 ? 0 : gi.b(viewH, thumbH, offset, minScroll);
        }
        else {
            this.cachedArea = 0;
            this.dragOffset = 0;
            thumbH = viewH;
            thumbPos = 0;
        }
        final int viewRight = viewX + viewW;
        final int viewBottom = viewY + viewH;

        // Scrollbar metrics
        applet = GS60_Android_Main.applet;
        screenHeight = applet.screenHeight;
        screenWidth = applet.screenWidth;
        final int indentUnits = this.layoutUnit2 * 17 / ((screenHeight < screenWidth
                ? (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? applet.index * 795 : applet.index * 765
                : applet.index * 996) / 2);
        scale = applet.index;
        final int rowIndent = indentUnits * scale / 2;
        int topInset;
        if (scale == 2) {
            int numerator;
            int divisor;
            if (screenHeight < screenWidth) {
                numerator = this.layoutUnit2 * 11;
                divisor = (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? scale * 795 : scale * 765;
            }
            else {
                numerator = this.layoutUnit2 * 11;
                divisor = scale * 996;
            }
            topInset = LayoutMath.divScaledMul(divisor, 2, numerator, scale, 2);
        }
        else {
            int numerator;
            int divisor;
            if (screenHeight < screenWidth) {
                numerator = this.layoutUnit2 * 17;
                divisor = (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? scale * 795 : scale * 765;
            }
            else {
                numerator = this.layoutUnit2 * 15;
                divisor = scale * 996;
            }
            topInset = LayoutMath.divScaledMul(divisor, 2, numerator, scale, 2);
        }
        int barNumerator;
        int barDivisor;
        if (screenHeight < screenWidth) {
            barNumerator = this.layoutUnit2 * 9;
            barDivisor = (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? scale * 795 : scale * 765;
        }
        else {
            barNumerator = this.layoutUnit2 * 9;
            barDivisor = scale * 996;
        }
        final int barW = LayoutMath.divScaledMul(barDivisor, 2, barNumerator, scale, 2);
        int barRightNumerator;
        int barRightDivisor;
        if (screenHeight < screenWidth) {
            barRightNumerator = this.layoutUnit2 * 14;
            barRightDivisor = (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? scale * 795 : scale * 765;
        }
        else {
            barRightNumerator = this.layoutUnit2 * 14;
            barRightDivisor = scale * 996;
        }
        // The bar's right edge sits 14 layout units inside the view's right edge.
        final int barX = viewRight - barRightNumerator / (barRightDivisor / 2) * scale / 2;
        final int barY = listY + topInset;
        final int barH = listH - topInset * 2;
        // Without a scrollbar the rows widen into the space the bar would take: 16 units at index
        // 2, otherwise 20.
        if (!scrollable) {
            rowW += scale == 2
                    ? (screenHeight < screenWidth
                    ? this.layoutUnit2 * 16
                    / (((screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? scale * 795 : scale * 765) / 2)
                    : LayoutMath.divScaled(scale, 996, 2, this.layoutUnit2 * 16)) * scale / 2
                    : (screenHeight < screenWidth
                    ? this.layoutUnit2 * 20
                    / (((screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? scale * 795 : scale * 765) / 2)
                    : LayoutMath.divScaled(scale, 996, 2, this.layoutUnit2 * 20)) * scale / 2;
        }

        // Rows
        this.animFrames = 0;
        SystemClock.uptimeMillis();
        GS60_Android_Main.applet.graphics.setScissor(viewX, viewY, viewRight - viewX, viewBottom - viewY, 1);
        this.lastRank = -1;
        this.lastScore = -1L;
        for (int row = 0; row < count; row++) {
            final int rowX = listX + rowIndent;
            // rowY includes the scroll offset and reads topInset, which grows at the row before
            // the divider. That moves every later row down by dividerH after the bar position has
            // already been fixed.
            final int rowY = androidx.compose.foundation.gestures.a_2.b(rowH, rowGap, row, listY + topInset) + this.cachedArea;
            final int rowBeforeDivider = dividerRow - 1;
            int extra;
            if (row == rowBeforeDivider) {
                topInset += dividerH;
                extra = dividerH;
            }
            else {
                extra = 0;
            }
            // A row counts as above the view only when it ends at or before viewY, with the
            // divider band included. For example, viewY 100 and rowH 50 skip rows with rowY up to
            // 50.
            if (rowY <= viewY - rowH - extra) {
                // Rows above the view only keep track of shared ranks
                final int rowMode = this.viewMode;
                // Skipped rows still update lastRank and lastScore, so they hold the same values
                // as if every earlier row had been drawn.
                int rank = rowMode == 1 ? this.cachedValues[this.selectedTab][this.boardIndex][row] : (int)this.friendRankValues[this.selectedTab][this.boardIndex][row];
                final long score = rowMode == 1 ? this.cachedGroupIds[this.selectedTab][this.boardIndex][row] : this.friendScoreValues[this.selectedTab][this.boardIndex][row];
                if (rowMode == 1) {
                    if (score == this.lastScore) {
                        rank = this.lastRank;
                    }
                    this.lastRank = rank;
                    this.lastScore = score;
                }
            }
            else {
                // Rows are laid out top to bottom, so the first row starting below the view ends
                // the loop.
                if (rowY > viewBottom) {
                    break;
                }
                if (row == rowBeforeDivider) {
                    final TiledImage divider = this.dividerImage;
                    if (divider == null || !divider.isReady()) {
                        if (this.dividerImage == null) {
                            this.dividerImage = new TiledImage();
                        }
                        this.dividerImage.loadImage("/m2_divider.png");
                    }
                    // The divider image fills 42/58 of the band and keeps its own aspect ratio.
                    final int dividerImageH = dividerH * 42 / 58;
                    final int dividerImageW = this.dividerImage.getWidth() * dividerImageH / this.dividerImage.getHeight();
                    final int dividerX = android.support.v4.media.q_2.d(rowW, dividerImageW, 2, rowX);
                    final int dividerY = android.support.v4.media.q_2.d(dividerH, dividerImageH, 2, rowY + rowH);
                    final Graphics renderer = GS60_Android_Main.applet.graphics;
                    final TiledImage image = this.dividerImage;
                    final int left = dividerX << 14;
                    final int top = dividerY << 14;
                    final int right = dividerX + dividerImageW << 14;
                    final int bottom = dividerY + dividerImageH << 14;
                    renderer.drawQuad(image, left, top, right, top, left, bottom, right, bottom, 0, 0, image.getWidth() << 14, this.dividerImage.getHeight() << 14,
                            this.getRankFor(5));
                }
                // Every row gets the same scoreX, fontSize and widest score width, so the columns
                // line up.
                this.drawLeaderboardRow(row, rowX, rowY, rowW, rowH, this.viewMode, scoreX, fontSize, scoreTextW, true);
            }
        }
        GS60_Android_Main.applet.graphics.clearScissor();
        if (this.animFrames > 0) {
            applet = GS60_Android_Main.applet;
            if (16 < applet.animSpeed) {
                applet.animSpeed = 16;
            }
        }
        // The bar width and position depend only on layout units, while thumbH and thumbPos come
        // from the scroll state.
        if (scrollable) {
            GS60_Android_Main.applet.drawScrollbar1(barX, barY, barH, thumbH, thumbPos, barW, this.getRankFor(1), 16115065);
        }

        // Title
        final int titleSpace = innerY - panelY;
        final long titleInsetBase = this.frameImage2.getWidth() * 26 / 128 << 14;
        applet = GS60_Android_Main.applet;
        // The title fills the gap between the panel top and the inner frame, less 26/128 of the
        // frame width scaled by uiScale, and uses 75% or 80% of that height depending on
        // orientation.
        final int titleAreaH = titleSpace - ((int)(titleInsetBase * applet.uiScale >> 14) >> 14);
        final int titleH = (applet.screenHeight < applet.screenWidth ? 75 : 80) * titleAreaH / 100;
        final int titleColor = this.viewMode == 1 ? 14769983 : 12864582;
        applet.font.setColor(0, titleColor);
        final int titleY = android.support.v4.media.q_2.d(titleAreaH, titleH, 2, innerY - titleAreaH);
        GS60_Android_Main.applet.drawText(panelX, titleY, panelW, titleH, this.viewMode == 1 ? "World Details" : "Friend Details", 1);

        // Close button
        final TiledImage closeImage = this.closeButtonImage;
        if (closeImage == null || !closeImage.isReady()) {
            if (this.closeButtonImage == null) {
                this.closeButtonImage = new TiledImage();
            }
            this.closeButtonImage.loadImage("/m2_x2.png");
        }
        // The close button is 12% of the panel width. Its centre sits 12/90 of the frame width in
        // from the right edge and down from the top, with no uiScale applied.
        final int closeSize = panelW * 120 / 1000;
        final int closeCenterX = panelX + panelW - this.frameImage2.getWidth() * 12 / 90;
        final int halfClose = closeSize / 2;
        final int closeX = closeCenterX - halfClose;
        final int closeY = this.frameImage2.getWidth() * 12 / 90 + panelY - halfClose;
        applet = GS60_Android_Main.applet;
        final int closeRadius = closeSize / 3;
        screenHeight = applet.screenHeight;
        screenWidth = applet.screenWidth;
        applet.drawCardSprite(closeX, closeY, closeSize, closeSize, closeX, closeY, closeSize, closeSize, 74007, 50, closeRadius, -screenHeight, screenHeight * 2, -screenWidth, screenWidth * 2, 280);
        graphics = GS60_Android_Main.applet.graphics;
        final TiledImage closeTexture = this.closeButtonImage;
        final int closeLeft = closeX << 14;
        final int closeTop = closeY << 14;
        final int closeRight = closeX + closeSize << 14;
        final int closeBottom = closeY + closeSize << 14;
        graphics.drawQuad(closeTexture, closeLeft, closeTop, closeRight, closeTop, closeLeft, closeBottom, closeRight, closeBottom, 0, 0, closeTexture.getWidth() << 14, this.closeButtonImage.getHeight() << 14, 16777215);
        GS60_Android_Main.applet.graphics.popMatrix();

        // Decoration below the list
        final TiledImage decor = this.decorImage;
        if (decor == null || !decor.isReady()) {
            if (this.decorImage == null) {
                this.decorImage = new TiledImage();
            }
            this.decorImage.loadImage("/m2_decor_41.png");
        }
        final int decorW = panelW * 429 / 1000;
        final int decorH = this.decorImage.getHeight() * decorW / this.decorImage.getWidth();
        final int decorX = android.support.v4.media.q_2.d(panelW, decorW, 2, panelX);
        // The decoration sits in the gap below the inner frame, raised by half a border. With
        // innerBottom 700, panel bottom 800, decorH 40 and border 10: (700 + 800 - 40 - 10) / 2 =
        // 725.
        final int decorY = (innerBottom + panelY + panelH - decorH - border) / 2;
        graphics = GS60_Android_Main.applet.graphics;
        final TiledImage decorTexture = this.decorImage;
        final int decorLeft = decorX << 14;
        final int decorTop = decorY << 14;
        final int decorRight = decorX + decorW << 14;
        final int decorBottom = decorY + decorH << 14;
        graphics.drawQuad(decorTexture, decorLeft, decorTop, decorRight, decorTop, decorLeft, decorBottom, decorRight, decorBottom, 0, 0, decorTexture.getWidth() << 14, this.decorImage.getHeight() << 14,
                this.viewMode == 1 ? 11551251 : 12796218);
        // The tabs are drawn last with the header geometry computed earlier, so they cover the
        // frame beneath them.
        this.drawResultsPanel(tabX, tabY, tabsRight, tabExtra, tabH);
        GS60_Android_Main.applet.graphics.popMatrix();
    }

    public int loadingCount;
    public int selection;
    public TiledImage fillImage;
    public TiledImage strokeImage;
    public int viewTop;
    public int viewHeight;
    public int viewWidth;
    public boolean altView;
    public int dragStart;
    public int elapsed;
    /**
     * Scroll position as a 14-bit fraction of the scroll range. It runs from 0 at the top to
     * -16384 at the bottom, so it survives a change in content height.
     */
    public int scrollFraction;
    public TiledImage actionButtonImage;
    /**
     * Divisor used to convert screen pixels into panel units. (1<<28)/zoom and <<28 … /zoom >>14
     * both divide by zoom/16384, so 16384 leaves values unchanged and 32768 halves them.
     */
    public int zoom;
    public int boardType;
    public boolean showGroupPanel;
    public boolean groupPanelDone;
    public boolean teamPanelDone;
    /**
     * Per-player scores for board type 0, indexed [periodIndex][row]. playerIds and altPlayerIds
     * share this row order and are used to find the player's own row.
     */
    public final long[][] scores2;
    public final int[][] playerIds;
    public final int[][] countryIds;
    public final short[][] levels;
    /**
     * Team scores indexed [periodIndex][subIndex][row], read alongside teamRanks and counted by
     * teamRowCounts.
     */
    public final int[][][] teamScores2;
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
    public final long[][] altScores3;
    public final int[][] altPlayerIds;
    public final int[][] altEntryScores;
    public final int[] altRowCounts;
    public final int[][] altRowOrder;
    public final int[][] altTeamValues;
    public final int[][] altGroupValues;
    public boolean scoresLoaded;
    public boolean groupsLoaded;
    public boolean teamsLoaded;
    public boolean showTeamPanel;
    public int subIndex;
    public int periodIndex;
    public boolean refreshing;
    public int itemHeight;
    public Dialog dialog;
    public int selectableRows;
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
        // The panel drawLeaderboard(int, int) framed: its width in pixels, its height in units,
        // and the transform computeLayout set (zoom, and the top of the view on the screen)
        viewWidth = layoutUnit2;
        viewHeight = panelHeight;
        zoom = zoomFactor;
        viewTop = scrollBase;
        // The board shown: its kind (1 world, 2 friends), period (0 daily, 1 weekly) and game,
        // whose rows the answers loaded
        boardType = viewMode;
        periodIndex = selectedTab;
        subIndex = boardIndex;
        scoresLoaded = loaded;
        groupsLoaded = loaded;
        // The previous period's results list the boards the player scored on (the alt tables)
        altView = showPrevious;
        // The team board lists every team of the period, loadSc ordering them all (rowSizes[1]
        // is the player's team's rank by then)
        scoreCount = entryCount;
        // The team board's rows open their team's details, but not while a team is being picked
        selectableRows = GS60_Android_Main.applet.leaderboard.mode == 1 ? 0 : 1;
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
        int screenW = applet.screenHeight;
        int screenH = applet.screenWidth;
        int rowWidthNum;
        int rowWidthDen;
        // In portrait the divisor depends on how elongated the screen is: the long side is divided
        // by the short side and shifted left 14 bits. For 1080x1920 this gives (1920<<14)/1080 =
        // 29127, which is above 22937, so scale*765 is used. For 1536x2048 it gives 21845, so
        // scale*795 is used. Landscape always uses scale*996.
        if (screenW < screenH) {
            rowWidthNum = viewWidth * 606;
            rowWidthDen = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                    ? applet.index * 795 : applet.index * 765;
        } else {
            rowWidthNum = (type == 0 && applet.leaderboard.mode == 1 ? 506 : 823) * viewWidth;
            rowWidthDen = applet.index * 996;
        }
        // The division happens before the multiply by scale, so the result is truncated to whole
        // units. For viewWidth 1080 and scale 2 in 1080x1920 portrait: 654480 / 765 = 855, and
        // 855*2/2 = 855 pixels.
        int rowWidthUnits = rowWidthNum / (rowWidthDen / 2);
        int scale = applet.index;
        int rowWidth = rowWidthUnits * scale / 2;
        int unit = viewWidth;
        int rowHeight = LayoutMath.scale(screenW < screenH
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
                rowWidth = LayoutMath.scale(altWidthDen, 2, altWidthNum, scale, 2);
            } else {
                rowHeight = LayoutMath.scale(screenW < screenH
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
        int rowGap = LayoutMath.scale(gapDen, 2, gapNum, scale, 2);
        TiledImage currentFill = fillImage;
        // Each texture is created on first use and reloaded on every frame until isLoaded()
        // reports true. The getWidth/getHeight calls below therefore read whatever the texture
        // reports while loading.
        if (currentFill == null || !currentFill.isReady()) {
            if (fillImage == null) {
                fillImage = new TiledImage();
            }
            fillImage.loadImage("/m2_window_inside_fill_color.png");
        }
        TiledImage currentStroke = strokeImage;
        if (currentStroke == null || !currentStroke.isReady()) {
            if (strokeImage == null) {
                strokeImage = new TiledImage();
            }
            strokeImage.loadImage("/m2_window_inside_stroke_color.png");
        }
        TiledImage currentRowStroke = rowStrokeImage;
        if (currentRowStroke == null || !currentRowStroke.isReady()) {
            if (rowStrokeImage == null) {
                rowStrokeImage = new TiledImage();
            }
            rowStrokeImage.loadImage("/m2_leaderboard_row_stroke_color.png");
        }
        TiledImage currentRowFill = rowFillImage;
        if (currentRowFill == null || !currentRowFill.isReady()) {
            if (rowFillImage == null) {
                rowFillImage = new TiledImage();
            }
            rowFillImage.loadImage("/m2_leaderboard_row_fill_color.png");
        }
        // This is the fill texture width before any adjustment, and it feeds the panel height and
        // tab height formulas below.
        int fillWidth = fillImage.getWidth();
        GameApplet panelApplet = GS60_Android_Main.applet;
        int panelScreenW = panelApplet.screenHeight;
        int panelScreenH = panelApplet.screenWidth;
        int panelUnit = viewWidth;
        int leftNum;
        int leftDen;
        if (panelScreenW < panelScreenH) {
            leftNum = panelUnit * 11;
            leftDen = (panelScreenH > panelScreenW ? (panelScreenH << 14) / panelScreenW
                    : (panelScreenW << 14) / panelScreenH) <= 22937 ? panelApplet.index * 795 : panelApplet.index * 765;
        } else {
            leftNum = panelUnit * 182;
            leftDen = panelApplet.index * 996;
        }
        int leftUnits = leftNum / (leftDen / 2);
        int panelScale = panelApplet.index;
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
        int panelY = LayoutMath.scale(topDen, 2, topNum, panelScale, 2);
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
        int panelWidth = LayoutMath.scale(widthDen, 2, widthNum, panelScale, 2);
        // Outside the alt view the panel position and width depend on the board type and on
        // leaderboard.mode. Type 0 with mode 1 (Change Team) gets its own narrower placement, in
        // landscape starting 333 units in and 574 units wide.
        if (!altView) {
            int xNum;
            int xDen;
            if (panelScreenW < panelScreenH) {
                xNum = viewWidth * 11;
                xDen = (panelScreenH > panelScreenW ? (panelScreenH << 14) / panelScreenW
                        : (panelScreenW << 14) / panelScreenH) <= 22937 ? panelScale * 795 : panelScale * 765;
            } else {
                xNum = (this.boardType == 0 && panelApplet.leaderboard.mode == 1 ? 333 : 12) * viewWidth;
                xDen = panelScale * 996;
            }
            panelX = LayoutMath.scale(xDen, 2, xNum, panelScale, 2);
            int wNum;
            int wDen;
            if (panelScreenW < panelScreenH) {
                wNum = viewWidth * 680;
                wDen = (panelScreenH > panelScreenW ? (panelScreenH << 14) / panelScreenW
                        : (panelScreenW << 14) / panelScreenH) <= 22937 ? panelScale * 795 : panelScale * 765;
            } else {
                wNum = (this.boardType == 0 && panelApplet.leaderboard.mode == 1 ? 574 : 896) * viewWidth;
                wDen = panelScale * 996;
            }
            panelWidth = LayoutMath.scale(wDen, 2, wNum, panelScale, 2);
            int currentType = this.boardType;
            int tabNum;
            int tabDen;
            if (panelScreenW < panelScreenH) {
                tabNum = (currentType == 0 && panelApplet.leaderboard.mode == 1 ? 389 : currentType == 0 ? 55 : 302)
                        * viewWidth;
                tabDen = (panelScreenH > panelScreenW ? (panelScreenH << 14) / panelScreenW
                        : (panelScreenW << 14) / panelScreenH) <= 22937 ? panelScale * 795 : panelScale * 765;
            } else {
                tabNum = (currentType == 0 && panelApplet.leaderboard.mode == 1 ? 21 : currentType == 0 ? 55 : 83)
                        * viewWidth;
                tabDen = panelScale * 996;
            }
            int topOffset = tabNum / (tabDen / 2) * panelScale / 2;
            // The layoutMode 1 layout for type 0 places the panel lower in portrait and subtracts
            // 9/128 of the fill texture width. In landscape it sits 21 units from the top.
            if (currentType == 0 && panelApplet.leaderboard.mode == 1) {
                if (panelScreenW < panelScreenH) {
                    int yNum = viewWidth * 392;
                    panelY = LayoutMath.scale((panelScreenH > panelScreenW ? (panelScreenH << 14) / panelScreenW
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
                panelY = LayoutMath.scale(yDen, 2, yNum, panelScale, 2);
            }
        }
        int heightUnits = viewHeight;
        GameApplet layoutApplet = GS60_Android_Main.applet;
        int layoutScale = layoutApplet.index;
        // The panel height is derived from the view height in pixels (viewHeight*scale/2) minus
        // the row gap and panelY, together with the fill texture width.
        int panelHeight = LayoutMath.adjust(fillWidth, 26, 128, heightUnits * layoutScale / 2 - rowGap - panelY, 0);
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
                    int tabScreenW = layoutApplet.screenHeight;
                    int tabScreenH = layoutApplet.screenWidth;
                    int tabBarHeight = (tabScreenW < tabScreenH
                            ? viewWidth * 95 / (((tabScreenH > tabScreenW ? (tabScreenH << 14) / tabScreenW
                            : (tabScreenW << 14) / tabScreenH) <= 22937 ? layoutScale * 795
                            : layoutScale * 765) / 2) : LayoutMath.ratio(layoutScale, 996, 2, viewWidth * 95)) * layoutScale / 2;
                    int tabMargin = fillImage.getWidth() * 7 / 90;
                    tabShift = tabBarHeight - tabMargin * 2;
                    int halfShift = tabShift / 2;
                    tabX = panelX + halfShift;
                    tabY = panelY - fillImage.getWidth() / 90;
                    tabWidth = panelWidth - halfShift;
                    tabHeight = androidx.concurrent.futures.a_2.a(fillWidth, 2, 90, tabBarHeight);
                    int tabSpace = tabBarHeight - tabMargin;
                    GameApplet tabApplet = GS60_Android_Main.applet;
                    int tabAppletW = tabApplet.screenHeight;
                    int tabAppletH = tabApplet.screenWidth;
                    int padNum;
                    int padDen;
                    if (tabAppletW < tabAppletH) {
                        padNum = viewWidth * 8;
                        padDen = (tabAppletH > tabAppletW ? (tabAppletH << 14) / tabAppletW
                                : (tabAppletW << 14) / tabAppletH) <= 22937 ? tabApplet.index * 795
                                : tabApplet.index * 765;
                    } else {
                        padNum = viewWidth * 8;
                        padDen = tabApplet.index * 996;
                    }
                    int padUnits = padNum / (padDen / 2);
                    int tabScale = tabApplet.index;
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
        TiledImage fill = fillImage;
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
        TiledImage stroke = strokeImage;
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
        int measureWidth = GS60_Android_Main.applet.screenHeight;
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
                    score = altScores3[periodIndex][row];
                } else {
                    int period = periodIndex;
                    score = altEntryScores[period][altRowOrder[period][row]];
                }
                // In the team alt view the team value text also competes for the rank column
                // width, using the same padding as the rank label.
                if (rowType == 1) {
                    buffer.setLength(0);
                    int period = periodIndex;
                    appendShortNumber(buffer, altTeamValues[period][altRowOrder[period][row]]);
                    GameApplet valueApplet = GS60_Android_Main.applet;
                    String valueText = buffer.toString();
                    int valueWidth = valueApplet.textWidth(GS60_Android_Main.applet.screenHeight, fontSize, valueText)
                            + halfText;
                    if (rankColumnWidth < valueWidth) {
                        rankColumnWidth = valueWidth;
                    }
                }
            } else {
                int rowType = this.boardType;
                if (rowType == 1) {
                    int period = periodIndex;
                    int[][] periodScores = teamScores2[period];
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
                    score = scores2[periodIndex][row];
                }
            }
            // Every row's score is formatted and measured so that one score column width fits the
            // widest value on the board.
            buffer.setLength(0);
            appendShortNumber(buffer, score);
            GameApplet scoreApplet = GS60_Android_Main.applet;
            String scoreText = buffer.toString();
            GameApplet sizeApplet = GS60_Android_Main.applet;
            int scoreTextWidth = scoreApplet.textWidth(sizeApplet.screenHeight * sizeApplet.index / 2, fontSize,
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
            if (highlightApplet.leaderboard.mode != 1 || altView) {
                int hlScreenW = highlightApplet.screenHeight;
                int hlScreenH = highlightApplet.screenWidth;
                int hlUnits;
                if (hlScreenW < hlScreenH) {
                    hlUnits = viewWidth * 48 / (((hlScreenH > hlScreenW ? (hlScreenH << 14) / hlScreenW
                            : (hlScreenW << 14) / hlScreenH) <= 22937 ? highlightApplet.index * 795
                            : highlightApplet.index * 765) / 2);
                } else {
                    int hlNum = viewWidth * 48;
                    hlUnits = LayoutMath.ratio(highlightApplet.index, 996, 2, hlNum);
                }
                highlightPad = hlUnits * highlightApplet.index / 2;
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
        int headerTotal = drawLeaderboardBlock(0, 0, rowWidth, contentType, false)
                + drawTeamBoard(false, 0, 0, rowWidth, rowCount, this.boardType);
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
            boolean reset = changed;
            ScrollState listScroller = normalRow;
            // On a reset request the stored fraction is turned back into a pixel offset for the
            // new content height and handed to the scroller. Without this, a scroller set up for
            // an old height would keep its stale position.
            if (reset) {
                int target = pendingTab;
                // -1 is a one-shot request for the top, and it is changed to -2 so that later
                // resets keep the current fraction.
                if (target == -1) {
                    scrollFraction = 0;
                    pendingTab = -2;
                } else if (target >= 0) {
                    // Centre the requested row in the view.
                    scrollFraction = minOffset == 0 ? 0
                            : ((innerHeight - rowHeight - highlightPad
                            - (dividerRow >= 0 && dividerRow <= target ? dividerHeight * 2 : 0)) / 2
                            - (rowHeight + rowGap) * target - header << 14) / -minOffset;
                    // The request is consumed here, so the centring happens only once even if
                    // changed is set again.
                    pendingTab = -2;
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
                changed = false;
                // The scroller moves along axis 1 only, and its position is the positive distance
                // scrolled, which is why scrollOffset is negated going in and coming out.
                listScroller.start(72);
                listScroller.setBounds(innerX, innerY, innerWidth, innerHeight);
                listScroller.initAxis(1, contentHeight, -scrollOffset);
            }
            // While a slide animation runs the scroller receives zero time, so the list does not
            // drift during the animation.
            listScroller.update(pendingRankSlotIndex == 0 ? delta : 0);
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
        int bottomScreenH = bottomApplet.screenWidth;
        int bottomEdge = bottomApplet.banner.getHeight() + bottomScreenH;
        GameApplet listApplet = GS60_Android_Main.applet;
        // listBottom is the screen bottom plus the banner height, minus viewTop, converted into
        // panel units by zoom. With 2000 - 200 at zoom 16384 it is 1800. Rows are clipped there,
        // and slide animations start and end there.
        int listBottom = (int) (((long) (bottomEdge + 0 - viewTop << 14) << 14) / zoom) >> 14;
        int listScreenW = listApplet.screenHeight;
        int listScreenH = listApplet.screenWidth;
        int listUnit = viewWidth;
        int marginNum = listUnit * 30;
        int marginDen;
        if (listScreenW < listScreenH) {
            marginDen = (listScreenH > listScreenW ? (listScreenH << 14) / listScreenW
                    : (listScreenW << 14) / listScreenH) <= 22937 ? listApplet.index * 795 : listApplet.index * 765;
        } else {
            marginDen = listApplet.index * 996;
        }
        int marginUnits = marginNum / (marginDen / 2);
        int listScale = listApplet.index;
        // The margin is 30 units, and it sets both the left inset of the rows and the list's top
        // below panelY.
        int margin = marginUnits * listScale / 2;
        int barWidthNum = listUnit * 11;
        int barWidth = LayoutMath.scale(listScreenW < listScreenH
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
        // Resetting to -1 means the first row never matches lastScore, so it always takes its
        // own rank.
        lastRank = -1;
        lastScore = -1L;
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
                DialogManager promo = GS60_Android_Main.applet.teamPanel;
                promo.alertMode = panelType == 1 ? 3 : 4;
                promo.drawLeaderboard(promoX, listTop, rowWidth, promoHeight);
                int state = pendingRankSlotIndex;
                if (state == -1) {
                    close();
                } else if (state == 1) {
                    pendingRankSlotIndex = 0;
                }
                return;
            }
        }
        // While animating, frameDelay is lowered to at most 16 so that frames keep coming; a
        // smaller delay already set is kept.
        if (pendingRankSlotIndex != 0) {
            GameApplet delayApplet = GS60_Android_Main.applet;
            if (16 < delayApplet.frameDelay) {
                delayApplet.frameDelay = 16;
            }
        }
        int corner = strokeW * 10 / 128;
        // loadingCount starts at zero on every frame and is checked after the rows are drawn to
        // decide whether to keep frames coming.
        loadingCount = 0;
        // The uptime is truncated to int, and only differences from offsetX are used to time the
        // animations.
        int now = (int) SystemClock.uptimeMillis();
        GameApplet clipApplet = GS60_Android_Main.applet;
        Graphics canvas = clipApplet.canvas;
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
        canvas.setScissor(innerX, innerY, clipWidth, clipHeight + clipShift, 1);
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
                int state = pendingRankSlotIndex;
                if (state == -1) {
                    // When sliding out, the header's delay is (hiddenCount+1)*40 ms, longer than
                    // any row's, so it leaves after the rows. Its arrival at listBottom marks the
                    // end, unless there are no rows, in which case close() is called here.
                    headerY = animate(now - offsetX - (hiddenCount + 1) * 40, headerY, listBottom);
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
                        int animatedY = animate(now - offsetX, listBottom, headerY);
                        if (animatedY <= headerY) {
                            if (rowCount == 0) {
                                pendingRankSlotIndex = 0;
                            }
                        } else {
                            headerY = animatedY;
                        }
                    }
                    finished = 0;
                }
                int headerX = panelX + margin;
                drawLeaderboardBlock(headerX, headerY, rowWidth, this.boardType, true);
                drawTeamBoard(true, headerX, headerY, rowWidth, rowCount, this.boardType);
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
                    int layoutMode = rowApplet.leaderboard.mode;
                    if (layoutMode != 1) {
                        if (altView) {
                            int idAt = altPlayerIds[periodIndex][index];
                        } else {
                            int idAt = playerIds[periodIndex][index];
                        }
                    }
                    // The own row is the row whose team id equals the player's team (buildNumber), in
                    // the id array for the current view. In layoutMode 1 the normal view never expands
                    // a row, and the alt view reserves only the pad and draws no box.
                    boolean alt = altView;
                    if ((!alt || rowApplet.buildNumber != altPlayerIds[periodIndex][index])
                            && (alt || rowApplet.buildNumber != playerIds[periodIndex][index] || layoutMode == 1)) {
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
                                score = altScores3[periodIndex][index];
                            } else {
                                score = scores2[periodIndex][index];
                            }
                        } else {
                            entryRank = rowType == 1 ? teamRanks[periodIndex][subIndex][index]
                                    : (int) groupRanks[periodIndex][subIndex][index];
                            score = rowType == 1 ? teamScores2[periodIndex][subIndex][index]
                                    : groupScores[periodIndex][subIndex][index];
                        }
                        // A score equal to the previous row's reuses its rank. Type 0 scores 900,
                        // 900, 800 at rows 0 to 2 become ranks 1, 1, 3.
                        if (score == lastScore) {
                            entryRank = lastRank;
                        }
                        lastRank = entryRank;
                        lastScore = score;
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
                        int state = pendingRankSlotIndex;
                        // When sliding out, earlier rows get longer delays than later ones, so the
                        // lower rows start leaving first. Without a header the first visible row,
                        // which leaves last, ends the animation when it reaches listBottom.
                        if (state == -1) {
                            shownCount++;
                            rowY = animate(now - offsetX - (hiddenCount - shownCount) * 40, rowY, listBottom);
                            if (header == 0 && rowY >= listBottom && index == firstHiddenRow) {
                                finished = 1;
                            }
                        } else if (state == 1) {
                            // When sliding in, each row starts below listBottom, stacked by its
                            // order plus the extra space and header. It rises to its resting y
                            // with a delay from Easing.staggered, and the header counts as one
                            // step ahead of the rows when present.
                            int animatedY = animate(
                                    Easing.staggered(shownCount, header == 0 ? 0 : 1, 40, now - offsetX),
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
                            int hlScreenW = hlApplet.screenHeight;
                            int hlScreenH = hlApplet.screenWidth;
                            int padUnits;
                            if (hlScreenW < hlScreenH) {
                                padUnits = viewWidth * 16 / (((hlScreenH > hlScreenW ? (hlScreenH << 14) / hlScreenW
                                        : (hlScreenW << 14) / hlScreenH) <= 22937
                                        ? hlApplet.index * 795 : hlApplet.index * 765) / 2);
                            } else {
                                int padNum = viewWidth * 16;
                                padUnits = LayoutMath.ratio(hlApplet.index, 996, 2, padNum);
                            }
                            int pad = padUnits * hlApplet.index / 2;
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
                            TiledImage action = this.actionButtonImage;
                            // Same lazy load as the panel textures; the button inset below reads
                            // the height of whatever is loaded so far.
                            if (action == null || !action.isReady()) {
                                if (this.actionButtonImage == null) {
                                    this.actionButtonImage = new TiledImage();
                                }
                                this.actionButtonImage.loadImage("/m2_action_btn.png");
                            }
                            int buttonInset = this.actionButtonImage.getHeight() * 6 / 90;
                            GameApplet buttonApplet = GS60_Android_Main.applet;
                            int buttonScreenW = buttonApplet.screenHeight;
                            int buttonScreenH = buttonApplet.screenWidth;
                            int buttonUnits;
                            if (buttonScreenW < buttonScreenH) {
                                buttonUnits = viewWidth * 90 / (((buttonScreenH > buttonScreenW
                                        ? (buttonScreenH << 14) / buttonScreenW
                                        : (buttonScreenW << 14) / buttonScreenH) <= 22937
                                        ? buttonApplet.index * 795 : buttonApplet.index * 765) / 2);
                            } else {
                                int buttonNum = viewWidth * 100;
                                buttonUnits = LayoutMath.ratio(buttonApplet.index, 996, 2, buttonNum);
                            }
                            int buttonScale = buttonApplet.index;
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
                            int buttonWidth = LayoutMath.scale(buttonWidthDen, 2, buttonWidthNum, buttonScale, 2);
                            int messageFont = (buttonScreenW < buttonScreenH
                                    ? viewWidth * 48 / (((buttonScreenH > buttonScreenW
                                    ? (buttonScreenH << 14) / buttonScreenW
                                    : (buttonScreenW << 14) / buttonScreenH) <= 22937
                                    ? buttonScale * 795 : buttonScale * 765) / 2)
                                    : LayoutMath.ratio(buttonScale, 996, 2, viewWidth * 48)) * buttonScale / 2;
                            buttonApplet.textRenderer.setStyle(0, color(5));
                            GameApplet textApplet = GS60_Android_Main.applet;
                            int textScreenW = textApplet.screenHeight;
                            int textScreenH = textApplet.screenWidth;
                            int textNum;
                            int textDen;
                            if (textScreenW < textScreenH) {
                                textNum = viewWidth * 480;
                                textDen = (textScreenH > textScreenW ? (textScreenH << 14) / textScreenW
                                        : (textScreenW << 14) / textScreenH) <= 22937 ? textApplet.index * 795
                                        : textApplet.index * 765;
                            } else {
                                textNum = viewWidth * 400;
                                textDen = textApplet.index * 996;
                            }
                            int messageWidth = textNum / (textDen / 2) * textApplet.index / 2;
                            int textCenterX = rowWidth / 2 + rowX;
                            int lineSpacing = -messageFont >> 5;
                            // The first drawText call, with false at y 0, supplies the message
                            // height used to place the real call below.
                            int textHeight = textApplet.drawText(false, "Play now to increase your Team's score!",
                                    textCenterX, 0, messageWidth, textScreenH, lineSpacing, 0, 1, messageFont);
                            GameApplet placeApplet = GS60_Android_Main.applet;
                            int placeScreenW = placeApplet.screenHeight;
                            int placeScreenH = placeApplet.screenWidth;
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
                            int playScreenW = playApplet.screenHeight;
                            int playScreenH = playApplet.screenWidth;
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
                            TiledImage divider = this.dividerImage;
                            if (divider == null || !divider.isReady()) {
                                if (this.dividerImage == null) {
                                    this.dividerImage = new TiledImage();
                                }
                                this.dividerImage.loadImage("/m2_divider.png");
                            }
                            int dividerH = dividerHeight * 42 / 58;
                            int dividerW = this.dividerImage.getWidth() * dividerH / this.dividerImage.getHeight();
                            int dividerX = android.support.v4.media.q_2.d(rowWidth, dividerW, 2, rowX);
                            int dividerY = android.support.v4.media.q_2.d(dividerHeight, dividerH, 2, rowY + rowHeight);
                            Graphics dividerCanvas = GS60_Android_Main.applet.canvas;
                            TiledImage dividerTexture = this.dividerImage;
                            // Corners are given to drawImageQuad in 14-bit fixed point, in the
                            // order top-left, top-right, bottom-left, bottom-right, with the whole
                            // texture as the source.
                            int left = dividerX << 14;
                            int top = dividerY << 14;
                            int right = dividerX + dividerW << 14;
                            int bottom = dividerY + dividerH << 14;
                            dividerCanvas.drawQuad(dividerTexture, left, top, right, top, left, bottom, right,
                                    bottom, 0, 0, dividerTexture.getWidth() << 14,
                                    this.dividerImage.getHeight() << 14, color(5));
                        }
                        boolean alt = altView;
                        // Team and group rows in the alt view are touchable, each with an id
                        // offset by its row index so that every row can be told apart.
                        if (alt && this.boardType != 0) {
                            GS60_Android_Main.applet.canvas.registerHitArea(rowX, rowY, rowWidth, rowHeight,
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
                            drawRow(index, rowX, rowY, rowWidth, rowHeight, rankColumnWidth, textSize,
                                    scoreColumnWidth);
                        } else {
                            int drawType = this.boardType;
                            if (drawType == 0) {
                                if (!alt) {
                                    GameApplet touchApplet = GS60_Android_Main.applet;
                                    // Type 0 rows are touchable only outside the alt view, in
                                    // layoutMode 0, and when selectableRows is non-zero.
                                    if (touchApplet.leaderboard.mode == 0 && selectableRows != 0) {
                                        touchApplet.canvas.registerHitArea(rowX, rowY, rowWidth, rowHeight,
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
                                drawLeaderboardRow(index, rowX, rowY, rowWidth, rowHeight, textSize, scoreColumnWidth);
                            } else {
                                // Team and group rows outside the alt view are touchable only on
                                // sub-tab 0.
                                if ((drawType == 1 || drawType == 2) && subIndex == 0) {
                                    GS60_Android_Main.applet.canvas.registerHitArea(rowX, rowY, rowWidth, rowHeight,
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
                                drawLeaderboardRow(index, rowX, rowY, rowWidth, rowHeight, this.boardType, rankColumnWidth,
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
                            int endState = pendingRankSlotIndex;
                            if (endState == -1) {
                                close();
                            } else if (endState == 1) {
                                pendingRankSlotIndex = 0;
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
                int state = pendingRankSlotIndex;
                int drawY;
                if (state == -1) {
                    footerY = animate(now - offsetX, footerY, listBottom);
                    if (footerY >= listBottom) {
                        close();
                    }
                    drawY = footerY;
                } else if (state == 1) {
                    drawY = animate(now - offsetX, listBottom, footerY);
                    if (drawY <= footerY) {
                        pendingRankSlotIndex = 0;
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
            int endState = pendingRankSlotIndex;
            if (endState == -1) {
                close();
            } else if (endState == 1) {
                pendingRankSlotIndex = 0;
            }
        }
        // The clip is cleared before the scroll bar is drawn, because the bar sits at the inner
        // right edge and must not be cut off.
        GS60_Android_Main.applet.canvas.clearScissor();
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

  public TiledImage scoreOpenImage;
  public TiledImage scoreCloseImage;
  public TiledImage detailFillImage;
  public TiledImage detailStrokeImage;
  public int verticalOffset;
  public TiledImage rankImageB;
  /**
   * Per-game scores: the middle index selects the game slot 0 to 2, not the board, as do
   * altGameScores, cachedGameScores and friendGameScores.
   */
  public final int[][][] gameScoresA;
  public final int[][][] altKeys;
  public final short[][][] altScores;
  public final int[][][] altGameScores;
  /**
   * Bitset of expanded rows on board 0: row i is bit i % 32 of word i / 32, so row 37 is bit 5 of
   * word 1.
   */
  public final int[] flagBits;
  public final int[][][] cachedGameScores;
  public final int[][][] friendGameScores;
  public final ScrollState normalRow;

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
    GameApplet applet1 = GS60_Android_Main.applet;
    int screenWidth = applet1.screenHeight;
    int screenHeight = applet1.screenWidth;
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
    Graphics renderer = GS60_Android_Main.applet.graphics;
    TiledImage frameImage = this.rankImageB;
    int frameLeft = avatarX << 14;
    int frameTop = avatarY << 14;
    int frameRight = avatarX + avatarSize << 14;
    int frameBottom = avatarY + avatarSize << 14;
    renderer.drawQuad(frameImage, frameLeft, frameTop, frameRight, frameTop, frameLeft, frameBottom, frameRight, frameBottom, 0, 0, frameImage.getWidth() << 14, this.rankImageB.getHeight() << 14, getRankFor(37));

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
    GameApplet applet2 = GS60_Android_Main.applet;
    int screenWidth2 = applet2.screenHeight;
    int screenHeight2 = applet2.screenWidth;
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
    GameApplet applet3 = GS60_Android_Main.applet;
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
    GameApplet applet4 = GS60_Android_Main.applet;
    int screenWidth4 = applet4.screenHeight;
    int screenHeight4 = applet4.screenWidth;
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
      GameApplet measureApp = GS60_Android_Main.applet;
      measureApp.getTextWidth(measureApp.screenWidth, fontHeight, "Klondike: ");
      GameApplet scoreMeasureApp = GS60_Android_Main.applet;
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
    GameApplet boxApp = GS60_Android_Main.applet;
    int screenWidth5 = boxApp.screenHeight;
    int screenHeight5 = boxApp.screenWidth;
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
    GameApplet titleApp = GS60_Android_Main.applet;
    int screenWidth6 = titleApp.screenHeight;
    int screenHeight6 = titleApp.screenWidth;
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
      GameApplet touchApp = GS60_Android_Main.applet;
      // The touch id is index + 70301, so the row can be recovered by subtracting 70301.
      touchApp.addTouchArea(buttonX, buttonY, buttonSize, buttonSize, buttonX, buttonY, buttonSize, buttonSize, index + 70301, 50, halfButton, 0, touchApp.screenHeight, 0, touchApp.screenWidth, 792);
      Graphics buttonRenderer = GS60_Android_Main.applet.graphics;
      // The open icon shows while collapsed and the close icon while expanded. Either is sampled
      // with scoreOpenImage's width and height.
      TiledImage buttonImage = !isExpanded ? scoreOpenImage : scoreCloseImage;
      int buttonLeft = buttonX << 14;
      int buttonTop = buttonY << 14;
      textLeft = buttonX + buttonSize;
      int buttonRight = textLeft << 14;
      int buttonBottom = buttonY + buttonSize << 14;
      buttonRenderer.drawQuad(buttonImage, buttonLeft, buttonTop, buttonRight, buttonTop, buttonLeft, buttonBottom, buttonRight, buttonBottom, 0, 0, scoreOpenImage.getWidth() << 14, scoreOpenImage.getHeight() << 14,
          getRankFor(isOtherPlayer ? 23 : 16));
      GS60_Android_Main.applet.graphics.flush();
    } else {
      textLeft = boxX;
    }

    // Text starts one gap right of the button, or of the box's left edge when there is no button.
    int textX = textLeft + gap;
    GS60_Android_Main.applet.font.setColor(0, getRankFor(10));
    GameApplet textApp = GS60_Android_Main.applet;
    int screenWidth7 = textApp.screenHeight;
    int screenHeight7 = textApp.screenWidth;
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
      GameApplet valueApp = GS60_Android_Main.applet;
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
      drawTopPercent(boxX, detailY, boxW, detailHeight, canShowDetail ? boardIndex : index, canShowDetail);
    }
  }

    public int counter;
    public TiledImage buttonStrokeImage;
    public TiledImage buttonFillImage;
    public TiledImage ribbonFirst;
    public TiledImage ribbonSecond;
    public TiledImage ribbonOther;
    public TiledImage spriteImage;
    public final int[] playedCounts;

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
        if (this.rowStrokeImage == null || !this.rowStrokeImage.ready) {
            if (this.rowStrokeImage == null) {
                this.rowStrokeImage = new TiledImage();
            }
            this.rowStrokeImage.loadImage("/m2_leaderboard_row_stroke_color.png");
        }
        if (this.rowFillImage == null || !this.rowFillImage.ready) {
            if (this.rowFillImage == null) {
                this.rowFillImage = new TiledImage();
            }
            this.rowFillImage.loadImage("/m2_leaderboard_row_fill_color.png");
        }
        if (this.pillStrokeImage == null || !this.pillStrokeImage.ready) {
            if (this.pillStrokeImage == null) {
                this.pillStrokeImage = new TiledImage();
            }
            this.pillStrokeImage.loadImage("/m2_leaderboard_rank_score_pill_stroke_color.png");
        }
        if (this.pillFillImage == null || !this.pillFillImage.ready) {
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
        boolean inactive = applet.buildNumber != actualRowIndex;
        int padding;
        // Only the player's row outside mode 1 grows taller by this padding; rowHeight adds it to
        // y2, while later elements still centre on y2.
        if (!inactive && mode != 1) {
            int screenWidth = applet.screenHeight;
            int screenHeight = applet.screenWidth;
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
                paddingUnits = LayoutMath.scaleDivide(applet.index, 996, 2, scaledUnit);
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
        // The picked team's row in mode 1 (rows in team order), or the player's row in other
        // modes, gets tint 37 and every other row gets 12.
        applet.drawSpriteRotated(rowStroke, startX, startY, x2, rowHeight, strokeWidth, strokeHeight, strokeWidth / 3, strokeHeight / 3, 1, getRankFor((mode == 1 ? this.myTeamIndex != rowIndex : inactive) ? 12 : 37));
        TiledImage rowFill = this.rowFillImage;
        int fillWidth = rowFill.width;
        int fillHeight = rowFill.height;
        GameApplet fillApplet = GS60_Android_Main.applet;
        // Fill tint follows the same choice as the stroke: picked row 15, player's row 18, all
        // others 11.
        int fillColor;
        if (fillApplet.leaderboard.mode == 1) {
            if (this.myTeamIndex == rowIndex) {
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
        // Only rows other than the picked one register a row-wide hit area, and only in mode 1;
        // the id rowIndex+71000 matches the one the button registers below, and the result is
        // reused to shrink that button.
        boolean hovered = hitApplet.leaderboard.mode == 1 && this.myTeamIndex != rowIndex ? hitApplet.graphics.registerHitArea(startX, startY, x2, y2, rowIndex + 71000, 792) : false;
        GameApplet contribApplet;
        int contentX;
        // The contribution line appears only on the player's own row, outside mode 1, and only
        // when buildNumber is nonzero, because the arrays below are read at buildNumber - 1.
        if (!inactive && (contribApplet = GS60_Android_Main.applet).leaderboard.mode != 1 && contribApplet.buildNumber != 0) {
            TiledImage highlight = this.rowFillImage;
            int highlightWidth = highlight.width;
            int highlightHeight = highlight.height;
            // Redraws the fill over the unpadded height y2 with tint 36 to mark the player's row.
            contribApplet.drawSpriteRotated(highlight, startX, startY, x2, y2, highlightWidth, highlightHeight, highlightWidth / 3, highlightHeight / 3, 1, getRankFor(36));
            GS60_Android_Main.applet.font.setColor(0, 16777215);
            buffer.setLength(0);
            // Contribution amount for the player's team, from the previous-week cellRotations or the
            // current ghostScores.
            appendAmount(buffer, this.showPrevious ? this.cellRotations[this.selectedTab][GS60_Android_Main.applet.buildNumber - 1] : this.ghostScores[this.selectedTab][GS60_Android_Main.applet.buildNumber - 1]);
            int labelHeight = textBoxWidth * 9 / 10;
            GameApplet labelApplet = GS60_Android_Main.applet;
            int screenWidth = labelApplet.screenHeight;
            int screenHeight = labelApplet.screenWidth;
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
                    : LayoutMath.scaleDivide(scale, 996, 2, this.layoutUnit2 * 104), scale, 2, startY);
            String amountText = buffer.toString();
            GameApplet measureApplet = GS60_Android_Main.applet;
            int measureWidth = measureApplet.screenHeight * measureApplet.index / 2;
            int pillHeight = textBoxWidth * 8 / 10;
            // The pill is as wide as the measured amount text plus labelHeight as padding.
            int pillWidth = labelApplet.measureScaledText(measureWidth, pillHeight, amountText) + labelHeight;
            int rowRight = startX + x2;
            GameApplet marginApplet = GS60_Android_Main.applet;
            int marginScreenWidth = marginApplet.screenHeight;
            int marginScreenHeight = marginApplet.screenWidth;
            int marginUnits;
            if (marginScreenWidth < marginScreenHeight) {
                int scaledUnit = this.layoutUnit2 * 13;
                int aspect = marginScreenHeight > marginScreenWidth ? (marginScreenHeight << 14) / marginScreenWidth : (marginScreenWidth << 14) / marginScreenHeight;
                int marginScale = marginApplet.index;
                marginUnits = scaledUnit / ((aspect <= 22937 ? marginScale * 795 : marginScale * 765) / 2);
            } else {
                int scaledUnit = this.layoutUnit2 * 13;
                marginUnits = LayoutMath.scaleDivide(marginApplet.index, 996, 2, scaledUnit);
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
            if (this.ribbonFirst == null || !this.ribbonFirst.ready) {
                if (this.ribbonFirst == null) {
                    this.ribbonFirst = new TiledImage();
                }
                this.ribbonFirst.loadImage("/m2_leaderboard_team_place_ribbon_1.png");
            }
            if (this.ribbonSecond == null || !this.ribbonSecond.ready) {
                if (this.ribbonSecond == null) {
                    this.ribbonSecond = new TiledImage();
                }
                this.ribbonSecond.loadImage("/m2_leaderboard_team_place_ribbon_2.png");
            }
            if (this.ribbonThird == null || !this.ribbonThird.ready) {
                if (this.ribbonThird == null) {
                    this.ribbonThird = new TiledImage();
                }
                this.ribbonThird.loadImage("/m2_leaderboard_team_place_ribbon_3.png");
            }
            if (this.ribbonOther == null || !this.ribbonOther.ready) {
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
            Graphics graphics = GS60_Android_Main.applet.graphics;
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
        int flagScreenWidth = flagApplet.screenHeight;
        int flagScreenHeight = flagApplet.screenWidth;
        int flagUnits;
        if (flagScreenWidth < flagScreenHeight) {
            int scaledUnit = this.layoutUnit2 * 102;
            int aspect = flagScreenHeight > flagScreenWidth ? (flagScreenHeight << 14) / flagScreenWidth : (flagScreenWidth << 14) / flagScreenHeight;
            int flagScale = flagApplet.index;
            flagUnits = scaledUnit / ((aspect <= 22937 ? flagScale * 795 : flagScale * 765) / 2);
        } else {
            int scaledUnit = this.layoutUnit2 * 102;
            flagUnits = LayoutMath.scaleDivide(flagApplet.index, 996, 2, scaledUnit);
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
        if (this.flagStrokeImage == null || !this.flagStrokeImage.ready) {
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
        int nameScreenWidth = nameApplet.screenHeight;
        int nameScreenHeight = nameApplet.screenWidth;
        int unit = this.layoutUnit2;
        // This inline form halves index*996 in landscape, where the other elements call
        // MathUtil.scaleDivide with 996.
        int nameGapUnits = unit * 15 / ((nameScreenWidth < nameScreenHeight
                ? ((nameScreenHeight > nameScreenWidth ? (nameScreenHeight << 14) / nameScreenWidth : (nameScreenWidth << 14) / nameScreenHeight) <= 22937 ? nameApplet.index * 795 : nameApplet.index * 765)
                : nameApplet.index * 996) / 2);
        int nameScale = nameApplet.index;
        int nameX = LayoutMath.scaleAdd(nameGapUnits, nameScale, 2, flagWidth, flagX);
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
        buffer.append(this.stringTable.getChild("TeamNames").getChildAt(actualRowIndex).stringValue);
        GS60_Android_Main.applet.drawText(nameX, nameY, nameWidth, nameHeight, buffer.toString(), 0);
        GameApplet countApplet = GS60_Android_Main.applet;
        int countMode = countApplet.leaderboard.mode;
        // The player count line is skipped in mode 1, so the countMode == 1 branch inside never
        // runs and nameWidth is always reset to the same share as above.
        if (countMode != 1) {
            int countHeight = textBoxWidth * 7 / 10;
            int countScreenWidth = countApplet.screenHeight;
            int countScreenHeight = countApplet.screenWidth;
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
            if (this.buttonStrokeImage == null || !this.buttonStrokeImage.ready) {
                if (this.buttonStrokeImage == null) {
                    this.buttonStrokeImage = new TiledImage();
                }
                this.buttonStrokeImage.loadImage("/m2_leaderboard_tintable_button_stroke_color.png");
            }
            if (this.buttonFillImage == null || !this.buttonFillImage.ready) {
                if (this.buttonFillImage == null) {
                    this.buttonFillImage = new TiledImage();
                }
                this.buttonFillImage.loadImage("/m2_leaderboard_tintable_button_fill_color.png");
            }
            GameApplet layoutApplet = GS60_Android_Main.applet;
            int buttonScreenWidth = layoutApplet.screenHeight;
            int buttonScreenHeight = layoutApplet.screenWidth;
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
            int buttonHeight = LayoutMath.scaleMultiply(heightDivisor, 2, heightUnits, buttonScale, 2);
            int marginUnits;
            int marginDivisor;
            if (buttonScreenWidth < buttonScreenHeight) {
                marginUnits = buttonUnit * 10;
                marginDivisor = (buttonScreenHeight > buttonScreenWidth ? (buttonScreenHeight << 14) / buttonScreenWidth : (buttonScreenWidth << 14) / buttonScreenHeight) <= 22937 ? buttonScale * 795 : buttonScale * 765;
            } else {
                marginUnits = buttonUnit * 6;
                marginDivisor = buttonScale * 996;
            }
            int buttonMargin = LayoutMath.scaleMultiply(marginDivisor, 2, marginUnits, buttonScale, 2);
            int buttonX = android.support.v4.media.q_2.D(startX, x2, buttonMargin, buttonWidth);
            int buttonTop = android.support.v4.media.q_2.D(startY, y2, buttonMargin, buttonHeight);
            // The button is pushed down by 1/90 of the stroke image width.
            int buttonY = this.buttonStrokeImage.width / 90 + buttonTop;
            int pressScale;
            // A button is pressed when its own hit area or the row hit area registered above
            // returns true, and never on the picked row.
            if (this.myTeamIndex != rowIndex && (layoutApplet.graphics.registerHitArea(buttonX, buttonY, buttonWidth, buttonHeight, rowIndex + 71000, 792) ? true : hovered)) {
                // Scales share the 14-bit fixed point used for positions, where 16384 is 1.0, so a
                // pressed button shrinks to 15564/16384 of its size around its centre.
                pressScale = 15564;
            } else {
                pressScale = 16384;
            }
            // Every pushScale here is matched by the popTransform at the end of this branch;
            // without it the scale would carry into later draws.
            GS60_Android_Main.applet.graphics.transformAt(pressScale, pressScale, (buttonWidth / 2 + buttonX) << 14, (buttonHeight / 2 + buttonY) << 14, 0);
            TiledImage buttonStroke = this.buttonStrokeImage;
            int buttonStrokeWidth = buttonStroke.width;
            int buttonStrokeHeight = buttonStroke.height;
            GameApplet strokeApplet = GS60_Android_Main.applet;
            // The player's team gets tints 28 and 27 on the stroke and fill; other teams get 26
            // and 25. In mode 1 the row for team buildNumber is rowIndex buildNumber - 1.
            strokeApplet.drawSpriteRotated(buttonStroke, buttonX, buttonY, buttonWidth, buttonHeight, buttonStrokeWidth, buttonStrokeHeight, buttonStrokeWidth / 3, buttonStrokeHeight / 2, 9, getRankFor(strokeApplet.buildNumber - 1 == rowIndex ? 28 : 26));
            TiledImage buttonFill = this.buttonFillImage;
            int buttonFillWidth = buttonFill.width;
            int buttonFillHeight = buttonFill.height;
            GameApplet buttonFillApplet = GS60_Android_Main.applet;
            buttonFillApplet.drawSpriteRotated(buttonFill, buttonX, buttonY, buttonWidth, buttonHeight, buttonFillWidth, buttonFillHeight, buttonFillWidth / 3, buttonFillHeight / 2, 9, getRankFor(buttonFillApplet.buildNumber - 1 == rowIndex ? 27 : 25));
            GS60_Android_Main.applet.font.setColor(0, getRankFor(0));
            int buttonTextHeight = buttonHeight * 68 / 100;
            GameApplet buttonTextApplet = GS60_Android_Main.applet;
            String buttonLabel = buttonTextApplet.buildNumber - 1 == rowIndex ? "My Team" : "View Info";
            buttonTextApplet.drawText(buttonX, gi.x(buttonHeight, buttonTextHeight, 45, 100, buttonY), buttonWidth, buttonTextHeight, buttonLabel, 1);
            GS60_Android_Main.applet.graphics.popMatrix();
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
            int pillScreenWidth = pillApplet.screenHeight;
            int pillScreenHeight = pillApplet.screenWidth;
            int marginUnits;
            if (pillScreenWidth < pillScreenHeight) {
                int scaledUnit = this.layoutUnit2 * 10;
                int aspect = pillScreenHeight > pillScreenWidth ? (pillScreenHeight << 14) / pillScreenWidth : (pillScreenWidth << 14) / pillScreenHeight;
                int pillScale = pillApplet.index;
                marginUnits = scaledUnit / ((aspect <= 22937 ? pillScale * 795 : pillScale * 765) / 2);
            } else {
                int scaledUnit = this.layoutUnit2 * 10;
                marginUnits = LayoutMath.scaleDivide(pillApplet.index, 996, 2, scaledUnit);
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

    public TiledImage panelBackImage;
    public TiledImage panelFrontImage;
    public int primaryValue;
    public int secondaryValue;
    public int panelValue;
    public TiledImage countBadgeBackImage;
    public int textUnit;
    public TiledImage countBadgeImage;
    /**
     * Reset to 0 when negative; otherwise it grows by selectedIndex on each panel draw in players
     * mode. friendsAnimTime does the same in friends mode.
     */
    public int playersAnimTime;
    public int friendsAnimTime;
    public TiledImage facebookIconImage;
    public int pendingValue;
    /**
     * A value of 1 selects the players view, drawn with drawFooterBadge; any other value selects
     * the friends view, drawn with drawHeaderBadge.
     */
    public int panelMode;
    /**
     * Indexed [periodIndex][categoryIndex]. pastPlayerCounts has the same shape and is read
     * instead when showPrevious is true.
     */
    public final int[][] playerCounts;
    public final int[] rowValues;
    public final int[][] friendCounts;
    /**
     * When the entry at [periodIndex][categoryIndex] is above zero, the displayed friend count is
     * one less than the matching friendCounts entry. pastFriendSelfFlags does the same for
     * pastFriendCounts.
     */
    public final int[][] friendSelfFlags;
    public final int[] columnValues;
    public final int[][] pastPlayerCounts;
    public final int[][] pastFriendCounts;
    public final int[][] pastFriendSelfFlags;
    public int categoryIndex;
    public Animation playersAnimation;
    public Animation friendsAnimation;
    public int scrollPosition;

    /**
     * Renders friendsAnimation scaled so that its layout "Width" maps to the requested width,
     * anchored at (x, y). The frame advances only when advance is true.
     */
    public final void drawHeaderBadge(int x, int y, int width, boolean advance) {
        this.loadLeaderboardAnims();
        // Slot 1 colour depends on uiStyle and on which screen is current. The settings screen
        // gets its own colour only while past results are shown.
        if (GS60_Android_Main.applet.uiStyle < 2) {
            GS60_Android_Main.applet.layout.setColorSlot(this.friendsAnimation, 1, 13913155);
        } else if (GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.gameScreen) {
            GS60_Android_Main.applet.layout.setColorSlot(this.friendsAnimation, 1, 13978691);
        } else if (GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.settingsScreen && this.showPrevious) {
            GS60_Android_Main.applet.layout.setColorSlot(this.friendsAnimation, 1, 6561311);
        } else if (GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.alerts) {
            GS60_Android_Main.applet.layout.setColorSlot(this.friendsAnimation, 1, 13913155);
        } else {
            GS60_Android_Main.applet.layout.setColorSlot(this.friendsAnimation, 1, 13913155);
        }

        int refWidth = GS60_Android_Main.applet.layout.getCoord(this.friendsAnimation, "Width", 0);
        // 14-bit fixed point scale
        int scale = (width << 14) / refWidth;
        if (advance) {
            int idx = GS60_Android_Main.applet.selectedIndex;
            // The step is taken from selectedIndex, and values outside 0..200 are replaced by 0,
            // so the animation stays still for that frame.
            if (idx < 0 || idx > 200) {
                idx = 0;
            }
            GS60_Android_Main.applet.layout.update(this.friendsAnimation, idx);
        }

        // The translation is the anchor itself, so scaling happens around (x, y).
        GS60_Android_Main.applet.graphics.transformAt(scale, scale, x << 14, y << 14, 0);
        GS60_Android_Main.applet.layout.render(this.friendsAnimation, x, y, 3);
        GS60_Android_Main.applet.graphics.popMatrix();
    }

    /**
     * Draws a nine-patch button with a square icon on the left and a label on the right. It
     * registers idx as a hit area and records in buttonTouched whether the current touch lies
     * inside the button.
     */
    public final void drawInviteButton(int x, int y, int width, int height, int idx) {
        // The image is created once and reloaded on every call until it reports ready.
        if (this.facebookIconImage == null || !this.facebookIconImage.ready) {
            if (this.facebookIconImage == null) {
                this.facebookIconImage = new TiledImage();
            }
            this.facebookIconImage.loadImage("/m2_home_facebook_button2.png");
        }
        if (this.actionButtonImage == null || !this.actionButtonImage.ready) {
            if (this.actionButtonImage == null) {
                this.actionButtonImage = new TiledImage();
            }
            this.actionButtonImage.loadImage("/m2_action_dark_btn.png");
        }

        GS60_Android_Main.applet.graphics.registerHitArea(x, y, width, height, idx, 792);

        // Touch coordinates are compared against the button rectangle shifted back by the render
        // offset. Both edges are inclusive.
        GS60_Android_Main.applet.buttonTouched = GS60_Android_Main.applet.touchActive && GS60_Android_Main.applet.touchAccumX >= x - GS60_Android_Main.applet.renderOffsetX && GS60_Android_Main.applet.touchAccumX <= x + width - GS60_Android_Main.applet.renderOffsetX && GS60_Android_Main.applet.touchAccumY >= y - GS60_Android_Main.applet.renderOffsetY && GS60_Android_Main.applet.touchAccumY <= y + height - GS60_Android_Main.applet.renderOffsetY;

        // shrink the highlighted button slightly
        int scale = GS60_Android_Main.applet.highlightedUiIndex == idx && idx != 0 ? 15564 : 16384;
        // The pivot is the button centre, so the button shrinks in place. Everything up to
        // popMatrix, including the icon and the text, is scaled with it.
        GS60_Android_Main.applet.graphics.transformAt(scale, scale, x + (width / 2) << 14, y + (height / 2) << 14, 0);

        int buttonHeightScaled = GS60_Android_Main.applet.drawNinePatch(this.actionButtonImage, x, y, width, height, this.actionButtonImage.width, this.actionButtonImage.height, this.actionButtonImage.width / 3, this.actionButtonImage.height / 3, 9);

        int fbIconSize = this.facebookIconImage.width;
        // The value returned by drawNinePatch scales an inset of 28/60 of the image width.
        // Example: with image width 60 and a return of 16384, the inset is 28, so innerH = height
        // - 28.
        int innerH = height - ((int) ((long) ((this.actionButtonImage.width * 28 / 60) << 14) * buttonHeightScaled >> 14) >> 14);
        // Continuing the example: margin = 14 and padding = 14*8/10 = 11. The icon is an innerH
        // square placed 11 px in from the left and 14 px down.
        int margin = (height - innerH) / 2;
        int padding = margin * 8 / 10;
        
        int iconX = x + padding;
        int iconY = y + margin;
        
        // The full image is sampled as a square of its width on both axes. 16777215 is white, so
        // the icon is drawn untinted.
        GS60_Android_Main.applet.graphics.drawQuad(this.facebookIconImage, iconX << 14, iconY << 14, (iconX + innerH) << 14, iconY << 14, iconX << 14, (iconY + innerH) << 14, (iconX + innerH) << 14, (iconY + innerH) << 14, 0, 0, fbIconSize << 14, fbIconSize << 14, 16777215);

        GS60_Android_Main.applet.font.setColor(0, 16777215);

        // The label line is 27% of the button height. The text area starts just right of the icon
        // and keeps the right padding free.
        int lineH = 27 * height / 100;
        int textX = iconX + innerH + margin / 4;
        int textY = androidx.concurrent.futures.a_2.a(lineH, 95, 100, y);
        int textW = width - innerH - padding * 2 - margin / 2;

        // The label depends only on the login state at draw time.
        String label = GS60_Android_Main.applet.socialService.isLoggedIn() ? "Invite Friends!" : "Log In!";

        GS60_Android_Main.applet.drawText(textX, textY, textW, height - lineH * 2, label, 1);

        GS60_Android_Main.applet.graphics.popMatrix();
    }

    /**
     * Works the same way as drawHeaderBadge, but for playersAnimation and with its own slot 1
     * colours.
     */
    public final void drawFooterBadge(int x, int y, int width, boolean advance) {
        this.loadLeaderboardAnims();
        if (GS60_Android_Main.applet.uiStyle < 2) {
            GS60_Android_Main.applet.layout.setColorSlot(this.playersAnimation, 1, 14826767);
        } else if (GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.gameScreen) {
            GS60_Android_Main.applet.layout.setColorSlot(this.playersAnimation, 1, 12730653);
        } else if (GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.settingsScreen && this.showPrevious) {
            GS60_Android_Main.applet.layout.setColorSlot(this.playersAnimation, 1, 14958624);
        } else if (GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.alerts) {
            GS60_Android_Main.applet.layout.setColorSlot(this.playersAnimation, 1, 14967872);
        } else {
            GS60_Android_Main.applet.layout.setColorSlot(this.playersAnimation, 1, 14967872);
        }

        int refWidth = GS60_Android_Main.applet.layout.getCoord(this.playersAnimation, "Width", 0);
        int scale = (width << 14) / refWidth;
        if (advance) {
            int idx = GS60_Android_Main.applet.selectedIndex;
            if (idx < 0 || idx > 200) {
                idx = 0;
            }
            GS60_Android_Main.applet.layout.update(this.playersAnimation, idx);
        }

        GS60_Android_Main.applet.graphics.transformAt(scale, scale, x << 14, y << 14, 0);
        GS60_Android_Main.applet.layout.render(this.playersAnimation, x, y, 3);
        GS60_Android_Main.applet.graphics.popMatrix();
    }

    /**
     * style sets the badge width as a percentage: 143% of style for players and 130% for friends.
     * Both badges are anchored at the left padding and the vertical centre.
     */
    public final void drawResultsPanel(int x, int y, int width, int height, int style) {
        // The buffer is reused: first for the formatted count, then for the suffix text.
        StringBuffer scoreStr = new StringBuffer(1024);
        // The board shown: its kind (1 world, 2 friends), its game, and the panel's width unit
        panelMode = viewMode;
        categoryIndex = boardIndex;
        textUnit = layoutUnit2;
        // The panel is the window's inside fill under its stroke, the count box the rank pill's.
        if (this.panelBackImage == null || !this.panelBackImage.ready) {
            if (this.panelBackImage == null) this.panelBackImage = new TiledImage();
            this.panelBackImage.loadImage("/m2_window_inside_fill_color.png");
        }
        if (this.panelFrontImage == null || !this.panelFrontImage.ready) {
            if (this.panelFrontImage == null) this.panelFrontImage = new TiledImage();
            this.panelFrontImage.loadImage("/m2_window_inside_stroke_color.png");
        }
        if (this.countBadgeBackImage == null || !this.countBadgeBackImage.ready) {
            if (this.countBadgeBackImage == null) this.countBadgeBackImage = new TiledImage();
            this.countBadgeBackImage.loadImage("/m2_leaderboard_rank_score_pill_fill_color.png");
        }
        if (this.countBadgeImage == null || !this.countBadgeImage.ready) {
            if (this.countBadgeImage == null) this.countBadgeImage = new TiledImage();
            this.countBadgeImage.loadImage("/m2_leaderboard_rank_score_pill_stroke_color.png");
        }
        int paddingW = this.panelBackImage.width;
        int paddingH = this.panelBackImage.height;
        // The padding is 7/90 of the back image width and also sets the left inset of the badge.
        int padding = paddingW * 7 / 90;

        // The back layer is drawn about 70% opaque and the front layer fully opaque. Alpha must go
        // back to 255 before the front layer is drawn.
        GS60_Android_Main.applet.graphics.alpha = 178;
        GS60_Android_Main.applet.drawNinePatchTinted(this.panelBackImage, x, y, width, height, paddingW, paddingH, paddingW / 3, paddingH / 4, 0, 17, this.getRankFor(0), GS60_Android_Main.applet.uiScale);

        GS60_Android_Main.applet.graphics.alpha = 255;
        GS60_Android_Main.applet.drawNinePatchTinted(this.panelFrontImage, x, y, width, height, this.panelFrontImage.width, this.panelFrontImage.height, this.panelFrontImage.width / 3, this.panelFrontImage.height / 4, 0, 17, this.getRankFor(0), GS60_Android_Main.applet.uiScale);
        int accX;
        int convertedTotal;
        if (this.panelMode == 1) {
            accX = x + padding;
            int centerY = y + height / 2;
            if (this.playersAnimTime < 0) {
                this.playersAnimTime = 0;
            } else {
                this.playersAnimTime += GS60_Android_Main.applet.selectedIndex;
            }

            // Past results pass advance=false, so the badge stays on its current frame.
            this.drawFooterBadge(accX, centerY, 143 * style / 100, !this.showPrevious);

            if (this.showPrevious) {
                convertedTotal = this.pastPlayerCounts[this.periodIndex][this.categoryIndex];
            } else {
                convertedTotal = this.playerCounts[this.periodIndex][this.categoryIndex];
            }
        } else {
            accX = x + padding;
            int centerY = y + height / 2;
            if (this.friendsAnimTime < 0) {
                this.friendsAnimTime = 0;
            } else {
                this.friendsAnimTime += GS60_Android_Main.applet.selectedIndex;
            }

            this.drawHeaderBadge(accX, centerY, 130 * style / 100, !this.showPrevious);

            if (this.showPrevious) {
                if (this.pastFriendSelfFlags[this.periodIndex][this.categoryIndex] <= 0) {
                    convertedTotal = this.pastFriendCounts[this.periodIndex][this.categoryIndex];
                } else {
                    // When the flag is set, one entry is taken off the total. For example, 5
                    // becomes 4.
                    int _total = this.pastFriendCounts[this.periodIndex][this.categoryIndex];
                    convertedTotal = _total - 1;
                }
            } else if (this.friendSelfFlags[this.periodIndex][this.categoryIndex] <= 0) {
                convertedTotal = this.friendCounts[this.periodIndex][this.categoryIndex];
            } else {
                int _total = this.friendCounts[this.periodIndex][this.categoryIndex];
                convertedTotal = _total - 1;
            }
        }

        GS60_Android_Main.applet.font.setColor(0, 5117187);

        // The text line height is 27 units in portrait and 29 in landscape, per 66 units of panel
        // height. Example: height 132 in portrait gives 54, so fontHeight is 70.
        int height1 = 27;
        if (!(GS60_Android_Main.applet.screenWidth < GS60_Android_Main.applet.screenHeight)) {
            height1 = 29;
        }

        height1 = height1 * height / 66;
        int fontHeight = height1 * 13 / 10;
        int labelStartX = androidx.concurrent.futures.a_2.a(style, 65, 100, accX);
        int labelStartY = android.support.v4.media.q_2.d(height, height1, 2, y);

        GS60_Android_Main.applet.font.setColor(0, 5117187);
        scoreStr.setLength(0);
        // Negative totals, such as 0 - 1 after the flag adjustment, are shown as 0.
        if (convertedTotal < 0) convertedTotal = 0;
        appendAmount(scoreStr, convertedTotal);
        String formatted = scoreStr.toString();
        int w1 = GS60_Android_Main.applet.textWidth(width, fontHeight, formatted);
        int w2 = GS60_Android_Main.applet.textWidth(width, fontHeight, "00");
        // The number box is never narrower than two digits, so counts from 0 to 99 share one box
        // width.
        if (w1 < w2) w1 = w2;

        // The box gets half a font height of extra width and is 90% of the font height tall.
        int numW = w1 + (fontHeight / 2);
        int numH = 9 * fontHeight / 10;
        int layoutPadding = padding * 15 / 10;

        // This is the width left for the sentence after the label start, the right padding and the
        // number box.
        int totalW = x + width - labelStartX - layoutPadding - numW;
        int unitDivisor;
        if (GS60_Android_Main.applet.screenWidth < GS60_Android_Main.applet.screenHeight) {
            // The aspect ratio is long side over short side in 14-bit fixed point. 22937 is about
            // 1.4, so screens taller than that ratio use 765 instead of 795.
            int aspect = GS60_Android_Main.applet.screenHeight > GS60_Android_Main.applet.screenWidth ? (GS60_Android_Main.applet.screenHeight << 14) / GS60_Android_Main.applet.screenWidth : (GS60_Android_Main.applet.screenWidth << 14) / GS60_Android_Main.applet.screenHeight;
            unitDivisor = aspect <= 22937 ? GS60_Android_Main.applet.uiScale * 795 : GS60_Android_Main.applet.uiScale * 765;
        } else {
            unitDivisor = GS60_Android_Main.applet.uiScale * 996;
        }
        int width2 = gi.w(this.textUnit * 7 / (unitDivisor / 2), GS60_Android_Main.applet.uiScale, 2, totalW);
        String prefix;

        // Examples: current friends with count 1 reads "You have 1 Friend playing today!"; past
        // players with count 3 reads "There were 3 players!".
        if (this.showPrevious == false) {
            if (this.panelMode != 1) prefix = "You have ";
            else {
                prefix = convertedTotal == 1 ? "There is " : "There are ";
            }
        } else {
            prefix = this.panelMode == 1 ? (convertedTotal == 1 ? "There was " : "There were ") : "You played against ";
        }

        scoreStr.setLength(0);

        if (this.panelMode == 1) {
            scoreStr.append(convertedTotal == 1 ? " player" : " players");
        } else if (this.showPrevious) {
            scoreStr.append(convertedTotal == 1 ? " Friend" : " Friends");
        } else {
            scoreStr.append(convertedTotal == 1 ? " Friend playing" : " Friends playing");
        }

        if (this.showPrevious) {
            scoreStr.append("!");
        } else if (this.periodIndex == 0) {
            // This branch is reached only for current results, so period 0 reads " today!" and any
            // other period reads " this week!".
            scoreStr.append(this.showPrevious ? " yesterday!" : " today!");
        } else {
            scoreStr.append(this.showPrevious ? " last week!" : " this week!");
        }

        String suffix = scoreStr.toString();
        int prefixW = GS60_Android_Main.applet.textWidth(GS60_Android_Main.applet.screenWidth, height1, prefix);
        int suffixW = GS60_Android_Main.applet.textWidth(GS60_Android_Main.applet.screenWidth, height1, suffix);
        // split the available width between prefix and suffix by their text widths
        int prefixAreaW = width2 * prefixW / (prefixW + suffixW);
        int suffixAreaW = width2 - prefixAreaW;

        GS60_Android_Main.applet.drawText(labelStartX, labelStartY, prefixAreaW, height1, prefix, 2);
        GS60_Android_Main.applet.font.setColor(0, this.panelMode == 1 ? 9384472 : 10427670);

        int lineH1;
        if (GS60_Android_Main.applet.screenWidth < GS60_Android_Main.applet.screenHeight) {
            int aspect = GS60_Android_Main.applet.screenHeight > GS60_Android_Main.applet.screenWidth ? (GS60_Android_Main.applet.screenHeight << 14) / GS60_Android_Main.applet.screenWidth : (GS60_Android_Main.applet.screenWidth << 14) / GS60_Android_Main.applet.screenHeight;
            // This repeats the divisor choice used for width2, with a factor of 4 instead of 7.
            lineH1 = this.textUnit * 4 / ((aspect <= 22937 ? GS60_Android_Main.applet.uiScale * 795 : GS60_Android_Main.applet.uiScale * 765) / 2);
        } else {
            lineH1 = LayoutMath.divideByScaled(GS60_Android_Main.applet.uiScale, 996, 2, this.textUnit * 4);
        }

        int heightScaled = lineH1 * GS60_Android_Main.applet.uiScale / 2;
        // The box is moved left by heightScaled so it overlaps the end of the prefix area. The
        // suffix area is widened by the same amount later.
        int indicatorX = labelStartX + prefixAreaW - heightScaled;
        int indicatorY = android.support.v4.media.q_2.d(height, numH, 2, y);

        TiledImage fillImg = this.countBadgeBackImage;
        int paddingW2 = fillImg.width;
        int paddingH2 = fillImg.height;
        // The box fill is drawn at half opacity, then its outline at full opacity, both with the
        // same rectangle.
        GS60_Android_Main.applet.graphics.alpha = 128;
        GS60_Android_Main.applet.drawNinePatchScaled(fillImg, indicatorX, indicatorY, numW, numH, paddingW2, paddingH2, paddingW2 / 4, paddingH2 / 4, 17, this.getRankFor(0));

        GS60_Android_Main.applet.graphics.alpha = 255;
        TiledImage strokeImg = this.countBadgeImage;
        int paddingW3 = strokeImg.width;
        int paddingH3 = strokeImg.height;
        GS60_Android_Main.applet.drawNinePatchScaled(strokeImg, indicatorX, indicatorY, numW, numH, paddingW3, paddingH3, paddingW3 / 4, paddingH3 / 4, 17, this.getRankFor(0));

        // The number is centred vertically in the box and then lowered by 5% of the font height.
        int calc = androidx.concurrent.futures.a_2.a(fontHeight, 50, 1000, android.support.v4.media.q_2.d(numH, fontHeight, 2, indicatorY));

        GS60_Android_Main.applet.drawText(indicatorX, calc, numW, fontHeight, formatted, 1);

        GS60_Android_Main.applet.font.setColor(0, 5117187);

        // This recomputes the same line height as before. The suffix is drawn vertically centred
        // in the panel and starts right after the number box.
        height1 = 27;
        if (!(GS60_Android_Main.applet.screenWidth < GS60_Android_Main.applet.screenHeight)) {
            height1 = 29;
        }

        height1 = height1 * height / 66;

        GS60_Android_Main.applet.drawText(indicatorX + numW, android.support.v4.media.q_2.d(height, height1, 2, y), suffixAreaW + heightScaled, height1, suffix, 0);
    }

	/**
	 * Passed to findStateIndex when selectLevel resets the page offsets.
	 */
	public boolean scrollMode;
	public int totalPages;
	public int pageOffset;
	/**
	 * Set by selectLevel, together with updateStage = 1, when the level changes while this screen
	 * is current.
	 */
	public boolean needsRefresh;
	/**
	 * selectLevel sets this equal to pageOffset, so after a level change the current and target
	 * offsets start out the same.
	 */
	public int targetPageOffset;
	/**
	 * Digit and suffix sheet used by drawRankRibbon; created when null and loaded whenever it is
	 * not ready, and its tiles are freed in releaseResources.
	 */
	public TiledImage rankDigitsImage;
	public Animation animB;
	public Animation animL0;
	public Animation animM0;
	public Animation animN0;
	public final short[][] offsetTable;
	public final int[] numberBuffer;
	/**
	 * Counts as loaded while its phase is above zero; drawRankRibbon loads it on demand, and
	 * releaseResources releases it only in that state.
	 */
	public final Animation animationRankRibbon;
	/**
	 * releaseResources walks indices 0 to 127, so this array must hold at least 128 entries; null
	 * slots are skipped.
	 */
	public final TiledImage[] imageSlots;
	public int updateStage;
	public Animation animC;
	public Animation animD;
	public int zoomAnim;
	/**
	 * A value of zero or below disables the cap in selectLevel.
	 */
	public int levelLimit;

	/**
	 * Frees graphics in three guarded animation blocks, then releases the tiles of each non-null
	 * image field and of each image slot. Animation fields are nulled and their flags cleared,
	 * while ImageMapping fields keep their objects and only drop tiles.
	 */
	public final void releaseResources() {
		// The getClass() result is unused; the call throws NullPointerException if layout is null,
		// before anything is released.
		GS60_Android_Main.applet.layout.getClass();
		Animation ribbon = this.animationRankRibbon;
		if(ribbon != null && ribbon.phase > 0) {
			GS60_Android_Main.applet.layout.getClass();
			AnimationPlayer.releaseEffects(ribbon);
			GS60_Android_Main.applet.layout.unloadGroup(9);
		}

		if(this.auxLoaded) {
			GS60_Android_Main.applet.layout.getClass();
			AnimationPlayer.releaseEffects(this.animC);
			GS60_Android_Main.applet.layout.getClass();
			AnimationPlayer.releaseEffects(this.animD);
			this.animC = null;
			this.animD = null;
			this.auxLoaded = false;
			GS60_Android_Main.applet.layout.unloadGroup(12);
			GS60_Android_Main.applet.layout.unloadGroup(13);
		}

		if(this.canScroll) {
			this.canScroll = false;
			this.mainLoaded = false;
			GS60_Android_Main.applet.layout.getClass();
			AnimationPlayer.releaseEffects(this.animN0);
			GS60_Android_Main.applet.layout.getClass();
			AnimationPlayer.releaseEffects(this.animL0);
			GS60_Android_Main.applet.layout.getClass();
			AnimationPlayer.releaseEffects(this.animStart);
			GS60_Android_Main.applet.layout.getClass();
			AnimationPlayer.releaseEffects(this.animM0);
			GS60_Android_Main.applet.layout.getClass();
			AnimationPlayer.releaseEffects(this.animB);
			this.animN0 = null;
			this.animL0 = null;
			this.animStart = null;
			this.animM0 = null;
			this.animB = null;
			GS60_Android_Main.applet.layout.unloadGroup(14);
		}

		if(this.welcomePortraitImage != null) {
			this.welcomePortraitImage.releaseTiles();
		}

		if(this.welcomeImage != null) {
			this.welcomeImage.releaseTiles();
		}

		if(this.fillColorSprite != null) {
			this.fillColorSprite.releaseTiles();
		}

		if(this.strokeColorSprite != null) {
			this.strokeColorSprite.releaseTiles();
		}

		if(this.rowStrokeImage != null) {
			this.rowStrokeImage.releaseTiles();
		}

		if(this.rowFillImage != null) {
			this.rowFillImage.releaseTiles();
		}

		if(this.pillFillImage != null) {
			this.pillFillImage.releaseTiles();
		}

		if(this.pillStrokeImage != null) {
			this.pillStrokeImage.releaseTiles();
		}

		if(this.leaderboardPercentTagImage != null) {
			this.leaderboardPercentTagImage.releaseTiles();
		}

		if(this.leaderboardRangeImage != null) {
			this.leaderboardRangeImage.releaseTiles();
		}

		if(this.bgImage != null) {
			this.bgImage.releaseTiles();
		}

		if(this.rankDigitsImage != null) {
			this.rankDigitsImage.releaseTiles();
		}

		if(this.congratsPercentTagImage != null) {
			this.congratsPercentTagImage.releaseTiles();
		}

		if(this.infoIconImage != null) {
			this.infoIconImage.releaseTiles();
		}

		if(this.flagStrokeImage != null) {
			this.flagStrokeImage.releaseTiles();
		}

		if(this.frameImage2 != null) {
			this.frameImage2.releaseTiles();
		}

		if(this.innerImage != null) {
			this.innerImage.releaseTiles();
		}

		if(this.circleImage != null) {
			this.circleImage.releaseTiles();
		}

		if(this.frameWhiteOuter != null) {
			this.frameWhiteOuter.releaseTiles();
		}

		if(this.frameOutlineStroke != null) {
			this.frameOutlineStroke.releaseTiles();
		}

		if(this.fillFrameImage != null) {
			this.fillFrameImage.releaseTiles();
		}

		if(this.selectPortraitTop != null) {
			this.selectPortraitTop.releaseTiles();
		}

		if(this.portraitBotLoggedIn != null) {
			this.portraitBotLoggedIn.releaseTiles();
		}

		if(this.portraitBotLoggedOut != null) {
			this.portraitBotLoggedOut.releaseTiles();
		}

		if(this.landscapeLoggedIn != null) {
			this.landscapeLoggedIn.releaseTiles();
		}

		if(this.landscapeLoggedOut != null) {
			this.landscapeLoggedOut.releaseTiles();
		}

		if(this.highlightA != null) {
			this.highlightA.releaseTiles();
		}

		if(this.bulletImage != null) {
			this.bulletImage.releaseTiles();
		}

		if(this.cardFaceA != null) {
			this.cardFaceA.releaseTiles();
		}

		if(this.actionButton != null) {
			this.actionButton.releaseTiles();
		}

		if(this.decor27Image != null) {
			this.decor27Image.releaseTiles();
		}

		if(this.backgroundImage != null) {
			this.backgroundImage.releaseTiles();
		}

		if(this.decor29Image != null) {
			this.decor29Image.releaseTiles();
		}

		if(this.decor30Image != null) {
			this.decor30Image.releaseTiles();
		}

		if(this.decor31Image != null) {
			this.decor31Image.releaseTiles();
		}

		if(this.decor32Image != null) {
			this.decor32Image.releaseTiles();
		}

		if(this.decor25Image != null) {
			this.decor25Image.releaseTiles();
		}

		if(this.decor26Image != null) {
			this.decor26Image.releaseTiles();
		}

		if(this.mPillFill != null) {
			this.mPillFill.releaseTiles();
		}

		if(this.dmPillStroke != null) {
			this.dmPillStroke.releaseTiles();
		}

		if(this.dmPillFill != null) {
			this.dmPillFill.releaseTiles();
		}

		if(this.rankPillStroke != null) {
			this.rankPillStroke.releaseTiles();
		}

		if(this.mPillStroke != null) {
			this.mPillStroke.releaseTiles();
		}

		if(this.highlightB != null) {
			this.highlightB.releaseTiles();
		}

		if(this.backImage != null) {
			this.backImage.releaseTiles();
		}

		if(this.cardFaceB != null) {
			this.cardFaceB.releaseTiles();
		}

		if(this.friendsButtonSelected != null) {
			this.friendsButtonSelected.releaseTiles();
		}

		if(this.teamButtonSelected != null) {
			this.teamButtonSelected.releaseTiles();
		}

		if(this.innerFillImage != null) {
			this.innerFillImage.releaseTiles();
		}

		if(this.innerStrokeImage != null) {
			this.innerStrokeImage.releaseTiles();
		}

		if(this.dividerImage != null) {
			this.dividerImage.releaseTiles();
		}

		if(this.closeButtonImage != null) {
			this.closeButtonImage.releaseTiles();
		}

		if(this.decorImage != null) {
			this.decorImage.releaseTiles();
		}

		if(this.fillImage != null) {
			this.fillImage.releaseTiles();
		}

		if(this.strokeImage != null) {
			this.strokeImage.releaseTiles();
		}

		if(this.actionButtonImage != null) {
			this.actionButtonImage.releaseTiles();
		}

		if(this.detailFillImage != null) {
			this.detailFillImage.releaseTiles();
		}

		if(this.detailStrokeImage != null) {
			this.detailStrokeImage.releaseTiles();
		}

		if(this.rankImageB != null) {
			this.rankImageB.releaseTiles();
		}

		if(this.scoreOpenImage != null) {
			this.scoreOpenImage.releaseTiles();
		}

		if(this.scoreCloseImage != null) {
			this.scoreCloseImage.releaseTiles();
		}

		if(this.ribbonFirst != null) {
			this.ribbonFirst.releaseTiles();
		}

		if(this.ribbonSecond != null) {
			this.ribbonSecond.releaseTiles();
		}

		if(this.ribbonThird != null) {
			this.ribbonThird.releaseTiles();
		}

		if(this.ribbonOther != null) {
			this.ribbonOther.releaseTiles();
		}

		if(this.buttonStrokeImage != null) {
			this.buttonStrokeImage.releaseTiles();
		}

		if(this.buttonFillImage != null) {
			this.buttonFillImage.releaseTiles();
		}

		if(this.facebookIconImage != null) {
			this.facebookIconImage.releaseTiles();
		}

		if(this.panelBackImage != null) {
			this.panelBackImage.releaseTiles();
		}

		if(this.panelFrontImage != null) {
			this.panelFrontImage.releaseTiles();
		}

		if(this.countBadgeBackImage != null) {
			this.countBadgeBackImage.releaseTiles();
		}

		if(this.countBadgeImage != null) {
			this.countBadgeImage.releaseTiles();
		}

		// Fixed bound of 128 rather than imageSlots.length, so a shorter array would throw here.
		for(int index = 0; index < 128; index++) {
			TiledImage slot = this.imageSlots[index];
			if(slot != null) {
				slot.releaseTiles();
			}
		}

		if(this.highlightImage != null) {
			this.highlightImage.releaseTiles();
		}

		if(this.pointSeries1Image != null) {
			this.pointSeries1Image.releaseTiles();
		}

		if(this.lineSeries0Image != null) {
			this.lineSeries0Image.releaseTiles();
		}

		if(this.lineSeries1Image != null) {
			this.lineSeries1Image.releaseTiles();
		}

		if(this.fillbarFillImage != null) {
			this.fillbarFillImage.releaseTiles();
		}

		if(this.fillbarStrokeImage != null) {
			this.fillbarStrokeImage.releaseTiles();
		}

		if(this.windowFillImage != null) {
			this.windowFillImage.releaseTiles();
		}

		if(this.windowStrokeImage != null) {
			this.windowStrokeImage.releaseTiles();
		}

		if(this.windowImage != null) {
			this.windowImage.releaseTiles();
		}

		if(this.portraitImage != null) {
			this.portraitImage.releaseTiles();
		}

		if(this.bannerImage != null) {
			this.bannerImage.releaseTiles();
		}

		if(this.teamTitleImage != null) {
			this.teamTitleImage.releaseTiles();
		}

		if(this.worldTitleImage != null) {
			this.worldTitleImage.releaseTiles();
		}

		if(this.buttonImage != null) {
			this.buttonImage.releaseTiles();
		}

		if(this.friendsIcon != null) {
			this.friendsIcon.releaseTiles();
		}

		if(this.badgeImage != null) {
			this.badgeImage.releaseTiles();
		}

		if(this.wallpaperImage != null) {
			this.wallpaperImage.releaseTiles();
		}

		if(this.timerPillImage != null) {
			this.timerPillImage.releaseTiles();
		}


	}

	/**
	 * Draws the ribbon scaled to width pixels with its top-left at (x, y), then draws the rank
	 * with its suffix over it. ribbonStyle selects a group of four frames. digitScale is pushed as
	 * the number's transform scale, in the same 14-bit fixed point as ribbonScale, where 16384
	 * means 1.0.
	 */
	public final void drawRankRibbon(int x, int y, int width, int rank, int ribbonStyle, int digitScale) {
		GS60_Android_Main.applet.layout.getClass();
		Animation ribbon = this.animationRankRibbon;
		boolean loaded = ribbon != null && ribbon.phase > 0;
		int digitCount = 3;
		// Lazy load: the sheet, object and named animation are set up only when the phase check
		// fails.
		if(!loaded) {
			GS60_Android_Main.applet.layout.loadSheet(3, "/leaderboard_rank_ribbons.anm");
			GS60_Android_Main.applet.layout.initObject(ribbon, "rank_ribbons");
			GS60_Android_Main.applet.layout.setAnimationByName(ribbon, "rank_ribbons");
		}

		// Ranks 1 to 3 get their own frame and every other rank shares the fourth; style 1 with
		// rank 2 gives frame 1 * 4 + 1 = 5.
		int tier = rank <= 3 ? rank - 1 : 3;
		GS60_Android_Main.applet.layout.setFrame(ribbon, ribbonStyle * 4 + tier);
		GS60_Android_Main.applet.layout.getBounds(ribbon);
		GS60_Android_Main.applet.layout.getBounds(ribbon);
		// getBounds packs width in the upper 16 bits and height in the lower 16, each read back as
		// a short.
		short ribbonWidth = (short)(int)(GS60_Android_Main.applet.layout.getBounds(ribbon) >> 16);
		short ribbonHeight = (short)(int)(GS60_Android_Main.applet.layout.getBounds(ribbon) >> 0);
		// Keeps the ribbon's aspect ratio: a 200x100 ribbon at width 300 gets scaledHeight 150 and
		// a centre of (x + 150, y + 75).
		int scaledHeight = ribbonHeight * width / ribbonWidth;
		int centerX = width / 2 + x;
		int centerY = scaledHeight / 2 + y;
		// Fixed-point ratio width / ribbonWidth; the same 200-wide ribbon at width 300 gives
		// 24576, i.e. 1.5.
		int ribbonScale = (width << 14) / ribbonWidth;
		Graphics graphics = GS60_Android_Main.applet.graphics;
		int centerXFixed = centerX << 14;
		graphics.transformAt(ribbonScale, ribbonScale, centerXFixed, centerY << 14, 0);
		// Drawn at native size around the centre, and the pushed transform stretches it to the
		// requested width.
		GS60_Android_Main.applet.layout.drawAnimation(ribbon, centerX - ribbonWidth / 2, centerY - ribbonHeight / 2, 3);
		GS60_Android_Main.applet.graphics.popMatrix();

		// The number block is anchored at 140/256 of the ribbon width; width 258 gives digitsLeft
		// = x + 141.
		int digitsLeft = width * 140 / 256 + x;
		TiledImage digits = this.rankDigitsImage;
		if(digits == null || !digits.ready) {
			if(digits == null) {
				this.rankDigitsImage = new TiledImage();
			}

			this.rankDigitsImage.loadImage("/m2_leaderboard_large_rank_digits.png");
		}

		// The digit sheet holds 14 frames side by side: digits 0-9 and four ordinal suffixes
		TiledImage digitImage = this.rankDigitsImage;
		int frameWidth = digitImage.width / 14;
		int frameHeight = digitImage.height;
		// Digit width is 46/258 of the ribbon width, so 46 at width 258, and digitHeight keeps the
		// frame's proportions.
		int digitWidth = width * 46 / 258;
		int digitHeight = frameHeight * digitWidth / frameWidth;
		int negativeDigitWidth = -digitWidth;
		// Both spacings are negative, so neighbours overlap. At digitWidth 46, digitSpacing =
		// -1610 / 258 = -6 and suffixSpacing = -690 / 258 = -2, both truncated toward zero.
		int digitSpacing = negativeDigitWidth * 35 / 258;
		int suffixSpacing = negativeDigitWidth * 15 / 258;
		// Picks the digit count: 1 to 9 gives 1, 10 to 99 gives 2, and anything above 99 keeps the
		// initial 3.
		if(rank <= 99) {
			if(rank > 9) {
				digitCount = 2;
			} else {
				digitCount = 1;
			}
		}

		// Only three-digit ranks shrink: 49152 / 4 = 12288, or 0.75; otherwise the factor is 16384
		// (1.0). A 46-wide digit then becomes 46 * 12288 / 16384 = 34.
		long digitShrink = digitCount > 2 ? 49152 / (digitCount + 1) : 16384;
		int drawnWidth = (int)((digitWidth << 14) * digitShrink >> 14) >> 14;
		int drawnHeight = (int)((digitHeight << 14) * digitShrink >> 14) >> 14;
		// The suffix sits half the digit run's span right of digitsLeft. For three digits of width
		// 34 and spacing -6, that is (2 * -6 + 3 * 34 - 34) / 2 = 28, so 141 + 28 = 169.
		int suffixLeft = ((digitCount - 1) * digitSpacing + digitCount * drawnWidth - drawnWidth) / 2 + digitsLeft;
		// The digits start 165/206 of a digit height below y, and a shrunken digit is re-centred
		// inside the full-height slot.
		int baseline = digitHeight * 165 / 206;
		int digitTop = (digitHeight - drawnHeight) / 2 + baseline + y;
		// Only the last two digits pick the suffix, and from 20 up only the last digit: 112 keeps
		// 12 and gets frame 13, 21 becomes 1 and gets frame 10, 103 becomes 3 and gets frame 12.
		int lastDigits = rank % 100;
		if(lastDigits >= 20) {
			lastDigits = rank % 10;
		}

		// Frames 10-12 hold the suffixes for 1, 2 and 3, frame 13 the suffix for everything else
		int suffixFrame = lastDigits >= 4 || lastDigits == 0 ? 13 : lastDigits + 9;
		// The digit transform is pivoted on the ribbon's horizontal centre and the digits'
		// vertical position; the popTransform at the end must pair with it.
		GS60_Android_Main.applet.graphics.transformAt(digitScale, digitScale, centerXFixed, digitTop - drawnHeight / 2 << 14, 0);
		Graphics digitGraphics = GS60_Android_Main.applet.graphics;
		TiledImage suffixImage = this.rankDigitsImage;
		int suffixLeftFixed = suffixLeft << 14;
		int topFixed = digitTop << 14;
		int suffixRightFixed = suffixLeft + drawnWidth << 14;
		int bottomFixed = digitTop + drawnHeight << 14;
		int frameWidthFixed = frameWidth << 14;
		int frameHeightFixed = frameHeight << 14;
		// The suffix is drawn first at suffixLeft; the source x is suffixFrame * frameWidth in
		// fixed point, and the four corners are top-left, top-right, bottom-left, bottom-right.
		digitGraphics.drawQuad(suffixImage, suffixLeftFixed, topFixed, suffixRightFixed, topFixed, suffixLeftFixed, bottomFixed, suffixRightFixed, bottomFixed, suffixFrame * frameWidth << 14, 0, frameWidthFixed, frameHeightFixed, 16777215);
		// The last digit sits left of the suffix by one digit width plus suffixSpacing: 169 - (34
		// - 2) = 137 in the example.
		int digitLeft = suffixLeft - (drawnWidth + suffixSpacing);
		// Digits are drawn right to left, starting with the last one
		while(rank != 0) {
			// Peeling off rank % 10 each pass draws the digits from the right; a rank of 0 skips
			// the loop and draws only suffix frame 13.
			int digit = rank % 10;
			rank /= 10;
			Graphics loopGraphics = GS60_Android_Main.applet.graphics;
			TiledImage loopImage = this.rankDigitsImage;
			int leftFixed = digitLeft << 14;
			int rightFixed = digitLeft + drawnWidth << 14;
			loopGraphics.drawQuad(loopImage, leftFixed, topFixed, rightFixed, topFixed, leftFixed, bottomFixed, rightFixed, bottomFixed, digit * frameWidth << 14, 0, frameWidthFixed, frameHeightFixed, 16777215);
			// Each step moves left by drawnWidth + digitSpacing, i.e. 28 in the example, giving
			// 137, 109, 81.
			digitLeft -= drawnWidth + digitSpacing;
		}

		GS60_Android_Main.applet.graphics.popMatrix();
	}

	/**
	 * Does nothing when the level is already selected; otherwise it stores the level in the shared
	 * applet, applying levelLimit.
	 */
	public final void selectLevel(int level) {
		GameApplet applet = GS60_Android_Main.applet;
		if(applet.buildNumber != level) {
			applet.buildNumber = level;
			int limit = this.levelLimit;
			// A level above a positive limit is replaced by 51 and flagged: with limit 30,
			// selecting 40 stores 51 and sets levelLimitReached.
			if(limit > 0 && level > limit) {
				applet.buildNumber = 51;
				applet.curStateCapped = true;
			}

			// Only when this screen is showing are both offsets set to the page computed for
			// position 1, and updateStage is restarted at 1.
			if(applet.currentScreen2 == applet.alertsScreen) {
				this.needsRefresh = true;
				this.updateStage = 1;
				this.targetPageOffset = this.pageOffset = findStateIndex(1, this.scrollMode);
			}
		}
	}

   public int posX;
   public int posY;
   public boolean layoutReady;
   public Animation auxAnimB;
   public Animation favoriteGamesLayout;
   public final int[][] teamScores;
   public final int[][] previousWeekScores;
   public final int[][] rankings;
   public final long[][] updateTimes;
   public final int[] teamTotals;
   public boolean shown;
   public boolean pending;


   public final void drawFavoriteGames(int centerX, int centerY, int layoutWidth) {
  StringBuffer sb = new StringBuffer(1024);
  // The layout must report a non-zero "Width", or the division below throws ArithmeticException.
  // For example, layoutWidth 600 with Width 1200 gives (600 << 14) / 1200 = 8192, a scale of 0.5.
  int layoutWidthRef = GS60_Android_Main.applet.layout.getCoord(this.favoriteGamesLayout, "Width", 0);
  // scale factor in 14-bit fixed point
  int scaleX = (layoutWidth << 14) / layoutWidthRef;
  int scaleY = scaleX;
  // The scale and pivot are both shifted into 14-bit fixed point. Until the pops at the end, every
  // draw call is scaled about the panel's reference point.
  GS60_Android_Main.applet.graphics.transformAt(scaleX, scaleY, (layoutWidth / 2 + centerX) << 14, centerY << 14, 0);
  GS60_Android_Main.applet.layout.draw(this.favoriteGamesLayout, layoutWidth / 2 + centerX, centerY, 3);
  int textCenterX = GS60_Android_Main.applet.layout.getCoord(this.favoriteGamesLayout, "Title_Textbox", 0) + (layoutWidth / 2 + centerX);
  int textCenterY = GS60_Android_Main.applet.layout.getCoord(this.favoriteGamesLayout, "Title_Textbox", 1) + centerY;
  int textCenterWidth = GS60_Android_Main.applet.layout.getCoord(this.favoriteGamesLayout, "Title_Textbox", 2);
  int textCenterHeight = GS60_Android_Main.applet.layout.getCoord(this.favoriteGamesLayout, "Title_Textbox", 3);
  GS60_Android_Main.applet.textStyle.setColor(0, 11490060);
  sb.setLength(0);
  // The team name must not be empty, because the next line reads the character at length - 1 and
  // would throw StringIndexOutOfBoundsException on an empty string.
  sb.append(this.stringTable.getChild("TeamNames").getChildAt(this.columnIndex).stringValue);
  char lastChar = sb.charAt(sb.length() - 1);
  // 115 is 's'. A name ending in s gets only an apostrophe ("Jacks' Favorite Games"); any other
  // name gets "'s".
  if(lastChar == 115) {
    sb.append("' Favorite Games");
  } else {
    sb.append("'s Favorite Games");
  }

  int infoButtonWidth = GS60_Android_Main.applet.layout.getCoord(this.favoriteGamesLayout, "Score_By_Game_Info_Button_Image", 2);
  // title area adjusted by the info button width
  GS60_Android_Main.applet.drawText(a_2.a(infoButtonWidth, 15, 60, textCenterX), textCenterY, gi.w(infoButtonWidth, 30, 60, textCenterWidth), textCenterHeight, sb.toString(), 1);

  // Each slot's preview rectangle and score box are four consecutive ints (x, y, width, height)
  // starting at slot * 4 in the named layout arrays.
  for(int slot = 0; slot < 3; ++slot) {
    byte btnId = this.bytesBuffer[slot];
    if(btnId >= 0) {
      int previewX = (layoutWidth / 2 + centerX) + GS60_Android_Main.applet.layout.getCoord(this.favoriteGamesLayout, "Game_Preview_Images", slot * 4 + 0);
      int previewY = centerY + GS60_Android_Main.applet.layout.getCoord(this.favoriteGamesLayout, "Game_Preview_Images", slot * 4 + 1);
      int previewWidth = GS60_Android_Main.applet.layout.getCoord(this.favoriteGamesLayout, "Game_Preview_Images", slot * 4 + 2);
      int previewHeight = GS60_Android_Main.applet.layout.getCoord(this.favoriteGamesLayout, "Game_Preview_Images", slot * 4 + 3);
      GS60_Android_Main.applet.drawGameButton(btnId, previewX, previewY, previewWidth, previewHeight, -1);
      int scoreX = (layoutWidth / 2 + centerX) + GS60_Android_Main.applet.layout.getCoord(this.favoriteGamesLayout, "Game_Score_Textboxes", slot * 4 + 0);
      int scoreY = centerY + GS60_Android_Main.applet.layout.getCoord(this.favoriteGamesLayout, "Game_Score_Textboxes", slot * 4 + 1);
      int scoreWidth = GS60_Android_Main.applet.layout.getCoord(this.favoriteGamesLayout, "Game_Score_Textboxes", slot * 4 + 2);
      int scoreHeight = GS60_Android_Main.applet.layout.getCoord(this.favoriteGamesLayout, "Game_Score_Textboxes", slot * 4 + 3);
      sb.setLength(0);
      appendAmount(sb, this.gameScores[slot]);
      // The colour is set again for every slot because drawGameButton runs between text draws.
      GS60_Android_Main.applet.textStyle.setColor(0, 11490060);
      GS60_Android_Main.applet.drawText(scoreX, a_2.a(scoreHeight, 4, 116, scoreY), scoreWidth, scoreHeight, sb.toString(), 1);
    }
  }

  int infoButtonX = (layoutWidth / 2 + centerX) + GS60_Android_Main.applet.layout.getCoord(this.favoriteGamesLayout, "Score_By_Game_Info_Button_Image", 0);
  int infoButtonY = centerY + GS60_Android_Main.applet.layout.getCoord(this.favoriteGamesLayout, "Score_By_Game_Info_Button_Image", 1);
  int infoButtonHeight = GS60_Android_Main.applet.layout.getCoord(this.favoriteGamesLayout, "Score_By_Game_Info_Button_Image", 3);

  // The info button sprite is drawn before the icon quad so that the icon lands on top of it.
  GS60_Android_Main.applet.drawCardSprite(infoButtonX, infoButtonY, infoButtonWidth, infoButtonHeight, infoButtonX, infoButtonY, infoButtonWidth, infoButtonHeight, 74004, 50, 0, 0, GS60_Android_Main.applet.screenHeight * 2, 0, GS60_Android_Main.applet.screenWidth * 2, 792);

  // The icon texture is created on first use. loadImage is called again on every frame until the
  // texture reports ready; the quad is drawn whether or not it is ready.
  if(this.infoIconImage == null || !this.infoIconImage.ready) {
    if(this.infoIconImage == null) {
      this.infoIconImage = new TiledImage();
    }
    this.infoIconImage.loadImage("/info_icon_button.png");
  }

  // Corners are passed as top-left, top-right, bottom-left and bottom-right, and the source is the
  // whole texture. '+' binds tighter than '<<', so infoButtonX + infoButtonWidth << 14 shifts the
  // sum.
  GS60_Android_Main.applet.graphics.drawQuad(this.infoIconImage, infoButtonX << 14, infoButtonY << 14, infoButtonX + infoButtonWidth << 14, infoButtonY << 14, infoButtonX << 14, infoButtonY + infoButtonHeight << 14, infoButtonX + infoButtonWidth << 14, infoButtonY + infoButtonHeight << 14, 0, 0, this.infoIconImage.width << 14, this.infoIconImage.height << 14, 16777215);
  // Removing either pop would leave a transform on the stack for whatever is drawn next.
  GS60_Android_Main.applet.graphics.popMatrix();
  GS60_Android_Main.applet.graphics.popMatrix();
}

   /**
    * Unlike drawFavoriteGames, this method scales most positions itself through Interpolator
    * against the same fixed-point ratio. Only the layout's own images are drawn under a transform,
    * and that transform is popped before any text is drawn.
    */
   public final void drawWeeklyPlayers(int centerX, int centerY, int layoutWidth) {
  StringBuffer sb = new StringBuffer(1024);
  int layoutWidthRef = GS60_Android_Main.applet.layout.getCoord(this.auxAnimB, "Width", 0);
  // scale factor in 14-bit fixed point
  int scaleX = (layoutWidth << 14) / layoutWidthRef;

  for(int i = 0; i < 5; ++i) {
    int btnX = LayoutMath.scaledPosition(GS60_Android_Main.applet.layout, this.auxAnimB, "Current_Week_Player_Thumbnail_Images", i * 4 + 0, layoutWidth, layoutWidthRef, layoutWidth / 2 + centerX);
    int btnY = LayoutMath.scaledPosition(GS60_Android_Main.applet.layout, this.auxAnimB, "Current_Week_Player_Thumbnail_Images", i * 4 + 1, layoutWidth, layoutWidthRef, centerY);
    int btnW = LayoutMath.scaledLength(GS60_Android_Main.applet.layout, this.auxAnimB, "Current_Week_Player_Thumbnail_Images", i * 4 + 2, layoutWidth, layoutWidthRef);
    int btnH = LayoutMath.scaledLength(GS60_Android_Main.applet.layout, this.auxAnimB, "Current_Week_Player_Thumbnail_Images", i * 4 + 3, layoutWidth, layoutWidthRef);
    // Only row 0 is updated here. If the stored count is below ghostScores[1][columnIndex - 1], it
    // is raised to that value, so drawing never lowers it. The label and player id are refreshed
    // only when animationQueue reports it is available; otherwise the previous id stays.
    if(i == 0 && this.contribCounts[this.columnIndex - 1][i] < this.ghostScores[1][this.columnIndex - 1]) {
      this.contribCounts[this.columnIndex - 1][i] = this.ghostScores[1][this.columnIndex - 1];
      if(GS60_Android_Main.applet.animationQueue.isAvailable()) {
        this.bonusLabelsA[this.columnIndex - 1][i] = GS60_Android_Main.applet.saveLabel;
        this.bonusCodesA[this.columnIndex - 1][i] = (short)GS60_Android_Main.applet.animationQueue.getPlayerId(this.bonusLabelsA[this.columnIndex - 1][i]);
      }
    }

    if(this.bonusCodesA[this.columnIndex - 1][i] >= 0) {
      GS60_Android_Main.applet.animationQueue.drawAvatar(btnX, btnY, false, btnW, btnH, 2, this.bonusCodesA[this.columnIndex - 1][i]);
    } else {
      GS60_Android_Main.applet.animationQueue.drawDefaultAvatar(btnX, btnY, btnW, btnH);
    }

    // previous-week thumbnails are scaled with a 64-bit product
    long scale = scaleX;
    int prevX = ((int) ((long) (GS60_Android_Main.applet.layout.getCoord(this.auxAnimB, "Previous_Week_Player_Thumbnail_Images", i * 4 + 0) << 14) * scale >> 14) >> 14) + (layoutWidth / 2 + centerX);
    int prevY = ((int) ((long) (GS60_Android_Main.applet.layout.getCoord(this.auxAnimB, "Previous_Week_Player_Thumbnail_Images", i * 4 + 1) << 14) * scale >> 14) >> 14) + centerY;
    int prevW = (int) ((long) (GS60_Android_Main.applet.layout.getCoord(this.auxAnimB, "Previous_Week_Player_Thumbnail_Images", i * 4 + 2) << 14) * scale >> 14) >> 14;
    int prevH = (int) ((long) (GS60_Android_Main.applet.layout.getCoord(this.auxAnimB, "Previous_Week_Player_Thumbnail_Images", i * 4 + 3) << 14) * scale >> 14) >> 14;
    if(this.altTextIds[this.columnIndex - 1][i] >= 0) {
      GS60_Android_Main.applet.animationQueue.drawAvatar(prevX, prevY, false, prevW, prevH, 2, this.altTextIds[this.columnIndex - 1][i]);
    } else {
      GS60_Android_Main.applet.animationQueue.drawDefaultAvatar(prevX, prevY, prevW, prevH);
    }
  }

  // Pivot and scale match drawFavoriteGames, so the layout images line up with the thumbnails
  // placed by hand above.
  GS60_Android_Main.applet.graphics.transformAt(scaleX, scaleX, (layoutWidth / 2 + centerX) << 14, centerY << 14, 0);
  GS60_Android_Main.applet.layout.draw(this.auxAnimB, layoutWidth / 2 + centerX, centerY, 3);
  GS60_Android_Main.applet.graphics.popMatrix();

  // Pass two draws the text, now unscaled by any matrix: name and score for this week, then name
  // and score for last week. Row 0 gets its own colours and text mode 1, and the other rows use
  // mode 0.
  for(int row = 0; row < 5; ++row) {
    short currentId = this.bonusCodesA[this.columnIndex - 1][row];
    short previousId = this.altTextIds[this.columnIndex - 1][row];
    GS60_Android_Main.applet.textStyle.setColor(0, row == 0?16718929:13567494);
    int nameX = LayoutMath.scaledPosition(GS60_Android_Main.applet.layout, this.auxAnimB, "Current_Week_Player_Names_Textboxes", row * 4 + 0, layoutWidth, layoutWidthRef, layoutWidth / 2 + centerX);
    int nameY = LayoutMath.scaledPosition(GS60_Android_Main.applet.layout, this.auxAnimB, "Current_Week_Player_Names_Textboxes", row * 4 + 1, layoutWidth, layoutWidthRef, centerY);
    int nameW = LayoutMath.scaledLength(GS60_Android_Main.applet.layout, this.auxAnimB, "Current_Week_Player_Names_Textboxes", row * 4 + 2, layoutWidth, layoutWidthRef);
    int nameH = LayoutMath.scaledLength(GS60_Android_Main.applet.layout, this.auxAnimB, "Current_Week_Player_Names_Textboxes", row * 4 + 3, layoutWidth, layoutWidthRef);
    if(currentId >= 0) {
      GS60_Android_Main.applet.drawText(nameX, nameY, nameW, nameH, GS60_Android_Main.applet.animationQueue.getPlayerName(2, currentId), row == 0?1:0);
    } else {
      GS60_Android_Main.applet.drawText(nameX, nameY, nameW, nameH, "Solitaire Player", row == 0?1:0);
    }

    int scoreX = LayoutMath.scaledPosition(GS60_Android_Main.applet.layout, this.auxAnimB, "Current_Week_Player_Scores_Textboxes", row * 4 + 0, layoutWidth, layoutWidthRef, layoutWidth / 2 + centerX);
    int scoreY = LayoutMath.scaledPosition(GS60_Android_Main.applet.layout, this.auxAnimB, "Current_Week_Player_Scores_Textboxes", row * 4 + 1, layoutWidth, layoutWidthRef, centerY);
    int scoreW = LayoutMath.scaledLength(GS60_Android_Main.applet.layout, this.auxAnimB, "Current_Week_Player_Scores_Textboxes", row * 4 + 2, layoutWidth, layoutWidthRef);
    int scoreH = LayoutMath.scaledLength(GS60_Android_Main.applet.layout, this.auxAnimB, "Current_Week_Player_Scores_Textboxes", row * 4 + 3, layoutWidth, layoutWidthRef);
    sb.setLength(0);
    // The score drawn is the count left after the row-0 update in pass one, so the raised value
    // shows up on the same frame.
    appendAmount(sb, this.contribCounts[this.columnIndex - 1][row]);
    GS60_Android_Main.applet.drawText(scoreX, scoreY, scoreW, scoreH, sb.toString(), row == 0?1:0);
    GS60_Android_Main.applet.textStyle.setColor(0, row == 0?15618048:13567494);
    int prevNameX = LayoutMath.scaledPosition(GS60_Android_Main.applet.layout, this.auxAnimB, "Previous_Week_Player_Names_Textboxes", row * 4 + 0, layoutWidth, layoutWidthRef, layoutWidth / 2 + centerX);
    int prevNameY = LayoutMath.scaledPosition(GS60_Android_Main.applet.layout, this.auxAnimB, "Previous_Week_Player_Names_Textboxes", row * 4 + 1, layoutWidth, layoutWidthRef, centerY);
    int prevNameW = LayoutMath.scaledLength(GS60_Android_Main.applet.layout, this.auxAnimB, "Previous_Week_Player_Names_Textboxes", row * 4 + 2, layoutWidth, layoutWidthRef);
    int prevNameH = LayoutMath.scaledLength(GS60_Android_Main.applet.layout, this.auxAnimB, "Previous_Week_Player_Names_Textboxes", row * 4 + 3, layoutWidth, layoutWidthRef);
    if(previousId >= 0) {
      GS60_Android_Main.applet.drawText(prevNameX, prevNameY, prevNameW, prevNameH, GS60_Android_Main.applet.animationQueue.getPlayerName(2, previousId), row == 0?1:0);
    } else {
      GS60_Android_Main.applet.drawText(prevNameX, prevNameY, prevNameW, prevNameH, "Solitaire Player", row == 0?1:0);
    }

    int prevScoreX = LayoutMath.scaledPosition(GS60_Android_Main.applet.layout, this.auxAnimB, "Previous_Week_Player_Scores_Textboxes", row * 4 + 0, layoutWidth, layoutWidthRef, layoutWidth / 2 + centerX);
    int prevScoreY = LayoutMath.scaledPosition(GS60_Android_Main.applet.layout, this.auxAnimB, "Previous_Week_Player_Scores_Textboxes", row * 4 + 1, layoutWidth, layoutWidthRef, centerY);
    int prevScoreW = LayoutMath.scaledLength(GS60_Android_Main.applet.layout, this.auxAnimB, "Previous_Week_Player_Scores_Textboxes", row * 4 + 2, layoutWidth, layoutWidthRef);
    int prevScoreH = LayoutMath.scaledLength(GS60_Android_Main.applet.layout, this.auxAnimB, "Previous_Week_Player_Scores_Textboxes", row * 4 + 3, layoutWidth, layoutWidthRef);
    int previousScore = this.previousWeekScores[this.columnIndex - 1][row];
    sb.setLength(0);
    appendAmount(sb, previousScore);
    GS60_Android_Main.applet.drawText(prevScoreX, prevScoreY, prevScoreW, prevScoreH, sb.toString(), row == 0?1:0);
  }

  int infoX = LayoutMath.scaledPosition(GS60_Android_Main.applet.layout, this.auxAnimB, "Top_Contributors_Info_Button_Image", 0, layoutWidth, layoutWidthRef, layoutWidth / 2 + centerX);
  int infoY = LayoutMath.scaledPosition(GS60_Android_Main.applet.layout, this.auxAnimB, "Top_Contributors_Info_Button_Image", 1, layoutWidth, layoutWidthRef, centerY);
  int infoW = LayoutMath.scaledLength(GS60_Android_Main.applet.layout, this.auxAnimB, "Top_Contributors_Info_Button_Image", 2, layoutWidth, layoutWidthRef);
  int infoH = LayoutMath.scaledLength(GS60_Android_Main.applet.layout, this.auxAnimB, "Top_Contributors_Info_Button_Image", 3, layoutWidth, layoutWidthRef);

  // This is the same lazy load as in drawFavoriteGames. Both methods share one texture field, so
  // whichever runs first creates it.
  if(this.infoIconImage == null || !this.infoIconImage.ready) {
    if(this.infoIconImage == null) {
      this.infoIconImage = new TiledImage();
    }
    this.infoIconImage.loadImage("/info_icon_button.png");
  }

  // Each drawCardSprite call here is followed by one popMatrix after its icon quad, the same
  // pairing as at the end of drawFavoriteGames.
  GS60_Android_Main.applet.drawCardSprite(infoX, infoY, infoW, infoH, infoX, infoY, infoW, infoH, 74002, 50, 0, 0, GS60_Android_Main.applet.screenHeight * 2, 0, GS60_Android_Main.applet.screenWidth * 2, 792);
  GS60_Android_Main.applet.graphics.drawQuad(this.infoIconImage, infoX << 14, infoY << 14, infoX + infoW << 14, infoY << 14, infoX << 14, infoY + infoH << 14, infoX + infoW << 14, infoY + infoH << 14, 0, 0, this.infoIconImage.width << 14, this.infoIconImage.height << 14, 16777215);
  GS60_Android_Main.applet.graphics.popMatrix();
  // The ratio is always long side over short side in 14-bit fixed point, so orientation does not
  // matter. For example, 1280 by 720 gives (1280 << 14) / 720 = 29127, while 1024 by 768 gives
  // 21845.
  int screenAspectRatio = GS60_Android_Main.applet.screenWidth > GS60_Android_Main.applet.screenHeight?(GS60_Android_Main.applet.screenWidth << 14) / GS60_Android_Main.applet.screenHeight:(GS60_Android_Main.applet.screenHeight << 14) / GS60_Android_Main.applet.screenWidth;
  // second info button only on screens with an aspect ratio above about 1.4
  if(screenAspectRatio > 22937) {
    int info2X = LayoutMath.scaledPosition(GS60_Android_Main.applet.layout, this.auxAnimB, "Top_Contributors_Info_Button_Image2", 0, layoutWidth, layoutWidthRef, layoutWidth / 2 + centerX);
    int info2Y = LayoutMath.scaledPosition(GS60_Android_Main.applet.layout, this.auxAnimB, "Top_Contributors_Info_Button_Image2", 1, layoutWidth, layoutWidthRef, centerY);
    int info2W = LayoutMath.scaledLength(GS60_Android_Main.applet.layout, this.auxAnimB, "Top_Contributors_Info_Button_Image2", 2, layoutWidth, layoutWidthRef);
    int info2H = LayoutMath.scaledLength(GS60_Android_Main.applet.layout, this.auxAnimB, "Top_Contributors_Info_Button_Image2", 3, layoutWidth, layoutWidthRef);
    GS60_Android_Main.applet.drawCardSprite(info2X, info2Y, info2W, info2H, info2X, info2Y, info2W, info2H, 74003, 50, 0, 0, GS60_Android_Main.applet.screenHeight * 2, 0, GS60_Android_Main.applet.screenWidth * 2, 792);
    GS60_Android_Main.applet.graphics.drawQuad(this.infoIconImage, info2X << 14, info2Y << 14, info2X + info2W << 14, info2Y << 14, info2X << 14, info2Y + info2H << 14, info2X + info2W << 14, info2Y + info2H << 14, 0, 0, this.infoIconImage.width << 14, this.infoIconImage.height << 14, 16777215);
    GS60_Android_Main.applet.graphics.popMatrix();
  }
}

	////////////
	// FIELDS //
	////////////

	public TiledImage pointSeries1Image;

	public TiledImage lineSeries0Image;

	public TiledImage lineSeries1Image;

	public TiledImage fillbarFillImage;

	public TiledImage fillbarStrokeImage;

    /**
     * Uptime in milliseconds at which the open or close animation began. 0 means not started, so
     * the next drawTeamStats call stamps the current time.
     */
	public int animStartTime2;

	/**
	 * clipLeft..clipBottom are the scissor restored after a short bar's temporary clip; clipTop
	 * and clipBottom also bound that temporary clip.
	 */
	public int clipLeft;

	public int clipTop;

	public int clipRight;

	public int clipBottom;

	/**
	 * Index 0 is the newest week and is drawn at the rightmost node, and index 4 at the leftmost;
	 * values above 52 are clamped when drawn.
	 */
	public final int[] prevPositions;

	public final int[] positions;

	/////////////
	// METHODS //
	/////////////

	public final void drawTeamDetails(int x, int y, int width) {
		// One buffer is reused for every count label so no new buffer is made per bar.
		StringBuffer text = new StringBuffer(1024);
		int layoutWidth = GS60_Android_Main.applet.layout.getCoord(this.animM0, "Width", 0);
		int graphLeft = GS60_Android_Main.applet.layout.getCoord(this.animM0, "Graph_X_Limits", 0);
		int graphRight = GS60_Android_Main.applet.layout.getCoord(this.animM0, "Graph_X_Limits", 1);
		int markLow = GS60_Android_Main.applet.layout.getCoord(this.animM0, "Graph_Y_Marks", 0);
		int markMid = GS60_Android_Main.applet.layout.getCoord(this.animM0, "Graph_Y_Marks", 1);
		int markHigh = GS60_Android_Main.applet.layout.getCoord(this.animM0, "Graph_Y_Marks", 2);
		// Positions below 9 go through the helper with lowSpan and markLow, and the rest map
		// linearly over highSpan, 40 positions per span. For example, position 29 with highSpan
		// 200 lands 100 below markMid.
		int lowSpan = (markMid - markLow);
		int highSpan = (markHigh - markMid);
		// Four gaps between five nodes; graph limits 20..420 give a step of 100.
		int columnStep = ((graphRight - graphLeft) / 4);

		// A texture that exists but isn't ready has loadImage called again on every draw until it
		// becomes ready.
		if ((this.highlightImage == null) || (!this.highlightImage.ready)) {
			if (this.highlightImage == null) {
				this.highlightImage = new TiledImage();
			}

			this.highlightImage.loadImage("/m2_graph_point_series_0.png");
		}

		if ((this.pointSeries1Image == null) || (!this.pointSeries1Image.ready)) {
			if (this.pointSeries1Image == null) {
				this.pointSeries1Image = new TiledImage();
			}

			this.pointSeries1Image.loadImage("/m2_graph_point_series_1.png");
		}

		if ((this.lineSeries0Image == null) || (!this.lineSeries0Image.ready)) {
			if (this.lineSeries0Image == null) {
				this.lineSeries0Image = new TiledImage();
			}

			this.lineSeries0Image.loadImage("/m2_graph_line_series_0.png");
		}

		if ((this.lineSeries1Image == null) || (!this.lineSeries1Image.ready)) {
			if (this.lineSeries1Image == null) {
				this.lineSeries1Image = new TiledImage();
			}

			this.lineSeries1Image.loadImage("/m2_graph_line_series_1.png");
		}

		// The list's scissor as it stands, in setScissor's flag 0 terms (scissorX and scissorY hold
		// the screen offset), for the short bars' clip below and its restoring.
		Graphics listClip = GS60_Android_Main.applet.graphics;
		this.clipLeft = listClip.scissorX - GS60_Android_Main.applet.offsetX;
		this.clipTop = listClip.scissorY - GS60_Android_Main.applet.offsetY;
		this.clipRight = listClip.scissorWidth;
		this.clipBottom = listClip.scissorHeight;
		// Coordinates passed to the renderer are 14-bit fixed point
		int fixedWidth = (width << 14);
		// Width scaled against layoutWidth in 14-bit fixed point; width 540 over layout 360 gives
		// 24576, which is 1.5.
		int scale = (fixedWidth / layoutWidth);
		int halfWidth = (width / 2);
		int centerX = (x + halfWidth);
		// Scaling is anchored at the panel's top centre, so the layout offsets below are added to
		// centerX and y.
		GS60_Android_Main.applet.graphics.transformAt(scale, scale, (centerX << 14), (y << 14), 0);
		GS60_Android_Main.applet.layout.draw(this.animM0, centerX, y, 3);
		int nodeSize = GS60_Android_Main.applet.layout.getCoord(this.animM0, "Graph_Node_Image_W-h", 0);
		// The line band is 8/22 of the node size, so a node size of 22 gives a thickness of 8.
		int lineThickness = ((nodeSize * 8) / 22);
		int[] prev = this.prevPositions;
		int[] current = this.positions;
		int column = 0;

		// Line segments between consecutive weeks; positions are clamped to 52 and
		// mapped onto the two vertical scales split at position 9
		while (column < 4) {
			// Segment column joins node column to node column+1 and is skipped unless both nodes
			// are among the loaded weeks.
			if (column > 4 - this.loadedWeeks) {
				int originX = (centerX + graphLeft);
				int startX = ((column * columnStep) + originX);
				int endX = (((column + 1) * columnStep) + originX);
				// Nodes run from oldest on the left to newest on the right, so segment 0 joins
				// index 4 to index 3.
				int startIndex = (4 - column);
				int endIndex = (4 - (column + 1));
				int startPos = (current[startIndex] > 52 ? 52 : current[startIndex]);
				int startY = ((startPos < 9 ? androidx.concurrent.futures.a_2.a(startPos, lowSpan, 9, markLow) : (((startPos - 9) * highSpan) / 40) + markMid) + y);
				int endPos = (current[endIndex] > 52 ? 52 : current[endIndex]);
				int endY = ((endPos < 9 ? androidx.concurrent.futures.a_2.a(endPos, lowSpan, 9, markLow) : (((endPos - 9) * highSpan) / 40) + markMid) + y);

				int dx = (startX - endX);
				int dxSquared = (dx * dx);
				int dy = (startY - endY);
				int lengthSquared = ((dy * dy) + dxSquared);
				int reduced = lengthSquared;
				int factor = 1;

				// Scale the squared length down to keep the fixed-point square root in range
				for (; reduced > 10000; reduced = lengthSquared / (factor * factor)) {
					factor *= 10;
				}

				// dx is always negative because endX lies one step to the right, so the result's
				// sign is discarded below.
				int thickness = Easing.scaledRatio((GameApplet.sqrt(reduced << 14) >> 14), factor, lineThickness, dx);

				if (thickness < 0) {
					thickness = (-thickness);
				}

				TiledImage lineImage = this.lineSeries0Image;
				int fixedStartX = (startX << 14);
				int halfThickness = (thickness / 2);
				int fixedEndX = (endX << 14);
				// Corners go top-left, top-right, bottom-left, bottom-right. The band is centred
				// on the line by half the thickness at each end, which gives a slanted quad.
				GS60_Android_Main.applet.graphics.drawQuad(lineImage, fixedStartX, (startY - halfThickness) << 14, fixedEndX, (endY - halfThickness) << 14, fixedStartX, (startY + halfThickness) << 14, fixedEndX, (endY + halfThickness) << 14, 0, 0, lineImage.width << 14, lineImage.height << 14, 0xFFFFFF);

				// The previous-week series shares the x coordinates and dxSquared; only its y
				// values and thickness are recomputed.
				int prevStartPos = (prev[startIndex] > 52 ? 52 : prev[startIndex]);
				int prevStartY = ((prevStartPos < 9 ? androidx.concurrent.futures.a_2.a(prevStartPos, lowSpan, 9, markLow) : (((prevStartPos - 9) * highSpan) / 40) + markMid) + y);
				int prevEndPos = (prev[endIndex] > 52 ? 52 : prev[endIndex]);
				int prevEndY = ((prevEndPos < 9 ? androidx.concurrent.futures.a_2.a(prevEndPos, lowSpan, 9, markLow) : (((prevEndPos - 9) * highSpan) / 40) + markMid) + y);

				int prevDy = (prevStartY - prevEndY);
				int prevLengthSquared = ((prevDy * prevDy) + dxSquared);
				int prevFactor = 1;
				int prevReduced;

				for (prevReduced = prevLengthSquared; prevReduced > 10000; prevReduced = prevLengthSquared / (prevFactor * prevFactor)) {
					prevFactor *= 10;
				}

				int prevThickness = Easing.scaledRatio((GameApplet.sqrt(prevReduced << 14) >> 14), prevFactor, lineThickness, dx);

				if (prevThickness < 0) {
					prevThickness = (-prevThickness);
				}

				TiledImage prevLineImage = this.lineSeries1Image;
				int prevHalfThickness = (prevThickness / 2);
				GS60_Android_Main.applet.graphics.drawQuad(prevLineImage, fixedStartX, (prevStartY - prevHalfThickness) << 14, fixedEndX, (prevEndY - prevHalfThickness) << 14, fixedStartX, (prevStartY + prevHalfThickness) << 14, fixedEndX, (prevEndY + prevHalfThickness) << 14, 0, 0, prevLineImage.width << 14, prevLineImage.height << 14, 0xFFFFFF);
			}

			++column;
		}

		int node = 0;

		while (node < 5) {
			if (node >= 5 - this.loadedWeeks) {
				int halfNode = (nodeSize / 2);
				// Subtracting halfNode centres the node image on the column position.
				int nodeX = ((columnStep * node) + (centerX + graphLeft) - halfNode);
				int index = (4 - node);
				int pos = (current[index] > 52 ? 52 : current[index]);
				int nodeY = ((pos < 9 ? androidx.concurrent.futures.a_2.a(pos, lowSpan, 9, markLow) : (((pos - 9) * highSpan) / 40) + markMid) + y - halfNode);

				TiledImage pointImage = this.highlightImage;
				int left = (nodeX << 14);
				int top = (nodeY << 14);
				int right = ((nodeX + nodeSize) << 14);
				int bottom = ((nodeY + nodeSize) << 14);
				GS60_Android_Main.applet.graphics.drawQuad(pointImage, left, top, right, top, left, bottom, right, bottom, 0, 0, (pointImage.width << 14), (pointImage.height << 14), 16777215);

				int prevPos = (prev[index] > 52 ? 52 : prev[index]);
				int prevNodeY = ((prevPos < 9 ? androidx.concurrent.futures.a_2.a(prevPos, lowSpan, 9, markLow) : (((prevPos - 9) * highSpan) / 40) + markMid) + y - halfNode);

				TiledImage prevPointImage = this.pointSeries1Image;
				int prevTop = (prevNodeY << 14);
				int prevBottom = ((prevNodeY + nodeSize) << 14);
				GS60_Android_Main.applet.graphics.drawQuad(prevPointImage, left, prevTop, right, prevTop, left, prevBottom, right, prevBottom, 0, 0, prevPointImage.width << 14, prevPointImage.height << 14, 0xFFFFFF);

				String[] labels = this.axisLabels;

				if (labels[index] != null) {
					int labelHeight = GS60_Android_Main.applet.layout.getCoord(this.animM0, "Graph_X_Axis_Textboxes", 3);
					int labelY = (GS60_Android_Main.applet.layout.getCoord(this.animM0, "Graph_X_Axis_Textboxes", 1) + y);

					GS60_Android_Main.applet.palette.findNearestPalette(0, 11490060);
					// The text box is the full panel width, starting halfWidth left of the node
					// centre, so its middle sits over the node.
					GS60_Android_Main.applet.drawText(nodeX + halfNode - halfWidth, labelY, width, labelHeight, labels[index], 1);
				}
			}

			++node;
		}

		if ((this.fillbarFillImage == null) || (!this.fillbarFillImage.ready)) {
			if (this.fillbarFillImage == null) {
				this.fillbarFillImage = new TiledImage();
			}

			this.fillbarFillImage.loadImage("/m2_team_details_fillbar_fill.png");
		}

		if ((this.fillbarStrokeImage == null) || (!this.fillbarStrokeImage.ready)) {
			if (this.fillbarStrokeImage == null) {
				this.fillbarStrokeImage = new TiledImage();
			}

			this.fillbarStrokeImage.loadImage("/m2_team_details_fillbar_stroke.png");
		}

		// The same colour serves the count labels drawn after each bar.
		GS60_Android_Main.applet.palette.findNearestPalette(0, 11490060);

		// The largest of the three counts for the selected week is what every bar is scaled
		// against. If all counts are zero, gi.x is never called and each bar keeps its base width.
		int maxCount = 0;
		int week = (this.columnIndex - 1);
		int[][] counts = this.finishCounts;

		for (int place = 0; place < 3; ++place) {
			int count = counts[place][week];

			if (count > maxCount) {
				maxCount = count;
			}
		}

		int place = 0;

		while (place < 3) {
			// Each layout rectangle takes four values (x, y, width, height), so place 2 reads
			// entries 8 to 11.
			int base = (place * 4);
			int barX = (GS60_Android_Main.applet.layout.getCoord(this.animM0, "Top_Finishes_Fillbars", base) + centerX);
			int barY = (GS60_Android_Main.applet.layout.getCoord(this.animM0, "Top_Finishes_Fillbars", base + 1) + y);
			int barMaxWidth = GS60_Android_Main.applet.layout.getCoord(this.animM0, "Top_Finishes_Fillbars", base + 2);
			int barHeight = GS60_Android_Main.applet.layout.getCoord(this.animM0, "Top_Finishes_Fillbars", base + 3);
			TiledImage fill = this.fillbarFillImage;
			int fillWidth = fill.width;
			int fillHeight = fill.height;
			// The base width is two thirds of the bar height; for example, a height of 24 gives
			// 16.
			int barWidth = (barHeight * 8 / 12);
			int count = counts[place][week];

			if (count > 0) {
				// Nonzero counts pass the layout's maximum width, the base width, the count and
				// maxCount to gi.x.
				barWidth = gi.x(barMaxWidth, barWidth, count, maxCount, barWidth);
			}

			int color;

			// Each place gets its own fill colour, and the stroke is always drawn with 0xFFFFFF.
			if (place == 2) {
				color = 0xAF530C;
			} else if (place == 1) {
				color = 0xF68E56;
			} else {
				color = 0xFBAF5D;
			}

			// Short bars are drawn shifted left under a scissor so the rounded cap stays clipped
			if (barWidth <= (barHeight * 16 / 12)) {
				// The sum is shifted as a whole, since << binds looser than + and -. barX - x -
				// halfWidth is the bar's layout x relative to centerX, plus a small inset from the
				// texture's aspect. With a 48x48 fill and height 24, that inset is 1 unit.
				long clipOffset = fillWidth * 4 * barHeight / (fillHeight * 64) + barX - x - halfWidth << 14;
				long fixedScale = scale;

				GS60_Android_Main.applet.graphics.clearScissor();
				GS60_Android_Main.applet.graphics.setScissor(centerX + ((int) (clipOffset * fixedScale >> 14) >> 14), clipTop, (int) (fixedWidth * fixedScale >> 14) >> 14, clipBottom, 0);
				// The sprite starts fillWidth left of the bar and is widened to match, so its left
				// end falls outside the scissor and the visible length stays barWidth.
				GS60_Android_Main.applet.drawSpriteRotated(this.fillbarFillImage, (barX - fillWidth), barY, (barWidth + fillWidth), barHeight, fillWidth, fillHeight, fillWidth / 3, fillHeight / 2, 9, color);
				TiledImage stroke = this.fillbarStrokeImage;
				int strokeWidth = stroke.width;
				int strokeHeight = stroke.height;

				GS60_Android_Main.applet.drawSpriteRotated(stroke, (barX - strokeWidth), barY, (barWidth + strokeWidth), barHeight, strokeWidth, strokeHeight, strokeWidth / 3, strokeHeight / 2, 9, 16777215);
				GS60_Android_Main.applet.graphics.clearScissor();
				// Restores the panel's own scissor for the next bar and for everything drawn
				// afterwards.
				GS60_Android_Main.applet.graphics.setScissor(clipLeft, clipTop, clipRight, clipBottom, 0);
			} else {
				GS60_Android_Main.applet.drawSpriteRotated(fill, barX, barY, barWidth, barHeight, fillWidth, fillHeight, fillWidth / 3, fillHeight / 2, 9, color);
				TiledImage stroke = this.fillbarStrokeImage;
				int strokeWidth = stroke.width;
				int strokeHeight = stroke.height;

				GS60_Android_Main.applet.drawSpriteRotated(stroke, barX, barY, barWidth, barHeight, strokeWidth, strokeHeight, strokeWidth / 3, strokeHeight / 2, 9, 16777215);
			}

			int textWidth = GS60_Android_Main.applet.layout.getCoord(this.animM0, "Top_Finishes_Textboxes", base + 2);
			int textHeight = GS60_Android_Main.applet.layout.getCoord(this.animM0, "Top_Finishes_Textboxes", base + 3);
			int textY = (GS60_Android_Main.applet.layout.getCoord(this.animM0, "Top_Finishes_Textboxes", base + 1) + y);

			text.setLength(0);

			StringBuffer countText = text.append(counts[place][week]);

			// Each count is drawn 4 units to the right of its bar's end, in the same fixed-colour
			// text as the axis labels.
			GS60_Android_Main.applet.drawText((barX + barWidth + 4), textY, textWidth, textHeight, countText.toString(), 0);
			++place;
		}

		// This ends the scaled layout drawing, so the info button below is positioned in screen
		// units through LayoutMath using width and layoutWidth.
		GS60_Android_Main.applet.graphics.popMatrix();

		int infoButtonX = LayoutMath.scaledCoord(GS60_Android_Main.applet.layout, this.animM0, "Top_Contributors_Info_Button_Image", 0, width, layoutWidth, centerX);
		int infoButtonY = LayoutMath.scaledCoord(GS60_Android_Main.applet.layout, this.animM0, "Top_Contributors_Info_Button_Image", 1, width, layoutWidth, y);
		int infoButtonW = LayoutMath.scaledSize(GS60_Android_Main.applet.layout, this.animM0, "Top_Contributors_Info_Button_Image", 2, width, layoutWidth);
		int infoButtonH = LayoutMath.scaledSize(GS60_Android_Main.applet.layout, this.animM0, "Top_Contributors_Info_Button_Image", 3, width, layoutWidth);

		GS60_Android_Main.applet.drawCardSprite(infoButtonX, infoButtonY, infoButtonW, infoButtonH, infoButtonX, infoButtonY, infoButtonW, infoButtonH, 74005, 50, 0, 0, GS60_Android_Main.applet.screenHeight * 2, 0, GS60_Android_Main.applet.screenWidth * 2, 792);

		if ((this.infoIconImage == null) || (!this.infoIconImage.ready)) {
			if (this.infoIconImage == null) {
				this.infoIconImage = new TiledImage();
			}

			// The icon is loaded lazily like the other textures and stretched over the button
			// rectangle drawn just before it.
			this.infoIconImage.loadImage("/info_icon_button.png");
		}

		GS60_Android_Main.applet.graphics.drawQuad(this.infoIconImage, infoButtonX << 14, (infoButtonY << 14), ((infoButtonX + infoButtonW) << 14), (infoButtonY << 14), infoButtonX << 14, ((infoButtonY + infoButtonH) << 14), ((infoButtonX + infoButtonW) << 14), ((infoButtonY + infoButtonH) << 14), 0, 0, (this.infoIconImage.width << 14), (this.infoIconImage.height << 14), 16777215);
		GS60_Android_Main.applet.graphics.popMatrix();
	}

    public TiledImage windowStrokeImage;
    public int rowCount;
    public int columnCount;
    public boolean delayedStart;
    public final long[][] scoreTimes;
    /**
     * Indexed like cellCounts. drawDailyPromo shows its Daily 3 message only while the entry for
     * board 0 of the selected tab is below 1.
     */
    public final int[][] playCounts;
    public final int[][][] cellData;
    public int scrollX;
    public int startTime;

    /**
     * Returns the height used by the leaderboard panel, or 0 when it is hidden. It is hidden when
     * showPrevious is set, when mode is not 2, or when both the count and boardIndex are 0. The
     * height is topOffset * 2 + contentH in both the drawing and the measuring pass.
     */
    public final int drawLeaderboardBlock(int x, int y, int w, int mode, boolean draw) {
        StringBuffer sb = new StringBuffer(1024);
        loadWindowImages();
        if (!showPrevious && mode == 2) {
            int tab = selectedTab;
            int[][] counts = cellCounts;
            int[] tabCounts = counts[tab];
            int board = boardIndex;
            int count = tabCounts[board];
            // Reduces to count > 0 || board != 0, so only the case of count <= 0 on board 0 hides
            // the panel.
            if (count <= 0 && board != 0 || count > 0) {
                GameApplet applet = GS60_Android_Main.applet;
                int screenW = applet.screenWidth;
                int screenH = applet.screenHeight;
                int unit = layoutUnit2;
                int topUnits;
                int topDivisor;
                // portrait layouts use 795 up to an aspect ratio of about 1.4 (22937 in 14-bit fixed point), 765 beyond
                if (screenW < screenH) {
                    topUnits = unit * 25;
                    // Example: 1080x1440 gives 1440 << 14 / 1080 = 21845, which is at most 22937,
                    // so index * 795 is used. 1080x1920 gives 29127, so index * 765 is used.
                    topDivisor = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? applet.index * 795 : applet.index * 765;
                } else {
                    topUnits = unit * 26;
                    topDivisor = applet.index * 996;
                }
                // All scaling divides by half the divisor, then multiplies by index and halves
                // again. Integer division truncates at each step, so a very small layoutUnit2 can
                // round a size down to 0.
                int topScaled = topUnits / (topDivisor / 2);
                int topInset = gi.w(windowStrokeImage.width, 12, 90, topScaled);
                int scale = applet.index;
                // The top inset is converted to pixels with the same index / 2 factor as every
                // other size here.
                int topOffset = topInset * scale / 2;
                TiledImage fill = windowFillImage;
                int bdrW = fill.width;
                int bdrH = fill.height;
                int unit2 = layoutUnit2;
                int padding = LayoutMath.scaleBy(screenW < screenH
                        ? (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765 : scale * 996,
                        2, unit2 * 15, scale, 2);
                int fontSize = LayoutMath.scaleBy(screenW < screenH
                        ? (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765 : scale * 996,
                        2, unit2 * 45, scale, 2);
                int gap = (screenW < screenH
                        ? unit2 * 14
                        / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765) / 2)
                        : LayoutMath.divideByProduct(scale, 996, 2, unit2 * 14)) * scale / 2;
                int margin = LayoutMath.scaleBy(screenW < screenH
                        ? (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765 : scale * 996,
                        2, unit2 * 18, scale, 2);
                // Trim is 16 percent of the font size, for example 45 * 16 / 100 = 7. It is
                // subtracted around the text to tighten the vertical spacing.
                int trim = fontSize * 16 / 100;
                applet.painter.setColor(0, getRankFor(5));
                GameApplet applet1 = GS60_Android_Main.applet;
                int screenW1 = applet1.screenWidth;
                int screenH1 = applet1.screenHeight;
                // In portrait the text and button are always stacked vertically. In landscape they
                // sit side by side unless the lead-button case below forces stacking.
                boolean stacked;
                if (screenW1 < screenH1) {
                    stacked = true;
                } else {
                    stacked = false;
                }
                int buttonUnits;
                int buttonDivisor;
                if (screenW1 < screenH1) {
                    buttonUnits = layoutUnit2 * 345;
                    buttonDivisor = (screenH1 > screenW1 ? (screenH1 << 14) / screenW1 : (screenW1 << 14) / screenH1) <= 22937 ? applet1.index * 795
                            : applet1.index * 765;
                } else {
                    buttonUnits = layoutUnit2 * 300;
                    buttonDivisor = applet1.index * 996;
                }
                int buttonScaled = buttonUnits / (buttonDivisor / 2);
                int scale1 = applet1.index;
                int buttonW = buttonScaled * scale1 / 2;
                int buttonHUnits;
                int buttonHDivisor;
                if (screenW1 < screenH1) {
                    buttonHUnits = layoutUnit2 * 104;
                    buttonHDivisor = (screenH1 > screenW1 ? (screenH1 << 14) / screenW1 : (screenW1 << 14) / screenH1) <= 22937 ? scale1 * 795 : scale1 * 765;
                } else {
                    buttonHUnits = layoutUnit2 * 100;
                    buttonHDivisor = scale1 * 996;
                }
                int buttonH = buttonHUnits / (buttonHDivisor / 2) * scale1 / 2;
                // The buffer is cleared before the panel text is chosen. If mode is not
                // 2, it stays empty and an empty string is measured and drawn.
                sb.setLength(0);
                GameApplet applet2 = GS60_Android_Main.applet;
                boolean leadButton;
                if (mode == 2) {
                    int[] tabCounts2 = counts[selectedTab];
                    int board2 = boardIndex;
                    // This reads the same slot as the outer check. So with count <= 0 here, board
                    // is nonzero and the lead branch is taken.
                    if (tabCounts2[board2] <= 0) {
                        if (board2 != 0) {
                            int screenW2 = applet2.screenWidth;
                            int screenH2 = applet2.screenHeight;
                            int leadW = layoutUnit2 * 300 / ((screenW2 < screenH2
                                    ? (screenH2 > screenW2 ? (screenH2 << 14) / screenW2 : (screenW2 << 14) / screenH2) <= 22937 ? applet2.index * 795
                                    : applet2.index * 765 : applet2.index * 996) / 2);
                            int scale2 = applet2.index;
                            // The lead case replaces the button size from above with 300 by 90
                            // units in both orientations. It also recomputes the gap from 16
                            // units.
                            buttonW = leadW * scale2 / 2;
                            buttonH = (screenW2 < screenH2
                                    ? layoutUnit2 * 90 / (((screenH2 > screenW2 ? (screenH2 << 14) / screenW2 : (screenW2 << 14) / screenH2) <= 22937
                                    ? scale2 * 795 : scale2 * 765) / 2) : LayoutMath.divideByProduct(scale2, 996, 2, layoutUnit2 * 90)) * scale2 / 2;
                            sb.append("Take the Lead!");
                            GameApplet applet3 = GS60_Android_Main.applet;
                            int screenW3 = applet3.screenWidth;
                            int screenH3 = applet3.screenHeight;
                            int gapScaled;
                            if (screenW3 < screenH3) {
                                gapScaled = layoutUnit2 * 16 / (((screenH3 > screenW3 ? (screenH3 << 14) / screenW3 : (screenW3 << 14) / screenH3) <= 22937
                                        ? applet3.index * 795 : applet3.index * 765) / 2);
                            } else {
                                int gapUnits = layoutUnit2 * 16;
                                gapScaled = LayoutMath.divideByProduct(applet3.index, 996, 2, gapUnits);
                            }
                            gap = gapScaled * applet3.index / 2;
                            leadButton = true;
                            // Forcing stacked also makes the landscape text width below use 480
                            // units instead of 320.
                            stacked = true;
                        } else {
                            leadButton = false;
                        }
                    } else {
                        sb.append("Solitaire is more fun with more friends!");
                        leadButton = false;
                    }
                } else {
                    leadButton = false;
                }
                int contentY = y + topOffset;
                GameApplet textApplet = GS60_Android_Main.applet;
                int screenW4 = textApplet.screenWidth;
                int screenH4 = textApplet.screenHeight;
                int textScaled;
                if (screenW4 < screenH4) {
                    textScaled = layoutUnit2 * 480 / (((screenH4 > screenW4 ? (screenH4 << 14) / screenW4 : (screenW4 << 14) / screenH4) <= 22937 ? textApplet.index * 795
                            : textApplet.index * 765) / 2);
                } else {
                    // Side-by-side landscape gets a narrower text column (320 units) to leave room
                    // for the button on the right.
                    int textUnits = layoutUnit2 * (!stacked ? 320 : 480);
                    textScaled = LayoutMath.divideByProduct(textApplet.index, 996, 2, textUnits);
                }
                int textW = textScaled * textApplet.index / 2;
                String text = sb.toString();
                int screenHeight = GS60_Android_Main.applet.screenHeight;
                // Arithmetic shift of a negative value rounds toward minus infinity. For example,
                // a font size of 40 gives -40 >> 5 = -2.
                int lineSpacing = -fontSize >> 5;
                // Called with false and origin 0,0, with the return taken as the wrapped text
                // height. The layout needs this height before anything is drawn.
                int textH = textApplet.drawWrappedText(false, text, 0, 0, textW, screenHeight, lineSpacing, 0, 1, fontSize);
                TiledImage darkButton = actionButton;
                // Loaded lazily: the image is created on first need and loading is retried on each
                // call while it is not ready.
                if (darkButton == null || !darkButton.ready) {
                    if (darkButton == null) {
                        actionButton = new TiledImage();
                    }
                    actionButton.loadImage("/m2_action_dark_btn.png");
                }
                GameApplet spriteApplet = GS60_Android_Main.applet;
                // The shared button sprite lives on the applet, so whichever panel runs first
                // creates and loads it for both.
                TiledImage buttonSprite = spriteApplet.actionBtnSprite;
                if (buttonSprite == null || !buttonSprite.ready) {
                    if (buttonSprite == null) {
                        spriteApplet.actionBtnSprite = new TiledImage();
                    }
                    GS60_Android_Main.applet.actionBtnSprite.loadImage("/m2_action_btn.png");
                }
                // Stacked height is the text plus the button plus margins, with the double gap
                // pulling the button toward the text. It falls back to two margins when buttonH is
                // 0. Side by side uses the text plus two margins. Both subtract the trim twice.
                int contentH = (stacked ? textH + buttonH + (buttonH == 0 ? margin * 2 : margin * 3 - gap * 2) : margin * 2 + textH) - trim * 2;
                int padding2 = padding * 2;
                int boxH = contentH + padding2;
                // The box extends padding beyond the caller's rectangle on every side. Its top
                // starts at contentY, not y, so topOffset is left clear above it.
                int boxW = w + padding2;
                int boxX = x - padding;
                int boxY = contentY - padding;
                int result;
                if (!draw) {
                    result = topOffset * 2;
                } else {
                    GameApplet fillApplet = GS60_Android_Main.applet;
                    // The fill is drawn at alpha 178 to be translucent. Alpha is a shared graphics
                    // setting, so it is restored to 255 before the stroke, or everything drawn
                    // after would also be translucent.
                    fillApplet.graphics.alpha = 178;
                    fillApplet.drawNinePatch(fill, boxX, boxY, boxW, boxH, bdrW, bdrH, bdrW / 3, bdrH / 4, 1, getRankFor(0));
                    GameApplet strokeApplet = GS60_Android_Main.applet;
                    strokeApplet.graphics.alpha = 255;
                    TiledImage stroke = windowStrokeImage;
                    int strokeW = stroke.width;
                    int strokeH = stroke.height;
                    strokeApplet.drawNinePatch(stroke, boxX, boxY, boxW, boxH, strokeW, strokeH, strokeW / 3, strokeH / 4, 1, getRankFor(0));
                    int tx;
                    // Stacked layouts center the text horizontally in the box. Side-by-side
                    // layouts derive the text x from the stroke width and half the text width.
                    if (stacked) {
                        tx = boxW / 2 + boxX;
                    } else {
                        tx = androidx.concurrent.futures.a_2.a(strokeW, 8, 128, textW / 2 + x);
                    }
                    int ty;
                    if (stacked) {
                        ty = contentY + margin - trim;
                    } else {
                        ty = android.support.v4.media.q_2.d(boxH, textH, 2, boxY);
                    }
                    GS60_Android_Main.applet.drawWrappedText(true, sb.toString(), tx, ty, textW, GS60_Android_Main.applet.screenHeight,
                            lineSpacing, 0, 1, fontSize);
                    int buttonX;
                    int buttonY;
                    if (stacked) {
                        buttonX = tx - buttonW / 2;
                        // The stacked button sits one margin below the text. Trim and gap are
                        // subtracted, matching the stacked term in contentH.
                        buttonY = textH + margin - trim - gap + ty;
                    } else {
                        buttonX = androidx.concurrent.futures.a_2.a(strokeW, 4, 128, textW / 2 + tx);
                        buttonY = android.support.v4.media.q_2.d(boxH, buttonH, 2, boxY);
                    }
                    if (leadButton) {
                        // The whole box, not just the button, becomes the touch area, using action
                        // 70119 in the lead case.
                        GS60_Android_Main.applet.graphics.registerHitArea(boxX, boxY, boxW, boxH, 70119, 792);
                        GameApplet touchApplet = GS60_Android_Main.applet;
                        // Hover is set only when the applet is dirty and the touch point lies
                        // inside the box shifted by the applet offset. The edges count as inside.
                        touchApplet.hovering = touchApplet.dirty && touchApplet.touchX >= boxX - touchApplet.offsetX && touchApplet.touchX <= boxX - touchApplet.offsetX + boxW && touchApplet.touchY >= boxY - touchApplet.offsetY && touchApplet.touchY <= boxY - touchApplet.offsetY + boxH;
                        touchApplet.painter.setColor(0, 5251842);
                        GS60_Android_Main.applet.drawButton("Play Now!", 0, 50, buttonX, buttonY, buttonW, buttonH, buttonW * 7 / 10,
                                buttonH * 58 / 100, -buttonH * 1 / 100, true, true);
                    } else {
                        GameApplet areaApplet = GS60_Android_Main.applet;
                        Graphics graphics = areaApplet.graphics;
                        // The touch action depends on weekly-event support: 70012 when supported,
                        // 70011 otherwise. The same value is passed to the invite button.
                        graphics.registerHitArea(boxX, boxY, boxW, boxH, GameApplet.supportsWeeklyEvent() ? 70012 : 70011, 792);
                        GameApplet touchApplet = GS60_Android_Main.applet;
                        touchApplet.hovering = touchApplet.dirty && touchApplet.touchX >= boxX - touchApplet.offsetX && touchApplet.touchX <= boxX - touchApplet.offsetX + boxW && touchApplet.touchY >= boxY - touchApplet.offsetY && touchApplet.touchY <= boxY - touchApplet.offsetY + boxH;
                        // The invite button is drawn at 90 percent of the computed button height.
                        // contentH still uses the full height.
                        int inviteH = buttonH * 9 / 10;
                        drawInviteButton(buttonX, buttonY, buttonW, inviteH, GameApplet.supportsWeeklyEvent() ? 70012 : 70011);
                    }
                    result = topOffset * 2;
                }
                return result + contentH;
            }
        }
        // Reached when showPrevious is set or mode is not 2, as well as in the hidden board-0
        // case.
        return 0;
    }

    @Override
    public final void onResume() {
        // Start time and the animation base are both taken from uptimeMillis, truncated to int.
        startTime = (int) SystemClock.uptimeMillis();
        int start;
        if (delayedStart) {
            // Backdating the animation start by 4000 ms makes time-based animation treat those 4 s
            // as already elapsed. A delayed start backdates a further 600 ms with weekly-event
            // support, or 700 ms without.
            int base = (int) SystemClock.uptimeMillis() - 4000;
            start = base - (GameApplet.supportsWeeklyEvent() ? 600 : 700);
        } else {
            start = (int) SystemClock.uptimeMillis() - 4000;
        }
        animStartTime = start;
        // Cleared to -1 and frame 0, so each entry starts with no highlighted row and a fresh
        // animation counter.
        highlightedRow = -1;
        animFrame = 0;
    }

    /**
     * Returns the height of the daily-promo panel plus a stroke allowance, or 0 when no promo
     * applies. A Daily 3 message box shows for modes 1 and 2 on board 0 with no plays. A "Join the
     * Fun!" box with a Play Now button shows in mode 1 on a nonzero board whose cell count is 0 or
     * less.
     */
    public final int drawDailyPromo(int x, int y, int w, int mode, boolean draw) {
        StringBuffer sb = new StringBuffer(1024);
        loadWindowImages();
        if (!showPrevious) {
            TiledImage fill = windowFillImage;
            int bdrW = fill.width;
            int bdrH = fill.height;
            GameApplet applet = GS60_Android_Main.applet;
            int screenW = applet.screenWidth;
            int screenH = applet.screenHeight;
            int unit = layoutUnit2;
            int paddingScaled = unit * 15 / ((screenW < screenH
                    ? (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? applet.index * 795 : applet.index * 765
                    : applet.index * 996) / 2);
            int scale = applet.index;
            int padding = paddingScaled * scale / 2;
            int fontSize = LayoutMath.scaleBy(screenW < screenH ? (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765
                    : scale * 996, 2, unit * 45, scale, 2);
            int topUnits;
            int topDivisor;
            if (screenW < screenH) {
                topUnits = unit * 25;
                topDivisor = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765;
            } else {
                topUnits = unit * 26;
                topDivisor = scale * 996;
            }
            // Unlike the leaderboard panel, the top offset here subtracts 12/90 of the stroke
            // width in layout units before converting to pixels.
            int topOffset = (topUnits / (topDivisor / 2) - windowStrokeImage.width * 12 / 90) * scale / 2;
            int contentY = y + topOffset;
            int padding2 = padding * 2;
            int boxW = w + padding2;
            int buttonScaled;
            if (screenW < screenH) {
                int buttonUnits = unit * 300;
                buttonScaled = buttonUnits / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765) / 2);
            } else {
                buttonScaled = LayoutMath.divideByProduct(scale, 996, 2, unit * 300);
            }
            int buttonW = buttonScaled * scale / 2;
            int buttonHUnits = unit * 90;
            int buttonHDivisor;
            if (screenW < screenH) {
                buttonHDivisor = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765;
            } else {
                buttonHDivisor = scale * 996;
            }
            // The button height comes from 90 units here. The button width uses the same 300 units
            // as the leaderboard lead button.
            int buttonH = LayoutMath.scaleBy(buttonHDivisor, 2, buttonHUnits, scale, 2);
            int boxX = x - padding;
            int boxY = contentY - padding;
            Graphics graphics = applet.graphics;
            int height;
            int strokeExtra;
            // Only board 0 with fewer than one recorded play, in mode 1 or 2, shows the
            // fixed-height message box. Every other case falls through to the join check.
            if ((mode == 2 || mode == 1) && boardIndex == 0 && playCounts[selectedTab][boardIndex] < 1) {
                int promoUnits;
                int promoDivisor;
                if (screenW < screenH) {
                    promoUnits = unit * 170;
                    promoDivisor = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765;
                } else {
                    promoUnits = unit * 170;
                    promoDivisor = scale * 996;
                }
                // The message box height is a fixed 170 units, independent of how tall the wrapped
                // text is. The text is centered vertically inside it.
                int promoH = LayoutMath.scaleBy(promoDivisor, 2, promoUnits, scale, 2);
                int boxH = promoH + padding2;
                if (draw) {
                    graphics.alpha = 178;
                    int splitW = bdrW / 3;
                    int splitH = bdrH / 4;
                    applet.drawNinePatch(fill, boxX, boxY, boxW, boxH, bdrW, bdrH, splitW, splitH, 1, getRankFor(0));
                    GameApplet strokeApplet = GS60_Android_Main.applet;
                    strokeApplet.graphics.alpha = 255;
                    // The stroke is drawn with the fill image's width, height and splits rather
                    // than the stroke image's.
                    strokeApplet.drawNinePatch(windowStrokeImage, boxX, boxY, boxW, boxH, bdrW, bdrH, splitW, splitH, 1, getRankFor(0));
                    GS60_Android_Main.applet.painter.setColor(0, 6765338);
                    sb.setLength(0);
                    sb.append("Play Klondike, Pyramid, and TriPeaks to add to your Daily 3 score!");
                    GameApplet textApplet = GS60_Android_Main.applet;
                    int screenW2 = textApplet.screenWidth;
                    int screenH2 = textApplet.screenHeight;
                    int fontUnits;
                    int fontDivisor;
                    if (screenW2 < screenH2) {
                        fontUnits = layoutUnit2 * 45;
                        fontDivisor = (screenH2 > screenW2 ? (screenH2 << 14) / screenW2 : (screenW2 << 14) / screenH2) <= 22937 ? textApplet.index * 795
                                : textApplet.index * 765;
                    } else {
                        fontUnits = layoutUnit2 * 45;
                        fontDivisor = textApplet.index * 996;
                    }
                    int fontScaled = fontUnits / (fontDivisor / 2);
                    int scale2 = textApplet.index;
                    int textSize = fontScaled * scale2 / 2;
                    // The text column is 480 units wide in portrait and 620 in landscape. There is
                    // no button, so the wider landscape column is available.
                    int textW = (screenW2 < screenH2
                            ? layoutUnit2 * 480 / (((screenH2 > screenW2 ? (screenH2 << 14) / screenW2 : (screenW2 << 14) / screenH2) <= 22937 ? scale2 * 795
                            : scale2 * 765) / 2) : LayoutMath.divideByProduct(scale2, 996, 2, layoutUnit2 * 620)) * scale2 / 2;
                    String text = sb.toString();
                    int screenHeight = GS60_Android_Main.applet.screenHeight;
                    int lineSpacing = -textSize >> 5;
                    int textH = textApplet.drawWrappedText(false, text, 0, 0, textW, screenHeight, lineSpacing, 0, 1, textSize);
                    GS60_Android_Main.applet.drawWrappedText(true, sb.toString(), boxX + boxW / 2,
                            android.support.v4.media.q_2.d(boxH, textH, 2, boxY), textW, GS60_Android_Main.applet.screenHeight, lineSpacing, 0,
                            1, textSize);
                }
                // The reported height is the same whether or not draw is set, so it can be
                // measured first.
                height = topOffset * 2 + promoH;
                // An extra 2/90 of the stroke width is added to either branch's height before
                // returning.
                strokeExtra = windowStrokeImage.width * 2 / 90;
            } else {
                // Mode 2 never shows the join box. Only mode 1 can reach it.
                if (mode != 1) {
                    return 0;
                }
                int[] tabCounts = cellCounts[selectedTab];
                int board = boardIndex;
                // Join applies only to a nonzero board whose count is 0 or less. This is the same
                // case that shows "Take the Lead!" in the leaderboard panel.
                if (tabCounts[board] > 0 || board <= 0) {
                    return 0;
                }
                int gapUnits = unit * 14;
                int gap = LayoutMath.scaleBy(screenW < screenH
                        ? (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765 : scale * 996, 2,
                        gapUnits, scale, 2);
                int marginUnits;
                int marginDivisor;
                if (screenW < screenH) {
                    marginUnits = unit * 18;
                    marginDivisor = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765;
                } else {
                    marginUnits = unit * 18;
                    marginDivisor = scale * 996;
                }
                int margin = LayoutMath.scaleBy(marginDivisor, 2, marginUnits, scale, 2);
                int trim = fontSize * 16 / 100;
                // Three margins plus the banner line and the button, minus twice the gap and twice
                // the trim, mirroring the stacked formula in drawLeaderboardBlock.
                int contentH = margin * 3 + (fontSize + buttonH) - gap * 2 - trim * 2;
                int boxH = contentH + padding2;
                if (draw) {
                    graphics.alpha = 178;
                    int splitW = bdrW / 3;
                    int splitH = bdrH / 4;
                    applet.drawNinePatch(fill, boxX, boxY, boxW, boxH, bdrW, bdrH, splitW, splitH, 1, getRankFor(0));
                    GameApplet strokeApplet = GS60_Android_Main.applet;
                    strokeApplet.graphics.alpha = 255;
                    strokeApplet.drawNinePatch(windowStrokeImage, boxX, boxY, boxW, boxH, bdrW, bdrH, splitW, splitH, 1, getRankFor(0));
                    GS60_Android_Main.applet.painter.setColor(0, 6765338);
                    // The whole box is the touch area for action 70118, the same action id the
                    // Play Now button is drawn with.
                    GS60_Android_Main.applet.graphics.registerHitArea(boxX, boxY, boxW, boxH, 70118, 792);
                    GameApplet touchApplet = GS60_Android_Main.applet;
                    touchApplet.hovering = touchApplet.dirty && touchApplet.touchX >= boxX - touchApplet.offsetX && touchApplet.touchX <= boxX - touchApplet.offsetX + boxW && touchApplet.touchY >= boxY - touchApplet.offsetY && touchApplet.touchY <= boxY - touchApplet.offsetY + boxH;
                    TiledImage buttonSprite = touchApplet.actionBtnSprite;
                    if (buttonSprite == null || !buttonSprite.ready) {
                        if (buttonSprite == null) {
                            touchApplet.actionBtnSprite = new TiledImage();
                        }
                        GS60_Android_Main.applet.actionBtnSprite.loadImage("/m2_action_btn.png");
                    }
                    int bannerY = contentY + margin - trim;
                    // The banner line uses fontSize as its height. The button follows it one
                    // margin lower, less the trim and gap.
                    GS60_Android_Main.applet.drawBanner(boxX, bannerY, boxW, fontSize, "Join the Fun!", 1);
                    // Horizontal position is derived from the box width, the button width and
                    // boxX, with the button drawn at 85 percent label width.
                    int buttonX = android.support.v4.media.q_2.d(boxW, buttonW, 2, boxX);
                    GS60_Android_Main.applet.painter.setColor(0, 5251842);
                    GS60_Android_Main.applet.drawButton("Play Now!", 0, 50, buttonX, bannerY + fontSize + margin - trim - gap, buttonW, buttonH,
                            buttonW * 85 / 100, buttonH * 58 / 100, -buttonH * 1 / 100, true, true);
                }
                height = topOffset * 2 + contentH;
                strokeExtra = windowStrokeImage.width * 2 / 90;
            }
            return strokeExtra + height;
        }
        return 0;
    }

    @Override
    public final void onTouchDown(int event) {
        // Only event 1 is handled. It always clears delayedStart, so a later onResume uses the
        // plain 4000 ms backdate.
        if (event == 1) {
            delayedStart = false;
            GameApplet applet = GS60_Android_Main.applet;
            Screen current = applet.currentScreen2;
            // The screen stays up while the home or game screen is current. Otherwise it is
            // released first, and action 6 is handed to androidUtils after that.
            if (current != applet.homeScreen && current != applet.gameScreen) {
                releaseResources();
                GS60_Android_Main.applet.androidUtils.handleAction(6);
            }
        }
    }

    public TiledImage friendsIcon;
    public TiledImage bannerImage;
    public TiledImage scoreImage;
    public int friendsTimer;
    public TiledImage trophyImage;
    public TiledImage arrowImage;
    /**
     * The number of pixels that 1000 layout units map to. It is also a divisor when yScale16 is
     * derived, so it must be nonzero before drawing.
     */
    public int layoutHeight;
    public int layoutTop;
    public TiledImage windowImage;
    public TiledImage portraitImage;
    public TiledImage worldTitleImage;
    public TiledImage teamTitleImage;
    public final int[][][] positionTable;
    public final int[][][] cellTable;
    public final int[][] gridTable;
    public boolean isShown;
    public boolean isWaiting;
    public int badgeCount;
    public boolean welcomeShown;
    /**
     * Uptime in int-truncated milliseconds at which the popup timeline starts. A value of zero
     * means nothing is drawn.
     */
    public int lastBackTime;
    /**
     * Uptime at which auxAnimD last started. While it is zero, timer stays 0 and cardCount is held
     * at 0.
     */
    public int cycleStartTime;

    /** Loads the window fill and stroke the message boxes are drawn with, until they are ready. */
    public final void loadWindowImages() {
        if (windowFillImage == null || !windowFillImage.isReady()) {
            if (windowFillImage == null)
                windowFillImage = new TiledImage();
            windowFillImage.loadImage("/m2_window_inside_fill_color.png");
        }
        if (windowStrokeImage == null || !windowStrokeImage.isReady()) {
            if (windowStrokeImage == null)
                windowStrokeImage = new TiledImage();
            windowStrokeImage.loadImage("/m2_window_inside_stroke_color.png");
        }
    }

    /** Draws the animated leaderboard welcome popup; coordinates are fixed point with 14 fraction bits. */
    public final void drawLeaderboardWelcome() {
        // Returning here happens before any matrix push, so the canvas matrix stack is never left
        // unbalanced.
        if (lastBackTime == 0) {
            return;
        }
        if (GS60_Android_Main.applet.animSpeed > 16) {
            GS60_Android_Main.applet.animSpeed = 16;
        }
        // The dimming pass draws a full-screen quad at alpha 192 with alignment set to 0. The old
        // alignment is then restored from oldAlign and alpha returns to 255 before the popup
        // itself is drawn.
        GS60_Android_Main.applet.canvas.alpha = 192;
        GameApplet gameApplet = GS60_Android_Main.applet;
        gameApplet.colorTint = 0;
        int oldAlign = gameApplet.applyAlignment(0, false);
        GameApplet gameApplet2 = GS60_Android_Main.applet;
        gameApplet2.drawQuad(0, 0, gameApplet2.screenHeight, gameApplet2.screenWidth);
        GS60_Android_Main.applet.applyAlignment(oldAlign, true);
        GS60_Android_Main.applet.canvas.alpha = 255;
        GS60_Android_Main.applet.cardGapX = 0;
        Graphics graphics = GS60_Android_Main.applet.canvas;
        // This full-screen hit area is registered before the window registers its own area further
        // down.
        graphics.registerHitArea(0, 0, GS60_Android_Main.applet.screenHeight, GS60_Android_Main.applet.screenWidth, 70120, 24);
        // Example: with layoutHeight 600, xScale16 = 9830 (0.6), so 1000 layout units become 600
        // px. yScale16 = 27306 (about 1/0.6) converts pixel distances back into layout units.
        int xScale16 = (this.layoutHeight << 14) / 1000;
        int yScale16 = 16384000 / this.layoutHeight;
        // If the truncated clock is behind lastBackTime, the start time is moved to now and the
        // sequence replays from zero instead of using a negative time.
        int elapsed = ((int) SystemClock.uptimeMillis()) - lastBackTime;
        if (elapsed < 0) {
            lastBackTime = (int) SystemClock.uptimeMillis();
            elapsed = 0;
        }
        // Example: a 300 px offset with layoutHeight 600 gives 300 * 27306 >> 14 = 499 layout
        // units.
        int offsetX = this.centerX - this.gameCount;
        long yScaleLong = yScale16;
        int slideX = (int) ((offsetX << 14) * yScaleLong >> 14) >> 14;
        // The ramp is used as a 14-bit fraction over the first 400 ms. The translation is slideX *
        // (1 - fraction), so it shrinks from slideX to 0 as the window slides into place.
        int slideProgress = GameApplet.rampFraction(elapsed, 400, true);
        if (elapsed <= 6100) {
            if (GS60_Android_Main.applet.animSpeed > 16) {
                GS60_Android_Main.applet.animSpeed = 16;
            }
        }
        // This push is undone by the last popMatrix of the method. Each transformAt below is
        // likewise paired with a later popMatrix, which keeps the stack balanced.
        GS60_Android_Main.applet.canvas.pushMatrix();
        GS60_Android_Main.applet.canvas.translate(slideX - ((int) ((long) (slideX << 14) * slideProgress >> 14) >> 14) << 14, 0);
        // Scales around the window's top centre, so everything drawn until the matching pop uses
        // layout units.
        GS60_Android_Main.applet.canvas.transformAt(xScale16, xScale16, (this.gameCount + (this.layoutHeight / 2)) << 14, this.layoutTop << 14, 0);
        // Each image field is created on first use and reloaded on every call until it reports
        // ready.
        if (this.windowImage == null || !this.windowImage.ready) {
            if (this.windowImage == null) {
                this.windowImage = new TiledImage();
            }
            this.windowImage.loadImage("/m2_leaderboard_welcome_window.png");
        }
        if (this.portraitImage == null || !this.portraitImage.ready) {
            if (this.portraitImage == null) {
                this.portraitImage = new TiledImage();
            }
            this.portraitImage.loadImage("/m2_leaderboard_welcome_window_portrait.png");
        }
        // The window image and every orientation-dependent offset below are chosen by whether
        // screenHeight is less than screenWidth.
        TiledImage img9 = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? this.portraitImage : this.windowImage;
        int imgW2 = img9.width;
        int imgH2 = img9.height;
        // The window is always 1000 units wide, which is the full layoutHeight, and keeps its
        // aspect ratio. For example, an 800x600 image gives a height of 750. The image width is a
        // divisor here.
        int drawH4 = (imgH2 * 1000) / imgW2;
        int drawX = (this.gameCount + (this.layoutHeight / 2)) - 500;
        int drawY = this.layoutTop;
        GS60_Android_Main.applet.canvas.drawQuad(img9, drawX << 14, drawY << 14, (drawX + 1000) << 14, drawY << 14, drawX << 14, (drawY + drawH4) << 14, (drawX + 1000) << 14, (drawY + drawH4) << 14, 0, 0, imgW2 << 14, imgH2 << 14, 16777215);
        GS60_Android_Main.applet.canvas.registerHitArea(drawX, drawY, 1000, drawH4, 70120, 280);
        if (this.bannerImage == null || !this.bannerImage.ready) {
            if (this.bannerImage == null) {
                this.bannerImage = new TiledImage();
            }
            this.bannerImage.loadImage("/m2_leaderboard_welcome_banner.png");
        }
        TiledImage tiledImage = this.bannerImage;
        int imgW3 = tiledImage.width;
        int imgH3 = tiledImage.height;
        // The banner sits above the window and is slightly wider (1036 or 1033 units instead of
        // 1000), so it overhangs both sides.
        int drawY2 = drawY + (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? -192 : -212);
        int drawX2 = drawX + (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? -18 : -16);
        int bannerW = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 1036 : 1033;
        int drawH22 = (bannerW * imgH3) / imgW3;
        // The value from q_2.C is converted into layout units with yScaleLong, the same way as
        // slideX.
        int offscreenY22 = (int) ((android.support.v4.media.q_2.C(this.layoutTop, drawY2, drawH22, 0) << 14) * yScaleLong >> 14) >> 14;
        // The banner's ramp starts at 400 ms and lasts 350 ms. Its vertical offset goes from
        // -offscreenY22 to 0, and the surrounding push and pop keep this drop out of later
        // drawing.
        int ripple = GameApplet.rampFraction(elapsed - 400, 350, true);
        GS60_Android_Main.applet.canvas.pushMatrix();
        GS60_Android_Main.applet.canvas.translate(0, ((int) ((long) (offscreenY22 << 14) * ripple >> 14) >> 14) - offscreenY22 << 14);
        GS60_Android_Main.applet.canvas.drawQuad(this.bannerImage, drawX2 << 14, drawY2 << 14, (drawX2 + bannerW) << 14, drawY2 << 14, drawX2 << 14, (drawY2 + drawH22) << 14, (drawX2 + bannerW) << 14, (drawY2 + drawH22) << 14, 0, 0, imgW3 << 14, imgH3 << 14, 16777215);
        GS60_Android_Main.applet.canvas.popMatrix();
        // x5 is the centre of the text column and x6 is the centre of the icon column. Both depend
        // on orientation.
        int x5 = drawX + (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 615 : 601);
        int x6 = drawX + (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 154 : 152);
        int elapsed2 = elapsed - 1200;
        // 4177920 is 255 << 14, so alpha equals the ramp fraction times 255. It climbs from 0 at
        // 1200 ms to 255 when the ramp reaches 16384.
        int alpha5 = (int) (GameApplet.rampFraction(elapsed2, 400, true) * 4177920L >> 14) >> 14;
        GS60_Android_Main.applet.canvas.alpha = alpha5;
        if (this.teamTitleImage == null || !this.teamTitleImage.ready) {
            if (this.teamTitleImage == null) {
                this.teamTitleImage = new TiledImage();
            }
            this.teamTitleImage.loadImage("/m2_leaderboard_welcome_team_title.png");
        }
        TiledImage img3 = this.teamTitleImage;
        int imgW5 = img3.width;
        int imgH5 = img3.height;
        int drawW8 = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 356 : 286;
        int drawH5 = (drawW8 * imgH5) / imgW5;
        int drawY3 = drawY + 60;
        int drawX4 = x5 - (drawW8 / 2);
        GS60_Android_Main.applet.canvas.drawQuad(img3, drawX4 << 14, drawY3 << 14, (drawX4 + drawW8) << 14, drawY3 << 14, drawX4 << 14, (drawY3 + drawH5) << 14, (drawX4 + drawW8) << 14, (drawY3 + drawH5) << 14, 0, 0, imgW5 << 14, imgH5 << 14, 16777215);
        GS60_Android_Main.applet.font.setColor(0, 7607309);
        int drawY5 = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 255 : 185) + drawY;
        int drawW9 = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 600 : 650;
        int drawH6 = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 56 : 44;
        int h9 = 0;
        int ty2 = 0;
        // Measure first; if the text is too tall, retry once with tighter line spacing
        for (int attempt = 0; attempt < 2; attempt++) {
            h9 = GS60_Android_Main.applet.drawScaledText(false, "Every win adds to your Team total! No login required!", x5, drawY5, drawW9, GS60_Android_Main.applet.screenWidth, ty2, 0, 1, drawH6);
            // If the measured height is still 227 or more after the second attempt, the loop ends
            // anyway and that height is used for centring. The tighter spacing is -drawH6 / 10;
            // for example, 56 gives -5.
            if (h9 < 227) {
                break;
            }
            ty2 = (-drawH6) / 10;
        }
        // Subtracting half the measured height centres the text block vertically on drawY5.
        GS60_Android_Main.applet.drawScaledText(true, "Every win adds to your Team total! No login required!", x5, drawY5 - (h9 / 2), drawW9, GS60_Android_Main.applet.screenWidth, ty2, 0, 1, drawH6);
        int timer;
        if (cycleStartTime != 0) {
            timer = ((int) SystemClock.uptimeMillis()) - cycleStartTime;
        } else {
            timer = 0;
            this.cardCount = 0;
        }
        // Stage thresholds are 750 ms for isDragging, 2100 ms for firstStageReached and 2600 ms
        // for isReleased.
        this.isDragging = elapsed >= 750;
        boolean oldAlive = this.firstStageReached;
        boolean reached = elapsed >= 2100;
        this.firstStageReached = reached;
        // auxAnimC starts on the first frame that reaches 2100 ms, and again whenever the 7500 ms
        // bucket of timer changes.
        if ((!oldAlive && reached) || this.cardCount != timer / 7500) {
            GS60_Android_Main.applet.layout.startAnimation(this.auxAnimC, "start_play_1_time");
        }
        boolean oldActive = this.isReleased;
        boolean released = elapsed >= 2600;
        this.isReleased = released;
        // Starting auxAnimD also resets cycleStartTime, so timer counts from this start. From then
        // on, both animations replay every 7500 ms.
        if ((!oldActive && released) || this.cardCount != timer / 7500) {
            GS60_Android_Main.applet.layout.startAnimation(this.auxAnimD, "start_play_1_time");
            cycleStartTime = (int) SystemClock.uptimeMillis();
        }
        // Clearing firstTally restarts the flag's counter in step with the replayed animations.
        if (this.cardCount != timer / 7500) {
            this.firstTally = 0;
        }
        this.cardCount = timer / 7500;
        // firstTally counts up by frameDelta. A value of -1 is first reset to 0, while other
        // negative values stay as they are.
        if (this.isDragging) {
            int i5 = this.firstTally;
            if (i5 < 0) {
                if (i5 == -1) {
                    this.firstTally = 0;
                }
            } else {
                this.firstTally = i5 + GS60_Android_Main.applet.frameDelta;
            }
        }
        if (this.firstStageReached) {
            int i6 = this.cursor2;
            // A negative cursor2 or friendsTimer is set to 0 once its threshold is reached. Inside
            // these blocks that always holds, because the flags come from the same elapsed value.
            if (i6 < 0) {
                if (elapsed >= 2100) {
                    this.cursor2 = 0;
                }
            } else {
                this.cursor2 = i6 + GS60_Android_Main.applet.frameDelta;
            }
        }
        if (this.isReleased) {
            int i7 = this.friendsTimer;
            if (i7 < 0) {
                if (elapsed >= 2600) {
                    this.friendsTimer = 0;
                }
            } else {
                this.friendsTimer = i7 + GS60_Android_Main.applet.frameDelta;
            }
        }
        int flagIndex = loadTeamButton(GS60_Android_Main.applet.buildNumber);
        TiledImage tiledImage2 = this.flagImages[flagIndex];
        // The flag is 185 units wide and keeps its aspect ratio. flagX = x6 - 92 centres it on x6,
        // and 3031040 is 185 << 14, the same width in fixed point.
        int drawH7 = (185 * tiledImage2.height) / tiledImage2.width;
        int drawY6 = drawY + (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 135 : 75);
        int flagX = x6 - 92;
        // The flag uses the same ramp as the team title fade, so it grows from its centre while
        // the section fades in.
        int scaleY162 = GameApplet.rampFraction(elapsed2, 400, true);
        GS60_Android_Main.applet.canvas.transformAt(scaleY162, scaleY162, flagX + 92 << 14, drawH7 / 2 + drawY6 << 14, 0);
        if (this.flagStrokeImage == null || !this.flagStrokeImage.ready) {
            if (this.flagStrokeImage == null) {
                this.flagStrokeImage = new TiledImage();
            }
            this.flagStrokeImage.loadImage("/menu__flag_stroke_color.png");
        }
        GameApplet.drawSpriteShadowed(this.flagImages[flagIndex], this.flagStrokeImage, flagX << 14, drawY6 << 14, 3031040, drawH7 << 14, 15117585, 65, this.firstTally, 3500);
        GS60_Android_Main.applet.canvas.alpha = 255;
        // Alpha is restored and the flag's scale is popped before the world section starts.
        GS60_Android_Main.applet.canvas.popMatrix();
        int elapsed3 = elapsed - 1700;
        // The world section fades in from 1700 ms to 2100 ms.
        int alpha52 = (int) (GameApplet.rampFraction(elapsed3, 400, true) * 4177920L >> 14) >> 14;
        GS60_Android_Main.applet.canvas.alpha = alpha52;
        if (this.worldTitleImage == null || !this.worldTitleImage.ready) {
            if (this.worldTitleImage == null) {
                this.worldTitleImage = new TiledImage();
            }
            this.worldTitleImage.loadImage("/m2_leaderboard_welcome_world_title.png");
        }
        TiledImage img4 = this.worldTitleImage;
        int imgW6 = img4.width;
        int imgH6 = img4.height;
        int drawW10 = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 356 : 279;
        int drawH8 = (drawW10 * imgH6) / imgW6;
        int drawY4 = drawY + (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 400 : 264);
        int drawX5 = x5 - (drawW10 / 2);
        GS60_Android_Main.applet.canvas.drawQuad(img4, drawX5 << 14, drawY4 << 14, (drawX5 + drawW10) << 14, drawY4 << 14, drawX5 << 14, (drawY4 + drawH8) << 14, (drawX5 + drawW10) << 14, (drawY4 + drawH8) << 14, 0, 0, imgW6 << 14, imgH6 << 14, 16777215);
        GS60_Android_Main.applet.font.setColor(0, 7607309);
        int i8 = drawY + (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 602 : 392);
        int drawW11 = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 660 : 650;
        int drawH9 = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 56 : 44;
        GameApplet gameApplet5 = GS60_Android_Main.applet;
        int h10 = gameApplet5.drawScaledText(false, "How do you stack up against the best players in the world? Find out now!", x5, i8, drawW11, gameApplet5.screenWidth, 0, 0, 1, drawH9);
        GS60_Android_Main.applet.drawScaledText(true, "How do you stack up against the best players in the world? Find out now!", x5, i8 - (h10 / 2), drawW11, GS60_Android_Main.applet.screenWidth, 0, 0, 1, drawH9);
        // w11 is the friends icon width: 141 units by default, changed to 172 when screenHeight is
        // less than screenWidth.
        int w11 = 141;
        int w12 = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 179 : 141;
        int y8 = drawY + (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 541 : 355);
        int dt3 = GameApplet.rampFraction(elapsed3, 400, true);
        // The footer badge scales in about a point centred horizontally on x6 + w12 / 2, on the
        // same ramp as the world fade.
        GS60_Android_Main.applet.canvas.transformAt(dt3, dt3, w12 / 2 + x6 << 14, drawH8 / 2 + y8 << 14, 0);
        drawFooterBadge(x6, y8, w12, true);
        GS60_Android_Main.applet.canvas.popMatrix();
        GS60_Android_Main.applet.canvas.alpha = 255;
        // elapsed is reduced in place here, so from this point on it counts from the friends
        // section start at 2200 ms.
        elapsed -= 2200;
        int alpha53 = (int) (GameApplet.rampFraction(elapsed, 400, true) * 4177920L >> 14) >> 14;
        GS60_Android_Main.applet.canvas.alpha = alpha53;
        if (this.buttonImage == null || !this.buttonImage.ready) {
            if (this.buttonImage == null) {
                this.buttonImage = new TiledImage();
            }
            this.buttonImage.loadImage("/m2_leaderboard_welcome_friends_title.png");
        }
        TiledImage img5 = this.buttonImage;
        int imgW7 = img5.width;
        int imgH7 = img5.height;
        int drawW12 = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 356 : 279;
        int drawH10 = (drawW12 * imgH7) / imgW7;
        int drawY7 = drawY + (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 745 : 473);
        int drawX6 = x5 - (drawW12 / 2);
        GS60_Android_Main.applet.canvas.drawQuad(img5, drawX6 << 14, drawY7 << 14, (drawX6 + drawW12) << 14, drawY7 << 14, drawX6 << 14, (drawY7 + drawH10) << 14, (drawX6 + drawW12) << 14, (drawY7 + drawH10) << 14, 0, 0, imgW7 << 14, imgH7 << 14, 16777215);
        int drawY8 = drawY + (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 915 : 600);
        int drawW13 = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 660 : 620;
        int drawH11 = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 56 : 44;
        GameApplet gameApplet7 = GS60_Android_Main.applet;
        int h11 = gameApplet7.drawScaledText(false, "Compete with your friends to get the top score!", x5, drawY8, drawW13, gameApplet7.screenWidth, 0, 0, 1, drawH11);
        GS60_Android_Main.applet.drawScaledText(true, "Compete with your friends to get the top score!", x5, drawY8 - (h11 / 2), drawW13, GS60_Android_Main.applet.screenWidth, 0, 0, 1, drawH11);
        if (this.friendsIcon == null || !this.friendsIcon.ready) {
            if (this.friendsIcon == null) {
                this.friendsIcon = new TiledImage();
            }
            this.friendsIcon.loadImage("/m2_leaderboard_welcome_friends_icon.png");
        }
        if (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth) {
            w11 = 172;
        }
        // The icon height keeps the friends icon's aspect ratio at width w11.
        int drawH12 = (this.friendsIcon.height * w11) / this.friendsIcon.width;
        int drawY9 = drawY + (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 853 : 569);
        int dt5 = GameApplet.rampFraction(elapsed, 400, true);
        GS60_Android_Main.applet.canvas.transformAt(dt5, dt5, w11 / 2 + x6 << 14, drawH12 / 2 + drawY9 << 14, 0);
        drawHeaderBadge(x6, drawY9, w11, true);
        GS60_Android_Main.applet.canvas.popMatrix();
        // This popMatrix undoes the scale from the start of the method. Only the slide translation
        // remains, so the button below is sized in pixels.
        Graphics graphics3 = GS60_Android_Main.applet.canvas;
        graphics3.alpha = 255;
        graphics3.popMatrix();
        int y9 = this.layoutTop + this.welcomeHeight + this.welcomeGap;
        GameApplet gameApplet8 = GS60_Android_Main.applet;
        int buttonY = gi.w(gameApplet8.buttonFont.height, 8, 60, y9);
        int layoutH = this.layoutHeight;
        // Button sizes are converted from layout units to pixels by layoutHeight / 1000. For
        // example, layoutHeight 600 gives 146 * 600 / 1000 = 87 and 437 * 600 / 1000 = 262.
        int buttonH = (gameApplet8.screenHeight < gameApplet8.screenWidth ? 146 : 105) * layoutH / 1000;
        int buttonW = (gameApplet8.screenHeight < gameApplet8.screenWidth ? 437 : 298) * layoutH / 1000;
        int buttonX = android.support.v4.media.q_2.d(layoutH, buttonW, 2, this.gameCount);
        gameApplet8.font.setColor(0, 5251842);
        GS60_Android_Main.applet.drawActionButton("Let's Go!", 70120, 50, buttonX, buttonY, buttonW, buttonH, gi.w(buttonH, 40, 100, buttonW), buttonH * 6 / 10, 0, true, true);
        // This undoes the first push, leaving the canvas matrix stack as it was on entry.
        GS60_Android_Main.applet.canvas.popMatrix();
    }

    public int groupSelection;
    /**
     * Zero-based; drawTeamDetails adds one to form the key into TeamNames, TeamFacts and
     * TeamAdditionalFacts, and to compare with the applet's buildNumber.
     */
    public int myTeamIndex;

    public final void drawTeamDetails()
    {
        // One buffer serves every string drawn here; each use starts with setLength(0).
        StringBuffer sb = new StringBuffer(1024);
        // Lazy creation: the object is made once, and loadImage is called again on every draw
        // while isReady is false.
        if (windowFillImage == null || !windowFillImage.isReady())
        {
            if (windowFillImage == null)
                windowFillImage = new TiledImage();
            windowFillImage.loadImage("/m2_window_inside_fill_color.png");
        }
        if (windowStrokeImage == null || !windowStrokeImage.isReady())
        {
            if (windowStrokeImage == null)
                windowStrokeImage = new TiledImage();
            windowStrokeImage.loadImage("/m2_window_inside_stroke_color.png");
        }
        // The fill image's size, and a third of each dimension, are passed to drawSpriteRotated
        // for every window drawn with it.
        int balloonW = windowFillImage.getWidth();
        int balloonH = windowFillImage.getHeight();
        // The screen ratio is compared in 14-bit fixed point; 22937 is about 1.4.
        GameApplet a = GS60_Android_Main.applet;
        int screenHeight = a.screenHeight;
        int screenWidth = a.screenWidth;
        int numerator;
        int denominator;
        // Landscape uses base index * 795 when long side << 14 divided by short side is at most
        // 22937, else index * 765; portrait always uses index * 996. E.g. 1024x768 gives 21845, so
        // 795; 1920x1080 gives 29127, so 765.
        if (screenHeight < screenWidth)
        {
            numerator = layoutUnit2 * 11;
            denominator = (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? a.index * 795 : a.index * 765;
        }
        else
        {
            numerator = layoutUnit2 * 12;
            denominator = a.index * 996;
        }
        int idx = a.index;
        // The quotient is truncated before the multiply by index; e.g. layoutUnit2 1000, index 2,
        // base 1590: 11000 / 795 = 13, then 13 * 2 / 2 = 13.
        int panelX = numerator / (denominator / 2) * idx / 2;
        int panelY = LayoutMath.scaleToUnits(screenHeight < screenWidth ? (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? idx * 795 : idx * 765
                : idx * 996, 2, layoutUnit2 * 21, idx, 2);
        int widthUnits;
        int widthBase;
        if (screenHeight < screenWidth)
        {
            widthUnits = layoutUnit2 * 680;
            widthBase = (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? idx * 795 : idx * 765;
        }
        else
        {
            widthUnits = layoutUnit2 * 344;
            widthBase = idx * 996;
        }
        int panelW = LayoutMath.scaleToUnits(widthBase, 2, widthUnits, idx, 2);
        // Landscape height is 385 units; portrait height comes from LayoutMath.adjustedHeight
        // using the fill image width and the room left below panelY.
        int panelH = screenHeight < screenWidth
                ? LayoutMath.scaleToUnits((screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? idx * 795 : idx * 765, 2, layoutUnit2 * 385,
                idx, 2) : LayoutMath.adjustedHeight(balloonW, 9, 128, panelHeight * idx / 2 - panelY, 0);
        // The hit area uses panelH without the ad extension that is added to the drawn height
        // below.
        a.graphics.registerHitArea(panelX, panelY, panelW, panelH, 70122, 280);
        a = GS60_Android_Main.applet;
        // The fill is drawn at alpha 178 of 255, and alpha is set back to 255 before the opaque
        // stroke is drawn over the same rectangle.
        a.graphics.alpha = 178;
        // In portrait with a visible ad, the drawn height grows by 2 * adHeight * 16384 /
        // zoomFactor, since 268435456 is 1 << 28 and the two >> 14 shifts cancel it; e.g. ad
        // height 50 and zoomFactor 16384 add 100.
        int balloonDrawY = panelH + (a.screenHeight > a.screenWidth && a.adManager.isVisible()
                ? (int) ((long) (GS60_Android_Main.applet.adManager.getHeight() * 2 << 14) * (int) (268435456L / zoomFactor) >> 14) >> 14 : 0);
        a.drawSpriteRotated(windowFillImage, panelX, panelY, panelW, balloonDrawY, balloonW, balloonH, balloonW / 3, balloonH / 3, 1, getRankFor(0));
        GS60_Android_Main.applet.graphics.alpha = 255;
        balloonW = windowStrokeImage.getWidth();
        balloonH = windowStrokeImage.getHeight();
        a = GS60_Android_Main.applet;
        // The stroke reuses the outer rectangle and recomputes the same ad extension.
        a.drawSpriteRotated(windowStrokeImage, panelX, panelY, panelW,
                panelH + (a.screenHeight > a.screenWidth && a.adManager.isVisible()
                ? (int) ((long) (GS60_Android_Main.applet.adManager.getHeight() * 2 << 14) * (int) (268435456L / zoomFactor) >> 14) >> 14 : 0),
                balloonW, balloonH, balloonW / 3, balloonH / 3, 1, getRankFor(0));

        // One-based key; myTeamIndex 0 reads item 1 of each team table.
        int team = myTeamIndex + 1;
        a = GS60_Android_Main.applet;
        screenHeight = a.screenHeight;
        screenWidth = a.screenWidth;
        if (screenHeight < screenWidth)
        {
            numerator = layoutUnit2 * 63;
            denominator = (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? a.index * 795 : a.index * 765;
        }
        else
        {
            numerator = layoutUnit2 * 54;
            denominator = a.index * 996;
        }
        idx = a.index;
        // Name box height: 63 units in landscape, 54 in portrait.
        int nameH = numerator / (denominator / 2) * idx / 2;
        if (screenHeight < screenWidth)
        {
            widthUnits = layoutUnit2 * 602;
            widthBase = (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? idx * 795 : idx * 765;
        }
        else
        {
            widthUnits = layoutUnit2 * 293;
            widthBase = idx * 996;
        }
        int nameW = LayoutMath.scaleToUnits(widthBase, 2, widthUnits, idx, 2);
        // The name box is 602 (landscape) or 293 (portrait) units wide; its x is derived from
        // panelX and panelW, and its y from panelY with an offset of 20 or 21 units.
        int nameX = android.support.v4.media.q_2.d(panelW, nameW, 2, panelX);
        int nameY = androidx.concurrent.futures.a_2.a(screenHeight < screenWidth
                ? layoutUnit2 * 20 / (((screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? idx * 795 : idx * 765) / 2)
                : LayoutMath.unitsOf(idx, 996, 2, layoutUnit2 * 21), idx, 2, panelY);
        a.textStyle.setColor(0, getRankFor(21));
        sb.setLength(0);
        JsonNode teamNames = stringTable.getChild("TeamNames");
        long teamKey = team;
        sb.append(teamNames.getChildAt(teamKey).getStringValue());
        GS60_Android_Main.applet.drawText(nameX, nameY, nameW, nameH, sb.toString(), 1);

        balloonW = windowFillImage.getWidth();
        balloonH = windowFillImage.getHeight();
        a = GS60_Android_Main.applet;
        screenHeight = a.screenHeight;
        screenWidth = a.screenWidth;
        if (screenHeight < screenWidth)
        {
            numerator = layoutUnit2 * 36;
            denominator = (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? a.index * 795 : a.index * 765;
        }
        else
        {
            numerator = layoutUnit2 * 21;
            denominator = a.index * 996;
        }
        idx = a.index;
        // The inner window's x comes from layout units alone, not from panelX.
        int innerX = numerator / (denominator / 2) * idx / 2;
        if (screenHeight < screenWidth)
        {
            widthUnits = layoutUnit2 * 93;
            widthBase = (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? idx * 795 : idx * 765;
        }
        else
        {
            widthUnits = layoutUnit2 * 274;
            widthBase = idx * 996;
        }
        // The value held in innerY is the inner window's top: 93 units in landscape, 274 in
        // portrait.
        int innerY = LayoutMath.scaleToUnits(widthBase, 2, widthUnits, idx, 2);
        if (screenHeight < screenWidth)
        {
            widthUnits = layoutUnit2 * 425;
            widthBase = (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? idx * 795 : idx * 765;
        }
        else
        {
            widthUnits = layoutUnit2 * 321;
            widthBase = idx * 996;
        }
        int innerW = LayoutMath.scaleToUnits(widthBase, 2, widthUnits, idx, 2);
        int innerH;
        if (screenHeight < screenWidth)
        {
            innerH = LayoutMath.scaleToUnits((screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? idx * 795 : idx * 765, 2, layoutUnit2 * 287,
                    idx, 2);
        }
        else
        {
            // In portrait the inner window reaches the outer panel's bottom less half the width
            // gap; e.g. panelY 100, panelH 800, innerY 300, panelW 600, innerW 560 gives 100 + 800
            // - 300 - 20 = 580.
            innerH = panelY + panelH - innerY - (panelW - innerW) / 2;
        }
        // Horizontal center of the inner window, used for the rank, divider and fact text, and in
        // portrait for the flag too.
        int centerX = innerW / 2 + innerX;
        int flagCenterX;
        if (screenHeight < screenWidth)
        {
            // In landscape the flag column is derived from the fill image width and the midpoint
            // between the outer panel's right edge and the inner window's right edge.
            flagCenterX = gi.w(balloonW, 8, 90, (panelX + panelW + innerX + innerW) / 2);
        }
        else
        {
            flagCenterX = centerX;
        }
        a.graphics.alpha = 178;
        // Same fill-then-stroke pattern as the outer panel, with the same portrait ad extension.
        a.drawSpriteRotated(windowFillImage, innerX, innerY, innerW,
                innerH + (screenHeight > screenWidth && a.adManager.isVisible()
                ? (int) ((long) (GS60_Android_Main.applet.adManager.getHeight() * 2 << 14) * (int) (268435456L / zoomFactor) >> 14) >> 14 : 0),
                balloonW, balloonH, balloonW / 3, balloonH / 3, 1, getRankFor(0));
        GS60_Android_Main.applet.graphics.alpha = 255;
        balloonW = windowStrokeImage.getWidth();
        balloonH = windowStrokeImage.getHeight();
        a = GS60_Android_Main.applet;
        a.drawSpriteRotated(windowStrokeImage, innerX, innerY, innerW,
                innerH + (a.screenHeight > a.screenWidth && a.adManager.isVisible()
                ? (int) ((long) (GS60_Android_Main.applet.adManager.getHeight() * 2 << 14) * (int) (268435456L / zoomFactor) >> 14) >> 14 : 0),
                balloonW, balloonH, balloonW / 3, balloonH / 3, 1, getRankFor(0));

        a = GS60_Android_Main.applet;
        screenHeight = a.screenHeight;
        screenWidth = a.screenWidth;
        if (screenHeight < screenWidth)
        {
            numerator = layoutUnit2 * 40;
            denominator = (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? a.index * 795 : a.index * 765;
        }
        else
        {
            numerator = layoutUnit2 * 30;
            denominator = a.index * 996;
        }
        idx = a.index;
        int rankH = numerator / (denominator / 2) * idx / 2;
        if (screenHeight < screenWidth)
        {
            widthUnits = layoutUnit2 * 378;
            widthBase = (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? idx * 795 : idx * 765;
        }
        else
        {
            widthUnits = layoutUnit2 * 213;
            widthBase = idx * 996;
        }
        int rankW = LayoutMath.scaleToUnits(widthBase, 2, widthUnits, idx, 2);
        // The rank box is centered on the inner window.
        int rankX = centerX - rankW / 2;
        int rankY = androidx.concurrent.futures.a_2.a(screenHeight < screenWidth
                ? layoutUnit2 * 23 / (((screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? idx * 795 : idx * 765) / 2)
                : LayoutMath.unitsOf(idx, 996, 2, layoutUnit2 * 23), idx, 2, innerY);
        a.textStyle.setColor(0, getRankFor(21));
        sb.setLength(0);
        // Landscape fits "All Games Rank: #n" on one line; portrait splits it, moving the number
        // one rankH lower, so the divider sits below the second line.
        if (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth)
        {
            sb.append("All Games Rank: #");
            sb.append(listScroll);
            GS60_Android_Main.applet.drawText(rankX, rankY, rankW, rankH, sb.toString(), 1);
        }
        else
        {
            sb.append("All Games Rank:");
            GS60_Android_Main.applet.drawText(rankX, rankY, rankW, rankH, sb.toString(), 1);
            rankY += rankH;
            sb.setLength(0);
            sb.append("#");
            sb.append(listScroll);
            GS60_Android_Main.applet.drawText(rankX, rankY, rankW, rankH, sb.toString(), 1);
        }
        if (badgeImage == null || !badgeImage.isReady())
        {
            if (badgeImage == null)
                badgeImage = new TiledImage();
            badgeImage.loadImage("/m2_leaderboard_jointeam_divider.png");
        }
        a = GS60_Android_Main.applet;
        screenHeight = a.screenHeight;
        screenWidth = a.screenWidth;
        // Sets the gap under the rank text: landscape scales rankH by 12/10 (40 → 48), near-4:3
        // portrait by 14/10 (40 → 56), and other portrait screens keep it.
        if (screenHeight < screenWidth)
        {
            rankH = rankH * 12 / 10;
        }
        else if ((screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937)
        {
            rankH = rankH * 14 / 10;
        }
        int dividerY = rankY + rankH;
        int dividerUnits;
        if (screenHeight < screenWidth)
        {
            dividerUnits = layoutUnit2 * 280 / (((screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? a.index * 795 : a.index * 765) / 2);
        }
        else
        {
            dividerUnits = LayoutMath.unitsOf(a.index, 996, 2, layoutUnit2 * 240);
        }
        int dividerW = dividerUnits * a.index / 2;
        // Keeps the divider image's aspect; e.g. a 400x10 image at width 200 gives height 5.
        int dividerH = badgeImage.getHeight() * dividerW / badgeImage.getWidth();
        int dividerX = centerX - dividerW / 2;
        Graphics graphics = GS60_Android_Main.applet.graphics;
        TiledImage divider = badgeImage;
        // Corners are shifted into 14-bit fixed point for drawImageQuad, passed as top-left,
        // top-right, bottom-left and bottom-right, with the whole image as the source.
        int dividerLeft = dividerX << 14;
        int dividerTop = dividerY << 14;
        int dividerRight = dividerX + dividerW << 14;
        int dividerBottom = dividerH + dividerY << 14;
        graphics.drawQuad(divider, dividerLeft, dividerTop, dividerRight, dividerTop, dividerLeft, dividerBottom, dividerRight, dividerBottom,
                0, 0, divider.getWidth() << 14, badgeImage.getHeight() << 14, getRankFor(34));

        GS60_Android_Main.applet.textStyle.setColor(0, getRankFor(21));
        sb.setLength(0);
        // Main fact for index 0, otherwise the one-based additional fact; e.g. extraFactIndex 2
        // reads item 1 of the team's additional facts.
        if (extraFactIndex == 0)
        {
            sb.append(stringTable.getChild("TeamFacts").getChildAt(teamKey).getStringValue());
        } else
        {
            sb.append(stringTable.getChild("TeamAdditionalFacts").getChildAt(teamKey).getChildAt(extraFactIndex - 1).getStringValue());
        }
        a = GS60_Android_Main.applet;
        screenHeight = a.screenHeight;
        screenWidth = a.screenWidth;
        if (screenHeight < screenWidth)
        {
            numerator = layoutUnit2 * 342;
            denominator = (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? a.index * 795 : a.index * 765;
        }
        else
        {
            numerator = layoutUnit2 * 245;
            denominator = a.index * 996;
        }
        idx = a.index;
        // Starting width of the fact text box: 342 units in landscape, 245 in portrait.
        int textW = numerator / (denominator / 2) * idx / 2;
        int fontUnits;
        int fontBase;
        if (screenHeight < screenWidth)
        {
            fontUnits = layoutUnit2 * 33;
            fontBase = (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? idx * 795 : idx * 765;
        }
        else
        {
            // The portrait font is 28 units on near-4:3 screens, 24 on others.
            fontUnits = ((screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? 28 : 24) * layoutUnit2;
            fontBase = idx * 996;
        }
        int fontSize = LayoutMath.scaleToUnits(fontBase, 2, fontUnits, idx, 2);
        int textX = centerX - textW / 2;
        // The text starts below dividerY, offset 10 units in landscape and 18 or 8 in portrait.
        int textY = androidx.concurrent.futures.a_2.a(screenHeight < screenWidth
                ? layoutUnit2 * 10 / (((screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? idx * 795 : idx * 765) / 2)
                : LayoutMath.unitsOf(idx, 996, 2, ((screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? 18 : 8) * layoutUnit2),
                idx, 2, dividerY);
        // Measure the fact text until it fits the inner panel: first widen the box, then shrink the font.
        int n = 0;
        while (true)
        {
            // The wrap width is the box width plus one space scaled from screen height to the
            // current fontSize.
            int wrapW = GS60_Android_Main.applet.measureText(" ") * fontSize / GS60_Android_Main.applet.getScreenHeight() + textW;
            GameApplet measurer = GS60_Android_Main.applet;
            String text = sb.toString();
            GameApplet metrics = GS60_Android_Main.applet;
            // The first call, with false, is used only for its returned height; the text is drawn
            // by the second call once that height fits.
            int textH = measurer.drawScaledText(false, text, textX, textY, wrapW, metrics.screenWidth, -metrics.getScreenHeight() >> 4, 0, 0, fontSize);
            // The fit test leaves a margin of a ninth of the fill image's height above the inner
            // window's bottom; e.g. a 90-pixel image needs 10 pixels free.
            if (innerY + innerH >= windowFillImage.getHeight() * 10 / 90 + (textH + textY))
            {
                GameApplet drawer = GS60_Android_Main.applet;
                String shown = sb.toString();
                GameApplet drawMetrics = GS60_Android_Main.applet;
                // Draws with exactly the parameters that passed the fit test.
                drawer.drawScaledText(true, shown, textX, textY, wrapW, drawMetrics.screenWidth, -drawMetrics.getScreenHeight() >> 4, 0, 0, fontSize);

                a = GS60_Android_Main.applet;
                screenHeight = a.screenHeight;
                screenWidth = a.screenWidth;
                if (screenHeight < screenWidth)
                {
                    numerator = layoutUnit2 * 137;
                    denominator = (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? a.index * 795
                            : a.index * 765;
                }
                else
                {
                    numerator = layoutUnit2 * 98;
                    denominator = a.index * 996;
                }
                idx = a.index;
                // The flag's top comes from layout units alone, not from any panel position.
                int flagY = numerator / (denominator / 2) * idx / 2;
                int flagH = (screenHeight < screenWidth
                        ? layoutUnit2 * 124
                        / (((screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? idx * 795 : idx * 765) / 2)
                        : LayoutMath.unitsOf(idx, 996, 2, layoutUnit2 * 124)) * idx / 2;
                // The returned index selects the flag image; the flag is drawn with a fixed color
                // argument, and its stroke with evaluate(0, 9).
                int flagIndex = loadTeamButton(team);
                TiledImage[] flags = flagImages;
                // Keeps the flag image's aspect at the computed height.
                int flagW = flags[flagIndex].getWidth() * flagH / flags[flagIndex].getHeight();
                int flagX = flagCenterX - flagW / 2;
                Graphics flagGraphics = GS60_Android_Main.applet.graphics;
                TiledImage flag = flags[flagIndex];
                int flagLeft = flagX << 14;
                int flagTop = flagY << 14;
                int flagRight = flagX + flagW << 14;
                int flagBottom = flagY + flagH << 14;
                flagGraphics.drawQuad(flag, flagLeft, flagTop, flagRight, flagTop, flagLeft, flagBottom, flagRight, flagBottom,
                        0, 0, flag.getWidth() << 14, flags[flagIndex].getHeight() << 14, 16777215);
                // The stroke image loads lazily like the others and is drawn over the flag's exact
                // quad.
                if (flagStrokeImage == null || !flagStrokeImage.isReady())
                {
                    if (flagStrokeImage == null)
                        flagStrokeImage = new TiledImage();

                    flagStrokeImage.loadImage("/menu__flag_stroke_color.png");
                }
                Graphics strokeGraphics = GS60_Android_Main.applet.graphics;
                TiledImage stroke = flagStrokeImage;
                strokeGraphics.drawQuad(stroke, flagLeft, flagTop, flagRight, flagTop, flagLeft, flagBottom, flagRight, flagBottom,
                        0, 0, stroke.getWidth() << 14, flagStrokeImage.getHeight() << 14, evaluate(0, 9));

                a = GS60_Android_Main.applet;
                screenHeight = a.screenHeight;
                screenWidth = a.screenWidth;
                if (screenHeight < screenWidth)
                {
                    numerator = layoutUnit2 * 196;
                    denominator = (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? a.index * 795
                            : a.index * 765;
                }
                else
                {
                    numerator = layoutUnit2 * 299;
                    denominator = a.index * 996;
                }
                idx = a.index;
                // Button size: 196 by 81 units in landscape, 299 by 66 in portrait, centered on
                // the flag column.
                int buttonW = numerator / (denominator / 2) * idx / 2;
                if (screenHeight < screenWidth)
                {
                    widthUnits = layoutUnit2 * 81;
                    widthBase = (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? idx * 795 : idx * 765;
                }
                else
                {
                    widthUnits = layoutUnit2 * 66;
                    widthBase = idx * 996;
                }
                int buttonH = LayoutMath.scaleToUnits(widthBase, 2, widthUnits, idx, 2);
                int buttonX = flagCenterX - buttonW / 2;
                // Like the flag, the button's top is not offset from a panel position.
                int buttonY = (screenHeight < screenWidth
                        ? layoutUnit2 * 261
                        / (((screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? idx * 795 : idx * 765) / 2)
                        : LayoutMath.unitsOf(idx, 996, 2, layoutUnit2 * 220)) * idx / 2;
                // A match between the applet's buildNumber and the one-based team key shows a "My
                // Team" box in place of the join button.
                if (a.buildNumber == team)
                {
                    // The box is inset to the middle 80% of the button height; e.g. buttonH 60
                    // gives a top 6 lower and a height of 48.
                    int boxY = buttonH / 10 + buttonY;
                    int boxH = buttonH * 8 / 10;
                    a.graphics.alpha = 178;
                    balloonW = windowFillImage.getWidth();
                    balloonH = windowFillImage.getHeight();
                    GS60_Android_Main.applet.drawSpriteRotated(windowFillImage, buttonX, boxY, buttonW, boxH, balloonW, balloonH, balloonW / 3, balloonH / 3, 1, getRankFor(0));
                    GS60_Android_Main.applet.graphics.alpha = 255;
                    balloonW = windowStrokeImage.getWidth();
                    balloonH = windowStrokeImage.getHeight();
                    GS60_Android_Main.applet.drawSpriteRotated(windowStrokeImage, buttonX, boxY, buttonW, boxH, balloonW, balloonH, balloonW / 3, balloonH / 3, 1, getRankFor(0));
                    GameApplet labelApplet = GS60_Android_Main.applet;
                    // The label takes 56% of the box height in landscape and 66% in portrait, and
                    // 82% of the button width.
                    int labelH = (labelApplet.screenHeight < labelApplet.screenWidth ? 56 : 66) * boxH / 100;
                    labelApplet.drawText(androidx.concurrent.futures.a_2.a(buttonW, 10, 100, buttonX),
                            android.support.v4.media.q_2.d(boxH, labelH, 2, boxY), buttonW * 82 / 100, labelH, "My Team", 1);
                } else
                {
                    // Sets the text color before the join button is drawn with its fixed
                    // arguments.
                    a.textStyle.setColor(0, 5251842);
                    GS60_Android_Main.applet.drawActionButton("Join Team", 0, 50, buttonX, buttonY, buttonW, buttonH, buttonW * 85 / 100,
                            buttonH * 56 / 100, 0, true, true);
                    // Its area goes through the details' transform (flag 256), where it is drawn.
                    GS60_Android_Main.applet.graphics.registerHitArea(buttonX, buttonY, buttonW, buttonH, 70017, 280);
                }
                // The only exit from the fitting loop.
                return;
            }
            // The first miss widens the box once; every later miss shrinks the font.
            if (n == 0)
            {
                // Widens by one font size while moving left by half of it, so the box stays
                // centered; e.g. fontSize 30 moves textX 15 left and adds 30 to textW.
                textX -= fontSize / 2;
                textW += fontSize;
            } else
            {
                // Cuts the font 5% with truncation, e.g. 40 → 38 → 36; there is no iteration
                // limit, so only the height check ends the loop.
                fontSize = fontSize * 95 / 100;
            }
            n++;
        }
    }

    public int memberCount;
    public TiledImage ribbonDark;
    public TiledImage ribbonInner;
    /**
     * drawTeamStats draws nothing while this is nonzero.
     */
    public int pendingLoads;
    public TiledImage wallpaperImage;
    public int teamsCount;
    public boolean teamEliteVisible;
    public final long[][] bitBoards2;
    public final int[][] cellValues;
    public boolean clipEnabled;
    public boolean clipFlag;
    /**
     * 0 hides the help text. Values 1 to 6 choose which help message is drawn.
     */
    public int helpTopic;

    public final void drawTeamStats() {
        // All three conditions must hold. While they fail, only the method's closing ad refresh
        // check is skipped too.
        if (pendingLoads == 0 && GS60_Android_Main.applet.overlay.mode == 0 && columnIndex > 0) {
            StringBuffer buffer = new StringBuffer(1024);
            // Runs ahead of the layout queries further down, which read animStart and the three
            // aux animations.
            loadTeamDetailAnims();
            // Each frame image is created on first use. It is loaded again on every frame whose
            // loaded flag is false, so a load that has not completed is retried on the next call.
            TiledImage whiteOuter = frameWhiteOuter;
            if (whiteOuter == null || !whiteOuter.ready) {
                if (whiteOuter == null) {
                    frameWhiteOuter = new TiledImage();
                }
                frameWhiteOuter.loadImage("/m2_leaderboard_frame_white_outer.png");
            }
            TiledImage outlineStroke = frameOutlineStroke;
            if (outlineStroke == null || !outlineStroke.ready) {
                if (outlineStroke == null) {
                    frameOutlineStroke = new TiledImage();
                }
                frameOutlineStroke.loadImage("/m2_leaderboard_frame_outline_stroke_color.png");
            }
            TiledImage outlineFill = fillFrameImage;
            if (outlineFill == null || !outlineFill.ready) {
                if (outlineFill == null) {
                    fillFrameImage = new TiledImage();
                }
                fillFrameImage.loadImage("/m2_leaderboard_frame_outline_fill_color.png");
            }
            TiledImage whiteOuterAgain = frameWhiteOuter;
            if (whiteOuterAgain == null || !whiteOuterAgain.ready) {
                if (whiteOuterAgain == null) {
                    frameWhiteOuter = new TiledImage();
                }
                frameWhiteOuter.loadImage("/m2_leaderboard_frame_white_outer.png");
            }
            TiledImage outsideFillImage = frameImage2;
            if (outsideFillImage == null || !outsideFillImage.ready) {
                if (outsideFillImage == null) {
                    frameImage2 = new TiledImage();
                }
                frameImage2.loadImage("/m2_window_outside_fill_color.png");
            }
            TiledImage innerImage = this.innerImage;
            if (innerImage == null || !innerImage.ready) {
                if (innerImage == null) {
                    this.innerImage = new TiledImage();
                }
                this.innerImage.loadImage("/m2_window_outside_stroke_color.png");
            }
            TiledImage wallpaperImage = this.wallpaperImage;
            if (wallpaperImage == null || !wallpaperImage.ready) {
                if (wallpaperImage == null) {
                    this.wallpaperImage = new TiledImage();
                }
                this.wallpaperImage.loadImage("/m2_wallpaper_pattern_3.png");
            }
            // Truncating uptime to int can wrap. A negative elapsed time restarts the animation at
            // 0 instead of producing a huge jump.
            int now = (int) SystemClock.uptimeMillis();
            if (animStartTime2 == 0) {
                animStartTime2 = now;
            }
            int elapsed = now - animStartTime2;
            if (elapsed < 0) {
                animStartTime2 = now;
                elapsed = 0;
            }
            // backdrop fades over 150 ms, the window scales over 300 ms
            int fadeAlpha;
            // Example: at 75 ms the backdrop alpha is 75*192/150 = 96, and closing reverses it to
            // 192-96 = 96. From 150 ms on, it holds 192 when opening and 0 when closing.
            if (elapsed < 150) {
                fadeAlpha = elapsed * 192 / 150;
                GameApplet applet = GS60_Android_Main.applet;
                if (16 < applet.frameInterval) {
                    applet.frameInterval = 16;
                }
                if (active) {
                    fadeAlpha = 192 - fadeAlpha;
                }
            } else if (active) {
                fadeAlpha = 0;
            } else {
                fadeAlpha = 192;
            }
            // Breaking out of this labeled block skips all drawing but still reaches the ad
            // refresh check after it.
            draw: {
                int scale;
                if (elapsed < 300) {
                    GameApplet applet = GS60_Android_Main.applet;
                    if (16 < applet.frameInterval) {
                        applet.frameInterval = 16;
                    }
                    // scale is 14-bit fixed point, where 16384 is full size. When closing, it runs
                    // from 16384 down toward 0 over the same 300 ms.
                    scale = GameApplet.rampFraction(elapsed, 300, true);
                    if (active) {
                        scale = 16384 - scale;
                    }
                } else {
                    // After the closing zoom completes, clearing columnIndex makes the outer gate
                    // fail on every later call.
                    if (active) {
                        columnIndex = 0;
                        break draw;
                    }
                    scale = 16384;
                }
                GameApplet applet = GS60_Android_Main.applet;
                // The backdrop is a black full-screen rectangle at fadeAlpha, drawn on layer 0.
                // The previous layer is then restored before switching to layer 28 for the window.
                applet.renderer.alpha = fadeAlpha;
                applet.colorTint = 0;
                int savedLayer = applet.swapLayer(0, false);
                GameApplet applet1 = GS60_Android_Main.applet;
                applet1.fillRect(0, 0, applet1.screenHeight, applet1.screenWidth);
                GS60_Android_Main.applet.swapLayer(savedLayer, true);
                int outerLayer = GS60_Android_Main.applet.swapLayer(28, false);
                GameApplet applet2 = GS60_Android_Main.applet;
                applet2.renderer.alpha = 255;
                applet2.drawOffset = 0;
                int screenW = applet2.screenHeight;
                int screenH = applet2.screenWidth;
                int panelWidth;
                // The long-to-short side ratio in 14-bit fixed point is compared with 22937, about
                // 1.4. Example: 1920x1080 gives 29127, an elongated screen, while 1024x768 gives
                // 21845 and counts as near-square.
                if ((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937) {
                    // Near-square screens and elongated landscape screens use 1414/1537 of the
                    // width, about 92%. Elongated portrait screens use 993/1000.
                    panelWidth = screenW * 1414 / 1537;
                } else if (screenW < screenH) {
                    panelWidth = screenW * 993 / 1000;
                } else {
                    panelWidth = screenW * 1414 / 1537;
                }
                int windowWidth;
                // On elongated landscape screens the window is also capped at 1.2 times the screen
                // height. Example: 1920x1080 gives panelWidth 1766 and a cap of 1296, so
                // windowWidth becomes 1296.
                if (screenW > screenH && (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) > 22937) {
                    windowWidth = screenH * 120 / 100;
                    if (panelWidth <= windowWidth) {
                        windowWidth = panelWidth;
                    }
                } else {
                    windowWidth = panelWidth;
                }
                // The sizes that follow are proportions of windowWidth on a 1414-unit design width
                // (1000 units for the elongated portrait variant). Example: windowWidth 1296 on a
                // landscape screen gives margin 18, innerWidth 1193 and headerHeight 175.
                int margin = windowWidth * 20 / 1414;
                int innerWidth = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) > 22937 && screenW < screenH ? windowWidth * 931 / 1000
                        : windowWidth * 1302 / 1414;
                int headerHeight = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) > 22937 && screenW < screenH ? windowWidth * 212 / 1000
                        : windowWidth * 192 / 1414;
                int innerX = (windowWidth - innerWidth) / 2;
                // Converts a fraction of the stroke image width to pixels at the current uiScale.
                // The value is shifted into 14-bit fixed point, multiplied by the 14-bit uiScale,
                // then shifted back twice. The same pattern recurs for every inset below.
                int frameInset = (int) ((long) (frameOutlineStroke.width * 11 / 64 << 14) * applet2.uiScale >> 14) >> 14;
                int spacing = ((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) > 22937 && screenW < screenH ? windowWidth * 6 : windowWidth * 12)
                        / 1414;
                // Leaves room for the frame inset on both sides, three gaps and the scroll bar
                // margin.
                int contentWidth = innerWidth - frameInset * 2 - spacing * 3 - margin;
                int contentX = innerX + frameInset + spacing;
                int contentTop = frameInset + headerHeight + spacing;
                int startWidth = applet2.layout.getInt(animStart, "Width", 0);
                int startHeight = LayoutMath.scaledSize(GS60_Android_Main.applet.layout, animStart, "Height", 0, contentWidth, startWidth);
                int auxBWidth = GS60_Android_Main.applet.layout.getInt(auxAnimB, "Width", 0);
                int auxBHeight = LayoutMath.scaledSize(GS60_Android_Main.applet.layout, auxAnimB, "Height", 0, contentWidth, auxBWidth);
                int auxCWidth = GS60_Android_Main.applet.layout.getInt(scoreByGameAnim, "Width", 0);
                int auxCHeight = LayoutMath.scaledSize(GS60_Android_Main.applet.layout, scoreByGameAnim, "Height", 0, contentWidth, auxCWidth);
                int auxDWidth = GS60_Android_Main.applet.layout.getInt(teamTotalsGraphAnim, "Width", 0);
                int auxDHeight = LayoutMath.scaledSize(GS60_Android_Main.applet.layout, teamTotalsGraphAnim, "Height", 0, contentWidth, auxDWidth);
                int allTimeBestWidth = GS60_Android_Main.applet.layout.getInt(allTimeBestAnim, "Width", 0);
                int allTimeBestHeight = LayoutMath.scaledSize(GS60_Android_Main.applet.layout, allTimeBestAnim, "Height", 0, contentWidth, allTimeBestWidth);
                GameApplet applet3 = GS60_Android_Main.applet;
                // The scrollable total starts with the banner height when a banner is visible.
                // Each flagged section then adds its height in the same order used for drawing.
                int totalHeight = 0 + (applet3.adManager.bannerVisible ? GS60_Android_Main.applet.adManager.getBannerHeight() : 0);
                int flags = panelFlags;
                if ((flags & 1) != 0) {
                    totalHeight += startHeight;
                }
                if ((flags & 2) != 0) {
                    totalHeight += auxBHeight;
                }
                if ((flags & 4) != 0) {
                    totalHeight += auxCHeight;
                }
                if ((flags & 8) != 0) {
                    totalHeight += auxDHeight;
                }
                int contentHeight = (flags & 0x10) != 0 ? totalHeight + allTimeBestHeight : totalHeight;
                int windowX = android.support.v4.media.q_2.d(centerX, windowWidth, 2, 0);
                int windowY = windowWidth * 49 / 1414;
                GameApplet applet4 = GS60_Android_Main.applet;
                // The window's bottom edge lies 2*windowY below the screen bottom. Only its top
                // and sides are ever visible.
                int windowHeight = applet4.screenWidth + windowY;
                int scrollBarBase = android.support.v4.media.q_2.C(windowX, contentX, contentWidth, spacing);
                int innerHeight = windowHeight - contentTop;
                int scrollBarX = scrollBarBase + ((int) ((long) (frameOutlineStroke.width * 4 / 64 << 14) * applet4.uiScale >> 14) >> 14) - margin / 2;
                // The Back key stands for the close button's command (74000) while this is open.
                applet4.dialogCode = 74000;
                Graphics renderer = applet4.renderer;
                int pivotX = windowWidth / 2 + windowX;
                int pivotY = windowHeight / 2 + windowY;
                // The window drawing that follows is zoomed about the window centre by scale,
                // which is how the open and close animation is applied.
                renderer.transformAt(scale, scale, pivotX << 14, pivotY << 14, 0);
                GameApplet applet5 = GS60_Android_Main.applet;
                applet5.renderer.registerHitArea(0, 0, applet5.screenHeight, applet5.screenWidth, 74000, 24);
                GameApplet applet6 = GS60_Android_Main.applet;
                boolean inside;
                // The touch test shifts the rectangle into touch coordinates by subtracting the
                // applet offset. Points on the edges count as inside.
                if (applet6.touchDown) {
                    int touchX = applet6.touchX;
                    int left = 0 - applet6.offsetX;
                    if (touchX >= left && touchX <= left + applet6.screenHeight) {
                        int touchY = applet6.touchY;
                        int top = 0 - applet6.offsetY;
                        if (touchY >= top && touchY <= top + applet6.screenWidth) {
                            inside = true;
                        } else {
                            inside = false;
                        }
                    } else {
                        inside = false;
                    }
                } else {
                    inside = false;
                }
                applet6.touchInside = inside;
                applet6.renderer.registerHitArea(windowX, windowY, windowWidth, windowHeight, 0, 24);
                GameApplet applet7 = GS60_Android_Main.applet;
                boolean insideWindow;
                if (applet7.touchDown) {
                    int touchX = applet7.touchX;
                    int left = windowX - applet7.offsetX;
                    if (touchX >= left && touchX <= left + windowWidth) {
                        int touchY = applet7.touchY;
                        int top = windowY - applet7.offsetY;
                        if (touchY >= top && touchY <= top + windowHeight) {
                            insideWindow = true;
                        } else {
                            insideWindow = false;
                        }
                    } else {
                        insideWindow = false;
                    }
                } else {
                    insideWindow = false;
                }
                // This overwrites the full-screen result, so afterwards touchInside reflects only
                // whether the touch lies within the window rectangle.
                applet7.touchInside = insideWindow;
                TiledImage outsideFill = frameImage2;
                int sliceWidth = outsideFill.width;
                int sliceHeight = outsideFill.height;
                // Nine-patch corners are a third of the source image in each direction.
                int cornerWidth = sliceWidth / 3;
                int cornerHeight = sliceHeight / 3;
                applet7.drawNinePatch(outsideFill, windowX, windowY, windowWidth, windowHeight, sliceWidth, sliceHeight, cornerWidth, cornerHeight, 0, 1, 16773826, applet7.uiScale);
                // One wallpaper image width maps to windowWidth*10/105 pixels, and the vertical
                // scale is 14090/16384 (about 0.86) of the horizontal one. Example: windowWidth
                // 1296 and a 128-pixel-wide pattern give (123<<14)/128 = 15744.
                int patternScaleX = (windowWidth * 10 / 105 << 14) / this.wallpaperImage.width;
                long patternScale = patternScaleX;
                int patternScaleY = (int) (14090L * patternScale >> 14);
                // The border inset is 12/90 of the slice width for slices wider than 90 and 13/90
                // otherwise, scaled by uiScale. The clip is inset on the top and sides only,
                // because the window bottom is off screen.
                long borderBase = (sliceWidth > 90 ? 12 : 13) * sliceWidth / 90 << 14;
                GameApplet applet8 = GS60_Android_Main.applet;
                int border = (int) (borderBase * applet8.uiScale >> 14) >> 14;
                applet8.renderer.setScissor(windowX + border, windowY + border, windowWidth - border * 2, windowHeight - border, 1);
                Graphics renderer1 = GS60_Android_Main.applet.renderer;
                int windowXFixed = windowX << 14;
                int windowYFixed = windowY << 14;
                renderer1.transformAt(patternScaleX, patternScaleY, windowXFixed, windowYFixed, 0);
                // 268435456 is 1<<28, so this is the 14-bit reciprocal of the pattern scale.
                // tilesX and tilesY express the window size in pre-scale units, so the quad drawn
                // under pushScale spans the whole window.
                long inverseScaleX = (int) (268435456L / patternScale);
                int tilesX = (int) ((windowWidth << 14) * inverseScaleX >> 14) >> 14;
                long windowHeightFixed = windowHeight << 14;
                int tilesY = (int) ((int) (268435456L / patternScaleY) * windowHeightFixed >> 14) >> 14;
                Graphics renderer2 = GS60_Android_Main.applet.renderer;
                // The wallpaper is drawn at alpha 8 of 255, making it very faint over the outside
                // fill.
                renderer2.alpha = 8;
                TiledImage pattern = this.wallpaperImage;
                int rightFixed = windowX + tilesX << 14;
                int bottomFixed = windowY + tilesY << 14;
                int topRightY = windowYFixed;
                int bottomLeftX = windowXFixed;
                int bottomRightX = rightFixed;
                int patternWidthFixed = tilesX << 14;
                renderer2.drawQuad(pattern, windowXFixed, windowYFixed, rightFixed, topRightY, bottomLeftX, bottomFixed, bottomRightX, bottomFixed, 0, 0, patternWidthFixed, tilesY << 14, 3942428);
                Graphics renderer3 = GS60_Android_Main.applet.renderer;
                renderer3.alpha = 255;
                renderer3.popMatrix();
                GS60_Android_Main.applet.renderer.clearScissor();
                GameApplet applet9 = GS60_Android_Main.applet;
                applet9.drawNinePatch(this.innerImage, windowX, windowY, windowWidth, windowHeight, sliceWidth, sliceHeight, cornerWidth, cornerHeight, 0, 1, 14716959, applet9.uiScale);
                int panelX = windowX + innerX;
                int panelY = windowY + headerHeight;
                long insetBase = frameOutlineStroke.width * 10 / 64 << 14;
                GameApplet applet10 = GS60_Android_Main.applet;
                int inset = (int) (insetBase * applet10.uiScale >> 14) >> 14;
                // The inner clip keeps the panel fill and circle pattern inside the outline. The
                // circle pattern reuses the wallpaper's horizontal scale on both axes, so it is
                // not squashed like the wallpaper.
                applet10.renderer.setScissor(panelX + inset, panelY + inset, innerWidth - inset * 2, innerHeight - inset, 1);
                GameApplet applet11 = GS60_Android_Main.applet;
                applet11.colorTint = 2899566;
                applet11.fillRect(panelX, panelY, innerWidth, innerHeight);
                GS60_Android_Main.applet.renderer.transformAt(patternScaleX, patternScaleX, windowXFixed, windowYFixed, 0);
                int circleTilesY = (int) (windowHeightFixed * inverseScaleX >> 14) >> 14;
                Graphics renderer4 = GS60_Android_Main.applet.renderer;
                renderer4.alpha = 220;
                TiledImage circle = circleImage;
                int circleBottom = windowY + circleTilesY << 14;
                renderer4.drawQuad(circle, windowXFixed, windowYFixed, rightFixed, topRightY, bottomLeftX, circleBottom, bottomRightX, circleBottom, 0, 0, patternWidthFixed, circleTilesY << 14, 1450822);
                Graphics renderer5 = GS60_Android_Main.applet.renderer;
                renderer5.alpha = 255;
                renderer5.popMatrix();
                GS60_Android_Main.applet.renderer.clearScissor();
                // The three panel nine-patches are layered in order: white outer first, then
                // stroke, then fill, each drawn over the previous one.
                TiledImage whiteFrame = frameWhiteOuter;
                int whiteWidth = whiteFrame.width;
                int whiteHeight = whiteFrame.height;
                GameApplet applet12 = GS60_Android_Main.applet;
                applet12.drawNinePatch(whiteFrame, panelX, panelY, innerWidth, innerHeight, whiteWidth, whiteHeight, whiteWidth / 3, whiteHeight / 3, 0, 1, 16777215, applet12.uiScale);
                TiledImage strokeFrame = frameOutlineStroke;
                int strokeWidth = strokeFrame.width;
                int strokeHeight = strokeFrame.height;
                GameApplet applet13 = GS60_Android_Main.applet;
                applet13.drawNinePatch(strokeFrame, panelX, panelY, innerWidth, innerHeight, strokeWidth, strokeHeight, strokeWidth / 3, strokeHeight / 3, 0, 1, 14716959, applet13.uiScale);
                TiledImage fillFrame = fillFrameImage;
                int fillWidth = fillFrame.width;
                int fillHeight = fillFrame.height;
                GameApplet applet14 = GS60_Android_Main.applet;
                applet14.drawNinePatch(fillFrame, panelX, panelY, innerWidth, innerHeight, fillWidth, fillHeight, fillWidth / 3, fillHeight / 3, 0, 1, 16761375, applet14.uiScale);
                // The list starts below the panel top by 23/128 of the fill image width, or 26/128
                // for images narrower than 128, scaled by uiScale.
                long listOffsetBase = fillWidth * (fillWidth >= 128 ? 23 : 26) / 128 << 14;
                GameApplet applet15 = GS60_Android_Main.applet;
                int uiScale = applet15.uiScale;
                int listTop = ((int) (listOffsetBase * uiScale >> 14) >> 14) + panelY;
                // The viewport runs from the list top to the screen bottom.
                int visibleHeight = applet15.screenWidth - listTop;
                int overflow;
                // overflow is 0 when the sections fit and otherwise minus the scrollable range.
                // Example: contentHeight 1000 and visibleHeight 600 give -400.
                if (contentHeight <= visibleHeight) {
                    overflow = 0;
                } else {
                    overflow = -(contentHeight - visibleHeight);
                }
                // everything fits: center the content and drop the scroll position
                if (overflow == 0) {
                    // Shifts the list right by half of the spacing, the margin and a 2/64 stroke
                    // inset, space that is otherwise taken by the scroll bar.
                    contentX = (spacing + margin + ((int) ((long) (frameOutlineStroke.width * 2 / 64 << 14) * uiScale >> 14) >> 14)) / 2 + contentX;
                    this.highlighted = false;
                    this.contribProgress = 0;
                }
                int listX = windowX + contentX;
                boolean resetScroll = this.highlighted;
                ScrollState scroll = helper;
                if (resetScroll) {
                    this.highlighted = false;
                    int startOffset;
                    // If neither height changed since the last scrolling frame, the pixel offset
                    // is reused. Otherwise the saved fraction is applied to the new range.
                    // Example: contribCursor 8192 (one half) with range 1000-600 = 400 gives
                    // startOffset 200.
                    if (cursorX == visibleHeight && cursorY == contentHeight) {
                        startOffset = this.contribProgress;
                    } else {
                        startOffset = (int) ((long) (contribCursor << 14) * (contentHeight - visibleHeight) >> 14) >> 14;
                    }
                    scroll.start(72);
                    scroll.setBounds(listX, listTop, contentWidth, visibleHeight);
                    scroll.initAxis(1, contentHeight, startOffset);
                }
                // While the list overflows, the current heights are remembered for the next reset.
                // The scroller then advances by the frame time, and its offset becomes
                // contribProgress.
                if (overflow < 0) {
                    cursorX = visibleHeight;
                    cursorY = contentHeight;
                    scroll.update(GS60_Android_Main.applet.deltaTime);
                    this.contribProgress = scroll.getPosition(1);
                }
                // Stores the offset as a fraction of the range so it survives a change of size.
                // Example: offset 200 over a range of 400 gives 8192.
                contribCursor = (this.contribProgress << 14) / (contentHeight - visibleHeight);
                long barInsetBase = frameImage2.width * 9 / 90 << 14;
                GameApplet applet16 = GS60_Android_Main.applet;
                int barInset = (int) (barInsetBase * applet16.uiScale >> 14) >> 14;
                int barTop = listTop + barInset;
                if (overflow < 0) {
                    int barTrack = visibleHeight - barInset * 2;
                    AdConfig ads = applet16.adManager;
                    int bannerHeight;
                    if (ads.bannerVisible) {
                        int banner = ads.getBannerHeight();
                        bannerHeight = banner + 0;
                    } else {
                        int unusedWidth = applet16.screenHeight;
                        bannerHeight = 0;
                    }
                    // The track is the viewport less an inset at each end, and less the banner
                    // height when a banner shows.
                    int trackHeight = barTrack - bannerHeight;
                    // Thumb length is the viewport's share of the content, and its offset maps the
                    // scroll offset onto the free length. Example: visibleHeight 600 and overflow
                    // -400 give thumbHeight 360. At offset 200, thumbOffset is (360-600)*200/-400
                    // = 120, and at 400 it is 240, which is visibleHeight minus thumbHeight.
                    int thumbHeight = visibleHeight * visibleHeight / (visibleHeight - overflow);
                    int thumbOffset = (thumbHeight - visibleHeight) * this.contribProgress / overflow;
                    GS60_Android_Main.applet.drawScrollBar(scrollBarX, barTop, trackHeight, thumbHeight, thumbOffset, margin, 11888932, 16114810);
                }
                GS60_Android_Main.applet.renderer.setScissor(listX, listTop, contentWidth, visibleHeight, 1);
                long scaleFixed = scale;
                // Records the list viewport as it appears under the zoom. Sizes are multiplied by
                // scale, and positions are measured outward from the pivot.
                int scaledWidth = popupWidth = (int) ((contentWidth << 14) * scaleFixed >> 14) >> 14;
                popupHeight = (int) ((visibleHeight << 14) * scaleFixed >> 14) >> 14;
                popupX = pivotX - scaledWidth / 2;
                popupY = pivotY - ((int) ((pivotY - listTop << 14) * scaleFixed >> 14) >> 14);
                // Sections stack downward from the content top, shifted up by the scroll offset.
                // Each advance must use the same height that was added to contentHeight, or
                // scrolling and the scroll bar fall out of step with what is drawn.
                int rowY = windowY + contentTop - this.contribProgress;
                if ((panelFlags & 1) != 0) {
                    drawTeamPanel(listX, rowY, contentWidth, startHeight);
                    rowY += startHeight;
                }
                if ((panelFlags & 2) != 0) {
                    drawWeeklyPlayers(listX, rowY, contentWidth);
                    rowY += auxBHeight;
                }
                if ((panelFlags & 4) != 0) {
                    drawFavoriteGames(listX, rowY, contentWidth);
                    rowY += auxCHeight;
                }
                if ((panelFlags & 8) != 0) {
                    drawTeamDetails(listX, rowY, contentWidth);
                    rowY += auxDHeight;
                }
                if ((panelFlags & 0x10) != 0) {
                    drawTopScore(listX, rowY, contentWidth);
                }
                GS60_Android_Main.applet.renderer.clearScissor();
                // The close button image is created and loaded lazily, with a retry on each frame
                // until it reports loaded.
                TiledImage closeImage = this.closeButtonImage;
                if (closeImage == null || !closeImage.ready) {
                    if (closeImage == null) {
                        this.closeButtonImage = new TiledImage();
                    }
                    this.closeButtonImage.loadImage("/m2_x2.png");
                }
                GameApplet applet17 = GS60_Android_Main.applet;
                int screenH2 = applet17.screenWidth;
                int screenW2 = applet17.screenHeight;
                int buttonSize;
                int buttonX;
                int buttonY;
                // On elongated portrait screens the button is 10.5% of the window width and sits
                // inside the top-right corner. Elsewhere it is 12% and its top is half a button
                // above windowY plus 12/90 of the outside frame width.
                if ((screenH2 > screenW2 ? (screenH2 << 14) / screenW2 : (screenW2 << 14) / screenH2) > 22937 && screenW2 < screenH2) {
                    buttonSize = windowWidth * 105 / 1000;
                    buttonX = windowWidth * 987 / 1000 + windowX - buttonSize;
                    buttonY = androidx.concurrent.futures.a_2.a(windowWidth, 13, 1000, windowY);
                } else {
                    buttonSize = windowWidth * 120 / 1000;
                    int frameWidth = frameImage2.width;
                    int buttonRight = gi.w(frameWidth, 12, 90, windowX + windowWidth);
                    int halfButton = buttonSize / 2;
                    buttonY = frameWidth * 12 / 90 + windowY - halfButton;
                    buttonX = buttonRight - halfButton;
                }
                // Distance from the window's right edge to the button's left edge. The title is
                // inset by this on both sides, so it stays centred and clear of the button.
                int titleInset = windowX + windowWidth - buttonX;
                // Registered on layer 74000, the same layer as the full-screen blocker added
                // above.
                applet17.registerButton(buttonX, buttonY, buttonSize, buttonSize, buttonX, buttonY, buttonSize, buttonSize, 74000, 50, buttonSize / 3, -screenW2, screenW2 * 2, -screenH2, screenH2 * 2, 280);
                Graphics renderer6 = GS60_Android_Main.applet.renderer;
                TiledImage closeButton = this.closeButtonImage;
                int buttonLeftFixed = buttonX << 14;
                int buttonTopFixed = buttonY << 14;
                int buttonRightFixed = buttonX + buttonSize << 14;
                int buttonBottomFixed = buttonY + buttonSize << 14;
                renderer6.drawQuad(closeButton, buttonLeftFixed, buttonTopFixed, buttonRightFixed, buttonTopFixed, buttonLeftFixed, buttonBottomFixed, buttonRightFixed, buttonBottomFixed, 0, 0, closeButton.width << 14, closeButton.height << 14, 16777215);
                GS60_Android_Main.applet.renderer.popMatrix();
                long titleOffsetBase = frameImage2.width * 26 / 128 << 14;
                GameApplet applet18 = GS60_Android_Main.applet;
                // The title area is the header height less 26/128 of the outside frame width at
                // uiScale. The text takes 55% of it on elongated portrait screens, 85% on other
                // portrait screens and 90% on landscape, centred vertically in the area that ends
                // at panelY.
                int titleAreaHeight = headerHeight - ((int) (titleOffsetBase * applet18.uiScale >> 14) >> 14);
                int screenH3 = applet18.screenWidth;
                int screenW3 = applet18.screenHeight;
                int titleHeight = ((screenH3 > screenW3 ? (screenH3 << 14) / screenW3 : (screenW3 << 14) / screenH3) > 22937 && screenW3 < screenH3 ? titleAreaHeight * 55
                        : (screenW3 < screenH3 ? 85 : 90) * titleAreaHeight) / 100;
                applet18.font.setStyle(0, 11953179);
                int titleY = (titleAreaHeight - titleHeight) / 2 + (panelY - titleAreaHeight);
                buffer.setLength(0);
                // The title is the team's entry in the TeamNames table followed by " Stats". The
                // same buffer is then reused for the help text.
                buffer.append(stringTable.getChild("TeamNames").getChildAt(columnIndex).stringValue);
                buffer.append(" Stats");
                GS60_Android_Main.applet.drawText(windowX + titleInset, titleY, windowWidth - titleInset * 2, titleHeight, buffer.toString(), 1);
                // Topics 1 and 5 share the rank explanation, and topics 2 and 3 share the
                // logged-in note. Any other nonzero value leaves the buffer empty and draws an
                // empty string.
                if (helpTopic != 0) {
                    // Help text height is 89/1401 of the panel's inner width.
                    int helpHeight = innerWidth * 89 / 1401;
                    buffer.setLength(0);
                    int topic = helpTopic;
                    if (topic == 1) {
                        buffer.append("The Rank is the total team\\score, ranked.\\The Adjusted Rank is the\\average score per user, ranked.");
                    } else if (topic != 2 && topic != 3) {
                        if (topic == 4) {
                            buffer.append("Favorite Games are the three most won games for a given team.");
                        } else if (topic == 5) {
                            buffer.append("The Rank is the total team\\score, ranked.\\The Adjusted Rank is the\\average score per user, ranked.");
                        } else if (topic == 6) {
                            buffer.append("The All-Time Best Team Score is the highest score a team has ever earned in a week and the rank that score achieved.");
                        }
                    } else {
                        buffer.append("Names and pictures are displayed for logged in users only.");
                    }
                    // Drawn on layer 74001, one above the 74000 used for the popup's blockers and
                    // close button.
                    GS60_Android_Main.applet.drawWrappedText(pivotX, innerWidth, helpHeight, 74001, buffer.toString(), 0, 0);
                }
                GS60_Android_Main.applet.renderer.popMatrix();
                // Restores the layer that was active before the window was drawn on layer 28.
                GS60_Android_Main.applet.swapLayer(outerLayer, true);
            }
            // Reached even on the frame where the closing animation finished. It requests a
            // repaint whenever the ad manager needs a refresh.
            if (GS60_Android_Main.applet.adManager.needsRefresh()) {
                GS60_Android_Main.applet.requestRepaint();
            }
        }
    }

    public int scrollAnchor;
    /**
     * Loaded lazily by drawTimerPill on first use, and reloaded whenever its ready flag is false.
     */
    public TiledImage timerPillImage;
    /**
     * Uptime in milliseconds when the footer last advanced, first when the welcome ends; a negative
     * elapsed time resets it to now.
     */
    public int footerSwitchTime;
    public int welcomeStep;
    public int scrollVelocity;
    public final int[] touchOrigin = new int[2];
    public final short[][][] rankHistory;
    public final int[] tabCounts;
    public final short[][] levelTable;
    public final short[][][] levelHistory;
    public boolean dirtyActive;
    public boolean pageChanged;
    public boolean changingPage;
    public int currentState;
    public int previousState;
    public int primaryTimerStart;

    /* Leaderboard */
    public final int drawTeamBoard(boolean drawMode, int startXIn, int startYIn, int areaWidth, int rowCount, int scoreCategory) {
        // Returns the height of the message box it lays out, or 0 when showPrevious is false or no
        // message applies (category 0 on a tab other than 0, or logged in with rows to show). With
        // drawMode false nothing is painted and only the height comes back. The buffer holds
        // whichever message text is chosen.
        StringBuffer tl = new StringBuffer(1024);
        if (showPrevious) {
            GameApplet applet = GS60_Android_Main.applet;
            int screenHeight = applet.screenHeight;
            int screenWidth = applet.screenWidth;
            int paddingUnits;
            if (screenHeight < screenWidth) {
                int scaledUnit = layoutUnit2 * 16;
                // aspect is the long screen side over the short side in 14-bit fixed point, so a
                // square screen gives 16384. It picks one of two landscape divisors, and
                // paddingUnits divides the scaled layout unit by half of that divisor. Portrait
                // uses the 996 divisor through Interpolator instead.
                int aspect = screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth;
                int scale = applet.index;
                paddingUnits = scaledUnit / ((aspect <= 22937 ? scale * 795 : scale * 765) / 2);
            } else {
                int scaledUnit = layoutUnit2 * 16;
                paddingUnits = LayoutMath.divideByScaled(applet.index, 996, 2, scaledUnit);
            }
            // Converts paddingUnits back to pixels at applet.index/2; this margin is how far the
            // box extends past the content area on each side.
            int width2 = paddingUnits * applet.index / 2;
            int fillWidth = windowFillImage.width;

            applet.font.setColor(0, themeColor(5));

            int unit = layoutUnit2;
            // Repeats the same orientation-dependent divisor for a text size of 45 layout units;
            // height2 is the resulting line height in pixels and also drives line spacing and box
            // insets.
            int lineUnits = unit * 45 / ((screenHeight < screenWidth
                    ? (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? applet.index * 795 : applet.index * 765
                    : applet.index * 996) / 2);
            int scale = applet.index;
            int height2 = lineUnits * scale / 2;
            int boxNumerator;
            int boxDivisor;
            if (screenHeight < screenWidth) {
                boxNumerator = unit * 530;
                boxDivisor = (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? scale * 795 : scale * 765;
            } else {
                boxNumerator = unit * 530;
                boxDivisor = scale * 996;
            }
            // boxW is the wrap width for the message text, from 530 layout units scaled the same
            // way as the padding.
            int boxW = LayoutMath.scaledQuotient(boxDivisor, 2, boxNumerator, scale, 2);

            // Category 0 only produces a message on tab 0; on any other tab control falls through
            // to return 0.
            if (scoreCategory == 0) {
                if (selectedTab == 0) {
                    // Line spacing is a negative 1/32 of the line height. The first drawScaledText
                    // call, with false, is used only for the wrapped text height it returns.
                    int lineSpacing = -height2 >> 5;
                    int textHeight = applet.drawScaledText(false,
                            "Team leaderboard results are only available on the weekly tab.",
                            0, 0, boxW, screenWidth, lineSpacing, 0, 1, height2);
                    int boxX = startXIn - width2;
                    int topStart = startYIn - width2;
                    // borderSize is the top inset of the text: 10/128 of the fill image width plus
                    // half a line.
                    int borderSize = fillWidth * 10 / 128 + height2 / 2;
                    int doublePadding = width2 * 2;
                    int boxWidth = areaWidth + doublePadding;
                    // The box height combines the border inset, the text height and both margins
                    // through a helper; the empty-board case below uses the same combination.
                    int boxHeight = androidx.compose.foundation.gestures.a_2.D(borderSize, 2, textHeight, doublePadding);
                    if (drawMode) {
                        // Draw the fill with 178 alpha,
                        TiledImage img = windowFillImage;
                        int partW = img.width;
                        int partH = img.height;
                        // Alpha stays at 178 only for the fill and goes back to 255 before the
                        // stroke, so the outline and everything drawn afterwards are opaque.
                        applet.graphics.alpha = 178;
                        applet.drawSpriteRotated(img, boxX, topStart, boxWidth, boxHeight, partW,
                                partH, partW / 3, partH / 4,
                                1,
                                themeColor(0));
                        // Draw the stroke,
                        applet.graphics.alpha = 255;
                        img = windowStrokeImage;
                        partW = img.width;
                        partH = img.height;
                        applet.drawSpriteRotated(img, boxX, topStart, boxWidth, boxHeight, partW,
                                partH, partW / 3, partH / 4,
                                1,
                                themeColor(0));
                        // Draw the text
                        applet.drawScaledText(true,
                                "Team leaderboard results are only available on the weekly tab.",
                                areaWidth / 2 + startXIn, borderSize + width2 + topStart, boxW,
                                applet.screenWidth, lineSpacing, 0, 1, height2);
                    }
                    // The full height including margins is returned, so the caller can place the
                    // next content below the box.
                    return boxHeight;
                }
            } else {
                // Logged out
                if (!AnimationQueue.isLoggedIn()) {
                    tl.setLength(0);
                    tl.append(scoreCategory == 2 ? "Log in to Facebook to compete with all your FRIENDS!" : "Log in to Facebook to see how you stack up vs. the WORLD!");
                    String text = tl.toString();
                    int lineSpacing = -height2 >> 5;
                    int textHeight = applet.drawScaledText(false,
                            text,
                            0, 0, boxW, applet.screenWidth, lineSpacing, 0, 1, height2);
                    int boxX = startXIn - width2;
                    int topStart = startYIn - width2;

                    int minWNumerator = layoutUnit2 * 300;
                    int minWDivisor;
                    if (screenHeight < screenWidth) {
                        minWDivisor = (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? scale * 795
                                : scale * 765;
                    } else {
                        minWDivisor = scale * 996;
                    }
                    // minW and minH are the button size: 300 and 90 layout units, scaled with the
                    // same divisor rules as the text.
                    int minW = minWNumerator / (minWDivisor / 2) * scale / 2;

                    int minH = (screenHeight < screenWidth
                            ? layoutUnit2 * 90 / (((screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? scale * 795
                            : scale * 765) / 2) : LayoutMath.divideByScaled(scale, 996, 2, layoutUnit2 * 90)) * scale / 2;

                    TiledImage img = windowFillImage;
                    int partW = img.width;
                    int textGap = height2 / 3;
                    // textTop puts the text 5/128 of the fill width plus a third of a line below
                    // the box top. The box height also makes room for the button and the same gap
                    // under the text.
                    int textTop = partW * 5 / 128 + textGap;
                    int boxWidth = width2 * 2 + areaWidth;
                    int boxHeight = androidx.compose.foundation.gestures.a_2.D(textTop, 2, textHeight + minH + textGap, width2);
                    if (drawMode) {
                        // Draw
                        int partH = img.height;
                        applet.graphics.alpha = 178;
                        applet.drawSpriteRotated(img, boxX, topStart, boxWidth, boxHeight, partW,
                                partH, partW / 3, partH / 4,
                                1,
                                themeColor(0));
                        // Draw the stroke,
                        applet.graphics.alpha = 255;
                        img = windowStrokeImage;
                        partW = img.width;
                        partH = img.height;
                        applet.drawSpriteRotated(img, boxX, topStart, boxWidth, boxHeight, partW,
                                partH, partW / 3, partH / 4,
                                1,
                                themeColor(0));
                        // Draw the text
                        int textY = textTop + width2 + topStart;
                        applet.drawScaledText(true, tl.toString(), areaWidth / 2 + startXIn, textY,
                                boxW, applet.screenWidth, lineSpacing, 0, 1, height2);

                        // A helper centres the button across the area; vertically it sits one gap
                        // below the text's last line, pulled up by one margin.
                        int buttonX = android.support.v4.media.q_2.d(areaWidth, minW, 2, startXIn);
                        drawInviteButton(buttonX, textHeight + textGap - width2 + textY,
                                minW, minH, AnimationQueue.isLoggedIn() ? 70012
                                        : 70011);
                    }
                    // Unlike the other branches, one margin is taken off the measured height
                    // before returning.
                    return boxHeight - width2;
                }

                // With no rows, the wording depends on whether the tab has had data. hasData false
                // asks the player to post a score; true tells them to return after the next daily
                // (tab 0) or weekly update.
                if (rowCount == 0) {
                    tl.setLength(0);

                    if (!hasData[selectedTab]) {
                        if (selectedTab == 0) tl.append("Post a score and it'll show up here tomorrow.");
                        else tl.append("Post a score and it'll show up here next week.");
                    } else {
                        if (selectedTab == 0)
                            tl.append(scoreCategory == 2 ? "Come back tomorrow to see how your scores stack up against your friends." : "Come back tomorrow to see how your scores stack up against the world.");
                        else
                            tl.append(scoreCategory == 2 ? "Come back next week to see how your scores stack up against your friends." : "Come back next week to see how your scores stack up against the world.");
                    }

                    String text = tl.toString();
                    int lineSpacing = -height2 >> 5;
                    int textHeight = applet.drawScaledText(false,
                            text,
                            0, 0, boxW, applet.screenWidth, lineSpacing, 0, 1, height2);
                    int boxX = startXIn - width2;
                    int topStart = startYIn - width2;
                    int borderSize = fillWidth * 10 / 128 + height2 / 2;
                    int doublePadding = width2 * 2;
                    int boxWidth = areaWidth + doublePadding;
                    int boxHeight = androidx.compose.foundation.gestures.a_2.D(borderSize, 2, textHeight, doublePadding);
                    if (drawMode) {
                        // Draw
                        TiledImage img = windowFillImage;
                        int partW = img.width;
                        int partH = img.height;
                        applet.graphics.alpha = 178;
                        applet.drawSpriteRotated(img, boxX, topStart, boxWidth, boxHeight, partW,
                                partH, partW / 3, partH / 4, 1,
                                themeColor(0));
                        // Draw the stroke,
                        applet.graphics.alpha = 255;
                        img = windowStrokeImage;
                        partW = img.width;
                        partH = img.height;
                        applet.drawSpriteRotated(img, boxX, topStart, boxWidth, boxHeight, partW,
                                partH, partW / 3, partH / 4,
                                1,
                                themeColor(0));
                        // Draw the text
                        applet.drawScaledText(true, tl.toString(), areaWidth / 2 + startXIn, borderSize + width2 + topStart, boxW, applet.screenWidth, lineSpacing, 0, 1, height2);
                    }
                    return boxHeight;
                }
            }
        }

        // Reached when showPrevious is false or no message case applies, so the caller reserves no
        // space.
        return 0;
    }

    /* Button Press Handling */
    @Override
    public final void onTouchMove(int button) {
        if (button == 2) {
            int code = GS60_Android_Main.applet.dialogCode;
        }
    }

    /* Timers */
    public final void drawTimerPill(int timestamp, int xLeft, int yTop, int width, int height, boolean showLeftSide){
        // Draws a pill with a formatted duration followed by " left" or " ago". The pill is
        // centred on xLeft, and the text is drawn in the same rectangle.
        StringBuffer tl = new StringBuffer(1024);

        if(timerPillImage == null || timerPillImage.ready == false) {
            if(timerPillImage == null) timerPillImage = new TiledImage();
            timerPillImage.loadImage("/m2_leaderboard_timer_pill.png");
        }
        tl.setLength(0);

        if (showLeftSide){
            appendDuration(timestamp, tl, false);
            tl.append(" left");
        }
        else {
            appendDuration(timestamp, tl, false);
            tl.append(" ago");
        }

        GameApplet applet = GS60_Android_Main.applet;
        // xLeft is treated as the centre, so the image starts half its width to the left.
        int imgX = xLeft - width / 2;
        TiledImage imageA = timerPillImage;
        int imageWidth = imageA.width;
        int imageHeight = imageA.height;
        applet.drawSpriteRotated(imageA, imgX, yTop, width, height, imageWidth,
                imageHeight, imageWidth / 3, imageHeight / 2, 9,
                themeColor(viewMode == 0 && !showPrevious ? 32 : selectedTab == 0 ? 6 : 3));
        applet.font.setColor(0, themeColor(viewMode == 0 && !showPrevious ? 0 : selectedTab == 0 ? 7 : 10));

        applet.drawText(imgX, android.support.v4.media.q_2.d(height, height, 2, yTop), width, height,
                tl.toString(), 1);
    }

    @Override
    public final void onTouchUp(int button) {
        // Code 2 is replaced by the applet's dialogCode, which onFrame sets to 70000 right after
        // drawing the back button, so a generic back press runs the back action below.
        GameApplet applet = GS60_Android_Main.applet;
        if (button == 2) button = applet.dialogCode;
        // While the overlay ad manager is showing, it consumes every button and nothing else here
        // runs.
        if (applet.adManager3.isShowing()) {
            if (applet.adManager3.isShowing()) {
                applet.adManager3.handleButton(button);
            }
            return;
        }
        // 90003 is handled exactly like the login request 70011.
        if (button == 90003) {
            button = 70011;
        }
        int noTab = -1;
        // Back: plays the back sound and starts a transition, then returns to owner. A null owner
        // defaults to the home screen.
        if (button == 70000) {
            applet.soundPlayer.play(applet.backSound, 1);

            applet.reset(5, 300, 1);

            // if the owner isn't set up yet
            if (owner == null) {
                owner = applet.adManager2;
            }

            // When returning to stats, friendsOnly is handed to closeLevel before the flag is
            // cleared.
            if (owner == applet.stats) {
                applet.stats.closeLevel(friendsOnly);
            }
            friendsOnly = false;

            // handle clearing owner
            if (owner == applet.gameScreen && applet.gameScreen.returnToMenuPending) {
                applet.gameScreen.returnToMenuPending = false;
                owner = applet.adManager2;
            }

            // if we are returning to the home screen
            if (owner == applet.adManager2) {
                // Going home may show a popup_exit ad, using the remote-config ad point when one
                // exists. If fadeOut is set or card value 7 is 1, no ad is shown and a
                // DeferredRedraw runs at once. Each DeferredRedraw gets its own action code, 0 to
                // 5.
                AdPoint adPoint = GS60_Android_Main.gs60_android_main
                        .firebaseRemoteConfigGetAdPoint("popup_exit");
                if (adPoint != null) {
                    if (!applet.fadeOut && applet.getCardValue(7) != 1) {
                        applet.adManager.showAdWithPoint(
                                "popup_exit",
                                new DeferredRedraw(this, 0),
                                new DeferredRedraw(this, 1),
                                adPoint);
                    } else {
                        new DeferredRedraw(this, 2).get();
                    }
                } else {
                    if (!applet.fadeOut && applet.getCardValue(7) != 1) {
                        applet.adManager.showAd(
                                "popup_exit",
                                new DeferredRedraw(this, 3),
                                new DeferredRedraw(this, 4));
                    } else {
                        new DeferredRedraw(this, 5).get();
                    }
                }
            } else {
                // Any owner other than home is shown directly, with no ad.
                applet.setScreen(owner);
            }

            // Restores aboutScreen's direction from savedTab and resets savedTab to -1 so it is
            // only applied once.
            if (owner == applet.aboutScreen && savedTab != -1) {
                applet.aboutScreen.direction = savedTab;
                savedTab = -1;
            }
            // owner is cleared, so the next visit either sets it again or falls back to home.
            owner = null;
        }else if (button == 70002) {
            // Previous board with wraparound: adding 16 keeps the value non-negative, so board 0
            // goes to 16.
            boardIndex = (boardIndex + (17) - 1) % (17);
        }else if (button == 70003) {
            // Next board with wraparound, so board 16 goes to 0.
            boardIndex = (boardIndex + 1) % (17);
        }else if (button == 70011) {
            // When the network state is 0 an offline alert is shown; otherwise the login dialog 10
            // opens with pendingSlot 3.
            if (NetworkStatus.getState() == 0) {
                HomeScreen.showNoNetworkAlert();
            } else {
                applet.appState2.open(10);
                applet.appState2.pendingSlot = 3;
            }
        }else if (button == 70014) {
            // Refresh. A non-zero drawPhase restarts through begin(-1, 0). Otherwise the daily
            // timer is backdated three minutes in epoch seconds, and the friends data is marked
            // dirty with compact layout set.
            if (drawPhase != 0) {
                begin(-1, 0);
            } else {
                dailyTimerStart = (int) (System.currentTimeMillis() / 1000L) - 60 * 3;
                dirtyFriends = true;
                compact = true;
            }
        }else if (button != 70004 && button != 70005 && button != 70006) {
            if (button == 70120) {
                // A press within 2600 ms of lastBackTime moves that time 2600 ms earlier, so a
                // repeat press passes. Otherwise the welcome ends: bonusRule 2 stops
                // drawLeaderboardWelcome and starts the footer sequence, both side animations
                // return to idle, and firstTally resets.
                int now = (int) SystemClock.uptimeMillis();
                int lastBack = lastBackTime;
                if (now - lastBack < 2600) {
                    lastBackTime = lastBack - 2600;
                } else {
                    applet.bonusRule = 2;
                    footerSwitchTime = (int) SystemClock.uptimeMillis();
                    applet.layout.playAnimation(auxAnimC, "idle");
                    applet.layout.playAnimation(auxAnimD, "idle");
                    firstTally = -1;
                }
            } else {
                // Codes other than 17128 are handled here only when no dialog is open (frameCount
                // 0): 70018 opens menu state 7, 70012 invites friends when online, and all others are
                // dropped. With a dialog open, or for 17128, the code goes to the dialog's
                // handleCommand.
                if (button != 17128) {
                    if (applet.appState2.frameCount == 0) {
                        if (button == 70018) {
                            applet.soundPlayer.play(applet.selectSound, 1);
                            applet.reset(4, 300, 0);
                            applet.menuNavigation.savedState = 7;
                            applet.setScreen(applet.menuNavigation);
                            return;
                        }
                        if (button == 70012) {
                            if (NetworkStatus.getState() == 0) {
                                HomeScreen.showNoNetworkAlert();
                                return;
                            }
                            applet.animationQueue.inviteFriends();
                        }
                        return;
                    }
                }
                applet.appState2.handleCommand(button);
            }
        }else {
            disabledTabReset(applet, button, noTab);
        }
    }

    /**
     * Maps tab buttons 70004 to 70006 to tab indexes 0 to 2. It clears showPrevious, starts a
     * transition, and sets selectedTab, boardIndex and pendingTab. It then records the state and
     * leaves for the about screen (tab 0) or the settings screen (tabs 1 and 2).
     */
    private void disabledTabReset(GameApplet applet, int button, int noTab) {
        showPrevious = false;

        applet.reset(4, 300, 0);

        int tabIndex = button - 70004 + 0;

        // Tab 0 selects tab 1, board 0, and looks up the pending state index for tab 1.
        if (tabIndex == 0) {
            selectedTab = 1;
            boardIndex = 0;
            pendingTab = findStateIndex(1, false);
            AnimationQueue.isLoggedIn();
        }
        else if (tabIndex == 1) {
            // Tab 1 needs a login. Logged-out players get the offline alert or the login dialog,
            // and the method returns before any state switch.
            if (!AnimationQueue.isLoggedIn()) {
                if (NetworkStatus.getState() == 0) {
                    HomeScreen.showNoNetworkAlert();
                } else {
                    applet.appState2.open(10);
                    applet.appState2.pendingSlot = 3;
                }
                return;
            }
            primaryTimerStart =
                    (int) (System.currentTimeMillis() / 1000L) - 60 * 3;
            // In integer arithmetic 4 / 17 is 0 and 4 % 17 is 4, so this selects tab 0, board 4.
            // pendingTab takes the stored rank there when it is positive, else -1.
            int tab = selectedTab = 4 / 17;
            int board = boardIndex = 4 % 17;
            short rank = shortTable[tab][board];
            pendingTab = rank > 0 ? (int) rank : noTab;
        } else if (tabIndex == 2 && active2) {
            if (NetworkStatus.getState() == 0) {

                hasPrevPage = false;

                active3 = true;

                intermediateEnabled = true;
                lastRefreshTime = (int) (System.currentTimeMillis() / 1000L) - 60 * 3;
            }
            int tab = selectedTab = 4 / 17;
            int board = boardIndex = 4 % 17;
            int rank = rankIndices[tab][board];
            pendingTab = rank > 0 ? rank : noTab;
        }
        // The switch is immediate, and scrolling and both flag bits are reset so the new tab's
        // list starts at pendingTab's row with no momentum.
        switchState(tabIndex, true);
        changed = true;
        scrollOffset = 0;
        scrollVelocity = 0;
        flagBits[1] = 0;
        flagBits[0] = 0;
        // Tab 0 opens the about screen with this screen as its back target and reports an
        // analytics event. Tabs 1 and 2 open settings with the tab index as its layout and this
        // screen as its return target.
        if(tabIndex == 0) {
            applet.aboutScreen.backScreen = this;
            applet.aboutScreen.direction = 0;
            applet.setScreen(applet.aboutScreen);
            GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("View_Team_Leaderboards", null, null);
        }
        else{
            applet.settingsScreen.layout = tabIndex;
            applet.settingsScreen.returnScreen = this;
            applet.setScreen(applet.settingsScreen);
        }
    }

    /* Screen Change Handling */
    public final void switchState(int type, boolean immediate) {
        // Keeps the previous state for transitions. Immediate switches store animStartTime 0, and
        // animated ones stamp the current uptime in milliseconds.
        previousState = currentState;
        currentState = type;

        if (!immediate) {
            animStartTime = (int) SystemClock.uptimeMillis();
        } else {
            animStartTime = 0;
        }
    }

    /* Per Frame Actions */
    @Override
    public final void onFrame() {
        // Runs one frame in a fixed order: reset dialogCode, check for a forced exit, load and
        // request data, draw the background and panels, advance the footer, draw the board,
        // overlays and dialog, then restore alignment and finish with checkInactiveAd.
        GameApplet applet = GS60_Android_Main.applet;

        // Cleared at the start of every frame and set to 70000 only once the back button is drawn,
        // so a code-2 press maps to back.
        applet.dialogCode = 0;

        LeaderboardScreen leaderboard = applet.leaderboardScreen;
        // If killVersion passes the threshold or disabled is set, and applet.active2 is clear, the
        // screen flags an exit and runs the back action directly.
        if ((leaderboard.killVersion > 73663232
                || leaderboard.disabled)
                && !applet.active2) {
            applet.forcedExit = true;
            onTouchUp(70000);
        }
        loadLeaderboardAnims();
        requestLeaderboardData();
        applet.drawMenuBackground();
        // Alignment 15 stays in force for the frame's drawing; the old value is restored near the
        // end so later drawing is unaffected.
        int oldAlign = applet.applyAlignment(15, false);
        applet.drawXpPanel(true, false);
        computeBoardLayout();

        // draw the back button
        applet.drawBackButton(70000, owner == applet.adManager2 ?
                "Home" : "Back");
        applet.dialogCode = 70000;

        // advance the footer state after its interval
        if (applet.bonusRule >= 2 && !applet.adManager3.isShowing()) {
            int oldState = countdown;

            int interval;
            if (!AnimationQueue.isLoggedIn() || countdown != 6) {
                if (AnimationQueue.isLoggedIn() || countdown != 4) {
                    if (countdown != 0 && countdown != -1) {
                        if (AnimationQueue.isLoggedIn()) {
                            interval = 600;
                        } else {
                            interval = 700;
                        }
                        if (16 < applet.animSpeed) {
                            applet.animSpeed = 16;
                        }
                    } else {
                        interval = 5000;
                    }
                } else {
                    interval = 4000;
                }
            } else {
                interval = 4000;
            }

            // check if the time is up
            int currentTime = (int) SystemClock.uptimeMillis();
            // lastTouchTime is refreshed on every frame in which the footer logic runs.
            lastTouchTime = currentTime;
            int timeElapsed =
                    footerSwitchTime == 0 ? 0 : currentTime - footerSwitchTime;

            // A negative elapsed time, for example after uptime wraps in the int cast, restarts
            // the interval from now.
            if (timeElapsed < 0) {
                footerSwitchTime = currentTime;
                timeElapsed = 0;
            }
            boolean timeUp = timeElapsed > interval;
            if (timeUp == true) {
                footerSwitchTime = currentTime;
                // Step -1 jumps to 1 and step 0 jumps to 7. Other steps advance and wrap after 14:
                // 14 becomes 0, which jumps to 7 on the next interval.
                if (countdown == -1) {
                    countdown = 1;
                } else if (countdown == 0) {
                    countdown = 7;
                } else {
                    countdown = (countdown + 1) % 15;
                }

                // Steps 7 and above clear hasUndo.
                if (countdown >= 7) {
                    hasUndo = false;
                }

                // When logged out, steps 5, 9 and 13 are skipped: 4 goes to 7, 8 goes to 10, and
                // 12 goes to 14.
                if (!AnimationQueue.isLoggedIn()) {
                    if (countdown == 5) {
                        countdown = 7;
                    } else if (countdown == 9) {
                        countdown = 10;
                    } else if (countdown == 13) {
                        countdown = 14;
                    }
                }
            }

            // On a step change, entering 7 resets firstTally. Steps 2 and 8 start the play
            // animation on auxAnimC, and on auxAnimD too when logged out. When logged in, steps 4
            // and 9 start it on auxAnimD.
            if (oldState != countdown) {
                if (countdown == 7) {
                    firstTally = -1;
                }

                if (countdown != 2 && countdown != 8) {
                    if (AnimationQueue.isLoggedIn()
                            && (countdown == 4 || countdown == 9)) {
                        applet.layout.playAnimation(auxAnimD, "start_play_1_time");
                    }
                } else {
                    applet.layout.playAnimation(auxAnimC, "start_play_1_time");

                    if (!AnimationQueue.isLoggedIn()) {
                        applet.layout.playAnimation(auxAnimD, "start_play_1_time");
                    }
                }
            }
        }

        /* Draw the leaderboard */
        drawLeaderboard();

        // While an ad is showing, a shadow is drawn over the board.
        if (applet.adManager.isBannerVisible()) {
            applet.drawShadow();
        }

        // draw the dialog
        if (applet.appState2.frameCount != 0
                && applet.currentScreen2 == this) {
            applet.appState2.draw();
        }

        drawIndicator();
        // The welcome overlay is drawn until the player dismisses it with 70120, which sets
        // bonusRule to 2.
        if (applet.bonusRule < 2) drawLeaderboardWelcome();

        applet.applyAlignment(oldAlign, true);

        // The overlay ad manager draws after alignment is restored, on top of everything else in
        // the frame.
        applet.adManager3.draw();

        applet.animationQueue.refresh();

        applet.updateBannerLayout();

        checkInactiveAd();
    }

    // State that other screens keep on this screen.
    public int mode;
    public boolean shownOnHome;
    public int openedAt;
    public int rowWidth;
    public boolean detailOpen;
    public boolean detailOpening;
    public int detailStartTime;
    public int animStage;
    public boolean headerShown;
    public boolean listShown;
    public boolean footerShown;
    public boolean autoScrolled;
    public boolean loggedOutStyle;
    public int[][] rankThresholds;
    public int listScroll;
    public boolean firstOpen;
    public int leaderboardTeam;
    public int leaderboardCount;
    public int leaderboardType;
    public boolean leaderboardDirty;
    public int level;
    public int secondTally;
    public int thirdTally;

    /*
     * Other names that this screen's parts and other screens call members by. Each one runs the
     * member it stands for, with the arguments in the same order.
     */

    public static void appendAmount(StringBuffer buffer, long value) {
        appendShortNumber(buffer, value);
    }

    public static void appendScore(StringBuffer buffer, long value) {
        appendShortNumber(buffer, value);
    }

    public static void appendNumber(StringBuffer buffer, long value) {
        appendShortNumber(buffer, value);
    }

    public final int themeColor(int column) {
        return getRankFor(column);
    }

    public final int color(int column) {
        return getRankFor(column);
    }

    public final int getBaseColor(int column) {
        return getRankFor(column);
    }

    public final int evaluate(int page, int column) {
        return resolveDefault(page, column);
    }

    public final int getColor(int page, int column, boolean animate) {
        return getInterpolatedRank(page, column, animate);
    }

    public final int getColor(int column) {
        return getRankFor(column);
    }

    public final int paletteColor(int page, int column, boolean animate) {
        return getInterpolatedRank(page, column, animate);
    }

    public final int animate(int elapsed, int from, int to) {
        return scaleDelay(elapsed, from, to);
    }

    public final int drawFooter(int x, int y, int w, int mode, boolean draw) {
        return drawDailyPromo(x, y, w, mode, draw);
    }

    public final void computeBoardLayout() {
        computePanelLayout();
    }

    public final void relayout() {
        computePanelLayout();
    }

    public final void loadStrings(boolean previous) {
        resolveLabelCodes(previous);
    }

    public final void loadTeamData(int offset, byte[] data) {
        loadTeam(offset, data);
    }

    public final void resortEntry(boolean previous) {
        moveOwnEntryUp(previous);
    }

    public final void setLevel(int team) {
        selectLevel(team);
    }

    public final void setTeam(int team) {
        selectLevel(team);
    }

    public final void setPage(int type, boolean immediate) {
        switchState(type, immediate);
    }

    public final void selectTab(int type, boolean immediate) {
        switchState(type, immediate);
    }

    public final void requestRefresh() {
        requestLeaderboardData();
    }

    public final void tick() {
        requestLeaderboardData();
    }

    public final void refresh() {
        releaseResources();
    }

    public final void show() {
        showAlerts();
    }

    public final void show(int action) {
        onKeyAction(action);
    }

    public final void draw() {
        drawTeamStats();
    }

    public final int badgeIndexFor(int team) {
        return loadTeamButton(team);
    }

    public final int flagIndexForTeam(int team) {
        return loadTeamButton(team);
    }

    public final int getTeamIconIndex(int team) {
        return loadTeamButton(team);
    }

    public final int flagIndex(int team) {
        return loadTeamButton(team);
    }

    public final int indexOfTeam(int team) {
        return loadTeamButton(team);
    }

    public final void drawPercentBadge(int x, int y, int w, int h, int percent, int textColor, int tint, int time) {
        drawRankBanner(x, y, w, h, percent, textColor, tint, time);
    }

    public final void drawProgressBar(int x, int y, int w, int h, int percent, int textColor, int tint, int time) {
        drawRankBanner(x, y, w, h, percent, textColor, tint, time);
    }

    public final void drawRankBadge(int x, int y, int width, int rank, int ribbonStyle, int digitScale) {
        drawRankRibbon(x, y, width, rank, ribbonStyle, digitScale);
    }

    public final void drawSeeMoreButton(int x, int y, int width, int height, int idx) {
        drawInviteButton(x, y, width, height, idx);
    }

    public final void drawFriendsHeaderIcon(int x, int y, int width, boolean advance) {
        drawHeaderBadge(x, y, width, advance);
    }

    public final void drawScoreHeaderIcon(int x, int y, int width, boolean advance) {
        drawFooterBadge(x, y, width, advance);
    }

    // Leaderboard work that is not written yet.

    /**
     * While an entry's popup is open its list alone takes the pointer (onKeyPressed hands it to
     * mainPos); closing, the board's lists take it again.
     */
    public final void handleTouch() {
        partyChatLength = dirty2 ? 1 : 0;
    }

    /** The list has slid out: the picked board or period is shown and slides in. */
    public final void close() {
        applyLayoutSelection();
    }

    /**
     * Draws the board picker in the strip (x, y, w, h) over the World and Friends boards: tiles
     * of size, at the strip's foot, of the board shown (in the middle, ringed) and of its
     * neighbours round the 17 boards, each picking its board (70100 + board); board 0, the Daily
     * 3, badged with its icon.
     */
    public final void drawTabs(int x, int y, int w, int h, int size) {
        GameApplet applet = GS60_Android_Main.applet;
        if (applet.highlightRing == null || !applet.highlightRing.ready) {
            applet.highlightRing = GameApplet.loadImage(applet.highlightRing, "/m2_game_btn_highlight_ring.png");
        }
        int gap = size / 4;
        int count = Math.min(17, (w + gap) / (size + gap));
        if (count % 2 == 0) {
            count--;
        }
        int left = x + (w - count * (size + gap) + gap) / 2;
        int top = y + h - size;
        for (int i = 0; i < count; i++) {
            int board = (boardIndex + i - count / 2 + 17) % 17;
            int tileX = left + i * (size + gap);
            applet.graphics.registerHitArea(tileX, top, size, size, 70100 + board, 792);
            applet.drawGameButton(board, tileX, top, size, size, 0xffffffff);
            if (board == 0) {
                applet.drawGameSelection(17, tileX + size / 5, top + size / 5, size * 3 / 5, size * 3 / 5);
            }
            if (board == boardIndex) {
                int ring = size / 10;
                GameApplet.drawScaledImage(applet.highlightRing, tileX - ring, top - ring, size + ring * 2, size + ring * 2, 16777215);
            }
        }
    }

    /** Unreached: drawn while blacklistLevel != 0, and only begin() sets it, to 0. */
    public final void drawBlacklistOverlay(int layer) {
        throw new UnsupportedOperationException();
    }

    /** Releases the friends' pictures drawn beside the ranks (loaded again when next drawn). */
    public final void unloadAvatars() {
        GS60_Android_Main.applet.animationQueue.releaseImages(2);
    }

    /**
     * The "top N%" a score reaches on game's board (game type n's board is board n, after the
     * Daily 3's board 0) for the day (period 0) or the week (1), from the percentiles the server
     * last sent.
     */
    public final int rankFor(int period, int game, int score) {
        return computeRank(period, game, score);
    }

    public final int getTeamCount(int team) {
        return getAdditionalFacts(team);
    }

    /**
     * The rank of row (a 1-based team) on the selected period, which the Change Team view shows
     * as its "All Games Rank" (listScroll), or 0 when first is set.
     */
    public final int computeScroll(int row, int height, boolean first) {
        return first ? 0 : findRankIndex(row, selectedTab, showPrevious);
    }

    /** The team's rank for the team view the team picker opens: computeScroll under another name. */
    public final int loadLeaderboard(int team, int type, boolean friends) {
        return computeScroll(team, type, friends);
    }

    /** Whether the player is signed up with the game server, whose boards the answers carry. */
    public final boolean isActive() {
        return GS60_Android_Main.applet.userId > 0;
    }

    /** Unreached: CommandRouter's command 23 calls it unless promoShown, which it has just set. */
    public final void rebuild() {
        throw new UnsupportedOperationException();
    }
}
