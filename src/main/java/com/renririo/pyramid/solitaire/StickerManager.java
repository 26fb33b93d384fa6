package com.renririo.pyramid.solitaire;

import android.os.SystemClock;

import com.google.common.collect.gi;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;

/**
 * StickerManager — the sticker collection album screen.
 *
 * Draws the scrollable three-column sticker grid with progress bars and loads the
 * saved sticker state from "sticker_mgr.sav".
 *
 * Holds the board, pile, sticker and layout state for this screen. Most of it is public fields, so
 * other classes may read or write it directly.
 *
 * Sticker catalogue, unlock and streak state plus its server sync. Per-id tables hold 1024
 * entries, and bitmask tables hold 32 words of 32 bits, so 1024 ids each. A bit for id n sits in
 * word n / 32 at bit n % 32.
 *
 * Per-sticker state lives in 1024-entry arrays. The matching bit sets are 32 ints of 32 bits each,
 * so sticker id n sits at word n / 32, bit n % 32. For example, id 70 is word 2, bit 6.
 *
 * Sticker catalog state, download sweeps, pick lists and the earned-stickers window.
 *
 * Shows one sticker's details in a dialog that zooms in and out over 400 ms. It also draws the
 * small animated tags. achievements is indexed by sticker index and read for its name, desc and
 * type children.
 *
 * Modal sticker list panel with three collapsible sections: New Stickers (bucket 0), Earned Again
 * (bucket 1) and Progress Made (bucket 2). Sizes are integer per-mille of height or of the list
 * width. Values shifted by 14 are fixed point, where 16384 means 1.0.
 */
public final class StickerManager extends Screen {
	public TiledImage backgroundImage;
	public TiledImage cardFaceImage;
	public int selectedCard;
	public int stockCount;
	public TiledImage cardBackImage;
	public boolean gameOver;
	public int wasteCount;
	public TiledImage cardShadowImage;
	public int foundationCount;
	public TiledImage highlightImage;
	public TiledImage selectionImage;
	public int moveCount;
	public TiledImage stockPileImage;
	public TiledImage wastePileImage;
	public boolean inputLocked;
	public TiledImage foundationImage;
	public TiledImage emptySlotImage;
	public TiledImage buttonImage;
	public TiledImage buttonPressedImage;
	public int score;
	public TiledImage undoImage;
	public int bestScore;
	public TiledImage hintImage;
	public int level;
	public TiledImage menuImage;
	public int timeElapsed;
	public TiledImage scoreImage;
	public int comboCount;
	public TiledImage condImage;
	public int bonusPoints;
	public TiledImage timerImage;
	public int hintCount;
	public int undoCount;
	public Screen previousScreen;
	public int streak;
	public boolean soundEnabled;
	public boolean cardsDealt;
	public boolean musicEnabled;
	public int touchX;
	public int touchY;
	public boolean won;
	public int dragOffsetX;
	public int dragOffsetY;
	public boolean animationRunning;
	public int animFrame;
	public boolean touchActive;
	public int boardTop;
	public int boardLeft;
	public int boardWidth;
	public int rowCount;
	public boolean stockEmpty;
	public int columnCount;
	public boolean layoutDirty;
	public int cardWidth;
	public int cardHeight;
	public int cardSpacing;
	public int rowSpacing;
	public int screenWidth;
	public boolean hintVisible;
	public int screenHeight;
	public TiledImage starImage;
	public int centerX;
	public TiledImage starOutlineImage;
	public TiledImage progressBarImage;
	public int centerY;
	public TiledImage progressFillImage;
	public int stateTimer;
	public int pileCardCount;
	public TiledImage headerImage;
	public TiledImage footerImage;
	public TiledImage iconImage;
	public TiledImage lockIcon;
	public TiledImage questionMarkImage;
	public int spriteCount;
	public TiledImage overlayImage;
	public TiledImage frameImage;
	/**
	 * Catalogue order: position n holds the nth sticker id parsed by loadStickers, and -1 from
	 * stickerTotal on. findNextSticker returns positions into this array, not ids, and drawBoard
	 * reads the id from it.
	 */
	public final short[] stickerIds = new short[1024];
	/**
	 * Bit per sticker id: awarded at least once. refreshSticker sets it, loadSaveData replaces
	 * whole words with the server's sticker values, refreshState saves it and appendQuery sends it
	 * as awarded=.
	 */
	public final int[] awarded = new int[32];
	/**
	 * Bit per sticker id: shown in the album. updateCardMasks rewrites every word at once;
	 * isCompleted, findNextSticker and countAvailable read it.
	 */
	public final int[] cardSuits = new int[32];
	public final int[] cardRanks = new int[32];
	public final int[] cardX = new int[32];
	public final int[] cardY = new int[32];
	public final int[] cardZ = new int[32];
	/**
	 * Bit per image id (the entry's img value, not the sticker id): its .anm file is registered
	 * with applet.layout under group img + 1000. loadStickerImage sets it; refreshSticker,
	 * markUnlocked and buildStickerIndex clear it.
	 */
	public final int[] cardFlags = new int[32];
	/**
	 * Bit per image id: the last registration asked for "static" storage (set) or "dynamic"
	 * storage (clear).
	 */
	public final int[] cardStates = new int[32];
	/**
	 * Bit per image id: at least one selectable catalogue entry uses this image. loadStickers
	 * rebuilds it, and downloadStickers only fetches images whose bit is set.
	 */
	public final int[] bestTimes = new int[32];
	/**
	 * Bit per sticker id: earned and not yet looked at; drawNewTag draws the "new" tag only while
	 * it is set. refreshSticker sets it on a first award and clears it on a repeat, opening the
	 * detail clears it, and onTouchDown(1) clears every bit also set in clearBits.
	 */
	public final int[] activeBits = new int[32];
	public final boolean[] rowFlags = new boolean[17];
	/**
	 * Bit per sticker id: drawn in the album grid since onMessage(1) last zeroed it.
	 */
	public final int[] clearBits = new int[32];
	public final int[] candidateBits = new int[32];
	/**
	 * After recalculateAvailable every entry holds the same countAvailable() total; getTypeValue
	 * reads it as progress for rule types 10 and 11.
	 */
	public final int[] rowStartX = new int[17];
	public final int[] rowStartY = new int[17];
	public final int[] newCounts = new int[17];
	public final int[] rowScores = new int[17];
	/**
	 * Per post-game bucket: collapsed in drawPanel's list, which then shows only the header and a
	 * peek of one row.
	 */
	public final boolean[] pileEmpty = new boolean[3];
	/**
	 * Lengths of the three post-game lists: [0] for sortScratchBuffer1, [1] for sortScratchBuffer2
	 * and [2] for sortScratchBuffer3. Each list holds at most 64 ids, and addProgressEntry and
	 * applyRules stop adding at that size.
	 */
	public final int[] bucketSizes = new int[3];
	/**
	 * pickStickers writes picked sticker ids here (pickCount long), and pileFlags holds the bucket
	 * each pick came from.
	 */
	public final int[] pileCards = new int[192];
	public final byte[] pileFlags = new byte[192];
	/**
	 * Per image id: the version recorded for its dl_stickers file, 0 when none. loadStickerImage
	 * loads nothing while it is 0, downloadStickers requests a file when img_ver is higher, and
	 * only indices 1 through actionId are saved.
	 */
	public final short[] downloadedFlags = new short[1024];
	/**
	 * bgIds, cbIds and bonusTable hold up to 10 values each, counted by bgCount, cbCount and
	 * cfCount. They are filled from the server keys bg, cb and cf and sent back under the same
	 * keys.
	 */
	public final int[] bgIds = new int[10];
	public final int[] cbIds = new int[10];
	public final int[] bonusTable = new int[10];
	/**
	 * Per category (17), up to 25 values from the server's winning_times lists, of which
	 * groupCounts[c] are valid. They are saved and sent back as win_times.
	 */
	public final int[][] groupIds;
	/**
	 * Per category: how many groupIds entries are valid. Rule types 2 and 3 read it as progress,
	 * and resetDaily clears it every day.
	 */
	public final int[] groupCounts;
	/**
	 * Per category: rule type 5 compares it with count. Besides that it is only saved and loaded.
	 */
	public final int[] groupStarts;
	/**
	 * Per category: the server's streak value. Rule type 4 compares it with count, type 13
	 * stickers draw it as a number, and resetDaily zeroes it unless groupFlags kept it.
	 */
	public final int[] foundValueCounts;
	/**
	 * Per category: the server's streak_ext flag. It lets a streak survive one resetDaily, keeps
	 * type 13 entries of that category from being queued, and is cleared on each reset.
	 */
	public final boolean[] groupFlags;
	/**
	 * Per category: claimed by a type 4 match or by a queued type 13 candidate. Later type 13
	 * entries of that category are then skipped.
	 */
	public final boolean[] rowDisabled;
	/**
	 * drawer scrolls the album grid, and foundationStack scrolls drawEarnedWindow and drawPanel.
	 * onKeyPressed passes pointer events to all three scrollers.
	 */
	public final ScrollState overlayHandler;
	public final ScrollState drawer;
	public final ScrollState foundationStack;
	/**
	 * Root of the parsed catalogue, null until loadStickers succeeds. applyRules, the state sync
	 * in updateTick and markUnlocked do nothing without it.
	 */
	public JsonNode currentScreen;
	/**
	 * Raised when the catalogue check is posted. While it is set, no sync, sweep or daily reset
	 * starts, and drawBoard shows the busy spinner.
	 */
	public boolean showHint;
	/**
	 * Epoch seconds of the last catalogue check, 0 for none yet. updateTick waits 30 s between
	 * checks.
	 */
	public int frameCounter;
	/**
	 * A sweep was wanted while offline; updateTick turns this into animating once a connection
	 * returns.
	 */
	public boolean isPaused;
	/**
	 * A download sweep is wanted. updateTick starts the sweep and clears this flag.
	 */
	public boolean animating;
	/**
	 * Drives drawPanel's closing zoom. After 400 ms drawPanel clears it together with highlighted.
	 */
	public boolean dragging;
	/**
	 * Downloads queued by downloadStickers. No more are queued while 4 are counted, and a sweep
	 * only completes at 0.
	 */
	public int activeRequests;
	/**
	 * drawBoard reads it as "restore the saved scroll ratio" on a rebuild, and drawEarnedWindow
	 * reads it as its closing flag. layout, onMessage(1) and loadSaveData raise it.
	 */
	public boolean closing;
	/**
	 * Album page picked by the caller. On PLAY, 0 opens the help screen and n selects level n - 1;
	 * onMessage(1) clears cleared[fontSize].
	 */
	public int fontSize;
	/**
	 * One-shot: the first eligible updateTick posts the catalogue check and clears this.
	 */
	public boolean autoSave;
	/**
	 * Raised when the state sync is posted. It blocks another sync, the reset flag and the daily
	 * reset, and drawBoard shows the spinner while it is set.
	 */
	public boolean active;
	/**
	 * Sync state. In modes 1 and 2 updateTick posts the state sync, with mode 1 adding
	 * from_postgame=1. Mode 3 waits 30 s from boardHeight, then becomes 1 on the game screen or 2
	 * elsewhere; mode 0 never syncs. It is saved as a byte.
	 */
	public byte mode;
	/**
	 * The reset-timer info popup is up. onFrame draws it on top, and onKeyPressed drops pointer
	 * events while it is set.
	 */
	public boolean hasNewTags;
	public boolean highlighted;
	public int lastIndex;
	/**
	 * Passed to the stats screen's closeLevel when Back leaves through it.
	 */
	public boolean exitReturn;
	/**
	 * new_tag.anm is loaded into animation group 21. drawNewTag sets this after loading, and
	 * releaseSprites clears it together with the unload.
	 */
	public boolean isPreview;
	public int bonusScore;
	/**
	 * Held by loadStickers while it reads sticker.bin and by applyStickerUpdate while it writes
	 * the file.
	 */
	public final Object lock;
	/**
	 * The catalogue's img_ver list: per image id, the server version of its download, with 0
	 * meaning none. actionId is the last positive index.
	 */
	public JsonNode currentAnim;
	/**
	 * Animation for the sticker shown in the detail dialog (activeSticker). It is kept apart from
	 * cachedImages so it can be reloaded and released on its own.
	 */
	public Animation activeImage;
	/**
	 * drawCard and tick both hold this while they use sticker sprites.
	 */
	public final Object stickerImageLock;
	/**
	 * When set, Back (55000) returns to this screen instead of activeLayer, and onFrame skips
	 * adManager3.draw.
	 */
	public Screen overlayScreen;

	/**
	 * Field initializers run before this body wherever they sit in the class, so cachedImages and
	 * achievements already exist when the loop below clears them. newTagAnims is final with no
	 * initializer, so it is created here. autoSave starting true makes the first eligible
	 * updateTick post a catalogue check, and actionId -1 means no downloadable image is known yet.
	 */
	public StickerManager() {
		this.groupIds = new int[17][25];
		this.groupCounts = new int[17];
		this.groupStarts = new int[17];
		this.foundValueCounts = new int[17];
		this.groupFlags = new boolean[17];
		this.rowDisabled = new boolean[17];
		this.overlayHandler = new ScrollState();
		this.drawer = new ScrollState();
		this.foundationStack = new ScrollState();
		this.newTagAnims = new Animation[4];
		this.currentScreen = null;
		this.showHint = false;
		this.frameCounter = 0;
		this.focusIndex = 0;
		this.isPaused = false;
		this.compactMode = false;
		this.animating = false;
		this.dragging = false;
		this.activeRequests = 0;
		this.closing = false;
		this.stickerTotal = 0;
		this.fontSize = 4;
		this.actionId = -1;
		this.autoSave = true;
		this.active = false;
		this.mode = 0;
		this.counter = 0;
		this.activeSticker = -1;
		this.hasNewTags = false;
		this.highlighted = false;
		this.lastIndex = 0;
		this.exitReturn = false;
		this.isPreview = false;
		this.bonusScore = 0;
		int i = 0;
		while (i < 4) {
			this.newTagAnims[i] = null;
			++i;
		}
		this.lock = new Object();
		int j = 0;
		while (j < 1024) {
			this.downloadedFlags[j] = 0;
			++j;
		}
		int k = 0;
		while (k < 32) {
			this.candidateBits[k] = 0;
			++k;
		}
		int l = 0;
		while (l < 1024) {
			this.cachedImages[l] = null;
			this.achievements[l] = null;
			++l;
		}
		this.currentAnim = null;
		this.activeImage = null;
		int i2 = 0;
		while (i2 < 32) {
			this.cardFlags[i2] = 0;
			this.cardStates[i2] = 0;
			++i2;
		}
		int j2 = 0;
		while (j2 <= 2) {
			this.bucketSizes[j2] = 0;
			++j2;
		}
		this.stickerImageLock = new Object();
		this.overlayScreen = null;
		// A finished download sweep keeps the versions it brought in sticker_mgr.sav.
		this.downloadListener = new DownloadListener() {
			@Override
			public void onComplete() {
				refreshState();
			}
		};
	}

	// Checks whether the sticker animation file exists; the number is zero-padded to four digits.
	public static boolean loadStickerAnimation(final int n) {
		final StringBuffer sb = new StringBuffer(1024);
		sb.setLength(0);
		sb.append("/stickers_");
		// Pads the number to four digits: 7 gives "/stickers_0007.anm", 42 gives
		// "/stickers_0042.anm", and 1234 or more gets no padding.
		if (n < 1000) {
			sb.append("0");
		}
		if (n < 100) {
			sb.append("0");
		}
		if (n < 10) {
			sb.append("0");
		}
		sb.append(n);
		sb.append(".anm");
		return ResourceLoader.exists(sb.toString());
	}

	/**
	 * Spawns the foundation-pile burst on particle slot n + 6, the same slot numbering
	 * positionSprite uses.
	 */
	public static void startFoundationBurst(final int n) {
		if (GS60_Android_Main.applet.particleSystem.spawnParticle(n + 6, "pe_type__foundation_pile_burst.json") != 0) {
			GS60_Android_Main.applet.particleSystem.getClass();
		}
	}

	/**
	 * Removes particles on the single slot index + 6 in the given direction, then applies x and y
	 * to that same slot.
	 */
	public static void positionSprite(final int direction, final int x, final int y, final int index) {
		Effects s1 = GS60_Android_Main.applet.particleSystem;
		final int n = index + 6;
		s1.removeParticlesInRange(n, n, direction);
		GS60_Android_Main.applet.particleSystem.applyToParticlesInRange(n, n, x, y);
	}

	public int bgCount;
	public int cbCount;
	public int cfCount;
	/**
	 * Version of the stored catalogue. It is sent as json_ver, compared with StickerVer in
	 * applyStickerUpdate, and reset to 0 whenever sticker.bin is deleted on load.
	 */
	public int cardCount;
	/**
	 * Length of candidateIndices. applyRules only appends to it, up to 64, and can drop one type
	 * 13 entry.
	 */
	public int pendingCount;
	/**
	 * Uptime in ms when the detail dialog started opening or closing; drawResultScreen times its
	 * 400 ms zoom from here.
	 */
	public int stepCount;
	/**
	 * Per sticker id: index of its category in sticker_info, or -1 when the id is not in the
	 * catalogue. Only categories 0 and 4 can be selectable. Rules compare this value with
	 * pyramidOffset and use it to index the 17-entry per-category arrays.
	 */
	public final short[] cardLabelIndex = new short[1024];
	/**
	 * Per sticker id: its catalogue node, read for children such as type, img, count, FM_prog,
	 * FM_rep, show_prog, hide, pri, name and desc. Null when the id is absent.
	 */
	public final JsonNode[] achievements = new JsonNode[1024];
	/**
	 * Bit per sticker id: queued as a type 13 candidate by applyRules.
	 */
	public final int[] notifiedMask = new int[32];
	/**
	 * Bit per sticker id: looked at by a tentative applyRules call that could match it. Only set
	 * here.
	 */
	public final int[] trackedMask = new int[32];
	/**
	 * Bit per sticker id: rule types 2 and 3 already bumped its FM_rep counter, so a repeat call
	 * does not count twice. A set bit also keeps show_prog entries out of the progress list.
	 */
	public final int[] activeCardSet = new int[32];
	public final int[] completedMask = new int[32];
	public int unlockedMask;
	public final int[] selectedMask = new int[32];
	public final int[] rowStartIndex = new int[17];
	public final int[] previousCounts = new int[17];
	/**
	 * Stickers matched by applyRules with findSticker, in match order, plus queued type 13
	 * entries; pendingCount long.
	 */
	public final short[] candidateIndices = new short[64];
	/**
	 * sortScratchBuffer1 is bucket 0, sortScratchBuffer2 is bucket 1 and sortScratchBuffer3 is
	 * bucket 2; their lengths are in bucketSizes.
	 */
	public final short[] sortScratchBuffer2 = new short[64];
	public final short[] sortScratchBuffer1 = new short[64];
	public final short[] sortScratchBuffer3 = new short[64];
	/**
	 * Bit per sticker id: kept in bucket 2 during applyRules' final walk. isVisibleSticker hides
	 * an entry whose hide chain reaches one of these.
	 */
	public final int[] hiddenStickers = new int[32];
	/**
	 * Per sticker id: a progress value this class only reads. The progress list takes entries
	 * whose current progress exceeds it, rule type 3 stops being checked once it reaches count,
	 * and drawProgressBar starts its slide from it.
	 */
	public final int[] attemptCounters = new int[1024];

	/**
	 * Evaluates every catalogue entry in category 0 or 4 and returns whether any entry matched.
	 * Tentative calls bump counters and mark trackedMask; other calls compare saved totals with
	 * each entry's count. Types 1 to 9 run first, then updateCardMasks refreshes the shown mask so
	 * types 10 and 11, which read countAvailable, see this call's awards, and type 13 queues
	 * candidates. With findSticker the matches go to candidateIndices and the post-game lists,
	 * which are then pruned and sorted; restartFlag lets unmatched shown entries join the progress
	 * list.
	 */
	public final boolean applyRules(boolean findSticker, boolean tentative, int pyramidOffset, int time, int score, int undoCount, int illegalCount, boolean orderFlag, int mouseX, int customLogicFlags, boolean restartFlag)
	{
		// Without a parsed catalogue the achievements entries may be null, so nothing is
		// evaluated.
		if (currentScreen == null)
		{
			return false;
		}
		boolean changed = false;
		boolean carry = false;
		for (int i = 0; i < 1024; ++i)
		{
			if (cardLabelIndex[i] < 0 || !isSelectable(i))
			{
				continue;
			}
			int type = (int) achievements[i].findChild("type").longValue;
			int count;
			if (achievements[i].hasChild("count"))
			{
				count = (int) achievements[i].findChild("count").longValue;
			}
			else
			{
				count = 0;
			}
			int FM_prog;
			if (achievements[i].hasChild("FM_prog"))
			{
				FM_prog = (int) achievements[i].findChild("FM_prog").longValue;
			}
			else
			{
				FM_prog = 0;
			}
			int FM_rep;
			if (achievements[i].hasChild("FM_rep"))
			{
				FM_rep = (int) achievements[i].findChild("FM_rep").longValue;
			}
			else
			{
				FM_rep = 0;
			}
			boolean showProg = achievements[i].hasChild("show_prog");
			boolean matched = false;
			// only entries of a known type may be offered as progress entries
			boolean isCandidate = true;
			// Type 18 skips the switch with isCandidate still true. It can only reach the progress
			// list through the restartFlag branch below.
			if (type != 18)
			{
				switch (type)
				{
					// On tentative calls the entry must be in category 0 or pyramidOffset, and
					// every limit it carries must hold. Calls that are not tentative skip the
					// limits, and then only the FM_prog path can match.
					case 1:
					{
						boolean timeOk = true;
						if (tentative)
						{
							short label = cardLabelIndex[i];
							// break leaves the whole switch, so an entry from another category is
							// not matched; only the restartFlag branch can still list it.
							if (label != 0 && label != pyramidOffset)
							{
								break;
							}
							if (achievements[i].hasChild("time") && time > (int) achievements[i].findChild("time").longValue)
							{
								timeOk = false;
							}
							if (achievements[i].hasChild("time_min") && time < (int) achievements[i].findChild("time_min").longValue)
							{
								timeOk = false;
							}
							if (achievements[i].hasChild("score") && score < (int) achievements[i].findChild("score").longValue)
							{
								timeOk = false;
							}
							if (achievements[i].hasChild("undo") && undoCount > (int) achievements[i].findChild("undo").longValue)
							{
								timeOk = false;
							}
							if (achievements[i].hasChild("illegal") && illegalCount > (int) achievements[i].findChild("illegal").longValue)
							{
								timeOk = false;
							}
							// Seconds since local midnight. When end_tod (default 86400) is after
							// begin_tod the window is begin..end; otherwise it wraps past
							// midnight. For example, with begin 79200 and end 21600, a time of
							// 43200 is before begin and after end, so it fails, while 3600 and
							// 82800 pass.
							if (achievements[i].hasChild("begin_tod"))
							{
								int startTOD = (int) achievements[i].findChild("begin_tod").longValue;
								int nowTOD = GS60_Android_Main.get_current_local_time_since_midnight_in_seconds();
								int endTOD;
								if (achievements[i].hasChild("end_tod"))
								{
									endTOD = (int) achievements[i].findChild("end_tod").longValue;
								}
								else
								{
									endTOD = 86400;
								}
								if (endTOD > startTOD)
								{
									if (nowTOD < startTOD || nowTOD > endTOD)
									{
										timeOk = false;
									}
								}
								else if (nowTOD < startTOD && nowTOD > endTOD)
								{
									timeOk = false;
								}
							}
							// mouseX is compared with max_restart: max_restart 2 fails for mouseX
							// 3 and passes for 2.
							if (achievements[i].hasChild("max_restart") && mouseX > (int) achievements[i].findChild("max_restart").longValue)
							{
								timeOk = false;
							}
							// custom_logic is a bit mask, and the entry needs at least one of its
							// bits in customLogicFlags: 6 with flags 4 passes, 6 with flags 1
							// fails.
							if (achievements[i].hasChild("custom_logic") && ((int) achievements[i].findChild("custom_logic").longValue & customLogicFlags) == 0)
							{
								timeOk = false;
							}
							if (achievements[i].hasChild("no_winnable") && orderFlag)
							{
								timeOk = false;
							}
						}
						if (timeOk)
						{
							// FM_prog names a counter in applet.foundationStack. A positive value
							// is bumped by one on tentative calls and then read; a negative value
							// is only read, at its absolute index. An unearned entry matches once
							// the counter reaches count, which defaults to 0. For example, FM_prog
							// 5 with count 10 matches on the call that takes counter 5 from 9 to
							// 10.
							if (FM_prog != 0)
							{
								long pyramidProgress;
								if (FM_prog > 0)
								{
									//FM_prog is positive
									if (tentative)
									{
										GS60_Android_Main.applet.foundationStack.increment(FM_prog, 1L);
									}
									pyramidProgress = GS60_Android_Main.applet.foundationStack.getValue(FM_prog);
								}
								else
								{
									//FM_prog is negative
									pyramidProgress = GS60_Android_Main.applet.foundationStack.getValue(-FM_prog);
								}
								if (!isEarned(i))
								{
									int progressInt = (int) pyramidProgress;
									if (progressInt >= count)
									{
										matched = true;
									}
								}
							}
							else if (FM_rep != 0 && tentative)
							{
								GS60_Android_Main.applet.foundationStack.increment(FM_rep, 1L);
								matched = true;
							}
							else if (cardLabelIndex[i] == pyramidOffset && tentative)
							{
								matched = true;
							}
						}
						break;
					}
					// Type 2 compares the category's groupCounts with count. Tentative calls only
					// mark trackedMask. Other calls match once, guarded by the activeCardSet bit,
					// and only for entries with FM_rep, whose counter they bump. For example,
					// count 3 with groupCounts[label] 3 matches and sets the bit, so the next call
					// skips the entry.
					case 2:
					{
						short label = cardLabelIndex[i];
						int count2 = (int) achievements[i].findChild("count").longValue;
						if (tentative)
						{
							if (label == pyramidOffset || label == 0)
							{
								trackedMask[i / 32] |= 1 << i % 32;
							}
						}
						else
						{
							if (groupCounts[label] >= count2 && FM_rep != 0)
							{
								if ((activeCardSet[i / 32] >> i % 32 & 1) == 0)
								{
									activeCardSet[i / 32] |= 1 << i % 32;
									GS60_Android_Main.applet.foundationStack.increment(FM_rep, 1L);
									matched = true;
								}
							}
						}
						break;
					}
					// Type 3 counts categories 1 to 16 with any groupCounts entry, and is not
					// checked once attemptCounters reaches count. For example, groupCounts[1] 2
					// and groupCounts[5] 1 give 2, which is enough for count 2. Otherwise it
					// matches like type 2: tentative calls mark, other calls need FM_rep and a
					// clear activeCardSet bit.
					case 3:
					{
						int count3 = (int) achievements[i].findChild("count").longValue;
						if (attemptCounters[i] < count3)
						{
							// number of types that occurred at least once
							int l = 0;
							for (int m = 1; m < 17; m++)
							{
								if (groupCounts[m] > 0)
								{
									l++;
								}
							}
							if (tentative)
							{
								trackedMask[i / 32] |= 1 << i % 32;
							}
							else if (l >= count3 && FM_rep != 0)
							{
								if ((activeCardSet[i / 32] >> i % 32 & 1) == 0)
								{
									activeCardSet[i / 32] |= 1 << i % 32;
									GS60_Android_Main.applet.foundationStack.increment(FM_rep, 1L);
									matched = true;
								}
							}
						}
						break;
					}
					// Type 4 compares the category's streak value with count. A match also claims
					// rowDisabled for that category, so the type 13 pass below skips it, and
					// raises carry, which drops one type 13 candidate at the end.
					case 4:
					{
						if (!isEarned(i))
						{
							short label = cardLabelIndex[i];
							if (tentative)
							{
								if (label == pyramidOffset || label == 0)
								{
									trackedMask[i / 32] |= 1 << i % 32;
								}
							}
							else
							{
								int count3 = (int) achievements[i].findChild("count").longValue;
								if (foundValueCounts[label] >= count3)
								{
									rowDisabled[label] = true;
									matched = true;
									carry = true;
								}
							}
						}
						break;
					}
					// Type 5 compares the category's groupStarts with count; earned entries are
					// skipped.
					case 5:
					{
						short countPile = cardLabelIndex[i];
						if (!isEarned(i))
						{
							int count3 = (int) achievements[i].findChild("count").longValue;
							if (tentative)
							{
								if (countPile == pyramidOffset || countPile == 0)
								{
									trackedMask[i / 32] |= 1 << i % 32;
								}
							}
							else
							{
								if (groupStarts[countPile] >= count3)
								{
									matched = true;
								}
							}
						}
						break;
					}
					// Types 6, 7 and 8 compare the number of cb, cf and bg values the server sent
					// (at most 10 each) with count. Tentative calls only mark trackedMask.
					case 6:
					{
						if (!isEarned(i))
						{
							int count3 = (int) achievements[i].findChild("count").longValue;
							if (tentative)
							{
								trackedMask[i / 32] |= 1 << i % 32;
							}
							else
							{
								if (cbCount >= count3)
								{
									matched = true;
								}
							}
						}
						break;
					}
					case 7:
					{
						if (!isEarned(i))
						{
							int count3 = (int) achievements[i].findChild("count").longValue;
							if (tentative)
							{
								trackedMask[i / 32] |= 1 << i % 32;
							}
							else
							{
								if (cfCount >= count3)
								{
									matched = true;
								}
							}
						}
						break;
					}
					case 8:
					{
						if (!isEarned(i))
						{
							int count3 = (int) achievements[i].findChild("count").longValue;
							if (tentative)
							{
								trackedMask[i / 32] |= 1 << i % 32;
							}
							else
							{
								if (bgCount >= count3)
								{
									matched = true;
								}
							}
						}
						break;
					}
					// Type 9 reads applet.globalProgress on every call, tentative or not.
					case 9:
					{
						if (!isEarned(i))
						{
							int count3 = (int) achievements[i].findChild("count").longValue;
							if (GS60_Android_Main.applet.globalProgress >= count3)
							{
								matched = true;
							}
						}
						break;
					}
					// Types 10, 11 and 13 are handled in the second loop. Marking other types as
					// non-candidates keeps them out of the progress list in this loop.
					default:
						isCandidate = false;
						break;
				}
			}
			// every entry is required to have an "img" child
			achievements[i].findChild("img").getClass();
			// refreshSticker sets the awarded bit. On a first award it also raises the new tag and
			// reloads the sticker's animation.
			if (matched)
			{
				refreshSticker(i);
				if (findSticker)
				{
					// candidateIndices and the post-game lists hold 64 ids each; matches past that
					// are still awarded but not listed.
					if (pendingCount < 64)
					{
						candidateIndices[pendingCount++] = (short) i;
					}
					// Repeating entries go straight to a progress entry of kind 1; others are
					// queued in sortScratchBuffer1, whose length is bucketSizes[0].
					if (getRepeatCount(i) > 1)
					{
						addProgressEntry(1, i);
					}
					else if (bucketSizes[0] < 64)
					{
						sortScratchBuffer1[bucketSizes[0]++] = (short) i;
					}
				}
				changed = true;
			}
			else if (restartFlag && isCompleted(i) && (showProg && (activeCardSet[i / 32] >> i % 32 & 1) == 0 || !isEarned(i)))
			{
				int target = getTypeValue(i);
				short label = cardLabelIndex[i];
				if (isCandidate && (label == 0 || label == pyramidOffset))
				{
					if (attemptCounters[i] < target && target > 0)
					{
						addProgressEntry(2, i);
					}
				}
			}
		}
		// The first loop may have set awarded bits. Refreshing cardSuits and the totals now lets
		// countAvailable and isCompleted in the second loop see them.
		updateCardMasks();
		boolean topRight = false;
		// Second pass, for types whose result depends on the first pass. Types 10 and 11 count
		// earned, shown stickers, and 13 queues candidates. All other types are non-candidates
		// here, so they are not listed twice.
		for (int i = 0; i < 1024; ++i)
		{
			if (cardLabelIndex[i] >= 0 && isSelectable(i))
			{
				int type = (int) achievements[i].findChild("type").longValue;
				boolean showProg = achievements[i].hasChild("show_prog");
				int img = (int) achievements[i].findChild("img").longValue;
				boolean matched = false;
				boolean isCandidate = true;
				switch (type)
				{
					// Types 10 and 11 both compare countAvailable with count, and countAvailable
					// does not look at categories, so both use the same total.
					case 10:
					{
						if (!isEarned(i))
						{
							int count2 = (int) achievements[i].findChild("count").longValue;
							int available = countAvailable();
							if (tentative)
							{
								trackedMask[i / 32] |= 1 << i % 32;
							}
							else if (available >= count2)
							{
								matched = true;
							}
						}
						break;
					}
					case 11:
					{
						if (!isEarned(i))
						{
							int count2 = (int) achievements[i].findChild("count").longValue;
							int available = countAvailable();
							if (tentative)
							{
								trackedMask[i / 32] |= 1 << i % 32;
							}
							else if (available >= count2)
							{
								matched = true;
							}
						}
						break;
					}
					// Type 13 never sets matched and awards nothing. With findSticker and an
					// existing animation file for its image, it queues the entry in
					// candidateIndices, claims the category in rowDisabled so later type 13
					// entries of that category are skipped, and marks notifiedMask. A set
					// groupFlags on the category blocks it.
					case 13:
					{
						if (findSticker && loadStickerAnimation(img))
						{
							short charged = cardLabelIndex[i];
							if (!groupFlags[charged] && (charged == 0 || charged == pyramidOffset) && !rowDisabled[charged])
							{
								if (pendingCount < 64)
								{
									rowDisabled[charged] = true;
									candidateIndices[pendingCount++] = (short) i;
									notifiedMask[i / 32] |= 1 << i % 32;
								}
							}
						}
						break;
					}
					default:
						isCandidate = false;
						break;
				}
				// Second-loop matches are awarded and queued in candidateIndices, but unlike
				// first-loop matches they are not placed in any post-game list.
				if (matched)
				{
					refreshSticker(i);
					if (pendingCount < 64 && findSticker)
					{
						candidateIndices[pendingCount++] = (short) i;
					}
					topRight = true;
					changed = true;
				}
				else if (restartFlag && isCompleted(i) && (showProg && (activeCardSet[i / 32] >> i % 32 & 1) == 0 || !isEarned(i)))
				{
					int target = getTypeValue(i);
					short label = cardLabelIndex[i];
					if (isCandidate && (label == 0 || label == pyramidOffset))
					{
						if (attemptCounters[i] < target && target > 0)
						{
							addProgressEntry(2, i);
						}
					}
				}
			}
		}
		if (topRight)
		{
			updateCardMasks();
		}
		if (changed && findSticker && carry)
		{
			// drop the first type 13 entry from the candidate list
			for (int i = 0; i < pendingCount; i++)
			{
				if ((int) achievements[candidateIndices[i]].findChild("type").longValue == 13)
				{
					while (i < pendingCount - 1)
					{
						candidateIndices[i] = candidateIndices[i + 1];
						i++;
					}
					--pendingCount;
					break;
				}
			}
		}
		for (int i = 0; i < 32; i++)
		{
			hiddenStickers[i] = 0;
		}
		for (int i = 0; i < bucketSizes[2]; )
		{
			short sticker = sortScratchBuffer3[i];
			boolean showProg = achievements[sticker].hasChild("show_prog");
			if (isEarned(sticker))
			{
				boolean reached = true;
				if (showProg)
				{
					int progress = getTypeValue(sticker);
					int target = getStickerCount(sticker);
					if (progress < target)
					{
						if (isVisibleSticker(sticker))
						{
							hiddenStickers[sticker / 32] |= 1 << sticker % 32;
							++i;
						}
						else
						{
							removeListEntry(i);
						}
						continue;
					}
					reached = progress <= target;
				}
				if (reached)
				{
					addProgressEntry(getRepeatCount(sticker) > 1 ? 1 : 0, sticker);
				}
				removeListEntry(i);
			}
			else
			{
				if (isVisibleSticker(sticker))
				{
					hiddenStickers[sticker / 32] |= 1 << sticker % 32;
				}
				else
				{
					removeListEntry(i);
					continue;
				}
				++i;
			}
		}
		int index = 0;
		while (index < bucketSizes[0])
		{
			short sticker = sortScratchBuffer1[index];
			if (getRepeatCount(sticker) <= 1)
			{
				++index;
			}
			else
			{
				addProgressEntry(1, sticker);
				for (int m = index; m < bucketSizes[0] - 1; m++)
				{
					sortScratchBuffer1[m] = sortScratchBuffer1[m + 1];
				}
				bucketSizes[0]--;
			}
		}
		if (findSticker)
		{
			for (int i = 0; i < bucketSizes[2] - 1; i++)
			{
				for (int m = i + 1; m < bucketSizes[2]; m++)
				{
					short first = sortScratchBuffer3[i];
					int firstProgress = getTypeValue(first);
					int firstTarget = getStickerCount(first);
					short second = sortScratchBuffer3[m];
					int secondProgress = getTypeValue(second);
					int secondTarget = getStickerCount(second);
					boolean swap = false;
					if (firstTarget * secondProgress > firstProgress * secondTarget)
					{
						swap = true;
					}
					else if (firstTarget * secondProgress == firstProgress * secondTarget)
					{
						boolean flag1 = achievements[first].hasChild("show_prog");
						boolean flag2 = achievements[second].hasChild("show_prog");
						if (flag1)
						{
							if (flag2)
							{
								int num = 0;
								int val2 = 0;
								if (achievements[first].hasChild("pri"))
								{
									num = (int) achievements[first].findChild("pri").longValue;
								}
								if (achievements[second].hasChild("pri"))
								{
									val2 = (int) achievements[second].findChild("pri").longValue;
								}
								if (num > val2)
								{
									swap = true;
								}
							}
						}
						else
						{
							if (flag2)
							{
								swap = true;
							}
						}
					}
					if (swap)
					{
						short cardPile4 = sortScratchBuffer3[m];
						sortScratchBuffer3[m] = sortScratchBuffer3[i];
						sortScratchBuffer3[i] = cardPile4;
					}
				}
			}
			for (int i = 0; i < bucketSizes[1] - 1; i++)
			{
				for (int m = i + 1; m < bucketSizes[1]; m++)
				{
					int num = getRepeatCount(sortScratchBuffer2[i]);
					boolean flag1 = achievements[sortScratchBuffer2[i]].hasChild("show_prog");
					int otherRepeat = getRepeatCount(sortScratchBuffer2[m]);
					getStickerCount(sortScratchBuffer2[m]);
					int val2 = 0;
					int val3 = 0;
					if (achievements[sortScratchBuffer2[i]].hasChild("pri"))
					{
						val2 = (int) achievements[sortScratchBuffer2[i]].findChild("pri").longValue;
					}
					if (achievements[sortScratchBuffer2[m]].hasChild("pri"))
					{
						val3 = (int) achievements[sortScratchBuffer2[m]].findChild("pri").longValue;
					}
					short label = cardLabelIndex[sortScratchBuffer2[i]];
					short other_label = cardLabelIndex[sortScratchBuffer2[m]];
					boolean swap = false;
					if ((achievements[sortScratchBuffer2[m]].hasChild("show_prog") && !flag1)
							|| (!flag1 && (otherRepeat < num
									|| (otherRepeat == num
											&& (val2 > val3 || (val2 == val3 && label == 0 && other_label != 0))))))
					{
						swap = true;
					}
					else if ((int) achievements[sortScratchBuffer2[i]].findChild("type").longValue >
							(int) achievements[sortScratchBuffer2[m]].findChild("type").longValue)
					{
						swap = true;
					}
					if (swap)
					{
						short cardPile5 = sortScratchBuffer2[m];
						sortScratchBuffer2[m] = sortScratchBuffer2[i];
						sortScratchBuffer2[i] = cardPile5;
					}
				}
			}
			for (int i = 0; i < bucketSizes[0] - 1; i++)
			{
				for (int m = i + 1; m < bucketSizes[0]; m++)
				{
					int num = 0;
					int val2 = 0;
					if (achievements[sortScratchBuffer1[i]].hasChild("pri"))
					{
						num = (int) achievements[sortScratchBuffer1[i]].findChild("pri").longValue;
					}
					if (achievements[sortScratchBuffer1[m]].hasChild("pri"))
					{
						val2 = (int) achievements[sortScratchBuffer1[m]].findChild("pri").longValue;
					}
					short label = cardLabelIndex[sortScratchBuffer1[i]];
					short otherLabel = cardLabelIndex[sortScratchBuffer1[m]];
					boolean swap = false;
					if (num > val2 || (num == val2 && label == 0 && otherLabel != 0))
					{
						swap = true;
					}
					else if ((int) achievements[sortScratchBuffer1[i]].findChild("type").longValue >
							(int) achievements[sortScratchBuffer1[m]].findChild("type").longValue)
					{
						swap = true;
					}
					if (swap)
					{
						short cardPile6 = sortScratchBuffer1[m];
						sortScratchBuffer1[m] = sortScratchBuffer1[i];
						sortScratchBuffer1[i] = cardPile6;
					}
				}
			}
		}
		for (int i = 0; i < 17; i++)
		{
			rowStartIndex[i] = countAvailable();
		}
		return changed;
	}

	public final int[] levelScore = new int[17];
	
	public int awardCount;
	public int baseX;
	public int availableHeight;
	public int areaHeight;
	public int animStep;
	public int animationStep;
	public int scrollOffset;
	public int scale;
	public int innerHeight;
	public int boardHeight;
	public int bottomInset;
	public int nextResetTime;
	public int colorIndex;
	public boolean isDrawing;
	public int cooldown;
	public boolean dealPending;
	public int cachedWidth;
	public boolean isNoNetwork;
	public boolean isDealComplete;
		
	public final boolean isSelectable(int id) {
		int idx = cardLabelIndex[id];
		if (idx != 0 && idx != 4) {
			return false;
		}
		// Stickers whose node carries a "nobr" child are not selectable
		JsonNode node = achievements[id];
		return (node == null) || (!node.hasChild("nobr"));
	}

	public final boolean isEarned(int stickerId) {
		int idx = (int)stickerId / 32;
		int bits = awarded[idx];
		int mask = 1 << (int) (stickerId % 32);
		return (bits & mask) != 0;
	}

	/**
	 * Same bit layout as isEarned, but over cardSuits, the stickers the book shows (updateCardMasks).
	 * Id 70 tests bit 6 of cardSuits[2].
	 */
	public final boolean isCompleted(int stickerId) {
		int idx = (int)stickerId / 32;
		int bits = cardSuits[idx];
		int mask = 1 << (int) (stickerId % 32);
		return (bits & mask) != 0;
	}

	public final void loadSaveFile() {
        int[] groupCounts = this.groupCounts;
		String name = "sticker_mgr.sav";
		BufferedInputStream bis = null;
		try {
			bis = new BufferedInputStream(GS60_Android_Main.gs60_android_main.openFileInput(name));
			if (GS60_Android_Main.applet.readByte(bis) != 1) {
				bis.close();
				bis = null;
			}
		} catch (Exception exc) {
			bis = null;
		}
		try {
			GameApplet gameApp = GS60_Android_Main.applet;
			int value = gameApp.readInt32(bis);
			gameApp = GS60_Android_Main.applet;
			cardCount = gameApp.readInt32(bis);
			gameApp = GS60_Android_Main.applet;
			bgCount = gameApp.readInt32(bis);
			int idx = 0;
			while (idx < bgCount) {
				gameApp = GS60_Android_Main.applet;
				bgIds[idx] = gameApp.readInt32(bis);
				int nextVal = idx + 1;
				idx = nextVal;
			}
			gameApp = GS60_Android_Main.applet;
			cbCount = gameApp.readInt32(bis);
			idx = 0;
			while (idx < cbCount) {
				gameApp = GS60_Android_Main.applet;
				cbIds[idx] = gameApp.readInt32(bis);
				int nextVal = idx + 1;
				idx = nextVal;
			}
			gameApp = GS60_Android_Main.applet;
			cfCount = gameApp.readInt32(bis);
			idx = 0;
			while (idx < cfCount) {
				gameApp = GS60_Android_Main.applet;
				bonusTable[idx] = gameApp.readInt32(bis);
				int nextVal = idx + 1;
				idx = nextVal;
			}
			idx = 0;
			while (idx < 17) {
				gameApp = GS60_Android_Main.applet;
				groupCounts[idx] = gameApp.readInt32(bis);
				int inner = 0;
				while (inner < groupCounts[idx]) {
					gameApp = GS60_Android_Main.applet;
					groupIds[idx][inner] = gameApp.readInt32(bis);
					int nextVal = inner + 1;
					inner = nextVal;
				}
				gameApp = GS60_Android_Main.applet;
				groupStarts[idx] = gameApp.readInt32(bis);
				gameApp = GS60_Android_Main.applet;
				foundValueCounts[idx] = gameApp.readInt32(bis);
				gameApp = GS60_Android_Main.applet;
				groupFlags[idx] = gameApp.readBoolean(bis);
				idx = idx + 1;
			}
			idx = 0;
			while (idx < 32) {
				gameApp = GS60_Android_Main.applet;
				awarded[idx] = gameApp.readInt32(bis);
				gameApp = GS60_Android_Main.applet;
				cardRanks[idx] = gameApp.readInt32(bis);
				gameApp = GS60_Android_Main.applet;
				cardY[idx] = gameApp.readInt32(bis);
				idx = idx + 1;
			}
			gameApp = GS60_Android_Main.applet;
			this.awardDailyDate = gameApp.readInt32(bis);
			gameApp = GS60_Android_Main.applet;
			this.mode = (byte) gameApp.readByte(bis);
			gameApp = GS60_Android_Main.applet;
			this.counter = gameApp.readInt32(bis);
			gameApp = GS60_Android_Main.applet;
			gameApp.readInt32(bis);
			gameApp = GS60_Android_Main.applet;
			int downloadCount = gameApp.readInt32(bis);
			idx = 1;
			while (idx <= downloadCount) {
				gameApp = GS60_Android_Main.applet;
				downloadedFlags[idx] = (short) gameApp.readInt32(bis);
				idx = idx + 1;
			}
			gameApp = GS60_Android_Main.applet;
			this.isNoNetwork = gameApp.readBoolean(bis);
			gameApp = GS60_Android_Main.applet;
			this.nextResetTime = gameApp.readInt32(bis);
			gameApp = GS60_Android_Main.applet;
			this.awardDelay = gameApp.readInt32(bis);
			int timeNow = (int)(System.currentTimeMillis() / 1000L);
			if (this.nextResetTime == 0) {
				// next reset falls on the start of the following day
				this.nextResetTime = (timeNow / 86400 + 1) * 86400;
			}
			gameApp = GS60_Android_Main.applet;
			gameApp.readBoolean(bis);
			this.isDealComplete = true;
			idx = 0;
			while (idx < 32) {
				gameApp = GS60_Android_Main.applet;
				activeBits[idx] = gameApp.readInt32(bis);
				gameApp = GS60_Android_Main.applet;
				cardX[idx] = gameApp.readInt32(bis);
				idx = idx + 1;
			}
			idx = 0;
			while (idx < 17) {
				gameApp = GS60_Android_Main.applet;
				this.cleared[idx] = gameApp.readBoolean(bis);
				gameApp = GS60_Android_Main.applet;
				levelScore[idx] = gameApp.readInt32(bis);
				idx = idx + 1;
			}
			gameApp = GS60_Android_Main.applet;
			this.dirty2 = gameApp.readBoolean(bis);
			GS60_Android_Main.applet.readInt32(bis);
			if (value == 0) {
				this.dirty2 = true;
			} else {
				if (value < 3) {
					try {
						GS60_Android_Main.gs60_android_main.deleteFile("sticker.bin");
					} catch (Exception delExc) {
					}
					cardCount = 0;
				}
			}
			gameApp = GS60_Android_Main.applet;
			boolean done = gameApp.readBoolean(bis);
			finished = done;
			if (done) {
				try {
					GS60_Android_Main.gs60_android_main.deleteFile("sticker.bin");
				} catch (Exception delExc) {
				}
				cardCount = 0;
			}
		} catch (Exception exc) {
			GS60_Android_Application.Loge("GS60", new StringBuilder("Sticker: Save File Exception: ")
					.append(exc.getMessage()).toString());
			exc.printStackTrace();
		}
		if (bis != null) {
			try {
				bis.close();
			} catch (Exception exc) {
			}
		}
	}

	public final void drawBoard() {
        StringBuffer sb = new StringBuffer(1024);

        TiledImage img2 = hintSprite;
        if (img2 == null || !img2.ready) {
            if (img2 == null) {
                hintSprite = new TiledImage();
            }
            hintSprite.loadImage("/m2_window_sticker_inner_frame.png");
        }

        TiledImage img3 = backgroundSprite;
        if (img3 == null || !img3.ready) {
            if (img3 == null) {
                backgroundSprite = new TiledImage();
            }
            backgroundSprite.loadImage("/m2_window_sticker_inner_frame_bottom_thin.png");
        }

        TiledImage img4 = cellStroke;
        if (img4 == null || !img4.ready) {
            if (img4 == null) {
                cellStroke = new TiledImage();
            }
            cellStroke.loadImage("/m2_sticker_cell_stroke.png");
        }

        TiledImage img5 = wallpaperPattern2;
        if (img5 == null || !img5.ready) {
            if (img5 == null) {
                wallpaperPattern2 = new TiledImage();
            }
            wallpaperPattern2.loadImage("/m2_wallpaper_pattern_2.png");
        }

        TiledImage img6 = emptyBarImage;
        if (img6 == null || !img6.ready) {
            if (img6 == null) {
                emptyBarImage = new TiledImage();
            }
            emptyBarImage.loadImage("/m2_sticker_fillbar_small.png");
        }

        TiledImage img7 = fillBarFill;
        if (img7 == null || !img7.ready) {
            if (img7 == null) {
                fillBarFill = new TiledImage();
            }
            fillBarFill.loadImage("/m2_sticker_fillbar_small_fill.png");
        }

        // ── Layout calculations (paddings use 14-bit fixed point scaled by scale) ──

        int unit = animStep;
        int frameW = unit * 1098 / 1147;
        int frameX = android.support.v4.media.q_2.d(unit, frameW, 2, baseX);
        int frameY = androidx.concurrent.futures.a_2.a(unit, 12, 1147, bottomInset);
        int bottomH = unit * 36 / 1147;
        int frameH = areaHeight - (frameY - availableHeight) - bottomH;
        TiledImage frame = this.hintSprite;
        int frameImgW = frame.width;
        long leftPadFixed = frameImgW * 10 / 90 << 14;
        long scaleFixed = scale;
        int leftPad = (int) (leftPadFixed * scaleFixed >> 14) >> 14;
        int rightPad = (int) ((frameImgW * 21 / 90 << 14) * scaleFixed >> 14) >> 14;
        int topPad = (int) ((frame.height * 10 / 90 << 14) * scaleFixed >> 14) >> 14;
        int bottomPad = (int) ((this.backgroundSprite.height * 10 / 18 << 14) * scaleFixed >> 14) >> 14;
        int gridX = frameX + leftPad;
        int gridY = frameY + topPad;
        int gridW = frameW - leftPad - rightPad;
        int cellSize = gridW / 3;
        AdConfig adMgr = GS60_Android_Main.applet.adManager;
        int gridBottom = (adMgr.bannerVisible ? adMgr.getVisibleBannerHeight() : 0)
                + ((int) ((long) (this.backgroundSprite.height * 10 / 18 << 14) * scale >> 14) >> 14) + frameY
                + frameH + bottomH - bottomPad;
        int cardSize = cellSize * 290 / 343;
        GameApplet applet = GS60_Android_Main.applet;
        int screenW = applet.screenWidth;
        int viewH = screenW - gridY;
        int contentBase = ((this.animationStep - 1) / 3 + 1) * cellSize + topPad;
        AdConfig adMgr2 = applet.adManager;
        boolean bannerVisible = adMgr2.bannerVisible;
        int contentH = contentBase + 0;
        int overflow = -(contentH - viewH);
        if (applet.screenHeight < screenW) {
            if (!bannerVisible) {
                topPad = 0;
            }
        } else if (!bannerVisible) {
            topPad += 0;
        }
        int trackH = viewH - topPad;
        int clipBase = adMgr2.getVisibleBannerHeight() + screenW;
        int clipH = clipBase + 0;

        // ── Scrolling ──
        int thumbPos;
        int thumbH;
        if (overflow < 0) {
            thumbH = viewH * viewH / (viewH - overflow);
            boolean reset = dirty;
            ScrollState scroller = drawer;
            if (reset) {
                if (closing) {
                    scrollOffset = (int) ((long) awardCount * (-overflow << 14) >> 14) >> 14;
                }
                dirty = false;
                scroller.start(8);
                scroller.setBounds(gridX, gridY, gridW, viewH);
                scroller.initAxis(1, contentH, -scrollOffset);
            }
            int[] dStart = scroller.startPos;
            dStart[0] = gridX;
            dStart[1] = gridY;
            scroller.update(frameDelta);
            int position = -scroller.getPosition(1);
            scrollOffset = position;
            awardCount = (position << 14) / -overflow;
            thumbPos = gi.b(trackH, thumbH, position, overflow);
        } else {
            scrollOffset = 0;
            thumbH = 0;
            thumbPos = 0;
        }

        GS60_Android_Main.applet.graphics.setScissor(gridX, gridY, gridW, clipH, 0);

        // Two passes over the grid: pass 0 draws cells, cards and bars, pass 1 redraws earned cards
        int pass = 0;
        int wrapped = 0;
        while (pass < 2) {
            // findNextSticker returns values >= 65535 once the list has wrapped around
            int r = findNextSticker(-1, wrapped);
            if (r >= 65535) {
                r -= 65535;
                wrapped = 1;
            }
            int slot = 0;
            while (true) {
                int curRow = slot / 3;
                int curCol = slot % 3;
                int cellX = curCol * cellSize + gridX;
                int cellY = scrollOffset + (curRow * cellSize + gridY);

                // Cell is below the visible area: this pass is done
                if (cellY > gridBottom + cellSize) {
                    pass++;
                    break;
                }

                int cellBottom = cellY + cellSize;
                if (cellBottom < gridY - cellSize) {
                    // Cell is above the visible area: skip it
                    slot++;
                    r = findNextSticker(r, wrapped);
                    if (r >= 65535) {
                        r -= 65535;
                        wrapped = 1;
                    }
                } else {
                    short sticker;
                    if (r < 1024) {
                        sticker = stickerIds[r];
                    } else {
                        sticker = -1;
                    }
                    if (pass == 0) {
                        GS60_Android_Main.applet.graphics.setScissor(cellX, gridY, cellSize, gridBottom - gridY, 0);
                        drawBoard(cellX, cellY, cellSize, curRow % 2 != curCol % 2 ? 13757412 : 11851469);
                    }
                    GS60_Android_Main.applet.graphics.setScissor(gridX, gridY, gridW, clipH, 0);
                    if (sticker >= 0 && sticker < 1024) {
                        int topClipped;
                        if (cellY > gridY) {
                            topClipped = cellY;
                        } else {
                            topClipped = gridY;
                        }
                        int clippedH;
                        if (cellBottom < gridBottom) {
                            clippedH = cellBottom - topClipped;
                        } else {
                            clippedH = gridBottom - topClipped;
                        }
                        if (pass == 0) {
                            GS60_Android_Main.applet.graphics.registerHitArea(cellX, topClipped, cellSize, clippedH,
                                    sticker + 55201, 24);

                            // ── Draw individual sticker card ──
                            int centerX = cellSize / 2 + cellX;
                            int cardTop = androidx.concurrent.futures.a_2.a(cellSize, 7, 290, cellY);
                            int halfCard = cardSize / 2;
                            int centerY = cardTop + halfCard;
                            if (cachedWidth < cooldown) {
                                loadStickerImage(!isEarned(sticker), sticker, false);
                            }
                            isEarned(sticker);
                            int clipBottom = topClipped + clippedH;
                            drawCard(sticker, true, false, centerX, centerY, cardSize, 0, topClipped, clipBottom, 1,
                                    activeSticker >= 0);

                            if (!isEarned(sticker)) {
                                // Dim cards not earned yet by redrawing the cell over them
                                Graphics zg = GS60_Android_Main.applet.graphics;
                                zg.alpha = 115;
                                zg.setScissor(cellX, gridY, cellSize, gridBottom - gridY, 0);
                                drawBoard(cellX, cellY, cellSize,
                                        curRow % 2 != curCol % 2 ? 13757412 : 11851469);
                                GS60_Android_Main.applet.graphics.setScissor(gridX, gridY, gridW, clipH, 0);
                                GS60_Android_Main.applet.graphics.alpha = 255;
                            }

                            int tagSize = cardSize * 101 / 290;
                            int tagLeft = gi.w(cardSize, 58, 100, centerX);
                            drawNewTag(sticker, tagSize / 2 + tagLeft,
                                    androidx.concurrent.futures.a_2.a(tagSize, 19, 100, centerY - halfCard), cardSize,
                                    0, 0, 0, sticker % 4);

                            // ── Mark as seen ──
                            int wi = sticker / 32;
                            int[] cb = clearBits;
                            int ws = cb[wi];
                            int wi2 = sticker % 32;
                            cb[wi] = ws | 1 << wi2;

                            GameApplet gameApp3 = GS60_Android_Main.applet;
                            int noNetIcon;
                            if ((gameApp3.settings.pendingSyncBits[wi] >> wi2 & 1) == 1) {
                                noNetIcon = 1;
                            } else {
                                noNetIcon = 0;
                            }

                            // ── Progress bar background ──
                            int barW = cellSize * 309 / 343;
                            int barH = barW * 29 / 309;
                            int barX = android.support.v4.media.q_2.d(cellSize, barW, 2, cellX);
                            int barY = androidx.concurrent.futures.a_2.a(cellSize, 310, 343, cellY);
                            TiledImage img13 = this.emptyBarImage;
                            int t95w = img13.width;
                            int t99h = img13.height;
                            gameApp3.drawImageScaled(img13, barX, barY, barW, barH, t95w, t99h, t95w / 3, t99h / 3, 9,
                                    noNetIcon != 0 ? 16777215 : isEarned(sticker) ? 16773765 : 7116174);

                            int progress = getTypeValue(sticker);
                            if (progress < 0) {
                                noNetIcon = 1;
                            }
                            int needed = getStickerCount(sticker);
                            int fillW;
                            if (noNetIcon != 0 || isEarned(sticker)) {
                                fillW = barW;
                            } else {
                                fillW = (progress > needed ? needed : progress) * barW / needed;
                            }
                            int shownW;
                            if (fillW > 0) {
                                shownW = barW * 5 / 100;
                                if (fillW >= shownW) {
                                    shownW = fillW;
                                }
                            } else {
                                shownW = fillW;
                            }

                            // ── Progress bar fill, drawn as two clipped halves ──
                            TiledImage img9b = this.fillBarFill;
                            int wt9 = img9b.width;
                            int ht9 = img9b.height;
                            int fillColor = noNetIcon != 0 ? 13882323 : isEarned(sticker) ? 16114808 : 7860159;
                            Graphics zg2 = GS60_Android_Main.applet.graphics;
                            int halfFill = shownW / 2;
                            zg2.setScissor(barX, gridY, halfFill, clipH, 0);
                            GameApplet gameApp7 = GS60_Android_Main.applet;
                            TiledImage fillImg = this.fillBarFill;
                            int t72w = wt9 / 3;
                            int t76h = ht9 / 3;
                            gameApp7.drawImageScaled(fillImg, barX, barY, barW, barH, wt9, ht9, t72w, t76h, 9,
                                    fillColor);
                            GS60_Android_Main.applet.graphics.setScissor(barX + halfFill, gridY, halfFill, clipH, 0);
                            GS60_Android_Main.applet.drawImageScaled(this.fillBarFill, barX - barW + shownW, barY,
                                    barW, barH, wt9, ht9, t72w, t76h, 9, fillColor);
                            GS60_Android_Main.applet.graphics.setScissor(gridX, gridY, gridW, clipH, 0);

                            // ── Text string ──
                            sb.setLength(0);
                            if (noNetIcon != 0) {
                                sb.setLength(0);
                                sb.append("SYNC NEEDED");

                                TiledImage img12 = this.noNetIconImage;
                                if (img12 == null || !img12.ready) {
                                    if (img12 == null) {
                                        this.noNetIconImage = new TiledImage();
                                    }
                                    this.noNetIconImage.loadImage("/m2_sticker_small_nonet_icon.png");
                                }
                                TiledImage img12b = this.noNetIconImage;
                                int nw = img12b.width;
                                int nh = img12b.height;
                                int iconH = barH * 6 / 10;
                                int iconW = nw * iconH / nh;
                                int iconY = android.support.v4.media.q_2.d(barH, iconH, 2, barY);
                                GameApplet gameApp6 = GS60_Android_Main.applet;
                                String txt = sb.toString();
                                int freeW = barW - gameApp6.measureScaledText(barW, barH * 9 / 10, txt);
                                int iconSlot = iconW * 7 / 5;
                                int iconX = android.support.v4.media.q_2.d(freeW, iconSlot, 2, barX);
                                Graphics zg4 = GS60_Android_Main.applet.graphics;
                                TiledImage noNetImg = noNetIconImage;
                                int left = iconX << 14;
                                int top = iconY << 14;
                                int right = iconW + iconX << 14;
                                int bottom = iconY + iconH << 14;
                                zg4.drawQuad(noNetImg, left, top, right, top, left, bottom, right, bottom,
                                        0, 0, nw << 14, nh << 14, 16777215);
                                barX = iconX + iconSlot;
                            } else if (isEarned(sticker)) {
                                int t136 = getRepeatCount(sticker);
                                if (t136 == 0) {
                                    sb.append("COMPLETE!");
                                } else {
                                    sb.append("EARNED ");
                                    sb.append(t136);
                                    sb.append(" TIME");
                                    if (t136 > 1) {
                                        sb.append("S");
                                    }
                                }
                            } else {
                                sb.append(progress);
                                sb.append("/");
                                sb.append(needed);
                            }

                            GS60_Android_Main.applet.textFont.setColor(fillColor, 0);

                            GameApplet textApplet = GS60_Android_Main.applet;
                            String txt3 = sb.toString();
                            textApplet.drawText(barX, androidx.concurrent.futures.a_2.a(barH, 10, 100, barY), barW,
                                    barH * 9 / 10, txt3, noNetIcon ^ 1);
                        } else if (isEarned(sticker)) {
                            // ── Pass 1: draw acquired cards ──
                            int centerX2 = cellSize / 2 + cellX;
                            int cardTop2 = androidx.concurrent.futures.a_2.a(cellSize, 7, 290, cellY);
                            drawCard(sticker, false, false, centerX2, cardSize / 2 + cardTop2, cardSize, 0,
                                    topClipped, topClipped + clippedH, 2, activeSticker >= 0);
                        }
                    }
                    slot++;
                    r = findNextSticker(r, wrapped);
                    if (r >= 65535) {
                        r -= 65535;
                        wrapped = 1;
                    }
                }
            }
        }

        // ── Inner frame borders (drawn at end as overlay) ──
        cooldown = 1;
        GS60_Android_Main.applet.graphics.clearScissor();

        TiledImage img2b = this.hintSprite;
        int wt = img2b.width;
        int ht = img2b.height;
        GameApplet gameApp8 = GS60_Android_Main.applet;
        AdConfig adMgr1 = gameApp8.adManager;
        int adH3 = adMgr1.bannerVisible ? adMgr1.getVisibleBannerHeight() : 0;
        long topOff = this.backgroundSprite.height * 10 / 18 << 14;
        int frameScale = scale;
        gameApp8.drawImageClipped(img2b, frameX, frameY, frameW,
                adH3 + ((int) (topOff * frameScale >> 14) >> 14) + frameH, wt, ht, wt / 3, ht / 3, 0, 1, 16777215,
                frameScale);

        TiledImage img3b = this.backgroundSprite;
        int wb = img3b.width;
        int hb = img3b.height;
        GameApplet gameApp9 = GS60_Android_Main.applet;
        int bottomY = frameY + frameH - 1;
        AdConfig adMgr4 = gameApp9.adManager;
        int adH4 = adMgr4.bannerVisible ? adMgr4.getVisibleBannerHeight() : 0;
        long botExtra = this.backgroundSprite.height * 10 / 18 << 14;
        int bottomScale = scale;
        gameApp9.drawImageClipped(img3b, frameX, adH4 + ((int) (botExtra * bottomScale >> 14) >> 14) + bottomY,
                frameW, bottomH, wb, hb, wb / 3, hb / 3, 0, 1, 16777215, bottomScale);

        // Scrollbar
        if (overflow < 0) {
            int sbW = (int) ((long) (wb * 28 / 180 << 14) * scale >> 14) >> 14;
            int sbX = android.support.v4.media.q_2.d(rightPad, sbW, 2, gridX + gridW);
            GS60_Android_Main.applet.drawScrollbar(sbX, gridY, trackH, thumbH, thumbPos, sbW, 14704729, 16115065);
        }

        // Busy indicator in the middle of the grid
        if (this.compactMode || showHint || this.active) {
            int iconSize = cellSize * 3 / 10;
            TiledImage bgImg = GS60_Android_Main.applet.spinnerImage;
            int cx2 = gridW / 2 + gridX;
            int half = iconSize / 2;
            GameApplet.drawRotatingSprite(bgImg, cx2 - half, viewH / 2 + gridY - half, iconSize, iconSize, 16777215);
        }
	}

   public int cachedTotal;
   public boolean hasMoved;
   public final int[] awardDaily = new int[32];
   public final Animation[] cachedImages = new Animation[1024];

   public final void loadStickerImage(final boolean isStatic, final int slot, final boolean useActive) {
      final StringBuffer buffer = new StringBuffer(32767);
      final StringBuffer buffer2 = new StringBuffer(1024);
      Animation image;
      if (useActive) {
         image = this.activeImage;
      } else {
         image = this.cachedImages[slot];
      }

      final JsonNode[] achievements = this.achievements;
      final int imageId = (int)achievements[slot].findChild("img").longValue;
      if (imageId < 0 || imageId >= 1024) {
         return;
      }
      final int word = imageId / 32;
      final int[] cardFlags = this.cardFlags;
      final boolean hasResource = (cardFlags[word] >> imageId % 32 & 0x1) == 0x1;
      final boolean hasCache = image != null;
      if (hasResource && hasCache || this.downloadedFlags[imageId] == 0) {
         return;
      }
      if (!hasCache) {
         buffer2.setLength(0);
         buffer2.append("stickers_");
         if (imageId < 1000) {
            buffer2.append("0");
         }
         if (imageId < 100) {
            buffer2.append("0");
         }
         if (imageId < 10) {
            buffer2.append("0");
         }
         buffer2.append(imageId);
         buffer.setLength(0);
         buffer.append("/");
         buffer.append(buffer2.toString());
         buffer.append(".anm");
         final String animPath = buffer.toString();
         buffer.setLength(0);
         buffer.append("/dl_").append(buffer2.toString()).append(".bin");
         if (achievements[slot].hasChild("multi")) {
            final int multiIndex = (int)achievements[slot].findChild("multi").longValue;
            buffer2.append("_");
            buffer2.append(multiIndex);
         }
         final String spriteName = buffer2.toString();
         if (ResourceLoader.exists(animPath)) {
            if (!hasResource) {
               GS60_Android_Main.applet.layout.registerFile(imageId + 1000, animPath);
            }
            image = GS60_Android_Main.applet.layout.getSprite(spriteName);
            final int[] cardStates = this.cardStates;
            if (isStatic) {
               cardStates[word] |= 1 << imageId % 32;
               GS60_Android_Main.applet.layout.setStorage(image, "static");
            } else {
               cardStates[word] &= ~(1 << imageId % 32);
               GS60_Android_Main.applet.layout.setStorage(image, "dynamic");
            }
            ++this.cachedWidth;
            if (16 < GS60_Android_Main.applet.animSpeed) {
               GS60_Android_Main.applet.animSpeed = 16;
            }
            cardFlags[word] |= 1 << imageId % 32;
         }
      }
      if (useActive) {
         this.activeImage = image;
      } else {
         this.cachedImages[slot] = image;
      }
   }

   public final int findNextSticker(final int start, int pass) {
      int j = start + 1;
      while (pass < 2) {
         int category;
         if (pass == 0) {
            category = 4;
         } else {
            category = 0;
         }
         while (j < 1024) {
            if (this.stickerIds[j] >= 0 && this.stickerIds[j] < 1024 && this.cardLabelIndex[this.stickerIds[j]] == category && this.isCompleted(this.stickerIds[j])) {
               int result = j;
               // A hit found on the second pass is offset by 65535
               if (pass != 0) {
                  result = j + 65535;
               }
               return result;
            }
            ++j;
         }
         ++pass;
         j = 0;
      }
      return 536870911;
   }

   public final int countAvailable() {
      int count = 0;
      for (int i = 0; i < 1024; ++i) {
         if (this.cardLabelIndex[i] >= 0 && this.isSelectable(i) && this.isEarned(i) && this.isCompleted(i)) {
            ++count;
         }
      }
      return count;
   }

   public final void loadSaveData(final int offset, final byte[] data) {
      final StringBuffer sb = new StringBuffer(32767);
      final StringBuffer sb2 = new StringBuffer(1024);

      // Force reset if overwrite local is set
      sb.setLength(0);
      if (GS60_Android_Main.applet.appendValue("fm_overwrite_local", data, offset, sb)) {
         GS60_Android_Main.applet.resetBoard();
      }

      // Winning times per group
      int index;
      for (int i = 0; i < 17; ++i) {
         sb2.setLength(0);
         sb.setLength(0);
         sb2.append("winning_times");
         sb2.append(i);
         sb2.append("_count");
         GS60_Android_Main.applet.appendValue(sb2.toString(), data, offset, sb);
         final int count = GS60_Android_Main.applet.getIntOr(0, sb);
         this.groupCounts[i] = count;
         if (count > 25) {
            this.groupCounts[i] = 25;
         }
         for (int j = 0; j < this.groupCounts[i]; ++j) {
            sb2.setLength(0);
            sb.setLength(0);
            sb2.append("winning_times");
            sb2.append(i);
            GS60_Android_Main.applet.readTaggedSection(sb2.toString(), j, data, offset, sb);
            this.groupIds[i][j] = GS60_Android_Main.applet.getIntOr(0, sb);
         }
      }
      sb.setLength(0);
      GS60_Android_Main.applet.appendValue("cb_count", data, offset, sb);
      this.cbCount = GS60_Android_Main.applet.getIntOr(0, sb);
      if (this.cbCount > 10) {
         this.cbCount = 10;
      }
      for (int k = 0; k < this.cbCount; ++k) {
         sb.setLength(0);
         GS60_Android_Main.applet.readTaggedSection("cb", k, data, offset, sb);
         this.cbIds[k] = GS60_Android_Main.applet.getIntOr(0, sb);
      }

      sb.setLength(0);
      GS60_Android_Main.applet.appendValue("cf_count", data, offset, sb);
      this.cfCount = GS60_Android_Main.applet.getIntOr(0, sb);
      if (this.cfCount > 10) {
         this.cfCount = 10;
      }
      for (int l = 0; l < this.cfCount; ++l) {
         sb.setLength(0);
         GS60_Android_Main.applet.readTaggedSection("cf", l, data, offset, sb);
         this.bonusTable[l] = GS60_Android_Main.applet.getIntOr(0, sb);
      }

      // Load BG from save
      sb.setLength(0);
      GS60_Android_Main.applet.appendValue("bg_count", data, offset, sb);
      this.bgCount = GS60_Android_Main.applet.getIntOr(0, sb);
      if (this.bgCount > 10) {
         this.bgCount = 10;
      }
      for (int i2 = 0; i2 < this.bgCount; ++i2) {
         sb.setLength(0);
         GS60_Android_Main.applet.readTaggedSection("bg", i2, data, offset, sb);
         this.bgIds[i2] = GS60_Android_Main.applet.getIntOr(0, sb);
      }
      sb.setLength(0);
      GS60_Android_Main.applet.appendValue("sticker_count", data, offset, sb);
      final int stickerCount = GS60_Android_Main.applet.getIntOr(0, sb);
      for (int i3 = 0; i3 < stickerCount && i3 < 32; ++i3) {
         sb.setLength(0);
         GS60_Android_Main.applet.readTaggedSection("sticker", i3, data, offset, sb);
         final int bits = GS60_Android_Main.applet.getIntOr(0, sb);
         for (int bit = 0; bit < 32; ++bit) {
            index = i3 * 32 + bit;
            if (index < 1024 && (this.awarded[i3] >> bit & 0x1) == 0x0 && (bits >> bit & 0x1) == 0x1) {
               this.markUnlocked(index);
            }
         }
         this.awarded[i3] = bits;
      }
      for (int j2 = 0; j2 < stickerCount && j2 < 32; ++j2) {
         sb.setLength(0);
         GS60_Android_Main.applet.readTaggedSection("award_daily", j2, data, offset, sb);
         this.awardDaily[j2] = GS60_Android_Main.applet.getIntOr(0, sb);
      }
      sb.setLength(0);
      GS60_Android_Main.applet.appendValue("postgame", data, offset, sb);
      final boolean postgame = GS60_Android_Main.applet.getIntOr(0, sb) != 0;
      for (int k2 = 0; k2 < 17; ++k2) {
         sb.setLength(0);
         GS60_Android_Main.applet.readTaggedSection("streak", k2, data, offset, sb);
         final int previous = this.foundValueCounts[k2];
         this.foundValueCounts[k2] = GS60_Android_Main.applet.getIntOr(0, sb);
         if (postgame) {
            if (previous < 5 && this.foundValueCounts[k2] >= 5) {
               GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("Earn_5_Day_Ribbon", null, "cbqvy4");
            }
            if (previous < 10 && this.foundValueCounts[k2] >= 10) {
               GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("Earn_10_Day_Ribbon", null, "srovw6");
            }
            if (previous < 25 && this.foundValueCounts[k2] >= 25) {
               GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("Earn_25_Day_Ribbon", null, "dng5ae");
            }
         }
         if (k2 > 0 && this.foundValueCounts[k2] == 0 && (previous > 0 || GS60_Android_Main.applet.streakLostTimes[k2 - 1] == -1)) {
            GS60_Android_Main.applet.streakLostTimes[k2 - 1] = (int)(System.currentTimeMillis() / 1000L);
         }
      }
      for (int l2 = 0; l2 < 17; ++l2) {
         sb.setLength(0);
         GS60_Android_Main.applet.readTaggedSection("streak_ext", l2, data, offset, sb);
         this.groupFlags[l2] = (GS60_Android_Main.applet.getIntOr(0, sb) == 1);
      }
      if (postgame) {
         ServerSync.applyLoadedData(offset, data);
         if (this.applyRules(true, false, GS60_Android_Main.applet.filterParamA, 0, 0, 0, 0, false, 0, 0, true)) {
            this.focusIndex = 0;
            this.mode = 2;
         }
      } else {
         this.applyRules(false, false, 0, 0, 0, 0, 0, false, 0, 0, false);
      }
      sb.setLength(0);
      GS60_Android_Main.applet.appendValue("sec_to_reset", data, offset, sb);
      final int secondsToReset = GS60_Android_Main.applet.getIntOr(-1, sb);
      if (secondsToReset >= 0) {
         this.nextResetTime = (int)(System.currentTimeMillis() / 1000L) + secondsToReset;
      }
      sb.setLength(0);
      GS60_Android_Main.applet.appendValue("today", data, offset, sb);
      final int today = GS60_Android_Main.applet.getIntOr(-1, sb);
      if (today != -1) {
         this.awardDailyDate = today;
         this.awardDelay = today;
      }
      this.dirty = true;
      this.closing = true;
      if (GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.settings) {
         this.recalculateAvailable();
      }
      for (int n4 = 0; n4 < 32; ++n4) {
         this.cardRanks[n4] = 0;
      }
      GS60_Android_Main.applet.saveGame();
   }

   public final void applyStickerUpdate(final int offset, final byte[] data) {
      final StringBuffer sb = new StringBuffer(32767);
      sb.setLength(0);
      GS60_Android_Main.applet.appendValue("StickerVer", data, offset, sb);
      final int version = GS60_Android_Main.applet.getIntOr(-1, sb);
      if (version > this.cardCount) {
         synchronized (this.lock) {
            if (GS60_Android_Main.applet.writeSaveFile("StickerJSON", data, offset, "sticker.bin")) {
               this.cardCount = version;
            }
         }
         this.loadStickers();
         for (int i = 0; i <= this.actionId && i < 1024; ++i) {
            if ((int)this.currentAnim.getChildAt(i).longValue == 0) {
               if (this.downloadedFlags[i] != 0) {
                  final StringBuffer sb2 = new StringBuffer(1024);
                  sb2.setLength(0);
                  sb2.append("dl_stickers_");
                  if (i < 1000) {
                     sb2.append("0");
                  }
                  if (i < 100) {
                     sb2.append("0");
                  }
                  if (i < 10) {
                     sb2.append("0");
                  }
                  sb2.append(i);
                  sb2.append(".bin");
                  final String fileName = sb2.toString();
                  try {
                     GS60_Android_Main.gs60_android_main.deleteFile(fileName);
                  }
                  catch (Exception ex) {}
                  this.downloadedFlags[i] = 0;
               }
            }
         }
      }
      sb.setLength(0);
      GS60_Android_Main.applet.appendValue("sec_to_reset", data, offset, sb);
      final int secondsToReset = GS60_Android_Main.applet.getIntOr(-1, sb);
      if (secondsToReset >= 0) {
         this.nextResetTime = (int)(System.currentTimeMillis() / 1000L) + secondsToReset;
      }
      sb.setLength(0);
      GS60_Android_Main.applet.appendValue("today", data, offset, sb);
      final int today = GS60_Android_Main.applet.getIntOr(-1, sb);
      if (today != -1) {
         this.awardDelay = today;
      }
   }

   public final void recalculateAvailable() {
      this.animationStep = 0;
      this.updateCardMasks();
      for (int i = 0; i < 17; ++i) {
         this.rowStartX[i] = this.countAvailable();
      }
      for (int j = 0; j < 1024; ++j) {
         if (this.cardLabelIndex[j] == 0 || this.cardLabelIndex[j] == 4) {
            if (this.isCompleted(j)) {
               ++this.animationStep;
            }
         }
      }
   }

   public final void updateTick() {
      final boolean connected = NetworkStatus.getConnectionType() != 0;
      final int now = (int)(System.currentTimeMillis() / 1000L);
      if (now - this.nextResetTime > 0 && !this.active && (this.focusIndex == 0 || now - this.focusIndex >= 30) && this.mode != 1) {
         final GameApplet applet = GS60_Android_Main.applet;
         applet.scrollX2 |= 0x40000000;
      }
      if (connected && !this.hasMoved) {
         this.frameCounter = now - 30;
      }
      this.hasMoved = connected;
      if (this.autoSave && !this.showHint && (this.frameCounter == 0 || now - this.frameCounter >= 30) && NetworkStatus.getConnectionType() != 0) {
         this.autoSave = false;
         final StringBuffer sb = new StringBuffer(32767);
         sb.setLength(0);
         sb.append(GS60_Android_Main.applet.getConfigString("PROJ_STICKER_UPDATE_URL", ""));
         sb.append("?appid=");
         sb.append("SOL5_PYR2");
         final String url = sb.toString();
         sb.setLength(0);
         final String body = sb.append("&").append("zdlkmgp23wl94h=alkjbires4o5j").append("&json_ver=").append(this.cardCount).append("&sticker_ver=").append(4).toString();
         final HttpRequest httpRequest = new HttpRequest();
         httpRequest.open(2, url);
         httpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded");
         httpRequest.setHeader("Content-Language", "en-US");
         httpRequest.setHeader("User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0");
         httpRequest.setHeader("Connection", "close");
         httpRequest.setBody(body);
         httpRequest.send(19, 0, null);
         this.showHint = true;
         this.frameCounter = (int)(System.currentTimeMillis() / 1000L);
      }
      syncBlock:
      {
         if (this.mode != 0 && this.mode != 3 && !this.active && !this.showHint && (this.focusIndex == 0 || now - this.focusIndex >= 30)) {
            final boolean fullSync = this.mode == 1;
            if (NetworkStatus.getConnectionType() != 0 && GS60_Android_Main.applet.userId > 0 && this.currentScreen != null) {
               final StringBuffer sb2 = new StringBuffer(32767);
               sb2.setLength(0);
               sb2.append(GS60_Android_Main.applet.getConfigString("PROJ_STICKER_SYNC_URL", ""));
               final String url = sb2.toString();
               sb2.setLength(0);
               sb2.append("zdlkmgp23wl94h=alkjbires4o5j");
               sb2.append("&uid=");
               sb2.append(GS60_Android_Main.applet.userId);
               sb2.append("&app_version=");
               sb2.append(73663232);
               sb2.append("&prod=");
               sb2.append("SOL5_PYR2");
               sb2.append("&pid=");
               sb2.append(23001);
               final String facebookId = GS60_Android_Main.applet.saveLabel;
               if (facebookId != null && facebookId.length() > 1) {
                  sb2.append("&facebook_id=");
                  sb2.append(GS60_Android_Main.applet.saveLabel);
               }
               this.appendQuery(sb2, fullSync);
               final GameApplet applet = GS60_Android_Main.applet;
               if (applet.scorePostPending && !applet.scorePosted) {
                  applet.scorePosted = true;
                  sb2.append("&postscore=1");
                  GS60_Android_Main.applet.appendParams(sb2);
               }
               final CharSequence[] parts = { sb2.toString(), GS60_Android_Main.applet.achievements.toQuery(true) };
               final String body = new StringBuilder().append(parts[0]).append((CharSequence)"").append(parts[1]).toString();
               final HttpRequest httpRequest2 = new HttpRequest();
               httpRequest2.open(2, url);
               httpRequest2.setHeader("Content-Type", "application/x-www-form-urlencoded");
               httpRequest2.setHeader("Content-Language", "en-US");
               httpRequest2.setHeader("User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0");
               httpRequest2.setHeader("Connection", "close");
               httpRequest2.setBody(body);
               httpRequest2.send(21, 0, null);
               this.active = true;
            }
            break syncBlock;
         }
         if (this.mode == 3 && now - this.boardHeight > 30) {
            if (GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.gameScreen) {
               this.mode = 1;
            } else {
               this.mode = 2;
            }
            this.focusIndex = 0;
         }
      }
      if (this.isPaused && connected) {
         this.animating = true;
         this.isPaused = false;
      }
      // compactMode stays true after the request, so downloadStickers is not called again while it
      // is set. lastIndex adds a 60-second spacing.
      if (!GS60_Android_Main.applet.appPaused && this.animating && !this.compactMode && connected && !this.showHint && (this.lastIndex == 0 || now - this.lastIndex > 60)) {
         this.columnCount = 0;
         this.animating = false;
         this.compactMode = true;
         this.downloadStickers();
      }
      if (!this.showHint && !this.active && now - this.nextResetTime > 0) {
         this.resetDaily();
      }
   }

   public final void loadStickers() {
      synchronized (this.lock) {
         final JsonParser jsonParser = new JsonParser();
         byte[] data = ResourceLoader.loadBytes("sticker.bin", false);
         if (data == null) {
            data = ResourceLoader.loadBytes("builtin_sticker_json.json", false);
         }
         if (data != null) {
            this.finished = true;
            this.refreshState();
            final JsonNode previous = this.currentScreen;
            this.currentScreen = jsonParser.parseBytes(0, GS60_Android_Main.applet.getThreadValue(), data);
            this.stickerTotal = 0;
            this.actionId = -1;
            if (this.currentScreen != null) {
               for (int i = 0; i < 1024; ++i) {
                  this.cardLabelIndex[i] = -1;
                  this.stickerIds[i] = -1;
               }
               final JsonNode stickerInfo = this.currentScreen.findChild("sticker_info");
               final int categoryCount = (int)stickerInfo.longValue;
               for (int j = 0; j < 1024; ++j) {
                  this.achievements[j] = null;
               }
               for (int k = 0; k < 32; ++k) {
                  this.bestTimes[k] = 0;
               }
               for (int category = 0; category < categoryCount; ++category) {
                  final JsonNode categoryNode = stickerInfo.getChildAt(category);
                  for (int entryCount = (int)categoryNode.longValue, entry = 0; entry < entryCount; ++entry) {
                     final int stickerId = (int)categoryNode.getChildAt(entry).findChild("id").longValue;
                     final int imageId = (int)categoryNode.getChildAt(entry).findChild("img").longValue;
                     if (stickerId < 0 || stickerId >= 1024 || imageId < 0 || imageId >= 1024 || this.stickerTotal >= 1024) {
                        continue;
                     }
                     this.achievements[stickerId] = categoryNode.getChildAt(entry);
                     this.cardLabelIndex[stickerId] = (short)category;
                     this.stickerIds[this.stickerTotal] = (short)stickerId;
                     if (this.isSelectable(stickerId)) {
                        this.bestTimes[imageId / 32] |= 1 << imageId % 32;
                     }
                     ++this.stickerTotal;
                  }
               }
               this.buildStickerIndex();
               // The tables now follow a catalogue: a round's end may check its rules.
               this.flagged = true;
               this.currentAnim = this.currentScreen.findChild("img_ver");
               for (int n7 = 0; n7 < (int)this.currentAnim.longValue; ++n7) {
                  if ((int)this.currentAnim.getChildAt(n7).longValue > 0) {
                     this.actionId = n7;
                  }
               }
            }
            else {
               this.currentScreen = previous;
            }
            this.columnCount = 0;
            this.animating = true;
            this.updateCardMasks();
            this.finished = false;
            this.refreshState();
         }
      }
      if (AnimationQueue.isReady() && !this.isEarned(476) && GS60_Android_Main.applet.settings.isSelectable(476)) {
         synchronized (GS60_Android_Main.applet.adManager3.lock) {
            GS60_Android_Main.applet.settings.refreshSticker(476);
            GS60_Android_Main.applet.adManager3.recordSticker(476, false);
         }
      }
   }

   public final void resetDaily() {
      final int now = (int)(System.currentTimeMillis() / 1000L);
      final int resetTime = this.nextResetTime;
      final int days = android.support.v4.media.q_2.d(now, resetTime, 86400, 1);
      this.awardDelay += days;
      this.nextResetTime = 86400 * days + resetTime;
      for (int i = 0; i < 17; ++i) {
         if (!this.groupFlags[i] || days > 1) {
            if (i > 0 && this.foundValueCounts[i] > 0) {
               GS60_Android_Main.applet.streakLostTimes[i - 1] = (int)(System.currentTimeMillis() / 1000L);
            }
            this.foundValueCounts[i] = 0;
         }
         this.groupCounts[i] = 0;
         this.groupFlags[i] = false;
      }
      for (int j = 0; j < 32; ++j) {
         this.awardDaily[j] = 0;
      }
      this.refreshState();
   }

	public boolean autoRefill, compactMode, awardedFlag, flagged, hasChanges, finished, dirty, dirty2;
	public int stickerTotal, counter, actionId, activeSticker, awardDailyDate, focusIndex;
	public int awardDelay, awardedCount, totalStickerSlots, activeStickers, completedCount;
	public TiledImage fillImage, foundationButton, outsideStroke, wallpaperPattern, wallpaperPattern2, colButton;
	public TiledImage hintSprite, backgroundSprite, cellStroke;
	public TiledImage emptyBarImage, noNetIconImage, fillBarFill;
	public TiledImage fillBarLarge, fillBarLargeFill, closeButton, confirmButton, cancelButton, frameStrokeImage;
	public TiledImage backButton, headerBannerImage, achievementsHeaderImage;
	public Screen activeLayer;
	public final boolean[] cleared = new boolean[17];
	public final boolean[] secondaryFlags = new boolean[17];

	public final void refreshSticker(final int stickerId) {
		if (!isSelectable(stickerId)) return;
		final short numId = this.cardLabelIndex[stickerId];
		final boolean notEarned = !isEarned(stickerId);
		if (notEarned) {
			this.cleared[numId] = true;
			this.activeBits[stickerId / 32] |= 1 << (stickerId % 32);
			this.dirty2 = true;
		} else {
			this.activeBits[stickerId / 32] &= ~(1 << (stickerId % 32));
		}
		this.awarded[stickerId / 32] |= 1 << (stickerId % 32);
		int imageOffset = (int) this.achievements[stickerId].getChild("img").longValue;
		if (notEarned) {
			if (this.cachedImages[stickerId] != null) {
				AnimationPlayer.releaseEffects(this.cachedImages[stickerId]);
				this.cachedImages[stickerId] = null;
			}
			if (!this.achievements[stickerId].hasChild("multi")) {
				GS60_Android_Main.applet.layout.unloadGroup(imageOffset + 1000);
				this.cardFlags[imageOffset / 32] &= ~(1 << (imageOffset % 32));
				this.cardStates[imageOffset / 32] &= ~(1 << (imageOffset % 32));
			}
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
		BufferedOutputStream savStream = null;
		File saveFile = null;
		boolean writeOk = true;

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

		try {
			GameApplet.writeInt32(savStream, 4);
			GameApplet.writeInt32(savStream, this.cardCount);
			GameApplet.writeInt32(savStream, this.bgCount);

			for (int idx = 0; idx < this.bgCount; ++idx) {
				GameApplet.writeInt32(savStream, this.bgIds[idx]);
			}

			GameApplet.writeInt32(savStream, this.cbCount);

			for (int idx = 0; idx < this.cbCount; ++idx) {
				GameApplet.writeInt32(savStream, this.cbIds[idx]);
			}

			GameApplet.writeInt32(savStream, this.cfCount);

			for (int idx = 0; idx < this.cfCount; ++idx) {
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

			for (int idx = 1; idx <= this.actionId; ++idx) {
				GameApplet.writeInt32(savStream, this.downloadedFlags[idx]);
			}

			GameApplet.writeBoolean(savStream, this.isPreview);
			GameApplet.writeInt32(savStream, this.nextResetTime);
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
			// The last flag is finished, which the load reads back: set while the catalogue is rebuilt.
			GameApplet.writeBoolean(savStream, this.finished);
		} catch (Exception writeError) {
			writeOk = false;
			StringWriter writer = new StringWriter();
			gi.n(writeError, gi.i(writer, writeError, "--- Exception, file: ./PROJ_StickerMgr.cpp, line: 3738 error: "), " stack: ",
					writer, "GS60");
		}

		if (savStream != null && saveFile != null) {
			try {
				savStream.flush();
			} catch (Exception flushError) {
				writeOk = false;
				gi.z(flushError, new StringBuilder("Exception flush: sticker_mgr.sav exception: "), "GS60");
			}

			try {
				savStream.close();
			} catch (Exception closeError) {
				gi.z(closeError, new StringBuilder("Exception close: sticker_mgr.sav exception: "), "GS60");
			}

			File targetFile = GS60_Android_Main.gs60_android_main.getFileStreamPath("sticker_mgr.sav");
			boolean fileExisted = targetFile.exists();
			if (writeOk && !saveFile.renameTo(targetFile)) {
				gi.u(new StringBuilder("Failed rename save temp file: ").append(saveFile.getPath()).append(" to: ")
						.append(targetFile).append(" exist: "), fileExisted, "GS60");
			}

			// After a successful rename the temp path no longer exists, so this only removes the
			// temp file left behind when the rename failed or was skipped.
			saveFile.delete();
		}
	}

	public final int getTypeValue(final int stickerId) {
		int typeValue = (int) this.achievements[stickerId].getChild("type").longValue;
		if (this.achievements[stickerId].hasChild("FM_prog")) {
			int progressIdx = (int) this.achievements[stickerId].getChild("FM_prog").longValue;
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
			return this.cbCount;
		}
		if (typeValue == 7) {
			return this.cfCount;
		}
		if (typeValue == 8) {
			return this.bgCount;
		}
		if (typeValue == 9) {
			return GS60_Android_Main.applet.hintIdx;
		}
		if (typeValue == 16) {
			if (GS60_Android_Main.applet.buildNumber != 0) {
				return GS60_Android_Main.applet.alerts.ghostScores[1][GS60_Android_Main.applet.buildNumber - 1];
			}
			return 0;
		}
		else {
			if (typeValue == 18) {
				return GS60_Android_Main.applet.alerts.loaded ? GS60_Android_Main.applet.alerts.ghostCount : -1;
			}
			return 0;
		}
	}

	public final int getRepeatCount(final int stickerId) {
		if (this.achievements[stickerId].hasChild("FM_rep")) {
			final int repeatIdx = (int) this.achievements[stickerId].getChild("FM_rep").longValue;
			return (int) GS60_Android_Main.applet.achievements.getValue(repeatIdx);
		}
		return 0;
	}

	public final int getStickerCount(final int stickerId) {
		final int typeValue = (int) this.achievements[stickerId].getChild("type").longValue;
		if (typeValue == 18) {
			return 3;
		}
		if (typeValue == 16) {
			return (int) this.achievements[stickerId].getChild("contrib").longValue;
		}
		if (this.achievements[stickerId].hasChild("count")) {
			return (int) this.achievements[stickerId].getChild("count").longValue;
		}
		return 1;
	}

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
		int imageOffset = (int) stickerData.getChild("img").longValue;
		if (this.cachedImages[stickerId] != null) {
			AnimationPlayer.releaseEffects(this.cachedImages[stickerId]);
			this.cachedImages[stickerId] = null;
		}
		if (!this.achievements[stickerId].hasChild("multi")) {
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
		buildStickerIndex();
		if (this.fillImage != null) {
			this.fillImage.releaseTiles();
		}
		if (this.overlayQ != null) {
			this.overlayQ.releaseTiles();
		}
		if (this.foundationButton != null) {
			this.foundationButton.releaseTiles();
		}
		if (this.outsideStroke != null) {
			this.outsideStroke.releaseTiles();
		}
		if (this.wallpaperPattern != null) {
			this.wallpaperPattern.releaseTiles();
		}
		if (this.colButton != null) {
			this.colButton.releaseTiles();
		}
		if (this.hintSprite != null) {
			this.hintSprite.releaseTiles();
		}
		if (this.backgroundSprite != null) {
			this.backgroundSprite.releaseTiles();
		}
		if (this.cellStroke != null) {
			this.cellStroke.releaseTiles();
		}
		if (this.wallpaperPattern2 != null) {
			this.wallpaperPattern2.releaseTiles();
		}
		if (this.noNetIconImage != null) {
			this.noNetIconImage.releaseTiles();
		}
		if (this.innerFrameBottomTexture != null) {
			this.innerFrameBottomTexture.releaseTiles();
		}
		if (this.emptyBarImage != null) {
			this.emptyBarImage.releaseTiles();
		}
		if (this.fillBarFill != null) {
			this.fillBarFill.releaseTiles();
		}
		if (this.fillBarLarge != null) {
			this.fillBarLarge.releaseTiles();
		}
		if (this.fillBarLargeFill != null) {
			this.fillBarLargeFill.releaseTiles();
		}
		if (this.closeButton != null) {
			this.closeButton.releaseTiles();
		}
		if (this.timerImage != null) {
			this.timerImage.releaseTiles();
		}
		if (this.overlayL1 != null) {
			this.overlayL1.releaseTiles();
		}
		if (this.overlayM1 != null) {
			this.overlayM1.releaseTiles();
		}
		if (this.overlayN1 != null) {
			this.overlayN1.releaseTiles();
		}
		if (this.confirmButton != null) {
			this.confirmButton.releaseTiles();
		}
		if (this.cancelButton != null) {
			this.cancelButton.releaseTiles();
		}
		if (this.frameStrokeImage != null) {
			this.frameStrokeImage.releaseTiles();
		}
		if (this.backButton != null) {
			this.backButton.releaseTiles();
		}
		if (this.headerBannerImage != null) {
			this.headerBannerImage.releaseTiles();
		}
		if (this.achievementsHeaderImage != null) {
			this.achievementsHeaderImage.releaseTiles();
		}
		if (this.titleImage != null) {
			this.titleImage.releaseTiles();
		}
		if (this.innerStroke != null) {
			this.innerStroke.releaseTiles();
		}
		if (this.innerFrameTexture != null) {
			this.innerFrameTexture.releaseTiles();
		}
		if (this.fillBarTexture != null) {
			this.fillBarTexture.releaseTiles();
		}
		if (this.fillBarFillTexture != null) {
			this.fillBarFillTexture.releaseTiles();
		}
		if (this.insideFillTexture != null) {
			this.insideFillTexture.releaseTiles();
		}
		if (this.insideStrokeTexture != null) {
			this.insideStrokeTexture.releaseTiles();
		}
		if (this.outsideFillTexture != null) {
			this.outsideFillTexture.releaseTiles();
		}
		if (this.outsideStrokeTexture != null) {
			this.outsideStrokeTexture.releaseTiles();
		}
		if (this.wallpaperTexture != null) {
			this.wallpaperTexture.releaseTiles();
		}
		if (this.closeTexture != null) {
			this.closeTexture.releaseTiles();
		}
		if (this.noButton != null) {
			this.noButton.releaseTiles();
		}
		if (this.progressTag != null) {
			this.progressTag.releaseTiles();
		}
		for (int panel = 0; panel < 4; ++panel) {
			if (this.newTagAnims[panel] != null) {
				AnimationPlayer.releaseEffects(this.newTagAnims[panel]);
				this.newTagAnims[panel] = null;
			}
		}
		if (this.dirty) {
			this.dirty = false;
			this.isPreview = false;
			GS60_Android_Main.applet.layout.unloadGroup(21);
		}
	}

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

	public final boolean isVisibleSticker(int stickerId) {
		getTypeValue(stickerId);
		getStickerCount(stickerId);
		// Follows the chain of "hide" links, at most 32 steps deep.
		for (int depth = 0; depth < 32 && GS60_Android_Main.applet.settings.achievements[stickerId].hasChild("hide"); ++depth) {
			stickerId = (int) GS60_Android_Main.applet.settings.achievements[stickerId].getChild("hide").longValue;
			if ((this.hiddenStickers[stickerId / 32] >> stickerId % 32 & 0x1) == 1) {
				return false;
			}
		}
		return true;
	}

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

	public final void addProgressEntry(final int progressType, final int stickerId) {
		if (!isCompleted(stickerId)) {
			return;
		}
		this.achievements[stickerId].hasChild("show_prog");
		int arrayIdx = -1;
		if (progressType == 2) {
			for (int slot = 0; slot < this.bucketSizes[2]; ++slot) {
				if (this.sortScratchBuffer3[slot] == stickerId) {
					arrayIdx = slot;
					break;
				}
			}
			if (arrayIdx == -1 && this.bucketSizes[2] < 64) {
				arrayIdx = this.bucketSizes[2]++;
				this.sortScratchBuffer3[arrayIdx] = (short) stickerId;
			}
		} else if (progressType == 1) {
			getRepeatCount(stickerId);
			for (int slot = 0; slot < this.bucketSizes[1]; ++slot) {
				if (this.sortScratchBuffer2[slot] == stickerId) {
					arrayIdx = slot;
					break;
				}
			}
			if (arrayIdx == -1 && this.bucketSizes[1] < 64) {
				arrayIdx = this.bucketSizes[1]++;
				this.sortScratchBuffer2[arrayIdx] = (short) stickerId;
			}
		}
	}

	@Override
	public final void onTouchMove(final int eventType) {
		if (eventType == 2) {
			int menuState = GS60_Android_Main.applet.menuState;
		}
	}

	public final void removeListEntry(int index) {
		if (this.bucketSizes[2] > 0) {
			while (index < this.bucketSizes[2] - 1) {
				this.sortScratchBuffer3[index] = this.sortScratchBuffer3[index + 1];
				++index;
			}
			--this.bucketSizes[2];
		}
	}

    public int pendingCommand;
    public int drawX;
    public boolean didManualDeal;
    public int offsety;
    public int scrolly;
    public boolean whatsNewDismissed;
    public int pageIndex;
    public int scrollPosition;
    public int frameDelta;
    public int lastFrameTime;
    public TiledImage overlayQ;
    public int elapsedTime;
    public TiledImage titleImage;
    public final int[] stickerProgress = new int[32];
    public final int[] stickerGoals = new int[32];
    public final boolean[] flagA0 = new boolean[17];
    public final int[] cfIds = new int[10];
    public boolean requestPending;
    public boolean requestFailed;
    public int retryCount;
    public int requestId;
    public boolean showBadge;
    public byte transitionType;

    @Override
    public final void onTouchUp(int touch) {
        if (touch == 2) {
            touch = GS60_Android_Main.applet.dialogCode;
        }
        if (GS60_Android_Main.applet.adManager3.isShowing() && overlayScreen == null) {
            GameApplet applet = GS60_Android_Main.applet;
            if (applet.currentScreen2 == this) {
                if (applet.adManager3.isShowing()) {
                    GS60_Android_Main.applet.adManager3.handleButton(touch);
                }
                return;
            }
        }
        if (touch == 55000) {
            GameApplet applet = GS60_Android_Main.applet;
            applet.soundPlayer.play(applet.backSound, 1);
            GS60_Android_Main.applet.reset(5, 300, 1);
            Screen overlay = overlayScreen;
            if (overlay != null) {
                GameOverlayScreen stats = GS60_Android_Main.applet.stats;
                if (overlay == stats) {
                    stats.closeLevel(exitReturn);
                }
                Screen screen = overlayScreen;
                GameApplet applet1 = GS60_Android_Main.applet;
                if (screen != applet1.currentScreen2) {
                    applet1.setScreen(screen);
                }
                overlayScreen = null;
            } else {
                Screen layer = activeLayer;
                GameOverlayScreen stats = GS60_Android_Main.applet.stats;
                if (layer == stats) {
                    stats.closeLevel(exitReturn);
                    exitReturn = false;
                }
                Screen layer1 = activeLayer;
                GameApplet applet1 = GS60_Android_Main.applet;
                PostGameScreen gameScreen = applet1.gameScreen;
                if (layer1 == gameScreen) {
                    autoRefill = true;
                    if (gameScreen.returnToMenuPending) {
                        gameScreen.returnToMenuPending = false;
                        activeLayer = applet1.adManager2;
                    }
                }
                if (applet1.adManager3.queuedCount == 0) {
                    // Leaving the top-level screen shows the exit popup, with an ad point when one is configured
                    AdPoint adPoint = GS60_Android_Main.gs60_android_main.firebaseRemoteConfigGetAdPoint("popup_exit");
                    PyramidRefreshTask task;
                    if (adPoint != null) {
                        GameApplet applet2 = GS60_Android_Main.applet;
                        if (!applet2.fadeOut && applet2.getCardValue(7) != 1) {
                            GS60_Android_Main.applet.adManager.tryShowPointAd("popup_exit",
                                    new PyramidRefreshTask(this, 0),
                                    new PyramidRefreshTask(this, 1),
                                    adPoint);
                        } else {
                            task = new PyramidRefreshTask(this, 2);
                            task.get();
                        }
                    } else {
                        GameApplet applet2 = GS60_Android_Main.applet;
                        if (!applet2.fadeOut && applet2.getCardValue(7) != 1) {
                            GS60_Android_Main.applet.adManager.showIncentive("popup_exit",
                                    new PyramidRefreshTask(this, 3),
                                    new PyramidRefreshTask(this, 4));
                        } else {
                            task = new PyramidRefreshTask(this, 5);
                            task.get();
                        }
                    }
                } else {
                    applet1.setScreen(activeLayer);
                }
            }
            this.activeSticker = -1;
        } else if (touch >= 55201 && touch <= 60000) {
            this.stepCount = (int) SystemClock.uptimeMillis();
            this.activeSticker = touch - 55201;
            GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("View_Sticker_Detail", null, null);
            int sticker = this.activeSticker;
            // The sticker has been viewed, so its "new" bit is cleared
            activeBits[sticker / 32] &= ~(1 << sticker % 32);
        } else if (touch != 55001 && touch != 55004 && touch != 55005) {
            if (touch != 55006 && touch != 55007) {
                if (touch != 17128 && touch != 53005) {
                    GameApplet applet = GS60_Android_Main.applet;
                    if (applet.appState2.frameCount == 0) {
                        if (touch == 55008) {
                            int level = fontSize;
                            if (level == 0) {
                                applet.adManager3.dismiss();
                                GS60_Android_Main.applet.reset(4, 300, 0);
                                GameApplet applet1 = GS60_Android_Main.applet;
                                applet1.soundPlayer.play(applet1.selectSound, 1);
                                GameApplet applet2 = GS60_Android_Main.applet;
                                ConfirmDialog helpScreen = applet2.helpScreen;
                                helpScreen.backTarget = applet2.currentScreen2;
                                applet2.setScreen(helpScreen);
                                return;
                            }
                            short currentLevel = (short) (level - 1);
                            applet.currentLevel = currentLevel;
                            applet.helpScreen.counter = level - 1;
                            if (applet.canvasVisible[currentLevel]) {
                                applet.pendingCommand = currentLevel;
                                applet.resetPending();
                                return;
                            }
                            ConfirmDialog.openScreen(8);
                            return;
                        }
                        if (touch == 1094) {
                            if (applet.tryStart(5)) {
                                ConfirmDialog.goHome();
                            }
                            return;
                        }
                        if (touch == 1095) {
                            if (applet.tryStart(5)) {
                                ConfirmDialog.openScreen(8);
                            }
                            return;
                        }
                        if (touch == 1093) {
                            applet.tryStart(5);
                            return;
                        }
                        if (touch == 55009) {
                            if (!hasNewTags) {
                                applet.resetPending();
                                hasNewTags = true;
                                return;
                            }
                            applet.tryStart(6);
                        }
                        return;
                    }
                }
                GS60_Android_Main.applet.appState2.handleCommand(touch);
            } else {
                whatsNewDismissed = true;
                GS60_Android_Main.applet.saveGame();
                GameApplet applet = GS60_Android_Main.applet;
                if (applet.currentScreen2 == applet.gameScreen && touch == 55007) {
                    applet.reset(4, 300, 0);
                    GameApplet applet1 = GS60_Android_Main.applet;
                    activeLayer = applet1.gameScreen;
                    fontSize = applet1.currentGame.gameType;
                    prepareStickerView();
                    GameApplet applet2 = GS60_Android_Main.applet;
                    applet2.gameScreen.returnToGame = true;
                    applet2.setScreen(applet2.settings);
                }
                if (touch == 55006) {
                    GS60_Android_Main.applet.alerts.openedAt = (int) SystemClock.uptimeMillis();
                }
            }
        } else if (!closing2) {
            closing2 = true;
            this.stepCount = (int) SystemClock.uptimeMillis();
        }
    }

    @Override
    public final void onFrame() {
        GS60_Android_Main.applet.dialogCode = 0;
        int now = (int) SystemClock.uptimeMillis();
        int delta = now - lastFrameTime;
        frameDelta = delta;
        lastFrameTime = now;
        if (delta < 0 || delta > 200) {
            frameDelta = 200;
        }
        updateTick();
        cachedWidth = 0;
        GS60_Android_Main.applet.beginLayout();
        int alignment = GS60_Android_Main.applet.applyAlignment(15, false);
        GS60_Android_Main.applet.setupOrientation(true, false);
        layout();
        GameApplet applet = GS60_Android_Main.applet;
        applet.setBackButton(55000, activeLayer == applet.adManager2 && applet.adManager3.queuedCount == 0 ? "Home" : "Back");
        GS60_Android_Main.applet.dialogCode = 55000;
        StringBuffer buffer = new StringBuffer(1024);
        if (this.fillImage == null || !this.fillImage.ready) {
            if (this.fillImage == null) {
                this.fillImage = new TiledImage();
            }

            this.fillImage.loadImage("/m2_window_inside_fill_color.png");
        }

        if (this.overlayQ == null || !this.overlayQ.ready) {
            if (this.overlayQ == null) {
                this.overlayQ = new TiledImage();
            }

            this.overlayQ.loadImage("/m2_window_inside_stroke_color.png");
        }

        if (this.foundationButton == null || !this.foundationButton.ready) {
            if (this.foundationButton == null) {
                this.foundationButton = new TiledImage();
            }

            this.foundationButton.loadImage("/m2_window_outside_fill_color.png");
        }

        if (this.outsideStroke == null || !this.outsideStroke.ready) {
            if (this.outsideStroke == null) {
                this.outsideStroke = new TiledImage();
            }

            this.outsideStroke.loadImage("/m2_window_outside_stroke_color.png");
        }

        if (this.wallpaperPattern == null || !this.wallpaperPattern.ready) {
            if (this.wallpaperPattern == null) {
                this.wallpaperPattern = new TiledImage();
            }

            this.wallpaperPattern.loadImage("/m2_wallpaper_pattern_1.png");
        }

        if (this.timerImage == null || !this.timerImage.ready) {
            if (this.timerImage == null) {
                this.timerImage = new TiledImage();
            }

            this.timerImage.loadImage("/m2_sticker_timer_window.png");
        }

        // The book's title bar, whose height the window adds above its content.
        if (this.titleImage == null || !this.titleImage.ready) {
            if (this.titleImage == null) {
                this.titleImage = new TiledImage();
            }

            this.titleImage.loadImage("/m2_sticker_list_header.png");
        }

        // Outer window fill, extended by the banner and title heights
        TiledImage outsideFill = this.foundationButton;
        int fillWidth = outsideFill.width;
        int fillHeight = outsideFill.height;
        GameApplet applet1 = GS60_Android_Main.applet;
        int x = baseX;
        int y = availableHeight;
        int width = animStep;
        int height = areaHeight;
        AdConfig ads = applet1.adManager;
        int bannerHeight = ads.bannerVisible ? ads.getVisibleBannerHeight() : 0;
        long titleHeight = titleImage.height * 10 / 18 << 14;
        int windowScale = scale;
        applet1.drawScaledImage(outsideFill, x, y, width, bannerHeight + ((int) (titleHeight * windowScale >> 14) >> 14) + height,
                fillWidth, fillHeight, fillWidth / 3, fillHeight / 3, 0, 1, 14019046, windowScale);

        // Outer window stroke
        TiledImage stroke = outsideStroke;
        int strokeWidth = stroke.width;
        int strokeHeight = stroke.height;
        GameApplet applet2 = GS60_Android_Main.applet;
        int x1 = baseX;
        int y1 = availableHeight;
        int width1 = animStep;
        int height1 = areaHeight;
        AdConfig ads1 = applet2.adManager;
        int bannerHeight1 = ads1.bannerVisible ? ads1.getVisibleBannerHeight() : 0;
        long titleHeight1 = titleImage.height * 10 / 18 << 14;
        int windowScale1 = scale;
        applet2.drawScaledImage(stroke, x1, y1, width1, bannerHeight1 + ((int) (titleHeight1 * windowScale1 >> 14) >> 14) + height1,
                strokeWidth, strokeHeight, strokeWidth / 3, strokeHeight / 3, 0, 1, 16577767, windowScale1);

        // Inner area, inset by the stroke
        int inset = (int) ((long) (outsideStroke.width * 10 / 90 << 14) * scale >> 14) >> 14;
        GameApplet applet3 = GS60_Android_Main.applet;
        Graphics graphics = applet3.graphics;
        int innerX = baseX + inset;
        int innerY = availableHeight + inset;
        int outerWidth = animStep;
        int insetTwice = inset * 2;
        int innerHeight = areaHeight - insetTwice;
        AdConfig ads2 = applet3.adManager;
        graphics.setScissor(innerX, innerY, outerWidth - insetTwice,
                innerHeight + ((ads2.bannerVisible ? ads2.getVisibleBannerHeight() : 0) + ((int) ((long) (titleImage.height * 10 / 18 << 14) * scale >> 14) >> 14)), 0);

        // Faint wallpaper tiles over the whole window
        TiledImage pattern = this.wallpaperPattern;
        int patternWidth = pattern.width;
        int patternHeight = pattern.height;
        int tileY = availableHeight;
        GS60_Android_Main.applet.graphics.alpha = 26;
        int rowWidth;
        for (; tileY < availableHeight + areaHeight; tileY = androidx.concurrent.futures.a_2.a(rowWidth, 90, 1147, tileY)) {
            int tileX = baseX;
            while (true) {
                int left = baseX;
                rowWidth = animStep;
                if (tileX >= left + rowWidth) {
                    break;
                }
                Graphics tileGraphics = GS60_Android_Main.applet.graphics;
                TiledImage tile = this.wallpaperPattern;
                int tileLeft = tileX << 14;
                int tileTop = tileY << 14;
                int tileSize = rowWidth * 90 / 1147;
                int tileRight = tileSize + tileX << 14;
                int tileBottom = tileSize + tileY << 14;
                tileGraphics.drawQuad(tile, tileLeft, tileTop, tileRight, tileTop, tileLeft, tileBottom, tileRight, tileBottom, 0, 0,
                        patternWidth << 14, patternHeight << 14, 7116174);
                tileX = androidx.concurrent.futures.a_2.a(animStep, 90, 1147, tileX);
            }
        }
        Graphics graphics1 = GS60_Android_Main.applet.graphics;
        graphics1.alpha = 255;
        graphics1.clearScissor();

        // Header: PLAY button, title and daily timer
        int margin = (int) ((long) (overlayQ.height * 17 / 90 << 14) * scale >> 14) >> 14;
        int headerWidth = animStep;
        int scaledWidth = headerWidth * 120;
        int headerHeight = scaledWidth / 1122 - margin;
        int buttonWidth = scaledWidth / 626;
        int buttonHeight = buttonWidth * 140 / 254;
        int buttonX = androidx.concurrent.futures.a_2.a(headerWidth, 3, 1147, baseX + margin);
        int buttonY = android.support.v4.media.q_2.d(headerHeight, buttonHeight, 2, availableHeight + margin);
        GS60_Android_Main.applet.textStyle.setColors(0, 5251842);
        GS60_Android_Main.applet.drawButton("PLAY", 55008, 50, buttonX, buttonY, buttonWidth, buttonHeight, buttonWidth * 9 / 10,
                buttonHeight * 6 / 10, buttonHeight * 2 / 100);
        int titleTextHeight = animStep * 90 / 1147;
        int titleY = android.support.v4.media.q_2.d(headerHeight, titleTextHeight, 2, availableHeight + margin);
        GS60_Android_Main.applet.textStyle.setColors(0, 4875359);
        GS60_Android_Main.applet.drawText(baseX, titleY, animStep, titleTextHeight, "Sticker Collection", 1);
        int timerAreaWidth = animStep;
        int timerWidth = timerAreaWidth * 120 / 626;
        TiledImage timer = timerImage;
        int timerHeight = timer.height * timerWidth / timer.width;
        int timerX = baseX + timerAreaWidth - timerAreaWidth * 3 / 1147 - margin - timerWidth;
        int timerY = android.support.v4.media.q_2.d(headerHeight, timerHeight, 2, availableHeight + margin);
        GS60_Android_Main.applet.addButtonArea(timerX, timerY, timerWidth, timerHeight, timerX, timerY, timerWidth, timerHeight, 55009, 50, 0);
        Graphics graphics2 = GS60_Android_Main.applet.graphics;
        TiledImage timerFrame = timerImage;
        int timerLeft = timerX << 14;
        int timerTop = timerY << 14;
        int timerRight = timerX + timerWidth << 14;
        int timerBottom = timerY + timerHeight << 14;
        graphics2.drawQuad(timerFrame, timerLeft, timerTop, timerRight, timerTop, timerLeft, timerBottom, timerRight, timerBottom, 0, 0,
                timerFrame.width << 14, timerFrame.height << 14, 16777215);
        int timerTextY = androidx.concurrent.futures.a_2.a(timerHeight, 23, 47, timerY);
        int timerTextHeight = timerHeight * 24 / 47;

        // Seconds left until the daily reset: midnight if no reset time is known
        int resetTime = this.nextResetTime;
        int remaining;
        if (resetTime == 0) {
            remaining = 86400 - GS60_Android_Main.get_current_local_time_since_midnight_in_seconds() % 86400;
        } else {
            remaining = resetTime - (int) (System.currentTimeMillis() / 1000L);
        }
        if (remaining < 0) {
            remaining = 0;
        }
        int hours = remaining / 3600;
        int minutes = remaining / 60 - hours * 60;
        int seconds = remaining - hours * 3600 - minutes * 60;
        GS60_Android_Main.applet.textStyle.setColors(13953510, 4735026);
        buffer.setLength(0);
        if (hours < 10) {
            buffer.append(0);
        }
        buffer.append(hours);
        buffer.append(":");
        if (minutes < 10) {
            buffer.append(0);
        }
        buffer.append(minutes);
        buffer.append(":");
        if (seconds < 10) {
            buffer.append(0);
        }
        StringBuffer timeText = buffer.append(seconds);
        GameApplet applet4 = GS60_Android_Main.applet;
        applet4.outlineText = true;
        applet4.drawText(timerX, timerTextY, timerWidth, timerTextHeight, timeText.toString(), 1);
        GameApplet applet5 = GS60_Android_Main.applet;
        applet5.outlineText = false;
        applet5.graphics.popMatrix();
        drawBoard();
        if (GS60_Android_Main.applet.adManager.isBannerVisible()) {
            GS60_Android_Main.applet.drawAdOverlay();
        }
        if (this.activeSticker >= 0 && !GS60_Android_Main.applet.adManager3.isShowing()) {
            drawStickerDetail(this.activeSticker);
        }
        DialogManager appState = GS60_Android_Main.applet.appState2;
        if (appState.frameCount != 0) {
            appState.render3();
        }

        boolean touched;
        if (this.hasNewTags) {
            GameApplet applet6 = GS60_Android_Main.applet;
            applet6.cardGapX = 0;
            applet6.dialogCode = 0;
            applet6.updateLayout();
            GameApplet applet7 = GS60_Android_Main.applet;
            int baseY = applet7.baseY;
            applet7.drawDialogSafely(applet7.baseX / 2 + baseY, 0, 0, 55009,
                    "Info: Time remaining to complete daily sticker goals. This resets every day at midnight PT.", 0, 0);
            GameApplet applet8 = GS60_Android_Main.applet;
            applet8.graphics.registerHitArea(0, 0, applet8.screenHeight, applet8.screenWidth, 55009, 64);
            GameApplet applet9 = GS60_Android_Main.applet;
            if (applet9.dirty && applet9.touchX >= 0 && applet9.touchX <= 0 + applet9.screenHeight && applet9.touchY >= 0 && applet9.touchY <= 0 + applet9.screenWidth) {
                touched = true;
            } else {
                touched = false;
            }

            applet9.flago3 = touched;
            applet9.dialogCode = 55009;
        } else if (GS60_Android_Main.applet.pendingCommand >= 0) {
            GameApplet.showResumePrompt();
        }

        GameApplet applet6 = GS60_Android_Main.applet;
        if (16 < applet6.layerLimit) {
            applet6.layerLimit = 16;
        }
        applet6.applyAlignment(alignment, true);
        if (this.overlayScreen == null) {
            GS60_Android_Main.applet.adManager3.draw();
        }

        GS60_Android_Main.applet.updateBannerLayout();
        this.clearInputState();
        this.finishFrame();
    }

    @Override
    public final void onMessage(int switchVal) {
        this.prepareScreen();
        if (switchVal == 1) {
            this.autoRefill = false;
            this.pendingCommand = 12;
            this.cleared[this.fontSize] = false;

            for (int i = 0; i < 17; ++i) {
                this.flagA0[i] = false;
            }

            for (int i = 0; i < 32; ++i) {
                this.clearBits[i] = 0;
            }

            this.dirty2 = false;
            this.recalculateAvailable();
            this.didManualDeal = true;
            this.scrolly = 0;
            this.offsety = 0;
            this.closing = true;
            this.clearInputState();
            DialogManager appState = GS60_Android_Main.applet.appState2;
            if (appState.frameCount != 16) {
                appState.frameCount = 0;
            }
        }

        GameApplet var2 = GS60_Android_Main.applet;
        if (var2.campaignType != 1) {
            var2.soundPlayer.stop();
            var2 = GS60_Android_Main.applet;
            var2.campaignType = 1;
            var2.soundPlayer.playMusic("/menu_music");
        }

    }

    @Override
    public final void onKeyPressed(int key) {
        if (GS60_Android_Main.applet.adManager3.isShowing() && this.overlayScreen == null) {
            GS60_Android_Main.applet.adManager3.handleKey(key);
            return;
        }
        GameApplet applet = GS60_Android_Main.applet;
        if (applet.appState2.frameCount == 0 && !this.hasNewTags && this.activeSticker < 0
                && (applet.currentScreen2 != applet.settings || this.whatsNewDismissed || !TiledImage.imageExists("/m2_whats_new_stickers_popup_land_l.png"))) {
            GameApplet applet1 = GS60_Android_Main.applet;
            if (applet1.currentScreen2 == applet1.settings) {
                if (applet1.pendingCommand >= 0) {
                    return;
                }

                this.overlayHandler.onTouch(key);
                this.drawer.onTouch(key);
            }

            GameApplet applet2 = GS60_Android_Main.applet;
            if (applet2.currentScreen2 == applet2.gameScreen || applet2.adManager3.isShowing() && GS60_Android_Main.applet.adManager3.visible) {
                this.foundationStack.onTouch(key);
            }
            return;
        }
        DialogManager appState = GS60_Android_Main.applet.appState2;
        if (appState.frameCount != 0) {
            appState.handlePointerEvent(key);
        }
    }

    // Appends the sticker state as query parameters for the server request
    public final void appendQuery(StringBuffer sb, boolean isPostGame) {
        int now = (int) (System.currentTimeMillis() / 1000L);
        this.counter = (int) (System.currentTimeMillis() / 1000L);
        sb.append("&client_now=");
        sb.append(now);
        sb.append("&awarded=");
        for (int i = 0; i < 32; ++i) {
            if (i > 0) {
                sb.append(",");
            }

            sb.append(this.awarded[i]);
        }

        sb.append("&award_daily=");
        for (int i = 0; i < 32; ++i) {
            if (i > 0) {
                sb.append(",");
            }

            sb.append(this.awardDaily[i]);
        }

        sb.append("&award_daily_date=");
        sb.append(this.awardDailyDate);
        sb.append("&json_ver=");
        sb.append(this.cardCount);
        sb.append("&sticker_ver=");
        sb.append(4);
        sb.append("&app_version=");
        sb.append(73663232);
        if (this.bgCount > 0) {
            sb.append("&bg=");

            for (int i = 0; i < this.bgCount; ++i) {
                if (i > 0) {
                    sb.append(",");
                }

                sb.append(this.bgIds[i]);
            }
        }

        if (this.cbCount > 0) {
            sb.append("&cb=");

            for (int i = 0; i < this.cbCount; ++i) {
                if (i > 0) {
                    sb.append(",");
                }

                sb.append(this.cbIds[i]);
            }
        }

        if (this.cfCount > 0) {
            sb.append("&cf=");

            for (int i = 0; i < this.cfCount; ++i) {
                if (i > 0) {
                    sb.append(",");
                }

                sb.append(this.bonusTable[i]);
            }
        }

        sb.append("&win_times=");

        for (int i = 0; i < 17; ++i) {
            if (i > 0) {
                sb.append(";");
            }

            for (int j = 0; j < this.groupCounts[i]; ++j) {
                if (j > 0) {
                    sb.append(",");
                }

                sb.append(this.groupIds[i][j]);
            }
        }

        if (isPostGame) {
            sb.append("&from_postgame=1");
        }

    }

    public int lastScreenHeight;
    public int lastScrollOffset;
    public int panelWidth;
    public int lastFrameWidth;
    public boolean isWon;
    public int animPos;
    public TiledImage innerStroke;
    public final int[] visibleMask = new int[32];
    public final int[] newTagMask = new int[32];
    public final int[] categoryTotals = new int[17];
    public final int[] categoryEarned = new int[17];
    public final int[] lastCategoryTotals = new int[17];
    public final Animation[] newTagAnims;
    public int newTagSparkleMask;

    // Sizes are computed in 14-bit fixed point (16384 == 1.0).
    public final void layout() {
        this.panelWidth = GS60_Android_Main.applet.screenHeight;
        if (innerStroke == null || !innerStroke.ready) {
            if (innerStroke == null) innerStroke = new TiledImage();
            innerStroke.loadImage("/m2_window_inside_stroke_color.png");
        }
        if (this.colButton == null || !this.colButton.ready) {
            if (this.colButton == null) this.colButton = new TiledImage();
            this.colButton.loadImage("/m2_scrollbar_bg.png");
        }
        int screenH = GS60_Android_Main.applet.screenHeight;
        int screenW = GS60_Android_Main.applet.screenWidth;
        int scaled = (screenH > screenW ? screenW * 90 : screenH * 90) / innerStroke.width << 14;
        this.scale = scaled / 768;
        if (this.scale > 16384) {
            this.scale = 16384;
        }

        int aspect = screenW > screenH ? (screenW << 14) / screenH : (screenH << 14) / screenW;
        if (aspect <= 22937) {
            this.innerHeight = (screenW > screenH ? screenH : screenW) * 2637 / 10000;
        } else {
            this.innerHeight = (screenW > screenH ? screenH : screenW) * 334 / 1122;
        }
        aspect = screenW > screenH ? (screenW << 14) / screenH : (screenH << 14) / screenW;
        if (aspect <= 22937) {
            if (screenH > screenW) {
                this.animStep = gi.b(screenH, screenW > screenH ? 0 : (screenW > screenH ? (screenW << 14) / screenH : (screenH << 14) / screenW) <= 22937 ? screenH * 300 / 1024 : screenH * 300 / 1136, 1250, 1250);
            } else {
                this.animStep = screenH * 1361 / 1536;
            }
        } else if (screenH > screenW) {
            this.animStep = screenH * 660 / 960;
        } else {
            this.animStep = screenH;
        }

        this.areaHeight = screenW - GS60_Android_Main.applet.headerHeight - GS60_Android_Main.applet.edgeMargin * 2;
        this.availableHeight = screenW - this.areaHeight;
        if (screenH > screenW) {
            if (this.hintSprite == null || !this.hintSprite.ready) {
                if (this.hintSprite == null) {
                    this.hintSprite = new TiledImage();
                }
                this.hintSprite.loadImage("/m2_window_sticker_inner_frame.png");
            }
            int frameWidth = (int) ((long) (this.hintSprite.width * 31 / 90 << 14) * (long) this.scale >> 14) >> 14;
            int frameHeight = (int) ((long) (this.hintSprite.height * 10 / 90 << 14) * (long) this.scale >> 14) >> 14;
            int step;
            int slotWidth = ((step = this.animStep) * 1098 / 1147 - frameWidth) / 3;
            this.bottomInset = androidx.concurrent.futures.a_2.a(step, 120, 1122, this.availableHeight);
            int spaceLeft = GS60_Android_Main.applet.screenWidth - this.bottomInset - this.innerHeight - frameHeight;
            if (slotWidth > spaceLeft) {
                this.animStep = (spaceLeft * 3 + frameWidth) * 1147 / 1098;
            }
        }

        this.baseX = android.support.v4.media.q_2.d(this.panelWidth, this.animStep, 2, 0);
        if (GS60_Android_Main.applet.viewWidth - this.baseX - this.animStep >= GS60_Android_Main.applet.viewHeight * 7 / 100) {
            this.areaHeight = GS60_Android_Main.applet.screenWidth - GS60_Android_Main.applet.edgeMargin;
        }

        this.availableHeight = GS60_Android_Main.applet.screenWidth - this.areaHeight;
        if (this.backgroundSprite == null || !this.backgroundSprite.ready) {
            if (this.backgroundSprite == null) {
                this.backgroundSprite = new TiledImage();
            }
            this.backgroundSprite.loadImage("/m2_window_sticker_inner_frame_bottom_thin.png");
        }
        int bottomFrame = (int) ((long) (this.backgroundSprite.height * 20 / 18 << 14) * (long) this.scale >> 14) >> 14;

        this.areaHeight = bottomFrame + 0 + this.areaHeight;
        int step = this.animStep;
        int margin = (step - step * 1122 / 1147) / 2;
        this.bottomInset = androidx.concurrent.futures.a_2.a(step, 120, 1122, this.availableHeight);
        if (this.lastScreenHeight != GS60_Android_Main.applet.screenWidth || this.lastScrollOffset != 0 || this.lastFrameWidth != step) {
            this.dirty = true;
            this.isWon = true;
            this.closing = true;
            GS60_Android_Main.applet.drawXpPanel(false, false);
        }

        this.lastScreenHeight = GS60_Android_Main.applet.screenWidth;
        this.lastScrollOffset = 0;
        this.lastFrameWidth = this.animStep;
    }

    public final void clearInputState() {
        for (int slot = 0; slot < 32; slot++) {
            GS60_Android_Main.applet.settings.inputStates[slot] = 0;
        }

        this.hasChanges = false;
    }

    public final void updateCardMasks() {
        int[] visible = this.visibleMask;

        int slot;
        for (slot = 0; slot < 32; slot++) {
            visible[slot] = -1;
        }

        for (slot = 0; slot < 17; slot++) {
            categoryTotals[slot] = 0;
            categoryEarned[slot] = 0;
        }

        int[] committed = this.cardSuits;

        for (slot = 0; slot < 1024; slot++) {
            int value = cardLabelIndex[slot];
            if (value < 0) {
                continue;
            }

            int word = slot / 32;
            int bit = slot % 32;
            boolean shown;
            if ((int) achievements[slot].findChild("type").longValue == 13) {
                shown = false;
            } else if (!isEarned(slot) && achievements[slot].hasChild("hide")) {
                // Hidden until the referenced sticker has been earned.
                value = (int) achievements[slot].findChild("hide").longValue;
                shown = value < 0 || isEarned(value);
            } else {
                shown = true;
            }

            if (!isSelectable(slot)) {
                shown = false;
            }

            value = (int) achievements[slot].findChild("img").longValue;
            if (shown && loadStickerAnimation(value)) {
                ++categoryTotals[4];
                if (isEarned(slot)) {
                    ++categoryEarned[4];
                }
            } else {
                visible[word] &= ~(1 << bit);
            }
        }

        for (slot = 0; slot < 17; slot++) {
            lastCategoryTotals[slot] = categoryTotals[slot];
        }

        for (slot = 0; slot < 32; slot++) {
            committed[slot] = visible[slot];
        }

    }


    public final void drawNewTag(int index, int posX, int posY, int scale, int id, int targetX, int targetY, int slot) {
        int mask = this.activeBits[index / 32];
        boolean isNew = (mask >> index % 32 & 1) != 0;
        if (!isNew) {
            return;
        }

        if (GS60_Android_Main.applet.homeMenu.backdropImage == null || !GS60_Android_Main.applet.homeMenu.backdropImage.ready) {
            if (GS60_Android_Main.applet.homeMenu.backdropImage == null) {
                GS60_Android_Main.applet.homeMenu.backdropImage = new TiledImage();
            }
            GS60_Android_Main.applet.homeMenu.backdropImage.loadImage("/m2_home_new_tag.png");
        }

        int tagWidth = (GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.largeTagScreen ? 126 : 101) * scale / 290;
        int tagHeight = GS60_Android_Main.applet.homeMenu.backdropImage.height * tagWidth / GS60_Android_Main.applet.homeMenu.backdropImage.width;
        if (!this.isPreview) {
            this.isPreview = true;
            GS60_Android_Main.applet.animations.loadAnimation(21, "/new_tag.anm");
        }

        if (this.newTagAnims[slot] == null) {
            this.newTagAnims[slot] = GS60_Android_Main.applet.animations.create("new_tag");
            GS60_Android_Main.applet.animations.setSequence(this.newTagAnims[slot], "with_sparkle");
            this.newTagSparkleMask |= 1 << slot;
        }

        int tagScale = 16384;
        int rotation = 0;
        if (id != 0) {
            int dx = targetX - posX;
            int dy = targetY - posY;
            int elapsed = (int) SystemClock.uptimeMillis() - id;
            if (elapsed < 660) {
                // Pop-in with a small swing.
                tagScale = GameApplet.sineRatio(elapsed, 660) * 2000 / 1000;
                rotation = (int) (GameApplet.sineScaled(elapsed, 660, 4915) * 6144L >> 14) - 6144;
            } else if (elapsed < 1010) {
                tagScale = 32768;
            } else if (elapsed >= 1310) {
                dx = 0;
                dy = 0;
            } else {
                // Shrink while moving towards the target.
                int phase = elapsed - 660 - 350;
                tagScale = (2000 - phase * 1000 / 300) * 16384 / 1000;
                int angle = phase * 8192 / 300;
                int wave = GameApplet.sineTable(angle + 4096);
                dx = dx / 2 + (dx / 2 * wave >> 14);
                dy = dy / 2 + (dy / 2 * wave >> 14);
            }

            posX += dx;
            posY = dy + posY;
            if (!this.isPreview) {
                this.isPreview = true;
                GS60_Android_Main.applet.animations.loadAnimation(21, "/new_tag.anm");
            }

            if (elapsed < 1010) {
                int sparkle = this.newTagSparkleMask;
                int bit = 1 << slot;
                if ((sparkle & bit) != 0) {
                    GS60_Android_Main.applet.animations.setSequence(this.newTagAnims[slot], "no_sparkle");
                    this.newTagSparkleMask &= ~bit;
                }
            } else {
                int sparkle = this.newTagSparkleMask;
                int bit = 1 << slot;
                if ((sparkle & bit) == 0) {
                    GS60_Android_Main.applet.animations.setSequence(this.newTagAnims[slot], "with_sparkle");
                    this.newTagSparkleMask |= bit;
                }
            }
        }

        GS60_Android_Main.applet.graphics.transformAt(tagScale, tagScale, posX << 14, posY << 14, rotation);
        int fitScale = tagWidth << 14;
        int animWidth = GS60_Android_Main.applet.animations.getIntProperty(this.newTagAnims[slot], "Width", 0);
        fitScale /= animWidth;
        GS60_Android_Main.applet.graphics.transformAt(fitScale, fitScale, posX << 14, posY << 14, 0);
        GameApplet current = GS60_Android_Main.applet;
        current.animations.update(this.newTagAnims[slot], current.selectionIndex);
        GS60_Android_Main.applet.animations.draw(this.newTagAnims[slot], posX, posY, 3);
        GS60_Android_Main.applet.graphics.popMatrix();
        GS60_Android_Main.applet.graphics.popMatrix();
    }

    public TiledImage fillBarTexture;
    public TiledImage fillBarFillTexture;
    public TiledImage closeTexture;
    public int uiScale;
    public int layoutWidth;
    public int patternSize;
    public boolean reloadRequested;
    public boolean reloadInProgress;
    public boolean downloadsComplete;
    public int selectedIndex;
    public int hoverIndex;
    public boolean resetScroll;
    public int scrollRatio;
    public TiledImage insideFillTexture;
    public TiledImage insideStrokeTexture;
    public TiledImage outsideFillTexture;
    public int dragStartY;
    public TiledImage outsideStrokeTexture;
    public int openTime;
    public int pickCount;
    public TiledImage wallpaperTexture;
    public TiledImage innerFrameTexture;
    public TiledImage innerFrameBottomTexture;
    public TiledImage cellStrokeTexture;
    public TiledImage wallpaper2Texture;
    /**
     * This 1024-entry array and the masks are indexed by sticker id.
     */
    public final short[] stickerOrder = new short[1024];
    public final int[] earnedMask = new int[32];
    // Bit per sticker id: shown in the earned grid.
    public final int[] seenMask = new int[32];
    // Bit per sticker id: download already requested.
    public final int[] requestedMask = new int[32];
    public int screenState;
    public boolean visible;
    public boolean initialized;

    // Fills pickIds/pickCategories from the three category lists in several passes,
    // then orders the first row by category.
    public final void pickStickers(int limit) {
        GameApplet applet = GS60_Android_Main.applet;
        int perRow;
        if (applet.screenHeight < applet.screenWidth) {
            perRow = 3;
        } else {
            perRow = 4;
        }
        this.pickCount = 0;
        int[] taken = {0, 0, 0};
        int pass = 0;
        int tookCategory2 = 0;
        int[] pickIds;
        byte[] pickCategories;
        while (true) {
            pickIds = this.pileCards;
            pickCategories = this.pileFlags;
            if (pass >= 5) {
                break;
            }
            passBody: {
                int category;
                int lastCategory;
                if (pass == 1) {
                    category = 0;
                    lastCategory = 0;
                } else if (pass == 2) {
                    category = 1;
                    lastCategory = 1;
                } else {
                    if (pass == 3) {
                        if (tookCategory2 != 0) {
                            break passBody;
                        }
                        category = 2;
                    } else {
                        category = 0;
                    }
                    lastCategory = 2;
                }
                for (; category <= lastCategory; category++) {
                    int count;
                    do {
                        StickerManager manager = GS60_Android_Main.applet.stickerManager;
                        int available = manager.bucketSizes[category];
                        int next = taken[category];
                        if (available <= next) {
                            break;
                        }
                        short id;
                        if (category == 0) {
                            id = manager.sortScratchBuffer1[next];
                        } else if (category == 2) {
                            id = manager.sortScratchBuffer3[next];
                        } else {
                            id = manager.sortScratchBuffer2[next];
                        }
                        next++;
                        taken[category] = next;
                        manager.achievements[id].getChild("img");
                        int index = this.pickCount;
                        pickIds[index] = id;
                        count = this.pickCount = index + 1;
                        pickCategories[index] = (byte) category;
                        if (category == 2) {
                            tookCategory2 = 1;
                        }
                    } while (pass == 4 || count < perRow && pass != 0);
                    if (pass != 4 && this.pickCount >= perRow) {
                        break;
                    }
                }
                if (this.pickCount >= limit) {
                    break;
                }
            }
            pass++;
        }
        int nextStart;
        for (int first = 0; first < perRow - 1 && first < limit - 1; first = nextStart) {
            int other;
            nextStart = other = first + 1;
            for (; other < perRow && other < limit; other++) {
                byte firstCategory = pickCategories[first];
                byte otherCategory = pickCategories[other];
                if (firstCategory > otherCategory) {
                    pickCategories[other] = firstCategory;
                    pickCategories[first] = otherCategory;
                    int swap = pickIds[other];
                    pickIds[other] = pickIds[first];
                    pickIds[first] = swap;
                }
            }
        }
    }

    /**
     * -1 means no active sticker. Nulling activeImage after unloading keeps a second call from
     * unloading it again.
     */
    public final void clearActiveSticker() {
        activeSticker = -1;
        Animation resource = this.activeImage;
        if (resource != null) {
            AnimationPlayer.releaseEffects(resource);
            this.activeImage = null;
        }
    }

    // Requests up to four sticker downloads at a time for stickers that are newer on the server
    // or missing locally.
    public final void downloadStickers() {
        if (NetworkStatus.connectionType() != 0 && stickerTotal != 0 && !showHint && !GS60_Android_Main.applet.paused) {
            int stickerId;
            int lastId;
            while (true) {
                stickerId = this.columnCount;
                lastId = this.actionId;
                // At four downloads in flight the loop stops without advancing columnCount, so
                // the next call resumes at the same id. actionId is inclusive.
                if (stickerId > lastId || activeRequests >= 4) {
                    break;
                }
                if (NetworkStatus.connectionType() != 0) {
                    int version = (int) currentAnim.getChildAt(stickerId).longValue;
                    if (version != 0) {
                        int word = stickerId / 32;
                        int mask = bestTimes[word];
                        int bit = stickerId % 32;
                        if ((mask >> bit & 1) != 0) {
                            StringBuffer url = new StringBuffer(32767);
                            StringBuffer fileName = new StringBuffer(1024);
                            url.setLength(0);
                            fileName.setLength(0);
                            StringBuffer base = url.append(GS60_Android_Main.applet.getConfig("CDN_Root_Stickers", ""))
                                    .append("v1/").append(GS60_Android_Main.applet.assetVersion).append("/");
                            fileName.append("dl_stickers_");
                            if (stickerId < 1000) {
                                fileName.append("0");
                            }
                            if (stickerId < 100) {
                                fileName.append("0");
                            }
                            if (stickerId < 10) {
                                fileName.append("0");
                            }
                            fileName.append(stickerId);
                            fileName.append(".bin");
                            StringBuffer fullUrl = base.append(fileName.toString());
                            int[] requestedMask = this.requestedMask;
                            // Requests an id only if it was not requested before and either the
                            // server version is newer than downloadedFlags or loadStickerAnimation
                            // returns false. Because of short-circuiting, the local load is tried
                            // only for ids that are not newer.
                            if ((requestedMask[word] >> bit & 1) != 1
                                    && (version > downloadedFlags[stickerId] || !loadStickerAnimation(stickerId))) {
                                HttpRequest download = new HttpRequest();
                                activeRequests++;
                                String address = fullUrl.toString();
                                download.open((downloadsComplete ? 0 : 32) | 1, address);
                                // Tag packs the sticker id and its version.
                                download.queue(20, stickerId << 16 | version & 0xffff, fileName.toString());
                                requestedMask[word] |= 1 << bit;
                            }
                        }
                    }
                }
                this.columnCount++;
            }
            // Completion runs only once every id through actionId has been scanned and no
            // download is still running. When this screen is current, it also recalculates and
            // requests a reload.
            if (stickerId > lastId && activeRequests == 0) {
                compactMode = false;
                downloadsComplete = true;
                downloadListener.onComplete();
                GameApplet applet = GS60_Android_Main.applet;
                if (applet.currentScreen2 == applet.stickerManager) {
                    recalculateAvailable();
                    reloadRequested = true;
                    reloadInProgress = false;
                    clearInputState();
                }
            }
            return;
        }
        if (NetworkStatus.connectionType() != 0) {
            animating = true;
        } else {
            isPaused = true;
        }
        compactMode = false;
    }

    public final void drawEarnedWindow(int delta) {
        GameApplet applet = GS60_Android_Main.applet;
        int scale = applet.screenHeight < applet.screenWidth ? (int) (this.scale * 24576L >> 14) : this.scale;
        applet.hoverId = 0;
        applet.dialogCode = 0;
        int elapsed = (int) SystemClock.uptimeMillis() - openTime;
        if (elapsed < 0) {
            openTime = (int) SystemClock.uptimeMillis();
            elapsed = 0;
        }
        boolean closing = this.closing;
        int dimAlpha;
        if (closing) {
            dimAlpha = 0;
        } else {
            dimAlpha = 192;
        }
        if (elapsed < 400) {
            dimAlpha = elapsed * 192 / 400;
            if (closing) {
                dimAlpha = 192 - dimAlpha;
            }
        }
        GameApplet applet1 = GS60_Android_Main.applet;
        applet1.renderer.alpha = dimAlpha;
        applet1.colorTint = 0;
        int savedLayer = applet1.swapLayer(0, false);
        GameApplet applet2 = GS60_Android_Main.applet;
        applet2.drawBackground(0, 0, applet2.screenHeight, applet2.screenWidth);
        GS60_Android_Main.applet.swapLayer(savedLayer, true);
        GameApplet applet3 = GS60_Android_Main.applet;
        applet3.renderer.alpha = 255;
        int width = applet3.screenHeight;
        int areaWidth = width;
        int height = applet3.screenWidth;
        int areaHeight = height;
        int windowWidth;
        if (width > height) {
            windowWidth = areaHeight * 565 / 640;
        } else if ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937) {
            windowWidth = areaWidth * 101 / 150;
        } else {
            windowWidth = areaWidth * 101 / 113;
        }
        int maxWidth = areaWidth - (height > width ? 0
                : (height > width ? (height << 14) / width : (width << 14) / height) <= 22937 ? width * 300 / 1024 : width * 300 / 1136);
        int topInset = applet3.topInset;
        int bottomInset = applet3.bottomInset;
        int maxHeight = gi.b(height - topInset, bottomInset, 96, 100);
        if (windowWidth > maxWidth) {
            windowWidth = maxWidth;
        }
        int windowHeight;
        if (width > height) {
            windowHeight = windowWidth * 1000 / 1180;
        } else {
            windowHeight = windowWidth * 166 / 101;
        }
        if (windowHeight > maxHeight) {
            windowHeight = maxHeight;
        }
        int windowX = android.support.v4.media.q_2.d(this.panelWidth, windowWidth, 2, 0);
        int windowY = (height - windowHeight + topInset + bottomInset) / 2;
        TiledImage innerFrame = this.innerFrameTexture;
        if (innerFrame == null || !innerFrame.ready) {
            if (innerFrame == null) {
                this.innerFrameTexture = new TiledImage();
            }
            this.innerFrameTexture.loadImage("/m2_window_sticker_inner_frame.png");
        }
        TiledImage frameBottom = this.innerFrameBottomTexture;
        if (frameBottom == null || !frameBottom.ready) {
            if (frameBottom == null) {
                this.innerFrameBottomTexture = new TiledImage();
            }
            this.innerFrameBottomTexture.loadImage("/m2_window_sticker_inner_frame_bottom_thick.png");
        }
        TiledImage cellStroke = this.cellStroke;
        if (cellStroke == null || !cellStroke.ready) {
            if (cellStroke == null) {
                this.cellStroke = new TiledImage();
            }
            this.cellStroke.loadImage("/m2_sticker_cell_stroke.png");
        }
        TiledImage wallpaper2 = this.wallpaperPattern2;
        if (wallpaper2 == null || !wallpaper2.ready) {
            if (wallpaper2 == null) {
                this.wallpaperPattern2 = new TiledImage();
            }
            this.wallpaperPattern2.loadImage("/m2_wallpaper_pattern_2.png");
        }
        TiledImage fillBar = fillBarTexture;
        if (fillBar == null || !fillBar.ready) {
            if (fillBar == null) {
                fillBarTexture = new TiledImage();
            }
            fillBarTexture.loadImage("/m2_sticker_fillbar_small.png");
        }
        TiledImage fillBarFill = fillBarFillTexture;
        if (fillBarFill == null || !fillBarFill.ready) {
            if (fillBarFill == null) {
                fillBarFillTexture = new TiledImage();
            }
            fillBarFillTexture.loadImage("/m2_sticker_fillbar_small_fill.png");
        }
        TiledImage insideFill = this.insideFillTexture;
        if (insideFill == null || !insideFill.ready) {
            if (insideFill == null) {
                this.insideFillTexture = new TiledImage();
            }
            this.insideFillTexture.loadImage("/m2_window_inside_fill_color.png");
        }
        TiledImage insideStroke = insideStrokeTexture;
        if (insideStroke == null || !insideStroke.ready) {
            if (insideStroke == null) {
                insideStrokeTexture = new TiledImage();
            }
            insideStrokeTexture.loadImage("/m2_window_inside_stroke_color.png");
        }
        TiledImage outsideFill = this.outsideFillTexture;
        if (outsideFill == null || !outsideFill.ready) {
            if (outsideFill == null) {
                this.outsideFillTexture = new TiledImage();
            }
            this.outsideFillTexture.loadImage("/m2_window_outside_fill_color.png");
        }
        TiledImage outsideStroke = outsideStrokeTexture;
        if (outsideStroke == null || !outsideStroke.ready) {
            if (outsideStroke == null) {
                outsideStrokeTexture = new TiledImage();
            }
            outsideStrokeTexture.loadImage("/m2_window_outside_stroke_color.png");
        }
        TiledImage wallpaper = this.wallpaperTexture;
        if (wallpaper == null || !wallpaper.ready) {
            if (wallpaper == null) {
                this.wallpaperTexture = new TiledImage();
            }
            this.wallpaperTexture.loadImage("/m2_wallpaper_pattern_1.png");
        }
        int zoom;
        // Once 400 ms have passed, a closing window clears closing and congratsPanel.visible and
        // draws nothing more.
        if (this.closing) {
            if (elapsed >= 400) {
                this.closing = false;
                GS60_Android_Main.applet.congratsPanel.visible = false;
                return;
            }
            GameApplet applet4 = GS60_Android_Main.applet;
            if (16 < applet4.frameDelay) {
                applet4.frameDelay = 16;
            }
            zoom = GameApplet.ease(elapsed, 400, false);
        } else if (elapsed < 400) {
            GameApplet applet4 = GS60_Android_Main.applet;
            if (16 < applet4.frameDelay) {
                applet4.frameDelay = 16;
            }
            zoom = GameApplet.ease(elapsed, 400, true);
        } else {
            zoom = 16384;
        }
        GS60_Android_Main.applet.renderer.transformAt(zoom, zoom, windowWidth / 2 + windowX << 14, windowHeight / 2 + windowY << 14, 0);
        TiledImage outerFill = this.outsideFillTexture;
        int outerFillWidth = outerFill.width;
        int outerFillHeight = outerFill.height;
        GS60_Android_Main.applet.drawNinePatch(outerFill, windowX, windowY, windowWidth, windowHeight, outerFillWidth, outerFillHeight,
                outerFillWidth / 3, outerFillHeight / 3, 0, 1, 14019046, scale);
        TiledImage outerStroke = outsideStrokeTexture;
        int outerStrokeWidth = outerStroke.width;
        int outerStrokeHeight = outerStroke.height;
        GS60_Android_Main.applet.drawNinePatch(outerStroke, windowX, windowY, windowWidth, windowHeight, outerStrokeWidth, outerStrokeHeight,
                outerStrokeWidth / 3, outerStrokeHeight / 3, 0, 1, 16577767, scale);
        GameApplet applet4 = GS60_Android_Main.applet;
        // The full-screen area uses 17504, the same id as the close button and the Back key. The
        // window's own area is given id 0.
        applet4.renderer.registerHitArea(0, 0, applet4.screenHeight, applet4.screenWidth, 17504, 24);
        GS60_Android_Main.applet.renderer.registerHitArea(windowX, windowY, windowWidth, windowHeight, 0, 24);
        long border = outsideStrokeTexture.width * 9 / 90 << 14;
        long scaleLong = scale;
        int inset = (int) ((long) ((int) (border * scaleLong >> 14) >> 14 << 14) * zoom >> 14) >> 14;
        Graphics renderer = GS60_Android_Main.applet.renderer;
        int innerY = windowY + inset;
        int doubleInset = inset * 2;
        renderer.setScissor(windowX + inset, innerY, windowWidth - doubleInset, windowHeight - doubleInset, 1);
        TiledImage tiles = this.wallpaperTexture;
        int tilesWidth = tiles.width;
        int tilesHeight = tiles.height;
        GS60_Android_Main.applet.renderer.alpha = 26;
        int tileY = windowY;
        int windowBottom;
        while (true) {
            windowBottom = windowY + windowHeight;
            if (tileY >= windowBottom) {
                break;
            }
            for (int tileX = windowX; tileX < windowX + windowWidth; tileX = androidx.concurrent.futures.a_2.a(animStep, 90, 1147, tileX)) {
                Graphics tileRenderer = GS60_Android_Main.applet.renderer;
                TiledImage tile = this.wallpaperTexture;
                int left = tileX << 14;
                int top = tileY << 14;
                int tileSize = animStep * 90 / 1147;
                int right = tileSize + tileX << 14;
                int bottom = tileSize + tileY << 14;
                tileRenderer.drawQuad(tile, left, top, right, top, left, bottom, right, bottom, 0, 0, tilesWidth << 14, tilesHeight << 14, 7116174);
            }
            tileY = androidx.concurrent.futures.a_2.a(animStep, 90, 1147, tileY);
        }
        Graphics patternRenderer = GS60_Android_Main.applet.renderer;
        patternRenderer.alpha = 255;
        patternRenderer.clearScissor();
        TiledImage closeIcon = closeTexture;
        if (closeIcon == null || !closeIcon.ready) {
            if (closeIcon == null) {
                closeTexture = new TiledImage();
            }
            closeTexture.loadImage("/m2_x2.png");
        }
        GameApplet applet5 = GS60_Android_Main.applet;
        int closeSize = (applet5.screenHeight < applet5.screenWidth ? 120 : 90) * windowWidth / 985;
        int closeX = gi.w(closeSize, 6, 10, windowX + windowWidth - inset);
        int closeY = gi.w(closeSize, 4, 10, innerY);
        applet5.addButton(closeX, closeY, closeSize, closeSize, closeX, closeY, closeSize, closeSize, 17504, 50, 0);
        Graphics closeRenderer = GS60_Android_Main.applet.renderer;
        TiledImage closeImage = closeTexture;
        int closeLeft = closeX << 14;
        int closeTop = closeY << 14;
        int closeRight = closeX + closeSize << 14;
        int closeBottom = closeY + closeSize << 14;
        closeRenderer.drawQuad(closeImage, closeLeft, closeTop, closeRight, closeTop, closeLeft, closeBottom, closeRight, closeBottom,
                0, 0, closeImage.width << 14, closeImage.height << 14, 16777215);
        GS60_Android_Main.applet.renderer.popMatrix();
        GameApplet applet6 = GS60_Android_Main.applet;
        applet6.dialogCode = 17504;
        int panelWidth = windowWidth * 1104 / 1180;
        int screenWidth = applet6.screenHeight;
        int screenHeight = applet6.screenWidth;
        int panelHeight = screenWidth < screenHeight ? windowHeight * 760 / 1000 : windowHeight * 687 / 1000;
        int footerHeight = screenWidth < screenHeight ? windowHeight * 109 / 1000
                : (int) ((this.innerFrameBottomTexture.height << 14) * scaleLong >> 14) >> 14;
        int margin = (windowWidth - panelWidth) / 2;
        int panelX = windowX + margin;
        int panelY = windowBottom - panelHeight - footerHeight - margin;
        TiledImage frame = this.innerFrameTexture;
        int frameWidth = frame.width;
        int padLeft = (int) ((frameWidth * 10 / 90 << 14) * scaleLong >> 14) >> 14;
        int padRight = (int) ((frameWidth * 21 / 90 << 14) * scaleLong >> 14) >> 14;
        int padTop = (int) ((frame.height * 10 / 90 << 14) * scaleLong >> 14) >> 14;
        int padBottom = (int) ((this.innerFrameBottomTexture.height * 8 / 73 << 14) * scaleLong >> 14) >> 14;
        int titleHeight = (screenWidth < screenHeight ? 118 : 98) * windowWidth / 985;
        applet6.font.setColor(0, 4875359);
        GS60_Android_Main.applet.drawText(windowX, androidx.concurrent.futures.a_2.a(inset, 7, 10, (windowY + panelY - titleHeight) / 2),
                windowWidth, titleHeight, "Stickers Earned", 1);
        int gridX = panelX + padLeft;
        int gridY = panelY + padTop;
        int gridWidth = panelWidth - padLeft - padRight;
        GameApplet applet7 = GS60_Android_Main.applet;
        int gridScreenWidth = applet7.screenHeight;
        int gridScreenHeight = applet7.screenWidth;
        int cellSize = gridWidth / (gridScreenWidth > gridScreenHeight ? 3 : 2);
        int footerY = panelY + panelHeight;
        int gridBottom = footerY + padBottom;
        int iconSize = cellSize * 290 / 343;
        int viewHeight = gridBottom - gridY;
        int contentHeight = ((applet7.congratsPanel.newStickerCount - 1) / (gridScreenWidth > gridScreenHeight ? 3 : 2) + 1) * cellSize + padTop;
        if (contentHeight <= viewHeight) {
            contentHeight = viewHeight * 110 / 100;
        }
        int overflow = -(contentHeight - viewHeight);
        int barWidth = panelWidth * 20 / 1098;
        this.scrollOffset = 0;
        int thumbPosition;
        int thumbSize;
        if (overflow < 0) {
            thumbSize = viewHeight * viewHeight / (viewHeight - overflow);
            boolean resetScroll = this.isWon;
            ScrollState scroller = this.foundationStack;
            if (resetScroll) {
                this.scrollOffset = (int) ((long) scrollRatio * (-overflow << 14) >> 14) >> 14;
                this.isWon = false;
                scroller.start(72);
                scroller.setBounds(gridX, gridY, gridWidth, viewHeight);
                scroller.initAxis(1, contentHeight, -this.scrollOffset);
            }
            scroller.update(delta);
            int offset = -scroller.getPosition(1);
            this.scrollOffset = offset;
            scrollRatio = (offset << 14) / -overflow;
            thumbPosition = gi.b(viewHeight, thumbSize, offset, overflow);
        } else {
            this.scrollOffset = 0;
            thumbSize = 0;
            thumbPosition = 0;
        }
        GS60_Android_Main.applet.renderer.setScissor(gridX, gridY, gridWidth, viewHeight, 1);
        // First pass draws cell backgrounds and stickers, second pass the earned overlays.
        int pass = 0;
        while (pass < 2) {
            int index = 0;
            while (true) {
                GameApplet cellApplet = GS60_Android_Main.applet;
                CongratsPanel collection = cellApplet.congratsPanel;
                short stickerId;
                if (index < collection.newStickerCount) {
                    stickerId = collection.newStickerIds[index];
                } else {
                    stickerId = -1;
                }
                int cellScreenWidth = cellApplet.screenHeight;
                int cellScreenHeight = cellApplet.screenWidth;
                int row = index / (cellScreenWidth > cellScreenHeight ? 3 : 2);
                int column = index % (cellScreenWidth > cellScreenHeight ? 3 : 2);
                int cellX = column * cellSize + gridX;
                int cellY = this.scrollOffset + (row * cellSize + gridY);
                if (cellY > gridBottom + cellSize) {
                    pass++;
                    break;
                }
                int cellBottom = cellY + cellSize;
                if (cellBottom < gridY - cellSize) {
                    index++;
                } else {
                    if (pass == 0) {
                        cellApplet.renderer.setScissor(gridX, gridY, gridWidth, viewHeight, 1);
                        drawBoard(cellX, cellY, cellSize, row % 2 != column % 2 ? 13757412 : 11851469);
                    }
                    GS60_Android_Main.applet.renderer.setScissor(gridX, gridY, gridWidth, viewHeight, 1);
                    if (stickerId >= 0 && stickerId < 1024) {
                        int visibleTop;
                        if (cellY > gridY) {
                            visibleTop = cellY;
                        } else {
                            visibleTop = gridY;
                        }
                        int visibleHeight;
                        if (cellBottom < gridBottom) {
                            visibleHeight = cellBottom - visibleTop;
                        } else {
                            visibleHeight = gridBottom - visibleTop;
                        }
                        achievements[stickerId].getChild("img");
                        if (pass == 0) {
                            Graphics cellRenderer = GS60_Android_Main.applet.renderer;
                            int hitId = stickerId + 55201;
                            cellRenderer.registerHitArea(cellX, visibleTop, cellSize, visibleHeight, hitId, 24);
                            loadStickerImage(false, stickerId, false);
                            int half = cellSize / 2;
                            drawCard(stickerId, false, false, cellX + half, cellY + half, iconSize, hitId, visibleTop,
                                    visibleTop + visibleHeight, 1, this.activeSticker >= 0);
                        } else if (isEarned(stickerId)) {
                            int half = cellSize / 2;
                            int centerX = cellX + half;
                            int centerY = cellY + half;
                            int hitId = stickerId + 55201;
                            int visibleBottom = visibleTop + visibleHeight;
                            drawCard(stickerId, false, false, centerX, centerY, iconSize, hitId, visibleTop, visibleBottom, 2,
                                    this.activeSticker >= 0);
                        }
                        int word = stickerId / 32;
                        seenMask[word] |= 1 << stickerId % 32;
                    }
                    index++;
                }
            }
        }
        GS60_Android_Main.applet.renderer.clearScissor();
        TiledImage frameTexture = this.innerFrameTexture;
        int frameTextureWidth = frameTexture.width;
        int frameTextureHeight = frameTexture.height;
        GS60_Android_Main.applet.drawNinePatch(frameTexture, panelX, panelY, panelWidth, panelHeight, frameTextureWidth, frameTextureHeight,
                frameTextureWidth / 3, frameTextureHeight / 3, 0, 1, 16777215, scale);
        TiledImage footerFrame = this.innerFrameBottomTexture;
        int footerFrameWidth = footerFrame.width;
        int footerFrameHeight = footerFrame.height;
        GS60_Android_Main.applet.drawNinePatch(footerFrame, panelX, footerY - 3, panelWidth, footerHeight + 3, footerFrameWidth,
                footerFrameHeight, footerFrameWidth / 3, footerFrameHeight / 4, 0, 1, 16777215, scale);
        GameApplet buttonApplet = GS60_Android_Main.applet;
        int buttonWidth = (buttonApplet.screenHeight < buttonApplet.screenWidth ? 709 : 449) * windowWidth / 1180;
        int buttonHeight = buttonWidth * 126 / 539;
        int buttonX = android.support.v4.media.q_2.d(windowWidth, buttonWidth, 2, windowX);
        int buttonY = androidx.concurrent.futures.a_2.a(footerHeight, 40, 73, footerY) - buttonHeight / 2;
        buttonApplet.font.setColor(0, 5251842);
        GS60_Android_Main.applet.drawButton("View Collection", 55003, 50, buttonWidth / 2 + buttonX, buttonY, 0, buttonHeight, 0, 0, 0);
        if (overflow < 0) {
            int barX = android.support.v4.media.q_2.d(padRight, barWidth, 2, gridX + gridWidth);
            GS60_Android_Main.applet.drawScrollBar(barX, gridY, viewHeight, thumbSize, thumbPosition, barWidth, 14704729, 16115065);
        }
        int index = 0;
        while (true) {
            GameApplet rowApplet = GS60_Android_Main.applet;
            CongratsPanel collection = rowApplet.congratsPanel;
            if (index < collection.newStickerCount) {
                short stickerId = collection.newStickerIds[index];
            }
            int row = index / 3;
            int column = index % 3;
            if (row * cellSize + gridY + this.scrollOffset > gridBottom) {
                rowApplet.renderer.clearScissor();
                GS60_Android_Main.applet.renderer.popMatrix();
                GameApplet frameApplet = GS60_Android_Main.applet;
                if (16 < frameApplet.frameDelay) {
                    frameApplet.frameDelay = 16;
                }
                return;
            }
            index++;
        }
    }

    public int stickerCount;
    public boolean activeAnimationStarted; // animation of the active image has been started
    public int attachedStickerCount;
    public int selectedSticker;

    // storage slots for up to 1024 sticker cards
    public final int[] cachedStickerImageDirtyFlags = new int[32]; // bit per card: its animation was started
    public final int[] cachedStickerDirtyCounts = new int[32];
    public final int[] cachedStickerLastDrawTimes = new int[32];

    public boolean canSkipAnimation;
    public boolean forceFullRedraw;
    public boolean isOpen;

    public final void drawBoard(final int x, final int y, final int size, final int tint) {
        GS60_Android_Main.applet.colorTint = tint;
        GS60_Android_Main.applet.drawQuad(x, y, size, size);
        final int imageWidth = this.wallpaperPattern2.width;
        final int imageHeight = this.wallpaperPattern2.height;
        GS60_Android_Main.applet.graphics.alpha = 51;
        for (int tileY = y; tileY < y + size; tileY += imageHeight * (this.animStep * 87 / 1147) / imageWidth) {
            for (int tileX = x; tileX < x + size; tileX += this.animStep * 87 / 1147) {
                GS60_Android_Main.applet.graphics.drawQuad(this.wallpaperPattern2, tileX << 14, tileY << 14, tileX + this.animStep * 87 / 1147 << 14, tileY << 14, tileX << 14, tileY + imageHeight * (this.animStep * 87 / 1147) / imageWidth << 14, tileX + this.animStep * 87 / 1147 << 14, tileY + imageHeight * (this.animStep * 87 / 1147) / imageWidth << 14, 0, 0, imageWidth << 14, imageHeight << 14, 0xffffff);
            }
        }
        GS60_Android_Main.applet.graphics.alpha = 255;
        GS60_Android_Main.applet.drawTiledImage(this.cellStroke, x, y, size, size, this.cellStroke.width, this.cellStroke.height, this.cellStroke.width / 3, this.cellStroke.height / 3, 0, 1, 16777215, this.scale);
    }

    public final void drawCard(int index, boolean suppressTag, boolean useActiveImage, int centerX, int centerY, int size, int layerStyle, int rangeStart, int rangeEnd, int drawMode, boolean skipAnimation) {
        StringBuffer text = new StringBuffer('\u0400');

        synchronized (this.stickerImageLock) {
            Animation sprite;
            if (useActiveImage) {
                sprite = this.activeImage;
            } else {
                sprite = this.cachedImages[index];
            }

            this.achievements[index].findChild("img");
            if (sprite != null) {
                int spriteWidth = GS60_Android_Main.applet.layout.getInt(sprite, "Width", 0);
                if (spriteWidth <= 0) {
                    return;
                }

                int spriteScale = (size << 14) / spriteWidth;
                GS60_Android_Main.applet.drawSpriteLayer(centerX - size / 2, centerY - size / 2, size, size, centerX - size / 2, centerY - size / 2,
                        size, size, layerStyle, 50, 0, centerX - size / 2, size, rangeStart, rangeEnd - rangeStart);
                GS60_Android_Main.applet.graphics.transformAt(spriteScale, spriteScale, centerX << 14, centerY << 14, 0);
                if ((!useActiveImage || !this.activeAnimationStarted) && (useActiveImage || (this.cachedStickerImageDirtyFlags[index / 32] >> index % 32 & 1) == 0)
                        && !skipAnimation) {
                    if (useActiveImage) {
                        this.activeAnimationStarted = true;
                    } else {
                        this.cachedStickerImageDirtyFlags[index / 32] |= 1 << index % 32;
                    }

                    GS60_Android_Main.applet.layout.startAnimation(sprite, GS60_Android_Main.applet.currentTime);
                }

                if (drawMode == 0) {
                    GS60_Android_Main.applet.layout.render(sprite, centerX, centerY, 3);
                } else {
                    GS60_Android_Main.applet.layout.render(sprite, centerX, centerY, drawMode);
                }

                GS60_Android_Main.applet.graphics.popMatrix();
                int left = centerX - size * 55 / 100;
                int top = centerY - size / 2;
                if (drawMode == 1 && !suppressTag) {
                    boolean largeLayout = GS60_Android_Main.applet.screenLayout == GS60_Android_Main.applet.largeScreenLayout;
                    int tagSize = size * (largeLayout ? 126 : 101) / 290;
                    int tagX = left + tagSize * 57 / 100;
                    int tagY = top - tagSize * 10 / 100;
                    int tagVariant = index % 4;
                    this.drawNewTag(index, tagX, tagY, size, 0, 0, 0, tagVariant);
                }

                int type = (int)this.achievements[index].findChild("type").longValue;
                if (type == 13) {
                    short valueIndex = this.cardLabelIndex[index];
                    text.setLength(0);
                    StringBuffer valueText = text.append(this.foundValueCounts[valueIndex]);
                    GS60_Android_Main.applet.counterFont.setColor(16777215, 9652185);
                    if (this.achievements[index].hasChild("text_pos")) {
                        JsonNode textPos = this.achievements[index].findChild("text_pos");
                        int textX = (int)textPos.getChildAt(0L).longValue;
                        int textY = (int)textPos.getChildAt(1L).longValue;
                        int textWidth = (int)textPos.getChildAt(2L).longValue;
                        int textHeight = size * (int)textPos.getChildAt(3L).longValue / 256;
                        textWidth = size * textWidth / 256;
                        textY = size * textY / 256;
                        textX = size * textX / 256;
                        GS60_Android_Main.applet.drawText(left + textX, top + textY, textWidth, textHeight, valueText.toString(), 0);
                    }
                }

                GS60_Android_Main.applet.graphics.popMatrix();
            } else {
                int spinnerSize = size >> 2;
                GS60_Android_Main.applet.drawRotatingSprite(GS60_Android_Main.applet.loadingSprite, centerX - spinnerSize / 2, centerY - spinnerSize / 2, spinnerSize, spinnerSize, 16777215);
            }

        }
    }

    public final void drawProgressBar(int x, int y, int width, int height, int stickerIndex, int trackColor, int fillColor,
            int clipTop, int clipBottom, int clipWidth, int animProgress, boolean specialMode) {
        StringBuffer progressText = new StringBuffer(1024);
        
        // ensure empty bar image is loaded
        if (emptyBarImage == null || !emptyBarImage.ready) {
            if (emptyBarImage == null) {
                emptyBarImage = new TiledImage();
            }
            emptyBarImage.loadImage("/m2_sticker_fillbar_small.png");
        }
        
        // ensure fill bar image is loaded
        if (fillBarFill == null || !fillBarFill.ready) {
            if (fillBarFill == null) {
                fillBarFill = new TiledImage();
            }
            fillBarFill.loadImage("/m2_sticker_fillbar_small_fill.png");
        }

        int requiredCount = getRepeatCount(stickerIndex);
        int maxValue = getStickerCount(stickerIndex);
        int currentValue = getTypeValue(stickerIndex);

        // calculate fill width ratio
        int fillWidth;
        if (isEarned(stickerIndex) && !specialMode) {
            fillWidth = width;
        } else {
            if (currentValue > maxValue) {
                fillWidth = width * maxValue / maxValue;
            } else {
                fillWidth = currentValue * width / maxValue;
            }
        }

        // apply minimum fill threshold (5%)
        if (fillWidth > 0) {
            int minThreshold = 5 * width / 100;
            if (fillWidth < minThreshold) {
                fillWidth = minThreshold;
            }
        }

        int[] progressValues = attemptCounters;

        // special mode without animation progress starts from the previous value
        if (specialMode) {
            if (animProgress == 0) {
                currentValue = progressValues[stickerIndex];
                fillWidth = 0;
            }
        }

        // apply animation progress (slide effect)
        if (fillWidth > 0 && animProgress != 0 && animProgress != -1) {
            int targetWidth = 990 * fillWidth / width;
            if (currentValue > 0 && animProgress < targetWidth) {
                fillWidth = fillWidth * animProgress / targetWidth;
                currentValue = gi.x(currentValue, progressValues[stickerIndex], animProgress, targetWidth,
                        progressValues[stickerIndex]);
            }
        }

        // draw empty bar background
        int emptyImgW = emptyBarImage.width;
        int emptyImgH = emptyBarImage.height;
        int sliceW = emptyImgW / 3;
        int sliceH = emptyImgH / 3;

        GS60_Android_Main.applet.drawImageScaled(emptyBarImage, x, y, width, height, emptyImgW, emptyImgH, sliceW, sliceH, 9, trackColor);

        // draw filled portion (left side)
        Graphics g = GS60_Android_Main.applet.graphics;
        g.setScissor(x, clipBottom, fillWidth / 2, clipWidth, 1);

        int fillImgW = fillBarFill.width;
        int fillImgH = fillBarFill.height;
        int fillSliceW = fillImgW / 3;
        int fillSliceH = fillImgH / 3;

        GS60_Android_Main.applet.drawImageScaled(fillBarFill, x, y, width, height, fillImgW, fillImgH, fillSliceW, fillSliceH, 9, fillColor);

        // draw filled portion (right side)
        int rightClipWidth = fillWidth / 2;
        GS60_Android_Main.applet.graphics.setScissor(x + rightClipWidth, clipBottom, rightClipWidth, clipWidth, 1);

        GS60_Android_Main.applet.drawImageScaled(fillBarFill, x - width + fillWidth, y, width, height, fillImgW, fillImgH, fillSliceW, fillSliceH, 9, fillColor);

        // restore full screen clipping
        GS60_Android_Main.applet.graphics.setScissor(0, clipBottom, GS60_Android_Main.applet.screenHeight, clipWidth, 1);

        // build progress text
        progressText.setLength(0);
        if (specialMode || !isEarned(stickerIndex)) {
            // show "X/Y" format
            progressText.append(currentValue);
            progressText.append("/");
            progressText.append(maxValue);
        } else {
            // show achievement text
            if (requiredCount == 0) {
                progressText.append("Complete!");
            } else {
                progressText.append("Earned ");
                progressText.append(requiredCount);
                progressText.append(" time");
                if (requiredCount > 1) {
                    progressText.append("s");
                }
            }
        }

        // draw progress text over the bar
        GS60_Android_Main.applet.counterFont.setColor(fillColor, clipTop);
        int textY = androidx.concurrent.futures.a_2.a(height, 11, 100, y);
        int textHeight = 83 * height / 100;
        GS60_Android_Main.applet.drawText(x, textY, width, textHeight, progressText.toString(), 1);

        // clear scissor for next draw
        GS60_Android_Main.applet.graphics.clearScissor();
    }

    public int selection;
    public int page;
    public int dialogAreaWidth;
    public TiledImage progressTag;
    public TiledImage noButton;
    public int stateTime;
    public final short[] itemIds = new short[1024];
    public final int[] progressCounts = new int[32];
    public final int[] earnedCounts = new int[32];
    public boolean shown;
    public boolean loaded;
    public int itemTotal;
    public boolean closing2;

    // show achievement summary
    public final void drawResultScreen(int index) {
        StringBuffer sb = new StringBuffer(1024);
        GameApplet applet = GS60_Android_Main.applet;
        applet.cardGapX = 0;
        applet.dialogCode = 0;
        boolean notEarned = !isEarned(index);
        GameApplet applet1 = GS60_Android_Main.applet;
        Screen currentScreen = applet1.currentScreen2;
        PostGameScreen gameScreen = applet1.gameScreen;
        // On the game screen the flag comes from gameScreen.selectedIsNew. Elsewhere it is
        // whether this sticker is not yet earned.
        loadStickerImage(currentScreen == gameScreen ? gameScreen.selectedIsNew : notEarned, index, true);
        int elapsed = (int) SystemClock.uptimeMillis() - this.stepCount;
        // the clock went backwards: restart the animation
        if (elapsed < 0) {
            this.stepCount = (int) SystemClock.uptimeMillis();
            elapsed = 0;
        }
        boolean closing = this.closing2;
        int dimAlpha;
        if (closing) {
            dimAlpha = 0;
        } else {
            dimAlpha = 192;
        }
        if (elapsed < 400) {
            dimAlpha = elapsed * 192 / 400;
            if (closing) {
                dimAlpha = 192 - dimAlpha;
            }
        }
        GameApplet applet2 = GS60_Android_Main.applet;
        applet2.renderer.alpha = dimAlpha;
        applet2.colorTint = 0;
        int savedBlendMode = applet2.setBlendMode(0, false);
        GameApplet applet3 = GS60_Android_Main.applet;
        applet3.fillRect(0, 0, applet3.screenHeight, applet3.screenWidth);
        GS60_Android_Main.applet.setBlendMode(savedBlendMode, true);
        GameApplet applet4 = GS60_Android_Main.applet;
        applet4.renderer.alpha = 255;
        int screenW = applet4.screenHeight;
        int areaW = 0 + screenW + 0;
        int screenH = applet4.screenWidth;
        int areaH = 0 + screenH + 0;
        int maxDialogW;
        // landscape: the width follows the screen height and aspect ratio
        if (screenW > screenH) {
            maxDialogW = areaH * ((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? 565 : 615) / 640;
        } else {
            if (screenH > screenW) {
                int aspect = (screenH << 14) / screenW;
            } else {
                int aspect = (screenW << 14) / screenH;
            }
            maxDialogW = areaW * 585 / 640;
        }
        int sideReserve;
        if (screenH > screenW) {
            sideReserve = 0;
        } else {
            int aspect = screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH;
            int reserveBase = screenW * 300;
            sideReserve = aspect <= 22937 ? reserveBase / 1024 : reserveBase / 1136;
        }
        int dialogW = areaW - sideReserve;
        if (maxDialogW <= dialogW) {
            dialogW = maxDialogW;
        }
        int dialogH = dialogW * 5906 / 10000;
        int dialogX = android.support.v4.media.q_2.d(areaW, dialogW, 2, 0);
        int dialogY = (screenH - dialogH) / 2;
        boolean closingNow = this.closing2;
        int animating;
        if (closingNow) {
            if (elapsed >= 400) {
                this.closing2 = false;
                clearActiveSticker();
                return;
            }
            animating = 1;
        } else if (elapsed >= 400) {
            animating = 0;
        } else {
            animating = 1;
        }
        int zoom;
        if (animating != 0) {
            if (16 < applet4.animSpeed) {
                applet4.animSpeed = 16;
            }
            zoom = GameApplet.rampFraction(elapsed, 400, !closingNow);
        } else {
            zoom = 16384;
        }
        Graphics renderer = GS60_Android_Main.applet.renderer;
        int centerX = dialogW / 2 + dialogX;
        renderer.transformAt(zoom, zoom, centerX << 14, dialogH / 2 + dialogY << 14, 0);
        TiledImage insideFill = this.fillImage;
        if (insideFill == null || !insideFill.ready) {
            if (insideFill == null) {
                this.fillImage = new TiledImage();
            }
            this.fillImage.loadImage("/m2_window_inside_fill_color.png");
        }
        TiledImage insideStroke = overlayQ;
        if (insideStroke == null || !insideStroke.ready) {
            if (insideStroke == null) {
                overlayQ = new TiledImage();
            }
            overlayQ.loadImage("/m2_window_inside_stroke_color.png");
        }
        TiledImage outsideFill = this.foundationButton;
        if (outsideFill == null || !outsideFill.ready) {
            if (outsideFill == null) {
                this.foundationButton = new TiledImage();
            }
            this.foundationButton.loadImage("/m2_window_outside_fill_color.png");
        }
        TiledImage outsideBorder = outsideStroke;
        if (outsideBorder == null || !outsideBorder.ready) {
            if (outsideBorder == null) {
                outsideStroke = new TiledImage();
            }
            outsideStroke.loadImage("/m2_window_outside_stroke_color.png");
        }
        TiledImage pattern = this.wallpaperPattern;
        if (pattern == null || !pattern.ready) {
            if (pattern == null) {
                this.wallpaperPattern = new TiledImage();
            }
            this.wallpaperPattern.loadImage("/m2_wallpaper_pattern_1.png");
        }
        TiledImage source = this.foundationButton;
        int sourceW = source.width;
        int sourceH = source.height;
        GS60_Android_Main.applet.drawNinePatchScaled(source, dialogX, dialogY, dialogW, dialogH, sourceW, sourceH, sourceW / 3, sourceH / 3, 0, 1, 14020331, scale);
        TiledImage source2 = outsideStroke;
        int source2W = source2.width;
        int source2H = source2.height;
        GS60_Android_Main.applet.drawNinePatchScaled(source2, dialogX, dialogY, dialogW, dialogH, source2W, source2H, source2W / 3, source2H / 3, 0, 1, 16577767, scale);
        GameApplet applet5 = GS60_Android_Main.applet;
        applet5.renderer.registerHitArea(0, 0, applet5.screenHeight, applet5.screenWidth, 55001, 24);
        GS60_Android_Main.applet.renderer.registerHitArea(dialogX, dialogY, dialogW, dialogH, 0, 24);
        long border = (int) ((long) (outsideStroke.width * 10 / 90 << 14) * scale >> 14) >> 14 << 14;
        long zoomScale = zoom;
        int inset = (int) (border * zoomScale >> 14) >> 14;
        int scaledH = (int) ((dialogH << 14) * zoomScale >> 14) >> 14;
        int scaledW = (int) ((dialogW << 14) * zoomScale >> 14) >> 14;
        Graphics renderer1 = GS60_Android_Main.applet.renderer;
        int clipX = dialogX + inset - (scaledW - dialogW) / 2;
        int insetY = dialogY + inset;
        int clipY = insetY - (scaledH - dialogH) / 2;
        int insetTwice = inset * 2;
        renderer1.setScissor(clipX, clipY, scaledW - insetTwice, scaledH - insetTwice, 0);
        TiledImage source3 = this.wallpaperPattern;
        int patternW = source3.width;
        int patternH = source3.height;
        GS60_Android_Main.applet.renderer.alpha = 10;
        for (int tileY = dialogY; tileY < dialogY + dialogH; tileY = androidx.concurrent.futures.a_2.a(dialogW, 90, 1186, tileY)) {
            int tileX = dialogX;
            while (tileX < dialogX + dialogW) {
                Graphics tileRenderer = GS60_Android_Main.applet.renderer;
                TiledImage imgRef = this.wallpaperPattern;
                int left = tileX << 14;
                int top = tileY << 14;
                int tileSize = dialogW * 90 / 1186;
                tileX += tileSize;
                int right = tileX << 14;
                int bottom = tileSize + tileY << 14;
                tileRenderer.drawQuad(imgRef, left, top, right, top, left, bottom, right, bottom, 0, 0, patternW << 14, patternH << 14, 4011833);
            }
        }
        Graphics renderer2 = GS60_Android_Main.applet.renderer;
        renderer2.alpha = 255;
        renderer2.clearScissor();
        int titleH = dialogH * 90 / 702;
        GS60_Android_Main.applet.counterWa.setColors(0, 4875359);
        sb.setLength(0);
        JsonNode[] nodes = achievements;
        sb.append(nodes[index].findChild("name").stringValue);
        int titleMargin = dialogW * 65 / 1186;
        GameApplet applet6 = GS60_Android_Main.applet;
        String title = sb.toString();
        applet6.drawTextInBox(dialogX + titleMargin, androidx.concurrent.futures.a_2.a(dialogH, 40, 702, dialogY), dialogW - titleMargin * 2, titleH, title, 1);
        TiledImage close = closeButton;
        if (close == null || !close.ready) {
            if (close == null) {
                closeButton = new TiledImage();
            }
            closeButton.loadImage("/m2_x2.png");
        }
        int icoS = dialogW * 90 / 985;
        int icoHalf = icoS / 2;
        int closeX = dialogX + dialogW - inset - icoHalf;
        int closeY = insetY - icoHalf;
        GS60_Android_Main.applet.registerButton(closeX, closeY, icoS, icoS, closeX, closeY, icoS, icoS, 55001, 50, 0);
        GameApplet applet7 = GS60_Android_Main.applet;
        applet7.dialogCode = 55001;
        Graphics renderer3 = applet7.renderer;
        TiledImage source4 = closeButton;
        int closeLeft = closeX << 14;
        int closeTop = closeY << 14;
        int closeRight = closeX + icoS << 14;
        int closeBottom = closeY + icoS << 14;
        renderer3.drawQuad(source4, closeLeft, closeTop, closeRight, closeTop, closeLeft, closeBottom, closeRight, closeBottom, 0, 0, source4.width << 14, source4.height << 14, 16777215);
        GS60_Android_Main.applet.renderer.popMatrix();
        int panelW = dialogW * 1157 / 1186;
        int panelH = dialogH * 449 / 702;
        int stickerSize = panelH * 2300 / 3414;
        int panelX = android.support.v4.media.q_2.d(dialogW, panelW, 2, dialogX);
        int panelY = androidx.concurrent.futures.a_2.a(dialogH, 127, 702, dialogY);
        int stickerX = androidx.concurrent.futures.a_2.a(stickerSize, 27, 260, panelX);
        int stickerHalf = stickerSize / 2;
        int stickerCenterX = stickerX + stickerHalf;
        int stickerCenterY = (panelH - stickerSize) / 2 + panelY + stickerHalf;
        int passes;
        if (isEarned(index)) {
            passes = 1;
        } else {
            passes = 2;
        }
        // a sticker not yet earned is drawn under a half-transparent panel
        for (int pass = 0; pass < passes; pass++) {
            if (pass == 1) {
                isEarned(index);
                drawCard(index, false, true, stickerCenterX, stickerCenterY, stickerSize, 0, 0, GS60_Android_Main.applet.screenHeight, 1, false);
                GS60_Android_Main.applet.renderer.alpha = 115;
            }
            TiledImage panelFill = this.fillImage;
            int panelFillW = panelFill.width;
            int panelFillH = panelFill.height;
            GS60_Android_Main.applet.drawNinePatchScaled(panelFill, panelX, panelY, panelW, panelH, panelFillW, panelFillH, panelFillW / 3, panelFillH / 3, 0, 1, 10929348, scale);
            GS60_Android_Main.applet.renderer.alpha = 255;
        }
        TiledImage pattern2 = this.wallpaperPattern2;
        if (pattern2 == null || !pattern2.ready) {
            if (pattern2 == null) {
                this.wallpaperPattern2 = new TiledImage();
            }
            this.wallpaperPattern2.loadImage("/m2_wallpaper_pattern_2.png");
        }
        int panelScaledH = (int) ((panelH << 14) * zoomScale >> 14) >> 14;
        int panelScaledW = (int) ((panelW << 14) * zoomScale >> 14) >> 14;
        GS60_Android_Main.applet.renderer.setScissor(panelX - (panelScaledW - panelW) / 2, panelY - (panelScaledH - panelH) / 2, panelScaledW, panelScaledH, 0);
        TiledImage wallpxPatSRC = this.wallpaperPattern2;
        int pattern2W = wallpxPatSRC.width;
        int pattern2H = wallpxPatSRC.height;
        GS60_Android_Main.applet.renderer.alpha = 33;
        int tile2W = panelW * 87 / 1157;
        int tile2H = pattern2H * tile2W / pattern2W;
        for (int tileY = panelY; tileY < panelY + panelH; tileY += tile2H) {
            int tileX = panelX;
            while (tileX < panelX + panelW) {
                Graphics tileRenderer = GS60_Android_Main.applet.renderer;
                TiledImage imgRef = this.wallpaperPattern2;
                int left = tileX << 14;
                int top = tileY << 14;
                tileX += tile2W;
                int right = tileX << 14;
                int bottom = tileY + tile2H << 14;
                tileRenderer.drawQuad(imgRef, left, top, right, top, left, bottom, right, bottom, 0, 0, pattern2W << 14, pattern2H << 14, 16777215);
            }
        }
        Graphics renderer4 = GS60_Android_Main.applet.renderer;
        renderer4.alpha = 255;
        renderer4.clearScissor();
        TiledImage iconImage = overlayQ;
        int iconImageW = iconImage.width;
        int iconImageH = iconImage.height;
        GS60_Android_Main.applet.drawNinePatchScaled(iconImage, panelX, panelY, panelW, panelH, iconImageW, iconImageH, iconImageW / 3, iconImageH / 3, 0, 1, 16577767, scale);
        int infoW = dialogW * 6800 / 10000;
        int infoH = dialogH * 3414 / 5906;
        int infoX = androidx.concurrent.futures.a_2.a(dialogW, 172, 617, panelX);
        int infoY = androidx.concurrent.futures.a_2.a(dialogH, 23, 702, panelY);
        TiledImage infoFill = this.fillImage;
        int infoFillW = infoFill.width;
        int infoFillH = infoFill.height;
        GS60_Android_Main.applet.drawNinePatchScaled(infoFill, infoX, infoY, infoW, infoH, infoFillW, infoFillH, infoFillW / 3, infoFillH / 3, 0, 1, 16777215, scale);
        TiledImage infoStroke = overlayQ;
        int infoStrokeW = infoStroke.width;
        int infoStrokeH = infoStroke.height;
        GS60_Android_Main.applet.drawNinePatchScaled(infoStroke, infoX, infoY, infoW, infoH, infoStrokeW, infoStrokeH, infoStrokeW / 3, infoStrokeH / 3, 0, 1, 14151917, scale);
        int textW = infoW * 800 / 861;
        int lineH = dialogH * 60 / 702;
        int textCenterX = infoW / 2 + infoX;
        int textY = androidx.concurrent.futures.a_2.a(dialogH, 157, 702, infoY);
        if ((int) nodes[index].findChild("type").longValue == 13) {
            textY = androidx.concurrent.futures.a_2.a(dialogH, 45, 702, textY);
        }
        GS60_Android_Main.applet.counterWa.setColors(16777215, 550245);
        sb.setLength(0);
        sb.append(nodes[index].findChild("desc").stringValue);
        GameApplet applet8 = GS60_Android_Main.applet;
        String desc = sb.toString();
        GameApplet applet9 = GS60_Android_Main.applet;
        // measure the description first, then draw it centred vertically
        int textHeight = applet8.drawWrappedText(false, desc, textCenterX, textY, textW, applet9.screenHeight, 0, applet9.textFont.height >> 1, 1, lineH);
        GameApplet applet10 = GS60_Android_Main.applet;
        String descAgain = sb.toString();
        int centeredY = textY - textHeight / 2;
        GameApplet applet11 = GS60_Android_Main.applet;
        applet10.drawWrappedText(true, descAgain, textCenterX, centeredY, textW, applet11.screenHeight, 0, applet11.textFont.height >> 1, 1, lineH);
        if ((int) nodes[index].findChild("type").longValue != 13) {
            TiledImage barImage = fillBarLarge;
            if (barImage == null || !barImage.ready) {
                if (barImage == null) {
                    fillBarLarge = new TiledImage();
                }
                fillBarLarge.loadImage("/m2_sticker_fillbar_large.png");
            }
            TiledImage barFillImage = fillBarLargeFill;
            if (barFillImage == null || !barFillImage.ready) {
                if (barFillImage == null) {
                    fillBarLargeFill = new TiledImage();
                }
                fillBarLargeFill.loadImage("/m2_sticker_fillbar_large_fill.png");
            }
            int barW = dialogW * 601 / 1186;
            int barH = dialogH * 80 / 702;
            GameApplet barApplet = GS60_Android_Main.applet;
            int syncNeeded;
            if ((barApplet.settings.pendingSyncBits[index / 32] >> index % 32 & 1) == 1) {
                syncNeeded = 1;
            } else {
                syncNeeded = 0;
            }
            int barX = android.support.v4.media.q_2.d(infoW, barW, 2, infoX);
            int barY = androidx.concurrent.futures.a_2.a(infoH, 285, 407, infoY);
            TiledImage bar = fillBarLarge;
            int barImgW = bar.width;
            int barImgH = bar.height;
            barApplet.drawNinePatch(bar, barX, barY, barW, barH, barImgW, barImgH, barImgW / 3, barImgH / 3, 9,
                    syncNeeded != 0 ? 16777215 : isEarned(index) ? 16359458 : 7116174);
            int progress = getTypeValue(index);
            if (progress < 0) {
                syncNeeded = 1;
            }
            int goal = getStickerCount(index);
            int fillW;
            if (syncNeeded != 0 || isEarned(index)) {
                fillW = barW;
            } else {
                fillW = (progress > goal ? goal : progress) * barW / goal;
            }
            // a fill too small to see is widened to 5% of the bar
            if (fillW > 0) {
                int minFill = barW * 5 / 100;
                if (fillW < minFill) {
                    fillW = minFill;
                }
            }
            TiledImage barFill = fillBarLargeFill;
            int fillImgW = barFill.width;
            int fillImgH = barFill.height;
            int barColor;
            if (syncNeeded != 0) {
                barColor = 13882323;
            } else if (isEarned(index)) {
                barColor = 16114808;
            } else {
                barColor = 7860159;
            }
            int halfFill = fillW / 2;
            GameApplet applet13 = GS60_Android_Main.applet;
            Graphics renderer5 = applet13.renderer;
            int centerToBar = centerX - barX;
            renderer5.setScissor(centerX - ((int) ((centerToBar << 14) * zoomScale >> 14) >> 14), 0, ((int) ((halfFill << 14) * zoomScale >> 14) >> 14) + 1,
                    applet13.screenWidth, 0);
            GameApplet applet14 = GS60_Android_Main.applet;
            TiledImage barFill1 = fillBarLargeFill;
            int cornerW = fillImgW / 3;
            int cornerH = fillImgH / 3;
            applet14.drawNinePatch(barFill1, barX, barY, barW, barH, fillImgW, fillImgH, cornerW, cornerH, 9, barColor);
            GameApplet applet15 = GS60_Android_Main.applet;
            applet15.renderer.setScissor(centerX - ((int) ((centerToBar - halfFill << 14) * zoomScale >> 14) >> 14), 0, applet15.screenHeight, applet15.screenWidth, 0);
            GS60_Android_Main.applet.drawNinePatch(fillBarLargeFill, barX - barW + fillW, barY, barW, barH, fillImgW, fillImgH, cornerW, cornerH, 9, barColor);
            GS60_Android_Main.applet.renderer.clearScissor();
            GS60_Android_Main.applet.counterBa.setColors(barColor, 0);
            int labelH = barH * 75 / 100;
            sb.setLength(0);
            int labelX;
            if (syncNeeded != 0) {
                sb.setLength(0);
                sb.append("SYNC NEEDED");
                TiledImage noNet = noNetIconImage;
                if (noNet == null || !noNet.ready) {
                    if (noNet == null) {
                        noNetIconImage = new TiledImage();
                    }
                    noNetIconImage.loadImage("/m2_sticker_small_nonet_icon.png");
                }
                TiledImage iconPngRes20px = noNetIconImage;
                int iconImgW = iconPngRes20px.width;
                int iconImgH = iconPngRes20px.height;
                int iconH = barH * 6 / 10;
                int iconW = iconImgW * iconH / iconImgH;
                int iconY = android.support.v4.media.q_2.d(barH, iconH, 2, barY);
                int freeW = barW - GS60_Android_Main.applet.measureText(barW - barH, labelH, sb.toString()) - iconW;
                int halfLabel = labelH / 2;
                int iconX = android.support.v4.media.q_2.d(freeW, halfLabel, 2, barX);
                Graphics renderer6 = GS60_Android_Main.applet.renderer;
                TiledImage icon = noNetIconImage;
                int iconLeft = iconX << 14;
                int iconTop = iconY << 14;
                int iconRight = iconX + iconW << 14;
                int iconBottom = iconY + iconH << 14;
                renderer6.drawQuad(icon, iconLeft, iconTop, iconRight, iconTop, iconLeft, iconBottom, iconRight, iconBottom, 0, 0, iconImgW << 14, iconImgH << 14, 16777215);
                labelX = iconW + halfLabel + iconX;
            } else {
                if (isEarned(index)) {
                    int repeats = getRepeatCount(index);
                    if (repeats == 0) {
                        sb.append("COMPLETE!");
                    } else {
                        sb.append("EARNED ");
                        sb.append(repeats);
                        sb.append(" TIME");
                        if (repeats > 1) {
                            sb.append("S");
                        }
                    }
                } else {
                    sb.append(progress);
                    sb.append("/");
                    sb.append(goal);
                }
                labelX = barH / 2 + barX;
            }
            GameApplet applet16 = GS60_Android_Main.applet;
            String label = sb.toString();
            applet16.drawTextInBox(labelX, gi.x(barH, labelH, 55, 100, barY), barW - barH, labelH, label, syncNeeded ^ 1);
        }
        int buttonCenterY = (infoY + infoH + dialogY + dialogH) / 2;
        int buttonW = dialogW * 539 / 1180;
        int buttonH = dialogH * 131 / 702;
        int buttonY = buttonCenterY - (inset * 65 / 100 + buttonH) / 2;
        GS60_Android_Main.applet.counterWa.setColors(0, 5251842);
        int buttonX = (dialogW - buttonW) / 2 + dialogX;
        GameApplet buttonApplet = GS60_Android_Main.applet;
        if (buttonApplet.currentScreen2 == buttonApplet.gameScreen) {
            buttonApplet.drawButton("View Collection", 55004, 50, buttonW / 2 + buttonX, buttonY, 0, buttonH, 0, 0, 0);
        } else {
            buttonApplet.drawButton("Let's Go!", 55004, 50, buttonW / 2 + buttonX, buttonY, 0, buttonH, 0, 0, -buttonH * 2 / 100);
        }
        if (isEarned(index)) {
            isEarned(index);
            drawCard(index, false, true, stickerCenterX, stickerCenterY, stickerSize, 0, 0, GS60_Android_Main.applet.screenHeight, 1, false);
            isEarned(index);
            drawCard(index, false, true, stickerCenterX, stickerCenterY, stickerSize, 0, 0, GS60_Android_Main.applet.screenHeight, 2, false);
        }
        GS60_Android_Main.applet.renderer.popMatrix();
        GameApplet lastApplet = GS60_Android_Main.applet;
        if (16 < lastApplet.animSpeed) {
            lastApplet.animSpeed = 16;
        }
    }

    public final void drawPlusOneTag(int x, int y, int h, int startTime) {
        TiledImage tag = this.noButton;
        if (tag == null || !tag.ready) {
            if (tag == null) {
                this.noButton = new TiledImage();
            }
            this.noButton.loadImage("/m2_+1_tag.png");
        }
        TiledImage loaded = this.noButton;
        int w = loaded.width * h / loaded.height;
        int t = (int) SystemClock.uptimeMillis() - startTime;
        int alpha = t < 500 ? t * 255 / 500 : 255;
        Graphics g = GS60_Android_Main.applet.renderer;
        g.alpha = alpha;
        TiledImage imgRef = this.noButton;
        int left = x << 14;
        int top = y << 14;
        int right = x + w << 14;
        int bottom = y + h << 14;
        g.drawQuad(imgRef, left, top, right, top, left, bottom, right, bottom, 0, 0, imgRef.width << 14, imgRef.height << 14, 16777215);
        GS60_Android_Main.applet.renderer.alpha = 255;
    }

    public final void drawProgressTag(int x, int y, int h, int startTime) {
        TiledImage tag = this.progressTag;
        if (tag == null || !tag.ready) {
            if (tag == null) {
                this.progressTag = new TiledImage();
            }
            this.progressTag.loadImage("/m2_progress_tag.png");
        }
        TiledImage loaded = this.progressTag;
        int w = loaded.width * h / loaded.height;
        int t = (int) SystemClock.uptimeMillis() - startTime;
        // the tag is revealed from left to right
        int visibleW = t < 500 ? t * w / 500 : w;
        GS60_Android_Main.applet.renderer.setScissor(x, y, visibleW, h, 1);
        Graphics g = GS60_Android_Main.applet.renderer;
        TiledImage imgRef = this.progressTag;
        int left = x << 14;
        int top = y << 14;
        int right = x + w << 14;
        int bottom = y + h << 14;
        g.drawQuad(imgRef, left, top, right, top, left, bottom, right, bottom, 0, 0, imgRef.width << 14, imgRef.height << 14, 16777215);
        GS60_Android_Main.applet.renderer.clearScissor();
    }

    public TiledImage overlayL1;
    public TiledImage overlayM1;
    public TiledImage overlayN1;
    public int lastRowY;
    /** The post-game collection's orientation last frame (its scroller keeps its place on a turn). */
    public boolean wasPortrait;
    public int flipCount;
    public int lastScroll;
    public int animationStartTime;
    public boolean canUndo;

    /**
     * Called every frame. frameTime feeds the scroller, height sets most sizes, and scale (fixed
     * point) scales the frame insets. Opening and closing each animate over 400 ms, timed from
     * openTime.
     */
    public final void drawPanel(int frameTime, int height, int scale) {
        StringBuffer sb = new StringBuffer(1024);
        GameApplet app = GS60_Android_Main.applet;
        int screenWidth = app.screenHeight;
        int screenHeight = app.screenWidth;
        int panelBarHeight;
        int panelBarWidth;
        if (screenWidth < screenHeight) {
            // aspect ratio in 14-bit fixed point
            int aspect = screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight;
            panelBarWidth = (aspect <= 22937 ? 113 : 96) * height / 100;
            panelBarHeight = height * 1872 / 1000;
            int maxHeight = screenHeight * 95 / 100;
            if (panelBarHeight > maxHeight) {
                panelBarWidth = panelBarWidth * maxHeight / panelBarHeight;
                panelBarHeight = maxHeight;
            }
        } else {
            panelBarWidth = height * 1032 / 1000;
            int availableHeight = screenHeight;
            if (!app.config.fullscreen) {
                app.getClass();
            }
            panelBarHeight = availableHeight * 90 / 100;
        }
        int panelBarStartX = (app.screenHeight - panelBarWidth) / 2;
        int availableHeight = app.screenWidth;
        if (!app.config.fullscreen) {
            app.getClass();
        }
        int panelBarStartY = (availableHeight - panelBarHeight) / 2;
        if (this.frameStrokeImage == null || !this.frameStrokeImage.ready) {
            if (this.frameStrokeImage == null) {
                this.frameStrokeImage = new TiledImage();
            }
            this.frameStrokeImage.loadImage("/m2_leaderboard_frame_outline_stroke_color.png");
        }
        if (this.backButton == null || !this.backButton.ready) {
            if (this.backButton == null) {
                this.backButton = new TiledImage();
            }
            this.backButton.loadImage("/m2_leaderboard_frame_outline_fill_color.png");
        }
        if (this.wallpaperPattern == null || !this.wallpaperPattern.ready) {
            if (this.wallpaperPattern == null) {
                this.wallpaperPattern = new TiledImage();
            }
            this.wallpaperPattern.loadImage("/m2_wallpaper_pattern_1.png");
        }
        if (this.headerBannerImage == null || !this.headerBannerImage.ready) {
            if (this.headerBannerImage == null) {
                this.headerBannerImage = new TiledImage();
            }
            this.headerBannerImage.loadImage("/m2_post_game_header_banner.png");
        }
        if (this.achievementsHeaderImage == null || !this.achievementsHeaderImage.ready) {
            if (this.achievementsHeaderImage == null) {
                this.achievementsHeaderImage = new TiledImage();
            }
            this.achievementsHeaderImage.loadImage("/m2_post_game_achievements_header.png");
        }
        app.cardGapX = 0;
        app.dialogCode = 0;
        int elapsed = (int) SystemClock.uptimeMillis() - this.openTime;
        if (elapsed < 0) {
            this.openTime = (int) SystemClock.uptimeMillis();
            elapsed = 0;
        }
        boolean closing = this.dragging;
        int dimAlpha = closing ? 0 : 192;
        if (elapsed < 400) {
            dimAlpha = elapsed * 192 / 400;
            if (closing) {
                dimAlpha = 192 - dimAlpha;
            }
        }
        app.graphics.alpha = dimAlpha;
        app.colorTint = 0;
        int previousAlignment = app.applyAlignment(0, false);
        app.drawQuad(0, 0, app.screenHeight, app.screenWidth);
        app.applyAlignment(previousAlignment, true);
        app.graphics.alpha = 255;
        int zoom;
        if (this.dragging) {
            if (elapsed >= 400) {
                this.dragging = false;
                this.highlighted = false;
                return;
            }
            if (16 < app.animSpeed) {
                app.animSpeed = 16;
            }
            zoom = GameApplet.rampFraction(elapsed, 400, false);
        } else if (elapsed < 400) {
            if (16 < app.animSpeed) {
                app.animSpeed = 16;
            }
            zoom = GameApplet.rampFraction(elapsed, 400, true);
        } else {
            zoom = 16384;
        }
        app.graphics.transformAt(zoom, zoom, panelBarWidth / 2 + panelBarStartX << 14, panelBarHeight / 2 + panelBarStartY << 14, 0);
        app.graphics.registerHitArea(0, 0, app.screenHeight, app.screenWidth, 17504, 24);
        app.graphics.registerHitArea(panelBarStartX, panelBarStartY, panelBarWidth, panelBarHeight, 0, 792);
        int borderInset = this.frameStrokeImage.width * 12 / 128 * scale >> 14;
        int doubleInset = borderInset * 2;
        app.graphics.setScissor(panelBarStartX + borderInset, panelBarStartY + borderInset, panelBarWidth - doubleInset, panelBarHeight - doubleInset, 1);
        app.colorTint = 15518130;
        app.drawQuad(panelBarStartX, panelBarStartY, panelBarWidth, panelBarHeight);

        Graphics graphics = app.graphics;
        graphics.alpha = 255;
        int patternScale = ((app.screenHeight < app.screenWidth ? panelBarWidth * 10 / 65 : panelBarWidth / 9) << 14) / this.wallpaperPattern.width;
        int panelLeft14 = panelBarStartX << 14;
        int panelTop14 = panelBarStartY << 14;
        graphics.transformAt(patternScale, patternScale, panelLeft14, panelTop14, 0);
        long inverseScale = (int) (268435456L / patternScale);
        int patternWidth = (int) ((panelBarWidth << 14) * inverseScale >> 14) >> 14;
        int patternHeight = (int) ((panelBarHeight << 14) * inverseScale >> 14) >> 14;
        int patternRight14 = panelBarStartX + patternWidth << 14;
        int patternBottom14 = panelBarStartY + patternHeight << 14;
        app.graphics.drawQuad(this.wallpaperPattern, panelLeft14, panelTop14, patternRight14, panelTop14, panelLeft14, patternBottom14, patternRight14, patternBottom14, 0, 0, patternWidth << 14, patternHeight << 14, 15057323);
        app.graphics.popMatrix();
        app.graphics.alpha = 255;
        app.graphics.clearScissor();
        TiledImage stroke = this.frameStrokeImage;
        int strokeWidth = stroke.width;
        int strokeHeight = stroke.height;
        app.drawNinePatch(stroke, panelBarStartX, panelBarStartY, panelBarWidth, panelBarHeight, strokeWidth, strokeHeight, strokeWidth / 3, strokeHeight / 3, 0, 1, 13913155, scale);
        TiledImage fill = this.backButton;
        int fillWidth = fill.width;
        int fillHeight = fill.height;
        app.drawNinePatch(fill, panelBarStartX, panelBarStartY, panelBarWidth, panelBarHeight, fillWidth, fillHeight, fillWidth / 3, fillHeight / 3, 0, 1, 12204336, scale);
        if (this.overlayL1 == null || !this.overlayL1.ready) {
            if (this.overlayL1 == null) {
                this.overlayL1 = new TiledImage();
            }
            this.overlayL1.loadImage("/m2_sticker_list_item_1.png");
        }
        if (this.overlayM1 == null || !this.overlayM1.ready) {
            if (this.overlayM1 == null) {
                this.overlayM1 = new TiledImage();
            }
            this.overlayM1.loadImage("/m2_sticker_list_item_2.png");
        }
        if (this.overlayN1 == null || !this.overlayN1.ready) {
            if (this.overlayN1 == null) {
                this.overlayN1 = new TiledImage();
            }
            this.overlayN1.loadImage("/m2_sticker_list_header.png");
        }
        int listInset = this.frameStrokeImage.width * 22 / 128 * scale >> 14;
        int listWidth;
        if (app.screenHeight < app.screenWidth) {
            listWidth = panelBarWidth * 1011 / 1130;
        } else {
            listWidth = panelBarWidth * 918 / 1032;
        }
        int itemHeight = this.overlayL1.height * listWidth / this.overlayL1.width;
        int itemStep = listWidth * 260 / 1000;
        int headerHeight = listWidth * 95 / 1000;
        int headerOverlap = listWidth * 9 / 1000;
        int listOffsetX = (panelBarWidth - listWidth) / 2;
        int listOffsetY = height * 87 / 1000;
        int listX = panelBarStartX + listOffsetX;
        int listY = panelBarStartY + listOffsetY;
        int listBottom = panelBarHeight + panelBarStartY - listInset;
        int stickerSize = itemHeight * 228 / 328;
        int listTop = listInset + panelBarStartY;
        int listHeight = listBottom - listTop;
        int[] visibleCounts = new int[3];
        for (int i = 0; i <= 2; i++) {
            visibleCounts[i] = this.pileEmpty[i] ? 0 : this.bucketSizes[i];
        }
        app.graphics.setScissor(listX, listTop, listWidth, listHeight, 1);
        int lastBucket = 2;
        while (lastBucket >= 0 && this.bucketSizes[lastBucket] <= 0) {
            lastBucket--;
        }
        TiledImage achievementsHeader = this.achievementsHeaderImage;
        int achievementsTexHeight = achievementsHeader.height;
        int achievementsHeaderHeight = (app.screenHeight < app.screenWidth ? 390 : 449) * height / 1000 * achievementsTexHeight / achievementsHeader.width;
        // pass 0 measures the list, pass 1 draws it
        for (int pass = 0; pass < 2; pass++) {
            int rowTop;
            if (pass == 0) {
                rowTop = 0;
            } else {
                rowTop = listY + this.cachedTotal;
            }
            int previousBucket = -1;
            for (int bucket = 0; bucket < 3; bucket++) {
                if (this.bucketSizes[bucket] == 0) {
                    continue;
                }
                if (previousBucket != -1) {
                    rowTop -= headerOverlap;
                }
                if (pass == 1 && rowTop > listBottom) {
                    break;
                }
                int rowY = rowTop + headerHeight;
                if (rowY > listTop && pass == 1) {
                    TiledImage header = this.overlayN1;
                    int left14 = listX << 14;
                    int top14 = rowTop << 14;
                    int right14 = listX + listWidth << 14;
                    int bottom14 = rowY << 14;
                    app.graphics.drawQuad(header, left14, top14, right14, top14, left14, bottom14, right14, bottom14, 0, 0, header.getWidth() << 14, this.overlayN1.getHeight() << 14,
                            bucket == 0 ? 4170375 : bucket == 1 ? 3310449 : 488822);
                    app.graphics.registerHitArea(listX, rowTop, listWidth, headerHeight, 0, 792);
                    sb.setLength(0);
                    if (bucket == 1) {
                        sb.append("Earned Again (");
                        sb.append(this.bucketSizes[1]);
                        sb.append(")");
                    } else if (bucket == 2) {
                        sb.append("Progress Made (");
                        sb.append(this.bucketSizes[2]);
                        sb.append(")");
                    } else {
                        sb.append("New Stickers (");
                        sb.append(this.bucketSizes[0]);
                        sb.append(")");
                    }
                    app.font.setStyle(0, 16777215);
                    int labelHeight = achievementsHeaderHeight * 118 / 100;
                    String label = sb.toString();
                    app.drawTextInBox(androidx.concurrent.futures.a_2.a(listWidth, 5, 100, listX),
                            android.support.v4.media.q_2.d(headerHeight, labelHeight, 2, rowTop), listWidth * 90 / 100, labelHeight, label, 1);
                    TiledImage toggleIcon;
                    if (this.pileEmpty[bucket]) {
                        if (this.confirmButton == null || !this.confirmButton.isReady()) {
                            if (this.confirmButton == null) {
                                this.confirmButton = new TiledImage();
                            }
                            this.confirmButton.loadImage("/m__list_expand.png");
                        }
                        toggleIcon = this.confirmButton;
                    } else {
                        if (this.cancelButton == null || !this.cancelButton.isReady()) {
                            if (this.cancelButton == null) {
                                this.cancelButton = new TiledImage();
                            }
                            this.cancelButton.loadImage("/m__list_collapse.png");
                        }
                        toggleIcon = this.cancelButton;
                    }
                    int iconSize = headerHeight * 7 / 10;
                    int iconMargin = (headerHeight - iconSize) / 2;
                    int iconX = iconMargin * 3 + listX;
                    int iconY = iconMargin + rowTop;
                    app.registerClippedButton(iconX, iconY, iconSize, iconSize, iconX, iconY, iconSize, iconSize, bucket + 55010, 50, iconMargin, 0, app.screenHeight, listTop, listHeight,
                            280);
                    int iconLeft14 = iconX << 14;
                    int iconTop14 = iconY << 14;
                    int iconRight14 = iconX + iconSize << 14;
                    int iconBottom14 = iconY + iconSize << 14;
                    app.graphics.drawQuad(toggleIcon, iconLeft14, iconTop14, iconRight14, iconTop14, iconLeft14, iconBottom14, iconRight14, iconBottom14, 0, 0, toggleIcon.getWidth() << 14, toggleIcon.getHeight() << 14,
                            16777215);
                    app.graphics.popMatrix();
                }
                if (visibleCounts[bucket] != 0) {
                    int index = 0;
                    while (index < visibleCounts[bucket]) {
                        int itemBottom = rowY + itemHeight;
                        if (itemBottom < listTop) {
                            rowY += itemStep;
                            index++;
                            continue;
                        }
                        if (pass == 1 && rowY > listBottom) {
                            break;
                        }
                        short stickerId;
                        if (bucket == 0) {
                            stickerId = this.sortScratchBuffer1[index];
                        } else if (bucket == 2) {
                            stickerId = this.sortScratchBuffer3[index];
                        } else {
                            stickerId = this.sortScratchBuffer2[index];
                        }
                        if (pass == 1) {
                            TiledImage itemImage = index % 2 == 0 ? this.overlayL1 : this.overlayM1;
                            int left14 = listX << 14;
                            int top14 = rowY << 14;
                            int right14 = listX + listWidth << 14;
                            int bottom14 = itemBottom << 14;
                            app.graphics.drawQuad(itemImage, left14, top14, right14, top14, left14, bottom14, right14, bottom14, 0, 0, itemImage.getWidth() << 14,
                                    itemImage.getHeight() << 14, 16777215);
                            int hitHeight;
                            if (bucket == lastBucket && index == visibleCounts[bucket] - 1) {
                                hitHeight = itemHeight;
                            } else {
                                hitHeight = itemStep;
                            }
                            int hitId = stickerId + 55201;
                            app.graphics.registerHitArea(listX, rowY, listWidth, hitHeight, hitId, 792);
                            int stickerX = androidx.concurrent.futures.a_2.a(listWidth, 169, 1000, listX);
                            int stickerY = androidx.concurrent.futures.a_2.a(listWidth, 136, 1000, rowY);
                            loadStickerImage(bucket == 2, stickerId, false);
                            int clipBottom = listTop + listHeight;
                            drawCard(stickerId, true, false, stickerX, stickerY, stickerSize, hitId, listTop, clipBottom, 1, false);
                            if (bucket != 2) {
                                drawCard(stickerId, true, false, stickerX, stickerY, stickerSize, 0, listTop, clipBottom, 2, false);
                                int tagSize = stickerSize * 126 / 290;
                                int halfSticker = stickerSize / 2;
                                drawNewTag(stickerId, androidx.concurrent.futures.a_2.a(tagSize, 7, 100, stickerX + halfSticker),
                                        androidx.concurrent.futures.a_2.a(tagSize, 10, 100, stickerY - halfSticker), stickerSize, 0, 0, 0,
                                        stickerId % 4);
                            }
                            if (bucket == 2) {
                                Graphics dimmed = app.graphics;
                                dimmed.alpha = 115;
                                dimmed.drawQuad(itemImage, left14, top14, right14, top14, left14, bottom14, right14, bottom14, 0, 0, itemImage.getWidth() << 14,
                                        itemImage.getHeight() << 14, 16777215);
                                app.graphics.alpha = 255;
                            }
                            int textWidth = listWidth * 596 / 1028;
                            int fontSize = listWidth * 48 / 1028;
                            int maxTextHeight = listWidth * 130 / 1028;
                            int textX = androidx.concurrent.futures.a_2.a(listWidth, 652, 1000, listX);
                            int textY = androidx.concurrent.futures.a_2.a(listWidth, 107, 1000, rowY);
                            app.font.setStyle(0, 5269395);
                            sb.setLength(0);
                            sb.append(this.achievements[stickerId].getChild("desc").getStringValue());
                            // shrink the font until the description fits
                            int textHeight;
                            while (true) {
                                textHeight = app.drawWrappedText(false, sb.toString(), textX, textY, textWidth, app.screenWidth, 0, app.getFontHeight() >> 1, 1, fontSize);
                                if (textHeight <= maxTextHeight) {
                                    break;
                                }
                                fontSize = fontSize * 8 / 10;
                            }
                            app.drawWrappedText(true, sb.toString(), textX, textY - textHeight / 2, textWidth, app.screenWidth, 0, app.getFontHeight() >> 1, 1, fontSize);
                            int barWidth = listWidth * 466 / 1028;
                            int barHeight = listWidth * 44 / 1028;
                            drawProgressBar(textX - barWidth / 2,
                                    androidx.concurrent.futures.a_2.a(listWidth, 189, 1000, rowY) - barHeight / 2, barWidth,
                                    barHeight, stickerId, bucket != 2 ? 16773765 : 9206124, bucket != 2 ? 16114808 : 9551242,
                                    bucket != 2 ? 0 : 16777215, listTop, listHeight, -1, bucket == 2);
                            app.graphics.setScissor(listX, listTop, listWidth, listHeight, 1);
                        }
                        rowY += itemStep;
                        index++;
                    }
                    previousBucket = bucket;
                    rowTop = rowY;
                    continue;
                }
                if (pass == 1) {
                    // collapsed section: a peek of one item under the header
                    int clipTop;
                    if (rowY > listTop) {
                        clipTop = rowY;
                    } else {
                        clipTop = listTop;
                    }
                    app.graphics.setScissor(listX, clipTop, listWidth, listTop + listHeight - clipTop, 1);
                    int peekY = rowY - itemHeight * 262 / 330;
                    TiledImage peekImage = this.overlayL1;
                    int left14 = listX << 14;
                    int top14 = peekY << 14;
                    int right14 = listX + listWidth << 14;
                    int bottom14 = peekY + itemHeight << 14;
                    app.graphics.drawQuad(peekImage, left14, top14, right14, top14, left14, bottom14, right14, bottom14, 0, 0, peekImage.getWidth() << 14, this.overlayL1.getHeight() << 14,
                            16777215);
                    app.graphics.setScissor(listX, listTop, listWidth, listHeight, 1);
                }
                rowTop = androidx.concurrent.futures.a_2.a(headerHeight, 5, 100, rowY);
            }
            if (pass == 0) {
                int contentHeight = rowTop + itemHeight - itemStep;
                if (this.lastRowY != contentHeight) {
                    this.isWon = true;
                }
                // wasPortrait holds last frame's portrait flag, so a mismatch means the screen
                // rotated.
                boolean orientationChanged = this.wasPortrait != (app.screenHeight < app.screenWidth);
                this.lastRowY = contentHeight;
                int overflow = -(contentHeight - listHeight);
                if (overflow < 0) {
                    ScrollState scroller = this.foundationStack;
                    if (this.isWon || orientationChanged) {
                        if (orientationChanged) {
                            // keep the relative scroll position after a rotation
                            this.cachedTotal = (int) ((long) this.lastScroll * (-overflow << 14) >> 14) >> 14;
                        } else {
                            this.cachedTotal = this.flipCount;
                        }
                        this.isWon = false;
                        scroller.start(72);
                        scroller.setBounds(listX, listTop, listWidth, listHeight);
                        scroller.initAxis(1, contentHeight, -this.cachedTotal);
                    }
                    scroller.update(frameTime);
                    int offset = -scroller.getPosition(1);
                    this.cachedTotal = offset;
                    this.lastScroll = (offset << 14) / -overflow;
                    this.flipCount = offset;
                } else {
                    this.cachedTotal = 0;
                    this.flipCount = 0;
                    this.lastScroll = 0;
                }
            }
        }
        app.graphics.clearScissor();
        int bannerTexWidth = this.headerBannerImage.getWidth();
        int bannerTexHeight = this.headerBannerImage.getHeight();
        boolean portrait = app.screenHeight < app.screenWidth;
        int bannerWidth = (portrait ? 565 : 547) * height / 1000;
        int bannerHeight = (portrait ? 117 : 135) * height / 1000;
        int bannerX = android.support.v4.media.q_2.d(panelBarWidth, bannerWidth, 2, panelBarStartX);
        int bannerCenterY = panelBarStartY + (this.frameStrokeImage.getWidth() * 8 / 128 * scale >> 14);
        int halfBannerHeight = bannerHeight / 2;
        int bannerY = bannerCenterY - halfBannerHeight;
        app.drawNinePatch(this.headerBannerImage, bannerX, bannerY, bannerWidth, bannerHeight, bannerTexWidth, bannerTexHeight, bannerTexWidth / 3, bannerTexHeight / 3, 0, 1, 16777215, (bannerHeight << 14) / bannerTexHeight);
        int headerCenterY = bannerY + halfBannerHeight;
        int headerTexWidth = this.achievementsHeaderImage.getWidth();
        int headerTexHeight = this.achievementsHeaderImage.getHeight();
        int headerWidth = (app.screenHeight >= app.screenWidth ? 449 : 390) * height / 1000;
        int headerX = android.support.v4.media.q_2.d(panelBarWidth, headerWidth, 2, panelBarStartX);
        int headerY = headerCenterY - achievementsHeaderHeight / 2;
        int headerLeft14 = headerX << 14;
        int headerTop14 = headerY << 14;
        int headerRight14 = headerX + headerWidth << 14;
        int headerBottom14 = headerY + achievementsHeaderHeight << 14;
        app.graphics.drawQuad(this.achievementsHeaderImage, headerLeft14, headerTop14, headerRight14, headerTop14, headerLeft14, headerBottom14, headerRight14, headerBottom14, 0, 0, headerTexWidth << 14, headerTexHeight << 14, 16777215);
        if (this.closeButton == null || !this.closeButton.isReady()) {
            if (this.closeButton == null) {
                this.closeButton = new TiledImage();
            }
            this.closeButton.loadImage("/m2_x2.png");
        }
        int closeSize = (app.screenHeight < app.screenWidth ? 130 : 140) * height / 1000;
        int closeInsetX = this.frameStrokeImage.getWidth() * 15 / 128 * scale >> 14;
        int closeInsetY = this.frameStrokeImage.getWidth() * 12 / 128 * scale >> 14;
        int halfClose = closeSize / 2;
        int closeX = panelBarStartX + panelBarWidth - closeInsetX - halfClose;
        int closeY = panelBarStartY + closeInsetY - halfClose;
        app.registerButton(closeX, closeY, closeSize, closeSize, closeX, closeY, closeSize, closeSize, 17504, 50, 0);
        TiledImage close = this.closeButton;
        int closeLeft14 = closeX << 14;
        int closeTop14 = closeY << 14;
        int closeRight14 = closeX + closeSize << 14;
        int closeBottom14 = closeY + closeSize << 14;
        app.graphics.drawQuad(close, closeLeft14, closeTop14, closeRight14, closeTop14, closeLeft14, closeBottom14, closeRight14, closeBottom14, 0, 0, close.getWidth() << 14, this.closeButton.getHeight() << 14, 16777215);
        app.graphics.popMatrix();
        app.dialogCode = 17504;
        app.graphics.popMatrix();
        this.wasPortrait = app.screenHeight < app.screenWidth;
    }

    /**
     * State other screens read and set on the sticker book: the home badge and per-game marks, and
     * the post-game reveal and collection.
     */
    public boolean badgeEnabled;
    public boolean hasNewStickers;
    public JsonNode newStickers;
    public final int[] progress = new int[17];
    public final boolean[] markedSlots = new boolean[17];
    public final int[] stickerCounts = new int[17];
    public final int[] helpCounts = new int[17];
    public final int[] inputStates = new int[32];
    public final int[] pendingSyncBits = new int[32];
    public boolean loading;
    public int scrollVelocity;
    public int retryTimer;
    public int rewardIndex;
    public int scrollTarget;
    public int frameDeltaMs;

    /** Told when a download sweep has scanned every id and no download is left running. */
    public interface DownloadListener {
        void onComplete();
    }

    public DownloadListener downloadListener;

    /** Runs the sticker catalogue and sync tick from screens other than this one. */
    public final void refresh() {
        updateTick();
    }

    /** Other names callers use for drawCard, loadStickerImage and drawResultScreen. */
    public final void drawSticker(int index, boolean suppressTag, boolean useActiveImage, int centerX, int centerY, int size, int layerStyle, int rangeStart, int rangeEnd, int drawMode, boolean skipAnimation) {
        drawCard(index, suppressTag, useActiveImage, centerX, centerY, size, layerStyle, rangeStart, rangeEnd, drawMode, skipAnimation);
    }

    public final void prepareSticker(boolean isStatic, int slot, boolean useActive) {
        loadStickerImage(isStatic, slot, useActive);
    }

    public final void drawStickerDetail(int index) {
        drawResultScreen(index);
    }

    public final void prepareScreen() {
        markActive();
    }

    public final void finishFrame() {
        checkInactiveAd();
    }

    /**
     * The book opens on the page that the caller picked (fontSize) with no sticker's detail up: a
     * detail left open or closing from an earlier visit is dropped.
     */
    public final void prepareStickerView() {
        closing2 = false;
        clearActiveSticker();
    }

    /**
     * Shows the sticker book over the screen shown now, which Back returns to (activeLayer);
     * callers set fontSize (the tab).
     */
    public final void open() {
        activeLayer = GS60_Android_Main.applet.currentScreen2;
        GS60_Android_Main.applet.setScreen(this);
    }

    /** Whether the round summary is up (GameOverlayScreen.drawSummary raises isOpen while it is). */
    public final boolean isOpen() {
        return isOpen;
    }

    /** The book from the post-game screen, with no sticker's detail left up. */
    public final void openCollection() {
        prepareStickerView();
        open();
    }

    /**
     * A sticker window opens over another screen: the touch areas beneath are dropped and the
     * layout is taken again, as for the album's own timer info popup.
     */
    public final void beginOverlay() {
        GameApplet applet = GS60_Android_Main.applet;
        applet.cardGapX = 0;
        applet.dialogCode = 0;
        applet.updateLayout();
    }

    /** beginOverlay under the name the congrats panel uses before its sticker windows. */
    public final void drawDim() {
        beginOverlay();
    }

    /** Sends what waits for the sticker server (the catalogue check, the state sync with a queued score). */
    public final void flushPending() {
        updateTick();
    }

    /** Advances the loaded sticker animations by frameDeltaMs, the frame time the caller sets. */
    public final void tick() {
        synchronized (this.stickerImageLock) {
            for (int i = 0; i < this.cachedImages.length; i++) {
                GS60_Android_Main.applet.layout.update(this.cachedImages[i], frameDeltaMs);
            }
            GS60_Android_Main.applet.layout.update(this.activeImage, frameDeltaMs);
        }
    }
}
