/*
 * Parses a server response, held as keyed values in a byte array, into leaderboard tables for two
 * periods. Period 0 uses the tag 'D' in key names and period 1 uses 'W'. loadServerResponse and
 * applyServerTime each take the shared lock and call loadKillInfo. They then check the applet
 * leaderboard's killVersion and disabled flag before reading values with appendValue or
 * readTaggedSection and converting them with parseIntOr or parseLongOr. The results land in arrays
 * indexed by period and in fields of the global applet objects. Callers learn what happened
 * through flags such as changed, hasRankChange, hasUndo, dirtyFriends and the drawPhase bitmask.
 */
package com.renririo.pyramid.solitaire;

import android.os.SystemClock;

/**
 * Every field is public, so state set here can be read or written from outside the class. Arrays
 * indexed first by period hold two rows, 0 and 1.
 */
public final class LeaderboardScreen extends GameActivityMonitor {
    /**
     * The rest of the tables are addressed either by period and column (17 columns, matching the
     * loops below) or by period and entry (entryCount entries).
     */
    public int scrollTarget;
    public long lastUpdateTime;
    public int selectedIndex;
    public int dailyRank;
    public int visibleRows;
    public int weeklyRank;
    public int animStartTime;
    public int cellWidth;
    public int rowHeight;
    public int listTop;
    public int listBottom;
    public int columnX;
    public boolean showPrevious;
    public int pageCount;
    public boolean changed;
    public int tabIndex;
    public int totalPlayers;
    public int headerHeight;
    public int friendCount;
    public TiledImage bgImage;
    public TiledImage badgeImage;
    public int selectedTeam;
    public GL2DMesh bgQuad;
    public GL2DMesh bgQuad2;
    public TiledImage ribbonThird;
    public boolean hasUndo;
    public int scrollOffset;
    public int highlightRow;
    public boolean disabled;
    public boolean active3;
    public boolean highlighted;
    /**
     * Holds the last time_D or time_W value seen for each period, not a score. applyServerTime
     * compares against it before overwriting it.
     */
    public final int[] previousScores = new int[2];
    public final DragScroller helper = new DragScroller();
    public final byte[] bytesBuffer = new byte[3];
    public final int[] ranks = new int[2];
    public final long[] scores = new long[2];
    /**
     * Indexed [period][level - 1][bucket], with 17 levels of 23 buckets filled by loadPercentiles.
     */
    public final int[][][] percentileTable;
    public final int[][] cellGrid;
    public final short[][] entryIcons;
    public final int[][] altRowRanks;
    public final int[][] rivalScores;
    public final int[][] cardGrid;
    public final int[][] rankIndices;
    public final int[] contribScoreW1;
    public final int[][] lastWeekContribCounts;
    public final String[][] altTextCodes;
    public final short[][] altTextIds;
    public final int[] columnData;
    /**
     * Holds the per-period position order of 1-based entry ids, rebuilt on every applyServerTime
     * call.
     */
    public final long[][] entryScores;
    public final int[][][] stateStats;
    public final int[] baseScores;
    public final int[] indexTable;
    public final int[][] cellRotations;
    public final long[][] playerScores;
    public final int[] kbIndexes;
    /**
     * Indexed [period][position], holding 1-based entry ids in server order. Positions the server
     * did not list are filled in ascending order.
     */
    public final int[][] lastWeekContribIdx;
    public final int[][][] cardGrid3d;
    public final int[] fillPercents;
    public final int[][] entryRanks;
    public final int[][] paletteTable;
    public boolean dirtyFriends;
    public boolean frameSkip;
    public boolean active;
    public int cursor2;
    public int drawPhase;
    public int killVersion;
    public int previousPage;
    public int modeSeed;
    public boolean compact;
    public int cursor;
    public int levelSeed;
    public boolean hasRankChange;
    public GL2DMesh bgQuad3;
    public boolean mainLoaded;
    public GameActivityMonitor owner;
    public boolean dirtyFlag;
    public int offsetX;
    public int cursorY;
    public boolean highlighted2;
    public int entryCount;
    public boolean finished;
    public boolean auxLoaded;
    public int animFrames;
    public JsonNode stringTable;
    /**
     * Both parse methods synchronize on this object, so one response is applied completely before
     * the next begins.
     */
    public final Object lock;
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
                        this.loadStateScores(period, offset, data);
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

                        // miniRank == -1 is the "not yet set" marker, so only the first qualifying
                        // period writes these fields. The value packs period and column together:
                        // period 1 with slot 3 gives 17 + 3 - 1 = 19.
                        if (GS60_Android_Main.applet.appState2.miniRank == -1 && isFriend) {
                            GS60_Android_Main.applet.appState2.miniRank = period * 17 + slot - 1;
                            // When the server sent no friend index, the column's altRowRanks value
                            // minus one is used instead.
                            GS60_Android_Main.applet.appState2.modeSeed = friendIndex >= 0 ? friendIndex : this.altRowRanks[period][slot - 1] - 1;
                            GS60_Android_Main.applet.appState2.hasMini = friendRank >= 1 ? friendRank : -1;
                            GS60_Android_Main.applet.appState2.adjustedRank = this.rankIndices[period][slot - 1];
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
                                GS60_Android_Main.applet.settings.bucketZeroIds[GS60_Android_Main.applet.settings.bucketSizes[0]++] = (short) sticker;
                            }

                            if (GS60_Android_Main.applet.settings.pendingCount < 64) {
                                GS60_Android_Main.applet.settings.queuedCells[GS60_Android_Main.applet.settings.pendingCount++] = (short) sticker;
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
     * animate is true, it instead passes the current and previousPage entries, the elapsed time
     * and 200 to blendColor; at 50 ms that call gets 50 and 200. An animStartTime of 0 turns the
     * blend off.
     */
    public final int getInterpolatedRank(int page, int column, boolean animate) {
        if (animate && this.animStartTime != 0) {
            // Both values come from uptimeMillis truncated to int, so the difference stays correct
            // across the wrap as long as animStartTime was truncated the same way.
            int elapsed = (int) SystemClock.uptimeMillis() - this.animStartTime;
            if (elapsed < 200) {
                return GS60_Android_Main.applet.blendColor(this.paletteTable[page][column], this.paletteTable[this.previousPage][column], elapsed, 200);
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
            this.cellWidth = (int) (System.currentTimeMillis() / 1000L);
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
                ProgressBar adManager = GS60_Android_Main.applet.adManager3;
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
                                ProgressBar stickerManager = GS60_Android_Main.applet.adManager3;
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
}
