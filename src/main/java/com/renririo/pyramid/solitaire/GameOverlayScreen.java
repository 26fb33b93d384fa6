/*
 * Runs the in-game screen of a card game: it resets and redeals rounds, draws each frame, and
 * turns touches and commands into game actions. The shared state is GS60_Android_Main.applet and
 * its currentGame. onMessage prepares the screen on entry. After that, onFrame draws each frame in
 * a fixed order: the gated play clock, the board HUD (paint), the out-of-moves dialog, the
 * inactivity ad break, win processing (update2) and the round summary (drawSummary). Input comes
 * in three ways. onKeyPressed takes raw board touches, with any open overlay served first.
 * onTouchMove takes keys. onTouchUp takes the commands that paint and the dialogs register, such
 * as 51000 to 51006, 1079 to 1082 and 140002 to 140005. Several fields have two jobs: cardHeight
 * is also the summary's start stamp (-1 hidden, 0 starting), and moveCount also stamps when the
 * out-of-moves dialog opened.
 */
package com.renririo.pyramid.solitaire;

import android.os.SystemClock;

import com.amazon.aps.ads.c_2;
import com.google.common.collect.gi;

import java.util.Vector;

public final class GameOverlayScreen extends Screen {
   public int delayTicks;
   public int frameTicks;
   public boolean gameFinished;
   public boolean deckAnimating;
   public boolean deckClicked;
   public int elapsedTime;
   public boolean layoutReady;
   /**
    * Bit i set means effect slot i has a live particle id in effectIds[i]. releaseScreenResources
    * releases only the set slots and then clears the mask to 0.
    */
   public int effectMask;
   public boolean inputReceived;
   /**
    * Cleared by startNewGame when a round starts.
    */
   public boolean resultShown;
   /**
    * While true, onTouchMove ignores every key. Both startNewGame and onResume clear it.
    */
   public boolean inputPaused;
   /**
    * Doubles as the uptime in ms at which the out-of-moves dialog was first drawn, and 0 means not
    * yet stamped. onFrame stamps it and counts the pop-in from it. onTouchUp compares it with now
    * so that the dialog's buttons ignore releases in the first 600 ms.
    */
   public int moveCount;
   public int hintCount;
   public Animation starSprite;
   public Animation glowSprite;
   public Animation sparkleSprite;
   public Animation flashSprite;
   public Animation ribbonSprite;
   /**
    * Particle ids, one per bit of effectMask. Only slots whose bit is set are looked up and
    * released.
    */
   public final int[] effectIds = new int[5];
   /**
    * When set, onResume will not open dialog 15, and onTouchMove still passes keys through its
    * message-box handling even with an empty queue. startNewGame clears it.
    */
   public boolean overlayActive = false;
   /**
    * Guards releaseScreenResources, so the five sprites and layout group 17 are unloaded at most
    * once until something sets it again.
    */
   public boolean spritesLoaded = false;
   /**
    * While nonzero, onTouchMove drops every key.
    */
   public int transitionState = 0;
   public boolean initialized = false;
   /**
    * A one-shot flag. When onTouchDown runs with reason 1, it dismisses the popup manager once and
    * clears the flag.
    */
   public boolean popupPending = false;
   /**
    * Overlay flags the startup layout clears, and the state the game rules keep here: the side
    * menu slide and the win and lose banners.
    */
   public boolean popupShown, bannerShown, toastShown, animating, locked;
   public int animTicks;
   public boolean firstGame, menuOpen, menuLocked, menuSliding, menuBusy, showMenu;
   public boolean showWin, showLose;
   public int menuTimer, loseTimer, resultDelay;
   /** Read by drawScoreBox beside cardWidth. */
   public int width;
   /** Offset step for the screen height, written by the game setup (1 when it has no steps). */
   public int offsetY;
   /** Cleared when the theme store popup (dialog type 15) has closed. */
   public boolean adShown;

   /**
    * Starts a fresh round of the current game. It totals scoreD over the first 23 piles, reports
    * milestone counts, clears round and result flags, redeals with the same dealSeed, and restarts
    * the screen's timers and counters. Because the count starts at 1, a scoreD total of 4 gives
    * gamesPlayed 5 and reports "New_Game_5". Totals from 11 to 24 fall to default and report only
    * the generic "New_Game" event.
    */
   public final void startNewGame() {
      // Starts at 1, so when every pile's scoreD is 0 the first milestone is reported.
      int gamesPlayed = 1;

      // Reads exactly 23 entries, so applet.piles must hold at least 23 piles.
      for(int index = 0; index < 23; ++index) {
         gamesPlayed += GS60_Android_Main.applet.piles[index].scoreD;
      }

      // report milestone game counts
      switch(gamesPlayed) {
      case 1:
         GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("New_Game_1", null, "j8mc12");
         break;
      case 2:
         GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("New_Game_2", null, "usoixj");
         break;
      case 3:
         GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("New_Game_3", null, "52kqud");
         break;
      case 4:
         GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("New_Game_4", null, "di2hb6");
         break;
      case 5:
         GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("New_Game_5", null, "puryx9");
         break;
      case 6:
         GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("New_Game_6", null, "c8eznn");
         break;
      case 7:
         GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("New_Game_7", null, "eccvd9");
         break;
      case 8:
         GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("New_Game_8", null, "f86969");
         break;
      case 9:
         GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("New_Game_9", null, "teqceg");
         break;
      case 10:
         GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("New_Game_10", null, "aqjig2");
         break;
      // The default sits between the 10 and 25 cases. Java's switch jumps straight to the matching
      // label, so its place changes nothing: any total not listed reports no milestone.
      default:
         break;
      case 25:
         GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("New_Game_25", null, "a497c8");
         break;
      case 50:
         GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("New_Game_50", null, "7qhn44");
         break;
      case 75:
         GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("New_Game_75", null, "og2bwj");
         break;
      case 100:
         GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("New_Game_100", null, "76tmth");
      }

      // Sent on every new game, after the milestone event, if any.
      GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("New_Game", null, "h4tc1o");
      this.resultShown = false;
      GS60_Android_Main.applet.roundEndPending = false;
      GS60_Android_Main.applet.roundEndShown = false;
      SolitaireGameBase game = GS60_Android_Main.applet.currentGame;
      // Redeals with the game's current dealSeed.
      game.startNewGame(game.dealSeed, true);
      // Cleared after the redeal, so the new round never starts in tutorial mode, whatever the
      // redeal left in the flag.
      GS60_Android_Main.applet.currentGame.tutorialMode = false;
      // Closes any open appState2 dialog. onResume opens dialog 15 only while frameCount is 0, and
      // onFrame stops the play clock while it is not 0.
      GS60_Android_Main.applet.appState2.frameCount = 0;
      this.answerPending = false;
      GS60_Android_Main.applet.newGameStarted = true;
      // Done after newGameStarted is raised, so resetFlags sees the new-game state.
      GS60_Android_Main.applet.resetFlags();
      this.gameFinished = false;
      this.overlayActive = false;
      // onFrame measures each frame's play time as now minus startTime. Restamping here keeps time
      // spent before the redeal out of the new round's clock.
      this.startTime = (int)SystemClock.uptimeMillis();
      this.inputPaused = false;
      this.moveCount = 0;
      this.hintCount = 0;
      // Makes onResume eligible to open dialog 15 again. discardSelected clears it when the
      // tutorial offer is queued instead.
      this.boardDirty = true;
      // Option 34 equal to 2 starts chronoMa for the new round. releaseScreenResources stops it
      // when the screen is torn down.
      if(GS60_Android_Main.applet.getOption(34) == 2) {
         GS60_Android_Main.applet.chronoMa.start();
      }

   }

   /** Starts a new round of the current game; the same as startNewGame. */
   public final void resetRound() {
      startNewGame();
   }

   /**
    * Frees what this screen holds. It releases the tiles of each lazily created TiledImage,
    * unloads the five effect sprites, releases the particle slots and every active particle with
    * originX 11, and then stops chronoMa and releases appState2 and adRa. Each image is
    * null-checked because the draw code creates images only on first use, so any of them may never
    * have existed.
    */
   public final void releaseScreenResources() {
      if(this.badgeImage != null) {
         this.badgeImage.releaseTiles();
      }

      if(this.frameImage2 != null) {
         this.frameImage2.releaseTiles();
      }

      if(this.backgroundImage != null) {
         this.backgroundImage.releaseTiles();
      }

      if(this.fillColorImage != null) {
         this.fillColorImage.releaseTiles();
      }

      if(this.backgroundImage2 != null) {
         this.backgroundImage2.releaseTiles();
      }

      if(this.actionButtonImage1 != null) {
         this.actionButtonImage1.releaseTiles();
      }

      if(this.actionButtonImage2 != null) {
         this.actionButtonImage2.releaseTiles();
      }

      if(this.decor31Image != null) {
         this.decor31Image.releaseTiles();
      }

      if(this.decor33Image != null) {
         this.decor33Image.releaseTiles();
      }

      if(this.cupSprite != null) {
         this.cupSprite.releaseTiles();
      }

      if(this.backSprite != null) {
         this.backSprite.releaseTiles();
      }

      if(this.bgSprite != null) {
         this.bgSprite.releaseTiles();
      }

      if(this.frameImage != null) {
         this.frameImage.releaseTiles();
      }

      if(this.leftSprite != null) {
         this.leftSprite.releaseTiles();
      }

      if(this.actionButtonImage1 != null) {
         this.actionButtonImage1.releaseTiles();
      }

      if(this.buttonImage != null) {
         this.buttonImage.releaseTiles();
      }

      if(this.bronzeSprite != null) {
         this.bronzeSprite.releaseTiles();
      }

      if(this.cardSprite != null) {
         this.cardSprite.releaseTiles();
      }

      if(this.bottomSprite != null) {
         this.bottomSprite.releaseTiles();
      }

      if(this.extraImage != null) {
         this.extraImage.releaseTiles();
      }

      // The sprite set and layout group 17 are unloaded as a unit, and spritesLoaded is dropped so
      // a repeat call skips this block.
      if(this.spritesLoaded) {
         AnimationPlayer.unloadSprite(this.starSprite);
         AnimationPlayer.unloadSprite(this.ribbonSprite);
         AnimationPlayer.unloadSprite(this.glowSprite);
         AnimationPlayer.unloadSprite(this.sparkleSprite);
         AnimationPlayer.unloadSprite(this.flashSprite);
         this.starSprite = null;
         this.ribbonSprite = null;
         this.glowSprite = null;
         this.sparkleSprite = null;
         this.flashSprite = null;
         // 17 is the same group id loadLayout passes to loadSheet for "/ingame_hud.anm".
         GS60_Android_Main.applet.animationPlayer.unloadGroup(17);
         this.spritesLoaded = false;
      }

      // Walks the five effect slots. For example, effectMask 0b00101 releases the particles whose
      // ids are in effectIds[0] and effectIds[2].
      for(int index = 0; index < 5; ++index) {
         if((this.effectMask >> index & 1) == 1) {
            Effects particles = GS60_Android_Main.applet.analyticsManager;
            SpriteInstance effect = particles.findParticle(this.effectIds[index]);
            if(effect != null) {
               particles.releaseParticle(effect);
            }
         }

         Effects system = GS60_Android_Main.applet.analyticsManager;
         SpriteInstance next;

         // next is read before the release, so the walk continues even if releasing changes the
         // current node's link.
         for(SpriteInstance current = system.activeParticles; current != null; current = next) {
            next = current.nextPooled;
            int type = current.originX;
            // Matches only originX equal to 11. loadConfetti passes the same number to
            // particles.create, and drawSummary passes it to the navigator range.
            if(type >= 11 && type <= 11) {
               system.releaseParticle(current);
            }
         }
      }

      // Cleared so that a second call finds no slots to release.
      this.effectMask = 0;
      GS60_Android_Main.applet.chronoMa.stop();
      GS60_Android_Main.applet.appState2.releaseResources();
      GS60_Android_Main.applet.adRa.release();
   }

   /**
    * Called as the game resumes. It restarts the in-game track unless it is already playing,
    * unpauses input, opens dialog 15 at most once per round when its conditions hold, and
    * refreshes the rate timer.
    */
   @Override
   public final void onResume() {
      // Music id 2 is the in-game track here. The check on currentMusic avoids restarting a track
      // that is already playing.
      if((GS60_Android_Main.applet.currentGame.undoing == false || GS60_Android_Main.applet.currentGame.needsRefresh) && GS60_Android_Main.applet.currentMusic != 2) {
         GS60_Android_Main.applet.soundPlayer.stopMusic();
         GS60_Android_Main.applet.currentMusic = 2;
         GS60_Android_Main.applet.soundPlayer.playMusic("/ingame_music");
      }

      this.inputPaused = false;
      // Opens dialog 15 only when every one of these holds: the round is not already marked
      // finished, there is no tutorial and no overlay, boardDirty is set, bit 0 of promptFlags is
      // set and no other dialog is open. Setting finished first makes later resumes skip it.
      if(!GS60_Android_Main.applet.finished && !GS60_Android_Main.applet.currentGame.tutorialMode && !this.overlayActive && this.boardDirty && (GS60_Android_Main.applet.promptFlags >> 0 & 1) == 1 && GS60_Android_Main.applet.appState2.frameCount == 0) {
         GS60_Android_Main.applet.finished = true;
         GS60_Android_Main.applet.appState2.open(15);
      }

      GS60_Android_Main.applet.updateRateTimer();
   }

   /**
    * Tears the screen down, with a reason of 0, 1 or 2. Every reason releases resources and
    * flushes slides. Reasons 1 and 2 also clear piles 0 and 3. Reason 2 drains the message queue
    * and marks the game type as completed. Reason 1 hides the popup and ad and then either drops
    * currentGame or remembers the level for closeLevel. The game is saved whenever its type has
    * solutionAvailable set.
    */
   @Override
   public final void onTouchDown(int reason) {
      // The whole test holds only for reason 1.
      if((reason == 1 || reason == 2) && reason == 1) {
         if(this.popupPending) {
            this.popupPending = false;
            GS60_Android_Main.applet.popupManager.dismiss();
         }

         // At game over, a visible ad view is hidden. The next check hides it whenever it is
         // visible, so after the two checks the ad view is always hidden.
         if(GS60_Android_Main.applet.currentGame.gameOver && GS60_Android_Main.applet.adRa.isVisible()) {
            GS60_Android_Main.applet.adRa.hide();
         }

         if(GS60_Android_Main.applet.adRa.isVisible()) {
            GS60_Android_Main.applet.adRa.hide();
         }
      }

      this.releaseScreenResources();
      GS60_Android_Main.applet.currentGame.flushSlides(true);
      // Reasons 1 and 2 refresh the rate timer and empty piles 0 and 3. Reason 0 leaves them
      // alone.
      if(reason != 0) {
         GS60_Android_Main.applet.updateRateTimer();
         GS60_Android_Main.applet.clearPile(0);
         GS60_Android_Main.applet.clearPile(3);
      }

      if(reason == 2) {
         // Drains the queue from the front, raising queueChanged for each message removed.
         while(GS60_Android_Main.applet.eventQueue.size() != 0) {
            if(GS60_Android_Main.applet.eventQueue.size() != 0) {
               GS60_Android_Main.applet.queueChanged = true;
               GS60_Android_Main.applet.eventQueue.removeElementAt(0);
            }
         }

         // One bit per game type. For example, gameType 4 sets bit 16 of completedGamesMask.
         GS60_Android_Main.applet.completedGamesMask |= 1 << GS60_Android_Main.applet.currentGame.gameType;
         GS60_Android_Main.applet.solutionAvailable[GS60_Android_Main.applet.currentGame.gameType] = true;
      }

      // Reason 2 has just set this flag, so a reason-2 teardown always saves. Other reasons save
      // only if the type was already marked.
      if(GS60_Android_Main.applet.solutionAvailable[GS60_Android_Main.applet.currentGame.gameType]) {
         GS60_Android_Main.applet.saveGame();
      }

      if(reason == 1) {
         // discardGameOnExit is a one-shot flag. When it is set, the current game is dropped and
         // the flag cleared. Otherwise savedLevel keeps currentLevel, which closeLevel later
         // restores and reloads.
         if(GS60_Android_Main.applet.discardGameOnExit) {
            if(GS60_Android_Main.applet.currentGame != null) {
               GS60_Android_Main.applet.currentGame = null;
            }

            GS60_Android_Main.applet.discardGameOnExit = false;
         } else {
            GS60_Android_Main.applet.savedLevel = GS60_Android_Main.applet.currentLevel;
         }

         ButtonGroup.resetAll();
      }

   }

   /**
    * Handles a key or swipe. It does nothing in a tutorial or during a transition. Key 2 becomes
    * the frame's dialogCode unless the tutorial offer is pending. Queued message boxes get the key
    * before the board. Keys 10 to 13 map to handleKey 2, 3, 0 and 1, and press keys map to
    * handleKey(4). The result bits choose between the bad-move sound and onMoveCompleted.
    */
   @Override
   public final void onTouchMove(int key) {
      boolean tutorial = GS60_Android_Main.applet.currentGame.tutorialMode;
      if(tutorial) {
         return;
      }

      if(this.transitionState != 0) {
         return;
      }

      // dialogCode is the command the current frame published. paint sets 51000 for the menu
      // button, and the out-of-moves dialog sets 1079. For example, while that dialog is open, a
      // key 2 here acts as 1079.
      if(key == 2 && !this.answerPending) {
         key = GS60_Android_Main.applet.dialogCode;
      }

      // inputReceived is raised before the later gates, so any key that gets past the pause and
      // suspend checks counts, even one dropped below.
      if(!this.inputPaused && !GS60_Android_Main.applet.suspended) {
         this.inputReceived = true;
         // 51000 is the menu button's command. While the game is undoing it is dropped here.
         if(key == 51000 && GS60_Android_Main.applet.currentGame.undoing) {
            return;
         }

         if(GS60_Android_Main.applet.inputBlocked) {
            return;
         }

         // While the tutorial offer waits for its answer (answerPending), presses do nothing here:
         // its Yes and No come as releases.
         if(!this.answerPending && key != 51000) {
            // Key 6 is handled exactly as key 4.
            if(key == 6) {
               key = 4;
            }

            boolean deckAction;
            boolean pressAction;
            // Keys 51001 (the HUD undo) and 1050 undo the last move while this game type has a
            // round saved (solutionAvailable), otherwise they act as a plain press.
            if(key != 51001 && key != 1050) {
               deckAction = false;
               pressAction = false;
            } else if(!GS60_Android_Main.applet.solutionAvailable[GS60_Android_Main.applet.currentGame.gameType]) {
               deckAction = false;
               pressAction = true;
            } else {
               deckAction = true;
               pressAction = false;
            }

            // Keys 1072 to 1074 are ignored here.
            if(key >= 1072 && key <= 1074) {
               return;
            }

            boolean backAction;
            // Keys 3 and 1051 count as back actions.
            if(key != 3 && key != 1051) {
               backAction = false;
            } else {
               backAction = true;
            }

            // Key 1 always counts as a press.
            if(key == 1) {
               pressAction = true;
            }

            Vector events = GS60_Android_Main.applet.eventQueue;
            if(tutorial && GS60_Android_Main.applet.currentGame.checkedMove) {
               if(key != 1 && key != 56 && key != 53 && key != 51001 && key != 1050) {
                  if(key != 2 && key != 3 && key != 1051) {
                     if((key == 10 || key == 50) && events.size() != 0) {
                        ((MessageBox)GS60_Android_Main.applet.eventQueue.firstElement()).onKey(key);
                     }
                  } else {
                     this.onTutorialBack();
                  }
               } else if(events.size() != 0) {
                  ((MessageBox)GS60_Android_Main.applet.eventQueue.firstElement()).onKey(key);
               } else {
                  GS60_Android_Main.applet.currentGame.handleKey(4);
               }

               return;
            }

            // While the game is undoing with no message waiting, or while it needs a refresh, the
            // key only finishes every pending move animation and is consumed.
            if(GS60_Android_Main.applet.currentGame.undoing && (events.size() == 0 || GS60_Android_Main.applet.currentGame.needsRefresh)) {
               if(!GS60_Android_Main.applet.currentGame.tutorialMode) {
                  GS60_Android_Main.applet.currentGame.finishAll();
                  return;
               }
            }

            // Pending card slides take the key: they are flushed and nothing else happens.
            if(GS60_Android_Main.applet.currentGame.hasSlideQueue()) {
               GS60_Android_Main.applet.currentGame.flushSlides(false);
               return;
            }

            // With a message box or overlay up, the key goes to the first box before the board can
            // see it.
            if(GS60_Android_Main.applet.eventQueue.size() != 0 || this.overlayActive) {
               int scroll;
               if(GS60_Android_Main.applet.eventQueue.size() != 0) {
                  // The first box's scroll value selects how it takes keys. It is -1 when only
                  // overlayActive brought us here.
                  scroll = ((MessageBox)GS60_Android_Main.applet.eventQueue.firstElement()).scroll;
               } else {
                  scroll = -1;
               }

               // After a won round (gameOver with forwardFlag set), undo turns into a back action.
               if(deckAction) {
                  if(GS60_Android_Main.applet.currentGame.gameOver && GS60_Android_Main.applet.currentGame.forwardFlag) {
                     deckAction = false;
                     backAction = true;
                  }
               }

               if(scroll != -1) {
                  // For a scroll-1 box, only key 2 among the back keys reaches it, and afterwards
                  // the whole queue is cleared. Other back keys do nothing to it.
                  if(scroll == 1 && backAction) {
                     if(key == 2) {
                        ((MessageBox)GS60_Android_Main.applet.eventQueue.firstElement()).onKey(key);

                        while(GS60_Android_Main.applet.eventQueue.size() != 0) {
                           if(GS60_Android_Main.applet.eventQueue.size() != 0) {
                              GS60_Android_Main.applet.queueChanged = true;
                              GS60_Android_Main.applet.eventQueue.removeElementAt(0);
                           }
                        }
                     }
                  } else if(scroll != 2 || key != 11 && key != 56) {
                     ((MessageBox)GS60_Android_Main.applet.eventQueue.firstElement()).onKey(key);
                  }

                  // A scroll-5 box defers the cascade bonus. If onKey emptied the queue,
                  // bonusForCascade is applied now. Otherwise the new first box inherits scroll 5,
                  // so the bonus waits until the last box closes.
                  if(scroll == 5) {
                     if(GS60_Android_Main.applet.eventQueue.size() == 0) {
                        while(GS60_Android_Main.applet.eventQueue.size() != 0) {
                           if(GS60_Android_Main.applet.eventQueue.size() != 0) {
                              GS60_Android_Main.applet.queueChanged = true;
                              GS60_Android_Main.applet.eventQueue.removeElementAt(0);
                           }
                        }

                        GS60_Android_Main.applet.currentGame.applyResult(GS60_Android_Main.applet.currentGame.bonusForCascade());
                     } else {
                        ((MessageBox)GS60_Android_Main.applet.eventQueue.firstElement()).scroll = 5;
                     }
                  }
               }

               // Asks for a redraw whenever the queue was changed above.
               if(GS60_Android_Main.applet.queueChanged) {
                  GS60_Android_Main.applet.scheduleFrame(0);
               }

               // While a message is still queued, the key is consumed.
               if(GS60_Android_Main.applet.eventQueue.size() != 0) {
                  return;
               }

               boolean gameOver = GS60_Android_Main.applet.currentGame.gameOver;
               // Once the last message has closed at game over, any key counts as a press.
               if(gameOver && !deckAction && !backAction && !pressAction) {
                  pressAction = true;
               }

               // Returns unless the key is an undo, or a back or press at game over.
               if(!deckAction && (!backAction && !pressAction || !gameOver)) {
                  return;
               }
            }

            SolitaireGameBase game = GS60_Android_Main.applet.currentGame;
            // At game over, only an undo passes, and only when the round was not won.
            if(game.gameOver && (!deckAction || game.forwardFlag)) {
               return;
            }

            if(deckAction || backAction) {
               // If a drag or animation is in progress (animState not 0), undo and back only end
               // the drag.
               if(game.animState != 0) {
                  game.endDrag();
                  return;
               }

               // The undo path goes through handleDeckClick, which undoes the last move on the
               // board.
               if(deckAction) {
                  this.handleDeckClick();
                  this.deckClicked = true;
                  this.deckAnimating = false;
                  return;
               }
            }

            int result;
            // Maps keys 10, 11, 12 and 13 to handleKey 2, 3, 0 and 1. Any other key reaches the
            // game only as a press (handleKey 4), and result stays 0 otherwise.
            switch(key) {
            case 10:
               game.handleKey(2);
               result = 0;
               break;
            case 11:
               game.handleKey(3);
               result = 0;
               break;
            case 12:
               game.handleKey(0);
               result = 0;
               break;
            case 13:
               game.handleKey(1);
               result = 0;
               break;
            default:
               if(pressAction) {
                  result = game.handleKey(4);
                  break;
               }

               result = 0;
               break;
            }

            // Result bits 16, 2 or 64 suppress all feedback. Bit 128 without bit 1 plays the
            // bad-move sound at volume 40 unless the game is simulating. Otherwise bit 32 calls
            // onMoveCompleted. For example, 0x80 plays the sound, 0x81 is silent, 0x20 completes
            // the move, and 0x30 does nothing.
            if((result & 16) == 0 && (result & 2) == 0 && (result & 64) == 0) {
               if((result & 128) != 0) {
                  if((result & 1) == 0) {
                     try {
                        SolitaireGameBase active = GS60_Android_Main.applet.currentGame;
                        if(active == null || !active.simulating) {
                           GS60_Android_Main.applet.soundPlayer.playSound(GS60_Android_Main.applet.moveBadSound, 40);
                        }
                     } catch (Exception ignored) {
                        // sound failures do not interrupt input handling
                     }
                  }
               } else {
                  try {
                     if((result & 32) != 0) {
                        GS60_Android_Main.applet.onMoveCompleted();
                     }
                  } catch (Exception ignored) {
                     // failures here do not interrupt input handling
                  }
               }
            }

            // Requests a frame after every key that reaches the board, whatever the result.
            GS60_Android_Main.applet.scheduleFrame(0);
         }
      }
   }

    /**
     * Button images of the out-of-moves dialog: this one for the Undo and Restart buttons, the
     * next for New Game and Main Menu.
     */
    public TiledImage actionButtonImage1;
    public TiledImage actionButtonImage2;
    /**
     * Set to applet.screenHeight each frame. drawScoreBox uses half of it as the score box's x
     * centre.
     */
    public int cardWidth;
    /**
     * Milliseconds since the score box was last toggled, advanced by the frame delta. paint shows
     * the box again after 10000, and drawScoreBox runs its crossfade during the first 700.
     */
    public int accumulatedTicks;
    /**
     * When raised while the applet is not ready, onFrame consumes it once: it records the win
     * score, starts the win music, runs update2 and starts the win countdown.
     */
    public boolean gameOver;
    public boolean isAnimating;
    /**
     * Nine-patch scale in 2.14 fixed point (16384 is 1.0), recomputed each frame the out-of-moves
     * dialog is drawn.
     */
    public int scaleFactor;
    public boolean autoPlayed;
    public int dialogWidth;
    public int dialogHeight;
    /**
     * Countdown for the win celebration. onFrame subtracts the frame delta while
     * winAnimationActive is set, and at 0 or below starts the popups.
     */
    public int layoutBottom;
    public boolean winAnimationActive;
    /**
     * History count at the last save. onFrame autosaves when the game's history count differs from
     * it.
     */
    public int boardSlot;
    public int marginX;
    public int marginY;
    public int anchorX;
    public int anchorY;
    /**
     * Packed screen-size key from the last frame: the horizontal extent in the high 16 bits and
     * the vertical extent in the low bits.
     */
    public int poppedFlags;
    public int dragAccum;
    public TiledImage bgSprite;
    public TiledImage bottomSprite;
    public TiledImage backSprite;
    /**
     * Uptime in ms when the store button was pressed, and 0 when idle. onFrame opens the store
     * screen 500 ms later.
     */
    public int pauseStart;
    public int helpOpenTimeMs;
    public TiledImage decor31Image;
    public TiledImage decor33Image;
    public TiledImage cupSprite;
    public TiledImage fillColorImage;
    public TiledImage backgroundImage2;
    public final int[] cardCounts = new int[5];
    /**
     * Wall-clock ms when the commercial-break overlay first drew, and 0 when no break has started.
     * The overlay's fade and its 2-second wait count from it.
     */
    public long adStartMs = 0L;
    /**
     * Ad-break state: 0 none, 1 overlay showing, 2 ad requested. Any nonzero value blocks
     * onKeyPressed and onTouchUp. Value 2 also keeps onFrame from starting another break.
     */
    public int blockCount = 0;
    /**
     * onFrame clears it 10 seconds after moveCounter when its other conditions hold.
     */
    public boolean bonusRound = false;
    /**
     * Loaded from the A/B test on entry, and shows the terms notice while true. The tutorial
     * offer's Yes or No clears it and logs the test event once.
     */
    public boolean hintAvailable = false;

    /**
     * Runs every frame, in an order the later steps rely on. It first handles timers and delayed
     * screen switches, relayout, and the gated play clock. Then it draws the board HUD, the
     * out-of-moves dialog, the inactivity ad break, win processing, overlays and the summary. Last
     * come the autosave and the banner layout. Note that this class treats applet.screenHeight as
     * the horizontal extent and screenWidth as the vertical one. For example, popups are centred
     * with (screenHeight - width) / 2.
     */
    @Override
    public final void onFrame() {
        // Uptime truncated to int. Differences such as now - startTime stay correct across the
        // wrap because int subtraction wraps the same way.
        int now = (int) SystemClock.uptimeMillis();
        // onTouchUp takes one command a frame.
        this.inputEnabled = true;
        // The rules raise showLose when a round is lost: the out-of-moves dialog (isDragging)
        // opens, its open time stamped on its first frame.
        if (this.showLose) {
            this.showLose = false;
            this.isDragging = true;
            this.moveCount = 0;
        }

        // onMessage clears moveCounter on a fresh entry, so the first frame stamps it. It is the
        // base for the sine phase and for the bonusRound timeout.
        if (this.moveCounter == 0) {
            this.moveCounter = now;
        }

        boolean fadeOut = GS60_Android_Main.applet.fadeOut;
        int frameCount = GS60_Android_Main.applet.frameCount;
        int cap7 = GS60_Android_Main.applet.getCardValue(7);
        int cap51 = GS60_Android_Main.applet.getCardValue(51);
        // All these conditions must hold, and the 10-second wait counts from moveCounter.
        if (now - this.moveCounter > 10000 && bonusRound && !fadeOut && frameCount >= 71827456 && cap7 != 1 && cap51 == 1) {
            bonusRound = false;
        }

        if (GS60_Android_Main.applet.currentGame.tutorialMode) {
            GS60_Android_Main.applet.tutorialController.start();
        }

        // The store opens 500 ms after its button. For example, pauseStart 10000 switches to
        // animator2 on the first frame at or after 10500.
        if (this.pauseStart != 0 && (int) SystemClock.uptimeMillis() - this.pauseStart >= 500) {
            this.pauseStart = 0;
            GS60_Android_Main.applet.setScreen(GS60_Android_Main.applet.animator2);
            GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("View_Content_Store", null, null);
        }

        // The same 500 ms delay, for alerts.show.
        if (this.helpOpenTimeMs != 0 && (int) SystemClock.uptimeMillis() - this.helpOpenTimeMs >= 500) {
            this.helpOpenTimeMs = 0;
            GS60_Android_Main.applet.alerts.show();
        }

        // Reset each frame. paint and the out-of-moves dialog publish the current Back command
        // later in this frame, so input always uses the latest frame's value.
        GS60_Android_Main.applet.dialogCode = 0;
        GS60_Android_Main.applet.updateLayout();

        // If any of the four view values differs from its stored copy, loadLayout recomputes the
        // HUD metrics.
        if (GS60_Android_Main.applet.animStep != GS60_Android_Main.applet.baseY
                || GS60_Android_Main.applet.prevTop != GS60_Android_Main.applet.lastScore2
                || GS60_Android_Main.applet.prevWidth != GS60_Android_Main.applet.baseX
                || GS60_Android_Main.applet.pendingCount3 != GS60_Android_Main.applet.viewHeight) {
            loadLayout();
        }

        // isTimerRunning still holds the previous frame's portrait flag (horizontal extent smaller
        // than vertical). When it flips while the board is busy and no message is queued, all
        // pending move animations are finished first, except in a tutorial.
        boolean wasPortrait = isTimerRunning;
        if (wasPortrait != GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth
                && !GS60_Android_Main.applet.currentGame.isIdle() && GS60_Android_Main.applet.eventQueue.size() == 0) {
            SolitaireGameBase game = GS60_Android_Main.applet.currentGame;
            if (!game.tutorialMode) {
                game.finishAll();
            }
        }

        // dirX is the horizontal extent and dirY the vertical one, following this class's use of
        // screenHeight and screenWidth.
        int dirX = GS60_Android_Main.applet.screenHeight;
        int dirY = GS60_Android_Main.applet.screenWidth;
        isTimerRunning = dirX < dirY;

        this.cardWidth = dirX;

        // Re-layout the board whenever the screen or the view rectangle changes size
        int currentScreenKey = (dirX << 16) + dirY;
        int currentGameKey = (GS60_Android_Main.applet.baseX << 16) + GS60_Android_Main.applet.baseY;
        // The keys pack two 16-bit sizes. For example, a 1080 by 1920 screen gives (1080 << 16) +
        // 1920 = 70780800. When either key changes, both are stored, and the game gets
        // handleTouch(2) if the applet's dirty flag is set.
        if (this.poppedFlags != currentScreenKey || this.dragTargetPos != currentGameKey) {
            this.poppedFlags = currentScreenKey;
            this.dragTargetPos = currentGameKey;
            if (GS60_Android_Main.applet.dirty) {
                GS60_Android_Main.applet.currentGame.handleTouch(2);
            }
        }

        // Card value 6 above 0 makes the sticker settings refresh every frame.
        if (GS60_Android_Main.applet.getCardValue(6) > 0) {
            GS60_Android_Main.applet.settings.refresh();
        }

        // dealCount is a timestamp in seconds. Once it is reached, a user id is set, the network
        // is up and the app is not paused, bit 31 of scrollX2 is raised.
        if (GS60_Android_Main.applet.userId != 0 && GS60_Android_Main.applet.dealCount != 0
                && NetworkStatus.state() != 0 && !GS60_Android_Main.applet.appPaused
                && GS60_Android_Main.applet.dealCount - (int) (System.currentTimeMillis() / 1000L) <= 0) {
            GS60_Android_Main.applet.scrollX2 |= Integer.MIN_VALUE;
        }

        // Posts state 2 whenever the app state is marked dirty.
        if (GS60_Android_Main.applet.appStateDirty) {
            GS60_Android_Main.applet.appState.post(2);
        }

        // The argument grows by 32 for each ms since moveCounter, starting at 4096. For example,
        // 1000 ms gives 36096.
        GameApplet.sineTable(((((int) SystemClock.uptimeMillis()) - this.moveCounter) << 5) + 4096);
        // Each margin is the view's base coordinate plus the screen's anchor.
        this.marginX = GS60_Android_Main.applet.baseY + this.anchorX;
        this.marginY = GS60_Android_Main.applet.lastScore2 + this.anchorY;

        // The frame's play time. startTime is restamped so the next frame measures from here.
        int elapsed = now - this.startTime;
        this.startTime = now;
        // Clamped so a stall or a clock jump adds at most 250 ms. For example, a 3-second pause
        // adds 250.
        if (elapsed < 0 || elapsed > 250) {
            elapsed = 250;
        }

        boolean gameIdle = GS60_Android_Main.applet.currentGame.isIdle() || GS60_Android_Main.applet.currentGame.needsRefresh;
        // The clock stops (elapsed 0) while any blocker is up: queued messages, a busy board, a
        // tutorial or offer, the first-frame setup still due (recycleCount bit 0 clear), ads,
        // overlays, dialogs, the hint, game over, delayed store or help, ignoreInput, or an ad
        // break.
        if (GS60_Android_Main.applet.eventQueue.size() != 0 || !gameIdle || GS60_Android_Main.applet.currentGame.tutorialMode
                || this.answerPending || (GS60_Android_Main.applet.recycleCount >> 0 & 1) == 0 || GS60_Android_Main.applet.isReady() || GS60_Android_Main.applet.adManager.isBannerBusy() || GS60_Android_Main.applet.adManager3.isActive()
                || GS60_Android_Main.applet.overlayActive || this.adShowing || GS60_Android_Main.applet.appState2.frameCount != 0 || this.hintShown) {
            elapsed = 0;
        } else if (GS60_Android_Main.applet.currentGame.gameOver || this.pauseStart != 0 || this.helpOpenTimeMs != 0 || this.ignoreInput || this.blockCount != 0) {
            elapsed = 0;
        }

        SolitaireGameBase timedGame = GS60_Android_Main.applet.currentGame;
        // elapsedTime, seedValue and busyCount all advance by the same gated delta. seedValue is
        // also the clock for the inactivity ad below, so idle time is measured only in unblocked
        // play time.
        timedGame.elapsedTime += elapsed;
        timedGame.seedValue += elapsed;
        // onKeyPressed resets busyCount to 0, so it holds the unblocked play time since the last
        // touch.
        this.busyCount += elapsed;

        // A pending hide (dragging) is dropped once the box is shown. After autoplay the whole
        // drag state is reset instead.
        if (this.fadeIn) {
            if (this.autoPlayed) {
                resetDragState();
            } else {
                this.dragging = false;
            }
        }

        // onKeyPressed raises dragging on a touch. When the pointer is no longer down (dirty
        // clear), the box fades back in from 0.
        if (!this.fadeIn && this.dragging && !GS60_Android_Main.applet.dirty) {
            this.fadeIn = true;
            this.dragStartX = 0;
            this.dragging = false;
            this.autoPlayed = false;
        }

        // Taken before fitBoardToView and paint, so the score box shows this frame's blended
        // value.
        int dragPct = computeBlendFactor();
        GS60_Android_Main.applet.fitBoardToView(0);
        // isAnimating keeps the previous tutorial flag, so the rate timer is refreshed only when
        // tutorial mode switches.
        if (this.isAnimating != GS60_Android_Main.applet.currentGame.tutorialMode) {
            GS60_Android_Main.applet.updateRateTimer();
        }
        this.isAnimating = GS60_Android_Main.applet.currentGame.tutorialMode;

        if (!GS60_Android_Main.applet.fadeOut && GS60_Android_Main.applet.adManager.isBannerVisible()) {
            GS60_Android_Main.applet.drawShadow();
        }

        // Outside a tutorial the HUD is drawn under the game's animations and dialogs. In a
        // tutorial it is drawn later, above the overlays.
        if (!GS60_Android_Main.applet.currentGame.tutorialMode) {
            paint(dragPct);
        }

        GS60_Android_Main.applet.currentGame.updateAnimations();
        updateTimeBonus();
        showBonusMessage();

        if (GS60_Android_Main.applet.eventQueue.size() == 0 && !GS60_Android_Main.applet.currentGame.hasSlideQueue()) {
            GS60_Android_Main.applet.currentGame.getClass();
        }

        boolean hasEvents = GS60_Android_Main.applet.eventQueue.size() != 0;
        // Despite its name, busy is true only when no slides are queued and the game is idle or
        // needs no refresh. Only then does the first message box update.
        boolean busy = !GS60_Android_Main.applet.currentGame.hasSlideQueue() && (GS60_Android_Main.applet.currentGame.isIdle() || !GS60_Android_Main.applet.currentGame.needsRefresh);
        if (hasEvents && busy && !GS60_Android_Main.applet.currentGame.tutorialMode) {
            ((MessageBox) GS60_Android_Main.applet.eventQueue.firstElement()).update();
        }

        // isDragging marks the out-of-moves dialog. Every queued message is dropped first, with
        // queueFlushed raised, so the dialog alone takes input.
        if (this.isDragging) {
            boolean queueHasItems = GS60_Android_Main.applet.eventQueue.size() != 0;
            if (queueHasItems) {
                while (true) {
                    if (!(GS60_Android_Main.applet.eventQueue.size() != 0)) {
                        break;
                    }
                    if (GS60_Android_Main.applet.eventQueue.size() != 0) {
                        GS60_Android_Main.applet.queueFlushed = true;
                        ((MessageBox) GS60_Android_Main.applet.eventQueue.firstElement()).getClass();
                        GS60_Android_Main.applet.eventQueue.removeElementAt(0);
                    }
                }
            }

            int screenH = GS60_Android_Main.applet.screenHeight;
            int screenW = GS60_Android_Main.applet.screenWidth;
            // Aspect ratio in 2.14 fixed point, the long side over the short. 22937 is about 1.4.
            // For example, 1080 by 1920 gives 29127 (elongated), and 1024 by 768 gives 21845.
            int d2p2scaleW = screenW > screenH
                    ? (screenW << 14) / screenH
                    : (screenH << 14) / screenW;
            int isWideLayout;
            // Near-square screens size the dialog from the horizontal extent with a 0.712 height
            // ratio. For example, 1024 across and 768 down gives 768 * 1338 / 1537 = 668 wide and
            // 475 high.
            if (d2p2scaleW <= 22937) {
                if (screenH < screenW) {
                    this.dialogWidth = (screenH * 1138) / 1537;
                    this.dialogHeight = (this.dialogWidth * 712) / 1000;
                } else {
                    this.dialogWidth = (screenW * 1338) / 1537;
                    this.dialogHeight = (this.dialogWidth * 712) / 1000;
                }
                isWideLayout = 0;
            } else if (screenH < screenW) {
                this.dialogWidth = (GS60_Android_Main.applet.baseX * 558) / 640;
                this.dialogHeight = (this.dialogWidth * 1602) / 1000;
                isWideLayout = 1;
            } else {
                // Elongated landscape: the height is taken from the vertical extent and the width
                // from the 0.712 ratio.
                this.dialogHeight = (screenW * 520) / 640;
                this.dialogWidth = (this.dialogHeight * 1000) / 712;
                isWideLayout = 0;
            }

            // Clamps the dialog to 90% of each extent while keeping its aspect. For example, width
            // 1000 against a limit of 921 scales the height by 921/1000.
            int dialogMaxW = (screenH * 90) / 100;
            int dialogMaxH = (screenW * 90) / 100;
            int currentWidth = this.dialogWidth;
            if (currentWidth > dialogMaxW) {
                this.dialogHeight = (this.dialogHeight * dialogMaxW) / currentWidth;
                this.dialogWidth = dialogMaxW;
            }

            int currentHeight = this.dialogHeight;
            if (currentHeight > dialogMaxH) {
                this.dialogWidth = (this.dialogWidth * dialogMaxH) / currentHeight;
                this.dialogHeight = dialogMaxH;
            }

            // Lazy load: the image is created once and loadImage is repeated on each frame until
            // isReady reports it loaded.
            if (this.frameImage2 == null || !this.frameImage2.isReady()) {
                if (this.frameImage2 == null) {
                    this.frameImage2 = new TiledImage();
                }
                this.frameImage2.loadImage("/m2__pregame_frame.png");
            }

            int screenScaleW = GS60_Android_Main.applet.screenHeight;
            int screenMinW = GS60_Android_Main.applet.screenWidth;
            // Nine-patch scale in 2.14 fixed point, from the smaller extent and the frame texture
            // width. For example, 768 and 512 give 768 * 128 / 512 = 192, and (192 << 14) / 768 =
            // 4096, that is 0.25.
            this.scaleFactor = (screenScaleW > screenMinW
                    ? (screenMinW * 128) / this.frameImage2.getWidth() << 14
                    : (screenScaleW * 128) / this.frameImage2.getWidth() << 14) / 768;
            int modalFrameInset = (this.frameImage2.getWidth() * 11) / 120;

            // Publishes 1079, so a Back press during the dialog acts as its Undo button.
            GS60_Android_Main.applet.dialogCode = 1079;
            GS60_Android_Main.applet.commitLayer();
            // Stamps the dialog's open time on its first frame. Both the pop-in and onTouchUp's
            // 600 ms guard count from it.
            if (this.moveCount == 0) {
                this.moveCount = now;
            }

            // Pop-in: the scale is 0 for 500 ms, ramps over the next 600 ms, and is 16384 (1.0)
            // from 1100 ms. animSpeed is capped at 16 while it animates.
            int settledCount = now - this.moveCount;
            int dragCountL;
            if (settledCount <= 1100) {
                if (16 < GS60_Android_Main.applet.animSpeed) {
                    GS60_Android_Main.applet.animSpeed = 16;
                }
                if (settledCount > 500) {
                    dragCountL = GameApplet.rampFraction(settledCount - 500, 600, true);
                } else {
                    dragCountL = 0;
                }
            } else {
                dragCountL = 16384;
            }

            int panelWidth = this.dialogWidth;
            int panelHeight = this.dialogHeight;
            // baseY is added as the view's horizontal offset, as it is for marginX.
            int centerX = GS60_Android_Main.applet.baseX / 2 + GS60_Android_Main.applet.baseY;
            int viewH = GS60_Android_Main.applet.screenWidth;
            int panelTop = (viewH - panelHeight) / 2;
            int panelLeft = centerX - panelWidth / 2;
            // Scales everything drawn until the matching popMatrix about the panel centre. The
            // centre is in 18.14 fixed point, hence the << 14.
            GS60_Android_Main.applet.graphics.transformAt(dragCountL, dragCountL, centerX << 14, viewH / 2 << 14, 0);
            GS60_Android_Main.applet.drawPanel(panelLeft, panelTop, panelWidth, panelHeight);
            GS60_Android_Main.applet.textStyle.setColors(13954795, 2505047);

            int titleAreaSize = isWideLayout != 0 ? (panelWidth * 60) / 558 : (panelWidth * 110) / 1338;
            int titleWidth = (isWideLayout != 0 ? panelWidth * 900 : panelWidth * 1211) / 1338;
            int titleAreaY = panelTop + (isWideLayout != 0 ? (panelWidth * 55) / 558 : (panelWidth * 131) / 1338);
            GS60_Android_Main.applet.drawTitle(true, "You're Out of Moves", centerX, titleAreaY, titleWidth, 99999, -GS60_Android_Main.applet.getFontHeight() * 10 / 100, 0, 1, titleAreaSize);

            if (this.fillColorImage == null || !this.fillColorImage.isReady()) {
                if (this.fillColorImage == null) {
                    this.fillColorImage = new TiledImage();
                }
                this.fillColorImage.loadImage("/m2_window_inside_fill_color.png");
            }

            if (this.backgroundImage2 == null || !this.backgroundImage2.isReady()) {
                if (this.backgroundImage2 == null) {
                    this.backgroundImage2 = new TiledImage();
                }
                this.backgroundImage2.loadImage("/m2_window_inside_stroke_color.png");
            }

            if (this.actionButtonImage1 == null || !this.actionButtonImage1.isReady()) {
                if (this.actionButtonImage1 == null) {
                    this.actionButtonImage1 = new TiledImage();
                }
                this.actionButtonImage1.loadImage("/m2_action_btn_out_of_moves1.png");
            }

            if (this.actionButtonImage2 == null || !this.actionButtonImage2.isReady()) {
                if (this.actionButtonImage2 == null) {
                    this.actionButtonImage2 = new TiledImage();
                }
                this.actionButtonImage2.loadImage("/m2_action_btn_out_of_moves2.png");
            }

            // Box sizes and positions are per mille of the panel width. For example, panelWidth
            // 668 side by side gives boxes 300 wide and 253 high, the left one 36 px in.
            int divWidth = (isWideLayout != 0 ? panelWidth * 866 : panelWidth * 450) / 1000;
            int divHeight = (isWideLayout != 0 ? panelWidth * 565 : panelWidth * 379) / 1000;
            int leftBoxX = (isWideLayout != 0 ? panelWidth * 70 : panelWidth * 55) / 1000 + panelLeft;
            int leftBoxY = (isWideLayout != 0 ? panelWidth * 340 : panelWidth * 247) / 1000 + panelTop;
            int strokeW = this.backgroundImage2.getWidth();
            int strokeH = this.backgroundImage2.getHeight();
            // Each box is a stroke nine-patch under a fill drawn at alpha 105. Alpha returns to
            // 255 so later drawing is opaque.
            GS60_Android_Main.applet.drawNinePatch(this.backgroundImage2, leftBoxX, leftBoxY, divWidth, divHeight, strokeW, strokeH, strokeW / 3, strokeH / 3, 0, 1, 16777215, this.scaleFactor);
            int fillW = this.fillColorImage.getWidth();
            int fillH = this.fillColorImage.getHeight();
            GS60_Android_Main.applet.graphics.alpha = 105;
            GS60_Android_Main.applet.drawNinePatch(this.fillColorImage, leftBoxX, leftBoxY, divWidth, divHeight, fillW, fillH, fillW / 3, fillH / 3, 0, 1, 16777215, this.scaleFactor);
            GS60_Android_Main.applet.graphics.alpha = 255;

            int rightBoxX = (isWideLayout != 0 ? panelWidth * 66 : panelWidth * 498) / 1000 + panelLeft;
            int rightBoxY = (isWideLayout != 0 ? panelWidth * 933 : panelWidth * 247) / 1000 + panelTop;
            strokeW = this.backgroundImage2.getWidth();
            strokeH = this.backgroundImage2.getHeight();
            GS60_Android_Main.applet.drawNinePatch(this.backgroundImage2, rightBoxX, rightBoxY, divWidth, divHeight, strokeW, strokeH, strokeW / 3, strokeH / 3, 0, 1, 16777215, this.scaleFactor);
            fillW = this.fillColorImage.getWidth();
            fillH = this.fillColorImage.getHeight();
            GS60_Android_Main.applet.graphics.alpha = 105;
            GS60_Android_Main.applet.drawNinePatch(this.fillColorImage, rightBoxX, rightBoxY, divWidth, divHeight, fillW, fillH, fillW / 3, fillH / 3, 0, 1, 16777215, this.scaleFactor);
            GS60_Android_Main.applet.graphics.alpha = 255;

            // Buttons fill 455/490 of a box width, or 445/490 when stacked. For example, box width
            // 300 gives button width 278 and height 278 * 126 / 455 = 76.
            int buttonW = (isWideLayout != 0 ? divWidth * 445 : divWidth * 455) / 490;
            int buttonH;
            if (isWideLayout != 0) {
                buttonH = buttonW * 99 / 445;
            } else {
                buttonH = buttonW * 126 / 455;
            }
            GS60_Android_Main.applet.textStyle.setColors(2505047, 16777215);
            int buttonInset = (divWidth - buttonW) / 2;
            int leftButtonX = leftBoxX + buttonInset;
            int undoY;
            if (isWideLayout != 0) {
                undoY = androidx.concurrent.futures.a_2.a(divWidth, 92, 481, leftBoxY);
            } else {
                undoY = androidx.concurrent.futures.a_2.a(panelWidth, 354, 1000, panelTop);
            }
            int button1W = this.actionButtonImage1.getWidth();
            int button1H = this.actionButtonImage1.getHeight();
            int labelPad = androidx.concurrent.futures.a_2.a(buttonH, 10, 100,
                    (int) ((long) (button1H * 10 / 60 << 14) * this.scaleFactor >> 14) >> 14);
            // Registers command 1079, which onTouchUp handles as Undo. The other buttons register
            // 1080 (Restart), 1081 (New Game) and 1082 (Main Menu).
            GS60_Android_Main.applet.addButton(leftButtonX, undoY, buttonW, buttonH, leftButtonX, undoY, buttonW, buttonH, 1079, 50, 0, 0, GS60_Android_Main.applet.screenHeight, 0, GS60_Android_Main.applet.screenWidth, 792);
            int button1Corner = button1W / 3;
            int button1CornerH = button1H / 3;
            GS60_Android_Main.applet.drawNinePatch(this.actionButtonImage1, leftButtonX, undoY, buttonW, buttonH, button1W, button1H, button1Corner, button1CornerH, 0, 1, 16777215, this.scaleFactor);
            int leftLabelX = leftButtonX + labelPad;
            int labelPadTwice = labelPad * 2;
            int labelW = buttonW - labelPadTwice;
            int labelH = buttonH - labelPadTwice;
            GS60_Android_Main.applet.drawLabel(leftLabelX, undoY + labelPad, labelW, labelH, "Undo Last Move", 1);
            GS60_Android_Main.applet.graphics.popMatrix();

            int restartY;
            if (isWideLayout != 0) {
                restartY = androidx.concurrent.futures.a_2.a(divWidth, 191, 481, leftBoxY);
            } else {
                restartY = androidx.concurrent.futures.a_2.a(panelWidth, 479, 1000, panelTop);
            }
            // 1080: onTouchUp ends the round as given up and goes to the pre-game screen.
            GS60_Android_Main.applet.addButton(leftButtonX, restartY, buttonW, buttonH, leftButtonX, restartY, buttonW, buttonH, 1080, 50, 0, 0, GS60_Android_Main.applet.screenHeight, 0, GS60_Android_Main.applet.screenWidth, 792);
            GS60_Android_Main.applet.drawNinePatch(this.actionButtonImage1, leftButtonX, restartY, buttonW, buttonH, button1W, button1H, button1Corner, button1CornerH, 0, 1, 16777215, this.scaleFactor);
            GS60_Android_Main.applet.drawLabel(leftLabelX, restartY + labelPad, labelW, labelH, "Restart Game", 1);
            GS60_Android_Main.applet.graphics.popMatrix();

            int rightButtonX = (isWideLayout != 0 ? leftBoxX : rightBoxX) + buttonInset;
            int newGameY;
            if (isWideLayout != 0) {
                newGameY = androidx.concurrent.futures.a_2.a(divWidth, 92, 481, rightBoxY);
            } else {
                newGameY = androidx.concurrent.futures.a_2.a(panelWidth, 354, 1000, panelTop);
            }
            int button2W = this.actionButtonImage2.getWidth();
            int button2H = this.actionButtonImage2.getHeight();
            // 1081: onTouchUp deletes this type's save and goes to the pre-game screen for a new
            // game.
            GS60_Android_Main.applet.addButton(rightButtonX, newGameY, buttonW, buttonH, rightButtonX, newGameY, buttonW, buttonH, 1081, 50, 0, 0, GS60_Android_Main.applet.screenHeight, 0, GS60_Android_Main.applet.screenWidth, 792);
            int button2Corner = button2W / 3;
            int button2CornerH = button2H / 3;
            GS60_Android_Main.applet.drawNinePatch(this.actionButtonImage2, rightButtonX, newGameY, buttonW, buttonH, button2W, button2H, button2Corner, button2CornerH, 0, 1, 16777215, this.scaleFactor);
            int rightLabelX = rightButtonX + labelPad;
            GS60_Android_Main.applet.drawLabel(rightLabelX, newGameY + labelPad, labelW, labelH, "New Game", 1);
            GS60_Android_Main.applet.graphics.popMatrix();

            int mainMenuY;
            if (isWideLayout != 0) {
                mainMenuY = androidx.concurrent.futures.a_2.a(divWidth, 191, 481, rightBoxY);
            } else {
                mainMenuY = androidx.concurrent.futures.a_2.a(panelWidth, 479, 1000, panelTop);
            }
            // 1082: onTouchUp deletes this type's save and returns to the lobby.
            GS60_Android_Main.applet.addButton(rightButtonX, mainMenuY, buttonW, buttonH, rightButtonX, mainMenuY, buttonW, buttonH, 1082, 50, 0, 0, GS60_Android_Main.applet.screenHeight, 0, GS60_Android_Main.applet.screenWidth, 792);
            GS60_Android_Main.applet.drawNinePatch(this.actionButtonImage2, rightButtonX, mainMenuY, buttonW, buttonH, button2W, button2H, button2Corner, button2CornerH, 0, 1, 16777215, this.scaleFactor);
            GS60_Android_Main.applet.drawLabel(rightLabelX, mainMenuY + labelPad, labelW, labelH, "Main Menu", 1);
            GS60_Android_Main.applet.graphics.popMatrix();

            GS60_Android_Main.applet.textStyle.setColors(13954795, 6848138);

            int headerW;
            if (isWideLayout != 0) {
                headerW = panelWidth * 357 / 558;
            } else {
                headerW = panelWidth * 545 / 1338;
            }
            int headerH;
            if (isWideLayout != 0) {
                headerH = panelWidth * 59 / 558;
            } else {
                headerH = panelWidth * 81 / 1338;
            }
            int headerInset = (divWidth - headerW) / 2;
            int keepHeaderX = leftBoxX + headerInset;
            int keepHeaderY;
            if (isWideLayout != 0) {
                keepHeaderY = androidx.concurrent.futures.a_2.a(divWidth, 26, 481, leftBoxY);
            } else {
                keepHeaderY = androidx.concurrent.futures.a_2.a(panelWidth, 387, 1338, panelTop);
            }
            GS60_Android_Main.applet.drawLabel(keepHeaderX, keepHeaderY, headerW, headerH, "Keep This Game:", 1);
            int endHeaderX = (isWideLayout != 0 ? leftBoxX : rightBoxX) + headerInset;
            int endHeaderY = isWideLayout != 0 ? androidx.concurrent.futures.a_2.a(divWidth, 26, 481, rightBoxY)
                    : androidx.concurrent.futures.a_2.a(panelWidth, 387, 1338, panelTop);
            GS60_Android_Main.applet.drawLabel(endHeaderX, endHeaderY, headerW, headerH, "End This Game:", 1);

            if (this.decor31Image == null || !this.decor31Image.isReady()) {
                if (this.decor31Image == null) {
                    this.decor31Image = new TiledImage();
                }
                this.decor31Image.loadImage("/m2_decor_31.png");
            }
            if (this.decor33Image == null || !this.decor33Image.isReady()) {
                if (this.decor33Image == null) {
                    this.decor33Image = new TiledImage();
                }
                this.decor33Image.loadImage("/m2_decor_33.png");
            }
            if (this.cupSprite == null || !this.cupSprite.isReady()) {
                if (this.cupSprite == null) {
                    this.cupSprite = new TiledImage();
                }
                this.cupSprite.loadImage("/m2_decor_34.png");
            }

            int decor33PosH = (isWideLayout != 0 ? panelWidth * 185 : panelWidth * 114) / 1000;
            int decor33PosV = (isWideLayout != 0 ? panelWidth * 143 : panelWidth * 87) / 1000;
            int decor33PosX = (isWideLayout != 0 ? panelWidth * 36 : panelWidth * 100) / 1000 + panelLeft;
            // The last term is 10/90 of the stroke image height scaled by scaleFactor. It is
            // shifted up 14, multiplied in long, and shifted down twice to give whole pixels. For
            // example, a height of 90 gives 10 px, times 0.25 (4096) is 2.
            int decor33PosY = leftBoxY - decor33PosV + ((int) ((long) (this.backgroundImage2.getHeight() * 10 / 90 << 14) * this.scaleFactor >> 14) >> 14);
            Graphics gfx1 = GS60_Android_Main.applet.graphics;
            TiledImage decor33 = this.decor33Image;
            int decor33Left = decor33PosX << 14;
            int decor33Top = decor33PosY << 14;
            int decor33Right = decor33PosX + decor33PosH << 14;
            int decor33Bottom = decor33PosY + decor33PosV << 14;
            // drawQuad takes the top-left, top-right, bottom-left and bottom-right corners in
            // 18.14, then the source rectangle and a tint colour.
            gfx1.drawQuad(decor33, decor33Left, decor33Top, decor33Right, decor33Top, decor33Left, decor33Bottom, decor33Right, decor33Bottom, 0, 0, decor33.getWidth() << 14, this.decor33Image.getHeight() << 14, 2505047);

            int decorPosH = (isWideLayout != 0 ? panelWidth * 133 : panelWidth * 81) / 1000;
            int decorPosV = (isWideLayout != 0 ? panelWidth * 142 : panelWidth * 87) / 1000;
            int decorPosX = (isWideLayout != 0 ? panelWidth * 734 : panelWidth * 814) / 1000 + panelLeft;
            int decorPosY = leftBoxY - decorPosV;
            Graphics gfx2 = GS60_Android_Main.applet.graphics;
            TiledImage decor31 = this.decor31Image;
            int decor31Left = decorPosX << 14;
            int decor31Top = decorPosY << 14;
            int decor31Right = decorPosX + decorPosH << 14;
            int decor31Bottom = decorPosY + decorPosV << 14;
            gfx2.drawQuad(decor31, decor31Left, decor31Top, decor31Right, decor31Top, decor31Left,
                    decor31Bottom, decor31Right, decor31Bottom, 0, 0,
                    decor31.getWidth() << 14, this.decor31Image.getHeight() << 14, 2505047);

            int decor34PosH = (isWideLayout != 0 ? panelWidth * 148 : panelWidth * 85) / 1000;
            int decor34PosV = (isWideLayout != 0 ? panelWidth * 72 : panelWidth * 57) / 1000;
            int decor34PosX = (isWideLayout != 0 ? panelWidth * 700 : panelWidth * 800) / 1000 + panelLeft;
            int decor34PosY = (isWideLayout != 0 ? panelWidth * 1495 : panelWidth * 623) / 1000 + panelTop;
            Graphics gfx3 = GS60_Android_Main.applet.graphics;
            TiledImage cup = this.cupSprite;
            int cupLeft = decor34PosX << 14;
            int cupTop = decor34PosY << 14;
            int cupRight = decor34PosX + decor34PosH << 14;
            int cupBottom = decor34PosY + decor34PosV << 14;
            gfx3.drawQuad(cup, cupLeft, cupTop, cupRight, cupTop, cupLeft, cupBottom, cupRight, cupBottom,
                    0, 0, cup.getWidth() << 14, this.cupSprite.getHeight() << 14, 16777215);
            GS60_Android_Main.applet.graphics.popMatrix();
        }

        // Inactivity ad break. seedValue is the gated play clock and pendingSlides the stamp of
        // the last reset, so their difference is idle play time.
        SolitaireGameBase gameState = GS60_Android_Main.applet.currentGame;
        int timeSinceStart = gameState.seedValue;
        int elapsedInStage = gameState.pendingSlides;
        AdPoint adD = GS60_Android_Main.gs60_android_main.firebaseRemoteConfigGetAdPoint("inactive_in_game");
        boolean adDEnabled = adD == null ? false : adD.enabled;
        AdPoint adDelayPoint = GS60_Android_Main.gs60_android_main.firebaseRemoteConfigGetAdPoint("inactive_in_game");
        int adDSeconds = adDelayPoint == null ? 30 : adDelayPoint.cooldown;
        // With config present and a cooldown of 30, the break starts once idle play time exceeds
        // 30000 ms. Without config the feature is off, and the cooldown would default to 30 s.
        // blockCount 2 (ad already requested) prevents a second start.
        if (adDEnabled && timeSinceStart - elapsedInStage > adDSeconds * 1000 && blockCount != 2) {
            // An ad point value of 0 only restarts the idle window and resets the config point,
            // without showing anything.
            if (AdConfig.getAdPointValue("inactive_in_game") == 0) {
                gameState = GS60_Android_Main.applet.currentGame;
                gameState.pendingSlides = gameState.seedValue;
                AdPoint resetPoint = GS60_Android_Main.gs60_android_main.firebaseRemoteConfigGetAdPoint("inactive_in_game");
                if (resetPoint != null) {
                    resetPoint.reset();
                }
            } else {
                // If ads are off (fadeOut or card value 7 equal to 1) or no ad is ready, the idle
                // window restarts instead.
                boolean hasRemoveAd = !GS60_Android_Main.applet.fadeOut
                        && GS60_Android_Main.applet.getCardValue(7) != 1
                        && GS60_Android_Main.applet.adManager.hasReadyAd();
                if (!hasRemoveAd) {
                    gameState = GS60_Android_Main.applet.currentGame;
                    gameState.pendingSlides = gameState.seedValue;
                } else {
                    // Block state 1 makes onKeyPressed and onTouchUp ignore input while the
                    // overlay shows.
                    blockCount = 1;
                    if (adStartMs == 0L) {
                        adStartMs = System.currentTimeMillis();
                    }
                    long elapsedAdMs = System.currentTimeMillis() - adStartMs;
                    // The overlay darkens over 500 ms up to alpha 192. For example, 250 ms gives
                    // 96.
                    int alphaL = elapsedAdMs < 500L ? (int) elapsedAdMs : 500;
                    GS60_Android_Main.applet.fillOverlay(alphaL * 192 / 500);
                    int boxWidth = GS60_Android_Main.applet.screenHeight;
                    int boxHeight = GS60_Android_Main.applet.screenWidth;
                    int contentWidth;
                    int contentHeight;
                    if (boxWidth < boxHeight) {
                        contentWidth = boxWidth / 2;
                        contentHeight = boxHeight * 2 / 3;
                    } else {
                        contentWidth = boxHeight / 2;
                        contentHeight = boxWidth / 2;
                        boxWidth = boxHeight;
                    }
                    GS60_Android_Main.applet.textStyle.setColors(0, 11051179);
                    int textH2L = GS60_Android_Main.applet.getFontHeight();
                    GS60_Android_Main.applet.drawLabel(contentWidth / 2, contentHeight / 2, boxWidth / 2, textH2L, "Commercial Break", 1);
                    GS60_Android_Main.applet.commitLayer();
                    // After 2 seconds the ad is requested and blockCount becomes 2. If ads are off
                    // by then, resetTimer ends the break at once.
                    if (elapsedAdMs > 2000L) {
                        blockCount = 2;
                        AdPoint adD2 = GS60_Android_Main.gs60_android_main.firebaseRemoteConfigGetAdPoint("inactive_in_game");
                        if (adD2 != null) {
                            if (!GS60_Android_Main.applet.fadeOut && GS60_Android_Main.applet.getCardValue(7) != 1) {
                                GS60_Android_Main.applet.adManager.showAdWithPoint("inactive_in_game", new ActionRunner(this, 0), new ActionRunner(this, 1), adD2);
                            } else {
                                resetTimer();
                            }
                        } else {
                            if (!GS60_Android_Main.applet.fadeOut && GS60_Android_Main.applet.getCardValue(7) != 1) {
                                GS60_Android_Main.applet.adManager.showAd("inactive_in_game", new ActionRunner(this, 3), new ActionRunner(this, 4));
                            } else {
                                resetTimer();
                            }
                        }
                    }
                }
            }
        }

        gameState = GS60_Android_Main.applet.currentGame;
        boolean gameOverJustFiredOnBoard = gameState.gameOver;
        if (gameOverJustFiredOnBoard) {
            // streakActive follows forwardFlag every frame while the game is over.
            GS60_Android_Main.applet.gameScreen.streakActive = gameState.forwardFlag;
        }
        // These fields are filled while the board's game is over, forwardFlag is set and adHandled
        // is clear. The round's user-data sync is due at once (dealCount, 180 s in the past).
        if (gameOverJustFiredOnBoard && gameState.forwardFlag && !adHandled) {
            GS60_Android_Main.applet.filterParamA = gameState.gameType;
            byte[] cardFaces = gameState.cardFaces;
            // The first card-face byte is the variant, or 0 when the game has no cardFaces array.
            GS60_Android_Main.applet.filterParamB = cardFaces == null ? 0 : (int) cardFaces[0];
            GS60_Android_Main.applet.gameSeed = gameState.dealSeed;
            int sv1 = gameState.baseScoreValue();
            // score2 is the total score plus the base score value.
            GS60_Android_Main.applet.score2 = GS60_Android_Main.applet.currentGame.totalScore() + sv1;
            GS60_Android_Main.applet.currentGame.baseScoreValue();
            GS60_Android_Main.applet.currentGame.computeScore(16384, 16384, 16384, 0, 16384, 16384, 16384, 16384);
            SolitaireGameBase scoredGame = GS60_Android_Main.applet.currentGame;
            GS60_Android_Main.applet.syncData = scoredGame.usefulTaps;
            GS60_Android_Main.applet.bestTime3 = scoredGame.seedValue;
            GS60_Android_Main.applet.connectionState = 0;
            GS60_Android_Main.applet.dealCount = (int) (System.currentTimeMillis() / 1000L) - 180;
            GS60_Android_Main.applet.scorePostPending = true;
            // A fresh nonce accompanies the pending score post.
            GS60_Android_Main.applet.nonceString = GS60_Android_Main.gs60_android_main.GenerateNonceString();
            GS60_Android_Main.applet.gameScreen.pendingSubmit = false;
        }

        // Consumed once. cardHeight -1 keeps drawSummary hidden. The win is recorded, the win
        // track (campaignType 3) starts unless it is already playing, update2 awards the round,
        // and the celebration countdown begins.
        if (gameOver && !GS60_Android_Main.applet.isReady()) {
            cardHeight = -1;
            gameOver = false;
            GS60_Android_Main.applet.recordWinScore(GS60_Android_Main.applet.score2);
            if (GS60_Android_Main.applet.campaignType != 3) {
                GS60_Android_Main.applet.soundPlayer.stop();
                GS60_Android_Main.applet.campaignType = 3;
                GS60_Android_Main.applet.soundPlayer.play("/win_music");
            }
            update2();
            winAnimationActive = true;
            GS60_Android_Main.applet.updateRateTimer();
        }

        // Counts layoutBottom down by each frame delta once the score floaters are gone. For
        // example, 1000 at 16 ms frames ends after 63 frames and starts the popups.
        if (winAnimationActive && GS60_Android_Main.applet.currentGame.scoreFloaters == null) {
            layoutBottom -= GS60_Android_Main.applet.selectionIndex;
            if (layoutBottom <= 0) {
                winAnimationActive = false;
                GS60_Android_Main.applet.popups.start();
            }
        }

        // One-time first-frame setup, marked by recycleCount bit 0: it frees the card back image's
        // tiles, saves, and runs discardSelected for the tutorial offer. Until it has run, the
        // play clock stays stopped.
        if (GS60_Android_Main.applet.eventQueue.size() == 0 && !GS60_Android_Main.applet.currentGame.tutorialMode) {
            int recycleFlags = GS60_Android_Main.applet.recycleCount;
            if ((recycleFlags >> 0 & 1) == 0) {
                GS60_Android_Main.applet.recycleCount = recycleFlags | 1;
                TiledImage tc = GS60_Android_Main.applet.cardBackImage;
                if (tc != null) {
                    tc.releaseTiles();
                }
                GS60_Android_Main.applet.saveGame();
                discardSelected();
            }
        }

        // Once the offer has been answered and the screen is not locked, tryStart(4) runs on each
        // frame that paused stays set.
        if (this.paused && !this.answerPending && !GS60_Android_Main.applet.screenLocked) {
            GS60_Android_Main.applet.tryStart(4);
        }

        // When the tutorial offer is pending and the applet is ready to pause, pending state is
        // reset and paused raised, so showNotice draws the offer.
        if (this.answerPending && GS60_Android_Main.applet.pauseReady && !this.paused) {
            GS60_Android_Main.applet.resetPending();
            this.paused = true;
        }

        if (this.paused) {
            showNotice();
        } else {
            GS60_Android_Main.applet.currentGame.getClass();
        }

        // Lays out the terms notice while the A/B hint is on. For example, a 1080 by 1920 portrait
        // screen gives a notice 1058 wide and 1683 high (under the 1824 limit), at x 11.
        boolean showHint = this.hintAvailable;
        if (showHint) {
            int screenH = GS60_Android_Main.applet.screenHeight;
            int screenW = GS60_Android_Main.applet.screenWidth;
            int fullPct = 95;
            int noticeWidth;
            int noticeContentHeight;
            int noticeX;
            int noticeY;
            // Portrait: the width is 98% of the horizontal extent (72% when dividerDirty), with
            // the height 1.5912 times the width and capped at 95% (80%) of the vertical extent.
            if (screenH < screenW) {
                boolean compact = GS60_Android_Main.applet.dividerDirty;
                noticeWidth = (compact ? 72 : 98) * screenH / 100;
                int noticeHeight = noticeWidth * 15912 / 10000;
                int maxHeight = (compact ? 80 : fullPct) * screenW / 100;
                if (noticeHeight > maxHeight) {
                    noticeWidth = noticeWidth * maxHeight / noticeHeight;
                    noticeHeight = maxHeight;
                }
                noticeContentHeight = noticeWidth * 14712 / 10000;
                noticeX = (screenH - noticeWidth) / 2;
                noticeY = androidx.concurrent.futures.a_2.a(noticeWidth, 120, 1000, (screenW - noticeHeight) / 2);
                if (showHint) {
                    noticeY = gi.w(noticeWidth, 50, 1000, noticeY);
                    if (noticeY < 0) {
                        noticeY = 0;
                    }
                }
            } else {
                // Landscape: the content height comes from the vertical extent, and the width
                // fitted at 1.354 is capped at 95% (80%) of the horizontal extent, shrinking the
                // height to match.
                boolean compact = GS60_Android_Main.applet.dividerDirty;
                noticeContentHeight = (compact ? 81 : 84) * screenW / 100;
                int noticeHeight = noticeContentHeight * 1094 / 1000;
                int fittedWidth = noticeContentHeight * 1354 / 1000;
                noticeWidth = (compact ? 80 : fullPct) * screenH / 100;
                if (fittedWidth > noticeWidth) {
                    noticeContentHeight = noticeContentHeight * noticeWidth / fittedWidth;
                    noticeHeight = noticeContentHeight * 1094 / 1000;
                } else {
                    noticeWidth = fittedWidth;
                }
                noticeX = (screenH - noticeWidth) / 2;
                noticeY = androidx.concurrent.futures.a_2.a(noticeWidth, 94, 1000, (screenW - noticeHeight) / 2);
                if (showHint) {
                    noticeY = gi.w(noticeWidth, 67, 1000, noticeY);
                    if (noticeY < 0) {
                        noticeY = 0;
                    }
                }
            }
            int textWidth;
            int textSize;
            int textY;
            // The text block sits below the notice content. Its width is limited to the horizontal
            // extent when drawn.
            if (screenH < screenW) {
                boolean compact = GS60_Android_Main.applet.dividerDirty;
                textWidth = (compact ? 120 : 100) * noticeWidth / 100;
                textY = gi.w(noticeWidth, 22, 1000, noticeY + noticeContentHeight);
                textSize = (compact ? 57 : 68) * noticeWidth / 1000;
            } else {
                int wideTextWidth = noticeWidth * 1375 / 1000;
                textWidth = screenH * 95 / 100;
                if (wideTextWidth <= textWidth) {
                    textWidth = wideTextWidth;
                }
                textY = gi.w(noticeWidth, 10, 1000, noticeY + noticeContentHeight);
                textSize = noticeWidth * 53 / 1000;
            }
            GS60_Android_Main.applet.drawTermsNotice(android.support.v4.media.q_2.d(noticeWidth, textWidth, 2, noticeX), textY, textWidth > screenH ? screenH : textWidth, screenW - textY, textSize);
        }

        // While the pause menu (adShowing) is up, its frame is drawn here.
        if (this.adShowing) {
            GS60_Android_Main.applet.pauseMenu.drawFrame();
        }
        GS60_Android_Main.applet.alerts.tick();
        // Shows the next queued popup whenever one is pending.
        if (GS60_Android_Main.applet.popups.isPending()) {
            GS60_Android_Main.applet.popups.showNext();
        }

        // Dialog 5 is skipped here and drawn over the summary below. While the pause menu shows,
        // only dialog 15 is drawn.
        int appStateValue = GS60_Android_Main.applet.appState2.frameCount;
        if (appStateValue != 0 && appStateValue != 5 && (!this.adShowing || appStateValue == 15)) {
            GS60_Android_Main.applet.appState2.drawOverlay();
        }

        // In a tutorial the HUD is drawn last, above the overlays.
        if (GS60_Android_Main.applet.currentGame.tutorialMode) {
            paint(dragPct);
        }

        // For a won round, the summary is drawn under the banner alignment (15 while a banner is
        // visible), and the previous alignment is restored afterwards.
        if (GS60_Android_Main.applet.currentGame.forwardFlag && GS60_Android_Main.applet.currentGame.gameOver) {
            int prevDialogId = GS60_Android_Main.applet.applyAlignment(GS60_Android_Main.applet.adManager.isBannerVisible() ? 15 : 0, false);
            drawSummary();
            if (GS60_Android_Main.applet.appState2.frameCount == 5) {
                GS60_Android_Main.applet.appState2.drawOverlay();
            }
            GS60_Android_Main.applet.applyAlignment(prevDialogId, true);
        }

        GS60_Android_Main.applet.adManager3.draw();
        // A one-shot alert. When the flag is set and nothing else is up, it shows the maintenance
        // text if the network is up but the app is paused, and the offline text otherwise.
        if (GS60_Android_Main.applet.cardOptions.pendingDismiss && !GS60_Android_Main.applet.currentGame.undoing && !GS60_Android_Main.applet.overlayActive && GS60_Android_Main.applet.adManager.currentAd == null) {
            GS60_Android_Main.applet.cardOptions.pendingDismiss = false;
            GS60_Android_Main gs60_android_main = GS60_Android_Main.gs60_android_main;
            if (gs60_android_main != null) {
                gs60_android_main.createAlert(0, "",
                        NetworkStatus.state() != 0 && GS60_Android_Main.applet.appPaused
                                ? "Winnable deals are unavailable due to server maintenance."
                                : "Only random games are available without an internet connection. Please connect to the internet to play guaranteed deals.",
                        "Okay", 8, 0, 0, null, 0, 0, 0, null, 0, 0, 0);
            }
        }

        // selectionIndex is this frame's delta. It advances both the fade timer (dragStartX) and
        // the flash timer.
        int frameDelta = GS60_Android_Main.applet.selectionIndex;
        this.dragStartX += frameDelta;
        this.accumulatedTicks += frameDelta;
        // Autosave while the board is at rest. After entry (isSelected) a full save runs once.
        // After that, each change of the history count saves once. For example, a count of 12
        // against boardSlot 11 autosaves and sets boardSlot to 12.
        if (!GS60_Android_Main.applet.currentGame.undoing && GS60_Android_Main.applet.currentGame.isIdle()) {
            SolitaireGameBase game = GS60_Android_Main.applet.currentGame;
            if (!game.tutorialMode && !this.answerPending && game.animState == 0 && (!game.moveActive || !game.moveAnimating)) {
                if (this.isSelected) {
                    GS60_Android_Main.applet.saveGame();
                    this.boardSlot = GS60_Android_Main.applet.currentGame.history.count;
                    this.isSelected = false;
                } else if (this.boardSlot != game.history.count) {
                    GS60_Android_Main.applet.autoSave();
                    this.boardSlot = GS60_Android_Main.applet.currentGame.history.count;
                }
            }
        }

        GS60_Android_Main.applet.updateBannerLayout();
    }

    /**
     * HUD and summary images. Each is created on first use and released in releaseScreenResources.
     */
    public TiledImage extraImage, badgeImage, backgroundImage, frameImage, buttonImage, frameImage2;
    /**
     * startTime is the uptime of the last frame. dragStartX counts ms since the score box's fade
     * started. moveCounter is the uptime base for the sine phase. dragTargetPos is the packed view
     * key onFrame compares.
     */
    public int busyCount, moveIndex, startTime, dragOriginPos, dragTargetPos, dragStartX,
            moveCounter;
    /**
     * isDragging means the out-of-moves dialog is open. fadeIn means the score box is shown.
     * adShowing means the pause menu is open. paused means the tutorial offer is on screen.
     * isTimerRunning is the last frame's portrait flag.
     */
    public boolean isDragging, zoomPending, overlayShown, fadeIn, dragging, hintShown, isSelected, paused,
            touchActive, boardDirty, isUndoAvailable, inputBlocked, adShowing, ignoreInput, isTimerRunning;
    /**
     * answerPending means the tutorial offer awaits Yes or No. hasTrail means the HUD sheet and
     * its sprites are already created.
     */
    public boolean answerPending = false, hasTrail = false;
    /**
     * Raised on every seventh fresh entry.
     */
    public boolean skipAutoplay = false;

    /**
     * Called when the screen is entered. It loads the popup images, seeds the packed view keys,
     * restarts the inactivity window and clears any ad break. On a fresh entry (reason 1) it also
     * resets the HUD, music and dialog state. It then loads the HUD layout, marks the game ready,
     * clears the sparkles, and either applies a pending cascade bonus or arranges a full save on
     * the first idle frame.
     */
    @Override
    public final void onMessage(int reason) {
        markActive();

        // Unlike the draw code, these four images are reloaded on every entry.
        if (this.badgeImage == null) {
            this.badgeImage = new TiledImage();
        }
        this.badgeImage.loadImage("g_boost_quantity_badge.png");
        if (this.frameImage == null) {
            this.frameImage = new TiledImage();
        }
        this.frameImage.loadImage("m_frame_popups.png");
        if (this.backgroundImage == null) {
            this.backgroundImage = new TiledImage();
        }
        this.backgroundImage.loadImage("m_innerframe_notitle.png");
        if (this.buttonImage == null) {
            this.buttonImage = new TiledImage();
        }
        this.buttonImage.loadImage("m_action_btn.png");
        this.touchActive = false;
        GameApplet applet = GS60_Android_Main.applet;
        if (applet.animDirection != 0) {
            applet.animDirection = 0;
        }
        // The same packing as onFrame's keys: the high 16 bits are the horizontal extent and the
        // low bits the vertical one.
        this.dragOriginPos = (applet.screenHeight << 16) + applet.screenWidth;
        this.dragTargetPos = (applet.baseX << 16) + applet.baseY;
        SolitaireGameBase game = applet.currentGame;
        // Restarts the inactivity window and drops any unfinished ad break, so idle time before
        // entry never triggers an ad.
        game.pendingSlides = game.seedValue;
        this.adStartMs = 0L;
        blockCount = 0;
        applet.updateRateTimer();
        GS60_Android_Main.applet.getClass();
        // On a fresh entry the entry counter advances. skipAutoplay is raised when the count is a
        // multiple of 7, for example on the 7th and 14th entries.
        if (reason == 1) {
            GameApplet applet2 = GS60_Android_Main.applet;
            int n = ++applet2.idleTicks;
            this.moveCounter = 0;
            if (n % 7 == 0) {
                skipAutoplay = true;
            }
            // Snapshots the orientation so onFrame does not see a flip on the first frame.
            this.isTimerRunning = applet2.screenHeight < applet2.screenWidth;
            resetDragState();
            this.paused = false;
            this.adShowing = false;
            // Raised by the HUD's store and leaderboard buttons until their screen took over.
            this.ignoreInput = false;
            // Whether the terms notice shows comes from the A/B test on each fresh entry.
            this.hintAvailable = GS60_Android_Main.applet.abTestManager.isEnabled();
            this.overlayShown = false;
            this.answerPending = false;
            applet2 = GS60_Android_Main.applet;
            // Closes any dialog and clears its selected entry.
            applet2.appState2.frameCount = 0;
            applet2.appState2.entryIndex = -1;
            // Switches to the in-game track (campaignType 2) unless it is already playing.
            if (applet2.campaignType != 2) {
                applet2.soundPlayer.stop();
                applet2 = GS60_Android_Main.applet;
                applet2.campaignType = 2;
                applet2.soundPlayer.play("/ingame_music");
            }
        }
        applet = GS60_Android_Main.applet;
        // The out-of-moves dialog flags are cleared only when the game is not over, so a finished
        // round keeps them.
        if (!applet.currentGame.gameOver) {
            this.zoomPending = false;
            this.isDragging = false;
        }
        applet.dragOffsetY = true;
        // The same lazy-load pattern for the applet's shared HUD images.
        if (applet.flipArrowImage == null || !applet.flipArrowImage.ready) {
            if (applet.flipArrowImage == null) {
                applet.flipArrowImage = new TiledImage();
            }
            GS60_Android_Main.applet.flipArrowImage.loadImage("/g2_fliparrow.png");
        }
        applet = GS60_Android_Main.applet;
        if (applet.scoreBoxImage == null || !applet.scoreBoxImage.ready) {
            if (applet.scoreBoxImage == null) {
                applet.scoreBoxImage = new TiledImage();
            }
            GS60_Android_Main.applet.scoreBoxImage.loadImage("/g2_scorebox_player.png");
        }
        GS60_Android_Main.applet.getClass();
        // Computes the HUD metrics now, so the first frame's paint has them.
        this.loadLayout();
        applet = GS60_Android_Main.applet;
        applet.currentGame.ready = true;
        // If the first-frame setup (recycleCount bit 0) has already run, the tutorial offer check
        // runs here directly.
        if (!applet.currentGame.tutorialMode && (applet.recycleCount >> 0 & 1) != 0) {
            this.discardSelected();
        }
        GS60_Android_Main.applet.currentGame.getClass();
        int n = 0;
        // Stops all 250 sparkles, so currentGame.sparkles must hold at least 250 entries.
        while (n < 250) {
            GS60_Android_Main.applet.currentGame.sparkles[n].remaining_time = 0;
            ++n;
        }
        this.startTime = (int) SystemClock.uptimeMillis();
        this.isSelected = false;
        // isUndoAvailable is one-shot. It resets moveIndex, and on a fresh entry applies the
        // cascade bonus. Without it, isSelected asks onFrame for a full save on the first idle
        // frame.
        if (this.isUndoAvailable) {
            this.moveIndex = -1;
            this.isUndoAvailable = false;
            if (reason == 1) {
                SolitaireGameBase solitaireGameBase = GS60_Android_Main.applet.currentGame;
                solitaireGameBase.applyResult(solitaireGameBase.bonusForCascade());
            }
        } else {
            this.isSelected = true;
        }
    }

    @Override
    public final void onSceneEnter() {
        GS60_Android_Main.applet.updateRateTimer();
    }

    /** A touch that went down on an overlay (a dialog, a panel, a queued message): its release is swallowed. */
    public boolean overlayTouch;

    @Override
    public final void onKeyPressed(int key) {
        // Handles input, forwarding it to open overlays first, then to the board.
        int slot = 0;
        // Any board touch restarts busyCount, the play time since the last touch.
        busyCount = 0;
        // The order of these gates is significant. Active ads, blocks, the pointer state and the
        // secondary overlay take input before the board. Each overlay marks overlayTouch, so that
        // overlay input never reaches the board.
        if (GS60_Android_Main.applet.adManager3.isShowing()) {
            GS60_Android_Main.applet.adManager3.notifyTouch(key);
            return;
        }
        // An ad break swallows all touches.
        if (blockCount != 0) {
            return;
        }
        GameApplet applet = GS60_Android_Main.applet;
        if (applet.appState2.frameCount != 0) {
            applet.appState2.handlePointerEvent(key);
            // A release there ends its touch on the popup: only a touch still down when the popup
            // goes loses its release.
            overlayTouch = key != 2;
            return;
        }
        if (applet.secondaryOverlay.isActive()) {
            GS60_Android_Main.applet.secondaryOverlay.getClass();
            overlayTouch = true;
            return;
        }
        // The pause menu (adShowing) takes the touches by its hit areas; the board gets none.
        if (adShowing) {
            return;
        }
        if (overlayTouch) {
            // After an overlay, a key 2 only clears overlayTouch and is swallowed. Other keys fall
            // through.
            if (key == 2) {
                overlayTouch = false;
                return;
            }
        }
        GS60_Android_Main.applet.currentGame.getClass();
        applet = GS60_Android_Main.applet;
        // Re-checked after the overlay branches, so a dialog opened on the way blocks the board.
        if (applet.appState2.frameCount != 0) {
            return;
        }
        if (applet.inputLocked) {
            return;
        }
        if (inputBlocked) {
            return;
        }
        // Board input needs paused2 set.
        if (!applet.paused2) {
            return;
        }
        if (answerPending) {
            return;
        }
        if (isDragging) {
            return;
        }
        // A touch-down while the game is undoing with no message only finishes the animations, and
        // it is consumed unless the game then needs a refresh.
        if (key == 0) {
            if (applet.currentGame.undoing) {
                if (applet.eventQueue.size() == 0) {
                    applet = GS60_Android_Main.applet;
                    if (!applet.currentGame.tutorialMode) {
                        applet.currentGame.finishAll();
                        if (!GS60_Android_Main.applet.currentGame.needsRefresh) {
                            return;
                        }
                    }
                }
            }
        }
        applet = GS60_Android_Main.applet;
        if (applet.eventQueue.size() != 0) {
            // A release while a message box is up is sent to the first box as key 1.
            if (key == 2) {
                MessageBox ev = (MessageBox) GS60_Android_Main.applet.eventQueue.firstElement();
                ev.onKey(1);
            }
            // As for the popup above: a release closing the box ends a touch that went down before it came.
            overlayTouch = key != 2;
            return;
        }
        applet = GS60_Android_Main.applet;
        SolitaireGameBase gameSolitaire = applet.currentGame;
        if (gameSolitaire.gameOver) {
            return;
        }
        if (ignoreInput) {
            return;
        }
        if (applet.active2) {
            return;
        }
        // A touch-down while the score box is hidden and cardHeight exceeds 300 raises dragging,
        // the pending state that onFrame resolves when the pointer lifts.
        if (key == 0 && !this.fadeIn && this.cardHeight > 300) {
            this.dragging = true;
        }
        if (!gameSolitaire.tutorialMode) {
            var solitaire = gameSolitaire;
            // Totals and counters are taken before handleTouch, so the differences afterwards tell
            // which kind of action this touch made.
            int scoreBefore = solitaire.baseScoreValue();
            int totalBefore = solitaire.totalScore() + scoreBefore;
            solitaire = GS60_Android_Main.applet.currentGame;
            int timeStart = solitaire.pendingSlides;
            int redealCount = solitaire.deckFlips;
            int moveTally = solitaire.moveTally;
            int flipCount = solitaire.usefulTaps;
            int cascadeCount = solitaire.uselessTaps;
            int cardCountBefore = solitaire.cardCount();
            GS60_Android_Main.applet.currentGame.handleTouch(key);
            // Any change in card count is added to moveTally, so it counts as a card move below.
            int cardDelta = GS60_Android_Main.applet.currentGame.cardCount() - cardCountBefore;
            if (cardDelta != 0) {
                GS60_Android_Main.applet.currentGame.moveTally += cardDelta;
            }
            solitaire = GS60_Android_Main.applet.currentGame;
            int stockSwaps = solitaire.stockSwaps;
            // Seconds of play since the inactivity stamp, and 0 when the stamp is 0. For example,
            // seedValue 45000 against 30000 gives 15.
            if (timeStart != 0) {
                slot = (solitaire.seedValue - timeStart) / 1000;
            }
            int scoreAfter = solitaire.baseScoreValue();
            // The score change this touch caused, comparing total plus base score before and
            // after.
            int scoreDelta = solitaire.totalScore() + scoreAfter - totalBefore;
            GameApplet applet2 = GS60_Android_Main.applet;
            solitaire = applet2.currentGame;
            // Report the kind of move just made to analytics.
            if (solitaire.moveTally - moveTally != 0) {
                c_2 ev = gi.e(applet2.analytics, "game_action:completed", "action_type", "move_card");
                ev.h(stockSwaps + 1, "action_num");
                ev.h(slot, "action_time");
                ev.h(scoreDelta, "action_score");
                ev.c();
                GS60_Android_Main.applet.currentGame.stockSwaps++;
            } else if (solitaire.deckFlips - redealCount != 0) {
                c_2 ev = gi.e(applet2.analytics, "game_action:completed", "action_type", "flip_card_deck");
                ev.h(stockSwaps + 1, "action_num");
                ev.h(slot, "action_time");
                ev.h(scoreDelta, "action_score");
                ev.c();
                GS60_Android_Main.applet.currentGame.stockSwaps++;
            } else if (solitaire.usefulTaps - flipCount != 0) {
                c_2 ev = gi.e(applet2.analytics, "game_action:completed", "action_type", "tap_card_useful");
                ev.h(stockSwaps + 1, "action_num");
                ev.h(slot, "action_time");
                ev.h(scoreDelta, "action_score");
                ev.c();
                GS60_Android_Main.applet.currentGame.stockSwaps++;
            } else if (solitaire.uselessTaps - cascadeCount != 0) {
                c_2 ev = gi.e(applet2.analytics, "game_action:completed", "action_type", "tap_card_useless");
                ev.h(stockSwaps + 1, "action_num");
                ev.h(slot, "action_time");
                ev.h(scoreDelta, "action_score");
                ev.c();
                GS60_Android_Main.applet.currentGame.stockSwaps++;
            }
        }
    }

    /**
     * Decides what happens about the tutorial when play starts: a requested tutorial starts at
     * once; otherwise the offer is queued the first time this game type is played.
     */
    public final void discardSelected() {
        GameApplet applet = GS60_Android_Main.applet;
        // A tutorial asked for by its command (401 to 416) starts at once, without the offer.
        if (applet.inTutorial) {
            applet.inTutorial = false;
            SolitaireGameBase game = applet.currentGame;
            game.ready = true;
            applet.tutorialFlags[game.gameType] = false;
            game.startTutorial();
        } else {
            // tutorialMask has one bit per game type. The first time, the bit is set (gameType 3
            // sets bit 8), boardDirty is cleared so onResume does not open dialog 15, and
            // answerPending queues the offer.
            int flagBits = applet.tutorialMask;
            byte gameType = applet.currentGame.gameType;
            if ((flagBits >> gameType & 1) == 0) {
                applet.tutorialMask = flagBits | 1 << gameType;
                this.boardDirty = false;
                this.answerPending = true;
                applet.tutorialFlags[gameType] = false;
            }
        }
    }

    /**
     * Ends a drag or fade. cardHeight is zeroed only when the score box was shown (fadeIn).
     */
    public final void resetDragState() {
        if (this.fadeIn) {
            this.fadeIn = false;
            this.cardHeight = 0;
        }
        this.hintShown = false;
        this.dragging = false;
    }

    /**
     * Score and time box sprite, created by loadLayout.
     */
    public Animation drawSprite;
    /**
     * Rank text built by update2 from the matching pile. The Win line of the summary shows it.
     */
    public String lastMessage = null;
    /**
     * Coins added by the daily bonus, set by update2. The summary shows it in its own line.
     */
    public int dailyBonus;
    public int friendBonus;
    /**
     * One-shot guard of a won round's processing. update2 sets it, and onFrame's score snapshot
     * waits on it too.
     */
    public boolean adHandled;
    /**
     * Coins awarded for the round, including the daily and friend bonuses.
     * Total reward the counter counts up to. The Win line shows it minus dailyBonus and
     * friendBonus.
     */
    public int animStep;
    

    // Runs once when a round is won: records sticker stats, awards XP and coins, then reports the result
    public final void update2()
    {
        // sg is the game just finished. All the checks below read its type and piles.
        SolitaireGameBase sg = GS60_Android_Main.applet.currentGame;
        // Runs only for a won round (gameOver with forwardFlag set) not yet processed.
        if(GS60_Android_Main.applet.currentGame.gameOver && GS60_Android_Main.applet.currentGame.forwardFlag && !adHandled)
        {
            // Sticker stats run only with card value 6 above 0, the settings flagged, and a
            // sticker screen present.
            GS60_Android_Main.applet.gameScreen.stickersEnabled = GS60_Android_Main.applet.getCardValue(6) > 0 && GS60_Android_Main.applet.settings.flagged && GS60_Android_Main.applet.settings.currentScreen != null;
        	if (GS60_Android_Main.applet.gameScreen.stickersEnabled)
        	{
            	// Each check sets bit 0 of bonusL when the won round meets its type's extra
            	// condition. For example, type 5 needs at least 5 cards in pile 28, and type 10 at
            	// least 5 in pile 7.
            	if(sg.gameType == 1 && GS60_Android_Main.applet.pendingClicks <= 2)
            	{
            		if (sg.cardFaces[0] == 0 || sg.cardFaces[0] == 1) sg.bonusL |= 0x01;
            	}
            	if(sg.gameType == 3 && GS60_Android_Main.applet.bonusMask != 15) sg.bonusL |= 0x01;
            	if(sg.gameType == 4 && !GS60_Android_Main.applet.currentGame.isPileEmpty(28)) GS60_Android_Main.applet.currentGame.bonusL |= 0x01;
            	if(sg.gameType == 5 && GS60_Android_Main.applet.currentGame.pileSize(28) >= 5) GS60_Android_Main.applet.currentGame.bonusL |= 0x01;
            	if(sg.gameType == 6 &&(GS60_Android_Main.applet.extraBonusOn)) GS60_Android_Main.applet.currentGame.bonusL |= 0x01;
            	if(sg.gameType == 7 && !GS60_Android_Main.applet.currentGame.isPileEmpty(8) && !GS60_Android_Main.applet.currentGame.isPileEmpty(9) && !GS60_Android_Main.applet.currentGame.isPileEmpty(10) && !GS60_Android_Main.applet.currentGame.isPileEmpty(11))
            	{
            		// Type 7 requires piles 8 to 11 non-empty and equal ranks in each column of
            		// top cards: piles 0, 4 and 8, then 1, 5 and 9, then 2, 6 and 10, then 3, 7
            		// and 11.
            		if (GS60_Android_Main.applet.currentGame.topCard(0).rank == GS60_Android_Main.applet.currentGame.topCard(4).rank && 
            				GS60_Android_Main.applet.currentGame.topCard(4).rank == GS60_Android_Main.applet.currentGame.topCard(8).rank && 
            				GS60_Android_Main.applet.currentGame.topCard(1).rank == GS60_Android_Main.applet.currentGame.topCard(5).rank && 
            				GS60_Android_Main.applet.currentGame.topCard(5).rank == GS60_Android_Main.applet.currentGame.topCard(9).rank && 
            				GS60_Android_Main.applet.currentGame.topCard(2).rank == GS60_Android_Main.applet.currentGame.topCard(6).rank && 
            				GS60_Android_Main.applet.currentGame.topCard(6).rank == GS60_Android_Main.applet.currentGame.topCard(10).rank && 
            				GS60_Android_Main.applet.currentGame.topCard(3).rank == GS60_Android_Main.applet.currentGame.topCard(7).rank && 
            				GS60_Android_Main.applet.currentGame.topCard(7).rank == GS60_Android_Main.applet.currentGame.topCard(11).rank)
            		{
            			GS60_Android_Main.applet.currentGame.bonusL |= 0x01;
            		}
            	}
            	if(sg.gameType == 8 && (GS60_Android_Main.applet.extraBonusOn))	GS60_Android_Main.applet.currentGame.bonusL |= 0x01;
            	if(sg.gameType == 10 && (GS60_Android_Main.applet.currentGame.pileSize(7) >= 5))	GS60_Android_Main.applet.currentGame.bonusL |= 0x01;
            	if(sg.gameType == 16 && (GS60_Android_Main.applet.specialBonusOn))	GS60_Android_Main.applet.currentGame.bonusL |= 0x01;
            	if(sg.gameType == 2 && (sg.cardFaces[0] == 2)) GS60_Android_Main.applet.currentGame.bonusL |= 0x01;
            	// Snapshots the current value of each of the 1024 stickers that has a label and is
            	// selectable, before applyRules updates them.
            	final int count = 1024;
            	for (int i = 0; i < count; ++i)
            	{
            	    if (GS60_Android_Main.applet.settings.cardLabelIndex[i] >= 0 && GS60_Android_Main.applet.settings.isSelectable(i))
            	    {
            	    	GS60_Android_Main.applet.settings.attemptCounters[i] = GS60_Android_Main.applet.settings.getTypeValue(i);
            	    }
            	}
            	// These values are taken first because applyRules receives them as arguments. The
            	// seed value is in seconds.
            	final StickerManager stickers = GS60_Android_Main.applet.settings;
            	final byte gameType = GS60_Android_Main.applet.currentGame.gameType;
            	final byte variant = GS60_Android_Main.applet.currentDayStats.suitB;
            	final int seedValue = GS60_Android_Main.applet.currentGame.seedValue / 1000;
            	final int score = GS60_Android_Main.applet.score2;
            	final int lastDeckCount = GS60_Android_Main.applet.currentGame.undoCount;
            	final int cascadeCount = GS60_Android_Main.applet.currentGame.uselessTaps;
            	final int middleSlotSaved = GS60_Android_Main.applet.middleSlotSaved;
            	final int leftSlotSaved = GS60_Android_Main.applet.leftSlotSaved;
            	final int rightSlotSaved = GS60_Android_Main.applet.rightSlotSaved;
            	final boolean autoMove = GS60_Android_Main.applet.currentGame.autoMove;
            	final int lastDeal = GS60_Android_Main.applet.lastDeal;
            	final int bonusL = GS60_Android_Main.applet.currentGame.bonusL;
            	{
                    final int now = (int)(System.currentTimeMillis() / 1000L);
                    // Remember each slot id once, up to 10 entries per list
                    int bgIndex = 0;
                    while (bgIndex < stickers.bgCount && stickers.bgIds[bgIndex] != rightSlotSaved) {
                        ++bgIndex;
                    }
                    // A list appends an id only if it is not found and fewer than 10 are stored,
                    // so an eleventh new id is dropped.
                    if (bgIndex == stickers.bgCount && stickers.bgCount < 10) {
                        stickers.bgIds[stickers.bgCount++] = rightSlotSaved;
                    }
                    int cbIndex = 0;
                    while (cbIndex < stickers.cbCount && stickers.cbIds[cbIndex] != middleSlotSaved) {
                        ++cbIndex;
                    }
                    if (cbIndex == stickers.cbCount && stickers.cbCount < 10) {
                        stickers.cbIds[stickers.cbCount++] = middleSlotSaved;
                    }
                    int cfIndex = 0;
                    while (cfIndex < stickers.cfCount && stickers.bonusTable[cfIndex] != leftSlotSaved) {
                        ++cfIndex;
                    }
                    if (cfIndex == stickers.cfCount && stickers.cfCount < 10) {
                        stickers.bonusTable[stickers.cfCount++] = leftSlotSaved;
                    }
                    // Keep the last 25 win times; once full, the oldest entry is replaced
                    if (stickers.groupCounts[0] < 25) {
                        stickers.groupIds[0][stickers.groupCounts[0]] = now;
                        stickers.groupCounts[0]++;
                    }
                    else {
                        int oldest = 0;
                        // Finds the smallest timestamp, the oldest win, and overwrites it with
                        // now.
                        for (int j = 1; j < 25; ++j) {
                            if (stickers.groupIds[0][oldest] > stickers.groupIds[0][j]) {
                                oldest = j;
                            }
                        }
                        stickers.groupIds[0][oldest] = now;
                    }
                    // The same 25-entry list per game type. groupIds and groupCounts need a row
                    // for every gameType in use.
                    if (stickers.groupCounts[gameType] < 25) {
                        stickers.groupIds[gameType][stickers.groupCounts[gameType]] = now;
                        stickers.groupCounts[gameType]++;
                    }
                    else {
                        int oldest = 0;
                        for (int k = 1; k < 25; ++k) {
                            if (stickers.groupIds[gameType][oldest] > stickers.groupIds[gameType][k]) {
                                oldest = k;
                            }
                        }
                        stickers.groupIds[gameType][oldest] = now;
                    }
                    ++stickers.groupStarts[0];
                    ++stickers.groupStarts[gameType];
                    stickers.pendingCount = 0;
                    stickers.bucketSizes[0] = 0;
                    stickers.bucketSizes[1] = 0;
                    stickers.bucketSizes[2] = 0;
                    // Re-enables rows 1 to 16 before applyRules evaluates them.
                    for (int row = 1; row < 17; ++row) {
                        stickers.rowDisabled[row] = false;
                    }
                    // The booleans are passed as true, true and false.
                    stickers.applyRules(true, true, gameType, seedValue, score, lastDeckCount, cascadeCount, autoMove, lastDeal, bonusL, false);
                    stickers.groupFlags[0] = true;
                    stickers.groupFlags[gameType] = true;
                    stickers.mode = 1;
                    stickers.focusIndex = 0;
                    // Marks bit 0 and the game type's bit. For example, type 4 sets 0b10001, that
                    // is 17.
                    stickers.counter |= (1 << gameType | 1);
                }
            }
            // Set whether or not stickers ran, so the rest of the method runs once per won round.
            adHandled = true;
        
            final StringBuffer tempString = new StringBuffer(1024);
            for (int i = 0; i < GS60_Android_Main.applet.currentDayStats.suitA - 1; ++i)
            {
                final int value = GS60_Android_Main.applet.gameLevelCounts[i];
            }
            // The variant byte, or 0 when there are no card faces. It picks the XP table for types
            // 1, 2, 5 and 10.
            final byte value2 = GS60_Android_Main.applet.currentGame.cardFaceCount > 0 ? GS60_Android_Main.applet.currentGame.cardFaces[0] : 0;
            if (GS60_Android_Main.applet.currentGame.forwardFlag)
            {
                int xp = 0;
                final byte gameType = GS60_Android_Main.applet.currentGame.gameType;

                GS60_Android_Main.applet.selectedGameType = gameType;
                {
                    // XP by game type and variant. For example, type 1 with variant 2 takes
                    // klondikeXpStyle3, and any variant from 3 up takes klondikeXpStyle4. Types
                    // not listed give 0 XP.
                    switch (gameType)
                    {
                    case 1: {
                        if (value2 == 0) {
                            xp = GS60_Android_Main.applet.klondikeXpStyle1;
                            break;
                        }
                        if (value2 == 1) {
                            xp = GS60_Android_Main.applet.klondikeXpStyle2;
                            break;
                        }
                        if (value2 == 2) {
                            xp = GS60_Android_Main.applet.klondikeXpStyle3;
                            break;
                        }
                        xp = GS60_Android_Main.applet.klondikeXpStyle4;
                        break;
                    }
                    case 2: {
                        if (value2 == 0) {
                            xp = GS60_Android_Main.applet.type2XpStyle1;
                            break;
                        }
                        if (value2 == 1) {
                            xp = GS60_Android_Main.applet.type2XpStyle2;
                            break;
                        }
                        xp = GS60_Android_Main.applet.type2XpStyle3;
                        break;
                    }
                    case 5: {
                        if (value2 == 0) {
                            xp = GS60_Android_Main.applet.type5XpStyle1;
                            break;
                        }
                        xp = GS60_Android_Main.applet.type5XpStyle2;
                        break;
                    }
                    case 10: {
                        if (value2 == 0) {
                            xp = GS60_Android_Main.applet.golfXpStyle1;
                            break;
                        }
                        xp = GS60_Android_Main.applet.golfXpStyle2;
                        break;
                    }
                    default:
                        switch (gameType) {
                        case 3: {
                            xp = GS60_Android_Main.applet.freecellXp;
                            break;
                        }
                        case 4: {
                            xp = GS60_Android_Main.applet.pyramidXp;
                            break;
                        }
                        case 6: {
                            xp = GS60_Android_Main.applet.chineseXp;
                            break;
                        }
                        case 7: {
                            xp = GS60_Android_Main.applet.kingsCornerXp;
                            break;
                        }
                        case 8: {
                            xp = GS60_Android_Main.applet.scorpionXp;
                            break;
                        }
                        case 9: {
                            xp = GS60_Android_Main.applet.type9Xp;
                            break;
                        }
                        case 11: {
                            xp = GS60_Android_Main.applet.canfieldXp;
                            break;
                        }
                        case 12: {
                            xp = GS60_Android_Main.applet.type12Xp;
                            break;
                        }
                        case 13: {
                            xp = GS60_Android_Main.applet.russianXp;
                            break;
                        }
                        case 14: {
                            xp = GS60_Android_Main.applet.harpXp;
                            break;
                        }
                        case 15: {
                            xp = GS60_Android_Main.applet.bestTime2;
                            break;
                        }
                        case 16: {
                            xp = GS60_Android_Main.applet.pokerXp;
                            break;
                        }
                        }
                        break;
                    }
                }
                GS60_Android_Main.applet.levelUps = 0;
                GS60_Android_Main.applet.roundXp = xp;
                GS60_Android_Main.applet.pendingXp = xp;
                // The XP width of the current level, from the cumulative table. For example,
                // offsets 100, 250 and 450 at level 2 give 200.
                int levelIndex = GS60_Android_Main.applet.coinCount2;
                int levelSpan;
                if (levelIndex == 0){
                	levelSpan = GS60_Android_Main.applet.cumulativeOffsets[levelIndex];
                }
                else {
                	final int[] cumulativeOffsets = GS60_Android_Main.applet.cumulativeOffsets;
                	levelSpan = cumulativeOffsets[levelIndex] - cumulativeOffsets[levelIndex - 1];
                } 
                // Makes the total XP stat relative to the start of the current level.
                int levelXp = (int)GS60_Android_Main.applet.achievements.getStat(6);
                final int level = GS60_Android_Main.applet.coinCount2;
                if (level != 0) {
                	levelXp -= GS60_Android_Main.applet.cumulativeOffsets[level - 1];
                } 
                // XP is accumulated in 18.14 fixed point, scaled by the per-level factor (per mille)
                if (level < GS60_Android_Main.applet.levelCount2) {
                    // For example, xp 50 with factor 1200 gives (50 << 14) * 1200 / 1000 = 983040.
                    // Added to the 0 fraction and shifted down 14, that is 60 points pending.
                    GS60_Android_Main.applet.pendingLevelXp = (GS60_Android_Main.applet.levelCount + (int)((long)(GS60_Android_Main.applet.pendingXp << 14) * GS60_Android_Main.applet.rankFactors[level] / 1000L) >> 14);
                }
                else {
                    GS60_Android_Main.applet.pendingLevelXp = 0;
                }
                // Progress within the level, in units of 1/1500. For example, 100 XP plus 60
                // pending over a span of 200 gives 1200.
                GS60_Android_Main.applet.levelProgress = (levelXp + GS60_Android_Main.applet.pendingLevelXp) * 1500 / levelSpan;
                if (xp != 0) {
                    if (level < GS60_Android_Main.applet.levelCount2) {
                        // Adds the scaled XP to the fixed-point accumulator and sends the whole
                        // points to stat 6. The masking then keeps only the fraction. For example,
                        // 988040 sends 60 and keeps 5000.
                        GS60_Android_Main.applet.levelCount += (int)((long)(xp << 14) * GS60_Android_Main.applet.rankFactors[level] / 1000L);
                        GS60_Android_Main.applet.achievements.addStat(6, GS60_Android_Main.applet.levelCount >> 14);
                        final GameApplet player = GS60_Android_Main.applet;
                        player.levelCount &= 0x3FFF;
                    }
                    GS60_Android_Main.applet.advanceLevel(true);
                }
                // animStep becomes the coin total. It starts at the base coins per win, since the
                // round is known won here.
                this.animStep = 0;
                if (GS60_Android_Main.applet.currentGame.forwardFlag) {
                    this.animStep = GS60_Android_Main.applet.coinWonPerGame;
                }
                dailyBonus = 0;
                friendBonus = 0;
                if (GS60_Android_Main.applet.dailyBonusDisabled) {
                    if (GS60_Android_Main.applet.dailyReturnPct > 0) {
                    	// The daily bonus is (boardWidth2 + 1) times dailyReturnPct percent of the
                    	// base. For example, base 100, boardWidth2 2 and 5% give 15, making 115.
                    	this.animStep += (dailyBonus = (GS60_Android_Main.applet.boardWidth2 + 1) * (GS60_Android_Main.applet.dailyReturnPct * this.animStep) / 100);
                    }
                    // Without AnimationQueue the friend count is cleared, so no friend bonus is paid.
                    if (!AnimationQueue.isEnabled())
                    {
                    	GS60_Android_Main.applet.collectedCoins = 0;
                    } 
                    if (GS60_Android_Main.applet.collectedCoins > 0) {
                    	// The friend bonus is collectedCoins times coinsPerFriend.
                    	this.animStep += (friendBonus = GS60_Android_Main.applet.collectedCoins * GS60_Android_Main.applet.coinsPerFriend);
                    }
                }
                // Multiplier 1 makes the summary offer the X2 reward. multiplierStartTime 0 means
                // it has not been taken.
                rewardMultiplier = 1;
                multiplierStartTime = 0;
                // Builds lastMessage from the first pile matching this game type and variant, as
                // "undoCount" or "undoCount - stockIndex". Setting pileIndex to 24 ends the loop
                // after the match.
                for (int pileIndex = 0; pileIndex < 23; ++pileIndex)
                {
                    if (GS60_Android_Main.applet.piles[pileIndex].suitA == GS60_Android_Main.applet.currentGame.gameType && GS60_Android_Main.applet.piles[pileIndex].suitB == GS60_Android_Main.applet.currentDayStats.suitB)
                    {
                        tempString.setLength(0);
                        final int undoCount = GS60_Android_Main.applet.piles[pileIndex].undoCount;
                        GS60_Android_Main.applet.inputBuffer.appendText(tempString, undoCount);
                        if (GS60_Android_Main.applet.piles[pileIndex].stockIndex >= 0)
                        {
                        	tempString.append(" - ");
                            final int stockIndex = GS60_Android_Main.applet.piles[pileIndex].stockIndex;
                            GS60_Android_Main.applet.inputBuffer.appendText(tempString, stockIndex);
                        }
                        lastMessage = tempString.toString();
                        pileIndex = 24;
                    }
                }
                GS60_Android_Main.applet.settings.pileEmpty[2] = false;
                GS60_Android_Main.applet.settings.pileEmpty[1] = false;
                GS60_Android_Main.applet.settings.pileEmpty[0] = false;
                final int animStep = this.animStep;
                // The coin total goes to stat 0, and into pairA (positive) or lossCounts
                // (otherwise) at gameMode - 1, so gameMode must be at least 1.
                GS60_Android_Main.applet.achievements.addStat(0, animStep);
                if (animStep > 0)
                {
                	GS60_Android_Main.applet.pairA[GS60_Android_Main.applet.gameMode - 1] += animStep;
                } 
                else {
                	GS60_Android_Main.applet.lossCounts[GS60_Android_Main.applet.gameMode - 1] += animStep;
                }
                if (animStep != 0)
                {
                    // The reward payload is a small JSON object, for example {"coins":115}.
                    final StringBuffer tempString2 = new StringBuffer(1024).append("{\"coins\":").append(animStep).append("}");
                    final c_2 analyticsEvent = gi.e(GS60_Android_Main.applet.analytics, "reward:collected", "feature", "round_completed");
                    analyticsEvent.h(0L, "is_for_ads");
                    analyticsEvent.i("reward_reason", "");
                    analyticsEvent.i("reward", tempString2.toString());
                    analyticsEvent.c();
                }
                // With stickers on, the post-game screen runs the sticker reveal and the score is
                // not submitted here. Otherwise a fresh nonce goes with submitScore.
                if (GS60_Android_Main.applet.getCardValue(6) > 0) {
                    if (GS60_Android_Main.applet.settings.flagged && GS60_Android_Main.applet.settings.currentScreen != null) {
                    	GS60_Android_Main.applet.gameScreen.revealingStickers = true;
                    	GS60_Android_Main.applet.gameScreen.badgeStartTime = 0;
                    	GS60_Android_Main.applet.gameScreen.revealFinishTime = 0;
                    	GS60_Android_Main.applet.gameScreen.stickerRevealStart = 0;
                    	GS60_Android_Main.applet.settings.highlighted = false;
                    	GS60_Android_Main.applet.gameScreen.stickerRequested = false;
                    }
                    else {
                    	GS60_Android_Main.applet.nonceString = GS60_Android_Main.gs60_android_main.GenerateNonceString();
                    	GS60_Android_Main.applet.submitScore(false);
                    }
                }
                else {
                	GS60_Android_Main.applet.nonceString = GS60_Android_Main.gs60_android_main.GenerateNonceString();
                	GS60_Android_Main.applet.submitScore(false);
                }
            }
            // Saves after every processed round, including one without forwardFlag.
            GS60_Android_Main.applet.saveGame();
            final int year = GS60_Android_Main.applet.pairA[GS60_Android_Main.applet.gameMode - 1];
            final int month = GS60_Android_Main.applet.lossCounts[GS60_Android_Main.applet.gameMode - 1];
            final int julianDay = GS60_Android_Main.applet.currentGame.gameType;
            final byte suitB = GS60_Android_Main.applet.currentDayStats.suitB;
            final int dealSeed = GS60_Android_Main.applet.currentGame.dealSeed;
            final int finalScore = GS60_Android_Main.applet.score2;
            // Only when the network is up, a POST reports game, variant, seed and score. The
            // address comes from the configuration key PROJ_REPORT_WINNABLE_URL.
            if (NetworkStatus.getStatus() != 0)
            {
                final StringBuffer tempString3 = new StringBuffer(32767);
                tempString3.append(GS60_Android_Main.applet.getConfigString("PROJ_REPORT_WINNABLE_URL", ""));
                tempString3.append("?ortGEiE39FajF=PkFglkgfD2943");
                final String s = tempString3.toString();
                tempString3.append("&game=").append(julianDay);
                tempString3.append("&variant=").append(suitB);
                tempString3.append("&seed=").append(dealSeed);
                tempString3.append("&score=").append(finalScore);
                final String s2 = tempString3.toString();
                final HttpRequest httpRequest = new HttpRequest();
                // The request opens on the address with its fixed query, and the body carries the
                // same string plus the game fields, sent as a form.
                httpRequest.open(2, s);
                httpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded");
                httpRequest.setHeader("Content-Language", "en-US");
                httpRequest.setHeader("User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0");
                httpRequest.setHeader("Connection", "close");
                httpRequest.setBody(s2);
                httpRequest.send(22, 0, null);
            }
        }
}

    /** Height used to scale the layout icon. */
    public int boxHeight;

    /** Margin around the score rows. */
    public int margin;

    /** Top of the score panel. */
    public int panelTop;

    /** Width of the score panel. */
    public int panelWidth;

    /** Width of the bottom button. */
    public int buttonWidth;

    /** Spacing between the score rows. */
    public int lineSpacing;

    /** Bit mask of the confetti effects that have been started. */
    public int confettiMask;

    /** Node of the layout file for this screen. */
    public Animation layoutRef;

    public TiledImage ribbonImage;
    public TiledImage glowImage;

    /** Ids of the confetti effects. */
    public final int[] confetti = new int[5];


    /**
     * Lays out the score rows and the button of the overlay.
     */
    public final void paint(int frame)
    {
        // Cancel out of the function if the layout file cannot be loaded
        if (!loadLayout())
        {
            // Nothing is drawn when loadLayout cannot read a non-zero Height or Icon size.
            return;
        }
        // After 10 s with the score box faded out, it fades back in
        if (accumulatedTicks > 10000 && !fadeIn)
        {
            fadeIn = true;
            dragStartX = 0;
        }
        GameApplet applet = GS60_Android_Main.applet;
        int width = applet.screenWidth;
        int height = applet.screenHeight;
        // The gap is 10/768 of screenHeight when screenWidth exceeds screenHeight by more than
        // about 1.4 (22937 in 2.14). Otherwise it is a fifth of the stats margin. For example,
        // 1920 against 1080 gives 14.
        int gap = (width > height ? (width << 14) / height : (height << 14) / width) > 22937 && width > height ? height * 10 / 768
                : applet.stats.margin / 5;
        int halfGap = ((width > height ? (width << 14) / height : (height << 14) / width) > 22937 && width > height
                ? (width > height ? (width << 14) / height : (height << 14) / width) > 22937 && width > height ? height * 10 / 768
                : applet.stats.margin / 5 : applet.stats.margin / 2) / 2;
        int layoutHeight = applet.layout.getCoord(layoutRef, "Height", 0);
        // The layout must give a non-zero Height, since it is the divisor here and getCoord
        // gives 0 for a missing entry. Icon is read at index 1.
        int iconSize = GS60_Android_Main.applet.layout.getCoord(layoutRef, "Icon", 1) * boxHeight / layoutHeight;

        // Load the player score box image if needed
        GameApplet imageOwner = GS60_Android_Main.applet;
        TiledImage scoreBox = imageOwner.playerScoreBox;
        // Loads the player score box image the same lazy way as the other images.
        if (scoreBox == null || !scoreBox.ready)
        {
            if (scoreBox == null)
            {
                imageOwner.playerScoreBox = new TiledImage();
            }
            GS60_Android_Main.applet.playerScoreBox.loadImage("/g2_scorebox_player.png");
        }

        // Work out the spacing between the rows
        GameApplet rowApplet = GS60_Android_Main.applet;
        int rowWidth = rowApplet.screenWidth;
        int rowHeight = rowApplet.screenHeight;
        int rowGap;
        // In that elongated case the row gap is derived from the HUD button size and the side gap.
        // Otherwise it is a fifth of the stats margin.
        if ((rowWidth > rowHeight ? (rowWidth << 14) / rowHeight : (rowHeight << 14) / rowWidth) > 22937 && rowWidth > rowHeight)
        {
            int sideGap = (rowWidth > rowHeight ? (rowWidth << 14) / rowHeight : (rowHeight << 14) / rowWidth) > 22937 && rowWidth > rowHeight ? rowHeight * 10 / 768
                    : rowApplet.stats.margin / 5;
            rowGap = androidx.concurrent.futures.a_2.a(rowHeight > rowWidth ? gi.d(rowApplet.adManager, rowWidth, 66, 768)
                    : ((rowWidth > rowHeight ? (rowWidth << 14) / rowHeight : (rowHeight << 14) / rowWidth) <= 22937 ? rowHeight * 66 : rowHeight * 84) / 768, 5, 72,
                    sideGap);
        }
        else if ((rowWidth > rowHeight ? (rowWidth << 14) / rowHeight : (rowHeight << 14) / rowWidth) > 22937 && rowWidth > rowHeight)
        {
            rowGap = rowHeight * 10 / 768;
        }
        else
        {
            rowGap = rowApplet.stats.margin / 5;
        }
        // lineSpacing keeps this frame's row gap so drawScoreBox below can use it.
        lineSpacing = rowGap;
        // Buttons are laid out from this left edge.
        int left = gap + 0;
        GameApplet stateApplet = GS60_Android_Main.applet;
        // The HUD buttons and their touch zones exist only while the applet's menu is hidden.
        if (!stateApplet.menu.visible)
        {
            // The left three buttons and the undo button need onlineScores. They are also skipped
            // while the first message box handles key 1.
            if (stateApplet.onlineScores)
            {
                if (stateApplet.eventQueue.size() == 0 || ((MessageBox) GS60_Android_Main.applet.eventQueue.firstElement()).handleKey != 1)
                {
                    // Daily row
                    GameApplet dailyApplet = GS60_Android_Main.applet;
                    // This zone carries 51000, which onTouchUp turns into the pause menu. Its
                    // drawButton type 1 draws layoutRef, the sprite loadLayout picks from card
                    // value 36.
                    int dailyHeight = dailyApplet.screenHeight;
                    int dailyWidth = dailyApplet.screenWidth;
                    int dailyScaled;
                    if (dailyHeight > dailyWidth)
                    {
                        dailyHeight = dailyApplet.adManager.getExtraHeight() + dailyWidth;
                        dailyScaled = dailyHeight * 66;
                    }
                    else if ((dailyWidth > dailyHeight ? (dailyWidth << 14) / dailyHeight : (dailyHeight << 14) / dailyWidth) > 22937)
                    {
                        dailyScaled = dailyHeight * 84;
                    }
                    else
                    {
                        dailyScaled = dailyHeight * 66;
                    }
                    int dailyFromX = android.support.v4.media.q_2.d(dailyScaled / 768, margin, 2, left);
                    GameApplet dailyTarget = GS60_Android_Main.applet;
                    GameOverlayScreen dailyStats = dailyTarget.stats;
                    int dailyFromWidth = dailyStats.margin;
                    int dailyFromY = dailyStats.panelTop + rowGap - iconSize;
                    int dailyTargetHeight = dailyTarget.screenHeight;
                    int dailyTargetWidth = dailyTarget.screenWidth;
                    int dailyToX = android.support.v4.media.q_2.d(dailyTargetHeight > dailyTargetWidth ? gi.d(dailyTarget.adManager, dailyTargetWidth, 66, 768)
                            : ((dailyTargetWidth > dailyTargetHeight ? (dailyTargetWidth << 14) / dailyTargetHeight : (dailyTargetHeight << 14) / dailyTargetWidth) <= 22937 ? dailyTargetHeight * 66 : dailyTargetHeight * 84) / 768,
                            margin, 2, left);
                    GameOverlayScreen dailyEnd = GS60_Android_Main.applet.stats;
                    // Each zone is given its rectangle twice, as the start and end of its range,
                    // with the top at 0 and the bottom at panelTop + rowGap - iconSize.
                    dailyApplet.addTouchZone(dailyFromX, 0, dailyFromWidth, dailyFromY, dailyToX, 0, dailyEnd.margin, dailyEnd.panelTop + rowGap - iconSize, 51000, 50, 0);
                    // The Back key stands for this zone's command (onTouchUp reads dialogCode).
                    GS60_Android_Main.applet.dialogCode = 51000;
                    // The sprite is drawn at the row gap below the top.
                    drawButton(left, rowGap, 1);
                    GS60_Android_Main.applet.renderer.flush();

                    // Weekly row
                    GameApplet weeklyApplet = GS60_Android_Main.applet;
                    int weeklyWidth = weeklyApplet.screenWidth;
                    int weeklyHeight = weeklyApplet.screenHeight;
                    int weeklyX;
                    if ((weeklyWidth > weeklyHeight ? (weeklyWidth << 14) / weeklyHeight : (weeklyHeight << 14) / weeklyWidth) > 22937 && weeklyWidth > weeklyHeight)
                    {
                        int weeklyStart = ((weeklyWidth > weeklyHeight ? (weeklyWidth << 14) / weeklyHeight : (weeklyHeight << 14) / weeklyWidth) > 22937 && weeklyWidth > weeklyHeight
                                ? weeklyHeight * 10 / 768 : weeklyApplet.stats.margin / 5) + 0 + (weeklyHeight > weeklyWidth ? gi.d(weeklyApplet.adManager, weeklyWidth, 66, 768)
                                : ((weeklyWidth > weeklyHeight ? (weeklyWidth << 14) / weeklyHeight : (weeklyHeight << 14) / weeklyWidth) <= 22937 ? weeklyHeight * 66 : weeklyHeight * 84)
                                / 768);
                        GameApplet spacingApplet = GS60_Android_Main.applet;
                        int spacingWidth = spacingApplet.screenWidth;
                        int spacingHeight = spacingApplet.screenHeight;
                        weeklyX = weeklyStart + ((spacingWidth > spacingHeight ? (spacingWidth << 14) / spacingHeight : (spacingHeight << 14) / spacingWidth) > 22937 && spacingWidth > spacingHeight
                                ? spacingHeight * 10 / 768 : spacingApplet.stats.margin / 5);
                    }
                    else
                    {
                        int weeklyStart = ((weeklyWidth > weeklyHeight ? (weeklyWidth << 14) / weeklyHeight : (weeklyHeight << 14) / weeklyWidth) > 22937 && weeklyWidth > weeklyHeight
                                ? weeklyHeight * 10 / 768 : weeklyApplet.stats.margin / 5) + 0;
                        weeklyX = androidx.concurrent.futures.a_2.a(weeklyHeight > weeklyWidth ? gi.d(weeklyApplet.adManager, weeklyWidth, 66, 768)
                                : ((weeklyWidth > weeklyHeight ? (weeklyWidth << 14) / weeklyHeight : (weeklyHeight << 14) / weeklyWidth) <= 22937 ? weeklyHeight * 66 : weeklyHeight * 84)
                                / 768, 3, 2, weeklyStart);
                    }
                    GameApplet weeklyZoneApplet = GS60_Android_Main.applet;
                    int weeklyZoneHeight = weeklyZoneApplet.screenHeight;
                    int weeklyZoneWidth = weeklyZoneApplet.screenWidth;
                    int weeklyScaled;
                    if (weeklyZoneHeight > weeklyZoneWidth)
                    {
                        weeklyZoneHeight = weeklyZoneApplet.adManager.getExtraHeight() + weeklyZoneWidth;
                        weeklyScaled = weeklyZoneHeight * 66;
                    }
                    else if ((weeklyZoneWidth > weeklyZoneHeight ? (weeklyZoneWidth << 14) / weeklyZoneHeight : (weeklyZoneHeight << 14) / weeklyZoneWidth) > 22937)
                    {
                        weeklyScaled = weeklyZoneHeight * 84;
                    }
                    else
                    {
                        weeklyScaled = weeklyZoneHeight * 66;
                    }
                    int weeklyFromX = android.support.v4.media.q_2.d(weeklyScaled / 768, margin, 2, weeklyX);
                    GameApplet weeklyTarget = GS60_Android_Main.applet;
                    GameOverlayScreen weeklyStats = weeklyTarget.stats;
                    int weeklyFromWidth = weeklyStats.margin;
                    int weeklyFromY = weeklyStats.panelTop + rowGap - iconSize;
                    int weeklyTargetHeight = weeklyTarget.screenHeight;
                    int weeklyTargetWidth = weeklyTarget.screenWidth;
                    int weeklyToX = android.support.v4.media.q_2.d(weeklyTargetHeight > weeklyTargetWidth ? gi.d(weeklyTarget.adManager, weeklyTargetWidth, 66, 768)
                            : ((weeklyTargetWidth > weeklyTargetHeight ? (weeklyTargetWidth << 14) / weeklyTargetHeight : (weeklyTargetHeight << 14) / weeklyTargetWidth) <= 22937 ? weeklyTargetHeight * 66 : weeklyTargetHeight * 84) / 768,
                            margin, 2, weeklyX);
                    GameOverlayScreen weeklyEnd = GS60_Android_Main.applet.stats;
                    // 51002: onTouchUp stamps pauseStart, and onFrame opens the store 500 ms
                    // later. drawButton type 6 draws the themes sprite.
                    weeklyZoneApplet.addTouchZone(weeklyFromX, 0, weeklyFromWidth, weeklyFromY, weeklyToX, 0, weeklyEnd.margin, weeklyEnd.panelTop + rowGap - iconSize, 51002, 50, 0);
                    // The second button sits one gap and one button size right of the first.
                    drawButton(weeklyX, rowGap, 6);
                    GS60_Android_Main.applet.renderer.flush();

                    // Monthly row
                    GameApplet monthlyApplet = GS60_Android_Main.applet;
                    int monthlyWidth = monthlyApplet.screenWidth;
                    int monthlyHeight = monthlyApplet.screenHeight;
                    int monthlyX;
                    if ((monthlyWidth > monthlyHeight ? (monthlyWidth << 14) / monthlyHeight : (monthlyHeight << 14) / monthlyWidth) > 22937 && monthlyWidth > monthlyHeight)
                    {
                        int monthlyStart = panelWidth + 0;
                        monthlyX = util.Easing.layoutOffset((monthlyWidth > monthlyHeight ? (monthlyWidth << 14) / monthlyHeight : (monthlyHeight << 14) / monthlyWidth) > 22937 && monthlyWidth > monthlyHeight
                                ? monthlyHeight * 10 / 768 : monthlyApplet.stats.margin / 5,
                                monthlyHeight > monthlyWidth ? gi.d(monthlyApplet.adManager, monthlyWidth, 66, 768)
                                : ((monthlyWidth > monthlyHeight ? (monthlyWidth << 14) / monthlyHeight : (monthlyHeight << 14) / monthlyWidth) <= 22937 ? monthlyHeight * 66 : monthlyHeight * 84)
                                / 768, 2, monthlyStart);
                    }
                    else
                    {
                        int monthlyStart = panelWidth + 0 - ((monthlyWidth > monthlyHeight ? (monthlyWidth << 14) / monthlyHeight : (monthlyHeight << 14) / monthlyWidth) > 22937 && monthlyWidth > monthlyHeight
                                ? monthlyHeight * 10 / 768 : monthlyApplet.stats.margin / 5);
                        monthlyX = gi.w(monthlyHeight > monthlyWidth ? gi.d(monthlyApplet.adManager, monthlyWidth, 66, 768)
                                : ((monthlyWidth > monthlyHeight ? (monthlyWidth << 14) / monthlyHeight : (monthlyHeight << 14) / monthlyWidth) <= 22937 ? monthlyHeight * 66 : monthlyHeight * 84)
                                / 768, 5, 2, monthlyStart);
                    }
                    GameApplet monthlyZoneApplet = GS60_Android_Main.applet;
                    int monthlyZoneHeight = monthlyZoneApplet.screenHeight;
                    int monthlyZoneWidth = monthlyZoneApplet.screenWidth;
                    int monthlyScaled;
                    if (monthlyZoneHeight > monthlyZoneWidth)
                    {
                        monthlyZoneHeight = monthlyZoneApplet.adManager.getExtraHeight() + monthlyZoneWidth;
                        monthlyScaled = monthlyZoneHeight * 66;
                    }
                    else if ((monthlyZoneWidth > monthlyZoneHeight ? (monthlyZoneWidth << 14) / monthlyZoneHeight : (monthlyZoneHeight << 14) / monthlyZoneWidth) > 22937)
                    {
                        monthlyScaled = monthlyZoneHeight * 84;
                    }
                    else
                    {
                        monthlyScaled = monthlyZoneHeight * 66;
                    }
                    int monthlyFromX = android.support.v4.media.q_2.d(monthlyScaled / 768, margin, 2, monthlyX);
                    GameApplet monthlyTarget = GS60_Android_Main.applet;
                    GameOverlayScreen monthlyStats = monthlyTarget.stats;
                    int monthlyFromWidth = monthlyStats.margin;
                    int monthlyFromY = monthlyStats.panelTop + rowGap - iconSize;
                    int monthlyTargetHeight = monthlyTarget.screenHeight;
                    int monthlyTargetWidth = monthlyTarget.screenWidth;
                    int monthlyToX = android.support.v4.media.q_2.d(monthlyTargetHeight > monthlyTargetWidth ? gi.d(monthlyTarget.adManager, monthlyTargetWidth, 66, 768)
                            : ((monthlyTargetWidth > monthlyTargetHeight ? (monthlyTargetWidth << 14) / monthlyTargetHeight : (monthlyTargetHeight << 14) / monthlyTargetWidth) <= 22937 ? monthlyTargetHeight * 66 : monthlyTargetHeight * 84)
                            / 768, margin, 2, monthlyX);
                    GameOverlayScreen monthlyEnd = GS60_Android_Main.applet.stats;
                    // 51003: onTouchUp shows alert 4. drawButton type 7 draws the scores sprite.
                    monthlyZoneApplet.addTouchZone(monthlyFromX, 0, monthlyFromWidth, monthlyFromY, monthlyToX, 0, monthlyEnd.margin, monthlyEnd.panelTop + rowGap - iconSize, 51003, 50, 0);
                    drawButton(monthlyX, rowGap, 7);
                    GS60_Android_Main.applet.renderer.flush();
                }
                // All time row
                int allTimeStart = panelWidth + 0;
                GameApplet allTimeApplet = GS60_Android_Main.applet;
                int allTimeWidth = allTimeApplet.screenWidth;
                int allTimeHeight = allTimeApplet.screenHeight;
                // The undo button is right-aligned, one gap and one button size in from
                // panelWidth. For example, 1080 - 14 - 93 = 973.
                int allTimeX = allTimeStart - ((allTimeWidth > allTimeHeight ? (allTimeWidth << 14) / allTimeHeight : (allTimeHeight << 14) / allTimeWidth) > 22937 && allTimeWidth > allTimeHeight ? allTimeHeight * 10 / 768
                        : allTimeApplet.stats.margin / 5) - (allTimeHeight > allTimeWidth ? gi.d(allTimeApplet.adManager, allTimeWidth, 66, 768)
                        : ((allTimeWidth > allTimeHeight ? (allTimeWidth << 14) / allTimeHeight : (allTimeHeight << 14) / allTimeWidth) <= 22937 ? allTimeHeight * 66 : allTimeHeight * 84) / 768);
                GameApplet allTimeZoneApplet = GS60_Android_Main.applet;
                int allTimeZoneHeight = allTimeZoneApplet.screenHeight;
                int allTimeZoneWidth = allTimeZoneApplet.screenWidth;
                int allTimeScaled;
                if (allTimeZoneHeight > allTimeZoneWidth)
                {
                    allTimeZoneHeight = allTimeZoneApplet.adManager.getExtraHeight() + allTimeZoneWidth;
                    allTimeScaled = allTimeZoneHeight * 66;
                }
                else if ((allTimeZoneWidth > allTimeZoneHeight ? (allTimeZoneWidth << 14) / allTimeZoneHeight : (allTimeZoneHeight << 14) / allTimeZoneWidth) > 22937)
                {
                    allTimeScaled = allTimeZoneHeight * 84;
                }
                else
                {
                    allTimeScaled = allTimeZoneHeight * 66;
                }
                int allTimeFromX = android.support.v4.media.q_2.d(allTimeScaled / 768, margin, 2, allTimeX);
                GameApplet allTimeTarget = GS60_Android_Main.applet;
                GameOverlayScreen allTimeStats = allTimeTarget.stats;
                int allTimeFromWidth = allTimeStats.margin;
                int allTimeFromY = allTimeStats.panelTop + rowGap - iconSize;
                int allTimeTargetHeight = allTimeTarget.screenHeight;
                int allTimeTargetWidth = allTimeTarget.screenWidth;
                int allTimeToX = android.support.v4.media.q_2.d(allTimeTargetHeight > allTimeTargetWidth ? gi.d(allTimeTarget.adManager, allTimeTargetWidth, 66, 768)
                        : ((allTimeTargetWidth > allTimeTargetHeight ? (allTimeTargetWidth << 14) / allTimeTargetHeight : (allTimeTargetHeight << 14) / allTimeTargetWidth) <= 22937 ? allTimeTargetHeight * 66 : allTimeTargetHeight * 84) / 768,
                        margin, 2, allTimeX);
                GameOverlayScreen allTimeEnd = GS60_Android_Main.applet.stats;
                // 51001: onTouchMove treats it as undo while this type has a saved round.
                allTimeZoneApplet.addTouchZone(allTimeFromX, 0, allTimeFromWidth, allTimeFromY, allTimeToX, 0, allTimeEnd.margin, allTimeEnd.panelTop + rowGap - iconSize, 51001, 50, 0);
                drawButton(allTimeX, rowGap, 4);
                GS60_Android_Main.applet.renderer.flush();
            }
            // Centred button below the rows
            GameApplet buttonApplet = GS60_Android_Main.applet;
            int center = panelWidth / 2 + 0;
            GameOverlayScreen buttonStats = buttonApplet.stats;
            int zoneWidth = buttonStats.boxWidth;
            // This centres the button on the panel. Example: panelWidth 1000 and boxWidth 300
            // give zoneX = 500 - 150 = 350.
            int zoneX = center - zoneWidth / 2;
            int zoneY = buttonStats.panelTop + rowGap - iconSize;
            // 51006 toggles the score box between score and time, in onTouchUp.
            buttonApplet.addAnimatedTouchZone(zoneX, 0, zoneWidth, zoneY, zoneX, 0, zoneWidth, zoneY, 51006, 50, 0, 0, 0, 0, 0, 280);
            // frame is the blended score from onFrame. lineSpacing is passed as the box's vertical
            // anchor.
            drawScoreBox(frame, lineSpacing);
            GS60_Android_Main.applet.renderer.flush();
        }
    }

    /**
     * Starts the confetti effect of the given type at the given position, once per slot.
     */
    public final void loadConfetti(int index, int type, int x, int y)
    {
        StringBuffer buffer = new StringBuffer(1024);
        // Only start the effect if this slot has not been started yet
        if ((confettiMask >> index & 1) == 0)
        {
            buffer.setLength(0);
            // Types 0 to 3 pick daily, weekly, monthly and all-time best, and any other type picks
            // coins. drawSummary passes a stat's rank as the type and 4 for the coin counter.
            if (type == 0)
            {
                buffer.append("pe_type__daily_best_confetti__uber.json");
            }
            else if (type == 3)
            {
                buffer.append("pe_type__alltime_best_confetti__uber.json");
            }
            else if (type == 1)
            {
                buffer.append("pe_type__weekly_best_confetti__uber.json");
            }
            else if (type == 2)
            {
                buffer.append("pe_type__monthly_best_confetti__uber.json");
            }
            else
            {
                buffer.append("pe_type__coins_confetti__uber.json");
            }
            String name = buffer.toString();
            // The effect is created in particle group 11 and its id kept in confetti[index], so
            // index must be 0 to 4.
            int effectId = GS60_Android_Main.applet.particles.create(11, name);
            confetti[index] = effectId;
            SpriteInstance effect = GS60_Android_Main.applet.particles.get(effectId);
            effect.setDirection(0, 0, 1);
            effect.setOffset(x, y);
            // Marks the slot, so later frames do not start it again.
            confettiMask = 1 << index | confettiMask;
        }
    }

    /**
     * Start stamp of the round summary in uptime ms. -1 keeps drawSummary hidden, and 0 makes its
     * next call report the round and stamp now. onTouchUp subtracts 13500 or 11500 from now to
     * skip the intro.
     */
    public int cardHeight;
    /**
     * Reward multiplier of the summary. 1 shows the X2 Reward button, and any other value shows
     * the counter at multiplied value.
     */
    public int rewardMultiplier;
    /**
     * Uptime when the multiplier was applied, and 0 when not.
     */
    public int multiplierStartTime;
    public TiledImage cardSprite;
    public TiledImage leftSprite;
    public TiledImage bronzeSprite;
    public TiledImage overlayImage;
    public boolean closing = false;

    /**
     * Draws the round summary each frame: the stats rows with record badges, the bonus panel, the
     * coin counter and the buttons. All timings count from cardHeight. The intro runs 2 seconds:
     * the popup zooms in over 500 ms, badges pop in from 500 ms at 800 ms steps, and the counter
     * counts from 500 to 2000 ms and pops at 2000. During the intro the buttons carry 140004
     * (skip) instead of 140003 (Continue).
     */
    public final void drawSummary() {
        StringBuffer labelText = new StringBuffer(32767);
        StringBuffer valueText = new StringBuffer(1024);
        int now = (int) SystemClock.uptimeMillis();
        // Returning on -1 makes this a no-op until cardHeight is set to 0.
        int startTime = cardHeight;
        if (startTime == -1) {
            return;
        }
        if (startTime == 0) {
            // First frame of the summary: report the finished round
            SolitaireGameBase game = GS60_Android_Main.applet.currentGame;
            boolean won = game.forwardFlag;
            int score = game.baseScoreValue();
            GameApplet applet = GS60_Android_Main.applet;
            SolitaireGameBase currentGame = applet.currentGame;
            int roundTime = currentGame.seedValue / 1000;
            int roundActions = currentGame.stockSwaps;
            int breakActions = currentGame.countedMoves;
            // Half of lastMoveIndex is reported as the break triggers.
            int breakTriggers = currentGame.lastMoveIndex / 2;
            com.amazon.aps.ads.c_2 event = com.google.android.exoplayer2.video.spherical.a_2.a("round:completed");
            event.i("round_result", won ? "win" : "loss");
            event.h(score, "round_score");
            event.h(roundTime, "round_time");
            event.h(roundActions, "round_actions");
            event.h(breakActions, "round_break_actions");
            event.h(breakTriggers, "round_break_triggers");
            event.h(0, "is_autocompleted");
            event.c();
            // Stamps the intro start, so this branch runs once per summary.
            cardHeight = now;
            // The summary is the result layer that takes its buttons (onTouchUp) until it closes.
            GS60_Android_Main.applet.resultDialog.isOpen = true;
        }

        TiledImage frame = this.frameImage2;
        if (frame == null || !frame.isReady()) {
            if (this.frameImage2 == null) {
                this.frameImage2 = new TiledImage();
            }
            this.frameImage2.loadImage("/m2__pregame_frame.png");
        }
        TiledImage border = this.backSprite;
        if (border == null || !border.isReady()) {
            if (this.backSprite == null) {
                this.backSprite = new TiledImage();
            }
            this.backSprite.loadImage("/m2__pregame_border.png");
        }
        TiledImage summary = this.bgSprite;
        if (summary == null || !summary.isReady()) {
            if (this.bgSprite == null) {
                this.bgSprite = new TiledImage();
            }
            this.bgSprite.loadImage("/m2_window_game_summary.png");
        }
        TiledImage rowStroke = this.leftSprite;
        if (rowStroke == null || !rowStroke.isReady()) {
            if (this.leftSprite == null) {
                this.leftSprite = new TiledImage();
            }
            this.leftSprite.loadImage("/m2_leaderboard_row_stroke_color.png");
        }
        TiledImage rowFill = this.bronzeSprite;
        if (rowFill == null || !rowFill.isReady()) {
            if (this.bronzeSprite == null) {
                this.bronzeSprite = new TiledImage();
            }
            this.bronzeSprite.loadImage("/m2_leaderboard_row_fill_color.png");
        }

        // Layout values are 18.14 fixed point
        GameApplet scaleApplet = GS60_Android_Main.applet;
        int scaleHeight = scaleApplet.screenHeight;
        int scaleWidth = scaleApplet.screenWidth;
        // Nine-patch scale in 2.14, as the out-of-moves dialog computes it.
        int scale = (scaleHeight > scaleWidth ? scaleWidth * 128 / this.frameImage2.getWidth() << 14
                : scaleHeight * 128 / this.frameImage2.getWidth() << 14) / 768;
        // Paddings are fractions of the frame texture width, scaled to pixels. For example, width
        // 240 gives 30 px, times 0.25 is 7.
        long edgePad = this.frameImage2.getWidth() * 15 / 120 << 14;
        long scaleFactor = scale;
        int padd2 = (int) (edgePad * scaleFactor >> 14) >> 14;
        int padd3 = (int) ((this.frameImage2.getWidth() * 43 / 120 << 14) * scaleFactor >> 14) >> 14;
        int frameTextureWidth = this.frameImage2.getWidth();
        GameApplet layoutApplet = GS60_Android_Main.applet;
        int screenHeight = layoutApplet.screenHeight;
        int screenWidth = layoutApplet.screenWidth;
        int padd4 = (int) ((frameTextureWidth * 15 / 120 << 14) * scaleFactor >> 14) >> 14;
        int titleSpace;
        int padd1;
        int popupHeight;
        int popupWidth;
        int panelSize;
        // Portrait: the popup is 93% of the horizontal extent (75% when dividerDirty), with a
        // 15.5% title band. Its height is capped at 85% of the vertical extent, shrinking the
        // width to match. For example, 1080 across gives a popup 1004 wide with a 155 px title
        // band.
        if (screenHeight < screenWidth) {
            popupWidth = (layoutApplet.dividerDirty ? 75 : 93) * screenHeight / 100;
            titleSpace = popupWidth * 155 / 1000;
            popupHeight = androidx.compose.foundation.gestures.a_2.D(padd2, 2,
                    (popupWidth - padd3 * 2) * 1373 / 1009 + padd3, titleSpace);
            int maxHeight = screenWidth * 85 / 100;
            if (popupHeight > maxHeight) {
                popupWidth = popupWidth * maxHeight / popupHeight;
                popupHeight = maxHeight;
            }
            padd1 = 0;
            panelSize = popupWidth;
        } else {
            // Landscape: the height is 77% of the vertical extent. The width fitted at 1805:725 is
            // capped at 97% of the horizontal extent.
            popupHeight = screenWidth * 77 / 100;
            int doublePadd3 = padd3 * 2;
            int fittedWidth = (popupHeight - doublePadd3 - padd2 * 2) * 1805 / 725 + doublePadd3;
            popupWidth = screenHeight * 97 / 100;
            if (fittedWidth > popupWidth) {
                popupHeight = popupHeight * popupWidth / fittedWidth;
            } else {
                popupWidth = fittedWidth;
            }
            padd1 = popupHeight * 66 / 1000;
            panelSize = popupHeight;
            titleSpace = 0;
        }
        // Centred, with the title band shifting the vertical centre.
        int dialogX = (screenHeight - popupWidth) / 2;
        int dialogY = (screenWidth - popupHeight - padd1 + titleSpace) / 2;
        int contentBase;
        if (screenHeight < screenWidth) {
            contentBase = popupHeight - padd3 - padd2 * 2;
        } else {
            contentBase = popupHeight - padd3 * 2;
            titleSpace = padd2 * 2;
        }
        int contentHeight = contentBase - titleSpace;
        // In portrait, the body height differs from the popup height only after the X2 reward has
        // been taken.
        int bodyHeight = screenHeight < screenWidth && rewardMultiplier != 1
                ? gi.w(contentHeight, 162, 1373, popupHeight) : popupHeight;
        // Elapsed intro time. A negative value (stamp ahead of now) restarts the intro.
        int elapsed = now - cardHeight;
        if (elapsed < 0) {
            cardHeight = now;
            elapsed = 0;
        }
        Screen currentScreen = layoutApplet.currentScreen2;
        PostGameScreen postGameScreen = layoutApplet.gameScreen;
        int counterZoom = 16384;
        int popupZoom;
        // On the post-game screen the zoom follows its 250 ms overlay slide, reversed when
        // closing. Elsewhere it eases in over 500 ms to 16384 (1.0).
        if (currentScreen == postGameScreen) {
            int slideElapsed = now - postGameScreen.scoreOverlayTime;
            if (slideElapsed <= 250) {
                popupZoom = GameApplet.linearProgress(slideElapsed, 250);
                if (GS60_Android_Main.applet.gameScreen.scoreOverlayClosing) {
                    popupZoom = 16384 - popupZoom;
                }
            } else if (postGameScreen.scoreOverlayClosing) {
                popupZoom = 0;
            } else {
                popupZoom = 16384;
            }
        } else if (elapsed <= 500) {
            popupZoom = GameApplet.easeProgress(elapsed, 500, true);
        } else {
            popupZoom = 16384;
        }
        Graphics graphics = GS60_Android_Main.applet.graphics;
        int centerX = popupWidth / 2 + dialogX;
        graphics.transformAt(popupZoom, popupZoom, centerX << 14, bodyHeight / 2 + dialogY << 14, 0);

        int summaryTexWidth = this.bgSprite.getWidth();
        int summaryTexHeight = this.bgSprite.getHeight();
        // The inset is 62/240 of the border texture height, scaled. The background sits a tenth of
        // twice that inside.
        int borderInset = (int) ((this.backSprite.getHeight() * 62 / 240 << 14) * scaleFactor >> 14) >> 14;
        int borderInset2 = borderInset * 2;
        int backgroundInset = borderInset2 / 10;
        GameApplet summaryApplet = GS60_Android_Main.applet;
        TiledImage summaryImage = this.bgSprite;
        int backgroundInset2 = backgroundInset * 2;
        int totalHeight = bodyHeight + padd1;
        summaryApplet.drawScaledPanel(summaryImage, dialogX + backgroundInset, dialogY + backgroundInset,
                popupWidth - backgroundInset2, totalHeight - backgroundInset2, summaryTexWidth, summaryTexHeight,
                summaryTexWidth / 3, summaryTexHeight / 3, 0, 1, 16694658, scale);
        GS60_Android_Main.applet.setColor(16770510);
        GS60_Android_Main.applet.fillRect(dialogX + borderInset, dialogY + borderInset, popupWidth - borderInset2,
                totalHeight - borderInset2);
        int borderTexWidth = this.backSprite.getWidth();
        int borderTexHeight = this.backSprite.getHeight();
        GS60_Android_Main.applet.drawScaledPanel(this.backSprite, dialogX, dialogY, popupWidth, totalHeight,
                borderTexWidth, borderTexHeight, borderTexWidth / 3, borderTexHeight / 3, 0, 1, 16777215, scale);
        GameApplet shadeApplet = GS60_Android_Main.applet;
        // The full screen is registered with 140003, the command onTouchUp treats as Continue, and
        // then the popup body with 0.
        shadeApplet.graphics.registerHitArea(0, 0, shadeApplet.screenHeight, shadeApplet.screenWidth, 140003, 24);
        GS60_Android_Main.applet.graphics.registerHitArea(dialogX, dialogY, popupWidth, bodyHeight, 0, 280);

        TiledImage outerStroke = this.cardSprite;
        if (outerStroke == null || !outerStroke.isReady()) {
            if (this.cardSprite == null) {
                this.cardSprite = new TiledImage();
            }
            this.cardSprite.loadImage("/m2_leaderboard_outer_frame_stroke_color.png");
        }
        TiledImage outerFill = this.bottomSprite;
        if (outerFill == null || !outerFill.isReady()) {
            if (this.bottomSprite == null) {
                this.bottomSprite = new TiledImage();
            }
            this.bottomSprite.loadImage("/m2_leaderboard_outer_frame_fill_color.png");
        }

        int frameX = dialogX + padd3;
        int frameY = dialogY + padd1 + padd3;
        int frameWidth = popupWidth - padd3 * 2;
        GameApplet frameApplet = GS60_Android_Main.applet;
        // The stats frame takes 598/1373 of the content height in portrait and 301/725 in
        // landscape.
        int frameHeight = frameApplet.screenHeight < frameApplet.screenWidth
                ? contentHeight * 598 / 1373 : contentHeight * 301 / 725;
        frameApplet.graphics.alpha = 96;
        int fillTexWidth = this.bottomSprite.getWidth();
        int fillTexHeight = this.bottomSprite.getHeight();
        GS60_Android_Main.applet.drawScaledPanel(this.bottomSprite, frameX, frameY, frameWidth, frameHeight,
                fillTexWidth, fillTexHeight, fillTexWidth / 3, fillTexHeight / 3, 0, 1, 16777215, scale);
        GS60_Android_Main.applet.graphics.alpha = 255;
        int strokeTexWidth = this.cardSprite.getWidth();
        int strokeTexHeight = this.cardSprite.getHeight();
        GS60_Android_Main.applet.drawScaledPanel(this.cardSprite, frameX, frameY, frameWidth, frameHeight,
                strokeTexWidth, strokeTexHeight, strokeTexWidth / 3, strokeTexHeight / 3, 0, 1, 16777215, scale);

        int rowPad2 = padd4 * 2;
        int rowWidth = frameWidth - rowPad2;
        GameApplet rowApplet = GS60_Android_Main.applet;
        int rowScreenHeight = rowApplet.screenHeight;
        int rowScreenWidth = rowApplet.screenWidth;
        int rowsHeight = frameHeight - rowPad2;
        // Portrait stacks five rows, each 111/540 of the rows height. Landscape places five
        // side-by-side columns, each 365/1770 of the row width.
        int rowHeight = rowScreenHeight < rowScreenWidth ? rowsHeight * 111 / 540 : rowsHeight;
        int rowGap = rowScreenHeight < rowScreenWidth ? (frameHeight - rowPad2 - rowHeight * 3) / 2 : rowHeight;
        int titleHeight = rowScreenHeight < rowScreenWidth ? rowHeight * 88 / 111 : rowHeight * 80 / 269;
        int valueHeight = rowScreenHeight < rowScreenWidth ? rowHeight * 83 / 111 : rowHeight * 112 / 269;
        int itemWidth;
        if (rowScreenHeight < rowScreenWidth) {
            itemWidth = rowWidth;
        } else {
            itemWidth = rowWidth * 365 / 1770;
        }
        // The stepping alternates between striped and gap cells. In portrait the gap is the full
        // row width, so only the y step matters.
        int itemGap = rowScreenHeight < rowScreenWidth ? rowWidth : (frameWidth - itemWidth * 2) / 3;
        int maxLabelRight = 0;
        int maxValueLeft = 0;
        int badgeCount = 0;
        int cellHeight = 0;
        // First pass measures the texts, second pass draws the rows
        for (int pass = 0; pass < 2; pass++) {
            GameApplet passApplet = GS60_Android_Main.applet;
            int cellX;
            if (passApplet.screenHeight < passApplet.screenWidth) {
                cellX = frameX + padd4;
            } else {
                cellX = frameX;
            }
            int cellY = frameY + padd4;
            boolean drawing = pass == 1;
            int cellWidth = 0;
            for (int stat = 0; stat < 5; stat++) {
                if (drawing) {
                    GameApplet stripeApplet = GS60_Android_Main.applet;
                    // Striped cells are stats 0, 2 and 4 in portrait and 1 and 3 in landscape. The
                    // other cells take the gap size, so the step alternates.
                    if (stripeApplet.screenHeight < stripeApplet.screenWidth ? stat % 2 == 0 : stat % 2 == 1) {
                        int stripeStrokeWidth = this.leftSprite.getWidth();
                        int stripeStrokeHeight = this.leftSprite.getHeight();
                        GS60_Android_Main.applet.drawPanel(this.leftSprite, cellX, cellY, itemWidth, rowHeight,
                                stripeStrokeWidth, stripeStrokeHeight, stripeStrokeWidth / 3, stripeStrokeHeight / 3,
                                1, 16777215);
                        int stripeFillWidth = this.bronzeSprite.getWidth();
                        int stripeFillHeight = this.bronzeSprite.getHeight();
                        GS60_Android_Main.applet.drawPanel(this.bronzeSprite, cellX, cellY, itemWidth, rowHeight,
                                stripeFillWidth, stripeFillHeight, stripeFillWidth / 3, stripeFillHeight / 3, 1,
                                16777215);
                        cellWidth = itemWidth;
                        cellHeight = rowHeight;
                    } else {
                        cellHeight = rowGap;
                        cellWidth = itemGap;
                    }
                }
                valueText.setLength(0);
                labelText.setLength(0);
                // The rows are Score, Time, Moves, Undos and Win Streak. The values come from the
                // game, and the streak from streakStats.
                if (stat == 0) {
                    labelText.append("Score");
                    int score = GS60_Android_Main.applet.currentGame.baseScoreValue();
                    GameApplet.appendNumber(valueText, score);
                } else if (stat == 1) {
                    labelText.append("Time");
                    GameApplet.appendTime(GS60_Android_Main.applet.currentGame.seedValue / 1000, valueText);
                } else if (stat == 2) {
                    labelText.append("Moves");
                    valueText.append(GS60_Android_Main.applet.currentGame.usefulTaps);
                } else if (stat == 3) {
                    labelText.append("Undos");
                    valueText.append(GS60_Android_Main.applet.currentGame.undoCount);
                } else if (stat == 4) {
                    labelText.append("Win Streak");
                    valueText.append(GS60_Android_Main.applet.streakStats.scoreB);
                }
                GS60_Android_Main.applet.labelFont.setColor(0, 7686970);
                GameApplet labelApplet = GS60_Android_Main.applet;
                int labelY;
                int labelX;
                int labelWidth;
                if (labelApplet.screenHeight < labelApplet.screenWidth) {
                    labelX = androidx.concurrent.futures.a_2.a(rowWidth, 35, 954, cellX);
                    labelWidth = rowWidth * 435 / 954;
                    labelY = android.support.v4.media.q_2.d(cellHeight, titleHeight, 2, cellY);
                } else {
                    labelX = androidx.concurrent.futures.a_2.a(cellWidth, 3, 100, cellX);
                    labelWidth = cellWidth * 94 / 100;
                    labelY = androidx.concurrent.futures.a_2.a(cellHeight, 26, 269, cellY);
                }
                if (drawing) {
                    String label = labelText.toString();
                    GameApplet alignApplet = GS60_Android_Main.applet;
                    labelApplet.drawText(labelX, labelY, labelWidth, titleHeight, label,
                            alignApplet.screenHeight < alignApplet.screenWidth ? 0 : 1);
                } else {
                    // The measuring pass keeps the rightmost label edge, used to centre the badges
                    // in portrait.
                    int labelRight = labelApplet.textWidth(labelWidth, titleHeight, labelText.toString()) + labelX;
                    if (maxLabelRight < labelRight) {
                        maxLabelRight = labelRight;
                    }
                }
                GS60_Android_Main.applet.labelFont.setColor(0, 15487060);
                GameApplet valueApplet = GS60_Android_Main.applet;
                int valueOffsetY;
                if (valueApplet.screenHeight < valueApplet.screenWidth) {
                    labelWidth = rowWidth * 270 / 954;
                    labelX = cellX + rowWidth - rowWidth * 32 / 954 - labelWidth;
                    valueOffsetY = (cellHeight - valueHeight) / 2;
                } else {
                    valueOffsetY = cellHeight * 106 / 269;
                }
                int valueY = valueOffsetY + cellY;
                if (drawing) {
                    String value = valueText.toString();
                    GameApplet alignApplet = GS60_Android_Main.applet;
                    valueApplet.drawText(labelX, valueY, labelWidth, valueHeight, value,
                            alignApplet.screenHeight < alignApplet.screenWidth ? 2 : 1);
                    GameApplet badgeApplet = GS60_Android_Main.applet;
                    int badgeSize;
                    int badgeX;
                    int badgeY;
                    if (badgeApplet.screenHeight < badgeApplet.screenWidth) {
                        badgeSize = rowWidth * 367 / 954;
                        // A portrait badge is centred between the longest label and the leftmost
                        // value. For example, 400, 700 and size 300 give badgeX 400.
                        badgeX = (maxLabelRight + maxValueLeft - badgeSize) / 2;
                        badgeY = cellHeight / 2 + cellY;
                    } else {
                        badgeX = labelWidth / 2 + labelX;
                        badgeY = androidx.concurrent.futures.a_2.a(cellHeight, 223, 269, cellY);
                        badgeSize = itemWidth;
                    }
                    badgeApplet.graphics.alpha = 255;
                    // Record badges pop in one after another
                    int revealTime = badgeCount * 800 + 500;
                    int badgeAlpha;
                    int badgeZoom;
                    // For example, the first badge appears at 500 ms, the second at 1300 and the
                    // third at 2100, each overshooting over 400 ms. badgeCount grows only for a
                    // stat that has a rank.
                    if (elapsed >= revealTime) {
                        if (elapsed < revealTime + 400) {
                            badgeZoom = GameApplet.overshootProgress(elapsed - revealTime, 400, 2457);
                            badgeAlpha = 255;
                        } else {
                            badgeAlpha = 255;
                            badgeZoom = 16384;
                        }
                    } else {
                        badgeAlpha = 0;
                        badgeZoom = 16384;
                    }
                    if (badgeAlpha > 0) {
                        GS60_Android_Main.applet.graphics.transformAt(badgeZoom, badgeZoom, badgeX << 14,
                                badgeY << 14, 0);
                        // A rank of 0 or more marks a record for that stat. Its badge is drawn,
                        // and its confetti uses the rank as the type.
                        int rank = -1;
                        if (stat == 0) {
                            GameApplet rankApplet = GS60_Android_Main.applet;
                            int scoreRank = rankApplet.scoreRank;
                            if (scoreRank >= 0) {
                                badgeCount++;
                                rankApplet.gameScreen.drawRankBadge(scoreRank, badgeX, badgeY, badgeSize);
                                rank = GS60_Android_Main.applet.scoreRank;
                            }
                        } else if (stat == 1) {
                            GameApplet rankApplet = GS60_Android_Main.applet;
                            int timeRank = rankApplet.timeRank;
                            if (timeRank >= 0) {
                                badgeCount++;
                                rankApplet.gameScreen.drawRankBadge(timeRank, badgeX, badgeY, badgeSize);
                                rank = GS60_Android_Main.applet.timeRank;
                            }
                        } else if (stat == 2) {
                            GameApplet rankApplet = GS60_Android_Main.applet;
                            int movesRank = rankApplet.movesRank;
                            if (movesRank >= 0) {
                                badgeCount++;
                                rankApplet.gameScreen.drawRankBadge(movesRank, badgeX, badgeY, badgeSize);
                                rank = GS60_Android_Main.applet.movesRank;
                            }
                        } else if (stat == 3) {
                            GameApplet rankApplet = GS60_Android_Main.applet;
                            int undosRank = rankApplet.undosRank;
                            if (undosRank >= 0) {
                                badgeCount++;
                                rankApplet.gameScreen.drawRankBadge(undosRank, badgeX, badgeY, badgeSize);
                                rank = GS60_Android_Main.applet.undosRank;
                            }
                        }
                        GameApplet confettiApplet = GS60_Android_Main.applet;
                        // Confetti starts only while the summary's own screen is current.
                        if (confettiApplet.currentScreen2 == confettiApplet.summaryScreen && rank >= 0) {
                            loadConfetti(stat, rank, badgeX, badgeY);
                        }
                        GS60_Android_Main.applet.graphics.popMatrix();
                    }
                    GameApplet stepApplet = GS60_Android_Main.applet;
                    // The next cell follows along the stacking axis: down in portrait, right in
                    // landscape.
                    if (stepApplet.screenHeight < stepApplet.screenWidth) {
                        cellY += cellHeight;
                    } else {
                        cellX += cellWidth;
                    }
                } else {
                    // The measuring pass keeps the leftmost value edge.
                    int valueLeft = labelX + labelWidth
                            - valueApplet.textWidth(labelWidth, titleHeight, valueText.toString());
                    if (maxValueLeft < valueLeft) {
                        maxValueLeft = valueLeft;
                    }
                }
            }
        }

        // During the 2-second intro, a full-screen 140004 area lets a tap skip ahead, and
        // touchInside records whether the pointer is within the screen.
        boolean introDone = elapsed >= 2000;
        if (!introDone) {
            GameApplet inputApplet = GS60_Android_Main.applet;
            inputApplet.graphics.registerHitArea(0, 0, inputApplet.screenHeight, inputApplet.screenWidth, 140004, 64);
            GameApplet touchApplet = GS60_Android_Main.applet;
            int touchX;
            int touchY;
            boolean inside;
            if (touchApplet.dirty && (touchX = touchApplet.touchX) >= 0 && touchX <= touchApplet.screenHeight
                    && (touchY = touchApplet.touchY) >= 0 && touchY <= touchApplet.screenWidth) {
                inside = true;
            } else {
                inside = false;
            }
            touchApplet.touchInside = inside;
        }

        TiledImage actionStroke = GS60_Android_Main.applet.actionStrokeSprite;
        if (actionStroke == null || !actionStroke.isReady()) {
            GameApplet loadApplet = GS60_Android_Main.applet;
            if (loadApplet.actionStrokeSprite == null) {
                loadApplet.actionStrokeSprite = new TiledImage();
            }
            GS60_Android_Main.applet.actionStrokeSprite.loadImage("/m2_action_btn_stroke.png");
        }
        TiledImage actionFill = GS60_Android_Main.applet.actionFillSprite;
        if (actionFill == null || !actionFill.isReady()) {
            GameApplet loadApplet = GS60_Android_Main.applet;
            if (loadApplet.actionFillSprite == null) {
                loadApplet.actionFillSprite = new TiledImage();
            }
            GS60_Android_Main.applet.actionFillSprite.loadImage("/m2_action_btn_fill.png");
        }
        int buttonPad = GS60_Android_Main.applet.actionStrokeSprite.getHeight() * 11 / 120;
        GameApplet statsApplet = GS60_Android_Main.applet;
        int statsScreenHeight = statsApplet.screenHeight;
        int statsScreenWidth = statsApplet.screenWidth;
        if (statsScreenHeight < statsScreenWidth) {
            int statsGap = contentHeight * 39 / 1373;
        }
        int bonusY;
        // In portrait an All-Time Stats button (140005) sits between the stats and the bonus
        // panel. onTouchUp opens dialog 5 for it, which onFrame draws over the summary.
        if (statsScreenHeight < statsScreenWidth) {
            int titleGap = popupWidth * 155 / 1000;
            padd2 = contentHeight * 39 / 1373;
            int titleButtonWidth = panelSize * 489 / 1000;
            int titleButtonHeight = panelSize * 153 / 1000;
            int titleButtonX = android.support.v4.media.q_2.d(popupWidth, titleButtonWidth, 2, dialogX);
            int titleBase = frameY + frameHeight;
            int titleButtonY = androidx.concurrent.futures.a_2.a(panelSize, 77, 1000, titleBase)
                    - titleButtonHeight / 2;
            statsApplet.labelFont.setColor(0, 3354155);
            GS60_Android_Main.applet.drawLabelButton("All-Time Stats", 140005, 50, titleButtonX, titleButtonY,
                    titleButtonWidth, titleButtonHeight, (titleButtonWidth - buttonPad * 2) * 94 / 100,
                    titleButtonHeight * 58 / 100, -titleButtonHeight * 2 / 100, true, 13560808);
            bonusY = titleBase + titleGap;
        } else {
            bonusY = frameY + frameHeight + padd2;
        }

        GameApplet bonusApplet = GS60_Android_Main.applet;
        int bonusHeight;
        if (bonusApplet.screenHeight < bonusApplet.screenWidth) {
            bonusHeight = contentHeight * 365 / 1373;
        } else {
            bonusHeight = contentHeight * 267 / 725;
        }
        bonusApplet.graphics.alpha = 96;
        int bonusFillTexWidth = this.bottomSprite.getWidth();
        int bonusFillTexHeight = this.bottomSprite.getHeight();
        GameApplet bonusFillApplet = GS60_Android_Main.applet;
        TiledImage bonusFill = this.bottomSprite;
        int bonusBorderWidth = bonusFillTexWidth / 3;
        int bonusBorderHeight = bonusFillTexHeight / 4;
        int bonusX = frameX;
        bonusFillApplet.drawScaledPanel(bonusFill, bonusX, bonusY, frameWidth, bonusHeight, bonusFillTexWidth,
                bonusFillTexHeight, bonusBorderWidth, bonusBorderHeight, 0, 1, 16777215, scale);
        GS60_Android_Main.applet.graphics.alpha = 255;
        int bonusStrokeTexWidth = this.cardSprite.getWidth();
        int bonusStrokeTexHeight = this.cardSprite.getHeight();
        GS60_Android_Main.applet.drawScaledPanel(this.cardSprite, bonusX, bonusY, frameWidth, bonusHeight,
                bonusStrokeTexWidth, bonusStrokeTexHeight, bonusStrokeTexWidth / 3, bonusStrokeTexHeight / 4, 0, 1,
                16777215, scale);
        int frameTexWidth = this.frameImage2.getWidth();
        GameApplet bonusRowApplet = GS60_Android_Main.applet;
        int bonusScreenHeight = bonusRowApplet.screenHeight;
        int bonusScreenWidth = bonusRowApplet.screenWidth;
        int bonusPad = (int) ((frameTexWidth * (bonusScreenHeight < bonusScreenWidth ? 15 : 10) / 120 << 14)
                * scaleFactor >> 14) >> 14;
        int bonusRowX = bonusX + bonusPad;
        int bonusRowY = bonusY + bonusPad;
        int bonusRowHeight;
        if (bonusScreenHeight < bonusScreenWidth) {
            bonusRowHeight = frameWidth * 183 / 1008;
        } else {
            bonusRowHeight = bonusHeight - bonusPad * 2;
        }
        int bonusRowWidth;
        if (bonusScreenHeight < bonusScreenWidth) {
            bonusRowWidth = rowWidth;
        } else {
            bonusRowWidth = frameWidth * 1247 / 1807;
        }
        int bonusRowStrokeWidth = this.leftSprite.getWidth();
        int bonusRowStrokeHeight = this.leftSprite.getHeight();
        GS60_Android_Main.applet.drawPanel(this.leftSprite, bonusRowX, bonusRowY, bonusRowWidth, bonusRowHeight,
                bonusRowStrokeWidth, bonusRowStrokeHeight, bonusRowStrokeWidth / 3, bonusRowStrokeHeight / 3, 1,
                16777215);
        int bonusRowFillWidth = this.bronzeSprite.getWidth();
        int bonusRowFillHeight = this.bronzeSprite.getHeight();
        GS60_Android_Main.applet.drawPanel(this.bronzeSprite, bonusRowX, bonusRowY, bonusRowWidth, bonusRowHeight,
                bonusRowFillWidth, bonusRowFillHeight, bonusRowFillWidth / 3, bonusRowFillHeight / 3, 1, 16777215);

        // Either one bonus line at a time (cycling after the intro) or the three-column table
        GameApplet cycleApplet = GS60_Android_Main.applet;
        boolean rotateBonuses = cycleApplet.dailyBonusDisabled;
        int bonusMode = rotateBonuses ? 0 : 1;
        int bonusAlpha;
        // With bonus rotation, the table shows until 3700 ms, fades out by 4000, and then modes 1,
        // 2, 3 and 0 cycle every 3 seconds. Each fades in over 300 ms, holds, and fades out over
        // the last 300. For example, phase 150 gives alpha 127, and phase 2850 gives 128.
        if (elapsed >= 2000) {
            if (!rotateBonuses) {
                bonusAlpha = 255;
                bonusMode = 1;
            } else {
                int fadeOut;
                if (elapsed >= 4000) {
                    int cycleTime = elapsed - 2000 - 2000;
                    bonusMode = (cycleTime / 3000 + 1) % 4;
                    int phase = cycleTime % 3000;
                    if (phase < 300) {
                        bonusAlpha = phase * 255 / 300;
                    } else if (phase < 2700) {
                        bonusAlpha = 255;
                    } else {
                        phase -= 3000;
                        fadeOut = (phase + 300) * 255 / 300;
                        bonusAlpha = 255 - fadeOut;
                    }
                } else if (elapsed < 3700) {
                    bonusAlpha = 255;
                } else {
                    fadeOut = (elapsed - 3700) * 255 / 300;
                    bonusAlpha = 255 - fadeOut;
                }
            }
        } else {
            bonusAlpha = 255;
        }
        cycleApplet.graphics.alpha = bonusAlpha;
        if (bonusMode != 0) {
            cycleApplet.labelFont.setColor(0, 7686970);
            int captionX = bonusRowWidth * 35 / 954 + bonusRowX;
            int captionWidth = bonusRowWidth * 560 / 954;
            GameApplet captionApplet = GS60_Android_Main.applet;
            int captionScreenHeight = captionApplet.screenHeight;
            int captionScreenWidth = captionApplet.screenWidth;
            int captionOffset;
            if (captionScreenHeight < captionScreenWidth) {
                captionOffset = 14;
            } else {
                captionOffset = 25;
            }
            int captionY = androidx.concurrent.futures.a_2.a(bonusRowHeight, captionOffset, 183, bonusRowY);
            int captionHeight = captionScreenHeight < captionScreenWidth ? titleHeight : bonusHeight * 92 / 273;
            valueText.setLength(0);
            if (bonusMode == 1) {
                valueText.append("Win");
            } else if (bonusMode == 2) {
                valueText.append("Daily Bonus");
            } else if (bonusMode == 3) {
                valueText.append("Friend Bonus");
            }
            GS60_Android_Main.applet.drawText(captionX, captionY, captionWidth, captionHeight, valueText.toString(),
                    0);
            GS60_Android_Main.applet.labelFont.setColor(0, 12870731);
            GameApplet detailApplet = GS60_Android_Main.applet;
            int detailScreenHeight = detailApplet.screenHeight;
            int detailScreenWidth = detailApplet.screenWidth;
            int detailY = androidx.concurrent.futures.a_2.a(detailScreenHeight < detailScreenWidth ? 100 : 95,
                    bonusRowHeight, 183, bonusRowY);
            int detailHeight = detailScreenHeight < detailScreenWidth ? rowHeight * 60 / 111 : bonusHeight * 86 / 273;
            valueText.setLength(0);
            int bonusAmount;
            if (bonusMode == 1) {
                valueText.append(this.lastMessage);
                // The Win line shows the base coins. For example, 115 total less 15 daily and 0
                // friend is 100.
                bonusAmount = this.animStep - dailyBonus - friendBonus;
            } else if (bonusMode == 2) {
                valueText.append("+");
                GameApplet dailyApplet = GS60_Android_Main.applet;
                int dailyPercent = dailyApplet.dailyReturnPct;
                // For example, boardWidth2 2 and 5 percent read "+15% per Win".
                valueText.append((dailyApplet.boardWidth2 + 1) * dailyPercent);
                valueText.append("% per Win");
                bonusAmount = dailyBonus;
            } else if (bonusMode == 3) {
                valueText.append(GS60_Android_Main.applet.friendCount);
                valueText.append(" Friend");
                if (GS60_Android_Main.applet.friendCount > 1) {
                    valueText.append("s ");
                }
                bonusAmount = friendBonus;
                valueText.append(" x ");
                GameApplet.appendNumber(valueText, GS60_Android_Main.applet.friendBonusCoins);
                valueText.append(" ");
                GS60_Android_Main.applet.inputBuffer.appendSymbol(valueText, 38);
            } else {
                bonusAmount = 0;
            }
            GS60_Android_Main.applet.drawText(captionX, detailY, captionWidth, detailHeight, valueText.toString(), 0);
            GS60_Android_Main.applet.labelFont.setColor(0, 15487060);
            int amountWidth = bonusRowWidth * 300 / 954;
            int amountX = bonusRowX + bonusRowWidth - bonusRowWidth * 32 / 954 - amountWidth;
            GameApplet amountApplet = GS60_Android_Main.applet;
            int amountHeight = amountApplet.screenHeight < amountApplet.screenWidth
                    ? valueHeight * 60 / 50 : valueHeight * 84 / 67;
            int amountY = (bonusRowHeight - amountHeight) / 2 + bonusRowY;
            valueText.setLength(0);
            GameApplet.appendNumber(valueText, bonusAmount);
            GS60_Android_Main.applet.inputBuffer.appendSymbol(valueText, 38);
            GS60_Android_Main.applet.drawText(amountX, amountY, amountWidth, amountHeight, valueText.toString(), 2);
        } else {
            int tableScreenHeight = cycleApplet.screenHeight;
            int tableScreenWidth = cycleApplet.screenWidth;
            int columnCaptionHeight;
            if (tableScreenHeight < tableScreenWidth) {
                columnCaptionHeight = rowHeight * 88 / 111;
            } else {
                columnCaptionHeight = rowHeight * 80 / 269;
            }
            int columnAmountHeight;
            if (tableScreenHeight < tableScreenWidth) {
                columnAmountHeight = rowHeight * 97 / 111;
            } else {
                columnAmountHeight = rowHeight * 112 / 269;
            }
            cycleApplet.labelFont.setColor(0, 7686970);
            int columnWidth = bonusRowWidth * 280 / 954;
            int columnOffset = bonusRowWidth * 145 / 980;
            int halfColumn = columnWidth / 2;
            // The three columns are centred 145/980 of the row from the left edge, at the middle,
            // and 145/980 from the right edge.
            int winX = bonusRowX + columnOffset - halfColumn;
            GameApplet winApplet = GS60_Android_Main.applet;
            winApplet.drawText(winX, androidx.concurrent.futures.a_2.a(
                    winApplet.screenHeight < winApplet.screenWidth ? 14 : 25, bonusRowHeight, 183, bonusRowY),
                    columnWidth, columnCaptionHeight, "Win", 1);
            GameApplet winAmountApplet = GS60_Android_Main.applet;
            int winAmountY = androidx.concurrent.futures.a_2.a(
                    winAmountApplet.screenHeight < winAmountApplet.screenWidth ? 90 : 86, bonusRowHeight, 183,
                    bonusRowY);
            winAmountApplet.labelFont.setColor(0, 15487060);
            valueText.setLength(0);
            GameApplet.appendNumber(valueText, GS60_Android_Main.applet.winCoins);
            GS60_Android_Main.applet.inputBuffer.appendSymbol(valueText, 38);
            GS60_Android_Main.applet.drawText(winX, winAmountY, columnWidth, columnAmountHeight, valueText.toString(),
                    1);
            GS60_Android_Main.applet.labelFont.setColor(0, 7686970);
            int bonusColumnX = (bonusRowWidth - columnWidth) / 2 + bonusRowX;
            GameApplet bonusCaptionApplet = GS60_Android_Main.applet;
            bonusCaptionApplet.drawText(bonusColumnX, androidx.concurrent.futures.a_2.a(
                    bonusCaptionApplet.screenHeight < bonusCaptionApplet.screenWidth ? 14 : 25, bonusRowHeight, 183,
                    bonusRowY), columnWidth, columnCaptionHeight, "Bonus", 1);
            GameApplet bonusAmountApplet = GS60_Android_Main.applet;
            int bonusAmountY = (bonusAmountApplet.screenHeight < bonusAmountApplet.screenWidth ? 90 : 86)
                    * bonusRowHeight / 183 + bonusRowY;
            valueText.setLength(0);
            valueText.append("+");
            long dailyBonusValue = dailyBonus;
            GameApplet.appendNumber(valueText, dailyBonusValue);
            GS60_Android_Main.applet.inputBuffer.appendSymbol(valueText, 38);
            GS60_Android_Main.applet.labelFont.setColor(0, 15487060);
            GS60_Android_Main.applet.drawText(bonusColumnX, bonusAmountY, columnWidth, columnAmountHeight,
                    valueText.toString(), 1);
            int friendX = android.support.v4.media.q_2.D(bonusRowWidth, bonusRowX, columnOffset, halfColumn);
            GameApplet friendApplet = GS60_Android_Main.applet;
            int friendCaptionY = androidx.concurrent.futures.a_2.a(
                    friendApplet.screenHeight < friendApplet.screenWidth ? 14 : 25, bonusRowHeight, 183, bonusRowY);
            friendApplet.labelFont.setColor(0, 7686970);
            GS60_Android_Main.applet.drawText(friendX, friendCaptionY, columnWidth, columnCaptionHeight, "Friend",
                    1);
            GameApplet friendAmountApplet = GS60_Android_Main.applet;
            int friendAmountY = bonusRowHeight
                    * (friendAmountApplet.screenHeight < friendAmountApplet.screenWidth ? 90 : 86) / 183 + bonusRowY;
            valueText.setLength(0);
            valueText.append("+");
            long friendBonusValue = friendBonus;
            GameApplet.appendNumber(valueText, friendBonusValue);
            GS60_Android_Main.applet.inputBuffer.appendSymbol(valueText, 38);
            GS60_Android_Main.applet.labelFont.setColor(0, 15487060);
            GS60_Android_Main.applet.drawText(friendX, friendAmountY, columnWidth, columnAmountHeight,
                    valueText.toString(), 1);
        }

        // Total reward counter, counting up and popping in
        GameApplet counterApplet = GS60_Android_Main.applet;
        counterApplet.graphics.alpha = 255;
        // The counter shows the coin total from animStep and appears from 500 ms.
        int counterValue = this.animStep;
        if (elapsed >= 500) {
            counterApplet.counterFont.setColor(0, 16777215);
            GameApplet counterLayoutApplet = GS60_Android_Main.applet;
            int counterX = bonusRowX;
            int counterWidth = rowWidth;
            int counterHeight;
            int counterY;
            if (counterLayoutApplet.screenHeight >= counterLayoutApplet.screenWidth) {
                counterHeight = bonusHeight * 192 / 362;
                counterY = android.support.v4.media.q_2.d(bonusHeight, counterHeight, 2, bonusY);
                counterX = androidx.concurrent.futures.a_2.a(frameWidth, 1285, 1807, bonusX);
                counterWidth = frameWidth * 501 / 1807;
            } else {
                counterHeight = bonusHeight * 128 / 362;
                counterY = androidx.concurrent.futures.a_2.a(bonusHeight, 290, 362, bonusY) - counterHeight / 2;
            }
            int multiplierStart = this.multiplierStartTime;
            int baseValue;
            // After the X2 reward, the count starts at the base and adds (multiplier - 1) times
            // the base over 1500 ms, with a pop. For example, 115 doubles to 230.
            if (multiplierStart != 0) {
                baseValue = this.animStep;
                counterValue = (rewardMultiplier - 1) * baseValue;
                int sinceMultiplier = now - multiplierStart;
                if (sinceMultiplier <= 1500) {
                    counterValue = counterValue * sinceMultiplier / 1500;
                }
                if (sinceMultiplier < 1900) {
                    counterZoom = GameApplet.overshootProgress(sinceMultiplier, 400, 2457);
                }
            } else if (elapsed <= 2000) {
                // During the intro the count rises linearly from 500 to 2000 ms. For example, 115
                // at 1250 ms shows 750 * 115 / 1500 = 57.
                counterValue = (elapsed - 500) * counterValue / 1500;
                baseValue = 0;
                counterZoom = 16384;
            } else {
                // At 2000 ms the coin confetti (slot 4, type 4) starts and the counter pops over
                // 400 ms.
                if (counterLayoutApplet.currentScreen2 == counterLayoutApplet.summaryScreen) {
                    loadConfetti(4, 4, counterWidth / 2 + counterX, counterHeight / 2 + counterY);
                }
                if (elapsed < 2400) {
                    counterZoom = GameApplet.overshootProgress(elapsed - 2000, 400, 2457);
                    baseValue = 0;
                } else {
                    baseValue = 0;
                    counterZoom = 16384;
                }
            }
            int total = baseValue + counterValue;
            valueText.setLength(0);
            GameApplet.appendNumber(valueText, total);
            GS60_Android_Main.applet.inputBuffer.appendSymbol(valueText, 38);
            GS60_Android_Main.applet.graphics.transformAt(counterZoom, counterZoom,
                    counterWidth / 2 + counterX << 14, counterHeight / 2 + counterY << 14, 0);
            GameApplet textApplet = GS60_Android_Main.applet;
            String counterText = valueText.toString();
            GameApplet alignApplet = GS60_Android_Main.applet;
            textApplet.drawText(counterX, counterY, counterWidth, counterHeight, counterText,
                    alignApplet.screenHeight < alignApplet.screenWidth ? 1 : 2);
            GS60_Android_Main.applet.graphics.popMatrix();
        }

        // Buttons share a row. buttonsHalf is half the combined width of Continue, reward and
        // stats, with their pads, so the row is centred on centerX.
        int buttonsWidth = popupWidth * 686 / 1353;
        int buttonsY = bonusY + bonusHeight + padd2;
        GameApplet buttonApplet = GS60_Android_Main.applet;
        int buttonScreenHeight = buttonApplet.screenHeight;
        int buttonScreenWidth = buttonApplet.screenWidth;
        int buttonsRowHeight;
        if (buttonScreenHeight < buttonScreenWidth) {
            buttonsRowHeight = contentHeight * 162 / 1373;
        } else {
            buttonsRowHeight = contentHeight * 159 / 725;
        }
        int buttonsSpan;
        if (buttonScreenHeight < buttonScreenWidth) {
            buttonsSpan = panelSize * 400 / 1000;
        } else {
            buttonsSpan = popupWidth * 536 / 1353;
        }
        // The landscape stats button takes half of what remains of the frame after the span and
        // paddings, plus pads.
        int statsButtonWidth = (buttonPad * 3 + (frameWidth - buttonsSpan - padd2 * 2)) / 2;
        int buttonTexWidth = buttonApplet.actionFillSprite.getWidth();
        int buttonTexHeight = GS60_Android_Main.applet.actionFillSprite.getHeight();
        GameApplet sizeApplet = GS60_Android_Main.applet;
        int sizeScreenHeight = sizeApplet.screenHeight;
        int sizeScreenWidth = sizeApplet.screenWidth;
        int continueWidth;
        if (sizeScreenHeight < sizeScreenWidth) {
            continueWidth = panelSize * 389 / 1000;
        } else {
            continueWidth = statsButtonWidth;
        }
        int continueHeight = (sizeScreenHeight < sizeScreenWidth ? 153 : 163) * panelSize / 1000;
        int rewardWidth;
        if (sizeScreenHeight < sizeScreenWidth) {
            rewardWidth = panelSize * 389 / 1000;
        } else {
            rewardWidth = statsButtonWidth;
        }
        int rewardHeight = (sizeScreenHeight < sizeScreenWidth ? 153 : 163) * panelSize / 1000;
        int statsButtonHeight = panelSize * 163 / 1000;
        int buttonPad2 = buttonPad * 2;
        // Half the width of the three-button row.
        int buttonsHalf = (buttonPad2 * 2 + (continueWidth + rewardWidth + statsButtonWidth)) / 2;
        int rewardCenterY;
        int rewardHalf;
        int rewardX;
        if (sizeScreenHeight < sizeScreenWidth) {
            rewardX = androidx.concurrent.futures.a_2.a(panelSize, 0, 1000, centerX);
            rewardCenterY = androidx.concurrent.futures.a_2.a(panelSize, 1200, 1000, dialogY);
            rewardHalf = rewardHeight / 2;
        } else {
            rewardCenterY = buttonsRowHeight / 2 + buttonsY;
            rewardHalf = continueHeight / 2;
            rewardX = centerX - buttonsHalf + continueWidth + buttonPad2 + statsButtonWidth + buttonPad2;
        }
        int rewardY = rewardCenterY - rewardHalf;
        // The X2 button shows only while the multiplier is 1. It carries 140002 and the green tint
        // only when the rewarded placement can show. Otherwise it has no command and a grey tint.
        if (rewardMultiplier == 1) {
            // Rewarded video button that doubles the win
            boolean adReady = sizeApplet.adManager.canShowPlacement("rewarded_PG_double");
            GS60_Android_Main.applet.addButtonArea(rewardX, rewardY, rewardWidth, rewardHeight, rewardX, rewardY,
                    rewardWidth, rewardHeight, adReady ? 140002 : 0, 50, 0);
            GameApplet rewardApplet = GS60_Android_Main.applet;
            TiledImage rewardFill = rewardApplet.actionFillSprite;
            int rewardBorderWidth = buttonTexWidth / 3;
            int rewardBorderHeight = buttonTexHeight / 3;
            rewardApplet.drawPanel(rewardFill, rewardX, rewardY, rewardWidth, rewardHeight, buttonTexWidth,
                    buttonTexHeight, rewardBorderWidth, rewardBorderHeight, 1, adReady ? 5479499 : 9212811);
            GameApplet strokeApplet = GS60_Android_Main.applet;
            strokeApplet.drawPanel(strokeApplet.actionStrokeSprite, rewardX, rewardY, rewardWidth, rewardHeight,
                    buttonTexWidth, buttonTexHeight, rewardBorderWidth, rewardBorderHeight, 1, 16777215);
            TiledImage videoIcon = extraImage;
            if (videoIcon == null || !videoIcon.isReady()) {
                if (extraImage == null) {
                    extraImage = new TiledImage();
                }
                extraImage.loadImage("/m2_home_video_button.png");
            }
            int iconTexWidth = extraImage.getWidth();
            int iconTexHeight = extraImage.getHeight();
            int iconArea = rewardHeight - buttonPad2;
            int iconHeight = iconArea * 83 / 145;
            // The icon keeps its texture's aspect, at 83/145 of the inner button height.
            int iconWidth = iconHeight * iconTexWidth / iconTexHeight;
            int iconY = android.support.v4.media.q_2.d(rewardHeight, iconHeight, 2, rewardY);
            int halfPad = buttonPad / 2;
            int iconX = androidx.concurrent.futures.a_2.a(iconArea, 21, 145, rewardX + halfPad);
            Graphics iconGraphics = GS60_Android_Main.applet.graphics;
            TiledImage iconImage = extraImage;
            int left = iconX << 14;
            int top = iconY << 14;
            int iconRight = iconX + iconWidth;
            int right = iconRight << 14;
            int bottom = iconY + iconHeight << 14;
            iconGraphics.drawQuad(iconImage, left, top, right, top, left, bottom, right, bottom, 0, 0,
                    iconTexWidth << 14, iconTexHeight << 14, 16777215);
            GS60_Android_Main.applet.labelFont.setColor(0, 16777215);
            int captionX = iconArea * 8 / 145 + iconRight;
            int captionY = androidx.concurrent.futures.a_2.a(rewardHeight, 21, 100, rewardY + buttonPad);
            int captionWidth = rewardX + rewardWidth - halfPad - iconArea * 18 / 145 - captionX;
            int captionHeight = rewardHeight * 50 / 100;
            GS60_Android_Main.applet.drawText(captionX, captionY, captionWidth, captionHeight, "X2 Reward", 1);
            GS60_Android_Main.applet.graphics.popMatrix();
            GS60_Android_Main.applet.graphics.alpha = 255;
        }
        GameApplet statsButtonApplet = GS60_Android_Main.applet;
        if (statsButtonApplet.screenHeight >= statsButtonApplet.screenWidth) {
            int statsButtonY = buttonsRowHeight / 2 + buttonsY - statsButtonHeight / 2;
            statsButtonApplet.labelFont.setColor(0, 3354155);
            GS60_Android_Main.applet.drawLabelButton("All-Time Stats", 140005, 50,
                    centerX - buttonsHalf + continueWidth + buttonPad2, statsButtonY, statsButtonWidth,
                    statsButtonHeight, gi.b(statsButtonWidth, buttonPad2, 94, 100), statsButtonHeight * 58 / 100,
                    -statsButtonHeight * 2 / 100, true, 13560808);
        }
        int continueY;
        int continueX;
        // With the reward button shown, Continue moves aside. Otherwise it is centred in portrait.
        if (rewardMultiplier == 1) {
            GameApplet continueApplet = GS60_Android_Main.applet;
            int continueScreenHeight = continueApplet.screenHeight;
            int continueScreenWidth = continueApplet.screenWidth;
            if (continueScreenHeight < continueScreenWidth) {
                continueX = gi.w(panelSize, 200, 1000,
                        android.support.v4.media.q_2.d(popupWidth, continueWidth, 2, dialogX));
            } else {
                continueX = centerX - buttonsHalf;
            }
            if (continueScreenHeight < continueScreenWidth) {
                continueY = androidx.concurrent.futures.a_2.a(panelSize, 1200, 1000, dialogY) - rewardHeight / 2;
            } else {
                continueY = buttonsRowHeight / 2 + buttonsY - continueHeight / 2;
            }
        } else {
            GameApplet continueApplet = GS60_Android_Main.applet;
            int continueScreenHeight = continueApplet.screenHeight;
            int continueScreenWidth = continueApplet.screenWidth;
            continueX = continueScreenHeight < continueScreenWidth ? centerX - continueWidth / 2 : centerX - buttonsHalf;
            continueY = continueScreenHeight < continueScreenWidth
                    ? gi.w(contentHeight, 81, 1373,
                            androidx.concurrent.futures.a_2.a(panelSize, 1200, 1000, dialogY) - rewardHeight / 2)
                    : buttonsRowHeight / 2 + buttonsY - continueHeight / 2;
        }
        GS60_Android_Main.applet.labelFont.setColor(0, 5251842);
        // During the intro Continue carries 140004, which skips the intro. After it, 140003 closes
        // the summary.
        GS60_Android_Main.applet.drawLabelButton("Continue", introDone ? 140003 : 140004, 50, continueX, continueY,
                continueWidth, continueHeight, continueWidth * 90 / 100, continueHeight * 58 / 100,
                -continueHeight * 2 / 100, true, 16115065);
        GameApplet iconApplet = GS60_Android_Main.applet;
        int iconScreenHeight = iconApplet.screenHeight;
        int iconScreenWidth = iconApplet.screenWidth;
        int titleIconSize = (iconScreenHeight < iconScreenWidth ? 1080 : 1380) * panelSize / 1000;
        int titleIconX = gi.w(iconScreenHeight < iconScreenWidth ? 42 : 457, panelSize, 1000, centerX);
        int titleIconY = gi.w(iconScreenHeight < iconScreenWidth ? 162 : 112, panelSize, 1000, dialogY);
        // The title icon's flag turns on from 700 ms.
        iconApplet.drawIcon(iconApplet.titleIcon, titleIconX, titleIconY, true, elapsed >= 700, titleIconSize, 3);
        GS60_Android_Main.applet.graphics.popMatrix();
        GameApplet navApplet = GS60_Android_Main.applet;
        // The summary's confetti (particle slot 11) runs only while its own screen is current.
        if (navApplet.currentScreen2 == navApplet.summaryScreen) {
            navApplet.navigator.setRange(11, 11, navApplet.selectionMode);
            GS60_Android_Main.applet.navigator.select(11, 11, 0, 0);
        }
    }

    /**
     * Draws the HUD score or time box through the layout sprite, with three alpha slots: slot 1
     * fades the box and slots 2 and 3 select score or time, crossfading for 700 ms after a toggle.
     * It also sizes and fills the text box from the sprite's layout coordinates.
     */
    public final void drawScoreBox(int score, int centerY) {
        StringBuffer t = new StringBuffer((int) Short.MAX_VALUE);
        
        AnimationPlayer anim = GS60_Android_Main.applet.layout;
        int a1 = 0;
        int a2 = 0;
        int a3 = 0;
        // Negative scores are shown as their absolute value.
        if (score < 0) { score = -score; }
        int val = score;
        do {
            val /= 10;
        } while (val != 0);

        // The HUD button size from loadLayout sets the scale.
        int fontSize = cardSpacingY;
        // Half of cardWidth (the horizontal extent) centres the box.
        int left = cardWidth / 2;
        GameApplet app = GS60_Android_Main.applet;
        int right = app.stats.width / 2;
        
        // fade alpha of the box
        if (fadeIn) {
            // Fades in over 500 ms of dragStartX, and out over 500 when hidden. For example, 250
            // ms gives 127.
            if (dragStartX < 500) a1 = dragStartX*255/500;
            else a1 = 255;
        }
        else {
            if (dragStartX < 500) a1 = gi.w(dragStartX, 255, 500, 255);
            else a1 = 0;
        }
        // Slot 2 shows the score and slot 3 the time. isInputEnabled selects which one is opaque.
        if (isInputEnabled) {
            a2 = 255; a3 = 0;
        }
        else {
            a2 = 0; a3 = 255;
        }
        // Only with the box fully shown or hidden: after a 51006 toggle, the old face fades out
        // over 350 ms and the new one fades in over the next 350.
        if (a1 <= 0 || a1 >= 255) {
            if (flashing && fadeIn && accumulatedTicks < 700) {
                if (isInputEnabled) {
                    if (accumulatedTicks < 350) {
                        a2 = 0;
                        a3 = gi.w(accumulatedTicks, 255, 350, 255);
                    }
                    else {
                        a2 = gi.b(accumulatedTicks, 350, 255, 350);
                        a3 = 0;
                    }
                }
                else {
                    if (accumulatedTicks < 350) {
                        a2 = gi.w(accumulatedTicks, 255, 350, 255);
                        a3 = 0;
                    }
                    else {
                        a2 = 0;
                        a3 = gi.b(accumulatedTicks, 350, 255, 350);
                    }
                }
            }
            // The flash ends after 700 ms.
            if (accumulatedTicks > 700) flashing = false;
        }
        anim.setAlphaSlot(drawSprite, 1,a1);
        anim.setAlphaSlot(drawSprite, 2,a2);
        anim.setAlphaSlot(drawSprite, 3,a3);
        // animSpeed is capped at 16 while any slot is partly transparent.
        if ((a1 > 0 && a1 < 255) || (a2 > 0 && a2 < 255) || (a3 > 0 && a3 < 255)) {
            if (16 < GS60_Android_Main.applet.animSpeed) {
                GS60_Android_Main.applet.animSpeed = 16;
            }
        }
        int x = left; int y = centerY;
        int d = anim.getCoord(drawSprite, "Height", 0);
        // a2 now holds the Box offset scaled to fontSize, and the box is drawn that far above
        // centerY. For example, fontSize 93 and Height 186 give a scale of 8192 (0.5).
        a2 = anim.getCoord(drawSprite, "Box", 1)*fontSize/d;
        // scale in 14-bit fixed point
        a1 = (fontSize << 14)/d;
        y -= a2;
        // The box is drawn scaled about its anchor, and the matrix popped afterwards.
        GS60_Android_Main.applet.graphics.transformAt(a1, a1, x << 14, y << 14, 0);
        anim = GS60_Android_Main.applet.layout;
        anim.update(drawSprite, GS60_Android_Main.applet.selectionIndex);
        anim.draw(drawSprite, x, y, 3);
        GS60_Android_Main.applet.graphics.popMatrix();
        
        // The text rectangle comes from the layout's Score_Time_Textbox entry, scaled like the
        // box.
        a1 = androidx.concurrent.futures.a_2.a(anim.getCoord(drawSprite, "Score_Time_Textbox", 0), fontSize, d, x);
        a2 = androidx.concurrent.futures.a_2.a(anim.getCoord(drawSprite, "Score_Time_Textbox", 1), fontSize, d, y);
        int w = anim.getCoord(drawSprite, "Score_Time_Textbox", 2)*fontSize/d;
        int h = anim.getCoord(drawSprite, "Score_Time_Textbox", 3)*fontSize/d;
        // The text's vertical centre is stored into the game's dealCount.
        GS60_Android_Main.applet.currentGame.dealCount = h/2+a2;
        t.setLength(0);
        // The score as an amount, or the elapsed play time in seconds.
        if (isInputEnabled) GS60_Android_Main.applet.alerts.appendAmount(t, score);
        else GS60_Android_Main.applet.alerts.appendDuration(GS60_Android_Main.applet.currentGame.elapsedTime/1000, t, true);
        GS60_Android_Main.applet.textFont.setColor(0, 0xFFFFFF);
        GS60_Android_Main.applet.drawText(a1, a2, w, h, t.toString(), 1);
    }
    /**
     * True shows the score and false the time. 51006 flips it.
     */
    public boolean isInputEnabled = true;
    
    /**
     * Draws one HUD button. Types 1, 6, 7 and 4 map to the menu, themes, scores and undo sprites.
     * Any other type, or a sprite not yet created, gets the plain button image sized to the HUD
     * button size. The sprite fades with the score box's timer.
     */
    public final void drawButton(int x, int y, int type) {
        Animation spriteObj = null;
        switch (type) {
            case 1: spriteObj = layoutRef; break;
            case 6: spriteObj = foundationSprite; break;
            case 7: spriteObj = scoresButton; break;
            case 4: spriteObj = pyramidSprite; break;
        }
        GameApplet app = GS60_Android_Main.applet;
        // The quad corners are x or x plus the button size and y or y plus the button size, in
        // 18.14, taking the whole button image.
        if (spriteObj == null) {
            // no sprite for this button type: draw the plain button image instead
            app.graphics.drawQuad(app.buttonImage,
                x << 14, y << 14,
                (x + (app.screenHeight > app.screenWidth ? gi.d(app.hudScale, app.screenWidth, 66, 768)
                        : ((app.screenWidth > app.screenHeight ? (app.screenWidth << 14) / app.screenHeight : (app.screenHeight << 14) / app.screenWidth) <= 22937 ? app.screenHeight * 66 : app.screenHeight * 84) / 768)) << 14,
                y << 14,
                x << 14,
                (y + (app.screenHeight > app.screenWidth ? gi.d(app.hudScale, app.screenWidth, 66, 768)
                        : ((app.screenWidth > app.screenHeight ? (app.screenWidth << 14) / app.screenHeight : (app.screenHeight << 14) / app.screenWidth) <= 22937 ? app.screenHeight * 66 : app.screenHeight * 84) / 768)) << 14,
                (x + (app.screenHeight > app.screenWidth ? gi.d(app.hudScale, app.screenWidth, 66, 768)
                        : ((app.screenWidth > app.screenHeight ? (app.screenWidth << 14) / app.screenHeight : (app.screenHeight << 14) / app.screenWidth) <= 22937 ? app.screenHeight * 66 : app.screenHeight * 84) / 768)) << 14,
                (y + (app.screenHeight > app.screenWidth ? gi.d(app.hudScale, app.screenWidth, 66, 768)
                        : ((app.screenWidth > app.screenHeight ? (app.screenWidth << 14) / app.screenHeight : (app.screenHeight << 14) / app.screenWidth) <= 22937 ? app.screenHeight * 66 : app.screenHeight * 84) / 768)) << 14,
                0, 0, GS60_Android_Main.applet.buttonImage.width << 14, GS60_Android_Main.applet.buttonImage.height << 14, 0xFFFFFF);
            return;
        }
        
        AnimationPlayer anim = GS60_Android_Main.applet.layout;
        int a1 = 0;
        
        // The same fade as the score box, driven by dragStartX and fadeIn.
        if (fadeIn) {
            if (dragStartX < 500) {
                a1 = dragStartX*255/500;
            }
            else {
                a1 = 255;
            }
        }
        else {
            if (dragStartX < 500) {
                a1 = gi.w(dragStartX, 255, 500, 255);
            }
            else {
                a1 = 0;
            }
        }
        // The sprite is scaled to iconSize, centred across the button and offset by its Icon
        // entry.
        int d = anim.getCoord(spriteObj, "Height", 0);
        int top = gi.w(anim.getCoord(spriteObj, "Icon", 1), iconSize, d, y);
        int sz = (this.iconSize << 14)/d;
        int left = (app.screenHeight > app.screenWidth ? gi.d(app.hudScale, app.screenWidth, 66, 768)
                : ((app.screenWidth > app.screenHeight ? (app.screenWidth << 14) / app.screenHeight : (app.screenHeight << 14) / app.screenWidth) <= 22937 ? app.screenHeight * 66 : app.screenHeight * 84) / 768) / 2 + x;
        GS60_Android_Main.applet.graphics.transformAt(sz, sz, left << 14, top << 14, 0);
        anim.update(spriteObj, GS60_Android_Main.applet.selectionIndex);
        anim.setAlphaSlot(spriteObj, 1,a1);
        if (a1 > 0 && a1 < 255) {
            if (16 < GS60_Android_Main.applet.animSpeed) {
                GS60_Android_Main.applet.animSpeed = 16;
            }
        }
        anim.draw(spriteObj, left, top, 3);
        GS60_Android_Main.applet.graphics.popMatrix();
    }
    
    /**
     * The HUD button size. loadLayout sets it along with cardSpacingY.
     */
    public int iconSize;
    
    public int foundationCount;
    /**
     * The same value as iconSize, used by drawScoreBox as its size.
     */
    public int cardSpacingY;
    /**
     * Width of the score box's margin, from its Item_Margins entry. paint centres the 51006 zone
     * with it.
     */
    public int boxWidth;
    /**
     * Raised by 51006 to crossfade the box. drawScoreBox clears it after 700 ms.
     */
    public boolean flashing;
    
    public Animation scoresButton;
    
    public Animation foundationSprite;
    
    public Animation pyramidSprite;
    
    /**
     * Ends any ad break and restarts the inactivity window from the current play clock.
     */
    public final void resetTimer() {
        blockCount = 0;
        adStartMs = 0L;
        GS60_Android_Main.applet.currentGame.pendingSlides = GS60_Android_Main.applet.currentGame.seedValue;
    }
    
    /**
     * Loads the HUD sheet and creates its sprites once (hasTrail), then recomputes the size
     * metrics on every call. It returns false, leaving the metrics as they were, when the layout
     * gives a zero Height or Icon height.
     */
    public final boolean loadLayout() {
        if (!hasTrail) {
            GS60_Android_Main.applet.layout.loadSheet(17, "/ingame_hud.anm");
            // Card value 36 picks the menu button's sprite: 1 pause, 2 play, anything else menu.
            if (GS60_Android_Main.applet.getCardValue(36) == 1) {
                layoutRef = GS60_Android_Main.applet.layout.createObject("ingame_hud_pause");
            }
            else if (GS60_Android_Main.applet.getCardValue(36) == 2) {
                layoutRef = GS60_Android_Main.applet.layout.createObject("ingame_hud_play");
            }
            else layoutRef = GS60_Android_Main.applet.layout.createObject("ingame_hud_menu");
            GS60_Android_Main.applet.layout.setAnimationByName(layoutRef, "icon_button");
            foundationSprite = GS60_Android_Main.applet.layout.createObject("ingame_hud_themes");
            GS60_Android_Main.applet.layout.setAnimationByName(foundationSprite, "icon_button");
            scoresButton = GS60_Android_Main.applet.layout.createObject("ingame_hud_scores");
            GS60_Android_Main.applet.layout.setAnimationByName(scoresButton, "icon_button");
            pyramidSprite = GS60_Android_Main.applet.layout.createObject("ingame_hud_undo");
            GS60_Android_Main.applet.layout.setAnimationByName(pyramidSprite, "icon_button");
            drawSprite = GS60_Android_Main.applet.layout.createObject("ingame_hud_scorebox");
            GS60_Android_Main.applet.layout.setAnimationByName(drawSprite, "score_time_box");
            hasTrail = true;
        }
        int d = GS60_Android_Main.applet.layout.getCoord(layoutRef, "Height", 0);
        int a1 = GS60_Android_Main.applet.layout.getCoord(layoutRef, "Item_Margins", 2);
        int a2 = GS60_Android_Main.applet.layout.getCoord(layoutRef, "Item_Margins", 3);
        int b2 = GS60_Android_Main.applet.layout.getCoord(layoutRef, "Icon", 3);
        // Both values are divisors below, so a zero makes the whole layout unusable.
        if (d == 0) return false;
        if (b2 == 0) return false;
        GameApplet app = GS60_Android_Main.applet;
        // The base button size is 66/768 or 84/768 of screenHeight on elongated screens, scaled by
        // Height over Icon height. For example, 1080 across and 1920 down gives 118, and Height
        // 120 over Icon 100 gives 141.
        iconSize = cardSpacingY = (app.screenHeight > app.screenWidth ? gi.d(app.hudScale, app.screenWidth, 66, 768)
                : ((app.screenWidth > app.screenHeight ? (app.screenWidth << 14) / app.screenHeight : (app.screenHeight << 14) / app.screenWidth) <= 22937 ? app.screenHeight * 66 : app.screenHeight * 84) / 768)*d/b2;
        // Margins are layout units scaled by iconSize over Height.
        margin = a1*iconSize/d;
        foundationCount = a2*iconSize/d;
        // The HUD row spans the screen's width; paint lets its buttons' touch zones reach from
        // the top of the screen to the button size (panelTop) and the row gap below it.
        panelWidth = app.screenHeight;
        panelTop = iconSize * b2 / d;
        // The score box metrics come from its own sprite, scaled by cardSpacingY.
        d = GS60_Android_Main.applet.layout.getCoord(drawSprite, "Height", 0);
        a1 = GS60_Android_Main.applet.layout.getCoord(drawSprite, "Item_Margins", 2)*cardSpacingY/d;
        boxWidth = a1;
        return true;
    }
    
    /**
     * Restores the level remembered at teardown and reloads it. It refreshes the slots, sets the
     * pause menu state from b, and drops the first queued message.
     */
    public final void closeLevel(boolean b) {
        GS60_Android_Main.applet.currentLevel = GS60_Android_Main.applet.savedLevel;
        GS60_Android_Main.applet.loadGame(GS60_Android_Main.applet.currentLevel);
        isUndoAvailable = false;
        GS60_Android_Main.applet.refreshSlots(false, false);
        adShowing = b;
        // Only the first message is removed, with eventDispatched raised.
        if (GS60_Android_Main.applet.eventQueue.size() != 0) {
            if (GS60_Android_Main.applet.eventQueue.size() != 0) {
                GS60_Android_Main.applet.eventDispatched = true;
                GS60_Android_Main.applet.eventQueue.removeElementAt(0);
            }
        }
    }

    /** Leaves the game screen the same way as closeLevel. */
    public final void close(boolean b) {
        closeLevel(b);
    }

    /**
     * The board's half of this screen (BoardOffset): its layout, score blend, bonus banner, fade
     * and undo.
     */
    public final BoardOffset board = new BoardOffset();

    /** The score the score box shows, weighted for the bonus banner's phase. */
    public final int computeBlendFactor() {
        return board.computeBlend();
    }

    /** Draws the darkening overlay over the board while the game shows one. */
    public final void updateTimeBonus() {
        BoardOffset.drawFadeOverlay();
    }

    /** Draws the fading bonus banner. */
    public final void showBonusMessage() {
        BoardOffset.drawBonusBanner();
    }

    /** Draws the tutorial offer (Yes 1050, No 1051) while the screen is paused for it. */
    public final void showNotice() {
        BoardOffset.showMenuDialog();
    }

    /** Closes the round summary (Continue) and the win celebration, and shows the post-game screen. */
    public final void showStartAnimation() {
        GameApplet applet = GS60_Android_Main.applet;
        applet.resultDialog.isOpen = false;
        // -1 makes drawSummary return at once.
        this.cardHeight = -1;
        applet.youWinScreen.release();
        applet.reset(4, 300, 0);
        // The post-game screen plays the bonus sound and then shows the promotion's prompt while
        // it is due: shown fewer than promoLimit times and not answered No (1) or Rate (2).
        applet.gameScreen.pendingBonusSound = applet.promoId != -1 && applet.promoViews < applet.promoLimit()
            && applet.dealCount2 != 1 && applet.dealCount2 != 2;
        applet.setScreen(applet.gameScreen);
    }

    /** Unreached: onTouchUp calls it for 51000 or Back in a tutorial, which its tutorial branch takes first. */
    public final void closeTutorial() {
        throw new UnsupportedOperationException();
    }

    /** Unreached: onTouchMove calls it during a tutorial, after it has returned for one. */
    public final void onTutorialBack() {
        throw new UnsupportedOperationException();
    }

    /** Unreached: tutorial command 12 calls it, and no page of tutorial_v2.json uses it. */
    public final void recalculate() {
        throw new UnsupportedOperationException();
    }

    /** Undoes the last move: the HUD undo (51001) and the out-of-moves dialog's Undo (1079). */
    public final void handleDeckClick() {
        board.undoMove();
    }

    /** The level-up ad after the summary's Continue is over: the post-game screen follows. */
    public static void refresh() {
        GS60_Android_Main.applet.stats.showStartAnimation();
    }

    public UiElement headerElement;
    public int animationStep;
    public int frameCounter;
    public UiElement footerElement;
    public int selectedColumn;
    public int layoutMode;
    public int layoutOffset;
    public int displayedScore;
    public int stateTimer;
    public boolean needsRedraw;
    /**
     * The one-command-per-frame latch. onTouchUp clears it and onFrame sets it again.
     */
    public boolean inputEnabled;
    public boolean wasPaused;
    public UiElement deckElement;
    public UiElement wasteElement;
    public UiElement menuButton;
    public UiElement undoButton;
    public UiElement hintButton;
    public boolean bonusShown;
    public UiElement storeButton;
    public UiElement helpButton;
    public UiElement pauseButton;
    public UiElement scorePanel;
    public UiElement timePanel;
    public UiElement movesPanel;
    public UiElement bonusPanel;
    public final int[] slotValues = new int[5];
    public String pendingMessage = null;
    public long lastUpdateTime = 0L;
    public boolean layoutPending = false;

    /**
     * Runs each released command. Tutorial pages come first, then in this order: the ad layer, the
     * result dialog, the won summary, the pause menu, and the HUD and dialog commands. Any other
     * command goes to appState2. Back (key 2) becomes the frame's dialogCode unless a layer that
     * handles it itself is open.
     */
    @Override
    public final void onTouchUp(int keyCode) {
        // Nothing runs during an ad break or while active2 is set.
        if (GS60_Android_Main.applet.active2) return;
        if (this.blockCount != 0) return;

        if (GS60_Android_Main.applet.currentGame.tutorialMode) {
            // Tutorial input mode — delegate to HintPanel
            HintPanel tc = GS60_Android_Main.applet.tutorialController;
            switch (keyCode) {
                case 140100: // Prev page
                    if (tc.currentPageIdx > 0) {
                        tc.enterPage(tc.currentPageIdx - 1);
                    }
                    break;

                case 140101: // Next page or finish
                    // On the last page, Next finishes the tutorial: it releases the sprites,
                    // removes the overlay and leaves tutorial mode, and reloads the game unless
                    // skipGameLoad was set.
                    if (tc.currentPageIdx == tc.pageCount - 1) {
                        tc.inputBlocked = false;
                        tc.releaseSprites();
                        tc.currentPage = null;
                        // Remove tutorial overlay
                        GS60_Android_Main.applet.animationQueue2.removeEvent(tc.dialogColor, 16);
                        // Read before finishTutorial, which may change it.
                        boolean hadPending = GS60_Android_Main.applet.skipGameLoad;
                        GS60_Android_Main.applet.currentGame.finishTutorial();
                        GS60_Android_Main.applet.currentGame.tutorialMode = false;
                        if (!hadPending) {
                            GS60_Android_Main.applet.loadGame(tc.gameIndex);
                            // The screen is not entered again, so the loaded round is not
                            // checked for a result, as after closeLevel.
                            this.isUndoAvailable = false;
                        }
                        GS60_Android_Main.applet.updateRateTimer();
                        // Clear any pending modal messages
                        while (GS60_Android_Main.applet.eventQueue.size() != 0) {
                            if (GS60_Android_Main.applet.eventQueue.size() != 0) {
                                GS60_Android_Main.applet.messageDismissed = true;
                                ((MessageBox) GS60_Android_Main.applet.eventQueue.firstElement()).getClass();
                                GS60_Android_Main.applet.eventQueue.removeElementAt(0);
                            }
                        }
                        // The controller is left inactive so the next tutorial starts from
                        // scratch.
                        tc.initialized = false;
                        tc.active = tc.showing = false;
                    } else {
                        tc.enterPage(tc.currentPageIdx + 1);
                    }
                    break;

                case 140102: // First page
                    if (tc.currentPageIdx > 0) {
                        tc.enterPage(0);
                    }
                    break;

                case 140103: // Last page
                    if (tc.currentPageIdx < tc.pageCount - 1) {
                        tc.enterPage(tc.pageCount - 1);
                    }
                    break;

                default:
                    tc.getClass();
                    break;
            }
        } else {
            // Normal gameplay input
            if (keyCode == 2 && !this.adShowing
                && !GS60_Android_Main.applet.adManager3.isShowing()
                && !GS60_Android_Main.applet.resultDialog.isOpen()) {
                // Back becomes dialogCode only when no pause menu, ad or result dialog is open,
                // because those handle key 2 themselves.
                keyCode = GS60_Android_Main.applet.dialogCode;
            }

            if (!this.ignoreInput && !GS60_Android_Main.applet.active2) {
                if (!this.inputEnabled) return;
                this.inputEnabled = false;

                // 51004, 140000 and 140001 skip the touch handling and reach
                // appState2.handleCommand at the end.
                boolean isTouchAction = !(keyCode == 51004 || keyCode == 140000 || keyCode == 140001);
                boolean hasCommand = GS60_Android_Main.applet.appState2.frameCount != 0;

                if (GS60_Android_Main.applet.adManager3.isShowing()) {
                    if (GS60_Android_Main.applet.adManager3.isShowing()) {
                        GS60_Android_Main.applet.adManager3.onEvent(keyCode);
                    }
                } else if (GS60_Android_Main.applet.resultDialog.isOpen()) {
                    // 140004 skips the summary intro. cardHeight = now - 13500 puts elapsed at
                    // 13500, past every intro stage.
                    if (keyCode == 140004) {
                        this.cardHeight = (int)SystemClock.uptimeMillis() - 13500;
                    } else if (keyCode == 140003 && GS60_Android_Main.applet.levelUps > 0) {
                        // Level-up interstitial
                        AdPoint adPoint = GS60_Android_Main.gs60_android_main.firebaseRemoteConfigGetAdPoint("level_up");
                        if (adPoint != null) {
                            if (!GS60_Android_Main.applet.fadeOut && GS60_Android_Main.applet.getCardValue(7) != 1) {
                                GS60_Android_Main.applet.adManager.showAdWithPoint("level_up",
                                    new com.google.android.exoplayer2.source.chunk.b(7),
                                    new com.google.android.exoplayer2.source.chunk.b(8),
                                    adPoint);
                            } else {
                                new com.google.android.exoplayer2.source.chunk.b(9).get();
                            }
                        } else {
                            if (!GS60_Android_Main.applet.fadeOut && GS60_Android_Main.applet.getCardValue(7) != 1) {
                                GS60_Android_Main.applet.adManager.showAd("level_up",
                                    new com.google.android.exoplayer2.source.chunk.b(10),
                                    new com.google.android.exoplayer2.source.chunk.b(11));
                            } else {
                                new com.google.android.exoplayer2.source.chunk.b(12).get();
                            }
                        }
                    } else if (keyCode == 140003) {
                        GS60_Android_Main.applet.stats.getClass();
                        showStartAnimation();
                    } else if (keyCode == 140002) {
                        GS60_Android_Main.applet.postGameScreen.getClass();
                        PostGameScreen.openRewardedAd();
                    } else if (keyCode == 140005) {
                        GS60_Android_Main.applet.appState2.open(5);
                    } else {
                        DialogManager cmdHandler = GS60_Android_Main.applet.appState2;
                        if (cmdHandler.frameCount != 0) {
                            cmdHandler.handleCommand(keyCode);
                        }
                    }
                } else if (isTouchAction && !hasCommand) {
                    // recentTouch is true while the out-of-moves dialog has been open 600 ms or
                    // less. For example, stamped at 20000, a New Game tap at 20400 is ignored and
                    // one at 20700 runs.
                    int prevTurn = this.moveCount;
                    boolean recentTouch = this.isDragging && ((int)SystemClock.uptimeMillis() - prevTurn <= 600);

                    // 51000 during an undo only finishes the animations.
                    if (!GS60_Android_Main.applet.currentGame.tutorialMode && keyCode == 51000
                        && GS60_Android_Main.applet.currentGame.undoing) {
                        GS60_Android_Main.applet.currentGame.finishAll();
                    } else if (GS60_Android_Main.applet.currentGame.forwardFlag && GS60_Android_Main.applet.currentGame.gameOver) {
                        // Skips the summary intro with 11500 ms, or closes it on Continue.
                        if (keyCode == 140004) {
                            this.cardHeight = (int)SystemClock.uptimeMillis() - 11500;
                        } else if (keyCode == 140003) {
                            GS60_Android_Main.applet.stats.getClass();
                            showStartAnimation();
                        }
                    } else if (this.adShowing) {
                        // Pause menu input
                        PauseMenuOverlay overlay = GS60_Android_Main.applet.pauseMenu;
                        overlay.getClass();

                        // Pause commands run only while the menu is not animating.
                        if (!GS60_Android_Main.applet.active2 && !overlay.animating) {
                            if (keyCode == 2) {
                                keyCode = GS60_Android_Main.applet.dialogCode;
                            }

                            // 50021 to 50036 select a game type slot, 0 to 15. For example, 50024
                            // selects 3. A visible slot raises the confirm prompt
                            // (pendingCommand), and any other slot switches directly.
                            if (keyCode >= 50021 && keyCode <= 50036) {
                                short turn = (short)(keyCode - 50021);
                                if (GS60_Android_Main.applet.canvasVisible[turn]) {
                                    GS60_Android_Main.applet.pendingCommand = turn;
                                    GS60_Android_Main.applet.resetPending();
                                } else {
                                    overlay.switchTurn(turn);
                                }
                            } else if (keyCode == 1094) {
                                PauseMenuOverlay.resumeGame();
                                GS60_Android_Main.applet.adManager3.dismiss();
                                GS60_Android_Main.applet.currentLevel = GS60_Android_Main.applet.pendingCommand;
                                GS60_Android_Main.applet.pendingCommand = -1;
                                GS60_Android_Main.applet.finishRound(false);
                            } else if (keyCode == 1095) {
                                // Switches only if tryStart(5) succeeds; that closes the prompt
                                // (pendingCommand -1), so the game type is read first.
                                short turn = GS60_Android_Main.applet.pendingCommand;
                                if (GS60_Android_Main.applet.tryStart(5)) {
                                    overlay.switchTurn(turn);
                                }
                            } else if (keyCode == 1093) {
                                GS60_Android_Main.applet.tryStart(5);
                            } else if (keyCode == 50004) { // Exit
                                PauseMenuOverlay.resumeGame();
                                GS60_Android_Main.applet.reset(5, 300, 1);
                                AdPoint adPoint = GS60_Android_Main.gs60_android_main.firebaseRemoteConfigGetAdPoint("game_exit");
                                if (adPoint != null) {
                                    if (!GS60_Android_Main.applet.fadeOut
                                        && GS60_Android_Main.applet.getCardValue(7) != 1) {
                                        GS60_Android_Main.applet.adManager.showAdWithPoint("game_exit",
                                            new androidx.compose.ui.text.input.b(19),
                                            new androidx.compose.ui.text.input.b(22),
                                            adPoint);
                                    } else {
                                        GS60_Android_Main.applet.setScreen(GS60_Android_Main.applet.lobbyScreen);
                                    }
                                } else {
                                    if (!GS60_Android_Main.applet.fadeOut
                                        && GS60_Android_Main.applet.getCardValue(7) != 1) {
                                        GS60_Android_Main.applet.adManager.showAd("game_exit",
                                            new androidx.compose.ui.text.input.b(24),
                                            new androidx.compose.ui.text.input.b(25));
                                    } else {
                                        GS60_Android_Main.applet.setScreen(GS60_Android_Main.applet.lobbyScreen);
                                    }
                                }
                            } else {
                                com.google.common.net.a_2 soundTrack = GS60_Android_Main.applet.selectSound;
                                if (keyCode == 50000 || keyCode == 2 || keyCode == 50001) {
                                    // Resume
                                    if (!overlay.reversing) {
                                        // Resume plays the select sound and starts the menu's
                                        // closing animation once, then offers the game_resume ad.
                                        GS60_Android_Main.applet.soundPlayer.play(soundTrack, 1);
                                        overlay.startTime = 0;
                                        overlay.reversing = true;
                                    }
                                    AdPoint adPoint = GS60_Android_Main.gs60_android_main.firebaseRemoteConfigGetAdPoint("game_resume");
                                    if (adPoint != null) {
                                        if (!GS60_Android_Main.applet.fadeOut
                                            && GS60_Android_Main.applet.getCardValue(7) != 1) {
                                            GS60_Android_Main.applet.adManager.showAdWithPoint("game_resume",
                                                new androidx.compose.ui.text.input.b(27),
                                                new androidx.compose.ui.text.input.b(28),
                                                adPoint);
                                        }
                                    } else {
                                        if (!GS60_Android_Main.applet.fadeOut
                                            && GS60_Android_Main.applet.getCardValue(7) != 1) {
                                            GS60_Android_Main.applet.adManager.showAd("game_resume",
                                                new com.google.android.exoplayer2.source.chunk.b(0),
                                                new androidx.compose.ui.text.input.b(20));
                                        }
                                    }
                                } else if (keyCode == 50002) {
                                    // Restart marks the round lost and over, reports it with
                                    // onGameOver(4, true), and opens the pre-game screen with a
                                    // reset pending and autoplay kept.
                                    if (!overlay.reversing) {
                                        GS60_Android_Main.applet.soundPlayer.play(soundTrack, 1);
                                        GS60_Android_Main.applet.currentGame.forwardFlag = false;
                                        GS60_Android_Main.applet.currentGame.gameOver = true;
                                        GS60_Android_Main.applet.onGameOver(4, true);
                                        GS60_Android_Main.applet.preGameScreen.pendingReset = true;
                                        GS60_Android_Main.applet.pendingStart = true;
                                        GS60_Android_Main.applet.keepAutoMove = true;
                                        GS60_Android_Main.applet.reset(0, 100, 0);
                                        GS60_Android_Main.applet.setScreen(GS60_Android_Main.applet.preGameScreen);
                                    }
                                } else if (keyCode == 1100) {
                                    // 1100 just hides the extra prompt.
                                    overlay.showExtra = false;
                                } else if (keyCode == 1101) {
                                    // 1101 marks the round lost and over, then starts a new game
                                    // of the current level and saves state.
                                    overlay.showExtra = false;
                                    GS60_Android_Main.applet.currentGame.forwardFlag = false;
                                    GS60_Android_Main.applet.currentGame.gameOver = true;
                                    if (GS60_Android_Main.applet.currentGame.cardFaces != null) {
                                        byte firstCard = GS60_Android_Main.applet.currentGame.cardFaces[0];
                                    }
                                    PauseMenuOverlay.resumeGame();
                                    GS60_Android_Main.applet.preGameScreen.selectGameType(true, false, GS60_Android_Main.applet.currentLevel);
                                    GS60_Android_Main.applet.stats.startNewGame();
                                    GS60_Android_Main.applet.saveState();
                                    GS60_Android_Main.applet.onGameOver(1, true);
                                } else if (keyCode == 50003) {
                                    // After 5 help visits for this type, the extra prompt appears
                                    // instead of the pre-game screen in mode 20.
                                    GS60_Android_Main.applet.soundPlayer.play(soundTrack, 1);
                                    if (GS60_Android_Main.applet.settings.helpCounts[GS60_Android_Main.applet.currentGame.gameType] >= 5) {
                                        GS60_Android_Main.applet.resetPending();
                                        overlay.showExtra = true;
                                    } else {
                                        GS60_Android_Main.applet.adManager3.dismiss();
                                        GS60_Android_Main.applet.reset(4, 300, 0);
                                        GS60_Android_Main.applet.soundPlayer.play(GS60_Android_Main.applet.selectSound, 1);
                                        PreGameScreen preGame = GS60_Android_Main.applet.preGameScreen;
                                        preGame.mode = 20;
                                        GS60_Android_Main.applet.setScreen(preGame);
                                    }
                                } else if (keyCode == 50005) {
                                    GS60_Android_Main.applet.reset(4, 300, 0);
                                    MainMenuScreen menu = GS60_Android_Main.applet.mainMenu;
                                    // activeScreen is captured before setScreen replaces it, so
                                    // the menu can return to this screen (the settings page's Back
                                    // returns to currentScreen). The store below does the same.
                                    menu.previousScreen = GS60_Android_Main.applet.activeScreen;
                                    menu.currentScreen = GS60_Android_Main.applet.activeScreen;
                                    menu.savedState = 0;
                                    GS60_Android_Main.applet.setScreen(menu);
                                } else if (keyCode == 50006) { // Store
                                    // The store returns to the screen captured before setScreen.
                                    GS60_Android_Main.applet.reset(4, 300, 0);
                                    CustomizationScreen store = GS60_Android_Main.applet.storeScreen;
                                    store.backScreen = GS60_Android_Main.applet.activeScreen;
                                    store.needsClear = true;
                                    GS60_Android_Main.applet.setScreen(store);
                                    GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("View_Content_Store", null, null);
                                } else if (keyCode == 50010) { // Tutorial
                                    // Starts the tutorial from the menu and closes the menu once.
                                    if (!overlay.reversing) {
                                        GS60_Android_Main.applet.tutorialFromMenu = true;
                                        GS60_Android_Main.applet.currentGame.startTutorial();
                                        overlay.startTime = 0;
                                        overlay.reversing = true;
                                    }
                                } else if (keyCode == 50011) {
                                    // The menu opens on the rules page of the current game type.
                                    GS60_Android_Main.applet.reset(4, 300, 0);
                                    MainMenuScreen menu = GS60_Android_Main.applet.mainMenu;
                                    menu.previousScreen = GS60_Android_Main.applet.activeScreen;
                                    GS60_Android_Main.applet.setScreen(menu);
                                    // Re-read after setScreen. The page (the current game's rules) and
                                    // the jump flag are set on the menu after it is shown.
                                    menu = GS60_Android_Main.applet.mainMenu;
                                    menu.rulesPage = GS60_Android_Main.applet.currentGame.gameType - 1;
                                    menu.scrollOffset = 0;
                                    menu.menuState = 6;
                                    menu.popupPending = true;
                                } else if (keyCode == 50008) {
                                    GS60_Android_Main.applet.appState2.open(5);
                                } else if (keyCode == 50009) {
                                    GS60_Android_Main.applet.alerts.show(3);
                                } else if (keyCode == 50007) {
                                    // Opens the help settings with exitReturn set and the game
                                    // type as fontSize.
                                    GS60_Android_Main.applet.prepareHelp();
                                    PauseMenuOverlay.resumeGame();
                                    GS60_Android_Main.applet.settings.exitReturn = true;
                                    GS60_Android_Main.applet.settings.open();
                                    GS60_Android_Main.applet.reset(4, 300, 0);
                                    GS60_Android_Main.applet.settings.fontSize = GS60_Android_Main.applet.currentGame.gameType;
                                }
                            }

                            // Every pause-menu command also goes to appState2.handleCommand after
                            // the branch above.
                            GS60_Android_Main.applet.appState2.handleCommand(keyCode);
                        }
                    } else if (keyCode == 51006) {
                        // If the box was hidden, flash time starts at 200 and the fade restarts.
                        // Either way the box is shown and the score/time face flips.
                        this.flashing = true;
                        if (!this.fadeIn) {
                            this.accumulatedTicks = 200;
                            this.dragStartX = 0;
                        } else {
                            this.accumulatedTicks = 0;
                        }
                        this.fadeIn = true;
                        this.dragging = false;
                        this.autoPlayed = false;
                        this.isInputEnabled = !this.isInputEnabled;
                    } else if (keyCode == 51000 || (keyCode == 2 && !this.isDragging && !this.answerPending
                        && GS60_Android_Main.applet.appState2.frameCount == 0
                        && GS60_Android_Main.applet.eventQueue.size() == 0)) {
                        if (GS60_Android_Main.applet.currentGame.tutorialMode) {
                            this.closeTutorial();
                        } else {
                            // The layout with suggestions (34 == 2) picks its three games as the menu opens.
                            if (GS60_Android_Main.applet.getCardValue(34) == 2) {
                                GS60_Android_Main.applet.pauseMenu.chooseRandomSlots();
                            }
                            // The pause menu opens from its start: the drag ends, the game is
                            // saved, the pause sound plays, and the current level is remembered as
                            // previousTurn.
                            PauseMenuOverlay overlay = GS60_Android_Main.applet.pauseMenu;
                            overlay.reversing = false;
                            overlay.startTime = 0;
                            GS60_Android_Main.applet.currentGame.endDrag();
                            GS60_Android_Main.applet.saveGame2Helper();
                            GS60_Android_Main.applet.soundPlayer.play(GS60_Android_Main.applet.pauseSound, 50);
                            this.adShowing = true;
                            GS60_Android_Main.applet.pauseMenu.previousTurn = GS60_Android_Main.applet.currentLevel;
                        }
                    } else if (keyCode == 51002) {
                        // While the app is paused an alert shows. Otherwise the store opens once,
                        // 500 ms after pauseStart is stamped, with input ignored meanwhile.
                        if (GS60_Android_Main.applet.appPaused) {
                            GS60_Android_Main.applet.showAlert(GS60_Android_Main.applet.appVersion);
                        } else if (this.pauseStart == 0) {
                            GS60_Android_Main.applet.currentGame.endDrag();
                            GS60_Android_Main.applet.reset(4, 300, 0);
                            GS60_Android_Main.applet.storeScreen.backScreen = GS60_Android_Main.applet.activeScreen;
                            GS60_Android_Main.applet.saveGame2Helper();
                            this.pauseStart = (int)SystemClock.uptimeMillis();
                            this.ignoreInput = true;
                        }
                    } else if (keyCode == 51003) {
                        // Shows alert 4 unless a delayed help is already pending.
                        if (this.helpOpenTimeMs == 0) {
                            GS60_Android_Main.applet.alerts.show(4);
                        }
                    } else if (keyCode == 1079 || (this.isDragging && keyCode == 2 && recentTouch)) {
                        // Undo restarts the in-game track when the out-of-moves dialog is open.
                        // The dialog closes after the undo.
                        if (this.isDragging) {
                            int savedSoundType = GS60_Android_Main.applet.campaignType;
                            GS60_Android_Main.applet.soundPlayer.stop();
                            GS60_Android_Main.applet.campaignType = 2;
                            GS60_Android_Main.applet.soundPlayer.playMusic("/ingame_music");
                        }
                        this.handleDeckClick();
                        this.isDragging = false;
                    } else if (keyCode == 1082 && !recentTouch) {
                        // Main Menu deletes this type's save (index gameType - 1), updates the
                        // stats and returns to the lobby.
                        int dailyCount = GS60_Android_Main.applet.currentDayStats.scoreD;
                        GS60_Android_Main.applet.updateStats();
                        this.hintShown = false;
                        this.isDragging = false;
                        GS60_Android_Main.applet.deleteGameSave(GS60_Android_Main.applet.currentGame.gameType - 1);
                        GameOverlayScreen screen = GS60_Android_Main.applet.stats;
                        HomeScreen lobby = GS60_Android_Main.applet.lobbyScreen;
                        screen.getClass();
                        GS60_Android_Main.applet.reset(5, 300, 1);
                        GS60_Android_Main.applet.setScreen(lobby);
                    } else if (keyCode == 1081 && !recentTouch) {
                        int dailyCount = GS60_Android_Main.applet.currentDayStats.scoreD;
                        GS60_Android_Main.applet.updateStats();
                        this.hintShown = false;
                        this.isDragging = false;
                        GS60_Android_Main.applet.deleteGameSave(GS60_Android_Main.applet.currentGame.gameType - 1);
                        GS60_Android_Main.applet.currentGame.forwardFlag = false;
                        GS60_Android_Main.applet.currentGame.gameOver = true;
                        GS60_Android_Main.applet.pendingStart = true;
                        GS60_Android_Main.applet.reset(0, 100, 0);
                        GS60_Android_Main.applet.setScreen(GS60_Android_Main.applet.preGameScreen);
                    } else if (keyCode == 1050) {
                        // Tutorial yes
                        this.answerPending = false;
                        // Yes saves state, logs the A/B event once, marks the move checked, clears
                        // the declined flag for this type and starts the tutorial.
                        GS60_Android_Main.applet.saveState();
                        if (this.hintAvailable) {
                            this.hintAvailable = false;
                            GS60_Android_Main.applet.abTestManager.logEvent();
                        }
                        GS60_Android_Main.applet.currentGame.checkedMove = true;
                        GS60_Android_Main.applet.tutorialDeclined[GS60_Android_Main.applet.currentGame.gameType] = false;
                        GS60_Android_Main.applet.currentGame.startTutorial();
                    } else if (keyCode == 1051 || (this.answerPending && keyCode == 2)) {
                        // Tutorial no
                        if (this.hintAvailable) {
                            // No logs the A/B event once, records the decline for this type and
                            // drains every queued message.
                            this.hintAvailable = false;
                            GS60_Android_Main.applet.abTestManager.logEvent();
                        }
                        GS60_Android_Main.applet.tutorialDeclined[GS60_Android_Main.applet.currentGame.gameType] = true;
                        GS60_Android_Main.applet.currentGame.checkedMove = true;
                        this.answerPending = false;
                        while (GS60_Android_Main.applet.eventQueue.size() != 0) {
                            if (GS60_Android_Main.applet.eventQueue.size() != 0) {
                                GS60_Android_Main.applet.messageDismissed = true;
                                ((MessageBox) GS60_Android_Main.applet.eventQueue.firstElement()).getClass();
                                GS60_Android_Main.applet.eventQueue.removeElementAt(0);
                            }
                        }
                    } else if (keyCode == 1080 && !recentTouch) {
                        // Restart reports the round as given up with onGameOver(4, false) and
                        // opens the pre-game screen with a reset pending.
                        this.hintShown = false;
                        this.isDragging = false;
                        GS60_Android_Main.applet.soundPlayer.play(GS60_Android_Main.applet.selectSound, 1);
                        GS60_Android_Main.applet.currentGame.forwardFlag = false;
                        GS60_Android_Main.applet.currentGame.gameOver = true;
                        GS60_Android_Main.applet.onGameOver(4, false);
                        GS60_Android_Main.applet.preGameScreen.pendingReset = true;
                        GS60_Android_Main.applet.pendingStart = true;
                        GS60_Android_Main.applet.reset(0, 100, 0);
                        GS60_Android_Main.applet.setScreen(GS60_Android_Main.applet.preGameScreen);
                    }

                    if (!GS60_Android_Main.applet.inputFrozen) {
                        if (keyCode >= 1072 && keyCode <= 1074) {
                            boolean val = GS60_Android_Main.applet.tutorialDeclined[(byte)GS60_Android_Main.applet.currentGame.gameType];
                        }
                    }
                } else {
                    // Non-touch commands, or any command while a dialog is open, go straight to
                    // appState2.
                    GS60_Android_Main.applet.appState2.handleCommand(keyCode);
                }
            }
        }
    }
}
