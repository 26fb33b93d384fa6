/*
 * Draws and drives a leaderboard screen. Each frame, onFrame loads assets and requests data, lays
 * out the board, advances a timed footer sequence, then draws the board, dialogs, indicator and
 * welcome overlay. Button codes arrive through onTouchUp, which can return to the stored owner
 * screen (showing an exit ad when going home), step boardIndex through 17 boards, open login or
 * dialog flows, or switch tabs through disabledTabReset. drawTeamBoard either measures or paints a
 * translucent message box, so a caller can run it once for layout and once for drawing. Most state
 * is kept in public fields shared with the global applet and other screens.
 */
package com.renririo.pyramid.solitaire;
import android.os.SystemClock;

public final class LeaderboardScreen extends GameActivityMonitor
{
    public int scrollAnchor;
    public int entryCount;
    /**
     * Loaded lazily by drawTimerPill on first use, and reloaded whenever its ready flag is false.
     */
    public TiledImage timerPillImage;
    /**
     * Painted as the translucent fill of message boxes; its width also sets the text inset inside
     * those boxes.
     */
    public TiledImage windowFillImage;
    public TiledImage windowStrokeImage;
    public int animStartTime;
    public int touchX;
    /**
     * Uptime in milliseconds when the footer last advanced; a negative elapsed time resets it to
     * now.
     */
    public int footerSwitchTime;
    public int touchY;
    public int layoutUnit2;
    public int welcomeStep;
    /**
     * drawTeamBoard only shows a message while this is set; disabledTabReset clears it on every
     * tab switch.
     */
    public boolean showPrevious;
    public int lastTouchTime;
    public boolean friendsOnly;
    public boolean tabSwitched;
    public int firstTally;
    public int scrollOffset;
    public int scrollVelocity;
    public int pendingTab;
    public TiledImage headerImage;
    public TiledImage rowImage;
    public int listTop;
    public int listBottom;
    public TiledImage tabImage;
    public TiledImage tabSelectedImage;
    public TiledImage rankBadgeImage;
    public TiledImage avatarFrameImage;
    public int highlightRow;
    public int viewMode;
    public boolean hasUndo;
    public boolean disabled;
    public boolean active3;
    public boolean hasPrevPage;
    public final int[] touchOrigin = new int[2];
    public final long[][] scoreTable;
    public final long[] playerScores;
    public final short[][] shortTable;
    public final short[][][] rankHistory;
    public final int[][] entryIds;
    public final int[][] rankIndices;
    public final long[] updateTimes;
    public final int[] tabCounts;
    public final int[] flagBits;
    public final boolean[] hasData;
    public final int[] previousScores;
    public final int[][] teamRanks;
    public final int[][][] teamScores;
    public final int[] fillPercents;
    public final short[][] levelTable;
    public final short[][][] levelHistory;
    public final String[] labelPool;
    public boolean dirtyFriends;
    public boolean intermediateEnabled;
    public boolean dirtyFlag;
    public boolean dirtyActive;
    public boolean active2;
    public boolean pageChanged;
    /**
     * Board index kept in the range 0 to 16 by modulo-17 stepping in onTouchUp.
     */
    public int boardIndex;
    /**
     * Indexes hasData, shortTable and rankIndices; tab 0 picks the daily wording, other tabs the
     * weekly wording.
     */
    public int selectedTab;
    public int drawPhase;
    public int killVersion;
    public boolean changingPage;
    public int currentState;
    public int previousState;
    public boolean compact;
    /**
     * Footer step from -1 to 14, advanced by onFrame once per interval; logged-out users skip
     * steps 5, 9 and 13.
     */
    public int countdown;
    public SpriteState auxAnimC;
    public SpriteState auxAnimD;
    /**
     * Direction to restore on aboutScreen when backing out to it; -1 means nothing is saved.
     */
    public int savedTab;
    /**
     * Screen that the back action returns to; null is treated as the home screen (adManager2), and
     * it is cleared after each back.
     */
    public GameActivityMonitor owner;
    public int teamTimerStart;
    public int primaryTimerStart;
    public int dailyTimerStart;
    public int lastBackTime;
    public int cursorRow;
    public boolean animating;
    public int cellWidth;
    public int cellHeight;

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
                paddingUnits = Interpolator.divideByScaled(applet.index, 996, 2, scaledUnit);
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
            int boxW = Interpolator.scaledQuotient(boxDivisor, 2, boxNumerator, scale, 2);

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
                            : scale * 765) / 2) : Interpolator.divideByScaled(scale, 996, 2, layoutUnit2 * 90)) * scale / 2;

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
                        new DeferredRedraw(this, 2).execute();
                    }
                } else {
                    if (!applet.fadeOut && applet.getCardValue(7) != 1) {
                        applet.adManager.showAd(
                                "popup_exit",
                                new DeferredRedraw(this, 3),
                                new DeferredRedraw(this, 4));
                    } else {
                        new DeferredRedraw(this, 5).execute();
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
                HomeScreen.showOfflineAlert();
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
                    lastTouchTime = (int) SystemClock.uptimeMillis();
                    applet.layout.playAnimation(auxAnimC, "idle");
                    applet.layout.playAnimation(auxAnimD, "idle");
                    firstTally = -1;
                }
            } else {
                // Codes other than 17128 are handled here only when no dialog is open (frameCount
                // 0): 70018 opens menu state 7, 70012 logs in when online, and all others are
                // dropped. With a dialog open, or for 17128, the code goes to the dialog's
                // handleCommand.
                if (button != 17128) {
                    if (applet.appState2.frameCount == 0) {
                        if (button == 70018) {
                            applet.soundPlayer.play(applet.selectSound, 1);
                            applet.reset(4, 300, 0);
                            applet.menuNavigation.menuState = 7;
                            applet.setScreen(applet.menuNavigation);
                            return;
                        }
                        if (button == 70012) {
                            if (NetworkStatus.getState() == 0) {
                                HomeScreen.showOfflineAlert();
                                return;
                            }
                            applet.animationQueue.login();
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
                    HomeScreen.showOfflineAlert();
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
                teamTimerStart = (int) (System.currentTimeMillis() / 1000L) - 60 * 3;
            }
            int tab = selectedTab = 4 / 17;
            int board = boardIndex = 4 % 17;
            int rank = rankIndices[tab][board];
            pendingTab = rank > 0 ? rank : noTab;
        }
        // The switch is immediate, and scrolling and both flag bits are reset so the new tab
        // starts at the top with no momentum.
        switchState(tabIndex, true);
        tabSwitched = true;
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
        // overlays and dialog, then restore alignment and finish with endFrame.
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
            applet.exitRequested = true;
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
        if (applet.adManager.isAdShowing()) {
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

        endFrame();
    }
}
