package com.renririo.pyramid.solitaire;

/**
 * Holds the board, pile, sticker and layout state for this screen. Most of it is public fields, so
 * other classes may read or write it directly.
 */
public final class MusicToggle extends GameActivityMonitor {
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
	public GameActivityMonitor previousScreen;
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
	 * The six 1024-entry arrays are sized alike, so one index in 0..1023 fits all of them. Going
	 * past 1023 throws ArrayIndexOutOfBoundsException.
	 */
	public final short[] stickerIds = new short[1024];
	public final short[] cardLabelIndex = new short[1024];
	public final JsonNode[] animNodes = new JsonNode[1024];
	public final int[] awarded = new int[32];
	public final int[] cardSuits = new int[32];
	public final int[] cardRanks = new int[32];
	public final int[] cardX = new int[32];
	public final int[] cardY = new int[32];
	public final int[] cardZ = new int[32];
	public final int[] cardFlags = new int[32];
	public final int[] cardStates = new int[32];
	public final int[] bestTimes = new int[32];
	public final int[] activeBits = new int[32];
	public final boolean[] cleared = new boolean[17];
	public final boolean[] rowFlags = new boolean[17];
	public final int[] clearBits = new int[32];
	public final int[] candidateBits = new int[32];
	public final int[] rowStartX = new int[17];
	public final int[] rowStartY = new int[17];
	public final int[] newCounts = new int[17];
	public final int[] rowScores = new int[17];
	public final short[] queuedCells = new short[64];
	public final short[] bucketOneIds = new short[64];
	public final short[] bucketZeroIds = new short[64];
	public final short[] bucketTwoIds = new short[64];
	public final int[] hiddenBits = new int[32];
	public final boolean[] pileEmpty = new boolean[3];
	public final int[] bucketSizes = new int[3];
	/**
	 * 192 is 3 × 64, the same as the three 64-entry bucket arrays together.
	 */
	public final int[] pileCards = new int[192];
	public final byte[] pileFlags = new byte[192];
	public final short[] downloadedFlags = new short[1024];
	public final int[] attemptCounts = new int[1024];
	public final SpriteState[] cachedSprites = new SpriteState[1024];
	public final int[] bgIds = new int[10];
	public final int[] cbIds = new int[10];
	public final int[] bonusTable = new int[10];
	public final int[][] groupIds;
	public final int[] groupCounts;
	public final int[] groupStarts;
	public final int[] foundValueCounts;
	public final boolean[] groupFlags;
	public final boolean[] rowDisabled;
	public final DragScroller horizontalScroller;
	public final DragScroller verticalScroller;
	public final DragScroller listScroller;
	public final SpriteState[] cachedPanels;
	public JsonNode currentScreen;
	public boolean showHint;
	public int frameCounter;
	public int focusIndex;
	public boolean isPaused;
	public boolean compactMode;
	public boolean animating;
	public boolean dragging;
	public int activeRequests;
	public boolean closing;
	public int stickerTotal;
	public int fontSize;
	public int actionId;
	public boolean autoSave;
	public boolean active;
	public byte mode;
	public int counter;
	public int activeSticker;
	public boolean hasNewTags;
	public boolean highlighted;
	public int lastIndex;
	public boolean exitReturn;
	public boolean isPreview;
	public int bonusScore;
	public final Object lock;
	public JsonNode currentAnim;
	public SpriteState activeImage;
	public final Object drawLock;
	public GameActivityMonitor overlayScreen;

	public MusicToggle() {
		// The 17 rows here match the length of the other per-group arrays. Each row holds up to 25
		// entries.
		this.groupIds = new int[17][25];
		this.groupCounts = new int[17];
		this.groupStarts = new int[17];
		this.foundValueCounts = new int[17];
		this.groupFlags = new boolean[17];
		this.rowDisabled = new boolean[17];
		this.horizontalScroller = new DragScroller();
		this.verticalScroller = new DragScroller();
		this.listScroller = new DragScroller();
		this.cachedPanels = new SpriteState[4];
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
		// Starts at -1, which is outside every array's index range. A value of 0 would be a valid
		// index.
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
			this.cachedPanels[i] = null;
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
			this.cachedSprites[l] = null;
			this.animNodes[l] = null;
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
		// This is a separate lock object from the one above, so holding one does not hold the
		// other.
		this.drawLock = new Object();
		this.overlayScreen = null;
	}

	// Checks whether the sticker animation file exists; the number is zero-padded to four digits.
	public static boolean loadStickerAnimation(final int n) {
		// A number is padded only while it is below 1000, so 7 gives "/stickers_0007.anm" and
		// 12345 gives "/stickers_12345.anm".
		final StringBuffer sb = new StringBuffer(1024);
		sb.setLength(0);
		sb.append("/stickers_");
		// A negative number passes all three checks, so -5 gives "/stickers_000-5.anm".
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

	public static void startFoundationBurst(final int n) {
		// The particle slot is the index plus 6. positionSprite uses the same offset, so the two
		// must change together.
		if (GS60_Android_Main.applet.particleSystem.spawnParticle(n + 6, "pe_type__foundation_pile_burst.json") != 0) {
			GS60_Android_Main.applet.particleSystem.getClass();
		}
	}

	public static void positionSprite(final int direction, final int x, final int y, final int index) {
		ParticleSystem s1 = GS60_Android_Main.applet.particleSystem;
		final int n = index + 6;
		// The range is a single slot, index + 6. Particles there are removed using the direction
		// first, and then the rest are moved to x and y.
		s1.removeParticlesInRange(n, n, direction);
		GS60_Android_Main.applet.particleSystem.applyToParticlesInRange(n, n, x, y);
	}
}
