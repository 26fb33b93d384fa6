/*
 * Drives a tabbed options screen: onFrame sizes the panel from the aspect ratio and menuState,
 * layoutPanel draws the frame and sets the content boxes, and a page drawer then paints widgets
 * and registers each button with the applet under a numeric id. onTouchUp takes those ids back and
 * switches menuState, flips saved settings, starts purchases or account requests, or leaves
 * through screen transitions. onKeyPressed routes raw input to ads, dialogs, the scroller or the
 * tutorial. menuState picks the page and dialogCode picks the account dialog in state 8. The
 * geometry fields are rewritten every frame, so drawers must run after layoutPanel.
 */
package com.renririo.pyramid.solitaire;

import android.os.SystemClock;
import android.support.v4.media.q_2;

import androidx.concurrent.futures.a_2;

import com.amazon.aps.ads.c_2;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.gi;

// Options screen: global settings, about, FAQ, rules and scoring, leaderboard help
// and the account deletion dialogs.
public final class MainMenuScreen extends Screen {

  /**
   * Each TiledImage field here is created on first use, by a draw method or by loadImages, and
   * releaseImages frees its tiles without setting the field back to null.
   */
  public TiledImage unlockButtonImage;
  public TiledImage thirdButtonImage;
  /**
   * onTouchUp sets 801 or 806 when online and not paused (by accountDeletionState), 805 when
   * offline or paused, and 802 from the Delete button; onFrame draws nothing for a code it does
   * not list.
   */
  public int dialogCode;                 // which account dialog is shown while menuState == 8
  public TiledImage greenButtonImage;
  public TiledImage helpButtonImage;
  /**
   * Capped at 200 both after long gaps and when the clock reads backward, so the scroller's update
   * never gets a negative or huge step.
   */
  public int frameDelta;                 // clamped elapsed ms this frame
  public int lastFrameTime;
  /**
   * Zero means no click yet, and the five-second test in onTouchUp requires a non-zero value, so
   * the first store click is never rate-limited.
   */
  public int lastClickTime;              // uptime of the last store button click (rate limit)
  /**
   * Index of the tab last chosen, 0 to 3. It keeps its value while menuState moves to subpages,
   * and onKeyPressed forwards input to the tutorial only while it is 1.
   */
  public int selectedOption;
  /**
   * Rules page index 0 to 15: the page title is inputBuffer string rulesPage + 6 and the body is
   * string rulesPage + 22, so page 3 reads strings 9 and 25.
   */
  public int rulesPage;
  /**
   * Tutorial grid cell 0 to 15. Touch-move ids 5001 to 5016 set it and onMessage resets it to 3;
   * the lit cell and the launch command both read it.
   */
  public int selectedGame;
  public Screen currentScreen;   // screen to return to on back
  /**
   * Back target, used only from the support page (state 4) while backPending is set.
   */
  public Screen previousScreen;
  public TiledImage patternImage;
  public TiledImage frameImage;
  public TiledImage borderImage;
  public TiledImage settingsButtonImage;
  public TiledImage actionButtonImage;
  public TiledImage faqButtonImage;
  public TiledImage fillColorImage;
  public TiledImage strokeColorImage;
  public TiledImage decorImage21;
  public TiledImage decorImage22;
  public TiledImage decorImage23;
  public TiledImage decorImage24;
  /**
   * Set on tab switches, screen-height changes and the About and Rules & Scoring buttons. Only the
   * scrolling text page consumes it, reseating the scroller and clearing it, and only once the
   * text overflows.
   */
  public boolean needsRedraw;
  public TiledImage decorImage13;
  /**
   * Makes the scroller reseat keep the old relative position from scrollOffset instead of jumping
   * to the top.
   */
  public boolean sizeChanged;
  public TiledImage decorImage14;
  public TiledImage deleteBlueButton;
  /**
   * Set before each account HTTP request; within this file only onMessage clears it.
   */
  public boolean purchasing;             // an account request is in flight; input is ignored
  public TiledImage deleteRedButton;
  /**
   * While selectedOption is 1 it blocks keys; the tutorial tab's Start no longer holds a launch
   * for a game in progress, so nothing sets it.
   */
  public boolean dialogOpen;
  public TiledImage dividerImage;
  /**
   * Scroll progress as a 14-bit fixed-point fraction of the overflow: 0 at the top, 16384 at the
   * bottom, so 8192 means halfway.
   */
  public int scrollOffset;
  /**
   * Reference width for the state 0, 6 and 7 layouts and the state 6 and 7 decorations. onFrame
   * recomputes it once panelWidth has settled.
   */
  public int baseWidth;
  public TiledImage menuButtonImage;
  /**
   * panelX, panelY, panelWidth and panelHeight are absolute pixels, recomputed at the start of
   * each onFrame.
   */
  public int panelX;
  public TiledImage mainFrameImage;
  public int panelY;
  public TiledImage tabSelectedImage;
  public int panelWidth;
  public TiledImage tabImage;
  public int panelHeight;
  public TiledImage toggleBackgroundImage;
  /**
   * contentX, contentY, contentWidth and contentHeight describe the page's inner box as offsets
   * from the panel's corner. layoutPanel sets them and the drawers add panelX and panelY.
   */
  public int contentX;
  public TiledImage toggleSliderImage;
  public int contentY;
  public TiledImage toggleDirectionImage;
  public int contentWidth;
  public TiledImage titleFrameImage;
  public int contentHeight;
  public TiledImage innerFrameImage;
  /**
   * The side box uses the same convention and holds the settings page's button column.
   */
  public int sideX;
  public TiledImage popupFrameImage;
  public int sideY;
  public int sideWidth;
  public int sideHeight;
  public TiledImage selectionButtonLitImage;
  /**
   * Copied from the applet each frame; a change against lastScreenHeight marks sizeChanged.
   */
  public int screenHeight;
  public TiledImage selectionButtonImage;
  public int lastScreenHeight;
  /**
   * Drag-scroll state for the text pages. Tab switches zero it in onTouchUp and the text page
   * reseats it when needsRedraw is set.
   */
  public final ScrollState scroller = new ScrollState();
  public final TiledImage[] tabImages = new TiledImage[4];
  public final TiledImage[] previewImages = new TiledImage[16];
  /**
   * Page titles indexed by menuState. Index 6 stays null because the rules text page takes its
   * title from inputBuffer instead.
   */
  public final String[] menuLabels = new String[9];
  /**
   * Tutorial game names, inputBuffer strings 913 to 928, one per grid cell.
   */
  public final String[] menuTexts = new String[16];
  /**
   * About text built by onMessage and shown when menuState is 2.
   */
  public String scrollText = null;
  /**
   * Page shown: 0 settings, 1 tutorial list, 2 about text, 3 FAQ, 4 support, 5 rules game grid, 6
   * rules text, 7 leaderboard help, 8 account dialogs.
   */
  public int menuState = 0;
  /**
   * Page to reopen on onMessage(1). It takes priority over pendingRulesPage and is cleared once
   * used.
   */
  public int savedState = 0;
  /**
   * When set, back from the rules text page reopens the stats screen instead of the settings page.
   */
  public boolean popupPending = false;
  /**
   * Arms the support page's back to return to previousScreen. It is cleared on use and set again
   * only when that target is the leaderboard owned by this screen.
   */
  public boolean backPending = false;
  /**
   * Fixed at 1 by the constructor; while it is 1 the settings page draws the Handedness row.
   */
  public final int layoutVariant;
  /**
   * Settings row count, fixed at 5. It drives row spacing and must exceed 1, because drawSettings
   * divides by itemCount - 1.
   */
  public final int itemCount;

  /**
   * The test compares the long side to the short side in 14-bit fixed point: 1920 by 1080 gives
   * (1920<<14)/1080 = 29127, above 22937, so CanVibrate is called, while 1024 by 768 gives 21845
   * and skips it. The same test recurs throughout this file to choose between two sets of layout
   * proportions.
   */
  public MainMenuScreen() {
      GameApplet applet = GS60_Android_Main.applet;
      int screenW = applet.screenWidth;
      int screenH = applet.screenHeight;
      if ((screenW > screenH ? (screenW << 14) / screenH : (screenH << 14) / screenW) > 22937) {
          GS60_Android_Main.gs60_android_main.CanVibrate();
      }
      layoutVariant = 1;
      itemCount = 5;
  }

  /**
   * Releases the tiles of every image this screen holds and skips nulls. The fields keep their
   * objects, so the lazy loaders, which create a TiledImage only when the field is null, reuse
   * them.
   */
  public final void releaseImages() {
      TiledImage menuButton = this.menuButtonImage;
      if (menuButton != null) {
          menuButton.releaseTiles();
      }
      TiledImage[] tabs = this.tabImages;
      TiledImage tab0 = tabs[0];
      if (tab0 != null) {
          tab0.releaseTiles();
      }
      TiledImage tab1 = tabs[1];
      if (tab1 != null) {
          tab1.releaseTiles();
      }
      TiledImage tab2 = tabs[2];
      if (tab2 != null) {
          tab2.releaseTiles();
      }
      TiledImage tab3 = tabs[3];
      if (tab3 != null) {
          tab3.releaseTiles();
      }
      TiledImage mainFrame = this.mainFrameImage;
      if (mainFrame != null) {
          mainFrame.releaseTiles();
      }
      TiledImage green = greenButtonImage;
      if (green != null) {
          green.releaseTiles();
      }
      TiledImage action = actionButtonImage;
      if (action != null) {
          action.releaseTiles();
      }
      TiledImage tabSelected = this.tabSelectedImage;
      if (tabSelected != null) {
          tabSelected.releaseTiles();
      }
      TiledImage tabPlain = this.tabImage;
      if (tabPlain != null) {
          tabPlain.releaseTiles();
      }
      TiledImage toggleBackground = this.toggleBackgroundImage;
      if (toggleBackground != null) {
          toggleBackground.releaseTiles();
      }
      TiledImage toggleSlider = this.toggleSliderImage;
      if (toggleSlider != null) {
          toggleSlider.releaseTiles();
      }
      TiledImage toggleDirection = this.toggleDirectionImage;
      if (toggleDirection != null) {
          toggleDirection.releaseTiles();
      }
      TiledImage titleFrame = this.titleFrameImage;
      if (titleFrame != null) {
          titleFrame.releaseTiles();
      }
      TiledImage innerFrame = this.innerFrameImage;
      if (innerFrame != null) {
          innerFrame.releaseTiles();
      }
      TiledImage popupFrame = this.popupFrameImage;
      if (popupFrame != null) {
          popupFrame.releaseTiles();
      }
      TiledImage selectionButton = this.selectionButtonImage;
      if (selectionButton != null) {
          selectionButton.releaseTiles();
      }
      TiledImage selectionButtonLit = this.selectionButtonLitImage;
      if (selectionButtonLit != null) {
          selectionButtonLit.releaseTiles();
      }
      // All 16 tutorial previews, matching the 16 that loadImages fills.
      TiledImage[] previews = this.previewImages;
      TiledImage preview0 = previews[0];
      if (preview0 != null) {
          preview0.releaseTiles();
      }
      TiledImage preview1 = previews[1];
      if (preview1 != null) {
          preview1.releaseTiles();
      }
      TiledImage preview2 = previews[2];
      if (preview2 != null) {
          preview2.releaseTiles();
      }
      TiledImage preview3 = previews[3];
      if (preview3 != null) {
          preview3.releaseTiles();
      }
      TiledImage preview4 = previews[4];
      if (preview4 != null) {
          preview4.releaseTiles();
      }
      TiledImage preview5 = previews[5];
      if (preview5 != null) {
          preview5.releaseTiles();
      }
      TiledImage preview6 = previews[6];
      if (preview6 != null) {
          preview6.releaseTiles();
      }
      TiledImage preview7 = previews[7];
      if (preview7 != null) {
          preview7.releaseTiles();
      }
      TiledImage preview8 = previews[8];
      if (preview8 != null) {
          preview8.releaseTiles();
      }
      TiledImage preview9 = previews[9];
      if (preview9 != null) {
          preview9.releaseTiles();
      }
      TiledImage preview10 = previews[10];
      if (preview10 != null) {
          preview10.releaseTiles();
      }
      TiledImage preview11 = previews[11];
      if (preview11 != null) {
          preview11.releaseTiles();
      }
      TiledImage preview12 = previews[12];
      if (preview12 != null) {
          preview12.releaseTiles();
      }
      TiledImage preview13 = previews[13];
      if (preview13 != null) {
          preview13.releaseTiles();
      }
      TiledImage preview14 = previews[14];
      if (preview14 != null) {
          preview14.releaseTiles();
      }
      TiledImage preview15 = previews[15];
      if (preview15 != null) {
          preview15.releaseTiles();
      }
      TiledImage pattern = patternImage;
      if (pattern != null) {
          pattern.releaseTiles();
      }
      TiledImage frame = frameImage;
      if (frame != null) {
          frame.releaseTiles();
      }
      TiledImage border = borderImage;
      if (border != null) {
          border.releaseTiles();
      }
      TiledImage settingsButton = settingsButtonImage;
      if (settingsButton != null) {
          settingsButton.releaseTiles();
      }
      TiledImage faqButton = faqButtonImage;
      if (faqButton != null) {
          faqButton.releaseTiles();
      }
      TiledImage fillColor = this.fillColorImage;
      if (fillColor != null) {
          fillColor.releaseTiles();
      }
      TiledImage strokeColor = strokeColorImage;
      if (strokeColor != null) {
          strokeColor.releaseTiles();
      }
      TiledImage decor13 = this.decorImage13;
      if (decor13 != null) {
          decor13.releaseTiles();
      }
      TiledImage decor14 = this.decorImage14;
      if (decor14 != null) {
          decor14.releaseTiles();
      }
      TiledImage decor23 = this.decorImage23;
      if (decor23 != null) {
          decor23.releaseTiles();
      }
      TiledImage decor24 = this.decorImage24;
      if (decor24 != null) {
          decor24.releaseTiles();
      }
      TiledImage decor21 = this.decorImage21;
      if (decor21 != null) {
          decor21.releaseTiles();
      }
      TiledImage decor22 = this.decorImage22;
      if (decor22 != null) {
          decor22.releaseTiles();
      }
      TiledImage help = helpButtonImage;
      if (help != null) {
          help.releaseTiles();
      }
      TiledImage unlock = unlockButtonImage;
      if (unlock != null) {
          unlock.releaseTiles();
      }
      TiledImage third = thirdButtonImage;
      if (third != null) {
          third.releaseTiles();
      }
      // The delete-account dialogs' images.
      TiledImage divider = this.dividerImage;
      if (divider != null) {
          divider.releaseTiles();
      }
      TiledImage deleteBlue = this.deleteBlueButton;
      if (deleteBlue != null) {
          deleteBlue.releaseTiles();
      }
      TiledImage deleteRed = this.deleteRedButton;
      if (deleteRed != null) {
          deleteRed.releaseTiles();
      }
  }

  /**
   * Any touch-down, whatever its id, frees every image through releaseImages.
   */
  @Override
  public final void onTouchDown(int i) {
      releaseImages();
  }

  /**
   * Ids 5001 to 5016 come from the tutorial grid cells, so 5004 selects game 3. The select sound
   * and redraw fire only when the selection changes; other ids are ignored.
   */
  @Override
  public final void onTouchMove(int i) {
      if (i >= 5001 && i <= 5016) {
          int game = i - 5001;
          if (selectedGame != game) {
              needsRedraw = true;
              GameApplet applet = GS60_Android_Main.applet;
              applet.soundPlayer.play(applet.selectSound, 1);
          }
          selectedGame = game;
      }
  }

  /**
   * Dispatches a released button id. Touches are dropped while the applet blocks input or an
   * account request is pending, and go only to adManager3 while it is active. Id 18000 (Back), and
   * id 2 when no dialog is open, take the back path at the bottom; everything else is matched
   * against the ids the page drawers register.
   */
  @Override
  public final void onTouchUp(int i) {
      GameApplet applet = GS60_Android_Main.applet;
      if (applet.inputBlocked) {
          return;
      }
      if (purchasing) {
          return;
      }
      if (applet.adManager3.isActive()) {
          if (GS60_Android_Main.applet.adManager3.isActive()) {
              GS60_Android_Main.applet.adManager3.onEvent(i);
          }
          return;
      }
      if (i != 18000 && (i != 2 || GS60_Android_Main.applet.appState2.frameCount != 0)) {
          // 18006 is the settings page's Support button.
          if (i == 18006) {
              menuState = 4;
          } else if (i == 18009) {
              // The Manage Logins window that offered it closes.
              GS60_Android_Main.applet.appState2.releaseResources();
              // frameCount 0 is what onTouchUp, onKeyPressed and onFrame read as no dialog open.
              GS60_Android_Main.applet.appState2.frameCount = 0;
              menuState = 8;
              // Online and not paused: dialog 801 to start deletion when accountDeletionState is
              // 0, otherwise 806 to cancel the pending one. Offline or paused falls through to
              // 805, the network-required message.
              if (NetworkStatus.getConnectionType() != 0) {
                  GameApplet app = GS60_Android_Main.applet;
                  if (!app.appPaused) {
                      if (app.accountDeletionState == 0) {
                          dialogCode = 801;
                          return;
                      }
                      dialogCode = 806;
                      return;
                  }
              }
              dialogCode = 805;
          } else if (i == 18202) {
              // 18202 is the Delete button of dialog 801; it leads to the final confirmation, 802.
              menuState = 8;
              dialogCode = 802;
          } else if (i == 18207) {
              // Cancel a pending account deletion.
              purchasing = true;
              // The buffer first holds the configured endpoint, then is cleared and reused for the
              // form body, e.g. product=SOL5_PYR2&userId=42&pid=23001&action=cancel for user 42.
              StringBuffer buffer = new StringBuffer(32767);
              buffer.setLength(0);
              buffer.append(GS60_Android_Main.applet.getConfigString("PROJ_PURGE_ACCOUNT", ""));
              String url = buffer.toString();
              buffer.setLength(0);
              String body = buffer.append("product=").append("SOL5_PYR2").append("&userId=")
                      .append(GS60_Android_Main.applet.userId).append("&pid=").append(23001).append("&action=cancel")
                      .toString();
              HttpRequest request = new HttpRequest();
              request.open(2, url);
              request.setHeader("Content-Type", "application/x-www-form-urlencoded");
              request.setHeader("Content-Language", "en-US");
              request.setHeader("User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0");
              request.setHeader("Connection", "close");
              request.setBody(body);
              // This request and the deletion one below differ only in the action field and the
              // first send argument, 32 here and 31 there.
              request.send(32, 0, null);
          } else if (i == 18206) {
              // Request account deletion.
              purchasing = true;
              StringBuffer buffer = new StringBuffer(32767);
              buffer.setLength(0);
              buffer.append(GS60_Android_Main.applet.getConfigString("PROJ_PURGE_ACCOUNT", ""));
              String url = buffer.toString();
              buffer.setLength(0);
              String body = buffer.append("product=").append("SOL5_PYR2").append("&userId=")
                      .append(GS60_Android_Main.applet.userId).append("&pid=").append(23001).append("&action=delete")
                      .toString();
              HttpRequest request = new HttpRequest();
              request.open(2, url);
              request.setHeader("Content-Type", "application/x-www-form-urlencoded");
              request.setHeader("Content-Language", "en-US");
              request.setHeader("User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0");
              request.setHeader("Connection", "close");
              request.setBody(body);
              request.send(31, 0, null);
          } else if (i == 18010) {
              // 18010 is the Consent settings button, drawn only when privacy options are
              // required.
              GS60_Android_Main.gs60_android_main.ShowConsentForm();
          } else if (i == 18007) {
              // 18007, the settings page's Rules & Scoring button, opens rules page 3 directly
              // rather than the game grid.
              menuState = 6;
              rulesPage = 3;
              scrollOffset = 0;
              // needsRedraw re-seats the scroller at the top, as for the About page.
              needsRedraw = true;
          } else if (i == 18001) {
              // 18001 is the support page's About button.
              menuState = 2;
              needsRedraw = true;
          } else if (i == 18002) {
              // 18002 opens the FAQ page, whose Launch FAQ button sends 18003.
              menuState = 3;
          } else if (i == 18003) {
              // Contact Support on the support page and Launch FAQ on the FAQ page both send
              // 18003.
              GameApplet.openHelpCenter(0);
          } else if (i >= 18100 && i < 18116) {
              // Grid ids map straight to pages, so 18105 opens rules page 5; scrolling restarts at
              // the top.
              menuState = 6;
              rulesPage = i - 18100;
              scrollOffset = 0;
          } else if (i == 1056) {
              GameApplet app = GS60_Android_Main.applet;
              // The compound XOR flips the stored flag and yields the new value, which is mirrored
              // into the sound player before saving.
              boolean enabled = app.musicEnabled ^= true;
              app.soundPlayer.musicOn = enabled;
              app.saveGame();
          } else if (i == 1057) {
              GameApplet app = GS60_Android_Main.applet;
              boolean enabled = app.soundEnabled ^= true;
              app.soundPlayer.enabled = enabled;
              app.saveGame();
          } else if (i == 1058) {
              GameApplet app = GS60_Android_Main.applet;
              int sw = app.screenWidth;
              int sh = app.screenHeight;
              if ((sw > sh ? (sw << 14) / sh : (sh << 14) / sw) > 22937) {
                  GS60_Android_Main.gs60_android_main.CanVibrate();
              }
          } else if (i == 1059) {
              GameApplet app = GS60_Android_Main.applet;
              // Handedness row; like every toggle here the flag is saved at once.
              app.paused3 ^= true;
              app.saveGame();
          } else if (i == 1060) {
              GameApplet app = GS60_Android_Main.applet;
              app.autoComplete ^= true;
              app.saveGame();
          } else if (i == 1062) {
              GameApplet app = GS60_Android_Main.applet;
              // Notifications row; the row shows ON while this flag is false.
              app.notificationsOff ^= true;
              app.saveGame();
          } else if (i == 1066) {
              GameApplet app = GS60_Android_Main.applet;
              // Card Speed: besides the flag, preference 50 stores 1 or 0 to match it.
              app.setPreference(50, (app.deadlockCheck ^= true) ? 1 : 0);
              GS60_Android_Main.applet.saveGame();
          } else if (i == 1035) {
              GameApplet app = GS60_Android_Main.applet;
              // The game id is selectedGame + 401, e.g. 402 for game 1. A game in progress stays
              // in its save, which the tutorial's close loads back.
              app.pendingScreen = this;
              app.soundPlayer.play(app.launchSound, 1);
              GameApplet launchApp = GS60_Android_Main.applet;
              // The 4xx commands take the tutorial's play style from currentLevel's counter.
              launchApp.currentLevel = (short) selectedGame;
              launchApp.gameLauncher.handleCommand(selectedGame + 400 + 1);
          } else if (i >= 1031 && i <= 1034) {
              int option = i - 1031;
              // Tabs 0 to 3 show pages 0 to 3 (settings, tutorial, about, FAQ).
              menuState = option;
              // Tapping the current tab again still sets menuState but skips the sound and the
              // scroller reset. A new tab clears the drag: inactive, both axes at zero, state 0
              // and no extent.
              if (selectedOption != option) {
                  GameApplet app = GS60_Android_Main.applet;
                  app.soundPlayer.play(app.selectSound, 1);
                  selectedOption = option;
                  needsRedraw = true;
                  ScrollState drag = this.scroller;
                  drag.active = false;
                  double[] position = drag.position;
                  position[0] = 0.0;
                  position[1] = 0.0;
                  drag.state = 0;
                  drag.extentX = 0.0F;
              }
          } else {
              // 17128 and 53005 go straight to the dialog manager at the bottom, as does every id
              // while a dialog is open (frameCount non-zero). With no dialog open, ids not matched
              // below are dropped by the return at the end.
              if (i != 17128 && i != 53005) {
                  GameApplet app = GS60_Android_Main.applet;
                  if (app.appState2.frameCount == 0) {
                      if (i == 1063) {
                          // Manage Logins: paused shows the appVersion alert and offline shows the
                          // network alert; otherwise dialog 10 opens and returnState 8 is set
                          // right after it opens.
                          if (app.appPaused) {
                              app.showAlert(app.appVersion);
                              return;
                          }
                          if (NetworkStatus.getConnectionType() == 0) {
                              HomeScreen.showNoNetworkAlert();
                              return;
                          }
                          GS60_Android_Main.applet.appState2.open(10);
                          GS60_Android_Main.applet.appState2.returnState = 8;
                          return;
                      }
                      if (i == 1064) {
                          // Ad Free is ignored within 5000 ms of the last store click (elapsed 0
                          // to 5000, e.g. last 10000 and now 13000), while a billing query runs,
                          // or before product details exist. A negative elapsed, from the int
                          // uptime wrapping, does not count as recent.
                          if (NetworkStatus.getConnectionType() != 0) {
                              int now = (int) SystemClock.uptimeMillis();
                              int last = lastClickTime;
                              int elapsed = now - last;
                              if (last != 0 && elapsed >= 0 && elapsed <= 5000 || GS60_Android_Main.applet.dialogController.isQueryInProgress()
                                      || (GS60_Android_Main.applet.dialogController.oneTimeProductDetails != null ? 1 : 0) == 0) {
                                  return;
                              }
                              // The click time is stamped before logging and launching, so a
                              // failed launch still starts the five-second window.
                              lastClickTime = now;
                              String sku = new StringBuffer(1024).append("com.renririo.pyramid.solitaire.removeads")
                                      .toString();
                              String reward = new StringBuffer(1024).append("{\"no_ads\":1}").toString();
                              String price = GS60_Android_Main.applet.dialogController.getPriceAmountDecimal("com.renririo.pyramid.solitaire.removeads");
                              String currency = GS60_Android_Main.applet.dialogController.getPriceCurrencyCode2("com.renririo.pyramid.solitaire.removeads");
                              // The payment:clicked event is given reason, reward, price,
                              // currency, sale_mechanic and sku keys, and all of it happens before
                              // launchPurchaseFlow is called.
                              c_2 event = gi.e(GS60_Android_Main.applet.analytics, "payment:clicked",
                                      "feature", "store");
                              event.i("reason", "by_user");
                              event.i("reward", reward);
                              event.i("price", price);
                              event.i("currency", currency);
                              event.i("sale_mechanic", "no_ads");
                              event.i("sku", sku);
                              event.c();
                              GS60_Android_Main.applet.dialogController.launchPurchaseFlow("com.renririo.pyramid.solitaire.removeads");
                              return;
                          }
                          HomeScreen.showNoNetworkAlert();
                          return;
                      }
                      if (i == 1065) {
                          // Restore Purchases: with preference 7 at 1 the restore popup is shown
                          // instead of querying, and onFrame keeps drawing it while
                          // restorePopupVisible is set. Otherwise the same five-second limit
                          // applies, and the billing library's queryPurchasesAsync looks up in-app
                          // purchases, with results going to a PurchaseQueryListener built on the
                          // PurchaseManager.
                          if (app.getPreference(7) == 1) {
                              GS60_Android_Main.applet.drawRestorePopup();
                              GS60_Android_Main.applet.restorePopupVisible = true;
                              return;
                          }
                          if (NetworkStatus.getConnectionType() != 0) {
                              int now = (int) SystemClock.uptimeMillis();
                              int last = lastClickTime;
                              int elapsed = now - last;
                              if (last != 0 && elapsed >= 0 && elapsed <= 5000 || GS60_Android_Main.applet.dialogController.isQueryInProgress()
                                      || NetworkStatus.getConnectionType() == 0) {
                                  return;
                              }
                              lastClickTime = now;
                              PurchaseManager billing = GS60_Android_Main.applet.dialogController;
                              QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType("inapp")
                                      .build();
                              billing.billingClient.queryPurchasesAsync(params, new PurchaseQueryListener(billing));
                              return;
                          }
                          HomeScreen.showNoNetworkAlert();
                          return;
                      }
                      if (i == 1096) {
                          // 1096 is the full-screen hit area that onFrame registers while the
                          // restore popup shows, so a tap anywhere closes it.
                          app.restorePopupVisible = false;
                          return;
                      }
                      if (i == 18008) {
                          // Change Team: paused shows the appVersion alert. Unless teams are
                          // loaded and a connection exists, the no-network alert appears, also
                          // when the teams are simply not loaded yet.
                          if (app.appPaused) {
                              app.showAlert(app.appVersion);
                              return;
                          }
                          if (app.alerts.teamsLoaded && NetworkStatus.getConnectionType() != 0) {
                              GameApplet teamApp = GS60_Android_Main.applet;
                              LeaderboardScreen board = teamApp.alerts;
                              // With teams loaded and a connection but no teamData or team (buildNumber) 0,
                              // control falls through to the "Waiting for team data!" alert.
                              if (board.stringTable != null) {
                                  int team = teamApp.buildNumber;
                                  if (team != 0) {
                                      // A change is refused, with showTeamChangeLimit, once
                                      // killVersion passes this build or the board sets
                                      // disabled.
                                      if (board.killVersion <= 73663232 && !board.disabled) {
                                          // direction is set before showScreen, so the about
                                          // screen opens with it already in place.
                                          teamApp.aboutScreen.direction = 1;
                                          // the team (buildNumber) is 1-based and the board's team indices are
                                          // 0-based, so team 3 selects index 2.
                                          int teamIndex = team - 1;
                                          board.myTeamIndex = teamIndex;
                                          board.pendingTab = teamIndex;
                                          // The board's selection, scroll and changed flag
                                          // are set before the transition and showScreen, so the
                                          // opened screen already sees them.
                                          board.listScroll = board.computeScroll(teamIndex + 1, board.listHeight, board.firstOpen);
                                          GameApplet transitionApp = GS60_Android_Main.applet;
                                          LeaderboardScreen openedBoard = transitionApp.alerts;
                                          openedBoard.changed = true;
                                          openedBoard.firstOpen = false;
                                          // Transition, then showScreen, then forwardScreen: the
                                          // about screen is already showing when its forward
                                          // target becomes menuNavigation.
                                          transitionApp.startTransition(5, 300, 1);
                                          GameApplet showApp = GS60_Android_Main.applet;
                                          showApp.showScreen(showApp.aboutScreen);
                                          GameApplet navApp = GS60_Android_Main.applet;
                                          navApp.aboutScreen.forwardScreen = navApp.menuNavigation;
                                          // xorshift-style mix of uptime and wall clock to pick a random team
                                          long seed = ((long) (int) SystemClock.uptimeMillis() << 32)
                                                  + (int) (System.currentTimeMillis() / 1000L);
                                          long mixed = seed ^ seed >> 12;
                                          long shifted = mixed ^ mixed << 25;
                                          LeaderboardScreen randomBoard = GS60_Android_Main.applet.alerts;
                                          // Masking with 0x7fffffff clears the sign bit, so the
                                          // remainder falls in 0 to getTeamCount - 1; with a count
                                          // of 8 the index is 0 to 7.
                                          randomBoard.extraFactIndex = (randomBoard.extraFactIndex = 0x7fffffff
                                                  & (int) ((shifted ^ shifted >> 27) * 2685821657736338717L))
                                                  % randomBoard.getTeamCount(randomBoard.myTeamIndex + 1);
                                          return;
                                      }
                                      teamApp.showTeamChangeLimit();
                                      return;
                                  }
                              }
                              // The alert is skipped when the main activity is null, and the
                              // method returns either way.
                              GS60_Android_Main mainActivity = GS60_Android_Main.gs60_android_main;
                              if (mainActivity != null) {
                                  mainActivity.createAlert(0, "Error", "Waiting for team data!", "OK", 0, 0, 0,
                                          null, 0, 0, 0, null, 0, 0, 0);
                              }
                              return;
                          }
                          HomeScreen.showNoNetworkAlert();
                      }
                      return;
                  }
              }
              // Dialog commands and the two pass-through ids end here.
              GS60_Android_Main.applet.appState2.handleCommand(i);
          }
      } else {
          // Back path: the back sound plays first, then the page decides. 7 returns to the
          // leaderboard, 0 leaves the screen, 4 with backPending goes to previousScreen, 2 and 3
          // step back to the support page, and 1, 5, 8 and an unarmed 4 return to settings; 6 may
          // instead reopen stats or optionsStats.
          GameApplet app = GS60_Android_Main.applet;
          app.soundPlayer.play(app.backSound, 1);
          int state = menuState;
          if (state == 7) {
              GS60_Android_Main.applet.startTransition(5, 300, 1);
              GameApplet appNow = GS60_Android_Main.applet;
              appNow.showScreen(appNow.alerts);
          } else if (state == 0) {
              // Leaving from the settings page: when the return target is the stats screen, it is
              // closed first.
              Screen returnTo = currentScreen;
              GameOverlayScreen stats = GS60_Android_Main.applet.stats;
              if (returnTo == stats) {
                  stats.close(true);
              }
              GS60_Android_Main.applet.startTransition(5, 300, 1);
              Screen target = currentScreen;
              GameApplet appNow = GS60_Android_Main.applet;
              HomeScreen home = appNow.adManager2;
              // Only the exit to home can show the popup_exit ad. With a remote-config ad point
              // the ad uses it with action codes 0 and 1, without one it uses codes 3 and 4. When
              // ads are removed or preference 7 is 1, the fallback action, code 2 or 5, runs at
              // once through get().
              if (target == home && menuState == 0) {
                  AdPoint adPoint = GS60_Android_Main.gs60_android_main.firebaseRemoteConfigGetAdPoint("popup_exit");
                  ApplyStateAction action;
                  if (adPoint != null) {
                      GameApplet adApp = GS60_Android_Main.applet;
                      if (!adApp.adsRemoved && adApp.getPreference(7) != 1) {
                          GS60_Android_Main.applet.adManager.showAdWithPoint("popup_exit", new ApplyStateAction(this, 0), new ApplyStateAction(this, 1), adPoint);
                          return;
                      }
                      action = new ApplyStateAction(this, 2);
                  } else {
                      GameApplet adApp = GS60_Android_Main.applet;
                      if (!adApp.adsRemoved && adApp.getPreference(7) != 1) {
                          GS60_Android_Main.applet.adManager.showAd("popup_exit", new ApplyStateAction(this, 3), new ApplyStateAction(this, 4));
                          return;
                      }
                      action = new ApplyStateAction(this, 5);
                  }
                  action.get();
              } else {
                  // Any other target is shown directly, and home when none was recorded.
                  appNow.showScreen(target == null ? home : target);
              }
          } else if (backPending && state == 4) {
              // backPending is cleared before branching, so it is set again only when the screen
              // just shown is the leaderboard owned by this screen.
              backPending = false;
              Screen previous = previousScreen;
              GameApplet appNow = GS60_Android_Main.applet;
              GameOverlayScreen stats = appNow.stats;
              if (previous == stats) {
                  stats.close(true);
              } else if (previous == this) {
                  menuState = 0;
              } else {
                  appNow.startTransition(5, 300, 1);
                  Screen target = previousScreen;
                  if (target == null) {
                      GameApplet homeApp = GS60_Android_Main.applet;
                      homeApp.showScreen(homeApp.adManager2);
                  } else {
                      GS60_Android_Main.applet.showScreen(target);
                      Screen shown = previousScreen;
                      LeaderboardScreen board = GS60_Android_Main.applet.alerts;
                      if (shown == board && board.owner == this) {
                          backPending = true;
                      }
                  }
              }
          } else if (state != 3 && state != 2) {
              if (state == 5) {
                  menuState = 0;
              } else if (state == 6) {
                  // popupPending is cleared, the stats screen is closed, then shown again after a
                  // transition.
                  if (popupPending) {
                      popupPending = false;
                      GS60_Android_Main.applet.stats.close(true);
                      GS60_Android_Main.applet.startTransition(5, 300, 1);
                      GameApplet appNow = GS60_Android_Main.applet;
                      appNow.showScreen(appNow.stats);
                  } else {
                      GameApplet appNow = GS60_Android_Main.applet;
                      // A pendingRulesPage other than -1 is reset to -1 and optionsStats is shown;
                      // otherwise back goes to the settings page. onMessage(1) reads that field to
                      // open page 6.
                      if (appNow.pendingRulesPage != -1) {
                          appNow.pendingRulesPage = -1;
                          appNow.showScreen(appNow.optionsStats);
                      } else {
                          menuState = 0;
                      }
                  }
              } else {
                  menuState = 0;
              }
          } else {
              // About (2) and FAQ (3) step back to the support page (4).
              menuState = 4;
              needsRedraw = true;
          }
      }
  }

  @Override
  public final void onFrame() {
      // Uptime is truncated to int; the subtraction still gives the right delta across a wrap.
      // Example: last 1000 and now 1350 give 350, stored as 200; a backward reading also becomes
      // 200.
      int now = (int) SystemClock.uptimeMillis();
      int elapsed = now - lastFrameTime;
      frameDelta = elapsed;
      lastFrameTime = now;
      if (elapsed < 0 || elapsed > 200) {
          frameDelta = 200;
      }
      GS60_Android_Main.applet.beginFrame();
      // The previous render mode is kept and restored at the end of the frame.
      int renderMode = GS60_Android_Main.applet.setRenderMode(15, false);
      GameApplet applet = GS60_Android_Main.applet;
      int currentHeight = applet.screenHeight;
      this.screenHeight = currentHeight;
      // Only a change in screenHeight is detected. It sets sizeChanged and needsRedraw, so the
      // text page reseats its scroller at the same relative position.
      if (lastScreenHeight != currentHeight) {
          this.sizeChanged = true;
          needsRedraw = true;
      }
      lastScreenHeight = currentHeight;
      applet.drawXpPanel(true, false);
      int state = menuState;
      // Support page sizing. Example: screenWidth 1080 and screenHeight 1920 take the sh > sw
      // branch; ratio 29127 picks 916, so width is 1080*916/1000 = 989, capped at 95% of
      // safeAreaWidth (950 for 1000), and height 950*7375/10000 = 700.
      if (state == 4) {
          GameApplet sizingApp = GS60_Android_Main.applet;
          int sh = sizingApp.screenHeight;
          int sw = sizingApp.screenWidth;
          int wideFactor = 916;
          if (sh > sw) {
              sizingApp.updateLayout();
              GameApplet layoutApp = GS60_Android_Main.applet;
              int lw = layoutApp.screenWidth;
              int lh = layoutApp.screenHeight;
              int width = this.panelWidth = lw * ((lw > lh ? (lw << 14) / lh : (lh << 14) / lw) <= 22937 ? 760 : wideFactor)
                      / 1000;
              int maxWidth = layoutApp.safeAreaWidth * 95 / 100;
              if (width > maxWidth) {
                  this.panelWidth = maxWidth;
              }
          } else {
              this.panelWidth = sh * ((sw > sh ? (sw << 14) / sh : (sh << 14) / sw) <= 22937 ? 760 : wideFactor) / 1000;
          }
          this.panelHeight = this.panelWidth * 7375 / 10000;
      } else if (state == 5) {
          GameApplet sizingApp = GS60_Android_Main.applet;
          int sh = sizingApp.screenHeight;
          int sw = sizingApp.screenWidth;
          if (sh < sw) {
              this.panelHeight = (this.panelWidth = sh * ((sw > sh ? (sw << 14) / sh : (sh << 14) / sw) <= 22937 ? 7317 : 9770)
                      / 10000) * 1577 / 1000;
          } else {
              this.panelHeight = (this.panelWidth = sw * ((sw > sh ? (sw << 14) / sh : (sh << 14) / sw) <= 22937 ? 920 : 1245)
                      / 1000) * 595 / 1000;
          }
      } else if (state != 6 && state != 7) {
          GameApplet sizingApp = GS60_Android_Main.applet;
          int sw = sizingApp.screenWidth;
          int sh = sizingApp.screenHeight;
          if ((sw > sh ? (sw << 14) / sh : (sh << 14) / sw) <= 22937) {
              int size;
              if (sh > sw) {
                  size = sw * 821 / 1000;
              } else {
                  size = sh * 792 / 1000;
              }
              this.panelWidth = size;
              this.panelHeight = sh > sw ? size * 940 / 1000 : size * 1260 / 1000;
          } else {
              int size;
              if (sh > sw) {
                  size = sw * 884 / 1000;
              } else {
                  size = sh * 925 / 1000;
              }
              this.panelWidth = size;
              this.panelHeight = sh > sw ? size * 958 / 1000 : size * 1316 / 1000;
          }
      } else {
          GameApplet sizingApp = GS60_Android_Main.applet;
          int sh = sizingApp.screenHeight;
          int sw = sizingApp.screenWidth;
          if (sh < sw) {
              if ((sw > sh ? (sw << 14) / sh : (sh << 14) / sw) <= 22937) {
                  int base = sh * 925 / 1000;
                  this.baseWidth = base;
                  this.panelWidth = base * 9014 / 10000;
                  this.panelHeight = base * 12238 / 10000;
              } else {
                  int base = sh * 1163 / 1000;
                  this.baseWidth = base;
                  this.panelWidth = base * 8048 / 10000;
                  this.panelHeight = base * 12273 / 10000;
              }
          } else if ((sw > sh ? (sw << 14) / sh : (sh << 14) / sw) <= 22937) {
              int base = sw * 925 / 1000;
              this.baseWidth = base;
              this.panelWidth = base;
              this.panelHeight = base * 8494 / 10000;
          } else {
              int base = sw * 11613 / 10000;
              this.baseWidth = base;
              this.panelWidth = base;
              this.panelHeight = base * 6820 / 10000;
          }
      }
      // frameImage has to be loaded here because getScaleFactor divides by its width.
      TiledImage frame = frameImage;
      if (frame == null || !frame.ready) {
          if (frame == null) {
              frameImage = new TiledImage();
          }
          frameImage.loadImage("/m2__pregame_frame.png");
      }
      int scale = getScaleFactor();
      // Scaled sizes in this file follow one pattern: a pixel count shifted left 14, multiplied by
      // the fixed-point scale, then shifted right twice. With a 240 px frame and scale 16384
      // (1.0), 240*10/120 = 20 gives a 20 px inset.
      int frameInset = (int) ((long) (frameImage.width * 10 / 120 << 14) * scale >> 14) >> 14;
      int oldHeight = this.panelHeight;
      GameApplet layoutApp = GS60_Android_Main.applet;
      int screenW = layoutApp.screenWidth;
      int topMargin = layoutApp.topMargin;
      int bottomMargin = layoutApp.bottomMargin;
      int margins = topMargin + bottomMargin;
      // Caps panelHeight to the room between the margins plus frameInset and keeps the aspect:
      // height 1000 with screenWidth 900, margins 100 and inset 20 becomes 820, and width 800
      // becomes 656. screenWidth serves as the vertical extent here, as the touch checks near the
      // end of onFrame also show.
      if (oldHeight > screenW - margins + frameInset) {
          int newHeight = this.panelHeight = screenW - topMargin - bottomMargin + frameInset;
          this.panelWidth = this.panelWidth * newHeight / oldHeight;
      }
      int frameScreenHeight = this.screenHeight;
      int width = this.panelWidth;
      int panelLeft = this.panelX = q_2.d(frameScreenHeight, width, 2, 0);
      int height = this.panelHeight;
      // Worked example: screenWidth 1000, margins 60 and 40, height 800 and inset 20 give panelY =
      // (1000-100-800-20)/2 + 100 = 140.
      int panelTop = panelY = (screenW - bottomMargin - topMargin - height - frameInset) / 2 + margins;
      int screenH = layoutApp.screenHeight;
      // When screenHeight exceeds screenWidth and the room right of panelLeft (layoutWidth less 7%
      // of layoutMargin) is wider than the panel, the panel grows: first to the height from
      // topMargin to its current bottom at the same aspect, then back to that room if it came out
      // too wide.
      if (screenH > screenW) {
          int availableWidth = layoutApp.layoutWidth - layoutApp.layoutMargin * 7 / 100 - panelLeft;
          if (availableWidth > width) {
              int fitHeight = panelTop + height - topMargin;
              int fitWidth = fitHeight * width / height;
              if (fitWidth > availableWidth) {
                  this.panelHeight = height * availableWidth / width;
                  this.panelWidth = availableWidth;
              } else {
                  this.panelWidth = fitWidth;
                  this.panelHeight = fitHeight;
              }
              // Text pages 2, 6 and 7 then take the full height between two top margins; other
              // pages are placed at (screenWidth - panelHeight) / 2.
              int fitState = menuState;
              if (fitState != 6 && fitState != 7 && fitState != 2) {
                  panelY = (screenW - this.panelHeight) / 2;
              } else {
                  this.panelHeight = screenW - topMargin * 2;
                  panelY = topMargin;
              }
          }
      }
      // Outside page 0, when screenHeight is below screenWidth, baseWidth reverses the panelWidth
      // = base * 9014 / 10000 (or 8048) step: panelWidth 901 gives back 999.
      int backState = menuState;
      if (backState == 0) {
          this.baseWidth = this.panelWidth;
      } else if (screenH < screenW) {
          if ((screenW > screenH ? (screenW << 14) / screenH : (screenH << 14) / screenW) <= 22937) {
              this.baseWidth = this.panelWidth * 10000 / 9014;
          } else {
              this.baseWidth = this.panelWidth * 10000 / 8048;
          }
      } else {
          this.baseWidth = this.panelWidth;
      }
      // The back label reads Home only on the settings page when the screen returns to home
      // (adManager2).
      layoutApp.setBackLabel(18000, currentScreen == layoutApp.adManager2 && backState == 0 ? "Home" : "Back");
      // The tabs come first: the colour layoutPanel gives the title is the page text's too.
      if (menuState <= 3) {
          drawTabs();
      }
      // layoutPanel must run before the page drawers, because it sets the content and side boxes
      // they read.
      layoutPanel();
      int drawState = menuState;
      if (drawState == 4) {
          // About page: "About" and "Contact Support" buttons.
          int buttonScale = getScaleFactor();
          TiledImage action = actionButtonImage;
          if (action == null || !action.ready) {
              if (action == null) {
                  actionButtonImage = new TiledImage();
              }
              actionButtonImage.loadImage("m2_action_btn.png");
          }
          TiledImage buttonImage = actionButtonImage;
          int imageW = buttonImage.width;
          int imageH = buttonImage.height;
          int panelW = this.panelWidth;
          int boxX = panelW * 2197 / 10000;
          int boxY = panelW * 2038 / 10000;
          int boxW = panelW * 5570 / 10000;
          int boxH = panelW * 3783 / 10000;
          // With panelWidth 1000 the box sits at 219,203 and measures 557 by 378. Buttons are 463
          // by 134 with a 4 px gap, 47 px in from the box's left; About is 53 px and Contact
          // Support 191 px below the box's top, so the pair straddles its middle.
          layoutSecondRow(boxX, boxY, boxW, boxH, buttonScale);
          int buttonPanelW = this.panelWidth;
          int gap = buttonPanelW * 40 / 10000;
          int buttonW = buttonPanelW * 4632 / 10000;
          int buttonH = buttonPanelW * 1342 / 10000;
          int buttonOffsetX = boxW / 2 - buttonW / 2;
          int halfBox = boxH / 2;
          int halfGap = gap / 2;
          int firstOffsetY = halfBox - halfGap - buttonH;
          int secondOffsetY = halfGap + halfBox;
          int padding = buttonH * 25 / 100;
          int buttonX = this.panelX + boxX + buttonOffsetX;
          int aboutY = panelY + boxY + firstOffsetY;
          GS60_Android_Main.applet.addButton(buttonX, aboutY, buttonW, buttonH, buttonX, aboutY, buttonW, buttonH, 18001, 50, 0);
          GameApplet drawApp = GS60_Android_Main.applet;
          TiledImage aboutImage = actionButtonImage;
          // The button frame is nine-sliced, with corners a third of the image each way.
          int sliceW = imageW / 3;
          int sliceH = imageH / 3;
          drawApp.drawFrame(aboutImage, buttonX, aboutY, buttonW, buttonH, imageW, imageH, sliceW, sliceH, 0, 1, 16777215, buttonScale);
          // These colours stay in force for the Contact Support label, which draws without setting
          // them again.
          GS60_Android_Main.applet.textStyle.setColors(16114810, 5317632);
          GameApplet textApp = GS60_Android_Main.applet;
          int textX = q_2.C(this.panelX, boxX, buttonOffsetX, padding);
          int textY = q_2.C(panelY, boxY, firstOffsetY, padding);
          int doublePadding = padding * 2;
          int textW = buttonW - doublePadding;
          int textH = buttonH - doublePadding;
          textApp.drawText(textX, textY, textW, textH, "About", 1);
          // Every label draw in this file is followed by graphics.popMatrix; keep that pairing
          // when adding labels.
          GS60_Android_Main.applet.graphics.popMatrix();
          int supportY = panelY + boxY + secondOffsetY;
          GS60_Android_Main.applet.addButton(buttonX, supportY, buttonW, buttonH, buttonX, supportY, buttonW, buttonH, 18003, 50, 0);
          GS60_Android_Main.applet.drawFrame(actionButtonImage, buttonX, supportY, buttonW, buttonH, imageW, imageH, sliceW, sliceH, 0, 1, 16777215, buttonScale);
          GS60_Android_Main.applet.drawText(buttonX + padding, supportY + padding, textW, textH, "Contact Support", 1);
          GS60_Android_Main.applet.graphics.popMatrix();
      } else if (drawState == 5) {
          // Rules page: grid of 16 game buttons.
          TiledImage help = helpButtonImage;
          if (help == null || !help.ready) {
              if (help == null) {
                  helpButtonImage = new TiledImage();
              }
              helpButtonImage.loadImage("/m2_game_help_btn.png");
          }
          GameApplet gridApp = GS60_Android_Main.applet;
          int gridH = gridApp.screenHeight;
          int gridW = gridApp.screenWidth;
          int cellW;
          int columns;
          // When screenHeight is below screenWidth the 16 games form 2 columns of 8, otherwise 4
          // by 4; cell height keeps the button image's aspect.
          if (gridH < gridW) {
              cellW = this.panelWidth * 3819 / 10000;
              columns = 2;
          } else {
              cellW = this.panelWidth * 1988 / 10000;
              columns = 4;
          }
          int rows = 16 / columns;
          TiledImage helpImage = helpButtonImage;
          int imageW = helpImage.width;
          int imageH = helpImage.height;
          int cellH = cellW * imageH / imageW;
          // Horizontal spacing splits the leftover width into columns + 1 equal gaps: contentWidth
          // 800 with 4 cells of 150 leaves 200, so 40 px each.
          int spacingX = (contentWidth - cellW * columns) / (columns + 1);
          int marginY = this.panelWidth * (gridH < gridW ? 25 : 15) / 1000;
          int freeHeight = contentHeight - cellH * rows - marginY * 2;
          // rows becomes the gap count: 4 rows leave 3 gaps sharing freeHeight, 8 rows leave 7.
          rows--;
          int spacingY = freeHeight / rows;
          int originX = this.panelX + contentX + spacingX;
          int originY = panelY + contentY + marginY;
          int textPadX = cellW * 10 / 100;
          int textPadY = cellH * 23 / 100;
          int cell = 0;
          for (int game = 0; game < 16; game++) {
              int column = cell % columns;
              int row = cell / columns;
              int cellX = column * cellW + (column * spacingX + originX);
              int cellY = row * cellH + (row * spacingY + originY);
              // Cell ids 18100 to 18115 open the matching rules page in onTouchUp; the names are
              // inputBuffer strings 1002 to 1017.
              GS60_Android_Main.applet.addButton(cellX, cellY, cellW, cellH, cellX, cellY, cellW, cellH, game + 18100, 50, 0);
              GS60_Android_Main.applet.drawTintedFrame(helpButtonImage, cellX, cellY, cellW, cellH, imageW, imageH, imageW / 3, imageH / 3, 8, 16777215);
              GS60_Android_Main.applet.textStyle.setColors(0, 16251886);
              String name = GS60_Android_Main.applet.inputBuffer.getString(game + 1002);
              GS60_Android_Main.applet.drawText(cellX + textPadX, cellY + textPadY, cellW - textPadX * 2, cellH - textPadY * 2, name, 1);
              GS60_Android_Main.applet.graphics.popMatrix();
              cell++;
          }
      } else if (drawState == 1) {
          drawTutorialList();
      } else if (drawState == 0) {
          drawSettings();
      } else if (drawState != 2 && drawState != 6 && drawState != 7) {
          if (drawState == 3) {
              drawFaqButton();
          } else if (drawState == 8) {
              // A dialogCode that is not listed draws only the panel and its title.
              int code = dialogCode;
              if (code == 801) {
                  drawDeleteAccountDialog();
              } else if (code == 806) {
                  drawCancelDeletionDialog();
              } else if (code == 802) {
                  drawDeleteConfirmDialog();
              } else if (code == 803) {
                  drawRequestSentDialog();
              } else if (code == 807) {
                  drawDeletionCanceledDialog();
              } else if (code == 804) {
                  drawMessageDialog("Something went wrong.\\\\Try again.");
              } else if (code == 805) {
                  drawMessageDialog("Network connection is required to delete account");
              }
          }
      } else {
          // Scrollable text page (about, rules, leaderboard help).
          GameApplet scrollApp = GS60_Android_Main.applet;
          TiledImage scrollbar = scrollApp.scrollbarImage;
          if (scrollbar == null || !scrollbar.ready) {
              if (scrollbar == null) {
                  scrollApp.scrollbarImage = new TiledImage();
              }
              GS60_Android_Main.applet.scrollbarImage.loadImage("/m2_scrollbar_bg.png");
          }
          // The scrollbar reserves twice the track image's width.
          int scrollbarWidth = GS60_Android_Main.applet.scrollbarImage.width * 2;
          int clipInset = (int) ((long) (strokeColorImage.height * 3 / 210 << 14) * getScaleFactor() >> 14) >> 14;
          Graphics clipGraphics = GS60_Android_Main.applet.graphics;
          int clipLeft = this.panelX;
          // Text is clipped to the content box, shrunk by clipInset at top and bottom;
          // clearScissor at the end of this branch lifts the clip.
          clipGraphics.setScissor(contentX + clipLeft, panelY + contentY + clipInset, contentWidth, contentHeight - clipInset * 2, 0);
          int delta = frameDelta;
          ScrollState drag = this.scroller;
          // The scroller advances by the clamped frame time before its position is read.
          drag.update(delta);
          GameApplet textApp = GS60_Android_Main.applet;
          int lineHeight = textApp.fontMetrics.height;
          int panelW = this.panelWidth;
          int sidePadding = panelW * 21 / 680;
          int topPadding = panelW * 33 / 1000;
          int textW = textApp.screenWidth;
          int textH = textApp.screenHeight;
          // textScale maps the font height to a target line height in fixed point. On a 1080 by
          // 1920 screen the ratio 29127 picks 1080*27/468 = 62 px, and a 31 px font gives
          // (62<<14)/31 = 32768, a 2x scale.
          int textScale = (((textW > textH ? (textW << 14) / textH : (textH << 14) / textW) <= 22937
                  ? (textH <= textW ? textH : textW) * 35 / 936 : (textH <= textW ? textH : textW) * 27 / 468) << 14) / lineHeight;
          int viewWidth = contentWidth - scrollbarWidth;
          int doubleSide = sidePadding * 2;
          int textAreaWidth = viewWidth - doubleSide;
          int viewHeight = contentHeight - scrollbarWidth * 2;
          long scaleLong = textScale;
          // wrapWidth is the pixel width divided by the scale, i.e. the width in unscaled font
          // units: 800 px at 2x wraps at 400.
          int wrapWidth = (int) (((long) (textAreaWidth << 14) << 14) / scaleLong) >> 14;
          int textState = menuState;
          String text;
          if (textState == 2) {
              text = scrollText;
          } else if (textState == 6) {
              int stringId = rulesPage + 22;
              text = textApp.inputBuffer.getString(stringId);
          } else if (textState == 7) {
              text = "Welcome to the Leaderboards!\\\\This is where you'll set high scores, outrank your friends, and help your team reach the Top 10.\\\\Teams:\\Join a team and win as many games as you can! Whether you're Queen of Klondike, or a Jack of all Solitaire, every point you earn is a contribution to your team's overall score. Recruit your friends to build a massive Team and shoot to the top of the leaderboards. This tournament starts fresh every week!\\\\World:\\We'll track your top score for every game type and compare it to players from around the world. The red bar is called the heat bar, and it shows your percentile among all players.\\\\Friends:\\This is a leaderboard for you and players you know. Invite friends, family, and rivals to a solitaire competition that's as friendly or fierce as you want it to be! Post a new high score every day in the Daily rankings. The Weekly rankings are made up of your best score from each day.\\\\Previous Scores:\\Go here to see past leaderboard results. Previous Day will show the high scores you posted yesterday (or the last time you played). The totals of all the scores you posted that week will be shown under Previous Week.\\\\Notes:\\\\The week starts on Monday at 12:00 a.m. and runs until Sunday at 11:59 p.m. PT.\\\\Your starting team is based on location, but can be changed in the settings.\\Facebook login is required to participate in the World and Friends leaderboards.";
          } else {
              text = "";
          }
          GameApplet measureApp = GS60_Android_Main.applet;
          // The first wrapText call, passed false, is the one whose result sizes the text; that
          // height is scaled back to screen pixels. Both calls space lines by half the font
          // height.
          int textHeight = (int) ((measureApp.wrapText(false, text, 0, 0, wrapWidth, 999999, 0, measureApp.fontMetrics.height / 2, 0, -1) << 14) * scaleLong >> 14)
                  >> 14;
          int minScroll;
          // minScroll is zero when the text fits and minus the overflow otherwise: 1000 px of text
          // in a 600 px view gives -400.
          if (textHeight <= viewHeight) {
              minScroll = 0;
          } else {
              minScroll = -(textHeight - viewHeight);
          }
          int offset;
          int barWidth;
          if (minScroll < 0) {
              // The scroller is reseated only on needsRedraw and only when the text overflows, so
              // the flag stays set while the text fits. After a resize the start keeps the
              // fraction: scrollOffset 8192 with 400 px overflow starts at 200; otherwise it
              // starts at the top.
              if (needsRedraw) {
                  needsRedraw = false;
                  int start;
                  if (this.sizeChanged) {
                      start = (int) ((long) (this.scrollOffset << 14) * (textHeight - viewHeight) >> 14) >> 14;
                      this.sizeChanged = false;
                  } else {
                      start = 0;
                  }
                  drag.start(8);
                  drag.setBounds(this.panelX + contentX, panelY + contentY + topPadding, textAreaWidth, viewHeight);
                  drag.initAxis(1, textHeight, start);
              }
              offset = drag.getPosition(1);
              barWidth = scrollbarWidth;
          } else {
              // Fitting text gets no scrollbar, so it wraps at the full content width less the
              // side padding.
              wrapWidth = (int) (((long) (contentWidth - doubleSide << 14) << 14) / scaleLong) >> 14;
              offset = 0;
              barWidth = 0;
          }
          // Stores the position as a fraction: an offset of 100 with 400 px overflow gives
          // (100<<14)/400 = 4096, a quarter.
          this.scrollOffset = minScroll < 0 ? (offset << 14) / (textHeight - viewHeight) : 0;
          Graphics textGraphics = GS60_Android_Main.applet.graphics;
          int textLeft = this.panelX + contentX;
          // The scale is anchored at the content centre, moved left by half the bar, and at the
          // scrolled text top; the popMatrix right after wrapText removes it.
          textGraphics.transformAt(textScale, textScale, contentWidth / 2 + textLeft - barWidth / 2 << 14, panelY + contentY + topPadding - offset << 14, 0);
          GameApplet wrapApp = GS60_Android_Main.applet;
          int wrapLeft = this.panelX + contentX;
          wrapApp.wrapText(true, text, (contentWidth - wrapWidth - barWidth) / 2 + wrapLeft, panelY + contentY + topPadding - offset, wrapWidth, 999999, 0, wrapApp.fontMetrics.height / 2, 0,
                  -1);
          GS60_Android_Main.applet.graphics.popMatrix();
          if (minScroll < 0) {
              int barX = this.panelX + contentX + contentWidth;
              GameApplet barApp = GS60_Android_Main.applet;
              int barImageWidth = barApp.scrollbarImage.width;
              int barY = panelY + contentY + scrollbarWidth;
              // Thumb height is the view height squared over the text height: a 600 px view over
              // 1000 px of text gives 360.
              int thumbHeight = viewHeight * viewHeight / (viewHeight - minScroll);
              barApp.drawScrollbar(barX - barImageWidth * 2, barY, viewHeight, thumbHeight, gi.b(thumbHeight, viewHeight, offset, minScroll), barImageWidth, 16777215, 16777215);
          }
          GS60_Android_Main.applet.graphics.clearScissor();
      }
      // Decorations, dialog, restore popup and adManager3 are drawn in that order after the page,
      // so each later one sits on top.
      drawDecorations();
      if (GS60_Android_Main.applet.adManager.isShowing()) {
          GS60_Android_Main.applet.pauseForAd();
      }
      GameApplet dialogApp = GS60_Android_Main.applet;
      DialogManager dialog = dialogApp.appState2;
      // The dialog is drawn only while it is open and this screen is the applet's current one.
      if (dialog.frameCount != 0 && dialogApp.currentScreen2 == this) {
          dialog.draw();
      }
      GameApplet popupApp = GS60_Android_Main.applet;
      if (popupApp.restorePopupVisible) {
          popupApp.drawRestorePopup();
          GameApplet hotspotApp = GS60_Android_Main.applet;
          // The hit area spans the whole screen with id 1096; its extent is given as screenHeight
          // by screenWidth, the same order the pointer check below uses for touchX and touchY.
          hotspotApp.graphics.registerHitArea(0, 0, hotspotApp.screenHeight, hotspotApp.screenWidth, 1096, 64);
          GameApplet touchApp = GS60_Android_Main.applet;
          int pointerX;
          int pointerY;
          boolean pressed;
          // restorePopupPressed is true only while the pointer is down inside those bounds.
          if (touchApp.pointerDown && (pointerX = touchApp.touchX) >= 0 && pointerX <= touchApp.screenHeight + 0 && (pointerY = touchApp.touchY) >= 0
                  && pointerY <= touchApp.screenWidth + 0) {
              pressed = true;
          } else {
              pressed = false;
          }
          touchApp.restorePopupPressed = pressed;
      }
      GS60_Android_Main.applet.adManager3.draw();
      // Restores the render mode saved at the frame start, before the animation, banner and
      // inactive-ad updates.
      GS60_Android_Main.applet.setRenderMode(renderMode, true);
      GS60_Android_Main.applet.animationQueue.update();
      GS60_Android_Main.applet.updateBannerLayout();
      checkInactiveAd();
  }

  @Override
  public final void onMessage(int code) {
      // Resets per-visit state, loads images and rebuilds the texts. The purchasing lock is
      // released here, so an account request sent earlier stops blocking input once onMessage
      // runs.
      markActive();
      selectedGame = 3;
      int index = 0;
      purchasing = false;
      dialogOpen = false;
      loadImages();
      StringBuffer buffer = new StringBuffer(32767);
      buffer.append("Thanks for playing Pyramid Solitaire Deluxe" + String.valueOf('\u00ae') + " 2 v");
      buffer.append("4.64.3!\\\\\\\\Explore the social features, competitive play, and all new graphics.\\\\\\Sign in to Facebook to earn bonus coins when your friends play!\\\\\\You can win COINS by winning any game! Tap any of the palette buttons to go to the store, where you can purchase great new card fronts, card backs, and tables.\\\\\\Enjoy the game, and feel free to send any feedback our way! We're always listening.\\\\\\{push c=109,141,230;cf=186,202,248;menu=-35;hs=997}Share Feedback{pop}\\\\\\Use of this application is governed by Examplesoft's {push c=109,141,230;cf=186,202,248;menu=-33;hs=999}Terms of Service{pop}\\\\\\Collection and use of personal data are subject to Examplesoft's {push c=109,141,230;cf=186,202,248;menu=-34;hs=998}Privacy Policy{pop}");
      // The user id and build number lines are appended only for a userId above 0.
      if (GS60_Android_Main.applet.userId > 0) {
          buffer.append("\\\\\\Your Examplesoft user id: ");
          buffer.append(GS60_Android_Main.applet.userId);
          buffer.append("\\\\\\Build number: ");
          buffer.append(GS60_Android_Application.GetAndroidBuildNumberString());
      }
      scrollText = buffer.toString();
      // Opened fresh: restore a saved page, a pending rules page, or the settings page.
      if (code == 1) {
          int saved = savedState;
          // Priority on a fresh open: a non-zero savedState, which is then cleared; otherwise
          // pendingRulesPage, left set here and cleared by back from that page; otherwise the
          // settings tab. scrollOffset restarts at 0 in all three cases.
          if (saved != 0) {
              menuState = saved;
              savedState = 0;
          } else {
              int page = GS60_Android_Main.applet.pendingRulesPage;
              if (page != -1) {
                  rulesPage = page;
                  menuState = 6;
              } else {
                  selectedOption = 0;
                  menuState = 0;
              }
          }
          scrollOffset = 0;
      }
      GameApplet applet = GS60_Android_Main.applet;
      int halfWidth = applet.screenHeight / 2;
      applet.textStyle.setColors(0, 16777215);
      String[] labels = menuLabels;
      // Titles for pages 0 to 5, 7 and 8; drawTabs shows the first four as tab labels.
      labels[0] = "Global Settings";
      labels[1] = "Tutorial";
      labels[2] = "About";
      labels[3] = "Frequently Asked Questions";
      labels[4] = "Support";
      labels[5] = "Rules and Scoring";
      labels[7] = "Leaderboards";
      labels[8] = "Delete Account";
      // Fills menuTexts 0 to 15 with strings 913 to 928.
      for (; index < 16; index++) {
          String name = GS60_Android_Main.applet.inputBuffer.getString(index + 913);
          menuTexts[index] = name;
      }
      // Forces the text page to reseat its scroller on the next frame.
      needsRedraw = true;
  }

  @Override
  public final void onKeyPressed(int code) {
      // Input routing, first match wins: adManager3 while active, then an open dialog, then
      // nothing while the tutorial tab has dialogOpen. Otherwise the scroller sees the event and,
      // only when it is not dragging (state 0) and the tutorial tab is selected, the tutorial gets
      // it too.
      if (GS60_Android_Main.applet.adManager3.isActive()) {
          GS60_Android_Main.applet.adManager3.notifyTouch(code);
          return;
      }
      GameApplet applet = GS60_Android_Main.applet;
      DialogManager dialog = applet.appState2;
      if (dialog.frameCount != 0) {
          dialog.handlePointerEvent(code);
          return;
      }
      if (selectedOption == 1 && dialogOpen) {
          return;
      }
      ScrollState drag = this.scroller;
      drag.onTouch(code);
      if (drag.state != 0) {
          return;
      }
      if (selectedOption == 1) {
          GS60_Android_Main.applet.tutorial.onKeyPressed(code);
      }
  }

  // Corner decorations drawn over the panel for the current page.
  public final void drawDecorations() {
      // Pages 2 and 4 use images 23 and 24, page 3 uses 13 and 14, pages 6 and 7 use 21 and 22,
      // and pages 0, 1, 5 and 8 get none. Each image loads lazily, is sized from panel or base
      // width with its aspect kept, and is drawn as an axis-aligned quad in 14-bit fixed point
      // with the whole image as source.
      int state = menuState;
      if (state != 0) {
          if (state != 6 && state != 7) {
              if (state == 2) {
                  TiledImage decor23 = this.decorImage23;
                  if (decor23 == null || !decor23.ready) {
                      if (decor23 == null) {
                          this.decorImage23 = new TiledImage();
                      }
                      this.decorImage23.loadImage("/m2_decor_23.png");
                  }
                  TiledImage decor24 = this.decorImage24;
                  if (decor24 == null || !decor24.ready) {
                      if (decor24 == null) {
                          this.decorImage24 = new TiledImage();
                      }
                      this.decorImage24.loadImage("/m2_decor_24.png");
                  }
                  int scale = getScaleFactor();
                  // The inset adds two scaled borders: 6/210 of the stroke image height and 28/120
                  // of the frame image height.
                  int inset = ((int) ((long) (strokeColorImage.height * 6 / 210 << 14) * getScaleFactor() >> 14) >> 14)
                          + ((int) ((long) (frameImage.height * 28 / 120 << 14) * scale >> 14) >> 14);
                  TiledImage topDecor = this.decorImage23;
                  int imageW = topDecor.width;
                  int imageH = topDecor.height;
                  // At panelWidth 680 the top decoration is 110 px wide; a 220 by 100 image gives
                  // it 50 px of height.
                  int decorW = this.panelWidth * 110 / 680;
                  int decorH = imageH * decorW / imageW;
                  int x = this.panelX + contentX;
                  int y = gi.w(decorH, 82, 100, panelY + contentY + 0);
                  Graphics graphics = GS60_Android_Main.applet.graphics;
                  int left = x << 14;
                  int top = y << 14;
                  int right = x + decorW << 14;
                  int bottom = y + decorH << 14;
                  graphics.drawQuad(topDecor, left, top, right, top, left, bottom, right, bottom, 0, 0, imageW << 14, imageH << 14, 16777215);
                  TiledImage bottomDecor = this.decorImage24;
                  int bottomImageW = bottomDecor.width;
                  int bottomImageH = bottomDecor.height;
                  int panelW = this.panelWidth;
                  int bottomW = panelW * 79 / 680;
                  int bottomH = bottomImageH * bottomW / bottomImageW;
                  int bottomX = q_2.D(this.panelX, panelW, inset, bottomW);
                  int bottomY = gi.w(bottomH, 90, 100, panelY + panelHeight - inset);
                  Graphics bottomGraphics = GS60_Android_Main.applet.graphics;
                  int bottomLeft = bottomX << 14;
                  int bottomTop = bottomY << 14;
                  int bottomRight = bottomX + bottomW << 14;
                  int bottomBottom = bottomY + bottomH << 14;
                  bottomGraphics.drawQuad(bottomDecor, bottomLeft, bottomTop, bottomRight, bottomTop, bottomLeft, bottomBottom, bottomRight, bottomBottom, 0, 0, bottomImageW << 14, bottomImageH << 14, 16777215);
              } else if (state == 3) {
                  TiledImage decor13 = this.decorImage13;
                  if (decor13 == null || !decor13.ready) {
                      if (decor13 == null) {
                          this.decorImage13 = new TiledImage();
                      }
                      this.decorImage13.loadImage("/m2_decor_13.png");
                  }
                  TiledImage decor14 = this.decorImage14;
                  if (decor14 == null || !decor14.ready) {
                      if (decor14 == null) {
                          this.decorImage14 = new TiledImage();
                      }
                      this.decorImage14.loadImage("/m2_decor_14.png");
                  }
                  TiledImage leftDecor = this.decorImage13;
                  int imageW = leftDecor.width;
                  int imageH = leftDecor.height;
                  int panelW = this.panelWidth;
                  int decorW = panelW * 111 / 680;
                  int decorH = imageH * decorW / imageW;
                  // Page 3 leaves a gap of 226/680 of the panel width at the content centre, with
                  // decoration 13 ending at its left edge and 14 starting at its right edge.
                  int gapW = panelW * 226 / 680;
                  int contentLeft = this.panelX + contentX;
                  int x = (contentWidth - gapW) / 2 + contentLeft - decorW;
                  int contentTop = panelY + contentY;
                  int y = q_2.d(contentHeight, decorH, 2, contentTop);
                  Graphics graphics = GS60_Android_Main.applet.graphics;
                  int left = x << 14;
                  int top = y << 14;
                  int right = x + decorW << 14;
                  int bottom = y + decorH << 14;
                  graphics.drawQuad(leftDecor, left, top, right, top, left, bottom, right, bottom, 0, 0, imageW << 14, imageH << 14, 16777215);
                  TiledImage rightDecor = this.decorImage14;
                  int rightImageW = rightDecor.width;
                  int rightImageH = rightDecor.height;
                  int rightW = this.panelWidth * 106 / 680;
                  int rightH = rightImageH * rightW / rightImageW;
                  int rightContentLeft = this.panelX + contentX;
                  int rightX = (contentWidth + gapW) / 2 + rightContentLeft;
                  int rightContentTop = panelY + contentY;
                  int rightY = q_2.d(contentHeight, rightH, 2, rightContentTop);
                  Graphics rightGraphics = GS60_Android_Main.applet.graphics;
                  int rightLeft = rightX << 14;
                  int rightTop = rightY << 14;
                  int rightRight = rightX + rightW << 14;
                  int rightBottom = rightY + rightH << 14;
                  rightGraphics.drawQuad(rightDecor, rightLeft, rightTop, rightRight, rightTop, rightLeft, rightBottom, rightRight, rightBottom, 0, 0, rightImageW << 14, rightImageH << 14, 16777215);
              } else if (state == 4) {
                  TiledImage decor23 = this.decorImage23;
                  if (decor23 == null || !decor23.ready) {
                      if (decor23 == null) {
                          this.decorImage23 = new TiledImage();
                      }
                      this.decorImage23.loadImage("/m2_decor_23.png");
                  }
                  TiledImage decor24 = this.decorImage24;
                  if (decor24 == null || !decor24.ready) {
                      if (decor24 == null) {
                          this.decorImage24 = new TiledImage();
                      }
                      this.decorImage24.loadImage("/m2_decor_24.png");
                  }
                  TiledImage topDecor = this.decorImage23;
                  int imageW = topDecor.width;
                  int imageH = topDecor.height;
                  int decorW = this.panelWidth * 2018 / 10000;
                  int decorH = imageH * decorW / imageW;
                  int inset = (int) ((long) (frameImage.width * 28 / 120 << 14) * getScaleFactor() >> 14) >> 14;
                  int panelLeft = this.panelX;
                  // Page 4 puts decoration 23 in from the panel's left by 120% of the scaled frame
                  // border; 24 is placed from the right side with the same sideInset.
                  int sideInset = inset * 120 / 100;
                  int x = panelLeft + sideInset;
                  int y = q_2.D(panelY, panelHeight, decorH, inset);
                  Graphics graphics = GS60_Android_Main.applet.graphics;
                  TiledImage decor = this.decorImage23;
                  int left = x << 14;
                  int top = y << 14;
                  int right = x + decorW << 14;
                  int bottom = y + decorH << 14;
                  graphics.drawQuad(decor, left, top, right, top, left, bottom, right, bottom, 0, 0, imageW << 14, imageH << 14, 16777215);
                  TiledImage bottomDecor = this.decorImage24;
                  int bottomImageW = bottomDecor.width;
                  int bottomImageH = bottomDecor.height;
                  int panelW = this.panelWidth;
                  int bottomW = panelW * 106 / 680;
                  int bottomH = bottomImageH * bottomW / bottomImageW;
                  int bottomX = q_2.D(this.panelX, panelW, bottomW, sideInset);
                  int bottomY = gi.w(inset, 110, 100, panelY + panelHeight - bottomH);
                  Graphics bottomGraphics = GS60_Android_Main.applet.graphics;
                  int bottomLeft = bottomX << 14;
                  int bottomTop = bottomY << 14;
                  int bottomRight = bottomX + bottomW << 14;
                  int bottomBottom = bottomY + bottomH << 14;
                  bottomGraphics.drawQuad(bottomDecor, bottomLeft, bottomTop, bottomRight, bottomTop, bottomLeft, bottomBottom, bottomRight, bottomBottom, 0, 0, bottomImageW << 14, bottomImageH << 14, 16777215);
              }
          } else {
              TiledImage decor21 = this.decorImage21;
              if (decor21 == null || !decor21.ready) {
                  if (decor21 == null) {
                      this.decorImage21 = new TiledImage();
                  }
                  this.decorImage21.loadImage("/m2_decor_21.png");
              }
              TiledImage decor22 = this.decorImage22;
              if (decor22 == null || !decor22.ready) {
                  if (decor22 == null) {
                      this.decorImage22 = new TiledImage();
                  }
                  this.decorImage22.loadImage("/m2_decor_22.png");
              }
              TiledImage leftDecor = this.decorImage21;
              int imageW = leftDecor.width;
              int imageH = leftDecor.height;
              GameApplet applet = GS60_Android_Main.applet;
              int sw = applet.screenWidth;
              int sh = applet.screenHeight;
              int decorW;
              int decorOffset;
              // Decoration 21 is centred decorOffset left of the panel centre and 22 rightOffset
              // right of it, both sized by baseWidth. With baseWidth 1000 and a narrow ratio, 21
              // is 127 px wide and centred 318 px left of centre.
              if ((sw > sh ? (sw << 14) / sh : (sh << 14) / sw) <= 22937) {
                  int base = this.baseWidth;
                  decorW = base * 1274 / 10000;
                  decorOffset = base * 3188 / 10000;
              } else {
                  int base = this.baseWidth;
                  decorW = base * 1043 / 10000;
                  decorOffset = base * 2941 / 10000;
              }
              int decorH = imageH * decorW / imageW;
              int y = gi.w(decorH, 56, 62, panelY + contentY);
              int panelLeft = this.panelX;
              int x = this.panelWidth / 2 + panelLeft - decorW / 2 - decorOffset;
              Graphics graphics = applet.graphics;
              int left = x << 14;
              int top = y << 14;
              int right = x + decorW << 14;
              int bottom = y + decorH << 14;
              graphics.drawQuad(leftDecor, left, top, right, top, left, bottom, right, bottom, 0, 0, imageW << 14, imageH << 14, 16777215);
              TiledImage rightDecor = this.decorImage22;
              int rightImageW = rightDecor.width;
              int rightImageH = rightDecor.height;
              GameApplet rightApp = GS60_Android_Main.applet;
              int rsw = rightApp.screenWidth;
              int rsh = rightApp.screenHeight;
              int rightW;
              int rightOffset;
              if ((rsw > rsh ? (rsw << 14) / rsh : (rsh << 14) / rsw) <= 22937) {
                  int base = this.baseWidth;
                  rightW = base * 1379 / 10000;
                  rightOffset = base * 3082 / 10000;
              } else {
                  int base = this.baseWidth;
                  rightW = base * 1125 / 10000;
                  rightOffset = base * 2987 / 10000;
              }
              int rightH = rightImageH * rightW / rightImageW;
              int rightY = gi.w(rightH, 67, 72, panelY + contentY);
              int rightPanelLeft = this.panelX;
              int rightX = this.panelWidth / 2 + rightPanelLeft + rightOffset - rightW / 2;
              Graphics rightGraphics = rightApp.graphics;
              int rightLeft = rightX << 14;
              int rightTop = rightY << 14;
              int rightRight = rightX + rightW << 14;
              int rightBottom = rightY + rightH << 14;
              rightGraphics.drawQuad(rightDecor, rightLeft, rightTop, rightRight, rightTop, rightLeft, rightBottom, rightRight, rightBottom, 0, 0, rightImageW << 14, rightImageH << 14, 16777215);
          }
      }
  }

  // Dialog 802: final confirmation before requesting account deletion.
  public final void drawDeleteConfirmDialog() {
      // Draws the message, a divider, then No (id 18000, red) on the left and Yes (id 18206, blue)
      // on the right. No takes the back path, which returns state 8 to the settings page; Yes
      // sends the deletion request.
      int panelW = this.panelWidth;
      int sidePadding = panelW * 21 / 680;
      int topPadding = panelW * 33 / 1000;
      GameApplet applet = GS60_Android_Main.applet;
      int sw = applet.screenWidth;
      int sh = applet.screenHeight;
      int ratio = sw > sh ? (sw << 14) / sh : (sh << 14) / sw;
      int landscapeDividerOffset = 35;
      // Same target line height as the text page: the smaller screen side times 35/936 at narrow
      // ratios or 27/468 otherwise, over the font height, in 14-bit fixed point.
      int textScale = ((ratio <= 22937 ? (sh <= sw ? sh : sw) * 35 / 936 : (sh <= sw ? sh : sw) * 27 / 468) << 14)
              / applet.fontMetrics.height;
      String message = new StringBuffer(4096)
              .append("After clicking 'Yes',\\your account will be\\queued for deletion.\\\\The process may take several days.\\\\Do you confirm\\your account deletion?")
              .toString();
      GameApplet styleApp = GS60_Android_Main.applet;
      // The style follows orientation: textStyle when screenHeight is below screenWidth, else
      // largeTextStyle.
      if (styleApp.screenHeight < styleApp.screenWidth) {
          styleApp.textStyle.setColors(0, 7686970);
      } else {
          styleApp.largeTextStyle.setColors(0, 7686970);
      }
      int width = contentWidth;
      long scale = textScale;
      // Wrap width and height are the content box divided by the scale, so the scaled text wraps
      // inside the box.
      int wrapWidth = (int) (((long) (width << 14) << 14) / scale) >> 14;
      int height = this.contentHeight;
      int wrapHeight = (int) (((long) (height << 14) << 14) / scale) >> 14;
      Graphics graphics = GS60_Android_Main.applet.graphics;
      int scaleLeft = this.panelX + contentX;
      int centerX = width / 2 + scaleLeft << 14;
      int scaleTop = panelY + contentY;
      // Scaling is anchored at the box's horizontal centre, a sixteenth of its height down, the
      // same point handed to wrapText.
      graphics.transformAt(textScale, textScale, centerX, height / 16 + scaleTop << 14, 0);
      GameApplet textApp = GS60_Android_Main.applet;
      int textLeft = this.panelX + contentX;
      int textX = contentWidth / 2 + textLeft;
      int textTop = panelY + contentY;
      textApp.wrapText(true, message, textX, this.contentHeight / 16 + textTop, wrapWidth, wrapHeight, 0, textApp.fontMetrics.height / 2, 1, -1);
      GS60_Android_Main.applet.graphics.popMatrix();
      TiledImage divider = this.dividerImage;
      if (divider == null || !divider.ready) {
          if (divider == null) {
              this.dividerImage = new TiledImage();
          }
          this.dividerImage.loadImage("/delete_account_divider.png");
      }
      TiledImage dividerImg = this.dividerImage;
      int imageW = dividerImg.width;
      int imageH = dividerImg.height;
      // The divider spans 80% of the content width, centred on the panel, with its height keeping
      // the image aspect.
      int dividerW = contentWidth * 8 / 10;
      int dividerH = imageH * dividerW / imageW;
      int dividerTop = panelY + contentY;
      int dividerHeight = this.contentHeight;
      GameApplet dividerApp = GS60_Android_Main.applet;
      int dividerY = a_2.a(dividerHeight, dividerApp.screenHeight < dividerApp.screenWidth ? 39 : landscapeDividerOffset, 48, dividerTop);
      int panelLeft = this.panelX;
      int dividerX = this.panelWidth / 2 + panelLeft - dividerW / 2;
      Graphics dividerGraphics = dividerApp.graphics;
      int left = dividerX << 14;
      int top = dividerY << 14;
      int right = dividerX + dividerW << 14;
      int bottom = dividerY + dividerH << 14;
      dividerGraphics.drawQuad(dividerImg, left, top, right, top, left, bottom, right, bottom, 0, 0, imageW << 14, imageH << 14, 16777215);
      TiledImage blue = this.deleteBlueButton;
      if (blue == null || !blue.ready) {
          if (blue == null) {
              this.deleteBlueButton = new TiledImage();
          }
          this.deleteBlueButton.loadImage("/delete_account_btn_blue.png");
      }
      TiledImage red = this.deleteRedButton;
      if (red == null || !red.ready) {
          if (red == null) {
              this.deleteRedButton = new TiledImage();
          }
          this.deleteRedButton.loadImage("/delete_account_btn_red.png");
      }
      int buttonPanelW = this.panelWidth;
      int buttonW = buttonPanelW * 226 / 680;
      GameApplet buttonApp = GS60_Android_Main.applet;
      // Buttons are 226/680 of the panel width wide and 41 or 61 per 468 of the panel height tall
      // by orientation: a 680 by 468 panel gives 226 by 41 or 61.
      int buttonH = (buttonApp.screenHeight < buttonApp.screenWidth ? 41 : 61) * panelHeight / 468;
      // The left and right buttons differ only in the 7 or 25 passed to gi.x; both use the same
      // row value.
      int noX = gi.x(buttonPanelW, buttonW, 7, 32, this.panelX);
      int buttonTop = panelY + contentY;
      int noY = gi.x(this.contentHeight, buttonH, 23, 24, buttonTop);
      buttonApp.addButton(noX, noY, buttonW, buttonH, noX, noY, buttonW, buttonH, 18000, 50, 0);
      TiledImage redImage = this.deleteRedButton;
      int redW = redImage.width;
      int redH = redImage.height;
      int redSlice = redH / 3;
      GS60_Android_Main.applet.drawButtonFrame(redImage, noX, noY, buttonW, buttonH, redW, redH, redSlice, redSlice, 1);
      GS60_Android_Main.applet.textStyle.setColors(16777215, 16777215);
      GameApplet labelApp = GS60_Android_Main.applet;
      // Labels keep an eighth of the button as padding on each side, leaving three quarters of its
      // size.
      int padX = buttonW / 8;
      int padY = buttonH / 8;
      int labelW = buttonW * 3 / 4;
      int labelH = buttonH * 3 / 4;
      labelApp.drawText(noX + padX, noY + padY, labelW, labelH, "No", 1);
      GS60_Android_Main.applet.graphics.popMatrix();
      int yesPanelLeft = this.panelX;
      int yesX = gi.x(this.panelWidth, buttonW, 25, 32, yesPanelLeft);
      int yesTop = panelY + contentY;
      int yesY = gi.x(this.contentHeight, buttonH, 23, 24, yesTop);
      GS60_Android_Main.applet.addButton(yesX, yesY, buttonW, buttonH, yesX, yesY, buttonW, buttonH, 18206, 50, 0);
      TiledImage blueImage = this.deleteBlueButton;
      int blueW = blueImage.width;
      int blueH = blueImage.height;
      int blueSlice = blueH / 3;
      GS60_Android_Main.applet.drawButtonFrame(blueImage, yesX, yesY, buttonW, buttonH, blueW, blueH, blueSlice, blueSlice, 1);
      GS60_Android_Main.applet.textStyle.setColors(16777215, 16777215);
      GS60_Android_Main.applet.drawText(yesX + padX, yesY + padY, labelW, labelH, "Yes", 1);
      GS60_Android_Main.applet.graphics.popMatrix();
  }

  // Dialog 806: asks whether to cancel a pending account deletion.
  public final void drawCancelDeletionDialog() {
      // Same layout as the confirmation dialog. Continue (id 18000) returns to settings through
      // the back path; Cancel (id 18207) sends the cancel request.
      int panelW = this.panelWidth;
      int sidePadding = panelW * 21 / 680;
      int topPadding = panelW * 33 / 1000;
      GameApplet applet = GS60_Android_Main.applet;
      int sw = applet.screenWidth;
      int sh = applet.screenHeight;
      int ratio = sw > sh ? (sw << 14) / sh : (sh << 14) / sw;
      int landscapeDividerOffset = 35;
      int textScale = ((ratio <= 22937 ? (sh <= sw ? sh : sw) * 35 / 936 : (sh <= sw ? sh : sw) * 27 / 468) << 14)
              / applet.fontMetrics.height;
      String message = new StringBuffer(4096)
              .append("Clicking 'Cancel'\\will stop the deletion process.\\All game progress,\\virtual goods, and currency\\will be preserved and remain accessible.\\\\Are you sure you want\\to cancel the deletion of your account?")
              .toString();
      GameApplet styleApp = GS60_Android_Main.applet;
      if (styleApp.screenHeight < styleApp.screenWidth) {
          styleApp.textStyle.setColors(0, 7686970);
      } else {
          styleApp.largeTextStyle.setColors(0, 7686970);
      }
      int width = contentWidth;
      long scale = textScale;
      int wrapWidth = (int) (((long) (width << 14) << 14) / scale) >> 14;
      int height = this.contentHeight;
      int wrapHeight = (int) (((long) (height << 14) << 14) / scale) >> 14;
      Graphics graphics = GS60_Android_Main.applet.graphics;
      int scaleLeft = this.panelX + contentX;
      int centerX = width / 2 + scaleLeft << 14;
      int scaleTop = panelY + contentY;
      graphics.transformAt(textScale, textScale, centerX, height / 16 + scaleTop << 14, 0);
      GameApplet textApp = GS60_Android_Main.applet;
      int textLeft = this.panelX + contentX;
      int textX = contentWidth / 2 + textLeft;
      int textTop = panelY + contentY;
      textApp.wrapText(true, message, textX, this.contentHeight / 16 + textTop, wrapWidth, wrapHeight, 0, textApp.fontMetrics.height / 2, 1, -1);
      GS60_Android_Main.applet.graphics.popMatrix();
      TiledImage divider = this.dividerImage;
      if (divider == null || !divider.ready) {
          if (divider == null) {
              this.dividerImage = new TiledImage();
          }
          this.dividerImage.loadImage("/delete_account_divider.png");
      }
      TiledImage dividerImg = this.dividerImage;
      int imageW = dividerImg.width;
      int imageH = dividerImg.height;
      int dividerW = contentWidth * 8 / 10;
      int dividerH = imageH * dividerW / imageW;
      int dividerTop = panelY + contentY;
      int dividerHeight = this.contentHeight;
      GameApplet dividerApp = GS60_Android_Main.applet;
      int dividerY = a_2.a(dividerHeight, dividerApp.screenHeight < dividerApp.screenWidth ? 39 : landscapeDividerOffset, 48, dividerTop);
      int panelLeft = this.panelX;
      int dividerX = this.panelWidth / 2 + panelLeft - dividerW / 2;
      Graphics dividerGraphics = dividerApp.graphics;
      int left = dividerX << 14;
      int top = dividerY << 14;
      int right = dividerX + dividerW << 14;
      int bottom = dividerY + dividerH << 14;
      dividerGraphics.drawQuad(dividerImg, left, top, right, top, left, bottom, right, bottom, 0, 0, imageW << 14, imageH << 14, 16777215);
      TiledImage blue = this.deleteBlueButton;
      if (blue == null || !blue.ready) {
          if (blue == null) {
              this.deleteBlueButton = new TiledImage();
          }
          this.deleteBlueButton.loadImage("/delete_account_btn_blue.png");
      }
      TiledImage red = this.deleteRedButton;
      if (red == null || !red.ready) {
          if (red == null) {
              this.deleteRedButton = new TiledImage();
          }
          this.deleteRedButton.loadImage("/delete_account_btn_red.png");
      }
      int buttonPanelW = this.panelWidth;
      int buttonW = buttonPanelW * 226 / 680;
      GameApplet buttonApp = GS60_Android_Main.applet;
      int buttonH = (buttonApp.screenHeight < buttonApp.screenWidth ? 41 : 61) * panelHeight / 468;
      int continueX = gi.x(buttonPanelW, buttonW, 7, 32, this.panelX);
      int buttonTop = panelY + contentY;
      int continueY = gi.x(this.contentHeight, buttonH, 23, 24, buttonTop);
      buttonApp.addButton(continueX, continueY, buttonW, buttonH, continueX, continueY, buttonW, buttonH, 18000, 50, 0);
      TiledImage redImage = this.deleteRedButton;
      int redW = redImage.width;
      int redH = redImage.height;
      int redSlice = redH / 3;
      GS60_Android_Main.applet.drawButtonFrame(redImage, continueX, continueY, buttonW, buttonH, redW, redH, redSlice, redSlice, 1);
      GS60_Android_Main.applet.textStyle.setColors(16777215, 16777215);
      GameApplet labelApp = GS60_Android_Main.applet;
      int padX = buttonW / 8;
      int padY = buttonH / 8;
      int labelW = buttonW * 3 / 4;
      int labelH = buttonH * 3 / 4;
      labelApp.drawText(continueX + padX, continueY + padY, labelW, labelH, "Continue", 1);
      GS60_Android_Main.applet.graphics.popMatrix();
      int cancelPanelLeft = this.panelX;
      int cancelX = gi.x(this.panelWidth, buttonW, 25, 32, cancelPanelLeft);
      int cancelTop = panelY + contentY;
      int cancelY = gi.x(this.contentHeight, buttonH, 23, 24, cancelTop);
      GS60_Android_Main.applet.addButton(cancelX, cancelY, buttonW, buttonH, cancelX, cancelY, buttonW, buttonH, 18207, 50, 0);
      TiledImage blueImage = this.deleteBlueButton;
      int blueW = blueImage.width;
      int blueH = blueImage.height;
      int blueSlice = blueH / 3;
      GS60_Android_Main.applet.drawButtonFrame(blueImage, cancelX, cancelY, buttonW, buttonH, blueW, blueH, blueSlice, blueSlice, 1);
      GS60_Android_Main.applet.textStyle.setColors(16777215, 16777215);
      GS60_Android_Main.applet.drawText(cancelX + padX, cancelY + padY, labelW, labelH, "Cancel", 1);
      GS60_Android_Main.applet.graphics.popMatrix();
  }

  // Dialog 801: first step of the account deletion flow.
  public final void drawDeleteAccountDialog() {
      // Same layout again. Cancel (18000) returns to settings; Delete (18202) moves on to the
      // confirmation dialog 802.
      int panelW = this.panelWidth;
      int sidePadding = panelW * 21 / 680;
      int topPadding = panelW * 33 / 1000;
      GameApplet applet = GS60_Android_Main.applet;
      int sw = applet.screenWidth;
      int sh = applet.screenHeight;
      int ratio = sw > sh ? (sw << 14) / sh : (sh << 14) / sw;
      int landscapeDividerOffset = 35;
      int textScale = ((ratio <= 22937 ? (sh <= sw ? sh : sw) * 35 / 936 : (sh <= sw ? sh : sw) * 27 / 468) << 14)
              / applet.fontMetrics.height;
      String message = new StringBuffer(4096)
              .append("Clicking 'Delete'\\will start the deletion process.\\All game progress,\\virtual goods, and currency\\will be permanently removed and unrecoverable.\\\\Are you sure you want\\to delete your account?")
              .toString();
      GameApplet styleApp = GS60_Android_Main.applet;
      if (styleApp.screenHeight < styleApp.screenWidth) {
          styleApp.textStyle.setColors(0, 7686970);
      } else {
          styleApp.largeTextStyle.setColors(0, 7686970);
      }
      int width = contentWidth;
      long scale = textScale;
      int wrapWidth = (int) (((long) (width << 14) << 14) / scale) >> 14;
      int height = this.contentHeight;
      int wrapHeight = (int) (((long) (height << 14) << 14) / scale) >> 14;
      Graphics graphics = GS60_Android_Main.applet.graphics;
      int scaleLeft = this.panelX + contentX;
      int centerX = width / 2 + scaleLeft << 14;
      int scaleTop = panelY + contentY;
      graphics.transformAt(textScale, textScale, centerX, height / 16 + scaleTop << 14, 0);
      GameApplet textApp = GS60_Android_Main.applet;
      int textLeft = this.panelX + contentX;
      int textX = contentWidth / 2 + textLeft;
      int textTop = panelY + contentY;
      textApp.wrapText(true, message, textX, this.contentHeight / 16 + textTop, wrapWidth, wrapHeight, 0, textApp.fontMetrics.height / 2, 1, -1);
      GS60_Android_Main.applet.graphics.popMatrix();
      TiledImage divider = this.dividerImage;
      if (divider == null || !divider.ready) {
          if (divider == null) {
              this.dividerImage = new TiledImage();
          }
          this.dividerImage.loadImage("/delete_account_divider.png");
      }
      TiledImage dividerImg = this.dividerImage;
      int imageW = dividerImg.width;
      int imageH = dividerImg.height;
      int dividerW = contentWidth * 8 / 10;
      int dividerH = imageH * dividerW / imageW;
      int dividerTop = panelY + contentY;
      int dividerHeight = this.contentHeight;
      GameApplet dividerApp = GS60_Android_Main.applet;
      int dividerY = a_2.a(dividerHeight, dividerApp.screenHeight < dividerApp.screenWidth ? 39 : landscapeDividerOffset, 48, dividerTop);
      int panelLeft = this.panelX;
      int dividerX = this.panelWidth / 2 + panelLeft - dividerW / 2;
      Graphics dividerGraphics = dividerApp.graphics;
      int left = dividerX << 14;
      int top = dividerY << 14;
      int right = dividerX + dividerW << 14;
      int bottom = dividerY + dividerH << 14;
      dividerGraphics.drawQuad(dividerImg, left, top, right, top, left, bottom, right, bottom, 0, 0, imageW << 14, imageH << 14, 16777215);
      TiledImage blue = this.deleteBlueButton;
      if (blue == null || !blue.ready) {
          if (blue == null) {
              this.deleteBlueButton = new TiledImage();
          }
          this.deleteBlueButton.loadImage("/delete_account_btn_blue.png");
      }
      TiledImage red = this.deleteRedButton;
      if (red == null || !red.ready) {
          if (red == null) {
              this.deleteRedButton = new TiledImage();
          }
          this.deleteRedButton.loadImage("/delete_account_btn_red.png");
      }
      int buttonPanelW = this.panelWidth;
      int buttonW = buttonPanelW * 226 / 680;
      GameApplet buttonApp = GS60_Android_Main.applet;
      int buttonH = (buttonApp.screenHeight < buttonApp.screenWidth ? 41 : 61) * panelHeight / 468;
      int cancelX = gi.x(buttonPanelW, buttonW, 7, 32, this.panelX);
      int buttonTop = panelY + contentY;
      int cancelY = gi.x(this.contentHeight, buttonH, 23, 24, buttonTop);
      buttonApp.addButton(cancelX, cancelY, buttonW, buttonH, cancelX, cancelY, buttonW, buttonH, 18000, 50, 0);
      TiledImage redImage = this.deleteRedButton;
      int redW = redImage.width;
      int redH = redImage.height;
      int redSlice = redH / 3;
      GS60_Android_Main.applet.drawButtonFrame(redImage, cancelX, cancelY, buttonW, buttonH, redW, redH, redSlice, redSlice, 1);
      GS60_Android_Main.applet.textStyle.setColors(16777215, 16777215);
      GameApplet labelApp = GS60_Android_Main.applet;
      int padX = buttonW / 8;
      int padY = buttonH / 8;
      int labelW = buttonW * 3 / 4;
      int labelH = buttonH * 3 / 4;
      labelApp.drawText(cancelX + padX, cancelY + padY, labelW, labelH, "Cancel", 1);
      GS60_Android_Main.applet.graphics.popMatrix();
      int deletePanelLeft = this.panelX;
      int deleteX = gi.x(this.panelWidth, buttonW, 25, 32, deletePanelLeft);
      int deleteTop = panelY + contentY;
      int deleteY = gi.x(this.contentHeight, buttonH, 23, 24, deleteTop);
      GS60_Android_Main.applet.addButton(deleteX, deleteY, buttonW, buttonH, deleteX, deleteY, buttonW, buttonH, 18202, 50, 0);
      TiledImage blueImage = this.deleteBlueButton;
      int blueW = blueImage.width;
      int blueH = blueImage.height;
      int blueSlice = blueH / 3;
      GS60_Android_Main.applet.drawButtonFrame(blueImage, deleteX, deleteY, buttonW, buttonH, blueW, blueH, blueSlice, blueSlice, 1);
      GS60_Android_Main.applet.textStyle.setColors(16777215, 16777215);
      GS60_Android_Main.applet.drawText(deleteX + padX, deleteY + padY, labelW, labelH, "Delete", 1);
      GS60_Android_Main.applet.graphics.popMatrix();
  }

  // Single-button dialog showing the given message.
  public final void drawMessageDialog(String message) {
      // Shared by codes 804 and 805: the given message over one red OK button (id 18000, back to
      // settings), which passes 16 to gi.x where the two-button dialogs use 7 and 25.
      int panelW = this.panelWidth;
      int sidePadding = panelW * 21 / 680;
      int topPadding = panelW * 33 / 1000;
      GameApplet applet = GS60_Android_Main.applet;
      int sw = applet.screenWidth;
      int sh = applet.screenHeight;
      int ratio = sw > sh ? (sw << 14) / sh : (sh << 14) / sw;
      int landscapeDividerOffset = 35;
      // Same target line height as the other dialogs, with the minimum written the other way
      // round.
      int textScale = ((ratio <= 22937 ? (sh > sw ? sw : sh) * 35 / 936 : (sh > sw ? sw : sh) * 27 / 468) << 14)
              / applet.fontMetrics.height;
      if (sh < sw) {
          applet.textStyle.setColors(0, 7686970);
      } else {
          applet.largeTextStyle.setColors(0, 7686970);
      }
      int width = contentWidth;
      long scale = textScale;
      int wrapWidth = (int) (((long) (width << 14) << 14) / scale) >> 14;
      int height = this.contentHeight;
      int wrapHeight = (int) (((long) (height << 14) << 14) / scale) >> 14;
      Graphics graphics = GS60_Android_Main.applet.graphics;
      int scaleLeft = this.panelX + contentX;
      int centerX = width / 2 + scaleLeft << 14;
      int scaleTop = panelY + contentY;
      graphics.transformAt(textScale, textScale, centerX, height / 16 + scaleTop << 14, 0);
      GameApplet textApp = GS60_Android_Main.applet;
      int textLeft = this.panelX + contentX;
      int textX = contentWidth / 2 + textLeft;
      int textTop = panelY + contentY;
      textApp.wrapText(true, message, textX, this.contentHeight / 16 + textTop, wrapWidth, wrapHeight, 0, textApp.fontMetrics.height / 2, 1, -1);
      GS60_Android_Main.applet.graphics.popMatrix();
      TiledImage divider = this.dividerImage;
      if (divider == null || !divider.ready) {
          if (divider == null) {
              this.dividerImage = new TiledImage();
          }
          this.dividerImage.loadImage("/delete_account_divider.png");
      }
      TiledImage dividerImg = this.dividerImage;
      int imageW = dividerImg.width;
      int imageH = dividerImg.height;
      int dividerW = contentWidth * 8 / 10;
      int dividerH = imageH * dividerW / imageW;
      int dividerTop = panelY + contentY;
      int dividerHeight = this.contentHeight;
      GameApplet dividerApp = GS60_Android_Main.applet;
      int dividerY = a_2.a(dividerHeight, dividerApp.screenHeight < dividerApp.screenWidth ? 39 : landscapeDividerOffset, 48, dividerTop);
      int panelLeft = this.panelX;
      int dividerX = this.panelWidth / 2 + panelLeft - dividerW / 2;
      Graphics dividerGraphics = dividerApp.graphics;
      int left = dividerX << 14;
      int top = dividerY << 14;
      int right = dividerX + dividerW << 14;
      int bottom = dividerY + dividerH << 14;
      dividerGraphics.drawQuad(dividerImg, left, top, right, top, left, bottom, right, bottom, 0, 0, imageW << 14, imageH << 14, 16777215);
      TiledImage red = this.deleteRedButton;
      if (red == null || !red.ready) {
          if (red == null) {
              this.deleteRedButton = new TiledImage();
          }
          this.deleteRedButton.loadImage("/delete_account_btn_red.png");
      }
      int buttonPanelW = this.panelWidth;
      int buttonW = buttonPanelW * 226 / 680;
      GameApplet buttonApp = GS60_Android_Main.applet;
      int buttonH = (buttonApp.screenHeight < buttonApp.screenWidth ? 41 : 61) * panelHeight / 468;
      int okX = gi.x(buttonPanelW, buttonW, 16, 32, this.panelX);
      int buttonTop = panelY + contentY;
      int okY = gi.x(this.contentHeight, buttonH, 23, 24, buttonTop);
      buttonApp.addButton(okX, okY, buttonW, buttonH, okX, okY, buttonW, buttonH, 18000, 50, 0);
      TiledImage redImage = this.deleteRedButton;
      int redW = redImage.width;
      int redH = redImage.height;
      int redSlice = redH / 3;
      GS60_Android_Main.applet.drawButtonFrame(redImage, okX, okY, buttonW, buttonH, redW, redH, redSlice, redSlice, 1);
      GS60_Android_Main.applet.textStyle.setColors(16777215, 16777215);
      GS60_Android_Main.applet.drawText(buttonW / 8 + okX, buttonH / 8 + okY, buttonW * 3 / 4, buttonH * 3 / 4, "OK", 1);
      GS60_Android_Main.applet.graphics.popMatrix();
  }

  // Dialog 807: the deletion request was canceled.
  public final void drawDeletionCanceledDialog() {
      // Message dialog layout with fixed text; OK (18000) returns to settings.
      int panelW = this.panelWidth;
      int sidePadding = panelW * 21 / 680;
      int topPadding = panelW * 33 / 1000;
      GameApplet applet = GS60_Android_Main.applet;
      int sw = applet.screenWidth;
      int sh = applet.screenHeight;
      int ratio = sw > sh ? (sw << 14) / sh : (sh << 14) / sw;
      int landscapeDividerOffset = 35;
      int textScale = ((ratio <= 22937 ? (sh <= sw ? sh : sw) * 35 / 936 : (sh <= sw ? sh : sw) * 27 / 468) << 14)
              / applet.fontMetrics.height;
      String message = new StringBuffer(4096)
              .append("Account deletion request\\has been successfully canceled.\\\\Your data will be preserved.\\\\You can continue using your account as usual.")
              .toString();
      GameApplet styleApp = GS60_Android_Main.applet;
      if (styleApp.screenHeight < styleApp.screenWidth) {
          styleApp.textStyle.setColors(0, 7686970);
      } else {
          styleApp.largeTextStyle.setColors(0, 7686970);
      }
      int width = contentWidth;
      long scale = textScale;
      int wrapWidth = (int) (((long) (width << 14) << 14) / scale) >> 14;
      int height = this.contentHeight;
      int wrapHeight = (int) (((long) (height << 14) << 14) / scale) >> 14;
      Graphics graphics = GS60_Android_Main.applet.graphics;
      int scaleLeft = this.panelX + contentX;
      int centerX = width / 2 + scaleLeft << 14;
      int scaleTop = panelY + contentY;
      graphics.transformAt(textScale, textScale, centerX, height / 16 + scaleTop << 14, 0);
      GameApplet textApp = GS60_Android_Main.applet;
      int textLeft = this.panelX + contentX;
      int textX = contentWidth / 2 + textLeft;
      int textTop = panelY + contentY;
      textApp.wrapText(true, message, textX, this.contentHeight / 16 + textTop, wrapWidth, wrapHeight, 0, textApp.fontMetrics.height / 2, 1, -1);
      GS60_Android_Main.applet.graphics.popMatrix();
      TiledImage divider = this.dividerImage;
      if (divider == null || !divider.ready) {
          if (divider == null) {
              this.dividerImage = new TiledImage();
          }
          this.dividerImage.loadImage("/delete_account_divider.png");
      }
      TiledImage dividerImg = this.dividerImage;
      int imageW = dividerImg.width;
      int imageH = dividerImg.height;
      int dividerW = contentWidth * 8 / 10;
      int dividerH = imageH * dividerW / imageW;
      int dividerTop = panelY + contentY;
      int dividerHeight = this.contentHeight;
      GameApplet dividerApp = GS60_Android_Main.applet;
      int dividerY = a_2.a(dividerHeight, dividerApp.screenHeight < dividerApp.screenWidth ? 39 : landscapeDividerOffset, 48, dividerTop);
      int panelLeft = this.panelX;
      int dividerX = this.panelWidth / 2 + panelLeft - dividerW / 2;
      Graphics dividerGraphics = dividerApp.graphics;
      int left = dividerX << 14;
      int top = dividerY << 14;
      int right = dividerX + dividerW << 14;
      int bottom = dividerY + dividerH << 14;
      dividerGraphics.drawQuad(dividerImg, left, top, right, top, left, bottom, right, bottom, 0, 0, imageW << 14, imageH << 14, 16777215);
      TiledImage red = this.deleteRedButton;
      if (red == null || !red.ready) {
          if (red == null) {
              this.deleteRedButton = new TiledImage();
          }
          this.deleteRedButton.loadImage("/delete_account_btn_red.png");
      }
      int buttonPanelW = this.panelWidth;
      int buttonW = buttonPanelW * 226 / 680;
      GameApplet buttonApp = GS60_Android_Main.applet;
      int buttonH = (buttonApp.screenHeight < buttonApp.screenWidth ? 41 : 61) * panelHeight / 468;
      int okX = gi.x(buttonPanelW, buttonW, 16, 32, this.panelX);
      int buttonTop = panelY + contentY;
      int okY = gi.x(this.contentHeight, buttonH, 23, 24, buttonTop);
      buttonApp.addButton(okX, okY, buttonW, buttonH, okX, okY, buttonW, buttonH, 18000, 50, 0);
      TiledImage redImage = this.deleteRedButton;
      int redW = redImage.width;
      int redH = redImage.height;
      int redSlice = redH / 3;
      GS60_Android_Main.applet.drawButtonFrame(redImage, okX, okY, buttonW, buttonH, redW, redH, redSlice, redSlice, 1);
      GS60_Android_Main.applet.textStyle.setColors(16777215, 16777215);
      GS60_Android_Main.applet.drawText(buttonW / 8 + okX, buttonH / 8 + okY, buttonW * 3 / 4, buttonH * 3 / 4, "OK", 1);
      GS60_Android_Main.applet.graphics.popMatrix();
  }

  // Dialog 803: the deletion request was sent.
  public final void drawRequestSentDialog() {
      // Message dialog layout with fixed text; OK (18000) returns to settings.
      int panelW = this.panelWidth;
      int sidePadding = panelW * 21 / 680;
      int topPadding = panelW * 33 / 1000;
      GameApplet applet = GS60_Android_Main.applet;
      int sw = applet.screenWidth;
      int sh = applet.screenHeight;
      int ratio = sw > sh ? (sw << 14) / sh : (sh << 14) / sw;
      int landscapeDividerOffset = 35;
      int textScale = ((ratio <= 22937 ? (sh <= sw ? sh : sw) * 35 / 936 : (sh <= sw ? sh : sw) * 27 / 468) << 14)
              / applet.fontMetrics.height;
      String message = new StringBuffer(4096)
              .append("Account deletion request\\has been successfully sent.\\\\Your data is scheduled to be deleted.\\\\You will be notified when request is completed.")
              .toString();
      GameApplet styleApp = GS60_Android_Main.applet;
      if (styleApp.screenHeight < styleApp.screenWidth) {
          styleApp.textStyle.setColors(0, 7686970);
      } else {
          styleApp.largeTextStyle.setColors(0, 7686970);
      }
      int width = contentWidth;
      long scale = textScale;
      int wrapWidth = (int) (((long) (width << 14) << 14) / scale) >> 14;
      int height = this.contentHeight;
      int wrapHeight = (int) (((long) (height << 14) << 14) / scale) >> 14;
      Graphics graphics = GS60_Android_Main.applet.graphics;
      int scaleLeft = this.panelX + contentX;
      int centerX = width / 2 + scaleLeft << 14;
      int scaleTop = panelY + contentY;
      graphics.transformAt(textScale, textScale, centerX, height / 16 + scaleTop << 14, 0);
      GameApplet textApp = GS60_Android_Main.applet;
      int textLeft = this.panelX + contentX;
      int textX = contentWidth / 2 + textLeft;
      int textTop = panelY + contentY;
      textApp.wrapText(true, message, textX, this.contentHeight / 16 + textTop, wrapWidth, wrapHeight, 0, textApp.fontMetrics.height / 2, 1, -1);
      GS60_Android_Main.applet.graphics.popMatrix();
      TiledImage divider = this.dividerImage;
      if (divider == null || !divider.ready) {
          if (divider == null) {
              this.dividerImage = new TiledImage();
          }
          this.dividerImage.loadImage("/delete_account_divider.png");
      }
      TiledImage dividerImg = this.dividerImage;
      int imageW = dividerImg.width;
      int imageH = dividerImg.height;
      int dividerW = contentWidth * 8 / 10;
      int dividerH = imageH * dividerW / imageW;
      int dividerTop = panelY + contentY;
      int dividerHeight = this.contentHeight;
      GameApplet dividerApp = GS60_Android_Main.applet;
      int dividerY = a_2.a(dividerHeight, dividerApp.screenHeight < dividerApp.screenWidth ? 39 : landscapeDividerOffset, 48, dividerTop);
      int panelLeft = this.panelX;
      int dividerX = this.panelWidth / 2 + panelLeft - dividerW / 2;
      Graphics dividerGraphics = dividerApp.graphics;
      int left = dividerX << 14;
      int top = dividerY << 14;
      int right = dividerX + dividerW << 14;
      int bottom = dividerY + dividerH << 14;
      dividerGraphics.drawQuad(dividerImg, left, top, right, top, left, bottom, right, bottom, 0, 0, imageW << 14, imageH << 14, 16777215);
      TiledImage red = this.deleteRedButton;
      if (red == null || !red.ready) {
          if (red == null) {
              this.deleteRedButton = new TiledImage();
          }
          this.deleteRedButton.loadImage("/delete_account_btn_red.png");
      }
      int buttonPanelW = this.panelWidth;
      int buttonW = buttonPanelW * 226 / 680;
      GameApplet buttonApp = GS60_Android_Main.applet;
      int buttonH = (buttonApp.screenHeight < buttonApp.screenWidth ? 41 : 61) * panelHeight / 468;
      int okX = gi.x(buttonPanelW, buttonW, 16, 32, this.panelX);
      int buttonTop = panelY + contentY;
      int okY = gi.x(this.contentHeight, buttonH, 23, 24, buttonTop);
      buttonApp.addButton(okX, okY, buttonW, buttonH, okX, okY, buttonW, buttonH, 18000, 50, 0);
      TiledImage redImage = this.deleteRedButton;
      int redW = redImage.width;
      int redH = redImage.height;
      int redSlice = redH / 3;
      GS60_Android_Main.applet.drawButtonFrame(redImage, okX, okY, buttonW, buttonH, redW, redH, redSlice, redSlice, 1);
      GS60_Android_Main.applet.textStyle.setColors(16777215, 16777215);
      GS60_Android_Main.applet.drawText(buttonW / 8 + okX, buttonH / 8 + okY, buttonW * 3 / 4, buttonH * 3 / 4, "OK", 1);
      GS60_Android_Main.applet.graphics.popMatrix();
  }

  // Draws a half-transparent filled frame with an opaque stroke at the given panel offset.
  public final void layoutSecondRow(int x, int y, int width, int height, int scale) {
      TiledImage stroke = strokeColorImage;
      if (stroke == null || !stroke.ready) {
          if (stroke == null) {
              strokeColorImage = new TiledImage();
          }
          strokeColorImage.loadImage("/m2_leaderboard_outer_frame_stroke_color.png");
      }
      TiledImage fill = this.fillColorImage;
      if (fill == null || !fill.ready) {
          if (fill == null) {
              this.fillColorImage = new TiledImage();
          }
          this.fillColorImage.loadImage("/m2_leaderboard_outer_frame_fill_color.png");
      }
      GameApplet applet = GS60_Android_Main.applet;
      // x and y are offsets from the panel corner. The fill draws at alpha 128 and the stroke at
      // 255, leaving alpha at 255 for later draws.
      applet.graphics.alpha = 128;
      TiledImage fillImage = this.fillColorImage;
      int fillLeft = panelX + x;
      int fillTop = panelY + y;
      int fillW = fillImage.width;
      int fillH = fillImage.height;
      applet.drawFrame(fillImage, fillLeft, fillTop, width, height, fillW, fillH, fillW / 3, fillH / 3, 0, 1, 16777215, scale);
      GameApplet strokeApp = GS60_Android_Main.applet;
      strokeApp.graphics.alpha = 255;
      TiledImage strokeImage = strokeColorImage;
      int strokeLeft = panelX + x;
      int strokeTop = panelY + y;
      int strokeW = strokeImage.width;
      int strokeH = strokeImage.height;
      strokeApp.drawFrame(strokeImage, strokeLeft, strokeTop, width, height, strokeW, strokeH, strokeW / 3, strokeH / 3, 0, 1, 16777215, scale);
  }

  // Draws the panel background, frame and title and lays out the content areas for the current page.
  public final void layoutPanel() {
      TiledImage pattern = patternImage;
      if (pattern == null || !pattern.ready) {
          if (pattern == null) {
              patternImage = new TiledImage();
          }
          patternImage.loadImage("/m2__settings_pattern.png");
      }
      TiledImage frame = frameImage;
      if (frame == null || !frame.ready) {
          if (frame == null) {
              frameImage = new TiledImage();
          }
          frameImage.loadImage("/m2__pregame_frame.png");
      }
      TiledImage border = borderImage;
      if (border == null || !border.ready) {
          if (border == null) {
              borderImage = new TiledImage();
          }
          borderImage.loadImage("/m2__pregame_border.png");
      }
      int scale = getScaleFactor();
      Graphics graphics = GS60_Android_Main.applet.graphics;
      int left = this.panelX;
      long insetBase = frameImage.height * 20 / 120 << 14;
      long scaleLong = scale;
      // inset is 20/120 of the frame image height, scaled; the pattern is clipped to the panel
      // shrunk by it on every side.
      int inset = (int) (insetBase * scaleLong >> 14) >> 14;
      int clipTop = panelY + inset;
      int width = this.panelWidth;
      int doubleInset = inset * 2;
      graphics.setScissor(left + inset, clipTop, width - doubleInset, this.panelHeight - doubleInset, 0);
      TiledImage patternImg = patternImage;
      int patternW = patternImg.width;
      int patternH = patternImg.height;
      int tileWidth;
      // Tile the background pattern over the panel.
      for (int tileY = panelY + ((int) ((frameImage.height * 20 / 120 << 14) * scaleLong >> 14) >> 14); tileY
              < panelY + this.panelHeight - ((int) ((frameImage.height * 20 / 120 << 14) * scaleLong >> 14) >> 14); tileY = a_2.a(tileWidth,
              100, 555, tileY)) {
          // Square tiles of panelWidth*100/555 px (100 px on a 555 px panel) fill each row from
          // panelX to the panel's right edge, rows running from the inset top to the inset bottom.
          // The tint is one colour on page 4, another on page 2, a third elsewhere.
          int tileX = this.panelX;
          while (true) {
              int panelLeft = this.panelX;
              tileWidth = this.panelWidth;
              if (tileX >= panelLeft + tileWidth) {
                  break;
              }
              Graphics tileGraphics = GS60_Android_Main.applet.graphics;
              TiledImage tile = patternImage;
              int tileLeft = tileX << 14;
              int tileTop = tileY << 14;
              int tileSize = tileWidth * 100 / 555;
              int tileRight = tileSize + tileX << 14;
              int tileBottom = tileSize + tileY << 14;
              int tileState = menuState;
              tileGraphics.drawQuad(tile, tileLeft, tileTop, tileRight, tileTop, tileLeft, tileBottom, tileRight, tileBottom, 0, 0, patternW << 14, patternH << 14,
                      tileState == 4 ? 16633819 : tileState == 2 ? 16763864 : 16770510);
              tileX = a_2.a(this.panelWidth, 100, 555, tileX);
          }
      }
      GS60_Android_Main.applet.graphics.clearScissor();
      TiledImage frameImg = frameImage;
      int frameW = frameImg.width;
      int frameH = frameImg.height;
      GameApplet applet = GS60_Android_Main.applet;
      int frameX = this.panelX;
      int frameY = panelY;
      int frameWidth = this.panelWidth;
      int frameHeight = this.panelHeight;
      int sliceW = frameW / 3;
      int sliceH = frameH / 3;
      int state = menuState;
      // The frame tint sets pages 2 and 4 apart; the border is drawn untinted over it.
      applet.drawFrame(frameImg, frameX, frameY, frameWidth, frameHeight, frameW, frameH, sliceW, sliceH, 0, 1, state != 4 && state != 2 ? 16694658 : 16750993, scale);
      TiledImage borderImg = borderImage;
      int borderW = borderImg.width;
      int borderH = borderImg.height;
      GS60_Android_Main.applet.drawFrame(borderImg, this.panelX, panelY, this.panelWidth, this.panelHeight, borderW, borderH, borderW / 3, borderH / 3, 0, 1, 16777215, scale);
      int layoutState = menuState;
      int titleScale = 700;
      // Settings layout. When screenHeight is below screenWidth the toggle box sits above the
      // button box, both at the same x; otherwise they stand side by side, toggles at contentX and
      // buttons mirrored on the right. Example, stacked at a narrow ratio with baseWidth 1000:
      // toggles 840 by 570 at y 160, buttons 840 by 415 at y 760. An itemCount of 3 or fewer takes
      // the shorter set.
      if (layoutState == 0) {
          GameApplet sizeApp = GS60_Android_Main.applet;
          int sh = sizeApp.screenHeight;
          int sw = sizeApp.screenWidth;
          int rows = itemCount;
          if (sh < sw) {
              if ((sw > sh ? (sw << 14) / sh : (sh << 14) / sw) <= 22937) {
                  int base = this.baseWidth;
                  int columnWidth = contentWidth = base * 840 / 1000;
                  contentHeight = (rows <= 3 ? 510 : 570) * base / 1000;
                  sideWidth = columnWidth;
                  sideHeight = (rows <= 3 ? 455 : 415) * base / 1000;
                  this.contentY = base * 160 / 1000;
                  sideY = base * (rows <= 3 ? 690 : 760) / 1000;
              } else {
                  int base = this.baseWidth;
                  int columnWidth = contentWidth = base * 850 / 1000;
                  contentHeight = base * 611 / 1000;
                  sideWidth = columnWidth;
                  sideHeight = base * 424 / 1000;
                  this.contentY = base * 180 / 1000;
                  sideY = base * 820 / 1000;
              }
              sideX = contentX = (this.panelWidth - contentWidth) / 2;
          } else {
              int ratio = sw > sh ? (sw << 14) / sh : (sh << 14) / sw;
              int shortHeight = 530;
              if (ratio <= 22937) {
                  int base = this.baseWidth;
                  int columnWidth = contentWidth = base * 406 / 1000;
                  contentHeight = (rows > 3 ? 700 : shortHeight) * base / 1000;
                  contentX = base * 80 / 1000;
                  this.contentY = base * 160 / 1000;
                  sideY = base * 67 / 1000;
                  sideWidth = columnWidth;
                  sideHeight = base * 793 / 1000;
              } else {
                  int base = this.baseWidth;
                  int columnWidth = contentWidth = base * 403 / 1000;
                  contentHeight = (rows > 3 ? 719 : shortHeight) * base / 1000;
                  contentX = base * 83 / 1000;
                  this.contentY = base * 163 / 1000;
                  sideY = base * 67 / 1000;
                  sideWidth = columnWidth;
                  sideHeight = base * 815 / 1000;
              }
              sideX = this.panelWidth - sideWidth - contentX;
          }
          // Both boxes are drawn through layoutSecondRow, so contentX/Y and sideX/Y must be set
          // first.
          layoutSecondRow(contentX, this.contentY, contentWidth, contentHeight, scale);
          layoutSecondRow(sideX, sideY, sideWidth, sideHeight + 0, scale);
      } else if (layoutState == 5) {
          GameApplet sizeApp = GS60_Android_Main.applet;
          if (sizeApp.screenHeight < sizeApp.screenWidth) {
              this.contentY = this.panelWidth * 200 / 1000;
          } else {
              this.contentY = this.panelWidth * 170 / 1000;
          }
          // The margin is twice the scaled border inset (17/210 of the border image height) plus
          // the scaled frame inset; the content box fills the panel below contentY inside it.
          int margin = ((int) ((long) (borderImage.height * 17 / 210 << 14) * getScaleFactor() >> 14) >> 14) * 2
                  + ((int) ((frameImage.height * 28 / 120 << 14) * scaleLong >> 14) >> 14);
          int panelW = this.panelWidth;
          int innerWidth = panelW - margin * 2;
          contentWidth = innerWidth;
          int panelH = this.panelHeight;
          int top = this.contentY;
          int innerHeight = contentHeight = panelH - top - margin;
          layoutSecondRow(contentX = panelW / 2 - innerWidth / 2, top, innerWidth, innerHeight, scale);
      } else if (layoutState != 6 && layoutState != 7) {
          if (layoutState == 4) {
              this.contentY = this.panelWidth * 2038 / 10000;
          } else {
              // Pages 1, 3 and 8: a box 74.9% of the panel width, centred, starting 16% down, and
              // 80% or 70% of the panel height tall by orientation.
              GameApplet sizeApp = GS60_Android_Main.applet;
              if (sizeApp.screenHeight < sizeApp.screenWidth) {
                  contentHeight = this.panelHeight * 800 / 1000;
                  int panelW = this.panelWidth;
                  int innerWidth = contentWidth = panelW * 749 / 1000;
                  contentX = panelW / 2 - innerWidth / 2;
                  this.contentY = panelW * 160 / 1000;
              } else {
                  contentHeight = this.panelHeight * 700 / 1000;
                  int panelW = this.panelWidth;
                  int innerWidth = contentWidth = panelW * 749 / 1000;
                  contentX = panelW / 2 - innerWidth / 2;
                  this.contentY = panelW * 160 / 1000;
              }
              layoutSecondRow(contentX, this.contentY, contentWidth, contentHeight, scale);
          }
      } else {
          GameApplet sizeApp = GS60_Android_Main.applet;
          int sh = sizeApp.screenHeight;
          int sw = sizeApp.screenWidth;
          if (sh < sw) {
              if ((sw > sh ? (sw << 14) / sh : (sh << 14) / sw) <= 22937) {
                  // Text pages 6 and 7 set contentY from baseWidth; both orientation branches use
                  // the same ratio test and values.
                  this.contentY = this.baseWidth * 1830 / 10000;
              } else {
                  this.contentY = this.baseWidth * 1482 / 10000;
              }
          } else if ((sw > sh ? (sw << 14) / sh : (sh << 14) / sw) <= 22937) {
              this.contentY = this.baseWidth * 1830 / 10000;
          } else {
              this.contentY = this.baseWidth * 1482 / 10000;
          }
          int margin = ((int) ((long) (borderImage.height * 17 / 210 << 14) * getScaleFactor() >> 14) >> 14) * 2
                  + ((int) ((frameImage.height * 28 / 120 << 14) * scaleLong >> 14) >> 14);
          int panelW = this.panelWidth;
          int innerWidth = panelW - margin * 2;
          contentWidth = innerWidth;
          int panelH = this.panelHeight;
          int top = this.contentY;
          int innerHeight = contentHeight = panelH - top - margin;
          layoutSecondRow(contentX = panelW / 2 - innerWidth / 2, top, innerWidth, innerHeight, scale);
      }
      int titlePanelW = this.panelWidth;
      GameApplet titleApp = GS60_Android_Main.applet;
      int screenW = titleApp.screenWidth;
      int screenH = titleApp.screenHeight;
      // Default title height is 700/10000 of the panel width, 630 on page 6 at narrow ratios;
      // settings and pages 2 and 4 override it below. A 1000 px panel gives 70 px, or 92 px on
      // pages 2 and 4.
      int titleHeight = ((screenW > screenH ? (screenW << 14) / screenH : (screenH << 14) / screenW) <= 22937 && menuState == 6 ? 630 : titleScale) * titlePanelW / 10000;
      int titleState = menuState;
      if (titleState != 4 && titleState != 2) {
          if (titleState == 0) {
              if (screenH < screenW) {
                  if ((screenW > screenH ? (screenW << 14) / screenH : (screenH << 14) / screenW) <= 22937) {
                      titleHeight = titlePanelW * 800 / 10000;
                  } else {
                      titleHeight = titlePanelW * 910 / 10000;
                  }
              } else if ((screenW > screenH ? (screenW << 14) / screenH : (screenH << 14) / screenW) <= 22937) {
                  titleHeight = titlePanelW * 760 / 10000;
              } else {
                  titleHeight = titlePanelW * 720 / 10000;
              }
          }
      } else {
          titleHeight = titlePanelW * 920 / 10000;
      }
      TiledImage stroke = strokeColorImage;
      if (stroke == null || !stroke.ready) {
          if (stroke == null) {
              strokeColorImage = new TiledImage();
          }
          strokeColorImage.loadImage("/m2_leaderboard_outer_frame_stroke_color.png");
      }
      // headerInset plus contentY, halved and added to panelY, is the base point passed to gi.w
      // for the title's top.
      int headerInset = ((int) ((long) (strokeColorImage.height * 5 / 210 << 14) * getScaleFactor() >> 14) >> 14)
              + ((int) ((frameImage.height * 28 / 120 << 14) * scaleLong >> 14) >> 14);
      int top = panelY;
      int titleY = gi.w(titleHeight, 54, 100, (headerInset + this.contentY) / 2 + top);
      int colorState = menuState;
      // The title colour is one value on pages 2 and 4 and another on the rest.
      int titleColor = colorState != 4 && colorState != 2 ? 13132047 : 9327950;
      GS60_Android_Main.applet.textStyle.setColors(0, titleColor);
      int labelState = menuState;
      String[] labels = menuLabels;
      // Single-line titles for every page but 5 and 6. When screenHeight is not below screenWidth,
      // titles other than page 8's are moved left by half contentWidth plus half the space between
      // the content box's right edge and sideX.
      if (labelState != 5 && labelState != 6) {
          GameApplet labelApp = GS60_Android_Main.applet;
          if (labelApp.screenHeight < labelApp.screenWidth) {
              String label = labels[labelState];
              labelApp.drawText(this.panelX, titleY, this.panelWidth, titleHeight, label, 1);
          } else if (labelState == 8) {
              String label = labels[labelState];
              labelApp.drawText(this.panelX, titleY, this.panelWidth, titleHeight, label, 1);
          } else {
              String label = labels[labelState];
              int panelLeft = this.panelX;
              int columnWidth = contentWidth;
              labelApp.drawText(panelLeft - columnWidth / 2 - (sideX - contentX - columnWidth) / 2, titleY, this.panelWidth, titleHeight, label, 1);
          }
      } else {
          String title;
          String subtitle;
          // Rules pages take two lines: page 6 shows the game name (string rulesPage + 6) over
          // Rules and Scoring, and page 5 shows Rules and Scoring over the prompt.
          if (labelState == 6) {
              title = GS60_Android_Main.applet.inputBuffer.getString(rulesPage + 6);
              subtitle = labels[5];
          } else {
              title = labels[5];
              subtitle = "choose game below:";
          }
          GameApplet subtitleApp = GS60_Android_Main.applet;
          int subW = subtitleApp.screenWidth;
          int subH = subtitleApp.screenHeight;
          int subtitleHeight = ((subW > subH ? (subW << 14) / subH : (subH << 14) / subW) <= 22937 && menuState == 6 ? titleHeight * 63 : titleHeight * 70)
                  / 100;
          int headerTop = ((int) ((long) (borderImage.height * 5 / 210 << 14) * getScaleFactor() >> 14) >> 14) * 2
                  + ((int) ((frameImage.height * 28 / 120 << 14) * scaleLong >> 14) >> 14);
          // The lines overlap by 8% of their combined height, and the room above contentY is split
          // into three equal spaces. Example: contentY 200, header 40, title 70, subtitle 49 and
          // overlap 9 give spacing (200-40-70-49+9)/3 = 16.
          int overlap = (subtitleHeight + titleHeight) * 8 / 100;
          int spacing = (this.contentY - headerTop - titleHeight - subtitleHeight + overlap) / 3;
          int titleTop = panelY + headerTop + spacing;
          GS60_Android_Main.applet.drawText(this.panelX, titleTop, this.panelWidth, titleHeight, title, 1);
          GS60_Android_Main.applet.drawText(this.panelX, spacing + titleHeight - overlap + titleTop, this.panelWidth, subtitleHeight, subtitle, 1);
      }
  }

  // Settings page: toggle rows on the left and action buttons on the right.
  public final void drawSettings() {
      TiledImage settingsButton = settingsButtonImage;
      if (settingsButton == null || !settingsButton.ready) {
          if (settingsButton == null) {
              settingsButtonImage = new TiledImage();
          }
          settingsButtonImage.loadImage("/m2_settings_btn.png");
      }
      int rowHeight = panelHeight * 35 / 498;
      TiledImage toggle = settingsButtonImage;
      int toggleImageW = toggle.width;
      int toggleImageH = toggle.height / 2;
      int scaledToggleWidth = rowHeight * toggleImageW / toggleImageH;
      GameApplet applet = GS60_Android_Main.applet;
      int hasTeam = applet.buildNumber >= 1 ? 1 : 0;
      int sh = applet.screenHeight;
      int sw = applet.screenWidth;
      int topPad;
      int rowStep;
      int sidePad;
      int bottomPad;
      int leftPad;
      int toggleWidth;
      int toggleHeight;
      int labelHeight;
      int labelGap;
      int sideTopPad;
      // When screenHeight is below screenWidth each label sits beside its toggle, so a row is just
      // the toggle height; otherwise the label is above and a row adds labelHeight and labelGap.
      // Toggle height keeps the aspect of half the image, since the image holds two states.
      if (sh < sw) {
          if ((sw > sh ? (sw << 14) / sh : (sh << 14) / sw) <= 22937) {
              int panelW = this.panelWidth;
              toggleWidth = panelW * 310 / 1000;
              labelHeight = panelW * 57 / 1000;
              topPad = panelW * 20 / 1000;
              sidePad = panelW * 23 / 1000;
              sideTopPad = panelW * 15 / 1000;
              labelGap = panelW * 63 / 1217;
          } else {
              int panelW = this.panelWidth;
              toggleWidth = panelW * 308 / 1000;
              labelHeight = panelW * 55 / 1000;
              topPad = panelW * 20 / 1000;
              labelGap = panelW * 15 / 693;
              sidePad = topPad;
              sideTopPad = sidePad;
          }
          rowStep = toggleImageH * toggleWidth / toggleImageW;
          toggleHeight = rowStep;
          bottomPad = topPad;
          leftPad = bottomPad;
      } else {
          if ((sw > sh ? (sw << 14) / sh : (sh << 14) / sw) <= 22937) {
              int panelW = this.panelWidth;
              toggleWidth = panelW * 250 / 1000;
              labelHeight = panelW * 50 / 1000;
              topPad = panelW * 15 / 1000;
              bottomPad = panelW * 20 / 1000;
              labelGap = panelW * 5 / 1000;
              sideTopPad = labelGap;
              leftPad = topPad;
              sidePad = bottomPad;
          } else {
              int panelW = this.panelWidth;
              toggleWidth = panelW * 250 / 1000;
              labelHeight = panelW * 45 / 1000;
              leftPad = panelW * 26 / 1000;
              bottomPad = panelW * 10 / 1000;
              sidePad = panelW * 17 / 1000;
              sideTopPad = sidePad;
              topPad = bottomPad;
              labelGap = 0;
          }
          toggleHeight = toggleImageH * toggleWidth / toggleImageW;
          rowStep = toggleHeight + labelHeight + labelGap;
      }
      // Fewer rows get extra top and bottom padding: 5 rows with a 60 px toggle add (6-5)*60*3/10
      // = 18 px on each side, and 3 or fewer add 30% of one toggle height.
      int rows = itemCount;
      int extraPad;
      if (rows <= 3) {
          extraPad = toggleHeight * 3 / 10;
          topPad += extraPad;
          bottomPad += extraPad;
      } else if (rows < 6) {
          extraPad = (6 - rows) * toggleHeight * 3 / 10;
          topPad += extraPad;
          bottomPad += extraPad;
      }
      int columnWidth = contentWidth - leftPad * 2;
      // Leftover height is shared among rows - 1 gaps, so itemCount must be at least 2.
      int rowSpacing = (contentHeight - topPad - bottomPad - rows * rowStep) / (rows - 1);
      int rowY = panelY + contentY + topPad;
      int rowX = panelX + contentX + leftPad;
      // Rows are spaced at a fixed pitch of row height plus spacing, each registering its toggle
      // under the id that onTouchUp flips.
      drawToggleRow("Music:", "ON", "OFF", 1056, rowX, rowY, columnWidth, toggleWidth, toggleHeight, labelHeight, labelGap, applet.musicEnabled);
      int pitch = rowStep + rowSpacing;
      int soundY = rowY + pitch;
      drawToggleRow("Sound Effects:", "ON", "OFF", 1057, rowX, soundY, columnWidth, toggleWidth, toggleHeight, labelHeight, labelGap, GS60_Android_Main.applet.soundEnabled);
      int nextY = soundY + pitch;
      if (layoutVariant == 1) {
          drawToggleRow("Handedness:", "RIGHT", "LEFT", 1059, rowX, nextY, columnWidth, toggleWidth, toggleHeight, labelHeight, labelGap, GS60_Android_Main.applet.paused3);
          nextY += pitch;
      }
      drawToggleRow("Card Speed:", "FAST", "NORMAL", 1066, rowX, nextY, columnWidth, toggleWidth, toggleHeight, labelHeight, labelGap, GS60_Android_Main.applet.deadlockCheck);
      // Notifications shows ON while notificationsOff is false, hence the negation.
      drawToggleRow("Notifications:", "ON", "OFF", 1062, rowX, nextY + pitch, columnWidth, toggleWidth, toggleHeight, labelHeight, labelGap, !GS60_Android_Main.applet.notificationsOff);
      int sideInnerWidth = sideWidth - sidePad * 2;
      int sideInnerHeight = sideHeight - sideTopPad * 2;
      int buttonCount;
      if (hasTeam != 0) {
          buttonCount = 6;
      } else {
          buttonCount = 5;
      }
      if (GS60_Android_Main.gs60_android_main.IsPrivacyOptionsRequired()) {
          buttonCount++;
      }
      // buttonCount is the buttons drawn: Ad Free, Support, Rules & Scoring, Manage Logins and
      // Restore Purchases, plus Change Team with a team, plus Consent settings when privacy
      // options are required.
      GameApplet layoutApp = GS60_Android_Main.applet;
      int layoutH = layoutApp.screenHeight;
      int layoutW = layoutApp.screenWidth;
      int buttonSpacing;
      int leftColumnX;
      int buttonW;
      int buttonH;
      int rightColumnX;
      if (layoutH < layoutW) {
          if ((layoutW > layoutH ? (layoutW << 14) / layoutH : (layoutH << 14) / layoutW) <= 22937) {
              int panelW = this.panelWidth;
              buttonW = panelW * 395 / 1000;
              buttonH = panelW * 120 / 1000;
          } else {
              int panelW = this.panelWidth;
              buttonW = panelW * 396 / 1000;
              buttonH = panelW * 118 / 1000;
          }
          // Two columns fill rows in pairs, so 6 buttons need (6+1)/2 = 3 rows and 7 need 4; the
          // spacing shares what is left among rows - 1 gaps.
          int rowsUsed = (buttonCount + 1) / 2;
          buttonSpacing = (sideInnerHeight - rowsUsed * buttonH) / (rowsUsed - 1);
          leftColumnX = panelX + sideX + sidePad;
          // The right column is placed so its right edge meets the inner box's: an inner width of
          // 800 with 395 px buttons puts it 405 px right of the left column.
          rightColumnX = leftColumnX + buttonW + (sideInnerWidth - buttonW * 2);
          if (buttonCount < 5) {
              sideTopPad = buttonSpacing / 4 + sideTopPad;
              buttonSpacing /= 2;
          }
          if (rows <= 3) {
              buttonSpacing = gi.w(baseWidth, 10, 1000, buttonSpacing);
          }
      } else {
          if ((layoutW > layoutH ? (layoutW << 14) / layoutH : (layoutH << 14) / layoutW) <= 22937) {
              int panelW = this.panelWidth;
              buttonW = panelW * 370 / 1000;
              buttonH = panelW * 110 / 1000;
          } else {
              int panelW = this.panelWidth;
              buttonW = panelW * 370 / 1000;
              buttonH = panelW * 112 / 1000;
          }
          // Single column: each button gets its own row, leftover height is split across
          // buttonCount - 1 gaps, and both column x values match, so the parity rule below changes
          // nothing.
          buttonSpacing = (sideInnerHeight - buttonCount * buttonH) / (buttonCount - 1);
          leftColumnX = panelX + sideX + sidePad;
          rightColumnX = leftColumnX;
      }
      int buttonPad = buttonH * 25 / 100;
      layoutApp.textStyle.setColors(0, 16777215);
      int scale = getScaleFactor();
      TiledImage green = greenButtonImage;
      if (green == null || !green.ready) {
          if (green == null) {
              greenButtonImage = new TiledImage();
          }
          greenButtonImage.loadImage("/m2_action_green_third_btn.png");
      }
      TiledImage greenImage = greenButtonImage;
      int greenW = greenImage.width;
      int greenH = greenImage.height;
      GameApplet adFreeApp = GS60_Android_Main.applet;
      // A button's row is its index divided by 2 in two columns or by 1 in one, and even indices
      // go left, odd right. Ad Free is index 0, Support 1, Rules & Scoring 2.
      int firstRow = 0 / (adFreeApp.screenHeight < adFreeApp.screenWidth ? 2 : 1);
      int rowPitch = buttonSpacing + buttonH;
      int adFreeY = firstRow * rowPitch + panelY + sideY + sideTopPad;
      adFreeApp.addButton(leftColumnX, adFreeY, buttonW, buttonH, leftColumnX, adFreeY, buttonW, buttonH, 1064, 50, 0);
      GS60_Android_Main.applet.drawFrame(greenButtonImage, leftColumnX, adFreeY, buttonW, buttonH, greenW, greenH, greenW / 3, greenH / 3, 0, 1, 16777215, scale);
      GameApplet adFreeTextApp = GS60_Android_Main.applet;
      int leftTextX = leftColumnX + buttonPad;
      int doublePad = buttonPad * 2;
      int textW = buttonW - doublePad;
      int textH = buttonH - doublePad;
      adFreeTextApp.drawText(leftTextX, adFreeY + buttonPad, textW, textH, "Ad Free", 1);
      GS60_Android_Main.applet.graphics.popMatrix();
      TiledImage third = thirdButtonImage;
      if (third == null || !third.ready) {
          if (third == null) {
              thirdButtonImage = new TiledImage();
          }
          thirdButtonImage.loadImage("/m2_action_third_btn.png");
      }
      TiledImage thirdImage = thirdButtonImage;
      int thirdW = thirdImage.width;
      int thirdH = thirdImage.height;
      GameApplet supportApp = GS60_Android_Main.applet;
      int supportY = 1 / (supportApp.screenHeight < supportApp.screenWidth ? 2 : 1) * rowPitch + panelY + sideY + sideTopPad;
      supportApp.addButton(rightColumnX, supportY, buttonW, buttonH, rightColumnX, supportY, buttonW, buttonH, 18006, 50, 0);
      GameApplet supportDrawApp = GS60_Android_Main.applet;
      TiledImage supportImage = thirdButtonImage;
      int thirdSliceW = thirdW / 3;
      int thirdSliceH = thirdH / 3;
      supportDrawApp.drawFrame(supportImage, rightColumnX, supportY, buttonW, buttonH, thirdW, thirdH, thirdSliceW, thirdSliceH, 0, 1, 16777215, scale);
      GS60_Android_Main.applet.drawText(rightColumnX + buttonPad, supportY + buttonPad, textW, textH, "Support", 1);
      GS60_Android_Main.applet.graphics.popMatrix();
      GameApplet rulesApp = GS60_Android_Main.applet;
      int rulesY = 2 / (rulesApp.screenHeight < rulesApp.screenWidth ? 2 : 1) * rowPitch + panelY + sideY + sideTopPad;
      rulesApp.addButton(leftColumnX, rulesY, buttonW, buttonH, leftColumnX, rulesY, buttonW, buttonH, 18007, 50, 0);
      GS60_Android_Main.applet.drawFrame(thirdButtonImage, leftColumnX, rulesY, buttonW, buttonH, thirdW, thirdH, thirdSliceW, thirdSliceH, 0, 1, 16777215, scale);
      GS60_Android_Main.applet.drawText(leftTextX, rulesY + buttonPad, textW, textH, "Rules & Scoring", 1);
      GS60_Android_Main.applet.graphics.popMatrix();
      GameApplet teamApp = GS60_Android_Main.applet;
      int nextButton;
      // Change Team takes index 3 when shown, pushing Manage Logins to 4 (left) and Restore to 5
      // (right); without it they take 3 (right) and 4 (left).
      if (teamApp.buildNumber >= 1) {
          int teamY = 3 / (teamApp.screenHeight < teamApp.screenWidth ? 2 : 1) * rowPitch + panelY + sideY + sideTopPad;
          teamApp.addButton(rightColumnX, teamY, buttonW, buttonH, rightColumnX, teamY, buttonW, buttonH, 18008, 50, 0);
          GS60_Android_Main.applet.drawFrame(thirdButtonImage, rightColumnX, teamY, buttonW, buttonH, thirdW, thirdH, thirdSliceW, thirdSliceH, 0, 1, 16777215, scale);
          GameApplet iconApp = GS60_Android_Main.applet;
          // The team icon is looked up from the team (buildNumber). This button is drawn only for a team >= 1,
          // which is the same test as hasTeam.
          int iconIndex = iconApp.alerts.getTeamIconIndex(iconApp.buildNumber);
          int frameWidth = thirdButtonImage.width;
          long iconBase = frameWidth * 26 / 60 << 14;
          long scaleLong = scale;
          // The flag fills the button height less 26/60 of the frame image width, scaled, keeping
          // its aspect; the remaining margin is split above and below, nudged down by another
          // scaled 1/60.
          int iconHeight = buttonH - ((int) (iconBase * scaleLong >> 14) >> 14);
          GameApplet iconDrawApp = GS60_Android_Main.applet;
          TiledImage icon = iconDrawApp.alerts.flagImages[iconIndex];
          int iconImageW = icon.width;
          int iconImageH = icon.height;
          int iconWidth = iconImageW * iconHeight / iconImageH;
          int iconMargin = (buttonH - iconHeight) / 2;
          int iconOffsetX = iconMargin * 9 / 10;
          int iconX = rightColumnX + iconOffsetX;
          int iconY = teamY + iconMargin + ((int) ((frameWidth * 1 / 60 << 14) * scaleLong >> 14) >> 14);
          Graphics graphics = iconDrawApp.graphics;
          int iconLeft = iconX << 14;
          int iconTop = iconY << 14;
          int iconRightX = iconX + iconWidth;
          int iconRight = iconRightX << 14;
          int iconBottom = iconY + iconHeight << 14;
          graphics.drawQuad(icon, iconLeft, iconTop, iconRight, iconTop, iconLeft, iconBottom, iconRight, iconBottom, 0, 0, iconImageW << 14, iconImageH << 14, 16777215);
          int labelPad = buttonH * 27 / 100;
          int labelY = a_2.a(labelPad, 95, 100, teamY);
          nextButton = 4;
          int labelGapX = iconMargin / 4;
          // The label fills the width right of the flag, less margins on both sides.
          GS60_Android_Main.applet.drawText(iconRightX + labelGapX, labelY, buttonW - iconWidth - iconOffsetX * 2 - labelGapX, buttonH - labelPad * 2, "Change Team", 1);
          GS60_Android_Main.applet.graphics.popMatrix();
      } else {
          nextButton = 3;
      }
      int loginsX;
      if (nextButton % 2 == 0) {
          loginsX = leftColumnX;
      } else {
          loginsX = rightColumnX;
      }
      GameApplet loginsApp = GS60_Android_Main.applet;
      int loginsY = nextButton / (loginsApp.screenHeight < loginsApp.screenWidth ? 2 : 1) * rowPitch + panelY + sideY + sideTopPad;
      nextButton++;
      loginsApp.addButton(loginsX, loginsY, buttonW, buttonH, loginsX, loginsY, buttonW, buttonH, 1063, 50, 0);
      GameApplet fillApp = GS60_Android_Main.applet;
      TiledImage fill = fillApp.actionFillImage;
      if (fill == null || !fill.ready) {
          if (fill == null) {
              fillApp.actionFillImage = new TiledImage();
          }
          GS60_Android_Main.applet.actionFillImage.loadImage("/m2_action_btn_fill.png");
      }
      GameApplet strokeLoadApp = GS60_Android_Main.applet;
      TiledImage stroke = strokeLoadApp.actionStrokeImage;
      if (stroke == null || !stroke.ready) {
          if (stroke == null) {
              strokeLoadApp.actionStrokeImage = new TiledImage();
          }
          GS60_Android_Main.applet.actionStrokeImage.loadImage("/m2_action_btn_stroke.png");
      }
      GameApplet loginsDrawApp = GS60_Android_Main.applet;
      TiledImage fillImage = loginsDrawApp.actionFillImage;
      int fillW = fillImage.width;
      int fillH = fillImage.height;
      int fillSliceW = fillW / 3;
      int fillSliceH = fillH / 3;
      // Manage Logins uses the applet's shared action fill, tinted, with the stroke on top using
      // the fill's size and slices; releaseImages does not touch these two images.
      loginsDrawApp.drawFrame(fillImage, loginsX, loginsY, buttonW, buttonH, fillW, fillH, fillSliceW, fillSliceH, 0, 1, 3492990, scale);
      GameApplet strokeApp = GS60_Android_Main.applet;
      strokeApp.drawFrame(strokeApp.actionStrokeImage, loginsX, loginsY, buttonW, buttonH, fillW, fillH, fillSliceW, fillSliceH, 0, 1, 16777215, scale);
      TiledImage unlock = unlockButtonImage;
      if (unlock == null || !unlock.ready) {
          if (unlock == null) {
              unlockButtonImage = new TiledImage();
          }
          unlockButtonImage.loadImage("/m2_home_generic_unlock_button.png");
      }
      TiledImage unlockImage = unlockButtonImage;
      int unlockW = unlockImage.width;
      GameApplet unlockApp = GS60_Android_Main.applet;
      int fillWidth = unlockApp.actionFillImage.width;
      int borderBase = fillWidth * 7 / 120;
      long uiScale = unlockApp.uiScale;
      // Unlike the rest of this method, the lock icon is sized with the applet's uiScale: its side
      // is 60% of the button height less two scaled borders, and it sits a quarter of its size
      // plus one border in from the left, vertically centred.
      int borderSize = (int) ((borderBase << 14) * uiScale >> 14) >> 14;
      int iconSize = (buttonH - ((int) ((fillWidth * 10 / 120 << 14) * uiScale >> 14) >> 14) * 2) * 6 / 10;
      int iconInsetX = iconSize / 4 + borderSize;
      int iconInsetY = (buttonH - iconSize) / 2;
      int unlockX = loginsX + iconInsetX;
      int unlockY = loginsY + iconInsetY;
      Graphics unlockGraphics = unlockApp.graphics;
      int unlockLeft = unlockX << 14;
      int unlockTop = unlockY << 14;
      int unlockRightX = unlockX + iconSize;
      int unlockRight = unlockRightX << 14;
      int unlockBottom = unlockY + iconSize << 14;
      int unlockImageSize = unlockW << 14;
      unlockGraphics.drawQuad(unlockImage, unlockLeft, unlockTop, unlockRight, unlockTop, unlockLeft, unlockBottom, unlockRight, unlockBottom, 0, 0, unlockImageSize, unlockImageSize, 16777215);
      GS60_Android_Main.applet.textStyle.setColors(0, 16777215);
      int loginsTextX = iconSize / 10 + unlockRightX;
      GS60_Android_Main.applet.drawText(loginsTextX, unlockY, buttonW - iconSize - iconInsetX * 2 - borderSize, iconSize, "Manage Logins", 1);
      GS60_Android_Main.applet.graphics.popMatrix();
      // Restore Purchases takes the next index, and its column follows the same parity rule.
      int restoreX = nextButton % 2 == 0 ? leftColumnX : rightColumnX;
      GameApplet restoreApp = GS60_Android_Main.applet;
      int restoreY = nextButton / (restoreApp.screenHeight < restoreApp.screenWidth ? 2 : 1) * rowPitch + panelY + sideY + sideTopPad;
      nextButton++;
      restoreApp.addButton(restoreX, restoreY, buttonW, buttonH, restoreX, restoreY, buttonW, buttonH, 1065, 50, 0);
      GS60_Android_Main.applet.drawFrame(thirdButtonImage, restoreX, restoreY, buttonW, buttonH, thirdW, thirdH, thirdSliceW, thirdSliceH, 0, 1, 16777215, scale);
      GS60_Android_Main.applet.drawText(restoreX + buttonPad, restoreY + buttonPad, textW, textH, "Restore Purchases", 1);
      GS60_Android_Main.applet.graphics.popMatrix();
      if (GS60_Android_Main.gs60_android_main.IsPrivacyOptionsRequired()) {
          // Consent settings takes the column its index parity gives: index 6 (left) with a team,
          // 5 (right) without.
          if (nextButton % 2 != 0) {
              leftColumnX = rightColumnX;
          }
          GameApplet consentApp = GS60_Android_Main.applet;
          int consentY = nextButton / (consentApp.screenHeight < consentApp.screenWidth ? 2 : 1) * rowPitch + panelY + sideY + sideTopPad;
          consentApp.addButton(leftColumnX, consentY, buttonW, buttonH, leftColumnX, consentY, buttonW, buttonH, 18010, 50, 0);
          GS60_Android_Main.applet.drawFrame(thirdButtonImage, leftColumnX, consentY, buttonW, buttonH, thirdW, thirdH, thirdSliceW, thirdSliceH, 0, 1, 16777215, scale);
          GS60_Android_Main.applet.drawText(leftColumnX + buttonPad, consentY + buttonPad, textW, textH, "Consent settings", 1);
          GS60_Android_Main.applet.graphics.popMatrix();
      }
  }

  // One labelled ON/OFF toggle row of the settings page.
  public final void drawToggleRow(String label, String onText, String offText, int action, int x, int y, int width, int toggleWidth, int toggleHeight, int labelHeight, int labelGap,
          boolean on) {
      TiledImage toggle = settingsButtonImage;
      int imageW = toggle.width;
      int halfImageH = toggle.height / 2;
      GameApplet applet = GS60_Android_Main.applet;
      int sh = applet.screenHeight;
      int sw = applet.screenWidth;
      int labelY;
      int toggleX;
      // When screenHeight is below screenWidth the label keeps 467/943 (or 277/529) of the width
      // and the toggle follows after labelGap on the same row. Otherwise the label stays at y and
      // the toggle moves down by labelHeight plus labelGap.
      if (sh < sw) {
          labelY = q_2.d(toggleHeight, labelHeight, 2, y);
          if ((sw > sh ? (sw << 14) / sh : (sh << 14) / sw) <= 22937) {
              width = width * 467 / 943;
          } else {
              width = width * 277 / 529;
          }
          toggleX = x + width + labelGap;
      } else {
          toggleX = q_2.d(width, toggleWidth, 2, x);
          labelY = y;
          y = y + labelHeight + labelGap;
      }
      applet.addButton(toggleX, y, toggleWidth, toggleHeight, toggleX, y, toggleWidth, toggleHeight, action, 50, 0);
      Graphics graphics = GS60_Android_Main.applet.graphics;
      TiledImage toggleImage = settingsButtonImage;
      int left = toggleX << 14;
      int top = y << 14;
      int rightX = toggleX + toggleWidth;
      int right = rightX << 14;
      int bottom = y + toggleHeight << 14;
      // The image holds both states stacked vertically.
      graphics.drawQuad(toggleImage, left, top, right, top, left, bottom, right, bottom, 0, (on ? halfImageH : 0) << 14, imageW << 14, halfImageH << 14, 16777215);
      GameApplet textApp = GS60_Android_Main.applet;
      int textW = textApp.screenWidth;
      int textH = textApp.screenHeight;
      // State text is 62 or 64 seventy-sixths of the toggle height: a 76 px toggle gives 62 px
      // text with 7 px padding.
      int stateTextHeight = ((textW > textH ? (textW << 14) / textH : (textH << 14) / textW) <= 22937 ? 62 : 64) * toggleHeight / 76;
      int textPad = (toggleHeight - stateTextHeight) / 2;
      int state = menuState;
      // The text background matches the page tint that layoutPanel gives the pattern.
      int background = state == 4 ? 16633819 : state == 2 ? 16763864 : 16770510;
      textApp.textStyle.setColors(background, 16777215);
      // ON is drawn over the right 97/179 of the toggle and OFF over the left: a 179 px toggle
      // gives a 97 px half.
      int halfWidth = toggleWidth * 97 / 179;
      if (on) {
          GS60_Android_Main.applet.drawText(rightX - halfWidth + textPad, y + textPad, halfWidth - textPad * 2, stateTextHeight, onText, 1);
      } else {
          GS60_Android_Main.applet.drawText(toggleX + textPad, y + textPad, halfWidth - textPad * 2, stateTextHeight, offText, 1);
      }
      GS60_Android_Main.applet.graphics.popMatrix();
      // The row label is drawn last, in the settings text colour, after the state text's colours
      // are replaced.
      GS60_Android_Main.applet.textStyle.setColors(0, 7686970);
      GameApplet labelApp = GS60_Android_Main.applet;
      labelApp.drawText(x, labelY, width, labelHeight, label, labelApp.screenHeight < labelApp.screenWidth ? 2 : 1);
  }

  // Tabs over the panel for pages 0 to 3, ids 1031 to 1034, labelled menuLabels 0 to 3; the tab of
  // the page shown is drawn selected.
  public final void drawTabs() {
      // Four equal tabs span the panel width directly above it: panelWidth 800 gives 200 by 56
      // tabs with 11 px padding. tabSelectedImage and tabImage have no lazy load here, so
      // loadImages must have run first.
      int tabW = panelWidth / 4;
      int tabH = panelWidth * 7 / 100;
      int tabY = panelY - tabH;
      int pad = tabH / 5;
      for (int tab = 0; tab < 4; tab++) {
          int tabX = panelX + tab * tabW;
          TiledImage image = tab == menuState ? tabSelectedImage : tabImage;
          GS60_Android_Main.applet.addButton(tabX, tabY, tabW, tabH, tabX, tabY, tabW, tabH, tab + 1031, 50, 0);
          GS60_Android_Main.applet.drawTintedFrame(image, tabX, tabY, tabW, tabH, image.width, image.height, image.width / 3, image.height / 3, 9, 16777215);
          GS60_Android_Main.applet.textStyle.setColors(0, 16251886);
          GS60_Android_Main.applet.drawText(tabX + pad, tabY + pad, tabW - pad * 2, tabH - pad * 2, menuLabels[tab], 1);
          GS60_Android_Main.applet.graphics.popMatrix();
      }
  }

  // Tutorial page: the 16 games in a 4 by 4 grid (ids 5001 to 5016 pick selectedGame; preview and
  // name menuTexts), and the button that starts the picked game's tutorial (id 1035).
  public final void drawTutorialList() {
      // Cells are 23% by 19% of the content box, with five gaps across and six down around four
      // rows and the Start button: contentWidth 1000 gives 230 px cells and 16 px gaps. The images
      // come from loadImages, which must have run.
      int cellW = contentWidth * 23 / 100;
      int cellH = contentHeight * 19 / 100;
      int launchW = contentWidth / 2;
      int launchH = contentHeight * 12 / 100;
      int gapX = (contentWidth - cellW * 4) / 5;
      int gapY = (contentHeight - cellH * 4 - launchH) / 6;
      int pad = cellW / 10;
      GameApplet applet = GS60_Android_Main.applet;
      for (int game = 0; game < 16; game++) {
          int cellX = panelX + contentX + gapX + game % 4 * (cellW + gapX);
          int cellY = panelY + contentY + gapY + game / 4 * (cellH + gapY);
          TiledImage button = game == selectedGame ? selectionButtonLitImage : selectionButtonImage;
          applet.addButton(cellX, cellY, cellW, cellH, cellX, cellY, cellW, cellH, game + 5001, 50, 0);
          applet.drawTintedFrame(button, cellX, cellY, cellW, cellH, button.width, button.height, button.width / 3, button.height / 3, 9, 16777215);
          TiledImage preview = previewImages[game];
          int x0 = cellX + pad << 14;
          int y0 = cellY + pad << 14;
          int x1 = cellX + cellW - pad << 14;
          // The preview fills the top 60% of the cell inside the padding; the name takes the band
          // from 60% to 90%.
          int y1 = cellY + cellH * 6 / 10 << 14;
          applet.graphics.drawQuad(preview, x0, y0, x1, y0, x0, y1, x1, y1, 0, 0, preview.width << 14, preview.height << 14, 16777215);
          applet.textStyle.setColors(0, 16251886);
          applet.drawText(cellX + pad, cellY + cellH * 6 / 10, cellW - pad * 2, cellH * 3 / 10, menuTexts[game], 1);
          applet.graphics.popMatrix();
      }
      // Start is half the content width, centred, one vertical gap above the box's bottom.
      int launchX = panelX + contentX + (contentWidth - launchW) / 2;
      int launchY = panelY + contentY + contentHeight - gapY - launchH;
      TiledImage launch = menuButtonImage;
      applet.addButton(launchX, launchY, launchW, launchH, launchX, launchY, launchW, launchH, 1035, 50, 0);
      applet.drawTintedFrame(launch, launchX, launchY, launchW, launchH, launch.width, launch.height, launch.width / 3, launch.height / 3, 9, 16777215);
      applet.textStyle.setColors(0, 5251842);
      applet.drawText(launchX + pad, launchY + launchH / 4, launchW - pad * 2, launchH / 2, "Start", 1);
      applet.graphics.popMatrix();
  }

  // FAQ page: a single "Launch FAQ" button.
  public final void drawFaqButton() {
      TiledImage faq = faqButtonImage;
      if (faq == null || !faq.ready) {
          if (faq == null) {
              faqButtonImage = new TiledImage();
          }
          faqButtonImage.loadImage("/m2_faq_btn.png");
      }
      int panelW = this.panelWidth;
      int buttonW = panelW * 226 / 680;
      // The button is 226/680 of the panel width by 81/468 of the panel height and sends 18003,
      // which opens the help center.
      int buttonH = panelHeight * 81 / 468;
      int buttonX = q_2.d(panelW, buttonW, 2, panelX);
      int top = this.contentY;
      int buttonY = q_2.d(contentHeight, buttonH, 2, top);
      GS60_Android_Main.applet.addButton(buttonX, buttonY, buttonW, buttonH, buttonX, buttonY, buttonW, buttonH, 18003, 50, 0);
      TiledImage faqImage = faqButtonImage;
      int imageW = faqImage.width;
      int imageH = faqImage.height;
      int slice = imageH / 3;
      GS60_Android_Main.applet.drawButtonFrame(faqImage, buttonX, buttonY, buttonW, buttonH, imageW, imageH, slice, slice, 1);
      GS60_Android_Main.applet.textStyle.setColors(16115065, 7165258);
      int textH = buttonH * 4 / 10;
      int pad = (buttonH - textH) / 2;
      GS60_Android_Main.applet.drawText(buttonX + pad, buttonY + pad, buttonW - pad * 2, textH, "Launch FAQ", 1);
      GS60_Android_Main.applet.graphics.popMatrix();
  }

  // Fixed-point (<< 14) UI scale relative to the pregame frame image.
  public final int getScaleFactor() {
      GameApplet applet = GS60_Android_Main.applet;
      int sh = applet.screenHeight;
      int sw = applet.screenWidth;
      // The smaller screen side times 128 over the frame width, shifted to 14 bits and divided by
      // 768: a 768 px side with a 128 px frame gives 16384, a scale of 1. frameImage must be
      // loaded with a non-zero width.
      return (sh > sw ? sw * 128 / frameImage.width << 14 : sh * 128 / frameImage.width << 14) / 768;
  }

  /**
   * Loads the images that the tabs and tutorial page read without lazy checks. Most reload on
   * every call, while the inner and popup frames load only when missing or not ready; the
   * selected-tab file depends on the same aspect-ratio test as the layouts.
   */
  public final void loadImages() {
      if (menuButtonImage == null) {
          menuButtonImage = new TiledImage();
      }
      menuButtonImage.loadImage("/m_action_btn.png");
      TiledImage[] tabs = this.tabImages;
      if (tabs[0] == null) {
          tabs[0] = new TiledImage();
      }
      tabs[0].loadImage("m_frame_tab_0.png");
      if (tabs[1] == null) {
          tabs[1] = new TiledImage();
      }
      tabs[1].loadImage("m_frame_tab_1.png");
      if (tabs[2] == null) {
          tabs[2] = new TiledImage();
      }
      tabs[2].loadImage("m_frame_tab_2.png");
      if (tabs[3] == null) {
          tabs[3] = new TiledImage();
      }
      tabs[3].loadImage("m_frame_tab_3.png");
      if (mainFrameImage == null) {
          mainFrameImage = new TiledImage();
      }
      mainFrameImage.loadImage("m_frame_main.png");
      GameApplet applet = GS60_Android_Main.applet;
      int sw = applet.screenWidth;
      int sh = applet.screenHeight;
      if ((sw > sh ? (sw << 14) / sh : (sh << 14) / sw) <= 22937) {
          if (tabSelectedImage == null) {
              tabSelectedImage = new TiledImage();
          }
          tabSelectedImage.loadImage("m_tabbtn_selected.png");
      } else {
          if (tabSelectedImage == null) {
              tabSelectedImage = new TiledImage();
          }
          tabSelectedImage.loadImage("m_tab_btn_selected.png");
      }
      if (tabImage == null) {
          tabImage = new TiledImage();
      }
      tabImage.loadImage("m_tab_btn.png");
      if (toggleBackgroundImage == null) {
          toggleBackgroundImage = new TiledImage();
      }
      toggleBackgroundImage.loadImage("m_toggle_bg.png");
      if (toggleSliderImage == null) {
          toggleSliderImage = new TiledImage();
      }
      toggleSliderImage.loadImage("m_toggle_slider.png");
      if (toggleDirectionImage == null) {
          toggleDirectionImage = new TiledImage();
      }
      toggleDirectionImage.loadImage("m_toggle_direction.png");
      if (titleFrameImage == null) {
          titleFrameImage = new TiledImage();
      }
      titleFrameImage.loadImage("m_innerframe_title.png");
      TiledImage innerFrame = this.innerFrameImage;
      if (innerFrame == null || !innerFrame.ready) {
          if (innerFrame == null) {
              this.innerFrameImage = new TiledImage();
          }
          this.innerFrameImage.loadImage("/m_innerframe_notitle.png");
      }
      TiledImage popupFrame = this.popupFrameImage;
      if (popupFrame == null || !popupFrame.ready) {
          if (popupFrame == null) {
              this.popupFrameImage = new TiledImage();
          }
          this.popupFrameImage.loadImage("/m_frame_popups.png");
      }
      if (selectionButtonImage == null) {
          selectionButtonImage = new TiledImage();
      }
      selectionButtonImage.loadImage("m_selection_button.png");
      if (selectionButtonLitImage == null) {
          selectionButtonLitImage = new TiledImage();
      }
      selectionButtonLitImage.loadImage("m_selection_button_lit.png");
      TiledImage[] previews = this.previewImages;
      if (previews[0] == null) {
          previews[0] = new TiledImage();
      }
      previews[0].loadImage("m_preview_00.png");
      if (previews[1] == null) {
          previews[1] = new TiledImage();
      }
      previews[1].loadImage("m_preview_01.png");
      if (previews[2] == null) {
          previews[2] = new TiledImage();
      }
      previews[2].loadImage("m_preview_02.png");
      if (previews[3] == null) {
          previews[3] = new TiledImage();
      }
      previews[3].loadImage("m_preview_03.png");
      if (previews[4] == null) {
          previews[4] = new TiledImage();
      }
      previews[4].loadImage("m_preview_04.png");
      if (previews[5] == null) {
          previews[5] = new TiledImage();
      }
      previews[5].loadImage("m_preview_05.png");
      if (previews[6] == null) {
          previews[6] = new TiledImage();
      }
      previews[6].loadImage("m_preview_06.png");
      if (previews[7] == null) {
          previews[7] = new TiledImage();
      }
      previews[7].loadImage("m_preview_07.png");
      if (previews[8] == null) {
          previews[8] = new TiledImage();
      }
      previews[8].loadImage("m_preview_08.png");
      if (previews[9] == null) {
          previews[9] = new TiledImage();
      }
      previews[9].loadImage("m_preview_09.png");
      if (previews[10] == null) {
          previews[10] = new TiledImage();
      }
      previews[10].loadImage("m_preview_10.png");
      if (previews[11] == null) {
          previews[11] = new TiledImage();
      }
      previews[11].loadImage("m_preview_11.png");
      if (previews[12] == null) {
          previews[12] = new TiledImage();
      }
      previews[12].loadImage("m_preview_12.png");
      if (previews[13] == null) {
          previews[13] = new TiledImage();
      }
      previews[13].loadImage("m_preview_13.png");
      if (previews[14] == null) {
          previews[14] = new TiledImage();
      }
      previews[14].loadImage("m_preview_14.png");
      if (previews[15] == null) {
          previews[15] = new TiledImage();
      }
      previews[15].loadImage("m_preview_15.png");
  }
}
