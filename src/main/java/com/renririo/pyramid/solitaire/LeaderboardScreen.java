/*
 * Holds the layout, images and data of a leaderboard screen, and offers static helpers that build
 * request parameters and format numbers and durations as text. The constructor allocates
 * fixed-size tables: two boards of up to 17 slots and 128 entries, five pages of rows, three
 * categories and a 2048-entry text table. Beside the live tables sits a second set of pending
 * tables of matching shape. The constructor clears those tables, calls resetState, then sets the
 * scroll, selection and timing fields, so the order of those steps decides their final values. The
 * static helpers write only into a caller's StringBuffer and read fields of the shared applet.
 */
package com.renririo.pyramid.solitaire;

public final class LeaderboardScreen extends Screen {
    public boolean autoScroll;
    public int headerX;
    public int headerY;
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
    public final Tracker mainTracker = new Tracker();
    public final byte[] versionBytes = new byte[3];
    public final int[] categoryCounts = new int[3];
    public final int[] boardRanks = new int[2];
    public final long[] boardScores = new long[2];
    /**
     * Per-board slot tables are sized by the constructor as [board][slot], 2 by 17, with a third
     * index of 23 cells or 15 columns where present; board and slot indices must stay within 0..1
     * and 0..16.
     */
    public final int[][] slotIds;
    public final int[][][] slotCells;
    public final int[][] slotTypes;
    public final int[][] slotCounts;
    public final int[] boardSizes;
    public final long[][] entryScores;
    public final int[][] entryRanks;
    public final int[][] entryIds;
    public final int[] entryCounts;
    public final int[] ownEntryIndices;
    public final long[] ownScores;
    public final int[][] slotValues;
    public final short[][] slotImageIds;
    public final int[][][] slotColumnValues;
    public final int[][][] categoryColumnValues;
    public final int[][] categoryDefaults;
    public final int[][] slotStates;
    public final int[][][] slotColumnIds;
    public final String[][][] slotColumnTexts;
    public final short[][][] slotColumnImageIds;
    public final int[][] slotFlags;
    public final int[][] slotProgress;
    public final int[][] slotTargets;
    public final int[][] slotRewards;
    public final int[][] slotSelections;
    public final String[][][] slotTextLists;
    public final short[][][] slotImageLists;
    public final int[][][] slotValueLists;
    public final short[][][] slotExtraImageLists;
    public final int[][][] categoryValueLists;
    /**
     * Row tables hold up to 128 rows, each with 5 fields in the main set and 5 in the alternate
     * set plus 17 slot values, so code filling them must keep row indices in 0..127.
     */
    public final int[] rowIds;
    public final int[][] rowFieldValues;
    public final String[][] rowFieldTexts;
    public final short[][] rowFieldImageIds;
    public final int[] rowAltIds;
    public final int[][] rowAltFieldValues;
    public final String[][] rowAltFieldTexts;
    public final short[][] rowAltFieldImageIds;
    public final int[][] rowSlotValues;
    public final int[] rowSlotCounts;
    public final long[][] rowSlotScores;
    public final int[][] categoryRowValues;
    public final long[] rowScores;
    public final int[] rowRanks;
    public final String[] rowNames;
    /**
     * Page tables are 5 pages by 128 rows, with one title, row count and own-row value per page.
     */
    public final long[][] pageRowScores;
    public final int[][][] pageRowSlotValues;
    public final int[][] pageRowRanks;
    public final String[] pageTitles;
    public final int[] pageRowCounts;
    public final int[] pageOwnRows;
    /**
     * Pending tables have the same shapes as their live counterparts, so one index scheme covers
     * both. pendingSlotLimits has no live counterpart, and pendingCategoryValues is a plain 2 by 3
     * table.
     */
    public final int[] pendingBoardIds;
    public final boolean[] pendingBoardsReady;
    public final int[] pendingBoardSizes;
    public final int[] pendingBoardStates;
    public final int[][] pendingEntryRanks;
    public final long[][] pendingEntryScores;
    public final int[] pendingEntryCounts;
    public final int[] pendingOwnEntryIndices;
    public final long[] pendingOwnScores;
    public final int[][] pendingEntryIds;
    public final int[][][] pendingSlotCells;
    public final int[][] pendingSlotStates;
    public final int[][] pendingCategoryValues;
    public final int[] pendingSlotCounts;
    public final int[][] pendingSlotIds;
    public final int[][] pendingSlotTypes;
    public final int[][] pendingSlotValues;
    public final int[][][] pendingSlotColumnValues;
    public final String[][][] pendingSlotColumnTexts;
    public final short[][][] pendingSlotColumnImageIds;
    public final int[][][] pendingSlotColumnIds;
    public final int[][][] pendingCategoryColumnValues;
    public final short[][] pendingSlotImageIds;
    public final int[][] pendingSlotFlags;
    public final int[][] pendingSlotProgress;
    public final int[][] pendingSlotTargets;
    public final int[][] pendingSlotRewards;
    public final int[][] pendingSlotLimits;
    public final int[][] pendingSlotSelections;
    public final short[][][] pendingSlotImageLists;
    public final String[][][] pendingSlotTextLists;
    public final short[][][] pendingSlotExtraImageLists;
    public final int[][][] pendingSlotValueLists;
    public final int[][][] pendingCategoryValueLists;
    /**
     * textTable holds 2048 strings and categoryTable is 3 rows of 44 values; both are allocated
     * once and never replaced, since the fields are final.
     */
    public final String[] textTable;
    public final int[][] categoryTable;
    /**
     * Unlike the nullable packet fields above, responsePacket is final and is built once in the
     * constructor.
     */
    public final Packet responsePacket;
    public final TiledImage[] rowImages;
    public final Tracker rowTracker;
    public final Tracker pageTracker;
    public final Tracker slotTracker;
    public boolean visible;
    public boolean active;
    public boolean paused;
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
    public int selectedRow;
    public int messageCode;
    public String messageText;
    public boolean messageShown;
    public int scrollOffset;
    public int scrollTarget;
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
    public int pendingCount;
    public int pendingIndex;
    public boolean boardsLoaded;
    public boolean slotsLoaded;
    public boolean rowsLoaded;
    public int loadProgress;
    public Session activeSession;
    public final Object lock;
    public int sentRequests;
    public int receivedResponses;

    public LeaderboardScreen() {
        slotIds = new int[2][17];
        slotCells = new int[2][17][23];
        slotTypes = new int[2][17];
        slotCounts = new int[2][17];
        boardSizes = new int[2];
        entryScores = new long[2][128];
        entryRanks = new int[2][128];
        entryIds = new int[2][128];
        entryCounts = new int[2];
        ownEntryIndices = new int[2];
        ownScores = new long[2];
        slotValues = new int[2][17];
        slotImageIds = new short[2][17];
        slotColumnValues = new int[2][17][15];
        categoryColumnValues = new int[2][3][15];
        categoryDefaults = new int[3][15];
        slotStates = new int[2][17];
        slotColumnIds = new int[2][17][15];
        slotColumnTexts = new String[2][17][15];
        slotColumnImageIds = new short[2][17][15];
        slotFlags = new int[2][17];
        slotProgress = new int[2][17];
        slotTargets = new int[2][17];
        slotRewards = new int[2][17];
        slotSelections = new int[2][17];
        // Only the outer two levels of these list tables are allocated; each innermost list stays
        // null until assigned, so readers must handle a null list.
        slotTextLists = new String[2][17][];
        slotImageLists = new short[2][17][];
        slotValueLists = new int[2][17][];
        slotExtraImageLists = new short[2][17][];
        categoryValueLists = new int[2][3][];
        rowIds = new int[128];
        rowFieldValues = new int[128][5];
        rowFieldTexts = new String[128][5];
        rowFieldImageIds = new short[128][5];
        rowAltIds = new int[128];
        rowAltFieldValues = new int[128][5];
        rowAltFieldTexts = new String[128][5];
        rowAltFieldImageIds = new short[128][5];
        rowSlotValues = new int[128][17];
        rowSlotCounts = new int[128];
        rowSlotScores = new long[128][17];
        categoryRowValues = new int[3][128];
        rowScores = new long[128];
        rowRanks = new int[128];
        rowNames = new String[128];
        pageRowScores = new long[5][128];
        pageRowSlotValues = new int[5][128][17];
        pageRowRanks = new int[5][128];
        pageTitles = new String[5];
        pageRowCounts = new int[5];
        pageOwnRows = new int[5];
        pendingBoardIds = new int[2];
        pendingBoardsReady = new boolean[2];
        pendingBoardSizes = new int[2];
        pendingBoardStates = new int[2];
        pendingEntryRanks = new int[2][128];
        pendingEntryScores = new long[2][128];
        pendingEntryCounts = new int[2];
        pendingOwnEntryIndices = new int[2];
        pendingOwnScores = new long[2];
        pendingEntryIds = new int[2][128];
        pendingSlotCells = new int[2][17][23];
        pendingSlotStates = new int[2][17];
        pendingCategoryValues = new int[2][3];
        pendingSlotCounts = new int[2];
        pendingSlotIds = new int[2][17];
        pendingSlotTypes = new int[2][17];
        pendingSlotValues = new int[2][17];
        pendingSlotColumnValues = new int[2][17][15];
        pendingSlotColumnTexts = new String[2][17][15];
        pendingSlotColumnImageIds = new short[2][17][15];
        pendingSlotColumnIds = new int[2][17][15];
        pendingCategoryColumnValues = new int[2][3][15];
        pendingSlotImageIds = new short[2][17];
        pendingSlotFlags = new int[2][17];
        pendingSlotProgress = new int[2][17];
        pendingSlotTargets = new int[2][17];
        pendingSlotRewards = new int[2][17];
        pendingSlotLimits = new int[2][17];
        pendingSlotSelections = new int[2][17];
        pendingSlotImageLists = new short[2][17][];
        pendingSlotTextLists = new String[2][17][];
        pendingSlotExtraImageLists = new short[2][17][];
        pendingSlotValueLists = new int[2][17][];
        pendingCategoryValueLists = new int[2][3][];
        textTable = new String[2048];
        categoryTable = new int[3][44];
        responsePacket = new Packet();
        rowImages = new TiledImage[128];
        rowTracker = new Tracker();
        pageTracker = new Tracker();
        slotTracker = new Tracker();
        // Display flags start shown and active with header and footer on, nothing loading or
        // failed, and a retry budget of four.
        visible = true;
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
        // and sets each category list to null, all before resetState runs.
        for (int board = 0; board < 2; board++) {
            for (int slot = 0; slot < 17; slot++) {
                for (int column = 0; column < 15; column++) {
                    slotColumnTexts[board][slot][column] = null;
                }
                slotStates[board][slot] = 0;
                slotFlags[board][slot] = 0;
                pendingSlotStates[board][slot] = 0;
                slotValueLists[board][slot] = null;
                slotImageLists[board][slot] = null;
                slotTextLists[board][slot] = null;
                slotExtraImageLists[board][slot] = null;
                slotProgress[board][slot] = 0;
                pendingSlotValueLists[board][slot] = null;
                pendingSlotExtraImageLists[board][slot] = null;
                pendingSlotTextLists[board][slot] = null;
                pendingSlotImageLists[board][slot] = null;
                pendingSlotTargets[board][slot] = 0;
            }
            for (int category = 0; category < 3; category++) {
                categoryValueLists[board][category] = null;
                pendingCategoryValueLists[board][category] = null;
            }
            pendingSlotCounts[board] = 0;
            pendingBoardStates[board] = 0;
        }
        // Runs after the tables are cleared and before the scroll, selection and timing fields
        // below, so any of those fields it assigns are overwritten by the later lines.
        resetState();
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
                pendingSlotFlags[board][slot] = 0;
                for (int column = 0; column < 15; column++) {
                    pendingSlotColumnTexts[board][slot][column] = null;
                }
                slotImageIds[board][slot] = -1;
                slotSelections[board][slot] = -1;
            }
        }
        // Clears the field texts, alternate texts and name of each of the 128 rows.
        for (int row = 0; row < 128; row++) {
            for (int field = 0; field < 5; field++) {
                rowFieldTexts[row][field] = null;
                rowAltFieldTexts[row][field] = null;
            }
            rowNames[row] = null;
        }
        for (int index = 0; index < 2048; index++) {
            textTable[index] = null;
        }
        for (int page = 0; page < 5; page++) {
            pageTitles[page] = null;
        }
        // Created last in the constructor; the field is final, so the same object serves this
        // screen for its whole life.
        lock = new Object();
        sentRequests = 0;
        receivedResponses = 0;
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
        buffer.append(GS60_Android_Main.applet.team);
        if (GS60_Android_Main.applet.teamUpdated) {
            buffer.append("&team_update=1");
        }
    }

    // Values of ten billion and more are written in billions with up to three decimals and a "B"
    public static void appendShortNumber(StringBuffer buffer, long value) {
        // At the threshold, 9,999,999,999 still goes out in full digits, while 10,000,000,000
        // becomes "10B".
        if (value >= 10000000000L) {
            int billions = (int) (value / 1000000000L);
            MainBase.appendNumber(buffer, billions);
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
            MainBase.appendNumber(buffer, value);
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
     * Forwards to resolveValue with both arguments in the same order and true as the third
     * argument.
     */
    public final int resolveDefault(int first, int second) {
        return resolveValue(first, second, true);
    }
}
