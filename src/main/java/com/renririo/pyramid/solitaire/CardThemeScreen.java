/*
 * Runs a three-step theme picker shown as an animated panel. The player picks one of three tables,
 * then one of the three card backs offered for that table, then one of three card fronts, and the
 * chosen ids are pushed to the applet, saved and applied. prepare resolves the id arrays into skin
 * indices and starts loading previews. onFrame then animates the panel's scale and background dim,
 * lays out the frame and calls drawPickers, which registers the item hit areas that onTouchUp
 * turns into step changes. A final choice sets closing and restarts the animation clock, so
 * onFrame plays the scale-out and closes the screen once.
 */
package com.renririo.pyramid.solitaire;

import android.os.SystemClock;

import com.google.common.collect.gi;

public final class CardThemeScreen extends Screen
{

  /**
   * Current picker stage: 0 tables, 1 card backs, 2 card fronts. It chooses the hit-area id range
   * that drawPickers registers and which sample cards are drawn.
   */
  public int step;
  /**
   * Chosen table slot 0..2, or -1 while none is chosen. It also selects which group of three card
   * backs is offered.
   */
  public int selectedTable;
  /**
   * Stays -1 until the last step's tap stores the chosen front slot.
   */
  public int selectedCardFront;
  /**
   * Index into cardBackIds and cardBackSkins (0..8), set as selectedTable * 3 + tapped slot, or
   * -1.
   */
  public int selectedCardBack;
  /**
   * Inner panel rectangle, recomputed each frame in onFrame and read by drawPickers to lay out
   * items, title and hint.
   */
  public int innerX;
  public int innerY;
  public int innerWidth;
  public int innerHeight;
  /**
   * Frame scale in 14-bit fixed point (16384 = 1.0), taken from the smaller screen dimension and
   * the frame image width. It scales the nine-patch borders and the insets.
   */
  public int frameScale;
  /**
   * Set once the closing animation has ended and the screen is closed. It stops the panel drawing
   * and keeps close() from running twice.
   */
  public boolean finished;
  /**
   * Top-left corner of the centered panel, written during layout in onFrame.
   */
  public int offsetX;
  public int offsetY;
  public int panelWidth;
  public int panelHeight;
  /**
   * Reference size that the panel, inner area, cards and decorations are scaled from, in
   * thousandths.
   */
  public int baseSize;
  /**
   * Uptime in ms when the current open or close animation began. 0 means not started, which holds
   * the animation at its start while the applet is loading.
   */
  public int animStartTime;
  /**
   * Set by a final choice. It reverses the animation and gives the item hit areas id 0.
   */
  public boolean closing;
  /**
   * Created lazily: each frame creates any null image and calls loadImage while it is not ready.
   * releaseImages frees their tiles.
   */
  public TiledImage frameImage;
  public TiledImage borderImage;
  public TiledImage patternImage;
  public TiledImage innerFillImage;
  public TiledImage innerStrokeImage;
  public TiledImage pickerFrameImage;
  public TiledImage rightDecorImage;
  public TiledImage leftDecorImage;
  /**
   * One table preview per table slot, loaded from the .jpg named after that slot's table id.
   */
  public final TiledImage[] previewImages = new TiledImage[3];
  /**
   * Theme ids for the three slots. prepare skips ids of 0 or less.
   */
  public final int[] tableIds = new int[3];
  public final int[] cardFrontIds = new int[3];
  /**
   * Nine card back ids, three per table: table t offers slots t*3 to t*3+2.
   */
  public final int[] cardBackIds = new int[9];
  /**
   * Skin indices that prepare resolves from the ids; -1 until resolved.
   */
  public final int[] tableSkins = new int[3];
  public final int[] cardFrontSkins = new int[3];
  public final int[] cardBackSkins = new int[9];

  /**
   * Marks every skin slot unresolved (-1) and sets every id to 0, so prepare skips any slot that
   * is not filled in later.
   */
  public CardThemeScreen()
  {
    for(int i = 0; i < 3; i++)
    {
      tableSkins[i] = -1;
      cardFrontSkins[i] = -1;
      tableIds[i] = 0;
      cardFrontIds[i] = 0;
    }
    for(int i = 0; i < 9; i++)
    {
      cardBackSkins[i] = -1;
      cardBackIds[i] = 0;
    }
  }

  @Override
  public final void onTouchDown(int state)
  {
    // Only state 1 releases the images; every other state is ignored.
    if(state == 1)
    {
      releaseImages();
    }
  }

  @Override
  public final void onTouchMove(int state)
  {
  }

  @Override
  public final void onTouchUp(int id)
  {
    int backs[] = this.cardBackIds;
    int fronts[] = this.cardFrontIds;
    int tables[] = this.tableIds;
    switch(id)
    {
      case 100000:
      case 100001:
      case 100002:
      {
        // Preset choice: the same slot is read from tables, fronts and backs, so slot 1 takes
        // tables[1], fronts[1] and backs[1]. Only the first three back slots can be reached this
        // way.
        int index = id - 100000;
        GameApplet applet = GS60_Android_Main.applet;
        int tableId = applet.themeTableId = tables[index];
        applet.themeCardFrontId = fronts[index];
        applet.themeCardBackId = backs[index];
        // The kinds passed are 2 for the table, 0 for the front and 1 for the back, the same as in
        // the step-by-step final path below.
        applet.selectThemeItem(2, tableId);
        GameApplet applet1 = GS60_Android_Main.applet;
        applet1.selectThemeItem(0, applet1.themeCardFrontId);
        GameApplet applet2 = GS60_Android_Main.applet;
        applet2.selectThemeItem(1, applet2.themeCardBackId);
        closing = true;
        // Saves settings and then applies the theme, both before the close animation starts.
        GS60_Android_Main.applet.saveSettings(false, true);
        GS60_Android_Main.applet.applyTheme();
        // The fresh start time together with closing makes onFrame replay the 300 ms ease in
        // reverse and then close the screen.
        animStartTime = (int)SystemClock.uptimeMillis();
        break;
      }

      case 100003:
      case 100004:
      case 100005:
        // Table chosen; step 1 shows that table's three backs.
        selectedTable = id - 100003;
        step = 1;
        SystemClock.uptimeMillis();
        break;

      case 100006:
      case 100007:
      case 100008:
      {
        // Example: table 2 with tapped slot 1 gives back index 2 * 3 + 1 = 7.
        int index = id - 100006;
        // three card backs are offered per table
        selectedCardBack = selectedTable * 3 + index;
        step = 2;
        SystemClock.uptimeMillis();
        break;
      }

      case 100009:
      case 100010:
      case 100011:
      {
        // Combines the chosen table and the chosen back with the tapped front. For example, table
        // 1, back 4 and front slot 2 read tables[1], backs[4] and fronts[2].
        int index = selectedCardFront = id - 100009;
        GameApplet applet = GS60_Android_Main.applet;
        int tableId = applet.themeTableId = tables[selectedTable];
        applet.themeCardFrontId = fronts[index];
        applet.themeCardBackId = backs[selectedCardBack];
        applet.selectThemeItem(2, tableId);
        GameApplet applet1 = GS60_Android_Main.applet;
        applet1.selectThemeItem(0, applet1.themeCardFrontId);
        GameApplet applet2 = GS60_Android_Main.applet;
        applet2.selectThemeItem(1, applet2.themeCardBackId);
        closing = true;
        GS60_Android_Main.applet.saveSettings(false, true);
        GS60_Android_Main.applet.applyTheme();
        animStartTime = (int)SystemClock.uptimeMillis();
        break;
      }

      case 100012:
      {
        // Back button: moves one stage back and clears the choice that the stage had made. Leaving
        // step 2 clears the back, and leaving step 1 clears the table.
        int previous = step - 1;
        step = previous;
        if(previous == 1)
        {
          selectedCardBack = -1;
        } else
        if(previous == 0)
        {
          selectedTable = -1;
        }
        break;
      }
    }
  }

  @Override
  public final void onFrame()
  {
    int now = (int)SystemClock.uptimeMillis();
    // Starts the clock on the first frame after loading ends.
    if(this.animStartTime == 0 && !GS60_Android_Main.applet.loading)
    {
      this.animStartTime = now;
    }
    int startTime = this.animStartTime;
    int elapsed;
    // While the clock has not started, elapsed stays 0, so the frame takes the animation branch
    // below at its start.
    if(startTime == 0)
    {
      elapsed = 0;
    } else
    {
      elapsed = now - startTime;
    }
    boolean wasFinished = finished;
    // 16384 is 1.0 in 14-bit fixed point
    int scale;
    if(wasFinished)
    {
      scale = 0;
    } else
    {
      scale = 16384;
    }
    // Dim stays 0 until the animation starts, then holds at 192 once it is over, and at 0 once closed.
    int dimAlpha = startTime == 0 || closing ? 0 : 192;
    // For the first 300 ms, the scale follows easeProgress and the dim ramps linearly. For
    // example, at 150 ms dimAlpha is 150 * 192 / 300 = 96.
    if(elapsed < 300)
    {
      GameApplet applet = GS60_Android_Main.applet;
      // Lowers frameDelay to 16 only when it is larger; it is not raised again here.
      if(16 < applet.frameDelay)
      {
        applet.frameDelay = 16;
      }
      scale = GameApplet.easeProgress(elapsed, 300, true);
      dimAlpha = elapsed * 192 / 300;
      if(closing)
      {
        // Closing plays the same ease backwards, from 16384 down to 0, and the dim fades out.
        scale = 16384 - scale;
        dimAlpha = 192 - dimAlpha;
      }
    } else
    if(closing)
    {
      GameApplet applet = GS60_Android_Main.applet;
      applet.dialogDone = true;
      if(!wasFinished)
      {
        finished = true;
        applet.screens.close();
      }
    }
    GS60_Android_Main.applet.dimBackground(dimAlpha);
    if(!finished)
    {
      // Draws on layer 15; swapLayer at the end of this block restores the previous layer.
      int savedLayer = GS60_Android_Main.applet.swapLayer(15, false);
      GameApplet applet = GS60_Android_Main.applet;
      // The local screenWidth takes applet.screenHeight and the local screenHeight takes
      // applet.screenWidth; every branch below compares these locals.
      int screenWidth = applet.screenHeight;
      int screenHeight = applet.screenWidth;
      int sizeFactor = 1307;
      // Tall layout: the panel is 558 by 1013 thousandths of size and is capped at 98% of
      // screenWidth. An aspect of (longer << 14) / shorter above 22937 picks factor 1242 instead
      // of 1307. Example: locals 1080 by 1920 give aspect 29127, size 1242 * 1920 / 1337 = 1783,
      // and a panel of 994 by 1806, which is under the 1058 cap.
      if(screenWidth < screenHeight)
      {
        int size = ((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) > 22937 ? 1242 : sizeFactor) * screenHeight / 1337;
        baseSize = size;
        int scaledWidth = this.panelWidth = size * 558 / 1000;
        this.panelHeight = size * 1013 / 1000;
        int maxWidth = screenWidth * 98 / 100;
        if(scaledWidth > maxWidth)
        {
          this.panelWidth = maxWidth;
          // When the width is capped, baseSize is derived again from that width, so the height
          // keeps the 558:1013 ratio.
          this.panelHeight = (baseSize = maxWidth * 1000 / 558) * 1013 / 1000;
        }
        if((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937)
        {
          int margin = this.panelHeight * 49 / 1097;
        } else
        {
          int margin = this.panelHeight * 49 / 1097;
        }
      } else
      {
        // Wide layout: the panel is baseSize wide and 541 thousandths high, capped at 92% of
        // screenHeight. When capped, the width is derived again from the height.
        int size = ((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) > 22937 ? 1242 : sizeFactor) * screenWidth / 1337;
        baseSize = size;
        this.panelWidth = size;
        int scaledHeight = this.panelHeight = size * 541 / 1000;
        int maxHeight = screenHeight * 92 / 100;
        if(scaledHeight > maxHeight)
        {
          this.panelHeight = maxHeight;
          this.panelWidth = baseSize = maxHeight * 1000 / 541;
        }
        if((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937)
        {
          int margin = this.panelWidth * 59 / 1097;
        } else
        {
          int margin = this.panelWidth * 49 / 1097;
        }
      }
      int width = this.panelWidth;
      int left = this.offsetX = (screenWidth - width) / 2;
      if(screenHeight > screenWidth)
      {
        int aspect = (screenHeight << 14) / screenWidth;
      } else
      {
        int aspect = (screenWidth << 14) / screenHeight;
      }
      int height = this.panelHeight;
      // Centers the panel; the example above gives offsetX (1080 - 994) / 2 = 43 and offsetY (1920
      // - 1806) / 2 = 57.
      int top = this.offsetY = (screenHeight - height) / 2;
      // Scales everything drawn until the matching popMatrix at the end of this block, about the
      // panel center, so the animation grows and shrinks from the middle.
      applet.renderer.transformAt(scale, scale, width / 2 + left << 14, height / 2 + top << 14, 0);
      TiledImage pattern = this.patternImage;
      if(pattern == null || !pattern.ready)
      {
        if(pattern == null)
        {
          this.patternImage = new TiledImage();
        }
        this.patternImage.loadImage("/m2__settings_pattern.png");
      }
      TiledImage frame = this.frameImage;
      if(frame == null || !frame.ready)
      {
        if(frame == null)
        {
          this.frameImage = new TiledImage();
        }
        this.frameImage.loadImage("/m2__pregame_frame.png");
      }
      TiledImage border = this.borderImage;
      if(border == null || !border.ready)
      {
        if(border == null)
        {
          this.borderImage = new TiledImage();
        }
        this.borderImage.loadImage("/m2__pregame_border.png");
      }
      TiledImage innerFill = this.innerFillImage;
      if(innerFill == null || !innerFill.ready)
      {
        if(innerFill == null)
        {
          this.innerFillImage = new TiledImage();
        }
        this.innerFillImage.loadImage("/m2_leaderboard_inner_frame_fill_color.png");
      }
      TiledImage innerStroke = this.innerStrokeImage;
      if(innerStroke == null || !innerStroke.ready)
      {
        if(innerStroke == null)
        {
          this.innerStrokeImage = new TiledImage();
        }
        this.innerStrokeImage.loadImage("/m2_leaderboard_inner_frame_stroke_color.png");
      }
      TiledImage pickerFrame = this.pickerFrameImage;
      if(pickerFrame == null || !pickerFrame.ready)
      {
        if(pickerFrame == null)
        {
          this.pickerFrameImage = new TiledImage();
        }
        this.pickerFrameImage.loadImage("/m2_picker_background_frame.png");
      }
      GameApplet applet1 = GS60_Android_Main.applet;
      int screenWidth1 = applet1.screenHeight;
      int screenHeight1 = applet1.screenWidth;
      // The smaller of the two locals times 128, divided by the frame width, is shifted into fixed
      // point before the division by 768.
      int frameScaleFp = frameScale = (screenWidth1 > screenHeight1 ? screenHeight1 * 128 / this.frameImage.width << 14 : screenWidth1 * 128 / this.frameImage.width << 14) / 768;
      Graphics renderer = applet1.renderer;
      int left1 = this.offsetX;
      // The inset is the frame height times 20 / 120, scaled by frameScale. The long product holds
      // the two 14-bit fractions, and the two shifts remove them.
      int inset = (int) ((long) (this.frameImage.height * 20 / 120 << 14) * frameScaleFp >> 14) >> 14;
      int clipTop = inset + this.offsetY;
      int width1 = this.panelWidth;
      int inset2 = inset * 2;
      // Clips the fill and the pattern to the inside of the frame by that inset on every side.
      renderer.setScissor(inset + left1, clipTop, width1 - inset2, this.panelHeight - inset2, 1);
      GameApplet applet2 = GS60_Android_Main.applet;
      applet2.colorTint = 16694658;
      applet2.fillRect(this.offsetX, this.offsetY, this.panelWidth, this.panelHeight);
      // Maps the pattern image width to (panelWidth - 1) * 100 / 835 pixels, so about 8.35 pattern
      // widths span the panel.
      int patternScale = ((this.panelWidth - 1) * 100 / 835 << 14) / this.patternImage.width;
      GS60_Android_Main.applet.renderer.transformAt(patternScale, patternScale, this.offsetX << 14, this.offsetY << 14, 0);
      long widthFp = this.panelWidth << 14;
      // 2^28 / patternScale is the inverse scale in 14-bit fixed point. patternWidth and
      // patternHeight express the panel size in pattern space, so the quad covers the panel once
      // the transform is applied.
      long inverseScale = (int) (268435456L / patternScale);
      int patternWidth = (int) (widthFp * inverseScale >> 14) >> 14;
      int patternHeight = (int) ((this.panelHeight << 14) * inverseScale >> 14) >> 14;
      Graphics renderer1 = GS60_Android_Main.applet.renderer;
      TiledImage patternTile = this.patternImage;
      int x0 = this.offsetX;
      int qx0 = x0 << 14;
      int y0 = this.offsetY;
      int qy0 = y0 << 14;
      int qx1 = x0 + patternWidth << 14;
      int qy1 = y0 + patternHeight << 14;
      // source size larger than the image makes the pattern tile
      renderer1.drawQuad(patternTile, qx0, qy0, qx1, qy0, qx0, qy1, qx1, qy1, 0, 0, patternWidth << 14, patternHeight << 14, 16770510);
      // Pops only the pattern transform; the panel scale stays active.
      GS60_Android_Main.applet.renderer.popMatrix();
      GS60_Android_Main.applet.renderer.clearScissor();
      TiledImage frameNine = this.frameImage;
      int frameW = frameNine.width;
      int frameH = frameNine.height;
      // Each nine-patch uses one third of the image as its corner size on each axis.
      GS60_Android_Main.applet.drawNinePatch(frameNine, this.offsetX, this.offsetY, this.panelWidth, this.panelHeight, frameW, frameH, frameW / 3, frameH / 3, 0, 1, 16694658, frameScale);
      TiledImage borderNine = this.borderImage;
      int borderW = borderNine.width;
      int borderH = borderNine.height;
      GS60_Android_Main.applet.drawNinePatch(borderNine, this.offsetX, this.offsetY, this.panelWidth, this.panelHeight, borderW, borderH, borderW / 3, borderH / 3, 0, 1, 16777215, frameScale);
      GameApplet applet3 = GS60_Android_Main.applet;
      // The full-screen area with id 50001 and the panel with id 0 are registered before the item
      // areas in drawPickers.
      applet3.renderer.registerHitArea(0, 0, applet3.screenHeight, applet3.screenWidth, 50001, 24);
      GS60_Android_Main.applet.renderer.registerHitArea(this.offsetX, this.offsetY, this.panelWidth, this.panelHeight, 0, 24);
      TiledImage fillNine = this.innerFillImage;
      int fillW = fillNine.width;
      int fillH = fillNine.height;
      GameApplet applet4 = GS60_Android_Main.applet;
      // The inner fill is drawn at alpha 128, and alpha goes back to 255 before the stroke is
      // drawn.
      applet4.renderer.alpha = 128;
      // The inner area is inset by the border width times 46 / 120, scaled. Its height is 845
      // thousandths of baseSize in the tall layout and 363 in the wide one, and the assignments
      // store the rectangle for drawPickers.
      long borderInsetFp = this.borderImage.width * 46 / 120 << 14;
      int scaleFp = frameScale;
      int borderInset = (int) (borderInsetFp * scaleFp >> 14) >> 14;
      applet4.drawNinePatch(fillNine, innerX = this.offsetX + borderInset, innerY = this.offsetY + borderInset, innerWidth = this.panelWidth - borderInset * 2,
          innerHeight = (applet4.screenHeight < applet4.screenWidth ? baseSize * 845 : baseSize * 363) / 1000, fillW, fillH, fillW / 3, fillH / 3, 0, 1, 16777215,
          scaleFp);
      GameApplet applet5 = GS60_Android_Main.applet;
      applet5.renderer.alpha = 255;
      TiledImage strokeNine = this.innerStrokeImage;
      int strokeW = strokeNine.width;
      int strokeH = strokeNine.height;
      applet5.drawNinePatch(strokeNine, innerX, innerY, innerWidth, innerHeight, strokeW, strokeH, strokeW / 3, strokeH / 3, 0, 1, 16777215, frameScale);
      drawPickers();
      // Pops the panel scale pushed by the first transformAt.
      GS60_Android_Main.applet.renderer.popMatrix();
      GS60_Android_Main.applet.swapLayer(savedLayer, true);
    }
    // endFrame runs on every frame, including after finished.
    GS60_Android_Main.applet.endFrame();
  }

  @Override
  public final void onMessage(int state)
  {
  }

  /**
   * Draws the three item buttons for the current step: each is a table preview with a small sample
   * card layout. It then draws the step title, the hint and, in the wide layout, two decorations.
   * It reads the inner rectangle, baseSize and frameScale that onFrame computes earlier in the
   * same frame.
   */
  public final void drawPickers()
  {
    GameApplet applet = GS60_Android_Main.applet;
    int screenWidth = applet.screenHeight;
    int screenHeight = applet.screenWidth;
    int innerW = innerWidth;
    int itemWidth;
    // Tall layout: one column of three bottom-aligned items with no gap. Wide layout: three items
    // side by side with a gap of baseSize * 2 / 1000. Example tall: innerW 900 gives itemWidth 862
    // and margin (900 - 862) / 2 = 19.
    if(screenWidth < screenHeight)
    {
      itemWidth = innerW * 466 / 486;
    } else
    {
      itemWidth = innerW * 304 / 930;
    }
    int innerH = innerHeight;
    int itemHeight = screenWidth < screenHeight ? innerH * 264 / 881 : innerH * 279 / 363;
    int gap;
    if(screenWidth < screenHeight)
    {
      gap = 0;
    } else
    {
      gap = this.baseSize * 2 / 1000;
    }
    int margin;
    if(screenWidth < screenHeight)
    {
      margin = (innerW - itemWidth) / 2;
    } else
    {
      margin = (innerW - itemWidth * 3 - gap * 2) / 2;
    }
    int itemX = innerX + margin;
    int firstItemY;
    if(screenWidth < screenHeight)
    {
      // Items end one margin above the bottom of the inner area; the space above them becomes the
      // title header.
      firstItemY = innerY + innerH - margin - itemHeight * 3 - gap * 2;
    } else
    {
      firstItemY = android.support.v4.media.q_2.D(innerY, innerH, margin, itemHeight);
    }
    int itemY = firstItemY;
    for(int index = 0; index < 3; index++)
    {
      StringBuffer buffer = new StringBuffer(1024);
      SystemClock.uptimeMillis();
      int currentStep = step;
      // Slot 0 at step 1 registers 100006, which onTouchUp maps to back slot 0.
      int buttonId = (currentStep == 0 ? 100003 : currentStep == 1 ? 100006 : 100009) + index;
      // While closing, the id is 0, so taps during the close animation match no case in onTouchUp.
      GS60_Android_Main.applet.renderer.registerHitArea(itemX, itemY, itemWidth, itemHeight, closing ? 0 : buttonId, 24);
      GameApplet applet1 = GS60_Android_Main.applet;
      boolean pressed;
      // pressed is true only while the pointer is inside the item rectangle, edges included, with
      // the applet origin subtracted from the item position.
      if(applet1.pointerDown)
      {
        int pointerX = applet1.pointerX;
        int areaX = itemX - applet1.originX;
        if(pointerX >= areaX && pointerX <= areaX + itemWidth)
        {
          int pointerY = applet1.pointerY;
          int areaY = itemY - applet1.originY;
          if(pointerY >= areaY && pointerY <= areaY + itemHeight)
          {
            pressed = true;
          } else
          {
            pressed = false;
          }
        } else
        {
          pressed = false;
        }
      } else
      {
        pressed = false;
      }
      applet1.hovering = pressed;
      // pressed items shrink slightly
      int itemScale;
      if(pressed)
      {
        // 15564 / 16384 is about 0.95.
        itemScale = 15564;
      } else
      {
        itemScale = 16384;
      }
      // Scales the item about its center; the popMatrix after the sample cards pops it.
      applet1.renderer.transformAt(itemScale, itemScale, itemWidth / 2 + itemX << 14, itemHeight / 2 + itemY << 14, 0);
      int table = selectedTable;
      int[] skins = this.tableSkins;
      int tableSkin;
      // At step 0 each item shows its own table; once a table is chosen, all three items show it.
      if(table == -1)
      {
        tableSkin = skins[index];
      } else
      {
        tableSkin = skins[table];
      }
      int[] tables = this.tableIds;
      int tableId;
      if(table == -1)
      {
        tableId = tables[index];
      } else
      {
        tableId = tables[table];
      }
      // selectedCardFront stays -1 through the steps, so each item shows its own front.
      int front = selectedCardFront;
      int[] frontSkins = cardFrontSkins;
      int cardFrontSkin;
      if(front == -1)
      {
        cardFrontSkin = frontSkins[index];
      } else
      {
        cardFrontSkin = frontSkins[front];
      }
      int back = selectedCardBack;
      int[] backSkins = cardBackSkins;
      int cardBackSkin;
      // Before a table is chosen, the slot index picks the back. After that, the table's group is
      // used (table 2, slot 1 gives 7), and a chosen back is shown on every item.
      if(back == -1)
      {
        if(table == -1)
        {
          cardBackSkin = backSkins[index];
        } else
        {
          cardBackSkin = backSkins[table * 3 + index];
        }
      } else
      {
        cardBackSkin = backSkins[back];
      }
      // From here, table is the preview slot: the chosen table or the item's own slot.
      if(table == -1)
      {
        table = index;
      }
      buffer.setLength(0);
      buffer.append("dl_rs_asset__");
      buffer.append(tableId);
      buffer.append(".jpg");
      String path = buffer.toString();
      // Prefers dl_rs_asset__<id>.jpg and falls back to rs_asset__<id>.jpg, the same rule prepare
      // uses.
      if(!ResourceLoader.exists(path))
      {
        buffer.setLength(0);
        path = buffer.append("rs_asset__").append(tableId).append(".jpg").toString();
      }
      TiledImage[] previews = this.previewImages;
      TiledImage preview = previews[table];
      if(preview == null || !preview.ready)
      {
        if(preview == null)
        {
          previews[table] = new TiledImage();
        }
        previews[table].loadImage(path);
      }
      // Asks the skin cache for both skins on every frame, before they are drawn from skinImages
      // below.
      GS60_Android_Main.applet.skinCache.load(cardFrontSkin);
      GS60_Android_Main.applet.skinCache.load(cardBackSkin);
      int frameH = this.pickerFrameImage.height;
      // Picker frame sizes are fractions of its image height scaled by frameScale: a side border
      // of 7/102, a top and bottom border of 8/102, and an outset of 2/102 that grows the frame
      // beyond the item on every side.
      int borderFp = frameH * 7 / 102 << 14;
      long scaleFp = frameScale;
      int border = (int) (borderFp * scaleFp >> 14) >> 14;
      int border2 = border * 2;
      int imageWidth = itemWidth - border2;
      int outsetRaw = frameH * 2 / 102;
      int imageAreaHeight = itemHeight - border2;
      int outset = (int) ((outsetRaw << 14) * scaleFp >> 14) >> 14;
      TiledImage image = previews[table];
      int imgW = image.width;
      // Scales the preview to imageWidth while keeping its aspect ratio.
      int imageHeight = image.height * imageWidth / imgW;
      int imageX = android.support.v4.media.q_2.d(itemWidth, imageWidth, 2, itemX);
      int imageY = android.support.v4.media.q_2.d(itemHeight, imageHeight, 2, itemY);
      int frameX = itemX - outset;
      int frameY = itemY - outset;
      int outset2 = outset * 2;
      int frameWidth = itemWidth + outset2;
      int frameHeight = itemHeight + outset2;
      int borderY = (int) ((frameH * 8 / 102 << 14) * scaleFp >> 14) >> 14;
      int clipX = frameX + border;
      // The clip starts one pixel below the top border and is one pixel shorter.
      int clipY = frameY + borderY + 1;
      int clipW = frameWidth - border2;
      int clipH = frameHeight - borderY * 2 - 1;
      GS60_Android_Main.applet.renderer.setScissor(clipX, clipY, clipW, clipH, 1);
      // shift the preview towards the table's focus point, keeping the clip area covered
      int drawX;
      int drawY;
      if(imageWidth < imageAreaHeight)
      {
        int[] focusX = GS60_Android_Main.applet.tableFocusX;
        if(focusX != null)
        {
          drawX = gi.x(512, focusX[tableSkin], imageWidth, 1024, imageX);
          // Keeps the image's left edge at or left of the clip and its right edge at or right of
          // the clip's right edge. When the image is narrower than the clip, the second clamp
          // wins.
          if(drawX > clipX)
          {
            drawX = clipX;
          }
          int clipRight = clipX + clipW;
          if(drawX + imageWidth < clipRight)
          {
            drawX = clipRight - imageWidth;
          }
        } else
        {
          drawX = imageX;
        }
        drawY = imageY;
      } else
      {
        int[] focusY = GS60_Android_Main.applet.tableFocusY;
        if(focusY != null)
        {
          drawY = gi.x(512, focusY[tableSkin], imageHeight, 1024, imageY);
          // Same clamping on the vertical axis; drawX stays at the centered position.
          if(drawY > clipY)
          {
            drawY = clipY;
          }
          int clipBottom = clipY + clipH;
          if(drawY + imageHeight < clipBottom)
          {
            drawY = clipBottom - imageHeight;
          }
          drawX = imageX;
        } else
        {
          drawX = imageX;
          drawY = imageY;
        }
      }
      Graphics renderer = GS60_Android_Main.applet.renderer;
      renderer.alpha = 255;
      TiledImage previewImage = previews[table];
      int qx0 = drawX << 14;
      int qy0 = drawY << 14;
      int qx1 = drawX + imageWidth << 14;
      int qy1 = drawY + imageHeight << 14;
      renderer.drawQuad(previewImage, qx0, qy0, qx1, qy0, qx0, qy1, qx1, qy1, 0, 0, previewImage.width << 14, previewImage.height << 14, 16777215);
      Graphics renderer1 = GS60_Android_Main.applet.renderer;
      renderer1.alpha = 255;
      renderer1.clearScissor();
      TiledImage pickerFrame = this.pickerFrameImage;
      int pickerFrameW = pickerFrame.width;
      int pickerFrameH = pickerFrame.height;
      GS60_Android_Main.applet.drawNinePatch(pickerFrame, frameX, frameY, frameWidth, frameHeight, pickerFrameW, pickerFrameH, pickerFrameW / 3, pickerFrameH / 3, 0, 1, 16777215, frameScale);
      int stepNow = step;
      // Backs appear from step 1 and fronts from step 2, so step 0 shows only the table.
      int showBacks;
      if(stepNow < 1)
      {
        showBacks = 0;
      } else
      {
        showBacks = 1;
      }
      int showFronts;
      if(stepNow < 2)
      {
        showFronts = 0;
      } else
      {
        showFronts = 1;
      }
      // Card size comes from baseSize, and the height keeps the back image's aspect. Example:
      // baseSize 1783 gives cardWidth 139, columnGap 9, rowStep 19 and lastRowStep 78.
      int cardWidth = this.baseSize * 78 / 1000;
      TiledImage backImage = GS60_Android_Main.applet.skinImages[cardBackSkin];
      int cardHeight = backImage.height * cardWidth / backImage.width;
      int columnGap = cardWidth * 66 / 1000;
      int rowStep = cardWidth * 142 / 1000;
      int lastRowStep = cardWidth * 562 / 1000;
      // Centers the three columns in the image width and uses the same margin from the image top.
      int cardMargin = (imageWidth - cardWidth * 3 - columnGap * 2) / 2;
      int cardX = imageX + cardMargin;
      // sample layout: face-down cards use the back skin, face-up cards are cut from the front sheet
      for(int column = 0; column < 3; column++)
      {
        int cardY = imageY + cardMargin;
        // The columns hold 1, 3 and 2 cards.
        int count = 1;
        if(column != 0)
        {
          if(column == 1)
          {
            count = 3;
          } else
          {
            count = 2;
          }
        }
        for(int row = 0; row < count; row++)
        {
          // Face-down cards are the column 0 card and rows 0 and 1 of column 1. The face-up cards
          // are column 1 row 2 and both cards in column 2.
          int faceDown = column != 0 && (column != 1 || row != 0 && row != 1) ? 0 : 1;
          int face;
          // Index into a 4 by 2 front sheet: 1 is column 1 row 0, 7 is column 3 row 1, and 3 is
          // column 3 row 0.
          if(column == 1 && row == 2)
          {
            face = 1;
          } else
          if(column == 2 && row == 0)
          {
            face = 7;
          } else
          {
            face = 3;
          }
          if(faceDown != 0)
          {
            if(showBacks != 0)
            {
              GameApplet cardApplet = GS60_Android_Main.applet;
              cardApplet.renderer.alpha = 255;
              TiledImage backSheet = cardApplet.skinImages[cardBackSkin];
              GameApplet.drawImageRegion(backSheet, cardX, cardY, cardWidth, cardHeight, 0, 0, backSheet.width, backSheet.height, 16777215, 0);
              GS60_Android_Main.applet.renderer.alpha = 255;
            }
          } else
          if(showFronts != 0)
          {
            GameApplet cardApplet = GS60_Android_Main.applet;
            cardApplet.renderer.alpha = 255;
            TiledImage frontSheet = cardApplet.skinImages[cardFrontSkin];
            int faceColumn = face % 4;
            int faceWidth = frontSheet.width / 4;
            int faceRow = face / 4;
            int sheetHeight = frontSheet.height;
            GameApplet.drawImageRegion(frontSheet, cardX, cardY, cardWidth, cardHeight, faceWidth * faceColumn, faceRow * sheetHeight / 2, faceWidth, sheetHeight / 2, 16777215, 0);
            GS60_Android_Main.applet.renderer.alpha = 255;
          }
          // Column 2's cards are spaced by lastRowStep, wider than the rowStep of the other
          // columns.
          cardY += column == 2 ? lastRowStep : rowStep;
        }
        cardX += cardWidth + columnGap;
      }
      GS60_Android_Main.applet.renderer.popMatrix();
      GameApplet applet2 = GS60_Android_Main.applet;
      // In the tall layout the next item goes below; in the wide layout it goes to the right.
      if(applet2.screenHeight < applet2.screenWidth)
      {
        itemY = itemHeight + gap + itemY;
      } else
      {
        itemX = itemWidth + gap + itemX;
      }
    }
    StringBuffer buffer = new StringBuffer(1024);
    int currentStep = step;
    if(currentStep == 0)
    {
      buffer.append("Choose a Table!");
    } else
    if(currentStep == 1)
    {
      buffer.append("Now, pick a Card Back!");
    } else
    {
      buffer.append("Finally, pick a Card Front!");
    }
    String title = buffer.toString();
    int titleWidth = innerWidth;
    int titleTop = innerY;
    // The header is the space from the inner top down to the first item, plus one margin.
    int headerHeight = firstItemY + margin - titleTop;
    GameApplet applet1 = GS60_Android_Main.applet;
    int screenWidth1 = applet1.screenHeight;
    int screenHeight1 = applet1.screenWidth;
    // Title height is 500 thousandths of the header in the tall layout, or 530 when the aspect is
    // above 22937, and 744 in the wide layout.
    int titleHeight = (screenWidth1 < screenHeight1 ? (screenHeight1 > screenWidth1 ? (screenHeight1 << 14) / screenWidth1 : (screenWidth1 << 14) / screenHeight1) <= 22937 ? 500 : 530 : 744) * headerHeight
        / 1000;
    int titleX = innerX;
    int titleY = android.support.v4.media.q_2.d(headerHeight, titleHeight, 2, titleTop);
    int halfTitleHeight = titleHeight / 2;
    applet1.textStyle.setColor(0, 13132047);
    GS60_Android_Main.applet.drawTextBox(titleX, titleY, titleWidth, titleHeight, title, 1);
    GameApplet applet2 = GS60_Android_Main.applet;
    int screenWidth2 = applet2.screenHeight;
    int screenHeight2 = applet2.screenWidth;
    int hintWidth;
    if(screenWidth2 < screenHeight2)
    {
      // The tall layout gives the hint the full inner width.
      hintWidth = innerWidth;
    } else
    {
      int fullWidth = innerWidth;
      hintWidth = gi.w(this.baseSize, 200, 1000, fullWidth);
    }
    int panelBottom = this.offsetY + panelHeight;
    int hintInnerY = innerY;
    int hintInnerHeight = innerHeight;
    int hintAreaHeight = gi.w((int) ((long) (frameImage.height * 20 / 120 << 14) * frameScale >> 14) >> 14, 155, 100, panelBottom - hintInnerY - hintInnerHeight);
    int hintX;
    if(screenWidth2 < screenHeight2)
    {
      hintX = innerX;
    } else
    {
      int startX = innerX;
      hintX = androidx.concurrent.futures.a_2.a(this.baseSize, 100, 1000, startX);
    }
    // The hint area begins at the bottom edge of the inner rectangle.
    int hintTop = hintInnerY + hintInnerHeight;
    // Font size is 18/28 of the title height in the tall layout and 27/43 in the wide one.
    int fontSize = screenWidth2 < screenHeight2 ? titleHeight * 18 / 28 : titleHeight * 27 / 43;
    buffer.setLength(0);
    buffer.append("You can always change your mind later. There are over 100 themes to choose from!");
    GameApplet applet3 = GS60_Android_Main.applet;
    String hint = buffer.toString();
    GameApplet applet4 = GS60_Android_Main.applet;
    // first pass only measures the text height to center it
    int hintY = android.support.v4.media.q_2.d(hintAreaHeight,
        applet3.drawWrappedText(false, hint, 0, 0, hintWidth, applet4.screenWidth, -applet4.font.height >> 6, 0, 1, fontSize), 2, hintTop);
    GameApplet applet5 = GS60_Android_Main.applet;
    String hintText = buffer.toString();
    int hintCenterX = hintWidth / 2 + hintX;
    GameApplet applet6 = GS60_Android_Main.applet;
    // The second call passes true and draws the same text at hintCenterX, half the hint width to
    // the right of hintX.
    applet5.drawWrappedText(true, hintText, hintCenterX, hintY, hintWidth, applet6.screenWidth, -applet6.font.height >> 6, 0, 1, fontSize);
    GameApplet applet7 = GS60_Android_Main.applet;
    // Decorations appear only in the wide layout, the opposite of the tall test used above.
    if(applet7.screenHeight >= applet7.screenWidth)
    {
      TiledImage rightDecor = this.rightDecorImage;
      if(rightDecor == null || !rightDecor.ready)
      {
        if(rightDecor == null)
        {
          this.rightDecorImage = new TiledImage();
        }
        this.rightDecorImage.loadImage("/m2_decor_39.png");
      }
      TiledImage leftDecor = this.leftDecorImage;
      if(leftDecor == null || !leftDecor.ready)
      {
        if(leftDecor == null)
        {
          this.leftDecorImage = new TiledImage();
        }
        this.leftDecorImage.loadImage("/m2_decor_40.png");
      }
      int left = this.offsetX;
      int size = this.baseSize;
      int decorX = androidx.concurrent.futures.a_2.a(size, 64, 1000, left);
      int decorY = androidx.concurrent.futures.a_2.a(size, 421, 1000, this.offsetY);
      // The left decoration is 85 thousandths of baseSize at alpha 165. The right one is 79
      // thousandths at alpha 140, and alpha returns to 255 after each.
      int decorSize = size * 85 / 1000;
      Graphics renderer = GS60_Android_Main.applet.renderer;
      renderer.alpha = 165;
      TiledImage leftImage = this.leftDecorImage;
      int qx0 = decorX << 14;
      int qy0 = decorY << 14;
      int qx1 = decorX + decorSize << 14;
      int qy1 = decorY + decorSize << 14;
      renderer.drawQuad(leftImage, qx0, qy0, qx1, qy0, qx0, qy1, qx1, qy1, 0, 0, leftImage.width << 14, leftImage.height << 14, 16777215);
      Graphics renderer1 = GS60_Android_Main.applet.renderer;
      renderer1.alpha = 255;
      int left1 = this.offsetX;
      int size1 = this.baseSize;
      int decorX1 = androidx.concurrent.futures.a_2.a(size1, 850, 1000, left1);
      int decorY1 = androidx.concurrent.futures.a_2.a(size1, 424, 1000, this.offsetY);
      int decorSize1 = size1 * 79 / 1000;
      renderer1.alpha = 140;
      TiledImage rightImage = this.rightDecorImage;
      int rx0 = decorX1 << 14;
      int ry0 = decorY1 << 14;
      int rx1 = decorX1 + decorSize1 << 14;
      int ry1 = decorY1 + decorSize1 << 14;
      renderer1.drawQuad(rightImage, rx0, ry0, rx1, ry0, rx0, ry1, rx1, ry1, 0, 0, rightImage.width << 14, rightImage.height << 14, 16777215);
      GS60_Android_Main.applet.renderer.alpha = 255;
    }
  }

  /**
   * Resets the selections and the step for a new run and resolves the three id arrays into skin
   * indices, so the ids must be filled in first. Table previews start loading and front skins go
   * into the cache here; backs only get their indices, and drawPickers loads them.
   */
  public final void prepare()
  {
    StringBuffer buffer = new StringBuffer(1024);
    finished = false;
    selectedTable = -1;
    selectedCardFront = -1;
    selectedCardBack = -1;
    for(int i = 0; i < 3; i++)
    {
      int[] tables = this.tableIds;
      int tableId = tables[i];
      // An id of 0 or less leaves that slot's skin as it was, -1 from the constructor.
      if(tableId > 0)
      {
        int skin = GS60_Android_Main.applet.skinIndexForId(tableId);
        tableSkins[i] = skin;
        buffer.setLength(0);
        buffer.append("dl_rs_asset__");
        buffer.append(tables[i]);
        buffer.append(".jpg");
        String path = buffer.toString();
        if(!ResourceLoader.exists(path))
        {
          buffer.setLength(0);
          buffer.append("rs_asset__");
          buffer.append(tables[i]);
          buffer.append(".jpg");
          path = buffer.toString();
        }
        TiledImage[] previews = this.previewImages;
        TiledImage preview = previews[i];
        if(preview == null || !preview.ready)
        {
          if(preview == null)
          {
            previews[i] = new TiledImage();
          }
          previews[i].loadImage(path);
        }
      }
      int frontId = cardFrontIds[i];
      if(frontId > 0)
      {
        int skin = GS60_Android_Main.applet.skinIndexForId(frontId);
        int[] skins = cardFrontSkins;
        skins[i] = skin;
        GS60_Android_Main.applet.skinCache.load(skins[i]);
      }
    }
    for(int i = 0; i < 9; i++)
    {
      int backId = cardBackIds[i];
      if(backId > 0)
      {
        int skin = GS60_Android_Main.applet.skinIndexForId(backId);
        cardBackSkins[i] = skin;
      }
    }
    step = 0;
  }

  /**
   * Frees the tiles of every image but keeps the objects. onTouchDown calls it for state 1, and
   * the per-frame ready checks call loadImage on any image that is not ready.
   */
  public final void releaseImages()
  {
    TiledImage frame = this.frameImage;
    if(frame != null)
    {
      frame.releaseTiles();
    }
    TiledImage border = this.borderImage;
    if(border != null)
    {
      border.releaseTiles();
    }
    TiledImage pattern = this.patternImage;
    if(pattern != null)
    {
      pattern.releaseTiles();
    }
    TiledImage innerFill = this.innerFillImage;
    if(innerFill != null)
    {
      innerFill.releaseTiles();
    }
    TiledImage innerStroke = this.innerStrokeImage;
    if(innerStroke != null)
    {
      innerStroke.releaseTiles();
    }
    TiledImage pickerFrame = this.pickerFrameImage;
    if(pickerFrame != null)
    {
      pickerFrame.releaseTiles();
    }
    TiledImage rightDecor = this.rightDecorImage;
    if(rightDecor != null)
    {
      rightDecor.releaseTiles();
    }
    TiledImage leftDecor = this.leftDecorImage;
    if(leftDecor != null)
    {
      leftDecor.releaseTiles();
    }
    for(int i = 0; i < 3; i++)
    {
      TiledImage preview = previewImages[i];
      if(preview != null)
      {
        preview.releaseTiles();
      }
    }
  }
}
