package com.renririo.pyramid.solitaire;

import com.google.common.collect.gi;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;

/**
 * Per-sticker state lives in 1024-entry arrays. The matching bit sets are 32 ints of 32 bits each,
 * so sticker id n sits at word n / 32, bit n % 32. For example, id 70 is word 2, bit 6.
 */
public final class StickerManager extends Screen {
	public boolean autoRefill, compactMode, awardedFlag, flagged, hasChanges, finished, dirty, dirty2;
	public byte mode;
	public int stickerTotal, counter, actionId, activeSticker, awardDailyDate, focusIndex;
	public int awardDelay, awardedCount, totalStickerSlots, activeStickers, completedCount;
	public int cachedTotal;
	public boolean isPreview;
	public Texture fillImage, overlayBase, foundationButton, outsideStroke, wallpaperPattern, wallpaperPattern2, colButton;
	public Texture hintSprite, backgroundSprite, innerFrameBottom, cellStroke;
	public Texture emptyBarImage, noNetIconImage, fillBarFill, overlayFirst, overlaySecond, overlayThird;
	public Texture fillBarLarge, fillBarLargeFill, closeButton, confirmButton, cancelButton, frameStrokeImage;
	public Texture backButton, headerBannerImage, achievementsHeaderImage, optionsButton;
	public Animation activeImage;
	public Screen activeLayer;
	public JsonNode currentScreen;
	public final short[] stickerIds = new short[1024];
	public final short[] cardLabelIndex = new short[1024];
	public final JsonNode[] achievements = new JsonNode[1024];
	public final int[] awarded = new int[32];
	public final int[] cardRanks = new int[32];
	public final int[] cardX = new int[32];
	public final int[] cardY = new int[32];
	public final int[] cardZ = new int[32];
	public final int[] cardFlags = new int[32];
	public final int[] cardStates = new int[32];
	public final int[] bestTimes = new int[32];
	public final int[] activeBits = new int[32];
	/**
	 * These 17-entry arrays are indexed by a sticker's cardLabelIndex value, not by sticker id.
	 */
	public final boolean[] cleared = new boolean[17];
	public final boolean[] secondaryFlags = new boolean[17];
	public final int[] clearBits = new int[32];
	public final int[] candidateBits = new int[32];
	public final int[] rowStartX = new int[17];
	public final int[] rowStartY = new int[17];
	public final int[] levelScore = new int[17];
	public final short[] bucketOneIds = new short[64];
	public final short[] bucketTwoIds = new short[64];
	public final int[] hiddenBits = new int[32];
	public final int[] bucketSizes = new int[3];
	public final short[] downloadedFlags = new short[1024];
	public final Animation[] cachedImages = new Animation[1024];
	public final Animation[] cachedPanels;
	public int cardCount;
	public int bgCount;
	public int cfCount;
	public int cbCount;
	public final int[] cbIds = new int[10];
	public final int[] bgIds = new int[10];
	public final int[] bonusTable = new int[10];
	public final int[][] groupIds;
	public final int[] groupCounts;
	public final int[] groupStarts;
	public final int[] foundValueCounts;
	public final boolean[] groupFlags;

	/**
	 * Sets the sticker's awarded bit in every case. A sticker that was not yet earned is also
	 * marked active and its group cleared. Its image cache is then dropped and rebuilt. Stickers
	 * that fail isSelectable are left untouched.
	 */
	public final void refreshSticker(final int stickerId) {
		if (!isSelectable(stickerId)) return;
		final short numId = this.cardLabelIndex[stickerId];
		final boolean notEarned = !isEarned(stickerId);
		if (notEarned) {
			this.cleared[numId] = true;
			// Set here, and cleared for an already earned sticker, so activeBits records only
			// newly earned stickers.
			this.activeBits[stickerId / 32] |= 1 << (stickerId % 32);
			this.dirty2 = true;
		} else {
			this.activeBits[stickerId / 32] &= ~(1 << (stickerId % 32));
		}
		this.awarded[stickerId / 32] |= 1 << (stickerId % 32);
		int imageOffset = (int) this.achievements[stickerId].get("img").longValue;
		if (notEarned) {
			if (this.cachedImages[stickerId] != null) {
				AnimationPlayer.releaseEffects(this.cachedImages[stickerId]);
				this.cachedImages[stickerId] = null;
			}
			// Stickers flagged "multi" share their image group, so that group stays loaded and its
			// bits stay set.
			if (!this.achievements[stickerId].has("multi")) {
				GS60_Android_Main.applet.layout.unloadGroup(imageOffset + 1000);
				this.cardFlags[imageOffset / 32] &= ~(1 << (imageOffset % 32));
				this.cardStates[imageOffset / 32] &= ~(1 << (imageOffset % 32));
			}
			// The on-screen copy is reloaded first, and the list image second.
			if (this.activeSticker == stickerId && this.activeImage != null) {
				AnimationPlayer.releaseEffects(this.activeImage);
				this.activeImage = null;
				loadStickerImage(false, stickerId, true);
			}
			loadStickerImage(false, stickerId, false);
		}
	}

	// Writes the sticker state to sticker_mgr.sav through a temporary file.
	public final void refreshState() {
		// The file is built under a temporary name in the cache directory and only then renamed
		// onto sticker_mgr.sav. An interrupted write leaves a stray temp file rather than a
		// truncated save.
		BufferedOutputStream savStream = null;
		File saveFile = null;

		try {
			File tempDir = GS60_Android_Main.gs60_android_main.getCacheDir();

			try {
				saveFile = File.createTempFile("gs60_loadsave__", ".tmp", tempDir);
			} catch (IOException createError) {
				GS60_Android_Application.Loge("GS60", "Failed create temp file gs60_loadsave__****.sav for: sticker_mgr.sav");
				saveFile = null;
			}

			if (saveFile != null) {
				BufferedOutputStream openedStream = new BufferedOutputStream(new FileOutputStream(saveFile));
				GameApplet.writeByte(openedStream, 1);
				savStream = openedStream;
			}
		} catch (Exception openError) {
			gi.z(openError, new StringBuilder("Exception save opening: sticker_mgr.sav exception: "), "GS60");
		}

		// The loader reads these fields back in exactly this order, so any change to the order or
		// count needs a matching change there. The leading 4 is the format version.
		try {
			GameApplet.writeInt32(savStream, 4);
			GameApplet.writeInt32(savStream, this.cardCount);
			GameApplet.writeInt32(savStream, this.cbCount);

			// Each list is written as its count followed by that many entries, so a count larger
			// than its 10-entry array would throw and end the write early.
			for (int idx = 0; idx < this.cbCount; ++idx) {
				GameApplet.writeInt32(savStream, this.cbIds[idx]);
			}

			GameApplet.writeInt32(savStream, this.cfCount);

			for (int idx = 0; idx < this.cfCount; ++idx) {
				GameApplet.writeInt32(savStream, this.bgIds[idx]);
			}

			GameApplet.writeInt32(savStream, this.bgCount);

			for (int idx = 0; idx < this.bgCount; ++idx) {
				GameApplet.writeInt32(savStream, this.bonusTable[idx]);
			}

			for (int group = 0; group < 17; ++group) {
				GameApplet.writeInt32(savStream, this.groupCounts[group]);

				for (int entry = 0; entry < this.groupCounts[group]; ++entry) {
					GameApplet.writeInt32(savStream, this.groupIds[group][entry]);
				}

				GameApplet.writeInt32(savStream, this.groupStarts[group]);
				GameApplet.writeInt32(savStream, this.foundValueCounts[group]);
				GameApplet.writeBoolean(savStream, this.groupFlags[group]);
			}

			for (int word = 0; word < 32; ++word) {
				GameApplet.writeInt32(savStream, this.awarded[word]);
				GameApplet.writeInt32(savStream, this.cardRanks[word]);
				GameApplet.writeInt32(savStream, this.cardY[word]);
			}

			GameApplet.writeInt32(savStream, this.awardDailyDate);
			GameApplet.writeByte(savStream, this.mode);
			GameApplet.writeInt32(savStream, this.counter);
			GameApplet.writeInt32(savStream, this.stickerTotal);
			GameApplet.writeInt32(savStream, this.actionId);

			// Indices run from 1 through actionId inclusive, so actionId must stay below 1024.
			for (int idx = 1; idx <= this.actionId; ++idx) {
				GameApplet.writeInt32(savStream, this.downloadedFlags[idx]);
			}

			GameApplet.writeBoolean(savStream, this.isPreview);
			GameApplet.writeInt32(savStream, this.focusIndex);
			GameApplet.writeInt32(savStream, this.awardDelay);
			GameApplet.writeBoolean(savStream, this.compactMode);

			for (int word = 0; word < 32; ++word) {
				GameApplet.writeInt32(savStream, this.activeBits[word]);
				GameApplet.writeInt32(savStream, this.cardX[word]);
			}

			for (int group = 0; group < 17; ++group) {
				GameApplet.writeBoolean(savStream, this.cleared[group]);
				GameApplet.writeInt32(savStream, this.levelScore[group]);
			}

			GameApplet.writeBoolean(savStream, this.dirty2);
			GameApplet.writeInt32(savStream, 1193046);
			GameApplet.writeBoolean(savStream, this.flagged);
		} catch (Exception writeError) {
			StringWriter writer = new StringWriter();
			gi.n(writeError, gi.i(writer, writeError, "--- Exception, file: ./PROJ_StickerMgr.cpp, line: 3738 error: "), " stack: ",
					writer, "GS60");
		}

		// No rename is attempted when the temp file could not be created or opened.
		if (savStream != null && saveFile != null) {
			try {
				savStream.flush();
			} catch (Exception flushError) {
				gi.z(flushError, new StringBuilder("Exception flush: sticker_mgr.sav exception: "), "GS60");
			}

			try {
				savStream.close();
			} catch (Exception closeError) {
				gi.z(closeError, new StringBuilder("Exception close: sticker_mgr.sav exception: "), "GS60");
			}

			File targetFile = GS60_Android_Main.gs60_android_main.getFileStreamPath("sticker_mgr.sav");
			boolean fileExisted = targetFile.exists();
			if (!saveFile.renameTo(targetFile)) {
				gi.u(new StringBuilder("Failed rename save temp file: ").append(saveFile.getPath()).append(" to: ")
						.append(targetFile).append(" exist: "), fileExisted, "GS60");
			}

			// After a successful rename the temp path no longer exists, so this only removes the
			// temp file left behind when the rename failed.
			saveFile.delete();
		}
	}

	/**
	 * Returns the sticker's current progress value. An "FM_prog" entry takes precedence over
	 * "type", and a negative index there is used as its absolute value. Unknown types give 0.
	 */
	public final int getTypeValue(final int stickerId) {
		int typeValue = (int) this.achievements[stickerId].get("type").longValue;
		if (this.achievements[stickerId].has("FM_prog")) {
			int progressIdx = (int) this.achievements[stickerId].get("FM_prog").longValue;
			if (progressIdx < 0) {
				progressIdx = -progressIdx;
			}
			return (int) GS60_Android_Main.applet.achievements.getValue(progressIdx);
		}
		if (typeValue == 11) {
			return this.rowStartX[this.cardLabelIndex[stickerId]];
		}
		if (typeValue == 10) {
			return this.rowStartX[0];
		}
		if (typeValue == 2) {
			return this.groupCounts[this.cardLabelIndex[stickerId]];
		}
		if (typeValue == 3) {
			int nonEmptyGroups = 0;
			// Group 0 is not counted, so the result ranges from 0 to 16.
			for (int group = 1; group < 17; ++group) {
				if (this.groupCounts[group] > 0) {
					++nonEmptyGroups;
				}
			}
			return nonEmptyGroups;
		}
		if (typeValue == 4) {
			return this.foundValueCounts[this.cardLabelIndex[stickerId]];
		}
		if (typeValue == 5) {
			return this.groupStarts[this.cardLabelIndex[stickerId]];
		}
		if (typeValue == 6) {
			return this.cfCount;
		}
		if (typeValue == 7) {
			return this.bgCount;
		}
		if (typeValue == 8) {
			return this.cbCount;
		}
		if (typeValue == 9) {
			return GS60_Android_Main.applet.hintIdx;
		}
		if (typeValue == 16) {
			// buildNumber is 1-based here, and 0 means no build, which gives 0.
			if (GS60_Android_Main.applet.buildNumber != 0) {
				return GS60_Android_Main.applet.alerts.ghostScores[1][GS60_Android_Main.applet.buildNumber - 1];
			}
			return 0;
		}
		else {
			if (typeValue == 18) {
				// Gives -1 while the alerts data is not loaded, keeping that case apart from a
				// real count of 0.
				return GS60_Android_Main.applet.alerts.loaded ? GS60_Android_Main.applet.alerts.ghostCount : -1;
			}
			return 0;
		}
	}

	public final int getRepeatCount(final int stickerId) {
		if (this.achievements[stickerId].has("FM_rep")) {
			final int repeatIdx = (int) this.achievements[stickerId].get("FM_rep").longValue;
			return (int) GS60_Android_Main.applet.achievements.getValue(repeatIdx);
		}
		return 0;
	}

	/**
	 * Returns the target count for progress. Type 18 is fixed at 3, type 16 reads "contrib", and
	 * other types use "count" or default to 1.
	 */
	public final int getStickerCount(final int stickerId) {
		final int typeValue = (int) this.achievements[stickerId].get("type").longValue;
		if (typeValue == 18) {
			return 3;
		}
		if (typeValue == 16) {
			return (int) this.achievements[stickerId].get("contrib").longValue;
		}
		if (this.achievements[stickerId].has("count")) {
			return (int) this.achievements[stickerId].get("count").longValue;
		}
		return 1;
	}

	/**
	 * Drops the sticker's cached images and load bits without loading replacements. It returns
	 * quietly for ids of 1024 or more, when no screen is set, or when the sticker has no data.
	 */
	public final void markUnlocked(final int stickerId) {
		if (stickerId >= 1024) {
			return;
		}
		if (this.currentScreen == null) {
			return;
		}
		JsonNode stickerData = this.achievements[stickerId];
		if (stickerData == null) {
			return;
		}
		int imageOffset = (int) stickerData.get("img").longValue;
		if (this.cachedImages[stickerId] != null) {
			AnimationPlayer.releaseEffects(this.cachedImages[stickerId]);
			this.cachedImages[stickerId] = null;
		}
		if (!this.achievements[stickerId].has("multi")) {
			GS60_Android_Main.applet.layout.unloadGroup(imageOffset + 1000);
			int flagIndex = imageOffset / 32;
			this.cardFlags[flagIndex] &= ~(1 << (imageOffset % 32));
			this.cardStates[flagIndex] &= ~(1 << (imageOffset % 32));
		}
		if (this.activeSticker == stickerId) {
			if (this.activeImage != null) {
				AnimationPlayer.releaseEffects(this.activeImage);
				this.activeImage = null;
			}
		}
	}

	public final void releaseSprites() {
		// This runs first, so every per-sticker image and image group 1000 to 2023 is released
		// before the shared textures.
		buildStickerIndex();
		if (this.fillImage != null) {
			this.fillImage.release();
		}
		if (this.overlayBase != null) {
			this.overlayBase.release();
		}
		if (this.foundationButton != null) {
			this.foundationButton.release();
		}
		if (this.outsideStroke != null) {
			this.outsideStroke.release();
		}
		if (this.wallpaperPattern != null) {
			this.wallpaperPattern.release();
		}
		if (this.colButton != null) {
			this.colButton.release();
		}
		if (this.hintSprite != null) {
			this.hintSprite.release();
		}
		if (this.backgroundSprite != null) {
			this.backgroundSprite.release();
		}
		if (this.cellStroke != null) {
			this.cellStroke.release();
		}
		if (this.wallpaperPattern2 != null) {
			this.wallpaperPattern2.release();
		}
		if (this.noNetIconImage != null) {
			this.noNetIconImage.release();
		}
		if (this.innerFrameBottom != null) {
			this.innerFrameBottom.release();
		}
		if (this.emptyBarImage != null) {
			this.emptyBarImage.release();
		}
		if (this.fillBarFill != null) {
			this.fillBarFill.release();
		}
		if (this.fillBarLarge != null) {
			this.fillBarLarge.release();
		}
		if (this.fillBarLargeFill != null) {
			this.fillBarLargeFill.release();
		}
		if (this.closeButton != null) {
			this.closeButton.release();
		}
		if (this.optionsButton != null) {
			this.optionsButton.release();
		}
		if (this.overlayFirst != null) {
			this.overlayFirst.release();
		}
		if (this.overlaySecond != null) {
			this.overlaySecond.release();
		}
		if (this.overlayThird != null) {
			this.overlayThird.release();
		}
		if (this.confirmButton != null) {
			this.confirmButton.release();
		}
		if (this.cancelButton != null) {
			this.cancelButton.release();
		}
		if (this.frameStrokeImage != null) {
			this.frameStrokeImage.release();
		}
		if (this.backButton != null) {
			this.backButton.release();
		}
		if (this.headerBannerImage != null) {
			this.headerBannerImage.release();
		}
		if (this.achievementsHeaderImage != null) {
			this.achievementsHeaderImage.release();
		}
		for (int panel = 0; panel < 4; ++panel) {
			if (this.cachedPanels[panel] != null) {
				AnimationPlayer.releaseEffects(this.cachedPanels[panel]);
				this.cachedPanels[panel] = null;
			}
		}
		// Group 21 is unloaded only once per load, because dirty is cleared before the unload.
		if (this.dirty) {
			this.dirty = false;
			GS60_Android_Main.applet.layout.unloadGroup(21);
		}
	}

	/**
	 * Releases all per-sticker images, unloads image groups 1000 to 2023, and zeroes both load bit
	 * sets. After this, every sticker image must be loaded again.
	 */
	public final void buildStickerIndex() {
		for (int imgId = 0; imgId < 1024; ++imgId) {
			if (this.cachedImages[imgId] != null) {
				AnimationPlayer.releaseEffects(this.cachedImages[imgId]);
				this.cachedImages[imgId] = null;
			}
		}
		for (int imgId = 0; imgId < 1024; ++imgId) {
			GS60_Android_Main.applet.layout.unloadGroup(imgId + 1000);
		}
		for (int flagIdx = 0; flagIdx < 32; ++flagIdx) {
			this.cardFlags[flagIdx] = 0;
			this.cardStates[flagIdx] = 0;
		}
		if (this.activeImage != null) {
			AnimationPlayer.releaseEffects(this.activeImage);
			this.activeImage = null;
		}
	}

	@Override
	public final void onResume() {
		this.hasChanges = true;
	}

	/**
	 * The starting sticker's own hidden bit is not checked. Only stickers reached through "hide"
	 * links can hide it. The 32-step limit stops a cyclic chain from looping forever.
	 */
	public final boolean isVisibleSticker(int stickerId) {
		getTypeValue(stickerId);
		getStickerCount(stickerId);
		// Follows the chain of "hide" links, at most 32 steps deep.
		for (int depth = 0; depth < 32 && GS60_Android_Main.applet.settings.achievements[stickerId].has("hide"); ++depth) {
			stickerId = (int) GS60_Android_Main.applet.settings.achievements[stickerId].get("hide").longValue;
			if ((this.hiddenBits[stickerId / 32] >> stickerId % 32 & 0x1) == 1) {
				return false;
			}
		}
		return true;
	}

	/**
	 * On event 1, the active bits also set in clearBits are dropped and dirty2 is reset. When
	 * autoRefill is off, sprites are released too. The stats layer stays active, and any other
	 * layer is replaced.
	 */
	@Override
	public final void onTouchDown(final int eventType) {
		if (eventType == 1) {
			for (int word = 0; word < 32; ++word) {
				this.activeBits[word] &= ~this.clearBits[word];
			}
			this.dirty2 = false;
			if (!this.autoRefill) {
				releaseSprites();
			}
			if (this.activeLayer != GS60_Android_Main.applet.stats) {
				this.activeLayer = GS60_Android_Main.applet.adManager2;
			}
		}
	}

	/**
	 * Adds a completed sticker to bucket 1 or bucket 2 once only. Other progress types are
	 * ignored. When a bucket already holds 64 ids, new ids are dropped.
	 */
	public final void addProgressEntry(final int progressType, final int stickerId) {
		if (!isCompleted(stickerId)) {
			return;
		}
		this.achievements[stickerId].has("show_prog");
		int arrayIdx = -1;
		if (progressType == 2) {
			for (int slot = 0; slot < this.bucketSizes[2]; ++slot) {
				if (this.bucketTwoIds[slot] == stickerId) {
					arrayIdx = slot;
					break;
				}
			}
			if (arrayIdx == -1 && this.bucketSizes[2] < 64) {
				arrayIdx = this.bucketSizes[2]++;
				this.bucketTwoIds[arrayIdx] = (short) stickerId;
			}
		} else if (progressType == 1) {
			getRepeatCount(stickerId);
			for (int slot = 0; slot < this.bucketSizes[1]; ++slot) {
				if (this.bucketOneIds[slot] == stickerId) {
					arrayIdx = slot;
					break;
				}
			}
			if (arrayIdx == -1 && this.bucketSizes[1] < 64) {
				arrayIdx = this.bucketSizes[1]++;
				this.bucketOneIds[arrayIdx] = (short) stickerId;
			}
		}
	}

	@Override
	public final void onTouchMove(final int eventType) {
		if (eventType == 2) {
			int menuState = GS60_Android_Main.applet.menuState;
		}
	}

	/**
	 * Shifts later bucket-two entries left over the removed slot. An index at or past the last
	 * slot removes only the last entry, and the index must not be negative.
	 */
	public final void removeListEntry(int index) {
		if (this.bucketSizes[2] > 0) {
			while (index < this.bucketSizes[2] - 1) {
				this.bucketTwoIds[index] = this.bucketTwoIds[index + 1];
				++index;
			}
			--this.bucketSizes[2];
		}
	}
}
