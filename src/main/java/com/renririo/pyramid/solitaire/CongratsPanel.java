/*
 * Runs a modal congratulations overlay: it queues earned stickers, chooses a display mode with
 * headline and subline text, and draws an animated framed panel whose buttons and backdrop route
 * taps back into onEvent. recordSticker queues stickers tagged with the current roundId.
 * collectMatching moves one batch of them into newStickerIds. enterMode sets the texts and the
 * screen the panel belongs to. draw renders the panel each frame while isActive holds, and reset
 * with releaseImages hides it and frees textures. The shared state is mode (0 means hidden), the
 * dismissing flag and the slideStartMs/fadeStartMs timestamps that draw turns into open and close
 * animations. Many steps read or write fields of the global GS60_Android_Main.applet, above all
 * its settings screen.
 */
package com.renririo.pyramid.solitaire;

import android.os.SystemClock;

import com.google.common.collect.gi;

public final class CongratsPanel {
	/**
	 * Zero means no panel; 1, 2 and 3 are the modes draw renders. isActive and reset test against
	 * zero.
	 */
	public int mode = 0;
	/**
	 * Sum of applet frameTime values that drives the animated team badge in mode 3. enterMode
	 * zeroes it.
	 */
	public int tickCounter;
	/**
	 * Set by enterMode and drawn by draw as the two text lines under the title.
	 */
	public String headline = null;
	public String subline = null;

	/**
	 * Stickers taken from the queue by collectMatching for display. Only index 0 is drawn as an
	 * icon; newStickerCount picks the button texts and tap events.
	 */
	public final short[] newStickerIds = new short[128];
	/**
	 * Queue of recorded stickers, parallel to stickerTags and earnedStickerIds. Entries 0 to
	 * queuedCount-1 are valid, and collectMatching removes entries by shifting later ones down.
	 */
	public final short[] stickerIds = new short[128];
	/**
	 * roundId at the moment each sticker was recorded, used both for deduplication and for
	 * grouping one display batch.
	 */
	public final short[] stickerTags = new short[128];
	/**
	 * The matchFlag0 argument stored per queued entry; collectMatching only takes entries equal to
	 * the matchFlag field.
	 */
	public final boolean[] earnedStickerIds = new boolean[128];

	/**
	 * Set once a close is requested; draw then runs the fade and scale in reverse and calls reset
	 * after 400 ms.
	 */
	public boolean dismissing = false;
	/**
	 * Number of valid newStickerIds. collectMatching only fills the list while this is zero, and
	 * reset clears it for modes 1 to 3.
	 */
	public int newStickerCount = 0;
	public int queuedCount = 0;
	/**
	 * True while the sticker collection window is shown over the panel (events 80001 and 80002).
	 * It gates notifyTouch and drawEarnedWindow.
	 */
	public boolean visible = false;

	/**
	 * Tag stamped onto each recorded sticker.
	 */
	public int roundId = 0;
	/**
	 * Compared with earnedStickerIds when collectMatching picks a batch.
	 */
	public boolean matchFlag = false;
	/**
	 * Panel width in pixels. Layout positions are derived as panelSize*k/1300, so 1300 is the
	 * design width and panelHeight follows from a design height of 1440 or 1940.
	 */
	public int panelSize;
	public int panelHeight;
	/**
	 * left and top are recomputed by every draw to center the panel.
	 */
	public int left;
	public int top;
	/**
	 * Set by enterMode in mode 3: 0 shows friend avatars, 1 shows the best placement bar, 2 shows
	 * the team rank badge.
	 */
	public int resultType;
	/**
	 * Screen the panel belongs to; isActive is false whenever another screen is current, so the
	 * panel hides without being reset.
	 */
	public Screen activeScreen;
	/**
	 * Value from altPercentTable for bestIndex, used as a fraction of 100 when blending the result
	 * bar color.
	 */
	public int bestScore;
	/**
	 * Count of distinct codes enterMode collected into slotStickerIds, from 0 to 3.
	 */
	public int distinctCount;
	/**
	 * Codes found by enterMode, passed to drawAvatar as friend thumbnails. Unused slots hold -1.
	 */
	public final int[] slotStickerIds = new int[3];
	/**
	 * Tab with the lowest positive cachedScores rank, or -1 when none has one.
	 */
	public int bestIndex;
	public boolean hasRankData;
	/**
	 * Period selector: 0 chooses the daily title and alert paths, any other value the weekly ones.
	 */
	public int periodIndex;
	/**
	 * 0 in mode 1, otherwise periodIndex+1. With value 2, mode 3 shows the team rank text, and
	 * mode 2 shows team text unless the value is 1.
	 */
	public int rankMode = 0;

	// Lazy TiledImage fields
	public TiledImage wallpaperImage;
	/**
	 * These images load on first use or whenever not ready. releaseImages frees their tiles but
	 * keeps the objects, so the next draw reloads into the same instance.
	 */
	public TiledImage insideFillImage;
	public TiledImage insideStrokeImage;
	public TiledImage outsideStrokeImage;
	public TiledImage outsideFillImage;
	public TiledImage instantTitleImage;
	public TiledImage dailyTitleImage;
	public TiledImage weeklyTitleImage;
	public TiledImage closeImage;
	public TiledImage oneStickerImage;
	public TiledImage moreStickersImage;
	public TiledImage stickerIconImage;
	public TiledImage leaderboardIconImage;
	public TiledImage thumbnailFrameImage;

	/**
	 * Guards collectMatching's batch move.
	 */
	public final Object lock = new Object();
	/**
	 * Zero means the scale animation starts on the next draw, which replaces zero with the current
	 * uptime. fadeStartMs works the same way for the backdrop fade.
	 */
	public int slideStartMs;
	public int fadeStartMs;
	/**
	 * lastFrameMs holds the previous draw time; frameDeltaMs is the gap between draws, handed to
	 * the settings screen to animate stickers.
	 */
	public int lastFrameMs;
	public int frameDeltaMs;

	/**
	 * Draws the leaderboard icon and the "Previous Scores" button.
	 * Coordinates passed to the graphics layer are in fixed point (<< 14).
	 */
	public final void drawLeaderboardButton() {
		// Reloads when missing or not ready, so an image whose tiles were released gets loaded
		// again on the next frame.
		if (leaderboardIconImage == null || !leaderboardIconImage.ready) {
			if (leaderboardIconImage == null) {
				leaderboardIconImage = new TiledImage();
			}
			leaderboardIconImage.loadImage("/m2_congrats_lb_leaderboard_icon.png");
		}
		// Icon size follows panelSize; for example panelSize 1300 gives w 180 and h 180*190/180 =
		// 190.
		final int w = panelSize * 180 / 1300;
		final int h = w * 190 / 180;
		final int x = androidx.concurrent.futures.a_2.a(panelSize, 154, 1300, left);
		// Mode 3 has no sticker button, so the icon takes the upper row at 1132. In mode 2 it sits
		// on the lower row at 1618, under the sticker button.
		final int y = top + (mode == 3 ? panelSize * 1132 / 1300 : panelSize * 1618 / 1300);
		// Carries event id 80004, which onEvent answers with the leaderboard branch that calls
		// alerts.begin or showLeaderboardUnavailable.
		GS60_Android_Main.applet.drawFullRect(x, y, w, h, x, y, w, h, 80004, 50, 0);
		final TiledImage icon = leaderboardIconImage;
		// Corners are given top-left, top-right, bottom-left, bottom-right, each shifted left 14
		// bits into 1/16384 units. The source rectangle is the whole image, tinted white
		// (16777215).
		GS60_Android_Main.applet.graphics.drawQuad(icon, x << 14, y << 14, x + w << 14, y << 14, x << 14, y + h << 14,
								   x + w << 14, y + h << 14, 0, 0, icon.width << 14, icon.height << 14, 16777215);
		GS60_Android_Main.applet.graphics.popMatrix();
		// The action button sprite is shared through the applet and loaded lazily like the panel's
		// own images.
		if (GS60_Android_Main.applet.actionBtnSprite == null || !GS60_Android_Main.applet.actionBtnSprite.ready) {
			if (GS60_Android_Main.applet.actionBtnSprite == null) {
				GS60_Android_Main.applet.actionBtnSprite = new TiledImage();
			}
			GS60_Android_Main.applet.actionBtnSprite.loadImage("/m2_action_btn.png");
		}
		// Inset is 16/120 of the sprite height scaled by uiScale in 1/16384 units. For example,
		// height 120 and uiScale 16384 give 16 pixels.
		final int inset = (int) ((long) (GS60_Android_Main.applet.actionBtnSprite.height * 16 / 120 << 14) * GS60_Android_Main.applet.uiScale >> 14) >> 14;
		final int btnX = androidx.concurrent.futures.a_2.a(panelSize, 376, 1300, left);
		// The button starts above the icon top by inset less h*2/74; with h 190 and inset 16 that
		// is 16-5, so 11 pixels above the icon.
		final int btnY = y - (inset - h * 2 / 74);
		final int btnW = panelSize * 788 / 1300;
		final int doubleInset = inset * 2;
		final int btnH = gi.w(h, 4, 74, h + doubleInset);
		GS60_Android_Main.applet.font.setColor(0, 5117187);
		GS60_Android_Main.applet.drawFullRect(btnX, btnY, btnW, btnH, btnX, btnY, btnW, btnH, 80004, 50, 0);
		final TiledImage textImg = GS60_Android_Main.applet.actionBtnSprite;
		final int imgW = textImg.width;
		final int imgH = textImg.height;
		// Nine-patch stretch of the action sprite, with corner regions of a third of its width and
		// half its height, scaled by uiScale.
		GS60_Android_Main.applet.drawScaledNinePatch(textImg, btnX, btnY, btnW, btnH, imgW, imgH, imgW / 3, imgH / 2, 0, 1, 16777215,
							     GS60_Android_Main.applet.uiScale);
		final int textW = gi.b(btnW, doubleInset, 9, 10);
		final int textH = gi.b(btnH, doubleInset, 7, 10);
		final int textX = android.support.v4.media.q_2.d(btnW, textW, 2, btnX);
		final int textY = android.support.v4.media.q_2.d(btnH, textH, 2, btnY);
		// Font color was set before the button was drawn, so the label uses the color passed to
		// setColor above.
		GS60_Android_Main.applet.drawText(textX, textY, textW, textH, "Previous Scores", 1);
		GS60_Android_Main.applet.graphics.popMatrix();
	}

	/**
	 * Draws the sticker icon and the sticker collection button.
	 */
	public final void drawStickerButton() {
		// With more than one new sticker, taps send 80002, which opens the collection window over
		// the panel. Otherwise they send 80003, which onEvent routes to the sticker book.
		final int eventId = newStickerCount > 1 ? 80002 : 80003;
		if (stickerIconImage == null || !stickerIconImage.ready) {
			if (stickerIconImage == null) {
				stickerIconImage = new TiledImage();
			}
			stickerIconImage.loadImage("/m2_congrats_lb_sticker_icon.png");
		}
		final int w = panelSize * 180 / 1300;
		final int h = w * 190 / 180;
		final int x = androidx.concurrent.futures.a_2.a(panelSize, 154, 1300, left);
		// Same row as the leaderboard icon uses in mode 3; this button is only drawn in modes 1
		// and 2, so the two never overlap.
		final int y = androidx.concurrent.futures.a_2.a(panelSize, 1132, 1300, top);
		// Icon and button both carry eventId, so a tap on either has the same effect.
		GS60_Android_Main.applet.drawFullRect(x, y, w, h, x, y, w, h, eventId, 50, 0);
		GS60_Android_Main.applet.graphics.drawQuad(stickerIconImage, x << 14, y << 14, x + w << 14, y << 14, x << 14, y + h << 14,
								   x + w << 14, y + h << 14, 0, 0, stickerIconImage.width << 14, stickerIconImage.height << 14, 16777215);
		GS60_Android_Main.applet.graphics.popMatrix();
		if (GS60_Android_Main.applet.actionBtnSprite == null || !GS60_Android_Main.applet.actionBtnSprite.ready) {
			if (GS60_Android_Main.applet.actionBtnSprite == null) {
				GS60_Android_Main.applet.actionBtnSprite = new TiledImage();
			}
			GS60_Android_Main.applet.actionBtnSprite.loadImage("/m2_action_btn.png");
		}
		final int inset = (int) ((long) (GS60_Android_Main.applet.actionBtnSprite.height * 16 / 120 << 14) * GS60_Android_Main.applet.uiScale >> 14) >> 14;
		final int btnX = androidx.concurrent.futures.a_2.a(panelSize, 376, 1300, left);
		final int btnY = y - (inset - h * 2 / 74);
		final int btnW = panelSize * 788 / 1300;
		final int doubleInset = inset * 2;
		final int btnH = gi.w(h, 4, 74, h + doubleInset);
		GS60_Android_Main.applet.font.setColor(0, 5117187);
		GS60_Android_Main.applet.drawFullRect(btnX, btnY, btnW, btnH, btnX, btnY, btnW, btnH, eventId, 50, 0);
		final int imgW = GS60_Android_Main.applet.actionBtnSprite.width;
		final int imgH = GS60_Android_Main.applet.actionBtnSprite.height;
		GS60_Android_Main.applet.drawScaledNinePatch(GS60_Android_Main.applet.actionBtnSprite, btnX, btnY, btnW, btnH, imgW, imgH, imgW / 3, imgH / 2, 0, 1,
							     16777215, GS60_Android_Main.applet.uiScale);
		final int textW = gi.b(btnW, doubleInset, 9, 10);
		final int textH = gi.b(btnH, doubleInset, 7, 10);
		final int textX = android.support.v4.media.q_2.d(btnW, textW, 2, btnX);
		final int textY = android.support.v4.media.q_2.d(btnH, textH, 2, btnY);
		// Label follows the same count test as eventId, except that a count of zero also reads "Go
		// To Stickers".
		GS60_Android_Main.applet.drawText(textX, textY, textW, textH, newStickerCount == 1 ? "View Collection" : "Go To Stickers", 1);
		GS60_Android_Main.applet.graphics.popMatrix();
	}

	/**
	 * Configures the congrats panel for the given mode.
	 * Fills in headline/subline text based on mode and performance.
	 *
	 * @param mode0            the panel mode.
	 */
	public final void enterMode(final int mode0) {
		// One buffer is reused for every text, cleared with setLength(0) before each.
		final StringBuffer buffer = new StringBuffer(1024);
		// Default owner is adManager2. The daily bonus screen in view state 21 hands the panel to
		// stats, and a current screen that is not enabled keeps it.
		activeScreen = GS60_Android_Main.applet.adManager2;
		final Screen currentScreen0 = GS60_Android_Main.applet.currentScreen2;
		if (currentScreen0 == GS60_Android_Main.applet.dailyBonus) {
			if (GS60_Android_Main.applet.dailyBonus.viewState == 21) activeScreen = GS60_Android_Main.applet.stats;
		} else if (currentScreen0.enabled) {
			activeScreen = GS60_Android_Main.applet.adManager2;
		} else {
			activeScreen = currentScreen0;
		}
		// For modes 1 to 3, leaving the settings screen or an alert-type screen first sends that
		// screen a touch-up event and moves the panel to the main screen.
		if (mode0 == 1 || mode0 == 2 || mode0 == 3) {
			if (currentScreen0 == GS60_Android_Main.applet.settings) {
				GS60_Android_Main.applet.settings.onTouchUp(55000);
				activeScreen = GS60_Android_Main.applet.mainScreen;
			} else if (currentScreen0 == GS60_Android_Main.applet.alerts || currentScreen0 == GS60_Android_Main.applet.settingsScreen
				   || currentScreen0 == GS60_Android_Main.applet.aboutScreen) {
				// Only modes 2 and 3 close the alerts, settings or about screens; in mode 1 the
				// panel keeps the owner chosen above.
				if (mode0 == 2 || mode0 == 3) {
					// The 70000 touch-up goes to whichever screen owns the alerts, or to the
					// alerts screen itself when neither owner matches.
					if (GS60_Android_Main.applet.alerts.owner == GS60_Android_Main.applet.aboutScreen) {
						GS60_Android_Main.applet.aboutScreen.onTouchUp(70000);
					} else {
						if (GS60_Android_Main.applet.alerts.owner == GS60_Android_Main.applet.settingsScreen) {
							GS60_Android_Main.applet.settingsScreen.onTouchUp(70000);
						} else {
							GS60_Android_Main.applet.alerts.onTouchUp(70000);
						}
					}
					activeScreen = GS60_Android_Main.applet.mainScreen;
				}
			}
		}
		// Resets the animation state so the next draw starts a fresh fade and scale-in. visible
		// false also closes any collection window left from before.
		tickCounter = 0;
		mode = mode0;
		slideStartMs = 0;
		fadeStartMs = 0;
		dismissing = false;
		visible = false;
		// -1 means no sticker detail is open, so draw skips drawStickerDetail.
		GS60_Android_Main.applet.settings.activeSticker = -1;
		distinctCount = 0;
		// Only when signed in with a saveLabel: scans the 2 by 17 grid, up to canvas[row][col]
		// entries per cell. It collects at most 3 distinct non-negative codes whose label differs
		// from saveLabel. For example, codes 5, 5 and 9 with other labels give slotStickerIds {5,
		// 9, -1} and distinctCount 2.
		if (AnimationQueue.isSignedIn() && GS60_Android_Main.applet.saveLabel != null) {
			for (int idx = 0; idx < 3; ++idx) {
				// Slots not filled below stay -1.
				slotStickerIds[idx] = -1;
			}
			for (int row = 0; row < 2; ++row) {
				for (int col = 0; col < 17; ++col) {
					for (int slot = 0; slot < GS60_Android_Main.applet.alerts.canvas[row][col]
					     && distinctCount < 3; ++slot) {
						if (GS60_Android_Main.applet.alerts.cardCodesD[row][col][slot] < 0) continue;
						// Entries whose label compares equal to saveLabel are skipped.
						if (GS60_Android_Main.applet.saveLabel.compareTo(GS60_Android_Main.applet.alerts.cardLabelsD[row][col][slot]) == 0) continue;
						boolean found = false;
						// Linear duplicate check against the at most three codes kept so far.
						for (int j = 0; j < distinctCount; ++j) {
							if (GS60_Android_Main.applet.alerts.cardCodesD[row][col][slot] != slotStickerIds[j]) continue;
							found = true;
							break;
						}
						if (!found) {
							slotStickerIds[distinctCount++] = GS60_Android_Main.applet.alerts.cardCodesD[row][col][slot];
						}
					}
					// Leaves the column loop and then the row loop as soon as three codes are
					// held.
					if (distinctCount >= 3) break;
				}
				if (distinctCount < 3) continue;
				break;
			}
		}
		// For example, mode 2 with periodIndex 1 gives rankMode 2, which makes draw show the team
		// rank lines.
		rankMode = mode == 1 ? 0 : periodIndex + 1;
		if (mode == 1 || mode == 2) {
			visible = false;
			buffer.setLength(0);
			buffer.append("You've earned");
			headline = buffer.toString();
			buffer.setLength(0);
			// Picks singular or plural from the count: 1 gives "1 new sticker!", 3 gives "3 new
			// stickers!".
			buffer.append(newStickerCount).append(newStickerCount == 1 ? " new sticker!" : " new stickers!");
			subline = buffer.toString();
		} else if (mode == 3) {
			visible = false;
			// Mode 3 with rank data and rankMode other than 2 shows either the best placement (no
			// friend codes found) or a friends prompt; otherwise it shows the team rank.
			if (hasRankData && rankMode != 2) {
				if (distinctCount == 0) {
					bestIndex = -1;
					int bestRank = 999999999;
					// Takes the lowest positive rank of the 17 tabs in row 0. Ranks of zero or
					// below are ignored, and a tie keeps the earlier tab because equal ranks are
					// rejected. For example, ranks {0, 12, 4, 4} give bestIndex 2.
					for (int tab = 0; tab < 17; ++tab) {
						final int rank = GS60_Android_Main.applet.alerts.cachedScores[0][tab];
						if (rank >= bestRank || rank <= 0) continue;
						bestRank = rank;
						bestIndex = tab;
					}
					// With no usable rank, mode drops to 0, so isActive stays false and the panel
					// never shows; headline and subline keep their old values.
					if (bestIndex == -1) {
						mode = 0;
						return;
					}
					bestScore = GS60_Android_Main.applet.alerts.altPercentTable[0][bestIndex];
					buffer.setLength(0);
					buffer.append("You placed highest");
					headline = buffer.toString();
					buffer.setLength(0);
					buffer.append(" in ");
					if (bestIndex == 0) {
						buffer.append("Daily 3");
					} else {
						// Tabs other than 0 take their name from appendText with index
						// bestIndex+5; for example, tab 3 asks for 8.
						GS60_Android_Main.applet.inputBuffer.appendText(buffer, bestIndex + 6 - 1);
					}
					buffer.append("!");
					subline = buffer.toString();
					// Tells draw to render the percent bar for bestScore.
					resultType = 1;
				} else {
					buffer.setLength(0);
					buffer.append("Did you beat");
					headline = buffer.toString();
					buffer.setLength(0);
					buffer.append("your friends?");
					subline = buffer.toString();
					resultType = 0;
				}
			} else {
				buffer.setLength(0);
				buffer.append("Your team ranked");
				headline = buffer.toString();
				buffer.setLength(0);
				// Rank comes from kbIndexes[1] of the alerts screen, the same value draw uses for
				// mode 2's team text.
				buffer.append("#").append(GS60_Android_Main.applet.alerts.kbIndexes[1]).append(" last week!");
				subline = buffer.toString();
				resultType = 2;
			}
		}
	}

	/**
	 * Registers a sticker earned during gameplay.
	 * Deduplicates by checking both stickerId and roundId.
	 *
	 * @param stickerId    the sticker card code.
	 * @param matchFlag0   whether this sticker was a matched card.
	 */
	public final void recordSticker(final int stickerId, final boolean matchFlag0) {
		// A sticker counts as a duplicate only when both its id and the current roundId match. The
		// same id recorded in a later round is queued again.
		for (int i = 0; i < queuedCount; ++i) {
			if (stickerIds[i] == stickerId && stickerTags[i] == roundId) return;
		}
		// Appends at index queuedCount in the three parallel arrays of 128 entries; the id and tag
		// are narrowed to short.
		earnedStickerIds[queuedCount] = matchFlag0;
		stickerTags[queuedCount] = (short) roundId;
		stickerIds[queuedCount] = (short) stickerId;
		++queuedCount;
	}

	/**
	 * Immediately resets and hides the panel, releasing images.
	 */
	public final void reset() {
		// Does nothing when already hidden, so repeated calls release images only once.
		if (mode != 0) {
			if (mode == 1 || mode == 2 || mode == 3) {
				// Clearing the count lets the next collectMatching gather a new batch.
				newStickerCount = 0;
			}
			mode = 0;
			visible = false;
			// Frees image tiles; the TiledImage objects remain and reload when the panel is drawn
			// again.
			releaseImages();
		}
	}

	/**
	 * Moves queued stickers whose flag equals matchFlag to the new-sticker list for display.
	 * Only collects one batch per tag group.
	 */
	public final void collectMatching() {
		synchronized (lock) {
			// Runs only after the previous batch has been cleared by reset, so displayed stickers
			// are never mixed.
			if (newStickerCount != 0) return;
			// The first matching entry fixes batchTag, and later entries must carry the same tag.
			// For example, with a queue of (A, tag 1), (B, tag 2), (C, tag 1), all with a flag
			// equal to matchFlag, newStickerIds becomes {A, C} and B stays queued.
			short batchTag = -1;
			int i = 0;
			while (i < queuedCount) {
				if (earnedStickerIds[i] == matchFlag && (batchTag == -1 || stickerTags[i] == batchTag)) {
					if (newStickerCount == 0) batchTag = stickerTags[i];
					newStickerIds[newStickerCount++] = stickerIds[i];
					// Shifts the rest down to keep queue order. The loop then continues without
					// advancing i, because index i now holds the next entry.
					for (int j = i; j < queuedCount - 1; ++j) {
						stickerIds[j] = stickerIds[j + 1];
						earnedStickerIds[j] = earnedStickerIds[j + 1];
						stickerTags[j] = stickerTags[j + 1];
					}
					--queuedCount;
					continue;
				}
				++i;
			}
		}
	}

	/**
	 * Returns true if this panel is in an active mode and the current screen matches.
	 */
	public final boolean isActive() {
		// Both conditions are needed: a nonzero mode alone still hides the panel while its owning
		// screen is not current.
		return mode != 0 && activeScreen == GS60_Android_Main.applet.currentScreen2;
	}

	public final boolean isShowing() {
		return isActive();
	}

	public final boolean isOpen() {
		return isActive();
	}

	public final boolean isReady() {
		return isActive();
	}

	/** notifyTouch under the name the screens' pointer handlers use. */
	public final void handleKey(final int touch) {
		notifyTouch(touch);
	}

	/**
	 * Passes button ids from hit areas straight to onEvent.
	 */
	public final void handleButton(final int eventId) {
		onEvent(eventId);
	}

	/**
	 * Hides at once without the close animation, unlike event 80000.
	 */
	public final void dismiss() {
		reset();
	}

	/**
	 * Central event dispatcher for all panel button/close events.
	 *
	 * @param eventId   the event identifier.
	 */
	public final void onEvent(final int eventId) {
		// Event 80000 comes from the backdrop and the close button. It starts the close:
		// fadeStartMs 0 restarts the fade on the next draw, slideStartMs starts the shrink now,
		// and draw calls reset after 400 ms.
		if (eventId == 80000) {
			dismissing = true;
			fadeStartMs = 0;
			slideStartMs = (int) SystemClock.uptimeMillis();
		} else if (eventId == 80002 || eventId == 80001) {
			visible = true;
			GS60_Android_Main.applet.settings.openTime = (int) SystemClock.uptimeMillis();
			GS60_Android_Main.applet.settings.closing = false;
			GS60_Android_Main.applet.settings.openTime = (int) SystemClock.uptimeMillis();
			GS60_Android_Main.applet.settings.lastScroll = 0;
			GS60_Android_Main.applet.settings.cachedTotal = 0;
			GS60_Android_Main.applet.settings.isWon = true;
		} else if (eventId == 17504) {
			if (!GS60_Android_Main.applet.settings.closing) {
				GS60_Android_Main.applet.settings.openTime = (int) SystemClock.uptimeMillis();
				GS60_Android_Main.applet.settings.closing = true;
			}
		} else if (eventId == 55001) {
			if (!GS60_Android_Main.applet.settings.closing2) {
				GS60_Android_Main.applet.settings.closing2 = true;
				GS60_Android_Main.applet.settings.stepCount = (int) SystemClock.uptimeMillis();
			}
		} else if (eventId >= 55201 && eventId <= 60000) {
			GS60_Android_Main.applet.settings.stepCount = (int) SystemClock.uptimeMillis();
			GS60_Android_Main.applet.settings.activeSticker = eventId - 55201;
			GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("View_Sticker_Detail", null, null);
			final int[] activeBits = GS60_Android_Main.applet.settings.activeBits;
			final int activeSticker = GS60_Android_Main.applet.settings.activeSticker;
			activeBits[activeSticker / 32] &= ~(1 << activeSticker % 32);
		} else if (eventId == 80003 || eventId == 55003) {
			final Screen currentScreen0;
			if ((currentScreen0 = GS60_Android_Main.applet.currentScreen2) == GS60_Android_Main.applet.settings) {
				if (!GS60_Android_Main.applet.settings.closing) {
					GS60_Android_Main.applet.settings.openTime = (int) SystemClock.uptimeMillis();
					GS60_Android_Main.applet.settings.closing = true;
				}
				dismissing = true;
				slideStartMs = (int) SystemClock.uptimeMillis();
				GS60_Android_Main.applet.settings.overlayScreen = null;
			} else {
				if (currentScreen0 == GS60_Android_Main.applet.stats && GS60_Android_Main.applet.currentGame != null
				    && GS60_Android_Main.applet.currentGame.gameOver) {
					dismissing = true;
					slideStartMs = (int) SystemClock.uptimeMillis();
					GS60_Android_Main.applet.settings.overlayScreen = GS60_Android_Main.applet.gameScreen;
				} else {
					GS60_Android_Main.applet.settings.overlayScreen = currentScreen0;
				}
				GS60_Android_Main.applet.openStickerBook();
			}
		} else if (eventId != 55004 && eventId != 55005) {
			if (eventId == 80004) {
				// A killVersion above the threshold, or disabled alerts, shows the unavailable
				// message instead of opening the board.
				if (GS60_Android_Main.applet.alerts.killVersion > 73663232 || GS60_Android_Main.applet.alerts.disabled) {
					GS60_Android_Main.applet.showLeaderboardUnavailable();
				} else {
					// The panel is dismissed only when opened from settingsScreen with
					// showPrevious set, or from the stats of a finished game; otherwise it stays
					// under the board.
					if (GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.settingsScreen && GS60_Android_Main.applet.alerts.showPrevious) {
						dismissing = true;
						slideStartMs = (int) SystemClock.uptimeMillis();
					} else if (GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.stats && GS60_Android_Main.applet.currentGame != null
						   && GS60_Android_Main.applet.currentGame.gameOver) {
						dismissing = true;
						slideStartMs = (int) SystemClock.uptimeMillis();
					}
					// The arguments depend on mode and period. Mode 3 daily passes (1, 0) without
					// friend codes and (2, 0) with them, mode 3 weekly passes (0, 1), and modes 1
					// and 2 pass (1, periodIndex).
					if (mode == 3) {
						if (periodIndex == 0) {
							if (distinctCount == 0) {
								GS60_Android_Main.applet.alerts.begin(1, 0);
							} else {
								GS60_Android_Main.applet.alerts.begin(2, 0);
							}
						} else {
							GS60_Android_Main.applet.alerts.begin(0, 1);
						}
					} else {
						GS60_Android_Main.applet.alerts.begin(1, periodIndex);
					}
				}
			}
		} else {
			// Same routing as 80003, but it also sets the settings layer and font size and calls
			// prepareStickerView, and it uses closing2 rather than closing.
			GS60_Android_Main.applet.reset(4, 300, 0);
			GS60_Android_Main.applet.settings.activeLayer = GS60_Android_Main.applet.currentScreen2;
			GS60_Android_Main.applet.settings.fontSize = 4;
			if (GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.settings) {
				if (!GS60_Android_Main.applet.settings.closing2) {
					GS60_Android_Main.applet.settings.closing2 = true;
					GS60_Android_Main.applet.settings.stepCount = (int) SystemClock.uptimeMillis();
				}
				dismissing = true;
				slideStartMs = (int) SystemClock.uptimeMillis();
				GS60_Android_Main.applet.settings.overlayScreen = null;
			} else {
				if (GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.stats && GS60_Android_Main.applet.currentGame != null
				    && GS60_Android_Main.applet.currentGame.gameOver) {
					dismissing = true;
					slideStartMs = (int) SystemClock.uptimeMillis();
					GS60_Android_Main.applet.settings.overlayScreen = GS60_Android_Main.applet.gameScreen;
				} else {
					GS60_Android_Main.applet.settings.overlayScreen = GS60_Android_Main.applet.currentScreen2;
				}
				GS60_Android_Main.applet.settings.prepareStickerView();
				GS60_Android_Main.applet.openStickerBook();
			}
		}
	}

	/**
	 * Renders the entire congrats panel overlay and its contents.
	 */
	public final void draw() {
		// Nothing is drawn when mode is 0 or the owning screen is not current.
		if (!isActive()) return;
		int now = (int) SystemClock.uptimeMillis();
		if (fadeStartMs == 0) {
			fadeStartMs = now;
		}
		int fadeElapsed = now - fadeStartMs;
		// A negative elapsed time, as when the int cast of uptime wraps, restarts the fade rather
		// than producing a negative alpha.
		if (fadeElapsed < 0) {
			fadeStartMs = now;
			fadeElapsed = 0;
		}
		// Backdrop alpha ramps linearly from 0 to 192 over 400 ms when opening and from 192 to 0
		// when dismissing. For example, 100 ms gives fadeStep 48.
		int dimAlpha = dismissing ? 0 : 192;
		if (fadeElapsed < 400) {
			final int fadeStep = fadeElapsed * 192 / 400;
			dimAlpha = dismissing ? 192 - fadeStep : fadeStep;
			// animSpeed is capped at 16 while either animation runs.
			if (16 < GS60_Android_Main.applet.animSpeed) {
				GS60_Android_Main.applet.animSpeed = 16;
			}
		}
		GS60_Android_Main.applet.graphics.alpha = dimAlpha;
		GS60_Android_Main.applet.colorTint = 0;
		// The dim is drawn under alignment 0, and the previous alignment is restored right after.
		final int dimAlignment = GS60_Android_Main.applet.applyAlignment(0, false);
		// This method uses screenHeight as the horizontal extent and screenWidth as the vertical
		// one throughout, for the dim, for left and for top.
		GS60_Android_Main.applet.drawQuad(0, 0, GS60_Android_Main.applet.screenHeight, GS60_Android_Main.applet.screenWidth);
		GS60_Android_Main.applet.applyAlignment(dimAlignment, true);
		GS60_Android_Main.applet.graphics.alpha = 255;
		GS60_Android_Main.applet.cardGapX = 0;
		GS60_Android_Main.applet.dialogCode = 0;
		// Panel width is 1300/1537 of the horizontal extent; for example, 1537 gives 1300.
		panelSize = GS60_Android_Main.applet.screenHeight * 1300 / 1537;
		// Mode 2 is taller to fit the rank text at 1370 and the leaderboard row at 1618.
		if (mode == 2) {
			panelHeight = panelSize * 1940 / 1300;
		} else {
			panelHeight = panelSize * 1440 / 1300;
		}
		// Height is capped at 90% of the vertical extent, and panelSize shrinks to keep the design
		// ratio. For example, in mode 1 with vertical extent 1000, the cap is 900 and panelSize
		// becomes 900*1300/1440 = 812.
		final int maxHeight = GS60_Android_Main.applet.screenWidth * 9 / 10;
		if (panelHeight > maxHeight) {
			panelHeight = maxHeight;
			if (mode == 2) {
				panelSize = maxHeight * 1300 / 1940;
			} else {
				panelSize = maxHeight * 1300 / 1440;
			}
		}
		left = android.support.v4.media.q_2.d(GS60_Android_Main.applet.screenHeight, panelSize, 2, 0);
		top = (GS60_Android_Main.applet.screenWidth - panelHeight) / 2;
		final int contentAlignment = GS60_Android_Main.applet.applyAlignment(15, false);
		now = (int) SystemClock.uptimeMillis();
		// A zero start begins the scale-in now and sets lastFrameMs, so the first frameDeltaMs is
		// 0.
		if (slideStartMs == 0) {
			slideStartMs = now;
			lastFrameMs = now;
		}
		int slideElapsed = now - slideStartMs;
		if (slideElapsed < 0) {
			slideStartMs = now;
			slideElapsed = 0;
		}
		frameDeltaMs = now - lastFrameMs;
		lastFrameMs = now;
		final int scale;
		// For the first 400 ms the scale comes from rampFraction, reversed while dismissing.
		if (slideElapsed < 400) {
			if (16 < GS60_Android_Main.applet.animSpeed) {
				GS60_Android_Main.applet.animSpeed = 16;
			}
			scale = GameApplet.rampFraction(slideElapsed, 400, !dismissing);
		} else {
			// When a dismiss finishes, reset sets mode to 0, so the content block below is skipped
			// this frame.
			if (dismissing) {
				reset();
			}
			// 16384 is a scale of 1.0.
			scale = 16384;
		}
		// Scales all content about the panel center, given in 1/16384 units.
		GS60_Android_Main.applet.graphics.transformAt(scale, scale, panelSize / 2 + left << 14, panelHeight / 2 + top << 14, 0);
		if (mode == 1 || mode == 2 || mode == 3) {
			if (outsideFillImage == null || !outsideFillImage.ready) {
				if (outsideFillImage == null) {
					outsideFillImage = new TiledImage();
				}
				outsideFillImage.loadImage("/m2_window_outside_fill_color.png");
			}
			if (outsideStrokeImage == null || !outsideStrokeImage.ready) {
				if (outsideStrokeImage == null) {
					outsideStrokeImage = new TiledImage();
				}
				outsideStrokeImage.loadImage("/m2_window_outside_stroke_color.png");
			}
			if (insideFillImage == null || !insideFillImage.ready) {
				if (insideFillImage == null) {
					insideFillImage = new TiledImage();
				}
				insideFillImage.loadImage("/m2_window_inside_fill_color.png");
			}
			if (insideStrokeImage == null || !insideStrokeImage.ready) {
				if (insideStrokeImage == null) {
					insideStrokeImage = new TiledImage();
				}
				insideStrokeImage.loadImage("/m2_window_inside_stroke_color.png");
			}
			if (wallpaperImage == null || !wallpaperImage.ready) {
				if (wallpaperImage == null) {
					wallpaperImage = new TiledImage();
				}
				wallpaperImage.loadImage("/m2_wallpaper_pattern_1.png");
			}
			// Outer frame, drawn at 1.2x scale (19660 / 16384)
			final int outerX = left;
			final int outerY = top;
			final int outerFillW = outsideFillImage.width;
			final int outerFillH = outsideFillImage.height;
			GS60_Android_Main.applet.graphics.transformAt(19660, 19660, outerX << 14, outerY << 14, 0);
			final long outerScale = 19660;
			// Divides the panel size by the 1.2 transform so the scaled frame covers exactly the
			// panel. For example, panelSize 1200 gives 1200*16384/19660 = 1000.
			final int outerW = (int) (((long) (panelSize << 14) << 14) / outerScale) >> 14;
			final int outerH = (int) (((long) (panelHeight << 14) << 14) / outerScale) >> 14;
			GS60_Android_Main.applet.drawNinePatch(outsideFillImage, outerX, outerY, outerW, outerH, outerFillW, outerFillH, outerFillW / 3,
							       outerFillH / 3, 1, 1730427);
			final int outerStrokeW = outsideStrokeImage.width;
			final int outerStrokeH = outsideStrokeImage.height;
			GS60_Android_Main.applet.drawNinePatch(outsideStrokeImage, outerX, outerY, outerW, outerH, outerStrokeW, outerStrokeH,
							       outerStrokeW / 3, outerStrokeH / 3, 1, 10404819);
			GS60_Android_Main.applet.graphics.popMatrix();

			// The inner frame is inset by 40 design units on each side.
			final int border = panelSize * 40 / 1300;
			final int innerX = left + border;
			final int innerY = top + border;
			final int innerW = panelSize - border * 2;
			final int innerH = panelHeight - border * 2;
			final int innerFillW = insideFillImage.width;
			final int innerFillH = insideFillImage.height;
			GS60_Android_Main.applet.drawNinePatch(insideFillImage, innerX, innerY, innerW, innerH, innerFillW, innerFillH, innerFillW / 3,
							       innerFillH / 3, 1, 13954278);
			final int clipInset = innerFillW * 21 / 180;
			final int closeInset = innerFillW * 25 / 180;
			// Restricts the wallpaper to the inner rectangle shrunk by clipInset on every side;
			// the scissor is cleared right after the pattern.
			GS60_Android_Main.applet.graphics.setScissor(innerX + clipInset, innerY + clipInset, innerW - clipInset * 2, innerH - clipInset * 2, 1);
			// The pattern scale makes one image width span innerW/12, and inverseScale
			// (2^28/patternScale) converts the inner size back to unscaled units. For example,
			// innerW 1200 with a 50-pixel image gives patternScale 32768, inverseScale 8192 and
			// patternW 600.
			final int patternScale = (innerW / 12 << 14) / wallpaperImage.width;
			final int innerXFixed = innerX << 14;
			final int innerYFixed = innerY << 14;
			GS60_Android_Main.applet.graphics.transformAt(patternScale, patternScale, innerXFixed, innerYFixed, 0);
			final long inverseScale = (int) (268435456L / patternScale);
			final int patternW = (int) ((innerW << 14) * inverseScale >> 14) >> 14;
			final int patternH = (int) ((innerH << 14) * inverseScale >> 14) >> 14;
			final int patternRight = innerX + patternW << 14;
			final int patternBottom = innerY + patternH << 14;
			GS60_Android_Main.applet.graphics.drawQuad(wallpaperImage, innerXFixed, innerYFixed, patternRight, innerYFixed, innerXFixed,
									   patternBottom, patternRight, patternBottom, 0, 0, patternW << 14, patternH << 14, 13493213);
			GS60_Android_Main.applet.graphics.popMatrix();
			GS60_Android_Main.applet.graphics.clearScissor();
			final int innerStrokeW = insideStrokeImage.width;
			final int innerStrokeH = insideStrokeImage.height;
			GS60_Android_Main.applet.drawNinePatch(insideStrokeImage, innerX, innerY, innerW, innerH, innerStrokeW, innerStrokeH,
							       innerStrokeW / 3, innerStrokeH / 3, 1, 16777215);
			// A full-screen area sends 80000, the close event, and the panel's own rectangle is
			// registered afterwards with id 0.
			GS60_Android_Main.applet.graphics.registerHitArea(0, 0, GS60_Android_Main.applet.screenHeight, GS60_Android_Main.applet.screenWidth, 80000, 24);
			GS60_Android_Main.applet.graphics.registerHitArea(left, top, panelSize, panelHeight, 0, 280);

			if (closeImage == null || !closeImage.ready) {
				if (closeImage == null) closeImage = new TiledImage();
				closeImage.loadImage("/m2_x2.png");
			}
			// Close button is 182 design units square, its right reference inset by closeInset
			// from the panel's right edge.
			final int closeSize = panelSize * 182 / 1300;
			final int closeRight = left + panelSize - closeInset;
			final int screenW = GS60_Android_Main.applet.screenHeight;
			final int screenH = GS60_Android_Main.applet.screenWidth;
			final int closeX = gi.w(closeSize, 50, 100, closeRight);
			// The vertical offset factor is 50 when the horizontal extent is the smaller one and
			// 58 otherwise.
			final int closeY = gi.w(screenW < screenH ? 50 : 58, closeSize, 100, top + closeInset);
			// The close sprite also carries 80000, so it starts the same animated close as a
			// backdrop tap.
			GS60_Android_Main.applet.drawCardSprite(closeX, closeY, closeSize, closeSize, closeX,
								closeY, closeSize, closeSize, 80000, 50, closeSize / 3, 0, screenW, 0, screenH, 280);
			GS60_Android_Main.applet.graphics.drawQuad(closeImage, closeX << 14, closeY << 14, closeX + closeSize << 14, closeY << 14,
									   closeX << 14, closeY + closeSize << 14, closeX + closeSize << 14, closeY + closeSize << 14, 0, 0,
									   closeImage.width << 14, closeImage.height << 14, 16777215);
			GS60_Android_Main.applet.graphics.popMatrix();

			TiledImage img;
			// Title is the instant image in mode 1, the daily image when periodIndex is 0, and the
			// weekly image otherwise.
			if (mode == 1) {
				if (instantTitleImage == null || !instantTitleImage.ready) {
					if (instantTitleImage == null) instantTitleImage = new TiledImage();
					instantTitleImage.loadImage("/m2_instant_sticker_title.png");
				}
				img = instantTitleImage;
			} else if (periodIndex == 0) {
				if (dailyTitleImage == null || !dailyTitleImage.ready) {
					if (dailyTitleImage == null) dailyTitleImage = new TiledImage();
					dailyTitleImage.loadImage("/m2_return_results_dailly_title.png");
				}
				img = dailyTitleImage;
			} else {
				if (weeklyTitleImage == null || !weeklyTitleImage.ready) {
					if (weeklyTitleImage == null) weeklyTitleImage = new TiledImage();
					weeklyTitleImage.loadImage("/m2_return_results_weekly_title.png");
				}
				img = weeklyTitleImage;
			}
			final int imgW = img.width;
			final int imgH = img.height;
			// Title is wider than the panel (1456/1300), centered so it overhangs both sides, with
			// height keeping the image ratio. For example, panelSize 1300 and a 728 by 200 image
			// give 1456 by 400.
			final int titleW = panelSize * 1456 / 1300;
			final int titleH = titleW * imgH / imgW;
			final int titleX = android.support.v4.media.q_2.d(panelSize, titleW, 2, left);
			final int titleY = androidx.concurrent.futures.a_2.a(panelSize,
				GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 80 : 88, 1300, top);
			GS60_Android_Main.applet.graphics.drawQuad(img, titleX << 14, titleY << 14, titleX + titleW << 14, titleY << 14, titleX << 14,
									   titleY + titleH << 14, titleX + titleW << 14, titleY + titleH << 14, 0, 0, imgW << 14, imgH << 14, 16777215);

			final StringBuffer titleBuf = new StringBuffer(1024);
			final int lineH = panelSize * 133 / 1300;
			int textY = androidx.concurrent.futures.a_2.a(panelSize, 324, 1300, top);
			int textX = androidx.concurrent.futures.a_2.a(panelSize, 229, 1300, left);
			int textW = panelSize * 842 / 1300;
			// In mode 3 the team rank layout is narrower; the other results are wider and lower,
			// and lower still (450 rather than 388) when no friend codes were found.
			if (mode == 3) {
				if (resultType == 2) {
					textX = androidx.concurrent.futures.a_2.a(panelSize, 239, 1300, left);
					textW = panelSize * 802 / 1300;
				} else {
					textX = androidx.concurrent.futures.a_2.a(panelSize, 179, 1300, left);
					textW = panelSize * 962 / 1300;
					textY = (distinctCount == 0 ? panelSize * 450 / 1300 : panelSize * 388 / 1300) + top;
				}
			}
			GS60_Android_Main.applet.font.setColor(0, 4875359);
			GS60_Android_Main.applet.drawText(textX, textY, textW, lineH, headline, 1);
			final int sublineY = androidx.concurrent.futures.a_2.a(lineH, 9, 10, textY);
			GS60_Android_Main.applet.drawText(textX, sublineY, textW, lineH, subline, 1);
			// Mode 2 adds a second text block: a friends or placement prompt when rankMode is 1,
			// and otherwise the team rank from kbIndexes[1].
			if (mode == 2) {
				final int rankY = androidx.concurrent.futures.a_2.a(panelSize, 1370, 1300, top);
				if (rankMode == 1) {
					GS60_Android_Main.applet.drawText(textX, rankY, textW, lineH, distinctCount == 0 ? "How high did" : "Did you beat", 1);
					final int secondY = androidx.concurrent.futures.a_2.a(lineH, 8, 10, rankY);
					GS60_Android_Main.applet.drawText(textX, secondY, textW, lineH, distinctCount == 0 ? "you place?" : "your friends?", 1);
				} else {
					GS60_Android_Main.applet.drawText(textX, rankY, textW, lineH, "Your team ranked", 1);
					final int secondY = lineH * 8 / 10 + rankY;
					titleBuf.setLength(0);
					final StringBuffer rankText = titleBuf.append("#").append(GS60_Android_Main.applet.alerts.kbIndexes[1]).append(" last week!");
					GS60_Android_Main.applet.drawText(textX, secondY, textW, lineH, rankText.toString(), 1);
				}
			}

			if (mode == 1 || mode == 2) {
				// Draws only the first new sticker, animated by prepareSticker and tick with this
				// frame's delta. Taps send 80001 to open the collection when there are several, or
				// 55201 plus the id to open its detail.
				if (newStickerCount > 0) {
					final int slotX = androidx.concurrent.futures.a_2.a(panelSize, 372, 1300, left);
					final int slotY = androidx.concurrent.futures.a_2.a(panelSize, 566, 1300, top);
					final int slotSize = panelSize * 558 / 1300;
					if (oneStickerImage == null || !oneStickerImage.ready) {
						if (oneStickerImage == null) oneStickerImage = new TiledImage();
						oneStickerImage.loadImage("/m2_congrats_lb_one_sticker_space.png");
					}
					GS60_Android_Main.applet.graphics.drawQuad(oneStickerImage, slotX << 14, slotY << 14, slotX + slotSize << 14, slotY << 14,
											   slotX << 14, slotY + slotSize << 14, slotX + slotSize << 14, slotY + slotSize << 14, 0, 0,
											   oneStickerImage.width << 14, oneStickerImage.height << 14, 16777215);
					final int iconSize = panelSize * 420 / 1300;
					final int iconOffset = (slotSize - iconSize) / 2;
					final int iconX = slotX + iconOffset;
					final int iconY = iconOffset + slotY;
					final short sticker = newStickerIds[0];
					GS60_Android_Main.applet.settings.prepareSticker(false, sticker, false);
					GS60_Android_Main.applet.settings.frameDeltaMs = frameDeltaMs;
					GS60_Android_Main.applet.settings.tick();
					final int stickerEvent = newStickerCount > 1 ? 80001 : 55201 + sticker;
					final int halfIcon = iconSize / 2;
					final int centerX = iconX + halfIcon;
					final int centerY = halfIcon + iconY;
					final int iconBottom = iconSize + iconY;
					// The sticker is drawn twice, with layer argument 1 and then 2.
					GS60_Android_Main.applet.settings.drawSticker(sticker, false, false, centerX, centerY, iconSize, stickerEvent, iconY, iconBottom, 1, false);
					GS60_Android_Main.applet.settings.drawSticker(sticker, false, false, centerX, centerY, iconSize, stickerEvent, iconY, iconBottom, 2, false);
					if (newStickerCount > 1) {
						if (moreStickersImage == null || !moreStickersImage.ready) {
							if (moreStickersImage == null) moreStickersImage = new TiledImage();
							moreStickersImage.loadImage("/m2__more_stickers_button.png");
						}
						final int moreSize = panelSize * 200 / 1300;
						final int moreX = androidx.concurrent.futures.a_2.a(panelSize, 820, 1300, left);
						final int moreY = androidx.concurrent.futures.a_2.a(panelSize, 544, 1300, top);
						// Phase advances 16 units per millisecond, and pulse adds a small
						// sine-driven offset to 16384 so the button breathes around its normal
						// size.
						final int phase = (int) SystemClock.uptimeMillis() * 1600 / 100;
						// Pulsing scale around 1.0 (16384)
						final int pulse = (int) (GameApplet.fixedSin(phase) * 5 / 100 * 6553L >> 14) + 16384;
						final int halfMore = moreSize / 2;
						GS60_Android_Main.applet.graphics.transformAt(pulse, pulse, moreX + halfMore << 14, halfMore + moreY << 14, 0);
						GS60_Android_Main.applet.drawFullRect(moreX, moreY, moreSize, moreSize, moreX, moreY, moreSize, moreSize, 80001, 50, 0);
						GS60_Android_Main.applet.graphics.drawQuad(moreStickersImage, moreX << 14, moreY << 14, moreX + moreSize << 14, moreY << 14,
												   moreX << 14, moreY + moreSize << 14, moreX + moreSize << 14, moreY + moreSize << 14, 0, 0,
												   moreStickersImage.width << 14, moreStickersImage.height << 14, 16777215);
						GS60_Android_Main.applet.graphics.popMatrix();
						GS60_Android_Main.applet.graphics.popMatrix();
					}
				}
			} else if (mode == 3) {
				if (resultType == 2) {
					final int slotX = androidx.concurrent.futures.a_2.a(panelSize, 372, 1300, left);
					final int slotY = androidx.concurrent.futures.a_2.a(panelSize, 566, 1300, top);
					final int slotSize = panelSize * 558 / 1300;
					if (oneStickerImage == null || !oneStickerImage.ready) {
						if (oneStickerImage == null) oneStickerImage = new TiledImage();
						oneStickerImage.loadImage("/m2_congrats_lb_one_sticker_space.png");
					}
					GS60_Android_Main.applet.graphics.drawQuad(oneStickerImage, slotX << 14, slotY << 14, slotX + slotSize << 14, slotY << 14,
											   slotX << 14, slotY + slotSize << 14, slotX + slotSize << 14, slotY + slotSize << 14, 0, 0,
											   oneStickerImage.width << 14, oneStickerImage.height << 14, 16777215);
					// Mode 3 team result: a flag badge chosen from buildNumber, animated by
					// tickCounter, which advances by the applet frame time each draw.
					final int badgeIndex = GS60_Android_Main.applet.alerts.badgeIndexFor(GS60_Android_Main.applet.buildNumber);
					final TiledImage badge = GS60_Android_Main.applet.alerts.flagImages[badgeIndex];
					final int badgeW = panelSize * 420 / 1300;
					final int badgeH = badge.height * badgeW / badge.width;
					final int badgeX = android.support.v4.media.q_2.d(slotSize, badgeW, 2, slotX);
					final int badgeY = android.support.v4.media.q_2.d(slotSize, badgeH, 2, slotY);
					tickCounter += GS60_Android_Main.applet.frameTime;
					GameApplet.drawAnimatedImage(badge, null, badgeX << 14, badgeY << 14, badgeW << 14, badgeH << 14,
								     GS60_Android_Main.applet.alerts.paletteColor(0, 7, true), 65, tickCounter, -1);
					// Restores full alpha after drawAnimatedImage.
					GS60_Android_Main.applet.graphics.alpha = 255;
				} else if (resultType == 1) {
					// Bar color is blended between the two colors by bestScore out of 100.
					final int barColor = GameApplet.blendColor(16538125, 11272455, bestScore, 100);
					final int barX = androidx.concurrent.futures.a_2.a(panelSize, 143, 1300, left);
					final int barY = androidx.concurrent.futures.a_2.a(panelSize, 738, 1300, top);
					final int barW = panelSize * 1011 / 1300;
					final int barH = panelSize * 240 / 1300;
					GS60_Android_Main.applet.alerts.drawPercentBadge(barX, barY, barW, barH, bestScore, barColor, 16777215, -1);
				} else if (resultType == 0) {
					if (thumbnailFrameImage == null || !thumbnailFrameImage.ready) {
						if (thumbnailFrameImage == null) thumbnailFrameImage = new TiledImage();
						thumbnailFrameImage.loadImage("/m2_congrats_lb_thumbnail_frame.png");
					}
					final int thumbSize = panelSize * 310 / 1300;
					final int thumbGap = panelSize * 70 / 1300;
					final int thumbY = androidx.concurrent.futures.a_2.a(panelSize, 714, 1300, top);
					int thumbCount = distinctCount;
					final int friendOffset;
					// The player's own avatar goes first when there is room
					if (thumbCount < 3) {
						thumbCount++;
						friendOffset = 1;
					} else {
						friendOffset = 0;
					}
					// Centers the row: total width is count*size + (count-1)*gap. For example,
					// panelSize 1300 with three thumbnails gives 930+140 = 1070, so the row starts
					// at left+650-535 = left+115.
					int thumbX = panelSize / 2 + left - ((thumbCount - 1) * thumbGap + thumbSize * thumbCount) / 2;
					for (int slot = 0; slot < thumbCount; ++slot) {
						// When the player's avatar was added it takes slot 0, and friendOffset
						// shifts later slots back to index 0 of slotStickerIds.
						if (slot == 0 && thumbCount > distinctCount) {
							GS60_Android_Main.applet.animationQueue.drawAvatar(thumbX, thumbY, true, thumbSize, thumbSize, 0, 0);
						} else {
							GS60_Android_Main.applet.animationQueue.drawAvatar(thumbX, thumbY, true, thumbSize, thumbSize, 2,
													   slotStickerIds[slot - friendOffset]);
						}
						final TiledImage frame = thumbnailFrameImage;
						final int frameW = frame.width;
						final int frameH = frame.height;
						final int uiScale = GS60_Android_Main.applet.uiScale;
						final int frameBorder = androidx.concurrent.futures.a_2.a((int) ((long) (frameW << 14) * uiScale >> 14) >> 14, 8, 160, 2);
						// The frame nine-patch is drawn frameBorder pixels outside the thumbnail
						// on each side.
						final int framedSize = frameBorder * 2 + thumbSize;
						GS60_Android_Main.applet.drawScaledNinePatch(frame, thumbX - frameBorder, thumbY - frameBorder, framedSize, framedSize, frameW,
											     frameH, frameW / 3, frameH / 2, 0, 1, 16777215, uiScale);
						thumbX += thumbSize + thumbGap;
					}
				}
			}
			// The sticker button is drawn in modes 1 and 2 and the leaderboard button in modes 2
			// and 3, so mode 2 shows both.
			if (mode == 1 || mode == 2) {
				drawStickerButton();
			}
			if (mode == 2 || mode == 3) {
				drawLeaderboardButton();
			}
			// The collection window and the sticker detail are drawn over the panel, each after
			// its own dim.
			if (visible) {
				GS60_Android_Main.applet.settings.drawDim();
				GS60_Android_Main.applet.settings.drawEarnedWindow(frameDeltaMs);
			}
			if (GS60_Android_Main.applet.settings.activeSticker >= 0) {
				GS60_Android_Main.applet.settings.drawDim();
				GS60_Android_Main.applet.settings.drawStickerDetail(GS60_Android_Main.applet.settings.activeSticker);
			}
		}
		// Matches the panel-wide transformAt, then restores the alignment saved before the
		// content.
		GS60_Android_Main.applet.graphics.popMatrix();
		GS60_Android_Main.applet.applyAlignment(contentAlignment, true);
	}

	/**
	 * Forwards a touch value to the sticker book's scroll pane while the collection is shown.
	 */
	public final void notifyTouch(final int touchX) {
		// Touches are only forwarded while the collection window is open.
		if (visible) {
			GS60_Android_Main.applet.settings.foundationStack.onTouch(touchX);
		}
	}

	/**
	 * Release all cached TiledImage resources. Called when the panel is
	 * hidden to free texture memory.
	 */
	public final void releaseImages() {
		// Each image is checked for null because it is created lazily and may never have been
		// drawn.
		if (outsideFillImage != null) outsideFillImage.releaseTiles();
		if (outsideStrokeImage != null) outsideStrokeImage.releaseTiles();
		if (insideFillImage != null) insideFillImage.releaseTiles();
		if (insideStrokeImage != null) insideStrokeImage.releaseTiles();
		if (wallpaperImage != null) wallpaperImage.releaseTiles();
		if (instantTitleImage != null) instantTitleImage.releaseTiles();
		if (dailyTitleImage != null) dailyTitleImage.releaseTiles();
		if (weeklyTitleImage != null) weeklyTitleImage.releaseTiles();
		if (closeImage != null) closeImage.releaseTiles();
		if (oneStickerImage != null) oneStickerImage.releaseTiles();
		if (moreStickersImage != null) moreStickersImage.releaseTiles();
		if (stickerIconImage != null) stickerIconImage.releaseTiles();
		if (leaderboardIconImage != null) leaderboardIconImage.releaseTiles();
		if (thumbnailFrameImage != null) thumbnailFrameImage.releaseTiles();
	}
}
