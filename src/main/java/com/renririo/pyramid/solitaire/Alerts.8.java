/*
 * Draws leaderboard rank ribbons with an ordinal-suffixed rank number, frees the screen's
 * graphics, and applies level selection to the shared applet. drawRankRibbon loads the ribbon
 * animation and the digit sheet on first use. releaseResources frees them along with every other
 * animation and image the class holds. selectLevel writes the chosen level into
 * GS60_Android_Main.applet, redirecting levels past levelLimit. When this screen is current, it
 * also resets the page offsets and flags a refresh for the next update.
 */
package com.renririo.pyramid.solitaire;

public final class Alerts extends Screen {
	public ImageMapping buttonC2;
	public ImageMapping buttonN0;
	public ImageMapping buttonD2;
	public ImageMapping buttonO0;
	public ImageMapping buttonE2;
	public ImageMapping buttonF2;
	public ImageMapping buttonA;
	public ImageMapping buttonS;
	public ImageMapping mouseGestureRecognizer2;
	public ImageMapping buttonU;
	public ImageMapping buttonV;
	public ImageMapping buttonX;
	public ImageMapping buttonW;
	public ImageMapping dragGestureRecognizer5;
	public ImageMapping mouseGestureRecognizer3;
	public ImageMapping leaderboard;
	public ImageMapping dragGestureRecognizer6;
	public ImageMapping buttonB1;
	public ImageMapping buttonC1;
	public ImageMapping buttonY1;
	public ImageMapping buttonG1;
	/**
	 * Passed to calculatePosition when selectLevel resets the page offsets.
	 */
	public boolean scrollMode;
	public int totalPages;
	public ImageMapping buttonH1;
	public int pageOffset;
	public ImageMapping buttonI1;
	/**
	 * Set by selectLevel, together with updateStage = 1, when the level changes while this screen
	 * is current.
	 */
	public boolean needsRefresh;
	public ImageMapping buttonJ1;
	public ImageMapping mouseGestureRecognizer;
	public ImageMapping buttonK1;
	public ImageMapping buttonB;
	public ImageMapping buttonL1;
	/**
	 * selectLevel sets this equal to pageOffset, so after a level change the current and target
	 * offsets start out the same.
	 */
	public int targetPageOffset;
	public ImageMapping buttonC;
	public ImageMapping buttonM1;
	public ImageMapping buttonD;
	public ImageMapping buttonN1;
	public ImageMapping buttonE;
	public ImageMapping buttonO1;
	public ImageMapping buttonF;
	public ImageMapping buttonP1;
	public ImageMapping buttonG;
	public ImageMapping buttonU1;
	public ImageMapping dragGestureRecognizer2;
	public ImageMapping buttonT1;
	public ImageMapping buttonH;
	public ImageMapping buttonV1;
	public ImageMapping mouseGestureRecognizer0;
	public ImageMapping buttonS1;
	/**
	 * Digit and suffix sheet used by drawRankRibbon; created when null and loaded whenever it is
	 * not ready, and its tiles are freed in releaseResources.
	 */
	public ImageMapping rankDigitsImage;
	public ImageMapping buttonQ1;
	public ImageMapping dragGestureRecognizer3;
	public ImageMapping buttonT;
	public ImageMapping imageManager;
	public ImageMapping buttonW1;
	public Animation animStart;
	public ImageMapping dragGestureRecognizer0;
	public ImageMapping buttonP0;
	public Animation animB;
	public ImageMapping dragGestureRecognizer1;
	public Animation animL0;
	public ImageMapping buttonI;
	public ImageMapping buttonQ0;
	public Animation animM0;
	public ImageMapping buttonJ;
	public ImageMapping buttonV0;
	public Animation animN0;
	public ImageMapping asyncBuffer;
	public ImageMapping buttonW0;
	public ImageMapping mouseGestureRecognizer1;
	public ImageMapping buttonX0;
	public ImageMapping buttonK;
	public ImageMapping buttonM;
	public ImageMapping buttonL;
	public ImageMapping buttonN;
	public ImageMapping buttonO;
	public ImageMapping buttonP;
	public ImageMapping buttonQ;
	public ImageMapping buttonX1;
	public ImageMapping dragGestureRecognizer4;
	public ImageMapping buttonB0;
	public ImageMapping buttonR;
	public ImageMapping buttonC0;
	public ImageMapping buttonY;
	public ImageMapping buttonD0;
	public ImageMapping buttonB2;
	public ImageMapping buttonE0;
	public final short[][] offsetTable;
	public final int[] numberBuffer;
	/**
	 * Counts as loaded while its phase is above zero; drawRankRibbon loads it on demand, and
	 * releaseResources releases it only in that state.
	 */
	public final Animation animationRankRibbon;
	/**
	 * releaseResources walks indices 0 to 127, so this array must hold at least 128 entries; null
	 * slots are skipped.
	 */
	public final ImageMapping[] imageSlots;
	public boolean active;
	public int updateStage;
	public Animation animC;
	public Animation animD;
	/**
	 * Guards the release of animC, animD and groups 12 and 13; it is cleared on release, so a
	 * second call skips that block.
	 */
	public boolean auxLoaded;
	/**
	 * Guards the release of the five animations and group 14 in releaseResources; it is cleared
	 * first, so the block runs once per load.
	 */
	public boolean canScroll;
	public int zoomAnim;
	/**
	 * A value of zero or below disables the cap in selectLevel.
	 */
	public int levelLimit;

	/**
	 * Frees graphics in three guarded animation blocks, then releases the tiles of each non-null
	 * image field and of each image slot. Animation fields are nulled and their flags cleared,
	 * while ImageMapping fields keep their objects and only drop tiles.
	 */
	public final void releaseResources() {
		// The getClass() result is unused; the call throws NullPointerException if layout is null,
		// before anything is released.
		GS60_Android_Main.applet.layout.getClass();
		Animation ribbon = this.animationRankRibbon;
		if(ribbon != null && ribbon.phase > 0) {
			GS60_Android_Main.applet.layout.getClass();
			AnimationPlayer.releaseEffects(ribbon);
			GS60_Android_Main.applet.layout.unloadGroup(9);
		}

		if(this.auxLoaded) {
			GS60_Android_Main.applet.layout.getClass();
			AnimationPlayer.releaseEffects(this.animC);
			GS60_Android_Main.applet.layout.getClass();
			AnimationPlayer.releaseEffects(this.animD);
			this.animC = null;
			this.animD = null;
			this.auxLoaded = false;
			GS60_Android_Main.applet.layout.unloadGroup(12);
			GS60_Android_Main.applet.layout.unloadGroup(13);
		}

		if(this.canScroll) {
			this.canScroll = false;
			GS60_Android_Main.applet.layout.getClass();
			AnimationPlayer.releaseEffects(this.animN0);
			GS60_Android_Main.applet.layout.getClass();
			AnimationPlayer.releaseEffects(this.animL0);
			GS60_Android_Main.applet.layout.getClass();
			AnimationPlayer.releaseEffects(this.animStart);
			GS60_Android_Main.applet.layout.getClass();
			AnimationPlayer.releaseEffects(this.animM0);
			GS60_Android_Main.applet.layout.getClass();
			AnimationPlayer.releaseEffects(this.animB);
			this.animN0 = null;
			this.animL0 = null;
			this.animStart = null;
			this.animM0 = null;
			this.animB = null;
			GS60_Android_Main.applet.layout.unloadGroup(14);
		}

		if(this.mouseGestureRecognizer != null) {
			this.mouseGestureRecognizer.releaseTiles();
		}

		if(this.buttonB != null) {
			this.buttonB.releaseTiles();
		}

		if(this.buttonC != null) {
			this.buttonC.releaseTiles();
		}

		if(this.buttonD != null) {
			this.buttonD.releaseTiles();
		}

		if(this.buttonE != null) {
			this.buttonE.releaseTiles();
		}

		if(this.buttonF != null) {
			this.buttonF.releaseTiles();
		}

		if(this.buttonY != null) {
			this.buttonY.releaseTiles();
		}

		if(this.buttonG != null) {
			this.buttonG.releaseTiles();
		}

		if(this.dragGestureRecognizer2 != null) {
			this.dragGestureRecognizer2.releaseTiles();
		}

		if(this.buttonH != null) {
			this.buttonH.releaseTiles();
		}

		if(this.mouseGestureRecognizer0 != null) {
			this.mouseGestureRecognizer0.releaseTiles();
		}

		if(this.rankDigitsImage != null) {
			this.rankDigitsImage.releaseTiles();
		}

		if(this.dragGestureRecognizer3 != null) {
			this.dragGestureRecognizer3.releaseTiles();
		}

		if(this.imageManager != null) {
			this.imageManager.releaseTiles();
		}

		if(this.dragGestureRecognizer0 != null) {
			this.dragGestureRecognizer0.releaseTiles();
		}

		if(this.dragGestureRecognizer1 != null) {
			this.dragGestureRecognizer1.releaseTiles();
		}

		if(this.buttonI != null) {
			this.buttonI.releaseTiles();
		}

		if(this.buttonJ != null) {
			this.buttonJ.releaseTiles();
		}

		if(this.asyncBuffer != null) {
			this.asyncBuffer.releaseTiles();
		}

		if(this.mouseGestureRecognizer1 != null) {
			this.mouseGestureRecognizer1.releaseTiles();
		}

		if(this.buttonK != null) {
			this.buttonK.releaseTiles();
		}

		if(this.buttonM != null) {
			this.buttonM.releaseTiles();
		}

		if(this.buttonL != null) {
			this.buttonL.releaseTiles();
		}

		if(this.buttonN != null) {
			this.buttonN.releaseTiles();
		}

		if(this.buttonO != null) {
			this.buttonO.releaseTiles();
		}

		if(this.buttonP != null) {
			this.buttonP.releaseTiles();
		}

		if(this.buttonQ != null) {
			this.buttonQ.releaseTiles();
		}

		if(this.dragGestureRecognizer4 != null) {
			this.dragGestureRecognizer4.releaseTiles();
		}

		if(this.buttonR != null) {
			this.buttonR.releaseTiles();
		}

		if(this.buttonY != null) {
			this.buttonY.releaseTiles();
		}

		if(this.buttonS != null) {
			this.buttonS.releaseTiles();
		}

		if(this.mouseGestureRecognizer2 != null) {
			this.mouseGestureRecognizer2.releaseTiles();
		}

		if(this.buttonU != null) {
			this.buttonU.releaseTiles();
		}

		if(this.buttonT != null) {
			this.buttonT.releaseTiles();
		}

		if(this.buttonV != null) {
			this.buttonV.releaseTiles();
		}

		if(this.buttonX != null) {
			this.buttonX.releaseTiles();
		}

		if(this.buttonW != null) {
			this.buttonW.releaseTiles();
		}

		if(this.dragGestureRecognizer5 != null) {
			this.dragGestureRecognizer5.releaseTiles();
		}

		if(this.mouseGestureRecognizer3 != null) {
			this.mouseGestureRecognizer3.releaseTiles();
		}

		if(this.leaderboard != null) {
			this.leaderboard.releaseTiles();
		}

		if(this.dragGestureRecognizer6 != null) {
			this.dragGestureRecognizer6.releaseTiles();
		}

		if(this.buttonB1 != null) {
			this.buttonB1.releaseTiles();
		}

		if(this.buttonC1 != null) {
			this.buttonC1.releaseTiles();
		}

		if(this.buttonS != null) {
			this.buttonS.releaseTiles();
		}

		if(this.mouseGestureRecognizer2 != null) {
			this.mouseGestureRecognizer2.releaseTiles();
		}

		if(this.buttonU != null) {
			this.buttonU.releaseTiles();
		}

		if(this.buttonY1 != null) {
			this.buttonY1.releaseTiles();
		}

		if(this.buttonG1 != null) {
			this.buttonG1.releaseTiles();
		}

		if(this.buttonH1 != null) {
			this.buttonH1.releaseTiles();
		}

		if(this.buttonI1 != null) {
			this.buttonI1.releaseTiles();
		}

		if(this.buttonJ1 != null) {
			this.buttonJ1.releaseTiles();
		}

		if(this.buttonK1 != null) {
			this.buttonK1.releaseTiles();
		}

		if(this.buttonL1 != null) {
			this.buttonL1.releaseTiles();
		}

		if(this.buttonM1 != null) {
			this.buttonM1.releaseTiles();
		}

		if(this.buttonN1 != null) {
			this.buttonN1.releaseTiles();
		}

		if(this.buttonO1 != null) {
			this.buttonO1.releaseTiles();
		}

		if(this.buttonP1 != null) {
			this.buttonP1.releaseTiles();
		}

		if(this.buttonU1 != null) {
			this.buttonU1.releaseTiles();
		}

		if(this.buttonT1 != null) {
			this.buttonT1.releaseTiles();
		}

		if(this.buttonV1 != null) {
			this.buttonV1.releaseTiles();
		}

		if(this.buttonS1 != null) {
			this.buttonS1.releaseTiles();
		}

		if(this.buttonQ1 != null) {
			this.buttonQ1.releaseTiles();
		}

		if(this.buttonW1 != null) {
			this.buttonW1.releaseTiles();
		}

		if(this.buttonX1 != null) {
			this.buttonX1.releaseTiles();
		}

		if(this.buttonB0 != null) {
			this.buttonB0.releaseTiles();
		}

		if(this.buttonC0 != null) {
			this.buttonC0.releaseTiles();
		}

		if(this.buttonD0 != null) {
			this.buttonD0.releaseTiles();
		}

		if(this.buttonE0 != null) {
			this.buttonE0.releaseTiles();
		}

		if(this.buttonN0 != null) {
			this.buttonN0.releaseTiles();
		}

		if(this.buttonO0 != null) {
			this.buttonO0.releaseTiles();
		}

		if(this.buttonP0 != null) {
			this.buttonP0.releaseTiles();
		}

		// Fixed bound of 128 rather than imageSlots.length, so a shorter array would throw here.
		for(int index = 0; index < 128; index++) {
			ImageMapping slot = this.imageSlots[index];
			if(slot != null) {
				slot.releaseTiles();
			}
		}

		if(this.buttonQ0 != null) {
			this.buttonQ0.releaseTiles();
		}

		if(this.buttonV0 != null) {
			this.buttonV0.releaseTiles();
		}

		if(this.buttonW0 != null) {
			this.buttonW0.releaseTiles();
		}

		if(this.buttonX0 != null) {
			this.buttonX0.releaseTiles();
		}

		if(this.buttonB2 != null) {
			this.buttonB2.releaseTiles();
		}

		if(this.buttonC2 != null) {
			this.buttonC2.releaseTiles();
		}

		if(this.buttonD2 != null) {
			this.buttonD2.releaseTiles();
		}

		if(this.buttonE2 != null) {
			this.buttonE2.releaseTiles();
		}

		if(this.buttonF2 != null) {
			this.buttonF2.releaseTiles();
		}

		if(this.buttonA != null) {
			this.buttonA.releaseTiles();
		}

	}

	/**
	 * Draws the ribbon scaled to width pixels with its top-left at (x, y), then draws the rank
	 * with its suffix over it. ribbonStyle selects a group of four frames. digitScale is pushed as
	 * the number's transform scale, in the same 14-bit fixed point as ribbonScale, where 16384
	 * means 1.0.
	 */
	public final void drawRankRibbon(int x, int y, int width, int rank, int ribbonStyle, int digitScale) {
		GS60_Android_Main.applet.layout.getClass();
		Animation ribbon = this.animationRankRibbon;
		boolean loaded = ribbon != null && ribbon.phase > 0;
		int digitCount = 3;
		// Lazy load: the sheet, object and named animation are set up only when the phase check
		// fails.
		if(!loaded) {
			GS60_Android_Main.applet.layout.loadSheet(3, "/leaderboard_rank_ribbons.anm");
			GS60_Android_Main.applet.layout.initObject(ribbon, "rank_ribbons");
			GS60_Android_Main.applet.layout.setAnimationByName(ribbon, "rank_ribbons");
		}

		// Ranks 1 to 3 get their own frame and every other rank shares the fourth; style 1 with
		// rank 2 gives frame 1 * 4 + 1 = 5.
		int tier = rank <= 3 ? rank - 1 : 3;
		GS60_Android_Main.applet.layout.setFrame(ribbon, ribbonStyle * 4 + tier);
		GS60_Android_Main.applet.layout.getBounds(ribbon);
		GS60_Android_Main.applet.layout.getBounds(ribbon);
		// getBounds packs width in the upper 16 bits and height in the lower 16, each read back as
		// a short.
		short ribbonWidth = (short)(int)(GS60_Android_Main.applet.layout.getBounds(ribbon) >> 16);
		short ribbonHeight = (short)(int)(GS60_Android_Main.applet.layout.getBounds(ribbon) >> 0);
		// Keeps the ribbon's aspect ratio: a 200x100 ribbon at width 300 gets scaledHeight 150 and
		// a centre of (x + 150, y + 75).
		int scaledHeight = ribbonHeight * width / ribbonWidth;
		int centerX = width / 2 + x;
		int centerY = scaledHeight / 2 + y;
		// Fixed-point ratio width / ribbonWidth; the same 200-wide ribbon at width 300 gives
		// 24576, i.e. 1.5.
		int ribbonScale = (width << 14) / ribbonWidth;
		Graphics graphics = GS60_Android_Main.applet.graphics;
		int centerXFixed = centerX << 14;
		graphics.pushTransform(ribbonScale, ribbonScale, centerXFixed, centerY << 14, 0);
		// Drawn at native size around the centre, and the pushed transform stretches it to the
		// requested width.
		GS60_Android_Main.applet.layout.drawAnimation(ribbon, centerX - ribbonWidth / 2, centerY - ribbonHeight / 2, 3);
		GS60_Android_Main.applet.graphics.popTransform();

		// The number block is anchored at 140/256 of the ribbon width; width 258 gives digitsLeft
		// = x + 141.
		int digitsLeft = width * 140 / 256 + x;
		ImageMapping digits = this.rankDigitsImage;
		if(digits == null || !digits.ready) {
			if(digits == null) {
				this.rankDigitsImage = new ImageMapping();
			}

			this.rankDigitsImage.loadImage("/m2_leaderboard_large_rank_digits.png");
		}

		// The digit sheet holds 14 frames: digits 0-9 and four ordinal suffixes
		ImageMapping digitImage = this.rankDigitsImage;
		int frameWidth = digitImage.height / 14;
		int frameHeight = digitImage.width;
		// Digit width is 46/258 of the ribbon width, so 46 at width 258, and digitHeight keeps the
		// frame's proportions.
		int digitWidth = width * 46 / 258;
		int digitHeight = frameHeight * digitWidth / frameWidth;
		int negativeDigitWidth = -digitWidth;
		// Both spacings are negative, so neighbours overlap. At digitWidth 46, digitSpacing =
		// -1610 / 258 = -6 and suffixSpacing = -690 / 258 = -2, both truncated toward zero.
		int digitSpacing = negativeDigitWidth * 35 / 258;
		int suffixSpacing = negativeDigitWidth * 15 / 258;
		// Picks the digit count: 1 to 9 gives 1, 10 to 99 gives 2, and anything above 99 keeps the
		// initial 3.
		if(rank <= 99) {
			if(rank > 9) {
				digitCount = 2;
			} else {
				digitCount = 1;
			}
		}

		// Only three-digit ranks shrink: 49152 / 4 = 12288, or 0.75; otherwise the factor is 16384
		// (1.0). A 46-wide digit then becomes 46 * 12288 / 16384 = 34.
		long digitShrink = digitCount > 2 ? 49152 / (digitCount + 1) : 16384;
		int drawnWidth = (int)((digitWidth << 14) * digitShrink >> 14) >> 14;
		int drawnHeight = (int)((digitHeight << 14) * digitShrink >> 14) >> 14;
		// The suffix sits half the digit run's span right of digitsLeft. For three digits of width
		// 34 and spacing -6, that is (2 * -6 + 3 * 34 - 34) / 2 = 28, so 141 + 28 = 169.
		int suffixLeft = ((digitCount - 1) * digitSpacing + digitCount * drawnWidth - drawnWidth) / 2 + digitsLeft;
		// The digits start 165/206 of a digit height below y, and a shrunken digit is re-centred
		// inside the full-height slot.
		int baseline = digitHeight * 165 / 206;
		int digitTop = (digitHeight - drawnHeight) / 2 + baseline + y;
		// Only the last two digits pick the suffix, and from 20 up only the last digit: 112 keeps
		// 12 and gets frame 13, 21 becomes 1 and gets frame 10, 103 becomes 3 and gets frame 12.
		int lastDigits = rank % 100;
		if(lastDigits >= 20) {
			lastDigits = rank % 10;
		}

		// Frames 10-12 hold the suffixes for 1, 2 and 3, frame 13 the suffix for everything else
		int suffixFrame = lastDigits >= 4 || lastDigits == 0 ? 13 : lastDigits + 9;
		// The digit transform is pivoted on the ribbon's horizontal centre and the digits'
		// vertical position; the popTransform at the end must pair with it.
		GS60_Android_Main.applet.graphics.pushTransform(digitScale, digitScale, centerXFixed, digitTop - drawnHeight / 2 << 14, 0);
		Graphics digitGraphics = GS60_Android_Main.applet.graphics;
		ImageMapping suffixImage = this.rankDigitsImage;
		int suffixLeftFixed = suffixLeft << 14;
		int topFixed = digitTop << 14;
		int suffixRightFixed = suffixLeft + drawnWidth << 14;
		int bottomFixed = digitTop + drawnHeight << 14;
		int frameWidthFixed = frameWidth << 14;
		int frameHeightFixed = frameHeight << 14;
		// The suffix is drawn first at suffixLeft; the source x is suffixFrame * frameWidth in
		// fixed point, and the four corners are top-left, top-right, bottom-left, bottom-right.
		digitGraphics.drawQuad(suffixImage, suffixLeftFixed, topFixed, suffixRightFixed, topFixed, suffixLeftFixed, bottomFixed, suffixRightFixed, bottomFixed, suffixFrame * frameWidth << 14, 0, frameWidthFixed, frameHeightFixed, 16777215);
		// The last digit sits left of the suffix by one digit width plus suffixSpacing: 169 - (34
		// - 2) = 137 in the example.
		int digitLeft = suffixLeft - (drawnWidth + suffixSpacing);
		// Digits are drawn right to left, starting with the last one
		while(rank != 0) {
			// Peeling off rank % 10 each pass draws the digits from the right; a rank of 0 skips
			// the loop and draws only suffix frame 13.
			int digit = rank % 10;
			rank /= 10;
			Graphics loopGraphics = GS60_Android_Main.applet.graphics;
			ImageMapping loopImage = this.rankDigitsImage;
			int leftFixed = digitLeft << 14;
			int rightFixed = digitLeft + drawnWidth << 14;
			loopGraphics.drawQuad(loopImage, leftFixed, topFixed, rightFixed, topFixed, leftFixed, bottomFixed, rightFixed, bottomFixed, digit * frameWidth << 14, 0, frameWidthFixed, frameHeightFixed, 16777215);
			// Each step moves left by drawnWidth + digitSpacing, i.e. 28 in the example, giving
			// 137, 109, 81.
			digitLeft -= drawnWidth + digitSpacing;
		}

		GS60_Android_Main.applet.graphics.popTransform();
	}

	/**
	 * Does nothing when the level is already selected; otherwise it stores the level in the shared
	 * applet, applying levelLimit.
	 */
	public final void selectLevel(int level) {
		GameApplet applet = GS60_Android_Main.applet;
		if(applet.selectedLevel != level) {
			applet.selectedLevel = level;
			int limit = this.levelLimit;
			// A level above a positive limit is replaced by 51 and flagged: with limit 30,
			// selecting 40 stores 51 and sets levelLimitReached.
			if(limit > 0 && level > limit) {
				applet.selectedLevel = 51;
				applet.levelLimitReached = true;
			}

			// Only when this screen is showing are both offsets set to the page computed for
			// position 1, and updateStage is restarted at 1.
			if(applet.currentScreen == applet.alertsScreen) {
				this.needsRefresh = true;
				this.updateStage = 1;
				this.targetPageOffset = this.pageOffset = calculatePosition(1, this.scrollMode);
			}
		}
	}

}
