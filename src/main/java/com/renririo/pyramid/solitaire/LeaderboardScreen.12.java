/*
 * Keeps per-tab, per-board leaderboard tables and works out where the saved player's name stands
 * in them. It also lazily loads the leaderboard and team-detail animations, builds the labels for
 * boards, and opens the leaderboard through the shared settings screen. The two-level arrays are
 * all indexed first by tab (menuIndex) and then by board (selected). updateBest and updateCached
 * fill the best-score and best-index slots that the rest of the screen reads. pendingTab is set
 * from updateBest's result when the visible board changes.
 */
package com.renririo.pyramid.solitaire;
import android.os.SystemClock;

public final class LeaderboardScreen extends Screen {
	public TiledImage badgeImage;
	public int viewMode;
	public boolean isLoaded;
	public boolean changed;
	public Animation teamTotalsGraphAnim;
	public Animation scoreByGameAnim;
	/**
	 * Value of the field is only ever reset to 0 here, in begin.
	 */
	public int blacklistLevel;
	public boolean canScroll;
	public int dragStartX;
	public int dragOffset;
	public int pendingTab;
	public boolean waiting;
	public Animation topContributorsAnim;
	public Animation worldwideGlobeAnim;
	public Animation friendsBirdAnim;
	public boolean auxLoaded;
	public boolean mainLoaded;
	public Animation allTimeBestAnim;
	public int cursorY;
	public int cursorX;
	public Animation animStart;
	public int contribCursor;
	public int gameCount;
	public boolean active;
	public int selectedTab;
	public boolean dirtyFriends;
	public int areaWidth;
	public int originX;
	public int cardCount;
	public boolean animating;
	/**
	 * Read by begin with pageFilter -1: the first of tabs 0 and 1 whose value is above zero
	 * becomes the selected tab.
	 */
	public final int[] fillPercents;
	/**
	 * Score of the player's own entry, written by updateBest. It is 0 when the player's name is
	 * not on that board.
	 */
	public final int[][] bestScores;
	public final int[][] scoreCounts;
	/**
	 * Position of the player's own entry in the ranked lists, or -1 when the name was not found.
	 * updateBest writes it.
	 */
	public final short[][] shortTable;
	public final int[][][] entryValues;
	public final int[][] cardGrid;
	public final String[][][] entryNames;
	public final int[][][] cardGrid3d;
	public final int[][][] friendScores;
	/**
	 * Only raised, never lowered, here: updateBest lifts it to the value of the board's last
	 * entry.
	 */
	public final int[][] maxScores;
	/**
	 * Holds up to 23 thresholds per board, which computeRank scans in order.
	 */
	public final int[][][] percentileTable;
	public int boardIndex;
	/**
	 * Cached counterparts of bestScores and shortTable, filled the same way by updateCached from
	 * the cached list arrays.
	 */
	public final int[][] cachedScores;
	public final int[][] cachedCounts;
	public final short[][] cachedIndices;
	public final int[][][] cachedValues;
	public final String[][][] cachedNames;
	public final int[][][] cachedGroupIds;
	public boolean showPrevious;
	public boolean highlighted;
	public int entryCount;
	public JsonNode stringTable;
	public boolean scrolling;
	public int scrollY;
	
	/**
	 * Resets the player's best to index -1 and score 0 first, so a name that has dropped off the
	 * board leaves no stale value behind.
	 */
	public final void updateBest(int selected, int menuIndex) {
		short prevBest = shortTable[menuIndex][selected];
		int bestIndex = 0;
		shortTable[menuIndex][selected] = -1;
		bestScores[menuIndex][selected] = 0;
		if (scoreCounts[menuIndex][selected] > 0) {
			// Value of the last entry in the list, which then raises maxScores when it is larger.
			int entryIndex = entryValues[menuIndex][selected][scoreCounts[menuIndex][selected] - 1];
			if (maxScores[menuIndex][selected] < entryIndex)
				maxScores[menuIndex][selected] = entryIndex;
		}
		int currentScore = 0;
		int prevGroup = -1;
		while (bestIndex < scoreCounts[menuIndex][selected]) {
			int groupMin = entryValues[menuIndex][selected][bestIndex];
			int r = friendScores[menuIndex][selected][bestIndex];
			// entries of the same group share the score of the group's first entry
			if (r != prevGroup)
				currentScore = groupMin;
			// The scan stops at the first entry whose name equals saveLabel, so only the
			// highest-placed duplicate counts. For example, with values [900,800,800] and groups
			// [1,2,2], a match at index 2 records 800.
			if (GS60_Android_Main.applet.saveLabel.compareTo(
					entryNames[menuIndex][selected][bestIndex])
					== 0) {
				bestScores[menuIndex][selected] = currentScore;
				shortTable[menuIndex][selected] = (short) bestIndex;
				break;
			}
			prevGroup = r;
			bestIndex++;
		}
		// Only in view mode 1 on the board being shown, and only when the index moved, is
		// pendingTab refreshed. An index of 0 or -1 both give -1.
		if ((viewMode == 1)
				&& selectedTab == menuIndex && boardIndex == selected
				&& prevBest != shortTable[menuIndex][selected]) {
		short bestTmp = shortTable[selectedTab][boardIndex];
		pendingTab = bestTmp > 0 ? bestTmp : -1;
		changed = true;
		}
	}
	
	/**
	 * Counts how many thresholds the rank is below, up to 22, then maps the count. Counts 0 to 4
	 * give 1 to 5, and 5 to 22 give 10, 15 and so on up to 95; for example, a count of 7 gives
	 * 10+2*5=20.
	 */
	public final int computeRank(int menuIndex, int selected, int rank) {
		int percentile = 0;
		while (percentile < 23
				&& rank < percentileTable[menuIndex][selected][percentile])
			percentile++;
		if (percentile >= 23) {
			percentile = 22;
		}
		if (percentile < 5) {
			percentile++;
		} else
			percentile = 10 + (percentile - 5) * 5;
		return percentile;
	}
	/**
	 * Same scan as updateBest, but over the cached arrays. It does not touch maxScores or
	 * pendingTab.
	 */
	public final void updateCached(int selected, int menuIndex) {
		cachedScores[menuIndex][selected] = 0;
		cachedIndices[menuIndex][selected] = -1;
		int currentScore = 0;
		int prevGroup = -1;
		int i = 0;
		while (i < cachedCounts[menuIndex][selected]) {
			int likes = cachedValues[menuIndex][selected][i];
			int creatorId = cachedGroupIds[menuIndex][selected][i];
			if (creatorId != prevGroup)
				currentScore = likes;
			if (GS60_Android_Main.applet.saveLabel.compareTo(
					cachedNames[menuIndex][selected][i]) == 0) {
				cachedScores[menuIndex][selected] = currentScore;
				cachedIndices[menuIndex][selected] = (short) i;
				break;
			}
			prevGroup = creatorId;
			i++;
		}
	}
	/**
	 * Does nothing when the settings screen is already current. Otherwise it picks the return
	 * screen, layout and tab before switching.
	 */
	public final void begin(int pageFilter, int pageVariant) {
		changed = true;
		showPrevious = true;
		dragStartX = 0;
		dragOffset = 0;
		blacklistLevel = 0;
		if (GS60_Android_Main.applet.currentScreen2 != GS60_Android_Main.applet.settingsScreen) {
		GS60_Android_Main.applet.aboutScreen.selectedIndex = 0;
		if (GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.stats
				&& GS60_Android_Main.applet.currentGame != null
				&& GS60_Android_Main.applet.currentGame.gameOver) {
			// After a finished game seen from stats, going back leads to the game screen rather
			// than to stats.
			GS60_Android_Main.applet.settingsScreen.returnScreen = GS60_Android_Main.applet.gameScreen;
		} else {
			GS60_Android_Main.applet.settingsScreen.returnScreen = GS60_Android_Main.applet.currentScreen2;
		}

		// With pageFilter -1, layout 1 is chosen only when the animation queue is enabled and a
		// tab has fillPercents above zero. Otherwise it falls through to tab 1 with layout 0.
		if (pageFilter == -1) {

			GS60_Android_Main.applet.settingsScreen.layout = -1;
			if (GS60_Android_Main.applet.animationQueue.isEnabled()) {
			for (int i0 = 0; i0 < 2; i0++) {
				if (fillPercents[i0] > 0) {
					selectedTab = i0;
					GS60_Android_Main.applet.settingsScreen.layout = 1;
					break;
				}
			}
			}
		} else {
			GS60_Android_Main.applet.settingsScreen.layout = pageFilter;
			selectedTab = pageVariant;
		}

		if (GS60_Android_Main.applet.settingsScreen.layout == -1) {
			selectedTab = 1;
			GS60_Android_Main.applet.settingsScreen.layout = 0;
		}

		// setPage runs before pendingTab is worked out, and layout 0 then asks findStateIndex for
		// the selected tab.
		setPage(GS60_Android_Main.applet.settingsScreen.layout, true);
		changed = true;
		if (GS60_Android_Main.applet.settingsScreen.layout == 0) {
			pendingTab = findStateIndex(selectedTab, true);
		} else
			pendingTab = -1;

		GS60_Android_Main.applet.reset(4, 300, 0);
		GS60_Android_Main.applet.setScreen(GS60_Android_Main.applet.settingsScreen);
		GS60_Android_Main.applet.animationQueue.isEnabled(); int aniLayout = GS60_Android_Main.applet.settingsScreen.layout;
		}
	}
	/**
	 * Type 0 appends a team name from the TeamNames child at buildNumber, and only when
	 * buildNumber is from 1 to entryCount. Any other case appends a single space.
	 */
	public final void appendLabel(StringBuffer out, int type, int varIdx, boolean useTextB) {
		if (type == 0) {
			if (stringTable != null) {
				if (GS60_Android_Main.applet.buildNumber > 0
						&& GS60_Android_Main.applet.buildNumber <= entryCount) {
					JsonNode nameNode = stringTable.findChild("TeamNames");
					nameNode = nameNode.getChildAt(GS60_Android_Main.applet.buildNumber);
					out.append(nameNode.stringValue);
				} else
					out.append(" ");
			} else {
				out.append(" ");
			}
		} else if (varIdx == 0) {
			out.append("Daily 3");
		} else
			if (varIdx == 17) {
				out.append("Weekly 3");
			} else {
			// Other indices wrap every 17 onto text ids from base 6, or from 1002 with useTextB.
			// For example, varIdx 5 gives 10 or 1006, and varIdx 18 gives 6 or 1002.
			GS60_Android_Main.applet.inputBuffer.appendText(out, (useTextB ? 1002
							: 6)
							+ ((varIdx - 1) % 17));
		}
	}
	/**
	 * Guarded by auxLoaded, so the two files load into layout slots 12 and 13 only once.
	 */
	public final void loadLeaderboardAnims() {
		if (!auxLoaded) {

			GS60_Android_Main.applet.layout.load(12,
					"/leaderboard__worldwide_globe.anm");
			GS60_Android_Main.applet.layout.load(13,
					"/leaderboard__friends_bird.anm");

			worldwideGlobeAnim = GS60_Android_Main.applet.layout
					.get("leaderboard__worldwide_globe");
			friendsBirdAnim = GS60_Android_Main.applet.layout
					.get("leaderboard__friends_bird");

			auxLoaded = true;
		}
	}
	/**
	 * Spinner size is the shorter screen side times 128/1536; for example, 1080 gives 90. The
	 * spinner is offset by half of that so it sits centred, and it is drawn only while loading or
	 * waiting.
	 */
	public final void drawIndicator() {
		if (GS60_Android_Main.applet.currentScreen2 == this) {
			if (isLoaded||waiting)
				GS60_Android_Main.applet.drawRotatingSprite(GS60_Android_Main.applet.spinnerImage,areaWidth/2+originX-(GS60_Android_Main.applet.screenWidth>GS60_Android_Main.applet.screenHeight?GS60_Android_Main.applet.screenHeight:GS60_Android_Main.applet.screenWidth)*128/1536/2,GS60_Android_Main.applet.screenWidth/2-(GS60_Android_Main.applet.screenWidth>GS60_Android_Main.applet.screenHeight?GS60_Android_Main.applet.screenHeight:GS60_Android_Main.applet.screenWidth)*128/1536/2,(GS60_Android_Main.applet.screenWidth>GS60_Android_Main.applet.screenHeight?GS60_Android_Main.applet.screenHeight:GS60_Android_Main.applet.screenWidth)*128/1536,(GS60_Android_Main.applet.screenWidth>GS60_Android_Main.applet.screenHeight?GS60_Android_Main.applet.screenHeight:GS60_Android_Main.applet.screenWidth)*128/1536,16777215);
		} else if (canScroll) {
			if (isLoaded) {
				// elapsed and pos are computed here but the draw call below does not take them.
				int elapsed = (int) (SystemClock.uptimeMillis() + 0) % 2000;
				int pos = (int) (elapsed << 14) / 2000;
				GS60_Android_Main.applet.drawRotatingSprite(GS60_Android_Main.applet.spinnerImage,GS60_Android_Main.applet.baseY+(GS60_Android_Main.applet.baseX-(GS60_Android_Main.applet.screenWidth>GS60_Android_Main.applet.screenHeight?GS60_Android_Main.applet.screenHeight:GS60_Android_Main.applet.screenWidth)*128/1536)/2,(GS60_Android_Main.applet.screenWidth-(GS60_Android_Main.applet.screenWidth>GS60_Android_Main.applet.screenHeight?GS60_Android_Main.applet.screenHeight:GS60_Android_Main.applet.screenWidth)*128/1536)/2,(GS60_Android_Main.applet.screenWidth>GS60_Android_Main.applet.screenHeight?GS60_Android_Main.applet.screenHeight:GS60_Android_Main.applet.screenWidth)*128/1536,(GS60_Android_Main.applet.screenWidth>GS60_Android_Main.applet.screenHeight?GS60_Android_Main.applet.screenHeight:GS60_Android_Main.applet.screenWidth)*128/1536,16777215);
			}
		}
	}
	public final void loadTeamDetailAnims() {
		if (!mainLoaded) {

			// The base file loads first, then a tablet or phone overlay into the same slot 14. For
			// example, 2048x1536 gives 21845, which picks the tablet file, while 1920x1080 gives
			// 29127, which picks the phone file.
			GS60_Android_Main.applet.layout.load(14, "/team_details.anm");
			// aspect ratio in 14-bit fixed point; up to about 1.4 counts as a tablet
			if ((GS60_Android_Main.applet.screenWidth > GS60_Android_Main.applet.screenHeight ? GS60_Android_Main.applet.screenWidth*16384/GS60_Android_Main.applet.screenHeight : GS60_Android_Main.applet.screenHeight*16384/GS60_Android_Main.applet.screenWidth) <= 22937)
				GS60_Android_Main.applet.layout.load(14,
						"/team_details_tablet.anm");
			else
				GS60_Android_Main.applet.layout.load(14,
						"/team_details_phone.anm");

			allTimeBestAnim = GS60_Android_Main.applet.layout
					.get("team_details__all_time_best");
			scoreByGameAnim = GS60_Android_Main.applet.layout
					.get("team_details__score_by_game");
			animStart = GS60_Android_Main.applet.layout
					.get("team_details__team_score_and_fact");
			teamTotalsGraphAnim = GS60_Android_Main.applet.layout
					.get("team_details__team_totals_graph");
			topContributorsAnim = GS60_Android_Main.applet.layout
					.get("team_details__top_contributors");

			// Each of the five team-detail animations starts its display sequence once, straight
			// after loading, and mainLoaded stops it repeating.
			GS60_Android_Main.applet.layout.play(allTimeBestAnim, "display");
			GS60_Android_Main.applet.layout.play(scoreByGameAnim, "display");
			GS60_Android_Main.applet.layout.play(animStart, "display");
			GS60_Android_Main.applet.layout.play(teamTotalsGraphAnim, "display");
			GS60_Android_Main.applet.layout.play(topContributorsAnim, "display");

			mainLoaded = true;
		}
	}
}
