/*
 * Runs the pre-game screen for one solitaire game type. It draws a board panel with the game icon,
 * the coin reward, a Winnable Deal checkbox, a play-style picker with a pop-in and pulse animation
 * and a speech bubble, plus Start, rules and tutorial buttons, and routes their command ids to the
 * shared applet. onMessage prepares state and loads images when the screen is entered, and
 * onResume picks the animation phase. Each onFrame recomputes the layout fields and then calls
 * drawPregamePanel, which reads them. Starting a game goes through selectGameType, which chooses a
 * deal seed and sends a launch command to the applet's gameLauncher. All shared state lives on
 * GS60_Android_Main.applet.
 */
package com.renririo.pyramid.solitaire;

import android.os.SystemClock;

import com.google.common.collect.gi;

import util.Easing;

/**
 * Layout fields are written by onFrame each frame and read by drawPregamePanel in the same frame.
 * The animation fields are written by onResume and onTouchUp and advanced inside drawPregamePanel.
 */
public final class PreGameScreen extends Screen {
    public TiledImage titleFrame;
    public TiledImage popupFrame;
    public TiledImage actionButton;
    public TiledImage frameNoTitle;
    public TiledImage rulesButton;
    public TiledImage tutorialButton;
    /**
     * Horizontal centre of the Start button and of the board in the side-by-side layout; onFrame
     * sets it to half of applet.screenHeight and may shift it left to clear panelLimitX.
     */
    public int centerX;
    /**
     * Top of the Start button row. It also serves as the vertical pivot for the button's pulse
     * scaling.
     */
    public int contentY;
    // start button height without its shadow
    public int bottomOffset;
    /**
     * Vertical centre of the rules/tutorial button row. It is computed from the previous frame's
     * rulesButtonHeight.
     */
    public int centerY;
    /**
     * Set from the rules texture's aspect ratio after the Start button is drawn, and read back
     * when centerY is computed on the next frame.
     */
    public int rulesButtonHeight;
    public int unusedOffset;
    /**
     * Milliseconds into the current animation phase, advanced by applet.selectionIndex each time
     * drawPregamePanel runs. The value 1000 together with phase 3 makes the Start button pulse.
     */
    public int animTime;
    // 0 = idle, 1 = styles popping in, 2 = selected style pulsing, 3 = done
    public int animPhase;
    public boolean reservedFlag;
    public boolean spareFlag;
    // true -> recalculate layout on next frame
    public boolean layoutDirty;
    // uptime when the pre-game panel opened
    public int openTime;
    /**
     * Board rectangle in screen pixels, computed in onFrame. Every panel element in
     * drawPregamePanel is placed as a per-mille fraction of boardWidth from boardLeft/boardTop.
     */
    public int boardLeft;
    public int boardTop;
    public int boardWidth;
    public int boardHeight;
    // last drawn screen width, triggers re-layout on resize
    public int lastWidth;
    public TiledImage fillImage;
    public TiledImage strokeImage;
    public TiledImage wallpaperImage;
    public TiledImage greenBoxImage;
    public TiledImage checkOffImage;
    public TiledImage checkOnImage;
    public TiledImage birdTalkImage;
    public TiledImage crownOffImage;
    public TiledImage crownOnImage;
    public int colorSecondary;
    public int colorPrimary;
    public int colorTertiary;
    /**
     * Nine-patch scale in 2.14 fixed point (16384 = 1.0), derived from the fill texture width in
     * onFrame.
     */
    public int scale;
    /**
     * Holds applet.screenHeight, which this screen uses as the horizontal extent: hit areas and
     * touch bounds put x against screenHeight and y against screenWidth.
     */
    public int screenWidth;
    /**
     * Chooses where Back/Home returns in onTouchUp. It also picks the back button label: modes 0
     * and 5 show "Home".
     */
    public int mode;
    /**
     * Index into the applet's per-type arrays (handCounters, gameLevelCounts, styleNameBase). Its
     * gameId is gameType + 1.
     */
    public short gameType;
    // cached font size that fits every style description
    public int textFitHeight;
    // bubble width the cached font size was computed for
    public int cachedWidth;
    public TiledImage infoButton;
    public TiledImage tabDimmedImage;
    public TiledImage tabImage;
    public TiledImage tabSelectedImage;
    public TiledImage actionImage;
    public TiledImage mainFrame;
    public TiledImage selectionLitImage;
    public TiledImage selectionImage;
    /**
     * Reset to an idle, zeroed position each time onMessage runs with phase 1.
     */
    public final ScrollState scrollState = new ScrollState();
    public final TiledImage[] tabImages = new TiledImage[5];
    /**
     * One image per play style, indexed by style. onMessage loads them only for game types with
     * more than one style.
     */
    public final TiledImage[] optionImages = new TiledImage[4];
    public final String[] unusedLabels = new String[5];
    /**
     * Each entry is a title and a description joined by a backslash.
     */
    public final String[] boostTexts = new String[6];
    public final String[] menuLabels = new String[7];
    /**
     * Filled with "ERROR" until onMessage loads the real names from inputBuffer. drawPregamePanel
     * shows the entry for the chosen style in the bubble.
     */
    public final String[] styleLabels = new String[4];
    /**
     * When set, the next selectGameType replays the current game's dealSeed instead of choosing a
     * new deal, and then clears the flag.
     */
    public boolean pendingReset;
    /**
     * Set by selectGameType when a winnable deal was wanted but the queue returned none.
     */
    public boolean pendingDismiss;
    // Home screen button metrics that the home layout stores here and reads back: the button
    // height and centre, the more-games icon width and the side margin.
    public int buttonHeight;
    public int buttonCenterY;
    public int iconWidth;
    public int marginX;

    /**
     * Fills the label tables. Only menuLabels, boostTexts and styleLabels receive text; the other
     * entries stay null.
     */
    public PreGameScreen() {
        for (int i = 0; i < 5; i++) {
            this.unusedLabels[i] = null;
        }
        for (int i = 0; i < 6; i++) {
            this.boostTexts[i] = null;
        }
        for (int i = 0; i < 7; i++) {
            this.menuLabels[i] = null;
        }
        for (int i = 0; i < 4; i++) {
            this.styleLabels[i] = null;
        }
        String[] menuLabels = this.menuLabels;
        menuLabels[0] = "Boosts";
        GameApplet applet = GS60_Android_Main.applet;
        int width = applet.screenWidth;
        int height = applet.screenHeight;
        // aspect ratio in 2.14 fixed point, 22937 is about 1.4
        if ((width > height ? (width << 14) / height : (height << 14) / width) <= 22937) {
            menuLabels[3] = "Dress";
            menuLabels[6] = "Up";
        } else {
            menuLabels[3] = "Dress Up";
            menuLabels[5] = null;
            menuLabels[6] = null;
        }
        menuLabels[1] = "Stats";
        String[] boostTexts = this.boostTexts;
        boostTexts[0] = "Winnable Game\\Guarantees this Solitaire Game can be won!";
        boostTexts[1] = "Unlimited Undo\\Undo all you want during a game with no penalty!";
        boostTexts[2] = "Double Rewards\\Earn twice as many coins and VIP points for this game!";
        boostTexts[3] = "Free Undo\\Use an undo with no penalty!";
        boostTexts[4] = "X-Ray\\Take a peek at the face down cards!";
        boostTexts[5] = "Freeze Time\\Stop the clock for 30 seconds!";
        String[] styleLabels = this.styleLabels;
        styleLabels[0] = "ERROR";
        styleLabels[1] = "ERROR";
        styleLabels[2] = "ERROR";
        styleLabels[3] = "ERROR";
        for (int i = 0; i < 5; i++) {
            this.unusedLabels[i] = null;
        }
        this.pendingReset = false;
        this.pendingDismiss = false;
    }

    @Override
    public final void onResume() {
        GameApplet applet = GS60_Android_Main.applet;
        int mask = applet.colorCount;
        short gameType = this.gameType;
        // first visit of this game type plays the pop-in animation
        if ((mask >> gameType & 1) == 0) {
            this.animTime = 0;
            this.animPhase = 1;
            applet.colorCount = mask | 1 << gameType;
        } else {
            this.animTime = 0;
            this.animPhase = 2;
        }
    }

    @Override
    public final void onTouchDown(int x) {
        this.releaseImages();
        if (x != 0) {
            GS60_Android_Main.applet.clearPile(2);
            if (x == 1 && this.gameType == 0) {
                GameApplet applet = GS60_Android_Main.applet;
                if (!applet.allowUndo) {
                    applet.allowUndo = true;
                }
            }
        }
    }

    @Override
    public final void onTouchMove(int x) {
    }

    @Override
    public final void onTouchUp(int x) {
        if (GS60_Android_Main.applet.popupLayer.isShowing()) {
            if (GS60_Android_Main.applet.popupLayer.isShowing()) {
                GS60_Android_Main.applet.popupLayer.onEvent(x);
            }
            return;
        }
        // 17200 is the back button id given to drawBackButton. x == 2 counts as back only when no
        // dialog is open (frameCount 0).
        if (x == 17200 || (x == 2 && GS60_Android_Main.applet.appState2.frameCount == 0)) {
            GameApplet applet = GS60_Android_Main.applet;
            applet.soundPlayer.play(applet.backSound, 1);
            // The branch order maps mode to a destination. Modes 0 and 5 go to adManager2,
            // matching the "Home" label. Any mode not listed falls through to helpScreen.
            GS60_Android_Main.applet.reset(5, 300, 1);
            if (this.mode == 5 || this.mode == 0)
                GS60_Android_Main.applet.setScreen(GS60_Android_Main.applet.adManager2);
            else if (this.mode == 8)
                GS60_Android_Main.applet.setScreen(GS60_Android_Main.applet.settings);
            else if (this.mode == 9)
                GS60_Android_Main.applet.setScreen(GS60_Android_Main.applet.settingsScreen);
            else if (this.mode == 10)
                GS60_Android_Main.applet.setScreen(GS60_Android_Main.applet.aboutScreen);
            else if (this.mode == 20) {
                // Mode 20 (opened by a pause menu suggestion) goes back to the round paused there
                // (the pause menu's previousTurn).
                GS60_Android_Main.applet.currentLevel = (short) GS60_Android_Main.applet.pauseMenu.previousTurn;
                // Reloads the paused round's level before switching, so the game screen shows that
                // round and not the one this screen was previewing.
                GS60_Android_Main.applet.loadGame(GS60_Android_Main.applet.currentLevel);
                GS60_Android_Main.applet.setScreen(GS60_Android_Main.applet.stats);
                // After setScreen: the game screen's entry (onMessage(1)) closes the pause menu.
                GS60_Android_Main.applet.stats.adShowing = true;
            } else if (this.mode == 25) {
                // Clears the sticker reveal timers so the game screen starts its reveal again from
                // the start.
                GS60_Android_Main.applet.gameScreen.revealingStickers = true;
                GS60_Android_Main.applet.gameScreen.badgeStartTime = 0;
                GS60_Android_Main.applet.gameScreen.revealFinishTime = 0;
                GS60_Android_Main.applet.gameScreen.stickerRevealStart = 0;
                GS60_Android_Main.applet.setScreen(GS60_Android_Main.applet.gameScreen);
            } else
                GS60_Android_Main.applet.setScreen(GS60_Android_Main.applet.helpScreen);
        } else if (x == 17203) {
            GameApplet applet = GS60_Android_Main.applet;
            int coins = applet.coinCount2;
            if (coins >= 2 || coins >= 0) {
                applet.animationsOff = !applet.animationsOff;
                if (applet.animationsOff) {
                    applet.soundPlayer.play(applet.boostOnSound, 1);
                } else {
                    applet.soundPlayer.play(applet.boostOffSound, 1);
                }
            }
        } else if (x == 17201 || x == 17202 || x == 17232) {
            this.selectGameType(false, false, this.gameType);
            this.animPhase = 3;
            this.animTime = 1000;
        } else if (x >= 17204 && x <= 17207) {
            int style = x - 17204;
            GameApplet applet = GS60_Android_Main.applet;
            // The click sound plays only when the choice actually changes.
            if (style != applet.handCounters[this.gameType])
                applet.soundPlayer.play(applet.selectSound, 1);
            GameApplet current = GS60_Android_Main.applet;
            int[] counters = current.handCounters;
            short gameType = this.gameType;
            counters[gameType] = style;
            // Asks again for winnable deals in the new style, matching the request made in
            // onMessage for the previous style.
            current.requestWinnable(gameType + 1, style);
            // Choosing style 3 of game type 0 sets allowUndo, which stops the attention marker
            // drawn on that cell.
            if (gameType == 0 && style == 3 && !current.allowUndo)
                current.allowUndo = true;
            this.animPhase = 3;
            this.animTime = 1000;
        } else if (x == 17230 || (x == 2 && GS60_Android_Main.applet.appState2.frameCount == 4)) {
            GS60_Android_Main.applet.appState2.frameCount = 0;
        } else if (x == 17233) {
            GameApplet applet = GS60_Android_Main.applet;
            applet.pendingRulesPage = this.gameType;
            applet.setScreen(applet.menuNavigation);
        } else if (x == 17231 || x == 18006) {
            GameApplet applet = GS60_Android_Main.applet;
            applet.pendingScreen = this;
            applet.startTriggered = false;
            applet.pendingStart = false;
            applet.gameLauncher.handleCommand(this.gameType + 400 + 1);
        } else {
            // With no dialog open (frameCount 0), only 1102 and 1103..1119 are handled, and every
            // other id is dropped. With a dialog open, ids go to the dialog manager. 17128 always
            // goes there.
            if (x != 17128) {
                GameApplet applet = GS60_Android_Main.applet;
                if (applet.appState2.frameCount == 0) {
                    // 1102 is the full-screen hit area that onFrame registers while a streak
                    // message is shown.
                    if (x == 1102) {
                        applet.tryStart(2);
                        return;
                    }
                    // The offset from 1103 becomes lastMenuSelection; for example, 1105 stores 2.
                    // A selection of 0 or more makes onFrame show the streak message.
                    if (x >= 1103 && x <= 1119) {
                        applet.lastMenuSelection = x - 1103;
                        applet.resetPending();
                    }
                    return;
                }
            }
            GS60_Android_Main.applet.appState2.handleCommand(x);
        }
    }

    @Override
    public final void onFrame() {
        int savedAlignment = GS60_Android_Main.applet.applyAlignment(15, false);
        if (GS60_Android_Main.applet.getCardValue(6) > 0) {
            GS60_Android_Main.applet.settings.refreshState();
        }

        GameApplet applet = GS60_Android_Main.applet;
        // A pending start replaces this frame's drawing. It feeds the Start command 17201 through
        // both handleKey and handleCommand, after fitting the board and resetting the transition.
        if (applet.pendingStart) {
            applet.startTriggered = true;
            applet.pendingStart = false;
            applet.fitBoardToView(0);
            GS60_Android_Main.applet.reset(0, 100, 0);
            GameApplet current = GS60_Android_Main.applet;
            current.handleKey(17201);
            current.handleCommand(17201);
        } else {
            // A change in screen width, as after rotation, forces the side panels to be laid out
            // again below.
            if (this.lastWidth != applet.screenWidth) {
                this.layoutDirty = true;
            }

            if (this.layoutDirty) {
                applet.drawXpPanel(false, false);
                GameApplet current = GS60_Android_Main.applet;
                if (current.screenWidth < current.screenHeight) {
                    current.adManager2.drawSidePanel(true);
                } else {
                    current.adManager2.layoutPanels(true);
                }
                this.layoutDirty = false;
            }

            // Loading pattern used throughout: the TiledImage is created once and loadImage is
            // retried every frame until ready is true. The textures loaded here are the ones
            // drawPregamePanel uses.
            TiledImage fill = this.fillImage;
            if (fill == null || !fill.ready) {
                if (fill == null) {
                    this.fillImage = new TiledImage();
                }
                this.fillImage.loadImage("/m2_window_inside_fill_color.png");
            }

            TiledImage stroke = this.strokeImage;
            if (stroke == null || !stroke.ready) {
                if (stroke == null) {
                    this.strokeImage = new TiledImage();
                }
                this.strokeImage.loadImage("/m2_window_inside_stroke_color.png");
            }

            TiledImage wallpaper = this.wallpaperImage;
            if (wallpaper == null || !wallpaper.ready) {
                if (wallpaper == null) {
                    this.wallpaperImage = new TiledImage();
                }
                this.wallpaperImage.loadImage("/m2_wallpaper_pattern_1.png");
            }

            // The horizontal extent comes from applet.screenHeight, and centerX starts at half of
            // it.
            GameApplet layoutApplet = GS60_Android_Main.applet;
            int height = layoutApplet.screenHeight;
            this.screenWidth = height;
            int center = this.centerX = height / 2 + 0;
            int width = layoutApplet.screenWidth;
            int base = height > width ? width * 90 : height * 90;
            TiledImage fillTexture = this.fillImage;
            // base is 90% of the smaller dimension (times 100). With a smaller dimension of 720
            // and a fill texture 90 wide, base / 90 = 720 and (720 << 14) / 768 = 15360, about
            // 0.94.
            int scale = this.scale = (base / fillTexture.width << 14) / 768;
            // The rules and tutorial buttons sit on a row at the bottom, the screens' bottom
            // margin (headerY) above the edge, in both orientations.
            this.centerY = width - layoutApplet.headerY - this.rulesButtonHeight / 2;
            // Horizontal extent larger than vertical. The board is 79.4% of the vertical extent
            // wide, and halfBoard is the width it needs right of centre. If the room up to
            // panelLimitX is short by more than 5% of the horizontal extent, the board shrinks to
            // 66.5% (compact). A smaller shortfall just moves centerX left; for example, halfBoard
            // 307 and room 260 put centerX at limitX - 307.
            if (height > width) {
                int margin = height * 5 / 100;
                int halfBoard = (this.boardWidth = width * 794 / 1000) * 5385 / 10000;
                int limitX = layoutApplet.panelLimitX;
                int room = limitX - center;
                boolean compact;
                if (room < halfBoard) {
                    if (halfBoard - room > margin) {
                        this.boardWidth = width * 665 / 1000;
                        compact = true;
                    } else {
                        this.centerX = limitX - halfBoard;
                        compact = false;
                    }
                } else {
                    compact = false;
                }

                int boardW = this.boardWidth;
                // The board is about 1.0033 times as tall as it is wide.
                int boardH = boardW * 10033 / 10000;
                this.boardHeight = boardH;
                if (compact) {
                    int topInset = layoutApplet.topInset;
                    int header = layoutApplet.headerHeight;
                    // The subtracted term is the Start button height: (55 or 70 by aspect) x the
                    // vertical extent x 164/100000. For 1280x720 that is 70*720*164/100000 = 82.
                    // The space left under the header is split into three equal gaps: above the
                    // board, between board and button, and below the button.
                    int gap = (width - topInset - header - (height > width
                            ? ((width > height ? (width << 14) / height : (height << 14) / width) <= 22937 ? 55 : 70) * width
                            : height * ((width > height ? (width << 14) / height : (height << 14) / width) <= 22937 ? 70 : 94)) * 164 / 100000
                            - boardH) / 3;
                    this.contentY = (this.boardTop = topInset + header + gap) + boardH + gap;
                } else {
                    // Non-compact layout: the same three-gap split, measured from the top of the
                    // screen without the insets. The button height is taken from Easing.mulDiv
                    // with the factors the compact branch uses. contentY is two gaps plus the
                    // board height.
                    this.contentY = (this.boardTop = (width - (height > width
                            ? Easing.mulDiv((width > height ? (width << 14) / height : (height << 14) / width) <= 22937 ? 55 : 70, width, 164, 100000)
                            : Easing.mulDiv(height, (width > height ? (width << 14) / height : (height << 14) / width) <= 22937 ? 70 : 94, 164, 100000))
                            - boardH) / 3) * 2 + boardH;
                }

                // The board is centred on centerX, which may have been shifted above.
                this.boardLeft = this.centerX - boardW / 2;
            } else {
                // Vertical extent at least as large: the board is 89% of the horizontal extent
                // wide. Its height is capped at 60% of the vertical extent, and the width is then
                // narrowed to keep the 1.0033 ratio.
                int maxHeight = width * 60 / 100;
                if ((this.boardHeight = (this.boardWidth = height * 89 / 100) * 10033 / 10000) > maxHeight) {
                    this.boardHeight = maxHeight;
                    this.boardWidth = maxHeight * 10000 / 10033;
                }

                this.boardLeft = android.support.v4.media.q_2.d(height, this.boardWidth, 2, 0);
                // The fill frame's bottom shadow is the fill texture height times 20/90, scaled by
                // scale. A 90-pixel texture at scale 16384 gives 20 pixels. It is subtracted so
                // the button row starts at the visible bottom of the board.
                int shadow = (int) ((long) (fillTexture.height * 20 / 90 << 14) * scale >> 14) >> 14;
                // In portrait the board is centred between the button row and the header.
                // rulesButtonHeight is only assigned later in this same frame, so this line uses
                // the value from the previous frame. It is 0 on the first frame.
                int areaBottom = this.centerY - this.rulesButtonHeight / 2 + layoutApplet.topInset + layoutApplet.headerHeight;
                int boardH = this.boardHeight;
                int startTop = (this.boardTop = (areaBottom - boardH) / 2) + boardH - shadow;
                this.contentY = androidx.concurrent.futures.a_2.a(height > width
                        ? Easing.mulDiv((width > height ? (width << 14) / height : (height << 14) / width) <= 22937 ? 55 : 70, width, 164, 100000)
                        : Easing.mulDiv(height, (width > height ? (width << 14) / height : (height << 14) / width) <= 22937 ? 70 : 94, 164, 100000), 2,
                        3, startTop);
            }

            // Stored so the next frame can detect a width change.
            this.lastWidth = width;
            SystemClock.uptimeMillis();
            GameApplet drawApplet = GS60_Android_Main.applet;
            drawApplet.colorTint = 3287240;
            // Clears the whole screen (horizontal extent by vertical extent) with a tinted quad
            // before the menu background is drawn.
            drawApplet.drawQuad(0, 0, drawApplet.screenHeight, drawApplet.screenWidth);
            GS60_Android_Main.applet.drawMenuBackground();
            GameApplet backApplet = GS60_Android_Main.applet;
            int mode = this.mode;
            // The label follows mode: modes 0 and 5 show "Home", the others "Back"; onTouchUp maps
            // each mode to its destination.
            backApplet.drawBackButton(17200, mode != 5 && mode != 0 ? "Back" : "Home");
            GS60_Android_Main.applet.drawXpPanel(true, false);
            GameApplet buttonApplet = GS60_Android_Main.applet;
            // Caps animSpeed at 32 for this screen. drawPregamePanel lowers it to 16 while the
            // style cells animate.
            if (32 < buttonApplet.animSpeed) {
                buttonApplet.animSpeed = 32;
            }

            int screenH = buttonApplet.screenHeight;
            int screenW = buttonApplet.screenWidth;
            int buttonHeight;
            // Start button height: (55 or 70 by aspect) scaled from the vertical extent when the
            // horizontal one is larger, otherwise (70 or 94) from the horizontal extent. The same
            // expression appears in the layout above, so button and layout agree.
            if (screenH > screenW) {
                buttonHeight = Easing.mulDiv(screenW, (screenW > screenH ? (screenW << 14) / screenH : (screenH << 14) / screenW) <= 22937 ? 55 : 70, 164, 100000);
            } else {
                buttonHeight = Easing.mulDiv(screenH, (screenW > screenH ? (screenW << 14) / screenH : (screenH << 14) / screenW) <= 22937 ? 70 : 94, 164, 100000);
            }

            // Keeps the button art's 332:159 proportions; a height of 82 gives a width of 171.
            int buttonWidth = buttonHeight * 332 / 159;
            // Seconds since onMessage opened the screen, in 2.14 fixed point; 500 ms gives 8192.
            int elapsed = ((int) SystemClock.uptimeMillis() - this.openTime << 14) / 1000;
            // The pulse is 16384 minus the sine-table value, scaled by 409/16384, and is added to
            // a base scale of 1.0.
            int pulse = (int) ((16384 - GameApplet.sineTable(elapsed + 4096)) * 409L >> 14);
            // the start button pulses once the style animation is done
            int buttonScale = (this.animPhase != 3 || this.animTime < 1000 ? 0 : pulse) + 16384;
            Graphics graphics = GS60_Android_Main.applet.graphics;
            int left = this.boardLeft;
            int pivotX = this.boardWidth / 2 + left << 14;
            int top = this.contentY;
            // Scales the Start button around its own centre: the board's horizontal centre and
            // half a button height below contentY. The matching popMatrix follows the button draw.
            graphics.transformAt(buttonScale, buttonScale, pivotX, buttonHeight / 2 + top << 14, 0);
            GS60_Android_Main.applet.textPalette.findNearestPalette(0, 5251842);
            GameApplet spriteApplet = GS60_Android_Main.applet;
            TiledImage actionSprite = spriteApplet.actionBtnSprite;
            if (actionSprite == null || !actionSprite.ready) {
                if (actionSprite == null) {
                    spriteApplet.actionBtnSprite = new TiledImage();
                }
                GS60_Android_Main.applet.actionBtnSprite.loadImage("/m2_action_btn.png");
            }

            GameApplet startApplet = GS60_Android_Main.applet;
            // Draws Start with hit id 17201 and returns the scale it used; the next step needs
            // that scale to measure the sprite's shadow.
            int startScale = startApplet.drawTextShadow("Start", 17201, 50, this.centerX - buttonWidth / 2, this.contentY, buttonWidth, buttonHeight, 0, startApplet.screenHeight > startApplet.screenWidth ? -100 : 0, 0);
            GameApplet afterApplet = GS60_Android_Main.applet;
            // The sprite's shadow is a third of its height, scaled by startScale. With a 60-pixel
            // sprite at scale 16384 the shadow is 20, so a button 82 high leaves 62.
            this.bottomOffset = buttonHeight - ((int) ((long) (afterApplet.actionBtnSprite.height * 20 / 60 << 14) * startScale >> 14) >> 14);
            afterApplet.graphics.popMatrix();

            TiledImage rules = this.rulesButton;
            if (rules == null || !rules.ready) {
                if (rules == null) {
                    this.rulesButton = new TiledImage();
                }
                this.rulesButton.loadImage("/m2_home_rules_button.png");
            }

            TiledImage tutorial = this.tutorialButton;
            if (tutorial == null || !tutorial.ready) {
                if (tutorial == null) {
                    this.tutorialButton = new TiledImage();
                }
                this.tutorialButton.loadImage("/m2_home_tutorial_button.png");
            }

            GameApplet rulesApplet = GS60_Android_Main.applet;
            int rulesScreenW = rulesApplet.screenWidth;
            int rulesScreenH = rulesApplet.screenHeight;
            // The rules and tutorial buttons are sized from the Start button, in both orientations.
            int size = gi.c(this.bottomOffset, 120, 88, 72, 40);
            TiledImage rulesTexture = this.rulesButton;
            // The height follows the texture's aspect ratio from the size derived from
            // bottomOffset. centerY reads this value on the next frame to place the row.
            this.rulesButtonHeight = rulesTexture.height * size / rulesTexture.width;

            int btnH = this.rulesButtonHeight;
            int btnW = rulesTexture.width * btnH / rulesTexture.height;
            // No rules or tutorial button is drawn, and no hit area registered, while either
            // computed size is zero.
            if (btnW != 0 && btnH != 0) {
                int btnTop = this.centerY - btnH / 2;
                int offset;
                int baseX;
                // When the vertical extent is larger, the tutorial button sits a quarter of its
                // width in from the left. Otherwise its x is derived from the vertical extent
                // minus the row's bottom, with a small inset of 10/247 of its width.
                if (rulesScreenH > rulesScreenW) {
                    offset = btnW / 4;
                    baseX = 0;
                } else {
                    baseX = rulesScreenW - btnTop - btnH + 0;
                    offset = btnW * 10 / 247;
                }

                int tutorialX = offset + baseX;
                // Registers the tutorial hit area 18006. In this file every drawFullRect is
                // followed by a popMatrix, as after this quad, so keep the two paired when moving
                // draws.
                rulesApplet.drawFullRect(tutorialX, btnTop, btnW, btnH, tutorialX, btnTop, btnW, btnH, 18006, 50, 0);
                Graphics tutorialGraphics = GS60_Android_Main.applet.graphics;
                TiledImage tutorialTexture = this.tutorialButton;
                int x0 = tutorialX << 14;
                int y0 = btnTop << 14;
                int x1 = tutorialX + btnW << 14;
                int y1 = btnTop + btnH << 14;
                // drawQuad takes the four corners (top-left, top-right, bottom-left, bottom-right)
                // in 2.14 fixed point, then the source rectangle, also in 2.14.
                tutorialGraphics.drawQuad(tutorialTexture, x0, y0, x1, y0, x0, y1, x1, y1, 0, 0, tutorialTexture.width << 14, tutorialTexture.height << 14, 16777215);
                GS60_Android_Main.applet.graphics.popMatrix();
                int rulesX = android.support.v4.media.q_2.D(this.screenWidth, 0, tutorialX, btnW);
                // Registers the rules hit area 17233, which onTouchUp sends to menuNavigation.
                GS60_Android_Main.applet.drawFullRect(rulesX, btnTop, btnW, btnH, rulesX, btnTop, btnW, btnH, 17233, 50, 0);
                Graphics rulesGraphics = GS60_Android_Main.applet.graphics;
                TiledImage rulesImage = this.rulesButton;
                int rulesX0 = rulesX << 14;
                int rulesX1 = rulesX + btnW << 14;
                rulesGraphics.drawQuad(rulesImage, rulesX0, y0, rulesX1, y0, rulesX0, y1, rulesX1, y1, 0, 0, rulesImage.width << 14, rulesImage.height << 14, 16777215);
                GS60_Android_Main.applet.graphics.popMatrix();
            }

            // The board panel is drawn after the buttons and over them. It relies on fillImage,
            // strokeImage and wallpaperImage created earlier in this frame.
            this.drawPregamePanel();

            if (GS60_Android_Main.applet.adManager.isVisible()) {
                GS60_Android_Main.applet.drawShadow();
            }

            GameApplet dialogApplet = GS60_Android_Main.applet;
            DialogManager dialogs = dialogApplet.appState2;
            // Dialogs are drawn only while one is open and this screen is the applet's current
            // screen.
            if (dialogs.frameCount != 0 && dialogApplet.currentScreen2 == this)
                dialogs.render3();
        }

        GameApplet menuApplet = GS60_Android_Main.applet;
        int selection = menuApplet.lastMenuSelection;
        // While a menu selection is pending, the streak message covers the screen. A full-screen
        // hit area 1102 turns any tap into tryStart(2) in onTouchUp.
        if (selection >= 0) {
            menuApplet.showStreakMessage(selection);
            GameApplet hitApplet = GS60_Android_Main.applet;
            hitApplet.graphics.registerHitArea(0, 0, hitApplet.screenHeight, hitApplet.screenWidth, 1102, 64);
            GameApplet touchApplet = GS60_Android_Main.applet;
            boolean inside;
            // touchInside is true only for a touch marked dirty inside the screen bounds, with x
            // checked against screenHeight and y against screenWidth.
            if (touchApplet.dirty && touchApplet.touchX >= 0 && touchApplet.touchX <= touchApplet.screenHeight + 0
                    && touchApplet.touchY >= 0 && touchApplet.touchY <= touchApplet.screenWidth + 0) {
                inside = true;
            } else {
                inside = false;
            }

            touchApplet.touchInside = inside;
        }

        if (GS60_Android_Main.applet.pendingCommand >= 0) {
            GameApplet.showResumePrompt();
        }

        // Restores the alignment saved at the top of the frame before popups are drawn, so they
        // appear above the screen.
        GS60_Android_Main.applet.applyAlignment(savedAlignment, true);
        GS60_Android_Main.applet.popupLayer.draw();
        GS60_Android_Main.applet.updateBannerLayout();
        this.checkInactiveAd();
    }

    @Override
    public final void onMessage(int phase) {
        this.markActive();
        GameApplet applet = GS60_Android_Main.applet;
        SolitaireGameBase game = applet.currentGame;
        if (game != null)
            game.tutorialMode = false;

        // currentLevel selects the game type shown. Every later step indexes the per-type arrays
        // with it.
        this.gameType = applet.currentLevel;
        applet.refreshSlots(false, false);
        // The winnable deals of the game in its play style are asked for before Start is pressed.
        applet.requestWinnable(this.gameType + 1, applet.handCounters[this.gameType]);
        if (phase == 1) {
            // 0 makes drawPregamePanel search for the font size again on its next call.
            this.textFitHeight = 0;
            ScrollState scrollState = this.scrollState;
            scrollState.active = false;
            double[] position = scrollState.position;
            position[0] = 0.0;
            position[1] = 0.0;
            scrollState.state = 0;
            scrollState.extentX = 0.0F;
            // Base time for the Start button pulse in onFrame.
            this.openTime = (int) SystemClock.uptimeMillis();
            this.animPhase = 0;
            this.layoutDirty = true;
            int seenMask = GS60_Android_Main.applet.colorCount;
            // onResume starts the style animation on the next frame.
            GS60_Android_Main.applet.refreshRequested = true;
        }

        GameApplet musicApplet = GS60_Android_Main.applet;
        // The menu music is restarted only when campaignType shows another track was set, so
        // re-entering does not restart it.
        if (musicApplet.campaignType != 1) {
            musicApplet.soundPlayer.stopMusic();
            GameApplet current = GS60_Android_Main.applet;
            current.campaignType = 1;
            current.soundPlayer.playMusic("/menu_music");
        }

        GameApplet colorApplet = GS60_Android_Main.applet;
        int halfHeight = colorApplet.screenHeight / 2;
        // Resolves the applied card back, card front and background to pile indices, which are
        // preloaded through animator2 at the end.
        this.colorPrimary = colorApplet.findPileIndex(colorApplet.appliedCardBack);
        GameApplet frontApplet = GS60_Android_Main.applet;
        this.colorSecondary = frontApplet.findPileIndex(frontApplet.appliedCardFront);
        GameApplet backgroundApplet = GS60_Android_Main.applet;
        this.colorTertiary = backgroundApplet.findPileIndex(backgroundApplet.appliedBackground);
        StringBuffer buffer = new StringBuffer(32767);
        if (this.titleFrame == null) {
            this.titleFrame = new TiledImage();
        }

        this.titleFrame.loadImage("m_innerframe_title.png");
        if (this.frameNoTitle == null) {
            this.frameNoTitle = new TiledImage();
        }

        this.frameNoTitle.loadImage("m_innerframe_notitle.png");
        if (this.actionImage == null) {
            this.actionImage = new TiledImage();
        }

        this.actionImage.loadImage("m_action_btn.png");
        TiledImage[] tabs = this.tabImages;
        if (tabs[0] == null) {
            tabs[0] = new TiledImage();
        }

        tabs[0].loadImage("m_frame_tab_0.png");
        if (tabs[1] == null) {
            tabs[1] = new TiledImage();
        }

        tabs[1].loadImage("m_frame_tab_1.png");
        if (tabs[2] == null) {
            tabs[2] = new TiledImage();
        }

        tabs[2].loadImage("m_frame_tab_2.png");
        if (tabs[3] == null) {
            tabs[3] = new TiledImage();
        }

        tabs[3].loadImage("m_frame_tab_3.png");
        if (tabs[4] == null) {
            tabs[4] = new TiledImage();
        }

        tabs[4].loadImage("m_frame_tab_4.png");
        if (this.mainFrame == null) {
            this.mainFrame = new TiledImage();
        }

        this.mainFrame.loadImage("m_frame_main.png");
        if (this.popupFrame == null) {
            this.popupFrame = new TiledImage();
        }

        this.popupFrame.loadImage("m_frame_popups.png");
        GameApplet ratioApplet = GS60_Android_Main.applet;
        int width = ratioApplet.screenWidth;
        int height = ratioApplet.screenHeight;
        // Same aspect test as the constructor: at a ratio of about 1.4 or less, a differently
        // named selected-tab image is loaded.
        if ((width > height ? (width << 14) / height : (height << 14) / width) <= 22937) {
            if (this.tabSelectedImage == null) {
                this.tabSelectedImage = new TiledImage();
            }

            this.tabSelectedImage.loadImage("m_tabbtn_selected.png");
        } else {
            if (this.tabSelectedImage == null) {
                this.tabSelectedImage = new TiledImage();
            }

            this.tabSelectedImage.loadImage("m_tab_btn_selected.png");
        }

        if (this.tabImage == null) {
            this.tabImage = new TiledImage();
        }

        this.tabImage.loadImage("m_tab_btn.png");
        if (this.tabDimmedImage == null) {
            this.tabDimmedImage = new TiledImage();
        }

        this.tabDimmedImage.loadImage("m_tabbtn_dimmed.png");
        if (this.selectionImage == null) {
            this.selectionImage = new TiledImage();
        }

        this.selectionImage.loadImage("m_selection_button.png");
        if (this.selectionLitImage == null) {
            this.selectionLitImage = new TiledImage();
        }

        this.selectionLitImage.loadImage("m_selection_button_lit.png");
        if (this.titleFrame == null) {
            this.titleFrame = new TiledImage();
        }

        this.titleFrame.loadImage("m_innerframe_title.png");
        if (this.infoButton == null) {
            this.infoButton = new TiledImage();
        }

        this.infoButton.loadImage("m_info_btn.png");
        TiledImage action = this.actionButton;
        if (action == null || !action.ready) {
            if (action == null) {
                this.actionButton = new TiledImage();
            }

            this.actionButton.loadImage("/m_action_btn.png");
        }

        // Style images and names are loaded only when the type has other than one style.
        // optionImages and styleLabels hold four entries, so this loop relies on at most four
        // styles.
        if (GS60_Android_Main.applet.gameLevelCounts[this.gameType] != 1) {
            for (int style = 0; style < GS60_Android_Main.applet.gameLevelCounts[this.gameType]; style++) {
                buffer.setLength(0);
                buffer.append(GS60_Android_Main.applet.inputBuffer.get(this.gameType + 896));
                // The file name is "m2__settings_", then the inputBuffer text at gameType + 896,
                // then "_", then the style number with a leading "0" below 10, then ".png"; style
                // 2 ends in "_02.png".
                CharSequence[] parts = {"m2__settings_", buffer.toString(), "_"};
                StringBuilder builder = new StringBuilder();
                builder.append(parts[0]);
                for (int part = 1; part < 3; part++) {
                    builder.append("");
                    builder.append(parts[part]);
                }

                String name = builder.toString();
                if (style < 10) {
                    CharSequence[] padded = {name, "0"};
                    name = new StringBuilder().append(padded[0]).append("").append(padded[1]).toString();
                }

                CharSequence[] fileParts = {name, String.valueOf(style), ".png"};
                StringBuilder fileBuilder = new StringBuilder();
                fileBuilder.append(fileParts[0]);
                for (int part = 1; part < 3; part++) {
                    fileBuilder.append("");
                    fileBuilder.append(fileParts[part]);
                }

                String fileName = fileBuilder.toString();
                TiledImage[] options = this.optionImages;
                if (options[style] == null) {
                    options[style] = new TiledImage();
                }

                options[style].loadImage(fileName);
                GameApplet textApplet = GS60_Android_Main.applet;
                // Style names come from inputBuffer at styleNameBase[gameType] + style. The bubble
                // shows them and the font-fit search measures them.
                String label = textApplet.inputBuffer.get(textApplet.styleNameBase[this.gameType] + style);
                this.styleLabels[style] = label;
            }
        }

        GS60_Android_Main.applet.animator2.preload(this.colorPrimary);
        GS60_Android_Main.applet.animator2.preload(this.colorSecondary);
        GS60_Android_Main.applet.animator2.preload(this.colorTertiary);
    }

    @Override
    public final void onKeyPressed(int keyCode) {
        if (GS60_Android_Main.applet.popupLayer.isShowing()) {
            GS60_Android_Main.applet.popupLayer.notifyTouch(keyCode);
            return;
        }

        DialogManager dialogs = GS60_Android_Main.applet.appState2;
        if (dialogs.frameCount != 0)
            dialogs.handlePointerEvent(keyCode);
    }

    /**
     * Draws the board contents in this order: outer frame, inner frame with faint wallpaper, game
     * icon, coin reward, Winnable Deal checkbox, style picker, and speech bubble text. It also
     * advances the style animation clock. It expects fillImage, strokeImage and wallpaperImage to
     * exist, which onFrame ensures before calling.
     */
    public final void drawPregamePanel() {
        TiledImage fill = this.fillImage;
        int fillW = fill.width;
        int fillH = fill.height;
        // Nine-patch of the fill texture over the whole board, with corners a third of the texture
        // in each direction.
        GS60_Android_Main.applet.drawNinePatch(fill, this.boardLeft, this.boardTop, this.boardWidth, this.boardHeight, fillW, fillH, fillW / 3, fillH / 3, 0, 1, 8430750, this.scale);
        TiledImage stroke = this.strokeImage;
        int strokeW = stroke.width;
        int strokeH = stroke.height;
        GS60_Android_Main.applet.drawNinePatch(stroke, this.boardLeft, this.boardTop, this.boardWidth, this.boardHeight, strokeW, strokeH, strokeW / 3, strokeH / 3, 0, 1, 7055492, this.scale);
        int left = this.boardLeft;
        int width = this.boardWidth;
        int innerX = androidx.concurrent.futures.a_2.a(width, 29, 1000, left);
        int innerY = androidx.concurrent.futures.a_2.a(width, 32, 1000, this.boardTop);
        // The inner frame is 94.2% of the board width, inset 2.9% from the left and 3.2% from the
        // top.
        int innerW = width * 942 / 1000;
        int innerH = gi.w(width, 64, 1000, this.boardHeight);
        TiledImage innerFill = this.fillImage;
        int innerFillW = innerFill.width;
        int innerFillH = innerFill.height;
        GS60_Android_Main.applet.drawNinePatch(innerFill, innerX, innerY, innerW, innerH, innerFillW, innerFillH, innerFillW / 3, innerFillH / 3, 0, 1, 14283760, this.scale);
        // Inset of the inner frame's border, the fill height times 9/90 scaled by scale. A
        // 90-pixel texture at 16384 gives 9, so the scissor below stays 9 pixels inside each edge.
        int inset = (int) ((long) (this.fillImage.height * 9 / 90 << 14) * this.scale >> 14) >> 14;
        Graphics graphics = GS60_Android_Main.applet.graphics;
        int doubleInset = inset * 2;
        graphics.setScissor(innerX + inset, innerY + inset, innerW - doubleInset, innerH - doubleInset, 0);
        // Alpha 10 keeps the wallpaper tiles faint. Alpha goes back to 255 and the scissor is
        // cleared once the tiles are drawn.
        GS60_Android_Main.applet.graphics.alpha = 10;
        TiledImage wallpaper = this.wallpaperImage;
        int wallW = wallpaper.width;
        int wallH = wallpaper.height;
        int tileBase;
        // tile the wallpaper pattern over the board, clipped to the inner frame
        for (int tileY = this.boardTop; tileY < this.boardHeight + innerY; tileY = androidx.concurrent.futures.a_2.a(tileBase, 10, 100, tileY)) {
            int tileX = this.boardLeft;
            while (true) {
                int rowLeft = this.boardLeft;
                tileBase = this.boardWidth;
                if (tileX >= rowLeft + tileBase) {
                    break;
                }

                Graphics tileGraphics = GS60_Android_Main.applet.graphics;
                TiledImage tile = this.wallpaperImage;
                int x0 = tileX << 14;
                int y0 = tileY << 14;
                int step = tileBase * 10 / 100;
                int x1 = step + tileX << 14;
                int y1 = step + tileY << 14;
                tileGraphics.drawQuad(tile, x0, y0, x1, y0, x0, y1, x1, y1, 0, 0, wallW << 14, wallH << 14, 5913129);
                tileX = androidx.concurrent.futures.a_2.a(this.boardWidth, 10, 100, tileX);
            }
        }

        Graphics tileGraphics = GS60_Android_Main.applet.graphics;
        tileGraphics.alpha = 255;
        tileGraphics.clearScissor();
        TiledImage innerStroke = this.strokeImage;
        int innerStrokeW = innerStroke.width;
        int innerStrokeH = innerStroke.height;
        GS60_Android_Main.applet.drawNinePatch(innerStroke, innerX, innerY, innerW, innerH, innerStrokeW, innerStrokeH, innerStrokeW / 3, innerStrokeH / 3, 0, 1, 16777215, this.scale);
        int iconLeft = this.boardLeft;
        int iconBase = this.boardWidth;
        int iconPad = iconBase * 10 / 100;
        int iconY = iconPad + this.boardTop;
        GameApplet iconApplet = GS60_Android_Main.applet;
        // The icon id is gameId (gameType + 1). The icon is 38.1% of the board width, 10% in from
        // the left and top.
        int iconId = this.gameType + 1;
        int iconSize = iconBase * 381 / 1000;
        iconApplet.drawWithDefaultShadow(iconId, iconPad + iconLeft, iconY, iconSize, iconSize, 0, 0, 0, 0, 2);
        int earnLeft = this.boardLeft;
        int earnBase = this.boardWidth;
        int earnX = androidx.concurrent.futures.a_2.a(earnBase, 710, 1000, earnLeft);
        int earnY = androidx.concurrent.futures.a_2.a(earnBase, 101, 1000, this.boardTop);
        GS60_Android_Main.applet.textPalette.findNearestPalette(13954795, 1715795);
        GameApplet earnApplet = GS60_Android_Main.applet;
        int earnScreenH = earnApplet.screenHeight;
        // The text box is as wide as the horizontal extent and starts half of it left of earnX, so
        // earnX (71% across the board) is the box's midpoint.
        earnApplet.drawText(earnX - earnScreenH / 2, earnY, earnScreenH, this.boardWidth * 56 / 1000, "Win and Earn", 1);
        TiledImage greenBox = this.greenBoxImage;
        if (greenBox == null || !greenBox.ready) {
            if (greenBox == null) {
                this.greenBoxImage = new TiledImage();
            }

            this.greenBoxImage.loadImage("/m2__pregame_greenboxes.png");
        }

        int boxLeft = this.boardLeft;
        int boxBase = this.boardWidth;
        int boxX = androidx.concurrent.futures.a_2.a(boxBase, 557, 1000, boxLeft);
        int boxY = androidx.concurrent.futures.a_2.a(boxBase, 159, 1000, this.boardTop);
        TiledImage box = this.greenBoxImage;
        int boxW = box.width;
        int boxH = box.height;
        GS60_Android_Main.applet.drawNinePatch(box, boxX, boxY, boxBase * 307 / 1000, boxBase * 105 / 1000, boxW, boxH, boxW / 3, boxH / 3, 0, 1,
                16777215, this.scale);
        int coinTextHeight = gi.c(this.boardWidth, 105, 1000, 840, 1000);
        StringBuffer buffer = new StringBuffer(1024);
        // The coin amount is written with grouped digits, followed by inputBuffer text entry 38.
        GameApplet.appendGrouped(buffer, GS60_Android_Main.applet.coinWonPerGame);
        GS60_Android_Main.applet.inputBuffer.appendText(buffer, 38);
        GameApplet coinApplet = GS60_Android_Main.applet;
        String coinText = buffer.toString();
        int halfText = coinTextHeight / 2;
        int coinBase = this.boardWidth;
        // The coin text sits inside the green box, inset by half the text height on each side and
        // centred on the box's height.
        coinApplet.drawText(boxX + halfText, coinBase * 105 / 1000 / 2 + boxY - halfText, coinBase * 307 / 1000 - coinTextHeight, coinTextHeight, coinText, 1);
        int dealLeft = this.boardLeft;
        int dealBase = this.boardWidth;
        int dealX = androidx.concurrent.futures.a_2.a(dealBase, 710, 1000, dealLeft);
        int dealY = androidx.concurrent.futures.a_2.a(dealBase, 293, 1000, this.boardTop);
        GameApplet dealApplet = GS60_Android_Main.applet;
        int dealScreenH = dealApplet.screenHeight;
        dealApplet.drawText(dealX - dealScreenH / 2, dealY, dealScreenH, dealBase * 56 / 1000, "Winnable Deal", 1);
        int checkBoxLeft = this.boardLeft;
        int checkBoxBase = this.boardWidth;
        int checkBoxX = androidx.concurrent.futures.a_2.a(checkBoxBase, 557, 1000, checkBoxLeft);
        int checkBoxY = androidx.concurrent.futures.a_2.a(checkBoxBase, 347, 1000, this.boardTop);
        GameApplet checkBoxApplet = GS60_Android_Main.applet;
        int checkBoxW = checkBoxBase * 307 / 1000;
        int checkBoxH = checkBoxBase * 105 / 1000;
        // Hit area 17203 covers the whole checkbox box; onTouchUp toggles animationsOff with it.
        // The popMatrix after the crown draw pairs with it.
        checkBoxApplet.drawFullRect(checkBoxX, checkBoxY, checkBoxW, checkBoxH, checkBoxX, checkBoxY, checkBoxW, checkBoxH, 17203, 100, 0);
        TiledImage checkBox = this.greenBoxImage;
        int checkBoxTexW = checkBox.width;
        int checkBoxTexH = checkBox.height;
        GameApplet checkBoxDrawApplet = GS60_Android_Main.applet;
        int checkBoxDrawBase = this.boardWidth;
        checkBoxDrawApplet.drawNinePatch(checkBox, checkBoxX, checkBoxY, checkBoxDrawBase * 307 / 1000, checkBoxDrawBase * 105 / 1000, checkBoxTexW, checkBoxTexH, checkBoxTexW / 3, checkBoxTexH / 3, 0, 1, 16777215, this.scale);
        TiledImage checkOff = this.checkOffImage;
        if (checkOff == null || !checkOff.ready) {
            if (checkOff == null) {
                this.checkOffImage = new TiledImage();
            }
            this.checkOffImage.loadImage("/m__pregame_check_off.png");
        }

        TiledImage checkOn = this.checkOnImage;
        if (checkOn == null || !checkOn.ready) {
            if (checkOn == null) {
                this.checkOnImage = new TiledImage();
            }

            this.checkOnImage.loadImage("/m__pregame_check_on.png");
        }

        TiledImage crownOff = this.crownOffImage;
        if (crownOff == null || !crownOff.ready) {
            if (crownOff == null) {
                this.crownOffImage = new TiledImage();
            }
            this.crownOffImage.loadImage("/m__pregame_crown_off.png");
        }

        TiledImage crownOn = this.crownOnImage;
        if (crownOn == null || !crownOn.ready) {
            if (crownOn == null) {
                this.crownOnImage = new TiledImage();
            }
            this.crownOnImage.loadImage("/m__pregame_crown_on.png");
        }

        int checkLeft = this.boardLeft;
        int checkBase = this.boardWidth;
        int checkX = androidx.concurrent.futures.a_2.a(checkBase, 598, 1000, checkLeft);
        int checkY = androidx.concurrent.futures.a_2.a(checkBase, 369, 1000, this.boardTop);
        TiledImage checkOnTexture = this.checkOnImage;
        int checkW = checkOnTexture.width;
        int checkH = checkOnTexture.height;
        GameApplet checkApplet = GS60_Android_Main.applet;
        Graphics checkGraphics = checkApplet.graphics;
        // The checked image shows while animationsOff is true, the same flag that makes
        // selectGameType take a deal from the winnable queue.
        TiledImage check = !checkApplet.animationsOff ? this.checkOffImage : checkOnTexture;
        int checkX0 = checkX << 14;
        int checkY0 = checkY << 14;
        int checkSize = checkBase * 69 / 1000;
        int checkX1 = checkX + checkSize << 14;
        int checkY1 = checkSize + checkY << 14;
        checkGraphics.drawQuad(check, checkX0, checkY0, checkX1, checkY0, checkX0, checkY1, checkX1, checkY1, 0, 0, checkW << 14, checkH << 14, 16777215);
        int crownLeft = this.boardLeft;
        int crownBase = this.boardWidth;
        int crownX = androidx.concurrent.futures.a_2.a(crownBase, 705, 1000, crownLeft);
        int crownBoxH = crownBase * 105 / 1000;
        int crownSize = crownBase * 97 / 1000;
        int crownY = androidx.concurrent.futures.a_2.a(crownSize, 5, 100, android.support.v4.media.q_2.d(crownBoxH, crownSize, 2, checkBoxY));
        TiledImage crownOffTexture = this.crownOffImage;
        int crownW = crownOffTexture.width;
        int crownH = crownOffTexture.height;
        GameApplet crownApplet = GS60_Android_Main.applet;
        Graphics crownGraphics = crownApplet.graphics;
        // The crown lights up under the same flag as the check mark.
        TiledImage crown = crownApplet.animationsOff ? this.crownOnImage : crownOffTexture;
        int crownX0 = crownX << 14;
        int crownY0 = crownY << 14;
        // The crown is 9.7% of the board width tall, and its width keeps the texture's aspect
        // ratio (crownW/crownH).
        crownGraphics.drawQuad(crown, crownX0, crownY0, crownBase * 97 / 1000 * crownW / crownH + crownX << 14, crownY0, crownX0,
                androidx.concurrent.futures.a_2.a(crownBase, 97, 1000, crownY) << 14, crownBase * 97 / 1000 * crownW / crownH + crownX << 14,
                androidx.concurrent.futures.a_2.a(crownBase, 97, 1000, crownY) << 14, 0, 0, crownW << 14, crownH << 14, 16777215);
        GS60_Android_Main.applet.graphics.popMatrix();
        GameApplet styleApplet = GS60_Android_Main.applet;
        boolean hasStyles;
        // Only types with more than one style get the picker panel and cells. Types with 0 or 1
        // style get the fixed message.
        if (styleApplet.gameLevelCounts[this.gameType] > 1) {
            hasStyles = true;
        } else {
            hasStyles = false;
        }

        if (hasStyles) {
            int panelLeft = this.boardLeft;
            int panelBase = this.boardWidth;
            int panelX = androidx.concurrent.futures.a_2.a(panelBase, 62, 1000, panelLeft);
            int panelY = androidx.concurrent.futures.a_2.a(panelBase, 471, 1000, this.boardTop);
            TiledImage panelFill = this.fillImage;
            int panelFillW = panelFill.width;
            int panelFillH = panelFill.height;
            // The picker panel's fill is drawn at alpha 87 so the wallpaper shows through, and its
            // stroke at full alpha.
            styleApplet.graphics.alpha = 87;
            styleApplet.drawNinePatch(panelFill, panelX, panelY, panelBase * 876 / 1000, panelBase * 469 / 1000, panelFillW, panelFillH, panelFillW / 3, panelFillH / 3, 0, 1, 16777215, this.scale);
            GameApplet strokeApplet = GS60_Android_Main.applet;
            strokeApplet.graphics.alpha = 255;
            TiledImage panelStroke = this.strokeImage;
            int panelStrokeW = panelStroke.width;
            int panelStrokeH = panelStroke.height;
            int strokeBase = this.boardWidth;
            strokeApplet.drawNinePatch(panelStroke, panelX, panelY, strokeBase * 876 / 1000, strokeBase * 469 / 1000, panelStrokeW, panelStrokeH, panelStrokeW / 3, panelStrokeH / 3, 0, 1, 16777215, this.scale);
        }

        TiledImage birdTalk = this.birdTalkImage;
        if (birdTalk == null || !birdTalk.isReady()) {
            if (this.birdTalkImage == null) {
                this.birdTalkImage = new TiledImage();
            }

            this.birdTalkImage.loadImage("/m__pregame_birdtalk_phone.png");
        }

        // The bubble is 85.3% of the board width, and its height follows the bird image's aspect
        // ratio.
        int bubbleWidth = this.boardWidth * 853 / 1000;
        int bubbleHeight = this.birdTalkImage.getHeight() * bubbleWidth / this.birdTalkImage.getWidth();
        GameApplet fitApplet = GS60_Android_Main.applet;
        int styleCount = fitApplet.gameLevelCounts[this.gameType];
        // The cached font size is valid only for the bubble width it was found for.
        if (this.cachedWidth != bubbleWidth) {
            this.textFitHeight = 0;
        }

        this.cachedWidth = bubbleWidth;
        if (this.textFitHeight == 0) {
            // binary search for a font size that fits every style description
            fitApplet.textPalette.findNearestPalette(13954795, 1715795);
            GameApplet sizeApplet = GS60_Android_Main.applet;
            int sizeScreenW = sizeApplet.screenWidth;
            int sizeScreenH = sizeApplet.screenHeight;
            // The starting size is 41 or 47 (by aspect) per 490 pixels of board height, so a
            // 490-pixel board starts at 47 on wide screens. Text must fit 760/1024 of the bubble
            // width and 90% of its height.
            int fontSize = ((sizeScreenW > sizeScreenH ? (sizeScreenW << 14) / sizeScreenH : (sizeScreenH << 14) / sizeScreenW) <= 22937 ? 41 : 47) * this.boardHeight / 490;
            int maxTextHeight = bubbleHeight * 90 / 100;
            // textFitHeight starts at screenWidth as an upper bound and is lowered to the smallest
            // size found for any label. With a style count of 0 the loop does not run and this
            // start value stays.
            this.textFitHeight = sizeScreenW;
            int style = 0;
            int low = 0;
            while (style < styleCount) {
                String label = hasStyles ? this.styleLabels[style] : "This game type does not have any alternate play styles.";
                int high = fontSize;
                // Up to eight halving steps per label. The first try is accepted at once if it
                // fits, and any try that hits the height exactly ends the search. Otherwise a
                // fitting size raises low and an oversized one lowers high; for example, 47 too
                // tall gives 23, then 35 if 23 fits. A fit counts only while drawTimer is below 3.
                for (int attempt = 0; attempt < 8; attempt++) {
                    GameApplet measureApplet = GS60_Android_Main.applet;
                    // Called with false, drawScaledText returns the laid-out height of the label
                    // at this size; the same call with true is used to draw the message later.
                    int textHeight = measureApplet.drawScaledText(false, label, 0, 0, bubbleWidth * 760 / 1024, measureApplet.screenWidth, 0, 0, 1, fontSize);
                    if ((attempt == 0 && textHeight <= maxTextHeight || textHeight == maxTextHeight) && GS60_Android_Main.applet.drawTimer < 3) {
                        break;
                    }
                    if (textHeight <= maxTextHeight && GS60_Android_Main.applet.drawTimer < 3) {
                        low = fontSize;
                    } else {
                        high = fontSize;
                    }
                    fontSize = (high + low) / 2;
                }
                if (fontSize < this.textFitHeight) {
                    this.textFitHeight = fontSize;
                }
                style++;
                // The next label starts from this label's upper bound, and low carries over from
                // label to label.
                fontSize = high;
            }
        }

        int bubbleX;
        String message;
        int bubbleY;
        int textAlpha;
        if (hasStyles) {
            int promptTop = this.boardTop;
            int promptBase = this.boardWidth;
            int promptY = androidx.concurrent.futures.a_2.a(promptBase, 494, 1000, promptTop);
            GS60_Android_Main.applet.drawText(this.boardLeft, promptY, promptBase, promptBase * 56 / 1000, "Pick your play style:", 1);
            int rowTop = this.boardTop;
            int rowBase = this.boardWidth;
            int rowY = androidx.concurrent.futures.a_2.a(rowBase, 560, 1000, rowTop);
            int rowLeft = this.boardLeft;
            // The row is centred: each cell is 16% of the board width with 5.2% gaps. For three
            // cells on a 600-pixel board the row is 96*3 + 31*2 = 350 wide, so it starts 125 in
            // from boardLeft.
            int cellX = (rowBase - rowBase * 160 / 1000 * styleCount - rowBase * 52 / 1000 * (styleCount - 1)) / 2 + rowLeft;
            int phase = this.animPhase;
            if (phase == 1 || phase == 2) {
                GameApplet speedApplet = GS60_Android_Main.applet;
                if (16 < speedApplet.animSpeed) {
                    speedApplet.animSpeed = 16;
                }
            }

            int slot = 0;
            while (true) {
                int duration = 500;
                if (slot >= styleCount) {
                    break;
                }

                short gameType = this.gameType;
                int style;
                // game type 0 shows its styles 2 and 3 swapped
                if (gameType == 0) {
                    if (slot == 2) {
                        style = 3;
                    } else if (slot == 3) {
                        style = 2;
                    } else {
                        style = slot;
                    }
                } else {
                    style = slot;
                }

                int time = this.animTime;
                int zoom = 16384;
                int flashAlpha;
                if (time >= 0) {
                    int currentPhase = this.animPhase;
                    int progress;
                    boolean hold;
                    int amplitude;
                    // Phase 2 animates only the selected style. It zooms on a 500 ms cycle with
                    // amplitude 3276 (0.2 in 2.14), and the flash is held at full alpha after 250
                    // ms. Other styles keep zoom 1.0 and no flash.
                    if (currentPhase == 2) {
                        if (GS60_Android_Main.applet.handCounters[gameType] == style) {
                            progress = time % 500;
                            hold = time > 250;
                            amplitude = 3276;
                        } else {
                            duration = 1;
                            progress = 0;
                            amplitude = 16384;
                            hold = false;
                        }
                    } else {
                        if (currentPhase == 1) {
                            // Phase 1 staggers the pop-in: slot n animates from n*375 to n*375 +
                            // 500 ms, so slot 2 runs from 750 to 1250 ms.
                            int start = slot * 375;
                            progress = time >= start && time < start + 500 ? time - start : 0;
                            amplitude = 1638;
                        } else {
                            duration = 1;
                            progress = 0;
                            amplitude = 16384;
                        }
                        hold = false;
                    }

                    if (progress > 0) {
                        zoom = GameApplet.sineScaled(progress, duration, amplitude);
                        int half = duration / 2;
                        int distance = gi.b(progress, half, 255, half);
                        if (distance < 0) {
                            distance = -distance;
                        }
                        // The flash peaks at the middle of the animation and fades toward both
                        // ends by the distance from it.
                        flashAlpha = 255 - distance;
                    } else {
                        flashAlpha = 0;
                    }

                    if (hold) {
                        flashAlpha = 255;
                    }
                } else {
                    flashAlpha = 0;
                    zoom = 16384;
                }

                GameApplet hitApplet = GS60_Android_Main.applet;
                int cellBase = this.boardWidth;
                int cellW = cellBase * 160 / 1000;
                int cellH = cellBase * 173 / 1000;
                // The hit id uses the style, not the slot, so onTouchUp receives the real style
                // even for game type 0's swapped slots.
                hitApplet.drawFullRect(cellX, rowY, cellW, cellH, cellX, rowY, cellW, cellH, style + 17204, 200, 0);
                // The selected frame is shown only in phase 3, after the animations end.
                boolean selected = this.animPhase == 3 && GS60_Android_Main.applet.handCounters[this.gameType] == style;
                TiledImage[] options = this.optionImages;
                // each option image holds two frames side by side: selected, then normal
                int frameW = options[style].getWidth() / 2;
                int frameH = options[style].getHeight();
                Graphics zoomGraphics = GS60_Android_Main.applet.graphics;
                int zoomBase = this.boardWidth;
                zoomGraphics.transformAt(zoom, zoom, zoomBase * 160 / 1000 / 2 + cellX << 14, zoomBase * 173 / 1000 / 2 + rowY << 14, 0);
                Graphics optionGraphics = GS60_Android_Main.applet.graphics;
                TiledImage option = options[style];
                int x0 = cellX << 14;
                int y0 = rowY << 14;
                int optionBase = this.boardWidth;
                int x1 = androidx.concurrent.futures.a_2.a(optionBase, 160, 1000, cellX) << 14;
                int y1 = androidx.concurrent.futures.a_2.a(optionBase, 173, 1000, rowY) << 14;
                int sourceW = frameW << 14;
                int sourceH = frameH << 14;
                // The source x picks the frame: 0 for the selected frame, frameW for the normal
                // one. The flash below overlays the selected frame at flashAlpha.
                optionGraphics.drawQuad(option, x0, y0, x1, y0, x0, y1, x1, y1, (selected ? 0 : frameW) << 14, 0, sourceW, sourceH, 16777215);
                if (flashAlpha > 0) {
                    Graphics flashGraphics = GS60_Android_Main.applet.graphics;
                    flashGraphics.alpha = flashAlpha;
                    TiledImage flash = options[style];
                    int flashBase = this.boardWidth;
                    int flashX1 = androidx.concurrent.futures.a_2.a(flashBase, 160, 1000, cellX) << 14;
                    int flashY1 = androidx.concurrent.futures.a_2.a(flashBase, 173, 1000, rowY) << 14;
                    flashGraphics.drawQuad(flash, x0, y0, flashX1, y0, x0, flashY1, flashX1, flashY1, 0, 0, sourceW, sourceH, 16777215);
                    GS60_Android_Main.applet.graphics.alpha = 255;
                }

                GS60_Android_Main.applet.graphics.popMatrix();
                // Style 3 of game type 0 carries an attention marker until allowUndo is set,
                // either by choosing that style or on touch-down.
                if (this.gameType == 0 && style == 3) {
                    GameApplet markerApplet = GS60_Android_Main.applet;
                    if (!markerApplet.allowUndo) {
                        int markerSize = gi.c(this.boardWidth, 160, 1000, 56, 100);
                        markerApplet.drawAttentionMarker(gi.w(markerSize, 25, 100, cellX), rowY - markerSize * 38 / 100, markerSize);
                    }
                }

                int stepBase = this.boardWidth;
                // Moves cellX to the next cell using the cell width and the 52/1000 gap. The
                // popMatrix that follows pairs with this cell's drawFullRect, while the earlier
                // one pairs with the zoom transform.
                cellX = LayoutMath.addScaled(stepBase, 52, 1000, stepBase * 160 / 1000, cellX);
                GS60_Android_Main.applet.graphics.popMatrix();
                slot++;
            }

            int currentPhase = this.animPhase;
            int fadeAlpha;
            // Advances the animation clock once per call. In phase 1 the pop-in ends after (count
            // - 1) * 375 + 500 ms, plus 125 when the selected slot is last; three styles with slot
            // 1 selected give 1250 ms. Phase 2 lasts 1000 ms and fades the bubble text in from 500
            // ms. In phase 3 the clock keeps running, so Start starts pulsing 1000 ms later.
            if (currentPhase > 0) {
                GameApplet animApplet = GS60_Android_Main.applet;
                int[] counters = animApplet.handCounters;
                short gameType = this.gameType;
                int selectedSlot = counters[gameType];
                // Applies the same slot swap for game type 0 as the drawing loop, so "last slot"
                // means the cell drawn last.
                if (gameType == 0) {
                    if (selectedSlot == 3) {
                        selectedSlot = 2;
                    } else if (selectedSlot == 2) {
                        selectedSlot = 3;
                    }
                }

                int count = animApplet.gameLevelCounts[gameType];
                int extra = selectedSlot == count - 1 ? 125 : 0;
                int time = this.animTime + animApplet.selectionIndex;
                this.animTime = time;
                if (currentPhase == 1) {
                    if (time >= (count - 1) * 375 + 500 + extra) {
                        this.animPhase = 2;
                        this.animTime = 0;
                    }
                    fadeAlpha = 0;
                } else if (currentPhase == 2) {
                    if (time >= 1000) {
                        this.animPhase = 3;
                        this.animTime = 0;
                        fadeAlpha = 0;
                    } else if (time >= 500) {
                        // Text alpha rises from 0 at 500 ms toward 255 at 1000 ms of phase 2.
                        fadeAlpha = gi.b(time, 500, 255, 500);
                    } else {
                        fadeAlpha = 0;
                    }
                } else {
                    fadeAlpha = 0;
                }
            } else {
                fadeAlpha = 0;
            }

            textAlpha = this.animPhase == 3 ? 255 : fadeAlpha;
            int bubbleLeft = this.boardLeft;
            int bubbleBase = this.boardWidth;
            bubbleX = androidx.concurrent.futures.a_2.a(bubbleBase, 50, 1000, bubbleLeft);
            bubbleY = androidx.concurrent.futures.a_2.a(bubbleBase, 747, 1000, this.boardTop);
            int birdW = this.birdTalkImage.getWidth();
            int birdH = this.birdTalkImage.getHeight();
            Graphics birdGraphics = GS60_Android_Main.applet.graphics;
            TiledImage bird = this.birdTalkImage;
            int birdX0 = bubbleX << 14;
            int birdY0 = bubbleY << 14;
            int birdX1 = bubbleX + bubbleWidth << 14;
            int birdY1 = bubbleY + bubbleHeight << 14;
            birdGraphics.drawQuad(bird, birdX0, birdY0, birdX1, birdY0, birdX0, birdY1, birdX1, birdY1, 0, 0, birdW << 14, birdH << 14, 16777215);
            int chosen = GS60_Android_Main.applet.handCounters[this.gameType];
            // The bubble shows the name of the chosen style, indexed by style rather than slot.
            message = this.styleLabels[chosen];
        } else {
            int panelTop = this.boardTop;
            int panelBase = this.boardWidth;
            int panelY = androidx.concurrent.futures.a_2.a(panelBase, 471, 1000, panelTop);
            // Without styles, the bubble is centred vertically in the area the picker panel would
            // use.
            bubbleY = (panelBase * 469 / 1000 - bubbleHeight) / 2 + panelY;
            bubbleX = androidx.concurrent.futures.a_2.a(panelBase, 50, 1000, this.boardLeft);
            int birdW = this.birdTalkImage.getWidth();
            int birdH = this.birdTalkImage.getHeight();
            Graphics birdGraphics = GS60_Android_Main.applet.graphics;
            TiledImage bird = this.birdTalkImage;
            int birdX0 = bubbleX << 14;
            int birdY0 = bubbleY << 14;
            int birdX1 = bubbleX + bubbleWidth << 14;
            int birdY1 = bubbleY + bubbleHeight << 14;
            birdGraphics.drawQuad(bird, birdX0, birdY0, birdX1, birdY0, birdX0, birdY1, birdX1, birdY1, 0, 0, birdW << 14, birdH << 14, 16777215);
            // With nothing to animate, the screen goes straight to phase 3 at time 1000, so Start
            // pulses at once.
            this.animPhase = 3;
            this.animTime = 1000;
            message = "This game type does not have any alternate play styles.";
            textAlpha = 255;
        }

        // The text starts 262/430 of the bubble width in from the bubble's left, clear of the bird
        // art.
        int textX = androidx.concurrent.futures.a_2.a(bubbleWidth, 262, 430, bubbleX);
        int fitSize = this.textFitHeight;
        GameApplet paletteApplet = GS60_Android_Main.applet;
        int largeLimit = paletteApplet.largeFontSize * 85 / 100;
        BitmapFont palette = paletteApplet.textPalette;
        if (fitSize > largeLimit) {
            palette.findNearestPalette(13954795, 1715795);
        } else if (fitSize > paletteApplet.mediumFontSize * 85 / 100) {
            palette.findNearestPalette(13954795, 1715795);
        } else {
            palette.findNearestPalette(13954795, 1715795);
        }

        GameApplet measureApplet = GS60_Android_Main.applet;
        int textWidth = bubbleWidth * 760 / 1024;
        // The message is measured first so it can be centred vertically in the bubble. Game type 1
        // is raised by 7% of the font size.
        int messageHeight = measureApplet.drawScaledText(false, message, 0, 0, textWidth, measureApplet.screenWidth, 0, 0, 1, this.textFitHeight);
        int nudge = this.gameType == 1 ? -this.textFitHeight * 7 / 100 : 0;
        GameApplet drawApplet = GS60_Android_Main.applet;
        drawApplet.graphics.alpha = textAlpha;
        drawApplet.drawScaledText(true, message, textX, (bubbleHeight - messageHeight) / 2 + bubbleY + nudge, textWidth, drawApplet.screenWidth, 0, 0, 1, this.textFitHeight);
        GS60_Android_Main.applet.graphics.alpha = 255;
    }

    /**
     * Same as selectGameType; restart records the abandoned round and only stores the seed, and
     * muted skips the launch sound.
     */
    public final void configure(boolean restart, boolean muted, short type) {
        selectGameType(restart, muted, type);
    }

    /**
     * Chooses the deal seed and starts the game of the given type. Possible seeds are a replay of
     * the current deal, a queued winnable deal, a fixed first deal, or 0. It also records an
     * abandoned round when the type's canvas is visible or this is a restart.
     */
    public final void selectGameType(boolean restart, boolean muted, short type) {
        this.gameType = type;
        GameApplet applet = GS60_Android_Main.applet;
        boolean visible = applet.canvasVisible[type];
        if (!muted) {
            applet.soundPlayer.play(applet.launchSound, 1);
        }

        // Totals scoreD over all 23 piles whose suitA equals gameId. Zero means this type has no
        // recorded plays.
        int played = 0;
        for (int index = 0; index < 23; index++) {
            BoardState board = GS60_Android_Main.applet.piles[index];
            if (board.suitA == type + 1) {
                played += board.scoreD;
            }
        }

        GameApplet dealApplet = GS60_Android_Main.applet;
        int seed;
        // A fixed first deal is tried only in the first session (cacheCounter, the session
        // number, is 1), when no pile for this game type (gameId type + 1) has recorded any plays,
        // the canvas for the type is not visible and this is not a restart. Otherwise seed starts
        // at -1 and is decided below.
        if (dealApplet.cacheCounter == 1 && played == 0 && !visible && !restart) {
            // A queued winnable deal for the chosen style comes first. -1 means the queue is
            // empty, and then the fixed per-type seed below is used. Types above 15 keep -1 and
            // fall through to the rules that follow.
            seed = dealApplet.takeFromQueue(type + 1, dealApplet.handCounters[type]);
            if (seed == -1) {
                // fixed first deal per game type
                switch (type) {
                    case 0:
                        // Game type 0 can take its first deal from card value 32. -99 means no
                        // value is set, and the built-in seed is used instead.
                        seed = GS60_Android_Main.applet.getCardValue(32);
                        if (seed == -99) {
                            seed = 195045;
                        }
                        break;
                    case 1:
                        seed = 638049;
                        break;
                    case 2:
                        seed = 4929;
                        break;
                    case 3:
                        seed = 933803;
                        break;
                    case 4:
                        seed = 180823;
                        break;
                    case 5:
                        seed = 800845;
                        break;
                    case 6:
                        seed = 656048;
                        break;
                    case 7:
                        seed = 641120;
                        break;
                    case 8:
                        seed = 324126;
                        break;
                    case 9:
                        seed = 796800;
                        break;
                    case 10:
                        seed = 934654;
                        break;
                    case 11:
                        seed = 18007;
                        break;
                    case 12:
                        seed = 768559;
                        break;
                    case 13:
                        seed = 273032;
                        break;
                    case 14:
                        seed = 176138;
                        break;
                    case 15:
                        seed = 401311;
                        break;
                    default:
                        break;
                }
            }
        } else {
            seed = -1;
        }

        boolean unresolved;
        // A pending replay reuses the current game's dealSeed and counts another try of the same
        // deal in lastDeal. Any other path counts a new deal in lastIndex and resets lastDeal.
        if (this.pendingReset) {
            this.pendingReset = false;
            GameApplet replayApplet = GS60_Android_Main.applet;
            seed = replayApplet.currentGame.dealSeed;
            replayApplet.lastDeal++;
            unresolved = false;
        } else {
            if (seed == -1) {
                GameApplet queueApplet = GS60_Android_Main.applet;
                // With Winnable Deal checked (animationsOff), a seed is taken from the winnable
                // queue. If the queue is empty, seed 0 is used and pendingDismiss is set later.
                if (queueApplet.animationsOff) {
                    seed = queueApplet.takeFromQueue(type + 1, queueApplet.handCounters[type]);
                    if (seed == -1) {
                        unresolved = true;
                        seed = 0;
                    } else {
                        unresolved = false;
                    }
                } else {
                    seed = 0;
                    unresolved = false;
                }
            } else {
                unresolved = false;
            }
            GameApplet countApplet = GS60_Android_Main.applet;
            countApplet.lastIndex++;
            countApplet.lastDeal = 0;
        }

        if (visible || restart) {
            GameApplet statsApplet = GS60_Android_Main.applet;
            int gameId = type + 1;
            // The round's record is the first pile whose suitA is gameId plus
            // foundationCards[type]; a first pile of 4 and an offset of 2 give piles[6].
            int offset = statsApplet.foundationCards[type];
            int first;
            for (first = 0; first < 23 && GS60_Android_Main.applet.piles[first].suitA != gameId; first++) {
            }
            int index = first + offset;
            BoardState board = GS60_Android_Main.applet.piles[index];
            // A round left unfinished counts as played and ends the winning streak (scoreB).
            board.scoreB = 0;
            board.scoreD++;
            StickerManager settings = statsApplet.settings;
            int[] groupStarts = settings.groupStarts;
            // Clears the sticker group counters for all games (index 0) and for this gameId, along
            // with the pending count and the three bucket sizes.
            groupStarts[0] = 0;
            groupStarts[gameId] = 0;
            settings.pendingCount = 0;
            int[] bucketSizes = settings.bucketSizes;
            bucketSizes[0] = 0;
            bucketSizes[1] = 0;
            bucketSizes[2] = 0;
        }

        // A restart only stores the seed in the current game and sends no launcher command.
        // Otherwise seed 0 sends type + 201 and any other seed sends type + 301 with launcher.seed
        // set; type 2 sends 203 or 303.
        if (restart) {
            GS60_Android_Main.applet.currentGame.dealSeed = seed;
        } else if (seed == 0) {
            CommandRouter launcher = GS60_Android_Main.applet.gameLauncher;
            launcher.seed = 0;
            launcher.handleCommand(type + 200 + 1);
        } else {
            CommandRouter launcher = GS60_Android_Main.applet.gameLauncher;
            launcher.seed = seed;
            launcher.handleCommand(type + 300 + 1);
        }

        if (unresolved) {
            this.pendingDismiss = true;
        }

        // Clears both start flags after launching so onFrame does not fire Start again.
        GS60_Android_Main.applet.onGameLaunched();
        GameApplet flagApplet = GS60_Android_Main.applet;
        flagApplet.pendingStart = false;
        flagApplet.startTriggered = false;
    }

    /**
     * Releases the tiles of every image this screen loads but keeps the TiledImage objects, so
     * later loads reuse them instead of creating new ones.
     */
    public final void releaseImages() {
        if (this.popupFrame != null) {
            this.popupFrame.releaseTiles();
        }

        if (this.actionImage != null) {
            this.actionImage.releaseTiles();
        }

        if (this.tabSelectedImage != null) {
            this.tabSelectedImage.releaseTiles();
        }

        if (this.tabImage != null) {
            this.tabImage.releaseTiles();
        }

        if (this.tabDimmedImage != null) {
            this.tabDimmedImage.releaseTiles();
        }

        if (this.selectionImage != null) {
            this.selectionImage.releaseTiles();
        }

        if (this.selectionLitImage != null) {
            this.selectionLitImage.releaseTiles();
        }

        if (this.titleFrame != null) {
            this.titleFrame.releaseTiles();
        }

        if (this.frameNoTitle != null) {
            this.frameNoTitle.releaseTiles();
        }

        if (this.infoButton != null) {
            this.infoButton.releaseTiles();
        }

        if (this.mainFrame != null) {
            this.mainFrame.releaseTiles();
        }

        if (this.actionButton != null) {
            this.actionButton.releaseTiles();
        }

        if (this.rulesButton != null) {
            this.rulesButton.releaseTiles();
        }

        if (this.tutorialButton != null) {
            this.tutorialButton.releaseTiles();
        }

        if (this.actionButton != null) {
            this.actionButton.releaseTiles();
        }

        TiledImage texture;
        for (int index = 0; index < 4; ++index) {
            texture = this.optionImages[index];
            if (texture != null) {
                texture.releaseTiles();
            }
        }

        for (int index = 0; index < 5; ++index) {
            texture = this.tabImages[index];
            if (texture != null) {
                texture.releaseTiles();
            }
        }

        if (this.fillImage != null) {
            this.fillImage.releaseTiles();
        }

        if (this.strokeImage != null) {
            this.strokeImage.releaseTiles();
        }

        if (this.wallpaperImage != null) {
            this.wallpaperImage.releaseTiles();
        }

        if (this.greenBoxImage != null) {
            this.greenBoxImage.releaseTiles();
        }

        if (this.checkOffImage != null) {
            this.checkOffImage.releaseTiles();
        }

        if (this.checkOnImage != null) {
            this.checkOnImage.releaseTiles();
        }

        if (this.birdTalkImage != null) {
            this.birdTalkImage.releaseTiles();
        }

        if (this.crownOffImage != null) {
            this.crownOffImage.releaseTiles();
        }

        if (this.crownOnImage != null) {
            this.crownOnImage.releaseTiles();
        }
    }
}
