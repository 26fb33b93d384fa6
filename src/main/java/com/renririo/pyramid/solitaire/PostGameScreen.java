/*
 * Runs the screen shown after a solitaire round: it lays out a leaderboard panel, an achievements
 * panel with the sticker rewards, and New Game and Score buttons, draws them each frame, and turns
 * touch codes into screen changes, dialogs and sticker actions. onMessage(1) prepares a finished
 * round: it fills the stat strings and decoration table, seeds the reveal bookkeeping, records
 * score and win counters, and requests an end-of-game ad. onFrame recomputes every rectangle from
 * the screen size, then drawLeaderboardPanel draws the team, score and friends columns and
 * drawAchievementsPanel hands off to drawStickers. Two shared clocks, revealStart and
 * highlightStart, stagger the intros and the repeating button pulses across those drawing methods.
 * onTouchDown(1) frees the lazily loaded images and the level-up sprites that onResume created.
 */
package com.renririo.pyramid.solitaire;

import android.os.SystemClock;

import com.google.common.collect.gi;

import java.lang.reflect.Array;

public final class PostGameScreen
  extends Screen
{
  /**
   * Set by the retry touches (17505, and 1150 when allowed). While set, drawStickers spins the
   * retry icon and, while the sticker manager is also loading, holds the offline icon at alpha
   * 128.
   */
  public boolean retryRequested;
  /**
   * Frame time at which the New Game and Score fade began; 0 means no fade has been scheduled, so
   * onFrame snaps alpha to its target. A hide is stamped 100 ms in the future.
   */
  public int buttonsFadeStart;
  /**
   * Set when this screen opens the sticker collection and cleared by onMessage(1); while set,
   * onTouchDown(1) leaves the sticker manager's sprites loaded.
   */
  public boolean collectionOpened;
  /**
   * Uptime in ms at which the repeating pulse sequence began. It stays 0 until drawTeamPanel sees
   * 6000 ms since revealStart with connectionState 2; after that every panel takes its cycle as
   * the time since this value modulo 10000.
   */
  public int highlightStart;
  /**
   * Outline stroke image for both panels; its width also sets frameScale in onFrame, so onFrame
   * loads it before reading the width.
   */
  public TiledImage frameStroke;
  /**
   * Whether the friends See More button pulsed on the previous frame, so the mascot animation
   * starts only on the first frame of step 2 and not on every frame of it.
   */
  public boolean friendsPulsed;
  public TiledImage frameFill;
  /**
   * Like friendsPulsed, but for the middle (score) column; the mascot animation there starts only
   * when step 1 is first entered.
   */
  public boolean scorePulsed;
  public TiledImage wallpaper;
  /**
   * Refreshed at the top of every frame. It picks the frame image and the set of hit areas, and
   * sets the pulse step to 600 ms with 5 steps when true, or 700 ms with 4 steps when false.
   */
  public boolean loggedIn;
  /**
   * Consumed by the next winning onMessage(1), which plays the bonus sound and sets pendingPromo.
   */
  public boolean pendingBonusSound;
  /**
   * When set, onFrame sends the player home as soon as no dialog and no popup is open, and ends
   * that frame before any drawing.
   */
  public boolean returnToMenuPending;
  /**
   * Set together with the bonus sound; onFrame consumes it once the screen is idle, counting a
   * promo view and possibly raising the promo alert.
   */
  public boolean pendingPromo;
  public boolean rewardClaimed;
  /**
   * panelX, panelY, panelWidth and panelHeight bound the whole layout and are recomputed by
   * onFrame every frame from the screen size.
   */
  public int panelX;
  /**
   * Smaller of the daily and weekly rank that rankFor gives for the final score of a won round;
   * the logged-out score bar starts from this value.
   */
  public int targetRank;
  public int panelY;
  /**
   * Uptime at which hidden stickers began flying to the More button; 0 until the first frame of a
   * reveal, and pushed 999999 ms back when the width changes mid-reveal.
   */
  public int stickerRevealStart;
  public int panelWidth;
  /**
   * Makes drawStickers call pickStickers(total) once on its first grid frame after onMessage(1).
   */
  public boolean rewardsPending;
  public int panelHeight;
  /**
   * Lowest index of a hidden sticker that has finished flying to the More button. onMessage(1)
   * sets it to 268435455, which no index reaches, so the first arrival always counts as new.
   */
  public int lastRevealed;
  public int lastPanelX;
  /**
   * Milliseconds into the More button's arrival wobble: -1 when idle, reset to 0 on each new
   * arrival, then advanced by the frame delta until it reaches 300.
   */
  public int moreButtonPulse;
  public int lastPanelWidth;
  /**
   * Last applet.screenHeight seen by onFrame; any change re-lays out the second ad manager.
   * onMessage(1) sets it to 0 so the first frame after a round relays out unless screenHeight is
   * 0.
   */
  public int lastScreenWidth;
  /**
   * Last screenHeight seen by drawStickers. A change from a nonzero value jumps any running reveal
   * to its end, since the fly paths were computed for the old layout.
   */
  public int lastStickerWidth;
  /**
   * Base length of the layout: panelWidth in the screenHeight < screenWidth layout and panelHeight
   * in the other. Nearly every size is a per-mille of it.
   */
  public int unitSize;
  public TiledImage headerBanner;
  public TiledImage leaderboardHeader;
  public TiledImage achievementsHeader;
  public TiledImage stickerBox1;
  public TiledImage stickerBox2;
  /**
   * True only while stickersEnabled and streakActive are both true, recomputed each frame. When
   * false, drawStickers shows the network or maintenance message instead of stickers.
   */
  public boolean showStickers;
  public int achievementsWidth;
  public int achievementsHeight;
  public int achievementsX;
  public int achievementsY;
  public int leaderboardX;
  public int leaderboardY;
  public int leaderboardWidth;
  public int leaderboardHeight;
  /**
   * Horizontal margin that centers the framed leaderboard art; drawStickers reuses it as the inner
   * margin of the sticker grid.
   */
  public int leaderboardInset;
  public int newGameX;
  /**
   * Uptime taken each frame after the pending-home check; the button fade, the score overlay and
   * the overlay close guard in onTouchUp all measure against it.
   */
  public int frameTime;
  public int newGameY;
  /**
   * Time since the previous frame, forced to 200 when negative or above 200 and to 0 while a
   * dialog is open, so panels freeze under dialogs and jump at most 200 ms after a stall.
   */
  public int frameDelta;
  public int newGameWidth;
  /**
   * Set on the first resume and reset whenever the clock reads earlier than it; the dot animation,
   * the retry spinner and the offline icon pulse take their phase from it.
   */
  public int startTime;
  public int newGameHeight;
  public int lastFrameTime;
  public int scoreX;
  /**
   * Uptime when the leaderboard intro began, or -1 before it. Columns start at offsets of 0, 1666
   * and 3332 ms from it, and the pulse sequence waits for 6000 ms past it.
   */
  public int revealStart;
  public int scoreY;
  // Whether the round that led here was won; the game screen sets it when the round ends.
  public boolean streakActive;
  public int scoreWidth;
  public boolean initialized;
  public int scoreHeight;
  public TiledImage stampAllTime;
  /**
   * Set by onResume and cleared by onMessage(1); the sticker reveal only advances while it is
   * true.
   */
  public boolean resumed;
  public TiledImage stampDaily;
  /**
   * True when the sticker opened in detail appears among the first bucketSizes[2] entries of
   * sortScratchBuffer3.
   */
  public boolean selectedIsNew;
  public TiledImage stampMonthly;
  /**
   * The score overlay is open while scoreOverlayOpen is true; scoreOverlayClosing runs its
   * fade-out, and scoreOverlayTime stamps the fade start, with 0 meaning onFrame has not stamped
   * it yet.
   */
  public boolean scoreOverlayOpen;
  public TiledImage stampWeekly;
  public boolean scoreOverlayClosing;
  public TiledImage frameLeaderboard;
  public int scoreOverlayTime;
  public TiledImage frameNotLoggedIn;
  /**
   * Uptime at which the sticker badges and tags start animating; set on the first grid frame with
   * no reveal running, and each badge waits for it to be nonzero.
   */
  public int badgeStartTime;
  public TiledImage moreStickersButton;
  public boolean stickersEnabled;
  public TiledImage noNetIcon;
  public TiledImage loadingIcon;
  public TiledImage viewCollectionButton;
  /**
   * True while the sticker fly-in and slot reveal run; drawStickers clears it once the last slot
   * has finished, and onTouchDown(1) clears it when leaving.
   */
  public boolean revealingStickers;
  /**
   * 0 or 1, from touch codes 1097 and 1098.
   */
  public int selectedBoard;
  /**
   * Uptime when the hidden stickers finished their fly-in; slots reveal from this time 300 ms
   * apart, and 0 means slots are not drawn yet.
   */
  public int revealFinishTime;
  /**
   * Next grid slot whose burst has not yet started; each slot gets one burst after its reveal
   * passes 450 ms.
   */
  public int revealSoundIndex;
  /**
   * Visibility the buttons had on the previous frame; a change from it starts a fade.
   */
  public boolean buttonsVisible;
  /**
   * Four stat labels and their value strings, filled by onMessage on each call.
   */
  public final String[] statLabels = new String[4];
  public final String[] statValues = new String[4];
  /**
   * Twenty-two rows of five ints, filled by onMessage; each row is laid out as its comment there
   * describes.
   */
  public final int[][] decorations;
  /**
   * While set, onFrame draws the leaderboard dialog centered over the leaderboard panel.
   * onMessage(1) sets it when connectionState is 3, or 0 with no network; touch 1151 clears it.
   */
  public boolean dialogAnchored;
  // Round state that the game and pause screens set on this screen.
  public boolean pendingSubmit;
  public boolean returnToGame;
  public boolean stickerRequested;

  public PostGameScreen()
  {
    // Array.newInstance with dimensions {22, 5} builds the same int[22][5] table that the
    // decoration rows use.
    int[] dimensions = {22, 5};
    decorations = (int[][]) Array.newInstance(int.class, dimensions);
    statLabels[0] = null;
    statLabels[1] = null;
    statLabels[2] = null;
    statLabels[3] = null;
    statValues[0] = null;
    statValues[1] = null;
    statValues[2] = null;
    statValues[3] = null;
    // Writes the shared applet, not this screen: state 2 is the one in which the leaderboard hit
    // areas get live touch ids.
    GS60_Android_Main.applet.connectionState = 2;
    dialogAnchored = false;
  }

  /**
   * The event from gi.e receives the popup_type and action pairs through i before c() is called.
   * The rewarded ad is requested only when the ad manager reports that the rewarded_PG_double
   * placement can show, passing stats.animStep and 4.
   */
  public static void openRewardedAd()
  {
    com.amazon.aps.ads.c_2 event = gi.e(GS60_Android_Main.applet.analyticsTracker, "button:clicked", "feature", "game");
    event.i("popup_type", "rewarded_PG_double");
    event.i("action", "watch_ad");
    event.c();
    if (GS60_Android_Main.applet.adManager.canShowPlacement("rewarded_PG_double")) {
      GameApplet game = GS60_Android_Main.applet;
      game.showRewardedAd(game.stats.animStep, 4, "rewarded_PG_double");
    }
  }

  /**
   * Animates one sticker from a start point and size to an end point and size in three phases. It
   * fades in over the first 133 ms, holds full alpha at the start position until 200 ms, and then
   * moves over duration ms. After that, progress stays at 16384, so the sticker rests on the
   * target.
   */
  public static void drawStickerFlip(int sticker, int kind, int fromX, int fromY, int toX, int toY, int fromSize, int toSize, int elapsed, int duration)
  {
    int progress;
    int alpha;
    if (elapsed >= 200) {
      int moveTime = elapsed - 200;
      progress = 16384;
      if (moveTime < duration) {
        // Maps the time spent moving onto 0..4095 across the duration; for example, 100 ms of a
        // 400 ms move gives phase 1024.
        int phase = moveTime * 4096 / duration;
        progress = 16384 - GameApplet.sin(phase + 4096);
      }
      alpha = 255;
    } else if (elapsed < 133) {
      // Linear fade-in; at elapsed 66 the alpha is 66 * 255 / 133 = 126.
      alpha = elapsed * 255 / 133;
      progress = 0;
    } else {
      progress = 0;
      alpha = 255;
    }
    // Each coordinate and the size interpolate as from + ((to - from) * progress >> 14). With
    // progress 8192, a move from x 100 to x 300 lands at 200.
    int x = fromX + ((toX - fromX) * progress >> 14);
    int y = fromY + ((toY - fromY) * progress >> 14);
    int size = fromSize + ((toSize - fromSize) * progress >> 14);
    GameApplet game = GS60_Android_Main.applet;
    game.graphics.alpha = alpha;
    // The kind selects the sticker's duplicate look when it is 2, matching how drawStickers treats
    // kind 2 elsewhere.
    game.settings.prepareSticker(kind == 2, sticker, false);
    StickerManager stickers = GS60_Android_Main.applet.settings;
    int half = size / 2;
    // The clip bounds passed are y - half and y + half, so the sticker is never drawn past its own
    // square; alpha is then restored to 255 for later drawing.
    stickers.drawSticker(sticker, true, false, x, y, size, 0, y - half, y + half, 1, true);
    GS60_Android_Main.applet.graphics.alpha = 255;
  }

  @Override
  public final void onResume()
  {
    // Clears any touch still held from the previous screen before this one reacts to input.
    GS60_Android_Main.applet.touchInput.reset();
    // startTime is set only while it is 0, so the first resume fixes the origin for every later
    // blink and spinner phase; revealStart -1 lets drawLeaderboardPanel start the intro again.
    if (this.startTime == 0) {
      this.startTime = (int) SystemClock.uptimeMillis();
      revealStart = -1;
    }
    GameApplet game = GS60_Android_Main.applet;
    // A waiting bonus is restarted at step 0 in state 1 each time the screen resumes.
    if (game.pendingBonus > 0) {
      game.bonusStep = 0;
      game.bonusState = 1;
    }
    resumed = true;
    boolean levelUpFresh;
    // The first resume resets the leaderboard screen's tallies, rows and show flags so its intro
    // plays from the start. Only then can a level-up count as fresh and play its animation from
    // the beginning.
    if (!initialized) {
      initialized = true;
      revealStart = -1;
      highlightStart = 0;
      LeaderboardScreen leaderboard = game.alerts;
      leaderboard.animStage = 0;
      leaderboard.lastBackTime = 0;
      leaderboard.firstTally = -1;
      leaderboard.secondTally = -1;
      leaderboard.thirdTally = -1;
      leaderboard.highlightRow = -1;
      leaderboard.selectedRow = -1;
      leaderboard.headerShown = false;
      leaderboard.listShown = false;
      leaderboard.footerShown = false;
      levelUpFresh = game.levelUps > 0;
    } else {
      // A later resume backdates the intro by 5000 ms, past the 1666 and 3332 ms column offsets,
      // so the panels show finished values. The pulse sequence starts after 1000 more ms, when
      // 6000 is reached.
      revealStart = (int) SystemClock.uptimeMillis() - 5000;
      levelUpFresh = false;
    }
    // Avatars are unloaded, and both mascots go back to idle before any intro animation is started
    // for them again.
    GS60_Android_Main.applet.alerts.unloadAvatars();
    GameApplet mascots = GS60_Android_Main.applet;
    mascots.layout.play(mascots.alerts.auxAnimC, "idle");
    GameApplet rightState = GS60_Android_Main.applet;
    rightState.layout.play(rightState.alerts.auxAnimD, "idle");
    GameApplet levelState = GS60_Android_Main.applet;
    // The level-up sprites are rebuilt only when there are level-ups and the pivot sprite is
    // missing or its phase is not above 0; all three come from bank 18, which onTouchDown(1)
    // unloads.
    if (levelState.levelUps > 0) {
      Animation pivot = levelState.pivotSprite;
      if (pivot == null || pivot.phase <= 0) {
        GS60_Android_Main.applet.layout.loadBank(18, "/level_up.anm");
        GameApplet sprites = GS60_Android_Main.applet;
        sprites.pivotSprite = sprites.layout.create("level_up");
        sprites = GS60_Android_Main.applet;
        sprites.shadowSprite = sprites.layout.create("level_up");
        sprites = GS60_Android_Main.applet;
        sprites.glowSprite = sprites.layout.create("level_up");
        sprites = GS60_Android_Main.applet;
        sprites.layout.play(sprites.pivotSprite, "level_up_display");
        sprites = GS60_Android_Main.applet;
        sprites.layout.play(sprites.shadowSprite, "level_up_glow");
        sprites = GS60_Android_Main.applet;
        sprites.layout.play(sprites.glowSprite, "level_up_banner");
        // On a resume that is not fresh, seeking all three sprites to 999999 shows their final
        // frame instead of replaying the level-up.
        if (!levelUpFresh) {
          sprites = GS60_Android_Main.applet;
          sprites.layout.seek(sprites.pivotSprite, 999999);
          sprites = GS60_Android_Main.applet;
          sprites.layout.seek(sprites.shadowSprite, 999999);
          sprites = GS60_Android_Main.applet;
          sprites.layout.seek(sprites.glowSprite, 999999);
        }
      }
    }
  }

  @Override
  public final void onTouchDown(int code)
  {
    // Code 1 tears the screen down. The sticker sprites stay when the collection is open, because
    // the collection screen still draws them.
    if (code == 1) {
      revealingStickers = false;
      if (!collectionOpened) {
        GS60_Android_Main.applet.settings.releaseSprites();
      }
      releaseImages();
      GameApplet game = GS60_Android_Main.applet;
      Animation pivot = game.pivotSprite;
      // The three level-up sprites exist together, so the pivot alone is tested; all three are
      // destroyed and nulled before bank 18 is unloaded, so onResume will rebuild them.
      if (pivot != null) {
        AnimationPlayer.destroy(pivot);
        AnimationPlayer.destroy(GS60_Android_Main.applet.shadowSprite);
        AnimationPlayer.destroy(GS60_Android_Main.applet.glowSprite);
        GameApplet sprites = GS60_Android_Main.applet;
        sprites.pivotSprite = null;
        sprites.shadowSprite = null;
        sprites.glowSprite = null;
        sprites.layout.unloadBank(18);
      }
    }
  }

  @Override
  public final void onTouchMove(int code)
  {
    if (code == 2) {
      int dialog = GS60_Android_Main.applet.dialogCode;
    }
  }

  @Override
  public final void onTouchUp(int code)
  {
    // Code 2 (back) is swapped for dialogCode, which onFrame sets to 17501 every frame, so back
    // normally behaves as the Home button.
    if (code == 2) {
      code = GS60_Android_Main.applet.dialogCode;
    }
    // An open popup takes every code and nothing else on the screen reacts.
    if (GS60_Android_Main.applet.popupLayer.isOpen()) {
      if (GS60_Android_Main.applet.popupLayer.isOpen()) {
        GS60_Android_Main.applet.popupLayer.onEvent(code);
      }
      return;
    }
    int index = 0;
    // New Game: the music stops, track 0 is recorded, the select sound plays, and the pre-game
    // screen opens in mode 25.
    if (code == 17500) {
      GS60_Android_Main.applet.sound.stopMusic();
      GameApplet game = GS60_Android_Main.applet;
      game.musicTrack = 0;
      game.sound.play(game.selectSound, 1);
      GameApplet next = GS60_Android_Main.applet;
      PreGameScreen pregame = next.cardOptions;
      pregame.mode = 25;
      next.setScreen(pregame);
    } else if (code == 17502) {
      // Opening a second time while the overlay is already open does nothing; scoreOverlayTime 0
      // lets onFrame stamp the fade start on its next frame.
      if (!scoreOverlayOpen) {
        scoreOverlayOpen = true;
        scoreOverlayClosing = false;
        this.scoreOverlayTime = 0;
        // The round summary (drawn from its start time, cardHeight) shows 2.4 s in, past its intro.
        GS60_Android_Main.applet.stats.cardHeight = this.frameTime - 2400;
      }
    } else if (code == 140003) {
      // The close is taken only once the overlay has been open for more than 250 ms, past its
      // fade-in. A close that arrives before onFrame has stamped the open time (still 0) is
      // ignored.
      if (!scoreOverlayClosing) {
        int now = this.frameTime;
        int opened = this.scoreOverlayTime;
        if (opened != 0 && now - opened > 250) {
          scoreOverlayClosing = true;
          this.scoreOverlayTime = 0;
        }
      }
    } else if (code == 140005) {
      GS60_Android_Main.applet.dialogs.open(5);
    } else if (code != 17501 && (code != 2 || GS60_Android_Main.applet.dialogs.frameCount != 0)) {
      // Codes 17128, 53004, 1099 and 53005, and every other code while a dialog is open, go to the
      // dialog manager, with 1099 sent as 53004.
      if (code != 17128 && code != 53004 && code != 1099 && code != 53005) {
        GameApplet game = GS60_Android_Main.applet;
        if (game.dialogs.frameCount == 0) {
          // 17503 and 55003 to 55005 skip the sticker handlers and open the collection at the end
          // of this branch.
          if (code != 17503 && code != 55003 && code != 55004 && code != 55005) {
            // 17508 is the More Stickers button and 17509 to 17512 are grid slots 0 to 3 (slot +
            // 17509); all of them open the sticker panel with its scroll and flip count reset.
            if (code >= 17508 && code <= 17512) {
              StickerManager stickers = game.settings;
              stickers.highlighted = true;
              stickers.openTime = (int) SystemClock.uptimeMillis();
              StickerManager collection = GS60_Android_Main.applet.settings;
              collection.scrollVelocity = 0;
              collection.flipCount = 0;
              collection.isWon = true;
              return;
            }
            // Dragging is started once and its open time recorded; a repeat of 17504 while already
            // dragging changes nothing.
            if (code == 17504) {
              StickerManager stickers = game.settings;
              if (!stickers.dragging) {
                stickers.openTime = (int) SystemClock.uptimeMillis();
                GS60_Android_Main.applet.settings.dragging = true;
              }
              return;
            }
            // Opens one sticker's detail view. For example, code 55207 selects sticker 6 and code
            // 55238 selects sticker 37.
            if (code >= 55201 && code <= 60000) {
              game.settings.stepCount = (int) SystemClock.uptimeMillis();
              GS60_Android_Main.applet.settings.activeSticker = code - 55201;
              selectedIsNew = false;
              while (true) {
                StickerManager stickers = GS60_Android_Main.applet.settings;
                // Linear search of the first bucketSizes[2] entries; the first match sets
                // selectedIsNew, and no match leaves it false.
                if (index >= stickers.bucketSizes[2]) {
                  break;
                }
                if (stickers.sortScratchBuffer3[index] == stickers.activeSticker) {
                  selectedIsNew = true;
                  break;
                }
                index++;
              }
              GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("View_Sticker_Detail", null, null);
              StickerManager stickers = GS60_Android_Main.applet.settings;
              int[] unseen = stickers.activeBits;
              int selected = stickers.activeSticker;
              // Clears the sticker's bit in activeBits, 32 stickers per int. Sticker 6 clears bit
              // 6 of word 0, and sticker 37 clears bit 5 of word 1.
              int word = selected / 32;
              int bits = unseen[word];
              unseen[word] = ~(1 << selected % 32) & bits;
              return;
            }
            if (code >= 55010 && code <= 55012) {
              // Codes 55010 to 55012 flip pileEmpty entries 0 to 2.
              game.settings.pileEmpty[code - 55010] ^= true;
              return;
            }
            // 17505 comes from the retry hotspot around the loading icon that drawStickers
            // registers. It sets sticker mode 2 with a zero timer and marks the retry so the icon
            // spins.
            if (code == 17505) {
              retryRequested = true;
              StickerManager stickers = game.settings;
              stickers.mode = 2;
              stickers.retryTimer = 0;
              return;
            }
            StickerManager stickers = game.settings;
            // The remaining codes are handled here only while no sticker detail is open; otherwise
            // the sticker manager receives them.
            if (stickers.activeSticker < 0) {
              // Opens the full leaderboard screen only when there is a connection and its data has
              // loaded; otherwise the no-network alert is shown. The owner remembers the screen to
              // return to.
              if (code == 1091) {
                if (NetworkStatus.connection() != 0) {
                  GameApplet current = GS60_Android_Main.applet;
                  LeaderboardScreen leaderboard = current.alerts;
                  if (leaderboard.loaded) {
                    leaderboard.owner = current.currentScreen2;
                    current.reset(4, 300, 0);
                    GameApplet next = GS60_Android_Main.applet;
                    next.setScreen(next.alerts);
                    GameApplet music = GS60_Android_Main.applet;
                    // Menu music is started only when another track was playing, so returning does
                    // not restart the music.
                    if (music.musicTrack == 1) {
                      return;
                    }
                    music.sound.stopMusic();
                    GameApplet track = GS60_Android_Main.applet;
                    track.musicTrack = 1;
                    track.sound.playMusic("/menu_music");
                    return;
                  }
                }
                HomeScreen.showNoNetworkAlert();
                return;
              }
              // 1097 and 1098 pick a board; 1098 is first checked against the update gate.
              if (code != 1097 && code != 1098) {
                // 70012 invites friends, which needs a connection.
                if (code == 70012) {
                  if (NetworkStatus.connection() == 0) {
                    HomeScreen.showNoNetworkAlert();
                    return;
                  }
                  GS60_Android_Main.applet.social.inviteFriends();
                  return;
                }
                // 70011 and the logged-out hotspots 90000 to 90002 lead to the login dialog (10)
                // when online, with returnState 2.
                if (code != 70011 && code != 90000 && code != 90001 && code != 90002) {
                  // 70004 to 70008 are the column and box hit areas of the leaderboard panel, and
                  // open a board screen.
                  if (code != 70004 && code != 70005 && code != 70006 && code != 70007 && code != 70008) {
                    if (code == 70120) {
                      int now = (int) SystemClock.uptimeMillis();
                      GameApplet current = GS60_Android_Main.applet;
                      LeaderboardScreen leaderboard = current.alerts;
                      int lastTap = leaderboard.lastBackTime;
                      // A tap within 2600 ms of the last one is absorbed. lastBackTime is pushed
                      // back 2600 ms so the next tap goes through.
                      if (now - lastTap < 2600) {
                        leaderboard.lastBackTime = lastTap - 2600;
                        return;
                      }
                      // After the throttle, the leaderboard state is set to 2, both mascots go
                      // back to idle, and the three tallies are reset to -1 so they count again.
                      current.leaderboardState = 2;
                      current.layout.play(leaderboard.auxAnimC, "idle");
                      GameApplet next = GS60_Android_Main.applet;
                      next.layout.play(next.alerts.auxAnimD, "idle");
                      LeaderboardScreen tallies = GS60_Android_Main.applet.alerts;
                      tallies.firstTally = -1;
                      tallies.secondTally = -1;
                      tallies.thirdTally = -1;
                      return;
                    }
                    if (code == 1150) {
                      // A retry starts only when not connecting (state 1), the sticker manager is
                      // not in mode 0, and no retry is already under way.
                      if (game.connectionState != 1 && stickers.mode != 0 && !retryRequested) {
                        retryRequested = true;
                        stickers.mode = 2;
                        stickers.retryTimer = 0;
                      }
                      return;
                    }
                    if (code == 1151) {
                      dialogAnchored = false;
                      return;
                    }
                    if (code == 17507) {
                      SystemClock.uptimeMillis();
                      return;
                    }
                    // 140002 starts the rewarded ad; any other code that reaches this point is
                    // ignored.
                    if (code == 140002) {
                      openRewardedAd();
                    }
                    return;
                  }
                  LeaderboardScreen leaderboard = game.alerts;
                  // Board tabs open only while killVersion is not above 73663232 and there is
                  // no maintenance. Otherwise the update prompt is shown.
                  if (leaderboard.killVersion <= 73663232 && !leaderboard.disabled) {
                    // Before a board opens, auto-scroll is cleared and the game is reset with the
                    // same arguments every screen change here uses.
                    leaderboard.autoScrolled = false;
                    game.reset(4, 300, 0);
                    int tab;
                    // 70004..70006 map to tabs 0..2. 70007 and 70008 both open tab 1 with period
                    // (selectedTab) 0 or 1, the day or the week.
                    if (code != 70007 && code != 70008) {
                      tab = code - 70004 + 0;
                      GS60_Android_Main.applet.alerts.selectedTab = 0;
                    } else {
                      GS60_Android_Main.applet.alerts.selectedTab = code == 70007 ? 0 : 1;
                      tab = 1;
                    }
                    // The team column opens the team board with tab index 1, board 0, and a start
                    // row from findStateIndex(1, false).
                    if (tab == 0) {
                      LeaderboardScreen board = GS60_Android_Main.applet.alerts;
                      board.selectedTab = 1;
                      board.boardIndex = 0;
                      board.pendingTab = board.findStateIndex(1, false);
                      AnimationQueue.isLoggedIn();
                    } else if (tab == 1) {
                      // The friends boards need a social login; without one the player sees the
                      // no-network alert or the login dialog.
                      if (!AnimationQueue.isLoggedIn()) {
                        if (NetworkStatus.connection() == 0) {
                          HomeScreen.showNoNetworkAlert();
                        } else {
                          GS60_Android_Main.applet.dialogs.open(10);
                          GS60_Android_Main.applet.dialogs.returnState = 2;
                        }
                        return;
                      }
                      // lastRefreshTime is in seconds and set 180 s before now, just before the
                      // refresh is requested.
                      GS60_Android_Main.applet.alerts.lastRefreshTime = (int) (System.currentTimeMillis() / 1000L) - 180;
                      GS60_Android_Main.applet.alerts.requestRefresh();
                      GameApplet current = GS60_Android_Main.applet;
                      LeaderboardScreen board = current.alerts;
                      int mode = current.gameMode;
                      // The board is the current game mode, and the start row comes from the short
                      // table indexed by period and mode.
                      board.boardIndex = mode;
                      short count = board.shortTable[board.selectedTab][mode];
                      // A missing or negative row (the player not on the board) starts the list at its top.
                      board.pendingTab = count <= 0 ? 0 : (int) count;
                    } else if (tab == 2) {
                      GameApplet current = GS60_Android_Main.applet;
                      LeaderboardScreen board = current.alerts;
                      int mode = current.gameMode;
                      board.selectedTab = 0;
                      board.boardIndex = mode;
                      // The score column uses period 0 and starts at the player's row from
                      // rankIndices, or at the top when that row is 0 or less.
                      int count = board.rankIndices[0][mode];
                      board.pendingTab = count <= 0 ? 0 : count;
                    }
                    GameApplet current = GS60_Android_Main.applet;
                    LeaderboardScreen board = current.alerts;
                    board.owner = current.currentScreen2;
                    // The owner is set before selectTab, and the scroll position, velocity and
                    // both flag words are cleared so the new list starts still at its top.
                    board.selectTab(tab, true);
                    GameApplet screenState = GS60_Android_Main.applet;
                    LeaderboardScreen list = screenState.alerts;
                    list.changed = true;
                    list.scrollOffset = 0;
                    list.scrollVelocity = 0;
                    int[] touch = list.flagBits;
                    touch[1] = 0;
                    touch[0] = 0;
                    // Tab 0 opens the team board with this screen as its back target; tabs 1 and 2
                    // open the friends board with its layout set to the tab.
                    if (tab == 0) {
                      MenuInputHandler teams = screenState.teamBoard;
                      teams.backScreen = this;
                      teams.direction = 0;
                      screenState.setScreen(teams);
                      GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("View_Team_Leaderboards",
                          null, null);
                    } else {
                      PyramidPlayScreen friends = screenState.friendsBoard;
                      friends.layout = tab;
                      friends.returnScreen = this;
                      screenState.setScreen(friends);
                    }
                    GameApplet music = GS60_Android_Main.applet;
                    if (music.musicTrack == 1) {
                      return;
                    }
                    music.sound.stopMusic();
                    GameApplet track = GS60_Android_Main.applet;
                    track.musicTrack = 1;
                    track.sound.playMusic("/menu_music");
                    return;
                  }
                  // With the update gate closed, no board opens and the update prompt shows
                  // instead.
                  game.showUpdateRequired();
                  return;
                }
                if (NetworkStatus.connection() == 0) {
                  HomeScreen.showNoNetworkAlert();
                  return;
                }
                GS60_Android_Main.applet.dialogs.open(10);
                GS60_Android_Main.applet.dialogs.returnState = 2;
                return;
              }
              // Only 1098 goes through the update gate; 1097 always sets selectedBoard to 0.
              if (code == 1098) {
                LeaderboardScreen leaderboard = game.alerts;
                if (leaderboard.killVersion > 73663232 || leaderboard.disabled) {
                  game.showUpdateRequired();
                  return;
                }
              }
              selectedBoard = code - 1097;
              return;
            }
            stickers.onTouchUp(code);
            return;
          }
          // 17503 and 55003..55005 open the collection screen. 55004 and 55005 open tab 4, the
          // others the current game's tab (its game type).
          game.reset(4, 300, 0);
          GameApplet current = GS60_Android_Main.applet;
          StickerManager collection = current.settings;
          // The collection is told which screen to return to, and its tab is 4 for 55004 and
          // 55005, or else the current game's type.
          collection.activeLayer = this;
          if (code != 55004 && code != 55005) {
            collection.fontSize = current.currentGame.gameType;
          } else {
            collection.fontSize = 4;
          }
          collection.openCollection();
          // Marks the collection as open so onTouchDown(1) keeps the sticker sprites, and asks the
          // applet to refresh its layout.
          collectionOpened = true;
          GS60_Android_Main.applet.refreshLayout();
          return;
        }
      }
      GS60_Android_Main.applet.dialogs.handleCommand(code == 1099 ? 53004 : code);
    } else {
      // Home: the back sound plays and the home screen replaces this one.
      GameApplet game = GS60_Android_Main.applet;
      game.sound.play(game.backSound, 1);
      GS60_Android_Main.applet.reset(4, 300, 0);
      GameApplet next = GS60_Android_Main.applet;
      next.setScreen(next.homeScreen);
    }
  }

  @Override
  public final void onFrame()
  {
    // uptimeMillis is cast to int and can wrap; if now reads before startTime, both clocks restart
    // so the elapsed times stay positive.
    if ((int) SystemClock.uptimeMillis() - this.startTime < 0) {
      this.startTime = (int) SystemClock.uptimeMillis();
      revealStart = -1;
    }
    // A return to the menu waits until no dialog and no popup is open; the frame is then flushed
    // and nothing else is drawn.
    if (returnToMenuPending) {
      GameApplet game = GS60_Android_Main.applet;
      if (game.dialogs.frameCount == 0 && !game.popupLayer.isOpen()) {
        returnToMenuPending = false;
        GS60_Android_Main.applet.reset(4, 300, 0);
        GameApplet next = GS60_Android_Main.applet;
        next.setScreen(next.homeScreen);
        GS60_Android_Main.applet.flushFrame();
        return;
      }
    }
    int now = (int) SystemClock.uptimeMillis();
    this.frameTime = now;
    // The panels follow the social login: Log In! (70011) or, signed in, invite friends (70012).
    loggedIn = AnimationQueue.isLoggedIn();
    int delta = now - lastFrameTime;
    frameDelta = delta;
    lastFrameTime = now;
    // Clamps the frame step; a 1500 ms stall, or the first frame with lastFrameTime at 0, yields
    // 200.
    if (delta < 0 || delta > 200) {
      frameDelta = 200;
    }
    GameApplet game = GS60_Android_Main.applet;
    if (game.dialogs.frameCount != 0) {
      frameDelta = 0;
    }
    game.updateLayout();
    // The layer in force is saved here and restored near the end of the frame.
    int layer = GS60_Android_Main.applet.setLayer(15, false);
    GameApplet screen = GS60_Android_Main.applet;
    // Keeps back mapped to Home for onTouchUp on every frame.
    screen.dialogCode = 17501;
    screen.drawBackground(true, screen.levelUps > 0);
    GS60_Android_Main.applet.setBackButton(17501, "Home");
    int previousWidth = lastScreenWidth;
    GameApplet sizes = GS60_Android_Main.applet;
    // A change of width re-lays out the second ad manager's screen.
    if (previousWidth != sizes.screenHeight) {
      sizes.adManager2.layoutScreen(true);
    }
    GameApplet layoutState = GS60_Android_Main.applet;
    int screenHeight = layoutState.screenHeight;
    lastScreenWidth = screenHeight;
    showStickers = false;
    int screenWidth = layoutState.screenWidth;
    boolean bannerEnabled = layoutState.adManager.bannerVisible;
    // The bottom edge is screenWidth with no offset, and the top sits below the top bar through
    // gi.w with its height and bottom edge.
    int bottom = 0 + screenWidth;
    if (stickersEnabled && streakActive) {
      showStickers = true;
    }
    int barTop = layoutState.topBarY;
    int barHeight = layoutState.topBarHeight;
    int top = gi.w(barHeight, 8, 96, barTop + barHeight);
    int available = bottom - top;
    // The ratio of the long side to the short side in 14-bit fixed point, with 16384 meaning
    // square. A 1920 by 1080 screen gives 29127.
    int aspect = screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth;
    int wideFactor = 95;
    // Keeps 5% free when the ratio is below 27852 (about 1.7) and screenHeight exceeds
    // screenWidth; otherwise the full height is usable. For example, 1000 px available gives 950.
    int usable = available * (aspect < 27852 && screenHeight > screenWidth ? 95 : 100) / 100;
    if (screenHeight < screenWidth) {
      // portrait: leaderboard below the achievements panel
      int panelW = ((screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? 80 : 94) * screenHeight / 100;
      panelWidth = panelW;
      int panelH = panelW * 1578 / 1000;
      panelHeight = panelH;
      int maxH = usable * ((screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? 86 : wideFactor) / 100;
      // Over-tall panels shrink with their ratio kept; for example, height 1601 against a limit of
      // 1400 gives width 1015 * 1400 / 1601 = 887.
      if (panelH > maxH) {
        panelWidth = panelW * maxH / panelH;
        panelHeight = maxH;
      }
      int unit = panelWidth;
      // Centered horizontally; vertically, it is centered between the top bar and the bottom edge.
      int left = (screenHeight - unit) / 2;
      panelX = left;
      int panelTop = (top + bottom - panelHeight) / 2;
      panelY = panelTop;
      unitSize = unit;
      this.leaderboardWidth = unit;
      // Stacked rows in per-mille of the unit: the achievements panel is 415‰ tall and the
      // leaderboard 854‰, each placed from panelTop by a_2.a with their offsets.
      int boardH = unit * 854 / 1000;
      leaderboardHeight = boardH;
      leaderboardX = left;
      int boardY = androidx.concurrent.futures.a_2.a(unit, 504, 1000, panelTop);
      leaderboardY = boardY;
      achievementsWidth = unit;
      achievementsHeight = unit * 415 / 1000;
      achievementsX = left;
      achievementsY = androidx.concurrent.futures.a_2.a(unit, 28, 1000, panelTop);
      // New Game is 520‰ wide and 164‰ tall, right-aligned inside a 77‰ margin; Score is 309‰ wide
      // and sits on the same row at the left margin.
      int buttonW = this.newGameWidth = unit * 520 / 1000;
      int buttonH = unit * 164 / 1000;
      this.newGameHeight = buttonH;
      int margin = unit * 77 / 1000;
      this.newGameX = left + unit - buttonW - margin;
      // When less than 105‰ of the unit would remain under the button, it moves to the middle of
      // the gap between the leaderboard and the bottom edge.
      if (bottom - (this.newGameY = androidx.concurrent.futures.a_2.a(unit, 55, 1000, boardY + boardH)) - buttonH < unit * 105 / 1000) {
        this.newGameY = (bottom + boardY + boardH - buttonH) / 2;
      }
      this.scoreWidth = unit * 309 / 1000;
      this.scoreHeight = buttonH;
      scoreX = margin + left;
      scoreY = this.newGameY;
    } else {
      // The panel is 97% of screenHeight wide with a 1000/2120 height. fullH adds room for the
      // buttons: at 1920 that gives width 1862, height 878 and fullH 1026.
      int panelW = screenHeight * 97 / 100;
      panelWidth = panelW;
      int fullH = (panelHeight = panelW * 1000 / 2120) * 1169 / 1000;
      int fitsFull;
      // When the buttons do not fit, the height becomes 90% of usable and the width 1995‰ of that
      // height; for example, usable 900 gives 810 by 1615. fitsFull 0 then selects the tighter
      // proportions below.
      if (fullH > usable) {
        int reduced = usable * 90 / 100;
        panelHeight = reduced;
        panelX = (screenHeight - (panelWidth = reduced * 1995 / 1000)) / 2;
        panelY = android.support.v4.media.q_2.d(usable, reduced, 2, top);
        fitsFull = 0;
      } else {
        panelX = (screenHeight - panelW) / 2;
        panelY = android.support.v4.media.q_2.d(usable, fullH, 3, top);
        fitsFull = 1;
      }
      // Here the unit is the panel height; the leaderboard is 1166‰ wide and a full unit tall,
      // with the achievements panel to its right.
      int unit = panelHeight;
      unitSize = unit;
      int boardW = unit * 1166 / 1000;
      this.leaderboardWidth = boardW;
      leaderboardHeight = unit;
      int left = panelX;
      leaderboardX = left;
      int boardY = androidx.concurrent.futures.a_2.a(unit, 26, 1000, panelY);
      leaderboardY = boardY;
      if (fitsFull != 0) {
        // With room to spare, the achievements panel is 922‰ wide. The buttons sit 534‰ either
        // side of the panel center: New Game ends at center + 534‰ and Score starts at center -
        // 534‰.
        achievementsWidth = unit * 922 / 1000;
        achievementsHeight = unit;
        achievementsX = androidx.concurrent.futures.a_2.a(unit, 32, 1000, boardW + left);
        achievementsY = boardY;
        int buttonW = this.newGameWidth = unit * 609 / 1000;
        int buttonH = unit * 169 / 1000;
        this.newGameHeight = buttonH;
        int center = panelWidth / 2 + left;
        int offset = unit * 534 / 1000;
        this.newGameX = offset + center - buttonW;
        int gap = unit * 63 / 1000;
        // The buttons go 63‰ below the panels, or to the middle of the space left when less than
        // that gap would remain under them.
        if (bottom - (this.newGameY = boardY + unit + gap) - buttonH < gap) {
          this.newGameY = (bottom + boardY + unit - buttonH) / 2;
        }
        this.scoreWidth = unit * 370 / 1000;
        this.scoreHeight = buttonH;
        scoreX = center - offset;
        scoreY = this.newGameY;
      } else {
        // Tighter case: the achievements panel shrinks to 788 by 838‰, New Game is right-aligned
        // to it, Score is left-aligned to it, and the gap is 15‰.
        int achievementsW = achievementsWidth = unit * 788 / 1000;
        int achievementsH = unit * 838 / 1000;
        achievementsHeight = achievementsH;
        int achievementsLeft = androidx.concurrent.futures.a_2.a(unit, 41, 1000, left + boardW);
        achievementsX = achievementsLeft;
        achievementsY = boardY;
        int buttonW = this.newGameWidth = unit * 482 / 1000;
        int buttonH = unit * 151 / 1000;
        this.newGameHeight = buttonH;
        this.newGameX = achievementsW + achievementsLeft - buttonW;
        int gap = unit * 15 / 1000;
        if (bottom - (this.newGameY = boardY + achievementsH + gap) - buttonH < gap) {
          this.newGameY = (bottom + boardY + achievementsH - buttonH) / 2;
        }
        this.scoreWidth = unit * 294 / 1000;
        this.scoreHeight = buttonH;
        scoreX = achievementsLeft;
        scoreY = this.newGameY;
      }
    }
    int oldX = lastPanelX;
    int newX = panelX;
    // A moved or resized panel sets the sticker manager's isWon, the same flag the sticker panel
    // touches set.
    if (oldX != newX || lastPanelWidth != panelWidth) {
      layoutState.settings.isWon = true;
    }
    lastPanelX = newX;
    lastPanelWidth = panelWidth;
    TiledImage stroke = frameStroke;
    // Lazy load used for every image here: the image is created when null and loaded while not
    // ready, so a load that has not finished is requested again on later frames.
    if (stroke == null || !stroke.ready) {
      if (stroke == null) {
        frameStroke = new TiledImage();
      }
      frameStroke.loadImage("/m2_leaderboard_frame_outline_stroke_color.png");
    }
    // Outline scale in 14-bit fixed point, making the stroke image 20.7% of the unit wide. A unit
    // of 1000 and a 128 px stroke give (207 << 14) / 128 = 26496.
    int frameScale = (unitSize * 207 / 1000 << 14) / frameStroke.width;
    drawLeaderboardPanel(frameScale);
    drawAchievementsPanel(frameScale);
    // The anchored dialog is 80% of the leaderboard width and half that tall, centered on the
    // leaderboard.
    if (dialogAnchored) {
      int boardW = this.leaderboardWidth;
      int dialogW = boardW * 80 / 100;
      int dialogH = dialogW * 50 / 100;
      int dialogX = android.support.v4.media.q_2.d(boardW, dialogW, 2, leaderboardX);
      int boardY = leaderboardY;
      int dialogY = android.support.v4.media.q_2.d(leaderboardHeight, dialogH, 2, boardY);
      DialogManager dialogs = GS60_Android_Main.applet.dialogs;
      dialogs.alertMode = 2;
      dialogs.drawLeaderboard(dialogX, dialogY, dialogW, dialogH);
    }
    GameApplet fadeState = GS60_Android_Main.applet;
    DialogManager dialogs = fadeState.dialogs;
    boolean visible;
    // The buttons are visible only when no blocking dialog is open (or it is closing),
    // the score overlay is closed or closing, and the sticker collection is closed or closing.
    if ((dialogs.frameCount == 0 || dialogs.closing) && (!scoreOverlayOpen || scoreOverlayClosing)) {
      StickerManager stickers = fadeState.settings;
      if (!stickers.highlighted || stickers.dragging) {
        visible = true;
      } else {
        visible = false;
      }
    } else {
      visible = false;
    }
    int alpha;
    // These starting values apply only while a scheduled hide has not begun: the buttons stay
    // opaque during the 100 ms before a hide, and a show starts from 0.
    if (visible) {
      alpha = 0;
    } else {
      alpha = 255;
    }
    int targetAlpha = visible ? 255 : 0;
    if (visible != buttonsVisible) {
      int time = this.frameTime;
      // A hide is scheduled 100 ms ahead, so a quick dialog or tap does not flicker the buttons; a
      // show starts now.
      buttonsFadeStart = !visible ? time + 100 : time;
    }
    int fadeStart = buttonsFadeStart;
    if (fadeStart != 0) {
      int time = this.frameTime;
      int elapsed = time - fadeStart;
      // A start more than 100 ms in the future means the clock went back, so the fade restarts
      // now.
      if (elapsed < -100) {
        buttonsFadeStart = time;
        elapsed = 0;
      }
      if (elapsed > 0) {
        if (elapsed <= 250) {
          // Over 250 ms the progress counts up for a show and down for a hide, then is eased into
          // 0..16384 and scaled to 0..255; past 250 ms the target alpha holds.
          int progress = !visible ? 250 - elapsed : elapsed;
          alpha = GameApplet.ease(progress, 250, true) * 255 >> 14;
        } else {
          alpha = targetAlpha;
        }
      }
    } else {
      alpha = targetAlpha;
    }
    buttonsVisible = visible;
    // Fully hidden buttons are skipped, which also skips their touch regions.
    if (alpha > 0) {
      GS60_Android_Main.applet.graphics.alpha = alpha;
      int cycle;
      // Position in the repeating 10-second pulse loop, or 0 before the loop has started.
      if (highlightStart == 0) {
        cycle = 0;
      } else {
        cycle = ((int) SystemClock.uptimeMillis() - highlightStart) % 10000;
      }
      // The loop runs through the panels one step at a time, twice. Logged in (600 ms steps): team
      // 0, score 1, friends 2, New Game 3, Score 4, then 5 to 9. Logged out (700 ms steps): team
      // 0, login 1, New Game 2, Score 3, then 4 to 7.
      int newGameScale;
      if (cycle > 0) {
        boolean fast = loggedIn;
        int step = cycle / (fast ? 600 : 700);
        int target;
        if (fast) {
          target = 5;
        } else {
          target = 4;
        }
        target -= 2;
        if (step == target || step == (fast ? 5 : 4) * 2 - 2) {
          int phase = cycle % (fast ? 600 : 700);
          int period = fast ? 600 : 700;
          // bounce over one step, with amplitude 1638 (a tenth of 16384).
          newGameScale = GameApplet.bounce(phase, period, 1638);
        } else {
          newGameScale = 16384;
        }
      } else {
        newGameScale = 16384;
      }
      GS60_Android_Main.applet.font.setColor(0, 5251842);
      Graphics graphics = GS60_Android_Main.applet.graphics;
      int buttonX = this.newGameX;
      // The pivot is the button center in 14-bit fixed point, so the pulse scales the button about
      // its middle; popMatrix undoes the transform.
      int pivotX = this.newGameWidth / 2 + buttonX << 14;
      int buttonY = this.newGameY;
      graphics.transformAt(newGameScale, newGameScale, pivotX, this.newGameHeight / 2 + buttonY << 14, 0);
      GameApplet buttonState = GS60_Android_Main.applet;
      int x = this.newGameX;
      int y = this.newGameY;
      int w = this.newGameWidth;
      int h = this.newGameHeight;
      int textW = w * 90 / 100;
      int currentWidth = buttonState.screenHeight;
      // New Game registers touch 17500, which onTouchUp handles as a new round.
      buttonState.drawFittedButton("New Game", 17500, 50, x, y, w, h, textW, -80, 0, true, 16115065);
      GS60_Android_Main.applet.graphics.popMatrix();
      int scoreScale;
      if (cycle > 0) {
        boolean fast = loggedIn;
        int step = cycle / (fast ? 600 : 700);
        // Score pulses one step after New Game: steps 4 and 9 when logged in, 3 and 7 when logged
        // out.
        if (step == (fast ? 5 : 4) - 1 || step == (fast ? 5 : 4) * 2 - 1) {
          int phase = cycle % (fast ? 600 : 700);
          int period = fast ? 600 : 700;
          scoreScale = GameApplet.bounce(phase, period, 1638);
        } else {
          scoreScale = 16384;
        }
      } else {
        scoreScale = 16384;
      }
      GS60_Android_Main.applet.font.setColor(0, 16777215);
      Graphics scoreGraphics = GS60_Android_Main.applet.graphics;
      int scoreLeft = scoreX;
      int scorePivotX = this.scoreWidth / 2 + scoreLeft << 14;
      int scoreTop = scoreY;
      scoreGraphics.transformAt(scoreScale, scoreScale, scorePivotX, this.scoreHeight / 2 + scoreTop << 14, 0);
      GameApplet scoreState = GS60_Android_Main.applet;
      int scoreButtonX = scoreX;
      int scoreButtonY = scoreY;
      int scoreW = this.scoreWidth;
      int scoreH = this.scoreHeight;
      int scoreTextW = scoreW * 90 / 100;
      int scoreScreenWidth = scoreState.screenHeight;
      // Score registers touch 17502, which opens the score overlay.
      scoreState.drawFittedButton("Score", 17502, 50, scoreButtonX, scoreButtonY, scoreW, scoreH, scoreTextW, -80, 0, true, 9156235);
      GS60_Android_Main.applet.graphics.popMatrix();
      GS60_Android_Main.applet.graphics.alpha = 255;
    }
    if (GS60_Android_Main.applet.adManager.isBannerVisible()) {
      GS60_Android_Main.applet.drawAdPlaceholder();
    }
    if (scoreOverlayOpen) {
      // The fade is stamped on the first frame it is open, and restamped after a close request
      // cleared the stamp in onTouchUp.
      if (scoreOverlayTime == 0) {
        scoreOverlayTime = this.frameTime;
      }
      int time = this.frameTime;
      int elapsed = time - scoreOverlayTime;
      if (elapsed < 0) {
        scoreOverlayTime = time;
        elapsed = 0;
      }
      int shade = 192;
      // The dim ramps to 192 over 250 ms (125 ms gives 96) and runs backwards while closing; the
      // frame delay is capped at 16 during the fade.
      if (elapsed <= 250) {
        shade = elapsed * 192 / 250;
        GameApplet delayState = GS60_Android_Main.applet;
        if (16 < delayState.frameDelay) {
          delayState.frameDelay = 16;
        }
        if (scoreOverlayClosing) {
          shade = 192 - shade;
        }
      } else if (scoreOverlayClosing) {
        scoreOverlayOpen = false;
        GS60_Android_Main.applet.clearPile(0);
        GS60_Android_Main.applet.clearPile(3);
      }
      if (scoreOverlayOpen) {
        GameApplet overlay = GS60_Android_Main.applet;
        overlay.graphics.alpha = shade;
        overlay.colorTint = 0;
        // The whole screen is dimmed on layer 0 before the summary is drawn on layer 15 when a
        // banner shows, or 0 otherwise.
        int previousLayer = overlay.setLayer(0, false);
        GameApplet fill = GS60_Android_Main.applet;
        fill.fillRect(0, 0, fill.screenHeight, fill.screenWidth);
        GameApplet restore = GS60_Android_Main.applet;
        restore.graphics.alpha = 255;
        restore.setLayer(previousLayer, true);
        GameApplet statsState = GS60_Android_Main.applet;
        layer = statsState.setLayer(statsState.adManager.isBannerVisible() ? 15 : 0, false);
        GS60_Android_Main.applet.stats.drawSummary();
        GS60_Android_Main.applet.setLayer(layer, true);
      }
    }
    StickerManager stickers = GS60_Android_Main.applet.settings;
    // The sticker panel draws before the sticker detail, so the detail appears on top of it.
    if (stickers.highlighted) {
      stickers.beginOverlay();
      GS60_Android_Main.applet.settings.drawPanel(frameDelta, unitSize, frameScale);
    }
    StickerManager detail = GS60_Android_Main.applet.settings;
    if (detail.activeSticker >= 0) {
      detail.beginOverlay();
      StickerManager current = GS60_Android_Main.applet.settings;
      current.drawResultScreen(current.activeSticker);
    }
    GameApplet prizeState = GS60_Android_Main.applet;
    if (prizeState.alerts.hasRankChange) {
      DialogManager prizeDialogs = prizeState.dialogs;
      // The passed-friends dialog (9) opens only with no dialog open, a passing found by the score
      // post's answer (entryIndex), and the game not busy.
      if (prizeDialogs.frameCount == 0 && prizeDialogs.entryIndex >= 0 && !prizeState.busy) {
        prizeDialogs.open(9);
      }
    }
    // The sticker manager's tick runs only while setting 6 is above 0.
    if (GS60_Android_Main.applet.getSetting(6) > 0) {
      GS60_Android_Main.applet.settings.updateTick();
    }
    GameApplet bonusState = GS60_Android_Main.applet;
    boolean bonusShown;
    // The daily bonus is consumed once and replaces this screen; bonusShown keeps the promo and
    // the upsell from starting on the same frame.
    if (bonusState.dailyBonusEnabled && bonusState.dailyBonusReady && bonusState.dailyBonusPending) {
      bonusState.dailyBonusPending = false;
      bonusState.dailyBonus.entryMode = 25;
      bonusState.reset(4, 300, 0);
      GameApplet next = GS60_Android_Main.applet;
      next.setScreen(next.dailyBonus);
      bonusShown = true;
    } else {
      bonusShown = false;
    }
    GameApplet dialogState = GS60_Android_Main.applet;
    DialogManager activeDialogs = dialogState.dialogs;
    // Dialogs are drawn only while this is still the current screen, since a handler above may
    // have just switched screens.
    if (activeDialogs.frameCount != 0 && dialogState.currentScreen2 == this) {
      activeDialogs.draw();
    }
    GameApplet promoState = GS60_Android_Main.applet;
    if (promoState.currentScreen2 == this && promoState.dialogs.frameCount == 0) {
      AnimationQueue queue = promoState.animationQueue;
      // A promo or upsell waits until no dialog, animation, queued animation, popup or daily bonus
      // is active.
      if (queue.current == null && queue.pending == null && !promoState.popupLayer.isOpen() && !bonusShown) {
        if (pendingPromo) {
          pendingPromo = false;
          GameApplet promo = GS60_Android_Main.applet;
          if (promo.promoId != -1) {
            // Counts a promo view. If that view reaches the limit while no promo is available or
            // there is no network, it is taken back; for example, with a limit of 3 the count
            // returns from 3 to 2.
            if (++promo.promoViews == promo.promoLimit() && (!promo.hasPromo() || NetworkStatus.connection() == 0)) {
              promo.promoViews--;
            }
            promo.savePromoState();
          }
          GameApplet offer = GS60_Android_Main.applet;
          if (offer.promoId != -1 && offer.promoConfig != null && offer.hasPromo() && NetworkStatus.connection() != 0) {
            // One buffer builds each string in turn, cleared before each use: the chosen title,
            // then texts 960 to 962 for the message and the two options.
            StringBuffer buffer = new StringBuffer(32767);
            int action = offer.dealCount2;
            // The last answer to the prompt (dealCount2: 0 none yet, 1 No, 2 Rate, 3 Later) picks
            // the install, decline, accept or later text; any other value gives null.
            String label = action != 0
                ? action != 1
                ? action != 2 ? action != 3 ? null : offer.promoConfig.findChild("later").findChild("text").stringValue
                : offer.promoConfig.findChild("accept").findChild("text").stringValue : offer.promoConfig.findChild("decline").findChild("text").stringValue
                : offer.promoConfig.findChild("install").findChild("text").stringValue;
            buffer.setLength(0);
            buffer.append(label);
            String title = buffer.toString();
            buffer.setLength(0);
            GS60_Android_Main.applet.inputBuffer.appendText(buffer, 960);
            String message = buffer.toString();
            buffer.setLength(0);
            GS60_Android_Main.applet.inputBuffer.appendText(buffer, 961);
            String firstOption = buffer.toString();
            buffer.setLength(0);
            GS60_Android_Main.applet.inputBuffer.appendText(buffer, 962);
            String secondOption = buffer.toString();
            offer.savePromoState();
            GS60_Android_Main main = GS60_Android_Main.gs60_android_main;
            if (main != null) {
              // The alert is raised only when the activity instance exists, with ids -10 to -13
              // for the alert and its options.
              main.createAlert(-10, null, title, message, 0, 0, -11, firstOption, 0, 0, -12, secondOption, 0, 0, -13);
            }
          }
        } else {
          // With no promo pending, the upsell popup is requested unless it has already been shown.
          ButtonStates popup = GS60_Android_Main.applet.upsellPopup;
          if (!popup.shown) {
            popup.requested = true;
          }
        }
      }
    }
    GS60_Android_Main.applet.setLayer(layer, true);
    // The popup layer is drawn after the layer is restored, above everything else, and the update
    // prompt is checked after it.
    GS60_Android_Main.applet.popupLayer.draw();
    GameApplet endState = GS60_Android_Main.applet;
    if (endState.updateRequired) {
      endState.showUpdateRequired();
    }
    GS60_Android_Main.applet.social.update();
    GS60_Android_Main.applet.flushFrame();
    checkInactiveAd();
  }

  @Override
  public final void onMessage(int message)
  {
    StringBuffer buffer = new StringBuffer(32767);
    // The stats are rebuilt on every message, while only message 1 runs the end-of-round setup.
    markActive();
    String[] values = this.statValues;
    if (values[0] != null) {
      values[0] = null;
      values[1] = null;
      values[2] = null;
      values[3] = null;
    }
    String[] labels = statLabels;
    labels[0] = "Time";
    labels[1] = "Moves";
    labels[2] = "Undos";
    labels[3] = "Win Streak";
    buffer.setLength(0);
    // seedValue is stored in milliseconds; 125000 is formatted as 125 seconds.
    GameApplet.formatTime(GS60_Android_Main.applet.currentGame.seedValue / 1000, buffer);
    values[0] = buffer.toString();
    buffer.setLength(0);
    buffer.append(GS60_Android_Main.applet.currentGame.usefulTaps);
    values[1] = buffer.toString();
    buffer.setLength(0);
    buffer.append(GS60_Android_Main.applet.currentGame.undoCount);
    values[2] = buffer.toString();
    buffer.setLength(0);
    // The streak is shown only for a won round, and 0 otherwise.
    if (streakActive) {
      buffer.append(GS60_Android_Main.applet.streaks.scoreB);
    } else {
      buffer.append(0);
    }
    values[3] = buffer.toString();
    // each entry: x offset, y offset, kind, scale, alpha
    int[][] items = this.decorations;
    // Scales and alphas use 16384 as full size and 255 as opaque; for example, row 3 is drawn at
    // half size and row 4 at alpha 191.
    int[] decoration0 = items[0];
    decoration0[0] = -15883;
    decoration0[1] = 16228;
    decoration0[2] = 1;
    decoration0[3] = 16384;
    decoration0[4] = 255;
    int[] decoration1 = items[1];
    decoration1[0] = -12454;
    decoration1[1] = 12035;
    decoration1[2] = 0;
    decoration1[3] = 16384;
    decoration1[4] = 255;
    int[] decoration2 = items[2];
    decoration2[0] = -8930;
    decoration2[1] = 16578;
    decoration2[2] = 2;
    decoration2[3] = 16384;
    decoration2[4] = 255;
    int[] decoration3 = items[3];
    decoration3[0] = -8334;
    decoration3[1] = 11453;
    decoration3[2] = 15;
    decoration3[3] = 8192;
    decoration3[4] = 255;
    int[] decoration4 = items[4];
    decoration4[0] = -9501;
    decoration4[1] = 7221;
    decoration4[2] = 15;
    decoration4[3] = 16384;
    decoration4[4] = 191;
    int[] decoration5 = items[5];
    decoration5[0] = -14169;
    decoration5[1] = 4115;
    decoration5[2] = 15;
    decoration5[3] = 8192;
    decoration5[4] = 255;
    int[] decoration6 = items[6];
    decoration6[0] = -12454;
    decoration6[1] = 2989;
    decoration6[2] = 4;
    decoration6[3] = 16384;
    decoration6[4] = 255;
    int[] decoration7 = items[7];
    decoration7[0] = -3262;
    decoration7[1] = 19645;
    decoration7[2] = 15;
    decoration7[3] = 16384;
    decoration7[4] = 128;
    int[] decoration8 = items[8];
    decoration8[0] = -738;
    decoration8[1] = 19179;
    decoration8[2] = 15;
    decoration8[3] = 4915;
    decoration8[4] = 255;
    int[] decoration9 = items[9];
    decoration9[0] = -1143;
    decoration9[1] = 23838;
    decoration9[2] = 7;
    decoration9[3] = 4915;
    decoration9[4] = 255;
    int[] decoration10 = items[10];
    decoration10[0] = 7739;
    decoration10[1] = 13200;
    decoration10[2] = 15;
    decoration10[3] = 12288;
    decoration10[4] = 191;
    int[] decoration11 = items[11];
    decoration11[0] = 12145;
    decoration11[1] = 7842;
    decoration11[2] = 15;
    decoration11[3] = 13107;
    decoration11[4] = 204;
    int[] decoration12 = items[12];
    decoration12[0] = 14978;
    decoration12[1] = 11880;
    decoration12[2] = 8;
    decoration12[3] = 16384;
    decoration12[4] = 255;
    int[] decoration13 = items[13];
    decoration13[0] = 11264;
    decoration13[1] = 15918;
    decoration13[2] = 6;
    decoration13[3] = 16384;
    decoration13[4] = 255;
    int[] decoration14 = items[14];
    decoration14[0] = 14169;
    decoration14[1] = 16189;
    decoration14[2] = 7;
    decoration14[3] = 16384;
    decoration14[4] = 255;
    int[] decoration15 = items[15];
    decoration15[0] = 14859;
    decoration15[1] = 3183;
    decoration15[2] = 9;
    decoration15[3] = 16384;
    decoration15[4] = 255;
    int[] decoration16 = items[16];
    decoration16[0] = 16741;
    decoration16[1] = -2174;
    decoration16[2] = 15;
    decoration16[3] = 4096;
    decoration16[4] = 255;
    int[] decoration17 = items[17];
    decoration17[0] = -14740;
    decoration17[1] = -660;
    decoration17[2] = 15;
    decoration17[3] = 4915;
    decoration17[4] = 204;
    int[] decoration18 = items[18];
    decoration18[0] = -13407;
    decoration18[1] = -1980;
    decoration18[2] = 15;
    decoration18[3] = 4915;
    decoration18[4] = 204;
    int[] decoration19 = items[19];
    decoration19[0] = -15360;
    decoration19[1] = 9589;
    decoration19[2] = 15;
    decoration19[3] = 4915;
    decoration19[4] = 204;
    int[] decoration20 = items[20];
    decoration20[0] = -7072;
    decoration20[1] = 21314;
    decoration20[2] = 3;
    decoration20[3] = 16384;
    decoration20[4] = 255;
    int[] decoration21 = items[21];
    decoration21[0] = 9001;
    decoration21[1] = 15801;
    decoration21[2] = 3;
    decoration21[3] = 4915;
    decoration21[4] = 255;
    // Message 1 starts a finished round: it logs the popup opening with the ad readiness flags,
    // then resets reveal bookkeeping so the sticker reveal and panel intros play again.
    if (message == 1) {
      com.amazon.aps.ads.c_2 event = gi.e(GS60_Android_Main.applet.analyticsTracker, "pop-up:opened", "feature", "game");
      event.i("popup_type", "rewarded_PG_double");
      event.h(GS60_Android_Main.applet.adManager.getStateFlags(), "ads_ready");
      event.c();
      moreButtonPulse = -1;
      lastRevealed = 268435455;
      rewardsPending = true;
      rewardClaimed = false;
      // Zeroing both widths forces the ad relayout in onFrame and keeps the first sticker frame
      // from treating a width change as a resize.
      lastScreenWidth = 0;
      lastStickerWidth = 0;
      resumed = false;
      GS60_Android_Main.applet.refreshRequested = true;
      collectionOpened = false;
      // The score and the round's moves and time are recorded on the applet; the team panel counts
      // lastScore up into the team total.
      int score = GS60_Android_Main.applet.currentGame.computeScore();
      GameApplet game = GS60_Android_Main.applet;
      game.lastScore = score;
      SolitaireGameBase session = game.currentGame;
      game.lastMoves = session.usefulTaps;
      game.lastTime = session.seedValue;
      // The starting visibility uses the same conditions as onFrame, apart from the closing flags,
      // and buttonsFadeStart 0 snaps alpha, so no fade plays on the first frame.
      buttonsVisible = game.dialogs.frameCount == 0 && !scoreOverlayOpen && !game.settings.highlighted;
      buttonsFadeStart = 0;
      highlightStart = 0;
      friendsPulsed = false;
      scorePulsed = false;
      // forwardFlag picks the win branch and the game_finish__win ad point. Win music starts
      // unless track 3 is already playing.
      if (session.forwardFlag) {
        if (game.musicTrack != 3) {
          game.sound.stopMusic();
          GameApplet track = GS60_Android_Main.applet;
          track.musicTrack = 3;
          track.sound.playMusic("/win_music");
        }
        GameApplet wins = GS60_Android_Main.applet;
        // winsSinceReset returns to 0 on its fifth win. winCycle advances only while not locked
        // and wraps from 3 to 0.
        int winCount = ++wins.winsSinceReset;
        if (!wins.counterLocked) {
          wins.winCycle++;
        }
        if (wins.winCycle >= 3) {
          wins.winCycle = 0;
        }
        if (winCount >= 5) {
          wins.winsSinceReset = 0;
        }
        // A pending bonus plays its sound at priority 50 and queues the promo check for onFrame.
        if (pendingBonusSound) {
          pendingBonusSound = false;
          wins.sound.play(wins.bonusSound, 50);
          pendingPromo = true;
        }
        GS60_Android_Main.applet.settings.flushPending();
        GS60_Android_Main.applet.currentGame.computeScore();
        GS60_Android_Main.applet.currentGame.resetTint(16384, 16384, 16384, 0, 16384, 16384, 16384, 16384);
        GameApplet reveal = GS60_Android_Main.applet;
        StickerManager stickers = reveal.settings;
        // The sticker reward list scrolls back to its first entry before the rank goes to the
        // logged-out bar.
        stickers.rewardIndex = 0;
        stickers.scrollOffset = 0;
        stickers.scrollTarget = 0;
        int finalScore = reveal.currentGame.computeScore();
        GameApplet dailyState = GS60_Android_Main.applet;
        int dailyRank = dailyState.alerts.rankFor(0, dailyState.gameMode, finalScore);
        GameApplet weeklyState = GS60_Android_Main.applet;
        int weeklyRank = weeklyState.alerts.rankFor(1, weeklyState.gameMode, finalScore);
        // The better (smaller) of the two ranks; daily 12 and weekly 40 give 12.
        targetRank = dailyRank >= weeklyRank ? weeklyRank : dailyRank;
      }
      GS60_Android_Main.applet.saveStats();
      GS60_Android_Main main = GS60_Android_Main.gs60_android_main;
      boolean won = GS60_Android_Main.applet.currentGame.forwardFlag;
      String winPoint = "game_finish__win";
      // The remote config ad point selects a point ad, and an interstitial is used without one.
      // With ads disabled or setting 7 at 1, a b numbered 3 or 6 is built and its get() called at
      // once instead.
      AdPoint adPoint = main.firebaseRemoteConfigGetAdPoint(won ? "game_finish__win" : "game_finish__loss");
      com.google.android.exoplayer2.source.chunk.b callback;
      if (adPoint != null) {
        GameApplet ads = GS60_Android_Main.applet;
        if (!ads.adsDisabled && ads.getSetting(7) != 1) {
          GameApplet show = GS60_Android_Main.applet;
          show.adManager.requestPointAd(!show.currentGame.forwardFlag ? "game_finish__loss" : winPoint,
              new com.google.android.exoplayer2.source.chunk.b(1),
              new com.google.android.exoplayer2.source.chunk.b(2), adPoint);
        } else {
          callback = new com.google.android.exoplayer2.source.chunk.b(3);
          callback.get();
        }
      } else {
        GameApplet ads = GS60_Android_Main.applet;
        if (!ads.adsDisabled && ads.getSetting(7) != 1) {
          GameApplet show = GS60_Android_Main.applet;
          show.adManager.showInterstitial(!show.currentGame.forwardFlag ? "game_finish__loss" : winPoint,
              new com.google.android.exoplayer2.source.chunk.b(4),
              new com.google.android.exoplayer2.source.chunk.b(5));
        } else {
          callback = new com.google.android.exoplayer2.source.chunk.b(6);
          callback.get();
        }
      }
      GameApplet end = GS60_Android_Main.applet;
      // With connectionState 3, or 0 while offline, the leaderboard dialog is anchored over the
      // leaderboard panel.
      if (end.connectionState == 3 || end.connectionState == 0 && NetworkStatus.connection() == 0) {
        dialogAnchored = true;
      }
    }
  }

  @Override
  public final void onKeyPressed(int key)
  {
    // An open popup receives the key alone; otherwise the dialog manager and the sticker panel can
    // both receive it.
    if (GS60_Android_Main.applet.popupLayer.isOpen()) {
      GS60_Android_Main.applet.popupLayer.notifyTouch(key);
      return;
    }
    DialogManager dialogs = GS60_Android_Main.applet.dialogs;
    if (dialogs.frameCount != 0) {
      dialogs.handlePointerEvent(key);
    }
    StickerManager stickers = GS60_Android_Main.applet.settings;
    if (stickers.highlighted) {
      stickers.onKeyPressed(key);
    }
  }

  public final void drawRankBadge(int period, int centerX, int centerY, int width)
  {
    drawStamp(period, centerX, centerY, width);
  }

  /**
   * Picks the stamp image by period: 0 daily, 1 weekly, 2 monthly and 3 all-time, each loaded
   * lazily. The all-time stamp is drawn at 80% width, with the height keeping the image's ratio.
   */
  public final void drawStamp(int period, int centerX, int centerY, int width)
  {
    TiledImage stamp;
    if (period != 0) {
      if (period != 1) {
        if (period != 2) {
          if (period != 3) {
            stamp = null;
          } else {
            TiledImage allTime = this.stampAllTime;
            if (allTime == null || !allTime.ready) {
              if (allTime == null) {
                this.stampAllTime = new TiledImage();
              }
              this.stampAllTime.loadImage("/m2__stamp_all_time.png");
            }
            stamp = this.stampAllTime;
          }
        } else {
          TiledImage monthly = this.stampMonthly;
          if (monthly == null || !monthly.ready) {
            if (monthly == null) {
              this.stampMonthly = new TiledImage();
            }
            this.stampMonthly.loadImage("/m2__stamp_monthly.png");
          }
          stamp = this.stampMonthly;
        }
      } else {
        TiledImage weekly = this.stampWeekly;
        if (weekly == null || !weekly.ready) {
          if (weekly == null) {
            this.stampWeekly = new TiledImage();
          }
          this.stampWeekly.loadImage("/m2__stamp_weekly.png");
        }
        stamp = this.stampWeekly;
      }
    } else {
      TiledImage daily = this.stampDaily;
      if (daily == null || !daily.ready) {
        if (daily == null) {
          this.stampDaily = new TiledImage();
        }
        this.stampDaily.loadImage("/m2__stamp_daily.png");
      }
      stamp = this.stampDaily;
    }
    if (period == 3) {
      width = width * 80 / 100;
    }
    int height = stamp.height * width / stamp.width;
    Graphics graphics = GS60_Android_Main.applet.graphics;
    int halfHeight = height / 2;
    // The identity transform is anchored at the stamp's bottom center, and the quad is centered on
    // centerX and centerY.
    graphics.transformAt(16384, 16384, centerX << 14, centerY + halfHeight << 14, 0);
    int y = centerY - halfHeight;
    int x = centerX - width / 2;
    Graphics renderer = GS60_Android_Main.applet.graphics;
    int left = x << 14;
    int top = y << 14;
    int right = x + width << 14;
    int bottom = y + height << 14;
    renderer.drawQuad(stamp, left, top, right, top, left, bottom, right, bottom, 0, 0, stamp.width << 14, stamp.height << 14, 16777215);
    GS60_Android_Main.applet.graphics.popMatrix();
  }

  public final void drawFriendsPanel()
  {
    // Draws in the 1024-wide space that drawLeaderboardPanel sets up, so all coordinates here are
    // fixed design units. The column's intro starts 3332 ms after revealStart.
    StringBuffer buffer = new StringBuffer(32767);
    int elapsed;
    if (revealStart == -1) {
      elapsed = 0;
    } else {
      elapsed = (int) SystemClock.uptimeMillis() - revealStart - 3332;
    }
    GameApplet game = GS60_Android_Main.applet;
    int connection = game.connectionState;
    int friendsButton = 70006;
    int touchId;
    if (connection == 2) {
      touchId = 70006;
    } else {
      touchId = 0;
    }
    // The right column takes touch 70006 only while connectionState is 2, and touch id 0
    // otherwise.
    game.graphics.registerHitArea(690, 0, 332, 840, touchId, 280);
    GameApplet colors = GS60_Android_Main.applet;
    BitmapFont font = colors.font;
    LeaderboardScreen board = colors.alerts;
    int fastSteps = 5;
    font.setColor(0, board.getColor(2, 5, true));
    buffer.setLength(0);
    GameApplet titles = GS60_Android_Main.applet;
    // Text id gameMode + 1001 is the game mode title, as the other columns use.
    titles.inputBuffer.appendText(buffer, titles.gameMode + 1002 - 1);
    GS60_Android_Main.applet.drawTextFit(731, 244, 256, 59, buffer.toString(), 1);
    GameApplet ranks = GS60_Android_Main.applet;
    int rank = ranks.alerts.cardGrid[0][ranks.gameMode];
    int pulse = 16384;
    // With a rank of 1 or more, the badge bounces during the column's first second and the friend
    // count is shown.
    if (rank >= 1) {
      int badgeScale = elapsed > 0 && elapsed < 1000 ? GameApplet.bounce(elapsed, 500, 2293) : 16384;
      GS60_Android_Main.applet.alerts.drawRankBadge(699, 339, 310, rank, 0, badgeScale);
      GameApplet textState = GS60_Android_Main.applet;
      textState.font.setColor(0, textState.alerts.getColor(2, 43, true));
      buffer.setLength(0);
      GameApplet countState = GS60_Android_Main.applet;
      LeaderboardScreen counts = countState.alerts;
      int[] playerRow = counts.cardGrid[0];
      int mode = countState.gameMode;
      int playerRank = playerRow[mode];
      int[][] totals = counts.rivalScores;
      int friends;
      // A ranked player is part of the rivals total and is subtracted, never going below 0. One
      // friend reads "1 Friend" and other counts add "s".
      if (playerRank > 0) {
        friends = totals[0][mode] - 1;
      } else {
        friends = totals[0][mode];
      }
      if (friends < 0) {
        friends = 0;
      }
      LeaderboardScreen.appendNumber(buffer, friends);
      buffer.append(" Friend");
      if (friends != 1) {
        buffer.append("s");
      }
      GS60_Android_Main.applet.drawTextFit(749, 644, 215, 40, buffer.toString(), 1);
      buffer.setLength(0);
      StringBuffer playing = buffer.append("Playing");
      GS60_Android_Main.applet.drawTextFit(749, 677, 215, 40, playing.toString(), 1);
    }
    int cycle;
    if (highlightStart == 0) {
      cycle = 0;
    } else {
      cycle = ((int) SystemClock.uptimeMillis() - highlightStart) % 10000;
    }
    boolean pulsing;
    if (cycle > 0) {
      boolean fast = loggedIn;
      int slowStep = 700;
      int step = cycle / (fast ? 600 : 700);
      // Friends pulse at steps 2 and target + 2, which are 2 and 7 logged in or 2 and 6 logged
      // out; the mascot plays only on first entering step 2.
      if (step == 2 || step == (!fast ? 4 : fastSteps) + 2) {
        int phase = cycle % (fast ? 600 : 700);
        int period = fast ? 600 : slowStep;
        pulse = GameApplet.bounce(phase, period, 1638);
        if (!friendsPulsed && step == 2) {
          GameApplet mascot = GS60_Android_Main.applet;
          mascot.layout.play(mascot.alerts.auxAnimD, "start_play_1_time");
        }
        pulsing = true;
      } else {
        pulsing = false;
      }
    } else {
      pulsing = false;
    }
    GameApplet buttons = GS60_Android_Main.applet;
    if (!buttons.alerts.loggedOutStyle) {
      int pressed = buttons.drawButton("See More", touchId, 50, 717, 724, 283, 102, 212, 61, 0, false, true);
      GameApplet anim = GS60_Android_Main.applet;
      // The scale grows the button by twice a tenth of the action sprite's width, in proportion to
      // the value drawButton returned, over its 283 px width, times the pulse. A 100 px sprite at
      // 16384 gives 303 / 283, or 17542.
      int scale = (int) ((long) pulse
          * ((((int) ((long) (anim.actionBtnSprite.width * 6 / 60 << 14) * pressed >> 14) >> 14) * 2 + 283 << 14) / 283) >> 14);
      // The label button registers 70012 when logged in and 70011 when not, or 0 when
      // connectionState is not 2.
      int seeMoreId = anim.connectionState == 2 ? loggedIn ? 70012 : 70011 : 0;
      // 14057472 and 12697600 are 858 and 775 in 14-bit fixed point, the center of the 283 by 102
      // button at 717, 724.
      anim.graphics.transformAt(scale, scale, 14057472, 12697600, 0);
      GS60_Android_Main.applet.font.setColor(0, 6765338);
      GS60_Android_Main.applet.alerts.drawSeeMoreButton(717, 724, 283, 102, seeMoreId);
      GS60_Android_Main.applet.graphics.popMatrix();
    } else {
      // In the logged-out style, the first drawButton call only measures the pressed value, and
      // the second draws the button under the scale transform.
      if (buttons.connectionState != 2) {
        friendsButton = 0;
      }
      buttons.font.setColor(0, 5251842);
      int pressed = GS60_Android_Main.applet.drawButton("See More", friendsButton, 50, 717, 724, 283, 102, 212, 61, 0, false, true);
      GameApplet anim = GS60_Android_Main.applet;
      int scale = (int) ((long) pulse
          * ((((int) ((long) (anim.actionBtnSprite.width * 6 / 60 << 14) * pressed >> 14) >> 14) * 2 + 283 << 14) / 283) >> 14);
      anim.graphics.transformAt(scale, scale, 14057472, 12697600, 0);
      GS60_Android_Main.applet.drawButton("See More", friendsButton, 50, 717, 724, 283, 102, 212, 61, 0, true, true);
      GS60_Android_Main.applet.graphics.popMatrix();
    }
    friendsPulsed = pulsing;
    // Before the pulse loop starts, the header icon activates once the column's intro offset of
    // 3332 ms has passed.
    if (highlightStart == 0) {
      if (revealStart == -1) {
        cycle = 0;
      } else {
        cycle = (int) SystemClock.uptimeMillis() - revealStart - 3332;
      }
    }
    GS60_Android_Main.applet.alerts.drawFriendsHeaderIcon(857, 93, 124, cycle > 0);
  }

  /**
   * Frames the leaderboard panel and then draws its columns in a 1024-wide space scaled to fit the
   * frame art. The first frame with no dialog and connectionState 2 starts the intro clock and
   * both mascot animations.
   */
  public final void drawLeaderboardPanel(int frameScale)
  {
    if (revealStart == -1) {
      GameApplet game = GS60_Android_Main.applet;
      if (game.dialogs.frameCount == 0 && game.connectionState == 2) {
        game.layout.play(game.alerts.auxAnimD, "start_play_1_time");
        GameApplet next = GS60_Android_Main.applet;
        next.layout.play(next.alerts.auxAnimC, "start_play_1_time");
        revealStart = (int) SystemClock.uptimeMillis();
      }
    }
    TiledImage frame;
    if (loggedIn) {
      TiledImage leaderboardFrame = this.frameLeaderboard;
      if (leaderboardFrame == null || !leaderboardFrame.ready) {
        if (leaderboardFrame == null) {
          this.frameLeaderboard = new TiledImage();
        }
        this.frameLeaderboard.loadImage("/m2_post_game_frame_leaderboard.png");
      }
      frame = this.frameLeaderboard;
    } else {
      TiledImage offlineFrame = this.frameNotLoggedIn;
      if (offlineFrame == null || !offlineFrame.ready) {
        if (offlineFrame == null) {
          this.frameNotLoggedIn = new TiledImage();
        }
        this.frameNotLoggedIn.loadImage("/m2_post_game_frame_leaderboard_notloggedin.png");
      }
      frame = this.frameNotLoggedIn;
    }
    int frameW = frame.width;
    int frameH = frame.height;
    int boardH = this.leaderboardHeight;
    // The frame art is 86.6% of the panel height, with its width set by the image's ratio, and
    // centered horizontally by leaderboardInset.
    int contentH = boardH * 866 / 1000;
    int contentW = frameW * contentH / frameH;
    int inset = (this.leaderboardWidth - contentW) / 2;
    leaderboardInset = inset;
    int contentX = this.leaderboardX + inset;
    int contentY = android.support.v4.media.q_2.D(leaderboardY, boardH, inset, contentH);
    TiledImage stroke = frameStroke;
    if (stroke == null || !stroke.ready) {
      if (stroke == null) {
        frameStroke = new TiledImage();
      }
      frameStroke.loadImage("/m2_leaderboard_frame_outline_stroke_color.png");
    }
    TiledImage fill = frameFill;
    if (fill == null || !fill.ready) {
      if (fill == null) {
        frameFill = new TiledImage();
      }
      frameFill.loadImage("/m2_leaderboard_frame_outline_fill_color.png");
    }
    TiledImage pattern = wallpaper;
    if (pattern == null || !pattern.ready) {
      if (pattern == null) {
        wallpaper = new TiledImage();
      }
      wallpaper.loadImage("/m2_wallpaper_pattern_1.png");
    }
    TiledImage banner = headerBanner;
    if (banner == null || !banner.ready) {
      if (banner == null) {
        headerBanner = new TiledImage();
      }
      headerBanner.loadImage("/m2_post_game_header_banner.png");
    }
    TiledImage header = leaderboardHeader;
    if (header == null || !header.ready) {
      if (header == null) {
        leaderboardHeader = new TiledImage();
      }
      leaderboardHeader.loadImage("/m2_post_game_leaderboard_header.png");
    }
    // The banner center sits 9/128 of the stroke image width, scaled, below the panel top. A 128
    // px stroke at scale 26496 gives 14 px, and the clip inset is 14 * 12 / 7 = 24.
    int headerOffset = frameStroke.width * 9 / 128 * frameScale >> 14;
    int clipInset = headerOffset * 12 / 7;
    Graphics clipGraphics = GS60_Android_Main.applet.graphics;
    int clipX = this.leaderboardX + clipInset;
    int clipY = leaderboardY + clipInset;
    int boardW = this.leaderboardWidth;
    int doubleInset = clipInset * 2;
    // The tint and wallpaper are clipped inside the outline, so they do not bleed past its rounded
    // corners.
    clipGraphics.setScissor(clipX, clipY, boardW - doubleInset, this.leaderboardHeight - doubleInset, 1);
    GameApplet background = GS60_Android_Main.applet;
    background.colorTint = 15518130;
    background.fillRect(this.leaderboardX, leaderboardY, this.leaderboardWidth, this.leaderboardHeight);
    GameApplet patternState = GS60_Android_Main.applet;
    Graphics patternGraphics = patternState.graphics;
    patternGraphics.alpha = 255;
    // The wallpaper tile is scaled to 10/65 of the panel width in one layout and a ninth in the
    // other.
    int tileScale = ((patternState.screenHeight < patternState.screenWidth ? this.leaderboardWidth * 10 / 65 : this.leaderboardWidth / 9) << 14) / wallpaper.width;
    patternGraphics.transformAt(tileScale, tileScale, this.leaderboardX << 14, leaderboardY << 14, 0);
    long widthFixed = this.leaderboardWidth << 14;
    // inverse is 1/tileScale in 14-bit fixed point. tiledW is the panel width in tile units, used
    // both as the quad size and the source extent: a 900 px panel with 100 px tiles at scale 16384
    // spans nine tile widths.
    long inverse = (int) (268435456L / tileScale);
    int tiledW = (int) (widthFixed * inverse >> 14) >> 14;
    int tiledH = (int) ((this.leaderboardHeight << 14) * inverse >> 14) >> 14;
    Graphics tileGraphics = GS60_Android_Main.applet.graphics;
    TiledImage tile = wallpaper;
    int tileX = this.leaderboardX;
    int tileLeft = tileX << 14;
    int tileY = leaderboardY;
    int tileTop = tileY << 14;
    int tileRight = tileX + tiledW << 14;
    int tileBottom = tileY + tiledH << 14;
    tileGraphics.drawQuad(tile, tileLeft, tileTop, tileRight, tileTop, tileLeft, tileBottom, tileRight, tileBottom, 0, 0, tiledW << 14, tiledH << 14, 15057323);
    GS60_Android_Main.applet.graphics.popMatrix();
    Graphics outline = GS60_Android_Main.applet.graphics;
    outline.alpha = 255;
    outline.clearScissor();
    TiledImage outlineStroke = frameStroke;
    int strokeW = outlineStroke.width;
    int strokeH = outlineStroke.height;
    // The stroke is drawn first and the fill over it, both as nine-patches with corners a third of
    // the image and scaled by frameScale.
    GS60_Android_Main.applet.drawNinePatch(outlineStroke, this.leaderboardX, leaderboardY, this.leaderboardWidth, this.leaderboardHeight, strokeW, strokeH, strokeW / 3, strokeH / 3, 0, 1, 13913155, frameScale);
    TiledImage outlineFill = frameFill;
    int fillW = outlineFill.width;
    int fillH = outlineFill.height;
    GS60_Android_Main.applet.drawNinePatch(outlineFill, this.leaderboardX, leaderboardY, this.leaderboardWidth, this.leaderboardHeight, fillW, fillH, fillW / 3, fillH / 3, 0, 1, 12204336, frameScale);
    GameApplet content = GS60_Android_Main.applet;
    content.smoothImages = true;
    int sourceW = frame.width;
    int sourceH = frame.height;
    Graphics contentGraphics = content.graphics;
    int contentLeft = contentX << 14;
    int contentTop = contentY << 14;
    int contentRight = contentX + contentW << 14;
    int contentBottom = contentY + contentH << 14;
    contentGraphics.drawQuad(frame, contentLeft, contentTop, contentRight, contentTop, contentLeft, contentBottom, contentRight, contentBottom, 0, 0, sourceW << 14, sourceH << 14, 16777215);
    TiledImage bannerImage = headerBanner;
    int bannerSourceW = bannerImage.width;
    int bannerSourceH = bannerImage.height;
    int unit = unitSize;
    GameApplet bannerState = GS60_Android_Main.applet;
    int screenHeight = bannerState.screenHeight;
    int screenWidth = bannerState.screenWidth;
    // The header banner is 528‰ or 615‰ of the unit wide and 117‰ or 135‰ tall, depending on the
    // layout, and centered on the panel's top edge.
    int bannerW = (screenHeight < screenWidth ? 528 : 615) * unit / 1000;
    int bannerH = unit * (screenHeight < screenWidth ? 117 : 135) / 1000;
    int boardLeft = this.leaderboardX;
    int bannerX = android.support.v4.media.q_2.d(this.leaderboardWidth, bannerW, 2, boardLeft);
    int bannerCenter = leaderboardY + headerOffset;
    int halfBanner = bannerH / 2;
    int bannerY = bannerCenter - halfBanner;
    bannerState.drawNinePatch(bannerImage, bannerX, bannerY, bannerW, bannerH, bannerSourceW, bannerSourceH, bannerSourceW / 3, bannerSourceH / 3, 0, 1, 16777215, (bannerH << 14) / bannerSourceH);
    int titleCenter = bannerY + halfBanner;
    TiledImage titleImage = leaderboardHeader;
    int titleSourceW = titleImage.width;
    int titleSourceH = titleImage.height;
    int titleUnit = unitSize;
    GameApplet titleState = GS60_Android_Main.applet;
    // The title art is 390‰ or 449‰ of the unit wide, keeps its ratio, and is centered on the
    // banner.
    int titleW = titleUnit * (titleState.screenHeight < titleState.screenWidth ? 390 : 449) / 1000;
    int titleH = titleSourceH * titleW / titleSourceW;
    int titleLeftEdge = this.leaderboardX;
    int titleX = android.support.v4.media.q_2.d(this.leaderboardWidth, titleW, 2, titleLeftEdge);
    int titleY = titleCenter - titleH / 2;
    Graphics titleGraphics = titleState.graphics;
    int titleLeft = titleX << 14;
    int titleTop = titleY << 14;
    int titleRight = titleX + titleW << 14;
    int titleBottom = titleY + titleH << 14;
    titleGraphics.drawQuad(titleImage, titleLeft, titleTop, titleRight, titleTop, titleLeft, titleBottom, titleRight, titleBottom, 0, 0, titleSourceW << 14, titleSourceH << 14, 16777215);
    int frameAspect = frame.height * 1024 / frame.width;
    // Maps the 1024-unit design width onto the frame art: a 768 px frame gives 12288. The
    // pushMatrix here is matched by the popMatrix at the end.
    int contentScale = (contentW << 14) / 1024;
    GS60_Android_Main.applet.graphics.pushMatrix();
    Graphics transform = GS60_Android_Main.applet.graphics;
    int offset = (int) ((long) 0 * (16384 - contentScale) >> 14) >> 14;
    transform.translate(contentX + offset << 14, contentY + offset << 14);
    GS60_Android_Main.applet.graphics.scale(contentScale, contentScale);
    // A revealStart later than now means the clock went back, so the intro restarts now.
    if (revealStart != -1 && (int) SystemClock.uptimeMillis() - revealStart < 0) {
      revealStart = (int) SystemClock.uptimeMillis();
    }
    boolean signedIn = loggedIn;
    int stepScale = 16384;
    int fastStep = 600;
    int fastSteps = 5;
    if (signedIn) {
      drawTeamPanel();
      StringBuffer buffer = new StringBuffer(32767);
      if (revealStart != -1) {
        SystemClock.uptimeMillis();
      }
      GameApplet panelState = GS60_Android_Main.applet;
      int connection = panelState.connectionState;
      int dailyId = 70005;
      // Signed in: the middle column takes 70005, and its daily and weekly boxes take 70007 and
      // 70008, all only while connectionState is 2.
      int panelId = connection == 2 ? 70005 : 0;
      panelState.graphics.registerHitArea(340, 0, 332, 840, panelId, 280);
      GameApplet dailyState = GS60_Android_Main.applet;
      int dailyBoxId = dailyState.connectionState == 2 ? 70007 : 0;
      dailyState.graphics.registerHitArea(363, 329, 290, 190, dailyBoxId, 280);
      GameApplet weeklyState = GS60_Android_Main.applet;
      int weeklyBoxId = weeklyState.connectionState == 2 ? 70008 : 0;
      weeklyState.graphics.registerHitArea(363, 530, 290, 190, weeklyBoxId, 280);
      GameApplet labelState = GS60_Android_Main.applet;
      labelState.font.setColor(0, labelState.alerts.getColor(1, 5, true));
      buffer.setLength(0);
      GameApplet modeState = GS60_Android_Main.applet;
      modeState.inputBuffer.appendText(buffer, modeState.gameMode + 1002 - 1);
      GS60_Android_Main.applet.drawTextFit(382, 244, 256, 59, buffer.toString(), 1);
      GameApplet dailyText = GS60_Android_Main.applet;
      dailyText.font.setColor(0, dailyText.alerts.getColor(0, 0, true));
      buffer.setLength(0);
      // The daily and weekly ranks appear as numbers in the two boxes.
      LeaderboardScreen.appendNumber(buffer, GS60_Android_Main.applet.alerts.dailyRank);
      GS60_Android_Main.applet.drawTextFit(390, 433, 234, 71, buffer.toString(), 1);
      GameApplet weeklyText = GS60_Android_Main.applet;
      weeklyText.font.setColor(0, weeklyText.alerts.getColor(0, 0, true));
      buffer.setLength(0);
      LeaderboardScreen.appendNumber(buffer, GS60_Android_Main.applet.alerts.weeklyRank);
      GS60_Android_Main.applet.drawTextFit(390, 642, 234, 71, buffer.toString(), 1);
      GS60_Android_Main.applet.font.setColor(0, 5251842);
      int cycle;
      if (highlightStart == 0) {
        cycle = 0;
      } else {
        cycle = ((int) SystemClock.uptimeMillis() - highlightStart) % 10000;
      }
      boolean pulsing;
      if (cycle > 0) {
        boolean fast = loggedIn;
        int step = cycle / (fast ? 600 : 700);
        // The middle column pulses at steps 1 and target + 1, which are 1 and 6 logged in or 1 and
        // 5 logged out.
        if (step == 1 || step == (!fast ? 4 : fastSteps) + 1) {
          int phase = cycle % (fast ? 600 : 700);
          int period = !fast ? 700 : fastStep;
          stepScale = GameApplet.bounce(phase, period, 1638);
          if (!scorePulsed && step == 1) {
            GameApplet mascot = GS60_Android_Main.applet;
            mascot.layout.play(mascot.alerts.auxAnimC, "start_play_1_time");
          }
          pulsing = true;
        } else {
          pulsing = false;
        }
      } else {
        pulsing = false;
      }
      GameApplet buttonState = GS60_Android_Main.applet;
      if (buttonState.connectionState != 2) {
        dailyId = 0;
      }
      int pressed = buttonState.drawButton("See More", dailyId, 50, 371, 724, 283, 102, 212, 61, 0, false, true);
      GameApplet anim = GS60_Android_Main.applet;
      int scale = (int) ((long) stepScale
          * ((((int) ((long) (anim.actionBtnSprite.width * 6 / 60 << 14) * pressed >> 14) >> 14) * 2 + 283 << 14) / 283) >> 14);
      // 8388608 and 12697600 are 512 and 775 in 14-bit fixed point, the center of the 283 by 102
      // button at 371, 724.
      anim.graphics.transformAt(scale, scale, 8388608, 12697600, 0);
      GS60_Android_Main.applet.drawButton("See More", dailyId, 50, 371, 724, 283, 102, 212, 61, 0, true, true);
      GS60_Android_Main.applet.graphics.popMatrix();
      scorePulsed = pulsing;
      if (highlightStart == 0) {
        if (revealStart == -1) {
          cycle = 0;
        } else {
          // The score header icon activates 1666 ms into the intro, before the pulse loop begins.
          cycle = (int) SystemClock.uptimeMillis() - revealStart - 1666;
        }
      }
      GS60_Android_Main.applet.alerts.drawScoreHeaderIcon(509, 93, 149, cycle > 0);
      drawFriendsPanel();
    } else {
      drawTeamPanel();
      StringBuffer buffer = new StringBuffer(32767);
      // Logged out, a single hit area 680 units wide covers both right columns and leads to the
      // login flow (70011).
      GS60_Android_Main.applet.graphics.registerHitArea(340, 0, 680, 840, 70011, 280);
      int cycle;
      if (highlightStart == 0) {
        cycle = 0;
      } else {
        cycle = ((int) SystemClock.uptimeMillis() - highlightStart) % 10000;
      }
      boolean pulsing;
      int loginScale;
      if (cycle > 0) {
        boolean fast = loggedIn;
        int step = cycle / (fast ? 600 : 700);
        if (step == 1 || step == (!fast ? 4 : fastSteps) + 1) {
          int phase = cycle % (fast ? 600 : 700);
          int period = !fast ? 700 : fastStep;
          loginScale = GameApplet.bounce(phase, period, 1638);
          if (!scorePulsed && step == 1) {
            GameApplet mascots = GS60_Android_Main.applet;
            mascots.layout.play(mascots.alerts.auxAnimD, "start_play_1_time");
            GameApplet leftState = GS60_Android_Main.applet;
            leftState.layout.play(leftState.alerts.auxAnimC, "start_play_1_time");
          }
          pulsing = true;
        } else {
          pulsing = false;
          loginScale = 16384;
        }
      } else {
        pulsing = false;
        loginScale = 16384;
      }
      // 10928128 and 12648448 are 667 and 772 in 14-bit fixed point, the center of the 360 by 125
      // login button at 487, 710.
      GS60_Android_Main.applet.graphics.transformAt(loginScale, loginScale, 10928128, 12648448, 0);
      GameApplet loginState = GS60_Android_Main.applet;
      int loginId = loginState.connectionState == 2 && loggedIn ? 70012 : 70011;
      loginState.alerts.drawSeeMoreButton(487, 710, 360, 125, loginId);
      GS60_Android_Main.applet.graphics.popMatrix();
      scorePulsed = pulsing;
      if (highlightStart == 0) {
        if (revealStart == -1) {
          cycle = 0;
        } else {
          cycle = (int) SystemClock.uptimeMillis() - revealStart - 1666;
        }
      }
      GS60_Android_Main.applet.alerts.drawScoreHeaderIcon(529, 113, 149, cycle > 0);
      GameApplet dailyState = GS60_Android_Main.applet;
      int dailyHotspot = dailyState.connectionState == 2 ? 90000 : 0;
      dailyState.graphics.registerHitArea(416, 34, 228, 156, dailyHotspot, 280);
      GS60_Android_Main.applet.alerts.drawFriendsHeaderIcon(827, 113, 124, cycle > 0);
      GameApplet weeklyState = GS60_Android_Main.applet;
      int weeklyHotspot = weeklyState.connectionState == 2 ? 90001 : 0;
      weeklyState.graphics.registerHitArea(721, 34, 228, 156, weeklyHotspot, 280);
      GameApplet thresholds = GS60_Android_Main.applet;
      int[][] limits = thresholds.alerts.rankThresholds;
      int[] dailyLimits = limits[0];
      int mode = thresholds.gameMode;
      int dailyLimit = dailyLimits[mode - 1];
      int weeklyLimit = limits[1][mode - 1];
      // The bar starts at targetRank. From 1666 to 3332 ms into the intro, with the sticker
      // manager in mode 0 and not loading, gi.x moves it using 99 - targetRank. Earlier it shows
      // 0, and afterwards it stays at targetRank with progressTime -1.
      int percent = targetRank;
      int progressTime = (int) SystemClock.uptimeMillis() - revealStart - 1666;
      StickerManager stickers;
      if (progressTime > 0 && (stickers = GS60_Android_Main.applet.settings).mode == 0 && !stickers.loading) {
        if (progressTime < 1666) {
          percent = gi.x(1666, progressTime, 99 - percent, 1666, percent);
        } else {
          progressTime = -1;
        }
      } else {
        percent = 0;
        progressTime = -1;
      }
      GameApplet.lerpColor(16538125, 11272455, percent, 100);
      int blink = ((int) SystemClock.uptimeMillis() - this.startTime) % 5000;
      GS60_Android_Main.applet.alerts.drawProgressBar(403, 353, 564, 68, percent, 16777215, 7281669, progressTime);
      GameApplet rankState = GS60_Android_Main.applet;
      int rankHotspot = rankState.connectionState == 2 ? 90002 : 0;
      rankState.graphics.registerHitArea(354, 282, 635, 216, rankHotspot, 280);
      GS60_Android_Main.applet.font.setColor(0, 7611149);
      buffer.setLength(0);
      buffer.append("Your ");
      GameApplet modeState = GS60_Android_Main.applet;
      modeState.inputBuffer.appendText(buffer, modeState.gameMode + 1002 - 1);
      StringBuffer heading = buffer.append(" Score Ranks:");
      GS60_Android_Main.applet.drawTextFit(390, 297, 584, 53, heading.toString(), 1);
    }
    GameApplet spinnerState = GS60_Android_Main.applet;
    // While connecting (state 1), a spinner one tenth of the leaderboard width is drawn at the
    // leaderboard's center coordinates.
    if (spinnerState.connectionState == 1) {
      int spinnerBoardW = this.leaderboardWidth;
      int spinnerSize = spinnerBoardW * 10 / 100;
      TiledImage spinner = spinnerState.spinnerImage;
      int spinnerBoardX = this.leaderboardX;
      int spinnerCenterX = spinnerBoardW / 2 + spinnerBoardX;
      int halfSpinner = spinnerSize / 2;
      int spinnerBoardY = leaderboardY;
      GameApplet.drawImageRect(spinner, spinnerCenterX - halfSpinner, this.leaderboardHeight / 2 + spinnerBoardY - halfSpinner, spinnerSize, spinnerSize, 16777215);
    }
    GS60_Android_Main.applet.graphics.popMatrix();
  }

  /**
   * Draws the loading icon, turning when spinning is true. The rotation climbs from 0 to 16383
   * every 2000 ms, so 500 ms gives 4096, and it turns about the icon's center.
   */
  public final void drawLoadingIcon(int x, int y, int width, int height, boolean spinning)
  {
    TiledImage icon = this.loadingIcon;
    if (icon == null || !icon.ready) {
      if (icon == null) {
        this.loadingIcon = new TiledImage();
      }
      this.loadingIcon.loadImage("/m2_posgame_loading.png");
    }
    int elapsed = (int) SystemClock.uptimeMillis() - this.startTime;
    int rotation = !spinning ? 0 : (int) ((elapsed % 2000 << 14) / 2000 * 16384L >> 14);
    GS60_Android_Main.applet.graphics.transformAt(16384, 16384, width / 2 + x << 14, height / 2 + y << 14, rotation);
    Graphics graphics = GS60_Android_Main.applet.graphics;
    TiledImage image = this.loadingIcon;
    int left = x << 14;
    int top = y << 14;
    int right = x + width << 14;
    int bottom = y + height << 14;
    graphics.drawQuad(image, left, top, right, top, left, bottom, right, bottom, 0, 0, image.width << 14, image.height << 14, 16777215);
    GS60_Android_Main.applet.graphics.popMatrix();
  }

  /**
   * Frames the achievements panel the same way as the leaderboard, with its own header art, then
   * draws the sticker area inside it.
   */
  public final void drawAchievementsPanel(int frameScale)
  {
    TiledImage stroke = frameStroke;
    if (stroke == null || !stroke.ready) {
      if (stroke == null) {
        frameStroke = new TiledImage();
      }
      frameStroke.loadImage("/m2_leaderboard_frame_outline_stroke_color.png");
    }
    TiledImage fill = frameFill;
    if (fill == null || !fill.ready) {
      if (fill == null) {
        frameFill = new TiledImage();
      }
      frameFill.loadImage("/m2_leaderboard_frame_outline_fill_color.png");
    }
    TiledImage pattern = wallpaper;
    if (pattern == null || !pattern.ready) {
      if (pattern == null) {
        wallpaper = new TiledImage();
      }
      wallpaper.loadImage("/m2_wallpaper_pattern_1.png");
    }
    TiledImage banner = headerBanner;
    if (banner == null || !banner.ready) {
      if (banner == null) {
        headerBanner = new TiledImage();
      }
      headerBanner.loadImage("/m2_post_game_header_banner.png");
    }
    TiledImage header = achievementsHeader;
    if (header == null || !header.ready) {
      if (header == null) {
        achievementsHeader = new TiledImage();
      }
      achievementsHeader.loadImage("/m2_post_game_achievements_header.png");
    }
    int headerOffset = frameStroke.width * 9 / 128 * frameScale >> 14;
    int clipInset = headerOffset * 12 / 7;
    Graphics clipGraphics = GS60_Android_Main.applet.graphics;
    int clipX = achievementsX + clipInset;
    int clipY = achievementsY + clipInset;
    int areaW = achievementsWidth;
    int doubleInset = clipInset * 2;
    clipGraphics.setScissor(clipX, clipY, areaW - doubleInset, achievementsHeight - doubleInset, 1);
    GameApplet background = GS60_Android_Main.applet;
    background.colorTint = 15518130;
    background.fillRect(achievementsX, achievementsY, achievementsWidth, achievementsHeight);
    GameApplet patternState = GS60_Android_Main.applet;
    Graphics patternGraphics = patternState.graphics;
    patternGraphics.alpha = 255;
    // The wallpaper tile is sized from the leaderboard dimensions, so both panels show the pattern
    // at the same scale; the scissor limits it to the achievements panel.
    int tileScale = ((patternState.screenHeight < patternState.screenWidth ? leaderboardWidth * 10 / 65 : leaderboardWidth / 9) << 14) / wallpaper.width;
    patternGraphics.transformAt(tileScale, tileScale, achievementsX << 14, achievementsY << 14, 0);
    long widthFixed = leaderboardWidth << 14;
    long inverse = (int) (268435456L / tileScale);
    int tiledW = (int) (widthFixed * inverse >> 14) >> 14;
    int tiledH = (int) ((leaderboardHeight << 14) * inverse >> 14) >> 14;
    Graphics tileGraphics = GS60_Android_Main.applet.graphics;
    TiledImage tile = wallpaper;
    int tileX = achievementsX;
    int tileLeft = tileX << 14;
    int tileY = achievementsY;
    int tileTop = tileY << 14;
    int tileRight = tileX + tiledW << 14;
    int tileBottom = tileY + tiledH << 14;
    tileGraphics.drawQuad(tile, tileLeft, tileTop, tileRight, tileTop, tileLeft, tileBottom, tileRight, tileBottom, 0, 0, tiledW << 14, tiledH << 14, 15057323);
    GS60_Android_Main.applet.graphics.popMatrix();
    Graphics outline = GS60_Android_Main.applet.graphics;
    outline.alpha = 255;
    outline.clearScissor();
    TiledImage outlineStroke = frameStroke;
    int strokeW = outlineStroke.width;
    int strokeH = outlineStroke.height;
    GS60_Android_Main.applet.drawNinePatch(outlineStroke, achievementsX, achievementsY, achievementsWidth, achievementsHeight, strokeW, strokeH, strokeW / 3, strokeH / 3, 0, 1, 13913155, frameScale);
    TiledImage outlineFill = frameFill;
    int fillW = outlineFill.width;
    int fillH = outlineFill.height;
    GS60_Android_Main.applet.drawNinePatch(outlineFill, achievementsX, achievementsY, achievementsWidth, achievementsHeight, fillW, fillH, fillW / 3, fillH / 3, 0, 1, 12204336, frameScale);
    TiledImage bannerImage = headerBanner;
    int bannerSourceW = bannerImage.width;
    int bannerSourceH = bannerImage.height;
    int unit = unitSize;
    GameApplet bannerState = GS60_Android_Main.applet;
    int screenHeight = bannerState.screenHeight;
    int screenWidth = bannerState.screenWidth;
    // Here the banner is 528‰ or 547‰ of the unit wide.
    int bannerW = (screenHeight < screenWidth ? 528 : 547) * unit / 1000;
    int bannerH = unit * (screenHeight < screenWidth ? 117 : 135) / 1000;
    int areaLeft = achievementsX;
    int bannerX = android.support.v4.media.q_2.d(achievementsWidth, bannerW, 2, areaLeft);
    int bannerCenter = achievementsY + headerOffset;
    int halfBanner = bannerH / 2;
    int bannerY = bannerCenter - halfBanner;
    bannerState.drawNinePatch(bannerImage, bannerX, bannerY, bannerW, bannerH, bannerSourceW, bannerSourceH, bannerSourceW / 3, bannerSourceH / 3, 0, 1, 16777215, (bannerH << 14) / bannerSourceH);
    int titleCenter = bannerY + halfBanner;
    TiledImage titleImage = achievementsHeader;
    int titleSourceW = titleImage.width;
    int titleSourceH = titleImage.height;
    int titleUnit = unitSize;
    GameApplet titleState = GS60_Android_Main.applet;
    int titleW = titleUnit * (titleState.screenHeight < titleState.screenWidth ? 390 : 449) / 1000;
    int titleH = titleSourceH * titleW / titleSourceW;
    int titleLeftEdge = achievementsX;
    int titleX = android.support.v4.media.q_2.d(achievementsWidth, titleW, 2, titleLeftEdge);
    int titleY = titleCenter - titleH / 2;
    Graphics titleGraphics = titleState.graphics;
    int titleLeft = titleX << 14;
    int titleTop = titleY << 14;
    int titleRight = titleX + titleW << 14;
    int titleBottom = titleY + titleH << 14;
    titleGraphics.drawQuad(titleImage, titleLeft, titleTop, titleRight, titleTop, titleLeft, titleBottom, titleRight, titleBottom, 0, 0, titleSourceW << 14, titleSourceH << 14, 16777215);
    drawStickers();
  }

  public final void drawStickers()
  {
    // Draws one of four states: checking for stickers, the sticker grid, an empty prompt with View
    // Collection, or a network or maintenance message when stickers are not shown or the manager
    // is not in mode 0.
    StringBuffer buffer = new StringBuffer(32767);
    int now = (int) SystemClock.uptimeMillis();
    GameApplet game = GS60_Android_Main.applet;
    StickerManager stickers = game.settings;
    int[] buckets = stickers.bucketSizes;
    int dotIndex = 0;
    // Stickers to show across the three reward buckets.
    int total = buckets[0] + buckets[2] + buckets[1];
    boolean show = showStickers;
    BitmapFont font = game.font;
    if (show && stickers.mode == 0) {
      if (stickers.loading) {
        font.setColor(0, 8346702);
        GameApplet sizes = GS60_Android_Main.applet;
        // Text height is 7.1% of the panel width or 7.3% of its height, depending on the layout.
        int textH = (sizes.screenHeight < sizes.screenWidth ? achievementsWidth * 71 : achievementsHeight * 73) / 1000;
        // Zero to three dots, changing every 500 ms; 1700 ms gives 3. The width is measured on the
        // three-dot text so the line does not shift as dots are added.
        int dots = (now - this.startTime) / 500 % 4;
        buffer.setLength(0);
        buffer.append("Checking for new stickers...");
        GameApplet measure = GS60_Android_Main.applet;
        String text = buffer.toString();
        int textW = measure.fitTextWidth(achievementsWidth, textH, text);
        buffer.setLength(0);
        buffer.append("Checking for new stickers");
        for (; dotIndex < dots; dotIndex++) {
          buffer.append(".");
        }
        int areaLeft = achievementsX;
        int textX = android.support.v4.media.q_2.d(achievementsWidth, textW, 2, areaLeft);
        int areaTop = achievementsY;
        int textY = android.support.v4.media.q_2.d(achievementsHeight, textH, 2, areaTop);
        GS60_Android_Main.applet.drawTextFit(textX, textY, textW, textH, buffer.toString(), 0);
        GameApplet iconState = GS60_Android_Main.applet;
        int sh = iconState.screenHeight;
        int sw = iconState.screenWidth;
        // The spinning icon sits in the top-right corner, sized by per-mille of the panel.
        int iconRight = sh < sw ? achievementsWidth * 37 / 1115 : achievementsHeight * 41 / 859;
        int iconTop = sh < sw ? achievementsWidth * 33 / 1115 : achievementsHeight * 47 / 859;
        int iconSize = (sh < sw ? achievementsWidth * 109 : achievementsHeight * 130) / 1000;
        drawLoadingIcon(android.support.v4.media.q_2.D(achievementsX, achievementsWidth, iconSize, iconRight), achievementsY + iconTop, iconSize, iconSize, true);
      } else if (total != 0) {
        int screenHeight = game.screenHeight;
        int screenWidth = game.screenWidth;
        int rows;
        // One row of three cells when screenHeight < screenWidth, and two rows of two otherwise.
        // Cells are 68% or 40% of the panel height, and stickers 90% of a cell.
        if (screenHeight < screenWidth) {
          rows = 1;
        } else {
          rows = 2;
        }
        int columns;
        if (screenHeight < screenWidth) {
          columns = 3;
        } else {
          columns = 2;
        }
        int inset = this.leaderboardInset;
        int areaH = achievementsHeight;
        int cell = (screenHeight < screenWidth ? 68 : 40) * areaH / 100;
        int stickerSize = cell * 90 / 100;
        int slots = rows * columns;
        int shown;
        // shown is the smaller of total and the slot count. The one-row layout then draws boxes
        // only for shown stickers, while the two-by-two layout keeps all four boxes.
        if (total < slots) {
          shown = total;
        } else {
          shown = slots;
        }
        if (screenHeight < screenWidth) {
          slots = shown;
        }
        int spacing;
        // Two stickers in a row are spaced by splitting the free width into columns + 1 parts plus
        // half the inset. Otherwise the free width goes to the gaps between columns: 1000 px,
        // inset 50 and cell 200 give (1000 - 100 - 600) / 2 = 150.
        if (screenHeight < screenWidth && slots == 2) {
          int gap = (achievementsWidth - inset * 2 - cell * shown) / (columns + 1);
          spacing = inset / 2 + gap;
        } else {
          spacing = (achievementsWidth - inset * 2 - cell * columns) / (columns - 1);
        }
        int gridLeft = achievementsX + inset;
        // originX and originY are the center of the grid, where the fly-in animations start.
        int originX = ((columns - 1) * spacing + columns * cell) / 2 + gridLeft;
        int gridBottom = achievementsY + areaH - inset;
        int gridH = rows * cell;
        int gapsH = (rows - 1) * spacing;
        int originY = gridBottom - (gridH + gapsH) / 2;
        // last new sticker that does not fit in the visible slots
        int lastNew = total - 1;
        // Walks down from the last sticker while the index is at or past the slot count, stopping
        // at the first that is not a duplicate (flag 2). It gives -1 when every sticker past the
        // slots is a duplicate.
        while (true) {
          if (lastNew < slots) {
            lastNew = -1;
            break;
          }
          if (GS60_Android_Main.applet.settings.pileFlags[lastNew] != 2) {
            break;
          }
          lastNew--;
        }
        // Number of hidden stickers that fly to the More button; total 7, slots 3 and lastNew 5
        // give 3.
        int hidden = lastNew - slots + 1;
        if (hidden < 0) {
          hidden = 0;
        }
        int revealTime;
        int flyTime;
        // Hidden stickers fly first, 300 ms apart, and revealFinishTime marks when that phase
        // ends. Each slot then starts 300 ms after the previous one, and the reveal ends (shown -
        // 1) * 300 + 450 ms later: 1050 ms for three slots.
        if (this.revealingStickers && resumed) {
          GameApplet delayState = GS60_Android_Main.applet;
          if (16 < delayState.frameDelay) {
            delayState.frameDelay = 16;
          }
          if (stickerRevealStart == 0) {
            stickerRevealStart = now;
          }
          flyTime = now - stickerRevealStart;
          if (flyTime >= hidden * 300 && this.revealFinishTime == 0) {
            this.revealFinishTime = now;
          }
          int finish = this.revealFinishTime;
          if (finish != 0) {
            revealTime = now - finish;
            if (revealTime >= (shown - 1) * 300 + 250 + 200) {
              this.revealingStickers = false;
            }
          } else {
            revealTime = 0;
          }
        } else {
          flyTime = 0;
          revealTime = 0;
        }
        int previousWidth = lastStickerWidth;
        int currentWidth = GS60_Android_Main.applet.screenHeight;
        // A width change during a reveal sets every clock 999999 ms back, so every sticker appears
        // in its final place.
        if (previousWidth != currentWidth && previousWidth != 0) {
          revealTime = 999999;
          stickerRevealStart = this.revealFinishTime = now - 999999;
          flyTime = 999999;
        }
        lastStickerWidth = currentWidth;
        TiledImage box = stickerBox1;
        if (box == null || !box.isReady()) {
          if (stickerBox1 == null) {
            stickerBox1 = new TiledImage();
          }
          stickerBox1.loadImage("/m2_post_game_sticker_box_1.png");
        }
        TiledImage altBox = stickerBox2;
        if (altBox == null || !altBox.isReady()) {
          if (stickerBox2 == null) {
            stickerBox2 = new TiledImage();
          }
          stickerBox2.loadImage("/m2_post_game_sticker_box_2.png");
        }
        int boxW = stickerBox1.getWidth();
        int boxH = stickerBox1.getHeight();
        if (rewardsPending) {
          rewardsPending = false;
          GS60_Android_Main.applet.settings.pickStickers(total);
        }
        // Fly-ins start at 120% of the sticker size, and hidden stickers shrink to 40% as they
        // reach the More button.
        int flySize = stickerSize * 120 / 100;
        int smallSize = stickerSize * 40 / 100;
        // pass 0: boxes, pass 1: duplicates, pass 2: new stickers and badges
        for (int pass = 0; pass < 3; pass++) {
          // Hidden stickers, from lastNew down to shown, fly 300 ms apart toward the More button.
          // Each takes 600 ms, a 200 ms hold plus a 400 ms move, and every new arrival restarts
          // the button's wobble.
          if (pass == 2 && this.revealingStickers) {
            int areaLeft = achievementsX;
            int unit = unitSize;
            GameApplet orient = GS60_Android_Main.applet;
            int sh = orient.screenHeight;
            int sw = orient.screenWidth;
            int xPermille;
            if (sh < sw) {
              xPermille = 59;
            } else {
              xPermille = 41;
            }
            int targetX = androidx.concurrent.futures.a_2.a(unit, xPermille, 1000, areaLeft);
            int targetY = androidx.concurrent.futures.a_2.a(unit, sh < sw ? 31 : 13, 1000, achievementsY);
            int arrived = -1;
            for (int index = lastNew; index >= shown; index--) {
              int elapsed = flyTime - (lastNew - index) * 300;
              if (elapsed >= 0 && elapsed <= 600) {
                StickerManager rewards = GS60_Android_Main.applet.settings;
                drawStickerFlip(rewards.pileCards[index], rewards.pileFlags[index], originX, originY, targetX, targetY, flySize, smallSize, elapsed, 400);
              } else if (elapsed > 600) {
                arrived = index;
              }
            }
            if (arrived >= 0 && arrived != lastRevealed) {
              lastRevealed = arrived;
              moreButtonPulse = 0;
            }
          }
          // Reset for each pass; set when a duplicate is met in an earlier slot of this pass,
          // which blocks the slot swap below.
          int hasDuplicate = 0;
          for (int slot = 0; slot < slots; slot++) {
            GameApplet cellState = GS60_Android_Main.applet;
            int sh = cellState.screenHeight;
            int sw = cellState.screenWidth;
            int firstBox;
            // In the two-by-two layout, slots 0 and 3 use the first box and slots 1 and 2 the
            // second, giving a checkerboard; the one-row layout uses the first box throughout.
            if (sh < sw || slot == 0 || slot == 3) {
              firstBox = 1;
            } else {
              firstBox = 0;
            }
            int row = slot / columns;
            int column = slot % columns;
            int areaLeft = achievementsX;
            int pitch = cell + spacing;
            int columnOffset = column * pitch;
            int cellX = areaLeft + inset + columnOffset;
            int source;
            if (sh < sw) {
              if (shown == 2) {
                cellX = (achievementsWidth - spacing) / 2 + areaLeft - cell + columnOffset;
              } else if (shown == 1) {
                cellX = android.support.v4.media.q_2.d(achievementsWidth, cell, 2, areaLeft);
              }
              // In a row of three, slots 0 and 1 show pile entries 1 and 0. Slot 2 shows entry 3
              // instead of 2 when more than three stickers exist, no duplicate has been met yet,
              // entry 2 is not a duplicate and entry 3 is.
              if (shown > 2) {
                source = 1;
                if (slot != 0) {
                  if (slot != 1) {
                    if (total > 3 && hasDuplicate == 0) {
                      byte[] flags = cellState.settings.pileFlags;
                      if (flags[2] != 2 && flags[3] == 2) {
                        if (slot == 2) {
                          source = 3;
                        } else if (slot == 3) {
                          source = 2;
                        } else {
                          source = slot;
                        }
                      } else {
                        source = slot;
                      }
                    } else {
                      source = slot;
                    }
                  } else {
                    source = 0;
                  }
                }
              } else {
                source = slot;
              }
            } else if (shown <= 3) {
              source = slot;
            } else {
              // In the two-by-two layout with four stickers, entries 2 and 3 swap when entry 2 is
              // not a duplicate and entry 3 is.
              byte[] flags = cellState.settings.pileFlags;
              if (flags[2] != 2 || flags[3] == 2) {
                source = slot;
              } else if (slot != 2) {
                if (slot == 3) {
                  source = 2;
                } else {
                  source = slot;
                }
              } else {
                source = 3;
              }
            }
            // Rows are stacked up from the bottom inset, so the grid sits against the panel's
            // bottom edge.
            int cellY = row * pitch + (achievementsY + achievementsHeight - inset - gridH - gapsH);
            if (pass == 0) {
              Graphics graphics = cellState.graphics;
              TiledImage background = firstBox != 0 ? stickerBox1 : stickerBox2;
              int boxLeft = cellX << 14;
              int boxTop = cellY << 14;
              int boxRight = cellX + cell << 14;
              int boxBottom = cellY + cell << 14;
              graphics.drawQuad(background, boxLeft, boxTop, boxRight, boxTop, boxLeft, boxBottom, boxRight, boxBottom, 0, 0, boxW << 14, boxH << 14, 16777215);
            } else if (slot < shown) {
              StickerManager rewards = cellState.settings;
              int stickerId = rewards.pileCards[source];
              byte kind = rewards.pileFlags[source];
              // This slot's reveal clock, starting 300 ms after the previous slot's.
              int elapsed = revealTime - slot * 300;
              rewards.achievements[stickerId].findChild("img");
              int half = cell / 2;
              int centerX = cellX + half;
              int centerY = cellY + half;
              if (kind == 2) {
                hasDuplicate = 1;
              }
              // Duplicates are drawn in pass 1 and the others in pass 2, so new stickers and their
              // badges land above duplicates and the More button.
              if (pass == 1 && kind == 2 || pass == 2 && kind != 2) {
                if (this.revealFinishTime != 0) {
                  boolean revealing = this.revealingStickers;
                  // Within 450 ms of its start, a duplicate fades in as elapsed * 255 / 250 (125
                  // ms gives 127), while a new sticker flies from the grid center. Before its
                  // start, a slot stays empty during a reveal.
                  if (revealing && elapsed >= 0 && elapsed <= 450) {
                    if (kind == 2) {
                      int fadeAlpha = elapsed * 255 / 250;
                      GameApplet fadeState = GS60_Android_Main.applet;
                      fadeState.graphics.alpha = fadeAlpha;
                      fadeState.settings.prepareSticker(true, stickerId, false);
                      GS60_Android_Main.applet.settings.drawSticker(stickerId, true, false, centerX, centerY, stickerSize, 0, centerY - half,
                          centerY + half, 1, true);
                    } else {
                      drawStickerFlip(stickerId, kind, originX, originY, centerX, centerY, flySize, stickerSize, elapsed, 250);
                    }
                  } else if (!revealing || elapsed > 0) {
                    GS60_Android_Main.applet.settings.prepareSticker(kind == 2, stickerId, false);
                    StickerManager drawer = GS60_Android_Main.applet.settings;
                    // The settled sticker takes touch slot + 17509, which onTouchUp handles as
                    // opening the sticker panel.
                    drawer.drawSticker(stickerId, true, false, centerX, centerY, stickerSize, slot + 17509, centerY - half, centerY + half, 1,
                        drawer.activeSticker >= 0);
                  }
                  // Duplicates and stickers not yet earned get the box image over them at alpha
                  // 115, plus a name bar 290/308 of the cell wide and 42/308 tall.
                  if (kind == 2 || !GS60_Android_Main.applet.settings.isEarned(stickerId)) {
                    GS60_Android_Main.applet.graphics.alpha = 115;
                    boxW = stickerBox1.getWidth();
                    boxH = stickerBox1.getHeight();
                    Graphics overlay = GS60_Android_Main.applet.graphics;
                    TiledImage cover = firstBox != 0 ? stickerBox1 : stickerBox2;
                    int coverLeft = centerX - half << 14;
                    int coverTop = centerY - half << 14;
                    int coverRight = centerX + half << 14;
                    int coverBottom = centerY + half << 14;
                    overlay.drawQuad(cover, coverLeft, coverTop, coverRight, coverTop, coverLeft, coverBottom, coverRight, coverBottom, 0, 0, boxW << 14, boxH << 14,
                        16777215);
                    Graphics tagGraphics = GS60_Android_Main.applet.graphics;
                    tagGraphics.alpha = 255;
                    int tagW = cell * 290 / 308;
                    int tagH = cell * 42 / 308;
                    int tagX = centerX - tagW / 2;
                    int tagY = centerY - tagH / 2;
                    tagGraphics.alpha = 255;
                    int badgeStart = badgeStartTime;
                    int badgeTime;
                    if (badgeStart == 0) {
                      badgeTime = 0;
                    } else {
                      badgeTime = now - badgeStart;
                    }
                    // A badge time before its start means the clock went back, so badges restart
                    // now.
                    if (badgeTime < 0) {
                      badgeStartTime = now;
                      badgeTime = 0;
                    }
                    int drawY;
                    // From 1000 to 2000 ms after badges start, the bar eases from the cell center
                    // toward the position gi.w gives, and it stays there afterwards.
                    if (badgeTime != 0 && badgeTime > 1000) {
                      drawY = gi.w(tagH, 67, 100, tagY + half);
                      if (badgeTime <= 2000) {
                        tagY += (drawY - tagY) * GameApplet.ease(badgeTime - 1000, 1000, true) >> 14;
                        drawY = tagY;
                      }
                    } else {
                      drawY = tagY;
                    }
                    GameApplet nameState = GS60_Android_Main.applet;
                    nameState.settings.drawProgressBar(tagX, drawY, tagW, tagH, stickerId, 9206124, 9551242, 16777215, 0, nameState.screenWidth,
                        badgeTime, kind == 2);
                  }
                  GS60_Android_Main.applet.graphics.alpha = 255;
                }
                int soundIndex = this.revealSoundIndex;
                // Each slot starts one burst, in slot order, once its reveal passes 450 ms.
                if (soundIndex <= slot && elapsed > 450) {
                  StickerManager.startFoundationBurst(soundIndex);
                  this.revealSoundIndex++;
                }
                if (kind != 2) {
                  GameApplet sparkleState = GS60_Android_Main.applet;
                  int delta = sparkleState.frameDelta;
                  StickerManager.positionSprite(delta, centerX, centerY, slot);
                }
              }
              // The badge sits at the sticker's top-right corner, 8% of the sticker size out. Kind
              // 0 gets the new tag, kind 2 the progress tag and kind 1 the plus-one tag, each only
              // after badges start.
              if (pass == 2) {
                int badgeOffset = stickerSize * 8 / 100;
                int badgeX = cellX + stickerSize + badgeOffset;
                int badgeY = cellY - badgeOffset;
                if (kind == 0) {
                  int start = badgeStartTime;
                  if (start != 0) {
                    int badgeSize = stickerSize * 126 / 290;
                    StickerManager badges = GS60_Android_Main.applet.settings;
                    int newX = badgeX - badgeSize / 2;
                    int newY = androidx.concurrent.futures.a_2.a(badgeSize, 105, 400, badgeY);
                    int halfSticker = stickerSize / 2;
                    badges.drawNewTag(stickerId, newX, newY, stickerSize, start, cellX + halfSticker, cellY + halfSticker, slot % 4);
                  }
                } else if (kind == 2) {
                  int start = badgeStartTime;
                  if (start != 0) {
                    int badgeSize = stickerSize * 13230 / 58000;
                    GS60_Android_Main.applet.settings.drawProgressTag(badgeX - badgeSize * 322 / 105, badgeY, badgeSize, start);
                  }
                } else if (kind == 1) {
                  int start = badgeStartTime;
                  if (start != 0) {
                    int badgeSize = stickerSize * 16537 / 58000;
                    GS60_Android_Main.applet.settings.drawPlusOneTag(badgeX - badgeSize, badgeY, badgeSize, start);
                  }
                }
              }
            }
          }
          // When more stickers exist than fit, the More Stickers button is drawn in pass 1, 164‰
          // or 174‰ of the unit wide and keeping the image's ratio.
          if (pass == 1 && total > shown) {
            TiledImage more = this.moreStickersButton;
            if (more == null || !more.isReady()) {
              if (this.moreStickersButton == null) {
                this.moreStickersButton = new TiledImage();
              }
              this.moreStickersButton.loadImage("/m2__more_stickers_button.png");
            }
            int unit = unitSize;
            GameApplet orient = GS60_Android_Main.applet;
            int buttonW = unit * (orient.screenHeight < orient.screenWidth ? 164 : 174) / 1000;
            int buttonH = this.moreStickersButton.getHeight() * buttonW / this.moreStickersButton.getWidth();
            int areaLeft = achievementsX;
            int placeUnit = unitSize;
            GameApplet placeState = GS60_Android_Main.applet;
            int sh = placeState.screenHeight;
            int sw = placeState.screenWidth;
            int buttonX = gi.w(sh < sw ? 23 : 41, placeUnit, 1000, areaLeft);
            int buttonY = gi.w(placeUnit, sh < sw ? 56 : 74, 1000, achievementsY);
            int buttonScale;
            // While no dialog is open the button wobbles. During a reveal it gives a 300 ms bump
            // of up to 20% of a sine after each arrival; otherwise it runs a steady 5% sine. The
            // wobble is scaled by 13107/16384 (0.8) and added to 16384.
            if (placeState.dialogs.frameCount == 0) {
              int wobble;
              if (this.revealingStickers) {
                int pulse = moreButtonPulse;
                wobble = pulse >= 0 && pulse < 300 ? GameApplet.sin((moreButtonPulse = pulse + placeState.frameDelta) * 8192 / 300) * 20 / 100
                    : 0;
              } else {
                wobble = GameApplet.sin(now * 1600 / 100) * 5 / 100;
              }
              buttonScale = (int) (wobble * 13107L >> 14) + 16384;
            } else {
              buttonScale = 16384;
            }
            GS60_Android_Main.applet.graphics.transformAt(buttonScale, buttonScale, buttonW / 2 + buttonX << 14, buttonH / 2 + buttonY << 14, 0);
            // The button takes touch 17508, which opens the sticker panel.
            GS60_Android_Main.applet.addTouchRegion(buttonX, buttonY, buttonW, buttonH, buttonX, buttonY, buttonW, buttonH, 17508, 50, 0);
            Graphics graphics = GS60_Android_Main.applet.graphics;
            TiledImage image = this.moreStickersButton;
            int buttonLeft = buttonX << 14;
            int buttonTop = buttonY << 14;
            int buttonRight = buttonX + buttonW << 14;
            int buttonBottom = buttonY + buttonH << 14;
            graphics.drawQuad(image, buttonLeft, buttonTop, buttonRight, buttonTop, buttonLeft, buttonBottom, buttonRight, buttonBottom, 0, 0, image.getWidth() << 14, this.moreStickersButton.getHeight() << 14, 16777215);
            GS60_Android_Main.applet.graphics.popMatrix();
            GS60_Android_Main.applet.graphics.popMatrix();
          }
        }
        // Badges start on the first frame after the reveal ends, or at once when no reveal runs.
        if (!this.revealingStickers && badgeStartTime == 0) {
          badgeStartTime = now;
        }
      } else {
        font.setColor(0, 8346702);
        GameApplet emptyState = GS60_Android_Main.applet;
        int sh = emptyState.screenHeight;
        int sw = emptyState.screenWidth;
        int textH = (sh < sw ? achievementsWidth * 71 : achievementsHeight * 73) / 1000;
        int areaW = achievementsWidth;
        int textW = (sh < sw ? 85 : 75) * areaW / 100;
        int areaLeft = achievementsX;
        int centerX = areaW / 2 + areaLeft;
        int areaTop = achievementsY;
        int areaH = achievementsHeight;
        int textY = androidx.concurrent.futures.a_2.a(sh < sw ? 22 : 35, areaH, 107, areaTop);
        int gap = areaH * (sh < sw ? 1 : 5) / 107;
        // The empty prompt wraps around the panel center, and its height places the View
        // Collection button (touch 55003) below it.
        int textBlockH = emptyState.drawWrappedText(true, "Keep playing to earn more stickers!", centerX, textY, textW, sw, 0, emptyState.fontHeight() >> 1,
            1, textH);
        TiledImage button = this.viewCollectionButton;
        if (button == null || !button.isReady()) {
          if (this.viewCollectionButton == null) {
            this.viewCollectionButton = new TiledImage();
          }
          this.viewCollectionButton.loadImage("/m2__view_collection_button.png");
        }
        GameApplet buttonSizes = GS60_Android_Main.applet;
        int buttonScreenH = buttonSizes.screenHeight;
        int buttonScreenW = buttonSizes.screenWidth;
        int buttonW = (buttonScreenH < buttonScreenW ? achievementsWidth * 465 : achievementsHeight * 579) / 1000;
        int buttonH = (buttonScreenH < buttonScreenW ? achievementsWidth * 132 : achievementsHeight * 147) / 1000;
        int buttonLeftEdge = achievementsX;
        int buttonX = android.support.v4.media.q_2.d(achievementsWidth, buttonW, 2, buttonLeftEdge);
        buttonSizes.font.setColor(0, 5054998);
        GameApplet drawState = GS60_Android_Main.applet;
        drawState.drawButton("View Collection", 55003, 50, buttonX, textY + textBlockH + gap, buttonW, buttonH, buttonW * 85 / 100,
            (drawState.screenHeight < drawState.screenWidth ? 55 : 60) * buttonH / 100, 0, true, true);
      }
    } else {
      int maintenanceLayout = 0;
      font.setColor(0, 5315082);
      GameApplet sizes = GS60_Android_Main.applet;
      int sh = sizes.screenHeight;
      int sw = sizes.screenWidth;
      int textH = (sh < sw ? achievementsWidth * 71 : achievementsHeight * 73) / 1000;
      int areaW = achievementsWidth;
      int textW = (sh < sw ? 75 : 85) * areaW / 100;
      int areaLeft = achievementsX;
      int centerX = areaW / 2 + areaLeft;
      int areaTop = achievementsY;
      int textY = androidx.concurrent.futures.a_2.a(achievementsHeight, sh < sw ? 57 : 65, 107, areaTop);
      // The text height shrinks by 10% per step until the word "connection" fits the line width;
      // for example, 70 becomes 63, then 56.
      for (; GS60_Android_Main.applet.textWidth("connection") * textH / GS60_Android_Main.applet.fontHeight() > textW; textH = textH * 9 / 10) {}
      if (NetworkStatus.connection() != 0) {
        GameApplet server = GS60_Android_Main.applet;
        // Maintenance on a screen where screenHeight > screenWidth widens the text by a fifth and
        // draws it at scale 13926 (0.85) about its top center.
        if (server.maintenanceMode && server.screenHeight > server.screenWidth) {
          maintenanceLayout = 1;
        }
      }
      if (maintenanceLayout != 0) {
        textW += textW / 5;
        GS60_Android_Main.applet.graphics.transformAt(13926, 13926, centerX << 14, textY << 14, 0);
      }
      GameApplet measure = GS60_Android_Main.applet;
      String message = NetworkStatus.connection() != 0 && GS60_Android_Main.applet.maintenanceMode
          ? "Stickers are unavailable due to server maintenance"
          : "Network connection is required to collect stickers";
      GameApplet heightState = GS60_Android_Main.applet;
      // The height from the false call centers the drawn message vertically on textY.
      int blockH = measure.drawWrappedText(false, message, centerX, textY, textW, heightState.screenWidth, 0, heightState.fontHeight() >> 1, 1, textH);
      GameApplet drawState = GS60_Android_Main.applet;
      String drawnMessage = NetworkStatus.connection() != 0 && GS60_Android_Main.applet.maintenanceMode
          ? "Stickers are unavailable due to server maintenance"
          : "Network connection is required to collect stickers";
      int drawY = textY - blockH / 2;
      GameApplet limits = GS60_Android_Main.applet;
      drawState.drawWrappedText(true, drawnMessage, centerX, drawY, textW, limits.screenWidth, 0, limits.fontHeight() >> 1, 1, textH);
      if (maintenanceLayout != 0) {
        GS60_Android_Main.applet.graphics.popMatrix();
      }
      // The offline icon's alpha pulses over 1.5 s, rising during the first 750 ms and falling
      // during the rest; at 1125 ms it is 255 - 375 * 163 / 750 = 174.
      int phase = (now - this.startTime) % 1500;
      int iconAlpha = phase < 750 ? androidx.concurrent.futures.a_2.a(phase, 163, 750, 92) : 255 - (phase - 750) * 163 / 750;
      if (GS60_Android_Main.applet.settings.loading && retryRequested) {
        iconAlpha = 128;
      }
      TiledImage icon = this.noNetIcon;
      if (icon == null || !icon.isReady()) {
        if (this.noNetIcon == null) {
          this.noNetIcon = new TiledImage();
        }
        this.noNetIcon.loadImage("/m2_large_nonet_icon.png");
      }
      GameApplet iconSizes = GS60_Android_Main.applet;
      int iconW = (iconSizes.screenHeight < iconSizes.screenWidth ? achievementsWidth * 115 : achievementsHeight * 202) / 1000;
      int iconH = this.noNetIcon.getHeight() * iconW / this.noNetIcon.getWidth();
      GameApplet place = GS60_Android_Main.applet;
      int placeH = place.screenHeight;
      int placeW = place.screenWidth;
      int iconAreaW = achievementsWidth;
      int offsetX = placeH < placeW ? iconAreaW * 52 / 1115 : (iconAreaW - iconW) / 2;
      int offsetY = placeH < placeW ? iconAreaW * 58 / 1115 : achievementsHeight * 275 / 859;
      int iconX = achievementsX + offsetX;
      int iconY = achievementsY + offsetY;
      Graphics graphics = place.graphics;
      graphics.alpha = iconAlpha;
      TiledImage image = this.noNetIcon;
      int iconLeft = iconX << 14;
      int iconTop = iconY << 14;
      int iconRight = iconX + iconW << 14;
      int iconBottom = iconY + iconH << 14;
      graphics.drawQuad(image, iconLeft, iconTop, iconRight, iconTop, iconLeft, iconBottom, iconRight, iconBottom, 0, 0, image.getWidth() << 14, this.noNetIcon.getHeight() << 14, 5577226);
      GameApplet after = GS60_Android_Main.applet;
      after.graphics.alpha = 255;
      int afterH = after.screenHeight;
      int afterW = after.screenWidth;
      int spinnerRight = afterH < afterW ? achievementsWidth * 37 / 1115 : achievementsHeight * 41 / 859;
      int spinnerTop = afterH < afterW ? achievementsWidth * 33 / 1115 : achievementsHeight * 47 / 859;
      int spinnerSize = (afterH < afterW ? achievementsWidth * 109 : achievementsHeight * 130) / 1000;
      int spinnerX = android.support.v4.media.q_2.D(achievementsX, achievementsWidth, spinnerSize, spinnerRight);
      int spinnerY = achievementsY + spinnerTop;
      // The icon spins only while a retry is running. The touch square (17505) is twice the icon's
      // size and starts half an icon up and left of its corner.
      drawLoadingIcon(spinnerX, spinnerY, spinnerSize, spinnerSize, retryRequested);
      Graphics hotspot = GS60_Android_Main.applet.graphics;
      int halfSpinner = spinnerSize / 2;
      int touchW;
      int touchH = touchW = spinnerSize * 2;
      hotspot.registerHitArea(spinnerX - halfSpinner, spinnerY - halfSpinner, touchW, touchH, 17505, 24);
    }
    // Pending sticker work is flushed, and the frame delay is capped at 16 so animations in this
    // panel stay smooth.
    GS60_Android_Main.applet.settings.flushPending();
    GameApplet end = GS60_Android_Main.applet;
    if (16 < end.frameDelay) {
      end.frameDelay = 16;
    }
  }

  /**
   * Draws the left (team) column in the 1024-wide design space. It also starts the pulse loop once
   * the intro has run 6000 ms with connectionState 2.
   */
  public final void drawTeamPanel()
  {
    StringBuffer buffer = new StringBuffer(32767);
    GameApplet game = GS60_Android_Main.applet;
    int connection = game.connectionState;
    int cycle = 0;
    int touchId;
    if (connection == 2) {
      touchId = 70004;
    } else {
      touchId = 0;
    }
    // The left column takes touch 70004 only while connectionState is 2.
    game.graphics.registerHitArea(0, 0, 330, 840, touchId, 280);
    int elapsed;
    if (revealStart == -1) {
      elapsed = 0;
    } else {
      elapsed = (int) SystemClock.uptimeMillis() - revealStart;
    }
    if (highlightStart == 0 && elapsed >= 6000 && GS60_Android_Main.applet.connectionState == 2) {
      highlightStart = (int) SystemClock.uptimeMillis();
    }
    GameApplet teams = GS60_Android_Main.applet;
    LeaderboardScreen board = teams.alerts;
    JsonNode config = board.stringTable;
    int fastSteps = 5;
    // Team text is drawn only when the string table exists and a team is set (buildNumber not 0).
    // Lines sit lower when logged out, to match the other frame art.
    if (config != null && teams.buildNumber != 0) {
      int nameY = loggedIn ? 244 : 287;
      teams.font.setColor(0, board.getColor(0, 5, true));
      buffer.setLength(0);
      buffer.append(GS60_Android_Main.applet.alerts.stringTable.getChild("TeamNames").getChildAt(GS60_Android_Main.applet.buildNumber).stringValue);
      GS60_Android_Main.applet.drawTextFit(40, nameY, 245, 59, buffer.toString(), 1);
      int rankY = loggedIn ? 330 : 371;
      buffer.setLength(0);
      buffer.append("Rank #");
      buffer.append(GS60_Android_Main.applet.alerts.rowSizes[1]);
      GS60_Android_Main.applet.drawTextFit(40, rankY, 245, 59, buffer.toString(), 1);
      int scoreY = loggedIn ? 547 : 578;
      GameApplet colors = GS60_Android_Main.applet;
      colors.font.setColor(0, colors.alerts.getColor(0, 0, true));
      buffer.setLength(0);
      GameApplet scores = GS60_Android_Main.applet;
      int teamScore;
      // The team total is shown without this round's score, never below 0, and counts the score
      // back in over 1666 ms. A 5000 total with an 800 score starts at 4200 and ends at 5000.
      if (scores.connectionState == 2) {
        teamScore = scores.alerts.teamScores[1][scores.buildNumber - 1] - scores.lastScore;
      } else {
        teamScore = scores.alerts.teamScores[1][scores.buildNumber - 1];
      }
      if (teamScore < 0) {
        teamScore = 0;
      }
      if (elapsed > 0) {
        if (elapsed >= 1666) {
          teamScore += scores.lastScore;
        } else {
          teamScore = androidx.concurrent.futures.a_2.a(scores.lastScore, elapsed, 1666, teamScore);
        }
      }
      LeaderboardScreen.appendNumber(buffer, teamScore);
      GS60_Android_Main.applet.drawTextFit(47, scoreY, 233, 71, buffer.toString(), 1);
    }
    // Once the pulse loop runs, the flag uses the loop's position; it waves during its first 5000
    // ms and rests after that.
    if (highlightStart != 0) {
      elapsed = ((int) SystemClock.uptimeMillis() - highlightStart) % 10000;
    }
    GameApplet flags = GS60_Android_Main.applet;
    int flagIndex = flags.alerts.flagIndexForTeam(flags.buildNumber);
    int flagY = loggedIn ? 39 : 54;
    LeaderboardScreen flagBoard = GS60_Android_Main.applet.alerts;
    TiledImage flagStroke = flagBoard.flagStrokeImage;
    if (flagStroke == null || !flagStroke.ready) {
      if (flagStroke == null) {
        flagBoard.flagStrokeImage = new TiledImage();
      }
      GS60_Android_Main.applet.alerts.flagStrokeImage.loadImage("/menu__flag_stroke_color.png");
    }
    LeaderboardScreen flagSource = GS60_Android_Main.applet.alerts;
    // The flag's position and size are 83, flagY, 159 and 104 in 14-bit fixed point, with a wave
    // time of 3500.
    GameApplet.drawFlag(flagSource.flagImages[flagIndex], flagSource.flagStrokeImage, 1359872, flagY << 14, 2605056, 1703936, flagSource.getColor(0, 42, true), 65, elapsed <= 5000 ? elapsed : 0,
        3500);
    GS60_Android_Main.applet.font.setColor(0, 5251842);
    if (highlightStart != 0) {
      cycle = ((int) SystemClock.uptimeMillis() - highlightStart) % 10000;
    }
    int pulse;
    if (cycle > 0) {
      boolean fast = loggedIn;
      int slowStep = 700;
      int step = cycle / (fast ? 600 : 700);
      // The team button pulses at steps 0 and target: 0 and 5 logged in, or 0 and 4 logged out.
      if (step == 0 || step == (!fast ? 4 : fastSteps)) {
        int phase = cycle % (fast ? 600 : 700);
        int period = fast ? 600 : slowStep;
        pulse = GameApplet.bounce(phase, period, 1638);
      } else {
        pulse = 16384;
      }
    } else {
      pulse = 16384;
    }
    int pressed = GS60_Android_Main.applet.drawButton("See More", touchId, 50, 22, 724, 283, 102, 212, 61, 0, false, true);
    GameApplet anim = GS60_Android_Main.applet;
    int scale = (int) ((long) pulse
        * ((((int) ((long) (anim.actionBtnSprite.width * 6 / 60 << 14) * pressed >> 14) >> 14) * 2 + 283 << 14) / 283) >> 14);
    // 2670592 and 12697600 are 163 and 775 in 14-bit fixed point, the center of the 283 by 102
    // button at 22, 724.
    anim.graphics.transformAt(scale, scale, 2670592, 12697600, 0);
    GS60_Android_Main.applet.drawButton("See More", touchId, 50, 22, 724, 283, 102, 212, 61, 0, true, true);
    GS60_Android_Main.applet.graphics.popMatrix();
  }

  /**
   * Frees the tiles of every image this screen may have loaded, plus the sticker manager's
   * progress tag and no-button images, testing each for null first. Avatars are unloaded last.
   */
  public final void releaseImages()
  {
    TiledImage image = wallpaper;
    if (image != null) {
      image.releaseTiles();
    }
    image = this.stampAllTime;
    if (image != null) {
      image.releaseTiles();
    }
    image = this.stampDaily;
    if (image != null) {
      image.releaseTiles();
    }
    image = this.stampMonthly;
    if (image != null) {
      image.releaseTiles();
    }
    image = this.stampWeekly;
    if (image != null) {
      image.releaseTiles();
    }
    image = frameFill;
    if (image != null) {
      image.releaseTiles();
    }
    image = frameStroke;
    if (image != null) {
      image.releaseTiles();
    }
    image = this.frameNotLoggedIn;
    if (image != null) {
      image.releaseTiles();
    }
    image = this.frameLeaderboard;
    if (image != null) {
      image.releaseTiles();
    }
    image = headerBanner;
    if (image != null) {
      image.releaseTiles();
    }
    image = leaderboardHeader;
    if (image != null) {
      image.releaseTiles();
    }
    image = achievementsHeader;
    if (image != null) {
      image.releaseTiles();
    }
    image = stickerBox1;
    if (image != null) {
      image.releaseTiles();
    }
    image = stickerBox2;
    if (image != null) {
      image.releaseTiles();
    }
    image = GS60_Android_Main.applet.settings.progressTag;
    if (image != null) {
      image.releaseTiles();
    }
    image = GS60_Android_Main.applet.settings.noButton;
    if (image != null) {
      image.releaseTiles();
    }
    image = this.moreStickersButton;
    if (image != null) {
      image.releaseTiles();
    }
    image = this.noNetIcon;
    if (image != null) {
      image.releaseTiles();
    }
    image = this.loadingIcon;
    if (image != null) {
      image.releaseTiles();
    }
    image = this.viewCollectionButton;
    if (image != null) {
      image.releaseTiles();
    }
    GS60_Android_Main.applet.alerts.unloadAvatars();
  }
}
