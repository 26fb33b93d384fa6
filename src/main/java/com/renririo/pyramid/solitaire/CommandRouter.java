/*
 * Routes integer commands from screens, menus and popups to screen changes, new deals, tutorials,
 * page launches and ad placements on the shared GS60_Android_Main.applet. handleCommand splits
 * commands by sign. Positive commands other than 24 go through screenFor, which either switches
 * screens itself and returns null or returns a SplashScreen for handleCommand to show, while zero
 * and negative commands run small actions inline. onMenuCommand handles a separate numbering of
 * menu actions, and onStateChange handles the screen-size reload (event 1) and the ad trigger
 * (event 23). showAd ends in handleCommand(24) when it has no placement to serve, setState and
 * clearById feed handleCommand, and releaseById feeds onMenuCommand. Apart from the seed and a few
 * flags kept here, every command reads and writes the applet, so results depend on its
 * currentGame, currentLevel, gameMode and screen fields.
 */
package com.renririo.pyramid.solitaire;

import com.google.android.exoplayer2.source.chunk.b;
import com.google.common.collect.gi;

/**
 * Instances hold only a seed and a few flags, and every command changes the applet, so two routers
 * built the same way behave the same except through their seed.
 */
final public class CommandRouter {
   /**
    * Set to the incoming command just before screenFor runs, for every positive command except 24;
    * negative commands, zero and 24 leave it unchanged.
    */
   public int lastCommand;
   /**
    * Copied into dealSeed of each game started by the 2xx and 3xx commands; a nonzero value also
    * starts those games with autoMove on, unless a 3xx command carries the old game's flag over.
    */
   public int seed;
   /**
    * Cleared at the end of every handleCommand call, and also by command -1 on the way there, so
    * it is false whenever handleCommand returns.
    */
   public boolean pending;
   /**
    * Set only by the TiledImage constructor; the no-argument constructor leaves it null.
    */
   public Object host;
   public Object cachedState;
   public Object lastScreen;
   public boolean started;

   /**
    * Leaves seed at 0, so every 2xx deal made through this router gets dealSeed 0 and autoMove
    * false, and 3xx deals default to autoMove false; host, lastScreen and cachedState stay null.
    */
   public CommandRouter() {
      this.pending = false;
   }

   /**
    * Sets seed to a nonzero value, so every 2xx deal made through this router gets autoMove true
    * along with that dealSeed, and 3xx deals also default to autoMove true.
    */
   public CommandRouter(TiledImage host) {
      this.host = host;
      this.lastScreen = null;
      this.lastCommand = 0;
      this.cachedState = null;
      this.pending = false;
      this.started = false;
      this.seed = 2147483632;
   }

   // Reads the decimal digits from start on and stops at the first non-digit.
   public static int parseLeadingInt(int start, String str) {
      // Digits accumulate left to right: for "42ab" read from 0, n goes 4, then 42, and the loop
      // stops at the a. An empty string, a start at or past the end, or a non-digit first
      // character such as a minus sign all give 0.
      int n = 0;
      while (start < str.length()) {
         int c = str.charAt(start);
         if (c < '0' || c > '9') break;
         // Plain int arithmetic wraps on long runs: "9999999999" gives 1410065407, the value taken
         // modulo 2 to the 32.
         n = n * 10 + (c - '0');
         start++;
      }
      return n;
   }

   public final void handleCommand(int command) {
      // Every command reads the shared applet, so it has to be set before any command arrives, or
      // the next line throws.
      GameApplet app = GS60_Android_Main.applet;
      // cardOffset is zeroed for every command, including 0 and values that no case handles.
      app.cardOffset = 0;
      // Zero falls into the else branch, where no case matches, so command 0 only zeroes
      // cardOffset and clears pending.
      if (command > 0) {
         // Command 24 goes straight to the stats overlay without touching lastCommand; showAd
         // sends it when no ad placement applies.
         if (command == 24) {
            app.setScreen(app.stats);
         } else {
            this.lastCommand = command;
            // screenFor either makes the change itself and returns null or, for commands 1 and 23,
            // returns a SplashScreen that is shown here; an unknown positive command returns null
            // and changes nothing beyond lastCommand.
            SplashScreen screen = this.screenFor(command);
            if (screen != null) {
               GS60_Android_Main.applet.setScreen(screen);
            }
         }
      } else {
         switch (command) {
            // -35 opens conversation 9; menu actions 18 to 21 use the same call with other
            // numbers.
            case -35:
               GameApplet.showConversation(9);
               break;
            // -34 and -33 each open a fixed page in the browser without checking the connection,
            // unlike -20.
            case -34:
               GS60_Android_Main.gs60_android_main.BrowserLaunch("https://studio.example/#privacy-policy");
               break;
            case -33:
               GS60_Android_Main.gs60_android_main.BrowserLaunch("https://studio.example/#terms-of-service");
               break;
            case -32:
               app.chronoClock.open();
               break;
            case -21:
               // -21 sets the reposition and redraw flags before scheduleFrame(0) is called, so
               // both are already in place when the frame is scheduled.
               app.repositionRequested = true;
               app.needsRedraw = true;
               app.scheduleFrame(0);
               break;
            case -20:
               // -20 opens killUrl only when connectionType is nonzero; with no connection the
               // command does nothing.
               if (NetworkStatus.connectionType() != 0) {
                  GS60_Android_Main.gs60_android_main.BrowserLaunch(GS60_Android_Main.applet.killUrl);
               }
               break;
            case -13:
            case -12:
            case -11:
               // All three rating answers store the current time as whole seconds since the epoch,
               // cast to an int, and reset alphaBlend and currentLevel2, before the inner switch
               // branches on which answer it was.
               app.lastRateTime = (int)(System.currentTimeMillis() / 1000L);
               app.alphaBlend = 1;
               app.currentLevel2 = 0;
               // The inner switch sets dealCount2 and boardHeight3 by answer: -11 gives 2 and -1,
               // -13 gives 3 and 3, and -12 gives 1 and -1.
               switch (command) {
                  case -14:
                  case -11:
                     app.dealCount2 = 2;
                     app.boardHeight3 = -1;
                     // Only -11 opens the store page; any exception from the launch is dropped, so
                     // saveRateData below still runs.
                     if (command == -11) {
                        try {
                           GS60_Android_Main.gs60_android_main.BrowserLaunch("market://details?id=com.example.cardgame");
                        } catch (Exception ignored) {
                        }
                     }
                     break;
                  case -13:
                     app.dealCount2 = 3;
                     app.boardHeight3 = 3;
                     break;
                  case -12:
                     app.dealCount2 = 1;
                     app.boardHeight3 = -1;
                     break;
                  default:
                     break;
               }

               // Runs once for each of -11, -12 and -13, after the inner switch has set both
               // fields, so the saved data holds the new pair and the new time.
               app.saveRateData();
               break;
            case -1:
               // -1 clears pending and asks for a redraw with an immediate frame; menu action 6
               // arrives here.
               this.pending = false;
               app.needsRedraw = true;
               app.scheduleFrame(0);
         }
      }

      // This holds for every path, whether or not the command matched a case.
      if (this.pending) {
         this.pending = false;
      }
   }

   public final SplashScreen screenFor(int command) {
      // Commands fall into groups: 1 to 41 pick screens, 2xx start a deal with this router's seed,
      // 3xx start a deal that can keep the previous autoMove, and 4xx start a tutorial. Within the
      // three deal families the last two digits select the same class, constructor argument and
      // game_type label, so 204, 304 and 404 all build PyramidGame(0). Only cases 1 and 23 return
      // a value; every other case, and every unknown command, returns null.
      switch (command) {
         case 1:
            // The splash is built over currentScreen and handed back to handleCommand, which
            // passes it to setScreen.
            return new SplashScreen(GS60_Android_Main.applet.currentScreen, 99999999, 99999999, 5, 5, "splashscreen.png");
         case 5:
            boolean skipHome = true;
            // The home screen is shown only if it is not already current, no daily bonus is active
            // and checkPendingTransition has not just switched to one; otherwise nothing changes.
            if (GS60_Android_Main.applet.currentScreen2 != GS60_Android_Main.applet.adManager2 && !GS60_Android_Main.applet.dailyBonus.active) {
               if (!HomeScreen.checkPendingTransition()) {
                  skipHome = false;
               }
            }
            // setScreen is called here rather than through the return value, so case 5 returns
            // null and handleCommand shows nothing further.
            if (!skipHome) {
               GS60_Android_Main.applet.setScreen(GS60_Android_Main.applet.adManager2);
            }
            break;
         case 7:
            // The screen that is current before the switch is saved as backTarget, and only then
            // is the help screen shown.
            GS60_Android_Main.applet.helpScreen.backTarget = GS60_Android_Main.applet.currentScreen2;
            GS60_Android_Main.applet.setScreen(GS60_Android_Main.applet.helpScreen);
            break;
         case 21:
            // 21 refreshes slots, resets with (1, 300, 20) and resumes the paused game before it
            // shows the stats overlay.
            GS60_Android_Main.applet.refreshSlots(false, false);
            GS60_Android_Main.applet.reset(1, 300, 20);
            PauseMenuOverlay.resumeGame();
            GS60_Android_Main.applet.setScreen(GS60_Android_Main.applet.stats);
            break;
         case 23:
            if (!GS60_Android_Main.applet.promoShown) {
               GS60_Android_Main.applet.promoShown = true;
            }
            if (!GS60_Android_Main.applet.promoShown) {
               GS60_Android_Main.applet.promoScreen.selectedIndex = 0;
               GS60_Android_Main.applet.promoScreen.scrolling = false;
               GS60_Android_Main.applet.promoScreen.rebuild();
               GS60_Android_Main.applet.reset(4, 300, 0);
               GS60_Android_Main.applet.setScreen(GS60_Android_Main.applet.promoScreen);
               return null;
            }
            // Returns a SplashScreen over currentScreen built with a null image name, which
            // handleCommand then shows.
            return new SplashScreen(GS60_Android_Main.applet.currentScreen, 0, 536870911, 0, 0, null);
         case 40:
            // 40 resets the info screen's round fields (choice card -1, bonus card 0, easy mode
            // and the alternate equip animation off), recomputes compactLayout and restarts its
            // timer before showing it; 41 only restarts the timer and keeps the rest.
            GS60_Android_Main.applet.infoScreen.onGameOver2 = true;
            GS60_Android_Main.applet.infoScreen.screenStartTime = 0;
            GS60_Android_Main.applet.infoScreen.resetScroll = true;
            GS60_Android_Main.applet.infoScreen.compactLayout = AnimationQueue.computeCompactLayout();
            GS60_Android_Main.applet.infoScreen.isEasyMode = false;
            GS60_Android_Main.applet.infoScreen.equipAnimAlt = false;
            GS60_Android_Main.applet.infoScreen.playerChoiceCard = -1;
            GS60_Android_Main.applet.infoScreen.playerBonusCard = 0;
            GS60_Android_Main.applet.setScreen(GS60_Android_Main.applet.infoScreen);
            break;
         case 41:
            GS60_Android_Main.applet.infoScreen.screenStartTime = 0;
            GS60_Android_Main.applet.setScreen(GS60_Android_Main.applet.infoScreen);
            break;
         case 204:
            // currentGame is cleared before the new game is built, so while the constructor runs
            // applet.currentGame is null rather than the previous game.
            GS60_Android_Main.applet.currentGame = null;
            // The game_type key is set before construction, so it already names the new game while
            // the constructor runs.
            GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Pyramid");
            GS60_Android_Main.applet.currentGame = new PyramidGame(0);
            // When the mode changes, the previous gameMode is kept in player before it is
            // overwritten; an unchanged mode leaves player as it was. For currentLevel 2 the
            // target mode is 3.
            if (GS60_Android_Main.applet.gameMode != GS60_Android_Main.applet.currentLevel + 1) {
               GS60_Android_Main.applet.player = GS60_Android_Main.applet.gameMode;
               GS60_Android_Main.applet.gameMode = GS60_Android_Main.applet.currentLevel + 1;
            }
            if (GS60_Android_Main.applet.currentGame.cardFaces != null) {
               // Both arrays receive the same value, truncated to a byte. A counter of 300 is
               // stored as 44 (300 - 256), and 200 becomes -56. Only cardFaces is tested for null,
               // so a game that has cardFaces must also have cardSuits, or this line throws.
               // handCounters must also have an entry at currentLevel.
               GS60_Android_Main.applet.currentGame.cardFaces[0] = GS60_Android_Main.applet.currentGame.cardSuits[0] = ((byte)GS60_Android_Main.applet.handCounters[GS60_Android_Main.applet.currentLevel]);
            }
            // In the 2xx cases slots are refreshed after the new game exists; the 3xx cases
            // refresh while the old game is still current.
            GS60_Android_Main.applet.refreshSlots(false, false);
            // Assigns seed to dealSeed and turns autoMove on for any nonzero seed: with the
            // TiledImage constructor's seed both are set, and with the no-argument constructor's
            // seed of 0 autoMove is false.
            GS60_Android_Main.applet.currentGame.autoMove = (GS60_Android_Main.applet.currentGame.dealSeed = this.seed) != 0;
            // Round counters are reset and the game is saved only after dealSeed and autoMove are
            // set, so both are in place when saveGame runs.
            GS60_Android_Main.applet.stats.resetRound();
            GS60_Android_Main.applet.saveGame();
            // onGameOver gets 1 in the 2xx and 3xx cases and 6 in the tutorial cases.
            GS60_Android_Main.applet.onGameOver(1, false);
            // gi.l receives the analytics object and the round:started string at the end of every
            // deal and tutorial case.
            gi.l(GS60_Android_Main.applet.analytics, "round:started");
            break;
         // 205 builds PyramidGame(1) under the TriPeaks label; every step after construction is
         // the same as in 204.
         case 205:
            GS60_Android_Main.applet.currentGame = null;
            GS60_Android_Main.firebaseCrashlyticsKey("game_type", "TriPeaks");
            GS60_Android_Main.applet.currentGame = new PyramidGame(1);
            if (GS60_Android_Main.applet.gameMode != GS60_Android_Main.applet.currentLevel + 1) {
               GS60_Android_Main.applet.player = GS60_Android_Main.applet.gameMode;
               GS60_Android_Main.applet.gameMode = GS60_Android_Main.applet.currentLevel + 1;
            }
            if (GS60_Android_Main.applet.currentGame.cardFaces != null) {
               GS60_Android_Main.applet.currentGame.cardFaces[0] = GS60_Android_Main.applet.currentGame.cardSuits[0] = ((byte)GS60_Android_Main.applet.handCounters[GS60_Android_Main.applet.currentLevel]);
            }
            GS60_Android_Main.applet.refreshSlots(false, false);
            GS60_Android_Main.applet.currentGame.autoMove = (GS60_Android_Main.applet.currentGame.dealSeed = this.seed) != 0;
            GS60_Android_Main.applet.stats.resetRound();
            GS60_Android_Main.applet.saveGame();
            GS60_Android_Main.applet.onGameOver(1, false);
            gi.l(GS60_Android_Main.applet.analytics, "round:started");
            break;
         // 201 builds SolitaireGame(5) under the Klondike label, with the same seed, save and
         // onGameOver steps as 204.
         case 201:
            GS60_Android_Main.applet.currentGame = null;
            GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Klondike");
            GS60_Android_Main.applet.currentGame = new SolitaireGame(5);
            if (GS60_Android_Main.applet.gameMode != GS60_Android_Main.applet.currentLevel + 1) {
               GS60_Android_Main.applet.player = GS60_Android_Main.applet.gameMode;
               GS60_Android_Main.applet.gameMode = GS60_Android_Main.applet.currentLevel + 1;
            }
            if (GS60_Android_Main.applet.currentGame.cardFaces != null) {
               GS60_Android_Main.applet.currentGame.cardFaces[0] = GS60_Android_Main.applet.currentGame.cardSuits[0] = ((byte)GS60_Android_Main.applet.handCounters[GS60_Android_Main.applet.currentLevel]);
            }
            GS60_Android_Main.applet.refreshSlots(false, false);
            GS60_Android_Main.applet.currentGame.autoMove = (GS60_Android_Main.applet.currentGame.dealSeed = this.seed) != 0;
            GS60_Android_Main.applet.stats.resetRound();
            GS60_Android_Main.applet.saveGame();
            GS60_Android_Main.applet.onGameOver(1, false);
            gi.l(GS60_Android_Main.applet.analytics, "round:started");
            break;
         // 203 uses SolitaireGame(2), labelled FreeCell; like every 2xx case it takes this
         // router's seed for both dealSeed and autoMove.
         case 203:
            GS60_Android_Main.applet.currentGame = null;
            GS60_Android_Main.firebaseCrashlyticsKey("game_type", "FreeCell");
            GS60_Android_Main.applet.currentGame = new SolitaireGame(2);
            if (GS60_Android_Main.applet.gameMode != GS60_Android_Main.applet.currentLevel + 1) {
               GS60_Android_Main.applet.player = GS60_Android_Main.applet.gameMode;
               GS60_Android_Main.applet.gameMode = GS60_Android_Main.applet.currentLevel + 1;
            }
            if (GS60_Android_Main.applet.currentGame.cardFaces != null) {
               GS60_Android_Main.applet.currentGame.cardFaces[0] = GS60_Android_Main.applet.currentGame.cardSuits[0] = ((byte)GS60_Android_Main.applet.handCounters[GS60_Android_Main.applet.currentLevel]);
            }
            GS60_Android_Main.applet.refreshSlots(false, false);
            GS60_Android_Main.applet.currentGame.autoMove = (GS60_Android_Main.applet.currentGame.dealSeed = this.seed) != 0;
            GS60_Android_Main.applet.stats.resetRound();
            GS60_Android_Main.applet.saveGame();
            GS60_Android_Main.applet.onGameOver(1, false);
            gi.l(GS60_Android_Main.applet.analytics, "round:started");
            break;
         // 202 uses PyramidSolitaire2(0), labelled Spider; 215 and 209 build the same class with
         // arguments 1 and 2.
         case 202:
            GS60_Android_Main.applet.currentGame = null;
            GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Spider");
            GS60_Android_Main.applet.currentGame = new PyramidSolitaire2(0);
            if (GS60_Android_Main.applet.gameMode != GS60_Android_Main.applet.currentLevel + 1) {
               GS60_Android_Main.applet.player = GS60_Android_Main.applet.gameMode;
               GS60_Android_Main.applet.gameMode = GS60_Android_Main.applet.currentLevel + 1;
            }
            if (GS60_Android_Main.applet.currentGame.cardFaces != null) {
               GS60_Android_Main.applet.currentGame.cardFaces[0] = GS60_Android_Main.applet.currentGame.cardSuits[0] = ((byte)GS60_Android_Main.applet.handCounters[GS60_Android_Main.applet.currentLevel]);
            }
            GS60_Android_Main.applet.refreshSlots(false, false);
            GS60_Android_Main.applet.currentGame.autoMove = (GS60_Android_Main.applet.currentGame.dealSeed = this.seed) != 0;
            GS60_Android_Main.applet.stats.resetRound();
            GS60_Android_Main.applet.saveGame();
            GS60_Android_Main.applet.onGameOver(1, false);
            gi.l(GS60_Android_Main.applet.analytics, "round:started");
            break;
         // 206 uses SolitaireGame(1), labelled Chinese; the gameMode update still targets
         // currentLevel + 1, not the game's own type.
         case 206:
            GS60_Android_Main.applet.currentGame = null;
            GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Chinese");
            GS60_Android_Main.applet.currentGame = new SolitaireGame(1);
            if (GS60_Android_Main.applet.gameMode != GS60_Android_Main.applet.currentLevel + 1) {
               GS60_Android_Main.applet.player = GS60_Android_Main.applet.gameMode;
               GS60_Android_Main.applet.gameMode = GS60_Android_Main.applet.currentLevel + 1;
            }
            if (GS60_Android_Main.applet.currentGame.cardFaces != null) {
               GS60_Android_Main.applet.currentGame.cardFaces[0] = GS60_Android_Main.applet.currentGame.cardSuits[0] = ((byte)GS60_Android_Main.applet.handCounters[GS60_Android_Main.applet.currentLevel]);
            }
            GS60_Android_Main.applet.refreshSlots(false, false);
            GS60_Android_Main.applet.currentGame.autoMove = (GS60_Android_Main.applet.currentGame.dealSeed = this.seed) != 0;
            GS60_Android_Main.applet.stats.resetRound();
            GS60_Android_Main.applet.saveGame();
            GS60_Android_Main.applet.onGameOver(1, false);
            gi.l(GS60_Android_Main.applet.analytics, "round:started");
            break;
         // 207 uses the no-argument PyramidSolitaire, labelled KingsInTheCorners, through the same
         // steps as 204.
         case 207:
            GS60_Android_Main.applet.currentGame = null;
            GS60_Android_Main.firebaseCrashlyticsKey("game_type", "KingsInTheCorners");
            GS60_Android_Main.applet.currentGame = new PyramidSolitaire();
            if (GS60_Android_Main.applet.gameMode != GS60_Android_Main.applet.currentLevel + 1) {
               GS60_Android_Main.applet.player = GS60_Android_Main.applet.gameMode;
               GS60_Android_Main.applet.gameMode = GS60_Android_Main.applet.currentLevel + 1;
            }
            if (GS60_Android_Main.applet.currentGame.cardFaces != null) {
               GS60_Android_Main.applet.currentGame.cardFaces[0] = GS60_Android_Main.applet.currentGame.cardSuits[0] = ((byte)GS60_Android_Main.applet.handCounters[GS60_Android_Main.applet.currentLevel]);
            }
            GS60_Android_Main.applet.refreshSlots(false, false);
            GS60_Android_Main.applet.currentGame.autoMove = (GS60_Android_Main.applet.currentGame.dealSeed = this.seed) != 0;
            GS60_Android_Main.applet.stats.resetRound();
            GS60_Android_Main.applet.saveGame();
            GS60_Android_Main.applet.onGameOver(1, false);
            gi.l(GS60_Android_Main.applet.analytics, "round:started");
            break;
         // 208 uses SolitaireGame(6), labelled Scorpion.
         case 208:
            GS60_Android_Main.applet.currentGame = null;
            GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Scorpion");
            GS60_Android_Main.applet.currentGame = new SolitaireGame(6);
            if (GS60_Android_Main.applet.gameMode != GS60_Android_Main.applet.currentLevel + 1) {
               GS60_Android_Main.applet.player = GS60_Android_Main.applet.gameMode;
               GS60_Android_Main.applet.gameMode = GS60_Android_Main.applet.currentLevel + 1;
            }
            if (GS60_Android_Main.applet.currentGame.cardFaces != null) {
               GS60_Android_Main.applet.currentGame.cardFaces[0] = GS60_Android_Main.applet.currentGame.cardSuits[0] = ((byte)GS60_Android_Main.applet.handCounters[GS60_Android_Main.applet.currentLevel]);
            }
            GS60_Android_Main.applet.refreshSlots(false, false);
            GS60_Android_Main.applet.currentGame.autoMove = (GS60_Android_Main.applet.currentGame.dealSeed = this.seed) != 0;
            GS60_Android_Main.applet.stats.resetRound();
            GS60_Android_Main.applet.saveGame();
            GS60_Android_Main.applet.onGameOver(1, false);
            gi.l(GS60_Android_Main.applet.analytics, "round:started");
            break;
         // 209 uses PyramidSolitaire2(2), labelled Yukon.
         case 209:
            GS60_Android_Main.applet.currentGame = null;
            GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Yukon");
            GS60_Android_Main.applet.currentGame = new PyramidSolitaire2(2);
            if (GS60_Android_Main.applet.gameMode != GS60_Android_Main.applet.currentLevel + 1) {
               GS60_Android_Main.applet.player = GS60_Android_Main.applet.gameMode;
               GS60_Android_Main.applet.gameMode = GS60_Android_Main.applet.currentLevel + 1;
            }
            if (GS60_Android_Main.applet.currentGame.cardFaces != null) {
               GS60_Android_Main.applet.currentGame.cardFaces[0] = GS60_Android_Main.applet.currentGame.cardSuits[0] = ((byte)GS60_Android_Main.applet.handCounters[GS60_Android_Main.applet.currentLevel]);
            }
            GS60_Android_Main.applet.refreshSlots(false, false);
            GS60_Android_Main.applet.currentGame.autoMove = (GS60_Android_Main.applet.currentGame.dealSeed = this.seed) != 0;
            GS60_Android_Main.applet.stats.resetRound();
            GS60_Android_Main.applet.saveGame();
            GS60_Android_Main.applet.onGameOver(1, false);
            gi.l(GS60_Android_Main.applet.analytics, "round:started");
            break;
         // 210 uses SolitaireGame(3), labelled Golf.
         case 210:
            GS60_Android_Main.applet.currentGame = null;
            GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Golf");
            GS60_Android_Main.applet.currentGame = new SolitaireGame(3);
            if (GS60_Android_Main.applet.gameMode != GS60_Android_Main.applet.currentLevel + 1) {
               GS60_Android_Main.applet.player = GS60_Android_Main.applet.gameMode;
               GS60_Android_Main.applet.gameMode = GS60_Android_Main.applet.currentLevel + 1;
            }
            if (GS60_Android_Main.applet.currentGame.cardFaces != null) {
               GS60_Android_Main.applet.currentGame.cardFaces[0] = GS60_Android_Main.applet.currentGame.cardSuits[0] = ((byte)GS60_Android_Main.applet.handCounters[GS60_Android_Main.applet.currentLevel]);
            }
            GS60_Android_Main.applet.refreshSlots(false, false);
            GS60_Android_Main.applet.currentGame.autoMove = (GS60_Android_Main.applet.currentGame.dealSeed = this.seed) != 0;
            GS60_Android_Main.applet.stats.resetRound();
            GS60_Android_Main.applet.saveGame();
            GS60_Android_Main.applet.onGameOver(1, false);
            gi.l(GS60_Android_Main.applet.analytics, "round:started");
            break;
         // 211 uses SolitaireGame(0), labelled Canfield; SolitaireGame serves eight 2xx commands,
         // one for each argument from 0 to 7.
         case 211:
            GS60_Android_Main.applet.currentGame = null;
            GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Canfield");
            GS60_Android_Main.applet.currentGame = new SolitaireGame(0);
            if (GS60_Android_Main.applet.gameMode != GS60_Android_Main.applet.currentLevel + 1) {
               GS60_Android_Main.applet.player = GS60_Android_Main.applet.gameMode;
               GS60_Android_Main.applet.gameMode = GS60_Android_Main.applet.currentLevel + 1;
            }
            if (GS60_Android_Main.applet.currentGame.cardFaces != null) {
               GS60_Android_Main.applet.currentGame.cardFaces[0] = GS60_Android_Main.applet.currentGame.cardSuits[0] = ((byte)GS60_Android_Main.applet.handCounters[GS60_Android_Main.applet.currentLevel]);
            }
            GS60_Android_Main.applet.refreshSlots(false, false);
            GS60_Android_Main.applet.currentGame.autoMove = (GS60_Android_Main.applet.currentGame.dealSeed = this.seed) != 0;
            GS60_Android_Main.applet.stats.resetRound();
            GS60_Android_Main.applet.saveGame();
            GS60_Android_Main.applet.onGameOver(1, false);
            gi.l(GS60_Android_Main.applet.analytics, "round:started");
            break;
         // 212 uses SolitaireGame(7), labelled VanishingCross.
         case 212:
            GS60_Android_Main.applet.currentGame = null;
            GS60_Android_Main.firebaseCrashlyticsKey("game_type", "VanishingCross");
            GS60_Android_Main.applet.currentGame = new SolitaireGame(7);
            if (GS60_Android_Main.applet.gameMode != GS60_Android_Main.applet.currentLevel + 1) {
               GS60_Android_Main.applet.player = GS60_Android_Main.applet.gameMode;
               GS60_Android_Main.applet.gameMode = GS60_Android_Main.applet.currentLevel + 1;
            }
            if (GS60_Android_Main.applet.currentGame.cardFaces != null) {
               GS60_Android_Main.applet.currentGame.cardFaces[0] = GS60_Android_Main.applet.currentGame.cardSuits[0] = ((byte)GS60_Android_Main.applet.handCounters[GS60_Android_Main.applet.currentLevel]);
            }
            GS60_Android_Main.applet.refreshSlots(false, false);
            GS60_Android_Main.applet.currentGame.autoMove = (GS60_Android_Main.applet.currentGame.dealSeed = this.seed) != 0;
            GS60_Android_Main.applet.stats.resetRound();
            GS60_Android_Main.applet.saveGame();
            GS60_Android_Main.applet.onGameOver(1, false);
            gi.l(GS60_Android_Main.applet.analytics, "round:started");
            break;
         // 213 builds an AdConfigurator as the current game, labelled Russian, and uses it through
         // the same cardFaces, autoMove and dealSeed fields as the other games.
         case 213:
            GS60_Android_Main.applet.currentGame = null;
            GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Russian");
            GS60_Android_Main.applet.currentGame = new AdConfigurator();
            if (GS60_Android_Main.applet.gameMode != GS60_Android_Main.applet.currentLevel + 1) {
               GS60_Android_Main.applet.player = GS60_Android_Main.applet.gameMode;
               GS60_Android_Main.applet.gameMode = GS60_Android_Main.applet.currentLevel + 1;
            }
            if (GS60_Android_Main.applet.currentGame.cardFaces != null) {
               GS60_Android_Main.applet.currentGame.cardFaces[0] = GS60_Android_Main.applet.currentGame.cardSuits[0] = ((byte)GS60_Android_Main.applet.handCounters[GS60_Android_Main.applet.currentLevel]);
            }
            GS60_Android_Main.applet.refreshSlots(false, false);
            GS60_Android_Main.applet.currentGame.autoMove = (GS60_Android_Main.applet.currentGame.dealSeed = this.seed) != 0;
            GS60_Android_Main.applet.stats.resetRound();
            GS60_Android_Main.applet.saveGame();
            GS60_Android_Main.applet.onGameOver(1, false);
            gi.l(GS60_Android_Main.applet.analytics, "round:started");
            break;
         // 214 uses SolitaireGame(4), labelled Harp.
         case 214:
            GS60_Android_Main.applet.currentGame = null;
            GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Harp");
            GS60_Android_Main.applet.currentGame = new SolitaireGame(4);
            if (GS60_Android_Main.applet.gameMode != GS60_Android_Main.applet.currentLevel + 1) {
               GS60_Android_Main.applet.player = GS60_Android_Main.applet.gameMode;
               GS60_Android_Main.applet.gameMode = GS60_Android_Main.applet.currentLevel + 1;
            }
            if (GS60_Android_Main.applet.currentGame.cardFaces != null) {
               GS60_Android_Main.applet.currentGame.cardFaces[0] = GS60_Android_Main.applet.currentGame.cardSuits[0] = ((byte)GS60_Android_Main.applet.handCounters[GS60_Android_Main.applet.currentLevel]);
            }
            GS60_Android_Main.applet.refreshSlots(false, false);
            GS60_Android_Main.applet.currentGame.autoMove = (GS60_Android_Main.applet.currentGame.dealSeed = this.seed) != 0;
            GS60_Android_Main.applet.stats.resetRound();
            GS60_Android_Main.applet.saveGame();
            GS60_Android_Main.applet.onGameOver(1, false);
            gi.l(GS60_Android_Main.applet.analytics, "round:started");
            break;
         // 215 uses PyramidSolitaire2(1), labelled Spiderette.
         case 215:
            GS60_Android_Main.applet.currentGame = null;
            GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Spiderette");
            GS60_Android_Main.applet.currentGame = new PyramidSolitaire2(1);
            if (GS60_Android_Main.applet.gameMode != GS60_Android_Main.applet.currentLevel + 1) {
               GS60_Android_Main.applet.player = GS60_Android_Main.applet.gameMode;
               GS60_Android_Main.applet.gameMode = GS60_Android_Main.applet.currentLevel + 1;
            }
            if (GS60_Android_Main.applet.currentGame.cardFaces != null) {
               GS60_Android_Main.applet.currentGame.cardFaces[0] = GS60_Android_Main.applet.currentGame.cardSuits[0] = ((byte)GS60_Android_Main.applet.handCounters[GS60_Android_Main.applet.currentLevel]);
            }
            GS60_Android_Main.applet.refreshSlots(false, false);
            GS60_Android_Main.applet.currentGame.autoMove = (GS60_Android_Main.applet.currentGame.dealSeed = this.seed) != 0;
            GS60_Android_Main.applet.stats.resetRound();
            GS60_Android_Main.applet.saveGame();
            GS60_Android_Main.applet.onGameOver(1, false);
            gi.l(GS60_Android_Main.applet.analytics, "round:started");
            break;
         // 216 builds a PyramidSolitaireGame, labelled Poker; it is the last 2xx command, and 316
         // and 416 build the same class.
         case 216:
            GS60_Android_Main.applet.currentGame = null;
            GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Poker");
            GS60_Android_Main.applet.currentGame = new PyramidSolitaireGame();
            if (GS60_Android_Main.applet.gameMode != GS60_Android_Main.applet.currentLevel + 1) {
               GS60_Android_Main.applet.player = GS60_Android_Main.applet.gameMode;
               GS60_Android_Main.applet.gameMode = GS60_Android_Main.applet.currentLevel + 1;
            }
            if (GS60_Android_Main.applet.currentGame.cardFaces != null) {
               GS60_Android_Main.applet.currentGame.cardFaces[0] = GS60_Android_Main.applet.currentGame.cardSuits[0] = ((byte)GS60_Android_Main.applet.handCounters[GS60_Android_Main.applet.currentLevel]);
            }
            GS60_Android_Main.applet.refreshSlots(false, false);
            GS60_Android_Main.applet.currentGame.autoMove = (GS60_Android_Main.applet.currentGame.dealSeed = this.seed) != 0;
            GS60_Android_Main.applet.stats.resetRound();
            GS60_Android_Main.applet.saveGame();
            GS60_Android_Main.applet.onGameOver(1, false);
            gi.l(GS60_Android_Main.applet.analytics, "round:started");
            break;
         // autoMove and mv are declared in this case and only assigned in the later 3xx and 4xx
         // cases, because the whole switch shares one scope; moving or removing these declarations
         // breaks those cases.
         case 301:
            // autoMove defaults to seed != 0, and the old game's flag replaces it when a game
            // exists and keepAutoMove is set. It has to be read here, before currentGame is set to
            // null below. Example: seed 0, keepAutoMove true and an old game with autoMove true
            // give true; with keepAutoMove false the same inputs give false.
            boolean autoMove = this.seed != 0;
            if ((GS60_Android_Main.applet.currentGame != null) && GS60_Android_Main.applet.keepAutoMove) {
               autoMove = GS60_Android_Main.applet.currentGame.autoMove;
            }
            // keepAutoMove is cleared on every 3xx command, so a carried-over flag applies to one
            // deal only.
            GS60_Android_Main.applet.keepAutoMove = false;
            // Slots are refreshed while the old game is still current, before it is dropped on the
            // next line.
            GS60_Android_Main.applet.refreshSlots(false, false);
            GS60_Android_Main.applet.currentGame = null;
            GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Klondike");
            GS60_Android_Main.applet.currentGame = new SolitaireGame(5);
            // autoMove is set right after construction, before the gameMode and card updates, and
            // is not recomputed from dealSeed below.
            GS60_Android_Main.applet.currentGame.autoMove = autoMove;
            // mv keeps the gameMode from before the update. With gameMode 4 and currentLevel 1,
            // player becomes 4 and gameMode 2; if gameMode is already 2, player is left as it was.
            int mv = GS60_Android_Main.applet.gameMode;
            if (mv != GS60_Android_Main.applet.currentLevel + 1) {
               GS60_Android_Main.applet.player = mv;
               GS60_Android_Main.applet.gameMode = GS60_Android_Main.applet.currentLevel + 1;
            }
            if (GS60_Android_Main.applet.currentGame.cardFaces != null) {
               GS60_Android_Main.applet.currentGame.cardFaces[0] = GS60_Android_Main.applet.currentGame.cardSuits[0] = ((byte)GS60_Android_Main.applet.handCounters[GS60_Android_Main.applet.currentLevel]);
            }
            // dealSeed is assigned alone here, so unlike the 2xx path it leaves the autoMove
            // chosen above in place.
            GS60_Android_Main.applet.currentGame.dealSeed = this.seed;
            GS60_Android_Main.applet.stats.resetRound();
            GS60_Android_Main.applet.saveGame();
            GS60_Android_Main.applet.onGameOver(1, false);
            gi.l(GS60_Android_Main.applet.analytics, "round:started");
            break;
         // 302 follows 301 with PyramidSolitaire2(0), labelled Spider, reading the old game's
         // autoMove before dropping it.
         case 302:
            autoMove = this.seed != 0;
            if (GS60_Android_Main.applet.currentGame != null && GS60_Android_Main.applet.keepAutoMove) {
               autoMove = GS60_Android_Main.applet.currentGame.autoMove;
            }
            GS60_Android_Main.applet.keepAutoMove = false;
            GS60_Android_Main.applet.refreshSlots(false, false);
            GS60_Android_Main.applet.currentGame = null;
            GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Spider");
            GS60_Android_Main.applet.currentGame = new PyramidSolitaire2(0);
            GS60_Android_Main.applet.currentGame.autoMove = autoMove;
            mv = GS60_Android_Main.applet.gameMode;
            if (mv != GS60_Android_Main.applet.currentLevel + 1) {
               GS60_Android_Main.applet.player = mv;
               GS60_Android_Main.applet.gameMode = GS60_Android_Main.applet.currentLevel + 1;
            }
            if (GS60_Android_Main.applet.currentGame.cardFaces != null) {
               GS60_Android_Main.applet.currentGame.cardFaces[0] = GS60_Android_Main.applet.currentGame.cardSuits[0] = ((byte)GS60_Android_Main.applet.handCounters[GS60_Android_Main.applet.currentLevel]);
            }
            GS60_Android_Main.applet.currentGame.dealSeed = this.seed;
            GS60_Android_Main.applet.stats.resetRound();
            GS60_Android_Main.applet.saveGame();
            GS60_Android_Main.applet.onGameOver(1, false);
            gi.l(GS60_Android_Main.applet.analytics, "round:started");
            break;
         // 303 follows 301 with SolitaireGame(2), labelled FreeCell.
         case 303:
            autoMove = this.seed != 0;
            if (GS60_Android_Main.applet.currentGame != null && GS60_Android_Main.applet.keepAutoMove) {
               autoMove = GS60_Android_Main.applet.currentGame.autoMove;
            }
            GS60_Android_Main.applet.keepAutoMove = false;
            GS60_Android_Main.applet.refreshSlots(false, false);
            GS60_Android_Main.applet.currentGame = null;
            GS60_Android_Main.firebaseCrashlyticsKey("game_type", "FreeCell");
            GS60_Android_Main.applet.currentGame = new SolitaireGame(2);
            GS60_Android_Main.applet.currentGame.autoMove = autoMove;
            mv = GS60_Android_Main.applet.gameMode;
            if (mv != GS60_Android_Main.applet.currentLevel + 1) {
               GS60_Android_Main.applet.player = mv;
               GS60_Android_Main.applet.gameMode = GS60_Android_Main.applet.currentLevel + 1;
            }
            if (GS60_Android_Main.applet.currentGame.cardFaces != null) {
               GS60_Android_Main.applet.currentGame.cardFaces[0] = GS60_Android_Main.applet.currentGame.cardSuits[0] = ((byte)GS60_Android_Main.applet.handCounters[GS60_Android_Main.applet.currentLevel]);
            }
            GS60_Android_Main.applet.currentGame.dealSeed = this.seed;
            GS60_Android_Main.applet.stats.resetRound();
            GS60_Android_Main.applet.saveGame();
            GS60_Android_Main.applet.onGameOver(1, false);
            gi.l(GS60_Android_Main.applet.analytics, "round:started");
            break;
         // 304 follows 301 with PyramidGame(0), labelled Pyramid.
         case 304:
            autoMove = this.seed != 0;
            if (GS60_Android_Main.applet.currentGame != null && GS60_Android_Main.applet.keepAutoMove) {
               autoMove = GS60_Android_Main.applet.currentGame.autoMove;
            }
            GS60_Android_Main.applet.keepAutoMove = false;
            GS60_Android_Main.applet.refreshSlots(false, false);
            GS60_Android_Main.applet.currentGame = null;
            GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Pyramid");
            GS60_Android_Main.applet.currentGame = new PyramidGame(0);
            GS60_Android_Main.applet.currentGame.autoMove = autoMove;
            mv = GS60_Android_Main.applet.gameMode;
            if (mv != GS60_Android_Main.applet.currentLevel + 1) {
               GS60_Android_Main.applet.player = mv;
               GS60_Android_Main.applet.gameMode = GS60_Android_Main.applet.currentLevel + 1;
            }
            if (GS60_Android_Main.applet.currentGame.cardFaces != null) {
               GS60_Android_Main.applet.currentGame.cardFaces[0] = GS60_Android_Main.applet.currentGame.cardSuits[0] = ((byte)GS60_Android_Main.applet.handCounters[GS60_Android_Main.applet.currentLevel]);
            }
            GS60_Android_Main.applet.currentGame.dealSeed = this.seed;
            GS60_Android_Main.applet.stats.resetRound();
            GS60_Android_Main.applet.saveGame();
            GS60_Android_Main.applet.onGameOver(1, false);
            gi.l(GS60_Android_Main.applet.analytics, "round:started");
            break;
         // 305 follows 301 with PyramidGame(1), labelled TriPeaks.
         case 305:
            autoMove = this.seed != 0;
            if (GS60_Android_Main.applet.currentGame != null && GS60_Android_Main.applet.keepAutoMove) {
               autoMove = GS60_Android_Main.applet.currentGame.autoMove;
            }
            GS60_Android_Main.applet.keepAutoMove = false;
            GS60_Android_Main.applet.refreshSlots(false, false);
            GS60_Android_Main.applet.currentGame = null;
            GS60_Android_Main.firebaseCrashlyticsKey("game_type", "TriPeaks");
            GS60_Android_Main.applet.currentGame = new PyramidGame(1);
            GS60_Android_Main.applet.currentGame.autoMove = autoMove;
            mv = GS60_Android_Main.applet.gameMode;
            if (mv != GS60_Android_Main.applet.currentLevel + 1) {
               GS60_Android_Main.applet.player = mv;
               GS60_Android_Main.applet.gameMode = GS60_Android_Main.applet.currentLevel + 1;
            }
            if (GS60_Android_Main.applet.currentGame.cardFaces != null) {
               GS60_Android_Main.applet.currentGame.cardFaces[0] = GS60_Android_Main.applet.currentGame.cardSuits[0] = ((byte)GS60_Android_Main.applet.handCounters[GS60_Android_Main.applet.currentLevel]);
            }
            GS60_Android_Main.applet.currentGame.dealSeed = this.seed;
            GS60_Android_Main.applet.stats.resetRound();
            GS60_Android_Main.applet.saveGame();
            GS60_Android_Main.applet.onGameOver(1, false);
            gi.l(GS60_Android_Main.applet.analytics, "round:started");
            break;
         // 306 follows 301 with SolitaireGame(1), labelled Chinese.
         case 306:
            autoMove = this.seed != 0;
            if (GS60_Android_Main.applet.currentGame != null && GS60_Android_Main.applet.keepAutoMove) {
               autoMove = GS60_Android_Main.applet.currentGame.autoMove;
            }
            GS60_Android_Main.applet.keepAutoMove = false;
            GS60_Android_Main.applet.refreshSlots(false, false);
            GS60_Android_Main.applet.currentGame = null;
            GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Chinese");
            GS60_Android_Main.applet.currentGame = new SolitaireGame(1);
            GS60_Android_Main.applet.currentGame.autoMove = autoMove;
            mv = GS60_Android_Main.applet.gameMode;
            if (mv != GS60_Android_Main.applet.currentLevel + 1) {
               GS60_Android_Main.applet.player = mv;
               GS60_Android_Main.applet.gameMode = GS60_Android_Main.applet.currentLevel + 1;
            }
            if (GS60_Android_Main.applet.currentGame.cardFaces != null) {
               GS60_Android_Main.applet.currentGame.cardFaces[0] = GS60_Android_Main.applet.currentGame.cardSuits[0] = ((byte)GS60_Android_Main.applet.handCounters[GS60_Android_Main.applet.currentLevel]);
            }
            GS60_Android_Main.applet.currentGame.dealSeed = this.seed;
            GS60_Android_Main.applet.stats.resetRound();
            GS60_Android_Main.applet.saveGame();
            GS60_Android_Main.applet.onGameOver(1, false);
            gi.l(GS60_Android_Main.applet.analytics, "round:started");
            break;
         // 307 follows 301 with the no-argument PyramidSolitaire, labelled KingsInTheCorners.
         case 307:
            autoMove = this.seed != 0;
            if ((GS60_Android_Main.applet.currentGame != null) && GS60_Android_Main.applet.keepAutoMove) {
               autoMove = GS60_Android_Main.applet.currentGame.autoMove;
            }
            GS60_Android_Main.applet.keepAutoMove = false;
            GS60_Android_Main.applet.refreshSlots(false, false);
            GS60_Android_Main.applet.currentGame = null;
            GS60_Android_Main.firebaseCrashlyticsKey("game_type", "KingsInTheCorners");
            GS60_Android_Main.applet.currentGame = new PyramidSolitaire();
            GS60_Android_Main.applet.currentGame.autoMove = autoMove;
            mv = GS60_Android_Main.applet.gameMode;
            if (mv != GS60_Android_Main.applet.currentLevel + 1) {
               GS60_Android_Main.applet.player = mv;
               GS60_Android_Main.applet.gameMode = GS60_Android_Main.applet.currentLevel + 1;
            }
            if (GS60_Android_Main.applet.currentGame.cardFaces != null) {
               GS60_Android_Main.applet.currentGame.cardFaces[0] = GS60_Android_Main.applet.currentGame.cardSuits[0] = ((byte)GS60_Android_Main.applet.handCounters[GS60_Android_Main.applet.currentLevel]);
            }
            GS60_Android_Main.applet.currentGame.dealSeed = this.seed;
            GS60_Android_Main.applet.stats.resetRound();
            GS60_Android_Main.applet.saveGame();
            GS60_Android_Main.applet.onGameOver(1, false);
            gi.l(GS60_Android_Main.applet.analytics, "round:started");
            break;
         // 308 follows 301 with SolitaireGame(6), labelled Scorpion.
         case 308:
            autoMove = this.seed != 0;
            if ((GS60_Android_Main.applet.currentGame != null) && GS60_Android_Main.applet.keepAutoMove) {
               autoMove = GS60_Android_Main.applet.currentGame.autoMove;
            }
            GS60_Android_Main.applet.keepAutoMove = false;
            GS60_Android_Main.applet.refreshSlots(false, false);
            GS60_Android_Main.applet.currentGame = null;
            GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Scorpion");
            GS60_Android_Main.applet.currentGame = new SolitaireGame(6);
            GS60_Android_Main.applet.currentGame.autoMove = autoMove;
            mv = GS60_Android_Main.applet.gameMode;
            if (mv != GS60_Android_Main.applet.currentLevel + 1) {
               GS60_Android_Main.applet.player = mv;
               GS60_Android_Main.applet.gameMode = GS60_Android_Main.applet.currentLevel + 1;
            }
            if (GS60_Android_Main.applet.currentGame.cardFaces!= null) {
               GS60_Android_Main.applet.currentGame.cardFaces[0] = GS60_Android_Main.applet.currentGame.cardSuits[0] = ((byte)GS60_Android_Main.applet.handCounters[GS60_Android_Main.applet.currentLevel]);
            }
            GS60_Android_Main.applet.currentGame.dealSeed = this.seed;
            GS60_Android_Main.applet.stats.resetRound();
            GS60_Android_Main.applet.saveGame();
            GS60_Android_Main.applet.onGameOver(1, false);
            gi.l(GS60_Android_Main.applet.analytics, "round:started");
            break;
         // 309 follows 301 with PyramidSolitaire2(2), labelled Yukon.
         case 309:
            autoMove = this.seed != 0;
            if ((GS60_Android_Main.applet.currentGame != null) && GS60_Android_Main.applet.keepAutoMove) {
               autoMove = GS60_Android_Main.applet.currentGame.autoMove;
            }
            GS60_Android_Main.applet.keepAutoMove = false;
            GS60_Android_Main.applet.refreshSlots(false, false);
            GS60_Android_Main.applet.currentGame = null;
            GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Yukon");
            GS60_Android_Main.applet.currentGame = new PyramidSolitaire2(2);
            GS60_Android_Main.applet.currentGame.autoMove = autoMove;
            mv = GS60_Android_Main.applet.gameMode;
            if (mv != GS60_Android_Main.applet.currentLevel + 1) {
               GS60_Android_Main.applet.player = mv;
               GS60_Android_Main.applet.gameMode = GS60_Android_Main.applet.currentLevel + 1;
            }
            if (GS60_Android_Main.applet.currentGame.cardFaces != null) {
               GS60_Android_Main.applet.currentGame.cardFaces[0] = GS60_Android_Main.applet.currentGame.cardSuits[0] = ((byte)GS60_Android_Main.applet.handCounters[GS60_Android_Main.applet.currentLevel]);
            }
            GS60_Android_Main.applet.currentGame.dealSeed = this.seed;
            GS60_Android_Main.applet.stats.resetRound();
            GS60_Android_Main.applet.saveGame();
            GS60_Android_Main.applet.onGameOver(1, false);
            gi.l(GS60_Android_Main.applet.analytics, "round:started");
            break;
         // 310 follows 301 with SolitaireGame(3), labelled Golf.
         case 310:
            autoMove = this.seed != 0;
            if (GS60_Android_Main.applet.currentGame != null && GS60_Android_Main.applet.keepAutoMove) {
               autoMove = GS60_Android_Main.applet.currentGame.autoMove;
            }
            GS60_Android_Main.applet.keepAutoMove = false;
            GS60_Android_Main.applet.refreshSlots(false, false);
            GS60_Android_Main.applet.currentGame = null;
            GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Golf");
            GS60_Android_Main.applet.currentGame = new SolitaireGame(3);
            GS60_Android_Main.applet.currentGame.autoMove = autoMove;
            mv = GS60_Android_Main.applet.gameMode;
            if (mv != GS60_Android_Main.applet.currentLevel + 1) {
               GS60_Android_Main.applet.player = mv;
               GS60_Android_Main.applet.gameMode = GS60_Android_Main.applet.currentLevel + 1;
            }
            if (GS60_Android_Main.applet.currentGame.cardFaces != null) {
               GS60_Android_Main.applet.currentGame.cardFaces[0] = GS60_Android_Main.applet.currentGame.cardSuits[0] = ((byte)GS60_Android_Main.applet.handCounters[GS60_Android_Main.applet.currentLevel]);
            }
            GS60_Android_Main.applet.currentGame.dealSeed = this.seed;
            GS60_Android_Main.applet.stats.resetRound();
            GS60_Android_Main.applet.saveGame();
            GS60_Android_Main.applet.onGameOver(1, false);
            gi.l(GS60_Android_Main.applet.analytics, "round:started");
            break;
         // 311 follows 301 with SolitaireGame(0), labelled Canfield.
         case 311:
            autoMove = this.seed != 0;
            if (GS60_Android_Main.applet.currentGame != null && GS60_Android_Main.applet.keepAutoMove) {
               autoMove = GS60_Android_Main.applet.currentGame.autoMove;
            }
            GS60_Android_Main.applet.keepAutoMove = false;
            GS60_Android_Main.applet.refreshSlots(false, false);
            GS60_Android_Main.applet.currentGame = null;
            GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Canfield");
            GS60_Android_Main.applet.currentGame = new SolitaireGame(0);
            GS60_Android_Main.applet.currentGame.autoMove = autoMove;
            mv = GS60_Android_Main.applet.gameMode;
            if (mv != GS60_Android_Main.applet.currentLevel + 1) {
               GS60_Android_Main.applet.player = mv;
               GS60_Android_Main.applet.gameMode = GS60_Android_Main.applet.currentLevel + 1;
            }
            if (GS60_Android_Main.applet.currentGame.cardFaces != null) {
               GS60_Android_Main.applet.currentGame.cardFaces[0] = GS60_Android_Main.applet.currentGame.cardSuits[0] = ((byte)GS60_Android_Main.applet.handCounters[GS60_Android_Main.applet.currentLevel]);
            }
            GS60_Android_Main.applet.currentGame.dealSeed = this.seed;
            GS60_Android_Main.applet.stats.resetRound();
            GS60_Android_Main.applet.saveGame();
            GS60_Android_Main.applet.onGameOver(1, false);
            gi.l(GS60_Android_Main.applet.analytics, "round:started");
            break;
         // 312 follows 301 with SolitaireGame(7), labelled VanishingCross.
         case 312:
            autoMove = this.seed != 0;
            if (GS60_Android_Main.applet.currentGame != null && GS60_Android_Main.applet.keepAutoMove) {
               autoMove = GS60_Android_Main.applet.currentGame.autoMove;
            }
            GS60_Android_Main.applet.keepAutoMove = false;
            GS60_Android_Main.applet.refreshSlots(false, false);
            GS60_Android_Main.applet.currentGame = null;
            GS60_Android_Main.firebaseCrashlyticsKey("game_type", "VanishingCross");
            GS60_Android_Main.applet.currentGame = new SolitaireGame(7);
            GS60_Android_Main.applet.currentGame.autoMove = autoMove;
            mv = GS60_Android_Main.applet.gameMode;
            if (mv != GS60_Android_Main.applet.currentLevel + 1) {
               GS60_Android_Main.applet.player = mv;
               GS60_Android_Main.applet.gameMode = GS60_Android_Main.applet.currentLevel + 1;
            }
            if (GS60_Android_Main.applet.currentGame.cardFaces != null) {
               GS60_Android_Main.applet.currentGame.cardFaces[0] = GS60_Android_Main.applet.currentGame.cardSuits[0] = ((byte)GS60_Android_Main.applet.handCounters[GS60_Android_Main.applet.currentLevel]);
            }
            GS60_Android_Main.applet.currentGame.dealSeed = this.seed;
            GS60_Android_Main.applet.stats.resetRound();
            GS60_Android_Main.applet.saveGame();
            GS60_Android_Main.applet.onGameOver(1, false);
            gi.l(GS60_Android_Main.applet.analytics, "round:started");
            break;
         // 313 follows 301 with an AdConfigurator, labelled Russian.
         case 313:
            autoMove = this.seed != 0;
            if ((GS60_Android_Main.applet.currentGame != null) && GS60_Android_Main.applet.keepAutoMove) {
               autoMove = GS60_Android_Main.applet.currentGame.autoMove;
            }
            GS60_Android_Main.applet.keepAutoMove = false;
            GS60_Android_Main.applet.refreshSlots(false, false);
            GS60_Android_Main.applet.currentGame = null;
            GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Russian");
            GS60_Android_Main.applet.currentGame = new AdConfigurator();
            GS60_Android_Main.applet.currentGame.autoMove = autoMove;
            mv = GS60_Android_Main.applet.gameMode;
            if (mv != GS60_Android_Main.applet.currentLevel + 1) {
               GS60_Android_Main.applet.player = mv;
               GS60_Android_Main.applet.gameMode = GS60_Android_Main.applet.currentLevel + 1;
            }
            if (GS60_Android_Main.applet.currentGame.cardFaces != null) {
               GS60_Android_Main.applet.currentGame.cardFaces[0] = GS60_Android_Main.applet.currentGame.cardSuits[0] = ((byte)GS60_Android_Main.applet.handCounters[GS60_Android_Main.applet.currentLevel]);
            }
            GS60_Android_Main.applet.currentGame.dealSeed = this.seed;
            GS60_Android_Main.applet.stats.resetRound();
            GS60_Android_Main.applet.saveGame();
            GS60_Android_Main.applet.onGameOver(1, false);
            gi.l(GS60_Android_Main.applet.analytics, "round:started");
            break;
         // 314 follows 301 with SolitaireGame(4), labelled Harp.
         case 314:
            autoMove = this.seed != 0;
            if (GS60_Android_Main.applet.currentGame != null && GS60_Android_Main.applet.keepAutoMove) {
               autoMove = GS60_Android_Main.applet.currentGame.autoMove;
            }
            GS60_Android_Main.applet.keepAutoMove = false;
            GS60_Android_Main.applet.refreshSlots(false, false);
            GS60_Android_Main.applet.currentGame = null;
            GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Harp");
            GS60_Android_Main.applet.currentGame = new SolitaireGame(4);
            GS60_Android_Main.applet.currentGame.autoMove = autoMove;
            mv = GS60_Android_Main.applet.gameMode;
            if (mv != GS60_Android_Main.applet.currentLevel + 1) {
               GS60_Android_Main.applet.player = mv;
               GS60_Android_Main.applet.gameMode = GS60_Android_Main.applet.currentLevel + 1;
            }
            if (GS60_Android_Main.applet.currentGame.cardFaces != null) {
               GS60_Android_Main.applet.currentGame.cardFaces[0] = GS60_Android_Main.applet.currentGame.cardSuits[0] = ((byte)GS60_Android_Main.applet.handCounters[GS60_Android_Main.applet.currentLevel]);
            }
            GS60_Android_Main.applet.currentGame.dealSeed = this.seed;
            GS60_Android_Main.applet.stats.resetRound();
            GS60_Android_Main.applet.saveGame();
            GS60_Android_Main.applet.onGameOver(1, false);
            gi.l(GS60_Android_Main.applet.analytics, "round:started");
            break;
         // 315 follows 301 with PyramidSolitaire2(1), labelled Spiderette.
         case 315:
            autoMove = this.seed != 0;
            if ((GS60_Android_Main.applet.currentGame != null) && GS60_Android_Main.applet.keepAutoMove) {
               autoMove = GS60_Android_Main.applet.currentGame.autoMove;
            }
            GS60_Android_Main.applet.keepAutoMove = false;
            GS60_Android_Main.applet.refreshSlots(false, false);
            GS60_Android_Main.applet.currentGame = null;
            GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Spiderette");
            GS60_Android_Main.applet.currentGame = new PyramidSolitaire2(1);
            GS60_Android_Main.applet.currentGame.autoMove = autoMove;
            mv = GS60_Android_Main.applet.gameMode;
            if (mv != GS60_Android_Main.applet.currentLevel + 1) {
               GS60_Android_Main.applet.player = mv;
               GS60_Android_Main.applet.gameMode = GS60_Android_Main.applet.currentLevel + 1;
            }
            if (GS60_Android_Main.applet.currentGame.cardFaces != null) {
               GS60_Android_Main.applet.currentGame.cardFaces[0] = GS60_Android_Main.applet.currentGame.cardSuits[0] = ((byte)GS60_Android_Main.applet.handCounters[GS60_Android_Main.applet.currentLevel]);
            }
            GS60_Android_Main.applet.currentGame.dealSeed = this.seed;
            GS60_Android_Main.applet.stats.resetRound();
            GS60_Android_Main.applet.saveGame();
            GS60_Android_Main.applet.onGameOver(1, false);
            gi.l(GS60_Android_Main.applet.analytics, "round:started");
            break;
         // 316 follows 301 with a PyramidSolitaireGame, labelled Poker; it is the last 3xx
         // command.
         case 316:
            autoMove = this.seed != 0;
            if (GS60_Android_Main.applet.currentGame != null && GS60_Android_Main.applet.keepAutoMove) {
               autoMove = GS60_Android_Main.applet.currentGame.autoMove;
            }
            GS60_Android_Main.applet.keepAutoMove = false;
            GS60_Android_Main.applet.refreshSlots(false, false);
            GS60_Android_Main.applet.currentGame = null;
            GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Poker");
            GS60_Android_Main.applet.currentGame = new PyramidSolitaireGame();
            GS60_Android_Main.applet.currentGame.autoMove = autoMove;
            mv = GS60_Android_Main.applet.gameMode;
            if (mv != GS60_Android_Main.applet.currentLevel + 1) {
               GS60_Android_Main.applet.player = mv;
               GS60_Android_Main.applet.gameMode = GS60_Android_Main.applet.currentLevel + 1;
            }
            if (GS60_Android_Main.applet.currentGame.cardFaces != null) {
               GS60_Android_Main.applet.currentGame.cardFaces[0] = GS60_Android_Main.applet.currentGame.cardSuits[0] = ((byte)GS60_Android_Main.applet.handCounters[GS60_Android_Main.applet.currentLevel]);
            }
            GS60_Android_Main.applet.currentGame.dealSeed = this.seed;
            GS60_Android_Main.applet.stats.resetRound();
            GS60_Android_Main.applet.saveGame();
            GS60_Android_Main.applet.onGameOver(1, false);
            gi.l(GS60_Android_Main.applet.analytics, "round:started");
            break;
         // Tutorials refresh slots first, set inTutorial and build the game as the other families
         // do, but autoMove is always true, this router's seed is not used, and startNewGame(0,
         // true) deals instead of the saveGame and resetRound steps of the 2xx and 3xx cases.
         case 401:
            GS60_Android_Main.applet.refreshSlots(false, false);
            GS60_Android_Main.applet.inTutorial = true;
            GS60_Android_Main.applet.currentGame = null;
            GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Klondike");
            GS60_Android_Main.applet.currentGame = new SolitaireGame(5);
            mv = GS60_Android_Main.applet.gameMode;
            // Tutorials match gameMode to the new game's own gameType, not to currentLevel + 1
            // as the 2xx and 3xx commands do.
            if (mv != GS60_Android_Main.applet.currentGame.gameType) {
               // Example: with gameMode 2 and a new game whose gameType is 5, player becomes 2 and
               // gameMode 5; when the two already match, neither field changes.
               GS60_Android_Main.applet.player = mv;
               GS60_Android_Main.applet.gameMode = GS60_Android_Main.applet.currentGame.gameType;
            }
            // Forced on for every tutorial, whatever the seed or the previous game held.
            GS60_Android_Main.applet.currentGame.autoMove = true;
            // The counter still comes from handCounters at currentLevel, although gameMode here
            // follows gameType.
            if (GS60_Android_Main.applet.currentGame.cardFaces != null) {
               GS60_Android_Main.applet.currentGame.cardFaces[0] = GS60_Android_Main.applet.currentGame.cardSuits[0] = ((byte)GS60_Android_Main.applet.handCounters[GS60_Android_Main.applet.currentLevel]);
            }
            // Flags are reset before startNewGame, so the tutorial deal starts with them cleared.
            GS60_Android_Main.applet.resetFlags();
            GS60_Android_Main.applet.currentGame.startNewGame(0, true);
            // tutorialMode is set false after startNewGame returns, so any value startNewGame
            // leaves in it is overwritten.
            GS60_Android_Main.applet.currentGame.tutorialMode = false;
            // gameType indexes tutorialPlayed directly, so each game type used by a 4xx command
            // has to be a valid index into that array, or this line throws.
            GS60_Android_Main.applet.tutorialPlayed[GS60_Android_Main.applet.currentGame.gameType] = true;
            // onGameOver gets 6 for tutorials, compared with 1 for ordinary deals.
            GS60_Android_Main.applet.onGameOver(6, false);
            gi.l(GS60_Android_Main.applet.analytics, "round:started");
            break;
         // 402 runs the tutorial steps of 401 with PyramidSolitaire2(0), labelled Spider.
         case 402:
            GS60_Android_Main.applet.refreshSlots(false, false);
            GS60_Android_Main.applet.inTutorial = true;
            GS60_Android_Main.applet.currentGame = null;
            GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Spider");
            GS60_Android_Main.applet.currentGame = new PyramidSolitaire2(0);
            mv = GS60_Android_Main.applet.gameMode;
            if (mv != GS60_Android_Main.applet.currentGame.gameType) {
               GS60_Android_Main.applet.player = mv;
               GS60_Android_Main.applet.gameMode = GS60_Android_Main.applet.currentGame.gameType;
            }
            GS60_Android_Main.applet.currentGame.autoMove = true;
            if (GS60_Android_Main.applet.currentGame.cardFaces != null) {
               GS60_Android_Main.applet.currentGame.cardFaces[0] = GS60_Android_Main.applet.currentGame.cardSuits[0] = ((byte)GS60_Android_Main.applet.handCounters[GS60_Android_Main.applet.currentLevel]);
            }
            GS60_Android_Main.applet.resetFlags();
            GS60_Android_Main.applet.currentGame.startNewGame(0, true);
            GS60_Android_Main.applet.currentGame.tutorialMode = false;
            GS60_Android_Main.applet.tutorialPlayed[GS60_Android_Main.applet.currentGame.gameType] = true;
            GS60_Android_Main.applet.onGameOver(6, false);
            gi.l(GS60_Android_Main.applet.analytics, "round:started");
            break;
         // 403 runs the tutorial steps with SolitaireGame(2), labelled FreeCell.
         case 403:
            GS60_Android_Main.applet.refreshSlots(false, false);
            GS60_Android_Main.applet.inTutorial = true;
            GS60_Android_Main.applet.currentGame = null;
            GS60_Android_Main.firebaseCrashlyticsKey("game_type", "FreeCell");
            GS60_Android_Main.applet.currentGame = new SolitaireGame(2);
            mv = GS60_Android_Main.applet.gameMode;
            if (mv != GS60_Android_Main.applet.currentGame.gameType) {
               GS60_Android_Main.applet.player = mv;
               GS60_Android_Main.applet.gameMode = GS60_Android_Main.applet.currentGame.gameType;
            }
            GS60_Android_Main.applet.currentGame.autoMove = true;
            if (GS60_Android_Main.applet.currentGame.cardFaces != null) {
               GS60_Android_Main.applet.currentGame.cardFaces[0] = GS60_Android_Main.applet.currentGame.cardSuits[0] = ((byte)GS60_Android_Main.applet.handCounters[GS60_Android_Main.applet.currentLevel]);
            }
            GS60_Android_Main.applet.resetFlags();
            GS60_Android_Main.applet.currentGame.startNewGame(0, true);
            GS60_Android_Main.applet.currentGame.tutorialMode = false;
            GS60_Android_Main.applet.tutorialPlayed[GS60_Android_Main.applet.currentGame.gameType] = true;
            GS60_Android_Main.applet.onGameOver(6, false);
            gi.l(GS60_Android_Main.applet.analytics, "round:started");
            break;
         // 404 runs the tutorial steps with PyramidGame(0), labelled Pyramid.
         case 404:
            GS60_Android_Main.applet.refreshSlots(false, false);
            GS60_Android_Main.applet.inTutorial = true;
            GS60_Android_Main.applet.currentGame = null;
            GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Pyramid");
            GS60_Android_Main.applet.currentGame = new PyramidGame(0);
            mv = GS60_Android_Main.applet.gameMode;
            if (mv != GS60_Android_Main.applet.currentGame.gameType) {
               GS60_Android_Main.applet.player = mv;
               GS60_Android_Main.applet.gameMode = GS60_Android_Main.applet.currentGame.gameType;
            }
            GS60_Android_Main.applet.currentGame.autoMove = true;
            if (GS60_Android_Main.applet.currentGame.cardFaces != null) {
               GS60_Android_Main.applet.currentGame.cardFaces[0] = GS60_Android_Main.applet.currentGame.cardSuits[0] = ((byte)GS60_Android_Main.applet.handCounters[GS60_Android_Main.applet.currentLevel]);
            }
            GS60_Android_Main.applet.resetFlags();
            GS60_Android_Main.applet.currentGame.startNewGame(0, true);
            GS60_Android_Main.applet.currentGame.tutorialMode = false;
            GS60_Android_Main.applet.tutorialPlayed[GS60_Android_Main.applet.currentGame.gameType] = true;
            GS60_Android_Main.applet.onGameOver(6, false);
            gi.l(GS60_Android_Main.applet.analytics, "round:started");
            break;
         // 405 runs the tutorial steps with PyramidGame(1), labelled TriPeaks.
         case 405:
            GS60_Android_Main.applet.refreshSlots(false, false);
            GS60_Android_Main.applet.inTutorial = true;
            GS60_Android_Main.applet.currentGame = null;
            GS60_Android_Main.firebaseCrashlyticsKey("game_type", "TriPeaks");
            GS60_Android_Main.applet.currentGame = new PyramidGame(1);
            mv = GS60_Android_Main.applet.gameMode;
            if (mv != GS60_Android_Main.applet.currentGame.gameType) {
               GS60_Android_Main.applet.player = mv;
               GS60_Android_Main.applet.gameMode = GS60_Android_Main.applet.currentGame.gameType;
            }
            GS60_Android_Main.applet.currentGame.autoMove = true;
            if (GS60_Android_Main.applet.currentGame.cardFaces != null) {
               GS60_Android_Main.applet.currentGame.cardFaces[0] = GS60_Android_Main.applet.currentGame.cardSuits[0] = ((byte)GS60_Android_Main.applet.handCounters[GS60_Android_Main.applet.currentLevel]);
            }
            GS60_Android_Main.applet.resetFlags();
            GS60_Android_Main.applet.currentGame.startNewGame(0, true);
            GS60_Android_Main.applet.currentGame.tutorialMode = false;
            GS60_Android_Main.applet.tutorialPlayed[GS60_Android_Main.applet.currentGame.gameType] = true;
            GS60_Android_Main.applet.onGameOver(6, false);
            gi.l(GS60_Android_Main.applet.analytics, "round:started");
            break;
         // 406 runs the tutorial steps with SolitaireGame(1), labelled Chinese.
         case 406:
            GS60_Android_Main.applet.refreshSlots(false, false);
            GS60_Android_Main.applet.inTutorial = true;
            GS60_Android_Main.applet.currentGame = null;
            GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Chinese");
            GS60_Android_Main.applet.currentGame = new SolitaireGame(1);
            mv = GS60_Android_Main.applet.gameMode;
            if (mv != GS60_Android_Main.applet.currentGame.gameType) {
               GS60_Android_Main.applet.player = mv;
               GS60_Android_Main.applet.gameMode = GS60_Android_Main.applet.currentGame.gameType;
            }
            GS60_Android_Main.applet.currentGame.autoMove = true;
            if (GS60_Android_Main.applet.currentGame.cardFaces != null) {
               GS60_Android_Main.applet.currentGame.cardFaces[0] = GS60_Android_Main.applet.currentGame.cardSuits[0] = ((byte)GS60_Android_Main.applet.handCounters[GS60_Android_Main.applet.currentLevel]);
            }
            GS60_Android_Main.applet.resetFlags();
            GS60_Android_Main.applet.currentGame.startNewGame(0, true);
            GS60_Android_Main.applet.currentGame.tutorialMode = false;
            GS60_Android_Main.applet.tutorialPlayed[GS60_Android_Main.applet.currentGame.gameType] = true;
            GS60_Android_Main.applet.onGameOver(6, false);
            gi.l(GS60_Android_Main.applet.analytics, "round:started");
            break;
         // 407 runs the tutorial steps with the no-argument PyramidSolitaire, labelled
         // KingsInTheCorners.
         case 407:
            GS60_Android_Main.applet.refreshSlots(false, false);
            GS60_Android_Main.applet.inTutorial = true;
            GS60_Android_Main.applet.currentGame = null;
            GS60_Android_Main.firebaseCrashlyticsKey("game_type", "KingsInTheCorners");
            GS60_Android_Main.applet.currentGame = new PyramidSolitaire();
            mv = GS60_Android_Main.applet.gameMode;
            if (mv != GS60_Android_Main.applet.currentGame.gameType) {
               GS60_Android_Main.applet.player = mv;
               GS60_Android_Main.applet.gameMode = GS60_Android_Main.applet.currentGame.gameType;
            }
            GS60_Android_Main.applet.currentGame.autoMove = true;
            if (GS60_Android_Main.applet.currentGame.cardFaces != null) {
               GS60_Android_Main.applet.currentGame.cardFaces[0] = GS60_Android_Main.applet.currentGame.cardSuits[0] = ((byte)GS60_Android_Main.applet.handCounters[GS60_Android_Main.applet.currentLevel]);
            }
            GS60_Android_Main.applet.resetFlags();
            GS60_Android_Main.applet.currentGame.startNewGame(0, true);
            GS60_Android_Main.applet.currentGame.tutorialMode = false;
            GS60_Android_Main.applet.tutorialPlayed[GS60_Android_Main.applet.currentGame.gameType] = true;
            GS60_Android_Main.applet.onGameOver(6, false);
            gi.l(GS60_Android_Main.applet.analytics, "round:started");
            break;
         // 408 runs the tutorial steps with SolitaireGame(6), labelled Scorpion.
         case 408:
            GS60_Android_Main.applet.refreshSlots(false, false);
            GS60_Android_Main.applet.inTutorial = true;
            GS60_Android_Main.applet.currentGame = null;
            GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Scorpion");
            GS60_Android_Main.applet.currentGame = new SolitaireGame(6);
            mv = GS60_Android_Main.applet.gameMode;
            if (mv != GS60_Android_Main.applet.currentGame.gameType) {
               GS60_Android_Main.applet.player = mv;
               GS60_Android_Main.applet.gameMode = GS60_Android_Main.applet.currentGame.gameType;
            }
            GS60_Android_Main.applet.currentGame.autoMove = true;
            if (GS60_Android_Main.applet.currentGame.cardFaces!= null) {
               GS60_Android_Main.applet.currentGame.cardFaces[0] = GS60_Android_Main.applet.currentGame.cardSuits[0] = ((byte)GS60_Android_Main.applet.handCounters[GS60_Android_Main.applet.currentLevel]);
            }
            GS60_Android_Main.applet.resetFlags();
            GS60_Android_Main.applet.currentGame.startNewGame(0, true);
            GS60_Android_Main.applet.currentGame.tutorialMode = false;
            GS60_Android_Main.applet.tutorialPlayed[GS60_Android_Main.applet.currentGame.gameType] = true;
            GS60_Android_Main.applet.onGameOver(6, false);
            gi.l(GS60_Android_Main.applet.analytics, "round:started");
            break;
         // 409 runs the tutorial steps with PyramidSolitaire2(2), labelled Yukon.
         case 409:
            GS60_Android_Main.applet.refreshSlots(false, false);
            GS60_Android_Main.applet.inTutorial = true;
            GS60_Android_Main.applet.currentGame = null;
            GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Yukon");
            GS60_Android_Main.applet.currentGame = new PyramidSolitaire2(2);
            mv = GS60_Android_Main.applet.gameMode;
            if (mv != GS60_Android_Main.applet.currentGame.gameType) {
               GS60_Android_Main.applet.player = mv;
               GS60_Android_Main.applet.gameMode = GS60_Android_Main.applet.currentGame.gameType;
            }
            GS60_Android_Main.applet.currentGame.autoMove = true;
            if (GS60_Android_Main.applet.currentGame.cardFaces != null) {
               GS60_Android_Main.applet.currentGame.cardFaces[0] = GS60_Android_Main.applet.currentGame.cardSuits[0] = ((byte)GS60_Android_Main.applet.handCounters[GS60_Android_Main.applet.currentLevel]);
            }
            GS60_Android_Main.applet.resetFlags();
            GS60_Android_Main.applet.currentGame.startNewGame(0, true);
            GS60_Android_Main.applet.currentGame.tutorialMode = false;
            GS60_Android_Main.applet.tutorialPlayed[GS60_Android_Main.applet.currentGame.gameType] = true;
            GS60_Android_Main.applet.onGameOver(6, false);
            gi.l(GS60_Android_Main.applet.analytics, "round:started");
            break;
         // 410 runs the tutorial steps with SolitaireGame(3), labelled Golf.
         case 410:
            GS60_Android_Main.applet.refreshSlots(false, false);
            GS60_Android_Main.applet.inTutorial = true;
            GS60_Android_Main.applet.currentGame = null;
            GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Golf");
            GS60_Android_Main.applet.currentGame = new SolitaireGame(3);
            mv = GS60_Android_Main.applet.gameMode;
            if (mv != GS60_Android_Main.applet.currentGame.gameType) {
               GS60_Android_Main.applet.player = mv;
               GS60_Android_Main.applet.gameMode = GS60_Android_Main.applet.currentGame.gameType;
            }
            GS60_Android_Main.applet.currentGame.autoMove = true;
            if (GS60_Android_Main.applet.currentGame.cardFaces != null) {
               GS60_Android_Main.applet.currentGame.cardFaces[0] = GS60_Android_Main.applet.currentGame.cardSuits[0] = ((byte)GS60_Android_Main.applet.handCounters[GS60_Android_Main.applet.currentLevel]);
            }
            GS60_Android_Main.applet.resetFlags();
            GS60_Android_Main.applet.currentGame.startNewGame(0, true);
            GS60_Android_Main.applet.currentGame.tutorialMode = false;
            GS60_Android_Main.applet.tutorialPlayed[GS60_Android_Main.applet.currentGame.gameType] = true;
            GS60_Android_Main.applet.onGameOver(6, false);
            gi.l(GS60_Android_Main.applet.analytics, "round:started");
            break;
         // 411 runs the tutorial steps with SolitaireGame(0), labelled Canfield.
         case 411:
            GS60_Android_Main.applet.refreshSlots(false, false);
            GS60_Android_Main.applet.inTutorial = true;
            GS60_Android_Main.applet.currentGame = null;
            GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Canfield");
            GS60_Android_Main.applet.currentGame = new SolitaireGame(0);
            mv = GS60_Android_Main.applet.gameMode;
            if (mv != GS60_Android_Main.applet.currentGame.gameType) {
               GS60_Android_Main.applet.player = mv;
               GS60_Android_Main.applet.gameMode = GS60_Android_Main.applet.currentGame.gameType;
            }
            GS60_Android_Main.applet.currentGame.autoMove = true;
            if (GS60_Android_Main.applet.currentGame.cardFaces != null) {
               GS60_Android_Main.applet.currentGame.cardFaces[0] = GS60_Android_Main.applet.currentGame.cardSuits[0] = ((byte)GS60_Android_Main.applet.handCounters[GS60_Android_Main.applet.currentLevel]);
            }
            GS60_Android_Main.applet.resetFlags();
            GS60_Android_Main.applet.currentGame.startNewGame(0, true);
            GS60_Android_Main.applet.currentGame.tutorialMode = false;
            GS60_Android_Main.applet.tutorialPlayed[GS60_Android_Main.applet.currentGame.gameType] = true;
            GS60_Android_Main.applet.onGameOver(6, false);
            gi.l(GS60_Android_Main.applet.analytics, "round:started");
            break;
         // 412 runs the tutorial steps with SolitaireGame(7), labelled VanishingCross.
         case 412:
            GS60_Android_Main.applet.refreshSlots(false, false);
            GS60_Android_Main.applet.inTutorial = true;
            GS60_Android_Main.applet.currentGame = null;
            GS60_Android_Main.firebaseCrashlyticsKey("game_type", "VanishingCross");
            GS60_Android_Main.applet.currentGame = new SolitaireGame(7);
            mv = GS60_Android_Main.applet.gameMode;
            if (mv != GS60_Android_Main.applet.currentGame.gameType) {
               GS60_Android_Main.applet.player = mv;
               GS60_Android_Main.applet.gameMode = GS60_Android_Main.applet.currentGame.gameType;
            }
            GS60_Android_Main.applet.currentGame.autoMove = true;
            if (GS60_Android_Main.applet.currentGame.cardFaces != null) {
               GS60_Android_Main.applet.currentGame.cardFaces[0] = GS60_Android_Main.applet.currentGame.cardSuits[0] = ((byte)GS60_Android_Main.applet.handCounters[GS60_Android_Main.applet.currentLevel]);
            }
            GS60_Android_Main.applet.resetFlags();
            GS60_Android_Main.applet.currentGame.startNewGame(0, true);
            GS60_Android_Main.applet.currentGame.tutorialMode = false;
            GS60_Android_Main.applet.tutorialPlayed[GS60_Android_Main.applet.currentGame.gameType] = true;
            GS60_Android_Main.applet.onGameOver(6, false);
            gi.l(GS60_Android_Main.applet.analytics, "round:started");
            break;
         // 413 runs the tutorial steps with an AdConfigurator, labelled Russian.
         case 413:
            GS60_Android_Main.applet.refreshSlots(false, false);
            GS60_Android_Main.applet.inTutorial = true;
            GS60_Android_Main.applet.currentGame = null;
            GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Russian");
            GS60_Android_Main.applet.currentGame = new AdConfigurator();
            mv = GS60_Android_Main.applet.gameMode;
            if (mv != GS60_Android_Main.applet.currentGame.gameType) {
               GS60_Android_Main.applet.player = mv;
               GS60_Android_Main.applet.gameMode = GS60_Android_Main.applet.currentGame.gameType;
            }
            GS60_Android_Main.applet.currentGame.autoMove = true;
            if (GS60_Android_Main.applet.currentGame.cardFaces != null) {
               GS60_Android_Main.applet.currentGame.cardFaces[0] = GS60_Android_Main.applet.currentGame.cardSuits[0] = ((byte)GS60_Android_Main.applet.handCounters[GS60_Android_Main.applet.currentLevel]);
            }
            GS60_Android_Main.applet.resetFlags();
            GS60_Android_Main.applet.currentGame.startNewGame(0, true);
            GS60_Android_Main.applet.currentGame.tutorialMode = false;
            GS60_Android_Main.applet.tutorialPlayed[GS60_Android_Main.applet.currentGame.gameType] = true;
            GS60_Android_Main.applet.onGameOver(6, false);
            gi.l(GS60_Android_Main.applet.analytics, "round:started");
            break;
         // 414 runs the tutorial steps with SolitaireGame(4), labelled Harp.
         case 414:
            GS60_Android_Main.applet.refreshSlots(false, false);
            GS60_Android_Main.applet.inTutorial = true;
            GS60_Android_Main.applet.currentGame = null;
            GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Harp");
            GS60_Android_Main.applet.currentGame = new SolitaireGame(4);
            mv = GS60_Android_Main.applet.gameMode;
            if (mv != GS60_Android_Main.applet.currentGame.gameType) {
               GS60_Android_Main.applet.player = mv;
               GS60_Android_Main.applet.gameMode = GS60_Android_Main.applet.currentGame.gameType;
            }
            GS60_Android_Main.applet.currentGame.autoMove = true;
            if (GS60_Android_Main.applet.currentGame.cardFaces != null) {
               GS60_Android_Main.applet.currentGame.cardFaces[0] = GS60_Android_Main.applet.currentGame.cardSuits[0] = ((byte)GS60_Android_Main.applet.handCounters[GS60_Android_Main.applet.currentLevel]);
            }
            GS60_Android_Main.applet.resetFlags();
            GS60_Android_Main.applet.currentGame.startNewGame(0, true);
            GS60_Android_Main.applet.currentGame.tutorialMode = false;
            GS60_Android_Main.applet.tutorialPlayed[GS60_Android_Main.applet.currentGame.gameType] = true;
            GS60_Android_Main.applet.onGameOver(6, false);
            gi.l(GS60_Android_Main.applet.analytics, "round:started");
            break;
         // 415 runs the tutorial steps with PyramidSolitaire2(1), labelled Spiderette.
         case 415:
            GS60_Android_Main.applet.refreshSlots(false, false);
            GS60_Android_Main.applet.inTutorial = true;
            GS60_Android_Main.applet.currentGame = null;
            GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Spiderette");
            GS60_Android_Main.applet.currentGame = new PyramidSolitaire2(1);
            mv = GS60_Android_Main.applet.gameMode;
            if (mv != GS60_Android_Main.applet.currentGame.gameType) {
               GS60_Android_Main.applet.player = mv;
               GS60_Android_Main.applet.gameMode = GS60_Android_Main.applet.currentGame.gameType;
            }
            GS60_Android_Main.applet.currentGame.autoMove = true;
            if (GS60_Android_Main.applet.currentGame.cardFaces != null) {
               GS60_Android_Main.applet.currentGame.cardFaces[0] = GS60_Android_Main.applet.currentGame.cardSuits[0] = ((byte)GS60_Android_Main.applet.handCounters[GS60_Android_Main.applet.currentLevel]);
            }
            GS60_Android_Main.applet.resetFlags();
            GS60_Android_Main.applet.currentGame.startNewGame(0, true);
            GS60_Android_Main.applet.currentGame.tutorialMode = false;
            GS60_Android_Main.applet.tutorialPlayed[GS60_Android_Main.applet.currentGame.gameType] = true;
            GS60_Android_Main.applet.onGameOver(6, false);
            gi.l(GS60_Android_Main.applet.analytics, "round:started");
            break;
         // 416 runs the tutorial steps with a PyramidSolitaireGame, labelled Poker; as the last
         // case it needs no break.
         case 416:
            GS60_Android_Main.applet.refreshSlots(false, false);
            GS60_Android_Main.applet.inTutorial = true;
            GS60_Android_Main.applet.currentGame = null;
            GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Poker");
            GS60_Android_Main.applet.currentGame = new PyramidSolitaireGame();
            mv = GS60_Android_Main.applet.gameMode;
            if (mv != GS60_Android_Main.applet.currentGame.gameType) {
               GS60_Android_Main.applet.player = mv;
               GS60_Android_Main.applet.gameMode = GS60_Android_Main.applet.currentGame.gameType;
            }
            GS60_Android_Main.applet.currentGame.autoMove = true;
            if (GS60_Android_Main.applet.currentGame.cardFaces != null) {
               GS60_Android_Main.applet.currentGame.cardFaces[0] = GS60_Android_Main.applet.currentGame.cardSuits[0] = ((byte)GS60_Android_Main.applet.handCounters[GS60_Android_Main.applet.currentLevel]);
            }
            GS60_Android_Main.applet.resetFlags();
            GS60_Android_Main.applet.currentGame.startNewGame(0, true);
            GS60_Android_Main.applet.currentGame.tutorialMode = false;
            GS60_Android_Main.applet.tutorialPlayed[GS60_Android_Main.applet.currentGame.gameType] = true;
            GS60_Android_Main.applet.onGameOver(6, false);
            gi.l(GS60_Android_Main.applet.analytics, "round:started");
      }

      // Every case that does not return earlier ends here, so handleCommand shows no further
      // screen for them.
      return null;
   }

   /**
    * Menu actions have their own numbering, separate from handleCommand's; action 6 is the one
    * that maps onto a command (-1), and unknown actions do nothing.
    */
   public final void onMenuCommand(int action) {
      switch (action) {
         case 1:
         case 2: {
            GameApplet app = GS60_Android_Main.applet;
            CustomizationScreen shop = app.animator2;
            int aspect = app.screenWidth > app.screenHeight ? (app.screenWidth << 14) / app.screenHeight : (app.screenHeight << 14) / app.screenWidth;
            // Actions 1 and 2 select shop tab 4 and lay out its scroller from position 0 without
            // switching screens; action 5 selects the same tab and also shows the shop.
            shop.currentTab = 4;
            shop.layoutScroller(0);
            break;
         }
         case 3:
            // With no connection the alert is shown and the animation queue is not started.
            if (NetworkStatus.connectionType() == 0) {
               HomeScreen.showNoNetworkAlert();
            } else {
               GS60_Android_Main.applet.animationQueue.start();
            }
            break;
         case 4:
            // All sounds stop first so that the launch sound plays alone, and command 5 shows the
            // home screen before the login starts.
            GS60_Android_Main.applet.soundPlayer.stopAllEffects();
            GS60_Android_Main.applet.soundPlayer.play(GS60_Android_Main.applet.launchSound, 1);
            GS60_Android_Main.applet.currentScreen.handleCommand(5);
            GS60_Android_Main.applet.startFacebookLogin(0);
            break;
         case 5: {
            GameApplet app = GS60_Android_Main.applet;
            CustomizationScreen shop = app.animator2;
            int aspect = app.screenWidth > app.screenHeight ? (app.screenWidth << 14) / app.screenHeight : (app.screenHeight << 14) / app.screenWidth;
            // The tab is set before reset and setScreen, so the shop opens on tab 4.
            shop.currentTab = 4;
            app.reset(4, 300, 0);
            app = GS60_Android_Main.applet;
            app.setScreen(app.animator2);
            // The store-view event is reported after the screen switch, with both extra arguments
            // null.
            GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("View_Content_Store", null, null);
            break;
         }
         case 6:
            // Going through handleCommand also zeroes cardOffset and clears pending along with the
            // redraw.
            this.handleCommand(-1);
            break;
         case 13:
            // Any exception from the launch is dropped, so a failed launch ends the action with no
            // other effect.
            try {
               GS60_Android_Main.gs60_android_main.BrowserLaunch("https://itunes.apple.com/us/app/solitaire-deluxe-2/id645704840?mt=8");
            } catch (Exception ignored) {
            }
            break;
         case 16:
            // Starts an app-state sync with argument 4.
            GS60_Android_Main.applet.appState.startSync(4);
            break;
         case 18:
            // Actions 18, 19, 20 and 21 open conversations 2, 3, 6 and 7.
            GameApplet.showConversation(2);
            break;
         case 19:
            GameApplet.showConversation(3);
            break;
         case 20:
            GameApplet.showConversation(6);
            break;
         case 21:
            GameApplet.showConversation(7);
      }

   }

   /**
    * Event 1 rebuilds size-dependent assets and layout, event 23 hands over to showAd, and any
    * other event does nothing.
    */
   public final void onStateChange(int event) {
      StringBuffer deckInfo = new StringBuffer(32767);
      deckInfo.setLength(0);
      switch (event) {
         case 1:
            GameApplet app = GS60_Android_Main.applet;
            // All the release calls come before assetSuffix and sizeClass are reset, so the loads
            // later in this event run under the new values.
            app.releaseResources();
            app.releaseImages();
            app.backgroundImage = null;
            app.overlayImage = null;
            app.releaseFonts();
            app.releaseCaches();
            // Copies the platform's size category name into a String for the comparisons below.
            String sizeCategory = new StringBuffer(1024).append(GS60_Android_Main.gs60_android_main.GetAndroidSizeCategory_Name()).toString();
            app.assetSuffix = null;
            app.sizeClass = null;
            // The shorter screen side; for 1080 by 1920 it is 1080, and for a square screen the
            // width is used.
            int minDimension = app.screenHeight >= app.screenWidth ? app.screenWidth : app.screenHeight;
            // The five listed category names select the large class and the large suffix; any
            // other name, including small, selects the small class.
            if (sizeCategory.compareTo("iphone6") != 0 && sizeCategory.compareTo("iphone6plus") != 0 && sizeCategory.compareTo("iphonex") != 0 && sizeCategory.compareTo("ipad3") != 0 && sizeCategory.compareTo("large") != 0) {
               app.sizeClass = "small";
               // Within the small class, a short side of 768 or 640 or the category small picks
               // the first suffix, exactly 320 picks the shorter one, and any other size, such as
               // 1080, falls back to the first suffix.
               if (minDimension == 768 || minDimension == 640 || sizeCategory.compareTo("small") == 0) {
                  app.assetSuffix = "iphone4";
               } else if (minDimension == 320) {
                  app.assetSuffix = "iphone";
               } else {
                  app.assetSuffix = "iphone4";
               }
            } else {
               app.assetSuffix = "ipad3";
               app.sizeClass = "large";
            }

            // With no connection dataReloadNeeded is cleared, so no reload stays pending.
            if (NetworkStatus.connectionType() == 0) {
               app.dataReloadNeeded = false;
            }

            // Settings and alerts lay out again for the new screen size.
            app.settings.layout();
            app.alerts.relayout();
            if (NetworkStatus.connectionType() != 0) {
               // Online, unlockNextPreview runs and appState.ready is left as it was.
               app.unlockNextPreview();
            } else {
               // Offline, requests go out too and fail, which frees their callers (a sync's
               // syncInProgress), rather than the first one being dropped once online.
               app.appState.ready = true;
            }

            if (app.slotsInvalid) {
               // The flag is cleared before ensureSlotsValid, so one invalidation leads to one
               // validation.
               app.slotsInvalid = false;
               app.ensureSlotsValid();
            }

            // Runs once. finished2 is set only after loadAssets and loadLayout return, so if
            // either throws, the next event 1 tries again.
            if (!app.finished2) {
               app.loadAssets();
               GameOverlayScreen initScreen = app.stats;
               // The stats overlay's popup, banner, toast, pause, animation, drag and lock state
               // all start cleared, with both animation counters at 0, before its layout loads.
               initScreen.popupShown = false;
               initScreen.bannerShown = false;
               initScreen.toastShown = false;
               initScreen.paused = false;
               initScreen.animating = false;
               initScreen.animStep = 0;
               initScreen.animTicks = 0;
               initScreen.dragging = false;
               initScreen.locked = false;
               initScreen.loadLayout();
               app.finished2 = true;
            }

            // Called on every event 1, after the one-time setup, whether or not that setup ran
            // this time.
            app.checkStartupReady();
            break;
         case 23:
            // Event 23 hands over to showAd, which ends in handleCommand(24) when no placement
            // applies.
            this.showAd();
      }

   }

   /**
    * Takes the same path as handleCommand: 24 goes to the stats overlay, other positive commands
    * go through screenFor, and zero or negative ones run inline.
    */
   public final void setState(int command) {
      this.handleCommand(command);
   }

   /** The command of the popup button that was tapped (EventQueue.clearActivePayload). */
   public final void clearById(int id) {
      this.handleCommand(id);
   }

   /** The menu action of the popup button that was tapped (EventQueue.clearActivePayload). */
   public final void releaseById(int id) {
      this.onMenuCommand(id);
   }

   /**
    * Maps app.score to an ad placement, clears score, then requests an ad for that placement or
    * calls get on a fallback; with no placement it shows the stats overlay through command 24.
    */
   public final void showAd() {
      GameApplet app = GS60_Android_Main.applet;
      String placement;
      // While fadeOut is set no placement is chosen, whatever the score.
      if (!app.fadeOut) {
         // Scores 1 to 6 name placements, and 0 or any other value gives none. Example: score 3
         // selects new_deal, and score 7 falls to the default and leads to command 24.
         switch (app.score) {
            case 1:
               placement = "arcade_start";
               break;
            case 2:
               placement = "resume_mainmenu";
               break;
            case 3:
               placement = "new_deal";
               break;
            case 4:
               placement = "restart_deal";
               break;
            case 5:
               placement = "resume_pause";
               break;
            case 6:
               placement = "tutorial_start";
               break;
            default:
               placement = null;
         }
      } else {
         placement = null;
      }

      // score is zeroed on every call, so a second call before a new score is set finds no
      // placement and goes to command 24.
      app.score = 0;
      if (placement != null) {
         // Remote config is asked for an AdPoint by placement name; a non-null answer leads to
         // requestPointAd, and null leads to showInterstitial.
         AdPoint adPoint = GS60_Android_Main.gs60_android_main.firebaseRemoteConfigGetAdPoint(placement);
         b fallback;
         if (adPoint != null) {
            app = GS60_Android_Main.applet;
            // fadeOut is read from the applet again here; when it is set or getCardValue(7)
            // returns 1, no ad is requested and get is called on the object built with 15.
            if (!app.fadeOut && app.getCardValue(7) != 1) {
               // The objects built with 13 and 14 go with the request, and the method returns
               // without touching the fallback.
               GS60_Android_Main.applet.adManager.requestPointAd(placement, new b(13), new b(14), adPoint);
               return;
            }

            fallback = new b(15);
         } else {
            app = GS60_Android_Main.applet;
            // Same check as in the AdPoint branch: the interstitial takes the objects built with
            // 16 and 17, and when the check fails the object built with 18 becomes the fallback.
            if (!app.fadeOut && app.getCardValue(7) != 1) {
               GS60_Android_Main.applet.adManager.showInterstitial(placement, new b(16), new b(17));
               return;
            }

            fallback = new b(18);
         }

         // This is reached only when an ad was blocked; get is called on the fallback built for
         // that branch.
         fallback.get();
      } else {
         // No placement: command 24 shows the stats overlay directly.
         this.handleCommand(24);
      }
   }
}
