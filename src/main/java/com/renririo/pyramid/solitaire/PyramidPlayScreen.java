/*
 * Runs a ranking-board screen whose state and drawing live mostly in the shared alerts object on
 * GS60_Android_Main.applet. onFrame redraws the screen every frame from that state and then sets
 * dialogCode to 70000 after drawing the back button. onTouchUp turns a touch into a numeric
 * command (2 means "use dialogCode") and dispatches it: ranges such as 70100-70116, 72000-72999
 * and 70301-70350 write indices, timestamps and mask bits into alerts, and later frames read them.
 * onMessage(1) sets pendingRankSlotIndex to 0, which is what lets the rank-selecting commands run
 * once. The layout field picks the banner animations, the lookup tables and the label arrays.
 */
package com.renririo.pyramid.solitaire;

import android.os.SystemClock;

public final class PyramidPlayScreen extends Screen {

    // target to return to when leaving this screen
    public Screen returnScreen;

    // active banner: 1 or 2, anything else leaves both idle
    public int layout;

    // last frame's uptime (for delta timing)
    public int lastUptime;

    /**
     * Reloads the board animations and then starts exactly one of the two banner animations, or
     * neither. For layout 1, a signed-in player also triggers a full board request.
     */
    @Override
    public final void onResume() {
        // Loaded before the setAnimation calls below so that they act on the loaded animations.
        GS60_Android_Main.applet.alerts.loadLeaderboardAnims();

        if (this.layout == 1) {
            GS60_Android_Main.applet.layout.setAnimation(GS60_Android_Main.applet.alerts.auxAnimC, "start_play_forever");
            GS60_Android_Main.applet.layout.setAnimation(GS60_Android_Main.applet.alerts.auxAnimD, "idle");
        } else if (this.layout == 2) {
            GS60_Android_Main.applet.layout.setAnimation(GS60_Android_Main.applet.alerts.auxAnimC, "idle");
            GS60_Android_Main.applet.layout.setAnimation(GS60_Android_Main.applet.alerts.auxAnimD, "start_play_forever");
        } else {
            GS60_Android_Main.applet.layout.setAnimation(GS60_Android_Main.applet.alerts.auxAnimC, "idle");
            GS60_Android_Main.applet.layout.setAnimation(GS60_Android_Main.applet.alerts.auxAnimD, "idle");
        }

        if (this.layout == 1) {
            if (AnimationQueue.isSignedIn()) {
                // timestamp three minutes in the past
                GS60_Android_Main.applet.alerts.changedState = (int) (System.currentTimeMillis() / 1000) - 180;
                // Only layout 1 requests the board here; layout 2 and other values just set
                // animations.
                GS60_Android_Main.applet.alerts.requestFullLeaderboard();
            }
        }
    }

    /**
     * Only x == 1 does anything. It frees alerts resources and closes queue slot 6 unless alerts
     * is the current secondary screen. In every case it then clears showPrevious, which onTouchUp
     * and onFrame read to choose label arrays, queue slots and team stats.
     */
    @Override
    public final void onTouchDown(int x) {
        if (x == 1) {
            if (GS60_Android_Main.applet.currentScreen2 != GS60_Android_Main.applet.alerts) {
                GS60_Android_Main.applet.alerts.releaseResources();
                GS60_Android_Main.applet.animationQueue.close(6);
            }

            GS60_Android_Main.applet.alerts.showPrevious = false;
        }
    }

    @Override
    public final void onTouchMove(int moveX) {
        if (moveX == 2) {
            int screenId = GS60_Android_Main.applet.dialogCode;
        }
    }

    /**
     * Turns the raw value into a command and routes it through a fixed order of checks. First
     * adManager3, then back (70000), then the 70015/70016 pair, then the rank, board, detail, mask
     * and dialog ranges, and finally appState2 or aboutScreen.
     */
    @Override
    public final void onTouchUp(int moveX) {
        int command = moveX;

        // 2 stands for the current dialog code
        if (moveX == 2) {
            command = GS60_Android_Main.applet.dialogCode;
        }

        // While adManager3 is showing, every command goes to it, including 70000, so back does not
        // work until it closes.
        if (GS60_Android_Main.applet.adManager3.isShowing()) {
            if (GS60_Android_Main.applet.adManager3.isShowing()) {
                GS60_Android_Main.applet.adManager3.onEvent(command);
            }
        } else {

            if (command == 70000) {
                GS60_Android_Main.applet.soundPlayer.playSound(GS60_Android_Main.applet.backSound, 1);

                // The reset runs before the switch, and the back sound plays before both.
                GS60_Android_Main.applet.reset(5, 300, 1);

                // exit to return screen
                GS60_Android_Main.applet.setScreen(this.returnScreen);
            }
            else if (command != 70015 && command != 70016) {
                // Commands 70015 and 70016 skip this chain and are handled in the last branch.
                // Here modeSeed becomes 0..16: for example, 70105 gives modeSeed 5.
                if (command >= 70100 && command <= 70116) {
                    // Runs once per onMessage(1). Setting pendingRankSlotIndex to -1 below makes
                    // repeated taps do nothing until onMessage(1) sets it back to 0.
                    if (GS60_Android_Main.applet.alerts.pendingRankSlotIndex == 0) {
                        GS60_Android_Main.applet.alerts.modeSeed = command - 70100;

                        GS60_Android_Main.applet.alerts.cursorRow = this.layout;

                        GS60_Android_Main.applet.alerts.levelSeed = GS60_Android_Main.applet.alerts.selectedTab;

                        GS60_Android_Main.applet.alerts.pendingRankSlotIndex = -1;

                        // save uptime
                        GS60_Android_Main.applet.alerts.offsetX = (int) SystemClock.uptimeMillis();

                        // -1 = not present
                        GS60_Android_Main.applet.alerts.flagCount = -1;

                        if (this.layout == 1) {
                            // levelSeed picks the row and modeSeed the column. A rank of zero or
                            // below leaves flagCount at -1.
                            short rank = GS60_Android_Main.applet.alerts.shortTable
                                    [GS60_Android_Main.applet.alerts.levelSeed]
                                    [GS60_Android_Main.applet.alerts.modeSeed];

                            if (rank > 0) {
                                GS60_Android_Main.applet.alerts.flagCount = rank;
                            }
                        }
                        else {
                            // Any layout other than 1 reads rankIndices.
                            int rank = GS60_Android_Main.applet.alerts.rankIndices
                                    [GS60_Android_Main.applet.alerts.levelSeed]
                                    [GS60_Android_Main.applet.alerts.modeSeed];

                            if (rank > 0) {
                                GS60_Android_Main.applet.alerts.flagCount = rank;
                            }
                        }
                    }
                }
                else if (command == 70117 || command == 70118 || command == 70119) {
                    // All three commands behave the same. boardIndex 0 opens level selection and
                    // sets it to come back here. Any other value selects level boardIndex - 1, so
                    // boardIndex 3 gives currentLevel 2.
                    int board = GS60_Android_Main.applet.alerts.boardIndex;

                    if (board == 0) {
                        GS60_Android_Main.applet.reset(4, 300, 0);

                        GS60_Android_Main.applet.soundPlayer.playSound(GS60_Android_Main.applet.selectSound, 1);

                        // come back to the current screen
                        GS60_Android_Main.applet.levelSelectScreen.backTarget = GS60_Android_Main.applet.currentScreen2;

                        GS60_Android_Main.applet.setScreen(GS60_Android_Main.applet.levelSelectScreen);
                    }
                    else {
                        GS60_Android_Main.applet.currentLevel = (short) (board - 1);

                        GS60_Android_Main.applet.levelSelectScreen.selectedLevel = board - 1;

                        // A level whose canvasVisible flag is set becomes the pending command.
                        // Otherwise cardOptions opens in mode 9.
                        if (GS60_Android_Main.applet.canvasVisible[GS60_Android_Main.applet.currentLevel]) {
                            // While pendingCommand is 0 or more, onFrame shows the resume prompt
                            // and onKeyPressed ignores keys.
                            GS60_Android_Main.applet.pendingCommand = GS60_Android_Main.applet.currentLevel;

                            GS60_Android_Main.applet.resetPending();
                        } else {
                            GS60_Android_Main.applet.cardOptions.mode = 9;
                            GS60_Android_Main.applet.setScreen(GS60_Android_Main.applet.cardOptions);
                        }
                    }
                }
                else if (command >= 72000 && command <= 72999) {
                    // Commands 72000 to 72999 index a column of altRowOrder for the selected tab;
                    // for example, 72004 reads column 4.
                    GS60_Android_Main.applet.alerts.viewMode = this.layout;
                    // boardIndex then becomes the second index of cachedIndices and cardFlags
                    // below, and of the label arrays used by 70301-70350.
                    GS60_Android_Main.applet.alerts.boardIndex = GS60_Android_Main.applet.alerts.altRowOrder
                            [GS60_Android_Main.applet.alerts.selectedTab]
                            [command - 72000];
                    GS60_Android_Main.applet.alerts.animPending = true;
                    // Timestamp of when the detail opened; one later 74007 may restamp it.
                    GS60_Android_Main.applet.alerts.offsetY = (int) SystemClock.uptimeMillis();
                    // Arms the single restamp allowed by command 74007.
                    GS60_Android_Main.applet.alerts.dirty2 = true;

                    // Only layout 1 clears the selection mask when a detail opens. Any layout
                    // other than 1 or 2 keeps the previous hoverIndex.
                    if (this.layout == 1) {
                        GS60_Android_Main.applet.alerts.flagBits[1] = 0;
                        GS60_Android_Main.applet.alerts.flagBits[0] = 0;
                        GS60_Android_Main.applet.alerts.hoverIndex = GS60_Android_Main.applet.alerts.cachedIndices
                                [GS60_Android_Main.applet.alerts.selectedTab]
                                [GS60_Android_Main.applet.alerts.boardIndex];
                    } else if (this.layout == 2) {
                        GS60_Android_Main.applet.alerts.hoverIndex = GS60_Android_Main.applet.alerts.cardFlags
                                [GS60_Android_Main.applet.alerts.selectedTab]
                                [GS60_Android_Main.applet.alerts.boardIndex];
                    }
                }
                else if (command == 74007) {
                    // Only the first 74007 while opening restarts the timer. Further ones do
                    // nothing until a 72xxx command sets dirty2 again.
                    if (GS60_Android_Main.applet.alerts.dirty2) {
                        GS60_Android_Main.applet.alerts.offsetY = (int) SystemClock.uptimeMillis();
                        GS60_Android_Main.applet.alerts.dirty2 = false;
                    }
                }
                else if (command >= 70301 && command <= 70350) {
                    // toggle the entry's bit in the selection mask
                    int entry = command - 70301;
                    // entry runs 0..49, so word is 0 or 1 and both cleared words cover every
                    // entry. For example, 70340 gives entry 39, word 1, bit 7.
                    int word = entry / 32;
                    int bit = entry % 32;
                    // XOR toggles the bit, so a second tap on the same entry clears it again.
                    GS60_Android_Main.applet.alerts.flagBits[word] ^= 1 << bit;

                    // The name lookup runs only when the bit has just been set, not when it is
                    // cleared.
                    if ((GS60_Android_Main.applet.alerts.flagBits[word] >> bit & 1) == 1) {
                        // Four arrays supply names, chosen by showPrevious and then by layout.
                        // Each is indexed by selected tab, board and entry.
                        String name = GS60_Android_Main.applet.alerts.showPrevious
                                ? this.layout == 1
                                        ? GS60_Android_Main.applet.alerts.cachedNames[GS60_Android_Main.applet.alerts.selectedTab][GS60_Android_Main.applet.alerts.boardIndex][entry]
                                        : GS60_Android_Main.applet.alerts.cardLabelsD[GS60_Android_Main.applet.alerts.selectedTab][GS60_Android_Main.applet.alerts.boardIndex][entry]
                                : this.layout == 1
                                        ? GS60_Android_Main.applet.alerts.cardLabelsA[GS60_Android_Main.applet.alerts.selectedTab][GS60_Android_Main.applet.alerts.boardIndex][entry]
                                        : GS60_Android_Main.applet.alerts.altLabels[GS60_Android_Main.applet.alerts.selectedTab][GS60_Android_Main.applet.alerts.boardIndex][entry];

                        // whether the entry belongs to someone other than the signed-in player
                        boolean otherPlayer = !AnimationQueue.isSignedIn()
                                || GS60_Android_Main.applet.playerName == null
                                || name.compareTo(GS60_Android_Main.applet.playerName) != 0;

                        if (this.layout == 1) {
                            if (otherPlayer) {
                                int tab = GS60_Android_Main.applet.alerts.selectedTab;
                            } else {
                                int tab = GS60_Android_Main.applet.alerts.selectedTab;
                            }
                        } else if (otherPlayer) {
                            int tab = GS60_Android_Main.applet.alerts.selectedTab;
                        } else {
                            int tab = GS60_Android_Main.applet.alerts.selectedTab;
                        }
                    }
                }
                else if (command != 17128 && GS60_Android_Main.applet.appState2.frameCount == 0) {
                    // cursorRow becomes 0, 1 or 2 for 70019, 70020 or 70021. Like the 701xx range,
                    // this runs only while pendingRankSlotIndex is 0 and then blocks repeats.
                    if (command >= 70019 && command <= 70021) {
                        if (GS60_Android_Main.applet.alerts.pendingRankSlotIndex == 0) {
                            GS60_Android_Main.applet.alerts.pendingRankSlotIndex = -1;

                            // save uptime
                            GS60_Android_Main.applet.alerts.offsetX = (int) SystemClock.uptimeMillis();

                            // The board's index becomes the mode column here, whereas the 701xx
                            // range derives it from the command.
                            GS60_Android_Main.applet.alerts.modeSeed = GS60_Android_Main.applet.alerts.boardIndex;

                            GS60_Android_Main.applet.alerts.cursorRow = command - 70019;

                            GS60_Android_Main.applet.alerts.levelSeed = GS60_Android_Main.applet.alerts.selectedTab;

                            GS60_Android_Main.applet.alerts.flagBits[1] = 0;
                            GS60_Android_Main.applet.alerts.flagBits[0] = 0;

                            // Only row 0 looks up a state index, always with showPrevious passed
                            // as true. Rows 1 and 2 set flagCount to 0.
                            if (GS60_Android_Main.applet.alerts.cursorRow == 0) {
                                GS60_Android_Main.applet.alerts.flagCount = GS60_Android_Main.applet.alerts.findStateIndex(GS60_Android_Main.applet.alerts.levelSeed, true);
                                int level = GS60_Android_Main.applet.alerts.levelSeed;
                            } else {
                                GS60_Android_Main.applet.alerts.flagCount = 0;
                            }
                        }
                    } else if (command == 70011) {
                        if (NetworkStatus.getConnectionType() == 0) {
                            // no connection
                            HomeScreen.showNoNetworkAlert();
                        } else {
                            // Slot stays 0 unless showPrevious is set and layout is 1 (slot 4) or
                            // 2 (slot 5).
                            int slot = 0;

                            if (GS60_Android_Main.applet.alerts.showPrevious) {
                                if (layout == 1) {
                                    slot = 4;
                                }
                                else if (layout == 2) {
                                    slot = 5;
                                }
                            }

                            // open(10) comes first, and pendingSlot is set right after it.
                            GS60_Android_Main.applet.appState2.open(10);

                            GS60_Android_Main.applet.appState2.pendingSlot = slot;
                        }
                    } else if (command == 1094) {
                        // Leaving for home happens only if tryAction(5) returns true. The same
                        // gate applies to 1095, while 1093 calls it and ignores the result.
                        if (GS60_Android_Main.applet.tryAction(5)) {
                            GS60_Android_Main.applet.levelSelectScreen.goHome();
                        }
                    } else if (command == 1095) {
                        if (GS60_Android_Main.applet.tryAction(5)) {
                            GS60_Android_Main.applet.cardOptions.mode = 9;
                            GS60_Android_Main.applet.setScreen(GS60_Android_Main.applet.cardOptions);
                        }
                    } else if (command == 1093) {
                        GS60_Android_Main.applet.tryAction(5);
                    } else if (command == 1150) {
                        // Any alertMode other than 3 or 4 makes 1150 do nothing.
                        if (GS60_Android_Main.applet.appState2.alertMode == 4) {
                            // Mode 4 backdates lastRefreshTime, while mode 3 below backdates
                            // changedState, each by 180 seconds.
                            GS60_Android_Main.applet.alerts.intermediateEnabled = true;

                            // timestamp three minutes in the past
                            GS60_Android_Main.applet.alerts.lastRefreshTime = (int) (System.currentTimeMillis() / 1000) - 180;
                        } else if (GS60_Android_Main.applet.appState2.alertMode == 3) {
                            GS60_Android_Main.applet.alerts.animating2 = true;

                            // timestamp three minutes in the past
                            GS60_Android_Main.applet.alerts.changedState = (int) (System.currentTimeMillis() / 1000) - 180;
                        }
                    } else if (command == 70012) {
                        if (NetworkStatus.getConnectionType() == 0) {
                            // no connection
                            HomeScreen.showNoNetworkAlert();
                        } else {
                            // Guarded by the same connection check as 70011.
                            GS60_Android_Main.applet.animationQueue.open();
                        }
                    } else if (GS60_Android_Main.applet.alerts.viewMode == 0) {
                        GS60_Android_Main.applet.aboutScreen.onTouchUp(command);
                    }
                }
                else {
                    GS60_Android_Main.applet.appState2.handleCommand(command);
                }
            } else if (GS60_Android_Main.applet.alerts.pendingRankSlotIndex == 0) {
                GS60_Android_Main.applet.alerts.cursorRow = this.layout;

                GS60_Android_Main.applet.alerts.modeSeed = GS60_Android_Main.applet.alerts.boardIndex;

                // 70015 or 70016
                GS60_Android_Main.applet.alerts.levelSeed = command - 70015;

                GS60_Android_Main.applet.alerts.pendingRankSlotIndex = -1;

                // save uptime
                GS60_Android_Main.applet.alerts.offsetX = (int) SystemClock.uptimeMillis();

                // Layout 0 keeps the selection mask and uses findStateIndex with the current
                // showPrevious. Other layouts clear the mask first.
                if (layout == 0) {
                    GS60_Android_Main.applet.alerts.flagCount = GS60_Android_Main.applet.alerts.findStateIndex(GS60_Android_Main.applet.alerts.levelSeed, GS60_Android_Main.applet.alerts.showPrevious);
                    int level = GS60_Android_Main.applet.alerts.levelSeed;
                }
                else {
                    GS60_Android_Main.applet.alerts.flagBits[1] = 0;
                    GS60_Android_Main.applet.alerts.flagBits[0] = 0;

                    if (GS60_Android_Main.applet.alerts.showPrevious) {
                        // With showPrevious set, flagCount is 0 and no table is read.
                        GS60_Android_Main.applet.alerts.flagCount = 0;
                    } else {
                        // -1 = not present
                        GS60_Android_Main.applet.alerts.flagCount = -1;

                        if (this.layout == 1) {
                            // Unlike the 701xx range, the column here is boardIndex, and levelSeed
                            // is 0 or 1 from the command.
                            short rank = GS60_Android_Main.applet.alerts.shortTable
                                    [GS60_Android_Main.applet.alerts.levelSeed]
                                    [GS60_Android_Main.applet.alerts.boardIndex];

                            if (rank > 0) {
                                GS60_Android_Main.applet.alerts.flagCount = rank;
                            }
                        }
                        else {
                            int rank = GS60_Android_Main.applet.alerts.rankIndices
                                    [GS60_Android_Main.applet.alerts.levelSeed]
                                    [GS60_Android_Main.applet.alerts.boardIndex];

                            if (rank > 0) {
                                GS60_Android_Main.applet.alerts.flagCount = rank;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws one frame in a fixed order: background, XP panel, back button, board, detail popup,
     * optional team stats, overlays and ads. It restores the saved text alignment before the final
     * ad and queue updates.
     */
    @Override
    public final void onFrame() {
        // This check runs every frame. While it holds and active2 is false, each frame sets
        // forceExit and runs the back command.
        if (GS60_Android_Main.applet.alerts.killVersion > 73663232 || GS60_Android_Main.applet.alerts.disabled) {
            if (!GS60_Android_Main.applet.active2) {
                GS60_Android_Main.applet.forceExit = true;

                // exit the screen
                onTouchUp(70000);
            }
        }

        // get uptime in milliseconds
        int uptime = (int) SystemClock.uptimeMillis();

        // delta since last frame (milliseconds)
        int delta = uptime - this.lastUptime;
        this.lastUptime = uptime;

        // Keeps animation steps bounded: 350 ms becomes 200. A negative value from the
        // int-truncated uptime wrapping also becomes 200.
        if (delta < 0 || delta > 200) {
            delta = 200;
        }

        // Cleared before drawing. After the back button it holds 70000, which a touch-up value of
        // 2 then resolves to.
        GS60_Android_Main.applet.dialogCode = 0;

        GS60_Android_Main.applet.drawMenuBackground();

        // Returns the previous alignment, which is restored near the end of the frame.
        int alignment = GS60_Android_Main.applet.applyAlignment(15, false);

        GS60_Android_Main.applet.drawXpPanel(true, false);

        GS60_Android_Main.applet.drawBackButton(70000, returnScreen == GS60_Android_Main.applet.adManager2 ? "Home" : "Back");

        GS60_Android_Main.applet.dialogCode = 70000;

        // Both layouts are computed before either board draw call uses them.
        GS60_Android_Main.applet.alerts.computeBoardLayout();

        GS60_Android_Main.applet.alerts.computeLayout();

        GS60_Android_Main.applet.alerts.drawLeaderboard(this.layout, delta);
        // The detail popup of an entry (72000-72999) comes over the board, in the board's units;
        // the board transform (computeLayout's, pushed again by the popup) ends here.
        GS60_Android_Main.applet.alerts.drawLeaderboard2(delta);
        GS60_Android_Main.applet.graphics.popMatrix();

        // Cleared after the matrix pop so later overlays are not clipped to the board.
        GS60_Android_Main.applet.graphics.clearScissor();

        // Team stats appear only with no detail view (viewMode 0) and showPrevious set.
        if (GS60_Android_Main.applet.alerts.viewMode == 0) {
            if (GS60_Android_Main.applet.alerts.showPrevious) {
                GS60_Android_Main.applet.alerts.drawTeamStats();
            }
        }

        // appState2 renders only while it has frames and this is the current secondary screen.
        // Otherwise a pending command shows the resume prompt.
        if (GS60_Android_Main.applet.appState2.frameCount != 0 && GS60_Android_Main.applet.currentScreen2 == this) {
            GS60_Android_Main.applet.appState2.render3();
        }
        else if (GS60_Android_Main.applet.pendingCommand >= 0) {
            GameApplet.showResumePrompt();
        }

        if (GS60_Android_Main.applet.adManager.isBannerVisible()) {
            GS60_Android_Main.applet.runPendingAction();
        }

        // restore text alignment
        GS60_Android_Main.applet.applyAlignment(alignment, true);

        // Drawn after alignment is restored, so it sits above everything drawn earlier.
        GS60_Android_Main.applet.adManager3.draw();

        GS60_Android_Main.applet.animationQueue.update();

        GS60_Android_Main.applet.updateBannerLayout();

        checkInactiveAd();
    }

    /**
     * markActive runs for every message, before message 1's resets and the music check.
     */
    @Override
    public final void onMessage(int message) {
        markActive();

        if (message == 1) {
            // Zero lets one rank-selecting command in onTouchUp run; those commands set it to -1.
            GS60_Android_Main.applet.alerts.pendingRankSlotIndex = 0;

            GS60_Android_Main.applet.alerts.firstTally = -1;

            GS60_Android_Main.applet.alerts.headerTimer = -1;

            GS60_Android_Main.applet.alerts.footerTimer = -1;

            GS60_Android_Main.applet.alerts.loadLeaderboardAnims();

            GS60_Android_Main.applet.refreshRequested = true;
        }

        // switch to the menu music if something else is playing
        if (GS60_Android_Main.applet.campaignType != 1) {
            GS60_Android_Main.applet.soundPlayer.stopMusic();

            GS60_Android_Main.applet.campaignType = 1;

            GS60_Android_Main.applet.soundPlayer.playMusic("/menu_music");
        }
    }

    /**
     * Keys go to adManager3 while it shows. Otherwise they are dropped while a command is pending,
     * and then go to appState2 while it has frames, or to alerts.
     */
    @Override
    public final void onKeyPressed(int rawKeyCode) {
        if (GS60_Android_Main.applet.adManager3.isShowing()) {
            GS60_Android_Main.applet.adManager3.handleKey(rawKeyCode);
        } else if (GS60_Android_Main.applet.pendingCommand < 0) {
            if (GS60_Android_Main.applet.appState2.frameCount != 0) {
                GS60_Android_Main.applet.appState2.handlePointerEvent(rawKeyCode);
            } else {
                GS60_Android_Main.applet.alerts.onKeyPressed(rawKeyCode);
            }
        }
    }

}
