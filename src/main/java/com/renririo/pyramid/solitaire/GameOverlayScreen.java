package com.renririo.pyramid.solitaire;

import android.os.SystemClock;

import java.util.Vector;

/**
 * In-game screen state: images, sprites, timers and flags, with all game data reached through
 * GS60_Android_Main.applet.
 */
public final class GameOverlayScreen extends GameActivityMonitor {
   public TiledImage iconImage;
   public TiledImage frameImage;
   public TiledImage extraImage;
   public int delayTicks;
   public int frameTicks;
   public boolean hintShown;
   public boolean gameFinished;
   public TiledImage badgeImage;
   public boolean deckAnimating;
   public boolean deckClicked;
   public int startTime;
   public int elapsedTime;
   public boolean layoutReady;
   public int effectMask;
   public boolean inputReceived;
   public boolean boardDirty;
   public TiledImage backgroundImage;
   public TiledImage panelImage;
   public TiledImage headerImage;
   public boolean interactionLocked;
   public TiledImage footerImage;
   public TiledImage titleImage;
   public boolean resultShown;
   public TiledImage arrowImage;
   public boolean inputPaused;
   public TiledImage cardImage;
   public TiledImage cardBackImage;
   public int moveCount;
   public TiledImage buttonImage;
   public int hintCount;
   public TiledImage shadowImage;
   public TiledImage scoreImage;
   public SpriteState starSprite;
   public TiledImage timerImage;
   public SpriteState glowSprite;
   public TiledImage greenBarImage;
   public SpriteState sparkleSprite;
   public TiledImage movesImage;
   public SpriteState flashSprite;
   public TiledImage redBarImage;
   public SpriteState ribbonSprite;
   /**
    * Indexed by the bit positions 0 to 4 of effectMask.
    */
   public final int[] effectIds = new int[5];
   public boolean overlayActive = false;
   public boolean spritesLoaded = false;
   public int transitionState = 0;
   public boolean initialized = false;
   public boolean popupPending = false;

   public final void startNewGame() {
      // Starts at 1 and adds the counts of piles 0 to 22, so with every pile empty the value is 1
      // and New_Game_1 is reported. Only 1 to 10, 25, 50, 75 and 100 send a milestone event;
      // New_Game below is sent for every value.
      int gamesPlayed = 1;

      for(int index = 0; index < 23; ++index) {
         gamesPlayed += GS60_Android_Main.applet.piles[index].count;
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

      GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("New_Game", null, "h4tc1o");
      this.resultShown = false;
      GS60_Android_Main.applet.roundEndPending = false;
      GS60_Android_Main.applet.roundEndShown = false;
      SolitaireGameBase game = GS60_Android_Main.applet.currentGame;
      // Redeals with the game's current dealId.
      game.restartDeal(game.dealId, true);
      GS60_Android_Main.applet.currentGame.tutorialMode = false;
      GS60_Android_Main.applet.appState2.frameCount = 0;
      this.interactionLocked = false;
      GS60_Android_Main.applet.newGameStarted = true;
      GS60_Android_Main.applet.resetFlags();
      this.gameFinished = false;
      this.overlayActive = false;
      // The cast keeps the low 32 bits of uptime, so the value turns negative after about 24.8
      // days of device uptime.
      this.startTime = (int)SystemClock.uptimeMillis();
      this.inputPaused = false;
      this.moveCount = 0;
      this.hintCount = 0;
      this.boardDirty = true;
      // The chrono starts only when option 34 is 2.
      if(GS60_Android_Main.applet.getOption(34) == 2) {
         GS60_Android_Main.applet.chronoMa.start();
      }

   }

   public final void releaseScreenResources() {
      // Every image is null-checked, so this can run before all of them were loaded.
      if(this.badgeImage != null) {
         this.badgeImage.releaseTiles();
      }

      if(this.panelImage != null) {
         this.panelImage.releaseTiles();
      }

      if(this.backgroundImage != null) {
         this.backgroundImage.releaseTiles();
      }

      if(this.headerImage != null) {
         this.headerImage.releaseTiles();
      }

      if(this.footerImage != null) {
         this.footerImage.releaseTiles();
      }

      if(this.titleImage != null) {
         this.titleImage.releaseTiles();
      }

      if(this.scoreImage != null) {
         this.scoreImage.releaseTiles();
      }

      if(this.timerImage != null) {
         this.timerImage.releaseTiles();
      }

      if(this.greenBarImage != null) {
         this.greenBarImage.releaseTiles();
      }

      if(this.movesImage != null) {
         this.movesImage.releaseTiles();
      }

      if(this.redBarImage != null) {
         this.redBarImage.releaseTiles();
      }

      if(this.iconImage != null) {
         this.iconImage.releaseTiles();
      }

      if(this.frameImage != null) {
         this.frameImage.releaseTiles();
      }

      if(this.arrowImage != null) {
         this.arrowImage.releaseTiles();
      }

      if(this.titleImage != null) {
         this.titleImage.releaseTiles();
      }

      if(this.buttonImage != null) {
         this.buttonImage.releaseTiles();
      }

      if(this.shadowImage != null) {
         this.shadowImage.releaseTiles();
      }

      if(this.cardImage != null) {
         this.cardImage.releaseTiles();
      }

      if(this.cardBackImage != null) {
         this.cardBackImage.releaseTiles();
      }

      if(this.extraImage != null) {
         this.extraImage.releaseTiles();
      }

      // The flag is cleared after unloading, so a second call skips this block and the nulled
      // fields.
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
         GS60_Android_Main.applet.animationPlayer.unloadGroup(17);
         this.spritesLoaded = false;
      }

      for(int index = 0; index < 5; ++index) {
         // Bit i of effectMask marks effectIds[i] as holding a particle id; a mask of 5 releases
         // slots 0 and 2. The mask is cleared after the loop.
         if((this.effectMask >> index & 1) == 1) {
            ParticleSystem particles = GS60_Android_Main.applet.analyticsManager;
            SpriteInstance effect = particles.findParticle(this.effectIds[index]);
            if(effect != null) {
               particles.releaseParticle(effect);
            }
         }

         ParticleSystem system = GS60_Android_Main.applet.analyticsManager;
         SpriteInstance next;

         // next is read before releaseParticle runs, so releasing current cannot cut the walk
         // short. Only particles whose originX is exactly 11 are released.
         for(SpriteInstance current = system.activeParticles; current != null; current = next) {
            next = current.nextPooled;
            int type = current.originX;
            if(type >= 11 && type <= 11) {
               system.releaseParticle(current);
            }
         }
      }

      this.effectMask = 0;
      GS60_Android_Main.applet.chronoMa.stop();
      GS60_Android_Main.applet.appState2.releaseResources();
      GS60_Android_Main.applet.adRa.release();
   }

   @Override
   public final void onResume() {
      // Music restarts only when track 2 is not already current, so resuming keeps a playing track
      // running.
      if((GS60_Android_Main.applet.currentGame.undoing == false || GS60_Android_Main.applet.currentGame.needsRefresh) && GS60_Android_Main.applet.currentMusic != 2) {
         GS60_Android_Main.applet.soundPlayer.stopMusic();
         GS60_Android_Main.applet.currentMusic = 2;
         GS60_Android_Main.applet.soundPlayer.playMusic("/ingame_music");
      }

      this.inputPaused = false;
      // finished is set before the popup opens so later resumes do not show popup 15 again. It
      // also needs bit 0 of promptFlags and a frameCount of 0.
      if(!GS60_Android_Main.applet.finished && !GS60_Android_Main.applet.currentGame.tutorialMode && !this.overlayActive && this.boardDirty && (GS60_Android_Main.applet.promptFlags >> 0 & 1) == 1 && GS60_Android_Main.applet.appState2.frameCount == 0) {
         GS60_Android_Main.applet.finished = true;
         GS60_Android_Main.applet.appState2.showPopup(15);
      }

      GS60_Android_Main.applet.updateRateTimer();
   }

   @Override
   public final void onTouchDown(int reason) {
      // Only reason 1 enters this block.
      if((reason == 1 || reason == 2) && reason == 1) {
         if(this.popupPending) {
            this.popupPending = false;
            GS60_Android_Main.applet.popupManager.dismiss();
         }

         if(GS60_Android_Main.applet.currentGame.gameOver && GS60_Android_Main.applet.adRa.isVisible()) {
            GS60_Android_Main.applet.adRa.hide();
         }

         if(GS60_Android_Main.applet.adRa.isVisible()) {
            GS60_Android_Main.applet.adRa.hide();
         }
      }

      // Resources are released for every reason, including 0, which skips the rate timer and pile
      // clearing below.
      this.releaseScreenResources();
      GS60_Android_Main.applet.currentGame.flushSlides(true);
      if(reason != 0) {
         GS60_Android_Main.applet.updateRateTimer();
         GS60_Android_Main.applet.clearPile(0);
         GS60_Android_Main.applet.clearPile(3);
      }

      if(reason == 2) {
         // Each removal sets queueChanged, as the other drain loops do.
         while(GS60_Android_Main.applet.eventQueue.size() != 0) {
            if(GS60_Android_Main.applet.eventQueue.size() != 0) {
               GS60_Android_Main.applet.queueChanged = true;
               GS60_Android_Main.applet.eventQueue.removeElementAt(0);
            }
         }

         // gameType 3 sets the bit worth 8. Java masks an int shift to five bits, so a gameType of
         // 32 would set bit 0 again.
         GS60_Android_Main.applet.completedGamesMask |= 1 << GS60_Android_Main.applet.currentGame.gameType;
         GS60_Android_Main.applet.solutionAvailable[GS60_Android_Main.applet.currentGame.gameType] = true;
      }

      // This runs before currentGame may be cleared in the reason 1 block; moving the save after
      // that block would dereference null when discardGameOnExit is set. After reason 2 the flag
      // is always true, so that path always saves.
      if(GS60_Android_Main.applet.solutionAvailable[GS60_Android_Main.applet.currentGame.gameType]) {
         GS60_Android_Main.applet.saveGame();
      }

      if(reason == 1) {
         if(GS60_Android_Main.applet.discardGameOnExit) {
            if(GS60_Android_Main.applet.currentGame != null) {
               GS60_Android_Main.applet.currentGame = null;
            }

            GS60_Android_Main.applet.discardGameOnExit = false;
         } else {
            // Keeping the game records currentLevel as savedLevel; discarding drops the game
            // instead.
            GS60_Android_Main.applet.savedLevel = GS60_Android_Main.applet.currentLevel;
         }

         ButtonGroup.resetAll();
      }

   }

   @Override
   public final void onTouchMove(int key) {
      boolean tutorial = GS60_Android_Main.applet.currentGame.tutorialMode;
      if(tutorial) {
         return;
      }

      if(this.transitionState != 0) {
         return;
      }

      if(key == 2 && !this.interactionLocked) {
         key = GS60_Android_Main.applet.dialogCode;
      }

      if(!this.inputPaused && !GS60_Android_Main.applet.suspended) {
         // Set before the remaining filters, so keys dropped below still count as received.
         this.inputReceived = true;
         if(key == 51000 && GS60_Android_Main.applet.currentGame.undoing) {
            return;
         }

         if(GS60_Android_Main.applet.inputBlocked) {
            return;
         }

         if(!this.interactionLocked && key != 51000) {
            if(key == 6) {
               key = 4;
            }

            boolean deckAction;
            boolean pressAction;
            // Keys 51001 and 1050 act on the deck when a solution is available for this game type,
            // otherwise they act as a plain press.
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

            // Keys 1072 to 1074 are dropped here, after the deck and press flags were computed.
            if(key >= 1072 && key <= 1074) {
               return;
            }

            boolean backAction;
            if(key != 3 && key != 1051) {
               backAction = false;
            } else {
               backAction = true;
            }

            if(key == 1) {
               pressAction = true;
            }

            Vector events = GS60_Android_Main.applet.eventQueue;
            if(tutorial && GS60_Android_Main.applet.currentGame.checkedMove) {
               if(key != 1 && key != 56 && key != 53 && key != 51001 && key != 1050) {
                  if(key != 2 && key != 3 && key != 1051) {
                     if((key == 10 || key == 50) && events.size() != 0) {
                        ((PendingEvent)GS60_Android_Main.applet.eventQueue.firstElement()).onKey(key);
                     }
                  } else {
                     this.onTutorialBack();
                  }
               } else if(events.size() != 0) {
                  ((PendingEvent)GS60_Android_Main.applet.eventQueue.firstElement()).onKey(key);
               } else {
                  GS60_Android_Main.applet.currentGame.handleKey(4);
               }

               return;
            }

            // While undoing, a key with no queued events, or with needsRefresh set, finishes the
            // undo and is consumed.
            if(GS60_Android_Main.applet.currentGame.undoing && (events.size() == 0 || GS60_Android_Main.applet.currentGame.needsRefresh)) {
               if(!GS60_Android_Main.applet.currentGame.tutorialMode) {
                  GS60_Android_Main.applet.currentGame.finishAll();
                  return;
               }
            }

            // Pending slides are flushed and the key is consumed instead of acting on the board.
            if(GS60_Android_Main.applet.currentGame.hasSlideQueue()) {
               GS60_Android_Main.applet.currentGame.flushSlides(false);
               return;
            }

            if(GS60_Android_Main.applet.eventQueue.size() != 0 || this.overlayActive) {
               int scroll;
               if(GS60_Android_Main.applet.eventQueue.size() != 0) {
                  scroll = ((PendingEvent)GS60_Android_Main.applet.eventQueue.firstElement()).scroll;
               } else {
                  // -1 marks an active overlay with no queued event.
                  scroll = -1;
               }

               if(deckAction) {
                  // On a finished game with forwardFlag set, a deck key behaves as back.
                  if(GS60_Android_Main.applet.currentGame.gameOver && GS60_Android_Main.applet.currentGame.forwardFlag) {
                     deckAction = false;
                     backAction = true;
                  }
               }

               // A scroll of 1 with a back key is handled just below. Scroll 2 swallows keys 11
               // and 56. Every other scroll forwards the key to the head event.
               if(scroll != -1) {
                  if(scroll == 1 && backAction) {
                     // Key 2 is replaced by dialogCode above whenever interaction is unlocked,
                     // which it must be here, so this branch sees 2 only when dialogCode itself is
                     // 2. The head event gets the key, then the whole queue is dropped.
                     if(key == 2) {
                        ((PendingEvent)GS60_Android_Main.applet.eventQueue.firstElement()).onKey(key);

                        while(GS60_Android_Main.applet.eventQueue.size() != 0) {
                           if(GS60_Android_Main.applet.eventQueue.size() != 0) {
                              GS60_Android_Main.applet.queueChanged = true;
                              GS60_Android_Main.applet.eventQueue.removeElementAt(0);
                           }
                        }
                     }
                  } else if(scroll != 2 || key != 11 && key != 56) {
                     ((PendingEvent)GS60_Android_Main.applet.eventQueue.firstElement()).onKey(key);
                  }

                  // The cascade bonus is paid only once the queue is empty. If events remain,
                  // scroll 5 is copied onto the current head so the check repeats when that event
                  // is handled.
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
                        ((PendingEvent)GS60_Android_Main.applet.eventQueue.firstElement()).scroll = 5;
                     }
                  }
               }

               if(GS60_Android_Main.applet.queueChanged) {
                  GS60_Android_Main.applet.scheduleFrame(0);
               }

               // Any event still queued consumes the key.
               if(GS60_Android_Main.applet.eventQueue.size() != 0) {
                  return;
               }

               boolean gameOver = GS60_Android_Main.applet.currentGame.gameOver;
               // Once the game is over, a key with no action counts as a press.
               if(gameOver && !deckAction && !backAction && !pressAction) {
                  pressAction = true;
               }

               if(!deckAction && (!backAction && !pressAction || !gameOver)) {
                  return;
               }
            }

            SolitaireGameBase game = GS60_Android_Main.applet.currentGame;
            // A finished game accepts only a deck key, and not even that when forwardFlag is set.
            if(game.gameOver && (!deckAction || game.forwardFlag)) {
               return;
            }

            if(deckAction || backAction) {
               // While animState is nonzero, a deck or back key only ends the drag.
               if(game.animState != 0) {
                  game.endDrag();
                  return;
               }

               if(deckAction) {
                  this.handleDeckClick();
                  this.deckClicked = true;
                  this.deckAnimating = false;
                  return;
               }
            }

            int result;
            // Keys 10 to 13 map to handleKey 2, 3, 0 and 1 and report a result of 0; key 6 arrives
            // here as 4.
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

            // Bits 16, 2 and 64 in the result suppress all feedback. Otherwise bit 128 plays the
            // bad-move sound unless bit 1 is also set, and without bit 128, bit 32 calls
            // onMoveCompleted. For example 0x80 plays the sound, 0x81 is silent, 0x20 reports a
            // completed move and 0x22 does nothing.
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

            // A frame is scheduled for every key that gets this far.
            GS60_Android_Main.applet.scheduleFrame(0);
         }
      }
   }

}
