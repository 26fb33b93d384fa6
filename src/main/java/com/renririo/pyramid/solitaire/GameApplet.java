package com.renririo.pyramid.solitaire;

import android.os.SystemClock;
import android.os.Vibrator;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.helpshift.Helpshift;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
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
    //   animSpeed, frameDelay, frameInterval, layerLimit - ms until the next frame; a running
    //       animation lowers it to 16
    //   selectionIndex, deltaTime, dT, elapsedMs, frameTime, frameDelta, selectionMode,
    //       selectedIndex - ms since the last frame
    //   forcedExit, forceExit - a leaderboard screen left as the boards are closed; the screens it
    //       returns to tell why on pendingLeaderboardNotice, leaderboardNoticePending, updateRequired
    //   messageChanged, queueFlushed, eventDispatched - an event was taken off eventQueue
    //   currentGame, game - the game being played
    //   currentScreen, gameLauncher, M1 - the CommandRouter
    //   animationQueue2, deck - the popup EventQueue
    //   analyticsManager, S1, particles, particleSystem, navigator - the particle system
    //   layout, animationPlayer, animPlayer, animations - the sprite and animation bank
    //   achievements, playerStats, foundationStack - the player's counters, kept in gs60_fm.sav
    //   streaks, streakStats - the stats record of the game being played
    //   adManager, banner, display, hudScale - the ad manager
    //   adManager3, congratsPanel, popup, popupLayer, popupManager, overlay, secondaryOverlay - the
    //       sticker congratulations panel
    //   adManager2, homeScreen, mainScreen, lobbyScreen, homeMenu - the home screen
    //   abTestHandler, introScreen - the first-run theme picker
    //   alerts, session, progress, resources, friendsPanel - the leaderboards
    //   dialogs, appState2, teamPanel - the dialog manager
    //   appState, messageQueue - the server sync
    //   cardOptions, preGameScreen; helpScreen, levelSelectScreen; gameScreen, postGameScreen;
    //       youWinScreen, tutorialPanel; hintPanel, tutorial, tutorialController; scorePanel,
    //       cardFlip; achievementScreen, achievementDialog; storeScreen, animator2; settings, flags
    //   soundPlayer, sound, audio - the sound player
    //   analytics, analyticsTracker - the event logger
    //   chronoMa - the game clock
    //   animationQueue, social, socialService, stringIds, socialAccount, socialConnector,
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
    public int lastTime;
    /** Uptime in ms of the last frame, 0 until the first frame after a start or resume. */
    public int lastFrameTime;
    public int layerLimit;
    public boolean needsRedraw;
    /** Uptime in ms at which GameRenderer runs the next frame. */
    public int nextFrameTime;
    public boolean paused;
    public boolean paused2;
    /** The Handedness setting (RIGHT when set): the stock on the right of the board. */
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
    /** The local day (days since 1970) the daily bonus's cards were last dealt on, 0 before. */
    public int bonusDay;
    public int dailyReturnPct;
    public EventQueue deck;
    /** Command that the Back key sends on the current screen. */
    public int dialogCode;
    public boolean dialogDone;
    public DialogManager dialogs;
    public boolean dialogShown;
    public CommandRouter gameLauncher;
    public PostGameScreen gameScreen;
    public ConfirmDialog helpScreen;
    public int hintIdx;
    public HintPanel hintPanel;
    public HomeScreen homeMenu;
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
    public Effects navigator;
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
    /**
     * Whether the game of each gameType (1-based: hasSavedGame's slot + 1) has a round saved: the
     * game screen takes the HUD undo only then, and saves the round on leaving only then.
     */
    public boolean[] solutionAvailable;
    /** The in-game screen. */
    public GameOverlayScreen stats;
    public Screen summaryScreen;
    public int themeCardBackId;
    public HintPanel tutorial;
    public TiledImage tutorialBox;
    public HintPanel tutorialController;
    /**
     * Per game type: the tutorial offer was answered No, or the tutorial was seen; the round's
     * score counts then.
     */
    public boolean[] tutorialDeclined;
    public boolean tutorialDone;
    public boolean[] tutorialFlags;
    public boolean tutorialFromMenu;
    /** Per game type one bit: its tutorial was offered or started. Saved with the settings. */
    public int tutorialMask;
    public YouWinScreen tutorialPanel;
    public boolean[] tutorialPlayed;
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
    /**
     * Request flags (update): bit 31 asks for a user-data sync, bit 30 for a sticker-state sync;
     * bits 29 and 3, raised only with bit 31, have no reader.
     */
    public int scrollX2;
    public int scrollY;
    public int selectedDailyGame;
    public BoardState selectedEntry;
    public int selectedIndex;
    public int selectedTeam;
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
    public boolean touchOverButton;
    public int touchX;
    public int touchY;

    // ---- Drawing ----
    /** The flags applyAlignment and its names set. */
    public int alignment;
    public int alphaBlend;
    public Graphics canvas;
    public int colorOverride;
    /** Colour that fillRect uses. */
    public int colorTint;
    public AdConfig display;
    public int drawOffset;
    public boolean drawPending;
    /** Renderer for everything the game draws. */
    public Graphics graphics;
    public AdConfig hudScale;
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
    public AnimationQueue stringIds;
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
    /** Rank letters by rank - 1, as the empty pile slots draw them (TableauPile). */
    public String cardCodes = "A23456789TJQK";
    public ScorePanel cardFlip;
    public int[] cardIds2;
    public TiledImage cardMetrics;
    public int cardSlot;
    /** The game being played. */
    public SolitaireGameBase currentGame;
    public boolean discardGameOnExit;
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
    public boolean roundEndPending;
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
    /** When a user-data sync is due (seconds, 0 for none): a round's score is set for it. */
    public int dealCount;
    /** The last answer to the rating prompt (CommandRouter -11 to -13): 0 none yet, 1 No, 2 Rate, 3 Later. */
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
    public int russianXp;
    public short savedLevel;
    public int score;
    public int score2;
    public boolean scorePosted;
    public boolean scorePostPending;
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
    /** The player's team (1 and up; 0 before one is given). */
    public int buildNumber;
    public BitmapFont buttonFont;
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
    public BoardState[] entries;
    public boolean extraBonusOn;
    public boolean extraMode;
    public boolean fadeOut;
    public byte filterParamA;
    public int filterParamB;
    public boolean finished;
    public boolean finished2;
    public boolean firstRun;
    public int flagMask;
    public boolean flago3;
    public int headerX;
    public int headerY;
    public int highlightedUiIndex;
    public boolean highlightEnabled;
    public int highlightIndex;
    public int lastIndex;
    /** The times (linkA) and scores (linkB) of the last score posts, linkCount of them, at most 8. */
    public int[] linkA = new int[8];
    public int[] linkB = new int[8];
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
    /** Clip edges of the game-select grid's tile list; [1] is its top. */
    public int[] clipOffsets = new int[2];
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
    public int[] normalGraphicWidth;
    public int originX;
    public int originY;
    public int prevTop;
    public int prevWidth;
    public int refSize;
    public int rightSlotSaved;
    public int safeAreaWidth;
    public int scale;
    public int scaleFactor;
    public int screenDpi;
    /** Horizontal extent of the drawing surface in pixels. */
    public int screenHeight;
    public int screenLayout;
    /** Vertical extent of the drawing surface in pixels. */
    public int screenWidth;
    public String sizeClass;
    public int[] slotHeights;
    public int[] slotOffsets;
    public int[] slotWidths;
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
    /**
     * The wallpaper tiles across the passed-friends dialog's round frame, per 18ths of its width:
     * 2 gives fitW / 9 a tile, as the post-game screen's portrait wallpaper.
     */
    public int animationTick = 2;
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
    public TiledImage buttonImage;
    public TiledImage buyButtonImage;
    public TiledImage cardBackImage;
    public TiledImage cardFrontImage;
    public TiledImage cardGlowImage;
    public int cardImageHeight;
    public int cardImageWidth;
    public TiledImage cardShadowImage;
    public TiledImage checkImage;
    public TiledImage claimButtonImage;
    public TiledImage closeButtonImage;
    public TiledImage clubImage;
    public TiledImage clubSuitImage;
    public TiledImage coinImage;
    public TiledImage diamondImage;
    public TiledImage diamondSuitImage;
    public int[] dimmedButtonFlags;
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
    public Animation shadowSprite;
    public TiledImage shareButtonImage;
    public TiledImage shopButton;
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
    /** The pause menu's icon images by icon number (drawIconButton 7, 9, 10). */
    public final TiledImage[] menuIcons = new TiledImage[11];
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
    public EventLogger analyticsTracker;
    public AnimationQueue animationQueue;
    /** Parser of the game server's responses. */
    public NetworkStatus animator;
    public ServerSync appState;
    public String appVersion;
    /**
     * The version of the sticker sheets this build reads, the sticker_ver the catalogue update
     * sends: the CDN folder (v1/<version>/) the sheets are downloaded from.
     */
    public int assetVersion = 4;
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
    public int campaignType;
    public int coinCount;
    /** The player's level, 0 for Level 1; gs60applet.sav keeps it. */
    public int coinCount2;
    public boolean[] coinRewardSlots;
    public DialogScreen3 coinScreen;
    public int coinsPerFriend;
    public DialogScreen3 coinStore;
    public int coinWonPerGame;
    public int collectedCoins;
    public DisplayConfig config;
    public int configCount;
    /**
     * The round's score post, which the post-game screen's leaderboard panel follows: 0 waiting
     * to go with a sync, 1 sent, 2 answered (and before any round), 3 its sync failed.
     */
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
    public LeaderboardScreen friendsPanel;
    public String label;
    public String lastMessage2;
    public int lastNewContentVersion;
    public LeaderboardScreen leaderboard;
    public boolean leaderboardNoticePending;
    public AdSlot leaderboardOptions;
    public LeaderboardScreen leaderboardScreen;
    public int leaderboardState;
    public LeaderboardSync leaderboardSync;
    /** The leaderboards were opened (home's Leaderboard button then loses its NEW tag). */
    public boolean leaderboardVisited;
    public String moreGamesUrl;
    public int movesRank;
    public NetworkHandler networkHandler;
    public boolean noAdsPurchased;
    public OfferState offerState;
    public boolean onlineScores;
    public boolean pendingLeaderboardNotice;
    public String playerName;
    public int priceColorB;
    public int priceColorG;
    public int priceColorR;
    public int[] priceHeight;
    public int[] priceWidth;
    public int[] priceX;
    public int[] priceY;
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
    public MenuInputHandler teamBoard;
    public int teamId;
    public DialogManager teamPanel;
    public int timeRank;
    public int undosRank;
    public ButtonStates upsellPopup;
    /** Player id on the game server. */
    public int userId;
    public int winCoins;

    // ---- Core loop and lifecycle ----

    /** Milliseconds between frames while nothing animates. */
    public static final int IDLE_FRAME_MS = 100;
    /** Hit areas one frame can register. */
    public static final int MAX_HIT_AREAS = 512;
    /** Milliseconds the splash shows its tip before it gives way to the loading spinner. */
    public static final int TIP_MS = 2000;
    /**
     * Store item ids of the starter themes the first-run picker offers: three tables, three card
     * backs for each table and three card fronts. An item's skin index is its id (skinIndexForId),
     * and its image is rs_asset__ plus the id.
     */
    public static final int[] STARTER_TABLES = {1, 2, 3};
    public static final int[] STARTER_CARD_BACKS = {4, 5, 6, 7, 8, 9, 10, 11, 12};
    public static final int[] STARTER_CARD_FRONTS = {13, 14, 15};
    /** Slots of skinImages: one per theme store item id (CustomizationScreen.CATALOGUE). */
    public static final int SKIN_COUNT = 20;
    /** Slots of the per-game arrays: the 16 games and the daily board. */
    public static final int GAME_COUNT = 17;
    /**
     * Play styles of each game (gameLevelCounts), the counts the round-end XP table keeps:
     * Klondike 4, Spider 3, TriPeaks 2, Golf 2, the others 1.
     */
    public static final int[] PLAY_STYLES = {4, 3, 1, 1, 2, 1, 1, 1, 1, 2, 1, 1, 1, 1, 1, 1};
    /** Stats records in piles: one per game and play style. */
    public static final int STATS_RECORDS = 23;
    /** String of the first TriPeaks play style name (styleNameBase): one rank up or down, then with wrap. */
    public static final int TRIPEAKS_STYLE_NAMES = 1019;
    /** Strings of the Klondike, Spider and Golf play style names, after TriPeaks' two. */
    public static final int KLONDIKE_STYLE_NAMES = 1021, SPIDER_STYLE_NAMES = 1025, GOLF_STYLE_NAMES = 1028;
    /** Player levels; level n (from 0) ends at LEVEL_XP * (n + 1) * (n + 2) / 2 XP in all. */
    public static final int LEVELS = 50;
    public static final int LEVEL_XP = 250;
    /** XP and coins a won round earns. */
    public static final int WIN_XP = 100;
    public static final int WIN_COINS = 50;
    /** Milliseconds the sound worker waits between looks at the queue. */
    public static final int WORKER_SLEEP_MS = 10;
    /** Uptime in ms when the transition started by startTransition began, and its length. */
    public int transitionStart;
    public int transitionDuration;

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
        graphics.initialize();
        graphics.paused = false;
        cachedX = new int[MAX_HIT_AREAS];
        cachedY = new int[MAX_HIT_AREAS];
        cardIndexes = new int[MAX_HIT_AREAS];
        cardSuits = new int[MAX_HIT_AREAS];
        cardDepths = new int[MAX_HIT_AREAS];
        cardFaces = new int[MAX_HIT_AREAS];
        eventQueue = new Vector();
        // Rich-text links register hit areas hs - 8999 and file their menu command under hs.
        hotspotMenus = new int[10000];
        soundPlayer = new SoundPlayer();
        sound = soundPlayer;
        audio = soundPlayer;
        // The handles play nothing until a sound is loaded into them.
        applySound = new com.google.common.net.a_2();
        backSound = new com.google.common.net.a_2();
        bonusSound = new com.google.common.net.a_2();
        boostOffSound = new com.google.common.net.a_2();
        boostOnSound = new com.google.common.net.a_2();
        buySound = new com.google.common.net.a_2();
        clickSound = new com.google.common.net.a_2();
        drMove1Sound = new com.google.common.net.a_2();
        drMove2Sound = new com.google.common.net.a_2();
        drMove3Sound = new com.google.common.net.a_2();
        drMove4Sound = new com.google.common.net.a_2();
        drStopSound = new com.google.common.net.a_2();
        drUpgradeSound = new com.google.common.net.a_2();
        errorSound = new com.google.common.net.a_2();
        extraSound = new com.google.common.net.a_2();
        launchSound = new com.google.common.net.a_2();
        loseSound = new com.google.common.net.a_2();
        moveBadSound = new com.google.common.net.a_2();
        moveGood1Sound = new com.google.common.net.a_2();
        moveGood2Sound = new com.google.common.net.a_2();
        moveScoreSound = new com.google.common.net.a_2();
        moveUndoSound = new com.google.common.net.a_2();
        outOfMovesSound = new com.google.common.net.a_2();
        pauseSound = new com.google.common.net.a_2();
        previewSound = new com.google.common.net.a_2();
        selectSound = new com.google.common.net.a_2();
        tapSound = new com.google.common.net.a_2();
        touchSound = new com.google.common.net.a_2();
        pickupCardSounds = new com.google.common.net.a_2[7];
        for (int i = 0; i < pickupCardSounds.length; i++) {
            pickupCardSounds[i] = new com.google.common.net.a_2();
        }
        releaseCardSounds = new com.google.common.net.a_2[19];
        for (int i = 0; i < releaseCardSounds.length; i++) {
            releaseCardSounds[i] = new com.google.common.net.a_2();
        }
        soundEnabled = true;
        musicEnabled = true;
        menuMusicEnabled = true;
        vibrator = (Vibrator) GS60_Android_Main.gs60_android_main.getSystemService(android.content.Context.VIBRATOR_SERVICE);
        hasSavedGame = new boolean[GAME_COUNT];
        canvasVisible = new boolean[GAME_COUNT];
        completedLevels = new boolean[GAME_COUNT];
        solutionAvailable = new boolean[GAME_COUNT];
        tutorialPlayed = new boolean[GAME_COUNT];
        tutorialDeclined = new boolean[GAME_COUNT];
        tutorialFlags = new boolean[GAME_COUNT];
        handCounters = new int[GAME_COUNT];
        gameScores = new int[GAME_COUNT];
        gameMoves = new int[GAME_COUNT];
        gameLevelCounts = new int[GAME_COUNT];
        foundationCards = new int[GAME_COUNT];
        lossCounts = new int[GAME_COUNT];
        pairA = new int[GAME_COUNT];
        unlockTimes = new int[GAME_COUNT];
        lastPlayedTimes = new int[GAME_COUNT];
        streakLostTimes = new int[GAME_COUNT];
        // One stats record per game and play style, in game order: suitA is the game type
        // (currentLevel + 1), suitB the style, undoCount the string of the game's name and
        // stockIndex that of the style's (-1 for a game with one style).
        System.arraycopy(PLAY_STYLES, 0, gameLevelCounts, 0, PLAY_STYLES.length);
        styleNameBase = new int[GAME_COUNT];
        slotValues = new int[GAME_COUNT];
        styleNameBase[4] = TRIPEAKS_STYLE_NAMES;
        styleNameBase[0] = KLONDIKE_STYLE_NAMES;
        styleNameBase[1] = SPIDER_STYLE_NAMES;
        styleNameBase[9] = GOLF_STYLE_NAMES;
        piles = new BoardState[STATS_RECORDS];
        for (int game = 0, record = 0; game < PLAY_STYLES.length; game++) {
            for (int style = 0; style < PLAY_STYLES[game]; style++, record++) {
                piles[record] = new BoardState();
                piles[record].suitA = (byte) (game + 1);
                piles[record].suitB = piles[record].suitC = (byte) style;
                piles[record].undoCount = 1002 + game;
                piles[record].stockIndex = PLAY_STYLES[game] > 1 ? styleNameBase[game] + style : -1;
            }
        }
        entries = piles;
        loadStats();
        // The player levels that the round end (GameOverlayScreen.update2) and advanceLevel read:
        // the XP total that ends each level (cumulativeOffsets, levelThresholds), an XP factor of
        // 1.0 (per mille) for each, and the XP and the coins that a won round earns.
        levelCount2 = LEVELS;
        cumulativeOffsets = levelThresholds = new int[LEVELS];
        rankFactors = new int[LEVELS];
        for (int level = 0; level < LEVELS; level++) {
            cumulativeOffsets[level] = LEVEL_XP * (level + 1) * (level + 2) / 2;
            rankFactors[level] = 1000;
        }
        klondikeXpStyle1 = klondikeXpStyle2 = klondikeXpStyle3 = klondikeXpStyle4 = type2XpStyle1 = type2XpStyle2 = type2XpStyle3 = WIN_XP;
        freecellXp = pyramidXp = type5XpStyle1 = type5XpStyle2 = chineseXp = kingsCornerXp = scorpionXp = type9Xp = WIN_XP;
        golfXpStyle1 = golfXpStyle2 = canfieldXp = type12Xp = russianXp = harpXp = bestTime2 = pokerXp = WIN_XP;
        coinWonPerGame = WIN_COINS;
        // A game whose round was left unfinished has its save (autoSave); canvasVisible is the
        // same flags under the name the game-select screens use.
        for (int i = 0; i < GAME_COUNT; i++) {
            hasSavedGame[i] = GS60_Android_Main.gs60_android_main.getFileStreamPath(gameFile(i)).exists();
        }
        System.arraycopy(hasSavedGame, 0, solutionAvailable, 1, GAME_COUNT - 1);
        canvasVisible = hasSavedGame;
        effectImages = new TiledImage[16];
        iconImages = new TiledImage[6];
        assetImages = new TiledImage[4];
        gridCells = new TiledImage[assetCount2];
        layout = new AnimationPlayer();
        animationPlayer = layout;
        animPlayer = layout;
        animations = layout;
        strings = new TextBank();
        inputBuffer = strings;
        codeReader = new BitReader();
        strings.loadFile("txtcode");
        strings.loadTable(0, 0, "txt");
        loadFonts();
        uiScale = 16384;
        // A tableau pile's fan scale (TableauPile.scrollOffset): 1.0 unsqueezed, at most 1.0, and
        // the step by which drawPass squeezes or relaxes it a frame to keep its top card on screen.
        defaultScale = maxSize = 16384;
        bestMoves = 1024;
        discardSize = TIP_MS;

        currentScreen = new CommandRouter();
        gameLauncher = currentScreen;
        M1 = currentScreen;
        adManager2 = new HomeScreen();
        homeScreen = adManager2;
        mainScreen = adManager2;
        lobbyScreen = adManager2;
        homeMenu = adManager2;
        screens = new ScreenStack();
        skinImages = new TiledImage[SKIN_COUNT];
        skinCache = new SkinCache();
        // The store flag words 93..281 that the user-data sync sends (kept in global.sav).
        bitFlags = new long[282];
        // The themes until the first-run picker's choice (home marks the picker shown as it opens
        // it): the picker's first preset.
        themeTableId = STARTER_TABLES[0];
        themeCardFrontId = STARTER_CARD_FRONTS[0];
        themeCardBackId = STARTER_CARD_BACKS[0];
        dailyBonus = new DailyBonus();
        loadSettings();
        // The daily bonus's twelve card percentages (remote config daily_bonus_percents, comma
        // separated); without them no daily bonus is dealt.
        String percents = getConfig("daily_bonus_percents", "");
        dailyBonusEnabled = percents.length() > 0;
        bonusPercents = new int[12];
        for (int i = 0; dailyBonusEnabled && i < 12; i++) {
            bonusPercents[i] = Integer.parseInt(percents.split(",")[i].trim());
        }
        // The first-run theme picker, shown over home on the first start: the home screen opens
        // it while introShown is clear.
        abTestHandler = new CardThemeScreen();
        introScreen = abTestHandler;
        if (!introShown) {
            System.arraycopy(STARTER_TABLES, 0, abTestHandler.tableIds, 0, 3);
            System.arraycopy(STARTER_CARD_FRONTS, 0, abTestHandler.cardFrontIds, 0, 3);
            System.arraycopy(STARTER_CARD_BACKS, 0, abTestHandler.cardBackIds, 0, 9);
            abTestHandler.prepare();
        }
        profile = new NewsBanner();
        // A save that an older version of the game wrote (frameCount holds its version code): the
        // home screen shows what is new once, and the save takes this version.
        if (frameCount != 73663232) {
            whatsNewPending = true;
            frameCount = 73663232;
        }
        abTestManager = new AbTestManager();
        // The terms and privacy agreement; a new player is asked to "Agree", an existing one to
        // acknowledge an update ("Got it!").
        chronoClock = new GdprSave(abExistingUser == 0);
        achievements = new AdLoadTracker();
        playerStats = achievements;
        foundationStack = achievements;
        achievements.lock = new Object();
        achievements.load();
        menuBackground = new MenuBackground();
        adManager = new AdConfig();
        banner = adManager;
        display = adManager;
        hudScale = adManager;
        adRa = adManager;
        // The ad timers and counts saved last (gs60_ad_mgr2/3.sav), then the waterfalls, placements
        // and timers (gs60_ad_mgr_json.bin); update() loads the ads.
        adManager.loadState();
        adManager.loadConfig(1);
        // The rewards waiting for their rewarded ad (coins, kind), newest first, cardSlot of them.
        historyX = new int[8];
        historyY = new int[8];
        animationQueue2 = new EventQueue();
        deck = animationQueue2;
        networkHandler = new NetworkHandler();
        appState = new ServerSync();
        settings = new StickerManager();
        flags = settings;
        resultDialog = settings;
        stickerManager = settings;
        alerts = new LeaderboardScreen();
        stats = new GameOverlayScreen();
        gridSettings = stats;
        // The round summary's own screen (its confetti plays there, not over the post-game Score).
        summaryScreen = stats;
        dialogs = new DialogManager();
        appState2 = dialogs;
        adManager3 = new CongratsPanel();
        congratsPanel = adManager3;
        popup = adManager3;
        popupLayer = adManager3;
        popupManager = adManager3;
        overlay = adManager3;
        secondaryOverlay = adManager3;
        touchInput = adManager3;
        // The sticker book's saved progress (sticker_mgr.sav) and its catalogue (the downloaded
        // sticker.bin, else the built-in one).
        settings.loadSaveFile();
        settings.loadStickers();
        animationQueue = new AnimationQueue();
        social = animationQueue;
        socialService = animationQueue;
        stringIds = animationQueue;
        socialAccount = animationQueue;
        socialConnector = animationQueue;
        rankService = animationQueue;
        config = new DisplayConfig();
        cardOptions = new PreGameScreen();
        preGameScreen = cardOptions;
        // A rules page the pre-game panel opened returns to it.
        optionsStats = cardOptions;
        mainMenu = new MainMenuScreen();
        menuNavigation = mainMenu;
        helpScreen = new ConfirmDialog();
        levelSelectScreen = helpScreen;
        gameScreen = new PostGameScreen();
        postGameScreen = gameScreen;
        youWinScreen = new YouWinScreen();
        tutorialPanel = youWinScreen;
        popups = new PopupSequence();
        pauseMenu = new PauseMenuOverlay();
        hintPanel = new HintPanel();
        tutorial = hintPanel;
        tutorialController = hintPanel;
        scorePanel = new ScorePanel();
        cardFlip = scorePanel;
        achievementScreen = new DialogScreen3();
        achievementDialog = achievementScreen;
        coinScreen = achievementScreen;
        coinStore = achievementScreen;
        storeScreen = new CustomizationScreen();
        animator2 = storeScreen;
        infoScreen = new GameInfoScreen();
        upsellPopup = new ButtonStates();
        analyticsManager = new Effects();
        // Particle files name their affectors, which must be known before the first is parsed.
        analyticsManager.loadAffectors();
        S1 = analyticsManager;
        particles = analyticsManager;
        particleSystem = analyticsManager;
        navigator = analyticsManager;
        chronoMa = new Chronometer();
        effects = new EffectTrigger();
        analytics = new EventLogger();
        analyticsTracker = analytics;
        loadingIndicator = new LoadingIndicator();
        messageQueue = appState;
        teamPanel = dialogs;
        session = alerts;
        menu = alerts;
        progress = alerts;
        resources = alerts;
        friendsPanel = alerts;
        // The leaderboards: the board screen (alerts, also its data), the full list of a board
        // and the team screen
        leaderboard = alerts;
        leaderboardScreen = alerts;
        alertsScreen = alerts;
        theme = alerts;
        settingsScreen = new PyramidPlayScreen();
        friendsBoard = settingsScreen;
        aboutScreen = new MenuInputHandler();
        teamBoard = aboutScreen;
        androidUtils = this;
        // No daily game popup is open, and the home deck shows Pyramid (game 3), the game the new
        // game screen starts.
        selectedDailyGame = -1;
        lastMenuSelection = -1;
        // The game screen's HUD shows its buttons (menu, themes, scores, undo).
        onlineScores = true;
        currentLevel = 3;
        // No rules page waits for the settings screen to open it.
        pendingRulesPage = -1;
        // The cross-promotion the remote config names (promo_id, -1 for none), its prompt's texts
        // (promo_config) and the times the prompt was shown (promo.sav).
        promoId = parseIntOr(-1, new StringBuffer(getConfig("promo_id", "-1")));
        String promo = getConfig("promo_config", null);
        if (promo != null) {
            byte[] promoBytes = promo.getBytes();
            promoConfig = new JsonParser().parseBytes(0, promoBytes.length, promoBytes);
        }
        loadPromoState();

        // Sounds queued by the screens are started here, off the frame thread.
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!stopWorker) {
                    soundPlayer.playQueued();
                    try {
                        Thread.sleep(WORKER_SLEEP_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        worker.start();
        // A player signed in with Facebook before is signed in again.
        animationQueue.start();
        currentScreen.handleCommand(1);
    }

    /**
     * On home, a free congrats panel comes up for what waits for it: the batch of queued stickers
     * that collectMatching takes (mode 1; 2 with a new leaderboard period's results, matchFlag), or
     * those results alone (3). The period's results are then shown.
     */
    /**
     * On each new day after the first, the daily bonus's cards are dealt again (bonusPercents
     * shuffled) and the last day's bonus ends; the home screen (pendingDailyBonus) or the next
     * post-game screen (dailyBonusPending) opens the bonus screen, and dailyBonusReady holds until
     * a card is picked (visible: leaving home for it is no home exit). The streak counts the days
     * in a row the cards were dealt on.
     */
    void checkDailyBonus() {
        long now = System.currentTimeMillis();
        int today = (int) ((now + java.util.TimeZone.getDefault().getOffset(now)) / 86400000L);
        if (!dailyBonusEnabled || today == bonusDay) {
            return;
        }
        if (bonusDay != 0) {
            dailyBonus.streak = today == bonusDay + 1 ? dailyBonus.streak + 1 : 0;
            java.util.Random random = new java.util.Random();
            for (int i = 11; i > 0; i--) {
                int j = random.nextInt(i + 1);
                int percent = bonusPercents[i];
                bonusPercents[i] = bonusPercents[j];
                bonusPercents[j] = percent;
            }
            dailyBonusDisabled = false;
            dailyReturnPct = 0;
            dailyBonus.rewardCount = 0;
            boardWidth2 = 0;
            dailyBonusReady = pendingDailyBonus = dailyBonusPending = true;
            dailyBonus.visible = true;
        }
        bonusDay = today;
        saveSettings();
    }

    void showCongrats() {
        CongratsPanel panel = adManager3;
        if (currentScreen2 != adManager2 || panel.mode != 0) {
            return;
        }
        panel.collectMatching();
        if (panel.newStickerCount > 0 || panel.matchFlag) {
            panel.enterMode(!panel.matchFlag ? 1 : panel.newStickerCount > 0 ? 2 : 3);
            panel.matchFlag = false;
        }
    }

    /**
     * Runs one frame: timing, pending work, the current screen's frame and transition, input and
     * the time of the next frame in nextFrameTime.
     */
    public void update() {
        int now = (int) SystemClock.uptimeMillis();
        int delta = lastFrameTime == 0 ? 0 : now - lastFrameTime;
        lastFrameTime = now;
        currentTime = now;
        clock += delta;
        stateTimer += delta;
        selectionIndex = delta;
        deltaTime = delta;
        dT = delta;
        elapsedMs = delta;
        frameTime = delta;
        frameDelta = delta;
        selectionMode = delta;
        selectedIndex = delta;
        if (busyLevel > 0) {
            busyLevel--;
        }
        // A leaderboard screen left because the boards are closed: the screen under it tells why.
        if (forcedExit || forceExit) {
            forcedExit = forceExit = false;
            pendingLeaderboardNotice = leaderboardNoticePending = updateRequired = true;
        }
        // The screen registers this frame's hit areas and Back command while it draws.
        cardGapX = 0;
        dialogCode = 0;
        graphics.alpha = 255;
        // A screen that asked for it on entry (refreshRequested) brings its data up to date first
        if (refreshRequested && currentScreen2 != null) {
            refreshRequested = false;
            currentScreen2.onResume();
        }
        checkDailyBonus();
        showCongrats();
        if (currentScreen2 != null) {
            currentScreen2.onFrame();
        }
        // Bit 30 of the request flags (scrollX2) asks for a sticker-state sync: the sticker day's
        // reset time has passed, or the Facebook id changed. It goes as a plain sync (mode 2); a
        // post-game one (mode 1) already waiting is left as it is.
        if ((scrollX2 & 0x40000000) != 0) {
            scrollX2 &= ~0x40000000;
            if (settings.mode != 1) {
                settings.mode = 2;
            }
        }
        // Bit 31 asks for a user-data sync: dealCount's time has come, the progress counters or the
        // Facebook id changed. The game screen sends it (mode 2, appStateDirty), the home screen
        // (mode 1, pendingStateSave).
        if (scrollX2 < 0) {
            scrollX2 &= Integer.MAX_VALUE;
            dealCount = 0;
            appStateDirty = pendingStateSave = true;
        }
        adManager.update();
        analytics.update();
        // Alerts (GS60_Android_Main.createAlert) come up over every screen.
        animationQueue2.draw();
        int sinceTransition = now - transitionStart;
        // Set once no screen transition runs; popups, prompts and the board wait for it.
        paused2 = pauseReady = sinceTransition >= transitionDuration;
        if (sinceTransition < transitionDuration) {
            // The new screen comes up out of black.
            dimBackground(255 - sinceTransition * 255 / transitionDuration);
            if (animSpeed > 16) {
                animSpeed = 16;
            }
        }
        // The screens cap the frame time under any of its names while they animate.
        nextFrameTime = now + Math.min(Math.min(animSpeed, frameDelay), Math.min(frameInterval, layerLimit));
        animSpeed = IDLE_FRAME_MS;
        frameDelay = animSpeed;
        frameInterval = animSpeed;
        layerLimit = animSpeed;
    }

    /** Asks for the next frame within ms milliseconds; 0 redraws at once. */
    public void scheduleFrame(int ms) {
        int due = (int) SystemClock.uptimeMillis() + ms;
        if (due - nextFrameTime < 0) {
            nextFrameTime = due;
        }
        if (ms < animSpeed) {
            animSpeed = ms;
        }
    }

    /** Recomputes the layout after a change of surface size and tells the command router. */
    public void updateScreenState() {
        GS60_Android_Main.gs60_android_main.setScreenDimensions();
        boolean portrait = screenWidth > screenHeight;
        int shortSide = portrait ? screenHeight : screenWidth;
        isTablet = GS60_Android_Main.gs60_android_main.isTablet();
        currentWidth = screenHeight;
        currentHeight = screenWidth;
        viewWidth = screenHeight;
        viewHeight = screenWidth;
        // 14-bit scale of the screen against a 768-pixel short side.
        scale = (shortSide << 14) / 768;
        scaleFactor = scale;
        // The header's XP bar (headerImage), whose frame the landscape leaderboard box keeps
        // clear of as the screens lay out.
        if (headerImage == null) {
            headerImage = progressBarImage = loadImage(progressBarImage, "/m2_xp_bar.png");
        }
        // The header and margins of the new shape, which the pre-game panel and the leaderboards
        // read without laying them out themselves
        updateLayout();
        currentScreen.onStateChange(1);
        // The coin shop loads the images that event 1 released as it does after a lost context.
        if (currentScreen2 == achievementScreen) {
            loadBuyCoinLayout();
        }
    }

    /** Brings back what a pause released, on the first frame after a resume. */
    public void onResumeGame() {
        lastFrameTime = 0;
        soundPlayer.enabled = soundEnabled;
    }

    /**
     * Writes gs60applet.sav and ab_test_mgr.sav in the forms GS60_Android_Main reads at start,
     * the settings (global.sav), the sticker state, and the round being played.
     */
    public void saveState() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        BufferedOutputStream out = new BufferedOutputStream(bytes);
        writeByte(out, 1);
        writeInt(out, 5);
        writeInt(out, userId);
        writeOptionalString(out, bannerMessage);
        writeInt(out, cacheCounter);
        writeLong64(out, startTime);
        writeOptionalString(out, buttonLabel);
        writeOptionalString(out, bannerText);
        writeLong64(out, elapsedTime);
        writeInt(out, frameCount);
        writeOptionalString(out, label);
        writeOptionalString(out, playerName);
        writeOptionalString(out, lastMessage2);
        writeInt(out, coinCount2);
        commitSave("gs60applet.sav", out, bytes);

        bytes = new ByteArrayOutputStream();
        out = new BufferedOutputStream(bytes);
        writeByte(out, 1);
        writeInt(out, 1);
        writeInt(out, abExistingUser);
        writeInt(out, abTestCount);
        for (int i = 0; i < abTestCount; i++) {
            writeInt(out, abTestIds[i]);
            writeInt(out, abTestVariants[i]);
        }
        commitSave("ab_test_mgr.sav", out, bytes);
        saveSettings();
        adManager.saveState();
        settings.refreshState();
        // Counters changed since gs60_fm.sav was written (AdLoadTracker.changed)
        if (achievements.changed) {
            achievements.saveToFile();
        }
        // The round as it stands: the tutorial that the offer's Yes (1050) starts brings it back
        // when it ends, and a program that went to the background resumes it.
        saveGame();
    }

    /**
     * Called by the splash every frame and after each change of screen size; loads what the size
     * change released and, once the splash is up (bootCommand set) and the images the first size
     * change loads are in (finished2), ends the splash with command 5; home's daily bonus and
     * promo wait for that (dataReady).
     */
    public void checkStartupReady() {
        if (fontMetrics == null) {
            loadFonts();
        }
        if (bootCommand != 0 && finished2) {
            bootCommand = 0;
            dataReady = true;
            currentScreen.handleCommand(5);
        }
    }

    /** Writes a flag, then the characters of text as bytes up to a 0 byte; null writes the flag alone. */
    public static void writeOptionalString(BufferedOutputStream out, String text) {
        writeBoolean(out, text != null);
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                writeByte(out, text.charAt(i));
            }
            writeByte(out, 0);
        }
    }

    /**
     * Writes what out holds over the save file name: through a temp file in the cache directory
     * that is renamed, so a failed write leaves the old file. Returns false on failure.
     */
    public static boolean commitSave(String name, BufferedOutputStream out, ByteArrayOutputStream bytes) {
        GS60_Android_Main main = GS60_Android_Main.gs60_android_main;
        try {
            out.flush();
            File temp = File.createTempFile("gs60_loadsave__", ".tmp", main.getCacheDir());
            FileOutputStream file = new FileOutputStream(temp);
            file.write(bytes.toByteArray());
            file.close();
            if (temp.renameTo(main.getFileStreamPath(name))) {
                return true;
            }
            temp.delete();
        } catch (IOException e) {
        }
        GS60_Android_Application.Loge("GS60", "Failed save: " + name);
        return false;
    }

    /** Starts a menu screen's frame: the layout for the surface as it is, and the wallpaper. */
    public void beginFrame() {
        updateLayout();
        drawMenuBackground();
    }

    /** Ends what a screen's frame left set in the renderer: the clip. */
    public void endFrame() {
        graphics.clearScissor();
    }

    /** endFrame under the name the post-game screen calls at the end of its frame. */
    public void flushFrame() {
        endFrame();
    }

    /** Byte count of the file ResourceLoader.loadBytes read last, 0 when it found none. */
    public int getThreadValue() {
        return dataLength;
    }

    /**
     * Runs menu action action through the command router; a screen that released its images when
     * it was left asks for action 6, the redraw.
     */
    public void handleAction(int action) {
        currentScreen.onMenuCommand(action);
    }

    /**
     * Reads the server's switches from an answer. kill_msg and kill_url are the kill switch for a
     * version the server no longer serves: the message is shown once, with an Update button that
     * opens the link (command -20). maintenance pauses what needs the server (appPaused: the store,
     * winnable deals, leaderboards, stickers), maintenance_msg being the alert shown meanwhile.
     */
    public void handleKillSwitch(int length, byte[] data) {
        StringBuffer value = new StringBuffer();
        if (appendValue("kill_url", data, length, value)) {
            killUrl = value.toString();
        }
        value.setLength(0);
        if (appendValue("kill_msg", data, length, value) && !value.toString().equals(killMessage)) {
            killMessage = value.toString();
            GS60_Android_Main.gs60_android_main.createAlert(0, "", killMessage, "Update", 0, 0, -20, null, 0, 0, 0, null, 0, 0, 0);
        }
        value.setLength(0);
        if (appendValue("maintenance", data, length, value)) {
            maintenanceMode = parseIntOr(0, value) != 0;
            appPaused = maintenanceMode;
            alerts.disabled = maintenanceMode;
        }
        value.setLength(0);
        if (appendValue("maintenance_msg", data, length, value)) {
            appVersion = value.toString();
        }
    }

    /** True while an ad is on the screen (the ad manager's current ad); the game clock and the win wait for it. */
    public boolean isReady() {
        return adManager.currentAd != null;
    }

    /**
     * Loads the images that the screens draw from the applet without loading them themselves;
     * GameRenderer.reloadTextures loads them again from the same names after a lost GL context.
     */
    public void loadAssets() {
        dividerImage = loadImage(dividerImage, "/m2_divider.png");
        emptyPileImage = loadImage(emptyPileImage, "/g2_empty_pile.png");
        cardShadowImage = loadImage(cardShadowImage, "/g2_card_shadow.png");
        pileNumbersImage = loadImage(pileNumbersImage, "/g2_pile_numbers.png");
        // The small suit images, one each under both of their names (the tableau piles' and the
        // renderer's).
        heartImage = heartSuitImage = loadImage(heartSuitImage, "/g2_suit_small_heart.png");
        spadeImage = spadeSuitImage = loadImage(spadeSuitImage, "/g2_suit_small_spade.png");
        diamondImage = diamondSuitImage = loadImage(diamondSuitImage, "/g2_suit_small_diamond.png");
        clubImage = clubSuitImage = loadImage(clubSuitImage, "/g2_suit_small_club.png");
        softButtonsImage = loadImage(softButtonsImage, "/g2_softbuttons.png");
        flipArrowImage = loadImage(flipArrowImage, "/g2_fliparrow.png");
        hudImage = loadImage(hudImage, "/hud.png");
        navigationButtonsImage = loadImage(navigationButtonsImage, "/g2_navigation_buttons.png");
        nowButtonOffImage = loadImage(nowButtonOffImage, "A_button_now_off.png");
        laterButtonOffImage = loadImage(laterButtonOffImage, "A_button_later_off.png");
        nowButtonOnImage = loadImage(nowButtonOnImage, "A_button_now_on.png");
        laterButtonOnImage = loadImage(laterButtonOnImage, "A_button_later_on.png");
        // The player card's (profile popup) button, avatar frame and XP bar; the account panel
        // (DialogManager.drawResults) sizes its avatar frame as the card does.
        layoutImage = actionBtnSprite = actionButtonImage = loadImage(actionButtonImage, "/m2_action_btn.png");
        buttonImage = loadImage(buttonImage, "/m_action_btn.png");
        avatarFrame = avatarFrameImage = loadImage(avatarFrameImage, "/m2_avatar_frame.png");
        progressBarImage = loadImage(progressBarImage, "/m2_xp_bar.png");
    }

    /** Loads the image file name into image, made first when it is null, and returns it. */
    public static TiledImage loadImage(TiledImage image, String name) {
        if (image == null) {
            image = new TiledImage();
        }
        image.loadImage(name);
        return image;
    }

    /** Loads the images of theme store item id (a bought one), so the store and the game show it. */
    public void loadAssets(int group) {
        skinCache.load(skinIndexForId(group));
    }

    /** The coin shop's layout and item images (DialogScreen3.loadLayout). */
    public void loadBuyCoinLayout() {
        achievementScreen.loadLayout();
    }

    /**
     * Loads the two fonts into the font fields, keeping the objects that screens already hold:
     * body text (defaultFont and the text* names) uses font_regular.fnt, and buttons, titles,
     * labels and counters (font and the others) use font_bold.fnt. The regular font becomes the
     * current one. Fonts loaded before are released first, so their glyph textures are freed.
     */
    public void loadFonts() {
        releaseFonts();
        if (defaultFont == null) {
            defaultFont = new BitmapFont();
        }
        if (font == null) {
            font = new BitmapFont();
        }
        BitmapFont regular = defaultFont;
        BitmapFont bold = font;
        regular.load("font_regular.fnt");
        bold.load("font_bold.fnt");
        alertFont = painter = palette = textFont = textPaint = textPalette = textRenderer = textStyle = regular;
        bonusFont = buttonFont = counterBa = counterFont = counterText = counterWa = labelFont = bold;
        largeCounter = largeTextStyle = primaryCounter = secondaryCounter = smallCounter = tertiaryCounter = bold;
        fontMetrics = regular;
    }

    /** Lays the screens out again when the surface changed size since the last layout. */
    public void processScreenChange(boolean resumed) {
        if (currentWidth != screenHeight || currentHeight != screenWidth) {
            updateScreenState();
        }
    }

    /**
     * Makes the chosen table, card back and card front the images the game draws (applyTheme)
     * and takes the card size from the card back. The ids of the skins applied are kept in
     * rightSlotSaved (table), middleSlotSaved (card back) and leftSlotSaved (card front); reload
     * frees the skins first, so that they load again.
     */
    public void refreshSlots(boolean reload, boolean notify) {
        if (reload) {
            releaseTiles(skinImages);
        }
        applyTheme();
        rightSlotSaved = themeTableId;
        middleSlotSaved = themeCardBackId;
        leftSlotSaved = themeCardFrontId;
        cardMetrics = cardBackImage;
        if (cardBackImage != null && cardBackImage.ready) {
            cardImageWidth = cardBackImage.width;
            cardImageHeight = cardBackImage.height;
        }
    }

    /** Frees the menu backdrop; the menu screens draw it again from its pattern. */
    public void releaseCaches() {
        releaseTiles(menuBackground.image);
        releaseTiles(menuBackground.overlay);
    }

    /** Frees the tiles of image, if there is one. */
    public static void releaseTiles(TiledImage image) {
        if (image != null) {
            image.releaseTiles();
        }
    }

    /** Frees every image of images. */
    public static void releaseTiles(TiledImage[] images) {
        if (images != null) {
            for (int i = 0; i < images.length; i++) {
                releaseTiles(images[i]);
            }
        }
    }

    /** Frees the glyph images and tables of both fonts; loadFonts brings them back. */
    public void releaseFonts() {
        if (defaultFont != null) {
            defaultFont.release();
        }
        if (font != null) {
            font.release();
        }
    }

    /** Frees the card and table skins and the store images; their screens load them again. */
    public void releaseImages() {
        releaseTiles(skinImages);
        releaseTiles(storeImages);
    }

    /** Frees the effect, icon and asset images, the pause menu's icons and drawPanel's frame. */
    public void releaseResources() {
        releaseTiles(effectImages);
        releaseTiles(iconImages);
        releaseTiles(assetImages);
        releaseTiles(menuIcons);
        releaseTiles(panelFrame);
        releaseTiles(panelBorder);
    }

    /** The board changed: the next frame comes at once. */
    public void requestRedraw() {
        scheduleFrame(0);
    }

    /** requestRedraw under the name the leaderboards use while an ad is on its way. */
    public void requestRepaint() {
        requestRedraw();
    }

    /**
     * Called as a prompt or popup opens over the screen: the touch under way ends, so that its
     * release does not act on the popup.
     */
    public void resetPending() {
        cancelDrag();
        pressedId = 0;
        scheduleFrame(0);
    }

    /** The banner ad's strip under the friends' leaderboard (drawAdPlaceholder), as drawShadow. */
    public void runPendingAction() {
        drawAdPlaceholder();
    }

    public void setThreadValue(int length) {
        dataLength = length;
    }

    /** A card starts to move: the frames that draw it come at the animation rate, from now on. */
    public void startAnimating() {
        scheduleFrame(0);
        if (animSpeed > 16) {
            animSpeed = 16;
        }
    }


    /**
     * Called when a screen is entered or left and when a deal starts: adds the seconds since the
     * last call to the play time the rating prompt counts in currentLevel2, which an answer to
     * the prompt resets (CommandRouter -11 to -13).
     */
    public void updateRateTimer() {
        int now = (int) (System.currentTimeMillis() / 1000L);
        if (rateTimerStart != 0) {
            currentLevel2 += now - rateTimerStart;
        }
        rateTimerStart = now;
    }

    /** Time in seconds of the last updateRateTimer, 0 before the first. */
    public int rateTimerStart;

    /**
     * The round being played ends lost (out of moves, then a new game or the menu): its stats
     * record counts a game played and the winning streak ends.
     */
    public void updateStats() {
        currentDayStats.scoreD++;
        currentDayStats.scoreB = 0;
        saveStats();
    }

    // ---- Screens and navigation ----

    /**
     * Makes screen the one shown: screen becomes currentScreen2, then the old screen gets
     * onTouchDown(1) to let go of what the screen taking over does not use, then screen gets
     * onMessage(1).
     */
    public void setScreen(Screen screen) {
        Screen old = currentScreen2;
        currentScreen2 = screen;
        activeScreen = screen;
        if (old != null) {
            old.onTouchDown(1);
        }
        screens.below = old;
        GS60_Android_Main.firebaseCrashlyticsKey("cur_canvas", screen.getClass().getSimpleName());
        // The hit areas of the old screen's last frame no longer answer to taps.
        cardGapX = 0;
        pressedId = 0;
        screen.markActive();
        screen.onMessage(1);
        scheduleFrame(0);
    }

    public void showScreen(Screen screen) {
        setScreen(screen);
    }

    /**
     * Starts a transition of the given kind, duration in ms and direction between the current
     * screen and the one the next setScreen shows. The new screen fades in from black over
     * duration ms, whatever the kind and direction.
     */
    public void startTransition(int kind, int duration, int direction) {
        transitionStart = (int) SystemClock.uptimeMillis();
        transitionDuration = duration;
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
    public void showDialog(int x, int width, int size, int command, String text, int command2, int style) {
        // Drawn on each frame the popup shows: a window centred on x and on the screen, width wide
        // (0: 80% of the shorter side), the text size high (0: 1/22 of it) wrapped in it, then the
        // buttons: "Yes" for command and "No" for command2 when there is a second command, else "OK".
        int shortSide = Math.min(screenHeight, screenWidth);
        int boxWidth = width > 0 ? width : shortSide * 8 / 10;
        int textSize = size > 0 ? size : shortSide / 22;
        int buttonHeight = shortSide / 9;
        int pad = shortSide / 20;
        textStyle.setColors(0, 0x271615);
        int textHeight = drawScaledText(false, text, 0, 0, boxWidth - pad * 2, screenWidth, 0, 0, 1, textSize);
        int boxHeight = pad * 3 + textHeight + buttonHeight;
        int top = (screenWidth - boxHeight) / 2;
        int left = x - boxWidth / 2;
        if (popupImage == null || !popupImage.ready) {
            popupImage = loadImage(popupImage, "/m2_window_inside_fill_color.png");
        }
        if (popupFrameImage == null || !popupFrameImage.ready) {
            popupFrameImage = loadImage(popupFrameImage, "/m2_window_inside_stroke_color.png");
        }
        TiledImage fill = popupImage;
        TiledImage stroke = popupFrameImage;
        drawNinePatch(fill, left, top, boxWidth, boxHeight, fill.width, fill.height, fill.width / 3, fill.height / 3, 1, 0xFFF8E7);
        drawNinePatch(stroke, left, top, boxWidth, boxHeight, stroke.width, stroke.height, stroke.width / 3, stroke.height / 3, 1, 16777215);
        textStyle.setColors(0, 0x271615);
        drawScaledText(true, text, x, top + pad, boxWidth - pad * 2, screenWidth, 0, 0, 1, textSize);
        int buttonY = top + pad * 2 + textHeight;
        int buttonWidth = (boxWidth - pad * 3) / 2;
        font.setColors(0, 16777215);
        if (command2 != 0) {
            drawActionButton("Yes", command, 50, left + pad, buttonY, buttonWidth, buttonHeight, 0, 0, 0, false, 0x2EA048);
            drawActionButton("No", command2, 50, left + pad * 2 + buttonWidth, buttonY, buttonWidth, buttonHeight, 0, 0, 0, false, 0xC42830);
            dialogCode = command2;
        } else {
            drawActionButton("OK", command, 50, x - buttonWidth / 2, buttonY, buttonWidth, buttonHeight, 0, 0, 0, false, 0x2EA048);
            dialogCode = command;
        }
    }

    public void drawWrappedText(int x, int width, int size, int command, String text, int command2, int style) {
        showDialog(x, width, size, command, text, command2, style);
    }

    public void drawDialogSafely(int x, int width, int size, int command, String text, int command2, int style) {
        showDialog(x, width, size, command, text, command2, style);
    }

    public void drawInfoBox(int x, int width, int size, int command, String text, int command2, int style) {
        showDialog(x, width, size, command, text, command2, style);
    }

    /**
     * Draws the back button, labelled label ("Home" or "Back") in white, that sends command: an
     * action button as tall as the top bar (topBarY, topBarHeight), topBarMargin in from the
     * left and as wide as its label needs.
     */
    public void drawBackButton(int command, String label) {
        int height = topBarHeight;
        font.setColors(0, 16777215);
        int width = measureScaledText(0, height * 6 / 10, label) + height;
        drawActionButton(label, command, 50, topBarMargin, topBarY, width, height, 0, 0, 0);
    }

    public void setBackButton(int command, String label) {
        drawBackButton(command, label);
    }

    public void setBackLabel(int command, String label) {
        drawBackButton(command, label);
    }

    /**
     * The account panel's support button (DialogManager 140001; its note asks the player to email
     * customer support): a mail about the login swap with the player's user id and Facebook id,
     * of category step (the panel's pendingStep). The code names no support address: the mail
     * app asks for it.
     */
    public static void handleSelection(int step) {
        GameApplet applet = GS60_Android_Main.applet;
        String body = "User id: " + applet.userId + "\nFacebook id: " + applet.saveLabel;
        GS60_Android_Main.gs60_android_main.SendEmail(step, "", "Login swap", body, "Login swap", body);
    }

    /**
     * Closes the dialog manager's popup over screen screenId (numbered as in assetImages; 3 the
     * game, which stays shown): a tap on the "Cannot undo any further!" notice (1083, 1084).
     */
    public void openScreen(int screenId) {
        appState2.frameCount = 0;
        scheduleFrame(0);
    }

    /**
     * The pause menu's Stickers (50007) leaves the round for the sticker book: the round is saved
     * first, as the HUD's store and leaderboard buttons save it (saveGame2Helper, saveGame2).
     */
    public void prepareHelp() {
        saveGame();
    }

    /** The coin shop's watch-ad item: the rewarded ad of placement type pays amount coins. */
    public void pushHistory(int amount, int value, String type) {
        showRewardedAd(amount, value, type);
    }

    /** saveGame, as the pause menu or the store opens over the round. */
    public void saveGame2Helper() {
        saveGame();
    }

    /** Shows message in an alert with an Okay button. */
    public void showAlert(String message) {
        GS60_Android_Main.gs60_android_main.createAlert(0, "", message, "Okay", 0, 0, 0, null, 0, 0, 0, null, 0, 0, 0);
    }

    /** Unreached: drawn while showExtra, which 50003 sets once helpCounts reaches 5; nothing raises helpCounts. */
    public void showNewGameDialog(int value, int width) {
        throw new UnsupportedOperationException();
    }

    /** drawDailyGamePopup under the name the pre-game and game select screens use. */
    public void showStreakMessage(int streak) {
        drawDailyGamePopup(streak);
    }

    public void showUpdateRequired() {
        showLeaderboardUnavailable();
    }

    /**
     * Sets the view the game screen lays its board out in: the whole width below the HUD bar (its
     * buttons with a gap above and below), less the banner ad.
     */
    public void updateScreenSize() {
        int top = stats.lineSpacing * 2 + stats.iconSize;
        baseY = viewLeft = viewX = 0;
        lastScore2 = viewY = top;
        baseX = viewWidth = screenHeight;
        viewHeight = areaHeight = screenWidth - top - adManager.getExtraHeight();
    }

    // ---- Input and hit areas ----

    /**
     * Key down: 1 is Enter, 2 is Back, 5 is Delete, any other code is a character or a command.
     * The screen gets it as a press (onTouchMove), the same as a hit area going down.
     */
    public void keyPressed(int code) {
        if (currentScreen2 != null && animationQueue2.activeGroup == null) {
            currentScreen2.markActive();
            currentScreen2.onTouchMove(code);
            scheduleFrame(0);
        }
    }

    public void handleKey(int code) {
        keyPressed(code);
    }

    /** Key up, with the codes of keyPressed: the screen gets it as a release (onTouchUp). */
    public void keyReleased(int code) {
        if (currentScreen2 != null && animationQueue2.activeGroup == null) {
            currentScreen2.onTouchUp(code);
            scheduleFrame(0);
        }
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
        registerButton(drawX, drawY, drawWidth, drawHeight, x, y, width, height, command, pressStyle, touchPad,
                x - touchPad, width + touchPad * 2, y - touchPad, height + touchPad * 2, 24);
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
        int left = Math.max(x - touchPad, clipX);
        int top = Math.max(y - touchPad, clipY);
        int right = Math.min(x + width + touchPad, clipX + clipWidth);
        int bottom = Math.min(y + height + touchPad, clipY + clipHeight);
        mapButton(drawX, drawY, drawWidth, drawHeight, x, y, width, height);
        if (command != 0) {
            graphics.registerHitArea(left, top, right - left, bottom - top, command, flags);
        }
    }

    /**
     * Pushes the transform that draws the rectangle (drawX, drawY, drawWidth, drawHeight) onto
     * (x, y, width, height).
     */
    public void mapButton(int drawX, int drawY, int drawWidth, int drawHeight, int x, int y, int width, int height) {
        graphics.pushMatrix();
        graphics.translate(x + offsetX << 14, y + offsetY << 14);
        graphics.scale(drawWidth == 0 ? 16384 : (width << 14) / drawWidth, drawHeight == 0 ? 16384 : (height << 14) / drawHeight);
        graphics.translate(-(drawX + offsetX) << 14, -(drawY + offsetY) << 14);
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

    /** registerButton with a clip; its one caller, the HUD's score box (51006), gives none (0). */
    public void addAnimatedTouchZone(int drawX, int drawY, int drawWidth, int drawHeight, int x, int y, int width, int height,
            int command, int pressStyle, int touchPad, int clipX, int clipWidth, int clipY, int clipHeight, int flags) {
        if (clipWidth == 0 && clipHeight == 0) {
            clipX = x - touchPad;
            clipWidth = width + touchPad * 2;
            clipY = y - touchPad;
            clipHeight = height + touchPad * 2;
        }
        registerButton(drawX, drawY, drawWidth, drawHeight, x, y, width, height, command, pressStyle, touchPad, clipX, clipWidth, clipY, clipHeight, flags);
    }

    public void registerClippedButton(int drawX, int drawY, int drawWidth, int drawHeight, int x, int y, int width, int height,
            int command, int pressStyle, int touchPad, int clipX, int clipWidth, int clipY, int clipHeight, int flags) {
        registerButton(drawX, drawY, drawWidth, drawHeight, x, y, width, height, command, pressStyle, touchPad, clipX, clipWidth, clipY, clipHeight, flags);
    }

    /**
     * Pointer down at (x, y) in screen pixels: the screen gets phase 0 and, when the pointer is on
     * a hit area of the last frame, that area's command as a press (onTouchMove).
     */
    public void pressDown(int x, int y) {
        updateTouchPosition(x - offsetX, y - offsetY);
        touchDownX = touchX;
        touchDownY = touchY;
        downX = touchX;
        downY = touchY;
        dirty = true;
        pointerDown = true;
        touchActive = true;
        touchDown = true;
        movePending = true;
        pressedId = commandAt(x, y);
        // The area under the finger shows pressed (alert buttons, links, the boards' buttons).
        highlightIndex = highlightedUiIndex = pressedId;
        highlightEnabled = true;
        if (currentScreen2 != null && animationQueue2.activeGroup == null) {
            currentScreen2.markActive();
            dispatchEvent(0);
            if (pressedId != 0) {
                currentScreen2.onTouchMove(pressedId);
            }
        }
        scheduleFrame(0);
    }

    /**
     * Pointer up at (x, y): the screen gets phase 2 and, when the pointer went down and comes up
     * on hit areas of the same command, that command (onTouchUp).
     */
    public void endDrag(int x, int y) {
        updateTouchPosition(x - offsetX, y - offsetY);
        int command = commandAt(x, y);
        boolean wasDown = dirty;
        cancelDrag();
        // An alert that is up takes the taps (not a tutorial popup, made with flag 16: the screen
        // under it gets them); a tap on a rich-text link runs its menu command.
        int link = command + 8999;
        BannerLayout popup = animationQueue2.activeGroup;
        if (popup != null && (popup.styleFlags & 16) == 0 || link >= 0 && link < hotspotMenus.length && hotspotMenus[link] != 0) {
            // The screen's scroller lets go of a drag that ends on a link (under an alert no screen gets it).
            if (wasDown) {
                dispatchEvent(2);
            }
            if (wasDown && command != 0 && command == pressedId) {
                if (link >= 0 && link < hotspotMenus.length && hotspotMenus[link] != 0) {
                    currentScreen.handleCommand(hotspotMenus[link]);
                } else {
                    animationQueue2.select(command);
                }
            }
            pressedId = 0;
            scheduleFrame(0);
            return;
        }
        if (currentScreen2 != null && wasDown) {
            dispatchEvent(2);
            if (command != 0 && command == pressedId) {
                currentScreen2.onTouchUp(command);
            }
        }
        pressedId = 0;
        scheduleFrame(0);
    }

    /** Pointer moved to (x, y), relative to the drawing origin. */
    public void updateTouchPosition(int x, int y) {
        // The position before this one and the time of this event, from which the scrollers
        // take a drag's step and speed.
        prevTouchX = touchX;
        prevTouchY = touchY;
        lastEventMs = (int) SystemClock.uptimeMillis();
        touchX = x;
        touchY = y;
        pointerX = x;
        pointerY = y;
        touchAccumX = x;
        touchAccumY = y;
        scheduleFrame(0);
    }

    /** Hands pointer phase 0 (down), 1 (move) or 2 (up) to the current screen. */
    public void dispatchEvent(int phase) {
        // A move of more than a fiftieth of the screen is a drag, no tap: a list that scrolls
        // under the finger does not answer the item the drag ends on, nor a card game a drop
        // on the card it picked up (movePending).
        if (phase == 1 && Math.abs(touchX - touchDownX) + Math.abs(touchY - touchDownY) > Math.max(screenWidth, screenHeight) / 50) {
            pressedId = 0;
            movePending = false;
        }
        if (currentScreen2 != null && animationQueue2.activeGroup == null) {
            currentScreen2.onKeyPressed(phase);
        }
    }

    /** Ends the drag: the pointer counts as up and no area shows pressed. */
    public void cancelDrag() {
        dirty = false;
        pointerDown = false;
        touchActive = false;
        touchDown = false;
        highlightIndex = highlightedUiIndex = 0;
        highlightEnabled = false;
    }

    /**
     * Command of the hit area of the last frame under (x, y) in screen pixels, 0 for none. The
     * area registered last wins: a popup's full-screen area (flag 64), registered after the popup,
     * takes every tap that lands on none of the areas registered after it.
     */
    public int commandAt(int x, int y) {
        for (int i = cardGapX - 1; i >= 0; i--) {
            if (x >= cachedX[i] && y >= cachedY[i] && x < cachedX[i] + cardIndexes[i] && y < cachedY[i] + cardSuits[i]) {
                return cardDepths[i];
            }
        }
        return 0;
    }

    /**
     * Draws a card of a pile at (x, y) on the board in the cards pass (cardMode 2; the cards
     * a move carries come in pass 4 as mode 2), darkened when dimmed. The card laid over it (card2
     * at x2, y2) is drawn by its own call. The card keeps where it was drawn (posX, posY): a move
     * starts its flight there and a drag is dropped where the card is.
     */
    public void renderPointer(AnimationState owner, Card card, int x, int y, Card card2, int x2, int y2,
            boolean dimmed, int cardMode) {
        if (cardMode == 2) {
            card.posX = x;
            card.posY = y;
            drawCardImage(card, stats.marginX + x, stats.marginY + y, dimmed ? 0xA0A0A0 : 0xFFFFFF);
        }
    }

    /** Card ranks as the faces show them, by rank 1..13. */
    public static final String[] RANK_NAMES = {"", "A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K"};

    /**
     * Draws card at (x, y) on the screen at the game's card size, tinted with color: face down the
     * card back (cardBackImage), face up a plain card with its rank and suit (suits 1 heart, 2
     * spade, 3 club, 4 diamond; 1 and 4 red) on the applied front's face.
     */
    public void drawCardImage(Card card, int x, int y, int color) {
        int width = currentGame.cardWidth;
        int height = currentGame.cardHeight;
        if (!card.faceUp) {
            // The back loads again after a release (the game screen's first frame, a lost GL
            // context).
            if (cardBackImage == null || !cardBackImage.ready) {
                applyTheme();
            }
            drawScaledImage(cardBackImage, x, y, width, height, color);
            return;
        }
        // The face and its outline are the applied card front's: of the sheet's first face, its
        // left edge and the blank beside its rank.
        if (cardFrontImage == null || !cardFrontImage.ready) {
            applyTheme();
        }
        int face = cardFrontImage.width / 4;
        drawImageRegion(cardFrontImage, x, y, width, height, 0, face * 64 / 100, 2, face / 10, color, 0);
        drawImageRegion(cardFrontImage, x + 1, y + 1, width - 2, height - 2, face * 86 / 100, face / 5, face / 10, face / 5, color, 0);
        TiledImage suit = card.suit == 1 ? heartSuitImage : card.suit == 2 ? spadeSuitImage : card.suit == 3 ? clubSuitImage : diamondSuitImage;
        font.setColor(0, card.isRed() ? 0xC81E28 : 0x141414);
        drawText(x + width / 14, y + height / 50, width * 6 / 14, height / 4, RANK_NAMES[card.rank], 0);
        drawScaledImage(suit, x + width / 10, y + height * 27 / 100, width / 4, width / 4, color);
        drawScaledImage(suit, x + width * 3 / 10, y + height / 2, width * 6 / 10, width * 6 / 10, color);
    }

    // ---- Drawing ----

    /** Fills the rectangle with colorTint at the renderer's alpha. */
    public void fillRect(int x, int y, int width, int height) {
        graphics.fillRect(x, y, width, height, colorTint);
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
        colorTint = color;
    }

    public void setTapCount(int color) {
        setColor(color);
    }

    /** Covers the whole screen with black at alpha 0..255. */
    public void dimBackground(int alpha) {
        int savedAlpha = graphics.alpha;
        graphics.alpha = alpha;
        graphics.fillRect(0, 0, screenHeight, screenWidth, 0);
        graphics.alpha = savedAlpha;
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
        int previous = alignment;
        alignment = value;
        return previous;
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
     * is 1.0) and the edges and middle stretch. The image is tinted with color. Flag 1 draws the
     * middle; without it only the border is drawn. Corners never take more than half the box.
     * Returns the scale the corners were drawn at.
     */
    public int drawNinePatch(TiledImage image, int x, int y, int width, int height, int sourceWidth, int sourceHeight,
            int cornerWidth, int cornerHeight, int mode, int flags, int color, int scale) {
        if (image == null || !image.ready) {
            return scale;
        }
        int cornerX = (int) Math.min((long) cornerWidth * scale, (long) width << 13);
        int cornerY = (int) Math.min((long) cornerHeight * scale, (long) height << 13);
        // Column and row edges in 14-bit fixed point: on screen, then in the source image.
        int[] left = {x << 14, (x << 14) + cornerX, (x + width << 14) - cornerX, x + width << 14};
        int[] top = {y << 14, (y << 14) + cornerY, (y + height << 14) - cornerY, y + height << 14};
        int[] sourceLeft = {0, cornerWidth << 14, sourceWidth - cornerWidth << 14, sourceWidth << 14};
        int[] sourceTop = {0, cornerHeight << 14, sourceHeight - cornerHeight << 14, sourceHeight << 14};
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                if ((row == 1 && column == 1 && (flags & 1) == 0) || left[column + 1] <= left[column] || top[row + 1] <= top[row]) {
                    continue;
                }
                graphics.drawQuad(image, left[column], top[row], left[column + 1], top[row], left[column], top[row + 1],
                        left[column + 1], top[row + 1], sourceLeft[column], sourceTop[row],
                        sourceLeft[column + 1] - sourceLeft[column], sourceTop[row + 1] - sourceTop[row], color);
            }
        }
        return scale;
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

    /**
     * Nine-patch whose corners take the scale at which the whole source would fit the box
     * (computeScale), tinted with color; returns that scale.
     */
    public int drawNinePatch(TiledImage image, int x, int y, int width, int height, int sourceWidth, int sourceHeight,
            int cornerWidth, int cornerHeight, int flags, int color) {
        int scale = computeScale(image, x, y, flags, width, height, sourceWidth, sourceHeight);
        return drawNinePatch(image, x, y, width, height, sourceWidth, sourceHeight, cornerWidth, cornerHeight, 0, flags, color, scale);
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

    /** Untinted drawNinePatch; returns the corner scale. */
    public int drawNinePatch(TiledImage image, int x, int y, int width, int height, int sourceWidth, int sourceHeight,
            int cornerWidth, int cornerHeight, int flags) {
        return drawNinePatch(image, x, y, width, height, sourceWidth, sourceHeight, cornerWidth, cornerHeight, flags, 16777215);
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
        GameApplet applet = GS60_Android_Main.applet;
        // One turn a second, so the next frames are asked for soon.
        int angle = (int) (android.os.SystemClock.uptimeMillis() % 1000L) * 16384 / 1000;
        if (16 < applet.animSpeed) {
            applet.animSpeed = 16;
        }
        applet.graphics.transformAt(16384, 16384, x + width / 2 << 14, y + height / 2 << 14, angle);
        drawScaledImage(image, x, y, width, height, color);
        applet.graphics.popMatrix();
    }

    public static void drawImageRect(TiledImage image, int x, int y, int width, int height, int color) {
        drawRotatingSprite(image, x, y, width, height, color);
    }

    /**
     * Draws a button with label and registers it for command (0 makes it inert); pressStyle is the
     * press effect. The label is fitted into labelWidth x labelHeight and moved down by
     * labelOffset. Returns the scale the button was drawn at. The button is the action button
     * pill, m2_action_btn.png (actionBtnSprite), as a nine-patch.
     */
    public int drawActionButton(String label, int command, int pressStyle, int x, int y, int width, int height,
            int labelWidth, int labelHeight, int labelOffset) {
        if (actionBtnSprite == null || !actionBtnSprite.ready) {
            if (actionBtnSprite == null) {
                actionBtnSprite = new TiledImage();
            }
            actionBtnSprite.loadImage("/m2_action_btn.png");
        }
        return drawLabelledButton(label, command, pressStyle, x, y, width, height, labelWidth, labelHeight, labelOffset,
                actionBtnSprite, 16777215, null);
    }

    /**
     * Draws body (tinted with color) and stroke over it as nine-patches with corners a third of
     * body's sides, and the label in the current font colour, centred; registers the button.
     * labelHeight 0 is 6/10 of the height and a negative one that percentage of it; labelWidth 0 is
     * 8/10 of the width. A width of 0 sizes the button to its label, with x its centre.
     */
    private int drawLabelledButton(String label, int command, int pressStyle, int x, int y, int width, int height,
            int labelWidth, int labelHeight, int labelOffset, TiledImage body, int color, TiledImage stroke) {
        int textHeight = labelHeight > 0 ? labelHeight : labelHeight < 0 ? height * -labelHeight / 100 : height * 6 / 10;
        if (width <= 0) {
            int textWidth = measureScaledText(0, textHeight, label);
            width = textWidth + height;
            x -= width / 2;
            if (labelWidth <= 0) {
                labelWidth = textWidth;
            }
        }
        int textWidth = labelWidth > 0 ? labelWidth : width * 8 / 10;
        // The area goes through the scale stack (flag 256), where the button is drawn.
        registerButton(x, y, width, height, x, y, width, height, command, pressStyle, 0, x, width, y, height, 280);
        int scale = drawNinePatch(body, x, y, width, height, body.width, body.height, body.width / 3, body.height / 3, 1, color);
        if (stroke != null) {
            drawNinePatch(stroke, x, y, width, height, body.width, body.height, body.width / 3, body.height / 3, 1, 16777215);
        }
        drawText(x + (width - textWidth) / 2, y + (height - textHeight) / 2 + labelOffset, textWidth, textHeight, label, 1);
        graphics.popMatrix();
        return scale;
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

    /**
     * drawActionButton in two passes: with flag clear nothing is drawn and the result is 16384
     * while the pointer holds the button down, else 0 (callers grow the button by it); with flag
     * set the button is drawn and registered, and the result is the scale it was drawn at.
     */
    public int drawActionButton(String label, int command, int pressStyle, int x, int y, int width, int height,
            int labelWidth, int labelHeight, int labelOffset, boolean flag, boolean flag2) {
        if (!flag) {
            return command != 0 && pressedId == command ? 16384 : 0;
        }
        return drawActionButton(label, command, pressStyle, x, y, width, height, labelWidth, labelHeight, labelOffset);
    }

    public int drawButton(String label, int command, int pressStyle, int x, int y, int width, int height,
            int labelWidth, int labelHeight, int labelOffset, boolean flag, boolean flag2) {
        return drawActionButton(label, command, pressStyle, x, y, width, height, labelWidth, labelHeight, labelOffset, flag, flag2);
    }

    /**
     * drawActionButton made of the white fill, m2_action_btn_fill.png (actionBtnFill), tinted with
     * color and the outline m2_action_btn_stroke.png (actionStrokeSprite) over it.
     */
    public void drawActionButton(String label, int command, int pressStyle, int x, int y, int width, int height,
            int labelWidth, int labelHeight, int labelOffset, boolean flag, int color) {
        if (actionBtnFill == null || !actionBtnFill.ready) {
            if (actionBtnFill == null) {
                actionBtnFill = new TiledImage();
            }
            actionBtnFill.loadImage("/m2_action_btn_fill.png");
        }
        if (actionStrokeSprite == null || !actionStrokeSprite.ready) {
            if (actionStrokeSprite == null) {
                actionStrokeSprite = new TiledImage();
            }
            actionStrokeSprite.loadImage("/m2_action_btn_stroke.png");
        }
        drawLabelledButton(label, command, pressStyle, x, y, width, height, labelWidth, labelHeight, labelOffset,
                actionBtnFill, color, actionStrokeSprite);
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

    /**
     * Draws home icon number icon (1 more games, 2 stickers, 3 leaderboard, 4 shop, 6 settings;
     * the screens load these images) over the box (x, y, width, height), with the "NEW" badge
     * over its top-right corner when flag is set.
     */
    public void drawIconButton(int icon, int x, boolean flag, int y, int width, int height, int scale) {
        TiledImage image;
        switch (icon) {
            case 1: image = moreGamesButton; break;
            case 2:
                // The pause menu draws it too, where a lost GL context leaves it released.
                if (stickersButton == null || !stickersButton.ready) {
                    if (stickersButton == null) {
                        stickersButton = new TiledImage();
                    }
                    stickersButton.loadImage("/m2_home_stickers_button.png");
                }
                image = stickersButton;
                break;
            case 3: image = leaderboardButton; break;
            case 4: image = shopButton; break;
            case 6: image = settingsButton; break;
            case 7:
            case 9:
            case 10:
                // The pause menu's icons: 7 the stats, 9 the tutorial, 10 the rules.
                if (menuIcons[icon] == null || !menuIcons[icon].ready) {
                    if (menuIcons[icon] == null) {
                        menuIcons[icon] = new TiledImage();
                    }
                    menuIcons[icon].loadImage(icon == 7 ? "/m2_postgame_stats_button.png"
                            : icon == 9 ? "/m2_home_tutorial_button.png" : "/m2_home_rules_button.png");
                }
                image = menuIcons[icon];
                break;
            default: return;
        }
        drawScaledImage(image, x, y, width, height, 16777215);
        if (flag) {
            if (badgeImage == null || !badgeImage.ready) {
                if (badgeImage == null) {
                    badgeImage = new TiledImage();
                }
                badgeImage.loadImage("/m2_home_new_tag.png");
            }
            if (badgeImage.ready) {
                int badgeWidth = width / 2;
                int badgeHeight = badgeImage.height * badgeWidth / badgeImage.width;
                drawScaledImage(badgeImage, x + width - badgeWidth * 3 / 4, y - badgeHeight / 4, badgeWidth, badgeHeight, 16777215);
            }
        }
    }

    public void drawButton(int icon, int x, boolean flag, int y, int width, int height, int scale) {
        drawIconButton(icon, x, flag, y, width, height, scale);
    }

    /**
     * Draws a vertical scroll bar: a track of width x height at (x, y) in trackColor and a thumb of
     * thumbHeight at thumbPosition in thumbColor.
     */
    public void drawScrollBar(int x, int y, int height, int thumbHeight, int thumbPosition, int width, int trackColor, int thumbColor) {
        if (scrollbarImage == null || !scrollbarImage.ready) {
            if (scrollbarImage == null) {
                scrollbarImage = new TiledImage();
            }
            scrollbarImage.loadImage("/m2_scrollbar_bg.png");
        }
        // The scroll bar image at half strength is the track, at full strength the thumb.
        int corner = scrollbarImage.width / 2;
        int savedAlpha = graphics.alpha;
        graphics.alpha = 128;
        drawNinePatch(scrollbarImage, x, y, width, height, scrollbarImage.width, scrollbarImage.height, corner, corner, 0, 1,
                trackColor, (width << 14) / scrollbarImage.width);
        graphics.alpha = savedAlpha;
        drawNinePatch(scrollbarImage, x, y + thumbPosition, width, thumbHeight, scrollbarImage.width, scrollbarImage.height, corner,
                corner, 0, 1, thumbColor, (width << 14) / scrollbarImage.width);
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
        Graphics graphics = GS60_Android_Main.applet.graphics;
        int right = x + width;
        int bottom = y + height;
        // flags 65 waves the flag: it sways by up to a twentieth of its height over each period
        int sway = (flags & 65) == 65 && period > 0 ? sineTable((time % period << 14) / period) * (height / 20 >> 14) >> 14 << 14 : 0;
        graphics.drawQuad(image, x, y + sway, right, y - sway, x, bottom + sway, right, bottom - sway, 0, 0, image.width << 14,
                image.height << 14, 16777215);
        if (stroke != null) {
            graphics.drawQuad(stroke, x, y + sway, right, y - sway, x, bottom + sway, right, bottom - sway, 0, 0,
                    stroke.width << 14, stroke.height << 14, color);
        }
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

    /** beginFrame, for the sticker book. */
    public void beginLayout() {
        beginFrame();
    }

    /**
     * Makes what is drawn from here on a modal layer: a full-screen area under its buttons takes
     * every other touch as dialogCode (the layer's back command), as the back key does.
     */
    public void commitLayer() {
        graphics.registerHitArea(0, 0, screenHeight, screenWidth, dialogCode, 0);
    }

    public void drawAdOverlay() {
        drawAdPlaceholder();
    }

    /** The strip at the bottom of the screen that the banner ad covers, in black. */
    public void drawAdPlaceholder() {
        int height = adManager.getVisibleBannerHeight();
        graphics.fillRect(0, screenWidth - height, screenHeight, height, 0);
    }

    /** Draws the "NEW" tag (m2_home_new_tag.png, badgeImage) size wide at (x, y), over a play style not tried yet. */
    public void drawAttentionMarker(int x, int y, int size) {
        if (badgeImage == null || !badgeImage.ready) {
            if (badgeImage == null) {
                badgeImage = new TiledImage();
            }
            badgeImage.loadImage("/m2_home_new_tag.png");
        }
        if (badgeImage.ready) {
            drawScaledImage(badgeImage, x, y, size, badgeImage.height * size / badgeImage.width, 16777215);
        }
    }

    /**
     * A menu screen's background: with backdrop the menu wallpaper over the whole screen; with
     * levelUp the post-game screen's level-up sprites, advanced by the frame's time, at its centre.
     */
    public void drawBackground(boolean backdrop, boolean levelUp) {
        if (backdrop) {
            drawMenuBackground();
        }
        if (levelUp) {
            for (Animation sprite : new Animation[] {pivotSprite, shadowSprite, glowSprite}) {
                layout.update(sprite, frameDelta);
                layout.draw(sprite, screenHeight / 2, screenWidth / 2, 3);
            }
        }
    }

    /** A green action button with its label that sends command. */
    public void drawButton(String label, int command, int x, int y, int width, int height, int labelWidth,
            int labelHeight) {
        drawActionButton(label, command, 50, x, y, width, height, labelWidth, labelHeight, 0, false, 0x2EA048);
    }

    /**
     * The body of a button the caller registered and labels itself: image as a nine-patch, or with
     * no image the action button's white fill in the blue of style 0 under its stroke.
     */
    public void drawButtonFrame(TiledImage image, int style, int x, int y, int width, int height,
            int sourceWidth, int sourceHeight) {
        if (image == null) {
            if (actionBtnFill == null || !actionBtnFill.ready) {
                if (actionBtnFill == null) {
                    actionBtnFill = new TiledImage();
                }
                actionBtnFill.loadImage("/m2_action_btn_fill.png");
            }
            if (actionStrokeSprite == null || !actionStrokeSprite.ready) {
                if (actionStrokeSprite == null) {
                    actionStrokeSprite = new TiledImage();
                }
                actionStrokeSprite.loadImage("/m2_action_btn_stroke.png");
            }
            int corner = actionBtnFill.width / 3;
            drawNinePatch(actionBtnFill, x, y, width, height, actionBtnFill.width, actionBtnFill.height, corner, corner, 1, 3492990);
            drawNinePatch(actionStrokeSprite, x, y, width, height, actionBtnFill.width, actionBtnFill.height, corner, corner, 1, 16777215);
        } else {
            drawNinePatch(image, x, y, width, height, image.width, image.height, image.width / 3, image.height / 3, 1, 16777215);
        }
    }

    /** Draws a card the game slides or drags, at (x, y) on the board. */
    public void drawCard(Card card, int x, int y, int fade, boolean flag) {
        drawCardImage(card, stats.marginX + x, stats.marginY + y, 0xFFFFFF);
    }

    /**
     * The daily game popup of entry (1103-1119 pick it: a board, 0 the Daily 3 and board b game
     * b - 1): the game's record in its play style, or the Daily 3's games. Its OK, like a tap
     * anywhere, is 1102.
     */
    public void drawDailyGamePopup(int game) {
        StringBuilder text = new StringBuilder();
        if (game == 0) {
            text.append("Daily 3: ").append(strings.get(6)).append(", ").append(strings.get(9)).append(" and ")
                    .append(strings.get(10)).append(".");
        } else {
            BoardState record = null;
            for (int i = 0; i < piles.length; i++) {
                if (piles[i].suitA == game && piles[i].suitB == foundationCards[game - 1]) {
                    record = piles[i];
                }
            }
            text.append(strings.get(game + 5));
            if (record == null || record.scoreD == 0) {
                text.append(": no games played yet.");
            } else {
                text.append(": ").append(record.scoreC).append(" won of ").append(record.scoreD)
                        .append(" played. Winning streak ").append(record.scoreB).append(", longest ")
                        .append(record.scoreA).append(".");
            }
        }
        showDialog(screenHeight / 2, 0, 0, 1102, text.toString(), 0, 0);
    }

    /** Draws the divider image (dividerImage) width wide, centred on centerX at y, tinted with color. */
    public void drawDivider(int centerX, int y, int width, int color, boolean flag) {
        if (dividerImage == null || !dividerImage.ready) {
            if (dividerImage == null) {
                dividerImage = new TiledImage();
            }
            dividerImage.loadImage("/m2_divider.png");
        }
        if (dividerImage.ready) {
            drawScaledImage(dividerImage, centerX - width / 2, y, width, dividerImage.height * width / dividerImage.width, color);
        }
    }

    /**
     * The sticker badge of game (0..15) on the home deck, centred on (x, y) at the deck's top edge
     * of width size: the stickers earned of those the game's page of the sticker book holds (its
     * own and those of every game). Drawn only while the stickers are on.
     */
    public void drawGameBadge(int game, int x, int y, boolean flag, boolean flag2, int size, int style) {
        if (getCardValue(6) > 0) {
            StickerManager book = settings;
            int earned = 0;
            int total = 0;
            for (int i = 0; i < book.stickerTotal; i++) {
                int id = book.stickerIds[i];
                if (book.cardLabelIndex[id] == 0 || book.cardLabelIndex[id] == game + 1) {
                    total++;
                    if (book.isEarned(id)) {
                        earned++;
                    }
                }
            }
            if (total > 0) {
                String label = earned + "/" + total + " Stickers";
                int height = size / 10;
                int width = measureScaledText(0, height * 6 / 10, label) + height;
                if (actionBtnFill == null || !actionBtnFill.ready) {
                    if (actionBtnFill == null) {
                        actionBtnFill = new TiledImage();
                    }
                    actionBtnFill.loadImage("/m2_action_btn_fill.png");
                }
                font.setColors(0, 2561557);
                drawLabelledButton(label, 0, 0, x - width / 2, y - height / 2, width, height, 0, 0, 0, actionBtnFill, 15250984, null);
            }
        }
    }

    /**
     * Draws the tile of leaderboard board index: the preview of its game (board 1 is game 0), and
     * for board 0, the Daily 3 whose badge and cream name the caller draws over it, a plain tile
     * in the previews' green.
     */
    public void drawGameButton(int index, int x, int y, int width, int height, int style) {
        if (index > 0) {
            drawGamePreview(index - 1, x, y, width, height);
        } else {
            graphics.fillRect(x, y, width, height, 0x185E38);
        }
    }

    /** Draws the picture of game number game (1 is the first game) over the box (x, y, size, value high). */
    public void drawGameIcon(int game, int x, int y, int size, int value, int value2, int value3, int value4,
            int value5, int value6) {
        drawGamePreview(game - 1, x, y, size, value);
    }

    /** Draws the preview picture of game (m_preview_NN.png, kept in effectImages) over the box. */
    public void drawGamePreview(int game, int x, int y, int width, int height) {
        TiledImage preview = effectImages[game];
        if (preview == null || !preview.ready) {
            if (preview == null) {
                preview = effectImages[game] = new TiledImage();
            }
            preview.loadImage(game < 10 ? "/m_preview_0" + game + ".png" : "/m_preview_" + game + ".png");
        }
        drawScaledImage(preview, x, y, width, height, 16777215);
    }

    /**
     * Draws selection icon icon over the box: 17 the Daily 3, 18 all games (the badges of the
     * leaderboards' board 0; m_selection_icon_NN.png, kept in iconImages from 17 on).
     */
    public void drawGameSelection(int icon, int x, int y, int width, int height) {
        TiledImage image = iconImages[icon - 17];
        if (image == null || !image.ready) {
            image = iconImages[icon - 17] = loadImage(image, "/m_selection_icon_" + icon + ".png");
        }
        drawScaledImage(image, x, y, width, height, 16777215);
    }

    /** Draws the shadow a pile casts on the table (g2_card_shadow.png), offset by the game's shadow size. */
    public void drawHomeBackdrop(int x, int y, int width, int height) {
        int shadow = currentGame.shadowSize;
        drawScaledImage(cardShadowImage, x + shadow, y + shadow, width, height, 16777215);
    }

    /**
     * Draws image size pixels wide, its height by its aspect, centred on (x, y), once shown is set
     * (the round summary's title image, titleIcon, after its first 700 ms, over the title space
     * above its panel; nothing loads titleIcon, so the summary shows none).
     */
    public void drawIcon(TiledImage image, int x, int y, boolean flag, boolean shown, int size, int style) {
        if (shown && image != null && image.ready) {
            int height = image.height * size / image.width;
            drawScaledImage(image, x - size / 2, y - height / 2, size, height, 16777215);
        }
    }

    /** Draws the source rectangle of image, in image pixels, stretched over the box and tinted. */
    public static void drawImageRegion(TiledImage image, int x, int y, int width, int height, int sourceX,
            int sourceY, int sourceWidth, int sourceHeight, int color, int flags) {
        if (image == null || !image.ready) {
            return;
        }
        int left = x << 14;
        int top = y << 14;
        int right = x + width << 14;
        int bottom = y + height << 14;
        GS60_Android_Main.applet.graphics.drawQuad(image, left, top, right, top, left, bottom, right, bottom, sourceX << 14,
                sourceY << 14, sourceWidth << 14, sourceHeight << 14, color);
    }

    /**
     * Sends the points card carries (pendingScore) to the score as a floater that rises from the
     * card at (x, y) on the board after delay ms.
     */
    public void drawItemIcon(Card card, int x, int y, int delay) {
        SolitaireGameBase round = currentGame;
        round.spawnScoreFloater(card.pendingScore, stats.marginX + x + round.cardWidth / 2, stats.marginY + y + round.cardHeight / 2, delay);
        card.pendingScore = 0;
    }

    /**
     * Draws the game's logo, the home title image m2_home_title.png (the home screen's titleImage,
     * which the home screen frees), size pixels high (less if the panel is narrower) and centred in
     * the panel (x, y, width, height).
     */
    public void drawLogo(int x, int y, int width, int height, int size) {
        TiledImage title = lobbyScreen.titleImage;
        if (title == null || !title.ready) {
            if (title == null) {
                lobbyScreen.titleImage = title = new TiledImage();
            }
            title.loadImage("/m2_home_title.png");
        }
        if (title.ready) {
            int logoWidth = Math.min(width, title.width * size / title.height);
            int logoHeight = title.height * logoWidth / title.width;
            drawScaledImage(title, x + (width - logoWidth) / 2, y + (height - logoHeight) / 2, logoWidth, logoHeight, 16777215);
        }
    }

    /**
     * Covers the whole screen with the menu wallpaper, menuBackground.image (which the home screen
     * frees when it is left), tiled twelve times across the shorter side and tinted dark green (the
     * pattern is light: each screen that draws it gives its own tint).
     */
    public void drawMenuBackground() {
        TiledImage pattern = menuBackground.image;
        if (pattern == null || !pattern.ready) {
            if (pattern == null) {
                pattern = menuBackground.image = new TiledImage();
            }
            pattern.loadImage("/m2_wallpaper_pattern_1.png");
        }
        if (!pattern.ready) {
            return;
        }
        int tile = Math.max(1, Math.min(screenHeight, screenWidth) / 12);
        int right = screenHeight << 14;
        int bottom = screenWidth << 14;
        // A source rectangle larger than the image repeats it.
        graphics.drawQuad(pattern, 0, 0, right, 0, 0, bottom, right, bottom, 0, 0,
                (int) (((long) screenHeight * pattern.width << 14) / tile), (int) (((long) screenWidth * pattern.height << 14) / tile),
                0x0E3E24);
    }

    /** The window frame and border drawPanel draws (m2__pregame_frame.png, m2__pregame_border.png). */
    public TiledImage panelFrame, panelBorder;

    /**
     * A dialog window over the rectangle, as the pause menu draws its own: the inside filled, the
     * frame and its border over it as nine-patches at the scale of the screen's shorter side.
     */
    public void drawPanel(int x, int y, int width, int height) {
        if (panelFrame == null || !panelFrame.ready) {
            panelFrame = loadImage(panelFrame, "/m2__pregame_frame.png");
        }
        if (panelBorder == null || !panelBorder.ready) {
            panelBorder = loadImage(panelBorder, "/m2__pregame_border.png");
        }
        if (!panelFrame.ready || !panelBorder.ready) {
            return;
        }
        int scale = (Math.min(screenHeight, screenWidth) * 128 / panelFrame.width << 14) / 768;
        // The fill stays inside the frame's rounded edge, 20/120 of its height in.
        int inset = (int) ((long) (panelFrame.height * 20 / 120 << 14) * scale >> 14) >> 14;
        colorTint = 0xffd8b5;
        drawQuad(x + inset, y + inset, width - inset * 2, height - inset * 2);
        drawNinePatch(panelFrame, x, y, width, height, panelFrame.width, panelFrame.height, panelFrame.width / 3,
                panelFrame.height / 3, 0, 1, 0xfc9376, scale);
        drawNinePatch(panelBorder, x, y, width, height, panelBorder.width, panelBorder.height, panelBorder.width / 3,
                panelBorder.height / 3, 0, 1, 0xffffff, scale);
    }

    /**
     * The Play Now button in the player's own leaderboard row (70117, which the leaderboard screens
     * take with the other Play Now buttons, 70118 and 70119), its label labelWidth x labelHeight.
     */
    public void drawPlayButton(int x, int y, int width, int height, int labelWidth, int labelHeight) {
        drawButton("Play Now!", 0, 50, x, y, width, height, labelWidth, labelHeight, 0);
        // The area goes through the board's transform (flag 256), where the button is drawn.
        graphics.registerHitArea(x, y, width, height, 70117, 280);
    }

    /** The filled part, width wide, of the XP bar (progressBarImage) drawn at (x, y): in green. */
    public void drawProgressFill(int x, int y, int width, int height, int value, int value2, int value3) {
        if (width > 0 && progressBarImage != null && progressBarImage.ready) {
            drawNinePatch(progressBarImage, x, y, width, height, progressBarImage.width, progressBarImage.height,
                    progressBarImage.width / 3, progressBarImage.height / 3, 1, 3055688);
        }
    }

    /**
     * Restore Purchases once Remove Ads is owned (preference 7): a message that the purchase is
     * in place, drawn each frame while restorePopupVisible; its OK, like a tap anywhere, is 1096.
     */
    public void drawRestorePopup() {
        showDialog(screenHeight / 2, 0, 0, 1096, "Your purchases have been restored. Ads are removed.", 0, 0);
    }

    /** Draws the whole image stretched over the box, tinted with color. */
    public static void drawScaledImage(TiledImage image, int x, int y, int width, int height, int color) {
        if (image != null) {
            drawImageRegion(image, x, y, width, height, 0, 0, image.width, image.height, color, 0);
        }
    }

    /** Draws the gold frame around the cards a move carries, the box (x, y, width, height). */
    public void drawSelection(int x, int y, int width, int height) {
        int line = Math.max(2, currentGame.cardWidth / 20);
        graphics.fillRect(x - line, y - line, width + line * 2, line, 0xFFD000);
        graphics.fillRect(x - line, y + height, width + line * 2, line, 0xFFD000);
        graphics.fillRect(x - line, y, line, height, 0xFFD000);
        graphics.fillRect(x + width, y, line, height, 0xFFD000);
    }

    /** The banner ad's strip under a screen (drawAdPlaceholder). */
    public void drawShadow() {
        drawAdPlaceholder();
    }

    /**
     * drawWithDefaultShadow for a tile of a scrolled list (the game-select grid): its touch area
     * is cut to the visible part of the list, from 0 to right across and from top to bottom down.
     */
    public void drawShadowed(int icon, int x, int y, int width, int height, int command, int pressStyle,
            int shadowX, int shadowY, int right, int top, int bottom, int style) {
        int clipTop = Math.max(y, top);
        int clipBottom = Math.min(y + height, bottom);
        if (command != 0 && clipBottom > clipTop) {
            graphics.registerHitArea(Math.max(x, 0), clipTop, Math.min(x + width, right) - Math.max(x, 0), clipBottom - clipTop, command, 24);
        }
        drawWithDefaultShadow(icon, x, y, width, height, 0, pressStyle, shadowX, shadowY, style);
    }

    /** registerButton with its touch area clipped to (clipX, clipY, clipWidth, clipHeight), e.g. a list's visible part. */
    public void drawSpriteLayer(int drawX, int drawY, int drawWidth, int drawHeight, int x, int y, int width,
            int height, int command, int pressStyle, int touchPad, int clipX, int clipWidth, int clipY, int clipHeight) {
        registerButton(drawX, drawY, drawWidth, drawHeight, x, y, width, height, command, pressStyle, touchPad,
                clipX, clipWidth, clipY, clipHeight, 24);
    }

    /**
     * The terms notice a new player sees under the first tutorial offer (AbTestManager.isEnabled):
     * centred in the box, white, with the two links of the agreement alert (commands -33, -34).
     */
    public void drawTermsNotice(int x, int y, int width, int height, int size) {
        textStyle.setColors(0, 16777215);
        drawScaledText(true, "By playing, you agree to the {push c=109,141,230;cf=186,202,248;menu=-33;hs=999}Terms of Service{pop}"
                + " and acknowledge the {push c=109,141,230;cf=186,202,248;menu=-34;hs=998}Privacy Policy{pop}.", x + width / 2, y,
                width, height, 0, 0, 1, size);
    }

    /**
     * Draws the picture of game number icon (1 is the first game, m_preview_NN.png) fitted into
     * the box over a shadow, and registers the box for command (0 registers nothing).
     */
    public void drawWithDefaultShadow(int icon, int x, int y, int width, int height, int command,
            int pressStyle, int shadowX, int shadowY, int style) {
        registerButton(x, y, width, height, x, y, width, height, command, pressStyle, 0);
        TiledImage preview = effectImages[icon - 1];
        if (preview == null || !preview.ready) {
            preview = effectImages[icon - 1] = loadImage(preview, icon <= 10 ? "/m_preview_0" + (icon - 1) + ".png" : "/m_preview_" + (icon - 1) + ".png");
        }
        if (preview.ready) {
            int fitHeight = preview.height * width / preview.width;
            int top = y + (height - fitHeight) / 2;
            int shadow = width / 40 + 1;
            int saved = graphics.alpha;
            graphics.alpha = 90;
            graphics.fillRect(x + shadow, top + shadow, width, fitHeight, 0);
            graphics.alpha = saved;
            drawScaledImage(preview, x, top, width, fitHeight, 16777215);
        }
        graphics.popMatrix();
    }

    /**
     * The player's XP panel at the right of the menu screens' top bar: the level (coinCount2
     * counts from 0) and the coins (counter 0). A tap on it opens the player profile popup
     * (17128, which the screens hand to the dialog manager). Screens call it with draw false when
     * they only lay themselves out (StickerManager.layout on a size change, PreGameScreen); such a
     * call draws nothing.
     */
    public void drawXpPanel(boolean draw, boolean flag2) {
        if (draw) {
            String label = "Level " + (coinCount2 + 1) + "   " + achievements.getValue(0) + "\u0001";
            int height = topBarHeight;
            int width = measureScaledText(0, height * 6 / 10, label) + height;
            // On a landscape screen the centred menu panels (settings, the boards) reach up into
            // the top bar: the panel keeps to the room right of them (at 4:3, 17% of the width),
            // its label drawn smaller.
            if (screenHeight > screenWidth) {
                width = Math.min(width, screenHeight * 17 / 100);
            }
            font.setColors(0, 16777215);
            if (actionBtnFill == null || !actionBtnFill.ready) {
                if (actionBtnFill == null) {
                    actionBtnFill = new TiledImage();
                }
                actionBtnFill.loadImage("/m2_action_btn_fill.png");
            }
            drawLabelledButton(label, 17128, 50, screenHeight - topBarMargin - width, topBarY, width, height, 0, 0, 0,
                    actionBtnFill, 1847394, null);
        }
    }

    /** The game screen's HUD shows new values (after an undo): the next frame draws them at once. */
    public void refreshHud(int part) {
        scheduleFrame(0);
    }

    // ---- Text and fonts ----

    /**
     * Draws one line of text in the box x..x+width, scaled to font height size, in the current
     * font colours; align is 0 left, 1 centre, 2 right. Text wider than the box is scaled down to
     * fit it and stays centred in the line's height. Returns the width of the drawn text.
     */
    public int drawText(int x, int y, int width, int size, String text, int align) {
        BitmapFont current = currentFont();
        int textWidth = current.measureWidth(0, text.length(), text);
        int scale = textScale(current, size);
        if (width > 0 && textWidth > 0 && ((long) textWidth * scale >> 14) > width) {
            scale = (int) (((long) width << 14) / textWidth);
        }
        int drawnWidth = (int) ((long) textWidth * scale >> 14);
        int drawnHeight = (int) ((long) current.height * scale >> 14);
        int left = align == 1 ? x + (width - drawnWidth) / 2 : align == 2 ? x + width - drawnWidth : x;
        int top = size > 0 ? y + (size - drawnHeight) / 2 : y;
        drawGlyphs(current, text, 0, text.length(), left, top, scale);
        return drawnWidth;
    }

    /** The font text is drawn and measured with: the one whose colour was set last, else font. */
    private BitmapFont currentFont() {
        return fontMetrics != null ? fontMetrics : font;
    }

    /** 14-bit scale that brings the font's height to size; 0 or less keeps its own height. */
    private static int textScale(BitmapFont current, int size) {
        return size > 0 ? (int) (((long) size << 14) / current.height) : 16384;
    }

    /**
     * Draws text[start..end) with the top-left of its line at (x, y), scaled by scale around that
     * point, each glyph tinted with the font's colour (the colour of an open {push} tag inside
     * it). Tags take no room, as in BitmapFont.measureWidth; their hotspots are registered.
     * Returns the pen advance in font pixels.
     */
    private int drawGlyphs(BitmapFont current, String text, int start, int end, int x, int y, int scale) {
        // The glyph images are decoded once per load.
        if (!current.paletteUsed[0]) {
            current.decodeNextGlyph();
        }
        graphics.transformAt(scale, scale, x << 14, y << 14, 0);
        // A {push} tag left open by the line before goes on from the start of this one.
        if (current.dirty) {
            current.originX = x;
            current.originY = y;
        }
        int pen = 0;
        int count = 0;
        for (int index = start; index < end; ++index) {
            char ch = text.charAt(index);
            if (ch == '{') {
                current.parseTag(index, x + pen, text, y, false);
                while (index < end && text.charAt(index) != '}') {
                    ++index;
                }
                continue;
            }
            int charIndex = (ch <= current.lastChar ? ch : '?') - current.firstChar;
            int advance = charIndex >= 0 && charIndex < current.charCount ? current.glyphAdvance[charIndex] : 0;
            int cell = advance;
            // With digitKerning every digit takes the widest digit's cell, its glyph centred in it.
            if (digitKerning && ch >= '0' && ch <= '9') {
                cell = current.digitWidth;
            }
            if (count++ > 0) {
                pen += current.charSpacing;
            }
            if (advance > 0) {
                TiledImage glyph = current.glyphs[current.glyphBits[charIndex]];
                if (glyph != null) {
                    int glyphX = x + pen + (cell - advance) / 2;
                    graphics.drawTile(glyph, glyphX, y, current.glyphClipW[charIndex], current.glyphClipH[charIndex],
                            glyphX - current.glyphOriginX[charIndex], y - current.glyphOriginY[charIndex],
                            current.dirty ? current.currentColor : current.lastColor);
                }
            }
            pen += cell;
        }
        // A hotspot that wraps registers the part on this line and stays open for the next.
        if (current.dirty) {
            current.drawHighlight(x + pen, y, true);
        }
        graphics.popMatrix();
        return pen;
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
     * Word-wraps text to wrapWidth at font height size (0 or less: the font's own height) and
     * returns the height of the block; it draws only when draw is set, so callers measure first
     * and then draw. Lines start at y and are aligned on x: 0 starts them there, 1 centres them on
     * it and 2 ends them there. '\\' (or a newline) breaks the line. lineAdjust (font pixels) is
     * added between lines; an empty line (the second break of a paragraph break "\\\\") is
     * breakGap (font pixels) high. Lines that would reach below maxHeight are left out.
     * lastTextWidth gets the widest line, drawTimer the number of lines and textOverflow the lines
     * cut inside a word too wide for wrapWidth.
     */
    public int drawScaledText(boolean draw, String text, int x, int y, int wrapWidth, int maxHeight, int lineAdjust,
            int breakGap, int align, int size) {
        layoutText(draw, text, 0, x, y, wrapWidth, maxHeight, lineAdjust, breakGap, align, size);
        return lastTextHeight;
    }

    /**
     * A MessageBox page: the text from character page on (-1: from its start, answering the
     * height of its lines), laid out as drawScaledText does at the font's own height; answers
     * where the next page starts, -1 once the text is all placed.
     */
    public int drawTextPage(boolean draw, String text, int x, int y, int wrapWidth, int maxHeight, int lineAdjust,
            int breakGap, int align, int page) {
        int next = layoutText(draw, text, Math.max(page, 0), x, y, wrapWidth, maxHeight, lineAdjust, breakGap, align, 0);
        return page < 0 ? lastTextHeight : next;
    }

    /** Height of the lines the last drawScaledText or drawTextPage laid out. */
    public int lastTextHeight;

    int layoutText(boolean draw, String text, int start, int x, int y, int wrapWidth, int maxHeight, int lineAdjust,
            int breakGap, int align, int size) {
        BitmapFont current = currentFont();
        int scale = textScale(current, size);
        int lineHeight = size > 0 ? size : current.height;
        int wrap = wrapWidth > 0 ? (int) (((long) wrapWidth << 14) / scale) : Integer.MAX_VALUE;
        int length = text.length();
        int height = 0;
        int top = 0;
        int widest = 0;
        drawTimer = 0;
        textOverflow = 0;
        while (start < length && (height == 0 || top + lineHeight <= maxHeight)) {
            // The line ends at a forced break, else at the last space that keeps it inside wrap,
            // else before the first character that does not fit.
            int end = start;
            int space = -1;
            int next = length;
            boolean forced = false;
            // A space inside a {...} tag is no place to break: the next line would start in it.
            boolean tag = false;
            for (; end < length; ++end) {
                char ch = text.charAt(end);
                if (ch == '\\' || ch == '\n') {
                    next = end + 1;
                    forced = true;
                    break;
                }
                if (ch == '{' || ch == '}') {
                    tag = ch == '{';
                }
                if (ch == ' ' && !tag) {
                    space = end;
                }
                if (end > start && current.measureWidth(start, end + 1 - start, text) > wrap) {
                    if (space > start) {
                        end = space;
                        next = space + 1;
                    } else {
                        next = end;
                        textOverflow++;
                    }
                    break;
                }
            }
            int lineWidth = (int) ((long) current.measureWidth(start, end - start, text) * scale >> 14);
            if (draw) {
                int left = align == 1 ? x - lineWidth / 2 : align == 2 ? x - lineWidth : x;
                drawGlyphs(current, text, start, end, left, y + top, scale);
            }
            if (lineWidth > widest) {
                widest = lineWidth;
            }
            height = top + (forced && end == start ? (int) ((long) breakGap * scale >> 14) : lineHeight);
            top = height + (int) ((long) lineAdjust * scale >> 14);
            start = next;
            drawTimer++;
        }
        lastTextWidth = widest;
        lastTextHeight = height;
        return start < length ? start : -1;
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
        BitmapFont current = currentFont();
        int width = (int) ((long) current.measureWidth(0, text.length(), text) * textScale(current, size) >> 14);
        return maxWidth > 0 && width > maxWidth ? maxWidth : width;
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
        return currentFont().measureWidth(0, text.length(), text);
    }

    public int textWidth(String text) {
        return measureText(text);
    }

    /** The font's own pixel height; callers scale text with (size << 14) / getFontHeight(). */
    public int getFontHeight() {
        return currentFont().height;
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
     * Finds key in the server answer data[0..length), made of key=value entries each ended by "~~~",
     * and leaves the bounds of its value in dataStart and bannerLayoutHeight (end exclusive).
     * Returns false if the key is missing.
     */
    public boolean findKeyValue(int length, String key, byte[] data) {
        int keyLength = key.length();
        int start = 0;
        while (start < length) {
            int end = start;
            while (end < length && !(data[end] == '~' && end + 2 < length && data[end + 1] == '~' && data[end + 2] == '~')) {
                end++;
            }
            if (end - start > keyLength && data[start + keyLength] == '=') {
                int i = 0;
                while (i < keyLength && data[start + i] == key.charAt(i)) {
                    i++;
                }
                if (i == keyLength) {
                    dataStart = start + keyLength + 1;
                    bannerLayoutHeight = end;
                    return true;
                }
            }
            start = end + 3;
        }
        return false;
    }

    public boolean setKV(int length, String key, byte[] data) {
        return findKeyValue(length, key, data);
    }

    /** Appends the value stored under key in data[0..length) to out; false if key is missing. */
    public boolean appendValue(String key, byte[] data, int length, StringBuffer out) {
        if (!findKeyValue(length, key, data)) {
            return false;
        }
        for (int i = dataStart; i < bannerLayoutHeight; i++) {
            out.append((char) data[i]);
        }
        return true;
    }

    public boolean getValue(String key, byte[] data, int length, StringBuffer out) {
        return appendValue(key, data, length, out);
    }

    /**
     * Appends section number section of the value stored under key, the sections being separated by
     * ','; false if there is no such section.
     */
    public boolean readTaggedSection(String key, int section, byte[] data, int length, StringBuffer out) {
        if (!findKeyValue(length, key, data)) {
            return false;
        }
        int i = dataStart;
        for (int n = 0; n < section; n++) {
            while (i < bannerLayoutHeight && data[i] != ',') {
                i++;
            }
            if (i >= bannerLayoutHeight) {
                return false;
            }
            i++;
        }
        while (i < bannerLayoutHeight && data[i] != ',') {
            out.append((char) data[i++]);
        }
        return true;
    }

    public void initKV(String key, int section, byte[] data, int length, StringBuffer out) {
        readTaggedSection(key, section, data, length, out);
    }

    /**
     * Adds the score of the round that ended, as the game screen recorded it when the round was
     * over: game type, variant, seed, score, useful taps, time and the nonce made for it. The
     * post is then sent (connectionState 1).
     */
    public void appendParams(StringBuffer buffer) {
        connectionState = 1;
        buffer.append("&game_type=").append(filterParamA);
        buffer.append("&variant=").append(filterParamB);
        buffer.append("&seed=").append(gameSeed);
        buffer.append("&score=").append(score2);
        buffer.append("&taps=").append(syncData);
        buffer.append("&time=").append(bestTime3);
        buffer.append("&nonce=").append(nonceString);
    }

    /**
     * Adds to a user-data sync the values its answer brings back (ServerSync.applyLoadedData):
     * the applied card front, card back and table, and whether the winnable-deal and double-boost
     * offers were given.
     */
    public void appendQueryParams(StringBuffer buffer) {
        buffer.append("&applied_card_front=").append(themeCardFrontId);
        buffer.append("&applied_card_back=").append(themeCardBackId);
        buffer.append("&applied_bg=").append(themeTableId);
        buffer.append("&winnable_given=").append(winnableGiven ? 1 : 0);
        buffer.append("&double_boost_given=").append(doubleBoostGiven ? 1 : 0);
    }

    /**
     * Saves the value stored under key to fileName in the files dir, through a gs60_loadsave__ temp
     * file in the cache dir that replaces the file when complete; false if the key is missing or the
     * write fails.
     */
    public boolean writeSaveFile(String key, byte[] data, int length, String fileName) {
        if (!findKeyValue(length, key, data)) {
            return false;
        }
        File temp = null;
        try {
            temp = File.createTempFile("gs60_loadsave__", ".tmp", GS60_Android_Main.gs60_android_main.getCacheDir());
            FileOutputStream out = new FileOutputStream(temp);
            try {
                out.write(data, dataStart, bannerLayoutHeight - dataStart);
            } finally {
                out.close();
            }
            if (temp.renameTo(new File(GS60_Android_Main.gs60_android_main.getFilesDir(), fileName))) {
                // The asset index is built again: the saved file overrides an asset of its name
                ResourceLoader.reset();
                return true;
            }
        } catch (IOException e) {
            GS60_Android_Application.Loge("GS60", "writeSaveFile " + fileName + ": " + e);
        }
        if (temp != null) {
            temp.delete();
        }
        return false;
    }

    // ---- Game flow ----

    /**
     * Raises the level (coinCount2) while the XP total (counter 6) has reached the end of the
     * current level (cumulativeOffsets) and levels are left (levelCount2), and saves a rise. With
     * flag set, a round's XP, each rise counts in levelUps for the post-game screen to show.
     * Returns whether the level rose.
     */
    public boolean advanceLevel(boolean flag) {
        boolean advanced = false;
        while (coinCount2 < levelCount2 - 1 && achievements.get(6) >= cumulativeOffsets[coinCount2]) {
            coinCount2++;
            advanced = true;
            if (flag) {
                levelUps++;
            }
        }
        if (advanced) {
            saveGame();
        }
        return advanced;
    }

    /**
     * Saves the round being played to the file of its game (gameFile: version byte 1, record
     * version 2, then SolitaireGameBase.save with the board, then what the round's end reads from
     * the applet: the deal's replays and the special conditions raised), which hasSavedGame then marks. A
     * tutorial round is not saved, nor a round that is over (won, or lost), but for a lost one
     * whose out-of-moves dialog (stats.isDragging) is up: its answers delete the save.
     */
    public void autoSave() {
        SolitaireGameBase round = currentGame;
        if (round == null || round.tutorialMode || inTutorial || round.gameOver && (round.forwardFlag || !stats.isDragging)) {
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        BufferedOutputStream out = new BufferedOutputStream(bytes);
        writeByte(out, 1);
        writeInt(out, 2);
        round.save(out, true);
        writeInt(out, lastDeal);
        writeInt(out, pendingClicks);
        writeInt(out, bonusMask);
        writeBoolean(out, extraBonusOn);
        solutionAvailable[round.gameType] = hasSavedGame[round.gameType - 1] = commitSave(gameFile(round.gameType - 1), out, bytes);
    }

    /** Name of the save file of game (currentLevel, gameType - 1). */
    public static String gameFile(int game) {
        return "gs60_game_" + game + ".sav";
    }

    /**
     * A new round object of game (currentLevel), as the command router's 2xx commands make them:
     * 0 Klondike, 1 Spider, 2 FreeCell, 3 Pyramid, 4 TriPeaks, ..., 15 Poker.
     */
    public static SolitaireGameBase newGame(int game) {
        switch (game) {
            case 0: return new SolitaireGame(5);
            case 1: return new PyramidSolitaire2(0);
            case 2: return new SolitaireGame(2);
            case 3: return new PyramidGame(0);
            case 4: return new PyramidGame(1);
            case 5: return new SolitaireGame(1);
            case 6: return new PyramidSolitaire();
            case 7: return new SolitaireGame(6);
            case 8: return new PyramidSolitaire2(2);
            case 9: return new SolitaireGame(3);
            case 10: return new SolitaireGame(0);
            case 11: return new SolitaireGame(7);
            case 12: return new AdConfigurator();
            case 13: return new SolitaireGame(4);
            case 14: return new PyramidSolitaire2(1);
            default: return new PyramidSolitaireGame();
        }
    }

    /**
     * Called by a screen that is left: frees the image the screen kept in assetImages[screen]
     * (0 home, 1 game select, 2 new game and pause menu, 3 game).
     */
    public void clearPile(int screen) {
        releaseTiles(assetImages[screen]);
    }

    /** Removes the saved round of game (currentLevel, gameType - 1). */
    public void deleteGameSave(int game) {
        GS60_Android_Main.gs60_android_main.deleteFile(gameFile(game));
        hasSavedGame[game] = solutionAvailable[game + 1] = false;
    }

    /** Unreached: CommandRouter's event 1 calls it while slotsInvalid, which nothing sets. */
    public void ensureSlotsValid() {
        throw new UnsupportedOperationException();
    }

    /**
     * Resumes the saved round of the game shown (currentLevel), through the resume ad placement:
     * from a menu, or from the pause menu (fromMenu false).
     */
    public void finishRound(boolean fromMenu) {
        loadGame(currentLevel);
        onGameOver(fromMenu ? 2 : 5, !fromMenu);
    }

    /**
     * Makes the saved round of game (gameFile) the one being played, as it was left; the game
     * screen then checks it for a result on entry (isUndoAvailable). A game with no save keeps
     * the round that is there.
     */
    public void loadGame(int game) {
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(GS60_Android_Main.gs60_android_main.openFileInput(gameFile(game)));
        } catch (IOException e) {
        }
        int record = readFileVersion(in) == 1 ? readInt(in) : 0;
        if (record >= 1) {
            currentGame = null;
            SolitaireGameBase round = newGame(game);
            currentGame = this.game = round;
            currentLevel = (short) game;
            gameMode = game + 1;
            round.load(in, false);
            if (record >= 2) {
                lastDeal = readInt(in);
                pendingClicks = readInt(in);
                bonusMask = readInt(in);
                extraBonusOn = readBoolean(in);
            }
            refreshSlots(false, false);
            stats.isUndoAvailable = true;
        }
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }

    /** A round of the game shown was launched: stamps its last-played time, in seconds. */
    public void onGameLaunched() {
        lastPlayedTimes[currentLevel] = (int) (System.currentTimeMillis() / 1000L);
    }

    /**
     * A round starts (kind 1 a new deal, 2 a resumed one, 4 a restart, 5 a round resumed
     * from the pause menu, 6 a tutorial): the ad of
     * that placement (kind, CommandRouter.showAd) comes first, then the game screen, whose win
     * handling (update2, guarded by adHandled) runs again for this round. A tutorial left before
     * its end ends here (HintPanel.active, showing; startTutorial sets them after this).
     */
    public void onGameOver(int kind, boolean fromPause) {
        stats.adHandled = false;
        tutorial.active = tutorial.showing = false;
        game = currentGame;
        score = kind;
        currentScreen.onStateChange(23);
    }

    /**
     * The round is won: its stats record counts a game played and won, the winning streak and
     * the best time (seconds), and the summary's stamp marks a time that beats the record's as an
     * all-time best (rank 3; -1 none); then the game screen records the high score
     * (recordWinScore), runs the round end (GameOverlayScreen.update2) and, after the result
     * delay, the win popups.
     */
    public void onGameWon() {
        BoardState record = currentDayStats;
        int seconds = currentGame.seedValue / 1000;
        // The last cards' points still on them leave as floaters now (totalScore), so that the
        // score the game screen records for the round (score2) counts them once.
        currentGame.totalScore();
        timeRank = record.scoreE == 0 || seconds < record.scoreE ? 3 : -1;
        movesRank = undosRank = -1;
        record.scoreD++;
        record.scoreC++;
        record.scoreA = Math.max(record.scoreA, ++record.scoreB);
        record.scoreE = record.scoreE == 0 ? seconds : Math.min(record.scoreE, seconds);
        saveStats();
        stats.gameOver = true;
        stats.layoutBottom = stats.resultDelay;
    }

    /**
     * The won round's final score (score2, the last cards' points included): the summary's stamp
     * marks it when it beats the record's high score, which it then becomes.
     */
    public void recordWinScore(int score) {
        BoardState record = currentDayStats;
        scoreRank = score > record.moveCount ? 3 : -1;
        record.moveCount = Math.max(record.moveCount, score);
        saveStats();
    }

    /**
     * A sticker-sync answer with fm_overwrite_local replaces the device's sticker state, which
     * StickerManager.loadSaveData then reads from it: the stickers awarded and the day's awards
     * are cleared, so that the words the answer holds (sticker_count) are all there is, as
     * AdLoadTracker.mergeRemote zeroes its counters before the answer's.
     */
    public void resetBoard() {
        for (int i = 0; i < 32; i++) {
            settings.awarded[i] = settings.awardDaily[i] = 0;
        }
    }

    /**
     * Drops the hit areas registered so far this frame (a popup drawn next takes every touch) and
     * pushes the leaderboards' board transform again (computeLayout), which the caller pops.
     */
    public void resetG() {
        cardGapX = 0;
        alerts.computeLayout();
    }

    /** Saves the settings, the stats records and the round being played (autoSave). */
    public void saveGame() {
        saveSettings();
        saveStats();
        autoSave();
    }

    public void saveGame(boolean flag) {
        saveGame();
    }

    /** saveGame under the name the leaderboards use as the HUD's leaderboard button leaves a round. */
    public void saveGame2() {
        saveGame();
    }

    /**
     * Called with the play style (slot) a deal of gameType uses: keeps it as the game's style
     * (foundationCards) and makes that style's record the one the round counts in
     * (currentDayStats, streaks).
     */
    public void selectSlot(byte gameType, int slot) {
        foundationCards[gameType - 1] = slot;
        for (int i = 0; i < piles.length; i++) {
            if (piles[i].suitA == gameType && piles[i].suitB == slot) {
                currentDayStats = streaks = streakStats = selectedEntry = piles[i];
            }
        }
    }

    /** Keeps value in slot of the slot table (slotValues). */
    public void setSlot(int slot, int value) {
        slotValues[slot] = value;
    }

    /**
     * Drawn over a screen while pendingCommand holds a game type whose round is in progress: the
     * prompt to Resume it (1094) or start a New Game (1095); a tap beside it cancels (1093). It
     * takes the taps (the hit areas registered before it go). The answer closes it (tryStart(5)).
     */
    public static void showResumePrompt() {
        GameApplet applet = GS60_Android_Main.applet;
        applet.drawFaded(128);
        applet.cardGapX = 0;
        int screenW = applet.screenHeight;
        int screenH = applet.screenWidth;
        applet.graphics.registerHitArea(0, 0, screenW, screenH, 1093, 24);
        // Back cancels the prompt, as a tap beside it does.
        applet.dialogCode = 1093;
        int w = Math.min(screenW, screenH) * 85 / 100;
        int h = w * 7 / 10;
        int x = (screenW - w) / 2;
        int y = (screenH - h) / 2;
        applet.graphics.registerHitArea(x, y, w, h, 0, 24);
        applet.drawPanel(x, y, w, h);
        StringBuffer title = new StringBuffer("Resume ");
        applet.inputBuffer.appendText(title, applet.pendingCommand + 1002);
        title.append('?');
        applet.font.setColor(0, 5251842);
        applet.drawText(x + w / 10, y + h * 18 / 100, w * 8 / 10, h / 8, title.toString(), 1);
        int buttonW = w * 38 / 100;
        int buttonH = h * 22 / 100;
        int buttonY = y + h * 58 / 100;
        applet.drawButton("Resume", 1094, x + w / 2 - buttonW - w / 40, buttonY, buttonW, buttonH, 0, 0);
        applet.drawButton("New Game", 1095, x + w / 2 + w / 40, buttonY, buttonW, buttonH, 0, 0);
    }

    /**
     * The winnable deals' seeds the game server handed out, per game (slot 1-16) and play style
     * (value 0-3) at slot * 4 + value, oldest first; winnableAsked marks a request out for them.
     */
    public final Vector[] winnableSeeds = new Vector[GAME_COUNT * 4];
    public final boolean[] winnableAsked = new boolean[GAME_COUNT * 4];

    /**
     * The next winnable deal's seed for game slot in play style value, or -1 when the queue holds
     * none: the pre-game panel then deals its own seed and says winnable deals are unavailable.
     * The seeds taken, more are asked for.
     */
    public int takeFromQueue(int slot, int value) {
        Vector seeds = winnableSeeds[slot * 4 + value];
        int seed = seeds == null || seeds.isEmpty() ? -1 : ((Integer) seeds.remove(0)).intValue();
        requestWinnable(slot, value);
        return seed;
    }

    /**
     * Asks the game server (PROJ_WINNABLE_DEALS_URL, channel 33) for the winnable deals of game
     * slot in play style value, unless some are held or asked for, or the server is unreachable
     * or in maintenance. The pre-game panel asks as it opens and as a style is picked.
     */
    public void requestWinnable(int slot, int value) {
        int key = slot * 4 + value;
        if (winnableSeeds[key] == null) {
            winnableSeeds[key] = new Vector();
        }
        if (winnableSeeds[key].isEmpty() && !winnableAsked[key] && NetworkStatus.getStatus() != 0 && !appPaused) {
            winnableAsked[key] = true;
            HttpRequest request = new HttpRequest();
            request.open(2, getConfigString("PROJ_WINNABLE_DEALS_URL", ""));
            request.setHeader("Content-Type", "application/x-www-form-urlencoded");
            request.setHeader("Content-Language", "en-US");
            request.setHeader("User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0");
            request.setHeader("Connection", "close");
            request.setBody("game=" + slot + "&variant=" + value);
            request.send(33, key, null);
        }
    }

    /** tryStart under the name the friends' leaderboard uses for the resume prompt's answer (5). */
    public boolean tryAction(int action) {
        return tryStart(action);
    }

    /**
     * Carries out a step that a screen asks for and says whether it went ahead: 4 lets the game
     * screen go on once the prompt it paused for (the tutorial offer) is answered; 2 closes the
     * daily game popup (1102), 8 the Daily 3 info box (17114) and 6 the sticker book's timer info.
     */
    public boolean tryStart(int action) {
        switch (action) {
            case 2:
                selectedDailyGame = lastMenuSelection = -1;
                return true;
            case 4:
                stats.paused = false;
                return true;
            case 8:
                showDaily3Info = false;
                return true;
            case 6:
                // The sticker book's daily timer info (55009) closes.
                settings.hasNewTags = false;
                return true;
            case 1:
                // The team stats' help text (74001-74006, helpTopic) closes.
                alerts.helpTopic = 0;
                return true;
            case 5:
                // The resume prompt (showResumePrompt) is answered: it closes.
                pendingCommand = -1;
                return true;
            default:
                return false;
        }
    }

    // ---- Settings and stats ----

    /**
     * Value of feature or remote setting key, e.g. 7 is 1 when ads are off, 52 is 1 for a payer,
     * 34 picks the pause menu layout and 40 is 4002 for the alternate splash.
     */
    public int getPreference(int key) {
        int value = GS60_Android_Main.prefs.getInt(PREFERENCE + key, NO_PREFERENCE);
        if (value == NO_PREFERENCE) {
            // A value the game never stored comes from the config table (remote config), which
            // sets the features and A/B variants, e.g. 6 > 0 turns the stickers on.
            FirebaseRemoteConfigValue config = FirebaseRemoteConfig.getInstance().getAll().get(PREFERENCE + key);
            if (config != null) {
                value = parseIntOr(NO_PREFERENCE, new StringBuffer(config.asString()));
            }
        }
        return value;
    }

    /** Name prefix of the preferences in the activity's shared preferences. */
    public static final String PREFERENCE = "preference_";
    /** Value of a preference that was never set. */
    public static final int NO_PREFERENCE = -99;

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
        GS60_Android_Main.saveSharePreferences(PREFERENCE + key, value);
    }

    public void recordPointerNow(int key, int value) {
        setPreference(key, value);
    }

    /** Unreached: a move made by Enter (key 1) calls it; Enter comes only with the soft keyboard, which nothing shows. */
    public void onMoveCompleted() {
        throw new UnsupportedOperationException();
    }

    /** The answer to the rating prompt (CommandRouter -11 to -13) is kept with the settings. */
    public void saveRateData() {
        saveSettings();
    }

    /**
     * Writes the settings to global.sav: version byte 1, record version 1, whether the first-run
     * picker was shown, the chosen table, card front and card back, and the tutorials seen.
     * Record version 5 adds each game's play style of its last round (foundationCards), version 6
     * the leaderboards' welcome ended (bonusRule) and the store flag words, version 7 an account
     * deletion the server has queued (accountDeletionState), which settings then offer to cancel,
     * version 8 the play style picked on each game's pre-game panel (handCounters), in which its
     * next deal and a Restart of its round are dealt, version 9 the daily bonus: its day, streak,
     * the percentage picked (dailyReturnPct, in force while dailyBonusDisabled is set), the
     * rewarded ads' boosts (boardWidth2) and whether today's card is still to be picked.
     */
    public void saveSettings() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        BufferedOutputStream out = new BufferedOutputStream(bytes);
        writeByte(out, 1);
        writeInt(out, 9);
        writeBoolean(out, introShown);
        writeInt(out, themeTableId);
        writeInt(out, themeCardFrontId);
        writeInt(out, themeCardBackId);
        writeInt(out, tutorialMask);
        // Record version 2: the Settings screen's switches.
        writeBoolean(out, musicEnabled);
        writeBoolean(out, soundEnabled);
        writeBoolean(out, paused3);
        writeBoolean(out, deadlockCheck);
        writeBoolean(out, notificationsOff);
        writeBoolean(out, autoComplete);
        // Record version 3: the rating prompt's answer and its timers (CommandRouter -11 to -13).
        writeInt(out, lastRateTime);
        writeInt(out, dealCount2);
        writeInt(out, boardHeight3);
        writeInt(out, currentLevel2);
        writeInt(out, alphaBlend);
        // Record version 4: the leaderboards were seen.
        writeBoolean(out, leaderboardVisited);
        // Record version 5: the play style of each game's last round, which a New Game over its
        // saved round charges the round left unfinished to (PreGameScreen.selectGameType).
        for (int i = 0; i < GAME_COUNT; i++) {
            writeInt(out, foundationCards[i]);
        }
        writeInt(out, bonusRule);
        for (int i = 93; i < 282; i++) {
            writeLong64(out, bitFlags[i]);
        }
        writeInt(out, accountDeletionState);
        for (int i = 0; i < GAME_COUNT; i++) {
            writeInt(out, handCounters[i]);
        }
        writeInt(out, bonusDay);
        writeInt(out, dailyBonus.streak);
        writeInt(out, dailyReturnPct);
        writeBoolean(out, dailyBonusDisabled);
        writeInt(out, boardWidth2);
        writeBoolean(out, dailyBonusReady);
        commitSave("global.sav", out, bytes);
    }

    /** saveSettings; both forms write the whole record. */
    public void saveSettings(boolean flag, boolean flag2) {
        saveSettings();
    }

    /** Reads what saveSettings wrote; a missing or other file keeps the defaults. */
    public void loadSettings() {
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(GS60_Android_Main.gs60_android_main.openFileInput("global.sav"));
        } catch (IOException e) {
        }
        int record = readFileVersion(in) == 1 ? readInt(in) : 0;
        if (record >= 1) {
            introShown = readBoolean(in);
            themeTableId = readInt(in);
            themeCardFrontId = readInt(in);
            themeCardBackId = readInt(in);
            tutorialMask = readInt(in);
            for (int i = 0; i < GAME_COUNT; i++) {
                tutorialDeclined[i] = (tutorialMask >> i & 1) != 0;
            }
        }
        if (record >= 2) {
            musicEnabled = readBoolean(in);
            soundEnabled = readBoolean(in);
            paused3 = readBoolean(in);
            deadlockCheck = readBoolean(in);
            notificationsOff = readBoolean(in);
            autoComplete = readBoolean(in);
        }
        if (record >= 3) {
            lastRateTime = readInt(in);
            dealCount2 = readInt(in);
            boardHeight3 = readInt(in);
            currentLevel2 = readInt(in);
            alphaBlend = readInt(in);
        }
        if (record >= 4) {
            leaderboardVisited = readBoolean(in);
        }
        if (record >= 5) {
            for (int i = 0; i < GAME_COUNT; i++) {
                foundationCards[i] = readInt(in);
            }
        }
        if (record >= 6) {
            bonusRule = readInt(in);
            for (int i = 93; i < 282; i++) {
                bitFlags[i] = readLong(in);
            }
        }
        if (record >= 7) {
            accountDeletionState = readInt(in);
        }
        if (record >= 8) {
            for (int i = 0; i < GAME_COUNT; i++) {
                handCounters[i] = readInt(in);
            }
        }
        if (record >= 9) {
            bonusDay = readInt(in);
            dailyBonus.streak = readInt(in);
            dailyReturnPct = readInt(in);
            dailyBonusDisabled = readBoolean(in);
            boardWidth2 = dailyBonus.rewardCount = readInt(in);
            pendingDailyBonus = dailyBonusReady = dailyBonus.visible = readBoolean(in);
        }
        soundPlayer.musicOn = musicEnabled;
        soundPlayer.enabled = soundEnabled;
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Writes the stats records (piles) to stats.sav: version byte 1, record version 1, the record
     * count, then per record games played, wins, current and longest winning streak, high score
     * and best time.
     */
    public void saveStats() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        BufferedOutputStream out = new BufferedOutputStream(bytes);
        writeByte(out, 1);
        writeInt(out, 1);
        writeInt(out, piles.length);
        for (int i = 0; i < piles.length; i++) {
            BoardState record = piles[i];
            writeInt(out, record.scoreD);
            writeInt(out, record.scoreC);
            writeInt(out, record.scoreB);
            writeInt(out, record.scoreA);
            writeInt(out, record.moveCount);
            writeInt(out, record.scoreE);
        }
        commitSave("stats.sav", out, bytes);
    }

    /** Reads what saveStats wrote; a missing or other file keeps the records as they are. */
    public void loadStats() {
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(GS60_Android_Main.gs60_android_main.openFileInput("stats.sav"));
        } catch (IOException e) {
        }
        if (readFileVersion(in) == 1 && readInt(in) >= 1 && readInt(in) == piles.length) {
            for (int i = 0; i < piles.length; i++) {
                BoardState record = piles[i];
                record.scoreD = readInt(in);
                record.scoreC = readInt(in);
                record.scoreB = readInt(in);
                record.scoreA = readInt(in);
                record.moveCount = readInt(in);
                record.scoreE = readInt(in);
            }
        }
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Posts the score of the round that ended with the next sticker-state sync (StickerManager's
     * updateTick adds it while scorePostPending holds and it is not sent yet) and asks for that
     * sync now; the round's results also go up with the game screen's user-data sync.
     */
    public void submitScore(boolean flag) {
        scorePostPending = true;
        scorePosted = false;
        appStateDirty = true;
        if (settings.mode == 0 || settings.mode == 3) {
            settings.mode = 2;
        }
        settings.focusIndex = 0;
        settings.updateTick();
    }

    // ---- Sound ----

    /** Picks the font the next text is drawn with, style 0 the regular one and others the bold one, in color. */
    public static void setChannelVolume(int channel, int volume) {
        GameApplet applet = GS60_Android_Main.applet;
        (channel == 0 ? applet.defaultFont : applet.font).setColor(0, volume);
    }

    // ---- Layout and screen metrics ----

    /** Store index of an applied theme item (selectThemeItem's id), -1 for none applied. */
    public int findPileIndex(Object item) {
        return item == null ? -1 : skinIndexForId((Integer) item);
    }

    /**
     * The game screen's board, once a frame before its HUD and cards: draws the table
     * (backgroundImage) over the screen and lays the cards out in the view below the HUD
     * (BoardOffset.layoutBoard); the board's top-left corner goes to stats.anchorX/anchorY.
     */
    public void fitBoardToView(int value) {
        game = currentGame;
        // The table a size change released (CommandRouter's event 1), as drawCardImage does
        if (backgroundImage == null) {
            applyTheme();
        }
        if (backgroundImage != null && backgroundImage.ready) {
            drawScaledImage(backgroundImage, 0, 0, screenHeight, screenWidth, 16777215);
        }
        BoardOffset board = stats.board;
        board.layoutBoard();
        stats.anchorX = board.boardX;
        stats.anchorY = board.boardY;
    }

    /** resetPending under the name the home screen uses when its daily popup opens or changes entry. */
    public void refreshDailyView() {
        resetPending();
    }

    /**
     * updateLayout under the name the post-game screen uses as it opens the sticker album: the
     * layout is taken again for the screen that comes up, as StickerManager.beginOverlay does.
     */
    public void refreshLayout() {
        updateLayout();
    }

    /** A menu's frame follows the surface's orientation: the screens are laid out again after a turn. */
    public void setupOrientation(boolean flag, boolean flag2) {
        processScreenChange(flag);
    }

    /**
     * Called with a connection at the start and after each change of screen size: requests to the
     * game server go out from now on, and a player with no user id yet signs up, with a user-data
     * sync of the local data that the server answers with the new uid, uname and pwd; one who has
     * an id has the data synced when the home screen shows (pendingStateSave).
     */
    public void unlockNextPreview() {
        appState.ready = true;
        if (userId == 0 && !requestInFlight) {
            requestInFlight = true;
            StringBuffer params = new StringBuffer(0x7fff);
            params.append("&cmd=cq_userdata_sync");
            appState.appendSyncParams(params);
            appState.sendRequest(1, 0, params.toString());
        } else if (userId != 0) {
            pendingStateSave = true;
        }
    }

    /**
     * Called by the menu screens at the start of each frame: places the header, which holds the
     * title across the top of a portrait screen and the side column of a landscape one, below
     * the banner ad. headerY is also the margin the screens keep at the bottom. The side column is
     * a quarter of the width and at most 48% of the height, so that its social box and promo area
     * (HomeScreen drawSidePanel), which grow with its width, fit between the header and the
     * buttons on phones up to 20:9. The view (baseX, baseY,
     * areaHeight, lastScore2), whose changes the screens watch, is taken as the game screen's.
     */
    public void updateLayout() {
        updateScreenSize();
        int shortSide = Math.min(screenHeight, screenWidth);
        edgeMargin = shortSide * 20 / 768;
        margin = edgeMargin;
        headerY = bannerTop + bannerHeight + edgeMargin;
        headerHeight = shortSide * 169 / 768;
        if (screenHeight > screenWidth) {
            headerWidth = Math.min(screenHeight * 25 / 100, screenWidth * 48 / 100);
            headerX = screenHeight - headerWidth - edgeMargin;
        } else {
            headerWidth = screenHeight;
            // No side column: the area left of it is the whole width, on which the home screen
            // centres its logo panel on screens up to 1.4:1 (HomeScreen.layoutPanels).
            headerX = screenHeight;
        }
        // The top bar of the menu screens (back button on the left, XP panel on the right) and
        // the margins the menu panels keep free above and below.
        topBarMargin = edgeMargin;
        topBarY = headerY;
        topBarHeight = shortSide * 80 / 768;
        topMargin = topBarY + topBarHeight + edgeMargin;
        bottomMargin = edgeMargin;
        layoutWidth = screenHeight;
        layoutMargin = edgeMargin;
        safeAreaWidth = screenHeight;
    }

    // ---- Images and animation banks ----

    /**
     * Loads the skins of the chosen table, card front and card back and makes them the images the
     * table and the cards are drawn with.
     */
    public void applyTheme() {
        int table = skinIndexForId(themeTableId);
        int front = skinIndexForId(themeCardFrontId);
        int back = skinIndexForId(themeCardBackId);
        skinCache.load(table);
        skinCache.load(front);
        skinCache.load(back);
        backgroundImage = skinImages[table];
        cardFrontImage = skinImages[front];
        cardBackImage = skinImages[back];
    }

    /**
     * Marks theme store item id as bought: bit id of the store flag words bitFlags[93...], which
     * the user-data sync sends as "store".
     */
    public void markFlag(int id) {
        bitFlags[93 + (id >> 6)] |= 1L << (id & 63);
    }

    /**
     * Clears, before a deal, the special conditions a round's rules raise and the round end
     * reads for its stickers (GameOverlayScreen.update2).
     */
    public void resetFlags() {
        pendingClicks = 0;
        bonusMask = 0;
        extraBonusOn = false;
        specialBonusOn = false;
        extraMode = false;
    }

    /** Makes store item id the applied one of its kind: 0 card front, 1 card back, 2 table. */
    public void selectThemeItem(int table, int id) {
        Integer item = Integer.valueOf(id);
        if (table == 0) {
            appliedCardFront = item;
        } else if (table == 1) {
            appliedCardBack = item;
        } else {
            appliedBackground = item;
        }
    }

    /** Slot in skinImages of the skin of store item id: the id itself (STARTER_TABLES). */
    public int skinIndexForId(int id) {
        return id;
    }

    // ---- Ads, purchases, analytics, server and social ----

    /** Server configuration string for key, or def when it is not set. */
    public String getConfigString(String key, String def) {
        if (configKeys == null) {
            initUrls();
        }
        for (int i = 0; i < configCount; i++) {
            if (key.equals(configKeys[i])) {
                return presetNames[i];
            }
        }
        return def;
    }

    public String getConfig(String key, String def) {
        return getConfigString(key, def);
    }

    /**
     * Whether the player is signed in with Facebook: the Friends board's box then invites friends
     * (70012, "Invite Friends!"), else it signs in (70011, "Log In!").
     */
    public static boolean supportsWeeklyEvent() {
        return AnimationQueue.isLoggedIn();
    }

    /** Byte count of the file ResourceLoader.loadBytes read last (the ad config's length check). */
    public int getVersion() {
        return dataLength;
    }

    /** Whether a cross-promotion is loaded (its texts in promoConfig). */
    public boolean hasPromo() {
        return promoConfig != null;
    }

    /** Loads the server settings table (configKeys and their values in presetNames) from the remote config. */
    public void initUrls() {
        Map<String, FirebaseRemoteConfigValue> values = FirebaseRemoteConfig.getInstance().getAll();
        configKeys = new String[values.size()];
        presetNames = new String[values.size()];
        configCount = 0;
        for (Map.Entry<String, FirebaseRemoteConfigValue> entry : values.entrySet()) {
            configKeys[configCount] = entry.getKey();
            presetNames[configCount++] = entry.getValue().asString();
        }
    }

    /**
     * Connects the purchase manager to Play Billing, which the stores take their products and
     * prices from; the home screen asks for it each time it shows until it is done.
     */
    public void loadStore() {
        // The theme store's catalogue and the coin shop's packs, whose prices are asked for below.
        CustomizationScreen.loadCatalog();
        if (extraProductIds == null) {
            loadBuyCoinLayout();
        }
        if (dialogController == null) {
            dialogController = new PurchaseManager();
            purchaseManager = dialogController;
        }
        // The products whose prices are asked for once billing is set up: Remove Ads, the coin
        // packs and the store's themes.
        java.util.ArrayList ids = new java.util.ArrayList();
        ids.add("com.renririo.pyramid.solitaire.removeads");
        for (int i = 0; extraProductIds != null && i < extraProductIds.length; i++) {
            if (extraProductIds[i] != null) {
                ids.add(extraProductIds[i]);
            }
        }
        for (int i = 0; i < storeItemCount; i++) {
            if (storeItemTypes[i] == 3 && storeItemProductIds[i] != null) {
                ids.add(storeItemProductIds[i]);
            }
        }
        dialogController.productIds = ids;
        dialogController.productQueryQueued = true;
        dialogController.startBilling();
        storeLoaded = true;
    }

    /**
     * "Launch FAQ" and "Contact Support" (both 18003): the help centre's FAQs (Helpshift); source
     * is where it is opened from (0 settings).
     */
    public static void openHelpCenter(int source) {
        Helpshift.showFAQs(GS60_Android_Main.gs60_android_main, new HashMap<String, Object>());
    }

    /** The congratulations panel's "View Collection": the sticker book, over settings.overlayScreen. */
    public void openStickerBook() {
        reset(4, 300, 0);
        settings.open();
    }

    /**
     * The sticker book from a menu (home 17106): Back returns to the screen shown now, and
     * settings.fontSize, which the caller sets, picks the page.
     */
    public void openStickerPage() {
        reset(4, 300, 0);
        settings.open();
    }

    public void pauseForAd() {
        drawAdPlaceholder();
    }

    /** How many times the post-game screen may show the promotion's prompt (promo_limit). */
    public int promoLimit() {
        return parseIntOr(0, new StringBuffer(getConfig("promo_limit", "0")));
    }

    /**
     * Leaves the leaderboard for screen once its exit ad is over (DeferredRedraw); the Back that
     * started it has cleared the leaderboard's owner by then, which means the home screen.
     */
    public void runLoadConsentForm(Screen screen) {
        setScreen(screen != null ? screen : adManager2);
    }

    /** Writes promo.sav: version byte 1, the promotion's id and the times its prompt was shown. */
    public void savePromoState() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        BufferedOutputStream out = new BufferedOutputStream(bytes);
        writeByte(out, 1);
        writeInt(out, promoId);
        writeInt(out, promoViews);
        commitSave("promo.sav", out, bytes);
    }

    /** Reads what savePromoState wrote; the views of another promotion than promoId count from 0. */
    public void loadPromoState() {
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(GS60_Android_Main.gs60_android_main.openFileInput("promo.sav"));
        } catch (IOException e) {
        }
        if (readFileVersion(in) == 1 && readInt(in) == promoId) {
            promoViews = readInt(in);
        }
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * The number of the player's friends the server counts (total_friend): the round's friend
     * bonus pays coinsPerFriend for each, and the summary shows "N Friends".
     */
    public void setCollectedCoins(int coins) {
        collectedCoins = coins;
        friendCount = coins;
    }

    /**
     * Opens a support conversation (Helpshift) with nothing typed in yet; source is the reason it
     * carries (0 settings, 2/3/6/7 the help menu actions, 9 Share Feedback, 8 account deletion).
     */
    public static void showConversation(int source) {
        GS60_Android_Main.gs60_android_main.HelpshiftShowConversation("", source);
    }

    /**
     * Tells why the leaderboards are closed: the server's message for a version it no longer
     * serves (lb_kill_msg), with an Update button while there is a link, else the maintenance
     * notice.
     */
    public void showLeaderboardUnavailable() {
        pendingLeaderboardNotice = leaderboardNoticePending = false;
        updateRequired = false;
        String message = alerts.killMessage;
        if (alerts.killVersion <= 73663232 || message == null || message.length() == 0) {
            message = "Leaderboards are unavailable due to server maintenance";
        }
        GS60_Android_Main.gs60_android_main.createAlert(0, "", message, "Okay", 0, 0, 0, killUrl != null ? "Update" : null, 0, 0, -20,
                null, 0, 0, 0);
    }

    /**
     * Shows the rewarded ad of placement. The reward (coins, and kind: 3 coins from the shop, 4 the
     * round's X2, 5 the daily bonus) waits at the front of the reward queue (historyX/historyY,
     * cardSlot entries) until the watched ad pays it (AdController.grantPendingReward); when no ad
     * shows, it is dropped again.
     */
    public void showRewardedAd(int coins, int kind, String placement) {
        for (int k = cardSlot; k > 0; k--) {
            if (k < 8) {
                historyX[k] = historyX[k - 1];
                historyY[k] = historyY[k - 1];
            }
        }
        historyX[0] = coins;
        historyY[0] = kind;
        if (cardSlot < 8) {
            cardSlot++;
        }
        adManager.showInterstitial(placement, () -> scheduleFrame(0), () -> {
            for (int k = 0; k < cardSlot - 1; k++) {
                historyX[k] = historyX[k + 1];
                historyY[k] = historyY[k + 1];
            }
            cardSlot--;
        });
    }

    public void showTeamChangeLimit() {
        showLeaderboardUnavailable();
    }

    /** Facebook sign-in, from source (0 a menu, else the slot the login dialog was opened for). */
    public void startFacebookLogin(int source) {
        animationQueue.login();
    }

    /** The home deck is about to leave game: the game state is saved first. */
    public void storeGameState(int value, int game, boolean flag) {
        saveGame();
    }

    /**
     * Called at the end of each screen's frame: keeps bannerTop and bannerHeight on the banner ad
     * at the top of the screen, with a height of 0 while no banner shows.
     */
    public void updateBannerLayout() {
        bannerTop = topInset;
        bannerHeight = adManager.getVisibleBannerHeight();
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

    /**
     * The 14-bit scale at which a sourceWidth x sourceHeight image fits inside width x height: the
     * smaller of the two ratios. A 60 x 60 button image in a 300 x 90 box gives 1.5.
     */
    public int computeScale(TiledImage image, int x, int y, int style, int width, int height,
            int sourceWidth, int sourceHeight) {
        if (sourceWidth <= 0 || sourceHeight <= 0) {
            return 16384;
        }
        return (int) Math.min(16384L, Math.min(((long) width << 14) / sourceWidth, ((long) height << 14) / sourceHeight));
    }

    /**
     * Draws a background made of two halves, centred and scaled to cover the screen, and returns
     * that 14-bit scale. On a screen taller than wide first is the top half and second the bottom
     * one; otherwise they are the left and right halves. Halves that are not loaded count as
     * 1 x 1.
     */
    public static int layoutSprites(TiledImage first, TiledImage second) {
        GameApplet applet = GS60_Android_Main.applet;
        boolean stacked = applet.screenWidth > applet.screenHeight;
        int firstWidth = first != null && first.ready ? first.width : 1;
        int firstHeight = first != null && first.ready ? first.height : 1;
        int secondWidth = second != null && second.ready ? second.width : 1;
        int secondHeight = second != null && second.ready ? second.height : 1;
        int width = stacked ? Math.max(firstWidth, secondWidth) : firstWidth + secondWidth;
        int height = stacked ? firstHeight + secondHeight : Math.max(firstHeight, secondHeight);
        // screenHeight is the horizontal extent: 720 x 1168 with 384 x 1024 halves gives 1.875.
        int scale = (int) Math.max(((long) applet.screenHeight << 14) / width, ((long) applet.screenWidth << 14) / height);
        long left = ((long) applet.screenHeight << 14) - (long) width * scale >> 1;
        long top = ((long) applet.screenWidth << 14) - (long) height * scale >> 1;
        long secondLeft = stacked ? left : left + (long) firstWidth * scale;
        long secondTop = stacked ? top + (long) firstHeight * scale : top;
        drawCovering(first, left, top, scale);
        drawCovering(second, secondLeft, secondTop, scale);
        return scale;
    }

    /** Draws a whole image with its top-left at (left, top) and the given scale, all 14-bit. */
    private static void drawCovering(TiledImage image, long left, long top, int scale) {
        if (image == null || !image.ready) {
            return;
        }
        int x0 = (int) left;
        int y0 = (int) top;
        int x1 = (int) (left + (long) image.width * scale);
        int y1 = (int) (top + (long) image.height * scale);
        GS60_Android_Main.applet.graphics.drawQuad(image, x0, y0, x1, y0, x0, y1, x1, y1, 0, 0, image.width << 14,
                image.height << 14, 16777215);
    }
}
