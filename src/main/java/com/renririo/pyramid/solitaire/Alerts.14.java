/*
 * Merges leaderboard and friend-score data from a tagged byte payload into tables indexed first by
 * mode and then by row, where row is the level minus one and levels run from 1 to 17. Values are
 * read through GS60_Android_Main.applet: appendValue fetches a single value by key, and
 * readTaggedSection fetches a numbered section under a key. Loaded counts pass through
 * boundedCount before any array is sized, and hasRoom is checked before an insert writes one slot
 * past the current end. onKeyAction uses the loaded flags and timestamps to decide whether to
 * refresh, show an alert or leave the screen. loadTeamButton lazily loads team flag images into
 * flagImages.
 */
package com.renririo.pyramid.solitaire;

import android.os.SystemClock;

public final class Alerts extends Screen {

    public int scrollOffset;
    public boolean friendsOnly;
    public TiledImage bgImage;
    public int hintCount;
    public TiledImage overlayImage;
    public int gameCount;
    public TiledImage iconImage;
    public int lastItemIdx;
    public boolean disabled;
    public boolean active3;
    public boolean hasMore;
    public boolean visible;
    public final ScrollState helper = new ScrollState();
    public final byte[] bytesBuffer = new byte[3];
    /**
     * Per mode and row, 23 scores sampled from the sorted cardCodesA list, filled only when the
     * row had fewer than 10 entries before a load.
     */
    public final int[][][] percentileTable;
    public final int[][] percentTable;
    public final int[][] bestScores2;
    public final short[][] shortTable;
    /**
     * Per mode and row, scores kept in descending order; only the first codeCountsA[mode][row]
     * slots are in use.
     */
    public final int[][][] cardCodesA;
    /**
     * Per mode, three parallel arrays of extra values for each entry of the first level only,
     * moved in step with cardCodesA during inserts.
     */
    public final int[][][] friendExtras;
    /**
     * Staging area for the three ghost values per entry read from the payload, copied into
     * friendExtras when an entry is inserted.
     */
    public final int[][] cellOffsets;
    /**
     * Number of used slots in each row of cardCodesA, entryValues and cardLabelsA.
     */
    public final int[][] codeCountsA;
    /**
     * Rank shown for each entry, kept parallel to cardCodesA.
     */
    public final int[][][] entryValues;
    /**
     * Entry names, kept parallel to cardCodesA; only names starting with a digit are matched
     * against incoming entries.
     */
    public final String[][][] cardLabelsA;
    public final int[][] altRowRanks;
    public final int[][] rivalScores;
    public final int[][] cardGrid;
    /**
     * Index of the player in the secondary friend list for each mode and row, or -1 when the
     * player is not listed.
     */
    public final int[][] rankIndices;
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
    public final TiledImage[] flagImages;
    public boolean dirty3;
    public boolean highlighted;
    public boolean intermediateEnabled;
    public boolean canScroll;
    public boolean isLoaded;
    public boolean loadFailed;
    public boolean loaded;
    public boolean active2;
    public boolean hasUpdate;
    public boolean animating;
    public int killVersion;
    public Animation animation;
    public int savedTab;
    public int lastHighLevelFetch;
    public int lastRefreshTime;
    public boolean highlighted2;
    /**
     * Time of the last online sync in whole seconds since the epoch; 0 means no sync is recorded
     * and disables the staleness check.
     */
    public int lastOnlineTime;
    public int prevTopIdx;
    public final Object lock;

    /**
     * Merges neighbour leaderboard entries for one level, or for all 17 levels when level is -1,
     * into the sorted cardCodesA, cardLabelsA and entryValues rows. Each row is then re-ranked,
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
                        if (this.cardCodesA[mode][row][k] == score) {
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
                            if (score > this.cardCodesA[mode][row][pos]) {
                                atEnd = false;
                                break;
                            }
                        }
                        // Every entry pushed down by the insert gains one rank, so the entry
                        // displaced from index 1 with rank 2 moves to index 2 with rank 3.
                        for (int j = size; j > pos; j--) {
                            this.cardCodesA[mode][row][j] = this.cardCodesA[mode][row][j - 1];
                            this.entryValues[mode][row][j] = this.entryValues[mode][row][j - 1] + 1;
                            this.cardLabelsA[mode][row][j] = this.cardLabelsA[mode][row][j - 1];
                            if (current == 1) {
                                this.friendExtras[mode][0][j] = this.friendExtras[mode][0][j - 1];
                                this.friendExtras[mode][1][j] = this.friendExtras[mode][1][j - 1];
                                this.friendExtras[mode][2][j] = this.friendExtras[mode][2][j - 1];
                            }
                        }
                        this.cardLabelsA[mode][row][pos] = name;
                        this.cardCodesA[mode][row][pos] = score;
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
                    this.percentileTable[mode][row][k] = this.cardCodesA[mode][row][index];
                }
                // When the row has fewer than 23 entries, the remaining samples repeat the lowest
                // score; an empty row leaves them unchanged.
                for (; k < 23; k++) {
                    int last = this.codeCountsA[mode][row];
                    if (last > 0) {
                        this.percentileTable[mode][row][k] = this.cardCodesA[mode][row][last - 1];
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
        Alerts alerts = app.alerts;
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
                // stays on this screen instead of calling goBack.
                if (action == 4) {
                    this.friendsOnly = false;
                    ButtonGroup.reset();
                    GS60_Android_Main.applet.saveGame2();
                    BoardOffset boardOffset = GS60_Android_Main.applet.stats;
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
                        AboutScreen aboutScreen = current.aboutScreen;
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
                    goBack();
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
                    this.cardCodesB[mode][row] = null;
                    this.altKeys2[mode][row] = null;
                    this.altScores2[mode][row] = null;
                    this.altLabels2[mode][row] = new String[this.altRowRanks[mode][row]];
                    for (int k = 0; k < this.altRowRanks[mode][row]; k++) {
                        this.altLabels2[mode][row][k] = null;
                    }
                    this.cardCodesB[mode][row] = new short[this.altRowRanks[mode][row]];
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
        if (size >= this.cardCodesA[mode][row].length || size >= this.entryValues[mode][row].length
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
}
