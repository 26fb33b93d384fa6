package com.renririo.pyramid.solitaire;

import android.os.Vibrator;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.Vector;
import java.util.zip.CRC32;

/**
 * The game object that GS60_Android_Main.applet holds. It owns the screens, the renderer, input,
 * the saved state and the services, and runs one frame per call of update(). GS60_Android_Main
 * creates it on the first surface, reads the saved records into it and then calls startGame().
 * Geometry and animation use 14-bit fixed point: 16384 is 1.0 and a full turn of angle is 16384.
 * Colours are 0xRRGGBB ints. screenHeight holds the horizontal extent of the surface and
 * screenWidth the vertical one.
 */
public class GameApplet {
    // Fields that the screens read and write under more than one name. Each group holds one value
    // and must be kept equal:
    //   graphics, renderer, canvas, transform, paint - the Graphics everything draws through
    //   colorTint, fillColor, lineColor, blendMode, layerIndex - colour of fillRect; the
    //       callers are to write colorTint alone
    //   animSpeed, frameDelay, frameInterval, layerLimit - ms until the next frame; a running
    //       animation lowers it to 16
    //   selectionIndex, deltaTime, dT, elapsedMs, frameTime, frameDelta - ms since the last frame
    //   exitRequested, forcedExit, forceExit - the request to quit
    //   messageChanged, queueFlushed, eventDispatched - an event was taken off eventQueue
    //   currentGame, game - the game being played
    //   currentScreen, gameLauncher, M1 - the CommandRouter
    //   animationQueue2, deck - the popup EventQueue
    //   analyticsManager, S1, particles, particleSystem - the particle system
    //   layout, animationPlayer, animPlayer, animations - the sprite and animation bank
    //   achievements, playerStats, foundationStack - the player's counters, kept in gs60_fm.sav
    //   streaks, streakStats - the stats record of the game being played
    //   adManager, banner, display, hudScale - the ad manager
    //   adManager3, congratsPanel - the sticker congratulations panel
    //   analytics, analyticsTracker - the event logger
    //   chrono, chronoMa - the game clock
    //   animationQueue, social, socialService, friendsPanel, socialAccount, socialConnector,
    //       rankService - the social manager
    //   touchX, pointerX, touchAccumX and touchY, pointerY, touchAccumY - the pointer, relative
    //       to the drawing origin
    //   dirty, pointerDown, touchActive - the pointer is down
    //   offsetX, renderOffsetX, layoutTop and offsetY, renderOffsetY - the drawing origin

    // ---- Core loop and lifecycle ----
    public boolean active;
    public boolean active2;
    /** Set while the activity is paused; update() does not run then. */
    public boolean adsEnabled;
    /** Milliseconds until the next frame; a running animation lowers it to 16. */
    public int animSpeed;
    public boolean appPaused;
    public int bestTime2;
    public int bestTime3;
    public boolean busy;
    /** Frames during which pointer moves are ignored, e.g. after a resume. */
    public int busyLevel;
    public int[] choices;
    public GdprSave chronoClock;
    public Chronometer chronoMa;
    public int clock;
    public BoardState currentDayStats;
    public int currentTime;
    public int deltaTime;
    public boolean destroyCalled;
    public boolean dragSource;
    public int drawTimer;
    public int dT;
    public int elapsedMs;
    public boolean enabled2;
    /** MessageBox events waiting to be shown, oldest first. */
    public Vector eventQueue;
    /** Set to make GameRenderer end the activity. */
    public boolean exitRequested;
    public boolean finalSaveDone;
    public int flipped;
    public boolean forcedExit;
    public boolean forceExit;
    public int frameDelay;
    public int frameDelta;
    public int frameInterval;
    public int frameTime;
    public int idleTicks;
    public String killMessage;
    public String killUrl;
    public int lastEventMs;
    public int lastKeyIndex;
    public int[] lastPlayedTimes;
    public int lastRateTime;
    public int lastScoreSubmitTime;
    public int lastTime;
    public int layerLimit;
    public boolean needsRedraw;
    /** Uptime in ms at which GameRenderer runs the next frame. */
    public int nextFrameTime;
    public boolean paused;
    public boolean paused2;
    public boolean paused3;
    public int pauseStartTime;
    /** Level waiting for the resume prompt, -1 for none. */
    public short pendingCommand;
    /** The command the splash hands to the boot loading; the splash ends once it is back at 0. */
    public int bootCommand;
    public int pendingSelection;
    public boolean queueChanged;
    public boolean saveNeeded;
    /** Milliseconds since the previous frame. */
    public int selectionIndex;
    public int startTimeMillis;
    public int stateTimer;
    public boolean stopWorker;
    public int[] streakLostTimes;
    public boolean suspended;
    public int[] unlockTimes;
    public boolean updateRequired;
    public Thread worker;

    // ---- Screens and navigation ----
    public MenuInputHandler aboutScreen;
    public DialogScreen3 achievementDialog;
    public DialogScreen3 achievementScreen;
    public int activeDialog;
    public Screen activeScreen;
    /** The home screen. */
    public HomeScreen adManager2;
    /** The sticker congratulations panel, drawn over every screen. */
    public CongratsPanel adManager3;
    /** Leaderboard data and screen. */
    public LeaderboardScreen alerts;
    public Screen alertsScreen;
    /** Alerts and toasts drawn over the screens. */
    public EventQueue animationQueue2;
    public Object appliedBackground;
    public Object appliedCardBack;
    public DialogManager appState2;
    public PreGameScreen cardOptions;
    public CongratsPanel congratsPanel;
    /** The command router: turns commands into screens and game starts. */
    public CommandRouter currentScreen;
    /** The screen being shown. */
    public Screen currentScreen2;
    public DailyBonus dailyBonus;
    public int dailyReturnPct;
    public EventQueue deck;
    /** Command that the Back key sends on the current screen. */
    public int dialogCode;
    public boolean dialogDone;
    public DialogManager dialogs;
    public boolean dialogShown;
    public boolean forceTutorial;
    public CommandRouter gameLauncher;
    public GameOverlayScreen gameOverlayScreen;
    public PostGameScreen gameScreen;
    public ConfirmDialog helpScreen;
    public int hintIdx;
    public HintPanel hintPanel;
    public LeaderboardScreen homeMenu;
    public Screen homeScreen;
    public int[] hotspotMenus;
    public GameInfoScreen infoScreen;
    public Screen introScreen;
    public boolean introShown;
    public boolean inTutorial;
    public Screen largeTagScreen;
    public int lastMenuSelection;
    public ConfirmDialog levelSelectScreen;
    public HomeScreen lobbyScreen;
    public CommandRouter M1;
    public MainMenuScreen mainMenu;
    public Screen mainScreen;
    public LeaderboardScreen menu;
    public MenuBackground menuBackground;
    public Animation menuEffects;
    public MainMenuScreen menuNavigation;
    public int menuState;
    public String message;
    /** Set whenever an event is taken off eventQueue. */
    public boolean messageChanged;
    public boolean messageDismissed;
    public ServerSync messageQueue;
    public int modalId;
    public Navigator navigator;
    public CongratsPanel overlay;
    public boolean overlayActive;
    public int[] overlayAltWidth;
    public int[] overlayAltX;
    public int[] overlayAltY;
    public int overlayCount;
    public int[] overlayGraphicWidth;
    public int[] overlayGraphicX;
    public int[] overlayGraphicY;
    public int overlayState;
    public int panelLimitX;
    public int panelTint;
    public PauseMenuOverlay pauseMenu;
    public int pendingRulesPage;
    public Screen pendingScreen;
    public Screen pickerScreen;
    public CongratsPanel popup;
    public CongratsPanel popupLayer;
    public CongratsPanel popupManager;
    public PopupSequence popups;
    public PostGameScreen postGameScreen;
    public PreGameScreen preGameScreen;
    public NewsBanner profile;
    public int promptFlags;
    public StickerManager resultDialog;
    public MainMenuScreen rewardDialog;
    public boolean roundEndShown;
    public ScorePanel scorePanel;
    public Animation screen;
    public boolean screenChanged;
    public boolean screenLocked;
    public ScreenStack screens;
    public AdConfig screenState;
    public CongratsPanel secondaryOverlay;
    /** Sticker book. */
    public StickerManager settings;
    public PyramidPlayScreen settingsScreen;
    public boolean showDaily3Info;
    public boolean showInfoPopup;
    public boolean[] solutionAvailable;
    /** The in-game screen. */
    public GameOverlayScreen stats;
    public Screen summaryScreen;
    public int themeCardBackId;
    public HintPanel tutorial;
    public TiledImage tutorialBox;
    public HintPanel tutorialController;
    public boolean[] tutorialDeclined;
    public boolean tutorialDone;
    public boolean[] tutorialFlags;
    public boolean tutorialFromMenu;
    public int tutorialMask;
    public YouWinScreen tutorialPanel;
    public boolean[] tutorialPlayed;
    public boolean[] tutorialSeen;
    public int whatsNewPage;
    public YouWinScreen youWinScreen;

    // ---- Input and hit areas ----
    public boolean appStateDirty;
    public boolean buttonTouched;
    /** Hit areas of this frame: x, relative to offsetX. */
    public int[] cachedX;
    /** Hit areas of this frame: y, relative to offsetY. */
    public int[] cachedY;
    /** Hit areas of this frame: command sent on release. */
    public int[] cardDepths;
    /** Hit areas of this frame: flags. */
    public int[] cardFaces;
    /** Number of hit areas registered during this frame's draw. */
    public int cardGapX;
    /** Hit areas of this frame: width. */
    public int[] cardIndexes;
    /** Hit areas of this frame: height. */
    public int[] cardSuits;
    public String[] configKeys;
    /** Set while the pointer is down. */
    public boolean dirty;
    public boolean dragOffsetY;
    public boolean flagTouched;
    public int[] hoverGraphicWidth;
    public int[] hoverGraphicX;
    public int[] hoverGraphicY;
    public int hoverId;
    public boolean hovering;
    public boolean inputBlocked;
    public boolean inputConsumed;
    public boolean inputFrozen;
    public boolean inputLocked;
    public int layoutTop;
    public boolean newsSuppressed;
    /** Drawing origin; pointer positions and hit areas are relative to it. */
    public int offsetX;
    public int offsetY;
    public boolean pointerDown;
    public boolean pointerInside;
    public int pointerX;
    public int pointerY;
    public boolean pressed;
    public int pressedId;
    public int prevTouchX;
    public int prevTouchY;
    public int[] pricePressHeight;
    public int[] pricePressWidth;
    public int[] pricePressX;
    public int[] pricePressY;
    public boolean promoSuppressed;
    public int renderOffsetX;
    public int renderOffsetY;
    public boolean restorePopupPressed;
    public int scrollX;
    public int scrollX2;
    public int scrollY;
    public int selectedDailyGame;
    public ServerSync selectedEntry;
    public int selectedIndex;
    public int selectedLevel;
    public int selectedTeam;
    public int selectedTouchZone;
    public int swipeDirection;
    public int[] tableFocusX;
    public int[] tableFocusY;
    public boolean tapHandled;
    public int touchAccumX;
    public int touchAccumY;
    public boolean touchActive;
    public boolean touchDown;
    public int touchDownX;
    public int touchDownY;
    public CongratsPanel touchInput;
    public boolean touchInside;
    public int touchLayer;
    public boolean touchOverButton;
    public int touchX;
    public int touchY;

    // ---- Drawing ----
    public int alphaBlend;
    public int blendMode;
    public Graphics canvas;
    public int colorOverride;
    /** Colour that fillRect uses. */
    public int colorTint;
    public AdConfig display;
    public int drawOffset;
    public boolean drawPending;
    public int fillColor;
    /** Renderer for everything the game draws. */
    public Graphics graphics;
    public AdConfig hudScale;
    public int layerIndex;
    public int lineColor;
    public Graphics paint;
    public Graphics renderer;
    public boolean scaleActive;
    public int scaleR;
    public boolean smoothImages;
    public Graphics transform;

    // ---- Text and fonts ----
    public BitmapFont alertFont;
    public BitmapFont bonusFont;
    public BitmapFont counterBa;
    public BitmapFont counterFont;
    public BitmapFont counterText;
    public BitmapFont counterWa;
    public BitmapFont defaultFont;
    public BitmapFont font;
    public BitmapFont fontMetrics;
    public TextBank inputBuffer;
    public BitmapFont labelFont;
    public int largeFontSize;
    public BitmapFont largeTextStyle;
    public int lastTextWidth;
    public int mediumFontSize;
    public String nonceString;
    public boolean outlineText;
    public BitmapFont painter;
    public BitmapFont palette;
    public TextBank stringIds;
    /** Text table of the game. */
    public TextBank strings;
    public BitmapFont textFont;
    public int textOverflow;
    public BitmapFont textPaint;
    public BitmapFont textRenderer;
    public BitmapFont textStyle;
    public String tipText;
    public int verticalAlign;

    // ---- Save files, binary data and numbers ----
    public BitReader codeReader;
    public byte[] codeTable;
    public int dataLength;
    public byte[] saveBuffer;

    // ---- Game flow ----
    public boolean allowUndo;
    public int bonusRule;
    public String cardCodes;
    public ScorePanel cardFlip;
    public int[] cardIds2;
    public TiledImage cardMetrics;
    public int cardsDealt;
    public int cardSlot;
    /** The game being played. */
    public SolitaireGameBase currentGame;
    public int currentGameIndex;
    public boolean discardGameOnExit;
    public boolean fastCardSpeed;
    public int[] foundationCards;
    public AdLoadTracker foundationStack;
    public SolitaireGameBase game;
    public int gameMode;
    public int[] gameMoves;
    public int gameSeed;
    public boolean[] hasSavedGame;
    public boolean keepAutoMove;
    public int lastDeal;
    public int lastMoves;
    public int middleSlotSaved;
    public boolean moreGamesVisited;
    public boolean movePending;
    public boolean newGameStarted;
    public BoardState[] piles;
    public int postGamePhase;
    public boolean preGameFromPause;
    public boolean roundEndPending;
    public short rulesGameType;
    public byte selectedGameType;
    public boolean skipGameLoad;
    public int[] slotColors;
    public int[] slotIds;
    public short slotIndex;
    public int[] slotLinks;
    public int[] slotMarks;
    public String[] slotNames;
    public int[] slotOrders;
    public boolean slotsInvalid;
    public int[] slotTypes;
    public int[] slotValues;
    public boolean undoPerformed;
    public int variantIndex;

    // ---- Settings and stats ----
    public int accountDeletionState;
    public AdLoadTracker achievements;
    public boolean autoComplete;
    public int bestMoves;
    public int bonusCount;
    public int bonusState;
    public int buttonCount;
    public int canfieldXp;
    public int chineseXp;
    public int colorCount;
    public int completedGamesMask;
    public boolean[] completedLevels;
    public int countdown;
    public boolean counterLocked;
    public short currentLevel;
    public int currentLevel2;
    public int currentLevel3;
    public boolean curStateCapped;
    public int dealCount;
    public int dealCount2;
    public int[] gameLevelCounts;
    public int[] gameScores;
    public int globalProgress;
    public int golfXpStyle1;
    public int golfXpStyle2;
    public GameOverlayScreen gridSettings;
    public int[] handCounters;
    public int harpXp;
    public int[] historyX;
    public int[] historyY;
    public int kingsCornerXp;
    public int klondikeXpStyle1;
    public int klondikeXpStyle2;
    public int klondikeXpStyle3;
    public int klondikeXpStyle4;
    public BitmapFont largeCounter;
    public int lastLevel;
    public int lastScore;
    public int lastScore2;
    public int levelCount;
    public int levelCount2;
    public int levelGain;
    public boolean levelLimitReached;
    public int levelProgress;
    public LeaderboardScreen levelSelect;
    public int[] levelThresholds;
    public int levelUps;
    public int linkCount;
    public int[] lossCounts;
    public Object maxXp;
    public Screen optionsStats;
    public int pendingCount3;
    public int pendingLevelXp;
    public boolean pendingStateSave;
    public int pendingXp;
    public int playerLevel;
    public AdLoadTracker playerStats;
    public int pokerXp;
    public BitmapFont primaryCounter;
    public LeaderboardScreen progress;
    public int pyramidXp;
    public int recycleCount;
    public int roundXp;
    public boolean royalFlushAchieved;
    public int russianXp;
    public short savedLevel;
    public int score;
    public int score2;
    public boolean scorePosted;
    public boolean scorePostPending;
    public boolean scoreReady;
    public int scorpionXp;
    public BitmapFont secondaryCounter;
    public int slotCount;
    public int[] slotStates;
    public BitmapFont smallCounter;
    public BoardState streaks;
    public BoardState streakStats;
    public BitmapFont tertiaryCounter;
    public int type12Xp;
    public int type2XpStyle1;
    public int type2XpStyle2;
    public int type2XpStyle3;
    public int type5XpStyle1;
    public int type5XpStyle2;
    public int type9Xp;
    public int welcomeCount;
    public int winCycle;
    public boolean winnableGiven;
    public int winsSinceReset;

    // ---- Flags and counters shared by the screens ----
    public GameApplet androidUtils;
    public int baseX;
    public int baseY;
    public byte blacklisted;
    public long bonusAmount;
    public int bonusMask;
    public int[] bonusPercents;
    public int bonusStep;
    public int buildNumber;
    public BitmapFont buttonFont;
    public ButtonGroup buttonGroup;
    public int byteD8;
    public boolean[] canvasVisible;
    public int cooldownSeconds2;
    public boolean dailyBonusDisabled;
    public boolean dailyBonusEnabled;
    public boolean dailyBonusPending;
    public boolean dailyBonusReady;
    public boolean dataChanged;
    public boolean dataReady;
    public boolean dataReloadNeeded;
    public int dataStart;
    public boolean deadlockCheck;
    public boolean digitKerning;
    public boolean dirty2;
    public boolean doubleBoostGiven;
    public int downX;
    public int downY;
    public ServerSync[] entries;
    public int extraBonus;
    public boolean extraBonusOn;
    public boolean extraMode;
    public boolean fadeOut;
    public byte filterParamA;
    public int filterParamB;
    public boolean finished;
    public boolean finished2;
    public boolean firstRun;
    public int flagBits;
    public int flagMask;
    public boolean flago3;
    public int headerX;
    public int headerY;
    public int highlightedUiIndex;
    public boolean highlightEnabled;
    public int highlightIndex;
    public int infoX;
    public int lastIndex;
    public int[] linkA;
    public int[] linkB;
    public boolean loading;
    public LoadingIndicator loadingIndicator;
    public String localeOverride;
    public boolean maintenanceMode;
    public int[] normalGraphicX;
    public int[] normalGraphicY;
    public boolean notificationsOff;
    public int[] pairA;
    public boolean pauseReady;
    public int pendingBonus;
    public int pendingClicks;
    public boolean pendingDailyBonus;
    public boolean pendingStart;
    public int pendingValue;
    public int pickupLift;
    public int pickupShift;
    public int player;
    public int playerId;
    public String[] presetNames;
    public boolean queueFlushed;
    public int selectionMode;
    public boolean specialBonusOn;
    public boolean startTriggered;
    public int[] styleNameBase;
    public BitmapFont textPalette;
    public int tipIndex;
    public int uiStyle;
    public boolean whatsNewPending;
    public boolean wideMode;

    // ---- Sound ----
    public com.google.common.net.a_2 applySound;
    public SoundPlayer audio;
    public com.google.common.net.a_2 backSound;
    public com.google.common.net.a_2 bonusSound;
    public com.google.common.net.a_2 boostOffSound;
    public com.google.common.net.a_2 boostOnSound;
    public com.google.common.net.a_2 buySound;
    public com.google.common.net.a_2 clickSound;
    public int currentMusic;
    public com.google.common.net.a_2 drMove1Sound;
    public com.google.common.net.a_2 drMove2Sound;
    public com.google.common.net.a_2 drMove3Sound;
    public com.google.common.net.a_2 drMove4Sound;
    public com.google.common.net.a_2 drStopSound;
    public com.google.common.net.a_2 drUpgradeSound;
    public com.google.common.net.a_2 errorSound;
    public com.google.common.net.a_2 extraSound;
    public com.google.common.net.a_2 launchSound;
    public com.google.common.net.a_2 loseSound;
    public boolean menuMusicEnabled;
    public com.google.common.net.a_2 moveBadSound;
    public com.google.common.net.a_2 moveGood1Sound;
    public com.google.common.net.a_2 moveGood2Sound;
    public com.google.common.net.a_2 moveScoreSound;
    public com.google.common.net.a_2 moveUndoSound;
    public boolean musicEnabled;
    public int musicTrack;
    public com.google.common.net.a_2 outOfMovesSound;
    public com.google.common.net.a_2 pauseSound;
    public com.google.common.net.a_2[] pickupCardSounds;
    public com.google.common.net.a_2 previewSound;
    public com.google.common.net.a_2[] releaseCardSounds;
    public com.google.common.net.a_2 selectSound;
    public SoundPlayer sound;
    public boolean soundEnabled;
    /** Plays the sounds and the music. */
    public SoundPlayer soundPlayer;
    public com.google.common.net.a_2 tapSound;
    public com.google.common.net.a_2 touchSound;
    public Vibrator vibrator;

    // ---- Layout and screen metrics ----
    public int areaHeight;
    public boolean autoPlay;
    public int boardHeight3;
    public int boardHeight4;
    public LeaderboardScreen boardView;
    public int boardWidth2;
    public int boardWidth3;
    public int bottomBarHeight;
    public int bottomInset;
    public int bottomMargin;
    public int buttonHeight2;
    public int[] buttonHeightLandscape;
    public int[] buttonHeightPortrait;
    public int[] buttonWidthLandscape;
    public int[] buttonWidthPortrait;
    public int[] buttonXPortrait;
    public int[] buttonYLandscape;
    public int[] buttonYPortrait;
    public int cacheSizeQ;
    public int cacheSizeR;
    public int cacheSizeS;
    public int cacheSizeT;
    public int cardOffset;
    public int[] clipOffsets;
    public boolean compactLayout;
    public int[] cumulativeOffsets;
    public int currentHeight;
    public int currentWidth;
    public int defaultScale;
    public int discardSize;
    public boolean dividerDirty;
    public int forcedOrientation;
    public int headerHeight;
    public int headerWidth;
    public int index;
    public int infoWidth;
    public boolean isTablet;
    public int largeScreenLayout;
    public int lastScreenHeight;
    public Animation layoutCounter;
    public int layoutMargin;
    public int layoutWidth;
    public int leftSlotSaved;
    public int margin;
    public int maxSize;
    /** Shorter physical side of the screen in inches. */
    public double minScreenInches;
    public boolean mirroredLayout;
    public int[] normalGraphicWidth;
    public int originX;
    public int originY;
    public int prevTop;
    public int prevWidth;
    public int refSize;
    public boolean rightHanded;
    public int rightSlotSaved;
    public int safeAreaWidth;
    public int scale;
    public int scaleFactor;
    public int scaleUnit;
    public int screenDpi;
    /** Horizontal extent of the drawing surface in pixels. */
    public int screenHeight;
    public int screenLayout;
    /** Vertical extent of the drawing surface in pixels. */
    public int screenWidth;
    public String sizeClass;
    public int sizeRatio;
    public int[] slotHeights;
    public int[] slotOffsets;
    public int[] slotWidths;
    public boolean stockOnRight;
    public int topBarHeight;
    public int topBarMargin;
    public int topBarY;
    public int topInset;
    public int topMargin;
    public int uiScale;
    public int unlockDuration;
    public int[] variantOptions;
    public int viewHeight;
    public int viewLeft;
    public int viewOffsetX;
    public int viewOffsetY;
    public int viewWidth;
    public int viewX;
    public int viewY;

    // ---- Images and animation banks ----
    public TiledImage actionBtnFill;
    public TiledImage actionBtnSprite;
    public TiledImage actionButtonFill;
    public TiledImage actionButtonImage;
    public TiledImage actionButtonStroke;
    public TiledImage actionFillImage;
    public TiledImage actionFillSprite;
    public TiledImage actionStrokeImage;
    public TiledImage actionStrokeSprite;
    public int activeAnimCount;
    /** The particle system. */
    public Effects analyticsManager;
    public AnimationPlayer animationPlayer;
    public AnimationPlayer animations;
    public boolean animationsOff;
    public int animationTick;
    public CustomizationScreen animator2;
    public int animDirection;
    public int animDuration;
    public AnimationPlayer animPlayer;
    public int animStartTime;
    public int animStep;
    public Object appliedCardFront;
    public int assetCount2;
    public TiledImage[] assetImages;
    public String assetSuffix;
    public TiledImage avatarFrame;
    public TiledImage avatarFrameImage;
    public TiledImage backButtonImage2;
    public TiledImage background;
    public TiledImage backgroundBottom;
    public TiledImage backgroundImage;
    public TiledImage backgroundRight;
    public TiledImage backgroundTop;
    public TiledImage badgeImage;
    public long[] bitFlags;
    public TiledImage bonusImage;
    public TiledImage boxImage;
    public ButtonPulse buttonAnim;
    public TiledImage buttonImage;
    public TiledImage buyButtonImage;
    public TiledImage cardBackImage;
    public TiledImage cardFrontImage;
    public TiledImage cardGlowImage;
    public int cardImageHeight;
    public int cardImageWidth;
    public TiledImage cardShadowImage;
    public TiledImage checkImage;
    public Chronometer chrono;
    public TiledImage claimButtonImage;
    public TiledImage closeButtonImage;
    public TiledImage clubImage;
    public TiledImage clubSuitImage;
    public TiledImage coinImage;
    public TiledImage diamondImage;
    public TiledImage diamondSuitImage;
    public int[] dimmedButtonFlags;
    public int dirtyFlags;
    public TiledImage dividerImage;
    public TiledImage[] effectImages;
    public EffectTrigger effects;
    public TiledImage emptyPileImage;
    public StickerManager flags;
    public TiledImage flipArrowImage;
    public TiledImage foundationImage;
    public TiledImage frameBottomImage;
    public TiledImage frameLeftImage;
    public TiledImage frameRightImage;
    public TiledImage frameTopImage;
    public int freecellXp;
    public TiledImage giftButtonImage;
    public Animation glowSprite;
    public TiledImage[] gridCells;
    public int[] buttonXLandscape;
    public TiledImage headerImage;
    public TiledImage heartImage;
    public TiledImage heartSuitImage;
    public TiledImage highlightRing;
    public TiledImage hintImage;
    public TiledImage hudImage;
    public TiledImage[] iconImages;
    public boolean idleFrame;
    public int imageCount;
    public TiledImage infoButtonImage;
    public TiledImage laterButtonOffImage;
    public TiledImage laterButtonOnImage;
    /** Sprite sheets and animations by name. */
    public AnimationPlayer layout;
    public TiledImage layoutImage;
    public TiledImage leaderboardButton;
    public TiledImage loadingSpinner;
    public TiledImage loadingSprite;
    public TiledImage lockImage;
    public TiledImage marketBadge;
    public TiledImage menuImage;
    public TiledImage moreGamesButton;
    public TiledImage movesImage;
    public TiledImage navigationButtonsImage;
    public TiledImage nextButtonImage;
    public TiledImage nowButtonOffImage;
    public TiledImage nowButtonOnImage;
    public TiledImage okButtonImage;
    public TiledImage overlayImage;
    public TiledImage panelBottomImage;
    public TiledImage panelCornerImage;
    public TiledImage panelGlowImage;
    public TiledImage panelImage;
    public TiledImage panelLeftImage;
    public TiledImage panelRightImage;
    public TiledImage panelShadowImage;
    public TiledImage panelTopImage;
    public Effects particles;
    public Effects particleSystem;
    public TiledImage pileNumbersImage;
    public Animation pivotSprite;
    public TiledImage playButtonImage;
    public TiledImage playerScoreBox;
    public TiledImage popupFrameImage;
    public TiledImage popupImage;
    public TiledImage progressBarImage;
    public TiledImage pyramidBaseImage;
    public TiledImage pyramidTopImage;
    public TiledImage replayButtonImage;
    public LeaderboardScreen resources;
    public TiledImage ribbonImage;
    public Effects S1;
    public TiledImage scoreBoxImage;
    public TiledImage scoreImage;
    public TiledImage scrollbarImage;
    public TiledImage settingsButton;
    public TiledImage settingsImage;
    public Animation shadowSprite;
    public TiledImage shareButtonImage;
    public TiledImage shopButton;
    public TiledImage shopImage;
    public SkinCache skinCache;
    public TiledImage[] skinImages;
    public int[] slotFlags;
    public TiledImage softButtonsImage;
    public TiledImage spadeImage;
    public TiledImage spadeSuitImage;
    public Animation spinner;
    public TiledImage spinnerImage;
    public TiledImage starImage;
    public int statsFlags;
    public TiledImage stickersButton;
    public TiledImage stockImage;
    public TiledImage[] storeImages;
    public TiledImage streakImage;
    public LeaderboardScreen theme;
    public int themeCardFrontId;
    public int themeTableId;
    public TiledImage tildeImage;
    public TiledImage timerImage;
    public TiledImage tipBubble;
    public TiledImage tipDecor;
    public TiledImage titleIcon;
    public TiledImage undoImage;
    public TiledImage wasteImage;
    public TiledImage watchButtonImage;

    // ---- Ads, purchases, analytics, server and social ----
    public int abExistingUser;
    public int abTestCount;
    public CardThemeScreen abTestHandler;
    public int[] abTestIds;
    public AbTestManager abTestManager;
    public int abTestRetryCount;
    public boolean abTestsChanged;
    public boolean abTestsPending;
    public boolean abTestsReported;
    public boolean abTestsRequested;
    public int[] abTestVariants;
    public AdConfig adManager;
    public AdConfig adRa;
    public boolean adsDisabled;
    public boolean adsRemoved;
    public EventLogger analytics;
    public HudPanel analytics2;
    public EventLogger analyticsTracker;
    public AnimationQueue animationQueue;
    /** Parser of the game server's responses. */
    public NetworkStatus animator;
    public ServerSync appState;
    public String appVersion;
    public Object assetVersion;
    public AdConfig banner;
    public int bannerHeight;
    public int bannerLayoutHeight;
    /** Install key. */
    public String bannerMessage;
    public String bannerText;
    public int bannerTop;
    public String buttonLabel;
    /** Number of sessions so far. */
    public int cacheCounter;
    public String campaignName;
    public int campaignType;
    public int coinCount;
    public int coinCount2;
    public boolean[] coinRewardSlots;
    public DialogScreen3 coinScreen;
    public int coinsPerFriend;
    public DialogScreen3 coinStore;
    public int coinWonPerGame;
    public int collectedCoins;
    public DisplayConfig config;
    public int configCount;
    public int connectionState;
    public int currentTeamId;
    public PurchaseManager dialogController;
    public boolean downloadStarted;
    public int edgeMargin;
    /** Time of the first launch in ms since the epoch. */
    public long elapsedTime;
    public boolean eventDispatched;
    public boolean eventPending;
    public String[] extraProductIds;
    /** 73663232 on a first launch. */
    public int frameCount;
    public int friendBonusCoins;
    public int friendCount;
    public PyramidPlayScreen friendsBoard;
    public AnimationQueue friendsPanel;
    public String iapBody;
    public String label;
    public String lastMessage2;
    public int lastNewContentVersion;
    public LeaderboardScreen leaderboard;
    public boolean leaderboardNoticePending;
    public AdSlot leaderboardOptions;
    public LeaderboardScreen leaderboardScreen;
    public boolean leaderboardSeen;
    public int leaderboardState;
    public LeaderboardSync leaderboardSync;
    public boolean leaderboardVisited;
    /** Player level. */
    public int levelIndex;
    public int loadState;
    public String moreGamesUrl;
    public int movesRank;
    public NetworkHandler networkHandler;
    public boolean noAdsPurchased;
    public OfferState offerState;
    public boolean onlineScores;
    public boolean pendingLeaderboardNotice;
    public String playerName;
    public int playerTeam;
    public boolean preGameRequested;
    public int priceColorB;
    public int priceColorG;
    public int priceColorR;
    public int[] priceHeight;
    public int[] priceWidth;
    public int[] priceX;
    public int[] priceY;
    public int promoAction;
    public boolean promoActive;
    public int promoCode;
    public JsonNode promoConfig;
    public int promoId;
    public LeaderboardScreen promoScreen;
    public boolean promoShown;
    public int promoVersion;
    public int promoViews;
    public boolean purchaseInProgress;
    public PurchaseManager purchaseManager;
    public boolean purchasesChanged;
    public int[] rankFactors;
    public AnimationQueue rankService;
    public boolean refreshRequested;
    public boolean removeAdsPurchased;
    public boolean repositionRequested;
    public int requestCount;
    public int requestFlags;
    public boolean requestInFlight;
    public boolean restorePopupVisible;
    public String[] rvPlacementIds;
    public String saveLabel;
    public int scoreRank;
    public LeaderboardScreen session;
    public int shownPromoVersion;
    public AnimationQueue social;
    public AnimationQueue socialAccount;
    public AnimationQueue socialConnector;
    public AnimationQueue socialService;
    /** Account creation time. */
    public long startTime;
    public StickerManager stickerManager;
    public GameOverlayScreen storeButton;
    public Object storeCatalog;
    public int storeItemCount;
    public String[] storeItemProductIds;
    public int[] storeItemTypes;
    public boolean storeLoaded;
    public CustomizationScreen storeScreen;
    public int syncData;
    public boolean syncDeferred;
    public Object team;
    public MenuInputHandler teamBoard;
    public int teamId;
    public DialogManager teamPanel;
    public boolean teamUpdated;
    public int timeRank;
    public boolean tutorialRequested;
    public int undosRank;
    public ButtonStates upsellPopup;
    /** Player id on the game server. */
    public int userId;
    public int winCoins;

    // ---- Core loop and lifecycle ----

    /**
     * Creates the renderer, which GS60_Android_Main hands the GL context right after; no level
     * waits for the resume prompt yet.
     */
    public GameApplet() {
        graphics = new Graphics();
        renderer = graphics;
        canvas = graphics;
        transform = graphics;
        paint = graphics;
        pendingCommand = -1;
    }

    /**
     * Builds the subsystems and screens once the saved records are read and the screen size is
     * known, and shows the first screen through the command router.
     */
    public void startGame() {
        throw new UnsupportedOperationException();
    }

    /**
     * Runs one frame: timing, pending work, the current screen's frame and transition, input and
     * the time of the next frame in nextFrameTime.
     */
    public void update() {
        throw new UnsupportedOperationException();
    }

    /** Asks for the next frame within ms milliseconds; 0 redraws at once. */
    public void scheduleFrame(int ms) {
        throw new UnsupportedOperationException();
    }

    /** Recomputes the layout after a change of surface size and tells the command router. */
    public void updateScreenState() {
        throw new UnsupportedOperationException();
    }

    /** Brings back what a pause released, on the first frame after a resume. */
    public void onResumeGame() {
        throw new UnsupportedOperationException();
    }

    /** Writes gs60applet.sav in the form GS60_Android_Main reads at start, and the game. */
    public void saveState() {
        throw new UnsupportedOperationException();
    }

    /** Called by the splash every frame; runs the boot loading and ends the splash when done. */
    public void checkStartupReady() {
        throw new UnsupportedOperationException();
    }

    public void beginFrame() {
        throw new UnsupportedOperationException();
    }

    public void endFrame() {
        throw new UnsupportedOperationException();
    }

    public void flushFrame() {
        throw new UnsupportedOperationException();
    }

    public int getThreadValue() {
        throw new UnsupportedOperationException();
    }

    public void handleAction(int action) {
        throw new UnsupportedOperationException();
    }

    public void handleKillSwitch(int length, byte[] data) {
        throw new UnsupportedOperationException();
    }

    public boolean isReady() {
        throw new UnsupportedOperationException();
    }

    public void loadAssets() {
        throw new UnsupportedOperationException();
    }

    public void loadAssets(int group) {
        throw new UnsupportedOperationException();
    }

    public void loadBuyCoinLayout() {
        throw new UnsupportedOperationException();
    }

    public void loadFonts() {
        throw new UnsupportedOperationException();
    }

    public void processScreenChange(boolean resumed) {
        throw new UnsupportedOperationException();
    }

    public void refreshSlots(boolean reload, boolean notify) {
        throw new UnsupportedOperationException();
    }

    public void releaseCaches() {
        throw new UnsupportedOperationException();
    }

    public void releaseFonts() {
        throw new UnsupportedOperationException();
    }

    public void releaseImages() {
        throw new UnsupportedOperationException();
    }

    public void releaseResources() {
        throw new UnsupportedOperationException();
    }

    public void requestRedraw() {
        throw new UnsupportedOperationException();
    }

    public void requestRepaint() {
        throw new UnsupportedOperationException();
    }

    public void resetPending() {
        throw new UnsupportedOperationException();
    }

    public void runPendingAction() {
        throw new UnsupportedOperationException();
    }

    public void setThreadValue(int length) {
        throw new UnsupportedOperationException();
    }

    public void startAnimating() {
        throw new UnsupportedOperationException();
    }

    public void updateFrame() {
        throw new UnsupportedOperationException();
    }

    public void updateRateTimer() {
        throw new UnsupportedOperationException();
    }

    public void updateStats() {
        throw new UnsupportedOperationException();
    }

    // ---- Screens and navigation ----

    /**
     * Makes screen the one shown: the old screen gets onTouchDown(1) to let go of what it holds,
     * then screen becomes currentScreen2 and gets onMessage(1).
     */
    public void setScreen(Screen screen) {
        throw new UnsupportedOperationException();
    }

    public void showScreen(Screen screen) {
        setScreen(screen);
    }

    /**
     * Starts a transition of the given kind, duration in ms and direction between the current
     * screen and the one the next setScreen shows.
     */
    public void startTransition(int kind, int duration, int direction) {
        throw new UnsupportedOperationException();
    }

    public void reset(int kind, int duration, int direction) {
        startTransition(kind, duration, direction);
    }

    public void transition(int kind, int duration, int direction) {
        startTransition(kind, duration, direction);
    }

    /**
     * Opens a message popup anchored at (x, y) showing text; command is reported for its first
     * button and command2 for the second.
     */
    public void showDialog(int x, int y, int width, int command, String text, int command2, int style) {
        throw new UnsupportedOperationException();
    }

    public void drawWrappedText(int x, int y, int width, int command, String text, int command2, int style) {
        showDialog(x, y, width, command, text, command2, style);
    }

    public void drawDialogSafely(int x, int y, int width, int command, String text, int command2, int style) {
        showDialog(x, y, width, command, text, command2, style);
    }

    public void drawInfoBox(int x, int y, int width, int command, String text, int command2, int style) {
        showDialog(x, y, width, command, text, command2, style);
    }

    /** Draws the back button, labelled label ("Home" or "Back"), that sends command. */
    public void drawBackButton(int command, String label) {
        throw new UnsupportedOperationException();
    }

    public void setBackButton(int command, String label) {
        drawBackButton(command, label);
    }

    public void setBackLabel(int command, String label) {
        drawBackButton(command, label);
    }

    public static void handleSelection(int step) {
        throw new UnsupportedOperationException();
    }

    public void openScreen(int screenId) {
        throw new UnsupportedOperationException();
    }

    public void prepareHelp() {
        throw new UnsupportedOperationException();
    }

    public void pushHistory(int amount, int value, String type) {
        throw new UnsupportedOperationException();
    }

    public void saveGame2Helper() {
        throw new UnsupportedOperationException();
    }

    public void showAlert(String message) {
        throw new UnsupportedOperationException();
    }

    public void showNewGameDialog(int value, int width) {
        throw new UnsupportedOperationException();
    }

    public void showStreakMessage(int streak) {
        throw new UnsupportedOperationException();
    }

    public void showUpdateRequired() {
        throw new UnsupportedOperationException();
    }

    public void updateScreenSize() {
        throw new UnsupportedOperationException();
    }

    // ---- Input and hit areas ----

    /** Key down: 1 is Enter, 2 is Back, 5 is Delete, any other code is a character. */
    public void keyPressed(int code) {
        throw new UnsupportedOperationException();
    }

    public void handleKey(int code) {
        keyPressed(code);
    }

    /** Key up, with the codes of keyPressed. */
    public void keyReleased(int code) {
        throw new UnsupportedOperationException();
    }

    public void handleCommand(int code) {
        keyReleased(code);
    }

    /**
     * Maps the drawn rectangle (drawX, drawY, drawWidth, drawHeight) onto (x, y, width, height)
     * with a pushed transform that the caller pops after drawing, and registers (x, y, width,
     * height) as the hit area for command; 0 registers nothing. pressStyle sets how a pressed
     * button is drawn and touchPad widens the touch area.
     */
    public void registerButton(int drawX, int drawY, int drawWidth, int drawHeight, int x, int y, int width, int height,
            int command, int pressStyle, int touchPad) {
        throw new UnsupportedOperationException();
    }

    public void addButton(int drawX, int drawY, int drawWidth, int drawHeight, int x, int y, int width, int height,
            int command, int pressStyle, int touchPad) {
        registerButton(drawX, drawY, drawWidth, drawHeight, x, y, width, height, command, pressStyle, touchPad);
    }

    public void addTouchArea(int drawX, int drawY, int drawWidth, int drawHeight, int x, int y, int width, int height,
            int command, int pressStyle, int touchPad) {
        registerButton(drawX, drawY, drawWidth, drawHeight, x, y, width, height, command, pressStyle, touchPad);
    }

    public void addTouchZone(int drawX, int drawY, int drawWidth, int drawHeight, int x, int y, int width, int height,
            int command, int pressStyle, int touchPad) {
        registerButton(drawX, drawY, drawWidth, drawHeight, x, y, width, height, command, pressStyle, touchPad);
    }

    public void addHitArea(int drawX, int drawY, int drawWidth, int drawHeight, int x, int y, int width, int height,
            int command, int pressStyle, int touchPad) {
        registerButton(drawX, drawY, drawWidth, drawHeight, x, y, width, height, command, pressStyle, touchPad);
    }

    public void addButtonArea(int drawX, int drawY, int drawWidth, int drawHeight, int x, int y, int width, int height,
            int command, int pressStyle, int touchPad) {
        registerButton(drawX, drawY, drawWidth, drawHeight, x, y, width, height, command, pressStyle, touchPad);
    }

    public void addTouchButton(int drawX, int drawY, int drawWidth, int drawHeight, int x, int y, int width, int height,
            int command, int pressStyle, int touchPad) {
        registerButton(drawX, drawY, drawWidth, drawHeight, x, y, width, height, command, pressStyle, touchPad);
    }

    public void addTouchRegion(int drawX, int drawY, int drawWidth, int drawHeight, int x, int y, int width, int height,
            int command, int pressStyle, int touchPad) {
        registerButton(drawX, drawY, drawWidth, drawHeight, x, y, width, height, command, pressStyle, touchPad);
    }

    public void beginButton(int drawX, int drawY, int drawWidth, int drawHeight, int x, int y, int width, int height,
            int command, int pressStyle, int touchPad) {
        registerButton(drawX, drawY, drawWidth, drawHeight, x, y, width, height, command, pressStyle, touchPad);
    }

    public void drawFullRect(int drawX, int drawY, int drawWidth, int drawHeight, int x, int y, int width, int height,
            int command, int pressStyle, int touchPad) {
        registerButton(drawX, drawY, drawWidth, drawHeight, x, y, width, height, command, pressStyle, touchPad);
    }

    public void drawButton(int drawX, int drawY, int drawWidth, int drawHeight, int x, int y, int width, int height,
            int command, int pressStyle, int touchPad) {
        registerButton(drawX, drawY, drawWidth, drawHeight, x, y, width, height, command, pressStyle, touchPad);
    }

    /**
     * registerButton whose hit area is cut to the clip rectangle (clipX, clipY, clipWidth,
     * clipHeight); flags are the Graphics hit-area flags.
     */
    public void registerButton(int drawX, int drawY, int drawWidth, int drawHeight, int x, int y, int width, int height,
            int command, int pressStyle, int touchPad, int clipX, int clipWidth, int clipY, int clipHeight, int flags) {
        throw new UnsupportedOperationException();
    }

    public void addButton(int drawX, int drawY, int drawWidth, int drawHeight, int x, int y, int width, int height,
            int command, int pressStyle, int touchPad, int clipX, int clipWidth, int clipY, int clipHeight, int flags) {
        registerButton(drawX, drawY, drawWidth, drawHeight, x, y, width, height, command, pressStyle, touchPad, clipX, clipWidth, clipY, clipHeight, flags);
    }

    public void addTouchArea(int drawX, int drawY, int drawWidth, int drawHeight, int x, int y, int width, int height,
            int command, int pressStyle, int touchPad, int clipX, int clipWidth, int clipY, int clipHeight, int flags) {
        registerButton(drawX, drawY, drawWidth, drawHeight, x, y, width, height, command, pressStyle, touchPad, clipX, clipWidth, clipY, clipHeight, flags);
    }

    public void drawCardSprite(int drawX, int drawY, int drawWidth, int drawHeight, int x, int y, int width, int height,
            int command, int pressStyle, int touchPad, int clipX, int clipWidth, int clipY, int clipHeight, int flags) {
        registerButton(drawX, drawY, drawWidth, drawHeight, x, y, width, height, command, pressStyle, touchPad, clipX, clipWidth, clipY, clipHeight, flags);
    }

    public void addAnimatedTouchZone(int drawX, int drawY, int drawWidth, int drawHeight, int x, int y, int width, int height,
            int command, int pressStyle, int touchPad, int clipX, int clipWidth, int clipY, int clipHeight, int flags) {
        registerButton(drawX, drawY, drawWidth, drawHeight, x, y, width, height, command, pressStyle, touchPad, clipX, clipWidth, clipY, clipHeight, flags);
    }

    public void registerClippedButton(int drawX, int drawY, int drawWidth, int drawHeight, int x, int y, int width, int height,
            int command, int pressStyle, int touchPad, int clipX, int clipWidth, int clipY, int clipHeight, int flags) {
        registerButton(drawX, drawY, drawWidth, drawHeight, x, y, width, height, command, pressStyle, touchPad, clipX, clipWidth, clipY, clipHeight, flags);
    }

    /** Pointer down at (x, y) in screen pixels. */
    public void pressDown(int x, int y) {
        throw new UnsupportedOperationException();
    }

    /** Pointer up at (x, y): the hit area under the pointer sends its command to the screen. */
    public void endDrag(int x, int y) {
        throw new UnsupportedOperationException();
    }

    /** Pointer moved to (x, y), relative to the drawing origin. */
    public void updateTouchPosition(int x, int y) {
        throw new UnsupportedOperationException();
    }

    /** Hands pointer phase 0 (down), 1 (move) or 2 (up) to the current screen. */
    public void dispatchEvent(int phase) {
        throw new UnsupportedOperationException();
    }

    public void cancelDrag() {
        throw new UnsupportedOperationException();
    }

    public void renderPointer(AnimationState owner, Card card, int x, int y, Card card2, int x2, int y2,
            boolean dimmed, int cardMode) {
        throw new UnsupportedOperationException();
    }

    // ---- Drawing ----

    /** Fills the rectangle with colorTint at the renderer's alpha. */
    public void fillRect(int x, int y, int width, int height) {
        throw new UnsupportedOperationException();
    }

    public void drawQuad(int x, int y, int width, int height) {
        fillRect(x, y, width, height);
    }

    public void drawBackground(int x, int y, int width, int height) {
        fillRect(x, y, width, height);
    }

    public void drawDivider(int x, int y, int width, int height) {
        fillRect(x, y, width, height);
    }

    /** Sets the colour that fillRect uses. */
    public void setColor(int color) {
        throw new UnsupportedOperationException();
    }

    public void setTapCount(int color) {
        setColor(color);
    }

    /** Covers the whole screen with black at alpha 0..255. */
    public void dimBackground(int alpha) {
        throw new UnsupportedOperationException();
    }

    public void drawFaded(int alpha) {
        dimBackground(alpha);
    }

    public void fillOverlay(int alpha) {
        dimBackground(alpha);
    }

    /**
     * Sets the alignment flags that the draw helpers apply (15 during a screen's frame, 0 for
     * full-screen fills) and returns the previous value. Callers pass that value back with
     * restore set once they are done.
     */
    public int applyAlignment(int value, boolean restore) {
        throw new UnsupportedOperationException();
    }

    public int swapLayer(int value, boolean restore) {
        return applyAlignment(value, restore);
    }

    public int setLayer(int value, boolean restore) {
        return applyAlignment(value, restore);
    }

    public int swapClip(int value, boolean restore) {
        return applyAlignment(value, restore);
    }

    public int setBlendMode(int value, boolean restore) {
        return applyAlignment(value, restore);
    }

    public int swapBlendMode(int value, boolean restore) {
        return applyAlignment(value, restore);
    }

    public int setRenderMode(int value, boolean restore) {
        return applyAlignment(value, restore);
    }

    public int nDeviceParam(int value, boolean restore) {
        return applyAlignment(value, restore);
    }

    /**
     * Draws image stretched over the rectangle as a nine-patch: corners of cornerWidth x
     * cornerHeight source pixels (of a sourceWidth x sourceHeight image) are kept at scale (16384
     * is 1.0) and the edges and middle stretch. The image is tinted with color. Returns the scale
     * the corners were drawn at.
     */
    public int drawNinePatch(TiledImage image, int x, int y, int width, int height, int sourceWidth, int sourceHeight,
            int cornerWidth, int cornerHeight, int mode, int flags, int color, int scale) {
        throw new UnsupportedOperationException();
    }

    public void drawFrame(TiledImage image, int x, int y, int width, int height, int sourceWidth, int sourceHeight,
            int cornerWidth, int cornerHeight, int mode, int flags, int color, int scale) {
        drawNinePatch(image, x, y, width, height, sourceWidth, sourceHeight, cornerWidth, cornerHeight, mode, flags, color, scale);
    }

    public void drawImage(TiledImage image, int x, int y, int width, int height, int sourceWidth, int sourceHeight,
            int cornerWidth, int cornerHeight, int mode, int flags, int color, int scale) {
        drawNinePatch(image, x, y, width, height, sourceWidth, sourceHeight, cornerWidth, cornerHeight, mode, flags, color, scale);
    }

    public void drawImageClipped(TiledImage image, int x, int y, int width, int height, int sourceWidth, int sourceHeight,
            int cornerWidth, int cornerHeight, int mode, int flags, int color, int scale) {
        drawNinePatch(image, x, y, width, height, sourceWidth, sourceHeight, cornerWidth, cornerHeight, mode, flags, color, scale);
    }

    public void drawNinePatchScaled(TiledImage image, int x, int y, int width, int height, int sourceWidth, int sourceHeight,
            int cornerWidth, int cornerHeight, int mode, int flags, int color, int scale) {
        drawNinePatch(image, x, y, width, height, sourceWidth, sourceHeight, cornerWidth, cornerHeight, mode, flags, color, scale);
    }

    public void drawNinePatchTinted(TiledImage image, int x, int y, int width, int height, int sourceWidth, int sourceHeight,
            int cornerWidth, int cornerHeight, int mode, int flags, int color, int scale) {
        drawNinePatch(image, x, y, width, height, sourceWidth, sourceHeight, cornerWidth, cornerHeight, mode, flags, color, scale);
    }

    public void drawNineSlice(TiledImage image, int x, int y, int width, int height, int sourceWidth, int sourceHeight,
            int cornerWidth, int cornerHeight, int mode, int flags, int color, int scale) {
        drawNinePatch(image, x, y, width, height, sourceWidth, sourceHeight, cornerWidth, cornerHeight, mode, flags, color, scale);
    }

    public void drawRotatingSprite(TiledImage image, int x, int y, int width, int height, int sourceWidth, int sourceHeight,
            int cornerWidth, int cornerHeight, int mode, int flags, int color, int scale) {
        drawNinePatch(image, x, y, width, height, sourceWidth, sourceHeight, cornerWidth, cornerHeight, mode, flags, color, scale);
    }

    public void drawScaledImage(TiledImage image, int x, int y, int width, int height, int sourceWidth, int sourceHeight,
            int cornerWidth, int cornerHeight, int mode, int flags, int color, int scale) {
        drawNinePatch(image, x, y, width, height, sourceWidth, sourceHeight, cornerWidth, cornerHeight, mode, flags, color, scale);
    }

    public void drawScaledNinePatch(TiledImage image, int x, int y, int width, int height, int sourceWidth, int sourceHeight,
            int cornerWidth, int cornerHeight, int mode, int flags, int color, int scale) {
        drawNinePatch(image, x, y, width, height, sourceWidth, sourceHeight, cornerWidth, cornerHeight, mode, flags, color, scale);
    }

    public void drawScaledPanel(TiledImage image, int x, int y, int width, int height, int sourceWidth, int sourceHeight,
            int cornerWidth, int cornerHeight, int mode, int flags, int color, int scale) {
        drawNinePatch(image, x, y, width, height, sourceWidth, sourceHeight, cornerWidth, cornerHeight, mode, flags, color, scale);
    }

    public void drawSpriteScaled(TiledImage image, int x, int y, int width, int height, int sourceWidth, int sourceHeight,
            int cornerWidth, int cornerHeight, int mode, int flags, int color, int scale) {
        drawNinePatch(image, x, y, width, height, sourceWidth, sourceHeight, cornerWidth, cornerHeight, mode, flags, color, scale);
    }

    public void drawTiledImage(TiledImage image, int x, int y, int width, int height, int sourceWidth, int sourceHeight,
            int cornerWidth, int cornerHeight, int mode, int flags, int color, int scale) {
        drawNinePatch(image, x, y, width, height, sourceWidth, sourceHeight, cornerWidth, cornerHeight, mode, flags, color, scale);
    }

    /** Nine-patch at the corners' natural size, tinted with color; returns the corner scale. */
    public int drawNinePatch(TiledImage image, int x, int y, int width, int height, int sourceWidth, int sourceHeight,
            int cornerWidth, int cornerHeight, int flags, int color) {
        throw new UnsupportedOperationException();
    }

    public void drawFrame(TiledImage image, int x, int y, int width, int height, int sourceWidth, int sourceHeight,
            int cornerWidth, int cornerHeight, int flags, int color) {
        drawNinePatch(image, x, y, width, height, sourceWidth, sourceHeight, cornerWidth, cornerHeight, flags, color);
    }

    public void drawPanel(TiledImage image, int x, int y, int width, int height, int sourceWidth, int sourceHeight,
            int cornerWidth, int cornerHeight, int flags, int color) {
        drawNinePatch(image, x, y, width, height, sourceWidth, sourceHeight, cornerWidth, cornerHeight, flags, color);
    }

    public void drawTintedFrame(TiledImage image, int x, int y, int width, int height, int sourceWidth, int sourceHeight,
            int cornerWidth, int cornerHeight, int flags, int color) {
        drawNinePatch(image, x, y, width, height, sourceWidth, sourceHeight, cornerWidth, cornerHeight, flags, color);
    }

    public void drawNinePatchScaled(TiledImage image, int x, int y, int width, int height, int sourceWidth, int sourceHeight,
            int cornerWidth, int cornerHeight, int flags, int color) {
        drawNinePatch(image, x, y, width, height, sourceWidth, sourceHeight, cornerWidth, cornerHeight, flags, color);
    }

    public int drawSpriteRotated(TiledImage image, int x, int y, int width, int height, int sourceWidth, int sourceHeight,
            int cornerWidth, int cornerHeight, int flags, int color) {
        return drawNinePatch(image, x, y, width, height, sourceWidth, sourceHeight, cornerWidth, cornerHeight, flags, color);
    }

    public int drawImageScaled(TiledImage image, int x, int y, int width, int height, int sourceWidth, int sourceHeight,
            int cornerWidth, int cornerHeight, int flags, int color) {
        return drawNinePatch(image, x, y, width, height, sourceWidth, sourceHeight, cornerWidth, cornerHeight, flags, color);
    }

    public void drawPill(TiledImage image, int x, int y, int width, int height, int sourceWidth, int sourceHeight,
            int cornerWidth, int cornerHeight, int flags, int color) {
        drawNinePatch(image, x, y, width, height, sourceWidth, sourceHeight, cornerWidth, cornerHeight, flags, color);
    }

    public void drawBarFrame(TiledImage image, int x, int y, int width, int height, int sourceWidth, int sourceHeight,
            int cornerWidth, int cornerHeight, int flags, int color) {
        drawNinePatch(image, x, y, width, height, sourceWidth, sourceHeight, cornerWidth, cornerHeight, flags, color);
    }

    /** Untinted nine-patch at the corners' natural size; returns the corner scale. */
    public int drawNinePatch(TiledImage image, int x, int y, int width, int height, int sourceWidth, int sourceHeight,
            int cornerWidth, int cornerHeight, int flags) {
        throw new UnsupportedOperationException();
    }

    public void drawBorderImage(TiledImage image, int x, int y, int width, int height, int sourceWidth, int sourceHeight,
            int cornerWidth, int cornerHeight, int flags) {
        drawNinePatch(image, x, y, width, height, sourceWidth, sourceHeight, cornerWidth, cornerHeight, flags);
    }

    public void drawButtonFrame(TiledImage image, int x, int y, int width, int height, int sourceWidth, int sourceHeight,
            int cornerWidth, int cornerHeight, int flags) {
        drawNinePatch(image, x, y, width, height, sourceWidth, sourceHeight, cornerWidth, cornerHeight, flags);
    }

    public void drawScaledImage(TiledImage image, int x, int y, int width, int height, int sourceWidth, int sourceHeight,
            int cornerWidth, int cornerHeight, int flags) {
        drawNinePatch(image, x, y, width, height, sourceWidth, sourceHeight, cornerWidth, cornerHeight, flags);
    }

    /** Draws the loading spinner image turning inside the rectangle, tinted with color. */
    public static void drawRotatingSprite(TiledImage image, int x, int y, int width, int height, int color) {
        throw new UnsupportedOperationException();
    }

    public static void drawImageRect(TiledImage image, int x, int y, int width, int height, int color) {
        drawRotatingSprite(image, x, y, width, height, color);
    }

    /**
     * Draws a button with label and registers it for command (0 makes it inert); pressStyle is the
     * press effect. The label is fitted into labelWidth x labelHeight and moved down by
     * labelOffset. Returns the scale the button was drawn at.
     */
    public int drawActionButton(String label, int command, int pressStyle, int x, int y, int width, int height,
            int labelWidth, int labelHeight, int labelOffset) {
        throw new UnsupportedOperationException();
    }

    public void drawButton(String label, int command, int pressStyle, int x, int y, int width, int height,
            int labelWidth, int labelHeight, int labelOffset) {
        drawActionButton(label, command, pressStyle, x, y, width, height, labelWidth, labelHeight, labelOffset);
    }

    public void drawTextButton(String label, int command, int pressStyle, int x, int y, int width, int height,
            int labelWidth, int labelHeight, int labelOffset) {
        drawActionButton(label, command, pressStyle, x, y, width, height, labelWidth, labelHeight, labelOffset);
    }

    public void drawLargeButton(String label, int command, int pressStyle, int x, int y, int width, int height,
            int labelWidth, int labelHeight, int labelOffset) {
        drawActionButton(label, command, pressStyle, x, y, width, height, labelWidth, labelHeight, labelOffset);
    }

    public int drawTextShadow(String label, int command, int pressStyle, int x, int y, int width, int height,
            int labelWidth, int labelHeight, int labelOffset) {
        return drawActionButton(label, command, pressStyle, x, y, width, height, labelWidth, labelHeight, labelOffset);
    }

    /** drawActionButton with two style flags; returns the scale the button was drawn at. */
    public int drawActionButton(String label, int command, int pressStyle, int x, int y, int width, int height,
            int labelWidth, int labelHeight, int labelOffset, boolean flag, boolean flag2) {
        throw new UnsupportedOperationException();
    }

    public int drawButton(String label, int command, int pressStyle, int x, int y, int width, int height,
            int labelWidth, int labelHeight, int labelOffset, boolean flag, boolean flag2) {
        return drawActionButton(label, command, pressStyle, x, y, width, height, labelWidth, labelHeight, labelOffset, flag, flag2);
    }

    /** drawActionButton with a style flag and the label colour. */
    public void drawActionButton(String label, int command, int pressStyle, int x, int y, int width, int height,
            int labelWidth, int labelHeight, int labelOffset, boolean flag, int color) {
        throw new UnsupportedOperationException();
    }

    public void drawFilledButton(String label, int command, int pressStyle, int x, int y, int width, int height,
            int labelWidth, int labelHeight, int labelOffset, boolean flag, int color) {
        drawActionButton(label, command, pressStyle, x, y, width, height, labelWidth, labelHeight, labelOffset, flag, color);
    }

    public void drawFittedButton(String label, int command, int pressStyle, int x, int y, int width, int height,
            int labelWidth, int labelHeight, int labelOffset, boolean flag, int color) {
        drawActionButton(label, command, pressStyle, x, y, width, height, labelWidth, labelHeight, labelOffset, flag, color);
    }

    public void drawLabelButton(String label, int command, int pressStyle, int x, int y, int width, int height,
            int labelWidth, int labelHeight, int labelOffset, boolean flag, int color) {
        drawActionButton(label, command, pressStyle, x, y, width, height, labelWidth, labelHeight, labelOffset, flag, color);
    }

    public void drawTextButton(String label, int command, int pressStyle, int x, int y, int width, int height,
            int labelWidth, int labelHeight, int labelOffset, boolean flag, int color) {
        drawActionButton(label, command, pressStyle, x, y, width, height, labelWidth, labelHeight, labelOffset, flag, color);
    }

    /** Draws icon number icon as a button at (x, y), width x height, at scale (16384 is 1.0). */
    public void drawIconButton(int icon, int x, boolean flag, int y, int width, int height, int scale) {
        throw new UnsupportedOperationException();
    }

    public void drawButton(int icon, int x, boolean flag, int y, int width, int height, int scale) {
        drawIconButton(icon, x, flag, y, width, height, scale);
    }

    /**
     * Draws a vertical scroll bar: a track of width x height at (x, y) in trackColor and a thumb of
     * thumbHeight at thumbPosition in thumbColor.
     */
    public void drawScrollBar(int x, int y, int height, int thumbHeight, int thumbPosition, int width, int trackColor, int thumbColor) {
        throw new UnsupportedOperationException();
    }

    public void drawScrollbar(int x, int y, int height, int thumbHeight, int thumbPosition, int width, int trackColor, int thumbColor) {
        drawScrollBar(x, y, height, thumbHeight, thumbPosition, width, trackColor, thumbColor);
    }

    public void drawScrollbar1(int x, int y, int height, int thumbHeight, int thumbPosition, int width, int trackColor, int thumbColor) {
        drawScrollBar(x, y, height, thumbHeight, thumbPosition, width, trackColor, thumbColor);
    }

    /**
     * Draws a team flag image with its stroke image over it in the rectangle given in 14-bit fixed
     * point. flags 65 waves the flag by time over period ms; period -1 keeps it still.
     */
    public static void drawFlag(TiledImage image, TiledImage stroke, int x, int y, int width, int height, int color,
            int flags, int time, int period) {
        throw new UnsupportedOperationException();
    }

    public static void drawFlagShadow(TiledImage image, TiledImage stroke, int x, int y, int width, int height, int color,
            int flags, int time, int period) {
        drawFlag(image, stroke, x, y, width, height, color, flags, time, period);
    }

    public static void drawSpriteShadowed(TiledImage image, TiledImage stroke, int x, int y, int width, int height, int color,
            int flags, int time, int period) {
        drawFlag(image, stroke, x, y, width, height, color, flags, time, period);
    }

    public static void drawAnimatedImage(TiledImage image, TiledImage stroke, int x, int y, int width, int height, int color,
            int flags, int time, int period) {
        drawFlag(image, stroke, x, y, width, height, color, flags, time, period);
    }

    public void beginLayout() {
        throw new UnsupportedOperationException();
    }

    public void commitLayer() {
        throw new UnsupportedOperationException();
    }

    public void drawAdOverlay() {
        throw new UnsupportedOperationException();
    }

    public void drawAdPlaceholder() {
        throw new UnsupportedOperationException();
    }

    public void drawAttentionMarker(int x, int y, int size) {
        throw new UnsupportedOperationException();
    }

    public void drawBackground(boolean backdrop, boolean flag) {
        throw new UnsupportedOperationException();
    }

    public void drawButton(String label, int command, int x, int y, int width, int height, int labelWidth,
            int labelHeight) {
        throw new UnsupportedOperationException();
    }

    public void drawButtonFrame(TiledImage image, int style, int x, int y, int width, int height,
            int sourceWidth, int sourceHeight) {
        throw new UnsupportedOperationException();
    }

    public void drawCard(Card card, int x, int y, int fade, boolean flag) {
        throw new UnsupportedOperationException();
    }

    public void drawDailyGamePopup(int game) {
        throw new UnsupportedOperationException();
    }

    public void drawDivider(int centerX, int y, int width, int color, boolean flag) {
        throw new UnsupportedOperationException();
    }

    public void drawFilledButton(boolean flag, boolean flag2) {
        throw new UnsupportedOperationException();
    }

    public void drawGameBadge(int game, int x, int y, boolean flag, boolean flag2, int size, int style) {
        throw new UnsupportedOperationException();
    }

    public void drawGameButton(int index, int x, int y, int width, int height, int style) {
        throw new UnsupportedOperationException();
    }

    public void drawGameIcon(int game, int x, int y, int size, int value, int value2, int value3, int value4,
            int value5, int value6) {
        throw new UnsupportedOperationException();
    }

    public void drawGamePreview(int game, int x, int y, int width, int height) {
        throw new UnsupportedOperationException();
    }

    public void drawGameSelection(int icon, int x, int y, int width, int height) {
        throw new UnsupportedOperationException();
    }

    public void drawHomeBackdrop(int x, int y, int width, int height) {
        throw new UnsupportedOperationException();
    }

    public void drawIcon(TiledImage image, int x, int y, boolean flag, boolean flag2, int size, int style) {
        throw new UnsupportedOperationException();
    }

    public static void drawImageRegion(TiledImage image, int x, int y, int width, int height, int sourceX,
            int sourceY, int sourceWidth, int sourceHeight, int color, int flags) {
        throw new UnsupportedOperationException();
    }

    public void drawInfoPopup() {
        throw new UnsupportedOperationException();
    }

    public void drawItemIcon(Card card, int x, int y, int delay) {
        throw new UnsupportedOperationException();
    }

    public void drawLogo(int x, int y, int width, int height, int style) {
        throw new UnsupportedOperationException();
    }

    public void drawMenuBackground() {
        throw new UnsupportedOperationException();
    }

    public void drawPanel(int x, int y, int width, int height) {
        throw new UnsupportedOperationException();
    }

    public void drawPlayButton(int x, int y, int width, int height, int command, int style) {
        throw new UnsupportedOperationException();
    }

    public void drawProgressFill(int x, int y, int width, int height, int value, int value2, int value3) {
        throw new UnsupportedOperationException();
    }

    public void drawRestorePopup() {
        throw new UnsupportedOperationException();
    }

    public static void drawScaledImage(TiledImage image, int x, int y, int width, int height, int color) {
        throw new UnsupportedOperationException();
    }

    public void drawSelection(int x, int y, int width, int height) {
        throw new UnsupportedOperationException();
    }

    public void drawShadow() {
        throw new UnsupportedOperationException();
    }

    public void drawShadowed(int icon, int x, int y, int width, int height, int command, int pressStyle,
            int shadowX, int shadowY, int clipX, int clipY, int clipWidth, int clipHeight) {
        throw new UnsupportedOperationException();
    }

    public void drawSpriteLayer(int drawX, int drawY, int drawWidth, int drawHeight, int x, int y, int width,
            int height, int command, int pressStyle, int touchPad, int touchX, int touchWidth, int touchY, int touchHeight) {
        throw new UnsupportedOperationException();
    }

    public void drawTermsNotice(int x, int y, int width, int height, int size) {
        throw new UnsupportedOperationException();
    }

    public void drawWithDefaultShadow(int icon, int x, int y, int width, int height, int command,
            int pressStyle, int shadowX, int shadowY, int style) {
        throw new UnsupportedOperationException();
    }

    public void drawXpPanel(boolean flag, boolean flag2) {
        throw new UnsupportedOperationException();
    }

    public void refreshHud(int part) {
        throw new UnsupportedOperationException();
    }

    // ---- Text and fonts ----

    /**
     * Draws one line of text in the box x..x+width, scaled to font height size, in the current
     * font colours; align is 0 left, 1 centre, 2 right. Returns the width of the drawn text.
     */
    public int drawText(int x, int y, int width, int size, String text, int align) {
        throw new UnsupportedOperationException();
    }

    public void drawTextBox(int x, int y, int width, int size, String text, int align) {
        drawText(x, y, width, size, text, align);
    }

    public void drawLabel(int x, int y, int width, int size, String text, int align) {
        drawText(x, y, width, size, text, align);
    }

    public void drawTextFit(int x, int y, int width, int size, String text, int align) {
        drawText(x, y, width, size, text, align);
    }

    public void drawTextInBox(int x, int y, int width, int size, String text, int align) {
        drawText(x, y, width, size, text, align);
    }

    public void drawBanner(int x, int y, int width, int size, String text, int align) {
        drawText(x, y, width, size, text, align);
    }

    /**
     * Word-wraps text to wrapWidth at font height size and returns the height of the block; it
     * draws only when draw is set, so callers measure first and then draw. lineAdjust is added to
     * each line step and indent to the lines after the first.
     */
    public int drawScaledText(boolean draw, String text, int x, int y, int wrapWidth, int maxHeight, int lineAdjust,
            int indent, int align, int size) {
        throw new UnsupportedOperationException();
    }

    public int drawWrappedText(boolean draw, String text, int x, int y, int wrapWidth, int maxHeight, int lineAdjust,
            int indent, int align, int size) {
        return drawScaledText(draw, text, x, y, wrapWidth, maxHeight, lineAdjust, indent, align, size);
    }

    public int wrapText(boolean draw, String text, int x, int y, int wrapWidth, int maxHeight, int lineAdjust,
            int indent, int align, int size) {
        return drawScaledText(draw, text, x, y, wrapWidth, maxHeight, lineAdjust, indent, align, size);
    }

    public int drawText(boolean draw, String text, int x, int y, int wrapWidth, int maxHeight, int lineAdjust,
            int indent, int align, int size) {
        return drawScaledText(draw, text, x, y, wrapWidth, maxHeight, lineAdjust, indent, align, size);
    }

    public void drawTitle(boolean draw, String text, int x, int y, int wrapWidth, int maxHeight, int lineAdjust,
            int indent, int align, int size) {
        drawScaledText(draw, text, x, y, wrapWidth, maxHeight, lineAdjust, indent, align, size);
    }

    /** Width in pixels of text at font height size, at most maxWidth. */
    public int measureScaledText(int maxWidth, int size, String text) {
        throw new UnsupportedOperationException();
    }

    public int textWidth(int maxWidth, int size, String text) {
        return measureScaledText(maxWidth, size, text);
    }

    public int getTextWidth(int maxWidth, int size, String text) {
        return measureScaledText(maxWidth, size, text);
    }

    public int fitTextWidth(int maxWidth, int size, String text) {
        return measureScaledText(maxWidth, size, text);
    }

    public int measureText(int maxWidth, int size, String text) {
        return measureScaledText(maxWidth, size, text);
    }

    /** Width in pixels of text at the font's own height. */
    public int measureText(String text) {
        throw new UnsupportedOperationException();
    }

    public int textWidth(String text) {
        return measureText(text);
    }

    /** The font's own pixel height; callers scale text with (size << 14) / getFontHeight(). */
    public int getFontHeight() {
        throw new UnsupportedOperationException();
    }

    public int getScreenHeight() {
        return getFontHeight();
    }

    public int fontHeight() {
        return getFontHeight();
    }

    // ---- Save files, binary data and numbers ----

    /**
     * Reads one byte as 0..255. A null stream, the end of the stream or a read error gives 0,
     * never -1, so loops that stop on a 0 byte also stop at the end of a file.
     */
    public static int readByte(BufferedInputStream in) {
        if (in == null) {
            return 0;
        }
        try {
            int b = in.read();
            return b < 0 ? 0 : b;
        } catch (IOException e) {
            return 0;
        }
    }

    /** Reads the version byte that starts a save file (see readByte). */
    public static int readFileVersion(BufferedInputStream in) {
        return readByte(in);
    }

    /** Reads one byte as a flag: any value other than 0 is true. */
    public static boolean readBoolean(BufferedInputStream in) {
        return readByte(in) != 0;
    }

    /** Reads an unsigned big-endian 16-bit value. */
    public static int readUint16(BufferedInputStream in) {
        int high = readByte(in);
        return high << 8 | readByte(in);
    }

    /** Reads a big-endian 32-bit value. */
    public static int readInt32(BufferedInputStream in) {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value = value << 8 | readByte(in);
        }
        return value;
    }

    public static int readInt(BufferedInputStream in) {
        return readInt32(in);
    }

    /** Reads a big-endian 64-bit value. */
    public static long readLong(BufferedInputStream in) {
        long value = 0L;
        for (int i = 0; i < 8; i++) {
            value = value << 8 | readByte(in);
        }
        return value;
    }

    /**
     * Writes the low 8 bits of value. A null stream is ignored; a write error is dropped, so the
     * file ends early and its readers get 0 from there on.
     */
    public static void writeByte(BufferedOutputStream out, int value) {
        if (out == null) {
            return;
        }
        try {
            out.write(value);
        } catch (IOException e) {
        }
    }

    /** Writes a flag as one byte, 1 or 0. */
    public static void writeBoolean(BufferedOutputStream out, boolean value) {
        writeByte(out, value ? 1 : 0);
    }

    /** Writes the low 16 bits of value, big-endian. */
    public static void writeUint16(BufferedOutputStream out, int value) {
        writeByte(out, value >> 8);
        writeByte(out, value);
    }

    /** Writes a 32-bit value, big-endian. */
    public static void writeInt32(BufferedOutputStream out, int value) {
        for (int shift = 24; shift >= 0; shift -= 8) {
            writeByte(out, value >> shift);
        }
    }

    public static void writeInt(BufferedOutputStream out, int value) {
        writeInt32(out, value);
    }

    /** Writes a 64-bit value, big-endian. */
    public static void writeLong64(BufferedOutputStream out, long value) {
        for (int shift = 56; shift >= 0; shift -= 8) {
            writeByte(out, (int) (value >> shift));
        }
    }

    /**
     * Parses the decimal number at the start of text, with an optional leading '-', and stops at
     * the first other character. Text that does not start with a number gives def.
     */
    public static int parseIntOr(int def, StringBuffer text) {
        return (int) parseLongOr(text, def);
    }

    public static int getIntOr(int def, StringBuffer text) {
        return parseIntOr(def, text);
    }

    public static int parse0Int(int def, StringBuffer text) {
        return parseIntOr(def, text);
    }

    /** Long form of parseIntOr. */
    public static long parseLongOr(StringBuffer text, long def) {
        int length = text.length();
        int i = 0;
        boolean negative = length > 0 && text.charAt(0) == '-';
        if (negative) {
            i++;
        }
        if (i >= length || text.charAt(i) < '0' || text.charAt(i) > '9') {
            return def;
        }
        long value = 0L;
        while (i < length && text.charAt(i) >= '0' && text.charAt(i) <= '9') {
            value = value * 10 + (text.charAt(i) - '0');
            i++;
        }
        return negative ? -value : value;
    }

    /** Appends value in decimal digits. */
    public static void appendNumber(StringBuffer buffer, long value) {
        buffer.append(value);
    }

    public static void appendGrouped(StringBuffer buffer, long value) {
        appendNumber(buffer, value);
    }

    /** Appends a time in seconds in clock format, e.g. 125 as "02:05" and 3725 as "1:02:05". */
    public static void appendTime(int seconds, StringBuffer buffer) {
        LeaderboardScreen.appendDuration(seconds, buffer, true);
    }

    public static void formatTime(int seconds, StringBuffer buffer) {
        appendTime(seconds, buffer);
    }

    /**
     * CRC-32 of data[start..end), as a PNG chunk carries it. The end comes first: BitmapFont passes
     * the position of the chunk's CRC and the start of its type field.
     */
    public static int crc32(int end, int start, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data, start, end - start);
        return (int) crc.getValue();
    }

    /**
     * Finds key in the key/value payload data[0..length) and leaves the bounds of its value in
     * dataStart and bannerLayoutHeight (end exclusive). Returns false if the key is missing.
     */
    public boolean findKeyValue(int length, String key, byte[] data) {
        throw new UnsupportedOperationException();
    }

    public boolean setKV(int length, String key, byte[] data) {
        return findKeyValue(length, key, data);
    }

    /** Appends the value stored under key in data[0..length) to out; false if key is missing. */
    public boolean appendValue(String key, byte[] data, int length, StringBuffer out) {
        throw new UnsupportedOperationException();
    }

    public boolean getValue(String key, byte[] data, int length, StringBuffer out) {
        return appendValue(key, data, length, out);
    }

    /** Appends section number section of the value stored under key; false if there is none. */
    public boolean readTaggedSection(String key, int section, byte[] data, int length, StringBuffer out) {
        throw new UnsupportedOperationException();
    }

    public void initKV(String key, int section, byte[] data, int length, StringBuffer out) {
        readTaggedSection(key, section, data, length, out);
    }

    public void appendParams(StringBuffer buffer) {
        throw new UnsupportedOperationException();
    }

    public void appendQueryParams(StringBuffer buffer) {
        throw new UnsupportedOperationException();
    }

    public boolean writeSaveFile(String key, byte[] data, int length, String fileName) {
        throw new UnsupportedOperationException();
    }

    // ---- Game flow ----

    public boolean advanceLevel(boolean flag) {
        throw new UnsupportedOperationException();
    }

    public void autoSave() {
        throw new UnsupportedOperationException();
    }

    public void clearPile(int screen) {
        throw new UnsupportedOperationException();
    }

    public void deleteGameSave(int game) {
        throw new UnsupportedOperationException();
    }

    public void ensureSlotsValid() {
        throw new UnsupportedOperationException();
    }

    public void finishRound(boolean won) {
        throw new UnsupportedOperationException();
    }

    public void loadGame(int game) {
        throw new UnsupportedOperationException();
    }

    public void onGameLaunched() {
        throw new UnsupportedOperationException();
    }

    public void onGameOver(int kind, boolean fromPause) {
        throw new UnsupportedOperationException();
    }

    public void onGameWon() {
        throw new UnsupportedOperationException();
    }

    public void resetBoard() {
        throw new UnsupportedOperationException();
    }

    public void resetG() {
        throw new UnsupportedOperationException();
    }

    public void saveGame() {
        throw new UnsupportedOperationException();
    }

    public void saveGame(boolean flag) {
        throw new UnsupportedOperationException();
    }

    public void saveGame2() {
        throw new UnsupportedOperationException();
    }

    public void selectSlot(byte gameType, int slot) {
        throw new UnsupportedOperationException();
    }

    public void setSlot(int slot, int value) {
        throw new UnsupportedOperationException();
    }

    public static void showResumePrompt() {
        throw new UnsupportedOperationException();
    }

    public int takeFromQueue(int slot, int value) {
        throw new UnsupportedOperationException();
    }

    public boolean tryAction(int action) {
        throw new UnsupportedOperationException();
    }

    public boolean tryStart(int action) {
        throw new UnsupportedOperationException();
    }

    // ---- Settings and stats ----

    /**
     * Value of feature or remote setting key, e.g. 7 is 1 when ads are off, 52 is 1 for a payer,
     * 34 picks the pause menu layout and 40 is 4002 for the alternate splash.
     */
    public int getPreference(int key) {
        throw new UnsupportedOperationException();
    }

    public int getCardValue(int key) {
        return getPreference(key);
    }

    public int getFeatureState(int key) {
        return getPreference(key);
    }

    public int getOption(int key) {
        return getPreference(key);
    }

    public int getSetting(int key) {
        return getPreference(key);
    }

    public int getCounter(int key) {
        return getPreference(key);
    }

    /** Stores value under key and saves it. */
    public void setPreference(int key, int value) {
        throw new UnsupportedOperationException();
    }

    public void recordPointerNow(int key, int value) {
        setPreference(key, value);
    }

    public void onMoveCompleted() {
        throw new UnsupportedOperationException();
    }

    public void saveRateData() {
        throw new UnsupportedOperationException();
    }

    public void saveSettings() {
        throw new UnsupportedOperationException();
    }

    public void saveSettings(boolean flag, boolean flag2) {
        throw new UnsupportedOperationException();
    }

    public void saveStats() {
        throw new UnsupportedOperationException();
    }

    public void submitScore(boolean flag) {
        throw new UnsupportedOperationException();
    }

    // ---- Sound ----

    public static void setChannelVolume(int channel, int volume) {
        throw new UnsupportedOperationException();
    }

    // ---- Layout and screen metrics ----

    public int findPileIndex(Object item) {
        throw new UnsupportedOperationException();
    }

    public void fitBoardToView(int value) {
        throw new UnsupportedOperationException();
    }

    public void refreshDailyView() {
        throw new UnsupportedOperationException();
    }

    public void refreshLayout() {
        throw new UnsupportedOperationException();
    }

    public void setupOrientation(boolean flag, boolean flag2) {
        throw new UnsupportedOperationException();
    }

    public void unlockNextPreview() {
        throw new UnsupportedOperationException();
    }

    public void updateLayout() {
        throw new UnsupportedOperationException();
    }

    // ---- Images and animation banks ----

    public void applyTheme() {
        throw new UnsupportedOperationException();
    }

    public void markFlag(int id) {
        throw new UnsupportedOperationException();
    }

    public void resetFlags() {
        throw new UnsupportedOperationException();
    }

    public void selectThemeItem(int table, int id) {
        throw new UnsupportedOperationException();
    }

    public int skinIndexForId(int id) {
        throw new UnsupportedOperationException();
    }

    // ---- Ads, purchases, analytics, server and social ----

    /** Server configuration string for key, or def when it is not set. */
    public String getConfigString(String key, String def) {
        throw new UnsupportedOperationException();
    }

    public String getConfig(String key, String def) {
        return getConfigString(key, def);
    }

    /** Whether the weekly leaderboard event is offered; the invite button's command depends on it. */
    public static boolean supportsWeeklyEvent() {
        throw new UnsupportedOperationException();
    }

    public int getVersion() {
        throw new UnsupportedOperationException();
    }

    public boolean hasPromo() {
        throw new UnsupportedOperationException();
    }

    public void initUrls() {
        throw new UnsupportedOperationException();
    }

    public void loadStore() {
        throw new UnsupportedOperationException();
    }

    public static void openHelpCenter(int source) {
        throw new UnsupportedOperationException();
    }

    public void openStickerBook() {
        throw new UnsupportedOperationException();
    }

    public void openStickerPage() {
        throw new UnsupportedOperationException();
    }

    public void pauseForAd() {
        throw new UnsupportedOperationException();
    }

    public int promoLimit() {
        throw new UnsupportedOperationException();
    }

    public void runLoadConsentForm(Screen screen) {
        throw new UnsupportedOperationException();
    }

    public void savePromoState() {
        throw new UnsupportedOperationException();
    }

    public void setCollectedCoins(int coins) {
        throw new UnsupportedOperationException();
    }

    public static void showConversation(int source) {
        throw new UnsupportedOperationException();
    }

    public void showLeaderboardUnavailable() {
        throw new UnsupportedOperationException();
    }

    public void showRewardedAd(int coins, int kind, String placement) {
        throw new UnsupportedOperationException();
    }

    public void showTeamChangeLimit() {
        throw new UnsupportedOperationException();
    }

    public void startFacebookLogin(int source) {
        throw new UnsupportedOperationException();
    }

    public void storeGameState(int value, int game, boolean flag) {
        throw new UnsupportedOperationException();
    }

    public void updateBannerLayout() {
        throw new UnsupportedOperationException();
    }

    // ---- Math and animation helpers ----

    /** One full turn of sine in 16384 steps, scaled so that 16384 is 1.0. */
    private static final int[] SINE = new int[16384];

    static {
        for (int i = 0; i < 16384; i++) {
            SINE[i] = (int) Math.round(Math.sin(i * Math.PI / 8192) * 16384);
        }
    }

    /** Sine of angle, where 16384 is a full turn, scaled so that 16384 is 1.0. */
    public static int sineTable(int angle) {
        return SINE[angle & 16383];
    }

    public static int sin(int angle) {
        return sineTable(angle);
    }

    public static int fixedSin(int angle) {
        return sineTable(angle);
    }

    public static int easeSine(int angle) {
        return sineTable(angle);
    }

    /**
     * 16384 plus a pulse of amplitude that rises and falls once per period: half a sine turn over
     * time 0..period.
     */
    public static int sineScaled(int time, int period, int amplitude) {
        return 16384 + (int) ((long) sineTable((int) ((long) time * 8192 / period)) * amplitude >> 14);
    }

    public static int bounce(int time, int period, int amplitude) {
        return sineScaled(time, period, amplitude);
    }

    /** Quarter sine turn over time 0..duration: 0 rising to 16384, fast first and slow at the end. */
    public static int sineRatio(int time, int duration) {
        return sineTable((int) ((long) time * 4096 / duration));
    }

    /**
     * Amplitude envelope: 0 before time 0, rising linearly to amplitude at attackEnd, held until
     * releaseStart and falling linearly to 0 at end.
     */
    public static int envelope(int amplitude, int time, int attackEnd, int releaseStart, int end) {
        if (time <= 0 || time >= end) {
            return 0;
        }
        if (time < attackEnd) {
            return (int) ((long) amplitude * time / attackEnd);
        }
        if (time <= releaseStart) {
            return amplitude;
        }
        return (int) ((long) amplitude * (end - time) / (end - releaseStart));
    }

    /**
     * Progress of time through duration from 0 to 16384, clamped at both ends; with rising false
     * it runs from 16384 down to 0.
     */
    public static int rampFraction(int time, int duration, boolean rising) {
        int fraction = time <= 0 ? 0 : time >= duration ? 16384 : (int) (((long) time << 14) / duration);
        return rising ? fraction : 16384 - fraction;
    }

    public static int ease(int time, int duration, boolean rising) {
        return rampFraction(time, duration, rising);
    }

    public static int easeProgress(int time, int duration, boolean rising) {
        return rampFraction(time, duration, rising);
    }

    public static int linearProgress(int time, int duration) {
        return rampFraction(time, duration, true);
    }

    public static int rampUp(int time, int duration) {
        return rampFraction(time, duration, true);
    }

    /**
     * Pop-in scale over time 0..duration: rises along a sine from 0 to 16384 + overshoot and
     * settles back to 16384 at duration. Times outside give 0 before and 16384 after.
     */
    public static int overshootProgress(int time, int duration, int overshoot) {
        if (time <= 0) {
            return 0;
        }
        if (time >= duration) {
            return 16384;
        }
        double settle = 16384.0 / (16384 + overshoot);
        double endAngle = Math.PI - Math.asin(settle);
        return (int) (Math.sin(endAngle * time / duration) * 16384 / settle);
    }

    /**
     * Moves from from to to by progress (16384 is all the way). easeIn starts slowly, easeOut
     * ends slowly, both together follow half a cosine; the same curves as keyed animation tracks.
     */
    public static int interpolateMargin(int from, boolean easeIn, boolean easeOut, int to, int progress) {
        if (easeIn) {
            if (easeOut) {
                progress = (16384 - sineTable(progress / 2 + 4096)) / 2;
            } else {
                progress = 16384 - sineTable(progress / 4 + 4096);
            }
        } else if (easeOut) {
            progress = sineTable(progress / 4);
        }
        return from + (int) ((long) (to - from) * progress >> 14);
    }

    /** value / divisor in 14-bit fixed point. */
    public static int fixedDivide(int value, int divisor) {
        return (int) (((long) value << 14) / divisor);
    }

    /** Square root in 14-bit fixed point: sqrtScaled(4 << 14) is 2 << 14. Negative input gives 0. */
    public static int sqrtScaled(int value) {
        if (value <= 0) {
            return 0;
        }
        long square = (long) value << 14;
        long root = (long) Math.sqrt((double) square);
        while (root * root > square) {
            root--;
        }
        while ((root + 1) * (root + 1) <= square) {
            root++;
        }
        return (int) root;
    }

    public static int sqrt(int value) {
        return sqrtScaled(value);
    }

    /** Smallest power of two not below value; 1 for values up to 1. */
    public static int nextPowerOfTwo(int value) {
        int power = 1;
        while (power < value) {
            power <<= 1;
        }
        return power;
    }

    /** Mixes two 0xRRGGBB colours channel by channel, weight/total of the first and the rest of the second. */
    public static int blendColor(int first, int second, int weight, int total) {
        int color = 0;
        for (int shift = 16; shift >= 0; shift -= 8) {
            int a = first >> shift & 255;
            int b = second >> shift & 255;
            color |= (b + (a - b) * weight / total) << shift;
        }
        return color;
    }

    /** Sets the fill colour to blendColor(first, second, weight, total). */
    public static void lerpColor(int first, int second, int weight, int total) {
        GS60_Android_Main.applet.setColor(blendColor(first, second, weight, total));
    }

    public int computeScale(TiledImage image, int x, int y, int style, int width, int height,
            int sourceWidth, int sourceHeight) {
        throw new UnsupportedOperationException();
    }

    public static int layoutSprites(TiledImage top, TiledImage bottom) {
        throw new UnsupportedOperationException();
    }
}
