/*
 * Lays out and drives the solitaire board screen: layoutBoard sizes the cards to the view and
 * places each layout slot, restoreLayout reruns it after restoring the saved gap steps, and
 * undoMove and completeLevel change the game state and can drain the applet's event queue. The
 * static drawing helpers and computeBlend read the shared game through GS60_Android_Main.applet
 * and follow one timeline on game.elapsedTime, in which a difficulty bonus shows first and an
 * unchecked bonus follows it. Most instance fields hold touch, timer and round state; layoutBoard
 * writes paddingX, paddingY, boardX and boardY.
 */
package com.renririo.pyramid.solitaire;

import android.os.SystemClock;

import androidx.compose.foundation.gestures.a_2;

import com.google.common.collect.gi;
import com.unity3d.scar.adapter.v2300.scarads.c_2;

public final class BoardOffset extends Screen {
    public TiledImage backgroundImage;
    public int touchStartX;
    public TiledImage headerImage;
    public int touchStartY;
    public TiledImage footerImage;
    public int touchX;
    public int selectedPile;
    public int touchY;
    public int selectedCard;
    public int dragDistance;
    public int hoverCard;
    public int bestTime;
    public boolean dealing;
    public int bestMoves;
    public boolean moveInProgress;
    public int undoCount;
    public boolean dragging;
    public boolean firstTry;
    public boolean hintVisible;
    public TiledImage cursorImage;
    public boolean usedHint;
    public int animationFrame;
    public boolean usedUndo;
    public int animationLength;
    public boolean usedShuffle;
    public int dealIndex;
    public int dealDelay;
    public int moveCount;
    public boolean scoreChanged;
    public int scoreDisplayed;
    public boolean timerRunning;
    public int scoreTarget;
    /**
     * Left offset of the board in pixels; layoutBoard leaves it at half the width left over after
     * the final gap step.
     */
    public int paddingX;
    /**
     * Top offset of the board; layoutBoard sets it last, after centring, the three-quarter
     * placement for flag 0x1000 or the vertical alignment pass, and it is not negative once
     * layoutBoard completes.
     */
    public int paddingY;
    public int boardX;
    public int boardY;
    public int stockX;
    public int stockY;
    public int wasteX;
    public int wasteY;
    public int foundationX;
    public int foundationY;
    public int hintCard;
    public boolean initialized;
    public int state;
    public int menuSelection;
    public boolean paused;
    public boolean soundEnabled;
    public TiledImage cardFacesImage;
    public TiledImage cardBacksImage;
    public boolean menuOpen;
    public TiledImage shadowImage;
    public boolean dialogOpen;
    public TiledImage highlightImage;
    /**
     * Set by completeLevel after the game enters state 5 and the round stats are reset.
     */
    public boolean levelCompleted;
    public TiledImage stockImage;
    /**
     * Chooses whether computeBlend passes 16384 or 0 as the fourth factor while the overlay is
     * shown.
     */
    public boolean highlightActive;
    public TiledImage wasteImage;
    public boolean winShown;
    public TiledImage foundationImage;
    public TiledImage buttonsImage;
    public int timerSeconds;
    public TiledImage iconsImage;
    public int timerTicks;
    public TiledImage digitsImage;
    public boolean autoComplete;
    public TiledImage arrowsImage;
    public UiElement scorePanel;
    public TiledImage glowImage;
    public UiElement timePanel;
    public TiledImage starsImage;
    public UiElement movesPanel;
    public TiledImage badgeImage;
    public UiElement bonusPanel;
    public TiledImage frameImage;
    public UiElement menuPanel;
    public final int[] statValues = new int[5];
    public boolean layoutDirty = false;
    public boolean restartPending = false;
    public boolean firstFrame = true;
    public String statusMessage = null;
    public long lastTapTime = 0L;
    public int retryCount = 0;
    public boolean resumed = false;
    public boolean visible = false;

    /** Draws the fading bonus banner shown after a level is cleared. */
    public static void drawBonusBanner() {
        // Reads the bonus amounts and elapsed time on each call, so the banner's text and fade
        // follow game.elapsedTime and keep no state of their own.
        SolitaireGameBase game = GS60_Android_Main.applet.game;
        int timer = game.elapsedTime;
        int difficultyBonus = game.bonusScore;
        int uncheckedBonus = game.extraScore;
        boolean showDifficulty;
        int phase;
        boolean showUnchecked;
        // While the overlay is shown it is advanced here and no banner is drawn.
        if (game.overlayShown) {
            game.updateOverlay();
            phase = 0;
            showDifficulty = false;
            showUnchecked = false;
        } else if (timer < 5000 && timer >= 500) {
            if (timer < 2500) {
                phase = timer - 500;
                if (difficultyBonus != 0) {
                    showDifficulty = true;
                    showUnchecked = false;
                } else {
                    showDifficulty = false;
                    showUnchecked = uncheckedBonus != 0;
                }
            } else {
                // From 2500 to 3000 ms nothing shows. The second window, 3000 to 5000 ms, carries
                // the unchecked bonus only when a difficulty bonus took the first window, because
                // otherwise the unchecked one was already shown there.
                if (timer >= 3000 && timer < 5000) {
                    phase = timer - 3000;
                    showUnchecked = difficultyBonus != 0 && uncheckedBonus != 0;
                } else {
                    phase = 0;
                    showUnchecked = false;
                }
                showDifficulty = false;
            }
        } else {
            phase = 0;
            showDifficulty = false;
            showUnchecked = false;
        }
        if (showDifficulty || showUnchecked) {
            // The text is "+", then the amount and its label, such as "+250 Difficulty Bonus".
            StringBuffer buffer = new StringBuffer(1024);
            buffer.append("+");
            if (showDifficulty) {
                buffer.append(difficultyBonus);
                buffer.append(" Difficulty Bonus");
            } else if (showUnchecked) {
                buffer.append(uncheckedBonus);
                buffer.append(" Unchecked Bonus");
            }
            // fade in over the first 200 ms, fade out over the last 200 ms
            int alpha;
            // Phase 100 gives alpha 127 during the fade-in.
            if (phase < 200) {
                alpha = phase * 255 / 200;
            } else if (phase > 1800) {
                alpha = gi.b(2000, phase, 255, 200);
            } else {
                alpha = 255;
            }
            GameApplet applet = GS60_Android_Main.applet;
            int width = applet.screenWidth;
            int height = applet.screenHeight;
            // In portrait, height over width is taken in 14-bit fixed point and compared with
            // 22937, about 1.4, giving a base of width*66/768 or width*84/768. The banner top is
            // 12/10 of that base. A 768x1024 view gives a ratio of 21845, a base of 66 and a top
            // of 79.
            int bannerY = (width > height ? gi.d(applet.display, height, 66, 768)
                    : ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937 ? width * 66 : width * 84) / 768) * 12 / 10;
            // The banner height is 8/10 of the same base, which is 52 in the 768x1024 example.
            int bannerHeight = (width > height ? gi.d(applet.display, height, 66, 768)
                    : ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937 ? width * 66 : width * 84) / 768) * 8
                    / 10;
            GS60_Android_Main.applet.font.setColor(0, 16777215);
            // The dark strip is drawn at half the text's alpha, so the text stands out over it.
            applet.paint.alpha = alpha * 50 / 100;
            applet.colorTint = 0;
            applet.fillRect(0, bannerY, applet.screenWidth, bannerHeight);
            applet.paint.alpha = alpha;
            int centerX = applet.screenHeight / 2;
            String text = buffer.toString();
            int textWidth = applet.screenHeight;
            applet.drawTextBox(centerX - textWidth / 2, bannerY, textWidth, bannerHeight, text, 1);
            // Alpha goes back to 255 so later drawing isn't faded.
            applet.paint.alpha = 255;
        }
    }

    /** Draws the darkening overlay and advances its fade by the elapsed frame time. */
    public static void drawFadeOverlay() {
        SolitaireGameBase game = GS60_Android_Main.applet.game;
        // Nothing is drawn or advanced unless the overlay is shown and not locked.
        if (game.overlayShown && !game.overlayLocked) {
            int now = (int) SystemClock.uptimeMillis();
            SolitaireGameBase current = GS60_Android_Main.applet.game;
            int elapsed = now - current.lastFrameTime;
            // lastFrameTime is reset to now at once, so the next call measures from this frame.
            current.lastFrameTime = (int) SystemClock.uptimeMillis();
            if (elapsed < 0) {
                elapsed = 0;
            }
            // A gap above 5000 ms counts as only 10 ms, and every step is capped at 60, so
            // overlayFade falls by at most 60 per call. A 200 ms frame lowers it from 500 to 440.
            if (elapsed > 5000) {
                elapsed = 10;
            }
            int step = elapsed > 60 ? 60 : elapsed;
            GameApplet applet = GS60_Android_Main.applet;
            SolitaireGameBase fading = applet.game;
            // overlayFade is kept at 0 or above.
            if ((fading.overlayFade -= step) < 0) {
                fading.overlayFade = 0;
            }
            int alpha = gi.b(500, fading.overlayFade, 192, 500);
            applet.paint.alpha = alpha;
            applet.colorTint = 0;
            // The clip is swapped out so the fill covers the whole screen, and the saved clip is
            // put back right after.
            int savedClip = applet.swapClip(0, false);
            applet.fillRect(0, 0, applet.screenHeight, applet.screenWidth);
            GS60_Android_Main.applet.swapClip(savedClip, true);
            GS60_Android_Main.applet.paint.alpha = 255;
        }
    }

    public static void showMenuDialog() {
        GameApplet applet = GS60_Android_Main.applet;
        // activeDialog is set to the same id, 1051, that is passed to showDialog, before the
        // dialog opens centred horizontally on the view.
        applet.activeDialog = 1051;
        applet.showDialog(applet.viewWidth / 2 + applet.viewLeft, 0, 0, 1050, applet.strings.get(123), 1051, 0);
    }

    public static void startExitTransition() {
        // Starts transition 4 with a duration argument of 300, together with a 40 ms vibration.
        GS60_Android_Main.applet.startTransition(4, 300, 0);
        GS60_Android_Main.applet.vibrator.vibrate(40);
    }

    /** Returns the blended color factors for the current overlay or bonus phase (16384 = 1.0). */
    public final int computeBlend() {
        GameApplet applet = GS60_Android_Main.applet;
        SolitaireGameBase game = applet.game;
        boolean overlayShown = game.overlayShown;
        int difficultyLevel = 16384;
        int uncheckedLevel = 0;
        int result;
        if (overlayShown) {
            // While the overlay shows, every factor is full except the fourth, which follows
            // highlightActive.
            result = game.blend(16384, 16384, 16384, !highlightActive ? 0 : 16384, 16384, 16384, 16384, 16384);
        } else {
            int timer = game.elapsedTime;
            if (timer < 5000) {
                // The frame interval is capped at 16 for as long as the 5000 ms bonus sequence
                // runs.
                if (16 < applet.frameInterval) {
                    applet.frameInterval = 16;
                }
                int difficultyBonus = game.bonusScore;
                // The ramps start and end 200 ms inside the banner windows, matching its fade-in
                // and fade-out. From 700 to 2300 ms the level climbs from 0 to 16384. At 1500 ms
                // it is (800 << 14) / 1600 = 8192, half strength. The ramp feeds the difficulty
                // factor when a difficulty bonus exists, else the unchecked one.
                if (timer < 700) {
                    difficultyLevel = 0;
                } else if (timer < 2300) {
                    timer -= 500;
                    int fade = (timer - 200 << 14) / 1600;
                    if (difficultyBonus != 0) {
                        difficultyLevel = fade;
                    } else {
                        uncheckedLevel = fade;
                    }
                } else if (timer < 3200) {
                    // Between 2300 and 3200 ms a difficulty bonus keeps its initial 16384 while
                    // the unchecked factor waits at 0; without a difficulty bonus the unchecked
                    // factor is full.
                    if (difficultyBonus == 0) {
                        uncheckedLevel = 16384;
                    }
                } else if (timer < 4800 && difficultyBonus != 0) {
                    // With a difficulty bonus, the unchecked factor then ramps from 3200 to 4800
                    // ms the same way, and every later time leaves both factors at 16384.
                    timer -= 3000;
                    uncheckedLevel = (timer - 200 << 14) / 1600;
                } else {
                    uncheckedLevel = 16384;
                }
            } else {
                uncheckedLevel = 16384;
            }
            result = game.blend(16384, difficultyLevel, uncheckedLevel, 0, 16384, 16384, 16384, 16384);
        }
        return result;
    }

    public final void restoreLayout() {
        SolitaireGameBase game = GS60_Android_Main.applet.game;
        if (game != null) {
            // layoutBoard recomputes both steps from layoutMode, so the restored values remain
            // only when it returns early on a zero card image height or view height.
            game.widthStep = game.savedWidthStep;
            game.heightStep = game.savedHeightStep;
            game.invalidate();
            layoutBoard();
        }
    }

    public final void completeLevel() {
        GameApplet applet = GS60_Android_Main.applet;
        // The level is marked completed before pending events are dropped and the state changes.
        // messageChanged is set for each removed event.
        applet.completedLevels[applet.game.gameType] = true;
        // The size check skips the loop when the queue is already empty, and each removal takes
        // index 0, so events are dropped in queue order.
        if (applet.eventQueue.size() != 0) {
            // drop all pending events
            while (GS60_Android_Main.applet.eventQueue.size() != 0) {
                GameApplet current = GS60_Android_Main.applet;
                current.messageChanged = true;
                GS60_Android_Main.applet.eventQueue.removeElementAt(0);
            }
        }
        GS60_Android_Main.applet.game.setState(5);
        resetRoundStats();
        levelCompleted = true;
    }

    public final void resetRoundStats() {
        // Called from completeLevel, so each completed level starts the next round with these
        // counters and the hint, undo and shuffle flags cleared.
        bestTime = 999999;
        bestMoves = 999999;
        undoCount = 0;
        firstTry = true;
        usedHint = false;
        usedUndo = false;
        usedShuffle = false;
    }

    public final void undoMove() {
        SolitaireGameBase game = GS60_Android_Main.applet.game;
        // The undo is ignored only when the overlay is both shown and locked.
        if (!game.overlayShown || !game.overlayLocked) {
            moveInProgress = false;
            // The removed-card counts before and after the history call give how many cards the
            // undo returned.
            int removedBefore = game.getRemovedCount();
            // A result of 1 takes the success path; any other result plays the failure feedback.
            if (GS60_Android_Main.applet.game.history.d(true) == 1) {
                GameApplet applet = GS60_Android_Main.applet;
                applet.undoPerformed = true;
                int restored = removedBefore - applet.game.getRemovedCount();
                // The run's length after the undone move: the restored board's (its snapshot keeps
                // the run, which an earlier undo ended) and the cards the move added to it.
                int multiplier = applet.game.tableau.moveCount + restored - 1;
                // take back the points scored for every card the undo put back
                for (int count = 0; count < restored; count++) {
                    if (multiplier < 0) {
                        multiplier = 0;
                    }
                    SolitaireGameBase current = GS60_Android_Main.applet.game;
                    // Each card put back costs pointsPerCard times a multiplier. The multiplier
                    // starts at the run's length minus 1 and drops by one per card, never below 0.
                    // With length 4, 10 points per card and 2 cards, the score falls by 30 + 20 =
                    // 50.
                    current.cascadeScore -= current.cascadePoints * multiplier;
                    multiplier--;
                }
                SolitaireGameBase current = GS60_Android_Main.applet.game;
                // After the score is taken back, the overlay closes and the run length returns to
                // 0, so the next move starts a new run.
                current.overlayShown = false;
                current.tableau.moveCount = 0;
                while (GS60_Android_Main.applet.eventQueue.size() != 0) {
                    GameApplet flushing = GS60_Android_Main.applet;
                    flushing.messageChanged = true;
                    GS60_Android_Main.applet.eventQueue.removeElementAt(0);
                }
                // The board is refreshed before restoreSelection, which receives the history's
                // current count.
                GS60_Android_Main.applet.game.refreshBoard();
                SolitaireGameBase restoredGame = GS60_Android_Main.applet.game;
                restoredGame.restoreSelection(restoredGame.history.count);
            } else {
                // On a failed undo, effect 6 fires and any drag is cancelled. The error sound
                // plays when there is no game or it isn't simulating.
                GS60_Android_Main.applet.effects.trigger(6);
                GS60_Android_Main.applet.cancelDrag();
                GameApplet applet = GS60_Android_Main.applet;
                SolitaireGameBase current = applet.game;
                if (current == null || !current.simulating) {
                    applet.audio.play(applet.errorSound, 40);
                }
            }
            // The HUD refresh runs after either outcome.
            GS60_Android_Main.applet.refreshHud(0);
        }
    }

    /** Scales the cards to fit the view and positions every layout slot. */
    public final void layoutBoard() {
        // The screen size is updated first, and a zero card image height or view height leaves the
        // layout untouched.
        GS60_Android_Main.applet.updateScreenSize();
        GameApplet applet = GS60_Android_Main.applet;
        int imageHeight = applet.cardImageHeight;
        if (imageHeight == 0) {
            return;
        }
        int viewHeight = applet.viewHeight;
        if (viewHeight == 0) {
            return;
        }
        int imageWidth = applet.cardImageWidth;
        long widthLong = imageWidth;
        // aspect is card width over height in 14-bit fixed point; a 140x200 image gives 11468.
        int aspect = (int) ((widthLong << 14) / imageHeight);
        paddingY = 0;
        paddingX = 0;
        SolitaireGameBase game = applet.game;
        game.cardWidth = imageWidth;
        game.cardHeight = imageHeight;
        game.widthStep = game.heightStep = (int) (widthLong * game.layoutMode / 1000L) >> 14;
        int viewWidth = applet.viewWidth;
        int extraWidth = game.layoutWidth();
        int extraHeight = GS60_Android_Main.applet.game.layoutHeight();
        int freeWidth = viewWidth - extraWidth;
        int freeHeight = viewHeight - extraHeight;
        // The starting scale uses the dimension with less free room after the fixed extras, as
        // (free + view) / view in 14-bit fixed point. If width is that dimension, a 1000 px view
        // with 200 px of extras leaves 800 free, and the scale is 29491, about 1.8.
        int scale = freeWidth < freeHeight ? (freeWidth + viewWidth << 14) / viewWidth : (freeHeight + viewHeight << 14) / viewHeight;
        GameApplet current = GS60_Android_Main.applet;
        current.game.cardHeight = (int) ((long) current.cardImageHeight * scale >> 14);
        // grow the cards until they no longer fit, then shrink until they do
        boolean growing = true;
        while (true) {
            SolitaireGameBase sizing = GS60_Android_Main.applet.game;
            // Each pass derives the width from the height through aspect, and a gap of cardWidth *
            // layoutMode / 1000 that also becomes the starting padding. Rule flag 2 drops the top
            // padding here and the bottom one below.
            int gap = (sizing.cardWidth = (int) ((long) sizing.cardHeight * aspect >> 14)) * sizing.layoutMode / 1000;
            sizing.heightStep = gap;
            sizing.widthStep = gap;
            paddingY = gap;
            paddingX = gap;
            if ((sizing.ruleFlags & 2) != 0) {
                paddingY = 0;
            }
            int usedWidth = sizing.layoutWidth();
            int usedHeight = GS60_Android_Main.applet.game.layoutHeight();
            int spareWidth = viewWidth - usedWidth - paddingX * 2;
            int topPadding = paddingY;
            int spareHeight = viewHeight - usedHeight - topPadding;
            SolitaireGameBase checked = GS60_Android_Main.applet.game;
            if ((checked.ruleFlags & 2) == 0) {
                spareHeight -= topPadding;
            }
            if (growing) {
                // The pass that first overflows still adds 1, so shrinking starts one above the
                // first size that did not fit. It then removes 1 per pass until both spares are 0
                // or more.
                if (spareWidth < 0 || spareHeight < 0) {
                    growing = false;
                }
                checked.cardHeight++;
                continue;
            }
            // With the card size fixed, widthStep grows by 1 per pass while the slack stays 0 or
            // more and the step is at most 30% of card width. The failing step is cut by 2 and one
            // more pass adds 1, leaving it one below the failing step, with paddingX at half the
            // leftover width.
            if (spareWidth >= 0 && spareHeight >= 0) {
                boolean widthDone = false;
                while (true) {
                    SolitaireGameBase wide = GS60_Android_Main.applet.game;
                    paddingX = ++wide.widthStep;
                    int remainingWidth = viewWidth - wide.layoutWidth();
                    int slackWidth = remainingWidth - paddingX * 2;
                    paddingX = remainingWidth / 2;
                    if (widthDone) {
                        SolitaireGameBase tall = GS60_Android_Main.applet.game;
                        if ((tall.ruleFlags & 2) == 0) {
                            boolean heightDone = false;
                            // The height loop steps heightStep the same way, capped at 30% of card
                            // height, and is skipped under rule flag 2.
                            while (true) {
                                SolitaireGameBase vertical = GS60_Android_Main.applet.game;
                                paddingY = ++vertical.heightStep;
                                int contentHeight = vertical.layoutHeight();
                                int remainingHeight = viewHeight - contentHeight;
                                int slackHeight = remainingHeight - paddingY * 2;
                                int centered = paddingY = remainingHeight / 2;
                                SolitaireGameBase flagsGame = GS60_Android_Main.applet.game;
                                int flags = flagsGame.ruleFlags;
                                if ((flags & 2) == 0) {
                                    // Rule flag 0x1000 places the board three quarters of the way
                                    // down the leftover height when the content fits, instead of
                                    // centring it.
                                    if ((flags & 0x1000) != 0 && viewHeight >= contentHeight) {
                                        paddingY = remainingHeight * 3 / 4;
                                    } else {
                                        paddingY = centered;
                                    }
                                }
                                if (heightDone) {
                                    break;
                                }
                                if (slackHeight >= 0 && flagsGame.heightStep <= flagsGame.cardHeight * 30 / 100) {
                                    continue;
                                }
                                flagsGame.heightStep -= 2;
                                heightDone = true;
                            }
                        }
                        GameApplet placing = GS60_Android_Main.applet;
                        SolitaireGameBase board = placing.game;
                        if ((board.ruleFlags & 2) == 0) {
                            int offsetY = paddingY;
                            if ((paddingY = gi.w(placing.verticalAlign, 100, 1024, offsetY)) < 0) {
                                // The top offset is kept at 0 or more.
                                paddingY = 0;
                            }
                        }
                        int left = boardX = paddingX;
                        int top = boardY = paddingY;
                        int cardWidth = board.cardWidth;
                        int cardHeight = board.cardHeight;
                        board.dragStartX = 4096;
                        board.dragStartY = 6553;
                        // The shadow size is a fifteenth of card width, at least 1, and the large
                        // shadow is 1.5 times it; a 120 px card gives 8 and 12.
                        if ((board.shadowSize = cardWidth / 15) < 1) {
                            board.shadowSize = 1;
                        }
                        board.shadowSizeLarge = board.shadowSize * 3 / 2;
                        c_2 slots = board.layout;
                        int gapX = board.widthStep;
                        int gapY = board.heightStep;
                        for (int index = 0; index < slots.b; index++) {
                            AnimationState item = ((AnimationState[]) slots.c)[index];
                            int anchorX = item.baseWidth;
                            // special anchors pin a slot to the screen edge
                            if (anchorX == 732805820) {
                                item.width = gi.w(cardWidth, 5, 4, -GS60_Android_Main.applet.viewLeft - left);
                            } else {
                                item.width = a_2.b(cardWidth, gapX, anchorX, 8192) >> 14;
                            }
                            int anchorY = item.baseHeight;
                            if (anchorY == 732805821) {
                                GameApplet screen = GS60_Android_Main.applet;
                                int bottom = screen.viewHeight - top;
                                // Bottom-pinned slots use the view height less the board's top
                                // offset, shifted down by the height the ad banner takes.
                                item.height = screen.display.getExtraHeight() + bottom;
                            } else {
                                item.height = a_2.b(cardHeight, gapY, anchorY, 8192) >> 14;
                            }
                        }
                        // Layout ends here once every slot is placed; apart from the early
                        // returns, the outer loop has no other exit.
                        return;
                    }
                    if (slackWidth >= 0) {
                        SolitaireGameBase check = GS60_Android_Main.applet.game;
                        if (check.widthStep <= check.cardWidth * 30 / 100) {
                            continue;
                        }
                    }
                    GS60_Android_Main.applet.game.widthStep -= 2;
                    widthDone = true;
                }
            }
            // The card is too large to fit with its padding, so it shrinks by one and the pass
            // repeats.
            checked.cardHeight--;
        }
    }
}
