/*
 * Shows a game-selection menu of sixteen tiles and turns their taps into game starts. onMessage
 * resets the selection, loads images, reads sixteen labels and starts menu music. Each onFrame
 * lays the tiles out as a fixed 4x4 grid or a two-line scrolling strip, and registers each tile
 * under command 52000 + index. onTouchUp maps those commands, the back command 52016 and the menu
 * commands to level choices and screen changes. onKeyPressed offers raw pointer events in turn to
 * adManager3, the dialog manager, the scroller and the popup buttons. onTouchDown releases image
 * tiles, and the next onMessage reloads them.
 */
package com.renririo.pyramid.solitaire;

import android.os.SystemClock;

import com.google.common.collect.gi;

public final class ConfirmDialog extends Screen {
   /**
    * Screen that the back command 52016 switches to; onFrame labels the back button "Home" when
    * this is the applet's adManager2, otherwise "Back".
    */
   public Screen backTarget;
   public final TiledImage[] previewImages = new TiledImage[16];
   public TiledImage buttonImage;
   public TiledImage buttonGlareImage;
   public TiledImage starRanksImage;
   public TiledImage infoButtonImage;
   public TiledImage popupFrameImage;
   public TiledImage infoTableImage;
   public TiledImage actionButtonImage;
   public TiledImage topDecorImage;
   /**
    * Set to -1 by onMessage. Tile commands set it to 1..16, and commands 1300..1315 set it to
    * 17..32. The popup's left button sends it on as a command.
    */
   public int selectedLevel;
   /**
    * Cleared by onMessage and by either popup button; while true, pointer event 2 is hit-tested
    * against the two popup buttons in onKeyPressed.
    */
   public boolean awaitingClick;
   /**
    * Filled by onMessage from inputBuffer strings 929 through 944, one per tile.
    */
   public final String[] labels = new String[16];
   /**
    * Gap between neighbouring tiles as a fraction of cellSize; onFrame zeroes it and sets it again
    * on every branch.
    */
   public float cellGapRatio;
   public int cellSize;
   /**
    * True when the visible area moved or resized since the last frame; the scrolling layouts
    * rebuild the scroller bounds only while it is set.
    */
   public boolean layoutDirty;
   /**
    * lastPanX, lastPanY, lastTop and lastHeight cache baseX, baseY, lastScore2 and areaHeight from
    * the previous frame to detect layout changes.
    */
   public int lastPanX;
   public int lastPanY;
   public int lastTop;
   public int lastHeight;
   /**
    * Uptime of the previous scrolling frame; starting at 0, the first delta is huge and gets
    * clamped to 200.
    */
   public int lastTickMillis;
   public final ScrollState scroller = new ScrollState();
   /**
    * Scroll position as a 14-bit fixed-point fraction of the scrollable overflow (16384 is the far
    * end). Storing it this way lets a relayout keep the same relative position when content or
    * view length changes.
    */
   public int scrollOffset = 0;
   /**
    * Milliseconds since the last scrolling frame, kept within 0..200 so a long pause does not make
    * the scroller jump.
    */
   public int frameDelta;
   public int counter;

   /**
    * Resets adManager3, plays the select sound, and switches to the cardOptions screen with the
    * given mode; the tile and menu handlers call it with mode 7.
    */
   public static void openScreen(int mode) {
      GS60_Android_Main.applet.adManager3.reset();
      GS60_Android_Main.applet.reset(4, 300, 0);
      GameApplet applet = GS60_Android_Main.applet;
      applet.soundPlayer.play(applet.selectSound, 1);
      applet = GS60_Android_Main.applet;
      PreGameScreen cardOptions = applet.cardOptions;
      cardOptions.mode = mode;
      applet.setScreen(cardOptions);
   }

   /**
    * Resets adManager3 before calling finishRound(true), so no ad popup stays open across the
    * round change.
    */
   public static void goHome() {
      GS60_Android_Main.applet.adManager3.reset();
      GS60_Android_Main.applet.finishRound(true);
   }

   @Override
   public final void onTouchDown(int reason) {
      this.releaseImages();
      if(reason != 0) {
         GS60_Android_Main.applet.clearPile(1);
      }
   }

   @Override
   public final void onMessage(int message) {
      // Resets the selection state each time the screen receives a message, before the images and
      // labels are loaded.
      this.markActive();
      this.awaitingClick = false;
      this.selectedLevel = -1;
      this.loadImages();

      for(int index = 0; index < 16; ++index) {
         this.labels[index] = GS60_Android_Main.applet.inputBuffer.getString(index + 929);
      }

      int buttonWidth = this.buttonImage.width;
      GameApplet applet = GS60_Android_Main.applet;
      // Music restarts only when campaignType is not already 1, so returning to this menu while
      // the menu track plays does not restart it.
      if(applet.campaignType != 1) {
         applet.soundPlayer.stop();
         applet = GS60_Android_Main.applet;
         applet.campaignType = 1;
         applet.soundPlayer.playMusic("/menu_music");
      }

   }

   @Override
   public final void onTouchMove(int command) {
      if(command == 2) {
         int pending = GS60_Android_Main.applet.dialogCode;
      }

   }

   @Override
   public final void onTouchUp(int command) {
      // Command 2 is replaced by dialogCode, which onFrame sets to 52016 after drawing, so a
      // command 2 during the frame loop acts as the back button.
      if(command == 2) {
         command = GS60_Android_Main.applet.dialogCode;
      }

      // While the ad popup is open it takes every command and nothing below runs.
      if(GS60_Android_Main.applet.adManager3.isOpen()) {
         if(GS60_Android_Main.applet.adManager3.isOpen()) {
            GS60_Android_Main.applet.adManager3.onEvent(command);
         }
         return;
      }

      // The back branch has no return, so 52016 still reaches the checks below; while a dialog
      // frame is open it is also passed to appState2.handleCommand.
      if(command == 52016 || command == 2 && GS60_Android_Main.applet.appState2.frameCount == 0) {
         GameApplet applet = GS60_Android_Main.applet;
         applet.soundPlayer.play(applet.backSound, 1);
         GS60_Android_Main.applet.reset(5, 300, 1);
         GS60_Android_Main.applet.setScreen(this.backTarget);
      }

      // Commands 1300..1315 map to selectedLevel 17..32; for example 1305 gives 22.
      if(command >= 1300 && command <= 1315) {
         this.selectedLevel = command - 1300 + 17;
         GameApplet applet = GS60_Android_Main.applet;
         applet.soundPlayer.play(applet.selectSound, 1);
      } else if(command >= 52000 && command <= 52015) {
         // Game tiles; the selected level is kept 1-based.
         int level = this.selectedLevel = command - 52000 + 1;
         GameApplet applet = GS60_Android_Main.applet;
         // Command 52003 gives level 4 and index 3. If canvasVisible[3] is set, that index becomes
         // pendingCommand. Otherwise the pre-game screen opens in mode 7.
         short index = (short)(level - 1);
         applet.currentLevel = index;
         if(applet.canvasVisible[index]) {
            applet.pendingCommand = index;
            applet.resetPending();
         } else {
            openScreen(7);
         }
      } else {
         // Command 17128, and any command while a dialog frame is open, goes straight to
         // appState2.handleCommand. Every other command is resolved here and returns without
         // reaching it.
         if(command != 17128) {
            GameApplet applet = GS60_Android_Main.applet;
            if(applet.appState2.frameCount == 0) {
               // 1102 is the full-screen hit area that onFrame registers while a streak message is
               // shown, so a tap anywhere calls tryStart(2).
               if(command == 1102) {
                  applet.tryStart(2);
                  return;
               }

               // Commands 1103..1119 store lastMenuSelection 0..16, which onFrame shows as a
               // streak message on the following frames.
               if(command >= 1103 && command <= 1119) {
                  applet.lastMenuSelection = command - 1103;
                  applet.resetPending();
                  return;
               }

               // 1094 goes home and 1095 opens the pre-game screen, each only when tryStart(5)
               // returns true; 1093 just calls tryStart(5).
               if(command == 1094) {
                  if(applet.tryStart(5)) {
                     goHome();
                  }
                  return;
               }

               if(command == 1095) {
                  if(applet.tryStart(5)) {
                     openScreen(7);
                  }
                  return;
               }

               if(command == 1093) {
                  applet.tryStart(5);
               }
               return;
            }
         }

         GS60_Android_Main.applet.appState2.handleCommand(command);
      }
   }

   @Override
   public final void onKeyPressed(int event) {
      // Pointer events go to the first taker: the ad popup, then an open dialog frame, then
      // nothing while a game is pending, then the scroller, and last the popup buttons.
      if(GS60_Android_Main.applet.adManager3.isOpen()) {
         GS60_Android_Main.applet.adManager3.notifyTouch(event);
         return;
      }

      GameApplet applet = GS60_Android_Main.applet;
      DialogManager overlay = applet.appState2;
      if(overlay.frameCount != 0) {
         overlay.handlePointerEvent(event);
         return;
      }

      if(applet.pendingCommand >= 0) {
         return;
      }

      ScrollState scroller = this.scroller;
      // The scroller sees each event first; any nonzero state afterwards returns before the popup
      // hit tests, so a drag cannot also press a button.
      scroller.onTouch(event);
      if(scroller.state != 0) {
         return;
      }

      if(this.awaitingClick && 2 == event) {
         GameApplet app = GS60_Android_Main.applet;
         int touchX = app.touchX;
         int height = app.screenHeight;
         // Here screenHeight serves as the horizontal extent, as the hit tests against touchX and
         // screenHeight in onFrame also show.
         int centerX = height / 2;
         // Both buttons sit halfGap away from the horizontal centre, one on each side.
         int halfGap = app.buttonHeight2 * 15 / 464 / 2;
         int leftEdge = centerX - halfGap;
         int width = app.screenWidth;
         // panelSize is min(width, height) * 464 / 1536 with two truncations. For a short side of
         // 768: 768*1430/1536 = 715, then 715*464/1430 = 232. Each button is then 342 wide, and
         // its hit band begins 110 below the panel top and is 96 tall.
         int panelSize = (width > height ? height : width) * 1430 / 1536 * 464 / 1430;
         // Left popup button hands the selected entry to the current screen; the right one only closes the popup.
         if(touchX >= leftEdge - panelSize * 684 / 464 && touchX <= leftEdge) {
            int touchY = app.touchY;
            int centerY = app.areaHeight / 2 + app.lastScore2;
            int panelTop = centerY - panelSize / 2;
            if(touchY >= panelSize * 220 / 464 + panelTop) {
               int buttonTop = panelSize * 220 / 464 + panelTop;
               if(touchY <= panelSize * 192 / 464 + buttonTop) {
                  // gameOver is set before the command goes out. selectedLevel 17..32 becomes
                  // commands 401..416.
                  app.currentGame.gameOver = true;
                  app.currentScreen.handleCommand(this.selectedLevel + 400 - 16);
                  this.awaitingClick = false;
                  return;
               }
            }
         }

         // The right button mirrors the left one across the centre.
         int rightEdge = halfGap + centerX;
         if(touchX >= rightEdge && touchX <= panelSize * 684 / 464 + rightEdge) {
            int touchY = app.touchY;
            int centerY = app.areaHeight / 2 + app.lastScore2;
            int panelTop = centerY - panelSize / 2;
            if(touchY >= panelSize * 220 / 464 + panelTop) {
               int buttonTop = panelSize * 220 / 464 + panelTop;
               if(touchY <= panelSize * 192 / 464 + buttonTop) {
                  this.awaitingClick = false;
               }
            }
         }
      }
   }

   @Override
   public final void onFrame() {
      GameApplet applet = GS60_Android_Main.applet;
      // dialogCode stays 0 while the frame is drawn and is set to 52016 near the end, which
      // onTouchUp reads for command 2.
      applet.dialogCode = 0;
      if(applet.getCounter(6) > 0) {
         GS60_Android_Main.applet.settings.updateTick();
      }

      int now = (int)SystemClock.uptimeMillis();
      GameApplet.sineTable((now - 0 << 5) + 4096);
      GS60_Android_Main.applet.drawMenuBackground();
      // The previous alignment returned here is restored at the end of the frame.
      int alignment = GS60_Android_Main.applet.applyAlignment(15, false);
      GS60_Android_Main.applet.drawXpPanel(true, false);
      GS60_Android_Main.applet.updateLayout();
      this.layoutDirty = false;
      int lastPanX = this.lastPanX;
      GameApplet layoutApp = GS60_Android_Main.applet;
      int baseX = layoutApp.baseX;
      // Any change of the visible area rebuilds the scroll bounds below.
      if(lastPanX != baseX || this.lastPanY != layoutApp.baseY || this.lastHeight != layoutApp.areaHeight || this.lastTop != layoutApp.lastScore2) {
         this.layoutDirty = true;
      }

      this.lastPanY = layoutApp.baseY;
      this.lastPanX = baseX;
      this.lastTop = layoutApp.lastScore2;
      this.lastHeight = layoutApp.areaHeight;
      int width = layoutApp.screenWidth;
      int height = layoutApp.screenHeight;
      int top = layoutApp.topBarHeight + layoutApp.topBarMargin;
      // The top bar height and margin are taken from screenWidth, which the layout uses as the
      // vertical extent.
      int usableWidth = width - top;
      int usableHeight = height + 0;
      this.cellGapRatio = 0.0F;
      this.cellSize = 0;
      int disabled;
      // While the dialog frame is in state 4, tiles are drawn with command 0 so none of them can
      // be hit.
      if(layoutApp.appState2.frameCount == 4) {
         disabled = 1;
      } else {
         disabled = 0;
      }

      boolean grid = layoutApp.dividerDirty;
      // Parsed as (dividerDirty && minScreenInches < limit) ? false : dividerDirty: the fixed grid
      // needs dividerDirty and a short side of 4.0 inches or more when screenWidth > screenHeight,
      // or 4.5 otherwise; every other case scrolls.
      if(grid && layoutApp.minScreenInches < (width > height ? 4.0 : 4.5) ? false : grid) {
         int startX;
         int startY;
         if(height > width) {
            // 4.5014925 = 4 cells + 3 gaps of 0.0716 + 2 margins of 0.1433, so the grid fills the
            // vertical extent. With usableWidth 900, size is 199. The grid is then centred
            // horizontally within screenHeight.
            this.cellGapRatio = 0.07164179F;
            int size = (int)(usableWidth / 4.5014925F);
            this.cellSize = size;
            float sizeF = size;
            startX = (height - (size * 4 + (int)(0.07164179F * sizeF * 3.0F) + 0)) / 2 + 0;
            startY = top + (int)(sizeF * 0.14328358F) + 0;
         } else {
            this.cellGapRatio = 0.073426574F;
            // 4.513986 = 4 cells + 3 gaps of 0.0734 + 2 margins of 0.1469, so four cells fill
            // usableHeight along the horizontal extent.
            int size = (int)(usableHeight / 4.513986F);
            this.cellSize = size;
            float sizeF = size;
            startX = (int)(sizeF * 0.14685315F) + 0;
            startY = android.support.v4.media.q_2.d(usableWidth, size * 4 + (int)(0.073426574F * sizeF * 3.0F), 2, top);
         }

         // 4x4 grid of game tiles.
         for(int index = 0; index < 16; ++index) {
            // Tiles fill the grid row by row: index 5 is column 1, row 1.
            int column = index % 4;
            int row = index / 4;
            int size = this.cellSize;
            float sizeF = size;
            float gap = this.cellGapRatio;
            int x = column * size + startX + (int)(column * sizeF * gap);
            int y = size * row + startY + (int)(row * sizeF * gap);
            GameApplet tileApp = GS60_Android_Main.applet;
            int tileSize = this.cellSize;
            int command = disabled != 0 ? 0 : index + 52000;
            tileApp.drawWithDefaultShadow(index + 1, x, y, tileSize, tileSize, command, 50, tileSize * 23 / 289, tileSize * 225 / 289, 1);
         }
      } else {
         int tick = (int)SystemClock.uptimeMillis();
         int delta = tick - this.lastTickMillis;
         this.frameDelta = delta;
         this.lastTickMillis = tick;
         // A negative delta from clock wrap, or a long stall, is clamped to 200 ms before reaching
         // the scroller.
         if(delta < 0 || delta > 200) {
            this.frameDelta = 200;
         }

         GameApplet scrollApp = GS60_Android_Main.applet;
         int scrollHeight = scrollApp.screenHeight;
         int scrollWidth = scrollApp.screenWidth;
         ScrollState scroller = this.scroller;
         if(scrollHeight > scrollWidth) {
            // Two rows of tiles scrolling sideways.
            scrollApp.clipOffsets[1] = 0;
            this.cellGapRatio = 0.09090909F;
            // 2.3636365 = 2 cells + 1 gap of 0.0909 + 2 margins of 0.1364, so the two rows fill
            // usableWidth.
            int size = (int)(usableWidth / 2.3636365F);
            this.cellSize = size;
            int rowY = top + (int)(size * 0.13636364F);
            // Eight columns with seven gaps plus a 7% margin at each end make up contentLength.
            // overflow is viewLength minus contentLength, negative when the strip is longer than
            // the view.
            int margin = scrollHeight * 70 / 1000;
            int viewLength = scrollHeight - 0;
            int contentLength = size * 8 + margin * 2 + (int)(size * 0.09090909F * 7.0F);
            int overflow = -(contentLength - viewLength);
            if(this.layoutDirty) {
               scroller.start(4);
               long offset = this.scrollOffset;
               scroller.setBounds(0, rowY, viewLength, usableWidth - (int)(size * 0.27272728F));
               // The saved fraction is converted back to pixels. With scrollOffset 4096 and
               // overflow -800: 4096*800 >> 14 = 200, so a relayout keeps a quarter of the way
               // along.
               scroller.initAxis(0, contentLength, (int)(offset * (-overflow << 14) >> 14) >> 14);
               this.layoutDirty = false;
            }

            scroller.update(this.frameDelta);
            int position = scroller.getPosition(0);
            // Converts back to a fraction. Position 250 with overflow -1000 gives 250*16384/1000 =
            // 4096. A zero overflow is special-cased to avoid dividing by zero.
            this.scrollOffset = overflow == 0 ? 0 : (position << 14) / -overflow;
            GameApplet rowApp = GS60_Android_Main.applet;
            int rowHeight = rowApp.screenHeight;
            int rowWidth = rowApp.screenWidth;
            // When the long side exceeds about 1.4 times the short side (22937/16384), the two
            // rows are recentred vertically.
            if(rowHeight > rowWidth && (rowWidth > rowHeight ? (rowWidth << 14) / rowHeight : (rowHeight << 14) / rowWidth) > 22937) {
               int centeredSize = this.cellSize;
               rowY = android.support.v4.media.q_2.d(usableWidth - centeredSize * 2, (int)(centeredSize * this.cellGapRatio), 2, top);
            }

            int rowsSize = this.cellSize;
            int gapPixels = (int)(rowsSize * this.cellGapRatio);
            int twoRows = rowsSize * 2;
            // Keeps the bottom row plus one gap inside screenWidth by pulling rowY up.
            if(gapPixels + rowY + twoRows > rowWidth) {
               rowY = rowWidth - gapPixels - twoRows;
            }

            for(int index = 0; index < 16; ++index) {
               int column = index / 2;
               int tileSize = this.cellSize;
               float sizeF = tileSize;
               float gap = this.cellGapRatio;
               int x = column * tileSize + (margin - position + 0) + (int)(column * sizeF * gap);
               // Even indexes go on the top row and odd ones on the bottom, so tiles run down each
               // column: 0 and 1 share column 0.
               int y = index % 2 == 0 ? rowY : (int)(sizeF * gap) + rowY + tileSize;
               GameApplet tileApp = GS60_Android_Main.applet;
               int drawSize = this.cellSize;
               int command = disabled != 0 ? 0 : index + 52000;
               tileApp.drawWithDefaultShadow(index + 1, x, y, drawSize, drawSize, command, 50, drawSize * 23 / 289, drawSize * 225 / 289, 1);
            }

            int titleSize = this.cellSize * 32 / 100;
            GameApplet titleApp = GS60_Android_Main.applet;
            int titleHeight = titleApp.screenHeight;
            int titleWidth = titleApp.screenWidth;
            // The title appears only when the aspect test above fails and the space between the
            // top bar and the rows is at least two thirds of the title size.
            if(titleHeight <= titleWidth || (titleWidth > titleHeight ? (titleWidth << 14) / titleHeight : (titleHeight << 14) / titleWidth) <= 22937) {
               int barHeight = titleApp.topBarHeight;
               int barMargin = titleApp.topBarMargin;
               if(rowY - barHeight - barMargin >= titleSize * 2 / 3) {
                  int titleY = gi.w(titleSize, 7, 10, (barMargin * 9 / 10 + (rowY + barHeight)) / 2);
                  titleApp.font.setColors(16777215, 15592898);
                  GS60_Android_Main.applet.drawText(0, titleY, viewLength + 0, titleSize, "Game Select", 1);
               }
            }
         } else {
            // Two columns of tiles scrolling vertically under the top decoration.
            this.cellGapRatio = 0.086666666F;
            // 2.3466666 = 2 cells + 1 gap of 0.0867 + 2 margins of 0.13, so the two columns fill
            // usableHeight.
            int size = (int)(usableHeight / 2.3466666F);
            this.cellSize = size;
            float sizeF = size;
            int rowX = (int)(0.13F * sizeF);
            // The list starts 247/640 of screenHeight down; the scrollable view runs from there to
            // the bottom of screenWidth.
            int listTop = scrollHeight * 247 / 640;
            int viewLength = scrollWidth - listTop;
            int contentLength = size * 8 + rowX * 2 + (int)(sizeF * 0.086666666F * 7.0F);
            int overflow = -(contentLength - viewLength);
            if(this.layoutDirty) {
               scroller.start(8);
               // Same fraction-to-pixel conversion as the other layout, with the long cast applied
               // before the multiply.
               int start = (int)((long)this.scrollOffset * (-overflow << 14) >> 14) >> 14;
               scroller.setBounds(rowX, listTop, GS60_Android_Main.applet.screenHeight, viewLength);
               scroller.initAxis(1, contentLength, start);
               this.layoutDirty = false;
            }

            scroller.update(this.frameDelta);
            int position = scroller.getPosition(1);
            this.scrollOffset = overflow == 0 ? 0 : (position << 14) / -overflow;
            int firstY = rowX + listTop;
            TiledImage decor = this.topDecorImage;
            // The top decoration is loaded lazily here rather than in loadImages, and reloaded
            // whenever it is not ready.
            if(decor == null || !decor.ready) {
               if(decor == null) {
                  this.topDecorImage = new TiledImage();
               }

               this.topDecorImage.loadImage("m2_game_select_menu_top_decor.png");
            }

            GameApplet clipApp = GS60_Android_Main.applet;
            int clipWidth = clipApp.screenHeight;
            TiledImage decorImage = this.topDecorImage;
            // The decoration spans the full screenHeight at its own aspect ratio. It begins a
            // third of its height above listTop, so two thirds of it cover the top of the list.
            int decorHeight = decorImage.height * clipWidth / decorImage.width;
            int decorY = listTop - decorHeight / 3;
            int clipTop = androidx.concurrent.futures.a_2.a(decorHeight, 4, 26, listTop);
            clipApp.clipOffsets[1] = listTop;
            Graphics graphics = clipApp.graphics;
            int clipBottom = clipApp.adManager.getHeight() + clipApp.screenWidth;
            // The scissor from listTop down hides tiles scrolled above the list; it is cleared
            // before the decoration is drawn over them.
            graphics.setScissor(0, listTop, clipWidth, clipBottom + 0, 0);

            for(int index = 0; index < 16; ++index) {
               int row = index / 2;
               int tileSize = this.cellSize;
               float tileSizeF = tileSize;
               float gap = this.cellGapRatio;
               int y = row * tileSize + (firstY - position) + (int)(row * tileSizeF * gap);
               if(y - tileSize < listTop) {
                  int hiddenWidth = GS60_Android_Main.applet.screenWidth;
               }

               // Even indexes form the left column and odd ones the right; row is index / 2.
               int x = index % 2 == 0 ? rowX : tileSize + rowX + (int)(gap * tileSizeF);
               GameApplet tileApp = GS60_Android_Main.applet;
               int drawSize = this.cellSize;
               int command = disabled != 0 ? 0 : index + 52000;
               int tileClipRight = tileApp.screenHeight;
               int tileClipBottom = tileApp.adManager.getHeight() + tileApp.screenWidth;
               tileApp.drawShadowed(index + 1, x, y, drawSize, drawSize, command, 50, drawSize * 23 / 289, drawSize * 225 / 289, tileClipRight, clipTop, tileClipBottom + 0, 1);
            }

            GS60_Android_Main.applet.graphics.clearScissor();
            decor = this.topDecorImage;
            // The decoration is checked again before drawing so it is never drawn without a
            // TiledImage.
            if(decor == null || !decor.ready) {
               if(decor == null) {
                  this.topDecorImage = new TiledImage();
               }

               this.topDecorImage.loadImage("m2_game_select_menu_top_decor.png");
            }

            GameApplet decorApp = GS60_Android_Main.applet;
            Graphics decorGraphics = decorApp.graphics;
            TiledImage topDecor = this.topDecorImage;
            // drawQuad takes 14-bit fixed-point coordinates, so each edge and the full texture
            // size are shifted left by 14.
            int quadTop = decorY << 14;
            int quadRight = (decorApp.screenHeight << 14) + 0;
            int quadBottom = quadTop + (decorHeight << 14);
            decorGraphics.drawQuad(topDecor, 0, quadTop, quadRight, quadTop, 0, quadBottom, quadRight, quadBottom, 0, 0, topDecor.width << 14, topDecor.height << 14, 16777215);
            GS60_Android_Main.applet.font.setColors(16777215, 15592898);
            int titleSize = this.cellSize * 25 / 100;
            GameApplet titleApp = GS60_Android_Main.applet;
            titleApp.drawText(0, decorY - titleSize, titleApp.screenHeight, titleSize, "Game Select", 1);
         }
      }

      GameApplet backApp = GS60_Android_Main.applet;
      // Registers the back button under command 52016, the same command onTouchUp treats as back.
      backApp.drawBackButton(52016, this.backTarget == backApp.adManager2 ? "Home" : "Back");
      if(GS60_Android_Main.applet.adManager.isShowing()) {
         GS60_Android_Main.applet.drawShadow();
      }

      GameApplet menuApp = GS60_Android_Main.applet;
      menuApp.dialogCode = 52016;
      int selection = menuApp.lastMenuSelection;
      // A pending streak message covers the whole screen with hit area 1102. touchInside records
      // whether an active pointer lies within the screen bounds. Otherwise a pending game shows
      // the resume prompt.
      if(selection >= 0) {
         menuApp.showStreakMessage(selection);
         GameApplet hitApp = GS60_Android_Main.applet;
         hitApp.graphics.registerHitArea(0, 0, hitApp.screenHeight, hitApp.screenWidth, 1102, 64);
         GameApplet pointerApp = GS60_Android_Main.applet;
         boolean inside;
         if(pointerApp.dirty && pointerApp.touchX >= 0 && pointerApp.touchX <= pointerApp.screenHeight + 0 && pointerApp.touchY >= 0 && pointerApp.touchY <= pointerApp.screenWidth + 0) {
            inside = true;
         } else {
            inside = false;
         }

         pointerApp.touchInside = inside;
      } else if(menuApp.pendingCommand >= 0) {
         GameApplet.showResumePrompt();
      }

      GameApplet overlayApp = GS60_Android_Main.applet;
      DialogManager overlay = overlayApp.appState2;
      // The dialog overlay is drawn only while this screen is currentScreen2, so a dialog owned by
      // another screen is not drawn over the menu.
      if(overlay.frameCount != 0 && overlayApp.currentScreen2 == this) {
         overlay.drawOverlay();
      }

      GS60_Android_Main.applet.adManager3.draw();
      GS60_Android_Main.applet.applyAlignment(alignment, true);
      GS60_Android_Main.applet.updateBannerLayout();
      this.checkInactiveAd();
   }

   /**
    * Each TiledImage is created on first use, and loadImage runs on every call. A later onMessage
    * therefore reloads what onTouchDown released.
    */
   public final void loadImages() {
      if(this.buttonImage == null) {
         this.buttonImage = new TiledImage();
      }
      this.buttonImage.loadImage("/m_game_btn.png");
      if(this.buttonGlareImage == null) {
         this.buttonGlareImage = new TiledImage();
      }
      this.buttonGlareImage.loadImage("/m_game_btn_glare.png");
      TiledImage[] previews = this.previewImages;
      if(previews[0] == null) {
         previews[0] = new TiledImage();
      }
      previews[0].loadImage("/m_preview_00.png");
      if(previews[1] == null) {
         previews[1] = new TiledImage();
      }
      previews[1].loadImage("/m_preview_01.png");
      if(previews[2] == null) {
         previews[2] = new TiledImage();
      }
      previews[2].loadImage("/m_preview_02.png");
      if(previews[3] == null) {
         previews[3] = new TiledImage();
      }
      previews[3].loadImage("/m_preview_03.png");
      if(previews[4] == null) {
         previews[4] = new TiledImage();
      }
      previews[4].loadImage("/m_preview_04.png");
      if(previews[5] == null) {
         previews[5] = new TiledImage();
      }
      previews[5].loadImage("/m_preview_05.png");
      if(previews[6] == null) {
         previews[6] = new TiledImage();
      }
      previews[6].loadImage("/m_preview_06.png");
      if(previews[7] == null) {
         previews[7] = new TiledImage();
      }
      previews[7].loadImage("/m_preview_07.png");
      if(previews[8] == null) {
         previews[8] = new TiledImage();
      }
      previews[8].loadImage("/m_preview_08.png");
      if(previews[9] == null) {
         previews[9] = new TiledImage();
      }
      previews[9].loadImage("/m_preview_09.png");
      if(previews[10] == null) {
         previews[10] = new TiledImage();
      }
      previews[10].loadImage("/m_preview_10.png");
      if(previews[11] == null) {
         previews[11] = new TiledImage();
      }
      previews[11].loadImage("/m_preview_11.png");
      if(previews[12] == null) {
         previews[12] = new TiledImage();
      }
      previews[12].loadImage("/m_preview_12.png");
      if(previews[13] == null) {
         previews[13] = new TiledImage();
      }
      previews[13].loadImage("/m_preview_13.png");
      if(previews[14] == null) {
         previews[14] = new TiledImage();
      }
      previews[14].loadImage("/m_preview_14.png");
      if(previews[15] == null) {
         previews[15] = new TiledImage();
      }
      previews[15].loadImage("/m_preview_15.png");
      if(this.starRanksImage == null) {
         this.starRanksImage = new TiledImage();
      }
      this.starRanksImage.loadImage("/m_star_ranks.png");
      if(this.infoButtonImage == null) {
         this.infoButtonImage = new TiledImage();
      }
      this.infoButtonImage.loadImage("/m_info_btn.png");
      if(this.popupFrameImage == null) {
         this.popupFrameImage = new TiledImage();
      }
      this.popupFrameImage.loadImage("/m_frame_popups.png");
      if(this.infoTableImage == null) {
         this.infoTableImage = new TiledImage();
      }
      this.infoTableImage.loadImage("/m_info_table.png");
      if(this.actionButtonImage == null) {
         this.actionButtonImage = new TiledImage();
      }
      this.actionButtonImage.loadImage("/m_action_btn.png");
   }

   /**
    * Null checks cover images that were never created, such as topDecorImage before the scrolling
    * layout first runs or any image before the first onMessage.
    */
   public final void releaseImages() {
      TiledImage image = this.buttonImage;
      if(image != null) {
         image.releaseTiles();
      }
      image = this.buttonGlareImage;
      if(image != null) {
         image.releaseTiles();
      }
      TiledImage[] previews = this.previewImages;
      image = previews[0];
      if(image != null) {
         image.releaseTiles();
      }
      image = previews[1];
      if(image != null) {
         image.releaseTiles();
      }
      image = previews[2];
      if(image != null) {
         image.releaseTiles();
      }
      image = previews[3];
      if(image != null) {
         image.releaseTiles();
      }
      image = previews[4];
      if(image != null) {
         image.releaseTiles();
      }
      image = previews[5];
      if(image != null) {
         image.releaseTiles();
      }
      image = previews[6];
      if(image != null) {
         image.releaseTiles();
      }
      image = previews[7];
      if(image != null) {
         image.releaseTiles();
      }
      image = previews[8];
      if(image != null) {
         image.releaseTiles();
      }
      image = previews[9];
      if(image != null) {
         image.releaseTiles();
      }
      image = previews[10];
      if(image != null) {
         image.releaseTiles();
      }
      image = previews[11];
      if(image != null) {
         image.releaseTiles();
      }
      image = previews[12];
      if(image != null) {
         image.releaseTiles();
      }
      image = previews[13];
      if(image != null) {
         image.releaseTiles();
      }
      image = previews[14];
      if(image != null) {
         image.releaseTiles();
      }
      image = previews[15];
      if(image != null) {
         image.releaseTiles();
      }
      image = this.starRanksImage;
      if(image != null) {
         image.releaseTiles();
      }
      image = this.infoButtonImage;
      if(image != null) {
         image.releaseTiles();
      }
      image = this.topDecorImage;
      if(image != null) {
         image.releaseTiles();
      }
      image = this.popupFrameImage;
      if(image != null) {
         image.releaseTiles();
      }
      image = this.infoTableImage;
      if(image != null) {
         image.releaseTiles();
      }
      image = this.actionButtonImage;
      if(image != null) {
         image.releaseTiles();
      }

   }
}
