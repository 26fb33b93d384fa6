/*
 * Parses leaderboard data from a tagged byte buffer and draws the two leaderboard tabs. loadScores
 * and parseUserScores look up keys through the shared applet. Each key is a prefix, then a
 * one-character suffix chosen by the tab index, then, where present, a 1-based world number from 1
 * to 17. Results go into per-tab, per-world arrays. parseUserScores in scan mode reads the cached
 * ranking lists that loadScores fills in user mode, reinserts the player into them and derives a
 * percent band. drawTab lays out one tab from screen size, the selected tab and period timestamps.
 */
package com.renririo.pyramid.solitaire;

public final class Alerts extends Screen {
   public TiledImage frameWhiteOuter;
   public int gameCount;
   public TiledImage fillColorSprite;
   public int ghostCount;
   public TiledImage strokeColorSprite;
   public int dailyEnd;
   public int previousStart;
   public int dailyStart;
   public int layoutUnit2;
   public int headerHeight;
   public boolean showPrevious;
   public TiledImage backgroundImage;
   public TiledImage bgImage;
   public int scrollOffset;
   public TiledImage badgeImage;
   public int cellWidth;
   public boolean highlighted;
   /**
    * Per tab and world, filled from the game_player sections by loadScores when bUsers is false;
    * pastRemainingCounts gets the same sections when bUsers is true and later serves as the total
    * in the percent calculation.
    */
   public final int maxScores[][];
   public final int cellCounts[][];
   public final int percentTable[][];
   public final int ghostScores[][];
   public final int friendScores[][][];
   public final int friendExtras[][][];
   public final int codeCountsA[][];
   public final int entryValues[][][];
   public final String cardLabelsA[][][];
   public final int cardGrid[][];
   public final int cardGrid3d[][][];
   public final boolean hasData[];
   public final int previousOffsets[];
   public final int cellRotations[][];
   public final int altTotals[][][];
   public final int rowPoints[][];
   public final int userGhostValues[][];
   public final int fillPercents[];
   public final int scoredWorlds[][];
   public final int altPercentTable[][];
   public final int cachedScores[][];
   public final int cachedGroupIds[][][];
   public final String cachedNames[][][];
   public final int cachedValues[][][];
   /**
    * Indexed [tab][slot 0..2][entry], the transpose of the triple order in the ghost sections;
    * only world 1 fills it, and parseUserScores shifts it together with the world-0 ranking list
    * when inserting the user.
    */
   public final int ghostSlotValues[][][];
   public final int cachedCounts[][];
   public final int pastRemainingCounts[][];
   public final int extraGrid[][];
   public boolean disabled;
   public boolean hasUpdate;
   public boolean active2;
   public int selectedTab;
   public int drawPhase;
   public int animFrame;
   public Screen owner;
   public boolean flagged;
   public int entryCount;
   public int animationFrame;
   public final Object lock;

/**
 * Reads one tab's leaderboard blob in one of two modes: bUsers true fills the cached arrays and
 * pastRemainingCounts, false fills cardLabelsA, entryValues, friendScores, codeCountsA,
 * friendExtras and maxScores. nSize is passed along with bData to every lookup.
 */
public final void loadScores(byte bData[], int nTab, int nWorld, int nSize, boolean bUsers) {
	char pn;
	// The tab picks the suffix character appended to every key; tab 0 gets one character and any
	// other tab the other.
	if (nTab == 0) {
		pn = 103 - 35;
	} else {
		pn = 119 - 32;
	}
	java.lang.StringBuffer sbIdentifier = new java.lang.StringBuffer(1024);
	java.lang.StringBuffer sbValue = new java.lang.StringBuffer(1024);
	java.lang.StringBuffer sbNumber = new java.lang.StringBuffer(1024);
	sbIdentifier.setLength(0);
	sbIdentifier.append("game_player_");
	sbIdentifier.append((char)pn);
	java.lang.String sKey2b = sbIdentifier.toString();
	if (com.renririo.pyramid.solitaire.GS60_Android_Main.applet.findKeyValue(nSize,sKey2b, bData)) {
		// Sections 0..16 of the player key hold one number per world, with 0 as the parseIntOr
		// fallback.
		for (int i=0; i<17; i++) {
			sbNumber.setLength(0);
			com.renririo.pyramid.solitaire.GS60_Android_Main.applet.readTaggedSection(sKey2b,i, bData,nSize, sbNumber);
			if (bUsers) {
				pastRemainingCounts[nTab][i] = com.renririo.pyramid.solitaire.GS60_Android_Main.applet.parseIntOr(0, sbNumber);
			} else {
				maxScores[nTab][i] = com.renririo.pyramid.solitaire.GS60_Android_Main.applet.parseIntOr(0, sbNumber);
			}
		}
	}
	int iUB;
	// An nWorld of -1 means all worlds 1..17; any other value loads only that world, e.g. nWorld 5
	// runs s from 5 to 5.
	if (nWorld == -1) {
		iUB = 1;
	} else {
		iUB = nWorld;
	}
	if (nWorld == -1) {
		nWorld = 17;
	}
	for (int s = iUB; s <= nWorld; s++) {
		// prepare to retrieve count of scores for current group
		sbIdentifier.setLength(0);
		sbIdentifier.append("world_count_");
		sbIdentifier.append((char)pn);
		sbIdentifier.append(s);
		// reset old value
		if (bUsers) {
			cachedCounts[nTab][s - 1] = 0;
		} else {
			codeCountsA[nTab][s - 1] = 0;
		}
		java.lang.String sKeyCB = sbIdentifier.toString();
		if ( com.renririo.pyramid.solitaire.GS60_Android_Main.applet.findKeyValue(nSize,sKeyCB,bData) ) {
			// get count of score values from current score-group
			sbNumber.setLength(0);
			com.renririo.pyramid.solitaire.GS60_Android_Main.applet.appendValue(sKeyCB,bData,nSize,sbNumber);
			// The count is stored as read, but at most 10 entries are read below, so a count of 12
			// leaves entries 10 and 11 untouched.
			int c;
			if (bUsers) {
				cachedCounts[nTab][s -1] = com.renririo.pyramid.solitaire.GS60_Android_Main.applet.parseIntOr(0, sbNumber);
				c = cachedCounts[nTab][s -1];
			} else {
				codeCountsA[nTab][s -1] = com.renririo.pyramid.solitaire.GS60_Android_Main.applet.parseIntOr(0, sbNumber);
				c = codeCountsA[nTab][s -1];
			}

			// prepare to retrieve score-values
			sbIdentifier.setLength(0);
			sbIdentifier.append("world_score_");
			sbIdentifier.append((char)pn);
			sbIdentifier.append(s);
			java.lang.String sKeyCS = sbIdentifier.toString();
			// Each entry is a pair of sections, index 2j for the name and 2j+1 for the number, so
			// entry 2 uses sections 4 and 5. The stored rank is always the 1-based position j+1.
			for (int j=0; j<c && j<10; j++) {
				sbValue.setLength(0);
				com.renririo.pyramid.solitaire.GS60_Android_Main.applet.readTaggedSection(sKeyCS,j*2, bData,nSize, sbValue);
				if (bUsers) {
					// assign name of current user-score
					cachedNames[nTab][s - 1][j] = sbValue.toString();
					// assign score-value (ranking)
					cachedValues[nTab][s - 1][j] = j + 1;
					// retrieve and assign group value of score
					sbNumber.setLength(0);
					com.renririo.pyramid.solitaire.GS60_Android_Main.applet.readTaggedSection(sKeyCS,j*2 + 1, bData,nSize, sbNumber);
					cachedGroupIds[nTab][s - 1][j] = com.renririo.pyramid.solitaire.GS60_Android_Main.applet.parseIntOr(0, sbNumber);
				} else {
					// assign name of current user-score
					cardLabelsA[nTab][s - 1][j] = sbValue.toString();
					// assign score-value
					entryValues[nTab][s - 1][j] = j + 1;
					// retrieve and assign group value of score
					sbNumber.setLength(0);
					com.renririo.pyramid.solitaire.GS60_Android_Main.applet.readTaggedSection(sKeyCS,j*2 + 1, bData,nSize, sbNumber);
					friendScores[nTab][s - 1][j] = com.renririo.pyramid.solitaire.GS60_Android_Main.applet.parseIntOr(0, sbNumber);
				}
			}
		}
		// Ghost data exists only for world 1, so a single-world call for any other world never
		// touches the ghost arrays.
		if (s == 1) {
			// prepare to retrieve the ghost-scores of the current group
			sbIdentifier.setLength(0);
			sbIdentifier.append("world_ghost_");
			sbIdentifier.append((char)pn);
			sbIdentifier.append(s);
			java.lang.String sKeyGB = sbIdentifier.toString();
			if (com.renririo.pyramid.solitaire.GS60_Android_Main.applet.findKeyValue(nSize,sKeyGB,bData)) {
				if (bUsers) {
					// Ghost sections hold three numbers per entry at j*3+i, stored as
					// [slot][entry]; entry 1, slot 2 comes from section 5.
					for (int j=0; j<cachedCounts[nTab][s -1] && j<10; j++) {
						for (int i=0; i<3; i++) {
							sbNumber.setLength(0);
							com.renririo.pyramid.solitaire.GS60_Android_Main.applet.readTaggedSection(sKeyGB,j*3 + i, bData,nSize, sbNumber);
							ghostSlotValues[nTab][i][j] = com.renririo.pyramid.solitaire.GS60_Android_Main.applet.parseIntOr(0, sbNumber);
						}
					}
				} else {
					for (int j=0; j<codeCountsA[nTab][s -1] && j<10; j++) {
						for (int i=0; i<3; i++) {
							sbNumber.setLength(0);
							com.renririo.pyramid.solitaire.GS60_Android_Main.applet.readTaggedSection(sKeyGB,j*3 + i, bData,nSize, sbNumber);
							friendExtras[nTab][i][j] = com.renririo.pyramid.solitaire.GS60_Android_Main.applet.parseIntOr(0, sbNumber);
						}
					}
				}
			}
		}
	}
	// Only the non-user load raises hasUpdate and clears active2; a user load leaves both as they
	// were.
	if (!bUsers) {
		hasUpdate = true;
		active2 = false;
	}
}

/**
 * Draws one tab as frame, stroke and fill layers plus its label, and a timer pill for the selected
 * tab. frameWhiteOuter must already be set because its size is read at once; the other two sprites
 * are created on first use and reloaded while not ready.
 */
public final void drawTab(int nTab) {
	if ((fillColorSprite == null) || (!fillColorSprite.ready)) {
		if (fillColorSprite == null) {
			fillColorSprite = new TiledImage();
		}
		fillColorSprite.loadImage("/m2_leaderboard_tab_fill_color.png");
	}
	if ((strokeColorSprite == null) || (!strokeColorSprite.ready)) {
		if (strokeColorSprite == null) {
			strokeColorSprite = new TiledImage();
		}
		strokeColorSprite.loadImage("/m2_leaderboard_tab_stroke_color.png");
	}
	int frameW = frameWhiteOuter.width;
	int frameH = frameWhiteOuter.height;
	int screenW = com.renririo.pyramid.solitaire.GS60_Android_Main.applet.screenWidth;
	int screenH = com.renririo.pyramid.solitaire.GS60_Android_Main.applet.screenHeight;
	int scale = com.renririo.pyramid.solitaire.GS60_Android_Main.applet.scale;
	boolean portrait = screenW < screenH;
	// portrait layouts divide by a base that depends on the aspect ratio (in 1/16384 units)
	int portraitDiv = 0;
	// In portrait screenH exceeds screenW, so aspect is height over width times 16384; for
	// 720x1280 it is 20971520/720 = 29127, above 22937, so portraitDiv becomes scale*765/2.
	if (portrait) {
		int aspect = screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH;
		portraitDiv = (aspect <= 22937 ? scale * 795 : scale * 765) / 2;
	}
	int cx;
	// Tab 0 is placed at 36 units in portrait and 129 in landscape, tab 1 at 369 and 463;
	// landscape values go through LayoutMath.divide with the base scale*996/2.
	if (nTab == 0) {
		cx = portrait ? layoutUnit2 * 36 / portraitDiv
				: LayoutMath.divide(scale, 996, 2, layoutUnit2 * 129);
	} else {
		cx = portrait ? layoutUnit2 * 369 / portraitDiv
				: LayoutMath.divide(scale, 996, 2, layoutUnit2 * 463);
	}
	int cxScaled = cx * scale / 2;
	int yAnimOffset;
	// The selected tab sits at y 0 and the other is lowered by 12 layout units.
	if (selectedTab == nTab) {
		yAnimOffset = 0;
	} else {
		int y = portrait ? layoutUnit2 * 12 / portraitDiv
				: LayoutMath.divide(scale, 996, 2, layoutUnit2 * 12);
		yAnimOffset = y * scale / 2;
	}
	int wBtn = portrait ? layoutUnit2 * 309 / portraitDiv
			: layoutUnit2 * 322 / (scale * 996 / 2);
	int wBtnScaled = wBtn * scale / 2;
	int tabHeight = androidx.concurrent.futures.a_2.a(frameW, 12, 128, headerHeight);
	int pad = scale * 8 / 2;
	int wPill = portrait ? layoutUnit2 * 140 / portraitDiv
			: LayoutMath.divide(scale, 996, 2, layoutUnit2 * 133);
	int wPillScaled = wPill * scale / 2;

	// unselected tabs are clickable and shift down while pressed
	int pressOffset;
	// Only the unselected tab registers a touch area, with id 70015 plus the tab index; while that
	// id is pressed the tab drops by 5% of tabHeight, e.g. 5 pixels for a 110-pixel tab.
	if (selectedTab != nTab) {
		int buttonId = 70015 + nTab;
		com.renririo.pyramid.solitaire.GS60_Android_Main.applet.graphics.addTouchArea(cxScaled, yAnimOffset, wBtnScaled, tabHeight, buttonId, 280);
		if (com.renririo.pyramid.solitaire.GS60_Android_Main.applet.pressedId == buttonId) {
			pressOffset = tabHeight * 5 / 100;
		} else {
			pressOffset = 0;
		}
	} else {
		pressOffset = 0;
	}
	int top = pressOffset + yAnimOffset;
	// The frame is clipped short of its full height by 9/128 of the frame sprite width, which cuts
	// off its bottom edge.
	com.renririo.pyramid.solitaire.GS60_Android_Main.applet.graphics.setScissor(cxScaled, top, wBtnScaled, tabHeight - frameWhiteOuter.width * 9 / 128, 1);
	com.renririo.pyramid.solitaire.GS60_Android_Main.applet.drawSpriteRotated(frameWhiteOuter, cxScaled, top, wBtnScaled, tabHeight, frameW, frameH, frameW / 4, frameH / 4, 1,
			com.renririo.pyramid.solitaire.GS60_Android_Main.applet.theme.color(0));
	com.renririo.pyramid.solitaire.GS60_Android_Main.applet.graphics.clearScissor();

	int innerX = cxScaled + pad;
	int innerW = wBtnScaled - pad * 2;
	int innerY = top + pad;
	// Stroke and fill share the inner rectangle, inset by pad on every side, but are clipped at
	// different depths past headerHeight (10/128 and 14/128 of the frame width), so the fill
	// reaches lower than the stroke.
	com.renririo.pyramid.solitaire.GS60_Android_Main.applet.graphics.setScissor(innerX, innerY, innerW, frameWhiteOuter.width * 10 / 128 + (headerHeight - innerY), 1);
	int strokeW = strokeColorSprite.width;
	int strokeH = strokeColorSprite.height;
	com.renririo.pyramid.solitaire.GS60_Android_Main.applet.drawSpriteRotated(strokeColorSprite, innerX, innerY, innerW, tabHeight, strokeW, strokeH, strokeW / 4, strokeH / 4, 1, themeColor(4));
	com.renririo.pyramid.solitaire.GS60_Android_Main.applet.graphics.clearScissor();
	com.renririo.pyramid.solitaire.GS60_Android_Main.applet.graphics.setScissor(innerX, innerY, innerW, frameWhiteOuter.width * 14 / 128 + (headerHeight - innerY), 1);
	int fillW = fillColorSprite.width;
	int fillH = fillColorSprite.height;
	// Tab 0 uses theme color 3 for the fill and 5 for the text; the other tab uses 8 and 0.
	com.renririo.pyramid.solitaire.GS60_Android_Main.applet.drawSpriteRotated(fillColorSprite, innerX, innerY, innerW, tabHeight, fillW, fillH, fillW / 4, fillH / 4, 1, themeColor(nTab == 0 ? 3 : 8));
	com.renririo.pyramid.solitaire.GS60_Android_Main.applet.graphics.clearScissor();
	com.renririo.pyramid.solitaire.GS60_Android_Main.applet.textFont.setColor(0, themeColor(nTab == 0 ? 5 : 0));

	// Text size and offsets are fractions of a 110-unit tab, so at tabHeight 110 the label is 64
	// pixels tall.
	int textH = tabHeight * 64 / 110;
	int textY = androidx.concurrent.futures.a_2.a(tabHeight, 2, 110, innerY);
	int textPad = fillW * 10 / 90;
	if (showPrevious) {
		com.renririo.pyramid.solitaire.GS60_Android_Main.applet.drawText(innerX + textPad,
				textY, innerW - textPad * 2, textH,
				nTab == 0 ? "Previous Day" : "Previous Week", 1);
		// In the previous-period view the pill shows seconds since previousStart plus this tab's
		// stored offset. It is drawn only while this tab's bit in drawPhase is set, and its last
		// argument is false instead of true.
		if (selectedTab == nTab && (drawPhase >> nTab & 1) != 0) {
			int offset = previousOffsets[nTab];
			drawTimerPill((int) (System.currentTimeMillis() / 1000L) - previousStart + offset, innerW / 2 + innerX,
					androidx.concurrent.futures.a_2.a(tabHeight, 4, 110, textY + textH), wPillScaled, tabHeight * 31 / 110, false);
		}
	} else {
		com.renririo.pyramid.solitaire.GS60_Android_Main.applet.drawText(innerX + textPad,
				textY, innerW - textPad * 2, textH,
				nTab == 0 ? "Daily" : "Weekly", 1);
		if (selectedTab == nTab) {
			// remaining seconds of the current period
			int now = (int) (System.currentTimeMillis() / 1000L);
			// Tab 0 takes the period length from dailyEnd and tab 1 from animFrame, minus the time
			// since dailyStart; with dailyEnd 86400 and one hour elapsed the pill gets 82800.
			drawTimerPill((nTab == 0 ? dailyEnd : animFrame) - (now - dailyStart), innerW / 2 + innerX,
					androidx.concurrent.futures.a_2.a(tabHeight, 4, 110, textY + textH), wPillScaled, tabHeight * 31 / 110, true);
		}
	}
}

/**
 * Parses the user's own per-world results for one tab. With bScandata false it fills cellCounts,
 * percentTable and hasData and adds ghost values into ghostScores. With bScandata true it rebuilds
 * scoredWorlds, merges the user into the cached rankings and computes altPercentTable, adding
 * ghost values into cellRotations instead.
 */
public final void parseUserScores(int nTab, byte data[], int nSize,
								 boolean bScandata) {
	java.lang.StringBuffer sbIdentifier = new java.lang.StringBuffer(1024);
	java.lang.StringBuffer sbValue = new java.lang.StringBuffer(1024);
	int letter;
	if (nTab == 0) {
		letter = 103 - 35;
	} else {
		letter = 119 - 32;
	}
	int j;
	// x and y alias cellRotations and ghostScores, so writes through them change those fields.
	int[][] x = cellRotations;
	int[][] y = ghostScores;
	if (!bScandata) {
		sbIdentifier.setLength(0);
		sbIdentifier.append("user_scores_");
		sbIdentifier.append((char)letter);
		java.lang.String sKeyBase = sbIdentifier.toString();
		hasData[nTab] = false;
		boolean bScoresFound = false;
		// A missing or unparsable section gives -1, which does not set hasData for that world;
		// percentTable is computed right after each world's cellCounts value is stored.
		for (j=0; j<17; j++) {
			sbValue.setLength(0);
			bScoresFound |= com.renririo.pyramid.solitaire.GS60_Android_Main.applet.readTaggedSection(sKeyBase,j, data,nSize, sbValue);
			cellCounts[nTab][j] = com.renririo.pyramid.solitaire.GS60_Android_Main.applet.parseIntOr(-1, sbValue);
			percentTable[nTab][j] = estimateSuccess(nTab,j);
			if ( cellCounts[nTab][j] >= 0 ) {
				hasData[nTab] = true;
			}
		}
		// ghostScores is cleared only when at least one section was found; otherwise the ghost
		// sums at the end of this method add onto whatever it already held.
		if (bScoresFound) {
			for (int i=0; i<entryCount; i++) {
				y[nTab][i] = 0;
			}
		}
	} else {
		// reset score
		fillPercents[nTab] = 0;
		sbIdentifier.setLength(0);
		sbIdentifier.append("user_scores_");
		sbIdentifier.append((char)letter);
		java.lang.String sKeyBase = sbIdentifier.toString();
		for (j=0; j<17; j++) {
			sbValue.setLength(0);
			com.renririo.pyramid.solitaire.GS60_Android_Main.applet.readTaggedSection(sKeyBase,j, data,nSize, sbValue);
			rowPoints[nTab][j] = com.renririo.pyramid.solitaire.GS60_Android_Main.applet.parseIntOr(-1, sbValue);
			// cachedScores holds the user's server rank per world, staying 0 unless a world_rank
			// section supplies one.
			cachedScores[nTab][j] = 0;
		}
		sbIdentifier.setLength(0);
		sbIdentifier.append("world_rank_");
		sbIdentifier.append((char)letter);
		java.lang.String sKeyRank = sbIdentifier.toString();
		if ( com.renririo.pyramid.solitaire.GS60_Android_Main.applet.findKeyValue(nSize,sKeyRank,data) ) {
			for (j=0; j<17; j++) {
				sbValue.setLength(0);
				com.renririo.pyramid.solitaire.GS60_Android_Main.applet.readTaggedSection(sKeyRank,j, data,nSize, sbValue);
				cachedScores[nTab][j] = com.renririo.pyramid.solitaire.GS60_Android_Main.applet.parseIntOr(0, sbValue);
			}
		}
		// Only worlds with a positive score take part; fillPercents counts them and scoredWorlds
		// lists their 0-based indexes, so scores in worlds 0 and 4 give a count of 2 and the list
		// [0, 4].
		for (j=0; j<17; j++) {
			if (rowPoints[nTab][j] <= 0) {
				continue;
			}
			scoredWorlds[nTab][fillPercents[nTab]++] = j;
			if (com.renririo.pyramid.solitaire.GS60_Android_Main.applet.rankService.hasRankings()) {
				for (int i = 0; i < cachedCounts[nTab][j]; i++) {
					cachedValues[nTab][j][i] = i + 1;
					// The user's earlier entry is one whose name is longer than one character,
					// starts with a digit and equals saveLabel. It is removed before the user is
					// reinserted below, and the scan stops at the first match.
					if (cachedNames[nTab][j][i] != null) {
						if (cachedNames[nTab][j][i].length() > 1 &&
								(cachedNames[nTab][j][i].charAt(0) >= '0' &&
										cachedNames[nTab][j][i].charAt(0) <= '9')) {
							if (com.renririo.pyramid.solitaire.GS60_Android_Main.applet.saveLabel != null &&
									com.renririo.pyramid.solitaire.GS60_Android_Main.applet.saveLabel.compareTo(cachedNames[nTab][j][i]) == 0) {
								removeEntry(i, nTab, j + 1, true);
								break;
							}
						}
					}
				}
			}
			// ghost scores
			if (j == 0) {
				sbIdentifier.setLength(0);
				sbIdentifier.append("user_ghost_");
				sbIdentifier.append((char)letter);
				sbIdentifier.append(j + 1);
				java.lang.String sKey = sbIdentifier.toString();
				for (int i=0; i<3; i++) {
					sbValue.setLength(0);
					com.renririo.pyramid.solitaire.GS60_Android_Main.applet.readTaggedSection(sKey,i, data,nSize, sbValue);
					userGhostValues[nTab][i] = com.renririo.pyramid.solitaire.GS60_Android_Main.applet.parseIntOr(0, sbValue);
				}
			}

			// insert the user's own entry
			if (com.renririo.pyramid.solitaire.GS60_Android_Main.applet.rankService.hasRankings()) {
				// find position of new score
				int newPos;
				// The list is ordered by descending score in cachedGroupIds, so newPos is the
				// first entry not above the user's. With [500, 300, 200] and a score of 300 it is
				// 1, which places the user ahead of a tie.
				for (newPos=0; (newPos<cachedCounts[nTab][j]) && (rowPoints[nTab][j] < cachedGroupIds[nTab][j][newPos]); newPos++) {
					;
				}
				// Entries from newPos on move down one slot and their rank grows by 1. Slot
				// cachedCounts is written, so the arrays need room for one more than the current
				// count. World 0 also moves its ghost triples.
				for (int g=cachedCounts[nTab][j]; g > newPos; g--) {
					cachedNames[nTab][j][g] = cachedNames[nTab][j][g -1];
					cachedGroupIds[nTab][j][g] = cachedGroupIds[nTab][j][g -1];
					cachedValues[nTab][j][g] = cachedValues[nTab][j][g -1] + 1;
					if (j == 0) {
						ghostSlotValues[nTab][0][g] = ghostSlotValues[nTab][0][g -1];
						ghostSlotValues[nTab][1][g] = ghostSlotValues[nTab][1][g -1];
						ghostSlotValues[nTab][2][g] = ghostSlotValues[nTab][2][g -1];
					}
				}
				cachedNames[nTab][j][newPos] = com.renririo.pyramid.solitaire.GS60_Android_Main.applet.saveLabel;
				cachedGroupIds[nTab][j][newPos] = rowPoints[nTab][j];
				// Inside the list the user's rank is the position. When appended at the end it
				// keeps the server rank from world_rank, which may be 0.
				if (newPos < cachedCounts[nTab][j]) {
					cachedScores[nTab][j] = newPos + 1;
				}
				cachedValues[nTab][j][newPos] = cachedScores[nTab][j];
				if (j == 0) {
					ghostSlotValues[nTab][0][newPos] = userGhostValues[nTab][0];
					ghostSlotValues[nTab][1][newPos] = userGhostValues[nTab][1];
					ghostSlotValues[nTab][2][newPos] = userGhostValues[nTab][2];
				}
				cachedCounts[nTab][j]++;
				int percent;
				if (com.renririo.pyramid.solitaire.GS60_Android_Main.applet.rankService.hasRankings()) {
					int total = pastRemainingCounts[nTab][j];
					// The total is pastRemainingCounts for this world, raised to the last listed
					// rank when the list holds 1 to 15 entries.
					if ((cachedCounts[nTab][j] > 0) && (cachedCounts[nTab][j] <= 15)) {
						int lastRank = cachedValues[nTab][j][cachedCounts[nTab][j] - 1];
						if (total < lastRank) {
							total = lastRank;
						}
					}
					// A total of 1 or a first place gives 1, and a total of 0 or less, or a value
					// above 95, gives 95. Otherwise values above 5 round up to a multiple of 5:
					// total 200 and rank 37 give 100 - 163*100/200 = 19, then 18, then 20.
					if (total != 1) {
						percent = 95;
						if (total > 0) {
							if (cachedScores[nTab][j] != 1) {
								int rank = 100 - (total - cachedScores[nTab][j]) * 100 / total;
								if (rank <= 95) {
									// round up to a multiple of 5
									if (rank > 5) {
										rank--;
										rank = (rank / 5 + 1) * 5;
									}
									percent = rank;
								}
							} else {
								percent = 1;
							}
						}
					} else {
						percent = 1;
					}
				} else {
					// Here rank becomes the index of the first of 23 altTotals thresholds the
					// score reaches, capped at 22. Indexes below 5 become 1..5, and the rest go
					// through androidx.compose.foundation.gestures.a_2.b.
					int rank = 0;
					while (true) {
						if (rank >= 23) {
							rank = 22;
							break;
						}
						if (rowPoints[nTab][j] >= altTotals[nTab][j][rank]) {
							break;
						}
						rank++;
					}
					if (rank < 5) {
						rank++;
					} else {
						rank = androidx.compose.foundation.gestures.a_2.b(rank, -5, 5, 10);
					}
					percent = rank;
				}
				altPercentTable[nTab][j] = percent;
			}
		}
		// reset score-ranking
		for (int i=0; i<entryCount; i++) {
			x[nTab][i] = 0;
		}
	}
	// Tab 0 scans worlds 1..17 and resets ghostCount outside scan mode; the other tab starts at
	// world 2, so only tab 0 reaches the world-1 branch.
	if (nTab == 0) {
		if (!bScandata) {
			ghostCount = 0;
		}
		j = 1;
	} else {
		j = 2;
	}
	for (; j <= 17; j++) {
		sbIdentifier.setLength(0);
		sbIdentifier.append("user_ghost_count_");
		sbIdentifier.append((char)letter);
		sbIdentifier.append(j);
		java.lang.String sKeyGCb = sbIdentifier.toString();
		if ( com.renririo.pyramid.solitaire.GS60_Android_Main.applet.findKeyValue(nSize,sKeyGCb,data) ) {
			sbValue.setLength(0);
			com.renririo.pyramid.solitaire.GS60_Android_Main.applet.appendValue(sKeyGCb,data,nSize,sbValue);
			int c = com.renririo.pyramid.solitaire.GS60_Android_Main.applet.parseIntOr(0, sbValue);
			sbIdentifier.setLength(0);
			sbIdentifier.append("user_ghost_");
			sbIdentifier.append((char)letter);
			sbIdentifier.append(j);
			java.lang.String sKeyMCb = sbIdentifier.toString();
			// World-1 sections are single values and, outside scan mode, each positive one adds 1
			// to ghostCount. Other worlds hold pairs of a 1-based position and a value at ic*2 and
			// ic*2+1, and positions outside 1..entryCount are skipped. Position 3 with value 40
			// adds 40 to slot 2.
			for (int ic=0; ic<c; ic++) {
				if (j == 1) {
					if (!bScandata) {
						sbValue.setLength(0);
						if ( com.renririo.pyramid.solitaire.GS60_Android_Main.applet.readTaggedSection(sKeyMCb,ic, data,nSize, sbValue) ) {
							if (com.renririo.pyramid.solitaire.GS60_Android_Main.applet.parseIntOr(0, sbValue) > 0) {
								ghostCount++;
							}
						}
					}
				} else {
					sbValue.setLength(0);
					com.renririo.pyramid.solitaire.GS60_Android_Main.applet.readTaggedSection(sKeyMCb,ic*2, data,nSize, sbValue);
					int p = com.renririo.pyramid.solitaire.GS60_Android_Main.applet.parseIntOr(0, sbValue);
					if (p > 0 && p <= entryCount) {
						sbValue.setLength(0);
						com.renririo.pyramid.solitaire.GS60_Android_Main.applet.readTaggedSection(sKeyMCb,ic*2 + 1, data,nSize, sbValue);
						int v = com.renririo.pyramid.solitaire.GS60_Android_Main.applet.parseIntOr(0, sbValue);
						if (bScandata) {
							x[nTab][p -1] += v;
						} else {
							y[nTab][p -1] += v;
						}
					}
				}
			}
		}
	}
}
}
