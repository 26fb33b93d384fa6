/*
 * Turns parsed server key/value responses into per-side (two sides, 17 slots each) rank, score and
 * percentile tables that the alerts screen then shows. The three parse methods are entry points
 * that each take the response lock, run loadKillInfo, and then go on only if the kill/disabled
 * gate passes. They fill the per-side tables and then call updateBestSlots. That method picks the
 * slots to highlight and compares them with the packed previous selection to decide whether
 * hasUndo is set. findRankIndex and getRankFor read the sorted entry tables to turn an index into
 * a displayed rank.
 */
package com.renririo.pyramid.solitaire;

public final class Alerts
    extends Screen {

    public int scrollOffset;
    /**
     * Encoded as side * 17 + slot, so 0..16 is side 0 and 17..33 is side 1; loadFriendRanks uses
     * it to index friendRankValues2 directly.
     */
    public int bestRankSlot;
    /**
     * Same side * 17 + slot encoding, chosen by updateBestSlots; parseSlotResponse decodes it back
     * into a side and a 1-based slot.
     */
    public int gameType;
    public int friendsRank;
    public int minZValue;
    public int secondSlotCount;
    public int friendRankCount;
    public int animationFrame;
    public boolean hideRanks;
    public int dailyEnd;
    public int dailyStart;
    public int blacklistLevel;
    public boolean showPrevious;
    public int modeSeed;
    public boolean changed;
    public int totalPlayers;
    public TiledImage bgImage;
    public TiledImage badgeImage;
    public int pendingCount;
    /**
     * Holds the minPercent of the last updateBestSlots run, or 0 once the chosen slot has changed.
     */
    public int selectedRow;
    /**
     * Packs slot-plus-one in the low 16 bits and the side in the high 16 bits; lastSelectionC and
     * lastSelectionD use the same low/high layout.
     */
    public int lastSelectionB;
    public int lastSelectionC;
    public int lastSelectionD;
    public boolean hasUndo;
    public boolean disabled;
    public boolean active3;
    public boolean active2;
    public boolean hasSelection;
    public boolean firstStageReached;
    public boolean isDragging;
    public boolean isReleased;
    public final ScrollState helper = new ScrollState();
    public final byte[] bytesBuffer = new byte[3];
    public final int[] gameScores = new int[3];
    public final int[] ranks = new int[2];
    public final long[] scores = new long[2];
    public final int[][] cellCounts;
    public final int[][] percentTable;
    public final int[] columnX;
    public final long[][] bitBoards;
    public final int[][] cellGrid;
    public final int[] rowSizes;
    public final long[] packedStates;
    public final short[][] shortTable;
    public final int[][] cellOffsets;
    public final int[][] friendRankValues2;
    public final int[][] cardGrid;
    public final int[] bestRanks;
    public final long[][] stateFirstIds;
    public final long[][] playerScores;
    public final int[][] lastWeekContribIdx;
    public final int[][][] cardGrid3d;
    public boolean dirtyFriends;
    public boolean animating2;
    public boolean intermediateEnabled;
    public boolean isLoaded;
    public boolean flagJ;
    public boolean intermediateRequested;
    public boolean loaded;
    public boolean animating;
    public boolean hasUpdate;
    public int killVersion;
    public boolean hasPrevPage;
    public int currentPage;
    public int pendingRankSlotIndex;
    public boolean mainLoaded;
    public int cursor;
    public int savedTab;
    public boolean hasRankChange;
    public int animFrame;
    public Animation auxAnimD;
    public boolean compact;
    public int animFrames;
    public Screen owner;
    public boolean auxLoaded;
    public int lastRefreshTime;
    public int changedState;
    public boolean highlighted2;
    public int lastOnlineTime;
    public int entryCount;
    public int adjustedRank;
    /**
     * Every parse method holds this monitor for its whole body, so a response is never applied
     * while another is half-parsed.
     */
    public final Object lock;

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
                    this.loadStateScores(i3, i, imageBytes);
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
                // Frame counts 7 and 8 are consumed here (set back to 0); the screen switch
                // happens only when bannerHeight is 1 and the current screen is none of alerts,
                // settings or about.
                if(GS60_Android_Main.applet.appState2.frameCount == 7 || GS60_Android_Main.applet.appState2.frameCount == 8) {
                    GS60_Android_Main.applet.appState2.frameCount = 0;
                    if(GS60_Android_Main.applet.appState2.bannerHeight == 1) {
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
                    GS60_Android_Main.applet.lastScoreSubmitTime = (int)(System.currentTimeMillis() / 1000L) - 180;
                }

                this.animating2 = true;
                this.changedState = (int)(System.currentTimeMillis() / 1000L) - 180;
                // A pending highlight is consumed once and triggers goBack.
                if(this.highlighted2) {
                    this.highlighted2 = false;
                    this.goBack();
                }
            }

        }

    }

    /**
     * Looks up the rank on the current page through the interpolating variant, passing true for
     * the third argument.
     */
    public final int getRankFor(int jIndex) {
        return this.getInterpolatedRank(this.currentPage, jIndex, true);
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
}
