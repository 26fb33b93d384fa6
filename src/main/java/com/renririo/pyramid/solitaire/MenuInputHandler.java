/*
 * A menu Screen that draws a leaderboard and team view each frame and turns numeric touch codes
 * into changes on the shared GS60_Android_Main.applet, mostly on its alerts leaderboard. onFrame
 * paints the background, back button, XP panel, leaderboard, team stats and overlays, and leaves
 * applet.dialogCode at 70000 so that onTouchUp(2) resolves to the back button. onTouchUp
 * dispatches ranges of codes: 70000 navigates, 73000 to 73999 select an entry and compute its
 * ranks, 71000 to 71999 pick a team, and 70100 to 70116 and 70015/70016 switch board and level
 * views. An active adManager3 takes all key presses and touch-up codes, while an open appState2
 * (frameCount not 0) or a pendingCommand of 0 or more takes over or blocks much of the rest.
 */
package com.renririo.pyramid.solitaire;

import android.os.SystemClock;

public final class MenuInputHandler extends Screen
{
    /**
     * Screen that code 70000 opens when direction is not 1; if it is gameScreen with
     * returnToMenuPending set, onTouchUp first replaces it with adManager2.
     */
    public Screen backScreen;
    /**
     * Screen that code 70000 opens when direction is 1, with the same swap to adManager2 as
     * backScreen.
     */
    public Screen forwardScreen;
    /**
     * Uptime in ms of the previous onFrame, truncated to int; it is used only to measure the frame
     * delta.
     */
    public int lastTime;
    /**
     * 1 routes back navigation through forwardScreen and any other value through backScreen;
     * onFrame also copies it into leaderboard.mode, and onMessage sets leaderboardVisited only
     * when it is not 1.
     */
    public int direction;
    public int selectedIndex;

    @Override
    public void onTouchDown(int code)
    {
        // Code 1 refreshes the alerts leaderboard and posts 6 to the animation queue, unless
        // alerts is already currentScreen2.
        if (code == 1)
        {
            GameApplet applet = GS60_Android_Main.applet;
            if (applet.currentScreen2 != applet.alerts)
            {
                applet.alerts.refresh();
                GS60_Android_Main.applet.animationQueue.post(6);
            }
        }
    }

    @Override
    public void onTouchMove(int code)
    {
        if (code == 2)
        {
            int dialogCode = GS60_Android_Main.applet.dialogCode;
        }
    }

    @Override
    public void onFrame()
    {
        GameApplet applet = GS60_Android_Main.applet;

        // When alerts reports a killVersion above this threshold or is disabled, and the applet is
        // not active2, forcedExit is set and the 70000 navigation path runs as if the back button
        // had been released.
        if (applet.alerts.killVersion > 73663232 || GS60_Android_Main.applet.alerts.disabled)
        {
            if (!GS60_Android_Main.applet.active2)
            {
                GS60_Android_Main.applet.forcedExit = true;
                this.onTouchUp(70000);
            }
        }

        // The int cast truncates the long uptime, so across a wrap delta can come out negative;
        // the check below treats that like a stall.
        int timeNow = (int) SystemClock.uptimeMillis();
        int delta = timeNow - this.lastTime;
        this.lastTime = timeNow;

        // cap to 200ms
        if (delta >= 0 && delta <= 200)
        {
            ;
        }
        else
        {
            // A 16 ms gap stays 16, while a 900 ms stall or a negative delta becomes 200, so
            // drawLeaderboard is never handed more than 200 ms per frame.
            delta = 200;
        }

        // dialogCode is cleared before drawing and set to 70000 once the back button is drawn, so
        // a touch-up with code 2 maps to that button.
        GS60_Android_Main.applet.dialogCode = 0;
        GS60_Android_Main.applet.drawMenuBackground();
        // The value returned here is handed back to applyAlignment with true near the end of
        // onFrame.
        int alignment = GS60_Android_Main.applet.applyAlignment(15, false);

        // Direction 0 shows Home when backScreen is adManager2, and direction 1 shows Home when
        // forwardScreen is; any other direction, such as 2, always shows Back.
        if (this.direction != 1)
        {
            GS60_Android_Main.applet.drawBackButton(70000, this.direction == 0 && this.backScreen == GS60_Android_Main.applet.adManager2 ? "Home" : "Back");
        }
        else
        {
            GS60_Android_Main.applet.drawBackButton(70000, this.forwardScreen == GS60_Android_Main.applet.adManager2 ? "Home" : "Back");
        }

        GS60_Android_Main.applet.drawXpPanel(true, false);
        GS60_Android_Main.applet.dialogCode = 70000;
        // The team rows are picked (mode 1) in the Change Team view (direction 1)
        GS60_Android_Main.applet.leaderboard.mode = this.direction;
        // Both layouts are recomputed every frame before drawLeaderboard consumes the capped
        // delta.
        GS60_Android_Main.applet.alerts.computeBoardLayout();
        GS60_Android_Main.applet.alerts.computeLayout();
        GS60_Android_Main.applet.alerts.drawLeaderboard(0, delta);
        // Ends the board transform computeLayout pushed
        GS60_Android_Main.applet.graphics.popMatrix();
        GS60_Android_Main.applet.alerts.getClass();

        GS60_Android_Main.applet.graphics.clearScissor();

        if (GS60_Android_Main.applet.adManager.isBannerVisible())
        {
            GS60_Android_Main.applet.drawShadow();
        }

        GS60_Android_Main.applet.alerts.drawTeamStats();

        // While appState2 has frames and this screen is currentScreen2, appState2 renders over the
        // menu. Otherwise a pendingCommand of 0 or more, as code 70117 sets, shows the resume
        // prompt; the same two fields gate onKeyPressed.
        if (GS60_Android_Main.applet.appState2.frameCount != 0 && GS60_Android_Main.applet.currentScreen2 == this)
        {
            GS60_Android_Main.applet.appState2.render3();
        } else if (GS60_Android_Main.applet.pendingCommand >= 0) {
            GameApplet.showResumePrompt();
        }

        // restore saved alignment
        GS60_Android_Main.applet.applyAlignment(alignment, true);

        // adManager3 draws after the menu and its overlays; while it is active, onKeyPressed and
        // onTouchUp send their input to it.
        GS60_Android_Main.applet.adManager3.draw();

        GS60_Android_Main.applet.animationQueue.update();

        // banner layout update
        GS60_Android_Main.applet.updateBannerLayout();

        // inactivity banner auto-show
        this.checkInactiveAd();
    }

    @Override
    public void onMessage(int messageType)
    {
        // markActive runs on every message, before any state changes.
        this.markActive();

        // Message 1 resets the leaderboard to board 4, page 0 and rank slot 0; leaderboardVisited
        // is set only when direction is not 1.
        if (messageType == 1)
        {
            GS60_Android_Main.applet.alerts.boardIndex = 4;
            GS60_Android_Main.applet.alerts.setPage(0, true);
            GS60_Android_Main.applet.alerts.pendingRankSlotIndex = 0;
            if (this.direction != 1)
            {
                GS60_Android_Main.applet.leaderboardVisited = true;
            }
        }

        // stop and play are called only when campaignType held another value, so repeated messages
        // do not restart /menu_music.
        if (GS60_Android_Main.applet.campaignType != 1)
        {
            GS60_Android_Main.applet.soundPlayer.stop();

            GS60_Android_Main.applet.campaignType = 1;
            GS60_Android_Main.applet.soundPlayer.play("/menu_music");
        }
    }

    @Override
    public void onKeyPressed(int keyCode) {
        // Priority: an active adManager3 gets the key, a pending command swallows it, an open
        // appState2 gets it as a pointer event, and only then does the leaderboard see it.
        if (GS60_Android_Main.applet.adManager3.isActive())
        {
            GS60_Android_Main.applet.adManager3.notifyTouch(keyCode);
            return;
        }

        if (GS60_Android_Main.applet.pendingCommand >= 0)
        {
            return;
        }

        if (GS60_Android_Main.applet.appState2.frameCount != 0)
        {
            GS60_Android_Main.applet.appState2.handlePointerEvent(keyCode);
            return;
        }

        GS60_Android_Main.applet.alerts.onKeyPressed(keyCode);
    }

    @Override
    public void onTouchUp(int code)
    {
        // code 2 stands for the dialog code drawn last
        if (code == 2)
        {
            code = GS60_Android_Main.applet.dialogCode;
        }

        // An active adManager3 consumes every code, 70000 included, and none of it reaches the
        // leaderboard.
        if (GS60_Android_Main.applet.adManager3.isActive())
        {
            if (GS60_Android_Main.applet.adManager3.isActive())
            {
                GS60_Android_Main.applet.adManager3.onEvent(code);
            }
            return;
        }

        // 70000 is the back button drawn in onFrame; it plays the touch sound and calls reset(5,
        // 300, 1) before switching screens.
        if (code == 70000)
        {
            GS60_Android_Main.applet.soundPlayer.playSound(GS60_Android_Main.applet.touchSound, 1);
            GS60_Android_Main.applet.reset(5, 300, 1);
            if (this.direction == 1)
            {
                Screen screen;
                // A gameScreen target with returnToMenuPending is replaced by adManager2 and the
                // flag is cleared; the field keeps adManager2, so later presses also go there.
                if (this.forwardScreen == GS60_Android_Main.applet.gameScreen && GS60_Android_Main.applet.gameScreen.returnToMenuPending)
                {
                    screen = GS60_Android_Main.applet.adManager2;
                    GS60_Android_Main.applet.gameScreen.returnToMenuPending = false;
                    this.forwardScreen = screen;
                }
                GS60_Android_Main.applet.setScreen(this.forwardScreen);
            }
            else
            {
                Screen screen_1;
                // Same swap as the forward branch, applied to backScreen.
                if (this.backScreen == GS60_Android_Main.applet.gameScreen && GS60_Android_Main.applet.gameScreen.returnToMenuPending)
                {
                    screen_1 = GS60_Android_Main.applet.adManager2;
                    GS60_Android_Main.applet.gameScreen.returnToMenuPending = false;
                    this.backScreen = screen_1;
                }
                GS60_Android_Main.applet.setScreen(this.backScreen);
            }
        }
        else if (code == 70012)
        {
            // Status 0 shows the no-network alert, and any other status goes on to inviteFriends.
            if (NetworkStatus.getStatus() == 0)
            {
                GS60_Android_Main.applet.adManager2.getClass();
                HomeScreen.showNoNetworkAlert();
            } else {
                GS60_Android_Main.applet.animationQueue.inviteFriends();
            }
        }
        else if (code >= 73000 && code <= 73999)
        {
            // board is a row in the selected tab, and the cell holds a one-based entry number, so
            // uid is its zero-based index. Example: code 73002 with cellGrid[tab][2] = 5 sets
            // columnIndex 5 and uid 4.
            int board = code - 73000;
            GS60_Android_Main.applet.alerts.helpTopic = 0;
            int uid;
            // When showPrevious is set, the entry number comes from lastWeekContribIdx instead of
            // cellGrid.
            if (GS60_Android_Main.applet.alerts.showPrevious)
            {
                uid = GS60_Android_Main.applet.alerts.lastWeekContribIdx[GS60_Android_Main.applet.alerts.selectedTab][board];
            }
            else
            {
                uid = GS60_Android_Main.applet.alerts.cellGrid[GS60_Android_Main.applet.alerts.selectedTab][board];
            }

            GS60_Android_Main.applet.alerts.columnIndex = uid;
            uid = GS60_Android_Main.applet.alerts.columnIndex - 1;
            int cand;
            // For each of 5 states, prevPositions counts other entries with a strictly greater
            // stateFirstIds. positions counts other entries whose integer value
            // stateFirstIds/statePlrCounts is strictly greater, so ties share a zero-based place;
            // values 10, 7, 7 give either 7 a position of 1.
            for (int i = 0; i < 5; i++)
            {
                GS60_Android_Main.applet.alerts.prevPositions[i] = 0;
                GS60_Android_Main.applet.alerts.positions[i] = 0;

                for(cand = 0; cand < GS60_Android_Main.applet.alerts.entryCount; ++cand) {
                    if (cand != uid && GS60_Android_Main.applet.alerts.stateFirstIds[i][cand] > GS60_Android_Main.applet.alerts.stateFirstIds[i][uid]) {
                        ++GS60_Android_Main.applet.alerts.prevPositions[i];
                    }
                    // A candidate with no players is never counted, and a uid with no players is
                    // beaten by every candidate that has some; the short-circuit keeps both
                    // divisors non-zero.
                    if (cand != uid && GS60_Android_Main.applet.alerts.statePlrCounts[i][cand] > 0 && (GS60_Android_Main.applet.alerts.statePlrCounts[i][uid] == 0
                            || GS60_Android_Main.applet.alerts.stateFirstIds[i][cand] / GS60_Android_Main.applet.alerts.statePlrCounts[i][cand] > GS60_Android_Main.applet.alerts.stateFirstIds[i][uid] / GS60_Android_Main.applet.alerts.statePlrCounts[i][uid])) {
                        ++GS60_Android_Main.applet.alerts.positions[i];
                    }
                }
            }

            // three highest counts of this entry, with the indices they came from
            int[] topCounts = new int[3];
            for(int i = 0; i < 3; ++i) {
                topCounts[i] = 0;
                GS60_Android_Main.applet.alerts.bytesBuffer[i] = 0;
            }

            // Scans indices 16 down to 1 (index 0 is never read) and inserts each count at the
            // first slot it equals or beats, shifting lower slots down. Because of the >= and the
            // descending scan, ties end with the lower index first: count 3 at index 16 and count
            // 3 at index 5, with zeros elsewhere, leave 5 in slot 0 and 16 in slot 1.
            for(int i = 16; i >= 1; --i) {
                for(cand = 0; cand < 3; ++cand) {
                    if (GS60_Android_Main.applet.alerts.stateCounts17[uid][i] >= topCounts[cand]) {
                        for(int k = 2; k > cand; --k) {
                            GS60_Android_Main.applet.alerts.bytesBuffer[k] = GS60_Android_Main.applet.alerts.bytesBuffer[k - 1];
                            topCounts[k] = topCounts[k - 1];
                        }

                        topCounts[cand] = GS60_Android_Main.applet.alerts.stateCounts17[uid][i];
                        GS60_Android_Main.applet.alerts.bytesBuffer[cand] = (byte)i;
                        break;
                    }
                }
            }

                // Reading the counts back through the stored indices gives gameScores the same
                // three values as topCounts, highest first.
                GS60_Android_Main.applet.alerts.gameScores[0] = GS60_Android_Main.applet.alerts.stateCounts17[uid][GS60_Android_Main.applet.alerts.bytesBuffer[0]
                ];
                GS60_Android_Main.applet.alerts.gameScores[1] = GS60_Android_Main.applet.alerts.stateCounts17[uid][GS60_Android_Main.applet.alerts.bytesBuffer[1]
                ];
            GS60_Android_Main.applet.alerts.gameScores[2] = GS60_Android_Main.applet.alerts.stateCounts17[uid][GS60_Android_Main.applet.alerts.bytesBuffer[2]
            ];

            // adjustedRank is a one-based rank by stateScores[k][0] divided by
            // statePlrCountsLast[k], with the same tie and zero-player rules as positions.
            GS60_Android_Main.applet.alerts.adjustedRank = 1;
            for(int k = 0; k < GS60_Android_Main.applet.alerts.entryCount; ++k) {
                if (k != uid && GS60_Android_Main.applet.alerts.statePlrCountsLast[k] > 0 && (GS60_Android_Main.applet.alerts.statePlrCountsLast[uid] == 0
                        || GS60_Android_Main.applet.alerts.stateScores[k][0] / GS60_Android_Main.applet.alerts.statePlrCountsLast[k] > GS60_Android_Main.applet.alerts.stateScores[uid][0] / GS60_Android_Main.applet.alerts.statePlrCountsLast[uid])) {
                    GS60_Android_Main.applet.alerts.adjustedRank++;
                }
            }

            // The seed puts uptime in the high 32 bits and adds epoch seconds, then is mixed with
            // xor-shifts of 12, 25 and 27 and a multiply. The mask keeps 31 bits so the value is
            // non-negative before the modulo, and getAdditionalFacts has to return at least 1 or
            // the modulo throws.
            int sorted = (int)SystemClock.uptimeMillis();
            long streak = ((long)sorted << 32) + (int)(System.currentTimeMillis() / 1000);
            long stateA = streak ^ streak >> 12;
            stateA ^= stateA << 25;
            GS60_Android_Main.applet.alerts.extraFactIndex = 2147483647 & (int)((stateA ^ stateA >> 27) * 2685821657736338717L);
            GS60_Android_Main.applet.alerts.extraFactIndex %= GS60_Android_Main.applet.alerts.getAdditionalFacts(GS60_Android_Main.applet.alerts.columnIndex);
            // Detail state for the new entry starts over; active stays false, so the next 74000
            // starts it with animStartTime2 at 0.
            GS60_Android_Main.applet.alerts.contribProgress = 0;
            GS60_Android_Main.applet.alerts.contribCursor = 0;
            GS60_Android_Main.applet.alerts.highlighted = true;
            GS60_Android_Main.applet.alerts.animStartTime2 = 0;
            GS60_Android_Main.applet.alerts.active = false;
            GS60_Android_Main.applet.alerts.layoutY = -1;
            boolean prevPref = GS60_Android_Main.applet.alerts.showPrevious;
            GS60_Android_Main.applet.alerts.findSortIndex(GS60_Android_Main.applet.alerts.columnIndex, prevPref);
        }
        else if (code == 74000)
        {
            // Only the first 74000 after a selection resets animStartTime2; taps while active
            // change nothing.
            if (!GS60_Android_Main.applet.alerts.active)
            {
                GS60_Android_Main.applet.alerts.animStartTime2 = 0;
                GS60_Android_Main.applet.alerts.active = true;
            }
        }
        else if (code == 70121)
        {
            // Steps to the next fact and wraps: with 3 facts, index 2 goes to 0. 70121 counts the
            // facts of the selected entry (columnIndex), and 70122 counts those of the team
            // myTeamIndex + 1.
            GS60_Android_Main.applet.alerts.extraFactIndex++;
            GS60_Android_Main.applet.alerts.extraFactIndex %= GS60_Android_Main.applet.alerts.getAdditionalFacts(GS60_Android_Main.applet.alerts.columnIndex);
        }
        else if (code == 70122)
        {
            GS60_Android_Main.applet.alerts.extraFactIndex++;
            GS60_Android_Main.applet.alerts.extraFactIndex %= GS60_Android_Main.applet.alerts.getAdditionalFacts(GS60_Android_Main.applet.alerts.myTeamIndex + 1);
        }
        else if (code == 74001 || code == 74002 || code == 74003 || code == 74004 || code == 74005 || code == 74006)
        {
            // The first tap picks helpTopic 1 to 6, e.g. 74003 gives 3. Once one is set, any of
            // these codes calls tryStart(1) instead.
            if (GS60_Android_Main.applet.alerts.helpTopic != 0)
            {
                GS60_Android_Main.applet.tryStart(1);
            }
            else
            {
                GS60_Android_Main.applet.alerts.helpTopic = code - 74001 + 1;
                GS60_Android_Main.applet.resetPending();
            }
        }
        else if (code >= 70100 && code <= 70116)
        {
            // Codes 70100 to 70116 select boards 0 to 16, e.g. 70104 gives 4, the board message 1
            // sets; drag and tab state reset only when the board actually changes.
            if (GS60_Android_Main.applet.alerts.boardIndex != code - 70100)
            {
                GS60_Android_Main.applet.alerts.boardIndex = code - 70100;
                GS60_Android_Main.applet.alerts.changed = true;
                GS60_Android_Main.applet.alerts.dragStartX = 0;
                GS60_Android_Main.applet.alerts.dragOffset = 0;
                GS60_Android_Main.applet.alerts.pendingTab = 0;
            }
        }
        else if (code == 70015 || code == 70016)
        {
            // 70015 and 70016 select levelSeed 0 or 1; on a change the current boardIndex is saved
            // in modeSeed, and flagCount is recomputed for the new seed and showPrevious.
            if (GS60_Android_Main.applet.alerts.levelSeed != code - 70015)
            {
                GS60_Android_Main.applet.alerts.pendingRankSlotIndex = -1;
                GS60_Android_Main.applet.alerts.offsetX = (int)SystemClock.uptimeMillis();
                GS60_Android_Main.applet.alerts.cursorRow = 0;
                GS60_Android_Main.applet.alerts.modeSeed = GS60_Android_Main.applet.alerts.boardIndex;
                GS60_Android_Main.applet.alerts.levelSeed = code - 70015;
                GS60_Android_Main.applet.alerts.flagCount = GS60_Android_Main.applet.alerts.findStateIndex(GS60_Android_Main.applet.alerts.levelSeed, GS60_Android_Main.applet.alerts.showPrevious);
            }
        }
        else
            if (GS60_Android_Main.applet.appState2.frameCount != 0 || code == 17128)
            {
                GS60_Android_Main.applet.appState2.handleCommand(code);
            }
                else
                    if (code == 70017)
                    {
                        // Without a network the team change is refused before any state is
                        // touched.
                        if (NetworkStatus.getStatus() == 0)
                        {
                            GS60_Android_Main.applet.adManager2.getClass();
                            HomeScreen.showNoNetworkAlert();
                            return;
                        }

                        // Team numbers are one-based, so myTeamIndex 3 is team 4. If it already
                        // equals buildNumber nothing runs, and a repeated press does not call
                        // open(13) again.
                        final int teamNumber = GS60_Android_Main.applet.alerts.myTeamIndex + 1;
                        if (teamNumber != GS60_Android_Main.applet.buildNumber)
                        {
                            // On a change buildNumber takes the team, the entry is resorted,
                            // linkCount cleared, lastHighLevelFetch set to 180 seconds before now,
                            // and appState2.open(13) called.
                            GS60_Android_Main.applet.curStateCapped = true;
                            GS60_Android_Main.applet.buildNumber = teamNumber;
                            GS60_Android_Main.applet.alerts.resortEntry(false);
                            GS60_Android_Main.applet.linkCount = 0;
                            GS60_Android_Main.applet.alerts.dirty3 = true;
                            GS60_Android_Main.applet.alerts.lastHighLevelFetch = (int)(System.currentTimeMillis() / 1000) - 180;
                            GS60_Android_Main.applet.appState2.open(13);
                            GS60_Android_Main.applet.adsRemoved = true;
                            GS60_Android_Main.applet.alerts.getClass();
                        }
                    }
                    else if (code >= 71000 && code <= 71999)
                    {
                        LeaderboardScreen lbUpdateRank = GS60_Android_Main.applet.alerts;
                        // 71003 sets myTeamIndex and pendingTab to 3 (team 4) and scrolls the list
                        // to that team's rank in the selected tab; the fact index is randomised as
                        // for 73000 codes, but over the team's facts.
                        int lbIdx = code - 71000;
                        lbUpdateRank.myTeamIndex = lbIdx;
                        lbUpdateRank.pendingTab = lbIdx;
                        lbUpdateRank.listScroll = lbUpdateRank.findRankIndex(lbUpdateRank.myTeamIndex + 1, lbUpdateRank.selectedTab, lbUpdateRank.showPrevious);
                        final int nowMillis = (int)SystemClock.uptimeMillis();
                        final long seed = (int)(System.currentTimeMillis() / 1000L) + ((long)nowMillis << 32);
                        final long mixA = seed ^ seed >> 12;
                        final long mixB = mixA ^ mixA << 25;
                        final int randomValue = 2147483647 & (int)((mixB ^ mixB >> 27) * 2685821657736338717L);
                        GS60_Android_Main.applet.alerts.extraFactIndex = randomValue;
                        GS60_Android_Main.applet.alerts.extraFactIndex = randomValue % GS60_Android_Main.applet.alerts.getAdditionalFacts(GS60_Android_Main.applet.alerts.myTeamIndex + 1);
                    }
                    else if (code == 1094)
                    {
                        // 1094, 1095 and 1093 all go through tryStart(5); on success 1094 calls
                        // ConfirmDialog.goHome, 1095 opens cardOptions in mode 10, and 1093 does
                        // nothing more.
                        if (GS60_Android_Main.applet.tryStart(5))
                        {
                            GS60_Android_Main.applet.helpScreen.getClass();
                            ConfirmDialog.goHome();
                        }
                    }
                    else if (code == 1095)
                    {
                        if (GS60_Android_Main.applet.tryStart(5))
                        {
                            GS60_Android_Main.applet.cardOptions.mode = 10;
                            GS60_Android_Main.applet.setScreen(GS60_Android_Main.applet.cardOptions);
                        }
                    }
                    else if (code == 1093)
                    {
                        GS60_Android_Main.applet.tryStart(5);
                    }
                    else if (code == 70117)
                    {
                        // The level is one below boardIndex, so board 5 means level 4. A level
                        // whose canvasVisible flag is set becomes pendingCommand, which blocks
                        // onKeyPressed and makes onFrame show the resume prompt while appState2 is
                        // not drawing; otherwise cardOptions opens in mode 10.
                        GS60_Android_Main.applet.currentLevel = (short)(GS60_Android_Main.applet.alerts.boardIndex - 1);
                        GS60_Android_Main.applet.helpScreen.selectedLevel = GS60_Android_Main.applet.alerts.boardIndex - 1;
                        if (GS60_Android_Main.applet.canvasVisible[GS60_Android_Main.applet.currentLevel])
                        {
                            GS60_Android_Main.applet.pendingCommand = GS60_Android_Main.applet.currentLevel;
                            GS60_Android_Main.applet.resetPending();
                        }
                        else
                        {
                            GS60_Android_Main.applet.cardOptions.mode = 10;
                            GS60_Android_Main.applet.setScreen(GS60_Android_Main.applet.cardOptions);
                        }
                    }
    }
}
